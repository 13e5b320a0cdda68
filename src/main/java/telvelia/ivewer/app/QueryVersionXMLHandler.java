/*
 * Handles the GetServerInfo reply for QueryServerInfoTask: it records the Version and CapArray
 * text and writes port numbers straight into the DeviceInfo it was given. Port updates are skipped
 * for any UID containing "@". text keeps only the first characters chunk after each start tag.
 */
package telvelia.ivewer.app;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryVersionXMLHandler extends DefaultHandler {
	private DeviceInfo device;
	private Boolean inElement = false;
	private String text = null;
	public String version = "";
	public String capArray;
	int httpsMode;

	public QueryVersionXMLHandler(DeviceInfo device, int httpsMode) {
		super();
		this.device = device;
		this.httpsMode = httpsMode;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			text = new String(ch, start, length);
			inElement = false;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		inElement = false;

		if (localName.equalsIgnoreCase("Version")) {
			version = text;
			Log.i("Demon", localName + " " + version);
		}
		
		// CMSPort and HTTPPort both write device.Port, so whichever element closes later in the
		// document wins.
		if (localName.equalsIgnoreCase("CMSPort") && !device.UID.contains("@")) {
			if (device.bUseHTTPS) {
				device.Port = Integer.valueOf(text);
				Log.i("Jay", localName + " " + text);	
			}		
		}		
		
		if (localName.equalsIgnoreCase("HTTPPort") && !device.UID.contains("@")) {
			if (device.bUseHTTPS) {
				// A ServerModel containing ND or NR keeps its current Port when the reported
				// HTTPPort is 80 or 8080. Any other reported value replaces Port.
				if (device.ServerModel!=null && !device.ServerModel.isEmpty() && (device.ServerModel.toUpperCase().contains("ND") 
						|| device.ServerModel.toUpperCase().contains("NR")) && (Integer.valueOf(text)==80 || Integer.valueOf(text)==8080)) {
					//do nothing
				} else {
					device.Port = Integer.valueOf(text);	
				}
				Log.i("Jay", localName + " " + text);	
			}		
		}
		
		if (localName.equalsIgnoreCase("HTTPSPort") && !device.UID.contains("@")) {
			// HTTPSPort is taken for plain-HTTP devices, or for HTTPS devices when httpsMode is 0.
			if (!device.bUseHTTPS || httpsMode==0) {
				device.HTTPSPort = Integer.valueOf(text);
				Log.i("Jay", localName + " " + text);	
			}			
		}
		
		if (localName.equalsIgnoreCase("CapArray")) {
			capArray = text;
			Log.i("Jay", localName + " " + capArray);	
		}
			
								
		// Cleared so an empty element does not reuse the previous element's text.
		text = "";
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		inElement = true;
	}
}
