/*
 * Shows the users this account has shared devices with, and lets the user open a user's details,
 * add a new share, or swipe a row to revoke all of one user's shares. onResume attaches
 * portalHandler to the shared portal and, while needsReload is set, calls queryShareList. The
 * result arrives as message 10, which stores and sorts the list and then posts a delayed uiHandler
 * message to show the empty state, the list or an error. A single overlay (messageLayout) serves
 * as the delete confirmation, the retry prompt and the failure notice, and the tag on its first
 * button tells onClick which one is showing. A child activity that returns RESULT_OK sets
 * needsReload, so the next onResume fetches the list again.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.SwipeListViewTouchListener;

import java.util.ArrayList;
import java.util.Collections;

import telvelia.iviewer2.app.R;

public class ShareDevicesMain extends Activity implements View.OnClickListener {
	private LinearLayout loadingView;
	private TextView shareLabel;
	private Button sharedButton;
	private TextView descriptionText;
	private ImageView imageView;
	private ListView accountList;
	private ProgressBar progressBar = null;
	private RelativeLayout messageLayout;
	private TextView messageText;
	private TextView messageButtonFirst;
	private TextView messageButtonSecond;
	/**
	 * Starts at -1, so the first onConfigurationChanged always reruns adjustMargins; onCreate lays
	 * out the first orientation directly.
	 */
	private int orientation = -1;
	private IPortalWrapper portal;
	private Handler portalHandler;
	/**
	 * The adapter reads the sharedUsers field on each call, so when message 10 replaces that list
	 * the adapter picks up the new one on notifyDataSetChanged.
	 */
	private ShareAccountAdapter accountAdapter = new ShareAccountAdapter();
	private SwipeListViewTouchListener swipeListener = null;
	/**
	 * Index into sharedUsers that the delete button sets. The DELETE confirmation and the removal
	 * result (message 12) both read it, so it must not change between those two steps.
	 */
	private int selectedPosition = -1;
	private ArrayList<PortalWrapper.SharedUserInfo> sharedUsers = new ArrayList<PortalWrapper.SharedUserInfo>();
	/**
	 * Starts true so the first onResume loads the list. onActivityResult sets it again after
	 * RESULT_OK.
	 */
	private boolean needsReload = true;
	/**
	 * Delay in milliseconds before the UI leaves the loading state after a list result arrives.
	 */
	private int messageDelay = 1000;

	class ShareAccountAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sharedUsers.size();
		}
		@Override
		public Object getItem(int position) {
			return sharedUsers.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// The click listener is attached only when a row is inflated. It reads the position
			// from the button's tag at click time, so a recycled row deletes the user it currently
			// shows.
			if(v==null) {
				v=getLayoutInflater().inflate(R.layout.simple_swipe_item, null);
				final ImageView deleteButton = (ImageView)v.findViewById(R.id.delete_btn);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the swiped-open row before the confirmation overlay covers it.
						swipeListener.closeOpenItem();
						selectedPosition = (Integer)deleteButton.getTag();
						messageLayout.setVisibility(View.VISIBLE);
						messageText.setText(getString(R.string.The_account_will_be_deleted_permanently_Are_you_sure_you_want_to_delete));
						messageButtonFirst.setVisibility(View.VISIBLE);
						messageButtonFirst.setText(getString(R.string.DELETE));
						// Tag 10000 makes onClick treat the first button as confirming the delete.
						messageButtonFirst.setTag(10000);
						messageButtonSecond.setVisibility(View.VISIBLE);
						messageButtonSecond.setText(getString(R.string.CANCEL));
					}
				});
			}
			// recycled rows must point at their current position
			v.findViewById(R.id.delete_btn).setTag(position);

			TextView text = (TextView)v.findViewById(R.id.text);
			PortalWrapper.SharedUserInfo info = (PortalWrapper.SharedUserInfo)getItem(position);
			// Falls back to UserID when the nickname is empty.
			text.setText(info.NickName.isEmpty() ? info.UserID : info.NickName);

			return v;
		}
	}

	/**
	 * Runs UI changes posted from portalHandler: 0 shows the empty "not shared yet" state, 1 shows
	 * the list, and 3 shows an error whose text comes from the code in arg1.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				setLoading(false);
				break;
			case 1:
				loadingView.setVisibility(View.GONE);
				accountList.setVisibility(View.VISIBLE);
				shareLabel.setVisibility(View.VISIBLE);
				break;
			case 3: // view for failed api
				loadingView.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);
				messageText.setText(portal.getMessage(ShareDevicesMain.this, msg.arg1));
				messageButtonFirst.setVisibility(View.VISIBLE);
				messageButtonFirst.setText(getString(R.string.TRY_AGAIN));
				// Tag 10001 makes the first button retry the list query.
				messageButtonFirst.setTag(10001);
				messageButtonSecond.setVisibility(View.VISIBLE);
				messageButtonSecond.setText(getString(R.string.OK));
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		shareLabel = (TextView)findViewById(R.id.share);
		sharedButton = (Button)findViewById(R.id.btnShared);
		descriptionText = (TextView)findViewById(R.id.description);
		imageView = (ImageView)findViewById(R.id.img);
		accountList = (ListView)findViewById(R.id.account_list);
		accountList.setAdapter(accountAdapter);
		messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
		messageText = (TextView)findViewById(R.id.messageContext);
		messageButtonFirst = (TextView)findViewById(R.id.messageButton1);
		messageButtonSecond = (TextView)findViewById(R.id.messageButton2);
		messageButtonFirst.setOnClickListener(this);
		messageButtonSecond.setOnClickListener(this);

		shareLabel.setOnClickListener(this);
		sharedButton.setOnClickListener(this);

		// Starts in the loading state with the list hidden; only uiHandler message 1 makes the
		// list visible.
		setLoading(true);

		// add progress to center
		progressBar = new ProgressBar(this);
		// A 20 dp square, centred in main_view.
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams((int)TelveliaUtil.dpToPx(20, this), (int)TelveliaUtil.dpToPx(20, this));
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarParams);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		progressBar.setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.main_view)).addView(progressBar);

		swipeListener = new SwipeListViewTouchListener(accountList, new SwipeListViewTouchListener.SwipeCallback() {
			@Override
			public boolean isSwipeable(int position) {
				return true;
			}
			@Override
			public View getFrontView(int position, View convertView) {
				// Returns null when no row view is given.
				return convertView!=null ? convertView.findViewById(R.id.swipe_view) : convertView;
			}
			@Override
			public View getBackView(int position, View convertView) {
				return convertView.findViewById(R.id.delete_btn);
			}
			@Override
			public View getAccessoryView(int position, View convertView) {
				return null;
			}
		});
		accountList.setOnTouchListener(swipeListener);
		// Passes the tapped user's ID and nickname to the details screen with request code 1;
		// onActivityResult handles the result.
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShareDevicesMain.this, SharedDevicesAccountInfo.class);
				intent.putExtra("userID", sharedUsers.get(position).UserID);
				intent.putExtra("nickName", sharedUsers.get(position).NickName);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Handles results from the portal. onResume registers this handler and onPause clears it, so
	 * it is set only while the activity is resumed.
	 */
	private void createPortalHandler() {
		portalHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 10: // list of shared users
					// A non-zero arg1 or a missing list counts as a failure, and arg1 is forwarded
					// so message 3 can show the matching text.
					if(msg.arg1!=0 || msg.obj==null) {
						Message m = uiHandler.obtainMessage();
						m.what = 3; // view for failed api
						m.arg1 = msg.arg1;
						uiHandler.sendMessageDelayed(m, messageDelay);
					}
					else {
						sharedUsers = (ArrayList<PortalWrapper.SharedUserInfo>)msg.obj;
						// An empty result schedules the empty state; the break leaves the switch
						// without sorting or showing the list.
						if(sharedUsers.isEmpty()) {
							Message m = uiHandler.obtainMessage();
							m.what = 0;
							uiHandler.sendMessageDelayed(m, messageDelay);
							break;
						}

						Message m = uiHandler.obtainMessage();
						m.what = 1;
						uiHandler.sendMessageDelayed(m, messageDelay);
						// Sorting and the adapter refresh happen at once, while the list itself
						// becomes visible only after messageDelay.
						Collections.sort(sharedUsers);
						accountAdapter.notifyDataSetChanged();
					}
					break;
				case 12: // result of removing the shared devices of a user
					if(msg.arg1==0) {
						// Removes the entry that the confirmation was opened for, using
						// selectedPosition as set by the delete button.
						sharedUsers.remove(selectedPosition);
						accountAdapter.notifyDataSetChanged();
						// Removing the last user switches to the empty state.
						if(sharedUsers.isEmpty()) setLoading(false);
					}
					else {
						messageLayout.setVisibility(View.VISIBLE);
						messageText.setText(portal.getMessage(ShareDevicesMain.this, msg.arg1));
						messageButtonFirst.setVisibility(View.VISIBLE);
						messageButtonFirst.setText(getString(R.string.OK));
						// No case in onClick matches 10002, so this OK button only hides the
						// overlay.
						messageButtonFirst.setTag(10002);
						messageButtonSecond.setVisibility(View.GONE);
					}
					break;
				case 19:
					// Hands arg1 to TelveliaUtil.openLoginActivity.
					TelveliaUtil.openLoginActivity(ShareDevicesMain.this, msg.arg1);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Sets the top margins for the current orientation: 56, 24 and 68 dp for the image, text and
	 * button in portrait, and 8, 0 and 12 dp in landscape.
	 */
	private void adjustMargins() {
		if(!TelveliaUtil.isLandscape(this)) {
			LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
			imageViewLayoutParams.topMargin = (int)TelveliaUtil.dpToPx(56, this);
			imageView.setLayoutParams(imageViewLayoutParams);

			LinearLayout.LayoutParams descriptionTextLayoutParams = (LinearLayout.LayoutParams)descriptionText.getLayoutParams();
			descriptionTextLayoutParams.topMargin = (int)TelveliaUtil.dpToPx(24, this);
			descriptionText.setLayoutParams(descriptionTextLayoutParams);

			LinearLayout.LayoutParams sharedButtonLayoutParams = (LinearLayout.LayoutParams)sharedButton.getLayoutParams();
			sharedButtonLayoutParams.topMargin = (int)TelveliaUtil.dpToPx(68, this);
			sharedButton.setLayoutParams(sharedButtonLayoutParams);
		}
		else {
			LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
			imageViewLayoutParams.topMargin = (int)TelveliaUtil.dpToPx(8, this);
			imageView.setLayoutParams(imageViewLayoutParams);

			LinearLayout.LayoutParams descriptionTextLayoutParams = (LinearLayout.LayoutParams)descriptionText.getLayoutParams();
			descriptionTextLayoutParams.topMargin = 0;
			descriptionText.setLayoutParams(descriptionTextLayoutParams);

			LinearLayout.LayoutParams sharedButtonLayoutParams = (LinearLayout.LayoutParams)sharedButton.getLayoutParams();
			sharedButtonLayoutParams.topMargin = (int)TelveliaUtil.dpToPx(12, this);
			sharedButton.setLayoutParams(sharedButtonLayoutParams);
		}
	}

	/**
	 * Both states keep loadingView visible and the list hidden. true shows the running loading
	 * animation, and false shows the empty-state text with the share buttons.
	 */
	private void setLoading(boolean isLoading) {
		if(isLoading) {
			imageView.setImageResource(R.drawable.sd_loading);
			((AnimationDrawable)imageView.getDrawable()).start();
			descriptionText.setText(getText(R.string.Loading));
			sharedButton.setVisibility(View.GONE);
			shareLabel.setVisibility(View.GONE);
		}
		else {
			// Stops the animation only if the current image is animated, because this can run when
			// the loading image has already been replaced.
			if(imageView.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable)imageView.getDrawable()).stop();
			}
			imageView.setImageResource(R.drawable.animation_share_loading_44);
			descriptionText.setText(getText(R.string.You_haven_t_shared_devices_to_anyone_yet));
			sharedButton.setVisibility(View.VISIBLE);
			shareLabel.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.VISIBLE);
		accountList.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both children, add account (request code 0) and account details (request code 1), end up
		// here. The reload itself runs in onResume, which follows this callback. Any other result
		// only shows the share button again.
		if(resultCode == RESULT_OK) {
			setLoading(true);
			needsReload = true;
		}
		else {
			sharedButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The first button's action depends on the tag that was set when the overlay was shown.
		if(view.equals(messageButtonFirst)) {
			if(messageButtonFirst.getTag() instanceof Integer) {
				int id = (Integer)messageButtonFirst.getTag();
				switch(id) {
				case 10000:
					// The bounds check skips the call if selectedPosition no longer fits the list.
					if(selectedPosition>=0 && selectedPosition<sharedUsers.size()) {
						ArrayList<String> deviceNames = new ArrayList<String>();
						PortalWrapper.SharedUserInfo userInfo = sharedUsers.get(selectedPosition);
						// Gathers the name (first) of each camera shared with this user and
						// revokes them all for that single user ID in one call; the outcome
						// arrives as message 12.
						for(Pair<String, Integer> p : userInfo.CameraInfo) {
							deviceNames.add(p.first);
						}
						portal.undoShareCamera(deviceNames.toArray(new String[0]), new String[] { userInfo.UserID });
					}
					break;
				// Retry after a failed list request: queryShareList is the same call onResume uses to
				// trigger a reload.
				case 10001:
					setLoading(true);
					portal.queryShareList();
					break;
				default:
					break;
				}
			}
		}
		else if(view.equals(messageButtonSecond)) {
			// only closes the message
		}
		else if(view.equals(shareLabel)
		|| view.equals(sharedButton)) {
			// Request code 0; a RESULT_OK here triggers a reload.
			Intent intent = new Intent();
			intent.setClass(this, ShareDevicesAddAccount.class);
			startActivityForResult(intent, 0);
			// Returns early so the overlay's visibility is left as it is.
			return;
		}
		else {
			return;
		}

		// Reached only from the two overlay buttons, so either button closes the overlay after its
		// action.
		messageLayout.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Lays the screen out again only when the orientation has actually changed.
		if(orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			adjustMargins();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_main_activity);
		portal = MVaaSAdapter.getInstance(this).getPortal();
		initViews();
		adjustMargins();
		// Creates the handler before onResume registers it with the portal.
		createPortalHandler();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The portal holds no handler while paused; onResume sets it again.
		portal.setHandler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		portal.setHandler(portalHandler);
		if(needsReload) {
			portal.queryShareList();
			// Cleared after the query so later resumes do not fetch again unless a child returns
			// RESULT_OK; the retry button queries directly.
			needsReload = false;
		}
	}
}
