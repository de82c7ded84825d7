/*
 * Receives the initSdk answer as a code and a message.
 */
package com.ralbevan.a;

public interface InitSdkCallback {
	void onResult(int code, String msg);
}
