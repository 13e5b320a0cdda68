/*
 * The editor starts from the nickname passed in the intent. Save trims the text and sends it, and
 * the progress shows until the handler gets the reply. A success finishes at once with RESULT_OK,
 * so the account page reads the nickname again. A failure shows the portal's message, which its
 * button hides.
 */
package telvelia.mvaas.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import telvelia.ezconnect.app.databinding.NicknameActivityBinding;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.IPortalWrapper;
import telvelia.mvaas.app.MVaaSAdapter;

/**
 * Edits the account's nickname on the portal; returns RESULT_OK once the portal took it.
 */
public class NicknameActivity extends Activity {
    private NicknameActivityBinding binding;
    private IPortalWrapper portal;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.progressLayout.getRoot().setVisibility(View.GONE);
            // Only what 15 with status 0 counts as success; any other reply shows the message for
            // its status.
            if (msg.what == 15 && msg.arg1 == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                binding.messageLayout.messageContext.setText(portal.getMessage(NicknameActivity.this, msg.arg1));
                binding.messageLayout.getRoot().setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.nickname_activity);
        // A missing extra gives null, and setText treats null as empty, so the field starts blank.
        binding.nicknameEdit.setText(getIntent().getStringExtra("nickname"));
        binding.messageLayout.messageButton1.setOnClickListener(v -> binding.messageLayout.getRoot().setVisibility(View.GONE));
        portal = MVaaSAdapter.getInstance(this).getPortal();
    }

    public void save(View view) {
        portal.setHandler(handler);
        binding.progressLayout.getRoot().setVisibility(View.VISIBLE);
        // Spaces at either end are dropped, and an empty result is still sent to the portal.
        portal.updateNickname(binding.nicknameEdit.getText().toString().trim());
    }

    public void back(View view) {
        finish();
    }
}
