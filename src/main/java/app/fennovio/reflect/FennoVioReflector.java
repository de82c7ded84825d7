package app.fennovio.reflect;

import com.ralbevan.c.GameGPay;

import java.lang.reflect.Method;

/**
 * 反射调用GameGPay中的隐藏方法
 */
public class FennoVioReflector {
    private static String callState;

    /**
     * Runs GameGPay's declared method invokeSdk(Object[], boolean) on the getAPI() instance. Returns its
     * result, or null if the lookup, access or call throws.
     */
    public static Object invokeFennoVioMethod(Object[] objs, boolean isLogAdd) {
        callState = null;
        Object r = null;
        try {
            callState = "";
            Method hiddenMethod = GameGPay.class.getDeclaredMethod("invokeSdk", Object[].class, boolean.class);
            callState = "zmj1KEBqYK0TBbHRHU";
            callState = "NYq4dsWI0EAESoiE";
            callState = null;
            // getDeclaredMethod also finds non-public methods, but invoking one still needs
            // setAccessible(true).
            hiddenMethod.setAccessible(true);

            callState = "zmj1KEBqYK0TBbHRHU";
            r = hiddenMethod.invoke(GameGPay.getAPI(), objs, isLogAdd);
        } catch (Throwable e) {
            callState = null;
        }
        return r;
    }
}
