/*
 * Parameter spec for exclusive canonicalisation; its default constructor starts with the shared,
 * immutable empty inclusive-namespace list.
 */
package javax.xml.crypto.dsig.spec;

import java.util.Collections;
import java.util.List;

public final class ExcC14NParameterSpec implements C14NMethodParameterSpec {
   private List inclusiveNamespaces;

   public ExcC14NParameterSpec() {
      this.inclusiveNamespaces = Collections.EMPTY_LIST;
   }
}
