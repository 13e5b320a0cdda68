/*
 * The dialog keeps its own copy of the activity's selected items and refills it on every show. The
 * pager's adapter reads that same list, so removing an item and notifying the adapter is enough to
 * drop its page. The portrait flag picks the page margin: 16 in portrait, 48 in landscape. It is
 * read when the adapter is built and is pushed to the adapter again through setPortrait.
 */
package telvelia.mvaas.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvelia.app.CameraListActivity;
import com.telvelia.app.CameraListActivity.RefreshListViewAdapter.DRMItem;

import java.util.ArrayList;

import telvelia.ivewer.app.EnterCameraInfoAdapter;
import telvelia.iviewer2.app.R;

/**
 * Asks for the user name and password of the discovered devices that need them, one page per
 * device (EnterCameraInfoAdapter): "apply" retries the shown device with its credentials, "apply
 * to all" retries every one. The activity reports each outcome through updateItemResult: 0 closes
 * that device's page (the dialog when none is left), a string id shows that message.
 */
public class SetUpPasswordDialog extends Dialog implements EnterCameraInfoAdapter.EnterCameraInfoCallback {
    private final CameraListActivity activity;
    private final ArrayList<DRMItem> items = new ArrayList<>();
    private EnterCameraInfoAdapter adapter;
    private ViewPager pager;
    private TextView errorText;
    private boolean portrait = true;

    public SetUpPasswordDialog(CameraListActivity activity, boolean portalMode) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up_password_dialog);
        ((TextView) findViewById(R.id.title)).setText(R.string.ENTER_USER_NAME_PASSWORD);
        errorText = findViewById(R.id.error_text);
        pager = findViewById(R.id.pager);
        adapter = new EnterCameraInfoAdapter(activity, items, portrait ? 16 : 48, this);
        pager.setAdapter(adapter);
    }

    @Override
    public void show() {
        items.clear();
        items.addAll(activity.getSelectedItems());
        // On the first show, super.show() runs onCreate, so errorText, adapter and pager are used
        // only after this call.
        super.show();
        errorText.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // Each show starts again at the first device and clears any error left from the last
        // round.
        pager.setCurrentItem(0);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        // Before onCreate the adapter is null, so only the flag is stored, and onCreate reads it
        // when it builds the adapter.
        if (adapter != null) adapter.setMargin(portrait ? 16 : 48);
    }

    public void updateItemResult(DRMItem item, int messageId) {
        if (messageId == 0) {
            // remove(Object) matches by equals, so the activity must pass back the same item, or
            // an equal one, that it received through getSelectedItems.
            items.remove(item);
            adapter.notifyDataSetChanged();
            if (items.isEmpty()) dismiss();
            return;
        }
        // Any non-zero value is taken as a string resource id, and the device's page stays open
        // for another try.
        errorText.setText(messageId);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void apply(String id, String password) {
        errorText.setVisibility(View.GONE);
        // The current page index tells the activity which device the credentials are for.
        activity.addSingleWithCredentials(id, password, pager.getCurrentItem());
    }

    @Override
    public void applyToAll(String id, String password) {
        errorText.setVisibility(View.GONE);
        activity.addAllWithCredentials(id, password);
    }
}
