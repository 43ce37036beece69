/*
 * Stand-in for FlycoTabLayout's tab entry (obfuscated name `a.a`, as the app names it; served by no
 * registry): a tab's title and its selected and unselected icons (0: none).
 */
package com.flyco.tablayout.a;

public interface a {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
