/*
 * Marker for app screens; adds nothing to BaseView's contract.
 */
package com.renbetec.app;

public interface AppView extends BaseView {
}
