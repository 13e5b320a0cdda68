/*
 * Collects names from a node tree in XML, keyed by the last two path segments of each name. A name
 * is kept only inside a Node with exactly one attribute and a CameraControl attribute of "true".
 * startElement sets the per-node flags and characters grabs the element text. endElement records a
 * Name when both flags hold and clears the flags when a Node closes.
 */
package telvelia.ivewer.app;

import android.util.Log;

import com.telvelia.util.TelveliaUtil;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LogicalTreeViewXMLHandler extends DefaultHandler{
	private Boolean textPending = false;
	private String text = null;
	private String lastName = "";
	/**
	 * Stays null until the first Node start tag, so getNames returns null for input that has no
	 * Node.
	 */
	private HashMap<String, Integer> names = null;
	private boolean isOwnNode = false;
	private boolean cameraControl = false;

	public LogicalTreeViewXMLHandler() {
		super();
		this.names = null;
	}

	public HashMap<String, Integer> getNames() {
		return names;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Only the first chunk after a start tag is kept; later chunks of the same element are
		// ignored.
		if (this.textPending) {
			this.text = new String(ch, start, length);
			this.textPending = false;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		textPending = false;
		
		if (localName.equalsIgnoreCase("Node")) {
			isOwnNode = false;	
		}

		if (localName.equalsIgnoreCase("Name") && isOwnNode && cameraControl) {	
			lastName = text;
			Log.i("riley", lastName);
			String key = TelveliaUtil.lastTwoPathSegments(lastName);
			// Every key maps to 1, so a duplicate name just overwrites the earlier entry.
			names.put(key, 1);
		}
		
		if (localName.equalsIgnoreCase("Node"))
			cameraControl = false;
		
		text = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		textPending = true;
		
		if (localName.equals("Node")) {
			if (names == null) {
				names = new HashMap<String, Integer>();
			}
			
			// A Node with exactly one attribute enables collection, and the flag lasts until the
			// next Node end tag.
			if (atts.getLength() == 1) {
				isOwnNode = true;
			}
			
			String cc = atts.getValue("CameraControl");

			// Without the attribute, the flag keeps whatever value it already had.
			if(cc != null)
				cameraControl = Boolean.valueOf(cc);
			
		}
		
	}
}
