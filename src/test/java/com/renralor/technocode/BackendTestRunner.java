package com.renralor.technocode;

import com.renralor.technocode.backend.BackendStub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that starts the backend stand-in once per JVM, on a free loopback port, and
 * points IUrls.BASE_URL at it before any app class loads. The stand-in stays outside Robolectric's
 * sandbox so that every test class talks to the same instance and can read what it recorded.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    public static final BackendStub BACKEND = BackendStub.start(0);

    static {
        System.setProperty("technocode.base_url", BACKEND.baseUrl());
    }

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.renralor.technocode.backend")
                .doNotAcquireClass(BackendTestRunner.class.getName())
                .build();
    }
}
