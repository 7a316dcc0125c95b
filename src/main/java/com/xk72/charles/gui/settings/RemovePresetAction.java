/*
 * Swing action that deletes the preset selected in the throttle configuration combo box, but only
 * when it is a custom preset; other items and permanent presets are ignored. After removal it
 * passes the selected object to the panel's global view, refreshes the configuration panel and
 * saves the custom preset list.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration.PermanentThrottlePreset;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottlePreset;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemovePresetAction extends AbstractAction {
    final ThrottleSettingsPanel outerPanel;
    final ThrottleConfigurationPanel configurationPanel;

    RemovePresetAction(final ThrottleConfigurationPanel configurationPanel,
                              final ThrottleSettingsPanel settingsPanel) {
        this.configurationPanel = configurationPanel;
        outerPanel = settingsPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Object selected = configurationPanel.presetCombo.getSelectedItem();
        // Permanent presets are also ThrottlePreset instances, so both checks are needed to leave
        // them in place.
        if (!(selected instanceof ThrottlePreset) || selected instanceof PermanentThrottlePreset) {
            return;
        }

        configurationPanel.panel.customPresets.remove(selected);
        configurationPanel.panel.applyToGlobal(selected);
        configurationPanel.refresh();
        configurationPanel.panel.saveCustomPresets();
    }
}
