/*
 * Loads the description with `start`, which builds one `Device` per listed id, each with its own
 * `HttpServer`; an NVR builds its cameras recursively as further `Device`s. Every request goes
 * through `handle`, which logs it, checks sign-in, strips leading `S_{..}` segments and passes
 * control to `answer`. `answer` routes by path to `tunnel` (XML), `api` (JSON) or a camera's
 * `cgi`, so an NVR request under `C_n` runs on that camera's own state. Set values live in each
 * device's `params`, guarded by that device's monitor. The optional UDP thread reads the same
 * device map and stops when `stop` closes its socket.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the network cameras and NVRs the app talks to, which cannot be had here. Each device
 * it plays listens on its own HTTP port on 127.0.0.1 and answers what the app sends: the camera CGI
 * (getparam/setparam, PTZ, presets, digital outputs, snapshots, remote focus, SD-card slices, the
 * Wi-Fi survey, the firmware upgrade from its download domain), ONVIF's {@code /onvif/device_service} (the clock) and {@code /onvif/search_service}
 * (the records as recording-state events), the NVR's XML tunnel {@code /Tunnel/Message.aspx} (locations, node info,
 * topology, server info, DOs, presets, PTZ, records, alarms, rename), the NVR's {@code /api/*}
 * (logical tree, push tokens, alarm switches) and its cameras' CGI under {@code /CamConfig/C_n}.
 * What is set is kept. Sign-in is HTTP Basic or Digest (401 on a wrong password); HTTP only.
 * On request it also answers the native LAN search: UDP datagrams "DRM_SEARCH" (or "SEARCH <id>") get one
 * tab-separated line per device: uid (the app shows it as the model), name (the pcode), host, port,
 * tls_port, info_port, flag, ver, ip, mac.
 *
 * Run: java stubs/servers/standin/DeviceStandIn.java [description.properties]   (no file: a sample)
 * Tests: DeviceStandIn s = DeviceStandIn.start("devices=cam1\ncam1.password=pw"); s.port("cam1");
 *        s.device("cam1").param("system_hostname"), .requests(), .password(); s.stop();
 *
 * Description (java.util.Properties; every key optional but devices):
 *   devices=cam1,nvr1       the devices played, in LAN-search order
 *   search=35100            UDP port of the LAN search (0 = a free one, see searchPort()); left out = none
 *   <id>.kind=camera|nvr    .name .model .user (root) .password (empty = no sign-in) .port (0 = free)
 *   <id>.channels           video inputs of a camera, or the number of an NVR's cameras <id>.cam1..camN
 *   <id>.do .ptz .presets   digital outputs (count), a PTZ camera (1: pan, tilt and zoom), preset names (a,b)
 *   <id>.records            recordings start/end, UTC yyyy-MM-ddTHH:mm:ss, comma-separated (SD-card slices,
 *                           ONVIF search, an NVR camera's QryTmInterval); a camera given some has local storage
 *   <id>.wifi               scanned networks ssid:signal:security (e.g. Home:80:WPA2 / AES), comma-separated
 *   <id>.refuse             requests answered "not allowed" (e.g. setparam.cgi,SetDO): 403, or code 80260004
 *   <id>.param.<key>        any other CGI parameter; .focus=0 plays a camera without remote focus
 *   <id>.sdcard=total,used  an SD card of that size (KB), reported by lsctrl.cgi; formatSD.cgi empties it
 *   <id>.volume=30,60       the sound levels volalarm.cgi reports, a line each
 *   <id>.mac .pcode .flag .ver .https_port   fields of the search answer (pcode ends in N for an NVR)
 *   <nvr>.cam<n>.<key>      the NVR's n-th camera (C_n), keys as a camera; user/password default to the NVR's
 *   <nvr>.alarm<n>.name     .channel .type .time .state (New, InProgress...) .enable (true/false)
 *   <nvr>.servertype .version   what GetServerInfo reports (type 1; 2 = station manager)
 * The NVR answers QryAlarmList with <QryAlarmListRes><Alarm><ID/><Name/><Camera>C_n</Camera><Channel/>
 * <Type/><ServerTime>..Z</ServerTime><State/></Alarm>..., and /api/alarm/list with
 * [{"id","name","channel","type","enable"}].
 */
public final class DeviceStandIn {
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private DatagramSocket search;

    public static DeviceStandIn start(String description) throws IOException {
        return start(new StringReader(description));
    }

    public static DeviceStandIn start(Reader description) throws IOException {
        Properties p = new Properties();
        p.load(description);
        DeviceStandIn s = new DeviceStandIn();
        for (String id : p.getProperty("devices", "").split(",")) {
            if (!id.isBlank()) s.devices.put(id.trim(), new Device(id.trim(), p, null, s.devices.size() + 1));
        }
        String port = p.getProperty("search", "").trim();
        if (!port.isEmpty() && !port.equals("off")) {
            s.search = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)));
            Thread t = new Thread(s::answerSearches, "device-stand-in-search");
            t.setDaemon(true);
            t.start();
        }
        return s;
    }

    public Device device(String id) {
        return devices.get(id);
    }

    public int port(String id) {
        return devices.get(id).port();
    }

    /** The UDP port answering the LAN search, or 0 when the description asks for none. */
    public int searchPort() {
        return search == null ? 0 : search.getLocalPort();
    }

    public void stop() {
        if (search != null) search.close();
        for (Device d : devices.values()) d.stop();
    }

    private void answerSearches() {
        byte[] buf = new byte[512];
        while (!search.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                search.receive(in);
                String probe = new String(in.getData(), 0, in.getLength(), StandardCharsets.US_ASCII);
                if (!probe.startsWith("DRM_SEARCH") && !probe.startsWith("SEARCH")) continue;
                for (Device d : devices.values()) {
                    byte[] out = String.join("\t", d.model, d.pcode, "127.0.0.1", "" + d.port(), "" + d.httpsPort, "0",
                            "" + d.flag, "" + d.ver, "127.0.0.1", d.mac).getBytes(StandardCharsets.US_ASCII);
                    search.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                // socket closed by stop(), or one bad datagram: keep serving until closed
            }
        }
    }

    public static void main(String[] args) throws Exception {
        DeviceStandIn s = args.length > 0 ? start(new FileReader(args[0])) : start(String.join("\n",
                "devices=cam1,nvr1", "search=35100",
                "cam1.name=Front door", "cam1.model=FD9187-H", "cam1.password=secret", "cam1.do=1",
                "cam1.presets=Gate,Yard", "cam1.wifi=Home:80:WPA2 / AES,Guest:40:None",
                "nvr1.kind=nvr", "nvr1.name=Office", "nvr1.password=secret", "nvr1.channels=2"));
        for (Device d : s.devices.values()) {
            System.out.println(d.id + ": " + d.kind + " \"" + d.name() + "\" " + d.model + " at http://127.0.0.1:" + d.port()
                    + " (" + d.user + "/" + d.password + ")");
            for (Device c : d.cams) System.out.println("  " + c.id + ": \"" + c.name() + "\" " + c.model + " at port " + c.port());
        }
        if (s.search != null) System.out.println("LAN search: udp 127.0.0.1:" + s.searchPort());
        Thread.currentThread().join();
    }

    /** One camera or NVR. An NVR's cameras (cam1..camN) are devices too, each with its own port. */
    public static final class Device {
        private static final Pattern CAM_PATH = Pattern.compile("^/(?:CamConfig/)?C_(\\d+)(/.*)$");
        /** capability_ptzenabled of a PTZ camera: PTZ on (0x1), pan (0x4), tilt (0x10, which the app also takes for zoom), presets not limited (0x80 clear). */
        private static final int PAN_TILT_ZOOM = 0x1 | 0x4 | 0x10;
        final String id, kind, model, user, mac, pcode, version;
        final int flag, ver, httpsPort, serverType, doCount;
        volatile String password;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<String[]> records = new ArrayList<>();
        private List<String[]> search = List.of();
        private final List<String> refuse = new ArrayList<>();
        private final List<Map<String, String>> alarms = new ArrayList<>();
        private final Set<String> tokens = new LinkedHashSet<>();
        private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        final List<Device> cams = new ArrayList<>();
        private final String wifi, volume;
        private volatile String sdcard;
        private final HttpServer server;

        Device(String id, Properties p, Device nvr, int number) throws IOException {
            // number: place among the devices, or among the NVR's cameras
            this.id = id;
            String k = id + ".";
            kind = p.getProperty(k + "kind", "camera");
            boolean isNvr = kind.equals("nvr");
            model = p.getProperty(k + "model", isNvr ? "ND9541P" : "IP8160");
            user = p.getProperty(k + "user", nvr != null ? nvr.user : "root");
            password = p.getProperty(k + "password", nvr != null ? nvr.password : "");
            mac = p.getProperty(k + "mac", nvr == null ? String.format("0002D1%04X00", number) : nvr.mac.replaceAll("..$", String.format("%02X", number)));
            pcode = p.getProperty(k + "pcode", isNvr ? mac + "N" : mac);
            version = p.getProperty(k + "version", "2.1.0.0");
            flag = Integer.parseInt(p.getProperty(k + "flag", "0"));
            ver = Integer.parseInt(p.getProperty(k + "ver", "0"));
            httpsPort = Integer.parseInt(p.getProperty(k + "https_port", "0"));
            serverType = Integer.parseInt(p.getProperty(k + "servertype", "1"));
            doCount = Integer.parseInt(p.getProperty(k + "do", "0"));
            int channels = Integer.parseInt(p.getProperty(k + "channels", "1"));
            wifi = p.getProperty(k + "wifi", "");
            sdcard = p.getProperty(k + "sdcard", "");
            volume = p.getProperty(k + "volume", "");
            for (String r : p.getProperty(k + "refuse", "").split(",")) if (!r.isBlank()) refuse.add(r.trim().toLowerCase());
            for (String r : p.getProperty(k + "records", "").split(",")) if (r.contains("/")) records.add(r.trim().split("/"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(p.getProperty(k + "port", "0"))), 0);
            server.createContext("/", this::handle);
            server.start();

            String[] presets = p.getProperty(k + "presets", "").split(",");
            put("system_hostname=" + p.getProperty(k + "name", (isNvr ? "NVR " : "Camera ") + number), "system_info_modelname=" + model,
                    "system_info_extendedmodelname=" + model, "system_info_serialnumber=" + mac,
                    "system_info_firmwareversion=" + p.getProperty(k + "firmware", "1.0.0.1"), "network_http_port=" + port(),
                    "network_https_port=" + httpsPort, "network_rtsp_port=554", "capability_nvideoin=" + (isNvr ? 1 : channels),
                    "capability_nmediastream=2", "videoin_c0_s0_resolution=1920x1080", "videoin_c0_s1_resolution=640x360",
                    "capability_ptzenabled=" + (p.getProperty(k + "ptz", "0").equals("1") ? PAN_TILT_ZOOM : 0), "capability_ndo=" + doCount,
                    "capability_npreset=" + (presets[0].isBlank() ? 0 : presets.length),
                    "capability_videoin_c0_orientation=flip,mirror,rotation", "capability_videoin_c0_rotationangle=0,90,180,270",
                    "videoin_c0_flip=0", "videoin_c0_mirror=0", "videoin_c0_rotate=0",
                    "cloud_enable=0", "cloud_status=offline", "cloud_deviceid=" + mac);
            if (!records.isEmpty()) // a camera holding recordings has local storage and the ONVIF search
                put("capability_localstorage_modversion=1.0.5.0", "capability_localstorage_stormgrversion=1.0.10.4",
                        "capability_localstorage_modnum=1", "capability_version_onvifdaemon=1.16.0.0");
            for (int i = 1; i <= doCount; i++) put("do" + i + "=0");
            for (int i = 0; i < presets.length && !presets[0].isBlank(); i++) put("camctrl_c0_preset_i" + i + "_name=" + presets[i].trim());
            for (String axis : p.getProperty(k + "focus", "1").equals("0") ? new String[0] : new String[] {"zoom", "focus"}) {
                String f = "remote_focus_" + axis + "_motor";
                put(f + "_start=0", f + "_end=100", f + "=50", "remote_focus_" + axis + "_enable=0");
            }
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith(k + "param.")) params.put(key.substring(k.length() + 6), p.getProperty(key));
            }
            if (isNvr) {
                for (int i = 1; i <= channels; i++) cams.add(new Device(id + ".cam" + i, p, this, i));
                for (int i = 1; p.getProperty(k + "alarm" + i + ".name") != null; i++) {
                    Map<String, String> a = new LinkedHashMap<>();
                    a.put("id", "" + i);
                    for (String f : new String[] {"name", "channel", "type", "time", "state", "enable"}) {
                        a.put(f, p.getProperty(k + "alarm" + i + "." + f, Map.of("channel", "1", "type", "Motion",
                                "time", "2026-01-01T00:00:00", "state", "New", "enable", "true").getOrDefault(f, "")));
                    }
                    alarms.add(a);
                }
            }
        }

        public int port() {
            return server.getAddress().getPort();
        }

        public String name() {
            return param("system_hostname");
        }

        public String password() {
            return password;
        }

        public synchronized String param(String key) {
            return params.get(key);
        }

        public synchronized Map<String, String> params() {
            return new LinkedHashMap<>(params);
        }

        /** The requests received, oldest first, as "METHOD path?query body". */
        public List<String> requests() {
            synchronized (requests) {
                return new ArrayList<>(requests);
            }
        }

        public synchronized Set<String> tokens() {
            return new LinkedHashSet<>(tokens);
        }

        /** Alarm n (1-based) of an NVR: id, name, channel, type, time, state, enable. */
        public synchronized Map<String, String> alarm(int n) {
            return new LinkedHashMap<>(alarms.get(n - 1));
        }

        public Device cam(int n) {
            return cams.get(n - 1);
        }

        void stop() {
            server.stop(0);
            for (Device c : cams) c.stop();
        }

        private void handle(HttpExchange x) throws IOException {
            String path = x.getRequestURI().getRawPath(), query = x.getRequestURI().getRawQuery();
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(x.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            Object[] answer;
            try {
                answer = !signedIn(x) ? reply(401, "text/plain", "")
                        : answer(path.replaceAll("^(/S_%7B[^/]*%7D)+", ""), query == null ? "" : query, body);
            } catch (RuntimeException e) {
                answer = reply(400, "text/plain", String.valueOf(e));
            }
            if ((int) answer[0] == 401) {
                // Digest last: HttpURLConnection.getHeaderField gives the last challenge
                x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + model + "\"");
                x.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + model + "\", nonce=\"" + mac + "\", qop=\"auth\"");
            }
            byte[] out = (byte[]) answer[2];
            x.getResponseHeaders().set("Content-Type", (String) answer[1]);
            x.sendResponseHeaders((int) answer[0], out.length == 0 ? -1 : out.length);
            x.getResponseBody().write(out);
            x.close();
        }

        private boolean signedIn(HttpExchange x) {
            if (password.isEmpty()) return true;
            String a = x.getRequestHeaders().getFirst("Authorization");
            a = a == null ? "" : a.trim();
            if (a.regionMatches(true, 0, "Basic ", 0, 6)) {
                return new String(Base64.getMimeDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8).equals(user + ":" + password);
            }
            if (!a.regionMatches(true, 0, "Digest ", 0, 7)) return false;
            Map<String, String> d = new LinkedHashMap<>();
            Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(a.substring(7));
            while (m.find()) d.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            String ha1 = md5(user + ":" + model + ":" + password), ha2 = md5(x.getRequestMethod() + ":" + d.get("uri"));
            String expected = d.containsKey("qop")
                    ? md5(ha1 + ":" + d.get("nonce") + ":" + d.get("nc") + ":" + d.get("cnonce") + ":" + d.get("qop") + ":" + ha2)
                    : md5(ha1 + ":" + d.get("nonce") + ":" + ha2);
            return user.equals(d.get("username")) && expected.equals(d.get("response"));
        }

        private Object[] answer(String path, String query, String body) {
            if (path.startsWith("/Tunnel/Message.aspx")) {
                String rest = path.substring(20) + (query.isEmpty() ? "" : "?" + query);
                return tunnel(body.isBlank() ? URLDecoder.decode(rest, StandardCharsets.UTF_8) : body);
            }
            if (path.startsWith("/api/")) return api(path, form(query), body);
            Matcher m = CAM_PATH.matcher(path);
            if (!cams.isEmpty() && m.matches()) {
                Device c = camNamed("C_" + m.group(1));
                return c == null ? reply(404, "text/plain", "") : c.cgi(m.group(2), query, body);
            }
            if (!cams.isEmpty() && path.endsWith("/snapshot.cgi")) {
                Device c = camNamed(form(query).getOrDefault("camera", ""));
                return c == null ? reply(404, "text/plain", "") : c.cgi(path, "", "");
            }
            return cgi(path, query, body);
        }

        synchronized Object[] cgi(String path, String query, String body) {
            Map<String, String> q = form(query);
            if (!body.trim().startsWith("<")) q.putAll(form(body));
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (refuse.contains(file.toLowerCase())) return reply(403, "text/plain", "");
            StringBuilder out = new StringBuilder();
            switch (file) {
                case "getparam.cgi":
                case "getparam_cache.cgi":
                    return text(list(new ArrayList<>(q.keySet())));
                case "setparam.cgi":
                case "setdo.cgi":
                    for (Map.Entry<String, String> e : q.entrySet()) {
                        if (e.getKey().equals("security_user_i0_pass")) password = e.getValue();
                        else params.put(e.getKey(), e.getValue());
                        out.append(e.getKey()).append("='").append(e.getValue()).append("'\r\n");
                    }
                    return text(out.toString());
                case "switch_cloud_service.cgi":
                    params.put("cloud_enable", q.containsKey("off") ? "0" : "1");
                    return text(list(List.of("cloud")));
                case "get_cloud_status.cgi":
                    return text(list(List.of("cloud")));
                case "camctrl.cgi":
                case "recall.cgi":
                case "connect_ap.cgi":
                    return text("");
                case "remotefocus.cgi":
                    return focus(q.getOrDefault("function", ""), q.get("position"));
                case "lsctrlrec.cgi":
                    out.append("<getSlicesResponse><result>");
                    for (String[] r : recordsIn(q.getOrDefault("recStartTime", ""), q.getOrDefault("recEndTime", "~"))) {
                        out.append("<recording><recordingToken>").append(records.indexOf(r) + 1).append("</recordingToken><slices><slice><sliceStart>")
                                .append(r[0]).append(".000</sliceStart><sliceEnd>").append(r[1]).append(".000</sliceEnd></slice></slices></recording>");
                    }
                    return xml(out.append("</result></getSlicesResponse>").toString());
                case "device_service":
                    // ONVIF GetSystemDateAndTime: the machine's clock as UTC, time zone UTC
                    java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
                    return xml(soap("<tds:GetSystemDateAndTimeResponse><tds:SystemDateAndTime><tt:TimeZone><tt:TZ>UTC0</tt:TZ></tt:TimeZone>"
                            + "<tt:UTCDateTime><tt:Time><tt:Hour>" + now.getHour() + "</tt:Hour><tt:Minute>" + now.getMinute() + "</tt:Minute><tt:Second>"
                            + now.getSecond() + "</tt:Second></tt:Time><tt:Date><tt:Year>" + now.getYear() + "</tt:Year><tt:Month>" + now.getMonthValue()
                            + "</tt:Month><tt:Day>" + now.getDayOfMonth() + "</tt:Day></tt:Date></tt:UTCDateTime></tds:SystemDateAndTime></tds:GetSystemDateAndTimeResponse>"));
                case "search_service":
                    // ONVIF FindEvents keeps its window under a token; GetEventSearchResults gives each
                    // record in it as two recording-state events, true at its start and false at its end
                    if (body.contains("FindEvents")) {
                        search = recordsIn(tag(body, "StartPoint"), tag(body, "EndPoint"));
                        // The token returned is `search` plus the number of recordings, so it is
                        // the same for every search on one device; ONVIF issues a token per
                        // search.
                        return xml(soap("<tse:FindEventsResponse><tse:SearchToken>search" + records.size() + "</tse:SearchToken></tse:FindEventsResponse>"));
                    }
                    // Results come from the last `FindEvents` on this device, whatever
                    // `SearchToken` the request carries, and all are sent at once with state
                    // `Completed`; ONVIF ties results to the token given and may spread them over
                    // several calls.
                    for (String[] r : search) {
                        for (int i = 0; i < 2; i++) {
                            out.append("<tt:Result><tt:RecordingToken>").append(records.indexOf(r) + 1).append("</tt:RecordingToken><tt:Time>").append(r[i])
                                    .append(".000Z</tt:Time><tt:Event><tt:Data><tt:SimpleItem Name=\"State\" Value=\"").append(i == 0).append("\"/></tt:Data></tt:Event></tt:Result>");
                        }
                    }
                    return xml(soap("<tse:GetEventSearchResultsResponse><tse:ResultList><tt:SearchState>Completed</tt:SearchState>" + out
                            + "</tse:ResultList></tse:GetEventSearchResultsResponse>"));
                case "site_survey.cgi":
                    for (String n : wifi.split(",")) {
                        String[] f = n.split(":");
                        if (f.length == 3) out.append(out.length() == 0 ? "" : ",").append("[\"").append(f[0].trim()).append("\",")
                                .append(f[1].trim()).append(",\"").append(f[2].trim()).append("\"]");
                    }
                    return text("site_survey=[" + out + "]\r\n");
                case "lsctrl.cgi":
                    String[] sd = sdcard.split(",");
                    if (sd.length != 2) return xml("<stormgr><disk><dbcond>unmounted</dbcond></disk></stormgr>");
                    long total = Long.parseLong(sd[0].trim()), used = Long.parseLong(sd[1].trim());
                    return xml("<stormgr><disk><dbcond>ready</dbcond><totalsize>" + total + "</totalsize><freespace>" + (total - used)
                            + "</freespace><usedspace>" + used + "</usedspace></disk></stormgr>");
                case "formatSD.cgi":
                    if (!sdcard.isEmpty()) sdcard = sdcard.split(",")[0] + ",0";
                    return text("");
                case "formatMsg.cgi":
                    return text("1000\r\n");
                case "volalarm.cgi":
                    return text(volume.replace(",", "\n") + "\n");
                case "system.html":
                    return reply(200, "text/html", "<html><body><select id=\"tzlist\"></select></body></html>");
                case "upgrade_ota.cgi":
                    // fetches the image from the download domain it was given (system_fwdomainurl) and
                    // the path, then runs the firmware the image's name says: 500 when it cannot be had
                    String image = params.getOrDefault("system_fwdomainurl", "") + q.getOrDefault("path", "");
                    try (java.io.InputStream in = new java.net.URL(image).openStream()) {
                        in.readAllBytes();
                    } catch (IOException e) {
                        return reply(500, "text/plain", "");
                    }
                    params.put("system_info_firmwareversion", image.substring(image.lastIndexOf('/') + 1).replaceFirst("\\.bin$", ""));
                    return text("");
                case "video.jpg":
                case "snapshot.cgi":
                    return reply(200, "image/jpeg", jpeg(name()));
                default:
                    return reply(404, "text/plain", "");
            }
        }

        /** Parameters as "key='value'" lines; a key also names its group (e.g. "videoin"); no key = all. */
        private String list(List<String> keys) {
            StringBuilder out = new StringBuilder();
            params.forEach((k, v) -> {
                if (keys.isEmpty() || keys.stream().anyMatch(key -> k.equals(key) || k.startsWith(key + "_"))) {
                    out.append(k).append("='").append(v).append("'\r\n");
                }
            });
            return out.toString();
        }

        synchronized Object[] focus(String function, String position) {
            if (!params.containsKey("remote_focus_focus_motor")) return reply(404, "text/plain", "");
            switch (function) {
                case "getstatus":
                case "stop":
                    break;
                case "focus":
                case "zoom":
                    params.put("remote_focus_" + function + "_motor", "" + Integer.parseInt(position));
                    break;
                case "auto":
                case "scan":
                    int start = Integer.parseInt(params.get("remote_focus_focus_motor_start"));
                    params.put("remote_focus_focus_motor", "" + (start + Integer.parseInt(params.get("remote_focus_focus_motor_end"))) / 2);
                    break;
                default:
                    return reply(400, "text/plain", "");
            }
            return text(list(List.of("remote_focus")));
        }

        private List<String[]> recordsIn(String from, String till) {
            List<String[]> found = new ArrayList<>();
            String f = from.length() > 19 ? from.substring(0, 19) : from, t = till.length() > 19 ? till.substring(0, 19) : till;
            for (String[] r : records) if (r[0].compareTo(t) < 0 && r[1].compareTo(f) > 0) found.add(r);
            return found;
        }

        private synchronized Object[] tunnel(String request) {
            Element r;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                r = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(request))).getDocumentElement();
            } catch (Exception e) {
                return reply(400, "text/xml", "");
            }
            String op = r.getTagName(), node = first(r, "Node", first(r, "Name", first(r, "ID", first(r, "Camera", ""))));
            if (refuse.contains(op.toLowerCase())) return xml(result("80260004"));
            Device cam = camNamed(node);
            StringBuilder out = new StringBuilder();
            switch (op) {
                case "QryLocs":
                    for (int i = 1; i <= cams.size(); i++) out.append("<Loc><Name>Loc").append(i).append("</Name><Alias>C_").append(i).append("</Alias></Loc>");
                    return xml("<QryLocsRes>" + out + "</QryLocsRes>");
                case "GetNodeInfo":
                    if (node.equals("__self__")) {
                        return xml("<NodeInfo><RefName>s_" + esc(name()) + "</RefName><Model>" + esc(model) + "</Model><DONum>" + doCount + "</DONum></NodeInfo>");
                    }
                    for (int i = 1; i <= cams.size(); i++) if (node.equals("__allcams__") || cam(i) == cam) out.append(cam(i).topology(i));
                    return out.length() == 0 ? reply(404, "text/xml", "") : xml("<NodeInfo><Cams>" + out + "</Cams></NodeInfo>");
                case "GetServerInfo":
                    return xml("<ServerInfo><Version>" + version + "</Version><HTTPPort>" + port() + "</HTTPPort><HTTPSPort>" + httpsPort
                            + "</HTTPSPort><CapArray>0012" + String.format("00010%d", serverType) + "000100".repeat(5) + "</CapArray></ServerInfo>");
                case "GetTopology":
                    return xml("<GetTopologyRes><Topology></Topology></GetTopologyRes>");
                case "QryServerTimezone":
                    return xml("<TimeZone><Timezone>UTC</Timezone><TZ>+0:00</TZ></TimeZone>");
                case "QryTmInterval":
                    cam = camNamed(first(r, "Loc", "").replace("Loc", "C_"));
                    for (String[] rec : cam == null ? List.<String[]>of() : cam.recordsIn(first(r, "StartTm", ""), first(r, "EndTm", "~"))) {
                        out.append("<StaTm><StartTm DLSaving=\"0\">").append(rec[0]).append(".000Z</StartTm><EndTm DLSaving=\"0\">")
                                .append(rec[1]).append(".000Z</EndTm></StaTm>");
                    }
                    return xml("<QryTmIntervalRes><Flags>1</Flags>" + out + "</QryTmIntervalRes>");
                case "GetDO":
                case "SetDO":
                    Device target = node.equals("__self__") ? this : cam;
                    if (target == null) return reply(404, "text/xml", "");
                    NodeList idx = r.getElementsByTagName("Idx"), val = r.getElementsByTagName("Val");
                    for (int i = 0; i < (idx.getLength() > 0 || op.equals("SetDO") ? idx.getLength() : target.doCount); i++) {
                        String n = i < idx.getLength() ? idx.item(i).getTextContent().trim() : "" + (i + 1);
                        if (op.equals("SetDO")) target.setParam("do" + n, "H".equals(val.item(i).getTextContent().trim()) ? "1" : "0");
                        out.append("<DO><Idx>").append(n).append("</Idx><Val>").append("1".equals(target.param("do" + n)) ? "H" : "L").append("</Val></DO>");
                    }
                    return op.equals("SetDO") ? xml(result("0")) : xml("<GetDORes><Entry><Name>" + esc(node) + "</Name>" + out + "</Entry></GetDORes>");
                case "CamAct":
                case "PresetLocMove":
                    return cam == null ? reply(404, "text/xml", "") : xml(result("0"));
                case "PresetLocList":
                    if (cam == null) return reply(404, "text/xml", "");
                    for (int i = 0; cam.param("camctrl_c0_preset_i" + i + "_name") != null; i++) {
                        out.append("<Pos>").append(Base64.getEncoder().encodeToString(cam.param("camctrl_c0_preset_i" + i + "_name")
                                .getBytes(StandardCharsets.UTF_8))).append("</Pos>");
                    }
                    return xml("<PresetLocList><Name>" + esc(node) + "</Name>" + out + "</PresetLocList>");
                case "UpdStationName":
                    params.put("system_hostname", first(r, "RefName", "s_").substring(2));
                    return xml(result("0"));
                case "GetRemoteFocusStatus":
                case "SetRemoteFocus":
                case "SetRemoteZoom":
                    if (cam == null) return reply(404, "text/plain", "");
                    return cam.focus(op.equals("GetRemoteFocusStatus") ? "getstatus" : first(r, "Function", ""), first(r, "Position", "0"));
                case "QryAlarmList":
                    List<String> states = new ArrayList<>();
                    NodeList s = r.getElementsByTagName("State");
                    for (int i = 0; i < s.getLength(); i++) states.add(s.item(i).getTextContent().trim());
                    for (Map<String, String> a : alarms) {
                        if (!states.isEmpty() && !states.contains(a.get("state"))) continue;
                        out.append("<Alarm><ID>").append(a.get("id")).append("</ID><Name>").append(esc(a.get("name"))).append("</Name><Camera>C_")
                                .append(a.get("channel")).append("</Camera><Channel>").append(a.get("channel")).append("</Channel><Type>")
                                .append(esc(a.get("type"))).append("</Type><ServerTime>").append(a.get("time")).append("Z</ServerTime><State>")
                                .append(a.get("state")).append("</State></Alarm>");
                    }
                    return xml("<QryAlarmListRes>" + out + "</QryAlarmListRes>");
                default:
                    return reply(400, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + result("80260001"));
            }
        }

        private String topology(int n) {
            StringBuilder res = new StringBuilder();
            for (int i = 0; i < Integer.parseInt(params.get("capability_nmediastream")); i++) {
                res.append("<Resolution>").append(params.getOrDefault("videoin_c0_s" + i + "_resolution", "")).append("</Resolution>");
            }
            return "<Cam><Name>C_" + n + "</Name><RefName>c_" + esc(name()) + "</RefName><IP>127.0.0.1</IP><Port>" + port() + "</Port><User>"
                    + esc(user) + "</User><Pwd>" + esc(password) + "</Pwd><Model>" + esc(model) + "</Model><NStream>" + params.get("capability_nmediastream")
                    + "</NStream>" + res + "<PTZCap>" + params.get("capability_ptzenabled") + "</PTZCap><Channel>" + params.get("capability_nvideoin")
                    + "</Channel><nDo>" + doCount + "</nDo><MAC>" + mac + "</MAC></Cam>";
        }

        private synchronized Object[] api(String path, Map<String, String> q, String body) {
            StringBuilder out = new StringBuilder();
            switch (path) {
                case "/api/logicalTree":
                    for (int i = 1; i <= cams.size(); i++) out.append(i > 1 ? "," : "").append("{\"nodeUID\":\"C_").append(i).append("\"}");
                    return reply(200, "application/json", "{\"children\":[" + out + "]}");
                case "/api/mobile":
                    if ("add".equals(q.get("mode"))) tokens.add(q.getOrDefault("token", ""));
                    else tokens.remove(q.getOrDefault("token", ""));
                    return text("OK");
                case "/api/alarm/list":
                    for (Map<String, String> a : alarms) {
                        out.append(out.length() == 0 ? "" : ",").append("{\"id\":").append(a.get("id")).append(",\"name\":\"").append(a.get("name").replace("\"", "'"))
                                .append("\",\"channel\":").append(a.get("channel")).append(",\"type\":\"").append(a.get("type")).append("\",\"enable\":")
                                .append(a.get("enable")).append("}");
                    }
                    return reply(200, "application/json", "[" + out + "]");
                case "/api/alarm/switch":
                case "/api/alarm/switchAll":
                    Matcher o = Pattern.compile("\\{[^}]*\\}").matcher(body);
                    while (o.find()) {
                        Matcher id = Pattern.compile("\"id\"\\s*:\\s*(\\d+)").matcher(o.group());
                        Matcher on = Pattern.compile("\"enable\"\\s*:\\s*(true|false)").matcher(o.group());
                        if (!on.find()) continue;
                        boolean one = id.find();
                        for (Map<String, String> a : alarms) if (!one || a.get("id").equals(id.group(1))) a.put("enable", on.group(1));
                    }
                    return reply(200, "application/json", "{\"result\":true}");
                default:
                    return reply(404, "text/plain", "");
            }
        }

        private synchronized void setParam(String key, String value) {
            params.put(key, value);
        }

        private void put(String... pairs) {
            for (String kv : pairs) params.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }

        private Device camNamed(String name) {
            if (!name.startsWith("C_")) return null;
            try {
                int n = Integer.parseInt(name.substring(2));
                return n >= 1 && n <= cams.size() ? cams.get(n - 1) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static Object[] reply(int code, String type, Object body) {
        return new Object[] {code, type, body instanceof byte[] ? body : ((String) body).getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] text(String body) {
        return reply(200, "text/plain", body);
    }

    private static Object[] xml(String body) {
        return reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static String soap(String body) {
        return "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:tt=\"http://www.onvif.org/ver10/schema\""
                + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\" xmlns:tse=\"http://www.onvif.org/ver10/search/wsdl\"><s:Body>"
                + body + "</s:Body></s:Envelope>";
    }

    /** The text of the first element named name (any prefix) in xml, or "". */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)<").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String result(String code) {
        return "<UranusRes><Code>" + code + "</Code></UranusRes>";
    }

    private static String first(Element e, String tag, String otherwise) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? otherwise : l.item(0).getTextContent().trim();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** "a=1&b&c=x+y" as an ordered map; a key without "=" maps to "". */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isBlank()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim(),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small JPEG: a solid colour from the camera name, with the name written on it. */
    static byte[] jpeg(String label) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x303030 | (label.hashCode() & 0x9F9F9F)));
        g.fillRect(0, 0, 320, 180);
        try {
            g.setColor(Color.WHITE);
            g.drawString(label, 16, 96);
        } catch (Throwable noFonts) {
            // without fonts the picture stays a plain colour
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
