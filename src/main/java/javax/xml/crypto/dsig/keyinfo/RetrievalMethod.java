/*
 * An XML structure that also carries a URI reference, for a retrieval method.
 */
package javax.xml.crypto.dsig.keyinfo;

import javax.xml.crypto.URIReference;
import javax.xml.crypto.XMLStructure;

public interface RetrievalMethod extends URIReference, XMLStructure {
}
