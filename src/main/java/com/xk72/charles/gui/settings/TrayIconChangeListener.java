/*
 * Keeps the minimise-to-tray checkbox enabled only while the show-tray-icon checkbox is selected,
 * reading both from the panel on each change.
 */
package com.xk72.charles.gui.settings;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TrayIconChangeListener implements ChangeListener {
    private final UISettingsPanel panel;

    TrayIconChangeListener(final UISettingsPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        panel.bMinimiseToTray.setEnabled(panel.bShowTrayIcon.isSelected());
    }
}
