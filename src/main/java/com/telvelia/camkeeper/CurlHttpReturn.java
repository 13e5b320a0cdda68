package com.telvelia.camkeeper;

/**
 * What httpGet, httpPost and httpPut return: the HTTP status (0 when no response came), the
 * response header lines, the body when content was asked for, and the transfer error if any.
 */
public class CurlHttpReturn {
	public int statusCode;
	public String header;
	public String content;
	public String error;
}
