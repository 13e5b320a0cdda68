/*
 * Turns a getSlices XML reply into RecordClip start and end pairs. parseTime turns each sliceStart
 * and sliceEnd text into milliseconds. A clip is added at each sliceEnd that follows a non-zero
 * start. Slices under a recordingToken equal to a fixed marker string are skipped until the next
 * recordingToken.
 */
package telvelia.ivewer.app;

import com.telvelia.app.RecordClip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QueryCameraPlaybackRecordXMLHandler extends DefaultHandler{
	private ArrayList<RecordClip> clips;
	private long minTime = 0, maxTime = 0;
	private int rawOffset = 0, extraMinutes = 0;
	private boolean inRecordingToken = false, skipRecording = false, inSlice = false;
	private String text = null;
    private long sliceStart = 0;
    private long defaultEnd;
	
    SimpleDateFormat sdf;
    
	public QueryCameraPlaybackRecordXMLHandler(String timeZoneId, int extraMinutes,
			long minTime, long maxTime, long defaultEnd) {
		super();
		
		// get UTC and TimeZone Offset value
		TimeZone ltz = TimeZone.getTimeZone(timeZoneId);
		// Only the raw offset is stored, so daylight saving is not applied to parsed times.
		rawOffset = ltz.getRawOffset();
		
		this.extraMinutes = extraMinutes;
		this.minTime = minTime;
		this.maxTime = maxTime;
        this.defaultEnd = defaultEnd;
		
		clips = new ArrayList<RecordClip>();
		
		sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT")); // We are using UTC type
	}
	
	/**
	 * Strings of 20 characters or fewer, and unparseable ones, give 0. Otherwise the first 19
	 * characters are read as UTC and rawOffset is added.
	 */
	private long parseTime(String timeStr, boolean isStart) {
		long sTime = 0;
		try {
			if (timeStr.length() > 20) {
				sTime = sdf.parse(timeStr.substring(0, 19)).getTime() + rawOffset;

                if (extraMinutes > 0) {
                    // the time shifted by extraMinutes is used only while it lies within [minTime, maxTime]
                    long shiftedTime = sTime + extraMinutes * 60000;
                    // For example, extraMinutes 5 gives a shift of 300 000 ms. A shifted start
                    // landing exactly on maxTime keeps the unshifted time, while a shifted end
                    // there takes the shift.
                    if (minTime <= shiftedTime && (shiftedTime < maxTime || shiftedTime == maxTime && !isStart))
                        return shiftedTime;
                }
                return sTime;
			}
		} catch (ParseException e) {
			 e.printStackTrace();
		}
		
		return 0;
	}
	
	
	
	public List<RecordClip> getClips() {
		return clips;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.inRecordingToken) {
			if (length <= 0) return;
			
			// Trimmed chunks are appended, so text split across several calls is joined.
			text = text + new String(ch, start, length).trim();
		} else if (this.inSlice) {
			if (length <= 0) return;
			
			text = text + new String(ch, start, length).trim();
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if ("recordingToken".equals(localName)) {
			// The marker decision holds for every slice until the next recordingToken closes.
			skipRecording = "99999999999999999999".equals(text);
            inRecordingToken = false;
            text = "";
            return;
		}
		
		if (this.skipRecording) {
			return;
		}

        if ("sliceStart".equals(localName)) {
            sliceStart = parseTime(text, true);
        } else if ("sliceEnd".equals(localName)) {
        	if (sliceStart > 0) {
        		long sliceEnd = parseTime(text, false); 
                // An end time that parses to 0 falls back to defaultEnd.
                sliceEnd = sliceEnd == 0 ? defaultEnd : sliceEnd;
        		clips.add(new RecordClip(sliceStart, sliceEnd));
        	}
        } else {
        	// Other end tags leave inSlice and text untouched.
        	return;
        }     
        
        inSlice = false;
        text = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if ("recordingToken".equals(localName)) {
			inRecordingToken = true;
			text = "";
		} else if (!skipRecording && ("sliceStart".equals(localName) || "sliceEnd".equals(localName))) {
			inSlice = true;
			text = "";
		} // else not care
	}
}
