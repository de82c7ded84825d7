package com.norvidex.tomgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdkinit.SdkInitializer;

/**
 * Starts the app as Android would, under Robolectric: the manifest's Application, then the activity
 * that its launcher intent resolves to. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("pay SDK ready: " + SdkInitializer.getInstance().isReady());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher intent resolves to: " + launch.getComponent().getClassName());
		Robolectric.buildActivity(JINjidi.class, launch).setup();
		System.out.println("activity opened: " + JINjidi.currentActivity);
	}
}
