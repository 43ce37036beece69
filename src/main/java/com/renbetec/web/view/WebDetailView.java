package com.renbetec.web.view;

import android.view.View;
import android.widget.TextView;

/**
 * The in-app browser: a back label, a close button, the page title and an error view.
 */
public interface WebDetailView extends WebPageView {
    TextView getBackTextView();

    View getCloseButton();

    TextView getTitleView();

    void showErrorView();

    void hideErrorView();
}
