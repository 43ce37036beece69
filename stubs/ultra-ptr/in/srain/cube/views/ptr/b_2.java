/*
 * Stand-in for the pull-to-refresh library's refresh and load-more handler (obfuscated name `b_2`,
 * as the app calls it; served by no registry). b(frame, content, header) / b(frame): may a pull
 * down start / the refresh begins. a(frame, content, footer) / a(frame): may a pull up start / the
 * load-more begins. By default a pull may start when the content can't scroll further that way.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class b_2 implements c {

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean a(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void a(PtrFrameLayout frame);
}
