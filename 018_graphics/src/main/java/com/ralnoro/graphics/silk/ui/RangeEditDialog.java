/*
 * Shows a modal dialog that edits one ReferenceRange in place, either as a low-to-high range or as
 * a single value. The caller sets the range, the optional SASFormat and the edit mode, then calls
 * setVisible(true). That call fills the fields and blocks until OK or Cancel hides the dialog. On
 * OK the text fields are parsed as numbers in the default locale and written back into the same
 * range object; invalid input shows an error and keeps the dialog open. A single value is stored
 * with its high bound one below its low bound, so low > high marks it.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class RangeEditDialog extends JDialog implements ActionListener {


	private static final long serialVersionUID = -6399884706824956430L;
	/**
	 * The range being edited; OK writes into this same object, so the caller sees the new bounds
	 * through its own reference as well as through getRange. Cancel leaves it untouched.
	 */
	private ReferenceRange range = null;
	private SASFormat valueFormat = null;
	/**
	 * True shows both fields and requires low < high; false hides the high field and stores a
	 * single value.
	 */
	private boolean enableRangeEdit = true;

	private JPanel jContentPane = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JPanel editPanel = null;
	private JLabel valueLabel = null;
	private JLabel toLabel = null;
	private JTextField lowValueField = null;
	private JTextField highValueField = null;

	/**
	 * Field initializers run before the constructor body, so the bundle is ready when initialize()
	 * reads strings from it.
	 */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	public RangeEditDialog(Frame parent) {
		super(parent);
		initialize();
	}
	
	public RangeEditDialog(Dialog parent) {
		super(parent);
		initialize();
	}
	
	/**
	 * Set the ReferenceRange to edit.
	 *
	 * @param r The ReferenceRange.
	 */
	public void setRange(ReferenceRange r) {
		range = r;
	}

	/**
	 * Get the edited ReferenceRange.
	 */
	public ReferenceRange getRange() {
		return range;
	}

	/**
	 * Set the flag for whether to enable editing of
	 * a range or just the low value.
	 *
	 * @param b True enables range editing; false
	 *          disables editing of the high value.
	 */
	public void setEnableRangeEdit(boolean b) {
		enableRangeEdit = b;
	}

	/**
	 * Get the flag for whether to enable editing of
	 * a range or just the low value.
	 *
	 * @return True if editing of a range is enabled;
	 *         false if only editing of the low value
	 *         is enabled.
	 */
	public boolean getEnableRangeEdit() {
		return enableRangeEdit;
	}

	public void setValueFormat(SASFormat fmt) {
		valueFormat = fmt;
	}

	public SASFormat getValueFormat() {
		return valueFormat;
	}

	private void initialize() {
		this.setModal(true);
		this.setTitle(ResourceLoader.getResourceString(rb, "RangeEditDialog.EditReferenceValue.txt",
					"Edit Reference Value"));
		this.setBounds(new Rectangle(0, 0, 200, 170));
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		// The OK button exists at this point only because getJContentPane built the button panel
		// on the line above; with the calls the other way round the default button would be null.
		// Pressing Enter then triggers OK.
		this.getRootPane().setDefaultButton(okButton);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout(5, 5));
			jContentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
			jContentPane.add(getEditPanel(), BorderLayout.NORTH);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private JPanel getEditPanel() {
		if (editPanel == null) {
			editPanel = new JPanel(new BorderLayout(5, 5));
			editPanel.add(getLeftPanel(), BorderLayout.WEST);
			editPanel.add(getRightPanel(), BorderLayout.CENTER);
		}
		return editPanel;
	}

	private JPanel getLeftPanel() {
		// Three rows to match the right panel, so the single label sits in the top row beside the
		// low value field.
		JPanel leftPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		leftPanel.add(getValueLabel());
		return leftPanel;
	}

	private JLabel getValueLabel() {
		if (valueLabel == null) {
			valueLabel = new JLabel();
			valueLabel.setFont(TabbedPropertiesDialog.dialogFont);
			valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
			valueLabel.setVerticalAlignment(SwingConstants.CENTER);
		}
		return valueLabel;
	}

	private JPanel getRightPanel() {
		JPanel rightPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		rightPanel.add(getLowValueField());
		rightPanel.add(getToLabel());
		rightPanel.add(getHighValueField());
		return rightPanel;
	}

	private JLabel getToLabel() {
		if (toLabel == null) {
			toLabel = new JLabel(ResourceLoader.getResourceString(rb, "RangeEditDialog.To.txt",
						"to"));
			toLabel.setFont(TabbedPropertiesDialog.dialogFont);
			toLabel.setHorizontalAlignment(SwingConstants.LEFT);
			toLabel.setVerticalAlignment(SwingConstants.CENTER);
		}
		return toLabel;
	}

	private JTextField getLowValueField() {
		if (lowValueField == null) {
			lowValueField = new JTextField();
			lowValueField.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return lowValueField;
	}

	private JTextField getHighValueField() {
		if (highValueField == null) {
			highValueField = new JTextField();
			highValueField.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return highValueField;
	}

  private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new BorderLayout(5, 5));
			JPanel gridPanel = new JPanel(new GridLayout(0, 2, 5, 5));
			gridPanel.add(getOkButton());
			gridPanel.add(getCancelButton());
			buttonPanel.add(gridPanel, BorderLayout.EAST);
		}
		return buttonPanel;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setFont(TabbedPropertiesDialog.dialogFont);
			okButton.setText(ResourceLoader.getResourceString(
            rb, "RangeEditDialog.OK.txt", "OK"));
 			okButton.addActionListener(this);
		}
		return okButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
			cancelButton.setText(ResourceLoader.getResourceString(
            rb, "RangeEditDialog.Cancel.txt", "Cancel"));
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}

	/**
	 * Fields and labels must be refreshed before super.setVisible(true), because for a modal
	 * dialog that call blocks until the dialog is hidden again.
	 */
	public void setVisible(boolean b) {
		if (b) {
			initGUI();
		}
		super.setVisible(b);
	}

	private void initGUI() {
    // Set the low and high values.

		if (range != null) {
			// Both bounds are read even in single-value mode; the high field is then filled but
			// hidden.
			Object lowValue = range.getLowValue();
			Object highValue = range.getHighValue();
			String lowVal, highVal;
      // Without a format the values' own toString text is shown, e.g. a Double 10.0 appears as
      // "10.0".
      if (valueFormat != null) {
        lowVal = valueFormat.format(lowValue);
        highVal = valueFormat.format(highValue);
			}
      else {
        lowVal = lowValue.toString();
        highVal = highValue.toString();
			}
			lowValueField.setText(lowVal);
			highValueField.setText(highVal);
		}

    // Update the visibility of the To and high value components and the label text.

		if (enableRangeEdit) {
			toLabel.setVisible(true);
			highValueField.setVisible(true);
			valueLabel.setText(
        ResourceLoader.getResourceString(
          rb, "RangeEditDialog.RangeLabel.txt", "Range:"));
		}
    else {
			// In single-value mode the high field is hidden; its text is still parsed on OK but
			// its result is ignored.
			toLabel.setVisible(false);
			highValueField.setVisible(false);
			valueLabel.setText(
        ResourceLoader.getResourceString(
          rb, "RangeEditDialog.ValueLabel.txt", "Value:"));
		}
	}

	/**
   * Edit the reference range. Set the values in the range with the values
   * from the respective value fields, parsing from strings to objects.
	 * @return True if successful.
	 */
	private boolean editReferenceRange() {
    boolean success = false;
		// With no range there is nothing to write, so OK simply closes the dialog.
		if (range == null) {
			success = true;
		}
    else {
			// Both fields are parsed up front; in single-value mode the high result is not used,
			// so an unreadable high field does not block OK.
			Double low = parseTextField(lowValueField);
			Double high = parseTextField(highValueField);
      if (enableRangeEdit) {
        // The check is strict: low 5 and high 5 fails, as does an unparsable field. The range is
        // then left unchanged and actionPerformed reports the error.
        if (low != null && high != null && low < high) {
  				range.setLowValue(low);
  				range.setHighValue(high);
  				success = true;
        }
      }
      else if (low != null) {
        // A single value v is stored as low v and high v - 1, e.g. entering 10 gives low 10.0 and
        // high 9.0; this low > high pair is how RangeModelDialog tells values from ranges.
        range.setHighValue(new Double(low.doubleValue() - 1));
        range.setLowValue(low);
        success = true;
			}
		}
    return success;
	}

	public void actionPerformed(ActionEvent e) {
		// Only OK validates and writes. A failed write shows the error message, empties both
		// fields and leaves the dialog open for another try.
		if (e.getSource() == okButton) {
			if (editReferenceRange()) {
				this.setVisible(false);
			}
      else {
				showErrorDialog();
				lowValueField.setText("");
				highValueField.setText("");
			}
		}
    else if (e.getSource() == cancelButton) {
        // Cancel hides the dialog without touching the range.
        this.setVisible(false);
		}
	}

	private void showErrorDialog() {
    String errorTitle =
      ResourceLoader.getResourceString(rb, "RangeEditDialog.ErrorTitle.txt", "Error");
    String errorMsg =
      ResourceLoader.getResourceString(rb, "RangeEditDialog.ErrorMessage.txt", "Invalid Input");
		JOptionPane.showMessageDialog(this, errorMsg,
        errorTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Parse the text from a text field and return a Double object.
	 * @param textField The text field.
	 * @return The parsed Double object. Null If parsing failed.
	 */
	private Double parseTextField(JTextField textField) {

		String s = textField.getText();
    // A null text is treated like a parse failure.
    if (s == null) {
      return null; // No parsing required.
    }

    Number n = null; // Parse to a Number.
    Double d = null; // Parse to a Double.
		// Parsing follows the default locale's grouping and decimal separators. NumberFormat.parse
		// reads only the leading number, so "12abc" gives 12.0, while empty text or a non-numeric
		// start throws ParseException and yields null.
		NumberFormat format = NumberFormat.getNumberInstance();
    try {
      n = format.parse(s);
      d = new Double(n.doubleValue());
    }
    catch (ParseException e) {
      d = null; // Parse failed.
    }
		return d;
	}
}
