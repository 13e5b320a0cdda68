/*
 * Concrete row binding that copies an AccessPoint's ssid into the text view and hides the security
 * icon when its security is "None". Setting the variable or invalidating marks bits in mDirtyFlags
 * and schedules a rebind. executeBindings later takes and clears those bits under the object lock,
 * and writes the views only if bit 0x1 (new AccessPoint) or 0x2 (full invalidate) was set. No
 * observables are watched, so a change to the AccessPoint's fields shows only after setAccessPoint
 * or invalidateAll.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import telvelia.ezconnect.app.R;

public class SelectWifiListItemBindingImpl extends SelectWifiListItemBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the rssi view is found by id, into slot 3; slots 0 to 2 hold views the layout marks
        // for binding.
        sViewsWithIds.put(R.id.rssi, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SelectWifiListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, as the casts below use them: 0 is the root LinearLayout, 1 the ssid text, 2
        // the security icon and 3 the rssi icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SelectWifiListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding registers no observables, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.securityIcon.setTag(null);
        this.ssidText.setTag(null);
        setRootTag(root);
        // Field initializers have already set every dirty bit; this narrows them to 0x2 and queues
        // the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 1 is the same id that setAccessPoint notifies; any other id is rejected with false
        // and nothing changes.
        if (1 == variableId) {
            setAccessPoint((com.telvelia.app.wificam.AccessPoint) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccessPoint(@Nullable com.telvelia.app.wificam.AccessPoint AccessPoint) {
        this.mAccessPoint = AccessPoint;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setAccessPoint made during binding sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accessPointSecurity = null;
        java.lang.String accessPointSsid = null;
        boolean securityMNoneSecurityJavaLangStringNoneInt81Int80 = false;
        int securityMNoneSecurityJavaLangStringNoneInt8 = 0;
        com.telvelia.app.wificam.AccessPoint accessPoint = mAccessPoint;

        if ((dirtyFlags & 0x3L) != 0) {



                if (accessPoint != null) {
                    // read accessPoint.security
                    accessPointSecurity = accessPoint.security;
                    // read accessPoint.ssid
                    accessPointSsid = accessPoint.ssid;
                }
            // With a null AccessPoint or a null security this stays false, so the icon is shown.
            // Example: security "None" gives GONE, and "WPA2" gives VISIBLE.
            if (accessPointSecurity != null) {
                // read accessPoint.security.equals("None")
                securityMNoneSecurityJavaLangStringNoneInt81Int80 = accessPointSecurity.equals("None");
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(securityMNoneSecurityJavaLangStringNoneInt81Int80) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read accessPoint.security.equals("None") ? View.GONE : View.VISIBLE
                securityMNoneSecurityJavaLangStringNoneInt8 = ((securityMNoneSecurityJavaLangStringNoneInt81Int80) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.securityIcon.setVisibility(securityMNoneSecurityJavaLangStringNoneInt8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ssidText, accessPointSsid);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
