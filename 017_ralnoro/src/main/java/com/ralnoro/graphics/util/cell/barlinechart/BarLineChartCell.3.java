package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Accumulator;
import com.ralnoro.graphics.util.gtk.AccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GridStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericCache;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Grid;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.MultiResponseStackedBar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.NumericRangeSegment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

/**
 * One chart cell that draws bars and lines against a category axis and up to two response axes,
 * with waterfall, stacking and subgroup variants.
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener {

	    /**
	     * Fully transparent; hidden markers keep their element but show no color.
	     */
	    private static final Color INVISIBLE_COLOR = new Color(0,0,0,0);

	    private final transient StringVariable categoryVariable;
	    private final transient StringVariable subgroupVariable;
	    private final transient Variable styleByVariable;
	    
	    private final transient Variable[] barVariableArray;
	    private final transient Variable[] lineVariableArray;
	    private final transient Variable[] bar2VariableArray;
	    private final transient Variable[] line2VariableArray;
	    private final transient Variable[] barSelectionVariableArray;
	    private final transient Variable[] bar2SelectionVariableArray;
	    private final transient Variable[] lineSelectionVariableArray;
	    private final transient Variable[] line2SelectionVariableArray;
	    private final transient NumericVariable selectedPercentageVariable;
	    private final transient Variable[] outsideBarLabelVariableArray;
	    private final transient Variable[] insideBarLabelVariableArray;
	    private final transient Variable[] outsideMarkerLabelVariableArray;
	    
	    /**
	     * Maps category values to positions on the category axis. Its stride is the spacing
	     * between neighbouring categories.
	     */
	    private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
	    
	    private final transient int categoryUniqueValueCount;

	    private final transient DataSource dataSource;
	    private final transient BarLineChartCellModel cellModel;
	    private final transient GraphModel graphModel;
	    private final transient BarLineChartModel barLineChartModel;
	    
	    private final transient double responseAxisRangeMin;
	    private final transient double responseAxisRangeMax;
	    private final transient double response2AxisRangeMin;
	    private final transient double response2AxisRangeMax;
	    
	    private final transient int maxBarsPerCategory;
	    private final transient int preferredCategoryAxisStride;
	    
	    private transient int maxPreferredCategoryAxisStride;
	    
	    private final transient int barVariableCount;
	    private final transient int bar2VariableCount;
	    private final transient int totalBarVariableCount;
	    private final transient int lineVariableCount;
	    private final transient int line2VariableCount;
	    private final transient int totalLineVariableCount;

	    private final transient boolean stackBars;

	    private final transient FillStyle[] fillStyles;
	    private final transient StrokeLineStyle[] lineStyles;
	    private final transient MarkerStyle[] markerStyles;
	
	    private final transient FillStyle upperThresholdFillStyle;
	    private final transient FillStyle lowerThresholdFillStyle;
	    
	    private final transient AxisCellModel categoryAxisCellModel;
	    
	    private final transient boolean isVerticalOrientation;
	    
	    private transient AdvancedTextStyle outsideBarLabelTextStyle;
	    private transient AdvancedTextStyle insideBarLabelTextStyle;
	    private transient AdvancedTextStyle outsideMarkerLabelTextStyle;
	    
	    private final transient boolean isCategoryAxisIntegrated;
	    
	    // Oblique projection angle used for the 3D view
	    final double angle = Math.atan(1.0);
	    /**
	     * Cosine of 45 degrees, about 0.7071, used to convert between depth pixels and view depth.
	     */
	    final double cosAng = Math.cos(angle);

	    /**
	     * One final waterfall value per bar response variable, indexed like the variable arrays.
	     */
	    private transient double[] waterfallFinalResponseValues;
	    /**
	     * Null means no initial waterfall bar, and the running totals then start at 0.
	     */
	    private transient Double initialBarHeight;
	    private transient String waterfallInitialBarID = null;
	    /**
	     * Null means no final waterfall bar is added.
	     */
	    private transient String waterfallFinalBarID = null;

	    public DataSource getDataSource() {
	        return this.dataSource;
	    }
	    
	    public double getResponseAxisRangeMin() {
	        return this.responseAxisRangeMin;
	    }
	    
	    public double getResponseAxisRangeMax() {
	        return this.responseAxisRangeMax;
	    }
	    
	    public double getResponse2AxisRangeMin() {
	        return this.response2AxisRangeMin;
	    }
	    
	    public double getResponse2AxisRangeMax() {
	        return this.response2AxisRangeMax;
	    }
	    
	    public int getMaxBarsPerCategory() {
	        return this.maxBarsPerCategory;
	    }
	    
	    public int getPreferredCategoryAxisStride() {
	        return this.preferredCategoryAxisStride;
	    }
	    
	    public void setMaxPreferredCategoryAxisStride(final int strideValue) {
	        this.maxPreferredCategoryAxisStride = strideValue;
	    }
	    
	    public int getCategoryUniqueValueCount() {
	        return this.categoryUniqueValueCount;
	    }
	   
	    /**
	     * Builds this cell's scene from the models: bars and lines for up to two response axes,
	     * walls, grids, frame, reference lines, baselines, axes, titles and labels, in 2D or in
	     * the oblique 3D view. Synchronized so that one rebuild of this cell runs at a time.
	     */
	    protected synchronized void construct() {
	        Composite wallComposite = null;
	        Composite responseGridBackComposite = null;
	        Composite referenceBackComposite = null;
	        Composite waterfallComposite = null;
	        Composite barComposite = null;
	        Composite waterfallBarComposite = null;
	        Composite lineComposite = null;
	        Composite lineMarkerComposite = null;
	        Composite gridFrontComposite = null;
	        Composite referenceFrontComposite = null;
	        Composite axisComposite = null;
	        Composite responseTitleComposite = null;
	        Composite response2TitleComposite = null;
	        Composite frameComposite = null;
	        
	        final AxisCellModel responseAxisCellModel = cellModel.getResponseAxisCellModel();
	        final AxisCellModel response2AxisCellModel = cellModel.getResponse2AxisCellModel();
	        final AxisModel categoryAxisModel = barLineChartModel.getCategoryAxisModel();
	        final double categoryLength = this.categoryAxisCellModel.getLength().doubleValue();
	        final double response2Length = (response2AxisCellModel != null) ? response2AxisCellModel.getLength().doubleValue() : 0.0;
	        // Without a primary axis, the secondary length stands in for the response length.
	        final double responseLength = (responseAxisCellModel != null) ? responseAxisCellModel.getLength().doubleValue() : response2Length;
	    	
	        // The primary response axis, or the secondary one when there is no primary
	        final AxisCellModel activeAxisCellModel;
	        final AxisModel activeAxisModel;
	        if (responseAxisCellModel != null) {
	            activeAxisCellModel = responseAxisCellModel;
	            activeAxisModel = barLineChartModel.getResponseAxisModel();
	        } else {
	            activeAxisCellModel = response2AxisCellModel;
	            activeAxisModel = barLineChartModel.getResponse2AxisModel();
	        }
	        	    
	        // Vertical charts take the outer bottom margin and horizontal charts the outer left
	        // margin; the other margin is 0.
	        final int bottomMargin;
	        final int leftMargin;
	        final int titleExtentY;
	        final int titleExtentX;
	        if (this.isVerticalOrientation) {
	            bottomMargin = cellModel.getOuterMargin().bottom;
	            leftMargin = 0;
	            titleExtentY = activeAxisCellModel.getTitleHeight().intValue();
	            titleExtentX = this.categoryAxisCellModel.getTitleWidth().intValue();
	        } else {
	            leftMargin = cellModel.getOuterMargin().left;
	            bottomMargin = 0;
	            titleExtentX = activeAxisCellModel.getTitleWidth().intValue();
	            titleExtentY = this.categoryAxisCellModel.getTitleHeight().intValue();
	        }
	        
	        // Nothing is built without a category variable and at least one bar or line variable;
	        // the network root then keeps whatever it already held.
	        if (categoryVariable != null && (this.totalBarVariableCount + this.totalLineVariableCount) > 0) {
	            final Rectangle bounds = getBounds();
	            final Dimension depth = this.categoryAxisCellModel.getDepth();
	            // A positive depth width switches the cell to the oblique 3D view.
	            final boolean depthCell = depth.width > 0;
	
	            final double barThickness = barLineChartModel.getBarWidth().getMagnitude("px");
	            // This is the share of each slot taken by a bar: a 20 px width with 10 px spacing
	            // gives 20/30 ≈ 0.667.
	            final double barWidthRatio = barThickness / (barThickness + barLineChartModel.getBarWidthSpace().getMagnitude("px"));
	            
	            double commonBarWidth;
	            // A width already stored on the cell model wins, so the bar width does not depend
	            // on this cell's own stride.
	            if (cellModel.getCommonBarWidth() != null) {
	                cellModel.getCommonCategoryWidth().doubleValue();
	                commonBarWidth = cellModel.getCommonBarWidth();
	            } else {
	                // A zero stride falls back to the category axis margin along the category
	                // direction.
	                double tempCategoryAxisStride = this.categoryAxisMapper.getStrideValue();
	                if (tempCategoryAxisStride == 0.0) {
	                    tempCategoryAxisStride = Math.abs(this.isVerticalOrientation
	                            ? this.categoryAxisCellModel.getMargin().getWidth()
	                            : this.categoryAxisCellModel.getMargin().getHeight());
	                }
	                // For example, a stride of 60 px × 0.667 gives 40 px. Both common widths are
	                // stored on the cell model and reused by any later construct that sees the
	                // same model.
	                commonBarWidth = tempCategoryAxisStride * barWidthRatio;
	                cellModel.setCommonBarWidth(new Double(commonBarWidth));
	                cellModel.setCommonCategoryWidth(new Double(commonBarWidth));
	            }
	            
	            // This is the raw stride, not the fallback above; it is only used for the
	            // waterfall connector gap.
	            final double categoryAxisStride = this.categoryAxisMapper.getStrideValue();
	            
	            final Dimension margin;
	            if (this.isVerticalOrientation) {
	                // The response margin is the larger of the two response axes, so both axes
	                // start from the same edge.
	                final int responseMargin = responseAxisCellModel != null ? responseAxisCellModel.getMargin().height : 0;
	                final int response2Margin = response2AxisCellModel != null ? response2AxisCellModel.getMargin().height : 0;
	                margin = new Dimension(this.categoryAxisCellModel.getMargin().width, Math.max(responseMargin, response2Margin));
	            } else {
	                final int responseMargin = responseAxisCellModel != null ? responseAxisCellModel.getMargin().width : 0;
	                final int response2Margin = response2AxisCellModel != null ? response2AxisCellModel.getMargin().width : 0;
	                margin = new Dimension(Math.max(responseMargin, response2Margin), this.categoryAxisCellModel.getMargin().height);
	            }
	            
	            // Shift that aligns the secondary response axis with the primary one
	            int response1ShiftedForMaxStrideGap = 0;
	            int xStartOffset;
	            int xEndOffset;
	            int yStartOffset;
	            int yEndOffset;
	            double xLength;
	            double yLength;
	            
	            if (this.isVerticalOrientation) {
	                final BaseLength categoryStartOffset = categoryAxisModel.getStartOffset();
	                final boolean hasCategoryStartOffset = categoryStartOffset != null;
	                final int categoryStartPixels = hasCategoryStartOffset ? (int) categoryStartOffset.getMagnitude("px") : 0;
	                final BaseLength categoryEndOffset = categoryAxisModel.getEndOffset();
	                final boolean hasCategoryEndOffset = categoryEndOffset != null;
	                final int categoryEndPixels = hasCategoryEndOffset ? (int) categoryEndOffset.getMagnitude("px") : 0;
	                final boolean categoryExtendToMargin = categoryAxisCellModel.getExtendToMargin();
	                final boolean categoryStartToMargin = !hasCategoryStartOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean categoryEndToMargin = !hasCategoryEndOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
	                // An explicit start offset wins over extend-to-margin and is capped at the
	                // cell width; the end offset is not capped. Without an explicit offset,
	                // extending to the margin puts the start or end at the shared margin.
	                xStartOffset = Math.min(bounds.width, categoryStartPixels);
	                if (categoryStartToMargin) {
	                    xStartOffset = margin.width;
	                }
	                xEndOffset = categoryEndPixels;
	                if (categoryEndToMargin) {
	                    xEndOffset = margin.width;
	                }
	                
	                final BaseLength responseStartOffset = activeAxisModel.getStartOffset();
	                final boolean hasResponseStartOffset = responseStartOffset != null;
	                final int responseStartPixels = hasResponseStartOffset ? (int) responseStartOffset.getMagnitude("px") : 0;
	                final BaseLength responseEndOffset = activeAxisModel.getEndOffset();
	                final boolean hasResponseEndOffset = responseEndOffset != null;
	                final int responseEndPixels = hasResponseEndOffset ? (int) responseEndOffset.getMagnitude("px") : 0;
	                final boolean responseExtendToMargin = activeAxisCellModel.getExtendToMargin();
	                final boolean responseStartToMargin = !hasResponseStartOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean responseEndToMargin = !hasResponseEndOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToEndMargin().booleanValue());
	                yStartOffset = Math.min(bounds.height, responseStartPixels);
	                if (responseStartToMargin) {
	                    yStartOffset = margin.height;
	                }
	                yEndOffset = responseEndPixels;
	                if (responseEndToMargin) {
	                    yEndOffset = margin.height;
	                }
	                
	                // In vertical charts, x carries the category and y the response; horizontal
	                // charts swap them.
	                xLength = categoryLength;
	                yLength = responseLength;
	                if (response2Length != 0.0) {
	                    final BaseLength response2StartOffset = barLineChartModel.getResponse2AxisModel().getStartOffset();
	                    final boolean hasResponse2StartOffset = response2StartOffset != null;
	                    int response2StartPixels = hasResponse2StartOffset ? (int) response2StartOffset.getMagnitude("px") : 0;
	                    final BaseLength response2EndOffset = barLineChartModel.getResponse2AxisModel().getEndOffset();
	                    final boolean hasResponse2EndOffset = response2EndOffset != null;
	                    int response2EndPixels = hasResponse2EndOffset ? (int) response2EndOffset.getMagnitude("px") : 0;
	                    final boolean response2ExtendToMargin = response2AxisCellModel.getExtendToMargin();
	                    final boolean response2StartToMargin = !hasResponse2StartOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
	                    final boolean response2EndToMargin = !hasResponse2EndOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
	                    if (response2StartToMargin) {
	                        response2StartPixels = margin.height;
	                    }
	                    if (response2EndToMargin) {
	                        response2EndPixels = margin.height;
	                    }
	                    // Grows the primary response length when the secondary axis plus its
	                    // offsets is longer, so that both axes span the same pixels. A secondary
	                    // of 200+10+10 against a primary of 200+5+5 gives diff 10 and a length of
	                    // 210.
	                    final double diff = response2Length + response2StartPixels + response2EndPixels
	                            - (responseLength + yStartOffset + yEndOffset);
	                    if (diff > 0.0) {
	                        yLength += diff;
	                    }
	                    // This is the difference of the two start offsets: a secondary start of 10
	                    // and a primary start of 5 give 5. A nonzero value is applied below as an
	                    // offset on the secondary mappers.
	                    response1ShiftedForMaxStrideGap = -yStartOffset + response2StartPixels;
	                }
	            } else {
	                // Same rules as the vertical case, with the category axis along y and the
	                // response axis along x.
	                final BaseLength categoryStartOffset = categoryAxisModel.getStartOffset();
	                final boolean hasCategoryStartOffset = categoryStartOffset != null;
	                final int categoryStartPixels = hasCategoryStartOffset ? (int) categoryStartOffset.getMagnitude("px") : 0;
	                final BaseLength categoryEndOffset = categoryAxisModel.getEndOffset();
	                final boolean hasCategoryEndOffset = categoryEndOffset != null;
	                final int categoryEndPixels = hasCategoryEndOffset ? (int) categoryEndOffset.getMagnitude("px") : 0;
	                final boolean categoryExtendToMargin = categoryAxisCellModel.getExtendToMargin();
	                final boolean categoryStartToMargin = !hasCategoryStartOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean categoryEndToMargin = !hasCategoryEndOffset
	                        && (categoryExtendToMargin || categoryAxisCellModel.getExtendToEndMargin().booleanValue());
	                yStartOffset = Math.min(categoryStartPixels, bounds.height);
	                if (categoryStartToMargin) {
	                    yStartOffset = margin.height;
	                }
	                yEndOffset = categoryEndPixels;
	                if (categoryEndToMargin) {
	                    yEndOffset = margin.height;
	                }
	                
	                final BaseLength responseStartOffset = activeAxisModel.getStartOffset();
	                final boolean hasResponseStartOffset = responseStartOffset != null;
	                final int responseStartPixels = hasResponseStartOffset ? (int) responseStartOffset.getMagnitude("px") : 0;
	                final BaseLength responseEndOffset = activeAxisModel.getEndOffset();
	                final boolean hasResponseEndOffset = responseEndOffset != null;
	                final int responseEndPixels = hasResponseEndOffset ? (int) responseEndOffset.getMagnitude("px") : 0;
	                final boolean responseExtendToMargin = activeAxisCellModel.getExtendToMargin();
	                final boolean responseStartToMargin = !hasResponseStartOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToStartMargin().booleanValue());
	                final boolean responseEndToMargin = !hasResponseEndOffset
	                        && (responseExtendToMargin || activeAxisCellModel.getExtendToEndMargin().booleanValue());
	                xStartOffset = Math.min(responseStartPixels, bounds.width);
	                if (responseStartToMargin) {
	                    xStartOffset = margin.width;
	                }
	                xEndOffset = responseEndPixels;
	                if (responseEndToMargin) {
	                    xEndOffset = margin.width;
	                }
	                
	                yLength = categoryLength;
	                xLength = responseLength;
	                if (response2Length != 0.0) {
	                    final BaseLength response2StartOffset = barLineChartModel.getResponse2AxisModel().getStartOffset();
	                    final boolean hasResponse2StartOffset = response2StartOffset != null;
	                    int response2StartPixels = hasResponse2StartOffset ? (int) response2StartOffset.getMagnitude("px") : 0;
	                    final BaseLength response2EndOffset = barLineChartModel.getResponse2AxisModel().getEndOffset();
	                    final boolean hasResponse2EndOffset = response2EndOffset != null;
	                    int response2EndPixels = hasResponse2EndOffset ? (int) response2EndOffset.getMagnitude("px") : 0;
	                    final boolean response2ExtendToMargin = response2AxisCellModel.getExtendToMargin();
	                    final boolean response2StartToMargin = !hasResponse2StartOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToStartMargin().booleanValue());
	                    final boolean response2EndToMargin = !hasResponse2EndOffset
	                            && (response2ExtendToMargin || response2AxisCellModel.getExtendToEndMargin().booleanValue());
	                    if (response2StartToMargin) {
	                        response2StartPixels = margin.width;
	                    }
	                    if (response2EndToMargin) {
	                        response2EndPixels = margin.width;
	                    }
	                    final double diff = response2Length + response2StartPixels + response2EndPixels
	                            - (responseLength + xStartOffset + xEndOffset);
	                    if (diff > 0.0) {
	                        // Horizontal charts add one extra pixel to the difference, so a diff
	                        // of 10 grows the length by 11.
	                        xLength += diff + 1.0;
	                    }
	                    // This is the same start-offset difference along x. It stays 0 when the
	                    // chart has no secondary axis length.
	                    response1ShiftedForMaxStrideGap = -xStartOffset + response2StartPixels;
	                }
	            }
	            
	            double thetaViewDepth = 0.0;
	            if (depthCell) {
	                int xRes = depth.width;
	                if (this.isVerticalOrientation) {
	                    // Vertical charts scale the depth by 0.3 / cos 45°, about 0.424, before
	                    // truncating to whole pixels.
	                    xRes = (int) (depth.width * (0.3 / this.cosAng));
	                }
	                final int yRes = depth.height;
	                // Converts the pixel depth into view depth by dividing by 0.3 and by cos 45°,
	                // roughly × 4.714. In a vertical chart, a depth width of 20 gives xRes 8 and a
	                // view depth of 37.7; in a horizontal chart it gives xRes 20 and a view depth
	                // of 94.3.
	                thetaViewDepth = xRes / 0.3 / this.cosAng;
	                final Channel channel = this.getChannel();
	                // The viewport loses xRes pixels of width and yRes pixels of height and starts
	                // yRes pixels up. The oblique extents cover the data lengths plus offsets,
	                // margin and title extent.
	                channel.glViewport(0, yRes, bounds.width - xRes, bounds.height - yRes);
	                channel.glOblique(0.0, xLength + xStartOffset + xEndOffset + leftMargin + titleExtentX,
	                        0.0, yLength + yStartOffset + yEndOffset + bottomMargin + titleExtentY,
	                        0.0, thetaViewDepth + 1.0, 0.3, 180.0 * this.angle / Math.PI);
	                channel.glEnable(1);
	                channel.glShadeModel(1);
	                channel.glEnable(3);
	                channel.glEnable(19);
	                channel.glLight(19, 3, new double[] { 0.7, 0.8, 1.0 });
	                channel.glLight(19, 1, new double[] { 1.0, 1.0, 1.0 });
	                channel.glLight(19, 0, new double[] { 0.26, 0.26, 0.26 });
	                channel.glLight(19, 2, new double[] { 0.0, 0.0, 0.0 });
	            }
	            
	            // Area fills only count when there are bar variables. With fillAreas set, lines,
	            // markers and switches move back by the full view depth.
	            final boolean fillAreas = this.totalBarVariableCount > 0 && this.barLineChartModel.isFillAreaEnabled();
	            
	            final ContinuousRangeToNumericMapper response1Mapper =
	                (ContinuousRangeToNumericMapper) ((responseAxisCellModel != null) ? responseAxisCellModel.getMapper() : null);
	            ContinuousRangeToNumericMapper response2Mapper =
	                (ContinuousRangeToNumericMapper) ((response2AxisCellModel != null) ? response2AxisCellModel.getMapper() : null);
	           	
	            // The offset goes on a new mapper that copies the secondary range. The mapper held
	            // by the secondary axis cell model keeps its own settings. A nonzero shift only
	            // occurs when the secondary axis has a length, which also means response2Mapper
	            // was read from a non-null cell model.
	            if (response1ShiftedForMaxStrideGap != 0) {
	                final ContinuousRangeToNumericMapper newMapper = new ContinuousRangeToNumericMapper();
	                newMapper.setInputMin(response2Mapper.getInputMin());
	                newMapper.setInputMax(response2Mapper.getInputMax());
	                newMapper.setOutputMin(response2Mapper.getOutputMin());
	                newMapper.setOutputMax(response2Mapper.getOutputMax());
	                newMapper.setOffset(response1ShiftedForMaxStrideGap);
	                response2Mapper = newMapper;
	            }
	            
	            double respBaseline = barLineChartModel.getResponseAxisBaselineModel().getPosition();
	            double response2Baseline = barLineChartModel.getResponse2AxisBaselineModel().getPosition();
	            
	            // Without a usable baseline, use zero or the range end closest to zero
	            if (response1Mapper != null && (Double.isNaN(respBaseline) || Double.isInfinite(respBaseline))) {
	                // Examples: a range of -5..5 gives 0, 5..20 gives 5, -30..-10 gives -10, and
	                // 0..10 gives 0.
	                double min = response1Mapper.getInputMin(), max = response1Mapper.getInputMax();
	                if (min < 0.0 && max > 0.0) {
	                    respBaseline = 0.0;
	                } else {
	                    respBaseline = Math.abs(min) < Math.abs(max) ? min : max;
	                }
	            }
	            if (response2Mapper != null && (Double.isNaN(response2Baseline) || Double.isInfinite(response2Baseline))) {
	                double min = response2Mapper.getInputMin(), max = response2Mapper.getInputMax();
	                if (min < 0.0 && max > 0.0) {
	                    response2Baseline = 0.0;
	                } else {
	                    response2Baseline = Math.abs(min) < Math.abs(max) ? min : max;
	                }
	            }
	            
	            ContinuousRangeToNumericMapper respShifted = null;
	            ContinuousRangeToNumericMapper response2ShiftedMapper = null;
	            
	            // Clip region of the data area
	            final BoundingBox box = new BoundingBox();
	            // The clip box is in composite coordinates, which start at the axis start offsets;
	            // hence the centers are shifted by -xStartOffset and -yStartOffset. Vertical
	            // charts use the cell width less the category title; horizontal charts use the
	            // data span capped at the cell width.
	            final int catTitleHeight = this.categoryAxisCellModel.getTitleHeight().intValue();
	            final int catTitleWidth = this.categoryAxisCellModel.getTitleWidth().intValue();
	            if (this.isVerticalOrientation) {
	                double width = bounds.width - catTitleWidth;
	                double height = yLength + yStartOffset + yEndOffset;
	                box.setCenter(width / 2.0 - xStartOffset, -yStartOffset + height / 2.0, 0.0);
	                box.setSize(width, height, 0.0);
	            } else {
	                double width = Math.min(bounds.width, xLength + xStartOffset + xEndOffset);
	                double height = bounds.height - catTitleHeight;
	                box.setCenter(-xStartOffset + width / 2.0, height / 2.0 - yStartOffset, 0.0);
	                box.setSize(width, height, 0.0);
	            }

	            final LineStyle globalOutline = graphModel.getDataElementStyles().getOutlineLineStyle();

	            // In 3D, labels sit at half the view depth.
	            Composite labels = _composite(null);
	            if (labels != null && depthCell) {
	                labels.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	            }
	            
	            if (barLineChartModel.isWaterfallEnabled()) {
	                waterfallComposite = _composite(null);
	                if (waterfallComposite != null && depthCell) {
	                    waterfallComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	            }
	            
	            // Bars are only built when the category variable has rows.
	            if (this.totalBarVariableCount > 0 && this.categoryVariable.getValueCount() > 0) {
	                barComposite = _composite(null);
	                // Clipping only applies in 2D.
	                if (!depthCell) {
	                    barComposite.setClipBounds(box);
	                }
	                
	                // Stacked, subgrouped bars: each variable gets its own column, and the rows of
	                // one category stack within it.
	                if (stackBars && this.subgroupVariable != null) {
	                    // Every bar variable gets its own column. A common width of 30 with 3
	                    // variables gives thickness 10 and a base offset of -10, so the columns
	                    // sit at -10, 0 and 10 around the category position.
	                    double barThick = commonBarWidth / this.totalBarVariableCount;
	                    double baseOffsetForStackedBar = -(barThick * ((this.totalBarVariableCount - 1) / 2.0));
	                    int varCount = 0;
	                    // Pass 1 builds the primary-axis bars and pass 2 the secondary ones. A
	                    // pass whose variable count is 0 adds nothing.
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        double baseline = 0.0;
	                        double upperResponseThreshold = 0.0;
	                        double lowerResponseThreshold = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        switch (loop) {
	                        case 1:
	                            if ((varCount = this.barVariableCount) > 0) {
	                                // Vertical charts put the primary columns first and the
	                                // secondary columns after them; horizontal charts put the
	                                // secondary columns first. With 2 primary variables and 1
	                                // secondary, the primary slots are 0 and 1 when vertical and 1
	                                // and 2 when horizontal.
	                                offset = this.isVerticalOrientation ? 0 : this.bar2VariableCount;
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = 0.0;
	                                upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                                respAxisMapper = response1Mapper;
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((varCount = this.bar2VariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? this.barVariableCount : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = 0.0;
	                                upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        // The overridden mapper shares the axis map and holds the baseline as
	                        // its input. respShifted and response2ShiftedMapper are read after all
	                        // bars are built to draw the baselines, so the value set here is the
	                        // baseline that gets drawn. In this branch it is always 0.0.
	                        if (varCount > 0) {
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                        }
	                        for (int loop2 = 0; loop2 < varCount; loop2++) {
	                            int respAxisIndex = loop2;
	                            // Horizontal charts walk the variables from last to first.
	                            if (!this.isVerticalOrientation) {
	                                respAxisIndex = varCount - 1 - loop2;
	                            }
	                            
	                            final NumericVariable respVar = (NumericVariable) variables[respAxisIndex];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            final Bar bar = new Bar();
	                            barComposite.addElement(bar);
	                            final int selectionMode = (selectionVariables != null && selectionVariables.length > respAxisIndex) ? 7 : 5;
	                            Util.selectEnable(bar, variables[respAxisIndex], selectionMode);
	                            
	                            bar.setTwoD(!depthCell);
	                            // In 3D a bar is never thicker than the view depth. barThick lives
	                            // outside the loops, so once it is clamped the smaller value holds
	                            // for every later bar of both passes.
	                            if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                barThick = thetaViewDepth;
	                            }
	                            bar.thickness.setValue(barThick);
	                            bar.verticalOn.setValue(this.isVerticalOrientation);
	                            final boolean outlineOn = globalOutline.getVisibilityPolicy() == 10201
	                                || globalOutline.getVisibilityPolicy() == 10200 && bar.thickness.getValue() > 3.0;
	                            bar.edgeOn.setValue(outlineOn);
	                            bar.edgeColor.setValue(globalOutline.getColor());
	                            bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                            bar.marker3DShape.setValue(barLineChartModel.getBarShape() == 10301 ? 1 : 0);
	                            
	                            // Here the style-by variable applies whatever the number of
	                            // responses.
	                            if (this.styleByVariable instanceof StringVariable) {
	                                _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                            } else if (this.styleByVariable instanceof NumericVariable) {
	                                _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable, this.barLineChartModel, this.cellModel, baseline);
	                            }
	                            
	                            // Stack the bar on the values accumulated so far in its category
	                            final BidirectionalAccumulatorByCategory barStartValueAccumulator = new BidirectionalAccumulatorByCategory();
	                            // Post-accumulation hands out the category total from before this
	                            // row is added, which is where this bar starts.
	                            barStartValueAccumulator.setPostAccumulate(true);
	                            barStartValueAccumulator.category.connectFrom(this.categoryVariable.category);
	                            barStartValueAccumulator.input.connectFrom(respVar.value);
	                            final ContinuousRangeToNumericMapper startValueMapper = new ContinuousRangeToNumericMapper();
	                            startValueMapper.shareMap(respAxisMapper);
	                            startValueMapper.input.connectFrom(barStartValueAccumulator);
	                            bar.startValue.connectFrom(startValueMapper);
	                            
	                            // The end takes the category total after this row is added. Rows 3
	                            // and 2 in one category give bars 0→3 and 3→5.
	                            final BidirectionalAccumulatorByCategory barEndValueAccumulator = new BidirectionalAccumulatorByCategory();
	                            barEndValueAccumulator.setPostAccumulate(false);
	                            barEndValueAccumulator.category.connectFrom(this.categoryVariable.category);
	                            barEndValueAccumulator.input.connectFrom(respVar.value);
	                            final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                            endValueMapper.shareMap(respAxisMapper);
	                            endValueMapper.input.connectFrom(barEndValueAccumulator);
	                            bar.endValue.connectFrom(endValueMapper);

	                            bar.position.connectFrom(this.categoryAxisMapper);
	                            
	                            // The slot works out to loop2 + offset in both orientations,
	                            // because this undoes the horizontal reversal of respAxisIndex.
	                            // Only the variable that lands in a slot changes. For a horizontal
	                            // chart with variables A and B and offset 1, B takes slot 1 and A
	                            // takes slot 2.
	                            final int transIndex = (this.isVerticalOrientation ? respAxisIndex : varCount - 1 - respAxisIndex) + offset;
	                            if (this.isVerticalOrientation) {
	                                bar.transform.translateX.setValue(baseOffsetForStackedBar + barThick * transIndex);
	                            } else {
	                                bar.transform.translateY.setValue(baseOffsetForStackedBar + barThick * transIndex);
	                            }
	                            
	                            if (selectionVariables != null
	                                    && selectionVariables.length > respAxisIndex
	                                    && selectionVariables[respAxisIndex] instanceof NumericVariable
	                                    && (cellModel.getRuleTargetIdentifier() == null
	                                    || cellModel.getRuleTargetIdentifier().equals(variables[respAxisIndex].getLabel()))) {
	                                bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[respAxisIndex]).value);
	                                if (this.selectedPercentageVariable != null) {
	                                    bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                                }
	                                bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                            }

	                            _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                                this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);
	                            
	                            // Pass 0 adds the inside label at each bar's end. Pass 1 adds the
	                            // outside label at the category's stack total.
	                            for (int loop3 = 0; loop3 < 2; loop3++) {
	                                AdvancedTextStyle advTextStyle = null;
	                                Variable appliedVar = null;
	                                StringPipe output = null;
	                                NumericPipe respPipe = respVar.value;
	                                final ContinuousRangeToNumericMapper newRespMapper = new ContinuousRangeToNumericMapper();
	                                newRespMapper.shareMap(respAxisMapper);
	                                
	                                switch (loop3) {
	                                case 0: {
	                                    // The inside label uses the same after-this-row
	                                    // accumulation as the bar's end, so it sits at the bar's
	                                    // end.
	                                    final BidirectionalAccumulatorByCategory barAccum = new BidirectionalAccumulatorByCategory();
	                                    barAccum.setPostAccumulate(false);
	                                    barAccum.category.connectFrom(this.categoryVariable.category);
	                                    barAccum.input.connectFrom(respVar.value);
	                                    newRespMapper.input.connectFrom(barAccum);
	                                    
	                                    final Variable[] variableArray = this.insideBarLabelVariableArray;
	                                    advTextStyle = insideBarLabelTextStyle;
	                                    switch (barLineChartModel.getInsideBarLabelContent()) {
	                                    case 10602:
	                                        appliedVar = this.categoryVariable;
	                                        break;
	                                    case 10603:
	                                        appliedVar = respVar;
	                                        break;
	                                    default:
	                                        // Label variables wrap around when there are fewer of
	                                        // them than responses: 3 responses and 2 label
	                                        // variables give indices 0, 1, 0.
	                                        appliedVar = (variableArray != null)
	                                            ? variableArray[respAxisIndex % variableArray.length] : null;
	                                        break;
	                                    }
	                                    if (appliedVar instanceof StringVariable) {
	                                        output = ((StringVariable) appliedVar).formattedValue;
	                                    } else if (appliedVar instanceof NumericVariable) {
	                                        output = ((NumericVariable) appliedVar).formattedValue;
	                                    }
	                                    break;
	                                }
	                                case 1: {
	                                    final Variable[] variableArray2 = this.outsideBarLabelVariableArray;
	                                    advTextStyle = outsideBarLabelTextStyle;
	                                    switch (barLineChartModel.getOutsideBarLabelContent()) {
	                                    case 10602:
	                                        appliedVar = this.categoryVariable;
	                                        break;
	                                    case 10603:
	                                        appliedVar = respVar;
	                                        break;
	                                    default:
	                                        appliedVar = (variableArray2 != null)
	                                            ? variableArray2[respAxisIndex % variableArray2.length] : null;
	                                        break;
	                                    }

	                                    // Per-category totals of the label variable and of the stacked response
	                                    int numRows = this.categoryVariable.getValueCount();
	                                    double[] sumLabelVar = new double[this.categoryVariable.getUniqueValueCount()];
	                                    double[] sumPosNegByCategory = new double[this.categoryVariable.getUniqueValueCount()];
	                                    double[] labelValues = new double[numRows];
	                                    double[] categoryValues = new double[numRows];
	                                        
	                                    for (int catLoop = 0; catLoop < numRows; catLoop++) {
	                                        // A MissingValueException ends the row's contribution
	                                        // at the point where it is thrown. When the category
	                                        // itself is missing, the row's categoryValues entry
	                                        // stays 0.0 and is read below as category index 0.
	                                        try {
	                                            int uniqueCatValue = this.categoryVariable.category.getValue(catLoop);
	                                            categoryValues[catLoop] = uniqueCatValue;
	                                            double tempValue = respVar.value.getValue(catLoop);
	                                            if (appliedVar instanceof NumericVariable) {
	                                                sumLabelVar[uniqueCatValue] += ((NumericVariable) appliedVar).value.getValue(catLoop);
	                                            }
	                                            // Adds to a category total that ends as the sum of
	                                            // its positive values when the category has any, and
	                                            // otherwise as the sum of its negative values. A
	                                            // positive value replaces a negative running total,
	                                            // and negative values are ignored once the total is
	                                            // positive. Rows -2, 3, -1, 4 give 7; rows -2, -3
	                                            // give -5. Zero values change nothing.
	                                            if (tempValue < 0.0) {
	                                                if (sumPosNegByCategory[uniqueCatValue] <= 0.0) {
	                                                    sumPosNegByCategory[uniqueCatValue] += tempValue;
	                                                }
	                                            } else if (tempValue > 0.0) {
	                                                if (sumPosNegByCategory[uniqueCatValue] < 0.0) {
	                                                    sumPosNegByCategory[uniqueCatValue] = tempValue;
	                                                } else {
	                                                    sumPosNegByCategory[uniqueCatValue] += tempValue;
	                                                }
	                                            }
	                                        } catch (MissingValueException ve) {
	                                        }
	                                    }

	                                    // Keep the totals only on the first row of each category
	                                    for (int cLoop = 0; cLoop < numRows; cLoop++) {
	                                        if (!Double.isNaN(categoryValues[cLoop])) {
	                                            int cVar = (int) categoryValues[cLoop];
	                                            // Later rows of the same category are marked NaN so
	                                            // the outer loop skips them. Only entries after
	                                            // cLoop are compared, so writing the total into
	                                            // entry cLoop does not disturb the scan. Rows A, B,
	                                            // A become total(A), total(B), NaN.
	                                            for (int checkLoop = cLoop + 1; checkLoop < numRows; checkLoop++) {
	                                                if (categoryValues[checkLoop] == cVar) {
	                                                    categoryValues[checkLoop] = Double.NaN;
	                                                }
	                                            }
	                                            // The first row of a category carries the category
	                                            // totals. Repeat rows keep 0.0 in labelValues and
	                                            // NaN as their response position.
	                                            labelValues[cLoop] = sumLabelVar[cVar];
	                                            categoryValues[cLoop] = sumPosNegByCategory[cVar];
	                                        }
	                                    }
	                                    
	                                    if (appliedVar instanceof StringVariable) {
	                                        output = ((StringVariable) appliedVar).formattedValue;
	                                    } else if (appliedVar instanceof NumericVariable) {
	                                        // A numeric label shows the per-category sum of the
	                                        // label variable, formatted with that variable's
	                                        // format. A string label shows the row's own formatted
	                                        // value.
	                                        NumericVectorVariable labelVarValues = new NumericVectorVariable();
	                                        labelVarValues.setFormat(((NumericVariable) appliedVar).getFormat());
	                                        labelVarValues.connectFrom(labelValues);
	                                        output = labelVarValues.formattedValue;
	                                    }
	                                    
	                                    // The per-row totals replace the raw response as both the
	                                    // position and the value pipe of the outside label. Each
	                                    // category's outside label therefore follows the stack
	                                    // total computed above.
	                                    NumericVectorVariable newRespVariable = new NumericVectorVariable();
	                                    newRespVariable.connectFrom(categoryValues);
	                                    respPipe = newRespVariable.value;
	                                    newRespMapper.input.connectFrom(respPipe);
	                                    break;
	                                }
	                                }
	                                
	                                if (appliedVar != null) {
	                                    // Labels use the same slot offset as the bar. Horizontal
	                                    // charts pass an extra 5.0, and 3D charts pass the negated
	                                    // view depth.
	                                    _addLabels(labels, output, this.categoryAxisMapper,
	                                        new Double(baseOffsetForStackedBar + barThick * transIndex),
	                                        newRespMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respPipe, baseline, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, 0, false);
	                                }
	                            }
	                        }
	                    }
	                } else if (stackBars && this.totalBarVariableCount > 1) {
	                    // One stacked bar is built per axis that has bar variables. With both
	                    // axes, the two stacks stand side by side.
	                    int totalSetsOfStackedTypeBars = ((this.barVariableCount > 0) ? 1 : 0)
	                            + ((this.bar2VariableCount > 0) ? 1 : 0);
	                    double barThick = commonBarWidth / totalSetsOfStackedTypeBars;
	                    // Two stacks with a common width of 30 give thickness 15 and base offset
	                    // -7.5, so the stacks sit at -7.5 and 7.5. A single stack gets the full
	                    // width at offset 0.
	                    double baseOffsetForStackedBar = -(barThick * ((totalSetsOfStackedTypeBars - 1) / 2.0));
	                    int varCount = 0;
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offsetFromPreviousBars = 0;
	                        double baseline = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        // Count of the previous set; indexes the fill styles
	                        final int previousCount = varCount;
	                        switch (loop) {
	                        case 1:
	                            if ((varCount = this.barVariableCount) > 0) {
	                                // Vertical charts put the primary stack in slot 0 and the
	                                // secondary stack in slot 1 when both exist; horizontal charts
	                                // swap them.
	                                offsetFromPreviousBars =
	                                    this.isVerticalOrientation ? 0 : ((this.bar2VariableCount > 0) ? 1 : 0);
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = 0.0;
	                                respAxisMapper = response1Mapper;
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((varCount = this.bar2VariableCount) > 0) {
	                                offsetFromPreviousBars =
	                                    this.isVerticalOrientation ? ((this.barVariableCount > 0) ? 1 : 0) : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = 0.0;
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        if (varCount > 0) {
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                            
	                            final MultiResponseStackedBar bar = new MultiResponseStackedBar();
	                            final int selectionMode = (selectionVariables != null && selectionVariables.length > 0) ? 7 : 5;
	                            Util.selectEnable(bar, variables[0], selectionMode);

	                            bar.setTwoD(!depthCell);
	                            // barThick is declared outside the pass loop, so a clamp in pass 1
	                            // carries into pass 2.
	                            if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                barThick = thetaViewDepth;
	                            }
	                            bar.thickness.setValue(barThick);
	                            bar.marker3DShape.setValue(barLineChartModel.getBarShape() == 10301 ? 1 : 0);
	                            final boolean outlineOn = globalOutline.getVisibilityPolicy() == 10201
	                                || globalOutline.getVisibilityPolicy() == 10200 && bar.thickness.getValue() > 3.0;
	                            bar.edgeOn.setValue(outlineOn);
	                            bar.edgeColor.setValue(globalOutline.getColor());
	                            bar.edgeWidth.setValue((int) globalOutline.getThickness().getMagnitude("px"));
	                            bar.verticalOn.setValue(this.isVerticalOrientation);
	                            bar.position.connectFrom(this.categoryAxisMapper);
	                            if (this.isVerticalOrientation) {
	                                bar.transform.translateX.setValue(baseOffsetForStackedBar + offsetFromPreviousBars * barThick);
	                            } else {
	                                bar.transform.translateY.setValue(baseOffsetForStackedBar + offsetFromPreviousBars * barThick);
	                            }
	                            
	                            // The stack starts at data value 0, mapped through the same axis,
	                            // regardless of the axis baseline.
	                            final NumericProperty startBaseline = new NumericProperty();
	                            startBaseline.setValue(0.0);
	                            final ContinuousRangeToNumericMapper barBaseline = new ContinuousRangeToNumericMapper();
	                            barBaseline.shareMap(respAxisMapper);
	                            barBaseline.input.connectFrom(startBaseline);
	                            bar.baseline.connectFrom(barBaseline.value);
	
	                            // During pass 2, previousCount holds the primary variable count,
	                            // so the secondary stack continues the fill style sequence after
	                            // the primary one.
	                            _applyVariableAndFillStyle(bar, this.fillStyles, previousCount, variables, selectionVariables, respAxisMapper);
	                            barComposite.addElement(bar);
	                        }
	                    }
	                } else if (this.subgroupVariable == null) {
	                    int count = 0;
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        double baseline = 0.0;
	                        double upperResponseThreshold = 0.0;
	                        double lowerResponseThreshold = 0.0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                        // Count of the previous set; indexes fill styles and label variables
	                        final int previousCount = count;
	                        switch (loop) {
	                        case 1:
	                            if ((count = this.barVariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? 0 : this.bar2VariableCount;
	                                variables = barVariableArray;
	                                selectionVariables = barSelectionVariableArray;
	                                baseline = respBaseline;
	                                upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                                respAxisMapper = response1Mapper;
	                                respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                            }
	                            break;
	                        case 2:
	                            if ((count = this.bar2VariableCount) > 0) {
	                                offset = this.isVerticalOrientation ? this.barVariableCount : 0;
	                                variables = bar2VariableArray;
	                                selectionVariables = bar2SelectionVariableArray;
	                                baseline = response2Baseline;
	                                upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                                lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                                respAxisMapper = response2Mapper;
	                                respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                                respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                            }
	                            break;
	                        }
	                        
	                        if (count > 0) {
	                            // Thickness is recomputed per pass from the total of both axes'
	                            // bar variables, so all bars in a category share one slot grid.
	                            // Unlike the stacked branches, a 3D clamp resets with each pass.
	                            double barThick = commonBarWidth / this.totalBarVariableCount;
	                            double baseOffset = -(barThick * ((this.totalBarVariableCount - 1) / 2.0));
	                            // This is the gap between bars in the same slot of adjacent
	                            // categories. Only the waterfall connector uses it.
	                            double spaceForThick = categoryAxisStride - barThick;
	                            respAxisOverridenMapper.shareMap(respAxisMapper);
	                            respAxisOverridenMapper.input.setValue(baseline);
	                            
	                            for (int loop4 = 0; loop4 < count; loop4++) {
	                                int respAxisIndex = this.isVerticalOrientation ? loop4 : count - 1 - loop4;
	                                
	                                final NumericVariable respVar = (NumericVariable) variables[respAxisIndex];
	                                if (respVar == null) {
	                                    continue;
	                                }
	                                
	                                final Bar bar = new Bar();
	                                barComposite.addElement(bar);
	                                final int selectionMode = (selectionVariables != null && selectionVariables.length > respAxisIndex) ? 7 : 5;
	                                Util.selectEnable(bar, variables[respAxisIndex], selectionMode);
	                                
	                                bar.setTwoD(!depthCell);
	                                if (thetaViewDepth > 0.0 && barThick > thetaViewDepth) {
	                                    barThick = thetaViewDepth;
	                                }
	                                bar.thickness.setValue(barThick);
	                                bar.verticalOn.setValue(this.isVerticalOrientation);
	                                final boolean outlineOn = globalOutline.getVisibilityPolicy() == 10201
	                                    || globalOutline.getVisibilityPolicy() == 10200 && bar.thickness.getValue() > 3.0;
	                                bar.edgeOn.setValue(outlineOn);
	                                bar.edgeColor.setValue(globalOutline.getColor());
	                                bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                                bar.marker3DShape.setValue(barLineChartModel.getBarShape() == 10301 ? 1 : 0);
	                                
	                                // The style-by variable only colors a chart with a single response
	                                if ((this.totalBarVariableCount + totalLineVariableCount) <= 1 && this.styleByVariable != null) {
	                                    if (this.styleByVariable instanceof StringVariable) {
	                                        _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                                    } else if (this.styleByVariable instanceof NumericVariable) {
	                                        _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable,
	                                            this.barLineChartModel, this.cellModel,
	                                            barLineChartModel.isWaterfallEnabled() ? 0.0 : baseline);
	                                    }
	                                } else {
	                                    // Fill styles continue across passes. With 2 primary
	                                    // variables, 2 secondary and 3 styles, the primary bars
	                                    // take styles 0 and 1 and the secondary bars take
	                                    // (respAxisIndex + 2) % 3, i.e. 2 and 0.
	                                    _applyFillStyle(bar, fillStyles[(respAxisIndex + previousCount) % fillStyles.length]);
	                                }
	                                
	                                _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                                    this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);

	                                final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                                endValueMapper.shareMap(respAxisMapper);
	                                endValueMapper.input.connectFrom(respVar.value);
	                                bar.endValue.connectFrom(endValueMapper);
	                                bar.position.connectFrom(this.categoryAxisMapper);
	                                // The bar starts at the baseline held by the overridden
	                                // mapper.
	                                bar.startValue.connectFrom(respAxisOverridenMapper);

	                                final int transIndex = (this.isVerticalOrientation ? respAxisIndex : count - 1 - respAxisIndex) + offset;
	                                if (this.isVerticalOrientation) {
	                                    bar.transform.translateX.setValue(baseOffset + barThick * transIndex);
	                                } else {
	                                    bar.transform.translateY.setValue(baseOffset + barThick * transIndex);
	                                }
	                                
	                                // Waterfall mode replaces the baseline start and the raw end
	                                // with running totals over the rows.
	                                if (barLineChartModel.isWaterfallEnabled()) {
	                                    // Running totals start from the initial bar's height, or
	                                    // from 0.0 when there is no initial bar.
	                                    double initialHeight = initialBarHeight != null ? initialBarHeight.doubleValue() : 0.0;
	                                    
	                                    // Each waterfall bar starts where the previous one ended
	                                    final Accumulator postBarAccumulator = new Accumulator();
	                                    postBarAccumulator.setPostAccumulate(true);
	                                    postBarAccumulator.input.connectFrom(respVar.value);
	                                    postBarAccumulator.setStartValue(initialHeight);
	                                    final ContinuousRangeToNumericMapper startValueMapper = new ContinuousRangeToNumericMapper();
	                                    startValueMapper.shareMap(respAxisMapper);
	                                    startValueMapper.input.connectFrom(postBarAccumulator);
	                                    // The start was wired to the baseline mapper above. It is
	                                    // disconnected first and then rewired to the running
	                                    // total.
	                                    bar.startValue.disconnect();
	                                    bar.startValue.connectFrom(startValueMapper);
	                                    
	                                    // The end takes the running total after this row. With
	                                    // initial height 10 and rows +5 and -3, the bars run 10→15
	                                    // and 15→12. The accumulation runs over all rows in row
	                                    // order, not per category.
	                                    final Accumulator preBarAccumulator = new Accumulator();
	                                    preBarAccumulator.setPostAccumulate(false);
	                                    preBarAccumulator.input.connectFrom(respVar.value);
	                                    preBarAccumulator.setStartValue(initialHeight);
	                                    endValueMapper.input.disconnect();
	                                    endValueMapper.input.connectFrom(preBarAccumulator);
	                                    
	                                    if (barLineChartModel.getTrendlineType() == 11901
	                                            && graphModel.getDataElementStyles().getOutlineLineStyle().getVisibilityPolicy() != 10202
	                                            && barLineChartModel.getDimension() == 10100) {
	                                        final LineSegment connectLine = newLineSegment(graphModel.getDataElementStyles().getOutlineLineStyle());
	                                        Util.selectDisable(connectLine);
	                                        barComposite.addElement(connectLine);
	                                        
	                                        final Color startColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorStartColor();
	                                        final Color neutralColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorNeutralColor();
	                                        final Color endColor = graphModel.getDataElementStyles().getContinuousContrastThreeColorEndColor();

	                                        // Connector color by the sign of the change
	                                        final DiscreteRangeToColorMapper valueToDiscreteContinuousColor = new DiscreteRangeToColorMapper();
	                                        valueToDiscreteContinuousColor.setReplaceMissingValues(false);
	                                        // Negative changes take the start color, exactly 0
	                                        // takes the neutral color, and positive changes take
	                                        // the end color. Both open segments exclude 0, so only
	                                        // the closed [0, 0] segment matches a zero change.
	                                        final NumericRangeSegment negRangeSegment = new NumericRangeSegment(Double.NEGATIVE_INFINITY, 0.0, false, false, startColor);
	                                        final NumericRangeSegment neutralRangeSegment = new NumericRangeSegment(0.0, 0.0, true, true, neutralColor);
	                                        final NumericRangeSegment posRangeSegment = new NumericRangeSegment(0.0, Double.POSITIVE_INFINITY, false, false, endColor);
	                                        valueToDiscreteContinuousColor.setRangeSegments(new NumericRangeSegment[] { negRangeSegment, neutralRangeSegment, posRangeSegment });
	                                        connectLine.color.connectFrom(valueToDiscreteContinuousColor);
	                                        
	                                        if (initialBarHeight != null) {
	                                            valueToDiscreteContinuousColor.input.connectFrom(respVar.value);
	                                        } else {
	                                            // Without an initial bar, the first row has no connector color
	                                            final Accumulator countAccumulator = new Accumulator();
	                                            // Counts rows. Post-accumulation yields 0 for the
	                                            // first row, then 1, 2 and so on, so only the first
	                                            // row's input becomes NaN.
	                                            countAccumulator.setPostAccumulate(true);
	                                            countAccumulator.input.setValue(1.0);
	                                            countAccumulator.setStartValue(0.0);
	                                            final Calculator equals0 = new Calculator("inA==0 ? inB : inC");
	                                            equals0.inA.connectFrom(countAccumulator);
	                                            equals0.inB.setValue(Double.NaN);
	                                            equals0.inC.connectFrom(respVar.value);
	                                            valueToDiscreteContinuousColor.input.connectFrom(equals0.value);
	                                        }
	                                        
	                                        // The connector begins at the running total before
	                                        // this row, which is the level where the previous bar
	                                        // ended. It ends at the total after this row.
	                                        final Accumulator postAccumulator = new Accumulator();
	                                        postAccumulator.setPostAccumulate(true);
	                                        postAccumulator.input.connectFrom(respVar.value);
	                                        postAccumulator.setStartValue(initialHeight);
	                                        final ContinuousRangeToNumericMapper mapperPost = new ContinuousRangeToNumericMapper();
	                                        mapperPost.shareMap(respAxisMapper);
	                                        mapperPost.input.connectFrom(postAccumulator);
	                                        connectLine.beginY.connectFrom(mapperPost);
	                                        
	                                        final Accumulator preAccumulator = new Accumulator();
	                                        preAccumulator.setPostAccumulate(false);
	                                        preAccumulator.input.connectFrom(respVar.value);
	                                        preAccumulator.setStartValue(initialHeight);
	                                        final ContinuousRangeToNumericMapper mapperPre = new ContinuousRangeToNumericMapper();
	                                        mapperPre.shareMap(respAxisMapper);
	                                        mapperPre.input.connectFrom(preAccumulator);
	                                        connectLine.endY.connectFrom(mapperPre);
	                                        
	                                        // The connector spans from one stride back to this
	                                        // category. With stride 40 and thickness 10,
	                                        // spaceForThick is 30, so the segment runs from
	                                        // position - 30 to position, shifted by slot offset -
	                                        // 5. With slot offset 0 it goes from position - 35 to
	                                        // position - 5: from the right edge of the previous
	                                        // category's bar to this bar's left edge.
	                                        connectLine.transform.translateX.setValue(baseOffset + barThick * transIndex - barThick / 2.0);
	                                        connectLine.endX.connectFrom(this.categoryAxisMapper);
	                                        final Calculator beginX = new Calculator("inA-" + spaceForThick);
	                                        beginX.inA.connectFrom(this.categoryAxisMapper);
	                                        connectLine.beginX.connectFrom(beginX);
	                                    }
	                                    
	                                    waterfallBarComposite = _composite(waterfallBarComposite);
	                                    
	                                    // Chooses the formatter for the initial and final bar
	                                    // labels. Category content formats the category and turns
	                                    // response formatting off. The default case looks only at
	                                    // the first outside label variable. It uses the response
	                                    // formatter when that variable is numeric and named like
	                                    // the response. It uses the category formatter when that
	                                    // variable is a string named like the category. Otherwise
	                                    // the formatter stays null.
	                                    Formatter formatter = null;
	                                    boolean formatResponse = true;
	                                    switch (barLineChartModel.getOutsideBarLabelContent()) {
	                                    case 10602:
	                                        formatter = this.categoryVariable.getFormatter();
	                                        formatResponse = false;
	                                        break;
	                                    case 10603:
	                                        formatter = respVar.getFormatter();
	                                        break;
	                                    default:
	                                        if (this.outsideBarLabelVariableArray != null) {
	                                            if (this.outsideBarLabelVariableArray[0] instanceof NumericVariable
	                                                    && this.outsideBarLabelVariableArray[0].getName().equals(respVar.getName())) {
	                                                formatter = respVar.getFormatter();
	                                                break;
	                                            }
	                                            if (this.outsideBarLabelVariableArray[0] instanceof StringVariable
	                                                    && this.outsideBarLabelVariableArray[0].getName().equals(this.categoryVariable.getName())) {
	                                                formatter = this.categoryVariable.getFormatter();
	                                                formatResponse = false;
	                                            }
	                                        }
	                                        break;
	                                    }
	                                    
	                                    // The initial bar and its label are added once per bar
	                                    // variable, at that bar's slot.
	                                    if (initialBarHeight != null) {
	                                        _addExtraBar(waterfallBarComposite, false, bar, barLineChartModel.getWaterfallInitialBarFillStyle(),
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            initialBarHeight,
	                                            baseOffset + barThick * (respAxisIndex + offset),
	                                            categoryAxisMapper,
	                                            waterfallInitialBarID);
	                                        _addExtraLabel(labels, false,
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            initialBarHeight,
	                                            baseOffset + barThick * (respAxisIndex + offset), this.categoryAxisMapper,
	                                            waterfallInitialBarID,
	                                            this.outsideBarLabelTextStyle, this.isVerticalOrientation,
	                                            baseline, this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null, formatter, formatResponse);
	                                    }
	                                    
	                                    // Whenever a final bar ID is set,
	                                    // waterfallFinalResponseValues needs an entry for every
	                                    // respAxisIndex.
	                                    if (waterfallFinalBarID != null) {
	                                        _addExtraBar(waterfallBarComposite, false, bar, barLineChartModel.getWaterfallFinalBarFillStyle(),
	                                            respAxisMapper, respAxisOverridenMapper,
	                                            waterfallFinalResponseValues[respAxisIndex],
	                                            baseOffset + barThick * (respAxisIndex + offset),
	                                            categoryAxisMapper,
	                                            waterfallFinalBarID);
	                                        _addExtraLabel(labels, false,
	                                            respAxisMapper, respAxisOverridenMapper, waterfallFinalResponseValues[respAxisIndex],
	                                            baseOffset + barThick * (respAxisIndex + offset), this.categoryAxisMapper, waterfallFinalBarID,
	                                            this.outsideBarLabelTextStyle, this.isVerticalOrientation, baseline,
	                                            this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null, formatter, formatResponse);
	                                    }
	                                }
	                                
	                                if (selectionVariables != null
	                                        && selectionVariables.length > respAxisIndex
	                                        && selectionVariables[respAxisIndex] instanceof NumericVariable
	                                        && (cellModel.getRuleTargetIdentifier() == null
	                                        || cellModel.getRuleTargetIdentifier().equals(variables[respAxisIndex].getLabel()))) {
	                                    bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[respAxisIndex]).value);
	                                    if (this.selectedPercentageVariable != null) {
	                                        bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                                    }
	                                    bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                    bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                }

	                                for (int loop3 = 0; loop3 < 2; loop3++) {
	                                    int labelContentType = 0;
	                                    Variable[] variableArray = null;
	                                    AdvancedTextStyle advTextStyle = null;
	                                    switch (loop3) {
	                                    case 0:
	                                        variableArray = this.insideBarLabelVariableArray;
	                                        labelContentType = barLineChartModel.getInsideBarLabelContent();
	                                        advTextStyle = insideBarLabelTextStyle;
	                                        break;
	                                    case 1:
	                                        variableArray = this.outsideBarLabelVariableArray;
	                                        labelContentType = barLineChartModel.getOutsideBarLabelContent();
	                                        advTextStyle = this.outsideBarLabelTextStyle;
	                                        break;
	                                    }
	                                    
	                                    // Label variables continue across passes like fill styles
	                                    // and wrap around. Content type 10603 replaces them with
	                                    // the response connected into a string variable; content
	                                    // type 10602 replaces them with the category.
	                                    Variable appliedVar = (variableArray == null) ? null
	                                        : variableArray[(respAxisIndex + previousCount) % variableArray.length];
	                                    if (labelContentType == 10603) {
	                                        appliedVar = new StringVariable();
	                                        ((StringVariable) appliedVar).connectFrom(respVar);
	                                    } else if (labelContentType == 10602) {
	                                        appliedVar = this.categoryVariable;
	                                    }

	                                    if (appliedVar != null) {
	                                        _addLabels(labels,
	                                            appliedVar instanceof StringVariable
	                                                ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                            this.categoryAxisMapper, new Double(baseOffset + barThick * transIndex),
	                                            endValueMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                            thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                            respVar.value, barLineChartModel.isWaterfallEnabled() ? 0.0 : baseline, advTextStyle,
	                                            loop3 == 0, this.isVerticalOrientation, 0, barLineChartModel.isWaterfallEnabled());
	                                    }
	                                }
	                            }
	                        }
	                    }
	                } else {
	                    // Subgrouped, unstacked bars. One Bar element draws all rows of a single
	                    // response, and each row of a category takes the next slot.
	                    int maxBars = cellModel.getMaxBarsPerCategory();
	                    double maxBarThick = commonBarWidth / maxBars;
	                    // Clamping happens before the base offset is computed, which keeps the
	                    // group centered on its category. A common width of 30 over 3 bars per
	                    // category gives thickness 10 and base offset -10. The divisor must be at
	                    // least 1.
	                    if (thetaViewDepth > 0.0 && maxBarThick > thetaViewDepth) {
	                        maxBarThick = thetaViewDepth;
	                    }
	                    double baseOffset = -(maxBarThick * ((maxBars - 1) / 2.0));
	                    
	                    double baseline = 0.0;
	                    double upperResponseThreshold = 0.0;
	                    double lowerResponseThreshold = 0.0;
	                    Variable[] respVariables = null;
	                    Variable[] selectionVariables = null;
	                    ContinuousRangeToNumericMapper respAxisMapper = null;
	                    ContinuousRangeToNumericMapper respAxisOverridenMapper = null;
	                    int vars2dBars;
	                    // Only the first variable of one axis is drawn: the primary axis when it
	                    // has bar variables, otherwise the secondary axis.
	                    if ((vars2dBars = this.barVariableCount) > 0) {
	                        respVariables = barVariableArray;
	                        selectionVariables = barSelectionVariableArray;
	                        respAxisMapper = response1Mapper;
	                        baseline = respBaseline;
	                        upperResponseThreshold = barLineChartModel.getResponseAxisUpperThreshold();
	                        lowerResponseThreshold = barLineChartModel.getResponseAxisLowerThreshold();
	                        respAxisOverridenMapper = respShifted = new ContinuousRangeToNumericMapper();
	                    } else if ((vars2dBars = this.bar2VariableCount) > 0) {
	                        respVariables = bar2VariableArray;
	                        selectionVariables = bar2SelectionVariableArray;
	                        respAxisMapper = response2Mapper;
	                        baseline = response2Baseline;
	                        upperResponseThreshold = barLineChartModel.getResponse2AxisUpperThreshold();
	                        lowerResponseThreshold = barLineChartModel.getResponse2AxisLowerThreshold();
	                        respAxisOverridenMapper = response2ShiftedMapper = new ContinuousRangeToNumericMapper();
	                        respAxisOverridenMapper.setOffset(response1ShiftedForMaxStrideGap);
	                    }
	                    
	                    if (vars2dBars > 0) {
	                        respAxisOverridenMapper.shareMap(respAxisMapper);
	                        respAxisOverridenMapper.input.setValue(baseline);
	                        
	                        final NumericVariable respVar = (NumericVariable) respVariables[0];
	                        final Bar bar = new Bar();
	                        barComposite.addElement(bar);
	                        final int selectionMode = (selectionVariables != null && selectionVariables.length > 0) ? 7 : 5;
	                        Util.selectEnable(bar, respVariables[0], selectionMode);
	                        bar.setTwoD(!depthCell);
	                        bar.thickness.setValue(maxBarThick);
	                        bar.marker3DShape.setValue(barLineChartModel.getBarShape() == 10301 ? 1 : 0);
	                        final boolean outlineOn = globalOutline.getVisibilityPolicy() == 10201
	                            || globalOutline.getVisibilityPolicy() == 10200 && bar.thickness.getValue() > 3.0;
	                        bar.edgeOn.setValue(outlineOn);
	                        bar.edgeColor.setValue(globalOutline.getColor());
	                        bar.edgeWidth.setValue(globalOutline.getThickness().getMagnitude("px"));
	                        bar.verticalOn.setValue(this.isVerticalOrientation);
	                        
	                        if (this.styleByVariable instanceof StringVariable) {
	                            _applyFillStyle(bar, cellModel.getValueToFillStyle(), (StringVariable) this.styleByVariable);
	                        } else if (this.styleByVariable instanceof NumericVariable) {
	                            _applyNumericStyleByColors(bar, (NumericVariable) this.styleByVariable, this.barLineChartModel, this.cellModel, baseline);
	                        }
	                        
	                        _applyThreshold(bar, baseline, lowerResponseThreshold, upperResponseThreshold,
	                            this.lowerThresholdFillStyle, this.upperThresholdFillStyle, respVar.value, respAxisMapper);

	                        final ContinuousRangeToNumericMapper endValueMapper = new ContinuousRangeToNumericMapper();
	                        endValueMapper.shareMap(respAxisMapper);
	                        endValueMapper.input.connectFrom(respVar.value);
	                        bar.position.connectFrom(this.categoryAxisMapper);
	                        bar.startValue.connectFrom(respAxisOverridenMapper);
	                        bar.endValue.connectFrom(endValueMapper);
	                        
	                        if (selectionVariables != null
	                                && selectionVariables.length > 0
	                                && selectionVariables[0] instanceof NumericVariable
	                                && (cellModel.getRuleTargetIdentifier() == null
	                                || cellModel.getRuleTargetIdentifier().equals(respVariables[0].getLabel()))) {
	                            bar.highlightOn.connectFrom(((NumericVariable) selectionVariables[0]).value);
	                            if (this.selectedPercentageVariable != null) {
	                                bar.highlightPercentage.connectFrom(this.selectedPercentageVariable.value);
	                            }
	                            bar.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                            bar.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                        }
	                      
	                        // Place the subgroup bars side by side within each category
	                        final AccumulatorByCategory barCategoryAxisAccumulator = new AccumulatorByCategory();
	                        barCategoryAxisAccumulator.setPostAccumulate(true);
	                        barCategoryAxisAccumulator.category.connectFrom(this.categoryVariable.category);
	                        // Rows of one category land at -10, 0 and 10 for thickness 10 and base
	                        // -10, and the count restarts at each category. A category with more
	                        // rows than the cell model's bars per category runs past the common
	                        // width.
	                        barCategoryAxisAccumulator.setStartValue(baseOffset);
	                        barCategoryAxisAccumulator.input.setValue(maxBarThick);
	                        if (this.isVerticalOrientation) {
	                            bar.transform.translateX.connectFrom(barCategoryAxisAccumulator);
	                        } else {
	                            bar.transform.translateY.connectFrom(barCategoryAxisAccumulator);
	                        }

	                        for (int loop3 = 0; loop3 < 2; loop3++) {
	                            int labelContentType = 0;
	                            Variable[] variableArray = null;
	                            AdvancedTextStyle advTextStyle = null;
	                            switch (loop3) {
	                            case 0:
	                                variableArray = this.insideBarLabelVariableArray;
	                                labelContentType = barLineChartModel.getInsideBarLabelContent();
	                                advTextStyle = insideBarLabelTextStyle;
	                                break;
	                            case 1:
	                                variableArray = this.outsideBarLabelVariableArray;
	                                labelContentType = barLineChartModel.getOutsideBarLabelContent();
	                                advTextStyle = this.outsideBarLabelTextStyle;
	                                break;
	                            }
	                            
	                            Variable appliedVar = (variableArray == null) ? null : variableArray[0];
	                            if (labelContentType == 10603) {
	                                appliedVar = new StringVariable();
	                                ((StringVariable) appliedVar).connectFrom(respVar);
	                            } else if (labelContentType == 10602) {
	                                appliedVar = this.categoryVariable;
	                            }
	                            
	                            if (appliedVar != null) {
	                                StringPipe output = appliedVar instanceof StringVariable
	                                    ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue;
	                                
	                                // Mirrors the bar's slot accumulator so each label lands on
	                                // its own bar.
	                                final AccumulatorByCategory barEndLabelAccumulator = new AccumulatorByCategory();
	                                barEndLabelAccumulator.setPostAccumulate(true);
	                                barEndLabelAccumulator.category.connectFrom(this.categoryVariable.category);
	                                barEndLabelAccumulator.input.setValue(maxBarThick);
	                                barEndLabelAccumulator.setStartValue(baseOffset);
	                                
	                                _addLabels(labels, output, this.categoryAxisMapper, barEndLabelAccumulator,
	                                    endValueMapper, this.isVerticalOrientation ? null : new Double(5.0),
	                                    thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                    respVar.value, baseline, advTextStyle,
	                                    loop3 == 0, this.isVerticalOrientation, 0, false);
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // Lines and markers get separate composites. The marker composite is added to the
	            // root after the line composite.
	            if (this.totalLineVariableCount > 0 && this.categoryVariable.getValueCount() > 0) {
	                lineComposite = _composite(null);
	                if (!depthCell) {
	                    lineComposite.setClipBounds(box);
	                }
	                lineMarkerComposite = _composite(null);
	                if (!depthCell) {
	                    lineMarkerComposite.setClipBounds(box);
	                }
	 
	                if (this.subgroupVariable != null) {
	                    // One line per subgroup value, chosen by a switch
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        int count = 0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        double yIntercept = 0.0;
	                        switch (loop) {
	                        case 1:
	                            count = this.lineVariableCount;
	                            variables = lineVariableArray;
	                            selectionVariables = lineSelectionVariableArray;
	                            respAxisMapper = response1Mapper;
	                            yIntercept = respBaseline;
	                            break;
	                        case 2:
	                            count = this.line2VariableCount;
	                            variables = line2VariableArray;
	                            selectionVariables = line2SelectionVariableArray;
	                            respAxisMapper = response2Mapper;
	                            offset = this.lineVariableCount;
	                            yIntercept = response2Baseline;
	                            break;
	                        }
	                        for (int loop2 = 0; loop2 < count; loop2++) {
	                            final NumericVariable respVar = (NumericVariable) variables[loop2];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            final ContinuousRangeToNumericMapper lineYAxisMapper = new ContinuousRangeToNumericMapper();
	                            lineYAxisMapper.shareMap(respAxisMapper);
	                            lineYAxisMapper.input.connectFrom(respVar.value);
	                             
	                            // Subgroup line switches are not selectable; selection goes
	                            // through the markers.
	                            final Switch laxswitch = new Switch();
	                            laxswitch.selectEnabled.setValue(false);
	                            lineComposite.addElement(laxswitch);
	                            if (fillAreas) {
	                                laxswitch.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                            // For each row, the switch shows the choice whose index equals the
	                            // row's subgroup category index.
	                            laxswitch.whichChoice.connectFrom(this.subgroupVariable.category);
	
	                            Double markerRadius = null;
	                            Switch marswitch = null;
	                            if (barLineChartModel.isMarkerEnabled()) {
	                                marswitch = new Switch();
	                                lineMarkerComposite.addElement(marswitch);
	                                if (fillAreas) {
	                                    marswitch.transform.translateZ.setValue(-thetaViewDepth);
	                                }
	                                marswitch.whichChoice.connectFrom(this.subgroupVariable.category);
	                            }
	                            
	                            final Hashtable valToLineStyleMap = cellModel.getValueToLineStyle();
	                            final Hashtable valToFillStyleMap = cellModel.getValueToFillStyle();
	                            final Hashtable valToMarkerStyleMap = cellModel.getValueToMarkerStyle();
	                            final int numSubGroups = this.subgroupVariable.getUniqueValueCount();
	                            // Choice j is built for unique value j, so the choice order lines
	                            // up with the subgroup category indices. A missing unique value is
	                            // looked up by its missing-value object.
	                            for (int j = 0; j < numSubGroups; j++) {
	                                Object groupValue;
	                                try {
	                                    groupValue = this.subgroupVariable.uniqueValue.getValue(j);
	                                } catch (MissingValueException ex) {
	                                    groupValue = ex.getMissingValue();
	                                }
	                                
	                                // A missing map or entry gives a null style. A null fill style
	                                // leaves fill off.
	                                final StrokeLineStyle theLineStyle =
	                                    (StrokeLineStyle) ((valToLineStyleMap != null) ? valToLineStyleMap.get(groupValue) : null);
	                                final MarkerStyle theMarkerStyle =
	                                    (MarkerStyle) ((valToMarkerStyleMap != null) ? valToMarkerStyleMap.get(groupValue) : null);
	                                final FillStyle theFillStyle = (FillStyle) (this.barLineChartModel.isFillAreaEnabled()
	                                    && valToFillStyleMap != null ? valToFillStyleMap.get(groupValue) : null);
	                                
	                                final FilledLineConnector theLine = newLineConnector(theLineStyle, theMarkerStyle,
	                                    this.barLineChartModel.isInterpolationEnabled(),
	                                    this.barLineChartModel.isMarkerEnabled());
	                                laxswitch.addChoice(theLine);
	                                theLine.transform.translateX.setValue(-thetaViewDepth);
	                               
	                                // Unsummarized data not ordered by value is cached in its row order
	                                if (!this.dataSource.getSummarizationEnabled() && theMarkerStyle.getConnectionOrder() != 40100) {
	                                    final NumericCache ordCatCache = new NumericCache();
	                                    final NumericCache ordRespCache = new NumericCache();
	                                    ordCatCache.input.connectFrom(this.categoryAxisMapper.value);
	                                    ordRespCache.input.connectFrom(lineYAxisMapper.value);
	                                    theLine.pointX.connectFrom(ordCatCache);
	                                    theLine.pointY.connectFrom(ordRespCache);
	                                } else {
	                                    theLine.pointX.connectFrom(this.categoryAxisMapper);
	                                    theLine.pointY.connectFrom(lineYAxisMapper);
	                                }
	                                theLine.setSkipMissingOn(this.barLineChartModel.isSkipMissing());
	                                
	                                // Fill runs down to a horizontal plane at the baseline's
	                                // mapped position.
	                                if (theFillStyle != null && theFillStyle.isVisible()) {
	                                    theLine.fillOn.setValue(true);
	                                    theLine.fillColor.setValue(theFillStyle.getSolidFillColor());
	                                    final ContinuousRangeToNumericMapper responseBaseline =
	                                        respShifted = new ContinuousRangeToNumericMapper();
	                                    responseBaseline.shareMap(respAxisMapper);
	                                    responseBaseline.input.setValue(yIntercept);
	                                    double yIntercept2 = 0.0;
	                                    try {
	                                        // getValue(0) reads the mapped constant baseline. A
	                                        // MissingValueException leaves the plane at 0.0.
	                                        yIntercept2 = responseBaseline.getValue(0);
	                                    } catch (MissingValueException ex) {
	                                    }
	                                    theLine.setFillToPlane(new Plane(new Vec3d(0.0, yIntercept2, 0.0),
	                                        new Vec3d(1.0, yIntercept2, 0.0), new Vec3d(0.0, yIntercept2, 1.0)));
	                                }
	                               
	                                if (this.barLineChartModel.isMarkerEnabled() && theMarkerStyle != null) {
	                                    final Marker theMarker = new Marker();
	                                    final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                    Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                    marswitch.addChoice(theMarker);
	                                    theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                    theMarker.coordY.connectFrom(lineYAxisMapper);
	                                    theMarker.setFast(false);
	                                    if (fillAreas) {
	                                        theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                    }
	                                    if (theMarkerStyle.isVisible() && theMarkerStyle.getSymbol() != -1) {
	                                        theMarker.type.setValue(theMarkerStyle.getSymbol());
	                                        theMarker.color.setValue(theMarkerStyle.getColor());
	                                        if (globalOutline.getVisibilityPolicy() == 10201) {
	                                            theMarker.edgeColor.setValue(globalOutline.getColor());
	                                        } else {
	                                            theMarker.edgeColor.setValue(theMarkerStyle.getColor());
	                                        }
	                                    } else {
	                                        theMarker.type.setValue(-1);
	                                        theMarker.color.setValue(INVISIBLE_COLOR);
	                                        theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                    }
	                                    // Marker size is twice the radius, truncated to an int: a
	                                    // 7 px marker gives radius 3.5 and size 7. markerRadius
	                                    // keeps the radius of the last subgroup that had a marker
	                                    // style, and the labels below are offset by it.
	                                    markerRadius = new Double(theMarkerStyle.getSize().getMagnitude("px") / 2.0);
	                                    theMarker.size.setValue((int) (markerRadius * 2.0));
	                                    
	                                    if (selectionVariables != null
	                                            && selectionVariables.length > loop2
	                                            && selectionVariables[loop2] instanceof NumericVariable
	                                            && (cellModel.getRuleTargetIdentifier() == null
	                                            || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                        theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                        theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                        theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                    }
	                                }
	                            }
	                            
	                            for (int loop3 = 1; loop3 < 2; loop3++) {
	                                int labelContentType = 0;
	                                Variable[] variableArray = null;
	                                AdvancedTextStyle advTextStyle = null;
	                                switch (loop3) {
	                                case 0:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.barLineChartModel.getOutsideMarkerLabelTextStyle();
	                                    break;
	                                case 1:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.barLineChartModel.getOutsideMarkerLabelTextStyle();
	                                    break;
	                                }
	                                // Label variables are indexed as loop2 + offset, so secondary
	                                // lines continue after the primary ones.
	                                Variable appliedVar = (variableArray == null) ? null
	                                    : variableArray[(loop2 + offset) % variableArray.length];
	                                if (labelContentType == 10603) {
	                                    appliedVar = new StringVariable();
	                                    ((StringVariable) appliedVar).connectFrom(respVar);
	                                } else if (labelContentType == 10602) {
	                                    appliedVar = this.categoryVariable;
	                                }
	                                
	                                if (appliedVar != null) {
	                                    _addLabels(labels,
	                                        appliedVar instanceof StringVariable
	                                            ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                        categoryAxisMapper, null, lineYAxisMapper, markerRadius,
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respVar.value, yIntercept, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, fillAreas ? 1 : 2, false);
	                                }
	                            }
	                        }
	                    }
	                } else {
	                    for (int loop = 1; loop <= 2; loop++) {
	                        int offset = 0;
	                        int count = 0;
	                        Variable[] variables = null;
	                        Variable[] selectionVariables = null;
	                        ContinuousRangeToNumericMapper respAxisMapper = null;
	                        double yIntercept = 0.0;
	                        switch (loop) {
	                        case 1:
	                            count = this.lineVariableCount;
	                            variables = lineVariableArray;
	                            selectionVariables = lineSelectionVariableArray;
	                            respAxisMapper = response1Mapper;
	                            yIntercept = respBaseline;
	                            break;
	                        case 2:
	                            count = this.line2VariableCount;
	                            variables = line2VariableArray;
	                            selectionVariables = line2SelectionVariableArray;
	                            respAxisMapper = response2Mapper;
	                            yIntercept = response2Baseline;
	                            offset = this.lineVariableCount;
	                            break;
	                        }
	                        for (int loop2 = 0; loop2 < count; loop2++) {
	                            final NumericVariable respVar = (NumericVariable) variables[loop2];
	                            if (respVar == null) {
	                                continue;
	                            }
	                            
	                            final ContinuousRangeToNumericMapper lineYAxisMapper = new ContinuousRangeToNumericMapper();
	                            lineYAxisMapper.shareMap(respAxisMapper);
	                            lineYAxisMapper.input.connectFrom(respVar.value);
	                            
	                            // Line styles continue after all bar variables. With 2 bar
	                            // variables, the first primary line takes style 2 and the first
	                            // secondary line takes style 2 + lineVariableCount, each modulo
	                            // the array length.
	                            final StrokeLineStyle theLineStyle =
	                                lineStyles[(loop2 + offset + this.totalBarVariableCount) % lineStyles.length];
	                            final MarkerStyle theMarkerStyle =
	                                markerStyles[(loop2 + offset + this.totalBarVariableCount) % markerStyles.length];
	                            // Area fill styles follow the same index, continuing after the
	                            // bars' fill styles.
	                            final FillStyle theFillStyle = this.barLineChartModel.isFillAreaEnabled()
	                                ? fillStyles[(loop2 + offset + this.totalBarVariableCount) % fillStyles.length] : null;
	                            
	                            final FilledLineConnector theLine = newLineConnector(theLineStyle, theMarkerStyle,
	                                this.barLineChartModel.isInterpolationEnabled(),
	                                this.barLineChartModel.isMarkerEnabled());
	                            lineComposite.addElement(theLine);
	                            theLine.setSkipMissingOn(this.barLineChartModel.isSkipMissing());
	                            
	                            // Unsummarized data not ordered by value is cached in its row order
	                            if (!this.dataSource.getSummarizationEnabled() && theMarkerStyle.getConnectionOrder() != 40100) {
	                                final NumericCache ordCatCache = new NumericCache();
	                                final NumericCache ordRespCache = new NumericCache();
	                                ordCatCache.input.connectFrom(this.categoryAxisMapper.value);
	                                ordRespCache.input.connectFrom(lineYAxisMapper.value);
	                                theLine.pointX.connectFrom(ordCatCache);
	                                theLine.pointY.connectFrom(ordRespCache);
	                            } else {
	                                theLine.pointX.connectFrom(this.categoryAxisMapper);
	                                theLine.pointY.connectFrom(lineYAxisMapper);
	                            }
	                            // With fill areas on, the line moves back by the full view depth.
	                            if (fillAreas) {
	                                theLine.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                           
	                            if (theFillStyle != null && theFillStyle.isVisible()) {
	                                theLine.fillOn.setValue(true);
	                                theLine.fillColor.setValue(theFillStyle.getSolidFillColor());
	                                final ContinuousRangeToNumericMapper responseBaseline =
	                                    respShifted = new ContinuousRangeToNumericMapper();
	                                responseBaseline.shareMap(respAxisMapper);
	                                responseBaseline.input.setValue(yIntercept);
	                                double yIntercept2 = 0.0;
	                                try {
	                                    yIntercept2 = responseBaseline.getValue(0);
	                                } catch (MissingValueException ex) {
	                                }
	                                theLine.setFillToPlane(new Plane(new Vec3d(0.0, yIntercept2, 0.0),
	                                    new Vec3d(1.0, yIntercept2, 0.0), new Vec3d(0.0, yIntercept2, 1.0)));
	                            }

	                            Double markerRadius = null;
	                            if (this.barLineChartModel.isMarkerEnabled()) {
	                                // Per-value markers only apply to a string style-by variable
	                                // with a single response; otherwise one marker per line is
	                                // built.
	                                if (styleByVariable instanceof StringVariable
	                                        && (this.totalBarVariableCount + totalLineVariableCount) < 2) {
	                                    // One marker per style-by value, chosen by a switch
	                                    final Switch theSwitch = new Switch();
	                                    lineMarkerComposite.addElement(theSwitch);
	                                    if (fillAreas) {
	                                        theSwitch.transform.translateZ.setValue(-thetaViewDepth);
	                                    }
	                                    theSwitch.whichChoice.connectFrom(((StringVariable) styleByVariable).category);
	                                    final int numCats = styleByVariable.getUniqueValueCount();
	                                    for (int loop5 = 0; loop5 < numCats; loop5++) {
	                                        // Marker styles cycle by style-by category index.
	                                        // markerRadius ends with the size of the last style
	                                        // built.
	                                        final MarkerStyle markerStyle = markerStyles[loop5 % markerStyles.length];
	                                        if (markerStyle != null) {
	                                            final Marker theMarker = new Marker();
	                                            theSwitch.addChoice(theMarker);
	                                            final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                            Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                            theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                            theMarker.coordY.connectFrom(lineYAxisMapper);
	                                            theMarker.setFast(false);
	                                            if (fillAreas) {
	                                                theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                            }
	                                            if (markerStyle.isVisible() && markerStyle.getSymbol() != -1) {
	                                                theMarker.type.setValue(markerStyle.getSymbol());
	                                                theMarker.color.setValue(markerStyle.getColor());
	                                                if (globalOutline.getVisibilityPolicy() == 10201) {
	                                                    theMarker.edgeColor.setValue(globalOutline.getColor());
	                                                } else {
	                                                    theMarker.edgeColor.setValue(markerStyle.getColor());
	                                                }
	                                            } else {
	                                                theMarker.type.setValue(-1);
	                                                theMarker.color.setValue(INVISIBLE_COLOR);
	                                                theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                            }
	                                            markerRadius = new Double(markerStyle.getSize().getMagnitude("px") / 2.0);
	                                            theMarker.size.setValue((int) (markerRadius * 2.0));
	                                            
	                                            if (selectionVariables != null
	                                                    && selectionVariables.length > loop2
	                                                    && selectionVariables[loop2] instanceof NumericVariable
	                                                    && (cellModel.getRuleTargetIdentifier() == null
	                                                    || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                                theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                                theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                                theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                            }
	                                        }
	                                    }
	                                } else {
	                                    final Marker theMarker = new Marker();
	                                    lineMarkerComposite.addElement(theMarker);
	                                    final int selectionMode = (selectionVariables != null && selectionVariables.length > loop2) ? 7 : 5;
	                                    Util.selectEnable(theMarker, variables[loop2], selectionMode);
	                                    theMarker.coordX.connectFrom(this.categoryAxisMapper);
	                                    theMarker.coordY.connectFrom(lineYAxisMapper);
	                                    
	                                    if (theMarkerStyle != null && theMarkerStyle.isVisible() && theMarkerStyle.getSymbol() != -1) {
	                                        if (fillAreas) {
	                                            theMarker.transform.translateZ.setValue(-thetaViewDepth);
	                                        }
	                                        theMarker.type.setValue(theMarkerStyle.getSymbol());
	                                        // A numeric style-by variable colors markers only with
	                                        // a single response. When both mappers are set, the
	                                        // continuous one is used.
	                                        if (styleByVariable instanceof NumericVariable
	                                                && (this.totalBarVariableCount + totalLineVariableCount) < 2) {
	                                            final ContinuousRangeToColorMapper valueToContinuousColor = cellModel.getValueToContinuousColor();
	                                            final DiscreteRangeToColorMapper valueToDiscreteColor = cellModel.getValueToDiscreteColor();
	                                            if (valueToContinuousColor != null) {
	                                                final ContinuousRangeToColorMapper rtc = new ContinuousRangeToColorMapper();
	                                                rtc.shareMap(valueToContinuousColor);
	                                                rtc.input.connectFrom(((NumericVariable) styleByVariable).value);
	                                                theMarker.color.connectFrom(valueToContinuousColor);
	                                            } else if (valueToDiscreteColor != null) {
	                                                final DiscreteRangeToColorMapper rtc = new DiscreteRangeToColorMapper();
	                                                rtc.shareMap(valueToDiscreteColor);
	                                                rtc.input.connectFrom(((NumericVariable) styleByVariable).value);
	                                                theMarker.color.connectFrom(valueToDiscreteColor);
	                                            }
	                                        } else {
	                                            theMarker.color.setValue(theMarkerStyle.getColor());
	                                        }
	                                        if (globalOutline.getVisibilityPolicy() == 10201) {
	                                            theMarker.edgeColor.setValue(globalOutline.getColor());
	                                        } else {
	                                            theMarker.edgeColor.setValue(theMarkerStyle.getColor());
	                                        }
	                                        markerRadius = new Double(theMarkerStyle.getSize().getMagnitude("px") / 2.0);
	                                        theMarker.size.setValue((int) (markerRadius * 2.0));
	                                    } else {
	                                        theMarker.type.setValue(-1);
	                                        theMarker.color.setValue(INVISIBLE_COLOR);
	                                        theMarker.edgeColor.setValue(INVISIBLE_COLOR);
	                                    }
	                                    
	                                    if (selectionVariables != null
	                                            && selectionVariables.length > loop2
	                                            && selectionVariables[loop2] instanceof NumericVariable
	                                            && (cellModel.getRuleTargetIdentifier() == null
	                                            || cellModel.getRuleTargetIdentifier().equals(variables[loop2].getLabel()))) {
	                                        theMarker.highlightOn.connectFrom(((NumericVariable) selectionVariables[loop2]).value);
	                                        theMarker.highlightFillColor.setValue(graphModel.getBrushModel().getSelectionColor());
	                                        theMarker.highlightEdgeColor.setValue(graphModel.getBrushModel().getSelectionAccentColor());
	                                    }
	                                }
	                            }
	                            
	                            for (int loop3 = 1; loop3 < 2; loop3++) {
	                                int labelContentType = 0;
	                                Variable[] variableArray = null;
	                                AdvancedTextStyle advTextStyle = null;
	                                switch (loop3) {
	                                case 0:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.outsideMarkerLabelTextStyle;
	                                    break;
	                                case 1:
	                                    variableArray = outsideMarkerLabelVariableArray;
	                                    labelContentType = this.barLineChartModel.getOutsideMarkerLabelContent();
	                                    advTextStyle = this.outsideMarkerLabelTextStyle;
	                                    break;
	                                }
	                                Variable appliedVar = (variableArray == null) ? null
	                                    : variableArray[(loop2 + offset) % variableArray.length];
	                                if (labelContentType == 10603) {
	                                    appliedVar = new StringVariable();
	                                    ((StringVariable) appliedVar).connectFrom(respVar);
	                                } else if (labelContentType == 10602) {
	                                    appliedVar = this.categoryVariable;
	                                }
	       
	                                if (appliedVar != null) {
	                                    _addLabels(labels,
	                                        appliedVar instanceof StringVariable
	                                            ? ((StringVariable) appliedVar).formattedValue : ((NumericVariable) appliedVar).formattedValue,
	                                        categoryAxisMapper, null, lineYAxisMapper, markerRadius,
	                                        thetaViewDepth > 0.0 ? new Double(-thetaViewDepth) : null,
	                                        respVar.value, yIntercept, advTextStyle,
	                                        loop3 == 0, this.isVerticalOrientation, fillAreas ? 1 : 2, false);
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // The wall is a box in 3D and a background grid in 2D.
	            if (barLineChartModel.getAxisWallModel().getWallFillStyle().isVisible()) {
	                final FillStyle wallFillStyle = barLineChartModel.getAxisWallModel().getWallFillStyle();
	                if (depthCell) {
	                    final Box wallBox = new Box();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(wallBox);
	                    wallBox.selectEnabled.setValue(false);
	                    wallBox.setNormalsReversed(true);
	                    wallBox.sizeX.setValue(xLength + xStartOffset + xEndOffset - 1.0);
	                    wallBox.sizeY.setValue(yLength + yStartOffset + yEndOffset);
	                    wallBox.sizeZ.setValue(thetaViewDepth);
	                    // Centers the box on the span from -xStartOffset to xLength + xEndOffset,
	                    // less one pixel. A start offset of 10, length 200 and end offset 10 give
	                    // -5 + 105 - 1 = 99. In z, the box runs from 0 back to the full view
	                    // depth.
	                    wallBox.transform.translateX.setValue(-xStartOffset / 2.0 + (xLength + xEndOffset) / 2.0 - 1.0);
	                    wallBox.transform.translateY.setValue(-yStartOffset / 2.0 + (yLength + yEndOffset) / 2.0);
	                    wallBox.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                    wallBox.origin.setValue(0);
	                    wallBox.color.setValue(wallFillStyle.getSolidFillColor());
	                    wallBox.fillOn.setValue(true);
	                    wallBox.edgeOn.setValue(true);
	                    wallBox.edgeColor.setValue(graphModel.getFrameLineStyle().getColor());
	                } else {
	                    final Grid grid = new Grid();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(grid);
	                    grid.selectEnabled.setValue(false);
	                    grid.getStyle().setBorderOn(false);
	                    grid.getStyle().setBackgroundColor(wallFillStyle.getSolidFillColor());
	                    if (this.isVerticalOrientation) {
	                        grid.transform.translateX.setValue(-xStartOffset
	                            + ((barVariableCount + lineVariableCount) > 0 ? 0 : 1));
	                        grid.transform.translateY.setValue(-yStartOffset);
	                        grid.setWidth(bounds.width - catTitleWidth - 1);
	                        grid.setHeight(yLength + yStartOffset + yEndOffset);
	                    } else {
	                        grid.transform.translateX.setValue(-xStartOffset);
	                        grid.transform.translateY.setValue(-yStartOffset);
	                        grid.setHeight(bounds.height - catTitleHeight - 1);
	                        grid.setWidth(xLength + xStartOffset + xEndOffset);
	                    }
	
	                    if (wallFillStyle.getFillType() == 20001) {
	                        final GridStyle gridStyle = grid.getStyle();
	                        gridStyle.setBackgroundOn(true);
	                        gridStyle.setGradientOn(true);
	                        // Direction 1 is the default for any gradient fill other than the
	                        // three listed, and for it the begin and end colors are passed in
	                        // reverse order.
	                        int gradientDirection = 1;
	                        switch (wallFillStyle.getGradientFill()) {
	                        case 20100:
	                            gradientDirection = 0;
	                            break;
	                        case 20103:
	                            gradientDirection = 2;
	                            break;
	                        case 20104:
	                            gradientDirection = 3;
	                            break;
	                        }
	                        if (gradientDirection == 1) {
	                            gridStyle.setBackgroundColor(wallFillStyle.getGradientFillEndColor());
	                            gridStyle.setBackgroundColor2(wallFillStyle.getGradientFillBeginColor());
	                        } else {
	                            gridStyle.setBackgroundColor(wallFillStyle.getGradientFillBeginColor());
	                            gridStyle.setBackgroundColor2(wallFillStyle.getGradientFillEndColor());
	                        }
	                        gridStyle.setGradientDirection(gradientDirection);
	                    }
	                }
	            }
	            
	            // Primary grid lines are drawn under policy 10201, or under 10200 only in 3D. They
	            // are placed at the primary mapper's unique values.
	            if (responseAxisCellModel != null
	                    && (barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() == 10201
	                    || barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() == 10200 && depthCell)) {
	                final Grid verticalGrid = new Grid();
	                verticalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    verticalGrid.transform.translateX.setValue(-xStartOffset);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset - (depthCell ? 0 : 1));
	                    verticalGrid.horizontalLineOffset.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                } else {
	                    verticalGrid.transform.translateY.setValue(-yStartOffset);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset - (depthCell ? 0 : 1));
	                    verticalGrid.verticalLineOffset.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                }
	                
	                if (barLineChartModel.getResponseAxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(verticalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(verticalGrid);
	                    // A grid behind the data sits one unit in front of the back face at the
	                    // full view depth.
	                    verticalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                }

	                final GridStyle gridStyle = verticalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = barLineChartModel.getResponseAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	                
	                if (depthCell) {
	                    // Grid line continued across the floor
	                    final LineSegment floorlineAxis = new LineSegment();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(responseAxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth + 1.0);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // Secondary grid only where it differs from the primary one
	            if (response2AxisCellModel != null
	                    && response2AxisCellModel.getMapper() != null
	                    && (barLineChartModel.getResponse2AxisModel().getGridLineStyle().getVisibilityPolicy() == 10201
	                    || barLineChartModel.getResponse2AxisModel().getGridLineStyle().getVisibilityPolicy() == 10200 && depthCell)
	                    && (responseAxisCellModel == null
	                    || barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() != 10201
	                    && (barLineChartModel.getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() != 10200 || !depthCell)
	                    || responseAxisCellModel.getValueCount().intValue() != response2AxisCellModel.getValueCount().intValue()
	                    || barLineChartModel.getResponseAxisModel().isGridInFront() != barLineChartModel.getResponse2AxisModel().isGridInFront())) {
	                // Reached when there is no primary axis, when the primary grid is not drawn,
	                // when the two axes have different value counts, or when one grid is in front
	                // and the other behind.
	                final Grid horizontalGrid = new Grid();
	                horizontalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    horizontalGrid.transform.translateX.setValue(-xStartOffset + 1);
	                    horizontalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                    horizontalGrid.horizontalLineOffset.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    horizontalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                } else {
	                    horizontalGrid.transform.translateY.setValue(-yStartOffset + 1);
	                    horizontalGrid.setHeight(yLength + yStartOffset + yEndOffset - 2.0);
	                    horizontalGrid.verticalLineOffset.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    horizontalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                }
	                
	                if (barLineChartModel.getResponse2AxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(horizontalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(horizontalGrid);
	                    if (depthCell) {
	                        horizontalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                    }
	                }

	                final GridStyle gridStyle = horizontalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = response2AxisCellModel.getAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	                
	                if (depthCell) {
	                    // In 3D the secondary grid goes to the full view depth, even when it is
	                    // set in front.
	                    horizontalGrid.transform.translateZ.setValue(-thetaViewDepth);
	                    final LineSegment floorlineAxis = new LineSegment();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(response2AxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // The category grid is drawn only under policy 10201, in 2D and 3D alike.
	            if (categoryAxisCellModel != null
	                    && barLineChartModel.getCategoryAxisModel().getGridLineStyle().getVisibilityPolicy() == 10201) {
	                final Grid verticalGrid = new Grid();
	                verticalGrid.selectEnabled.setValue(false);
	                if (this.isVerticalOrientation) {
	                    verticalGrid.transform.translateY.setValue(-yStartOffset);
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset - (depthCell ? 0 : 2));
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset);
	                    verticalGrid.verticalLineOffset.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                } else {
	                    verticalGrid.transform.translateX.setValue(-xStartOffset);
	                    verticalGrid.setHeight(yLength + yStartOffset + yEndOffset - (depthCell ? 0 : 2));
	                    verticalGrid.setWidth(xLength + xStartOffset + xEndOffset);
	                    verticalGrid.horizontalLineOffset.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                }
	                
	                if (barLineChartModel.getCategoryAxisModel().isGridInFront()) {
	                    gridFrontComposite = _composite(gridFrontComposite);
	                    gridFrontComposite.addElement(verticalGrid);
	                } else {
	                    responseGridBackComposite = _composite(responseGridBackComposite);
	                    responseGridBackComposite.addElement(verticalGrid);
	                    verticalGrid.transform.translateZ.setValue(-thetaViewDepth + 1.0);
	                }
	    
	                final GridStyle gridStyle = verticalGrid.getStyle();
	                gridStyle.setBorderOn(false);
	                gridStyle.setBackgroundOn(false);
	                final StrokeLineStyle lineStyle = barLineChartModel.getCategoryAxisModel().getGridLineStyle();
	                gridStyle.setMajorLineColor(lineStyle.getColor());
	                final GTKUtil.LineAttributes attr = GTKUtil.getLineAttributes(lineStyle);
	                gridStyle.setLineWidth(attr.lineWidth);
	                gridStyle.setStipple(attr.stipplePattern, attr.stippleFactor);
	    
	                if (depthCell) {
	                    final LineSegment floorlineAxis = new LineSegment();
	                    wallComposite = _composite(wallComposite);
	                    wallComposite.addElement(floorlineAxis);
	                    floorlineAxis.selectEnabled.setValue(false);
	                    if (this.isVerticalOrientation) {
	                        floorlineAxis.beginY.setValue(-yStartOffset);
	                        floorlineAxis.endY.setValue(-yStartOffset);
	                        floorlineAxis.beginX.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endX.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                    } else {
	                        floorlineAxis.beginX.setValue(-xStartOffset);
	                        floorlineAxis.endX.setValue(-xStartOffset);
	                        floorlineAxis.beginY.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                        floorlineAxis.endY.connectFrom(this.categoryAxisCellModel.getMapper().uniqueValue);
	                    }
	                    floorlineAxis.beginZ.setValue(0.0);
	                    floorlineAxis.endZ.setValue(-thetaViewDepth + 1.0);
	                    floorlineAxis.color.setValue(lineStyle.getColor());
	                    floorlineAxis.lineWidth.setValue(gridStyle.getLineWidth());
	                    floorlineAxis.setStipple(gridStyle.getStipplePattern(), gridStyle.getStippleFactor());
	                }
	            }
	            
	            // The frame is only drawn in 2D.
	            if (!depthCell && cellModel.getFrameVisible()) {
	                final Grid frame = new Grid();
	                frame.selectEnabled.setValue(false);
	                frame.getStyle().setBorderOn(true);
	                frame.getStyle().setBackgroundOn(false);
	                frame.getStyle().setMajorLineColor(graphModel.getFrameLineStyle().getColor());
	                int frameWidth = (int) graphModel.getFrameLineStyle().getThickness().getMagnitude("px");
	                frame.getStyle().setLineWidth(frameWidth);
	                if (this.isVerticalOrientation) {
	                    if ((barVariableCount + lineVariableCount) < 1) {
	                        if (frameWidth > 1) {
	                            frame.transform.translateX.setValue(-xStartOffset);
	                        } else {
	                            frame.transform.translateX.setValue(-xStartOffset - 1);
	                        }
	                    } else {
	                        frame.transform.translateX.setValue(-xStartOffset - 2);
	                    }
	                    frame.transform.translateY.setValue(-yStartOffset);
	                    frame.setWidth(xLength + xStartOffset + xEndOffset + 1.0);
	                    if (frameWidth > 1) {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset - 1.0);
	                    } else {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset);
	                    }
	                } else {
	                    frame.transform.translateX.setValue(-xStartOffset);
	                    if ((barVariableCount + lineVariableCount) < 1) {
	                        frame.transform.translateY.setValue(-yStartOffset);
	                    } else {
	                        frame.transform.translateY.setValue(-yStartOffset);
	                    }
	                    frame.setWidth(xLength + xStartOffset + xEndOffset - 1.0);
	                    if (frameWidth > 1) {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset - 1.0);
	                    } else {
	                        frame.setHeight(yLength + yStartOffset + yEndOffset);
	                    }
	                }
	                frameComposite = _composite(frameComposite);
	                frameComposite.addElement(frame);
	            }
	            
	            final int rowNumber = cellModel.getMaxRow();
	            final int columnNumber = cellModel.getMaxColumn();
	            final LineStyle globalDefaultAxisLineStyle = barLineChartModel.getResponseAxisModel().getAxisLineStyle();
	            final ReferenceLineModel[] refLineModels = barLineChartModel.getResponseAxisModel().getReferenceLineModels();
	            // Reference lines are positioned through the primary mapper only. A null line
	            // style falls back to the response axis line style.
	            if (refLineModels != null) {
	                for (int loop5 = 0; loop5 < refLineModels.length; loop5++) {
	                    if (refLineModels[loop5].isVisible()) {
	                        double value = response1Mapper.getValue(refLineModels[loop5].getPosition());
	                        LineStyle refLnStyle = refLineModels[loop5].getLineStyle();
	                        if (refLnStyle == null) {
	                            refLnStyle = globalDefaultAxisLineStyle;
	                        }
	                        
	                        if (refLnStyle.getVisibilityPolicy() != 10202) {
	                            LineSegment axisRef = newLineSegment(refLnStyle);
	                            axisRef.selectEnabled.setValue(false);
	                            if (this.isVerticalOrientation) {
	                                axisRef.beginX.setValue(-xStartOffset);
	                                axisRef.endX.setValue(bounds.width - xStartOffset - 2 - catTitleWidth - thetaViewDepth / 2.0);
	                                axisRef.beginY.setValue(value);
	                                axisRef.endY.setValue(value);
	                            } else {
	                                axisRef.beginY.setValue(-yStartOffset);
	                                axisRef.endY.setValue(bounds.height - yStartOffset - 2 - catTitleHeight - thetaViewDepth / 2.0);
	                                axisRef.beginX.setValue(value);
	                                axisRef.endX.setValue(value);
	                            }
	                            // Reference lines behind the data move back by the full view
	                            // depth.
	                            if (refLineModels[loop5].isInFront()) {
	                                referenceFrontComposite = _composite(referenceFrontComposite);
	                                referenceFrontComposite.addElement(axisRef);
	                            } else {
	                                referenceBackComposite = _composite(referenceBackComposite);
	                                referenceBackComposite.addElement(axisRef);
	                                axisRef.transform.translateZ.setValue(-thetaViewDepth);
	                            }
	                        }
	                        
	                        final TextStyle valuetextStyle = refLineModels[loop5].getTextStyle() != null
	                            ? refLineModels[loop5].getTextStyle()
	                            : barLineChartModel.getResponseAxisModel().getValueTextStyle();
	                        if (valuetextStyle.isVisible()) {
	                            int labelPlacement = refLineModels[loop5].getLabelPlacement();
	                            // Only placements 11320 and 11321 get a text label. It is added
	                            // only in the outermost cell on the side chosen by the
	                            // justification; in any other cell it is built and not added.
	                            if (labelPlacement == 11320 || labelPlacement == 11321) {
	                                final RasterLabel labelText = new RasterLabel();
	                                labelText.selectEnabled.setValue(false);
	                                labelText.trimOn.setValue(false);
	                                labelText.string.setValue(refLineModels[loop5].getLabel());
	                                final Font advTextFont = valuetextStyle.getFont();
	                                labelText.fontName.setValue(advTextFont.getName());
	                                labelText.fontSize.setValue(advTextFont.getSize());
	                                labelText.fontStyle.setValue(advTextFont.getStyle());
	                                labelText.color.setValue(valuetextStyle.getColor());
	                                labelText.shadowColor.setValue(valuetextStyle.getShadowStyle().getColor());
	                                labelText.shadowOn.setValue(valuetextStyle.getShadowStyle().isVisible());
	                                labelText.shadowOffsetX.setValue((int) valuetextStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
	                                labelText.shadowOffsetY.setValue((int) valuetextStyle.getShadowStyle().getOffsetY().getMagnitude("px"));
	                                
	                                // Labels only go in the outermost cells
	                                if (this.isVerticalOrientation) {
	                                    labelText.transform.translateY.setValue(value);
	                                    labelText.verticalJustification.setValue(labelPlacement == 11321 ? 3 : 0);
	                                    // Justification 4 places the label at the far end in the
	                                    // last column; any other justification places it at the
	                                    // start in column 0.
	                                    if (valuetextStyle.getJustification() == 4 && getColumn() == columnNumber) {
	                                        labelText.horizontalJustification.setValue(2);
	                                        labelText.transform.translateX.setValue(
	                                            bounds.width - xStartOffset - 2 - catTitleWidth - thetaViewDepth / 2.0);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    } else if (valuetextStyle.getJustification() != 4 && getColumn() < 1) {
	                                        labelText.horizontalJustification.setValue(0);
	                                        labelText.transform.translateX.setValue(-xStartOffset);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    }
	                                } else {
	                                    labelText.angle.setValue(90.0);
	                                    labelText.transform.translateX.setValue(value);
	                                    labelText.horizontalJustification.setValue(labelPlacement == 11321 ? 0 : 2);
	                                    int justify = valuetextStyle.getJustification();
	                                    // Horizontal charts: justification 4 places the label at
	                                    // the far end in row 0; other justifications place it at
	                                    // the start in the last row.
	                                    if (justify == 4 && getRow() < 1) {
	                                        labelText.verticalJustification.setValue(0);
	                                        labelText.transform.translateY.setValue(
	                                            bounds.height - yStartOffset - 2 - catTitleHeight - thetaViewDepth / 2.0);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    } else if (justify != 4 && getRow() == rowNumber) {
	                                        labelText.verticalJustification.setValue(3);
	                                        labelText.transform.translateY.setValue(-yStartOffset);
	                                        referenceFrontComposite = _composite(referenceFrontComposite);
	                                        referenceFrontComposite.addElement(labelText);
	                                    }
	                                }
	                                if (!refLineModels[loop5].isInFront()) {
	                                    labelText.transform.translateZ.setValue(-thetaViewDepth);
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            
	            // Baselines of both response axes
	            ContinuousRangeToNumericMapper baselineMapper = null;
	            ReferenceLineModel baselineModel = null;
	            LineStyle baselineStyle = null;
	            for (int i2 = 1; i2 <= 2; i2++) {
	                switch (i2) {
	                case 1:
	                    baselineMapper = respShifted;
	                    baselineModel = barLineChartModel.getResponseAxisBaselineModel();
	                    baselineStyle = baselineModel.getLineStyle();
	                    if (baselineStyle == null) {
	                        baselineStyle = barLineChartModel.getResponseAxisModel().getAxisLineStyle();
	                    }
	                    break;
	                case 2:
	                    baselineMapper = response2ShiftedMapper;
	                    baselineModel = barLineChartModel.getResponse2AxisBaselineModel();
	                    baselineStyle = baselineModel.getLineStyle();
	                    if (baselineStyle == null) {
	                        baselineStyle = barLineChartModel.getResponse2AxisModel().getAxisLineStyle();
	                    }
	                    break;
	                }
	                // A baseline is drawn only for an axis whose overridden mapper was created
	                // while building bars or area fills. Its model must also be visible and its
	                // style policy must not be 10202.
	                if (baselineMapper != null && baselineModel.isVisible() && baselineStyle.getVisibilityPolicy() != 10202) {
	                    // The baseline value is read back from the mapper's input. A value outside
	                    // the input range is not drawn; for example, baseline 0 on a 5..20 axis is
	                    // skipped. Both bounds are inclusive.
	                    double value = baselineMapper.input.getValue();
	                    if (value >= baselineMapper.getInputMin() && value <= baselineMapper.getInputMax()) {
	                        LineSegment axisRef = new LineSegment();
	                        axisRef.selectEnabled.setValue(false);
	                        axisRef.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);
	                        if (this.isVerticalOrientation) {
	                            axisRef.beginX.setValue(-xStartOffset - 2);
	                            axisRef.endX.setValue(xLength + xEndOffset - 1.0);
	                            axisRef.beginY.connectFrom(baselineMapper);
	                            axisRef.endY.connectFrom(baselineMapper);
	                        } else {
	                            axisRef.beginY.setValue(-yStartOffset);
	                            axisRef.endY.setValue(yLength + yEndOffset - 2.0);
	                            axisRef.beginX.connectFrom(baselineMapper);
	                            axisRef.endX.connectFrom(baselineMapper);
	                        }
	                        axisRef.color.setValue(baselineStyle.getColor());
	                        axisRef.lineWidth.setValue(baselineStyle.getThickness().getMagnitude("px"));
	                        axisComposite = _composite(axisComposite);
	                        axisComposite.addElement(axisRef);
	                    }
	                }
	            }
	            
	            // A separate axis element is built only when the category axis is not integrated;
	            // otherwise a plain line stands in for it below.
	            if (!isCategoryAxisIntegrated && categoryAxisModel.isVisible()) {
	                int titlePlacementType = categoryAxisCellModel.getTitlePlacementType();
	                RectangularAxis gtkAxis = categoryAxisCellModel.getGTKAxis(categoryAxisMapper);
	                Util.selectEnable(gtkAxis, 4);
	                if (this.isVerticalOrientation) {
	                    gtkAxis.transform.translateY.setValue(-yStartOffset);
	                } else {
	                    gtkAxis.transform.translateX.setValue(-xStartOffset);
	                }
	                AxisStyle axisStyle = gtkAxis.getStyle();
	                axisStyle.setMinorTickMarksOn(false);
	                if (categoryAxisModel.isDrillIconVisible()) {
	                    int markerId = getChannel().addCustomMarker(cellModel.getCategoryAxisCellModel().getTitleMarker());
	                    axisStyle.setTitleMarkerVisible(true);
	                    axisStyle.setTitleMarkerId(markerId);
	                    axisStyle.setTitleMarkerSize(cellModel.getCategoryAxisCellModel().getTitleMarker().getSize());
	                }
	                gtkAxis.labels.connectFrom(categoryAxisMapper.label);
	                gtkAxis.labelOffset.connectFrom(categoryAxisMapper.uniqueValue);
	                gtkAxis.labelColor.setValue(categoryAxisModel.getValueTextStyle().getColor());
	                if (axisStyle.isTitleOn()) {
	                    // Only one cell of the lattice shows the axis title
	                    int maxRow = cellModel.getMaxRow();
	                    // Vertical charts title only the cell at the last row and last column, and
	                    // that title gets a different position and justification when there are
	                    // several columns. Horizontal charts title only a single-cell layout.
	                    int maxColumn = cellModel.getMaxColumn();
	                    if (this.isVerticalOrientation) {
	                        if (maxColumn == getColumn() && maxRow == getRow()) {
	                            if (maxColumn > 0) {
	                                gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                                gtkAxis.setTitlePosition(2);
	                                axisStyle.getTitleStyle().setHorizontalJustification(2);
	                            } else {
	                                gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                            }
	                        } else {
	                            gtkAxis.title.setValue(null);
	                        }
	                    } else if (0 == maxColumn + maxRow) {
	                        gtkAxis.title.setValue(categoryAxisCellModel.getTitle());
	                    } else {
	                        gtkAxis.title.setValue(null);
	                    }
	                }
	                axisComposite = _composite(axisComposite);
	                axisComposite.addElement(gtkAxis);
	                axisStyle.setAxisLineOn(false);
	                if (categoryAxisModel.getAxisLineStyle().getVisibilityPolicy() != 10202) {
	                    axisStyle.setAxisLineOn(true);
	                    if (this.isVerticalOrientation) {
	                        gtkAxis.setLength(xLength + xStartOffset + xEndOffset);
	                        gtkAxis.setLineOffset(-xStartOffset - ((barVariableCount + lineVariableCount) > 0 ? 1 : 0));
	                    } else {
	                        // Simplifies to yLength + yStartOffset + yEndOffset.
	                        gtkAxis.setLength(yLength + yStartOffset - 2.0 - (-yEndOffset - 2));
	                        gtkAxis.setLineOffset(-yStartOffset - 2);
	                    }
	                    axisStyle.setAxisLineColor(categoryAxisModel.getAxisLineStyle().getColor());
	                    axisStyle.setLineWidth((int) categoryAxisModel.getAxisLineStyle().getThickness().getMagnitude("px"));
	                }
	                if (titlePlacementType != 11306) {
	                    String title = categoryAxisCellModel.getTitle();
	                    TextStyle labelTextStyle = categoryAxisModel.getLabelTextStyle();
	                    if (this.isVerticalOrientation) {
	                        RasterLabel label;
	                        if (titlePlacementType == 11302) {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset - 2 },
	                                labelTextStyle, 2, 1);
	                        } else if (titlePlacementType == 11303) {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset },
	                                labelTextStyle, 2, 0);
	                        } else {
	                            label = _addALabel(axisComposite, title, new double[] { categoryLength + xEndOffset + 3.0, -yStartOffset + 2 },
	                                labelTextStyle, 2, 3);
	                        }
	                        Util.selectEnable(label, 4, "X");
	                    } else {
	                        RasterLabel label;
	                        if (titlePlacementType == 11302) {
	                            label = _addALabel(axisComposite, title,
	                                new double[] { -xStartOffset - 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                labelTextStyle, 4, 3);
	                        } else if (titlePlacementType == 11303) {
	                            if (categoryAxisCellModel.getTitleBreak() == null) {
	                                label = _addALabel(axisComposite, title,
	                                    new double[] { -xStartOffset, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                    labelTextStyle, 4, 3);
	                            } else {
	                                label = _addALabel(axisComposite, title,
	                                    new double[] { -xStartOffset - leftMargin + 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                    labelTextStyle, 2, 3);
	                            }
	                        } else {
	                            label = _addALabel(axisComposite, title,
	                                new double[] { -xStartOffset + 2, categoryLength + yEndOffset + 1.0, -thetaViewDepth },
	                                labelTextStyle, 2, 3);
	                        }
	                        Util.selectEnable(label, 4, "Y");
	                    }
	                }
	            } else if (isCategoryAxisIntegrated && categoryAxisModel.isVisible()) {
	                LineSegment axisLine = new LineSegment();
	                axisLine.selectEnabled.setValue(false);
	                axisLine.disableAntialiasingForHorizontalOrVerticalLines.setValue(true);
	                if (this.isVerticalOrientation) {
	                    axisLine.beginX.setValue(-xStartOffset - 2);
	                    axisLine.endX.setValue(xLength + xEndOffset - 1.0);
	                    axisLine.beginY.setValue(-yStartOffset);
	                    axisLine.endY.setValue(-yStartOffset);
	                } else {
	                    axisLine.beginY.setValue(-yStartOffset - 2);
	                    axisLine.endY.setValue(yLength + yEndOffset - 1.0);
	                    axisLine.beginX.setValue(-xStartOffset);
	                    axisLine.endX.setValue(-xStartOffset);
	                }
	                axisLine.color.setValue(categoryAxisModel.getAxisLineStyle().getColor());
	                axisLine.lineWidth.setValue(categoryAxisModel.getAxisLineStyle().getThickness().getMagnitude("px"));
	                axisComposite = _composite(axisComposite);
	                axisComposite.addElement(axisLine);
	            }
	            
	            final AxisModel responseAxisModel = responseAxisCellModel == null ? null : responseAxisCellModel.getAxisModel();
	            if (responseAxisModel != null && responseAxisModel.isVisible()) {
	                int titlePlacementType = responseAxisCellModel.getTitlePlacementType();
	                String title = responseAxisCellModel.getTitle();
	                TextStyle labelTextStyle = responseAxisModel.getLabelTextStyle();
	                if (this.isVerticalOrientation) {
	                    // With placement 11303 and a title break, the title is split between the
	                    // axes: the primary axis shows the text from the break index on, and the
	                    // secondary axis the text before it. The title "SalesProfit" with break 5
	                    // gives "Profit" and "Sales". A break past the title length throws
	                    // StringIndexOutOfBoundsException.
	                    if (titlePlacementType == 11301
	                            || titlePlacementType == 11303 && responseAxisCellModel.getTitleBreak() != null) {
	                        if (titlePlacementType == 11303) {
	                            title = title.substring(responseAxisCellModel.getTitleBreak().intValue());
	                        }
	                        Util.selectEnable(_addALabel(responseTitleComposite = _composite(responseTitleComposite), title,
	                            new double[] { -xStartOffset, responseLength + yEndOffset + depth.height + 2.0 }, labelTextStyle, 2, 3), 4, "Y");
	                    }
	                } else if (titlePlacementType == 11301) {
	                    Util.selectEnable(_addALabel(responseTitleComposite = _composite(responseTitleComposite), title,
	                        new double[] { responseLength + xEndOffset + 2.0, -yStartOffset + 2 + depth.height }, labelTextStyle, 2, 3), 4, "X");
	                }
	            }
	            
	            final AxisModel response2AxisModel = response2AxisCellModel == null ? null : response2AxisCellModel.getAxisModel();
	            if (response2AxisCellModel != null && response2AxisModel.isVisible()) {
	                int titlePlacementType = response2AxisCellModel.getTitlePlacementType();
	                String title = response2AxisCellModel.getTitle();
	                TextStyle labelTextStyle = response2AxisModel.getLabelTextStyle();
	                if (this.isVerticalOrientation) {
	                    if (titlePlacementType == 11301
	                            || titlePlacementType == 11303 && response2AxisCellModel.getTitleBreak() != null) {
	                        if (titlePlacementType == 11303) {
	                            title = title.substring(0, response2AxisCellModel.getTitleBreak().intValue());
	                        }
	                        Util.selectEnable(_addALabel(response2TitleComposite = _composite(response2TitleComposite), title,
	                            new double[] { categoryLength + xEndOffset - 1.0, responseLength + yEndOffset + 2.0, -thetaViewDepth },
	                            labelTextStyle, 4, 3), 4, "Y2");
	                    }
	                } else if (titlePlacementType == 11301) {
	                    Util.selectEnable(_addALabel(response2TitleComposite = _composite(response2TitleComposite), title,
	                        new double[] { responseLength + xEndOffset + 2.0, categoryLength + yEndOffset, -thetaViewDepth },
	                        labelTextStyle, 2, 1), 4, "X2");
	                }
	            }
	            
	            // In 3D, bars sit at half the view depth, like the labels and the waterfall
	            // composite.
	            if (depthCell) {
	                if (barComposite != null) {
	                    barComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	                if (waterfallBarComposite != null) {
	                    waterfallBarComposite.transform.translateZ.setValue(-thetaViewDepth / 2.0);
	                }
	            }
	            
	            // Moves the cell composite origin to the axis starts, so data-space 0 lands at the
	            // start offsets. Elements reach the cell edges through the negative start offsets
	            // used above.
	            if (this.isVerticalOrientation) {
	                getComposite().transform.translateY.setValue(bottomMargin + yStartOffset);
	                getComposite().transform.translateX.setValue(xStartOffset);
	            } else {
	                getComposite().transform.translateX.setValue(leftMargin + xStartOffset);
	                getComposite().transform.translateY.setValue(yStartOffset);
	            }
	            
	            // The one-pixel displacement only applies to vertical charts with primary bars or
	            // lines; charts with only secondary variables are not displaced.
	            if ((barVariableCount + lineVariableCount) > 0) {
	                double xDisplacement = 0.0;
	                if (this.isVerticalOrientation) {
	                    double yDisplacement = -1.0;
	                    lineMarkerComposite = _translate(lineMarkerComposite, yDisplacement, xDisplacement);
	                    lineComposite = _translate(lineComposite, yDisplacement, xDisplacement);
	                    barComposite = _translate(barComposite, yDisplacement, xDisplacement);
	                    waterfallBarComposite = _translate(waterfallBarComposite, yDisplacement, xDisplacement);
	                    axisComposite = _translate(axisComposite, yDisplacement, xDisplacement);
	                    responseGridBackComposite = _translate(responseGridBackComposite, yDisplacement, xDisplacement);
	                    gridFrontComposite = _translate(gridFrontComposite, yDisplacement, xDisplacement);
	                }
	            }
	            
	            // Drawing order of the composites
	            NetworkRoot networkRoot = getNetworkRoot();
	            // The root is rebuilt from scratch on every construct, so calling it again does
	            // not duplicate elements.
	            networkRoot.removeAllElements();
	            if (wallComposite != null) {
	                networkRoot.addElement(wallComposite);
	            }
	            if (responseGridBackComposite != null) {
	                networkRoot.addElement(responseGridBackComposite);
	            }
	            if (referenceBackComposite != null) {
	                networkRoot.addElement(referenceBackComposite);
	            }
	            // Root order sets the layering: walls and back grids first, then data, then front
	            // grids, frame, axes, titles, labels, and the waterfall composite last. With fill
	            // areas on, filled lines go under the bars; otherwise bars go under the lines.
	            if (barLineChartModel.isFillAreaEnabled()) {
	                if (lineComposite != null) {
	                    networkRoot.addElement(lineComposite);
	                }
	                if (lineMarkerComposite != null) {
	                    networkRoot.addElement(lineMarkerComposite);
	                }
	                if (barComposite != null) {
	                    networkRoot.addElement(barComposite);
	                }
	                if (waterfallBarComposite != null) {
	                    networkRoot.addElement(waterfallBarComposite);
	                }
	            } else {
	                if (barComposite != null) {
	                    networkRoot.addElement(barComposite);
	                }
	                if (waterfallBarComposite != null) {
	                    networkRoot.addElement(waterfallBarComposite);
	                }
	                if (lineComposite != null) {
	                    networkRoot.addElement(lineComposite);
	                }
	                if (lineMarkerComposite != null) {
	                    networkRoot.addElement(lineMarkerComposite);
	                }
	            }
	            if (gridFrontComposite != null) {
	                networkRoot.addElement(gridFrontComposite);
	            }
	            if (referenceFrontComposite != null) {
	                networkRoot.addElement(referenceFrontComposite);
	            }
	            if (frameComposite != null) {
	                networkRoot.addElement(frameComposite);
	            }
	            if (axisComposite != null) {
	                networkRoot.addElement(axisComposite);
	            }
	            if (responseTitleComposite != null) {
	                networkRoot.addElement(responseTitleComposite);
	            }
	            if (response2TitleComposite != null) {
	                networkRoot.addElement(response2TitleComposite);
	            }
	            if (labels != null) {
	                networkRoot.addElement(labels);
	            }
	            if (waterfallComposite != null) {
	                networkRoot.addElement(waterfallComposite);
	            }
	        }
	    }
}
