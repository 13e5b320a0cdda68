/*
 * Binds a settings row in which the accessory type decides whether a start icon or a switch is
 * shown, along with the title and subtitle text and the switch's checked and enabled state. Each
 * setter stores a value, marks a bit in mDirtyFlags under the lock, notifies listeners with its
 * property id and requests a rebind. executeBindings takes and clears the bits and updates only
 * the affected views. The switch also writes back: when the user toggles it, the inverse listener
 * calls setChecked, which schedules a rebind like any other setter.
 */
package telvelia.ezconnect.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvelia.view.AccessoryType;

public class SurfaceListSettingsText2IconBindingImpl extends SurfaceListSettingsText2IconBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    // writes the switch state back into "checked"
    private InverseBindingListener switchViewandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = switchView.isChecked();
            setChecked(isChecked);
        }
    };

    /**
     * Bits: 0x1 accessoryType, 0x2 title, 0x4 subtitle, 0x8 checked, 0x10 switchDisabled, 0x20
     * full refresh. The starting value of -1 keeps work pending until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;


    public SurfaceListSettingsText2IconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SurfaceListSettingsText2IconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot mapping: 0 is the root LinearLayout, 1 the subtitle, 2 the title, 3 the start icon
      // and 4 the switch.
      super(bindingComponent, root, 0
          , (ImageView) bindings[3]
          , (TextView) bindings[2]
          , (Switch) bindings[4]
          , (TextView) bindings[1]
          );
      this.iconStart.setTag(null);
      this.titleView.setTag(null);
      this.mboundView0 = (LinearLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.switchView.setTag(null);
      this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccessoryType accessoryType = this.accessoryType;
        CharSequence title = this.title;
        String subtitle = this.subtitle;
        Boolean checked = this.checked;
        Boolean switchDisabled = this.switchDisabled;

        int iconStartVisibility = View.GONE;
        boolean showIconStart = true;
        boolean accessoryTypeNullJavaLangObjectNull = false;
        int switchViewVisibility = 0;
        // Bits 0x100 and above are set only on the local copy, to record which branch was taken.
        // Of these, only 0x100, meaning a non-null accessoryType, is read later.
        if ((dirtyFlags & 0x21L) != 0) {
                boolean accessoryTypeCheckedAccessoryTypeSwitch = (accessoryType) == (AccessoryType.Switch);
                accessoryTypeNullJavaLangObjectNull = (accessoryType) == (null);
            if((dirtyFlags & 0x21L) != 0) {
                if(accessoryTypeCheckedAccessoryTypeSwitch) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(accessoryTypeNullJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // Only AccessoryType.Switch shows the switch; every other value, null included,
                // hides it.
                switchViewVisibility = ((accessoryTypeCheckedAccessoryTypeSwitch) ? (View.VISIBLE) : (View.GONE));
        }
        // safeUnbox turns a null Boolean into false, so a null checked leaves the switch off and a
        // null switchDisabled leaves it enabled.
        boolean checked1 = (dirtyFlags & 0x28L) != 0 ? ViewDataBinding.safeUnbox(checked) : false;
        boolean switchEnabled = (dirtyFlags & 0x30L) != 0
                ? ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(switchDisabled)))
                : false;
        // This is false whenever bit 0x100 is absent, which covers both a null type and a pass
        // where the accessory bits are not dirty.
        boolean accessoryTypeDisclosure = (dirtyFlags & 0x100L) != 0 && accessoryType == AccessoryType.Disclosure;
        // Cases: null shows the icon and hides the switch; Disclosure does the same; Switch hides
        // the icon and shows the switch; any other type hides both.
        if ((dirtyFlags & 0x21L) != 0) {
            // the start icon shows when there is no accessory or a disclosure accessory
            if (!accessoryTypeNullJavaLangObjectNull) {
                showIconStart = accessoryTypeDisclosure;
            }
            if (showIconStart) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            if (showIconStart) {
                iconStartVisibility = View.VISIBLE;
            }
        }
        else {
            iconStartVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.iconStart.setVisibility(iconStartVisibility);
            this.switchView.setVisibility(switchViewVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchView, (checked1));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.switchView.setEnabled((switchEnabled));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // A null change listener is passed, so toggles report only to the inverse binding
            // listener above.
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, switchViewandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids: 12 accessoryType, 11 title, 62 subtitle, 8 checked, 20 switchDisabled. Any other id
        // returns false without changing anything.
        if (12 == variableId) {
            setAccessoryType((AccessoryType) variable);
        }
        else if (11 == variableId) {
            setTitle((CharSequence) variable);
        }
        else if (62 == variableId) {
            setSubtitle((String) variable);
        }
        else if (8 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (20 == variableId) {
            setSwitchDisabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setAccessoryType(@Nullable AccessoryType AccessoryType) {
        this.accessoryType = AccessoryType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * This setter is not declared in the abstract parent, so callers that hold the parent type
     * reach it through setVariable with id 11.
     */
    public void setTitle(@Nullable CharSequence Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        // Called both by users of the binding and by the inverse listener after a tap. Either way
        // it marks 0x8, and the next pass writes the value back to the switch.
        this.checked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSwitchDisabled(@Nullable Boolean SwitchDisabled) {
        this.switchDisabled = SwitchDisabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
