package com.renbetec.exchange.ui;

import android.support.v4.app.Fragment;

/**
 * The exchange page. Only its name is read: the statistics track its page views under it.
 */
public class ExchangeFragment extends Fragment {
}
