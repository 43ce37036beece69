package com.renbetec.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Minimal screens on the bases: the presenter hooks in the order the bases promise.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    public static class RecordingPresenter extends BasePresenter<BaseView> {
        BaseCoreActivity attachedActivity;
        BaseView attachedView;
        boolean viewSetWhileDetaching;
        final List<Boolean> visibility = new ArrayList<>();

        @Override
        public void attachView(BaseCoreActivity activity, BaseView view) {
            super.attachView(activity, view);
            attachedActivity = getActivity();
            attachedView = getView();
        }

        @Override
        public void detach() {
            viewSetWhileDetaching = getView() != null && getActivity() != null;
        }

        @Override
        public void onVisibleChanged(boolean visible) {
            visibility.add(visible);
        }
    }

    public static class ScreenActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.gp;
        }

        @Override
        protected PresenterBase getMvpPresenter() {
            return new RecordingPresenter();
        }

        @Override
        protected ViewBase getMvpView() {
            return this;
        }
    }

    public static class ScreenFragment extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.gp, container, false);
        }

        @Override
        protected PresenterBase onCreatePresenter() {
            return new RecordingPresenter();
        }
    }

    @Test
    public void screensShowTheirLayoutAndPresentersHaveActivityAndViewUntilDestroy() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        TextView content = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.base_empty), content.getText().toString());
        RecordingPresenter presenter = (RecordingPresenter) activity.getPresenter();
        assertSame(activity, presenter.attachedActivity);
        assertSame(activity, presenter.attachedView);

        ScreenFragment fragment = new ScreenFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecordingPresenter fragmentPresenter = (RecordingPresenter) fragment.getPresenter();
        assertSame(activity, fragmentPresenter.attachedActivity);
        assertSame(fragment, fragmentPresenter.attachedView);
        assertSame(fragment, fragmentPresenter.getFragment());
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertEquals(Arrays.asList(true, false), fragmentPresenter.visibility);

        controller.pause().stop().destroy();
        assertTrue(presenter.viewSetWhileDetaching);
        assertNull(presenter.getView());
        assertNull(presenter.getActivity());
        assertTrue(fragmentPresenter.viewSetWhileDetaching);
        assertNull(fragmentPresenter.getView());
    }
}
