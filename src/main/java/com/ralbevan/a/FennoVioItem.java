/*
 * String-to-string map describing a pay item. Its id and price keys are fetched from
 * NativeBridge.lookup by index instead of being written as literals. Getters look up the key and
 * fall back to an empty string when no value is stored, while the setters store an empty string
 * under that key. verify builds on getId to report whether the item has a usable id.
 */
package com.ralbevan.a;

import java.util.HashMap;

import vendor.runtime.core.strings.NativeBridge;

@Api
public class FennoVioItem extends HashMap<String, String> {
	
	private void putValue(String param1, String param2) {
		put(param1, param2);
	}

	// Scratch value written throughout the class and never read.
	private static int state;

	private static void setStateMinus34() {
		state = -34;
	}

	private static void setState38() {
		state = 38;
	}

	/**
	 * Falls back to defaultVal whenever get returns null, which covers both an absent key and a
	 * key mapped to null; for example, getPrice on an empty map returns "".
	 */
	private String getValueOrDefault(String key, String defaultVal) {
		state = 19;
		setState47();
		String value = get(key);
		state = 72;
		if (value == null) {
			setState47();
			setStateMinus35();
			state = -74;
		} else {
			defaultVal = value;
		}
		return defaultVal;
	}

	private static void setState2() {
		state = 2;
	}

	private static void setState78() {
		state = 78;
	}

	private static void setState80() {
		state = 80;
	}

	private static void setState47() {
		state = 47;
	}

	private static void setStateMinus35() {
		state = -35;
	}

	/******* Fields Accessor **********************************************************************/

	// Indexes passed to NativeBridge.lookup to obtain the map keys.
    static final int _KEY_ITEMID = 0;

    static final int _KEY_PRICE = 1;

	/**
	 * Overwrites any existing id with an empty string, after which verify returns false.
	 */
	private void setId() {
		state = -58;
		String key = NativeBridge.lookup(_KEY_ITEMID);
		setStateMinus34();
		state = -45;
		String value = "";
		putValue(key, value);
		setState38();
	}

	/**
	 * The key is resolved again on every call, and the method goes through getValueOrDefault with
	 * "" as the fallback, so the result is never null.
	 */
	public String getId() {
		setState80();
		setState48();
		String key = NativeBridge.lookup(_KEY_ITEMID);
		setState2();
		state = -28;
		return getValueOrDefault(key, "");
	}
	
	private static void setState48() {
		state = 48;
	}

	public String getPrice() {
		setStateMinus35();
		String key = NativeBridge.lookup(_KEY_PRICE);
		state = -27;
		setState2();
		setStateMinus34();
		return getValueOrDefault(key, "");
	}

	/**
	 * Like setId, this stores an empty string, replacing any earlier price.
	 */
	public void setPrice() {
		setState38();
		state = 18;
		String key = NativeBridge.lookup(_KEY_PRICE);
		setState80();
		setState48();
		state = -44;
		setState78();
		String value = "";
		putValue(key, value);
		setState78();
	}

	/** Tells whether the item has a non-empty id. */
	public boolean verify() {
		state = -58;
		String id = getId();
		setStateMinus34();
		// Both an absent id and one cleared by setId reach the false branch through the
		// empty-string comparison.
		if (id == null || "".equals(id)) {
			state = -45;
			return false;
		} else {
			setState38();
			setState80();
			setState48();
			return true;
		}
	}
}
