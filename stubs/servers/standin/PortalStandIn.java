/*
 * Serves the portal's HTTP paths on the loopback address from state held only in this object's
 * maps and lists, so accounts, sessions, cameras, shares and notifications last only as long as
 * the process, and every request is routed under the object's lock.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Stand-in for the maker's cloud portal: the sign-in, account, device, sharing and notification
 * service that the cloud client (telvelia.mvaas.app) reaches through PortalService / ApiService
 * ("POST /service" with a ServiceID, the /client/notificationCenter and /client/devMgr REST paths),
 * LogApiService (usage logs with X-Cors-Token) and CloudAccountApi (sign-up, password reset).
 * It also plays the register server that the native SDK asks for a device's addresses
 * (GET /register/v1/<id>: a TAB-separated line "LAN id '' 127.0.0.1 httpPort httpsPort", 404 when
 * the device is unknown or offline).
 * It keeps its state from the requests: accounts, sessions (connect.sid cookie, X-Csrf/X-Cors
 * tokens), cameras per account, shares, notifications, logs. Its privacy policy page (/privacy, which
 * the app's WebViewActivity opens) takes the account's sign-in and its consent, which
 * GetPrivacyAgreement then reports.
 *
 * Run: java stubs/servers/standin/PortalStandIn.java [port] [description.json]
 * Tests: PortalStandIn p = PortalStandIn.start(0, json); ... p.account("a@b.c").nickname ...; p.stop();
 *
 * Description (JSON; every part optional, seed() adds more later):
 * {"appVersion": "3.15.105",                      newest app; an older CurrentVersion gets UpgradeOption 1
 *  "p2pServers": [{"ip": "127.0.0.1", "port": 8600}],
 *  "accounts": [{"email", "password", "nickname", "active": true,          false = not activated (213)
 *                "servicePolicy", "diagnostic", "dataCollection": false}], the privacy agreement
 *  "cameras": [{"id", "name", "owner": email (none = not yet added), "user", "password",
 *               "code": 16-char ID code, "pcode": 20-char PCode ending "$P", "fw", "latestFw", "fwPath",
 *               "httpPort": 80, "httpsPort": 443, "rtspPort": 554, "region", "signalServer", "online": true,
 *               "streams": ["live1s1.sdp"], "p2p": ["webrtc"] (camera default ["v2"])}], an id ending in N is an NVR
 *  "shares": [{"camera", "user", "status": 0}],                             0 waiting, 1 accepted, 2 refused
 *  "notifications": [{"user", "camera", "eventType": "" (or "online"/"offline" for a connection event), "eventName", "time": ms, "read": false,
 *                     "origin": "cam", "action": "playback", "cameraIndex": 0, "nvrName", "cameraName"}]}
 */
public class PortalStandIn {
    public static class Account {
        public String email, password = "", nickname = "", muteUntil = "off";
        public boolean active = true, servicePolicy, diagnostic, dataCollection;
        public int failedLogins, activationMails, resetMails;
        public long lastActivationMail;
        public final Set<String> pushTokens = new LinkedHashSet<>();
        public final Map<String, Boolean> eventTypes = new LinkedHashMap<>();
    }

    public static class Camera {
        public String id, name = "", owner = "", user = "root", password = "", code = "", pcode = "",
                fw = "", latestFw = "", fwPath = "", region = "", signalServer = "";
        public int httpPort = 80, httpsPort = 443, rtspPort = 554;
        public boolean online = true;
        public List<String> streams = new ArrayList<>(), p2p = new ArrayList<>();
    }

    public static class Share {
        public String camera, user, token = "";
        public int status;
    }

    public static class Notification {
        public String id, user, camera = "", eventType = "", eventName = "", eventTime = "", origin = "cam",
                action = "playback", nvrName = "", cameraName = "";
        public long time;
        public int cameraIndex;
        public boolean read;
    }

    public record Session(String email, String csrf, String cors) {}

    static final int MAX_DEVICES = 64, MAX_SHARES = 8, LOGIN_ATTEMPTS = 5;
    static final List<String> LOG_SERVICES = List.of("SetHolePunchTime", "SetViewFirstImgTime",
            "SetViewStreamingTime", "SetNVRChannelNum", "SetNotifyInfo");

    public String appVersion = "3.15.105";
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Camera> cameras = new LinkedHashMap<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Map<String, Object>> p2pServers = new ArrayList<>();
    /** Usage logs and BI data posted by the app, technical-support reports, requests seen ("POST /service Login"). */
    public final List<Map<String, Object>> logs = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    public boolean verbose;

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int nextId = 1;

    public static PortalStandIn start(int port, String description) throws IOException {
        PortalStandIn portal = new PortalStandIn();
        if (description != null) portal.seed(description);
        portal.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        return portal;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        String description = args.length > 1 ? Files.readString(Path.of(args[1])) : null;
        PortalStandIn portal = start(port, description);
        portal.verbose = true;
        System.out.println("Portal stand-in on " + portal.url() + " (" + portal.accounts.size() + " accounts, "
                + portal.cameras.size() + " cameras)");
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    public synchronized Account account(String email) { return accounts.get(email.toLowerCase()); }

    public synchronized Camera camera(String id) { return cameras.get(id); }

    public synchronized List<Camera> camerasOf(String email) {
        return cameras.values().stream().filter(c -> c.owner.equalsIgnoreCase(email)).toList();
    }

    public synchronized void seed(String description) {
        Map<String, Object> d = obj(new Json(description).value());
        if (d.containsKey("appVersion")) appVersion = str(d, "appVersion");
        p2pServers.addAll(objs(d.get("p2pServers")));
        for (Map<String, Object> m : objs(d.get("accounts"))) {
            Account a = fill(new Account(), m);
            for (String type : List.of("motion", "tampering", "di", "online", "offline")) a.eventTypes.put(type, true);
            accounts.put(a.email.toLowerCase(), a);
        }
        for (Map<String, Object> m : objs(d.get("cameras"))) {
            Camera c = fill(new Camera(), m);
            cameras.put(c.id, c);
        }
        for (Map<String, Object> m : objs(d.get("shares"))) {
            Share s = fill(new Share(), m);
            s.token = token();
            shares.add(s);
        }
        for (Map<String, Object> m : objs(d.get("notifications"))) {
            Notification n = fill(new Notification(), m);
            n.id = "n" + nextId++;
            if (n.time == 0) n.time = System.currentTimeMillis() - nextId * 60000L;
            if (n.eventTime.isEmpty()) n.eventTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(n.time));
            notifications.add(n);
        }
    }

    /*================================ HTTP ================================*/

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body);
            }
            if (reply == null) { code = 404; reply = "not found: " + path; }
        } catch (RuntimeException e) {
            code = 400;
            reply = "bad request: " + e;
        }
        boolean json = reply instanceof Map;
        byte[] bytes = (json ? json(reply) : reply.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8"
                : reply.toString().startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object route(HttpExchange ex, String method, String path, Map<String, String> q, String body) {
        if (path.equals("/service")) {
            Map<String, Object> req = body.trim().startsWith("{") ? obj(new Json(body).value()) : new LinkedHashMap<>(query(body));
            note(method + " " + path + " " + str(req, "ServiceID"));
            return service(ex, str(req, "ServiceID"), req);
        }
        note(method + " " + path);
        if (path.startsWith("/register/v1/")) { // the register server: where a registered, online device answers
            Camera c = cameras.get(path.substring(13));
            return c == null || !c.online ? null : String.join("\t", "LAN", c.id, "", "127.0.0.1", "" + c.httpPort, "" + c.httpsPort);
        }
        if (path.startsWith("/client/")) {
            Account a = sessionAccount(ex);
            return a == null ? rest(11) : client(method, path.substring(8), q, body.isBlank() ? Map.of() : obj(new Json(body).value()), a);
        }
        if (path.equals("/activate")) { // the link of the activation mail
            Account a = accounts.get(q.getOrDefault("user", "").toLowerCase());
            if (a == null) return null;
            a.active = true;
            return "activated " + a.email;
        }
        if (path.equals("/privacy")) { // the privacy policy page: an account signs in on its form and accepts it
            Map<String, String> form = query(body);
            Account a = accounts.get(form.getOrDefault("email", "").toLowerCase());
            if (method.equals("GET")) return privacyPage("<p>We keep your account, cameras and notifications to run the cloud service."
                    + " Diagnostics and usage data are collected only with your consent.</p><form method=\"post\" action=\"/privacy\">"
                    + "<p>E-mail <input name=\"email\"> Password <input name=\"password\" type=\"password\"></p>"
                    + "<p><input type=\"checkbox\" name=\"servicePolicy\"> I accept the privacy policy</p>"
                    + "<p><input type=\"checkbox\" name=\"diagnostic\"> Send diagnostics</p>"
                    + "<p><input type=\"checkbox\" name=\"dataCollection\"> Share usage data</p><button>Accept</button></form>");
            if (a == null || !a.password.equals(form.get("password")) || !form.containsKey("servicePolicy"))
                return privacyPage("<p>Not accepted: sign in with your account and tick the privacy policy.</p><a href=\"/privacy\">Back</a>");
            a.servicePolicy = true;
            a.diagnostic = form.containsKey("diagnostic");
            a.dataCollection = form.containsKey("dataCollection");
            return privacyPage("<p>Thank you, the privacy policy is accepted. Go back to the app to go on.</p>");
        }
        if (path.equals("/support")) { // technical-support report: its fields in the query or a form body
            Map<String, String> report = new LinkedHashMap<>(q);
            report.putAll(query(body));
            reports.add(report);
            return status(0);
        }
        if (path.startsWith("/firmware/")) return "firmware image " + path.substring(10);
        return null;
    }

    /*================================ /service ================================*/

    private Map<String, Object> service(HttpExchange ex, String id, Map<String, Object> req) {
        switch (id) { // services reached without a session
            case "Login": return login(ex, req);
            case "LoginEx": return loginEx(ex, req);
            case "CompareAppVersion": return status(0, "UpgradeOption", compareVersions(str(req, "CurrentVersion"), appVersion) < 0 ? 1 : 0);
            case "ResendActiveMail": return resendActiveMail(req);
            case "Register": return register(req);
            case "ForgetPassword": return forgetPassword(req);
        }
        if (LOG_SERVICES.contains(id)) { // log server: X-Cors-Token instead of the cookie
            String cors = ex.getRequestHeaders().getFirst("X-Cors-Token");
            if (sessions.values().stream().noneMatch(s -> s.cors.equals(cors))) return status(4000);
            logs.add(req);
            return status(0);
        }
        Account a = sessionAccount(ex);
        if (a == null) return status(11);
        switch (id) {
            case "Logout": {
                sessions.remove(sessionId(ex));
                Object push = obj(req.getOrDefault("Push", Map.of())).get("PushToken");
                if (push != null) a.pushTokens.remove(push.toString());
                return status(0);
            }
            case "QueryAllCamera": return queryAllCamera(a);
            case "AddCamera": return cameraInfos(req, "CameraInfo", c -> addCamera(a, c));
            case "RemoveCamera": return cameraInfos(req, "CameraInfo", c -> removeCamera(a, c));
            case "GetCameraStatus": return cameraInfos(req, "CameraInfo", c -> c == null ? 312 : c.owner.isEmpty() ? 315 : 314);
            case "UpdateDeviceName": {
                Camera c = cameras.get(str(req, "DeviceID"));
                if (c == null || !c.owner.equalsIgnoreCase(a.email)) return status(610);
                if (!validName(str(req, "DeviceName"))) return status(132);
                c.name = str(req, "DeviceName");
                return status(0);
            }
            case "GetNickname": return status(0, "Nickname", a.nickname);
            case "UpdateNickname": {
                if (!validName(str(req, "Nickname"))) return status(132);
                a.nickname = str(req, "Nickname");
                return status(0, "Nickname", a.nickname);
            }
            case "UpdatePwd": {
                if (!a.password.equals(str(req, "OldPassword"))) return status(211);
                a.password = str(req, "NewPassword");
                return status(0);
            }
            case "DeleteAccount": {
                if (!a.password.equals(str(req, "Password"))) return status(211);
                accounts.remove(a.email.toLowerCase());
                sessions.values().removeIf(s -> s.email.equalsIgnoreCase(a.email));
                shares.removeIf(s -> s.user.equalsIgnoreCase(a.email) || isOwner(a, s.camera));
                camerasOf(a.email).forEach(c -> c.owner = "");
                notifications.removeIf(n -> n.user.equalsIgnoreCase(a.email));
                return status(0);
            }
            case "GetPrivacyAgreement":
                return status(0, "ServicePolicy", a.servicePolicy, "Diagnostic", a.diagnostic, "DataCollection", a.dataCollection);
            case "SetPrivacyAgreement": {
                a.servicePolicy = bool(req.get("ServicePolicy"));
                a.diagnostic = bool(req.get("Diagnostic"));
                a.dataCollection = bool(req.get("DataCollection"));
                return status(0);
            }
            case "GrantToken": return grantToken(req);
            case "QueryUpgradeInfo": {
                List<Object> infos = new ArrayList<>();
                for (Camera c : camerasOf(a.email))
                    if (!c.latestFw.isEmpty() && !c.latestFw.equals(c.fw))
                        infos.add(map("CameraID", c.id, "CurrentVersion", c.fw, "LatestVersion", c.latestFw,
                                "FilePath", c.fwPath.isEmpty() ? url() + "/firmware/" + c.latestFw + ".bin" : c.fwPath));
                return status(0, "UpgradeInfo", infos);
            }
            case "ShareCamera": return share(a, req, true);
            case "UndoShareCamera": return share(a, req, false);
            case "QueryShareList": {
                List<Object> users = new ArrayList<>();
                shares.stream().filter(s -> isOwner(a, s.camera)).map(s -> s.user.toLowerCase()).distinct()
                        .forEach(u -> users.add(sharedWith(a, u)));
                return status(0, "UserInfo", users);
            }
            case "QuerySharedCamera": return status(0, "UserInfo", sharedWith(a, str(req, "UserID")));
            case "QuerySharedStatusList": {
                List<Object> list = new ArrayList<>();
                for (Camera c : camerasOf(a.email)) {
                    int[] count = new int[3];
                    shares.stream().filter(s -> s.camera.equals(c.id)).forEach(s -> count[s.status]++);
                    list.add(map("DeviceID", c.id, "Wait", count[0], "Confirm", count[1], "Refuse", count[2], "Max", MAX_SHARES));
                }
                return status(0, "SharedStatus", list);
            }
            case "ReplyShareRelation": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : objs(req.get("DeviceInfo"))) {
                    Share s = shares.stream().filter(x -> x.camera.equals(str(d, "DeviceID")) && x.user.equalsIgnoreCase(a.email)
                            && x.token.equals(str(d, "ConfirmToken"))).findFirst().orElse(null);
                    int sub = s == null ? 610 : s.status == 0 && str(d, "Reply").equals("confirm") && devicesOf(a) >= MAX_DEVICES ? 501 : 620;
                    if (sub == 620) s.status = str(d, "Reply").equals("confirm") ? 1 : 2;
                    list.add(map("DeviceID", str(d, "DeviceID"), "Substatus", sub));
                }
                return status(0, "DeviceInfo", list);
            }
            case "postBIData": logs.add(req); return status(0);
        }
        throw new IllegalArgumentException("unknown ServiceID " + id);
    }

    private Map<String, Object> login(HttpExchange ex, Map<String, Object> req) {
        Account a = accounts.get(str(req, "UserID").toLowerCase());
        int status = a == null ? 212 : a.failedLogins >= LOGIN_ATTEMPTS ? 216
                : !a.password.equals(str(req, "Password")) ? 211 : !a.active ? 213 : 0;
        if (status == 211) a.failedLogins++;
        if (status != 0) return status(status);
        a.failedLogins = 0;
        Object push = obj(req.getOrDefault("Push", Map.of())).get("PushToken");
        if (push != null) a.pushTokens.add(push.toString());
        String sid = token();
        Session s = new Session(a.email, token(), token());
        sessions.put(sid, s);
        ex.getResponseHeaders().add("Set-Cookie", "connect.sid=" + sid + "; Path=/; HttpOnly");
        ex.getResponseHeaders().add("X-Csrf-Token", s.csrf);
        ex.getResponseHeaders().add("X-Cors-Token", s.cors);
        return status(0, "ServerDomain", map("LogServer", "127.0.0.1:" + port()), "ServerTime", System.currentTimeMillis() / 1000);
    }

    private Map<String, Object> loginEx(HttpExchange ex, Map<String, Object> req) {
        Map<String, Object> login = login(ex, req);
        if (!login.get("Status").equals(0)) return map("LoginResp", login);
        Account a = accounts.get(str(req, "UserID").toLowerCase());
        return map("LoginResp", login, "QueryAllDeviceResp", queryAllCamera(a), "GrantTokenResp", grantToken(req));
    }

    private Map<String, Object> resendActiveMail(Map<String, Object> req) {
        Account a = accounts.get(str(req, "UserID").toLowerCase());
        if (a == null) return status(212);
        if (System.currentTimeMillis() - a.lastActivationMail < 60000) return status(119);
        a.lastActivationMail = System.currentTimeMillis();
        // No mail is sent here or in register and forgetPassword: activation and reset mails are
        // only counted in the account's counters, where the portal mails a link to the address.
        a.activationMails++;
        return status(0);
    }

    /** Sign-up: a new account waits for activation (GET /activate?user=...). */
    private Map<String, Object> register(Map<String, Object> req) {
        String email = str(req, "UserID");
        if (accounts.containsKey(email.toLowerCase())) return status(112);
        seed(json(map("accounts", List.of(map("email", email, "password", str(req, "Password"), "active", false)))));
        accounts.get(email.toLowerCase()).activationMails = 1;
        return status(0);
    }

    private Map<String, Object> forgetPassword(Map<String, Object> req) {
        Account a = accounts.get(str(req, "UserID").toLowerCase());
        if (a == null) return status(212);
        if (!a.active) return status(213);
        a.resetMails++;
        return status(0);
    }

    private Map<String, Object> queryAllCamera(Account a) {
        List<Object> list = new ArrayList<>();
        for (Camera c : cameras.values()) {
            Share share = shares.stream().filter(s -> s.camera.equals(c.id) && s.user.equalsIgnoreCase(a.email) && s.status < 2)
                    .findFirst().orElse(null);
            if (!c.owner.equalsIgnoreCase(a.email) && share == null) continue;
            Map<String, Object> info = map("CameraID", c.id, "DeviceName", c.name, "Account", c.user, "Password", c.password,
                    "OwnerID", c.owner, "ConfirmToken", share != null && share.status == 0 ? share.token : "", "OnlineRegion", c.region);
            boolean nvr = c.id.toUpperCase().endsWith("N");
            // a camera's protocols: "v2" (the register server this stand-in plays) unless it names its own; an NVR has a list only with P2P (TUTK)
            if (!nvr || !c.p2p.isEmpty()) info.put("P2P_Protocol", c.p2p.isEmpty() ? List.of("v2") : c.p2p);
            if (nvr) {
                info.put("RegInfo", map("fw version", c.fw));
            } else {
                String settings = "network_http_port='" + c.httpPort + "'\r\nnetwork_rtsp_port='" + c.rtspPort + "'\r\n"
                        + "capability_nvideoin='1'\r\ncapability_nmediastream='" + c.streams.size() + "'\r\n";
                for (int i = 0; i < c.streams.size(); i++) settings += "network_rtsp_s" + i + "_accessname='" + c.streams.get(i) + "'\r\n";
                info.put("RegV2Info", map("fw version", c.fw, "extra info",
                        Base64.getEncoder().encodeToString(settings.getBytes(StandardCharsets.UTF_8))));
            }
            if (!c.streams.isEmpty()) {
                Map<String, Object> rtsp = new LinkedHashMap<>(), channels = new LinkedHashMap<>();
                for (int i = 0; i < c.streams.size(); i++) {
                    rtsp.put("s" + i, map("accessname", c.streams.get(i)));
                    channels.put("channel" + (i + 1), map("path", c.streams.get(i)));
                }
                info.put("RegWebRTCInfo", map("capability", map("nmediastream", c.streams.size()),
                        "network", map("rtsp", rtsp, "channels", channels)));
            }
            list.add(info);
        }
        return status(0, "CameraInfo", list, "P2PServers", p2pServers);
    }

    private int addCamera(Account a, Camera c) {
        if (c == null) return 312;
        if (!c.owner.isEmpty()) return 314;
        if (devicesOf(a) >= MAX_DEVICES) return 501;
        c.owner = a.email;
        return 300;
    }

    /** Removes an own camera from the account, or a camera shared with it from its list. */
    private int removeCamera(Account a, Camera c) {
        if (c == null) return 312;
        if (shares.removeIf(s -> s.camera.equals(c.id) && s.user.equalsIgnoreCase(a.email))) return 301;
        if (!c.owner.equalsIgnoreCase(a.email)) return 610;
        c.owner = "";
        shares.removeIf(s -> s.camera.equals(c.id));
        return 301;
    }

    private Map<String, Object> cameraInfos(Map<String, Object> req, String key, java.util.function.ToIntFunction<Camera> action) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : objs(req.get(key))) {
            String id = str(m, "CameraID");
            Camera c = cameras.values().stream().filter(x -> x.id.equals(id) || !x.code.isEmpty() && x.code.equals(id)).findFirst().orElse(null);
            list.add(map("CameraID", c == null ? id : c.id, "Substatus", action.applyAsInt(c)));
        }
        return status(0, key, list);
    }

    /** Share or unshare every listed camera with every listed user; the reply lists the pairs that failed. */
    private Map<String, Object> share(Account a, Map<String, Object> req, boolean add) {
        List<Object> failed = new ArrayList<>();
        for (Object cam : list(req.get("CamerasID"))) {
            for (Object user : list(req.get("UsersID"))) {
                String camera = cam.toString(), email = user.toString();
                int sub = !isOwner(a, camera) || email.equalsIgnoreCase(a.email) ? 610 : !accounts.containsKey(email.toLowerCase()) ? 611 : 0;
                Share old = shares.stream().filter(s -> s.camera.equals(camera) && s.user.equalsIgnoreCase(email)).findFirst().orElse(null);
                if (sub == 0 && add && old == null) {
                    Share s = new Share();
                    s.camera = camera;
                    s.user = accounts.get(email.toLowerCase()).email;
                    s.token = token();
                    shares.add(s);
                } else if (sub == 0 && !add) {
                    shares.remove(old);
                }
                if (sub != 0) failed.add(map("CameraID", camera, "UserID", email, "Substatus", sub));
            }
        }
        return failed.isEmpty() ? status(0) : status(0, "ShareDeviceInfo", failed);
    }

    private Map<String, Object> sharedWith(Account owner, String email) {
        Account user = accounts.get(email.toLowerCase());
        List<Object> list = new ArrayList<>();
        for (Share s : shares)
            if (s.user.equalsIgnoreCase(email) && isOwner(owner, s.camera))
                list.add(map("CameraID", s.camera, "ShareStatus", s.status, "DeviceName", cameras.get(s.camera).name));
        return map("UserID", user == null ? email : user.email, "Nickname", user == null ? "" : user.nickname, "CameraInfo", list);
    }

    private Map<String, Object> grantToken(Map<String, Object> req) {
        List<Object> tokens = new ArrayList<>();
        for (Map<String, Object> d : objs(req.get("DeviceInfo")))
            tokens.add(map("DeviceID", str(d, "DeviceID"), "Privilege", str(d, "Privilege"), "Token", token()));
        return status(0, "TokenInfo", tokens);
    }

    /*================================ /client REST paths ================================*/

    private Map<String, Object> client(String method, String path, Map<String, String> q, Map<String, Object> body, Account a) {
        String[] p = path.split("/");
        String route = method + " " + path.replaceAll("notifications/[^/]+(?<!unreadCount)(/|$)", "notifications/{id}$1");
        List<Notification> mine = notifications.stream().filter(n -> n.user.equalsIgnoreCase(a.email))
                .sorted(Comparator.comparingLong((Notification n) -> n.time).reversed()).toList();
        Notification one = p.length > 3 ? mine.stream().filter(n -> n.id.equals(p[3])).findFirst().orElse(null) : null;
        switch (route) {
            case "GET notificationCenter/v1/notifications": {
                int start = Math.max(0, mine.indexOf(mine.stream().filter(n -> n.id.equals(q.get("start"))).findFirst().orElse(null)));
                int end = Math.min(mine.size(), start + Integer.parseInt(q.getOrDefault("limit", "15")));
                List<Object> items = new ArrayList<>();
                for (Notification n : mine.subList(start, end))
                    items.add(map("notifID", n.id, "notifTime", n.time, "read", n.read, "eventTime", n.eventTime,
                            "eventName", n.eventName, "eventType", n.eventType, "deviceID", n.camera, "nvrName", n.nvrName,
                            "cameraName", n.cameraName, "origin", n.origin, "action", n.action, "cameraIndex", n.cameraIndex));
                Map<String, Object> reply = rest(0, "items", items);
                if (end < mine.size()) reply.put("next", mine.get(end).id);
                return reply;
            }
            case "GET notificationCenter/v1/notifications/unreadCount":
                return rest(0, "count", mine.stream().filter(n -> !n.read).count());
            case "GET notificationCenter/v1/notifications/{id}":
                return one == null ? rest(610, "notifID", p[3]) : rest(0, "notifID", one.id, "deviceID", one.camera, "cameraIndex", one.cameraIndex);
            case "POST notificationCenter/v1/markRead":
                mine.forEach(n -> n.read = true);
                return rest(0);
            case "POST notificationCenter/v1/notifications/{id}/markRead":
                if (one != null) one.read = true;
                return rest(0, "notifID", p[3]);
            case "DELETE notificationCenter/v1/notifications":
                notifications.removeAll(mine);
                return rest(0);
            case "DELETE notificationCenter/v1/notifications/{id}":
                notifications.remove(one);
                return rest(0, "notifID", p[3]);
            case "GET notificationCenter/v1/types": {
                List<Object> items = new ArrayList<>();
                a.eventTypes.forEach((type, on) -> items.add(map("typeID", type, "enabled", on)));
                return rest(0, "items", items);
            }
            case "GET notificationCenter/v1/muteUntil":
                return rest(0, "muteNotifUntil", a.muteUntil);
            case "POST notificationCenter/v1/muteUntil":
                a.muteUntil = str(body, "muteNotifUntil");
                return rest(0, "muteNotifUntil", a.muteUntil);
            case "POST devMgr/v1/pcodes/batchCreate": return pcodes(a, body);
            case "POST devMgr/v1/devices/onlineStatus": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> d : objs(body.get("devices"))) {
                    Camera c = cameras.get(str(d, "deviceID"));
                    list.add(map("deviceID", str(d, "deviceID"), "online", c != null && c.online));
                }
                return rest(0, "devices", list);
            }
        }
        if (route.equals("POST notificationCenter/v1/types/" + (p.length > 3 ? p[3] : "") + "/update")) {
            a.eventTypes.put(p[3], bool(body.get("enabled")));
            return rest(0, "typeID", p[3]);
        }
        return null;
    }

    /** Add cameras by PCode (or, with retrievePcodeInfo, only look them up). */
    private Map<String, Object> pcodes(Account a, Map<String, Object> body) {
        boolean retrieve = bool(body.get("retrievePcodeInfo"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : objs(body.get("pcodes"))) {
            String value = str(m, "value");
            Camera c = cameras.values().stream().filter(x -> !x.pcode.isEmpty() && x.pcode.equals(value)).findFirst().orElse(null);
            if (!retrieve && c != null && c.owner.isEmpty() && devicesOf(a) >= MAX_DEVICES) return rest(501);
            int sub = c == null ? 312 : retrieve ? 300 : addCamera(a, c);
            list.add(map("value", value, "substatus", sub, "deviceID", c == null ? "" : c.id,
                    "signalServer", c == null ? "" : c.signalServer, "userKey", c == null ? "" : token()));
        }
        return rest(0, "pcodes", list);
    }

    /*================================ helpers ================================*/

    private int devicesOf(Account a) {
        return (int) (camerasOf(a.email).size() + shares.stream().filter(s -> s.user.equalsIgnoreCase(a.email) && s.status == 1).count());
    }

    private boolean isOwner(Account a, String cameraId) {
        Camera c = cameras.get(cameraId);
        return c != null && c.owner.equalsIgnoreCase(a.email);
    }

    /** Nicknames and device names: not empty, and none of the characters the portal refuses (status 132). */
    private static boolean validName(String name) { return !name.isBlank() && !name.matches(".*[<>\"'&\\\\].*"); }

    private String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null)
            for (String part : cookie.split(";"))
                if (part.trim().startsWith("connect.sid=")) return part.trim().substring(12);
        return "";
    }

    private Account sessionAccount(HttpExchange ex) {
        Session s = sessions.get(sessionId(ex));
        return s == null ? null : accounts.get(s.email.toLowerCase());
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private void note(String request) {
        requests.add(request);
        if (verbose) System.out.println(request);
    }

    /** "/service" replies carry "Status"; the REST replies are read as "Status" by some classes and "status" by others. */
    static String privacyPage(String body) {
        return "<!DOCTYPE html><html><head><title>Privacy policy</title></head><body><h1>Privacy policy</h1>" + body + "</body></html>";
    }

    static Map<String, Object> status(int status, Object... more) {
        Map<String, Object> m = map(more);
        m.put("Status", status);
        return m;
    }

    static Map<String, Object> rest(int status, Object... more) {
        Map<String, Object> m = status(status, more);
        m.put("status", status);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isBlank())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    /** Sets the public fields named by the description's keys. */
    static <T> T fill(T target, Map<String, Object> m) {
        try {
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Field f = target.getClass().getField(e.getKey());
                Object v = e.getValue();
                if (f.getType() == int.class) f.setInt(target, ((Number) v).intValue());
                else if (f.getType() == long.class) f.setLong(target, ((Number) v).longValue());
                else if (f.getType() == boolean.class) f.setBoolean(target, bool(v));
                else if (f.getType() == List.class) f.set(target, new ArrayList<>(list(v)));
                else f.set(target, String.valueOf(v));
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown field in description: " + e.getMessage());
        }
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    static boolean bool(Object v) { return Boolean.TRUE.equals(v) || "true".equals(v); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object v) { return (Map<String, Object>) v; }

    static List<Object> list(Object v) { return v == null ? List.of() : new ArrayList<>((List<?>) v); }

    static List<Map<String, Object>> objs(Object v) { return list(v).stream().map(PortalStandIn::obj).toList(); }

    /*================================ JSON ================================*/

    static String json(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (v instanceof Map<?, ?> m) {
            String sep = "";
            b.append('{');
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            String sep = "";
            b.append('[');
            for (Object o : c) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else {
            b.append(v); // numbers, booleans, null
        }
    }

    /** A small JSON reader: objects become LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                if (next('}')) return m;
                do {
                    space();
                    String key = (String) value();
                    space();
                    i++; // ':'
                    m.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                if (next(']')) return l;
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private boolean next(char close) {
            i++;
            space();
            if (s.charAt(i) != close) return false;
            i++;
            return true;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char c = s.charAt(i);
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(++i);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                    default -> b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        private void space() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
