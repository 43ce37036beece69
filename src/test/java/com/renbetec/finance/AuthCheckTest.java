/*
 * Robolectric tests of the auth check screen that comes before deposits and withdrawals, of the
 * video-verification help page it leads to, and of the two BCC pages with a copyable link. The
 * tests set the tester user's verification fields in the server state and refresh the user through
 * AccountHelper so the app sees them. They then start screens with the FinanceTesting helpers and
 * check which step is shown and which screen each button opens. Results from the screens a step
 * opens are fed back with receiveResult, after which the check screen shows the next step or moves
 * on.
 */
package com.renbetec.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.BCCDepositActivity;
import com.renbetec.finance.ui.BCCWithdrawActivity;
import com.renbetec.finance.ui.ETHAddVirtualAddressActivity;
import com.renbetec.finance.ui.ETHWithdrawAct;
import com.renbetec.finance.ui.VedioAuthenticationActivity;
import com.renbetec.finance.ui.WithDrawListActivity;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.testing.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthCheckTest extends FinanceTesting {
    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void depositCheckLeadsThroughIdentityThenVideoVerification() {
        // The user is put at kycStep 1 with no video check done, and refreshUser is waited on so
        // the screen reads these values when it opens.
        synchronized (state) {
            state.user("tester").kycStep = 1;
            state.user("tester").finishVideo = false;
        }
        AccountHelper.getInstance().refreshUser().toBlocking().single();
        // auth_check_type 1 opens the check for a deposit; the withdrawal test below gets type 2.
        Activity check = start(AuthCheckActivity.class, new Intent().putExtra("auth_check_type", 1).putExtra("coin_type", "eth"));
        assertEquals(check.getString(R.string.qo, "ETH"), text(check, R.id.base_top_bar_title));
        assertEquals(check.getString(R.string.a1x), text(check, R.id.gc));
        check.findViewById(R.id.gc).performClick();
        Intent kyc = next(check);
        assertEquals(KycIdentificateActivity.class.getName(), kyc.getComponent().getClassName());
        // With kycStep 1 on the server, the identity screen is opened with params_kyc_step 3.
        assertEquals(3, kyc.getIntExtra("params_kyc_step", 0));

        // Back from the identity check at step 2: the video check is what is left.
        synchronized (state) {
            // The step is raised before the result is delivered, so the reload it triggers finds
            // step 2.
            state.user("tester").kycStep = 2;
        }
        shadowOf(check).receiveResult(kyc, Activity.RESULT_OK, null);
        MainLooperWait.until("the video step", () -> visibility(check, R.id.gb) == View.GONE && visibility(check, R.id.gd) == View.VISIBLE);
        // Waited on separately, since the address step's visibility can settle after the video
        // step's does.
        MainLooperWait.until("no address step for a deposit", () -> visibility(check, R.id.gf) == View.GONE);
        assertEquals(check.getString(R.string.j7), text(check, R.id.ge));
        check.findViewById(R.id.ge).performClick();
        Intent video = next(check);
        assertEquals(VedioAuthenticationActivity.class.getName(), video.getComponent().getClassName());

        Activity help = start(VedioAuthenticationActivity.class, video);
        TextView sentence = help.findViewById(R.id.rm);
        // The help sentence is three strings joined together.
        assertEquals(help.getString(R.string.a5c) + help.getString(R.string.a5d) + help.getString(R.string.a5e), sentence.getText().toString());
        Spanned spanned = (Spanned) sentence.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Only the middle string is clickable: the first span's start and end enclose exactly that
        // part.
        assertEquals(help.getString(R.string.a5d), spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // The span is invoked directly, with the sentence as its view, instead of by a touch on
        // the text.
        links[0].onClick(sentence);
        assertEquals("Online support is not available in this build", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawOfACoinWithoutAddressAddsOneFirstThenOpensTheWithdrawal() {
        Activity list = start(WithDrawListActivity.class, new Intent());
        // Row 6 of the withdraw list is the ETC row, as the title checked below confirms.
        row(list.findViewById(R.id.rp), 3 + 3).performClick();
        Intent opened = next(list);
        assertEquals(AuthCheckActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("auth_check_type", 0));
        Activity check = start(AuthCheckActivity.class, opened);
        assertEquals(check.getString(R.string.a5y, "ETC"), text(check, R.id.base_top_bar_title));
        // A user whose checks are done but who has no ETC address sees only the address step.
        assertEquals(View.GONE, visibility(check, R.id.gb));
        assertEquals(View.GONE, visibility(check, R.id.gd));
        assertEquals(View.VISIBLE, visibility(check, R.id.gf));
        assertEquals(check.getString(R.string.a1w), text(check, R.id.gg));
        check.findViewById(R.id.gg).performClick();
        Intent add = next(check);
        assertEquals(ETHAddVirtualAddressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("etc", add.getStringExtra("coin_type"));

        // The add form's result carries coin_type etc; from it the check screen opens the ETC
        // withdrawal and finishes itself.
        shadowOf(check).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("coin_type", "etc"));
        Intent withdraw = next(check);
        assertEquals(ETHWithdrawAct.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("etc", withdraw.getStringExtra("coin_type"));
        assertTrue(check.isFinishing());
    }

    @Test
    public void bccPagesShowTheirLinkToCopyOrOpen() {
        // Each row holds a page class, the id of its link text, the id of its copy button and the
        // string resource of the link.
        Object[][] pages = {{BCCDepositActivity.class, R.id.gi, R.id.gj, R.string.a8i}, {BCCWithdrawActivity.class, R.id.gk, R.id.gl, R.string.a8k}};
        for (Object[] p : pages) {
            // The class is stored as Object in the table, hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Activity page = start((Class<Activity>) p[0], new Intent());
            String link = page.getString((Integer) p[3]);
            TextView shown = page.findViewById((Integer) p[1]);
            assertEquals(link, shown.getText().toString());
            // Exactly one underline span must cover the link text.
            assertEquals(1, ((Spanned) shown.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);
            page.findViewById((Integer) p[2]).performClick();
            // The copy button shows a toast and puts the same link on the clipboard.
            assertEquals(page.getString(R.string.a4t), ShadowToast.getTextOfLatestToast());
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // Tapping the link itself starts an ACTION_VIEW intent whose data is the link.
            shown.performClick();
            Intent opened = next(page);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link, opened.getDataString());
        }
    }
}
