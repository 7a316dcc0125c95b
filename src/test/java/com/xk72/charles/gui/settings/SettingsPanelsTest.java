/*
 * Drives each settings panel through its real Swing frame: panels open through their main methods,
 * buttons are clicked and dialogs answered on the event thread, and results are checked both in
 * memory and by reading the settings file back. user.home points at a fresh temporary directory
 * before the context loads, so the file lives there. Helpers find components by type or button
 * text in the window tree, and answer() completes whichever option pane is showing. All tests
 * share one context and one file, so what one test saves stays visible to the others.
 */
package com.xk72.charles.gui.settings;

import static com.xk72.charles.config.ThrottlingConfiguration.PRESETS;
import static org.junit.jupiter.api.Assertions.*;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration.ThrottlePreset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingsPanelsTest {
    /**
     * nanoTime makes the directory name unique for each run.
     */
    static final File HOME = new File(System.getProperty("java.io.tmpdir"), "home" + System.nanoTime());

    static {
        HOME.mkdir();
        // Set in the static initialiser, so it is in place before CharlesContext first resolves
        // the settings file.
        System.setProperty("user.home", HOME.getPath());
    }

    @Test
    void launchSettingsAreStoredOnOkOnly() throws Exception {
        StartupSettingsPanel panel = open(() -> StartupSettingsPanel.main(null));
        click(panel, "Start throttling");
        click(panel, "Cancel");
        panel = open(() -> StartupSettingsPanel.main(null));
        // Reopening shows the stored value again, so one more click turns the option on; the
        // cancelled change was discarded.
        assertTrue(click(panel, "Start throttling").isSelected());
        // The panel's export follows the checkbox, while the shared configuration stays unchanged
        // until OK.
        assertTrue(panel.getExportConfiguration().isThrottling());
        assertFalse(panel.ctx.getConfiguration().getStartupConfiguration().isThrottling());
        click(panel, "OK");
        // OK runs save and then writes the file that stored() reads back.
        assertTrue(stored().getStartupConfiguration().isThrottling());
    }

    @Test
    void uiSettingsShowTheFontNoticeOnlyWhenTheFontChanged() throws Exception {
        UISettingsPanel panel = open(() -> UISettingsPanel.main(null));
        // Toggles the tray icon twice and checks each time that minimise-to-tray follows it.
        for (int i = 0; i < 2; i++) {
            edt(panel.bShowTrayIcon::doClick);
            assertEquals(panel.bShowTrayIcon.isSelected(), panel.bMinimiseToTray.isEnabled());
        }
        // The second combo box is taken to be the font size.
        edt(() -> all(panel, JComboBox.class).get(1).setSelectedItem(12));
        click(panel, "Highlight changes in the Structure view");
        click(panel, "OK");
        // The changed font size brings up a restart notice; answer dismisses it and returns its
        // text.
        assertTrue(answer("").startsWith("Please restart"));
        assertEquals(12, stored().getUserInterfaceConfiguration().getDisplayFontSize());
        assertNull(stored().getUserInterfaceConfiguration().getDisplayFont());
        assertFalse(stored().getUserInterfaceConfiguration().isHighlightTreeChanges());

        // With nothing changed no notice appears, and OK closes the frame at once, so the panel is
        // no longer displayable.
        UISettingsPanel unchanged = open(() -> UISettingsPanel.main(null));
        click(unchanged, "OK");
        assertFalse(unchanged.isDisplayable());
    }

    @Test
    void throttlingValidatesThenStoresHostsAndValues() throws Exception {
        ThrottleSettingsPanel panel = open(() -> ThrottleSettingsPanel.main(null));
        JTable hosts = all(panel, JTable.class).get(0);
        // The third answer is blank, so its prompt is followed by the "You must provide a host."
        // message checked below.
        for (String host : new String[] {"a.com:8080", "b.org", " "}) {
            click(panel, "Add");
            answer(host);
        }
        assertEquals("You must provide a host.", answer(""));
        // Unchecks the first row through the table, which reaches the model's setValueAt.
        edt(() -> hosts.setValueAt(false, 0, 0));
        edt(() -> hosts.setRowSelectionInterval(1, 1));
        // Removes the selected b.org row, leaving a.com:8080 as the only host.
        click(panel, "Remove");
        List<JTextField> fields = all(panel, JTextField.class);
        for (int i = 0; i < 2; i++) {
            // Each click toggles throttling, and the fourth field's enabled state follows it.
            assertEquals(click(panel, "Enable Throttling").isSelected(), fields.get(3).isEnabled());
        }
        click(panel, "Only for selected hosts");

        // A utilisation of 150 fails validation, so the error dialog names the field and nothing
        // is saved.
        edt(() -> fields.get(2).setText("150"));
        click(panel, "OK");
        assertEquals("Utilisation (%): must be from 0 to 100", answer(""));
        // Non-numeric text only beeps; the shared configuration still has no hosts, showing that
        // save did not run.
        edt(() -> fields.get(2).setText("x"));
        click(panel, "OK");
        assertTrue(panel.ctx.getConfiguration().getThrottlingConfiguration().getHosts().getList().isEmpty());
        edt(() -> fields.get(2).setText("90"));
        click(panel, "OK");

        // Reads the file written by the OK that succeeded.
        ThrottlingConfiguration stored = stored().getThrottlingConfiguration();
        assertEquals(90, stored.getGlobalThrottleSetting().getValues()[2]);
        assertTrue(stored.isSelectedHosts());
        assertFalse(stored.getHosts().getList().get(0).isEnabled());
        // A reopened panel shows the stored utilisation and host.
        panel = open(() -> ThrottleSettingsPanel.main(null));
        assertEquals("90", all(panel, JTextField.class).get(2).getText());
        assertEquals("a.com:8080", all(panel, JTable.class).get(0).getValueAt(0, 1).toString());
        click(panel, "Cancel");
    }

    @Test
    void presetsAreChosenAddedAndRemoved() throws Exception {
        ThrottleSettingsPanel panel = open(() -> ThrottleSettingsPanel.main(null));
        JComboBox<ThrottlePreset> combo = panel.globalConfig.presetCombo;
        JTextField download = all(panel, JTextField.class).get(0);
        // Selecting the 3G preset copies its 1536 kbps download into the first field.
        edt(() -> combo.setSelectedItem(PRESETS[3]));
        assertEquals("1536", download.getText());

        edt(() -> download.setText("-1"));
        // Clicks the preset Add beside the combo box; the negative download is rejected before any
        // name is asked for.
        click(combo, "Add");
        assertEquals("Download (kbps): must not be negative", answer(""));
        edt(() -> download.setText("1000"));
        click(combo, "Add");
        // Blank and duplicate names are each refused with a message, then "Mine" is accepted and
        // selected.
        answer(" ");
        assertEquals("You must provide a non-empty preset name.", answer(""));
        answer("3G");
        assertTrue(answer("").startsWith("You must provide a unique preset name"));
        answer("Mine");
        assertEquals("Mine", combo.getSelectedItem().toString());
        // Adding a preset writes the settings file straight away, without OK.
        assertEquals(1, stored().getThrottlingConfiguration().getCustomPresets().size());

        // Tries to remove a built-in preset first; the count check below shows it stays.
        edt(() -> combo.setSelectedItem(PRESETS[0]));
        click(combo, "Remove");
        // Index PRESETS.length is the first custom preset, Mine.
        edt(() -> combo.setSelectedIndex(PRESETS.length));
        click(combo, "Remove");
        assertEquals(PRESETS.length, combo.getItemCount());
        assertTrue(stored().getThrottlingConfiguration().getCustomPresets().isEmpty());
        // The fields keep Mine's values after it is removed.
        assertEquals("1000", download.getText());

        ThrottlePreset copy = new ThrottlePreset();
        copy.setValues(PRESETS[3].getValues());
        panel.customPresets.add(copy);
        // findPreset returns the built-in entry rather than the equal custom copy added after it.
        assertSame(PRESETS[3], panel.findPreset(copy));
        click(panel, "Cancel");
    }

    @Test
    void throttlingImportReplacesWhatThePanelShows() throws Exception {
        ThrottleSettingsPanel panel = open(() -> ThrottleSettingsPanel.main(null));
        ThrottlingConfiguration config = new ThrottlingConfiguration();
        // configure takes the 4G preset object itself as the global setting.
        config.configure(PRESETS[4]);
        config.setCustomPresets(List.of(new ThrottlePreset()));
        edt(() -> panel.setImportedConfiguration(config));
        // Import fills the fields, e.g. a download of 10240 from the 4G preset.
        assertEquals("10240", all(panel, JTextField.class).get(0).getText());
        ThrottlingConfiguration export = panel.getExportConfiguration();
        assertTrue(export.getGlobalThrottleSetting().contentEquals(PRESETS[4]));
        // ThrottlePreset does not override equals, so this checks that the export holds the same
        // preset instances.
        assertEquals(config.getCustomPresets(), export.getCustomPresets());
        click(panel, "Cancel");
    }

    @Test
    void clientCertificatesRenderAndAreStored() throws Exception {
        ClientSSLCertificatesSettingsPanel panel = open(() -> ClientSSLCertificatesSettingsPanel.main(null));
        JTable table = all(panel, JTable.class).get(0);
        // Adds a.com and b.com:443, both starting with no certificate.
        for (String host : new String[] {"a.com", "b.com:443"}) {
            click(panel, "Add Host");
            answer(host);
        }
        edt(() -> table.setRowSelectionInterval(1, 1));
        click(panel, "Choose Certificate...");
        // Waits until the chooser opened by the button is showing.
        JFileChooser chooser = showing(JFileChooser.class);
        File certificate = new File(HOME, "client.p12");
        edt(() -> {
            chooser.setSelectedFile(certificate);
            // approveSelection closes the chooser with APPROVE_OPTION, so the panel stores the
            // file in row 1.
            chooser.approveSelection();
        });
        edt(() -> {
            // Renders both certificate cells as the table would: the empty one reads No
            // Certificate in red, the chosen one shows the file path in another colour.
            JLabel none = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
            assertEquals("No Certificate", none.getText());
            assertEquals(Color.RED, none.getForeground());
            JLabel chosen = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
            assertEquals(certificate.getPath(), chosen.getText());
            assertNotEquals(Color.RED, chosen.getForeground());
            table.setRowSelectionInterval(0, 0);
        });
        // Removes a.com, so only b.com:443 and its certificate reach the file.
        click(panel, "Remove");
        click(panel, "OK");
        assertEquals(Map.of("b.com:443", certificate), stored().getClientCertificates());
    }

    static <T extends SettingsPanel> T open(Runnable main) throws Exception {
        // main shows a new frame; the last frame is taken to be that one, and its first
        // SettingsPanel is returned.
        edt(main);
        Frame[] frames = Frame.getFrames();
        return (T) all(frames[frames.length - 1], SettingsPanel.class).get(0);
    }

    /**
     * Depth-first search of the whole tree, each parent listed before its children.
     */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the first button with that text beside c, without waiting for a dialog that it opens. */
    static AbstractButton click(Component c, String text) throws Exception {
        // get() throws if no button carries this text.
        AbstractButton button = all(c.getParent(), AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
        // invokeLater returns even when the click opens a modal dialog; the empty task then runs
        // inside that dialog's own event loop, so the call returns once the click has started.
        SwingUtilities.invokeLater(button::doClick);
        edt(() -> { });
        return button;
    }

    static <T> T showing(Class<T> type) throws InterruptedException {
        // Polls every 50 ms, up to 100 times, about five seconds in all.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !all(w, type).isEmpty()) {
                    return all(w, type).get(0);
                }
            }
        }
        // fail always throws; its generic return type only lets it stand as the return value.
        return fail("no " + type.getSimpleName() + " showing");
    }

    /** Answers the showing dialog: OK with the input, or Cancel when it is null; gives its message. */
    static String answer(String input) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        edt(() -> {
            pane.setInputValue(input);
            // Setting the value closes the pane; OK_OPTION with the input acts like typing it and
            // pressing OK.
            pane.setValue(input != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
        });
        // Lets events queued by the close run before the message is read.
        edt(() -> { });
        // getMessage can be any object, so String.valueOf turns it into text.
        return String.valueOf(pane.getMessage());
    }

    static Configuration stored() throws Exception {
        // Reads the same file CharlesContext writes, under the temporary home.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(HOME, ".proxy-settings")))) {
            return (Configuration) in.readObject();
        }
    }
}
