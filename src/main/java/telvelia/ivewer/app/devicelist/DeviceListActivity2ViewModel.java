/*
 * Holds the observable state and click handlers that the device list layout binds to. Clicks
 * either change visibility fields directly or post numbered messages to the handler given at
 * construction. The refresh handler loads the saved list and starts one AddServerTask per root
 * server. It counts the replies so that loading ends, and the closing 1001 message is sent, only
 * after the last one. showDialog fills the dialog fields and the button handlers close it again.
 * sendDelayedMessage posts 1001 with a Boolean flag.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import telvelia.ivewer.app.AddServerTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.iviewer2.app.R;

public class DeviceListActivity2ViewModel
{
	/**
	 * Static, so the favorites or all-devices choice is shared by every instance. The two radio
	 * handlers set these two fields as an exclusive pair.
	 */
	public static ObservableBoolean myFavoritesSelected = new ObservableBoolean(false);
	public static ObservableBoolean allDevicesSelected = new ObservableBoolean(false);
	public ObservableInt emptyVisibility = new ObservableInt(View.VISIBLE);
	/**
	 * Lets the hosting screen mirror the done and editor states: the done handler passes View.GONE
	 * and the editor handler passes View.VISIBLE.
	 */
	public interface listener{
		void setDoneVisibility(int visible);
		void setEditorVisibility(int visible);
	}
	public ObservableInt dialogVisibility = new ObservableInt(View.GONE);
	public ObservableInt subtitleVisibility = new ObservableInt(View.GONE);
	public ObservableField<String> subtitleText = new ObservableField<>("");
	public ObservableInt iconVisibility = new ObservableInt(View.GONE);
	public ObservableInt iconResource = new ObservableInt(R.drawable.icon_warning);
	public ObservableField<String> messageText = new ObservableField<>("");
	public ObservableField<String> titleText = new ObservableField<>("");
	public ObservableField<String> cancelText = new ObservableField<>("");
	public ObservableInt okVisibility = new ObservableInt(View.GONE);
	public ObservableInt cancelVisibility = new ObservableInt(View.GONE);
	public ObservableField<Object> dialogData = new ObservableField<>();
	public ObservableInt myFavoritesVisibility = new ObservableInt(View.GONE);
	public ObservableInt allDevicesVisibility = new ObservableInt(View.GONE);
	public ObservableInt doVisibility = new ObservableInt(View.GONE);
	public ObservableInt editorVisibility = new ObservableInt(View.GONE);
	private Activity activity;
	private String deviceListName;
	public listener callback;
	public ObservableInt loadingVisibility = new ObservableInt(View.GONE);
	public ObservableField<String> hintText = new ObservableField<>("");
	public ObservableField<String> toolbarTitle = new ObservableField<>("");
	public ObservableInt contentVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt listVisibility = new ObservableInt(View.GONE);
	public ObservableBoolean refreshEnabled = new ObservableBoolean(true);
	public ObservableInt searchVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt searchBarVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt deviceListVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt headerButtonVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt portalListVisibility = new ObservableInt(View.GONE);
	private Handler messageHandler;
	private AnimationDrawable loadingAnimation = null;
	public OnClickUpdateDeviceList onUpdateDeviceListClick = new OnClickUpdateDeviceList();
	public OnClickSearch onSearchClick = new OnClickSearch();
	public OnclickBtn1 onBtn1Click = new OnclickBtn1();
	public OnclickBtn2 onBtn2Click = new OnclickBtn2();
	public OnClickShareDevice onShareDeviceClick = new OnClickShareDevice();
	public OnClickEditorIcon onEditorIconClick = new OnClickEditorIcon();
	public OnClickDoneIcon onDoneIconClick = new OnClickDoneIcon();
	public OnClickRadioMyfavorites onMyFavoritesClick = new OnClickRadioMyfavorites();
	public OnClickRadioAllDevices onAllDevicesClick = new OnClickRadioAllDevices();
	/**
	 * updateEmptyVisibility shows the empty view only while this stack has no entries.
	 */
	public Stack<List<DeviceInfo>> deviceListStack = new Stack<>();
	/**
	 * Delay in milliseconds before the closing 1001 message of a refresh, applied even when no
	 * server was queued.
	 */
	protected int finishDelayMillis = 2000;
	private boolean localOnly = false;
	/**
	 * Holds only the most recently started task, which is the one onClickCancel cancels.
	 */
	private AddServerTask serverTask = null;

	public boolean hasUpdates = false;
	/**
	 * Refresh bookkeeping: pending counts the servers queued, finished counts replies of any
	 * status, and failed counts replies whose status is not 200.
	 */
	private int pendingServerCount;
	private int finishedServerCount;
	private int failedServerCount;
	private boolean allServersQueued;
	/**
	 * Hides the dialog on a 1001 message sent to this handler; a no-argument Handler is bound to
	 * the looper of the thread that builds the view model.
	 */
	protected Handler dismissHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1001:
					dialogVisibility.set(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only stores its collaborators, so nothing is loaded until a click. mHandler may be null, and
	 * the null checks below then skip sending.
	 */
	public DeviceListActivity2ViewModel(Activity activity, String deviceList, Handler mHandler, boolean localOnly, listener callback)
	{
		this.activity = activity;
		this.deviceListName = deviceList;
		this.messageHandler = mHandler;
		this.localOnly = localOnly;
		this.callback = callback;
		toolbarTitle.set(activity.getString(R.string.Device_list));
		toolbarTitle.set(activity.getString(R.string.Device_list));

		listVisibility.set(View.GONE);
		searchVisibility.set(View.VISIBLE);


	}

	private void setLoadingVisibility(boolean loadingVisible)
	{
		loadingVisibility.set(loadingVisible ? View.VISIBLE : View.GONE);

	}

	@BindingAdapter("setImgResource")
	public static void setImageResId(ImageView imageView, int resourceId)
	{
		imageView.setImageResource(resourceId);
	}

	/**
	 * Applies the Roboto typeface using the view model's activity, so the bound view model must be
	 * non-null.
	 */
	@BindingAdapter({"setTypeFace"})
	public static void bindViewModel(TextView textView, DeviceListActivity2ViewModel viewModel)
	{
		textView.setTypeface(TelveliaUtil.getRobotoTypeface(viewModel.activity, false));
	}

	public OnClickDoneIcon getDoneIconClick(){
		return this.onDoneIconClick;
	}

	public class OnClickDoneIcon implements View.OnClickListener
	{
		@Override
		public void onClick(View view){
			doVisibility.set(View.VISIBLE);
			editorVisibility.set(View.GONE);
			callback.setDoneVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes every root device of the type Config.TYPE_SERVER, counting replies so loading ends
	 * only after the last one.
	 */
	public class OnClickUpdateDeviceList implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Cleared here and set again by each server reply, whatever its status.
			hasUpdates = false;

			if (messageHandler != null)
			{
				messageHandler.sendEmptyMessage(1002);
			}

			// A local-only list skips the network and sends 1004 instead.
			if (localOnly)
			{
				messageHandler.sendEmptyMessage(1004);
			}
			else
			{
				// Shows the spinner at once and sends 1001 with false before any task starts.
				setLoadingVisibilityDelayed(true);
				sendDelayedMessage(false, 0);

				pendingServerCount = 0;
				finishedServerCount = 0;
				allServersQueued = false;
				DeviceInfoList list = DeviceInfoList.load(activity, deviceListName);
				for (DeviceInfo device : list.getRootDevices()) {
					// Only root devices of type TYPE_SERVER are queued, and each gets its own
					// AddServerTask.
					if (device.Type == Config.TYPE_SERVER) {
						pendingServerCount++;
						serverTask = new AddServerTask(device, 60000, new AddServerTask.Callback() {

							@Override
							public void onServerAdded(int iStatusCode, final DeviceInfo server, final ArrayList<DeviceInfo> children) {
								// A 200 reply reloads the list stored under
								// Config.iviewerDeviceKey, merges the server and its children into
								// it, saves it and sends 1003. The list loaded by deviceListName
								// above is not written.
								if (iStatusCode == 200) {
									DeviceInfoList infoList = DeviceInfoList.load(activity, Config.iviewerDeviceKey);
									TelveliaUtil.updateDeviceList(server, infoList, children);
									infoList.updateDevice(server);
									DeviceInfoList.saveList(activity, infoList, Config.iviewerDeviceKey);

									if (messageHandler != null)
									{
										messageHandler.sendEmptyMessage(1003);
									}
								} else {
									failedServerCount++;
								}

								hasUpdates = true;
								// With three servers queued, pendingServerCount is 3, and the
								// third reply brings finishedServerCount to 3 and ends loading.
								// The allServersQueued flag keeps a reply that lands while the
								// loop is still queuing from matching a partial count.
								finishedServerCount++;

								// Finish once every queued server has answered.
								if (allServersQueued && finishedServerCount == pendingServerCount) {
									sendDelayedMessage(true, finishDelayMillis);
									setLoadingVisibilityDelayed(false);
								}
							}
						}, 1, true, null);
						// The token, the global device name and the Android ID are set before
						// execution. THREAD_POOL_EXECUTOR runs the tasks in parallel instead of
						// one after another on the serial executor.
						serverTask.setToken(Config.token);
						serverTask.setServerName(Settings.Global.getString(activity.getContentResolver(), Settings.Global.DEVICE_NAME));
						serverTask.setDeviceId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
						serverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}

				// Set only after the loop, so that the last reply can finish the refresh. When no
				// server was queued no reply will come, so loading ends here with the same delay.
				allServersQueued = true;
				if (pendingServerCount == 0) {
					sendDelayedMessage(true, finishDelayMillis);
					setLoadingVisibilityDelayed(false);
				}
			}
		}
	}

	/**
	 * Hides loading after its 300 ms delay and sends 1001 with true at once. In local-only mode it
	 * marks hasUpdates; otherwise it cancels the task held in serverTask.
	 */
	public void onClickCancel(View v) {
			setLoadingVisibilityDelayed(false);
			sendDelayedMessage(true, 0);

		if (localOnly) {
			hasUpdates = true;
		} else {
			if (serverTask != null) {
				serverTask.cancel(true);
				serverTask = null;
			}
		}

	}

	public class OnClickSearch implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent();
			intent.setClass(activity, DeviceSearchActivity.class);
			intent.putExtra("DeviceListName", deviceListName);
			// Request code 10001 marks the result coming back from the search screen.
			activity.startActivityForResult(intent, 10001);
		}
	}

	public class OnclickBtn1 implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{

			// The tag picks the action. 1003 returns RESULT_OK with a LOGOUT extra and finishes
			// the activity. 1 closes the dialog and reruns the refresh. Any other nonzero value
			// does nothing. 0 falls through to close the dialog and send 1001.
			if (view.getTag() instanceof Integer)
			{
				if ((Integer)view.getTag() == 1003) {
					Bundle bundle = new Bundle();
					bundle.putInt("LOGOUT", 1003);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					activity.setResult(Activity.RESULT_OK,intent);
					activity.finish();
					return;
				} else if ((Integer)view.getTag() != 0)
				{
					if ((Integer)view.getTag() == 1)
					{
						dialogVisibility.set(View.GONE);
						// The refresh handler never reads its view, so null is passed.
						onUpdateDeviceListClick.onClick(null);
					}
					return;
				}
				// A tag of 0 just closes the dialog below.
			}
			else if (view.getTag() instanceof View) {
				// A View tag is the real button, and its own tag must be an Integer. A value of 2
				// forwards that button as the obj of message 1005; either way the dialog then
				// closes.
				View btn1 = (View)view.getTag();
				if ((Integer)btn1.getTag() == 2 && messageHandler != null)
				{
					Message msg = messageHandler.obtainMessage();
					msg.what = 1005;
					msg.obj = btn1;
					messageHandler.sendMessage(msg);
				}
			}
			else
			{
				// Any other tag, null included, leaves the dialog open.
				return;
			}
			dialogVisibility.set(View.GONE);
			sendDelayedMessage(true, 0);
		}
	}

	public class OnclickBtn2 implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			dialogVisibility.set(View.GONE);
			sendDelayedMessage(true, 0);
			if (messageHandler != null)
				messageHandler.sendEmptyMessage(1002);
		}
	}

	public class OnClickShareDevice implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent();
			// The shared-device list comes with the sharing screens; it is reached by its name.
			intent.setClassName(activity, "telvelia.mvaas.app.ShareDeviceListActivity");
			// Request code 10002 marks the result from the shared-device screen.
			activity.startActivityForResult(intent, 10002);
		}
	}

	public class OnClickEditorIcon implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			doVisibility.set(View.GONE);
			editorVisibility.set(View.VISIBLE);
			callback.setEditorVisibility(View.VISIBLE);
		}
	}

	public class OnClickRadioMyfavorites implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			doVisibility.set(View.VISIBLE);
			editorVisibility.set(View.GONE);
			DeviceListActivity2ViewModel.myFavoritesSelected.set(true);
			DeviceListActivity2ViewModel.allDevicesSelected.set(false);
			if (messageHandler != null)
			{
				// 1003 is sent before 1002, after the static selection pair has been flipped.
				messageHandler.sendEmptyMessage(1003);
				messageHandler.sendEmptyMessage(1002);
			}
		}
	}

	public class OnClickRadioAllDevices implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			doVisibility.set(View.GONE);
			editorVisibility.set(View.GONE);
			// Unlike the favorites handler, this also hides allDevicesVisibility and leaves the
			// done view hidden.
			allDevicesVisibility.set(View.GONE);
			DeviceListActivity2ViewModel.myFavoritesSelected.set(false);
			DeviceListActivity2ViewModel.allDevicesSelected.set(true);
			if (messageHandler != null)
			{
				messageHandler.sendEmptyMessage(1003);
				messageHandler.sendEmptyMessage(1002);
			}
		}
	}

	public Stack<List<DeviceInfo>> getDeviceListStack(){
		return deviceListStack;
	}

	/**
	 * Fills every dialog field before making the dialog visible. A subtitleResId of 0 hides the
	 * subtitle, titleResId must be a valid string id, and the cancel button gets the CANCEL text
	 * only when showCancel is true.
	 */
	public void showDialog(int subtitleResId, String message, int titleResId, Object data, boolean showCancel)
	{
		this.iconResource.set(R.drawable.icon_warning);
		this.iconVisibility.set(View.VISIBLE);
		if (subtitleResId != 0)
		{
			this.subtitleVisibility.set(View.VISIBLE);
			this.subtitleText.set(activity.getString(subtitleResId));
		}
		else
		{
			this.subtitleVisibility.set(View.GONE);
		}

		this.messageText.set(message);
		this.titleText.set(activity.getString(titleResId));
		this.dialogData.set(data);
		this.okVisibility.set(View.VISIBLE);

		if (showCancel)
		{
			this.cancelVisibility.set(View.VISIBLE);
			this.cancelText.set(activity.getString(R.string.CANCEL));
		}
		else
		{
			this.cancelVisibility.set(View.GONE);
		}

		this.dialogVisibility.set(View.VISIBLE);
		// Sends 1001 with false as soon as the dialog appears.
		sendDelayedMessage(false, 0);
	}

	public void updateEmptyVisibility() {
		if (getDeviceListStack().isEmpty()) {
			emptyVisibility.set(View.VISIBLE);
		} else {
			emptyVisibility.set(View.GONE);
		}
	}

	/**
	 * Posts 1001 carrying clearVisibility boxed as a Boolean after delay milliseconds; with no
	 * handler nothing is sent.
	 */
	public void sendDelayedMessage(boolean clearVisibility, int delay)
	{
		if (messageHandler != null)
		{
			Message msg = messageHandler.obtainMessage();
			msg.what = 1001;
			msg.obj = clearVisibility;
			messageHandler.sendMessageDelayed(msg, delay);
		}
	}

	public void setLoadingVisibilityDelayed(final boolean loadingVisible)
	{
		// Showing happens at once, but hiding waits 300 ms, so a hide requested right after a show
		// still runs after it. The new Handler uses the calling thread's looper, so the caller's
		// thread needs one.
		Handler handler = new Handler();
		handler.postDelayed(() -> setLoadingVisibility(loadingVisible), loadingVisible ? 0 : 300);
	}
}
