/*
 * Declares the view handles and the bindable view model for the device-list screen layout. A
 * concrete subclass passes every view into the protected constructor, where each is stored once in
 * a final field, and implements setViewModel. Callers read the views straight from these fields
 * instead of looking them up. mViewModel is a protected holder that subclasses can read when they
 * bind.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import telvelia.ivewer.app.devicelist.DeviceListActivity2ViewModel;

/**
 * DeviceListActivity2 データバインディング
 */
public abstract class DeviceListActivity2Binding extends ViewDataBinding {

    /**
     * The NonNull markings describe the views as always present in the layout. They are stored
     * exactly as the constructor receives them.
     */
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final TextView doneText;
    @NonNull
    public final TextView editorText;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final Button updateButton;
    @NonNull
    public final RecyclerView listContainer;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout headerButton;
    @NonNull
    public final TextView button1Text;
    @NonNull
    public final TextView button2Text;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RelativeLayout dialogLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ProgressBar overlay;
    @NonNull
    public final RelativeLayout cancelLayout;
    @NonNull
    public final RadioButton allRadio;
    /**
     * The two RadioButtons above and below are separate fields from their RadioGroup, so a
     * subclass can address either button or the group directly.
     */
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton listRadio;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final ImageView actionButton;
    @NonNull
    public final ImageView iconImage;

    // ViewModel（Bindable）
    @Bindable
    protected DeviceListActivity2ViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register.
     * The views arrive already mapped from the inflated layout and are assigned in this parameter
     * order, so a subclass must pass them in exactly this sequence.
     */
    protected DeviceListActivity2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                          RelativeLayout emptyLayout,
                                          TextView doneText,
                                          TextView editorText,
                                          ImageView shareImage,
                                          Button updateButton,
                                          RecyclerView listContainer,
                                          RelativeLayout container,
                                          RelativeLayout contentLayout,
                                          RelativeLayout headerButton,
                                          TextView button1Text,
                                          TextView button2Text,
                                          TextView messageText,
                                          RelativeLayout dialogLayout,
                                          TextView subtitleText,
                                          ProgressBar overlay,
                                          RelativeLayout cancelLayout,
                                          RadioButton allRadio,
                                          RadioGroup radioGroup,
                                          RadioButton listRadio,
                                          TextView searchText,
                                          ImageView actionButton,
                                          ImageView iconImage) {
        // The base class receives only the component, root and field count. Every view reference
        // is kept here in the abstract layer.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.doneText = doneText;
        this.editorText = editorText;
        this.shareImage = shareImage;
        this.updateButton = updateButton;
        this.listContainer = listContainer;
        this.container = container;
        this.contentLayout = contentLayout;
        this.headerButton = headerButton;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.messageText = messageText;
        this.dialogLayout = dialogLayout;
        this.subtitleText = subtitleText;
        this.overlay = overlay;
        this.cancelLayout = cancelLayout;
        this.allRadio = allRadio;
        this.radioGroup = radioGroup;
        this.listRadio = listRadio;
        this.searchText = searchText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
    }

    /**
     * The only abstract member. A concrete binding decides how the view model is stored and when
     * the views are refreshed, and null is an accepted value.
     */
    public abstract void setViewModel(@Nullable DeviceListActivity2ViewModel viewModel);
}
