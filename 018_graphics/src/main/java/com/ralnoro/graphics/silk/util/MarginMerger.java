/*
 * Keeps a list of margin items and makes them share margins. Each side of the merged inner and
 * outer margin is the largest preferred value among all items, and every item is then given that
 * result. Items are registered as margin listeners, so a change on any of them triggers a fresh
 * merge unless events are being ignored or tracking is off.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;

import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class MarginMerger implements MarginListener{

	boolean mergeInnerMargins=true;
	boolean mergeOuterMargins=true;
	/**
	 * Set during mergeMargins so that marginChanged calls arriving while margins are being applied
	 * return at once instead of starting another merge.
	 */
	boolean ignoreEvents=false;
	boolean trackEvents=true;
	private Vector marginInterfaces=new Vector();


	/**
	 * adds an item to the list of margin adjusters
	 * @param mi
	 */
	public void addMarginItem(CellItemInterface mi){
		mi.addMarginListener(this);
		 marginInterfaces.addElement(mi);
	}

	/**
	 * adds the items of a collection to the list of margin adjusters
	 * @param c
	 */
	public void addMarginItems(Collection c){
		Iterator i=c.iterator();
		while(i.hasNext()){
			Object obj=i.next();
			// Only MarginInterface objects join the merge; a CellItemInterface that is not also
			// one just gets the listener.
			if(obj instanceof CellItemInterface)
			     ((CellItemInterface)obj).addMarginListener(this);
			if(obj instanceof MarginInterface)
				 marginInterfaces.addElement(obj);
		}
	}


	/**
	 * this method will merge the preferred inner and/or outer margins of all items that have been added.
	 */
	public void mergeMargins() {
		ignoreEvents=true;
		// Starting at zero means a merged side is never negative; for example, left margins of 5
		// and 8 yield 8 for both items.
		Insets inner=new Insets(0,0,0,0);
		Insets outer=new Insets(0,0,0,0);
		for(int i=0;i<marginInterfaces.size();i++){
			MarginInterface margin=(MarginInterface)marginInterfaces.elementAt(i);
			if(mergeInnerMargins){
				Insets im=margin.getPreferredInnerMargin();
				if(im.bottom>inner.bottom) inner.bottom=im.bottom;
				if(im.top>inner.top) inner.top=im.top;
				if(im.right>inner.right) inner.right=im.right;
				if(im.left>inner.left) inner.left=im.left;
			}
			if(mergeOuterMargins){
				Insets om=margin.getPreferredOuterMargin();
				if(om.bottom>outer.bottom) outer.bottom=om.bottom;
				if(om.top>outer.top) outer.top=om.top;
				if(om.right>outer.right) outer.right=om.right;
				if(om.left>outer.left) outer.left=om.left;
			}
		}

		for(int i=0;i<marginInterfaces.size();i++){
			MarginInterface margin=(MarginInterface)marginInterfaces.elementAt(i);
			if(mergeInnerMargins)
				margin.setInnerMargin(new Insets(inner.top,inner.left,inner.bottom,inner.right));
			if(mergeOuterMargins)
				margin.setOuterMargin(new Insets(outer.top,outer.left,outer.bottom,outer.right));
		}
		ignoreEvents=false;
	}


	public void marginChanged(MarginChangeEvent e) {
		if(ignoreEvents || !this.trackEvents)
			return;
		mergeMargins();
	}
}
