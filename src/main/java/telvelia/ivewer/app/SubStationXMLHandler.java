package telvelia.ivewer.app;

import java.util.LinkedList;
import java.util.Queue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the text of each Name element found inside a Topology element into the
 * names queue, in document order.
 */
public class SubStationXMLHandler extends DefaultHandler {

    private Boolean inName = false;
    private Boolean inTopology = false;
    private String text = "";
    public Queue<String> names = new LinkedList<>();

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        /*
        The contents of an element may arrive in several chunks.
        * To receive the whole contents, we have to store the existing contents and then
        * add the new contents. Following logic is used for it
        * */
        if(inName){
            // Text is appended only while inside a Name element; whitespace between other tags is
            // ignored.
            text = text + new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (inTopology)
        {
            /*
             * Depending on the TAG, we will handle the contents.
             * */
            if (localName.equalsIgnoreCase("Name")) {
                // Drops the first three characters and the last one of the collected text; text
                // shorter than four characters throws StringIndexOutOfBoundsException here.
                String strName = text.subSequence(3, text.length() - 1).toString();
                names.add(strName);

                // Reset after each Name so the next Name starts from empty text instead of
                // appending to this one.
                inName = false;
                text = "";
            }
            if (localName.equalsIgnoreCase("Topology")) {

                // the Topology element is closed, stop collecting names
                inTopology = false;
            }
        }
        else {
            // outside a Topology element, discard collected text
            inName = false;
            // Any end tag outside Topology clears state, so text gathered from a Name outside
            // Topology is never queued.
            text = "";
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        /*
        * Logic is pretty simple ->
        * If TAG is "Topology" or "Name", make the respective Boolean flag to true.
        * */
        if (localName.equalsIgnoreCase("Topology")) {
            inTopology = true;
        }
        if (localName.equalsIgnoreCase("Name")) {
            // The flag is set for a Name anywhere, but endElement queues the text only while
            // inTopology is true.
            inName = true;
        }
    }
}
