/*
 * Builds and draws bar charts whose bars are split into colored segments. Observations are summed
 * into a four-level cell grid indexed by row, column, group and segment value. processDataModel
 * summarizes the data and picks displaySegVar, the variable that decides segments; createMappers,
 * initializeMappers and makeObservations then fill the mappers, the cells, the per-group sort
 * order and the height range. The legend methods lay out axes and the color legend from those
 * mappers and from sortedColumns, and drawChart and showChart replay the channel display lists.
 * parseProbeInfo records a probed element, which the clicked-value getters read back.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

/**
 * An abstract subclass of <code>Bar</code> that draws a bar chart with one or
 * more bars per category, where each bar is composed of one or more segments
 * representing different subgroups.
 * 
 * @see com.ralnoro.graphics.util.ods.visualize.Bar
 * @see com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle
 * @see com.ralnoro.graphics.util.ods.visualize.Visualization
 */
public abstract class SegmentedBar extends Bar implements Serializable
{

    /**
     * Fields marked transient below are skipped by Java serialization, so after deserialization
     * they hold null, false or zero until the build methods assign them again; only the
     * non-transient settings survive.
     */
    static final long   serialVersionUID  = 5309974255269268745L;

    /**
     * Draws subgroup segments of like values on the same color.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_CHART     = 0;

    /**
     * Draws solid-colored segments. One color per subgroup.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_SUBGROUP    = 1;

    /**
     * Draws subgroup segments on the same color based on values of the category variable.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_CATEGORY = 2;

    /**
     * Draws subgroup segments on the same color based on values of the group variable.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_GROUP     = 3;

    /**
     * Draws subgroup segments on the same color based on values of the series variable.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_SERIES     = 4;
    
    /**
     * Draws subgroup segments on the same color based on values of the response variable.
     * 
     *  Type: Constant
     * 
     */
    public static final int    STYLE_BY_RESPONSE     = 5;

    /**
     * The independent variable used to identify the segments.
     * 
     * <p>
     * <i>Default value:</i> The 'Automatic' IndependentVariable.
     * 
     *  Type: IndependentVariable
     * 
     */
    protected IndependentVariable    segmentVariable;

    /**
     * The style of the legend that shows the segment colors.
     */
    protected DiscreteColorLegendStyle segmentLegendStyle;

    /**
     * Indicates that the data contains rows and columns from a spreadsheet that is used to 
     * produce the bar chart.
     * 
     */
    protected boolean          spreadSheetData;

	/**
	 * Read only by processDataModel, and only when segmentVariable is the none variable:
	 * STYLE_BY_CATEGORY, STYLE_BY_GROUP and STYLE_BY_SERIES synthesize a segment variable from
	 * another variable, and every other value, including STYLE_BY_CHART and STYLE_BY_RESPONSE,
	 * falls to the default branch.
	 */
	protected int styleBy;

    /**
     * A value indicating whether each segmented bar is displayed as a 
     * non-stacked bar or a stacked bar.
     * 
     */
    protected boolean g100Option;

    /**
     * Assigned by assignSegmentMapper and filled by initializeMappers; its mapped value for a
     * segment string is the fourth index into cells, and its interval count is the number of
     * segments.
     */
    protected transient DiscreteColorMapper  segmentMapper;
    /**
     * Inverse of segmentMapper, built in makeObservations: entry i holds the label whose mapped
     * index is i, so an index can be turned back into its segment value.
     */
    protected transient String[]             segValues;
    /**
     * Indexed [row][column][group][segment]; a null entry means no observation fell there. Each
     * DataCell sums the heights, and its str text starts with the index of its first data row,
     * followed by ", " and each later index.
     */
    protected transient DataCell[][][][]     cells;
    /**
     * One array per group, listing column indices for a VerticalSegmentedBar or row indices
     * otherwise, in display order; it stays the identity order unless sorting by statistic is
     * active.
     */
    protected transient int[][]             sortedColumns;
    protected transient DiscreteColorLegend  segmentLegend;
    /**
     * Screen rectangle of the segment legend set by setLegendBoundingBoxes; drawing clips to it
     * and isRegionPicked tests clicks against it.
     */
    protected transient Rectangle            segmentLegendBox;
    protected transient boolean              segmentLegendScroll;
    /**
     * The five clicked fields hold the raw, unformatted probe values stored by parseProbeInfo and
     * are cleared together by resetClickedItems.
     */
    protected transient String               clickedColumn;
    protected transient String               clickedRow;
    protected transient String               clickedHeight;
    protected transient String               clickedSegment;
    protected transient String               clickedGroup;
    /**
     * Set by processDataModel; the segment legend is built, sized and drawn only when this and the
     * style's visible flag are both true.
     */
    protected transient boolean              segmentVisible;
    protected transient String               colorLabel;
    protected transient String               groupLabel;
    /**
     * Labels chosen by processDataModel for the probe text; a null label means parseProbeInfo
     * leaves that slot empty, which is how duplicate labels are dropped.
     */
    protected transient String               heightLabel;
    protected transient String               rowLabel;
    protected transient String               columnLabel;
    protected transient String               segmentLabel;
    /**
     * True while displaySegVar is a synthesized copy of the column, group or row variable;
     * resetFakeVariables clears it together with that copy.
     */
    protected transient boolean              fakeSegmentVar;
    /**
     * Variable whose values pick each observation's segment: either segmentVariable itself or a
     * copy of another variable when styleBy asks for it.
     */
    protected transient IndependentVariable  displaySegVar;
    /**
     * Set in makeObservations for height statistic codes 5, 6, 9 and 10; it makes empty cells take
     * over the previous cell when the height range is computed.
     */
    protected transient boolean cumulative;
    /**
     * Recomputed by initializeMappers; becomes true when any counted non-spreadsheet height value
     * parses below zero.
     */
    public boolean containsNegativeResponses = false;
    /**
     * Extra horizontal pixels needed so the side legends together span at least three value-font
     * heights; estimateLegendPixelSize sets it and addSegmentLegend subtracts it from the legend
     * width.
     */
    private transient double               adjustedLegendWidth;
    /**
     * Pixel height reserved for the segment legend by estimateLegendPixelSize, including blank
     * space; addSegmentLegend compares the legend's actual height with it to adjust ySizePixels.
     */
    private transient int                  estimatedLegendHeight;
    /**
     * Measured height of the built segment legend's bounding box; isScrollBarChangeable compares
     * it with the default scroll height.
     */
    private transient double               segmentLegendHeight;
	  /**
	   * Height-axis length used to space height ticks: addHeightLegends sets one tick step to
	   * gridYsize divided by the interval count.
	   */
	  protected double gridYsize;
    protected double gridXsize;

    /*
     * constants defining sorting of bar clusters by statistic
     */
    public static final int SORT_NOT_BY_STATISTIC = 0;
    /**
     * These codes are stored in sortByStatistic; only the ascending and descending values make
     * doStatisticSorting return true, and makeObservations then orders each group's bars by their
     * summed heights.
     */
    public static final int SORT_ASCENDING_STATISTIC = 1;
    public static final int SORT_DESCENDING_STATISTIC = 2;
    
    /**
     * Specifies whether data are sorted by the statistic used to visualize the heights.
     * 
     */
    protected int sortByStatistic;


    /**
     * Default constructor.
     * 
     */
    public SegmentedBar()
    {
        // The cast picks the String constructor, since a bare null would also match the copy
        // constructor and fail to compile as ambiguous.
        this((String) null);
    }

    /**
     * Copy constructor.
     * 
     * @param seg self object used to provide initializations
     */
    public SegmentedBar(SegmentedBar seg)
    {
        // Settings are copied by reference, so the copy shares the same IndependentVariable and
        // legend style objects with the source; transient build state is not copied and is rebuilt
        // on the next build.
        super(seg);
        this.segmentVariable = seg.segmentVariable;
        this.segmentLegendStyle = seg.segmentLegendStyle;
        this.spreadSheetData =seg.spreadSheetData;
        this.styleBy=seg.styleBy;
        this.g100Option=seg.g100Option;
        this.sortByStatistic = seg.sortByStatistic;
    }
    
    /**
     * Constructs a new <code>SegmentedBar</code> with the specified dataset 
     * name and with default settings.
     * 
     * @param dataSetName input data source
     */
    public SegmentedBar(String dataSetName)
    {
        super(dataSetName);

        // New charts start with an automatic segment variable, a visible legend style at position
        // 3 and a color table taken from that style's scheme, which the non-default color path of
        // assignSegmentMapper uses.
        this.segmentVariable = new IndependentVariable();
        this.segmentLegendStyle = new DiscreteColorLegendStyle();
        // With position 3, addSegmentLegend adds the legend's vertical offset to yColorLegendSize;
        // position 0 adds its horizontal offset to xColorLegendSize instead.
        this.segmentLegendStyle.position = 3;
        this.segmentLegendStyle.visible = true;
        this.mapColors = DiscreteColorMapper.getMappedColors(this.segmentLegendStyle.getColorScheme());
    
        this.spreadSheetData = false; 
        this.styleBy = STYLE_BY_SUBGROUP;
        this.sortByStatistic = SORT_NOT_BY_STATISTIC;

        // Both flags are passed to DataModelProcessor in processDataModel, as missingRetained and
        // as g100.
        this.missingRetained = true;
        this.g100Option = true;

    }

    /**
     * Does nothing until addSegmentLegend has created the segment legend.
     */
    protected void addColorLegendLabels(Channel chan)
    {
        if (this.segmentLegend != null)
        {
            this.segmentLegend.addLabelsBox(chan);
        }
    }

    /**
     * A legend is added for a synthesized variable, for spreadsheet data or for a real segment
     * variable; resetFakeVariables then drops a synthesized displaySegVar, so processDataModel has
     * to set it again before the next build uses it.
     */
    protected void addColorLegends(Channel chan)  
    {
        if (this.fakeSegmentVar || this.spreadSheetData || !isNoneVariable(this.displaySegVar))
        {
            addSegmentLegend(chan);
        }
        
        resetFakeVariables();
    }

    /**
     * Lays out the category axis once per group and then the group axis under them, choosing an
     * ExtWireLegend when depth is 2 and a WireLegend otherwise. Legends are configured only when
     * first created; later calls reuse them and only reposition them per group. The method also
     * adds the consumed space to yMinLegendSize or xMinLegendSize and sets
     * RightMarginSpaceForLabel.
     */
    protected void addColumnLegends(Channel chan) 
    {
        boolean newLegend;
        if (this.columnLegend == null)
        {
            newLegend = true;
        }
        else
        {
            newLegend = false;
        }
        ExtWireLegend extwire = null;//used by the 3D chart type
        // A one-row category legend is passed on to the tilt helpers as groupWidthLabels.
        boolean groupWidthLabels = this.columnLegendStyle.numRows == 1;
        
        double axisScaled = this.heightMapper.getMappedValue(DoubleData.toString(this.heightLegendStyle.getOrigin()));
        
        // create the legend for column values
        if (this.depth == 2)
        {
            if (newLegend)
            {
                extwire = new ExtWireLegend(this.columnMapper);
                this.columnLegend = extwire;                
                this.columnLegend.labelStyle = this.columnLegendStyle.labelStyle;
                ((ExtWireLegend)this.columnLegend).labelPosition = 1;
                if (this.columnLegendStyle.numRows == 0) 
                {
                    this.columnLegend.valueStyle = this.columnLegendStyle.valueStyle;
                } 
                else 
                {
                    TextStyle ts = new TextStyle(this.columnLegendStyle.valueStyle); 
                    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(ts.createFont());
                    // Characters per value label are limited by the width left for each interval:
                    // with xSizePixels 600, an "x" width of 6, 10 intervals and a space width of
                    // 3, spacewidth is 30 and maxChars is (600-30)/(6*10) = 9 by integer division,
                    // never less than minChars.
                    int charwidth = fm.stringWidth("x");
                    int spacewidth = fm.stringWidth(" ")*this.columnLegend.intervals;
                    if (this.columnLegendStyle.numRows == 1) 
                    {                          
                        ts.maxChars = (this.xSizePixels - spacewidth)/(charwidth*this.columnLegend.intervals);
                        if (ts.maxChars < ts.minChars)
                        {
                            ts.maxChars = ts.minChars;
                        }
                        this.columnLegend.oneRow = true;
                    } 
                    else 
                    {
                        // With more than one row allowed, twice the plot width is shared among the
                        // labels.
                        ts.maxChars = Math.max(ts.minChars, (this.xSizePixels*2 - spacewidth)/(charwidth*this.columnLegend.intervals));
                    }
                    this.columnLegend.valueStyle = ts;
                }                
            }            
            else
            {
               extwire =  (ExtWireLegend)this.columnLegend;
            }

            boolean up3TOzm = true;
            // The combined view tilt picks the layout: zero or below uses setNegTiltLegend, above
            // zero uses setPosTiltLegend.
            if (this.view.tilt + this.view.dTilt <= 0)
            {
                setNegTiltLegend( extwire, groupWidthLabels);
            }
            else
            {
                setPosTiltLegend( extwire, up3TOzm, groupWidthLabels);
            }
        }
        else // Bar chart
        {
            if (newLegend)
            {
                this.columnLegend = new WireLegend(this.columnMapper);
                this.columnLegend.tickmarkOrientation = this.columnLegendStyle.tickmarkOrientation; 
                this.columnLegend.origin = new Vec3d(this.xPadding, 0, 0);
                this.columnLegend.endVector = new Vec3d(0, (this.ySize + yPadding*2), 0);
                this.columnLegend.labelStyle = this.columnLegendStyle.labelStyle;
                // Without a group variable the label uses position 1; with groups it uses position
                // 3, leaving room for the group axis drawn later.
                if (isNoneVariable(this.groupVariable))
                {
                   ((WireLegend)this.columnLegend).labelPosition = 1;       
                }
                else
                {
                   ((WireLegend)this.columnLegend).labelPosition = 3;                   
                }
                if (this.columnLegendStyle.numRows == 0) 
                {
                    this.columnLegend.valueStyle = this.columnLegendStyle.valueStyle;
                } 
                else 
                {
                    TextStyle ts = new TextStyle(this.columnLegendStyle.valueStyle);  
                    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(ts.createFont()); 

                    //base the maximum number of characters on the largest char for the font
                    int charwidth = fm.stringWidth("Z");
                    // Bar charts size labels by "Z" and two spaces per interval, which gives a
                    // smaller maxChars than the "x" and single space used in the 3D branch.
                    int spacewidth = fm.stringWidth("  ") * this.columnLegend.intervals;
                    
                    if (this.columnLegendStyle.numRows == 1) 
                    {
                        ts.maxChars = (this.xSizePixels - spacewidth)/(charwidth*this.columnLegend.intervals);
                        if (ts.maxChars < ts.minChars)
                        {
                            ts.maxChars = ts.minChars;
                        }
                        this.columnLegend.oneRow = true;
                    } 
                    else 
                    {
                        ts.maxChars = Math.max(ts.minChars, (this.xSizePixels*2 - spacewidth)/(charwidth*this.columnLegend.intervals));
                    }
                    this.columnLegend.valueStyle = ts;
                } 
            }
            // Justification is applied on every call, not only when the legend is created.
            this.columnLegend.valueStyle.setJustify ("CENTER", "TOP");
        
            //Modify values for the label
            this.columnLegend.labelStyle.setJustify ("CENTER", "TOP");
        }
        //turn off all sections of the legend before resetting them below.
        this.columnLegend.vLegendOffset = 0;
        // Offsets are zeroed so that the addLegend calls below report only this pass's space,
        // which is then added to the legend size totals.
        this.columnLegend.hLegendOffset = 0;
        
        // Styles, colors, values and label are copied only when the legend is new; a style change
        // after the first build takes effect only after removeLegends clears the legend.
        if (newLegend)
        {
            this.columnLegend.geomColor = this.columnLegendStyle.grid.color;
            this.columnLegend.setMajorTickColor(this.columnLegendStyle.getMajorTickColor());
            this.columnLegend.setMinorTickColor(this.columnLegendStyle.getMinorTickColor());
            this.columnLegend.labelVisible = this.columnLegendStyle.isLabelVisible();
            this.columnLegend.valuesVisible = this.columnLegendStyle.isValuesVisible();
            this.columnLegend.hideTickMark = !this.columnLegendStyle.isMajorTicksVisible();
            this.columnLegend.hideMinorTickMark = !this.columnLegendStyle.isMinorTicksVisible();
        
            this.columnLegend.incrementVector = new Vec3d(1.0, 0, 0);
            this.columnLegend.intervals = this.columnMapper.getIntervalCount();
            this.columnLegend.minorIntervals = 0;

            String[] rawValues = this.columnMapper.getValueLabels();
            // dataUser.format may return null, in which case the raw mapper labels are shown as
            // they are.
            String[] values = this.dataUser.format(this.columnVariable, rawValues);
            this.columnLegend.values = rawValues;            
            if (values != null)
            {
                this.columnLegend.formattedValues = values;                
            }
            else
            {
                this.columnLegend.formattedValues = rawValues;                
            }            

            if (this.columnLegendStyle.getLabel() != null)
            {
                this.columnLegend.label = this.columnLegendStyle.getLabel(); 
            }
            else
            {
                this.columnLegend.label = this.data.getDisplayLabel(this.columnVariable);
            }
           
            // Any nonzero depth marks the axis as 3D and gives it the chart's box sizes.
            if (this.depth != 0)
            {
                this.columnLegend.threeDAxis = true;
                this.columnLegend.xSize = this.xSize;
                this.columnLegend.ySize = this.ySize;
                this.columnLegend.zSize = this.zSize;
            }
        }
        
        double  groupPos= 0.0;
        boolean lastGroup = false;
        double  bottomGroupPos=0.0;
        ((WireLegend)this.columnLegend).LoadPreviousTestValues();
        // When the tick orientation changed since the last call, text is forced horizontal only if
        // the previous orientation was 1.
        if (this.lastTickmarkOrientation != this.columnLegendStyle.tickmarkOrientation)
        {
            if ( this.lastTickmarkOrientation == 1)
            {
                ((WireLegend)this.columnLegend).forceTextHorizontal = true;
            }
            else
            {
                ((WireLegend)this.columnLegend).forceTextHorizontal = false;                
            }
        }

        // draw the column axis once for each group
        for (int option=0; option<groupMapper.getIntervalCount(); option++)
        {
            // lastGroup tells addLegend that this group's axis is the final one.
            if (option == (groupMapper.getIntervalCount()-1)) 
            {
               lastGroup = true;
            }
            
            // Only the first group draws the leading grid line and only the last group draws the
            // trailing one.
            if (option==0)
            {
               ((WireLegend)columnLegend).firstGridLineVisible = true;
            }
            else
            {
               ((WireLegend)columnLegend).firstGridLineVisible = false;               
            }
            if (option == groupMapper.getIntervalCount()-1)
            {
               ((WireLegend)columnLegend).lastGridLineVisible = true;
            }
            else
            {
               ((WireLegend)columnLegend).lastGridLineVisible = false;               
            }

            // Groups are spaced by their column count plus the gap slots: with 4 columns and 1 gap
            // slot, groups start at x = 0, 5 and 10.
            groupPos=option * (this.columnMapper.getIntervalCount()+this.groupSpaceSlots);
                       
            this.columnLegend.origin.x = groupPos;
            bottomGroupPos=option * (this.columnMapper.getIntervalCount()+this.groupSpaceSlots);

            // The 3D legend's end and mid vectors are moved to the same group position as its
            // origin.
            if (this.columnLegend instanceof ExtWireLegend)
            {
                ((ExtWireLegend)this.columnLegend).endVector.x = groupPos;                
                ((ExtWireLegend)this.columnLegend).midVector.x = groupPos;                           
            }
                        
            // the column order may differ for each group when sorted by statistic
            if (doStatisticSorting())
            {
                // Each group may show its columns in a different order, so a fresh mapper is built
                // whose values are added in sorted order; the legend's values and formatted values
                // then follow that order.
                String[] values;
                
                values = new String[this.columnMapper.getIntervalCount()];

                for (int i=0; i < this.sortedColumns[option].length; i++)
                {
                    values[i] = getColumnValueString(this.sortedColumns[option][i]);
                }
                
                DiscreteMapper columnOrderSort = new DiscreteMapper(.5);
                
                for (int i = 0; i < values.length; i++)
                {
                    columnOrderSort.addValue(values[i]); 
                }

                columnLegend.setMapper(columnOrderSort);
                columnLegend.setValues(values);
            
                String[] formattedValues = dataUser.format(this.columnVariable, values);
                                
                if (formattedValues != null)
                {
                    columnLegend.setFormattedValues(formattedValues);                
                }
                else
                {
                    columnLegend.setFormattedValues(values);                
                }
            }
            
            columnLegend.setTickmarkOrientation(this.columnLegendStyle.getTickmarkOrientation());

            // Axis type 0 hides the category axis; the loop still moves the legend, but nothing is
            // added to the channel.
            if (this.columnLegendStyle.getAxisType() != 0) 
            {
                // A single group is always treated as the last one.
                if (this.groupMapper.getIntervalCount() == 1)
                {
                    lastGroup = true;
                }
                // Simple geometry over a discrete category variable draws the axis without its
                // grid.
                if (this.simpleGeometry && !this.data.isContinuous (this.columnVariable))
                {
                   this.columnLegend.addLegend (chan, false, lastGroup);
                }
                else
                {                    
                   this.columnLegend.addLegend (chan, this.columnLegendStyle.grid.visible, lastGroup);                   
                }
            }
        }
        
        // After the loop, text is forced horizontal when the style's tick orientation differs from
        // the orientation the legend ended with.
        if (this.columnLegendStyle.tickmarkOrientation  != this.columnLegend.tickmarkOrientation)
        {
            ((WireLegend)this.columnLegend).forceTextHorizontal = true;
        }
        else
        {
            ((WireLegend)this.columnLegend).forceTextHorizontal = false;
        }
        // The style and lastTickmarkOrientation are overwritten with the legend's orientation, so
        // the next call compares against what was actually drawn.
        this.columnLegendStyle.tickmarkOrientation = this.columnLegend.tickmarkOrientation;
        this.lastTickmarkOrientation = this.columnLegend.tickmarkOrientation;
        
        // A legend that grew vertically adds its height and a blank space to yMinLegendSize, and
        // with one row also sets xMaxLegendSize; otherwise its width is added to xMinLegendSize.
        if (this.columnLegend.vLegendOffset > 0) 
        {
            yMinLegendSize += this.columnLegend.vLegendOffset + this.blankSpaceSize;  
            if ( this.numRows == 1 ) 
            {
                this.xMaxLegendSize = this.columnLegend.hLegendOffset;
            }
        }
        else
        {
            xMinLegendSize += this.columnLegend.hLegendOffset + this.blankSpaceSize;
        }
        
        // Without a group variable there is no group axis, so the right label margin is cleared
        // and the method ends here.
        if (isNoneVariable(this.groupVariable))
        {
            RightMarginSpaceForLabel = 0;
            return;
        }
        
        if (this.groupLegend == null)
        {
            newLegend = true;
        }
        else
        {
            newLegend = false;
        }

        if (this.depth == 2)
        {
            if (newLegend)
            {
                extwire = new ExtWireLegend(this.groupMapper);
                groupLegend = extwire;
                this.groupLegend.labelStyle = this.groupLegendStyle.labelStyle;
                ((ExtWireLegend)this.groupLegend).labelPosition = 1;
                this.groupLegend.intervals = this.groupMapper.getIntervalCount();
                this.groupLegend.valueStyle = this.groupLegendStyle.valueStyle;
                ((ExtWireLegend)this.groupLegend).midVector = new Vec3d(0,0,0);             
            }            
            else
            {
                extwire =  (ExtWireLegend)this.groupLegend;
            }

            boolean up3TOzm = true;
            if (this.view.tilt + this.view.dTilt <= 0)
            {
                setNegTiltLegend( extwire, groupWidthLabels);
            }
            else
            {
                setPosTiltLegend( extwire, up3TOzm, groupWidthLabels);
            }            
        }
        else // Bar Table
        {
        
            if (newLegend)
            {
                this.groupLegend = new WireLegend(this.groupMapper);
                // The group axis starts half a cluster in, so its first label is centered under
                // the first cluster, and sits below the space already taken by the category axis.
                this.groupLegend.origin = new Vec3d(this.columnMapper.getIntervalCount()/2.0, -this.yMinLegendSize, 0);
                this.groupLegend.valueStyle = this.groupLegendStyle.valueStyle;
                this.groupLegend.valueStyle.majorJustify = "CENTER";
                this.groupLegend.valueStyle.minorJustify = "TOP";
            }
        }
        this.groupLegend.vLegendOffset = 0;
        this.groupLegend.hLegendOffset = 0;
            
        if (newLegend)
        {            
            // Each step moves one cluster width, matching the spacing used for the category axes
            // above.
            this.groupLegend.incrementVector = new Vec3d(this.columnMapper.getIntervalCount()+this.groupSpaceSlots, 0, 0);
            
            this.groupLegend.geomColor = this.groupLegendStyle.grid.color;
            this.groupLegend.setMajorTickColor(this.groupLegendStyle.getMajorTickColor());
            this.groupLegend.setMinorTickColor(this.groupLegendStyle.getMinorTickColor());
            this.groupLegend.labelVisible = this.groupLegendStyle.isLabelVisible();
            this.groupLegend.valuesVisible = this.groupLegendStyle.isValuesVisible();
            this.groupLegend.labelPosition = 3;
            this.groupLegend.hideTickMark = true;
            this.groupLegend.hideMinorTickMark = true;
            this.groupLegend.oneRow = true;
            this.groupLegend.endVector = new Vec3d(0,0,0);
        
            // Labels sit at interval ends, so N groups need N-1 intervals; three groups give two
            // intervals and three label positions.
            this.groupLegend.intervals = this.groupMapper.getIntervalCount()-1;
            this.groupLegend.minorIntervals = 0;

            String[] rawValues = this.groupMapper.getValueLabels();
            String[] values = this.dataUser.format(this.groupVariable, rawValues);    
            this.groupLegend.values = rawValues;            
            if (values != null)
            {
                this.groupLegend.formattedValues = values;                
            }
            else
            {
                this.groupLegend.formattedValues = rawValues;                
            }
                    
            this.groupLegend.labelStyle = this.groupLegendStyle.labelStyle;
            if (this.groupLegendStyle.label == null) 
            {
                this.groupLegend.label = this.data.getDisplayLabel(this.groupVariable);
            } 
            else 
            {
                this.groupLegend.label = this.groupLegendStyle.label;
            }
        }
    
        // The group axis is drawn only when both the group and category axes are shown; otherwise
        // the right label margin is zero.
        if (this.groupLegendStyle.getAxisType() != 0
                && this.columnLegendStyle.getAxisType() != 0)
        {
            // turn off all sections of the legend before resetting them below.
            this.groupLegend.vLegendOffset = 0;
            this.groupLegend.hLegendOffset = 0;

        
            ((WireLegend)this.groupLegend).UseTextStaggeringPlacement(false);
            ((WireLegend)this.groupLegend).UseTextSkippingPlacement(false);
            ((WireLegend)this.groupLegend).UseVerticalTextPlacement(false);            
            
            // The category legend is passed in so the group labels can be placed relative to it.
            this.groupLegend.addLegend(chan, false,this.columnLegend);            
            double maxGroupLabelHeight=0;           
            double maxColumnLabelHeight=0;
            
            if (this.groupLegendStyle.labelVisible && this.groupLegend.label != null)
            {
                maxGroupLabelHeight=chan.glGetTextWidth(this.groupLegend.label);
            }

            if (this.columnLegendStyle.labelVisible && this.columnLegend.label != null)
            {
                maxColumnLabelHeight=chan.glGetTextWidth(this.columnLegend.label);
            }

            // The right margin must hold the wider of the two axis labels plus however far the
            // group legend shifted its text to the right.
            this.RightMarginSpaceForLabel = Math.max(chan.glGetTextWidth(this.groupLegend.label), chan.glGetTextWidth(this.columnLegend.label));
            this.RightMarginSpaceForLabel += ((WireLegend)this.groupLegend).shiftedTextRightByX;
            // The group axis takes one text line of vertical space, which is added to
            // yMinLegendSize.
            this.groupLegend.vLegendOffset =  chan.glGetTextHeight();
            if (this.groupLegend.vLegendOffset > 0) 
            {
                yMinLegendSize += this.groupLegend.vLegendOffset;                  
            }
            else
            {
                yMinLegendSize += this.groupLegend.hLegendOffset;               
            }
        }
        else
        {
            this.RightMarginSpaceForLabel = 0;         
        }
    
        // Both distortion factors are multiplied in place by geometrySize on every call.
        this.distortX *= geometrySize;
        this.distortY *= geometrySize;
    }

    /**
     * Builds the height (value) axis: a 3D ExtWireLegend whose corner follows the view rotation,
     * or a flat WireLegend. Creation-time settings are applied once, while the label offset,
     * drawing and size bookkeeping run on every call.
     */
    protected void addHeightLegends(Channel chan)
    {
        // Axis type 0 skips the height axis entirely, leaving the legend size totals unchanged.
        if (this.heightLegendStyle.getAxisType() == 0) 
        {
            return;
        }
        
        boolean newLegend;
        if (this.heightLegend == null)
        {
            newLegend = true;
        }
        else
        {
            newLegend = false;
        }
        
        double axisScaled = this.heightMapper.getMappedValue(DoubleData.toString(this.heightLegendStyle.getOrigin())); 
        if (this.depth == 2)
        {  
            ExtWireLegend extwire = null;//used by the 3D chart type
            if (newLegend)
            {
                extwire = new ExtWireLegend(this.heightMapper);
                this.heightLegend = extwire;
                
                this.heightLegend.valueStyle = this.heightLegendStyle.valueStyle;
                this.heightLegend.labelStyle = this.heightLegendStyle.labelStyle;
                extwire.valueAlongX = false;
            }
            else
            {
               extwire =  (ExtWireLegend)this.heightLegend;
            }
            extwire.viewMode = this.viewFlag;
    
            extwire.labelPosition = 2;
            
            int nRotationQuadrant;
            // The rotation is brought into 0 to 360 because Java's % keeps the sign: -30 stays
            // -30, becomes 330 and falls in quadrant 3.
            double rotation = (this.view.rotation + this.view.dRot) % 360;
            if (rotation < 0) 
            {
                rotation += 360;
            }
            // Quadrant is the rotation divided by 90, rounded down: 135 degrees gives 1 and 270
            // gives 3.
            nRotationQuadrant = (int)Math.floor (rotation/90);
            
            // A negative combined tilt always centers the label; otherwise quadrants 2 and 3 align
            // it to the left.
            if (this.view.tilt + this.view.dTilt < 0) 
            {
                extwire.labelStyle.setJustify ("CENTER", "BOTTOM");
            }
            else 
            {
                if (nRotationQuadrant < 2) 
                {
                    extwire.labelStyle.setJustify ("CENTER", "BOTTOM");               
                }
                else 
                {
                   extwire.labelStyle.setJustify ("LEFT", "BOTTOM");
                }
            }
                // Each quadrant puts the axis on a different edge of the box; default covers
                // quadrant 0, the only other value the normalized rotation can give.
                switch (nRotationQuadrant)
                {
                    default: // Rotate 0
                        extwire.origin = new Vec3d(0, 0, 0);
                        extwire.midVector = new Vec3d(0, 0, -this.zSize);
                        extwire.endVector = new Vec3d(this.xSize, 0, 0);
                        extwire.tickDir=2;
                        extwire.valueStyle.setJustify ("RIGHT", "CENTER");
                        break;
                                            
                    case 1: // Rotate 90
                        extwire.origin = new Vec3d(this.xSize, 0, 0);
                        extwire.midVector = new Vec3d(-this.xSize, 0, 0);
                        extwire.endVector = new Vec3d(0, 0, -this.zSize);
                        extwire.tickDir=2;
                        extwire.valueStyle.setJustify ("RIGHT", "CENTER");
                        break;

                    case 2: // Rotate 180
                        extwire.origin = new Vec3d(0, 0, 0);
                        extwire.midVector = new Vec3d(this.xSize, 0, 0);
                        extwire.endVector = new Vec3d(0, 0, -this.zSize);
                        extwire.tickDir=3;
                        extwire.valueStyle.setJustify ("LEFT", "CENTER");
                        break;

                    case 3:
                        extwire.origin = new Vec3d(this.xSize, 0, 0);
                        extwire.midVector = new Vec3d(0, 0, -this.zSize);
                        extwire.endVector = new Vec3d(-this.xSize, 0, 0);
                        extwire.tickDir=3;
                        extwire.valueStyle.setJustify ("LEFT", "CENTER");
                        break;
                } 

        } //end three dimensional table
        else
        {
            if (newLegend)
            {
                this.heightLegend = new WireLegend(this.heightMapper);
                this.heightLegend.valueStyle = this.heightLegendStyle.valueStyle;
                this.heightLegend.labelStyle = this.heightLegendStyle.labelStyle;
                // The flat height axis is placed at the depth given by the row legend style's
                // origin.
                this.heightLegend.origin = new Vec3d(0, 0, this.rowLegendStyle.getOrigin());

                this.heightLegend.endVector = new Vec3d(this.xSize + 2 * this.xPadding, 0, 0);
                this.heightLegend.labelPosition = 2;
                this.heightLegend.valueStyle.setJustify ("RIGHT", "CENTER");
                this.heightLegend.labelStyle.setJustify ("CENTER", "BOTTOM");                               
            }
        }
    
        if (newLegend)            
        {
            
            // One tick step is gridYsize divided by the interval count: with gridYsize 10 and 5
            // intervals, each tick is 2 units apart.
            this.heightLegend.incrementVector = new Vec3d(0, this.gridYsize / this.heightMapper.getIntervalCount(), 0);
            
            this.heightLegend.geomColor = this.heightLegendStyle.grid.color;
            this.heightLegend.setMajorTickColor(this.heightLegendStyle.getMajorTickColor());
            this.heightLegend.setMinorTickColor(this.heightLegendStyle.getMinorTickColor());
            this.heightLegend.hideTickMark = !this.heightLegendStyle.isMajorTicksVisible();
            this.heightLegend.hideMinorTickMark = !this.heightLegendStyle.isMinorTicksVisible();
            this.heightLegend.labelVisible = this.heightLegendStyle.isLabelVisible();
            this.heightLegend.valuesVisible = this.heightLegendStyle.isValuesVisible();
        
            this.heightLegend.intervals = this.heightMapper.getIntervalCount();
            this.heightLegend.minorIntervals = this.heightLegendStyle.minorIntervals;
            this.heightLegend.distortX = this.distortX;

            // Spreadsheet charts label the axis with the height variable's userLabel instead of
            // the data set's display label, unless the style sets a label.
            if (this.spreadSheetData)
            {
                if (this.heightLegendStyle.getLabel() != null)
                {
                    this.heightLegend.label = this.heightLegendStyle.getLabel(); 
                }
                else 
                {
                    this.heightLegend.label = this.heightVariable.userLabel;
                }
            }
            else
            {
                if (this.heightLegendStyle.getLabel() != null)
                {
                    this.heightLegend.label = this.heightLegendStyle.getLabel(); 
                }
                else 
                {
                    this.heightLegend.label = this.data.getDisplayLabel(this.heightVariable);
                }
            }

            this.heightLegend.continuous = true;
        
            if (this.depth != 0)
            {
                this.heightLegend.threeDAxis = true;
                this.heightLegend.xSize = this.xSize;
                this.heightLegend.ySize = this.gridYsize;
                this.heightLegend.zSize = this.zSize;
            }
        
            String[] rawValues = this.heightMapper.getValueLabels();                    
            String[] values = null;

            // Spreadsheet heights are shown unformatted; otherwise formatting is tried and the raw
            // labels are the fallback when it returns null.
            if (!this.spreadSheetData)
            {
                values = this.dataUser.format(this.heightVariable, rawValues);
            }
            this.heightLegend.values = rawValues;            
            if (values != null)
            {
                this.heightLegend.formattedValues = values;                
            }
            else
            {
                this.heightLegend.formattedValues = rawValues;                
            }
           
        }
    
        // Set on every call so the axis label clears the space above the grid.
        heightLegend.vLabelOffset = this.yMaxLegendSize + this.ySize - this.gridYsize;
               
        this.heightLegend.addLegend(chan, this.heightLegendStyle.grid.visible);
    
        // The axis's offsets are added to the running legend size totals.
        this.xMinLegendSize += this.heightLegend.hLegendOffset;
        this.yMaxLegendSize += this.heightLegend.vLegendOffset;
    }

    /**
     * Builds the segment color legend once, sizing it from the estimate made by
     * estimateLegendPixelSize or from style fractions, then adds it on every call. The space it
     * takes is added to the color legend totals, and its scroll state and height are stored for
     * the scroll helpers.
     */
    protected void addSegmentLegend(Channel chan)
    {
        if (this.segmentLegendStyle.visible && this.segmentVisible)
        {
            if (this.segmentLegend == null)
            {
                Vec3d p0 = new Vec3d();
                
                this.segmentLegend = new DiscreteColorLegend(this.segmentMapper);
                // A chart edge color, when set, takes precedence over the style's geometry color.
                if (this.edgeColor != null)
                {
                    this.segmentLegend.geomColor = this.edgeColor;
                }
                else
                {
                    this.segmentLegend.geomColor = this.segmentLegendStyle.getGeomColor();
                }
                if (this.segmentLegendStyle.getBorderColor() != null)
                {
                    this.segmentLegend.borderColor = this.segmentLegendStyle.getBorderColor();
                }
                this.segmentLegend.fillColor = this.segmentLegendStyle.getFillColor();
                
                String label;
                if (this.segmentLegendStyle.getLabel() != null)
                {
                    label = this.segmentLegendStyle.getLabel(); 
                }
                else
                {
                    label = this.data.getDisplayLabel(this.segmentVariable);
                }
                this.segmentLegend.setLabel(label);
                this.segmentLegend.setBorderVisible(this.segmentLegendStyle.isBorderVisible());
                this.segmentLegend.valueStyle = this.segmentLegendStyle.valueStyle;
                this.segmentLegend.labelStyle = this.segmentLegendStyle.labelStyle;              
                this.segmentLegend.valueStyle.majorJustify = "LEFT";
                this.segmentLegend.valueStyle.minorJustify = "CENTER";
                
                String[] rawValues = this.segmentMapper.getValueLabels();
                this.segmentLegend.setValues(rawValues);
                // Values are formatted with displaySegVar, which may be the synthesized copy,
                // falling back to raw labels when formatting returns null.
                String[] values = this.dataUser.format(this.displaySegVar, rawValues);
                if (values == null) 
                {
                    values = rawValues;
                }
                this.segmentLegend.formattedValues = values;
                this.segmentLegend.setIntervals(this.segmentMapper.getIntervalCount());
                this.segmentLegend.defaultSize = this.segmentLegendStyle.defaultSize;
                this.segmentLegend.numColumns = this.segmentLegendStyle.getAcross();
                this.segmentLegend.userDefinedColumns = this.segmentLegendStyle.userSetAcross;
                
                double width, height;
                // In default size, the estimated height is used when the graph is shown; without
                // the graph it may grow by legendHeightOffset, the truncated rows, but not beyond
                // maxLegendHeight.
                if (this.segmentLegendStyle.defaultSize)
                {
                    int tempHeight = this.estimatedLegendHeight;
                    
                    if (!this.showGraph)
                    {
                        height = Math.min((double) (this.estimatedLegendHeight + this.legendHeightOffset), (double) this.maxLegendHeight);
                    }
                    else
                    {
                        height = this.estimatedLegendHeight;                    
                    }
                    width = this.xSizePixels - this.adjustedLegendWidth;
                    double underFontSize = 0;
                    // When the estimate exceeds 40% of the window height, one more line of the
                    // group label font is taken from the plot height.
                    if (this.estimatedLegendHeight > (int)(0.4 * this.height))
                    {    
                        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.groupLegendStyle.labelStyle.createFont());
                        underFontSize = fm.getHeight();
                    }
                    // The plot gives back or takes the difference from the estimate: an estimate
                    // of 80 with a chosen height of 100 shrinks ySizePixels by 20.
                    this.ySizePixels = (int) (this.ySizePixels + (tempHeight - height));
                    this.ySizePixels = (int) (this.ySizePixels - underFontSize);
                }
                else
                {
                    // Without default size, the style's width and height are fractions of the
                    // window: 0.5 and 0.2 in a 600 by 400 window give 300 by 80.
                    width = this.width * this.segmentLegendStyle.width;
                    height = this.height * this.segmentLegendStyle.height;                   
                }
                this.segmentLegend.setSize(new Vec3d (width, height, 1));
                // The fallback placement centers the legend horizontally and stacks it above the
                // color legends already placed and the bottom margin.
                this.segmentLegend.setPosition(this.segmentLegendStyle.position,
                        new Vec3d (width, height, width), 
                        new Vec3d ((this.width-width)/2.0, this.yColorLegendSize + 0.01*this.height + this.bottomMargin + height, 0));
            }
            this.segmentLegend.setScrollableLegend( this.segmentLegendStyle.isScrollableLegend() );
            this.segmentLegend.addLegend(chan, this.segmentLegendStyle.visible);
            // Only positions 3 and 0 reserve space in the color legend totals; other positions
            // leave the totals unchanged.
            if (this.segmentLegendStyle.position == 3)
            {
                this.yColorLegendSize += this.segmentLegend.vLegendOffset + this.blankSpacePixels;               
            }
            else if (this.segmentLegendStyle.position == 0)
            {
                this.xColorLegendSize += this.segmentLegend.hLegendOffset + this.blankSpacePixels;               
            }
            this.segmentLegendScroll = this.segmentLegend.isScrollable();
            
            this.segmentLegendHeight = this.segmentLegend.getBoundingBox(chan, true).height;     
        }
    }

    /**
     * Height range: without groups it is numHeights * aspect; with groups it is ((numHeights + gap
     * slots) * numGroups - gap slots) * aspect, so 4 heights, 3 groups, 1 slot and aspect 0.5 give
     * ((4+1)*3-1)*0.5 = 7.
     */
    protected void assignHeightMapper()
    {
        int numHeights = 0;

        // A fixed midpoint list sets the bar count directly; otherwise the unique column values
        // counted with the height variable are used.
        if (this.fixedMidpointList != null)
        {	
            numHeights = this.fixedMidpointList.size();
        }
		else
	    {
            numHeights = this.data.getUniqueObservations(this.columnVariable, this.heightVariable);
	    }

        double range;
        if (isNoneVariable(this.groupVariable))
        {
            range = numHeights * this.aspect;
        }
        else
        {
            int numGroups = this.data.getUniqueObservations(this.groupVariable, this.heightVariable);
            // calcSlots must run first because the range formula reads the groupSpaceSlots it
            // sets.
            calcSlots(numGroups, numHeights);
            range = ((numHeights + this.groupSpaceSlots)*numGroups - this.groupSpaceSlots) * this.aspect;
        }

        // Without a height variable every bar maps to a constant height.
        if (isNoneVariable(this.heightVariable))
        {
            this.heightMapper = new ConstantMapper(1, range);
        }
        else
        {
            this.heightMapper = new TidyContinuousMapper(
                            this.heightLegendStyle.getIntervals(), 
                            0.0, 
                            range);
            
            // Unless the data range is fixed, the axis origin is added as a value so the axis
            // always reaches it.
            if (!this.heightLegendStyle.isFixedDataRange())
            {
                this.heightMapper.addValue(DoubleData.toString(this.heightLegendStyle.getOrigin()));               
            }

            ((TidyContinuousMapper)this.heightMapper).setFixedIntervals(this.heightLegendStyle.isFixedIntervals());
            // Statistic codes 3 and 5 always get integer tick values; other statistics follow the
            // style's setting.
            if (this.heightVariable.statistic == 3
            		|| this.heightVariable.statistic == 5)
            {
                ((TidyContinuousMapper)this.heightMapper).setIntegerValues(true);
            }
            else
            {
                ((TidyContinuousMapper)this.heightMapper).setIntegerValues(this.heightLegendStyle.isIntegerValues());
            }
        }
    }

    /**
     * Picks the segment color mapper class from two inputs: the displaySegVar sort code (0 data
     * order, 1 ascending, 2 descending, 3 reverse data order) and whether the variable is
     * continuous. Default colors use the style's scheme; otherwise mapColors is passed in. A sort
     * code outside 0 to 3 matches no case and leaves segmentMapper as it was.
     */
    protected void assignSegmentMapper()
    {            
        if (isNoneVariable(this.displaySegVar ))
        {
           if (this.defaultColors == true)
           {
                this.segmentMapper = new DiscreteColorMapper();
                this.segmentMapper.setColorScheme(this.segmentLegendStyle.getColorScheme()); 
           }
           else
           {
                this.segmentMapper = new DiscreteColorMapper(this.mapColors);
           }
        }
        else
        {
            boolean continuous = this.data.isContinuous(this.displaySegVar);
            switch (this.displaySegVar.sort)
            {
                case 0: // data order
                    if (this.defaultColors == true) 
                    {
                        if (continuous)
                        {
                            this.segmentMapper = new DiscreteNumericColorMapper();
                        }
                        else
                        {
                            this.segmentMapper = new DiscreteColorMapper();
                        }
                        this.segmentMapper.setColorScheme(this.segmentLegendStyle.getColorScheme());
                    }
                    else
                    {
                        if (continuous)
                        {
                            this.segmentMapper = new DiscreteNumericColorMapper(this.mapColors);
                        }
                        else
                        {
                            this.segmentMapper = new DiscreteColorMapper(this.mapColors);
                        }
                    }
                    break;

                case 1: // ascending
                    if (this.defaultColors == true) 
                    {
                        if (continuous)
                        {
                            this.segmentMapper = new SortedDiscreteNumericColorMapper();
                        }
                        else
                        {
                            this.segmentMapper = new SortedDiscreteColorMapper();
                        }
                        this.segmentMapper.setColorScheme(this.segmentLegendStyle.getColorScheme());
                    }
                    else
                    {
                        if (continuous)
                        {
                            this.segmentMapper = new SortedDiscreteNumericColorMapper(this.mapColors);
                        }
                        else
                        {
                            this.segmentMapper = new SortedDiscreteColorMapper(this.mapColors);
                        }
                    }
                    break;                    
   
                case 2: // descending
                    if (this.defaultColors)
                    {
                        if (continuous)
                        {
                            this.segmentMapper =  new ReverseSortedDiscreteNumericColorMapper();
                        }
                        else
                        {
                            this.segmentMapper = new ReverseSortedDiscreteColorMapper();
                        }
                        this.segmentMapper.setColorScheme(this.segmentLegendStyle.getColorScheme());
                    }
                    else
                    {
                        if (continuous)
                        {
                            this.segmentMapper = new ReverseSortedDiscreteNumericColorMapper(this.mapColors);
                        }
                        else
                        {
                            this.segmentMapper = new ReverseSortedDiscreteColorMapper(this.mapColors);
                        }
                    }
                    break;
    
                case 3: // reverse data order
                    if (this.defaultColors)
                    {
                        if (continuous)
                        {
                            this.segmentMapper =  new ReverseDataDiscreteNumericColorMapper();
                        }
                        else
                        {
                            this.segmentMapper = new ReverseDataDiscreteColorMapper();
                        }
                        this.segmentMapper.setColorScheme(this.segmentLegendStyle.getColorScheme());
                    }
                    else
                    {
                        if (continuous)
                        {
                            this.segmentMapper =  new ReverseDataDiscreteNumericColorMapper(this.mapColors);
                        }
                        else
                        {
                            this.segmentMapper = new ReverseDataDiscreteColorMapper(this.mapColors);
                        }
                    }
                    break;
            }
        }
        // The missing symbol is set on both the data and the formatter so missing segment values
        // get the same label in the mapper and in the legend.
        this.data.setMissingSymbol (this.missingSymbol);
        this.dataUser.setMissingSymbol (this.missingSymbol);
    }

    /**
     * The segment mapper is assigned after the base class mappers and is still empty here;
     * initializeMappers fills it later.
     */
    protected void createMappers()
    {
    	super.createMappers();
    	assignSegmentMapper();
    }

    /**
     * Returns true if bar clusters are going to be sorted by a statistic.
     * @return boolean
     */
    protected boolean doStatisticSorting() {
        boolean result = false;
        // For a VerticalSegmentedBar, any row variable blocks sorting; for every other subclass,
        // any column variable blocks it. Otherwise only the ascending and descending codes enable
        // it.
        boolean horizontalOrientation = (this instanceof VerticalSegmentedBar); 
        
        if (!isNoneVariable(this.rowVariable) && horizontalOrientation)
        {
            return false;
        }
        
        if (!isNoneVariable(this.columnVariable) && !horizontalOrientation)
        {
            return false;
        }
        
        switch (this.sortByStatistic) {
            case (SORT_NOT_BY_STATISTIC):
                break;
            case (SORT_ASCENDING_STATISTIC):
                result = true;
                break;
            case (SORT_DESCENDING_STATISTIC):
                result = true;
                break;
        }
        return result;
    }

    /**
     * Paints into the given Graphics: background fill, then display list 0. Reference lists 9 and
     * 10 go before lists 3 and 8 when their clip flags are set, so those lists paint over them,
     * and after them otherwise. The segment legend is lists 5 and 6, with 6 clipped to
     * segmentLegendBox, then lists 2 and 7 in the standard view. Nothing is drawn until the build
     * is done.
     */
    public synchronized void drawChart(Channel chan, Graphics gc)
    {
        if (chan == null || !this.buildDone) 
        {
            return;
        }
        this.width = chan.getWidth();
        this.height = chan.getHeight();

        setViewport(chan); // set up viewport for base View
        
        gc.setColor(this.backgroundColor);
        gc.fillRect(0,0,this.width,this.height);
        
        if (this.validVisualization) 
        {
            if (this.showGraph) 
            {
                chan.glCallList (gc, 0L, this.dirty);
                
                if (this.clipXReferenceLine)
                {
                    chan.glCallList (gc, 9L, this.dirty);
                }                
                if (this.clipYReferenceLine)
                {
                    chan.glCallList (gc, 10L, this.dirty);
                }
                
                chan.glCallList (gc, 3L, this.dirty);
                chan.glCallList (gc, 8L, this.dirty);
                
                if (!this.clipXReferenceLine)
                {
                    chan.glCallList (gc, 9L, this.dirty);
                }                
                if (!this.clipYReferenceLine)
                {
                    chan.glCallList (gc, 10L, this.dirty);
                }
                
                if (this.segmentLegendStyle.visible && this.segmentVisible)
                {
                    setStandardView(chan);
                    chan.glCallList (gc, 5L, this.dirty);
                    chan.setClip(this.segmentLegendBox);
                    chan.glCallList (gc, 6L, this.dirty);
                    chan.resetClip();              
                }
            } 
            else 
            {
                if (this.segmentLegendStyle.visible && this.segmentVisible)
                {
                    setStandardView(chan);
                    chan.glCallList (gc, 5L, this.dirty);
                    chan.setClip(this.segmentLegendBox);
                    chan.glCallList (gc, 6L, this.dirty);
                    chan.resetClip();                
                }
            }
        }
            
        setStandardView(chan);
        chan.glCallList (gc, 2L, this.dirty);
        chan.glCallList (gc, 7L, this.dirty);
        
        setFinalView (chan);     
        this.dirty = false;
    }
    
    /**
     * Reserves bottom space for the segment legend before layout: either the fixed scroll height
     * or a height from the rows the values need, measured with a throwaway legend. It also sets
     * adjustedLegendWidth, legendHeightOffset and estimatedLegendHeight for addSegmentLegend, and
     * may switch the style to scrollable with a status message.
     */
    protected void estimateLegendPixelSize (Channel chan) 
    {
        super.estimateLegendPixelSize(chan);
        
        // Checked after the base call so the base estimate still runs when no segment style
        // exists.
        if (this.segmentLegendStyle == null)
        {
            return;
        }
        
        if (this.segmentLegendStyle.visible && this.segmentVisible)
        {
            Toolkit tk = Toolkit.getDefaultToolkit();  
            FontMetrics fm = tk.getFontMetrics(this.segmentLegendStyle.labelStyle.createFont());
            int labelHeight = fm.getHeight();
            
            fm = tk.getFontMetrics(this.segmentLegendStyle.valueStyle.createFont());
            int h = fm.getHeight();  
            
            //if the horizontal side measurements are less than 3x FontHeight, increase padding
            if (this.leftLegendPixels + this.rightLegendPixels < 3*h)
            {
                // With a value font height of 12 and side legends of 20 pixels in total, 36 - 20 =
                // 16 extra pixels are reserved.
                this.adjustedLegendWidth = 3*h - (this.leftLegendPixels + this.rightLegendPixels);
            }
            else
            {
                this.adjustedLegendWidth = 0;
            }
            
            int maxHeight = 0;
            // A scrollable legend without a user-set row count gets 20% of the window height plus
            // 1.2 label lines: 500 and 15 give 100 + 18 = 118 pixels.
            if (this.segmentLegendStyle.isScrollableLegend() && !this.segmentLegendStyle.isUserSetDown()) 
            {
                // default height
                maxHeight = (int)(0.2*this.height + 1.2*labelHeight);
                this.prevLegendScrollable=true;
            } 
            else 
            {
                String[] rawValues = this.data.getUniqueStrings(this.segmentVariable);
                String[] values = this.dataUser.format(this.segmentVariable, rawValues); 
                if (values == null)
                {
                    values = rawValues;                    
                }

                // The space left after margins, side legends and padding is the most a legend
                // could use, before the title and footnote are taken off.
                int avWidth  = (int)(this.width  - this.leftMargin - this.rightMargin - this.leftLegendPixels - this.rightLegendPixels-this.adjustedLegendWidth);
                int avHeight = this.height - this.topMargin  - this.bottomMargin - this.topLegendPixels - this.bottomLegendPixels;
                
                if (this.title != null) 
                {
                    fm = Toolkit.getDefaultToolkit().getFontMetrics(this.titleStyle.createFont());
                    int fontHeight = fm.getHeight();
                    this.titleFontPixels = fontHeight;
                    avHeight -= this.titleFontPixels;
                }
                if (this.footnote != null) 
                {	                
	                // A footnote costs a fixed 12 pixels plus blank space.
	                avHeight -= 12 + this.blankSpacePixels;
                }
                
                int maxAllowedHeight = Math.min(avHeight, (int)(this.height * MAX_LEGEND_HEIGHT));
                
                // This temporary legend is used only to ask how many columns and rows fit in the
                // allowed box.
                DiscreteColorLegend temp = new DiscreteColorLegend(null);
                                
                String label;
                if (this.segmentLegendStyle.getLabel() != null)
                {
                    label = this.segmentLegendStyle.getLabel(); 
                }
                else
                {
                    label = this.data.getDisplayLabel(this.segmentVariable);
                }
                
                temp.setBorderVisible(this.segmentLegendStyle.isBorderVisible());
                temp.setLabel(label);
                temp.valueStyle = this.segmentLegendStyle.valueStyle;
                temp.labelStyle = this.segmentLegendStyle.labelStyle;                
                temp.formattedValues = values;
                temp.setIntervals(values.length);                
                temp.defaultSize = this.segmentLegendStyle.defaultSize;
                
                temp.setSize(new Vec3d (avWidth, maxAllowedHeight, 1));
                int maxAcross = temp.getMaxNumColumns();
                int maxDown = temp.getMaxNumRows();
                
                int across, down;
                if (this.segmentLegendStyle.isUserSetAcross())
                {
                    if (this.segmentLegendStyle.getAcross() > maxAcross)
                    {
                        this.errorMessage = "StatusText.LegendAcrossIgnored";
                    }
                    // A user-set column count larger than what fits is cut down and reported with
                    // a status message.
                    across = Math.min(maxAcross, this.segmentLegendStyle.getAcross());
                }
                else
                {
                    across = maxAcross;
                }
                across = Math.max(1, across);
                // Rows needed are the values divided by the columns, rounded up: 10 values in 3
                // columns need 4 rows.
                down = (int)(Math.ceil(values.length/(double)across));
                if (this.segmentLegendStyle.isUserSetDown())
                {
                    down = Math.min (down, this.segmentLegendStyle.getDown());
                }
                // If the rows do not fit and the user did not fix the row count, the style is
                // switched to scrollable once; prevLegendScrollable stops the next estimate from
                // switching again.
                if (down > maxDown && !this.segmentLegendStyle.isUserSetDown() && !this.prevLegendScrollable)
                {
                    this.segmentLegendStyle.setScrollableLegend(true);
                    
                    this.prevLegendScrollable = true;
                    maxHeight = (int)(0.2*this.height + 1.2*labelHeight); 
                    this.errorMessage = "StatusText.LegendTypeIgnored";
                }
                else
                {
                    this.prevLegendScrollable = false;
                    if (down > maxDown)
                    {
                        if (this.segmentLegendStyle.isUserSetDown())
                        {
                            this.errorMessage = "StatusText.LegendDownIgnored";
                        }
                        else
                        {
                            this.errorMessage = "StatusText.LegendTruncated";
                        }
                    }
                    // The full and the truncated heights differ by the rows that do not fit: 6
                    // rows with 4 fitting, value height 10 and label height 12 give 105 and 75, so
                    // legendHeightOffset is 30.
                    int rawMaxHeight = (int)(Math.ceil(down*1.5*h + 1.2*labelHeight)); //with full content
                    maxHeight = (int)(Math.ceil(Math.min(down, maxDown)*1.5*h + 1.2*labelHeight)); // truncated
                    this.legendHeightOffset = (rawMaxHeight - maxHeight);
                }
            }
            if (this.segmentLegendStyle.defaultSize)
            {
                this.bottomLegendPixels += maxHeight + this.blankSpacePixels;
                this.estimatedLegendHeight = maxHeight + this.blankSpacePixels; 
            }
            else
            {
                // A custom-size legend reserves 75% of its style height fraction of the window,
                // plus blank space.
                this.bottomLegendPixels += (int)(this.segmentLegendStyle.height * this.height * .75 + this.blankSpacePixels);
                this.estimatedLegendHeight = (int)(this.segmentLegendStyle.height * this.height * .75 + this.blankSpacePixels);
            }
       }
    }//end estimateLegendPixelSize
    
    /**
     * Returns the string value of the column variable of the 
     * chart element that was selected.
     * 
     * @param doFormat indicates whether the chart element's value should be 
     * formatted
     * 
     * @return the formatted column variable value
     */
    public String getClickedColumn(boolean doFormat)
    {
        // Formatting is applied only when asked for and only when a click was recorded; otherwise
        // the raw value, possibly null, is returned.
        if (doFormat && this.clickedColumn != null)
        {
            return this.dataUser.format(this.columnVariable, this.clickedColumn);
        }
        else
        {
            return this.clickedColumn;
        }
    }
    
    /**
     * Returns the value of the column value of the chart element that was selected.
     * The data type of the object returned depends on the data type of the column variable.
     * 
     * @return the value of the column value of the chart element that was selected
     */
    public Object getClickedColumnValue()
    {
        // The raw click string is converted to an object of the column variable's data type.
        return Visualization.getRawObject(this.data.getType(this.columnVariable), this.clickedColumn);
    }
    
    /**
     * Returns the string value of the group variable of the 
     * chart element that was selected.
     * 
     * @param doFormat indicates whether the chart element's value should be 
     * formatted
     * 
     * @return the formatted group variable value
     */
    public String getClickedGroup(boolean doFormat)
    {
        if (doFormat && this.clickedGroup != null)
        {
            return this.dataUser.format(this.groupVariable, this.clickedGroup);
        }
        else
        {
            return this.clickedGroup;
        }
    }
    
    /**
     * Returns the value of the group value of the chart element that was selected.
     * The data type of the object returned depends on the data type of the group variable.
     * 
     * @return the value of the group value of the chart element that was selected
     */
    public Object getClickedGroupValue()
    {
        return Visualization.getRawObject(this.data.getType(this.groupVariable), this.clickedGroup);
    }
    
    /**
     * Returns the string value of the height variable of the 
     * chart element that was selected.
     * 
     * @param doFormat indicates whether the chart element's value should be 
     * formatted
     * 
     * @return the formatted height variable value
     */
    public String getClickedHeight(boolean doFormat)
    {
        // Spreadsheet heights are never formatted, matching parseProbeInfo.
        if (!this.spreadSheetData && doFormat && this.clickedHeight != null)
        {
            return this.dataUser.format(this.heightVariable, this.clickedHeight);
        }
        else
        {
            return this.clickedHeight;
        }
    }
    
    /**
     * Returns the value of the height value of the chart element that was selected.
     * The data type of the object returned depends on the data type of the height variable.
     * 
     * @return the value of the height value of the chart element that was selected
     */
    public Object getClickedHeightValue()
    {
        return Visualization.getRawObject(this.data.getType(this.heightVariable), this.clickedHeight);
    }
    
    /**
     * Returns the string value of the row variable of the 
     * chart element that was selected.
     * 
     * @param doFormat indicates whether the chart element's value should be 
     * formatted
     * 
     * @return the formatted row variable value
     */
    public String getClickedRow(boolean doFormat)
    {
        if (doFormat && this.clickedRow != null)
        {
            return this.dataUser.format(this.rowVariable, this.clickedRow);
        }
        else
        {
            return this.clickedRow;
        }
    }
    
    /**
     * Returns the value of the row value of the chart element that was selected.
     * The data type of the object returned depends on the data type of the row variable.
     * 
     * @return the value of the row value of the chart element that was selected
     */
    public Object getClickedRowValue()
    {
        return Visualization.getRawObject(this.data.getType(this.rowVariable), this.clickedRow);
    }
    
    /**
     * Returns the string value of the segment variable of the 
     * chart element that was selected.
     * 
     * @param doFormat indicates whether the chart element's value should be 
     * formatted
     * 
     * @return the formatted segment variable value
     */
    public String getClickedSegment(boolean doFormat)
    {
        // Spreadsheet segments are column names and are returned unformatted.
        if (!this.spreadSheetData && doFormat && this.clickedSegment != null)
        {
            return this.dataUser.format(this.segmentVariable, this.clickedSegment);
        }
        else
        {
            return this.clickedSegment;
        }
    }
    
    /**
     * Returns the value of the segment value of the chart element that was selected.
     * The data type of the object returned depends on the data type of the
     * segment variable.
     * 
     * @return the value of the segment value of the chart element that was selected
     */
    public Object getClickedSegmentValue()
    {
        return Visualization.getRawObject(this.data.getType(this.segmentVariable), this.clickedSegment );
    }
    
    /**
     * Finds a value string for a column by scanning row 0 of that column across all groups and
     * segments. The first cell whose first data row has no missing row, column, group, segment or
     * height value gives the result; if none qualifies, the missing symbol is returned.
     */
    protected String getColumnValueString(int columnIndex)
    {
        String stringIdentifier = this.missingSymbol;
        // the first row is representative for the column
        int rowIndex = 0;
        for (int i = 0; i < groupMapper.getIntervalCount(); i++) 
        {
             for (int j = 0; j < this.segmentMapper.getIntervalCount(); j++) 
             {
                 DataCell cell = this.cells[rowIndex][columnIndex][i][j];
                 if (cell != null) 
                 {
                     // the cell string starts with the index of its first observation
                     int n = cell.str.indexOf (',', 0);
                     int row;
                     if (n > 0) 
                     {
                         String snRow = cell.str.substring (0, n).trim ();
                         row = Integer.valueOf(snRow).intValue();
                     } 
                     else 
                     {
                         String row0 = cell.str.trim();
                         row = Integer.valueOf(row0).intValue();
                     }
                     // The data cursor is moved to that row and left there, so callers must not
                     // expect their own current row to survive.
                     this.data.setRow(row);
                     if (!this.data.isValueMissing (this.rowVariable) && 
                            !this.data.isValueMissing (this.columnVariable) &&
                            !this.data.isValueMissing (this.groupVariable) &&
                            !this.data.isValueMissing (this.displaySegVar) &&
                            !this.data.isValueMissing (this.heightVariable)) 
                     {
                         return this.data.getString (this.columnVariable);
                     }
                }
            }
        }
        return stringIdentifier;
    }
    
    /**
     * Returns an array containing the formatted column variable values for the chart elements
     * that are reported in the array of PickedChartElements returned from the last call to
     * {@link com.ralnoro.graphics.util.ods.visualize.SegmentedBar#getPickedChartElements}.
     * 
     * @param doFormat indicates whether the column values should be formatted
     * 
     * @return an array containing the formatted column variable values for the chart elements
     * that have been identified by the user
     */
    public Object[] getPickedColumnValues(boolean doFormat)
    {
        // The slot number passed, 1, is the same one parseProbeInfo uses for column values; the
        // row, height, group and segment getters pass 0, 2, 3 and 4.
        return Visualization.getPickedValues (doFormat, this.pickList, 1, this.dataUser, this.columnVariable);
    }
    
    /**
     * Returns an array containing the formatted group variable values for the chart elements
     * that are reported in the array of PickedChartElements returned from the last call to
     * {@link com.ralnoro.graphics.util.ods.visualize.SegmentedBar#getPickedChartElements}.
     * 
     * @param doFormat indicates whether the group values should be formatted
     * 
     * @return an array containing the formatted group variable values for the chart elements
     * that have been identified by the user
     */
    public Object[] getPickedGroupValues(boolean doFormat)
    {
        return Visualization.getPickedValues (doFormat, this.pickList, 3, this.dataUser, this.groupVariable);
    }
    
    /**
     * Returns an array containing the formatted height variable values for the chart elements
     * that are reported in the array of PickedChartElements returned from the last call to
     * {@link com.ralnoro.graphics.util.ods.visualize.SegmentedBar#getPickedChartElements}.
     * 
     * @param doFormat indicates whether the height values should be formatted
     * 
     * @return an array containing the formatted height variable values for the chart elements
     * that have been identified by the user
     */
    public Object[] getPickedHeightValues(boolean doFormat)
    {
        return Visualization.getPickedValues (doFormat, this.pickList, 2, this.dataUser, this.heightVariable);
    }
    
    /**
     * Returns an array containing the formatted row variable values for the chart elements
     * that are reported in the array of PickedChartElements returned from the last call to
     * {@link com.ralnoro.graphics.util.ods.visualize.SegmentedBar#getPickedChartElements}.
     * 
     * @param doFormat indicates whether the row values should be formatted
     * 
     * @return an array containing the formatted row variable values for the chart elements
     * that have been identified by the user
     */
    public Object[] getPickedRowValues(boolean doFormat)
    {
        return Visualization.getPickedValues (doFormat, this.pickList, 0, this.dataUser, this.rowVariable);
    }
    
    /**
     * Returns an array containing the formatted segment variable values for the chart elements
     * that are reported in the array of PickedChartElements returned from the last call to
     * {@link com.ralnoro.graphics.util.ods.visualize.SegmentedBar#getPickedChartElements}.
     * 
     * @param doFormat indicates whether the segment values should be formatted
     * 
     * @return an array containing the formatted segment variable values for the chart elements
     * that have been identified by the user
     */
    public Object[] getPickedSegmentValues(boolean doFormat)
    {
        return Visualization.getPickedValues (doFormat, this.pickList, 4, this.dataUser, this.segmentVariable);
    }
    
    /**
     * Row counterpart of getColumnValueString: scans column 0 of the given row across groups and
     * segments and returns the row value of the first complete observation, or the missing symbol.
     */
    protected String getRowValueString(int rowIndex)
    {
        String stringIdentifier = this.missingSymbol; //special marker for missing values
        // the first column is representative for the row
        int columnIndex = 0;
        for (int i = 0; i < this.groupMapper.getIntervalCount(); i++) 
        {
            for (int j = 0; j < this.segmentMapper.getIntervalCount(); j++) 
            {
                DataCell cell = this.cells[rowIndex][columnIndex][i][j];
                if (cell != null) 
                {
                    // the cell string starts with the index of its first observation
                    int n = cell.str.indexOf (',', 0);
                    int row;
                    if (n > 0) 
                    {
                        String snRow = cell.str.substring (0, n).trim ();
                        row = Integer.valueOf(snRow).intValue();
                    } 
                    else 
                    {
                        String row0 = cell.str.trim();
                        row = Integer.valueOf(row0).intValue();
                    }
                    this.data.setRow(row);
                    if (!this.data.isValueMissing (this.rowVariable) && 
                            !this.data.isValueMissing (this.columnVariable) &&
                            !this.data.isValueMissing (this.groupVariable) &&
                            !this.data.isValueMissing (this.displaySegVar) &&
                            !this.data.isValueMissing (this.heightVariable)) 
                    {
                        return this.data.getString (this.rowVariable);
                    }
                }
            }
        }
        return stringIdentifier;
    }

    /**
     * Reads the thumb from the segment legend, so it can be used only after addSegmentLegend has
     * created it.
     */
    protected double getScrollableThumb ()
    {
        return this.segmentLegend.thumb;
    }
    
    /**
     * Returns the DiscreteColorLegendStyle of the DiscreteColorLegend
     * used to visualize the segment variable.
     * 
     * @return the DiscreteColorLegendStyle of the DiscreteColorLegend
     * used to visualize the segment variable
     */
    public DiscreteColorLegendStyle getSegmentLegendStyle()
    {
        return this.segmentLegendStyle;
    }
    
    /**
     * Returns the IndependentVariable used to assign color to bar segments.
     * 
     * @return the IndependentVariable used to assign color to bar segments
     */
    public IndependentVariable getSegmentVariable()
    {
        return this.segmentVariable;
    }
    
    /**
     * Returns the value indicating whether bar clusters are sorted
     * by the statistic used to visualize the bar heights.
     *  
     * @return whether the bar clusters are sorted by the statistic used
     * to visualized the bar heights
     */
    public int getSortByStatistic() {
        return this.sortByStatistic;
    }

	public int getStyleBy() {
		return styleBy;
	}
    
    /**
     * Reorders each group's index list by that group's totals, using selection that shifts the
     * skipped entries up one place instead of swapping. Ties keep their order because only
     * strictly larger or smaller totals are picked. With totals 5, 2, 9 sorted ascending, order
     * 0,1,2 becomes 1,0,2.
     */
    private void indexSort(double[][] columns, boolean descending) {
        int uCols, uRows;
        uCols = 0;
        uRows = 0;
        for (int option = 0; option < this.groupMapper.getIntervalCount(); option++) 
        {
        
            // All groups' lists have the same length, so a single entry in any group means there
            // is nothing to sort in any of them.
            if (this.sortedColumns[option].length == 1) 
            {
                return;
            }
    
            int numColumns = this.sortedColumns[option].length;    
    
            if (descending) 
            {
                // In descending mode each pass picks the largest remaining total; the ascending
                // branch below picks the smallest.
                for (int nSubScores = 0; nSubScores < numColumns-1; nSubScores++) 
                {
                    double lowest = columns[option][this.sortedColumns[option][nSubScores]];    
                    int lowRow = nSubScores;
        
                    for (int i=nSubScores+1; i<numColumns; i++) 
                    {
                        double nextVal =  columns[option][this.sortedColumns[option][i]];  
                        if (nextVal > lowest) 
                        { 
                            lowest = nextVal;
                            lowRow = i;
                        }
                    }
                
                    // move the found value to the current index and
                    // shift the values in between up one slot
                    if (lowRow != nSubScores) 
                    {
                        // The picked index is saved, the entries between are shifted right by one,
                        // and the picked index goes into the current place.
                        int origspot = this.sortedColumns[option][lowRow];
                        for (int i = lowRow - 1; i >= nSubScores; i--) 
                        {
                            this.sortedColumns[option][i + 1] = this.sortedColumns[option][i];
                        }
                        this.sortedColumns[option][nSubScores] = origspot;
                    }
                }
            } 
            else 
            {
                for (int nSubScores = 0; nSubScores < numColumns - 1; nSubScores++) 
                {
                    // start with the first remaining value as the lowest
                    double lowest = columns[option][this.sortedColumns[option][nSubScores]];
                
                    int lowRow = nSubScores;
                    for( int i = nSubScores + 1; i < numColumns; i ++ ) 
                    {
                        double nextVal = columns[option][this.sortedColumns[option][i]]; 
                        if (nextVal < lowest) 
                        { 
                            lowest = nextVal;

                            lowRow = i;
                        }
                    }
                        // move the lowest value to the current index and
                        // shift the values in between up one slot
                    if( lowRow != nSubScores ) 
                    {
                        int origspot = this.sortedColumns[option][lowRow];
                    
                        for (int i = lowRow - 1; i >= nSubScores; i--) 
                        {
                            this.sortedColumns[option][i + 1] = this.sortedColumns[option][i];
                        }
                        this.sortedColumns[option][nSubScores] = origspot;
                    }
                }
            }
        }    
    }//end indexSort

    /**
     * Fills the row, column, group and segment mappers from the data before any cells exist.
     * Spreadsheet data takes segments from the names of numeric columns; otherwise each complete
     * row adds its values, and a missing segment value adds the missing symbol. It also recomputes
     * containsNegativeResponses.
     */
    protected void initializeMappers()
    {
        int rows = this.data.getRowCount();
        boolean horizontalBar = (this instanceof VerticalSegmentedBar);
        this.containsNegativeResponses = false;
        
        if (this.spreadSheetData)
        {
            int cols = this.data.getColumnCount();
            int statColumnIndex;
            if (this instanceof HorizontalSegmentedBar) 
            {
            	// In spreadsheet mode the statistic column is excluded from the segments; its
            	// index comes from the row variable for HorizontalSegmentedBar and from the column
            	// variable otherwise.
            	statColumnIndex = this.rowVariable.index;
            } else {
            	statColumnIndex = this.columnVariable.index;
            }

            // add X axis
            for (int i = 0; i < rows; i++)   
            {
                this.data.setRow(i);
                if (!this.data.isValueMissing (this.rowVariable) && 
                        !this.data.isValueMissing (this.columnVariable)) 
                {
                    this.rowMapper.addValue(this.data.getString(this.rowVariable));
                    this.columnMapper.addValue(this.data.getString(this.columnVariable));
                }
            }
            
            // each numeric column other than the statistic column is a segment
            for (int i = 0; i < cols; i++)   
            {  
                if (this.data.isContinuous(i) && i!=statColumnIndex) 
                {
                    this.segmentMapper.addValue(this.data.getName(i));
                }
            }
        }
        else
        {
            Object obj; 
            
            // With fixed midpoints, the midpoint list alone defines the columns of a
            // VerticalSegmentedBar or the rows of other subclasses, in list order; numbers are
            // stored through DoubleData.toString.
            if (this.fixedMidpointList != null) 
            {
                for (int i=0; i<this.fixedMidpointList.size(); i++) 
                {
                    obj = this.fixedMidpointList.elementAt(i);
                    if (obj instanceof String)
                    {                    
                        if (horizontalBar)
                        {
                            this.columnMapper.addValue( (String)obj);
                        }
                        else
                        {
                            this.rowMapper.addValue((String)obj);
                        }
                    }
                    else if (obj instanceof Double)
                    {
                        if (horizontalBar)
                        {
                            this.columnMapper.addValue(DoubleData.toString((Double) obj));
                        }
                        else
                        {
                            this.rowMapper.addValue(DoubleData.toString((Double) obj));                    
                        }
                    }
                }

                for (int i = 0; i < rows; i++)   
                {  
                    this.data.setRow(i);
                    if (!this.data.isValueMissing (this.groupVariable) && 
                            !this.data.isValueMissing (this.heightVariable) &&
                            !(this.data.isValueMissing (this.rowVariable) && horizontalBar)) 
                    {
                        if (horizontalBar) 
                        {
                            this.rowMapper.addValue(this.data.getString(this.rowVariable));
                        }
                        this.groupMapper.addValue(this.data.getString(this.groupVariable));
                        if (this.data.isValueMissing (this.displaySegVar))
                        {
                            this.segmentMapper.addValue(this.missingSymbol);
                        }
                        else
                        {
                            this.segmentMapper.addValue(this.data.getString(this.displaySegVar));
                        }

                        String heightString = this.data.getString(this.heightVariable);

                        double computed = DoubleData.valueOf(heightString);
                        
                        if (computed < 0) this.containsNegativeResponses = true;
                    }
                }
            }
            else
            {
                for (int i = 0; i < rows; i++)   
                {  
                    this.data.setRow(i);
                    if (!this.data.isValueMissing (this.rowVariable) && 
                            !this.data.isValueMissing (this.columnVariable) &&
                            !this.data.isValueMissing (this.groupVariable) &&
                            !this.data.isValueMissing (this.heightVariable)) 
                    {
                        this.rowMapper.addValue(this.data.getString(this.rowVariable));
                        this.columnMapper.addValue(this.data.getString(this.columnVariable));
                        this.groupMapper.addValue(this.data.getString(this.groupVariable));
                        if (this.data.isValueMissing (this.displaySegVar))
                        {
                            this.segmentMapper.addValue(this.missingSymbol);
                        }
                        else
                        {
                            this.segmentMapper.addValue(this.data.getString(this.displaySegVar));
                        }

                        String heightString = this.data.getString(this.heightVariable);

                        double computed = DoubleData.valueOf(heightString);
                        
                        if (computed < 0) this.containsNegativeResponses = true;
                    }
                }
            }
            this.numGroups = this.groupMapper.getIntervalCount();
            // An empty row or column mapper means no observation was usable, which aborts the
            // build with an exception; this check runs only for non-spreadsheet data.
            if (this.rowMapper.getIntervalCount() == 0 ||  
                    this.columnMapper.getIntervalCount() == 0)
            {
                throw new VisualizationException("The values of an entire column are missing."); 
            }
        }
    }

    /**
     * Returns the value of the g100Option.
     * 
     * @return value of g100Option
     */
    public boolean isG100Option() {
        return this.g100Option;
    }
    
    protected boolean isRegionPicked (int x, int y)
    {
        return (this.segmentLegendScroll && this.segmentLegendBox.contains(x, y));
    }
    
    /**
     * Returns TRUE if the discrete color legend can be scrolled, either because of
     * explicit scrollable type or because even when you use up all the space, there is
     * still not enough space to show the whole legend.
     * 
     * @return TRUE if the legend can be scrolled
     */
    public boolean isScrollBarChangeable()
    {
        if ( this.segmentLegend == null )
        {
            return false;
        }
        Toolkit tk = Toolkit.getDefaultToolkit();  
        FontMetrics fm = tk.getFontMetrics(this.segmentLegendStyle.labelStyle.createFont());
        int h = fm.getHeight();
        double maxHeight = 0.2*this.height + 1.2*h;
        boolean rString = false;
        
        if ( this.segmentLegendStyle.isUserSetDown() )
        {
            rString = false;
        }
        else if ( this.segmentLegendStyle.isScrollableLegend() )
        {
	        if ( this.segmentLegend.isScrollable() )
		    {
		        rString = true;
		    }
	        else
	        {
	            rString = false;
	        }
	    }
        else
        {
            if (this.segmentLegendHeight > maxHeight)
            {
                rString = true;
            }
            else
            {
                rString = false;
            }
        }
        
	    return rString;
    }
    
    /**
     * Returns TRUE if the scroll bar is shown
     * 
     * @return TRUE if the legend is scrollable and thus shows a scroll bar
     */
    public boolean isScrollBarShown()
    {
        if ( this.segmentLegend == null )
        {
            return false;
        }
        if ( !this.segmentLegendStyle.isScrollableLegend() )
        {
            return false;
        }
        else if ( this.segmentLegend.isScrollable() )
	    {
            return true;
	    }
	    else
	    {
	        return false;
	    }
    }
    
    /**
     * Returns the value of the spreadSheetData flag.
     * 
     * @return value of spreadSheetData flag
     */
    public boolean isSpreadSheetData() {
        return this.spreadSheetData;
    }

    /**
     * Sums every complete observation into cells, records per-group totals and sort order, and
     * feeds the height mapper the range the stacks need. Spreadsheet data goes to
     * makeSpreadSheetObservations instead. The mappers must already be filled, because every index
     * comes from their mapped values.
     */
    protected void makeObservations()
    {
        if (this.spreadSheetData)
        {
            makeSpreadSheetObservations();
            return;
        }
        int i, j, k, n;

        int col = -1;
        int row = -1;
        boolean horizontalBar = (this instanceof VerticalSegmentedBar);
        boolean continuousColumns = this.data.isContinuous(this.columnVariable);        
        boolean continuousRows = false;
        // The row variable may be null, in which case rows are treated as discrete.
        if (this.rowVariable != null)
        {
            continuousRows = this.data.isContinuous(this.rowVariable);
        }

        int nSegments = this.segmentMapper.getIntervalCount();
        String[] values = this.segmentMapper.getValueLabels();
        // segment value for each mapped segment index
        this.segValues = new String[nSegments];
        for (int lcv = 0; lcv < nSegments; lcv++)
        {
            int nSeg = (int)this.segmentMapper.getMappedValue(values[lcv]);
            this.segValues[nSeg] = values[lcv];
        }

        this.cells = new DataCell[this.rowMapper.getIntervalCount()]
                [this.columnMapper.getIntervalCount()]
                [this.groupMapper.getIntervalCount()]
                [nSegments];
        
        //
        // done initialization, start assigning the rows and columns   
        //

        double[][] columns;
        // Totals and sort order are kept per group over columns for a VerticalSegmentedBar and
        // over rows for other subclasses.
        if (horizontalBar)
        {
            columns = new double[this.groupMapper.getIntervalCount()]
                   			[this.columnMapper.getIntervalCount()];
            this.sortedColumns =
                		new int[this.groupMapper.getIntervalCount()]
                		           [this.columnMapper.getIntervalCount()];
        } 		           
        else
        {
            columns = new double[this.groupMapper.getIntervalCount()]
        	           			[this.rowMapper.getIntervalCount()];    	
        	this.sortedColumns =
            			new int[this.groupMapper.getIntervalCount()]
            			           [this.rowMapper.getIntervalCount()];   	
        }

        double height;
        int rows = this.data.getRowCount();
        
        for (i = 0; i < rows; i++)   
        {  
            this.data.setRow(i);
            // A row missing any of row, column, group or height is skipped; a missing segment
            // value goes into the missing-symbol segment instead.
            if (!this.data.isValueMissing (this.rowVariable) && 
                    !this.data.isValueMissing (this.columnVariable) &&
                    !this.data.isValueMissing (this.groupVariable) &&
                    !this.data.isValueMissing (this.heightVariable)) 
            {
                height = DoubleData.valueOf(this.data.getString(this.heightVariable) );
                n = (int)this.groupMapper.getMappedValue(this.data.getString(this.groupVariable));
                int nSegment;
                if (this.data.isValueMissing (this.displaySegVar))
                {
                    nSegment = (int)this.segmentMapper.getMappedValue(this.missingSymbol);
                }
                else
                {
                    nSegment = (int)this.segmentMapper.getMappedValue(this.data.getString(this.displaySegVar));
                }

                // With fixed midpoints, an observation whose row value, or column value for a
                // VerticalSegmentedBar, is not in the list is skipped; continuous values are
                // compared as Double objects.
                if (!horizontalBar && this.fixedMidpointList!=null) 
                { 
                    String rString = this.data.getString(this.rowVariable);
                    if (continuousRows) 
                    { 
                        Double d = new Double (DoubleData.valueOf(rString));
                        if (this.fixedMidpointList.contains (d))
                        {
                            k = (int)this.rowMapper.getMappedValue(rString);
                        }
                        else
                        {
                            continue;
                        }
                    } 
                    else 
                    {  
                        if (this.fixedMidpointList.contains (rString))
                        {
                            k = (int)this.rowMapper.getMappedValue(rString);
                        }
                        else
                        {
                            continue;
                        }
                    }
                } 
                else 
                {
                    k = (int)this.rowMapper.getMappedValue(this.data.getString(this.rowVariable));
                }
                if (horizontalBar && this.fixedMidpointList!=null) 
                { 
                    String cString = this.data.getString(this.columnVariable);
                    if (continuousColumns) 
                    { 
                        Double d = new Double (DoubleData.valueOf(cString));
                        if (this.fixedMidpointList.contains (d)){
                        col = (int)this.columnMapper.getMappedValue(cString);
                        } else {
                            continue;
                        }
                    } 
                    else 
                    {
                        if (this.fixedMidpointList.contains (cString)){
                        col = (int)this.columnMapper.getMappedValue(cString);
                        } else {
                        continue;
                        }
                    }
                } 
                else 
                {
                    col = (int)this.columnMapper.getMappedValue (this.data.getString (this.columnVariable));
                }
                // The first observation creates the cell with its height and index; later ones add
                // their height and append ", " plus their index.
                if (this.cells[k][col][n][nSegment] == null) 
                {
                    this.cells[k][col][n][nSegment] = new DataCell(height);
                    // record the observation index
                    this.cells[k][col][n][nSegment].accumulate(String.valueOf(i));
                } 
                else 
                {
                    this.cells[k][col][n][nSegment].accumulate(height);
                    this.cells[k][col][n][nSegment].accumulate(", " + String.valueOf(i));
                }
                // totals used for sorting by statistic
                if (horizontalBar)
                {
                    // The per-group totals add up every counted height, so a bar's total is the
                    // sum of all its segments.
                    columns[n][col] += height;
                }
                else
                {
                    columns[n][k] += height;                
                }
            }
        }
        this.cumulative = false;
        switch (this.heightVariable.getStatistic()) 
        {
            case 5 : 
            case 6 : 
            case 9 : 
            case 10 : 
                this.cumulative = true; 
                break; default: break;
        }
        
        int k1, i1 = 0, j1;
        
        //------------------------------------------------------------------------------
        // We now sort by columns if requested
        //------------------------------------------------------------------------------
        
        // first set up of index in each group sort is the mapper intervals
        if ( horizontalBar )
        {
            for( i = 0; i < this.groupMapper.getIntervalCount(); i ++ ) 
            {
                for( j1 = 0; j1< this.columnMapper.getIntervalCount(); j1++ ) 
                {
                    this.sortedColumns [i][j1] = j1;
                }
            }
        }
        else
        {
            for( i = 0; i < this.groupMapper.getIntervalCount(); i ++ ) 
            {
                for( int k2 = 0; k2< this.rowMapper.getIntervalCount(); k2++ ) 
                {
                    this.sortedColumns [i][k2] = k2;
                }
            }
        }
        
        // Sorting reorders only sortedColumns; the cells stay where they are.
        if (doStatisticSorting ())            
        {          
            switch (this.sortByStatistic)
            {
                case SORT_ASCENDING_STATISTIC:
                    indexSort (columns, false);
                    break;
                case SORT_DESCENDING_STATISTIC:
                    indexSort (columns, true);
                    break;
            }
        }
        
        // For each row, column and group, positive and negative segment sums are built separately
        // and both are added to the height mapper, so the axis covers the tallest up-stack and the
        // deepest down-stack: segments 4, -2 and 3 give 7 and -2.
        if (!this.heightLegendStyle.isFixedDataRange())
        {        
            // positive and negative stack sums per group
            double[][] groupSum1 = new double[this.groupMapper.getIntervalCount()][2];
            double[][] groupSum2 = new double[this.groupMapper.getIntervalCount()][2];

            int m;
            for( i1 = 0; i1 < this.rowMapper.getIntervalCount();  i1++ ) 
            {
                for( j1 = 0; j1< this.columnMapper.getIntervalCount(); j1++ ) 
                {
                    for( n = 0; n < groupMapper.getIntervalCount(); n ++) 
                    {
                        groupSum1[n][0] = 0.0;
                        groupSum2[n][0] = 0.0;

                        for( j = 0; j < nSegments; j++ ) 
                        {
                            // When sorting applies, the sorted index replaces the column
                            // (VerticalSegmentedBar) or row position before cells are read.
                            if( horizontalBar && doStatisticSorting ())
                            {
                                k1 = this.sortedColumns[n][j1];
                            }
                            else
                            {
                                k1 = j1;
                            }

                            if( !horizontalBar && doStatisticSorting ())
                            {
                                m = this.sortedColumns[n][i1];
                            }
                            else
                            {
                                m = i1;
                            }

                            // An empty cell is skipped unless the statistic is cumulative; then it
                            // takes over the previous column's cell, or the previous row's for
                            // other subclasses, marked with count -1. This happens only when the
                            // data range is not fixed.
                            if( this.cells[m][k1][n][j] == null) 
                            {
                                if (!this.cumulative) 
                                {
                                    continue;
                                }
                                // cumulative statistics carry the previous cell forward
                                if( horizontalBar )
                                {
                                    if( k1 <= 0 || this.cells[m][k1-1][n][j] == null) 
                                    {
                                        continue;
                                    }
                                    this.cells[m][k1][n][j] = this.cells[m][k1-1][n][j];
                                    this.cells[m][k1][n][j].count = -1;
                                }
                                else
                                {
                                    if( m <= 0 || this.cells[m-1][k1][n][j] == null) 
                                    {
                                        continue;
                                    }
                                    this.cells[m][k1][n][j] = this.cells[m-1][k1][n][j];
                                    this.cells[m][k1][n][j].count = -1;
                                }
                            }
                            if( this.cells[m][k1][n][j].sum >= 0)
                            {
                                groupSum1[n][0] += this.cells[m][k1][n][j].sum;
                            } 
                            else 
                            {
                                groupSum2[n][0] += this.cells[m][k1][n][j].sum;
                            }
                        }
                        this.heightMapper.addValue(DoubleData.toString(groupSum1[n][0]));
                        this.heightMapper.addValue(DoubleData.toString(groupSum2[n][0]));
                    }
                }
            }
        }
        else
        {
            // A fixed data range gives the mapper only the style's minimum and maximum.
            this.heightMapper.addValue(DoubleData.toString(this.heightLegendStyle.getDataMinValue ()));
            this.heightMapper.addValue(DoubleData.toString(this.heightLegendStyle.getDataMaxValue ()));
        }
    }// end makeObservations
    
    /**
     * Spreadsheet version of makeObservations: each data row contributes one height per numeric
     * column other than the statistic column, with the column name as the segment. The grid is
     * sized by numRows and numColumns, and nothing is sorted or checked for missing values here.
     */
    protected void makeSpreadSheetObservations()
    {
        int i, j, k, n;

        int col = -1;
        int row = -1;

        int nSegments = this.segmentMapper.getIntervalCount();
        String[] values = this.segmentMapper.getValueLabels();
        // segment value for each mapped segment index
        this.segValues = new String[nSegments];
        for (int lcv = 0; lcv < nSegments; lcv++)
        {
            int nSeg = (int)this.segmentMapper.getMappedValue(values[lcv]);
            this.segValues[nSeg] = values[lcv];
        }

        this.cells = new DataCell[(int)this.numRows][(int)this.numColumns]
                [this.groupMapper.getIntervalCount()]
                [nSegments];
        
        //
        // done initialization, start assigning the rows and columns   
        //

        double height;
        int rows = this.data.getRowCount();
        int columns = this.data.getColumnCount();
        
        int statColumnIndex;
        if (this instanceof HorizontalSegmentedBar) 
        {
        	statColumnIndex = this.rowVariable.index;
        } else {
        	statColumnIndex = this.columnVariable.index;
        }

        for (i = 0; i < rows; i++)   
        { 
            this.data.setRow(i);            
            row = (int)this.rowMapper.getMappedValue(this.data.getString(this.rowVariable));
            col = (int)this.columnMapper.getMappedValue(this.data.getString(this.columnVariable));

            n = (int)this.groupMapper.getMappedValue(this.data.getString(this.groupVariable));
            
            for( k = 0; k < columns; k ++ )    
            {
                if (this.data.isContinuous(k) && k!=statColumnIndex) 
                {
                    height = DoubleData.valueOf(this.data.getString(k));
                    int nSegment = (int)this.segmentMapper.getMappedValue(this.data.getName(k));
                    
                    if (this.cells[row][col][n][nSegment] == null) 
                    {
                        this.cells[row][col][n][nSegment] = new DataCell(height);
                        // record the observation index
                        this.cells[row][col][n][nSegment].accumulate(String.valueOf(i));
                    } 
                    else 
                    {
                        this.cells[row][col][n][nSegment].accumulate(height);
                        this.cells[row][col][n][nSegment].accumulate(", " + String.valueOf(i));
                    }
                }
            }            
        }

        // For each row, column and group, all segment values are summed together, positive and
        // negative alike, and that one stack total goes to the height mapper.
        height = 0.0;
        // stack sums
        for( j = 0; j < this.numRows;  j ++ ) 
        {
            for( k = 0; k< this.numColumns; k ++ ) 
            {
                height = 0.0;
                for( n = 0; n < groupMapper.getIntervalCount(); n ++ ) 
                {
                    for( int nSectionIndex = 0; nSectionIndex < nSegments; nSectionIndex ++ ) 
                    {
                        if( this.cells[j][k][n][nSectionIndex] == null) 
                        {
                           continue;
                        }
                        height += this.cells[j][k][n][nSectionIndex].sum;
                    }
                    this.heightMapper.addValue(DoubleData.toString(height));
                    height = 0.0;
                }
            }
        }
    }

    /**
     * Builds element data from the formatted probe values: slot 1 is the category, 3 the group, 4
     * the subgroup and 2 the response, which is parsed as a Double.
     */
    protected ChartElementData parseChartElementData(String[] value)
    {
        String[] tmpLabels = new String[value.length];
        String[] tmpValues = new String[value.length];
        parseProbeInfo(value, tmpLabels, tmpValues);
        ChartElementData cellData = new ChartElementData();
        cellData.setCategoryValue(tmpValues[1]);
        cellData.setCategoryVarName(this.data.getName(this.columnVariable));
        cellData.setGroupValue(tmpValues[3]);
        cellData.setGroupVarName(this.data.getName(this.groupVariable));
        cellData.setSubgroupValue(tmpValues[4]);
        cellData.setSubgroupVarName(this.data.getName(this.segmentVariable));
        cellData.setResponseValue(new Double(tmpValues[2]));
        cellData.setResponseVarName(this.data.getName(this.heightVariable));        
        return cellData;
    }

    /**
     * The probe array holds row, column, height, group and segment values in that order. A slot
     * whose label is null is left untouched in both output arrays, while the clicked fields always
     * keep the raw strings.
     */
    protected void parseProbeInfo(String[] value, String[] labels, String[] values)
    {
        //row, col, height, group, segment
        if (this.rowLabel != null)
        {
            labels[0] = this.rowLabel;
            values[0] = this.dataUser.format(this.rowVariable, value[0]);
        }
        if (this.columnLabel != null)
        {
            labels[1] = this.columnLabel;
            values[1] = this.dataUser.format(this.columnVariable, value[1]); 
        }
        if (this.heightLabel != null) 
        {
            labels[2] = this.heightLabel;
            if (this.spreadSheetData)
            {
                values[2] = value[2];    
            }
            else
            {
                values[2] = this.dataUser.format(this.heightVariable, value[2]);
            }
        }
        if (this.groupLabel != null)
        {
            labels[3] = this.groupLabel;
            values[3] = this.dataUser.format(this.groupVariable, value[3]);
        }
        if (this.segmentLabel != null)
        {
            labels[4] = this.segmentLabel;
            if (this.spreadSheetData)
            {
                values[4] = value[4];    
            }
            else
            {
                values[4] = this.dataUser.format(this.displaySegVar, value[4]);
            }
        }
        
        //bookkeep clicked objects
        this.clickedRow = value[0];
        this.clickedColumn = value[1];
        this.clickedHeight = value[2];
        this.clickedSegment = value[4];
        this.clickedGroup = value[3];
    }
    /**
     * Summarizes the data through DataModelProcessor and replaces this.data with the result. It
     * then chooses the probe labels, dropping duplicates, and decides displaySegVar,
     * segmentVisible and fakeSegmentVar. Riser charts group by the row variable; other charts
     * group by the group variable.
     */
    protected void processDataModel()
    {
        DataModelProcessor dmp = new DataModelProcessor (this.dataUser);
        IndependentVariable[] ivs = new IndependentVariable[3];
        
        if (this.isRiserChart())
        {
            ivs[0] = this.columnVariable;
            ivs[1] = this.rowVariable;            
            ivs[2] = this.segmentVariable;
        }
        else
        {
            ivs[0] = this.columnVariable;
            ivs[1] = this.groupVariable;            
            ivs[2] = this.segmentVariable;
        }
        DependentVariable[] dvs = {this.heightVariable}; 

        dmp.showStatistic = this.showStatistic;
        dmp.missingRetained = this.missingRetained;
        dmp.missingSymbol = this.missingSymbol;
        dmp.g100 = this.g100Option;
        dmp.gVariable = this.groupVariable;
        if (this.isRiserChart())
        {
            dmp.gVariable = this.rowVariable;
        }
       
        // A frequency variable with a real index weights the summary; otherwise observations are
        // summarized unweighted.
        if (this.frequencyVariable != null && this.frequencyVariable.index != -1)
        {
            this.data = dmp.process (ivs, dvs, this.frequencyVariable);
        }
        else
        {
            this.data = dmp.process (ivs, dvs);       
        }
        this.resetResponseVariable (this.heightVariable);
        this.rowLabel = this.data.getLabel (this.rowVariable);
        if (this.rowLabel == null || this.rowLabel.length() == 0) 
        {
            this.rowLabel = "Row";
        }
        this.columnLabel = this.data.getLabel (this.columnVariable);
        if (this.columnLabel == null || this.columnLabel.length() == 0) 
        {
            this.columnLabel = "Column";
        }
        // When the column and row labels match, the row label is dropped from the probe text.
        if (this.columnLabel.equals (this.rowLabel)) 
        {
            this.rowLabel = null;
        }
        
        if (this.spreadSheetData && !isNoneVariable(this.heightVariable))
        {
            this.heightLabel = this.heightVariable.userLabel;
        }
        else
        {
            this.heightLabel = this.data.getLabel (this.heightVariable);
        }

        if (this.heightLabel == null || this.heightLabel.length() == 0) 
        {
            this.heightLabel = "Height";
        }
        if (!isNoneVariable(this.groupVariable)) 
        {
            this.groupLabel = this.data.getLabel (this.groupVariable);
            if (this.groupLabel == null || this.groupLabel.length() == 0) 
            {
                this.groupLabel = "Group";
            }
            // A group label equal to another shown label is dropped so the probe text does not
            // repeat it.
            if (this.groupLabel.equals (this.columnLabel) || this.groupLabel.equals (this.rowLabel) ||
                   (this.segmentLabel != null && this.groupLabel.equals (this.segmentLabel))) 
            {
                this.groupLabel = null;
            }
        } 
        else 
        {
            this.groupLabel = null;
        }

        
        // Both flags are reset on each call, so they reflect only the current settings.
        this.fakeSegmentVar = false;
        this.segmentVisible = false;
        if (isNoneVariable(this.segmentVariable))
        {
            this.segmentLabel = null;
            switch (this.styleBy)
            {
                case STYLE_BY_CATEGORY:
                    // Make a fake IndependentVariable based on the column variable
                    this.displaySegVar = new IndependentVariable();
                    // The synthesized variable copies only the index, indexIn, name, label and
                    // userLabel of the column variable.
                    this.displaySegVar.index = this.columnVariable.index;
                    this.displaySegVar.indexIn = this.columnVariable.indexIn;
                    this.displaySegVar.name  = this.columnVariable.name;
                    this.displaySegVar.label  = this.columnVariable.label;
                    this.displaySegVar.userLabel  = this.columnVariable.userLabel;
                    this.segmentVisible = true;
                    this.fakeSegmentVar = true;
                    break;
                case STYLE_BY_GROUP:
                    // Without a group variable nothing is synthesized and segmentVisible stays
                    // false; the series case behaves the same without a row variable.
                    if (!isNoneVariable(this.groupVariable))
                    {
                        // Make a fake IndependentVariable based on the group
                       
                        this.displaySegVar = new IndependentVariable();
                        this.displaySegVar.index = this.groupVariable.index;
                        this.displaySegVar.indexIn = this.groupVariable.indexIn;
                        this.displaySegVar.name  = this.groupVariable.name;
                        this.displaySegVar.label  = this.groupVariable.label;
                        this.displaySegVar.userLabel  = this.groupVariable.userLabel;
                        this.segmentVisible = true;
                        this.fakeSegmentVar = true;
                    }
                    break;
                case STYLE_BY_SERIES:
                    if (!isNoneVariable(this.rowVariable))
                    {
                        // Make a fake IndependentVariable based on the row variable
                        this.displaySegVar = new IndependentVariable();
                        this.displaySegVar.index = this.rowVariable.index;
                        this.displaySegVar.indexIn = this.rowVariable.indexIn;
                        this.displaySegVar.name  = this.rowVariable.name;
                        this.displaySegVar.label  = this.rowVariable.label;
                        this.displaySegVar.userLabel  = this.rowVariable.userLabel;
                        this.segmentVisible = true;
                        this.fakeSegmentVar = true;
                    }
                    break;
                default:
                    // Style the segments by the subgroup variable
                    this.displaySegVar = this.segmentVariable;
                    if (isNoneVariable(this.groupVariable) && this.spreadSheetData)
                    {
                        this.segmentVisible = true;
                        this.segmentLabel = "Subgroup";                        
                    }
            }
        }
        else
        {
            this.displaySegVar = this.segmentVariable;
            this.segmentVisible = true;
            this.segmentLabel = this.data.getLabel (this.segmentVariable);
            if (this.segmentLabel == null || this.segmentLabel.length() == 0) 
            {
                this.segmentLabel = "Segment";
            }
            // A segment label equal to the column, row or group label is dropped from the probe
            // text.
            if (this.segmentLabel.equals (this.columnLabel) || this.segmentLabel.equals (this.rowLabel) ||
                    this.segmentLabel.equals (this.groupLabel)) 
            {
                this.segmentLabel = null;
            }
        }
    }//end of processDataModel
    
    protected void removeAxisLegends()
    {
        // Calls the base removeLegends directly so the segment legend and its box survive, unlike
        // this class's removeLegends.
        super.removeLegends();
    }
    
    protected void removeLegends()
    {
        // Clearing the legend makes addSegmentLegend rebuild it from the current style on its next
        // call.
        super.removeLegends();       
        this.segmentLegend = null;
        this.segmentLegendBox = null;
        this.segmentLegendScroll = false;
    }

    protected void resetClickedItems()
    {
        this.clickedRow = null;
        this.clickedColumn = null;
        this.clickedHeight = null;
        this.clickedSegment = null;
        this.clickedGroup = null;        
    }
    
    protected void resetFakeVariables()
    {
        // Only a synthesized variable is dropped; a real segment variable stays in displaySegVar.
        if (this.fakeSegmentVar)
        {
            this.displaySegVar = null;
            this.fakeSegmentVar = false;
        }
    }
    
    /**
     * Sets the value of the IndependentVariables used by this <code>SegmentedBar</code>
     * to the default value indicating no variable selection.  We call
     * the super's method to reset each of the IndependentVariables used by the 
     * super class.  Then, we reset the IndependentVariables that are exclusive
     * to this subclass. 
     */
    public void resetVariables()
    { 
        super.resetVariables();
        
        if (this.segmentVariable == null)
        {
            this.segmentVariable = new IndependentVariable();
        }
        else
        {
            // An existing segment variable object is switched to automatic in place, so anything
            // else holding the same object sees the change.
            this.segmentVariable.setAutomatic (true);
        }
    }
    
    protected void scaleText(Channel chan) 
    {        
        super.scaleText(chan);
        TextStyle style = null;

        // SEGMENT LABEL TEXT STYLE SCALING
        style = this.segmentLegendStyle.getLabelStyle ();
        if (style.isScalable())
        {
            // Scalable text grows with the scale factor: size 10, range 4 and factor 0.5 give 12.
            style.curSize = style.getSize() + (scaleFactor * style.getSizeRange ());
        }
        else
        {
            style.curSize = style.getSize();
        }

        // SEGMENT TICKMARK TEXT STYLE SCALING
        style = this.segmentLegendStyle.getValueStyle ();
        if (style.isScalable())
        {
           style.curSize = style.getSize() + (scaleFactor * style.getSizeRange ());
        }
        else
        {
           style.curSize = style.getSize();
        }        

    }
    
    /**
     * Rebuilds display list 6 with the legend thumb moved, then repaints only the legend
     * rectangle: clip, clear, lists 5 and 6, refresh. Direction 3 drags by the pointer delta;
     * direction 1 steps by -1 and any other direction by +1.
     */
    protected void scrollRegion (Channel chan, int x, int y, int lastx, int lasty)
    {
        double deltax = x-lastx;
        double deltay = y-lasty; 
        chan.glDisable(3);      
        setStandardView(chan);
        
        chan.glNewList (6L, true);
        if (this.scrollDirection == 3)
        {
            this.segmentLegend.moveThumb(chan, deltax, deltay);
        }
        else
        {
            int dir;
            if (this.scrollDirection == 1)
            {
                dir = -1;
            }
            else
            {
                dir = 1;               
            }
            this.segmentLegend.moveThumb(chan, dir);
        }        
        chan.glEndList ();
        
        chan.glEnable(3);        
        chan.setClip(this.segmentLegendBox);
        chan.clearBuffer(this.segmentLegendBox);       
        chan.glCallList (5L);
        chan.glCallList (6L);
        chan.glRefresh (this.segmentLegendBox);
        chan.resetClip();
                
        setFinalView(chan);
    }
    
    /**
     * Sets the indicator of whether each segmented bar is displayed as a non-stacked bar 
     * or a stacked bar.  True indicates a non-stacked bar.
     * 
     * @param value indicates whether segmented bars are stacked or not
     */
    public void setG100Option(boolean value) {
        this.g100Option = value;
    }

    protected void setLegendBoundingBoxes(Channel chan)
    {
        // The box is measured in the standard view and the final view is restored afterwards; with
        // no legend built, the previous box stays.
        if (this.segmentLegendStyle.getVisible ())
        {
            if (this.segmentLegend != null)
            {
                setStandardView (chan);

                this.segmentLegendBox = this.segmentLegend.getBoundingBox(chan, true);
                
                setFinalView(chan);
            }
        }
    }
    
    /**
     * Sets the DiscreteColorLegendStyle of the DiscreteColorLegend used to visualize the
     * segment variable.
     * 
     * @param dcl DiscreteColorLegendStyle used to visualize the segment variable
     */
    public void setSegmentLegendStyle(DiscreteColorLegendStyle dcl) {
        this.segmentLegendStyle = dcl;
        // The color table is recomputed only when default colors are on; an already built legend
        // keeps its old style until removeLegends clears it.
        if (this.defaultColors == true) 
        {
            this.mapColors = DiscreteColorMapper.getMappedColors(this.segmentLegendStyle.getColorScheme());
        }
    }

    /**
     * Sets the IndependentVariable used to assign color to bar segments.
     * 
     * @param seg IndependentVariable used to assign color to bar segments
     */
    public void setSegmentVariable(IndependentVariable seg) {
        // A null argument becomes a new variable with index -1 rather than a null field.
        if (seg == null) 
        {
            this.segmentVariable = new IndependentVariable();
            this.segmentVariable.setIndex(-1);
        } 
        else 
        {
            this.segmentVariable = seg;
        }
    }

    /**
     * Sets a value indicating whether bar clusters are sorted
     * by the statistic used to visualize the bar heights.
     * 
     * @param sortByStat indicates whether the bar clusters are sorted
     * by the statistic
     */
    public void setSortByStatistic(int sortByStat) {
        // The value is not checked; any code other than ascending or descending turns sorting off
        // in doStatisticSorting.
        this.sortByStatistic = sortByStat;
    }

    public void setSpreadSheetData(boolean ss) 
    {
        // With this on, validateVariables sets the segment and group variables to null before
        // choosing variables.
        this.spreadSheetData = ss;
    }
    
	public void setStyleBy(int styleBy) {
		this.styleBy = styleBy;
	}
	
    /**
     * Displays the visualized chart on the display device.
     * 
     * @param chan Channel for rendering the chart
     * 
     * @param gc graphics context to refresh into, or null for the channel's default
     */
    public synchronized void showChart(Channel chan, Graphics gc) 
    {
        // Same list order as drawChart, but drawn into the channel's buffer: opaque charts clear
        // it and transparent charts copy buffer 2 in first. List 3 is drawn with capability 4
        // enabled, and the result is refreshed into gc, or the channel's default when gc is null.
        if (chan == null || !this.buildDone) 
        {
      		return;
    	}
        
        if (!this.transparent)
        {
            chan.clearBGC();
        }        
        else
        {
            chan.copyBuffer(2);
        }

        if (this.validVisualization) 
        {
            if (this.showGraph) 
            {
                chan.glCallList (0L, this.dirty);
                
                if (this.clipXReferenceLine)
                {
                    chan.glCallList (9L, this.dirty);
                }                
                if (this.clipYReferenceLine)
                {
                    chan.glCallList (10L, this.dirty);
                }
                
                chan.glEnable(4);
                chan.glCallList (3L, this.dirty);           
                chan.glDisable(4);
                
                chan.glCallList (8L, this.dirty);
                
                if (!this.clipXReferenceLine)
                {
                    chan.glCallList (9L, this.dirty);
                }                
                if (!this.clipYReferenceLine)
                {
                    chan.glCallList (10L, this.dirty);
                }
                
                if (this.segmentLegendStyle.visible && this.segmentVisible)
                {
                    setStandardView(chan);
                    chan.glCallList (5L, this.dirty);
                    chan.setClip(this.segmentLegendBox);
                    chan.glCallList (6L, this.dirty);
                    chan.resetClip();              
                }
            } 
            else 
            {
                if (this.segmentLegendStyle.visible && this.segmentVisible)
                {
                    setStandardView(chan);
                    chan.glCallList (5L, this.dirty);
                    chan.setClip(this.segmentLegendBox);
                    chan.glCallList (6L, this.dirty);
                    chan.resetClip();                
                }
            }
         }
            
        setStandardView(chan);
        chan.glCallList (2L, this.dirty);
        chan.glCallList (7L, this.dirty);
        
        setFinalView(chan);
        
        if (gc == null) 
        {
            chan.glRefresh();
        } 
        else 
        { 
            chan.glRefresh(gc);
        }
        this.dirty = false;
    }// end showChart

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.util.ods.visualize.Bar#validVariables(boolean)
     */
    public boolean validVariables(boolean throwExceptionOnError)
    {
        boolean valid = super.validVariables(throwExceptionOnError);
        if (!valid)
        {
            return false;
        }
        
        // Fails when the segment variable cannot be found in the data; with throwExceptionOnError
        // set, findIndex may throw instead.
        if (!this.dataUser.findIndex(this.segmentVariable, throwExceptionOnError))
        {
            return false;
        }
       
        return true;
    }

    protected void validateVariables()
    {
        if (this.spreadSheetData)
        {
            // In spreadsheet mode the fields themselves become null, not just their selection, so
            // they must be set again to leave that mode.
            this.segmentVariable = null;
            this.groupVariable = null;
        }
        
        boolean isResponse = true;
        // References are cleared before choosing, so only the variables chosen below are in use;
        // the height and frequency variables are chosen as responses.
        this.data.resetReferences();
        
        this.data.chooseVariable(this.heightVariable, isResponse);
        this.data.chooseVariable(this.columnVariable, !isResponse);
        this.data.chooseVariable(this.rowVariable, !isResponse);
        this.data.chooseVariable(this.segmentVariable, !isResponse);
        this.data.chooseVariable (this.frequencyVariable, isResponse);


        if (!isNoneVariable(this.groupVariable))
        {
            // An automatic group variable gets index -1 and is not chosen; a set one is chosen as
            // an independent variable.
            if (this.groupVariable.isAutomatic())
            {
                this.groupVariable.indexIn = -1;
                this.groupVariable.index = -1;
            }
            else
            {
                this.data.chooseVariable(this.groupVariable, !isResponse);
            }
        }
    }

}// end class SegmentedBar
