/*
 * Robolectric tests of the pay flow, driven through NativeCallJava.showPay and GameGPay's API
 * against SdkInitializer's answers. Before each test, a JINjidi activity is set up, and ready,
 * payResult and lastRequestTime are reset by reflection. Each test then idles the main looper so
 * that the posted answers arrive. It checks either the javaResult lines that the game prints or
 * the values handed to the callbacks. set and gameIsTold are shared with AppTest.
 */
package com.norvidex.tomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralbevan.a.FennoVioApi;
import com.ralbevan.a.FennoVioItem;
import com.ralbevan.c.GameGPay;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xw.bd.NativeCallJava;

import app.fennovio.reflect.FennoVioReflector;
import app.sdkinit.SdkInitializer;
import fennovio.order.FennoVioManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Looks the field up on the target's own runtime class only, so a private field declared in a
	 * superclass throws NoSuchFieldException.
	 */
	static void set(Object target, String field, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Runs action and the main looper, and returns the lines that the game's javaResult wrote. */
	static String gameIsTold(Runnable action) {
		// Swaps System.out for a buffer, and the finally block restores it even if action throws.
		PrintStream out = System.out;
		ByteArrayOutputStream told = new ByteArrayOutputStream();
		System.setOut(new PrintStream(told, true));
		try {
			action.run();
			// Idling inside the capture makes answers posted to the main looper print into the
			// buffer.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		StringBuilder lines = new StringBuilder();
		// Keeps only the lines starting with javaResult and joins them with newlines; with none,
		// the result is "".
		for (String line : told.toString().split("\n")) {
			if (line.startsWith("javaResult")) {
				lines.append(lines.length() == 0 ? "" : "\n").append(line);
			}
		}
		return lines.toString();
	}

	@Before
	public void startGame() throws Exception {
		// ready true skips the wait for init, and payResult 1 makes every pay unpaid.
		// lastRequestTime 0 lets the first pay of each test through.
		Robolectric.buildActivity(JINjidi.class).setup();
		set(SdkInitializer.getInstance(), "ready", true);
		set(SdkInitializer.getInstance(), "payResult", 1);
		set(FennoVioManager.getInstance(), "lastRequestTime", 0L);
	}

	@Test
	public void unpaidPayTellsGameOneAndNineAtRevivePoint() throws Exception {
		// When unpaid, the game is told 0 for a third value of 0 but 9 for 7, and the fourth value
		// 3 comes back as 1.
		assertEquals("javaResult 1 2 0 1", gameIsTold(() -> NativeCallJava.showPay(1, 2, 0, 3, 0)));
		set(FennoVioManager.getInstance(), "lastRequestTime", 0L);
		assertEquals("javaResult 1 2 9 1", gameIsTold(() -> NativeCallJava.showPay(1, 2, 7, 3, 0)));
	}

	@Test
	public void paidPayTellsGameIdAndType() throws Exception {
		set(SdkInitializer.getInstance(), "payResult", 0);
		// When paid, the values 1, 2, 5 and 3 come back unchanged.
		assertEquals("javaResult 1 2 5 3", gameIsTold(() -> NativeCallJava.showPay(1, 2, 5, 3, 0)));
	}

	@Test
	public void payWithinTenSecondsOfLastIsRefused() {
		List<Integer> codes = new ArrayList<Integer>();
		GameGPay.getAPI().pay(JINjidi.currentActivity, "6F89EC94", (code, desc) -> codes.add(code));
		GameGPay.getAPI().pay(JINjidi.currentActivity, "6F89EC94", (code, desc) -> codes.add(code));
		shadowOf(Looper.getMainLooper()).idle();
		// Both pays are sent before idling. codes lists the refusal -1001 first, then the first
		// pay's unpaid result 1.
		assertEquals(List.of(-1001, 1), codes);
	}

	@Test
	public void payBeforeReadyShowsToastAndTellsGameNothing() throws Exception {
		set(SdkInitializer.getInstance(), "ready", false);
		// When not ready, the game hears nothing, so gameIsTold returns "", and a toast shows
		// instead.
		assertEquals("", gameIsTold(() -> NativeCallJava.showPay(1, 2, 0, 3, 0)));
		assertEquals("Not initialized", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCallbackExIsToldProgressThenResult() {
		List<String> events = new ArrayList<String>();
		// SdkInitializer posts message 200011, then the "trx" id, then the result, and the handler
		// delivers them in that order.
		GameGPay.getAPI().pay(JINjidi.currentActivity, "6F89EC94", new FennoVioApi.PayCallbackEx() {
			public void onPaymentBegan() {
				events.add("began");
			}

			public void onPaymentTRX(String transactionId) {
				// Only null is checked, because SdkInitializer's transaction counter keeps growing
				// across pays and is never reset here.
				events.add("trx " + (transactionId != null));
			}

			public void onResult(int resultCode, String resultDesc) {
				events.add("result " + resultCode);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("began", "trx true", "result 1"), events);
	}

	@Test
	public void listAndItemQueriesReadTheCatalog() {
		List<FennoVioItem> list = new ArrayList<FennoVioItem>();
		FennoVioItem[] items = new FennoVioItem[2];
		GameGPay.getAPI().listPayItems(list::addAll);
		GameGPay.getAPI().getPayItem("071FBCBD", item -> items[0] = item);
		GameGPay.getAPI().getPayItem("unknown", item -> items[1] = item);
		shadowOf(Looper.getMainLooper()).idle();
		// The list follows SdkInitializer's CATALOG order: eight entries, the first being 6F89EC94
		// at 20.00.
		assertEquals(8, list.size());
		assertEquals("6F89EC94", list.get(0).getId());
		assertEquals("20.00", list.get(0).getPrice());
		assertTrue(list.get(0).verify());
		assertEquals("071FBCBD", items[0].getId());
		assertEquals("10.00", items[0].getPrice());
		// An id that is not in the catalog gives null, not an exception.
		assertNull(items[1]);
	}

	@Test
	public void queriesGiveUpAfterThirtyTries() throws Exception {
		set(SdkInitializer.getInstance(), "ready", false);
		List<List<FennoVioItem>> lists = new ArrayList<List<FennoVioItem>>();
		List<FennoVioItem> items = new ArrayList<FennoVioItem>();
		GameGPay.getAPI().listPayItems(lists::add);
		GameGPay.getAPI().getPayItem("071FBCBD", items::add);
		// With ready false, nothing arrives within 57 seconds, and both callbacks fire once in the
		// next 2: the list gets an empty list and the item gets null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
		assertEquals(0, lists.size() + items.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(List.of(List.of()), lists);
		assertEquals(1, items.size());
		assertNull(items.get(0));
	}

	@Test
	public void listPayloadMissingOrNotJsonGivesEmptyList() throws Exception {
		List<List<FennoVioItem>> lists = new ArrayList<List<FennoVioItem>>();
		// ListPayItemsHandler is a non-static inner class, so its constructor takes the enclosing
		// FennoVioManager first.
		Constructor<?> c = Class.forName("fennovio.order.FennoVioManager$ListPayItemsHandler")
				.getDeclaredConstructor(FennoVioManager.class, FennoVioApi.ListPayItemsCallback.class);
		c.setAccessible(true);
		Handler.Callback handler = (Handler.Callback) c.newInstance(FennoVioManager.getInstance(), (FennoVioApi.ListPayItemsCallback) lists::add);
		// A null payload and a non-JSON payload must each yield an empty list; the callback comes
		// through the looper, hence the idle.
		handler.handleMessage(Message.obtain(null, 200030, null));
		handler.handleMessage(Message.obtain(null, 200030, "not json"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(List.of(), List.of()), lists);
	}

	@Test
	public void reflectorReturnsTheDispatchersAnswer() {
		// Request 200020 with an item id and a handler; the reflector must return dispatch's item
		// JSON, which contains the id.
		Object answer = FennoVioReflector.invokeFennoVioMethod(
				new Object[]{200020, "5130AC5A", new Handler(Looper.getMainLooper())}, true);
		assertTrue(((String) answer).contains("5130AC5A"));
	}
}
