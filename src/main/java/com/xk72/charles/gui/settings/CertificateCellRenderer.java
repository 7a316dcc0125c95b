/*
 * Table cell renderer that wraps another renderer to flag missing certificates: a null value is
 * drawn as the text "No Certificate" in red, and any other value passes through to the delegate.
 */
package com.xk72.charles.gui.settings;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class CertificateCellRenderer implements TableCellRenderer {
    private TableCellRenderer delegate;
    private ClientSSLCertificatesSettingsPanel panel;

    CertificateCellRenderer(final ClientSSLCertificatesSettingsPanel panel, final TableCellRenderer delegate) {
        this.panel = panel;
        this.delegate = delegate;
    }

    public final Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        if (value == null) {
            Component component = delegate.getTableCellRendererComponent(table, "No Certificate", isSelected, hasFocus, row, col);
            component.setForeground(Color.RED);
            return component;
        } else {
            Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // The foreground must be reset here because the delegate may hand back one shared
            // component for every cell, so red from an empty row would otherwise stay on later
            // cells.
            component.setForeground(null);
            return component;
        }
    }
}
