/*
 * Looks up localized text in resource bundles, by default the applet bundle, and optionally fills
 * in message arguments. Before each lookup the requested locale is checked against a bundle of
 * supported locales. When that bundle lists neither the language nor the full locale, English is
 * used instead. A missing bundle or key yields null rather than an exception.
 */
package com.quasavio.kanaha.webui.applet.resources;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AppletBundles {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
		+ "5724-F75\n"
		+ "(C) Copyright Examplesoft Inc.  2003, 2004\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String APPLETS = "com.quasavio.kanaha.webui.applet.resources.Applets";
	public static final String APPLET_LOCALES = "com.quasavio.kanaha.webui.applet.resources.Locales";
	
	private static Map bundles = new HashMap();
	
	public static String getString(Locale l, String key) {
		return getString(APPLETS, l, key, null);
	}

	public static String getString(Locale l, String key, String[] parms) {
		return getString(APPLETS, l, key, parms);
	}

	public static String getString(String bundleName, Locale l, String key, String[] parms) {
		String value = null;
		ResourceBundle locales = null;
		ResourceBundle b = null;

		try {
			locales = ResourceBundle.getBundle(APPLET_LOCALES);
		} catch (Exception e) {
			// no list of supported locales: keep the requested locale
		}
		if (locales != null) {
			boolean languageNotSupported = false;
			boolean countryNotSupported = false;
			try {
				// Keys are probed in lowercase: for Locale fr_CA this tries "fr", then "fr_ca",
				// and only when both are absent is the locale replaced by English.
				locales.getString(l.getLanguage().toLowerCase());
			} catch (MissingResourceException e) {
				languageNotSupported = true;
			}
			try {
				locales.getString(l.toString().toLowerCase());
			} catch (MissingResourceException e) {
				countryNotSupported = true;
			}
			if (languageNotSupported && countryNotSupported) {
				l = Locale.ENGLISH;
			}
		}
		try {
			b = ResourceBundle.getBundle(bundleName, l);
			value = b.getString(key);
		} catch (Exception e) {
			// missing bundle or key: the result stays null
		}
		if (value != null && parms != null) {
			// Formatting runs only when arguments are given, so text fetched through the
			// two-argument overload keeps its braces and quotes as written.
			return new MessageFormat(value).format(parms);
		}
		return value;
	}
}
