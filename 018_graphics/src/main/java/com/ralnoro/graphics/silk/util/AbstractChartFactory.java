/*
 * Base chart factory that routes property calls and holds per-id data sources for subclasses.
 * Property reads, writes and pending checks go first to the legend named by currentLegend when
 * that legend supports the property; everything else falls through to propertyMulticaster. Apply,
 * cancel and change queries sweep every legend from legendBuilder. Each data source is wrapped in
 * a FilterFactory filter and stored under an id, with DEFAULT_DATA_ID as the key for the id-less
 * calls. dispose releases listeners, filters and legend charts and nulls those fields.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ChartFactoryInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.Dialog;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/** ***************************************************************************************
 * Base class for most ChartFactories, providing a default base implementation of methods.
 * 
 * The AbstractChartFactory implements several interfaces:
 * <UL>
 *   <LI>ChartFactoryInterface</LI>
 *   <LI>PropertyInterface</LI>
 *   <LI>BaseComponentInterface</LI>
 *   <LI>RoleInterface</LI>
 * </UL>
 * 
 * But it relies on subclasses to implement: 
 * <UL>
 *   <LI>getChartObject()</LI>
 * </UL>
 *
 *****************************************************************************************/
public abstract class AbstractChartFactory
	implements ChartFactoryInterface, RoleInterface, PropertyInterface, BaseComponentInterface
{
	/**
	 * Key for the default source and filter; it is not final and setDefaultDataId replaces it, so
	 * entries stored under the old key are no longer found by getDataSource() or getDataFilter().
	 */
	protected String DEFAULT_DATA_ID = "_DEFAULT_DATA_ID_";

	/**
	 * Holds the registered PropertyInterface listeners; it answers any property that the current
	 * legend does not claim.
	 */
	protected com.ralnoro.graphics.util.PropertyMulticaster propertyMulticaster = new com.ralnoro.graphics.util.PropertyMulticaster();
	
	/**
	 * Replaced as a whole by setDataIds; getDataIds returns null rather than an empty array when
	 * this is empty.
	 */
	protected Vector dataIds = new Vector();

	/**
	 * Shares its keys with dataFilters: the value here is getSource() of the filter stored under
	 * the same id.
	 */
	protected Hashtable dataSources = new Hashtable();
	protected Hashtable dataFilters = new Hashtable();
	
	protected LegendBuilder legendBuilder = new LegendBuilder();
	/**
	 * Selects which legend gets first claim on property get, set, pending and supported calls;
	 * while null, those calls go straight to the multicaster.
	 */
	protected SILKNumber currentLegend = null;

	protected com.ralnoro.graphics.styles.Style style = null;
	
	/**
	 * Applies on every legend, then on the multicaster, and returns true if any of them did. The
	 * call sits left of "|| returnVal" so that it still runs after an earlier legend has already
	 * returned true; swapping the operands would short-circuit the remaining legends.
	 */
	public boolean applyPropertyChanges()
	{
		boolean returnVal = false;
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				returnVal = legend.applyPropertyChanges() || returnVal;
			}
		}
		
		returnVal = propertyMulticaster.applyPropertyChanges() || returnVal;
		
		return returnVal;
	}
	
	/**
	 * Same sweep as applyPropertyChanges(), passing source to each legend and to the multicaster.
	 */
	public boolean applyPropertyChanges(Object source)
	{
		boolean returnVal = false;
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				returnVal = legend.applyPropertyChanges(source) || returnVal;
			}
		}
		
		returnVal = propertyMulticaster.applyPropertyChanges(source) || returnVal;
		
		return returnVal;
	}
	
	/**
	 * Cancels on every legend before the multicaster; nothing is returned, so failures are not
	 * reported.
	 */
	public void cancelPropertyChanges()
	{
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				legend.cancelPropertyChanges();
			}
		}
		
		propertyMulticaster.cancelPropertyChanges();
	}
	
	public void cancelPropertyChanges(Object source)
	{
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				legend.cancelPropertyChanges(source);
			}
		}
		
		propertyMulticaster.cancelPropertyChanges(source);
	}
	
	public int getNumberPendingProperties()
	{
		return propertyMulticaster.getNumberPendingProperties();
	}
	
	public int[] getPendingChanges()
	{
		return propertyMulticaster.getPendingChanges();
	}
	
	public int[] getPendingChanges(Object source)
	{
		return propertyMulticaster.getPendingChanges(source);
	}
	
	/**
	 * Three legend properties are answered from legendBuilder directly; any other property goes to
	 * the current legend if it supports it, otherwise to the multicaster.
	 */
	public Object getPropertyValue(int property)
	{
		switch (property)
		{
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				// Returns null when the builder has no legends at all.
				if (legendBuilder.getLegendNames() != null)
					return legendBuilder.getLegend(currentLegend);
				else
					return null;
			// Both the name and display-name properties return the same SILKNumber array.
			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
				return legendBuilder.getLegendNames();
			// Always Boolean.FALSE here.
			case GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND:
				return Boolean.FALSE;
			default:
				if (currentLegend != null)
				{
					LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
					if ((legend != null) && (legend.isPropertySupported(property)))
						return legend.getPropertyValue(property);
				}
				return propertyMulticaster.getPropertyValue(property);
		}		
	}
	
	public boolean hasUserSetValue(int property)
	{
		return propertyMulticaster.hasUserSetValue(property);
	}
	
	/**
	 * Uses the same routing as setPropertyValue, so the pending state is read from the object that
	 * would have received the write.
	 */
	public boolean isPropertyPending(int property)
	{
		if (currentLegend != null)
		{
			LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
			if ((legend != null) && (legend.isPropertySupported(property)))
				return legend.isPropertyPending(property);
		}

		return propertyMulticaster.isPropertyPending(property);
	}
	
	public boolean isPropertySupported(int property)
	{
		if (currentLegend != null)
		{
			LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
			if ((legend != null) && (legend.isPropertySupported(property)))
				return true;
		}
		
		return propertyMulticaster.isPropertySupported(property);
	}
	
	/**
	 * A property the current legend supports is written only to that legend; the multicaster's
	 * listeners never see it.
	 */
	public boolean setPropertyValue(int property, Object value)
	{
		if (currentLegend != null)
		{
			LegendObjectJ2D legend = legendBuilder.getLegend(currentLegend);
			if ((legend != null) && (legend.isPropertySupported(property)))
				return legend.setPropertyValue(property, value);
		}
		return propertyMulticaster.setPropertyValue(property, value);
	}

	public Object[] getDataIds()
	{
		if (dataIds.size() == 0)
			return null;
		return dataIds.toArray();
	}
	
	public Object getDataSource()
	{
		return dataSources.get(DEFAULT_DATA_ID);
	}
	
	public Object getDataSource(Object id)
	{
		if (id == null)
			return null;
		return dataSources.get(id);
	}
	
	/**
	 * A null id falls back to the default-id overload. When an id already held a different filter,
	 * that old filter is detached; if FilterFactory returns the same filter object, it stays
	 * attached. The stored source is dfri.getSource(), so getDataSource(id) returns what the
	 * filter reports, which may differ from the argument.
	 */
	public boolean setDataSource(Object source, Object id)
	{
		if (source == null)
			return false;
		if (id == null)
			return setDataSource(source);
		
		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
		if (dfri == null)
			return false;
		
		DataFilterReadInterface oldDfri = (DataFilterReadInterface)dataFilters.put(id, dfri);
		if ((oldDfri != null) && (oldDfri != dfri))
			FilterFactory.detachFilter(oldDfri);
		dataSources.put(id, dfri.getSource());
		
		return true;
	}
	
	public boolean setDataSource (Object source)
	{
		if (source == null)
			return false;

		DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
		if (dfri == null)
			return false;
		
		DataFilterReadInterface oldDfri = (DataFilterReadInterface)dataFilters.put(DEFAULT_DATA_ID, dfri);
		if ((oldDfri != null) && (oldDfri != dfri))
			FilterFactory.detachFilter(oldDfri);
		dataSources.put(DEFAULT_DATA_ID, dfri.getSource());

		return true;
	}

	public boolean addTabs(Object id, Dialog dialog, int index, Object label) { return false; }
	public boolean addTabs(Object id, Dialog dialog, int index) { return false; }
	public boolean areChartTipsOn() { return false;	}
	
	/**
	 * Filters are detached while still enumerable, before dataFilters is cleared. Every field is
	 * then nulled, so the null checks in addPropertyListener and setDataIds are what keep those
	 * two methods from failing after disposal.
	 */
	public void dispose()
	{
		// dispose of propertyMulticaster
		if (propertyMulticaster != null)
		{
			propertyMulticaster.removeAllListeners();
		}
		propertyMulticaster = null;
		
		// dispose of dataIds
		if (dataIds != null)
			dataIds.clear();
		dataIds = null;
		
		// dispose of dataFilters
		if (dataFilters != null)
		{
			Enumeration e = dataFilters.elements();
			while (e.hasMoreElements())
			{
				DataFilterReadInterface dfri = (DataFilterReadInterface)e.nextElement();
				FilterFactory.detachFilter(dfri);
			}
			dataFilters.clear();
		}
		dataFilters = null;
		
		// dispose of dataSources

		if (dataSources != null)
			dataSources.clear();
		dataSources = null;
		
		// dispose of legendBuilder
		
		if (legendBuilder != null)
			legendBuilder.removeAllCharts();
		legendBuilder = null;
	}
	
	/**
	 * Default no-op implementations: queries return 0, false or null, and setters report false or
	 * do nothing until a subclass overrides them.
	 */
	public int getActionMode() { return 0; }
	public AnnotateInterface getAnnotate() { return null; }
	public Object getChartObject(Object id) { return null; }
	public ColorSchemeInterface getColorScheme() { return null; }
	public String getColorSchemeName() { return null; }
	public DataFilterReadInterface getFilter() { return null; }
	public DataFilterReadInterface getFilter(Object id) { return null; }
	public Object getId() { return null; }
	public boolean getUsageMode(int usageModeType) { return false; }
	public String getWhereClause() { return null; }

	public boolean isActionEnabled(String action) { return false; }
	public boolean isBackBufferDrawEnabled() { return false; }
	public boolean isDataListening() { return false; }

	public boolean setActionEnabled(String action, boolean enable) { return false; }
	public boolean setActionMode(int mode) { return false; }
	public void setBackBufferDrawEnabled(boolean drawback) {}
	public void setChartTipsOn(boolean areChartTipsOn) {}
	public boolean setColorScheme(Object colorscheme) { return false; }
	public boolean setDataListening(boolean on) { return false; }
	public void setId(Object id) {}
	public void setUsageMode(int usageModeType, boolean on) {}
	
	/**
	 * A null argument clears style and then returns false at the null check below. An argument
	 * equal to the current style returns true without touching legendBuilder. The builder receives
	 * the original argument, not the resolved Style.
	 */
	public boolean setStyle(Object obj)
	{
		if (obj == null)
		{
			style = null;
		}		
		else if (obj.equals(style))
		{
			return true;
		}
		else if (obj instanceof com.ralnoro.graphics.styles.Style)
		{
			style = (com.ralnoro.graphics.styles.Style)obj;
		}
		else if (obj instanceof String)
		{
			// The style collection is fetched from SILKGlobal on each call; an unknown name
			// returns false and leaves the previous style in place.
			StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			if (sc.getStyle((String)obj) == null)
				return false;
			style = sc.getStyle((String)obj);
		}
		else if (obj instanceof ColorScheme)
		{
			style = ((ColorScheme)obj).getStyle();
		}
		else
		{
			// Not a valid input type
			return false;
		}
		
		if (style == null)
			return false;
		
		return legendBuilder.setStyle(obj);
	}
	
	/**
	 * Only legends are checked, not the multicaster; the first legend with a non-empty pending
	 * list makes the result true.
	 */
	public boolean areChangesPending(Object source)
	{
		SILKNumber[] names = legendBuilder.getLegendNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				LegendObjectJ2D legend = legendBuilder.getLegend(names[i]);
				int[] list = legend.getPendingChanges(source);
				if ((list != null) && (list.length > 0))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * The contains check keeps a listener from being registered twice.
	 */
	protected void addPropertyListener(PropertyInterface property)
	{
		if ((property != null) && (propertyMulticaster != null))
		{
			if (!propertyMulticaster.contains(property))
				propertyMulticaster.addListener(property);
		}
	}
	
	protected void removePropertyListener(PropertyInterface property)
	{
		if ((property != null) && (propertyMulticaster != null))
		{
			propertyMulticaster.removeListener(property);
		}
	}
	
	/**
	 * Elements that are not PropertyInterface are skipped silently, and so are ones already
	 * registered.
	 */
	protected void addPropertyListeners(Collection c)
	{
		if ((c != null) && (propertyMulticaster != null))
		{
			Iterator it = c.iterator();
			if (it == null)
				return;
			
			while (it.hasNext())
			{
				Object o = it.next();
				
				if ((o instanceof PropertyInterface) && (!propertyMulticaster.contains((PropertyInterface)o)))
					propertyMulticaster.addListener((PropertyInterface)o);
			}
		}
	}
	
	protected void removePropertyListeners(Collection c)
	{
		if ((c != null) && (propertyMulticaster != null))
		{
			Iterator it = c.iterator();
			if (it == null)
				return;
			
			while (it.hasNext())
			{
				Object o = it.next();
				
				if (o instanceof PropertyInterface)
					propertyMulticaster.removeListener((PropertyInterface)o);
			}
		}
	}
	
	/**
	 * Both maps are emptied, so every source must be set again under the new ids; the ids list
	 * keeps the collection's order.
	 */
	protected void setDataIds(Collection idCollection)
	{
		if (dataIds == null)
			return;
		dataIds.clear();
		dataIds.addAll(idCollection);
		dataSources.clear();
		dataFilters.clear();
	}
	
	protected DataFilterReadInterface getDataFilter()
	{
		return getDataFilter(DEFAULT_DATA_ID);
	}
	
	/**
	 * The lookup is exact on the key; a null id returns null instead of querying the table.
	 */
	protected DataFilterReadInterface getDataFilter(String dataId)
	{
		if (dataId == null)
			return null;
		return (DataFilterReadInterface)dataFilters.get(dataId);
	}
	
	/**
	 * The legend XML hooks do nothing in this class: initLegendsFromXML ignores its element and
	 * getLegendStatgraphXML returns null.
	 */
	public void initLegendsFromXML(Element element) 
	{
		return;
	}
	public Element getLegendStatgraphXML(Hashtable context)
	{
		return null;
	}
	
	/**
	 * Returns null when there are no legend names. Entries that are not LegendInterface are
	 * dropped, so the array can be shorter than the list of names.
	 */
	public LegendInterface[] getLegends()
	{
		SILKNumber[] names = legendBuilder.getLegendNames();
		if ((names == null) || (names.length == 0))
			return null;
		
		Vector legends = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			Object o = legendBuilder.getLegend(names[i]);
			if (o instanceof LegendInterface)
				legends.add(o);
		}
		
		LegendInterface[] legInterfaces = new LegendInterface[legends.size()];
		for (int i = 0; i < legends.size(); i++)
			legInterfaces[i] = (LegendInterface)legends.elementAt(i);
		
		return legInterfaces;
	}
	
	/**
	 * Changing the id affects only later lookups; existing entries keep their old key.
	 */
	protected void setDefaultDataId(String id)
	{
		DEFAULT_DATA_ID = id;
	}
	
	protected String getDefaultDataId()
	{
		return DEFAULT_DATA_ID;
	}
}
