package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

public class BarOverlay extends Overlay
{ 
    protected FillAttrs 	 fillStyle = new FillAttrs();
    protected FillPatternAttrs 	 fillPatternStyle = new FillPatternAttrs();

    // 0 = vertical bars, 1 = horizontal bars
    protected byte		 orientation = 0;

    protected DataRange		 xRange;
    protected DataRange		 yRange;

    protected DataRange		 colorRange;
    protected DataRange		 lineColorRange;
    protected DataRange		 fillPatternRange;

    protected DataRange		 yUpperErrorRange;
    protected DataRange		 yLowerErrorRange;

    protected PositionEncoder	 xEncoder;
    protected PositionEncoder 	 yEncoder;
    protected ColorEncoder	 colorEncoder;
    protected ColorEncoder	 lineColorEncoder;
    protected LineEncoder	 lineEncoder;
    protected FillPatternEncoder fillPatternEncoder;
    protected ColorEncoder 	 fillPatternColorEncoder;
    protected PositionEncoder    yUpperErrorEncoder;
    protected PositionEncoder    yLowerErrorEncoder;

    private NetworkRoot networkRoot;

    private NetworkRoot networkRoot2;
    private Variable categoryVar;
    private Variable groupVar;

    private NumericVectorVariable yUpperErrorVar;
    private NumericVectorVariable yLowerErrorVar;


    private Variable rawGroupVar; 
    private String[] multiResponseLabels = null;

    // the number of groups for each category value.
    private int[] groupsPerCategory;

    private String overlayID;

    private boolean subset;
    private int[] subsetObs;
    private int subsetObsCount;

    private int statistic = -1;
    private boolean discreteCategory = true;

    // when set, the response range is formatted with group100Format
    private boolean group100 = false;
    private SASFormat group100Format;

    public String[] getGroupValues()
    { 	
	String[] values = new String[0];
	if (groupVar == null) return values;
	
	// For an OLAP level, the group values are the children of a subtree built from the group
	// column alone.
	if (groupVar instanceof OLAPLevelVariable) {
	    OLAPVariableFactory fac = model.getOLAPVarFactory();
	    ArrayList list = new ArrayList();
	    list.add(groupVar.getColumnName());
	    DataTreeGroupNode n = fac.createSubTree (list);
	    values = new String[ n.getChildCount() ];
	    for (int i=0; i < values.length; i++)
		values[i] = n.getChildAt(i).toString();
	} else {
	    values = this.getUniqueValues( (short) 3 );
	}
	
	return values;
    } 

    // 
    // return all unique values of the group variable
    //
    public String[] getOLAPGroupAllValues()
    { 	
	String[] values = new String[0];
	if (groupVar == null) return values;
	
	// String-vector groups list their own unique values. Otherwise every value of the role 3 level
	// is listed.
	if (groupVar instanceof StringVectorVariable)
	  return this.getUniqueValues( (short) 3 );

	StringVariable allGroupVar = 
		StatGraph.getOLAPLevelVar( model, Short.valueOf((short) 3) );
	values = new String[ allGroupVar.getUniqueValueCount() ];

	for (int i=0; i < values.length; i++) {
	    try {
		// A missing unique value is returned as an empty string.
		values[i] = allGroupVar.uniqueValue.getValue(i);
	    }
	    catch (MissingValueException mve) { values[i] = ""; }
 	}
	return values;
    } 


    //
    // return the color array corresponding to each unique
    // group value.
    // 
    private Color[] getIndexedGroupColors(short rsd)
    {
	Color[] cl;

	// Role 6 takes the fill palette and role 112 the fill-pattern palette. Every other role falls
	// back to the line palette.
	if (rsd == 6)
	    cl = colorEncoder.colorArray; 
	else if (rsd == 112)
	    cl = fillPatternColorEncoder.colorArray; 
	else  
	    cl = lineColorEncoder.colorArray; 

	boolean numericColor = 
	    (model.getColumnClass( rsd ) == java.lang.Double.class);

	StringVectorVariable colors = 
	    (StringVectorVariable) this.connectCategory(rsd, missingGroupOn);	  

	NumericVectorVariable indices = 
	    (NumericVectorVariable) this.connectRaw((short) 44);

	VariableProcessor vp = new VariableProcessor();
	vp.addVariable(colors);	
	vp.addVariable(indices);

	// Grouped data is sorted and filtered here the same way as in getUniqueValues, so color
	// entries line up with group labels. Missing groups are excluded unless missingGroupOn is set.
	if (groupVar != null) {
      	    vp.addVariable(rawGroupVar);
      	    if (getGroupOrder() == 1)
        	vp.setSort(rawGroupVar, 1);
	    else if (getGroupOrder() == 2)
        	vp.setSort(rawGroupVar, 2);

      	    if (!missingGroupOn)
        	vp.setWhereExpression( "^(" + rawGroupVar.getName()
                                     + " IS MISSING)" );
    	}

	// One entry per unique color value. An entry whose value is missing stays null.
	Color lc[] = new Color[ colors.getUniqueValueCount() ];
	for (int i=0; i < colors.getUniqueValueCount(); i++) {
	    try { 
		// A GROUP attribute map overrides the palette for fill (6) and line (46) colors only. When
		// it has no color for a value, the code falls through to the indexed palette.
		if (hasAttrVar("GROUP")) {
		    DiscreteAttrMapper groupAttrMapper = 
			(DiscreteAttrMapper) getAttrVarMapper("GROUP");

		    String g = colors.uniqueValue.getValue(i);

		    if (rsd == 6) {
		    	Color c = groupAttrMapper.getFillColor(g);
		    	if (c != null) {
			    lc[i] = applyDataTransparency(c);
			    continue;
		    	} 
		    } else if (rsd == 46) {
		    	Color c = groupAttrMapper.getLineColor(g);
		    	if (c != null) {
			    lc[i] = applyDataTransparency(c);
			    continue;
		    	} 
		    }
		}
		
		// Reverse group order reads the observations from the end of the unique-value list, so
		// colors stay paired with the reversed labels that getUniqueValues returns.
		int obs = (groupOrder == 3) ? colors.getFirstOccurringValueIndex(lc.length-1-i) :
								 colors.getFirstOccurringValueIndex(i);

		// Stored indices are 1-based, and the modulo below cycles the palette. For example, with 3
		// colors, index 5 gives idx 4 and 4 % 3 = 1, the second color.
		int idx = (int) indices.value.getValue(obs)-1;

		if (rsd == 6) {
		    lc[i] = applyDataTransparency( cl[ idx%(cl.length) ], fillStyle.getTransparency() );
		} else if (rsd == 112) {
		    lc[i] = applyDataTransparency( cl[ idx%(cl.length) ], fillPatternStyle.getTransparency()  );
		} else {
		    lc[i] = applyDataTransparency(cl[idx%(cl.length)]);
		}
	    } catch (MissingValueException mve) { }
	}

	return lc;
    } 

    public String[] getRawUniqueValues(short rsd)
    {	
        if (isMultiResponse()) return multiResponseLabels;

	return super.getRawUniqueValues(rsd);
    }


    // 
    // return unique values of the given role, in group order
    //
    public String[] getUniqueValues(short rsd)
    {	
        // With multiple responses, the response labels stand in for group values and may be null.
        if (this.isMultiResponse()) return multiResponseLabels;

	StringVariable group = 
	    	(StringVariable) this.connectCategory(rsd, missingGroupOn);

	VariableProcessor vp = new VariableProcessor();
	vp.addVariable( group );

	if (groupVar != null) {
      	    vp.addVariable(rawGroupVar);
      	    if (getGroupOrder() == 1)
        	vp.setSort(rawGroupVar, 1);
	    else if (getGroupOrder() == 2)
        	vp.setSort(rawGroupVar, 2);

      	    if (!missingGroupOn)
        	vp.setWhereExpression( "^(" + rawGroupVar.getName()
                                     + " IS MISSING)" );
    	}

	String gv[] = new String[ group.getUniqueValueCount() ];
	for (int i=0; i < gv.length; i++) {
	    try { 
		// Group order 3 returns the unique values in reverse. A missing value leaves its entry
		// null.
		if (groupOrder == 3)
		  gv[i] = group.uniqueValue.getValue( gv.length-1-i );
		else
		  gv[i] = group.uniqueValue.getValue( i ); 
	    } catch (MissingValueException mve) { }
	}

	return gv;
    } 
	
    protected void updateXRange()
    {
	DataRange newRange=null, oldRange=xRange;

	// Vertical bars put categories on x. Horizontal bars put the response on x, formatted for
	// percentages, multiple responses or plain values.
	if (orientation == 0) {
	    newRange = getIndRange();
	    setFormat( newRange, 1 );
	} else {
	    newRange = getDepRange();
	    if (group100) 
	    	newRange.setFormat(group100Format);
	    else {
	    	if (this.isMultiResponse())
		    setFormat( newRange, 610 );
	    	else
	    	    setFormat( newRange, 2 );
	    }
	}
	
	xRange = newRange;

	byte dim = 1;
	RangeChangedEvent rce=null;

	// Event type 1 means added, 2 removed and 3 changed. Ranges are compared by identity, so an
	// equal but new range still reports a change.
	if (oldRange == null && newRange != null)
	   rce = new RangeChangedEvent( this, (byte) 1, newRange, dim );
	else if (oldRange != null && newRange == null)
	   rce = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
	else if (oldRange != newRange)
	   rce = new RangeChangedEvent( this, (byte) 3, oldRange,
		dim, newRange );

	if (rce != null) rcList.rangeChanged(rce);
    } 

	
    protected void updateYRange()
    {
	DataRange newRange=null, oldRange=yRange;

	// Mirror of updateXRange. Vertical bars put the response on y.
	if (orientation == 0) {
	    newRange = getDepRange();
	    
	    if (group100) 
	    	newRange.setFormat(group100Format);
	    else {
	    	if (this.isMultiResponse())
		    setFormat( newRange, 610 );
	    	else
	    	    setFormat( newRange, 2 );
	    }
	} else {
	    newRange = getIndRange();
	    setFormat( newRange, 1 );
	}

	yRange = newRange;

	byte dim = 2;
	RangeChangedEvent rce=null;

	if (oldRange == null && newRange != null)
	   rce = new RangeChangedEvent( this, (byte) 1, newRange, dim );
	else if (oldRange != null && newRange == null)
	   rce = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
	else if (oldRange != newRange)
	   rce = new RangeChangedEvent( this, (byte) 3, oldRange,
		dim, newRange );

	if (rce != null) rcList.rangeChanged(rce);
    } 

	
    protected void updateYUpperErrorRange()
    {
	DataRange newRange=null, oldRange;

	oldRange = yUpperErrorRange;

	if (yUpperErrorVar != null) {
	    int num = yUpperErrorVar.getValueCount();

	    // A single missing value counts as no data, so no error range is made.
	    if ( num==1 && (yUpperErrorVar.isMissing(0)) ) 
		    num = 0;

	    if (num > 0) {
	    	// Unless the response axis unions all pages, the range covers only the current subset.
	    	boolean subset = (orientation == 0) ? !yUnionAllPages : !xUnionAllPages;

	    	newRange = makeContinuousRange(yUpperErrorVar, (short) 28, subset);
	    	newRange.setLabel( yUpperErrorVar.getLabel() );
	    } else
	    	newRange = null;
	} 

	setFormat( newRange, 2 );	

	// use the old range if both ranges are equal
	if (newRange != null && newRange.equals(oldRange))
	    newRange = oldRange;

	yUpperErrorRange = newRange;

	fireRangeEvent((byte) 9, oldRange, newRange);
     }

	
    protected void updateYLowerErrorRange()
    {
	DataRange newRange=null, oldRange;

	oldRange = yLowerErrorRange;

	if (yLowerErrorVar != null) {
	    int num = yLowerErrorVar.getValueCount();

	    if ( num==1 && (yLowerErrorVar.isMissing(0)) ) 
		    num = 0;

	    if (num > 0) {
	    	// Unless the response axis unions all pages, the range covers only the current subset.
	    	boolean subset = (orientation == 0) ? !yUnionAllPages : !xUnionAllPages;

	    	newRange = makeContinuousRange(yLowerErrorVar, (short) 29, subset);
	    	newRange.setLabel( yLowerErrorVar.getLabel() );
	    } else
	    	newRange = null;
	} 

	setFormat( newRange, 2 );	

	// use the old range if both ranges are equal
	if (newRange != null && newRange.equals(oldRange))
	    newRange = oldRange;

	yLowerErrorRange = newRange;

	fireRangeEvent((byte) 10, oldRange, newRange);

     }

    // 
    // update the number of groups per category value
    //
    protected void updateNumberOfGroupPerCategory() 
    {
	if (groupVar == null) return;

	VariableProcessor vp = new VariableProcessor();

	if (subset && !this.isMultiResponse() )
	    vp.setSubsetByObservation(subsetObs, subsetObsCount);

	// With a statistic, the category is only a grouping variable. Otherwise it is also read as a
	// value.
	if (statistic != -1) {
	    vp.addGroupVariable(categoryVar);
	    vp.addVariable( groupVar, 0 );      
            vp.addGroupVariable(rawGroupVar);
	} else{
        vp.addVariable( categoryVar );
	    vp.addVariable( groupVar, 0 );
	    
	    vp.addGroupVariable(categoryVar);
	    vp.addGroupVariable(rawGroupVar);
	}

	if (!this.isMultiResponse())
	    this.addCRDWhereClause(vp);

     	if (model.getSrcModel().maxGroupsPerCategory == null)
	    model.getSrcModel().maxGroupsPerCategory = new HashMap();

     	// The key is built from the column names of roles 1 and 3, plus a suffix when missing
     	// groups are shown. Overlays with the same columns therefore share one maximum.
     	overlayID = model.getColumnName((short) 1) 
		   + '.'
                   + model.getColumnName((short) 3);

	if (this.isMissingGroupOn())
	    overlayID = overlayID + ".MissingGroup";

	// The maximum starts from the value already stored under this key, so overlays sharing the key
	// only ever raise it.
	int maxGroups = -1;
	if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null)
	    maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

	int numCats=categoryVar.getUniqueValueCount();
	// With no categories the method returns early, and groupsPerCategory and the shared maximum
	// keep their previous values.
	if (numCats==0) return;

	groupsPerCategory = new int[ numCats ];
	
	int gCount = 1;
	int gIdx = 0;
	String catV = null;
	// Counts runs of equal consecutive category values, so rows must arrive grouped by category.
	// For example, A,A,B,C,C,C gives [2,1,3] and a maximum of 3. Missing values are skipped and do
	// not end a run.
	for (int i = 0; i < categoryVar.getValueCount(); i++) {
	    try {
		String xv = discreteCategory?((StringVariable)categoryVar).value.getValue(i):
						 ((NumericVariable)categoryVar).formattedValue.getValue(i);
		if (catV == null) catV = xv;
		else if (xv.equals(catV)) gCount++;
		else {
		    groupsPerCategory[gIdx] = gCount;
		    if (gCount > maxGroups)
		    	maxGroups = gCount;
		    gIdx++;
		    gCount = 1;
		    catV = xv;
		}
	    } catch (MissingValueException mve) { }
	} 

	// Closes the last run, which the loop never writes because no later value differs from it.
	groupsPerCategory[gIdx] = gCount;
	if (gCount > maxGroups)
	    maxGroups = gCount;

	model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));
    } 

    //
    // This method supports Overlay interface
    //
    public DataRange getDataRange( byte dimension )
    {
        ContinuousRange cr = null;
	switch (dimension) {
	case 1 :		
	    // Only the response axis of horizontal bars is widened by the error ranges. A copy is
	    // built so that union never changes xRange itself.
	    if (orientation == 1 && xRange instanceof ContinuousRange) {
      		if (yUpperErrorRange == null 
          		&& yLowerErrorRange == null) return xRange;

      		double min = ((ContinuousRange) xRange).getMin();
      		double max = ((ContinuousRange) xRange).getMax();
      		cr = new ContinuousRange(min, max);
      		cr.setLabel(xRange.getLabel());
      		cr.setFormat(xRange.getFormat());
      		if (yUpperErrorRange != null)
          	    cr.union(yUpperErrorRange);
      		if (yLowerErrorRange != null)
          	    cr.union(yLowerErrorRange);
      		return cr;
        	} else
          		return xRange; 
	case 2 : 
	    // Same as the x case for vertical bars. The union works on a copy so that yRange keeps
	    // only the bar extent.
	    if (orientation == 0 && yRange instanceof ContinuousRange) {
		if (yUpperErrorRange == null 
		    	&& yLowerErrorRange == null) return yRange;

		double min = ((ContinuousRange) yRange).getMin();
		double max = ((ContinuousRange) yRange).getMax();
		cr = new ContinuousRange(min, max);
		cr.setLabel(yRange.getLabel());
		cr.setFormat(yRange.getFormat());
		if (yUpperErrorRange != null)
		    cr.union(yUpperErrorRange);
		if (yLowerErrorRange != null)
		    cr.union(yLowerErrorRange);
		return cr;
	    } else
		    return yRange;  
	case 9 :	return yUpperErrorRange;
	case 10 :	return yLowerErrorRange;
	case 4 : 	return colorRange;
	case 17 : 	return lineColorRange;
	case 21 :  return fillPatternRange;	
	}

	return null;
    } 


    //
    // This method supports Overlay interface
    //
    public void setChannel( Channel aChannel)
    {
	networkRoot = new NetworkRoot(aChannel);
    } 

    //
    // This method supports Overlay interface
    //
    public void draw( Graphics g )
    {
	if (networkRoot == null) return;

	//
	// Note that the given Graphics object is not used.  
	// Drawing goes through the network root's channel.
	//
	Channel channel = networkRoot.getChannel();

	// The network is reconnected before drawing when encoders changed. If that fails, nothing is
	// drawn.
	if (needConnect)
	    if (! connectNetwork()) return;
	
	networkRoot.draw(channel, false);
    }

    //
    // This method supports Overlay interface
    //
    public void drawNoneClipped( Graphics g )
    {
	if (networkRoot2 == null) return;

	//
	// Note that the given Graphics object is not used.  
	// Drawing goes through the network root's channel.
	//
	Channel channel = networkRoot2.getChannel();

	if (needConnect)
	    if (! connectNetwork()) return;
	
	networkRoot2.draw(channel, false);
    }



    //
    // This method supports Overlay interface
    //
    public void select( )
    {
	// Selection does not reconnect, so it is skipped until a draw has rebuilt the network.
	if ((networkRoot == null) || needConnect) return ;

	Channel channel = networkRoot.getChannel();
	// The second argument marks this as a selection pass rather than a normal draw.
	networkRoot.draw(channel, true);	
    }


    //
    // This method supports Overlay interface
    //
    public void setEncoder( byte dimension, Encoder encoder )
    {
	if (dimension == 1) {
	   // An encoder of the wrong type is ignored and leaves needConnect unchanged.
	   if (! (encoder instanceof PositionEncoder)) return; 
	   xEncoder = (PositionEncoder) encoder;	
	}
	else if (dimension == 2) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   yEncoder = (PositionEncoder) encoder;	
	} 
	else if (dimension == 4) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   colorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 15) { 
	   if (! (encoder instanceof LineEncoder)) return;
	   // Reassigning the same line encoder returns early and does not force a reconnect.
	   if ((encoder != null) && encoder.equals(lineEncoder)) return;
	   lineEncoder = (LineEncoder) encoder;
	}                 
	else if (dimension == 17) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   lineColorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 21) {
	   if (! (encoder instanceof FillPatternEncoder)) return;
	   if ((encoder != null) && encoder.equals(fillPatternEncoder)) 
		return;
	   fillPatternEncoder = (FillPatternEncoder) encoder;
	}
	else if (dimension == 22) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   if ((encoder != null) && encoder.equals(fillPatternColorEncoder)) 
		return;
	   fillPatternColorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 9) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   if ((encoder != null) && encoder.equals(yUpperErrorEncoder)) 
		return;
	   yUpperErrorEncoder = (PositionEncoder) encoder;
	}
	else if (dimension == 10) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   if ((encoder != null) && encoder.equals(yLowerErrorEncoder)) 
		return;
	   yLowerErrorEncoder = (PositionEncoder) encoder;
	}

	// Any accepted encoder change makes the next draw rebuild the network.
	needConnect = true;
    } 

    //
    // This method supports Overlay interface
    //
    public void setModel(CRD aModel) 
    {
	super.setModel(aModel);

	// Variables are connected before any count or range is computed from them.
	connectVars();

        // Group counts are refreshed before the ranges, in the same model update.
        updateNumberOfGroupPerCategory();

	updateXRange();
	updateYRange();
	updateColorRange();
	updateLineColorRange();
	updateFillPatternRange();
	updateYUpperErrorRange();
	updateYLowerErrorRange();
    }
}
