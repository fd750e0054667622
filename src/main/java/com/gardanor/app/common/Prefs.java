/*
 * Opens the app's private shared-preferences file, always under one fixed name.
 */
package com.gardanor.app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs
{
	public static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences("CTP_PREFS", Context.MODE_PRIVATE);
	}

}
