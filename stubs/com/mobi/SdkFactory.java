/*
 * Stand-in for the ad SDK's factory: hands out the one Sdk, which shows no ads.
 */
package com.mobi;

public class SdkFactory {
	public static final String INTERSTITIAL = "interstitial";
	public static final String ISLOG = "isLog";

	private static final Sdk sdk = new Sdk();

	public static Sdk getSdk() {
		return sdk;
	}
}
