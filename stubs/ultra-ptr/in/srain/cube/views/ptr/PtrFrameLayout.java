/*
 * Stand-in for the pull-to-refresh library with load-more (served by no registry; it replaces
 * ultra-ptr, which has no footer), under the names the app calls: a(boolean) ignores pulls once the
 * finger moves sideways, a(PtrUIHandler) adds a UI handler, c() tells whether a refresh or load-more
 * is running, d() completes it, e() starts a refresh by itself.
 * The child given in the layout is the content; the header sits above it and the footer below it.
 * Pulling the content down (when the handler's b(frame, content, header) allows) past
 * ratio x header height and letting go starts the refresh; pulling it up (a b_2 handler's
 * a(frame, content, footer)) past ratio x footer height starts the load-more.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the content between an optional header above and footer below, and shifts all three by
 * one offset as the finger drags. It then animates that offset to the header or footer height
 * while a refresh or load-more runs, and back to zero when the work is done or the pull is
 * released short. Unlike ultra-ptr's PtrFrameLayout, which passes each UI event to every added
 * handler, events here reach only the header side or only the footer side.
 */
public class PtrFrameLayout extends ViewGroup {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int CLOSING = 3;
    private static final int UI_PREPARE = 0;
    private static final int UI_BEGIN = 1;
    private static final int UI_COMPLETE = 2;
    private static final int UI_RESET = 3;

    private View header;
    private View footer;
    private c handler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private float resistance = 1.7f;
    private float ratioToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean disableWhenHorizontalMove;

    private int state = IDLE;
    private int offset;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean sideways;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike ultra-ptr, which reads its ptr_ layout attributes (header, content, resistance,
     * ratio, durations, keep header), this constructor passes attrs only to the superclass, so the
     * defaults change only through the setters.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(c handler) {
        this.handler = handler;
    }

    public void setHeaderView(View view) {
        header = replace(header, view);
    }

    public void setFooterView(View view) {
        footer = replace(footer, view);
    }

    public void a(PtrUIHandler uiHandler) {
        if (!uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public void a(boolean disableWhenHorizontalMove) {
        this.disableWhenHorizontalMove = disableWhenHorizontalMove;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /** True: the refresh starts as soon as the pull passes the line, without waiting for release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public boolean c() {
        return state == REFRESHING || state == LOADING;
    }

    /**
     * Closes at once, unlike ultra-ptr's refreshComplete, which waits until the refresh has run
     * for its minimum loading time (500 ms by default) before closing the header.
     */
    public void d() {
        if (!c()) {
            return;
        }
        final boolean footerSide = state == LOADING;
        state = CLOSING;
        notifyUI(footerSide, UI_COMPLETE);
        animateTo(0, footerSide ? durationToClose : durationToCloseHeader, new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                notifyUI(footerSide, UI_RESET);
            }
        });
    }

    public void e() {
        if (state == IDLE && handler != null) {
            notifyUI(false, UI_PREPARE);
            startRefresh();
        }
    }

    private View replace(View old, View view) {
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (state == REFRESHING && keepHeaderWhenRefresh && animator == null) {
            offset = headerHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = content();
        int bottom = top;
        if (content != null) {
            bottom = top + content.getMeasuredHeight();
            content.layout(left, top, left + content.getMeasuredWidth(), bottom);
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = content();
        if (!isEnabled() || handler == null || content == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastY;
                lastY = event.getY();
                float dx = Math.abs(event.getX() - downX);
                if (disableWhenHorizontalMove && !dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    sideways = true;
                }
                if (sideways || state != IDLE || dy == 0) {
                    break;
                }
                if (!dragging) {
                    boolean down = dy > 0 && offset >= 0 && handler.b(this, content, header);
                    boolean up = !down && dy < 0 && offset <= 0 && handler instanceof b_2
                            && ((b_2) handler).a(this, content, footer);
                    if (!down && !up) {
                        break;
                    }
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    notifyUI(up, UI_PREPARE);
                }
                int next = offset + Math.round(dy / resistance);
                if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                    next = 0;
                }
                moveTo(next, true);
                if (pullToRefresh && overLine()) {
                    release();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean overLine() {
        return offset > 0 ? offset >= headerHeight() * ratioToRefresh : offset < 0 && -offset >= footerHeight() * ratioToRefresh;
    }

    private void release() {
        dragging = false;
        if (overLine()) {
            if (offset > 0) {
                startRefresh();
            } else {
                state = LOADING;
                notifyUI(true, UI_BEGIN);
                animateTo(-footerHeight(), durationToClose, null);
                ((b_2) handler).a(this);
            }
        } else if (offset != 0) {
            final boolean footerSide = offset < 0;
            state = CLOSING;
            animateTo(0, durationToClose, new Runnable() {
                @Override
                public void run() {
                    state = IDLE;
                    notifyUI(footerSide, UI_RESET);
                }
            });
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        notifyUI(false, UI_BEGIN);
        animateTo(keepHeaderWhenRefresh ? headerHeight() : 0, durationToClose, null);
        handler.b(this);
    }

    private void animateTo(int target, int duration, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator next = ValueAnimator.ofInt(offset, target).setDuration(duration);
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == next) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = next;
        next.start();
    }

    private void moveTo(int next, boolean underTouch) {
        int delta = next - offset;
        offset = next;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        if (offset != 0) {
            boolean overLine = overLine();
            for (PtrUIHandler uiHandler : new ArrayList<>(uiHandlers)) {
                if (hears(uiHandler, offset < 0)) {
                    uiHandler.onUIPositionChange(this, underTouch, overLine);
                }
            }
        }
    }

    private void notifyUI(boolean footerSide, int event) {
        for (PtrUIHandler uiHandler : new ArrayList<>(uiHandlers)) {
            if (!hears(uiHandler, footerSide)) {
                continue;
            }
            switch (event) {
                case UI_PREPARE:
                    uiHandler.onUIRefreshPrepare(this);
                    break;
                case UI_BEGIN:
                    uiHandler.onUIRefreshBegin(this);
                    break;
                case UI_COMPLETE:
                    uiHandler.onUIRefreshComplete(this);
                    break;
                default:
                    uiHandler.onUIReset(this);
            }
        }
    }

    /** The footer hears the footer side; the header and handlers that are no view hear the header side. */
    private boolean hears(PtrUIHandler uiHandler, boolean footerSide) {
        if (uiHandler == footer) {
            return footerSide;
        }
        return !footerSide && (uiHandler == header || !(uiHandler instanceof View));
    }
}
