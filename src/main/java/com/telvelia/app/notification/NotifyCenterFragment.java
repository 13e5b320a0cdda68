/*
 * Shows a paged notification list in a RecyclerView with a bottom menu (read all, delete all,
 * settings) and a confirmation bar, and hands user choices and request results to a
 * NotifyCenterControl. onCreateView inflates the binding and reads the layout direction.
 * onActivityCreated then wires the views, builds the adapter and control, loads the first page and
 * may open a pending item. Taps and swipes set pendingAction and selectedPosition, which
 * confirmAction later passes to the control, while handleMessage routes results by message code. A
 * swiped item is not removed: its view is scrolled sideways and held open, and resetSwipePositions
 * scrolls the other visible items back.
 */
package com.telvelia.app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.app.NotificationSettingsActivity;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telvelia.ezconnect.app.databinding.NotifyCenterMainBinding;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;

public class NotifyCenterFragment extends Fragment {

    NotifyCenterControl control;
    Navigation navigation;
    NotifyCenterMainBinding binding;
    /**
     * Shared with the control, which receives it in its constructor; handleMessage refreshes it
     * after bulk and single-item results.
     */
    NotifyListAdapter adapter;
    /**
     * When non-null at onActivityCreated and its device is still known, this item is opened in
     * live view and marked read postDelayMillis later.
     */
    NotificationResponse.Item pendingItem;
    private ListView listView;
    private final int postDelayMillis = 3000;
    /**
     * Swipe distance in dp at which an item stays pinned open; it becomes pixels through dpToPx,
     * e.g. 228 px at density 2.0.
     */
    private final int swipeThresholdDp = 114;
    private ImageView menuButton = null;
    private LinearLayout menuLayout = null;
    private LinearLayout actionLayout = null;
    private TextView confirmButton = null;
    private TextView cancelButton = null;
    // 0 and 1: first and second menu entry, 2: single item deletion
    private int pendingAction = -1;
    /**
     * Adapter position of the item swiped open or chosen for deletion, or -1 for none;
     * resetSwipePositions leaves only this position open.
     */
    int selectedPosition = -1;
    private ItemTouchHelper touchHelper = null;
    ArrayAdapter<String> menuAdapter = null;
    /**
     * Copy of the model's actionsDisabled flag taken when the menu opens; while true, the first
     * two entries are drawn gray and clicking them does not open the confirmation bar.
     */
    private boolean hasUnread = false;
    /**
     * Set in onCreateView and read by onChildDraw to decide whether an item is pinned open to the
     * left or to the right.
     */
    private boolean isRtl = false;

    /**
     * The cast truncates toward zero, e.g. 114 dp at density 2.75 gives 313.5 and returns 313.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Items whose origin is "cam" are matched by deviceId against the saved layout list's CameraID
     * values; any other origin is looked up in the saved device list, and no match returns false.
     */
    private boolean isItemAvailable(NotificationResponse.Item item) {
        if ("cam".equals(item.origin)) {
            for (OldLayoutInfo layoutInfo : TelveliaUtil.loadLayoutInfoList(getActivity()).getLayoutInfos()) {
                if (layoutInfo != null) {
                    if(layoutInfo.CameraID.equals(item.deviceId))
                        return true;
                }
            }
        } else {
            if (TelveliaUtil.loadDeviceInfoList(getActivity()).getDeviceById(item.deviceId) != null) {
                return true;
            }
        }
        return false;
    }

    private void onMenuClick(View view ) {
        toggleMenu();
    }

    private void onConfirmClick( View view ) {
        confirmAction();
    }

    private void onCancelClick( View view ) {
        hideActions();
    }

    /**
     * Ignored while the menu or the confirmation bar is visible; otherwise it reports the tap to
     * the control, opens live view and clears any swiped-open item.
     */
    private void onItemClick( View view, int position ) {
        if (  menuLayout.getVisibility() == View.VISIBLE ) {
            return;
        }

        if (  actionLayout.getVisibility() == View.VISIBLE ) {
            return;
        }

        if (  menuLayout.getVisibility() == View.GONE ) {
            control.onItemDetailClick(position);
            navigation.openLiveView(adapter.getItem(position));
            selectedPosition = -1;
            resetSwipePositions();
        }
        else {
            menuLayout.setVisibility(View.GONE);
            touchHelper.attachToRecyclerView( binding.recyclerView );
        }
    }

    /**
     * Only records the position and shows the confirmation bar; the item is deleted later, in
     * confirmAction, after the user confirms.
     */
    private void onItemDeleteClick( View view, int position ) {
        pendingAction = 2;
        control.updateConfirmMessage(pendingAction);
        actionLayout.setVisibility(View.VISIBLE);
        selectedPosition = position;
    }

    private void onRefresh() {
        control.loadNotifications(true);
        // The spinner is stopped right after the request is issued, without waiting for the
        // result.
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Runs postDelayMillis after the live view opens and reads pendingItem at that moment.
     */
    private void markPendingItemRead() {
        control.markNotificationRead(pendingItem.notifId);
    }

    /**
     * Closing the bar also returns a swiped-open item, such as one picked for deletion, to its
     * rest position.
     */
    private void hideActions() {
        actionLayout.setVisibility(View.GONE);
        touchHelper.attachToRecyclerView( binding.recyclerView );
        if (selectedPosition != -1) {
            selectedPosition = -1;
            this.resetSwipePositions();
        }
    }

    /**
     * Dispatches on pendingAction; with -1, or any other value, nothing is sent, but the bar is
     * still hidden.
     */
    private void confirmAction() {
        if (pendingAction == 1) {
            control.onDeleteAllClick();
        }
        else if (pendingAction == 0) {
            control.onReadAllClick();
        }
        else if (pendingAction == 2) {
            control.onDeleteItemClick(selectedPosition);
            selectedPosition = -1;
            this.resetSwipePositions();
        }
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the confirmation bar is shown, and closes any swiped-open item before the
     * menu opens.
     */
    private void toggleMenu() {
        if ( actionLayout.getVisibility() == View.VISIBLE )
            return;

        if (selectedPosition != -1) {
            selectedPosition = -1;
            this.resetSwipePositions();
        }

        if (  menuLayout.getVisibility() == View.GONE ) {
            menuLayout.setVisibility(View.VISIBLE);
            // remember whether the read / delete entries are shown disabled

            boolean unread = control.getModel().actionsDisabled.get();

            if( unread )
                hasUnread = true;
            else
                hasUnread = false;
            // Forces the menu rows to redraw so getView applies the new hasUnread coloring.
            menuAdapter.notifyDataSetChanged();

        }
        else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls every visible item except the selected one back to its rest position.
     */
    final void resetSwipePositions() {
        // Only views currently attached to the RecyclerView are visited; with selectedPosition at
        // -1, every one scrolls back to 0.
        for (int i = 0 ; i < binding.recyclerView.getChildCount() ; i++) {
            View child = binding.recyclerView.getChildAt(i);
            if (child != null) {
                NotifyListAdapter.Holder holder = (NotifyListAdapter.Holder) binding.recyclerView.getChildViewHolder(child);
                int currentItemPosition = holder.getAdapterPosition();
                if (currentItemPosition != selectedPosition) {
                    holder.itemView.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * message.what chooses the handler, arg1 carries the request id and obj the payload. Codes 28,
     * 29, 36, 37 and 38 end with control.cancelRequests, while 39 and any unknown code return
     * before it.
     */
    public void handleMessage( Message message ){
        int what = message.what;
        int requestID = message.arg1;
        Object data = message.obj;

        if ( what == 28) {
            control.onListLoaded(requestID, data);
        }

        else if ( what == 29) {
            control.onReadItemResult(requestID, data);
        }

        else if ( what == 36) {
            // A finished read-all closes the menu and re-attaches swipe handling before the list
            // refreshes; the delete-all branch below does the same.
            menuLayout.setVisibility(View.GONE);
            touchHelper.attachToRecyclerView( binding.recyclerView );
            control.onReadAllResult(requestID);
            adapter.notifyDataSetChanged();
        }

        else if ( what == 37) {
            menuLayout.setVisibility(View.GONE);
            touchHelper.attachToRecyclerView( binding.recyclerView );
            control.onDeleteAllResult(requestID);
            adapter.notifyDataSetChanged();
        }

        else if ( what == 38 ) {
            control.onDeleteItemResult(requestID, data);
            adapter.notifyDataSetChanged();
        }

        else {
            if ( what == 39) {
                // For code 39, obj must be an Integer; any other type throws ClassCastException.
                control.showErrorToast(requestID, (Integer) data);
            }
            return;
        }
        control.cancelRequests();
    }

    public boolean isRtlLayout(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final Context context = getActivity();

        // horizontal swipe handling for list items
        touchHelper = new ItemTouchHelper(new SwipeCallback(this, dpToPx(context, swipeThresholdDp)));
        touchHelper.attachToRecyclerView(binding.recyclerView);

        // Consumes every event while the menu or the confirmation bar is visible, so the list can
        // neither scroll nor swipe; otherwise it returns false so the RecyclerView and touchHelper
        // still get the event.
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if ( menuLayout.getVisibility() == View.VISIBLE )
                    return true;

                if ( actionLayout.getVisibility() == View.VISIBLE )
                    return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getId() != 0) {
                        // A release within 5 px of the press on both axes counts as a tap.
                        if ((Math.abs(downX - event.getX()) <= 5) && (Math.abs(downY - event.getY()) <= 5)) {
                            if ( menuLayout.getVisibility() == View.VISIBLE ) {
                                menuLayout.setVisibility(View.GONE);
                                touchHelper.attachToRecyclerView(binding.recyclerView);
                            }
                        }
                    }
                }
                return false;
            }
        });

        menuButton = binding.icon;
        menuButton.setOnClickListener( this::onMenuClick );
        menuLayout = binding.bottomBar;
        // Tapping the bottom bar closes the menu unless the confirmation bar is showing.
        menuLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (  actionLayout.getVisibility() == View.VISIBLE ) {
                    return;
                }

                // Check whether if menu layout had clicked
                // for closing menu layout
                menuLayout.setVisibility(View.GONE);

            }
        });

        listView = binding.listView;
        // Binding views are reused by role: listHeader is the confirmation bar, emptyText confirms
        // and titleText cancels.
        actionLayout = binding.listHeader;
        confirmButton = binding.emptyText;
        cancelButton = binding.titleText;
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        // Positions follow the order of menuItemArray: 0 is Read All, 1 is Delete All, 2 opens
        // notification settings.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ( position == 0 ) {
                    pendingAction = 0;
                    // While hasUnread is true, the menu stays open and no confirmation is offered,
                    // so the entry has no effect.
                    if(!hasUnread) {
                        actionLayout.setVisibility(View.VISIBLE);
                        menuLayout.setVisibility(View.GONE);
                    }
                    else {
                        actionLayout.setVisibility(View.GONE);
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }
                else if ( position == 1 ) {
                    pendingAction = 1;
                    if(!hasUnread) {
                        actionLayout.setVisibility(View.VISIBLE);
                        menuLayout.setVisibility(View.GONE);
                    }
                    else {
                        actionLayout.setVisibility(View.GONE);
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }
                else if ( position == 2 ) {// notification settings
                    Intent intent = new Intent();
                    intent.setClass(context, NotificationSettingsActivity.class);
                    context.startActivity(intent);
                    actionLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.GONE);
                }
                // Runs for every position; after the settings entry, pendingAction still holds
                // whatever an earlier click set.
                control.updateConfirmMessage(pendingAction);
            }
        };
        listView.setOnItemClickListener(itemClickListener);

        String[] menuItemArray = {context.getString(R.string.Read_All),
                context.getString(R.string.Delete_All),
                context.getString(R.string.Notification_Setting)
        };

        final List<String> list = new ArrayList<>(Arrays.asList(menuItemArray));

        // Each call inflates a new row instead of reusing convertView and returns the TextView
        // found in it.
        menuAdapter = new ArrayAdapter<String>(getContext(), R.layout.simple_list_item, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = getLayoutInflater().inflate(R.layout.simple_list_item, null);
                TextView textView = (TextView) v.findViewById( R.id.textView );
                textView.setText(list.get(position));

                if( hasUnread ) {
                    // gray out every entry except the settings entry
                    if(textView.getText().toString().equals(context.getString(R.string.Notification_Setting))) {
                        textView.setTextColor(Color.BLACK);
                    }
                    else {
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(Color.GRAY);
                    }
                }
                else {
                    textView.setTextColor(Color.BLACK);
                    textView.setEnabled(true);
                }
                return textView;
            }
        };
        listView.setAdapter(menuAdapter);
        LinearLayoutManager llm = new LinearLayoutManager( context );
        binding.recyclerView.setLayoutManager(llm);

        // The adapter must exist before the control, whose constructor takes it.
        adapter = new NotifyListAdapter( context );
        adapter.setOnItemClickListener( this::onItemClick );
        adapter.setOnItemDeleteClickListener(this::onItemDeleteClick);

        binding.recyclerView.setAdapter( adapter );
        binding.swipeRefresh.setOnRefreshListener( this::onRefresh );

        // Further pages are loaded only while the control reports a next page, passing false,
        // whereas the first load and pull-to-refresh pass true.
        EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener( llm ) {
            @Override
            public void onLoadMore() {
                if (control.hasNextPage()) {
                    control.loadNotifications(false);
                }
            }
        };
        binding.recyclerView.addOnScrollListener( endLessOnScrollListener );

        // setup main control
        PortalWrapper portalWrapper = (PortalWrapper) MVaaSAdapter.getInstance( context ).getPortal();
        control = new NotifyCenterControl( context,
                portalWrapper,                  // Portal wrapper
                adapter );                  // adapter

        // The binding receives the control and its model only after construction, so layout
        // bindings see a non-null control.
        binding.setControl( control );
        binding.setModel( control.getModel() );
        control.loadNotifications(true);

        // Opens the pending item only if its camera or device is still present, then schedules
        // marking it read.
        if (pendingItem != null && isItemAvailable(pendingItem)) {
            navigation.openLiveView( pendingItem );
            binding.rootLayout.postDelayed(this::markPendingItemRead, postDelayMillis );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed here, before onActivityCreated builds the swipe callback that reads it.
        isRtl = isRtlLayout(getActivity());
        binding = DataBindingUtil.inflate( inflater, R.layout.notify_center_main, container, false);
        return binding.getRoot();
    }

    /**
     * Swipes never complete: both the threshold and the escape velocity are Integer.MAX_VALUE, so
     * ItemTouchHelper always animates dX back to 0. onChildDraw turns dX into horizontal scrolling
     * of the item view, and clearView derives the swipe direction from where the view ended up.
     */
    public class EventItemTouchCallback extends ItemTouchHelper.Callback {

        private int maxSwipeDistance;
        private int initialScrollX;
        private float dragStartDx;
        private int dragStartScrollX;
        private boolean dragStarted;

        public EventItemTouchCallback( int maxSwipeDistance ) {
            this.maxSwipeDistance = maxSwipeDistance;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // Runs when the interaction ends; a positive scrollX reports LEFT, a negative one
            // RIGHT, and 0 reports nothing.
            int direction = 0;

            if (viewHolder.itemView.getScrollX() > 0)
                direction = ItemTouchHelper.LEFT;

            else if (viewHolder.itemView.getScrollX() < 0)
                direction = ItemTouchHelper.RIGHT;

            else
                return;

            onSwiped(viewHolder, direction);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Allows up, down, left and right, with the swipe directions handled by scrolling in
            // onChildDraw.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Integer.MAX_VALUE;
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return Integer.MAX_VALUE;
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // dX is 0 at the start of a gesture, so the current scroll is saved as the base and
            // dragStarted is set for the release phase.
            if (dX == 0) {
                initialScrollX = viewHolder.itemView.getScrollX();
                dragStarted = true;
            }

            if (isCurrentlyActive) {
                // While the finger is down, the scroll follows the finger, e.g. a base of 0 and dX
                // of -50 scrolls to 50, moving the content left.
                viewHolder.itemView.scrollTo(initialScrollX + ((int) (-dX)), 0);

            } else {
                // On the first frame after release, the scroll and dX are saved so the return
                // animation can be scaled from them.
                if (dragStarted) {
                    dragStarted = false;
                    dragStartScrollX = viewHolder.itemView.getScrollX();
                    dragStartDx = dX;
                }
                if (!isRtl) {
                    // Past the threshold, the view stays pinned at least maxSwipeDistance open
                    // while dX animates back.
                    if (viewHolder.itemView.getScrollX() >= maxSwipeDistance) {
                        viewHolder.itemView.scrollTo(Math.max(initialScrollX + ((int) (-dX)), maxSwipeDistance), 0);
                    } else {
                        // Otherwise the scroll shrinks in proportion to dX, e.g. start scroll 100
                        // and start dX -100, then dX -50 gives 50, reaching 0 as dX reaches 0.
                        viewHolder.itemView.scrollTo((int) (dragStartScrollX * dX / dragStartDx), 0);
                    }
                } else {
                    // Mirror of the left-to-right case: the item pins open at -maxSwipeDistance or
                    // less.
                    if (viewHolder.itemView.getScrollX() <= -maxSwipeDistance) {
                        viewHolder.itemView.scrollTo(Math.min(initialScrollX + ((int) (-dX)), -maxSwipeDistance), 0);
                    } else {
                        viewHolder.itemView.scrollTo((int) (dragStartScrollX * dX / dragStartDx), 0);
                    }
                }

            }
        }
    }
}
