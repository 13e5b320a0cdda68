/*
 * An XML structure type for signed information, with no members of its own.
 */
package javax.xml.crypto.dsig;

import javax.xml.crypto.XMLStructure;

public interface SignedInfo extends XMLStructure {
}
