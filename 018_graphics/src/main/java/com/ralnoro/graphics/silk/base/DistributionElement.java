/*
 * Draws a one-variable frequency plot: a single variable is bound to either the X or the Y role.
 * Each observation is projected to a pixel along that axis, and the count for each pixel is drawn
 * as a line growing from the baseline. setBounds and roleChanged reach allocateDataStructures,
 * which makes one bin per inner pixel plus one and calls build. build fills binArray through
 * buildNumeric or buildCharachter; both use project and the cached min, max and scale fields.
 * drawChart paints the stored bins, drawSelected recounts only the selected rows into
 * selectBinArray at the same scale, and getTipText and selectInLayer map pixels back to data
 * through the transform object.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *This is the implementation of a Distibution element in SILK.
 */
public class DistributionElement extends BaseElement 
{
	/**
	 * Negative when no X variable is bound. When it is set, build and the drawing methods bin
	 * along the x axis and ignore the Y variable.
	 */
	int xVarIndex = -1;                // index of x variable
	int yVarIndex = -1;                // index of y variable
	protected SILKNumber xRole = null; // x variable
	protected SILKNumber yRole = null; // y variable
	
	/**
	 * One slot per inner pixel along the binned axis, plus one. After build it holds counts
	 * already scaled to pixel lengths. It is null until sizes and a variable are known, and is
	 * reset to null when no variable resolves.
	 */
	int[] binArray = null;             // the binned data
	int[] selectBinArray = null;       // the binned selected array data
	/**
	 * Pixels per observation. getTipText divides a stored bin by it to get the count back, and
	 * drawSelected multiplies selected counts by it so they match the full bars.
	 */
	double scale = 1;                  // scale from bin counts to pixels
	int innerWidth = 0;                // chart content width in pixels
	int innerHeight = 0;               // chart content height in pixels
	
	// transform object values cache
	double xMin;
	double xMax;
	double yMin;
	double yMax;
	/**
	 * Reciprocal of the data span (xMax-xMin), or of the category count minus one, so project can
	 * multiply instead of divide. It is NaN when that axis has no range.
	 */
	double xScale;
	double yScale;
	
	// character variable mapper
	CharacterVariableMapper charMapper = null;

	/** Constructor. 
	 * Adds x and y variable roles.
	 */
	public DistributionElement()
	{
		// Both roles are registered here and each accepts any variable type; roleChanged later
		// clears one of them when the other is set.
		super();
		xRole = role.getRoleObject("ROLE_X");
		roles.newRole(xRole,"X",1);
		roles.setRoleType(xRole,RoleManager.ROLE_TYPE_ANY);
		
		yRole = role.getRoleObject("ROLE_Y");
		roles.newRole(yRole,"Y",1);
		roles.setRoleType(yRole,RoleManager.ROLE_TYPE_ANY);
	}

	/** 
	 * Returns the text describing the chart at a specified position 
	 * @param x the x coordinate of the tip text
	 * @param y the y coordinate of the tip text
	 * @return the tip text for this location
	 */
	public String getTipText(int x, int y)
	{
		// No tip can be given before any bins exist.
		if (binArray == null) return null;
		// Maps the pixel back to data coordinates so the tip shows the value under the cursor on
		// each bound axis.
		double[] vals = transformObject.unProject(x,y,0.0D,null);
		double x2 = vals[0];
		double y2 = vals[1];
		
		String tip = "";
		Object variable = roles.getVariable(xRole,0);
		if (variable != null) 
			tip += filter.getVariableDescription(variable) + 
			" \t = \t " + getFormattedValue(variable,new Double(x2)) + "\n";
		
		variable = roles.getVariable(yRole,0);
		if (variable != null) tip +=	filter.getVariableDescription(variable) + 
			" \t = \t " + getFormattedValue(variable,new Double(y2)) + "\n";
		
		if (xVarIndex < 0)
		{
			// The pixel offset inside the margin gives the bin index, mirrored on a reversed axis,
			// since there is one bin per pixel.
			int loc = y - innerMargin.top - ((transformObject instanceof TransformObject) ? bounds.y : 0);
			if (loc >= 0 && loc < binArray.length)
			{
				// The frequency shown is the scaled bar length divided by scale and rounded, so a
				// 200-pixel bar with scale 4 reads 50.
				tip += 
					ResourceLoader.getResourceString(rb,"DensityElement.Freq.txt","freq.")  + 
					" \t = \t " + getDefaultFormattedValue(new Double(
						(Math.round(binArray[transformObject.isReverse(1)?binArray.length-1-loc:loc]/scale))));
			}
		} 
		
		else if (yVarIndex < 0)
		{
			// Column offset from the left margin, shifted by bounds.x only when a TransformObject
			// is in use, the same offset drawChart draws at.
			int loc = x - innerMargin.left - ((transformObject instanceof TransformObject) ? bounds.x : 0);
			if (loc >= 0 && loc < binArray.length)
			{
				tip += 
					ResourceLoader.getResourceString(rb,"DensityElement.Freq.txt","freq.")  + 
					" \t = \t " + getDefaultFormattedValue(new Double(
						(Math.round(binArray[transformObject.isReverse(0)?binArray.length-1-loc:loc]/scale))));
			}
		}
		
		return tip;
	}
	
	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		// The inner size leaves out the margins. Rebuilding only when it changes means a move
		// without a resize does not rebin every observation.
		int w = bounds.width-innerMargin.left-innerMargin.right;
		int h = bounds.height-innerMargin.top-innerMargin.bottom;
		if (w != innerWidth || h != innerHeight)
		{
			innerWidth = w;
			innerHeight = h;
			allocateDataStructures();
		}
	}
	
	private void allocateDataStructures()
	{
		// Without a filter no variable index can be resolved, so the arrays stay as they are.
		if (filter == null) return;
		xVarIndex = filter.getVariableIndex(roles.getVariable(xRole,0));
		yVarIndex = filter.getVariableIndex(roles.getVariable(yRole,0));
		
		// The old mapper is disposed before any new one is made, so a role change never keeps a
		// mapper for the previous variable.
		if (charMapper != null) 
		{
			charMapper.dispose();
			charMapper = null;
		}

		// Only a non-numeric variable gets a mapper, which turns its formatted values into
		// category indices; the X variable is checked first.
		if (xVarIndex >= 0 && !filter.isNumericVariable(xVarIndex)) 
		{
			charMapper = new CharacterVariableMapper(filter, 
				roles.getVariable(RoleInterface.ROLE_X,0));
		} 
		else if (yVarIndex >= 0 && !filter.isNumericVariable(yVarIndex)) 
		{
			charMapper = new CharacterVariableMapper(filter,	
				roles.getVariable(RoleInterface.ROLE_Y, 0));
		}
		
		if (innerWidth > 0 && innerHeight > 0)
		{
			if (xVarIndex >= 0)
			{
				// There are innerWidth+1 slots because project maps the range maximum to
				// innerWidth itself; for example, xMax on a 200-pixel width lands in bin 200.
				binArray = new int[innerWidth+1];
				selectBinArray = new int[innerWidth+1];
			} 
			else if (yVarIndex >= 0)
			{
				// On the y axis the minimum maps to index innerHeight, so the same extra slot is
				// needed.
				binArray = new int[innerHeight+1];
				selectBinArray = new int[innerHeight+1];
			}
			// New arrays start empty, so build refills binArray at once; selectBinArray is
			// refilled on every drawSelected.
			build(Boolean.TRUE);
		}
	}

	/** 
	 * Prepares the underlying data structures for this chart
	 * @param data Flag that indicates that all the data should be rebuilt
	 * @return if the build was successful
	 */
	public boolean build(Object data)
	{	
		// The parent build runs first, and its result is what this method returns, whatever the
		// binning below does.
		boolean result = super.build(data);
		if (filter == null) return false;
		xVarIndex = filter.getVariableIndex(roles.getVariable(xRole,0));
		yVarIndex = filter.getVariableIndex(roles.getVariable(yRole,0));
		
		// An output range is taken from the preferred range only when it is unset. roleChanged
		// nulls it so a newly bound variable gets a fresh range, and the transform is given the
		// same range.
		if (xOutputRange == null && xVarIndex >= 0)
		{
			xOutputRange = getPreferredRange(getPropertyValue(BaseElementPropertyInterface.X_AXIS_ROLES));
			if (transformObject instanceof TransformObject) 
				((TransformObject)transformObject).setXRange(xOutputRange);
		}
		
		if (yOutputRange == null && yVarIndex >= 0)
		{
			yOutputRange = getPreferredRange(getPropertyValue(BaseElementPropertyInterface.Y_AXIS_ROLES));
			if (transformObject instanceof TransformObject) 
				((TransformObject)transformObject).setYRange(yOutputRange);
		}
			
		// The X variable takes precedence, and the numeric test picks which binning path fills
		// binArray.
		int varIndex = (xVarIndex >= 0)?xVarIndex:yVarIndex;
		if (filter.isNumericVariable(varIndex)) buildNumeric();
		else buildCharachter();		

		return result;
	}
	
	
	private void buildCharachter()
	{
		// Without a mapper the variable has no category indices to bin.
		if (charMapper == null) return;
		
		DataRange xDataRange = getOutputRange((byte)ViewportInterface.DIMENSION_X);
		DataRange yDataRange = getOutputRange((byte)ViewportInterface.DIMENSION_Y);

		// Category binning needs discrete ranges, so a continuous range on either axis leaves the
		// bins as they were.
		if (xDataRange instanceof ContinuousRange) return;
		if (yDataRange instanceof ContinuousRange) return;
		
		DiscreteRange xRange = (DiscreteRange)xDataRange;
		DiscreteRange yRange = (DiscreteRange)yDataRange;

		// Categories sit at positions 0 through size-1, and the other axis gets NaN bounds. If
		// both ranges exist, the Y block overwrites the X bounds.
		if (xRange != null) 
		{
			xMin = 0;
			xMax = xRange.getValuesSize()-1;
			yMax = Double.NaN;
			yMin = Double.NaN;
		}
		if (yRange != null) 
		{
			yMin = 0;
			yMax = yRange.getValuesSize()-1;
			xMax = Double.NaN;
			xMin = Double.NaN;
		}
		
		int numValues = 0;
		if (xRange != null) numValues = xRange.getValuesSize();
		else if (yRange != null) numValues =  yRange.getValuesSize();
		// With 5 categories xScale is 1/4, so on a 200-pixel width category index 2 projects to
		// 200*2/4 = 100. With one category, xMin equals xMax and project returns the middle pixel.
		xScale = (xRange == null)?Double.NaN:1/(double)(numValues-1);
		yScale = (yRange == null)?Double.NaN:1/(double)(numValues-1);
		
		if (bounds != null && innerWidth != 0 && innerHeight != 0
			&& binArray != null)
		{	
			// Each observation is mapped through its formatted value to a category index. Indices
			// that project outside the array are skipped.
			int count = filter.getNumberObservations(-1);
			int maxCount = 0;
			for (int i=0; i<binArray.length; i++) binArray[i] = 0;
			for (int i=0; i<count; i++) 
			{
				Object val = filter.getFormattedValue(
					filter.getVariableId(
					(xVarIndex >= 0)?xVarIndex:yVarIndex),i,null);
					
				int bin = project(charMapper.getIndex(val));

				if (bin >= 0 && bin < binArray.length) 
				{
					binArray[bin]++;
					maxCount = Math.max(maxCount,binArray[bin]);
				}
			}

			// Bars run across the axis opposite the bins, and the 1.1 factor leaves headroom. With
			// a height of 220 and a tallest bin of 50, scale is 220/55 = 4, so that bin becomes
			// 200 pixels.
			int height = (xVarIndex >= 0)?innerHeight:innerWidth;
			scale = height / (maxCount * 1.1);
			for (int i=0; i<binArray.length; i++) 
				binArray[i] = (int)(binArray[i] * scale);
		}
	}
	
	private void buildNumeric()
	{
		// This path casts the output ranges to ContinuousRange and reads min and max from them
		// directly. An axis without a range gets NaN bounds and NaN scale.
		ContinuousRange xRange = 
			(ContinuousRange)getOutputRange((byte)ViewportInterface.DIMENSION_X);
		ContinuousRange yRange = 
			(ContinuousRange)getOutputRange((byte)ViewportInterface.DIMENSION_Y);
		
		xMin = (xRange == null)?Double.NaN:xRange.getMin();
		xMax = (xRange == null)?Double.NaN:xRange.getMax();
		yMin = (yRange == null)?Double.NaN:yRange.getMin();
		yMax = (yRange == null)?Double.NaN:yRange.getMax();
		// An xMax of 100 and xMin of 0 give an xScale of 0.01, so the value 25 on a 200-pixel
		// width lands in bin 50.
		xScale = (xRange == null)?Double.NaN:1/(xMax-xMin);
		yScale = (yRange == null)?Double.NaN:1/(yMax-yMin);

		if (bounds != null && innerWidth != 0 && innerHeight != 0
		 	&& binArray != null)
		{	
			int count = filter.getNumberObservations(-1);
			int maxCount = 0;
			for (int i=0; i<binArray.length; i++) binArray[i] = 0;
			for (int i=0; i<count; i++) 
			{
				double val = filter.getNumericValue(
					(xVarIndex >= 0)?xVarIndex:yVarIndex,i);
				// Missing values, read as NaN, are not counted.
				if (!Double.isNaN(val))
				{
					int bin = project(val);

					if (bin >= 0 && bin < binArray.length) 
					{
						binArray[bin]++;
						maxCount = Math.max(maxCount,binArray[bin]);
					}
				}
			}

			// Scaled the same way as in buildCharachter, so the stored bins are pixel lengths.
			int height = (xVarIndex >= 0)?innerHeight:innerWidth;
			scale = height / (maxCount * 1.1);
			for (int i=0; i<binArray.length; i++) 
				binArray[i] = (int)(binArray[i] * scale);
		}
	
	}

	/** 
	 * Callback that indicates which variables are bound to x and y type roles 
	 * @param evt the role event
	 */	
	public void roleChanged(RoleEvent evt)
	{
		// The ranges are cleared before the parent handles the event so the next build derives
		// them from the newly bound variable.
		yOutputRange = null;
		xOutputRange = null;

		super.roleChanged(evt);	
		switch (evt.type) 
		{
			case RoleEvent.SET_ROLE:
			case RoleEvent.ADD_ROLE: 
				// An event for role 24 removes whatever is bound to ROLE_Y, and one for role 25
				// removes whatever is bound to ROLE_X, before the bins are reallocated.
				if (evt.role == 24)
				{
					Object y = roles.getVariable(RoleInterface.ROLE_Y, 0);
					roles.removeRole(y, RoleInterface.ROLE_Y);
				} 
				else if (evt.role == 25)
				{
					Object x = roles.getVariable(RoleInterface.ROLE_X, 0);
					roles.removeRole(x, RoleInterface.ROLE_X);					
				}
				allocateDataStructures();
				break;
		}
		
		// With neither variable resolved the bins are dropped, so getTipText returns null and
		// drawChart first tries a rebuild.
		if (xVarIndex < 0 && yVarIndex < 0)	binArray = null;
	}
	
	public int getYAxisMapping()
	{
		// Returns -1 for an axis with no bound variable and otherwise uses the parent's mapping.
		if (yVarIndex >= 0) return super.getYAxisMapping();
		return -1; 
	}
	
	public int getXAxisMapping()
	{
		if (xVarIndex >= 0) return super.getXAxisMapping();
		return -1; 
	}
	
	/** 
	 * Draws the actual chart for this BaseElement
	 * @param g the graphics object to draw with
	 */
	protected void drawChart(Graphics g)
	{
		// Nothing is drawn unless a rebuild produces bins.
		if (binArray == null) 
		{
			build(Boolean.TRUE);
			if (binArray == null) return;
		}

		Object variable = null;
		if (xVarIndex >= 0) variable = roles.getVariable(xRole,0);
		else variable = roles.getVariable(yRole,0);
		// The variable id picks the data style whose line color paints the bars.
		if (variable == null)	return;
		
		String id =	variable.toString();
		DataStyleElement dse = SILKUtilities.getStyleElement(
			id,-1,1,style,
			lineAttrs.getReference(),
			lineAttrs.getOverrides(false)).getAsDataStyle();
			
		Color dataColor = dse.getLineColor();
		g.setColor(dataColor);
		
		// For an x variable the bars are vertical and span the inner height; for a y variable they
		// are horizontal.
		double totalLen = (xVarIndex >= 0)?(double)innerHeight:innerWidth;
		int startX = innerMargin.left;
		if (transformObject instanceof TransformObject)
			startX += bounds.x;
		// Both origins are shifted by the bounds position only when a TransformObject is in use,
		// matching the offsets in getTipText.
		int startY = innerMargin.bottom;
		if (transformObject instanceof TransformObject)
			startY += bounds.y;
			
		int index, len, i;
		for (i=0; i<binArray.length; i++) 
		{
			// On a reversed axis, pixel i draws bin length-1-i, which mirrors the bars without
			// rebinning.
			index = i;
			if (xVarIndex >= 0 && transformObject.isReverse(0))
				index = binArray.length-1-i;
			else if (yVarIndex >= 0 && transformObject.isReverse(1))
				index = binArray.length-1-i;

			if (binArray[index] == 0) continue;
			// Vertical bars are measured from the top. A 200-pixel bin on a 220-pixel height ends
			// at row 20 and is drawn up from row 220.
			len = (xVarIndex >= 0)?(int)(totalLen-binArray[index]):binArray[index];
			if (xVarIndex >= 0) 
				g.drawLine(i+startX,innerHeight+startY,i+startX,len+startY);
			else 	
				g.drawLine(startX,i+startY,len+startX,i+startY);
		}
	
	}

	/**
	 * Maps a data value or category index to a bin. Along x the bin is
	 * innerWidth*(value-xMin)*xScale; along y the result is flipped so the minimum lands at
	 * innerHeight and the maximum at 0. Equal bounds return the middle pixel, and callers drop any
	 * index outside the array.
	 */
	private final int project(double value)
	{
		if (xVarIndex >= 0) 
		{
			if (xMin == xMax) return innerWidth/2;
			return (int)(innerWidth*(value-xMin)*xScale);	
		}
		
		if (yMin == yMax) return innerHeight/2;
		return (int)(innerHeight-innerHeight*(value-yMin)*yScale);
	}
	
	
	/** 
	 * Draws the selected section of this chart
	 * @param g the graphics object to draw with
	 */
	 protected void drawSelected(Graphics g)
	 {
		// Nothing is drawn without selections. The loops below use up the selection iterator, so
		// it is walked once per call.
		if (selections == null || !selections.hasMoreSelections()) 
			return;
		if (xVarIndex < 0 && yVarIndex < 0) return;
		// The selected counts are rebuilt from nothing on every paint.
		for (int i=0; i<selectBinArray.length; i++) selectBinArray[i] = 0;
		// Selected bars are drawn over the full bars in the style's Selection line color.
		Color selectionColor = 
			style.getLineStyleElement("Selection").getLineColor();
		g.setColor(selectionColor);

		int startX = innerMargin.left;
		if (transformObject instanceof TransformObject) 
			startX += bounds.x;
		int startY = innerMargin.bottom;
		if (transformObject instanceof TransformObject) 
			startY += bounds.y;
			
		if (xVarIndex >= 0) 
		{

			// Character values go through the mapper as in buildCharachter, so selected rows fall
			// into the same bins as the full counts.
			boolean isCharacter = !filter.isNumericVariable(xVarIndex);
			while (selections.hasMoreSelections())	
			{
				int index = selections.nextSelectedIndex();
				int bin = -1;
				if (!isCharacter)	
				{
					bin = project(
						filter.getNumericValue(xVarIndex,index));
				} else
				{
					bin = project(charMapper.getIndex(
						filter.getFormattedValue(filter.getVariableId(xVarIndex),index,null)));
				}

				if (bin >= 0 && bin < selectBinArray.length) selectBinArray[bin]++;
			}
	
			int y1;
			for (int i=0; i<selectBinArray.length; i++) 
			{
				int index = i;
				if (xVarIndex >= 0 && transformObject.isReverse(0))
					index = selectBinArray.length-1-i;
				else if (yVarIndex >= 0 && transformObject.isReverse(1))
					index = selectBinArray.length-1-i;
			
				if (selectBinArray[index] == 0) continue;
				// The selected counts are raw, so they are multiplied by scale to match the stored
				// bar lengths.
				y1 = (int)(innerHeight-selectBinArray[index]*scale);
				g.drawLine(i+startX,innerHeight+startY,i+startX,y1+startY);
			}
		} 
			
		else if (yVarIndex >= 0) 
		{
			boolean isCharacter = !filter.isNumericVariable(yVarIndex);
			while (selections.hasMoreSelections())	
			{
				int index = selections.nextSelectedIndex();
				int bin = -1;
				if (!isCharacter)	
				{
					bin = project(filter.getNumericValue(yVarIndex,index));
				} else
				{
					bin = project(charMapper.getIndex(
						filter.getFormattedValue(filter.getVariableId(yVarIndex),
						index,null)));
				}

				if (bin >= 0 && bin < selectBinArray.length) selectBinArray[bin]++;
			}
	
			int x1;
			for (int i=0; i<selectBinArray.length; i++) 
			{
				int index = i;
				if (xVarIndex >= 0 && transformObject.isReverse(0))
					index = selectBinArray.length-1-i;
				else if (yVarIndex >= 0 && transformObject.isReverse(1))
					index = selectBinArray.length-1-i;
					
				if (selectBinArray[index] == 0) continue;

				// Horizontal selected bars start at the left margin and extend by the scaled
				// count.
				x1 = (int)(selectBinArray[index]*scale);
				g.setColor(selectionColor);
				g.drawLine(startX,i+startY,x1+startX,i+startY);
			}
		}		
	}
	
	
	/** 
	 * Selects the data inside a rectangular region
	 * @param select should this data be selected
	 * @param selectRegion the region to select from
	 * @param event the mouse event that generated this select
	 * @return if the selection region was handled
	 */
	public boolean selectInLayer(boolean select, Object selectRegion, 
		MouseEvent event)
	{
		// Only rectangular regions are handled; any other region returns false.
		Rectangle selectArea = null;
		if (selectRegion instanceof Rectangle)
		{
			selectArea = (Rectangle)selectRegion;
			double[] vals = new double[3];
			double[] vals2 = new double[3];
			
			// Unprojects the bottom-left and top-right corners. The min and max below keep each
			// range ordered even on a reversed axis.
			vals = transformObject.unProject(
				selectArea.x, selectArea.y+selectArea.height, 0.0D,vals);
				
			vals2 = transformObject.unProject(
				selectArea.x+selectArea.width, selectArea.y, 0.0D,vals2);
			
			double minX = Math.min(vals[0],vals2[0]);
			double maxX = Math.max(vals[0],vals2[0]);
			double minY = Math.min(vals[1],vals2[1]);
			double maxY = Math.max(vals[1],vals2[1]);
	
			double[] selectValues = new double[] {minX,maxX,minY,maxY};
	
			DataRange ranges[] = null;
			String[] vars = null;
	

			if (xVarIndex >= 0)
			{
				if (filter.isNumericVariable(xVarIndex))
				{
					ranges = new ContinuousRange[1];
					ranges[0] = new ContinuousRange(selectValues[0],
						selectValues[1]);
				}
				else // categorical
				{
					ranges = new DiscreteRange[1];
					Vector values = new Vector();
					
					// Only categories whose index lies inside the region are taken; a data span of
					// 0.4 to 2.7 gives indices 1 and 2.
					int min = (int)Math.ceil(selectValues[0]);
					int max = (int)Math.floor(selectValues[1]);
					for (int i=min; i<=max; i++)
					{
						Object value = charMapper.getValue(i);
						// Indices that have no mapped value are skipped.
						if (value != null) values.addElement(value);
					}
					ranges[0] = new DiscreteRange(values.toArray());
				}
	
				vars = new String[1];
				vars[0] = roles.getVariable(xRole,0).toString();
			}
			else if (yVarIndex >= 0)
			{
				if (filter.isNumericVariable(yVarIndex))
				{
					ranges = new ContinuousRange[1];
					ranges[0] = new ContinuousRange(selectValues[2],
						selectValues[3]);
				}
				else // categorical
				{
					ranges = new DiscreteRange[1];
					Vector values = new Vector();
					
					int min = (int)Math.ceil(selectValues[2]);
					int max = (int)Math.floor(selectValues[3]);
					for (int i=min; i<=max; i++)
					{
						Object value = charMapper.getValue(i);
						if (value != null) values.addElement(value);
					}
					ranges[0] = new DiscreteRange(values.toArray());
				}
	
				vars = new String[1];
				vars[0] = roles.getVariable(yRole,0).toString();
			}
			if (filter != null) 
			{	
				// In extended select mode, on an AbstractDataFilter, the region toggles the
				// selection; otherwise the selection is set to the select flag.
				if (filter instanceof AbstractDataFilter && 
					isExtendedSelectMode(event))
				{
					((AbstractDataFilter)filter).toggleSelected(vars, ranges, 
						false);
				}
				else filter.setSelected(vars, ranges,select);
			}
			return true;
				
		}
		
		return false;			
	}	
	
	public void setRange(byte dim, int level, DataRange range)
	{
		// A new axis range moves the bin positions, so the bins are rebuilt at once.
		super.setRange(dim, level, range);
		build(Boolean.TRUE);
	}
	
	public void dispose()
	{
		// Drops the bins and roles and disposes the mapper before the parent cleans up.
		xRole = null;
		yRole = null;
		binArray = null;
		selectBinArray = null;
		
		if (charMapper != null) 
		{
			charMapper.dispose();
			charMapper = null;
		}	
		super.dispose();
	}

	public Object getPropertyValue(int id)
	{
		// A pending value takes priority over both the fixed answers below and the parent's
		// answer.
		if (pendingProperties.isPending(id))
			return pendingProperties.getValueById(id);
			
		Object value = null;
		switch (id)
		{
			// Pan and zoom are reported as off for both axes, and the custom popup menu as on.
			case BaseElementPropertyInterface.X_AXIS_PAN_ENABLED:
			case BaseElementPropertyInterface.Y_AXIS_PAN_ENABLED:
			case BaseElementPropertyInterface.X_AXIS_ZOOM_MIN_ENABLED:
			case BaseElementPropertyInterface.Y_AXIS_ZOOM_MIN_ENABLED:
			case BaseElementPropertyInterface.X_AXIS_ZOOM_MAX_ENABLED:
			case BaseElementPropertyInterface.Y_AXIS_ZOOM_MAX_ENABLED:
				value = Boolean.FALSE;
	  	break;
	    case BaseElementPropertyInterface.CUSTOM_POPUP_MENU:
			  value = Boolean.TRUE;
	  	break;
	    default:
			  value = super.getPropertyValue(id);
	  	break;
		}
		
		return value;
	}	
	
	protected String getMenuXML()
	{
		// Classpath path of the popup menu definition this element uses.
		return "/com/ralnoro/graphics/silk/util/menus/DensityMenu.xml";
	}	
	
	// these are of no interest to this density
	public static final int[] supportedDensityProperties = new int[] { };
}
