package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

/**
 * Stand-in for StandOut's StandOutWindow (wei.mark.standout), a floating-window library no registry
 * serves: a service whose windows float over other apps. The show intent builds window id's body
 * (createAndAttachView) and adds it to the WindowManager with the subclass's size and position
 * (getParams); the close intent removes it, and the service stops when no window is left. No
 * decorations, moving or persistent notification.
 */
public abstract class StandOutWindow extends Service {
    public static final String ACTION_SHOW = "SHOW", ACTION_CLOSE = "CLOSE";
    private final SparseArray<Window> windows = new SparseArray<>();

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** The window's StandOutFlags. */
    public int getFlags(int id) {
        return 0;
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
    }

    public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id);
    }

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getShowIntent(context, cls, id));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = intent == null ? 0 : intent.getIntExtra("id", 0);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (intent != null && ACTION_SHOW.equals(intent.getAction()) && windows.get(id) == null) {
            Window window = new Window(this, id, getFlags(id));
            createAndAttachView(id, window);
            manager.addView(window, getParams(id, window));
            windows.put(id, window);
        } else if (intent != null && ACTION_CLOSE.equals(intent.getAction()) && windows.get(id) != null) {
            manager.removeView(windows.get(id));
            windows.remove(id);
            if (windows.size() == 0)
                stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A window's size and position; Integer.MIN_VALUE for a position lets the window manager place it. */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, TYPE_APPLICATION_OVERLAY, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            if (xpos != Integer.MIN_VALUE)
                x = xpos;
            if (ypos != Integer.MIN_VALUE)
                y = ypos;
        }
    }
}
