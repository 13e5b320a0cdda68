/*
 * Turns touches on the video into joystick, swipe or tap actions. Down records the start point.
 * Move marks the touch as moved once it passes the system touch slop. Up then chooses one of three
 * actions: release the joystick, pass the start and end points to handleGesture as a swipe, or
 * treat it as a tap that toggles the controls. The joystick mode is read again on every event from
 * ptzOpen and the layout's SupportJoyStick.
 */
package com.telvelia.app;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the video. With PTZ open, a joystick camera is steered by the joystick under the
 * finger and any other camera by a swipe (handleGesture on lift). Otherwise a tap shows or hides
 * the controls.
 */
class StreamTouchListener implements View.OnTouchListener {
    private final SingleViewActivity activity;
    /**
     * The scaled touch slop in pixels: how far a finger may drift and still count as a tap.
     */
    private final int touchSlop;
    private final PointF start = new PointF();
    /**
     * Once set, moved stays true for the rest of the touch; only Down and reset clear it.
     */
    private boolean moved = false;

    StreamTouchListener(Context context, SingleViewActivity activity) {
        this.activity = activity;
        this.touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Forgets a touch in progress, e.g. after the layout was rebuilt for a new orientation. */
    void reset() {
        moved = false;
        start.set(0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getLayoutInfo must return a layout here, because its SupportJoyStick is read on every
        // touch event.
        boolean joystick = activity.ptzOpen && activity.getLayoutInfo().SupportJoyStick == 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start.set(event.getX(), event.getY());
                moved = false;
                if (joystick) {
                    // The joystick centres where the finger lands, so later movement is measured
                    // from that point.
                    activity.joystickCenter.set(event.getX(), event.getY());
                    activity.updateJoystickPosition(true, 0, 0, false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Either axis alone past the slop is enough. For example, with a slop of 16, a
                // 20-pixel horizontal drift and no vertical drift marks the touch as moved.
                if (Math.abs(event.getX() - start.x) > touchSlop || Math.abs(event.getY() - start.y) > touchSlop)
                    moved = true;
                if (joystick)
                    activity.updateJoystickDot(event, 0, 0);
                return true;
            // A moved touch with PTZ closed does nothing. A touch that did not move toggles the
            // controls whether PTZ is open or not.
            case MotionEvent.ACTION_UP:
                if (joystick)
                    activity.updateJoystickPosition(false, 0, 0, true);
                else if (activity.ptzOpen && moved)
                    activity.handleGesture(start, new PointF(event.getX(), event.getY()));
                else if (!moved)
                    activity.toggleUiHidden();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch releases the joystick like Up but never counts as a tap or a
                // swipe.
                if (joystick)
                    activity.updateJoystickPosition(false, 0, 0, true);
                return true;
            default:
                // Returning true for every action, including a second finger's pointer events,
                // keeps the rest of the gesture coming to this listener.
                return true;
        }
    }
}
