/*
 * Swing action that turns the throttle values now entered in the configuration panel into a new
 * named custom preset. It first fills a fresh preset from the form, and stops with an error
 * message or a beep if the values are rejected. It then asks for a name until the user cancels or
 * gives a non-blank name that no built-in or custom preset already uses. The trimmed name is
 * stored, the preset joins the settings panel's custom list and is shown, and the list is saved
 * straight away.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration.ThrottlePreset;
import com.xk72.util.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class AddPresetAction extends AbstractAction {
    final ThrottleSettingsPanel outerPanel;
    final ThrottleConfigurationPanel configurationPanel;

    AddPresetAction(final ThrottleConfigurationPanel configurationPanel,
                           final ThrottleSettingsPanel settingsPanel) {
        this.configurationPanel = configurationPanel;
        outerPanel = settingsPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        final ThrottlePreset customPreset;
        try {
            customPreset = new ThrottlePreset();
            configurationPanel.fillPreset(customPreset);
        } catch (SettingsException se) {
            String field = se.getField();

            // A null field gives just the message; otherwise the text reads as "field: message".
            configurationPanel.panel.ctx.error(configurationPanel.panel.getTitle() + " Error",
                (field != null ? field + ": " : "") + se.getMessage());
            return;
        } catch (NumberFormatException nfe) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        String name;
        while (true) {
            name = JOptionPane.showInputDialog(configurationPanel.dialogParent, "Preset Name", "New Throttle Preset",
                JOptionPane.QUESTION_MESSAGE);
            if (name == null) {
                // cancelled
                return;
            }
            if (Strings.isBlank(name)) {
                configurationPanel.panel.ctx.info("You must provide a non-empty preset name.");
                continue;
            }
            // The name is checked after trimming, so " Fast " clashes with an existing "Fast", and
            // the same trimmed form is what gets stored.
            if (!configurationPanel.panel.hasPresetNamed(name.trim())) {
                break; // ok
            }
            configurationPanel.panel.ctx.info("You must provide a unique preset name, '" + name.trim() + "' has already been used.");
        }

        customPreset.setName(name.trim());

        configurationPanel.panel.customPresets.add(customPreset);
        configurationPanel.panel.applyPreset(customPreset);
        configurationPanel.refresh();
        // Saving comes last so the list written out already holds the new preset.
        configurationPanel.panel.saveCustomPresets();
    }
}
