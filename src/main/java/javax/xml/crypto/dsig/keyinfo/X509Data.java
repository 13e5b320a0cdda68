/*
 * An XML structure type for X.509 data, with no members of its own.
 */
package javax.xml.crypto.dsig.keyinfo;

import javax.xml.crypto.XMLStructure;

public interface X509Data extends XMLStructure {
}
