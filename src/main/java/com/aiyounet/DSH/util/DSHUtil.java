/*
 * Keeps the Context passed to init in a public static field, null until init runs.
 */
package com.aiyounet.DSH.util;

import android.content.Context;

public class DSHUtil {

	public static Context context = null;

	public static void init(Context context) {
		DSHUtil.context = context;
	}
}
