/*
 * A modal dialog asks how a data source should be copied to the clipboard: whether values are
 * formatted, and whether all, only selected or only non-selected observations are copied.
 * showCopyDialog builds and shows it, and because the dialog is modal the call blocks until OK or
 * Cancel hides it. On OK, actionPerformed turns the radio choice into an option code and hands it,
 * with the format flag and the source, to ExcelAdapter.toClipboard. Each component is created on
 * first use by its getter, placed at absolute bounds and labelled from the silk_ui_NLS bundle,
 * with an English fallback.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ExcelAdapter;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class CopyOptionsDialog extends JDialog implements ActionListener{
	private JPanel jContentPane = null;
	private JCheckBox jCheckBox = null;
	private JSeparator jSeparator = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JRadioButton jRadioButton2 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	/**
	 * Holds the three radio buttons so that choosing one clears the others; each radio getter adds
	 * its button here.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Whatever is to be copied; it is stored as given and passed unchanged to
     * ExcelAdapter.toClipboard.
     */
    private Object source = null;
    
    /**
     * Must be loaded before the content pane is built, because every component getter reads its
     * label from it.
     */
    private ResourceBundle rb = null;
	/**
	 * @param owner
	 */
	public CopyOptionsDialog(Object source, Frame owner) {
		super(owner);
        this.source = source;
		initialize();
	}
    
    /**
     * The dialog is modal, so setVisible does not return until a button hides it; the dialog is
     * then hidden but not disposed.
     */
    public static void showCopyDialog(Object source, Frame owner) {
        CopyOptionsDialog dlg = new CopyOptionsDialog(source, owner);
        dlg.setVisible(true);
    }

   /**
    * Both buttons send their events here; only jButton1 (OK) copies, and any event, Cancel
    * included, then hides the dialog.
    */
   public void actionPerformed(ActionEvent evt) {
       if(evt.getSource() == jButton1) {
        // 0 = all values, 1 = selected only, -1 = non-selected only
        int copyOption = 0;
        // jRadioButton starts selected and all three share buttonGroup, so one branch matches; if
        // none did, the code would stay 0.
        if (this.jRadioButton.isSelected())
            copyOption = 0;
        else if (this.jRadioButton1.isSelected())
            copyOption = 1;
        else if (this.jRadioButton2.isSelected()) 
            copyOption = -1;

        // The checkbox state is the format-values flag, which starts checked.
        ExcelAdapter.toClipboard(source, this.jCheckBox.isSelected(), copyOption);
       }
        setVisible(false);
   }

   private void initialize() {
		this.setSize(310, 215);
        this.setModal(true);
        // Loaded before setContentPane so the getters called from getJContentPane find their
        // labels.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		this.setContentPane(getJContentPane());
        UIUtilities.center(this);
	}
	private JPanel getJContentPane() {
		if(jContentPane == null) {
			jContentPane = new JPanel();
			GridLayout thisLayout = new GridLayout();
			thisLayout.setRows(1);
			// With no layout manager, each child is placed only by the setBounds call in its
			// getter.
			jContentPane.setLayout(null);
			jContentPane.add(getJCheckBox(), null);
			jContentPane.add(getJSeparator(), null);
			jContentPane.add(getJRadioButton(), null);
			jContentPane.add(getJRadioButton1(), null);
			jContentPane.add(getJRadioButton2(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.setSize(292, 180);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if(jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setBounds(26, 24, 171, 20);
			jCheckBox.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.Format_values.txt", "Format values")); //Localized
            jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            // Formatting of copied values is on by default.
            jCheckBox.setSelected(true);
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jSeparator	
	 * 	
	 * @return javax.swing.JSeparator	
	 */
	private JSeparator getJSeparator() {
		if(jSeparator == null) {
			jSeparator = new JSeparator();
			jSeparator.setBounds(17, 54, 252, 11);
		}
		return jSeparator;
	}

	/**
	 * This method initializes jRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton() {
		if(jRadioButton == null) {
			jRadioButton = new JRadioButton();
			jRadioButton.setBounds(32, 68, 200, 19);
			jRadioButton.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.Copy_all_values.txt", "Copy all values")); //Localized
            jRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
            // Copying all values is the default choice.
            jRadioButton.setSelected(true);
            buttonGroup.add(jRadioButton);
		}
		return jRadioButton;
	}
	/**
	 * This method initializes jRadioButton1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton1() {
		if(jRadioButton1 == null) {
			jRadioButton1 = new JRadioButton();
			jRadioButton1.setBounds(32, 90, 199, 20);
			jRadioButton1.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.Copy_only_selected_observations.txt", "Copy only selected observations")); //Localized
            jRadioButton1.setFont(TabbedPropertiesDialog.dialogFont);
            buttonGroup.add(jRadioButton1);
		}
		return jRadioButton1;
	}
	/**
	 * This method initializes jRadioButton2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton2() {
		if(jRadioButton2 == null) {
			jRadioButton2 = new JRadioButton();
			jRadioButton2.setBounds(32, 113, 225, 19);
			jRadioButton2.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.Copy_only_non_selected_observations.txt", "Copy only non-selected observations"));
            jRadioButton2.setFont(TabbedPropertiesDialog.dialogFont);
            buttonGroup.add(jRadioButton2);
		}
		return jRadioButton2;
	}
	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if(jButton == null) {
			jButton = new JButton();
			jButton.setBounds(217, 150, 72, 26);
			jButton.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.Cancel.txt", "Cancel"));
            jButton.setFont(TabbedPropertiesDialog.dialogFont);
            // Cancel shares the dialog's listener, where it only hides the dialog.
            jButton.addActionListener(this);
		}
		return jButton;
	}
	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if(jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setBounds(139, 150, 72, 26);
			jButton1.setText(ResourceLoader.getResourceString(rb, "CopyOptionsDialog.OK.txt", "OK"));
            jButton1.setFont(TabbedPropertiesDialog.dialogFont);
            // OK also uses the dialog's listener, where it triggers the copy before hiding.
            jButton1.addActionListener(this);
		}
		return jButton1;
	}

}
