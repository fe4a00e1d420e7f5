/*
 * Builds a fixed Swing layout: a tree in a scroll pane with a column of three icon buttons to its
 * right, and three check boxes plus a "Properties..." button beneath. Each child is made by a
 * private getter that creates it on first call, stores it in a field and returns that same
 * instance afterwards. The constructor runs initialize, whose calls to getJPanel and getJPanel2
 * pull the whole component tree into existence in one pass. No listeners are registered here, so
 * reacting to the controls is left to other code.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class BaseElementComponentPanel extends JPanel {

	private static final long serialVersionUID = 5062954469429138413L;
	/**
	 * Each component field stays null until its getter first runs; after that the getter always
	 * returns the stored instance, so a component is never created or added twice.
	 */
	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel1 = null;
	private JTree jTree = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;
	private JPanel jPanel2 = null;
	private JCheckBox jCheckBox = null;
	private JCheckBox jCheckBox1 = null;
	private JCheckBox jCheckBox2 = null;
	private JButton jButton3 = null;

	/**
	 * This is the default constructor
	 */
	public BaseElementComponentPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setLayout(new BorderLayout());
        // A parent using a layout manager can replace this size when it lays the panel out.
        this.setSize(265, 402);
        // The 10-pixel empty border keeps the tree and the controls inset from every edge of the
        // panel.
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.add(getJPanel(), BorderLayout.CENTER);
        this.add(getJPanel2(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJScrollPane(), BorderLayout.CENTER);
			// BorderLayout gives the scroll pane all the space left over, while the EAST button
			// column keeps only its preferred width.
			jPanel.add(getJPanel1(), BorderLayout.EAST);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The no-argument JTree constructor gives the tree Swing's built-in sample model,
			// since no model is set here.
			jScrollPane.setViewportView(getJTree());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			// A rigid area of 25 by 15 before each button makes a 15-pixel vertical gap and holds
			// the column at least 25 pixels wide.
			jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
			jPanel1.add(Box.createRigidArea(new Dimension(25,15)), null);
			jPanel1.add(getJButton(), null);
			jPanel1.add(Box.createRigidArea(new Dimension(25,15)), null);
			jPanel1.add(getJButton1(), null);
			jPanel1.add(Box.createRigidArea(new Dimension(25,15)), null);
			jPanel1.add(getJButton2(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jTree	
	 * 	
	 * @return javax.swing.JTree	
	 */
	private JTree getJTree() {
		if (jTree == null) {
			jTree = new JTree();
		}
		return jTree;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setIcon(new ImageIcon(ResourceLoader.getImage(this, "/icons/ascendingIcon.gif")));
			// BoxLayout stretches a child up to its maximum size, so fixing both maximum and
			// preferred at 30 by 20 stops the button from widening to fill the column.
			jButton.setMaximumSize(new Dimension(30,20));
			jButton.setPreferredSize(new Dimension(30,20));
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
			jButton1.setIcon(new ImageIcon(ResourceLoader.getImage(this, "/icons/descendingIcon.gif")));
			jButton1.setMaximumSize(new Dimension(30,20));
			jButton1.setPreferredSize(new Dimension(30,20));
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setIcon(new ImageIcon(ResourceLoader.getImage(this, "/icons/delete2.gif")));
			jButton2.setMaximumSize(new Dimension(30,20));
			jButton2.setPreferredSize(new Dimension(30,20));
		}
		return jButton2;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			// In the SOUTH slot BorderLayout uses this panel's preferred height, so the three
			// check boxes and the button stack at their natural size.
			jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
			jPanel2.add(getJCheckBox(), null);
			jPanel2.add(getJCheckBox1(), null);
			jPanel2.add(getJCheckBox2(), null);
			jPanel2.add(getJButton3(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			// The font is the shared static dialog font, so this text matches the rest of the
			// tabbed dialog.
			jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox.setText("Selectable");
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jCheckBox1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox1.setText("Use X2 Axis");
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jCheckBox2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox2() {
		if (jCheckBox2 == null) {
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox2.setText("Use Y2 Axis");
		}
		return jCheckBox2;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setFont(TabbedPropertiesDialog.dialogFont);
			jButton3.setText("Properties...");
		}
		return jButton3;
	}
}
