/*
 * Modal dialog that asks how to copy data to the clipboard. It offers a check box for formatting
 * values and three exclusive radio buttons that choose all rows, only selected observations or
 * only non-selected ones. On OK, actionPerformed turns the radio choice into a code and passes it,
 * with the check box state and the stored source object, to ExcelAdapter.toClipboard.
 * showCopyDialog builds a fresh dialog on each call and shows it, and either button closes it.
 * Components come from lazy getters that read their labels from the resource bundle, so the bundle
 * must be loaded before the content pane is built.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ExcelAdapter;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class CopyOptionsDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = -1609661691477531041L;
	private JPanel jContentPane = null;
	private JCheckBox jCheckBox = null;
	private JSeparator jSeparator = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JRadioButton jRadioButton2 = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Passed unchanged to ExcelAdapter.toClipboard; this class does not inspect it.
	 */
	private Object source = null;
	private ResourceBundle rb = null;

    public CopyOptionsDialog(Object source, Frame frame) {
     super(frame);
     this.source = source;
     initialize();
    }

    public static void showCopyDialog(Object source, Frame parent) {
        showCopyDialog(source, parent, null);
    }


    /**
     * Because initialize makes the dialog modal, setVisible(true) does not return until the dialog
     * is hidden; the two-argument overload passes a null title.
     */
    public static void showCopyDialog(Object source, Frame parent, String title) {
     CopyOptionsDialog dialog = new CopyOptionsDialog(source, parent);
     dialog.setTitle(title);
     dialog.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
     Object src = e.getSource();
     // Only the OK button, jButton1, copies; the Cancel button, jButton, and any other source just
     // fall through to hiding the dialog.
     if(src == jButton1){
       // Codes sent to toClipboard: 0 for all values, 1 for selected observations only, -1 for
       // non-selected only. The first radio button starts selected and all three share one
       // ButtonGroup, so the default 0 applies only if none is selected.
       int selection = 0;
       if(jRadioButton.isSelected())
         selection = 0;
       else
       if(jRadioButton1.isSelected())
         selection = 1;
       else
       if(jRadioButton2.isSelected())
         selection = -1;

       ExcelAdapter.toClipboard(source,jCheckBox.isSelected(), selection);

     }
     setVisible(false);
    }

   /**
    * This method initializes this
    */
    private void initialize() {
  	  // The bundle is loaded before setContentPane because each component getter reads its label
  	  // from rb.
  	  this.setSize(310, 215);
     setModal(true);
     this.rb = ResourceLoader.loadBundle( "com.ralnoro.graphics.silk.ui.silk_ui_NLS" );
  	  this.setContentPane(getJContentPane());
     UIUtilities.center(this);
   }
/**
* This method initializes jContentPane
*
* @return javax.swing.JPanel
*/
   private JPanel getJContentPane() {
     if (jContentPane == null) {
    	  jContentPane = new JPanel();
       // setRows(7) with the default zero columns gives one column of seven equal rows; six
       // components are added, so the bottom row stays empty.
       GridLayout layGridLayout1 = new GridLayout();
       layGridLayout1.setRows(7);
       jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
       jContentPane.setLayout(layGridLayout1);
       jContentPane.add(getJCheckBox(), null);
       jContentPane.add(getJSeparator(), null);
       jContentPane.add(getJRadioButton(), null);
       jContentPane.add(getJRadioButton1(), null);
       jContentPane.add(getJRadioButton2(), null);
       JPanel okcancelpanel = new JPanel();
       // OK is placed before Cancel, each after a fixed-width strut.
       okcancelpanel.setLayout( new BoxLayout(okcancelpanel,BoxLayout.X_AXIS));
       okcancelpanel.add(Box.createHorizontalStrut(30));
       okcancelpanel.add(getJButton1());
       okcancelpanel.add(Box.createHorizontalStrut(10));
       okcancelpanel.add(getJButton());

       jContentPane.add( okcancelpanel, BorderLayout.CENTER);

     }
     return jContentPane;
   }
/**
* This method initializes jCheckBox
*
* @return javax.swing.JCheckBox
*/
   private JCheckBox getJCheckBox() {
  	  // Each getter builds its component on the first call and returns the same instance
  	  // afterwards; formatting starts switched on.
  	  if (jCheckBox == null) {
        jCheckBox = new JCheckBox();
        jCheckBox.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.Format_values.txt", "Format values"));
        jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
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
     if (jSeparator == null) {
    	  jSeparator = new JSeparator();
     }
     return jSeparator;
   }
/**
* This method initializes jRadioButton
*
* @return javax.swing.JRadioButton
*/
   private JRadioButton getJRadioButton() {
     if (jRadioButton == null) {
       jRadioButton = new JRadioButton();
       jRadioButton.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.Copy_all_values.txt", "Copy all values"));
       jRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
       jRadioButton.setSelected(true);
       // Joining the group makes the three radio buttons mutually exclusive; this one is
       // preselected, so the default code is 0.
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
     if (jRadioButton1 == null) {
       jRadioButton1 = new JRadioButton();
       jRadioButton1.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.Copy_only_selected_observations.txt", "Copy only selected observations"));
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
     if (jRadioButton2 == null) {
       jRadioButton2 = new JRadioButton();
       jRadioButton2.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.Copy_only_non_selected_observations.txt", "Copy only non-selected observations"));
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
     if (jButton == null) {
    	  jButton = new JButton();
    	  jButton.setBounds(217, 150, 72, 26);
        jButton.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.Cancel.txt", "Cancel"));
        jButton.setFont(TabbedPropertiesDialog.dialogFont);
        // This dialog listens to both buttons; actionPerformed tells them apart by source.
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
     if (jButton1 == null) {
    	jButton1 = new JButton();
    	jButton1.setBounds(139, 150, 72, 26);
    	jButton1.setText(ResourceLoader.getResourceString( rb, "CopyOptionsDialog.OK.txt", "OK"));
    	jButton1.setFont(TabbedPropertiesDialog.dialogFont);
    	jButton1.addActionListener(this);
     }
     return jButton1;
   }

}
