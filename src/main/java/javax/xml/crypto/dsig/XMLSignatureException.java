/*
 * An exception that keeps its own cause field, which getCause returns. Each of the three
 * printStackTrace overloads prints the cause's trace to the same stream or writer directly after
 * its own trace.
 */
package javax.xml.crypto.dsig;

import java.io.PrintStream;
import java.io.PrintWriter;

public class XMLSignatureException extends Exception {
   private static final long serialVersionUID = -3438102491013869995L;
   /**
    * Kept apart from the cause held by Throwable; getCause and each printStackTrace overload read
    * only this field, and a null value adds no second trace.
    */
   private Throwable cause;

   @Override
   public Throwable getCause() {
      return this.cause;
   }

   @Override
   public void printStackTrace() {
      super.printStackTrace();
      if (this.cause != null) {
         this.cause.printStackTrace();
      }

   }

   @Override
   public void printStackTrace(PrintStream stream) {
      super.printStackTrace(stream);
      if (this.cause != null) {
         this.cause.printStackTrace(stream);
      }

   }

   @Override
   public void printStackTrace(PrintWriter writer) {
      super.printStackTrace(writer);
      if (this.cause != null) {
         this.cause.printStackTrace(writer);
      }

   }
}
