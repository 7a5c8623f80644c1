/*
 * Checks o00.a, which loads a flags proxy class by name through the context's class loader and
 * hands it a listener. When the class is missing, or the call raises RemoteException, it logs
 * under the 'Ads' tag instead of throwing. The nested Proxy implements p00: it keeps the listener
 * it is given in a static field and throws the static error when one is set. The second test wraps
 * the application in a context whose loader answers PROXY with Proxy.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.RemoteException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class O00Test {

	static final String PROXY = "com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy";

	public static class Proxy implements p00 {
		static me0 listener;
		static RemoteException error;

		public void Y2(me0 given) throws RemoteException {
			listener = given;
			if (error != null)
				throw error;
		}
	}

	/**
	 * Gives the last message logged under 'Ads', or null when there is none.
	 */
	static String lastAdsLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void aMissingFlagsProxyIsLoggedNotThrown() {
		new o00(RuntimeEnvironment.getApplication()).a(null);
		String log = lastAdsLog();
		// The default loader cannot find the class, so the log holds the name, a colon and the
		// exception.
		assertTrue(log, log.startsWith("Could not load " + PROXY + ":java.lang.ClassNotFoundException"));
	}

	@Test
	public void theProxyGetsTheListenerAndItsRemoteErrorIsLogged() {
		ClassLoader parent = O00Test.class.getClassLoader();
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public ClassLoader getClassLoader() {
				return new ClassLoader(parent) {
					@Override
					public Class<?> loadClass(String name) throws ClassNotFoundException {
						return name.equals(PROXY) ? Proxy.class : super.loadClass(name);
					}
				};
			}
		};
		me0 listener = new me0() {};
		new o00(context).a(listener);
		assertSame(listener, Proxy.listener);
		// A successful call logs nothing.
		assertNull(lastAdsLog());
		Proxy.error = new RemoteException("down");
		new o00(context).a(listener);
		assertEquals("Error calling setFlagsAccessedBeforeInitializedListener: down", lastAdsLog());
		// The static error is cleared so that later tests in this JVM do not throw.
		Proxy.error = null;
	}
}
