/*
 * Builds the same kind of time zone list as the camera task, but reads it from the app asset
 * timezonelist.html instead of over the network. loadTimeZones decodes the whole asset as UTF-8
 * and turns each option under the element with id tzlist into a zone. It then walks the translator
 * XML from CameraSettingsManager and, within its Language section, rewrites matched zones into a
 * GMT offset and a location. The results go into one static list, shared by every instance and
 * read through getTimeZoneObjects.
 */
package telvelia.mvaas.app.camerasettings;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TimeZoneParser {
    /**
     * Shared by every TimeZoneParser; loadTimeZones clears it first, so it only ever holds the
     * latest load.
     */
    private static ArrayList<TimeZoneObject> timeZoneObjects = new ArrayList<>();

    /**
     * A type separate from GetTimeZoneTask.TimeZoneObject despite the identical fields, so lists
     * of the two cannot be mixed.
     */
    public class TimeZoneObject{
        String gmtOffset;
        String location;
        String value;
        boolean selected = false;
    }

    /**
     * Returns the live list, not a copy; it stays empty until loadTimeZones has run.
     */
    public static ArrayList<TimeZoneObject> getTimeZoneObjects(){
        return timeZoneObjects;
    }

    public void loadTimeZones(Context context){
        try {
            // Clearing before the asset is opened means a missing asset leaves the list empty.
            timeZoneObjects.clear();
            InputStream inputStream = context.getAssets().open("timezonelist.html");

            if(inputStream != null)
            {
                int size = inputStream.available();

                byte[] buffer = new byte[size];

                inputStream.read(buffer);

                inputStream.close();

                String resultStr = new String(buffer, "UTF-8");

                // Each option element under id tzlist yields one zone in document order, keeping
                // its value attribute and, as a provisional location, its first child node.
                ArrayList<Element> options = Jsoup.parse(resultStr).select("#tzlist option");
                for(int i=0; i<options.size(); i++){
                    Element option = options.get(i);
                    String value = option.val();
                    String location = option.childNode(0).toString();

                    TimeZoneObject timeZoneObject = new TimeZoneObject();
                    timeZoneObject.location = location;
                    timeZoneObject.value = value;
                    timeZoneObjects.add(timeZoneObject);
                }

                InputStream inputStream2 = CameraSettingsManager.getInstance(context).getTranslatorStream();

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();

                // A null encoding lets the pull parser detect it from the stream.
                xpp.setInput( inputStream2, null );

                // Fill in GMT offset and location of each zone from the "Language" section of the translator
                int zoneIndex = -1;
                boolean languageTag = false;
                String currentTag = "";
                int eventType = xpp.getEventType();

                // Once a _language tag inside lang has the text Language, a start tag whose name
                // equals a zone's location selects that zone. The next text, split on spaces, then
                // gives its offset and location, and the end of that lang element stops the loop.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    boolean stop = false;
                    switch (eventType){
                        case XmlPullParser.START_TAG:
                            if(xpp.getName().equals("lang")){
                                currentTag = xpp.getName();
                            }

                            if(currentTag.equals("lang") && xpp.getName().equals("_language")){
                                currentTag = xpp.getName();
                            }

                            if(languageTag){
                                // Matching uses each zone's current location, so a zone that has
                                // already been rewritten is found by its new location.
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
                                    String strs[] = xpp.getText().split(" ");
                                    TimeZoneObject timeZoneObject = timeZoneObjects.get(zoneIndex);
                                    timeZoneObject.gmtOffset = strs[0];
                                    timeZoneObject.location = "";
                                    for(int i=1; i<strs.length; i++){
                                        timeZoneObject.location += strs[i];
                                        if(i != strs.length-1){
                                            timeZoneObject.location += " ";
                                        }
                                    }
                                    timeZoneObjects.set(zoneIndex, timeZoneObject);
                                    Log.i("rowan", "GMT:" + timeZoneObject.gmtOffset + " ,Location:" + timeZoneObject.location);
                                    // Reset so that only the first text after the matched tag is
                                    // applied.
                                    zoneIndex = -1;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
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
            }
        }
        catch (Exception e){
            // Asset, parsing and translator failures are only printed; zones added before the
            // failure stay in the list.
            e.printStackTrace();
        }
    }

    private int findZoneIndex(String name){
        for(int i=0; i<timeZoneObjects.size(); i++){
            // The first zone with an equal location wins, and -1 means no zone matched.
            if(timeZoneObjects.get(i).location.equals(name)){
                return i;
            }
        }
        return -1;
    }
}
