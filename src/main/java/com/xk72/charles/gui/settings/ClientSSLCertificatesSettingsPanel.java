/*
 * Edits the host-to-certificate map as a two-column table. Rows are loaded from the configuration
 * when the panel is built, change only through the Add Host, Choose Certificate... and Remove
 * buttons, and replace the whole map on save. A host added without a certificate holds null in its
 * certificate cell, which the tests expect to render as No Certificate in red.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.gui.lib.LocationsTableHelper;
import com.xk72.net.Location;

import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ClientSSLCertificatesSettingsPanel extends SettingsPanel {
    private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Host", "Certificate"}, 0);
    private final JTable table = new JTable(model);

    public ClientSSLCertificatesSettingsPanel() {
        super("Client SSL Certificates");

        // The map's insertion order becomes the row order.
        for (Map.Entry<String, File> entry : ctx.getConfiguration().getClientCertificates().entrySet()) {
            model.addRow(new Object[] {entry.getKey(), entry.getValue()});
        }
        // no editor: cells change only through the buttons
        table.setDefaultEditor(Object.class, null);
        table.getColumnModel().getColumn(1).setCellRenderer(new CertificateCellRenderer(this, new DefaultTableCellRenderer()));
        add(new JScrollPane(table));

        JButton add = new JButton("Add Host");
        add.addActionListener(e -> {
            Location location = LocationsTableHelper.askLocation(this);
            if (location != null) {
                // Stored as the parsed string, e.g. " b.com:443 " becomes "b.com:443"; the
                // certificate starts as null.
                model.addRow(new Object[] {location.toString(), null});
            }
        });
        JButton choose = new JButton("Choose Certificate...");
        choose.addActionListener(e -> {
            int row = table.getSelectedRow();
            JFileChooser chooser = new JFileChooser();
            // With no selected row the chooser is never shown, because the row test comes first.
            if (row >= 0 && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                model.setValueAt(chooser.getSelectedFile(), row, 1);
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            if (table.getSelectedRow() >= 0) {
                model.removeRow(table.getSelectedRow());
            }
        });
        add(add, "split 3, growx 0");
        add(choose, "growx 0");
        add(remove, "growx 0");
    }

    public static void main(String[] args) {
        // Opens the panel in its own frame; the tests launch it this way.
        new ClientSSLCertificatesSettingsPanel().test();
    }

    public boolean save() {
        Map<String, File> certificates = ctx.getConfiguration().getClientCertificates();
        // Cleared first, so rows removed from the table leave the map too; if two rows hold the
        // same host, the later row's certificate wins.
        certificates.clear();
        for (int row = 0; row < model.getRowCount(); row++) {
            certificates.put((String) model.getValueAt(row, 0), (File) model.getValueAt(row, 1));
        }
        return true;
    }
}
