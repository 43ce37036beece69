/* Stand-in for Google Analytics' exception parser (served by no registry here). */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /** "Exception (@thread name)" with the exception's class and message. */
    public String getDescription(String threadName, Throwable throwable) {
        return throwable + " (@" + threadName + ")";
    }
}
