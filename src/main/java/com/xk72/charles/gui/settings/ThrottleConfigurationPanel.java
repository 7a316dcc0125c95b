/*
 * Builds and drives a preset selector and four number fields for one throttle setting, on behalf
 * of a ThrottleSettingsPanel that owns the custom presets and the preset lookup. Choosing a preset
 * copies its values into the fields. showSetting goes the other way, filling the fields and
 * selecting the preset found for those values. fillPreset and getSetting parse and validate the
 * fields into a setting. getPanel creates the fields, so it must run before any method that reads
 * or fills them.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottlePreset;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottleSetting;
import com.xk72.charles.gui.lib.FormUtils;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ThrottleConfigurationPanel {
    /**
     * Labels in the same order as a ThrottleSetting's values.
     */
    private static final String[] FIELDS = {"Download (kbps)", "Upload (kbps)", "Utilisation (%)", "Round-trip latency (ms)"};
    /**
     * Index of the utilisation value, the only one with an upper bound.
     */
    private static final int UTILISATION = 2;

    final ThrottleSettingsPanel panel;
    final Component dialogParent;
    final JComboBox<ThrottlePreset> presetCombo = new JComboBox<ThrottlePreset>();
    private final JTextField[] fields = new JTextField[FIELDS.length];

    ThrottleConfigurationPanel(final ThrottleSettingsPanel panel) {
        this.panel = panel;
        dialogParent = panel;
        // Selecting an item that is not a setting, such as null, leaves the fields as they are.
        presetCombo.addActionListener(e -> showSelection(presetCombo.getSelectedItem()));
    }

    JPanel getPanel() {
        JPanel form = new JPanel(FormUtils.createLayout());
        form.add(new JLabel("Preset:"));
        form.add(presetCombo, "split 3");
        form.add(button("Add", new AddPresetAction(this, panel)), "growx 0");
        form.add(button("Remove", new RemovePresetAction(this, panel)), "growx 0");
        for (int i = 0; i < FIELDS.length; i++) {
            form.add(new JLabel(FIELDS[i] + ":"));
            // Each field is created here and kept by index.
            form.add(fields[i] = new JTextField(8));
        }
        return form;
    }

    private static JButton button(String text, Action action) {
        JButton button = new JButton(action);
        button.setText(text);
        return button;
    }

    void fillPreset(ThrottleSetting setting) throws SettingsException {
        double[] values = new double[FIELDS.length];
        for (int i = 0; i < values.length; i++) {
            // Blank or non-numeric text throws NumberFormatException, not SettingsException, and
            // it propagates to the caller.
            values[i] = Double.parseDouble(fields[i].getText().trim());
            // The negated test also rejects NaN, since every comparison with NaN is false; e.g. a
            // utilisation of 150 fails the upper bound, and a download of -1 fails the lower.
            if (!(values[i] >= 0 && (i != UTILISATION || values[i] <= 100))) {
                throw new SettingsException(FIELDS[i], i == UTILISATION ? "must be from 0 to 100" : "must not be negative");
            }
        }
        // Values are stored only after all four pass, so a failure leaves the setting unchanged.
        setting.setValues(values);
    }

    ThrottleSetting getSetting() throws SettingsException {
        ThrottleSetting setting = new ThrottleSetting();
        fillPreset(setting);
        return setting;
    }

    void showSetting(ThrottleSetting setting) {
        for (int i = 0; i < fields.length; i++) {
            // Each value is formatted by the owning panel; the tests expect 1536 to show as
            // "1536".
            fields[i].setText(ThrottleSettingsPanel.formatNumber(setting.getValues()[i]));
        }
        presetCombo.setSelectedItem(panel.findPreset(setting));
    }

    void showSelection(Object o) {
        if (o instanceof ThrottleSetting) {
            showSetting((ThrottleSetting) o);
        }
    }

    void showPreset(ThrottlePreset preset) {
        presetCombo.addItem(preset);
    }

    /**
     * A new model, so that no selection event overwrites the fields.
     */
    void clear() {
        presetCombo.setModel(new DefaultComboBoxModel<ThrottlePreset>(ThrottlingConfiguration.PRESETS));
    }

    void refresh() {
        clear();
        // The built-in presets come first from clear(), then the owner's custom presets in list
        // order.
        for (ThrottlePreset preset : panel.customPresets) {
            showPreset(preset);
        }
        try {
            // Reselects the preset found for the fields' current values; a SettingsException from
            // validation clears the selection instead.
            presetCombo.setSelectedItem(panel.findPreset(getSetting()));
        } catch (SettingsException e) {
            presetCombo.setSelectedItem(null);
        }
    }
}
