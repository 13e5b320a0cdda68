/*
 * An XML structure that also carries a URI reference and declares nothing more.
 */
package javax.xml.crypto.dsig;

import javax.xml.crypto.URIReference;
import javax.xml.crypto.XMLStructure;

public interface Reference extends URIReference, XMLStructure {
}
