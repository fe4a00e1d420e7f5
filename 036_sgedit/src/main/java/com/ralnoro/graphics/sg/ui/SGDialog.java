/*
 * Wraps a panel in a modal dialog with OK, Cancel and an optional Apply button, and reports how
 * the dialog was left. showInputDialog builds the dialog on the parent's frame and shows it; the
 * call blocks while the modal dialog is visible, then reads value and disposes the dialog. OK and
 * Cancel set value and hide the dialog, which ends the blocking call. Escape goes through
 * actionPerformed as Cancel, and closing the window leaves CLOSED_OPTION. Apply runs the Apply
 * target and keeps the dialog open.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A modal dialog around a property panel with OK and Cancel buttons (and Apply when an Apply
 * target is given). Its value is JOptionPane.OK_OPTION after OK, CANCEL_OPTION after Cancel and
 * CLOSED_OPTION when the window is closed.
 */
public class SGDialog extends JDialog implements ActionListener {

    /**
     * Starts as CLOSED_OPTION, so a dialog closed through the window, without a button, reports
     * that value.
     */
    private int value = JOptionPane.CLOSED_OPTION;
    private JPanel panel;
    private Apply apply;
    private String title;

    public SGDialog(JFrame parent, String title, JPanel panel, Apply apply) {
        super(parent, title, true);
        this.title = title;
        this.panel = panel;
        this.apply = apply;
        // Always built enabled here; with false, the panel would be left out and OK and Cancel
        // disabled.
        build(true);
    }

    private void build(boolean enabled) {
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (panel != null && enabled)
            content.add(panel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The look and feel supplies the OK and Cancel texts; UIManagerText falls back to the
        // English words when it has none.
        JButton ok = new JButton(UIManagerText("OptionPane.okButtonText", "OK"));
        ok.setActionCommand("ok");
        ok.addActionListener(this);
        buttons.add(ok);
        JButton cancel = new JButton(UIManagerText("OptionPane.cancelButtonText", "Cancel"));
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        buttons.add(cancel);
        if (apply != null) {
            JButton app = new JButton(RB.getStringResource("apply.txt"));
            app.setActionCommand("apply");
            app.addActionListener(this);
            buttons.add(app);
        }
        ok.setEnabled(enabled);
        cancel.setEnabled(enabled);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter presses OK from anywhere in the dialog.
        getRootPane().setDefaultButton(ok);
        // Escape sends the command "cancel" to actionPerformed, with the same result as the Cancel
        // button.
        getRootPane().registerKeyboardAction(this, "cancel",
            KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // A window close runs the listener below, which records CLOSED_OPTION, and then disposes
        // the dialog.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                value = JOptionPane.CLOSED_OPTION;
            }
        });
        // Packing before placing lets setLocationRelativeTo center the final size on the owner; a
        // null owner centers the dialog on the screen.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private static String UIManagerText(String key, String fallback) {
        String s = javax.swing.UIManager.getString(key);
        return s == null ? fallback : s;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("ok".equals(cmd)) {
            // Hiding a modal dialog makes setVisible(true) return in showInputDialog.
            value = JOptionPane.OK_OPTION;
            setVisible(false);
        } else if ("cancel".equals(cmd)) {
            value = JOptionPane.CANCEL_OPTION;
            setVisible(false);
        } else if ("apply".equals(cmd) && apply != null) {
            // Apply changes neither value nor visibility, so the user can apply several times
            // before choosing OK or Cancel.
            apply.apply();
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A non-modal copy of this dialog, with the same title, place and size and its buttons
     * disabled, shown while the real one is hidden during a color pick.
     */
    public JDialog makeDisabledCopy(ColorGrabber grabber) {
        // The owner is passed on only when it is a Frame, otherwise the copy has no owner; false
        // makes the copy non-modal.
        JDialog copy = new JDialog((Frame) (getOwner() instanceof Frame ? getOwner() : null), title, false);
        JPanel content = new JPanel(new BorderLayout());
        // The copy's content keeps the size the real content has now, and setBounds gives the copy
        // the same place and size on screen.
        content.setPreferredSize(getContentPane().getSize());
        content.setEnabled(false);
        copy.setContentPane(content);
        copy.setBounds(getBounds());
        // The copy cannot take focus, so showing it leaves focus where it is.
        copy.setFocusableWindowState(false);
        return copy;
    }

    private static JFrame frameOf(Component c) {
        // Climbs to the window that holds c and returns it only if it is a JFrame, so a parent
        // inside a dialog yields a dialog with no owner.
        Window w = c == null ? null : (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c));
        return w instanceof JFrame ? (JFrame) w : null;
    }

    public static int showInputDialog(Component parent, String title, JPanel panel) {
        return showInputDialog(parent, title, panel, null, null);
    }

    public static int showInputDialog(Component parent, String title, JPanel panel, Apply apply) {
        return showInputDialog(parent, title, panel, apply, null);
    }

    public static int showInputDialog(Component parent, String title, JPanel panel, Point location) {
        return showInputDialog(parent, title, panel, null, location);
    }

    /**
     * Shows panel in a modal dialog (at location, when given) and returns the dialog's value.
     */
    public static int showInputDialog(Component parent, String title, JPanel panel, Apply apply, Point location) {
        SGDialog dialog = new SGDialog(frameOf(parent), title, panel, apply);
        // A given location replaces the centered place set in build.
        if (location != null)
            dialog.setLocation(location);
        dialog.setVisible(true);
        // Read after setVisible returns, by which time OK, Cancel or a window close has set it.
        int v = dialog.getValue();
        dialog.dispose();
        return v;
    }
}
