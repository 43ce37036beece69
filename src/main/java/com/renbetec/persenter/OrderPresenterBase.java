/*
 * Presenter base built on BaseMvpPresenter and bound to OrderView, a BaseView that adds no
 * methods.
 */
package com.renbetec.persenter;

import com.renbetec.app.BaseView;
import com.renbetec.base.BaseMvpPresenter;

public class OrderPresenterBase extends BaseMvpPresenter<OrderPresenterBase.OrderView> {

    public interface OrderView extends BaseView {

    }
}
