/*
 * Declares entry points implemented in the game's native library, through which Java pushes
 * results and settings back to native code. javaResult is the one NativeCallJava uses to report
 * each payment outcome.
 */
package org.xw.bd;

public class NativeInterface {

	public static native void javaResult(int ch, int re, int id, int type);
	
	public static native void setSplashType(int iType);
	
	public static native void setHuoDongDate(int a,int b, int c,int d);
	
	public static native void setBillType(int type);
	
	public static native void setShowHuoDong(boolean showHuoDong);
	
	public static native void useRechargeConfrimDialog(boolean bUse);
	
	public static native void useShopConfrimDialog(boolean bUse);
	
	public static native void useDailyRechargeConfrimDialog(boolean bUse);
	
	public static native void useScoreWall(boolean bUse);
	
	public static native void disableExit(boolean bDisable);
	
	public static native void duihuan();
	
}
