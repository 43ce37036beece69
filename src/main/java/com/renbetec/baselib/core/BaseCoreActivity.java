package com.renbetec.baselib.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The activity every screen runs in; presenters get it from attachView. It also shows the
 * progress dialog of its screens and of the fragments it hosts.
 */
public class BaseCoreActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * The fragment added under tag, or a new instance of className with args that the caller
     * adds or shows itself.
     */
    public Fragment obtainFragment(String className, Bundle args, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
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
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
