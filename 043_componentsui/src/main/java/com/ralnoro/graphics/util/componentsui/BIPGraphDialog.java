/*
 * Base dialog that puts an OK/Cancel button panel in the south region of a BorderLayout content
 * pane and leaves the other regions to subclasses. The dialog listens to both of its buttons. OK
 * runs onOk, which by default disposes the dialog, and Cancel runs the abstract onCancel.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class BIPGraphDialog extends JDialog implements ActionListener {
    private static final String RB_KEY = "BIPGraphDialog.";

    protected JButton okButton;

    protected JButton cancelButton;

    protected JPanel buttonPanel;

    public BIPGraphDialog() {
        super();
        getContentPane().setLayout(new BorderLayout());
        // buttonPanel is null until initButtonPanel runs, so the add on the next line depends on
        // this order.
        initButtonPanel();
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    public BIPGraphDialog(Frame owner) {
        super(owner);
        getContentPane().setLayout(new BorderLayout());
        initButtonPanel();
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Because the constructors call this method, an override runs before any subclass field
     * initialisers. It must leave buttonPanel non-null.
     */
    public void initButtonPanel() {
        okButton = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
        okButton.addActionListener(this);

        cancelButton = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        cancelButton.addActionListener(this);

        buttonPanel = new JPanel();

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the two buttons created here are dispatched. Events from any other source are
        // ignored.
        if (e.getSource().equals(okButton)) {
            onOk();
        } else if (e.getSource().equals(cancelButton)) {
            onCancel();
        }
    }

    protected abstract void onCancel();

    /**
     * An override that applies the dialog's input should still dispose it, or call super.onOk(),
     * for OK to close the dialog.
     */
    protected void onOk() {
        dispose();
    }

}
