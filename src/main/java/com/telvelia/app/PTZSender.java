/*
 * Sends one pan/tilt/zoom, preset or named command on a background thread and reports the outcome
 * to a Handler. The constructor parses the varargs by command type, then queues itself on
 * AsyncTask.THREAD_POOL_EXECUTOR. run calls sendRequest, which picks a path from the layout type:
 * an XML body sent to a server tunnel endpoint for station layouts, a CGI URL and query for camera
 * and P2P layouts, or a stream XML body through MVaaSAdapter. The command field is rewritten in
 * place while the request is built, so each sender handles a single request. Status 200 posts
 * message 200; 401 or 403 posts 201.
 */
package com.telvelia.app;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvelia.ivewer.app.DeviceInfo;
import telvelia.ivewer.app.ServeUranusResXMLHandler;
import telvelia.ivewer.app.TutkConnectionManager;
import telvelia.mvaas.app.MVaaSAdapter;

public class PTZSender implements Runnable {
	
	private static ExecutorService threadPool = Executors.newFixedThreadPool(1);
	
	private DeviceInfo deviceInfo = null;
	private LayoutInfo layoutInfo = null;
	/**
	 * Holds the caller's raw word at first; toMoveParam or buildCmdXml replace it in place with a
	 * query fragment or Cmd element content before sending.
	 */
	private String command = "";
	/**
	 * Index into layoutInfo.PresetLocation; it stays -1 unless the command type is 4, so the
	 * preset branches of the builders depend on that type.
	 */
	private int  presetIndex = -1;
	private String  camId = "";
	
	private Handler handler = null;
	private String address = "";
	private int  panX = 0;
	private int  tiltY = 0;
	private int  panTiltSpeed = 0;
	private int  commandType = -1;//0: pan/tilt, 1: zoom, 2: auto pan, 3: home, 4: preset, 5: named command
	private int  zoomSpeed = 0;
	
	/**
	 * Each sender builds its own client, and on the station path a tunnel may be opened on it
	 * before the request.
	 */
	private HttpClient httpClient = HttpClientFactory.getInstance().createDefaultClient();
	
	/**
	 * The varargs layout depends on cmdType: type 0 takes x, y and speed as integer strings, type
	 * 1 takes a word then a zoom speed, type 4 takes the preset index, and every other type uses
	 * only string[0]. Non-numeric text makes Integer.valueOf throw NumberFormatException, and too
	 * few arguments throw ArrayIndexOutOfBoundsException, both before the task is queued.
	 */
	public PTZSender(DeviceInfo devInfo,LayoutInfo layoutInfo, Handler handler,String ipString, int cmdType, String camId, String... string)
	{
		this.deviceInfo = devInfo;
		this.layoutInfo = layoutInfo;
		this.handler = handler;
		this.address = ipString;
		this.commandType = cmdType;
		this.camId = camId;
		if( commandType == 0)
		{
			panX = Integer.valueOf(string[0]);
			tiltY = Integer.valueOf(string[1]);
			panTiltSpeed = Integer.valueOf(string[2]);
		}else if(commandType == 1)//zoom
		{
			command = string[0];
			zoomSpeed = Integer.valueOf(string[1]);
		}else if(commandType == 4)//preset
		{
			// variable string[0] is index of preset
			presetIndex = Integer.valueOf(string[0]);
		}else if(commandType == 2)//Pan
		{
			command = string[0];
		}else if(commandType == 3)//Home
		{
			command = string[0];
		}
		else
		{
			command = string[0];
		}
		// Queued only after every field is assigned, because run may start on a pool thread as
		// soon as this call is made.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
	}
	
	/**
	 * Builds a getparam query for the selected channel's camera id parameter, fetches it with the
	 * camera credentials, and returns the value that follows id= in the response text.
	 */
	public static String getCameraIdParam(LayoutInfo layoutInfo) {
		HttpClient cli = HttpClientFactory.getInstance().createDefaultClient();
		// UserSetChannel is 1-based but the parameter name is 0-based: channel 2 gives
		// camctrl_c1_cameraid.
		String id = "camctrl_c" + String.valueOf(layoutInfo.UserSetChannel - 1) + "_cameraid";
		String queryUrl;
		if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
			// For P2P the camera is reached through a local port that the adapter resolves, so the
			// host is the loopback address.
			queryUrl = "http://127.0.0.1:"
					+ MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext())
							.resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true)
					+ "/cgi-bin/viewer/getparam.cgi?" + id;
		} else {
			// HTTPS is used only when both the global flag and this layout's flag are set;
			// otherwise plain HTTP goes to CameraPort.
			if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
				// use HTTPS
				queryUrl = "https://"
						+ layoutInfo.CameraIP + ":" + Integer.toString(layoutInfo.CameraHTTPSPort)
						+ "/cgi-bin/viewer/getparam.cgi?" + id;
			} else {
				queryUrl = "http://"
						+ layoutInfo.CameraIP + ":" + Integer.toString(layoutInfo.CameraPort)
						+ "/cgi-bin/viewer/getparam.cgi?" + id;
			}
		}
		String result = cli.fetchTextDefault(queryUrl, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, false).text;
		return HttpClientUtil.extractValue(result, id+"=");
	}

    //Protected

	protected void toMoveParam() {
		// Only cameras with SupportJoyStick 0 take these words; a word that matches none stays as
		// it is and is appended unchanged to the query by buildRequestQuery.
		if (layoutInfo.SupportJoyStick == 0){
            // These comparisons match on the text of the command, whether or not it was passed
            // in as a literal.
            if ("Left".equals(command))
				this.command = "&move=left";
			else if ("Right".equals(command))
				this.command = "&move=right";
			else if ("Up".equals(command))
				this.command = "&move=up";
			else if ("Down".equals(command))
				this.command = "&move=down";
			else if ("tele".equals(command))
				this.command = "&zoom=tele";
			else if ("wide".equals(command))
				this.command = "&zoom=wide";
			else if ("Home".equals(command))
				this.command = "&move=home";
		}
	}

    /**
     * Chooses the CGI endpoint from three factors: preset or other command, the two listed model
     * names or any other model, and P2P, HTTPS or HTTP. Any layout type other than P2P takes the
     * address-based branches, and ModelName must be non-null.
     */
    protected String buildRequestUrl() {
        String url = "";
        if(commandType == 4)
        {
            // These two models take recall.cgi directly under cgi-bin, while other models take it
            // under the camctrl folder.
            if (layoutInfo.ModelName.equalsIgnoreCase("PT7137") || layoutInfo.ModelName.equalsIgnoreCase("PT7135")){
                if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                    int port = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext())
                            .resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
                    url = "http://127.0.0.1:" + port + "/cgi-bin/recall.cgi";
                } else if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
                    // use HTTPS
                    url = "https://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraHTTPSPort + "/cgi-bin/recall.cgi";
                } else {
                    url = "http://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraPort + "/cgi-bin/recall.cgi";
                }

            } else if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                int port = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext())
                        .resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
                url = "http://127.0.0.1:" + port + "/cgi-bin/camctrl/recall.cgi";
            } else {
                if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
                    // use HTTPS
                    url = "https://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraHTTPSPort + "/cgi-bin/camctrl/recall.cgi";
                } else {
                    url = "http://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraPort + "/cgi-bin/camctrl/recall.cgi";
                }
            }
        }else {
            // For non-preset commands the listed models use camctrl.cgi at the cgi-bin root, and
            // other models use it under viewer.
            if (layoutInfo.ModelName.equalsIgnoreCase("PT7137") || layoutInfo.ModelName.equalsIgnoreCase("PT7135")) {
                if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                    int port = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext())
                            .resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
                    url = "http://127.0.0.1:" + port + "/cgi-bin/camctrl.cgi";
                } else {
                    if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
                        // use HTTPS
                        url = "https://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraHTTPSPort + "/cgi-bin/camctrl.cgi";
                    } else {
                        url = "http://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraPort + "/cgi-bin/camctrl.cgi";
                    }
                }
            } else {
                if (layoutInfo.LayoutType == Config.LAYOUT_P2P) {
                    int port = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext())
                            .resolveConnection(layoutInfo.CameraID, layoutInfo.CameraPort, true);
                    url = "http://127.0.0.1:" + port + "/cgi-bin/viewer/camctrl.cgi";
                } else {
                    if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
                        // use HTTPS
                        url = "https://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraHTTPSPort + "/cgi-bin/viewer/camctrl.cgi";
                    } else {
                        url = "http://" + layoutInfo.CameraIP + ":" + layoutInfo.CameraPort + "/cgi-bin/viewer/camctrl.cgi";
                    }
                }
            }
        }
        return url;
    }

    /**
     * Returns the query without the leading question mark, which sendRequest adds.
     */
    protected String buildRequestQuery() {
        String query = "";
        if(commandType == 4)
        {
            // Single-input devices always use channel 0; with several inputs the 1-based
            // UserSetChannel is shifted down, so channel 3 gives channel=2.
            int chassis = 0;
            if(1 < layoutInfo.NVideoIn) {
                chassis = layoutInfo.UserSetChannel - 1;
            }
            // The preset name is URL-encoded before it goes into the query; presetIndex must be a
            // valid index into PresetLocation.
            query = "channel=" + chassis + "&recall=" + Uri.encode(layoutInfo.PresetLocation[presetIndex]);
        }else
        {
            // Cameras with SupportJoyStick 0 rely on toMoveParam having turned command into a
            // fragment such as &move=left, which is appended right after camid; an empty camId
            // falls back to camid=1.
            if (layoutInfo.SupportJoyStick == 0) {
	    		if(camId.isEmpty()) {
		            query = "channel=" + (layoutInfo.UserSetChannel - 1) + "&camid=1" + command;
                }else{
		            query = "channel=" + (layoutInfo.UserSetChannel - 1) + "&camid="+camId+ command;
	            }
	    	} else {
	    		if(camId.isEmpty()) {
		            query = "channel=" + (layoutInfo.UserSetChannel - 1) + "&camid=1";
	            }else{
		            query = "channel=" + (layoutInfo.UserSetChannel - 1) + "&camid="+ camId;
	            }
	        	// Joystick cameras get parameters by command type. A zoom stop uses the zoom key,
	        	// and other zoom words use zooming plus a speed, so tele at speed 3 appends
	        	// &zooming=tele&zs=3.
	        	if(commandType == 1)//zoom
	        	{
	        		if( this.layoutInfo.SupportJoyStick == 1 )
	        		{
	        			if (this.command.equals("stop")) {
	        				query += "&zoom=" + this.command;
	        			} else {
	        				query += "&zooming=" + this.command;
	        			}
	        			query += "&zs="+zoomSpeed;
	        		}else{
	        			query += command;
	        		}
	        	}else if(commandType == 2)//Pan
	        	{
	        		query += "&auto=" + this.command;
	        	}else if(commandType == 3)//Home
	        	{
	        		query += "&move=home";
	        	}else if(commandType == 0)//panTilt
	        	{
	        		query += "&vx="+panX+"&vy="+tiltY+"&vs="+panTiltSpeed;
	        	}
	    	}
    	}
        return query;
    }
    
    // unknown commands leave the command unchanged
    protected void buildCmdXml() {
    	// Replaces command in place with Cmd element content, so the caller's original word is no
    	// longer available after this runs.
    	if( commandType == 0 )
    	{	
    		// variable command : <CmdName>JSPanTilt</CmdName><X>10</X><Y>8</Y><Speed>6</Speed>
    		command = "<CmdName>JSPanTilt</CmdName><X>"+panX+"</X><Y>"+tiltY+"</Y><Speed>"+panTiltSpeed+"</Speed>";
    	}else if( commandType == 1)//zoom
    	{
    		// Joystick zoom includes the speed and a stop command; the plain zoom forms have
    		// neither.
    		if( this.layoutInfo.SupportJoyStick == 1 )
    		{
    			if(command.equals("wide"))
    			{
    				command = "<CmdName>JSZoomOut</CmdName><Speed>"+zoomSpeed+"</Speed>";
    			}else if(command.equals("tele")){
    				command = "<CmdName>JSZoomIn</CmdName><Speed>"+zoomSpeed+"</Speed>";
    			}else if(command.equals("stop")){
    				command = "<CmdName>JSZoomStop</CmdName>";
    			}
    		}else
    		{
    			if(command.equals("wide"))
    			{
    				command = "<CmdName>ZoomOut</CmdName>";
    			}else if(command.equals("tele")){
    				command = "<CmdName>ZoomIn</CmdName>";
    			}
    		}
    	}else if(commandType == 2)//pan
    	{	
    		if(command.equals("patrol"))
    		{
    			command = "<CmdName>Patrol</CmdName>";
    		}else if(command.equals("pan"))
    		{
    			command = "<CmdName>Pan</CmdName>";
    		}else if(command.equals("objtrack"))
    		{
    			command = "<CmdName>Track</CmdName>";
    		}else if(command.equals("stop"))
    		{
    			command = "<CmdName>PanStop</CmdName>";
    		}
    	}else if(commandType == 3)//home
    	{	
    		// variable command : <CmdName>Home</CmdName>
    		command = "<CmdName>Home</CmdName>";
    	}else if(commandType == 5)
    	{	
    		// wrap the given command name
    		command = "<CmdName>"+command+"</CmdName>";
    	}
    }

    /**
     * Builds the body for the MVaaS path; only camera ids whose last character is N, in either
     * case, get a body, and all others get an empty string.
     */
    protected String buildXmlBodyForStream() {
        String body = "";

        boolean iSeries = false;
        // Reads the last character of CameraID, so an empty id throws
        // StringIndexOutOfBoundsException.
        if(layoutInfo.CameraID.substring(layoutInfo.CameraID.length() - 1, layoutInfo.CameraID.length()).equalsIgnoreCase("N"))
        {
            iSeries = true;
        }

        // The name is the text of RtspName[0] between camera= and the next &, so a value ending in
        // camera=abc&x=1 yields abc; if camera= is absent, splitStr has one element and the next
        // line throws.
        String[] splitStr = layoutInfo.RtspName[0].split("camera=");
        String[] splitStrAuth = splitStr[1].split("&");

        if(commandType == 4)
        {
            if(iSeries)
            {
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<PresetLocMove>" +
                        "<Entry>" +
                        "<Name>" + splitStrAuth[0] +"</Name>" +
                        "<Channel>" + (layoutInfo.UserSetChannel - 1) + "</Channel>" +
                        "<PTZType>"+0+"</PTZType>" +
                        "<Stream>" + layoutInfo.UserSetStream + "</Stream>" +
                        "<Pos>" + layoutInfo.PresetLocation[presetIndex] + "</Pos>"+
                        "</Entry></PresetLocMove>";
            }else{
                return "";
            }
        }else
        {
            if(iSeries)
            {
                buildCmdXml();
                // Unlike the preset body, the command body always sends channel 1 and stream 1,
                // whatever the user selected.
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<CamAct>" +
                        "<Entry>" +
                        "<Name>" + splitStrAuth[0] +"</Name>" +
                        "<Channel>" + 1 + "</Channel>" +
                        "<PTZType>"+0+"</PTZType>" +
                        "<Stream>" + 1 + "</Stream>" +
                        "<Cmd>" + command + "</Cmd>"+
                        "</Entry></CamAct>";
            }else{
                return "";
            }
        }
        return body;
    }

    /**
     * Used on the station path; unlike buildXmlBodyForStream it names the entry with RtspName[2]
     * and has no id-suffix check.
     */
    protected String buildXmlBody() {
        String body = "";
        if(commandType == 4)
        {
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<PresetLocMove>" +
                    "<Entry>" +
                    "<Name>" + layoutInfo.RtspName[2] +"</Name>" +
                    "<Channel>" + (layoutInfo.UserSetChannel - 1) + "</Channel>" +
                    "<PTZType>"+0+"</PTZType>" +
                    "<Stream>" + layoutInfo.UserSetStream + "</Stream>" +
                    "<Pos>" + layoutInfo.PresetLocation[presetIndex] + "</Pos>"+
                    "</Entry></PresetLocMove>";
        }else
        {
            buildCmdXml();
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<CamAct>" +
                    "<Entry>" +
                    "<Name>" + layoutInfo.RtspName[2] +"</Name>" +
                    "<Channel>" + 1 + "</Channel>" +
                    "<PTZType>"+0+"</PTZType>" +
                    "<Stream>" + 1 + "</Stream>" +
                    "<Cmd>" + command + "</Cmd>"+
                    "</Entry></CamAct>";
        }
        return body;
    }

    /**
     * Returns null when the layout type matches none of the three paths or the tunnel cannot be
     * opened; run treats null as nothing to report.
     */
    protected HttpReturn sendRequest() {
        LayoutInfo li = layoutInfo;
        if( li.LayoutType == Config.LAYOUT_STATION )
        {
            String url = "/Tunnel/Message.aspx";
            // With a protocol set, the request goes through a tunnel opened on httpClient and url
            // stays the bare path; otherwise the server scheme, address and port are prefixed.
            if (li.sProtocol != null) {
                if (!TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext()).openForClient(httpClient, layoutInfo.CameraID, layoutInfo.ServerPort)) {
                    return null;
                }
            } else {
                if (Config.httpsSupported && layoutInfo.bUseHTTPS) {
                    // use HTTPS
                    url = "https://" + layoutInfo.ServerIP + ":" + layoutInfo.ServerHTTPSPort + url;
                } else {
                    url = "http://" + layoutInfo.ServerIP + ":" + layoutInfo.ServerPort + url;
                }
            }
            String xmlBody = buildXmlBody();
            LinkedList<String> headerLines = TelveliaUtil.buildParentIdList(deviceInfo.SubStatonID, deviceInfo);

            HttpReturn result = httpClient.requestWithHeadersDefault(url, layoutInfo.ServerUserName, layoutInfo.ServerUserPassword, xmlBody, headerLines, layoutInfo.bADAuth);

            // The response is parsed only on a 200 with a stream; a parse failure is printed and
            // the result is returned with its status unchanged.
            if( result.statusCode == 200 && result.stream != null ) {
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                try {
                    SAXParser saxParser = saxParserFactory.newSAXParser();
                    XMLReader xmlReader = saxParser.getXMLReader();
                    // do not resolve external entities from the response
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    ServeUranusResXMLHandler configHandler = new ServeUranusResXMLHandler();
                    xmlReader.setContentHandler(configHandler);
                    xmlReader.parse(new InputSource( result.stream ));
                    // A response code equal to this value is turned into 403, so run reports it as
                    // message 201, the same as a 401 or 403 status.
                    if (configHandler.code.equalsIgnoreCase("80260004")) {
                        result.statusCode = 403;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }else if( li.LayoutType == Config.LAYOUT_CAMERA || li.LayoutType == Config.LAYOUT_P2P ) {
            // Order matters: toMoveParam must rewrite command before buildRequestQuery appends it
            // to the query.
            toMoveParam();
            String url = buildRequestUrl();
            String query = buildRequestQuery();
            // The query is appended to the URL and is also passed as the request body argument
            // below.
            url = url + "?" + query;

            HttpReturn result = httpClient.requestWithHeadersDefault(url, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, query, null, false );
            return result;
        }else if( li.LayoutType == Config.LAYOUT_MVAAS ) {
            // The adapter builds the URL from the camera id and the address given to the
            // constructor.
            String url = MVaaSAdapter.getInstance(TELVELIAApplication.getAppContext()).buildWebUrl(layoutInfo.CameraID,address,"/Tunnel/Message.aspx",false);
            String xmlBody = buildXmlBodyForStream();

            HttpReturn result = httpClient.requestWithHeadersDefault(url, layoutInfo.CameraUserName, layoutInfo.CameraUserPassword, xmlBody, null, false );
            return result;
        }
        return null;
    }

    //Public

	@Override
	public void run() {
		// Runs on a pool thread; results are sent as messages so the Handler's thread receives
		// them.
		HttpReturn result = sendRequest();
		if (result == null) {
			return;
		}
			
		int statusCode = result.statusCode;
		
		// Only 200, 401 and 403 produce a message; any other status is dropped without notice.
		if( statusCode == 200) {
			Message m = new Message();
			m.what = 200;
			handler.sendMessage(m);
			
		} else if( statusCode == 401 || statusCode == 403 ) {
			Message m = new Message();
			m.what = 201;
			handler.sendMessage(m);
		}
	}
}
