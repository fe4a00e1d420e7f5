package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

/**
  * GraphGroup is a container for a collection of components that
  * are all related in some manner.  Most typically, a single toolbar
  * wants to control multiple components
  *
  */
public class GraphGroup
{
	/**
	 * Created lazily by getToolbar. After that, addChart registers each new GraphInterface chart
	 * with it directly.
	 */
	private SILKToolbar toolbar = null;
	private Vector graphs = null;
	private TabbedPropertiesDialog propertiesDialog = null;
	private RangeMerger merger = null;

	/**
	  * Create an instance of the group
	  */
	public GraphGroup()
	{
		graphs = new Vector();
	}
	/**
	  * Return the number of items in the group
	  */
	public int size()
	{
		if(graphs == null)
			return 0;
		return graphs.size();
	}
	/**
	  * Merge the ranges of all the charts in the group
	  */
	public boolean mergeRanges(int merger_id)
	{
		// Only the first call builds a merger. Later calls return false even with a different id,
		// and charts added afterwards are not handed to it.
		if(merger != null)
			return false;
		
		merger = new RangeMerger(merger_id);
		merger.addRangeItems(graphs);
		
		return true;
	}
	/**
	  * Cleanup after ourselves
	  */
	public void dispose()
	{
		if(toolbar != null)
			toolbar.dispose();
		graphs.removeAllElements();
		graphs = null;
		propertiesDialog = null;
	}
	/**
	  * Add a chart to the chart collection
	  */
	public boolean addChart(Object obj)
	{
		if(obj == null)
			return false;

		graphs.addElement(obj);
		if(toolbar != null)
			if(obj instanceof GraphInterface)
				toolbar.addListener((GraphInterface)obj);
			
		return true;
	}
	/**
	  * Get the toolbar for the group
	  */
	public SILKToolbar getToolbar()
	{
		if(toolbar != null)
			return toolbar;

		toolbar = new SILKToolbar(null);
		// Charts added before the toolbar existed are registered here.
		for(int i=0; i<graphs.size(); i++)
			if(graphs.elementAt(i) instanceof GraphInterface)
				toolbar.addListener((GraphInterface)graphs.elementAt(i));
			
		return toolbar;
	}
	public Enumeration graphs()
	{
		return graphs.elements();
	}
	/**
	  * Get a multicaster for all of the components
	  */
	public com.ralnoro.graphics.util.PropertyMulticaster getMulticaster()
	{
		if(size() == 0)
			return null;
		com.ralnoro.graphics.util.PropertyMulticaster pm = null;
		
		for(int i=0; i<graphs.size(); i++)
		{
			// Elements that are not a PropertyInterface are skipped. If no chart is one,
			// null is returned.
			if(!(graphs.elementAt(i) instanceof PropertyInterface))
				continue;

			if(pm == null)
				pm = new com.ralnoro.graphics.util.PropertyMulticaster(((PropertyInterface)graphs.elementAt(i)));
			else
				pm.addListener((PropertyInterface)graphs.elementAt(i));
		}
		
		return pm;
	}
	/**
	  * Get a properties dialog using the default tabs.  The dialog will
	  * display its own dialog box.
	  */
	public TabbedPropertiesDialog getPropertyDialog(Frame f, Component c, Object o)
	{
		return getPropertyDialog(f, c, o, null);
	}
	/**
	  * Get a properties dialog using the default tabs.  The dialog will
	  * display its own dialog box.
	  *
	  * @param tabs		requested tabs to be added to the property dialog.  Defaults to tabs 0, 1, 2, 3 and 5
	  */
	public TabbedPropertiesDialog getPropertyDialog(Frame f, Component c, Object o, Object tabs)
	{
		if(size() == 0)
			return null;

		// The dialog is cached, so on later calls the tabs and reference arguments are not used.
		if(propertiesDialog != null)
		return propertiesDialog;

		Component acceleratorRef = c;
		// A Component passed as o takes precedence over c.
		if(o != null)
			if(o instanceof Component)
				acceleratorRef = (Component)o;
		propertiesDialog = new TabbedPropertiesDialog(f, acceleratorRef,
				ResourceLoader.getResourceString("com.ralnoro.graphics.silk.silk_NLS", "SILKComponent.Properties.txt", "Properties"));

		if(tabs == null)
			tabs = new Integer[] {new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(5)};

		Enumeration e = Extract.elements(tabs);			
		int tab = 0;
		while(e.hasMoreElements())
		{
			Object obj = e.nextElement();
			// Entries that are not Numbers are skipped. Each tab is added to every
			// ComponentInterface chart before the next tab is handled.
			if(!(obj instanceof Number))
				continue;

			tab = ((Number)obj).intValue();
			for(int i=0; i<graphs.size(); i++)
				if(graphs.elementAt(i) instanceof ComponentInterface)
					((ComponentInterface)graphs.elementAt(i)).addTabs("Properties", propertiesDialog, tab);
		}

		return propertiesDialog;
	}
}
