/*
 * Builds a grid cell from an ImageView that fills it and a name label pinned to its bottom, and
 * loads the camera's still picture into it. loadSnapshot first shows the bitmap cached for the
 * camera, then refresh builds the URL with snapshotUrl and runs a SnapshotTask on the thread pool.
 * The task fetches the picture with the layout's camera or server credentials, then caches and
 * shows it on the UI thread. The cache is static, so every cell shares it through keyOf. A task
 * whose layout is no longer the cell's current one drops its result.
 */
package com.telvelia.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.mvaas.app.MVaaSAdapter;
import telvelia.iviewer2.app.R;

/**
 * A live-grid cell that shows still pictures instead of a stream (the "liveview_snapshot"
 * setting): the camera's video.jpg CGI, fetched again on refresh, with the camera's name.
 */
public class SnapshotController extends RelativeLayout {
	/** The last picture of each camera, shown while a new one loads. */
	private static final LruCache<String, Bitmap> snapshots = new LruCache<>(32);

	public ImageView imageView;
	private final TextView nameLabel;
	/**
	 * layoutInfo and deviceInfo are the camera last bound by showCachedSnapshot; refresh does
	 * nothing until layoutInfo is set.
	 */
	private LayoutInfo layoutInfo;
	private DeviceInfo deviceInfo;
	/**
	 * The fetch in flight, if any. refresh cancels it before starting another, and a cancelled
	 * AsyncTask never reaches onPostExecute, so only the newest fetch can change the image.
	 */
	private SnapshotTask task;

	public SnapshotController(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		nameLabel = new TextView(context);
		nameLabel.setTextColor(Color.WHITE);
		// Half-transparent black behind the white text keeps the name readable over any picture.
		nameLabel.setBackgroundColor(0x80000000);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(nameLabel, params);
	}

	/** Shows the camera's last picture, if any, and fetches a new one. */
	public void loadSnapshot(LayoutInfo info, String authToken, DeviceInfo device) {
		showCachedSnapshot(info, device);
		refresh();
	}

	/**
	 * Binds the cell to a camera without fetching. It clears the image when nothing is cached, so
	 * a reused cell never keeps showing the previous camera's picture.
	 */
	public void showCachedSnapshot(LayoutInfo info, DeviceInfo device) {
		layoutInfo = info;
		deviceInfo = device;
		nameLabel.setText(info.HostName);
		Bitmap bitmap = snapshots.get(keyOf(info));
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageDrawable(null);
	}

	public void refresh() {
		// There is nothing to fetch before showCachedSnapshot has bound a camera.
		if (layoutInfo == null)
			return;
		if (task != null)
			task.cancel(true);
		String url = snapshotUrl(layoutInfo, deviceInfo);
		// snapshotUrl returns empty for layout types it cannot address, or for a station without
		// its device; the cell then shows the failure icon at once, with no network call.
		if (url.isEmpty()) {
			showFailedImage();
			return;
		}
		task = new SnapshotTask(layoutInfo);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public void showFailedImage() {
		imageView.setImageResource(R.drawable.cell_failed_small);
		// CENTER shows the small icon at its own size. onPostExecute sets FIT_CENTER again before
		// it shows a real picture.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	private static String keyOf(LayoutInfo info) {
		// The key joins both address and port pairs, the camera ID and the contents of RtspName.
		// Arrays.toString gives the elements, not the array's identity, so separate LayoutInfo
		// objects with equal fields share one cache entry.
		return info.CameraIP + ":" + info.CameraPort + "/" + info.ServerIP + ":" + info.ServerPort + "/" + info.CameraID + Arrays.toString(info.RtspName);
	}

	/** The camera's picture CGI: a camera (LayoutType 1) directly, a channel (2) through its server. */
	static String snapshotUrl(LayoutInfo info, DeviceInfo device) {
		// HTTPS is used only when both the app-wide switch and the layout's own flag are on, and
		// the port then switches to the matching HTTPS port.
		boolean https = Config.HTTPS_ENABLED && info.bUseHTTPS;
		String protocol = https ? "https://" : "http://";
		// url holds the address without its query. For example, NVideoIn 4 with UserSetChannel 2
		// appends ?channelid=1 below, while NVideoIn 1 appends nothing.
		String url;
		if (info.LayoutType == Config.LAYOUT_CAMERA)
			url = protocol + info.CameraIP + ":" + (https ? info.CameraHTTPSPort : info.CameraPort) + "/cgi-bin/viewer/video.jpg";
		else if (info.LayoutType == Config.LAYOUT_STATION && device != null)
			url = protocol + info.ServerIP + ":" + (https ? info.ServerHTTPSPort : info.ServerPort)
					+ TelveliaUtil.buildParentPath(device.SubStatonID, device) + "/CamConfig/" + info.RtspName[2] + "/cgi-bin/viewer/video.jpg";
		else
			return "";
		// The channel sent is zero-based; a single-channel camera sends none.
		return info.NVideoIn > 1 ? url + "?channelid=" + (info.UserSetChannel - 1) : url;
	}

	/** Whether the server lists its own snapshot CGI (/Snapshot/snapshot.cgi) among its protocols. */
	public static boolean supportsSnapshot(DeviceInfo device) {
		// A null device gives false.
		return device != null && device.supportsProtocol("snapshot");
	}

	/** A cloud (LayoutType 0) camera's picture CGI through its MVaaS web tunnel; empty without one. */
	public static String getMVaaSNVRURL(Context context, LayoutInfo info, String sessionId) {
		// Builds the URL from CameraID and the session through the MVaaSAdapter singleton; the
		// layout type is not checked here.
		return MVaaSAdapter.getInstance(context).buildWebUrl(info.CameraID, sessionId, "/cgi-bin/viewer/video.jpg", false);
	}

	/**
	 * Fetches one picture off the UI thread and applies it to the cell. It keeps the LayoutInfo it
	 * was started for, so a late result can be matched against the cell's current camera.
	 */
	private class SnapshotTask extends AsyncTask<String, Void, Bitmap> {
		private final LayoutInfo info;

		SnapshotTask(LayoutInfo info) {
			this.info = info;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			HttpClient client = HttpClientFactory.getInstance().createDefaultClient();
			// Camera layouts sign in with the camera's user and password; every other layout uses
			// the server's.
			boolean camera = info.LayoutType == Config.LAYOUT_CAMERA;
			return client.fetchBitmap(urls[0], camera ? info.CameraUserName : info.ServerUserName,
					camera ? info.CameraUserPassword : info.ServerUserPassword, 10000, true).bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// This is an identity check. If the cell was rebound to another LayoutInfo object
			// after the task started, the result is dropped, even when both objects describe the
			// same camera.
			if (info != layoutInfo)
				return;
			// A failed fetch shows the failure icon but leaves any cached picture in place for the
			// next bind.
			if (bitmap == null) {
				showFailedImage();
				return;
			}
			// Only successful pictures enter the cache. It holds at most 32 entries by count and
			// evicts the least recently used.
			snapshots.put(keyOf(info), bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bitmap);
		}
	}
}
