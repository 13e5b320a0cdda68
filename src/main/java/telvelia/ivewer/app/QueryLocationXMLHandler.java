/*
 * Builds a map from each Alias text to the most recent Name text before it. For example, Name A
 * followed by Alias x and Alias y gives x→A and y→A. A repeated alias keeps the last name, and an
 * alias before any Name maps to "".
 */
package telvelia.ivewer.app;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryLocationXMLHandler extends DefaultHandler{
	private Boolean inText = false;
	private String text = null;
	private String lastName = "";
	private HashMap<String, String> aliases = null;

	public QueryLocationXMLHandler() {
		super();
		this.aliases = new HashMap<String, String>();
	}

	public HashMap<String, String> getAliases() {
		return aliases;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only the first chunk after a start tag is kept, because the flag is cleared at once.
		if (this.inText) {
			this.text = new String(ch, start, length);
			this.inText = false;
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		inText = false;
		if (localName.equalsIgnoreCase("Name")) {
			this.lastName = text;
		} else if (localName.equalsIgnoreCase("Alias")) {
			aliases.put(text, lastName);
		}

		text = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		inText = true;
	}
}
