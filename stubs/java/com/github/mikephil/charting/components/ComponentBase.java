// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves:
// only the members the audio detection chart calls.
package com.github.mikephil.charting.components;

public class ComponentBase {
    /**
     * Nothing drawn in this stub reads this flag.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
