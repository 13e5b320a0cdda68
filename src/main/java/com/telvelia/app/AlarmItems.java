/*
 * A plain holder for one alarm entry. After loading, only enable is changed, in place, by the
 * switch rows.
 */
package com.telvelia.app;

/**
 * One alarm of a server's /api/alarm/list reply: {"id", "name", "channel", "type", "enable"}.
 */
public class AlarmItems {
    int id;
    String name;
    int channel;
    String type;
    boolean enable;

    public int getId() {
        return id;
    }
}
