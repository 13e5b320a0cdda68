/*
 * Reads counting rules from JSON with Gson and draws them over the video area, as open lines or
 * closed zones with their names. parseJson replaces the whole rule list. A failed parse clears it,
 * so draw always has a list to walk. Points are fractions scaled into ProjectModel's view
 * rectangle (left, top, width, height).
 */
package com.telvelia.view.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telvelia.app.ProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The counting rules of the camera's VCA configuration (/VCA/Config/RE): each is a line (two
 * points) or a zone (more) in fractions of the video area, counting people who cross it towards
 * one side, e.g. {"rules":[{"name":"Door","direction":"bottom","points":[[0.1,0.5],[0.9,0.5]]}]}.
 */
public class RuleData {
    static class Rule {
        /**
         * Gson builds Rule through its no-argument constructor, so keys missing from the JSON keep
         * these defaults.
         */
        String name = "";
        String direction = "";
        float[][] points = new float[0][];
    }

    /**
     * The list is replaced, never changed in place, by parseJson and reset.
     */
    private List<Rule> rules = new ArrayList<Rule>();
    /**
     * Transient, so Gson neither reads it nor needs it in the JSON. The RuleData that Gson builds
     * gets its own Paint but only its rules are kept.
     */
    private final transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Text that is not such JSON leaves no rules. */
    public void parseJson(String json) {
        try {
            RuleData data = new Gson().fromJson(json, RuleData.class);
            // Gson returns null for empty input, and a document without "rules" leaves that field
            // null; both end with an empty list.
            rules = data != null && data.rules != null ? data.rules : new ArrayList<Rule>();
        } catch (JsonParseException e) {
            reset();
        }
    }

    public void reset() {
        rules = new ArrayList<Rule>();
    }

    /** Draws the rules counting towards a side that is shown; a rule without a direction always shows. */
    public void draw(Canvas canvas, int density, boolean top, boolean left, boolean bottom, boolean right) {
        float[] rect = ProjectModel.getInstance().getViewRect();
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
        for (Rule rule : rules) {
            // A rule whose direction is "bottom" shows only if bottom is true. Any other direction
            // string, such as an empty one, shows regardless of the four flags.
            boolean shown = "top".equals(rule.direction) ? top : "left".equals(rule.direction) ? left
                    : "bottom".equals(rule.direction) ? bottom : "right".equals(rule.direction) ? right : true;
            // A rule with no points has nowhere to draw or place its name, so it is skipped.
            if (!shown || rule.points.length == 0)
                continue;
            Path path = new Path();
            for (int i = 0; i < rule.points.length; i++) {
                float x = rect[0] + rule.points[i][0] * rect[2], y = rect[1] + rule.points[i][1] * rect[3];
                if (i == 0)
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
            }
            // Two points stay an open line, while three or more are closed back to the first point
            // to form a zone outline.
            if (rule.points.length > 2)
                path.close();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            // The name is drawn 4 density units above the first point, after switching to FILL so
            // the text is solid.
            canvas.drawText(rule.name, rect[0] + rule.points[0][0] * rect[2], rect[1] + rule.points[0][1] * rect[3] - 4 * density, paint);
        }
    }
}
