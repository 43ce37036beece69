/*
 * RadioGroup listener that forwards each checked-id change, with the group, to the owning
 * TradeSpotFragment's onStepChanged, so the fragment handles it in one method.
 */
package com.renbetec.trade.ui;

import android.widget.RadioGroup;

final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final TradeSpotFragment owner;

    private CheckedChangeListener(TradeSpotFragment owner) {
        this.owner = owner;
    }

    public static RadioGroup.OnCheckedChangeListener create(TradeSpotFragment owner) {
        return new CheckedChangeListener(owner);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        owner.onStepChanged(radioGroup, checkedId);
    }
}
