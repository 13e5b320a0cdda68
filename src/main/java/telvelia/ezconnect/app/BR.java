package telvelia.ezconnect.app;

/**
 * Declares no members of its own.
 */
public class BR {
}
