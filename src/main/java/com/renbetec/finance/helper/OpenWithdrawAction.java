/*
 * Final step of EthNavigator.openWithdraw: it opens the withdraw screen only when the user has at
 * least one withdrawal address and passes the same KYC rule as address management, and otherwise
 * opens AuthCheckActivity with check type 2.
 */
package com.renbetec.finance.helper;

import android.content.Context;
import android.content.Intent;

import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.ETHWithdrawAct;
import com.renbetec.kyc.manager.KycManager;

import java.util.ArrayList;

import rx.functions.Action1;

final class OpenWithdrawAction implements rx.functions.Action1
{
  private final Context context;
  private final String coinType;

  private OpenWithdrawAction(Context context, String coinType) {
    this.context = context;
    this.coinType = coinType;
  }

  public static Action1 of(Context context, String coinType) {
    return new OpenWithdrawAction(context, coinType);
  }

  @Override
  public void call(Object obj) {
    ArrayList list = (ArrayList) obj;
    int level = KycManager.getInstance().getKycLevel();
    // A null or empty list fails first, so a level 4 user with no saved address is still sent to
    // the auth check; with one address, level 3 also needs isVerified.
    if (list != null && list.size() > 0 &&
        (level == 4 || level == 3 && KycManager.getInstance().isVerified() || level == 2 && KycManager.getInstance().isVerified())) {
      Intent intent = new Intent(context, ETHWithdrawAct.class);
      intent.putExtra("coin_type", coinType);
      context.startActivity(intent);
    } else {
      Intent intent = new Intent(context, AuthCheckActivity.class);
      intent.putExtra("coin_type", coinType);
      intent.putExtra("auth_check_type", 2);
      context.startActivity(intent);
    }
  }
}
