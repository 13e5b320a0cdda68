/*
 * A serializable wrapper around one ArrayList of slots; every getter returns that same list, so a
 * change made through any of them changes what is stored. load decrypts and deserializes bytes
 * into the list, and save writes the given bytes encrypted to a file.
 */
package com.telvelia.app;

import android.content.Context;

import com.telvelia.util.FileOperation;
import com.telvelia.util.Serialize;
import com.telvelia.util.TelveliaUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The slots of one layout group (null for an empty slot), stored like DeviceInfoList: serialized,
 * encrypted and written to the file named by the group.
 */
public class LayoutInfoList implements Serializable {
    private static final long serialVersionUID = 4816064351814399403L;
    /**
     * Null entries are empty slots; count and getCount include them, getLayoutCount skips them.
     */
    private final ArrayList<LayoutInfo> layouts = new ArrayList<>();

    public ArrayList<LayoutInfo> getLayouts() {
        return layouts;
    }

    public ArrayList<LayoutInfo> getList() {
        return layouts;
    }

    public ArrayList<LayoutInfo> getLayoutList() {
        return layouts;
    }

    public ArrayList<LayoutInfo> getDataList() {
        return layouts;
    }

    public ArrayList<LayoutInfo> getLayoutInfos() {
        return layouts;
    }

    /** The number of slots, empty ones included. */
    public int count() {
        return layouts.size();
    }

    public int getCount() {
        return layouts.size();
    }

    /** The number of slots that hold a layout. */
    public int getLayoutCount() {
        int n = 0;
        // For example [a, null, b] gives count 3 and getLayoutCount 2.
        for (LayoutInfo layout : layouts) if (layout != null) n++;
        return n;
    }

    /** Fills the list from the stored bytes of groupName; data that does not decrypt leaves it empty. */
    public void load(Context context, String groupName, byte[] data) {
        Object stored = Serialize.deserialize(TelveliaUtil.decryptGcmNoWrap(context, data));
        // Slots are appended, not replaced, so loading into a list that already holds slots keeps
        // them; a result that is not a LayoutInfoList adds nothing.
        if (stored instanceof LayoutInfoList) layouts.addAll(((LayoutInfoList) stored).layouts);
    }

    /** Stores the serialized list (data) encrypted under groupName. */
    public void save(Context context, String groupName, byte[] data) {
        // data must already be the serialized list; it is only encrypted here and written to the
        // file named groupName.
        FileOperation.writeFile(context, TelveliaUtil.encryptGcmNoWrap(context, data), groupName);
    }
}
