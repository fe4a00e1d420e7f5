/*
 * Shows a modal dialog that wraps an AutoGraphSavePanel above an OK/Cancel button row and reports
 * which button closed it. showInputDialog builds the dialog, and the constructor calls initialize
 * to lay out the components. Because the dialog is modal, setVisible blocks until actionPerformed
 * stores the choice in value and hides the dialog. The panel is handed the OK button during
 * layout.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AutoGraphSaveDialog extends JDialog implements ActionListener {
    AutoGraphSavePanel panel;
    /**
     * Stored in value when OK is pressed; 0 equals JOptionPane.OK_OPTION, so callers may compare
     * against either.
     */
    public static final int OK_CANCEL = 0;

    /**
     * OK button.
     */
    javax.swing.JButton okButton;
    /**
     * Starts as cancel, so closing the window without pressing a button still reports cancel.
     */
    int value = JOptionPane.CANCEL_OPTION;

    /**
     * Lays out the panel and the OK and Cancel buttons.
     */
    public void initialize() {

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new javax.swing.BoxLayout(
            buttonPanel, javax.swing.BoxLayout.X_AXIS));
        // Leading glue pushes both buttons to the right edge of the row.
        buttonPanel.add(javax.swing.Box.createHorizontalGlue());

        okButton = new javax.swing.JButton(RB.getStringResource("OK.txt"));
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        // Pressing Enter anywhere in the dialog activates OK.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add(javax.swing.Box.createRigidArea(
            new Dimension(GapSpecs.COMP_GAP, 0)));

        JButton cancelButton = new javax.swing.JButton(RB.getStringResource("Cancel.txt"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        // Lets Cancel be clicked even while a focused field fails its input verification.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        buttonPanel.add(cancelButton);

        // Both buttons get the Cancel button's preferred size so they share one width and height.
        Dimension ps = new Dimension(cancelButton.getPreferredSize().width,
                                     cancelButton.getPreferredSize().height);
        okButton.setPreferredSize(ps);
        cancelButton.setPreferredSize(ps);

        buttonPanel.setBorder(
            new EmptyBorder(GapSpecs.MARGIN, 0, 0, 0));

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        ((JComponent)contentPane).setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                new EmptyBorder(0, 3, 0, 3)));

        ((JComponent)contentPane).setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                GapSpecs.emptyBorder));
        // Added without a constraint, so the panel fills the BorderLayout CENTER region.
        contentPane.add(panel);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        panel.setOKButton(okButton);
    }  // Initialize

    /**
     * Constructor
     * @param parent JFrame
     * @param title String
     * @param panel AutoGraphSavePanel
     */
    public AutoGraphSaveDialog(JFrame parent, String title, AutoGraphSavePanel panel) {
        super(parent, title, true);
        this.panel = panel;

        // Components must exist before pack, or the packed size would ignore them.
        initialize();
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the dialog and returns the chosen value
     * @param parent JFrame
     * @param title String
     * @param panel AutoGraphSavePanel
     * @return int
     */
    public static int showInputDialog(JFrame parent, String title,
                                      AutoGraphSavePanel panel) {
        AutoGraphSaveDialog dialog = new AutoGraphSaveDialog(
            parent, title, panel);
        dialog.pack();
        // Blocks here until actionPerformed or the window close hides the dialog.
        dialog.setVisible(true);
        return dialog.value;
    }

    /**
     * Callback for the button actions.
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // Any command other than "ok" is treated as cancel.
        if (cmd.equals("ok")) {
            value = OK_CANCEL;
        } else {
            value = JOptionPane.CANCEL_OPTION;
        }

        // Hiding releases the blocked setVisible call in showInputDialog, which then reads value.
        setVisible(false);
    }
}
