/*
 * Drives the notification list from user actions and portal replies. Click methods set a loading
 * flag and send a request through PortalWrapper. The matching result methods get an error code,
 * where 0 means success; they clear the flag and update the adapter and the observable fields of
 * NotifyCenterModel. Paging uses model.nextCursor, where null means the next query starts over.
 * Failed read or delete actions show a confirm view, and failed list loads show an error view
 * except on the first load.
 */
package com.telvelia.app.notification;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvelia.util.TelveliaUtil;

import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.PortalWrapper;
import telvelia.mvaas.app.retrofit.response.BaseResponse2;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;

public class NotifyCenterControl {
    /**
     * Mode values accepted by updateConfirmMessage; any other value leaves the confirm text
     * unchanged.
     */
    public final int modeReadAll = 0;
    public final int modeDeleteAll = 1;
    public final int modeDeleteOne = 2;

    private Context context;
    private PortalWrapper portalWrapper;
    private NotifyListAdapter adapter;
    private NotifyCenterModel model;
    /**
     * True until onListLoaded has run once.
     */
    private boolean firstLoad = true;

    public NotifyCenterControl(Context context, PortalWrapper portalWrapper, NotifyListAdapter adapter){
        this.context = context;
        this.portalWrapper = portalWrapper;
        this.adapter = adapter;
        model = new NotifyCenterModel();
    }

    public void onRefreshClick(View view){
        model.errorVisible.set(false);

        adapter.removeFooter();
    }

    public void onDeleteItemClick(int position){
        model.loading.set(true);

        // An out-of-range position sends no delete request.
        if (position >= 0 && position < adapter.getItemCount()) {
            NotificationResponse.Item item = adapter.getItems().get(position);
            portalWrapper.deleteNotification(item.notifId);
        }
    }

    public void onDeleteAllClick(){
        model.loading.set(true);

        portalWrapper.clearNotifications();
    }

    public NotifyCenterModel getModel() {
        return model;
    }

    public void onDeleteAllResult(int errorCode){
        model.loading.set(false);

        if (errorCode == 0) {
            adapter.clearItems();
            model.showEmpty.set(adapter.getItems().isEmpty());
        }
        else {
            model.confirmVisible.set(true);
        }
    }

    public void onDeleteItemResult(int errorCode, Object obj){
        model.loading.set(false);

        if (errorCode == 0) {
            BaseResponse2 response = (BaseResponse2) obj;
            // The reply carries the deleted notifId, so the item is removed by id rather than by
            // the clicked position.
            adapter.removeItem(response.notifId);

            model.showEmpty.set(adapter.getItems().isEmpty());
        }
        else {
            model.confirmVisible.set(true);
        }
    }

    public void onListLoaded(int errorCode, Object obj){
        if (errorCode == 0) {
            NotificationResponse response = (NotificationResponse) obj;
            // Read before nextCursor is overwritten: a null cursor means this reply answers a
            // refresh, so setItems gets true; a later page is passed with false.
            boolean isRefresh = model.nextCursor == null;

            model.loading.set(false);
            model.nextCursor = response.next;

            adapter.setItems(response.items, isRefresh);
            model.showEmpty.set(adapter.getItems().isEmpty());
            model.refreshText.set(context.getString(R.string.REFRESH));
            model.emptyText.set(context.getString(R.string.No_notifications));
            model.emptyIcon.set(R.drawable.icon_no_notification_alarm);

            // A non-empty next cursor adds the loading footer for the next page; a null or empty
            // one removes it, matching hasNextPage.
            if (model.nextCursor != null && !model.nextCursor.isEmpty()){
                showLoadingFooter();
            }
            else {
                adapter.removeFooter();
            }
        }
        else {
            model.loading.set(false);
            // Failure texts replace the current ones only when refreshText differs from the
            // REFRESH string, so after any successful load the texts from that load stay.
            if (!model.refreshText.get().equals(context.getString(R.string.REFRESH))) {
                model.refreshText.set(context.getString(R.string.TRY_AGAIN));
                model.emptyText.set(context.getString(R.string.Failed_to_connect_to_server));
                model.emptyIcon.set(R.drawable.icon_no_internet);
            }
            model.showEmpty.set(adapter.getItems().isEmpty());
            model.errorVisible.set(true);
        }

        // The error view is never shown for the very first load
        if (firstLoad){
            model.errorVisible.set(false);
            firstLoad = false;
        }
    }

    public void showErrorToast(int errorCode, int retryType){
        if (errorCode == 0){
            // Runs only on success, passing retryType to the badge update.
            TelveliaUtil.updateBadgeCount(context, retryType);
        }
    }

    public void onReadAllResult(int errorCode){
        model.loading.set(false);

        if (errorCode == 0) {
            // Success marks every loaded item read locally without reloading the list.
            adapter.markAllRead();
        }
        else {
            model.confirmVisible.set(true);
        }
    }

    public boolean hasNextPage(){
        return model.nextCursor != null && !model.nextCursor.isEmpty();
    }

    public void onItemDetailClick(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            NotificationResponse.Item item = adapter.getItems().get(position);
            portalWrapper.readNotification(item.notifId);
        }
    }

    public void onReadItemResult(int errorCode, Object obj){
        model.loading.set(false);

        if (errorCode == 0) {
            BaseResponse2 response = (BaseResponse2) obj;
            adapter.markItemRead(response.notifId);
        }
    }

    public void markNotificationRead(String notificationId) {
        portalWrapper.readNotification(notificationId);
    }

    public void loadNotifications(boolean refresh) {
        // A refresh clears the cursor, so the query starts from the beginning and onListLoaded
        // treats the reply as a refresh.
        if (refresh) {
            model.nextCursor = null;
            model.showEmpty.set(false);
        }

        String cursor = model.nextCursor;
        // A null cursor is sent as an empty string.
        portalWrapper.queryNotifications(cursor == null ? "" : cursor);
    }

    public void cancelRequests(){
        portalWrapper.queryUnreadNotificationCount();
    }

    public void onReadAllClick(){
        model.loading.set(true);

        portalWrapper.readAllNotifications();
    }

    public void onReloadClick(View view){
        model.loading.set(true);
        model.errorVisible.set(false);

        loadNotifications(true);
    }

    public void onNotifyDataChanged(View view){
        model.confirmVisible.set(false);

        // Hides the confirm view and redraws every row from the adapter's current items.
        adapter.notifyDataSetChanged();
    }

    public void onRetryClick(View view){
        model.errorVisible.set(false);

        // Unlike onReloadClick, keeps the cursor, so the same page request is repeated.
        loadNotifications(false);
    }

    public void updateConfirmMessage(int mode){
        if (mode == modeReadAll){
            model.confirmText.set(context.getString(R.string.All_notifications_will_be_read_Are_you_sure_you_want_to_execute));
        }
        else if (mode == modeDeleteAll){
            model.confirmText.set(context.getString(R.string.All_notifications_will_be_deleted_permanently_Are_you_sure_you_want_to_delete));
        }
        else if (mode == modeDeleteOne){
            model.confirmText.set(context.getString(R.string.This_notification_will_be_deleted_permanently_Are_you_sure_you_want_to_delete));
        }
    }

    protected void showLoadingFooter(){
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_loading_item, null, false);

        ImageView imageView = view.findViewById(R.id.loading1);
        // Both images in the footer layout must hold AnimationDrawables; each one is started,
        // unless already running, before the view is added as the footer.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning())
            drawable.start();

        imageView = view.findViewById(R.id.loading2);
        drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning())
            drawable.start();

        adapter.addFooter(view);
    }
}
