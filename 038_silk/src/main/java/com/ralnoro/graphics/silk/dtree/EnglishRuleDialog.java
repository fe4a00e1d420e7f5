/*
 * Shows a read-only, word-wrapped text area holding a rule built from the node texts on the path
 * from a chosen TreeCanvas node up to the root, with a Close button below it. setNode resolves the
 * node through the canvas, prepends each ancestor's condition text, and adds "WHERE" in front
 * unless the result is blank. Both the Close button and the window's close box end the display:
 * the button only hides the dialog, while the close box disposes it.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.ResourceBundle;

/**
 * This class provides a dialog window for display of an English version of the
 * "where clause" for selection of the current node.
 */
public class EnglishRuleDialog extends javax.swing.JDialog implements java.awt.event.ActionListener {
	private static final long serialVersionUID = 2447879477659193504L;

	/**
	 * Canvas used to resolve node ids; while it is null, setNode leaves the text unchanged.
	 */
	TreeCanvas tree;

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");

	public EnglishRuleDialog(java.awt.Frame parent, TreeCanvas tr) {
		super(parent);
        tree = tr;
        
        setTitle(ResourceLoader.getResourceString(rb,"EnglishRuleDialog.English_Rule.txt","English Rule"));
		getContentPane().setLayout(new BorderLayout());
		setSize(287,182);
		setVisible(false);
        
        // The text area is a field initialized at its declaration further down; Java runs field
        // initializers before the constructor body, so it already exists here.
        JTextArea1.setLineWrap(true);
        JTextArea1.setWrapStyleWord(true);
        JTextArea1.setEditable(false);
		getContentPane().add("Center", JTextArea1);
        
        JButton1.setText(ResourceLoader.getResourceString(rb,"EnglishRuleDialog.Close.txt","Close"));
        JButton1.setActionCommand("Close");
        getContentPane().add("South", JButton1);
        
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
        JButton1.addActionListener(this);
	}

    public void actionPerformed(java.awt.event.ActionEvent ae) {
        // The only button is Close, so just hide the window
        this.setVisible(false);
    }
    	
	/**
	 * Same inset correction as the toolbar: the size set before the peer existed becomes the inner
	 * area, and fComponentsAdjusted restricts the adjustment to the first call.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if ( fComponentsAdjusted )
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for ( int i = 0; i < components.length; i++ ) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left , getInsets().top );
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;
     
    public EnglishRuleDialog(String title) {
        this();
        setTitle(title);
    }
    
    public EnglishRuleDialog () {
        this( (Frame)null, null );
    }

	/**
	* EnglishRuleDialog.main.
	* @param args An array of command-line arguments.
	*/

    public static void main(String args[]) {
		(new EnglishRuleDialog()).setVisible(true);
	}
    
    /**
     * Starts from the node's own above text, then for each non-root ancestor prepends its above
     * and below texts joined by " AND ". The root adds only its below text. Example: a node with
     * above "age>30" whose parent has above "x=1" and no below text, under a root with no below
     * text, gives "WHERE x=1 age>30". An unknown id or a missing canvas leaves the previous text
     * showing.
     */
    public void setNode(Object id) {
        if (tree == null)
            return;
        DTreeNode currentNode = tree.getNodeForID(id);
        if (currentNode == null)
            return;
        String rule = currentNode.getAboveText() != null ? currentNode.getAboveText() : "";
        while (currentNode.getParentNode() != null) {
            currentNode = currentNode.getParentNode();
            String newRule = null;
            if (currentNode.getParentNode() != null) {
                if (currentNode.getAboveText() != null)
                    newRule = currentNode.getAboveText();
                if (currentNode.getBelowText() != null) {
                    if (newRule != null)
                        newRule = newRule + " AND " + currentNode.getBelowText();
                    else
                        newRule = currentNode.getBelowText();
                }
                if (newRule != null)
                    rule = newRule + " " + rule;
            } else {
                if (currentNode.getBelowText() != null)
                    rule = " " + currentNode.getBelowText() + " " + rule;
            }
        }
        // A rule that is only whitespace clears the text area instead of showing a bare "WHERE".
        if (rule == null || rule.trim().length() == 0)
            rule = "";
        else
            rule = "WHERE " + rule;
        JTextArea1.setText(rule);
    }
	
	/**
	 * Each show places the dialog at (50, 50) on the screen.
	 */
	public void setVisible(boolean b) {
        if ( b )
            setLocation(50, 50);

                super.setVisible(b);
    }
	
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if ( object == EnglishRuleDialog.this )
				EnglishRuleDialog_WindowClosing(event);
		}
	}

	void EnglishRuleDialog_WindowClosing(java.awt.event.WindowEvent event) {
		this.dispose();
	}

	javax.swing.JTextArea JTextArea1 = new javax.swing.JTextArea();
	javax.swing.JButton JButton1 = new javax.swing.JButton();
	
}
