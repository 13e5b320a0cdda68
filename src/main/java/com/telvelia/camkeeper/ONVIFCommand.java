package com.telvelia.camkeeper;

/**
 * One ONVIF request for composeONVIFBody and parseONVIFResult: 1 gets the date and time, 2 finds
 * recording events between searchStart and searchEnd (seconds since 1970, UTC), 3 gets the
 * results of searchToken; parseONVIFResult sets searchState to 1 while the device still searches.
 */
public class ONVIFCommand {
	public int command;
	// false when the time zone the device reports is a Java time zone id, not a POSIX TZ string
	public boolean posixTimezone = true;
	public String timezone;
	public int dst;
	public long searchStart;
	public long searchEnd;
	public String searchToken;
	public int searchState;
}
