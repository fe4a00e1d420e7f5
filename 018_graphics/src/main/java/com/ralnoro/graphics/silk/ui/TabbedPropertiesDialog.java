package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog that shows TabPanelInterface panels as tabs. OK applies every panel and hides the
 * dialog, Apply applies and stays open, and Cancel or closing the window cancels every panel.
 */
public class TabbedPropertiesDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -4049732329026990689L;

	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	/** 
	 *  ok, apply and cancel buttons
	 */
	JButton ok           = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.OK.txt",     "OK"));
	JButton apply        = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.Apply.txt",  "Apply"));
	JButton cancel       = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.Cancel.txt", "Cancel"));

  /**
   * Built once when the class loads and shared by every instance; TextDialog uses the same font.
   */
  public static final Font dialogFont = loadDialogFont();
/** 		
 *  Tabbed pane which holds the tab objects.
 */   
  JTabbedPane tabPanel = null;
/**
 * A vector of TabPanelInterface objects which are notified on apply and cancel.
 */
  Vector tabs = new Vector();
  Component chart;
  
  
/**
 * constructor of TabbedPropertiesDialog, just setup the main dialog, and add the listeners
 *
 */  
  public TabbedPropertiesDialog( Frame parent, Component chart, String title )
  {
    super( parent );
    
    setModal( true );
    this.chart = chart;
    tabPanel = new JTabbedPane( JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT );
    
    
    tabPanel.setFont( dialogFont );
    
    Container c = getContentPane();
    c.setLayout( new BorderLayout ());
    setSize(280,500);
    setTitle( title );
    setResizable( false );
    
    c.add( "Center", tabPanel );

    ok.setFont( dialogFont );
    apply.setFont( dialogFont );
    cancel.setFont( dialogFont );
    JPanel p = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
    JPanel pan = new JPanel();
    pan.setLayout( new GridLayout( 1, 3 )  );
		
    // Gives OK and Apply the same preferred size as Cancel, so all three buttons are equally wide.
    ok.setPreferredSize( cancel.getPreferredSize() );
    apply.setPreferredSize( cancel.getPreferredSize() );
    pan.add( ok );
    pan.add( cancel );
    pan.add( apply );
    p.add( pan );
    c.add( "South", p );
    // register this as listener with all needed components

    SymWindow aSymWindow = new SymWindow();
    addWindowListener( aSymWindow );
    ok.addActionListener( this );
    apply.addActionListener( this );
    cancel.addActionListener( this );
    // Centres last, so it uses the 280x500 size set above.
    UIUtilities.center( this );
  }
  
/**
 * Sets the selected tab to the input argument.  Returns false if there
 * is no such tab.
 * @param	which is the index of the tab which should arrive at top.
 */
public boolean setActiveTab(int which) {
	// JTabbedPane accepts -1 and clears the selection, so -1 returns true; other indices below -1
	// or at or beyond the tab count return false.
	boolean rc = false;
	try {
		tabPanel.setSelectedIndex(which);
		rc = true;
	} catch (java.lang.IndexOutOfBoundsException except) {
		rc = false;
	}
	return rc;
}

/**
 * Set the size so it is what you expect it as well as component positions in the content pane
 * where you expect them to be. Insets are added to size. The content pane components are moved
 * down and right by the insets.
 */ 
public void addNotify()
{
  // Read before the native window exists. Insets are only valid after super.addNotify(), so they
  // are read afterwards.
  Dimension d = getSize();
    
  super.addNotify();
        
  // The flag keeps the insets from being added again when addNotify runs a second time, for
  // example after dispose and a new show.
  if( fComponentsAdjusted )
    return;
        
  Insets ins = getInsets();

  // Example: 280x500 with insets of 30 top and 4 on the other sides becomes 288x534.
  setSize( ins.left+ins.right+d.width, ins.top+ins.bottom+d.height );

  // Adjust components according to the insets
  Component components[] = getContentPane().getComponents();
  for( int i = 0; i < components.length; i++ )
  {
    Point p = components[i].getLocation();
    p.translate( ins.left, ins.top );
    components[i].setLocation( p );
  }
  fComponentsAdjusted = true;
}

/**
 * Set once the insets have been applied; used in {@link #addNotify addNotify()}.
 */ 
boolean fComponentsAdjusted = false;

public void setVisible( boolean b )
{
  // propagate the visibility to the selected tab
  if ( tabPanel != null && tabPanel.getSelectedComponent() != null )
  {
    tabPanel.getSelectedComponent().setVisible( b );
  }
  super.setVisible( b );
}

/**
 * Inner class to handle window events.
 */
class SymWindow extends WindowAdapter
{
  public void windowClosing( WindowEvent event )
  {
    Object object = event.getSource();

    // Only closing this dialog cancels pending changes. Unlike the Cancel button, it also disposes
    // the dialog.
    if ( object == TabbedPropertiesDialog.this )
      TabbedPropertiesDialog_WindowClosing( event );
  }
}

void TabbedPropertiesDialog_WindowClosing( WindowEvent event )
{
	fireCancel();
  dispose();
}

/**
 * Standard callback method for Actionlistener interfaces. This method is
 * called by all components (buttons, menus, checkboxes) which fire action
 * events according to the AWT-eventmodel
 */
public void actionPerformed( ActionEvent e )
{
  // The dialog is modal, so setVisible(false) returns control to the caller of setVisible(true).
  Object source = e.getSource();
  if ( source == ok )
  {
		fireApply();
    setVisible(false);
  }
  else if ( source == apply )
  {
		fireApply();
  }
  else if ( source == cancel )
  {
  	fireCancel();
    setVisible(false);
  }
}

/**
 * returns the selected panel
 */
public TabPanelInterface getActivePanel()
{
	// Returns null when no tab is selected. Throws ClassCastException if the selected tab is not a
	// TabPanelInterface.
	return (TabPanelInterface)tabPanel.getSelectedComponent();
}

	public void addTab(String title, TabPanelInterface panel) {
		if (panel == null)
			return;
		// A panel that is not a JComponent gets no visible tab but is still notified on apply and
		// cancel.
		if (panel instanceof JComponent) {
			tabPanel.addTab(title, (JComponent)panel);
		}
		tabs.addElement(panel);
	}

	public void insertTab(String title, TabPanelInterface panel, int index) {
		if (panel == null)
			return;
		if (panel instanceof JComponent) {
			// The same index is used for the pane and for tabs. The two line up only while every
			// panel is a JComponent.
			tabPanel.insertTab(title, null, (JComponent)panel, title, index);
		}
		tabs.insertElementAt(panel, index);
	}

	public void removeTab(String tabTitle) {
		int target = -1;
		for (int i = 0; i < tabPanel.getTabCount(); i++) {
			// If several tabs share a title, the last one is removed. A null title throws
			// NullPointerException.
			if (tabTitle.equals(tabPanel.getTitleAt(i))) {
				target = i;
			}
		}
		if (target >= 0) {
			// Only the visible tab is removed. The panel stays in tabs and still receives
			// applyChanges and cancelChanges.
			tabPanel.removeTabAt(target);
		}
	}
	
	/**
	 * Panels are notified in the order they were added. The chart is repainted once, after all of
	 * them.
	 */
	private void fireApply() {
		for (int i = 0; i < tabs.size(); i++) {
			((TabPanelInterface)tabs.elementAt(i)).applyChanges();
		}
		if (chart != null) {
			chart.repaint();
		}
	}

	private void fireCancel() {
		for (int i = 0; i < tabs.size(); i++) {
			((TabPanelInterface)tabs.elementAt(i)).cancelChanges();
		}
	}

public TabPanelInterface getTabAt(int i) {
	return (TabPanelInterface)tabPanel.getComponentAt( i );
}

/**
 * Reads from the pane, so panels that are not JComponents are left out of the result.
 */
public TabPanelInterface[] getTabs() {
	TabPanelInterface rc[] = new TabPanelInterface[tabPanel.getTabCount()];
	for (int i = 0; i < rc.length; i++) {
		rc[i] = (TabPanelInterface)tabPanel.getComponentAt(i);
	}
	return rc;
}

public TabPanelInterface getTab(Class tabClass) {
	TabPanelInterface rc = null;
	TabPanelInterface tabs[] = getTabs();
	for (int i = 0; i < tabs.length; i++) {
		// If several tabs match, the last one is returned. Returns null when none match.
		if (tabClass.isInstance(tabs[i])) {
			rc = tabs[i];
		}
	}
	return rc;
}

public JTabbedPane getTabbedPane() {
	return tabPanel;
}

private static Font loadDialogFont()
{
      Font rc = null;

			String defaultFontName  = "Dialog";
			int    defaultFontStyle = Font.PLAIN;
			int    defaultFontSize  = 11;
		
			String fontName = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
																													 "TabbedPropertiesDialog.DialogFont.FontName.fnt",
																													 defaultFontName);
		
			int    fontStyle = defaultFontStyle;
			// Any value other than bold, italic or bolditalic leaves the style plain.
			String style     = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
																													 "TabbedPropertiesDialog.DialogFont.FontName.fnt",
																													 "plain");
			if (style.equalsIgnoreCase("bold"))
				fontStyle = Font.BOLD;
			else if (style.equalsIgnoreCase("italic"))
				fontStyle = Font.ITALIC;
			else if (style.equalsIgnoreCase("bolditalic"))
				fontStyle = Font.BOLD + Font.ITALIC;
		
			int fontSize = ResourceLoader.getResourceInteger("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
																			 "TabbedPropertiesDialog.DialogFont.FontSize.fnt",
																			 defaultFontSize);
			rc = FontManager.getFont(fontName, fontStyle, fontSize);

    return rc;
}
}
