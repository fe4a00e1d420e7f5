package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.HashMap;

/**
 * Band overlay that connects its columns from a CRD model and serves line, fill and pattern values
 * to the legend and renderer. Direction, band limits and tooltips all depend on whether an x
 * column is present.
 */
public class BandOverlay extends Overlay {

		protected boolean joinVisible = false;  
		protected LineAttrs joinStyle = new LineAttrs();

		protected byte joinType = 0;
		protected boolean stepJoinVisible = true;

		protected FillAttrs fillStyle = new FillAttrs();
		protected boolean fillOn = false;
		protected boolean extreme; 
		protected boolean tailOn = true; 
		protected boolean fillPatternOn = false;
		protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
 
		protected boolean yDirection;
 
		protected PositionEncoder xEncoder;
		protected PositionEncoder yEncoder;
		protected ColorEncoder fillColorEncoder;
		protected ColorEncoder lineColorEncoder;
		protected LineEncoder lineEncoder;
		
		protected ColorEncoder fillPatternColorEncoder;

		private boolean numericX = true;
		private boolean numericY = true;
		private boolean numericFillColor = true;
		private boolean numericLineColor = true;
		private boolean numericLine = true;
		private boolean numericGroup = true;
		private boolean numericXUpper = true;
		private boolean numericXLower = true;
		private boolean numericYUpper = true;
		private boolean numericYLower = true;
		private boolean numericCurveUpperLabel = true;
		private boolean numericCurveLowerLabel = true;

		private Variable xvalueVar;
		private Variable yvalueVar;
		private Variable fillColorVar;
		private Variable lineVar;
		private Variable lineColorVar;
		private Variable xUpperLimitVar;
		private Variable xLowerLimitVar;
		private Variable yUpperLimitVar;
		private Variable yLowerLimitVar;
		private Variable groupVar;
		private Variable gIndexVar;
		private Variable curveUpperLabelVar;
		private Variable curveLowerLabelVar;
		private Variable fillPatternVar;
		private Variable fillPatternColorVar;
		
		private NumericVectorVariable numericXVar;
		private NumericVectorVariable numericYVar;
		
		/**
		 * NaN means no constant limit was given. These values are used only when the matching
		 * limit column is absent.
		 */
		private double xUpperLimitValue = Double.NaN;
		private double xLowerLimitValue = Double.NaN;
		private double yUpperLimitValue = Double.NaN;
		private double yLowerLimitValue = Double.NaN;

    private int connectOrder = 0;

	
		
		protected void connectVars()
		{

            // The model must be a CRD. Column availability, classes and sort role are all read
            // from it.
            CRD crd = (CRD)model;

		      // connect x (rowvar) if it is present in the model
		      if (crd.isAvailable(10)) {
		 
		      	numericX = (crd.getColumnClass(10)==Double.class);
          
				if (discreteX)
					xvalueVar = connectCategory((short)10,missingCategoryOn);
				else
					xvalueVar = connectRaw((short)10);
           
		      	// For a numeric discrete x, a numeric copy of the column is kept beside the
		      	// category variable. It carries the column's own format, or the model default when
		      	// the column has none.
		      	if(numericX && discreteX)
		      	{
		      		// Create the numeric vector variable
		      		numericXVar = new NumericVectorVariable();
		      		numericXVar.connectFrom(crd.getDoubleColumn(10));
             
		      		// Set the variable with user's format and labels, if applicable
		      		SASFormat fmt = ((ColumnMetadata)(crd.getColumnLabel(10))).getFormat();
		      		if (fmt == null) fmt = DataModel.defaultFormat;
		      		numericXVar.setFormat(new GTKFormat(fmt));
		      	}
          
		      	// This must run after the numericXVar block, which tests numericX. Once x is
		      	// connected as discrete, its numeric nature is kept in numericDiscreteX and
		      	// numericX is cleared.
		      	if(discreteX) {
		      		numericDiscreteX = numericX;
		      		numericX = false;
		      	}
           
		      } else
		      	xvalueVar = null;
           
		      // connect y (colvar) if it is present in the model
		      if (crd.isAvailable(11)) {

		      	numericY = (crd.getColumnClass(11)==Double.class);
		      				 
                if (discreteY)
					yvalueVar = connectCategory((short)11,missingCategoryOn);
				else
					yvalueVar = connectRaw((short)11);
					
		        if (numericY && discreteY)
		        {
		          // Create the numeric vector variable
		          numericYVar = new NumericVectorVariable();
		          numericYVar.connectFrom(crd.getDoubleColumn(11));
                  
		          // Set the variable with user's format and labels, if applicable
		          SASFormat fmt = ((ColumnMetadata)(crd.getColumnLabel(11))).getFormat();
		          if (fmt == null) fmt = DataModel.defaultFormat;
		          numericYVar.setFormat(new GTKFormat(fmt));
		        }
                
		        // Same order rule as for x: numericDiscreteY is taken from numericY before
		        // numericY is cleared.
		        if (discreteY) {
		        	numericDiscreteY = numericY;
		        	numericY = false;
		        }
		      } else
				yvalueVar = null;
		            
		      // connect to optional COLORVAR column, contains the customer's color assignments
		      if (!crd.isAvailable(6)) 
				fillColorVar = null;
		      else {
				numericFillColor = (crd.getColumnClass(6)==Double.class);
				fillColorVar = connectCategory((short)6,true);
             
		      	numericFillColor = false;
		      }

		      // connect to optional STYLEVAR column, contains the customer's color assignments for edge
		      if (!crd.isAvailable(46)) 
				lineColorVar = null;
		      else {
				numericLineColor = (crd.getColumnClass(46)==Double.class);
				lineColorVar = connectCategory((short)46,true);
             
		      	numericLineColor = false;
		      }

		      // connect to optional PATTERNVAR column, contains the customer's line pattern assignments
		      if (!crd.isAvailable(36)) 
				lineVar = null;
		      else {
				numericLine = (crd.getColumnClass(36)==Double.class);
				lineVar = connectCategory((short)36,true);
             
		      	numericLine = false;
		      }

		      // connect to optional fill pattern color column
		      if (!crd.isAvailable(112))
		    	  fillPatternColorVar = null;
		      else
		      {
		    	  	fillPatternColorVar = connectCategory((short)112,true);
		      }
		      
		      // connect to optional fill pattern column
		      if (!crd.isAvailable(111))
		    	  	fillPatternVar = null;
		      else
		      {
		    	  	fillPatternVar = connectCategory((short)111,true);
		      }        
              
                if (crd.isAvailable(3)) {
				numericGroup = (crd.getColumnClass(3)==Double.class);
				groupVar = connectRaw((short)3);
			} else
				groupVar = null;
		
		      if (!crd.isAvailable(44)) 
				gIndexVar = null;
		      else
				gIndexVar = connectRaw((short)44);

		      if (!crd.isAvailable(32)) 
				xUpperLimitVar = null;
		      else {
				numericXUpper = (crd.getColumnClass(32)==Double.class);
				xUpperLimitVar = connectRaw((short)32);
		      }
		      
		      if (!crd.isAvailable(33)) 
				xLowerLimitVar = null;
		      else {
				numericXLower = (crd.getColumnClass(33)==Double.class);
				xLowerLimitVar = connectRaw((short)33);
		      }
		
		      if (!crd.isAvailable(34)) 
				yUpperLimitVar = null;
		      else {
				numericYUpper = (crd.getColumnClass(34)==Double.class);
				yUpperLimitVar = connectRaw((short)34);
		      }
		
		      if (!crd.isAvailable(35)) 
				yLowerLimitVar = null;
		      else {
				numericYLower = (crd.getColumnClass(35)==Double.class);
				yLowerLimitVar = connectRaw((short)35);
		      }
		      
		      if (!crd.isAvailable(49)) {
			      curveUpperLabelVar = null;
		      }
		      else {
		    	  numericCurveUpperLabel = (crd.getColumnClass(49)==Double.class);
				  curveUpperLabelVar = connectCategory((short)49,true);		    	  
		      }

		      if (!crd.isAvailable(50)) {
			      curveLowerLabelVar = null;
		      }
		      else {
		    	  numericCurveLowerLabel = (crd.getColumnClass(50)==Double.class);
				  curveLowerLabelVar = connectCategory((short)50,true);		    	  
		      }

		      VariableProcessor vp = null;
		      
           int sr = crd.getSortRole();
		      
           // set up the variable processor when sorting on x or y, when the group variable
           // needs filtering or ordering, or when a where clause is present
		      if (sr == 10 || sr == 11 || (groupVar != null && (!missingGroupOn || groupOrder == 1 || groupOrder == 2 )) || crd.whereExpression != null) {
		          vp = new VariableProcessor();
 
				// With an x column, the band is bounded by the y limits. Without one, it is
				// bounded by the x limits. This matches yDirection set below.
				if (xvalueVar != null) {			
			            addVarToVP(vp,xvalueVar);
						addVarToVP(vp,yUpperLimitVar);
						addVarToVP(vp,yLowerLimitVar);
				} else {
			            addVarToVP(vp,yvalueVar);
						addVarToVP(vp,xUpperLimitVar);
						addVarToVP(vp,xLowerLimitVar);
				}
			       
				addVarToVP(vp,fillColorVar);
				addVarToVP(vp,lineColorVar);
				addVarToVP(vp,lineVar);
				addVarToVP(vp,fillPatternColorVar);
				addVarToVP(vp,fillPatternVar);
				addVarToVP(vp,groupVar);
				addVarToVP(vp, gIndexVar);
				addVarToVP(vp, curveUpperLabelVar);
				addVarToVP(vp, curveLowerLabelVar);
              
		        addVarToVP(vp, numericXVar);
		  	    addVarToVP(vp, numericYVar);

		        if (sr == 10) vp.setSort(xvalueVar,1);
		        else if (sr == 11) vp.setSort(yvalueVar,1);
						
		        if (groupVar != null && !missingGroupOn) {
					// Rows whose group value is missing are dropped when missing groups are not
					// shown. whereRoles records that the filter applies to the group role.
					vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
		            whereRoles = new int[]{3};
				}
	         // Group order 1 or 2 sets the order of unique group values. Rows themselves are
	         // sorted by group only when drawing follows group order.
	         if (groupVar != null) {
		             if (getGroupOrder() == 1) {
		             groupVar.setUniqueValueSort(1);
		             if (isDrawByGroupOrder()) {
		           	    vp.setSort(groupVar, 1);
		             }
		          } else if (getGroupOrder() == 2) {
	             	groupVar.setUniqueValueSort(2);
	            		 if (isDrawByGroupOrder())
					   vp.setSort(groupVar, 2);
		          }
	            
	            // Character groups are ordered by formatted value, numeric groups by raw value.
	            groupVar.setSortByFormattedValues(!numericGroup);
	        
		      }
		            
		        addCRDWhereClause(vp);

		      }
						
				// yDirection is true exactly when an x column is connected. The tooltip and limit
				// choices below depend on it.
				if (xvalueVar != null)
					yDirection = true;
				else	
					yDirection = false;
					
				if (isHighlight()) createHighlightVariables();
						
				// set up probe for tip popups
				probe = new Probe();
				// A new probe is built on every connect, so tooltips added earlier are not carried
				// over.
				probe.setTrimOn(true);
		
				// When missing groups are shown, their tooltip text depends on whether the group
				// variable is numeric.
				if (groupVar != null && missingGroupOn) 
				    probe.setMissingReplacement((groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter );
		
				// A custom tip expression replaces all of the default tooltips below.
				if (crd.isAvailable(300))	
				    addCustomTips(vp);  // customtip expression
		
				else {
					// setup tooltips variable expressions if limits and groups are present
					if (yDirection && (yLowerLimitVar != null || yUpperLimitVar != null))
						addTooltip(vp,"X");
					if (!yDirection && (xLowerLimitVar != null || xUpperLimitVar != null))
						addTooltip(vp,"Y");
					// Without a limit column, the tooltip shows the constant limit. If no constant
					// was set, it is NaN and prints as "NaN".
					if ((yDirection && (yUpperLimitVar != null)) || (!yDirection && (xUpperLimitVar != null)))
						addTooltip(vp,"LIMITUPPER");
					else
						if (yDirection) probe.addString(RB.getStringResource("BandOverlay.", "limitUpper.txt"),String.valueOf(yUpperLimitValue));
						else probe.addString(RB.getStringResource("BandOverlay.", "limitUpper.txt"),String.valueOf(xUpperLimitValue));
	
					if ((yDirection && (yLowerLimitVar != null)) || (!yDirection && (xLowerLimitVar != null)))
						addTooltip(vp,"LIMITLOWER");   
					else
						if (yDirection) probe.addString(RB.getStringResource("BandOverlay.", "limitLower.txt"),String.valueOf(yLowerLimitValue));
					  else probe.addString(RB.getStringResource("BandOverlay.", "limitLower.txt"),String.valueOf(xLowerLimitValue));
						
					addTooltip(vp,"GROUP");
		      }
		}

		/* OVERLAY METHODS
		--------------------------------------------------------*/     
		protected void makeElements() {}

		/**
		 * Several dimensions share an encoder: 1, 11 and 12 give xEncoder, and 2, 13 and 14 give
		 * yEncoder. Any other dimension gives null.
		 */
		public Encoder getEncoder(byte dimension)
		{
				switch (dimension) {
						case 1 :
								return xEncoder;
						case 2 :
								return yEncoder;
						case 4 :
								return fillColorEncoder;
						case 11 :
								return xEncoder;
						case 12 :
								return xEncoder;
						case 13 :
								return yEncoder;
						case 14 :
								return yEncoder;
						case 15 :
								return lineEncoder;
						case 17 :
								return lineColorEncoder;
				}
				return null;
		}

    	    
		public void setJoinVisible(boolean aJoinVisible)
		{
				joinVisible = aJoinVisible;
		}

		public boolean isJoinVisible()
		{
				return joinVisible;
		}

		public void setJoinType(byte type)
		{
				joinType = type;
		}

		public byte getJoinType()
		{
				return joinType;
		}

		public void setStepJoinVisible(boolean aBoolean)
		{
				stepJoinVisible = aBoolean;
		}

		public boolean isStepJoinVisible()
		{
				return stepJoinVisible;
		}

		public void setJoinStyle(LineAttrs aJoinStyle)
		{
				joinStyle = aJoinStyle;
		}

		public LineAttrs getJoinStyle()
		{
				return joinStyle;
		}

		public Color getLineColor()
		{
				return joinStyle.getColor();
		}

		public int getLinePattern()
		{
				return joinStyle.getLinePattern();
		}

		public void setFillOn(boolean on)
		{
			fillOn = on;
		}
		
		public boolean isFillOn()
		{
			return fillOn;
		}
		
		public void setFillStyle(FillAttrs fs)
		{
			fillStyle = fs;
		}
		
		public FillAttrs getFillStyle()
		{
			return fillStyle;
		}

		public boolean isFillPatternOn()
		{
			return fillPatternOn;
		}

		public void setFillPatternOn(boolean b)
		{
			fillPatternOn = b;
		}

		public void setFillPatternStyle(FillPatternAttrs fps)
		{
			fillPatternStyle=fps;
		}

		public FillPatternAttrs getFillPatternStyle()
		{
			return fillPatternStyle;
		}




		public boolean isExtreme()
		{
			return extreme;
		}	

		public void setExtreme(boolean b)
		{
			extreme = b;
		}	


		public boolean isTailOn()
		{
			return tailOn;
		}	

		public void setTailOn(boolean b)
		{
			tailOn = b;
		}	

		
		public void setXUpperLimit(double limit)
		{
				xUpperLimitValue = limit;
		}

		public double getXUpperLimit()
		{
				return xUpperLimitValue;
		}

		public void setXLowerLimit(double limit)
		{
				xLowerLimitValue = limit;
		}

		public double getXLowerLimit()
		{
				return xLowerLimitValue;
		}

		public void setYUpperLimit(double limit)
		{
				yUpperLimitValue = limit;
		}

		public double getYUpperLimit()
		{
				return yUpperLimitValue;
		}

		public void setYLowerLimit(double limit)
		{
				yLowerLimitValue = limit;
		}

		public double getYLowerLimit()
		{
				return yLowerLimitValue;
		}
    
    public void setConnectOrder(int order)
    {
        connectOrder = order;
    }
    
    
    public int getConnectOrder()
    {
        return connectOrder;
    }

  /*--------------------------------------------------------------------------- 
  get all the group variable values in the data.  
  ---------------------------------------------------------------------------*/

   public String[] getGroupValues()
   {
         // The first role present wins, in this order: group, fill color, line color, line
         // pattern. With none of them present, the result is null.
         short role = -1;
         
         if (groupVar != null) {
             role = 3;
         } else if (fillColorVar != null) {
             role = 6;
         } else if (lineColorVar != null) {
             role = 46;
         } else if (lineVar != null) {
             role = 36;
         }
         
         if (role < 0) return null;
         
         // Ordered unique values are requested only for the group role. The other roles fall back
         // to the unordered list.
         if (role == 3 && (groupOrder == 1 || groupOrder == 2))
             return getUniqueGroupValues(role,(groupOrder == 1 ? 1 : 2));
         else
             return getUniqueGroupValues(role);
   }
   
  /*--------------------------------------------------------------------------- 
  get all the color values in the data.  
  ---------------------------------------------------------------------------*/
    public String[] getLineColorValues()
    {
      // Group order 1 or 2 is passed through as the sort order for the unique values. Any other
      // setting leaves them unordered.
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues((short)46, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues((short)46);
    }
  /*--------------------------------------------------------------------------- 
  get all the patterns values
  ---------------------------------------------------------------------------*/
    public String[] getLinePatternValues()
    {
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues((short)36, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues((short)36);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the color values in the data.  
  ---------------------------------------------------------------------------*/
    public String[] getFillColorValues() {
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues((short)6, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues((short)6);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the patterns values
  ---------------------------------------------------------------------------*/
    public String[] getFillPatternValues()
    {
    	// Fill pattern and fill pattern color values ignore groupOrder.
    	return getUniqueValues((short)111);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the pattern color values
  ---------------------------------------------------------------------------*/
    public String[] getFillPatternColorValues()
    {
    	return getUniqueValues((short)112);
    }
 
		/* 
		return all the colors for a color group or style group
		If there is a gIndexVar, then the colors are not specified
		by a column but by a number in the gIndexVar (i.e. colorswim scenario)
		One color per each unique color value.
		*/
		private Color[] getIndexedColors(short role)
		{
				Color[] cl;
	      if (role == 6)
	        cl = fillColorEncoder.colorArray;
	      else if(role == 112)
	    	  cl = fillPatternColorEncoder.colorArray;
	      else
	        cl = lineColorEncoder.colorArray;
		          
				boolean numericColor = (model.getColumnClass(role)==Double.class);
        
				StringVectorVariable colors = (StringVectorVariable)connectCategory(role,true);
				NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)44);
        // Both variables are filtered together so that the row position from colors still points
        // at the same row in indices.
        applyWhereClause(new Variable[] {colors,indices});
		
				Color[] lc = new Color[colors.getUniqueValueCount()];
				for (int i = 0; i < colors.getUniqueValueCount(); i++) {
						// A missing color or index value is swallowed, so lc[i] stays null and the
						// loop moves on to the next unique value.
						try	{
								if (hasAttrVar("GROUP")) {
										DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
										String g = colors.uniqueValue.getValue(i);
										if (role == 6) {
												Color c = groupAttrMapper.getFillColor(g);
												if (c != null) {
														lc[i] = applyDataTransparency(c);
														continue;
												}
										} else {
												Color c = groupAttrMapper.getLineColor(g);
												if (c != null) {
														lc[i] = applyDataTransparency(c);
														continue;
												}
										}
								}
								int obs = colors.getFirstOccurringValueIndex(i);
								// The index column holds 1-based palette positions. The modulo
								// wraps past the palette end: index 9 with 7 colors gives idx 8,
								// and 8 % 7 = 1, the second color.
								int idx = (int)(indices.value.getValue(obs))-1;
								//
								// if the index is > # of colors in palette, wrap around 
								// and use modulo
								if (role == 6)
									lc[i] = applyDataTransparency(cl[idx % cl.length], fillStyle.getTransparency());
								else
									lc[i] = applyDataTransparency(cl[idx % cl.length]);
						}
						catch (MissingValueException mve) {}
				}
				return lc;
		}
		private int[] getIndexedLinePatterns()
		{
				LineAttrs[] ll = lineEncoder.styleArray;
				boolean numericLine = (model.getColumnClass(36)==Double.class);
				StringVectorVariable lines = (StringVectorVariable)connectCategory((short)36,true);
				NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)44);
        
        		applyWhereClause(new Variable[] {lines,indices});
			 
				int[] lp = new int[lines.getUniqueValueCount()];
				for (int i = 0; i < lines.getUniqueValueCount(); i++)
		  		{
					// A missing value here leaves lp[i] at 0, the int default, and the loop
					// continues.
					try {
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									int p = groupAttrMapper.getLinePattern(lines.uniqueValue.getValue(i));
									if (p >= 0) {
											lp[i] = p;
											continue;
									}
							}
							int obs = lines.getFirstOccurringValueIndex(i);
							int idx = (int)(indices.value.getValue(obs))-1;
							lp[i] = ll[idx % ll.length].getLinePattern();
          		}
		        catch (MissingValueException mve) {}
				}
				return lp;
		}	

		/* 
		 return all the linepatterns for a style group
		 If there is a gIndexVar, then the linepatterns are not specified
		 by a column but by a number in the gIndexVar (i.e. linepatternswim scenario)
		 One linepattern per each unique linepatterns.
		*/

		public int[] getLinePatterns()
		{
				int[] lp;
		
		 		// Without a line column or line encoder, the overlay reports one pattern, taken
		 		// from the join style.
		 		if ((lineVar != null) && (lineEncoder != null)) {
		    		if (gIndexVar == null) {
					HashMap ht = lineEncoder.styleList;
					String[] values = getLinePatternValues();
					lp = new int[values.length];
					for (int i = 0; i < values.length; i++) {
							LineAttrs ls = (LineAttrs)ht.get(values[i]);
							// A negative pattern from the attribute map means the value is
							// unmapped, so the encoder's style is used instead.
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									int p = groupAttrMapper.getLinePattern(values[i]);
									if (p >= 0) 
										lp[i] = p;
									else
										lp[i] = ls.getLinePattern();
							} else
									lp[i] = ls.getLinePattern();
					}
		    		} else
					lp = getIndexedLinePatterns();
				} else {
		  				lp = new int[1];
		  				lp[0] = joinStyle.getLinePattern();
				}
		  		return lp;
		}
		
		/* 
		 return all the linewidths for a style group
		*/

		  public int[] getLineWidths()
		  {
				// When the join is hidden, the width comes from the scale factors. For example,
				// 1.5 × 1.0 rounds to 2.
				if (joinVisible) {
			  		// Per-group widths come from the attribute map only when line thickness is not
			  		// taken from the join style itself.
			  		if (!useLineThickness && hasAttrVar("GROUP")) {
							return getDAttrLineThickness("GROUP", getGroupValues(), joinStyle.getWidth());
			    	}
		    		return new int[] {joinStyle.getWidth()};
	  			} else 
		    		return new int[] {(int)Math.round(StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor)};
      }

		/* 
		 return all the linecolors for a style group
		 if gIndex is present, the indexed group data colors are set from the palette
		*/

		  public Color[] getLineColors()
		  {
              // A hidden join gives no colors at all. By contrast, getLineWidths still returns one
              // width in that case.
              if (!isJoinVisible())
                  return new Color[0];
        
				Color[] lc;
		
		  		// With no line color column, a single join color is returned, with data
		  		// transparency applied.
		  		if (lineColorVar == null) {
					lc = new Color[1];
					lc[0] = applyDataTransparency(joinStyle.getColor());
		          }
		          else {
					// With an index column present, colors come from palette positions rather than
					// from the color column's encoder map.
					if (gIndexVar == null) {

			    			HashMap ht = lineColorEncoder.colorList;
			    			String[] values = getLineColorValues();
						lc = new Color[values.length];
						for (int i = 0; i < values.length; i++) {
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									Color c = groupAttrMapper.getLineColor(values[i]);
									if (c != null)
											lc[i] = applyDataTransparency(c);
									else
											lc[i] = (Color)ht.get(values[i]);
							} else {
									lc[i] = (Color)ht.get(values[i]);
							}
		    			}
					} else 
		  				lc = getIndexedColors((short)46);
				}
		  		return lc;
		}

}
