/*
 * Runs tests under Robolectric with the stub store server started when the runner is built for a
 * test class. It loads the org.apache.http and stubserver packages through the ordinary class
 * loader instead of Robolectric's instrumenting one.
 */
package com.synolix.icse;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StoreServer;

/**
 * Robolectric with the stub store server running. Apache HttpClient and the stub server are
 * loaded outside the sandbox: android-all's old org.apache.http classes would break https.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws Exception {
		super(testClass);
		// Started in the constructor, so the server is up before any test of the class runs.
		StoreServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("stubserver.")
				.build();
	}
}
