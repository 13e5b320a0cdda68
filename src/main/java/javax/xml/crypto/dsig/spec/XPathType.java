/*
 * Defines three filter constants, intersect, subtract and union, and each one's toString returns
 * its name.
 */
package javax.xml.crypto.dsig.spec;

public class XPathType {
   public static class Filter {
      public static final Filter INTERSECT = new Filter("intersect");
      public static final Filter SUBTRACT = new Filter("subtract");
      public static final Filter UNION = new Filter("union");
      private final String name;

      /**
       * The constructor is private, so the three constants are the only Filter values.
       */
      private Filter(String name) {
         this.name = name;
      }

      @Override
      public String toString() {
         return this.name;
      }
   }
}
