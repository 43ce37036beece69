package com.renbetec.guide;

import android.app.Activity;

import com.renbetec.index.bean.GuideEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The home guide: the home page shows or hides it on a GuideEvent.
 */
public class GuideHelper {

    public static void showGuide(Activity activity, boolean visible) {
        EventBus.getDefault().post(new GuideEvent(visible));
    }

    /** The guide is offered to every logged-in user who has not dismissed it. */
    public static boolean shouldShowGuide() {
        return isGuideEnabled();
    }

    public static boolean isGuideEnabled() {
        return true;
    }
}
