package com.renbetec.testing;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

import javax.inject.Inject;

/**
 * Robolectric loads the app's classes anew in each sandbox, but a JNI library can be loaded by one
 * class loader of the JVM only. The tracking library's Generator (native library "maxent", from
 * surefire's java.library.path) is therefore left to the test class loader, so every sandbox
 * shares the one loaded library. Registered in META-INF/services.
 */
public class NativeLibraryConfigurer extends AndroidConfigurer {

    @Inject
    public NativeLibraryConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquireClass("com.dalnevel.android.tracking.separate.Generator");
    }
}
