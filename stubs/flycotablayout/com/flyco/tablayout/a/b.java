/*
 * Stand-in for FlycoTabLayout's tab listener (obfuscated name `a.b`, as the app calls it; served by
 * no registry): a(position) when a tab is picked, b(position) when the current tab is tapped again.
 */
package com.flyco.tablayout.a;

public interface b {
    void a(int position);

    void b(int position);
}
