package com.ralnoro.graphics.silk.scatter;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.TextAttrib;
import com.ralnoro.graphics.util.SortedVector;
import com.ralnoro.graphics.util.StringCompare;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/** The ScatterObject class is an abstract base class that centralizes data management
 * and common rendering state for scatter objects.
 *
*/
public abstract class ScatterObject implements GeometryInterface, PropertyInterface, RenderInterface, RoleInterface, ScatterInterface, UpdateInterface {
    protected boolean redrawRequired;
	protected boolean categoryIsCharacter;
	protected boolean responseIsCharacter;

	/**
	 * Pairs upper and lower variable ids that share one slot in responseVariables. A null side is
	 * one not yet filled.
	 */
	class BandData {
		 public Object upper;
		 public Object lower;
		 public BandData(Object u, Object l ) { upper = u; lower = l; }
	}

	protected Integer defaultMarkerShape = new Integer ( 5 );
	/**
	 * defaultShapes and shapeFills are parallel and must keep the same length. The same index
	 * picks both the shape and whether it is filled: entries 0-5 are filled, entries 6-10 are
	 * hollow.
	 */
	protected int[]  defaultShapes=new int[] {1, 2, 3, 4, 5, 6, 1, 2, 3, 5, 6};
	protected boolean[] shapeFills=new boolean[] {true, true, true, true,  true,  true,  false, false, false,  false, false};       
	/**
	 * An explicit marker color wins over the group's own color.
	 */
	protected Color getGroupColor ( Object value, int idx){
		Color c =null;
		GroupData grpData=null;
		MarkerStyleInterface ms = getMarkers(idx);
		if ( ms != null ) c = ms.getColor();
		if ( c == null && (grpData=getGroupData(value)) !=null ) {
			c = grpData.getColor();
		}

		return c;
	}

	protected Color getGroupColor (int idx) {
		MarkerStyleInterface ms = getMarkers(idx);
		
		if ( ms != null && ms.getColor() != null ) return ms.getColor();
		// A color ramp is queried only for non-negative indices.
		if ( clrRamp != null && idx >= 0 ) return clrRamp.query(idx, true, null);
		return null;
	}

	protected boolean isMarkerOn(int grpIdx){
		boolean on = scatterDefaults.markersOn;
		// A negative grpIdx asks whether any group shows markers. An index past the array, or an
		// unset entry, uses scatterDefaults.markersOn.
		if ( markerAttribs == null || grpIdx >= markerAttribs.length ) return on;
		if ( grpIdx >= 0 ){
			if ( markerAttribs[grpIdx] == null ) return on;
			return markerAttribs[grpIdx].isVisible();
		}
		for (int i=0; i<markerAttribs.length; i++ ){
			if ( markerAttribs[i] != null && markerAttribs[i].isVisible()) return true;
		}
		return on;
	}
	

	 protected boolean hasGroups(boolean andValid)
	{
		boolean areValid=true;
		// With andValid, groups count as absent once maxGroupsExceeded is set.
		if ( andValid) areValid=!maxGroupsExceeded;
		return ( groupVariable != null && groupMap != null && areValid );
	}

 
	 /**
	  * Resets pick-area counts but keeps each list.
	  */
	 protected void clearAllPickAreas() {
	
		 if ( groups ==null ) return;
		 Iterator itr;
		 if ( (itr=groups.iterator()) == null ) return;
		 while ( itr.hasNext() ) { 
			 GroupData gd;
			 PickAreaList pa;
			 if ( (gd=(GroupData)itr.next()) == null ) continue;
			 if ( ( pa=gd.getPickAreaList()) == null ) continue;
			 pa.clearCounts();
		 }
	}
	protected boolean isEqual(Object o1, Object o2) {
		// Returns false if either object is null, even when both are null.
		if (o1 == null || o2 == null) return false;
		return o1.equals(o2);
	}

	protected boolean verifyVariableId(Object id, boolean numericOnly) {
	 if ( id == null || dataFilter == null ) return false;
	 if ( ! dataFilter.verifyVariable(id) ) return false;
	 if (numericOnly && isVariableIdCharacter(id)) return false;
	 return true;
	}
	
	protected int getMarkerTypeInt(int ivar, long iobs){
		Object value=null;
		// A negative observation leaves the value null, which selects the default marker.
		if ( iobs >= 0 ) value = dataFilter.getValue(ivar,iobs);
		return getMarkerMapping(value);
	}

	protected boolean isVariableIdCharacter(Object id ) {
		if ( id == null || dataFilter == null ) return false;
		return ( ! dataFilter.isNumericVariable(id) );
	}


	protected void updateMinMax (Object value, int index){
		if ( value == null ) return;
		// Slot 7 is the group range. It is kept as objects in groupMin/groupMax rather than in
		// dataMin/dataMax, so character groups can be ordered with StringCompare.
		if (index==7){
			if ( value instanceof Number) updateMinMax ( ((Number) value).doubleValue(), index);
			else if ( value instanceof String) {
				if ( groupMin == null ) groupMin = value;
				else if ( StringCompare.compareTo( (String) value, groupMin.toString() ) < 0 ) groupMin=value;
				if ( groupMax == null ) groupMax = value;
				else if ( StringCompare.compareTo( (String) value, groupMax.toString() ) > 0 ) groupMax=value;
			}
			return;
		}
		if ( !(value instanceof Number) ) return;
		updateMinMax ( ((Number) value).doubleValue(), index);
	}

	protected double getBaseLineSlope(){
		// baseLineValue is read by type. A double[] holds {slope, intercept}; every other form
		// means a flat line with slope 0.
		if ( baseLineValue == null || !(baseLineValue instanceof double[] )) return 0.0;
		 return ((double[])(double[]) baseLineValue )[0];
	}

	protected double getBaseLineIntercept(){
		 // With no base line, the minimum Y is used. A Number is a constant intercept. An Object[]
		 // holds {CustomBaseLineValueInterface, argument}. Any other type gives NaN.
		 if ( baseLineValue == null ) return getMinY(false);
		 if (baseLineValue instanceof Number) return ((Number) baseLineValue).doubleValue();
		 if ( baseLineValue instanceof double[] ) return ((double[])(double[]) baseLineValue )[1];
		 if ( baseLineValue instanceof Object[] && ((Object[]) ( Object[]) baseLineValue )[0] != null ){
			 CustomBaseLineValueInterface bvi =  (CustomBaseLineValueInterface)((Object[])(Object[]) baseLineValue )[0];
			Object o;
			// If the custom provider returns null or a non-number, the minimum Y is used instead.
			if ( (o=bvi.getCustomBaseLineValue(((Object[])( Object[]) baseLineValue)[1],0)) == null || !( o instanceof Number) ) return getMinY(false);
			return ((Number)o).doubleValue();
		 }
		return Double.NaN;
	}

	protected void updateMinMax (double value, double offset, int index){
		if ( Double.isNaN(value) || Double.isNaN(offset) ) return;
		// NaN in dataMin/dataMax marks an empty range. The offset widens it on both sides: value
		// 10 with offset 2 gives min 8 and max 12.
		if ( Double.isNaN( dataMin[index] ) ) dataMin[index]=value - offset;
		else if ( (value - offset) < dataMin[index]) dataMin[index]=value - offset;
		if ( Double.isNaN( dataMax[index] ) ) dataMax[index]=value + offset;
		else if ((value + offset) > dataMax[index]) dataMax[index]=value + offset;
	}

	protected void updateMinMax (double value, int index){

		if ( Double.isNaN(value) ) return;
		// The numeric group range is stored as Double objects in groupMin/groupMax.
		if (index==7){
			if ( groupMin==null ) groupMin = new Double(value);
			else if ( value < ((Number)groupMin).doubleValue() ) groupMin = new Double(value);
			if ( groupMax==null ) groupMax = new Double(value);
			else if ( value > ((Number)groupMax).doubleValue() ) groupMax = new Double(value);
			return;
		}
		if (  Double.isNaN ( dataMin[index] )) dataMin[index]=value;
		else if ( value < dataMin[index]) dataMin[index]=value;
		if (  Double.isNaN ( dataMax[index]) ) dataMax[index]=value;
		else if ( value > dataMax[index]) dataMax[index]=value;
	}
	/** Return the marker label color.
	*
	* @return The marker label color.
	*/
	protected Color getMarkerLabelColor(){
		if ( markerLabelAttribs == null ) return scatterDefaults.markerLabelColor;
		else return markerLabelAttribs.getColor();
	}
	/** Return marker label font.
	*
	* @return The marker label font, or null if no label attributes are set.
	*/
	protected Font getMarkerLabelFont(){

		if ( markerLabelAttribs == null ) return null;
		else return markerLabelAttribs.getFont();
	}
	/** Return marker size property.
	*
	* @return True if the marker sizes are constant
	*/
	protected boolean areMarkersConstantSize(){
		// Sizes are constant only when markerSize is a Number and coalescing is off.
		return ( markerSize != null && markerSize instanceof Number && ! scatterDefaults.coalesceOn ) ;
	}
	/** Map marker size from data to marker size pixels.*/
	protected int mapMarkerSize(double v){
		double min=dataMin[2];
		double max=dataMax[2];
		if (Double.isNaN(v)) return minMarkerSize;
		// A non-NaN override replaces the data range taken from dataMin/dataMax slot 2. NaN means
		// no override.
		if  ( ! Double.isNaN ( minMarkerDataValue ) ) min = minMarkerDataValue;
		if  ( ! Double.isNaN ( maxMarkerDataValue ) ) max = maxMarkerDataValue;
		// When every value is equal, this avoids dividing by zero and returns the middle size. For
		// example, sizes 4 and 12 give 8.
		if ( min == max ) return ( minMarkerSize + maxMarkerSize) >> 1;
		// Maps v linearly from [min, max] onto [minMarkerSize, maxMarkerSize], rounds, then
		// clamps. For example, with a range of 0..10, sizes of 4..16 and v=5, the result is
		// 12*0.5+4 = 10. A value outside an override range is clamped to the nearest end size.
		int out=(int)Math.round ( ( maxMarkerSize - minMarkerSize ) * ((v - min)/(max-min)) + minMarkerSize);
		if ( out < minMarkerSize ) out=minMarkerSize;
		else if ( out > maxMarkerSize ) out=maxMarkerSize;
		return out;
	}

	protected boolean isMappedMarker(Object mkr){
		return ( mkr!= null && mkr instanceof String );
	}
	protected int getMarkerMapping(Object value){
		int idx=-1;
		// The fallback order for an unmapped or null value is: a numeric markerShape, then
		// defaultMarkerShape, then 5.
		if ( typMapper == null || value == null || ( idx = typMapper.indexOf ( value )) < 0  ) {
			if ( markerShape != null && markerShape instanceof Number ) return ((Number)markerShape).intValue();
			// Use default marker
			if ( defaultMarkerShape != null ) return defaultMarkerShape.intValue();
			return 5;
		} else {
			// Mapped values cycle through the defaults. For example, mapper index 12 with 11
			// shapes gives 12%11=1, which is shape 2.
			int n = defaultShapes.length;
			return defaultShapes[ idx % n];
		}
	}

	protected int getGroupIndexValue(int varIdx, long iobs) {
		if (dataFilter == null || varIdx < 0) return -1;
		double d = dataFilter.getNumericValue(varIdx, iobs);
		if (Double.isNaN(d)) return -1;
		// A missing value gives -1. Other values round to the nearest int, so 2.5 gives 3.
		return (int) Math.round(d);
	}

	protected boolean getMarkerFillMapping(Object value){
		int idx=-1;
		if ( typMapper == null || value == null || ( idx = typMapper.indexOf ( value )) < 0  ) {
			// Use default marker
			return true;
		} else {
			int n = shapeFills.length;
			return shapeFills[ idx % n];
		}
	}
	/** Return whether marker is an image glyph or not.
	*
	* @return True if marker is an image glyph, else false.
	*/
	protected boolean isMarkerShapeAGlyph(){
		return ( markerShape != null && markerShape instanceof Image );
	}
// Data and formatting
	protected String getFormattedValue(Object var, double v){return getFormattedValue(var, new Double(v));}

	protected String getFormattedValue(Object var, Object v){
		// A null value formats as an empty string. Without a filter, toString is used.
		if ( v == null ) return "";
		if ( dataFilter == null ) return v.toString();
		return dataFilter.getFormattedValue(var, v, null);
	}

	protected double getNumericValue (int varIdx, long indx) {
		double d = dataFilter.getNumericValue(varIdx, indx);
		return d;
	}


	protected boolean isBandVariable(int idx){
		int sidx;
		// The response number is mapped through respSlotIdx to a slot. It is a band only if that
		// slot holds a BandData.
		if ( respSlotIdx == null || responseVariables == null || respSlotIsUpper == null || idx < 0 || idx >= nRespVarsTotal) return false;
		if ( (sidx=respSlotIdx[idx]) < 0 || sidx >= responseVariables.size()) return false;
		Object o;
		if ( (o=responseVariables.elementAt(sidx)) == null ) return false;
		if ( !(o instanceof BandData) ) return false;
		return true;
	}

	protected int getFirstEmptyConstBand(boolean findEmptyLower){
		// Row i holds {upper, lower}, and NaN marks an empty side. Only the first nConstBands rows
		// are searched.
		int n=( constOnlyBands == null ? 0 : nConstBands );
		if ( constOnlyBands == null ) return -1;
		for(int i=0; i< n; i++){
			if ( findEmptyLower && Double.isNaN(constOnlyBands[i][1]) ) return i;
			if ( ! findEmptyLower && Double.isNaN(constOnlyBands[i][0]) ) return i;
		}
		return -1;
	}

	protected int getFirstEmptyBand(boolean findEmptyLower){
		int n=( responseVariables == null ? 0 : responseVariables.size() );
		Object o;
		BandData bd;
		if ( responseVariables == null ) return -1;
		for (int i=0; i< n ; i++){
			if ( (o=responseVariables.elementAt(i)) == null || ! (o instanceof BandData) ) continue;
			bd = (BandData) o;
			if ( findEmptyLower && bd.lower == null ) return i;
			if ( ! findEmptyLower && bd.upper == null ) return i;
		}
		return -1;
	}
	
	protected BandData getBandData(int idx) {
		Object o=null;
		if ( responseVariables == null || idx < 0 || idx >= responseVariables.size() ) return null;
		if ( (o=responseVariables.elementAt(idx)) == null || !(o instanceof BandData) ) return null;
		return (BandData) o;
	}
	
	protected int isOurResponseVariable(Object id){
		Object o;
		BandData bd;
		int n = ( responseVariables == null ? 0 : responseVariables.size() );
		if ( id == null || responseVariables == null || dataFilter == null ) return -1;
		// The id is normalized to its exact form before being compared with the stored ids.
		if ( ( id = dataFilter.getExactVariableId(id) ) == null ) return -1;

		for (int i=0; i< n; i++ ) {
			if ( (o=responseVariables.elementAt(i)) ==  null ) continue;
			if ( o instanceof BandData ) {
				bd = (BandData) o;
				if ( bd.upper != null && id.equals( bd.upper ) ) return i;
				if ( bd.lower != null && id.equals( bd.lower ) ) return i;
			} else {
				if ( id.equals ( o ) ) return i;
			}
		}
		return -1;
	} 
	
	protected boolean isOurVariable(int firstVar, int lastVar){
		Object varId;
		for (int i=firstVar; i<= lastVar; i++){
			if ( ( varId=dataFilter.getVariableId(i)) == null ) continue;
			if ( varId.equals(categoryVariable ) || isOurResponseVariable(varId) >-1 || varId.equals ( markerColor ) || varId.equals(markerSize )
					|| varId.equals(markerShape) || varId.equals(markerOpacity)|| varId.equals(labelVariable) ) return true;
		}
		return false;
	}

	protected boolean verifyPoints(int maxCount){
		if (maxCount <=0 ) return false;
		// Buffers only grow, and a reallocated buffer does not keep its old contents.
		if ( xPoints == null || xPoints.length < maxCount ) xPoints = new int[maxCount];
		if ( yPoints == null || yPoints.length < maxCount ) yPoints = new int[maxCount];
		if ( xPoints == null || xPoints.length < maxCount || yPoints == null || yPoints.length < maxCount) return false;
		return true;
	}

	protected void initializeObsLookup(int n){
		// The lookup is reallocated only when too small. The first n entries are reset to -1,
		// meaning no marker.
		if ( markerObsLookup == null || (markerObsLookup.length < n && n > 0) ) markerObsLookup=new int[n];
		if ( markerObsLookup == null ) return;
		for (int i=0; i < n; i++ ) markerObsLookup[i]=-1;
	}
	protected int findFirstMarkerIndex(int obsidx){
		if ( markerObsLookup==null || obsidx < 0 || obsidx >= markerObsLookup.length ) return -1;
		return markerObsLookup[obsidx];
	}
	protected void setMarkerObsIndex(int mkridx, int obsidx){
		// Observation indices outside the lookup are ignored silently.
		if ( markerObsLookup==null || obsidx < 0 || obsidx >= markerObsLookup.length ) return;
		markerObsLookup[obsidx]=mkridx;
	}

	protected String getTipString(int obs){
		String s;
		Object o;
		// curTipValueIdx selects which tip variable is shown. Returns null when the observation is
		// out of range or its value is missing.
		if ( tipVariables == null || curTipValueIdx >= tipVariables.size() || dataFilter == null ||
				obs < 0 || obs >= dataFilter.getNumberObservations(tipVariables.elementAt(curTipValueIdx)) ) return null;
		if ( (o = dataFilter.getValue(tipVariables.elementAt(curTipValueIdx), obs) ) == null ) return null;
		s=dataFilter.getFormattedValue(tipVariables.elementAt(curTipValueIdx), o, null );
		return s.trim();
	}
	

// Regression

	protected int nPoints;
	protected double sumX;
	protected double sumY;
	protected double sumXX;
	protected double sumXY;
	protected double rSlope;
	protected double rIntercept;
	protected boolean noRegression;

	protected void updateRegressionValues(Object xobj, Object yobj){
		// A fit needs numeric axes, so values are never accumulated when either axis is character.
		if ( categoryIsCharacter || responseIsCharacter ) return;
		if ( xobj == null || yobj == null || !(xobj instanceof Number) || !(yobj instanceof Number) ) return;
		double x = ((Number)xobj).doubleValue();
		double y = ((Number)yobj).doubleValue();

		// Non-finite pairs are dropped so the running sums stay finite.
		if ( Double.isInfinite(x) || Double.isNaN(x) || Double.isInfinite(y) || Double.isNaN(y) ) return;
		nPoints++;
		sumX+=x;
		sumXX+=x*x;
		sumY+=y;
		sumXY+=x*y;
	}

	protected void setupLinearRegression(){
		// This is the least-squares denominator. It is zero when there are no points, one point,
		// or when all x are equal; in that case the fit is flagged as absent and both coefficients
		// are NaN.
		double denom = nPoints*sumXX - sumX*sumX;
		if ( nPoints == 0 || denom == 0 ) {
			rSlope=Double.NaN;
			rIntercept=Double.NaN;
			noRegression=true;
			return;
		}
		// For the points (0,1) and (1,3): n=2, sumX=1, sumXX=1, sumY=4, sumXY=3. That gives
		// denom=1, slope=(6-4)/1=2 and intercept=(4-2)/2=1.
		rSlope=(nPoints*sumXY - sumX*sumY)/denom;
		rIntercept=(sumY - rSlope*sumX)/nPoints;
		noRegression=false;
	}

	protected double getLinearRegressionY(double x){
		if ( noRegression || Double.isNaN(x) || Double.isInfinite(x) ) return Double.NaN;
		return rSlope*x + rIntercept;
	}

// Scatter
// markers
	protected int minMarkerSize;
	protected int maxMarkerSize;
	protected double minMarkerDataValue;
	protected double maxMarkerDataValue;

	protected Object markerColor;
	protected Object markerOpacity;
	protected Object categoryVariable;
	protected Vector responseVariables;
	protected Object groupVariable;
	protected Object labelVariable;
	protected Object markerSize;
	protected Object markerShape;
	protected Object groupMin;
	protected Object groupMax;
	protected Vector tipVariables;

	protected int nConstBands;
	protected int nRespVarsTotal;
	protected int defaultJoinLineThickness;
	protected int defaultJoinStyle;
	protected LineStyleInterface defaultJoinLine;
	protected TextAttrib markerLabelAttribs;

	protected int[] respSlotIdx; // Mapping of response number and slot number in response list
	protected boolean[] respSlotIsUpper;// true if slot index points to upper portion of a band
	protected int[] joinStyle;

	protected int[] xPoints;
	protected int[] yPoints;
	protected double[] dataMin;
	protected double[] dataMax;
	protected LineStyleInterface[] joinLineAttribs;
	protected MarkerStyleInterface[] markerAttribs;
	protected DataFilterReadInterface dataFilter;
	protected ColorInterface clrRamp;
	protected SortedVector typMapper;
	protected ScatterDefaults scatterDefaults;
	protected LinkedHashMap groupMap;
	protected Collection groups;
	protected Object baseLineValue;
	protected double[][]constOnlyBands;
	protected int[]markerObsLookup;

	protected int curTipValueIdx;


	protected boolean maxGroupsExceeded;

	protected boolean growMarkerAttribs(int newSize){
		int i;
		int nCopy=0;
		if ( markerAttribs != null ) nCopy=markerAttribs.length;
		// Arrays only grow. Existing entries are kept and new slots are null.
		if ( nCopy >= newSize ) return true;
		MarkerStyleInterface[] ma;
		if ( (ma=new MarkerAttrib[newSize]) == null ) return false;
		for (i=0; i< nCopy; i++ ) ma[i]=markerAttribs[i];
		for (i=nCopy; i< ma.length; i++ ) ma[i]=null;
		markerAttribs=ma;
		return true;
	}

	protected boolean growLineAttribs(int newSize){
		int i;
		int nCopy=0;
		if ( joinLineAttribs != null ) nCopy=joinLineAttribs.length;
		if ( nCopy >= newSize ) return true;
		LineStyleInterface[] ls;
		if ( (ls=new LineAttrib[newSize]) == null ) return false;
		for (i=0; i< nCopy; i++ ) ls[i]=joinLineAttribs[i];
		for (i=nCopy; i< ls.length; i++ ) ls[i]=null;
		joinLineAttribs=ls;
		return true;
	}

	/**
	 * A negative stored style, or an index out of range, falls back to defaultJoinStyle.
	 */
	protected int getJoinLineStyle(int idx){
		if ( joinStyle != null && idx >= 0 && idx < joinStyle.length &&
			joinStyle[idx] >= 0 ) return joinStyle[idx];
		return defaultJoinStyle ;
	}
	 protected LineStyleInterface getJoinLine(int which){
		LineStyleInterface ls=null;
		switch (which){
		case -1:
			ls=defaultJoinLine;
			break;
		default:
			if ( joinLineAttribs != null && which >= 0 && joinLineAttribs.length > which ) {ls=joinLineAttribs[which];}
			break;
		}
		return ls;
	}

	// which: -2 applies to all group lines, -1 to the default join line, otherwise a group index
	  protected boolean setJoinLine(Object attrib, int which) {
		int i, start, end;
		LineStyleInterface ls=null;
		switch (which){
		case -2:
			if ( joinLineAttribs == null ) return false;
			start=0;
			end = joinLineAttribs.length -1;
			break;
		case -1:
			// The default line is created in black before the attribute is applied to it.
			if (defaultJoinLine == null ) defaultJoinLine= new LineAttrib(true, Color.black, defaultJoinLineThickness);
			end=start=-1;
			break;
		default:
			if ( which < 0 ) return false;
			if ( !growLineAttribs(which+1) ) return false;
			start=end=which;
			break;
		}
		// For which == -1 this loop runs once with i=-1, addressing the default line. A null
		// attrib clears each addressed entry instead of styling it.
		for (i=start; i<= end; i++){
			if ( i == -1 ){
				if ( attrib == null )  { defaultJoinLine=null; continue; }
				 ls=defaultJoinLine;
			} else {
				if ( attrib == null )  { joinLineAttribs[i]=null; continue; }
				// A new group line starts with a null color, unlike the black default line.
				if ( joinLineAttribs[i] == null )  ls=(joinLineAttribs[i]=new LineAttrib(true, null, defaultJoinLineThickness));
				else  ls=(joinLineAttribs[i]);
			}
			if ( ls != null ) {
				// Color and String set the color, Number sets the width, and Boolean sets
				// visibility. A LineStyleInterface replaces the entry with a new LineAttrib built
				// from it.
				if ( attrib instanceof Color || attrib instanceof String) ls.setColor(attrib);
				else if ( attrib instanceof Number ) ls.setWidth( ( (Number) attrib ).intValue() );
				else if ( attrib instanceof Boolean ) ls.setVisible( (Boolean) attrib);
				else if ( attrib instanceof LineStyleInterface) {
					if ( i == -1 ) ls=defaultJoinLine=new LineAttrib((LineStyleInterface) attrib);
					else ls=joinLineAttribs[i]=new LineAttrib((LineStyleInterface) attrib);
				}
			}
		}
		// A redraw is flagged even when entries were only cleared.
		redrawRequired=true;
		return true;
	}
	
	protected boolean growJoinLineStyles(int nGrps){
		int i,n=0, nCopy;
		int maxStyle = -1;
		int[] temp=null;
		if ( joinStyle != null ) n=joinStyle.length;
		if ( joinStyle != null && joinStyle.length >= nGrps ) return true;
		nCopy=n;
		// At least one slot is kept. New slots take the largest existing style, or -1 (meaning use
		// the default) when nothing is set. For example, {0,2} grown to 4 becomes {0,2,2,2}.
		n= Math.max(nGrps, 1);
		if ( (temp=new int[n]) == null ) return false;
		for ( i=0; i< nCopy; i++ ) {
			if ( joinStyle[i] > maxStyle ) maxStyle=joinStyle[i];
			temp[i]=joinStyle[i];
		}
		for ( i=nCopy; i< n; i++ ) temp[i]=maxStyle;
		joinStyle=temp;
		return true;
	}
}
