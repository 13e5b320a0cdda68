/*
 * Builds one ViewPager page per DRMItem, where each page shows the item's ip and lets the user
 * type an ID and password. Both buttons on every page share one click listener, which reads the
 * text from that button's own page and passes it to the callback's apply or applyToAll.
 * setPrimaryItem keeps the current page's two edit fields so their borders can be reset when a
 * different page becomes current. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page, which is how a new margin reaches pages already on
 * screen.
 */
package telvelia.ivewer.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telvelia.app.CameraListActivity.RefreshListViewAdapter.DRMItem;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import telvelia.iviewer2.app.R;

public class EnterCameraInfoAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<DRMItem> items;
	private EnterCameraInfoCallback callback;
	private int margin;
	private Typeface typeface;
	private EnterCameraInfoClickListener clickListener;
	/**
	 * Index of the page last seen as primary; starting at -1 means the first setPrimaryItem call
	 * always records its page.
	 */
	private int position;
	/**
	 * The primary page's ID and password fields, held so their borders can be set back to normal
	 * when another page becomes primary.
	 */
	private EditText primaryIdEdit;
	private EditText primaryPasswordEdit;

	public EnterCameraInfoAdapter(Context context, ArrayList<DRMItem> items, int margin, EnterCameraInfoCallback callback) {
		this.context = context;
		this.items = items;
		this.margin = margin;
		this.callback = callback;
		this.position = -1;
		this.typeface = TelveliaUtil.getRobotoTypeface(context, false);
		this.clickListener = new EnterCameraInfoClickListener();
		// The listener reaches the callback through this back reference.
		this.clickListener.adapter = this;
	}

	public void setMargin(int margin) {
		this.margin = margin;
		// With POSITION_NONE from getItemPosition, this makes the pager recreate each page using
		// the new margin.
		notifyDataSetChanged();
	}

	public interface EnterCameraInfoCallback {
		public void applyToAll(String id, String password);

		public void apply(String id, String password);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The context must be an Activity, since the inflater is taken through that cast.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.enter_id_password, null);
		DRMItem item = items.get(position);
		TextView ipText = (TextView) view.findViewById(R.id.ip_text);
		ipText.setText(item.ip);
		ipText.setTypeface(typeface);
		((ViewGroup.MarginLayoutParams) ipText.getLayoutParams()).leftMargin = (int) (margin * context
				.getResources().getDisplayMetrics().density);
		EditText idEdit = (EditText) view.findViewById(R.id.idEdit);
		idEdit.setTypeface(typeface);
		idEdit.setOnFocusChangeListener(new EditFocusChangeListener());
		// The margin is in dp and is scaled by screen density. For example, a margin of 16 at
		// density 2.0 gives 32 px, and any fraction is truncated by the int cast.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) idEdit
				.getLayoutParams();
		params.leftMargin = (int) (margin * context.getResources()
				.getDisplayMetrics().density);
		params.rightMargin = (int) (margin * context.getResources()
				.getDisplayMetrics().density);
		EditText passwordEdit = (EditText) view
				.findViewById(R.id.passwordEdit);
		passwordEdit.setTypeface(typeface);
		passwordEdit.setOnFocusChangeListener(new EditFocusChangeListener());
		TextView button = (TextView) view.findViewById(R.id.applyToAllButton);
		button.setOnClickListener(clickListener);
		// Each button is tagged with its page's root view, so the shared listener can find that
		// page's fields rather than another page's.
		button.setTag(view);
		button.setTypeface(typeface);
		button = (TextView) view.findViewById(R.id.applyButton);
		button.setOnClickListener(clickListener);
		button.setTag(view);
		button.setTypeface(typeface);
		container.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Repeated calls for the page that is already primary return early, so borders are reset
		// only when the page actually changes.
		if (this.position == position)
			return;
		// reset the borders of the previously shown page's edits
		if (primaryIdEdit != null) {
			primaryIdEdit.setBackgroundResource(R.drawable.edittext_normal_border);
			primaryPasswordEdit
					.setBackgroundResource(R.drawable.edittext_normal_border);
		}
		primaryIdEdit = (EditText) view.findViewById(R.id.idEdit);
		primaryPasswordEdit = (EditText) view.findViewById(R.id.passwordEdit);
		this.position = position;
	}

	private class EditFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edit = (EditText) v;
			if (hasFocus) {
				edit.setBackgroundResource(R.drawable.edittext_focus_border);
				edit.setTextColor(Color.WHITE);
			} else
				edit.setBackgroundResource(R.drawable.edittext_normal_border);
		}

	}

	private class EnterCameraInfoClickListener implements View.OnClickListener {
		EnterCameraInfoAdapter adapter;

		@Override
		public void onClick(View v) {
			View view = (View) v.getTag();
			EditText idEdit = (EditText) view.findViewById(R.id.idEdit);
			EditText passwordEdit = (EditText) view
					.findViewById(R.id.passwordEdit);
			// The action is chosen by the clicked view's id. Any other id does nothing.
			if (R.id.applyToAllButton == v.getId())
				adapter.callback
						.applyToAll(idEdit.getText().toString(), passwordEdit
								.getText().toString());
			else if (R.id.applyButton == v.getId())
				adapter.callback.apply(idEdit.getText().toString(),
						passwordEdit.getText().toString());
		}

	}
}
