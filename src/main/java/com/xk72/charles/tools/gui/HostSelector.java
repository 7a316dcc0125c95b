/*
 * Builds a vertical block headed by an Enable checkbox, followed by options that are disabled
 * whenever that checkbox is clear. The selected-hosts checkbox is the first option; a host table
 * and other components can be registered later, and each registration reapplies the current state.
 * The state is applied recursively to every nested child, so containers such as the host table's
 * panel and its buttons follow it too.
 */
package com.xk72.charles.tools.gui;

import com.xk72.charles.gui.lib.LocationsTableHelper;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class HostSelector {
    private final JCheckBox enabled;
    private final JCheckBox selectedHosts;
    private final JPanel component;
    private final List<Component> options = new ArrayList<Component>();

    public HostSelector(String title, int gap, String noun) {
        enabled = new JCheckBox("Enable " + title);
        selectedHosts = new JCheckBox("Only for selected " + noun);
        component = new JPanel(new MigLayout("wrap 1, insets 0, gapy " + gap, "[grow,fill]"));
        component.add(enabled);
        // Also fires when setEnabled changes the checkbox, so changes made in code update the
        // options as well.
        enabled.addItemListener(e -> updateOptions());
        addOptions(selectedHosts, true);
    }

    public JComponent getComponent() {
        return component;
    }

    public void setTableHelper(LocationsTableHelper helper) {
        addOptions(helper.getComponent(), true);
    }

    /**
     * With add false the option is only tracked, for a component the caller places elsewhere.
     */
    public void addOptions(JComponent option, boolean add) {
        if (add) {
            component.add(option);
        }
        // Every registration reapplies the state, so an option added while the box is clear starts
        // disabled.
        options.add(option);
        updateOptions();
    }

    private void updateOptions() {
        for (Component option : options) {
            setTreeEnabled(option, enabled.isSelected());
        }
    }

    private static void setTreeEnabled(Component c, boolean b) {
        c.setEnabled(b);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                setTreeEnabled(child, b);
            }
        }
    }

    public boolean isEnabled() {
        return enabled.isSelected();
    }

    public void setEnabled(boolean b) {
        enabled.setSelected(b);
    }

    public boolean getSelectedHosts() {
        return selectedHosts.isSelected();
    }

    public void setSelectedHosts(boolean b) {
        selectedHosts.setSelected(b);
    }
}
