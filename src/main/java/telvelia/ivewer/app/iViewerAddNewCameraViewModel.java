/*
 * Holds the form state of the camera entry screen for data binding. It keeps a Warning object with
 * message text and per-field flags, a Message object with an image and texts, and an enabled flag.
 * validateInput checks the name, address and port in that order, stops at the first failure, and
 * writes its text and clears one flag; clearWarnings resets every flag. The binding adapters turn
 * those flags into EditText backgrounds and an image resource. Mode 0 drops the edit index, while
 * mode 1 passes it to the duplicate check.
 */
package telvelia.ivewer.app;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;

import com.telvelia.app.Config;
import com.telvelia.util.TelveliaUtil;

import telvelia.iviewer2.app.R;

public class iViewerAddNewCameraViewModel {
	/**
	 * The field flags are true while the field is fine and become false on an error, which matches
	 * bindValidInput showing the error background for false.
	 */
	public class Warning extends BaseObservable {
		public String text = "";
		public boolean nameError = true;
		public boolean addressError = true;
		public boolean portError = true;		
		public boolean tunnelWarning = true;
		public boolean serverWarning = true;
		
	}
	public class Message extends BaseObservable{
		public int imageRes;
		public String title;
		public String messageText;
	}
	public Warning warning = new Warning();
	public Message message = new Message();
	private Context context;
	private int mode = -1;
	private int editIndex = -1;
	
	public ObservableBoolean enabled = new ObservableBoolean(false); 
	
	iViewerAddNewCameraViewModel(Context context, int mode, int editIndex) {
		this.context = context;
		this.mode = mode;
		// editIndex is forced to -1 when mode is 0, whatever index the caller passes.
		this.editIndex = (mode==0)? -1 : editIndex;
	}
	
	@BindingAdapter("disableEditText")
    public static void bindDisableEditText(EditText editText, ObservableBoolean disabled) {		
        // The flag is read once when binding, so the background changes only when the binding is
        // re-evaluated.
        editText.setBackgroundResource(disabled.get() ? R.drawable.edittext_disable : R.drawable.edittext_normal );
    }
	
	@BindingAdapter("validInput")
    public static void bindValidInput(EditText editText, boolean valid) {		
		// A valid input gets the normal background, an invalid one the error background.
		editText.setBackgroundResource(valid ? R.drawable.edittext_normal : R.drawable.edittext_error );
    }
	
	@BindingAdapter("messageImage")
    public static void bindMessageImage(ImageView imgMessage, int imageResId) {		
		imgMessage.setImageResource(imageResId);
    }
	
	/**
	 * Only the two warning flags are cleared; the text and the field flags keep their values.
	 */
	public void hideWarnings() {
		warning.tunnelWarning = false;
		warning.serverWarning = false;
		warning.notifyChange();
	}
	
	public boolean validateInput(String deviceName, String address, String port,
									String user, String password, int mode, boolean bUseHTTPS) {
		// The name check reads the field this.mode, while the port checks below read the mode
		// parameter, and the two can differ.
		if (this.mode == 1 && deviceName.isEmpty())
		{
			warning.text = getString(R.string.Device_name_is_empty);
			warning.nameError = false;
		}
		else if (TelveliaUtil.isValidUrl(address) == false)
		{
			warning.text = getString (R.string.Address_format_is_incorrect);
			warning.addressError = false;
		}
		else if (TelveliaUtil.isNumber(port) == false)
		{
			warning.text = getString (R.string.Please_input_the_port_value_from_1_to_65535);
			warning.portError = false;
		}
		else
		{
			// With mode 0 any port from 1 to 65535 passes; otherwise with HTTPS, 443 or 1025 to
			// 65535 pass, so 8443 passes and 80 fails; without HTTPS, 80 or 1025 to 65535 pass.
			int iPort = Integer.valueOf(port);
			int maxPort = 65535;
			int minPort = 1;
			if (mode == 0 && (iPort < minPort || maxPort < iPort))
			{
				warning.text = getString (R.string.Please_input_the_port_value_from_1_to_65535);
				warning.portError = false;
			}
			else if (mode != 0 && Config.SUPPORT_HTTPS && bUseHTTPS && 
							(iPort != 443 && (iPort < 1025 || maxPort < iPort)))
			{
				warning.text = getString(R.string.Please_input_the_port_value_including_443_or_any_number_from_1025_to_65535);
				warning.portError = false;
			}
			else if (mode != 0 && (Config.SUPPORT_HTTPS == false || bUseHTTPS== false) && 
							(iPort != 80 && (iPort < 1025 || maxPort < iPort)))
			{
				warning.text = getString(R.string.Please_input_the_port_value_including_80_or_any_number_from_1025_to_65535);
				warning.portError = false;
			}
			else if (mode != 0 && iViewerLayoutEditor.hasCameraAddress(context,address,iPort)){
					warning.text = getString(R.string.This_device_is_already_in_use);
					warning.addressError = false;
					warning.portError = false;
			}
			else // all checks passed
			{
				return true;
			}
		}
		
		// This is reached only on failure, and the bound views pick up the fields set above after
		// notifyChange.
		warning.notifyChange();
		return false;
	}
	
	public void clearWarnings() {
		warning.text = "";
		warning.nameError = true;
		warning.addressError = true;
		warning.portError = true;
		warning.tunnelWarning = true;
		warning.serverWarning = true;
		
		warning.notifyChange();
	}

	protected String getString(int stringID) {
		return context.getString(stringID);
	}
	
	/**
	 * Loads the stored device list on every call; mode 0 asks hasDevice, mode 1 asks
	 * hasDuplicateDevice with editIndex, and any other mode never reports a duplicate. When there
	 * is no duplicate, the warning is neither changed nor notified.
	 */
	public boolean isDuplicate(String ip, int port) {
		DeviceInfoList deviceInfoList = DeviceInfoList.load(context, Config.iviewerDeviceKey);
		boolean isDuplicate = false;
		
		if (mode == 0)
			isDuplicate = deviceInfoList.hasDevice(ip ,port);
		else if (mode == 1)
			isDuplicate =  deviceInfoList.hasDuplicateDevice(ip, port, editIndex);
		
		if (isDuplicate) {
			warning.text = getString(R.string.This_device_is_already_in_use);
			warning.addressError = false;
			warning.portError = false;
		
			warning.notifyChange();
			return true;
		}
		
		return false;
	}	
};
