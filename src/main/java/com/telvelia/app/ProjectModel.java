/*
 * One instance for the whole process holds the video area's rectangle, which setViewRect writes
 * and the overlays read.
 */
package com.telvelia.app;

/**
 * The single view's counting project as the overlays draw it: where the video area lies in the
 * overlay views (the stream fills its controller, so the controller's size).
 */
public class ProjectModel {
    private static final ProjectModel instance = new ProjectModel();
    /**
     * getViewRect returns this array itself, so callers see later setViewRect changes and can also
     * change it in place.
     */
    private final float[] viewRect = new float[4];

    public static ProjectModel getInstance() {
        return instance;
    }

    /** x, y, width and height of the video area. */
    public float[] getViewRect() {
        return viewRect;
    }

    public void setViewRect(float x, float y, float width, float height) {
        viewRect[0] = x;
        viewRect[1] = y;
        viewRect[2] = width;
        viewRect[3] = height;
    }
}
