/*
 * Settings panel for appearance: display font and size, tray icon, minimising to tray, global
 * hotkeys, always-on-top, highlighting Structure view changes and memory usage display. The
 * constructor loads every control from the live user interface configuration but adds only the
 * check boxes the platform supports. save writes all of them back, storing null for font or size
 * when "Default" is chosen. Only when the font or size really changes is the user told to restart.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.UserInterfaceConfiguration;
import com.xk72.charles.gui.lib.FormUtils;
import com.xk72.charles.macos.MacOsSupport;
import com.xk72.charles.win32.Win32Support;

import java.awt.GraphicsEnvironment;
import java.awt.SystemTray;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UISettingsPanel extends SettingsPanel {
    private final JComboBox<Comparable<?>> cFont;
    private final JComboBox<Comparable<?>> cFontSize;

    final JCheckBox bShowTrayIcon = new JCheckBox(MacOsSupport.isMacOs() ? "Show Charles icon in the menu bar" : "Show system tray icon");
    final JCheckBox bMinimiseToTray = new JCheckBox("Minimise to system tray");
    private final JCheckBox bShowMemoryUsage = new JCheckBox("Show memory usage");
    private final JCheckBox bEnableHotkeys = new JCheckBox("Enable global hotkeys");
    private final JCheckBox bAlwaysOnTop = new JCheckBox("Charles window always on top");
    private final JCheckBox bHighlightTreeChanges = new JCheckBox("Highlight changes in the Structure view");

    public UISettingsPanel() {
        super(CharlesContext.getInstance().getBundle().getString("settings.ui.name"));

        setHelp(ctx.getBundle().getString("settings.ui.help"));

        UserInterfaceConfiguration config = ctx.getConfiguration().getUserInterfaceConfiguration();

        String[] fontNames = filterSystemFonts(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());

        cFont = new JComboBox(fontNames);
        // "Default" sits at index 0, which save reads as no font; a stored font missing from the
        // list leaves "Default" selected, since a non-editable combo box ignores unknown items.
        cFont.insertItemAt("Default", 0);
        cFont.setSelectedIndex(0);
        if (config.getDisplayFont() != null) {
            cFont.setSelectedItem(config.getDisplayFont());
        }

        cFontSize = new JComboBox();
        cFontSize.addItem("Default");
        // Sizes are added as Integer items so save can tell a real size from the "Default" string
        // by type alone.
        for (int i = 9; i <= 24; i++) {
            cFontSize.addItem(i);
        }
        if (config.getDisplayFontSize() != null) {
            // A stored size that isn't among the items leaves "Default" selected.
            cFontSize.setSelectedItem(config.getDisplayFontSize());
        }

        bShowTrayIcon.setSelected(config.isShowTrayIcon());
        bMinimiseToTray.setSelected(config.isMinimiseToTray());
        // Minimise to tray starts enabled only while the tray icon box is ticked.
        bMinimiseToTray.setEnabled(bShowTrayIcon.isSelected());
        bShowTrayIcon.addChangeListener(new TrayIconChangeListener(this));
        bShowMemoryUsage.setSelected(config.isShowMemoryUsage());
        bEnableHotkeys.setSelected(config.isEnableHotkeys());
        bAlwaysOnTop.setSelected(config.isAlwaysOnTop());
        bHighlightTreeChanges.setSelected(config.isHighlightTreeChanges());

        JPanel panel = new JPanel(FormUtils.createLayout());

        panel.add(new JLabel("Display font:"));
        panel.add(cFont);

        panel.add(new JLabel("Display font size:"));
        panel.add(cFontSize);

        FormUtils.configure(panel);

        // Boxes left off the panel still keep their loaded values, and save writes those back
        // unchanged.
        if (SystemTray.isSupported()) {
            panel.add(bShowTrayIcon, "skip");
        }

        if (Win32Support.isWindows()) {
            panel.add(bMinimiseToTray, "skip");
            panel.add(bEnableHotkeys, "skip");
        }

        if (CharlesContext.getJavaVersion() >= 15) {
            panel.add(bAlwaysOnTop, "skip");
        }

        panel.add(bHighlightTreeChanges, "skip");

        panel.add(bShowMemoryUsage, "skip");

        add(panel);
    }

    // no need to display system fonts starting with ".System"
    private static String[] filterSystemFonts(String[] fontNames) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList can't remove
        // elements.
        List<String> fontList = new ArrayList<>(Arrays.asList(fontNames));
        for (Iterator<String> iterator = fontList.iterator(); iterator.hasNext(); ) {
            String font = iterator.next();
            if (font.startsWith(".System")) {
                iterator.remove();
            }
        }
        return fontList.stream().toArray(String[]::new);
    }

    public static void main(String[] args) {
        new UISettingsPanel().test();
    }

    public boolean save() {
        UserInterfaceConfiguration config = ctx.getConfiguration().getUserInterfaceConfiguration();

        // With "Default" chosen, no font is stored.
        String font = (cFont.getSelectedIndex() > 0 ? cFont.getSelectedItem().toString() : null);
        // Any item that isn't an Integer, here the "Default" string, maps to null.
        Integer fontSize = (cFontSize.getSelectedItem() instanceof Integer ? (Integer) cFontSize.getSelectedItem() : null);

        // Compared before the setters run; for example, a stored null with "Default" selected
        // gives null on both sides, so no restart notice appears.
        boolean changed = (!sameValue(config.getDisplayFont(), font) || (!sameValue(config.getDisplayFontSize(), fontSize)));

        config.setDisplayFont(font);
        config.setDisplayFontSize(fontSize);

        if (changed) {
            ctx.info("Display Font Changes", "Please restart Charles to complete the application of display font changes.");
        }

        config.setShowTrayIcon(bShowTrayIcon.isSelected());
        config.setMinimiseToTray(bMinimiseToTray.isSelected());
        config.setShowMemoryUsage(bShowMemoryUsage.isSelected());
        config.setEnableHotkeys(bEnableHotkeys.isSelected());
        config.setAlwaysOnTop(bAlwaysOnTop.isSelected());
        config.setHighlightTreeChanges(bHighlightTreeChanges.isSelected());

        return true;
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null value.
     */
    private static boolean sameValue(Object o1, Object o2) {
        return (o1 == o2 ||
            (o1 != null && o2 != null && o1.equals(o2)));
    }
}
