package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.util.cell.Util;

import java.awt.Color;

/**
 *  Defines the attributes and axis models for a PieChart.
 */

public class PieChartModel extends GraphModel {

    private GraphMatrixAxisModel rowAxisModel = new GraphMatrixAxisModel();

    /**
     * Copies every setting of model into this one; a null model is ignored and fires nothing.
     * Nested models (axis, legend, text styles, subgroup label) are updated in place through their
     * own apply, so references callers already hold to them stay valid. The category arrays,
     * threshold, color and label strings are taken by reference, so both models then share those
     * objects.
     */
    public final void apply(PieChartModel model) {
        if (model == null) {
            return;
        }
        // Per-field events are switched off while the fields are copied and switched back on
        // before the single closing event. This way listeners see one change for the whole copy
        // rather than one per field.
        disablePropertyChange();

        super.apply(model);
        // These in-place applies require this model's nested models to be non-null, which is why
        // their setters refuse null.
        rowAxisModel.apply(model.rowAxisModel);
        columnAxisModel.apply(model.columnAxisModel);
        fOutsideLabelContent = model.fOutsideLabelContent;
        fInsideLabelContent = model.fInsideLabelContent;
        fExplodedCategories = model.fExplodedCategories;
        fInvisibleCategories = model.fInvisibleCategories;
        fStartAngle = model.fStartAngle;
        fSliceOrder = model.fSliceOrder;
        fReverseDirection = model.fReverseDirection;
        fDimension = model.fDimension;
        otherThreshold = model.otherThreshold;
        otherColor = model.otherColor;
        otherSliceLabel = model.otherSliceLabel;
        across = model.across;
        down = model.down;
        fStackRole = model.fStackRole;
        responseLabelVisiblePolicy = model.responseLabelVisiblePolicy;
        this.missingPolicy = model.missingPolicy;
        this.fDonutHoleSize = model.fDonutHoleSize;
        this.fDonutHoleLabel = model.fDonutHoleLabel;
        this.fOutsideLabelPlacement = model.fOutsideLabelPlacement;
        this.fInsideLabelPlacement = model.fInsideLabelPlacement;
        this.legendModel.apply(model.legendModel);
        this.insideSliceLabelTextStyle.apply(model.insideSliceLabelTextStyle);
        this.outsideSliceLabelTextStyle.apply(model.outsideSliceLabelTextStyle);
        this.donutHoleLabelTextStyle.apply(model.donutHoleLabelTextStyle);
        this.responseLabelTextStyle.apply(model.responseLabelTextStyle);
        this.subgroupLabelModel.apply(model.subgroupLabelModel);
        enablePropertyChange();
        // Fired once with an empty property name and the model itself as the new value, standing
        // for the whole bulk change.
        firePropertyChange("", null, this);
    }

    /** 
     * Sets the row GraphMatrixAxisModel for this model.
     * @param model The model to set.
     * @throws IllegalArgumentException if model is null.This is not suported.
     */
    public final void setRowAxisModel(GraphMatrixAxisModel model)
        throws IllegalArgumentException {
        // Null is refused because apply calls rowAxisModel.apply(...) on this field, so it must
        // never be null.
        if (model == null) {
            throw
                    new IllegalArgumentException(
                            RB.getStringResource("nullInvalid.ex.txt"));
        }
        // The previous model is kept only so the event can report the old value.
        GraphMatrixAxisModel m = rowAxisModel;
        rowAxisModel = model;
        firePropertyChange("rowAxisModel", m, rowAxisModel);
    }

    /**
     * Gets the row GraphMatrixAxisModel for this model.
     * @return Returns the GraphMatrixAxisModel.
     */
    public final GraphMatrixAxisModel getRowAxisModel() {
        return rowAxisModel;
    }

    /**
     * Declared after the row accessors, but like every field in this class it is initialized
     * before any constructor body runs.
     */
    private GraphMatrixAxisModel columnAxisModel = new GraphMatrixAxisModel();

    /** 
     * Sets the column GraphMatrixAxisModel for this model.
     * @param model The model to set.
     * @throws IllegalArgumentException if model is null.This is not suported.
     */

    public final void setColumnAxisModel(GraphMatrixAxisModel model)
        throws IllegalArgumentException {
        // Null is refused for the same reason as the row model: apply calls
        // columnAxisModel.apply(...).
        if (model == null) {
            throw
                    new IllegalArgumentException(
                            RB.getStringResource("nullInvalid.ex.txt"));
        }
        GraphMatrixAxisModel m = columnAxisModel;
        columnAxisModel = model;
        firePropertyChange("columnAxisModel", m, columnAxisModel);
    }
    /**
     * Gets the column GraphMatrixAxisModel for this model.
     * @return Returns the GraphMatrixAxisModel.
     */

    public final GraphMatrixAxisModel getColumnAxisModel() {
        return columnAxisModel;
    }

    /**
     * Field initializers run before this body, including those declared further down the file. So
     * every model handed to setContainedModel here already exists. Registration here covers the
     * instances created by those initializers.
     */
    public PieChartModel() {
        this.setAntialiasedGraphics(true);
        setContainedModel("rowAxisModel", rowAxisModel);
        setContainedModel("columnAxisModel", columnAxisModel);
        setContainedModel("insideSliceLabelTextStyle",
                insideSliceLabelTextStyle);
        setContainedModel("outsideSliceLabelTextStyle",
                outsideSliceLabelTextStyle);
        setContainedModel("LegendModel", legendModel);
        setContainedModel("donutHoleLabelTextStyle", donutHoleLabelTextStyle);
        this.setContainedModel("responseLabelTextStyle",
                responseLabelTextStyle);
        this.setContainedModel("subgroupLabelModel", subgroupLabelModel);
    }

    // legendModel
    private LegendModel legendModel = new LegendModel();

    /**
     * Sets the LegendModel that defines this Pie Chart s Legend.
     * @param model The model to set.
     * @throws IllegalArgumentException if model is null.
     */
    public final void setLegendModel(LegendModel model)
        throws IllegalArgumentException {
        // Must stay non-null because apply calls legendModel.apply(...). Unlike the axis setters,
        // the exception carries no message.
        if (model == null) {
            throw new IllegalArgumentException();
        }
        LegendModel m = legendModel;
        legendModel = model;
        firePropertyChange("legendModel", m, legendModel);
    }

    /**
     * Gets the LegendModel that defines this Pie Chart s Legend.
     * @return Returns the LegendModel.
     */
    public final LegendModel getLegendModel() {
        return legendModel;
    }

    // outsideSliceLabelContent
    private int fOutsideLabelContent = GraphConstants.DATA_LABEL_RESPONSE;

    /**
     * Sets the type of label displayed outside the pie.
     * @param value The content of the Outside labels to set.
     * @throws IllegalArgumentException If value is not a valid constant.
     */
    public final void setOutsideSliceLabelContent(int value) {
        // Only the nine listed constants are accepted. Any other value throws before the field
        // changes, so the old content is kept and no event fires. setInsideSliceLabelContent
        // accepts exactly the same set, and the default 10603 is in it.
        switch (value) {
        case GraphConstants.DATA_LABEL_AUTOMATIC:
        case GraphConstants.DATA_LABEL_NONE:
        case GraphConstants.DATA_LABEL_CATEGORY:
        case GraphConstants.DATA_LABEL_RESPONSE:
        case GraphConstants.DATA_LABEL_PERCENT:
        case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE:
        case GraphConstants.DATA_LABEL_CATEGORY_PERCENT:
        case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT:
        case GraphConstants.DATA_LABEL_RESPONSE_PERCENT:
            int v = fOutsideLabelContent;
            fOutsideLabelContent = value;
            firePropertyChange("outsideSliceLabelContent", v,
                    fOutsideLabelContent);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the type of label displayed outside the pie.
     * @return The content of the outside slice labels.
     */
    public final int getOutsideSliceLabelContent() {
        return fOutsideLabelContent;
    }

    // insideSliceLabelContent
    private int fInsideLabelContent = GraphConstants.DATA_LABEL_NONE;

    /**
     * Sets the type of label displayed on the slice of the pie.
     * @param value The content of the slice labels to set.
     * @throws IllegalArgumentException If value is not a valid constant.
     */
    public final void setInsideSliceLabelContent(int value) {
        // Same accepted set as setOutsideSliceLabelContent. The default 10601 is in it, and an
        // invalid value leaves the field unchanged.
        switch (value) {
        case GraphConstants.DATA_LABEL_AUTOMATIC:
        case GraphConstants.DATA_LABEL_NONE:
        case GraphConstants.DATA_LABEL_CATEGORY:
        case GraphConstants.DATA_LABEL_RESPONSE:
        case GraphConstants.DATA_LABEL_PERCENT:
        case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE:
        case GraphConstants.DATA_LABEL_CATEGORY_PERCENT:
        case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT:
        case GraphConstants.DATA_LABEL_RESPONSE_PERCENT:
            int p = fInsideLabelContent;
            fInsideLabelContent = value;
            firePropertyChange("insideSliceLabelContent", p,
                    fInsideLabelContent);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the type of label displayed on the slice.
     * @return The content of the slice labels to get.
     */
    public final int getInsideSliceLabelContent() {
        return fInsideLabelContent;
    }

    // insideSliceLabelTextStyle
    private AdvancedTextStyle insideSliceLabelTextStyle =
            new AdvancedTextStyle();

    /**
     * Sets the AdvancedTextStyle for the inside slice labels.
     * @param style The AdvancedTextStyle to set.
     */
    public final void setInsideSliceLabelTextStyle(AdvancedTextStyle style) {
        if (style == null) {
            throw new IllegalArgumentException();
        }
        AdvancedTextStyle s = insideSliceLabelTextStyle;
        insideSliceLabelTextStyle = style;
        firePropertyChange("insideSliceLabelTextStyle", s,
                insideSliceLabelTextStyle);
    }

    /**
     * Gets the AdvancedTextStyle for the inside slice labels.
     * @return The AdvancedTextStyle.
     */
    public final AdvancedTextStyle getInsideSliceLabelTextStyle() {
        return insideSliceLabelTextStyle;
    }

    // outsideSliceLabelTextStyle
    private AdvancedTextStyle outsideSliceLabelTextStyle =
            new AdvancedTextStyle();

    /**
     * Sets the AdvancedTextStyle for the outside slice labels.
     * @param style The AdvancedTextStyle to set.
     */
    public final void setOutsideSliceLabelTextStyle(AdvancedTextStyle style) {
        if (style == null) {
            throw new IllegalArgumentException();
        }
        AdvancedTextStyle s = outsideSliceLabelTextStyle;
        outsideSliceLabelTextStyle = style;
        firePropertyChange("outsideSliceLabelTextStyle", s,
                outsideSliceLabelTextStyle);
    }

    /**
     * Gets the AdvancedTextStyle for the outside slice labels.
     * @return The AdvancedTextStyle.
     */
    public final AdvancedTextStyle getOutsideSliceLabelTextStyle() {
        return outsideSliceLabelTextStyle;
    }

    // explodedCategories
    private String[] fExplodedCategories = new String[] { };

    /**
     * Sets the names of the categories slices to explode.
     * @param cot The names of the slices to explode.
     */
    public final void setExplodedCategories(String[] cot) {
        // The array is stored as passed, not copied, and getExplodedCategories returns that same
        // array. Editing its elements later changes this model without firing an event. The
        // default is an empty array, not null.
        String[] s = fExplodedCategories;
        fExplodedCategories = cot;
        firePropertyChange("explodedCategories", s, fExplodedCategories);
    }
    /**
     * Gets the names of the categories of slices exploded.
     * @return The names of the exploded slices are returned.
     */
    public final String[] getExplodedCategories() {
        return fExplodedCategories;
    }

    // invisibleCategories
    private String[] fInvisibleCategories = new String[] { };

    /**
     * Sets the names of the categories of slices that are invisible.
     * @param cot The names of the slices to hide.
     */
    public final void setInvisibleCategories(String[] cot) {
        // Stored by reference like the exploded categories. The default is an empty array, so the
        // getter returns null only after null is set.
        String[] s = fInvisibleCategories;
        fInvisibleCategories = cot;
        firePropertyChange("invisibleCategories", s, fInvisibleCategories);
    }

    /**
     * Gets the names of the categories of slices that are invisible.
     * @return The names of the invisible slices.
     */
    public final String[] getInvisibleCategories() {
        return fInvisibleCategories;
    }

    // startAngle
    private double fStartAngle = 0;

    /**
     * Sets the angle (in degrees) at which to draw the first slice of the pie chart.
     * @param angle the start anlge to set.
     */
    public final void setStartAngle(double angle) {
        // Degrees, default 0. Any double is stored as given with no wrap-around, so 370 stays 370
        // rather than becoming 10.
        double s = fStartAngle;
        fStartAngle = angle;
        firePropertyChange("startAngle", s, fStartAngle);
    }

    /**
     * Gets the angle (in degrees) at which to draw the first slice of the pie chart.
     * @return the startAngle.
     */
    public final double getStartAngle() {
        return fStartAngle;
    }

    // sliceOrder
    private int fSliceOrder = GraphConstants.SORT_NONE;

    /**
     * Sets the ordered of how the slices are placed in the pie.
     * @param value The value to set.
     * @throws IllegalArgumentException If value is not a valid constant.
     */
    public final void setSliceOrder(int value) {
        // Three constants are accepted and the default 10400 is one of them. Anything else throws
        // and the current order is kept.
        switch (value) {
        case GraphConstants.SORT_NONE:
        case GraphConstants.SORT_ASCENDING:
        case GraphConstants.SORT_DESCENDING:
            int s = fSliceOrder;
            fSliceOrder = value;
            firePropertyChange("sliceOrder", s, fSliceOrder);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the ordered of how the slices are placed in the pie.
     * @return The order of the slices.
     */
    public final int getSliceOrder() {
        return fSliceOrder;
    }

    // reverseDirection
    private boolean fReverseDirection = false;

    /**
     * Sets a value indicating whether to draw the slices in the reverse direction.
     * @param f The boolean to set.
     */
    public final void setReverseDirection(boolean f) {
        boolean s = fReverseDirection;
        fReverseDirection = f;
        firePropertyChange("reverseDirection", s, fReverseDirection);
    }

    /**
     * Gets whether the slices of the pie chart are drawn in the reverse direction.
     * @return Whether the slices of the pie are drawn in the reverse direction.
     */
    public final boolean isReverseDirection() {
        return fReverseDirection;
    }

    // responseLabelVisiblePolicy
    private int responseLabelVisiblePolicy = GraphConstants.AUTOMATIC;

    /**
     * Sets the policy to apply to the visibility of the labels associated with slices.
     * @param i The Integer of the policy to apply.
     * @throws IllegalArgumentException If i is not a valid constant.
     */
    public final void setResponseLabelVisiblePolicy(int i) {
        // Accepts 10200, 10201 and 10202, with 10200 as default. The value 10200 is also accepted
        // by the label content and placement setters and is the default missing policy.
        switch (i) {
        case GraphConstants.AUTOMATIC:
        case GraphConstants.TRUE:
        case GraphConstants.FALSE:
            int p = responseLabelVisiblePolicy;
            responseLabelVisiblePolicy = i;
            firePropertyChange("responseLabelVisiblePolicy", p,
                    responseLabelVisiblePolicy);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the policy to apply to the visibility of the labels associated with slices.
     * @return The integer of the policy currently applied.
     */
    public final int getResponseLabelVisiblePolicy() {
        return responseLabelVisiblePolicy;
    }

    // otherThreshold
    private OtherThreshold otherThreshold = new OtherThreshold(4.0, "percent");

    /**
     * Sets the threshold at which graph elements are combined into Other.
     * @param threshold the Other Threshold to set.  A null value is invalid and will throw an IllegalArgumentException.
     */
    public final void setOtherThreshold(OtherThreshold threshold) {
        // Null is refused, so getOtherThreshold never returns null. The default is built from 4.0
        // and "percent".
        if (threshold == null) {
            throw new IllegalArgumentException();
        }
        OtherThreshold s = otherThreshold;
        otherThreshold = threshold;
        firePropertyChange("otherThreshold", s, otherThreshold);
    }

    /**
     * Gets the threshold at which graph elements are combined into Other.
     * @return The OtherThreshold of the Pie.
     */
    public final OtherThreshold getOtherThreshold() {
        return otherThreshold;
    }

    // otherColor
    private Color otherColor = getDataElementStyles().getLineStyles()[0].getColor();

    /**
     * Sets the color of the slices grouped as Other.
     * @param color The Color for the others slice.
     */
    public final void setOtherColor(Color color) {
        // Replaces the default read from the first line style of the data element styles when the
        // model was built. Null is stored as given.
        Color s = otherColor;
        otherColor = color;
        firePropertyChange("otherColor", s, otherColor);
    }

    /**
     * Gets the color of the slices grouped as Other.
     * @return The Color made for the others slice.
     */
    public final Color getOtherColor() {
        return otherColor;
    }

    // otherSliceLabel
    private String otherSliceLabel = RB.getStringResource("other.txt");

    /**
     * Sets the string used to indicate whether the slice contains the other grouped values.
     * @param lbl String to be used to indicate that the string contains the grouped values
     */
    public final void setOtherSliceLabel(String lbl) {
        String s = otherSliceLabel;
        otherSliceLabel = lbl;
        firePropertyChange("otherSliceLabel", s, otherSliceLabel);
    }

    /**
     * Gets the label used to indicate whether the slice contains the other grouped values.
     * @return String used to indicate that the slice contains the grouped values.
     */
    public final String getOtherSliceLabel() {
        return otherSliceLabel;
    }
    // across
    private int across = 0;

    /**
     * Sets the relative width of the plot area.
     * @param a the relative width to set. The default value is 0.
     */
    public final void setAcross(int a) {
        // Any int is stored as given; the default is 0.
        int s = across;
        across = a;
        firePropertyChange("across", s, across);
    }

    /**
     * Gets the relative width of the plot area.
     * <br>The default value is 0.
     * @return The relative width of the plot area.
     */
    public final int getAcross() {
        return across;
    }

    // down
    private int down = 0;

    /**
     * Sets the relative height of the plot area.
     * @param d the relative height to set. The default value is 0.
     */
    public final void setDown(int d) {
        // Any int is stored as given; the default is 0.
        int s = down;
        down = d;
        firePropertyChange("down", s, down);
    }

    /**
     * Gets the relative height of the plot area.
     * <br>The default value is 0.
     * @return The relative height of the plot area.
     */
    public final int getDown() {
        return down;
    }

    // donutHoleSize
    private int fDonutHoleSize;

    /**
     * Sets the relative donut hole size percent for the donut style Pie Chart.
     * @param d the percentage of the diameter for the donut hole.
     */

    public final void setDonutHoleSize(int d) {
        // Defaults to 0 through Java's int default. The value is a percent of the diameter and is
        // not range-checked, so 150 or -5 is stored as given.
        int s = fDonutHoleSize;
        fDonutHoleSize = d;
        firePropertyChange("donutHoleSize", s, fDonutHoleSize);
    }

    /**
     * Gets the relative donut hole size percent for the donut style Pie Chart.
     * <br>The default value is 0.
     * @return donutHoleSize The relative donut hole size percent of the diameter.
     */
    public final int getDonutHoleSize() {
        return fDonutHoleSize;
    }

    // donutHoleLabel
    private String fDonutHoleLabel;

    /**
     * Sets the displayed label text for the donut style Pie Chart. 
     * @param lbl The string to display in the donut hole.
     */

    public final void setDonutHoleLabel(String lbl) {
        // Null is accepted, and null is also the default.
        String s = fDonutHoleLabel;
        fDonutHoleLabel = lbl;
        firePropertyChange("donutHoleLabel", s, fDonutHoleLabel);
    }

    /**
     * Gets the donut hole displayed label text fo the donut Pie Chart (default=null). 
     * <br>The default value is null.
     * @return donutHoleLabel The label text to display in the donut hole.
     */
    public final String getDonutHoleLabel() {
        return fDonutHoleLabel;
    }

    // donutHoleLabelTextStyle
    private AdvancedTextStyle donutHoleLabelTextStyle =
            new AdvancedTextStyle();

    /**
     * Sets the AdvancedTextStyle for the Donut Hole label.
     * @param style the donut hole label style
     */
    public final void setDonutHoleLabelTextStyle(AdvancedTextStyle style) {
        if (style == null) {
            throw new IllegalArgumentException();
        }
        AdvancedTextStyle s = donutHoleLabelTextStyle;
        donutHoleLabelTextStyle = style;
        firePropertyChange("donutHoleLabelTextStyle", s,
                donutHoleLabelTextStyle);
    }

    /**
     * Gets the AdvancedTextStyle for the Donut Hole label.
     * @return The AdvancedTextStyle.
     */

    public final AdvancedTextStyle getDonutHoleLabelTextStyle() {
        return donutHoleLabelTextStyle;
    }

    // responseLabelTextStyle
    private AdvancedTextStyle responseLabelTextStyle = new AdvancedTextStyle();

    /**
     * Sets the AdvancedTextStyle for the Response label.
     * @param style Advanced TextStyle for the Response label.
     */

    public final void setResponseLabelTextStyle(AdvancedTextStyle style) {
        if (style == null) {
            throw new IllegalArgumentException();
        }
        AdvancedTextStyle s = responseLabelTextStyle;
        responseLabelTextStyle = style;
        firePropertyChange("responseLabelTextStyle", s,
                responseLabelTextStyle);
    }

    /**
     * Gets the AdvancedTextStyle for the Response Label.
     * @return The Response label's style
     */
    public final AdvancedTextStyle getResponseLabelTextStyle() {
        return responseLabelTextStyle;
    }

    // subgroupLabelModel
    private PieChartSubgroupModel subgroupLabelModel = new PieChartSubgroupModel();

    /**
     * Set the Subgroup label model.
     * @param model The model for the Subgroup label. 
     */
    public final void setSubgroupLabelModel(PieChartSubgroupModel model) {
        // The event is fired under the name "subgroupValueTextStyle", so listeners must watch that
        // name for this change.
        if (model == null) {
            throw new IllegalArgumentException();
        }
        PieChartSubgroupModel s = subgroupLabelModel;
        subgroupLabelModel = model;
        firePropertyChange("subgroupValueTextStyle", s, subgroupLabelModel);
    }

    /**
     *  Get the Subgroup label model.
     * @return The Subgroup label model
     */

    public final PieChartSubgroupModel getSubgroupLabelModel() {
        return subgroupLabelModel;
    }

    // fInsideLabelPlacement
    private int fInsideLabelPlacement = GraphConstants.PLACEMENT_AUTOMATIC;

    /**
     * Sets the inside label placement.
     * @param i The integer of the label placement.
     * @throws IllegalArgumentException If i is not a valid constant.
     */
    public final void setInsideSliceLabelPlacement(int i) {
        // Accepts only 10200 and 11310. The outside placement setter accepts 10200 and 11309, so
        // the two sets are not interchangeable.
        switch (i) {
        case GraphConstants.PLACEMENT_AUTOMATIC:
        case GraphConstants.PLACEMENT_BEST:
            int p = fInsideLabelPlacement;
            fInsideLabelPlacement = i;
            firePropertyChange("insideSliceLabelPlacement", p,
                    fInsideLabelPlacement);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the inside label placement.
     * @return The inside label placement integer.
     */
    public final int getInsideSliceLabelPlacement() {
        return fInsideLabelPlacement;
    }

    // fOutsideLabelPlacement
    private int fOutsideLabelPlacement = GraphConstants.PLACEMENT_AUTOMATIC;

    /**
     * Sets the outside label placement.
     * @param i The integer of the label placement.
     * @throws IllegalArgumentException If i is not a valid constant.
     */
    public final void setOutsideSliceLabelPlacement(int i) {
        // Accepts only 10200 and 11309, and the default is 10200. Any other value throws and the
        // placement is kept.
        switch (i) {
        case GraphConstants.PLACEMENT_AUTOMATIC:
        case GraphConstants.PLACEMENT_ARROW:
            int p = fOutsideLabelPlacement;
            fOutsideLabelPlacement = i;
            firePropertyChange("outsideSliceLabelPlacement", p,
                    fOutsideLabelPlacement);
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Gets the outside label placement.
     * @return The outside label placement integer.
     */
    public final int getOutsideSliceLabelPlacement() {
        return fOutsideLabelPlacement;
    }
    // fDimension
    private int fDimension = GraphConstants.DIMENSION_2D;

    /**
     * Sets Dimension. 
     * @param d The dimension of the pie chart.
     * @throws IllegalArgumentException if d is not a recognized dimension.
     */

    public final void setDimension(int d) throws IllegalArgumentException {
        // Accepts 10100 and 10101, with 10100 as default. Unlike most setters here, the exception
        // carries a localized message.
        switch (d) {
        case GraphConstants.DIMENSION_2D:
        case GraphConstants.DIMENSION_3D:
            int s = fDimension;
            fDimension = d;
            firePropertyChange("dimension", s, fDimension);
            break;
        default:
            throw new IllegalArgumentException(
                    RB.getStringResource("unRecognized.ex.txt"));
        }
    }

    /**
     * Gets dimension.
     * @return Returns the dimension setting for this pie model.
     */

    public final int getDimension() {
        return fDimension;
    }

    // missingPolicy
    private int missingPolicy = GraphConstants.AUTOMATIC;

    /**
     * Sets the missing value policy for this model.
     * @param policy the missing value policy.
     */

    public final void setMissingPolicy(int policy) {

        // Validation comes before the assignment, so if it rejects the value, the old policy and
        // listeners stay untouched.
        GraphConstants.TRI.validate(policy);

        int old = missingPolicy;
        missingPolicy = policy;
        firePropertyChange("missingPolicy", old, missingPolicy);
    }

    /**
     * Gets the missing value policy for this model.
     * @return the missing value policy.
     */

    public final int getMissingPolicy() {
        return missingPolicy;
    }

    // fStackRole
    /**
     * Used to identify that the stack type is a stack of subgroups.
     */
    public static final int STACK_SUBGROUP = 0;
    /**
     * Used to identify that the stack type is a stack of responses.
     */
    public static final int STACK_RESPONSE = 1;
    /**
     * The default stack role is STACK_SUBGROUP, which is 0.
     */
    private int fStackRole = STACK_SUBGROUP;

    /**
     * Sets the stack type identifier for the stack.
     * <br>The expected values are STACK_SUBGROUP or STACK_RESPONSE. The
     * default value is STACK_SUBGROUP.
     * @param s Stack identifier.
     */
    public final void setStackRole(int s) {
        // Any int is stored as given; only STACK_SUBGROUP and STACK_RESPONSE are documented
        // values.
        int p = fStackRole;
        fStackRole = s;
        firePropertyChange("stackRole", p, fStackRole);
    }
    /**
     * Gets the stack type identifier for the stack.
     * <br>The default value is STACK_SUBGROUP.
     * @return the stack type identifier.
     */
    public final int getStackRole() {
        return fStackRole;
    }

    /**
     * Value equality over the settings plus superclass state. The start angle goes through the
     * cell Util helper, other primitives use ==, and objects use com.ralnoro.util.Util.equal. That
     * name is written out in full because the imported Util is com.ralnoro.graphics.util.cell.Util.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match, not instanceof, so a subclass instance is never equal to a
        // PieChartModel and equals stays symmetric.
        if ((obj == null) || (!getClass().equals(obj.getClass()))) {
            return false;
        }
        PieChartModel model = (PieChartModel) obj;
        return (Util.doubleEqual(fStartAngle, model.fStartAngle)
                        && fSliceOrder == model.fSliceOrder
                        && fReverseDirection == model.fReverseDirection
                        && fDimension == model.fDimension
                        && across == model.across
                        && down == model.down
                        && fDonutHoleSize == model.fDonutHoleSize
                        && fInsideLabelContent
                        == model.fInsideLabelContent
                        && fInsideLabelPlacement
                        == model.fInsideLabelPlacement
                        && fOutsideLabelContent
                        == model.fOutsideLabelContent
                        && fOutsideLabelPlacement
                        == model.fOutsideLabelPlacement
                        && responseLabelVisiblePolicy
                        == model.responseLabelVisiblePolicy
                        && missingPolicy == model.missingPolicy
                        && com.ralnoro.util.Util.equal(rowAxisModel,
                                model.rowAxisModel)
                        && com.ralnoro.util.Util.equal(columnAxisModel,
                                model.columnAxisModel)
                        && com.ralnoro.util.Util.equal(legendModel,
                                model.legendModel)
                        && com.ralnoro.util.Util.equal(subgroupLabelModel,
                                model.subgroupLabelModel)
                        && com.ralnoro.util.Util.equal(otherColor,
                                model.otherColor)
                        && com.ralnoro.util.Util.equal(otherSliceLabel,
                                model.otherSliceLabel)
                        && com.ralnoro.util.Util.equal(otherThreshold,
                                model.otherThreshold)
                        && com.ralnoro.util.Util.equal(insideSliceLabelTextStyle,
                                model.insideSliceLabelTextStyle)
                        && com.ralnoro.util.Util.equal(outsideSliceLabelTextStyle,
                                model.outsideSliceLabelTextStyle)
                        && com.ralnoro.util.Util.equal(fDonutHoleLabel,
                                model.fDonutHoleLabel)
                        && com.ralnoro.util.Util.equal(donutHoleLabelTextStyle,
                                model.donutHoleLabelTextStyle)
                        && com.ralnoro.util.Util.equal(responseLabelTextStyle,
                                model.responseLabelTextStyle)
                        && com.ralnoro.util.Util.equal(fExplodedCategories,
                                model.fExplodedCategories)
                        && com.ralnoro.util.Util.equal(fInvisibleCategories,
                                model.fInvisibleCategories)
                        && super.equals(model));

    }

    /**
     * Equal models always have the same class, so a class-name hash stays consistent with equals
     * whatever fields change. Every instance of the class gets the same hash.
     */
    public int hashCode() {
        return getClass().getName().hashCode();
    }

}
