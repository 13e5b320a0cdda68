/*
 * Caches the token in a static field. getToken never waits: calls made before the success listener
 * runs return the empty string, and later calls return the stored value.
 */
package telvelia.mvaas.app;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The push token the portal is given at login and logout. The first call asks Firebase for it;
 * until Firebase answers (or when no Firebase app is configured) the token is empty, which the
 * portal takes as "no push".
 */
public class FirebaseUtils {
    private static String token = "";

    public static String getToken() {
        // Each call made while the token is empty starts another Firebase request; for example,
        // three quick calls start three requests.
        if (token.isEmpty()) {
            try {
                // A null result is stored as empty, so callers never get null and the next call
                // asks again.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(result -> token = result == null ? "" : result);
            } catch (IllegalStateException e) {
                // FirebaseApp is not initialized: this build has no push configuration
            }
        }
        return token;
    }
}
