/*
 * Abstract factory base whose only member is a protected no-argument constructor.
 */
package javax.xml.crypto.dsig;

public abstract class XMLSignatureFactory {
    protected XMLSignatureFactory() { }
}
