/*
 * Cocos2d-x activity that loads the native "game" library when the class is first used, records
 * itself as the current activity on creation, and gives native code a way back into Java. Native
 * code can reach the activity through getActivity. doPay keeps the most recent payment request's
 * ids in static fields, so they stay readable after the call. Most lifecycle and payment callback
 * methods only delegate to the superclass or have empty bodies.
 */
package com.norvidex.tomgame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.xw.bd.NativeCallJava;
import org.xw.bd.NativeInterface;

public class JINjidi extends Cocos2dxActivity {

	/**
	 * Set in onCreate and null until then, so getActivity returns null if called before the
	 * activity is created.
	 */
	public static JINjidi currentActivity = null;
	private static boolean is_load_bak = false;
	public static long time;
	public static int orderId;
	public static int payId;
	public static int pageId;
	public static int GET_COUNT = 0;
	public static boolean IS_TIMEOUT = false;
	
	public static final int EVENT_TYPE_PLAY_VIDEO_1=0;
	public static final int EVENT_TYPE_PLAY_VIDEO_2=1;
	public static final int EVENT_TYPE_PLAY_VIDEO_3=2;
	public static final int EVENT_TYPE_PLAY_VIDEO_4=3;
    private static final String TAG = null;
    // For home key processing
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    
    public static int sEventType=-1;
    
    private static final int MESSAGE_DOPAY = 0;
    private static final int MESSAGE_SUCCESS = 1;
    private static final int MESSAGE_ERROR = 2;
    private static final int EXECUTE_GETSDK_TIMEOUT = 4;
    private static Handler mHandler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			throw new VerifyError("bad dex opcode");
    		}
    	};
    
    private static long delayMillis_ONE=6000L;
    private static long delayMillis_TWO=2000L;
    
    /**
     * Runs once at class load, before onCreate, so the native library is present before any native
     * call; if the library cannot be found, loadLibrary throws UnsatisfiedLinkError at this point.
     */
    static
    {
        IS_TIMEOUT = true;
        GET_COUNT = 1;
        System.loadLibrary("game");
    }

    private static void LOAD_L() {
    }
    
    /**
     * Returns the static instance as a plain Context, so callers needing Activity methods must
     * cast it.
     */
    public static Context getActivity() {
    	return currentActivity;
    }
    
    /**
     * Keeps pageId, orderId and payId in the static fields. All four ids go on to
     * NativeInterface.javaResult.
     */
    public static void doPay(int pageId, int orderId, int payId, int ID) {
    	JINjidi.pageId = pageId;
    	JINjidi.orderId = orderId;
    	JINjidi.payId = payId;
    	System.out.println("dopay " + pageId + ":" + orderId + ":" + payId + ":" + ID);
    	NativeInterface.javaResult(pageId, orderId, payId, ID);
    }
    
    public static void toCancle(int ID) {
    }
    

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned before NativeCallJava.init so anything that init triggers already finds this
        // instance through getActivity.
        currentActivity = this;
        NativeCallJava.init(this);

        currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
        });
    }
    
    private void opentalkingdata() {
	}

    public void dialogduihua() {
    }

	protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onCocosPause(){
    	Log.d(TAG, "onCocosPause");
    }
    
    protected void onCocosResume()
    {
    }

    /**
     * Returning false reports every key as unhandled, so each key press is left for other handlers
     * to process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }
    
    public void paySuccess(){
	}
    
    public void payError(String msg){
    }
}
