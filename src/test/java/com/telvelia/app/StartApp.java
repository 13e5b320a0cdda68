/*
 * Boots the app under Robolectric as a launcher tap would and reports which screen it ends on.
 * start takes the package's launch intent or, when the launcher property is set, the MAIN/LAUNCHER
 * entry whose class name matches it. It then builds each activity in turn and follows the next
 * intent it starts until there is none. The last activity's visible text is printed through
 * collectText and its decor view is drawn into a PNG, with native graphics mode making the bitmap
 * hold real pixels.
 */
package com.telvelia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not part of the test run): launches the manifest's MAIN/LAUNCHER
 * activity (or the launcher entry that the system property "launcher" names) under Robolectric, follows the screens it starts, prints the screen that shows and its
 * visible text, and saves a PNG screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launcher = System.getProperty("launcher");
        // The property must equal an entry's activity class name exactly; any other value ends the
        // run with IllegalArgumentException.
        if (launcher != null) {
            intent = null;
            Intent entries = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(entries, 0))
                if (entry.activityInfo.name.equals(launcher))
                    intent = new Intent(entries).setClassName(entry.activityInfo.packageName, launcher);
            if (intent == null)
                throw new IllegalArgumentException("no launcher entry " + launcher);
        }
        Activity activity = null;
        // Each pass builds the activity, prints it and takes the intent it started; the chain
        // stops when nothing more was started.
        while (intent != null && intent.getComponent() != null) { // a system screen (e.g. a permission request) ends the chain
            // setup carries each activity through create, start and resume, so redirects made in
            // any of those callbacks are followed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            activity = controller.get();
            System.out.println("started " + activity.getClass().getName());
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectText(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The bitmap takes the size of the decor view as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is always start.png, so each run overwrites the last screenshot in the
        // directory.
        File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        // The directory is created first because FileOutputStream does not create missing parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collectText(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its children's text is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped; text is collected depth first, in the order the children
        // are drawn.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
