/*
 * Discovers devices on the local network, lets the user tick some, and adds them either to locally
 * stored device and layout lists or, in portal mode, to a portal account. A DRMTask fills
 * RefreshListViewAdapter, and startAdding then takes one of two paths. Local mode sends HTTP
 * probes in batches through AddCameraTask or AddServerTask, which report back to
 * AddMulitDeviceCallback. Portal mode passes IDs to IPortalWrapper and gets the outcomes as
 * messages on messageHandler. Shared counters and the lists pendingItems and failedItems link
 * these callbacks, and credentials for retries come back from the password dialog.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.telvelia.app.CameraListActivity.RefreshListViewAdapter.DRMItem;
import com.telvelia.util.AlphanumComparator;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.BadgeView;
import com.telvelia.view.CenteredContentButton;
import com.telvelia.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import telvelia.iviewer2.app.R;
import telvelia.ivewer.app.AddCameraTask;
import telvelia.ivewer.app.AddServerTask;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.SetCameraTask;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.LoginActivity;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.mvaas.app.SetUpPasswordDialog;
import telvelia.mvaas.app.retrofit.response.SetPCodeResponse.PCodeContent;

public class CameraListActivity extends Activity {

	/**
	 * Counts cloud-status polls per item for CloudRetryHandler. Lookups depend on DRMItem.equals
	 * and hashCode, which combine pcode and ip. The map is static, so onCreate clears it to start
	 * each activity instance from zero.
	 */
	public static HashMap<DRMItem, Integer> retryCounts = new HashMap<DRMItem, Integer>();
	private TextView addAllButton = null;
	private TextView selectAllButton = null;
	private ImageView manualButton = null;
	private ListView addedList;
	private AddedDeviceAdapter addedAdapter;
	private RefreshListViewAdapter listAdapter = null;
	private RefreshListView refreshListView = null;
	private BadgeView badgeView = null;
	private CenteredContentButton addButton = null;
	private RelativeLayout messageLayout = null;
	private ImageView messageImage = null;
	private TextView messageTitle = null;
	private TextView messageContent = null;
	private TextView titleText;
	private CenteredContentButton primaryButton = null;
	private CenteredContentButton secondaryButton = null;
	/**
	 * Created only in portal mode and left null otherwise. onResume installs it on portalWrapper
	 * and onPause removes it, so portal replies are handled only while the activity is in the
	 * foreground.
	 */
	private Handler messageHandler;
	private RelativeLayout progressLayout = null;
	private ImageView animationView = null;
	private IPortalWrapper portalWrapper;

	// on click listener
	private CameraListPageClickListener clickListener = new CameraListPageClickListener();
	private ListViewRefreshListener refreshListener = null;

	private boolean isPortalMode = false;
	private boolean showCauses = false;

	/**
	 * The discovery task currently running. A new refresh cancels it before replacing it, and
	 * onDestroy cancels it as well.
	 */
	private DRMTask refreshTask = null;
	/**
	 * Holds the add tasks so that onDestroy can cancel them. It is cleared at the start of every
	 * batch or single add and again when results are shown.
	 */
	private ArrayList<Object> runningTasks = new ArrayList<Object>();

	// work vars
	private Typeface typeface;
	/**
	 * Portal mode only: the number of devices submitted in one add. checkAddFinished compares
	 * processedCount with it to decide that the run is over.
	 */
	private int totalCount = 0;
	/**
	 * The number of devices that have reported a result. In local mode it is reset for each batch
	 * and compared with batchCount. In portal mode it accumulates over the whole add and is
	 * compared with totalCount.
	 */
	private int processedCount = 0;
	/**
	 * In local mode, the size of the current batch, at most 128. Portal message 5 reuses it for
	 * the number of per-device replies received.
	 */
	private int batchCount = 0;
	/**
	 * Local-mode queue of checked items still waiting to be sent. addNextBatch removes items from
	 * the front. It stays null until startAdding assigns it.
	 */
	private ArrayList<DRMItem> pendingItems = null;
	/**
	 * Local-mode failure count across all batches, used by showResults. Portal mode counts
	 * failures in failedCount instead.
	 */
	private int failCount = 0;
	/**
	 * Local-mode items that answered 401 and can be retried with new credentials.
	 * AddSingleDeviceCallback indexes into this list, and getSelectedItems hands a copy of it to
	 * the dialog.
	 */
	private ArrayList<DRMItem> failedItems = new ArrayList<DRMItem>();
	private RadioGroup modeGroup;
	private RadioButton nvrRadio;
	private RadioButton cameraRadio;
	private LinearLayout retryLayout;
	private TextView statusText;
	private TextView retryButton;
	private TextView searchingText;
	private ImageView searchingImage;
	private Button searchAgainButton;
	private SetUpPasswordDialog passwordDialog;
	private RelativeLayout listLayout;
	private TextView limitText;
	/**
	 * Credentials for local adds. They stay empty until addSingleWithCredentials or
	 * addAllWithCredentials stores the values typed in the dialog, and later adds keep using them.
	 */
	private String userName = "";
	private String password = "";
	/**
	 * Sent back to the caller under "addedDeviceList": set to 1 after a server is saved and to 2
	 * after a camera or portal device is added.
	 */
	public int addedResult = 0;
	/**
	 * Index returned by iViewerLayoutEditor.addCameraLayout for the most recent camera. It is sent
	 * back with the result and stays -1 if no camera was added.
	 */
	public int cameraLayoutIndex = -1;
	/**
	 * Makes the default device be appended to the device list at most once per activity instance,
	 * on the first successful camera add.
	 */
	private boolean firstAdd = true;
	/**
	 * Chosen by the secure-connection prompt: tag 204 (YES) sets it to true and tag 205 (NO) sets
	 * it to false, before startAdding runs.
	 */
	private boolean useHttps = false;
	/**
	 * False from the start of a discovery until its onSearchComplete callback runs.
	 */
	private boolean refreshIdle = true;
	private int failedCount = 0;
	/**
	 * Portal-mode free slots, computed as 64 minus the devices already used. It caps select-all
	 * and the number of checkboxes that can be ticked.
	 */
	private int remainingSlots = 0;

	/**
	 * One record per device whose pcode was registered with the portal. It keeps the base URL and
	 * credentials so that handlePCodeList can later send the portal configuration back to that
	 * camera.
	 */
	private List<PCodeDeviceInfo> pcodeDevices = new ArrayList<>();

	private class PCodeDeviceInfo {
		public RefreshListViewAdapter.DRMItem item;
		public String baseUrl;
		public String user;
		public String pass;
		public String pcode = "";
	}

	/**
	 * Sets up in a fixed order: launch mode first, because initViews and createMessageHandler
	 * branch on isPortalMode, then views, then layout, then the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_list);

		if (SharedPreferencesUtils.getInt(CameraListActivity.this, Config.PREFS_NAME, "launch_mode", Config.LAUNCH_MODE_DEFAULT) == Config.LAUNCH_MODE_PORTAL) {
			isPortalMode = true;
		} else {
			isPortalMode = false;
		}

		// Fetched in both modes because onResume and onPause always call setHandler on it.
		portalWrapper = MVaaSAdapter.getInstance(this).getPortal();

		initViews();

		// Passing null skips the super call inside onConfigurationChanged, so this call only
		// applies the orientation-dependent layout. It must come after initViews, since it uses
		// badgeView and passwordDialog.
		onConfigurationChanged(null);

		// initViews has already sent queryAllCameras in portal mode. Its reply can only be handled
		// once onResume installs this handler on the wrapper.
		createMessageHandler();

		retryCounts.clear();

		// In portal mode with manual add supported, this shows the manual-add button in place of
		// the add-all button until adding finishes.
		setAddAllVisible(false);
	}

	/*
	 *
	 * Create handle message for callback
	 *
	 */
	private void createMessageHandler() {
		// Portal replies are told apart by msg.what: 0 refreshes the slot limit, 4 carries the
		// status query result, 5 a batch add result, 2 a single add result, 32 the pcode list, and
		// 19 asks for the login screen.
		if (isPortalMode) {
			messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							// The slot count may have changed, so the checks are cleared to keep
							// the selection from exceeding the new limit.
							remainingSlots = getRemainingSlots();

							String maxLimitString = getString(R.string.You_can_add_x_devices_maximum_x_devices);

							// Shows the remaining slots against the fixed maximum of 64. For
							// example, 60 used devices give "4" and "64".
							limitText.setText(String.format(maxLimitString, String.valueOf(remainingSlots), String.valueOf(64)));

							listAdapter.uncheckAll();
							listAdapter.notifyDataSetChanged();
							break;
						case 4: {
							// Reply to queryCameraStatuses. msg.obj lists the IDs the portal
							// returned, and every discovered item whose pcode is missing from it
							// is removed. A null or empty reply clears the whole list.
							ArrayList<String> result = (ArrayList<String>) msg.obj;

							if (result != null && result.size() > 0) {
								ArrayList<String> allPCodes = listAdapter.getAllIds();

								for (final String pcode : allPCodes) {
									if (!result.contains(pcode)) {
										listAdapter.removeItem(pcode);
									}
								}
							} else {
								listAdapter.clearAll();
							}
							// nvrItems and cameraItems are separate sets built from allItems, so
							// removals only reach the tabs after this rebuild.
							listAdapter.refreshCategories();

							// getItemCount counts allItems across both tabs, so the list is shown
							// if either tab has entries.
							if (listAdapter.getItemCount() > 0) {
								setSearchState(false, false);
								listLayout.setVisibility(View.VISIBLE);
							} else {
								setSearchState(false, true);
							}

							listAdapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();

							break;
						}
						case 5: {
							// Outcome of addCameras. When arg1 is 0, each pair holds an ID and a
							// substatus; substatus 300 is treated as success and unchecks the
							// item, and any other value marks that row failed with the portal's
							// message.
							ArrayList<Pair<String, Integer>> failCodeList = (ArrayList<Pair<String, Integer>>) msg.obj;

							if (msg.arg1 == 0) {
								if (failCodeList.size() > 0) {
									for (int i = 0; i < failCodeList.size(); ++i) {
										Pair<String, Integer> pair = failCodeList.get(i);

										if (pair.second == 300) {
											addedAdapter.setStatusById(pair.first, 1, "");

											listAdapter.uncheckItem(pair.first);

											addedResult = 2;
										} else {
											addedAdapter.setStatusById(pair.first, 2, portalWrapper.getMessage(CameraListActivity.this, pair.second));

											failedCount ++;
										}

										processedCount ++;
									}
								}

								batchCount = failCodeList.size();

								// devices without a response are marked as failed
								if (batchCount != totalCount) {
									List<String> checkedIds = listAdapter.getCheckedIds();

									for (String pcode : checkedIds) {
										addedAdapter.setStatusById(pcode, 2, portalWrapper.getMessage(CameraListActivity.this, 2001));
									}

									failedCount += totalCount - batchCount;
									processedCount += totalCount - batchCount;
								}
							} else {
								List<String> checkedIds = listAdapter.getCheckedIds();

								for (String pcode : checkedIds) {
									addedAdapter.setStatusById(pcode, 2, portalWrapper.getMessage(CameraListActivity.this, msg.arg1));

									failedCount ++;
									processedCount ++;
								}
							}

							checkAddFinished();
							break;
						}
						// Single-device result. arg1 0 is a success. 2000 marks every row failed
						// and sets both counters to the row count so that checkAddFinished sees
						// completion. Any other code fails only that ID.
						case 2: {
							String errorPCode = (String) msg.obj;

							if (msg.arg1 == 0) {
								addedAdapter.setStatusById(errorPCode, 1, "");

								listAdapter.uncheckItem(errorPCode);

								addedResult = 2;

								processedCount ++;
							} else if (msg.arg1 == 2000) {
								addedAdapter.setAllStatus(2);//set all fail

								failedCount = addedAdapter.getCount();
								processedCount = failedCount;
							} else {
								addedAdapter.setStatusById(errorPCode, 2, portalWrapper.getMessage(CameraListActivity.this, msg.arg1));

								failedCount ++;
								processedCount ++;
							}
							checkAddFinished();
							break;
						}
						// Reply to setPCode, sent by registerPCode. On success the returned
						// entries go to handlePCodeList; otherwise every checked device fails with
						// the returned code.
						case 32:
							if (msg.arg1 == 0) {
								List<PCodeContent> pCodes = (List<PCodeContent>) msg.obj;

								handlePCodeList(pCodes);
							} else {
								List<String> checkedIds = listAdapter.getCheckedIds();

								for (String pcode : checkedIds) {
									addedAdapter.setStatusById(pcode, 2, portalWrapper.getMessage(CameraListActivity.this, msg.arg1));

									failedCount ++;
									processedCount ++;
								}

								checkAddFinished();
							}
							break;
						case 19:
							TelveliaUtil.openLoginActivity(CameraListActivity.this, msg.arg1);
							break;
						default:
							break;
					}
				}
			};
		}
	}

	/*
	 * adjust the button layout to the orientation
	 */
	private void adjustButtonLayout() {
		// Portrait stacks the buttons vertically at full width with a 77dp top margin. Landscape
		// lays them out horizontally, using the screen height as the width, with a 26dp margin.
		// Both branches also move the searching text.
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);

		if (!TelveliaUtil.isLandscape(this)) {
			buttonLayout.setOrientation(LinearLayout.VERTICAL);

			LayoutParams params = (LayoutParams) buttonLayout.getLayoutParams();
			params.topMargin = (int) TelveliaUtil.dpToPx(77, this);
			params.width = LayoutParams.MATCH_PARENT;
			buttonLayout.setLayoutParams(params);

			LinearLayout.LayoutParams fillParent = (LinearLayout.LayoutParams) searchAgainButton.getLayoutParams();
			fillParent.rightMargin = 0;

			searchAgainButton.setLayoutParams(fillParent);

			LayoutParams textParams = (LayoutParams) searchingText.getLayoutParams();
			textParams.addRule(RelativeLayout.BELOW, R.id.imgSearching);
			// Passing 0 removes an ABOVE rule that a landscape layout may have added earlier;
			// otherwise both rules would apply after rotation.
			textParams.addRule(RelativeLayout.ABOVE, 0);
			textParams.bottomMargin = 0;
			searchingText.setLayoutParams(textParams);
		} else {
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams params = (LayoutParams) buttonLayout.getLayoutParams();
			params.topMargin = (int) TelveliaUtil.dpToPx(26, this);
			params.width = TelveliaUtil.getScreenHeight(this);
			buttonLayout.setLayoutParams(params);

			LinearLayout.LayoutParams fillParent = (LinearLayout.LayoutParams) searchAgainButton.getLayoutParams();
			fillParent.rightMargin = (int) TelveliaUtil.dpToPx(8, this);
			searchAgainButton.setLayoutParams(fillParent);

			LayoutParams textParams = (LayoutParams) searchingText.getLayoutParams();

			// In landscape, the text sits above the buttons with a 10dp gap when the search-again
			// button is visible, and below the image otherwise. This is why setSearchState calls
			// this method after changing that button.
			if (searchAgainButton.getVisibility() == View.VISIBLE) {
				textParams.addRule(RelativeLayout.BELOW, 0);
				textParams.addRule(RelativeLayout.ABOVE, R.id.btn_layout);
				textParams.bottomMargin = (int) TelveliaUtil.dpToPx(10, this);
			} else {
				textParams.addRule(RelativeLayout.BELOW, R.id.imgSearching);
				textParams.addRule(RelativeLayout.ABOVE, 0);
				textParams.bottomMargin = 0;
			}

			searchingText.setLayoutParams(textParams);
		}

		// If the secure-connection prompt (tag 205) is showing during a rotation, it is set up
		// again. The unboxing expects the primary button to hold an Integer tag whenever the
		// overlay is visible.
		if (messageLayout.getVisibility() != View.GONE) {
			int tag = (Integer) primaryButton.getTag();

			if (tag == 205) {
				showSecureConnectionPrompt();
			}
		}

		TelveliaUtil.setViewWidthDp(this, titleText, 108);
	}

	/*
	 * callback function after set password cgi finished
	 */
	private void onSetPasswordResult(RefreshListViewAdapter.DRMItem item, int errcode, String cgiResult) {
		// Password-change results from setCameraPassword pass through here to
		// handleUpdatePasswordResult.
		handleUpdatePasswordResult(item, errcode, cgiResult);
	}

	/**
	 * The order matters. modeGroup and selectAllButton must exist before listAdapter is built,
	 * because its constructor and listeners use them, and the first refresh at the end needs
	 * listAdapter.
	 */
	private void initViews() {
		addAllButton = (TextView) findViewById(R.id.btnAddAll);
		selectAllButton = (TextView) findViewById(R.id.btnSelectAll);
		manualButton = (ImageView) findViewById(R.id.manualButton);
		refreshListView = (RefreshListView) findViewById(R.id.pull_to_refresh_listview);
		addButton = (CenteredContentButton) findViewById(R.id.addButton);
		addButton.centerContent();
		badgeView = new BadgeView(this, addButton);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageImage = (ImageView) findViewById(R.id.messageImage);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageContent = (TextView) findViewById(R.id.messageContext);
		primaryButton = (CenteredContentButton) findViewById(R.id.messageButton1);
		secondaryButton = (CenteredContentButton) findViewById(R.id.messageButton2);
		progressLayout = (RelativeLayout) findViewById(R.id.addCameraLayout);
		animationView = (ImageView) findViewById(R.id.animationView);
		titleText = (TextView) findViewById(androidx.media.R.id.title);

		// adding list's refresh listener
		refreshListener = new ListViewRefreshListener();

		refreshListView.setOnRefreshListener(refreshListener);
		refreshListView.setLockScrollWhileRefreshing(true);

		badgeView.setTextSize(16.0F);
		badgeView.setTextColor(getResources().getColor(R.color.button_bg));
		badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.badge));
		badgeView.setTypeface(typeface);

		// set on click listener
		addAllButton.setOnClickListener(clickListener);
		manualButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		messageLayout.setOnClickListener(clickListener);
		primaryButton.setOnClickListener(clickListener);
		secondaryButton.setOnClickListener(clickListener);

		listLayout = (RelativeLayout) findViewById(R.id.listviewLayout);
		limitText = (TextView) findViewById(R.id.limit);

		modeGroup = (RadioGroup) findViewById(R.id.radioGroup);

		nvrRadio = (RadioButton) findViewById(R.id.nvrButton);
		cameraRadio = (RadioButton) findViewById(R.id.cameraButton);
		retryLayout = (LinearLayout) findViewById(R.id.retryLayout);
		statusText = (TextView) findViewById(R.id.textStatus);
		retryButton = (TextView) findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(clickListener);

		if (isPortalMode) {
			modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Switching tabs changes which set getCount and getItem read. Clearing the
					// checks keeps ticked items on the hidden tab from being submitted.
					listAdapter.uncheckAll();

					// Select-all is disabled when no slots remain or the newly chosen tab is
					// empty.
					selectAllButton.setEnabled(!(remainingSlots == 0 || listAdapter.getCount() == 0));

					listAdapter.notifyDataSetChanged();
				}
			});
		}

		searchingText = (TextView) findViewById(R.id.textSearching);
		searchingImage = (ImageView) findViewById(R.id.imgSearching);
		searchAgainButton = (Button) findViewById(R.id.btnSearchAgain);
		searchAgainButton.setOnClickListener(clickListener);
		passwordDialog = new SetUpPasswordDialog(this, isPortalMode);
		addedList = (ListView) findViewById(R.id.listAddedDevice);
		addedAdapter = new AddedDeviceAdapter();
		addedList.setAdapter(addedAdapter);
		addedList.setVisibility(View.GONE);

		LinearLayout mixLayout = (LinearLayout) findViewById(R.id.mixLayout);

		// Portal mode shows the NVR/camera tabs and select-all, then starts a portal query whose
		// reply arrives later on messageHandler.
		if (isPortalMode) {
			mixLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.selectAllContainer).setVisibility(View.VISIBLE);
			selectAllButton.setOnClickListener(clickListener);

			// The add-all click only adds when the button text equals the Add_all string. With
			// empty text, a click in portal mode goes to finishWithResult instead.
			addAllButton.setText("");
			portalWrapper.queryAllCameras(LoginActivity.getAccountName(CameraListActivity.this));
		} else {
			mixLayout.setVisibility(View.GONE);
		}

		typeface = TelveliaUtil.getRobotoTypeface(this, false);
		searchingText.setTypeface(typeface);
		titleText.setTypeface(typeface);
		titleText.setText(R.string.Add_devices);
		searchAgainButton.setTypeface(TelveliaUtil.getRobotoTypeface(this, true));
		addAllButton.setTypeface(typeface);

		messageTitle.setTypeface(TelveliaUtil.getRobotoTypeface(this, true));
		messageContent.setTypeface(typeface);
		primaryButton.setTypeface(typeface);
		secondaryButton.setTypeface(typeface);

		// new adapter
		listAdapter = new RefreshListViewAdapter() {
		};
		
		refreshListView.setAdapter(listAdapter);

		// Discovery starts as soon as the screen opens, with the pull-to-refresh spinner showing.
		refreshListener.onRefresh();
		refreshListView.setRefreshing();
	}

	/*
	 *
	 * Check if all devices are added. If so, display batched result and set
	 * button layout
	 */
	private void checkAddFinished() {

		// Portal-mode completion check, called after each device result. When processedCount
		// reaches totalCount, it shows a summary and turns add-all into Done. For example, with 3
		// devices and failedCount 2, it shows the plural failure text with "2" and the retry
		// button.
		if (processedCount == totalCount) {
			if(failedCount != 0) {
				if(failedCount > 1) {
					String sb = getString(R.string.Failed_to_add_x_devices);
					statusText.setText(String.format(sb, String.valueOf(failedCount)));
				} else {
					statusText.setText(getString(R.string.Failed_to_add_1_device));
				}

				retryButton.setVisibility(View.VISIBLE);
			} else {
				statusText.setText(getString(R.string.Successfully_added_devices));
			}

			setAddAllVisible(true);

			addAllButton.setText(getString(R.string.Done));
			setAddingState(false);
		}

		// Runs even before completion, so each row's spinner, check or error icon updates as
		// results arrive.
		addedAdapter.notifyDataSetChanged();
	}

	/**
	 * The secure-connection prompt hides the image and shows the second button, so closing any
	 * message puts both back to their default state.
	 */
	private void hideMessage() {
		messageImage.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
	}
	/*
	 *
	 * On Click Listener Class
	 */
	private class CameraListPageClickListener implements View.OnClickListener {

		/**
		 * Dispatches all clicks by comparing the view with the stored fields. The message buttons
		 * act on the Integer tag set by whichever routine last showed the overlay.
		 */
		@Override
		public void onClick(View v) {
			if (v.equals(addButton)) {
				int count = listAdapter.getCheckedIds().size();

				if(count > 0) {
					// Local mode with HTTPS support asks about a secure connection first; its
					// answer later calls startAdding. showCauses is never set to true in the shown
					// code, so it does not suppress the prompt.
					if (Config.SUPPORT_HTTPS && !isPortalMode && !showCauses) {
						showSecureConnectionPrompt();
					} else {
						startAdding();
					}
				} else {
					// Tag 0 matches no branch of the primary-button click, so OK only hides the
					// overlay.
					messageImage.setImageResource(R.drawable.icon_warning);
					messageTitle.setVisibility(View.GONE);
					messageTitle.setText("");
					messageContent.setText(getResources().getString(R.string.You_haven_t_selected_any_device));
					primaryButton.setVisibility(View.VISIBLE);
					primaryButton.setText(getResources().getString(R.string.OK));
					primaryButton.setTag(0);
					messageLayout.setVisibility(View.VISIBLE);
				}
			} else if (v.equals(primaryButton)) {
				// Primary tags: 201 returns to live view, 202 and 203 reopen the credential
				// dialog, 1003 returns a logout result, and 205 is the NO answer to HTTPS.
				// hideMessage runs after every one of them.
				if ((Integer) v.getTag() == 201) {
					finishWithResult();
				} else if ((Integer) v.getTag() == 202 || (Integer) v.getTag() == 203) {
					passwordDialog.show();
				} else if ((Integer) v.getTag() == 1003) {
					Bundle bundle = new Bundle();
					bundle.putInt("LOGOUT", 1003);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else if ((Integer) v.getTag() == 205) {
					useHttps = false;

					startAdding();
				}

				hideMessage();
			} else if (v.equals(secondaryButton)) {
				if ((Integer) v.getTag() == 204) {
					useHttps = true;
					startAdding();
				}

				hideMessage();
			} else if (v.equals(searchAgainButton)) {

				// Restarts discovery and puts the search animation back.
				refreshListener.onRefresh();
				refreshListView.setRefreshing();
				setSearchState(true, false);
			} else if (v.equals(addAllButton)) {
				// In local mode the button reads Add_all until an add finishes; there a click
				// checks every item on the list and starts adding. Any other text (Done, or empty
				// in portal mode) finishes the activity.
				if (addAllButton.getText().toString().equals(getString(R.string.Add_all))) {
					int count = listAdapter.getCount();

					if(count > 0) {
						failCount = 0;
						failedItems.clear();
						listAdapter.checkAll();

						badgeView.setText(String.valueOf(count));
						badgeView.show();
						addButton.setEnabled(true);

						if (Config.SUPPORT_HTTPS && !isPortalMode && !showCauses) {
							showSecureConnectionPrompt();
						} else {
							startAdding();
						}
					} else {
						messageImage.setImageResource(R.drawable.icon_warning);
						messageTitle.setVisibility(View.GONE);
						messageTitle.setText("");
						messageContent.setText(getResources().getString(R.string.You_haven_t_selected_any_device));
						primaryButton.setVisibility(View.VISIBLE);
						primaryButton.setText(getResources().getString(R.string.OK));
						primaryButton.setTag(0);
						messageLayout.setVisibility(View.VISIBLE);
					}
				} else {
					finishWithResult();
				}
			} else if (v.equals(selectAllButton)) {
				// Ticks the first remainingSlots items on the current tab and unticks the rest.
				// For example, 10 items and 4 slots tick positions 0 to 3.
				listAdapter.checkFirst(remainingSlots);
			} else if(v.equals(manualButton)) {
				Intent intent = new Intent();

				// Request code 0 links this launch to the branch in onActivityResult.
				intent.setClassName(CameraListActivity.this, "telvelia.mvaas.app.MVaaSAddNewCameraActivity"); // built with the cloud add screens
				startActivityForResult(intent, 0);
			}  else if (v.equals(retryButton)) {
				// Retry resets the portal counters. resetAddedStatus clears the row states only
				// when no HTTPS prompt is shown, because the prompt's answer calls startAdding
				// directly.
				int count = listAdapter.getCheckedIds().size();

				processedCount = 0;
				failedCount = 0;

				if (count > 0) {
					if (Config.SUPPORT_HTTPS && !isPortalMode && !showCauses) {
						showSecureConnectionPrompt();
					} else {
						resetAddedStatus();
						startAdding();
					}
				}
			}
		}
	}

	/**
	 * One instance per device in a local batch. Each device result raises processedCount once and
	 * calls checkBatchDone. When an HTTPS follow-up probe is needed, the increment is undone and
	 * left to the nested callback, so the batch does not complete early.
	 */
	private class AddMulitDeviceCallback implements AddCameraTask.Callback, AddServerTask.Callback {
		private DRMItem item = null;
		boolean showContinue;

		
		public AddMulitDeviceCallback(DRMItem dItem, boolean show) {
			item = dItem;
			showContinue = show;
		}

		private void onCameraAdded(String cgiResult) {
			// The layout is stored with the HTTPS port or the plain port, depending on useHttps,
			// along with the current credentials and the probe response.
			cameraLayoutIndex = iViewerLayoutEditor.addCameraLayout(CameraListActivity.this, item.ip, useHttps ? item.httpsPort: item.port, userName, password, cgiResult, Config.LAYOUT_LIST_KEY, useHttps);
			// The first successful camera add, once the layout list is not empty, appends a
			// default device entry to the stored device list. firstAdd makes this happen at most
			// once.
			if (firstAdd && !iViewerLayoutEditor.isLayoutListEmpty(CameraListActivity.this, Config.LAYOUT_LIST_KEY)) {
				DeviceInfoList deviceList = DeviceInfoList.load(CameraListActivity.this, Config.DEVICE_LIST_KEY);
				deviceList.addDefaultDevice();
				DeviceInfoList.saveList(CameraListActivity.this, deviceList, Config.DEVICE_LIST_KEY);
			}
			firstAdd = false;

			// During a credential retry from the dialog, this marks the item's row as successful.
			if (passwordDialog.isShowing()) {
				passwordDialog.updateItemResult(item, 0);
			}

			Log.i("Morgan", "add camera ok " + processedCount);
		}

		@Override
		public void onPostExecute(int httpStatusCode, String cgiResult) {
			processedCount++;

			boolean isCallback = false;

			if (httpStatusCode == 200) {
				addedResult = 2;

				// HTTPS was chosen but the item's HTTPS port is unknown, so addNextBatch probed
				// over plain HTTP first. The port is read from that response (443 if it parses to
				// 0) and the device is probed again over https.
				if (Config.SUPPORT_HTTPS && useHttps && item.httpsPort == 0) {
					isCallback = true;
					// Cancels the increment at the top, so this device is counted only once, by
					// the nested callback.
					--processedCount;

					int port = iViewerLayoutEditor.parseHttpsPort(cgiResult);

					if(port == 0) {
						port = 443;
					}

					AsyncTask task = new AddCameraTask(userName, password, 10000, new AddCameraTask.Callback() {

						@Override
						public void onPostExecute(int httpStatusCode, String cgiResult) {
							processedCount++;

							if (httpStatusCode == 200) {
								// Stored on the item so that onCameraAdded and any later retry use
								// the HTTPS port that was found.
								item.httpsPort = iViewerLayoutEditor.parseHttpsPort(cgiResult);

								if(item.httpsPort == 0) {
									item.httpsPort = 443;
								}

								onCameraAdded(cgiResult);
							} else if (httpStatusCode == 401) {
								failCount++;
								failedItems.add(item);
								Log.i("Kim", "add camera 401 " + processedCount);
							} else {
								failCount++;
								Log.i("Kim", "add camera other fail" + processedCount);
							}

							checkBatchDone();
						}

					});
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + item.ip + ":" + port + "/cgi-bin/viewer/getparam.cgi"});
					runningTasks.add(task);
				} else {

					onCameraAdded(cgiResult);
				}

			} else if (httpStatusCode == 401) {
				// Only 401 failures go into failedItems, making them candidates for a credential
				// retry. Other failures only raise failCount.
				failCount++;
				failedItems.add(item);
				Log.i("Morgan", "add camera 401 " + processedCount);
			} else {
				failCount++;
				Log.i("Morgan", "add camera other fail" + processedCount);
			}

			if (!isCallback) {
				checkBatchDone();
			}
		}

		/**
		 * Merges the server and its sub-devices into the stored device list through
		 * updateDeviceList, and appends the server itself only if it is not already there.
		 */
		private void saveServerInfo(DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
			addedResult = 1;

			DeviceInfoList deviceList = DeviceInfoList.load(CameraListActivity.this, Config.DEVICE_LIST_KEY);

			TelveliaUtil.updateDeviceList(info, deviceList, devInfos);

			if (!deviceList.containsDevice(info)) {
				deviceList.addDevice(info);
				DeviceInfoList.saveList(CameraListActivity.this, deviceList, Config.DEVICE_LIST_KEY);

				Log.i("Kim", "add server ok : " + info.Name);
			}
			if (passwordDialog.isShowing()) {
				passwordDialog.updateItemResult(item, 0);
			}
		}

		@Override
		public void onServerAdded(int httpStatusCode, DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
			processedCount++;
			boolean isCallback = false;

			if (httpStatusCode == 200) {
				// With HTTPS on, a second AddServerTask runs on the same DeviceInfo, passing 1
				// where the first task passed 0. As with cameras, the device is counted only after
				// it finishes.
				if (Config.SUPPORT_HTTPS && useHttps) {
					isCallback = true;
					--processedCount;

					AsyncTask<String, String, Integer> task = new AddServerTask(info
							, 10000, new AddServerTask.Callback() {

						@Override
						public void onServerAdded(int httpStatusCode, DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
							processedCount++;

							if (httpStatusCode == 200) {
								AddMulitDeviceCallback.this.saveServerInfo(info, devInfos);
							} else if (httpStatusCode == 401) {
								failCount++;
								failedItems.add(item);
								Log.i("Kim", "add server 401 " + processedCount);
							} else {
								failCount++;
								Log.i("Kim", "add server other fail" + processedCount);
							}

							checkBatchDone();
						}

					}, 1, true, null);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					runningTasks.add(task);
				} else {

					saveServerInfo(info, devInfos);
				}

			} else if (httpStatusCode == 401) {
				failCount++;
				failedItems.add(item);
				Log.i("Morgan", "add server 401 " + processedCount);
			} else {
				failCount++;
				Log.i("Morgan", "add server other fail" + processedCount);
			}

			if (!isCallback) {
				checkBatchDone();
			}
		}

		/**
		 * When every device in the batch has reported, either the results are shown or the next
		 * batch starts. For example, 300 pending items run as batches of 128, 128 and 44.
		 */
		private void checkBatchDone() {
			if (processedCount == batchCount) {
				if (pendingItems.size() == 0) {
					showResults();
				} else {
					addNextBatch(showContinue);
				}
			}
		}
		
		/**
		 * Four outcomes: no failures shows success and finishes after 2 seconds; failures with
		 * none needing credentials offer GO_TO_LIVEVIEW (tag 201); a mix shows causes plus a count
		 * of devices to verify (tag 202); all failures needing credentials are handled in the last
		 * branch.
		 */
		public void showResults() {
			runningTasks.clear();
			setAddingState(false);

			if (failCount != 0) {
				messageImage.setImageResource(R.drawable.icon_warning);
				messageTitle.setVisibility(View.VISIBLE);
				if (1 < failCount) {
					String format = getString(R.string.Failed_to_add_x_devices);
					String message_title = String.format(format, String.valueOf(failCount));
					messageTitle.setText(message_title);
				} else {
					messageTitle.setText(getResources().getString(R.string.Failed_to_add_1_device));
				}

				primaryButton.setVisibility(View.VISIBLE);

				// failCount is nonzero but no item answered 401, so every failure was a connection
				// or other error and a credential retry cannot help.
				if (failedItems.size() == 0) {
					StringBuilder content = new StringBuilder();

					// 1.The process failed.
					if (showCauses) {
						content.append(getString(R.string.Possible_causes));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.Failed_to_connect_to_device));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.Maximum_5_sessions_are_reached));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.The_account_is_locked));
					} else {
						content.append(getString(R.string.Failed_to_connect_to_device));
					}
					messageContent.setText(content.toString());
					primaryButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
					primaryButton.setTag(201);
					messageLayout.setVisibility(View.VISIBLE);
					if (passwordDialog.isShowing()) {
						passwordDialog.dismiss();
					}

				} else if (failCount != failedItems.size()) {
					//2.The process failed and need to complete.
					StringBuilder content = new StringBuilder();

					if (showCauses) {
						content.append(getString(R.string.Possible_causes));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.Failed_to_connect_to_device));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.Maximum_5_sessions_are_reached));
						content.append("\n");
						content.append("* ");
						content.append(getString(R.string.The_account_is_locked));
					} else {
						content.append(getString(R.string.Failed_to_connect_to_device));
					}
					content.append("\n").append("\n");

					if (1 < failedItems.size()) {
						String format = getString(R.string.x_devices_need_verification);
						content.append(String.format(format, String.valueOf(failedItems.size())));
					} else {
						content.append(getString(R.string._1_device_need_verification));
					}
					messageContent.setText(content.toString());

					if (showContinue) {
						primaryButton.setText(getResources().getString(R.string.CONTINUE));
					} else {
						primaryButton.setText(getResources().getString(R.string.ENTER_USER_NAME_PASSWORD));
					}
					primaryButton.setTag(202);
					messageLayout.setVisibility(View.VISIBLE);

					if (passwordDialog.isShowing()) {
						passwordDialog.dismiss();
					}
				} else {
					// Every failure answered 401. When retrying from the dialog (showContinue),
					// only the dialog rows are marked as incorrect credentials and the overlay
					// stays hidden. Otherwise the overlay asks for credentials under tag 202.
					if (showContinue) {
						for (DRMItem itemTarget : failedItems) {
							passwordDialog.updateItemResult(itemTarget, R.string.User_name_or_password_is_incorrect);
						}
					} else {
						if (1 < failedItems.size()) {
							String format = getString(R.string.x_devices_need_verification);
							messageContent.setText(String.format(format, String.valueOf(failedItems.size())));
						} else {
							messageContent.setText(getResources().getString(R.string._1_device_need_verification));
						}
					//3.All of process failed because of the invalid auth.
					primaryButton.setText(getResources().getString(R.string.ENTER_USER_NAME_PASSWORD));
					primaryButton.setTag(202);
					messageLayout.setVisibility(View.VISIBLE);

					if (passwordDialog.isShowing()) {
						passwordDialog.dismiss();
					}

					}

				}
			} else {
				//4.All of process success.
				messageImage.setImageResource(R.drawable.icon_success_small);
				messageTitle.setVisibility(View.GONE);
				messageTitle.setText("");
				messageContent.setText("");
				primaryButton.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);

				// The success overlay stays visible for 2000 ms before the activity returns to
				// live view.
				messageLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishWithResult();
					}
				}, 2000);
			}
		}
	}

	/**
	 * Retries one failedItems entry chosen in the dialog. A 200 or non-401 answer removes that
	 * entry at once; a 401 leaves it in place so the user can try again. The item is captured in
	 * the constructor, so it stays valid after the removal.
	 */
	private class AddSingleDeviceCallback implements AddCameraTask.Callback, AddServerTask.Callback {
		private DRMItem item = null;
		private int index = 0;

		public AddSingleDeviceCallback(int i) {
			index = i;
			item = failedItems.get(index);
		}

		private void onCameraAdded(String cgiResult) {
			cameraLayoutIndex = iViewerLayoutEditor.addCameraLayout(CameraListActivity.this, item.ip, useHttps ? item.httpsPort: item.port, userName, password, cgiResult, Config.LAYOUT_LIST_KEY, useHttps);

			if (firstAdd && !iViewerLayoutEditor.isLayoutListEmpty(CameraListActivity.this, Config.LAYOUT_LIST_KEY)) {
				DeviceInfoList deviceList = DeviceInfoList.load(CameraListActivity.this, Config.DEVICE_LIST_KEY);
				deviceList.addDefaultDevice();
				DeviceInfoList.saveList(CameraListActivity.this, deviceList, Config.DEVICE_LIST_KEY);
			}
			firstAdd = false;

			addedResult = 2;

			// The success overlay and the delayed finish appear only after the last pending
			// credential retry succeeds. While others remain, the dialog stays open for them.
			if (failedItems.size() == 0) {
				messageImage.setImageResource(R.drawable.icon_success_small);
				messageTitle.setVisibility(View.GONE);
				messageTitle.setText("");
				messageContent.setText("");
				primaryButton.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);

				setAddingState(false);

				messageLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishWithResult();
					}
				}, 2000);
			}

			if (passwordDialog.isShowing()) {
				passwordDialog.updateItemResult(item, 0);
			}
		}

		private void saveServerInfo(DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
			DeviceInfoList deviceList = DeviceInfoList.load(CameraListActivity.this, Config.DEVICE_LIST_KEY);

			TelveliaUtil.updateDeviceList(info, deviceList, devInfos);

			if (!deviceList.containsDevice(info)) {
				deviceList.addDevice(info);
				DeviceInfoList.saveList(CameraListActivity.this, deviceList, Config.DEVICE_LIST_KEY);
			}

			addedResult = 1;

			if (failedItems.size() == 0) {
				messageImage.setImageResource(R.drawable.icon_success_small);
				messageTitle.setVisibility(View.GONE);
				messageTitle.setText("");
				messageContent.setText("");
				primaryButton.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);

				setAddingState(false);

				messageLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishWithResult();
					}
				}, 2000);
			}

			if (passwordDialog.isShowing()) {
				passwordDialog.updateItemResult(item, 0);
			}
		}

		/**
		 * Dismisses the dialog and shows the failure causes. If other items still need
		 * credentials, the button becomes CONTINUE with tag 203 to reopen the dialog; otherwise
		 * GO_TO_LIVEVIEW with tag 201.
		 */
		private void showAddFailure() {
			passwordDialog.dismiss();
			messageImage.setImageResource(R.drawable.icon_warning);
			messageTitle.setVisibility(View.VISIBLE);
			messageTitle.setText(getResources().getString(R.string.Failed_to_add_1_device));

			StringBuilder content = new StringBuilder();

			if (showCauses) {
				content.append(getString(R.string.Possible_causes));
				content.append("\n");
				content.append("* ");
				content.append(getString(R.string.Failed_to_connect_to_device));
				content.append("\n");
				content.append("* ");
				content.append(getString(R.string.Maximum_5_sessions_are_reached));
				content.append("\n");
				content.append("* ");
				content.append(getString(R.string.The_account_is_locked));
			} else {
				content.append(getString(R.string.Failed_to_connect_to_device));
			}
			messageContent.setText(content.toString());

			primaryButton.setVisibility(View.VISIBLE);

			if (failedItems.size() > 0) {
				primaryButton.setText(getResources().getString(R.string.CONTINUE));
				primaryButton.setTag(203);
			} else {
				primaryButton.setText(getResources().getString(R.string.GO_TO_LIVEVIEW));
				primaryButton.setTag(201);
			}

			messageLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(int httpStatusCode, String cgiResult) {
			if (httpStatusCode == 200) {
				// The entry is removed as soon as the device answers 200, before any HTTPS
				// follow-up probe.
				failedItems.remove(index);
				if (Config.SUPPORT_HTTPS && useHttps && item.httpsPort == 0) {
					int port = iViewerLayoutEditor.parseHttpsPort(cgiResult);

					if(port == 0) {
						port = 443;
					}

					AsyncTask task = new AddCameraTask(userName, password, 10000, new AddCameraTask.Callback() {
						@Override
						public void onPostExecute(int httpStatusCode, String cgiResult) {
							if (httpStatusCode == 200) {
								item.httpsPort = iViewerLayoutEditor.parseHttpsPort(cgiResult);

								if(item.httpsPort == 0) {
									item.httpsPort = 443;
								}

								onCameraAdded(cgiResult);
							} else if (httpStatusCode == 401) {
								passwordDialog.updateItemResult(item, R.string.User_name_or_password_is_incorrect);
							} else {
								showAddFailure();
							}

							// The follow-up ends the adding state and clears the task list
							// whatever its outcome, since it is the last step for this device.
							setAddingState(false);
							runningTasks.clear();
						}

					});
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + item.ip + ":" + port + "/cgi-bin/viewer/getparam.cgi"});
					runningTasks.add(task);
					// Keeps the progress state on until the HTTPS follow-up reports back.
					setAddingState(true);
				} else {
					onCameraAdded(cgiResult);
				}

			} else if (httpStatusCode == 401) {
				// On 401 the entry stays in failedItems, so the user can enter other credentials
				// for the same row.
				setAddingState(false);
				runningTasks.clear();
				passwordDialog.updateItemResult(item, R.string.User_name_or_password_is_incorrect);
			} else {
				failedItems.remove(index);
				showAddFailure();
				setAddingState(false);
				runningTasks.clear();
			}
		}

		@Override
		public void onServerAdded(int httpStatusCode, DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
			if (httpStatusCode == 200) {
				failedItems.remove(index);
				if (Config.SUPPORT_HTTPS && useHttps) {
					AsyncTask<String, String, Integer> task = new AddServerTask(info
							, 10000, new AddServerTask.Callback() {

						@Override
						public void onServerAdded(int httpStatusCode, DeviceInfo info, ArrayList<DeviceInfo> devInfos) {
							if (httpStatusCode == 200) {
								saveServerInfo(info, devInfos);
							} else if (httpStatusCode == 401) {
								passwordDialog.updateItemResult(item, R.string.User_name_or_password_is_incorrect);
							} else {
								showAddFailure();
							}

							setAddingState(false);
							runningTasks.clear();
						}

					}, 1, true, null);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					runningTasks.add(task);
					setAddingState(true);
				} else {

					saveServerInfo(info, devInfos);

				}

			} else if (httpStatusCode == 401) {
				setAddingState(false);
				runningTasks.clear();
				passwordDialog.updateItemResult(item, R.string.User_name_or_password_is_incorrect);
			} else {
				failedItems.remove(index);
				showAddFailure();
				setAddingState(false);
				runningTasks.clear();
			}
		}
	}

	/**
	 * Handles the reply to switch_cloud_service. The password must pass isStrongPassword, and
	 * cloud_enable must read "1". With no pcode yet, the device is polled for its cloud status;
	 * with a known pcode it is added to the portal directly.
	 */
	private class EnableCloudCallback implements AddCameraTask.DRMItemCallback {

		@Override
		public void onDrmItemResult(int httpStatusCode, String cgiResult, RefreshListViewAdapter.DRMItem item, String password) {
			if (httpStatusCode == 200) {

				if (TelveliaUtil.isStrongPassword(password)) {
					Log.i("EnableCloudCallback", "cgi:" + cgiResult);
					String isCloudEnabled = TelveliaUtil.extractValueAfter(cgiResult, "cloud_enable=");
					boolean cloudEnabled = isCloudEnabled.equals("1");
					if (cloudEnabled) {

						if(item.pcode.isEmpty()) {
							AddCameraTask task = new AddCameraTask("root", password, item, new GetCloudStatusCallback());
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + item.ip + ":" + item.port + "/cloud/get_cloud_status.cgi"});
						} else {
							portalWrapper.addCamera(LoginActivity.getAccountName(CameraListActivity.this), item.pcode);

							passwordDialog.updateItemResult(item, 0);
						}
					} else {
						// Cloud not enabled: the dialog row is closed and the device is counted as
						// failed with an empty message.
						passwordDialog.updateItemResult(item, 0);
						markItemFailed(item, "");
					}
				} else {
					passwordDialog.updateItemResult(item, R.string.Password_is_not_strong_enough_Update_the_password_right_away_on_camera_web);
				}
			} else if (httpStatusCode == 401) {
				passwordDialog.updateItemResult(item, R.string.Incorrect_password_);

			} else {
				passwordDialog.updateItemResult(item, R.string.Failed_to_connect_to_device);
			}
		}
	}

	/**
	 * Reads cloud_status and cloud_deviceid from the poll response. A non-empty device ID replaces
	 * the item's pcode. An "online" status with a pcode adds the device to the portal; otherwise
	 * another poll is scheduled until CloudRetryHandler gives up.
	 */
	private class GetCloudStatusCallback implements AddCameraTask.DRMItemCallback {

		@Override
		public void onDrmItemResult(int httpStatusCode, String cgiResult, RefreshListViewAdapter.DRMItem item, String password) {

			if (httpStatusCode == 200) {
				Log.i("GetCloudStatusCallback", "cgi:" + cgiResult);

				String cloudStatus = TelveliaUtil.extractValueAfter(cgiResult, "cloud_status=");
				String deviceid = TelveliaUtil.extractValueAfter(cgiResult, "cloud_deviceid=");

				if(!deviceid.isEmpty()) {
					item.pcode = deviceid;
				}

				if (cloudStatus.equals("online") && !item.pcode.isEmpty()) {
					portalWrapper.addCamera(LoginActivity.getAccountName(CameraListActivity.this), item.pcode);

					passwordDialog.updateItemResult(item, 0);
				} else {
					if(!new CloudRetryHandler(item, password).scheduleRetry()) {
						passwordDialog.updateItemResult(item, 0);//close dialog
						markItemFailed(item, "");
					}
				}
			} else if (httpStatusCode == 401) {
				passwordDialog.updateItemResult(item, R.string.Incorrect_password_);
			} else if (httpStatusCode == 999 || httpStatusCode == 1001) {
				passwordDialog.updateItemResult(item, R.string.Failed_to_connect_to_device);
			} else {
				passwordDialog.updateItemResult(item, 0);//close dialog
				String format = getString(R.string.Unknown_error_x);

				markItemFailed(item, String.format(format, String.valueOf(httpStatusCode)));
			}
		}
	}


	/**
	 * Fetches the pcode as JSON under the key "pcode". It stores the pcode on the item, registers
	 * it with the portal, and keeps the URL and credentials so that message 32 can send the portal
	 * configuration back to the camera.
	 */
	private class GetPCodeCallback implements AddCameraTask.PCodeCallback {

		String baseUrl;
		String user;
		String pass;
		RefreshListViewAdapter.DRMItem item;

		public GetPCodeCallback(String url, String user, String pass, RefreshListViewAdapter.DRMItem item) {
			baseUrl = url;
			this.user = user;
			this.pass = pass;
			this.item = item;
		}

		@Override
		public void onPostExecute(int httpStatusCode, String content) {
			try {
				if (httpStatusCode == 200) {
					JSONObject json = new JSONObject(content);

					String pcode = json.getString("pcode");

					item.pcode = pcode;

					registerPCode(pcode);

					PCodeDeviceInfo pCodeDeviceInfo = new PCodeDeviceInfo();
					pCodeDeviceInfo.baseUrl = baseUrl;
					pCodeDeviceInfo.user = user;
					pCodeDeviceInfo.pass = pass;
					pCodeDeviceInfo.pcode = pcode;
					pCodeDeviceInfo.item = item;

					pcodeDevices.add(pCodeDeviceInfo);

					passwordDialog.updateItemResult(item, 0);
				} else if (httpStatusCode == 401) {
					passwordDialog.updateItemResult(item, R.string.Incorrect_password_);
				} else {
					passwordDialog.updateItemResult(item, R.string.Failed_to_connect_to_device);
				}
			} catch (JSONException e) {
				e.printStackTrace();

				// A response that is not valid JSON, or has no "pcode" key, lands here and the row
				// shows the unknown-error text.
				passwordDialog.updateItemResult(item, R.string.Unknown_error_null);
			}
		}
	}

	/**
	 * A new instance is made for each attempt, but the attempt count lives in the static
	 * retryCounts, so it carries over from one instance to the next.
	 */
	private class CloudRetryHandler extends Handler {

		private RefreshListViewAdapter.DRMItem item;
		private String password;

		private Runnable retryTask = new Runnable() {
			@Override
			public void run() {
				AddCameraTask task = new AddCameraTask("root", password, item, new GetCloudStatusCallback());
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + item.ip + ":" + item.port + "/cloud/get_cloud_status.cgi"});
			}
		};

		public CloudRetryHandler(RefreshListViewAdapter.DRMItem item, String password) {

			this.item = item;
			this.password = password;
		}

		/*
		 * @return Whether retry is scheduled or not.
		 */
		public boolean scheduleRetry() {
			// Trace: the first call stores 0 and schedules a poll; each later call raises the
			// stored count by one. The call that reaches 10 (the eleventh) returns false, so up to
			// ten polls run, 3000 ms apart.
			int counts = 0;

			if (retryCounts.containsKey(item)) {
				counts = retryCounts.get(item) + 1;

				retryCounts.put(item, counts);
			} else {
				retryCounts.put(item, 0);
			}

			if (counts != 10) {
				postDelayed(retryTask, 3000);

				return true;
			} else {

				return false;
			}
		}
	}

	// handle the pcode list returned by the portal
	private void handlePCodeList(List<PCodeContent> content) {

		// Substatus 300 is treated as accepted. The stored device with that old value is found,
		// both adapters rename its ID to the portal deviceId, and the configuration is sent to the
		// camera. Any other substatus fails that row right away.
		for (PCodeContent itemPointor : content) {
			if(itemPointor.substatus == 300) {
				String oldid = itemPointor.value;
				PCodeDeviceInfo info;
				for (int i = 0; i < pcodeDevices.size(); ++i) {
					info = pcodeDevices.get(i);
					if (oldid.equals(info.pcode)) {

						String baseUrl = info.baseUrl;
						String user = info.user;
						String pass = info.pass;
						// The rename must happen before putCameraConfig, because its callback
						// looks up rows by the new deviceId first.
						listAdapter.updateItemId(itemPointor.value, itemPointor.deviceId);
						addedAdapter.updateItemId(itemPointor.value, itemPointor.deviceId);

						putCameraConfig(baseUrl, user, pass, itemPointor);//send the portal data to the camera
						break;
					}
				}
			} else {

				addedAdapter.setStatusById(itemPointor.value, 2, portalWrapper.getMessage(CameraListActivity.this, itemPointor.substatus));

				failedCount++;

				processedCount ++;

				checkAddFinished();
			}
		}
	}

	/**
	 * Rows are matched by pcode when the item has one, and by IP address otherwise. The device is
	 * then counted as both processed and failed.
	 */
	private void markItemFailed(final RefreshListViewAdapter.DRMItem item, String err) {
		if(!item.pcode.isEmpty()) {
			addedAdapter.setStatusById(item.pcode, 2, err);
		} else {
			addedAdapter.setStatusByIp(item.ip, 2, err);
		}

		failedCount++;
		processedCount++;

		checkAddFinished();
	}

	/**
	 * Sends the portal fields as a JSON body through PutCameraCGITask, with a 60-second timeout. A
	 * reply whose JSON status is 200 marks the row added; status 500 or a non-200 HTTP code marks
	 * it failed.
	 */
	private void putCameraConfig(String baseUrl, String user, String pass, PCodeContent itemPointor) {
		try {
			JSONObject json = new JSONObject();

			json.put("value", itemPointor.value);
			json.put("deviceID", itemPointor.deviceId);
			json.put("ioTEndpoint", itemPointor.ioTEndpoint);
			json.put("signalServer", itemPointor.signalServer);
			json.put("userKey", itemPointor.userKey);
			json.put("ioTCredentialEndpoint", itemPointor.ioTCredentialEndpoint);
			json.put("cert", itemPointor.cert);
			json.put("private", itemPointor.privateKey);

			String data = json.toString();

			AsyncTask task =  new PutCameraCGITask(user, pass, data, 60000,
					new PutCameraCGITask.Callback() {
						@Override
						public void onPostExecute(int httpStatusCode, String content) {
							if (httpStatusCode == 200) {

								try {
									JSONObject responseJson = new JSONObject(content);

									int resultStatus = responseJson.getInt("status");

									if (resultStatus == 200) {//success

										Log.i("CameraListActivity", "PutCameraCGITask Done");

										addedAdapter.setStatusById(itemPointor.deviceId, 1, "");

										listAdapter.uncheckItem(itemPointor.deviceId);

										addedResult = 2;
										processedCount ++;
									} else if(resultStatus == 500) {//invalid parameters
										Log.i("kim", "Invalid parameters");

										// setStatusById returns false when no row carries the new
										// deviceId; the update then falls back to the row's old
										// value.
										if(!addedAdapter.setStatusById(itemPointor.deviceId, 2, portalWrapper.getMessage(CameraListActivity.this, 0))) {
											addedAdapter.setStatusById(itemPointor.value, 2, portalWrapper.getMessage(CameraListActivity.this, 0));
										}

										failedCount++;

										processedCount ++;
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {

								if(!addedAdapter.setStatusById(itemPointor.deviceId, 2, getString(R.string.Failed_to_connect_to_device))) {
									addedAdapter.setStatusById(itemPointor.value, 2, getString(R.string.Failed_to_connect_to_device));
								}

								failedCount++;

								processedCount ++;
							}

							checkAddFinished();
						}
					});
			if ("iviewer2".toLowerCase().contains("vigilance")) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{baseUrl + Config.CLOUD_CGI_PATH_VIGILANCE});
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{baseUrl + Config.CLOUD_CGI_PATH});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	
	/**
	 * visible=true starts the search animation (loaded the first time, restarted afterwards) and
	 * hides the add controls. visible=false with error shows the no-device image and the
	 * search-again button; without error it hides the search views and shows the list controls.
	 */
	private void setSearchState(boolean visible, boolean error) {

		ApngDrawable apngDrawable = ApngDrawable.getFromView(searchingImage);

		if(visible) {
			searchingImage.setVisibility(View.VISIBLE);

			if (apngDrawable == null) {
				ApngImageLoader apngLoader = ApngImageLoader.getInstance();

				apngLoader.displayApng("assets://apng/animation_search_device.png", searchingImage, new ApngImageLoader.ApngConfig(0, true));
			} else {
				apngDrawable.start();
			}

			searchingText.setVisibility(View.VISIBLE);
			searchingText.setText(getResources().getString(R.string.Searching_device));

			searchAgainButton.setVisibility(View.GONE);

			addAllButton.setVisibility(View.GONE);
			badgeView.hide();
			addButton.setEnabled(false);

			modeGroup.setVisibility(View.GONE);
		} else {
			if(error) {
				searchingImage.setImageResource(R.drawable.icon_no_add_device);
				searchingText.setText(getResources().getString(R.string.No_device_was_found));
				searchAgainButton.setVisibility(View.VISIBLE);
			} else {
				searchingImage.setVisibility(View.GONE);
				if(apngDrawable != null) {
					apngDrawable.stop();
				}
				searchingText.setVisibility(View.GONE);

				addAllButton.setVisibility(View.VISIBLE);
				modeGroup.setVisibility(View.VISIBLE);
			}
		}

		// Always last, because the landscape placement of the searching text depends on whether
		// the search-again button is visible.
		adjustButtonLayout();
	}
	
	/**
	 * Acts only in portal mode with manual add enabled, where add-all and the manual button swap
	 * places. Elsewhere their visibility is left to other code.
	 */
	private void setAddAllVisible(boolean visibility) {
		if (isPortalMode) {
			if (Config.SUPPORT_MANUAL_ADD) {
				if (visibility) {
					addAllButton.setVisibility(View.VISIBLE);
					manualButton.setVisibility(View.GONE);
				} else {
					addAllButton.setVisibility(View.GONE);
					manualButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Back-key path from the portal results view to a fresh discovery. Remaining slots drop by the
	 * rows marked 1: for example, 10 slots with 3 successes leave 7. The lists are then cleared
	 * and discovery restarts.
	 */
	private void resetAddState() {
		totalCount = 0;
		processedCount = 0;
		batchCount = 0;
		failedCount = 0;

		addedList.setVisibility(View.GONE);
		refreshListView.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.VISIBLE);

		setAddAllVisible(false);

		if (isPortalMode) {
			addAllButton.setText("");
			remainingSlots = remainingSlots - addedAdapter.countSucceeded();

			String maxLimitString = getString(R.string.You_can_add_x_devices_maximum_x_devices);

			limitText.setText(String.format(maxLimitString, String.valueOf(remainingSlots), String.valueOf(64)));
		} else {
			addAllButton.setText(getString(R.string.Add_all));
		}

		addAllButton.setEnabled(true);
		selectAllButton.setEnabled(true);
		manualButton.setClickable(true);
		limitText.setVisibility(View.VISIBLE);
		modeGroup.setVisibility(View.VISIBLE);

		retryLayout.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);

		listAdapter.clearAll();

		refreshListener.onRefresh();
		refreshListView.setRefreshing();
		setSearchState(true, false);
	}

	/**
	 * Status -1 shows neither spinner nor icon, and setAllStatus clears each row's error text for
	 * this value.
	 */
	private void resetAddedStatus() {
		addedAdapter.setAllStatus(-1);
		addedAdapter.notifyDataSetChanged();
	}

	/**
	 * The portal's reply to setPCode arrives as message 32 and goes on to handlePCodeList.
	 */
	private void registerPCode(String pcode) {
		List<String> pcodes = new ArrayList<>();
		pcodes.add(pcode);
		portalWrapper.setPCode(true, pcodes);
	}

	// add the next batch of pending devices
	private void addNextBatch(boolean showContinue) {
		// processedCount restarts for each batch because callbacks compare it with batchCount.
		// Items are taken from the front of the queue: with 130 pending, this batch takes 128 and
		// leaves 2.
		processedCount = 0;

		if (pendingItems.size() < 128) {
			batchCount = pendingItems.size();
		} else {
			batchCount = 128;
		}

		runningTasks.clear();

		for (int i = 0; i < batchCount; ++i) {
			final DRMItem itemTarget = pendingItems.get(0);

			pendingItems.remove(0);

			AsyncTask task = null;

			// A supported model, or a nonzero alternatePort, is added as a server through
			// AddServerTask. Anything else is probed as a camera through getparam.cgi.
			if (TelveliaUtil.isSupportedModel(itemTarget.model) || itemTarget.alternatePort != 0) {
				DeviceInfo info = new DeviceInfo();

				// UID is "ip:port" with the port from getDevicePort, so the same device reached
				// over HTTPS gets a different UID.
				info.UID = itemTarget.ip + ":" + getDevicePort(itemTarget);
				info.Name = "";
				info.IP = itemTarget.ip;
				info.UserName = userName;
				info.UserPassword = password;
				info.Port = itemTarget.alternatePort != 0 ? itemTarget.alternatePort : itemTarget.port;
				info.Type = Config.SERVER_DEVICE_TYPE;
				info.HTTPSPort = itemTarget.httpsPort;
				info.bUseHTTPS = useHttps;

				task = new AddServerTask(info
						, 10000, new AddMulitDeviceCallback(itemTarget, showContinue), 0, true, null);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {

				task = new AddCameraTask(userName, password, 10000, new AddMulitDeviceCallback(itemTarget, showContinue));

				if (Config.SUPPORT_HTTPS && useHttps) {
					// The HTTPS port is not known yet, so the first probe uses plain HTTP and the
					// callback reads the HTTPS port from its response.
					if (itemTarget.httpsPort == 0) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + itemTarget.ip + ":" + itemTarget.port + "/cgi-bin/viewer/getparam.cgi"});
					} else {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + itemTarget.ip + ":" + itemTarget.httpsPort + "/cgi-bin/viewer/getparam.cgi"});
					}
				} else {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + itemTarget.ip + ":" + itemTarget.port + "/cgi-bin/viewer/getparam.cgi"});
				}
			}

			runningTasks.add(task);
		}
	}

	/**
	 * With useHttps, returns httpsPort even if it is 0; otherwise alternatePort when nonzero, else
	 * port. For example, port 80 and alternatePort 8080 without HTTPS give 8080.
	 */
	private int getDevicePort(DRMItem itemTarget) {
		return useHttps ? itemTarget.httpsPort: itemTarget.alternatePort != 0 ? itemTarget.alternatePort : itemTarget.port;
	}

	/**
	 * Same routing as addNextBatch, for one failedItems entry, reporting to
	 * AddSingleDeviceCallback instead of the batch callback.
	 */
	private void addSingleDevice(int i) {
		runningTasks.clear();

		DRMItem itemTarget = failedItems.get(i);

		// now add this item
		AsyncTask task = null;

		if (TelveliaUtil.isSupportedModel(itemTarget.model) || itemTarget.alternatePort != 0) {
			DeviceInfo info = new DeviceInfo();

			info.UID = itemTarget.ip + ":" + getDevicePort(itemTarget);
			info.Name = "";
			info.IP = itemTarget.ip;
			info.UserName = userName;
			info.UserPassword = password;
			info.Port = itemTarget.alternatePort != 0 ? itemTarget.alternatePort : itemTarget.port;
			info.Type = Config.SERVER_DEVICE_TYPE;
			info.HTTPSPort = itemTarget.httpsPort;
			info.bUseHTTPS = useHttps;

			task = new AddServerTask(info      , 10000, new AddSingleDeviceCallback(i), 0, true, null);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			task = new AddCameraTask(userName, password, 10000, new AddSingleDeviceCallback(i));

			if (Config.SUPPORT_HTTPS && useHttps) {
				if (itemTarget.httpsPort == 0) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + itemTarget.ip + ":" + itemTarget.port + "/cgi-bin/viewer/getparam.cgi"});
				} else {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://" + itemTarget.ip + ":" + itemTarget.httpsPort + "/cgi-bin/viewer/getparam.cgi"});
				}
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + itemTarget.ip + ":" + itemTarget.port + "/cgi-bin/viewer/getparam.cgi"});
			}
		}

		runningTasks.add(task);
	}

	private void showSecureConnectionPrompt() {
		// The NO button carries tag 205 and YES carries 204; onClick maps them to plain and HTTPS
		// adds. adjustButtonLayout re-shows this prompt after rotation when it sees tag 205.
		messageLayout.setVisibility(View.VISIBLE);
		messageImage.setVisibility(View.GONE);
		messageTitle.setText(getResources().getString(R.string.secure_connection_title));

		messageContent.setText(getResources().getString(R.string.Do_you_want_to_use_a_secure_connection_https_to_connect_the_device));
		primaryButton.setVisibility(View.VISIBLE);
		primaryButton.setText(getResources().getString(R.string.NO));
		primaryButton.setTag(205);
		secondaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setText(getResources().getString(R.string.YES));
		secondaryButton.setTag(204);
	}

	/**
	 * Portal mode shows the checked items as in-progress rows (status 0). On the NVR tab they go
	 * straight to addCameras; on the camera tab the password dialog runs first. Local mode queues
	 * the checked items and sends the first batch.
	 */
	private void startAdding() {
		int count = listAdapter.getCheckedIds().size();

		if (isPortalMode) {
			totalCount = count;

			// The rows reuse the same DRMItem objects as the discovery list, so status and pcode
			// changes made through either adapter apply to the same items.
			addedAdapter.items = listAdapter.getCheckedItems();

			addedAdapter.setAllStatus(0);
			addedAdapter.notifyDataSetChanged();

			int selection = modeGroup.getCheckedRadioButtonId();

			if (selection != R.id.cameraButton) {
				portalWrapper.addCameras(LoginActivity.getAccountName(CameraListActivity.this), listAdapter.getCheckedIds());
			} else {
				passwordDialog.show();
			}
		} else {
			pendingItems = listAdapter.getCheckedItems();
			failCount = 0;
			failedItems.clear();
			addNextBatch(false);
		}

		setAddingState(true);
	}

	private int getUsedDeviceCount() {
		// The keys are made per account, so each portal account has its own count.
		String deviceKey = Config.DEVICE_LIST_KEY_PREFIX + "@" + LoginActivity.getAccountName(CameraListActivity.this);
		String cameraKey = Config.LAYOUT_LIST_KEY_PREFIX + "@" + LoginActivity.getAccountName(CameraListActivity.this);

		DeviceInfoList list = DeviceInfoList.load(CameraListActivity.this, deviceKey);

		int countDevice = list.size();

		int countCamera = iViewerLayoutEditor.countActiveLayouts(CameraListActivity.this, cameraKey);

		int count = countDevice;

		if(countCamera > 0) {
			// Counts stored devices plus active layouts minus one whenever any layout exists. For
			// example, 5 devices and 3 layouts give 7.
			count = countDevice + countCamera - 1;
		}

		return count;
	}

	private int getRemainingSlots() {
		// The remainder of the fixed limit of 64, floored at 0: for example, 70 used devices give
		// 0.
		int count = 64 - getUsedDeviceCount();

		if (count < 0) {
			count = 0;
		}

		return count;
	}
	
	/**
	 * Each refresh unchecks everything, hides the list and replaces any running discovery with a
	 * new DRMTask. On completion, portal mode asks for statuses and waits for message 4, while
	 * local mode shows the list at once.
	 */
	private class ListViewRefreshListener implements RefreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {

			listAdapter.uncheckAll();

			selectAllButton.setEnabled(remainingSlots != 0);

			//Hide the fragment layout except the Searchinglayout
			listLayout.setVisibility(View.INVISIBLE);
			setSearchState(true, false);

			if (refreshTask != null) {
				refreshTask.cancel(true);
			}

			refreshTask = new DRMTask(CameraListActivity.this, new DRMTask.Callback() {
				@Override
				public void onSearchComplete() {
					// split into NVR and camera lists
					listAdapter.refreshCategories();

					boolean noDevice = false;

					if (listAdapter.getItemCount() > 0) {

						if (isPortalMode) {//Check MVaaS devices
							ArrayList<String> allPCodes = listAdapter.getAllIds();

							portalWrapper.queryCameraStatuses(allPCodes);
						} else {
							noDevice = false;
							listAdapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
							setSearchState(false, noDevice);
							listLayout.setVisibility(View.VISIBLE);
						}
					} else {
						noDevice = true;
						setSearchState(false, noDevice);
						listAdapter.notifyDataSetChanged();
						refreshListView.onRefreshComplete();
					}

					refreshIdle = true;
				}
			}, listAdapter, isPortalMode);
			// Discovery runs on the shared thread pool; the task fills listAdapter directly before
			// calling onSearchComplete.
			refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"iviewer2"});
			refreshIdle = false;

		}
	}

	/*
	 * list adapter
	 */
	public abstract class RefreshListViewAdapter extends BaseAdapter {

		/**
		 * Discovered items, ordered by DRMItem.compareTo. In portal mode the list shows nvrItems
		 * or cameraItems according to the tab, and positions index into toArray of that set, so
		 * checked state lives on the items themselves.
		 */
		public Set<DRMItem> allItems = new TreeSet<DRMItem>();

		public Set<DRMItem> nvrItems = new TreeSet<DRMItem>();

		public Set<DRMItem> cameraItems = new TreeSet<DRMItem>();

		/**
		 * True when the checked count equals the remaining slots. getView then hides the
		 * checkboxes of unchecked rows so no further items can be ticked.
		 */
		private boolean noSlots = false;

		RefreshListViewAdapter() {
			updateSlotState();
		}

		private void updateSlotState() {
			if (isPortalMode) {
				noSlots = (remainingSlots == 0 ? true : false);

				selectAllButton.setEnabled(!noSlots);
			}
		}

		public void addItem(String model, String pcode, String ip, int port, int httpsPort, int alternatePort, int type, short kind) {
			DRMItem item = new DRMItem();

			item.model = model;
			item.pcode = pcode;
			item.ip = ip;
			item.port = port;
			item.httpsPort = httpsPort;
			item.alternatePort = alternatePort;
			item.type = type;
			item.kind = kind;
			
			// The TreeSet drops an item that compares equal to one already present, meaning the
			// same model, IP address and port. The tab sets change only on refreshCategories.
			allItems.add(item);
		}

		/**
		 * Renames the first item with the old pcode. The sets are ordered by model, IP and port,
		 * not by pcode, so the rename does not disturb their order.
		 */
		public boolean updateItemId(String oldId, String id) {
			for (DRMItem iterator : allItems) {
				if (iterator.pcode.equals(oldId)) {
					iterator.pcode = id;

					refreshCategories();

					return true;
				}
			}

			return false;
		}

		public ArrayList<String> getAllIds() {
			ArrayList<String> ids = new ArrayList<String>();

			for (int i = 0; i < allItems.size(); ++i) {
				ids.add(((DRMItem) allItems.toArray()[i]).pcode);
			}

			return ids;
		}

		public int getCheckedCount() {
			int count = 0;

			// Counts only the items on the visible tab, because it goes through getCount and
			// getItem.
			for (int i = 0; i < listAdapter.getCount(); ++i) {
				if (((DRMItem) listAdapter.getItem(i)).checked) {
					count++;
				}
			}

			return count;
		}

		public ArrayList<String> getCheckedIds() {
			// Collects pcodes from the visible tab only, so in portal mode items ticked on the
			// other tab are not included.
			int count = listAdapter.getCount();

			DRMItem itemTarget = null;

			ArrayList<String> items = new ArrayList<String>();

			for (int i = 0; i < count; ++i) {
				itemTarget = (DRMItem) listAdapter.getItem(i);

				if (itemTarget.checked) {
					items.add(itemTarget.pcode);
				}
			}

			return items;
		}

		@Override
		public int getCount() {
			int count = 0;

			// With no tab selected, the camera set is used, the same as on the camera tab.
			if (isPortalMode) {
				int selection = modeGroup.getCheckedRadioButtonId();

				if (selection == R.id.nvrButton) {
					count = nvrItems.size();
				} else {
					count = cameraItems.size();
				}
			} else {
				count = allItems.size();
			}

			return count;
		}

		@Override
		public Object getItem(int i) {
			if (isPortalMode) {

				int selection = modeGroup.getCheckedRadioButtonId();

				if (selection == R.id.nvrButton) {
					return nvrItems.toArray()[i];
				} else {
					return cameraItems.toArray()[i];
				}
			}

			return allItems.toArray()[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {

			View vi = view;
			LayoutInflater inflater = getLayoutInflater();

			// The listener is attached only when a row is first inflated. A recycled row keeps it,
			// so the position comes from the tag that every bind refreshes.
			if (view == null) {
				vi = inflater.inflate(R.layout.camera_list_item, null);
				CheckBox cb = (CheckBox) vi.findViewById(androidx.appcompat.R.id.checkbox);

				cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int position = (Integer)buttonView.getTag();

						DRMItem item = (DRMItem) listAdapter.getItem(position);

						item.checked = isChecked;

						RelativeLayout contentLayout = (RelativeLayout) buttonView.getParent().getParent();

						int checkedCount = getCheckedCount();

						badgeView.setText(String.valueOf(checkedCount));

						if (checkedCount != 0) {
							badgeView.show();

							addButton.setEnabled(true);
						} else {
							badgeView.hide();

							addButton.setEnabled(false);
						}

						if (isPortalMode) {
							// Re-renders only at the limit: reaching remainingSlots sets noSlots,
							// and dropping back to one below clears it. For example, with 3 slots,
							// ticking the third hides the free checkboxes and unticking one brings
							// them back.
							if (checkedCount == remainingSlots || checkedCount == (remainingSlots - 1)) {
								noSlots = (checkedCount == remainingSlots ? true : false);

								selectAllButton.setEnabled(!noSlots);

								notifyDataSetChanged();
							}
						}
					}
				});
			}

			// for device icon
			View icon = vi.findViewById(R.id.device_icon);

			RelativeLayout.LayoutParams iconParams =  (RelativeLayout.LayoutParams) icon.getLayoutParams();
			iconParams.width = (int) TelveliaUtil.dpToPx(84, CameraListActivity.this);
			iconParams.height = (int) TelveliaUtil.dpToPx(64, CameraListActivity.this);
			iconParams.rightMargin = (int) TelveliaUtil.dpToPx(16, CameraListActivity.this);

			icon.setLayoutParams(iconParams);

			// for device status
			View status = vi.findViewById(R.id.device_status);

			RelativeLayout.LayoutParams statusParams =  (RelativeLayout.LayoutParams) status.getLayoutParams();
			statusParams.height =  (int) TelveliaUtil.dpToPx(64, CameraListActivity.this);

			status.setLayoutParams(statusParams);

			// for device name
			View name = vi.findViewById(R.id.device_name);

			RelativeLayout.LayoutParams nameParams =  (RelativeLayout.LayoutParams) name.getLayoutParams();
			nameParams.height =  (int) TelveliaUtil.dpToPx(64, CameraListActivity.this);

			name.setLayoutParams(nameParams);

			TextView nameText = (TextView) vi.findViewById(R.id.textView);
			TextView modelText = (TextView) vi.findViewById(R.id.modelView);
			ImageView iconImage = (ImageView) vi.findViewById(R.id.imageView);
			ProgressBar bar = (ProgressBar) vi.findViewById(R.id.progress);
			CheckBox cb = (CheckBox) vi.findViewById(androidx.appcompat.R.id.checkbox);
			cb.setTag(i);
			ImageView statu = (ImageView) vi.findViewById(R.id.status);
			ProgressBar sbar = (ProgressBar) vi.findViewById(R.id.progressBar);

			vi.setBackgroundResource(R.color.listview_item_background);
			cb.setVisibility(View.VISIBLE);
			sbar.setVisibility(View.GONE);
			statu.setVisibility(View.GONE);

			cb.setTag(i);

			nameText.setTextColor(getResources().getColor(R.color.text_edittext_light));
			modelText.setTextColor(getResources().getColor(R.color.white_edit_text));

			nameText.setTypeface(TelveliaUtil.getRobotoTypeface(CameraListActivity.this, false));
			modelText.setTypeface(TelveliaUtil.getRobotoTypeface(CameraListActivity.this, false));

			DRMItem item = (DRMItem) this.getItem(i);

			AQuery aq = new AQuery(vi);

			aq.id(nameText).text(item.ip);
			aq.id(modelText).text(item.model);

			iconImage.setScaleType(ScaleType.CENTER);

			// Supported models get the server icon. In portal mode a camera's icon depends on
			// kind. In local mode a snapshot from video.jpg, 85dp wide, is loaded, except for
			// models containing "AW-GEV".
			if (TelveliaUtil.isSupportedModel(item.model)) {
				iconImage.setImageResource(R.drawable.icon_list_server);
				iconImage.setTag("");
				aq.id(iconImage).ajaxCancel();
			} else {
				if (isPortalMode) {
					if (item.kind == 1) {
						iconImage.setImageResource(R.drawable.icon_list_camera_setpwd);
					} else {
						iconImage.setImageResource(R.drawable.icon_list_camera_authorize);
					}
				} else {
					iconImage.setImageResource(R.drawable.icon_list_camera);

					if (!item.model.contains("AW-GEV")) {
						String url = "http://" + item.ip + ":" + item.port + "/cgi-bin/viewer/video.jpg";
						// The URL is stored as the ImageView tag so that MyBitmapAjaxCallback can
						// ignore a late reply for a row that has been recycled.
						iconImage.setTag(url);

						aq.id(iconImage).progress(bar).image(url, false, false, (int)TelveliaUtil.dpToPx(85, CameraListActivity.this), 0,
								new MyBitmapAjaxCallback(url, bar));
					} else {
						aq.id(iconImage).ajaxCancel();
					}
				}
			}

			if (noSlots && !item.checked) {
				cb.setVisibility(View.GONE);
				vi.setBackgroundColor(0xffefefef);
				nameText.setTextColor(getResources().getColor(R.color.text_edittext_disable));
				modelText.setTextColor(getResources().getColor(R.color.text_edittext_light_disable));
			} else {
				cb.setVisibility(View.VISIBLE);
				if (item.checked) {
					cb.setChecked(true);

				} else {
					cb.setChecked(false);
				}
			}

			// While the local add animation is running, checkboxes are disabled; setAddingState
			// rebinds the rows when it starts the animation.
			if (((AnimationDrawable) animationView.getDrawable()).isRunning()) {
				cb.setEnabled(false);
			} else {
				cb.setEnabled(true);
			}

			return vi;
		}

		public ArrayList<DRMItem> getCheckedItems() {
			int count = listAdapter.getCount();

			DRMItem itemTarget = null;

			ArrayList<DRMItem> items = new ArrayList<DRMItem>();

			for (int i = 0; i < count; ++i) {
				itemTarget = (DRMItem) listAdapter.getItem(i);

				if (itemTarget.checked) {
					items.add(itemTarget);
				}
			}

			return items;
		}

		public int getItemCount() {
			return allItems.size();
		}

		public void clearAll() {
			allItems.clear();
			nvrItems.clear();
			cameraItems.clear();

			updateSlotState();
		}


		/**
		 * The pcode match ignores case and removes only from allItems, so callers must call
		 * refreshCategories afterwards.
		 */
		public void removeItem(String pcode) {
			DRMItem itemTarget = null;

			for (int i = 0; i < allItems.size(); ++i) {
				itemTarget = (DRMItem) allItems.toArray()[i];

				if (itemTarget.pcode.equalsIgnoreCase(pcode)) {
					allItems.remove(itemTarget);

					break;
				}
			}
		}

		/**
		 * Searches the visible tab only and unticks the first exact pcode match.
		 */
		public void uncheckItem(String pcode) {
			DRMItem itemTarget = null;

			for (int i = 0; i < getCount(); ++i) {
				itemTarget = (DRMItem) getItem(i);

				if (itemTarget.pcode.equals(pcode)) {
					itemTarget.checked = false;

					break;
				}
			}
		}


		public void uncheckAll() {
			// Only the visible tab is unticked. Afterwards noSlots is recomputed from
			// remainingSlots.
			int count = listAdapter.getCount();

			DRMItem itemTarget = null;

			for (int i = 0; i < count; ++i) {
				itemTarget = (DRMItem) listAdapter.getItem(i);

				itemTarget.checked = false;
			}

			updateSlotState();
		}

		public void refreshCategories() {
			// Items are sorted into tabs by isNvrName on their pcode, and select-all is enabled
			// only if the visible tab has items and slots remain.
			nvrItems.clear();
			cameraItems.clear();

			DRMItem item = null;

			for (DRMItem iterator : allItems) {
				item = iterator;

				if (TelveliaUtil.isNvrName(item.pcode)) {
					nvrItems.add(item);
				} else {
					cameraItems.add(item);
				}
			}

			int selection = modeGroup.getCheckedRadioButtonId();

			if (selection == R.id.nvrButton) {
				selectAllButton.setEnabled(!(nvrItems.isEmpty() || remainingSlots == 0));
			} else {
				selectAllButton.setEnabled(!(cameraItems.isEmpty() || remainingSlots == 0));
			}
		}

		public void checkAll() {
			int count = listAdapter.getCount();

			DRMItem item = null;

			for (int i = 0; i < count; ++i) {
				item = ((DRMItem) listAdapter.getItem(i));

				item.checked = true;
			}
		}

		public void checkFirst(int count) {
			int total = getCount();

			DRMItem item = null;

			for (int i = 0; i < total; ++i) {
				item = ((DRMItem) listAdapter.getItem(i));

				if (i < count) {
					item.checked = true;
				} else {
					item.checked = false;
				}
			}

			notifyDataSetChanged();
		}

		/**
		 * status is -1 idle, 0 in progress, 1 added and 2 failed, as AddedDeviceAdapter draws
		 * them. Ordering uses model, IP and port; equality and hashing use pcode and IP.
		 */
		public class DRMItem implements Comparable<DRMItem> {
			public String model;
			public String pcode;
			public String ip;
			public int port = 80;
			public int httpsPort = 0;
			public int alternatePort = 0;
			public boolean checked = false;
			public int status = -1;
			public int type = 0;
			public String errorMessage;
			public short kind = 1;
			public boolean errorExpanded = false;

			@Override
			public int compareTo(DRMItem b) {
				// Compares model first, then IP address, then port, each with AlphanumComparator.
				// For example, equal models and IPs with ports 80 and 8080 are ordered by port.
				int compareResult = -1;

				Object b1 = null;
				Object b2 = null;

				AlphanumComparator compareUtil = new AlphanumComparator();

				if (compareUtil.compare(model, b.model) == 0) {
					if (compareUtil.compare(ip, b.ip) == 0) {
						b1 = port;
						b2 = b.port;
					} else {
						b1 = ip;
						b2 = b.ip;
					}
				} else {
					b1 = model;
					b2 = b.model;
				}

				compareResult = compareUtil.compare(b1, b2);

				return compareResult;
			}

			@Override
			public boolean equals(Object obj) {
				if (!(obj instanceof DRMItem)) {
					return false;
				}

				DRMItem item = (DRMItem) obj;

				if (this == item) {
					return true;
				}

				// Both pcode and ip must be non-null, or this line and hashCode throw.
				return pcode.equals(item.pcode) && ip.equals(item.ip);
			}

			@Override
			public int hashCode() {
				return pcode.hashCode() + ip.hashCode();
			}
		}
	}

	/*
	 * handle the result of setting the camera password
	 */
	private void handleUpdatePasswordResult(RefreshListViewAdapter.DRMItem item, int errcode, String cgiResult) {
		// On 200 the new password is read from the response. Type 80 then enables the cloud, while
		// the pcode types fetch a pcode. 401 shows an incorrect-password message, 999 and 1001 a
		// connection failure, and any other code closes the row and fails the device.
		if (errcode == 200) {
			// the result carries the new password, so it is not logged
			Log.i("UpdatePwdCallback", "cgi done");

			String newPwd = TelveliaUtil.extractValueAfter(cgiResult, "security_user_i0_pass=");

			if(item.type == 80) {
				AsyncTask task = new AddCameraTask("root", newPwd, item, new EnableCloudCallback());
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + item.ip + ":" + item.port + "/cloud/switch_cloud_service.cgi?on"});
			} else if(item.type == Config.DEVICE_TYPE_PCODE || item.type == Config.DEVICE_TYPE_PCODE_ALT) {
				String basicUrl = "http://" + item.ip + ":" + item.port;
				AsyncTask task =  new AddCameraTask("root", newPwd, 60000, new GetPCodeCallback(basicUrl, "root", newPwd, item));

				if ("iviewer2".toLowerCase().contains("vigilance")) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{basicUrl + Config.CLOUD_CGI_PATH_VIGILANCE});
				} else {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{basicUrl + Config.CLOUD_CGI_PATH});
				}
			}

		} else if (errcode == 401) {
			passwordDialog.updateItemResult( item, R.string.Incorrect_password_);

		} else if (errcode == 999 || errcode == 1001) {
			passwordDialog.updateItemResult( item, R.string.Failed_to_connect_to_device);
		} else {
			passwordDialog.updateItemResult(item, 0);

			String format = getString(R.string.Unknown_error_x);
			String error = String.format(format, String.valueOf(errcode));
			markItemFailed(item, error);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the portal results view is showing, Back returns to discovery instead of leaving.
		// Otherwise the activity returns its results without the "toLive" flag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(retryLayout.getVisibility() == View.VISIBLE) {
				resetAddState();
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("addedDeviceList", addedResult);
				bundle.putInt("cameraLayoutIndex", cameraLayoutIndex);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result from the manual-add screen. A "toLive" result is passed on without that flag; a
		// LOGOUT value of 1003 is passed on unchanged. Both finish this activity.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.getBoolean("toLive")) {
						bundle.remove("toLive");
						data.putExtras(bundle);

						setResult(RESULT_OK, data);
						finish();
					} else {
						// if logout, go back to login too
						if (bundle.getInt("LOGOUT", 0) == 1003) {
							setResult(RESULT_OK, data);
							finish();
						}
					}

					// The values are copied even when finish has just been called, so they reflect
					// the last result from the manual screen.
					addedResult = bundle.getInt("addedDeviceList", 0);
					cameraLayoutIndex = bundle.getInt("cameraLayoutIndex", -1);
				}
			}
		}
	}

	public boolean isRtlLayout() {
		return getApplicationContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig != null) {
			super.onConfigurationChanged(newConfig);
		}

		int width = getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();

		// The badge sits 40dp left of the horizontal centre and 7dp from the top. For example, a
		// width of 1080 px at density 3 gives left 420 and top 21.
		int left = width / 2 - (int) (40f * getResources().getDisplayMetrics().density);
		int top = (int) (7f * getResources().getDisplayMetrics().density);

		if (isRtlLayout()) {
			// 1 is used for right-to-left layouts and 2 otherwise.
			badgeView.setBadgePosition(1);
		} else {
			badgeView.setBadgePosition(2);
		}
		badgeView.setBadgeMargin(left, top);

		adjustButtonLayout();

		boolean isPortrait = !TelveliaUtil.isLandscape(this);

		passwordDialog.setPortrait(isPortrait);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Detaching the handler stops portal replies from reaching views while the activity is in
		// the background.
		portalWrapper.setHandler(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops discovery and any add probes still running. List entries that are neither
		// AddCameraTask nor AddServerTask are skipped.
		refreshTask.cancel(true);
		for (int i = 0; i < runningTasks.size(); ++i) {
			AsyncTask task = null;
			Object item = runningTasks.get(i);
			if (item instanceof AddCameraTask) {
				task = (AddCameraTask) item;
			} else if (item instanceof AddServerTask) {
				task = (AddServerTask) item;
			} else {
				continue;
			}
			task.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		portalWrapper.setHandler(messageHandler);
	}
	
	/**
	 * Lets the password dialog fail an item with the standard connection-failure text.
	 */
	public void markConnectFailed(RefreshListViewAdapter.DRMItem item) {
		markItemFailed(item, getString(R.string.Failed_to_connect_to_device));
	}

	/*
	 * set the root password of the camera
	 */
	public void setCameraPassword(RefreshListViewAdapter.DRMItem item, String password) {
		// Posts the new password to setparam.cgi as root. The result goes to
		// handleUpdatePasswordResult, which continues with cloud or pcode setup.
		new SetCameraTask("root", password, (errcode, cgiResult) -> onSetPasswordResult(item, errcode, cgiResult))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new String[]{"http://" + item.ip + ":" + item.port + "/cgi-bin/admin/setparam.cgi",
				"security_user_i0_pass=" + password});
	}

	/*
	 * start adding a camera to the portal
	 */
	public void startCloudSetup(RefreshListViewAdapter.DRMItem item, String password) {
		// The cloud type switches the cloud service on, and the pcode types fetch a pcode with a
		// 60-second timeout. Any other type shows a connection failure on the dialog row.
		if (item.type == Config.DEVICE_TYPE_CLOUD) {
			AsyncTask task = new AddCameraTask("root", password, item, new EnableCloudCallback());
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://" + item.ip + ":" + item.port + "/cloud/switch_cloud_service.cgi?on"});
		} else if (item.type == Config.DEVICE_TYPE_PCODE || item.type == Config.DEVICE_TYPE_PCODE_ALT) {
			String baseUrl = "http://" + item.ip + ":" + item.port;

			AsyncTask task = null;
			task =  new AddCameraTask("root", password, 60000, new GetPCodeCallback(baseUrl, "root", password, item));

			if ("iviewer2".toLowerCase().contains("vigilance")) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{baseUrl + Config.CLOUD_CGI_PATH_VIGILANCE});
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{baseUrl + Config.CLOUD_CGI_PATH});
			}
		} else {
			passwordDialog.updateItemResult(item, R.string.Failed_to_connect_to_device);
		}
	}


	/**
	 * Rows for devices being added. Status picks spinner, check or error icon, and tapping the
	 * error icon toggles errorExpanded to show or hide the message.
	 */
	private class AddedDeviceAdapter extends BaseAdapter {
		public ArrayList<DRMItem> items = new ArrayList<DRMItem>();

		/*
		 * @return true if found
		 */
		public boolean updateItemId(String oldId, String id) {
			for (DRMItem item : items) {
				if (item.pcode.equals(oldId)) {
					item.pcode = id;

					return true;
				}
			}

			return false;
		}
		
		
		public int countSucceeded() {//count the camera successfully added.
			int count = 0;

			for (DRMItem item : items) {
				if (item.status == 1) {
					count++;
				}
			}

			return count;
		}
		
		/**
		 * -1 clears the error text, 2 sets a generic server-failure text, and other values leave
		 * the text unchanged.
		 */
		public void setAllStatus(int status) {
			for (int i = 0; i < getCount(); ++i) {
				DRMItem item = (DRMItem) getItem(i);

				item.status = status;

				if (status == -1) {
					item.errorMessage = "";
				} else if (status == 2) {
					item.errorMessage = getString(R.string.Failed_to_connect_to_server_);
				}
			}
		}

		/**
		 * Updates only the first row with that pcode. It returns whether a row matched, so callers
		 * can try another ID.
		 */
		public boolean setStatusById(String id, int status, String error) {
			for (int i = 0; i < getCount(); ++i) {
				DRMItem item = (DRMItem) getItem(i);

				if (item.pcode.equals(id)) {
					item.status = status;
					item.errorMessage = error;

					return true;
				}
			}

			return false;
		}

		public void setStatusByIp(String ip, int status, String error) {
			for (int i = 0; i < getCount(); ++i) {
				DRMItem item = (DRMItem) getItem(i);

				if (item.ip.equals(ip)) {
					item.status = status;
					item.errorMessage = error;

					break;
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.toArray()[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			View vi = view;
			LayoutInflater inflater = getLayoutInflater();

			if (view == null) {
				vi = inflater.inflate(R.layout.camera_list_item, null);
			}

			TextView nameText = (TextView) vi.findViewById(R.id.textView);
			TextView modelText = (TextView) vi.findViewById(R.id.modelView);
			ImageView iconImage = (ImageView) vi.findViewById(R.id.imageView);
			ProgressBar bar = (ProgressBar) vi.findViewById(R.id.progress);
			CheckBox cb = (CheckBox) vi.findViewById(androidx.appcompat.R.id.checkbox);
			cb.setVisibility(View.GONE);

			ImageView statu = (ImageView) vi.findViewById(R.id.status);
			ProgressBar sbar = (ProgressBar) vi.findViewById(R.id.progressBar);

			TextView errorMessage = (TextView) vi.findViewById(R.id.error_text);

			vi.setBackgroundResource(R.color.listview_item_background);

			// The click listener is attached on every bind and reads the position from this tag,
			// so a recycled row acts on its current item.
			statu.setTag(i);

			// error handler
			statu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();

					DRMItem item = (DRMItem) AddedDeviceAdapter.this.getItem(position);

					if (item.status == 2) {
						RelativeLayout contentLayout = (RelativeLayout) v.getParent().getParent();
						TextView message = (TextView) contentLayout.findViewById(R.id.error_text);

						if(item.errorExpanded == false) {
							message.setText(item.errorMessage);
							message.setVisibility(View.VISIBLE);
							item.errorExpanded = true;
						} else {
							message.setText("");
							message.setVisibility(View.GONE);
							item.errorExpanded = false;
						}

						addedAdapter.notifyDataSetChanged();
					}
				}
			});


			DRMItem item = (DRMItem) this.getItem(i);

			// Expansion is stored on the item, so a recycled row shows the right error state.
			if(item.errorExpanded == true) {
				errorMessage.setVisibility(View.VISIBLE);
				errorMessage.setText(item.errorMessage);
			} else {
				errorMessage.setVisibility(View.GONE);
				errorMessage.setText("");
			}

			nameText.setText(item.ip);
			modelText.setText(item.model);

			iconImage.setScaleType(ScaleType.CENTER);

			if (TelveliaUtil.isSupportedModel(item.model)) {
				iconImage.setImageResource(R.drawable.icon_list_server);
				iconImage.setTag("");
			} else {
				int rsrcId = 0;

				// In portal mode, a row still in progress shows the same kind-based icon as the
				// discovery list.
				if(isPortalMode && item.status == 0) {
					if (item.kind == 1) {
						rsrcId = R.drawable.icon_list_camera_setpwd;
					} else {
						rsrcId = R.drawable.icon_list_camera_authorize;
					}
				} else {
					rsrcId = R.drawable.icon_list_camera;
				}

				iconImage.setImageResource(rsrcId);
			}

			switch (item.status) {
				case 0:
					sbar.setVisibility(View.VISIBLE);
					statu.setVisibility(View.GONE);
					break;
				case 1:
					sbar.setVisibility(View.GONE);
					statu.setVisibility(View.VISIBLE);
					statu.setImageResource(R.drawable.icon_list_success_check);
					break;
				case 2:
					sbar.setVisibility(View.GONE);
					statu.setVisibility(View.VISIBLE);
					statu.setImageResource(R.drawable.icon_list_error);
					vi.setBackgroundResource(R.color.listview_item_error);
					break;
				default:
					break;
			}

			return vi;
		}
	}

	/**
	 * Loads a row's camera snapshot. A reply is ignored when the ImageView's tag no longer equals
	 * this URL, which means the row now shows another device.
	 */
	public class MyBitmapAjaxCallback extends BitmapAjaxCallback {
		private String url = null;
		private ProgressBar progressBar = null;

		public MyBitmapAjaxCallback(String url, ProgressBar progressBar) {
			this.url = url;
			this.progressBar = progressBar;
		}

		@Override
		public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			if (((String) iv.getTag()).equalsIgnoreCase(this.url)) { // for multi callbacks issue
				if (status.getCode() == 200) {
					iv.setScaleType(ScaleType.FIT_XY);
					iv.setImageBitmap(bm);
				} else if (status.getCode() == 404) {
					AQuery aq = new AQuery(iv);

					String urls[] = this.url.split("viewer");

					if (urls.length < 2) {
						iv.setImageResource(R.drawable.icon_list_camera);
						return;
					}
					urls[0] = urls[0] + "video.jpg";

					iv.setTag(urls[0]);
					aq.id(iv).progress(progressBar).image(urls[0], false, false, 0, 0, new MyBitmapAjaxCallback(urls[0], progressBar));
				} else {
					iv.setImageResource(R.drawable.icon_list_camera);
				}
			}
		}
	}

	/*
	 * return selected devices when passing checking password
	 */
	public ArrayList<RefreshListViewAdapter.DRMItem> getSelectedItems() {
		// Returns copies, so the dialog's positions match failedItems at the time of the call.
		// Those positions are what addSingleWithCredentials receives.
		if (isPortalMode) {//portal mode
			return new ArrayList<DRMItem>(addedAdapter.items);
		} else {//normal mode
			return new ArrayList<DRMItem>(failedItems);
		}
	}
	
	/**
	 * The credentials are kept and used by every later local add, not only this retry.
	 */
	public void addSingleWithCredentials(String ui_user, String ui_password, int index) {
		userName = ui_user;
		password = ui_password;
		addSingleDevice(index);
		setAddingState(true);
	}
	
	public void addAllWithCredentials(String ui_user, String ui_password) {
		userName = ui_user;
		password = ui_password;
		// retry every item that needed credentials
		pendingItems.clear();
		pendingItems.addAll(failedItems);
		failCount = 0;
		failedItems.clear();

		addNextBatch(true);
		setAddingState(true);
	}
	
	/**
	 * Portal mode swaps the discovery list for the added-rows list and status bar; ending does not
	 * undo that swap, which resetAddState does. Local mode locks the list, shows the progress
	 * animation and rebinds rows so their checkboxes disable.
	 */
	public void setAddingState(boolean adding) {
		if (adding) {
			if(isPortalMode) {
				addedList.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);

				addAllButton.setEnabled(false);

				manualButton.setClickable(false);

				limitText.setVisibility(View.GONE);
				modeGroup.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
				statusText.setText(R.string.Adding_device);
				retryButton.setVisibility(View.GONE);
			} else {

				addButton.setEnabled(false);
				addAllButton.setEnabled(false);
				refreshListView.setLock(true);
				progressLayout.setVisibility(View.VISIBLE);

				((AnimationDrawable) animationView.getDrawable()).start();
				listAdapter.notifyDataSetChanged();
			}
		} else {
			addButton.setEnabled(true);
			addAllButton.setEnabled(true);
			manualButton.setClickable(true);
			refreshListView.setLock(false);
			progressLayout.setVisibility(View.GONE);

			((AnimationDrawable) animationView.getDrawable()).stop();
		}
	}
	
	/**
	 * "toLive" tells the calling screen to go to live view. The extras also carry addedResult and
	 * cameraLayoutIndex.
	 */
	public void finishWithResult() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("toLive", true);
		bundle.putInt("addedDeviceList", addedResult);
		bundle.putInt("cameraLayoutIndex", cameraLayoutIndex);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
