package com.gardanor.app.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks and formats shared by the screens, and the push notification registration.
 */
public final class AppGlobals
{
	/**
	 * True when the device has a connected network.
	 */
	public static boolean ValidateNetwork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean validateEmailAddress(String strEmailAddress)
	{
		return strEmailAddress.matches(Constants.emailRegExp);
	}

	/**
	 * The service's "yyyy-MM-dd'T'HH:mm:ss" text shown in Constants.DateFormat. Text that does not
	 * parse comes back unchanged.
	 */
	public static String GetFormattedDate(String strDate)
	{
		try
		{
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(strDate);
			return new SimpleDateFormat(Constants.DateFormat).format(date);
		}
		catch (ParseException e)
		{
			return strDate;
		}
	}

	/**
	 * The time of day, e.g. "9:00 AM".
	 */
	public static String GetFormattedTime(Date time)
	{
		return new SimpleDateFormat("h:mm a", Locale.US).format(time);
	}

	/**
	 * Ten digits are shown as "(555) 123-4567"; anything else comes back unchanged.
	 */
	public static String FormatPhoneNumber(String strPhone)
	{
		String digits = strPhone.replaceAll("\\D", "");
		if (digits.length() != 10)
		{
			return strPhone;
		}
		return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
	}

	/**
	 * Asks the push service for a registration id. It answers with the REGISTRATION broadcast
	 * that C2DMReceiver handles.
	 */
	public static void RegisterForNotifications(Context context)
	{
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", Constants.PushNotificationSenderId);
		context.startService(registrationIntent);
	}

	public static void UnRegisterForNotifications(Context context)
	{
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.setPackage("com.google.android.gsf");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		context.startService(unregIntent);
	}

	/**
	 * The address with its scheme and host taken from the "gardanor.server" setting when it is
	 * set, e.g. "http://127.0.0.1:8080"; otherwise the address as given.
	 */
	public static String ServerURL(String strURL)
	{
		String strServer = System.getProperty("gardanor.server");
		return strServer == null ? strURL : strURL.replaceFirst("^https?://[^/]+", strServer);
	}
}
