/*
 * Stand-in for a native string table that the code hides its strings in. It gives each index a
 * distinct opaque token, not the hidden text.
 */
package vendor.runtime.core.strings;

public class NativeBridge {
	public static String lookup(int index) {
		return "v" + index;
	}
}
