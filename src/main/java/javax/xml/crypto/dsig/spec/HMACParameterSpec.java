/*
 * Signature-method parameter spec for HMAC; it declares no members.
 */
package javax.xml.crypto.dsig.spec;

public final class HMACParameterSpec implements SignatureMethodParameterSpec {
}
