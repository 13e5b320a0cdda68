/*
 * Wraps the JDK's built-in SAX factory, switches namespace processing on at construction, and
 * forwards every setting and every parser request to it, so parsers handed out from here fill in
 * localName the way Android's do.
 */
package com.telvelia.testing;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The test host's SAX parser factory (javax.xml.parsers.SAXParserFactory in surefire's system
 * properties). Robolectric leaves javax.* to the JDK, whose default factory does not process
 * namespaces; Android's does unless told otherwise, so the app's handlers, which read localName,
 * get the element names there. This factory gives the JDK's parser Android's default.
 */
public class AndroidSAXParserFactory extends SAXParserFactory {

    /**
     * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property, so building the
     * delegate cannot loop back into this class.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public AndroidSAXParserFactory() {
        factory.setNamespaceAware(true);
    }

    /**
     * Each parser is built by the delegate with its settings at that moment, including any later
     * changes.
     */
    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    /**
     * Callers can still turn awareness off; the change goes straight to the delegate.
     */
    @Override
    public void setNamespaceAware(boolean awareness) {
        factory.setNamespaceAware(awareness);
    }

    @Override
    public boolean isNamespaceAware() {
        return factory.isNamespaceAware();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
