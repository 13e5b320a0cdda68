/*
 * Shows a camera's SD card status and formats the card. The camera comes from the intent's layout
 * index and group name. Settings arrive through CameraSettingsManager into OnCallback and
 * applyCapabilities, which picks a size unit from the storage manager version and fills the usage
 * texts and bar. Formatting runs as a confirmation dialog, a POST to formatSD.cgi, then polls of
 * formatMsg.cgi driven by handler message 1001 about one second apart. Polling ends on a reading
 * of "1000", on an empty reading after a non-empty one, or after 60 failed polls. The stopped,
 * pendingStatus and retryCount fields carry the polling state across these steps.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.io.InputStream;
import java.util.HashMap;

import telvelia.ivewer.app.iViewerLayoutEditor;
import telvelia.iviewer2.app.R;
import telvelia.mvaas.app.MVaaSAdapter;

public class CS_RecordingStorageActivity extends Activity implements View.OnClickListener{

    /**
     * failCode and confirmCode pick the dialog layout in showMessage; okTag and formatTag are set
     * on the dialog buttons so onClick can tell which action a press means.
     */
    private final int failCode = 5000;
    private final int confirmCode = 5001;
    private final int okTag = 2000;
    private final int formatTag = 2001;
    /**
     * Number of non-200 poll replies allowed before the format is reported as failed.
     */
    private final int maxRetries = 60;

    private int layoutIndex = -1;
    private String groupName;
    /**
     * Last progress string read; an empty reading counts as completion only if this is non-empty.
     */
    private String pendingStatus;
    /**
     * Set by finishFormat, the back key and onPause so no further poll is scheduled; cleared when
     * a new format starts.
     */
    private boolean stopped = false;
    private HttpClient httpClient;
    private LayoutInfo cameraInfo;
    private OnCallback callback = new OnCallback();
    /**
     * Chooses the divisor in applyCapabilities; it stays "KB" unless a four-part version string
     * says otherwise.
     */
    private String sizeUnit = "KB";
    // 沒插SD卡的畫面
    private LinearLayout noSdCardLayout;
    // 有插SD卡時的資訊畫面
    private LinearLayout sdCardInfoLayout;
    private TextView refreshButton;
    // 剩餘空間 顯示
    private ProgressBar usageBar;
    private TextView usedText;
    private TextView availableText;

    private LinearLayout mainLayout;
    // loading圖片
    private RelativeLayout progressLayout;
    private RelativeLayout progressCancelLayout;

    private LinearLayout animationLayout;
    private TextView formatInfoText;
    private ImageView formatImage;
    private ImageView successImage;
    private int retryCount = 0;

    private RelativeLayout messageLayout;
    private Button primaryButton;
    private Button secondaryButton;
    private TextView messageText;

    /**
     * Each message 1001 starts one poll task. Without webrtc the URL is absolute, using the local
     * port from resolveConnection. With webrtc only the path is passed, because httpClient was
     * built around the peer connection.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){

            if(msg.what == 1001){
                MVaaSAdapter adapter = MVaaSAdapter.getInstance(CS_RecordingStorageActivity.this);
                String url = "http://127.0.0.1:" + adapter.resolveConnection(cameraInfo.CameraID, cameraInfo.CameraPort, true) + "/cgi-bin/admin/formatMsg.cgi";
                new PollingFormatProgressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !cameraInfo.supports("webrtc") ? url : "/cgi-bin/admin/formatMsg.cgi");
            }

        }
    };

    /**
     * On success the SD panel is reset and the success image shows for 2000 ms before settings are
     * reloaded; on failure this happens at once. Setting stopped makes any poll still in flight
     * skip rescheduling.
     */
    private void finishFormat(boolean success){
        showFormatState(false, success);
        showSdCardPanel(false);
        formatImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFormatState(false, false);
                mainLayout.setVisibility(LinearLayout.VISIBLE);
                loadSettings();
            }
        }, success ? 2000 : 0);
        pendingStatus = "";
        stopped = true;
    }

    /**
     * One poll per instance. Rescheduling happens here on non-200 replies and in onFormatProgress
     * on 200 replies, so at most one follow-up poll is queued per reply.
     */
    private class PollingFormatProgressTask extends AsyncTask<String , String, Integer>{

        @Override
        protected Integer doInBackground(String... strings) {

            String url = strings[0];
            // 60000 ms timeout per poll, on top of the 1000 ms delay between polls.
            HttpReturn hr = httpClient.request(url, cameraInfo.CameraUserName, cameraInfo.CameraUserPassword, 60000, false);
            Log.i("Polling Task", "Http return code:" + hr.statusCode);
            if(hr.statusCode == 200){
                InputStream in = hr.stream;
                String pollStr = "\n";
                // A 200 reply with no stream is published as "\n", which trims to an empty
                // reading.
                if(in != null)
                    pollStr = HttpClientUtil.readText(in);

                Log.i("Robin", "SD card format Progress:" + pollStr);
                publishProgress(pollStr);
            }
            else if(!stopped) {
                Message msg = handler.obtainMessage();
                msg.what = 1001;
                handler.sendMessageDelayed(msg, 1000);
            }

            return hr.statusCode;
        }
        @Override
        protected void onPostExecute(Integer code){
            // Only non-200 replies count, and retryCount is not reset by a successful poll, so the
            // 60th failure in a single format run ends it.
            if(!code.equals(200)){
                retryCount++;
                if(retryCount == maxRetries){
                    showMessage(failCode, true);
                    finishFormat(false);
                }
            }
        }
        @Override
        protected void onProgressUpdate(String... result){
            String pollStr = result[0];

            // Removes the last two characters when the text contains CRLF, otherwise the last one
            // when it contains LF. Example: "450\r\n" becomes "450" and "\n" becomes "".
            if(pollStr.contains("\r\n"))
                pollStr = pollStr.substring(0, pollStr.length()-2);
            else if(pollStr.contains("\n"))
                pollStr = pollStr.substring(0, pollStr.length()-1);

            onFormatProgress(pollStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_recording_storage_activity);

        // Without the extras layoutIndex stays -1 and groupName stays null, and both go to
        // getLayoutAt as they are.
        Bundle intentData = this.getIntent().getExtras();
        if(intentData != null){
            if(intentData.containsKey("LayoutIndex"))
                layoutIndex = intentData.getInt("LayoutIndex");
            if(intentData.containsKey("GroupName"))
                groupName = intentData.getString("GroupName");
        }


        bindViews();
        // This makes the main layout visible with REFRESH on the button; the no-card view is then
        // hidden until settings say otherwise.
        showSdCardPanel(false);

        cameraInfo = iViewerLayoutEditor.getLayoutAt(this, layoutIndex, groupName);

        noSdCardLayout.setVisibility(LinearLayout.INVISIBLE);

        IHttpConnection connection = null;
        // For webrtc cameras requests go over the peer connection; otherwise a null connection is
        // passed to the factory.
        if(cameraInfo != null && cameraInfo.supports("webrtc"))
            connection = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(cameraInfo.CameraID);

        httpClient = HttpClientFactory.getInstance().createClient(connection);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // While the dialog or the format animation is showing, back closes them and stops polling
        // instead of leaving the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && (messageLayout.getVisibility() == View.VISIBLE || animationLayout.getVisibility() == View.VISIBLE)){
            messageLayout.setVisibility(View.GONE);
            showFormatState(false, false);
            mainLayout.setVisibility(LinearLayout.VISIBLE);
            stopped = true;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Detaching the callback keeps settings results from reaching this activity while it is
        // paused.
        CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).setCallBack(null);
        stopped = true;
    }
    @Override
    protected void onResume(){
        super.onResume();
        CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).setCallBack(callback);
        // Applies already cached settings at once; when the manager returns null, nothing is shown
        // until loadSettings is called.
        HashMap<String, String> settings = CameraSettingsManager.getInstance(this).getSettings(cameraInfo);
        if(settings != null)
            applyCapabilities(settings);
    }

    @Override
    public void onClick(View v) {
        // The same button either refreshes or formats, depending on the text last set by
        // showSdCardPanel.
        if(v.equals(refreshButton)){
            CharSequence text = refreshButton.getText();
            if(text.equals(getString(R.string.REFRESH)))
                loadSettings();
            else{
                mainLayout.setVisibility(LinearLayout.GONE);
                showMessage(confirmCode, true);
            }
        }
        else if(v.equals(progressCancelLayout)){
            // Hides the loading overlay and detaches the callback, so a late result is not
            // applied.
            progressLayout.setVisibility(RelativeLayout.GONE);
            CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).setCallBack(null);
        }
        else if(v.equals(primaryButton)){
            // okTag here is the failure dialog's OK, which just hides the dialog; formatTag is the
            // confirm dialog's FORMAT.
            if((Integer)v.getTag() == okTag)
                showMessage(failCode, false);
            else if((Integer)v.getTag() == formatTag){

                // Resets polling state so a previous run's stopped flag or failure count does not
                // end this one.
                stopped = false;
                retryCount = 0;

                MVaaSAdapter adapter = MVaaSAdapter.getInstance(CS_RecordingStorageActivity.this);
                String url = "http://127.0.0.1:" + adapter.resolveConnection(cameraInfo.CameraID, cameraInfo.CameraPort, true) + "/cgi-bin/admin/formatSD.cgi";
                new AsyncTask<String, Void, Object>() {
                    boolean succeeded = false;
                    @Override
                    protected Object doInBackground(String... url) {
                        // Body "alerten=1&fstype=ext4". Replies 200 and 502 both set succeeded and
                        // end the format when the task completes. Any other code leaves succeeded
                        // false, so onPostExecute does nothing and polling decides the result.
                        HttpReturn hr = httpClient.requestWithHeadersDefault(url[0], cameraInfo.CameraUserName, cameraInfo.CameraUserPassword, "alerten=1&fstype=ext4", null, false);
                        Log.i("formatSD.cgi", "Http return code:" + hr.statusCode);

                        if(hr.statusCode == 200){
                            Log.i("formatSD.cgi", "Success, return code:" + hr.statusCode);
                            succeeded = true;
                            return hr;
                        }
                        else if(hr.statusCode == 502){
                            Log.i("formatSD.cgi", "Success, return code:" + hr.statusCode);
                            succeeded = true;
                            return hr;
                        }
                        else
                            return hr.statusCode;
                    }
                    @Override
                    protected void onPostExecute(Object code){
                        if(succeeded)
                            finishFormat(true);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !cameraInfo.supports("webrtc") ? url : "/cgi-bin/admin/formatSD.cgi");
                // These run on the main thread right after the request is queued: close the
                // dialog, start the animation, and send the first poll without waiting for the
                // request.
                showMessage(confirmCode, false);
                showFormatState(true, false);
                startPolling();
            }
        }
        else if(v.equals(secondaryButton)){
            Integer tag = (Integer)v.getTag();
            // In the confirm dialog the secondary button is CANCEL, tagged okTag; it closes the
            // dialog and restores the main layout.
            if(tag == okTag){
                showMessage(confirmCode, false);
                mainLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    private void bindViews(){

        noSdCardLayout = (LinearLayout)findViewById(R.id.layout_no_sd_card);
        sdCardInfoLayout = (LinearLayout)findViewById(R.id.layout_sd_card_info);

        refreshButton = (TextView)findViewById(R.id.btn_refresh_format);
        refreshButton.setOnClickListener(this);
        usageBar = (ProgressBar)findViewById(R.id.sd_card_usage);
        usedText = (TextView)findViewById(R.id.text_used);
        availableText = (TextView)findViewById(R.id.text_available);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        animationLayout = (LinearLayout)findViewById(R.id.animation_layout);
        formatInfoText = (TextView)findViewById(R.id.format_info);
        successImage = (ImageView)findViewById(R.id.img_success);
        formatImage = (ImageView)findViewById(R.id.img_format);

        // showFormatState starts and stops this animation through ApngDrawable.getFromView, which
        // it null-checks before use.
        ApngImageLoader.getInstance().displayImage("assets://apng/animation_format_SDcard.png", formatImage);


        progressLayout = (RelativeLayout)findViewById(R.id.progress_layout);
        // Returning true consumes every touch, so views under the loading overlay cannot be
        // pressed while it shows.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressCancelLayout = (RelativeLayout)findViewById(R.id.progressCancelLayout);
        progressCancelLayout.setOnClickListener(this);
        messageLayout = (RelativeLayout)findViewById(R.id.messageLayout);
        messageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        primaryButton = (Button)findViewById(R.id.messageButton1);
        primaryButton.setOnClickListener(this);
        secondaryButton = (Button)findViewById(R.id.messageButton2);
        secondaryButton.setOnClickListener(this);
        messageText = (TextView)findViewById(R.id.messageContext);
    }
    /**
     * The callback is registered before the two requests so their results reach OnCallback, which
     * also hides the overlay shown here.
     */
    private void loadSettings(){
        //先讀取是否支援
        CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).setCallBack(callback);
        CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).requestVideoSettings();
        CameraSettingsManager.getInstance(CS_RecordingStorageActivity.this).requestSdCardStatus();
        //顯示Loading
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
        noSdCardLayout.setVisibility(LinearLayout.INVISIBLE);
    }
    /**
     * Three outcomes: visble true shows the running animation and its text; false with success
     * keeps the layout up with the success image and completed text; false without success hides
     * the whole layout.
     */
    private void showFormatState(boolean visble, boolean success){
        ApngDrawable apngDrawable = ApngDrawable.getFromView(formatImage);
        if(visble){
            formatInfoText.setText(R.string.Formatting_your_SD_card);
            formatImage.setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.VISIBLE);
            if(apngDrawable != null)
                apngDrawable.start();
        }
        else{

            if(apngDrawable != null)
                apngDrawable.stop();
            formatImage.setVisibility(View.GONE);

            if(success){
                successImage.setVisibility(View.VISIBLE);
                formatInfoText.setText(R.string.Format_completed);
            }
            else{
                successImage.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * code sets the dialog's texts and button tags; enable only toggles visibility, so
     * showMessage(failCode, false) simply closes the dialog.
     */
    private void showMessage(int code, boolean enable){
        if(code == failCode){
            primaryButton.setText(getString(R.string.OK));
            primaryButton.setTag(okTag);
            secondaryButton.setVisibility(View.GONE);
            messageText.setText(getString(R.string.Failed_to_connect_to_device));
        }
        else if(code == confirmCode){
            primaryButton.setText(getString(R.string.FORMAT));
            primaryButton.setTag(formatTag);
            secondaryButton.setText(getString(R.string.CANCEL));
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setTag(okTag);
            messageText.setText(getString(R.string.The_data_will_be_deleted_permanently_Are_you_sure_you_want_to_format));
        }

        if(enable)
            messageLayout.setVisibility(View.VISIBLE);
        else
            messageLayout.setVisibility(View.GONE);
    }
    /**
     * Also sets the refresh button's text, which onClick reads to choose between reloading and
     * formatting.
     */
    private void showSdCardPanel(boolean available){

        mainLayout.setVisibility(LinearLayout.VISIBLE);

        if(available){
            noSdCardLayout.setVisibility(LinearLayout.GONE);
            sdCardInfoLayout.setVisibility(LinearLayout.VISIBLE);
            refreshButton.setText(getString(R.string.FORMAT));
            refreshButton.setBackgroundResource(R.color.notify);
        }
        else{
            noSdCardLayout.setVisibility(LinearLayout.VISIBLE);
            sdCardInfoLayout.setVisibility(LinearLayout.GONE);
            refreshButton.setText(getString(R.string.REFRESH));
            refreshButton.setBackgroundResource(R.drawable.bkg_button);
        }
    }
    private void applyCapabilities(HashMap<String, String> settings){
        String st_ver_key ="capability_localstorage_stormgrversion";
        String str_st_ver = settings.get(st_ver_key);
        if(str_st_ver != null){
            String str_ver_spt[] = str_st_ver.split("\\.");

            if( str_ver_spt.length == 4){
                int major = 0;
                int minor = 0;
                int rivision = 0;
                int  fix = 0;
                //KB <==> MB 概念分水嶺: 1 / 0 / 11 / 0
                if(TelveliaUtil.isNumber(str_ver_spt[0]))
                    major = Integer.valueOf(str_ver_spt[0]);
                if(TelveliaUtil.isNumber(str_ver_spt[1]))
                    minor = Integer.valueOf(str_ver_spt[1]);
                if(TelveliaUtil.isNumber(str_ver_spt[2]))
                    rivision = Integer.valueOf(str_ver_spt[2]);
                if(TelveliaUtil.isNumber(str_ver_spt[3]))
                    fix = Integer.valueOf(str_ver_spt[3]);

                if(major > 1 || minor > 0)
                    sizeUnit = "MB";
                else if(rivision > 11  )
                    sizeUnit = "MB";
                else if(rivision == 11  && fix > 0 )
                    sizeUnit = "MB";
                else
                    sizeUnit = "KB";
            }
        }

        // 支援程度
        String supportSDCardStr = settings.get("capability_supportsd");
        // Unless the value is exactly "1", nothing besides sizeUnit is updated and the panels stay
        // as they were.
        if(supportSDCardStr == null || !supportSDCardStr.equals("1"))
            return;

        // 剩餘空間 換算 KB <==> MB
        float mag = sizeUnit.equals("MB") ? 1024 : 1024 * 1024;
        // 全部容量
        String totalSize = settings.get("totalsize");
        Float totalMB = 0f;
        if(totalSize != null){

            Float total = Float.valueOf(totalSize);
            // Rounds to one decimal: 15565 / 1024 = 15.2002, times 10 is 152.002, which rounds to
            // 152 and divides back to 15.2.
            totalMB = (float)Math.round(total / mag * 10) / 10;
        }
        // 剩餘可用
        String freeSpaceStr = settings.get("freespace");
        if(freeSpaceStr != null){
            Float freeSpace = Float.valueOf(freeSpaceStr);
            // Float.valueOf throws on a non-numeric string; the same holds for totalsize and
            // usedspace.
            Float freeMB = (float)Math.round(freeSpace / mag * 10) / 10 ;
            String availableStr = getApplication().getString(R.string.Available_x_GB);
            availableText.setText(String.format(availableStr, String.valueOf(freeMB)));
        }
        // 已使用空間
        String usedSpaceStr = settings.get("usedspace");
        Float usedMB = 0f;
        if(usedSpaceStr != null){
            Float usedSpace = Float.valueOf(usedSpaceStr);
            usedMB = (float)Math.round(usedSpace / mag * 10) / 10 ;
            String usedStr = getString(R.string.Used_x_GB);
            usedText.setText(String.format(usedStr, String.valueOf(usedMB)));
        }
        // Skipped when totalsize is missing or rounds to 0. Otherwise progress is parts per
        // thousand: used 7.5 of total 30 gives 250.
        if(totalMB != 0){
            int progress = (int)(usedMB / totalMB * 1000);
            usageBar.setProgress(progress);
        }
        // 是否有 SD 卡
        String sdCardReadyStr = settings.get("SDCardReady");
        // A missing value, or any text other than "true" in any letter case, gives false and shows
        // the no-card panel.
        Boolean sdCardReady = Boolean.valueOf(sdCardReadyStr);
        showSdCardPanel(sdCardReady);
    }

    /**
     * The first poll is sent without delay; later ones follow one second after each reply.
     */
    public void startPolling(){
        pendingStatus = "";
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        handler.sendMessage(msg);
    }
    public void onFormatProgress(String readStr){

        // && binds tighter than ||. Example: readings "200", "600", "" finish on the empty one,
        // while an empty first reading keeps polling because pendingStatus is still empty.
        boolean finished = readStr.equals("1000") || readStr.isEmpty() && !pendingStatus.isEmpty();

        if(finished)
            finishFormat(true);
        else if(!stopped){
            Message msg = handler.obtainMessage();
            msg.what = 1001;
            handler.sendMessageDelayed(msg, 1000);
            // Stored only on a non-finishing reading, so the next reply is compared with this one.
            pendingStatus = readStr;
        }

    }

    private class OnCallback implements CameraSettingsManager.CallBack {
        @Override
        public void onSettingsLoaded(HashMap<String, String> settings) {

            // Null settings show the connection-failure dialog and the no-card view; the loading
            // overlay is hidden in both cases.
            if(settings != null){
                applyCapabilities(settings);
            }
            else {
                showMessage(failCode, true);
                noSdCardLayout.setVisibility(LinearLayout.VISIBLE);
            }
            //LoadingSettings Dialog disable
            progressLayout.setVisibility(RelativeLayout.GONE);
        }
    }
}
