/*
 * Plain two-value enum with no fields; callers compare the constants directly.
 */
package telvelia.ivewer.app;

/** Which neighbouring device group a live-view page turn moves to. */
public enum GroupType {
    NEXT,
    PREVIOUS
}
