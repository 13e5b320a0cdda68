/*
 * Shows the model and host name of one saved layout through data binding. onCreate binds the
 * activity to the layout and reads the layout index and group name from the intent extras. It then
 * looks the layout up and copies its ModelName and HostName into the observable fields the views
 * display.
 */
package com.telvelia.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.telvelia.util.TelveliaUtil;

import telvelia.ezconnect.app.databinding.InfoActivityBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class InfoActivity extends Activity 
{
    private int layoutIndex;
    private String groupName;
    private LayoutInfo layoutInfo;
    private DeviceInfo deviceInfo;
    public ObservableField<String> modelName;
    public ObservableField<String> hostName;

    public InfoActivity()
    {
        super();
        layoutIndex = 0;
        groupName = "";
        modelName = new ObservableField<>("");
        hostName = new ObservableField<>("");
    }

    /**
     * Used from the layout's setTypeface attribute to give a text view the typeface returned by
     * TelveliaUtil.getRobotoTypeface.
     */
    @BindingAdapter("setTypeface")
    public static void bindTypeface(TextView view, InfoActivity context) {
        view.setTypeface(TelveliaUtil.getRobotoTypeface(context, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        InfoActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.info_activity);
        binding.setActivity(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Absent extras keep the defaults of index 0 and an empty group name.
            if (bundle.containsKey("LayoutIndex")) {
                layoutIndex = bundle.getInt("LayoutIndex");
            }

            if (bundle.containsKey("GroupName")) {
                groupName = bundle.getString("GroupName");
            }

            if (bundle.containsKey("DeviceInfo")) {
                deviceInfo = (DeviceInfo)bundle.getSerializable("DeviceInfo");
            }
        }

        // A layout must exist for this index and group, since its fields are read right away.
        layoutInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);
        modelName.set(layoutInfo.ModelName);
        hostName.set(layoutInfo.HostName);
    }
}
