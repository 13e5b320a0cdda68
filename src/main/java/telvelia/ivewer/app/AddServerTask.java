/*
 * Queries a video server through a chain of XML requests posted to its Message.aspx endpoint:
 * location aliases, its own node info, server info with capabilities, then all cameras. Each step
 * runs only after the previous one returned 200 with a body; otherwise that status becomes the
 * result. Between steps it may load a JSON logical tree, refresh stored layouts' stream info,
 * recurse into sub-stations, and send a registration request. The result reaches the callback on
 * the UI thread together with the filled device and any sub-stations found.
 */
package telvelia.ivewer.app;

import android.os.AsyncTask;
import android.util.Log;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.app.TELVELIAApplication;
import com.telvelia.util.TelveliaUtil;
import com.telvelia.util.http.HttpClient;
import com.telvelia.util.http.HttpClientFactory;
import com.telvelia.util.http.HttpClientUtil;
import com.telvelia.util.http.HttpReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import telvelia.ivewer.app.DeviceInfo.ParentInfo;

/**
 * The arguments to execute are not read. The Integer result is an HTTP status, 999 when the tunnel
 * cannot open, or 0 after an exception.
 */
public class AddServerTask extends AsyncTask<String, String, Integer> {

	/**
	 * With HTTPS enabled and chosen for the device, 1 always uses the HTTPS port, while 0 uses it
	 * only when HTTPSPort is above zero and falls back to plain HTTP otherwise.
	 */
	int connectMode = -1;

	public static interface Callback {
		void onServerAdded(int returnCode, DeviceInfo serverInfo, ArrayList<DeviceInfo> subDevice);
	}
	
	private DeviceInfo device = null;
	/**
	 * One client serves every request, including the tunnel opening and the recursive sub-station
	 * queries.
	 */
	private HttpClient httpClient;
	private Callback callback = null;
	private int timeout = 60 * 1000;
	private boolean checkStations = false;
	private LinkedList<ParentInfo> parentInfos = null;
	private HashMap<Integer, Integer> idMap = new HashMap<Integer, Integer>();
	/**
	 * Filled during sub-station recursion and handed to the callback.
	 */
	private ArrayList<DeviceInfo> subDevices = new ArrayList<DeviceInfo>();
    /**
     * While this stays empty, the registration request at the end of queryServer is skipped.
     */
    private String token = "";
    private String serverName;
    private String deviceId;
	
	public AddServerTask(DeviceInfo device, int timeout, Callback callback, int connectMode, boolean checkStations, LinkedList<ParentInfo> parentInfos) {
		this.device = device;
		this.callback = callback;
		this.timeout = timeout;
        this.connectMode = connectMode;
        this.parentInfos = parentInfos;
        this.checkStations = checkStations;

        this.httpClient = HttpClientFactory.getInstance().createDefaultClient();
	}

    /**
     * Leaves the request timeout at its 60-second default.
     */
    public AddServerTask(DeviceInfo device, Callback callback, int connectMode, boolean checkStations, LinkedList<ParentInfo> parentInfos) {
        this.device = device;
        this.callback = callback;
        this.connectMode = connectMode;
        this.parentInfos = parentInfos;
        this.checkStations = checkStations;
        this.httpClient = HttpClientFactory.getInstance().createDefaultClient();
    }

    /**
     * Reads the camera's video settings, fills one resolution label per stream, and sets MinStream
     * and UserSetStream to the stream with the smallest width. Example: "1920x1080", "640x480" and
     * "D1" give widths 1920, 640 and 720, so stream 1 is chosen. A width that is neither a known
     * name nor a number throws, which ends queryServer with 0.
     */
    private void updateStreamInfo(LayoutInfo layout, DeviceInfo server, boolean useDigestAuth, LinkedList<ParentInfo> parentInfos) {
    	
		String url = "";
		// The parent path sits between the port and the camera path, so nested stations are
		// reached through their parents.
		String parentIDs = TelveliaUtil.buildParentPath(parentInfos, server);
   		
   		if (Config.enableHttps  && true == server.bUseHTTPS)
   			url = "https://" + server.IP + ":" + server.HTTPSPort + parentIDs + "/CamConfig/" + layout.RtspName[2] + "/cgi-bin/viewer/getparam.cgi?videoin";
   		else 
   			url = "http://" + server.IP + ":" + server.Port + parentIDs + "/CamConfig/" + layout.RtspName[2] + "/cgi-bin/viewer/getparam.cgi?videoin";
   		
    	HttpClient.CgiReturn cgiReturn = this.httpClient.fetchText(url, server.UserName, server.UserPassword, 5000, useDigestAuth);
    	// The fallback uses the admin path without the CamConfig prefix and without the videoin
    	// query.
    	if (cgiReturn.code == HttpURLConnection.HTTP_NOT_FOUND) {
    		
       		if (Config.enableHttps && true == server.bUseHTTPS)
       			url = "https://" + server.IP + ":" + server.HTTPSPort + parentIDs + "/" + layout.RtspName[2] + "/cgi-bin/admin/getparam.cgi";
       		else 
       			url = "http://" + server.IP + ":" + server.Port + parentIDs + "/" + layout.RtspName[2] + "/cgi-bin/admin/getparam.cgi";

    		cgiReturn = this.httpClient.fetchText(url, server.UserName, server.UserPassword, 5000, useDigestAuth);
    	}
    	// The starting value is larger than any expected width, so the first parsed width always
    	// replaces it.
    	int size = 32767;
    	int minStream = 0;
    	int size2 = 0;
    	for (int i = 0; i < layout.Stream; i++) {
    		String str = "videoin_c0_s" + i + "_resolution=";
    		layout.Resolutin[i] = TelveliaUtil.extractValueAfter(cgiReturn.text, str);
    		if (layout.Resolutin[i].isEmpty()) {
        		// The resolution key for a single-stream camera, used only when the per-stream key
        		// is missing.
        		if (layout.Stream == 1) //single stream
        			layout.Resolutin[i] = TelveliaUtil.extractValueAfter(cgiReturn.text, "video.resolution = ");
    		}
    		// Streams with no resolution get a label such as "Stream2" and take no part in the
    		// minimum.
    		if (layout.Resolutin[i].isEmpty())
    			layout.Resolutin[i] = "Stream" + (i + 1);
    		else {
    			String[] splitS = layout.Resolutin[i].split("x");
        		if (null != splitS && !splitS[0].equalsIgnoreCase("")) {
                	int size3;
        			if (splitS[0].equalsIgnoreCase("D1"))
                		size3 = 720;
        			else if (splitS[0].equalsIgnoreCase("4CIF"))
                        size3 = 704;
        			else if (splitS[0].equalsIgnoreCase("CIF"))
                        size3 = 352;
        			else if (splitS[0].equalsIgnoreCase("QCIF"))
                        size3 = 176;
        			else
        				size3 = Integer.valueOf(splitS[0]);
        			if (size3 < size) {
        				size = size3;
        				minStream = i;
        			}
        			if (size2 < size3)
        				size2 = size3;
        		}
    		}
    	}
    	layout.MinStream = minStream;
        layout.UserSetStream = minStream;
    }
    
    /**
     * Fills the device from the server and returns 200 on success. It calls itself for each
     * sub-station with an extended parent chain and the parent's logical tree.
     */
    private int queryServer(DeviceInfo device, boolean useDigestAuth, boolean checkStations, 
    		 LinkedList<ParentInfo> parentInfos, HashMap<String, Integer> logicalTree) {
    	
        try {
        	XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        	// Server XML cannot make the parser load external entities.
        	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            String callbackUrl = "";
            String localeUrl = "";
            String vortexUrl = "";  
            // A device with a protocol set is reached through a tunnel opened for its UID and
            // port, so the URLs stay relative. If the tunnel fails to open, 999 is returned before
            // any request is made.
            if (null != device.sProtocol) {
                if (!TutkConnectionManager.getInstance(TELVELIAApplication.getAppContext()).openForClient( httpClient, device.UID, device.Port ))
                    return 999;
                vortexUrl = "/api/mobile?serverID=" + device.UID;
                callbackUrl = "/Tunnel/Message.aspx";
                localeUrl = "/api/logicalTree";                
            } else if(Config.enableHttps && true == device.bUseHTTPS) {            	
            	if (1 == connectMode)
            	{
    				callbackUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/Tunnel/Message.aspx";
    				localeUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/api/logicalTree";
    				vortexUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/api/mobile?serverID=" + device.UID;              		
            	}
    			else if (0 == connectMode) {
    				if (device.HTTPSPort > 0) {
    					callbackUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/Tunnel/Message.aspx";
    					localeUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/api/logicalTree";
    					vortexUrl = "https://" + device.IP + ":" + device.HTTPSPort + "/api/mobile?serverID=" + device.UID;                  	
    				}
    				else {
    					callbackUrl = "http://" + device.IP + ":" + device.Port + "/Tunnel/Message.aspx";
    					localeUrl = "http://" + device.IP + ":" + device.Port + "/api/logicalTree";
    					vortexUrl = "http://" + device.IP + ":" + device.Port + "/api/mobile?serverID=" + device.UID;
    				}
    			}                   
            } else {        	
            	callbackUrl = "http://" + device.IP + ":" + device.Port + "/Tunnel/Message.aspx";
            	localeUrl = "http://" + device.IP + ":" + device.Port + "/api/logicalTree";
            	vortexUrl = "http://" + device.IP + ":" + device.Port + "/api/mobile?serverID=" + device.UID;                
            }

			HttpReturn cgiReturn = null;
    		// This list of parent server ids goes with every Message.aspx request, so parents can
    		// forward it to nested stations.
    		LinkedList<String> parentServerIDs = TelveliaUtil.buildParentIdList(parentInfos, device);			

    		cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword,
					 "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<QryLocs><LiveOnly>false</LiveOnly></QryLocs>"), 
					 timeout, parentServerIDs, useDigestAuth);

    		// One retry with digest auth after a 401, only when it is enabled in the config and
    		// both credentials are non-empty. Digest then stays on for every later request and for
    		// the recursion.
    		if (cgiReturn.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && Config.enableDigestAuth
    				&& !device.UserName.isEmpty() && !device.UserPassword.isEmpty()) {
        		useDigestAuth = true;
       		
        		cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword,
       			 					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<QryLocs><LiveOnly>false</LiveOnly></QryLocs>"), 
       			 					timeout, parentServerIDs, useDigestAuth);
    		}
    		 
			if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && null != cgiReturn.stream) {
				
				QueryLocationXMLHandler queryLocationHandler = new QueryLocationXMLHandler();
				xmlReader.setContentHandler(queryLocationHandler);
				xmlReader.parse(new InputSource(cgiReturn.stream));
				// Location aliases collected here are later given to the topology handler.
				HashMap<String, String> map = queryLocationHandler.getAliases();

	    		cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword,
				 "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<GetNodeInfo><Node>__self__</Node></GetNodeInfo>"),
				 timeout, parentServerIDs, useDigestAuth);
							
				if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && null != cgiReturn.stream) {
        			        			
    				QueryServerXMLHandler queryServerHandler = new QueryServerXMLHandler();	        			
    				xmlReader.setContentHandler(queryServerHandler);
    				xmlReader.parse(new InputSource(cgiReturn.stream));	
    				if (queryServerHandler.hasError)
    					device.Name = "Accessing server...";					
    				else	            				
    					device.Name = queryServerHandler.serverName;
    				device.ServerModel = queryServerHandler.model;
    				device.DONum = queryServerHandler.doNum;

        			Log.i("AddServerTask", "Server Name:" + device.Name);
        			Log.i("AddServerTask", "Server Model:" + device.ServerModel);
        			Log.i("AddServerTask", "Server DONum:" + device.DONum);
        			
		    		cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword,
		    		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<GetServerInfo></GetServerInfo>"),
					timeout, parentServerIDs, useDigestAuth);

    				if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && null != cgiReturn.stream) {
    					
    				QueryVersionXMLHandler queryVersionHandler = new QueryVersionXMLHandler(device, connectMode);
    				xmlReader.setContentHandler(queryVersionHandler);
    				xmlReader.parse(new InputSource(cgiReturn.stream));
    				device.ServerVersion = queryVersionHandler.version;
					// Capability item 1 becomes the server type and item 6 the station flag.
					// Example: items "x","2" give p=2 and q=0, so station management is on and the
					// type is 2. A non-numeric item throws, and the method returns 0.
					List<String> list = TelveliaUtil.splitHexLengthPrefixed(queryVersionHandler.capArray);
					int p = 0, q = 0;
			        if (list.size()>=2)
			            p = Integer.valueOf(list.get(1));
			        if (list.size()>=7)
			            q = Integer.valueOf(list.get(6));
	        		device.HasStationManage = ((1 == q) || (2 == p))? true:false;
					device.ServerType = p;
						
					HashMap<String, Integer> listMap;
					// The JSON logical tree is fetched only for a top-level server whose type is
					// not 3. Sub-stations and type-3 servers reuse the tree passed in, or else the
					// device's existing one.
					if (3 != device.ServerType && (parentInfos == null || parentInfos.isEmpty())) {

	    				cgiReturn = this.httpClient.request(localeUrl, device.UserName, device.UserPassword, 60000, useDigestAuth);
					    if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && null != cgiReturn.stream) {
							String string = HttpClientUtil.readText(cgiReturn.stream);
							JSONObject localParam = new JSONObject(string);
							// A tree passed in from a parent receives this server's nodes as well.
							if( logicalTree==null )
								listMap = new HashMap<String, Integer>();
							else
								listMap = logicalTree;
							collectNodeIds(localParam, listMap);
							device.mLogicalTree = listMap;							    	
					    }
					}		
					else {
						if( logicalTree==null )
							listMap = device.mLogicalTree;
						else
							listMap = logicalTree;
						device.mLogicalTree = listMap;
					}
						
					cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword, 
								"<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<GetNodeInfo><Node>__allcams__</Node></GetNodeInfo>"), 
								timeout, parentServerIDs, useDigestAuth);

			        if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && cgiReturn.stream != null) {
						// Builds the camera topology from the reply, using the aliases and the
						// logical tree.
						TopologyXMLHandler handler = new TopologyXMLHandler(device, map, device.mLogicalTree, useDigestAuth, parentServerIDs);
						xmlReader.setContentHandler(handler);
						xmlReader.parse(new InputSource(cgiReturn.stream));

						// When the topology yields no valid resolutions, the stored layouts for
						// this UID whose first resolution is empty are queried one at a time, with
						// a 5-second limit each, and the list is saved back.
						if (!handler.hasValidResolutions()) {
    						LayoutInfoList layoutList = iViewerLayoutEditor.loadLayoutList(TELVELIAApplication.getAppContext(), device.UID);
    			    		for(int k=0 ; k < layoutList.getLayouts().size() ; k++) {
    			    			final LayoutInfo layout = layoutList.getLayouts().get(k);    			    			    		
    			        		if (layout != null 	) {
    			        			if ((null != layout.Resolutin[0]) && layout.Resolutin[0].isEmpty()) {
    			            			updateStreamInfo(layout, device, useDigestAuth, parentInfos);	    		            			
    			    		            // The layout was already updated in place, so this stores
    			    		            // the same object at its own index.
    			    		            layoutList.getLayouts().set(k, layout);                        		
    			        			}
    			        		}            			    		
    			    		}
    			    		iViewerLayoutEditor.saveLayoutList(TELVELIAApplication.getAppContext(), layoutList, device.UID);	
						}

						if( true == Config.enableSubStation) {
							// Sub-stations are queried only if the config flag, checkStations and
							// the server's station management are all true. A failed topology
							// request returns its status before registration.
							if (true == checkStations && true == device.HasStationManage) {		//to get substation info
								cgiReturn = this.httpClient.requestWithHeaders(callbackUrl, device.UserName, device.UserPassword, 
														 "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat("<GetTopology><Type>Station</Type></GetTopology>"),
														 timeout, parentServerIDs, useDigestAuth);

								if (cgiReturn.statusCode == HttpURLConnection.HTTP_OK && null != cgiReturn.stream) {
									
									SubStationXMLHandler handler2 = new SubStationXMLHandler();
									xmlReader.setContentHandler(handler2);
									xmlReader.parse(new InputSource(cgiReturn.stream));

									if (!handler2.names.isEmpty())
									{
										Iterator<String> iterator = handler2.names.iterator();
										while (iterator.hasNext())
										{
											String stationName = iterator.next();
											// Each station inherits the connection settings. Its
											// parent chain is the current chain plus this server.
											ParentInfo parentInfo = new ParentInfo();
					        				parentInfo.ID = TelveliaUtil.getServerId(device);
					        				parentInfo.Name = device.Name;

					        				DeviceInfo dev = new DeviceInfo();

					        				dev.UID = TelveliaUtil.getDeviceKey(device, stationName);

					        				dev.Name = "";
					        				dev.IP = device.IP;
					        				dev.UserName = device.UserName;
					        				dev.UserPassword = device.UserPassword;
					        				dev.Port = device.Port;
					        				dev.Type = Config.subStationType;
					        				dev.bUseHTTPS = device.bUseHTTPS;
					        				dev.HTTPSPort = device.HTTPSPort;
					        				dev.sProtocol = device.sProtocol;
	            				    		
					        				LinkedList<ParentInfo> tmParentInfos = new LinkedList<ParentInfo>();
					        				if( parentInfos!=null ) {
					        					for (ParentInfo item : parentInfos)   
					        						tmParentInfos.add(item);
					        				}
					        				tmParentInfos.add(parentInfo);
					        				
					        				// The recursion shares this client, the digest choice
					        				// and the logical tree. A failed station keeps a
					        				// placeholder name but is still listed. Because it is
					        				// added after its own query, deeper stations appear
					        				// earlier in subDevices.
					        				if( 200 != this.queryServer(dev, useDigestAuth, checkStations, tmParentInfos, device.mLogicalTree)	)
					        					dev.Name = "Accessing server...";

					        				dev.SubStatonID = tmParentInfos;
					        				subDevices.add(dev);
										}
									}
								} 
								else
									return cgiReturn.statusCode;		
							}									
						}
	        			
	        			// Registration needs a non-empty URL and a token. Spaces in the appended
	        			// parameters become %20. The reply is only logged and does not change the
	        			// result.
	        			if( ! vortexUrl.isEmpty() && ! this.token.isEmpty()) {
	        				vortexUrl = vortexUrl + ("&mode=add&token=" + this.token + "&name=" + this.serverName + "&os=" +  "Android" + "&deviceID=" + this.deviceId + "&appVer=" + "3.15.105"
                                    + "&user=" + device.UserName).replaceAll(" ", "%20");
			        		cgiReturn = this.httpClient.request(vortexUrl, device.UserName, device.UserPassword, 60000, false);
			        		
		    				String sss = vortexUrl + " " + cgiReturn.statusCode;
	        				if (null != cgiReturn.stream) {						
		        				String str = HttpClientUtil.readText(cgiReturn.stream);
			    				sss = sss + " " + str;
	        				}	
	        				Log.i("AddServerTask", sss);
	        			}
	        			// Success is reported however the registration request turned out.
	        			return 200;
	        		} else	
	        			return cgiReturn.statusCode;
    				} else
    					return cgiReturn.statusCode;
				} else
					return cgiReturn.statusCode;	
			}
			else
				return cgiReturn.statusCode;
		} catch (Exception e) {
			e.printStackTrace();
	    }
		// Reached only after an exception, which makes 0 the result.
		return 0;    	
    }
    
    /**
     * Walks the tree depth first. A child with a non-empty children array is descended into; any
     * other child with a nodeUID adds its last two path segments as a key mapped to 1. A JSON
     * error is caught inside each call, so only the rest of that level is skipped and the parent
     * continues with its next sibling.
     */
    private void collectNodeIds(JSONObject node, HashMap<String, Integer> nodeIds)
    {
    	try
    	{
	    	if (!node.has("children"))
	    		return;
	    	JSONArray children = node.getJSONArray("children");
	        for (int i=0; i < children.length(); i++)
	        {
	            JSONObject child = (JSONObject) children.get(i);
	        	if (child.has("children") && 0 != ((JSONArray) child.get("children")).length())
	            	collectNodeIds(child, nodeIds);
	        	else if (child.has("nodeUID"))
	        		nodeIds.put(TelveliaUtil.lastTwoPathSegments((String)child.get("nodeUID")), 1);
	        }
    	}
    	catch (JSONException e)
    	{
    		e.printStackTrace();
    	}   	
    }
    
    @Override
    protected Integer doInBackground(String... params) {
    	// Starts with Basic auth and no shared tree. Digest and the tree are only picked up along
    	// the way.
    	return queryServer(device, false, checkStations, parentInfos, null);        
    }

    @Override
    protected void onPostExecute(Integer returnCode) {

    	// No result is delivered if the task was cancelled.
    	if (null != callback && false == this.isCancelled())
    		callback.onServerAdded(returnCode, device, subDevices);
    }

    @Override
    protected void onCancelled() {
    	super.onCancelled();
    }
    
	/**
	 * Read in the background, so set this before execute. The same applies to the server name and
	 * the token.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setServerName(String name) {
		this.serverName = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
