/*
 * Holds the settings page's bound state and the click listeners for its four rows. Every row
 * listener forwards its view to the single listener the screen sets, which tells the rows apart by
 * id. The snapshot switch reaches snapshotChecked through the binding adapter.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the settings page binds: which rows show, the summary line and the snapshot switch. The
 * rows' clicks go to the listener the screen sets, with the row's view.
 */
public class SettingsViewModel {

    /**
     * Used by the layout's onSnapshotCheckedChange attribute. A null model removes the switch's
     * listener.
     */
    @BindingAdapter("onSnapshotCheckedChange")
    public static void bindSnapshotCheckedChange(Switch view, SettingsViewModel viewModel) {
        view.setOnCheckedChangeListener(viewModel == null ? null : (button, checked) -> viewModel.snapshotChecked.set(checked));
    }

    public ObservableField<String> summary = new ObservableField<>("");
    public ObservableInt notificationsVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt privacyVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt protectionVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt snapshotVisibility = new ObservableInt(View.VISIBLE);
    /**
     * Hidden until the screen sets it to VISIBLE.
     */
    public ObservableInt upgradeVisibility = new ObservableInt(View.GONE);
    public ObservableBoolean snapshotChecked = new ObservableBoolean(false);
    private View.OnClickListener rowListener;

    public void setRowListener(View.OnClickListener listener) {
        rowListener = listener;
    }

    /**
     * Clicks made before setRowListener, or with a null listener, do nothing.
     */
    private void onRowClick(View view) {
        if (rowListener != null)
            rowListener.onClick(view);
    }

    /**
     * The four listeners all act alike; the layout binds each row to one of them.
     */
    public OnClickNotifications notificationsClick = new OnClickNotifications();
    public OnClickPrivacy privacyClick = new OnClickPrivacy();
    public OnClickProtection protectionClick = new OnClickProtection();
    public ClickUpgradeFirmware upgradeClick = new ClickUpgradeFirmware();

    public class OnClickNotifications implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRowClick(v);
        }
    }

    public class OnClickPrivacy implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRowClick(v);
        }
    }

    public class OnClickProtection implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRowClick(v);
        }
    }

    public class ClickUpgradeFirmware implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRowClick(v);
        }
    }
}
