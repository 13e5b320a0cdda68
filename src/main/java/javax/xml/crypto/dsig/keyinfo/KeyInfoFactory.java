/*
 * During class initialisation, resolves a reflective handle to a getImpl method that takes two
 * Strings and a Provider and is declared on a helper class loaded by name. The static block builds
 * the parameter type array from cached class objects, loads the helper class, and then looks the
 * method up inside a privileged action and makes it accessible. If the helper declares no such
 * method, the handle stays null.
 */
package javax.xml.crypto.dsig.keyinfo;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public abstract class KeyInfoFactory {
    /**
     * Cached class objects, filled the first time the static block needs them.
     */
    static Class stringClass;
    static Class providerClass;
   private static final Class[] implParamTypes;
   private static Class dsigSecurityClass;
   private static Method getImpl;

   protected KeyInfoFactory() {
   }

   static Class[] getImplParamTypes() {
      return implParamTypes;
   }

   static Class getDsigSecurityClass() {
      return dsigSecurityClass;
   }

   /**
    * Wraps ClassNotFoundException in a NoClassDefFoundError with the original as its cause, so
    * callers need no handling for the checked exception.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }

   static {
      // parameter types of getImpl(String, String, Provider)
      Class[] params = new Class[3];
      Class first;
      // Loads String only when the cache is empty; slot 1 then reuses the same cached object.
      if((first = stringClass) == null) {
         first = stringClass = loadClass("java.lang.String");
      }

      params[0] = first;
      Class second;
      if((second = stringClass) == null) {
         second = stringClass = loadClass("java.lang.String");
      }

      params[1] = second;
      Class third;
      if((third = providerClass) == null) {
         third = providerClass = loadClass("java.security.Provider");
      }

      params[2] = third;
      implParamTypes = params;

      try {
         cS_load();
      } catch (ClassNotFoundException e) {
         // the class is optional; the field stays null when it is absent
         ;
      }

      // Runs with this class's own permissions; setAccessible lets a non-public method be called
      // through reflection.
      getImpl = (Method)AccessController.doPrivileged(new PrivilegedAction() {
         @Override
         public Object run() {
            Method method = null;

            try {
               if((method = KeyInfoFactory.getDsigSecurityClass().getDeclaredMethod("getImpl", KeyInfoFactory.getImplParamTypes())) != null) {
                  method.setAccessible(true);
               }
            } catch (NoSuchMethodException e) {
               ;
            }

            return method;
         }
      });
   }

   private static void cS_load() throws ClassNotFoundException {
      dsigSecurityClass = Class.forName("javax.xml.crypto.dsig.XMLDSigSecurity");
   }
}
