package com.tallano.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tallano.location.toolkit.ILocation;
import com.tallano.location.toolkit.ServiceDefault;

import java.lang.reflect.InvocationTargetException;

/**
 * The wrapper service of the location library. Delegates to a dynamically loaded
 * {@link ILocation}, falling back to the default implementation.
 */
public final class WzService extends Service {
	private ILocation lib;
    /**
     * Only onDestroy resets this flag here; the delegate, not this class, sets it.
     */
    public static boolean isServing = false;

	public Context context = null;

	private void checkUpdate() {
		try {
			reflectCheckUpdate();
		} catch (Exception e) {
			// the dynamic update module is optional
		}
	}

	private void reflectCheckUpdate() throws ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		final Class<?> clazz = Class
				.forName("com.tallano.location.dynamic.UpdateManager");
		// Passed as invoke's receiver, clazz is ignored if checkUpdate is static.
		clazz.getMethod("checkUpdate", Context.class).invoke(clazz, this);
	}

	private ILocation reflectTryLoadDynamicService()
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		final Class<?> clazz = Class
				.forName("com.tallano.location.dynamic.ServiceManager");
		final Object manager = clazz.getMethod("getManager").invoke(null);
		final Object locationService = clazz
				.getMethod("getILocationService", Context.class).invoke(manager, this);
		// If the loaded object does not implement ILocation, a ClassCastException is
		// thrown, which serviceLoad also catches and answers with ServiceDefault.
		return (ILocation) locationService;
	}

	private ILocation serviceLoad() {
		try {
			return reflectTryLoadDynamicService();
		} catch (Exception e) {
			// Any failure, including a missing class, falls back to the bundled default.
			return new ServiceDefault();
		}
	}

	@Override
	public IBinder onBind(final Intent arg0) {
		try {
			if (lib != null) {
				return lib.onBind(arg0);
			}
		} catch (final Throwable t) {
		}
		// Returning null here means no client can bind when loading failed.
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		// Throwables are swallowed, so a failed onCreate leaves lib null and the other callbacks
		// return their fallbacks.
		try {

			context = this.getApplicationContext();

			final ILocation loaded = serviceLoad();

			loaded.onCreate(this);

			lib = loaded;

			checkUpdate();

		} catch (final Throwable t) {
		}
	}

	@Override
	public void onDestroy() {
		try {
            isServing = false;
			// Throws NullPointerException if onCreate failed; the catch absorbs it.
			lib.onDestroy();
		} catch (final Throwable t) {
		}
	}

	@Override
	public int onStartCommand(final Intent arg0, final int arg1, final int arg2) {
		try {
			if (lib != null) {
				return lib.onStartCommand(arg0, arg1, arg2);
			}
		} catch (final Throwable t) {
		}
		// Without a delegate, the system is asked not to restart the service.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		try {
			if (lib != null) {
				return lib.onUnBind(intent);
			}
			return true;
		} catch (final Throwable t) {
		}
		return false;
	}

}
