/*
 * Base for the add-camera binding. It exposes the layout's views as public final fields and holds
 * three bindable values: a Warning and a Message from iViewerAddNewCameraViewModel, and an
 * ObservableBoolean flag. The views arrive through the constructor and are fixed after that, while
 * the three values are swapped through abstract setters that a concrete subclass implements.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.telvelia.view.CenteredContentButton;

import telvelia.ivewer.app.iViewerAddNewCameraViewModel;

public abstract class IvewerAddNewCameraBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Typed as plain View, so any view class at this position in the layout is accepted.
     */
    @NonNull
    public final View separatorView;
    @NonNull
    public final RelativeLayout secondaryLayout;
    @NonNull
    public final CenteredContentButton firstButton;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RadioButton radioOne;
    @NonNull
    public final LinearLayout fieldsLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final EditText hostEdit;
    @NonNull
    public final EditText portEdit;
    @NonNull
    public final CenteredContentButton saveButton;
    @NonNull
    public final CenteredContentButton cancelButton;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final RelativeLayout messageLayout;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText userEdit;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final RadioGroup modeGroup;
    @NonNull
    public final TextView modeLabel;
    @NonNull
    public final RadioButton modeRadio;
    @NonNull
    public final Switch enableSwitch;
    @NonNull
    public final TextView helpText;
    @NonNull
    public final ImageView helpImage;
    @NonNull
    public final RelativeLayout helpLayout;
    @NonNull
    public final TextView summaryText;
    @Bindable
    protected iViewerAddNewCameraViewModel.Warning mWarning;
    @Bindable
    protected iViewerAddNewCameraViewModel.Message mMessage;
    /**
     * Because this is an ObservableBoolean, its value can change without this reference being
     * replaced.
     */
    @Bindable
    protected ObservableBoolean mEnabledFlag;

    /**
     * The views are passed by position, and the subclass casts each one from its mapped bindings
     * array in this order. Several neighbours share a type, such as hostEdit and portEdit or
     * nameEdit, userEdit and passwordEdit, so reordering them would still compile while wiring the
     * wrong views.
     */
    protected IvewerAddNewCameraBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , View separatorView
        , RelativeLayout secondaryLayout
        , CenteredContentButton firstButton
        , ImageView iconImage
        , TextView titleText
        , RelativeLayout contentLayout
        , RadioButton radioOne
        , LinearLayout fieldsLayout
        , LinearLayout actionLayout
        , RelativeLayout footerLayout
        , EditText hostEdit
        , EditText portEdit
        , CenteredContentButton saveButton
        , CenteredContentButton cancelButton
        , TextView hintText
        , ImageView statusImage
        , RelativeLayout messageLayout
        , TextView captionText
        , TextView labelText
        , EditText nameEdit
        , EditText userEdit
        , EditText passwordEdit
        , RadioGroup modeGroup
        , TextView modeLabel
        , RadioButton modeRadio
        , Switch enableSwitch
        , TextView helpText
        , ImageView helpImage
        , RelativeLayout helpLayout
        , TextView summaryText
    ) {
        // _localFieldCount sets how many observable listener slots the base ViewDataBinding
        // reserves for the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.separatorView = separatorView;
        this.secondaryLayout = secondaryLayout;
        this.firstButton = firstButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.radioOne = radioOne;
        this.fieldsLayout = fieldsLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.hostEdit = hostEdit;
        this.portEdit = portEdit;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.statusImage = statusImage;
        this.messageLayout = messageLayout;
        this.captionText = captionText;
        this.labelText = labelText;
        this.nameEdit = nameEdit;
        this.userEdit = userEdit;
        this.passwordEdit = passwordEdit;
        this.modeGroup = modeGroup;
        this.modeLabel = modeLabel;
        this.modeRadio = modeRadio;
        this.enableSwitch = enableSwitch;
        this.helpText = helpText;
        this.helpImage = helpImage;
        this.helpLayout = helpLayout;
        this.summaryText = summaryText;
    }
    /**
     * Each setter replaces one bindable value, and all three accept null.
     */
    public abstract void setWarning(@Nullable iViewerAddNewCameraViewModel.Warning warning);
    public abstract void setMessage(@Nullable iViewerAddNewCameraViewModel.Message message);
    public abstract void setEnabledFlag(@Nullable ObservableBoolean enabledFlag);
}
