package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A utility class responsible for building and maintaining a collection of
 * legends for a set of compatible {@link PropertyInterface charts} (objects
 * using the PropertyInterface that provide legend names and legend entries
 * as {@link PropertyInterface#getPropertyValue(Object) property} values).
 */
public class LegendBuilder
{	
	private Hashtable legends;
	private Hashtable legendEntries;
	private Hashtable legendEntryValues;
	private ArrayList charts;	
	private com.ralnoro.graphics.styles.Style style;
	private boolean enableSelections;
	
	/**
	 * Creates LegendBuilder with the style taken from the global SILK properties.
	 */
	public LegendBuilder() 
	{
		legends			= new Hashtable();
		legendEntries	= new Hashtable();
		legendEntryValues = new Hashtable();
		charts			= new ArrayList();
		style			= null;
		enableSelections = true;
		
		// The collections must be created before this call, since setStyle walks the legends; here
		// the table is still empty, so only the style field is set.
		setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
	}

	/**
	 * Updates the style for all legends.
	 * @param newStyle (Object) - New Style or StyleCollection String
	 * @return boolean - true on success, false on failure
	 */
	public boolean setStyle(Object newStyle)
	{
		// On any false return the current style is kept unchanged.
		if(newStyle == null)
			return false;
		if(newStyle instanceof ColorScheme)
			style = ((ColorScheme)newStyle).getStyle();
		else if(newStyle instanceof com.ralnoro.graphics.styles.Style)
			style = (com.ralnoro.graphics.styles.Style)newStyle;
		else if(newStyle instanceof String) {
			StyleCollection styleCollection = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			// An unknown style name leaves the current style in place instead of clearing it.
			if(styleCollection.getStyle((String)newStyle) == null)
				return false;
			style = styleCollection.getStyle((String)newStyle);
		}
		else
			return false;						
		
		// Existing legends get the new style now; legends created later pick it up when they are
		// built in refreshLegends.
		if(style != null) {
			for(Enumeration e = legends.elements(); e != null && e.hasMoreElements();)
			{
				Object leg = e.nextElement();
				if(leg instanceof LegendObjectJ2D)
				{
					LegendObjectJ2D legend = (LegendObjectJ2D)leg;
					legend.applyStyle(style);
				}
			}
		}
		
		return true;
	}
		
	/**
	 * Adds a chart to the internal collection. Does not allow duplicate charts, will not
	 * add the chart if it is already in the internal collection.
	 * @param chart (PropertyInterface) - Chart to add
	 * @see #buildLegends()
	 */
	public void addChart(PropertyInterface chart)
	{
		if(chart == null)
			return;
		if(!charts.contains(chart))
			charts.add(chart);
		// Rebuilds even when the chart was already present, unlike addCharts, which rebuilds only
		// if something was added.
		buildLegends();	
	}		
	
	/**
	 * Adds a collection of charts to the internal collection. Does not allow duplicate charts,
	 * will not add charts that have already been added. If one or more charts are added, it will
	 * rebuild all the legend objects, otherwise it will not rebuild the legend objects.
	 * @param newCharts (Collection) - Collection of charts to add
	 * @see #buildLegends()
	 */
	public void addCharts(Collection newCharts)
	{
		if(newCharts == null)
			return;
		boolean build = false;
		for(Iterator i = newCharts.iterator(); i != null && i.hasNext(); )
		{
			Object o = i.next();
			// Elements are not type-checked here; refreshLegends skips anything that is not a
			// PropertyInterface.
			if(!charts.contains(o)) {
				charts.add(o);
				build = true;
			}
		}
		if(build)
			buildLegends();
	}
	
	/**
	 * Removes a chart from the internal collection.
	 * @param chart (PropertyInterface) - Chart to remove
	 * @see #buildLegends() 
	 */
	public void removeChart(PropertyInterface chart)
	{
		if(chart == null)
			return;
		
		charts.remove(chart);
		buildLegends();
	}
	
	/**
	 * Removes a collection of charts from the internal collection.
	 * @param chartsToRemove (Collection) - Collection of charts to remove
	 * @see #buildLegends() 
	 */
	public void removeCharts(Collection chartsToRemove)
	{
		charts.removeAll(chartsToRemove);
		buildLegends();
	}
	
	/**
	 * Removes all charts from the internal collection
	 * and clears stored legend information.
	 */
	public void removeAllCharts()
	{
		// No rebuild follows; clearing the tables directly leaves no legends.
		charts.clear();
		legends.clear();
		legendEntries.clear();
		legendEntryValues.clear();
	}
		
	/**
	 * Rebuilds the legend objects from scratch. Checks for changes, new names, additional entries, etc.
	 */
	public void buildLegends()
	{
		// Clearing the legend objects makes refreshLegends create new ones, so state set on the
		// old objects is lost.
		legends.clear();
		updateLegends();
	}
	
	/**
	 * Updates the legend objects. Does not destroy or recreate any of the previously 
	 * created legend objects.
	 * <p> Checks for changes, new names, additional entries, etc.
	 */
	public void updateLegends()
	{
		// Legend objects are kept, so visibility is not reapplied; it is read from the charts only
		// when a legend is first created.
		legendEntries.clear();
		legendEntryValues.clear();
		refreshLegends();
	}
	
	protected void refreshLegends()
	{
		// The first pass merges metadata and entries for each legend name across all charts, and
		// the second pass applies them to the legend objects.
		Hashtable legendMeta = new Hashtable();
		
		// Get legend names and entries in from Charts...
		for(int i = 0; i < charts.size(); i++)
		{
			if(!(charts.get(i) instanceof PropertyInterface))
				continue;
			PropertyInterface chart = (PropertyInterface)charts.get(i);
			
			Object legNames = chart.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES);
			if(legNames == null)
				continue;

			for(Enumeration e = Extract.elements(legNames); e.hasMoreElements();)
			{
				Object name = e.nextElement(); 
				// Make this name the active legend for the following property queries
				chart.setPropertyValue(GraphPropertyInterface.GRAPH_CURRENT_LEGEND, name);
		
				// Create the LegendMetaData Object.
				if(!legendMeta.containsKey(name))
				{
					LegendMetaData lmd = new LegendMetaData();;
					legendMeta.put(name, lmd);
				}	
				
				LegendMetaData lmd = (LegendMetaData)legendMeta.get(name);
					
				// Keep first non-null title found
				Object title = chart.getPropertyValue(LegendPropertyInterface.LEGEND_TITLE_TEXT);
				if(lmd.getTitle() == null)
					lmd.setTitle(title);

				// Keep first Boolean continuous flag found
				Object cont = chart.getPropertyValue(LegendPropertyInterface.LEGEND_CONTINUOUS);
				if(lmd.getContinuous() == null && cont instanceof Boolean)
					lmd.setContinuous(cont);

				// Keep first non-null variable found 
				Object variable = chart.getPropertyValue(LegendPropertyInterface.LEGEND_VARIABLE);
				if(lmd.getVariable() == null)
					lmd.setVariable(variable);
				
				// The format is taken only from a chart whose variable is the same object kept in
				// the metadata, so the format and the variable come from matching sources.
				if(lmd.getFormat() == null && variable != null &&
						lmd.getVariable() == variable &&
						chart instanceof GraphInterface)
				{
					GraphInterface g = (GraphInterface)chart;
					
					// Get format for legend objects from a filter of a chart
					if(g.getFilter() != null)
					{
						lmd.setFilter(g.getFilter());
						Object format = g.getFilter().getFormat(variable, SASFormat.class);
						lmd.setFormat(format);
					}
				}
				
				// Last non-null visibility found wins
				Object vis = chart.getPropertyValue(LegendPropertyInterface.LEGEND_VISIBLE);
				if(vis != null)
					lmd.setVisible(vis);			
				
				// Get the Legend Entries
				Object entries = chart.getPropertyValue(LegendPropertyInterface.LEGEND_ENTRIES);
				// The metadata is already recorded, so this name still gets a legend; if no chart
				// supplies entries, its entry array stays null.
				if(entries == null)
					continue;
				
				// Add to legend entries
				Enumeration legEntries = Extract.elements(entries);
				int numEntries = Extract.getNumberItems(entries, Extract.getSourceType(entries));
				if(numEntries > 0)
				{
					LinkedHashMap entriesByKey = null;
					Hashtable entriesByValue = null;
					Object o = legendEntries.get(name);
					if(o == null) {
						entriesByKey = new LinkedHashMap();
						legendEntries.put(name, entriesByKey);
					}
					else if(o instanceof LinkedHashMap) {
						entriesByKey = (LinkedHashMap)o;
					}
					
					o = legendEntryValues.get(name);
					if(o == null) {
						entriesByValue = new Hashtable();
						legendEntryValues.put(name, entriesByValue);
					}
					else if(o instanceof Hashtable) {
						entriesByValue = (Hashtable)o;
					}

					while(legEntries.hasMoreElements())
					{
						Object entry = legEntries.nextElement();
						if(entry instanceof LegendEntryInterface)
						{
							Object value = ((LegendEntryInterface)entry).getValue();
							// NaN values are skipped before the duplicate check, so they never
							// reach either map.
							if(value instanceof Number && Double.isNaN(((Number)value).doubleValue()))
								// Don't display legend entries that have a NaN value
								;
							else if(entriesByKey.containsKey(entry))
								// Don't allow duplicate entries
								;
							else
							{
								// Store the entry and add to the unique entries map
								entriesByKey.put(entry, entry);
	
								LegendEntryInterface entryInterface = (LegendEntryInterface)entry;
								// Keyed by value, so a later entry with an equal value but
								// different styles replaces the earlier one here. Values must not
								// be null, because Hashtable rejects null keys.
								entriesByValue.put(entryInterface.getValue(), entryInterface);
							}
						}
					}
					
				} // numEntries > 0
				
			} // getting legend names
		} // all charts
		
		// Update legend names with entries...
		for(Enumeration e = legendMeta.keys(); e != null && e.hasMoreElements();)
		{	
			// Get Name
			Object name = e.nextElement(); 

			Object o = null;
			LegendEntryInterface[] entries = null;
			int    entryIndex = 0;
			
			// Get LegendEntryInterface[] for name
			Object legEntries = legendEntries.get(name);
			if(legEntries instanceof LinkedHashMap) {
				LinkedHashMap lhm = (LinkedHashMap)legEntries;
				// Only LegendEntryInterface objects are stored in this map, so every slot gets
				// filled, and the order is the order in which entries were first seen.
				entries = new LegendEntryInterface[lhm.size()];
				Set keys = lhm.keySet();
				if(keys != null) {
					for(Iterator i = keys.iterator(); i != null && i.hasNext();) {
						o = i.next();
						if(o instanceof LegendEntryInterface)
							entries[entryIndex++] = (LegendEntryInterface)o;
					}
				}
			}
			
			// Get the meta data for name
			LegendMetaData lmd = null;
			o = legendMeta.get(name);
			if(o instanceof LegendMetaData)
				lmd = (LegendMetaData)o;

			// Extract meta data properties
			Object title = lmd.getTitle();
			Object var   = lmd.getVariable();
			Object filter= lmd.getFilter();
			Object cont  = lmd.getContinuous();
			Object format = lmd.getFormat();
			Object vis = lmd.getVisible();
			// A missing or non-Boolean flag means discrete, so the entries keep the order in which
			// they were first seen.
			boolean continuous = false;
			if(cont instanceof Boolean)
				continuous = ((Boolean)cont).booleanValue();
				
			// If continuous, sort the values
			if(continuous)
				entries = sortEntries(entries);
			
			// Create legend if necessary...
			if(!legends.containsKey(name))
			{
				LegendObjectJ2D legend;
				legend = new LegendObjectJ2D();
				legend.applyStyle(style);		// Apply style
				if(vis instanceof Boolean)
					legend.setVisible(((Boolean)vis).booleanValue());
				else
					legend.setVisible(true);	// Default to visible
				
				legends.put(name, legend);
			}
					
			// Set the legend entries and properties
			Object leg = legends.get(name);
			if(leg instanceof LegendObjectJ2D)
			{
				LegendObjectJ2D legend = (LegendObjectJ2D)leg;
				// Entries are replaced on every refresh, but the title and format change only when
				// a non-null value is found.
				legend.setValues(entries, continuous);
				if(title != null)
					legend.setTitle(title);
				// With selections disabled, no data is passed; data given to the legend on an
				// earlier refresh is not removed here.
				if(enableSelections && filter != null && var != null)
					legend.setData((DataFilterReadInterface)filter, var.toString());
				if(format != null) {
					legend.getLabel().setFormat(format);
					if(legend.getLabel() instanceof TextAttrib)
						((TextAttrib)legend.getLabel()).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FORMAT);
				}
			}
		}
	}

	/**
	 * The result length follows the values returned by the mapper, not the input length. If
	 * several entries share a value, the last one is used for that value.
	 */
	private LegendEntryInterface[] sortEntries(LegendEntryInterface[] entries)
	{
		if(entries == null)
			return null;
		
		Hashtable entryByValue = new Hashtable();
		
		// Sort entry values using UniqueValueMapper
		UniqueValueMapper uvm = new UniqueValueMapper();
		for(int i = 0; i < entries.length; i++) {
			// Values must not be null here, because Hashtable rejects null keys.
			entryByValue.put(entries[i].getValue(), entries[i]);
			uvm.addValue(entries[i].getValue());
		}
		
		// Order Entries by sorted values
		LegendEntryInterface[] sortedEntries = null;
		Object[] values = uvm.getValues(1);
		if(values != null)
		{
			sortedEntries = new LegendEntryInterface[values.length];
			for(int i = 0; i < values.length; i++)
				sortedEntries[i] = (LegendEntryInterface)entryByValue.get(values[i]);
		}		
		entryByValue.clear();

		return sortedEntries;
	}
	
	/**
	 * Gets the names of the legends managed by this class.
	 * @return SILKNumber[] - array of legend names, empty if there are no legends
	 */
	public SILKNumber[] getLegendNames()
	{
		// Each call builds a new array, and its order follows Hashtable enumeration, not the order
		// in which the legends were created.
		SILKNumber[] names = new SILKNumber[legends.size()];
		int i = 0;
		for(Enumeration e = legends.keys(); e != null && e.hasMoreElements();)
		{
			Object o = e.nextElement();
			if(o instanceof SILKNumber)
				names[i++] = (SILKNumber)o;
		}
		
		return names;
	}

	/**
	 * Gets a <b>reference</b> to the current LegendObjectJ2D by name.
	 * @param name (SILKNumber) - name of the legend to return
	 * @return LegendObjectJ2D - legend requested by <code>name</code>
	 */
	public LegendObjectJ2D getLegend(SILKNumber name)
	{
		if(name == null)
			return null;
		
		// The live object is returned, so changes made to it survive updateLegends but are lost on
		// buildLegends.
		Object o = legends.get(name);
		if(o instanceof LegendObjectJ2D)
			return (LegendObjectJ2D)o;
		
		return null;
	}

	// Helper class to store temporary data about a legend name
	// until all the entries are processed. 
	private class LegendMetaData
	{
		private Object name;
		private Object title;
		private Object variable;
		private Object format;
		private Object continuous;
		private Object filter;
		private Object visible;
		
		/**
		 * @return Returns the visible.
		 */
		Object getVisible()
		{
			return visible;
		}
		/**
		 * @param visible The visible to set.
		 */
		void setVisible(Object visible)
		{
			this.visible = visible;
		}
		Object getFilter()
		{
			return filter;
		}
		Object getFormat()
		{
			return format;
		}
		Object getName()
		{
			return name;
		}
		Object getTitle()
		{
			return title;
		}
		Object getVariable()
		{
			return variable;
		}
		Object getContinuous()
		{
			return continuous;
		}
		void setFilter(Object filter)
		{
			this.filter = filter;
		}
		void setFormat(Object format)
		{
			this.format = format;
		}
		void setName(Object name)
		{
			this.name = name;
		}
		void setTitle(Object title)
		{
			this.title = title;
		}
		void setVariable(Object variable)
		{
			this.variable = variable;
		}
		void setContinuous(Object continuous)
		{
			this.continuous = continuous;
		}
	}
	
	/**
	 * True if the LegendBuilder should provide the data object to 
	 * the legends, thereby enabling selections or not. Legend selections
	 * are enabled by default.
	 * @return boolean - true if selections are enabled
	 */
	public boolean areSelectionsEnabled() {
		// A change takes effect only at the next build or update.
		return enableSelections;
	}
	
	/**
	 * Enables legend selections. Legend selections are enabled by default.
	 * @param enable (boolean) - set true to enable legend selections, false to disable them
	 */
	public void setEnableSelections(boolean enable) {
		this.enableSelections = enable;				
	}
	
}
