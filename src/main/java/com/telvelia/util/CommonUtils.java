package com.telvelia.util;

/** TelveliaUtil's helpers under the name its callers use. */
public class CommonUtils extends TelveliaUtil {

    public static boolean isValidEmail(String email) {
        return isEmailAddress(email);
    }
}
