/*
 * Signature structure type that nests a SignatureValue type, which is also an XML structure.
 */
package javax.xml.crypto.dsig;

import javax.xml.crypto.XMLStructure;

public interface XMLSignature extends XMLStructure {
   public interface SignatureValue extends XMLStructure {
   }
}
