/*
 * Captures the text of a Code element only while inside UranusRes and exposes it as code. code
 * stays an empty string when no such element appears.
 */
package telvelia.ivewer.app;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ServeUranusResXMLHandler extends DefaultHandler {
	private Boolean inUranusRes = false;
	private Boolean inElement = false;
	private String text = null;
	public String code = "";

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (inElement) {
			text = new String(ch, start, length);
			inElement = false;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		inElement = false;
		// A Code element outside UranusRes is ignored. Closing UranusRes stops capture for any
		// later Code.
		if (localName.equalsIgnoreCase("Code") && inUranusRes) {
			code = text;
		} else if (localName.equalsIgnoreCase("UranusRes")) {
			inUranusRes = false;
		}

		// Cleared so an element with no characters cannot pass on stale text.
		text = "";
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		inElement = true;
		if (localName.equalsIgnoreCase("UranusRes")) {
			inUranusRes = true;
		}
	}
}
