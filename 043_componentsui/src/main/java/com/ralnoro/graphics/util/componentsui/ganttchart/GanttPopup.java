/*
 * Builds a right-click menu for a Gantt chart with View, Format and Project submenus and connects
 * its items to the chart's model. The constructor first builds every item, then copies marker and
 * schedule visibility from the model into the checkboxes while the updateChart flag is cleared.
 * Checkbox clicks go to one listener class, which writes the new state into the model. Plain items
 * go to another listener class, which either opens a settings dialog or applies an All/None change
 * and then resyncs the checkboxes. Each dialog is built on first use, owned by the nearest Frame
 * or Dialog above the chart, and reused afterwards.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GanttPopup extends JPopupMenu
{
  /**
   * Prefix passed as the first argument to every RB.getStringResource call in this class, together
   * with a per-item key such as "View.txt".
   */
  public static final String RB_KEY  = "GanttPopup.";
  
  JMenu viewMenu;
  JMenu formatMenu;
  JMenu projectMenu;
  
  JCheckBoxMenuItem summaryItem;
  JMenu markersMenu;
  JMenu schedulesMenu;
  JCheckBoxMenuItem gridItem;
  JMenuItem referencesItem;
  JMenuItem legendItem;
  JMenuItem titlesItem;
  JMenuItem zoomItem;
  
  JCheckBoxMenuItem milestoneItem;
  JCheckBoxMenuItem targetItem;
  JMenuItem markersAllItem;
  JMenuItem markersNoneItem;
  
  JCheckBoxMenuItem actualItem;
  JCheckBoxMenuItem baselineItem;
  JCheckBoxMenuItem resourceItem;
  JMenuItem schedulesAllItem;
  JMenuItem schedulesNoneItem;
  
  JMenuItem tableItem;
  JMenuItem chartItem;
  JMenuItem timescaleItem;

  JMenu sortMenu;  
  JMenu outlineMenu;

  JCheckBoxMenuItem tasksItem;
  JCheckBoxMenuItem ascendingEarlyStartItem;
  JCheckBoxMenuItem ascendingLateStartItem;
  JCheckBoxMenuItem ascendingResourceStartItem;
  JCheckBoxMenuItem descendingEarlyStartItem;
  JCheckBoxMenuItem descendingLateStartItem;
  JCheckBoxMenuItem descendingResourceStartItem;

  JMenuItem hideShowSubtasksItem;
  JMenuItem showAllSubtasksItem;
  JMenuItem hideAllSubtasksItem;
  
  GanttChart ganttChart;
  /**
   * Gate for GanttPopupCheckBoxListener: while false, that listener returns at once and leaves the
   * model unchanged. It is cleared during construction and around every block that sets checkbox
   * states from code. Each such block restores the saved value instead of forcing true, so an
   * outer block that cleared the flag keeps it cleared.
   */
  boolean updateChart;
  
  /**
   * Each dialog field stays null until its menu item is first chosen. After that the same instance
   * is shown again on later choices, so its state persists between openings.
   */
  ReferencesDialog referencesDialog;
  LegendDialog legendDialog;
  TitlesDialog titlesDialog;
  ZoomDialog zoomDialog;
  TableDialog tableDialog;
  ChartDialog chartDialog;
  TimescaleDialog timescaleDialog;

  public GanttPopup(GanttChart ganttChart)
  {
    super();

    // Cleared before any item exists and set to true only after both init steps, so the popup
    // reacts to checkbox clicks only once it is fully synced with the model.
    updateChart = false;
    this.ganttChart = ganttChart;
    // Must run before initControls, which calls setSelected on the checkbox fields created here;
    // swapping the two calls would dereference null fields.
    initMenuItems();
    initControls();
    updateChart = true;
  }

  protected void initControls()
  {
    // Saved and restored rather than set to true, so calling this later to resync with a model
    // changed elsewhere does not turn the gate on if a caller had turned it off.
    boolean saveUpdate = updateChart;
    updateChart = false;

    // The milestone checkbox mirrors the milestone style's visibility; when the model has no such
    // style, the checkbox is unchecked.
    MarkerStyle markerStyle = ganttChart.getGraphModel().getMilestoneMarkerStyle();
    if (markerStyle != null)
    {
      milestoneItem.setSelected(markerStyle.isVisible());
    }
    else
    {
      milestoneItem.setSelected(false);
    }

    // The target checkbox reads only the first marker style, while enableTargetMarker writes all
    // of them. For example, styles [visible, hidden] show as checked. A null or empty array shows
    // as unchecked.
    MarkerStyle[] markerStyles =
      ganttChart.getGraphModel().getDataElementStyles().getMarkerStyles();
    if(markerStyles!= null && markerStyles.length > 0)
      targetItem.setSelected(markerStyles[0].isVisible());
    else
      targetItem.setSelected(false);
    
    actualItem.setSelected(ganttChart.getGraphModel().isActualEnabled());
    baselineItem.setSelected(ganttChart.getGraphModel().isBaselineEnabled());
    resourceItem.setSelected(ganttChart.getGraphModel().isResourceEnabled());
    
    updateChart = saveUpdate;
  }
  
  /**
   * Call order sets the order in the popup: View, then Format, then Project, because each init
   * method adds its menu to the popup as its last step.
   */
  protected void initMenuItems()
  {
    initViewMenu();
    initFormatMenu();
    initProjectMenu();
  }
  
  protected void initProjectMenu()
  {
    // projectMenu must be assigned before the two calls below, because both add their submenus to
    // it; Sort ends up above Outline.
    projectMenu = new JMenu(RB.getStringResource(RB_KEY, "Project.txt"));
    
    initSortMenu(); 
    initOutlineMenu(); 
    
    add(projectMenu);
  }

  protected void initOutlineMenu()
  {
    outlineMenu = new JMenu(RB.getStringResource(RB_KEY, "Outline.txt"));
    
    hideShowSubtasksItem = new JMenuItem(RB.getStringResource(RB_KEY, "ShowSubtasks.txt"));
    outlineMenu.add(hideShowSubtasksItem);

    // Separates the single-task item from the items that act on all subtasks.
    outlineMenu.add(new JPopupMenu.Separator());
    
    showAllSubtasksItem = new JMenuItem(RB.getStringResource(RB_KEY, "ShowAllSubtasks.txt"));
    outlineMenu.add(showAllSubtasksItem);
    hideAllSubtasksItem = new JMenuItem(RB.getStringResource(RB_KEY, "HideAllSubtasks.txt"));
    outlineMenu.add(hideAllSubtasksItem);
    
    projectMenu.add(outlineMenu);
  }

  protected void initSortMenu()
  {
    sortMenu = new JMenu(RB.getStringResource(RB_KEY, "Sort.txt"));

    tasksItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Tasks.txt"));
    sortMenu.add(tasksItem);

    ascendingEarlyStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "AscendingEarlyStart.txt"));
    sortMenu.add(ascendingEarlyStartItem);
    ascendingLateStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "AscendingLateStart.txt"));
    sortMenu.add(ascendingLateStartItem);
    ascendingResourceStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "AscendingResourceStart.txt"));
    sortMenu.add(ascendingResourceStartItem);

    descendingEarlyStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "DescendingEarlyStart.txt"));
    sortMenu.add(descendingEarlyStartItem);
    descendingLateStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "DescendingLateStart.txt"));
    sortMenu.add(descendingLateStartItem);
    descendingResourceStartItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "DescendingResourceStart.txt"));
    sortMenu.add(descendingResourceStartItem);
    
    projectMenu.add(sortMenu);
  }
  
  protected void initFormatMenu()
  {
    formatMenu = new JMenu(RB.getStringResource(RB_KEY, "Format.txt"));
    
    tableItem = new JMenuItem(RB.getStringResource(RB_KEY, "Table.txt"));
    formatMenu.add(tableItem);
    // Each item gets its own listener instance. The listener keeps no state of its own and
    // dispatches on the event source, so sharing one instance would behave the same.
    tableItem.addActionListener(new GanttPopupMenuItemListener());
    
    chartItem = new JMenuItem(RB.getStringResource(RB_KEY, "Chart.txt"));
    formatMenu.add(chartItem);
    chartItem.addActionListener(new GanttPopupMenuItemListener());

    timescaleItem = new JMenuItem(RB.getStringResource(RB_KEY, "Timescale.txt"));
    formatMenu.add(timescaleItem);
    timescaleItem.addActionListener(new GanttPopupMenuItemListener());
    
    add(formatMenu);
  }

  protected void initViewMenu()
  {
    viewMenu = new JMenu(RB.getStringResource(RB_KEY, "View.txt"));
        
    summaryItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Summary.txt"));
    viewMenu.add(summaryItem);

    // markersMenu is assigned before initMarkersMenu runs, because that method adds its items to
    // this field. schedulesMenu follows the same order below.
    markersMenu = new JMenu(RB.getStringResource(RB_KEY, "Markers.txt"));
    viewMenu.add(markersMenu);
    initMarkersMenu();
        
    schedulesMenu = new JMenu(RB.getStringResource(RB_KEY, "Schedules.txt"));
    viewMenu.add(schedulesMenu);
    initSchedulesMenu();
    
    gridItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Grid.txt"));
    viewMenu.add(gridItem);
    // Grid is a checkbox, so it uses the checkbox listener; the dialog items below use the menu
    // item listener.
    gridItem.addActionListener(new GanttPopupCheckBoxListener());

    referencesItem = new JMenuItem(RB.getStringResource(RB_KEY, "References.txt"));
    viewMenu.add(referencesItem);
    referencesItem.addActionListener(new GanttPopupMenuItemListener());

    legendItem = new JMenuItem(RB.getStringResource(RB_KEY, "Legend.txt"));
    viewMenu.add(legendItem);
    legendItem.addActionListener(new GanttPopupMenuItemListener());

    titlesItem = new JMenuItem(RB.getStringResource(RB_KEY, "TitlesAndFootnotes.txt"));
    viewMenu.add(titlesItem);
    titlesItem.addActionListener(new GanttPopupMenuItemListener());

    zoomItem = new JMenuItem(RB.getStringResource(RB_KEY, "Zoom.txt"));
    viewMenu.add(zoomItem);
    zoomItem.addActionListener(new GanttPopupMenuItemListener());

    add(viewMenu);
  }
  
  protected void initSchedulesMenu()
  {
    actualItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Actual.txt"));
    schedulesMenu.add(actualItem);
    actualItem.addActionListener(new GanttPopupCheckBoxListener());
    
    baselineItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Baseline.txt"));
    schedulesMenu.add(baselineItem);
    baselineItem.addActionListener(new GanttPopupCheckBoxListener());
    
    resourceItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Resource.txt"));
    schedulesMenu.add(resourceItem);
    resourceItem.addActionListener(new GanttPopupCheckBoxListener());
    
    // Separates the three per-schedule toggles from the All/None actions that set all three at
    // once.
    schedulesMenu.add(new JPopupMenu.Separator());
    
    schedulesAllItem = new JMenuItem(RB.getStringResource(RB_KEY, "SchedulesAll.txt"));
    schedulesMenu.add(schedulesAllItem);
    schedulesAllItem.addActionListener(new GanttPopupMenuItemListener());

    schedulesNoneItem = new JMenuItem(RB.getStringResource(RB_KEY, "SchedulesNone.txt"));
    schedulesMenu.add(schedulesNoneItem);
    schedulesNoneItem.addActionListener(new GanttPopupMenuItemListener());
  }

  protected void initMarkersMenu()
  {
    milestoneItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Milestone.txt"));
    markersMenu.add(milestoneItem);
    milestoneItem.addActionListener(new GanttPopupCheckBoxListener());

    targetItem = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "Target.txt"));
    markersMenu.add(targetItem);
    targetItem.addActionListener(new GanttPopupCheckBoxListener());

    // Separates the two per-marker toggles from the All/None actions.
    markersMenu.add(new JPopupMenu.Separator());
    
    markersAllItem = new JMenuItem(RB.getStringResource(RB_KEY, "MarkersAll.txt"));
    markersMenu.add(markersAllItem);
    markersAllItem.addActionListener(new GanttPopupMenuItemListener());

    markersNoneItem = new JMenuItem(RB.getStringResource(RB_KEY, "MarkersNone.txt"));
    markersMenu.add(markersNoneItem);
    markersNoneItem.addActionListener(new GanttPopupMenuItemListener());
  }

  /**
   * Writes only to the model, not to milestoneItem. When the model has no milestone style, the
   * call changes nothing.
   */
  protected void enableMilestoneMarker(boolean bEnable)
  {
    MarkerStyle markerStyle = ganttChart.getGraphModel().getMilestoneMarkerStyle();
    if (markerStyle != null)
      markerStyle.setVisible(bEnable);
  }

  /**
   * Sets every marker style to the same visibility; a null or empty array changes nothing.
   */
  protected void enableTargetMarker(boolean bEnable)
  {
    MarkerStyle[] markerStyles =
      ganttChart.getGraphModel().getDataElementStyles().getMarkerStyles();
    if(markerStyles!= null && markerStyles.length > 0)
    {
      for(int i = 0; i < markerStyles.length; i++)
        markerStyles[i].setVisible(bEnable);
    }
  }

  /**
   * Walks up getParent from the chart until it reaches a Frame or a Dialog. Returns null when the
   * chart has no such ancestor, for example when it is not yet in a window. Each step casts the
   * current object to Component.
   */
  protected Object getChartParent()
  {
    Object obj = ganttChart;
    while ((obj != null) && !(obj instanceof Frame) && !(obj instanceof Dialog))
    {
      obj = ((Component)obj).getParent();
    }
    return obj;
  }

  /**
   * This and the next two methods only set the model flag and do not touch the matching checkbox.
   * Callers outside the popup that use them leave the menu showing the old state until
   * initControls runs.
   */
  public void enableActualSchedule(boolean isSelected)
  {
    ganttChart.getGraphModel().setActualEnabled(isSelected);
  }

  public void enableBaselineSchedule(boolean isSelected)
  {
    ganttChart.getGraphModel().setBaselineEnabled(isSelected);
  }

  public void enableResourceSchedule(boolean isSelected)
  {
    ganttChart.getGraphModel().setResourceEnabled(isSelected);
  }

  class GanttPopupCheckBoxListener implements ActionListener
  {
    /**
     * Shared by all checkbox items; it dispatches by comparing the event source's identity with
     * each field.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Ignores the event while the menu is being synced from code, so those updates are never
      // written back to the model.
      if(!updateChart)
        return;
      
      Object actionObj = e.getSource();
      
      if (actionObj == milestoneItem)
      {
        enableMilestoneMarker(milestoneItem.isSelected());
      }
      else if (actionObj == targetItem)
      {
        enableTargetMarker(targetItem.isSelected());
      }
      else if (actionObj == gridItem)
      {
        // The same checked state drives both the date axis and the table axis, so their grid lines
        // always toggle together.
        boolean status = gridItem.isSelected();
        
        GanttChartModel graphModel = ganttChart.getGraphModel();

        // grid line visibility policy: shown when checked, hidden otherwise
        graphModel.getDateAxisModel().getGridLineStyle().
        setVisibilityPolicy(status ? GraphConstants.TRUE : GraphConstants.FALSE);
        
        graphModel.getTableAxisModel().getGridLineStyle().
        setVisibilityPolicy(status ? GraphConstants.TRUE : GraphConstants.FALSE); 
      }
      else if (actionObj == actualItem)
      {
        boolean enable = actualItem.isSelected();
        enableActualSchedule(enable);
      }
      else if (actionObj == baselineItem)
      {
        boolean enable = baselineItem.isSelected();
        enableBaselineSchedule(enable);
      }
      else if (actionObj == resourceItem)
      {
        boolean enable = resourceItem.isSelected();
        enableResourceSchedule(enable);
      }
    }
  }
  
  class GanttPopupMenuItemListener implements ActionListener
  {
    /**
     * Handles the dialog items and the All/None items; any other source falls through with no
     * effect.
     */
    public void actionPerformed(ActionEvent e)
    {
      Object actionObj = e.getSource();
      
      if (actionObj == referencesItem)
      {
        if (referencesDialog == null)
        {
          // Owner choice: with a Frame ancestor, the Frame constructor is used. Otherwise the
          // Dialog branch runs, including when getChartParent returns null, since null is not an
          // instance of Frame; the Dialog constructor then receives a null owner.
          Object chartParent = getChartParent();
          if (chartParent instanceof Frame)
            referencesDialog = new ReferencesDialog((Frame)chartParent, 
              ganttChart.getGraphModel()); 
          else
            referencesDialog = new ReferencesDialog((Dialog)chartParent, 
              ganttChart.getGraphModel());
        }
        // Runs on every opening, not just on creation, so a reused dialog is placed near the item
        // just clicked.
        referencesDialog.setLocationRelativeTo((Component)actionObj);
        referencesDialog.setVisible(true);
      }
      else if (actionObj == legendItem)
      {
        if (legendDialog == null)
        {
          Object chartParent = getChartParent();
          // The legend dialog gets only the legend model. The references and zoom dialogs get the
          // whole graph model, and the titles, table, chart and timescale dialogs get the chart
          // itself.
          LegendModel legendModel = ganttChart.getGraphModel().getLegendModel();
          if (chartParent instanceof Frame)
            legendDialog = new LegendDialog((Frame) chartParent, legendModel);
          else
            legendDialog = new LegendDialog((Dialog) chartParent, legendModel);
        }
        legendDialog.setLocationRelativeTo((Component)actionObj);
        legendDialog.setVisible(true);
      }
      else if (actionObj == titlesItem)
      {
        if (titlesDialog == null)
        {
          Object chartParent = getChartParent();
          if (chartParent instanceof Frame)
            titlesDialog = new TitlesDialog((Frame)chartParent, ganttChart);
          else
            titlesDialog = new TitlesDialog((Dialog)chartParent, ganttChart);
        }
        titlesDialog.setLocationRelativeTo((Component)actionObj);
        titlesDialog.setVisible(true);
      }
      else if (actionObj == zoomItem)
      {
        if (zoomDialog == null)
        {
          Object chartParent = getChartParent();
          
          if (chartParent instanceof Frame)
            zoomDialog = new ZoomDialog((Frame)chartParent, ganttChart.getGraphModel());
          else
            zoomDialog = new ZoomDialog((Dialog)chartParent, ganttChart.getGraphModel());
        }
        zoomDialog.setLocationRelativeTo((Component)actionObj);
        zoomDialog.setVisible(true);
      }
      else if (actionObj == tableItem)
      {
        if (tableDialog == null)
        {
          Object chartParent = getChartParent();
          if (chartParent instanceof Frame)
            tableDialog = new TableDialog((Frame)chartParent, ganttChart); 
          else
            tableDialog = new TableDialog((Dialog)chartParent, ganttChart);
        }
        tableDialog.setLocationRelativeTo((Component)actionObj);
        tableDialog.setVisible(true);
      }
      else if (actionObj == chartItem)
      {
        if (chartDialog == null)
        {
          Object chartParent = getChartParent();
          if (chartParent instanceof Frame)
            chartDialog = new ChartDialog((Frame)chartParent, ganttChart); 
          else
            chartDialog = new ChartDialog((Dialog)chartParent, ganttChart);
        }
        chartDialog.setLocationRelativeTo((Component)actionObj);
        chartDialog.setVisible(true);
      }
      else if (actionObj == timescaleItem)
      {
        if (timescaleDialog == null)
        {
          Object chartParent = getChartParent();
          if (chartParent instanceof Frame)
            timescaleDialog = new TimescaleDialog((Frame)chartParent, ganttChart); 
          else
            timescaleDialog = new TimescaleDialog((Dialog)chartParent, ganttChart);
        }
        timescaleDialog.setLocationRelativeTo((Component)actionObj);
        timescaleDialog.setVisible(true);
      }
      else if (actionObj == markersAllItem || actionObj == markersNoneItem)
      {
        // One branch serves both items: enable is true only for All. For example, choosing None
        // passes false to both marker setters and unchecks both boxes.
        boolean enable = (actionObj == markersAllItem);

        enableMilestoneMarker(enable);
        enableTargetMarker(enable);
        
        // The model is updated first; the checkboxes are then set with the gate cleared, so the
        // checkbox listener makes no further model writes during this sync.
        boolean saveUpdate = updateChart;
        updateChart = false;
        milestoneItem.setSelected(enable);
        targetItem.setSelected(enable);
        updateChart = saveUpdate;
      }
      else if (actionObj == schedulesAllItem || actionObj == schedulesNoneItem)
      {
        // As with markers, All passes true and None passes false to all three schedule setters
        // before the boxes are synced.
        boolean enable = (actionObj == schedulesAllItem);

        enableActualSchedule(enable);
        enableBaselineSchedule(enable);
        enableResourceSchedule(enable);
        
        boolean saveUpdate = updateChart;
        updateChart = false;
        // The order of the three setSelected calls does not matter, because the gate is cleared
        // and each call touches a separate checkbox.
        actualItem.setSelected(enable);
        resourceItem.setSelected(enable);
        baselineItem.setSelected(enable);
        updateChart = saveUpdate;
      }
    }
  }
}
