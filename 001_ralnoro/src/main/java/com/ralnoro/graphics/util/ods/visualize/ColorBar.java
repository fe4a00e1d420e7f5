package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Vector;

/** An abstract bar visualization whose bars are colored by a continuous
 ** color variable, shown with a continuous color legend.
 */
public abstract class ColorBar extends Bar
implements Serializable
	{
    final static long serialVersionUID = 1242743474888216144L;
	/**
     * Variable defining the color mapping variable.
     */
	protected DependentVariable  colorVariable;

    /**
     * Contains the properties of the color legend.
     */
    protected ContinuousColorLegendStyle colorLegendStyle;



    /**
     * One-dimensional mapper for the color mapping variable.
     */
	protected transient ContinuousColorMapper	colorMapper;
    /**
     * These hold the raw, unformatted strings of the last pick, in slot order 0 row, 1 column, 2
     * height, 3 color, 4 group. That order matches parseProbeInfo and the getPicked*Values
     * methods.
     */
    protected transient String clickedColumn;
    protected transient String clickedRow;
    protected transient String clickedHeight;
    protected transient String clickedColor;
    protected transient String clickedGroup;
    protected transient String colorLabel;
    protected transient String groupLabel;
    protected transient String heightLabel;
    protected transient String rowLabel;
    protected transient String columnLabel;
    private	transient int colorLegendSizePixels;
    
    /**
     * The VDS color legend object.
     */    
    protected transient ContinuousColorLegend	colorLegend;

    /** Default constructor.
     */
    public ColorBar()
       {
       // The cast is needed because a bare null would match both the String and the ColorBar
       // constructors.
       this((String)null);
       }

    /** Constructor that takes an optional plot title.
     *@param title Title for the plot.
     */
    public ColorBar(
        String title)
       {
       super(title);

       colorVariable = new DependentVariable();
       colorLegendStyle = new ContinuousColorLegendStyle();
       }

    /** Copy constructor.
     */
    public ColorBar(
        ColorBar aColorBar)
       {
       super(aColorBar);

       // The copy shares the color variable and legend style objects with the source, so changes
       // made through one bar's objects show in the other.
       colorVariable = aColorBar.colorVariable;
       colorLegendStyle = aColorBar.colorLegendStyle;
       }


    public DependentVariable getColorVariable ()
        { return colorVariable; }


    /**
     * A null argument is replaced by a fresh variable with index -1, so the field is never null
     * after this call.
     */
    public void setColorVariable (DependentVariable v)
        {
        if (v == null)
            {
            colorVariable = new DependentVariable();
            colorVariable.setIndex(-1);
            }
        else
            { colorVariable = v; }
        
        }



    /** Returns the color legend style object.
     */
    public ContinuousColorLegendStyle getColorLegendStyle()
        { return colorLegendStyle; }



    /** Sets the color legend style object.
     */
    public void setColorLegendStyle(ContinuousColorLegendStyle aLegendStyle)
        { colorLegendStyle = aLegendStyle; }

   /** Checks the inherited variables and the color variable.
     */
    @Override
    public boolean validVariables(boolean checkOnly)
        {
        if (!super.validVariables(checkOnly))
            { return false; }
            
        // The color variable is checked only after the inherited variables pass. The first failure
        // returns false.
        if (!dataUser.findIndex(colorVariable, checkOnly))
            { return false; }

        return true;
        }
/** Resets row, column, group, color, and height variables.
     */
    @Override
    public void resetVariables()
        {
        super.resetVariables();
        // Null is replaced by a new variable; otherwise the existing object is kept and marked
        // automatic.
        if (colorVariable == null)
            { colorVariable = new DependentVariable(); }
        else
            { colorVariable.setAutomatic(true); }
        }


    /**
     * Chooses the inherited variables and a continuous color variable.
     */
    @Override
    protected void validateVariables()
        {
        super.validateVariables();
        boolean continuousOnly = true;
        // Passing true limits the choice to continuous variables, which the continuous color
        // mapper expects.
        data.chooseVariable(colorVariable, continuousOnly);
        }



    @Override
    protected void processDataModel()
       {
       DataModelProcessor dmp = new DataModelProcessor(dataUser);

       // Classifier order depends on the chart kind: row then column for riser charts, column then
       // group otherwise. Responses are always height first, then color.
       IndependentVariable[]	classifiers = new IndependentVariable[2];

       if (isRiserChart())
			{
			classifiers[0] = rowVariable;
			classifiers[1] = columnVariable;
            }
       else
			{
			classifiers[0] = columnVariable;
			classifiers[1] = groupVariable;
            }

       DependentVariable[]		responses = new DependentVariable[2];
       responses[0] = heightVariable;
       responses[1] = colorVariable;


       dmp.showStatistic = showStatistic;
       dmp.missingRetained = missingRetained;
       dmp.missingSymbol = missingSymbol;
		// The processed model replaces data, so the labels below must be read after this call.
		data = dmp.process(classifiers, responses);

		resetResponseVariable(heightVariable);

		// Null or empty labels fall back to fixed names, so probe descriptors always have text.
		rowLabel = data.getLabel(rowVariable);
		if ((rowLabel == null) || rowLabel.equals(""))
			{ rowLabel = "Row"; }

		columnLabel = data.getLabel(columnVariable);
		if ((columnLabel == null) || columnLabel.equals(""))
			{ columnLabel = "Column"; }

		heightLabel = data.getLabel(heightVariable);
		if ((heightLabel == null) || heightLabel.equals(""))
			{ heightLabel = "Height"; }

        if (!isNoneVariable(colorVariable))
            {
            colorLabel = data.getLabel(colorVariable);
            if ((colorLabel == null) || colorLabel.equals(""))
                { colorLabel = "Color"; }
            // If the color variable is the same as the
            // height variable, don't store a label
            // for the color legend.
            if (colorLabel.equals(heightLabel))
                { colorLabel = null; }
            }
       // A null group label makes parseProbeInfo leave slot 4 as the caller filled it.
       if (!isNoneVariable(groupVariable))
           {
           groupLabel = data.getLabel(groupVariable);
           if ((groupLabel == null) || groupLabel.equals(""))
               { groupLabel = "Group"; }
           // If the group variable is the same as the
           // row or column variable, don't store a label
           // for the group legend.
           if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel))
               { groupLabel = null; }
           }
       else
           { groupLabel = null; }
       }


    /**
     * Creates the classifier and response value mappers.
     */
    @Override
    protected void createMappers()
       {
       // The inherited mappers are created first; the color mapper is assigned after them.
       super.createMappers();
       assignColorMapper();
       }



    /**
     * Creates the color mapper.
     */
    protected void assignColorMapper()
        {
        // Only colorMapping 1 builds a continuous mapper; any other value leaves colorMapper null.
        if (colorMapping == 1)
            {
            Color startColor = colorLegendStyle.getStartColor();
            Color endColor = colorLegendStyle.getEndColor();
            // With no color variable the range is 0 to 0 and both ends use the start color.
            if (isNoneVariable(colorVariable))
                { colorMapper = new ContinuousColorMapper(1, 0.0, 0.0, startColor, startColor); }
            else if (mapValues == null)
                { colorMapper = new ContinuousColorMapper(1, startColor, endColor); }
            else if (mapValues.length < 2)
                {
                // With fewer than two map values no explicit range is passed. With two or more,
                // mapValues[0] and mapValues[1] set the low and high ends.
                colorMapper = new ContinuousColorMapper(1, startColor, endColor);
                // A single map value is added to the mapper as a data value.
                if (mapValues.length == 1)
                    { colorMapper.addValue(DoubleData.toString(mapValues[0])); }
                }
            else
                { colorMapper = new ContinuousColorMapper(1, mapValues[0], mapValues[1], startColor, endColor); }
            }
        else
            { colorMapper = null; }
        }


    /**
     * Sets the values uesd by the various mappers.
     */
    @Override
    protected void initializeMappers()
       {
		int rowCount = data.getRowCount();
		for (int i = 0; i < rowCount; i++)
			{
			// A row feeds the mappers only when none of the five variables is missing. So a row
			// with a missing color is also left out of the row and column intervals.
			data.setRow(i);

			if (!data.isValueMissing(rowVariable)
			&& !data.isValueMissing(columnVariable)
			&& !data.isValueMissing(groupVariable)
			&& !data.isValueMissing(colorVariable)
			&& !data.isValueMissing(heightVariable))
				{
				rowMapper.addValue(data.getString(rowVariable));
				columnMapper.addValue(data.getString(columnVariable));
				heightMapper.addValue(data.getString(heightVariable));
                groupMapper.addValue(data.getString(groupVariable));
				if (colorMapper != null)
					{ colorMapper.addValue(data.getString(colorVariable)); }
				}
			}

 		// The group count is read only after every row has been added.
 		numGroups = groupMapper.getIntervalCount();

       // If no row has all five values, the row or column mapper has zero intervals and a
       // localized exception is thrown.
       if ((rowMapper.getIntervalCount() == 0) || (columnMapper.getIntervalCount() == 0))
            {
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(),
                                                        "Visualization.missingColumn.ex.txt",
                                                        "The values of an entire column are missing.");
            throw new VisualizationException(estr);
            }
       }

    /**
     * Also clears the cached color legend, so a rebuilt chart gets one from the new color mapper.
     */
    @Override
    protected void removeLegends()
        {
        super.removeLegends();
        colorLegend = null;
        }

    @Override
    protected void addColorLegends(Channel ch)
		{
        if (!colorLegendStyle.visible || isNoneVariable(colorVariable))
            { return; }

		// The legend is built once and cached until removeLegends clears it. Later calls reuse its
		// label, intervals and values, and only recompute its size and position.
		boolean newLegend = (colorLegend == null);

		ContinuousColorLegend legend;

		if (newLegend == true)
			{
			legend = new ContinuousColorLegend(colorMapper);

            // A null border color leaves the legend's own geometry color in place.
            if (colorLegendStyle.getBorderColor() != null)
				{legend.geomColor = colorLegendStyle.getBorderColor();}

            legend.fillColor = colorLegendStyle.getFillColor();

			legend.setLabel(data.getDisplayLabel(colorVariable));

			// Grab the intervals and labels, and store them in the legend object.
			legend.setIntervals(colorMapper.getIntervalCount());
			// One polygon per column tick, between 5 and 20 polygons.
			legend.setNumPolygons(Math.min(20, Math.max(columnMapper.getIntervalCount(), 5)));
            // The polygon count above clamps the column count to 5..20: 3 columns give 5, 12 give
            // 12, 40 give 20. Formatted strings are used only when format returns non-null;
            // otherwise the raw labels are shown.
            String[] values = colorMapper.getValueLabels();
            String[] formattedValues = dataUser.format(colorVariable, values);
			legend.values = values;
            if (formattedValues == null)
                { legend.formattedValues = values; }
            else
                { legend.formattedValues = formattedValues; }

			legend.valueStyle = colorLegendStyle.valueStyle;
			legend.labelStyle = colorLegendStyle.labelStyle;

			colorLegend = legend;
			}
		else
			{	legend = colorLegend; }


	    // Find the legendvalue and label font sizes.
        TextStyle ts = colorLegendStyle.labelStyle;
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(ts.createFont());
		int labelFontPixels = fm.getHeight();
        ts = colorLegendStyle.valueStyle;
        fm = Toolkit.getDefaultToolkit().getFontMetrics(ts.createFont());
		int valueFontPixels = fm.getHeight();

		// xSizePixels is used for both the x and z extents.
		float legWidth = xSizePixels;
		float legHeight;
		// The height uses integer division: with label 16 px and value 12 px, 2*16 + 36/4 = 41;
		// without the label, 16 + 9 = 25. This must match estimateLegendPixelSize, or the reserved
		// space and the drawn legend differ.
		if (data.getDisplayLabel(colorVariable) != null)
			{
			// 2 labels (label + legend), one value, and a tick space.
			legHeight = (2 * labelFontPixels) + ((3 * valueFontPixels) / 4);
			}
		else
			{
			// Just 1 labe (legend), one value, and a tick space.
			legHeight = (labelFontPixels) + ((3 * valueFontPixels) / 4);
			}

		// Set the size of the legend
		legend.setPosition(colorLegendStyle.position, new Vec3d(legWidth, legHeight, legWidth),
			// Offset: centered horizontally between the margins, and placed above
			// the color legends that were already added (yColorLegendSize).
			new Vec3d((width - leftMargin - rightMargin) / 2.0f,  yColorLegendSize + 0.03f * height + legHeight, 0.0));

		// Add the legend
		legend.addLegend(ch, colorLegendStyle.visible);
		// Add to the y offset of color legends (through the blank space inclusive).
		yColorLegendSize += legend.vLegendOffset + blankSpacePixels; 
		}


    /** Computes all scaled text text sizes, according to the current rotation factor.
     * Incorporates all overridden properties, as well as inherited ones.
     */
    @Override
    protected void scaleText(Channel ch)
        {
        // The inherited styles are scaled first. A scalable style gets size + sizeRange *
        // scaleFactor, e.g. 10 + 4 * 0.5 = 12.
        super.scaleText(ch);

        TextStyle ts = colorLegendStyle.getLabelStyle();
        if (ts.isScalable())
            { ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor; }
        else
            { ts.curSize = ts.getSize(); }
        ts = colorLegendStyle.getValueStyle();
        if (ts.isScalable())
            { ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor; }
        else
            { ts.curSize = ts.getSize(); }
        }


    /** Adds the size of the color legend to the bottom legend size.
     */
    @Override
    protected void estimateLegendPixelSize(Channel ch)
        {
        // Fonts are measured before the visibility check. bottomLegendPixels grows only when the
        // legend is visible and a color variable exists, using the same formula as
        // addColorLegends.
        super.estimateLegendPixelSize(ch);

        // Find the legend value and label font sizes.
	    Toolkit tk = Toolkit.getDefaultToolkit();
        TextStyle ts = colorLegendStyle.labelStyle;
        FontMetrics fm = tk.getFontMetrics(ts.createFont());
		int labelFontPixels = fm.getHeight();
        ts = colorLegendStyle.valueStyle;
        fm = tk.getFontMetrics(ts.createFont());
		int valueFontPixels = fm.getHeight();

        if (!colorLegendStyle.visible || isNoneVariable(colorVariable))
            { return; }

		if (data.getDisplayLabel(colorVariable) != null)
			{
			// 2 labels (label + legend), One value, and a tick space
       	 	colorLegendSizePixels = (2 * labelFontPixels) + ((3 * valueFontPixels) / 4);
        	bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
			}
		else
			{
	 		// Just 1 label (legend), One value, and a tick space.
        	colorLegendSizePixels = labelFontPixels + ((3 * valueFontPixels) / 4);
        	bottomLegendPixels += colorLegendSizePixels + blankSpacePixels;
			}

        }


/**
 * No separate graphic objects are added per observation.
 */
    @Override
    protected void addObservations(Channel ch)
       {}

    @Override
    protected void parseProbeInfo(String[] lastPicked, String[] descriptors, String[] values)
        {
		// Slots with a null label keep their incoming descriptor and value. The clicked fields are
		// set from all five slots regardless.
		if (rowLabel != null)
			{
			descriptors[0] = rowLabel;
			values[0] = dataUser.format(rowVariable, lastPicked[0]);
			}
		if (columnLabel != null)
			{
			descriptors[1] = columnLabel;
			values[1] = dataUser.format(columnVariable, lastPicked[1]);
			}
		if (heightLabel != null)
			{
			descriptors[2] = heightLabel;
			values[2] = dataUser.format(heightVariable, lastPicked[2]);
			}
		if (colorLabel != null)
			{
			descriptors[3] = colorLabel;
			values[3] = dataUser.format(colorVariable, lastPicked[3]);
			}
		if (groupLabel != null)
			{
			descriptors[4] = groupLabel;
			values[4] = dataUser.format(groupVariable, lastPicked[4]);
			}
        clickedRow = lastPicked[0];
        clickedColumn = lastPicked[1];
        clickedHeight = lastPicked[2];
        clickedColor = lastPicked[3];
        clickedGroup = lastPicked[4];
        }



    @Override
    protected void resetClickedItems()
        {
        clickedRow = null;
        clickedColumn = null;
        clickedHeight = null;
        clickedColor = null;
        clickedGroup = null;
        }


    /** Returns label for the clicked row value.
     * @param formatted If true, return the formatted label for the clicked item.
     * Otheriwse, return the unformatted (raw data) label.
     */
    public String getClickedRow(boolean formatted)
        {
        if (formatted && (clickedRow != null))
            { return dataUser.format(rowVariable, clickedRow); }
        else
            { return clickedRow; }
        }

    /** Returns label for the clicked cloumn value.
     * @param formatted If true, return the formatted label for the clicked item.
     * Otherwise, return the unformatted (raw data) label.
     */
    public String getClickedColumn(boolean formatted)
        {
        if (formatted && (clickedColumn != null))
            { return dataUser.format(columnVariable, clickedColumn); }
        else
            { return clickedColumn; }
        }

    /** Returns label for the clicked height value.
     * @param formatted If true, return the formatted label for the clicked item.
     * Otherwise, return the unformatted (raw data) label.
     */
    public String getClickedHeight(boolean formatted)
        {
        if (formatted && (clickedHeight != null))
            { return dataUser.format(heightVariable, clickedHeight); }
        else
            { return clickedHeight; }
        }


    /** Returns label for the clicked color value.
     * @param formatted If true, return the formatted label for the clicked item.
     * Otherwise, return the unformatted (raw data) label.
     */
    public String getClickedColor(boolean formatted)
        {
        if (formatted && (clickedColor != null))
            { return dataUser.format(colorVariable, clickedColor); }
        else
            { return clickedColor; }
        }


    /** Returns label for the clicked group value.
     * @param formatted If true, return the formatted label for the clicked item.
     * Otherwise, return the unformatted (raw data) label.
     */
    public String getClickedGroup(boolean formatted)
        {
        if (formatted && (clickedGroup != null))
            { return dataUser.format(groupVariable, clickedGroup); }
        else
            { return clickedGroup; }
        }

    public Object getClickedRowValue()
        {
        // clickedRow is null until a pick occurs or after resetClickedItems.
        return Visualization.getRawObject(data.getType(rowVariable), clickedRow);
        }


    public Object getClickedColumnValue()
        {
        return Visualization.getRawObject(data.getType(columnVariable), clickedColumn);
        }


    public Object getClickedHeightValue()
        {
        return Visualization.getRawObject(data.getType(heightVariable), clickedHeight);
        }


    public Object getClickedColorValue()
        {
        return Visualization.getRawObject(data.getType(colorVariable), clickedColor);
        }


    public Object getClickedGroupValue()
        {
        return Visualization.getRawObject(data.getType(groupVariable), clickedGroup);
        }

	// Set legend start and end colors based on the appropriate fills (if any).
    private void resetLegendFills()
		{
		// Fill 0 sets the start color and fill 1 the end color. Extra fills are ignored, and a
		// missing fill leaves that color unchanged.
		int nfills = mapFills.size();
		Fill	f;

		if (nfills > 0)
			{
			f = (Fill)mapFills.elementAt(0);
            colorLegendStyle.setStartColor(f.GetJavaColor());
			}
		if (nfills > 1)
			{
			f = (Fill)mapFills.elementAt(1);
            colorLegendStyle.setEndColor(f.GetJavaColor());
			}
		}


	// Set the map fills based on the legend style's start and end colors.
	// If there aren't any stored fills, initialize them.
    private void resetMapFills()
		{
		// After this call mapFills holds at least two fills: the first with the start color, the
		// second with the end color.
		int nfills;
		if (mapFills != null)
			{ nfills = mapFills.size(); }
		else
			{ mapFills = new Vector(); nfills = 0; }

		Fill	f;

		if (nfills > 0)
			{
			f = (Fill)mapFills.elementAt(0);
			f.SetColor(colorLegendStyle.getStartColor());
			}
		else
			{
			f = new Fill();
            f.SetColor(colorLegendStyle.getStartColor());
			mapFills.addElement(f);
			}

		if (nfills > 1)
			{
			f = (Fill)mapFills.elementAt(1);
            f.SetColor(colorLegendStyle.getEndColor());
			mapFills.setElementAt(f, 1);
			}
		else
			{
			f = new Fill();
			f.SetColor(colorLegendStyle.getEndColor());
			mapFills.addElement(f);
			}
		}

	@Override
	public void setMapFills(Fill[] fills)
		{
		// The superclass stores the new fills first, so resetLegendFills copies their colors into
		// the legend style.
		super.setMapFills(fills);
		resetLegendFills();
		return;
		}

	@Override
	public Vector getMapFills()
		{
		// Stored fills are overwritten from the legend style before returning, so the style colors
		// take precedence.
		resetMapFills();
		return mapFills;
		}



    /**
     * The pick-list column index follows the same slot order as parseProbeInfo; color is 3 and
     * group is 4.
     */
    public Object[] getPickedRowValues(boolean formatted)
        { return getPickedValues(formatted, pickList, 0, dataUser, rowVariable); }

    public Object[] getPickedColumnValues(boolean formatted)
        { return getPickedValues(formatted, pickList, 1, dataUser, columnVariable); }

    public Object[] getPickedHeightValues(boolean formatted)
        { return getPickedValues(formatted, pickList, 2, dataUser, heightVariable); }

    public Object[] getPickedGroupValues(boolean formatted)
        { return getPickedValues(formatted, pickList, 4, dataUser, groupVariable); }

    public Object[] getPickedColorValues(boolean formatted)
        { return getPickedValues(formatted, pickList, 3, dataUser, colorVariable); }
}
