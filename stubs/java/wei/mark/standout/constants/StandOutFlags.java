package wei.mark.standout.constants;

/**
 * Stand-in for StandOut's window flags (wei.mark.standout.constants), see StandOutWindow: the one
 * flag the app sets. The stand-in keeps the flags with the window and moves no window.
 */
public class StandOutFlags {
    /** The window can be moved by dragging its body. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 5;
}
