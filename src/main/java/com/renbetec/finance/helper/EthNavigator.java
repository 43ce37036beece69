/*
 * Entry points that refresh the current user and then open a wallet screen for a coin type, each
 * behind the host's progress subscriber. Withdraw and address management chain an uncached address
 * fetch after the refresh and leave routing to OpenWithdrawAction or OpenManageAddressAction,
 * while deposit routes on the refreshed User's own flags. When the checks fail, AuthCheckActivity
 * opens with an auth_check_type of 1 for deposit, 2 for withdraw or 3 for address management.
 */
package com.renbetec.finance.helper;

import android.content.Context;
import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseView;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.ETHDepositAct;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.login.bean.User;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.utils.RxTransformers;

import rx.functions.Action1;

public class EthNavigator {

  public static void openWithdraw(BaseView host, Context context, String coinType) {
    AccountHelper.getInstance()
        .refreshUser()
        .flatMap(CoinAddressFetchMapper.of(coinType))
        .compose(RxTransformers.applySchedulers(host))
        .subscribe(ProgressSubscriber.create(host, OpenWithdrawAction.of(context, coinType)));
  }

  public static void openDeposit(BaseView host, Context context, String coinType) {
    AccountHelper.getInstance()
        .refreshUser()
        .compose(RxTransformers.applySchedulers(host))
        .subscribe(ProgressSubscriber.create(host, new Action1<Object>() {
          @Override
          public void call(Object object) {
            routeDepositByKyc((User) object);
          }

          public void routeDepositByKyc(User user) {
            // Whitelisted users go straight to deposit; otherwise the KYC part (level 2 or higher,
            // or isNeedC2 false) and the video part (finished or not needed) must both hold.
            // Example: level 1 with isNeedC2 true goes to AuthCheckActivity even when video is
            // done.
            if (user.isWhite() ||
                (KycManager.getInstance().getKycLevel() >= 2 || !user.isNeedC2()) &&
                    (user.isFinishVideo() || !user.isNeedVideo())) {
              Intent intent = new Intent(context, ETHDepositAct.class);
              intent.putExtra("coin_type", coinType);
              context.startActivity(intent);
            } else {
              Intent intent = new Intent(context, AuthCheckActivity.class);
              intent.putExtra("coin_type", coinType);
              intent.putExtra("auth_check_type", 1);
              context.startActivity(intent);
            }
          }
        }));
  }

  public static void openManageAddresses(BaseView host, Context context, String coinType) {
    AccountHelper.getInstance()
        .refreshUser()
        .flatMap(DepositAddressFetchMapper.of(coinType))
        .compose(RxTransformers.applySchedulers(host))
        .subscribe(ProgressSubscriber.create(host, OpenManageAddressAction.of(context, coinType)));
  }
}
