/*
 * Shows the selected device's cameras as a paged grid of live or snapshot cells. The selection
 * comes from DeviceListAdapter2 and the stored DeviceInfoList, and it sets groupName, the key of
 * the stored layout list that StreamingCellPagerAdapter pages through. connectCell turns each
 * layout into a configured StreamingController or SnapshotController. Disconnect callbacks, portal
 * broadcasts and unfinished connections post ReconnectRunable tasks on reconnectHandler, which
 * retry only if the slot still holds the same layout. viewState links onCreate and
 * onActivityResult to onResume, choosing between a full reload and reconnecting the visible cells.
 * The class also runs drag-to-delete and drag-to-favorite, the drawer, the more menu, grid
 * relayout and a relay timeout in cloud mode.
 */
package telvelia.ivewer.app;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.scottyab.rootbeer.RootBeer;
import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.SnapshotController;
import com.telvelia.app.UserInfoTracker2;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.app.WalkthroughActivity;
import com.telvelia.app.alarmlist.VASTNotificationResponse;
import com.telvelia.app.iViewer2Application;
import com.telvelia.camkeeper.FisheyeOption;
import com.telvelia.camkeeper.P2PServerInfo;
import com.telvelia.camkeeper.StreamingController;
import com.telvelia.camkeeper.StreamingGLSurfaceView;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.ViewAutoRunnable;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.view.CellLayout;
import com.telvelia.view.CellPagerAdapter;
import com.telvelia.view.FloatingActionMenu;
import com.telvelia.view.LayoutImageView;
import com.telvelia.view.SingleLineTextView;
import com.telvelia.view.TelveliaViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telvelia.ivewer.app.devicelist.DeviceListAdapter2;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IP2PConnectionHelper;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.PortalWrapper;
import telvelia.mvaas.app.retrofit.response.NotificationResponse;
import telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareManager;
import telvelia.mvaas.app.webrtc.PeerConnectionManager;

/**
 * Every streaming cell is registered by connectCell with this activity as its callback and its
 * ReconnectInfo as the callback object. That is why the StreamingCallback methods below cast their
 * Object argument back to ReconnectInfo to find the slot to retry.
 */
public class LiveViewActivity extends AppCompatActivity implements StreamingController.StreamingCallback{

	private static final String logTag = "LiveViewActivity";
	/**
	 * When true, the list button finishes this screen with RESULT_OK instead of opening the device
	 * list, and onCreate restores the device passed in the "DeviceInfo" extra. The back key resets
	 * it to false. It is static, so it outlives any single instance.
	 */
	public static boolean exitApp;
	/**
	 * Holds the most recent upload started by sendDeviceToken so that onPause can cancel it. Being
	 * static, it is shared by every instance of this screen.
	 */
	private static SendDeviceTokenToServerTask sendTokenTask;

	/**
	 * Only createDeviceHandler creates this, and only in cloud mode. onResume gives it to the
	 * portal and onPause detaches it, so portal replies reach this screen only while it is in the
	 * foreground.
	 */
	private Handler mHandler;

	/**
	 * One listener instance serves the menu, list, title, message and progress-cancel views. It
	 * also holds the delete flow used by the portal handler.
	 */
	private LivePageOnClickListener pageClickListener = new LivePageOnClickListener();

    private ImageView menuButton;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

	private ImageView listButton = null;
	private TelveliaViewPager viewPager = null;
	private RelativeLayout bottomActionBar = null;

	private StreamingCellPagerAdapter pagerAdapter = null;

	private ImageView deleteButton = null;
	private ImageView favoriteButton = null;
	private FloatingActionMenu relayoutMenu = null;

	private RelativeLayout messageLayout = null;
	private ImageView warningImage = null;
	private TextView messageTitle = null;
	private TextView messageContext = null;
	private TextView messageButton1 = null;
	private TextView messageButton2 = null;

	private SingleLineTextView groupTitle = null;
	private TextView pageIndicator = null;
	private CellDragListener dragListener = null;

	/**
	 * Drives onResume. -1 is the starting value and is also set after a LOGOUT result. 0 asks the
	 * next onResume for a full refreshCells, and in cloud mode a device query. 1, set by that
	 * onResume, means later resumes only reconnect the visible cells. The broadcast receiver and
	 * the reconnect tasks do nothing while it is 0.
	 */
	private int viewState = -1;
	/**
	 * Last orientation handled by onConfigurationChanged. Starting at -1 makes the first reported
	 * configuration always trigger a relayout.
	 */
	private int orientation = -1;
	/**
	 * Key of the stored layout list shown in the pager. It is the selected device's UID for device
	 * groups and favorites, SERVER_GROUP_PREFIX + "@" + user id for the cloud camera group, or
	 * empty when nothing is selected.
	 */
	private String groupName = "";

	private RelativeLayout progressLayout = null;
	private RelativeLayout progressCancelLayout = null;
	/**
	 * refreshCells, cancelQuery and onPause cancel and clear this before moving on.
	 */
	private AsyncTask<String, String, Integer> queryTask = null;

	private ImageView rightArrow = null;
	private ImageView leftArrow = null;

	/**
	 * Name of the stored device list, chosen in onCreate from the launch mode. Every device lookup
	 * below reloads the list by this name, so saved edits are seen on the next call.
	 */
	private String deviceListName = "";
	private RelativeLayout rootView;

	/**
	 * Read from the "launch_mode" preference in onCreate. It switches on the cloud paths: the
	 * portal handler, the broadcast receiver, the relay timeout, portal-based deletes and the
	 * per-user device list.
	 */
	private boolean mvaasMode = false;

	private IPortalWrapper portal;

	private View crowdControlView;

	private TextView notifyBadge;

    private UserInfoTracker2 userInfoTracker = null;

    /**
     * Height of the bottom bar, measured once after the first portrait layout. 0 means it has not
     * been measured yet.
     */
    private int bottomBarHeight = 0;

	/**
	 * Taken from the "update" extra of request 1004. onDevicesUpdated consumes it to jump to the
	 * last page of the refreshed layout list. A server refresh in onResume clears it.
	 */
	private boolean pendingUpdate = false;

    /**
     * Position of the selected device in the stored list, with -1 meaning none. In local mode
     * getDevice(-1) returns the favorite entry instead of nothing, so -1 is also how the favorite
     * group is selected.
     */
    private int selectedDeviceIndex = -1;

    private MVaaSAdapter mvaasAdapter;
    private TutkConnectionManager tutkManager;
    private PeerConnectionManager peerManager;
    /**
     * Copied from the selected device's Protocol in cloud mode by refreshCells, and 0 in local
     * mode. Value 2 turns on the reconnectingIds bookkeeping. Value 1 makes onDisconnected skip
     * retries for cameras marked offline.
     */
    private int protocolType = 0;

    /**
     * True from onResume until onPause. ReconnectRunable and onSpeedChanged do nothing while it is
     * false.
     */
    private boolean resumed = false;

    /**
     * Layout index waiting for the portal's answer to a cloud delete. Handler cases 3 and 12 pass
     * it to clearCell and then reset it to -1.
     */
    private int pendingDeleteIndex = -1;

    /**
     * Set by updateAnnouncementIcon. It chooses the announcement menu icon and is passed to the
     * announcement screen.
     */
    private boolean announcementRead = true;

    /**
     * Camera IDs that already have a retry scheduled by the broadcast receiver, so a burst of
     * disconnect events posts only one retry per camera. ReconnectRunable removes the ID when it
     * runs. onDisconnected, populateGroup and onPause also change it when protocolType is 2.
     */
    private Set<String> reconnectingIds = new HashSet<>();

	/**
	 * Read from TelveliaUtil in cloud mode and left empty in local mode. Passed to P2P connects
	 * and stream URL building.
	 */
	private String signalServer = "";

    /**
     * Lets handler case 0 query upgrade information only once, on the first reply.
     */
    private boolean firstRun = true;
    private boolean samsungAndroid6 = Config.SAMSUNG_FIX && "samsung".equals(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Activities are built on the main thread, so retries, relay timeouts and the delayed resume
     * of rendering posted here all run on the main thread.
     */
    private Handler reconnectHandler = new Handler();
    /**
     * The relay timeout currently scheduled, or null when none is pending.
     */
    private TimeoutRunable timeoutTask = null;
    /**
     * Auto-hide tasks for the page arrows. refreshPages cancels the previous task before posting a
     * new one.
     */
    private HideViewRunable rightHideTask = null;
    private HideViewRunable leftHideTask = null;
    private Dialog dialog = null;

	/**
	 * Handles results by request code: 1001 settings, 1002 single view, 1003 add device, 1004
	 * modify server, 1005 device list, 1006 announcement, 1007 notification center or alarm list.
	 * Branches that end in return leave viewState alone. The others reach the last line and set
	 * viewState to 0, so the next onResume rebuilds the page from storage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Bundle extra;

		super.onActivityResult(requestCode, resultCode, intent);

		DeviceInfo last_root = null;

		if (intent != null)
			extra = intent.getExtras();
		else
			extra = null;

		// A LOGOUT extra passes the same intent back to the caller and finishes. The method does
		// not return here, so the request-code branches below still run on the finishing activity.
		if (extra != null) {
			if (extra.getInt("LOGOUT") != 0) {
				setResult(RESULT_OK, intent);
				viewState = -1;
				finish();
			}
		}

		// Settings only asks for the current page's cells to be rebuilt, and only when it returns
		// RELOAD_VIEW_CELL.
		if (requestCode == 1001) {
			if (extra != null) {
				if (extra.getBoolean("RELOAD_VIEW_CELL")) {
					pagerAdapter.reloadCurrentPage();
				}
			}
			return;
		} else if (requestCode == 1003) {
			// A missing extra or an addedDeviceList of 0 means nothing was added.
			if (extra == null || extra.getInt("addedDeviceList", 0) == 0)
				return;

			if (!mvaasMode) {
				boolean added_all;													//Received add all devices result

				// An addedDeviceList of 2 means the whole set was added. Any other non-zero value
				// means a single NVR or device, which DeviceInfoList.lastRootDevice names.
				added_all = (extra.getInt("addedDeviceList", 0) == 2);

				if (added_all) {													//Result is all devices add to this app
					// Selects the first camera group entry. If none exists, last_root is left at
					// the last device visited and selectedDeviceIndex is unchanged.
					for (int i = 0; i < getDeviceCount(); i += 1) {
						last_root = getDevice(i);
						if (last_root.Type == Config.TYPE_CAMERA_GROUP) {
							selectedDeviceIndex = i;
							break;
						}
					}
				}
				else {																//Result is single nvr/device
					last_root = DeviceInfoList.lastRootDevice;						//Select last single nvr/device which user added or replaced
					selectedDeviceIndex = indexOfDevice(last_root.UID);
				}
				DeviceListAdapter2.setSelectedDevice(last_root);					//Change current selected device
				setGroupTitle(last_root.Name);										//Set group title

				// groupName must change before refreshPageCount, because the page count is read
				// from the new device's layout list.
				groupName = last_root.UID;											//Set group name to switch different devices

				pagerAdapter.refreshPageCount();

				// When everything was added, the reported layout index chooses the page; index 7
				// with 6 cells per page gives page 1. Otherwise the device's last page is shown,
				// so 3 pages gives page 2.
				int layoutIndex = extra.getInt("cameraLayoutIndex", -1);

				if (added_all && layoutIndex != -1) {
					pagerAdapter.setCurrentPage(layoutIndex / Config.cellsPerPage);
				} else {
					int page = iViewerLayoutEditor.countPages(this, last_root.UID);
					pagerAdapter.setCurrentPage(page - 1);
				}

				// After the pager update, this branch also falls through to viewState = 0.
				pagerAdapter.notifyDataSetChanged();
			} else if (selectedDeviceIndex != -1) {
				return;
			}
		} else if (requestCode == 1004) {
			if (extra != null) {
                // In local mode an update also forces a full refresh on resume. In cloud mode
                // pendingUpdate waits until onDevicesUpdated runs after the portal's device list
                // changes.
                pendingUpdate = extra.getBoolean("update");
				if (!mvaasMode && pendingUpdate)
					viewState = 0;
			}

			// Re-reads the selected device from storage by UID, so edits made on the modify screen
			// replace the copy held by DeviceListAdapter2.
			DeviceInfo device = findDevice(DeviceListAdapter2.getSelectedDevice().UID);

			DeviceListAdapter2.setSelectedDevice(device);									//Change current selected device

			selectedDeviceIndex = indexOfDevice(device.UID);
			setGroupTitle(device.Name);
			return;
		} else if (requestCode == 1005) {
			if (extra != null) {
				// The device list asks for page 0 to be reloaded only when it returns "Reload".
				// Its selection is picked up below either way.
				if (extra.getBoolean("Reload")) {
					refreshCells(0, true);
				}

				//Set group name for the group
				OldDeviceInfo info = DeviceListAdapter2.getSelectedDevice();
				if (info != null) {
					setGroupTitle(info.Name);
                    selectedDeviceIndex = indexOfDevice(info.UID);
				}
				else {
                    selectedDeviceIndex = -1;
				}
				pagerAdapter.refreshPages();
			}
			return;
		} else if (requestCode == 1002) {
			// An eventNotify result from the single view closes this screen and tells its caller
			// to exit through EXIT_APP.
			if (extra != null && extra.getBoolean("eventNotify")) {
				Bundle result = new Bundle();
				result.putBoolean("EXIT_APP", true);

				Intent resultIntent = new Intent();
				resultIntent.putExtras(result);
				setResult(RESULT_OK, resultIntent);

				finish();
				return;
			}

            // In snapshot mode, images on the current page are refreshed after returning from the
            // single view.
            if (SharedPreferencesUtils.getBoolean(this, Config.PREFS_NAME, "liveview_snapshot", false))
                snapshotAllCells();
            return;
		} else if (requestCode == 1006) {
            updateAnnouncementIcon();
            return;
        } else if (requestCode != 10001
                && (requestCode != 1007 || extra == null || !extra.getBoolean("backFromEvent"))) {
            return;
        }

		viewState = 0;
	}

	/**
	 * For servers and cloud servers, the more button slides up the menu. For any other device it
	 * refreshes the snapshot cells, which matches the refresh icon that updateMoreButton shows for
	 * them in snapshot mode.
	 */
	public void onClickMore(View v) {
        int type = getDevice(selectedDeviceIndex).Type;
        if (type != Config.TYPE_SERVER && type != Config.TYPE_CLOUD_SERVER)
            snapshotAllCells();
        else {
            showMoreLayout(moreLayout, true);
        }
    }

    /**
     * Returns an empty string unless the device is a server and PUSH_SENDER_ID is set. A device
     * with sProtocol goes through tutkManager's client tunnel and gets only the relative
     * "/api/mobile?serverID=<UID>" path; it stays empty when the tunnel cannot open. Otherwise the
     * result is an absolute URL. It uses the HTTPS port only when HTTPS is enabled both globally
     * and for the device, and the plain port in every other case.
     */
    private static String buildServerUrl(DeviceInfo device) {
        HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
        String server_url = "";

        if (device.Type == Config.TYPE_SERVER && !Config.PUSH_SENDER_ID.isEmpty()) {
            if (device.sProtocol != null) {
                // P2P server
                Context context = TELVELIAApplication.getAppContext();
                TutkConnectionManager manager = TutkConnectionManager.getInstance(context);
                if (manager.openForClient(client, device.UID, device.Port))
                    server_url = "/api/mobile?serverID=" + device.UID;
            } else {
                if (Config.HTTPS_ENABLED && device.bUseHTTPS)
                    server_url = "https://" + device.IP + ":" + device.HTTPSPort;
                else
                    server_url = "http://" + device.IP + ":" + device.Port;
                server_url += "/api/mobile?serverID=" + device.UID;
            }
        }
        return server_url;
    }

	/**
	 * Builds the server URL and runs SendDeviceTokenToServerTask on the shared thread pool. The
	 * resulting HTTP code is only logged. The task is kept in sendTokenTask so that onPause can
	 * cancel it.
	 */
	public static void sendDeviceToken(DeviceInfo server, String action, String deviceName, String deviceID) {
		String server_url = buildServerUrl(server);

		sendTokenTask = new SendDeviceTokenToServerTask(server_url, server, action, deviceName, deviceID, httpCode -> logHttpCode(httpCode));

		sendTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	private static void logHttpCode(final int code) {
		Log.d(logTag, "httpCode = " + code);
	}

	/**
	 * Stops relayed streams when their time is up. The cancelled flag lets holders of the object
	 * stop it without the handler: refreshCells and deviceReceiver only call cancel, so the posted
	 * runnable still fires but returns at once.
	 */
	private class TimeoutRunable implements Runnable {
		private boolean cancelled = false;

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			if (cancelled)
				return;

			// The cloud camera group is named SERVER_GROUP_PREFIX + "@" + user id. In that group
			// only cells whose camera token is "RELAY" are stopped; in any other group every cell
			// on the page is.
			boolean mvaas_group = (Config.SERVER_GROUP_PREFIX + "@" + LoginActivity.getUserId(LiveViewActivity.this)).equals(LiveViewActivity.this.groupName);

			for (int i = 0; i < Config.cellsPerPage; i += 1) {
				LayoutImageView cell = (LayoutImageView) pagerAdapter.getCellAt(i);
				View view = cell.getCellView();

				// In the cloud camera group only relayed cameras are stopped
				if (!mvaas_group || "RELAY".equals(mvaasAdapter.getDeviceToken(((StreamingController) view).getCameraID(), 2))) {
					muteCell(view);
					if (view instanceof StreamingController)
						((StreamingController) view).showDisconnected(StreamingController.DisconnectType.DISCONNECT);
				}
			}

			// This shared flag makes updateRelayState, ReconnectRunable and the receiver's camera
			// branch stand down until onCancelAction or refreshCells clears it.
			StreamingController.connectionTimedOut = true;

			// Tag 2 routes the message's first button to onCancelAction, which clears the flag and
			// reloads page 0. The controls stay disabled until then.
			showMessageRes(0, R.string.Connection_time_out, R.string.TRY_AGAIN, 2, true);

			setControlsEnabled(false);
		}

	}

	/**
	 * Schedules a new timeout 180000 ms, which is three minutes, from now, and clears the
	 * timed-out flag. It does not cancel an earlier task itself, so updateRelayState calls
	 * cancelTimeout first.
	 */
	public void startTimeout() {
		StreamingController.connectionTimedOut = false;
		TimeoutRunable runable = timeoutTask = new TimeoutRunable();

		reconnectHandler.postDelayed(runable, 180000L);
	}

	/**
	 * Removes the pending timeout from the handler and marks it cancelled so it cannot fire. The
	 * shared timed-out flag is cleared even when no task is pending.
	 */
	public void cancelTimeout() {
		StreamingController.connectionTimedOut = false;

		if (timeoutTask != null) {
			reconnectHandler.removeCallbacks(timeoutTask);
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * Loads the selected device's cells into the pager, starting at page. Groups, favorites, cloud
	 * cameras and the no-device case set groupName at once and fall through to the page refresh at
	 * the end. For every other type, progress is shown, swiping and relayout are locked, and the
	 * method returns. Servers are finished later by onServerInfoResult; cloud servers by the token
	 * path below or by deviceReceiver. clearGroup empties the pager for that wait.
	 */
	public void refreshCells(int page, boolean clearGroup) {
		DeviceInfo device = DeviceListAdapter2.getSelectedDevice();

		// Hidden for every device here; only the cloud server path below shows it again.
		crowdControlView.setVisibility(View.GONE);

		if (mvaasMode) {
			if (device != null)
				this.protocolType = device.Protocol;
			else
				this.protocolType = 0;
		}

		if (device != null) {
			setGroupTitle(device.Name);

			// Server and cloud server titles use the primary color. The title click handler acts
			// only for these types.
			if (device.Type == Config.TYPE_SERVER || device.Type == Config.TYPE_CLOUD_SERVER)
				groupTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
			else
				groupTitle.setTextColor(0xFFFFFFFF);
		}
		else {
			setGroupTitle("");
		}

		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}

		if (device == null) {
			progressLayout.setVisibility(View.GONE);
			relayoutMenu.setEnabled(true);
			groupName = "";									//When group name is empty, clear the pages for cameras.
		} else if (device.Type == Config.TYPE_CAMERA_GROUP || device.Type == Config.TYPE_FAVORITE) {
			progressLayout.setVisibility(View.GONE);
			relayoutMenu.setEnabled(true);
			groupName = device.UID;
		} else if (device.Type == Config.TYPE_CLOUD_CAMERAS) {
			// Clearing a timed-out state here lets reconnects and relay checks run again in the
			// cloud camera group. The old task is only marked cancelled, so it fires later without
			// effect.
			if (StreamingController.connectionTimedOut) {
				StreamingController.connectionTimedOut = false;

				if (timeoutTask != null) {
					timeoutTask.cancel();
					timeoutTask = null;
				}
			}
			progressLayout.setVisibility(View.GONE);
			relayoutMenu.setEnabled(true);
			groupName = Config.SERVER_GROUP_PREFIX + "@" + LoginActivity.getUserId(this);
		} else {
			// Progress stays up until the server answers. refreshPages returns early while it is
			// visible, so swiping stays off for the whole wait.
			progressLayout.setVisibility(View.VISIBLE);
			relayoutMenu.setEnabled(false);
			viewPager.setSwipeEnabled(0, false);
			viewPager.setSwipeEnabled(1, false);
			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.GONE);

			if (clearGroup) {
				groupName = "";
				pagerAdapter.refreshPageCount();
				pagerAdapter.setCurrentPage(0);
			}

			if (device.Type == Config.TYPE_SERVER) {
				// Queries server info on the thread pool. The lambda keeps the requested page for
				// onServerInfoResult.
				new QueryServerInfoTask(device, (code, info) -> onServerInfoResult(page, code, info), 1, device.SubStatonID, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				return;
			}

			if (device.Type == Config.TYPE_CLOUD_SERVER) {
                // A stored device token means the server is already reachable, so its pages are
                // shown at once. Without one, connections are started and deviceReceiver finishes
                // the switch when the server's event arrives.
                String server_token = mvaasAdapter.getP2pHelper().getDeviceToken(device.UID);

                if (server_token != null && !server_token.isEmpty()) {
                    setGroupTitle(device.Name);

                    groupName = device.UID;
                    progressLayout.setVisibility(View.GONE);
                    pagerAdapter.refreshPageCount();
                    pagerAdapter.setCurrentPage(0);
                    relayoutMenu.setEnabled(true);
                    pagerAdapter.refreshPages();
                } else {
                    // A webrtc-capable server also gets a peer connection. connectPeer starts it
                    // only when the peer state is 0, so repeated refreshes do not restart it.
                    if (device.supportsProtocol("webrtc")) {
                        boolean isOwner = (device.OwnerID != null && device.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(this)));
                        connectPeer(device.UID, isOwner, null, device.signalServer);
                    }

                    // The portal's P2P server list is handed over as an array, or as null when the
                    // list is missing or empty.
                    P2PServerInfo[] targets = null;
                    List<P2PServerInfo> servers = ((PortalWrapper) portal).getP2PServers();
                    if (servers != null && servers.size() > 0) {
                        targets = new P2PServerInfo[servers.size()];
                        servers.toArray(targets);
                    }

                    mvaasAdapter.getP2pHelper().connect(
                            device.UID, device.UserName, device.UserPassword, signalServer, targets);
                }

				// Both cloud server paths reach this, so the crowd control button follows the
				// device's supportCrowdControl flag.
				crowdControlView.setVisibility(device.supportCrowdControl ? View.VISIBLE : View.GONE);
			}
			return;
		}

		// Reached by groups, favorites, cloud cameras and the no-device case. It recounts pages
		// for the new groupName, moves to page, then resets arrows and swiping.
		pagerAdapter.refreshPageCount();
		pagerAdapter.setCurrentPage(page);
		pagerAdapter.refreshPages();
	}

	/**
	 * Finishes the server path of refreshCells. Progress is hidden first because refreshPages
	 * returns while it is visible. On code 200 the returned device overwrites the stored entry at
	 * selectedDeviceIndex, so that index must still point at this server, and groupName switches
	 * to it. Any other code moves to page 0 of whatever group was left, which is empty when
	 * refreshCells cleared it.
	 */
	private void onServerInfoResult(int page, int code, DeviceInfo device) {
		setGroupTitle(device.Name);
		progressLayout.setVisibility(View.GONE);
		relayoutMenu.setEnabled(true);

		if (code == 200) {
			DeviceInfoList dlist = DeviceInfoList.load(this, deviceListName);
			dlist.datalist.set(selectedDeviceIndex, device);
			DeviceInfoList.saveList(this, dlist, deviceListName);

			groupName = device.UID;

			// Cell 0 is checked as a sample of the page's cell kind against the snapshot setting.
			View cellView = ((LayoutImageView) pagerAdapter.getCellAt(0)).getCellView();

			boolean isSnapshotLiveview = SharedPreferencesUtils.getBoolean(this, Config.PREFS_NAME, "liveview_snapshot", false);

			// Rebuild the cells when their kind no longer matches the live view setting
			if ((cellView instanceof StreamingController && isSnapshotLiveview) ||
					(cellView instanceof SnapshotController && !isSnapshotLiveview))
				pagerAdapter.reloadCurrentPage();

			pagerAdapter.refreshPageCount();
			pagerAdapter.setCurrentPage(page);
		} else {
			pagerAdapter.setCurrentPage(0);
		}
		pagerAdapter.refreshPages();
	}

	/**
	 * These lookups reload the stored list on every call, so they see saves made by removeDevice
	 * and onServerInfoResult without any cache to refresh.
	 */
	public int getDeviceCount() {
		DeviceInfoList devices = DeviceInfoList.load(this, deviceListName);

		return devices.size();
	}

	public int indexOfDevice(String UID) {
		DeviceInfoList devices = DeviceInfoList.load(this, deviceListName);

		return devices.indexOfDevice(UID);
	}

	/**
	 * In local mode, index -1 returns the favorite entry through getFavorite(-1). In cloud mode,
	 * -1 goes to getDevice like any other index.
	 */
	public DeviceInfo getDevice(int index) {
		DeviceInfoList devices = DeviceInfoList.load(this, deviceListName);

		if (!mvaasMode && index == -1) {
			return devices.getFavorite(-1);
		}
		return devices.getDevice(index);
	}

	public DeviceInfo findDevice(String UID) {
		DeviceInfoList devices = DeviceInfoList.load(this, deviceListName);

		return devices.findDevice(UID);
	}

	/**
	 * Out-of-range indices, including -1, are ignored. Otherwise the entry is removed and the list
	 * saved under deviceListName.
	 */
	public void removeDevice(int index) {
		DeviceInfoList devices = DeviceInfoList.load(this, deviceListName);

		if (index >= 0 && index < devices.datalist.size()) {
			devices.datalist.remove(index);
			DeviceInfoList.saveList(this, devices, deviceListName);
		}
	}

	/**
	 * Disabling turns off both swipe directions directly. Enabling leaves that to refreshPages,
	 * which turns on only the directions that have a page and does nothing while progress is
	 * visible.
	 */
	public void setControlsEnabled(boolean value) {
		listButton.setEnabled(value);
		relayoutMenu.setEnabled(value);

		if (value == false) {
			viewPager.setSwipeEnabled(0, false);
			viewPager.setSwipeEnabled(1, false);
		}else
			pagerAdapter.refreshPages();
	}

	/**
	 * Reserved group names and the "Accessing server..." placeholder are replaced with localized
	 * strings; any other title is shown as given. equals is called on title, so it must not be
	 * null.
	 */
	private void setGroupTitle(String title) {
		if (title.equals(Config.FAVORITE_GROUP) || title.equals(Config.FAVORITE_GROUP_ALT))
			title = getString(R.string.My_favorite_cameras);
		else if (title.equals(Config.CAMERA_GROUP))
			title = getString(R.string.Cameras);
		else if (title.equals("Accessing server..."))
			title = getString(R.string.Accessing_server);

		groupTitle.setText(title);
	}

	/**
	 * The pager adapter for groupName's cells. CellPagerAdapter calls populateGroup when a page is
	 * shown and createCellView for each cell. A layout index is page × cellsPerPage + cell; page
	 * 2, cell 3 with 6 cells per page is index 15. Drag callbacks swap stored layouts and rebind
	 * the cells involved.
	 */
	public class StreamingCellPagerAdapter extends CellPagerAdapter {

	    /**
	     * Index of the cell showing the drop border during a drag, or -1 when none is bordered.
	     */
	    private int borderedCell = -1;

	    /**
	     * Page count of groupName, cached for the indicator text. refreshPageCount and onCellMoved
	     * update it.
	     */
	    private int pageCount = getPageCount();

		public StreamingCellPagerAdapter(Context context) {
			super(context);
		}

		/**
		 * Fills one page from the stored layouts. NEXT and PREVIOUS mark pages beyond the group's
		 * ends: they switch to the neighbouring device instead of filling cells, after the
		 * indicator has been reset.
		 */
		@Override
		public void populateGroup(int position, CellLayout layout, GroupType groupType) {
            // With protocolType 2, pending IDs are dropped so that disconnect events on the new
            // page can schedule retries again.
            if (protocolType == 2)
                reconnectingIds.clear();
			clearCells(layout);

			// The indicator starts as "1/1", with "1" white and "/1" grey. That is what remains
			// shown after a NEXT or PREVIOUS return.
			SpannableStringBuilder spStr = new SpannableStringBuilder("1/1");
			String[] temp = "1/1".split("/");

			//Paint part of the pagination text with white color
			spStr.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, temp[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spStr.setSpan(new ForegroundColorSpan(0xFFA0A0A0), temp[0].length(), 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			pageIndicator.setText(spStr);

			if (groupType == GroupType.NEXT) {
				nextDevice();
				return;
			}
			if (groupType == GroupType.PREVIOUS) {
				previousDevice();
				return;
			}

			LayoutInfoList lList = iViewerLayoutEditor.loadLayoutList(LiveViewActivity.this, groupName);

			// clearCells has hidden every cell, so only cells that receive a layout become visible
			// again.
			for (int i = 0; i < Config.cellsPerPage; i += 1) {
				// Layouts end partway through the page. The remaining cells stay hidden.
				if (lList.getLayouts().size() <= Config.cellsPerPage * position + i)
					break;
				LayoutInfo layoutInfo = lList.getLayouts().get(Config.cellsPerPage * position + i);
				LayoutImageView _layoutImageView_ = (LayoutImageView) layout.getViewAt(i);
				View view = _layoutImageView_.getCellView();
				// An empty slot leaves its cell hidden and unconnected.
				if (layoutInfo != null){

					view.setVisibility(View.VISIBLE);

					// ReconnectInfo records the slot and the layout as connected, so a later retry
					// can tell whether the slot has changed.
					ReconnectInfo reconnectInfo = new ReconnectInfo();
					reconnectInfo.layoutIndex = Config.cellsPerPage * position + i;
					reconnectInfo.cellIndex = i;
					reconnectInfo.layoutInfo = layoutInfo;

					connectCell(view, layoutInfo, reconnectInfo);

					// Camera layouts also refresh their stored parameters from the device in the
					// background.
					if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA)
						fetchCameraInfo(layoutInfo, Config.cellsPerPage * position + i);
				}
			}

			// Rendering is paused while the cells are being set up and resumed 30 ms later on
			// reconnectHandler.
			pauseCells();

			reconnectHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeCells();
				}
			}, 30L);

			// Position 1 of 5 pages gives "2/5", with "2" white and "/5" grey.
			String paging = position + 1 + "/" + pageCount;
			SpannableStringBuilder spStr_ = new SpannableStringBuilder(paging);
			String[] temp_ = paging.split("/");

			spStr_.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, temp_[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spStr_.setSpan(new ForegroundColorSpan(0xFFA0A0A0), temp_[0].length(), paging.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			pageIndicator.setText(spStr_);

			// In cloud mode the relay timeout is restarted or cancelled to match the cells on the
			// new page.
			if (mvaasMode) {
				updateRelayState();
			}
		}

		/**
		 * Requests getparam.cgi from the camera on the thread pool, over HTTPS only when it is
		 * enabled both globally and for the layout. On status 200 the reply is written back to the
		 * slot through addCameraLayout. Replies are dropped if groupName changed while the request
		 * ran or if the slot has since been emptied.
		 */
		private void fetchCameraInfo(final LayoutInfo info, int position) {
			AsyncTask task = new AddCameraTask(info, position, new AddCameraTask.UpdateLayoutCallback() {
                @Override
                public void onLayoutUpdated(int status, String body, int layoutIndex, LayoutInfo layoutInfo) {
					if (layoutInfo.GroupName.equals(groupName) == false)
						return;
					if (status == 200) {
						LayoutInfo current = getLayoutInfo(layoutIndex);
						if (current != null) {
							if (current.bUseHTTPS)
								iViewerLayoutEditor.addCameraLayout(LiveViewActivity.this, current.CameraIP, current.CameraHTTPSPort, current.CameraUserName, current.CameraUserPassword, body, groupName, current.bUseHTTPS);
							else
								iViewerLayoutEditor.addCameraLayout(LiveViewActivity.this, current.CameraIP, current.CameraPort, current.CameraUserName, current.CameraUserPassword, body, groupName, current.bUseHTTPS);
						}
					}
				}});

			if (Config.HTTPS_ENABLED && info.bUseHTTPS)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + info.CameraIP + ":" + info.CameraHTTPSPort + "/cgi-bin/viewer/getparam.cgi"});
			else
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + info.CameraIP + ":" + info.CameraPort + "/cgi-bin/viewer/getparam.cgi"});
		}

		protected LayoutInfo getLayoutInfo(int index) {
			return iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, index, groupName);
		}

		protected void saveLayoutInfo(int index, final LayoutInfo info) {
			iViewerLayoutEditor.setLayoutAt(LiveViewActivity.this, index, info, groupName);
		}

		/**
		 * Reads the first entry before it is overwritten. An empty slot swaps as null, which is
		 * how a layout moves into a free cell.
		 */
		private void swapCells(int index1, int index2) {
			LayoutInfo tempa = getLayoutInfo(index1);

			saveLayoutInfo(index1, getLayoutInfo(index2));
			saveLayoutInfo(index2, tempa);
		}

		/**
		 * The snapshot setting is read when each cell is made, so existing cells keep their kind
		 * until the page is rebuilt; onServerInfoResult checks for a mismatch for this reason.
		 * Cells start invisible until a layout binds them.
		 */
		@Override
		public View createCellView(int page, int position) {
			LayoutImageView layout;
			layout = new LayoutImageView(LiveViewActivity.this);

			boolean isSnapshotLiveview = SharedPreferencesUtils.getBoolean(LiveViewActivity.this, Config.PREFS_NAME, "liveview_snapshot", false);

			if (isSnapshotLiveview)
				layout.setCellView(new SnapshotController(LiveViewActivity.this));
			else
				layout.setCellView(new StreamingController(LiveViewActivity.this, true, false, "iviewer2"));

			layout.getCellView().setVisibility(View.INVISIBLE);

			return layout;
		}

		public void refreshPageCount() {

			pageCount = getPageCount();
		}

		/**
		 * Sets arrows and swiping from the current page. Direction 0 belongs to the left arrow and
		 * is off on the first page; direction 1 belongs to the right arrow and is off on the last
		 * page. Zero pages turns both off. Each arrow hides after 1 s, and the previous hide task
		 * is cancelled first so it cannot hide a newly shown arrow early.
		 */
		@Override
		public void refreshPages(){

			if(progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
				return;

			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.GONE);

			if(pagerAdapter.getPageCount() == 0){
				viewPager.setSwipeEnabled(0, false);
			}else{

				Log.i("Demon",
						"Current = " +
						pagerAdapter.getPageIndex() +
						" Count = " +
						(pagerAdapter.getPageCount() - 1));

				if (pagerAdapter.getPageIndex() == 0)
					viewPager.setSwipeEnabled(0, false);
				else {
					leftArrow.setVisibility(View.VISIBLE);

					if (leftHideTask != null)
						leftHideTask.cancel();

					leftHideTask = new HideViewRunable(leftArrow);
					leftArrow.postDelayed(leftHideTask, 1000L);

					viewPager.setSwipeEnabled(0, true);
				}
				if (pagerAdapter.getPageIndex() != pagerAdapter.getPageCount() - 1) {
					rightArrow.setVisibility(View.VISIBLE);

					if (rightHideTask != null)
						rightHideTask.cancel();

					rightHideTask = new HideViewRunable(rightArrow);
					rightArrow.postDelayed(rightHideTask, 1000L);

					viewPager.setSwipeEnabled(1, true);
					return;
				}
			}
			viewPager.setSwipeEnabled(1, false);
		}

		/**
		 * Stops playback and hides every cell of the layout, skipping empty positions.
		 */
		public void clearCells(CellLayout cellLayout) {
			for (int i = 0; i < cellLayout.getChildCount(); i += 1) {
				LayoutImageView cell = (LayoutImageView) cellLayout.getViewAt(i);

				if (cell == null)
					continue;

				if (cell.getCellView() == null)
					continue;

				View view = cell.getCellView();
				muteCell(view);
				view.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Moves the selection back one device and opens that device's last page; 3 pages gives
		 * page 2. In local mode the index has to stay at 1 or above, while in cloud mode it can go
		 * down to 0.
		 */
		public void previousDevice() {
			boolean hasPreviousDevice;

            if (mvaasMode)
                hasPreviousDevice = selectedDeviceIndex > 0;
            else
                hasPreviousDevice = (1 < selectedDeviceIndex);

			if (hasPreviousDevice) {
				selectedDeviceIndex -= 1;
				OldDeviceInfo device = getDevice(selectedDeviceIndex);
				int pages = iViewerLayoutEditor.countPages(LiveViewActivity.this, device.UID);
				DeviceListAdapter2.setSelectedDevice(getDevice(selectedDeviceIndex));
				refreshCells(pages - 1, false);
			}
		}

		/**
		 * Moves to the next stored device and opens its page 0. At the last device nothing
		 * changes.
		 */
		public void nextDevice() {
			if (selectedDeviceIndex < getDeviceCount() - 1) {
				selectedDeviceIndex += 1;
				DeviceListAdapter2.setSelectedDevice(getDevice(selectedDeviceIndex));
				refreshCells(0, false);
			}
		}

		/**
		 * Stops and hides the cell, then shows and reconnects it only if the slot holds a layout.
		 * The cell index is the layout index modulo cellsPerPage, so 15 with 6 cells per page is
		 * cell 3.
		 */
		public void bindCell(LayoutImageView cell, int layoutIndex) {
			if (cell == null)
				return;

			View view = cell.getCellView();
			muteCell(view);
			view.setVisibility(View.INVISIBLE);

			LayoutInfo info = getLayoutInfo(layoutIndex);
			if (info != null) {

				view.setVisibility(View.VISIBLE);

				ReconnectInfo reconnectInfo = new ReconnectInfo();
				reconnectInfo.layoutIndex = layoutIndex;
				reconnectInfo.cellIndex = layoutIndex % Config.cellsPerPage;
				reconnectInfo.layoutInfo = info;

				connectCell(view, info, reconnectInfo);
			}
		}

		/**
		 * Finds the cell on the given layout by the same remainder and rebinds it to layoutIndex.
		 */
		public void rebindCell(int page, CellLayout cellLayout, int layoutIndex) {
			LayoutImageView cell = (LayoutImageView) cellLayout.getViewAt(layoutIndex % Config.cellsPerPage);
			bindCell(cell, layoutIndex);
		}

		@Override
		public View createBlankView() {
			ImageView _imageViewBlank_ = new ImageView(LiveViewActivity.this);
			_imageViewBlank_.setBackgroundColor(Color.argb(0xFF, 0x28, 0x28, 0x28));
			RelativeLayout.LayoutParams _layoutParamsBlank_ = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			_imageViewBlank_.setAdjustViewBounds(false);
			_imageViewBlank_.setScaleType(ImageView.ScaleType.CENTER);

			_imageViewBlank_.setLayoutParams(_layoutParamsBlank_);

			return _imageViewBlank_;
		}

		/**
		 * Counted from the stored layout list of groupName, so any change to groupName needs
		 * refreshPageCount afterwards.
		 */
		@Override
		public int getPageCount() {
			return iViewerLayoutEditor.countPages(LiveViewActivity.this, groupName);
		}

		/**
		 * Returns true only for occupied cells, so only they start a drag. Nothing starts while
		 * progress or a message is shown. The cell's tag carries the drag image, which is either
		 * the streaming cell's current frame or the snapshot's bitmap. Empty cells get a null tag,
		 * and other cell kinds return before the tag is set.
		 */
		@Override
		public boolean onCellLongClick(int groupIndex, int index,
				View cellView)
		{
			if(progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
				return false;

			if (messageLayout != null && messageLayout.getVisibility() == View.VISIBLE)
				return false;

			int layoutIndex = groupIndex * Config.cellsPerPage + index;

			boolean _boolLongClicked_ = (getLayoutInfo(layoutIndex) != null);

			Bitmap bitmap = null;
			if (_boolLongClicked_){

			    View cell = ((LayoutImageView) cellView).getCellView();

			    if (cell instanceof StreamingController) {
                    bitmap = ((StreamingController) cell).getCurrentBitmap();
                } else if (cell instanceof SnapshotController) {
                    bitmap = ((BitmapDrawable) ((SnapshotController) cell).imageView.getDrawable()).getBitmap();
                } else {
                    return _boolLongClicked_;
                }
			}

			// The dragged cell carries its current image as tag
			cellView.setTag(bitmap);

			return _boolLongClicked_;
		}

        /**
         * Opens the single view with request 1002 for an occupied cell, passing the layout index,
         * group and device. Rendering is paused first. selectedDeviceIndex is re-synced from the
         * stored list, because onActivityResult and onResume rely on it.
         */
        @Override
        public void onCellClick(int page, int cell, View cellView) {
            if(progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
                return;

            if (messageLayout != null && messageLayout.getVisibility() == View.VISIBLE)
                return;

            int layoutIndex = Config.cellsPerPage * page + cell;

            if (getLayoutInfo(layoutIndex) == null)
                return;

            pauseCells();

            Intent intent = new Intent();

            DeviceInfoList dlist = DeviceInfoList.load(LiveViewActivity.this, deviceListName);

            OldDeviceInfo current_root = DeviceListAdapter2.getSelectedDevice();
            selectedDeviceIndex = dlist.indexOfDevice(current_root.UID);

            Bundle bundle = new Bundle();
            bundle.putInt("LayoutIndex", layoutIndex);
            bundle.putString("GroupName", groupName);
            bundle.putSerializable("DeviceInfo", current_root);

            intent.putExtras(bundle);
            intent.setClassName(LiveViewActivity.this, "com.telvelia.app.SingleViewActivity");
            startActivityForResult(intent, 1002);
        }

		/**
		 * Swaps the bottom bar for drag targets that suit the device type. Delete is offered for
		 * favorites, cloud cameras and camera groups; favorite is offered for camera groups and
		 * servers. The list button, badge and relayout menu are hidden, and CellDragListener
		 * restores them when the drag ends. Returning false leaves the touch to other handling.
		 */
		@Override
		public boolean onCellTouch(int groupIndex, int index,
				View cellView) {

			int type = getDevice(selectedDeviceIndex).Type;

			if (type == Config.TYPE_FAVORITE || type == Config.TYPE_CLOUD_CAMERAS) {
				deleteButton.setVisibility(View.VISIBLE);
				listButton.setVisibility(View.GONE);
				notifyBadge.setVisibility(View.GONE);
				favoriteButton.setVisibility(View.INVISIBLE);
			} else if (type == Config.TYPE_CAMERA_GROUP) {
				deleteButton.setVisibility(View.VISIBLE);
				listButton.setVisibility(View.GONE);
				notifyBadge.setVisibility(View.GONE);
				favoriteButton.setVisibility(View.VISIBLE);
			} else if (type == Config.TYPE_SERVER) {
				deleteButton.setVisibility(View.INVISIBLE);
				listButton.setVisibility(View.GONE);
				notifyBadge.setVisibility(View.GONE);
				favoriteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.INVISIBLE);
				listButton.setVisibility(View.GONE);
				notifyBadge.setVisibility(View.GONE);
				favoriteButton.setVisibility(View.INVISIBLE);
			}

			relayoutMenu.setVisibility(View.INVISIBLE);

			return false;
		}

		/**
		 * Swaps the two stored layouts, then rebinds the destination cell. For a move within the
		 * page, the source cell is also stopped and rebound. Page count and adapter are refreshed
		 * only when the move changed the count.
		 */
		@Override
		public void onCellMoved(int oldGroupIndex, int oldChildIndex,
				int nowGroupIndex, int nowChildIndex) {

			int oldLayoutIndex = oldGroupIndex * Config.cellsPerPage + oldChildIndex;
			int newLayoutIndex = nowGroupIndex * Config.cellsPerPage + nowChildIndex;
			swapCells(oldLayoutIndex, newLayoutIndex);

            if(oldGroupIndex == nowGroupIndex){
				LayoutImageView cell = null;

                if (pagerAdapter != null)
                    cell = (LayoutImageView) pagerAdapter.getCellAt(oldChildIndex);

				if (cell != null)
					muteCell(cell.getCellView());
            }

            bindCell(pagerAdapter != null ? (LayoutImageView) pagerAdapter.getCellAt(nowChildIndex) : null, newLayoutIndex);

            if (oldGroupIndex == nowGroupIndex) {
                bindCell(pagerAdapter != null ? (LayoutImageView) pagerAdapter.getCellAt(oldChildIndex) : null, oldLayoutIndex);
            }

            if (pageCount != getPageCount()) {
                pageCount = getPageCount();

                if (pagerAdapter != null)
                    pagerAdapter.notifyDataSetChanged();
            }

			if (mvaasMode) {
				updateRelayState();
			}
		}

		/**
		 * Borders the cell under the drag and remembers its index so that onDragEnd can remove
		 * that border.
		 */
		@Override
		public void onCellSelected(int index) {
			if (borderedCell == index)
				return;

		    ((LayoutImageView) pagerAdapter.getCellAt(index)).setBroder(true);

		    borderedCell = index;
		}

		/**
		 * Clears the border recorded by onCellSelected and resets the marker to -1.
		 */
		@Override
		public void onDragEnd() {
			if (borderedCell == -1)
				return;

			((LayoutImageView) pagerAdapter.getCellAt(borderedCell)).setBroder(false);

			borderedCell = -1;
		}


	}

	private class LivePageOnClickListener implements View.OnClickListener{

		/**
		 * Runs once a delete is confirmed. In cloud mode outside the favorite group, the delete
		 * goes to the portal asynchronously: progress is shown and the index is parked in
		 * pendingDeleteIndex for handler cases 3 and 12, which call clearCell. Local deletes and
		 * favorite removals are cleared at once.
		 */
		private void handleLayoutTap(int layoutIndex)
		{
			if (mvaasMode && !(groupName.equalsIgnoreCase(Config.FAVORITE_GROUP))) {
				messageLayout.setVisibility(View.GONE);
				setProgressVisible(true);

				pendingDeleteIndex = layoutIndex;

				LayoutInfo info = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, layoutIndex, groupName);
				// The owner's delete is sent through portal.removeCamera; for a shared camera
				// portal.undoShareCamera is called with the user id.
				if (info.OwnerID.equalsIgnoreCase(LoginActivity.getUserId(LiveViewActivity.this)))
					portal.removeCamera(LoginActivity.getUserId(LiveViewActivity.this), info.CameraID);
				else
					portal.undoShareCamera(new String[] { info.CameraID }, new String[] { LoginActivity.getUserId(LiveViewActivity.this) });
			}
			else
				clearCell(layoutIndex);
		}

		/**
		 * Hiding progress first lets the refreshPages call below run. With no query pending, only
		 * the controls are restored. Otherwise the query is cancelled and, when a device is
		 * selected, the pager is emptied to page 0.
		 */
		public void cancelQuery(){

			progressLayout.setVisibility(View.GONE);
			relayoutMenu.setEnabled(true);

			if( queryTask == null )
				return;

			queryTask.cancel(true);
			queryTask = null;

			pagerAdapter.refreshPages();
			if (getDevice(selectedDeviceIndex) != null) {
				groupName = "";
				pagerAdapter.refreshPageCount();
				pagerAdapter.setCurrentPage(0);
			}
		}

		/**
		 * Removes the layout at layoutIndex from groupName and hides the matching cells on the
		 * current page. Negative indices are ignored. With 6 cells per page, index 14 is page 2,
		 * cell 2.
		 */
		public void clearCell(int layoutIndex) {

			if (layoutIndex < 0)
				return;

            int pshIndex = layoutIndex / Config.cellsPerPage;
            int cellIndex = layoutIndex % Config.cellsPerPage;

			LayoutInfo info = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, layoutIndex, groupName);

			// In local non-favorite groups, the camera's ring event is also stopped and its entry
			// removed from the favorites.
			if (mvaasMode == false && groupName.equalsIgnoreCase(Config.FAVORITE_GROUP) == false) {
				((iViewer2Application) getApplication()).stopRingEvent(info);
				iViewerLayoutEditor.removeDefaultLayout(LiveViewActivity.this, info);
			}

			// A single-channel layout clears one slot. A multi-channel layout clears every slot
			// found at the same address, but hides only the cells on the page it was removed from
			// (pshIndex).
			if (info.NVideoIn == 1) {
                iViewerLayoutEditor.setLayoutAt(LiveViewActivity.this, layoutIndex, null, groupName);

				LayoutImageView cell_ = (LayoutImageView) pagerAdapter.getCellAt(cellIndex);
				View cell = cell_.getCellView();
				muteCell(cell);
				cell.setVisibility(View.INVISIBLE);
			} else {
				// A video server removes all of its channels
				ArrayList<Integer> indices = iViewerLayoutEditor.findIndicesByAddress(LiveViewActivity.this, info, groupName);
				for (int i = 0; i < indices.size(); i += 1) {
                    int index = indices.get(i).intValue();
                    iViewerLayoutEditor.setLayoutAt(LiveViewActivity.this, index, null, groupName);

                    if (index / Config.cellsPerPage == pshIndex) {
                        LayoutImageView cell_ = (LayoutImageView) pagerAdapter.getCellAt(index % Config.cellsPerPage);
                        View cell = cell_.getCellView();
                        muteCell(cell);
                        cell.setVisibility(View.INVISIBLE);
                    }
                }
			}

			// The confirmation and progress layers are removed and the controls re-enabled before
			// the group checks below.
			messageLayout.setVisibility(View.GONE);
			setProgressVisible(false);
			setControlsEnabled(true);

			// In the cloud camera group, the camera's P2P session is also closed.
			if ( groupName.equalsIgnoreCase(Config.SERVER_GROUP_PREFIX + "@" + LoginActivity.getUserId(LiveViewActivity.this)) ) {
				mvaasAdapter.getP2pHelper().disconnect(info.CameraID);
			}

			pagerAdapter.refreshPageCount();

			// When the camera group or the cloud camera group becomes empty, its layout file and
			// device entry are deleted. The first root device is then selected if one remains,
			// otherwise nothing. The favorite group resets the pager only once it is empty. Other
			// groups keep the current page.
			if((groupName.equalsIgnoreCase(Config.CAMERA_GROUP) ||
					groupName.equalsIgnoreCase(Config.SERVER_GROUP_PREFIX + "@" + LoginActivity.getUserId(LiveViewActivity.this)))
					&& iViewerLayoutEditor.isLayoutListEmpty(LiveViewActivity.this, groupName)) {
				iViewerLayoutEditor.deleteLayoutFile(LiveViewActivity.this, groupName);
				removeDevice(selectedDeviceIndex);

				if (getDeviceCount() > 0) {
					DeviceInfoList dl = DeviceInfoList.load(LiveViewActivity.this, deviceListName);
					if (!dl.getRootDevices().isEmpty()) {
						DeviceInfo tempDevice = (DeviceInfo) dl.getRootDevices().get(0);
						selectedDeviceIndex = dl.indexOfDevice(tempDevice.UID);
						DeviceListAdapter2.setSelectedDevice(tempDevice);
					}
					refreshCells(0, true);
					return;
				}

				selectedDeviceIndex = -1;
				setGroupTitle("");
				groupName = "";
			} else if (groupName.equalsIgnoreCase(Config.FAVORITE_GROUP)) {
				if (!iViewerLayoutEditor.isLayoutListEmpty(LiveViewActivity.this, groupName))
					return;
			} else
				return;

			pagerAdapter.setCurrentPage(0);
			pagerAdapter.notifyDataSetChanged();
		}

		/**
		 * Runs from the timeout message's button, tag 2. The timed-out task has already run, so
		 * dropping the reference is enough. Page 0 is then reloaded and the controls come back.
		 */
		public void onCancelAction() {
			StreamingController.connectionTimedOut = false;
            timeoutTask = null;
			refreshCells(0, false);
			messageLayout.setVisibility(View.GONE);
			setControlsEnabled(true);
		}

		@Override
		public void onClick(View v) {
			if (v.equals(menuButton)) {
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            } else if (v.equals(messageButton2) ) {
				messageLayout.setVisibility(View.GONE);
				setControlsEnabled(true);
			} else if (v.equals(messageButton1)) {
				// The first button's tag decides the action. A Bundle with flag 1 is a delete
				// confirmed from CellDragListener. Integer 2 comes from the relay timeout message
				// and 4 from showDeleteFailure. 1003 finishes with a LOGOUT result.
				Object tag = v.getTag();

				if (tag instanceof Bundle) {
					Bundle extra = (Bundle) tag;
					int action_type = extra.getInt("flag");
					if (action_type == 1)
						handleLayoutTap(extra.getInt("layoutIndex"));

				} else if (tag instanceof Integer) {
					int result = ((Integer) tag).intValue();

					if (result == 2) {
						onCancelAction();
					} else if (result == 1003) {
						Bundle extra = new Bundle();
						extra.putInt("LOGOUT", 1003);

						Intent resultIntent = new Intent();
						resultIntent.putExtras(extra);
						setResult(RESULT_OK, resultIntent);
						finish();
					} else if (result == 4) {
						messageLayout.setVisibility(View.GONE);
						setControlsEnabled(true);
					}
				}
			} else if (v.equals(listButton)) {

				// Normally opens the device list with request 1005, telling it whether the share
				// badge is showing. With exitApp set, the button clears it and finishes this
				// screen instead.
				if (exitApp == false) {
                    Intent intent = new Intent();
                    intent.setClassName(LiveViewActivity.this, "telvelia.ivewer.app.devicelist.DeviceListActivity2");
                    intent.putExtra("DeviceListName", deviceListName);
					intent.putExtra("ShowShareDevice", (notifyBadge.getVisibility() == View.VISIBLE));

                    startActivityForResult(intent, 1005);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
				} else {
					exitApp = false;

					setResult(RESULT_OK);
					finish();
				}
			} else if (v.equals(groupTitle)) {
				// Only servers, and cloud servers owned by the current user, open the modify
				// screen with request 1004. Rendering is paused first. The target screen depends
				// on cloud mode and, in local mode, on the device's "tutk" protocol.
				DeviceInfo info = DeviceListAdapter2.getSelectedDevice();

				if (info.Type != Config.TYPE_SERVER &&
						(info.Type != Config.TYPE_CLOUD_SERVER || !info.OwnerID.equals(LoginActivity.getUserId(LiveViewActivity.this))))
					return;

				pauseCells();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("Mode", 1);
				intent.putExtras(bundle);

				if (mvaasMode)
					intent.setClassName(LiveViewActivity.this, "telvelia.mvaas.app.MvaaSModifyServerActivity");
				else {
					if (info.supportsProtocol("tutk"))
						intent.setClassName(LiveViewActivity.this, "com.telvelia.app.AddP2PActivity");
					else
						intent.setClassName(LiveViewActivity.this, "telvelia.ivewer.app.iViewerAddNewCameraActivity");
				}

				startActivityForResult(intent, 1004);
			} else if (v.equals(progressCancelLayout)) {
				cancelQuery();
			}
		}
	}

	/**
	 * Hides its view when run unless it was cancelled. refreshPages only flips the flag and does
	 * not remove the posted callback.
	 */
	private class HideViewRunable implements Runnable {

		private boolean cancelled = false;
		private View target;

		HideViewRunable(View view) {
			target = view;
		}

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			if (cancelled == false)
				target.setVisibility(View.GONE);
		}

	}

	/**
	 * Only cloud mode gets a handler, so in local mode onResume gives the portal null. The
	 * no-argument Handler binds to the looper of the calling thread, which is the main thread when
	 * onCreate calls this.
	 */
	private void createDeviceHandler() {
		if (!mvaasMode)
			return;

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// With arg1 0 and a list in obj, the list's size bounds the selection. No
						// selection picks index 0. An index past the end is clamped, so 5 with 3
						// entries becomes 2. An empty list clears the selection. Other replies
						// only hide progress. Every reply then updates the more button and the
						// badge.
						if (msg.arg1 == 0){
							if (msg.obj != null) {
								int count = ((ArrayList) msg.obj).size();

								if (count > 0) {
									if (selectedDeviceIndex == -1) {
										selectedDeviceIndex = 0;
										DeviceListAdapter2.setSelectedDevice(getDevice(selectedDeviceIndex));
									} else {
										if (selectedDeviceIndex >= count)
											selectedDeviceIndex = count - 1;

										DeviceInfo dev = getDevice(selectedDeviceIndex);
										DeviceListAdapter2.setSelectedDevice(dev);
										groupName = dev.UID;
									}
									refreshCells(0, true);
								} else {
									selectedDeviceIndex = -1;
									refreshCells(0, true);
									progressLayout.setVisibility(View.GONE);
									relayoutMenu.setEnabled(true);
								}
							} else {
								progressLayout.setVisibility(View.GONE);
								relayoutMenu.setEnabled(true);
							}
						} else {
							progressLayout.setVisibility(View.GONE);
							relayoutMenu.setEnabled(true);
						}

						updateMoreButton();
						updateNotifyBadge();

						if (firstRun) {
							portal.queryUpgradeInfo();
							firstRun = false;
						}
						break;

					case 3:
						// Case 3 needs arg1 0 and a non-null obj to clear the cell. Case 12 needs
						// only arg1 0. Failures go to showDeleteFailure, and both cases clear
						// pendingDeleteIndex afterwards.
						if (msg.arg1 == 0 && msg.obj != null) {
							pageClickListener.clearCell(pendingDeleteIndex);
						} else {
							showDeleteFailure(msg.arg1);
						}
						pendingDeleteIndex = -1;
						break;

					case 12:
						if (msg.arg1 == 0) {
							pageClickListener.clearCell(pendingDeleteIndex);
							setProgressVisible(false);
						} else {
							showDeleteFailure(msg.arg1);
						}
						pendingDeleteIndex = -1;
						break;

					case 19:
						// arg1 is passed on to openLoginActivity unchanged.
						TelveliaUtil.openLoginActivity(LiveViewActivity.this, msg.arg1);
						break;

					case 20:
						onDevicesUpdated();
						break;

					case 21:
					case 39:
						// obj is passed to showInfoMessage as an Integer.
						TelveliaUtil.showInfoMessage(LiveViewActivity.this, (Integer) msg.obj);
						break;

					default:
						break;
				}
			}
		};
	}

	/**
	 * Shows the portal's text for code with tag 4. The OK button dismisses it and re-enables the
	 * controls disabled here.
	 */
	private void showDeleteFailure(int code) {
		setProgressVisible(false);
		showMessage(R.string.Failed_to_delete_device, portal.getMessage(this, code), R.string.OK, 4, false);
		setControlsEnabled(false);
	}

	/**
	 * Re-syncs after the portal's device list changes. The selection is found again from
	 * groupName. If the lookup gives a negative index, the first non-null device is chosen and
	 * page 0 reloaded. In the cloud camera group the visible cells are rebound in place, and a
	 * pending update jumps to the last page. Otherwise only arrows and swiping are refreshed.
	 */
	private void onDevicesUpdated() {
		updateNotifyBadge();

		if (!groupName.isEmpty())
			selectedDeviceIndex = indexOfDevice(groupName);

		if (selectedDeviceIndex < 0) {
			for (int i = 0; i < getDeviceCount(); i++) {
				if (getDevice(i) != null) {
					selectedDeviceIndex = i;
					break;
				}
			}
			refreshCells(0, true);
			return;
		}

		if (groupName.equalsIgnoreCase(Config.SERVER_GROUP_PREFIX + "@" + LoginActivity.getUserId(this))) {
			int page = pagerAdapter.getPageIndex();
			LayoutInfoList lList = iViewerLayoutEditor.loadLayoutList(this, groupName);

			// Stops at the end of the layout list. Cells already streaming the same camera are
			// left running rather than rebound.
			for (int i = 0; i < Config.cellsPerPage; i++) {
				if (lList.getLayouts().size() <= Config.cellsPerPage * page + i)
					return;

				LayoutInfo layoutInfo = lList.getLayouts().get(Config.cellsPerPage * page + i);

				if (pagerAdapter.getCellLayout() != null) {
					View cellView = ((LayoutImageView) pagerAdapter.getCellLayout().getViewAt(i)).getCellView();

					// Rebind unless the cell already plays this camera
					boolean rebind = true;
					if (cellView instanceof StreamingController) {
						StreamingController controller = (StreamingController) cellView;
						if (controller.isConnected() && layoutInfo != null && controller.getCameraID().equals(layoutInfo.CameraID))
							rebind = false;
					}

					if (rebind)
						pagerAdapter.rebindCell(page, pagerAdapter.getCellLayout(), Config.cellsPerPage * page + i);
				}
			}
			return;
		}

		// With 6 cells per page, 12 layouts give page 12/6 - 1 = 1, 13 layouts give page 13/6 = 2,
		// and none gives page 0.
		if (pendingUpdate) {
			LayoutInfoList lList = iViewerLayoutEditor.loadLayoutList(this, groupName);

			if (lList.count() == 0) {
				refreshCells(0, true);
			} else if (lList.count() % Config.cellsPerPage == 0) {
				refreshCells(lList.count() / Config.cellsPerPage - 1, true);
			} else {
				refreshCells(lList.count() / Config.cellsPerPage, true);
			}
			pendingUpdate = false;
			return;
		}

		pagerAdapter.refreshPages();
	}

    /**
     * Opens the screen for the chosen drawer item and closes the drawer. Returning false tells
     * NavigationView not to show the item as selected.
     */
    private boolean onDrawerItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch(id) {
			case R.id.about:
				openAbout();
				break;
			case R.id.account:
				openAccount();
                break;
            case R.id.add_devices:
            case R.id.device_management:
                openAddDevice();
                break;
            case R.id.announcement:
                openAnnouncement();
                break;
            case R.id.export_status:
                openVideoExport();
                break;
            case R.id.notifications:
                openNotifyCenter(null);
                break;
			case R.id.retail_app:
				openVivoCloudBi();
				break;
			case R.id.settings:
				openSettings();
				break;
            case R.id.share_devices:
                openShareDevices();
                break;
			case R.id.technical_support:
				openTechnicalSupport();
				break;
			case R.id.tutorial:
				openTutorial();
				break;
			default:
				break;
		}

		drawerLayout.closeDrawer(navigationView);

		return false;
    }

	private void openTechnicalSupport() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.telvelia.app.TechnicalSupportActivity");
		startActivity(intent);
	}

	/**
	 * Request 10002 reaches onActivityResult, where only a LOGOUT extra acts on it.
	 */
	private void openAccount() {
        Intent intent = new Intent();
        intent.setClassName(LiveViewActivity.this, "telvelia.mvaas.app.account.AccountInfoActivity");

        startActivityForResult(intent, 10002);
    }

	private void openTutorial() {
        Intent intent = new Intent();
        intent.putExtra("tutorial", true);
        intent.setClass(LiveViewActivity.this, WalkthroughActivity.class);

        startActivity(intent);
    }

	/**
	 * Rendering pauses before settings opens with request 1001. Its result may ask for the current
	 * page to be rebuilt.
	 */
	private void openSettings() {

		pauseCells();
		Intent intent = new Intent();
		intent.setClassName(this, "com.telvelia.app.SettingsActivity");
        startActivityForResult(intent, 1001);
	}

	private void openAbout() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.telvelia.app.AboutActivity");
		startActivity(intent);
	}

    private void openShareDevices() {
        Intent intent = new Intent();
        intent.setClassName(this, "telvelia.mvaas.app.ShareDevicesMain");
        startActivity(intent);
    }

	/**
	 * Launches the companion package when it is installed, otherwise opens its store listing.
	 */
	private void openVivoCloudBi() {
		if (TelveliaUtil.isPackageInstalled(this, "telvelia.vivocloudbi.app")) {
			startActivity(getPackageManager().getLaunchIntentForPackage("telvelia.vivocloudbi.app"));
		} else  {
			TelveliaUtil.openPlayStoreListing(this, "telvelia.vivocloudbi.app");
		}
	}

    /**
     * Starts at playback time 0 in the current mode. Request 10003 is handled only by the LOGOUT
     * check.
     */
    private void openVideoExport() {
        Intent intent = new Intent();
        intent.putExtra("playbackTime", 0);
        intent.putExtra("mvaasMode", mvaasMode);
        intent.setClassName(this, "com.telvelia.app.VideoExportActivity");
        startActivityForResult(intent, 10003);
    }

    /**
     * Rendering pauses before add device opens with request 1003. Its result selects the added
     * device and its page.
     */
    private void openAddDevice() {
		pauseCells();

        Intent intent = new Intent();
        intent.setClassName(LiveViewActivity.this, "com.telvelia.app.AddDeviceActivity");
        startActivityForResult(intent, 1003);
    }

    /**
     * Passes the list name and the selected index so that the target screen can load the same
     * device.
     */
    private void openCrowdControl(View v) {
        Intent intent = new Intent();
        intent.putExtra("deviceListName", deviceListName);
        intent.putExtra("deviceListIndex", selectedDeviceIndex);
        intent.setClassName(this, "telvelia.mvaas.app.CrowdControlActivity");
        startActivity(intent);
    }

    /**
     * Passes the current read state. The 1006 result re-reads the stored marker and updates the
     * icons.
     */
    private void openAnnouncement() {
        Intent intent = new Intent();
        intent.setClassName(this, "telvelia.ivewer.app.AnnouncementActivity");
        intent.putExtra("isNotificationsRead", announcementRead);
        startActivityForResult(intent, 1006);
    }

    /**
     * The notification center and the alarm list both use request 1007. Only a result carrying
     * backFromEvent triggers a full refresh.
     */
    private void openNotifyCenter(@Nullable Parcelable data) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.telvelia.app.notification.NotifyCenterActivity");
        intent.putExtra("eventData", data);
        startActivityForResult(intent, 1007);
    }

    private void openAlarmList(@Nullable Parcelable data) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.telvelia.app.AlarmListActivity");
        intent.putExtra("vastNotifyData", data);
        startActivityForResult(intent, 1007);
    }

	/**
	 * Registered only in cloud mode, from onResume to onPause, for "session.update.notification".
	 * A device ID accepted by TelveliaUtil.isNvrName completes a pending server switch. Any other
	 * ID is treated as a camera and updates its cell according to the "status" extra.
	 */
	private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (viewState == 0) // In background mode
				return;

			DeviceInfo eventDevice;

			String event_device_id = intent.getStringExtra("deviceID");
			OldDeviceInfo controlDevice = DeviceListAdapter2.getSelectedDevice();

			// The selected device decides the target. With nothing selected, the event's device
			// becomes the selection.
			if (controlDevice != null) {
				eventDevice = findDevice(controlDevice.UID);
			} else {
				eventDevice = findDevice(event_device_id);
				DeviceListAdapter2.setSelectedDevice(eventDevice);
			}

			if (TelveliaUtil.isNvrName(event_device_id)) {
				// Acts only while refreshCells is waiting for this server with progress visible.
				// It then does what the token path in refreshCells does: it shows the server's
				// pages and clears any timed-out state.
				if (event_device_id.equals(eventDevice.UID) && progressLayout.getVisibility() == View.VISIBLE) {
					if (StreamingController.connectionTimedOut) {
						StreamingController.connectionTimedOut = false;

						if (timeoutTask != null) {
							timeoutTask.cancel();
							timeoutTask = null;
						}
					}

					setGroupTitle(eventDevice.Name);
					groupName = event_device_id;
					pagerAdapter.refreshPageCount();
					pagerAdapter.setCurrentPage(0);

					progressLayout.setVisibility(View.GONE);
					relayoutMenu.setEnabled(true);
					queryTask = null;

					pagerAdapter.refreshPages();

					crowdControlView.setVisibility(eventDevice.supportCrowdControl ? View.VISIBLE : View.GONE);
				}
            } else {
				// Camera events are ignored after a relay timeout, outside the cloud camera group,
				// and for cameras not on the current page.
				if (StreamingController.connectionTimedOut)
					return;

				if (eventDevice.Type != Config.TYPE_CLOUD_CAMERAS)
					return;

				int camera_index = iViewerLayoutEditor.indexOfCamera(LiveViewActivity.this, event_device_id, groupName);
				if (camera_index < 0)
					return;

				int cur_page = pagerAdapter.getPageIndex();

				// On page 1 with 6 cells per page, indices 6 to 11 pass and 12 is skipped.
				if (cur_page * Config.cellsPerPage > camera_index
						|| (cur_page + 1) * Config.cellsPerPage <= camera_index)
					return;

				LayoutInfo layoutInfo = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, camera_index, groupName);
				LayoutImageView cell = (LayoutImageView) pagerAdapter.getCellLayout().getViewAt(camera_index % Config.cellsPerPage);
				View cellView = cell.getCellView();

				int status = intent.getIntExtra("status", 0);

				// Status 2 rebinds the cell, re-checks the relay timeout and refreshes camera
				// parameters. Status 0 marks the cell failed and schedules one retry per camera 3
				// s later. Status 3 marks it failed without a retry.
				if (status == 2) {
					pagerAdapter.bindCell(cell, camera_index);
					updateRelayState();

					fetchCameraParams(layoutInfo, camera_index);
				} else if (status == 0) {
					if (cellView instanceof StreamingController)
						((StreamingController) cellView).showDisconnected(StreamingController.DisconnectType.DISCONNECT);
					else if (cellView instanceof SnapshotController)
						((SnapshotController) cellView).showFailedImage();

					if (reconnectingIds.contains(event_device_id) == false) {
						reconnectingIds.add(event_device_id);

						ReconnectInfo reconnectInfo = new ReconnectInfo();
						reconnectInfo.layoutIndex = camera_index;
						reconnectInfo.cellIndex = camera_index % Config.cellsPerPage;
						reconnectInfo.layoutInfo = layoutInfo;

						reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
					}
				} else if (status == 3) {
					if (cellView instanceof StreamingController)
						((StreamingController) cellView).showDisconnected(StreamingController.DisconnectType.DISCONNECT);
					else if (cellView instanceof SnapshotController)
						((SnapshotController) cellView).showFailedImage();
				}
			}
		}
	};

	public class ReconnectInfo {		//Defines necessary parameters to reconnect
		public int cellIndex = 0;				//Position of the cell in the page
		public int layoutIndex = 0;			//Position of LayoutInfo in LayoutInfoList
		public LayoutInfo layoutInfo = null;	//Original LayoutInfo used to decide if we have to reconnect
		/**
		 * Incremented by each ReconnectRunable run. Once it is above 1, connectCell stops passing
		 * the user info callback to the cell.
		 */
		public int retryCount = 0;
	}

	/**
	 * Retries one cell after a delay, but only while the screen is active, the slot is still on
	 * the page being shown and the stored layout still matches the one that was connected. It then
	 * reconnects with the freshly read layout.
	 */
	private class ReconnectRunable implements Runnable {

        private ReconnectInfo reconnectInfo;

        public ReconnectRunable(ReconnectInfo info) {
            reconnectInfo = info;
        }

        @Override
        public void run() {
            if (reconnectInfo == null)
                return;

            if (viewState == 0)
                return;

            if (resumed == false)						//Need to resume before making reconnect
                return;

            // The ID is released before the checks, so even a skipped retry lets the receiver
            // schedule a new one.
            if (protocolType == 2)
                reconnectingIds.remove(reconnectInfo.layoutInfo.CameraID);

            LayoutInfo layoutInfo;

            // The slot may have been emptied, or the list shortened, since the task was posted.
            try {
                layoutInfo = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, reconnectInfo.layoutIndex, groupName);

                if (layoutInfo == null)
                    return;
            } catch (IndexOutOfBoundsException e) {
                return;
            }

            // The slot must be the same cell on the page now shown. Layout index 8 with cell 2
            // matches only page 1 at 6 cells per page.
            if (Config.cellsPerPage * pagerAdapter.getPageIndex() + reconnectInfo.cellIndex != reconnectInfo.layoutIndex)
                return;

            if (reconnectInfo.layoutIndex < Config.cellsPerPage * pagerAdapter.getPageIndex()
                    || reconnectInfo.layoutIndex >= Config.cellsPerPage * (pagerAdapter.getPageIndex() + 1))
                return;

            // Skip when the layout at this index has changed since the cell was connected
            if (reconnectInfo.layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
                if (!reconnectInfo.layoutInfo.CameraIP.equals(layoutInfo.CameraIP)
                        || reconnectInfo.layoutInfo.CameraPort != layoutInfo.CameraPort)
                    return;
            }

            // Station layouts compare the server address, the port in use and RtspName[2]. The
            // HTTPS port is compared when HTTPS is enabled globally and for the layout; the plain
            // port is compared in every other case.
            if (reconnectInfo.layoutInfo.LayoutType == Config.LAYOUT_STATION && Config.HTTPS_ENABLED) {
                if (reconnectInfo.layoutInfo.bUseHTTPS) {
                    if (!reconnectInfo.layoutInfo.ServerIP.equals(layoutInfo.ServerIP)
                            || reconnectInfo.layoutInfo.ServerHTTPSPort != layoutInfo.ServerHTTPSPort
                            || !reconnectInfo.layoutInfo.RtspName[2].equals(layoutInfo.RtspName[2]))
                        return;
                }
            }

            if (reconnectInfo.layoutInfo.LayoutType == Config.LAYOUT_STATION &&
                    (Config.HTTPS_ENABLED && reconnectInfo.layoutInfo.bUseHTTPS) == false) {
                if (!reconnectInfo.layoutInfo.ServerIP.equals(layoutInfo.ServerIP)
                        || reconnectInfo.layoutInfo.ServerPort != layoutInfo.ServerPort
                        || !reconnectInfo.layoutInfo.RtspName[2].equals(layoutInfo.RtspName[2]))
                    return;
            }

            // Cloud layouts must keep the camera ID and the first RTSP name. P2P layouts must keep
            // the camera ID.
            if (reconnectInfo.layoutInfo.LayoutType == Config.LAYOUT_MVAAS) {
                if (!reconnectInfo.layoutInfo.CameraID.equals(layoutInfo.CameraID)
                        || reconnectInfo.layoutInfo.RtspName[0].equals(layoutInfo.RtspName[0]) == false)
                    return;
            }

            if (reconnectInfo.layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                if (!reconnectInfo.layoutInfo.CameraID.equals(layoutInfo.CameraID))
                    return;
            }

            // A relay timeout blocks all retries until onCancelAction or refreshCells clears the
            // flag.
            if (StreamingController.connectionTimedOut)
                return;

            reconnectInfo.retryCount += 1;

            View cellView = ((LayoutImageView) pagerAdapter.getCellAt(reconnectInfo.cellIndex)).getCellView();

            // The cell's playback is stopped before connectCell configures it again with the
            // current layout.
            muteCell(cellView);
            connectCell(cellView, layoutInfo, reconnectInfo);
        }

    }

    /**
     * Drop targets for dragged cells. Returning true for ACTION_DRAG_STARTED keeps the views
     * receiving later drag events; any other unknown action returns false.
     */
    private class CellDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				if (v.equals(favoriteButton))
					favoriteButton.setImageResource(R.drawable.icon_favorite_hover);
				else if (v.equals(deleteButton))
					deleteButton.setImageResource(R.drawable.btn_trash_can_active);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				if (v.equals(favoriteButton))
					favoriteButton.setImageResource(R.drawable.icon_favorite);
				else if (v.equals(deleteButton))
					deleteButton.setImageResource(R.drawable.btn_trash_can);
				break;
			case DragEvent.ACTION_DROP:
				// The drop carries the child index in the clip's "cellinfo" bundle, and the drag
				// page turns it into the stored index. Page 1, child 2 with 6 cells per page is 8.
				if (event.getClipData() != null) {
					Intent intent = event.getClipData().getItemAt(0).getIntent();
					Bundle data = intent.getBundleExtra("cellinfo");

					int currentPage = pagerAdapter.getCellLayout().getDragPage();
					int selectedIndex = data.getInt("childindex");

					//The index is based on the sum of all pages
					int totalIndex = currentPage * Config.cellsPerPage + selectedIndex;
					LayoutInfo info;

					// A delete is only confirmed here. The message's first button carries flag 1
					// and the index, and the text warns about all channels for a multi-channel
					// layout. The controls stay disabled until the user answers.
					if (v.equals(deleteButton)) {		//delete
						info = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, totalIndex, groupName);
						Bundle extra = new Bundle();
						extra.putInt("flag", 1);
						extra.putInt("layoutIndex", totalIndex);

						int message_id;

						if (info.NVideoIn == 1)
							message_id = R.string.Are_you_sure_you_want_to_delete_this_camera;
						else
							message_id = R.string.Deleting_this_video_server_will_delete_all_of_its_channel_Are_you_sure;

						showMessageRes(0, message_id, R.string.DELETE, extra, true);

						setControlsEnabled(false);
						deleteButton.setImageResource(R.drawable.btn_trash_can);
					} else if (v.equals(favoriteButton)) {		//favorite
						// Favorites are added or updated at once, without confirmation.
						info = iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, totalIndex, groupName);
						iViewerLayoutEditor.upsertDefaultLayout(LiveViewActivity.this, info);
						favoriteButton.setImageResource(R.drawable.icon_favorite);
					}
				}
				break;
			// Restores the bar that onCellTouch swapped out, and recomputes the badge.
			case DragEvent.ACTION_DRAG_ENDED:
				ViewAutoRunnable.switchVisibility(deleteButton, View.VISIBLE, View.INVISIBLE, 50);
				ViewAutoRunnable.switchVisibility(listButton, View.GONE, View.VISIBLE, 50);
				ViewAutoRunnable.switchVisibility(favoriteButton, View.VISIBLE, View.INVISIBLE, 50);
				ViewAutoRunnable.switchVisibility(relayoutMenu, View.INVISIBLE, View.VISIBLE, 50);
				updateNotifyBadge();
				break;
			default:
				return false;
			}

			return true;
		}
	}

    /**
     * The badge shows the size of the portal's device list and is hidden when it is zero.
     */
    private void updateNotifyBadge() {
        int count = portal.getDeviceList().size();

		if (count != 0){
			notifyBadge.setText(String.valueOf(count));
			ViewAutoRunnable.switchVisibility(notifyBadge, View.GONE, View.VISIBLE, 50);
		}else
			notifyBadge.setVisibility(View.GONE);
    }

	/**
	 * A null tint keeps the menu icons' own colors, which the notice variants set by
	 * updateMenuIcons rely on.
	 */
	private void setupDrawer() {
        navigationView = (NavigationView) findViewById(R.id.left_drawer);
        navigationView.setItemIconTintList(null);

		navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        navigationView.setPadding(0, 0, 0, 0);

        updateMenuIcons();
	}

    /**
     * The settings icon shows a notice when the upgrade limit is 1 and firmware entries are
     * listed. The announcement icon follows announcementRead.
     */
    private void updateMenuIcons() {
        MenuItem menuItem;

		menuItem = navigationView.getMenu().findItem(R.id.settings);

		if (menuItem != null) {
			if (UpgradeFirmwareManager.getInstance(this).getLimit() == 1 && UpgradeFirmwareManager.getInstance(this).getFirmwareList().size() != 0) {
				menuItem.setIcon(R.drawable.menuicon_settings_notice);
			} else {
				menuItem.setIcon(R.drawable.menuicon_settings);
			}
		}

        menuItem = navigationView.getMenu().findItem(R.id.announcement);

        if (menuItem != null) {
            menuItem.setIcon(announcementRead ? R.drawable.menuicon_announcement : R.drawable.menuicon_announcement_notice);
        }

    }

    /**
     * Compares the stored "NotificationsRead2" marker with a fixed value; a match counts as read.
     * The menu button icon and announcementRead follow the result. If the menu has no announcement
     * item, it returns without changing either.
     */
    private void updateAnnouncementIcon() {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.announcement);

        if (menuItem == null)
            return;

        String readed_item = SharedPreferencesUtils.getString(this, Config.PREFS_NAME, "NotificationsRead2", "");
        if (readed_item.equalsIgnoreCase("3.15.105") || "iviewer2".toLowerCase().contains("vigilance")) {
			menuButton.setImageResource(R.drawable.icon_slide_menu);

            announcementRead = true;
		} else {
			menuButton.setImageResource(R.drawable.icon_slide_menu_notice);

            announcementRead = false;
		}
	}

    /**
     * Order matters here. Views are bound before any code that touches them, the selection is
     * resolved before the first onResume, and viewState 0 makes that onResume do the full refresh.
     * Notification extras open their screens straight away, on top of this one.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.live_view);

		TelveliaUtil.keepScreenOn(this);

		// Cloud mode uses a device list named per user, plus the signal server; local mode uses
		// the shared local list.
		if (SharedPreferencesUtils.getInt(this, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_DEFAULT) == Config.LAUNCH_MODE_MVAAS) {
			deviceListName = Config.CLOUD_DEVICE_LIST_PREFIX + "@" + LoginActivity.getUserId(this);
			mvaasMode = true;

            signalServer = TelveliaUtil.getSignalServer(this);
		} else {
			deviceListName = Config.LOCAL_DEVICE_LIST;
			mvaasMode = false;
		}

        mvaasAdapter = MVaaSAdapter.getInstance(this);
		portal = mvaasAdapter.getPortal();
        peerManager = mvaasAdapter.getPeerManager();
        tutkManager = TutkConnectionManager.getInstance(this);

        Bundle bundle = getIntent().getExtras();

        // A notification with both an action and a device ID is reported before the notification
        // center opens.
        if (bundle != null) {
            NotificationResponse.Item eventData;
            eventData = (NotificationResponse.Item) getIntent().getParcelableExtra("eventData");
            if (eventData != null) {
                if (eventData.action != null && !eventData.action.isEmpty() && eventData.deviceId != null && !eventData.deviceId.isEmpty()) {
                    mvaasAdapter.getUserInfo().reportNotifyCenter(eventData.deviceId);
                }

                openNotifyCenter(eventData);
            }

            VASTNotificationResponse.Item vastNotifyData;
            vastNotifyData = (VASTNotificationResponse.Item) getIntent().getParcelableExtra("vastNotifyData");
            if (vastNotifyData != null) {
                openAlarmList(vastNotifyData);
            }
        }

		bindViews();

		updateLayoutParams();

		if (mvaasMode == false) {
			DeviceInfoList dalist = DeviceInfoList.load(LiveViewActivity.this, deviceListName);
			DeviceInfo sltdDevice = null;

			// Local mode prefers the first favorite entry; the FAVORITE_GROUP entry maps to index
			// -1, which getDevice resolves to the favorite. Without favorites, the first root
			// device is used.
			if (dalist.myFavoriteList.isEmpty() == false) {
				sltdDevice = (DeviceInfo) dalist.myFavoriteList.get(0);

				if (sltdDevice.UID.equals(Config.FAVORITE_GROUP))
					selectedDeviceIndex = -1;
				else
					selectedDeviceIndex = indexOfDevice(sltdDevice.UID);
			} else {
				List<DeviceInfo> dlist;

				dlist = dalist.getRootDevices();
				if (dlist.size() > 0) {
					sltdDevice = dlist.get(0);
					selectedDeviceIndex = dalist.indexOfDevice(sltdDevice.UID);
				}
			}
			DeviceListAdapter2.setSelectedDevice(sltdDevice);

			groupName = (sltdDevice != null ? sltdDevice.UID : "");

		    // With a device selected, its server receives this phone's name and Android ID with
		    // action "add". buildServerUrl gives an empty URL for anything that is not a server.
		    if (selectedDeviceIndex != -1) {
                String model = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
                String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                sendDeviceToken(sltdDevice, "add", model, deviceID);
            }
        }

		viewState = 0;

		if (mvaasMode) {
			setupMvaas();
		}

        setupDrawer();

		if (mvaasMode == false) {
            handleRingIntent();
		}

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) { }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                updateMenuIcons();
            }

            @Override
            public void onDrawerStateChanged(int newState) { }
        });

        // The handler has to exist before the first onResume hands it to the portal.
        createDeviceHandler();

		Log.i("Application ID", "telvelia.iviewer2.app");

		RootBeer rootBeer = new RootBeer(this);
		rootBeer.isRooted();

		// When exitApp is set, the device passed in the "DeviceInfo" extra becomes the selection,
		// and "Reload" reloads page 0.
		if (exitApp && bundle != null) {
            DeviceInfo dev = (DeviceInfo) bundle.getSerializable("DeviceInfo");
            DeviceListAdapter2.setSelectedDevice(dev);
            selectedDeviceIndex = indexOfDevice(dev.UID);

            if (bundle.getBoolean("Reload"))
                refreshCells(0, true);

            setGroupTitle(dev.Name);

            pagerAdapter.refreshPages();
		}
	}

	/**
	 * Resets tutkManager and, in cloud mode, stops the P2P helper.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

        tutkManager.reset();

		if (mvaasMode)
		    mvaasAdapter.getP2pHelper().stop();
	}

	/**
	 * Back clears exitApp and calls finishAffinity, which finishes this activity and those below
	 * it in the task that share its affinity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp = false;

            finishAffinity();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops work that should not continue in the background. resumed false blocks retries, and
	 * portal replies and broadcasts are detached. Progress is cleared and playback stops on the
	 * current page. In cloud mode the relay timeout is cancelled, and any pending token upload is
	 * cancelled.
	 */
	@Override
	public void onPause() {
		super.onPause();

		resumed = false;

		portal.setHandler(null);

        if (mvaasMode)
		    LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);

		progressLayout.setVisibility(View.GONE);
		relayoutMenu.setEnabled(true);

		if( queryTask != null ){
			queryTask.cancel(true);
			queryTask = null;
		}

		for (int i = 0; i < Config.cellsPerPage; i++) {
		    LayoutImageView _layoutImageView_ = (LayoutImageView) pagerAdapter.getCellAt(i);

            if (_layoutImageView_ != null && _layoutImageView_.getCellView() != null) {
				View _viewCell_ = _layoutImageView_.getCellView();

				setCellMuted(_viewCell_, true);
			}
		}

        if (mvaasMode) {
            cancelTimeout();

            if (protocolType == 2)
                reconnectingIds.clear();
        }

		AsyncTask task = sendTokenTask;
		if (task != null)
			task.cancel(true);
	}

	/**
	 * Reattaches the portal handler and, in cloud mode, the receiver. With viewState 0 it rebuilds
	 * the page and moves viewState to 1. With viewState 1 it reconnects the visible cells. Button,
	 * menu and badge states are refreshed last.
	 */
	@Override
	public void onResume() {
		super.onResume();

		resumed = true;

		portal.setHandler(mHandler);

		if (mvaasMode) {
			IntentFilter deviceFilter = new IntentFilter("session.update.notification");
			LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver, deviceFilter);

			updateAnnouncementIcon();
		}

		if (viewState == 0) {
            OldDeviceInfo dev = getDevice(selectedDeviceIndex);

            if (dev != null) {
				if (dev.Type != Config.TYPE_SERVER && dev.Type != Config.TYPE_CLOUD_SERVER) {
					// Reopen the page shown by the page indicator
					String[] temp = pageIndicator.getText().toString().split("/");
					if ( temp != null && !temp[0].isEmpty() )
						refreshCells(Integer.valueOf(temp[0]).intValue() - 1, true);
					else
						refreshCells(0, true);
				} else {
					refreshCells(0, true);
					pendingUpdate = false;
				}
			}

			// When the portal accepts the query, progress shows until handler case 0 hides it.
			if (mvaasMode && portal.queryAllCameras(LoginActivity.getUserId(this))) {
				progressLayout.setVisibility(View.VISIBLE);
				relayoutMenu.setEnabled(false);
			}

			viewState = 1;

		} else if (viewState == 1) {
			// Reconnects every occupied cell on the current page. Empty slots keep their current
			// visibility.
			LayoutInfoList lList = iViewerLayoutEditor.loadLayoutList(this, groupName);

			for (int i = 0; i < Config.cellsPerPage; i += 1) {
				if (lList.getLayouts().size() <= Config.cellsPerPage * pagerAdapter.getPageIndex() + i)
					break;
				LayoutInfo layoutInfo = lList.getLayouts().get(Config.cellsPerPage * pagerAdapter.getPageIndex() + i);
				if (pagerAdapter.getCellLayout() != null) {
					View view = ((LayoutImageView) pagerAdapter.getCellLayout().getViewAt(i)).getCellView();
					if (layoutInfo != null) {
						view.setVisibility(View.VISIBLE);

						ReconnectInfo reconnectInfo = new ReconnectInfo();
						reconnectInfo.layoutIndex = Config.cellsPerPage * pagerAdapter.getPageIndex() + i;
						reconnectInfo.cellIndex = i;
						reconnectInfo.layoutInfo = layoutInfo;

						connectCell(view, layoutInfo, reconnectInfo);
					}
				}
			}

			if (mvaasMode) {
				updateRelayState();

				// Cloud mode also re-checks the relay timeout and queries the cameras again,
				// passing true as the extra flag.
				portal.queryAllCameras(LoginActivity.getUserId(this), true);
			}

			pauseCells();
			reconnectHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeCells();
				}
			}, 30L);

		}

        updateMoreButton();
        updateMenuIcons();
        updateNotifyBadge();
	}

	/**
	 * Only streaming cells pause rendering; snapshot cells and empty positions are skipped.
	 */
	private void pauseCells() {
        CellLayout cells = pagerAdapter.getCellLayout();
		if (cells != null) {
            for (int i = 0; i < cells.getChildCount(); i += 1) {
                LayoutImageView iview = (LayoutImageView) cells.getViewAt(i);

                if (iview == null)
                    continue;

                if (iview.getCellView() == null)
                    continue;

                View view = iview.getCellView();

                if (view instanceof StreamingController)
                    ((StreamingController) view).pauseRendering();
            }
		}
	}

	/**
	 * Counterpart of pauseCells for the same streaming cells.
	 */
	private void resumeCells() {
		CellLayout cells = pagerAdapter.getCellLayout();
		if (cells != null) {
            for (int i = 0; i < cells.getChildCount(); i += 1) {
                LayoutImageView iview = (LayoutImageView) cells.getViewAt(i);

                if (iview == null)
                    continue;

                if (iview.getCellView() == null)
                    continue;

                View view = iview.getCellView();

                if (view instanceof StreamingController)
                    ((StreamingController) view).resumeRendering();
            }
		}
	}

    /**
     * Only streaming cells are affected; snapshot cells are left as they are.
     */
    private void setCellMuted(View view, boolean mute) {
        if (view instanceof StreamingController) {
            ((StreamingController) view).stopPlayback(mute);
        }
    }

    private void muteCell(View view) {
        setCellMuted(view, true);
    }

    /**
     * Configures and starts one cell from its layout. For a streaming cell, the branch depends on
     * layout type and protocol. Paths that cannot stream yet show loading and usually post a
     * ReconnectRunable 3 s later; the webrtc peer path instead hands the controller to
     * connectPeer. Only configured cells receive the callback and start. Snapshot cells load an
     * image instead.
     */
    private void connectCell(View view, LayoutInfo layoutInfo, ReconnectInfo reconnectInfo) {
        boolean serverConfigured = false;
        String authToken = "";

        if (view instanceof StreamingController) {
            StreamingController controller = (StreamingController) view;

            if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA) {
                // The codec flag of stream MinStream, or -1 when the layout has no codec list.
                int index = (layoutInfo.Codec != null ? TelveliaUtil.getCodecFlag(layoutInfo.Codec[layoutInfo.MinStream]) : -1);

                if (Config.HTTPS_ENABLED && layoutInfo.bUseHTTPS) {
                    controller.configureCamera(layoutInfo.CameraIP, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, layoutInfo.CameraHTTPSPort, layoutInfo.CameraRTSPPort, layoutInfo.RtspName[layoutInfo.MinStream], index);
                } else {
                    controller.configureCamera(layoutInfo.CameraIP, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, layoutInfo.CameraPort, layoutInfo.CameraRTSPPort, layoutInfo.RtspName[layoutInfo.MinStream], index);
                }
                controller.setMediaChannel(layoutInfo.MinStream);
                controller.setStreamIndex(layoutInfo.UserSetChannel);

                // HTTPS cameras get low latency and high play mode. Plain cameras use
                // updatePlayMode on a LAN address and high play mode otherwise.
                if (Config.HTTPS_ENABLED && layoutInfo.bUseHTTPS) {
                    controller.setLowLatency(true);
                    controller.setHighPlayMode();
                } else {
                    controller.setLowLatency(false);
                    if (TelveliaUtil.isLanAddress(layoutInfo.CameraIP))
                        controller.updatePlayMode();
                    else
                        controller.setHighPlayMode();
                }
                serverConfigured = true;
            } else if (layoutInfo.LayoutType == Config.LAYOUT_STATION) {
                // The station stream name is RtspName[0] followed by MinStream + 1, so MinStream 0
                // appends "1".
                if (!layoutInfo.supportsProtocol("tutk")) {
                    controller.setLowLatency(layoutInfo.bUseHTTPS);
                    controller.updatePlayMode();

                    if (Config.HTTPS_ENABLED && layoutInfo.bUseHTTPS)
                        controller.configureServer(layoutInfo.ServerIP, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, layoutInfo.ServerHTTPSPort, layoutInfo.RtspName[0] + (layoutInfo.MinStream + 1), layoutInfo.bADAuth);
                    else
                        controller.configureServer(layoutInfo.ServerIP, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, layoutInfo.ServerPort, layoutInfo.RtspName[0] + (layoutInfo.MinStream + 1), layoutInfo.bADAuth);

                    serverConfigured = true;
                } else if (tutkManager.isConnected(layoutInfo.CameraID)) {
                    serverConfigured = tutkManager.startStreaming(controller, layoutInfo.CameraID, layoutInfo.ServerPort, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, layoutInfo.RtspName[0] + (layoutInfo.MinStream + 1));
                } else {
                    tutkManager.connectAsync(layoutInfo.CameraID);

                    controller.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                    controller.showLoading();

                    Log.d("dev", "post reconnect");
                    reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                }
            } else if (layoutInfo.LayoutType == Config.LAYOUT_MVAAS) {
                // When no stream URL can be built, the cell keeps an empty URL and a retry is
                // posted.
                String url = mvaasAdapter.buildStreamUrl(layoutInfo, layoutInfo.MinStream, null, signalServer);

                if (url != null) {
                    controller.configureMvaasCamera(
                            layoutInfo.CameraID,
                            layoutInfo.CameraUserName,
                            layoutInfo.CameraUserPassword,
                            url);
                    controller.setStreamType(StreamingController.StreamType.LIVE);
                    controller.setHighPlayMode();

                    serverConfigured = true;
                } else {
                    controller.configureMvaasCamera(
                            layoutInfo.CameraID,
                            layoutInfo.CameraUserName,
                            layoutInfo.CameraUserPassword,
                            "");

                    controller.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                    controller.showLoading();

                    reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                }
            } else if (!layoutInfo.supportsProtocol("webrtc")) {
                IP2PConnectionHelper helper = mvaasAdapter.getP2pHelper();
                if (helper.isOnline(layoutInfo.CameraID)) {
                    int port = helper.startSession(
                            layoutInfo.CameraID,
                            layoutInfo.CameraRTSPPort,
                            true);

                    if (port > 0 && layoutInfo.RtspName != null) {
                        controller.configureMvaasCameraV2(
                                layoutInfo.CameraID,
                                layoutInfo.CameraUserName,
                                layoutInfo.CameraUserPassword,
                                port,
                                layoutInfo.RtspName[layoutInfo.MinStream]);

                        controller.setStreamType(StreamingController.StreamType.LIVE);
                        controller.updatePlayMode();

                        serverConfigured = true;
                    } else {
                        controller.configureMvaasCameraV2(
                                layoutInfo.CameraID,
                                layoutInfo.CameraUserName,
                                layoutInfo.CameraUserPassword,
                                0,
                                "");

                        controller.showDisconnected(StreamingController.DisconnectType.DISCONNECT);
                        controller.showLoading();

                        reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                    }
                } else {
                    helper.isRegistered(layoutInfo.CameraID);

                    controller.configureMvaasCameraV2(
                            layoutInfo.CameraID,
                            layoutInfo.CameraUserName,
                            layoutInfo.CameraUserPassword,
                            0,
                            "");

                    controller.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                    controller.showLoading();

                    reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                }
            } else if (peerManager.getState(layoutInfo.CameraID) != 2) {
                controller.showDisconnected(StreamingController.DisconnectType.UNAVAILABLE);
                controller.showLoading();

                String ownerID = layoutInfo.OwnerID;
                boolean isOwner = (ownerID != null && ownerID.equalsIgnoreCase(LoginActivity.getUserId(this)));

                connectPeer(layoutInfo.CameraID, isOwner, controller, layoutInfo.signalServer);
            } else {
                String[] rtspNames = layoutInfo.RtspName;
                int rtspIndex = layoutInfo.MinStream;
                if (rtspNames[rtspIndex] != null && !rtspNames[rtspIndex].isEmpty()) {
                    String url_ = "rtsp://localhost" + layoutInfo.RtspName[layoutInfo.MinStream];

                    serverConfigured = peerManager.startLiveView(controller, layoutInfo.CameraID, url_);

                    if (serverConfigured)
                        controller.setStreamType(StreamingController.StreamType.LIVE);
                    else {
                        controller.showLoading();
                        reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                    }
                } else {
                    controller.showDisconnected(StreamingController.DisconnectType.DISCONNECT);
                    controller.showLoading();
                    reconnectHandler.postDelayed(new ReconnectRunable(reconnectInfo), 3000L);
                }
            }

            controller.setHostName(layoutInfo.HostName);
            controller.setRenderType(StreamingGLSurfaceView.RenderType.YUV);

            // The user info callback is passed only while retryCount is 0 or 1.
            if (serverConfigured) {
                controller.setCallback(this, reconnectInfo);
                if (mvaasMode)
                    controller.setUserInfoCallback(reconnectInfo.retryCount > 1 ? null : mvaasAdapter.getUserInfo());

                controller.start();
            }
        } else if (view instanceof SnapshotController) {

            SnapshotController controller = (SnapshotController) view;

            // Cloud snapshots use the signal server as authToken. A webrtc P2P camera whose peer
            // is not in state 2 shows its cached image, starts the peer and returns without
            // loading. For a non-webrtc camera that is offline, isRegistered is called first.
            if (layoutInfo.LayoutType == Config.LAYOUT_MVAAS)
                authToken = TelveliaUtil.getSignalServer(this);
            else if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                if (layoutInfo.supportsProtocol("webrtc")) {
                    if (peerManager.getState(layoutInfo.CameraID) != 2) {
                        controller.showCachedSnapshot(layoutInfo, getDevice(selectedDeviceIndex));

                        String ownerID = layoutInfo.OwnerID;
                        boolean isOwner = (ownerID != null && ownerID.equalsIgnoreCase(LoginActivity.getUserId(this)));

                        connectPeer(layoutInfo.CameraID, isOwner, null, layoutInfo.signalServer);

                        return;
                    }
                } else {
                    IP2PConnectionHelper helper = mvaasAdapter.getP2pHelper();
                    if (!helper.isOnline(layoutInfo.CameraID)) {
                        helper.isRegistered(layoutInfo.CameraID);
                    }
                }
            }

            controller.loadSnapshot(layoutInfo, authToken, getDevice(selectedDeviceIndex));
        }
    }

    @Override
    public void onRolling(Object o) {

    }

    @Override
	public void onStreamEnd(Object o) {

	}

	/**
	 * CODE_NO_SUPPORT gets no retry. With protocolType 2 the camera ID is recorded. With
	 * protocolType 1 an offline camera is skipped. Every other case retries 3 s later, and
	 * ReconnectRunable's checks decide whether it actually reconnects.
	 */
	@Override
	public void onDisconnected(Object o, StreamingController.DisconnectType disconnectType) {
        if (disconnectType == StreamingController.DisconnectType.CODE_NO_SUPPORT)
            return;

        ReconnectInfo info = (ReconnectInfo) o;

        if (protocolType == 2) {
            reconnectingIds.add(info.layoutInfo.CameraID);
        } else if (protocolType == 1) {
            LayoutInfo layoutInfo = info.layoutInfo;
            if (layoutInfo != null && layoutInfo.CameraOffline) {
                // Do not reconnect if it is offline device
                return;
            }
        }

        reconnectHandler.postDelayed(new ReconnectRunable(info), 3000L);
	}

	/**
	 * Authorization failures also retry after 3 s, subject to the same checks in ReconnectRunable.
	 */
	@Override
	public void onAuthorizationFailed(Object o) {
        ReconnectInfo info = (ReconnectInfo) o;

	    reconnectHandler.postDelayed(new ReconnectRunable(info), 3000L);
	}

	@Override
	public void onResolutionChanged(Object o, int width, int height) {

	}

	/**
	 * Applies only while the screen is active. A speed below 3 switches the cell to fisheye
	 * rendering with the layout's fisheye view and PTZ option; any other value goes back to YUV.
	 */
	@Override
	public void onSpeedChanged(Object o, int speed) {
        ReconnectInfo info = (ReconnectInfo) o;

        if (info != null && viewState != 0 && resumed) {
            View cellView = ((LayoutImageView) pagerAdapter.getCellAt(info.cellIndex)).getCellView();

            if (cellView instanceof StreamingController) {
                StreamingController controller = (StreamingController) cellView;

                if (speed < 3) {
                    controller.setRenderType(StreamingGLSurfaceView.RenderType.FISHEYE);

                    controller.setFisheyeMode(info.layoutInfo.FisheyeView, false);

                    FisheyeOption option = info.layoutInfo.PTZOption;
                    if (option != null)
                        controller.setFisheyeOption(option);
                } else {
                    controller.setRenderType(StreamingGLSurfaceView.RenderType.YUV);
                }
            }
        }
	}

	@Override
	public void onTimeUpdate(Object o, long time) {

	}

	@Override
	public void onMountTypeChanged(Object o, int mountType) {

	}

	@Override
	public void onConnected(Object o) {

	}

	@Override
	public void onCustomEvent(Object o, int type, String body) {

	}

	@Override
	public void onRetry(Object o) {

	}

    /**
     * Menu items are identified by their localized text. getView greys items and isEnabled blocks
     * them by the same rules: Refresh needs snapshot mode, Configuration is off for camera groups
     * and for cloud servers owned by someone else, and Alarm List needs a server whose ServerType
     * is not 3. getView also greys Alarm Management for camera groups.
     */
    private void setupMoreMenu() {
        moreItems.add(getString(R.string.Refresh));
        moreItems.add(getString(R.string.Configuration));
        moreItems.add(getString(R.string.Alarm_Management));
		moreItems.add(getString(R.string.Alarm_List));

        moreAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, moreItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
				TextView _textItem_ = (TextView) getLayoutInflater().inflate(R.layout.simple_list_item, null).findViewById(R.id.textView);
				_textItem_.setText(moreItems.get(position));

				//The Refresh item is only available for snapshot cells
				boolean enabled = true;

				if (!SharedPreferencesUtils.getBoolean(LiveViewActivity.this, Config.PREFS_NAME, "liveview_snapshot", false) &&
                        moreItems.get(position).equals(getString(R.string.Refresh)))
				    enabled = false;

				if (moreItems.get(position).equals(getString(R.string.Configuration))) {
					OldDeviceInfo dev = getDevice(selectedDeviceIndex);

					if (dev.Type == Config.TYPE_CAMERA_GROUP ||
							(dev.Type == Config.TYPE_CLOUD_SERVER && !dev.OwnerID.equals(LoginActivity.getUserId(LiveViewActivity.this))))
						enabled = false;
				}

				if (moreItems.get(position).equals(getString(R.string.Alarm_Management))) {
					OldDeviceInfo dev = getDevice(selectedDeviceIndex);

					if (dev.Type == Config.TYPE_CAMERA_GROUP)
						enabled = false;
				}

				if (moreItems.get(position).equals(getString(R.string.Alarm_List))) {
					OldDeviceInfo dev = getDevice(selectedDeviceIndex);

					if (dev.Type != Config.TYPE_SERVER
						|| dev.ServerType == 3)
						enabled = false;
				}

				int color_id = (enabled ? R.color.general_text : R.color.text_disable);

				_textItem_.setTextColor(getResources().getColor(color_id));

                return _textItem_;
            }

			@Override
			public boolean isEnabled(int position) {
				if (!SharedPreferencesUtils.getBoolean(LiveViewActivity.this, Config.PREFS_NAME, "liveview_snapshot", false)
						&& moreItems.get(position).equals(getString(R.string.Refresh)))
					return false;

				if (moreItems.get(position).equals(getString(R.string.Configuration))) {
					OldDeviceInfo dev = getDevice(selectedDeviceIndex);

					if (dev.Type == Config.TYPE_CAMERA_GROUP
							|| (dev.Type == Config.TYPE_CLOUD_SERVER
                               && !dev.OwnerID.equals(LoginActivity.getUserId(LiveViewActivity.this))))
						return false;
				}

				if (moreItems.get(position).equals(getString(R.string.Alarm_List))) {
					OldDeviceInfo dev = getDevice(selectedDeviceIndex);

					if (dev.Type != Config.TYPE_SERVER
							|| dev.ServerType == 3)
						return false;
				}

				return true;
			}
		};

        ListView _listView_ = (ListView) findViewById(R.id.listview_more);
        _listView_.setAdapter(moreAdapter);
        _listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is matched by its shown text. Each action re-checks the device type
				// itself, and the menu slides away after any click.
				String value = ((TextView) view).getText().toString();

				LinearLayout layoutMore = (LinearLayout) findViewById(R.id.layout_more);

				boolean snapshotMode = SharedPreferencesUtils.getBoolean(LiveViewActivity.this, Config.PREFS_NAME, "liveview_snapshot", false);

                if (value.equals(getString(R.string.Refresh)) && snapshotMode) {
                    snapshotAllCells();
                } else if (value.equals(getString(R.string.Configuration))) {
                    DeviceInfo device = DeviceListAdapter2.getSelectedDevice();

                    if (device.Type == Config.TYPE_SERVER || (device.Type == Config.TYPE_CLOUD_SERVER && device.OwnerID.equals(LoginActivity.getUserId(LiveViewActivity.this)))) {
                        Intent intent;

                        pauseCells();
                        intent = new Intent();

                        Bundle bundle = new Bundle();
                        bundle.putInt("Mode", 1);
                        intent.putExtras(bundle);

                        if (mvaasMode)
                            intent.setClassName(LiveViewActivity.this, "telvelia.mvaas.app.MvaaSModifyServerActivity");
                        else {
                            if (device.supportsProtocol("tutk"))
                                intent.setClassName(LiveViewActivity.this, "com.telvelia.app.AddP2PActivity");
                            else
                                intent.setClassName(LiveViewActivity.this, "telvelia.ivewer.app.iViewerAddNewCameraActivity");
                        }
                        startActivityForResult(intent, 1004);
                    }
                } else if (value.equals(getString(R.string.Alarm_Management))) {
                    OldDeviceInfo device = DeviceListAdapter2.getSelectedDevice();

                    if (device.Type == Config.TYPE_CLOUD_SERVER || device.Type == Config.TYPE_SERVER) {
                        Intent intent = new Intent();
                        intent.setClassName(LiveViewActivity.this, "com.telvelia.app.AlarmManagementActivity");
                        intent.putExtra("DeviceID", device.UID);
                        startActivity(intent);
                    }
                } else if (value.equals(getString(R.string.Alarm_List))
						&& DeviceListAdapter2.getSelectedDevice().Type == Config.TYPE_SERVER) {
					Intent intent = new Intent();
					intent.setClassName(LiveViewActivity.this, "com.telvelia.app.AlarmListActivity");
					startActivity(intent);
				}

                hideMoreLayout(layoutMore, true);
            }
        });

        moreBackground = (RelativeLayout) findViewById(R.id.layout_more_bkg);
        moreLayout = (LinearLayout) findViewById(R.id.layout_more);
        // Touching the background behind the menu hides it and consumes the touch.
        moreBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMoreLayout(moreLayout, true);
				return true;
			}
		});
    }

    /**
     * Skipped after a timeout or in snapshot mode. If any layout on the current page has a "RELAY"
     * token, the timeout restarts for a full three minutes. Otherwise it is cancelled. Cancelling
     * first keeps a single task pending.
     */
    private void updateRelayState() {
    	if (StreamingController.connectionTimedOut || SharedPreferencesUtils.getBoolean(LiveViewActivity.this, Config.PREFS_NAME, "liveview_snapshot", false)) {
    		return;
		}

		LayoutInfoList lList = iViewerLayoutEditor.loadLayoutList(this, groupName);

		for (int i = 0; i < Config.cellsPerPage; i += 1) {
			// The loop stops at the end of the layout list.
			if (lList.getLayouts().size() <= Config.cellsPerPage * pagerAdapter.getPageIndex() + i)
				break;

			LayoutInfo layoutInfo = lList.getLayouts().get(Config.cellsPerPage * pagerAdapter.getPageIndex() + i);

			// Relayed connections get a time limit
			if (layoutInfo != null && "RELAY".equals(mvaasAdapter.getDeviceToken(layoutInfo.CameraID, protocolType))) {
				if (timeoutTask != null)
					cancelTimeout();

				startTimeout();

				return;
			}
		}

		cancelTimeout();
	}

    /**
     * Finds the views and wires their listeners. The pager adapter must exist before populateGroup
     * and the other pager calls run, and the more menu is set up last.
     */
    private void bindViews() {
    	Typeface typefaceBold = TelveliaUtil.getRobotoTypeface(this, false);
    	rootView = (RelativeLayout) findViewById(R.id.root_view);

    	listButton = (ImageView) findViewById(R.id.btn_list);
		viewPager = (TelveliaViewPager) findViewById(R.id.viewpager);
		bottomActionBar = (RelativeLayout) findViewById(R.id.bottom_actionbar);
		deleteButton = (ImageView) findViewById(R.id.deleteButton);
		favoriteButton = (ImageView) findViewById(R.id.btn_favorite);
		relayoutMenu = (FloatingActionMenu) findViewById(R.id.btn_relayout);

        if (Config.RELAYOUT_ENABLED) {
			relayoutMenu.setOnMenuItemClickListener(new LayoutChangeListener());
        } else {
            relayoutMenu.setVisibility(View.GONE);
        }

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		warningImage = (ImageView) findViewById(R.id.warningImage);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageContext = (TextView) findViewById(R.id.messageContext);
		messageButton1 = (TextView) findViewById(R.id.messageButton1);
		messageButton2 = (TextView) findViewById(R.id.messageButton2);

		// The message layer consumes every touch, so cells behind it cannot be tapped or dragged
		// while it is shown.
		messageLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		menuButton = (ImageView) findViewById(R.id.btn_menu);

		// Right-to-left layouts mirror the menu icon horizontally.
		if (this.getApplicationContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			menuButton.setScaleX(-1.0f);

		menuButton.setOnClickListener(pageClickListener);

		groupTitle = (SingleLineTextView) findViewById(R.id.group_title);
		groupTitle.setTypeface(typefaceBold);
		groupTitle.setOnClickListener(pageClickListener);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		pageIndicator.setTypeface(typefaceBold);
		rightArrow = (ImageView) findViewById(R.id.rightImage);
		leftArrow = (ImageView) findViewById(R.id.leftImage);

		pagerAdapter = new StreamingCellPagerAdapter(this);
		// Keeps two pages on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setPageTransformer(false, null);
		pagerAdapter.setViewPager(viewPager);

		listButton.setOnClickListener(pageClickListener);

		// The same drag listener serves the bottom buttons and the menu button, but it only acts
		// on drops onto delete and favorite.
		dragListener = new CellDragListener();
		listButton.setOnDragListener(dragListener);
		deleteButton.setOnDragListener(dragListener);
		favoriteButton.setOnDragListener(dragListener);
		menuButton.setOnDragListener(dragListener);

		messageTitle.setTypeface(typefaceBold);
		messageContext.setTypeface(typefaceBold);
		messageButton2.setTypeface(typefaceBold);
		messageButton2.setOnClickListener(pageClickListener);
		messageButton1.setOnClickListener(pageClickListener);
		messageButton1.setTypeface(typefaceBold);

		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

		// The progress layer also consumes touches, which blocks the cells while it is shown.
		progressLayout.setOnTouchListener(LiveViewActivity::consumeTouch);

		progressCancelLayout = (RelativeLayout) findViewById(R.id.progressCancelLayout);
		progressCancelLayout.setOnClickListener(pageClickListener);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.left_drawer);

		notifyBadge = (TextView) findViewById(R.id.notify);

        updateAnnouncementIcon();

        crowdControlView = findViewById(R.id.crowd_control);
        crowdControlView.setOnClickListener(this::openCrowdControl);

        setupMoreMenu();
	}

    /**
     * Resolves the message text from a resource and then shows it like showMessage.
     */
    public void showMessageRes(int titleID, int messageID, int buttonID, Object tag, boolean show_second_button) {
        showMessage(titleID, getString(messageID), buttonID, tag, show_second_button);
    }

    /**
     * A title or button ID of 0 hides that part. The DELETE button gets the negative background.
     * The tag is stored on the first button for the click listener to read. The second button,
     * when shown, always reads CANCEL and just dismisses the message. The drawer is closed so that
     * the message is visible.
     */
    public void showMessage(int titleID, String message, int buttonID, Object tag, boolean show_second_button) {

		warningImage.setVisibility(View.VISIBLE);
		messageTitle.setVisibility(View.VISIBLE);

		if (titleID != 0) {
			messageTitle.setVisibility(View.VISIBLE);
			messageTitle.setText(getResources().getString(titleID));
		} else
			messageTitle.setVisibility(View.GONE);

		messageContext.setText(message);

		if (buttonID != 0) {
			if (buttonID == R.string.DELETE) {
				messageButton1.setBackgroundResource(R.drawable.bkg_button_negative);
			} else
				messageButton1.setBackgroundResource(R.drawable.bkg_button);

			messageButton1.setText(getResources().getString(buttonID));
			messageButton1.setTag(tag);
			messageButton1.setVisibility(View.VISIBLE);
		} else
			messageButton1.setVisibility(View.GONE);

		if (show_second_button) {
			messageButton2.setVisibility(View.VISIBLE);
			messageButton2.setText(getResources().getString(R.string.CANCEL));
		} else
			messageButton2.setVisibility(View.GONE);

		messageLayout.setVisibility(View.VISIBLE);

		drawerLayout.closeDrawer(navigationView);
    }

	/**
	 * Opens the single view for the door bell named in the "Ring" extra, marked with isEventSIP,
	 * when RING_ENABLED is set.
	 */
	private void handleRingIntent() {
		if (!Config.RING_ENABLED)
			return;

		String _strRingInfo_ = getIntent().getStringExtra("Ring");

		if (_strRingInfo_ != null) {
			Intent intent = new Intent();
			DeviceInfo _device_ = null;

			int _intSize_ = getDeviceCount();
			int index = 0;
			// If no entry is named CAMERA_GROUP, _device_ keeps the last device checked. It is
			// null only when the list is empty.
			for (int Start = 0; Start < _intSize_; Start += 1) {
				_device_ = getDevice(Start);
				if (_device_.Name.equalsIgnoreCase(Config.CAMERA_GROUP)) {
					selectedDeviceIndex = Start;
					break;
				}
			}

			if (_device_ == null)
				return;

			ArrayList<LayoutInfo> _layoutList_ = iViewerLayoutEditor.loadLayoutList(LiveViewActivity.this, Config.CAMERA_GROUP).getLayouts();

			// Find the door bell whose address matches the ring
			while (true) {
				if (index >= _layoutList_.size()) {
					index = -1;
					break;
				}

				LayoutInfo _layoutInfo_ = _layoutList_.get(index);

				if(_layoutInfo_ != null){
					String _strRingID_ = _layoutInfo_.CameraIP + ":" + _layoutInfo_.CameraPort;

					if (_layoutInfo_.ModelName.contains("DB") && _strRingID_.equalsIgnoreCase(_strRingInfo_))
						break;
				}
				index++;
			}

			if (index == -1)
				return;

			Bundle data = new Bundle();
			data.putInt("LayoutIndex", index);
			data.putString("GroupName", Config.CAMERA_GROUP);

			data.putSerializable("DeviceInfo", _device_);

			data.putBoolean("isEventSIP", true);

			intent.putExtras(data);
			intent.setClassName(this, "com.telvelia.app.SingleViewActivity");
			startActivityForResult(intent, 1002);
		}
	}

	/**
	 * Runs only when the orientation really changed. Rendering pauses, the layout is recomputed,
	 * and rendering resumes once the pager has finished a layout pass; the listener then removes
	 * itself so it fires once.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if( orientation != newConfig.orientation ){

			orientation = newConfig.orientation;

			pauseCells();

			updateLayoutParams();

			viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					resumeCells();
				}
			});
		}
	}

	public void setupMvaas() {

    }

	/**
	 * The usage tracker exists only in debug mode with data collection enabled. onStop flushes its
	 * events.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (TELVELIAApplication.debugMode && TelveliaUtil.isDataCollectionEnabled(this)) {
			userInfoTracker = new UserInfoTracker2(mvaasMode);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (TELVELIAApplication.debugMode && userInfoTracker != null)
			userInfoTracker.flushEvents();
	}

	/**
	 * Refreshes the snapshot cells on the current page. Streaming cells and empty positions are
	 * skipped.
	 */
	private void snapshotAllCells() {
		//List cells on a page
		for (int i = 0; i < Config.cellsPerPage; i += 1) {
            LayoutImageView cellView = (LayoutImageView) pagerAdapter.getCellAt(i);

			if (cellView == null)
			    continue;

			if (cellView.getCellView() == null)
			    continue;

            if (cellView.getCellView() instanceof SnapshotController) {
                SnapshotController controller = (SnapshotController) cellView.getCellView();
                controller.refresh();
            }
		}
    }

	/**
	 * Starts a peer connection only when the peer's state is 0, so repeated calls leave a
	 * connection that is already in progress alone.
	 */
	private void connectPeer(String deviceID, boolean isOwner, StreamingController controller, String signalServer) {
        if (peerManager.getState(deviceID) == 0) {
            peerManager.connect(deviceID, isOwner, signalServer, controller);
        }
    }

    private void setProgressVisible(boolean visible) {
    	int visibility = visible ? View.VISIBLE : View.GONE;

    	progressLayout.setVisibility(visibility);
	}

    /**
     * Does nothing while the layout is gone or a slide is still running. An animated hide slides
     * down by the layout's own height. The end listener then hides it and its background and
     * resets the translation.
     */
    private void hideMoreLayout(View layout, boolean animate) {
		if (layout.getVisibility() == View.GONE || moreAnimator != null)
			return;

		if (animate) {
            animateHideTranslation(layout, 0, layout.getHeight(), 300L);
			moreAnimator.start();
		} else {
			layout.setVisibility(View.GONE);
		}

		moreVisible = false;
    }

    /**
     * An animated show slides up from the layout's own height to 0, and the start listener shows
     * the background.
     */
    private void showMoreLayout(LinearLayout layout, boolean animate) {
		if (animate) {
			animateShowTranslation(layout, layout.getHeight(), 0, 300L);
			moreAnimator.start();
		}
		layout.setVisibility(View.VISIBLE);
        layout.requestLayout();

		moreVisible = true;
    }

    /**
     * Rebuilds layout parameters for the current orientation. Portrait puts a fixed-ratio pager
     * under the title bar with the bottom bar below it. Landscape fills the space between the
     * title bar and a 68 dp bottom bar. Message buttons, page indicator and group title are
     * re-placed to match.
     */
    private void updateLayoutParams() {
		int width = TelveliaUtil.getScreenWidth(this);
		int height = TelveliaUtil.getScreenHeight(this);

		if (!TelveliaUtil.isLandscape(this)) {
			//Re-create the params related with view pager
			double ratio = ((double) width / height == 0.75) ? 1.0d : 1.125d;

			RelativeLayout.LayoutParams aa = new RelativeLayout.LayoutParams(width, (int) (width * ratio));
			aa.addRule(RelativeLayout.BELOW, R.id.title_bar);
			viewPager.setLayoutParams(aa);

			//Re-create the params related with bottom bar
			RelativeLayout.LayoutParams bb = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			bb.addRule(RelativeLayout.BELOW, R.id.viewpager);
			bottomActionBar.setLayoutParams(bb);

			if (Config.RELAYOUT_ENABLED) {
				// The bar's height is measured once, on the first layout pass that reports a
				// non-zero height.
				if (bottomBarHeight == 0) {
					bottomActionBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							if (bottomActionBar.getHeight() != 0) {
								bottomActionBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

								bottomBarHeight = bottomActionBar.getHeight();
							}
						}
					});
				}
			}

			//Re-create the params related with message button
			LinearLayout.LayoutParams layoutParamsMessageButton1 = (LinearLayout.LayoutParams) messageButton2.getLayoutParams();
			// 16 dp side margins; at density 2.0 that is 32 px.
			layoutParamsMessageButton1.leftMargin = (int) (16 * getResources().getDisplayMetrics().density);
			layoutParamsMessageButton1.rightMargin = (int) (16 * getResources().getDisplayMetrics().density);

			LinearLayout.LayoutParams layoutParamsMessageButton2 = (LinearLayout.LayoutParams) messageButton1.getLayoutParams();
			layoutParamsMessageButton2.leftMargin = (int) (16 * getResources().getDisplayMetrics().density);
			layoutParamsMessageButton2.rightMargin = (int) (16 * getResources().getDisplayMetrics().density);

			//Re-create the params related with page indicator button

			pageIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			aa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			aa.addRule(RelativeLayout.BELOW, R.id.group_title);
			aa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			aa.topMargin = (int) TelveliaUtil.dpToPx(2, this);
			pageIndicator.setLayoutParams(aa);

			//Re-create the params related with group title button
			aa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			aa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			aa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			aa.addRule(RelativeLayout.END_OF, R.id.btn_menu);
			aa.addRule(RelativeLayout.START_OF, R.id.btn_more);
			aa.topMargin = (int) TelveliaUtil.dpToPx(12, this);
			groupTitle.setLayoutParams(aa);

			if (mvaasMode){
                navigationView.setBackgroundResource(R.drawable.bg_side_menu_ez);
            }

		}else{

			RelativeLayout.LayoutParams aa = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			aa.addRule(RelativeLayout.BELOW, R.id.title_bar);
			aa.addRule(RelativeLayout.ABOVE, R.id.bottom_actionbar);
			viewPager.setLayoutParams(aa);

			//Re-create the params related with bottom bar
			RelativeLayout.LayoutParams bb = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)TelveliaUtil.dpToPx(68, this));
			bb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomActionBar.setLayoutParams(bb);

			//Re-create the params related with message button
			LinearLayout.LayoutParams layoutParamsMessageButton1 = (LinearLayout.LayoutParams) messageButton2.getLayoutParams();
			// Each side gets a quarter of the screen width, so a 2000 px wide screen leaves 1000
			// px for the buttons.
			layoutParamsMessageButton1.leftMargin = width / 4;
			layoutParamsMessageButton1.rightMargin = width / 4;
			LinearLayout.LayoutParams layoutParamsMessageButton2 = (LinearLayout.LayoutParams) messageButton1.getLayoutParams();
			layoutParamsMessageButton2.leftMargin = width / 4;
			layoutParamsMessageButton2.rightMargin = width / 4;

			//Re-create the params related with page indicator button
			pageIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			aa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			aa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			aa.addRule(RelativeLayout.CENTER_VERTICAL);
			// The indicator sits one sixth of the screen width from the left edge.
			aa.leftMargin = TelveliaUtil.getScreenWidth(this) / 6;
			aa.topMargin = 0;
			pageIndicator.setLayoutParams(aa);

			//Re-create the params related with group title button
			aa = new RelativeLayout.LayoutParams(TelveliaUtil.getScreenWidth(this) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			aa.addRule(RelativeLayout.CENTER_IN_PARENT);
			aa.bottomMargin = 0;
			groupTitle.setLayoutParams(aa);

			if (mvaasMode){
                navigationView.setBackgroundResource(R.drawable.menubg_ez_landscape);
            }
		}

		rootView.requestLayout();

		if (Config.RELAYOUT_ENABLED) {
			updateLayoutIcons();
		}
    }

    /**
     * Chooses the relayout menu icons by orientation for the same three grid options.
     */
    private void updateLayoutIcons() {
		if (TelveliaUtil.isLandscape(this)) {
			relayoutMenu.getItemView(R.id.layout1).setBackgroundResource(R.drawable.btn_2x1);
			relayoutMenu.getItemView(R.id.layout2).setBackgroundResource(R.drawable.btn_3x2);
			relayoutMenu.getItemView(R.id.layout3).setBackgroundResource(R.drawable.btn_4x3);
		} else {
			relayoutMenu.getItemView(R.id.layout1).setBackgroundResource(R.drawable.btn_1x2);
			relayoutMenu.getItemView(R.id.layout2).setBackgroundResource(R.drawable.btn_2x3);
			relayoutMenu.getItemView(R.id.layout3).setBackgroundResource(R.drawable.btn_3x4);
		}
	}

    /**
     * Hidden when no device is selected. Servers get the more menu icon. Other devices show a
     * refresh icon in snapshot mode and are hidden otherwise. The adapter is notified so that the
     * menu's enabled states are recomputed.
     */
    private void updateMoreButton() {
        ImageView moreButton = (ImageView) findViewById(R.id.btn_more);

        OldDeviceInfo device = DeviceListAdapter2.getSelectedDevice();

        if (device == null) {
			moreButton.setVisibility(View.INVISIBLE);
            return;
        }

        boolean snapshotMode = SharedPreferencesUtils.getBoolean(this, Config.PREFS_NAME, "liveview_snapshot", false);

        moreButton.setVisibility(View.VISIBLE);

		if (device.Type == Config.TYPE_SERVER || device.Type == Config.TYPE_CLOUD_SERVER)
			moreButton.setImageResource(R.drawable.btn_more_white);
        else if (!snapshotMode)
            moreButton.setVisibility(View.INVISIBLE);
        else
            moreButton.setImageResource(R.drawable.device_refresh_icon);

        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Consumes every touch on the view it is attached to.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Requests camera parameters after a cloud camera comes up. webrtc cameras use a relative
     * getparam.cgi path that lists the parameter groups to return. Others go through a local port
     * from resolveConnection, and nothing is requested when no port is given.
     */
    private void fetchCameraParams(final LayoutInfo layoutInfo, int index) {
        String url;

		if (layoutInfo.supportsProtocol("webrtc")) {
			url = "/cgi-bin/viewer/getparam.cgi?"
					+ "network"
                    + "&" + "system"
                    + "&" + "videoin"
                    + "&" + "capability_nmediastream"
                    + "&" + "capability_ptzenabled"
                    + "&" + "capability_eptz"
                    + "&" + "capability_camctrl_c0_zoommodule"
                    + "&" + "capability_joystick"
                    + "&" + "capability_ptz_panspeedlv"
                    + "&" + "capability_ptz_tiltspeedlv"
                    + "&" + "capability_ptz_zoomspeedlv"
					+ "&" + "capability_image_c0_autotrack_support"
					+ "&" + "sdobjtrack_sensitivity"
					+ "&" + "sdobjtrack_c0_sensitivity"
					+ "&" + "capability_fisheye"
					+ "&" + "capability_nvideoin"
					+ "&" + "capability_protocol_sip"
					+ "&" + "capability_localstorage_modversion"
					+ "&" + "capability_localstorage_stormgrversion"
					+ "&" + "capability_version_onvifdaemon"
					+ "&" + "capability_localstorage_modnum"
					+ "&" + "capability_ndo"
					+ "&" + "capability_c0_nmediastrea"
					+ "&" + "capability_c0_ptzenabled"
					+ "&" + "capability_videoin_c0_lens_modelname";
		} else {
			int port = mvaasAdapter.resolveConnection(
					layoutInfo.CameraID,
					layoutInfo.CameraPort,
					true);

			if (port <= 0)
				return;

			url = "http://127.0.0.1:" + port + "/cgi-bin/viewer/getparam.cgi";
		}

		new AddCameraTask(layoutInfo, index, (status, body, layoutIndex, updated) -> onCameraParamsLoaded(layoutInfo, status, body, layoutIndex, updated))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
	}

	/**
	 * Drops replies that arrive after groupName changed. On status 200 the camera layout is
	 * rebuilt from the reply body, keeping the layout's owner, protocol and signal server.
	 */
	private void onCameraParamsLoaded(LayoutInfo layoutInfo, int status, String body, int layoutIndex, LayoutInfo updated) {
		if (!layoutInfo.GroupName.equals(groupName))
			return;

		if (status == 200) {
			iViewerLayoutEditor.buildCameraLayout(
					this,
					layoutInfo.HostName,
					layoutInfo.CameraID,
					layoutInfo.CameraUserName,
					layoutInfo.CameraUserPassword,
					body,
					groupName,
					layoutInfo.OwnerID,
					layoutInfo.sProtocol,
					null,
					layoutInfo.signalServer);
		}
	}

    /**
     * moreAnimator is cleared when the slide ends or is cancelled, so hideMoreLayout can run
     * again.
     */
    private void animateShowTranslation(final View target, int startPos, int endPos, long duration) {
		moreAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[] { startPos, endPos });

		moreAnimator.setDuration(duration);
		moreAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				moreBackground.setVisibility(View.VISIBLE);
				target.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				moreAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				moreAnimator = null;
			}

			@Override
			public void onAnimationRepeat(Animator animation) { }
		});
	}

    /**
     * The end listener resets the translation so the next show starts from a clean position. A
     * cancel only hides the background and frees the animator.
     */
    private void animateHideTranslation(final View target, int startPos, int endPos, long duration) {
		moreAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[] { startPos, endPos });

		moreAnimator.setDuration(duration);
		moreAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				target.setVisibility(View.GONE);
				target.setTranslationX(0);
				target.setTranslationY(0);
				moreBackground.setVisibility(View.GONE);
				moreAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				moreBackground.setVisibility(View.GONE);
				moreAnimator = null;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * Adapter and item texts of the slide-up more menu, plus its background and layout.
	 * setupMoreMenu fills them.
	 */
	BaseAdapter moreAdapter;
	ArrayList<String> moreItems = new ArrayList<String>();
    RelativeLayout moreBackground;
	LinearLayout moreLayout;

	/**
	 * Non-null while a slide is running; hideMoreLayout skips during that time.
	 */
	private ObjectAnimator moreAnimator;
	private boolean moreVisible = false;

	/**
	 * Switches the grid to 2×1, 3×2 or 4×3 cells, which is 2, 6 or 12 per page, and stores the
	 * choice as "cell_layout" 0, 1 or 2. Any other ID keeps the current grid, so nothing changes.
	 */
	class LayoutChangeListener implements FloatingActionMenu.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int id) {
            int nhor = 3;
            int nver;

            switch (id) {
                case R.id.layout1:
					SharedPreferencesUtils.putInt(LiveViewActivity.this, Config.PREFS_NAME, "cell_layout", 0);
                    nver = 1;
                    nhor = 2;
                    break;

                case R.id.layout2:
					SharedPreferencesUtils.putInt(LiveViewActivity.this, Config.PREFS_NAME, "cell_layout", 1);
                    nver = 2;
                    break;

                case R.id.layout3:
					SharedPreferencesUtils.putInt(LiveViewActivity.this, Config.PREFS_NAME, "cell_layout", 2);
                    nver = 3;
                    nhor = 4;
                    break;

                default:
                    nhor = Config.horizontalCells;
                    nver = Config.verticalCells;
                    break;
            }

            if (nhor != Config.horizontalCells || nver != Config.verticalCells){
            	pauseCells();

				int pshIndex = pagerAdapter.getPageIndex();
                int cellsOfAPage = pagerAdapter.getCellLayout().getChildCount();
                int pageIndex = 0;

                // Keep the first camera of the current page visible after relayout
                for (int i = 0; i < cellsOfAPage; i += 1) {
                    // The search uses the current page's cell count, so with 6 cells on page 2 it
                    // checks indices 12 to 17.
                    int totalIndex = pshIndex * cellsOfAPage + i;

                    if (iViewerLayoutEditor.getLayoutAt(LiveViewActivity.this, totalIndex, groupName) != null) {
                        pageIndex = totalIndex;
                        break;
                    }
                }

                // These static Config values feed every cellsPerPage calculation in this screen,
                // so they change before the target page is computed.
                Config.horizontalCells = nhor;
                Config.verticalCells = nver;
                Config.cellsPerPage = Config.horizontalCells * Config.verticalCells;

                // If the first filled slot was 13 and the new grid holds 12 cells, the pager
                // resets to page 13 / 12 = 1. An empty page falls back to index 0 and page 0.
                int page = pageIndex / Config.cellsPerPage;

				pagerAdapter.refreshPageCount();
				pagerAdapter.resetToPage(page);
            }
		}
	}

}
