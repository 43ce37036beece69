/*
 * Looks up views by id, either under a root view or in an activity depending on which constructor
 * was used, and caches each result in a SparseArray so a later call with the same id skips
 * findViewById; all the typed finders delegate to find.
 */
package com.renbetec.baselib.util;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds views by id under a root view or in an activity, and remembers each one found.
 */
public class ViewFinder {
    private final View root;
    private final Activity activity;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View root) {
        this.root = root;
        this.activity = null;
    }

    public ViewFinder(Activity activity) {
        this.root = null;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        View view = views.get(id);
        // A null result is stored too, but it reads back as null, so a missing id is looked up
        // again on the next call.
        if (view == null) {
            view = root != null ? root.findViewById(id) : activity.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public View findView(int id) {
        return find(id);
    }

    public View getView(int id) {
        return find(id);
    }

    public TextView findTextView(int id) {
        return find(id);
    }

    public EditText findEditText(int id) {
        return find(id);
    }

    public ImageView findImageView(int id) {
        return find(id);
    }
}
