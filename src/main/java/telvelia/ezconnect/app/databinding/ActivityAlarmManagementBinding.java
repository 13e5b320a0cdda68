/*
 * Declares the abstract binding for an alarm-management screen. It holds final references to the
 * views that the subclass casts from its mapped bindings array, plus the bindable view model that
 * the subclass's executeBindings reads. The constructor only forwards the binding component, root
 * and listener-slot count to ViewDataBinding and stores the views. Storing the view model is left
 * to the subclass.
 */
package telvelia.ezconnect.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.AlarmManagementViewModel;

public abstract class ActivityAlarmManagementBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout actionBarLayout;
    @NonNull
    public final Button btnRefresh;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final TextView emptyMsg;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView notSupportedTitle;
    @NonNull
    public final TextView notSupportedMessage;
    @NonNull
    public final RelativeLayout listLayout;
    @NonNull
    public final LinearLayout notSupportLayout;
    @NonNull
    public final RelativeLayout alarmLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final Button okAlarm;
    @NonNull
    public final RelativeLayout bottomLayout;
    @Bindable
    protected AlarmManagementViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable listener slots the subclass uses. Each view
     * argument arrives already cast from the subclass's bindings array.
     */
    protected ActivityAlarmManagementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout actionBarLayout
        , Button btnRefresh
        , RelativeLayout emptyLayout
        , TextView emptyMsg
        , RecyclerView listView
        , TextView notSupportedTitle
        , TextView notSupportedMessage
        , RelativeLayout listLayout
        , LinearLayout notSupportLayout
        , RelativeLayout alarmLayout
        , TextView title
        , Button okAlarm
        , RelativeLayout bottomLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarLayout = actionBarLayout;
        this.btnRefresh = btnRefresh;
        this.emptyLayout = emptyLayout;
        this.emptyMsg = emptyMsg;
        this.listView = listView;
        this.notSupportedTitle = notSupportedTitle;
        this.notSupportedMessage = notSupportedMessage;
        this.listLayout = listLayout;
        this.notSupportLayout = notSupportLayout;
        this.alarmLayout = alarmLayout;
        this.title = title;
        this.okAlarm = okAlarm;
        this.bottomLayout = bottomLayout;
    }
    /**
     * In the shown implementation, this stores the view model, marks it dirty and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable AlarmManagementViewModel viewModel);
}
