/*
 * Stand-in for the pull-to-refresh library's default refresh handler (served by no registry): a
 * pull down may start when the content is at its top; onRefreshBegin is called for the refresh.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements c {

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
