/*
 * An XML structure type for an object element, with no members of its own.
 */
package javax.xml.crypto.dsig;

import javax.xml.crypto.XMLStructure;

public interface XMLObject extends XMLStructure {
}
