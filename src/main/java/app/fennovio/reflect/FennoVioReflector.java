package app.fennovio.reflect;

import com.ralbevan.c.GameGPay;

import java.lang.reflect.Method;

/**
 * 反射调用GameGPay中的隐藏方法
 */
public class FennoVioReflector {
    private static String accessToken;

    /**
     * Runs GameGPay's declared method invokeSdk(Object[], boolean) on the getAPI() instance. Returns its
     * result, or null if the lookup, access or call throws.
     */
    public static Object invokeFennoVioMethod(Object[] methodInstance, boolean argv) {
        accessToken = null;
        Object r = null;
        try {
            accessToken = "";
            Class<?> completeCls = GameGPay.class;
            Method hiddenMethod = completeCls.getDeclaredMethod("invokeSdk", Object[].class, boolean.class);
            accessToken = "zmj1KEBqYK0TBbHRHU";
            accessToken = "NYq4dsWI0EAESoiE";
            accessToken = null;
            // getDeclaredMethod also finds non-public methods, but invoking one still needs
            // setAccessible(true).
            hiddenMethod.setAccessible(true);

            accessToken = "zmj1KEBqYK0TBbHRHU";
            r = hiddenMethod.invoke(GameGPay.getAPI(), methodInstance, argv);
        } catch (Throwable e) {
            accessToken = null;
        }
        return r;
    }
}
