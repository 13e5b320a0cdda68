package com.telvelia.app.notification;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * The notification centre's page state: loading, the error and empty layouts with their icon and
 * texts, the confirm bar, the unread count and the cursor of the next page to fetch.
 */
public class NotifyCenterModel {
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean errorVisible = new ObservableBoolean(false);
    public final ObservableBoolean showEmpty = new ObservableBoolean(false);
    public final ObservableBoolean confirmVisible = new ObservableBoolean(false);
    public final ObservableBoolean actionsDisabled = new ObservableBoolean(false);
    public final ObservableField<String> confirmText = new ObservableField<>("");
    public final ObservableField<String> emptyText = new ObservableField<>("");
    public final ObservableField<String> refreshText = new ObservableField<>("");
    public final ObservableInt emptyIcon = new ObservableInt(0);
    public final ObservableInt count = new ObservableInt(0);
    public String nextCursor;
}
