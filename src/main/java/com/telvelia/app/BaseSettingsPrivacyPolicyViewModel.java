/*
 * Holds the observable state of the privacy policy settings page. Two binding adapters copy each
 * switch's checked state into its field. Two click handlers either hide the footer's cancel button
 * or swap the tap-to-cancel overlay back for the content.
 */
package com.telvelia.app;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * What the privacy policy settings page binds: the two consent switches and their texts, the
 * content, the footer with its cancel button and the tap-to-cancel overlay.
 */
public class BaseSettingsPrivacyPolicyViewModel {

    @BindingAdapter("onAnalysisCheckedChange")
    public static void bindAnalysisCheckedChange(Switch view, BaseSettingsPrivacyPolicyViewModel viewModel) {
        // A null view model removes the listener instead of leaving one with nowhere to write. A
        // non-null one sets analysisChecked on every change of the switch.
        view.setOnCheckedChangeListener(viewModel == null ? null : (button, checked) -> viewModel.analysisChecked.set(checked));
    }

    @BindingAdapter("onCollectionCheckedChange")
    public static void bindCollectionCheckedChange(Switch view, BaseSettingsPrivacyPolicyViewModel viewModel) {
        // Setting a listener replaces any earlier one on the same switch. A switch given both
        // attributes would therefore keep only whichever adapter ran last.
        view.setOnCheckedChangeListener(viewModel == null ? null : (button, checked) -> viewModel.collectionChecked.set(checked));
    }

    @BindingAdapter("onTouchListener")
    public static void bindLayout(View view, BaseSettingsPrivacyPolicyViewModel viewModel) {
        // Consumes every touch whatever the view model is, so the bound view blocks taps from
        // reaching the views beneath it.
        view.setOnTouchListener((v, event) -> true);
    }

    public ObservableField<CharSequence> analysisText = new ObservableField<>("");
    public ObservableField<CharSequence> collectionText = new ObservableField<>("");
    /**
     * Both consents start unchecked.
     */
    public ObservableBoolean analysisChecked = new ObservableBoolean(false);
    public ObservableBoolean collectionChecked = new ObservableBoolean(false);
    /**
     * The cancel button starts hidden. The content starts shown with the overlay hidden, which is
     * the same state ClickTryAgain returns to.
     */
    public ObservableInt cancelVisibility = new ObservableInt(View.GONE);
    public ObservableInt contentVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt tapToCancelVisibility = new ObservableInt(View.GONE);
    public ObservableBoolean enabled = new ObservableBoolean(true);

    public ClickCancel clickCancel = new ClickCancel();
    public ClickTryAgain clickTryAgain = new ClickTryAgain();

    public class ClickCancel implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cancelVisibility.set(View.GONE);
        }
    }

    public class ClickTryAgain implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the two visibilities change; this handler sends no request of its own.
            tapToCancelVisibility.set(View.GONE);
            contentVisibility.set(View.VISIBLE);
        }
    }
}
