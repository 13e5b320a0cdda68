/*
 * Data-binding and list helpers for scanned access points: a "listItems" binding adapter that puts
 * an access point list into a ListView, and updateList, which merges a new scan into an existing
 * list in place.
 */
package com.telvelia.app.wificam;

import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableArrayList;

import com.telvelia.app.TELVELIAApplication;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Utils {

    @BindingAdapter("listItems")
    public static void bindListItems(ListView listView, ObservableArrayList<AccessPoint> accessPoints) {
        // Builds a new adapter on every binding update, inflating with the application context's
        // LayoutInflater.
        AccessPointListAdapter listAdapter = new AccessPointListAdapter(LayoutInflater.from(TELVELIAApplication.getAppContext()), accessPoints);
        listView.setAdapter(listAdapter);
    }

    // Updates current in place: refreshes signals of known entries, adds new ones and drops SSIDs no longer seen
    public static void updateList(List<AccessPoint> current, List<AccessPoint> next) {
        // A null or empty next clears current; an empty current simply receives all of next.
        if (next != null && next.size() > 0) {
            if (current.size() > 0) {
                Set<String> nextSsids = new TreeSet<>();
                Set<String> nonExistSsids = new TreeSet<>();
                for (AccessPoint ap1 : next) {
                    nextSsids.add(ap1.ssid);
                    boolean newOne = true;
                    for (AccessPoint ap2 : current) {
                        // Entries match on ssid and security. The signal is written straight onto
                        // the element, not through the list, so it raises no list change.
                        // Duplicates in next collapse: once one is appended, a later match only
                        // updates its signal.
                        if (ap1.ssid.equals(ap2.ssid) && ap1.security.equals(ap2.security)) {
                            newOne = false;
                            ap2.signal = ap1.signal;
                            break;
                        }
                    }
                    if (newOne) {
                        current.add(ap1);
                    }
                }
                // Removal goes by SSID alone, one entry per SSID. Example: current [A sig1, B] and
                // next [A sig3, C] give [A sig3, B, C], then B is dropped, leaving [A sig3, C].
                for (AccessPoint ap1 : current) {
                    if (!nextSsids.contains(ap1.ssid)) {
                        nonExistSsids.add(ap1.ssid);
                    }
                }
                for(String ssid : nonExistSsids) {
                    for(int index = 0; index < current.size(); index++) {
                        if (ssid.equals(current.get(index).ssid)) {
                            current.remove(index);
                            break;
                        }
                    }
                }
            }
            else {
                current.addAll(next);
            }
        }
        else {
            current.clear();
        }
    }
}
