/*
 * Draws one metadata frame over the video area on a canvas: an optional quarter grid, then each
 * object's box, its track polyline and a text line. Positions are fractions scaled into the
 * rectangle that ProjectModel reports as left, top, width and height. The Paint is reused for
 * every item and is transient, so Gson leaves it out when reading.
 */
package com.telvelia.view.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telvelia.app.ProjectModel;

import java.util.List;

/**
 * One frame of the stream's tracking metadata (custom event 101 of type 1), read by Gson, e.g.
 * {"objects":[{"id":3,"label":"person","box":[0.2,0.3,0.1,0.4],"dwell":3725,"track":[[0.25,0.6],[0.25,0.7]]}]}:
 * box (x, y, width, height) and track points in fractions of the video area, dwell in seconds.
 */
public class Metadata {
    static class TrackedObject {
        int id;
        String label = "";
        float[] box;
        long dwell;
        float[][] track;
    }

    List<TrackedObject> objects;
    /**
     * Because draw changes this Paint's colour and style as it goes, each item sets what it needs
     * before drawing.
     */
    private final transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * draw walks objects without a null check, so this test must pass before drawing.
     */
    public boolean available() {
        return objects != null && !objects.isEmpty();
    }

    /** The grid of the video area in quarters, then each object's box, track and text (label and dwell time). */
    public void draw(Canvas canvas, int density, boolean hours, boolean minutes, boolean labels, boolean markers, boolean grid, boolean track) {
        float[] r = ProjectModel.getInstance().getViewRect();
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        if (grid) {
            paint.setColor(0x60FFFFFF);
            for (int i = 1; i < 4; i++) {
                // Quarter lines are drawn at i = 1 to 3: for a view 1000 wide starting at 0,
                // vertical lines fall at 250, 500 and 750.
                canvas.drawLine(r[0] + r[2] * i / 4, r[1], r[0] + r[2] * i / 4, r[1] + r[3], paint);
                canvas.drawLine(r[0], r[1] + r[3] * i / 4, r[0] + r[2], r[1] + r[3] * i / 4, paint);
            }
        }
        for (TrackedObject o : objects) {
            // An object without a box is skipped entirely, including its track and text.
            if (o.box == null)
                continue;
            // With the view at (0, 0) sized 1000 by 500, box [0.2, 0.3, 0.1, 0.4] gives x = 200
            // and y = 150, and the rectangle runs to (300, 350).
            float x = r[0] + o.box[0] * r[2], y = r[1] + o.box[1] * r[3];
            if (markers) {
                paint.setColor(Color.GREEN);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(x, y, x + o.box[2] * r[2], y + o.box[3] * r[3], paint);
            }
            if (track && o.track != null) {
                paint.setColor(Color.YELLOW);
                // A track with fewer than two points draws nothing. Each segment joins consecutive
                // points scaled like the box.
                for (int i = 1; i < o.track.length; i++)
                    canvas.drawLine(r[0] + o.track[i - 1][0] * r[2], r[1] + o.track[i - 1][1] * r[3],
                            r[0] + o.track[i][0] * r[2], r[1] + o.track[i][1] * r[3], paint);
            }
            // Dwell is split in seconds: 3725 gives 3725 / 3600 = 1 hour and 3725 / 60 % 60 = 2
            // minutes. With labels off, the text " 1h 2m" is trimmed to "1h 2m".
            String text = (labels ? o.label + " " + o.id : "") + (hours ? " " + o.dwell / 3600 + "h" : "")
                    + (minutes ? " " + o.dwell / 60 % 60 + "m" : "");
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // The text sits 4 density units above the box's top-left corner.
            canvas.drawText(text.trim(), x, y - 4 * density, paint);
        }
    }
}
