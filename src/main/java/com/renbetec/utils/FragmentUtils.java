package com.renbetec.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Child screens sharing one container, one fragment per tag.
 */
public class FragmentUtils {

    /**
     * Shows the fragment under tag in containerId, adding a new clazz with args when there is
     * none, and hides the manager's other fragments. A fragment that is already shown is hidden
     * and shown again, so it takes up changed arguments as on any show. The transactions are
     * committed, so they run soon after.
     */
    public static Fragment showFragment(Activity activity, FragmentManager manager, Class<? extends Fragment> clazz,
                                        int containerId, String tag, Bundle args) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, clazz.getName(), args);
            transaction.add(containerId, fragment, tag);
        } else if (!fragment.isHidden()) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        for (Fragment other : manager.getFragments()) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    public static Fragment obtainFragment(Activity activity, FragmentManager manager, Class<? extends Fragment> clazz,
                                          int containerId, String tag, Bundle args) {
        return showFragment(activity, manager, clazz, containerId, tag, args);
    }
}
