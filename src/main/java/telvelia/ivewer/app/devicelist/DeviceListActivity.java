/*
 * Shows a named device list from DeviceInfoList as a tree and returns the chosen position to the
 * activity that started it. onCreate decides whether the list is the account's own device list.
 * For the own list it shows a loading state and asks the session manager to load the account; any
 * other list builds its tree at once through initTree. The selected position is held statically in
 * DeviceTreeAdapter: adjustSelection shifts it after a row changes, and finishWithResult passes it
 * back with the list name, reload flag and layout index. An in-page message panel disables the
 * controls while shown, and its first button's Integer tag decides between dismissing and
 * returning a logout result.
 */
package telvelia.ivewer.app.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.app.Config;
import com.telvelia.util.ScreenUtil;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.view.TreeTouchListener;
import com.telvelia.view.TelveliaTreeViewList;

import java.util.HashSet;
import java.util.Set;

import pl.polidea.treeview.InMemoryTreeStateManager;
import pl.polidea.treeview.TreeBuilder;
import pl.polidea.treeview.TreeStateManager;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.SessionManager;
import telvelia.mvaas.app.ServiceManager;
import telvelia.mvaas.app.ShareDialog;

public class DeviceListActivity extends Activity implements View.OnClickListener
{
	private static final String logTag = DeviceListActivity.class
			.getSimpleName();

	/**
	 * Stays null until initTree runs, which is why onKeyDown and onResume check it.
	 */
	DeviceTreeAdapter adapter;
	TreeTouchListener treeTouchListener;

	private TelveliaTreeViewList treeView;
	private TextView deviceCountView;
	private Button switchButton;

	/**
	 * One entry per device in list order: the size of its SubStatonID list, or 0 when that is null
	 * or empty; initTree passes each entry as the node level.
	 */
	private int[] childCounts;
	private final Set deviceIdSet = new HashSet();
	/**
	 * Null until initTree runs; onSaveInstanceState stores it under "treeManager", and initTree
	 * reads that key back.
	 */
	private TreeStateManager treeStateManager = null;

	DeviceInfoList deviceInfoList = null;
	String listName = "";
	boolean isOwnList = false;
	private DeviceListListener listener = null;
	int selectedIndex = -1;
	/**
	 * Set to true only in onActivityResult, and returned to the caller as "Reload".
	 */
	boolean reload = false;

	private ProgressBar progressBar = null;
	/**
	 * The bundle given to onCreate, kept because initTree may run after onCreate has returned and
	 * needs it to restore the tree.
	 */
	private Bundle savedState = null;
	RelativeLayout messageLayout = null;
	ImageView warningImage = null;
	TextView messageTitle = null;
	TextView messageContext = null;
	TextView messageButton2 = null;
	TextView messageButton1 = null;

	private View deviceListLayout = null;

	ShareDialog shareDialog = null;
	ImageView shareButton = null;
	ServiceManager manager;
	SessionManager deviceService;

	DeviceInfo selectedDevice = null;
	/**
	 * Stays -1 unless onActivityResult reads a "LayoutIndex" extra; finishWithResult returns it.
	 */
	private int layoutIndex = -1;
	/**
	 * Created only for the own list, so onResume hands null to the session manager for any other
	 * list.
	 */
	private android.os.Handler updateHandler;
	
	/**
	 * Moves the stored selection to follow a change at modifiedPosition, then reloads the list
	 * into the adapter.
	 */
	void adjustSelection(int modifiedPosition)
	{
		int selectedPosition = adapter.getSelectedPosition();
		// Lists other than the own list have one leading position that is not a device;
		// updateDeviceCount likewise drops one row from the adapter count for them.
		int compensation = isOwnList ? 0 : 1;
		DeviceInfoList list = DeviceInfoList.load(this, listName);
		// When the changed row is the selected one: for a non-own list whose reloaded list has one
		// entry, 1 >= 1 clears the selection; with selected 2 and three entries it moves to 1;
		// selected 1 stays, since 1 < 1 fails.
		if (selectedPosition == modifiedPosition)
		{
			if (compensation >= list.datalist.size())
			{
				adapter.setSelectedPosition(-1);
			}
			else if (compensation < selectedPosition)
			{
				adapter.setSelectedPosition(selectedPosition - 1);
			}
		}
		else if (modifiedPosition < selectedPosition)
		{
			if (isOwnList || compensation <= modifiedPosition)
				adapter.setSelectedPosition(selectedPosition - 1);
		}
		else if (selectedPosition == 0
				&& SharedPreferencesUtils.getBoolean(this, Config.PREFS_NAME, Config.SELECTION_FLAG, false)
				&& list.datalist.size() == 1)
		{
			if (isOwnList)
				adapter.setSelectedPosition(0);
			else
				adapter.setSelectedPosition(-1);
		}
		// The new list goes to the adapter after the selection is settled, so refresh draws both
		// together.
		adapter.setDeviceList(list);
		adapter.refresh();
	}

	/**
	 * Controls are disabled for as long as the spinner shows, so the tree cannot be used while
	 * data is loading.
	 */
	void setLoading(boolean isLoading)
	{
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		setControlsEnabled(!isLoading);
	}

	private void initViews()
	{
		deviceListLayout = findViewById(R.id.layout_device_list);
		treeView = (TelveliaTreeViewList) findViewById(R.id.mainTreeView);

		shareButton = (ImageView) findViewById(R.id.btn_share_device);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.GONE);

		// A 20 dp indeterminate spinner, centred and hidden, is added in code to the device list
		// layout; that layout must be a RelativeLayout for the cast and the centring rule to hold.
		progressBar = new ProgressBar(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) ScreenUtil.dpToPx(20, this), (int) ScreenUtil.dpToPx(20, this));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.my_progress_indeterminate));
		progressBar.setVisibility(View.GONE);
		((RelativeLayout) deviceListLayout).addView(progressBar);

		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		warningImage = (ImageView) findViewById(R.id.warningImage);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageContext = (TextView) findViewById(R.id.messageContext);
		messageButton1 = (TextView) findViewById(R.id.messageButton1);
		messageButton2 = (TextView) findViewById(R.id.messageButton2);
		messageButton2.setOnClickListener(this);
		messageButton1.setOnClickListener(this);

		deviceCountView = (TextView) findViewById(R.id.number_devices);
		switchButton = (Button) findViewById(R.id.btn_switch);
		switchButton.setOnClickListener(this);
		// Switching positions is offered only for lists other than the own list.
		if (isOwnList)
			switchButton.setVisibility(View.GONE);
		else
			switchButton.setVisibility(View.VISIBLE);

		findViewById(R.id.layout_search).setVisibility(View.GONE);

		// The own list places the tree directly under the title.
		if (isOwnList)
		{
			findViewById(R.id.layout_search).setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) treeView
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title);
			treeView.setLayoutParams(layoutParams);
		}

		findViewById(R.id.search).setOnClickListener(
				new SearchClickListener(this));
	}

	private void setControlsEnabled(boolean isEnable)
	{
		treeView.setEnabled(isEnable);
		switchButton.setEnabled(isEnable);
		shareButton.setEnabled(isEnable);
	}

	final void initTree()
	{
		// The list is loaded again from storage, so the tree matches what is stored when this
		// runs.
		deviceInfoList = DeviceInfoList.load(this, this.listName);
		computeChildCounts();

		// With no saved state the tree is built with one node per device, at the depth of its
		// sub-station path (its number of sub-station IDs); otherwise the manager is taken back
		// from the bundle, and an empty one is made if none was saved.
		if (savedState == null)
		{
			this.treeStateManager = new InMemoryTreeStateManager();
			TreeBuilder treeBuilder = new TreeBuilder(this.treeStateManager);

			for (int i = 0; i < this.childCounts.length; i++)
			{
				treeBuilder.sequentiallyAddNextNode((long) i, this.childCounts[i]);
			}
			Log.d(logTag, this.treeStateManager.toString());

		}
		else
		{
			// The state is restored.
			this.treeStateManager = (TreeStateManager) savedState
					.getSerializable("treeManager");
			if (this.treeStateManager == null)
			{
				this.treeStateManager = new InMemoryTreeStateManager();
			}
		}

		// The listener, touch callback and item click listener each receive this activity so they
		// can call back into it.
		this.listener = new DeviceListListener(this);
		this.adapter = new DeviceTreeAdapter(this, this.treeStateManager,
				8, listName, this.listener);
		this.treeView.setAdapter(this.adapter);

		this.treeTouchListener = new TreeTouchListener(treeView,
				new TouchCallback(this));
		this.treeView.setOnTouchListener(treeTouchListener);
		this.treeView.setOnItemClickListener(new ItemClickListener(this));

		this.updateDeviceCount();
	}

	private void computeChildCounts()
	{
		// Sized from the current list, so a later initTree replaces the array instead of extending
		// it.
		this.childCounts = new int[deviceInfoList.datalist.size()];

		for (int i = 0; i < deviceInfoList.datalist.size(); i++)
		{
			DeviceInfo device = (DeviceInfo) deviceInfoList.datalist.get(i);
			if (device.SubStatonID != null && !device.SubStatonID.isEmpty())
				this.childCounts[i] = device.SubStatonID.size();
			else
				this.childCounts[i] = 0;
		}
	}
	
	/**
	 * Must run after isOwnList is set; onResume then registers whatever is stored here.
	 */
	private void initUpdateHandler()
	{
		if (isOwnList)
			updateHandler = new UpdateHandler(this);
	}

	/**
	 * The caller receives DeviceListIndex, DeviceListName, Reload and LayoutIndex as RESULT_OK
	 * extras.
	 */
	final void finishWithResult()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("DeviceListIndex", adapter.getSelectedPosition());
		bundle.putString("DeviceListName", listName);
		bundle.putBoolean("Reload", reload);
		bundle.putInt("LayoutIndex", layoutIndex);

		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}

	/**
	 * The mode is read from the button's label: the switch_positions text turns switch mode on and
	 * shows Done, and any other text turns it off.
	 */
	private void toggleSwitchMode()
	{
		if (switchButton.getText().toString()
				.equals(getString(R.string.switch_positions)))
		{
			adapter.setSwitchMode(true);
			switchButton.setText(getString(R.string.Done));
		}
		else
		{
			adapter.setSwitchMode(false);
			switchButton.setText(getString(R.string.switch_positions));
		}
	}

	/**
	 * Example for a non-own list: an adapter count of 5 gives 4; with 3 layouts it becomes 4 + 2 =
	 * 6, shown with the plural label; totals of 0 or 1 use the singular label.
	 */
	final void updateDeviceCount()
	{
		int total = isOwnList ? adapter.getCount() : adapter.getCount() - 1;
		int num = iViewerLayoutEditor.countLayouts(this,
				isOwnList ? Config.mvaasCamerasKey + "@" + LoginActivity.getAccount(this)
						: Config.camerasGroupName, isOwnList);
		if (num > 0)
			total = total + (num - 1);
		if (total > 1)
		{
			deviceCountView.setText(total + " "
					+ getString(R.string.number_devices));
		}
		else
		{
			deviceCountView.setText(total + " "
					+ getString(R.string.number_device));
		}
	}

	/**
	 * Sets the share dialog's main layout to 472 dp high in portrait and 300 dp in landscape;
	 * nothing changes while the dialog is hidden.
	 */
	final void updateDialogLayout()
	{
		if (shareDialog.isShowing())
		{
			if (!ScreenUtil.isLandscape(this))
			{
				LinearLayout mainLayout = (LinearLayout) shareDialog
						.findViewById(R.id.main_layout);
				ViewGroup.LayoutParams params = mainLayout
						.getLayoutParams();
				params.height = (int) ScreenUtil.dpToPx(472, this);
				mainLayout.setLayoutParams(params);
			}
			else
			{
				LinearLayout mainLayout = (LinearLayout) shareDialog
						.findViewById(R.id.main_layout);
				ViewGroup.LayoutParams params = mainLayout
						.getLayoutParams();
				params.height = (int) ScreenUtil.dpToPx(300, this);
				mainLayout.setLayoutParams(params);
			}
		}
	}

	public TreeTouchListener getTouchListener()
	{
		return this.treeTouchListener;
	}

	/**
	 * Same as showMessage, but the message text is looked up from a string resource.
	 */
	public void showMessageRes(int title, int message, int patternResId,
			Object tag, boolean showCancel)
	{
		showMessage(title, getString(message), patternResId, tag, showCancel);
	}

	/**
	 * A title of 0 hides the title row. The tag stored on the first button is cast to Integer in
	 * onClick, where 0 dismisses the panel and 1003 finishes with a logout result.
	 */
	public void showMessage(int title, String message, int patternResId,
			Object pattern, boolean showCancel)
	{

		warningImage.setImageResource(R.drawable.icon_warning);
		warningImage.setVisibility(View.VISIBLE);

		messageTitle.setVisibility(View.VISIBLE);
		if (title != 0)
		{
			messageTitle.setVisibility(View.VISIBLE);
			messageTitle.setText(this.getResources().getString(title));
		}
		else
		{
			messageTitle.setVisibility(View.GONE);
		}

		messageContext.setText(message);

		messageButton1.setText(this.getResources().getString(patternResId));
		messageButton1.setTag(pattern);
		messageButton1.setVisibility(View.VISIBLE);
		if (showCancel)
		{
			messageButton2.setVisibility(View.VISIBLE);
			messageButton2
					.setText(this.getResources().getString(R.string.CANCEL));
		}
		else
		{
			messageButton2.setVisibility(View.GONE);
		}

		// While the panel shows, the tree and buttons stay disabled until onClick dismisses it.
		messageLayout.setVisibility(View.VISIBLE);
		setControlsEnabled(false);

	}

	/**
	 * Only a RESULT_OK reply is handled: the returned device is looked up by UID in the reloaded
	 * list, selected, and this activity finishes with Reload set to true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			DeviceInfoList list = DeviceInfoList.load(this, listName);
			DeviceInfo info = (DeviceInfo) data
					.getSerializableExtra("DeviceInfo");
			layoutIndex = data.getIntExtra("LayoutIndex", -1);

			int position = list.indexOfUid(info.UID);
			adapter.setSelectedPosition(position);
			reload = true;
			finishWithResult();
		}
	}

	@Override
	public void onClick(View arg0)
	{
		// && binds tighter than ||, so the second button always dismisses, and the first button
		// dismisses only when its tag is 0.
		if (arg0.equals(messageButton2)
				|| arg0.equals(messageButton1)
				&& ((Integer) messageButton1.getTag()).intValue() == 0)
		{
			messageLayout.setVisibility(View.GONE);
			setControlsEnabled(true);
		}
		else if (arg0.equals(messageButton1)
				&& ((Integer) messageButton1.getTag()).intValue() == 1003)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("LOGOUT", 1003);

			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		}
		else if(arg0.equals(shareButton))
		{
			shareDialog.show();
		}
		else if (arg0.equals(switchButton))
		{
			toggleSwitchMode();
			// The adapter is redrawn so the rows show the new switch mode.
			this.adapter.notifyDataSetChanged();
		} 
	}

	/**
	 * The share dialog is resized here for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		updateDialogLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_activity);
		this.listName = getIntent().getStringExtra("DeviceListName");
		// Called through the class, so the selection is class-level state shared by every
		// DeviceTreeAdapter rather than held by one adapter.
		DeviceTreeAdapter.setSelectedPosition(getIntent().getIntExtra("DeviceListIndex",
				-1));
		boolean showShareDevice = getIntent().getBooleanExtra(
				"ShowShareDevice", false);

		// The own list is the one whose name matches the device key joined to the logged-in
		// account by "@", compared ignoring case.
		if (listName.equalsIgnoreCase(Config.mvaasDeviceKey + "@"
				+ LoginActivity.getAccount(this)))
			isOwnList = true;
		else
			isOwnList = false;

		// Save.
		savedState = savedInstanceState;

		manager = ServiceManager.get(this);
		deviceService = manager.getSessionManager();
		// initViews reads isOwnList, so it has to run after the check above.
		initViews();
		shareDialog = new ShareDialog(this);
		shareDialog.setOnShowListener(new DialogShowListener(this));
		DeviceInfoList list = DeviceInfoList.load(this, listName);
		// Looks up the device at the position passed in by the caller, before any tree exists.
		selectedDevice = list.getDevice(DeviceTreeAdapter.getSelectedPosition());

		// For the own list no tree is built here, so adapter stays null until initTree runs.
		if (isOwnList)
		{
			this.setLoading(true);
			deviceService.loadAccount(LoginActivity.getAccount(this));
			
			if (showShareDevice)
				shareDialog.show();
		}
		else
		{
			initTree();
		}

		initUpdateHandler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back leaves switch mode if it is on, and otherwise finishes with the current selection;
		// before the adapter exists it falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && adapter != null)
		{
			if (adapter.isSwitchMode())
				toggleSwitchMode();
			else
			this.finishWithResult();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The handler is detached while paused and attached again in onResume.
		deviceService.setUpdateHandler((android.os.Handler)null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		deviceService.setUpdateHandler(updateHandler);

		if (adapter != null)
			adapter.refresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// May store null when the own list is saved before its tree is built; initTree then
		// creates an empty manager.
		outState.putSerializable("treeManager",
				(java.io.Serializable) this.treeStateManager);
	}
}
