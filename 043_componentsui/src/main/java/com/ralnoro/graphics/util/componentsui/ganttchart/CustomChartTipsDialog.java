/*
 * Modal dialog that lets the user choose which variables appear in a Gantt chart's data tips. The
 * list is built once from the chart's table data model. It holds one labelled entry per assigned
 * role variable, followed by each table axis column whose name matches none of those roles. Each
 * time the dialog is shown, it records the model's current tip mode and variables and marks list
 * entries visible to match them. Show and Hide write the new choice into the model at once in
 * replace mode, so OK just closes while Cancel writes the recorded values back.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomChartTipsDialog extends JDialog {
  /**
   * Prefix passed along with every resource key looked up in this dialog.
   */
  public static final String RB_KEY = "CustomChartTipsDialog.";

  JButton cancelBtn;
  JButton okBtn;
  JList variableLbx;

  /**
   * Set only when the chart's data model is a GanttChartTableDataModel; otherwise it stays null.
   */
  GanttChartTableDataModel ganttModel;
  GanttChart ganttChart;

  JButton showBtn;
  JButton hideBtn;

  /**
   * Tip mode and variables captured by saveChart on each opening, so Cancel can put them back
   * after Show and Hide have already changed the model.
   */
  int savedMode;
  Variable[] savedVariables;
  
  boolean updateControls = false;
  ClassificationVariable savedSortVariable;
  
  public CustomChartTipsDialog(Frame frame, GanttChart ganttChart) {
    super(frame);
    createDialog(ganttChart);
  }

  public CustomChartTipsDialog(Dialog frame, GanttChart ganttChart) {
    super(frame);
    createDialog(ganttChart);
  }

  /**
   * Shared by both constructors. pack runs after initialize so the size fits the finished list and
   * buttons, and setResizable keeps the dialog at that size.
   */
  private void createDialog(GanttChart ganttChart) {
    setResizable(false);
    setModal(true);
      
    this.ganttChart = ganttChart;
    GanttChartDataModel dataModel = ganttChart.getDataModel();
    if (dataModel instanceof GanttChartTableDataModel) {
      ganttModel = (GanttChartTableDataModel)dataModel;
    }
    
    setTitle(RB.getStringResource(RB_KEY, "CustomChartTips.txt"));
    getContentPane().setLayout(new BorderLayout(5,5));
    initialize();
    pack();
    updateControls = true;
  }
    
  protected void initialize() {
    initTopPanel();

    JPanel buttonPanel = getButtonPanel(); 
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  // Initializes panel containing the variable list and the show / hide buttons.
  protected void initTopPanel() {
    // The outer empty border gives a margin, the titled etched border frames the group, and the
    // inner empty border pads its contents.
    JPanel extraPanel = new JPanel();
    extraPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
                  new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                       RB.getStringResource(RB_KEY, "ShowVariables.txt")),
                                    new EmptyBorder(5, 5, 5, 5))));

    extraPanel.setLayout(new BorderLayout(5,5));

    variableLbx = new JList();
    DefaultListModel model = new DefaultListModel();
    variableLbx.setModel(model);

    // Initialize the variable list from the data model.
    GanttChartDataModel gM =  ganttChart.getDataModel();
    TableAxisModel tAM = ganttChart.getGraphModel().getTableAxisModel();
    // Role entries are labelled with a localized role name plus the column name in brackets, so a
    // duration column named DUR ends with "(DUR)". Roles with no variable assigned are skipped,
    // and the order of these checks fixes the list order.
    if (gM instanceof GanttChartTableDataModel) {
      GanttChartTableDataModel tabDataModel = (GanttChartTableDataModel)gM;
      Variable taskVar = tabDataModel.getTaskVariable();
      if (taskVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Task.txt")
                                          + " (" + taskVar.getColumnName() + ")", taskVar));
      }
      Variable descVar = tabDataModel.getDescriptionVariable();
      if (descVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Description.txt")
                                          + " (" + descVar.getColumnName() + ")", descVar));
      }
      Variable durationVar = tabDataModel.getDurationVariable();
      if (durationVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Duration.txt")
                                          + " (" + durationVar.getColumnName() + ")", durationVar));
      }
      Variable earlyStartVar = tabDataModel.getEarlyStartVariable();
      if (earlyStartVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "EarlyStart.txt")
                                          + " (" + earlyStartVar.getColumnName() + ")", earlyStartVar));
      }
      Variable earlyFinishVar = tabDataModel.getEarlyFinishVariable();
      if (earlyFinishVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "EarlyFinish.txt")
                                          + " (" + earlyFinishVar.getColumnName() + ")", earlyFinishVar));
      }
      Variable lateStartVar = tabDataModel.getLateStartVariable();
      if (lateStartVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "LateStart.txt")
                                          + " (" + lateStartVar.getColumnName() + ")", lateStartVar));
      }
      Variable lateFinishVar = tabDataModel.getLateFinishVariable();
      if (lateFinishVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "LateFinish.txt")
                                          + " (" + lateFinishVar.getColumnName() + ")", lateFinishVar));
      }
      Variable baselineStartVar = tabDataModel.getBaselineStartVariable();
      if (baselineStartVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "BaselineStart.txt")
                                          + " (" + baselineStartVar.getColumnName() + ")", baselineStartVar));
      }
      Variable baselineFinishVar = tabDataModel.getBaselineFinishVariable();
      if (baselineFinishVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "BaselineFinish.txt")
                                          + " (" + baselineFinishVar.getColumnName() + ")", baselineFinishVar));
      }
      Variable resStartVar = tabDataModel.getResourceStartVariable();
      if (resStartVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "ResourceStart.txt")
                                          + " (" + resStartVar.getColumnName() + ")", resStartVar));
      }
      Variable resFinishVar = tabDataModel.getResourceFinishVariable();
      if (resFinishVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "ResourceFinish.txt")
                                          + " (" + resFinishVar.getColumnName() + ")", resFinishVar));
      }
      Variable actualStartVar = tabDataModel.getActualStartVariable();
      if (actualStartVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "ActualStart.txt")
                                          + " (" + actualStartVar.getColumnName() + ")", actualStartVar));
      }
      Variable actualFinishVar = tabDataModel.getActualFinishVariable();
      if (actualFinishVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "ActualFinish.txt")
                                          + " (" + actualFinishVar.getColumnName() + ")", actualFinishVar));
      }
      Variable targetVar = tabDataModel.getTargetVariable();
      if (targetVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Target.txt")
                                          + " (" + targetVar.getColumnName() + ")", targetVar));
      }
      Variable colorVar = tabDataModel.getColorVariable();
      if (colorVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Color.txt")
                                          + " (" + colorVar.getColumnName() + ")", colorVar));
      }
      Variable parentVar = tabDataModel.getParentVariable();
      if (parentVar != null) {
        model.addElement(new VariableItem(RB.getStringResource(RB_KEY, "Parent.txt")
                                          + " (" + parentVar.getColumnName() + ")", parentVar));
      }
    }

    // Snapshot of the role entries only. Axis columns added below are not in it, so they are
    // compared only against roles, and two axis columns with the same name would both be listed.
    VariableItem[] items = new VariableItem[model.getSize()];
    model.copyInto(items);

    TableAxisColumn[] cols = tAM.getColumns();
    for (int i = 0; i < cols.length; i++) {
      boolean found = false;
      for (int k = 0; k < items.length; k++) {
        // Matching is by column name, not object identity, so an axis column that already backs a
        // role is not listed twice. An added axis item's label equals its column name, which
        // initControls uses to tell it apart from a role entry.
        if (cols[i].getVariable().getColumnName().equals(items[k].getId().getColumnName())) {
          found = true;
          break;
        }
      }
      if (!found) {
        model.addElement(new VariableItem(cols[i].getVariable().getColumnName(), cols[i].getVariable()));
      }
    }

    variableLbx.setCellRenderer(new EnabledCellRenderer(this));
    variableLbx.setBorder(new EmptyBorder(0, 4, 0, 0));
    JScrollPane jsp = new JScrollPane(variableLbx);
    // Single selection makes Show and Hide act on exactly one item, which the button listener
    // reads with getSelectedValue.
    variableLbx.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    extraPanel.add(jsp);
    variableLbx.addListSelectionListener(new CustomChartTipsDialogListSelectionListener());


    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(5,5));
    // A single column of stacked buttons, placed NORTH so they keep their natural height at the
    // top while an empty label takes the remaining space.
    JPanel btnPanel = new JPanel(new GridLayout(0, 1, 5, 5));
    showBtn = new JButton(RB.getStringResource(RB_KEY, "Show.txt"));
    btnPanel.add(showBtn);
    showBtn.addActionListener(new CustomChartTipsDialogButtonListener());
    hideBtn = new JButton(RB.getStringResource(RB_KEY, "Hide.txt"));
    btnPanel.add(hideBtn);
    hideBtn.addActionListener(new CustomChartTipsDialogButtonListener());
    panel.add(btnPanel, BorderLayout.NORTH);
    panel.add(new JLabel());
    extraPanel.add(panel, BorderLayout.EAST);

    getContentPane().add(extraPanel, BorderLayout.CENTER);

  }

  // Initializes "OK" / "Cancel" button panel.
  private JPanel getButtonPanel() {
    JPanel buttonPanel = new JPanel();
    // Three equal cells with an empty label first, which pushes OK and Cancel into the two
    // right-hand cells.
    buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
    buttonPanel.setBorder(new EmptyBorder(0, 10, 5, 5));
    JLabel pfiller = new JLabel();
    cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
    okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

    buttonPanel.add(pfiller);
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    

    // One listener serves both buttons and tells them apart by comparing the event source.
    CustomChartTipsDialogButtonListener itemListener = new CustomChartTipsDialogButtonListener();
    okBtn.addActionListener(itemListener);
    cancelBtn.addActionListener(itemListener);
    return buttonPanel;
  }

  /**
   * initControls has to run before the superclass call. The dialog is modal, so
   * super.setVisible(true) does not return until the dialog is hidden, and the list must already
   * reflect the model when it appears.
   */
  public void setVisible(boolean visible) {
    if (visible)
      initControls();
    super.setVisible(visible);
  }

  // Called before the dialog is shown; syncs the list with the chart's data tip settings.
  protected void initControls() {
    // updateControls is cleared while the list is synced and set back to its earlier value at the
    // end.
    boolean updateMode = updateControls;
    updateControls = false;

    // Captures the model state before any Show or Hide click can change it.
    saveChart();
    
    // Every item is first marked hidden, because VariableItem starts out visible and an earlier
    // opening may have left items shown.
    DefaultListModel model = (DefaultListModel)variableLbx.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      ((VariableItem)model.getElementAt(i)).setVisible(false);
    }  
    
    Variable[] shownVars = ganttModel.getDataTipVariables();
    
    // Explicit tip variables take priority: an item is shown when its column name matches one of
    // them. For example, if the model holds variables for columns DUR and COST, the role entry
    // ending in "(DUR)" and the axis entry COST are shown, and all others stay hidden.
    if (shownVars != null) {    
      for (int i = 0; i < model.getSize(); i++) {
        VariableItem varItem = (VariableItem)model.getElementAt(i);
        for (int k = 0; k < shownVars.length; k++) {
          if (shownVars[k].getColumnName().equals(varItem.getId().getColumnName())) {
            varItem.setVisible(true);
            break;
          }
        }
      }
    } else if (ganttModel.getDataTipVariablesMode() == GraphConstants.DATA_TIP_APPEND) {  
      // Items with names that equal their IDs (column names) come from the table axis.
      // They're marked as unselected by default.
      for (int i = 0; i < model.getSize(); i++) {
        VariableItem varItem = (VariableItem)model.getElementAt(i);
        // A role entry's label, such as the role name followed by "(DUR)", never equals its bare
        // column name, so only role entries pass this test.
        if (!varItem.toString().equals(varItem.getId().getColumnName())) {
          varItem.setVisible(true);
        }
      }  
    }  
    
    // If the model has no tip variables and its mode is anything other than append, every item is
    // left hidden.
    updateControls = updateMode; 
  } 

  /**
   * Enables only the button that would change the selected item's state, and disables both when
   * nothing is selected. Called on each selection change and after each Show or Hide click.
   */
  public void toggleShowHide() {
    VariableItem varItem = (VariableItem)variableLbx.getSelectedValue();

    if (varItem == null) {
      showBtn.setEnabled(false);
      hideBtn.setEnabled(false);
    } else {
      boolean varIsVisible = varItem.isVisible();
      showBtn.setEnabled(!varIsVisible);
      hideBtn.setEnabled(varIsVisible);
    }
  }

  /**
   * Undoes live edits by writing back the mode first, then the variables captured by saveChart.
   */
  protected void restoreChart() {
      ganttModel.setDataTipVariablesMode(savedMode);
      ganttModel.setDataTipVariables(savedVariables);
  }

  protected void saveChart() {
    savedMode = ganttModel.getDataTipVariablesMode();
    savedVariables = ganttModel.getDataTipVariables();
  }
  
  /**
   * Handles OK, Cancel, Show and Hide. Show and Hide change the chart immediately instead of
   * waiting for OK.
   */
  class CustomChartTipsDialogButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      JButton target = (JButton) evt.getSource();
      // Cancel restores the state recorded when the dialog opened and then hides it. OK only
      // hides, keeping whatever Show and Hide already wrote.
      if (target == cancelBtn) {
        restoreChart();
        setVisible(false);
      } else if (target == okBtn) {
        setVisible(false);
      } else if (target == hideBtn || target == showBtn) {
        VariableItem variableItem = (VariableItem)variableLbx.getSelectedValue();
        if (variableItem == null) {
          return;
        }
        
        variableItem.setVisible(target == showBtn ? true : false);
        
        // Refreshes the buttons for the new state, then repaints so the renderer redraws the item
        // in italic or normal style.
        toggleShowHide();
        variableLbx.repaint();
        
        // Collects the variables of all visible items in list order. For example, if only the Task
        // entry and the axis entry COST are visible, the model receives the task variable and then
        // the COST variable.
        Vector v = new Vector();
        for (int i = 0; i < variableLbx.getModel().getSize(); i++) {
          VariableItem varItem = (VariableItem)variableLbx.getModel().getElementAt(i);
          if (varItem != null && varItem.isVisible()) {
            v.addElement(varItem.getId());
          }         
        }
        Object[] items = v.toArray();
        Variable[] dataTipVariables = new Variable[items.length];
        for (int i = 0; i < items.length; ++i) {
          dataTipVariables[i] = (Variable)items[i];
        }
        // An empty choice is passed as null rather than as a zero-length array.
        if (dataTipVariables.length < 1) {
          dataTipVariables = null;
        }
        
        ganttModel.setDataTipVariables(dataTipVariables);
        // Replace mode makes the chosen list the full set of tips. On the next opening the model
        // has either non-null variables, or null with replace mode, in which case all items start
        // hidden.
        ganttModel.setDataTipVariablesMode(GraphConstants.DATA_TIP_REPLACE);
        
      }        
    }
  }
  
  /**
   * Keeps the Show and Hide buttons in step with whichever item is selected.
   */
  class CustomChartTipsDialogListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
      toggleShowHide();
    }
  }
   
  /**
   * List entry pairing a display label with its variable. Its visible flag records whether the
   * variable is in the data tips, not whether the row is drawn.
   */
  class VariableItem {
    private String name;
    private Variable id;
    /**
     * Starts as true; initControls resets it before matching against the model.
     */
    private boolean visible = true;

    public VariableItem(String name, Variable id) {
      this.name = name;
      this.id = id;
    }

    public Variable getId() {
      return id;
    }

    public void setVisible(boolean val) {
      visible = val;
    }

    public boolean isVisible() {
      return visible;
    }

    /**
     * Both the list renderer and the append-mode check in initControls use this label.
     */
    public String toString() {
      return name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Draws items that are not in the tips in italics and, when they are unselected, in the disabled
   * label colour.
   */
  static class EnabledCellRenderer extends DefaultListCellRenderer {

    private final CustomChartTipsDialog owner;

    public EnabledCellRenderer(CustomChartTipsDialog owner) {
      this.owner = owner;
      setBackground(UIManager.getColor("List.textBackground"));
      setForeground(UIManager.getColor("List.textForeground"));
    }


    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

      // The base call resets font, colours and text for this row, so the italic font set below
      // does not carry over to the next row drawn.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      boolean enabled = false;
      // A null value counts as hidden and is drawn in italics with no text set.
      if (value != null) {
        enabled = ((VariableItem)value).isVisible();
      }

      // Show hidden items in italics
      if (!enabled) {
        Font font = this.getFont();
        int mask = Font.ITALIC;
        // OR adds italic while keeping any bold flag already in the font.
        int style = font.getStyle() | mask;
        setFont(new Font(font.getName(), style, font.getSize()));
        // Selected rows keep the selection colours set by the base call, so the highlight stays
        // visible.
        if (!isSelected) {
          setBackground(UIManager.getColor("List.background"));
          setForeground(UIManager.getColor("Label.disabledForeground"));
        }
      }

      if (value != null) {
        setText(value.toString());
      }
      return this;
    }
  }
}
