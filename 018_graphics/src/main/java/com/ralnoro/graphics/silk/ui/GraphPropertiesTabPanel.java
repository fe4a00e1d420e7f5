package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed pane that passes apply, cancel and listener calls on to every tab it registered. Each
 * tab is wrapped in a scroll pane.
 */
public class GraphPropertiesTabPanel extends JTabbedPane implements TabPanelInterface {

	/**
	 * Default Serial Version ID.
	 */
	private static final long serialVersionUID = 7862463306550074080L;

	/**
	 * Hash table of all of the tab panels.
	 */
	private Hashtable panels = new Hashtable();
	
	/**
	 * Default constructor.
	 */
	public GraphPropertiesTabPanel(){
		this.initialize();
	}

	/**
	 * Initialized the setting.
	 */
	private void initialize(){
		
		// Set the default size.
		this.setSize( 300, 200 );
		
		// Add a change listener.
		this.addChangeListener( new ChangeListener(){
			// Tabs added by addNewTab sit inside a scroll pane, so the inner view is unwrapped
			// before it is made visible.
			public void stateChanged( ChangeEvent e ){
				
				// Get the current component.
				Component c = getSelectedComponent();
				
				// If necessary get the component out of a scroll pane.
				if ( c instanceof JScrollPane )
					c = ((JScrollPane) c).getViewport().getView();
				
				// Set the component visible.
				c.setVisible( true );
			}
		});

		// Set the preferred size.
		this.setPreferredSize( new Dimension( 5, 5 ));
		
		// Set the tab fonts.
		this.setFont( UIUtilities.getSILKDialogFont());
	}
	
	/**
	 * This method is used to add a new tab to the panels.  
	 * 
	 * @param name - The name to give to the tab.
	 * @param tab - The class that represents the tab.
	 */
	public void addNewTab( String name, TabPanelInterface tab ){
		
		// Never null objects.
		if ( name == null || tab == null )
			return;
			
		// Add to the collection of tabs.
		this.panels.put( name, tab );
		
		// Add the tab to the tabbed panel.
		if ( tab instanceof Component )
			this.addTab( name, new JScrollPane((Component)tab));
	}
	
	/**
	 * @see TabPanelInterface
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		boolean rc=true;

		// A Hashtable has no fixed key order, so tabs are visited in no particular sequence.
		for ( Enumeration e = this.panels.keys(); e.hasMoreElements();){
			TabPanelInterface tpi = (TabPanelInterface)this.panels.get(e.nextElement());
			rc |= tpi.addPropertyListener(prop);
		}
		return rc;
	}

	/**
	 * @see TabPanelInterface
	 */
	public boolean applyChanges() {
		boolean rc=true;

		// Apply reaches every registered tab, including those that are not Components and so have
		// no visible tab.
		for ( Enumeration e = this.panels.keys(); e.hasMoreElements();){
			TabPanelInterface tpi = (TabPanelInterface)this.panels.get(e.nextElement());
			rc &= tpi.applyChanges();
		}
		return rc;
	}

	/**
	 * @see TabPanelInterface
	 */
	public boolean cancelChanges() {
		boolean rc=true;

		// Cancel reaches every registered tab, in no fixed order.
		for ( Enumeration e = this.panels.keys(); e.hasMoreElements();){
			TabPanelInterface tpi = (TabPanelInterface)this.panels.get(e.nextElement());
			rc &= tpi.cancelChanges();
		}
		return rc;
	}

	/**
	 * @see TabPanelInterface
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		boolean rc=true;

		for ( Enumeration e = this.panels.keys(); e.hasMoreElements();){
			TabPanelInterface tpi = (TabPanelInterface)this.panels.get(e.nextElement());
			rc |= tpi.removePropertyListener(prop);
		}
		return rc;
	}
}
