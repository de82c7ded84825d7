package com.norvidex.tomgame;

import android.app.Application;

import com.ralbevan.a.FennoVioApi;
import com.ralbevan.a.InitSdkCallback;
import com.ralbevan.c.GameGPay;
import com.mobi.Sdk;
import com.mobi.SdkFactory;

import java.util.Map;

/**
 * Application subclass whose onCreate starts two SDKs in order. It first initialises the payment
 * API obtained from GameGPay, passing a callback whose result handler does nothing. It then
 * initialises the ad SDK with an options map that holds an interstitial id and turns logging off.
 */
public class app extends Application {

	
	@Override
	public void onCreate() {
		super.onCreate();
		
		FennoVioApi api = GameGPay.getAPI();
    	api.initSdk(this, "YOUR_PAY_APP_ID", payInitSdkCallback);
		Sdk sdk = SdkFactory.getSdk();
		Map<String,Object> options = sdk.getSdkMap("YOUR_APP_ID", "YOUR_APP_KEY");
		// Entries must be added to the map before sdk.init receives it.
		options.put(SdkFactory.INTERSTITIAL, "YOUR_INTERSTITIAL_ID");
		options.put(SdkFactory.ISLOG, false);
		sdk.init(options, this);
	}
	
	/**
	 * Field initialisers run during construction, before onCreate, so this callback is already
	 * non-null when it is passed to initSdk.
	 */
	private InitSdkCallback payInitSdkCallback = new InitSdkCallback(){

		@Override
		public void onResult(int code, String msg) {
			
		}};
	
}
