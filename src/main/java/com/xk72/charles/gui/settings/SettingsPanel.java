/*
 * Base for settings pages: a titled one-column panel that shares the application context and
 * splits saving in two, preSave to validate and save to copy values out. test() shows a panel in
 * its own frame with OK and Cancel, and OK writes the configuration file only when both steps
 * return true.
 */
package com.xk72.charles.gui.settings;

import com.xk72.charles.CharlesContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class SettingsPanel extends JPanel {
    protected final CharlesContext ctx = CharlesContext.getInstance();
    private final String title;

    public SettingsPanel(String title) {
        super(new MigLayout("wrap 1", "[grow,fill]"));
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHelp(String help) {
        // Index 0 puts the help label above every component already added.
        add(new JLabel(help), 0);
    }

    public boolean preSave() throws SettingsException {
        return true;
    }

    public abstract boolean save();

    public void test() {
        final JFrame frame = new JFrame(title);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            try {
                // Short-circuits, so save runs only after preSave passes, and the file is written
                // only after both succeed; on any failure the frame stays open.
                if (preSave() && save()) {
                    ctx.saveConfig();
                    frame.dispose();
                }
            } catch (SettingsException se) {
                String field = se.getField();
                // E.g. field "Utilisation (%)" with message "must be from 0 to 100" shows
                // "Utilisation (%): must be from 0 to 100".
                ctx.error(title + " Error", (field != null ? field + ": " : "") + se.getMessage());
            } catch (NumberFormatException nfe) {
                // A field that is not a number only beeps and leaves the frame open.
                Toolkit.getDefaultToolkit().beep();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> frame.dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(ok);
        frame.add(this);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
