/*
 * Runs logcat in a child process on a background thread, passes each line to the UI thread through
 * publishProgress, filters it there against the search bar, and ends when stop cancels the task
 * and kills the process.
 */
package com.telvelia.app;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Feeds the log window: reads the app's log (logcat) line by line and appends each line that
 * contains the search bar's text (any line while it is empty) to the log view, scrolled to the
 * end. Runs until stop().
 */
public class LogReaderTask extends AsyncTask<Void, String, Void> {
    private final TextView logView;
    private final ScrollView scroller;
    private final EditText searchBar;
    private Process process;

    public LogReaderTask(Context context, TextView logView, ScrollView scroller, EditText searchBar) {
        this.logView = logView;
        this.scroller = scroller;
        this.searchBar = searchBar;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // "-v time" makes logcat prefix each line with its time.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // isCancelled is checked only between lines; a readLine blocked waiting for output
            // ends when stop destroys the process.
            while (!isCancelled() && (line = reader.readLine()) != null)
                publishProgress(line);
        } catch (IOException e) {
            // A failure to start or read is shown as a line itself, still subject to the filter.
            publishProgress(e.toString());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        // The search is read per line, so a change affects only later lines and dropped lines
        // never come back; an empty search matches every line, since contains("") is true.
        String search = searchBar.getText().toString();
        if (!lines[0].contains(search))
            return;
        logView.append(lines[0] + "\n");
        // The scroll is posted so it runs after the text view has grown.
        scroller.post(() -> scroller.fullScroll(ScrollView.FOCUS_DOWN));
    }

    public void stop() {
        cancel(true);
        if (process != null)
            process.destroy();
    }
}
