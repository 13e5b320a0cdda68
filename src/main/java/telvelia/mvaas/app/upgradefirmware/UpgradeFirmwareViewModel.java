/*
 * Binds the firmware upgrade screen to UpgradeFirmwareManager. The download and upgrade-all
 * buttons only record which action is pending and show a warning, and confirming the warning runs
 * that action. refresh reads the manager's selection and status counts and uses them to set button
 * enablement, alpha, colour, visibility and the count badge.
 */
package telvelia.mvaas.app.upgradefirmware;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import telvelia.iviewer2.app.R;

public class UpgradeFirmwareViewModel extends BaseObservable {

    /**
     * Records action 0, which runs startUpgrades for the selected entries once the warning is
     * confirmed.
     */
    public class ClickDownloadButton implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            pendingAction = 0;
            warningVisibility.set(View.VISIBLE);
        }
    }

    /**
     * Records action 1, which runs selectAll once the warning is confirmed.
     */
    public class ClickUpgradeAllButton implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            pendingAction = 1;
            warningVisibility.set(View.VISIBLE);
        }
    }

    /**
     * With pendingAction -1 no manager call is made, but the buttons are still shown, upgrade is
     * disabled and the warning is hidden.
     */
    public class ClickWarningMsgUpgrade implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch(pendingAction) {
                case 0 :
                    UpgradeFirmwareManager.getInstance(context).startUpgrades();
                    break;
                case 1 :
                    UpgradeFirmwareManager.getInstance(context).selectAll();
                    break;
            }

            setButtonVisibility(true);
            setUpgradeEnabled(false);
            warningVisibility.set(View.GONE);
            pendingAction = -1;
        }
    }

    /**
     * pendingAction is left unchanged here; the next button click overwrites it.
     */
    public class ClickWarningMsgCancel implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            warningVisibility.set(View.GONE);
        }
    }

    public ObservableInt buttonVisibility = new ObservableInt(View.GONE);
    public ObservableFloat buttonAlpha = new ObservableFloat(0.4f);
    /**
     * Holds a colour resource id, not a colour value; bindTextColor resolves it through the
     * context.
     */
    public ObservableInt buttonColor = new ObservableInt(R.color.button_bg);

    public ObservableInt countVisibility = new ObservableInt(View.GONE);
    public ObservableField<String> countText = new ObservableField<>("");

    public ObservableInt progressVisibility = new ObservableInt(View.GONE);
    public ObservableInt detailVisibility = new ObservableInt(View.GONE);
    public ObservableInt warningVisibility = new ObservableInt(View.GONE);
    public ClickDownloadButton clickDownloadButton = new ClickDownloadButton();
    public ClickUpgradeAllButton clickUpgradeAllButton = new ClickUpgradeAllButton();
    public ClickWarningMsgUpgrade clickWarningMsgUpgrade = new ClickWarningMsgUpgrade();
    public ClickWarningMsgCancel clickWarningMsgCancel = new ClickWarningMsgCancel();

    public Context context = null;
    private boolean upgradeEnabled = false;
    private boolean downloadEnabled = false;
    /**
     * -1 means no action pending, 0 starts the selected entries and 1 upgrades all.
     */
    public int pendingAction = -1;

    public UpgradeFirmwareViewModel(Context context) {
        this.context = context;
    }

    @Bindable
    public boolean getDownloadEnabled() { return downloadEnabled; }

    @Bindable
    public boolean getUpgradeEnabled() { return upgradeEnabled; }

    /**
     * Used by the layout when both textColor and viewModel are bound. It resolves the resource id
     * into an actual colour through the view model's context.
     */
    @BindingAdapter({"android:textColor", "app:viewModel"})
    public static void bindTextColor(TextView view, int colorResId, UpgradeFirmwareViewModel upgradeFirmwareViewModel) {
        view.setTextColor(upgradeFirmwareViewModel.context.getResources().getColor(colorResId));
    }

    public void showProgress() {
        progressVisibility.set(View.VISIBLE);
        // Sets the manager's limit to 2; the manager only stores and returns this value.
        UpgradeFirmwareManager.getInstance(context).setLimit(2);
    }

    /**
     * Besides the bindable flag, sets the button alpha to 1.0 when enabled and 0.4 when disabled.
     */
    public void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
        if (downloadEnabled) {
            buttonAlpha.set(1.0f);
        } else {
            buttonAlpha.set(0.4f);
        }
        // binding id of downloadEnabled
        notifyPropertyChanged(21);
    }

    public void setUpgradeEnabled(boolean enabled) {
        upgradeEnabled = enabled;
        if (upgradeEnabled) {
            buttonColor.set(R.color.button_bg);
        } else {
            buttonColor.set(R.color.button_disable);
        }
        // binding id of upgradeEnabled
        notifyPropertyChanged(65);
    }

    public void setButtonVisibility(boolean isVisible) {
        buttonVisibility.set(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, statuses [0, 3, 2] with one selected entry give download enabled with badge
     * "1", visible buttons because one entry is polling, and upgrade disabled because an entry is
     * in status 2. An empty list always disables upgrade.
     */
    public void refresh() {
        int count = UpgradeFirmwareManager.getInstance(context).countSelected();

        if (count == 0) {
            setDownloadEnabled(false);
            countVisibility.set(View.GONE);
        } else {
            setDownloadEnabled(true);
            countText.set(String.valueOf(count));
            countVisibility.set(View.VISIBLE);
        }

        int countUpgrading = UpgradeFirmwareManager.getInstance(context).countUpgrading();
        int countPolling = UpgradeFirmwareManager.getInstance(context).countPolling();
        if (countUpgrading == 0 && countPolling == 0) {
            setButtonVisibility(false);
        } else {
            setButtonVisibility(true);
        }

        if (UpgradeFirmwareManager.getInstance(context).getFirmwareList().size() == 0) {
            setUpgradeEnabled(false);
        } else {
            boolean enabled = true;
            for (UpgradeFirmwareData firmware : UpgradeFirmwareManager.getInstance(context).getFirmwareList()) {
                // 1: uploading, 2: polling
                if (firmware.status == 1 || firmware.status == 2) {
                    enabled = false;
                }
            }
            setUpgradeEnabled(enabled);
        }
    }
}
