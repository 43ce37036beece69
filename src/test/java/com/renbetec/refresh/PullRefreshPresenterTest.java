/*
 * Builds a minimal activity that implements RefreshView from code: a LoadingLayout holding a
 * PtrClassicFrameLayout holding a RecyclerView. It pairs this with a DataSource that returns ten
 * Row items per page, keyed by id and drawn by RowHandler. The presenter is built with paging,
 * refresh and load-more turned on, then reload() is called while the first page fails. The test
 * waits for the retry button in the loading layout, lets the source succeed, clicks retry and
 * expects ten rows in a visible list.
 */
package com.renbetec.refresh;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import rx.Observable;
import rx.functions.Func1;

/**
 * A paged list as the order and finance screens build it: a first page that fails is fetched
 * again from the error state's retry button (the order and record tests reach the other paths).
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshPresenterTest {

    /**
     * A list item whose view handler is named by getViewHandlerName as RowHandler.
     */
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
            // This platform layout's root is a single TextView, which is why convert casts
            // itemView.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(ExpandableViewHolder holder, int position, Row row, ViewGroup parent) {
            ((TextView) holder.itemView).setText("row " + row.id);
        }
    }

    /** Ten rows a page; the first page fails while failing is set. */
    static class Rows implements PullRefreshPresenter.DataSource<Row> {
        /**
         * Only fetchFirstPage looks at this flag; next pages always succeed.
         */
        boolean failing;

        @Override
        public Func1<? super Row, ? extends Long> keyFunction() {
            // Rows are keyed by their id.
            return row -> row.id;
        }

        @Override
        public Observable<List<Row>> fetchFirstPage() {
            // While failing, the Observable emits an error and no items.
            return failing ? Observable.error(new RuntimeException("offline")) : Observable.just(page(0));
        }

        @Override
        public Observable<List<Row>> fetchNextPage(Row tail) {
            // A null tail (an empty list) gives the page after 0, ids 1 to 10; a tail with id 10
            // gives ids 11 to 20.
            return Observable.just(page(tail == null ? 0 : tail.id));
        }

        private List<Row> page(long after) {
            List<Row> page = new ArrayList<>();
            // Ids from after + 1 to after + 10; for example, after = 0 gives ids 1 through 10.
            for (long id = after + 1; id <= after + 10; id++) {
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
            // An AppCompat theme is set before super.onCreate so that it applies when the activity
            // is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            refreshLayout = new PtrClassicFrameLayout(this);
            recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
            // The layout is built in code rather than inflated, so the initializer adds the
            // refresh frame and calls onFinishInflate itself, which inflation would normally do.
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
        /**
         * The host counts as active until it is finishing.
         */
        @Override public boolean isActive() { return !isFinishing(); }
        @Override public boolean isVisibleToUser() { return true; }
        @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return super.onKeyDown(keyCode, event); }
    }

    /**
     * The adapter is never set in this test, so it comes from the presenter; before that it is
     * null.
     */
    private static int rows(ListScreen screen) {
        return screen.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void firstPageThatFailedIsFetchedAgainOnRetry() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        Rows rows = new Rows();
        rows.failing = true;
        new PullRefreshPresenter.Builder<Row>().setLoadMoreEnabled(true).setRefreshEnabled(true).setPageSize(10)
                .setHost(screen).setDataSource(rows).build().reload();
        // The error state replaces the list with a view containing base_retry.
        MainLooperWait.until("error state", () -> screen.loadingLayout.findViewById(R.id.base_retry).isShown());

        // The flag is cleared before the click, so the retried first page succeeds.
        rows.failing = false;
        screen.loadingLayout.findViewById(R.id.base_retry).performClick();
        MainLooperWait.until("first page", () -> rows(screen) == 10);
        // After the successful retry the list is visible again.
        assertTrue(screen.recyclerView.isShown());
    }
}
