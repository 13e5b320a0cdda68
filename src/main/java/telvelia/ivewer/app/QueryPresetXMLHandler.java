/*
 * Gathers the text of every Pos element, matched case-insensitively, from a SAX stream into a list
 * of position strings. Any start tag arms expectingText, and only the first character chunk after
 * it is kept. Every end tag resets the pending text, so text outside a Pos element is dropped.
 */
package telvelia.ivewer.app;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryPresetXMLHandler extends DefaultHandler
{	
	private Boolean   expectingText = false;
	private String    posText = null;
    private Vector<String> positions = new Vector<String>();
	
	// ===========================================================
	// Methods
	// ===========================================================
	public String[] getPositions()
	{
        // Returns null rather than an empty array when no Pos element had text.
        if(this.positions.size() > 0)
            return (String[]) this.positions.toArray(new String[this.positions.size()]);
        else
            return null;
	}


	// ===========================================================
	// SAX
	// ===========================================================
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if (expectingText)
		{
			// Only the first chunk is kept, so Pos text delivered in several chunks is cut to its
			// first piece.
			posText = new String(ch, start, length);
			expectingText = false;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		expectingText = false;
		if (localName.equalsIgnoreCase("Pos"))
		{
			if (posText != null && !posText.isEmpty())
				positions.add(posText);
		}
        // Cleared after every end tag so a later Pos element cannot reuse earlier text.
        posText = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		expectingText = true;
	}
}
