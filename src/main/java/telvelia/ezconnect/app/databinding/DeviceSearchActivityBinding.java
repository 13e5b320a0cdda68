/*
 * Declares the device-search screen's view handles and its bindable view model. The views cover a
 * header with a search input and icons, a RadioGroup of three type filters, list and grid result
 * views, and an empty-state layout. A concrete subclass passes every view through the protected
 * constructor, where each is stored once in a final field, and implements setViewModel.
 * getViewModel returns whatever is held in the viewModel field.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvelia.view.AdvanceEditText;

import telvelia.ivewer.app.devicelist.DeviceSearchViewModel;

/**
 * DeviceSearchActivity データバインディング
 * DataBinding対応のレイアウトクラス
 */
public abstract class DeviceSearchActivityBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;

    /**
     * The three type RadioButtons belong to typeGroup below, so the group's checked id tells which
     * of them is selected.
     */
    @NonNull
    public final RadioButton typeAllRadio;
    @NonNull
    public final RadioButton typeLanRadio;
    @NonNull
    public final RadioButton typeCloudRadio;

    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView clearIcon;
    /**
     * Results have both a ListView and a GridView. Both are always present as fields, whichever of
     * them the screen shows.
     */
    @NonNull
    public final ListView resultList;
    @NonNull
    public final GridView resultGrid;
    @NonNull
    public final RelativeLayout emptyLayout;

    @NonNull
    public final RelativeLayout searchLayout;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RadioGroup typeGroup;
    /**
     * The search input uses the project's own AdvanceEditText class instead of a plain EditText,
     * so any text binding has to work with that type.
     */
    @NonNull
    public final AdvanceEditText searchInput;
    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView statusText;

    // ViewModel（Bindable）
    @Bindable
    protected DeviceSearchViewModel viewModel;

    /**
     * _localFieldCount tells the base class how many observable fields a subclass may register.
     * The views are assigned in this parameter order, so a subclass must pass them in exactly this
     * sequence.
     */
    protected DeviceSearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout container,
                                       RadioButton typeAllRadio,
                                       RadioButton typeLanRadio,
                                       RadioButton typeCloudRadio,
                                       TextView emptyText,
                                       ImageView clearIcon,
                                       ListView resultList,
                                       GridView resultGrid,
                                       RelativeLayout emptyLayout,
                                       RelativeLayout searchLayout,
                                       LinearLayout filterLayout,
                                       RelativeLayout headerLayout,
                                       RadioGroup typeGroup,
                                       AdvanceEditText searchInput,
                                       ImageView searchIcon,
                                       TextView titleText,
                                       TextView countText,
                                       TextView statusText) {
        // The base class receives only the component, root and field count. Every view reference
        // is kept in this abstract layer.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.typeAllRadio = typeAllRadio;
        this.typeLanRadio = typeLanRadio;
        this.typeCloudRadio = typeCloudRadio;
        this.emptyText = emptyText;
        this.clearIcon = clearIcon;
        this.resultList = resultList;
        this.resultGrid = resultGrid;
        this.emptyLayout = emptyLayout;
        this.searchLayout = searchLayout;
        this.filterLayout = filterLayout;
        this.headerLayout = headerLayout;
        this.typeGroup = typeGroup;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.titleText = titleText;
        this.countText = countText;
        this.statusText = statusText;
    }

    /**
     * Returns the field directly. It is null until a view model has been stored.
     */
    @Nullable
    public DeviceSearchViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract, so each concrete binding decides how the view model is stored and when the views
     * are refreshed. Null is accepted.
     */
    public abstract void setViewModel(@Nullable DeviceSearchViewModel viewModel);
}
