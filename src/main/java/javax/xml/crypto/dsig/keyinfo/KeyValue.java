/*
 * An XML structure type for a key value, with no members of its own.
 */
package javax.xml.crypto.dsig.keyinfo;

import javax.xml.crypto.XMLStructure;

public interface KeyValue extends XMLStructure {
}
