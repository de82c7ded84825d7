/*
 * Handles item lookups and payments by passing Object arrays to SdkInitializer.call. Each array
 * holds an integer request code and a main-looper Handler, and the replies come back as Messages
 * that are turned into caller callbacks. A payment is refused until the initializer reports ready,
 * and at most one payment is accepted every ten seconds, tracked through the shared
 * lastRequestTime field. Item queries instead poll readiness every two seconds for up to 30
 * attempts and report a null or empty result if they give up. JSON strings in msg.obj are parsed
 * into FennoVioItem key/value objects, and every caller callback is posted to the main thread,
 * including failures found synchronously.
 */
package fennovio.order;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralbevan.a.FennoVioApi;
import com.ralbevan.a.FennoVioItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fennovio.sdk.core.bridge.NativeBridge;
import fennovio.sdk.core.errors.PayException;
import app.sdkinit.SdkInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏支付管理器
 * 负责管理订单的创建、查询和支付流程
 * 使用单例模式，确保全局只有一个实例
 */
public class FennoVioManager {

    // 单例实例
    private static FennoVioManager instance = new FennoVioManager();

    /**
     * 获取单例实例
     * @return FennoVioManager 单例对象
     */
    public static synchronized FennoVioManager getInstance() {
        if (instance == null) {
            instance = new FennoVioManager();
        }
        return instance;
    }

    // 上次请求时间戳，用于防止频繁调用
    private long lastRequestTime = 0L;
    // 最小请求间隔时间：10000毫秒 = 10秒
    private static final long MIN_INTERVAL_MS = 10000L;

    /**
     * 私有构造函数
     */
    private FennoVioManager() {
    }

    /**
     * 构建请求JSON字符串
     * @param itemId 商品ID
     * @param extendJsonStr 扩展JSON字符串
     * @return 构建好的请求JSON
     */
    private String buildRequestJson(String itemId, String extendJsonStr) {
        // The caller's extend JSON is the starting point so its fields reach the request. A null,
        // empty or malformed string falls back to an empty object instead of failing the payment.
        JSONObject root = null;
        try {
            if (extendJsonStr != null && !"".equals(extendJsonStr)) {
                root = new JSONObject(extendJsonStr);
            }
        } catch (Throwable e) {
            root = null;
        }
        if (root == null) {
            root = new JSONObject();
        }
        try {
            // The item id goes under the key from NativeBridge.hlib(16) and replaces any
            // same-named field from the extend JSON. A failure here is swallowed, so a request
            // string is still returned.
            root.put(NativeBridge.hlib(16), itemId);
        } catch (Throwable e) {
        }
        return root.toString();
    }

    /**
     * 解析商品列表JSON
     * @param jsonStr 商品列表JSON字符串
     * @return 商品列表
     */
    private List<FennoVioItem> parseItemList(String jsonStr) {
        // Two kinds of input give null: a string that is not a JSON object, and one without the
        // array under the hlib(13) key. The PayException thrown in those cases is caught by this
        // outer try. Any other input gives a list, possibly empty.
        try {
            JSONObject root;
            try {
                root = new JSONObject(jsonStr);
            } catch (Throwable e) {
                throw new PayException(NativeBridge.hlib(10) + e);
            }
            JSONArray list;
            try {
                list = root.getJSONArray(NativeBridge.hlib(13));
            } catch (Throwable e) {
                throw new PayException(NativeBridge.hlib(15) + e);
            }
            List<FennoVioItem> result = new ArrayList<FennoVioItem>();
            int len = list.length();
            // Each element is parsed in its own try, so an entry that is not an object is dropped
            // without losing the rest. Example: three entries with the second a plain number give
            // a two-item list.
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject jo = list.getJSONObject(i);
                    FennoVioItem item = parseItem(jo);
                    if (item != null) {
                        result.add(item);
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解析单个商品JSON
     * @param jo 商品JSONObject
     * @return 商品对象
     */
    private FennoVioItem parseItem(JSONObject jo) {
        try {
            FennoVioItem item = new FennoVioItem();
            // Every top-level key is copied through optString, so numbers and nested objects are
            // stored in their string form. A failure on one key skips only that key.
            for (Iterator<String> iter = jo.keys(); iter.hasNext(); ) {
                try {
                    String key = iter.next();
                    String value = jo.optString(key);
                    item.put(key, value);
                } catch (Throwable e) {
                }
            }
            return item;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解析单个商品的JSON字符串
     * @param jsonStr 商品JSON字符串
     * @return 商品对象
     */
    private FennoVioItem parseSingleItem(String jsonStr) {
        FennoVioItem item = null;
        try {
            // Any exception from building the JSONObject is caught, so malformed input gives null
            // instead of an exception.
            JSONObject jo = new JSONObject(jsonStr);
            item = parseItem(jo);
        } catch (Throwable e) {
        }
        return item;
    }

    /**
     * 通知支付结果回调
     * @param callback 支付回调接口
     * @param resultCode 结果码
     * @param message 提示消息
     */
    private void notifyPayResult(final FennoVioApi.PayCallback callback, final int resultCode, final String message) {
        // A null callback is ignored, so callers may pass null to fire and forget.
        if (callback == null) {
        } else {
            // Posting through a fresh main-looper Handler means the callback always runs on the UI
            // thread. It runs only after the current main-thread message finishes, even when this
            // is called from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultCode, message);
                }
            });
        }
    }

    /**
     * 通知商品查询结果回调
     * @param callback 商品查询回调接口
     * @param item 商品对象
     */
    private void notifyItemCallback(final FennoVioApi.GetPayItemCallback callback, final FennoVioItem item) {
        if (callback == null) {
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(item);
                }
            });
        }
    }

    /**
     * 通知商品列表查询结果回调
     * @param callback 商品列表查询回调接口
     * @param items 商品列表
     */
    private void notifyItemsListCallback(final FennoVioApi.ListPayItemsCallback callback, final List<FennoVioItem> items) {
        if (callback == null) {
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    List<FennoVioItem> list = items;
                    // A null list becomes an empty one, so list callbacks never receive null. A
                    // failed query and an empty catalogue look the same to the caller.
                    if (list == null) {
                        list = new ArrayList<FennoVioItem>();
                    }
                    callback.onResult(list);
                }
            });
        }
    }

    /**
     * 通知支付流程开始回调（内部回调，无参数）
     * @param callback 支付回调接口
     */
    private void notifyPaymentBegan(final FennoVioApi.PayCallback callback) {
        // Only callbacks that implement PayCallbackEx get this progress event. A plain PayCallback
        // sees only the final result.
        if (callback == null || !(callback instanceof FennoVioApi.PayCallbackEx)) {
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((FennoVioApi.PayCallbackEx) callback).onPaymentBegan();
                }
            });
        }
    }

    /**
     * 通知交易号回调（内部回调，带交易号）
     * @param callback 支付回调接口
     * @param transactionId 交易号
     */
    private void notifyPaymentTrx(final FennoVioApi.PayCallback callback, final String transactionId) {
        // As with the began event, the transaction id reaches only PayCallbackEx callbacks.
        if (callback == null || !(callback instanceof FennoVioApi.PayCallbackEx)) {
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((FennoVioApi.PayCallbackEx) callback).onPaymentTRX(transactionId);
                }
            });
        }
    }

    /**
     * 获取指定商品信息
     * @param itemId 商品ID
     * @param callback 商品查询回调接口
     */
    public void getPayItem(String itemId, FennoVioApi.GetPayItemCallback callback) {
        // The first attempt runs on the calling thread. Any retries are posted to the main looper
        // by RetryTask.
        new GetPayItemTask(itemId, callback).run();
    }

    /**
     * 使用默认方式发起支付
     * @param activity Activity上下文
     * @param itemId 商品ID
     * @param callback 支付回调接口
     */
    public void payDefault(Activity activity, String itemId, FennoVioApi.PayCallback callback) {
        // A null extend JSON makes the request object hold only the item id.
        this.startPay(activity, itemId, null, callback);
    }

    /**
     * 发起支付
     * @param activity Activity上下文
     * @param itemId 商品ID
     * @param extendJsonStr 扩展JSON字符串
     * @param callback 支付回调接口
     */
    public synchronized void startPay(final Activity activity, final String itemId, final String extendJsonStr, final FennoVioApi.PayCallback callback) {
        // A refusal for readiness returns -2001 before the throttle timestamp is touched, so it
        // does not delay the next attempt.
        if (!SdkInitializer.getInstance().isReady()) {
            notifyPayResult(callback, -2001, NativeBridge.hlib(12));
            return;
        }
        final long now = System.currentTimeMillis();
        // The ten-second window is measured from the last accepted request. Example: a call 5000
        // ms after it gives 5000 < 10000, so -1001 is returned and lastRequestTime stays
        // unchanged. Because the method is synchronized, two threads cannot both pass this check.
        if (now - this.lastRequestTime < MIN_INTERVAL_MS) {
            notifyPayResult(callback, -1001, NativeBridge.hlib(7));
            return;
        }
        // The timestamp is stored before the request is sent, so a call that later throws still
        // counts against the window.
        this.lastRequestTime = now;
        final String callerJson = buildRequestJson(itemId, extendJsonStr);
        try {
            // The array holds code 200010, the activity, the request JSON and the reply handler.
            // PayMessageHandler then receives the began, transaction and result messages on the
            // main thread.
            SdkInitializer.getInstance().call(new Object[]{
                    200010,
                    activity,
                    callerJson,
                    new Handler(Looper.getMainLooper(), new PayMessageHandler(callback))
            });
        } catch (Throwable e) {
            // If the call throws, the caller gets result code -1 and no reply messages follow.
            notifyPayResult(callback, -1, NativeBridge.hlib(11));
        }
    }

    /**
     * 列出所有可购买商品列表
     * @param callback 商品列表查询回调接口
     */
    public void listPayItems(FennoVioApi.ListPayItemsCallback callback) {
        new ListPayItemsTask(callback).run();
    }

    /**
     * 支付消息处理Handler
     * 处理支付过程中的各种消息回调
     */
    private class PayMessageHandler implements Handler.Callback {

        // 支付回调接口
        private FennoVioApi.PayCallback callback;

        /**
         * 构造函数
         * @param callback 支付回调接口
         */
        public PayMessageHandler(FennoVioApi.PayCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Code 200011 signals that payment began, 200012 carries a transaction id string, and
            // 200010 carries the final result code in arg1 and its message in obj.
            switch (msg.what) {
                case 200011:
                    notifyPaymentBegan(callback);
                    break;
                case 200012:
                    String trx = (String) msg.obj;
                    notifyPaymentTrx(callback, trx);
                    break;
                case 200010:
                    int resultCode = msg.arg1;
                    String resultMessage;
                    try {
                        // A non-String obj makes the cast throw, and the fallback text from
                        // hlib(14) is used instead. A null obj passes through as a null message.
                        resultMessage = (String) msg.obj;
                    } catch (Throwable e) {
                        resultMessage = NativeBridge.hlib(14);
                    }
                    notifyPayResult(callback, resultCode, resultMessage);
                    break;
                case 200006:
                    Toast.makeText((Context) msg.obj, NativeBridge.hlib(8), Toast.LENGTH_SHORT);
                    break;
                case 200007:
                    Toast.makeText((Context) msg.obj, NativeBridge.hlib(17), Toast.LENGTH_SHORT);
                    break;
                case 200008:
                    Toast.makeText((Context) msg.obj, NativeBridge.hlib(8), Toast.LENGTH_SHORT);
                    break;
                case 200009:
                    Toast.makeText((Context) msg.obj, NativeBridge.hlib(17), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler run its own handleMessage afterwards. For the plain
            // Handler built in startPay that step does nothing.
            return false;
        }
    }

    /**
     * 重试任务基类
     * 处理需要重试的异步操作
     */
    private abstract class RetryTask implements Runnable {
        // 重试延迟时间：2000毫秒 = 2秒
        private static final long RETRY_DELAY_MS = 2000L;
        // 最大尝试次数：30次
        private static final int MAX_ATTEMPTS = 30;

        // 当前尝试次数
        private int attempts = 0;

        /**
         * 执行实际工作（由子类实现）
         */
        protected abstract void doWork();

        /**
         * 放弃回调（由子类实现）
         */
        protected abstract void onGiveUp();

        @Override
        public final void run() {
            // The counter goes up before the readiness check, so the first run counts as attempt
            // 1. Giving up at attempt 30 means 29 retries, roughly 58 seconds of waiting.
            attempts++;
            // 如果SDK还没初始化，等待后重试
            if (!SdkInitializer.getInstance().isReady()) {
                if (attempts >= MAX_ATTEMPTS) {
                    onGiveUp();
                } else {
                    // The same instance is reposted, so the attempts counter carries over between
                    // retries.
                    new Handler(Looper.getMainLooper()).postDelayed(this, RETRY_DELAY_MS);
                }
                return;
            }
            // Once the SDK is ready, the work runs exactly once. Nothing is retried if the reply
            // never arrives.
            doWork();
        }
    }

    /**
     * 商品列表查询任务
     * 查询商品列表
     */
    private class ListPayItemsTask extends RetryTask {
        private FennoVioApi.ListPayItemsCallback callback;

        /**
         * 构造函数
         * @param callback 商品列表查询回调接口
         */
        public ListPayItemsTask(FennoVioApi.ListPayItemsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void doWork() {
            // Code 200030 asks for the item list. The reply handler turns the returned JSON into
            // the caller's list.
            SdkInitializer.getInstance().call(new Object[]{
                    200030,
                    new Handler(Looper.getMainLooper(), new ListPayItemsHandler(callback))
            });
        }

        @Override
        protected void onGiveUp() {
            // The null here reaches the caller as an empty list, because notifyItemsListCallback
            // replaces null.
            notifyItemsListCallback(callback, null);
        }
    }

    /**
     * 商品详情查询任务
     * 查询单个商品详情
     */
    private class GetPayItemTask extends RetryTask {
        private String itemId;
        private FennoVioApi.GetPayItemCallback callback;

        /**
         * 构造函数
         * @param itemId 商品ID
         * @param callback 商品详情查询回调接口
         */
        public GetPayItemTask(String itemId, FennoVioApi.GetPayItemCallback callback) {
            this.itemId = itemId;
            this.callback = callback;
        }

        @Override
        protected void doWork() {
            // Code 200020 asks for one item and passes the id and the reply handler.
            SdkInitializer.getInstance().call(new Object[]{
                    200020,
                    itemId,
                    new Handler(Looper.getMainLooper(), new GetPayItemHandler(callback))
            });
        }

        @Override
        protected void onGiveUp() {
            // After 30 attempts the caller receives a null item.
            notifyItemCallback(callback, null);
        }
    }

    /**
     * 商品详情查询Handler
     * 处理商品详情查询的消息回调
     */
    private class GetPayItemHandler implements Handler.Callback {
        FennoVioApi.GetPayItemCallback callback;

        /**
         * 构造函数
         * @param callback 商品详情查询回调接口
         */
        public GetPayItemHandler(FennoVioApi.GetPayItemCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            // Codes 200019 and 200020 are handled the same way. A null or non-String payload gives
            // a null item, and otherwise the JSON is parsed and can still give null if it is
            // malformed.
            switch (msg.what) {
                case 200019:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        handled = true;
                        notifyItemCallback(callback, null);
                    } else {
                        notifyItemCallback(callback, parseSingleItem((String) msg.obj));
                        handled = true;
                    }
                    break;
                case 200020:
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        handled = true;
                        notifyItemCallback(callback, null);
                    } else {
                        String jsonStr = (String) msg.obj;
                        FennoVioItem item = parseSingleItem(jsonStr);
                        notifyItemCallback(callback, item);
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
            // True is returned only for the two item codes, so any other message falls through to
            // the Handler's own handling.
            return handled;
        }
    }

    /**
     * 商品列表查询Handler
     * 处理商品列表查询的消息回调
     */
    private class ListPayItemsHandler implements Handler.Callback {
        private FennoVioApi.ListPayItemsCallback callback;

        /**
         * 构造函数
         * @param callback 商品列表查询回调接口
         */
        public ListPayItemsHandler(FennoVioApi.ListPayItemsCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            // Codes 200029, 200030 and 200031 are handled the same way. The PayException for a
            // missing or non-String payload is caught right away and reported as a null list,
            // which the caller sees as empty.
            switch (msg.what) {
                case 200029:
                    handled = true;
                    try {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            throw new PayException(NativeBridge.hlib(9));
                        } else {
                            String returnValue = (String) msg.obj;
                            // An unparsable string also gives null here, which the caller receives
                            // as an empty list.
                            List<FennoVioItem> returnList = parseItemList(returnValue);
                            notifyItemsListCallback(callback, returnList);
                        }
                    } catch (Throwable e) {
                        notifyItemsListCallback(callback, null);
                    }
                    break;
                case 200030:
                    handled = true;
                    try {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            throw new PayException(NativeBridge.hlib(9));
                        } else {
                            String returnValue = (String) msg.obj;
                            List<FennoVioItem> returnList = parseItemList(returnValue);
                            notifyItemsListCallback(callback, returnList);
                        }
                    } catch (Throwable e) {
                        notifyItemsListCallback(callback, null);
                    }
                    break;
                case 200031:
                    handled = true;
                    try {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            throw new PayException(NativeBridge.hlib(9));
                        } else {
                            String returnValue = (String) msg.obj;
                            List<FennoVioItem> returnList = parseItemList(returnValue);
                            notifyItemsListCallback(callback, returnList);
                        }
                    } catch (Throwable e) {
                        notifyItemsListCallback(callback, null);
                    }
                    break;
                default:
                    break;
            }
            return handled;
        }
    }
}
