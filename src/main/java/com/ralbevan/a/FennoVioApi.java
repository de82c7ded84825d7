package com.ralbevan.a;

import android.app.Activity;
import android.app.Application;

import java.util.List;

/**
 * The pay SDK's facade, implemented by GameGPay.
 */
public interface FennoVioApi {

	void initSdk(Application app, String gameId, InitSdkCallback initSdkCallback);

	void pay(Activity activity, String itemId, PayCallback payCallback);

	void listPayItems(ListPayItemsCallback callback);

	void getPayItem(String itemId, GetPayItemCallback payCallback);

	interface PayCallback {
		/** resultCode 0 means paid. */
		void onResult(int resultCode, String resultDesc);
	}

	/** A PayCallback that is also told the progress of the payment. */
	interface PayCallbackEx extends PayCallback {
		void onPaymentBegan();

		void onPaymentTRX(String transactionId);
	}

	interface ListPayItemsCallback {
		void onResult(List<FennoVioItem> items);
	}

	interface GetPayItemCallback {
		/** item is null when the item is unknown or the query gave up. */
		void onResult(FennoVioItem item);
	}
}
