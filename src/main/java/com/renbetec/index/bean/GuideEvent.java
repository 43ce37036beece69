/*
 * EventBus payload that IndexPresenter.handleGuideLayout turns into the guide's visibility.
 */
package com.renbetec.index.bean;

public class GuideEvent {

    private boolean visible;

    public GuideEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
