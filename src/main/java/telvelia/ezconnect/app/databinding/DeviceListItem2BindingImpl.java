/*
 * Fills one device row's views from its item model: the label, status icon, background colour,
 * icon visibilities and divider thickness, plus the remove icon's visibility from the model's
 * observable connection state. setItemModel, or a change to that observable, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings copies and clears the flags, reads only what
 * is dirty and writes it through static adapters defined on other classes. The parent view model
 * is stored by setViewModel but sets no dirty bit and is never read in executeBindings.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import telvelia.ezconnect.app.R;
import telvelia.ivewer.app.devicelist.DeviceListActivity2ViewModel;
import telvelia.ivewer.app.devicelist.DeviceListItem2Model;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareItemModel;

/**
 * DeviceListItem2 データバインディング実装
 */
public class DeviceListItem2BindingImpl extends DeviceListItem2Binding {

    /**
     * The row includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // favorite_btn and remove_btn have ids but no expressions, so they fill slots 9 and 10 of
        // the 11-slot array and are not among the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.favorite_btn, 9);
        sViewsWithIds.put(R.id.remove_btn, 10);
    }

    // ダーティフラグ
    private long mDirtyFlags = -1L;

    // レイアウト
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Eleven slots: 0 is the root, 1 through 8 are the views with expressions, and 9 and 10 come
     * from sViewsWithIds.
     */
    public DeviceListItem2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DeviceListItem2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the connection-state observable is registered, as id
        // 0.
        super(bindingComponent, root, 1,
                (View) bindings[8],                // divider
                (ImageView) bindings[1],           // favoriteIcon
                (ImageView) bindings[3],           // statusIcon
                (TextView) bindings[5],            // nameText
                (ImageView) bindings[9],           // favoriteBtn
                (ImageView) bindings[7],           // removeIcon
                (ImageView) bindings[6],           // editIcon
                (ImageView) bindings[10],          // removeBtn
                (ImageView) bindings[4],           // arrowIcon
                (RelativeLayout) bindings[2]);     // contentLayout

        // Only views that were found through binding tags have their tags cleared. The two id-only
        // buttons are left untouched.
        this.divider.setTag(null);
        this.favoriteIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.removeIcon.setTag(null);
        this.editIcon.setTag(null);
        this.arrowIcon.setTag(null);
        this.contentLayout.setTag(null);

        setRootTag(root);
        // Triggers the first bind, so the row's views are filled as soon as it is attached.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No included bindings exist, so pending work means this binding's own flags only.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidation bit. The masks 0xb and 0xa both contain it, so every
            // read and write runs, and the 0x8 check also sets favoriteIcon's tag.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the connection-state observable registered in executeBindings. Any other
                // id reports no change.
                return onCountChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onCountChanged(ObservableInt Count, int BR_all) {
        // Only a whole-object change (BR._all) marks 0x1. Other property ids are ignored.
        if (BR_all == telvelia.ezconnect.app.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItemModel(@Nullable DeviceListItem2Model ItemModel) {
        this.itemModel = ItemModel;
        synchronized(this) {
            // Bit 0x2 marks both the item model's plain fields and the connection-state
            // registration as stale. The notification uses id 14, the same id that setVariable
            // accepts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Stores the parent view model without setting a dirty bit or requesting a rebind, so
     * assigning it alone refreshes no view.
     */
    public void setViewModel(@Nullable DeviceListActivity2ViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 14 is the item model and 68 is the parent view model. Any other id returns false.
        if (14 == variableId) {
            setItemModel((DeviceListItem2Model) variable);
        } else if (68 == variableId) {
            setViewModel((DeviceListActivity2ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change that arrives during the bind schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // バインディング用変数
        int itemModelStatusVisibility = 0;
        int itemModelIconRes = 0;
        boolean itemModelSelected = false;
        int itemModelColorRes = 0;
        int itemModelTrackerVisibility = 0;
        String itemModelLabel = null;
        float dividerLayoutHeight = 0f;
        ObservableInt itemModelConnectionState = null;
        int countGet = 0;

        // ViewModel からの値取得
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                // With a null item model the defaults stay in place: a null label, 0 for the
                // resources and visibilities, and the unselected divider.
                if (itemModel != null) {
                    itemModelStatusVisibility = itemModel.statusVisibility;
                    itemModelIconRes = itemModel.iconRes;
                    itemModelSelected = itemModel.selected;
                    itemModelColorRes = itemModel.colorRes;
                    itemModelTrackerVisibility = itemModel.trackerVisibility;
                    itemModelLabel = itemModel.label;
                }

                if ((dirtyFlags & 0xaL) != 0) {
                    if (itemModelSelected) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // A selected row gets the border_bold dimension as its divider height and any
                // other row gets border_default. getDimension returns that value in pixels.
                if (itemModelSelected) {
                    dividerLayoutHeight = divider.getResources().getDimension(R.dimen.border_bold);
                } else {
                    dividerLayoutHeight = divider.getResources().getDimension(R.dimen.border_default);
                }
            }
            // The connection state is read whenever any bit of 0xb is set, even when the plain
            // fields above were skipped.
            if (itemModel != null) {
                itemModelConnectionState = itemModel.connectionState;
            }
            // Moves the listener to the current item's observable. With no item model the
            // registration is made with null, so no earlier observable keeps driving this row.
            updateRegistration(0, itemModelConnectionState);
            if (itemModelConnectionState != null) {
                countGet = itemModelConnectionState.get();
            }
        }

        // バインディング実行
        if ((dirtyFlags & 0xaL) != 0) {
            // These writes share the 0xa mask, so every one of these views is refreshed whenever
            // the item model changes. With a null model, setImageSrc and bindBackgroundResource
            // receive 0.
            DeviceListItem2Model.setLayoutHeight(divider, dividerLayoutHeight);
            LoginActivity.setImageSrc(statusIcon, itemModelIconRes);
            TextViewBindingAdapter.setText(nameText, itemModelLabel);
            DeviceListItem2Model.bindTypeface(nameText, itemModel);
            editIcon.setVisibility(itemModelStatusVisibility);
            arrowIcon.setVisibility(itemModelTrackerVisibility);
            UpgradeFirmwareItemModel.bindBackgroundResource(contentLayout, itemModelColorRes);
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // The tag is set only on a full invalidation, not when the item model or the
            // connection state changes.
            favoriteIcon.setTag(2);
        }

        if ((dirtyFlags & 0xbL) != 0) {
            // The connection-state value is passed straight to setVisibility, so it is used as a
            // View visibility constant. With no item model it is 0 (View.VISIBLE).
            removeIcon.setVisibility(countGet);
        }
    }
}
