package com.telvelia.util;

/** TelveliaUtil's helpers under the name its callers use. */
public class ScreenUtil extends TelveliaUtil {
}
