/*
 * Stand-in for the ad SDK: keeps the options it is given and shows no ads.
 */
package com.mobi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Sdk {
	/** The options of the last init, null before it. */
	public Map<String, Object> options;

	public Map<String, Object> getSdkMap(String appId, String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, Object> options, Context context) {
		this.options = options;
	}
}
