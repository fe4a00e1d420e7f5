/*
 * Modal dialog that lets the user type a zoom percentage for an org chart viewer. The constructor
 * treats one viewer object as its property source, parent component and chart. It reads the
 * current zoom-scale property and shows it as a whole percentage in a text field, with OK and
 * Cancel buttons placed at fixed positions. OK parses the text, and only a changed value is pushed
 * to the viewer as a fraction before the view is redrawn. Each time the dialog is shown, the field
 * is reloaded from the property.
 */
package com.ralnoro.graphics.silk.orgchart;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.ralnoro.graphics.silk.interfaces.OrgChartPropertyInterface;
public class CustomZoomDialog extends JDialog implements ActionListener{

	protected PropertyInterface propertyInterface = null;
	protected JComponent parent = null;
	protected ResourceBundle resourceBundle = null;
	
	protected JButton okButton = null;
	protected JButton cancelButton = null;
	protected JTextField userInputTextField = null;
	protected JLabel userInputLabel = null;
	
	private OrgViewer chart = null;
	/**
	 * Current zoom as a whole-number percentage, never below 1. A property value of 1.5 gives 150.
	 * OK compares the typed value against it to decide whether anything must be applied.
	 */
	private int zoomScale = 1;
	
	/**
	 * The single argument must be a PropertyInterface, a JComponent and an OrgViewer at once, or
	 * one of the casts throws ClassCastException.
	 */
	public CustomZoomDialog(Object viewer) {
		propertyInterface = (PropertyInterface)viewer;
        parent = (JComponent)viewer;
        chart = (OrgViewer)viewer;
        
        resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.orgchart.silk_orgchart_NLS");
        // With no layout manager, the setBounds calls below fix each control's position inside the
        // 217x150 window.
        setLayout(null);
        setSize(217, 150);
        
        String title = ResourceLoader.getResourceString( resourceBundle ,"CustomZoomDialog.Title.txt","Custom zoom");
        setTitle(title);
       
        Object currZoomVal = propertyInterface.getPropertyValue(OrgChartPropertyInterface.ZOOM_SCALE_VALUE);
        // Scales the fraction to percent and truncates. For example, 0.755 gives 75.5 and then 75,
        // while Math.max lifts tiny values such as 0.004 up to 1.
        zoomScale = (int) Math.max(1, ((Double)currZoomVal).doubleValue()*100.0);       
        String textBoxStr = new String(""+zoomScale);
        if (currZoomVal instanceof Number) {
            textBoxStr = new String(""+zoomScale);
        }
        
        userInputTextField = new JTextField();
        userInputTextField.setText(textBoxStr);
        userInputTextField.setFont(TabbedPropertiesDialog.dialogFont); 
        userInputTextField.setBounds( 16, 50, 180, 24 );
        add(userInputTextField);
       
        String label = ResourceLoader.getResourceString( resourceBundle ,"CustomZoomDialog.Label.txt","Please enter zoom scale percentage");
        userInputLabel = new JLabel( label ); 
        userInputLabel.setLabelFor(userInputTextField);
        userInputLabel.setFont(TabbedPropertiesDialog.dialogFont);
        userInputLabel.setBounds( 16, 20, 180, 24 );
        add(userInputLabel);
       
        okButton = new JButton();
        String okString = ResourceLoader.getResourceString( resourceBundle ,"CustomZoomDialog.OK.txt","OK");
        okButton.setText( okString );
        okButton.setActionCommand( "OK" );
        okButton.setFont(TabbedPropertiesDialog.dialogFont);
        okButton.setBounds( 16, 80, 70, 24 );
        okButton.addActionListener( this );
        add(okButton);
       
        cancelButton = new JButton();
       
        String cancelString = ResourceLoader.getResourceString( resourceBundle ,"CustomZoomDialog.Cancel.txt","Cancel");
        cancelButton.setText( cancelString );
        cancelButton.setActionCommand( "Cancel" );
        cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
        cancelButton.setBounds( 125, 80, 70, 24 );
        cancelButton.addActionListener( this );
        add(cancelButton);
                
        // Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog.
        setModal(true);
        setResizable(false);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);	
	}

	public void actionPerformed(ActionEvent evt) {
        String cmmnd = evt.getActionCommand();

        if (cmmnd.equalsIgnoreCase(okButton.getActionCommand())) {
            String val = userInputTextField.getText();
            int valI = 1;

            try {
            	// Blank text, non-digits and values beyond int range go to the error branch, but
            	// zero and negative numbers are accepted.
            	valI = Integer.parseInt(val);
            } 
            catch (NumberFormatException e) {
                String errorString = ResourceLoader.getResourceString(resourceBundle, "CustomZoomDialog.error.txt","Error");
                String errorMessageString = ResourceLoader.getResourceString(resourceBundle, "CustomZoomDialog.errorMessage.txt","Please enter numeric value.");    
                JOptionPane.showMessageDialog(this, errorMessageString, errorString, JOptionPane.ERROR_MESSAGE);
                userInputTextField.requestFocus();
                // Returns while the dialog is still visible, so the user can correct the entry.
                return;
            }

            // now look for change
            if (zoomScale != valI) {
                // The dynamic-label flag is set and applied before the zoom itself is pushed to
                // the chart.
                zoomScale = valI;
                // Set the zoom 
                propertyInterface.setPropertyValue(OrgChartPropertyInterface.ZOOM_DYNAMIC_LABEL, new Boolean(true));
                propertyInterface.applyPropertyChanges(); 

                // Converts the percentage back to a fraction, so 150 becomes 1.5.
                chart.setZoomScale(zoomScale / 100.0);
                chart.updateView();
            }

            // An unchanged value skips the property update and the redraw, and just closes the
            // dialog.
            setVisible(false);
        } 
        else if (cmmnd.equalsIgnoreCase(cancelButton.getActionCommand())) {
            setVisible(false);
        }
	}

	public void refreshComponents() {
        // Removing and then re-adding leaves exactly one registration of this dialog on each
        // button, the same as the constructor set up.
        okButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
		
        Object currZoomVal = propertyInterface.getPropertyValue(OrgChartPropertyInterface.ZOOM_SCALE_VALUE);
        // Recomputed on every showing, so the field reflects zoom changes made elsewhere since the
        // last time it was shown.
        zoomScale = (int) Math.max(1, ((Double)currZoomVal).doubleValue()*100.0);
        String textBoxStr = new String(""+zoomScale);
        if (currZoomVal instanceof Number) {
            textBoxStr = new String(""+zoomScale);
        }
        userInputTextField.setText( textBoxStr );
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

	/**
	 * Overridden so that showing the dialog always refreshes it first, while hiding skips the
	 * refresh.
	 */
	public void setVisible(boolean visible) {
        if (visible) {
            refreshComponents();
        }

        super.setVisible(visible);
	}
}
