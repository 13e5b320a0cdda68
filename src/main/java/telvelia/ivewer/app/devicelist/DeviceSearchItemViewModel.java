/*
 * Turns each entry of the current list into a DeviceSearchItemModel and handles drilling into a
 * station. getItem picks the list the same way the adapter does. getItemModel then fills the icon,
 * the highlighted name, the path text and the visibilities, depending on whether the entry is a
 * DeviceInfo or a LayoutInfo. Long two-level paths are shortened by buildPathText, which measures
 * them against the screen width minus 136dp. onItemClick swaps the selected devices for a
 * station's sub-stations, pushes a history snapshot, sets the title, hides the keyboard and
 * refreshes the adapter.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.util.List;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.OldDeviceInfo;
import telvelia.iviewer2.app.R;

public class DeviceSearchItemViewModel extends BaseObservable
{
    private Activity activity;
    private DeviceInfoList deviceList;
    private DeviceSearchAdapter adapter;
    private DeviceSearchViewModel viewModel;

    public DeviceSearchItemViewModel(DeviceSearchAdapter adapter, Activity activity, DeviceInfoList deviceList, DeviceSearchViewModel viewModel)
    {
        this.adapter = adapter;
        this.activity = activity;
        this.deviceList = deviceList;
        this.viewModel = viewModel;
    }

    /**
     * Returns midText unchanged when its width fits the budget left after reserving room for an
     * ellipsis marker. Otherwise it trims prefixText and postfixText until each fits in half that
     * budget, adds "..." to any part it trimmed, and joins them with " ▸ ". A length of 2 adds no
     * leading marker; any other value prepends "...▸ ". Setting the view's paint to 14dp first
     * means every width is measured at that size.
     */
    private String buildPathText(int length, String midText, TextView textView, String prefixText, String postfixText)
    {
        Rect bound = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.setTextSize(TelveliaUtil.dpToPx(14, activity));

        textPaint.getTextBounds(midText, 0, midText.length(), bound);
        int fullWidth = bound.width();
        String mid = length == 2 ? "... ▸ ..." : "...▸ ... ▸ ...";
        textPaint.getTextBounds(mid, 0, mid.length(), bound);
        int midWidth = bound.width();

        // Example: 300px available and a 40px marker give a budget of 260px, so each part must fit
        // within 130px.
        int in = getAvailableTextWidth() - midWidth;

        if (fullWidth > in)
        {
            textPaint.getTextBounds(prefixText, 0, prefixText.length(), bound);
            int width = bound.width();
            if (width > in / 2)
            {
                // Drops one trailing character per pass and measures again, stopping once the
                // width is at most half the budget.
                while (width > in / 2)
                {
                    prefixText = prefixText.substring(0, prefixText.length() - 1);
                    textPaint.getTextBounds(prefixText, 0, prefixText.length(), bound);
                    width = bound.width();
                }
                prefixText += "...";
            }

            textPaint.getTextBounds(postfixText, 0, postfixText.length(), bound);
            width = bound.width();
            if (width > in / 2)
            {
                while (width > in / 2)
                {
                    postfixText = postfixText.substring(0, postfixText.length() - 1);
                    textPaint.getTextBounds(postfixText, 0, postfixText.length(), bound);
                    width = bound.width();
                }
                postfixText += "...";
            }

            midText = (length == 2 ? "" : "...▸ ") + prefixText + " ▸ " + postfixText;
        }

        return midText;
    }

    /**
     * Screen width less a fixed 136dp, truncated to int.
     */
    private int getAvailableTextWidth()
    {
        float screenWidth = TelveliaUtil.getScreenWidth(activity);
        screenWidth -= TelveliaUtil.dpToPx(136, activity);
        return (int)screenWidth;
    }

    public DeviceSearchItemModel getItemModel(int i)
    {
        Object item = getItem(i);
        SpannableStringBuilder nameText = null;
        String pathText = "";
        // These defaults remain for entries that are neither DeviceInfo nor LayoutInfo, giving a
        // null name and icon id 0.
        int pathVisibility = View.VISIBLE;
        int iconResId = 0;
        int arrowVisibility = View.VISIBLE;
        int selectedVisibility = View.GONE;
        Object itemData = null;
        Object arrowTargetData = null;

        if (item instanceof DeviceInfo)
        {
            DeviceInfo currentDevice = (DeviceInfo) item;

            if (currentDevice.Type == Config.TYPE_SERVER)
            {
                // The parent name is the last entry of the sub-station chain, or "" when there is
                // no chain.
                String parentName = (currentDevice.SubStatonID == null || currentDevice.SubStatonID.size() <= 0) ?
                        "" : currentDevice.SubStatonID.getLast().Name;

                iconResId = TelveliaUtil.getServerIconResId(currentDevice.IP, parentName, true);
                arrowVisibility = deviceList.hasSubStations(currentDevice) ? View.VISIBLE : View.GONE;
            }
            else
            {
                // type: camera
                iconResId = R.drawable.icon_list_camera;
                arrowVisibility = View.GONE;
            }

            // Marks the row when its UID equals the device held by the static
            // DeviceListAdapter2.getSelectedDevice().
            OldDeviceInfo selected = DeviceListAdapter2.getSelectedDevice();
            selectedVisibility = selected != null && selected.UID.equals(currentDevice.UID) ?
                    View.VISIBLE : View.GONE;

            nameText = new SpannableStringBuilder(currentDevice.Name);
            nameText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.general_text)), 0, currentDevice.Name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Device names match the keyword without regard to case, and only the first match is
            // highlighted. For example, "Front Door" with the keyword "door" highlights characters
            // 6 to 10.
            int searchStart = currentDevice.Name.toLowerCase().indexOf(viewModel.getKeyword().toLowerCase());
            if (searchStart != -1)
            {
                nameText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.searched_text)), searchStart,
                        searchStart + viewModel.getKeyword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (currentDevice.SubStatonID == null || currentDevice.SubStatonID.size() <= 0)
            {
                pathVisibility = View.GONE;
            }
            else
            {
                pathVisibility = View.VISIBLE;

                // A single ancestor is shown as is. With two or more, only elements 0 and 1 are
                // used, as prefix and postfix.
                if (currentDevice.SubStatonID.size() == 1)
                {
                    pathText = currentDevice.SubStatonID.getLast().Name;
                }
                else
                {
                    String fullName = "... ▸ " + currentDevice.SubStatonID.get(1).Name;
                    pathText = buildPathText(2, fullName, adapter.getItemBinding().subtitleText,
                            currentDevice.SubStatonID.get(0).Name, currentDevice.SubStatonID.get(1).Name);
                }
            }

            itemData = currentDevice;
            arrowTargetData = currentDevice;
        }
        else if (item instanceof LayoutInfo)
        {
            // type: layout
            int arrowTargetCount = 0;
            LayoutInfo layoutInfo = (LayoutInfo)item;
            nameText = new SpannableStringBuilder(layoutInfo.HostName);
            nameText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.general_text)), 0, layoutInfo.HostName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Unlike device names, layout host names match case-sensitively.
            int searchStart = layoutInfo.HostName.indexOf(viewModel.getKeyword());
            if (searchStart != -1)
            {
                nameText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.searched_text)), searchStart,
                        searchStart + viewModel.getKeyword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            switch (layoutInfo.LayoutType)
            {
                case Config.LAYOUT_CAMERA:
                case Config.LAYOUT_P2P:
                    pathVisibility = View.GONE;
                    break;
                case Config.LAYOUT_STATION:
                // Station and MVaaS layouts fall through into default, which only breaks.
                case Config.LAYOUT_MVAAS:
                    // When GroupName is not found, the path stays empty but still visible.
                    DeviceInfo foundGroup = deviceList.findDevice(layoutInfo.GroupName);

                    if (foundGroup != null)
                    {
                        if (foundGroup.SubStatonID == null || foundGroup.SubStatonID.size() == 0)
                        {
                            pathText = foundGroup.Name;
                        }
                        else
                        {
                            arrowTargetCount = foundGroup.SubStatonID.size();
                            String fullName = "... ▸ " + foundGroup.Name;
                            // Here the prefix is the group's last sub-station and the postfix is
                            // the group's own name.
                            pathText = buildPathText(2, fullName, adapter.getItemBinding().subtitleText,
                                    foundGroup.SubStatonID.getLast().Name, foundGroup.Name);
                        }
                    }
                default:
                    break;
            }

            // Layouts always get the camera icon and no arrow, and their arrowTargetData stays
            // null.
            iconResId = R.drawable.icon_list_camera;
            arrowVisibility = View.GONE;
            itemData = layoutInfo;
        }

        return new DeviceSearchItemModel(iconResId, nameText, pathText, pathVisibility, arrowVisibility, itemData, arrowTargetData, selectedVisibility);
    }

    public Object getItem(int i)
    {
        // Search results are shown only on the "all" tab with no history; once any level has been
        // pushed, the selected devices are shown.
        return (viewModel.checkedId.get() == R.id.btn_all && viewModel.getHistory().isEmpty()) ?
                viewModel.getSearchResults().get(i) : viewModel.getSelectedDevices().get(i);
    }

    /**
     * The clicked item comes from the view's tag. Entries that are not a DeviceInfo skip the list
     * change but still get the visibility switch, the keyboard hide and the refresh.
     */
    public void onItemClick(View arrowView)
    {
        Object item = arrowView.getTag();

        if (item instanceof DeviceInfo)
        {
            DeviceInfo selection = (DeviceInfo) item;

            // Get sub group
            List<DeviceInfo> subStations = deviceList.getSubStations(selection);

            // Setup device list
            viewModel.getSelectedDevices().clear();
            for (DeviceInfo subStation : subStations)
            {
                viewModel.getSelectedDevices().add(subStation);
            }

            // Push history
            ObservableArrayList<Object> oldDevices = new ObservableArrayList<>();
            for (Object old : viewModel.getSelectedDevices())
            {
                oldDevices.add(old);
            }
            oldDevices.add(selection);
            viewModel.getHistory().push(oldDevices);

            viewModel.setTitle(selection.Name);
        }

        viewModel.setHintVisibility(View.VISIBLE);
        viewModel.setRootVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that the search input may have opened.
        imm.hideSoftInputFromWindow(adapter.getActivityBinding().searchInput.getWindowToken(), 0);

        // History is now non-empty, so the adapter switches to the selected devices.
        adapter.notifyDataSetChanged();
    }
}
