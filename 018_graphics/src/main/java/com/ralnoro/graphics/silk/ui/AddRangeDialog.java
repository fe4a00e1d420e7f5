/*
 * A modal dialog that reads either one number or a low-to-high pair from the user and adds it to a
 * RangeModel. Construction builds all Swing components once through lazy getters. Each
 * setVisible(true) resets the inputs. The combo and both buttons report to actionPerformed: the
 * combo switches between value and range layouts, Cancel hides the dialog, and OK parses the
 * fields, adds to the model, and either hides the dialog or shows an error and clears the inputs.
 * Because the dialog is modal, the caller's setVisible(true) returns only after OK succeeds or
 * Cancel is pressed.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The Class AddRangeDialog.
 *
 * 
 */
public class AddRangeDialog extends JDialog implements ActionListener 
{

	// Serial UID
	private static final long serialVersionUID = -349101561510679019L;
	
	/** The range model. */
	private RangeModel rangeModel = null;
	
	/** The enable range edit. */
	private boolean enableRangeEdit = true;
	
	/** The j content pane. */
	private JPanel jContentPane = null;
	
	/** The button panel. */
	private JPanel buttonPanel = null;
	
	/** The ok button. */
	private JButton okButton = null;
	
	/** The cancel button. */
	private JButton cancelButton = null;
	
	/** The add panel. */
	private JPanel addPanel = null;
	
	/** The type combo. */
	private JComboBox typeCombo = null;
	
	/** The type label. */
	private JLabel typeLabel = null;
	
	/** The value label. */
	private JLabel valueLabel = null;
	
	/** The to label. */
	private JLabel toLabel = null;
	
	/** The low value field. */
	private JTextField lowValueField = null;
	
	/** The high value field. */
	private JTextField highValueField = null;
	
	/** The resource bundle for localization. */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	/**
	 * Instantiates a new adds the range dialog.
	 *
	 * @param parent the parent
	 */
	public AddRangeDialog(Frame parent)
	{
		super(parent);
		// Must run inside the constructor, because setVisible and actionPerformed use the
		// component fields directly and expect them to be non-null.
		initialize();
	}
	
	/**
	 * Instantiates a new adds the range dialog.
	 *
	 * @param parent the parent
	 */
	public AddRangeDialog(Dialog parent)
	{
		super(parent);
		initialize();
	}
	
	/**
	 * Sets the range model.
	 *
	 * @param rm the new range model
	 */
	public void setRangeModel(RangeModel rm)
	{
		// The model is held by reference and written to only when OK passes validation; if no
		// model is set, OK closes the dialog without adding anything.
		rangeModel = rm;
	}
	
	/**
	 * Gets the range model.
	 *
	 * @return the range model
	 */
	public RangeModel getRangeModel()
	{
		return rangeModel;
	}
	
	/**
	 * Sets the enable range edit.
	 *
	 * @param b the new enable range edit
	 */
	public void setEnableRangeEdit(boolean b)
	{
		// Read on every setVisible(true), so a change takes effect the next time the dialog is
		// shown.
		enableRangeEdit = b;
	}
	
	/**
	 * Gets the enable range edit.
	 *
	 * @return the enable range edit
	 */
	public boolean getEnableRangeEdit()
	{
		return enableRangeEdit;
	}
	
	private void initialize()
	{
		this.setModal(true);
		this.setTitle(ResourceLoader.getResourceString(rb, "AddRangeDialog.AddReferenceValue.txt", "Add Reference Value"));
        this.setBounds(new Rectangle(0, 0, 200, 200));
        this.setResizable(false);
      
        // The content pane must be built first, because okButton is created inside
        // getJContentPane; setting the default button earlier would pass null and Enter would not
        // trigger OK.
        this.setContentPane(getJContentPane());
        // Makes Enter in either text field act as a click on OK.
        this.getRootPane().setDefaultButton(okButton);
	}
	
	/**
	 * This method initializes jContentPane.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() 
	{
		if (jContentPane == null) 
		{
			jContentPane = new JPanel(new BorderLayout(5,5));
			jContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
			jContentPane.add(getAddPanel(), BorderLayout.NORTH);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
	    return jContentPane;
	}

  	/**
	   * This method initializes addPanel.
	   * 	
	   * @return javax.swing.JPanel
	   */
	private JPanel getAddPanel()
	{
		if(addPanel == null)
		{
			addPanel = new JPanel(new BorderLayout(5,5));

			addPanel.add(getLeftPanel(), BorderLayout.WEST);
			addPanel.add(getRightPanel(), BorderLayout.CENTER);
		}
		return addPanel;
	}
	
	private JPanel getLeftPanel()
	{
	    // Four rows for two labels, so each label lines up with the first two rows of the four-row
	    // right panel: the type combo and the low value field.
	    JPanel leftPanel = new JPanel(new GridLayout(4,1,5,5));
	    leftPanel.add(getTypeLabel());
	    leftPanel.add(getValueLabel());
	    return leftPanel;
	}
	    
	   	/**
    	* This method initializes typeLabel.
    	* 
    	* @return javax.swing.JLabel
    	*/
	private JLabel getTypeLabel() 
	{
		if(typeLabel == null)
		{
			typeLabel = new JLabel(ResourceLoader.getResourceString(rb, "AddRangeDialog.Type.txt", "Type:"));
			typeLabel.setFont(TabbedPropertiesDialog.dialogFont);
			typeLabel.setHorizontalAlignment(SwingConstants.LEFT);
			typeLabel.setVerticalAlignment(SwingConstants.CENTER);
		}
		return typeLabel;
	}
	
	/**
	   * This method initializes valueLabel.
	   * 
	   * @return javax.swing.JLabel
	   */
	private JLabel getValueLabel() 
	{
		if(valueLabel == null)
		{
			// Starts empty; actionPerformed fills it with "Value:" or "Range:" when the type combo
			// changes.
			valueLabel = new JLabel();
			valueLabel.setFont(TabbedPropertiesDialog.dialogFont);
			valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
			valueLabel.setVerticalAlignment(SwingConstants.CENTER);
	    }
	        return valueLabel;
	}
	   
	   private JPanel getRightPanel()
	    {
	        JPanel rightPanel = new JPanel(new GridLayout(4,1,5,5));
	        rightPanel.add(getTypeCombo());
	        rightPanel.add(getLowValueField());
	        rightPanel.add(getToLabel());
	        rightPanel.add(getHighValueField());
	        return rightPanel;
	    }

	    /**
	     * This method initializes typeCombo.
	     * 
	     * @return javax.swing.JComboBox
	     */
	    private JComboBox getTypeCombo() {
	    if(typeCombo == null)
	    {
	        typeCombo = new JComboBox();
	        typeCombo.setBackground(Color.WHITE);
	        typeCombo.setFont(TabbedPropertiesDialog.dialogFont);
	        typeCombo.addItem(ResourceLoader.getResourceString(rb, "AddRangeDialog.Value.txt", "Value"));
	        typeCombo.addItem(ResourceLoader.getResourceString(rb, "AddRangeDialog.Range.txt", "Range"));
	        // The listener is added after both items so that filling the combo does not reach
	        // actionPerformed while other components may not exist yet.
	        typeCombo.addActionListener(this);
	    }
	        return typeCombo;
	    }

	    private JLabel getToLabel() {
	        if(toLabel == null)
	        {
	            toLabel = new JLabel(ResourceLoader.getResourceString(rb, "AddRangeDialog.To.txt", "to"));
	            toLabel.setFont(TabbedPropertiesDialog.dialogFont);
	            toLabel.setHorizontalAlignment(SwingConstants.LEFT);
	            toLabel.setVerticalAlignment(SwingConstants.CENTER);
	        }
	        return toLabel;
	    }
	    
	    private JTextField getLowValueField() {
	        if(lowValueField == null)
	        {
	            lowValueField = new JTextField();
	            lowValueField.setFont(TabbedPropertiesDialog.dialogFont);
	        }
	        return lowValueField;
	    }

	    private JTextField getHighValueField() {
	        if(highValueField == null)
	        {
	            highValueField = new JTextField();
	            highValueField.setFont(TabbedPropertiesDialog.dialogFont);
	        }
	        return highValueField;
	    }
	    
	    private JPanel getButtonPanel() {
	    if(buttonPanel == null)
	    {
	        buttonPanel = new JPanel(new BorderLayout(5,5));

	        // Zero rows with two columns keeps OK and Cancel the same width; placing the grid at
	        // EAST right-aligns them.
	        JPanel gridPanel = new JPanel(new GridLayout(0,2,5,5));
	        gridPanel.add(getOkButton());
	        gridPanel.add(getCancelButton());

	        buttonPanel.add(gridPanel, BorderLayout.EAST);
	    }
	        return buttonPanel;
	    }

	    private JButton getOkButton() {
	    if(okButton == null)
	    {
	        okButton = new JButton();
	        okButton.setFont(TabbedPropertiesDialog.dialogFont);
	        okButton.setText(ResourceLoader.getResourceString(rb, "AddRangeDialog.OK.txt", "OK"));
	        okButton.addActionListener(this);
	    }
	        return okButton;
	    }

	    private JButton getCancelButton() {
	    if(cancelButton == null)
	    {
	        cancelButton = new JButton();
	        cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
	        cancelButton.setText(ResourceLoader.getResourceString(rb, "AddRangeDialog.Cancel.txt", "Cancel"));
	        cancelButton.addActionListener(this);
	    }
	        return cancelButton;
	    }

	   
	   /* (non-Javadoc)
   	 * @see java.awt.Component#setVisible(boolean)
   	 */
  	public void setVisible(boolean b)
	   {
	   	if(b)
	   	{
	   		// Runs before the dialog is shown, because a modal setVisible(true) does not return
	   		// until the dialog is hidden again.
	   		initGUI();
	   	}
	   	super.setVisible(b);
	   }
	   
	   private void initGUI()
	   {
	        // Index 0 is the single-value mode, so each showing starts there, and the combo is
	        // disabled when range editing is turned off.
	        typeCombo.setSelectedIndex(0);
	        typeCombo.setEnabled(enableRangeEdit);
	        typeLabel.setEnabled(enableRangeEdit);

	        // Only the low field is cleared here; the high field is cleared when the user switches
	        // to range mode.
	        lowValueField.setText("");
	    }
	   
	   private boolean addReferenceRange()
	   {
	        // Returning true lets OK close the dialog even when nothing can be added.
	        if(rangeModel == null)
	            return true;
	        
	        Double low = parseTextField(lowValueField);
	        Double high = parseTextField(highValueField);
	        
	        // Value mode needs only a parsable low field; in this mode the high field is ignored
	        // even when it is invalid.
	        if(typeCombo.getSelectedIndex() == 0 && low != null)
	        {
	            rangeModel.add(low.doubleValue());
	            return true;
	        }
	        else if(low != null && high != null)
	        {
	            // Equal bounds are accepted. Example: low "2" and high "5" add the range 2.0 to
	            // 5.0; low "5" and high "2" return false, and the user sees the error.
	            if(low.doubleValue() <= high.doubleValue())
	            {
	                // Both bounds go to the model with the true flag on each side.
	                rangeModel.add(low.doubleValue(), true, high, true);
	                return true;
	            }
	            else
	                return false;
	        }
	        else
	            return false;
	    }

	    public void actionPerformed(ActionEvent e) {
	    if(e.getSource() == typeCombo)
	    {
	        if(typeCombo.getSelectedIndex() == 0)
	        {
	            // The "to" label and high field are hidden rather than removed, so their grid rows
	            // stay in place and the layout does not shift.
	            toLabel.setVisible(false);
	            highValueField.setVisible(false);
	            valueLabel.setText(ResourceLoader.getResourceString(rb, "AddRangeDialog.ValueLabel.txt", "Value:"));
	        }
	        else
	        {
	            toLabel.setVisible(true);
	            highValueField.setVisible(true);
	            highValueField.setText("");
	            valueLabel.setText(ResourceLoader.getResourceString(rb, "AddRangeDialog.RangeLabel.txt", "Range:"));
	        }
	    }
	    else if(e.getSource() == okButton)
	    {
	        // The model is changed before the dialog hides; on failure the model is left untouched
	        // and the dialog stays open for another try.
	        if(addReferenceRange())
	            this.setVisible(false);
	        else
	        {
	            // The error box is modal too, so the fields are cleared only after the user
	            // dismisses it.
	            showErrorDialog();
	            lowValueField.setText("");
	            highValueField.setText("");
	        }
	    }
	    else if(e.getSource() == cancelButton)
	    {
	        this.setVisible(false);
	    }
	    }
	    
	    private void showErrorDialog()
	    {
	        String errorTitle = ResourceLoader.getResourceString(rb, "AddRangeDialog.ErrorTitle.txt", "Error");
	        String errorMsg = ResourceLoader.getResourceString(rb, "AddRangeDialog.ErrorMessage.txt", "Invalid Input");
	        JOptionPane.showMessageDialog(this, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE); 
	    }

	    private Double parseTextField(JTextField textField) {
	        String s = textField.getText();
	        
	        if(s == null)
	            return null;
	        
	        Number n = null;
	        Double d = null;
	        try {
	            // Empty or non-numeric text throws NumberFormatException and yields null;
	            // surrounding whitespace is ignored, so " 3.5 " parses to 3.5.
	            double v = Double.parseDouble(s);
	            d = new Double(v);
	        } catch (NumberFormatException nfe) {
	            d = null;
	        }
	        return d;
	    }
	}
