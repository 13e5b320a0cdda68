/*
 * Inflates the two-button prompt and wires each button. Both buttons dismiss the dialog, and the
 * share button then starts the sharing screen from the owning activity.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import telvelia.iviewer2.app.R;

/**
 * The device list's prompt to share the account's devices: "Share devices" opens the sharing
 * screen (reached by its name, it comes with the sharing screens), "Cancel" closes the prompt.
 */
public class ShareDialog extends Dialog {
	private final Activity activity;

	public ShareDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		findViewById(R.id.share_dialog_share).setOnClickListener(v -> {
			dismiss();
			// setClassName resolves the class within this app's package, so if no activity with
			// that name is declared, startActivity throws ActivityNotFoundException.
			activity.startActivity(new Intent().setClassName(activity, "telvelia.mvaas.app.ShareDevicesMain"));
		});
		findViewById(R.id.share_dialog_cancel).setOnClickListener(v -> dismiss());
	}
}
