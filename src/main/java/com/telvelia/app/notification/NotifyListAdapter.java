/*
 * Shows notification items in a RecyclerView list, with an optional header and footer view counted
 * around the items. setItems, removeItem, markItemRead and the footer methods change the shared
 * items list and the header and footer fields, and getItemCount and getItemViewType read those
 * fields, so each position's view type follows from them. onCreateViewHolder builds a Holder for
 * the header, the footer or an inflated row. onBindViewHolder fills a row from its item, formats
 * its times and checks the stored layout and device lists to pick a status line. Row taps and
 * delete-button taps are passed to caller-set listeners with the adapter position.
 */
package com.telvelia.app.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.LayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;

public class NotifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Assigned only in the constructor and afterwards only cleared and refilled, so callers of
     * getItems hold the live list.
     */
    private List<NotificationResponse.Item> items;
    // Add support of header and footer
    private View headerView;
    private View footerView;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteClickListener deleteClickListener;
    /**
     * One listener shared by every inflated row; it finds the row's position through the Holder
     * stored in the view tag.
     */
    private OnClickItem itemClickHandler = new OnClickItem();
    /**
     * Used by formatDate for times on the current day; Locale.US keeps digits and separators fixed
     * whatever the device language.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Used by formatDate for times on any other day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    /**
     * Parses the item's eventTime string, which must start with text in this pattern;
     * fullDateTimeFormat then prints the parsed time for display.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

    public NotifyListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList<>();
    }

    /**
     * With overrideExisting false the new items are appended after the current ones, and with true
     * they replace them. A null list adds nothing, so setItems(null, true) just empties the list.
     * Either way the whole list is redrawn.
     */
    public void setItems(List<NotificationResponse.Item> items, boolean overrideExisting) {
        if (overrideExisting)
            this.items.clear();
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header and the footer each add one position to the item count.
        if (headerView == null && footerView == null) {
            return items.size();
        } else if (headerView == null && footerView != null) {
            return items.size() + 1;
        } else if (headerView != null && footerView == null) {
            return items.size() + 1;
        } else {
            return items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header, 1 for the footer and 2 for an item row. Example: 3 items with
        // both views gives 5 positions; position 0 is type 0, position 4 is type 1 and positions 1
        // to 3 are type 2.
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (position == 0 && headerView != null) {
            return 0;
        }
        if (position == (getItemCount() - 1) && footerView != null) {
            return 1;
        }
        return 2;
    }

    public void removeItem(String notifId) {
        // Removes only the first item whose notifId matches, and a null id does nothing. The
        // adapter is not notified here.
        if (notifId != null) {
            for (NotificationResponse.Item item : items) {
                if (notifId.equals(item.notifId)) {
                    items.remove(item);
                    // Leaving the loop right after the removal keeps the for-each iterator from
                    // touching the changed list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    public void clearItems() {
        // Drops the footer as well, so an emptied list shows no footer position.
        items.clear();
        removeFooter();
    }

    public NotificationResponse.Item getItem(int pos) {
        // An out-of-range position gives null rather than an exception.
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }
    public List<NotificationResponse.Item> getItems() {
        // Returns the adapter's own list, so changes made through it trigger no notify call.
        return items;
    }

    public void markItemRead(String notifId) {
        // Only the first matching item is marked, and the whole list is redrawn once a match is
        // found; a null or unknown id changes nothing.
        if (notifId != null) {
            for (NotificationResponse.Item item : items) {
                if (notifId.equals(item.notifId)) {
                    item.read = true;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Header and footer positions bind nothing; only type 2 rows are filled.
        int type = getItemViewType(pos);
        if (type == 2) {
            if (holder instanceof Holder) {
                // A recycled row may still be scrolled sideways from its last use, so it is reset
                // to its left edge before new data is shown.
                if (holder.itemView.getScrollX() > 0) {
                    holder.itemView.scrollTo(0, 0);
                }
                Holder head = (Holder) holder;
                TextView eventName = head.eventName;
                TextView time = head.time;
                TextView eventTime = head.eventTime;
                View read = head.readMark;
                TextView nvrName = head.nvrName;
                TextView cameraName = head.cameraName;
                TextView error = head.errorText;

                // Each text follows the direction of the device locale rather than that of its own
                // characters.
                eventName.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                time.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                eventTime.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                nvrName.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                cameraName.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                error.setTextDirection(View.TEXT_DIRECTION_LOCALE);

                NotificationResponse.Item item = items.get(pos);
                String nameText;
                // A non-empty eventType marks a connection event: "online" shows the connected
                // message and any other value shows the disconnected one. Otherwise the item's own
                // eventName is shown.
                if (item.eventType != null && !item.eventType.isEmpty()) {
                    nameText = item.eventType.equals("online") ? context.getString(R.string.This_device_is_connected)
                                                               : context.getString(R.string.This_device_is_disconnected);
                } else {
                    nameText = item.eventName;
                }
                eventName.setText(nameText);
                // A notifTime of zero or less leaves the time text as it was.
                if (item.notifTime > 0)
                    time.setText(formatDate(item.notifTime));
                String evtTimeText = item.eventTime;
                // Without an eventTime the row says the device local time is not supported; an
                // unparsable one gets an empty string from formatDeviceTime.
                if (evtTimeText != null)
                    eventTime.setText(formatDeviceTime(evtTimeText));
                else
                    eventTime.setText(String.format("%s: %s", context.getString(R.string.Device_local_time), context.getString(R.string.not_support)));
                // INVISIBLE rather than GONE keeps the unread mark's space in the layout.
                read.setVisibility(item.read ? View.INVISIBLE : View.VISIBLE);
                // The NVR and camera names are hidden when absent, so no empty line shows.
                if (item.nvrName != null) {
                    nvrName.setVisibility(View.VISIBLE);
                    nvrName.setText(item.nvrName);
                } else {
                    nvrName.setVisibility(View.GONE);
                }
                if (item.cameraName != null) {
                    cameraName.setVisibility(View.VISIBLE);
                    cameraName.setText(item.cameraName);
                } else {
                    cameraName.setVisibility(View.GONE);
                }
                // describeStatus returns null when there is nothing to report, which hides the
                // error line.
                String errorText = describeStatus(item);
                if (errorText != null) {
                    error.setVisibility(View.VISIBLE);
                    error.setText(errorText);
                } else {
                    error.setVisibility(View.GONE);
                }
            }
        } else if (type == 0) {
            //header
        } else {
            //footer
        }
    }

    private String formatDate(long ts) {
        // A time on the same calendar day as now, compared by year, month and day in the default
        // time zone, shows only HH:mm. Any other day, past or future, shows yyyy/MM/dd.
        Calendar today = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(ts);
        SimpleDateFormat dateFormat;
        if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR) &&
                today.get(Calendar.MONTH) == time.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH)) {
            dateFormat = this.timeFormat;
        } else {
            dateFormat = this.dateFormat;
        }
        return dateFormat.format(time.getTime());
    }

    private String formatDeviceTime(String evtTime) {
        // The parsed time is reformatted from yyyyMMdd_HHmmss to yyyy/MM/dd HH:mm:ss and prefixed
        // with the device-local-time label. Text that fails to parse gives an empty string.
        try {
            Date date = fileNameFormat.parse(evtTime);
            return String.format("%s: %s", context.getString(R.string.Device_local_time), (fullDateTimeFormat.format(date)));
        } catch (ParseException e) {
        }
        return "";
    }

    private String describeStatus(NotificationResponse.Item item) {
        // Camera-origin items are looked up by camera ID in the saved layout list, and all others
        // in the saved device list. A missing entry gives the removed-or-changed message, a found
        // entry with action "live" gives the no-clips message, and anything else gives null.
        boolean recordingAvailable = "cam".equals(item.origin) ? hasRecordingChannel(item.deviceId)
                                                               : hasRecordingDevice(item.deviceId);
        if (!recordingAvailable) {
            return context.getString(R.string.This_device_has_been_removed_or_changed_from_device_list);
        } else if ("live".equals(item.action)) {
            return context.getString(R.string.No_recording_clips);
        } else {
            return null;
        }
    }

    private boolean hasRecordingChannel(String deviceId) {
        // The layout list is loaded again on every call, so once for each bound camera-origin row;
        // null entries are skipped.
        for (LayoutInfo layoutInfo : TelveliaUtil.loadLayoutInfoList(context).getLayoutList()) {
            if (layoutInfo != null && layoutInfo.CameraID.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRecordingDevice(String deviceId) {
        // True when the loaded device list finds a device with this ID.
        return TelveliaUtil.loadDeviceInfoList(context).findDevice(deviceId) != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        // The header and the footer get holders wrapping their one shared view instead of an
        // inflated row.
        if (headerView != null && type == 0) {
            return new Holder(headerView);
        }
        if (footerView != null && type == 1) {
            return new Holder(footerView);
        }
        View view = inflater.inflate(R.layout.notification_list_item, viewGroup, false);
        view.setOnClickListener(itemClickHandler);
        final Holder holder = new Holder(view);
        // getAdapterPosition is read at tap time, so the position reflects any removals made after
        // the row was created.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onItemDelete(v, holder.getAdapterPosition());
                }
            }
        });
        // OnClickItem reads this tag to find the holder, so every row view must carry it.
        view.setTag(holder);
        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView eventName;
        public TextView time;
        public TextView eventTime;
        public TextView nvrName;
        public TextView cameraName;
        public TextView errorText;
        public View readMark;
        public ImageView deleteButton;
        public Holder(View v) {
            super(v);

            // For the header or footer view the lookups are skipped and every field stays null;
            // onBindViewHolder reads these fields only for type 2 rows.
            if (v == headerView){
                return;
            }

            if (v == footerView){
                return;
            }

            eventName = (TextView) v.findViewById(R.id.eventName);
            time = (TextView) v.findViewById(androidx.media.R.id.time);
            eventTime = (TextView) v.findViewById(R.id.eventTime);
            readMark = (View) v.findViewById(R.id.read);
            nvrName = (TextView) v.findViewById(R.id.nvrName);
            cameraName = (TextView) v.findViewById(R.id.cameraName);
            errorText = (TextView) v.findViewById(R.id.errorText);
            deleteButton = (ImageView) v.findViewById(R.id.event_delete_btn);
        }
    }

    public void markAllRead() {
        // Only sets the flag on each item, with no notify call, so rows change when they are next
        // bound.
        for (NotificationResponse.Item item : items) {
            item.read = true;
        }
    }

    public void removeFooter() {
        if (footerView != null) {
            // The position is taken before the footer is cleared, so it is the index the footer
            // used to occupy.
            int position = getItemCount() - 1;
            footerView = null;
            notifyItemRemoved(position);
        }
    }

    public void addFooter(View view) {
        // The footer is set first, so getItemCount already includes it and the last index is the
        // footer's. Example: 3 items and no header give index 3.
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public class OnClickItem implements View.OnClickListener {
        public OnClickItem() {
        }

        public void onClick(View v) {
            // The tag is the Holder set in onCreateViewHolder; a tap is dropped when no listener
            // is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, ((Holder) v.getTag()).getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemDeleteClickListener {
        void onItemDelete(View view, int i);
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        deleteClickListener = listener;
    }
}
