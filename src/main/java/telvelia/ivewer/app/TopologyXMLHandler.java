/*
 * Builds camera layouts from a SAX stream of topology XML. startElement pushes each tag onto
 * elementStack, characters gathers its text into currentText, and endElement copies that text into
 * currentLayout by tag name and then pops the stack. A Name directly under Cam begins a camera:
 * unless keepCurrent is set, the previous layout is filtered, has its streams resolved and is
 * queued, and a new layout replaces it. At endDocument the last layout is queued, the queue is
 * reordered when a saved list exists, and each layout is upserted for the device UID; when a
 * location map was given, saved layouts whose camera name was not seen are cleared. startDocument
 * must run first because it creates the stack.
 */
package telvelia.ivewer.app;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.OldLayoutInfo;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TopologyXMLHandler extends DefaultHandler{
    /**
     * Names of the open elements, innermost on top; pushed in startElement and popped at the end
     * of endElement, so isPathMatch can check a tag's parent.
     */
    private Stack<String> elementStack;

    /**
     * Set by startElement and cleared by the first characters call or by endElement, so the first
     * text chunk of an element replaces currentText instead of being appended to it.
     */
    private Boolean currentElement = false;
    private String currentText = null;
    /**
     * Layout being filled from the current camera's tags; with keepCurrent set, the layout passed
     * to the first constructor is refilled in place instead of being replaced at each Cam Name.
     */
    private LayoutInfo currentLayout = null;
    private DeviceInfo deviceInfo = null;
    /**
     * Camera name to location value; when set, RtspName[1] gets a database path built from it and
     * endDocument prunes saved layouts; when null, defaultLocation is used.
     */
    private HashMap<String, String> locationMap = null;
    private String defaultLocation = "";

    /**
     * hasResolution records that a Resolution tag was read, resolutionsValid drops to false once a
     * stored one is empty, and resolutionIndex is the slot the next Resolution tag of the current
     * camera fills.
     */
    private boolean hasResolution = false;
    private boolean resolutionsValid = true;
    private int resolutionIndex = 0;
    /**
     * Names of the cameras that passed shouldInclude; endDocument keeps only saved layouts whose
     * name is in this list.
     */
    public ArrayList<String> cameraNames = new ArrayList<String>();


    private boolean adAuth = false;
    LinkedList<String> serverPaths = null;
    /**
     * Allowed device names; null admits every layout and an empty map admits none.
     */
    private HashMap<String, Integer> filterMap = null;
    private boolean isTutk = false;

    /**
     * Layouts completed so far, in reading order until endDocument reorders them.
     */
    private LinkedList<LayoutInfo> layouts = new LinkedList<LayoutInfo>();


    /**
     * When true, a Cam Name refills currentLayout instead of queuing it and starting a new one.
     */
    private boolean keepCurrent = false;
    /**
     * Single-layout form: a fixed location string and no filter map, so shouldInclude admits every
     * layout.
     */
    public TopologyXMLHandler( DeviceInfo deviceInfo_, String defaultLocation_, boolean adAuth_, LinkedList<String> serverPaths_, boolean keepCurrent_, LayoutInfo layoutCurrent) {
        deviceInfo = deviceInfo_;
        defaultLocation = defaultLocation_;
        adAuth = adAuth_;
        serverPaths = serverPaths_;
        keepCurrent = keepCurrent_;
        currentLayout = layoutCurrent;
        isTutk = deviceInfo_.supportsProtocol("tutk");
    }
    /**
     * Full-topology form: locations come from the map and layouts are filtered through filterMap.
     */
    public TopologyXMLHandler( DeviceInfo deviceInfo_, HashMap<String, String> locationMap_, HashMap<String, Integer> filterMap_, boolean adAuth_, LinkedList<String> serverPaths_) {
        deviceInfo = deviceInfo_;
        locationMap = locationMap_;
        filterMap = filterMap_;
        adAuth = adAuth_;
        serverPaths = serverPaths_;
        isTutk = deviceInfo_.supportsProtocol("tutk");
    }

    /**
     * Looks up the camera name in filterMap, prefixed with the server id when the device id is not
     * empty; with server id 7 and camera C01 the key is S_{7}/C01. Only a key present in the map
     * admits the layout.
     */
    private boolean shouldInclude(LayoutInfo layout){
        if (this.filterMap == null) {
            return true;
        }
        if(this.filterMap.isEmpty()) {
            return false;
        }

        String device_name = layout.RtspName[2];
        if (TelveliaUtil.getDeviceId(deviceInfo).isEmpty() ); else{
            String serverid = TelveliaUtil.getServerId(deviceInfo);
            device_name = "S_{"+serverid+"}/" +layout.RtspName[2];
        }
        Integer check = filterMap.get(device_name);
        if(check == null){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Returns true when the top of elementStack equals name_ and the element below it equals
     * parent_, ignoring case; the top is popped only to peek beneath it and is pushed back on both
     * paths, so the stack ends unchanged.
     */
    protected boolean isPathMatch(String name_, String parent_) {
        boolean result = false;
        String last = elementStack.pop();
        if(last.equalsIgnoreCase(name_) && elementStack.peek().equalsIgnoreCase(parent_)) {
            elementStack.push(last);
            result = true;
        } else {
            elementStack.push(last);
        }
        return result;
    }

    /**
     * Picks the stream with the smallest resolution area as MinStream and UserSetStream, scanning
     * slots until the first null one. Named formats map to fixed areas; other text is split at x
     * and its parts multiplied, so 1920x1080 gives 2073600 and a bare 640 gives 640. Slots still
     * null afterwards get labels such as Stream2.
     */
    public void resolveStreams(LayoutInfo info) {
        long min = 1073676289L;
        long max = 0;
        int min_stream = -1;
        int max_stream = -1;
        for( int i=0; i<info.Stream; i++) {
            if (info.Resolutin[i] == null)
                break;

            String[] reso_str = info.Resolutin[i].split("x");
            // An empty width part, as in x720 or an empty string, skips this slot without ending
            // the scan.
            if (reso_str == null || reso_str[0].equalsIgnoreCase(""))
                continue;

            long size = 0;
            if (reso_str[0].equalsIgnoreCase("D1")) {
                size = 345600L;
            }else if (reso_str[0].equalsIgnoreCase("4CIF")) {
                size = 337920L;
            }else if (reso_str[0].equalsIgnoreCase("CIF")) {
                size = 84480L;
            }else if (reso_str[0].equalsIgnoreCase("QCIF")) {
                size = 21120L;
            }else {
                size = Integer.valueOf(reso_str[0]);
                if (reso_str.length >= 2) {
                    size *= Integer.valueOf(reso_str[1]);
                }
            }

            // Both comparisons are strict, so on equal areas the earlier stream is kept.
            if (size < min) {
                min = size;
                min_stream = i;
            }

            if (max < size) {
                max = size;
                max_stream = i;
            }
        }

        // With no measurable resolution, the fallback is derived from currentLayout's stream
        // count: 3 or more streams pick index Stream-2, so 4 streams give 2; fewer pick Stream-1,
        // so 1 stream gives 0.
        if (min_stream == -1 || max_stream == -1) {
            if (3 <= currentLayout.Stream) {
                currentLayout.MinStream = currentLayout.Stream-2;
                currentLayout.UserSetStream = currentLayout.Stream-2;
            }
            else {
                currentLayout.UserSetStream = currentLayout.MinStream = currentLayout.Stream -1;
            }
        } else {
            info.MinStream = min_stream;
            info.UserSetStream = min_stream;
        }

        // Runs after the size scan, so the placeholder labels are never measured.
        for( int i=0; i<info.Stream; i++) {
            if (info.Resolutin[i] == null)
                info.Resolutin[i] = "Stream" + (i+1);
        }
    }
    /**
     * Keeps the first chunk of an element's text as is, then appends later chunks only if they
     * hold more than whitespace, since SAX may deliver one text node in several pieces.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // 當讀到第一個字元資料時，會呼叫此方法
        // 一個字串可能被切割成數個片段送達，因此採用 currentText += 方式
        if (currentElement) {
            currentText = new String(ch, start, length);
            currentElement = false;
        }
        else {
            String readed = new String(ch, start, length);
            if ( !readed.trim().equals("") ) {
                currentText += readed;
            }
        }
    }

    /**
     * True only if at least one Resolution tag was read and none of the stored ones was empty.
     */
    public boolean hasValidResolutions() {
        return hasResolution & resolutionsValid;
    }
    /**
     * Queues the last camera's layout, which no later Cam Name would flush, then stores the
     * results for the device.
     */
    @Override
    public void endDocument()  {
        if (currentLayout != null) {
            if (shouldInclude(currentLayout)){
                resolveStreams(currentLayout);
                layouts.add(currentLayout);
            }
        }

        // Reordering runs only when a saved list already exists for this UID.
        LayoutInfoList infoList = iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(), deviceInfo.UID);
        if (infoList != null) {
            // order layouts by the number following the two-character prefix of the camera name
            try {
                // Each pass moves the smallest-numbered of the first size entries to the tail and
                // shrinks size, so the list ends ascending; ids 5,2,9 become 5,9,2, then 9,2,5,
                // then 2,5,9.
                int size = layouts.size();
                while (size > 0){
                    int num = Integer.MAX_VALUE;
                    int index = 0;

                    for (int i = 0; i < size; i++){
                        String id_ = layouts.get(i).RtspName[2].substring(2);
                    int id = Integer.parseInt(id_);
                        if (id < num) {
                            num = id;
                            index = i;
                        }
                    }

                    LayoutInfo tmp = layouts.remove(index);
                    layouts.add(tmp);

                    size--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each layout is written with the device's bUpdate flag, which is cleared only after every
        // write.
        for (LayoutInfo one : layouts) {
            iViewerLayoutEditor.upsertLayout(TELVELIAApplication.getAppContext(), one, deviceInfo.UID, deviceInfo.bUpdate);
        }


        // The saved list is reloaded so it includes the upserts above; unseen camera names are set
        // to null in place instead of being removed, so the indexes stay stable while the loop
        // runs.
        if (locationMap != null) {
            infoList = iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(), deviceInfo.UID);

            for (int j=0; j<infoList.getLayoutList().size(); j++) {
                OldLayoutInfo layout = (LayoutInfo)infoList.getLayoutList().get(j);
                if (layout != null) {
                    boolean bFound = false;
                    for (int i = 0; i < cameraNames.size(); i++) {
                        if (cameraNames.get( i ).equalsIgnoreCase( layout.RtspName[2] )) {
                            bFound = true;
                            break;
                        }
                    }
                    if ( !bFound)
                        infoList.getLayoutList().set( j, null );
                }
            }

            iViewerLayoutEditor.saveLayoutList(TELVELIAApplication.getAppContext(), infoList, deviceInfo.UID);
        }
        deviceInfo.bUpdate = false;
    }

    /**
     * Dispatches on the closing tag name, ignoring case, and writes the collected text into
     * currentLayout; unlisted tags only clear currentText and pop the stack.
     */
    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        currentElement = false;
        if(localName.equalsIgnoreCase("Name")) {
            // Only a Name directly under Cam starts a camera; Name tags elsewhere are ignored.
            if (isPathMatch(localName, "Cam")) {
                if (!keepCurrent) {

                    // The previous camera is complete once the next camera's Name closes, so it is
                    // filtered, resolved and queued here before a fresh layout replaces it.
                    if (currentLayout != null) {
                        if (shouldInclude(currentLayout)){
                            resolveStreams(currentLayout);
                            layouts.add(currentLayout);
                        }
                    }

                    currentLayout = new LayoutInfo();
                }
                // Resolution tags of the new camera fill slots from 0 again.
                resolutionIndex = 0;

                currentLayout.ServerIP = deviceInfo.IP;
                currentLayout.ServerHTTPSPort = deviceInfo.HTTPSPort;
                currentLayout.ServerPort = deviceInfo.Port;
                currentLayout.ServerUserName = deviceInfo.UserName;
                currentLayout.ServerUserPassword = deviceInfo.UserPassword;
                currentLayout.LayoutType = Config.LAYOUT_STATION;
                currentLayout.bUseHTTPS = deviceInfo.bUseHTTPS;
                currentLayout.GroupName = deviceInfo.UID;
                // Slot 0 holds the live URL awaiting a stream index, slot 1 the location or
                // database path, slot 2 the bare camera name that filtering, sorting and pruning
                // read; camera C01 with an empty sub path gives
                // /Media/Live/Normal?camera=C01&streamindex= in slot 0.
                currentLayout.RtspName = new String[3];
                if(isTutk) {
                    currentLayout.CameraID = deviceInfo.UID;
                    currentLayout.sProtocol = deviceInfo.sProtocol;
                }

                String sub = TelveliaUtil.buildSubPath(serverPaths);

                currentLayout.RtspName[0] = "/Media/Live/Normal" + sub +
                        "?camera=" + currentText + "&streamindex=";
                if (locationMap != null) {
                    currentLayout.RtspName[1] = "/Media/Database/Normal" + sub +
                            "?LOCATION=" + locationMap.get(currentText);
                }
                else {
                    currentLayout.RtspName[1] = defaultLocation;
                }
                currentLayout.RtspName[2] = currentText;
                // This one-slot array stays until an NStream tag sizes it to the stream count.
                currentLayout.Resolutin = new String[1];
                currentLayout.bADAuth = adAuth;

                // Runs after RtspName[2] is set, since shouldInclude keys on it.
                if (shouldInclude(currentLayout))
                    cameraNames.add( currentText );
            }
        }
        else if(localName.equalsIgnoreCase("RefName")) {
            // Drops the first two characters, so abcam1 gives cam1.
            currentLayout.HostName = (String) currentText.subSequence(2, currentText.length());
        }
        else if(localName.equalsIgnoreCase("IP")) {
            currentLayout.CameraIP = currentText;
        }
        else if(localName.equalsIgnoreCase("Port")) {
            currentLayout.CameraPort = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
        }
        else if(localName.equalsIgnoreCase("User")) {
            currentLayout.CameraUserName = currentText;
        }
        else if(localName.equalsIgnoreCase("Pwd")) {
            currentLayout.CameraUserPassword = currentText;
        }
        else if(localName.equalsIgnoreCase("Model")) {
            // Model, ExtModel and LensModel all write ModelName, so the last non-empty one read
            // wins; empty text keeps the earlier value.
            currentLayout.ModelName = ( !currentText.isEmpty() ) ? currentText : currentLayout.ModelName;
        }
        else if(localName.equalsIgnoreCase("ExtModel")) {
            currentLayout.ModelName = ( !currentText.isEmpty() ) ? currentText : currentLayout.ModelName;
        }
        else if(localName.equalsIgnoreCase("LensModel")) {
            currentLayout.ModelName = ( !currentText.isEmpty() ) ? currentText : currentLayout.ModelName;
        }
        else if(localName.equalsIgnoreCase("NStream")) {
            // Empty or zero text counts as one stream; otherwise a new array of that size replaces
            // the old one, dropping any resolutions already stored.
            if(currentText.isEmpty() || currentText.equalsIgnoreCase("0")) {
                // support stream 1 only.
                currentLayout.Stream = 1;
                currentLayout.Resolutin = new String[1];
            }
            else {
                currentLayout.Stream = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
                currentLayout.Resolutin = new String[currentLayout.Stream];
            }
        }
        else if(localName.equalsIgnoreCase("PTZCap")) {
            try {
                // Bit 14 of the capability value sets SupportJoyStick: 16384 gives 1 and 3 gives
                // 0.
                currentLayout.PTZ = (currentText.isEmpty()) ? 0 : Integer.valueOf(currentText);
                int joystick = Integer.valueOf(currentText);
                currentLayout.SupportJoyStick = (joystick & (1<<14)) == (1<<14)? 1 : 0;
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("ZoomModuleCap")) {
            try {
                // Any non-empty text other than 0 enables zoom.
                currentLayout.SupportZoom = currentText.isEmpty() || currentText.equals("0") ? false : true;
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("PTSpeedLevel")) {
            try {
                // One value sets both pan and tilt levels; zero or empty text keeps the earlier
                // ones.
                if (!currentText.isEmpty() && Integer.valueOf(currentText)!=0) {
                    currentLayout.PanSpeedLv = Integer.valueOf(currentText);
                    currentLayout.TiltSpeedLv = Integer.valueOf(currentText);
                }
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("ZoomSpeedLevel")) {
            try {
                if (!currentText.isEmpty() && Integer.valueOf(currentText) != 0) {
                    currentLayout.ZoomSpeedLv = Integer.valueOf(currentText);
                }
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("Channel")) {
            try {
                currentLayout.NVideoIn = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("ePTZCap")) {
            try {
                currentLayout.EPTZ = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
            }
            catch(Exception e) {
                return;
            }
        }
        else if(localName.equalsIgnoreCase("Resolution")) {
            // hasResolution is set even for Resolution tags beyond the stream count; those are not
            // stored but still advance the index.
            hasResolution = true;
            if (resolutionIndex < currentLayout.Stream) {
                currentLayout.Resolutin[resolutionIndex] = currentText;
                if (currentLayout.Resolutin[resolutionIndex].isEmpty())
                    resolutionsValid = false;
            }
            resolutionIndex++;
        }
        else if(localName.equalsIgnoreCase("FisheyeCap")) {
            currentLayout.Fisheye = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
        }
        else if(localName.equalsIgnoreCase("nDo")) {
            currentLayout.DoNum = (!currentText.isEmpty()) ? Integer.valueOf(currentText) : 0;
        }
        else if(localName.equalsIgnoreCase("MAC")) {
            // For TUTK devices CameraID already holds the device UID from the Cam Name step, so
            // MAC goes to its own field; otherwise the MAC text becomes CameraID.
            if (isTutk) {
                currentLayout.MAC = currentText;
            }
            else {
                currentLayout.CameraID = currentText;
            }
        }
        else if(localName.equalsIgnoreCase("IsSupportAutoTracking")) {
            // Only the exact text 1 enables tracking.
            currentLayout.SupportTracking = currentText.equals("1");
        }

		// Cleared so text of this element does not carry into the next; the pop matches the push
		// in startElement.
		currentText = "";
		elementStack.pop();
	}

	@Override
	public void startDocument() {
		// Created for each parse, so a reused handler starts with no open elements.
		elementStack = new Stack<String>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		
		// 當讀到開始的tag部分，會呼叫此方法
		currentElement = true;
		// Recorded so isPathMatch can see this tag as the parent of tags nested inside it.
		elementStack.push(localName);
		
	}
}
