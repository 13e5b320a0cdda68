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
     * Abstract binding for the device list screen. The generated implementation supplies the views
     * and the view model setter.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final Button actionButton;

    // リスト
    @NonNull
    public final RecyclerView deviceList;

    // レイアウト
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final RelativeLayout loadingLayout;
    @NonNull
    public final RelativeLayout errorLayout;

    // テキスト
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView statusText;

    @NonNull
    public final RelativeLayout searchLayout;
    @NonNull
    public final TextView searchText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout filterLayout;
    @NonNull
    public final RadioButton allRadio;
    @NonNull
    public final RadioGroup viewModeGroup;
    @NonNull
    public final RadioButton listRadio;
    @NonNull
    public final TextView countText;

    // アイコン
    @NonNull
    public final ImageView sortIcon;
    @NonNull
    public final ImageView refreshIcon;

    // ViewModel（Bindable）
    @Bindable
    protected DeviceListActivity2ViewModel viewModel;

    /**
     * _localFieldCount is the number of observables the implementation tracks. Views must arrive
     * in the order of the parameters, because each one is assigned to the field of the same name.
     */
    protected DeviceListActivity2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                          RelativeLayout container,
                                          TextView titleText,
                                          TextView subtitleText,
                                          ImageView logoImage,
                                          Button actionButton,
                                          RecyclerView deviceList,
                                          RelativeLayout emptyLayout,
                                          RelativeLayout loadingLayout,
                                          RelativeLayout errorLayout,
                                          TextView emptyText,
                                          TextView errorText,
                                          TextView statusText,
                                          RelativeLayout searchLayout,
                                          TextView searchText,
                                          ProgressBar progressBar,
                                          RelativeLayout filterLayout,
                                          RadioButton allRadio,
                                          RadioGroup viewModeGroup,
                                          RadioButton listRadio,
                                          TextView countText,
                                          ImageView sortIcon,
                                          ImageView refreshIcon) {
        // The base class must be built first; it sizes the per-field listener table from
        // _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.logoImage = logoImage;
        this.actionButton = actionButton;
        this.deviceList = deviceList;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
        this.errorLayout = errorLayout;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.statusText = statusText;
        this.searchLayout = searchLayout;
        this.searchText = searchText;
        this.progressBar = progressBar;
        this.filterLayout = filterLayout;
        this.allRadio = allRadio;
        this.viewModeGroup = viewModeGroup;
        this.listRadio = listRadio;
        this.countText = countText;
        this.sortIcon = sortIcon;
        this.refreshIcon = refreshIcon;
    }

    /**
     * Implementations store the view model and are expected to schedule a rebind.
     */
    public abstract void setViewModel(@Nullable DeviceListActivity2ViewModel viewModel);
}
