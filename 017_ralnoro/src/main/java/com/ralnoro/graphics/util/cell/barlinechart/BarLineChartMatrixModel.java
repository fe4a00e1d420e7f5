package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

/**
 *
 * A matrix model representing a summary. One or more
 * column can be used for bar or line roles.
 */
public class BarLineChartMatrixModel extends MatrixModel {

    /**
     * The CATEGORY_ROLE for this matrix.
     */
    public static final Object CATEGORY_ROLE = "categoryRole";

    /**
     * The CATEGORY_SORT_ROLE for this matrix if applicable.
     */
    public static final Object CATEGORY_SORT_ROLE = "categorySortRole";

    /**
     * The STYLE_BY_ROLE for this matrix.
     */
    public static final Object STYLE_BY_ROLE = "styleByRole";

    /**
     * The SUBGROUP_ROLE for this matrix if applicable.
     */
    public static final Object SUBGROUP_ROLE = "subgroupRole";

    /**
     * Access/define the roles representing bar values.
     */
    public static final Object BAR_ROLE = "barRole";
    /**
     * BAR2_ROLE and LINE2_ROLE are separate keys, so a value set under either never replaces
     * BAR_ROLE or LINE_ROLE.
     */
    public static final Object BAR2_ROLE = "bar2Role";

    /**
     * Access/define the matrix columns that represent line values.
     */
    public static final Object LINE_ROLE = "lineRole";
    public static final Object LINE2_ROLE = "line2Role";

    /**
     * Access/define the matrix columns that represent bar labels.
     */
    public static final Object OUTSIDE_BAR_LABEL_ROLE = "outsideBarLabelRole";
    public static final Object INSIDE_BAR_LABEL_ROLE = "insideBarLabelRole";
    public static final Object OUTSIDE_MARKER_LABEL_ROLE = "outsideMarkerLabelRole";

    /**
     * Access/define the matrix columns that specify selection.
     */
    public static final Object SELECTION_ROLE = "selectionRole";
    /**
     * SELECTION_ROLE is independent of the four per-series selection keys below; no getter falls
     * back from one key to another.
     */
    public static final Object BAR_SELECTION_ROLE = "barSelectionRole";
    /**
     * The stored key string is "bar2Selection2Role", and LINE2_SELECTION_ROLE stores
     * "line2Selection2Role". Anything reading the bag by a literal string must use these exact
     * strings.
     */
    public static final Object BAR2_SELECTION_ROLE = "bar2Selection2Role";
    public static final Object LINE_SELECTION_ROLE = "lineSelectionRole";
    public static final Object LINE2_SELECTION_ROLE = "line2Selection2Role";

    /**
     * Access/define the flag for removing missing.
     */
    public static final Object MATRIX_REMOVE_MISSING = "matrixRemoveMissingEnabled";

    /**
     * Access/define the rule target identifier.
     */
    public static final Object RULE_TARGET_IDENTIFIER = "ruleTargetIdentifier";

    /** The GraphModel for this summary. */
    public static final Object GRAPH_MODEL = "graphModel";

    /** The BarLineChartModel models for this summary. */
    public static final Object BAR_LINE_CHART_MODEL = "barLineChartModel";


    /**
     * Create a default matrix model.
     */
    public BarLineChartMatrixModel() {
        super();
    }

    /**
     * Set the category role.
     *
     */
    public void setCategoryRole(Object category) {
        // Any Object is accepted here; no type or null check is made before storing.
        properties.set(CATEGORY_ROLE, category);
    }

    public Object getCategoryRole() {
        // Each role getter passes propertyDefaults along with properties and returns a plain
        // Object with no type check, so callers cast the result themselves.
        return SimplePropertyBag.Util.getObject(properties, CATEGORY_ROLE, propertyDefaults);
    }

    /**
     * Set the category sort role.
     *
     */
    public void setCategorySortRole(Object categorySort) {
        properties.set(CATEGORY_SORT_ROLE, categorySort);
    }

    public Object getCategorySortRole() {
        return SimplePropertyBag.Util.getObject(properties, CATEGORY_SORT_ROLE, propertyDefaults);
    }

    /**
     * Set the styleBy role.
     *
     */
    public void setStyleByRole(Object styleByRole) {
        properties.set(STYLE_BY_ROLE, styleByRole);
    }

    public Object getStyleByRole() {
        return SimplePropertyBag.Util.getObject(properties, STYLE_BY_ROLE, propertyDefaults);
    }

    /**
     * Set the subgroup role.
     *
     */
    public void setSubgroupRole(Object categorySubgroup) {
        properties.set(SUBGROUP_ROLE, categorySubgroup);
    }

    public Object getSubgroupRole() {
        return SimplePropertyBag.Util.getObject(properties, SUBGROUP_ROLE, propertyDefaults);
    }

    /**
     * Set the bar role.
     *
     */
    public void setBarRole(Object bar) {
        properties.set(BAR_ROLE, bar);
    }

    public Object getBarRole() {
        return SimplePropertyBag.Util.getObject(properties, BAR_ROLE, propertyDefaults);
    }

    /**
     * Set the bar2 role.
     *
     */
    public void setBar2Role(Object bar2) {
        properties.set(BAR2_ROLE, bar2);
    }

    public Object getBar2Role() {
        return SimplePropertyBag.Util.getObject(properties, BAR2_ROLE, propertyDefaults);
    }

    /**
     * Set the line role.
     *
     */
    public void setLineRole(Object line) {
        properties.set(LINE_ROLE, line);
    }

    public Object getLineRole() {
        return SimplePropertyBag.Util.getObject(properties, LINE_ROLE, propertyDefaults);
    }

    /**
     * Set the line2 role.
     *
     */
    public void setLine2Role(Object line2) {
        properties.set(LINE2_ROLE, line2);
    }

    public Object getLine2Role() {
        return SimplePropertyBag.Util.getObject(properties, LINE2_ROLE, propertyDefaults);
    }

    /**
     * Set the outside bar label role.
     *
     */
    public void setOutsideBarLabelRole(Object outsideLabel) {
        properties.set(OUTSIDE_BAR_LABEL_ROLE, outsideLabel);
    }

    public Object getOutsideBarLabelRole() {
        return SimplePropertyBag.Util.getObject(properties, OUTSIDE_BAR_LABEL_ROLE, propertyDefaults);
    }

    /**
     * Set the inside bar label role.
     *
     */
    public void setInsideBarLabelRole(Object insideLabel) {
        properties.set(INSIDE_BAR_LABEL_ROLE, insideLabel);
    }

    public Object getInsideBarLabelRole() {
        return SimplePropertyBag.Util.getObject(properties, INSIDE_BAR_LABEL_ROLE, propertyDefaults);
    }

    /**
     * Set the matrix column for outside marker label.
     *
     */
    public void setOutsideMarkerLabelRole(Object outsideMarkerLabel) {
        properties.set(OUTSIDE_MARKER_LABEL_ROLE, outsideMarkerLabel);
    }

    public Object getOutsideMarkerLabelRole() {
        return SimplePropertyBag.Util.getObject(properties, OUTSIDE_MARKER_LABEL_ROLE, propertyDefaults);
    }

    /**
     * GraphModel for this chart
     */

    static Class graphModelClass = null;

    public void setGraphModel(GraphModel graphModel) {
        // Stored under GRAPH_MODEL; getGraphModel casts the stored value back to GraphModel.
        properties.set(GRAPH_MODEL, graphModel);
    }

    public GraphModel getGraphModel() {
        // The Class argument is resolved by name on the first call and kept in the static
        // graphModelClass. Concurrent first calls may each resolve it, and each gets the same
        // Class from the same loader.
        return (GraphModel) SimplePropertyBag.Util.getObject(properties, GRAPH_MODEL, propertyDefaults,
                                                             graphModelClass == null ? (graphModelClass = loadClass("com.ralnoro.graphics.components.GraphModel")) : graphModelClass);
    }

    /**
     * BarLineChartModel for this chart
     */

    static Class barLineChartModelClass = null;

    public void setBarLineChartModel(BarLineChartModel barLineChartModel) {
        properties.set(BAR_LINE_CHART_MODEL, barLineChartModel);
    }

    public BarLineChartModel getBarLineChartModel() {
        // Same lazy lookup as getGraphModel, cached in barLineChartModelClass.
        return (BarLineChartModel) SimplePropertyBag.Util.getObject(properties, BAR_LINE_CHART_MODEL, propertyDefaults,
                                                                    barLineChartModelClass == null ? (barLineChartModelClass = loadClass("com.ralnoro.graphics.util.cell.barlinechart.BarLineChartModel")) : barLineChartModelClass);
    }

    /**
     * Set the selection role.
     *
     */
    public void setSelectionRole(Object selection) {
        properties.set(SELECTION_ROLE, selection);
    }

    public Object getSelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Set the bar selection role.
     *
     */
    public void setBarSelectionRole(Object barSelection) {
        properties.set(BAR_SELECTION_ROLE, barSelection);
    }

    public Object getBarSelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, BAR_SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Set the bar2 selection role.
     *
     */
    public void setBar2SelectionRole(Object bar2Selection2) {
        properties.set(BAR2_SELECTION_ROLE, bar2Selection2);
    }

    public Object getBar2SelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, BAR2_SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Set the line selection role.
     *
     */
    public void setLineSelectionRole(Object lineSelection) {
        properties.set(LINE_SELECTION_ROLE, lineSelection);
    }

    public Object getLineSelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, LINE_SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Set the line2 selection role.
     *
     */
    public void setLine2SelectionRole(Object line2Selection2) {
        properties.set(LINE2_SELECTION_ROLE, line2Selection2);
    }

    public Object getLine2SelectionRole() {
        return SimplePropertyBag.Util.getObject(properties, LINE2_SELECTION_ROLE, propertyDefaults);
    }

    /**
     * Set the matrix removeMissing flag.
     *
     */
    public void setMatrixRemoveMissingEnabled(Boolean matrixRemoveMissingEnabled) {
        properties.set(MATRIX_REMOVE_MISSING, matrixRemoveMissingEnabled);
    }

    public Boolean getMatrixRemoveMissingEnabled() {
        return SimplePropertyBag.Util.getBoolean(properties, MATRIX_REMOVE_MISSING, propertyDefaults);
    }

    /**
     * Set the Rule Target Identifier.
     *
     */
    public void setRuleTargetIdentifier(String ruleTargetIdentifier) {
        properties.set(RULE_TARGET_IDENTIFIER, ruleTargetIdentifier);
    }

    public String getRuleTargetIdentifier() {
        return SimplePropertyBag.Util.getString(properties, RULE_TARGET_IDENTIFIER, propertyDefaults);
    }

    /**
     * Utility to load classes by name
     */
    static Class loadClass(String className) {
        try {
            // Class.forName also initializes the class when it is first loaded.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the lookup can sit inside the getters'
            // expressions without a throws clause. Only the message is carried over, not the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
