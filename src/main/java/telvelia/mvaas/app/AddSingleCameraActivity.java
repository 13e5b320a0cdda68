/*
 * Shows a form with inputs for a channel name, IP, port, account and password plus an apply
 * button, and places them by screen orientation at run time. onCreate inflates the layout, and
 * bindViews looks up the views into fields before calling layoutViews. layoutViews computes
 * margins and RelativeLayout rules from the screen size and from whether the device-type row is
 * shown. onConfigurationChanged reruns layoutViews only when the orientation differs from the last
 * one seen, so the same views are repositioned in place rather than inflated again.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.CenteredContentButton;

import telvelia.iviewer2.app.R;

public class AddSingleCameraActivity extends Activity {
	private LinearLayout deviceTypeLayout = null;
	private EditText nameInput = null; // 通道名
	private EditText ipInput = null; // IP
	private EditText portInput = null; // Port
	private EditText accountInput = null; // 账号
	private EditText passwdInput = null; // 密码
	private CenteredContentButton applyButton = null; // 确定
	
	/**
	 * Orientation from the last configuration callback; -1 matches no Configuration orientation
	 * value, so the first callback always triggers a relayout.
	 */
	private int lastOrientation = -1;
	
	/**
	 * 绑定控件并排版
	 */
	private void bindViews() {
		this.deviceTypeLayout = (LinearLayout) this.findViewById(R.id.device_type);
		this.nameInput = (EditText) this.findViewById(R.id.name);
		this.ipInput = (EditText) this.findViewById(R.id.ip);
		this.portInput = (EditText) this.findViewById(R.id.port);
		this.accountInput = (EditText) this.findViewById(R.id.account);
		this.passwdInput = (EditText) this.findViewById(R.id.passwd);
		this.applyButton = (CenteredContentButton) this.findViewById(R.id.apply);
		
		// Layout reads the fields just assigned, so it must follow the lookups; running it first
		// would dereference null views.
		this.layoutViews();
	}
	
	/**
	 * 按屏幕方向排列输入框和按钮
	 */
	private void layoutViews() {
		float screenHeight = 0;
		int contentHeight = 0;
		int nameInputTopMargin = 0;
		
		int leftAndRight = 0;
		// Height shared by every input row in both orientations, taken from dpToPx(48).
		int wordHeight = (int) TelveliaUtil.dpToPx(48, this);
		int topAndBottom = 0;
		int leftMargin = 0;
		
		RelativeLayout.LayoutParams nameInputLayoutParams = null;
		RelativeLayout.LayoutParams ipInputLayoutParams = null;
		RelativeLayout.LayoutParams portInputLayoutParams = null;
		RelativeLayout.LayoutParams accountInputLayoutParams = null;
		RelativeLayout.LayoutParams passwdInputLayoutParams = null;
		RelativeLayout.LayoutParams applyButtonLayoutParams = null;
		
		if(TelveliaUtil.isLandscape(this) == false) { // 竖屏
			screenHeight = TelveliaUtil.getScreenHeight(this);
			
			leftAndRight = (int) TelveliaUtil.dpToPx(16, this);
			topAndBottom = (int) TelveliaUtil.dpToPx(16, this);
			
			// A visible device-type row adds 48 to the content height (464 against 416), the same
			// as one input row, so the block stays vertically centred either way.
			if(this.deviceTypeLayout.getVisibility() == View.GONE)
				contentHeight = 416;
			else
				contentHeight = 464;
			
			// Half of the leftover height centres the block. With a screen height of 1920 and
			// dpToPx(416) returning 1248, the top margin is (1920 - 1248) / 2 = 336; content
			// taller than the screen gives a negative margin.
			nameInputTopMargin = (int) ((screenHeight - TelveliaUtil.dpToPx(contentHeight, this)) / 2);
			
			nameInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wordHeight);
			// Only the name input carries side margins; each row below aligns its left and right
			// edges to the row above, so all of them share the same inset.
			nameInputLayoutParams.leftMargin = leftAndRight;
			nameInputLayoutParams.rightMargin = leftAndRight;
			nameInputLayoutParams.topMargin = nameInputTopMargin;
			nameInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.device_type);
			this.nameInput.setLayoutParams(nameInputLayoutParams);
			
			ipInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wordHeight);
			ipInputLayoutParams.topMargin = topAndBottom;
			ipInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.name);
			ipInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.name);
			ipInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.name);
			this.ipInput.setLayoutParams(ipInputLayoutParams);
			
			portInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wordHeight);
			portInputLayoutParams.topMargin = topAndBottom;
			portInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.ip);
			portInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ip);
			portInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ip);
			this.portInput.setLayoutParams(portInputLayoutParams);
			
			accountInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wordHeight);
			accountInputLayoutParams.topMargin = topAndBottom;
			accountInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.port);
			accountInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.port);
			accountInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.port);
			this.accountInput.setLayoutParams(accountInputLayoutParams);
			
			passwdInputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wordHeight);
			passwdInputLayoutParams.topMargin = topAndBottom;
			passwdInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.account);
			passwdInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.account);
			passwdInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.account);
			this.passwdInput.setLayoutParams(passwdInputLayoutParams);
			
			// The button keeps the params from the layout file and they are changed in place,
			// which is why requestLayout is called at the end.
			applyButtonLayoutParams = (RelativeLayout.LayoutParams) this.applyButton.getLayoutParams();
			applyButtonLayoutParams.topMargin = topAndBottom;
			applyButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.passwd);
		}
		else { // 横屏
			screenHeight = TelveliaUtil.getScreenHeight(this);
			
			// Width of each of the two columns: the screen width minus 64 (40 + 16 + 8), split in
			// half. For example, a 1920 px width less a dpToPx(64) of 192 gives 864 px per column.
			leftAndRight = (int) ((TelveliaUtil.getScreenWidth(this) - TelveliaUtil.dpToPx(40 + 16 + 8, this)) / 2);
			topAndBottom = (int) TelveliaUtil.dpToPx(8, this);
			leftMargin = (int) TelveliaUtil.dpToPx(16, this);
			
			// Landscape stacks three rows per column instead of five, so the content height is
			// smaller, again 48 more when the device-type row is shown.
			if(this.deviceTypeLayout.getVisibility() == View.GONE)
				contentHeight = 272;
			else
				contentHeight = 320;
			
			nameInputTopMargin = (int) ((screenHeight - TelveliaUtil.dpToPx(contentHeight, this)) / 2);
			
			nameInputLayoutParams = new RelativeLayout.LayoutParams(leftAndRight, wordHeight);
			nameInputLayoutParams.leftMargin = leftMargin;
			nameInputLayoutParams.rightMargin = leftMargin;
			nameInputLayoutParams.topMargin = nameInputTopMargin;
			nameInputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			nameInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.device_type);
			this.nameInput.setLayoutParams(nameInputLayoutParams);
			
			ipInputLayoutParams = new RelativeLayout.LayoutParams(leftAndRight, wordHeight);
			ipInputLayoutParams.topMargin = topAndBottom;
			ipInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.name);
			ipInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.name);
			ipInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.name);
			this.ipInput.setLayoutParams(ipInputLayoutParams);
			
			// Port's existing params are reused and modified, so any rules they already hold from
			// the layout file or an earlier pass stay in place.
			portInputLayoutParams = (RelativeLayout.LayoutParams) this.portInput.getLayoutParams();
			portInputLayoutParams.topMargin = topAndBottom;
			portInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.ip);
			portInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ip);
			portInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ip);
			this.portInput.setLayoutParams(portInputLayoutParams);
			
			// The right column starts with account, placed to the right of name and top-aligned
			// with it, with leftMargin as the gap between the columns; password follows below
			// account.
			accountInputLayoutParams = new RelativeLayout.LayoutParams(leftAndRight, wordHeight);
			accountInputLayoutParams.width = leftAndRight;
			accountInputLayoutParams.leftMargin = leftMargin;
			accountInputLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.name);
			accountInputLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.name);
			this.accountInput.setLayoutParams(accountInputLayoutParams);
			
			passwdInputLayoutParams = new RelativeLayout.LayoutParams(leftAndRight, wordHeight);
			passwdInputLayoutParams.topMargin = topAndBottom;
			passwdInputLayoutParams.addRule(RelativeLayout.BELOW, R.id.account);
			passwdInputLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.account);
			passwdInputLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.account);
			this.passwdInput.setLayoutParams(passwdInputLayoutParams);
			
			applyButtonLayoutParams = (RelativeLayout.LayoutParams) this.applyButton.getLayoutParams();
			applyButtonLayoutParams.topMargin = topAndBottom;
			// In landscape the button sits below port, the last row of the left column, instead of
			// below password.
			applyButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.port);
		}

		// setLayoutParams already requests layout for the inputs; the button's params were only
		// mutated, so this call is needed for its new rules to take effect.
		this.applyButton.requestLayout();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Configuration changes that keep the same orientation skip the relayout.
		if(newConfig.orientation != this.lastOrientation) {
			this.lastOrientation = newConfig.orientation;
			this.layoutViews();
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_add_single_camera_activity);
		
		// Must come after setContentView, because bindViews looks its views up in the inflated
		// layout.
		this.bindViews();
		
	}
	
}
