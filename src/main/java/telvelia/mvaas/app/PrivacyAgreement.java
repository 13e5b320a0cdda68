/*
 * Holds three consent flags for privacy, terms and sharing, all false until set.
 */
package telvelia.mvaas.app;

public class PrivacyAgreement {
    public boolean agreedToPrivacy = false;
    public boolean agreedToTerms = false;
    public boolean agreedToSharing = false;
}
