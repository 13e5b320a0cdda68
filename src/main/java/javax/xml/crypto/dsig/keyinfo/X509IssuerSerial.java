/*
 * An XML structure type for an X.509 issuer and serial pair.
 */
package javax.xml.crypto.dsig.keyinfo;

import javax.xml.crypto.XMLStructure;

public interface X509IssuerSerial extends XMLStructure {
}
