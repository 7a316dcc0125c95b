/*
 * Holds the throttling section: one global setting, a flag limiting throttling to selected hosts,
 * the host list and user-defined presets, beside a fixed table of built-in presets. A setting is
 * four numbers and a preset is a setting with a name, so a preset can be installed as the global
 * setting through configure. The instance fields are serialized with the enclosing Configuration;
 * the static PRESETS table is not.
 */
package com.xk72.charles.config;

import com.xk72.net.HostRow;
import com.xk72.net.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThrottlingConfiguration implements Serializable {
    /**
     * Each entry gives download, upload, utilisation and latency in the order documented on
     * ThrottleSetting; e.g. the 3G entry downloads at 1536 kbps with 200 ms latency.
     */
    public static final PermanentThrottlePreset[] PRESETS = {
        new PermanentThrottlePreset("56 kbps Modem", 55.6, 48, 95, 200),
        new PermanentThrottlePreset("256 kbps ISDN/DSL", 256, 256, 95, 40),
        new PermanentThrottlePreset("2 Mbps ADSL", 2048, 256, 95, 30),
        new PermanentThrottlePreset("3G", 1536, 768, 100, 200),
        new PermanentThrottlePreset("4G", 10240, 5120, 100, 60),
    };

    /**
     * Starts with the same four values as the first built-in preset.
     */
    private ThrottleSetting globalThrottleSetting = new ThrottleSetting();
    private boolean selectedHosts;
    private final Hosts hosts = new Hosts();
    private List<ThrottlePreset> customPresets = new ArrayList<ThrottlePreset>();

    public void configure(ThrottleSetting setting) {
        // Keeps the given object, not a copy, so passing a preset makes the global setting that
        // same instance.
        globalThrottleSetting = setting;
    }

    public ThrottleSetting getGlobalThrottleSetting() {
        return globalThrottleSetting;
    }

    public boolean isSelectedHosts() {
        return selectedHosts;
    }

    public void setSelectedHosts(boolean selectedHosts) {
        this.selectedHosts = selectedHosts;
    }

    public Hosts getHosts() {
        return hosts;
    }

    public List<ThrottlePreset> getCustomPresets() {
        return customPresets;
    }

    public void setCustomPresets(List<ThrottlePreset> customPresets) {
        // Copies the list, so later changes to the caller's list don't reach this configuration;
        // the presets in it are shared.
        this.customPresets = new ArrayList<ThrottlePreset>(customPresets);
    }

    /**
     * The values of one throttle: download and upload bandwidth (kbps), utilisation (%) and
     * round-trip latency (ms), in that order.
     */
    public static class ThrottleSetting implements Serializable {
        private double[] values = {55.6, 48, 95, 200};

        public double[] getValues() {
            return values;
        }

        public void setValues(double... values) {
            // Keeps the array as passed; varargs allow either four numbers or an existing array.
            this.values = values;
        }

        public boolean contentEquals(ThrottleSetting setting) {
            // Compares the numbers element by element and ignores names, so a preset matches any
            // setting with the same values.
            return Arrays.equals(values, setting.values);
        }
    }

    public static class ThrottlePreset extends ThrottleSetting {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String toString() {
            // The preset combo box displays this text.
            return name;
        }
    }

    /** A built-in preset, which can't be removed. */
    public static class PermanentThrottlePreset extends ThrottlePreset {
        /**
         * Package-private, so only this package can create built-in presets.
         */
        PermanentThrottlePreset(String name, double... values) {
            setName(name);
            setValues(values);
        }
    }

    public static class ThrottleHost extends HostRow {
        public ThrottleHost(Location location, boolean enabled) {
            super(location, enabled);
        }

        public ThrottleHost clone() {
            // The copy shares the same Location object and takes the current enabled flag.
            return new ThrottleHost(getLocation(), isEnabled());
        }
    }

    public static class Hosts implements Serializable {
        private List<ThrottleHost> list = new ArrayList<ThrottleHost>();

        public List<ThrottleHost> getList() {
            return list;
        }

        public void setList(List<ThrottleHost> list) {
            this.list = list;
        }
    }
}
