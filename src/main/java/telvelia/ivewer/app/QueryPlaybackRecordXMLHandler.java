/*
 * Collects recording intervals from a SAX stream into a flat string and reads the reply's Flags
 * value. Inside each StaTm element, every StartTm and EndTm gets a "DST<DLSaving>S" or
 * "DST<DLSaving>E" marker followed by its trimmed text. A missing DLSaving attribute counts as 0.
 * For example, StartTm DLSaving="1" with text X followed by EndTm with text Y yields
 * "DST1SXDST0EY".
 */
package telvelia.ivewer.app;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryPlaybackRecordXMLHandler extends DefaultHandler
{
	private boolean   inStaTm = false, inFlags = false;
	private String    text = "";
	private int       flags = 1;
	private StringBuilder   result = new StringBuilder();
	
	public int getFlags() { return this.flags; }
	public String getResult() { return this.result.toString(); }

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text can arrive in several chunks, each trimmed and appended until the matching end tag
		// flushes it.
		if (this.inStaTm) 
			this.text += new String(ch, start, length ).trim();
		else if (this.inFlags)
		{
			// If the text is split into chunks, the last chunk parsed wins. A non-numeric chunk
			// leaves the previous value, which starts at 1.
			try { this.flags = Integer.parseInt(new String(ch, start, length ).trim()); }
			catch (NumberFormatException e) { android.util.Log.e("scott", e.toString()); }
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// While inside StaTm, a Flags end tag is not recognised, so Flags is only tracked outside
		// StaTm.
		if (inStaTm)
		{
			if ("StaTm".equals(localName))
				this.inStaTm = false;
			else if ("StartTm".equals(localName) || "EndTm".equals(localName))
			{
				this.result.append(this.text);
				this.text = "";
			}
		}
		else if ("Flags".equals(localName))
			this.inFlags = false;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if ("StaTm".equals(localName))
			this.inStaTm = true;
		else if (this.inStaTm)
		{
			Object value;
			if ("StartTm".equals(localName))
			{
				value = atts.getValue("DLSaving");
				if (value == null) value = 0;
				this.result.append("DST" + value + "S"); 
			}
			else if ("EndTm".equals(localName))
			{
				value = atts.getValue("DLSaving");
				if (value == null) value = 0;
				this.result.append("DST" + value + "E"); 
			}
		}
		else if ("Flags".equals(localName))
			this.inFlags = true;
	}
}
