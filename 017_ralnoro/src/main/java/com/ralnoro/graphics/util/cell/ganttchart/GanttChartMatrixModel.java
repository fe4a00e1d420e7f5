/*
 * Keeps a named set of role settings for a Gantt chart matrix, plus a link to a GanttChartModel,
 * in the properties bag that this class inherits from MatrixModel. Every setter writes one value
 * into that bag under a fixed key constant. The matching getter reads it back through
 * SimplePropertyBag.Util.getObject, passing both the bag and the inherited propertyDefaults. No
 * role value is checked or converted on the way in, and no setter depends on another, so the roles
 * can be set in any order. Only getGanttChartModel narrows its result to a specific type.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag;

/**
 *  The matrix model for adding a matrix to the GanttChart.
 */

public class GanttChartMatrixModel extends MatrixModel
{
  /**
   * Each key is a distinct string literal, so each role has its own slot in the bag. The spelling
   * is mixed: TASK_ROLE and SUCC_ROLE use "TaskRole" and "SuccRole", while the rest start
   * lowercase, such as "earlyStartRole". Any code that reads or writes the bag with a literal
   * string instead of these constants must match that exact text and case. The constants are typed
   * Object, so callers can only use them as opaque keys without a cast.
   */
  public static final Object TASK_ROLE = "TaskRole",
                             SUCC_ROLE = "SuccRole",
                             EARLY_START_ROLE = "earlyStartRole",
                             EARLY_FINISH_ROLE = "earlyFinishRole",
                             LATE_START_ROLE = "lateStartRole",
                             LATE_FINISH_ROLE = "lateFinishRole",
                             RESOURCE_START_ROLE = "resourceStartRole",
                             RESOURCE_FINISH_ROLE = "resourceFinishRole",
                             ACTUAL_START_ROLE = "actualStartRole",
                             ACTUAL_FINISH_ROLE = "actualFinishRole",
                             BASELINE_START_ROLE = "baselineStartRole",
                             BASELINE_FINISH_ROLE = "baselineFinishRole",
                             DURATION_ROLE = "durationRole",
                             TARGET_ROLE = "targetRole",
                             DESCRIPTION_ROLE = "descriptionRole",
                             COLOR_ROLE = "colorRole",
                             PARENT_ROLE = "parentRole",
                             DATA_TIP_ROLE = "dataTipRole",
                             SELECTION_ROLE = "selectionRole",
                             MARKER_TASK_ROLE = "markerTaskRole",
                             MARKER_LOCATION_ROLE = "markerLocationRole",
                             MARKER_POSITION_ROLE = "markerPositionRole",
                             MARKER_SYMBOL_ROLE = "markerSymbolRole",
                             MARKER_TEXT_ROLE = "markerTextRole",
                             MARKER_SYMBOLCOLOR_ROLE = "markerSymbolColorRole",
                             MARKER_TEXTCOLOR_ROLE = "markerTextColorRole",
                             ANNO_TASK_ROLE = "annoTaskRole",
                             ANNO_LOCATION_ROLE = "annoLocationRole",
                             ANNO_POSITION_ROLE = "annoPositionRole",
                             ANNO_SYMBOL_ROLE = "annoSymbolRole",
                             ANNO_TEXT_ROLE = "annoTextRole",
                             ANNO_SYMBOLCOLOR_ROLE = "annoSymbolColorRole",
                             ANNO_TEXTCOLOR_ROLE =  "annoTextColorRole";



  /**
   * Unlike the role keys above, this key and the next two are declared as String, though they are
   * used as bag keys in exactly the same way.
   */
  public static final String REPLACE_WITH_CHILDREN_ROLE = "replaceWithChildrenRole";

  public static final String STYLE_BY_ROLE = "StyleByRole";

  public static final String DRAW_BAR_ROLE = "DrawBarRole";

  /**
   * GANTT_CHART_MODEL is the key that setGanttChartModel and getGanttChartModel share. Both keys
   * here are plain strings like the role keys, so they must stay distinct from every role key to
   * avoid overwriting one another's slot.
   */
  public static final Object GRAPH_MODEL = "graphModel",
                             GANTT_CHART_MODEL = "ganttChartModel";

  /**
   * Stores the value exactly as given under TASK_ROLE, replacing any earlier value in this
   * instance's bag. No validation is done here, so any object, including one of the wrong kind, is
   * accepted at this point.
   */
  public void setTaskRole(Object value)
  {
    properties.set(TASK_ROLE, value);
  }

  /**
   * Reads TASK_ROLE back through the static helper, handing it this instance's bag and
   * propertyDefaults together, so what comes back depends on that helper's lookup and not on a
   * field of this class.
   */
  public Object getTaskRole()
  {
    return SimplePropertyBag.Util.getObject(properties, TASK_ROLE, propertyDefaults);
  }

  /**
   * The method is named for the successor role, but the key is SUCC_ROLE with the text "SuccRole".
   * A direct lookup using "successorRole" would therefore not reach this value.
   */
  public void setSuccessorRole(Object value)
  {
    properties.set(SUCC_ROLE, value);
  }

  public Object getSuccessorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, SUCC_ROLE, propertyDefaults);
  }

  /**
   * The early, late, resource, actual and baseline start setters each have a separate finish
   * counterpart. The two values are independent entries in the bag, and this class never checks
   * that a finish role is set whenever its start role is.
   */
  public void setEarlyStartRole(Object value)
  {
    properties.set(EARLY_START_ROLE, value);
  }

  public Object getEarlyStartRole()
  {
    return SimplePropertyBag.Util.getObject(properties, EARLY_START_ROLE, propertyDefaults);
  }

  public void setEarlyFinishRole(Object value)
  {
    properties.set(EARLY_FINISH_ROLE, value);
  }


  /**
   * Reads EARLY_FINISH_ROLE only, and does not fall back to EARLY_START_ROLE, so an unset finish
   * role is resolved entirely by the helper and the defaults.
   */
  public Object getEarlyFinishRole()
  {
    return SimplePropertyBag.Util.getObject(properties, EARLY_FINISH_ROLE, propertyDefaults);
  }

  public void setLateStartRole(Object value)
  {
    properties.set(LATE_START_ROLE, value);
  }


  public Object getLateStartRole()
  {
    return SimplePropertyBag.Util.getObject(properties, LATE_START_ROLE, propertyDefaults);
  }

  public void setLateFinishRole(Object value)
  {
    properties.set(LATE_FINISH_ROLE, value);
  }


  public Object getLateFinishRole()
  {
    return SimplePropertyBag.Util.getObject(properties, LATE_FINISH_ROLE, propertyDefaults);
  }

  public void setResourceStartRole(Object value)
  {
    properties.set(RESOURCE_START_ROLE, value);
  }

  public Object getResourceStartRole()
  {
    return SimplePropertyBag.Util.getObject(properties, RESOURCE_START_ROLE, propertyDefaults);
  }

  public void setResourceFinishRole(Object value)
  {
    properties.set(RESOURCE_FINISH_ROLE, value);
  }

  public Object getResourceFinishRole()
  {
    return SimplePropertyBag.Util.getObject(properties, RESOURCE_FINISH_ROLE, propertyDefaults);
  }

  public void setActualStartRole(Object value)
  {
    properties.set(ACTUAL_START_ROLE, value);
  }

  public Object getActualStartRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ACTUAL_START_ROLE, propertyDefaults);
  }

  public void setActualFinishRole(Object value)
  {
    properties.set(ACTUAL_FINISH_ROLE, value);
  }

  public Object getActualFinishRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ACTUAL_FINISH_ROLE, propertyDefaults);
  }

  public void setBaselineStartRole(Object value)
  {
    properties.set(BASELINE_START_ROLE, value);
  }

  public Object getBaselineStartRole()
  {
    return SimplePropertyBag.Util.getObject(properties, BASELINE_START_ROLE, propertyDefaults);
  }

  public void setBaselineFinishRole(Object value)
  {
    properties.set(BASELINE_FINISH_ROLE, value);
  }


  public Object getBaselineFinishRole()
  {
    return SimplePropertyBag.Util.getObject(properties, BASELINE_FINISH_ROLE, propertyDefaults);
  }

  /**
   * The duration role is stored on its own. Nothing here derives it from, or checks it against,
   * any start or finish role.
   */
  public void setDurationRole(Object value)
  {
    properties.set(DURATION_ROLE, value);

  }

  public Object getDurationRole()
  {
    return SimplePropertyBag.Util.getObject(properties, DURATION_ROLE, propertyDefaults);
  }

  /**
   * Same write pattern as the other roles: the value goes under TARGET_ROLE, replacing any
   * previous value.
   */
  public void setTargetRole(Object value)
  {
    properties.set(TARGET_ROLE, value);
  }

  public Object getTargetRole()
  {
    return SimplePropertyBag.Util.getObject(properties, TARGET_ROLE, propertyDefaults);
  }

  public void setDescriptionRole(Object value)
  {
    properties.set(DESCRIPTION_ROLE, value);
  }

  public Object getDescriptionRole()
  {
    return SimplePropertyBag.Util.getObject(properties, DESCRIPTION_ROLE, propertyDefaults);
  }

  public void setColorRole(Object value)
  {
    properties.set(COLOR_ROLE, value);
  }

  public Object getColorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, COLOR_ROLE, propertyDefaults);
  }

  /**
   * The parent role is stored like any other value. This class builds no hierarchy from it.
   */
  public void setParentRole(Object value)
  {
    properties.set(PARENT_ROLE, value);
  }

  public Object getParentRole()
  {
    return SimplePropertyBag.Util.getObject(properties, PARENT_ROLE, propertyDefaults);
  }

  public void setDataTipRole(Object value)
  {
    properties.set(DATA_TIP_ROLE, value);
  }

  public Object getDataTipRole()
  {
    return SimplePropertyBag.Util.getObject(properties, DATA_TIP_ROLE, propertyDefaults);
  }

  /**
   * The selection role is one more key in the same bag. Setting it does not affect any other role.
   */
  public void setSelectionRole(Object value)
  {
    properties.set(SELECTION_ROLE, value);
  }

  public Object getSelectionRole()
  {
    return SimplePropertyBag.Util.getObject(properties, SELECTION_ROLE, propertyDefaults);
  }

  /*
   *  Auto Annotation Roles
   */

  public void setAnnoTaskRole(Object value)
  {
    // The ANNO_ keys are separate from the MARKER_ keys further down. For example, setting the
    // annotation text role leaves the marker text role unchanged, even though the two names differ
    // only in prefix.
    properties.set(ANNO_TASK_ROLE, value);
  }

  public Object getAnnoTaskRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_TASK_ROLE, propertyDefaults);
  }

  public void setAnnoLocationRole(Object value)
  {
    properties.set(ANNO_LOCATION_ROLE, value);
  }

  public Object getAnnoLocationRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_LOCATION_ROLE, propertyDefaults);
  }

  public void setAnnoPositionRole(Object value)
  {
    properties.set(ANNO_POSITION_ROLE, value);
  }

  public Object getAnnoPositionRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_POSITION_ROLE, propertyDefaults);
  }

  public void setAnnoSymbolRole(Object value)
  {
    properties.set(ANNO_SYMBOL_ROLE, value);
  }

  public Object getAnnoSymbolRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_SYMBOL_ROLE, propertyDefaults);
  }

  public void setAnnoTextRole(Object value)
  {
    properties.set(ANNO_TEXT_ROLE, value);
  }

  public Object getAnnoTextRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_TEXT_ROLE, propertyDefaults);
  }

  /**
   * The key constant is ANNO_SYMBOLCOLOR_ROLE without an underscore between the two words, while
   * the method name is SymbolColor. The stored key text is "annoSymbolColorRole".
   */
  public void setAnnoSymbolColorRole(Object value)
  {
    properties.set(ANNO_SYMBOLCOLOR_ROLE, value);
  }

  public Object getAnnoSymbolColorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_SYMBOLCOLOR_ROLE, propertyDefaults);
  }

  public void setAnnoTextColorRole(Object value)
  {
    properties.set(ANNO_TEXTCOLOR_ROLE, value);
  }

  public Object getAnnoTextColorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, ANNO_TEXTCOLOR_ROLE, propertyDefaults);
  }

  /*
   *  Marker Roles
   */

  public void setMarkerTaskRole(Object value)
  {
    // Marker roles form a second group of seven keys that parallels the annotation group. Each
    // setter writes only its own MARKER_ key.
    properties.set(MARKER_TASK_ROLE, value);
  }

  public Object getMarkerTaskRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_TASK_ROLE, propertyDefaults);
  }

  public void setMarkerLocationRole(Object value)
  {
    properties.set(MARKER_LOCATION_ROLE, value);
  }

  public Object getMarkerLocationRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_LOCATION_ROLE, propertyDefaults);
  }

  public void setMarkerPositionRole(Object value)
  {
    properties.set(MARKER_POSITION_ROLE, value);
  }

  public Object getMarkerPositionRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_POSITION_ROLE, propertyDefaults);
  }

  public void setMarkerSymbolRole(Object value)
  {
    properties.set(MARKER_SYMBOL_ROLE, value);
  }

  public Object getMarkerSymbolRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_SYMBOL_ROLE, propertyDefaults);
  }

  public void setMarkerTextRole(Object value)
  {
    properties.set(MARKER_TEXT_ROLE, value);
  }

  public Object getMarkerTextRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_TEXT_ROLE, propertyDefaults);
  }

  public void setMarkerSymbolColorRole(Object value)
  {
    properties.set(MARKER_SYMBOLCOLOR_ROLE, value);
  }

  public Object getMarkerSymbolColorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_SYMBOLCOLOR_ROLE, propertyDefaults);
  }

  public void setMarkerTextColorRole(Object value)
  {
    properties.set(MARKER_TEXTCOLOR_ROLE, value);
  }

  public Object getMarkerTextColorRole()
  {
    return SimplePropertyBag.Util.getObject(properties, MARKER_TEXTCOLOR_ROLE, propertyDefaults);
  }


  /**
   * REPLACE_WITH_CHILDREN_ROLE is declared as a String constant, but the setter still takes any
   * Object, just like the other role setters.
   */
  public void setReplaceWithChildrenRole(Object value)
  {
    properties.set(REPLACE_WITH_CHILDREN_ROLE, value);
  }


  public Object getReplaceWithChildrenRole()
  {
    return SimplePropertyBag.Util.getObject(properties, REPLACE_WITH_CHILDREN_ROLE, propertyDefaults);
  }

  /**
   * STYLE_BY_ROLE has the capitalised text "StyleByRole", in line with TASK_ROLE rather than the
   * lowercase role keys.
   */
  public void setStyleByRole(Object value)
  {
    properties.set(STYLE_BY_ROLE, value);
  }

  public Object getStyleByRole()
  {
    return SimplePropertyBag.Util.getObject(properties, STYLE_BY_ROLE, propertyDefaults);
  }

  /**
   * The draw-bar role is stored and read like the others. DRAW_BAR_ROLE has the text
   * "DrawBarRole".
   */
  public void setDrawBarRole(Object value)
  {
    properties.set(DRAW_BAR_ROLE, value);
  }

  public Object getDrawBarRole()
  {
    return SimplePropertyBag.Util.getObject(properties, DRAW_BAR_ROLE, propertyDefaults);
  }

  /**
   * The GanttChartModel parameter type limits what this method can store. Other code that writes
   * the GANTT_CHART_MODEL key into the bag directly is not bound by that limit.
   */
  public void setGanttChartModel(GanttChartModel gcm)
  {
    properties.set(GANTT_CHART_MODEL, gcm);
  }

  public GanttChartModel getGanttChartModel()
  {
    // Unlike the role getters, this getter passes GanttChartModel.class to the four-argument
    // helper and then casts the result. If the object found is not null and is not a
    // GanttChartModel, the cast throws a ClassCastException at runtime.
    return (GanttChartModel) SimplePropertyBag.Util.getObject(properties, GANTT_CHART_MODEL, propertyDefaults, GanttChartModel.class);
  }
}
