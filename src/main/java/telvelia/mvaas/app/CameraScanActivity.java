/*
 * Shows a ZBar-backed QR code scanner, asks for camera permission, and returns the scanned text to
 * the caller as the "result" extra, cut down to what follows "pcode=" when present. Scanning runs
 * between onStart and onStop, but only once cameraPermitted is set. That happens in onCreate when
 * permission is already granted, or in onRequestPermissionsResult after the user grants it.
 * Denial, a dismissed rationale dialog or a camera open error each finish the activity without
 * setting a result.
 */
package telvelia.mvaas.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.telvelia.util.TelveliaUtil;

import telvelia.iviewer2.app.R;

public class CameraScanActivity extends Activity implements QRCodeView.Delegate, ActivityCompat.OnRequestPermissionsResultCallback {

	private QRCodeView qrCodeView = null;
	/**
	 * Gates startScanning, stopScanning and the view's onDestroy, so none of them touch the camera
	 * before permission is known to be granted.
	 */
	private boolean cameraPermitted = false;
	
	/**
	 * 权限提示对话框关闭回调
	 * @param dialog
	 */
	private void onPermissionDialogDismissed(DialogInterface dialog) {
		// Any dismissal closes the screen, since the rationale branch never requests the
		// permission.
		this.finish();
	}
	
	/**
	 * 开始扫码
	 */
	private void startScanning() {
		if(this.cameraPermitted) {
			this.qrCodeView.startCamera();
			this.qrCodeView.startSpot();
		}
	}
	
	/**
	 * 停止扫码
	 */
	private void stopScanning() {
		if(this.cameraPermitted) {
			this.qrCodeView.stopSpot();
			this.qrCodeView.stopCamera();
		}
	}
	
	@Override
	public void onScanQRCodeOpenCameraError() {
		this.finish();
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		Bundle mBundle = new Bundle();
		mBundle.putString("result", CameraScanActivity.this.extractPcode(result));
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		this.setResult(RESULT_OK, mIntent);
		
		this.finish();
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
		
	}
	
	/**
	 * 取出 "pcode=" 之后的内容，没有则原样返回
	 * @param content
	 * @return
	 */
	protected String extractPcode(String content) {
		// content must be non-null. "pcode=A1" splits into "" and "A1" and gives "A1".
		// "x?pcode=A1&pcode=B2" splits into three parts and is returned whole. A string ending in
		// "pcode=" yields one part, because split drops trailing empty strings, and is also
		// returned whole.
		if(content.contains("pcode=")) {
			String[] parts = content.split("pcode=");
			if(parts.length == 2) {
				content = parts[1];
			}
		}
		
		return content;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_camera_scan);
		
		this.qrCodeView = (ZBarView) this.findViewById(R.id.zbarview);
		this.qrCodeView.setDelegate(this);
		this.qrCodeView.f();
		
		if (ContextCompat.checkSelfPermission(CameraScanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(CameraScanActivity.this, Manifest.permission.CAMERA)) {
				AlertDialog dialog = TelveliaUtil.createPermissionDialog(CameraScanActivity.this, CameraScanActivity.this.getLayoutInflater(), Manifest.permission.CAMERA);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener((DialogInterface d) -> {
					CameraScanActivity.this.onPermissionDialogDismissed(d);
				});
				dialog.show();
			} else {
				// The result handler ignores this request code 0 and checks only the first
				// permission name.
				ActivityCompat.requestPermissions(CameraScanActivity.this, new String[] {Manifest.permission.CAMERA}, 0);
			}
		}
		else {
			this.cameraPermitted = true;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(this.cameraPermitted)
			this.qrCodeView.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				this.cameraPermitted = true;
				// onStart may already have run while the flag was false, so scanning is started
				// here directly.
				this.startScanning();
			}
			else {
				this.finish();
			}
		}
		else {
			this.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		this.startScanning();
	}

	@Override
	protected void onStop() {
		super.onStop();

		this.stopScanning();
	}
	
}
