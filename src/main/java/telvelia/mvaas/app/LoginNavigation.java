package telvelia.mvaas.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LoginNavigation {
    private Context context;

    /**
     * context must be an Activity, because startLiveView casts it to one.
     */
    LoginNavigation(Context context) {
        this.context = context;
    }

    public void startLiveView(Bundle extra) {
        Intent it = new Intent();
        it.setClassName(context, "telvelia.ivewer.app.LiveViewActivity");
        // Extras are optional; a null bundle starts the activity with none.
        if (extra != null) {
            it.putExtras(extra);
        }
        ((Activity)context).startActivityForResult(it, 0);
    }

    /**
     * After a login (or a restored session) the live grid opens with the launch extras, such as
     * an event to show.
     */
    public void navigateAfterLogin(Bundle extra) {
        startLiveView(extra);
    }
}
