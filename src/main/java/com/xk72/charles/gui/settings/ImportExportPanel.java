/*
 * Lets a settings panel hand out its current values as a T and load a T given from elsewhere.
 */
package com.xk72.charles.gui.settings;

public interface ImportExportPanel<T> {
    T getExportConfiguration();

    void setImportedConfiguration(T config);
}
