/*
 * A modal, fixed-size dialog holds property panels in tabs above OK, Cancel and Apply buttons.
 * Panels are added through addTab or insertTab and kept both in the JTabbedPane and in the tabs
 * vector; OK and Apply call applyChanges on each stored panel and repaint the chart component,
 * while Cancel and closing the window call cancelChanges on each. addNotify grows the dialog by
 * its insets once so the requested size is left for the content. The class also supplies the
 * shared dialogFont, read from the silk_ui_NLS bundle, which other dialogs use.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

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
import javax.swing.SwingConstants;

public class TabbedPropertiesDialog extends JDialog implements ActionListener
{
	/**
	 * Instance field initializers run in textual order, so rb is loaded before the three button
	 * labels below read it.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	JButton ok = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.OK.txt", "OK")); //Localized
	JButton apply = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.Apply.txt", "Apply")); //Localized
	JButton cancel = new JButton(ResourceLoader.getResourceString(rb, "TabbedPropertiesDialog.Cancel.txt", "Cancel")); //Localized
    /**
     * Static, so the font is resolved once when the class is initialized and then shared by every
     * dialog that uses it.
     */
    public final static Font dialogFont = loadDialogFont();

	JTabbedPane tabPanel = null;
	/**
	 * Panels in the order they were added; fireApply and fireCancel walk this vector, while
	 * removeTab changes only the tabbed pane, so a removed tab's panel still receives applyChanges
	 * and cancelChanges.
	 */
	Vector tabs = new Vector();
	/**
	 * Repainted after every apply; when null, nothing is repainted.
	 */
	Component chart;
	/**
	 * Set by addNotify so the inset adjustment is applied only on the first call.
	 */
	boolean fComponentsAdjusted = false;

	/**
	 * @param owner
	 * @param common
	 * @param title
	 */
	public TabbedPropertiesDialog(Frame owner, Component common, String title)
	{
		super(owner);
		this.setModal(true);
		chart = common;
		// The value 1 is JTabbedPane.SCROLL_TAB_LAYOUT, so tabs scroll in one row instead of
		// wrapping.
		tabPanel = new JTabbedPane(SwingConstants.TOP, 1);
        tabPanel.setFont(dialogFont);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		this.setSize(280, 500);
		this.setTitle(title);
		this.setResizable(false);
		c.add("Center", tabPanel);

        
        ok.setFont(dialogFont);
        apply.setFont(dialogFont);
        cancel.setFont(dialogFont);
        
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel buttonInnerPanel = new JPanel();
        buttonInnerPanel.setLayout(new GridLayout(1,3));
        // OK and Apply take Cancel's preferred size, and the one-row, three-column grid gives all
        // three buttons equal cells.
        ok.setPreferredSize(cancel.getPreferredSize());
        apply.setPreferredSize(cancel.getPreferredSize());
        buttonInnerPanel.add(ok);
        buttonInnerPanel.add(cancel);
        buttonInnerPanel.add(apply);
        buttonPanel.add(buttonInnerPanel);
		c.add("South", buttonPanel);


		addWindowListener(new SymWindow(this));
		ok.addActionListener(this);
		apply.addActionListener(this);
		cancel.addActionListener(this);

        UIUtilities.center(this);
	}

    /**
     * Returns false instead of throwing when n is out of range; JTabbedPane accepts -1, which
     * clears the selection and returns true here.
     */
    public boolean setActiveTab(int n) {
      try {
        tabPanel.setSelectedIndex(n);
        return true;
      } catch (IndexOutOfBoundsException e) {
        return false;
      }
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#addNotify()
	 */
	public void addNotify()
	{
        // Read before super.addNotify, so this is the 280 by 500 size asked for in the
        // constructor, not yet adjusted for the frame.
        Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
		{
			return;
		}

        
		Insets insets = getInsets();
		// Example: a 280 by 500 request with insets left 4, right 4, top 30, bottom 4 becomes 288
		// by 534, leaving 280 by 500 inside the frame.
		setSize(insets.left + insets.right +size.width, insets.top + insets.bottom + size.height);

		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			// Each content-pane child is moved by the left and top insets so it keeps its place
			// inside the frame.
			Point iLoc = components[i].getLocation();
			iLoc.translate(insets.left, insets.top);
			components[i].setLocation(iLoc);
		}
		fComponentsAdjusted = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b)
	{
        // The selected tab's component follows the dialog's visibility.
        if ((tabPanel != null) &&
            (tabPanel.getSelectedComponent() != null)) {
            tabPanel.getSelectedComponent().setVisible(b);
        }   
    
		super.setVisible(b);
	}

	/**
	 * Closing the window counts as Cancel; the dialog is then disposed rather than only hidden.
	 */
	void TabbedPropertiesDialog_WindowClosing(WindowEvent e)
	{
		fireCancel();
		this.dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();

		if (src == ok)
		{
			// OK applies, then hides; Apply below applies and keeps the dialog open.
			fireApply();
			this.setVisible(false);
		}
		else if (src == apply)
		{
			fireApply();
		}
		else if (src == cancel)
		{
			fireCancel();
			this.setVisible(false);
		}
	}
    
    public TabPanelInterface getActivePanel()
    {
        // Returns null when no tab is selected, and throws ClassCastException if the selected
        // component is not a TabPanelInterface.
        return (TabPanelInterface) tabPanel.getSelectedComponent();
    }
	public void addTab(String name, TabPanelInterface panel)
	{
		if (panel == null)
		{
			return;
		}
		// A panel that is not a JComponent gets no visible tab but is still stored in tabs and
		// still takes part in apply and cancel.
		if (panel instanceof JComponent)
		{
			tabPanel.addTab(name, (JComponent)panel);
		}
		tabs.addElement(panel);
	}
	public void insertTab(String name, TabPanelInterface panel, int index)
	{
		if (panel == null)
		{
			return;
		}
		if (panel instanceof JComponent)
		{
			// The name is used as both title and tooltip; index must be valid for both the pane
			// and the vector, or the insert throws.
			tabPanel.insertTab(name, null, (JComponent)panel, name, index);
		}
		tabs.insertElementAt(panel, index);
	}
    /**
     * Titles are compared exactly; with duplicate titles the last match is removed, and a null
     * name throws NullPointerException.
     */
    public void removeTab(String name) {
        int id = -1;
        for (int i = 0; i < tabPanel.getTabCount(); ++i) {
            if(name.equals(tabPanel.getTitleAt(i))) {
                id = i;
            }
        }
        
        if (id >= 0) {
            tabPanel.removeTabAt(id);
        }
    }

	/**
	 * Applies changes in insertion order, then repaints the chart once.
	 */
	private void fireApply()
	{
		for (int i = 0; i < tabs.size(); i++)
			((TabPanelInterface) tabs.elementAt(i)).applyChanges();
        if (chart != null)
            chart.repaint();

	}

	private void fireCancel()
	{
		for (int i = 0; i < tabs.size(); i++)
			((TabPanelInterface) tabs.elementAt(i)).cancelChanges();

	}

	public TabPanelInterface getTabAt(int index) {
		return (TabPanelInterface)tabPanel.getComponentAt(index);
	}

	/**
	 * Built from the tabbed pane, so only panels shown as tabs are listed, in tab order.
	 */
	public TabPanelInterface[] getTabs() {
		TabPanelInterface[] tpis = new TabPanelInterface[tabPanel.getTabCount()];
		for (int i=0; i<tpis.length; i++) {
			tpis[i] = (TabPanelInterface)tabPanel.getComponentAt(i);
		}
		return tpis;
	}
	/**
	 * If several tabs are instances of cls, the last one wins; returns null when none is.
	 */
	public TabPanelInterface getTab(Class cls) {
		TabPanelInterface tpi=null;
		TabPanelInterface[] tpis = getTabs();
		for (int i = 0; i<tpis.length; i++) {
			if (cls.isInstance(tpis[i]))
				tpi = tpis[i];
		}
		return tpi;
	}
	public JTabbedPane getTabbedPane() {
		return this.tabPanel;
	}
	/**
	 * Forwards windowClosing only for events whose source is the dialog it was built with.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final TabbedPropertiesDialog _adaptee;

		SymWindow(TabbedPropertiesDialog adaptee)
		{
			_adaptee = adaptee;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == _adaptee)
			{
				_adaptee.TabbedPropertiesDialog_WindowClosing(event);
			}
		}
	}


    /**
     * The defaults Dialog, plain, 11 are passed to ResourceLoader as fallbacks for each lookup.
     */
    private static Font loadDialogFont() {
        Font f = null;

        // default
        String defaultFontName = "Dialog";
        int defaultStyle = Font.PLAIN;
        int defaultSize = 11;

        // try to load in values from resource file.
        String FontName = defaultFontName;
        int style = defaultStyle;
        int size  = defaultSize;

        FontName = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS", "TabbedPropertiesDialog.DialogFont.FontName.fnt", defaultFontName);
        String styleVal = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS", "TabbedPropertiesDialog.DialogFont.FontName.fnt", "plain");
        // Matching ignores case; any value other than bold, italic or bolditalic leaves the style
        // plain.
        if (styleVal.equalsIgnoreCase("bold")) 
            style = Font.BOLD;
        else if (styleVal.equalsIgnoreCase("italic")) 
            style = Font.ITALIC;
        else if (styleVal.equalsIgnoreCase("bolditalic")) 
            style = Font.BOLD | Font.ITALIC;
        // The size comes from its own key, with 11 as the fallback.
        size = ResourceLoader.getResourceInteger("com.ralnoro.graphics.silk.ui.silk_ui_NLS", "TabbedPropertiesDialog.DialogFont.FontSize.fnt", defaultSize);
        f = new Font(FontName, style, size);
        return f;
    }
}
