/*
 * Backs a device search screen through data binding. Typing in the search box rebuilds the result
 * list from the device list by a case-insensitive name match, and the Server and Camera tabs copy
 * matching entries into a second, filtered list. The result list, the filtered list, the
 * recent-item lists and the navigation history all live in the DeviceSearchModel. A list or grid
 * click returns a result to the calling activity and finishes it. List clicks also store the
 * chosen ID at the front of a recent list of at most six, kept in shared preferences and shown in
 * the grid.
 */
package telvelia.ivewer.app.devicelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.view.AdvanceEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telvelia.ezconnect.app.databinding.DeviceSearchActivityBinding;
import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.DeviceInfoList;
import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;

public class DeviceSearchViewModel extends BaseObservable {

	/**
	 * The activity supplies preferences, strings and system services, and receives the result set
	 * on each item click.
	 */
	private Activity activity;

	DeviceSearchActivityBinding binding;
	/**
	 * Holds the search results, the tab-filtered results, the navigation history and the two
	 * parallel recent lists that the bindable getters expose.
	 */
	private DeviceSearchModel model;

	/**
	 * Each visibility field below is read by its bindable getter and changed only through a setter
	 * that notifies the binding.
	 */
	private int hintVisibility = View.GONE;
	private int gridVisibility = View.VISIBLE;
	private int gridHintVisibility = View.GONE;
	private int clearVisibility = View.GONE;
	private int emptyVisibility = View.GONE;
	private int panelVisibility = View.GONE;
	private int listFooterVisibility = View.GONE;
	private int rootVisibility = View.VISIBLE;
	private int selectedVisibility = View.GONE;
	private int noMatchVisibility = View.GONE;
	private String searchText;
	private String title;

	private boolean hasServerDevices = false;
	private boolean hasCameraDevices = false;

	/**
	 * Set and started inside the posted runnable in bindViewModelAnimation, so it stays null until
	 * that runnable runs.
	 */
	ObjectAnimator animator;
	/**
	 * Created in bindListAdapter; until then every notifyDataSetChanged call below is skipped by
	 * its null check.
	 */
	private DeviceSearchAdapter listAdapter;

	private DeviceInfoList deviceList = null;
	/**
	 * Starts on the All tab, so filterDevices does no type filtering until another tab is checked.
	 */
	public ObservableInt checkedId = new ObservableInt(R.id.btn_all);
	public ObservableBoolean resetPending = new ObservableBoolean(false);
	/**
	 * Never assigned in this class, so getLayoutInfoList reloads the layout list on each call
	 * while it is null.
	 */
	private LayoutInfoList layoutCache = null;

	public DeviceSearchViewModel(Activity activity, DeviceInfoList deviceList, DeviceSearchActivityBinding binding) {
		this.activity = activity;
		this.deviceList = deviceList;
		this.binding = binding;

		model = new DeviceSearchModel();
		// Fills the recent lists and the title before any binding adapter reads them.
		this.loadRecentItems();
	}

	@BindingAdapter("searchTextChange")
	public static void bindSearchTextChange(AdvanceEditText editText, DeviceSearchViewModel viewModel) {
		viewModel.bindSearchInput(editText);
	}

	private void bindGridAdapter(GridView view) {
		view.setAdapter(new GridViewAdapter(activity, deviceList, this));
	}

	@BindingAdapter("gridItems")
	public static void bindGridItems(GridView view, DeviceSearchViewModel viewModel) {
		viewModel.bindGridAdapter(view);
	}

	private void setGridItemClick(GridView view) {
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the DeviceInfo stored as the image view's tag and the layout index stored
				// as the text view's tag.
				ImageView imageView = view.findViewById(R.id.image);
				DeviceInfo deviceInfo = (DeviceInfo) imageView.getTag();
				TextView textView = view.findViewById(R.id.text);
				int layoutIndex = (int) textView.getTag();

				Intent data = new Intent();
				data.putExtra("DeviceInfo", deviceInfo);
				data.putExtra("LayoutIndex", layoutIndex);
				// Returns the device and layout index under the extras DeviceInfo and LayoutIndex,
				// then closes the search screen.
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
	}

	@BindingAdapter("setGridViewOnItemClick")
	public static void bindGridItemClick(GridView view, DeviceSearchViewModel viewModel) {
		viewModel.setGridItemClick(view);
	}

	@BindingAdapter("listItems")
	public static void bindListItems(ListView view, DeviceSearchViewModel viewModel) {
		viewModel.bindListAdapter(view);
	}

	@BindingAdapter("checkChange")
	public static void bindCheckChange(RadioGroup view, DeviceSearchViewModel viewModel) {
		view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Filters first, then stores the tab, so later filterDevices calls reapply this
				// tab.
				viewModel.filterByType(checkedId);
				viewModel.checkedId.set(checkedId);
			}
		});
	}

	@BindingAdapter("setOnItemClick")
	public static void bindListItemClick(ListView view, DeviceSearchViewModel viewModel) {
		viewModel.setListItemClick(view);
	}

	@BindingAdapter({"bind:viewModel", "bind:animation"})
	public static void bindViewModelAnimation(View view, DeviceSearchViewModel dataSource, boolean needAnimation) {
		// A false animation flag leaves the count text and the panel as they are.
		if (!needAnimation)
			return;
		// Slides the count text up by twice its height over 500 ms, then hides the panel, whether
		// the animation ends or is cancelled.
		view.post(() -> {
			// Posting runs this after layout, so getHeight is measured; a height of 40 px gives an
			// end offset of -80.
			dataSource.animator = ObjectAnimator.ofFloat(dataSource.binding.countText,
					"translationY", 0, -(dataSource.binding.countText.getHeight() * 2));
			dataSource.animator.setDuration(500);
			dataSource.animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					dataSource.setPanelVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					dataSource.setPanelVisibility(View.INVISIBLE);
				}
			});
			dataSource.animator.start();
		});
	}

	/**
	 * Scans the layouts of each non-favorite device in list order and returns the index of the
	 * first layout with this camera ID within its own device's layout list, or -1 if none matches.
	 */
	private int findLayoutIndex(String cameraID) {
		for (int i = 0; i < deviceList.datalist.size(); i++) {
			DeviceInfo deviceInfo = deviceList.datalist.get(i);

			if (deviceInfo.UID.equals(Config.favoriteGroupName)) continue;

			LayoutInfoList layoutInfoList = getLayoutInfoList(activity, deviceInfo.UID);
			for (int index = 0; index < layoutInfoList.getDataList().size(); index++) {
				LayoutInfo layoutInfo = layoutInfoList.getDataList().get(index);

				if (layoutInfo != null && layoutInfo.CameraID.equals(cameraID)) {
					return index;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the cached list when one is set, ignoring deviceUID; otherwise reloads that device's
	 * layouts.
	 */
	public LayoutInfoList getLayoutInfoList(Context context, String deviceUID) {
		LayoutInfoList layoutList;
		if (layoutCache != null) {
			layoutList = layoutCache;
		} else {
			layoutList = iViewerLayoutEditor.reloadLayoutList(context, deviceUID);
		}
		return layoutList;
	}

	@Bindable
	public int showCreate() {
		return rootVisibility;
	}

	@Bindable
	public int searching() {
		return gridVisibility;
	}

	@Bindable
	public int noMatch() {
		return noMatchVisibility;
	}

	@Bindable
	public int showTypeGroup() {
		return selectedVisibility;
	}

	@Bindable
	public int showEmptyHint() {
		return gridHintVisibility;
	}

	public ObservableArrayList<Object> getSearchResults() {
		return model.getDevices();
	}

	@Bindable
	public String getKeyword() {
		return searchText;
	}

	/**
	 * IDs of recently chosen items, newest first; position i matches position i of
	 * getRecentLayoutIndexes.
	 */
	@Bindable
	public ArrayList<String> getRecentIds() {
		return model.getBreadcrumbNames();
	}

	/**
	 * Layout indexes kept as strings, with -1 for entries chosen as a device rather than as a
	 * layout.
	 */
	@Bindable
	public ArrayList<String> getRecentLayoutIndexes() {
		return model.getBreadcrumbs();
	}

	@Bindable
	public Stack<ObservableArrayList<Object>> getHistory() {
		return model.getHistory();
	}

	@Bindable
	public boolean enableTypeCloud() {
		return hasCameraDevices;
	}

	@Bindable
	public boolean enableTypeLan() {
		return hasServerDevices;
	}

	@Bindable
	public int showSearchDeviceHint() {
		return panelVisibility;
	}

	@Bindable
	public String btnViewTitle() {
		return title;
	}

	/**
	 * Returns true when a history level was popped, so the caller consumes the back press, and
	 * false when the history is empty.
	 */
	public boolean navigateBack() {
		Stack<ObservableArrayList<Object>> history = model.getHistory();
		if (!history.isEmpty()) {
			history.pop(); // discard current level
			if (history.isEmpty()) {
				setTitle(activity.getString(R.string.Device_list));
				setRootVisibility(View.VISIBLE);
			} else {
				// The level below becomes the shown list again.
				model.setFilteredDevices(history.peek());

				// the last entry of the restored level gives the title
				Object data = model.getFilteredDevices().get(model.getFilteredDevices().size() - 1);
				if (data instanceof DeviceInfo) {
					DeviceInfo deviceInfo = (DeviceInfo) data;
					setTitle(deviceInfo.Name);
					model.getFilteredDevices().remove(deviceInfo);
				}
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			return true;
		}
		return false;
	}

	/**
	 * The stored values are ArrayList.toString output, as written by setListItemClick, for example
	 * "[A1, B2]".
	 */
	protected void loadRecentItems() {
		// at most 6 ids
		String idStr = SharedPreferencesUtils.getString(activity,
				Config.recentSearchedDeviceKey, "DEVICE_ID", "");

		String indexStr = SharedPreferencesUtils.getString(activity,
				Config.recentSearchedDeviceKey, "LAYOUT_INDEX", "");

		if (!idStr.isEmpty()) {
			// Strips the brackets and splits on ", ", so "[A1, B2]" becomes ["A1", "B2"].
			ArrayList<String> ids = new ArrayList<>(Arrays.asList(idStr.substring(1, idStr.length() - 1).split(", ")));
			model.setBreadcrumbNames(ids);
		} else {
			model.setBreadcrumbNames(new ArrayList<String>());
		}

		if (!indexStr.isEmpty()) {
			ArrayList<String> indexes = new ArrayList<>(Arrays.asList(indexStr.substring(1, indexStr.length() - 1).split(", ")));
			model.setBreadcrumbs(indexes);
		} else {
			model.setBreadcrumbs(new ArrayList<String>());
		}

		// The screen always starts on the device-list title.
		setTitle(activity.getString(R.string.Device_list));
	}

	public void onClickClear(View view) {
		setSearchText("");
		setHintVisibility(View.GONE);
		// Sets the reset flag for whatever observes resetPending.
		this.resetPending.set(true);
	}

	public void bindSearchInput(final AdvanceEditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence input, int start, int before, int count) {
				// Rebuilds the results on every keystroke and redraws the list before the
				// visibilities are updated.
				filterDevices(input.toString());
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}

				// searchText is only updated for non-empty input; clearing the box leaves the last
				// keyword stored.
				if (input.length() > 0) {
					searchText = input.toString();
					// With input, either the result list or the no-match view shows; with empty
					// input both are hidden.
					if (model.getDevices().isEmpty()) {
						setEmptyVisibility(View.GONE);
						setNoMatchVisibility(View.VISIBLE);
					} else {
						setEmptyVisibility(View.VISIBLE);
						setNoMatchVisibility(View.GONE);
					}
				} else {
					setEmptyVisibility(View.GONE);
					setNoMatchVisibility(View.GONE);
				}
				// Recomputes which type tabs can be used from the new results.
				updateFlags();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box has text.
				setClearVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Search action is consumed; other editor actions fall through to default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					setTitle(activity.getString(R.string.Device_list));

					// Moving focus off the edit text triggers the focus listener below, which
					// shows the hint.
					binding.filterLayout.requestFocus();
					return true;
				}
				return false;
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setHintVisibility(hasFocus ? View.GONE : View.VISIBLE);
			}
		});

		// The back key does the same as a search action, except that the title stays as it is.
		editText.setBackKeyListener(new AdvanceEditText.OnBackKeyListener() {
			@Override
			public void onBackKeyPressed() {
				setHintVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				binding.filterLayout.requestFocus();
			}
		});
	}

	/**
	 * Literal, case-insensitive substring match on device names, skipping the Favorites and
	 * Cameras groups; "cam" matches "Lobby CAM 2", and empty input matches every remaining device.
	 */
	protected void filterDevices(String input) {
		// Results are rebuilt from scratch, so earlier matches never remain.
		model.getDevices().clear();

		for (int i = 0; i < deviceList.datalist.size(); i++) {
			DeviceInfo deviceInfo = deviceList.datalist.get(i);

			// skip Favorites
			if (deviceInfo.UID.equals(Config.favoriteGroupName)) continue;

			// Pattern.quote makes characters such as "." or "(" in the input match themselves.
			Pattern pattern = Pattern.compile(Pattern.quote(input), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(deviceInfo.Name);
			boolean isMatch = matcher.find();

			if (!deviceInfo.UID.equals(Config.camerasGroupName) && isMatch) {
				model.getDevices().add(deviceInfo);
			}
		}

		// When a Server or Camera tab is checked, the new results are copied into the filtered
		// list for that tab.
		if (checkedId.get() != R.id.btn_all) {
			filterByType(checkedId.get());
		}
	}

	public void setHintVisibility(int visibility) {
		this.hintVisibility = visibility;
		notifyPropertyChanged(2);
	}

	public void setEmptyVisibility(int visibility) {
		this.emptyVisibility = visibility;
		notifyPropertyChanged(15);
	}

	public void setClearVisibility(int visibility) {
		this.clearVisibility = visibility;
		notifyPropertyChanged(27);
	}

	public void setRootVisibility(int visibility) {
		this.rootVisibility = visibility;
		notifyPropertyChanged(31);
	}

	/**
	 * Must run before search or tab changes for them to redraw the list, since they only notify
	 * this adapter once it exists.
	 */
	protected void bindListAdapter(ListView view) {
		listAdapter = new DeviceSearchAdapter(activity, deviceList, binding, this);
		view.setAdapter(listAdapter);
	}

	public void onClickCancel(View view) {
		activity.finish();
	}

	public void setNoMatchVisibility(int visibility) {
		this.noMatchVisibility = visibility;
		notifyPropertyChanged(45);
	}

	/**
	 * A click on a list row records the item in the recent lists and returns RESULT_OK with
	 * ItemClicked.
	 */
	public void setListItemClick(ListView view) {
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> ids = model.getBreadcrumbNames();
				ArrayList<String> indexes = model.getBreadcrumbs();

				String uid = null;
				Object data = view.findViewById(R.id.icon).getTag(); // DeviceInfo or LayoutInfo
				int layoutIndex = -1;
				DeviceInfo device = null;

				// A device row records its UID with index -1; a layout row records its camera ID,
				// the device named by its GroupName, and its layout index.
				if (data instanceof DeviceInfo) {
					device = (DeviceInfo) data;
					uid = device.UID;
				} else {
					LayoutInfo layoutInfo = (LayoutInfo) data;
					uid = layoutInfo.CameraID;
					device = deviceList.findDevice(layoutInfo.GroupName);
					layoutIndex = findLayoutIndex(layoutInfo.CameraID);
				}

				// An ID already in the list is removed from both lists at the same position, so
				// re-adding moves it to the front: clicking C in [A, B, C] gives [C, A, B].
				if (ids.contains(uid)) {
					for (int i = 0; i < ids.size(); i++) {
						if (ids.get(i).equals(uid)) {
							ids.remove(i);
							indexes.remove(i);
							break;
						}
					}
				} else if (ids.size() >= 6) {
					// A seventh new ID pushes out the oldest entry from both lists: [A..F] plus G
					// gives [G, A, B, C, D, E].
					ids.remove(ids.size() - 1);
					indexes.remove(indexes.size() - 1);
				}

				// always add ID to the start of array
				ids.add(0, uid);
				// Both lists grow at position 0 together, which keeps each ID at the same position
				// as its layout index.
				indexes.add(0, String.valueOf(layoutIndex));

				// Saved in toString form so that loadRecentItems can parse it on the next start.
				SharedPreferencesUtils.putString(activity,
						Config.recentSearchedDeviceKey, "DEVICE_ID", ids.toString());
				SharedPreferencesUtils.putString(activity,
						Config.recentSearchedDeviceKey, "LAYOUT_INDEX", indexes.toString());

				// Hands the chosen device to DeviceListAdapter2 through a static setter.
				DeviceListAdapter2.setSelectedDevice(device);

				Intent data1 = new Intent();
				data1.putExtra("ItemClicked", true);
				activity.setResult(Activity.RESULT_OK, data1);
				activity.finish();
			}
		});
	}

	/**
	 * Device types TYPE_SERVER and TYPE_CLOUD_SERVER, and layout types 0 and 2, count as
	 * servers. TYPE_CAMERA_GROUP and TYPE_CLOUD_CAMERAS, and layout types 1 and 3, count as
	 * cameras. The All tab leaves the filtered list empty.
	 */
	protected void filterByType(int checkedId) {
		// Every tab starts from an empty filtered list, which is why the All tab leaves it empty.
		model.getFilteredDevices().clear();

		// Reads the current search results, not the full device list, so the tabs narrow the name
		// search.
		if (checkedId == R.id.btn_server) {
			for (Object data : model.getDevices()) {
				if (data instanceof DeviceInfo) {
					DeviceInfo deviceInfo = (DeviceInfo) data;
					if (deviceInfo.Type == Config.TYPE_SERVER || deviceInfo.Type == Config.TYPE_CLOUD_SERVER) {
						model.getFilteredDevices().add(deviceInfo);
					}
				}
				if (data instanceof LayoutInfo) {
					LayoutInfo layoutInfo = (LayoutInfo) data;
					if (layoutInfo.LayoutType == Config.LAYOUT_STATION || layoutInfo.LayoutType == Config.LAYOUT_MVAAS) {
						model.getFilteredDevices().add(layoutInfo);
					}
				}
			}
		} else if (checkedId == R.id.btn_camera) {
			for (Object data : model.getDevices()) {
				if (data instanceof DeviceInfo) {
					DeviceInfo deviceInfo = (DeviceInfo) data;
					if (deviceInfo.Type == Config.TYPE_CAMERA_GROUP || deviceInfo.Type == Config.TYPE_CLOUD_CAMERAS) {
						model.getFilteredDevices().add(deviceInfo);
					}
				}
				if (data instanceof LayoutInfo) {
					LayoutInfo layoutInfo = (LayoutInfo) data;
					if (layoutInfo.LayoutType == Config.LAYOUT_CAMERA || layoutInfo.LayoutType == Config.LAYOUT_P2P) {
						model.getFilteredDevices().add(layoutInfo);
					}
				}
			}
		}

		// Redraws the list after the filtered list changes.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Bindable
	public int showList() {
		return hintVisibility;
	}

	public void setSearchText(String text) {
		this.searchText = text;
		notifyPropertyChanged(54);
	}

	@Bindable
	public int showResultList() {
		return emptyVisibility;
	}

	public void setHasCameraDevices(boolean hasCameraDevices) {
		this.hasCameraDevices = hasCameraDevices;
		notifyPropertyChanged(60);
	}

	/**
	 * Holds the tab-filtered entries that filterByType fills.
	 */
	public ObservableArrayList<Object> getSelectedDevices() {
		return model.getFilteredDevices();
	}

	public void setHasServerDevices(boolean hasServerDevices) {
		this.hasServerDevices = hasServerDevices;
		notifyPropertyChanged(61);
	}

	@Bindable
	public int showDoResetFooter() {
		return listFooterVisibility;
	}

	public void setPanelVisibility(int visibility) {
		this.panelVisibility = visibility;
		notifyPropertyChanged(63);
	}

	@Bindable
	public int showClear() {
		return clearVisibility;
	}

	public void setTitle(String title) {
		this.title = title;
		notifyPropertyChanged(64);
	}

	/**
	 * Scans the search results, not the filtered list, so a tab stays enabled while the search has
	 * any entry of its kind.
	 */
	protected void updateFlags() {
		boolean hasServer = false;
		boolean hasCamera = false;

		for (Object data : model.getDevices()) {
			if (data instanceof DeviceInfo) {
				DeviceInfo deviceInfo = (DeviceInfo) data;
				int type = deviceInfo.Type;
				if (type == Config.TYPE_SERVER) {
					hasServer = true;
				} else if (type == Config.TYPE_CLOUD_SERVER) {
					hasServer = true;
				} else if (type == Config.TYPE_CAMERA_GROUP) {
					hasCamera = true;
				} else if (type == Config.TYPE_CLOUD_CAMERAS) {
					hasCamera = true;
				}
			}

			if (data instanceof LayoutInfo) {
				LayoutInfo layoutInfo = (LayoutInfo) data;
				int type = layoutInfo.LayoutType;
				if (type == Config.LAYOUT_CAMERA) {
					hasCamera = true;
				} else if (type == Config.LAYOUT_P2P) {
					hasCamera = true;
				} else if (type == Config.LAYOUT_STATION) {
					hasServer = true;
				} else if (type == Config.LAYOUT_MVAAS) {
					hasServer = true;
				}
			}
		}

		// Both flags are set on every call, so a kind missing from the results disables its tab.
		setHasServerDevices(hasServer);
		setHasCameraDevices(hasCamera);
	}
}
