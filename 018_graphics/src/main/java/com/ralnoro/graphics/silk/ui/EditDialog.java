/*
 * A modal dialog for typing a custom where clause. It opens with the WherePanel's current clause
 * in a wrapping text area, and its buttons either hand the edited text back through setCustom or
 * close without further changes.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class EditDialog extends JDialog implements ActionListener {
    
    private static final long serialVersionUID = -5002500071056439851L;

    JTextArea text = null;
    JButton ok = null;
    JButton cancel = null;
    JButton apply = null;

    WherePanel wherePanel = null;

    public EditDialog(WherePanel panel, ResourceBundle rb) {
        // Because the dialog is modal, showing it blocks the caller until a button hides it.
        setModal(true);
        setTitle(ResourceLoader.getResourceString(rb, "WhereClausePanel.CustomDialogTitle.txt", "Enter a custom where clause"));
        wherePanel = panel;
        setSize(300, 200);
        UIUtilities.center(this);
        text = new JTextArea();
        text.setLineWrap(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", new JScrollPane(text));
        // The text area is filled once at construction, so reopening the same instance shows
        // whatever text was last typed.
        text.setText(panel.getWhereClause());
        JPanel pan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        apply = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Apply.txt", "Apply"));
        cancel = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Cancel.txt", "Cancel"));
        ok = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.OK.txt", "OK"));
        pan.add(ok);
        pan.add(cancel);
        pan.add(apply);
        getContentPane().add("South", pan);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        apply.addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Cancel only hides the dialog; text already passed on by Apply stays applied. OK and
        // Apply both send the text to setCustom, and only OK closes the dialog.
        if (source == cancel) {
            this.setVisible(false);
        } else {
            wherePanel.setCustom(text.getText());
            if (source == ok) {
                this.setVisible(false);
            }
        }
    }

}
