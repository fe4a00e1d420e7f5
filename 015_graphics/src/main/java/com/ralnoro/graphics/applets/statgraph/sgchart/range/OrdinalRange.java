package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Maps ordering keys to display values. The inherited values Vector holds the map's values in
 * ascending key order.
 */
public class OrdinalRange extends DiscreteRange{
	// fields
	private java.util.Map lhm = null;
	private boolean changedToDiscrete = false;
	/** Whether sortValues puts the values in the order of their keys (the data's own order). */
	private boolean dataOrder = true;

	public java.util.Map getMap(){ return this.lhm;} 

	/** Whether a plain discrete range has been merged in; the values then no longer follow the map. */
	public boolean isChangedToDiscrete(){ return this.changedToDiscrete;}

	
	public OrdinalRange( OrdinalRange src ){ //  used by clone
		super();
		copyDR(src);
		// The map and the values Vector are copied, so changing one range leaves the other as it is.
		lhm = new TreeMap(src.getMap()); 
		setValues( (Vector)src.getValues().clone() );
		changedToDiscrete = src.changedToDiscrete;
		dataOrder = src.dataOrder;
		}

	public OrdinalRange( Object[] vals, Object[] keys ){
		this(vals, keys, null);
		}

   /**
    * The keys array must be at least as long as vals. For duplicate keys the later value wins. All
    * missing entries collapse into one replacement entry keyed -Double.MAX_VALUE, and without a
    * replacement they are dropped.
    */
   public OrdinalRange( Object[] vals, Object[] keys, String missingReplacement ){
      super();
		lhm = new LinkedHashMap();
		int n = vals.length;

		for ( int i=0; i< n; i++ ) {
			if ( vals[ i ] != null && keys[ i ] != null)
				lhm.put( keys[i], vals[i] );
  			else {
				// missing entries share a single key sorting before all others
				if (missingReplacement != null)
					lhm.put(  new Double (-Double.MAX_VALUE), missingReplacement );
			  	}
			}

		//  Sort the mappings by key
      lhm = new TreeMap(lhm);

		//  Sync up the values vector with the underlying ordinal map
      Vector values = new Vector(n);
		Iterator iter = lhm.entrySet( ).iterator( );
		while (iter.hasNext( )) {
			Object entry = iter.next( );
			Map.Entry e = (Map.Entry)entry;
			Object key = e.getKey( );
			Object valObj = e.getValue( );
			// add value to intermediate structure
			values.addElement( e.getValue( ) );
	  		}
		super.setValues( values );
      }

	public boolean union( DataRange range){
		// once a discrete range has been merged in, ordinal ranges are unioned as discrete ones
		if( range instanceof OrdinalRange && !changedToDiscrete ) {
			OrdinalRange or = (OrdinalRange)range;
		  	Iterator iter = or.lhm.entrySet( ).iterator( );
			while (iter.hasNext( )) {
				Object entry = iter.next( );
				Map.Entry e = (Map.Entry)entry;
				Object key = e.getKey( );
				Object valObj = e.getValue( );
				// A value already present is skipped even under a different key. An existing key
				// with a new value is overwritten.
				if (!lhm.containsValue(valObj))
					lhm.put( e.getKey( ), e.getValue( ));
	  			}

			lhm = new TreeMap(lhm);
			Vector values = new Vector( lhm.size()); // initial capacity of values
			iter = lhm.entrySet( ).iterator( );
			while (iter.hasNext( )) {
				Object entry = iter.next( );
				Map.Entry e = (Map.Entry)entry;
				Object key = e.getKey( );
				Object valObj = e.getValue( );
				// add value to intermediate structure
				values.addElement( e.getValue( ) );
	  			}
			super.setValues( values );

			return true;
			}

		else if( range instanceof DiscreteRange ){
			DiscreteRange dr = (DiscreteRange)range;
			Vector vc = (Vector)dr.getValues().clone();
			int n = vc.size();
			Vector values = getValues();
			for( int i=0; i<n; i++ ){
				Object o = vc.elementAt(i);
				if( !values.contains(o) ){
					values.addElement(o);
					}
				}
			// From here the values Vector no longer follows the map, and later ordinal unions take
			// the discrete branch.
			changedToDiscrete = true;
			return true;
			} // DiscreteRange
		else
			return false;
	} // union

	public Object cloneRange(){
		return new OrdinalRange(this);
	}

	/**
	 * Whether sortValues orders the values by their keys; off, the values keep the order they
	 * have (as merged).
	 */
	public void setDataOrder(boolean b){
		dataOrder = b;
	}

	/**
	 * Puts the values in the order of their keys again, after they were moved or merged; values
	 * the map lacks (merged from a plain discrete range) follow in their present order. Nothing
	 * changes with the data order off.
	 */
	public void sortValues(){
		if (!dataOrder || lhm == null) return;
		Vector old = getValues();
		Vector sorted = new Vector(old.size());
		Iterator iter = new TreeMap(lhm).values().iterator();
		while (iter.hasNext()) {
			Object v = iter.next();
			if (old.contains(v) && !sorted.contains(v)) sorted.addElement(v);
		}
		for (int i = 0; i < old.size(); i++) {
			if (!sorted.contains(old.elementAt(i))) sorted.addElement(old.elementAt(i));
		}
		old.removeAllElements();
		old.addAll(sorted);
	}

}
