/*
 * Fills an icon and a title from a GridItemModel. setItem stores the item, sets the item bit and
 * requests a rebind. executeBindings then copies the item's tags, title and icon resource id onto
 * the two views, using DeviceSearchItemModel.bindIconResource for the icon. The view model is kept
 * in mViewModel and routed through onFieldChange for slot 0, but only the item or invalidate-all
 * bits make the views update.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import telvelia.ivewer.app.devicelist.GridItemModel;
import telvelia.ivewer.app.devicelist.GridItemViewModel;

public class ImgTextItemHBindingImpl extends ImgTextItemHBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both slots beyond the root are bound views, so no view is looked up by ID alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ImgTextItemHBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root LinearLayout at 0, icon at 1 and title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImgTextItemHBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field slot, which onFieldChange maps to the view model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with only the invalidate-all bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 selects the item and 25 the view model; other ids return false.
        if (24 == variableId) {
            setItem((GridItemModel) variable);
        }
        else if (25 == variableId) {
            setViewModel((GridItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GridItemViewModel ViewModel) {
        // This only stores the reference. No bit is set and no rebind is requested, and
        // executeBindings never reads this field.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setItem(@Nullable GridItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((GridItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(GridItemViewModel ViewModel, int fieldId) {
        // fieldId 0 is the id the data binding library sends when a whole object reports a change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object itemTitleTag = null;
        java.lang.String itemTitle = null;
        java.lang.Object itemIconTag = null;
        int itemIconResId = 0;
        telvelia.ivewer.app.devicelist.GridItemModel item = mItem;

        // 0x6 is the item bit plus the invalidate-all bit. A view model change alone gives 0x1 &
        // 0x6 = 0, so both views stay as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null item the defaults stay in place: null tags and title, and icon resource
            // id 0 handed to bindIconResource.
            if (item != null) {
                itemTitleTag = item.titleTag;
                itemTitle = item.title;
                itemIconTag = item.iconTag;
                itemIconResId = item.iconResId;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The tags cleared in the constructor are set here to the item's own tag values.
            this.icon.setTag(itemIconTag);
            telvelia.ivewer.app.devicelist.DeviceSearchItemModel.bindIconResource(this.icon, itemIconResId);
            this.title.setTag(itemTitleTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): item
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
