/*
 * Holds the saved device list and the favorites list, and persists both as one serialized object
 * passed through the encode and decode helpers on its way to and from a file. load reads the file
 * and loadFromBytes decodes and deserializes it, falling back to the raw bytes when decoding does
 * not yield a list, then rebuilds favorites so they point at the same objects as datalist. Devices
 * form a tree: an entry with a null SubStatonID is a root, and the last ParentInfo in the chain
 * names its direct parent, which the add, lookup and recursive removal methods rely on.
 * lastRootDevice is static and shared by every instance.
 */
package telvelia.ivewer.app;

import android.content.Context;

import com.telvelia.app.Config;
import com.telvelia.util.AlphanumComparator;
import com.telvelia.util.FileOperation;
import com.telvelia.util.Serialize;
import com.telvelia.util.TelveliaUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import telvelia.iviewer2.app.R;

public class DeviceInfoList implements Serializable {
    /**
     * Set by addDevice whenever the added device has a null or empty parent chain.
     */
    public static DeviceInfo lastRootDevice = null;
    private static final long serialVersionUID = 4816064351814399384L;
    /**
     * Roots and sub-stations together in one flat list; their order comes from sortDataList and
     * the insert positions chosen in addOrReplaceSubStation.
     */
    public ArrayList<DeviceInfo> datalist = new ArrayList();
    /**
     * After restoreFavorites, each entry other than the group entry is the same object as the
     * datalist entry it resolved to.
     */
    public ArrayList<DeviceInfo> myFavoriteList = new ArrayList();

    public DeviceInfoList() {
    }

    public static void save(Context context, DeviceInfoList deviceInfoList, String fileName) {
        saveList(context, deviceInfoList, fileName);
    }

    public static DeviceInfoList loadList(Context context, String fileName) {
        return load(context, fileName);
    }

    public static void saveList(Context context, DeviceInfoList deviceInfoList, String fileName) {
        // When serialization returns null, nothing is written and the file keeps its previous
        // contents.
        byte[] serialize = Serialize.serialize(deviceInfoList);
        if (serialize != null) {
            deviceInfoList.saveData(context, fileName, serialize);
        }
    }

    /**
     * Rebuilds myFavoriteList from the saved object's favorites, resolving each UID against the
     * already loaded datalist. A saved favorite whose UID is no longer in datalist is dropped.
     */
    private void restoreFavorites(Context context, Object saved) {
        if (saved != null && (saved instanceof DeviceInfoList)) {
            DeviceInfoList deviceInfoList = (DeviceInfoList) saved;
            // With no saved favorites, the favorites group entry is moved from datalist into
            // favorites and retitled, but only when it sits at index 0; anywhere else it stays in
            // datalist.
            if (deviceInfoList.myFavoriteList == null || deviceInfoList.myFavoriteList.isEmpty()) {
                if (this.datalist.size() > 0 && this.datalist.get(0).UID.equals(Config.favoriteGroupName)) {
                    DeviceInfo deviceInfo = this.datalist.get(0);
                    deviceInfo.Name = context.getString(R.string.My_favorite_cameras);
                    this.myFavoriteList.add(deviceInfo);
                    this.datalist.remove(0);
                    return;
                }
                return;
            }
            int i = 0;
            while (i < deviceInfoList.myFavoriteList.size()) {
                DeviceInfo favorite = deviceInfoList.myFavoriteList.get(i);
                // The group entry has no counterpart in datalist, so the saved object itself is
                // kept and only its title is localized.
                if (favorite.UID.equals(Config.favoriteGroupName)) {
                    favorite.Name = context.getString(R.string.My_favorite_cameras);
                } else {
                    // findDevice ignores case, so a favorite saved as "ab" resolves to a device
                    // "AB".
                    favorite = findDevice(favorite.UID);
                    if (favorite == null) {
                        i++;
                        continue;
                    }
                }
                this.myFavoriteList.add(favorite);
                i++;
            }
        }
    }

    public static DeviceInfoList load(Context context, String fileName) {
        DeviceInfoList deviceInfoList;
        byte[] readFile = FileOperation.readFile(context, fileName);
        if (readFile != null) {
            deviceInfoList = new DeviceInfoList();
            deviceInfoList.loadFromBytes(context, fileName, readFile);
        } else {
            deviceInfoList = new DeviceInfoList();
            if (fileName.equalsIgnoreCase(Config.iviewerDeviceKey)) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.UID = Config.favoriteGroupName;
                deviceInfo.Name = Config.favoriteCamerasTitle;
                deviceInfo.IP = "";
                deviceInfo.UserName = "";
                deviceInfo.UserPassword = "";
                deviceInfo.Port = 0;
                deviceInfo.Type = Config.TYPE_FAVORITE;
                deviceInfoList.myFavoriteList.add(deviceInfo);
            }
        }
        return deviceInfoList;
    }

    /**
     * Runs when the stored bytes did not decode into a list: the raw bytes are deserialized
     * directly and any devices found are appended. The same raw bytes then go to saveData, which
     * encodes them, so the file is rewritten in encoded form.
     */
    private void mergeAndSave(Context context, String fileName, byte[] data) {
        Object deserialize = Serialize.deserialize(data);
        if (deserialize != null && (deserialize instanceof DeviceInfoList)) {
            this.datalist.addAll(((DeviceInfoList) deserialize).datalist);
        }
        saveData(context, fileName, data);
    }

    /**
     * Removes every entry whose device id equals parentId, first recursing into that entry's own
     * children by its server id, and deletes each removed UID's layout file. Returns true if
     * anything was removed.
     */
    private boolean removeByParentName(Context context, String parentId) {
        boolean removed = false;
        int size = this.datalist.size() - 1;
        while (size >= 0) {
            DeviceInfo deviceInfo = this.datalist.get(size);
            if (parentId.equals(TelveliaUtil.getDeviceId(deviceInfo))) {
                removeByParentName(context, TelveliaUtil.getServerId(deviceInfo));
                // The entry is searched for again by identity, because the recursive call may have
                // shifted its index.
                for (int j = this.datalist.size() - 1; j >= 0; j--) {
                    if (this.datalist.get(j) == deviceInfo) {
                        this.datalist.remove(j);
                        break;
                    }
                }
                iViewerLayoutEditor.deleteLayoutFile(context, deviceInfo.UID);
                // The scan restarts from the new end, since the recursion may have removed entries
                // at any position.
                size = this.datalist.size() - 1;
                removed = true;
            } else {
                size--;
            }
        }
        return removed;
    }

    /**
     * Removes only the first entry whose UID matches exactly and returns its former index, or -1
     * when none matched; favorites are not touched.
     */
    public int removeDevice(String uid) {
        int removedIndex = -1;
        int index = 0;
        while (true) {
            if (index >= this.datalist.size()) {
                break;
            } else if (this.datalist.get(index).UID.equals(uid)) {
                removedIndex = index;
                break;
            } else {
                index++;
            }
        }
        if (removedIndex >= 0) {
            this.datalist.remove(removedIndex);
        }
        return removedIndex;
    }

    /**
     * Same walk as removeByParentName, applied to favorites: it recurses into children by server
     * id, removes the matching favorite by UID, then restarts from the end because the list may
     * have shrunk anywhere.
     */
    public void removeFavoritesByParent(String parentId) {
        int size = this.myFavoriteList.size() - 1;
        while (size >= 0) {
            DeviceInfo deviceInfo = this.myFavoriteList.get(size);
            if (parentId.equals(TelveliaUtil.getDeviceId(deviceInfo))) {
                removeFavoritesByParent(TelveliaUtil.getServerId(deviceInfo));
                removeFavorite(deviceInfo.UID);
                size = this.myFavoriteList.size() - 1;
            } else {
                size--;
            }
        }
    }

    public void removeFavorite(String uid) {
        DeviceInfo deviceInfo = null;
        Iterator<DeviceInfo> it = this.myFavoriteList.iterator();
        while (it.hasNext()) {
            DeviceInfo candidate = it.next();
            if (candidate.UID.equals(uid)) {
                deviceInfo = candidate;
                break;
            }
        }
        if (deviceInfo != null) {
            this.myFavoriteList.remove(deviceInfo);
        }
    }

    protected void writeToFile(Context context, String fileName, byte[] data) {
        FileOperation.writeFile(context, data, fileName);
    }

    /**
     * Replaces only the first entry whose UID matches ignoring case. Unlike updateDevice it does
     * not re-sort, and it does nothing when no entry matches.
     */
    public void replaceDevice(String uid, DeviceInfo deviceInfo) {
        for (int i = 0; i < this.datalist.size(); i++) {
            if (this.datalist.get(i).UID.equalsIgnoreCase(uid)) {
                this.datalist.set(i, deviceInfo);
                return;
            }
        }
    }

    /**
     * Sorts by lower-cased name, then moves the first camera-group or cloud-cameras entry to the
     * front.
     */
    public void sortDataList() {
        Collections.sort(this.datalist, new AlphanumComparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return super.compare(((DeviceInfo) obj).Name.toLowerCase(), ((DeviceInfo) obj2).Name.toLowerCase());
            }
        });
        if (this.datalist.size() > 1) {
            Iterator<DeviceInfo> it = this.datalist.iterator();
            while (it.hasNext()) {
                DeviceInfo deviceInfo = it.next();
                int type = deviceInfo.Type;
                if (type == Config.TYPE_CAMERA_GROUP || type == Config.TYPE_CLOUD_CAMERAS) {
                    this.datalist.remove(deviceInfo);
                    this.datalist.add(0, deviceInfo);
                    // Returning right after the move keeps the iterator from continuing over the
                    // list it just changed, which would throw ConcurrentModificationException.
                    return;
                }
            }
        }
    }

    /**
     * Keeps only devices whose UID is in set. It gathers the UIDs in datalist plus set, marks
     * those not in set as stale, then removes one entry per stale UID together with its layout
     * file. For example, datalist {A, B} with set {B, C} gives stale {A}; C is never added.
     */
    public void removeMissingDevices(Context context, Set<String> set) {
        Set<String> knownIds = new TreeSet<>();
        Set<String> staleIds = new TreeSet<>();
        int i = 0;
        while (i < this.datalist.size()) {
            DeviceInfo deviceInfo = this.datalist.get(i);
            if (deviceInfo != null) {
                knownIds.add(deviceInfo.UID);
            }
            i++;
        }
        knownIds.addAll(set);
        for (String uid : knownIds) {
            if (!set.contains(uid)) {
                staleIds.add(uid);
            }
        }
        for (String uid : staleIds) {
            int index = 0;
            while (index < this.datalist.size()) {
                DeviceInfo entry = this.datalist.get(index);
                // The match ignores case and stops at the first hit, so each stale UID removes at
                // most one entry.
                if (entry.UID.equalsIgnoreCase(uid)) {
                    this.datalist.remove(index);
                    iViewerLayoutEditor.deleteLayoutFile(context, entry.UID);
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Gathers entries, other than deviceInfo itself, whose first ParentInfo ID equals deviceInfo's
     * UID, then removes those whose UID does not appear in arrayList. For example, children X and
     * Y with arrayList holding only X leaves X and removes Y.
     */
    public void pruneSubStations(DeviceInfo deviceInfo, ArrayList<DeviceInfo> arrayList) {
        int i;
        ArrayList<DeviceInfo> matches = new ArrayList<>();
        for (i = 0; i < this.datalist.size(); i++) {
            DeviceInfo entry = this.datalist.get(i);
            if (!entry.UID.equals(deviceInfo.UID)) {
                if (entry.UID.equals(deviceInfo.UID)) {
                    matches.add(entry);
                } else if (entry.SubStatonID != null && entry.SubStatonID.get(0).ID.equals(deviceInfo.UID)) {
                    matches.add(entry);
                }
            }
        }
        for (i = matches.size() - 1; i >= 0; i--) {
            boolean found = false;
            DeviceInfo candidate = matches.get(i);
            Iterator<DeviceInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                if (it.next().UID.equals(candidate.UID)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.datalist.remove(candidate);
            }
        }
    }

    /**
     * For each entry at the given device's IP and port, if the entry's direct parent ID equals
     * that device's id, the parent record takes the device's new Name.
     */
    public void updateParentName(Context context, DeviceInfo deviceInfo) {
        for (int size = this.datalist.size() - 1; size >= 0; size--) {
            DeviceInfo entry = this.datalist.get(size);
            int entryPort = deviceInfo.bUseHTTPS ? entry.HTTPSPort : entry.Port;
            if (entry.IP.equals(deviceInfo.IP) && entryPort == deviceInfo.Port) {
                String parentId = deviceInfo.UID;
                // A UID such as "x@y" gives parent id "y"; a UID without "@" is used whole.
                if (parentId.contains("@")) {
                    parentId = deviceInfo.UID.split("@")[1];
                }
                if (entry.SubStatonID != null) {
                    DeviceInfo.ParentInfo parentInfo = entry.SubStatonID.getLast();
                    if (parentInfo.ID.equals(parentId)) {
                        parentInfo.Name = deviceInfo.Name;
                    }
                }
            }
        }
    }

    /**
     * Replaces the entry with the same UID, keeping the old ServerModel and ServerVersion when the
     * new record has them empty. When no UID matches, nothing is added, but the list is still
     * re-sorted.
     */
    public void updateDevice(DeviceInfo deviceInfo) {
        for (int i = 0; i < this.datalist.size(); i++) {
            DeviceInfo entry = this.datalist.get(i);
            if (entry.UID.equals(deviceInfo.UID)) {
                if (deviceInfo.ServerModel.isEmpty()) {
                    deviceInfo.ServerModel = entry.ServerModel;
                }
                if (deviceInfo.ServerVersion.isEmpty()) {
                    deviceInfo.ServerVersion = entry.ServerVersion;
                }
                this.datalist.set(i, deviceInfo);
                break;
            }
        }
        sortDataList();
    }

    /**
     * Acts only when the UID is already a favorite; the replacement goes to the front through
     * addFavorite.
     */
    public void replaceFavorite(String uid, DeviceInfo deviceInfo) {
        if (isFavorite(uid)) {
            removeFavorite(uid);
            addFavorite(deviceInfo);
        }
    }

    /**
     * Handles only server-type records. An entry with the same UID and the same direct parent is
     * replaced in place. Otherwise the record is inserted after the last entry whose server id
     * equals its parent id, or at the front when it has no parent chain or the parent is not
     * found. For example, with [A, P, B] and P matching, it is inserted at index 2.
     */
    public void addOrReplaceSubStation(DeviceInfo deviceInfo) {
        if (deviceInfo.Type == Config.TYPE_SERVER) {
            int insertAfter = -1;
            for (int index = 0; index < this.datalist.size(); index++) {
                DeviceInfo entry = this.datalist.get(index);
                if (entry.UID.equals(deviceInfo.UID) && getParentId(entry).equals(getParentId(deviceInfo))) {
                    this.datalist.set(index, deviceInfo);
                    return;
                } else if (TelveliaUtil.getServerId(entry).equals(getParentId(deviceInfo))) {
                    insertAfter = index;
                }
            }
            if (deviceInfo.SubStatonID == null || deviceInfo.SubStatonID.size() == 0 || insertAfter == -1) {
                this.datalist.add(0, deviceInfo);
            } else {
                this.datalist.add(insertAfter + 1, deviceInfo);
            }
        }
    }

    /**
     * The list is re-sorted after the append, so the new entry takes its place in name order.
     */
    public void addDevice(DeviceInfo deviceInfo) {
        this.datalist.add(deviceInfo);
        sortDataList();
        if (deviceInfo.SubStatonID == null || deviceInfo.SubStatonID.isEmpty()) {
            lastRootDevice = deviceInfo;
        }
    }

    /**
     * A UID already in favorites is ignored; a new favorite goes to the front.
     */
    public void addFavorite(DeviceInfo deviceInfo) {
        for (DeviceInfo favorite : this.myFavoriteList) {
            if (deviceInfo.UID.equals(favorite.UID)) {
                return;
            }
        }
        this.myFavoriteList.add(0, deviceInfo);
    }

    /**
     * Adds the camera-group entry only when no entry has its UID. Through addDevice, the new entry
     * is sorted to the front by the group rule and, having no parent chain, becomes
     * lastRootDevice.
     */
    public void addDefaultDevice() {
        boolean found = false;
        for (int i = 0; i < this.datalist.size(); i++) {
            if (this.datalist.get(i).UID.equals(Config.camerasGroupName)) {
                found = true;
            }
        }
        if (!found) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.UID = Config.camerasGroupName;
            deviceInfo.Name = deviceInfo.UID;
            deviceInfo.IP = "";
            deviceInfo.UserName = "";
            deviceInfo.UserPassword = "";
            deviceInfo.Port = 0;
            deviceInfo.Type = Config.TYPE_CAMERA_GROUP;
            addDevice(deviceInfo);
        }
    }

    /**
     * loadFromBytes uses this to reverse what saveData wrote through encodeData.
     */
    protected byte[] decodeData(Context context, byte[] data) {
        return TelveliaUtil.decryptGcmNoWrap(context, data);
    }

    public void saveData(Context context, String fileName, byte[] data) {
        writeToFile(context, fileName, encodeData(context, data));
    }

    protected byte[] encodeData(Context context, byte[] data) {
        return TelveliaUtil.encryptGcmNoWrap(context, data);
    }

    /**
     * Each entry is compared on its effective port: HTTPSPort when bUseHTTPS is set, otherwise
     * Port. An HTTPS entry with HTTPSPort 443 therefore matches 443, whatever its Port holds.
     */
    public boolean hasDevice(String ip, int port) {
        for (int index = 0; index < this.datalist.size(); index++) {
            DeviceInfo deviceInfo = this.datalist.get(index);
            int entryPort = deviceInfo.bUseHTTPS ? deviceInfo.HTTPSPort : deviceInfo.Port;
            if (deviceInfo.IP.equals(ip) && entryPort == port) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDuplicateDevice(String ip, int port, int editIndex) {
        String uid = "";
        // The UID to match is host:port only when editIndex names an existing root entry;
        // otherwise it stays empty, so only entries whose UID is empty can match.
        if (!(editIndex < 0 || editIndex >= this.datalist.size() || (this.datalist.get(editIndex).SubStatonID != null && !this.datalist.get(editIndex).SubStatonID.isEmpty()))) {
            uid = ip + ":" + port;
        }
        for (int index = 0; index < this.datalist.size(); index++) {
            // The entry at editIndex is skipped, so an entry being edited is not counted as its
            // own duplicate.
            if (index != editIndex) {
                DeviceInfo deviceInfo = this.datalist.get(index);
                int entryPort = deviceInfo.bUseHTTPS ? deviceInfo.HTTPSPort : deviceInfo.Port;
                if (deviceInfo.IP.equals(ip) && entryPort == port && deviceInfo.UID.equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A match needs the same IP, the same effective port on both sides, the same UID and the same
     * direct parent, so one device listed under two parents counts as two entries.
     */
    public boolean containsDevice(DeviceInfo deviceInfo) {
        int port = deviceInfo.bUseHTTPS ? deviceInfo.HTTPSPort : deviceInfo.Port;
        for (int index = 0; index < this.datalist.size(); index++) {
            DeviceInfo entry = this.datalist.get(index);
            int entryPort = entry.bUseHTTPS ? entry.HTTPSPort : entry.Port;
            if (entry.IP.equals(deviceInfo.IP) && entryPort == port && deviceInfo.UID.equals(entry.UID) && getParentId(entry).equals(getParentId(deviceInfo))) {
                return true;
            }
        }
        return false;
    }

    public boolean isFavorite(String uid) {
        for (DeviceInfo favorite : this.myFavoriteList) {
            if (uid.equals(favorite.UID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Roots give "". A non-null but empty chain throws NoSuchElementException from getLast.
     */
    public String getParentId(DeviceInfo deviceInfo) {
        return deviceInfo.SubStatonID == null ? "" : deviceInfo.SubStatonID.getLast().ID;
    }

    public int size() {
        return this.datalist.size();
    }

    public int getCount() {
        return size();
    }

    public int indexOf(String uid) {
        return indexOfDevice(uid);
    }

    public int indexOfUid(String uid) {
        return indexOfDevice(uid);
    }

    public DeviceInfo getItem(int i) {
        return getDevice(i);
    }

    public DeviceInfo getDeviceById(String uid) {
        return findDevice(uid);
    }

    /**
     * The favorites group UID always gives -1, even if such an entry is in datalist. Other UIDs
     * are matched exactly and case-sensitively, unlike findDevice.
     */
    public int indexOfDevice(String uid) {
        if (uid.equals(Config.favoriteGroupName)) {
            return -1;
        }
        for (int i = 0; i < this.datalist.size(); i++) {
            if (this.datalist.get(i).UID.equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public DeviceInfo getDevice(int i) {
        return (i < 0 || i >= this.datalist.size()) ? null : this.datalist.get(i);
    }

    public DeviceInfo findDevice(String uid) {
        for (int i = 0; i < this.datalist.size(); i++) {
            if (this.datalist.get(i).UID.equalsIgnoreCase(uid)) {
                return this.datalist.get(i);
            }
        }
        return null;
    }

    /**
     * An out-of-range index falls back to the favorites group entry. If there is none it returns
     * the last favorite, and null when the list is empty.
     */
    public DeviceInfo getFavorite(int i) {
        if (i >= 0 && i < this.myFavoriteList.size()) {
            return this.myFavoriteList.get(i);
        }
        DeviceInfo deviceInfo = null;
        for (int index = 0; index < this.myFavoriteList.size(); index++) {
            deviceInfo = this.myFavoriteList.get(index);
            if (deviceInfo.UID.equals(Config.favoriteGroupName)) {
                break;
            }
        }
        return deviceInfo;
    }

    /**
     * Only entries with a null chain count as roots here; a non-null empty chain is left out.
     */
    public List<DeviceInfo> getRootDevices() {
        List<DeviceInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < this.datalist.size(); i++) {
            DeviceInfo deviceInfo = this.datalist.get(i);
            if (deviceInfo.SubStatonID == null) {
                arrayList.add(deviceInfo);
            }
        }
        return arrayList;
    }

    /**
     * Direct children only: entries whose last ParentInfo ID equals this device's server id.
     */
    public List<DeviceInfo> getSubStations(DeviceInfo deviceInfo) {
        List<DeviceInfo> arrayList = new ArrayList<>();
        String serverId = TelveliaUtil.getServerId(deviceInfo);
        for (int i = 0; i < this.datalist.size(); i++) {
            DeviceInfo entry = this.datalist.get(i);
            if (entry.SubStatonID != null && serverId.equals(getParentId(entry))) {
                arrayList.add(entry);
            }
        }
        return arrayList;
    }

    /**
     * Decoded bytes are tried first. On the fallback path the decoded result is null or not a
     * list, so restoreFavorites changes nothing and the favorites list stays empty.
     */
    public void loadFromBytes(Context context, String fileName, byte[] data) {
        byte[] decoded = decodeData(context, data);
        Object deserialize = Serialize.deserialize(decoded);
        if (deserialize == null || !(deserialize instanceof DeviceInfoList)) {
            mergeAndSave(context, fileName, data);
        } else {
            this.datalist.addAll(((DeviceInfoList) deserialize).datalist);
        }
        restoreFavorites(context, deserialize);
    }

    public boolean hasSubStations(DeviceInfo deviceInfo) {
        String serverId = TelveliaUtil.getServerId(deviceInfo);
        for (int i = 0; i < this.datalist.size(); i++) {
            DeviceInfo entry = this.datalist.get(i);
            if (entry.SubStatonID != null && serverId.equals(getParentId(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the entries whose device id equals this device's server id, along with all their
     * descendants, and returns true when any entry was removed.
     */
    public boolean removeDeviceTree(Context context, DeviceInfo deviceInfo) {
        return removeByParentName(context, TelveliaUtil.getServerId(deviceInfo));
    }
}
