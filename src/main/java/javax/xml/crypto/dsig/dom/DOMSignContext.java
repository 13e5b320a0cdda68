/*
 * Signing context that joins a DOM crypto context with the signing-context interface.
 */
package javax.xml.crypto.dsig.dom;

import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.XMLSignContext;

public class DOMSignContext extends DOMCryptoContext implements XMLSignContext {
}
