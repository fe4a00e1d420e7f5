/*
 * Builds and sizes the drawable parts of one chart axis: the axis element, an optional title label
 * and labels for reference lines, all placed in the cell's composite. Layout calls setBounds,
 * which has the AxisCellModel compute its parameters within a capped length; doConstruct then
 * clears the composite and rebuilds the elements from those parameters. Size queries use the same
 * model values (length, offsets, margins, depth, title size) to report preferred and minimum
 * sizes. After drawing, the selectable shapes found under the network root are turned into a title
 * zone and per-value zones. A nested factory creates cells that share one model for data-tree
 * group nodes.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.ValueZone;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.graphics.util.gtk.gl.Transform;
import com.ralnoro.measures.BaseLength;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * Cell for a single axis; its geometry and content come from the AxisCellModel passed in, and its
 * scene elements are added to the composite inherited from Cell.
 */
public class AxisCell extends Cell {

    /**
     * Returned as-is by getPreferredAlignableComponentConstraints when it is non-null and the
     * model's reusePreferredSize flag is on.
     */
    AlignableComponentConstraints cachedAlignableComponentConstraints = null;
    /**
     * Filled on the first getPreferredSize call while reusePreferredSize is on; after that it is
     * returned unchanged, so later model changes do not alter the preferred size.
     */
    Dimension cachedPreferredSize = null;
    
    /**
     * Built lazily by _computeSelectableShapes and kept afterwards; remains null if the network
     * root reports no selectable shapes.
     */
    private ValueZone valueZones[];

    /**
     * Set only by _computeSelectableShapes, and only when a title shape is found; otherwise it
     * stays null.
     */
    private LabelZoneList labelZone;
    
    public AxisCell(AxisCellModel model) {
    	super(model);
    }

    /**
     * Adds elements to the composite but never removes any, so it is meant to run through
     * doConstruct, which clears the composite first. It returns before adding anything when the
     * model has no mapper. Reference line labels are added even when the axis itself is hidden.
     */
    protected synchronized void construct() {

        AxisCellModel model = (AxisCellModel)getModel();

        AxisModel axisModel = model.getAxisModel();

	NumericMapper mapper = model.getMapper();
	if (mapper == null)
	    return;

        String axisOrientation = model.getAxisOrientation();

        // East and West count as vertical here, with the strings compared by reference; for a
        // vertical axis, positions along the axis are set on X in this cell's frame.
        boolean isVerticalAxis = (axisOrientation == "East" || axisOrientation == "West");
        // The primary axis is handled as the low-value side and gets its own justification,
        // offsets and user-data tag below.
        boolean isLowValueAxis = model.getPrimary();

        if (axisModel.isVisible()) {

            Rectangle b = getBounds();

            // The title marker is registered with the channel on every construct, but its id is
            // used only when the drill icon is shown.
            int gtkTitleMarkerId = getChannel().addCustomMarker(model.getTitleMarker());

            double length = model.getLength();
            // Both adjustments are truncated to whole pixels by intValue.
            int categoryWidth = model.getCatAxisAdj().intValue();
            int resolution = model.getResAxisAdj().intValue();

            Dimension margin = model.getMargin();
            Dimension depth = model.getDepth();
            boolean hasDepth = (depth != null && depth.width > 0);

            int titlePlacementType = model.getTitlePlacementType();
            String title = model.getTitle();
            boolean titleOn = model.getTitleOn();

            BaseLength bl;

            bl = axisModel.getStartOffset();
            boolean hasStartOffset = (bl != null);
            // Offsets are read in pixels; a missing offset counts as zero and also blocks the
            // margin extension at that end.
            double startOffset = (hasStartOffset? bl.getMagnitude("px") : 0);

            bl = axisModel.getEndOffset();
            boolean hasEndOffset = (bl != null);
            double endOffset = (hasEndOffset? bl.getMagnitude("px") : 0);

            boolean extendToMargin = model.getExtendToMargin();
            // An explicit start offset takes precedence over extending to the margin, so the two
            // never add up at the same end.
            boolean extendLow =
                !hasStartOffset &&
                (extendToMargin || model.getExtendToStartMargin().booleanValue());
            boolean extendHigh =
                !hasEndOffset &&
                (extendToMargin || model.getExtendToEndMargin().booleanValue());

            // Starts as the start offset; since extendLow requires no start offset, the margin
            // value below replaces a zero.
            double lineOffset = startOffset;

            // Counts how many ends (0, 1 or 2) are lengthened by one full margin each.
            int extenderFactor = 0;

            if (extendHigh)
                ++extenderFactor;

            // For example, with margin.width 30 and a bounds width of 40 on a vertical axis,
            // lineOffset becomes min(30, 20) = 20.
            if (extendLow) {
                ++extenderFactor;
                
                // Reserve room before the low end, at most half the cell.

                if (isVerticalAxis)
                    lineOffset = Math.min(margin.width, b.width/2);
                else
                    lineOffset = Math.min(margin.height, b.height/2);
            }

            // Reuses the axis the model already holds for this mapper, or creates one on this
            // cell's channel.
            RectangularAxis axis = model.getGTKAxis(mapper);
            if (axis == null)
                axis = model.createGTKAxis(getChannel());

            // A hidden line adds no thickness; otherwise the pixel thickness is truncated and one
            // added, so 1.5 px gives 2.
            int thickness = 0;
            LineStyle lineStyle = axisModel.getAxisLineStyle();
            if (lineStyle.getVisibilityPolicy() != GraphConstants.FALSE)
                thickness = (int)lineStyle.getThickness().getMagnitude("px") + 1;

            // For example, length 200 with start and end offsets 10 and 5 gives 215, truncated to
            // an int.
            int baseLength = (int)(length + startOffset + endOffset);

            if (isVerticalAxis) {

                // Vertical axes extend by margin.width per extended end: 215 + 2*20 = 255 when
                // both ends extend with a 20 px margin.
                int axisLength = baseLength + extenderFactor*margin.width;
                axis.setLength(axisLength);
                // The negative line offset moves the start of the drawn line back so it covers the
                // reserved low-end room.
                axis.setLineOffset(-lineOffset);

                // The composite is shifted by the resolution adjustment plus the reserved low-end
                // room, so the axis clears the value labels.
                getComposite().transform.translateX.setValue(resolution + lineOffset);

                // Distance from the reserved start to the far end; with axisLength 255 and
                // lineOffset 20 it is 235, and the title is anchored 3 px beyond it.
                int lowValueOffset = (int)(axisLength - lineOffset);

                // Add the title label.

                if (titleOn &&
                    (titlePlacementType == GraphConstants.PLACEMENT_OUTSIDE
                     || titlePlacementType == GraphConstants.PLACEMENT_ACROSS)) {

                    // The title uses the axis label text style, not the value text style used for
                    // reference lines.
                    RasterLabel label = new RasterLabel();
                    TextStyle textStyle = axisModel.getLabelTextStyle();

                    Font f = textStyle.getFont();
                    label.fontName.setValue(f.getName());
                    label.fontSize.setValue(f.getSize());
                    label.fontStyle.setValue(f.getStyle());

                    label.color.setValue(textStyle.getColor());

                    ShadowStyle shadowStyle = textStyle.getShadowStyle();
                
                    label.shadowColor.setValue(shadowStyle.getColor());
                    label.shadowOn.setValue(shadowStyle.isVisible());
                    label.shadowOffsetX.setValue((int)shadowStyle.getOffsetX().getMagnitude("px"));
                    label.shadowOffsetY.setValue((int)shadowStyle.getOffsetY().getMagnitude("px"));

                    label.horizontalJustification.setValue(0);

                    // Primary and secondary axes get opposite vertical justification and a
                    // different user-data tag, so the two titles can be told apart.
                    if (isLowValueAxis) {
                        label.verticalJustification.setValue(0);
                        label.setUserData("PX");
                    } else {
                        label.verticalJustification.setValue(3);
                        label.setUserData("SX");                                
                    }
                    label.transform.translateX.setValue(lowValueOffset + 3);

                    label.string.setValue(title);
                    label.selectEnabled.setValue(true);
                    getComposite().addElement(label);
                }

                // Offset by half the line width.

                if (isLowValueAxis)
                    getComposite().transform.translateY.setValue(b.height - thickness/2);
                else
                    getComposite().transform.translateY.setValue(2.0);                

            } else {

                // Horizontal axes extend by margin.height per extended end, rather than
                // margin.width as in the vertical branch.
                int axisLength = baseLength + extenderFactor*margin.height;
                axis.setLength(axisLength);
                axis.setLineOffset(-lineOffset);

                // Same formula as the vertical branch; here it places the title along Y.
                int lowValueOffset = (int)(axisLength - lineOffset);

                // Only in this branch is the axis transform connected to a new Transform instance.
                axis.transform.connectFrom(new Transform());

                // The secondary axis is shifted further by the depth height, which requires depth
                // to be non-null here.
                if (isLowValueAxis)
                    getComposite().transform.translateY.setValue(categoryWidth + lineOffset);
                else
                    getComposite().transform.translateY.setValue(categoryWidth + lineOffset + depth.height);

                // With thickness 3, the primary axis sits at b.width - 1 and the secondary at 0
                // (3/2 - 1, integer division).
                if (isLowValueAxis)
                    getComposite().transform.translateX.setValue(b.width - thickness/2);
                else
                    getComposite().transform.translateX.setValue(thickness/2 - 1);

                // Add the title label.

                if (titleOn &&
                    (titlePlacementType == GraphConstants.PLACEMENT_OUTSIDE
                     || titlePlacementType == GraphConstants.PLACEMENT_ACROSS)) {

                    RasterLabel label = new RasterLabel();
                    TextStyle textStyle = axisModel.getLabelTextStyle();

                    Font f = textStyle.getFont();
                    label.fontName.setValue(f.getName());
                    label.fontSize.setValue(f.getSize());
                    label.fontStyle.setValue(f.getStyle());

                    label.color.setValue(textStyle.getColor());

                    ShadowStyle shadowStyle = textStyle.getShadowStyle();
                
                    label.shadowColor.setValue(shadowStyle.getColor());
                    label.shadowOn.setValue(shadowStyle.isVisible());
                    label.shadowOffsetX.setValue((int)shadowStyle.getOffsetX().getMagnitude("px"));
                    label.shadowOffsetY.setValue((int)shadowStyle.getOffsetY().getMagnitude("px"));

                    // For an across title with a title break, the primary axis shows the text
                    // before the break and the secondary shows the rest; with title "Sales Region"
                    // and break 5 they show "Sales" and " Region". A break past the title's length
                    // makes substring throw.
                    if (isLowValueAxis) {
                    	label.horizontalJustification.setValue(2);
                        Integer titleBreak = null;
                        if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS
                            && ((titleBreak = model.getTitleBreak()) != null)) {
                            title = title.substring(0, titleBreak.intValue());
                        }
                        label.setUserData("PY");
                    } else {
                    	label.horizontalJustification.setValue(0);
                        Integer titleBreak = null;
                        if (titlePlacementType == GraphConstants.PLACEMENT_ACROSS
                            && ((titleBreak = model.getTitleBreak()) != null)) {     
                            title = title.substring(titleBreak.intValue());
                        }
                        label.setUserData("SY");
                    }

                    label.string.setValue(title);
                    label.selectEnabled.setValue(true);
                
                    // Only the primary axis moves its title past the depth, and only when depth
                    // has a positive width.
                    if (isLowValueAxis && hasDepth)
                        label.transform.translateY.setValue(lowValueOffset + 2 + depth.height);
                    else
                        label.transform.translateY.setValue(lowValueOffset + 2);
                
                    label.verticalJustification.setValue(3);

                    getComposite().addElement(label);
                }
                
            }

            AxisStyle axisStyle = axis.getStyle();

            // The marker is shown only when the drill icon is visible and a marker exists;
            // gtkTitleMarkerId comes from the registration above.
            if (axisModel.isDrillIconVisible() && model.getTitleMarker() != null) {
                axisStyle.setTitleMarkerVisible(true);
                axisStyle.setTitleMarkerId(gtkTitleMarkerId);
                axisStyle.setTitleMarkerSize(model.getTitleMarker().getSize());
            }

            // Value positions and value label strings are connected only when the model supplies
            // them; otherwise the axis keeps its current inputs.
            NumericPipe values = model.getValues();
            if (values != null)
                axis.labelOffset.connectFrom(values);
        
            StringPipe valueLabels = model.getValueLabels();
            if (valueLabels != null)
                axis.labels.connectFrom(valueLabels);
        
            // Detail selection must be on for picks to carry AxisDetail data, which
            // _computeSelectableShapes reads to find value labels, the title and the data zone.
            axis.selectDetailEnabled.setValue(true);
            axis.selectEnabled.setValue(true);

            getComposite().addElement(axis);

        }

        // Reference line labels need a continuous mapper to turn positions into coordinates;
        // category mappers stop here.
        if (!(mapper instanceof ContinuousRangeToNumericMapper))
            return;

        ReferenceLineModel[] referenceLineModels = axisModel.getReferenceLineModels();
        if (referenceLineModels == null)
            return;

        // Only handles numerical positioned value labels.

        ContinuousRangeToNumericMapper cramper = (ContinuousRangeToNumericMapper)mapper;

        // The same style is read twice: one copy stays as the fallback, while textStyle is
        // replaced for each reference line.
        TextStyle defaultAxisTextStyle = axisModel.getValueTextStyle();

        TextStyle textStyle = axisModel.getValueTextStyle();
        // A null format makes default labels fall back to Double.toString of the position.
        GTKFormat format = cramper.getFormat();

        if (!isVerticalAxis) {

            // Add reference line labels.

            int length = referenceLineModels.length;
            // Only visible lines with outside label placement get a label in this branch.
            for (int ii=0; ii<length; ++ii) {
                if (referenceLineModels[ii].isVisible()
                    && referenceLineModels[ii].getLabelPlacement() == GraphConstants.PLACEMENT_OUTSIDE) {

                    RasterLabel label;
                    double baseOffset;

                    if (isLowValueAxis) {
                        // Half the value font size, negated for the primary side; Java integer
                        // division truncates toward zero, so a 13 pt font gives -6 and 6.
                        baseOffset = -defaultAxisTextStyle.getFont().getSize()/2;
                        label = new RasterLabel();
                        label.horizontalJustification.setValue(2);
                    } else {
                        baseOffset = defaultAxisTextStyle.getFont().getSize()/2;
                        label = new RasterLabel();
                        label.horizontalJustification.setValue(0);
                    }
                
                    // The data position is mapped to an axis coordinate for placement, while the
                    // default label text shows the unmapped position.
                    double position = referenceLineModels[ii].getPosition();
                    double value = cramper.getValue(position);

                    // A reference line's own text style overrides the axis value style when it is
                    // set.
                    textStyle = referenceLineModels[ii].getTextStyle();
                    if (textStyle == null)
                        textStyle = defaultAxisTextStyle;

                    // An invisible style leaves this reference line with no label at all.
                    if (textStyle.isVisible()) {

                        String referenceLineLabel = referenceLineModels[ii].getLabel();
                        if (referenceLineLabel == null) {
                            if (format == null)
                                referenceLineLabel = Double.toString(position);
                            else
                                referenceLineLabel = format.format(new Double(position));
                        }

                        Font f = textStyle.getFont();
                        label.fontName.setValue(f.getName());
                        label.fontSize.setValue(f.getSize());
                        label.fontStyle.setValue(f.getStyle());
                        label.color.setValue(textStyle.getColor());
                        
                        // Along a horizontal axis, the label's offset along the axis is set on Y
                        // and its offset away from the line on X, as for the title above.
                        label.verticalJustification.setValue(1);

                        label.shadowColor.setValue(textStyle.getShadowStyle().getColor());
                        label.shadowOn.setValue(textStyle.getShadowStyle().isVisible());
                        label.shadowOffsetX.setValue((int)textStyle.getShadowStyle().getOffsetX().getMagnitude("px"));
                        label.shadowOffsetY.setValue((int)textStyle.getShadowStyle().getOffsetY().getMagnitude("px"));

                        // A baseline angle is applied only for AdvancedTextStyle; plain styles
                        // keep the label's default angle.
                        if (textStyle instanceof AdvancedTextStyle) {
                            label.angle.setValue(((AdvancedTextStyle)textStyle).getBaselineAngle());
                        }                    

                        label.transform.translateX.setValue(baseOffset);
                        label.transform.translateY.setValue(value);
                        label.string.setValue(referenceLineLabel);
                        getComposite().addElement(label);
                    }
                }
            }
            
        } else {

            // Add reference line labels if positioned at end.

            int length = referenceLineModels.length;
            // Same selection as the horizontal branch, but the visibility check comes before the
            // placement check; this branch sets no shadow properties.
            for (int ii=0; ii<length; ++ii) {
                if (referenceLineModels[ii].isVisible()) {

                    RasterLabel label;
                    double baseOffset = 0;

                    if (referenceLineModels[ii].getLabelPlacement() == GraphConstants.PLACEMENT_OUTSIDE) {

                        if (isLowValueAxis) {
                            baseOffset = -defaultAxisTextStyle.getFont().getSize()/2;
                            label = new RasterLabel();
                            // Primary and secondary sides use opposite vertical justification,
                            // matching the title labels of vertical axes.
                            label.verticalJustification.setValue(0);
                        } else {
                            baseOffset = defaultAxisTextStyle.getFont().getSize()/2;
                            label = new RasterLabel();
                            label.verticalJustification.setValue(3);
                        }
                
                        double position = referenceLineModels[ii].getPosition();
                        double value = cramper.getValue(position);

                        textStyle = referenceLineModels[ii].getTextStyle();
                        if (textStyle == null)
                            textStyle = defaultAxisTextStyle;

                        if (textStyle.isVisible()) {

                            String referenceLineLabel = referenceLineModels[ii].getLabel();
                            if (referenceLineLabel == null) {
                                if (format == null)
                                    referenceLineLabel = Double.toString(position);
                                else
                                    referenceLineLabel = format.format(new Double(position));
                            }

                            Font f = textStyle.getFont();
                            label.fontName.setValue(f.getName());
                            label.fontSize.setValue(f.getSize());
                            label.fontStyle.setValue(f.getStyle());

                            label.color.setValue(textStyle.getColor());

                            label.horizontalJustification.setValue(1);

                            if (textStyle instanceof AdvancedTextStyle) {
                                label.angle.setValue(((AdvancedTextStyle)textStyle).getBaselineAngle());
                            }                    

                            // Along a vertical axis the mapped value goes on X and the side offset
                            // on Y, the reverse of the horizontal branch.
                            label.transform.translateX.setValue(value);
                            label.transform.translateY.setValue(baseOffset);
                            label.string.setValue(referenceLineLabel);
                            getComposite().addElement(label);
                        }
                    }
                }
            }            
        }
    }

    /**
     * Clearing first keeps repeated rebuilds from stacking duplicate axes and labels in the
     * composite.
     */
    public void doConstruct() {
        getComposite().removeAllElements();
    	construct();
    }
    
    
    /**
     * The cache is used only while the model's reusePreferredSize flag is on; otherwise the
     * constraints are computed every time.
     */
    public AlignableComponentConstraints getPreferredAlignableComponentConstraints(Dimension boundsSize) {
        AxisCellModel model = (AxisCellModel)getModel();
        if (cachedAlignableComponentConstraints != null && model.getReusePreferredSize())
            return cachedAlignableComponentConstraints;
        return _getPreferredAlignableComponentConstraints(boundsSize);
    }

    /**
     * Selects the value font on the channel first, because both the axis metrics and
     * glGetTextHeight depend on the current font. Vertical axes get left and right margins from
     * the axis low and high extenders, rounded up, but only when the model already holds an axis
     * for its mapper. Horizontal axes get top and bottom margins of half the text height, so a 13
     * px height gives ceil(6.5) = 7.
     */
    public AlignableComponentConstraints _getPreferredAlignableComponentConstraints(Dimension boundsSize) {
        AlignableComponentConstraints constraints = new AlignableComponentConstraints();

        Channel channel = getChannel();
        AxisCellModel model = (AxisCellModel)getModel();
        AxisModel axisModel = model.getAxisModel();
        String axisOrientation = model.getAxisOrientation();
        channel.glSelect2DFont(axisModel.getValueTextStyle().getFont());
        boolean isVerticalAxis = (axisOrientation == "East" || axisOrientation == "West");

        if (isVerticalAxis) {
            RectangularAxis axis = model.getGTKAxis(model.getMapper());
            if (axis != null) {
                AxisMetrics axisMetrics = axis.getMetrics(channel);
                constraints.setOuterMargin(new Insets(0,
                        (int)Math.ceil(axisMetrics.getLowExtender()), 0,
                        (int)Math.ceil(axisMetrics.getHighExtender())));
            }
        } else {
            int fontHeightOverTwo = (int)Math.ceil(channel.glGetTextHeight()/2.0);
            constraints.setOuterMargin(new Insets(fontHeightOverTwo, 0,
                    fontHeightOverTwo, 0));
        }

        return constraints;
    }

    /**
     * Get the preferred size for this AxisCell.  If the model's
     * reusePreferredSize is true then the preferred size is cached
     * and the cached value is returned on subsequent calls.
     */
    public Dimension getPreferredSize() {
        // A null result is not cached; super's preferred size is returned instead and the
        // computation runs again on the next call.
        if (((AxisCellModel)getModel()).getReusePreferredSize()) {
            if (cachedPreferredSize != null)
                return cachedPreferredSize;
            cachedPreferredSize = _getPreferredSize(false);
            return (cachedPreferredSize == null? super.getPreferredSize()
                    : cachedPreferredSize);
        } else {
            return _getPreferredSize(false);
        }
    }

    /**
     * Same computation as the preferred size, but starting from the model's preferred length
     * instead of its ideal preferred length.
     */
    public Dimension getMinimumSize() {
        return _getPreferredSize(true);
    }

    /**
     * Compute the size of this AxisCell based on its model.
     *
     * @return Dimension
     */
    private Dimension _getPreferredSize(boolean getmin) {

        // The result is never null; a hidden axis or a missing mapper yields a 1x1 size.
        Dimension target = null;

        AxisCellModel model = (AxisCellModel)getModel();
        AxisModel axisModel = model.getAxisModel();
	NumericMapper mapper = model.getMapper();

        if (axisModel.isVisible() && mapper != null) {
            String axisOrientation = model.getAxisOrientation();

            // Any orientation other than North or South, including null, counts as vertical here.
            boolean isVerticalAxis = (axisOrientation != "North" && axisOrientation != "South");

            int categoryWidth = model.getCatAxisAdj().intValue();
            int resolution = model.getResAxisAdj().intValue();

            // For example, with margin (10, 3) the category adjustment becomes min(4, 3) = 3 and
            // the resolution min(4, 10) = 4.
            if (!model.getAxisVisible() && (
                        mapper instanceof StringToNumericMapper 
                     || model.getAxisModel().getReferenceLineModels() == null)
                    ) {
                // Without a drawn axis, limit the adjustments to a small
                // margin-based gap from the edge of the cell.
                Dimension margin = model.getMargin();
                categoryWidth = Math.min(4, margin.height);
                resolution = Math.min(4, margin.width);
            } 

            int titleWidth = model.getTitleWidth().intValue();
            int titleHeight = model.getTitleHeight().intValue();
        
            // The minimum size uses the model's preferred length, while the preferred size uses
            // the ideal preferred length.
            int length = (getmin ? model.getPreferredLength().intValue() : model.getIdealPreferredLength().intValue());

            Dimension margin = model.getMargin();
            Dimension depth = model.getDepth();

            BaseLength bl;

            bl = axisModel.getStartOffset();
            boolean hasStartOffset = (bl != null);
            // Offsets are truncated to whole pixels here, while construct keeps them as doubles.
            int startOffset = (hasStartOffset? (int)bl.getMagnitude("px") : 0);

            bl = axisModel.getEndOffset();
            boolean hasEndOffset = (bl != null);
            int endOffset = (hasEndOffset? (int)bl.getMagnitude("px") : 0);

            boolean extendToMargin = model.getExtendToMargin();
            boolean extendLow =
                !hasStartOffset &&
                (extendToMargin || model.getExtendToStartMargin().booleanValue());
            boolean extendHigh =
                !hasEndOffset &&
                (extendToMargin || model.getExtendToEndMargin().booleanValue());
        
            int extenderFactor = 0;

            if (extendLow)
                ++extenderFactor;

            if (extendHigh)
                ++extenderFactor;

            if (isVerticalAxis) {
                // Keep at least two pixels.
                if (categoryWidth < 2)
                    categoryWidth = 2;
                // For example, length 200, one extended end with margin.width 20, resolution 30,
                // title width 15 and no depth or offsets give a width of 265 and a height of
                // max(categoryWidth, 2).
                target = new Dimension(length + extenderFactor*margin.width + resolution + titleWidth
                    + depth.width + startOffset + endOffset, categoryWidth);
            } else {
                // Keep at least two pixels.
                if (resolution < 2)
                    resolution = 2;
                // Mirrors the vertical case: the axis runs along the height and the resolution
                // adjustment, at least 2, becomes the width.
                target = new Dimension(resolution, length + extenderFactor*margin.height + categoryWidth + titleHeight
                    + depth.height + startOffset + endOffset);
            }

        } else {
            target = new Dimension(1,1);
        }

        return target;
    }

    /**
     * Recompute the axis parameters for the new bounds before resizing.
     */
    public void setBounds(int x, int y, int width, int height) {

        // Zero-sized bounds are ignored.
        if (width == 0 || height == 0)
            return;

        // Zero-sized bounds leave both the model parameters and the component bounds as they were.
        AxisCellModel model = (AxisCellModel)getModel();
        String axisOrientation = model.getAxisOrientation();

        // North and South are treated as horizontal; every other orientation takes the second
        // branch.
        boolean isHorizontalAxis = (axisOrientation == "North" || axisOrientation == "South");

        if (isHorizontalAxis) {
            // We want a 2.5 maximum aspect ratio, by default
            Vec3d maximumSize = model.getMaximumSize();
            // With no usable maximum size (null or x below 2), the cap is 2.5 times the width, so
            // a width of 400 allows 1000.
            double maximumLength = (maximumSize == null || maximumSize.x < 2 ?
                    2.5 * width : maximumSize.x);

            // If the computed resolution adjustment does not fit in the width, the length and
            // adjustment are reset to zero and the parameters are recomputed against the actual
            // width instead of the cap.
            model.computeParameters(getChannel(),maximumLength, height);
            if (model.getResAxisAdj().intValue() > width) {
                // Retry with length and resolution reset.
                model.setLength(new Double(0));
                model.setResAxisAdj(new Double(0));
                model.computeParameters(getChannel(),width, height);
            }
        } else {
            // We want a 2.5 maximum aspect ratio, by default
            Vec3d maximumSize = model.getMaximumSize();
            // With no usable maximum size (null or y below 2), the cap is 2.5 times the height, so
            // a height of 300 allows 750.
            double maximumLength = (maximumSize == null || maximumSize.y < 2 ?
                    2.5 * height : maximumSize.y);

            // If the computed category adjustment does not fit in the height, the length and
            // adjustment are reset to zero and the parameters are recomputed against the actual
            // height.
            model.computeParameters(getChannel(),width, maximumLength);
            if (model.getCatAxisAdj().intValue() > height) {
                // Retry with length and catAxisAdj reset.
                model.setLength(new Double(0));
                model.setCatAxisAdj(new Double(0));
                model.computeParameters(getChannel(),width, height);
            }
        }
        // Refresh the preferred size from the recomputed parameters.
        setPreferredSize(getPreferredSize());

        // While reusePreferredSize is on, the preferred size set just above is the cached one, so
        // the new parameters do not change it.
        super.setBounds(x, y, width, height);
    }

    
    // Picking is not supported on axis cells.
    public PickInfo createPickInfo(int x, int y, int zValue) {
        return null;
    }    

    /**
     * Returns the AxisCellModel itself, not the AxisModel that the cell model holds.
     */
    public AxisCellModel getAxisModel() {
        return (AxisCellModel)super.getModel();
    }
    
    /**
     * Clearing the field first makes every call recompute the shapes, which also rebuilds
     * valueZones; the result is null when no title shape is found.
     */
    public LabelZoneList getLabelZone() {
        labelZone = null;
        if (labelZone == null) {
            _computeSelectableShapes();
        }
        return labelZone;
    }    

    /**
     * Computed once and then reused, so shapes found later are not picked up.
     */
    public ValueZone[] getValueZones() {
        if (valueZones == null) {
            _computeSelectableShapes();
        }
        return valueZones;
    }

    /**
     * Walks the selectable shapes under the network root. Value-label details (type 0) are
     * recorded by label text, but only for string mappers. Title details (type 2) count only with
     * center title placement, the data-zone detail is type 4, and any RasterLabel also counts as
     * the title. It then builds the title zone and one value zone per unique mapper label.
     */
    private void _computeSelectableShapes() {

        AxisCellModel model = (AxisCellModel)getModel();

        Vector vec = getNetworkRoot().computeSelectableShapes();
        Shape topLabelShape = null;
        Shape dataZoneShape = null;
        NumericMapper mapper = model.getMapper();
        Hashtable shapesByValue = null;
        // Only category-style string mappers get per-value zones; for other mappers shapesByValue
        // stays null and valueZones ends up empty.
        if (mapper instanceof StringToNumericMapper) {
        shapesByValue = new Hashtable();
        }
        
        // True only for center title placement; it decides whether type-2 axis details are taken
        // as the title shape.
        boolean isVertical = model.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER;
        
        if (vec != null) {
            int nElements = vec.size();
            ArrayList gtkValueZones = new ArrayList(nElements);
            SelectResult sr;
            String valueStr;
            for (int i = 0; i < nElements; i++) {
                SelectableShape stuff = (SelectableShape)vec.get(i);
                sr = stuff.getSelectResult();
                Element element = sr.getElement();
                // Elements whose values are missing are skipped one at a time, so a single failure
                // does not stop the walk.
                try {
                    if (element instanceof RectangularAxis) {
                        AxisDetail axisDetail = (AxisDetail)sr.getDetail();
                        if (axisDetail != null) {
                            if (axisDetail.getType() == 0) {
                                // Labels with the same text map to one key, so the last shape
                                // found for that text wins.
                                valueStr = ((RectangularAxis)element).labels.getValue(axisDetail.getLabelIndex());
                                if (shapesByValue != null) {
                                    shapesByValue.put(valueStr, stuff.getShape());
                                }
                            }
                            if (axisDetail.getType() == 2) {
                                if (isVertical) {
                                    topLabelShape = stuff.getShape();
                                }
                            } else if (axisDetail.getType() == 4) {
                                dataZoneShape = stuff.getShape();
                            }
                        }
                    } else if (element instanceof RasterLabel) {
                        // Any raster label's shape replaces the title shape found so far; the last
                        // one in the list wins.
                        topLabelShape = stuff.getShape();
                    }
                } catch (MissingValueException e) {} 
            }
            // The model title fills both text arguments; the data zone is attached only when a
            // type-4 detail was found.
            if (topLabelShape != null) {
                labelZone = new LabelZoneList(topLabelShape, model.getTitle(),model.getTitle(), (dataZoneShape == null? null: new DataZone(dataZoneShape)), null);
            }
            if (shapesByValue != null){
               // Zones follow the mapper's unique-value order, not the order in which the shapes
               // were found.
               int nLabels = ((StringToNumericMapper)mapper).getUniqueValueCount();
               for (int i=0; i<nLabels; i++) {
                    try {
                    String labelText = ((StringToNumericMapper)mapper).label.getValue(i);
                    // Null when no axis label with this text was found; the zone is still added
                    // with a null shape.
                    Shape theShape = (Shape)shapesByValue.get(labelText);
                    ValueList l = null;
                    l = new ValueList(labelText, labelText, null);
                    gtkValueZones.add(new ValueZone(theShape, l));
                } catch (MissingValueException e) {}
                }
           }
            gtkValueZones.trimToSize();
            valueZones = (ValueZone[])gtkValueZones.toArray(new ValueZone[0]);
        }
    }

  /**
   * Creates axis cells for a cell pane; every cell it creates shares the single model given to the
   * constructor.
   */
  public static class AxisCellComponentFactory implements CellPane.CellComponentFactory {

    private final AxisCellModel cellModel;

    public AxisCellComponentFactory(AxisCellModel cellModel) {
      this.cellModel = cellModel;
    }

    /**
     * Returns a new cell only for data-tree group nodes and a non-null model; any other node gets
     * null.
     */
    public JComponent newCellComponent(TreeNode node) {
      if (node instanceof DataTreeGroupNode && cellModel != null) {
        return new AxisCell(cellModel);
      } else {
        return null;
      }
    }

    /**
     * The two-node form always throws IllegalStateException.
     */
    public JComponent newCellComponent(TreeNode child, TreeNode node) {
    	throw new IllegalStateException("Not Supported");
    }
    
  }
    
}
