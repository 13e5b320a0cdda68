/*
 * Builds a shared list of camera time zones in two passes on a background thread. The task fetches
 * the camera's time zone page, over the camera's peer connection when its layout supports WebRTC,
 * and turns each option under the element with id tzlist into a zone holding its value and
 * displayed text. It then walks the translator XML from CameraSettingsManager and, inside its
 * Language section, rewrites each matched zone's text into a GMT offset and a location. The list
 * is static, so every run clears and refills the one list that getTimeZones hands out, and the
 * callback gets the status code on the UI thread.
 */
package telvelia.mvaas.app.camerasettings;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.app.LayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpReturn;
import com.telvelia.util.http.IHttpConnection;

import java.io.InputStream;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import telvelia.mvaas.app.MVaaSAdapter;

public class GetTimeZoneTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Shared by all instances of the task and cleared at the start of each run, so its contents
     * belong to whichever run started last.
     */
    private static ArrayList<TimeZoneObject> timeZones = new ArrayList<>();
    private String cameraUserName;
    private String cameraUserPassword;
    private CallBack callBack;
    private LayoutInfo layoutInfo;
    private Activity activity;

    /**
     * Leaves every field null: the request goes without a peer connection and with null
     * credentials, and onPostExecute calls nothing.
     */
    public GetTimeZoneTask()
    {
    }

    /**
     * Fetches the page at the address it is executed with, signing in as the camera's user; a
     * WebRTC camera is asked over its peer connection.
     */
    public GetTimeZoneTask(Activity activity, LayoutInfo layoutInfo, String cameraUserName, String cameraUserPassword, CallBack callBack)
    {
        this.activity = activity;
        this.layoutInfo = layoutInfo;
        this.cameraUserName = cameraUserName;
        this.cameraUserPassword = cameraUserPassword;
        this.callBack = callBack;
    }

    /**
     * Receives either the camera's non-200 HTTP status or 200, on the UI thread.
     */
    public interface CallBack
    {
        public void onResult(int responseCode );
    }

    /**
     * One option of the time zone list: value is the option's value attribute, location starts as
     * the option's text, and gmtOffset stays null until the translator supplies it. selected keeps
     * its false default, because this task never sets it.
     */
    public class TimeZoneObject{
        String gmtOffset;
        String location;
        String value;
        boolean selected = false;
    }

    @Override
    protected Integer doInBackground(String... strings) {

        IHttpConnection httpConnection = null;
        // Only a WebRTC camera gets a peer connection; for any other camera, or with no
        // layoutInfo, null goes to the factory.
        if (layoutInfo != null && layoutInfo.supports("webrtc")) {
            httpConnection = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).getPeerManager().getHttpConnection(layoutInfo.CameraID);
        }
        HttpClient httpClient = HttpClientFactory.getInstance().createClient(httpConnection);

        try {
            // Cleared before the request, so a failed request leaves the list empty rather than
            // holding the previous run's zones.
            timeZones.clear();

            HttpReturn httpReturn= null;
            int statusCode = 0;

            httpReturn= httpClient.request(strings[0], cameraUserName, cameraUserPassword, 60000,false);

            statusCode = httpReturn.statusCode;
            // Any status but 200 ends the run here and goes to the callback unchanged, with the
            // list left empty.
            if(statusCode != 200)
                return statusCode;

            // With a null charset, jsoup takes the encoding from the page's byte-order mark or
            // meta tag and falls back to UTF-8. strings[0] also serves as the base URI, and the
            // zones are added in document order.
            ArrayList<Element> options = Jsoup.parse(httpReturn.stream, null, strings[0]).select("#tzlist option");
            for(int i=0; i<options.size(); i++){
                Element option = options.get(i);
                String value = option.val();
                // The option's first child node, normally its text, becomes the provisional
                // location that findZoneIndex later matches translator tag names against.
                String location = option.childNode(0).toString();

                TimeZoneObject timeZoneObject = new TimeZoneObject();
                timeZoneObject.location = location;
                timeZoneObject.value = value;
                timeZones.add(timeZoneObject);
            }

            InputStream inputStream = CameraSettingsManager.getInstance(activity).getTranslatorStream();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // A null encoding lets the pull parser detect it from the stream.
            xpp.setInput( inputStream, null );

            // Fill in GMT offset and location of each zone from the "Language" section of the translator
            int zoneIndex = -1;
            // Becomes true only after a _language element inside lang carries the text Language;
            // from then on, each start tag name is looked up as a zone location.
            boolean languageTag = false;
            String currentTag = "";
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                boolean stop = false;
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if(xpp.getName().equals("lang")){
                            currentTag = xpp.getName();
                        }

                        // currentTag keeps its value across end tags, so after this it stays
                        // _language until another lang element starts.
                        if(currentTag.equals("lang") && xpp.getName().equals("_language")){
                            currentTag = xpp.getName();
                        }

                        if(languageTag){
                            // A tag name that matches no zone leaves zoneIndex as it was.
                            int i = findZoneIndex(xpp.getName());
                            if(i != -1)
                                zoneIndex = i;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if(currentTag.equals("_language") && xpp.getText().equals("Language")){
                            languageTag = true;
                        }

                        if(languageTag){
                            if(zoneIndex != -1){
                                // The text is split on single spaces: the first token becomes the
                                // offset and the rest are rejoined with single spaces, so
                                // "(GMT+01:00) Paris" gives the offset "(GMT+01:00)" and the
                                // location "Paris".
                                String strs[] = xpp.getText().split(" ");
                                TimeZoneObject timeZoneObject = timeZones.get(zoneIndex);
                                timeZoneObject.gmtOffset = strs[0];
                                timeZoneObject.location = "";
                                for(int i=1; i<strs.length; i++){
                                    timeZoneObject.location += strs[i];
                                    if(i != strs.length-1){
                                        timeZoneObject.location += " ";
                                    }
                                }
                                timeZones.set(zoneIndex, timeZoneObject);
                                Log.i("rowan", "GMT:" + timeZoneObject.gmtOffset + " ,Location:" + timeZoneObject.location);
                                // Reset so that only the first text after the matched tag is
                                // applied.
                                zoneIndex = -1;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The end of the lang element that holds the Language section ends the
                        // walk; lang end tags seen before that section are ignored.
                        if(xpp.getName().equals("lang") && languageTag){
                            stop = true;
                            languageTag = false;
                        }
                        break;
                }
                if(stop)
                    break;
                eventType = xpp.next();
            }

        } catch (Exception e) {
            // Failures in the request, the HTML parse or the XML walk are only printed, and any
            // zones added before the failure stay in the list.
            e.printStackTrace();
        }
        return 200;
    }

    /** Returns the zones filled by the last run. */
    public static ArrayList<TimeZoneObject> getTimeZones() {
        // Returns the live static list, not a copy; it is complete only once onResult has been
        // called.
        return timeZones;
    }

    @Override
    protected void onPostExecute(Integer statusCode) {
        if(callBack != null){
            callBack.onResult(statusCode);
        }
    }

    private int findZoneIndex(String name){
        for(int i=0; i<timeZones.size(); i++){
            // An exact, case-sensitive match against the current location; when several locations
            // are equal the first wins, and -1 means no zone matched.
            if(timeZones.get(i).location.equals(name)){
                return i;
            }
        }
        return -1;
    }
}
