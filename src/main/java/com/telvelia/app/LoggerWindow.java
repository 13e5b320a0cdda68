/*
 * Shows the device log in a floating, draggable window built on the StandOut library. When the
 * window view is created, the logger layout is inflated and a LogReaderTask is started with the
 * log text view, its scroller and the search field. Destroying the service stops that task. The
 * persistent notification closes the window with the same id.
 */
package com.telvelia.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvelia.util.UnitConverter;

import telvelia.iviewer2.app.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class LoggerWindow extends StandOutWindow {
	private LogReaderTask logTask;
	
	@Override
    public String getAppName() {
        return "SimpleWindow";
    }

    @Override
    public int getAppIcon() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }
    
    @Override
    public int getFlags(int id) {
        // ORs the body-move flag into the parent's flags, keeping the defaults while letting the
        // window be dragged by its body.
        return super.getFlags(id) |
        	StandOutFlags.FLAG_BODY_MOVE_ENABLE;
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
    	LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(R.layout.logger, frame, true);
    	TextView logview = (TextView) view.findViewById(R.id.logview);
    	ScrollView scroller = (ScrollView) view.findViewById(R.id.scroller);
    	EditText searchbar = (EditText) view.findViewById(R.id.searchbar);
    	
    	logTask = new LogReaderTask(this, logview, scroller, searchbar);
    	// The thread-pool executor lets the reader run alongside other AsyncTasks instead of
    	// queuing behind them on the serial executor.
    	logTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        // Converts 380 by 250 dp to pixels for the current screen; Integer.MIN_VALUE is passed for
        // both position arguments.
        return new StandOutLayoutParams(id, 
        		(int) UnitConverter.dpToPx(380.0F, this), 
				(int) UnitConverter.dpToPx(250.0F, this),
                Integer.MIN_VALUE, 
                Integer.MIN_VALUE);
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return "Click to close the SimpleWindow";
    }
    
    @Override
    public Intent getPersistentNotificationIntent(int id) {
        return StandOutWindow.getCloseIntent(this, LoggerWindow.class, id);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops the log reader that createAndAttachView started, once the window service itself is
    	// torn down.
    	logTask.stop();
    }
}
