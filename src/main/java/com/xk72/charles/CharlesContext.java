/*
 * Holds process-wide state behind a lazily created singleton: a resource bundle, a proxy manager
 * and the Configuration. The Configuration is read on first use from a serialized file in the
 * user's home directory and written back by saveConfig. Panels edit that one shared object in
 * place, so edits reach the file only when saveConfig runs. Errors and notices appear as modal
 * Swing dialogs with no owner window.
 */
package com.xk72.charles;

import com.xk72.charles.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class CharlesContext {
    private static CharlesContext instance;

    private final ResourceBundle bundle = ResourceBundle.getBundle("com.xk72.charles.strings");
    /**
     * Resolved from user.home when the context is built, so the property must be set before the
     * first getInstance call.
     */
    private final File file = new File(System.getProperty("user.home"), ".proxy-settings");
    private final ProxyManager proxyManager = new ProxyManager();
    private Configuration configuration;

    public static synchronized CharlesContext getInstance() {
        if (instance == null) {
            instance = new CharlesContext();
        }
        return instance;
    }

    public static int getJavaVersion() {
        // The feature release number, e.g. 17 for a 17.0.2 runtime.
        return Runtime.version().feature();
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

    public ProxyManager getProxyManager() {
        return proxyManager;
    }

    public Configuration getConfiguration() {
        if (configuration == null) {
            // A missing file leaves the defaults of a fresh Configuration; an existing file
            // replaces them wholesale.
            configuration = new Configuration();
            if (file.isFile()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    configuration = (Configuration) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    // An unreadable or incompatible file fails with an exception instead of
                    // falling back to defaults.
                    throw new IllegalStateException(file.toString(), e);
                }
            }
        }
        return configuration;
    }

    public void saveConfig() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Goes through getConfiguration, so a save before any read still writes the loaded or
            // default settings.
            out.writeObject(getConfiguration());
        } catch (IOException e) {
            // Write failures are shown to the user rather than thrown.
            error("Settings Error", e.toString());
        }
    }

    public void error(String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public void info(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    public void info(String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
