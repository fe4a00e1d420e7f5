/*
 * Modal dialog for editing the chart's Cartesian origin as three numbers. Each time it is shown,
 * setVisible reads CARTESIAN_ORIGIN from the listener list into the X, Y and Z fields. OK parses
 * the fields with the locale's NumberFormat, sends a new Vec3d back to the same listeners through
 * PropertyUtils, and hides the dialog; Cancel only hides it. setListeners must be called before
 * the dialog is shown, because both reading and writing go through that list.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.SILK3DComponentPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;
import com.ralnoro.graphics.util.Vec3d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * <p>Dialog to specify X, Y and Z properties of the AxisOrigin</p>
 */
public class AxisOriginDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = -4703587869156887459L;

    /**
     * The objects whose origin is read and written; stays null until setListeners is called.
     */
    protected Vector        listeners               = null;
    protected JPanel        jContentPane            = null;
    protected JPanel        buttonPanel             = null;
    protected JButton       okButton                = null;
    protected JButton       cancelButton            = null;
    protected JTextField    xField                  = null;
    protected JTextField    yField                  = null;
    protected JTextField    zField                  = null;

    /**
     * Initialized before the constructor body runs, so setTitle and the panel builders can already
     * look up text. Each lookup falls back to its English default.
     */
    protected ResourceBundle rb                     = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /**
     * The dialog is modal, so showing it blocks the caller until OK or Cancel hides it.
     */
    public AxisOriginDialog( Frame frame ) {
        super(frame);
        setModal(true);
        this.setTitle(ResourceLoader.getResourceString(rb, "AxisOriginDialog.AxisOrigin.txt", "Axis Origin"));
        initialize();
    }


    /**
     * Set the listeners that will get the changes.
     */
    public void setListeners( Vector list ) {
        // Only the reference is kept; the list is read again on each show and on OK.
        this.listeners = list;
    }


    /**
     * Add the listeners to the buttons
     */
    private void addListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }


    /**
     * initialize the gui
     */
    private void initialize() {
        // Fixed size of 200 by 200, not resizable.
        this.setBounds(new Rectangle(0, 0, 200, 200));
        this.setResizable(false);
        // The content pane is built before addListeners because the button getters create okButton
        // and cancelButton, which addListeners needs.
        this.setContentPane(getJContentPane());
        addListeners();
    }


    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Built lazily once, as are the fields and buttons it contains.
        if( jContentPane == null ) {
            jContentPane = new JPanel(new BorderLayout(5, 5));
            jContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
            jContentPane.add(getInputPanel(), BorderLayout.NORTH);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }


    /**
     * Gets the input panel
     */
    private JPanel getInputPanel() {
        // Three rows of equal height, one per axis.
        JPanel inputPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        inputPanel.add(getXPanel());
        inputPanel.add(getYPanel());
        inputPanel.add(getZPanel());

        return inputPanel;
    }


    /**
     * Gets the xPanel
     */
    private JPanel getXPanel() {
        JPanel xPanel = new JPanel(new BorderLayout(10, 10));

        JLabel xLabel = new JLabel(ResourceLoader.getResourceString(rb, "AxisOriginDialog.X.txt", "X:"));
        xLabel.setFont(TabbedPropertiesDialog.dialogFont);

        xPanel.add(xLabel, BorderLayout.WEST);
        xPanel.add(getXField(), BorderLayout.CENTER);

        return xPanel;
    }


    /**
     * Gets the yPanel
     */
    private JPanel getYPanel() {
        JPanel yPanel = new JPanel(new BorderLayout(10, 10));

        JLabel yLabel = new JLabel(ResourceLoader.getResourceString(rb, "AxisOriginDialog.Y.txt", "Y:"));
        yLabel.setFont(TabbedPropertiesDialog.dialogFont);

        yPanel.add(yLabel, BorderLayout.WEST);
        yPanel.add(getYField(), BorderLayout.CENTER);

        return yPanel;
    }


    /**
     * Gets the zPanel
     */
    private JPanel getZPanel() {
        JPanel zPanel = new JPanel(new BorderLayout(10, 10));

        JLabel zLabel = new JLabel(ResourceLoader.getResourceString(rb, "AxisOriginDialog.Z.txt", "Z:"));
        zLabel.setFont(TabbedPropertiesDialog.dialogFont);

        zPanel.add(zLabel, BorderLayout.WEST);
        zPanel.add(getZField(), BorderLayout.CENTER);

        return zPanel;
    }


    /**
     * Gets the X field
     */
    private JTextField getXField() {
        // Created once so that the panel, setOriginProperty and initFromSource all work with the
        // same field.
        if( xField == null ) {
            xField = new JTextField();
            xField.setFont(TabbedPropertiesDialog.dialogFont);
        }

        return xField;
    }


    /**
     * Gets the Y field
     */
    private JTextField getYField() {
        if( yField == null ) {
            yField = new JTextField();
            yField.setFont(TabbedPropertiesDialog.dialogFont);
        }

        return yField;
    }


    /**
     * Gets the Z field
     */
    private JTextField getZField() {
        if( zField == null ) {
            zField = new JTextField();
            zField.setFont(TabbedPropertiesDialog.dialogFont);
        }

        return zField;
    }


    /**
     * gets the button panel
     */
    private JPanel getButtonPanel() {
        if( buttonPanel == null ) {
            buttonPanel = new JPanel(new BorderLayout(5, 5));

            // Zero rows means as many rows as needed with two columns, so OK and Cancel sit side
            // by side at the panel's east edge.
            JPanel gridPanel = new JPanel(new GridLayout(0, 2, 5, 5));
            gridPanel.add(getOkButton());
            gridPanel.add(getCancelButton());

            buttonPanel.add(gridPanel, BorderLayout.EAST);
        }
        return buttonPanel;
    }


    /**
     * gets the ok button
     */
    private JButton getOkButton() {
        if( okButton == null ) {
            okButton = new JButton();
            okButton.setFont(TabbedPropertiesDialog.dialogFont);
            okButton.setText(ResourceLoader.getResourceString(rb, "AxisOriginDialog.OK.txt", "OK"));
        }

        return okButton;
    }


    /**
     * gets the cancel button
     */
    private JButton getCancelButton() {
        if( cancelButton == null ) {
            cancelButton = new JButton();
            cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
            cancelButton.setText(ResourceLoader.getResourceString(rb, "AxisOriginDialog.Cancel.txt", "Cancel"));
        }

        return cancelButton;
    }


    @Override
    public void actionPerformed( ActionEvent e ) {
        // Matches the event source by identity against the two buttons; events from other sources
        // are ignored.
        if( e.getSource() == okButton ) {
            // The dialog hides even when parsing fails, so bad input is dropped without a message.
            setOriginProperty();
            setVisible(false);
        }
        else if( e.getSource() == cancelButton ) {
            setVisible(false);
        }
    }


    /**
     * Set the origin base on the values input
     */
    private void setOriginProperty() {
        Vec3d value;
        try {
            // NumberFormat.parse follows the default locale and reads from the start of the text.
            // In an English locale "1.5abc" gives 1.5, and where the comma is the decimal
            // separator "1,5" gives 1.5. An empty field throws ParseException.
            NumberFormat format = NumberFormat.getNumberInstance();
            Number x = format.parse(xField.getText());
            Number y = format.parse(yField.getText());
            Number z = format.parse(zField.getText());
            value = new Vec3d(x.doubleValue(), y.doubleValue(), z.doubleValue());
        }
        catch( ParseException e ) {
            // If any field fails to parse, the origin is left unchanged and no partial update is
            // sent.
            return;
        }
        PropertyUtils.setPropertyValue(listeners, SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN, value);
    }


    /**
     * initialize the 3 fields with the value from the listeners
     */
    private void initFromSource() {
        // If the listeners return anything other than a Vec3d, including null, the fields keep
        // their previous text.
        Object o = PropertyUtils.getPropertyValue(listeners, SILK3DComponentPropertyInterface.CARTESIAN_ORIGIN);
        if( o instanceof Vec3d ) {
            // Formatting uses the same locale as parsing, but by default shows at most three
            // fraction digits. So 0.12345 is displayed as 0.123 and is sent back as 0.123 if OK is
            // pressed without editing.
            NumberFormat format = NumberFormat.getNumberInstance();
            String xText = format.format(((Vec3d) o).x);
            String yText = format.format(((Vec3d) o).y);
            String zText = format.format(((Vec3d) o).z);
            xField.setText(xText);
            yField.setText(yText);
            zField.setText(zText);
        }
    }


    @Override
    public void setVisible( boolean flag ) {
        // Refreshes the fields on every show, so text typed earlier and then cancelled is replaced
        // whenever the listeners provide a Vec3d.
        if( flag == true )
            initFromSource();

        super.setVisible(flag);
    }

}
