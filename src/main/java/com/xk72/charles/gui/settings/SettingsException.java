/*
 * Checked validation error carrying the label of the field at fault, so the message can be
 * prefixed with it.
 */
package com.xk72.charles.gui.settings;

public class SettingsException extends Exception {
    private final String field;

    public SettingsException(String field, String message) {
        super(message);
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
