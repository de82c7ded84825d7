/*
 * Bridges the Cocos2d-x game's native side to a Java payment flow and a few UI and lifecycle
 * actions. showPay counts calls and picks a product code and mifi_code for the billing id. It then
 * calls GameGPay.getAPI().pay on the UI thread of JINjidi.currentActivity. The pay callback sends
 * resultCode 0 to pay_success and any other code to pay_fail, and both report back through
 * NativeInterface.javaResult. All billing parameters are static fields shared by every call, so a
 * second showPay overwrites what the first one set.
 */
package org.xw.bd;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ralbevan.a.FennoVioApi;
import com.ralbevan.c.GameGPay;
import com.norvidex.tomgame.JINjidi;

import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCallJava
{
	
	private final static String TAG = "NativeCallJava";

	/**
	 * Code handed to GameGPay.pay; showPay writes it and the UI-thread Runnable reads it later.
	 */
	static String mifi_code;

	// 计费参数

	private static String name;
	private static String mypaycode;
	private static String mypayid;

	private static float price;
	/** 本次计费的时间序号 */
	private static String payStamp;
	// BD日志宏
	private static final boolean DO_LOG_TOAST = true;
	private static final boolean LOG_D = true;
	private static final boolean TEST_PAY = true;

	/**
	 * Passes id as the third value and type as the fourth; i is ignored.
	 */
	static void pay_success(int ch, int re, int id, int type, int i)
	{
		NativeInterface.javaResult(ch, re, id, type);
	}

	static void pay_fail(int ch, int re, int id, int type, int i)
	{
		// mypayid is read when the callback fires, so it reflects the latest showPay. When it is
		// "06" (id 7), javaResult gets 9 instead of id. In every branch the fourth value is 1 and
		// i is unused.
		if (mypayid == "06")
		{
			NativeInterface.javaResult(ch, re, 9, 1);
		}
		else
		{
			// 计费失败
			NativeInterface.javaResult(ch, re, id, 1);
		}
	}

	/**
	 * Shows a long toast with the billing id on the UI thread of JINjidi.currentActivity.
	 */
	private static void show_pay(final int id)
	{

		JINjidi.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(JINjidi.currentActivity, "计费点:" + id, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Logs and always returns 1.
	 */
	public static int getID()
	{

		Log.e("tun", "===== NativeCallJava.getUserID");

		return 1;
	}

	public static int cocosShowPay()
	{
		return 1;
	}

	public static int isSecondConfirm()
	{
		return 0;
	}

	static int payCount = 0;

	static int payRound = 1;

	/**
	 * 游戏计费点都会调用
	 * 
	 * 按计费点设置计费参数后发起支付，结果通过NativeInterface.javaResult回调给游戏
	 */

	public static void showPay(final int ch, final int re, final int id, final int type, final int i)
	{
		// Every tenth call resets payCount and raises payRound. payRound starts at 1, so after 25
		// calls it is 3.
		payCount++;
		if (payCount >= 10)
		{
			payCount = 0;
			payRound++;
		}
		// These defaults are kept for ids with no case, such as 3, 9, negatives or anything above
		// 10. name is not reset here, so those ids keep the previous call's name.
		mypayid = "00";
		price = 10.00f;
		mypaycode = "100590";
		mifi_code = "45D4F45D";
		switch (id)
		{
		case 0:

			mypayid = "00";
			price = 20.00f;
			mypaycode = "100590";
			mifi_code = "6F89EC94";

			name = "补充钻石";

			break;
		case 1:

			mypayid = "01";
			price = 20.00f;
			mypaycode = "100591";
			mifi_code = "5130AC5A";
			name = "火箭弹";

			break;
		case 2:

			mypayid = "02";
			price = 20.00f;
			mypaycode = "100592";
			mifi_code = "C29C0CDB";
			name = "护盾";

			break;
		case 4:

			mypayid = "03";
			price = 20.00f;
			mypaycode = "100593";
			name = "优惠礼包";
			mifi_code = "45D4F45D";

			break;
		case 5:

			mypayid = "04";
			price = 20.00f;
			mypaycode = "100594";
			name = "精品礼包";
			mifi_code = "EDB1C920";

			break;
		case 6:

			mypayid = "05";
			price = 20.00f;
			mypaycode = "100595";
			name = "超级礼包";
			mifi_code = "F1F5A155";

			break;
		case 7:

			mypayid = "06";
			price = 10.00f;
			mypaycode = "100596";
			name = "复活";
			mifi_code = "071FBCBD";

			break;
		case 8:

			// This case sets no name or mifi_code, so it pays with the default mifi_code
			// "45D4F45D" and keeps the previous name.
			mypayid = "07";
			price = 20.00f;
			mypaycode = "100597";

			break;
		case 10:

			mypayid = "08";
			mypaycode = "100598";
			price = 20.00f;
			name = "新手礼包";
			mifi_code = "5136ADC0";

			break;

		default:
			break;
		}

		price = 10.00f;

		// Keeps the last six digits of the millisecond clock, e.g. 5123456789 % 1000000 = 456789,
		// giving "456789".
		long stamp = System.currentTimeMillis() % 1000000L;
		payStamp = "" + stamp;

		JINjidi.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{

				// mifi_code is read when this Runnable runs, not when showPay is called. A later
				// showPay may already have replaced it.
				GameGPay.getAPI().pay(JINjidi.currentActivity, mifi_code, new FennoVioApi.PayCallback()
				{
					public void onResult(int resultCode, String resultDesc)
					{
						if (resultCode == 0)
						{ // 计费成功
							pay_success(ch, re, id, type, i);
						}
						else
						{ // 计费失败
							pay_fail(ch, re, id, type, i);
						}
					}
				});
			}
		});
		JINjidi.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
			}
		});

	}

	private static void show_info()
	{
		JINjidi.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(JINjidi.currentActivity, "计费点:" + mypayid, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Only prints a line; every argument is ignored.
	 */
	public static void doLog(final int min, final int max, int point, int billIndex, int scriptIndex)
	{
		System.out.println("do log in native calljava");
	}

	/**
	 * Finishes the activity, then System.exit(0) ends the whole process; the arguments are unused.
	 */
	public static void onExit(int scriptIndex, int billIndex, int point)
	{
		System.out.println("exit++++++++++++ in onexit ");
		JINjidi.currentActivity.finish();
		System.exit(0);
	}

	/**
	 * Builds eight random decimal digits with leading zeros kept, e.g. "04719382".
	 */
	private static String getSerial()
	{
		Random rand = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++)
		{
			int a = rand.nextInt(10);
			sb.append(a);
		}
		return sb.toString();
	}

	public static int isok()
	{
		System.out.println("get is ok +++++");
		return 0;
	}

	public static void duihuan()
	{
		System.out.println("duihua++");
	}

	public static void backToHome()
	{
		System.out.println("backtohome");
		JINjidi.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
			}
		});
		JINjidi.currentActivity.finish();

		System.exit(0);
	}

	public static int isKeng()
	{
		return 0;
	}

	/**
	 * Only prints; none of the arguments reach the GL thread.
	 */
	public static void postJavaResultOnGlThread(int calltype, int ch, int argv3, int argv4)
	{
		System.out.println("post java result on glthread+++++");
	}
	
	
	/**
	* Activity实例化
	*/
	private static Cocos2dxActivity sActivity;
	/**
	* UI线程Handler
	*/
	private static Handler sHandler;
	
	/**
	 * Must run before toast. new Handler() binds to the calling thread's Looper, so call this from
	 * the UI thread.
	 */
	public static void init(Cocos2dxActivity sActivity)
	{
		NativeCallJava.sActivity = sActivity;
		NativeCallJava.sHandler = new Handler();
	}
	
	/**
	 * Posts through sHandler, so init must have run first or sHandler is still null.
	 */
	public static void toast(final String text, final boolean isLong)
	{
		sHandler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(sActivity, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
