package com.renbetec.baselib.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.renbetec.statistics.StatisticsManager;

/**
 * The activity every screen runs in; presenters get it from attachView. It also shows the
 * progress dialog of its screens and of the fragments it hosts.
 */
public class BaseCoreActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * The fragment added under tag, or a new instance of className with args that the caller
     * adds or shows itself. A fragment found by tag gets args put into its arguments (two tabs
     * may share one fragment with different arguments).
     */
    public Fragment obtainFragment(String className, Bundle args, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && args != null && fragment.getArguments() != null) {
            fragment.getArguments().putAll(args);
        }
        return fragment != null ? fragment : Fragment.instantiate(this, className, args);
    }

    public Fragment createFragment(String className, Bundle args, String tag) {
        return obtainFragment(className, args, tag);
    }

    public Fragment getOrCreateFragment(String className, Bundle args, String tag) {
        return obtainFragment(className, args, tag);
    }

    public void showProgress(String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.startActivityTrack(this);
    }

    @Override
    protected void onPause() {
        StatisticsManager.stopActivityTrack(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
