/*
 * Collects the e-mail address of the account that devices will be shared with, and opens the
 * device-selection screen for that one address. The address field grows with its line count, using
 * a base height and line height measured at the first layout, and a toggle switches it between
 * that grown height and the single-line height. The Next button is enabled by typing in the field
 * and also by adding or removing tokens in the contacts view, and whichever runs last decides its
 * state. Invalid or self-addressed input shows a warning that clears itself after three seconds.
 * When the selection screen returns RESULT_OK, this activity passes that result back and closes.
 */
package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.telvelia.app.Person;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.view.ContactsCompletionView;

import telvelia.iviewer2.app.R;

public class ShareDevicesAddAccount extends Activity implements TokenCompleteTextView.TokenListener {

    /**
     * Both sizes are in pixels and stay zero until the first layout pass of the address field.
     */
    private int baseHeight;
    private int lineHeight;
    /**
     * Flips on every toggle click. While true, the field is held at the single-line height.
     */
    private boolean expanded = false;
    private EditText accountInput;
    private TextView nextButton;
    private ImageView collapseToggle;
    private LinearLayout warningLayout = null;
    private TextView warningText = null;

    ContactsCompletionView tokenView;
    Person[] people;
    ArrayAdapter<Person> personAdapter;

    /**
     * The colour change goes with the enabled state, so the button's look always matches whether
     * it can be pressed.
     */
    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable));
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, with a base of 120 and a line height of 40, three lines give 120 + 40 ×
            // 2 = 200.
            int lines = accountInput.getLineCount();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountInput.getLayoutParams();
            if (lines == 1) {
                lp.height = baseHeight;
            } else {
                lp.height = baseHeight + lineHeight * (lines - 1);
            }

            accountInput.setLayoutParams(lp);
            String textStr = s.toString();
            setNextEnabled(!(textStr.isEmpty()));
        }
    };

    private void setupTokenView() {
        // The only suggestion source is this single sample contact.
        people = new Person[]{
                new Person("DemoUser", "demo.user@contacts.example"),
        };

        personAdapter = new FilteredArrayAdapter<Person>(this, R.layout.person_layout, people) {
            @Override
            protected boolean keepObject(Person person, String constraint) {
                // Matches are case-insensitive prefixes of either the name or the e-mail, so "de"
                // keeps the sample contact.
                String compareValue = constraint.toLowerCase();
                return person.getName().toLowerCase().startsWith(compareValue) || person.getEmail().toLowerCase().startsWith(compareValue);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only its two text fields are refilled.
                if (convertView == null) {
                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = l.inflate(R.layout.person_layout, parent, false);
                }

                Person item = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
                ((TextView) convertView.findViewById(R.id.email)).setText(item.getEmail());
                return convertView;
            }
        };

        tokenView = (ContactsCompletionView) findViewById(R.id.searchView);
        tokenView.setAdapter(personAdapter);
        tokenView.setTokenListener(this);
        tokenView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        tokenView.setPrefix("To: ");
    }

    private void setupViews() {
        nextButton = (TextView) findViewById(R.id.next);
        accountInput = (EditText) findViewById(R.id.account);
        collapseToggle = (ImageView) findViewById(R.id.collapse_expand);

        setNextEnabled(false);
        collapseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The true branch restores the height for every line and shows the unfold icon;
                // the false branch shrinks to one line and shows the fold icon.
                if (expanded) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountInput.getLayoutParams();
                    int lines = accountInput.getLineCount();
                    lp.height = baseHeight + lineHeight * (lines - 1);
                    accountInput.setLayoutParams(lp);
                    collapseToggle.setImageResource(R.drawable.icon_unfold_gray);
                    expanded = false;
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountInput.getLayoutParams();
                    lp.height = baseHeight;
                    accountInput.setLayoutParams(lp);
                    collapseToggle.setImageResource(R.drawable.icon_fold_gray);
                    expanded = true;
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);

                // The address must pass the strict check first, and only then is it compared with
                // the logged-in account by exact string equality.
                if (TelveliaUtil.isEmailAddressStrict(accountInput.getText().toString()) ) {
                    String myAccount = LoginActivity.getAccount(ShareDevicesAddAccount.this);
                    String toAccount = accountInput.getText().toString();
                    if (!toAccount.equals(myAccount)) {
                        Intent i = new Intent();
                        i.setClass(ShareDevicesAddAccount.this, ShareDevicesSelectDevices.class);
                        // The extra is always a single-element array holding the typed address,
                        // and request code 0 is the only one this activity starts with.
                        i.putExtra("accounts", new String[]{accountInput.getText().toString()});
                        startActivityForResult(i, 0);
                    } else {
                        showError(R.string.You_cannot_share_devices_to_the_account_you_are_currently_logged_in, accountInput);
                    }

                } else {
                    showError(R.string.Email_format_is_incorrect, accountInput);
                }
            }
        });

        accountInput.addTextChangedListener(textWatcher);
        accountInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that the sizes are captured once, from the first
                // layout, and are not overwritten when the field later grows.
                accountInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                baseHeight = accountInput.getHeight();
                // Text size in pixels stands in for the height of one extra line.
                lineHeight = (int) accountInput.getTextSize();
            }
        });

        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
    }

    /**
     * Always resets accountInput and hides the shared warning, whichever fields were marked.
     */
    private class HideErrorBorderRunable implements Runnable {
        @Override
        public void run() {
            accountInput.setBackgroundResource(R.drawable.edittext_normal);
            warningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every field passed in gets the error border, but the reset is posted only on the first one,
     * and only when at least one field was given.
     */
    private void showError(int resId, EditText... textArray) {
        warningLayout.setVisibility(View.VISIBLE);
        warningText.setText(getResources().getString(resId));
        for (EditText text : textArray) {
            text.setBackgroundResource(R.drawable.edittext_error);
        }

        if (textArray.length > 0) {
            textArray[0].postDelayed(new ShareDevicesAddAccount.HideErrorBorderRunable(), 3000);
        }
    }

    private void logTokens() {
        StringBuilder sb = new StringBuilder();
        sb.append("Current tokens:\n");
        for (Object token : tokenView.getObjects()) {
            sb.append(token.toString());
            sb.append("\n");
        }
        Log.i("TokenDebug", sb.toString());
        // The Next button tracks whether any token is present, which overrides any state the text
        // watcher set.
        if (tokenView.getObjects().size() != 0) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    @Override
    public void onTokenAdded(Object token) {
        Log.i("TokenDebug", "Added: " + token);
        logTokens();
    }

    @Override
    public void onTokenRemoved(Object token) {
        Log.i("TokenDebug", "Removed: " + token);
        logTokens();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open, so the user can change the address.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_add_account_activity);

        // setupViews runs first because token callbacks go through logTokens, which needs
        // nextButton.
        setupViews();
        setupTokenView();
    }
}
