/*
 * One host entry for a table: a fixed Location and an enabled flag that can be toggled, serialized
 * with the configuration that holds it.
 */
package com.xk72.net;

import java.io.Serializable;

public class HostRow implements Serializable {
    private final Location location;
    private boolean enabled;

    public HostRow(Location location, boolean enabled) {
        this.location = location;
        this.enabled = enabled;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
