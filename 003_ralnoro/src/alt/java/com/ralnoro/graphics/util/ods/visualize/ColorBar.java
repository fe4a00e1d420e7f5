package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Vector;

/**
 * Abstract bar chart that adds a secondary continuous color mapping on a dependent variable, draws
 * its color legend, and keeps the probe and click values for the row, column, height, color and
 * group slots.
 */
public abstract class ColorBar extends Bar implements Serializable
{
    static final long serialVersionUID = 1242743474888216144L;

    /**
    * Identifies the dependent variable to which the secondary color
    * mapping is applied.
    */
    protected DependentVariable colorVariable;

    /**
    * Defines and/or describes the style properties of the secondary color legend. This
    * description includes both color style properties and placement.
    */
    protected ContinuousColorLegendStyle colorLegendStyle;

    // transient fields
    
    /**
    * The mapper to be used for the secondary color mapping.
    */
    protected transient ContinuousColorMapper colorMapper;
    
    /**
     * Cached local copies of the clicked items used for hit testing.
     */
    protected transient String clickedColumn;
    protected transient String clickedRow;
    protected transient String clickedHeight;
    protected transient String clickedColor;
    protected transient String clickedGroup;

    /**
     * Labels used when probing.
     */
    protected transient String colorLabel;
    protected transient String groupLabel;
    protected transient String heightLabel;
    protected transient String rowLabel;
    protected transient String columnLabel;

    private transient int colorLegendSizePixels;
    
    /**
     * Temporary reference to a ContinuousColorLegend, cached for efficiency.
     */
    protected transient ContinuousColorLegend colorLegend;
    
    /**
     * Default constructor.
     */
    public ColorBar()
    {
        // The cast selects the String constructor. A bare null would match both ColorBar(ColorBar)
        // and ColorBar(String), and the call would not compile.
        this((String)null);
    }

    /**
     * Copy constructor.
     */
    public ColorBar(ColorBar barChart)
    {
        super(barChart);
        // The variable and the legend style are shared by reference with the source chart, so a
        // change to one chart changes the other. The transient mapper, legend and probe fields
        // start at their defaults and have to be rebuilt.
        this.colorVariable = barChart.colorVariable;
        this.colorLegendStyle = barChart.colorLegendStyle;
    }
    
    /**
     * Constructs a visualization provided the name of a valid JXD object. 
     * The name is plugged in, but construction will only be successful if 
     * a valid named JXD object exists in the Interop object environment.
     */
    public ColorBar(String description)
    {
    	super(description);
    	this.colorVariable = new DependentVariable();
    	this.colorLegendStyle = new ContinuousColorLegendStyle();
    }
  
    /**
    * Adds the color legend to the JXD structure.
    * @param jxd the copy of the JXD that represents this visualization
    */
    protected void addColorLegends(com.ralnoro.graphics.util.jxd.Channel jxd)
    {
        // create color legend and add
        if (colorLegendStyle.visible && !isNoneVariable(colorVariable))
        {
            // The legend is rebuilt on each call, so changes to colorLegendStyle or colorMapper
            // reach the cached legend.
            boolean diff = true;
            if  (colorLegend == null)
                diff = true;
            
            // This local shadows the field. After either branch both refer to the same legend.
            ContinuousColorLegend colorLegend = null;

            if (diff)
            {
                colorLegend = new ContinuousColorLegend(colorMapper);
                if (colorLegendStyle.getBorderColor() != null)
                    colorLegend.geomColor = colorLegendStyle.getBorderColor();
                colorLegend.fillColor = colorLegendStyle.getFillColor();
                colorLegend.setLabel(data.getDisplayLabel(colorVariable));
    
                colorLegend.setIntervals(colorMapper.getIntervalCount());
                // The polygon count is the column interval count clamped to 5..20. For example, 3
                // intervals give 5, 12 give 12 and 40 give 20.
                colorLegend.setNumPolygons( Math.min( 20, Math.max(columnMapper.getIntervalCount(), 5)));
                String vals[] = colorMapper.getValueLabels();
                // The values are formatted once here. When format returns null, the raw labels
                // serve as the formatted values.
                String[] formattedVals = dataUser.format(colorVariable,vals);
                //format values One time for efficiency 
                colorLegend.values = vals;
                if  (formattedVals == null)
                    colorLegend.formattedValues = vals;
                else
                    colorLegend.formattedValues = formattedVals;
                colorLegend.valueStyle = colorLegendStyle.valueStyle;
                colorLegend.labelStyle = colorLegendStyle.labelStyle;
                this.colorLegend = colorLegend;
            } 
            else
                colorLegend = this.colorLegend;
            
            // The label and value heights come from the default toolkit font metrics. They must
            // use the same formula as estimateLegendPixelSize, so the space reserved in layout
            // matches the offset drawn here.
            TextStyle labelTextStyle = colorLegendStyle.labelStyle;
            Font labelFont = labelTextStyle.createFont();
            Toolkit tk = Toolkit.getDefaultToolkit();
            FontMetrics fm = tk.getFontMetrics(labelFont);
            int legendLabelHeight = fm.getHeight();
    
            TextStyle valueTextStyle = colorLegendStyle.valueStyle;
            Font valueFont = valueTextStyle.createFont();
            tk = Toolkit.getDefaultToolkit();
            fm = tk.getFontMetrics(valueFont);
            int legendValueHeight = fm.getHeight();
    
            float xO = xSizePixels;
            float yO;
    
            // The arithmetic is integer before the assignment to float. With a label height of 16
            // and a value height of 13, yO is 32 + 39/4 = 41 when there is a display label, or 16
            // + 9 = 25 without one.
            if (data.getDisplayLabel(colorVariable) != null)
                yO = 2 * legendLabelHeight + 3 * legendValueHeight / 4;
            else
            {
                yO = legendLabelHeight + 3 * legendValueHeight / 4;
            }
            // The vertical position stacks below earlier legends through yColorLegendSize, plus 3%
            // of the chart height.
            colorLegend.setPosition(colorLegendStyle.position, new Vec3d(xO, yO, xO),
                        new Vec3d((width - leftMargin - rightMargin) / 2.0f, yColorLegendSize + .03f * height + yO, 0.0f));
    
            colorLegend.addLegend(jxd, colorLegendStyle.visible);
            // The accumulated offset grows on each call, so any further legend is placed below
            // this one.
            yColorLegendSize += colorLegend.vLegendOffset + blankSpacePixels;
        }
    }

    /**
     * Adds the data plot to the visualization, in this case, nothing. It is the
     * subclasses responsibility to add any actual plots.
     * @param jxd the copy of the JXD that represents this visualization
     */
    protected void addObservations(com.ralnoro.graphics.util.jxd.Channel jxd) 
    {
    }

    /**
     * Assigns a mapper for the secondary color mapping.
     */
    protected void assignColorMapper()
    {
        // assign color mapping mapper
        if (colorMapping == 1)
        {
            // Only colorMapping 1 creates a mapper. Any other value leaves colorMapper null.
            Color startColor = colorLegendStyle.getStartColor();
            Color endColor = colorLegendStyle.getEndColor();
            // With no color variable, the range collapses to 0..0 and both ends use the start
            // color.
            if (isNoneVariable(colorVariable))
                // only start color matters
                colorMapper = new ContinuousColorMapper(1, 0.0, 0.0, startColor, startColor);
            else if (mapValues == null)
            {
                // map entire range of values by default
                colorMapper = new ContinuousColorMapper(1, startColor, endColor);
            }
            else if (mapValues.length < 2)
            {
                colorMapper = new ContinuousColorMapper(1, startColor, endColor);
                if (mapValues.length ==1)
                   colorMapper.addValue(DoubleData.toString(mapValues[0]));
            }
            else
            {
                // assign color mapping mapper using minD, maxD and start and end colors
                colorMapper = new ContinuousColorMapper(1, mapValues[0], mapValues[1], startColor, endColor);
            }
        }
        else
        {
            colorMapper = null;
        }
    }
    
    /**
    * Creates the mappers used by this visualization, including the primary and secondary color
    * mappers.
    */
    protected void createMappers()
    {
        // The primary mappers are created first. The color mapper reads colorMapping and
        // mapValues, which setColorMapping establishes.
        super.createMappers();

        assignColorMapper();
    }

    /**
     * Estimates the pixel size of the legend for sizing purposes. This method allows the
     * layout algorithm to be computed correctly. 
     * @param jxd the copy of the JXD that represents this visualization
     */
    protected void estimateLegendPixelSize(Channel jxd)
    {
        // The superclass reserves its legend space first, and this adds the color legend height to
        // bottomLegendPixels.
        super.estimateLegendPixelSize(jxd);
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        Font labelFont = colorLegendStyle.labelStyle.createFont();
        FontMetrics fm = tk.getFontMetrics(labelFont);
        int legendLabelHeight = fm.getHeight();
        
        Font valueFont = colorLegendStyle.valueStyle.createFont();
        fm = tk.getFontMetrics(valueFont);
        int legendValuesHeight = fm.getHeight();
        
        if (colorLegendStyle.visible && !isNoneVariable(colorVariable))
        {
            if (data.getDisplayLabel(colorVariable) != null)
            {
                // With a label height of 16 and a value height of 12, the size is 32 + 9 = 41. The
                // blank spacing is then added on top of that.
                colorLegendSizePixels = 2 * legendLabelHeight + 3 * legendValuesHeight / 4;
                bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
            }
            else
            {
                colorLegendSizePixels = legendLabelHeight + 3 * legendValuesHeight / 4;
                bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
            }
        }
    }

    /**
     * Gets the color value of the picked viewer location if the viewer location is a color 
     * bin. 
     * @return the color value of the picked viewer location 
     */
    public String getClickedColor(boolean formatted)
    {
        // Only non-null values are formatted; a null is returned as is.
        if (formatted && (clickedColor != null))
            return dataUser.format(colorVariable, clickedColor);
        return clickedColor;
    }

    /**
     * Converts the raw clicked string to an object of the color variable's data type.
     */
    public Object getClickedColorValue()
    {
        return Visualization.getRawObject(data.getType(colorVariable),clickedColor);
    }

    /**
     * Gets the column value of the picked viewer location if the viewer location is a column 
     * bin. 
     * @return the column value of the picked viewer location 
     */
    public String getClickedColumn(boolean formatted)
    {
        if (formatted && (clickedColumn != null))
            return dataUser.format(columnVariable,clickedColumn);
        return clickedColumn;
    }

    public Object getClickedColumnValue()
    {
        return Visualization.getRawObject(data.getType(columnVariable),clickedColumn);
    }

    /**
     * Gets the group value of the picked viewer location if the viewer location is a group 
     * bin. 
     * @return the group value of the picked viewer location 
     */
     
    public String getClickedGroup(boolean formatted)
    {
        if (formatted && (clickedGroup != null))
            return dataUser.format(groupVariable,clickedGroup);
        return clickedGroup;
    }
    
    public Object getClickedGroupValue()
    {
        return Visualization.getRawObject(data.getType(groupVariable),clickedGroup);
    }

    /**
     * Gets the height value of the picked viewer location if the viewer location is a height 
     * bin. 
     * @return the height value of the picked viewer location 
     */
    public String getClickedHeight(boolean formatted)
    {
        if (formatted && (clickedHeight != null))
            return dataUser.format(heightVariable,clickedHeight);
        return clickedHeight;
    }
    
    public Object getClickedHeightValue()
    {
        return Visualization.getRawObject(data.getType(heightVariable),clickedHeight);
    }

    public String getClickedRow(boolean formatted)
    {
        if (formatted && (clickedRow != null))
            return dataUser.format(rowVariable,clickedRow);
        return clickedRow;
    }
    
    public Object getClickedRowValue()
    {
        return Visualization.getRawObject(data.getType(rowVariable),clickedRow);
    }

    public ContinuousColorLegendStyle getColorLegendStyle()
    {
        return colorLegendStyle;
    }

    /**
    * Returns the dependent variable to which the secondary color mapping is
    * applied.
    */
    public DependentVariable getColorVariable()
    {
        return colorVariable;
    }

    /**
     * Retrieves the list of user-specified colors that are applied to the discrete values of the color variable. These 
     * could also correspond to the color ramp values that define the visualization's color map. The returned list 
     * holds the start and end colors of the color legend.
     * 
     * @return the list of user-specified colors that are applied to the discrete values of the color variable. 
     */
    public Vector getMapColors()
    {
        // Syncs the first two slots from the legend style, then returns the live vector. Edits to
        // it change this visualization's state.
        resetMapColors();
        return mapColors;
    }

    /**
     * Gets the color values of the picked viewer locations. 
     * @return  the color values of the picked viewer locations 
     */
    public Object[] getPickedColorValues(boolean formatted)
    {
        // Pick slot indices follow the probe order used in parseProbeInfo: 0 row, 1 column, 2
        // height, 3 color and 4 group.
        return Visualization.getPickedValues(formatted, pickList, 3, dataUser, colorVariable);
    }

    /**
     * Gets the column values of the picked viewer locations. 
     * @return  the column values of the picked viewer locations 
     */
    public Object[] getPickedColumnValues(boolean formatted)
    {
        return Visualization.getPickedValues(formatted, pickList, 1, dataUser, columnVariable);
    }

    /**
     * Gets the group values of the picked viewer locations. 
     * @return  the group values of the picked viewer locations 
     */
    public Object[] getPickedGroupValues(boolean formatted)
    {
        return Visualization.getPickedValues(formatted, pickList, 4, dataUser, groupVariable);
    }

    /**
     * Gets the height values of the picked viewer locations. 
     * @return  the height values of the picked viewer locations 
     */
    public Object[] getPickedHeightValues(boolean formatted)
    {
        return Visualization.getPickedValues(formatted, pickList, 2, dataUser, heightVariable);
    }

    /**
     * Gets the row values of the picked viewer locations. 
     * @return  the row values of the picked viewer locations 
     */
    public Object[] getPickedRowValues(boolean formatted)
    {
        return Visualization.getPickedValues(formatted, pickList, 0, dataUser, rowVariable);
    }

    /**
     * Initialize the mappers and compute associated bin values used for plotting. 
     */
    protected void initializeMappers()
    {
        // A row missing any one of the five variables is skipped for every mapper, so all mappers
        // see the same set of rows.
        int numRow = data.getRowCount();
        for (int i = 0; i < numRow; i++)
        {
            data.setRow(i);
            if (!data.isValueMissing(rowVariable) && !data.isValueMissing(columnVariable)
                && !data.isValueMissing(groupVariable) && !data.isValueMissing(colorVariable) &&
                !data.isValueMissing(heightVariable))
            {
                rowMapper.addValue(data.getString(rowVariable));
                columnMapper.addValue(data.getString(columnVariable));
                heightMapper.addValue(data.getString(heightVariable));
                groupMapper.addValue(data.getString(groupVariable));
                if (colorMapper != null)
                    colorMapper.addValue(data.getString(colorVariable));
            }
        }

        // The group count is read only after all values have been added.
        numGroups = groupMapper.getIntervalCount();

        // This also throws when every row has at least one missing value, because then no row
        // reaches the mappers.
        if (rowMapper.getIntervalCount() == 0 || columnMapper.getIntervalCount() == 0)
            throw new VisualizationException("The values of an entire column are missing.");
    }

    /**
     * Modifies the string array arguments to reflect the specific information 
     * for a probe listed for this visualization. 
     * @param rowString the raw values of the probed row
     * @param probeLabelsString the labels to be put together for a specific probe
     * @param probeStringFormatted the formatted values to be put together for a specific probe
     */
    protected void parseProbeInfo(String[] rowString, String[] probeLabelsString, String[] probeStringFormatted)
    {
        // All three arrays need at least five slots, in the order row, column, height, color,
        // group. A slot whose label is null is left untouched.
        if  (rowLabel != null)
        {
            probeLabelsString[0] = rowLabel;
            probeStringFormatted[0] = dataUser.format(rowVariable, rowString[0]);
        }
        if (columnLabel != null)
        {
            probeLabelsString[1] = columnLabel;
            probeStringFormatted[1] = dataUser.format(columnVariable, rowString[1]);
        }
        if (heightLabel != null)
        {
            probeLabelsString[2] = heightLabel;
            probeStringFormatted[2] = dataUser.format(heightVariable, rowString[2]);
        }
        if (colorLabel != null)
        {
            probeLabelsString[3] = colorLabel;
            probeStringFormatted[3] = dataUser.format(colorVariable, rowString[3]);
        }
        if (groupLabel != null)
        {
            probeLabelsString[4] = groupLabel;
            probeStringFormatted[4] = dataUser.format(groupVariable, rowString[4]);
        }

        // The clicked values are recorded even for slots whose probe label was suppressed.
        clickedRow = rowString[0];
        clickedColumn = rowString[1];
        clickedHeight = rowString[2];
        clickedColor = rowString[3];
        clickedGroup = rowString[4];
    }

    /**
    * Produces a filtered data set by assigning variables to the row, column, 
    * height, color, and group slots. For example the user assigns
    * a variable from a problem, and this method determines which
    * rows of data are to be kept, in the order specified. See the abstract
    * superclasses for additional information.
    */
    protected void processDataModel()
    {
        DataModelProcessor tdp = new DataModelProcessor(dataUser);
        IndependentVariable[] independent = new IndependentVariable[2];
        // Riser charts use row and column as the independents; other charts use column and group.
        // The dependent order is always height, then color.
        if  (isRiserChart())
        {
            independent[0] = rowVariable;
            independent[1] = columnVariable;
        }
        else
        {
            independent[0] = columnVariable;
            independent[1] = groupVariable;
        }
        DependentVariable[] dependent = new DependentVariable[2];
        dependent[0] = heightVariable;
        dependent[1] = colorVariable;
        tdp.showStatistic = showStatistic;
        tdp.missingRetained = missingRetained;
        tdp.missingSymbol = missingSymbol; 

        data = tdp.process(independent, dependent);
        // This must follow the reassignment of data, so the response variable is reset against the
        // new data set.
        resetResponseVariable(heightVariable);

        rowLabel = data.getLabel(rowVariable);
        if (rowLabel == null || rowLabel.length() == 0)
            rowLabel = "Row";

        columnLabel = data.getLabel(columnVariable);
        if (columnLabel == null || columnLabel.length() == 0)
            columnLabel = "Column";

        heightLabel = data.getLabel(heightVariable);
        if (heightLabel == null || heightLabel.length() == 0)
            heightLabel = "Height";

        if (!isNoneVariable(colorVariable))
        {
            colorLabel = data.getLabel(colorVariable);
            if (colorLabel == null || colorLabel.length() == 0)
                colorLabel = "Color";
            // A color label equal to the height label, or a group label equal to the column or row
            // label, is set to null. That skips the slot in parseProbeInfo and avoids a duplicate
            // probe line.
            if (colorLabel.equals(heightLabel))
                colorLabel = null;
        }
        if (!isNoneVariable(groupVariable))
        {
            groupLabel = data.getLabel(groupVariable);
            if (groupLabel == null || groupLabel.length() == 0)
                groupLabel = "Group";
            if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel))
                groupLabel = null;
        }
        else 
            groupLabel = null;
    }
    
    /**
     * Initialized the local copy of the picked items.
     * 
     */
    protected void resetClickedItems()
    {
        clickedRow = null;
        clickedColumn = null;
        clickedHeight = null;
        clickedColor = null;
        clickedGroup = null;
    }
    
    /**
     * Causes the legends to access the current version of the color values. This method is 
     * used when an explicit ColorRamp is used. 
     */
    private void resetLegendColors()
    {
        // Only the first two map colors become the legend start and end colors, and extra colors
        // are ignored. An empty vector leaves the style unchanged.
        int numColor = mapColors.size();
        if (numColor > 0)
            this.colorLegendStyle.setStartColor((Color)mapColors.elementAt(0));
        if (numColor > 1)
            this.colorLegendStyle.setEndColor((Color)mapColors.elementAt(1));
    }

    /**
     * Causes the visualization to access the current version of the color legend values 
     * stored within this visualization. This method makes sure the colors used for the color map 
     * can be extracted from the current values of the elements in mapColors.
     */
    private void resetMapColors()
    {
        // This is the reverse of resetLegendColors and leaves at least two elements. An empty
        // vector gets both colors appended. A vector of size 1 has slot 0 replaced and the end
        // color appended.
        int numColor = 0;
        if (mapColors != null)
            numColor = mapColors.size();
        else
            mapColors = new Vector();
        if (numColor > 0)
            mapColors.setElementAt(colorLegendStyle.getStartColor(), 0);
        else
            mapColors.addElement(colorLegendStyle.getStartColor());
        if (numColor > 1)
            mapColors.setElementAt(colorLegendStyle.getEndColor(), 1);
        else
            mapColors.addElement(colorLegendStyle.getEndColor());
    }

    /**
     * Resets the separate variables used to determine plotting values, creating the color
     * variable if none is set.
     */
    public void resetVariables()
    {
        super.resetVariables();

        // An existing variable is kept but switched to automatic. Only a null is replaced.
        if (colorVariable == null)
            colorVariable = new DependentVariable();
        else
            colorVariable.setAutomatic(true);
    }

    /**
     * Sets the font sizes used for the current visualization. The sizes used depend upon the font size
     * assigned and the value of the scale factor. Note the range of values
     * used by these variables is additive in nature and not scalar.
     * 
     */
    protected void scaleText(com.ralnoro.graphics.util.jxd.Channel jxd)
    {
        // Scaling is additive. A size of 10 with a range of 4 and a scaleFactor of 0.5 gives a
        // curSize of 12.
        super.scaleText(jxd);
        TextStyle labelTS = colorLegendStyle.getLabelStyle();
        if (labelTS.isScalable()) 
            labelTS.curSize = labelTS.getSize() + scaleFactor*labelTS.getSizeRange();
        else
            labelTS.curSize = labelTS.getSize();
        TextStyle valueTS = colorLegendStyle.getValueStyle();
        if (valueTS.isScalable()) 
            valueTS.curSize = valueTS.getSize() + scaleFactor*valueTS.getSizeRange();
        else
            valueTS.curSize = valueTS.getSize();
    }

    /**
     * Assigns the visual properties specified by <i>newColorLegendStyle</i> parameter to the color
     * legend.
     * 
     * @param newColorLegendStyle the object that specified the color legend's visual properties and
     * the placement of the legend
     */
    public void setColorLegendStyle(ContinuousColorLegendStyle newColorLegendStyle)
    {
        this.colorLegendStyle = newColorLegendStyle;
    }

    /**
     * Assigns values to the color mapping of the colors by mapping the numbers of the response
     * axis variable to the range of colors, interpolating the colors in between as needed, and
     * updates the start and end colors of the color legend.
     * 
     * @param colorMapping a value that specifies how numeric
     * values of the response variable are mapped to colors
     * @param mapColors the individual color(s) of the color ramp that is used to create the
     * visualization's color map.
     * @param mapValues the array of height values used to establish the ends of the color ramp used
     * to create the visualization's color map.
     */
    public void setColorMapping(int colorMapping, Color[] mapColors, double[] mapValues)
    {
        // The superclass runs first, so mapColors holds the new colors before the legend colors
        // are read from it.
        super.setColorMapping(colorMapping, mapColors, mapValues);
        resetLegendColors();
    }

    /**
     * Assigns the variable to be used for the <i>Color</i> classification. Setting the color variable
     * to <b>null</b> resets the variable to its default setting.
     * 
     * @param newColorVariable the dependent variable to be used for <i>Color</i> of a graphic glyph
     */
    public void setColorVariable(DependentVariable newColorVariable)
    {
        // Null yields a fresh variable with index -1. resetVariables does not set that index.
        if (newColorVariable == null)
        {
            colorVariable = new DependentVariable();
            colorVariable.setIndex(-1);
        }
        else
            colorVariable = newColorVariable;
    }

    /**
     * Updates the colors of the color map used by the visualization according to the colors
     * provided in the vector. The first and second colors become the start and end colors of
     * the color legend.
     * 
     * @param newMapColors a list of colors that is applied to the color variable values. 
     */
    public void setMapColors(Vector newMapColors)
    {
        super.setMapColors(newMapColors);
        resetLegendColors();
    }

    /**
     * Updates the colors of the color map used by the visualization according to the colors
     * provided in the array. The first and second colors become the start and end colors of
     * the color legend.
     * 
     * @param newMapColors a list of colors that is applied to the color variable values. 
     */
    public void setMapColors(Color[] newMapColors)
    {
        super.setMapColors(newMapColors);
        resetLegendColors();
    }

    /**
     * Verifies whether the visualization's variable names correspond to variables found in the current
     * data set which can correspond to a SAS data set or a user-specified array of double precision 
     * data values.
     * @param errorOutput a Boolean value indicating whether errors should be reported to the console
     */
    public boolean validVariables(boolean errorOutput)
    {
        if (!super.validVariables(errorOutput))
            return false;
        
        if (!dataUser.findIndex(colorVariable, errorOutput))
            return false;
            
        return true;
    }

    /**
     * Establishes the internal set of variables used for display. This variable description is stored
     * within the visualization. The variable description is set as a side effect, and no data
     * manipulation is performed.
     * 
     */
    protected void validateVariables()
    {
        super.validateVariables();
        // Registers the color variable after the superclass has chosen its own variables.
        data.chooseVariable(colorVariable,true);
    }
}
