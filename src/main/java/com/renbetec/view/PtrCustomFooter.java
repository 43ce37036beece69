package com.renbetec.view;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;

/**
 * The app's load-more footer: the library's default footer.
 */
public class PtrCustomFooter extends PtrClassicDefaultFooter {
    public PtrCustomFooter(Context context) {
        super(context);
    }
}
