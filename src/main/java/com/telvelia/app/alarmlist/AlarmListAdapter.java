/*
 * Parses a server's alarm list XML into VASTNotificationResponse items and shows each one as a
 * two-line row: the name, then the time with the state. loadAlarms only appends to items, so the
 * caller must notify the adapter afterwards. A tap adds an AlarmDetailFragment for that item to
 * the container view and puts it on the back stack.
 */
package com.telvelia.app.alarmlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.iviewer2.app.R;

/**
 * Rows of a server's open alarms, filled from its QryAlarmList reply
 * (<Alarm><ID/><Name/><Camera/><Channel/><Type/><ServerTime/><State/></Alarm>...).
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {
    /**
     * Public, and only appended to by loadAlarms; whoever changes it must notify the adapter.
     */
    public final ArrayList<VASTNotificationResponse.Item> items = new ArrayList<>();
    private final Context context;
    private final FragmentManager fragmentManager;
    private final DeviceInfo deviceInfo;

    public AlarmListAdapter(Context context, FragmentManager fragmentManager, DeviceInfo deviceInfo) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Appends rather than replaces, so loading twice doubles the rows unless items is cleared
     * first. Parse errors and a non-numeric Channel propagate as exceptions, and items added
     * before such a failure stay in the list.
     */
    public void loadAlarms(InputStream stream) throws Exception {
        // getElementsByTagName searches the whole document at any depth, so Alarm elements need
        // not be direct children of the root.
        NodeList alarms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getElementsByTagName("Alarm");
        for (int i = 0; i < alarms.getLength(); i++) {
            Element alarm = (Element) alarms.item(i);
            VASTNotificationResponse.Item item = new VASTNotificationResponse.Item();
            // Every item takes the device's UID; the reply's ID and Camera elements are not read.
            item.deviceId = deviceInfo.UID;
            item.alarmName = text(alarm, "Name");
            // An empty or missing Channel becomes 0; for example, a Channel of 3 gives 3.
            item.cameraIndex = Integer.parseInt(text(alarm, "Channel").isEmpty() ? "0" : text(alarm, "Channel"));
            item.eventType = text(alarm, "Type");
            item.eventTime = text(alarm, "ServerTime");
            item.status = text(alarm, "State");
            items.add(item);
        }
    }

    private static String text(Element parent, String tag) {
        // Searches at any depth under the alarm and takes the first match. A missing tag gives an
        // empty string, and the text is trimmed.
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform's two-line list item: text1 receives the name and text2 the time and state.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VASTNotificationResponse.Item item = items.get(position);
        holder.name.setText(item.alarmName);
        holder.time.setText(item.eventTime + "  " + item.status);
        // A tap opens the alarm's detail over the list; Back returns to the list.
        holder.itemView.setOnClickListener(v -> {
            AlarmDetailFragment detailFragment = AlarmDetailFragment.newInstance();
            detailFragment.device = deviceInfo;
            detailFragment.alarm = item;
            // add keeps the list in place beneath the detail, and the back stack entry lets Back
            // remove the detail. R.id.container must exist in the activity that owns
            // fragmentManager.
            fragmentManager.beginTransaction().add(R.id.container, detailFragment, "detail").addToBackStack("detail").commit();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            time = view.findViewById(android.R.id.text2);
        }
    }
}
