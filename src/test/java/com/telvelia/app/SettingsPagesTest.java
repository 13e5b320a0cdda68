/*
 * Drives the drawer's settings, about and passcode screens under Robolectric and checks what each
 * tap starts or stores. Screens are reached through DrawerPagesTest.fromDrawer and
 * DrawerPagesTest.start, and each launch is read back with getNextStartedActivity, so every click
 * that starts a screen must be followed by exactly one read. The passcode tests enter digits
 * through type, which finds keys by their label, and count entered digits through filledDots,
 * which walks the whole view tree. Stored settings are checked through SharedPreferencesUtils and
 * TelveliaUtil.
 */
package com.telvelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telvelia.ivewer.app.LiveViewActivity;
import telvelia.iviewer2.app.R;

/** The drawer's data-binding pages: settings and its rows, about, the app lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void settingsRowsOpenTheirPagesSwitchesKeepTheirSettingsAndAboutShowsTheVersion() {
        Intent settings = DrawerPagesTest.fromDrawer(R.id.settings);
        SettingsActivity page = DrawerPagesTest.start(settings, SettingsActivity.class);
        // Parallel arrays: clicking rows[i] must start exactly the class named in pages[i], so a
        // new row needs its page at the same index.
        int[] rows = {R.id.notificationsLayout, R.id.privacyLayout, R.id.protectionLayout, R.id.upgradeFirmwareButton};
        String[] pages = {"com.telvelia.app.NotificationSettingsActivity", "com.telvelia.app.SettingsPrivacyPolicyActivity",
                ProtectionSettingsActivity.class.getName(), "telvelia.mvaas.app.upgradefirmware.UpgradeFirmwareActivity"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only the launch caused by its own click.
            assertEquals(pages[i], shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // The privacy row's intent was already taken in the loop, so the row is clicked again to
        // get a fresh intent to build the page from.
        page.findViewById(R.id.privacyLayout).performClick();
        SettingsPrivacyPolicyActivity privacy = DrawerPagesTest.start(shadowOf(page).getNextStartedActivity(), SettingsPrivacyPolicyActivity.class);
        ((Switch) privacy.findViewById(R.id.shareSwitch)).performClick();
        // One click on shareSwitch turns data collection off while diagnostic analysis stays on,
        // so the two settings are stored separately.
        assertFalse(TelveliaUtil.isDataCollectionEnabled(privacy));
        assertTrue(TelveliaUtil.isDiagnosticAnalysisEnabled(privacy));
        Switch snapshot = page.findViewById(R.id.snapshotSwitch); // the drawer's grid was in snapshot mode
        assertTrue(snapshot.isChecked());
        snapshot.performClick();
        // The default passed is true, so this passes only if the click actually wrote false.
        assertFalse(SharedPreferencesUtils.getBoolean(page, Config.PREFS_NAME, "liveview_snapshot", true));
        AboutActivity about = DrawerPagesTest.start(DrawerPagesTest.fromDrawer(R.id.about), AboutActivity.class);
        assertEquals("Version 3.15.105", ((TextView) about.findViewById(R.id.subtitleView)).getText().toString());
    }

    /**
     * For each character, clicks every listed view whose label equals it, then presses
     * passcodeEnter once. Keys are matched by label, not id, because ids do not follow their
     * digits: in the dot test button2 entered the 1 kept in "1345". A character that no listed
     * view shows is skipped without error.
     */
    private static void type(PasscodeActivity page, String code) {
        for (char digit : code.toCharArray())
            for (int id : new int[]{R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7,
                    R.id.button8, R.id.button9, R.id.buttonDelete, R.id.errorText})
                if (((TextView) page.findViewById(id)).getText().toString().equals(String.valueOf(digit)))
                    page.findViewById(id).performClick();
        page.findViewById(R.id.passcodeEnter).performClick();
    }

    /** The round dots of the passcode page that show a typed digit. */
    private static int filledDots(View view) {
        // A view counts when it is shown, taller than one pixel, exactly square and has a
        // background inflated from page_indicator_dot_selected; empty dots and other views fail
        // one of these tests.
        int filled = 0;
        if (view.isShown() && view.getHeight() > 1 && view.getHeight() == view.getWidth() && view.getBackground() != null
                && shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.page_indicator_dot_selected)
            filled++;
        // Recurses into every child, so the count covers the whole tree under the view passed in,
        // usually the decor view.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                filled += filledDots(((ViewGroup) view).getChildAt(i));
        return filled;
    }

    @Test
    public void thePasscodeDotsCountTheDigitsAndTheDeleteKeyTakesOneBack() {
        // EXTRA_SET true opens the page in the mode that stores a new passcode rather than
        // checking one.
        Intent set = new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class).putExtra(PasscodeActivity.EXTRA_SET, true);
        PasscodeActivity page = Robolectric.buildActivity(PasscodeActivity.class, set).setup().get();
        View root = page.getWindow().getDecorView();
        page.findViewById(R.id.button2).performClick();
        page.findViewById(R.id.button3).performClick();
        // Idling runs the posted dot updates; counting before this would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, filledDots(root));
        ArrayList<View> delete = new ArrayList<>();
        // The delete key is found by its DELETE content description, as accessibility tools find
        // it, not by its id.
        root.findViewsWithText(delete, page.getString(R.string.DELETE), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, filledDots(root));
        // After the delete one digit is left; "345" makes four and the Enter press in type stores
        // them, giving "1345".
        type(page, "345");
        assertEquals("1345", SharedPreferencesUtils.getString(page, Config.ACCOUNT_PREFS, "PASSCODE", ""));
    }

    @Test
    public void aPasscodeSetInSettingsIsAskedAtTheNextStart() {
        SettingsActivity settings = DrawerPagesTest.start(DrawerPagesTest.fromDrawer(R.id.settings), SettingsActivity.class);
        settings.findViewById(R.id.protectionLayout).performClick();
        ProtectionSettingsActivity protection = DrawerPagesTest.start(shadowOf(settings).getNextStartedActivity(), ProtectionSettingsActivity.class);
        protection.findViewById(R.id.passcodeSwitch).performClick();
        PasscodeActivity set = DrawerPagesTest.start(shadowOf(protection).getNextStartedActivity(), PasscodeActivity.class);
        type(set, "1234");
        // Finishing right after four digits and Enter means the new passcode was accepted and the
        // page closed itself.
        assertTrue(set.isFinishing());

        // A fresh launcher start finds the stored passcode and starts PasscodeActivity instead of
        // going to the grid.
        Intent ask = shadowOf(org.robolectric.Robolectric.setupActivity(LandingPageActivity.class)).getNextStartedActivity();
        PasscodeActivity lock = DrawerPagesTest.start(ask, PasscodeActivity.class);
        type(lock, "4321");
        // A wrong code keeps the lock page open and starts nothing.
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
        type(lock, "1234");
        // The right code lets the start continue to the live grid.
        assertEquals(LiveViewActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
