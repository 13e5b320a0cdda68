/*
 * Pulls the text of the TZ element out of a time zone XML reply. For the sample above, getTimezone
 * returns UTC+8:00, and it stays "" when no TZ element appears.
 */
package telvelia.ivewer.app;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
//<TimeZone>
//<Country>Taiwan</Country>
//<Timezone>Asia/Taipei</Timezone>
//<TZ>UTC+8:00</TZ>
//</TimeZone>

public class QryServerTimezoneXMLHandler extends DefaultHandler{
	private boolean inTimezone = false;
	private String timezone = "";
	
	public String getTimezone() {
		return timezone;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call overwrites the value, so text delivered in several chunks keeps only the last
		// chunk.
		if (inTimezone) {
			timezone = new String(ch, start, length);
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if ("TZ".equals(localName)) {
			inTimezone = false;
		}

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if ("TZ".equals(localName)) {
			inTimezone = true;
		}

	}

}
