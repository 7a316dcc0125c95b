/*
 * Settings panel for network throttling that joins a host selector table with a throttle
 * configuration panel and holds the user's custom presets. Loading copies the configuration's
 * custom presets and cloned host rows into the panel. Exporting reads back the global setting, the
 * selected-hosts flag, the host rows and the preset list. The preset actions in this package edit
 * customPresets directly, then call applyPreset or applyToGlobal and saveCustomPresets, which
 * writes a copy of the list into the live configuration and saves it at once, apart from the
 * panel's normal save.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration.PermanentThrottlePreset;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottleHost;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottlePreset;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottleSetting;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.charles.tools.gui.HostSelector;
import com.xk72.net.HostRow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ThrottleSettingsPanel extends AbstractImportExportSettingsPanel<ThrottlingConfiguration> {
    private final HostSelector hostSelector;

    /**
     * User-added presets in the order added; built-in presets are searched separately from
     * ThrottlingConfiguration.PRESETS.
     */
    final List<ThrottlePreset> customPresets = new ArrayList<ThrottlePreset>();

    final ThrottleConfigurationPanel globalConfig;
    private final LocationsTableHelper helper;

    public ThrottleSettingsPanel() {
        super(CharlesContext.getInstance().getBundle().getString("tools.Throttling.name"));
        setHelp(CharlesContext.getInstance().getBundle().getString("tools.Throttling.help"));

        hostSelector = new HostSelector(getTitle(), 2, "hosts");
        add(hostSelector.getComponent());

        // Starts with no rows; setPanelConfiguration fills the table from the configuration.
        helper = new LocationsTableHelper(new ArrayList(), false, true);
        helper.setWidth(100);
        hostSelector.setTableHelper(helper);

        helper.setOwner(this);

        FormUtils.configure(this);

        globalConfig = new ThrottleConfigurationPanel(this);

        JPanel panel = globalConfig.getPanel();

        hostSelector.addOptions(panel, false);

        add(panel);
    }

    public static void main(String[] args) {
        new ThrottleSettingsPanel().test();
    }

    protected ThrottlingConfiguration getConfiguration() {
        return ctx.getConfiguration().getThrottlingConfiguration();
    }

    protected ThrottlingConfiguration newConfiguration() {
        return new ThrottlingConfiguration();
    }

    protected void getPanelConfiguration(ThrottlingConfiguration config) {
        // preSave calls getSetting first, so by this point the values should already be valid and
        // a SettingsException is treated as an unexpected state.
        try {
            config.configure(globalConfig.getSetting());
        } catch (SettingsException se) {
            throw new IllegalStateException("Unexpected SettingsException", se);
        }
        config.setSelectedHosts(hostSelector.getSelectedHosts());

        List<ThrottleHost> configRows = new ArrayList<ThrottleHost>();

        for (HostRow row : helper.getTableModel().getRows()) {
            configRows.add(new ThrottleHost(row.getLocation(), row.isEnabled()));
        }

        config.getHosts().setList(configRows);
        // The panel's own list is handed over here, whereas saveCustomPresets passes a copy.
        config.setCustomPresets(customPresets);
    }

    void saveCustomPresets() {
        ThrottlingConfiguration config = getConfiguration();
        config.setCustomPresets(new ArrayList<ThrottlePreset>(customPresets));
        CharlesContext.getInstance().saveConfig();
    }

    protected void setPanelConfiguration(ThrottlingConfiguration config) {
        customPresets.clear();
        customPresets.addAll(config.getCustomPresets());

        reloadPresets();

        // This never switches the selector off: it is enabled if the proxy is on or if it was
        // already enabled.
        hostSelector.setEnabled(ctx.getProxyManager().isProxyEnabled() || hostSelector.isEnabled());
        hostSelector.setSelectedHosts(config.isSelectedHosts());

        globalConfig.showSetting(config.getGlobalThrottleSetting());

        List<ThrottleHost> hosts = new ArrayList<ThrottleHost>();

        for (ThrottleHost host : config.getHosts().getList()) {
            // Rows are cloned so table edits act on copies until the configuration is written
            // back.
            hosts.add(host.clone());
        }

        helper.getTableModel().setRows(hosts);
    }

    /**
     * Clears the preset display and shows each custom preset again through applyPreset, in list
     * order.
     */
    private void reloadPresets() {
        globalConfig.clear();

        for (ThrottlePreset preset : customPresets) {
            applyPreset(preset);
        }
    }

    void applyPreset(ThrottlePreset preset) {
        globalConfig.showPreset(preset);
    }

    void applyToGlobal(Object o) {
        globalConfig.showSelection(o);
    }

    /**
     * Applies the change at once by refreshing the proxy manager and passing on whether host
     * selection is enabled.
     */
    protected void configurationUpdated() {
        // immediately update configuration
        ctx.getProxyManager().refresh();
        ctx.getProxyManager().setSelectionEnabled(hostSelector.isEnabled());
    }

    /**
     * Built-in presets are checked before custom ones, so a custom preset with the same values as
     * a built-in one is never returned; a null setting or no match gives null.
     */
    ThrottlePreset findPreset(ThrottleSetting find) {
        if (find == null) {
            return null;
        }

        for (PermanentThrottlePreset permanent : ThrottlingConfiguration.PRESETS) {
            if (permanent.contentEquals(find)) {
                return permanent;
            }
        }

        for (int i = 0; i < customPresets.size(); i++) {
            ThrottlePreset preset = customPresets.get(i);
            if (preset.contentEquals(find)) {
                return preset;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive match over built-in and then custom names, so "fast" and "Fast" count
     * as different.
     */
    boolean hasPresetNamed(String name) {
        for (PermanentThrottlePreset permanent : ThrottlingConfiguration.PRESETS) {
            if (name.equals(permanent.getName())) {
                return true;
            }
        }

        for (int i = 0; i < customPresets.size(); i++) {
            ThrottlePreset preset = customPresets.get(i);
            if (name.equals(preset.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole numbers lose the fraction: 56.0 gives "56", 1.5 gives "1.5". A value past int range,
     * such as 1e10, casts to Integer.MAX_VALUE, fails the equality test and falls back to the
     * double form "1.0E10".
     */
    static String formatNumber(double d) {
        int asInt = (int) d;
        if (d == asInt) {
            return "" + asInt;
        } else {
            return "" + d;
        }
    }


    public boolean preSave() throws SettingsException {
        // The result is discarded; the call is made so invalid field values throw
        // SettingsException out of preSave before the superclass check runs.
        globalConfig.getSetting();

        return super.preSave();
    }

}
