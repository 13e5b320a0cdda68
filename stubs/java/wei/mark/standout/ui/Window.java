package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for StandOut's Window (wei.mark.standout.ui), see StandOutWindow: the frame that holds
 * a floating window's body, with its id and flags.
 */
public class Window extends FrameLayout {
    public final int id, flags;

    public Window(Context context, int id, int flags) {
        super(context);
        this.id = id;
        this.flags = flags;
    }
}
