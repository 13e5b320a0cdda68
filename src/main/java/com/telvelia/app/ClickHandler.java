/*
 * Routes every button of the single view to the activity. It compares the clicked view against the
 * activity's fields in a fixed order, and the first match wins. Panel buttons toggle bottom
 * panels, PTZ buttons send one-shot commands, and playback buttons drive the playback manager and
 * the streaming controller. All state lives in the activity; this class only reads and changes it.
 */
package com.telvelia.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.camerasettings.CS_MainActivity;

/** The single view's buttons: panels, PTZ, fisheye views, talk, snapshot, playback and settings. */
class ClickHandler implements View.OnClickListener {
    private final SingleViewActivity activity;

    ClickHandler(SingleViewActivity activity) {
        this.activity = activity;
    }

    /** Opens a bottom panel, or closes it (bringing the bottom bar back) when it is open. */
    private void togglePanel(android.widget.LinearLayout panel, android.widget.RelativeLayout.LayoutParams params,
                             android.widget.RelativeLayout.LayoutParams paramsAlt, View button, boolean redraw) {
        // Closing a panel also brings the bottom bar back here. Opening one changes nothing beyond
        // what showPanel does.
        if (panel.getVisibility() == View.VISIBLE) {
            activity.hidePanel(panel, button, redraw);
            activity.setBottomActionbarVisible(true);
        } else {
            activity.showPanel(panel, params, paramsAlt, button, redraw);
        }
    }

    private void sendPtz(int type, String command) {
        // Each call builds a new sender from the activity's device, current layout, shared handler
        // and cookie, with an empty string between the type and the command.
        new PTZSender(activity.deviceInfo, activity.getLayoutInfo(), SingleViewActivity.handler, activity.cookie, type, "", command);
    }

    @Override
    public void onClick(View v) {
        // Playback and calendar toggle the same panel, so either button closes it when it is open.
        if (v == activity.playbackButton || v == activity.calendarButton) {
            togglePanel(activity.playbackLayout, activity.playbackParams, activity.playbackParamsAlt, v, true);
        } else if (v == activity.qualityButton) {
            togglePanel(activity.resolutionLayout, activity.resolutionParams, activity.resolutionParamsAlt, v, true);
        } else if (v == activity.doButton) {
            // The DO list is refreshed before the toggle, so the panel opens with current rows.
            activity.doAdapter.notifyDataSetChanged();
            togglePanel(activity.doLayout, activity.doParams, activity.doParamsAlt, v, true);
        } else if (v == activity.trackButton) {
            // The track panel passes false for redraw, unlike every other panel.
            togglePanel(activity.trackLayout, activity.trackParams, activity.trackParamsAlt, v, false);
        } else if (v == activity.closeTrackView) {
            // The close button only ever hides the track panel, whereas the track button toggles
            // it.
            activity.hidePanel(activity.trackLayout, activity.trackButton, false);
            activity.setBottomActionbarVisible(true);
        } else if (v == activity.storageButton) {
            togglePanel(activity.storageLayout, activity.storageParams, activity.storageParamsAlt, v, true);
        } else if (v == activity.presetButton) {
            togglePanel(activity.presetLayout, activity.presetParams, activity.presetParamsAlt, v, true);
        } else if (v == activity.snapshotButton || v == activity.screenCaptureButton) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            // Without write permission, the permission is recorded as pending and requested with
            // code 0. No snapshot is taken on this tap.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                activity.pendingPermission = permission;
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
                return;
            }
            activity.streamingController.takeSnapshot();
        } else if (v == activity.talkButton) {
            activity.toggleTalk();
        } else if (v == activity.hsvButton) {
            // Other open panels close first. Then the colour layout shows and the bottom bar
            // hides.
            activity.hideOpenPanels();
            activity.hsvLayout.setVisibility(View.VISIBLE);
            activity.setBottomActionbarVisible(false);
        } else if (v == activity.settingButton) {
            int type = activity.deviceInfo.Type;
            Intent intent = new Intent();
            intent.putExtra("LayoutIndex", activity.layoutIndex);
            intent.putExtra("GroupName", activity.groupName);
            intent.putExtra("DeviceInfo", activity.deviceInfo);
            // Read-only, shared and demo devices get the info page with no result expected. Every
            // other type opens settings and expects result code 1001.
            if (type == Config.DEVICE_TYPE_READ_ONLY || type == Config.DEVICE_TYPE_SHARED || type == Config.DEVICE_TYPE_DEMO) {
                intent.setClass(activity, InfoActivity.class);
                activity.startActivity(intent);
            } else {
                if (activity.isMvaasMode) // a cloud camera's settings go through the cloud hub
                    intent.setClass(activity, CS_MainActivity.class);
                else
                    intent.setClassName(activity, "telvelia.ivewer.app.CameraSettingsActivity");
                activity.startActivityForResult(intent, 1001);
            }
        } else if (v == activity.ptzButton) {
            activity.togglePtz();
        } else if (v == activity.ptzHomeButton) {
            // Home goes out as type 3, while patrol, pan and stop go as type 2.
            sendPtz(3, "Home");
        } else if (v == activity.patrolButton) {
            sendPtz(2, "patrol");
        } else if (v == activity.panButton) {
            sendPtz(2, "pan");
        } else if (v == activity.stopButton) {
            sendPtz(2, "stop");
        } else if (v == activity.fisheyeButton) {
            activity.toggleFisheyeMenu();
            // The menu state is read after toggling, so the sub-layout follows the new state.
            if (activity.fisheyeMenuOpen)
                activity.showFisheyeSubLayout();
            else
                activity.hideFisheyeSubLayout();
        } else if (v == activity.fisheyePipButton) {
            // Only flips the selected state; nothing else happens on this click.
            activity.fisheyePipButton.setSelected(!activity.fisheyePipButton.isSelected());
        } else if (v == activity.fishButtons[0] || v == activity.fishButtons[1] || v == activity.fishButtons[2]) {
            // The three fisheye view buttons share one handler, which receives the clicked button.
            activity.selectFisheyeView(v);
        } else if (v == activity.messageButton1 || v == activity.messageButton2 || v == activity.messageLayout) {
            // Either message button, or a tap on the message layout itself, dismisses the message.
            activity.messageLayout.setVisibility(View.GONE);
        } else if (v == activity.startPlaybackButton) {
            activity.startPlaybackMode();
        } else if (v == activity.cancelPlaybackButton) {
            // Playback mode is cleared and playback stopped before the title bar colour, view and
            // bottom bar are restored.
            activity.isPlaybackMode = false;
            activity.playbackManager.stop(true, false);
            activity.actionBar.setBackgroundResource(R.color.title_bar_background);
            LayoutInfo info = activity.getLayoutInfo();
            boolean ready = activity.setStreamingView(info);
            activity.resetPlaybackView();
            activity.setBottomActionbarVisible(true);
            // Live streaming restarts only if the streaming view could be set for the current
            // layout. The playback view is reset either way.
            if (ready)
                activity.startStreaming(info, true);
        } else if (v == activity.speedDownButton || v == activity.speedUpButton) {
            int speed = activity.playbackManager.getSpeed();
            // Speed doubles up to 8 and halves down to 1. From 4, up gives 8 and a second up stays
            // at 8. From 1, down stays at 1. Integer halving takes 3 straight to 1.
            activity.playbackManager.setSpeed(v == activity.speedUpButton ? Math.min(speed * 2, 8) : Math.max(speed / 2, 1));
        } else if (v == activity.playButton) {
            activity.playButton.setSelected(!activity.playButton.isSelected());
            // Selected means paused, so selecting pauses playback and deselecting resumes it.
            if (activity.playButton.isSelected())
                activity.streamingController.pausePlayback();
            else
                activity.streamingController.resumePlayback();
        } else if (v == activity.updateCameraView) {
            // The observable flag is set before the current layout's parameters are requested
            // again.
            activity.setObservableFlag(true);
            activity.requestParams(activity.getLayoutInfo(), activity.layoutIndex, false);
        }
    }
}
