/*
 * Keeps camera grids per group, using the group name as the storage file name. Each public method
 * loads the LayoutInfoList from storage, reads or changes its slots, and writes the whole list
 * back; the class holds no state between calls. The grid is a list whose null entries are empty
 * cells. A new device goes into the first null cell, or, when none is free, is appended and
 * followed by DEFAULT_CELLS_PER_PAGE - 1 nulls to open a new page. buildCameraLayout and
 * addCameraLayout turn a device's text info response into LayoutInfo fields through
 * applyDeviceInfo, which stores one entry per video input. The upsert methods match an existing
 * device by server or camera address and carry its user settings over through copyLayoutSettings.
 */
package telvelia.ivewer.app;

import android.content.Context;

import com.telvelia.app.Config;
import com.telvelia.app.LayoutInfo;
import com.telvelia.app.LayoutInfoList;
import com.telvelia.util.FileOperation;
import com.telvelia.util.Serialize;
import com.telvelia.util.VersionComprator;
import com.telvelia.util.TelveliaUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * LayoutInfoList / LayoutInfo 的編輯工具類別。
 * 負責建立、更新、清理與搜尋 camera layout list 的邏輯。
 */
public class iViewerLayoutEditor {

    // ---------------------------------------------------------------
    // 相機設定讀取 / 建立 layout
    // ---------------------------------------------------------------

    /**
     * 讀取相機設定，將結果套用到 LayoutInfo 後存入指定 groupName 的 list，
     * 並回傳 index。
     */
    public static int buildCameraLayout(Context ctx,
                                        String HostID, String cameraID, String cameraUser, String cameraPwd,
                                        String info, String groupName,
                                        String OwnerID, String[] sProtocol, String[] mRTSP, String signalServer) {
        // isNvrName picks the branch: an NVR name gets LAYOUT_MVAAS and is stored through
        // applyDeviceInfo, while any other name gets LAYOUT_P2P.
        boolean bNVR = TelveliaUtil.isNvrName(cameraID);
        // With no info response, the layout starts from createDefaultLayoutInfo so its one-element
        // arrays and defaults are in place. A null info also takes this branch because the null
        // test comes before equals.
        if (info == null || info.equals("")) {
            LayoutInfo layout = createDefaultLayoutInfo();
            // An empty HostID keeps the default host name "Camera" set by createDefaultLayoutInfo.
            layout.HostName          = HostID.isEmpty() ? layout.HostName : HostID;
            layout.CameraID          = cameraID;
            layout.CameraUserName    = cameraUser;
            layout.CameraUserPassword = cameraPwd;
            layout.LayoutType        = bNVR ? Config.LAYOUT_MVAAS : Config.LAYOUT_P2P;
            layout.OwnerID           = OwnerID;
            layout.GroupName         = groupName;
            layout.sProtocol         = sProtocol;
            layout.signalServer      = signalServer;
            // Access names from mRTSP replace the default one-element array only when given; the
            // info branch below never uses mRTSP.
            if (mRTSP != null) layout.RtspName = mRTSP;
            // A P2P device goes to updateCameraLayout, which matches by CameraID and refreshes
            // only credentials and connection fields of a stored entry. An NVR goes through
            // applyDeviceInfo with an empty response, so it is stored per video input with the
            // defaults already set.
            return bNVR ? applyDeviceInfo(ctx, "", layout, groupName)
                        : updateCameraLayout(ctx, layout, groupName);
        }
        // With a response, a bare LayoutInfo is used instead of the defaults, and capability
        // fields come from parsing info in applyDeviceInfo. The returned index is the slot of the
        // last video input processed.
        LayoutInfo layout = new LayoutInfo();
        // An empty HostID leaves HostName as a new LayoutInfo has it; for non-P2P types
        // applyDeviceInfo then overwrites it from the response.
        layout.HostName          = HostID.isEmpty() ? layout.HostName : HostID;
        layout.CameraID          = cameraID;
        layout.CameraUserName    = cameraUser;
        layout.CameraUserPassword = cameraPwd;
        layout.LayoutType        = bNVR ? Config.LAYOUT_MVAAS : Config.LAYOUT_P2P;
        layout.OwnerID           = OwnerID;
        layout.GroupName         = groupName;
        layout.sProtocol         = sProtocol;
        layout.signalServer      = signalServer;
        return applyDeviceInfo(ctx, info, layout, groupName);
    }

    // ---------------------------------------------------------------
    // Upsert / 更新
    // ---------------------------------------------------------------

    /**
     * 在 groupName 的 list 中插入或覆蓋 newLayout。
     *
     * @param useRtspDedup true=以 RtspName 去重；
     *                     false=以 Server IP+Port+RtspName 去重
     * @return true 表示已覆蓋現有相同裝置或放入空 slot，false 表示附加到 list 尾端
     */
    public static boolean upsertLayout(Context ctx, LayoutInfo newLayout,
                                       String groupName, boolean useRtspDedup) {
        // The list is read fresh from storage; the changes below persist only because the method
        // ends with saveLayoutList on every path.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        boolean exists = false;

        // Non-null slots are compared in order and the scan stops at the first match, so with
        // duplicates only the earliest entry is replaced. Whether the HTTPS port is compared
        // depends on the stored entry's bUseHTTPS, not on newLayout's.
        for (int i = 0; i < list.getLayouts().size(); i++) {
            LayoutInfo l = list.getLayouts().get(i);
            // Empty grid cells are skipped, so a null slot never matches.
            if (l == null) continue;
            // With RTSP dedup only the first access name is compared; otherwise the server address
            // and first access name are compared, using the HTTPS port when SUPPORT_HTTPS is set and
            // the stored entry uses HTTPS.
            boolean matched = useRtspDedup
                ? l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0])
                : (Config.SUPPORT_HTTPS && l.bUseHTTPS
                    ? l.ServerIP.equalsIgnoreCase(newLayout.ServerIP)
                      && l.ServerHTTPSPort == newLayout.ServerHTTPSPort
                      && l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0])
                    : l.ServerIP.equalsIgnoreCase(newLayout.ServerIP)
                      && l.ServerPort == newLayout.ServerPort
                      && l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0]));

            // On the first match, the stored entry's user settings, presets included, are copied
            // onto newLayout. newLayout then replaces the stored object in the same slot, so the
            // device keeps its grid position.
            if (matched) {
                // 保留使用者設定，只更新裝置資訊
                copyLayoutSettings(newLayout, l, true);
                list.getLayouts().set(i, newLayout);
                exists = true;
                break;
            }
        }

        // With no match, the device takes the first empty cell, so gaps left by removals are
        // refilled before the grid grows.
        if (!exists) {
            // 找第一個空 slot
            for (int i = 0; i < list.getLayouts().size(); i++) {
                if (list.getLayouts().get(i) == null) {
                    list.getLayouts().set(i, newLayout);
                    exists = true; // 標記已放入
                    break;
                }
            }
            // With no free cell, newLayout is appended and DEFAULT_CELLS_PER_PAGE - 1 nulls follow
            // it, opening a new page. For example, with DEFAULT_CELLS_PER_PAGE = 4 and a full
            // 8-cell list, it lands at index 8 and the list grows to 12.
            if (!exists) {
                list.getLayouts().add(newLayout);
                // 補空 slot 以完成頁面
                for (int i = 0; i < Config.DEFAULT_CELLS_PER_PAGE - 1; i++) list.getLayouts().add(null);
            }
        }
        saveLayoutList(ctx, list, groupName);
        // true covers both a replaced entry and a filled empty cell, so a caller cannot tell those
        // apart; false means a padded page was appended.
        return exists;
    }

    // ---------------------------------------------------------------
    // pruneLayouts — 移除不在 keepIds 中的相機
    // ---------------------------------------------------------------

    /**
     * 將 groupName 中不在 keepIds 裡的相機 slot 設為 null。
     * @param keepIds 應保留的 cameraID set
     */
    public static void pruneLayouts(Context ctx, Set<String> keepIds, String groupName) {
        // TreeSet keeps the IDs sorted and drops exact duplicates; it is case-sensitive, so IDs
        // differing only in case stay separate here.
        Set<String> allCamId = new TreeSet<String>();
        Set<String> removeCamId = new TreeSet<String>();

        LayoutInfoList list = loadLayoutList(ctx, groupName);
        for (int i = 0; i < list.getLayouts().size(); i++) {
            LayoutInfo l = list.getLayouts().get(i);
            if (l != null) allCamId.add(l.CameraID);
        }
        // Adding keepIds and then filtering by them leaves removeCamId holding exactly the stored
        // IDs that keepIds lacks. For example, stored {A, B} with keepIds {B, C} gives {A}.
        allCamId.addAll(keepIds);
        for (String id : allCamId) {
            if (allCamId.contains(id) && !keepIds.contains(id))
                removeCamId.add(id);
        }
        // Cells are set to null rather than removed, so the remaining cameras keep their grid
        // positions and pages.
        for (String remID : removeCamId) {
            for (int i = 0; i < list.getLayouts().size(); i++) {
                LayoutInfo l = list.getLayouts().get(i);
                // IDs are compared without regard to case, and every matching slot is cleared,
                // so all channels sharing the same ID are removed.
                if (l != null && l.CameraID.equalsIgnoreCase(remID)) {
                    list.getLayouts().set(i, null);
                }
            }
        }
        // An empty keepIds clears every cell that holds a layout. The list is saved even when
        // nothing changed.
        saveLayoutList(ctx, list, groupName);
    }

    // ---------------------------------------------------------------
    // clearLayouts
    // ---------------------------------------------------------------

    public static void clearLayouts(Context ctx, String groupName) {
        // Every cell becomes null but the list keeps its length. This differs from
        // deleteLayoutFile, which deletes the stored file itself.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        for (int i = 0; i < list.getLayouts().size(); i++) list.getLayouts().set(i, null);
        saveLayoutList(ctx, list, groupName);
    }

    // ---------------------------------------------------------------
    // removeDefaultLayout — 從 favorite group 移除指定裝置
    // ---------------------------------------------------------------

    public static boolean removeDefaultLayout(Context ctx, LayoutInfo layout) {
        // A null layout returns false before the favorite list is read, so nothing is saved.
        if (layout == null) return false;
        // Only the favorite group is searched, whatever GroupName the layout carries.
        LayoutInfoList list = loadLayoutList(ctx, Config.favoriteGroupName);
        ArrayList<LayoutInfo> layoutList = list.getLayouts();
        boolean bFound = false;
        // Only the first matching cell is cleared; a device stored twice keeps its later cell.
        for (int i = 0; i < layoutList.size(); i++) {
            LayoutInfo l = layoutList.get(i);
            if (l == null) continue;
            boolean match;
            // The stored entry's bUseHTTPS decides whether HTTPS ports are compared. A station
            // matches on server IP, port and first access name. A camera matches on camera IP and
            // port, plus UserSetChannel when the layout has more than one video input.
            if (Config.SUPPORT_HTTPS && l.bUseHTTPS) {
                match = (layout.LayoutType == Config.LAYOUT_STATION && l.ServerIP.equalsIgnoreCase(layout.ServerIP)
                         && l.ServerHTTPSPort == layout.ServerHTTPSPort
                         && l.RtspName[0].equalsIgnoreCase(layout.RtspName[0]))
                     || (layout.LayoutType == Config.LAYOUT_CAMERA && (
                         layout.NVideoIn == 1
                         ? l.CameraIP.equalsIgnoreCase(layout.CameraIP) && l.CameraHTTPSPort == layout.CameraHTTPSPort
                         : l.CameraIP.equalsIgnoreCase(layout.CameraIP) && l.CameraHTTPSPort == layout.CameraHTTPSPort && l.UserSetChannel == layout.UserSetChannel));
            } else {
                // Same rules using the plain ServerPort and CameraPort; a layout of any other type
                // never matches, so the method then returns false.
                match = (layout.LayoutType == Config.LAYOUT_STATION && l.ServerIP.equalsIgnoreCase(layout.ServerIP)
                         && l.ServerPort == layout.ServerPort
                         && l.RtspName[0].equalsIgnoreCase(layout.RtspName[0]))
                     || (layout.LayoutType == Config.LAYOUT_CAMERA && (
                         layout.NVideoIn == 1
                         ? l.CameraIP.equalsIgnoreCase(layout.CameraIP) && l.CameraPort == layout.CameraPort
                         : l.CameraIP.equalsIgnoreCase(layout.CameraIP) && l.CameraPort == layout.CameraPort && l.UserSetChannel == layout.UserSetChannel));
            }
            if (match) {
                layoutList.set(i, null);
                bFound = true;
                break;
            }
        }
        // The favorite list is saved even when nothing matched.
        saveLayoutList(ctx, list, Config.favoriteGroupName);
        return bFound;
    }

    // ---------------------------------------------------------------
    // deleteLayoutFile
    // ---------------------------------------------------------------

    public static void deleteLayoutFile(Context ctx, String groupName) {
        // The group name is the storage file name, the same name loadLayoutList reads.
        FileOperation.deleteFile(ctx, groupName);
    }

    // ---------------------------------------------------------------
    // countLayouts — 計算 groupName 中的裝置數
    // ---------------------------------------------------------------

    /**
     * 回傳 groupName list 中的裝置數。
     * @param countByChannel true=直接回傳 list 本身的計數；false=依 GroupName、IP、port 計算不同相機數
     */
    public static int countLayouts(Context ctx, String groupName, boolean countByChannel) {
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        if (countByChannel) return list.getLayoutCount(); // empty grid slots (null) are no cameras

        // Without countByChannel, channels fold into one camera by a key of group name, camera IP,
        // and the port matching each entry's own bUseHTTPS. For example, four channels of one
        // device on port 80 in the same group give one key and a count of 1. The same device
        // stored once over HTTP and once over HTTPS counts as 2.
        Set<String> cams = new HashSet<String>();
        for (int i = 0; i < list.getLayouts().size(); i++) {
            LayoutInfo l = list.getLayouts().get(i);
            if (l == null) continue;
            String key = l.GroupName + ":" + l.CameraIP + ":" +
                         (!l.bUseHTTPS ? l.CameraPort : l.CameraHTTPSPort);
            cams.add(key);
        }
        return cams.size();
    }

    // ---------------------------------------------------------------
    // 靜態 utility
    // ---------------------------------------------------------------

    /** 由設備資訊字串取得 HTTP port，找不到回傳 80。 */
    public static int parseHttpPort(String url) {
        // The underscore key is tried first, and the dotted "system." form with spaces around the
        // equals sign only when the first finds nothing. A value that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        String tmp = TelveliaUtil.extractValueAfter(url, "network_http_port=");
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(url, "system.network_http_port = ");
        // An empty result falls back to 80, so a response without either key yields the standard
        // HTTP port.
        return tmp.isEmpty() ? 80 : Integer.parseInt(tmp);
    }

    /** 由設備資訊字串取得 HTTPS port，找不到回傳 443。 */
    public static int parseHttpsPort(String url) {
        // Same two-key lookup as parseHttpPort with 443 as the fallback; addCameraLayout uses it
        // to fill the HTTPS port when the device was reached over HTTP.
        String tmp = TelveliaUtil.extractValueAfter(url, "network_https_port=");
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(url, "system.network_https_port = ");
        return tmp.isEmpty() ? 443 : Integer.parseInt(tmp);
    }

    /** 計算 list 中非 null slot 數。 */
    public static int countActiveLayouts(Context ctx, String groupName) {
        // Every non-null cell counts, so a four-channel device stored in four cells counts 4 here.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        int cnt = 0;
        for (int i = 0; i < list.getLayouts().size(); i++) {
            if (list.getLayouts().get(i) != null) cnt++;
        }
        return cnt;
    }

    /** 找到 cameraID 在 list 中的 index；-1 表示不存在。 */
    public static int indexOfCamera(Context ctx, String cameraID, String groupName) {
        // The first cell whose CameraID equals cameraID exactly, case included, wins.
        // updateCameraLayout and pruneLayouts compare IDs ignoring case, so an ID differing only
        // in case is found there but not here.
        ArrayList<LayoutInfo> list = loadLayoutList(ctx, groupName).getLayouts();
        for (int i = 0; i < list.size(); i++) {
            LayoutInfo l = list.get(i);
            if (l != null && l.CameraID.equals(cameraID)) return i;
        }
        return -1;
    }

    /** 根據 index 取得 LayoutInfo；null 表示 slot 為空或越界。 */
    public static LayoutInfo getLayoutAt(Context ctx, int index, String groupName) {
        // The list is reloaded on every call, so reading many indices in a loop reads storage once
        // per index.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        if (index < 0 || index >= list.getLayouts().size()) return null;
        return list.getLayouts().get(index);
    }

    /**
     * Same as getLayoutAt; the overload taking a String looks up by CameraID instead.
     */
    public static LayoutInfo getLayoutInfo(Context ctx, int index, String groupName) {
        return getLayoutAt(ctx, index, groupName);
    }

    /**
     * Delegates to findLayoutByCameraId: the first exact, case-sensitive CameraID match, or null.
     */
    public static LayoutInfo getLayoutInfo(Context ctx, String cameraID, String groupName) {
        return findLayoutByCameraId(ctx, cameraID, groupName);
    }

    /**
     * Delegates to hasCameraAddress, so only the cameras group is searched, and port is compared
     * with each entry's HTTPS or plain port according to that entry's own flag.
     */
    public static boolean hasDevice(Context ctx, String ip, int port) {
        return hasCameraAddress(ctx, ip, port);
    }

    /** 搜尋 cameraID 在 list 中的 LayoutInfo，找不到回傳 null。 */
    public static LayoutInfo findLayoutByCameraId(Context ctx, String cameraID, String groupName) {
        // Same scan as indexOfCamera but returns the entry itself. The entry comes from a list
        // loaded in this call, so changing it reaches storage only if the caller saves a list
        // holding it.
        ArrayList<LayoutInfo> list = loadLayoutList(ctx, groupName).getLayouts();
        for (int i = 0; i < list.size(); i++) {
            LayoutInfo l = list.get(i);
            if (l != null && l.CameraID.equals(cameraID)) return list.get(i);
        }
        return null;
    }

    /** 讀取 groupName 的 LayoutInfoList，讀不到資料時回傳空 list。 */
    public static LayoutInfoList loadLayoutList(Context ctx, String groupName) {
        // When readFile returns null, an empty LayoutInfoList is returned and nothing is written,
        // so read-only callers never create a file.
        byte[] data = FileOperation.readFile(ctx, groupName);
        if (data != null) {
            LayoutInfoList list = new LayoutInfoList();
            // LayoutInfoList.load receives the context and group name along with the raw bytes to
            // rebuild its entries.
            list.load(ctx, groupName, data);
            return list;
        }
        return new LayoutInfoList();
    }

    /** 重新從磁碟載入 groupName 的 list。 */
    public static LayoutInfoList reloadLayoutList(Context ctx, String groupName) {
        // Identical to loadLayoutList, since that method reads storage on every call anyway.
        return loadLayoutList(ctx, groupName);
    }

    /** 回傳 groupName 中最後一個含資料的分頁數；0 則回傳 1。 */
    public static int countPages(Context ctx, String groupName) {
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        int lastSeize = 0;
        // Pages of the grid's current size: the page of the last layout, counted from 1.
        for (int i = 0; i < list.getLayouts().size(); i++) {
            if (list.getLayouts().get(i) != null)
                lastSeize = i / Config.cellsPerPage + 1;
        }
        // With cellsPerPage = 4 and the last layout at index 9, the loop ends with 9 / 4 + 1 = 3.
        // A list of only nulls gives 0, which is reported as 1 page. New pages are padded with
        // DEFAULT_CELLS_PER_PAGE, while this count uses cellsPerPage.
        return lastSeize == 0 ? 1 : lastSeize;
    }

    /** 搜尋 IP+Port 相符的所有 slot index。 */
    public static ArrayList<Integer> findIndicesByAddress(Context ctx,
                                                          LayoutInfo target,
                                                          String groupName) {
        // Unlike hasCameraAddress, only the plain CameraPort is compared and the IP match is
        // case-sensitive. Matching indices come back in ascending order, and an empty result means
        // none.
        ArrayList<LayoutInfo> list = loadLayoutList(ctx, groupName).getLayouts();
        ArrayList<Integer> results = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            LayoutInfo l = list.get(i);
            if (l != null
                    && l.CameraIP.equals(target.CameraIP)
                    && l.CameraPort == target.CameraPort) {
                results.add(i);
            }
        }
        return results;
    }

    /** 檢查 camerasGroup 是否存在 IP+Port 相符的相機。 */
    public static boolean hasCameraAddress(Context ctx, String ip, int port) {
        // Only the cameras group is searched, and port is compared with CameraHTTPSPort or
        // CameraPort according to each entry's bUseHTTPS. For example, port 443 matches an HTTPS
        // entry whose CameraHTTPSPort is 443, but not an HTTP entry whose CameraHTTPSPort is 443
        // and CameraPort is 80.
        ArrayList<LayoutInfo> list = loadLayoutList(ctx, Config.camerasGroupName).getLayouts();
        for (LayoutInfo cam : list) {
            if (cam == null) continue;
            int camPort = cam.bUseHTTPS ? cam.CameraHTTPSPort : cam.CameraPort;
            if (cam.CameraIP.equals(ip) && camPort == port) return true;
        }
        return false;
    }

    /** 回傳 list 是否完全為空（所有 slot 均為 null）。 */
    public static boolean isLayoutListEmpty(Context ctx, String groupName) {
        // Returns at the first non-null cell; a list of only null cells, or of no cells, counts as
        // empty.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        for (int i = 0; i < list.getLayouts().size(); i++) {
            if (list.getLayouts().get(i) != null) return false;
        }
        return true;
    }

    /** 回傳 list 是否只有一個有效 slot。 */
    public static boolean hasSingleLayout(Context ctx, String groupName) {
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        int count = 0;
        // The && short-circuit increments count only on non-null cells and stops at the second
        // one. count therefore ends at 0, 1 or 2, and only exactly one layout gives true.
        for (int i = 0; i < list.getLayouts().size(); i++) {
            if (list.getLayouts().get(i) != null && ++count > 1) break;
        }
        return count == 1;
    }

    /**
     * 解析設備資訊字串，判斷是否屬於 VMS 角色。
     *
     * @param info 原始回應字串
     * @return true 表示此裝置為 VMS 角色
     */
    public static boolean isVmsRole(String info) {
        // Only the exact, case-sensitive value VMS gives true; a missing key gives false.
        String role = TelveliaUtil.extractValueAfter(info, "capability_role=");
        return !role.isEmpty() && role.equals("VMS");
    }

    // ---------------------------------------------------------------
    // private helpers
    // ---------------------------------------------------------------

    /** 更新 CameraID 相符之 layout 的帳號與連線資訊；找不到則放入第一個空 slot 或附加到尾端。 */
    private static int updateCameraLayout(Context ctx, LayoutInfo item, String groupName) {
        // Matching is by CameraID ignoring case, and the first match stops the scan.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        int seize = -1;
        for (int j = 0; j < list.getLayouts().size(); j++) {
            LayoutInfo cl = list.getLayouts().get(j);
            if (cl != null && cl.CameraID.equalsIgnoreCase(item.CameraID)) {
                // Only credentials, owner, protocols, host name and signal server are refreshed.
                // The stored entry keeps its type, group, access names and capability fields, and
                // item itself is not placed in the list.
                cl.CameraUserName     = item.CameraUserName;
                cl.CameraUserPassword = item.CameraUserPassword;
                cl.OwnerID            = item.OwnerID;
                cl.sProtocol          = item.sProtocol;
                cl.HostName           = item.HostName;
                cl.signalServer       = item.signalServer;
                seize = j;
                break;
            }
        }
        if (seize == -1) {
            // 插入第一個空 slot
            for (int j = 0; j < list.getLayouts().size(); j++) {
                if (list.getLayouts().get(j) == null) {
                    list.getLayouts().set(j, item);
                    seize = j;
                    break;
                }
            }
            // With no empty cell, item is appended and seize is taken before padding, so it is the
            // item's own index. For example, 8 full cells give index 8 and a list of 8 +
            // DEFAULT_CELLS_PER_PAGE cells.
            if (seize == -1) {
                list.getLayouts().add(item);
                seize = list.getLayouts().size() - 1;
                for (int i = 0; i < Config.DEFAULT_CELLS_PER_PAGE - 1; i++) list.getLayouts().add(null);
            }
        }
        // Saved on every path. The returned index is never -1 here, because item is either
        // matched, placed in a free cell, or appended.
        saveLayoutList(ctx, list, groupName);
        return seize;
    }

    /** 保留 source 的使用者設定（頻道/串流/色彩），套用到 target。 */
    private static void copyLayoutSettings(LayoutInfo target, LayoutInfo source, boolean keepPresets) {
        // Fisheye view, channel, PTZ option and the three colour values move from the stored entry
        // onto the new layout. Presets move only when keepPresets is true; otherwise the new
        // layout keeps its own presets.
        target.FisheyeView    = source.FisheyeView;
        target.UserSetChannel = source.UserSetChannel;
        // The stored stream choice is kept only while it is a valid index into the new layout's
        // Resolutin array. For example, a stored choice of 2 against two resolutions is out of
        // range, so the new layout's own UserSetStream stays.
        target.UserSetStream  = source.UserSetStream >= target.Resolutin.length
                               ? target.UserSetStream : source.UserSetStream;
        if (keepPresets) target.PresetLocation = source.PresetLocation;
        // Missing colour values default to hue 180, saturation 10 and brightness 10. They are
        // written onto source as well, so both layouts end up holding the same Integer objects.
        if (source.Hue        == null) source.Hue        = new Integer(180);
        if (source.Saturation == null) source.Saturation = new Integer(10);
        if (source.Brightness == null) source.Brightness = new Integer(10);
        target.Hue        = source.Hue;
        target.Saturation = source.Saturation;
        target.Brightness = source.Brightness;
        target.PTZOption  = source.PTZOption;
    }

    /** 建立並回傳預設值的 LayoutInfo。 */
    public static LayoutInfo createDefaultLayoutInfo() {
        // The defaults describe an unknown single-input camera with one stream. Both arrays hold
        // one empty string, so code reading Resolutin[0] or RtspName[0] finds a string rather than
        // null.
        LayoutInfo layout = new LayoutInfo();
        layout.HostName   = "Camera";
        layout.ModelName  = "UnKnown";
        layout.Stream     = 1;
        layout.PTZ        = 0;
        layout.EPTZ       = 0;
        layout.Fisheye    = 0;
        layout.NVideoIn   = 1;
        layout.ISPTZ      = 0;
        layout.Resolutin  = new String[1]; layout.Resolutin[0] = "";
        layout.RtspName   = new String[1]; layout.RtspName[0]  = "";
        layout.MinStream  = 0;
        layout.UserSetStream = 0;
        return layout;
    }

    /**
     * 解析設備資訊字串，填入 LayoutInfo 各欄位並存入 list。
     * 回傳該設備在 list 中的 index。
     */
    private static int applyDeviceInfo(Context ctx, String info, LayoutInfo layout, String groupName) {
        // LayoutType 3 keeps the HostName it was given, and other types take it from a non-empty
        // response.
        // A leading "s_" prefix is stripped only when the name is longer than two characters.
        if (layout.LayoutType != Config.LAYOUT_P2P && !info.isEmpty()) {
            // 解析 HostName
            layout.HostName = TelveliaUtil.extractValueAfter(info, "system_hostname=");
            // When the underscore key is missing, the dotted system.hostname form is tried; a
            // response with neither leaves HostName empty. For example, s_Lobby becomes Lobby.
            if (layout.HostName.isEmpty())
                layout.HostName = TelveliaUtil.extractValueAfter(info, "system.hostname = ");
            if (layout.HostName.length() > 2
                    && layout.HostName.substring(0, 2).equalsIgnoreCase("s_"))
                layout.HostName = layout.HostName.substring(2, layout.HostName.length());
        }
        // A P2P response counts only if it has an HTTP port; then CameraPort is set from it, and
        // the RTSP port too when present.
        if (!info.isEmpty() && layout.LayoutType == Config.LAYOUT_P2P) {
            String p = TelveliaUtil.extractValueAfter(info, "network_http_port=");
            if (p.isEmpty()) p = TelveliaUtil.extractValueAfter(info, "system.network_http_port = ");
            if (!p.isEmpty()) {
                layout.CameraPort = Integer.parseInt(p);
                String rtsp = TelveliaUtil.extractValueAfter(info, "network_rtsp_port=");
                if (!rtsp.isEmpty()) layout.CameraRTSPPort = Integer.parseInt(rtsp);
            } else {
                // Without an HTTP port the whole response is dropped, and every later lookup in
                // this method runs on an empty string instead.
                info = "";
            }
        }

        // Model name
        String tmp = TelveliaUtil.extractValueAfter(info, "system_info_extendedmodelname=");
        // A model name of "0" is treated as missing, and a missing name keeps the ModelName
        // already set, such as UnKnown from createDefaultLayoutInfo.
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(info, "system.extendedmodelname = ");
        if (tmp.equals("0")) tmp = "";
        layout.ModelName = tmp.isEmpty() ? layout.ModelName : tmp;

        tmp = TelveliaUtil.extractValueAfter(info, "capability_nmediastream=");
        // A missing stream count resets Stream to 1; a per-channel count read in the loop below
        // replaces it when present.
        if (!tmp.isEmpty()) layout.Stream = Math.min(Integer.valueOf(tmp), info.length()); else layout.Stream = 1;

        tmp = TelveliaUtil.extractValueAfter(info, "capability_ptzenabled=");
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(info, "system.ptzenabled = ");
        // Each capability here changes its field only when its key is present, so a response
        // lacking the key leaves the caller's or default value in place.
        if (!tmp.isEmpty()) layout.PTZ = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_eptz=");
        if (!tmp.isEmpty()) layout.EPTZ = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_camctrl_c0_zoommodule=");
        // Zoom support is true only for the exact value 1.
        if (!tmp.isEmpty()) layout.SupportZoom = tmp.equals("1");

        tmp = TelveliaUtil.extractValueAfter(info, "capability_joystick=");
        if (!tmp.isEmpty()) layout.SupportJoyStick = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_ptz_panspeedlv=");
        if (!tmp.isEmpty()) layout.PanSpeedLv = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_ptz_tiltspeedlv=");
        if (!tmp.isEmpty()) layout.TiltSpeedLv = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_ptz_zoomspeedlv=");
        if (!tmp.isEmpty()) layout.ZoomSpeedLv = Integer.valueOf(tmp);

        // Smart tracking
        String atSupport = TelveliaUtil.extractValueAfter(info, "capability_image_c0_autotrack_support=");
        String stSens1   = TelveliaUtil.extractValueAfter(info, "sdobjtrack_sensitivity=");
        String stSens2   = TelveliaUtil.extractValueAfter(info, "sdobjtrack_c0_sensitivity=");
        // Any one of the three keys turns tracking on; nothing in this method turns it off.
        if (!atSupport.isEmpty() && atSupport.equals("1")) layout.SupportTracking = true;
        if (!stSens1.isEmpty()) layout.SupportTracking = true;
        if (!stSens2.isEmpty()) layout.SupportTracking = true;

        tmp = TelveliaUtil.extractValueAfter(info, "capability_fisheye=");
        if (!tmp.isEmpty()) layout.Fisheye = Integer.valueOf(tmp);

        tmp = TelveliaUtil.extractValueAfter(info, "capability_nvideoin=");
        // NVideoIn sets how many passes the channel loop below makes; without the key the caller's
        // value stays, which is 1 for a layout from createDefaultLayoutInfo.
        if (!tmp.isEmpty()) layout.NVideoIn = Integer.valueOf(tmp);

        // Serial / MAC
        tmp = TelveliaUtil.extractValueAfter(info, "system_info_deviceid=");
        // Device ID, then serial number, then the dotted serial key are tried in turn.
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(info, "system_info_serialnumber=");
        if (tmp.isEmpty()) tmp = TelveliaUtil.extractValueAfter(info, "system.serialnumber = ");
        if (!tmp.isEmpty()) {
            // For station and camera layouts the serial replaces CameraID, which the CameraID
            // matching below then uses. For P2P it fills MAC instead and the given CameraID stays.
            // Serialnumber takes the value for every type.
            if (layout.LayoutType == Config.LAYOUT_STATION || layout.LayoutType == Config.LAYOUT_CAMERA)
                layout.CameraID = tmp;
            else if (layout.LayoutType == Config.LAYOUT_P2P)
                layout.MAC = tmp;
            layout.Serialnumber = tmp;
        }

        boolean bN = false;
        // bN is true when CameraID ends in N or n, and it switches on the special handling of
        // empty or offline channels below. An empty ID leaves it false.
        if (!layout.CameraID.isEmpty())
            bN = layout.CameraID.substring(layout.CameraID.length() - 1,
                                           layout.CameraID.length()).equalsIgnoreCase("N");

        layout.Firmwareversion = TelveliaUtil.extractValueAfter(info, "system_info_firmwareversion=");
        if (layout.Firmwareversion.isEmpty())
            layout.Firmwareversion = TelveliaUtil.extractValueAfter(info, "system.firmwareversion = ");

        String cSupport = TelveliaUtil.extractValueAfter(info, "capability_protocol_sip=");
        // The SIP port is read when the device reports SIP support of 1, or, with RING_ENABLED,
        // when its model name contains DB. Either path sets CameraSIPPort only when the port key
        // is present.
        if (!cSupport.isEmpty() && cSupport.equals("1")) {
            tmp = TelveliaUtil.extractValueAfter(info, "network_sip_port=");
            if (!tmp.isEmpty()) layout.CameraSIPPort = Integer.valueOf(tmp);
        }
        if (Config.RING_ENABLED && layout.ModelName.contains("DB")) {
            tmp = TelveliaUtil.extractValueAfter(info, "network_sip_port=");
            if (!tmp.isEmpty()) layout.CameraSIPPort = Integer.valueOf(tmp);
        }

        // This runs for every layout type, so for P2P it repeats the RTSP port read above.
        tmp = TelveliaUtil.extractValueAfter(info, "network_rtsp_port=");
        if (!tmp.isEmpty()) layout.CameraRTSPPort = Integer.valueOf(tmp);

        // 本機儲存與 ONVIF 版本
        VersionComprator vc = new VersionComprator();
        String versionData  = TelveliaUtil.extractValueAfter(info, "capability_localstorage_modversion=");
        String grVersionData = TelveliaUtil.extractValueAfter(info, "capability_localstorage_stormgrversion=");
        String onvifversionData = TelveliaUtil.extractValueAfter(info, "capability_version_onvifdaemon=");

        // The storage module stream count is read only when the module version, as ordered by
        // VersionComprator, is at least 1.0.2.6.
        if (!versionData.isEmpty() && vc.compare(versionData, "1.0.2.6") >= 0) {
            tmp = TelveliaUtil.extractValueAfter(info, "capability_localstorage_modnum=");
            if (!tmp.isEmpty()) layout.CameraModStreamNum = Integer.valueOf(tmp);
        }
        if ((!onvifversionData.isEmpty() && !versionData.isEmpty() && !grVersionData.isEmpty())
                && (vc.compare(onvifversionData, "1.16.0.0") >= 0
                    && vc.compare(versionData, "1.0.5.0") >= 0
                    && vc.compare(grVersionData, "1.0.10.4") >= 0)
                && layout.CameraModStreamNum > 0) {
            layout.SupportCameraPlaybackRecords = true;
        }
        // ONVIFVersion is overwritten even when the key is absent.
        layout.ONVIFVersion = onvifversionData;

        // DoNum changes only when the key exists; the same lookup runs once to test and once to
        // parse.
        if (!TelveliaUtil.extractValueAfter(info, "capability_ndo=").isEmpty())
            layout.DoNum = Integer.valueOf(TelveliaUtil.extractValueAfter(info, "capability_ndo="));

        // Preset locations
        Vector<String> presets = new Vector<String>();
        // npreset gives how many names to look up, i0 to i(n-1). Slots without a name are skipped,
        // so the array is packed and can be shorter than npreset. With no named preset,
        // PresetLocation is left as it was.
        int cp = 0;
        tmp = TelveliaUtil.extractValueAfter(info, "capability_npreset=");
        if (!tmp.isEmpty()) cp = Integer.valueOf(tmp);
        for (int i = 0; i < cp; i++) {
            String pn = TelveliaUtil.extractValueAfter(info,
                        "camctrl_c0_preset_i" + i + "_name=");
            if (!pn.isEmpty()) presets.add(pn);
        }
        if (presets.size() > 0)
            layout.PresetLocation = presets.toArray(new String[presets.size()]);

        // These two models list presets under the dotted key for indices 0 to 19; when any are
        // found they replace the presets read above.
        if (layout.ModelName.equalsIgnoreCase("PT7135")
                || layout.ModelName.equalsIgnoreCase("PT7137")) {
            Vector<String> presetL = new Vector<String>();
            for (int i = 0; i < 20; i++) {
                String pn = TelveliaUtil.extractValueAfter(info,
                            "camctrl.presetname." + i + " = ");
                if (!pn.isEmpty()) presetL.add(pn);
            }
            if (!presetL.isEmpty())
                layout.PresetLocation = presetL.toArray(new String[presets.size()]);
        }

        // Per-channel loop
        int seize = -1;
        // The returned index is the one for the last channel. For example, for a four-input device
        // it is the slot of channel 4, or -1 if that channel was skipped.
        int c = 0;
        // The same layout object is reused and changed for each channel, so a field set for one
        // channel carries into the next unless that channel's response overwrites it.
        while (c < layout.NVideoIn) {
            String nmediastream = TelveliaUtil.extractValueAfter(info, "capability_c" + c + "_nmediastream=");
            String status = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_status=");
            if (!nmediastream.isEmpty()) layout.Stream = Math.min(Integer.valueOf(nmediastream), info.length());
            // A stream count of 0 becomes 1 for an ordinary device. For an ID ending in N it
            // becomes 1 only when the channel is CAM_OFFLINE, which also marks the model Unknown;
            // otherwise it stays 0, so the channel is cleared or skipped below.
            if (layout.Stream == 0) {
                if (bN) {
                    if (bN && status.equalsIgnoreCase("CAM_OFFLINE")) {
                        layout.ModelName = "Unknown";
                        layout.Stream = 1;
                    }
                } else {
                    layout.Stream = 1;
                }
            }
            // With Stream still 0, the arrays from the previous channel or from the defaults
            // remain, and the stream loop below does not run.
            if (layout.Stream > 0) {
                layout.Resolutin = new String[layout.Stream];
                layout.RtspName  = new String[layout.Stream];
                layout.Codec     = new String[layout.Stream];
            }
            tmp = TelveliaUtil.extractValueAfter(info, "camctrl_c" + c + "_isptz=");
            if (!tmp.isEmpty()) layout.ISPTZ = Integer.valueOf(tmp);

            tmp = TelveliaUtil.extractValueAfter(info, "capability_c" + c + "_ptzenabled=");
            if (!tmp.isEmpty()) layout.PTZ = Integer.valueOf(tmp);

            // Non-P2P layouts take the channel name as HostName when present.
            if (layout.LayoutType != Config.LAYOUT_P2P) {
                tmp = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_name=");
                if (!tmp.isEmpty()) layout.HostName = tmp;
            }
            // For an ID ending in N, the channel's extended model name is preferred, then its
            // plain model name.
            if (bN) {
                tmp = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_extendedmodelname=");
                if (tmp == null || tmp.isEmpty()) {
                    tmp = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_modelname=");
                    if (!tmp.isEmpty()) layout.ModelName = tmp;
                } else {
                    layout.ModelName = tmp;
                }
            }
            // A lens model name other than "-" overrides any model name set above.
            tmp = TelveliaUtil.extractValueAfter(info, "capability_videoin_c" + c + "_lens_modelname=");
            if (!tmp.isEmpty() && !tmp.equalsIgnoreCase("-")) layout.ModelName = tmp;

            tmp = TelveliaUtil.extractValueAfter(info, "capability_c" + c + "_vca_counting=");
            if (!tmp.isEmpty()) layout.SupportCounting = Integer.valueOf(tmp) == 1;

            tmp = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_serialnumber=");
            // Dashes in the channel serial number become colons, so AA-BB becomes AA:BB.
            if (!tmp.isEmpty()) layout.Serialnumber = tmp.replace('-', ':');

            tmp = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_status=");
            // CameraOffline is only ever set to true here, never cleared.
            if ("CAM_OFFLINE".equals(tmp)) layout.CameraOffline = true;

            // UserSetChannel counts channels from 1, while the response keys use c from 0. The
            // multi-input matching below compares this number.
            layout.UserSetChannel = c + 1;

            // The stream with the smallest pixel area becomes the default. ulong starts at a large
            // ceiling and only a strictly smaller area replaces the choice, so on a tie the
            // earlier stream stays.
            int minResolution = 0;
            long ulong = 1073676289;
            for (int s = 0; s < layout.Stream; s++) {
                layout.Resolutin[s] = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_s" + s + "_resolution=");
                layout.Codec[s]     = TelveliaUtil.extractValueAfter(info, "videoin_c" + c + "_s" + s + "_codectype=");
                // Single-input devices fall back to the dotted resolution and access-name keys,
                // and use access names without a channel part. Multi-input devices read a
                // per-channel access name with no fallback.
                if (layout.NVideoIn == 1) {
                    if (layout.Resolutin[s].isEmpty()) {
                        layout.Resolutin[s] = TelveliaUtil.extractValueAfter(info, "video.resolution = ");
                    }
                    layout.RtspName[s] = TelveliaUtil.extractValueAfter(info, "network_rtsp_s" + s + "_accessname=");
                    if (layout.RtspName[s].isEmpty()) layout.RtspName[s] = TelveliaUtil.extractValueAfter(info, "network.accessname = ");
                } else {
                    layout.RtspName[s] = TelveliaUtil.extractValueAfter(info, "network_rtsp_c" + c + "_s" + s + "_accessname=");
                }
                // An empty resolution becomes a label, Stream1 for s = 0.
                if (layout.Resolutin[s].isEmpty()) layout.Resolutin[s] = "Stream" + (s + 1);
                // Access names longer than one character get a leading slash, so live.sdp becomes
                // /live.sdp; a single character is left as it is.
                if (layout.RtspName[s].length() > 1
                        && !layout.RtspName[s].substring(0, 1).equalsIgnoreCase("/"))
                    layout.RtspName[s] = "/" + layout.RtspName[s];

                // For an offline channel of an N device with no access name, a path is built with
                // camera number c + 1 and stream index 1.
                if (bN && status.equalsIgnoreCase("CAM_OFFLINE") && layout.RtspName[s].isEmpty())
                    layout.RtspName[s] = "/Media/Live/Normal?camera=C_" + (c + 1) + "&streamindex=1";

                // The area is width times height: 1920x1080 gives 2073600 and 640x480 gives
                // 307200, so the second stream wins. A few named formats map to fixed areas. A
                // width that fails to parse leaves d at 0, and a width with no height leaves d as
                // the width alone.
                String[] tmpResolution = layout.Resolutin[s].split("x");
                if (tmpResolution != null && !tmpResolution[0].isEmpty()) {
                    long d = 0L;
                    if (tmpResolution[0].equalsIgnoreCase("D1"))       d = 345600L;
                    else if (tmpResolution[0].equalsIgnoreCase("4CIF")) d = 337920L;
                    else if (tmpResolution[0].equalsIgnoreCase("CIF"))  d = 84480L;
                    else if (tmpResolution[0].equalsIgnoreCase("QCIF")) d = 21120L;
                    else {
                        try {
                            d = (long) Integer.valueOf(tmpResolution[0]);
                            d = d * (long) Integer.valueOf(tmpResolution[1]);
                        } catch (Exception e) { /* ignore */ }
                    }
                    if (d < ulong) { minResolution = s; ulong = d; }
                }
            }
            // MinStream and UserSetStream both point at the smallest stream, so an entry opens on
            // it unless copyLayoutSettings restores a stored choice.
            layout.MinStream = minResolution;
            layout.UserSetStream = minResolution;

            // 搜尋 list 中是否已有此設備
            LayoutInfoList list = loadLayoutList(ctx, groupName);
            seize = -1;
            for (int j = 0; j < list.getLayouts().size(); j++) {
                LayoutInfo cl = list.getLayouts().get(j);
                boolean match;
                // Single-input camera layouts match on IP plus port. With SUPPORT_HTTPS and an
                // HTTPS layout, the HTTPS port is compared and the stored entry must also be
                // HTTPS; otherwise the plain port is compared and the stored entry must not be
                // HTTPS. Other types match on CameraID, and multi-input layouts also need the same
                // UserSetChannel.
                if (layout.NVideoIn == 1) {
                    if (layout.LayoutType == Config.LAYOUT_CAMERA) {
                        match = Config.SUPPORT_HTTPS && layout.bUseHTTPS
                            ? (cl != null && cl.CameraIP.equalsIgnoreCase(layout.CameraIP)
                               && cl.CameraHTTPSPort == layout.CameraHTTPSPort && cl.bUseHTTPS)
                            : (cl != null && cl.CameraIP.equalsIgnoreCase(layout.CameraIP)
                               && cl.CameraPort == layout.CameraPort && !cl.bUseHTTPS);
                    } else {
                        match = cl != null && cl.CameraID.equalsIgnoreCase(layout.CameraID);
                    }
                } else {
                    if (layout.LayoutType == Config.LAYOUT_CAMERA) {
                        match = Config.SUPPORT_HTTPS && layout.bUseHTTPS
                            ? (cl != null && cl.CameraIP.equalsIgnoreCase(layout.CameraIP)
                               && cl.CameraHTTPSPort == layout.CameraHTTPSPort
                               && cl.UserSetChannel == layout.UserSetChannel && cl.bUseHTTPS)
                            : (cl != null && cl.CameraIP.equalsIgnoreCase(layout.CameraIP)
                               && cl.CameraPort == layout.CameraPort
                               && cl.UserSetChannel == layout.UserSetChannel && !cl.bUseHTTPS);
                    } else {
                        match = cl != null && cl.CameraID.equalsIgnoreCase(layout.CameraID)
                            && cl.UserSetChannel == layout.UserSetChannel;
                    }
                }
                if (match) {
                    // A zero-stream channel of an N device clears its cell. Otherwise the new
                    // layout replaces the entry and takes over its user settings without presets,
                    // unless the stored model is Unknown, in which case nothing is carried over.
                    if (layout.Stream == 0 && bN) {
                        list.getLayouts().set(j, null); // 清空狀態
                    } else {
                        if (!cl.ModelName.equalsIgnoreCase("Unknown")) {
                            copyLayoutSettings(layout, cl, false);
                        }
                        list.getLayouts().set(j, layout);
                    }
                    seize = j;
                    break;
                }
            }

            // A new channel of an N device that is CAM_EMPTY or has no streams is neither placed
            // nor saved, and seize stays -1.
            if (seize == -1
                    && ((status.equalsIgnoreCase("CAM_EMPTY") || layout.Stream == 0) && bN)) {
                // 不加入 empty slot
            } else {
                // 放入第一個空 slot
                if (seize == -1 && !layout.GroupName.equals(Config.favoriteGroupName)) {
                    // The first empty cell wins. With none, the layout is appended with
                    // DEFAULT_CELLS_PER_PAGE - 1 nulls after it, and seize is its index taken
                    // before padding.
                    for (int j = 0; j < list.getLayouts().size(); j++) {
                        if (list.getLayouts().get(j) == null) {
                            list.getLayouts().set(j, layout);
                            seize = j;
                            break;
                        }
                    }
                    if (seize == -1) {
                        list.getLayouts().add(layout);
                        seize = list.getLayouts().size() - 1;
                        for (int si = 0; si < Config.DEFAULT_CELLS_PER_PAGE - 1; si++) list.getLayouts().add(null);
                    }
                }
                // Saved for every channel not skipped above, including an unmatched favorite-group
                // channel, which is never placed, so that save writes the list unchanged.
                saveLayoutList(ctx, list, groupName);
            }
            c++;
        }
        return seize;
    }

    /** 序列化並寫入 groupName 檔案。 */
    public static void saveLayoutList(Context ctx, LayoutInfoList list, String groupName) {
        // When Serialize.serialize returns null, nothing is written and no error is reported.
        byte[] data = Serialize.serialize(list);
        if (data != null) list.save(ctx, groupName, data);
    }

    // ---------------------------------------------------------------
    // addCameraLayout — 將單一設備 upsert 進指定 group
    // ---------------------------------------------------------------

    /**
     * 建立 / 更新一個設備的 LayoutInfo 並存入指定 group。
     * @param info 設備資訊字串；空字串時不寫入並回傳 -1
     * @return 設備在 list 中的 index；-1 表示未找到 / 未插入
     */
    public static int addCameraLayout(Context ctx, String HostID, int HostPort,
                        String cameraUser, String cameraPwd,
                        String info, String groupName, boolean bUseHTTPS) {
        if (info.equals("")) {
            LayoutInfo layout = createDefaultLayoutInfo();
            layout.CameraIP       = HostID;
            layout.CameraUserName = cameraUser;
            layout.CameraUserPassword = cameraPwd;
            layout.LayoutType     = Config.LAYOUT_CAMERA;
            layout.bUseHTTPS      = bUseHTTPS;
            if (bUseHTTPS) layout.CameraHTTPSPort = HostPort;
            else           layout.CameraPort = HostPort;
            layout.GroupName      = groupName;
            return -1;
        }
        LayoutInfo layout = new LayoutInfo();
        layout.CameraIP       = HostID;
        layout.CameraUserName = cameraUser;
        layout.CameraUserPassword = cameraPwd;
        layout.LayoutType     = Config.LAYOUT_CAMERA;
        layout.bUseHTTPS      = bUseHTTPS;
        // The port the caller connected on is stored as given, and the other is read from the
        // response, defaulting to 80 for HTTP or 443 for HTTPS. For example, an HTTPS call on 8443
        // with network_http_port=8080 in info stores 8443 and 8080.
        if (bUseHTTPS) {
            layout.CameraHTTPSPort = HostPort;
            layout.CameraPort      = iViewerLayoutEditor.parseHttpPort(info);
        } else {
            layout.CameraPort      = HostPort;
            layout.CameraHTTPSPort = iViewerLayoutEditor.parseHttpsPort(info);
        }
        layout.GroupName = groupName;
        // applyDeviceInfo fills the rest from info and returns the index of the last video input,
        // or -1 when that channel was skipped.
        return applyDeviceInfo(ctx, info, layout, groupName);
    }

    /** 在 favorite group 中覆蓋相同設備；否則放入第一個空 slot，或附加到尾端。 */
    public static boolean upsertDefaultLayout(Context ctx, LayoutInfo newLayout) {
        // Works like upsertLayout but always on the favorite group, matching by layout type and
        // keeping the new layout's presets instead of the stored ones.
        LayoutInfoList list = loadLayoutList(ctx, Config.favoriteGroupName);
        boolean exists = false;

        for (int i = 0; i < list.getLayouts().size(); i++) {
            LayoutInfo l = list.getLayouts().get(i);
            if (l == null) continue;
            boolean match;
            // The stored entry's bUseHTTPS selects HTTPS ports; in this branch a camera needs the
            // same IP and HTTPS port, plus the same channel for multi-input layouts.
            if (Config.SUPPORT_HTTPS && l.bUseHTTPS) {
                match = (newLayout.LayoutType == Config.LAYOUT_STATION && l.ServerIP.equalsIgnoreCase(newLayout.ServerIP)
                         && l.ServerHTTPSPort == newLayout.ServerHTTPSPort
                         && l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0]))
                     || (newLayout.LayoutType == Config.LAYOUT_CAMERA && (
                         newLayout.NVideoIn == 1
                         ? l.CameraIP.equalsIgnoreCase(newLayout.CameraIP) && l.CameraHTTPSPort == newLayout.CameraHTTPSPort
                         : l.CameraIP.equalsIgnoreCase(newLayout.CameraIP) && l.CameraHTTPSPort == newLayout.CameraHTTPSPort && l.UserSetChannel == newLayout.UserSetChannel));
            } else {
                // In the plain branch a camera needs the same IP and port, then either a single
                // input with the same first access name or the same UserSetChannel, because &&
                // binds tighter than ||. For example, a single-input camera with a different
                // access name but channel 1 on both sides still matches.
                match = (newLayout.LayoutType == Config.LAYOUT_STATION && l.ServerIP.equalsIgnoreCase(newLayout.ServerIP)
                         && l.ServerPort == newLayout.ServerPort
                         && l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0]))
                     || (newLayout.LayoutType == Config.LAYOUT_CAMERA
                         && l.CameraIP.equalsIgnoreCase(newLayout.CameraIP) && l.CameraPort == newLayout.CameraPort
                         && (newLayout.NVideoIn == 1 && l.RtspName[0].equalsIgnoreCase(newLayout.RtspName[0])
                             || l.UserSetChannel == newLayout.UserSetChannel));
            }
            if (match) {
                // Presets are not carried over here, so the new layout keeps its own presets.
                copyLayoutSettings(newLayout, l, false);
                list.getLayouts().set(i, newLayout);
                exists = true;
                break;
            }
        }

        if (!exists) {
            for (int i = 0; i < list.getLayouts().size(); i++) {
                if (list.getLayouts().get(i) == null) {
                    list.getLayouts().set(i, newLayout);
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                list.getLayouts().add(newLayout);
                for (int i = 0; i < Config.DEFAULT_CELLS_PER_PAGE - 1; i++) list.getLayouts().add(null);
            }
        }
        saveLayoutList(ctx, list, Config.favoriteGroupName);
        // true covers both a replaced entry and a filled empty cell; false only when a padded page
        // was appended.
        return exists;
    }

    /** 直接設定指定 index 的 LayoutInfo（允許 null）；越界靜默忽略。 */
    public static void setLayoutAt(Context ctx, int index, LayoutInfo layout, String groupName) {
        // A null layout clears the cell. The list never grows here, and nothing is saved when the
        // index is out of range.
        LayoutInfoList list = loadLayoutList(ctx, groupName);
        if (index < 0 || index >= list.getLayouts().size()) return;
        list.getLayouts().set(index, layout);
        saveLayoutList(ctx, list, groupName);
    }
}
