/*
 * Base for an item binding that exposes an icon view and a title view and holds the GridItemModel
 * and GridItemViewModel used by its implementation. The setters are abstract, so the subclass
 * decides what each one triggers.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telvelia.ivewer.app.devicelist.GridItemModel;
import telvelia.ivewer.app.devicelist.GridItemViewModel;

public abstract class ImgTextItemHBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @Bindable
    protected GridItemViewModel mViewModel;
    @Bindable
    protected GridItemModel mItem;

    /**
     * The subclass supplies both views from its mapped bindings array.
     */
    protected ImgTextItemHBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }
    public abstract void setViewModel(@Nullable GridItemViewModel viewModel);
    public abstract void setItem(@Nullable GridItemModel item);
}
