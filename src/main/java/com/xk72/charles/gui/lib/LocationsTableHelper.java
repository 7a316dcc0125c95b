/*
 * Builds a two-column table of host rows, an enabled checkbox and a location, with Add and Remove
 * buttons beneath it for embedding in settings panels. The rows given to the constructor are
 * copied into the model, and the buttons change that copy, so callers read the result through
 * getTableModel().getRows(). Add prompts through askLocation, which other panels also call
 * directly. The prompt's parent comes from setOwner and stays null until it is called.
 */
package com.xk72.charles.gui.lib;

import com.xk72.net.HostRow;
import com.xk72.net.Location;
import com.xk72.util.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

public class LocationsTableHelper {
    private final LocationsTableModel model = new LocationsTableModel();
    private final JTable table = new JTable(model);
    private final JPanel component = new JPanel(new MigLayout("wrap 1, insets 0", "[grow,fill]"));
    /**
     * Decides whether the checkbox column can be edited in place.
     */
    private final boolean editableEnabled;
    /**
     * Used only as the parent of the Add prompt.
     */
    private Component owner;

    public LocationsTableHelper(List<HostRow> rows, boolean multipleSelection, boolean editableEnabled) {
        this.editableEnabled = editableEnabled;
        // Copies the list, so the caller's list is left untouched.
        model.setRows(rows);
        table.setSelectionMode(multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION);
        component.add(new JScrollPane(table));

        JButton add = new JButton("Add");
        add.addActionListener(e -> {
            Location location = askLocation(owner);
            if (location != null) {
                // New hosts always start enabled.
                model.rows.add(new HostRow(location, true));
                model.fireTableDataChanged();
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            int[] selected = table.getSelectedRows();
            // Removes from the highest selected index down, so earlier removals don't shift
            // indices still to be removed; e.g. a selection of rows 1 and 3 removes row 3, then
            // row 1.
            for (int i = selected.length - 1; i >= 0; i--) {
                model.rows.remove(selected[i]);
            }
            // One refresh after all removals; with nothing selected the rows are unchanged.
            model.fireTableDataChanged();
        });
        component.add(add, "split 2, growx 0");
        component.add(remove, "growx 0");
    }

    /** Null when cancelled or blank. */
    public static Location askLocation(Component owner) {
        String s = JOptionPane.showInputDialog(owner, "Host (host[:port])", "Add Host", JOptionPane.QUESTION_MESSAGE);
        // Cancel gives null and closes quietly, while a blank answer such as " " shows a message
        // first; both return null.
        if (Strings.isBlank(s)) {
            if (s != null) {
                JOptionPane.showMessageDialog(owner, "You must provide a host.");
            }
            return null;
        }
        // Trimmed before parsing, so " a.com:8080 " gives host a.com and port 8080; a non-numeric
        // port after the last colon makes Location throw NumberFormatException.
        return new Location(s.trim());
    }

    public JComponent getComponent() {
        return component;
    }

    public void setWidth(int width) {
        // The height stays fixed at five rows; only the width varies.
        table.setPreferredScrollableViewportSize(new Dimension(width, 5 * table.getRowHeight()));
    }

    public void setOwner(Component owner) {
        this.owner = owner;
    }

    public LocationsTableModel getTableModel() {
        return model;
    }

    public class LocationsTableModel extends AbstractTableModel {
        private List<HostRow> rows;

        public List<HostRow> getRows() {
            return rows;
        }

        /**
         * Accepts lists of any HostRow subtype, such as ThrottleHost, and copies them into a plain
         * HostRow list.
         */
        public void setRows(List<? extends HostRow> rows) {
            this.rows = new ArrayList<HostRow>(rows);
            fireTableDataChanged();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int col) {
            return col == 0 ? "Enabled" : "Location";
        }

        public Class<?> getColumnClass(int col) {
            return col == 0 ? Boolean.class : Location.class;
        }

        public boolean isCellEditable(int row, int col) {
            // Only the checkbox column can ever be edited, and only when the constructor flag
            // allows it.
            return col == 0 && editableEnabled;
        }

        public Object getValueAt(int row, int col) {
            return col == 0 ? rows.get(row).isEnabled() : rows.get(row).getLocation();
        }

        public void setValueAt(Object value, int row, int col) {
            // The column is not checked because only column 0 is editable, so the value is always
            // a Boolean.
            rows.get(row).setEnabled((Boolean) value);
        }
    }
}
