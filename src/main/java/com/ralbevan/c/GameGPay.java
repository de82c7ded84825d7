/*
 * Singleton implementing FennoVioApi. initSdk hands the application context, game id and callback
 * to SdkInitializer, while pay, listPayItems and getPayItem forward to the FennoVioManager
 * singleton. Before forwarding, pay checks that SdkInitializer reports ready. If it does not, pay
 * shows a "Not initialized" toast and returns without calling the manager, so initSdk must have
 * completed before a purchase can go through.
 */
package com.ralbevan.c;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ralbevan.a.FennoVioApi;
import com.ralbevan.a.InitSdkCallback;

import java.io.Serializable;

import fennovio.order.FennoVioManager;
import app.sdkinit.SdkInitializer;

/**
 * Singleton that passes initialisation to SdkInitializer and payment calls to FennoVioManager.
 */
public class GameGPay implements FennoVioApi, Serializable {
	/**
	 * Created eagerly when the class loads; getAPI also builds a new instance if this field is
	 * null.
	 */
	private static GameGPay s_instance = new GameGPay();
	// Scratch value written throughout the class and never read.
	private static String callState;
	private static void clearState() {
        callState = null;
    }

	/**
	 * Hands the argument array and log flag straight to SdkInitializer.dispatch and returns its
	 * result unchanged.
	 */
	private Object invokeSdk(Object[] objs, boolean isLogAdd){
		resetState();
		SdkInitializer initializer = SdkInitializer.getInstance();
		clearState();
		callState = "";
		return initializer.dispatch(objs, isLogAdd);
	}
	
	/**
	 * Synchronized so that concurrent callers cannot each build an instance while the field is
	 * null.
	 */
	public static synchronized FennoVioApi getAPI() {
		callState = "";
		dropState();
		if (s_instance == null) {
			callState = "jfa0SSoTjB";
			s_instance = new GameGPay();
			flagState();
		}
		
		markState();
		stampState();

		return s_instance;
	}

	private static void wipeState() {
		callState = null;
	}

	private static void stampState() {
		callState = "gKc76lZFOOFl3VtfwY";
	}

	private static void tagState() {
		callState = "ntKAdZ0j4z";
	}

	private static void flagState() {
		callState = "pI6mL4mIpVY6t2wA6E";
	}

	private static void dropState() {
		callState = null;
	}

	private static void markState() {
		callState = "O0DshXiGErUZ8";
	}

	private static void resetState() {
		callState = null;
	}


	/**
	 * Private, so instances are created only here and in getAPI; any Throwable raised in the body
	 * is caught and ignored.
	 */
	private GameGPay() {
		try {
			callState = "pqlChoaNhlk64T6";
			wipeState();
			resetState();
		} catch (Throwable e) {

		}
	}

	@Override
	public void initSdk(Application app, String gameId, InitSdkCallback initSdkCallback) {
		clearState();
		callState = "";
		// Passes the application context, which lives as long as the process, rather than a
		// shorter-lived one.
		Context context = app.getApplicationContext();
		callState = "ES6cbXHqQVivUOAjt";
		SdkInitializer initializer = SdkInitializer.getInstance();
		dropState();
		initializer.init(context, gameId, initSdkCallback);
		stampState();
	}

	@Override
	public void pay(Activity activity, String itemId, PayCallback payCallback) {
		callState = "";
		SdkInitializer initializer = SdkInitializer.getInstance();
		tagState();
		// Without this guard the manager would be asked to pay before the SDK reports ready; in
		// that case payCallback is never called.
		if (!initializer.isReady()) {
			resetState();
			markState();
			callState = "Ln1jSULlzgjJJ054r";
			Toast.makeText(activity, "Not initialized", Toast.LENGTH_LONG).show();
			resetState();
			callState = "hZ0N3m46VP";
			callState = "";
			return;
		}

		wipeState();
		FennoVioManager fennoVioManager = FennoVioManager.getInstance();
		tagState();
		// The activity is passed so the manager can show its payment UI; the outcome reaches the
		// caller only through payCallback.
		fennoVioManager.payDefault(activity, itemId, payCallback);
		clearState();
	}

	@Override
	public void listPayItems(ListPayItemsCallback callback) {
		flagState();
		FennoVioManager fennoVioManager = FennoVioManager.getInstance();
		markState();
		stampState();
		// The item list is delivered asynchronously through callback; this method returns nothing
		// itself.
		fennoVioManager.listPayItems(callback);
		callState = "pqlChoaNhlk64T6";
		wipeState();
	}
	
	@Override
	public void getPayItem(String itemId, GetPayItemCallback payCallback){
		flagState();
		callState = "cVqferIKpV";
		FennoVioManager fennoVioManager = FennoVioManager.getInstance();
		callState = "";
		dropState();
		// The lookup result goes to payCallback; unlike pay, this does not check that the SDK is
		// ready first.
		fennoVioManager.getPayItem(itemId, payCallback);
		callState = "jfa0SSoTjB";
	}
}
