/*
 * Draws a bar chart cell in which a height variable sets each bar's length and a width variable
 * sets its thickness, grouped by a string category. construct() reads role keys from the
 * AreaBarChartCellModel and resolves them against the DataSource. It then wires a dataflow network
 * of per-category statistics, mappers, accumulators and calculators into one Rectangle glyph and
 * one RasterLabel, and adds both to the cell's composite. When subgroups are set, segments are
 * stacked and colored by subgroup; otherwise each bar is colored by its category. The mappers
 * share the axis cell models' maps, so bars use the axes' scale. getPreferredSize depends on
 * catAxisAdj, which only construct sets, and pick handling reports the picked row's values.
 */
package com.ralnoro.graphics.util.cell.areabarchart;

import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.gtk.Accumulator;
import com.ralnoro.graphics.util.gtk.AccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

// have support for subgroups
public class AreaBarChartCell extends Cell {
    
    private final transient AreaBarChartModel 
                                        graphModel = new AreaBarChartModel();
    /**
     * Resolved from the data source in construct. They are reset to null at the start of each
     * call, so an early return leaves them null and getLabelValuePairs then skips them.
     */
    private transient Variable          category, height, width, subgroup;
    /**
     * Role keys copied from the cell model in construct. getLabelValuePairs uses them as each
     * pair's ID.
     */
    private transient Object            categoryRole, heightRole, 
                                        widthRole, subgroupRole;
    private transient StringToColorMapper 
                                        categoryMapper;
    /**
     * Each mapper shares the map of an axis cell model, so mapped sizes and offsets line up with
     * that axis. construct replaces them on every run that gets past its type check.
     */
    private transient ContinuousRangeToNumericMapper
                                        heightMapper, widthMapper,
                                        subgroupOriginMapper, barOriginMapper;
    private transient StatisticByCategory     
                                        barHeightStat, barWidthStat;
    /**
     * Built only in the subgroup branch; it stays null or keeps a previous run's value otherwise.
     */
    private transient AreaBarStepper    barOrigin;
    private final transient AreaBarChartCellModel cellModel;
    private transient DataSource        ds;
                
    Dimension margin = new Dimension(0, 0);
    /**
     * Taken from the height axis model at the end of a full construct; stays 0 until then.
     * getPreferredSize adds it to the preferred height.
     */
    int catAxisAdj = 0;

    
    /**
     * Only stores the model and data source; the glyph network is not built until construct runs.
     */
    public AreaBarChartCell(AreaBarChartCellModel areaCellM, DataSource ds) {
        super(areaCellM);
        this.cellModel = areaCellM;
        setOpaque( false);
        this.ds = ds;
    }
    
    public DataSource getDataSource() {
        return ds;
    }
    
    /**
     * Rebuilds the network from the current model and data source. Preconditions: both axis cell
     * models must be set, and their mappers must be ContinuousRangeToNumericMapper instances, or
     * the casts below throw ClassCastException.
     */
    protected synchronized void construct() {
        category = height = width = subgroup = null;
        if (ds == null) return;
        
        AreaBarChartCellModel cellModel1 = (AreaBarChartCellModel)getModel();
        categoryRole = cellModel1.getCategoryRole();
        heightRole = cellModel1.getHeightRole();
        widthRole = cellModel1.getWidthRole();
        subgroupRole = cellModel1.getSubgroupRole();

        category = ds.getVariable(categoryRole, 0);
        height = ds.getVariable(heightRole, 0);
        width   = ds.getVariable(widthRole, 0);
        if (subgroupRole != null)
            subgroup = ds.getVariable(subgroupRole, 0);
        
        // Unless category is a StringVariable and both height and width report a non-negative
        // value count, this returns before any glyph is added and before catAxisAdj changes.
        if (! (category instanceof StringVariable)  ||
               height.getValueCount() < 0       ||
               width.getValueCount() < 0        ){
            return;
        }

        widthMapper = new ContinuousRangeToNumericMapper();
        heightMapper = new ContinuousRangeToNumericMapper();
        barHeightStat = new StatisticByCategory();
        barWidthStat = new StatisticByCategory();
        
        AxisCellModel heightAxisCellModel = cellModel1.getHeightAxisCellModel();
        double barAxisLength = heightAxisCellModel.getLength().doubleValue();
        AxisCellModel widthAxisCellModel = cellModel1.getWidthAxisCellModel();
        double catAxisLength = widthAxisCellModel.getLength().doubleValue();
    
        Rectangle bar = new Rectangle();
        RasterLabel label = new RasterLabel();
        // Each label shows the category string of its row.
        label.string.connectFrom(((StringVariable)category).value);
        
        ColorMapper colorMapper = cellModel1.getColorMapper();

        // A subgroup role that resolves to something other than a StringVariable falls through to
        // the plain branch, as if no subgroup role were set.
        if (subgroupRole != null && subgroup instanceof StringVariable) {
            // subgroups - exploded bar chart
            
            AccumulatorByCategory stack;
            // For subgroups vary height accross categories.
            barHeightStat.category.connectFrom(((StringVariable)category) 
                                            .category);
            barHeightStat.input.connectFrom(((NumericVariable)height).value);
            barHeightStat.setStatistic(6);
            // And the width per category
            barWidthStat.category.connectFrom(((StringVariable)category) 
                                            .category);
            barWidthStat.input.connectFrom(((NumericVariable)width).value);
            barWidthStat.setStatistic(7);
            
        //  Share the NumericMapper between these:

            NumericMapper numericMapper = widthAxisCellModel.getMapper();
            // The width axis's map turns the per-category width statistic into lengths along the
            // width axis.
            widthMapper.shareMap((ContinuousRangeToNumericMapper)
                                                        numericMapper);
            widthMapper.input.connectFrom( barWidthStat.value);
            // Width offset mapper: same as with numeric w/AreaBar except 
            // cumulative steps along the width axis
            barOrigin = new AreaBarStepper();
            barOrigin.category.connectFrom( ((StringVariable)category) 
                                                        .category);
            barOrigin.input.connectFrom( barWidthStat.value);
            barOriginMapper = new ContinuousRangeToNumericMapper();
            // Uses the same width axis map as widthMapper, so origins and widths are in the same
            // units. This mapped origin becomes the bar's Y translation.
            barOriginMapper.shareMap((ContinuousRangeToNumericMapper)
                                numericMapper );
            barOriginMapper.input.connectFrom(barOrigin.value);
            Accumulator barWidth = new Accumulator();
            barWidth.input.connectFrom(barOriginMapper );
            
            numericMapper = heightAxisCellModel.getMapper();
            heightMapper.shareMap((ContinuousRangeToNumericMapper)
                                numericMapper);
            // Takes raw row heights, not barHeightStat, so each subgroup segment is sized by its
            // own row's value.
            heightMapper.input.connectFrom(((NumericVariable) height).value);
            
        
        // accumulate within categories to stack values
            stack = new AccumulatorByCategory();
            stack.category.connectFrom( ((StringVariable)category).category);
            stack.input.connectFrom( heightMapper);

            
        // colors for subgroup
            StringToColorMapper colorByGroupMapper = new StringToColorMapper();
            // The cell model's ColorMapper must be a StringToColorMapper. Colors here are keyed by
            // subgroup value, not category.
            colorByGroupMapper.shareMap( (StringToColorMapper) colorMapper);
            colorByGroupMapper.input.connectFrom(
                                                 ((StringVariable)subgroup).value
            );
            
        // adjustments
            Calculator catCalc = new Calculator("(inA)");
            // Example: a mapped origin of 40 and a mapped width of 20 give 40 + 20/2 = 50, the
            // middle of the bar across the width axis.
            Calculator widthCalc = new Calculator("(inA + inB/2)");

            // Label sits at the stacked height, centered along the bar's width
            catCalc.inA.connectFrom( stack.value);
            widthCalc.inA.connectFrom(barOriginMapper.value);
            widthCalc.inB.connectFrom( widthMapper.value);
            
            // Heights drive X and widths drive Y, so bars extend along X.
            label.transform.translateX.connectFrom( catCalc);
            label.transform.translateY.connectFrom( widthCalc);
            label.transform.translateZ.setValue( 0.0);
            label.horizontalJustification.setValue( 0);
            label.verticalJustification.setValue(1);
                                 
        // bars
            bar.color.connectFrom(colorByGroupMapper.value);
            bar.origin.setValue(5);
            bar.sizeX.connectFrom(heightMapper);
            bar.sizeY.connectFrom(widthMapper);
            // The stacked value places each segment along X, and catCalc passes the same value to
            // the label.
            bar.transform.translateX.connectFrom(stack);
            bar.transform.translateY.connectFrom(barOriginMapper);
            bar.edgeOn.setValue(true);
            bar.edgeColor.setValue(Color.black);
            
        }// end subgroups
        
        else {
        // No subgroups

            barHeightStat.category.connectFrom ( ((StringVariable)category) 
                                            .category );
            barHeightStat.input.connectFrom( ((NumericVariable)height).value);
            // Both statistics use code 7 in this branch, so height and width are each reduced per
            // category the same way.
            barHeightStat.setStatistic( 7 );
            
            barWidthStat.category.connectFrom(((StringVariable)category)
            .category);
            barWidthStat.input.connectFrom(((NumericVariable)width).value);
            barWidthStat.setStatistic(7);
            
            
        // colors by category use color mapper
            StringToColorMapper mapper = new StringToColorMapper();
            // Colors are keyed by category value through the shared color map.
            mapper.shareMap((StringToColorMapper) colorMapper);
            mapper.input.connectFrom( ((StringVariable)category).value);    
            
        //  Map bar dimensions to graph area via size and position models
            
            //  heights/lengths get mapped to model axis length here
            NumericMapper nm =  widthAxisCellModel.getMapper();
            widthMapper.shareMap((ContinuousRangeToNumericMapper) nm);
            widthMapper.input.connectFrom(barWidthStat.value);
          
             nm = heightAxisCellModel.getMapper();
             heightMapper.shareMap((ContinuousRangeToNumericMapper) nm);
            heightMapper.input.connectFrom(barHeightStat.value);
            
             // barX and barY both take the mapped widths. barX positions the bar along Y, and barY
             // feeds the label's Y through heightCalc.
             Accumulator barX = new Accumulator();
             barX.input.connectFrom(widthMapper);
             Accumulator barY = new Accumulator();
             barY.input.connectFrom(widthMapper);
             
             // Example: a mapped height of 80 puts the label at X = 40, halfway along the bar. A
             // barY of 30 and a mapped width of 20 give Y = 40.
             Calculator widthCalc = new Calculator("(inA/2)");
             Calculator heightCalc = new Calculator("(inA + inB/2)");

             widthCalc.inA.connectFrom(heightMapper.value);
             heightCalc.inA.connectFrom( barY.value);
             heightCalc.inB.connectFrom( widthMapper.value);
             
             label.transform.translateX.connectFrom( widthCalc);
             label.transform.translateY.connectFrom( heightCalc);
             label.transform.translateZ.setValue( 0.0);
             label.horizontalJustification.setValue(1);
             label.verticalJustification.setValue(1);
             
             bar.color.connectFrom(mapper.value);
            bar.origin.setValue(5);
            bar.sizeX.connectFrom(heightMapper.value);
            bar.sizeY.connectFrom(widthMapper.value);
            // Only the Y translation is connected in this branch; X translation stays at its
            // default.
            bar.transform.translateY.connectFrom(barX.value);
            bar.edgeOn.setValue(true);
            bar.edgeColor.setValue(Color.black);
        } // no subgroups
            
    // Reached only when a branch has run, so each full construct adds exactly one bar and one
    // label.
    getComposite().addElement(bar);
    getComposite().addElement(label);
    
    // Stored in the field for getPreferredSize. The composite is shifted down by catAxisAdj plus
    // the width axis's margin height.
    catAxisAdj = heightAxisCellModel.getCatAxisAdj().intValue();
    Dimension barChartMargin = new Dimension(
            ((AreaBarChartCellModel)getModel()).getHeightAxisCellModel().getMargin().width,
            ((AreaBarChartCellModel)getModel()).getWidthAxisCellModel().getMargin().height
    );
    getComposite().transform.translateY.setValue(catAxisAdj+barChartMargin.height);
    }
        
    /**
     * Returns the superclass size when the data source, model or either axis model is missing.
     * Example: a bar axis length of 300 with margin width 10 and a category axis length of 200
     * with margin height 15 and catAxisAdj 20 give 320 × 250.
     */
    public Dimension getPreferredSize() {
        if (ds == null)
            return super.getPreferredSize();
        AreaBarChartCellModel cellModel1 = (AreaBarChartCellModel)getModel();
        if (cellModel1 == null)
            return super.getPreferredSize();
        AxisCellModel widthAxisCellModel = cellModel1.getWidthAxisCellModel();
        AxisCellModel heightAxisCellModel = cellModel1.getHeightAxisCellModel();
        if (widthAxisCellModel == null || heightAxisCellModel == null)
            return super.getPreferredSize();
        
        double catAxisLength = widthAxisCellModel.getLength().doubleValue();
        double barAxisLength = heightAxisCellModel.getLength().doubleValue();
        
        // The horizontal margin comes from the height axis and the vertical margin from the width
        // axis, matching construct.
        Dimension barChartMargin = new Dimension(
                ((AreaBarChartCellModel)getModel()).getHeightAxisCellModel().getMargin().width,
                ((AreaBarChartCellModel)getModel()).getWidthAxisCellModel().getMargin().height
        );
        
        return new Dimension((int)barAxisLength+barChartMargin.width*2, (int) catAxisLength+catAxisAdj+barChartMargin.height*2);
    }

    /**
     * Builds pick info for row pickPoint, keeping x but passing 0 in place of y. Requires a data
     * source, since getDataSource() is dereferenced.
     */
    public PickInfo createPickInfo(int x, int y, int pickPoint) {
        getBounds();
        int value = 0;
        if (widthMapper!=null) {
            try {
                value = (int) widthMapper.value.getValue( pickPoint);
            } catch (MissingValueException e) {
            }
        }
                    
        return new PickInfo(getLabelValuePairs( pickPoint),
                            pickPoint, getDataSource().getModel(),
                            x, 0, null
               );
    }
    
    /**
     * Adds one Hashtable per variable of the expected type, in the order height, width, category,
     * subgroup. Each holds the role as ID, the variable name as LABEL, and the row's value as
     * VALUE, or "Missing" on MissingValueException. Numeric values are turned into strings by
     * concatenation. The whole list is wrapped as a one-element array.
     */
    private Vector[] getLabelValuePairs(int index) {
        Vector lvPairs = new Vector();
        if (height instanceof NumericVariable) {
            NumericVariable var = (NumericVariable) height;
            Hashtable pair = new Hashtable(); 
            pair.put(PickInfo.ID, heightRole);
            pair.put(PickInfo.LABEL, var.getName());
            try {
		pair.put(PickInfo.VALUE, ""+var.value.getValue(index) );
            } catch (MissingValueException e) {
                pair.put(PickInfo.VALUE, "Missing");
            }
            lvPairs.add( pair);
        }
        if (width instanceof NumericVariable) {
            NumericVariable var = (NumericVariable) width;
            Hashtable pair = new Hashtable(); 
            pair.put(PickInfo.ID, widthRole);
            pair.put(PickInfo.LABEL, var.getName());
            try {
                pair.put(PickInfo.VALUE, ""+var.value.getValue(index));
            } catch (MissingValueException e) {
                pair.put(PickInfo.VALUE, "Missing");
            }
            lvPairs.add( pair);
        }
        if (category instanceof StringVariable) {
            StringVariable var = (StringVariable) category;
            Hashtable pair = new Hashtable();
            pair.put(PickInfo.ID, categoryRole);
            pair.put(PickInfo.LABEL, var.getName());
            try {
                pair.put(PickInfo.VALUE, var.value.getValue(index));
            } catch (MissingValueException e) {
                pair.put(PickInfo.VALUE, "Missing");
            }
            lvPairs.add(pair);
        }  if (subgroup instanceof StringVariable) {
            StringVariable var = (StringVariable) subgroup;
            Hashtable pair = new Hashtable();
            pair.put(PickInfo.ID, subgroupRole);
            pair.put(PickInfo.LABEL, var.getName());
            try {
                pair.put(PickInfo.VALUE, var.value.getValue(index));
            } catch (MissingValueException e) {
                pair.put(PickInfo.VALUE, "Missing");
            }
            lvPairs.add(pair);
        }
        
        return new Vector[]{lvPairs};
        
    }
}
