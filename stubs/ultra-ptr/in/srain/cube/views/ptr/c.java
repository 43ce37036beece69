/*
 * Stand-in for the pull-to-refresh library's refresh handler (obfuscated name `c`, as the app
 * calls it; the library with load-more is served by no registry): b(frame, content, header) tells
 * whether a pull down may start, b(frame) is called when the refresh begins.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface c {
    boolean b(PtrFrameLayout frame, View content, View header);

    void b(PtrFrameLayout frame);
}
