/*
 * Checks SymbolUtils on pair names: the pair classifications and splitting a pair into its coin
 * prefix and suffix, where upper-case input comes back lowercase. It also checks the lookups that
 * read app resources, which are display texts, numeric symbol codes and coin drawables; it runs
 * under Robolectric so that those R values resolve.
 */
package com.renbetec.utils;

import com.renbetec.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SymbolUtilsTest {

    @Test
    public void classifiesSymbolsAndReadsCoinsFromTheArrays() {
        assertTrue(SymbolUtils.isBtcLtcPair("ltccny"));
        assertFalse(SymbolUtils.isBtcLtcPair("ethcny"));
        assertTrue(SymbolUtils.isBtcCrossPair("etcbtc"));
        assertEquals("eth", SymbolUtils.extractCoinPrefix("ETHBTC"));
        assertEquals("btc", SymbolUtils.extractCoinSuffix("ethbtc"));

        // The boolean picks the side of the pair: false names the prefix coin (ETH), true names
        // the suffix (CNY); the same choice picks the drawables at the end.
        assertEquals("Not enough ETH", SymbolUtils.getSymbolName("ethcny", false));
        assertEquals("Not enough CNY", SymbolUtils.getSymbolName("ethcny", true));
        assertEquals("LTC", SymbolUtils.getSymbolSuffix("ltc"));
        assertEquals(2, SymbolUtils.getSymbolCodeOf("ltccny"));
        assertEquals("ethbtc", SymbolUtils.getSymbolByCode(6));
        assertEquals(R.drawable.base_coin_eth, SymbolUtils.getSymbolDepth("ethbtc", true));
        assertEquals(R.drawable.base_coin_btc, SymbolUtils.getSymbolDigits("ethbtc", false));
    }
}
