package com.xk72.charles.gui.lib;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Shared layout and border helpers for settings forms.
 */
public final class FormUtils {
    /** Label / field rows; "skip" puts a component in the field column. */
    public static MigLayout createLayout() {
        // "wrap 2" starts a new row after every second component; the label column keeps its
        // natural width.
        return new MigLayout("wrap 2, insets 0", "[][grow,fill]");
    }

    public static void configure(JComponent component) {
        // A four-pixel margin on every side.
        component.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }
}
