/*
 * Stand-in for the pull-to-refresh library's UI callbacks (served by no registry). A header (or any
 * handler that is not the footer) hears the pull-down and refresh; the footer view hears the pull-up
 * and load-more. Order: onUIRefreshPrepare, onUIPositionChange..., onUIRefreshBegin,
 * onUIRefreshComplete, onUIReset (a pull released short of the line goes straight to onUIReset).
 */
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    /** Back at rest. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull starts. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The pull distance changed; overLine: releasing now starts the refresh (or load-more). */
    void onUIPositionChange(PtrFrameLayout frame, boolean underTouch, boolean overLine);

    /** The refresh (or load-more) has begun. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh (or load-more) is done; the view closes. */
    void onUIRefreshComplete(PtrFrameLayout frame);
}
