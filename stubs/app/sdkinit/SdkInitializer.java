/*
 * Stand-in for the pay SDK's core, a billing service that cannot be had here. It becomes ready
 * when its init answer comes on the main looper, answers every pay unpaid, and answers item and
 * list queries from a small catalog of the pay codes that NativeCallJava uses. Its JSON keys come
 * from the same string bridges that FennoVioManager and FennoVioItem read them with.
 */
package app.sdkinit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralbevan.a.InitSdkCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import fennovio.sdk.core.bridge.NativeBridge;

public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();

    /** Pay code and price of each item for sale. */
    private static final String[][] CATALOG = {
            {"6F89EC94", "20.00"}, {"5130AC5A", "20.00"}, {"C29C0CDB", "20.00"}, {"45D4F45D", "20.00"},
            {"EDB1C920", "20.00"}, {"F1F5A155", "20.00"}, {"071FBCBD", "10.00"}, {"5136ADC0", "20.00"}};

    private boolean ready;
    /** The result of every pay; not 0, so unpaid. Nothing here sets it. */
    private int payResult = 1;
    private int transactions;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Context context, String gameId, final InitSdkCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onResult(0, "ready");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void call(Object[] objs) {
        dispatch(objs, false);
    }

    /**
     * objs holds the request code, its arguments and last the Handler that gets the answer.
     * Returns the answer: the pay result code, the item JSON (null for an unknown item) or the
     * list JSON; null for an unknown code.
     */
    public Object dispatch(Object[] objs, boolean isLogAdd) {
        int code = (Integer) objs[0];
        if (isLogAdd) {
            Log.d("SdkInitializer", "dispatch " + code);
        }
        Handler handler = (Handler) objs[objs.length - 1];
        switch (code) {
            case 200010:
                handler.sendEmptyMessage(200011);
                handler.obtainMessage(200012, "trx" + (++transactions)).sendToTarget();
                handler.obtainMessage(200010, payResult, 0, payResult == 0 ? "paid" : "unpaid").sendToTarget();
                return payResult;
            case 200020:
                String json = null;
                for (String[] entry : CATALOG) {
                    if (entry[0].equals(objs[1])) {
                        json = item(entry).toString();
                    }
                }
                handler.obtainMessage(200020, json).sendToTarget();
                return json;
            case 200030:
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (String[] entry : CATALOG) {
                    items.add(item(entry));
                }
                String list = new JSONObject(Collections.singletonMap(NativeBridge.hlib(13), new JSONArray(items))).toString();
                handler.obtainMessage(200030, list).sendToTarget();
                return list;
            default:
                return null;
        }
    }

    private static JSONObject item(String[] entry) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(vendor.runtime.core.strings.NativeBridge.lookup(0), entry[0]);
        item.put(vendor.runtime.core.strings.NativeBridge.lookup(1), entry[1]);
        return new JSONObject(item);
    }
}
