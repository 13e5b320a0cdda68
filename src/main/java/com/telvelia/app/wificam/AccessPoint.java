/*
 * Holds one Wi-Fi network's SSID, security, password and signal, with helpers that wrap text in
 * double quotes and strip one surrounding pair.
 */
package com.telvelia.app.wificam;

public class AccessPoint {

	public String ssid = "";
	public String security = "None";
	public String password = "";
	public int signal = 0;

	public static String quote(String text) {
		return '"' + text + '"';
	}

	public static String unquote(String text) {
		if (text == null)
			return "";

		int length = text.length();
		if (length > 1 && text.charAt(0) == '"' && text.charAt(length - 1) == '"') {
			text = text.substring(1, length - 1);
		}
		return text;
	}
}
