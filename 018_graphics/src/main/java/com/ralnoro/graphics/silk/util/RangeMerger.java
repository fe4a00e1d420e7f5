package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.data.StableHeapSort;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 *  This class listens to cell items and controls the updating of the ranges in those items.
 *  It reads the ranges of the items through their range sources, merges them, and
 *  when a given item reports a range change via 'rangeChanged(...)', this object sets the newly
 *  merged range on all the items. For example, if a graph wants to maintain the same X axis range on
 *  all of its subgraphs, then it should set that up as follows:<br>
 *
 *  <code>RangeMerger manager = new RangeMerger(RangeMerger.X);</code> <br>
 *  <code>for(int i=0; i<graph.getGraphCount(); i++)</code> <br>
 *  <br>
 *  <code>    manager.addRangeItem(graph.getGraph(i));</code> <br>
 *  <br>
 *  Now the graph will have the same x axis range on each one. <br>
 *  <br>
 *  With ContinuousRanges, the mergeRange(...) method checks first for null,
 *  checks for NaN in the extremes, then calls 'Math.min(...)'/'Math.max(...)', so that no
 *  plotted item is clipped by the merged range.<br>
 *  <br>
 *  With DiscreteRanges, mergeRange(...) only merges ranges with the same sort order, and
 *  sorts the merged values if the ranges are sorted ascending or descending.<br>
 *  <br>
 *  With OrdinalRanges, it calls 'OrdinalRange.union(...)' on a copy of the first range.<br>
 *  <br>
 *  The merger can also keep the viewports of the items which support viewports in sync,
 *  see trackViewportEvents(...).
 */




public class RangeMerger implements RangeChangeListener, ViewportListenerInterface{

	public static final int X = 1;
	public static final int Y = 2;
	public static final int Z = 3;
	public static final int COLOR = 4;
	public static final int ALL = -1;

	/**
	 * The range type. Valid values are X, Y, Z, COLOR or ALL. If ALL is set then all the ranges will be honored.
	 */

	private int type;

	/**
	 * Values other than the five constants leave the type unchanged. From the constructor that
	 * leaves 0, which updateRanges ignores.
	 */
	public void setType ( int type ) {
		switch ( type ) {
		case X :
		case Y :
		case Z :
		case COLOR :
		case ALL :
			this.type = type;
			break;
		default :
			break;
		}

	}

	private ArrayList rangeItems;
	/**
	 * Items which can throw viewport events.
	 */
	private ArrayList viewportItems;

	private boolean updatingRanges = false;
	private boolean enableMerging  = true;
	private boolean trackViewportEvents = false;
	private boolean blockViewportEvents = false;

	/**
	 * Standard constructor. Merges all ranges and starts with room for 5 items.
	 */

	public RangeMerger () {
		this(-1);
	}

	/**
	 * Constructor specifying up front which ranges should be set. Valid values are X, Y, Z, COLOR and ALL.
	 *
	 * @param type
	 */

	public RangeMerger ( int type ) {
		setType(type);
		rangeItems    = new ArrayList(5);
		viewportItems = new ArrayList(5);
	}

	/**
	 * Special property change event with merged range. The event will be
	 * fired every time the ranges are merged - be it directly in rangeChanged(...) or indirectly.
	 * The property name will be RANGE_MERGED.
	 */

	private DataRange range = null;
	private EventListenerList propertyListeners = null;
	public static final String RANGE_MERGED = "RangeMerged";
	private void firePropertyChange ( String change ) {
		if ( propertyListeners == null )
			return;
		// The old value is null and listeners are called directly, so every merge notifies them.
		PropertyChangeEvent evt = new PropertyChangeEvent(this,change,null,range);
		EventListener[] arr = propertyListeners.getListeners(PropertyChangeListener.class);
		for(int i=0; i<arr.length; i++){
			((PropertyChangeListener)arr[i]).propertyChange(evt);
		}
	}
	/**
	 * Add a property change listener to be notified when the range has merged.
	 *
	 * @param pcl
	 */
	public void addPropertyChangeListener ( PropertyChangeListener pcl ) {
		if ( propertyListeners == null )
			propertyListeners = new EventListenerList();
		propertyListeners.add( PropertyChangeListener.class, pcl );
    }
	/**
	 * Remove a property change listener. This listener will no longer be notified.
	 *
	 * @param pcl
	 */
	public void removePropertyChangeListener ( PropertyChangeListener pcl ) {
		if ( propertyListeners != null )
			propertyListeners.remove ( PropertyChangeListener.class, pcl );

	}

	private DataRange colorRange = null;

	/**
	 * Guards against re-entry, since setting ranges on items can report changes back through
	 * rangeChanged. The flag is cleared only when the switch returns normally.
	 */
	private void updateRanges ( int type ) {

		// ignore calls made while the ranges are being updated

		if ( updatingRanges )
			return;
		updatingRanges = true;
		switch ( type ) {
		case ALL :
			// The dimension constants double as the range type codes passed to the items.
			mergeRanges((byte)X);
			mergeRanges((byte)Y);
			mergeRanges((byte)Z);
			mergeRanges((byte)COLOR);
			break;
		case X :
		case Y :
		case Z :
		case COLOR :
			mergeRanges((byte)type);
			break;
		default :
			break;

		}
		updatingRanges = false;
	}

	/**
	 * Merges the ranges of all items for the given dimension and sets the
	 * merged range on each of the items.
	 *
	 * @param type
	 */

	private void mergeRanges ( byte type ) {
		DataRange range = null;
		CellItemInterface item = null;
		for ( int i = 0; i < rangeItems.size(); i++ ) {
			item = (CellItemInterface) rangeItems.get(i);
			// Items without a range source for this dimension take no part in the merge.
			DataRangeInterface dri = item.getRangeSource(type,0);
			if ( dri == null  )
				continue;
			DataRange itemRange = dri.getDataRange(type);
			range = mergeRange(range,itemRange);
		}



		// Kept for firePropertyChange. With ALL, the event fires once per dimension, each time
		// carrying that dimension's range.
		this.range = range;
		// An unchanged COLOR range returns before any item is set and before the event fires.
		if(type == COLOR){
			// only fire this event if this range is different than it was before
			if(colorRange != null && colorRange.equals(range))
				return;
			colorRange = range;

		}

		// Each item's listener is removed while its range is set, so the item's own change event
		// cannot start another merge. It is re-added afterwards. When the merged range is null,
		// items keep their current ranges.
		if ( range != null ) {
			for ( int i = 0; i < rangeItems.size(); i++ ) {
				item = (CellItemInterface) rangeItems.get(i);
				if(item instanceof RangeChangeInterface)
					((RangeChangeInterface)item).removeRangeChangeListener(this);
				item.setRange(type,0,range);
				if(item instanceof RangeChangeInterface)
					((RangeChangeInterface)item).addRangeChangeListener(this);
			}
		}

		// fire a property change

		firePropertyChange(RANGE_MERGED);
	}

	/**
	 * This is a public static method which will merge two ranges in what is
	 * considered a 'visual' fashion. In other words the mean will not be used,
	 * or any other method used to change the resulting range. This method is called
	 * by the instance method which handles range management.
	 *
	 * @param range1
	 * @param range2
	 * @return simplified union of two ranges in a visual sense
	 */

	public static DataRange mergeRange ( DataRange range1, DataRange range2 ) {

		DataRange mergedRange = null;

		// the simple cases for ranges are first

		if ( range1 == null )
			return range2;
		if ( range2 == null )
			return range1;

		if ( range1 instanceof OrdinalRange && range2 instanceof OrdinalRange) {
			OrdinalRange or = new OrdinalRange((OrdinalRange)range1);
			or.union(range2);
			mergedRange = or;
		}
		else if ( range1 instanceof DiscreteRange && range2 instanceof DiscreteRange) {
			DiscreteRange dr1 = (DiscreteRange) range1;
			DiscreteRange dr2 = (DiscreteRange) range2;
			// Differing sort orders give null. In mergeRanges the next item then starts a fresh
			// union, because mergeRange(null, r) returns r.
			if ( dr1.getSort() != dr2.getSort() )
				return null;
			mergedRange = new DiscreteRange(range1);
			mergedRange.union(range2);
			int   sortOrder = dr1.getSort();
			int   heapSortOrder = 0;
			// Orders -3, -2 and 0 keep the union in insertion order. Only -1 and 1 are re-sorted.
			switch ( sortOrder ) {
			case -3 :
			case -2 :
			case 0 :
				return mergedRange;
			case -1 :
				heapSortOrder = -1;
				break;
			case 1 :
				heapSortOrder = 1;
			default :
				break;
			}
			Vector list = ((DiscreteRange)mergedRange).getValues();
			// Index permutation, starting as the identity, e.g. {0,1,2}. The sort reorders these
			// indices, and the result is rebuilt by reading list through them.
			int [] i = new int [ list.size() ];
			for ( int j = i.length -1 ; j >= 0; j-- )
				i[j] = j;
			StableHeapSort.heapSort(list, i, heapSortOrder, 0, list.size() - 1 );
			Object[] arr = new Object [ list.size() ];
			for ( int j = arr.length -1 ; j >= 0; j-- )
				arr[j] = list.get(i[j]);
			// The rebuilt range loses the sort order, so it is set again.
			mergedRange = new DiscreteRange(arr);
			( (DiscreteRange) mergedRange ).setSort(sortOrder);
		}
		else if ( range1 instanceof ContinuousRange && range2 instanceof ContinuousRange ) {
			ContinuousRange r1 = (ContinuousRange) range1;
			ContinuousRange r2 = (ContinuousRange) range2;
			// A NaN extreme is ignored in favour of the other range. For example, [NaN,5] and
			// [2,8] give [2,8], while [1,5] and [2,8] give [1,8].
			double min=Double.NaN;
			if(Double.isNaN(r1.getMin()))
				min = r2.getMin();
			else if(Double.isNaN(r2.getMin()))
				min = r1.getMin();
			else
				min = Math.min(r1.getMin(),r2.getMin());
			double max=Double.NaN;
			if(Double.isNaN(r1.getMax()))
				max = r2.getMax();
			else if(Double.isNaN(r2.getMax()))
				max = r1.getMax();
			else
				max = Math.max(r1.getMax(),r2.getMax());
			mergedRange = new ContinuousRange(min,max);
		}

		// Still null when the two ranges are of different kinds, e.g. ordinal with continuous.
		return mergedRange;
	}





	/**
	 * Remove all range items from this merger.
	 */

	public void removeAllRangeItems () {

		if ( rangeItems != null ) {

			for ( int i = 0; i < rangeItems.size(); i++ ) {
				Object o = rangeItems.get(i);
				if(o instanceof RangeChangeInterface)
					((RangeChangeInterface)o).removeRangeChangeListener(this);
			}

			// Removing the list from itself empties it.
			rangeItems.removeAll(rangeItems);
		}

		if(viewportItems!=null){
			for(int i=0; i<viewportItems.size(); i++){
				Object obj = viewportItems.get(i);
				if(obj instanceof GraphInterface)
					((GraphInterface)obj).removeViewportListener(this);
			}
			viewportItems.removeAll(viewportItems);
		}

	}

	/**
	 * Add a cell item to this merger. An item which is already added is not added
	 * again as a range item.
	 *
	 * @param c
	 * @return false if the item is null, true otherwise
	 */

	public boolean addRangeItem ( CellItemInterface c ) {

		if ( c == null )
			return false;

		// The merge runs before this merger listens to the new item.
		if(!rangeItems.contains(c)){
			rangeItems.add(c);
			updateRanges(type);

			if(c instanceof RangeChangeInterface)
				((RangeChangeInterface)c).addRangeChangeListener(this);
		}

		if(c instanceof GraphInterface){
			// a graph only takes part in viewport tracking if it supports viewports
			if(c instanceof ViewportInterface){
				((GraphInterface)c).addViewportListener(this);
				viewportItems.add(c);
			}
		}

		return true;
	}

	/**
	 * Remove a cell item from this merger
	 *
	 * @param c
	 * @return false if the item is null, true otherwise
	 */

	public boolean removeRangeItem ( CellItemInterface c ) {

		if ( c == null )
			return false;
		rangeItems.remove(c);

		if(c instanceof RangeChangeInterface)
			((RangeChangeInterface)c).removeRangeChangeListener(this);
		updateRanges(type);


		if(c instanceof GraphInterface) {
			// a graph only takes part in viewport tracking if it supports viewports
			if(c instanceof ViewportInterface){
				((GraphInterface)c).removeViewportListener(this);
				viewportItems.remove(c);
			}
		}

		return true;
	}

	/**
	 * Add a collection of cell items to this merger - objects that are
	 * not cell items will not be added as range items.
	 *
	 * @param c
	 * @return true if it was completed
	 */

	public boolean addRangeItems ( Collection c ) {

		if ( c == null )
			return false;
		Iterator iterator = c.iterator();
		if ( iterator == null )
			return false;

		while ( iterator.hasNext() ) {
			Object o = iterator.next();
			if ( o instanceof CellItemInterface ) {
				// No duplicate check here, unlike addRangeItem. Ranges are merged once, after all
				// items are added.
				rangeItems.add(o);
				if(o instanceof RangeChangeInterface)
					((RangeChangeInterface)o).addRangeChangeListener(this);
			}

			if(o instanceof GraphInterface && o instanceof ViewportInterface){
				viewportItems.add(o);
				((GraphInterface)o).addViewportListener(this);
			}
		}

		updateRanges(type);
		return true;
	}


	/**
	 * Merges the ranges again when one of the managed items changes its range.
	 */

	public void rangeChanged ( RangeChangedEvent e ) {
		Object o = e.getSource();
		if(!enableMerging)
			return;

		// Events from objects that are not registered items are ignored.
		if ( rangeItems.contains(o) )
			updateRanges ( type );
	}

	public void setMergingEnabled ( boolean enable ) {
		boolean e = enableMerging;
		enableMerging = enable;
		// A re-merge happens only on a switch from disabled to enabled, picking up changes ignored
		// meanwhile.
		if ( enableMerging && e != enableMerging )
			updateRanges(type);
	}

	/**
	 * This method will enable viewport events. If enabled - this object will
	 * block recursive viewport events and will tell the other items to set their
	 * viewport range based on which axis this class tracks.
	 *
	 * @param trackEvents
	 */

	public void trackViewportEvents ( boolean trackEvents ) {
		trackViewportEvents = trackEvents;
	}


	public void viewportChanged ( ViewportEvent evt ) {

		// Viewport syncing is off until trackViewportEvents(true).
		if(!trackViewportEvents)
			return;
		if ( blockViewportEvents )
			return;
		blockViewportEvents = true;

		// event type 0 resets the viewports of the other items
		if(evt.type==0){
			for(int i=0; i<viewportItems.size(); i++){
				if(!evt.source.equals(viewportItems.get(i)))
					((ViewportInterface)viewportItems.get(i)).resetViewport();
			}
		}
		else{
			// Axes this merger does not track are passed as NaN. With COLOR, no case matches, so
			// all six stay NaN.
			double xmin=Double.NaN, xmax=Double.NaN, ymin=Double.NaN, ymax=Double.NaN, zmin=Double.NaN, zmax=Double.NaN;
			switch(type){
				case ALL:
					xmin = evt.xMin;
					xmax = evt.xMax;
					ymin = evt.yMin;
					ymax = evt.yMax;
					zmin = evt.zMin;
					zmax = evt.zMax;
					break;
				case X:
					xmin = evt.xMin;
					xmax = evt.xMax;
					break;
				case Y:
					ymin = evt.yMin;
					ymax = evt.yMax;
					break;
				case Z:
					zmin = evt.zMin;
					zmax = evt.zMax;
					break;
			}
			for(int i=0; i<viewportItems.size(); i++){
				if(!evt.source.equals(viewportItems.get(i)))
					((ViewportInterface)viewportItems.get(i)).setViewport(evt.type,xmin,xmax,ymin,ymax,zmin,zmax);
			}
		}
		blockViewportEvents = false;
	}
}
