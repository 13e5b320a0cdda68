/*
 * Immutable cell data. The constructor stores the device and the layout index as untyped tags, so
 * readers must cast them back to DeviceInfo and Integer.
 */
package telvelia.ivewer.app.devicelist;

import telvelia.ivewer.app.DeviceInfo;

/**
 * One cell of the recent-devices grid: its icon and name; the icon carries the device and the name
 * the index of the device's layout (null when it has none).
 */
public class GridItemModel {
    public final int iconResId;
    public final String title;
    public final Object iconTag;
    public final Object titleTag;

    public GridItemModel(int iconResId, String title, DeviceInfo deviceInfo, Integer layoutIndex) {
        this.iconResId = iconResId;
        this.title = title;
        this.iconTag = deviceInfo;
        this.titleTag = layoutIndex;
    }
}
