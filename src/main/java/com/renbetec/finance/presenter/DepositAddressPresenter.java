/*
 * Drives the deposit screen for one coin. attachView reads the coin type from the intent, builds
 * name, title and description lookups keyed by that type and fills the header, then starts two
 * independent requests. loadBalance maps the available balance through BalanceFunc into
 * AddressAction, which pushes it to the view through showAddress. loadAddress maps the deposit
 * address through AddressFunc into a normalized address plus QR bitmap, and QrCodeAction delivers
 * that pair to showAddressAndQr. Every later step reads the coin type and the lookup maps, so
 * these must be set before either load starts.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.cn.R;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.util.AddressUtils;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.RxTransformers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class DepositAddressPresenter extends BasePresenter<DepositAddressPresenter.DepositAddressView> {

    /**
     * Starts as eth, but attachView overwrites it with the coin_type extra whenever an intent
     * exists, and that gives null if the extra is missing.
     */
    private String coinType = "eth";

    private Map<String, String> coinNames;

    private Map<String, String> coinTitles;

    private Map<String, String> coinDescriptions;

    @Override
    public void attachView(BaseCoreActivity activity, DepositAddressView v) {
        super.attachView(activity, v);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.coinType = intent.getStringExtra("coin_type");
        }
        // Each map pairs the entries of the key array R.array.u with those of the matching value
        // array. The getters below look up coinType in these maps.
        coinNames = CoinMapUtils.buildMap(R.array.u, R.array.r);
        coinTitles = CoinMapUtils.buildMap(R.array.u, R.array.w);
        coinDescriptions = CoinMapUtils.buildMap(R.array.u, R.array.x);
        String titleTemplate = getString(R.string.qo);
        // The header is the R.string.qo format with the coin title filled in. The balance itself
        // arrives later from loadBalance.
        getUI().setBalance(String.format(titleTemplate, getCoinTitle()));
        getUI().setTitle(getCoinDescription());
        // Neither request waits for the other, so the balance and the address can reach the view
        // in either order.
        loadBalance();
        loadAddress();
    }

    private void loadBalance() {
        AssetManager.getInstance()
                .observeBalance(TradeType.from(coinType), true)
                .map(BalanceFunc.create(this))
                .compose(RxTransformers.bindToView(getUI()))
                .subscribe(ProgressSubscriber.create(getUI(), AddressAction.create(this)));
    }

    /**
     * Called from BalanceFunc on each emission, so the balance always follows the current
     * coinType.
     */
    String extractBalance(BalanceQueryData data) {
        return data.getAvailableBalance(coinType);
    }

    void showAddress(String balance) {
        getUI().setAddress(balance);
    }

    private void loadAddress() {
        // After the response is unwrapped, work moves to the computation scheduler, so normalizing
        // the address and rendering the QR bitmap in buildAddressPair run there rather than on the
        // subscribing thread.
        RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                .getDepositAddresses(coinType)
                .compose(RetrofitFactory.stringStatusTransformer())
                .observeOn(Schedulers.computation())
                .map(AddressFunc.create(this))
                .compose(RxTransformers.bindToView(getUI()))
                .subscribe(ProgressSubscriber.create(getUI(), QrCodeAction.create(this)));
    }

    /**
     * Returns a raw two-element list with the address at index 0 and the Bitmap at index 1. The QR
     * side is a third of the screen width, for example 360 px on a 1080 px wide screen. The bitmap
     * element is null when the normalized address is null or empty or when encoding fails.
     */
    List buildAddressPair(String rawAddress) {
        String address = AddressUtils.normalizeAddress(coinType, rawAddress);
        Bitmap qrBitmap = createQrBitmap(address, DisplayUtils.getScreenWidth() / 3, DisplayUtils.getScreenWidth() / 3);
        return Arrays.asList(address, qrBitmap);
    }

    /**
     * Both casts depend on the order that buildAddressPair sets, so changing that order on either
     * side breaks them.
     */
    void showAddressAndQr(List pair) {
        String address = (String) pair.get(0);
        Bitmap qrCode = (Bitmap) pair.get(1);
        getUI().showQrCode(address, qrCode);
    }

    private Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
        try {
            // Null or empty content gives no bitmap, so the view is handed null as the QR image.
            if (content == null || "".equals(content)) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H is the strongest QR error correction. A margin of 0 drops the quiet zone
            // around the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了 QRCodeWriter
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // One int per pixel in row-major order, with pixel (x, y) at index y * widthPix + x.
            // For a width of 360, the point (5, 2) is at index 725.
            int[] pixels = new int[widthPix * heightPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个 for 循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become opaque black and unset ones opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用RGB_565
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.RGB_565);
            // The stride equals widthPix because the rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failures are logged and then fall through to return null instead of
            // propagating.
            AppLogger.logError(e);
        }
        return null;
    }

    /**
     * Like the other coin getters, this needs the maps that attachView builds, and calling it
     * earlier throws NullPointerException.
     */
    public String getCoinNameText() {
        return coinNames.get(coinType);
    }

    public String getCoinTitle() {
        return coinTitles.get(coinType);
    }

    public String getCoinDescription() {
        return coinDescriptions.get(coinType);
    }

    public String getCoinType() {
        return coinType;
    }

    /**
     * setAddress receives the available balance string through showAddress. setBalance receives
     * the header formatted from the coin title.
     */
    public interface DepositAddressView extends BaseView {
        void setBalance(String title);

        void setTitle(String description);

        void setAddress(String balance);

        void showQrCode(String address, Bitmap qrBitmap);
    }
}
