/*
 * Template for settings panels that edit one configuration object of type T and can export or
 * import it. Subclasses supply the live object, a fresh one, and the two copies between panel
 * fields and an object; this class routes loading, saving, importing and exporting through those
 * steps.
 */
package com.xk72.charles.gui.settings;

public abstract class AbstractImportExportSettingsPanel<T> extends SettingsPanel implements ImportExportPanel<T> {
    public AbstractImportExportSettingsPanel(String title) {
        super(title);
    }

    protected abstract T getConfiguration();

    protected abstract T newConfiguration();

    protected abstract void getPanelConfiguration(T config);

    protected abstract void setPanelConfiguration(T config);

    protected abstract void configurationUpdated();

    /** The subclass's fields don't exist in this constructor yet: shown once in a window. */
    public void addNotify() {
        super.addNotify();
        setPanelConfiguration(getConfiguration());
    }

    public T getExportConfiguration() {
        // Export fills a fresh object, so the live configuration stays as it was.
        T config = newConfiguration();
        getPanelConfiguration(config);
        return config;
    }

    public void setImportedConfiguration(T config) {
        setPanelConfiguration(config);
    }

    public boolean save() {
        // Copies the fields into the live object, then lets the subclass react; writing the file
        // is left to the caller.
        getPanelConfiguration(getConfiguration());
        configurationUpdated();
        return true;
    }
}
