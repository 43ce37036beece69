/*
 * Tests the code manager's loading, lookup, filtering, hidden codes and order restoration against
 * the replacement's seeded codes. All of this is in one test, because the manager is a shared
 * instance whose loaded codes carry over from one step to the next. The hidden-code and order
 * steps are checked through the preference strings that the manager writes.
 */
package com.renbetec.homemarket;

import android.content.Context;

import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.ExchangeCodeUtils;
import com.renbetec.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCodesManagerTest {

    @Test
    public void codesAreLoadedOncePerLanguageAndFoundFilteredHiddenAndOrdered() {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ExchangeCodesManager manager = ExchangeCodesManager.getInstance();
        List<ExchangeCodes> codes = manager.loadCodes("en_US").toBlocking().first();
        // This exchange's codes first, in the order of the default symbols, then the others.
        assertEquals("btccny,ltccny,ethcny,etccny,bcccny,ethbtc,ltcbtc,etcbtc,bccbtc,alphabtc,betabtc,gammabtc",
                ExchangeCodeUtils.joinCodes(codes));
        assertEquals("ETH/BTC", manager.findByCode("ethbtc").getName());
        assertNull(manager.findByCode("btcusd"));
        // A second load in the same language returns the very same list instance, so the codes are
        // not fetched again.
        assertSame(codes, manager.loadCodes("en_US").toBlocking().first());

        // The other exchanges' BTC codes (in the user's order, which the filter screen may change).
        assertEquals(new HashSet<>(Arrays.asList("alphabtc", "betabtc", "gammabtc")),
                new HashSet<>(Arrays.asList(ExchangeCodeUtils.joinCodes(manager.getCodesByFilter(1, 2)).split(","))));
        // With arguments 2 and 1, the filter gives the LTC codes in load order.
        assertEquals("ltccny,ltcbtc", ExchangeCodeUtils.joinCodes(manager.getCodesByFilter(2, 1)));

        manager.loadNegativeCodes("");
        manager.setNegative(context, manager.findByCode("alphabtc"), true);
        manager.setNegative(context, manager.findByCode("betabtc"), true);
        // Turning alphabtc back off removes it, so only betabtc is left in the stored hidden
        // string.
        manager.setNegative(context, manager.findByCode("alphabtc"), false);
        assertEquals("betabtc", PreferenceUtils.getString("user_config", "config_negative_code_string", ""));

        // The stored codes come first in their stored order, and "gone", which is not among the
        // loaded codes, is dropped. The rest follow in load order, so gammabtc and ltccny move to
        // the front.
        ExchangeCodesManager.restoreCodeOrder(context, codes, "gammabtc,ltccny,gone");
        assertEquals("gammabtc,ltccny,btccny,ethcny,etccny,bcccny,ethbtc,ltcbtc,etcbtc,bccbtc,alphabtc,betabtc",
                PreferenceUtils.getString("user_config", "config_local_code_string", ""));
    }
}
