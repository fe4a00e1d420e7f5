/*
 * Holds the settings of a Gantt chart cell as key/value entries in the inherited property bag,
 * with one string key constant per setting. Each setter writes its value under its key in
 * properties. Each getter reads it back through SimplePropertyBag.Util, passing propertyDefaults
 * as the fallback bag, so an unset key resolves from the defaults the public constructor fills in.
 * Getters for typed objects also pass a Class that is resolved by name on first use and kept in a
 * static field. The other getters return the raw Object or use the Integer, Double or Boolean
 * helpers. A lookup of a column index by name over a TableModel is also provided.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellModel;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCellModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;
import com.ralnoro.graphics.util.cell.SimplePropertyBagInterface;
import com.ralnoro.graphics.util.gtk.ColorMapper;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BoundedRangeModel;
import javax.swing.table.TableModel;

/**
 * Describes the cell for the gantt chart data model.
 */
public class GanttChartCellModel extends CellModel {
	/**
	 * Every key constant has its own string, so no two settings share an entry in the bag. A new
	 * key must use a string not already listed here, or its getter and setter will read and write
	 * an existing entry.
	 */
	public static final Object DEP_AXIS_VISIBLE = "dependentAxisVisible";
	public static final Object INDEP_AXIS_VISIBLE = "independentAxisVisible";
	public static final Object DEP_AXIS_CELL_MODEL = "dependentAxisCellModel";
	public static final Object INDEP_AXIS_CELL_MODEL = "independentAxisCellModel";
	public static final Object MEMENTO = "memento";
	public static final Object TABLE = "table";
	public static final Object DATATIP = "datatip";

	public static final Object TABLE_MODEL = "tableModel";

	public static final Object SUCCESSOR_VARIABLE = "SuccessorVariable";

	public static final Object TABLE_COLUMN_VARIABLE = "Table_Column_Variables";


	/**
	 * Role keys hold whatever Object the caller passes. Their getters return it as Object, so code
	 * reading getTaskRole and the similar getters below must cast it.
	 */
	public static final Object TASK_ROLE = "TaskRole";
	public static final Object SUCC_ROLE = "SuccessorRole";

	public static final Object EARLY_START_ROLE = "earlyStartRole";
	public static final Object EARLY_FINISH_ROLE = "earlyFinishRole";
	public static final Object LATE_START_ROLE = "lateStartRole";
	public static final Object LATE_FINISH_ROLE = "lateFinishRole";
	public static final Object RESOURCE_START_ROLE = "resourceStartRole";
	public static final Object RESOURCE_FINISH_ROLE = "resourceFinishRole";
	public static final Object ACTUAL_START_ROLE = "actualStartRole";
	public static final Object ACTUAL_FINISH_ROLE = "actualFinishRole";
	public static final Object BASELINE_START_ROLE = "baselineStartRole";
	public static final Object BASELINE_FINISH_ROLE = "baselineFinishRole";

	public static final Object DURATION_ROLE = "durationRole";
	public static final Object TARGET_ROLE = "targetRole";
	public static final Object DESCRIPTION_ROLE = "descriptionRole";

	public static final Object COLOR_ROLE = "colorRole";
	public static final Object PARENT_ROLE = "parentRole";
	public static final Object DATA_TIP_ROLE = "datatipRole";
	public static final Object DATA_TIP_MODE = "datatipMode";

	public static final Object SELECTION_ROLE = "selectionRole";

	public static final Object MARKER_TASK_ROLE = "markerTaskRole";
	public static final Object MARKER_LOCATION_ROLE = "markerLocationRole";
	public static final Object MARKER_POSITION_ROLE = "markerPositionRole";
	public static final Object MARKER_SYMBOL_ROLE = "markerSymbolRole";
	public static final Object MARKER_TEXT_ROLE = "markerTextRole";
	public static final Object MARKER_SYMBOLCOLOR_ROLE = "markerSymbolColorRole";
	public static final Object MARKER_TEXTCOLOR_ROLE = "markerTextColorRole";

	public static final Object ANNO_TASK_ROLE = "annoTaskRole";
	public static final Object ANNO_LOCATION_ROLE = "annoLocationRole";
	public static final Object ANNO_POSITION_ROLE = "annoPositionRole";
	public static final Object ANNO_SYMBOL_ROLE = "annoSymbolRole";
	public static final Object ANNO_TEXT_ROLE = "annoTextRole";
	public static final Object ANNO_SYMBOLCOLOR_ROLE = "annoSymbolColorRole";
	public static final Object ANNO_TEXTCOLOR_ROLE = "annoTextColorRole";

	/**
	 * These three keys are declared String rather than Object, but they are passed to the bag
	 * exactly like the other keys.
	 */
	public static final String REPLACE_WITH_CHILDREN_ROLE = "replaceWithChildrenRole";
	public static final String STYLE_BY_ROLE = "styleByRole";
	public static final String DRAW_BAR_ROLE = "drawBarRole";

	/**
	 * The COLOR_SCHEME and COLOR_MAPPER entries are read by getters that pass a cached Class to
	 * the lookup, unlike the Object-typed role getters.
	 */
	public static final Object COLOR_SCHEME = "colorScheme";
	public static final Object ELEMENT_WIDTH_PERCENTAGE = "elementWidthPercentage";
	public static final Object COLOR_MAPPER = "colorMapper";

	public static final Object GANTT_CHART_MODEL = "ganttChartModel";
	public static final Object GRAPH_MODEL = "graphModel";
	public static final Object OUTER_MARGIN = "outerMargin";
	/**
	 * Keys of the scroll models of the date axis and the task axis, set through setProperty.
	 */
	public static final Object DATE_AXIS_SCROLL_MODEL = "dateAxisScrollModel";
	public static final Object TASK_AXIS_SCROLL_MODEL = "taskAxisScrollModel";

	/**
	 * The public constructor places this value in the defaults bag. A model that never had
	 * setElementWidthPercentage called on it therefore falls back to 80.
	 */
	private static final Double DEFAULT_ELEMENT_WIDTH_PERCENTAGE = new Double(80);

	public GanttChartCellModel() {
		super();
		// The defaults bag must exist before the private constructor receives it. Assigning it
		// first is what lets the default width reach this model's propertyDefaults.
		propertyDefaults = new SimplePropertyBag();
		// a second model backed by the defaults bag is used to fill in the default values
		new GanttChartCellModel(propertyDefaults).setElementWidthPercentage(
				DEFAULT_ELEMENT_WIDTH_PERCENTAGE);
		SimplePropertyBag defaults = null;
	}

	/**
	 * Hands the given bag to the superclass constructor. The public constructor uses the resulting
	 * instance only to call one setter, and then drops it.
	 */
	private GanttChartCellModel(SimplePropertyBagInterface defaults)
	{
		super(defaults);
	}

	/**
	 * Each set/get pair from here down follows one pattern. The setter overwrites the entry in
	 * properties, and the getter looks the key up with propertyDefaults passed as the fallback
	 * bag.
	 */
	public void setTaskRole(Object task) {
		properties.set(TASK_ROLE, task);
	}

	public Object getTaskRole() {
		// No Class argument is passed here, unlike the typed getters further down, so the value
		// comes back typed as Object.
		return SimplePropertyBag.Util.getObject(properties, TASK_ROLE,
				propertyDefaults);
	}

	public void setSuccessorRole(Object task) {
		properties.set(SUCC_ROLE, task);
	}

	public Object getSuccessorRole() {
		return SimplePropertyBag.Util.getObject(properties, SUCC_ROLE,
				propertyDefaults);
	}
	public void setEarlyStartRole(Object task) {
		properties.set(EARLY_START_ROLE, task);
	}

	public Object getEarlyStartRole() {
		return SimplePropertyBag.Util.getObject(properties, EARLY_START_ROLE,
				propertyDefaults);
	}
	public void setEarlyFinishRole(Object task) {
		properties.set(EARLY_FINISH_ROLE, task);
	}

	public Object getEarlyFinishRole() {
		return SimplePropertyBag.Util.getObject(properties, EARLY_FINISH_ROLE,
				propertyDefaults);
	}
	public void setLateStartRole(Object task) {
		properties.set(LATE_START_ROLE, task);
	}

	public Object getLateStartRole() {
		return SimplePropertyBag.Util.getObject(properties, LATE_START_ROLE,
				propertyDefaults);
	}
	public void setLateFinishRole(Object task) {
		properties.set(LATE_FINISH_ROLE, task);
	}

	public Object getLateFinishRole() {
		return SimplePropertyBag.Util.getObject(properties, LATE_FINISH_ROLE,
				propertyDefaults);
	}

	public void setResourceStartRole(Object task) {
		properties.set(RESOURCE_START_ROLE, task);
	}

	public Object getResourceStartRole() {
		return SimplePropertyBag.Util.getObject(properties, RESOURCE_START_ROLE,
				propertyDefaults);
	}

	public void setResourceFinishRole(Object task) {
		properties.set(RESOURCE_FINISH_ROLE, task);
	}

	public Object getResourceFinishRole() {
		return SimplePropertyBag.Util.getObject(properties, RESOURCE_FINISH_ROLE,
				propertyDefaults);
	}

	public void setActualStartRole(Object task) {
		properties.set(ACTUAL_START_ROLE, task);
	}

	public Object getActualStartRole() {
		return SimplePropertyBag.Util.getObject(properties, ACTUAL_START_ROLE,
				propertyDefaults);
	}

	public void setActualFinishRole(Object task) {
		properties.set(ACTUAL_FINISH_ROLE, task);
	}

	public Object getActualFinishRole() {
		return SimplePropertyBag.Util.getObject(properties, ACTUAL_FINISH_ROLE,
				propertyDefaults);
	}

	public void setBaselineStartRole(Object task) {
		properties.set(BASELINE_START_ROLE, task);
	}

	public Object getBaselineStartRole() {
		return SimplePropertyBag.Util.getObject(properties, BASELINE_START_ROLE,
				propertyDefaults);
	}

	public void setBaselineFinishRole(Object task) {
		properties.set(BASELINE_FINISH_ROLE, task);
	}

	public Object getBaselineFinishRole() {
		return SimplePropertyBag.Util.getObject(properties, BASELINE_FINISH_ROLE,
				propertyDefaults);
	}

	public void setDurationRole(Object task) {
		properties.set(DURATION_ROLE, task);
	}

	public Object getDurationRole() {
		return SimplePropertyBag.Util.getObject(properties, DURATION_ROLE,
				propertyDefaults);
	}

	public void setTargetRole(Object task) {
		properties.set(TARGET_ROLE, task);
	}

	public Object getTargetRole() {
		return SimplePropertyBag.Util.getObject(properties, TARGET_ROLE,
				propertyDefaults);
	}

	public void setDescriptionRole(Object task) {
		properties.set(DESCRIPTION_ROLE, task);
	}

	public Object getDescriptionRole() {
		return SimplePropertyBag.Util.getObject(properties, DESCRIPTION_ROLE,
				propertyDefaults);
	}

	public void setColorRole(Object color) {
		properties.set(COLOR_ROLE, color);
	}

	public Object getColorRole() {
		return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE,
				propertyDefaults);
	}

	public void setParentRole(Object parent) {
		properties.set(PARENT_ROLE, parent);
	}

	public Object getParentRole() {
		return SimplePropertyBag.Util.getObject(properties, PARENT_ROLE,
				propertyDefaults);
	}
	public void setDataTipRole(Object datatip) {
		properties.set(DATA_TIP_ROLE, datatip);
	}

	public Object getDataTipRole() {
		return SimplePropertyBag.Util.getObject(properties, DATA_TIP_ROLE,
				propertyDefaults);
	}

	/**
	 * Stored as an Integer and read with getInteger, unlike the Object-typed roles around it.
	 */
	public void setDataTipVariableMode(Integer mode) {
		properties.set(DATA_TIP_MODE, mode);
	}

	public Integer getDataTipVariableMode() {
		return SimplePropertyBag.Util.getInteger(properties, DATA_TIP_MODE,
				propertyDefaults);
	}

	public void setSelectionRole(Object selection) {
		properties.set(SELECTION_ROLE, selection);
	}

	public Object getSelectionRole() {
		return SimplePropertyBag.Util.getObject(properties, SELECTION_ROLE,
				propertyDefaults);
	}

	public void setElementWidthPercentage(Double value) {
		properties.set(ELEMENT_WIDTH_PERCENTAGE, value);
	}

	/**
	 * With nothing set on this model, the lookup falls back to the defaults bag and gives 80.0.
	 * After setElementWidthPercentage(60.0) it gives 60.0.
	 */
	public Double getElementWidthPercentage() {
		return SimplePropertyBag.Util.getDouble(properties, ELEMENT_WIDTH_PERCENTAGE,
				propertyDefaults);
	}

	/**
	 * The Class objects used for typed lookups are resolved on the first getter call. They are
	 * then cached in static fields shared by every instance of this class.
	 */
	private static Class mementoClass = null;
	public void setMemento(GanttChartComposite.Memento memento) {
		properties.set(MEMENTO, memento);
	}

	public GanttChartComposite.Memento getMemento() {
		// The class is named by its binary name, where $ separates the nested Memento from
		// GanttChartComposite; that is the form Class.forName expects. A dotted name would not be
		// found and would surface as NoClassDefFoundError.
		return (GanttChartComposite.Memento) SimplePropertyBag.Util.getObject(properties,
				MEMENTO, propertyDefaults, mementoClass == null ? (mementoClass = classForName("com.ralnoro.graphics.util.cell.ganttchart.GanttChartComposite$Memento"))
						: mementoClass);
	}

	private static Class colorArrayClass = null;
	public void setColorScheme(Color[] scheme) {
		properties.set(COLOR_SCHEME, scheme);
	}

	public Color[] getColorScheme() {
		// [Ljava.awt.Color; is the JVM name of the Color[] array type, which is how Class.forName
		// names array classes.
		return (Color[]) SimplePropertyBag.Util.getObject(properties,
				COLOR_SCHEME, propertyDefaults, colorArrayClass == null ? (colorArrayClass = classForName("[Ljava.awt.Color;"))
						: colorArrayClass);
	}
	private static Class axisCellModelClass = null;
	public void setIndependentAxisCellModel(AxisCellModel m) {
		properties.set(INDEP_AXIS_CELL_MODEL, m);
	}

	public AxisCellModel getIndependentAxisCellModel() {
		// Same lazy pattern: the ternary assigns the static field on first use, so later calls
		// skip Class.forName.
		return (AxisCellModel) SimplePropertyBag.Util.getObject(properties,
				INDEP_AXIS_CELL_MODEL, propertyDefaults, axisCellModelClass == null ? (axisCellModelClass = classForName("com.ralnoro.graphics.util.cell.AxisCellModel"))
						: axisCellModelClass);
	}

	private static Class compoundTimeAxisCellModelClass = null;
	public void setDependentAxisCellModel(CompoundTimeAxisCellModel m) {
		properties.set(DEP_AXIS_CELL_MODEL, m);
	}
	public CompoundTimeAxisCellModel getDependentAxisCellModel() {
		return (CompoundTimeAxisCellModel) SimplePropertyBag.Util.getObject(properties,
				DEP_AXIS_CELL_MODEL, propertyDefaults, compoundTimeAxisCellModelClass == null ? (compoundTimeAxisCellModelClass = classForName("com.ralnoro.graphics.util.cell.CompoundTimeAxisCellModel"))
						: compoundTimeAxisCellModelClass);
	}

	private static Class tableAxisModelClass = null;
	public void setTableAxisModel(TableAxisModel m) {
		properties.set(TABLE_MODEL, m);
	}
	public TableAxisModel getTableAxisModel() {
		// Stored under TABLE_MODEL, whose key string is tableModel. The value is a TableAxisModel,
		// not the javax.swing TableModel that _findColumnIndex takes.
		return (TableAxisModel) SimplePropertyBag.Util.getObject(properties,
				TABLE_MODEL, propertyDefaults, tableAxisModelClass == null ? (tableAxisModelClass = classForName("com.ralnoro.graphics.components.TableAxisModel"))
						: tableAxisModelClass);
	}

	private static Class colorMapperClass = null;
	public void setColorMapper(ColorMapper m) {
		properties.set(COLOR_MAPPER, m);
	}
	public ColorMapper getColorMapper() {
		return (ColorMapper) SimplePropertyBag.Util.getObject(properties,
				COLOR_MAPPER, propertyDefaults, colorMapperClass == null ? (colorMapperClass = classForName("com.ralnoro.graphics.util.gtk.ColorMapper"))
						: colorMapperClass);
	}

	private static Class ganttChartModelClass = null;
	public void setGanttChartModel(GanttChartModel m) {
		properties.set(GANTT_CHART_MODEL, m);
	}
	public GanttChartModel getGanttChartModel() {
		return (GanttChartModel) SimplePropertyBag.Util.getObject(properties,
				GANTT_CHART_MODEL, propertyDefaults, ganttChartModelClass == null ? (ganttChartModelClass = classForName("com.ralnoro.graphics.components.ganttchart.GanttChartModel"))
						: ganttChartModelClass);
	}

	private static Class insetsClass = null;
	public void setOuterMargin(Insets o) {
		properties.set(OUTER_MARGIN, o);
	}

	/**
	 * java.awt.Insets is resolved by name in the same way as the project classes, even though it
	 * is also imported.
	 */
	public Insets getOuterMargin() {
		return (Insets) SimplePropertyBag.Util.getObject(properties, OUTER_MARGIN,
				propertyDefaults, insetsClass == null ? (insetsClass = classForName("java.awt.Insets"))
						: insetsClass);
	}

	/**
	 * A value under either key that is not a BoundedRangeModel comes back as null.
	 */
	private static Class boundedRangeModelClass = null;
	/**
	 * Shares boundedRangeModelClass with getTaskAxisScrollModel, so whichever of the two runs
	 * first resolves the class for both.
	 */
	public BoundedRangeModel getDateAxisScrollModel() {
		return (BoundedRangeModel) SimplePropertyBag.Util.getObject(properties,
				DATE_AXIS_SCROLL_MODEL, propertyDefaults, boundedRangeModelClass == null ? (boundedRangeModelClass = classForName("javax.swing.BoundedRangeModel"))
						: boundedRangeModelClass);
	}

	public BoundedRangeModel getTaskAxisScrollModel() {
		return (BoundedRangeModel) SimplePropertyBag.Util.getObject(properties,
				TASK_AXIS_SCROLL_MODEL, propertyDefaults, boundedRangeModelClass == null ? (boundedRangeModelClass = classForName("javax.swing.BoundedRangeModel"))
						: boundedRangeModelClass);
	}

	public void setIndepAxisVisible(Boolean indepAxisVisible) {
		properties.set(INDEP_AXIS_VISIBLE, indepAxisVisible);
	}

	/**
	 * Read through getBoolean, so the result is a Boolean wrapper, not a primitive.
	 */
	public Boolean getIndepAxisVisible() {
		return SimplePropertyBag.Util.getBoolean(properties, INDEP_AXIS_VISIBLE,
				propertyDefaults);
	}

	public void setDepAxisVisible(Boolean depAxisVisible) {
		properties.set(DEP_AXIS_VISIBLE, depAxisVisible);
	}

	public Boolean getDepAxisVisible() {
		return SimplePropertyBag.Util.getBoolean(properties, DEP_AXIS_VISIBLE,
				propertyDefaults);
	}
	/**
	 * Holds an untyped table object, kept apart from the TableAxisModel stored under TABLE_MODEL.
	 */
	public void setTable(Object table) {
		properties.set(TABLE, table);
	}

	public Object getTable() {
		return SimplePropertyBag.Util.getObject(properties, TABLE,
				propertyDefaults);
	}

	public void setTableColumnVariables(Object tableColumnVariable) {
		properties.set(TABLE_COLUMN_VARIABLE, tableColumnVariable);
	}

	public java.util.ArrayList getTableColumnVariables() {
		// The result is cast to ArrayList with no class check. Any other type stored through
		// setTableColumnVariables makes this getter throw ClassCastException, while a null result
		// passes the cast unchanged.
		return  (java.util.ArrayList) SimplePropertyBag.Util.getObject(properties, TABLE_COLUMN_VARIABLE,
				propertyDefaults);
	} 



	/**
	 * Stored under SUCCESSOR_VARIABLE, a separate entry from the SUCC_ROLE value written by
	 * setSuccessorRole.
	 */
	public void setSuccesorVariables(Object succVariable) {
		properties.set(SUCCESSOR_VARIABLE, succVariable);
	}

	public Object getSuccesorVariables() {
		return  SimplePropertyBag.Util.getObject(properties, SUCCESSOR_VARIABLE,
				propertyDefaults);
	}




	/**
	 * The annotation keys below mirror the marker keys further down. Each of the seven stores an
	 * untyped role object for one attribute: task, location, position, symbol, text, symbol color
	 * and text color.
	 */
	public void setAnnoTaskRole(Object task) {
		properties.set(ANNO_TASK_ROLE, task);
	}

	public Object getAnnoTaskRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_TASK_ROLE,
				propertyDefaults);
	}

	public void setAnnoLocationRole(Object location) {
		properties.set(ANNO_LOCATION_ROLE, location);
	}

	public Object getAnnoLocationRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_LOCATION_ROLE,
				propertyDefaults);
	}

	public void setAnnoPositionRole(Object position) {
		properties.set(ANNO_POSITION_ROLE, position);
	}

	public Object getAnnoPositionRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_POSITION_ROLE,
				propertyDefaults);
	}

	public void setAnnoSymbolRole(Object symbol) {
		properties.set(ANNO_SYMBOL_ROLE, symbol);
	}

	public Object getAnnoSymbolRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_SYMBOL_ROLE,
				propertyDefaults);
	}

	public void setAnnoTextRole(Object text) {
		properties.set(ANNO_TEXT_ROLE, text);
	}

	public Object getAnnoTextRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_TEXT_ROLE,
				propertyDefaults);
	}

	public void setAnnoSymbolColorRole(Object symbolColor) {
		properties.set(ANNO_SYMBOLCOLOR_ROLE, symbolColor);
	}

	public Object getAnnoSymbolColorRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_SYMBOLCOLOR_ROLE,
				propertyDefaults);
	}

	public void setAnnoTextColorRole(Object textColor) {
		properties.set(ANNO_TEXTCOLOR_ROLE, textColor);
	}

	public Object getAnnoTextColorRole() {
		return SimplePropertyBag.Util.getObject(properties, ANNO_TEXTCOLOR_ROLE,
				propertyDefaults);
	}

	/**
	 * Every marker setter names its parameter taskRole, but each one writes only its own key.
	 */
	public void setMarkerTaskRole(Object taskRole) {
		properties.set(MARKER_TASK_ROLE, taskRole);
	}

	public Object getMarkerTaskRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_TASK_ROLE,
				propertyDefaults);
	}

	public void setMarkerLocationRole(Object taskRole) {
		properties.set(MARKER_LOCATION_ROLE, taskRole);
	}

	public Object getMarkerLocationRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_LOCATION_ROLE,
				propertyDefaults);
	}

	public void setMarkerPositionRole(Object taskRole) {
		properties.set(MARKER_POSITION_ROLE, taskRole);
	}

	public Object getMarkerPositionRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_POSITION_ROLE,
				propertyDefaults);
	}

	public void setMarkerSymbolRole(Object taskRole) {
		properties.set(MARKER_SYMBOL_ROLE, taskRole);
	}

	public Object getMarkerSymbolRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_SYMBOL_ROLE,
				propertyDefaults);
	}

	public void setMarkerTextRole(Object taskRole) {
		properties.set(MARKER_TEXT_ROLE, taskRole);
	}

	public Object getMarkerTextRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_TEXT_ROLE,
				propertyDefaults);
	}

	public void setMarkerSymbolColorRole(Object taskRole) {
		properties.set(MARKER_SYMBOLCOLOR_ROLE, taskRole);
	}

	public Object getMarkerSymbolColorRole() {
		return SimplePropertyBag.Util.getObject(properties,
				MARKER_SYMBOLCOLOR_ROLE, propertyDefaults);
	}

	public void setMarkerTextColorRole(Object taskRole) {
		properties.set(MARKER_TEXTCOLOR_ROLE, taskRole);
	}

	public Object getMarkerTextColorRole() {
		return SimplePropertyBag.Util.getObject(properties, MARKER_TEXTCOLOR_ROLE,
				propertyDefaults);
	}

	/**
	 * These three pairs use the String constants declared above, and the lookup treats them like
	 * any other key.
	 */
	public void setReplaceWithChildrenRole(Object role) {
		properties.set(REPLACE_WITH_CHILDREN_ROLE, role);
	}

	public Object getReplaceWithChildrenRole() {
		return SimplePropertyBag.Util.getObject(properties, REPLACE_WITH_CHILDREN_ROLE,
				propertyDefaults);
	}

	public void setStyleByRole(Object role) {
		properties.set(STYLE_BY_ROLE, role);
	}

	public Object getStyleByRole() {
		return SimplePropertyBag.Util.getObject(properties, STYLE_BY_ROLE,
				propertyDefaults);
	}

	public void setDrawBarRole(Object role) {
		properties.set(DRAW_BAR_ROLE, role);
	}

	public Object getDrawBarRole() {
		return SimplePropertyBag.Util.getObject(properties, DRAW_BAR_ROLE,
				propertyDefaults);
	}

	/**
	 * Returns the index of a column from its associated name.  -1
	 * returned if not found
	 */
	public int _findColumnIndex(String columnName, TableModel tableModel) {
		// The column count is read once, so the scan covers only the columns present when the call
		// starts.
		int stop = tableModel.getColumnCount();
		for (int i = 0; i < stop; i++)
		{
			// compareTo returns 0 only when the two names match character for character, case
			// included. The first match wins, so with duplicate names the lowest index comes back.
			// A null columnName, or a null name from the model, throws NullPointerException here.
			if (tableModel.getColumnName(i).compareTo(columnName) == 0)
			{
				// For columns Task, Start and Finish and the name Start, the loop returns 1 on its
				// second pass.
				return i;
			}
		}
		// Reached for an empty model, where stop is 0, or when no column name matches.
		return -1;
	}


	// Resolves a class by name, turning a missing class into NoClassDefFoundError
	static Class classForName(String className) {


		try {
			// Wrapping the checked exception in an Error lets the getters call this inside a
			// ternary without declaring or catching ClassNotFoundException. Only the message is
			// carried into the new error.
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe
					.getMessage());
		}
	}

}
