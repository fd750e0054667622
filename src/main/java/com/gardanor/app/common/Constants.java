/*
 * Holds app-wide fixed values: service and page addresses, social links, an e-mail pattern,
 * preference names, a date format, push settings and the analytics ID that BaseActivity gives its
 * tracker. All members are public static final, read without an instance.
 */
package com.gardanor.app.common;

public final class Constants
{
	public static final String WCFServiceURL = "https://mobile.insurer.example/WindowsPhone/WindowsPhoneService.svc/basicandroid";
	public static final String PrivacyURL = "http://www.insurer.example/Welcome/Home/footer/MainPrivacyAndSecurity.aspx?WebVersion=yes";
	public static final String TermsofUseURL = "http://www.insurer.example/Welcome/Home/footer/use_terms.aspx?WebVersion=yes";
	public static final String QuickQuoteAjaxURL = "https://mobile.insurer.example/IPhoneWebUI/QuickQuote/RequestXml.aspx";
	public static final String IDCardURL = "https://mobile.insurer.example/IPhoneWebUI/DocUI/WP7InsuranceCard.aspx?is_wp7=true";
	public static final String CoveragesURL = "https://mobile.insurer.example/IPhoneWebUI/DocUI/WP7DecPageCoverages.aspx?is_wp7=1";
	public static final String TwitterURL = "http://m.twitter.com/exampleinsurer";
	public static final String FacebookURL = "http://m.facebook.com/exampleinsurer";
	public static final String YouTubeURL = "http://m.youtube.com/exampleinsurer";
	public static final String FlickerURL = "http://m.flickr.com/#/photos/exampleinsurer/";
	
	/**
	 * Accepts a local part starting and ending with a letter or digit, then @, one or more domain
	 * labels each ending in a dot, and a final part of 2 to 9 letters.
	 */
	public static final String emailRegExp = "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";
	
	public static final String SecurityPreferences = "SecurityPreference";
	public static final String UserPreferences = "UserPreference";
	/**
	 * Day-month-year with a four-digit year, unlike the MM/dd/yy pattern YourClaims builds itself.
	 */
	public static final String DateFormat = "dd-MM-yyyy";
	
	/*
	 * Notification Constants
	 */
	public static final String PushNotificationSenderId = "mobiledevelopment@insurer.example";
	public static final int PushNotificationServiceType = 3;
	
	
	/*
	 * Analytics Constants
	 */
	public static final String GoogleAnalyticsAccountId = "UA-00000000-0";


}
