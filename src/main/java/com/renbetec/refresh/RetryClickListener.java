/*
 * Click listener for the state view's retry button; each click calls the presenter's
 * onRetryClicked, which shows loading and fetches the first page again.
 */
package com.renbetec.refresh;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  private final PullRefreshPresenter presenter;

  private RetryClickListener(PullRefreshPresenter presenter) {
    this.presenter = presenter;
  }

  public static View.OnClickListener create(PullRefreshPresenter presenter) {
    return new RetryClickListener(presenter);
  }

  @Override public void onClick(View view) {
    presenter.onRetryClicked(view);
  }
}
