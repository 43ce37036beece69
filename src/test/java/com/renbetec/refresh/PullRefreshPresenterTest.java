package com.renbetec.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.view.LoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import rx.Observable;
import rx.functions.Func1;

/**
 * A paged list as the order and finance screens build it, pulled with touch gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshPresenterTest {

    public static class Row implements ItemModel {
        final long id;

        Row(long id) {
            this.id = id;
        }

        @Override
        public String getViewHandlerName() {
            return RowHandler.class.getName();
        }
    }

    public static class RowHandler implements ExpandableItemAdapter<Row> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(ExpandableViewHolder holder, int position, Row row, ViewGroup parent) {
            ((TextView) holder.itemView).setText("row " + row.id);
        }
    }

    /** Rows 1..total, served a page at a time; fails while failing is set. */
    static class Rows implements PullRefreshPresenter.DataSource<Row> {
        final int total;
        boolean failing;
        int firstPages;
        int nextPages;

        Rows(int total) {
            this.total = total;
        }

        @Override
        public Func1<? super Row, ? extends Long> keyFunction() {
            return row -> row.id;
        }

        @Override
        public Observable<List<Row>> fetchFirstPage() {
            firstPages++;
            return failing ? Observable.error(new RuntimeException("offline")) : Observable.just(page(0));
        }

        @Override
        public Observable<List<Row>> fetchNextPage(Row tail) {
            nextPages++;
            return Observable.just(page(tail == null ? 0 : tail.id));
        }

        private List<Row> page(long after) {
            List<Row> page = new ArrayList<>();
            for (long id = after + 1; id <= Math.min(total, after + 10); id++) {
                page.add(new Row(id));
            }
            return page;
        }
    }

    public static class ListScreen extends BaseCoreActivity implements PullRefreshPresenter.RefreshView {
        LoadingLayout loadingLayout;
        PtrClassicFrameLayout refreshLayout;
        RecyclerView recyclerView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            refreshLayout = new PtrClassicFrameLayout(this);
            recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
            loadingLayout = new LoadingLayout(this, null) {
                {
                    addView(refreshLayout, new ViewGroup.LayoutParams(-1, -1));
                    onFinishInflate();
                }
            };
            setContentView(loadingLayout, new LinearLayout.LayoutParams(-1, -1));
        }

        @Override public LoadingLayout getLoadingLayout() { return loadingLayout; }
        @Override public PtrClassicFrameLayout getRefreshLayout() { return refreshLayout; }
        @Override public RecyclerView getRecyclerView() { return recyclerView; }
        @Override public boolean isActive() { return !isFinishing(); }
        @Override public boolean isVisibleToUser() { return true; }
        @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return super.onKeyDown(keyCode, event); }
    }

    private ListScreen open() {
        return Robolectric.buildActivity(ListScreen.class).setup().get();
    }

    private static PullRefreshPresenter<Row> pager(ListScreen screen, Rows rows, boolean loadMore) {
        PullRefreshPresenter<Row> pager = new PullRefreshPresenter.Builder<Row>().setLoadMoreEnabled(loadMore)
                .setRefreshEnabled(true).setPageSize(10).setHost(screen).setDataSource(rows).build();
        pager.reload();
        return pager;
    }

    /** Scrolls to the last row and drags the list up, as for the next page. */
    private static void pullUp(ListScreen screen) {
        screen.recyclerView.scrollToPosition(rows(screen) - 1);
        settle();
        pull(screen.refreshLayout, -400);
    }

    /** Drags the list by dy pixels (down > 0, up < 0), lets go and waits for the layout to settle. */
    private static void pull(View frame, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int rows(ListScreen screen) {
        return screen.recyclerView.getAdapter().getItemCount();
    }

    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstPageRetryLoadMoreAndNoMore() {
        ListScreen screen = open();
        Rows rows = new Rows(25);
        rows.failing = true;
        pager(screen, rows, true);
        MainLooperWait.until("error state", () -> screen.loadingLayout.findViewById(R.id.base_retry).isShown());

        rows.failing = false;
        screen.loadingLayout.findViewById(R.id.base_retry).performClick();
        MainLooperWait.until("first page", () -> rows(screen) == 10);
        settle();
        assertTrue(screen.recyclerView.isShown());

        pullUp(screen);
        MainLooperWait.until("second page", () -> rows(screen) == 20);
        settle();
        pullUp(screen);
        MainLooperWait.until("last page", () -> rows(screen) == 25);
        settle();

        pullUp(screen);
        assertEquals("nothing is fetched after a short page", 2, rows.nextPages);
        assertTrue(shows(screen.refreshLayout, "No more data"));
        assertEquals(25, rows(screen));
    }

    /** The finance records: refresh only, and a short list can still be pulled down. */
    @Test
    public void refreshOnlyListRefreshesAndLoadsNoMore() {
        ListScreen screen = open();
        Rows rows = new Rows(3);
        pager(screen, rows, false);
        MainLooperWait.until("first page", () -> rows(screen) == 3);
        settle();

        pull(screen.refreshLayout, 400);
        MainLooperWait.until("refetched", () -> rows.firstPages == 2);
        pull(screen.refreshLayout, -400);
        assertEquals(0, rows.nextPages);
        assertEquals(3, rows(screen));
    }
}
