/*
 * Marks a digest algorithm as an XML structure that names an algorithm.
 */
package javax.xml.crypto.dsig;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.XMLStructure;

public interface DigestMethod extends XMLStructure, AlgorithmMethod {
}
