/*
 * Holds the alarm list item's single Switch, assigned once in the constructor from an already
 * resolved view, and forwards the local field count unchanged to ViewDataBinding.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemAlarmManagementBinding extends ViewDataBinding {

    @NonNull
    public final Switch alarmSwitch;

    protected ListItemAlarmManagementBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Switch alarmSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmSwitch = alarmSwitch;
    }

}
