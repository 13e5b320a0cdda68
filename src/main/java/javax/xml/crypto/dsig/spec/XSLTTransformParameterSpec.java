/*
 * Transform parameter spec for XSLT; it declares no members.
 */
package javax.xml.crypto.dsig.spec;

public final class XSLTTransformParameterSpec implements TransformParameterSpec {
}
