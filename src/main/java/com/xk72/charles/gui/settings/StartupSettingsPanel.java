/*
 * Settings panel with three check boxes for launch behaviour: opening a new session, starting
 * throttling and checking for updates. The boxes are loaded from the live startup configuration
 * when the panel is built. The single copyToConfiguration step writes them either into a fresh
 * configuration for export or into the live one on save.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.StartupConfiguration;

import javax.swing.JCheckBox;

public class StartupSettingsPanel extends SettingsPanel
        implements ImportExportPanel<StartupConfiguration> {
    private final JCheckBox bNewSession = new JCheckBox("Open a new session");
    private final JCheckBox bThrottling = new JCheckBox("Start throttling");
    private final JCheckBox bCheckUpdates = new JCheckBox("Check for updates");

    public StartupSettingsPanel() {
        super("Launch");

        StartupConfiguration config = ctx.getConfiguration().getStartupConfiguration();

        setImportedConfiguration(config);

        add(bNewSession);
        add(bThrottling);
        add(bCheckUpdates);
    }

    /**
     * Entry point that builds the panel alone and runs its inherited test method.
     */
    public static void main(String[] args) {
        new StartupSettingsPanel().test();
    }

    public StartupConfiguration getExportConfiguration() {
        StartupConfiguration config = new StartupConfiguration();
        copyToConfiguration(config);
        return config;
    }

    public void setImportedConfiguration(StartupConfiguration config) {
        bNewSession.setSelected(config.isNewSession());
        bThrottling.setSelected(config.isThrottling());
        bCheckUpdates.setSelected(config.isCheckUpdates());
    }

    /**
     * Always reports success, since check boxes can't hold invalid values.
     */
    public boolean save() {
        copyToConfiguration(ctx.getConfiguration().getStartupConfiguration());
        return true;
    }

    private void copyToConfiguration(StartupConfiguration config) {
        config.setNewSession(bNewSession.isSelected());
        config.setThrottling(bThrottling.isSelected());
        config.setCheckUpdates(bCheckUpdates.isSelected());
    }
}
