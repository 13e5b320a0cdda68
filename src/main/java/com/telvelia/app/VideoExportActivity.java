/*
 * Binds the export page layout to a VideoExportViewModel and fills in its title, status and button
 * texts. It also disables starting and resets the date picker to now. The activity is the view
 * model's action listener, so every action button on the page ends up in onClick.
 */
package com.telvelia.app;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import telvelia.ezconnect.app.databinding.VideoExportActivityBinding;
import telvelia.iviewer2.app.R;

/**
 * The drawer's export status page (request 10003, "playbackTime" 0: from now): shows the state of
 * the video export, with the start time and clip length it would take. Nothing in the app
 * records a clip to export, so the state is that none runs and starting stays off; the result and
 * cancel buttons close the page.
 */
public class VideoExportActivity extends FragmentActivity implements View.OnClickListener {
    final VideoExportViewModel viewModel = new VideoExportViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoExportActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.video_export_activity);
        binding.setViewModel(viewModel);
        viewModel.setActionListener(this);
        viewModel.toolbarTitle.set(getString(R.string.Export_status));
        viewModel.statusText.set(getString(R.string.no_video_export));
        viewModel.exportButtonText.set(getString(R.string.Done));
        // exportEnabled starts true in the view model, so it has to be switched off here.
        viewModel.exportEnabled.set(false);
        binding.datepicker.resetToNow(this);
    }

    @Override
    public void onClick(View view) {
        // Every action except continueButton closes the page; continueButton does nothing.
        if (view.getId() != R.id.continueButton)
            finish();
    }
}
