/*
 * Immutable value. Only code in this package can create one, because the constructor is
 * package-private.
 */
package telvelia.mvaas.app;

/** A cloud camera's open session: how it is reached ("RELAY" when relayed, else "P2P"). */
public class CameraSession {
    public final String connectionType;

    CameraSession(String connectionType) {
        this.connectionType = connectionType;
    }
}
