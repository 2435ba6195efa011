/*
 * Swaps one class-loading rule into Robolectric's per-test configuration; a test opts in with
 * @RunWith(SdkTestRunner.class), as UiRulesTest does.
 */
package com.zx.relive;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with httpclient's org.apache.http classes taken from the class path: android-all
 * holds a few classes of that package too, and the sandbox would otherwise prefer them.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Building on super's configuration keeps Robolectric's defaults, and the trailing dot
        // limits the exclusion to org.apache.http and its subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
