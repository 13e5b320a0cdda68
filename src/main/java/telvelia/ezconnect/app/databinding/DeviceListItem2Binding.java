/*
 * Declares the binding for one device_list_item2 row: ten view handles, the row's item model and
 * the parent screen's view model. The static inflate methods create a row by inflating that layout
 * through ViewDataBinding.inflateInternal and cast the result to this type. Callers then give the
 * row its data through setItemModel, which a subclass implements.
 */
package telvelia.ezconnect.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.ivewer.app.devicelist.DeviceListActivity2ViewModel;
import telvelia.ivewer.app.devicelist.DeviceListItem2Model;

/**
 * DeviceListItem2 データバインディング
 */
public abstract class DeviceListItem2Binding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView favoriteBtn;
    @NonNull
    public final ImageView removeIcon;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final ImageView removeBtn;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final RelativeLayout contentLayout;

    // ViewModel（Bindable）- アイテムモデル
    @Bindable
    protected DeviceListItem2Model itemModel;

    // ViewModel（Bindable）- 親ViewModel
    @Bindable
    protected DeviceListActivity2ViewModel viewModel;

    /**
     * The views come in already mapped from the row layout. A subclass must pass them in this
     * exact order, because each one is assigned to the field of the same position.
     */
    protected DeviceListItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                     View divider,
                                     ImageView favoriteIcon,
                                     ImageView statusIcon,
                                     TextView nameText,
                                     ImageView favoriteBtn,
                                     ImageView removeIcon,
                                     ImageView editIcon,
                                     ImageView removeBtn,
                                     ImageView arrowIcon,
                                     RelativeLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.favoriteIcon = favoriteIcon;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.favoriteBtn = favoriteBtn;
        this.removeIcon = removeIcon;
        this.editIcon = editIcon;
        this.removeBtn = removeBtn;
        this.arrowIcon = arrowIcon;
        this.contentLayout = contentLayout;
    }

    /**
     * Only the item-model setter is abstract here. The viewModel field has no abstract setter at
     * this level.
     */
    public abstract void setItemModel(@Nullable DeviceListItem2Model itemModel);

    @NonNull
    public static DeviceListItem2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return inflateWithComponent(inflater, parent, attachToParent,
                androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DeviceListItem2Binding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        // The cast holds because the data binding mapper creates this binding type for
        // device_list_item2. When attachToParent is true, the row's root is added to parent.
        return (DeviceListItem2Binding) androidx.databinding.ViewDataBinding.inflateInternal(
                inflater, telvelia.ezconnect.app.R.layout.device_list_item2,
                parent, attachToParent, bindingComponent);
    }
}
