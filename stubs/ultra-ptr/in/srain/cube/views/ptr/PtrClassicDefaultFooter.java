/*
 * Stand-in for the pull-to-refresh library's default load-more footer (served by no registry): a
 * plain line of text that follows the pull up and the loading.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicDefaultFooter extends TextView implements PtrUIHandler {

    public PtrClassicDefaultFooter(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(12);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("Pull up to load more");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean underTouch, boolean overLine) {
        if (underTouch) {
            setText(overLine ? "Release to load more" : "Pull up to load more");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("Loading…");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("Loaded");
    }
}
