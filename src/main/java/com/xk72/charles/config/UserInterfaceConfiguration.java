package com.xk72.charles.config;

import java.io.Serializable;

/**
 * Display options. The tray icon and tree highlighting default to on; the rest default to off.
 */
public class UserInterfaceConfiguration implements Serializable {
    /**
     * Null until a font is set.
     */
    private String displayFont;
    /**
     * Boxed, so "not set" (null) differs from every size.
     */
    private Integer displayFontSize;
    private boolean showTrayIcon = true;
    /**
     * Only offered while the tray icon is shown; TrayIconChangeListener disables the control
     * otherwise.
     */
    private boolean minimiseToTray;
    private boolean showMemoryUsage;
    private boolean enableHotkeys;
    private boolean alwaysOnTop;
    private boolean highlightTreeChanges = true;

    public String getDisplayFont() {
        return displayFont;
    }

    public void setDisplayFont(String displayFont) {
        this.displayFont = displayFont;
    }

    public Integer getDisplayFontSize() {
        return displayFontSize;
    }

    public void setDisplayFontSize(Integer displayFontSize) {
        this.displayFontSize = displayFontSize;
    }

    public boolean isShowTrayIcon() {
        return showTrayIcon;
    }

    public void setShowTrayIcon(boolean showTrayIcon) {
        this.showTrayIcon = showTrayIcon;
    }

    public boolean isMinimiseToTray() {
        return minimiseToTray;
    }

    public void setMinimiseToTray(boolean minimiseToTray) {
        this.minimiseToTray = minimiseToTray;
    }

    public boolean isShowMemoryUsage() {
        return showMemoryUsage;
    }

    public void setShowMemoryUsage(boolean showMemoryUsage) {
        this.showMemoryUsage = showMemoryUsage;
    }

    public boolean isEnableHotkeys() {
        return enableHotkeys;
    }

    public void setEnableHotkeys(boolean enableHotkeys) {
        this.enableHotkeys = enableHotkeys;
    }

    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    public boolean isHighlightTreeChanges() {
        return highlightTreeChanges;
    }

    public void setHighlightTreeChanges(boolean highlightTreeChanges) {
        this.highlightTreeChanges = highlightTreeChanges;
    }
}
