/*
 * Modal dialog that asks for a marker value and a color and holds the answer until the caller
 * reads it. Each call to setVisible(true) resets the field to "0", the color to white and the
 * cancel flag to true before the blocking modal call. A DoubleDocument on the text field rejects
 * any keystroke that would leave unparseable text. The OK handler also accepts only values from 0
 * to 1 inclusive before hiding the dialog. Once setVisible returns, isCancelled, getValue and
 * getColor report the result.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Creates a dialog to get the value of a new marker and the marker's color.
 * The entered values are available through the methods <code>getValue</code>
 * and <code>getColor</code>. Use the <code>isCancelled</code> method to find
 * out whether the dialog was cancelled.
 */
public class NewMarkerDialog extends JDialog
{
    /**
     * Prefix for this dialog's resource keys; RB joins it with each suffix, so the title is looked
     * up as "NewMarkerDialog.NewMarker.txt".
     */
    public static final String RB_KEY = "NewMarkerDialog.";

    JButton cancelBtn, okBtn;
    JTextField markerTxt;
    ColorEditorComponent colorEditor;
    /**
     * Set when a button closes the dialog: true for Cancel, false for OK. Set true each time the dialog
     * opens, so closing it from the window counts as cancelled.
     */
    boolean cancelFlag = false;

    public NewMarkerDialog(Frame owner)
    {
        super(owner);
        createDialog();
    }

    public NewMarkerDialog(Dialog owner)
    {
        super(owner);
        createDialog();
    }

    /**
     * The reset runs before super.setVisible because the dialog is modal and that call blocks
     * until the dialog is hidden. Setting cancelFlag true here means only an accepted OK turns it
     * false.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // The field is empty when DoubleDocument checks this insert, so it tests "00", which
            // parses to 0.0 and is accepted.
            markerTxt.setText("0");
            colorEditor.setColor(Color.white);
            cancelFlag = true;
        }
        super.setVisible(visible);
    }

    protected void saveChart()
    {
    }

    /**
     * Parses the whole field text and throws NumberFormatException when it is not a double. For
     * example, an empty field throws, because DoubleDocument filters only inserts, not removals.
     */
    public double getValue()
    {
        return new Double(markerTxt.getText()).doubleValue();
    }

    public Color getColor()
    {
        return colorEditor.getColor();
    }

    protected boolean isCancelled()
    {
        return cancelFlag;
    }

    private void createDialog()
    {
        setResizable(false);
        setModal(true);

        setTitle(RB.getStringResource(RB_KEY, "NewMarker.txt"));

        getContentPane().setLayout(new BorderLayout(5, 5));

        JPanel buttonPanel = getButtonPanel();

        initTopPanel();

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    protected void initTopPanel()
    {
        JPanel topPanel = new JPanel(new BorderLayout(15, 15));
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // Labels and controls sit in two one-column grids with the same gaps, so with two rows
        // each, the marker label lines up with the text field and the color label with the color
        // editor.
        JPanel labelPanel = new JPanel(new GridLayout(0, 1, 5, 5));

        String markerStr = RB.getStringResource(RB_KEY, "Marker.txt");

        JLabel markerLbl = new JLabel(Util
                .getLabelWithoutMnemonic(markerStr));
        labelPanel.add(markerLbl);
        GraphUtil.setMnemonic(markerLbl, markerStr);

        String colorStr = RB.getStringResource(RB_KEY, "Color.txt");

        JLabel colorLbl = new JLabel(Util
                .getLabelWithoutMnemonic(colorStr));
        labelPanel.add(colorLbl);
        GraphUtil.setMnemonic(colorLbl, colorStr);

        topPanel.add(labelPanel, BorderLayout.WEST);

        JPanel controlsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        markerTxt = new JTextField();
        controlsPanel.add(markerTxt);
        markerLbl.setLabelFor(markerTxt);
        markerTxt.setText("0");
        // The new DoubleDocument starts empty, so the "0" set just above is dropped;
        // setVisible(true) refills the field each time the dialog opens.
        markerTxt.setDocument(new DoubleDocument(this));
        colorEditor = new ColorEditorComponent(null);
        controlsPanel.add(colorEditor);
        colorLbl.setLabelFor(colorEditor);
        colorEditor.setColor(Color.white);
        topPanel.add(controlsPanel);

        // The top panel goes to the default CENTER region and the buttons to SOUTH. Both are added
        // before pack in createDialog, so the dialog is sized to fit them.
        getContentPane().add(topPanel);
    }

    private JPanel getButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 10, 10, 10));

        cancelBtn = new JButton(
                RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        LegendStyleDialogButtonListener listener = new LegendStyleDialogButtonListener();
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);

        return buttonPanel;
    }

    static class DoubleDocument extends PlainDocument
    {
        private final NewMarkerDialog dialog;

        DoubleDocument(NewMarkerDialog dialog)
        {
            this.dialog = dialog;
        }

        /**
         * Builds the text that the insert would produce and parses it. On any exception it beeps
         * and returns without inserting; otherwise it passes the insert on unchanged.
         */
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException
        {
            try
            {
                String initialText = dialog.markerTxt.getText();

                int pos = offset;
                // An empty field is checked as "0" with the insert placed after it. So typing "."
                // into an empty field is tested as "0.", which parses, and the field then holds
                // ".".
                if (initialText == null || initialText.equals(""))
                {
                    initialText = "0";
                    pos = 1;
                }

                initialText = initialText.substring(0, pos) + str + initialText.substring(pos);

                double d = new Double(initialText).doubleValue();
            }
            catch (Exception e)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offset, str, attr);
        }
    }

    /**
     * One instance serves both OK and Cancel, and tells them apart by comparing the event source
     * with the two button fields.
     */
    class LegendStyleDialogButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            JButton button = (JButton) e.getSource();

            if (button == okBtn)
            {
                double d;
                try
                {
                    // An unparseable field only beeps and returns, so the dialog stays open with
                    // cancelFlag still true.
                    d = getValue();
                }
                catch (NumberFormatException ex)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                // Accepts 0 to 1 inclusive, so 0.5 passes. A value of 1.5 shows a warning whose
                // message is filled with "1.5", then returns without hiding, so the user can
                // correct it.
                if (d < 0 || d > 1)
                {
                    JOptionPane.showMessageDialog(NewMarkerDialog.this,
                            MessageFormat
                                    .format(
                                            RB
                                                    .getStringResource(
                                                            RB_KEY,
                                                            "InvalidMarkerMsg.fmt.txt"),
                                            new Object[] { d + "" }),
                            RB.getStringResource(RB_KEY,
                                    "InvalidMarkerTitle.txt"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            // Recorded after validation, so a rejected OK leaves the dialog cancelled.
            cancelFlag = (button == cancelBtn);
            setVisible(false);
        }
    }
}
