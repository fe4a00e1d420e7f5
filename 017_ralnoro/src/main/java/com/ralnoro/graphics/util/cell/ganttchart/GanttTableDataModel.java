/*
 * Holds the bindings a Gantt chart uses to read its data from a Swing TableModel: the table
 * itself, an optional ListSelectionModel, and one Variable per role, such as task, early, late,
 * actual and baseline start and finish, duration, parent, markers and annotations. Callers set
 * roles one at a time through the setters, copy them in bulk from a GanttChartTableDataModel with
 * apply, or clear them with reset. Listener notification goes through the inherited
 * firePropertyChange. Some setters fire an event named after their property with the old and new
 * values, while others only assign. reset and apply each end with one event whose property name is
 * empty and whose new value is this object.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChartDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Every field starts at its initializer: null references and DATA_TIP_APPEND mode. reset returns
 * the fields it names to that state.
 */
public class GanttTableDataModel
    extends GanttChartDataModel {

    /**
     * The source table is set by the TableModel constructor, setModel or apply, and cleared by
     * reset. Of these, setModel is the one that fires an event under the MODEL name.
     */
    private TableModel model = null;
    /**
     * setSelectionModel fires no event. apply and reset write this field as part of their bulk
     * update.
     */
    private ListSelectionModel selectionModel = null;

    private Variable taskVariable; 
    private Variable descriptionVariable;
    /**
     * The setter copies the caller's array and the getter returns a fresh copy, so callers cannot
     * change this array in place. The value is null or an array of at least one element. After
     * apply, it holds the array reference that m returned.
     */
    private Variable[] dataTipVariables;
    /**
     * Set through the setter, the mode is either DATA_TIP_APPEND or DATA_TIP_REPLACE. It starts at
     * APPEND and reset restores APPEND.
     */
    private int dataTipVariablesMode = GraphConstants.DATA_TIP_APPEND;
    private Variable successorVariable;
    private Variable earlyStartVariable;
    private Variable earlyFinishVariable;
    private Variable lateStartVariable;
    private Variable lateFinishVariable;
    private Variable resourceStartVariable;
    private Variable resourceFinishVariable;
    private Variable actualStartVariable;
    private Variable actualFinishVariable;
    private Variable baselineStartVariable;
    private Variable baselineFinishVariable;
    private Variable durationVariable;
    private Variable targetVariable;
    private Variable colorVariable;
    private Variable parentVariable;
    private Variable supplementaryVariable;

    /**
     * Every marker setter fires an event named after its field. The position setter also requires
     * a Variable that has a format.
     */
    private Variable markerTaskVariable;
    private Variable markerLocationVariable;
    private Variable markerPositionVariable;
    private Variable markerSymbolVariable;
    private Variable markerTextVariable;
    private Variable markerSymbolColorVariable;
    private Variable markerTextColorVariable;

    /**
     * Among the annotation setters, only setAnnoLocationVariable fires an event.
     * setAnnoPositionVariable requires a format, like its marker counterpart.
     */
    private Variable annoTaskVariable;
    private Variable annoLocationVariable;
    private Variable annoPositionVariable;
    private Variable annoSymbolVariable;
    private Variable annoTextVariable;
    private Variable annoSymbolColorVariable;
    private Variable annoTextColorVariable;

    private Variable replaceWithChildrenVariable;
    private Variable styleByVariable;
    private Variable drawBarVariable;

    /**
     * Property name for the event that setModel fires.
     */
    private static final String MODEL = "model";

    public GanttTableDataModel() {}

    /**
     * Runs the no-arg constructor, then stores the table directly, so no property event fires
     * during construction.
     */
    public GanttTableDataModel(TableModel model) {
        this();
        this.model = model;
    }

    /**
     * Sets the table, the selection model and the role variables it names to null, and sets the
     * data-tip mode back to APPEND. It writes the fields directly instead of calling the setters,
     * so no per-property events and no setter checks run. The writes sit between
     * disablePropertyChange and enablePropertyChange. Then a single event follows, with an empty
     * property name, null as the old value and this as the new value.
     */
    public final void reset() {
        disablePropertyChange();
        model = null;
        selectionModel = null;
        taskVariable = null;
        earlyStartVariable = null;
        earlyFinishVariable = null;
        lateStartVariable = null;
        lateFinishVariable = null;
        resourceStartVariable = null;
        resourceFinishVariable = null;
        actualStartVariable = null;
        actualFinishVariable = null;
        baselineStartVariable = null;
        baselineFinishVariable = null;
        durationVariable = null;
        targetVariable = null;
        successorVariable = null;
        descriptionVariable = null;
        colorVariable = null;
        parentVariable = null;
        supplementaryVariable = null;
        dataTipVariables = null;
        dataTipVariablesMode = GraphConstants.DATA_TIP_APPEND;
        markerTaskVariable = null;
        markerLocationVariable = null;
        markerPositionVariable = null;
        markerSymbolVariable = null;
        markerTextVariable = null;
        markerSymbolColorVariable = null;
        markerTextColorVariable = null;
        annoTaskVariable = null;
        annoLocationVariable = null;
        annoPositionVariable = null;
        annoSymbolVariable = null;
        annoTextVariable = null;
        annoSymbolColorVariable = null;
        annoTextColorVariable = null;
        replaceWithChildrenVariable = null;
        styleByVariable = null;
        drawBarVariable = null;
        enablePropertyChange();
        // This event is fired after enablePropertyChange, outside the section that
        // disablePropertyChange opened.
        firePropertyChange("", null, this);
    }

    /**
     * Copies the table, the selection model, the data-tip settings and the role variables from m
     * into this model. A null m returns at once, leaving every field unchanged and firing no
     * event. Values go straight into fields, so the setter checks are not applied to what m
     * returns: the non-empty data-tip array, the two allowed modes, and the required format on
     * position variables.
     */
    public final void apply(GanttChartTableDataModel m) {
        if (m == null)
            return;
        disablePropertyChange();        
        model = m.getModel();
        selectionModel = m.getSelectionModel();
        taskVariable = m.getTaskVariable();
        earlyStartVariable = m.getEarlyStartVariable();
        earlyFinishVariable = m.getEarlyFinishVariable();
        lateStartVariable = m.getLateStartVariable();
        lateFinishVariable = m.getLateFinishVariable();
        resourceStartVariable = m.getResourceStartVariable();
        resourceFinishVariable = m.getResourceFinishVariable();
        actualStartVariable = m.getActualStartVariable();
        actualFinishVariable = m.getActualFinishVariable();
        baselineStartVariable = m.getBaselineStartVariable();
        baselineFinishVariable = m.getBaselineFinishVariable();
        durationVariable = m.getDurationVariable();
        targetVariable = m.getTargetVariable();
        successorVariable = m.getSuccessorVariable();
        descriptionVariable = m.getDescriptionVariable();
        colorVariable = m.getColorVariable();
        parentVariable = m.getParentVariable();
        // Stores the array m returns by reference, without the copy that setDataTipVariables
        // makes.
        dataTipVariables = m.getDataTipVariables();
        dataTipVariablesMode = m.getDataTipVariablesMode();
        markerTaskVariable = m.getMarkerTaskVariable();
        markerLocationVariable = m.getMarkerLocationVariable();
        markerPositionVariable = m.getMarkerPositionVariable();
        markerSymbolVariable = m.getMarkerSymbolVariable();
        markerTextVariable = m.getMarkerTextVariable();
        markerSymbolColorVariable = m.getMarkerSymbolColorVariable();
        markerTextColorVariable = m.getMarkerTextColorVariable();
        annoTaskVariable = m.getAnnoTaskVariable();
        annoLocationVariable = m.getAnnoLocationVariable();
        annoPositionVariable = m.getAnnoPositionVariable();
        annoSymbolVariable = m.getAnnoSymbolVariable();
        annoTextVariable = m.getAnnoTextVariable();
        annoSymbolColorVariable = m.getAnnoSymbolColorVariable();
        annoTextColorVariable = m.getAnnoTextColorVariable();
        replaceWithChildrenVariable = m.getReplaceWithChildrenVariable();
        styleByVariable = m.getStyleByVariable();
        drawBarVariable = m.getDrawBarVariable();
        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    /**
     * Captures the old table before overwriting it, so the MODEL event carries both the previous
     * and the new table.
     */
    public final void setModel(TableModel model) {
        TableModel oldvalue = this.model;
        this.model = model;
        firePropertyChange(MODEL, oldvalue, this.model);
    }

    public final TableModel getModel() {
        return model;
    }

    /**
     * Assigns the task binding. No property event is fired from here.
     */
    public final void setTaskVariable(Variable var) {
        Variable oldvalue = this.taskVariable;
        taskVariable = var;
    }

    public final Variable getTaskVariable() {
        return taskVariable;
    }

    /**
     * Fires styleByVariable after the assignment, so a listener that calls the getter during the
     * event already sees the new binding.
     */
    public final void setStyleByVariable(Variable var) {
        Variable oldvalue = styleByVariable;
        styleByVariable = var;
        firePropertyChange("styleByVariable", oldvalue, styleByVariable);
    }

    public final Variable getStyleByVariable() {
        return styleByVariable;
    }

    /**
     * Like setStyleByVariable, the event under the field's name is fired after the new value is
     * stored.
     */
    public final void setDrawBarVariable(Variable var) {
        Variable oldvalue = drawBarVariable;
        drawBarVariable = var;
        firePropertyChange("drawBarVariable", oldvalue, drawBarVariable);
    }

    public final Variable getDrawBarVariable() {
        return drawBarVariable;
    }

    public final Variable getSuccessorVariable() {
        return successorVariable;
    }

    /**
     * This setter and the ones below it, through setParentVariable, only assign. No event fires
     * and no value is checked, so passing null clears the binding.
     */
    public final void setSuccessorVariable(Variable var) {
        successorVariable = var;
    }

    public final void setEarlyStartVariable(Variable var) {
        earlyStartVariable = var;
    }

    public final Variable getEarlyStartVariable() {
        return earlyStartVariable;
    }

    public final void setEarlyFinishVariable(Variable var) {
        earlyFinishVariable = var;
    }

    public final Variable getEarlyFinishVariable() {
        return earlyFinishVariable;
    }

    public final void setLateStartVariable(Variable var) {
        lateStartVariable = var;
    }

    public final Variable getLateStartVariable() {
        return lateStartVariable;
    }

    public final void setLateFinishVariable(Variable var) {
        lateFinishVariable = var;
    }

    public final Variable getLateFinishVariable() {
        return lateFinishVariable;
    }

    public final void setResourceStartVariable(Variable var) {
        resourceStartVariable = var;
    }

    public final Variable getResourceStartVariable() {
        return resourceStartVariable;
    }

    public final void setResourceFinishVariable(Variable var) {
        resourceFinishVariable = var;
    }

    public final Variable getResourceFinishVariable() {
        return resourceFinishVariable;
    }

    public final void setActualStartVariable(Variable var) {
        actualStartVariable = var;
    }

    public final Variable getActualStartVariable() {
        return actualStartVariable;
    }

    public final void setActualFinishVariable(Variable var) {
        actualFinishVariable = var;
    }

    public final Variable getActualFinishVariable() {
        return actualFinishVariable;
    }

    public final void setBaselineStartVariable(Variable var) {
        baselineStartVariable = var;
    }

    public final Variable getBaselineStartVariable() {
        return baselineStartVariable;
    }

    public final void setBaselineFinishVariable(Variable var) {
        baselineFinishVariable = var;
    }

    public final Variable getBaselineFinishVariable() {
        return baselineFinishVariable;
    }

    public final void setDurationVariable(Variable var) {
        durationVariable = var;
    }

    public final Variable getDurationVariable() {
        return durationVariable;
    }

    public final void setTargetVariable(Variable var) {
        targetVariable = var;
    }

    public final Variable getTargetVariable() {
        return targetVariable;
    }

    public final void setDescriptionVariable(Variable var) {
        descriptionVariable = var;
    }

    public final Variable getDescriptionVariable() {
        return descriptionVariable;
    }

    public final void setSupplementaryVariable(Variable var) {
        supplementaryVariable = var;
    }

    public final Variable getSupplementaryVariable() {
        return supplementaryVariable;
    }

    public final void setColorVariable(Variable var) {
        colorVariable = var;
    }

    public final Variable getColorVariable() {
        return colorVariable;
    }

    public final void setParentVariable(Variable var) {
        parentVariable = var;
    }

    public final Variable getParentVariable() {
        return parentVariable;
    }

    /**
     * Assigns the annotation task binding without firing an event.
     */
    public final void setAnnoTaskVariable(Variable var) {
        Variable oldvalue = annoTaskVariable;
        annoTaskVariable = var;
    }

    public final Variable getAnnoTaskVariable() {
        return annoTaskVariable;
    }

    /**
     * Fires annoLocationVariable with the old and new binding after storing the new one.
     */
    public final void setAnnoLocationVariable(Variable var) {
        Variable oldvalue = annoLocationVariable;
        annoLocationVariable = var;
        firePropertyChange("annoLocationVariable", oldvalue, annoLocationVariable);
    }

    public final Variable getAnnoLocationVariable() {
        return annoLocationVariable;
    }

    /**
     * Rejects a non-null Variable whose getFormat() is null by throwing IllegalArgumentException
     * before assigning, so a failed call keeps the old binding. Null is accepted and clears the
     * binding. For example, a Variable with a format is stored, while one without a format throws.
     * No event is fired.
     */
    public final void setAnnoPositionVariable(Variable var) {
        Variable oldvalue = annoPositionVariable;
        if (var != null && var.getFormat() == null)
            throw new IllegalArgumentException();
        annoPositionVariable = var;
    }

    public final Variable getAnnoPositionVariable() {
        return annoPositionVariable;
    }

    /**
     * This setter and the other annotation setters below it assign without an event or check.
     */
    public final void setAnnoSymbolVariable(Variable var) {
        Variable oldvalue = annoSymbolVariable;
        annoSymbolVariable = var;
    }

    public final Variable getAnnoSymbolVariable() {
        return annoSymbolVariable;
    }

    public final void setAnnoTextVariable(Variable var) {
        Variable oldvalue = annoTextVariable;
        annoTextVariable = var;
    }

    public final Variable getAnnoTextVariable() {
        return annoTextVariable;
    }

    public final void setAnnoSymbolColorVariable(Variable var) {
        Variable oldvalue = annoSymbolColorVariable;
        annoSymbolColorVariable = var;
    }

    public final Variable getAnnoSymbolColorVariable() {
        return annoSymbolColorVariable;
    }

    public final void setAnnoTextColorVariable(Variable var) {
        Variable oldvalue = annoTextColorVariable;
        annoTextColorVariable = var;
    }

    public final Variable getAnnoTextColorVariable() {
        return annoTextColorVariable;
    }

    /**
     * Each marker setter, from here down to setMarkerTextColorVariable, fires an event named after
     * its field, carrying the old and new values.
     */
    public final void setMarkerTaskVariable(Variable var) {
        Variable oldvalue = markerTaskVariable;
        markerTaskVariable = var;
        firePropertyChange("markerTaskVariable", oldvalue, markerTaskVariable);
    }

    public final Variable getMarkerTaskVariable() {
        return markerTaskVariable;
    }

    public final void setMarkerLocationVariable(Variable var) {
        Variable oldvalue = markerLocationVariable;
        markerLocationVariable = var;
        firePropertyChange("markerLocationVariable", oldvalue, markerLocationVariable);
    }

    public final Variable getMarkerLocationVariable() {
        return markerLocationVariable;
    }

    /**
     * Applies the same format check as setAnnoPositionVariable. The check runs before both the
     * assignment and the event, so a rejected value changes nothing and fires nothing.
     */
    public final void setMarkerPositionVariable(Variable var) {
        Variable oldvalue = markerPositionVariable;
        if (var != null && var.getFormat() == null)
            throw new IllegalArgumentException();
        markerPositionVariable = var;
        firePropertyChange("markerPositionVariable", oldvalue, markerPositionVariable);
    }

    public final Variable getMarkerPositionVariable() {
        return markerPositionVariable;
    }

    public final void setMarkerSymbolVariable(Variable var) {
        Variable oldvalue = markerSymbolVariable;
        markerSymbolVariable = var;
        firePropertyChange("markerSymbolVariable", oldvalue, markerSymbolVariable);
    }

    public final Variable getMarkerSymbolVariable() {
        return markerSymbolVariable;
    }

    public final void setMarkerTextVariable(Variable var) {
        Variable oldvalue = markerTextVariable;
        markerTextVariable = var;
        firePropertyChange("markerTextVariable", oldvalue, markerTextVariable);
    }

    public final Variable getMarkerTextVariable() {
        return markerTextVariable;
    }

    public final void setMarkerSymbolColorVariable(Variable var) {
        Variable oldvalue = markerSymbolColorVariable;
        markerSymbolColorVariable = var;
        firePropertyChange("markerSymbolColorVariable", oldvalue, markerSymbolColorVariable);
    }

    public final Variable getMarkerSymbolColorVariable() {
        return markerSymbolColorVariable;
    }

    public final void setMarkerTextColorVariable(Variable var) {
        Variable oldvalue = markerTextColorVariable;
        markerTextColorVariable = var;
        firePropertyChange("markerTextColorVariable", oldvalue, markerTextColorVariable);
    }

    public final Variable getMarkerTextColorVariable() {
        return markerTextColorVariable;
    }

    /**
     * Fires replaceWithChildrenVariable with the old and new binding after the assignment.
     */
    public final void setReplaceWithChildrenVariable(Variable var) {
        Variable oldvalue = replaceWithChildrenVariable;
        replaceWithChildrenVariable = var;
        firePropertyChange("replaceWithChildrenVariable", oldvalue, replaceWithChildrenVariable);
    }

    public final Variable getReplaceWithChildrenVariable() {
        return replaceWithChildrenVariable;
    }

    /**
     * Accepts null, which clears the list, or an array of at least one element. An empty array
     * throws IllegalArgumentException and leaves the field as it was. A non-null array is copied
     * into a new array of the same length. For example, passing {a, b, c} stores a new three-slot
     * array holding a, b and c, so later writes to the caller's array don't reach this model. The
     * elements themselves are shared rather than copied, null elements are not checked, and no
     * event fires.
     */
    public final void setDataTipVariables(Variable[] var) {
        Variable[] oldvalue = dataTipVariables;
        if (var != null && var.length < 1)
            throw new IllegalArgumentException();
        dataTipVariables = var == null ? null : new Variable[var.length];
        if (dataTipVariables != null)
            System.arraycopy(var, 0, dataTipVariables, 0, dataTipVariables.length);
    }

    /**
     * Returns a new copy on each call, or null when no list is set. Writing into the returned
     * array has no effect on this model.
     */
    public final Variable[] getDataTipVariables() {
        Variable[] result = dataTipVariables == null ? null : new Variable[dataTipVariables.length];
        if (result != null)
            System.arraycopy(dataTipVariables, 0, result, 0, result.length);
        return result;
    }

    /**
     * Accepts only DATA_TIP_APPEND or DATA_TIP_REPLACE. Any other int throws before the
     * assignment, leaving the mode unchanged. No event fires.
     */
    public final void setDataTipVariablesMode(int i) {
        int oldvalue = dataTipVariablesMode;
        if (i != GraphConstants.DATA_TIP_APPEND && i != GraphConstants.DATA_TIP_REPLACE)
            throw new IllegalArgumentException();
        dataTipVariablesMode = i;
    }

    public final int getDataTipVariablesMode() {
        return dataTipVariablesMode;
    }

    /**
     * Stores the selection model as given, with no check and no event. Null is accepted.
     */
    public final void setSelectionModel(ListSelectionModel selmodel) {
        selectionModel = selmodel;
    }

    public final ListSelectionModel getSelectionModel() {
        return selectionModel;
    }
}
