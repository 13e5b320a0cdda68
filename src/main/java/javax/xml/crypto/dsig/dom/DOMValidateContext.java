/*
 * Validation context that joins a DOM crypto context with the validating-context interface.
 */
package javax.xml.crypto.dsig.dom;

import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.XMLValidateContext;

public class DOMValidateContext extends DOMCryptoContext implements XMLValidateContext {
}
