/*
 * Final step of EthNavigator.openManageAddresses: it ignores the fetched address list and routes
 * on KYC state alone, opening the address manager or AuthCheckActivity with check type 3.
 */
package com.renbetec.finance.helper;

import android.content.Context;
import android.content.Intent;

import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.ETHManagerVirtualAddressActivity;
import com.renbetec.kyc.manager.KycManager;

import rx.functions.Action1;

final class OpenManageAddressAction implements Action1 {
  private final Context context;
  private final String coinType;

  private OpenManageAddressAction(Context context, String coinType) {
    this.context = context;
    this.coinType = coinType;
  }

  public static Action1 of(Context context, String coinType) {
    return new OpenManageAddressAction(context, coinType);
  }

  @Override
  public void call(Object received) {
    int level = KycManager.getInstance().getKycLevel();
    // Level 4 passes on its own, while levels 3 and 2 also need isVerified; any other level, such
    // as 1 or 5, goes to the auth check.
    if (level == 4 ||
        level == 3 && KycManager.getInstance().isVerified() ||
        level == 2 && KycManager.getInstance().isVerified()) {
      Intent intent = new Intent(context, ETHManagerVirtualAddressActivity.class);
      intent.putExtra("select_address", false);
      intent.putExtra("coin_type", coinType);
      context.startActivity(intent);
    } else {
      Intent intent = new Intent(context, AuthCheckActivity.class);
      intent.putExtra("auth_check_type", 3);
      intent.putExtra("coin_type", coinType);
      context.startActivity(intent);
    }
  }
}
