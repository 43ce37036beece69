/*
 * Static entry points an app calls to initialise tracking and report account, login, logout and
 * transaction events. Each report method fills a record builder with the tracker's app key, its
 * tracking id as the session id, a timestamp and the caller's fields. It then builds the record
 * and passes its toString form to MaxentTracker.track along with the event name. All values read
 * from MaxentTracker come from its shared instance, which init configures. Every public method
 * except init and setCacheSize catches all exceptions and only logs them, so failures never reach
 * the caller.
 */
package com.dalnevel.android.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.dalnevel.avsc.Address;
import com.dalnevel.avsc.CreateAccount;
import com.dalnevel.avsc.Login;
import com.dalnevel.avsc.Logout;
import com.dalnevel.avsc.PaymentMethod;
import com.dalnevel.avsc.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户埋点工具库。
 */

public class MaxentTracking {

    /**
     * Sent as its constant name, so WEI_XIN is recorded as "WEI_XIN".
     */
    public enum SocialSignOnType {
        WEI_XIN, QQ, WEI_BO, ALIPAY, FACEBOOK, OTHERS
    }

    /**
     * Passed to the login builder as the enum itself rather than as a string.
     */
    public enum LoginStatus {
        SUCCESS, FAILURE
    }

    /**
     * Sent as its constant name, for example "PENDING".
     */
    public enum TransactionStatus {
        SUCCESS, FAILURE, PENDING
    }

    /**
     * #Init
     * 初始化SDK。
     * @param context App上下文
     * @param appKey 为App生成的Key
     * @param channel App的发行渠道，如appstore，anzhi，xiaomi，etc
     */
    public static void init(Context context, String appKey, String channel) {
        // Unlike the other entry points, this call is not wrapped in a try, so its exceptions
        // reach the caller.
        MaxentTracker.getInstance().init(context, appKey, channel);
    }

    /**
     * #SetCacheSize
     * 设置SDK事件缓存数据量，负数将被忽略。
     *
     * @param cacheSize 缓存数据量
     */
    public static void setCacheSize(int cacheSize) {
        // Zero is accepted; a negative value such as -1 leaves the previous size in place.
        HandlerRegistry.cacheSize = cacheSize >= 0 ? cacheSize : HandlerRegistry.cacheSize;
    }


    /**
     * #SetChannel
     * 设置发行渠道。
     *
     * @param channel 发行渠道
     */
    public static void setChannel(String channel) {
        try {
            MaxentTracker.getInstance().setChannel(channel);
        } catch (Exception e) {
            Log.e("maxent", "Error when setChannel " + e.getMessage());
        }
    }


    /**
     * #ReportAccountEvent
     * APP创建用户/注册用户事件。
     *
     * @param email  用户邮箱
     * @param userId  用户ID，App系统中的ID，建议此id为邮箱（如果这样，邮箱可为空）或用户注册ID
     * @param name  用户名
     * @param referrerUserId  推荐人用户ID
     * @param personalId 用户 身份证号、护照号、港澳通行证号、台湾居民往来大陆通行证、台湾通行证号
     * @param phone  用户手机号码
     * @param workPhone 用户座机号码
     * @param mailConfirmed 用户邮箱是否已验证
     * @param phoneConfirmed 用户手机号码是否已验证
     * @param location 用户所属城市/地区，形如“杭州、中国”
     * @param cardBin  信用卡卡Bin
     * @param socialSignOnType  社交类型，如：SocialSignOnType.WEI_XIN
     * @param billingAddress  详细地址
     * @param var  用于优惠券之类的其他字段
     */
    public static void reportCreateAccount(String sessionId, String userId, String name, String personalId,
                                           String email, String phone, String referrerUserId, Address billingAddress, SocialSignOnType socialSignOnType
            , String location, String workPhone, Boolean mailConfirmed, Boolean phoneConfirmed, String cardBin, Map<String, String> var) {
        // The record's session id is the tracker's tracking id; the sessionId argument is passed
        // separately to track.
        try {
            CreateAccount.Builder builder = CreateAccount.newBuilder();
            builder.setType("create_account");
            builder.setApiKey(MaxentTracker.getInstance().getAppKey());
            builder.setUserId(userId);
            builder.setSessionId(MaxentTracker.getInstance().getTrackingId());
            builder.setUserEmail(email);
            builder.setName(name);
            builder.setPhone(phone);
            builder.setReferrerUserId(referrerUserId);
            List<PaymentMethod> paymentMethods = new ArrayList<>();
            // cardBin is wrapped in a one-element payment list with every other field null. If
            // createPaymentMethod fails, it returns null and the list holds that null.
            PaymentMethod paymentMethod = createPaymentMethod(null, null, cardBin, null, null, null, null);
            paymentMethods.add(paymentMethod);
            builder.setPaymentMethods(paymentMethods);
            builder.setBillingAddress(billingAddress);
            // A null sign-on type is stored as null rather than converted to a string.
            builder.setSocialSignOnType(socialSignOnType == null ? null : socialSignOnType.toString());
            builder.setWorkPhone(workPhone);
            builder.setLocation(location);
            builder.setMailConfirmed(mailConfirmed);
            builder.setPhoneConfirmed(phoneConfirmed);
            builder.setFields(var);
            builder.setTimestamp(MaxentTracker.getInstance().currentTime());
            builder.setPersonalId(personalId);
            CreateAccount createAccount = builder.build();
            // track receives the event name, the caller's sessionId, two nulls and the serialized
            // record.
            MaxentTracker.getInstance().track("create_account", sessionId, null, null, createAccount.toString());
        } catch (Exception e) {
            Log.e("maxent", "Error when reportCreateAccountEventS " + e.getMessage());
        }
    }


    /**
     * #ReportLoginEvent
     * APP用户登录事件
     *
     * @param userId  用户ID，App系统中的ID，建议此id为邮箱（如果这样，邮箱可为空）或用户注册ID
     * @param loginStatus 登录状态
     * @param var 备用字段
     */
    public static void reportLogin(String sessionId, String userId, LoginStatus loginStatus, Map<String, String> var) {
        try {
            Login.Builder builder = Login.newBuilder();
            builder.setType("login");
            builder.setApiKey(MaxentTracker.getInstance().getAppKey());
            // The login record takes userId from the argument. The logout record below reads the
            // tracker's stored user id instead.
            builder.setUserId(userId);
            builder.setSessionId(MaxentTracker.getInstance().getTrackingId());
            builder.setLoginStatus(loginStatus);
            builder.setFields(var);
            builder.setTimestamp(MaxentTracker.getInstance().currentTime());
            Login login = builder.build();
            MaxentTracker.getInstance().track("login", sessionId, null, null, login.toString());
        } catch (Exception e) {
            Log.e("maxent", "Error when reportLoginEvent " + e.getMessage());
        }
    }


    /**
     * #ReportLogoutEvent
     * APP用户登出事件
     *
     * @param var 备用字段
     */
    public static void reportLogout(String sessionId, Map<String, String> var) {
        try {
            Logout.Builder builder = Logout.newBuilder();
            builder.setType("logout");
            builder.setApiKey(MaxentTracker.getInstance().getAppKey());
            // Logout has no userId parameter; the id comes from the tracker.
            builder.setUserId(MaxentTracker.getInstance().getUserId());
            builder.setSessionId(MaxentTracker.getInstance().getTrackingId());
            builder.setFields(var);
            builder.setTimestamp(MaxentTracker.getInstance().currentTime());
            Logout logout = builder.build();
            MaxentTracker.getInstance().track("logout", sessionId, null, null, logout.toString());
        } catch (Exception e) {
            Log.e("maxent", "Error when reportLogoutEvent " + e.getMessage());
        }
    }


    /**
     * #ReportTransaction
     * 电商事务事件
     *
     * @param userId 用户Id
     * @param transactionStatus 交易状态
     * @param transactionId 交易流水号，最好唯一
     * @param transactionAmount 交易金额，0.0无意义时也需要设置
     */


    public static void reportTransaction(String sessionId, String userId, String transactionId, TransactionStatus transactionStatus,
                                         Float transactionAmount, String transactionCurrencyCode, String sellerUserId, String referrerUserId,
                                         String cardBin, String phone, Address billingAddress, Map<String, String> var) {
        try {
            Transaction.Builder builder = Transaction.newBuilder();
            builder.setType("transaction");
            builder.setApiKey(MaxentTracker.getInstance().getAppKey());
            // The user id comes from the userId argument, or from the tracker when it is null.
            builder.setUserId(userId != null ? userId : MaxentTracker.getInstance().getUserId());
            builder.setSessionId(MaxentTracker.getInstance().getTrackingId());
            // Fields that reportTransaction takes no parameters for are set to null explicitly.
            builder.setUserEmail(null);
            builder.setTransactionType(null);
            builder.setTransactionStatus(transactionStatus == null ? null : transactionStatus.toString());
            // The amount is a boxed Float and may be null.
            builder.setAmount(transactionAmount);
            builder.setCurrencyCode(transactionCurrencyCode);
            builder.setOrderId(null);
            builder.setTransactionId(transactionId);
            builder.setBillingAddress(billingAddress);
            // As in reportCreateAccount, only the card BIN is filled in, and the payment method is
            // null if building it fails.
            builder.setPaymentMethod(createPaymentMethod(null, null, cardBin, null, null, null, null));
            builder.setShippingAddress(null);
            builder.setSellerUserId(sellerUserId);
            builder.setTransferRecipientUserId(null);
            builder.setReceiverName(null);
            builder.setReceiverPhone(null);
            builder.setPromotionName(null);
            builder.setItems(null);
            builder.setFields(var);
            builder.setTimestamp(MaxentTracker.getInstance().currentTime());
            builder.setReferrerUserId(referrerUserId);
            builder.setPhone(phone);
            Transaction transaction = builder.build();
            MaxentTracker.getInstance().track("transaction", sessionId, null, null, transaction.toString());
        } catch (Exception e) {
            Log.e("maxent", "Error when reportTransactionEventS " + e.getMessage());

        }
    }


    /**
     * 创建支付方式
     *
     * @param type       支付类型，可为空
     * @param agreement  协议，可为空
     * @param bin        前6位卡号
     * @param bankName   银行名称 可为空
     * @param bankId     银行Swift Code号，可空
     * @param cardLast4d 卡号后4位 可空
     * @param expire     截止日期，MM/YYYY，可为空
     * @return 支付方式
     */
    public static PaymentMethod createPaymentMethod(String type, String agreement, String bin, String bankName,
                                                    String bankId, String cardLast4d, String expire) {

        // Any argument may be null. An exception from the builder is logged and null is returned,
        // so callers can receive null.
        try {
            PaymentMethod.Builder builder = PaymentMethod.newBuilder()
                    .setType(type)
                    .setAgreement(agreement)
                    .setBin(bin)
                    .setBankName(bankName)
                    .setBankId(bankId)
                    .setCardLast4d(cardLast4d)
                    .setExpire(expire);
            return builder.build();
        } catch (Exception e) {
            Log.e("maxent", "Error when createPaymentMethod " + e.getMessage());
        }
        return null;
    }

    /**
     * 创建地址
     *
     * @param country  1|国家
     * @param province 2|省（州）/地区
     * @param city     3|城市
     * @param region   4|区
     * @param street   5|街道
     * @param zip      6|邮编
     * @param address  7|详细地址
     * @param firstName 8|名字
     * @param lastName  9|姓氏
     * @return 地址
     */
    public static Address createAddress(String country, String province, String city, String region, String street,
                                        String zip, String address, String firstName, String lastName) {
        // Stays null if building fails, and that null is what is returned.
        Address myaddress = null;

        try {
            myaddress = Address.newBuilder()
                    .setCountry(country)
                    .setProvince(province)
                    .setCity(city)
                    .setRegion(region)
                    .setStreet(street)
                    .setZip(zip)
                    .setAddress(address)
                    .setFirstName(firstName)
                    .setLastName(lastName)
                    .build();
        } catch (Exception e) {
            Log.e("maxent", "Error when createAddress " + e.getMessage());
        }

        return myaddress;

    }
}
