/*
 * Robolectric tests of the app's start-up and its game activity. They check that the Application's
 * start-up readies the pay SDK and hands the ad SDK its options. They also check that the launcher
 * intent opens JINjidi and survives a full lifecycle, that doPay reports its values to the game,
 * that toasts pick their length, and that cidat keeps settings. Pay output is read through
 * PayTest.gameIsTold, and private state is reset through PayTest.set.
 */
package com.norvidex.tomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobi.SdkFactory;
import com.ralbevan.c.GameGPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xw.bd.NativeCallJava;

import app.sdkinit.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appStartsPaySdkThenAdSdk() throws Exception {
		app application = (app) RuntimeEnvironment.getApplication();
		// The pay SDK's answer to app.onCreate's init comes on the main looper.
		PayTest.set(SdkInitializer.getInstance(), "ready", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SdkInitializer.getInstance().isReady());
		List<Integer> codes = new ArrayList<Integer>();
		// The callback runs only when the looper idles, so codes is read after idling; List.of(0)
		// checks that it fired exactly once, with 0.
		GameGPay.getAPI().initSdk(application, "id", (code, msg) -> codes.add(code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(0), codes);

		// options holds the map from the ad SDK's last init and is null before one, so these reads
		// throw if start-up skipped that init.
		Map<String, Object> options = SdkFactory.getSdk().options;
		assertEquals("YOUR_INTERSTITIAL_ID", options.get(SdkFactory.INTERSTITIAL));
		assertEquals(false, options.get(SdkFactory.ISLOG));
		// The plain "appId" key is the same one that Sdk.getSdkMap writes.
		assertEquals("YOUR_APP_ID", options.get("appId"));
	}

	@Test
	public void launcherIntentOpensGameActivity() {
		Context context = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so this checks the manifest rather
		// than the code.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(JINjidi.class.getName(), launch.getComponent().getClassName());
		ActivityController<JINjidi> controller = Robolectric.buildActivity(JINjidi.class, launch).setup();
		JINjidi activity = controller.get();
		// currentActivity and getActivity must both point at the activity that setup() just
		// created.
		assertSame(activity, JINjidi.currentActivity);
		assertSame(activity, JINjidi.getActivity());
		// A back press must not be consumed: onKeyDown answers false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Pausing and resuming twice before teardown; the test passes if no lifecycle step throws.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void doPayTellsTheGameItsFourValues() {
		// Sets up an activity so that the static currentActivity is in place before doPay runs.
		Robolectric.buildActivity(JINjidi.class).setup();
		assertEquals("javaResult 4 5 6 7", PayTest.gameIsTold(() -> JINjidi.doPay(4, 5, 6, 7)));
	}

	@Test
	public void toastShowsTextLongOrShort() {
		Robolectric.buildActivity(JINjidi.class).setup();
		// The toast is read only after the main looper idles; true must give LENGTH_LONG and false
		// LENGTH_SHORT.
		NativeCallJava.toast("long text", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("long text", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		NativeCallJava.toast("short text", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("short text", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void savedSettingLoadsThroughNewCidat() {
		JINjidi activity = Robolectric.buildActivity(JINjidi.class).setup().get();
		// Fresh cidat instances save and load, so the value must persist outside any one object.
		new cidat(activity).save("level", "12");
		assertEquals("12", new cidat(activity).load("level"));
		// A key that was never saved loads as "", not null.
		assertEquals("", new cidat(activity).load("absent"));
	}
}
