/*
 * Shows the newest of a small list of Metadata entries that are parsed from JSON off the UI
 * thread. loadData starts a parse thread and also schedules a check 300 ms later. If that check
 * finds the list size unchanged because no entry was added, it empties the list, so the view goes
 * blank. onDraw clips to a rectangle from ProjectModel and hands the newest entry the density and
 * the six show flags.
 */
package com.telvelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.telvelia.app.ProjectModel;
import com.telvelia.view.model.Metadata;

import java.util.ArrayList;
import java.util.List;

public class TrackView extends View {
    private Gson gson = new Gson();
    private List<Metadata> metadataList = new ArrayList<Metadata>();
    /**
     * The list size captured by the latest loadData call; clearHandler compares against it to see
     * whether a parse added an entry.
     */
    private int baseSize = 0;
    /**
     * Display density truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2.
     */
    private int density = 1;

    //view state
    private boolean showHours = true;
    private boolean showMinutes = true;
    private boolean showLabels = true;
    private boolean showMarkers = true;
    private boolean showGrid = true;
    private boolean showTrack = true;

    /**
     * Bound to the looper of the thread that builds the view. It clears only when the list was
     * non-empty before loadData and has not grown since. For example, with 2 entries and a payload
     * whose type is not 1, the size is still 2 after 300 ms, so the list is emptied.
     */
    Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (metadataList) {
                if (baseSize > 0 && baseSize == metadataList.size()) {
                    metadataList.clear();
                    invalidate();
                }
            }
        }
    };

    public TrackView(Context context) {
        super(context);
        density = (int) getResources().getDisplayMetrics().density;
    }

    public void loadData(int flag, String json) {
        baseSize = metadataList.size();
        // Drops any pending check from an earlier call, so only the newest loadData is judged.
        clearHandler.removeMessages(0);
        clearHandler.sendEmptyMessageDelayed(0, 300);
        // Parsing runs off the UI thread; the parse thread and onDraw lock metadataList while they
        // use it.
        new Thread(new ParseDataRunnable(flag, json)).start();
    }

    /**
     * Only type 1 is parsed; other types add nothing, so the pending clear check will fire.
     */
    class ParseDataRunnable implements Runnable {
        int type;
        String data;

        ParseDataRunnable(int type, String data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public void run() {
            if (type == 1) {
                Metadata metadata = gson.fromJson(data, Metadata.class);
                if (metadata != null && metadata.available()) {
                    synchronized (metadataList) {
                        // Keeps the list at three entries or fewer: when it holds three, it is
                        // emptied before the fourth is added, so it holds one.
                        if (metadataList.size() > 2) {
                            metadataList.clear();
                        }
                        metadataList.add(metadata);
                    }
                    // invalidate must run on the UI thread, so the redraw is posted rather than
                    // called from this worker.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            }
        }
    }

    /**
     * Empties the list without asking for a redraw.
     */
    public void clear() {
        metadataList.clear();
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }

    public void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
    }

    public void setShowHours(boolean showHours) {
        this.showHours = showHours;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setShowMinutes(boolean showMinutes) {
        this.showMinutes = showMinutes;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float[] rect = ProjectModel.getInstance().getViewRect();
        // rect is read as left, top, width and height, so the clip's right and bottom edges are
        // left plus width and top plus height.
        canvas.clipRect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
        synchronized (metadataList) {
            int size = metadataList.size();
            if (size > 0) {
                // Only the last-added entry is drawn; earlier entries remain only until the cap or
                // a clear removes them.
                metadataList.get(size - 1).draw(canvas, density, showHours, showMinutes, showLabels, showMarkers, showGrid, showTrack);
            }
        }
    }
}
