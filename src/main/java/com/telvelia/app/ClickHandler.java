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
    private final SingleViewActivity a;

    ClickHandler(SingleViewActivity activity) {
        this.a = activity;
    }

    /** Opens a bottom panel, or closes it (bringing the bottom bar back) when it is open. */
    private void togglePanel(android.widget.LinearLayout panel, android.widget.RelativeLayout.LayoutParams params,
                             android.widget.RelativeLayout.LayoutParams paramsAlt, View button, boolean redraw) {
        if (panel.getVisibility() == View.VISIBLE) {
            a.hidePanel(panel, button, redraw);
            a.setBottomActionbarVisible(true);
        } else {
            a.showPanel(panel, params, paramsAlt, button, redraw);
        }
    }

    private void sendPtz(int type, String command) {
        new PTZSender(a.deviceInfo, a.getLayoutInfo(), SingleViewActivity.handler, a.cookie, type, "", command);
    }

    @Override
    public void onClick(View v) {
        if (v == a.playbackButton || v == a.calendarButton) {
            togglePanel(a.playbackLayout, a.playbackParams, a.playbackParamsAlt, v, true);
        } else if (v == a.qualityButton) {
            togglePanel(a.resolutionLayout, a.resolutionParams, a.resolutionParamsAlt, v, true);
        } else if (v == a.doButton) {
            a.doAdapter.notifyDataSetChanged();
            togglePanel(a.doLayout, a.doParams, a.doParamsAlt, v, true);
        } else if (v == a.trackButton) {
            togglePanel(a.trackLayout, a.trackParams, a.trackParamsAlt, v, false);
        } else if (v == a.closeTrackView) {
            a.hidePanel(a.trackLayout, a.trackButton, false);
            a.setBottomActionbarVisible(true);
        } else if (v == a.storageButton) {
            togglePanel(a.storageLayout, a.storageParams, a.storageParamsAlt, v, true);
        } else if (v == a.presetButton) {
            togglePanel(a.presetLayout, a.presetParams, a.presetParamsAlt, v, true);
        } else if (v == a.snapshotButton || v == a.screenCaptureButton) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (ContextCompat.checkSelfPermission(a, permission) != PackageManager.PERMISSION_GRANTED) {
                a.pendingPermission = permission;
                ActivityCompat.requestPermissions(a, new String[]{permission}, 0);
                return;
            }
            a.streamingController.takeSnapshot();
        } else if (v == a.talkButton) {
            a.toggleTalk();
        } else if (v == a.hsvButton) {
            a.hideOpenPanels();
            a.hsvLayout.setVisibility(View.VISIBLE);
            a.setBottomActionbarVisible(false);
        } else if (v == a.settingButton) {
            int type = a.deviceInfo.Type;
            Intent intent = new Intent();
            intent.putExtra("LayoutIndex", a.layoutIndex);
            intent.putExtra("GroupName", a.groupName);
            intent.putExtra("DeviceInfo", a.deviceInfo);
            if (type == Config.DEVICE_TYPE_READ_ONLY || type == Config.DEVICE_TYPE_SHARED || type == Config.DEVICE_TYPE_DEMO) {
                intent.setClass(a, InfoActivity.class);
                a.startActivity(intent);
            } else {
                if (a.isMvaasMode) // a cloud camera's settings go through the cloud hub
                    intent.setClass(a, CS_MainActivity.class);
                else
                    intent.setClassName(a, "telvelia.ivewer.app.CameraSettingsActivity");
                a.startActivityForResult(intent, 1001);
            }
        } else if (v == a.ptzButton) {
            a.togglePtz();
        } else if (v == a.ptzHomeButton) {
            sendPtz(3, "Home");
        } else if (v == a.patrolButton) {
            sendPtz(2, "patrol");
        } else if (v == a.panButton) {
            sendPtz(2, "pan");
        } else if (v == a.stopButton) {
            sendPtz(2, "stop");
        } else if (v == a.fisheyeButton) {
            a.toggleFisheyeMenu();
            if (a.fisheyeMenuOpen)
                a.showFisheyeSubLayout();
            else
                a.hideFisheyeSubLayout();
        } else if (v == a.fisheyePipButton) {
            a.fisheyePipButton.setSelected(!a.fisheyePipButton.isSelected());
        } else if (v == a.fishButtons[0] || v == a.fishButtons[1] || v == a.fishButtons[2]) {
            a.selectFisheyeView(v);
        } else if (v == a.messageButton1 || v == a.messageButton2 || v == a.messageLayout) {
            a.messageLayout.setVisibility(View.GONE);
        } else if (v == a.startPlaybackButton) {
            a.startPlaybackMode();
        } else if (v == a.cancelPlaybackButton) {
            a.isPlaybackMode = false;
            a.playbackManager.stop(true, false);
            a.actionBar.setBackgroundResource(R.color.title_bar_background);
            LayoutInfo info = a.getLayoutInfo();
            boolean ready = a.setStreamingView(info);
            a.resetPlaybackView();
            a.setBottomActionbarVisible(true);
            if (ready)
                a.startStreaming(info, true);
        } else if (v == a.speedDownButton || v == a.speedUpButton) {
            int speed = a.playbackManager.getSpeed();
            a.playbackManager.setSpeed(v == a.speedUpButton ? Math.min(speed * 2, 8) : Math.max(speed / 2, 1));
        } else if (v == a.playButton) {
            a.playButton.setSelected(!a.playButton.isSelected());
            if (a.playButton.isSelected())
                a.streamingController.pausePlayback();
            else
                a.streamingController.resumePlayback();
        } else if (v == a.updateCameraView) {
            a.setObservableFlag(true);
            a.requestParams(a.getLayoutInfo(), a.layoutIndex, false);
        }
    }
}
