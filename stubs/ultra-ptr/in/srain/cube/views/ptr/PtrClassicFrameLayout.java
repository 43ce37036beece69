/*
 * Stand-in for the pull-to-refresh library's classic layout (served by no registry). It has no
 * header of its own here: the app always sets one, and its header shows the refresh time.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The object whose last refresh time the layout's own header would show; there is none here. */
    public void setLastUpdateTimeRelateObject(Object key) {
    }
}
