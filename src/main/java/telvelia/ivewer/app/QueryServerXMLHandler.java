/*
 * Pulls a server name, a model, a DO count and an error flag out of an XML reply using SAX. A
 * stack of open element names lets endElement check which element encloses a RefName. text holds
 * only the first characters chunk of each element, because inElement is cleared after one read.
 * Results sit in public fields and are read after parsing ends.
 */
package telvelia.ivewer.app;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryServerXMLHandler extends DefaultHandler {
	private Stack<String> elementStack = new Stack<String>();
	private Boolean inElement = false;
	private Boolean inCpu = false;
	private String text = null;
	public String serverName = "";
	public String model = "";
	public int doNum = 0;
	private boolean defaultServer = false;
	public Boolean hasError = false;

	// true when the current element is elemntName directly inside preElemntName
	protected boolean isInPath(String elemntName, String preElemntName) {
		boolean result = false;
		// Pop then peek requires at least two names on the stack. The popped name is pushed back,
		// so the stack is left unchanged.
		String currentElemntName = elementStack.pop();
		if (currentElemntName.equalsIgnoreCase(elemntName)
				&& elementStack.peek().equalsIgnoreCase(preElemntName)) {
			result = true;
		}
		elementStack.push(currentElemntName);
		return result;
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
		if (localName.equalsIgnoreCase("RefName")) {
			// Only a RefName outside DO and DI names the server. For example, "s_Main" gives
			// "Main". Anything else, including exactly "s_", gives "Server" and sets
			// defaultServer.
			if (!isInPath("RefName", "DO") && !isInPath("RefName", "DI")) {
				if (2 < text.length() && text.substring(0, 2).equalsIgnoreCase("s_")) {
					serverName = text.substring(2);
				} else {
					serverName = "Server";
					defaultServer = true;
				}
			}
		} else if (localName.equalsIgnoreCase("Model")) {
			// Model text inside CPU is ignored, and so is any Model after a default server name
			// has been chosen.
			if (!inCpu && !defaultServer)
				model = text;
		} else if (localName.equalsIgnoreCase("CPU")) {
			inCpu = false;
		} else if (localName.equalsIgnoreCase("Code")) {
			if (text.equals("80260006")) {
				hasError = true;
			}
		} else if (localName.equalsIgnoreCase("DONum")) {
			try {
				doNum = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Resetting text stops an element with no characters from reusing the previous element's
		// text. The pop matches the push in startElement.
		text = "";
		elementStack.pop();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		inElement = true;
		if (localName.equalsIgnoreCase("CPU"))
			inCpu = true;
		
		elementStack.push(localName);
	}
}
