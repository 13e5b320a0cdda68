/*
 * Turns a numeric IR-cut mode choice into a one-entry settings map for a listener, and turns a
 * loaded settings map back into three observable flags for data binding, of which at most one is
 * set true. setIrCutMode hands the map to the listener and raises loading. OnCallback, the
 * CameraSettingsManager callback, clears loading and then either raises errorFlag or applies the
 * mode. cancelRequest clears loading and passes null to the listener.
 */
package telvelia.mvaas.app.camerasettings;

import androidx.databinding.ObservableBoolean;

import java.util.HashMap;

public class CS_NightViewViewModel {

    /**
     * Codes accepted by setIrCutMode, mapped in order to "auto", "night" and "day".
     */
    public final int modeAuto = 0;
    public final int modeNight = 1;
    public final int modeDay = 2;
    /**
     * Raised only after a request reaches the listener; lowered by the callback or by
     * cancelRequest.
     */
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean errorFlag = new ObservableBoolean(false);
    public ObservableBoolean autoFlag = new ObservableBoolean(false);
    public ObservableBoolean nightFlag = new ObservableBoolean(false);
    public ObservableBoolean dayFlag = new ObservableBoolean(false);

    public ViewModelListener listener;
    public CS_NightViewViewModel(){

    }
    public CS_NightViewViewModel(ViewModelListener listener){
        this.listener = listener;
    }

    public void clearError(){
        this.errorFlag.set(false);
    }

    public void setIrCutMode(int control){
        // never true, so every value is sent on
        if(control == modeAuto && control == modeNight && control == modeDay )
            return;

        String value = "";
        if(control == modeAuto)
            value = "auto";
        else if(control == modeNight)
            value = "night";
        else if(control == modeDay)
            value = "day";

        // Example: control 1 gives {"ircutcontrol_mode": "night"}; a control outside 0 to 2 leaves
        // the value empty.
        HashMap<String, String> params =new HashMap<>();
        params.put("ircutcontrol_mode", value);
        // With no listener nothing is sent and loading stays false.
        if(listener != null){
            listener.onResult(params);
            loading.set(true);
        }
    }

    public void cancelRequest(){
        loading.set(false);
        if(listener != null)
            listener.onResult(null);
    }

    /**
     * A missing key or an unrecognised string leaves all three flags as they were.
     */
    public void applyModeState(HashMap<String, String> settings){
        String modeStr = settings.get("ircutcontrol_mode");
        if(modeStr == null)
            return;

        if(modeStr.equals("auto")){
            autoFlag.set(true);
            dayFlag.set(false);
            nightFlag.set(false);
        }
        else if(modeStr.equals("night")){
            nightFlag.set(true);
            autoFlag.set(false);
            dayFlag.set(false);
        }
        else if(modeStr.equals("day")){
            dayFlag.set(true);
            autoFlag.set(false);
            nightFlag.set(false);
        }

    }

    public interface ViewModelListener{
        void onResult(HashMap<String, String> settings);
    }

    public OnCallback callback = new OnCallback();
    public class OnCallback implements CameraSettingsManager.CallBack{

        @Override
        public void onSettingsLoaded(HashMap<String, String> settings) {

            if(settings == null)
                errorFlag.set(true);
            else
                applyModeState(settings);

            loading.set(false);

        }
    }

}
