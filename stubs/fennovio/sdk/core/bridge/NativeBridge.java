/*
 * Stand-in for the pay SDK's native string table that the code hides its strings in. It gives
 * each index a distinct opaque token, not the hidden text.
 */
package fennovio.sdk.core.bridge;

public class NativeBridge {
    public static String hlib(int index) {
        return "h" + index;
    }
}
