/*
 * Builds a dialog in which a plot's roles are filled with shared dynamic variables, each mapped to
 * a column of the chosen dataset, instead of with columns directly. A data selection panel sits on
 * top, and tabs below hold the shared variables, the panel (class) variables and the plot roles.
 * Each role is an LVI whose combo box lists the dynamic variables whose mapped column type fits
 * the role. Every pick passes a chain of checks (level count, type, missing values, summarized,
 * sorted) that may ask the user or refuse. When a dynamic variable is remapped,
 * checkDynamicVariable reports problems as flags, resetDynamicVariable drops it from roles it
 * breaks, and updateDynamicVariable rebuilds the lists. On OK the mappings are written into the
 * graph definition as dataset.column.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public class LinkedVariableSelectorDialog extends VariableSelectorDialog implements ActionListener, ChangeListener {
  /**
   * Placeholder entries at the top of each role's combo box: REQUIRED for roles that must be
   * filled, OPTIONAL and NONE for the rest; getSelectedVariableNames never counts them as a
   * variable.
   */
  static String OPTIONAL = RB.getStringResource("OptionalAngle.txt");
  static String REQUIRED = RB.getStringResource("RequiredAngle.txt");
  static String NONE = RB.getStringResource("None.txt");

  /**
   * Tab for the shared (dynamic) variables; when it exists it is tab 0, and the fixed indexes 0, 1
   * and 2 used below depend on that.
   */
  DynamicsPanel dynPanel;
  /**
   * Graph definition that receives the dynamic variable mappings on OK and helps decide which tab
   * opens first.
   */
  GraphDefinitionDocument gdd;
  /**
   * When true, only the data tab is usable; see setDataOnly.
   */
  boolean dataOnly = false;
  /**
   * Parent designer; the overlay constructor takes the current graph definition from it, and
   * initialize passes it to isPanelable.
   */
  SGDesigner designer;
  /**
   * Points the dialog at a plot name and graph definition. A changed gdd first goes through
   * setGraphDefinitionDocument, which reloads the dataset, so the name reaches an up-to-date data
   * panel. A null name still reaches the data panel but leaves the role and class panels
   * untouched. Unlike the overload below, this needs a non-null dataPanel.
   */
  public void setPlotName(String name, GraphDefinitionDocument gdd) {

    if(this.gdd != gdd) this.setGraphDefinitionDocument(gdd);
    this.gdd = gdd;
    ((LinkedDataSelectionPanel)dataPanel).name = name;
    if(varPanel != null && name != null)
      varPanel.setPlotName(name, gdd);
    if(classPanel != null && name != null)
      classPanel.setDefaultValues();
  }

  /**
   * Pushes the name and gdd into whichever panels exist without reloading the dataset or changing
   * this dialog's own gdd field; the class panel gets the gdd before it recomputes its defaults.
   */
  public void setPlotName(String name, GraphDefinitionDocument gdd, SGDesigner designer) {
    if(dataPanel != null)
      ((LinkedDataSelectionPanel)dataPanel).name = name;
    if(varPanel != null)
      varPanel.setPlotName(name, gdd);
    if(classPanel != null) {
      classPanel.gdd = gdd;
      classPanel.setDefaultValues();
    }
  }

  /**
   * Stores gdd and hands it to the data and class panels; the data panel then reinitialises its
   * dataset from the new document. A null panel is skipped.
   */
  public void setGraphDefinitionDocument(GraphDefinitionDocument gdd) {
    this.gdd = gdd;
    if(dataPanel != null) {
      dataPanel.gdd = gdd;
      ((LinkedDataSelectionPanel)dataPanel).initDataset();
    }
    if(classPanel != null)
      classPanel.gdd = gdd;
  }

  /**
   * Lays out panels that already exist: the data panel on top, a tabbed pane in the middle and an
   * OK/Cancel row at the bottom. It must run after dataPanel, classPanel and varPanel or
   * overlayVarPanel are created, because it adds and dereferences them. It must also run before
   * anything that reads jt. With dynPanel present, the tabs are shared variables, panel variables
   * and plot variables, which is why indexes 0, 1 and 2 stand for them throughout.
   */
  public void initialize() {

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        lastAction = "Cancel"; // Make the window-closing to bring the same actions as cancel button.
        super.windowClosing(e);
      }
    });

    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
    buttonPane.add(Box.createHorizontalGlue());
    JButton button = new JButton(RB.getStringResource("OK.txt"));
    button.setActionCommand("OK");
    button.addActionListener(this);
    buttonPane.add(button);
    // Pressing Enter in the dialog triggers OK.
    this.getRootPane().setDefaultButton(button);
    buttonPane.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
    JButton button2 = new JButton(RB.getStringResource("Cancel.txt"));
    button2.setActionCommand("Cancel");
    button2.addActionListener(this);
    buttonPane.add(button2);

    buttonPane.setBorder(new EmptyBorder(GapSpecs.MARGIN,0,0,0));
    // Both buttons take Cancel's preferred size so they show at equal width.
    button.setPreferredSize(button2.getPreferredSize());

    Container pane = this.getContentPane();
    pane.setLayout(new BorderLayout());
   ((JComponent)pane).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),GapSpecs.emptyBorder));
    // The vertical BoxLayout replaces the BorderLayout set two lines up, so children stack top to
    // bottom in the order they are added.
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    pane.add(dataPanel);
    pane.add(Box.createVerticalStrut(GapSpecs.MARGIN));
    //Create a tabbed pane
    jt = new JTabbedPane();
    // On each tab switch, the axis controls in the plot role panels are hidden while the panel
    // variables are valid and shown otherwise, and the shared-variable panel re-reads its types.
    // Adding the first tab already selects it, so this listener also runs while the tabs are being
    // added.
    jt.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {

      if (varPanel != null){
        if (classPanel != null && classPanel.areClassVarsValid())
          varPanel.hideAxes(true);
        else
          varPanel.hideAxes(false);

      } else if (overlayVarPanel != null){

        // Overlay case: the same rule is applied to each overlay entry that is a plot role panel,
        // and other entries are left alone.
        if (classPanel != null && classPanel.areClassVarsValid()){
          if (overlayVarPanel.overlayPanels != null)
            for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++){
              if (overlayVarPanel.overlayPanels[i] instanceof VariableSelectorDialog.PlotVarSelectorPanel){
                ((VariableSelectorDialog.PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).hideAxes(true);
              }
            }

        } else{
          if (overlayVarPanel.overlayPanels != null)
            for (int i = 0; i < overlayVarPanel.overlayPanels.length; i++){
              if (overlayVarPanel.overlayPanels[i] instanceof VariableSelectorDialog.PlotVarSelectorPanel){
                ((VariableSelectorDialog.PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).hideAxes(false);
              }
            }
        }
      }

      if (dynPanel != null){
        dynPanel.resetTypes();
      }
    }
    });
    // Tab 0 when dynPanel exists; without it every later tab index is one lower.
    if(dynPanel != null)
    jt.addTab(RB.getStringResource("SharedVariables.txt"), dynPanel);
    jt.addTab(RB.getStringResource("PanelVariables.txt"), classPanel);
    // Both buttons are handed to the data panel, whose updateButtons is called at the end of this
    // method.
    dataPanel.ok = button;
    dataPanel.cancel = button2;
    if(varPanel != null){
      jt.addTab(RB.getStringResource("PlotVariables.txt"), varPanel);
    }
    // An overlay dialog never counts as blank, and tab 1 (panel variables) is enabled only when
    // the graph can be panelled for the designer. The class panel shares the overlay component of
    // the overlay role panel.
    if(overlayVarPanel != null) {
      blankPlot = false;
      jt.addTab(RB.getStringResource("PlotVariables.txt"), overlayVarPanel);
      jt.setEnabledAt(1, gdd.isPanelable(designer));
      classPanel.oc = overlayVarPanel.oc;
    }
    // Registered after the tabs are added, so adding them does not reach stateChanged; later
    // selection changes do.
    jt.addChangeListener(this);
    // Picks the opening tab: shared variables when only data may be edited or the dataset is
    // invalid, panel variables for a panel plot, and plot variables otherwise. Example: a valid
    // dataset, dataOnly false and isPanelPlot() false select tab 2.
    if(dataOnly || dataPanel.invalidDataSet)
      jt.setSelectedIndex(0);
    else if(gdd != null && gdd.isPanelPlot())
      jt.setSelectedIndex(1);
    else
      jt.setSelectedIndex(2);
    // Records that the panel variables sit at tab 1.
    panelTabIndex = 1;
    // OK stays disabled for a blank plot or an invalid dataset.
    button.setEnabled(!blankPlot && !dataPanel.invalidDataSet);
    pane.add(jt);
    pane.add(buttonPane);
    dataPanel.updateButtons();

  }

  /**
   * Shows the plot-variables tab; does nothing before initialize has built jt.
   */
  public void selectPlotTab() {
    if(jt != null)
      jt.setSelectedIndex(2);
  }

  /**
   * Builds only the base dialog; no panels or layout are created here, and initialize needs the
   * panels to exist before it runs.
   */
  protected LinkedVariableSelectorDialog(String name, SGDesigner parent) {
    
    super(name, parent);
    designer = parent;
    
  }

  /**
   * Dialog for a single plot. Panels are created in dependency order: first the data panel, which
   * loads the dataset, then the shared-variable, role and class panels that read from it. Only
   * then does initialize lay them out and pack size the non-resizable window.
   */
  public LinkedVariableSelectorDialog(String name, SGDesigner parent, Workspace ws) {
    
    super(name, parent);
    designer = parent;
    this.setResizable(false);

    this.setWorkspace(ws);

    dataPanel = new LinkedDataSelectionPanel(parent, workspace);
    dataPanel.setBorder(BorderFactory.createEmptyBorder(0,GapSpecs.MARGIN*2,0,0));
    ((LinkedDataSelectionPanel)dataPanel).initDataset();

    dynPanel = new DynamicsPanel((LinkedDataSelectionPanel)dataPanel);
    dynPanel.initialize();
    dynPanel.setBorder(BorderFactory.createEmptyBorder(GapSpecs.MARGIN,GapSpecs.MARGIN,GapSpecs.MARGIN,0));

    varPanel = new LinkedPlotVarSelectorPanel((LinkedDataSelectionPanel)dataPanel);
    classPanel = new LinkedClassSelectorPanel((LinkedDataSelectionPanel)dataPanel);
    classPanel.initialize();
    varPanel.initialize();    
    initialize();

    pack();

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
      }
    });
  }

  /**
   * Dialog for an overlay of plots. The dialog's gdd is the designer's current one, while the
   * class panel uses the overlay's own graph definition. An index of -1 is passed to the overlay
   * panel as 0. It also makes the dialog open on tab 0 instead of the tab that initialize chose.
   */
  public LinkedVariableSelectorDialog(String name, SGDesigner parent, Workspace ws, OverlayComponent oc, int index) {
    
    super(name, parent);
    designer = parent;
    this.setResizable(false);

    this.setWorkspace(ws);

    dataPanel = new LinkedDataSelectionPanel(parent, workspace);
    gdd = designer.getCurrentGDD();
    dataPanel.setGDD(gdd);
    dataPanel.setBorder(BorderFactory.createEmptyBorder(0,GapSpecs.MARGIN*2,0,0));

    dynPanel = new DynamicsPanel((LinkedDataSelectionPanel)dataPanel);
    dynPanel.setBorder(BorderFactory.createEmptyBorder(GapSpecs.MARGIN,GapSpecs.MARGIN,GapSpecs.MARGIN,0));

    int oindex = (index == -1) ? 0 : index;
    overlayVarPanel = new OverlayVariableSelectorPanel(this, true, oc, oindex);
    classPanel = new LinkedClassSelectorPanel((LinkedDataSelectionPanel)dataPanel);
    classPanel.gdd = oc.graph.gdd;
    classPanel.initialize();

    // The dataset comes from the overlay's first plot. That is the plot's own dataset if it has
    // one, else the first dataset of its graph definition, else the data panel's default from
    // initDataset. Full names are split into library and dataset parts before selection.
    Object[] plots = oc.getPlots();
    PlotComponent plot = ((plots != null) && (plots[0] != null)) ?
      (PlotComponent) plots[0] : null;
    if(plot == null)
      ((LinkedDataSelectionPanel)dataPanel).initDataset();
    else if(plot.dataset == null) {
      if(plot.graph.gdd != null && plot.graph.gdd.getFirstDataset() != null) {
        String str = plot.graph.gdd.getFirstDataset();
        ((LinkedDataSelectionPanel)dataPanel).selectDataset(GraphDefinitionDocument.getLibraryName(str),
                             GraphDefinitionDocument.getDatasetName(str));
      }
      else ((LinkedDataSelectionPanel)dataPanel).initDataset();
    }
    else ((LinkedDataSelectionPanel)dataPanel).selectDataset(GraphDefinitionDocument.getLibraryName(plot.dataset),
                         GraphDefinitionDocument.getDatasetName(plot.dataset));

    // Runs after the dataset is selected, because initialize reads dataPanel.invalidDataSet to
    // choose the opening tab and to enable OK.
    initialize();
    if(index == -1)
      jt.setSelectedIndex(0);

    pack();

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
      }
    });
  }

  /**
   * Creates the role panel for one plot; each such panel reads dynamic variables from this
   * dialog's single data panel.
   */
  public VariableSelectorDialog.PlotVarSelectorPanel getVariableSelectorPanelInstance(PlotComponent plot) {
    return new LinkedPlotVarSelectorPanel((LinkedDataSelectionPanel)dataPanel, plot);
  }

  /**
   * Role panel whose combo boxes list dynamic variables instead of dataset columns. Roles are held
   * in hm as LVI items. The methods below keep their lists in step when a dynamic variable is
   * remapped, retyped or deleted in the data panel.
   */
  public class LinkedPlotVarSelectorPanel extends VariableSelectorDialog.PlotVarSelectorPanel implements java.awt.event.ActionListener {
    public LinkedPlotVarSelectorPanel(LinkedDataSelectionPanel panel) {
      super(panel);
      
    }
    /**
     * Binds the panel to an existing plot and its graph definition before initialize builds the
     * roles. For block plots, inner margins are allowed when the block is justified. Otherwise
     * they are allowed only when the overlay holds more than one independent plot and the graph is
     * not panelled.
     */
    public LinkedPlotVarSelectorPanel(LinkedDataSelectionPanel panel, PlotComponent plot) {
      super(panel);
      
      plotName = GraphDefinitionDocument.getPlotName(plot);
      this.plot = plot;
      gdd = plot.graph.gdd;
      if(plot instanceof BlockComponent) {
        OverlayComponent oc = plot.getOverlayContainer();
        if(((BlockComponent)plot).getJustification() != 0)
          innermarginAllowed = true;
        else {
          innermarginAllowed = (oc.getIndependentPlotCount() > 1) && !gdd.isPanelPlot();
        }
        // axis type 6 is a discrete axis
        discreteX = (oc.getXAxis() != null) && (oc.getXAxis().getType() == AbstractAxis.DISCRETE);
        discreteX2 = (oc.getX2Axis() != null) && (oc.getX2Axis().getType() == AbstractAxis.DISCRETE);
      }
      // After the roles are built, the model choice is locked and the name field shows the plot's
      // element name; varChanged is then set to false so filling the field leaves the panel marked
      // unchanged.
      initialize();
      useModel.setEnabled(false);
      modelNames.setEditable(false);
      LinkedVariableSelectorDialog.this.initialPlotName = plot.getElementName();
      nameText.setValue(LinkedVariableSelectorDialog.this.initialPlotName);
      varChanged = false;
    }

    // checkMask uses the flags returned by checkDynamicVariable
    public void resetDynamicVariable(String dvar, String newmap, int level, int dyntype, int checkMask) {
      // Drops dvar from each role that currently shows it and fails the one check named by
      // checkMask; roles showing another item keep it. checkMask is matched as a single value, so
      // a combined value such as 6 matches no case and removes nothing. Example: with checkMask 2,
      // a role limited to 10 levels loses dvar when level is 10 or more.
      Object[] values = hm.values().toArray();
      if(values.length == 0) return;
      for(int j = 0; j < values.length; j++) {
        LVI vi = (LVI)values[j];
        Object sel = vi.getVarChooser().getSelectedItem();
        if(sel != null && sel.equals(dvar)) {
          switch(checkMask) {
            case 4:
              // Type case: a numeric role keeps only numeric or date/time variables, a string role
              // only string ones, and an any-type variable stays only in an any-type role.
              if(vi.getVarType() == 1 && dyntype != 1 && dyntype != 3)
                vi.removeDynamicVariable(dvar);
              else if(vi.getVarType() == 2 && dyntype != 2)
                vi.removeDynamicVariable(dvar);
              else if(dyntype == 0 && vi.getVarType() != 0)
                vi.removeDynamicVariable(dvar);
              break;
            case 2:
              if(vi.maxUniqueValues < Integer.MAX_VALUE && level >= vi.maxUniqueValues) {
                vi.removeDynamicVariable(dvar);
              }
              break;
            case 16:
              if((vi.sortNumeric || vi.sortCategory) && !vi.areValuesSorted(newmap, vi.sortNumeric, vi.sortCategory))
                vi.removeDynamicVariable(dvar);
              break;
            case 32:
              if(!vi.checkSummarized(newmap))
                vi.removeDynamicVariable(dvar);
              break;
            case 64:
              // A required role cannot keep a variable whose new mapping is empty.
              if(vi.required && (newmap == null || newmap.length() == 0))
                vi.removeDynamicVariable(dvar);
              break;
          }
        }
      }
      
    }

    /**
     * Lets every role rebuild its list for dvar's new mapping, level count and type; see
     * LVI.updateDynamicVariable.
     */
    public void updateDynamicVariable(String dvar, String mvar, int level, int dyntype) {
      Object[] values = hm.values().toArray();
      for(int j = 0; j < values.length; j++) {
        LVI vi = (LVI)values[j];
        vi.updateDynamicVariable(dvar, mvar, level, dyntype);
      }
    }

    // Result flags: 2 too many levels, 4 incompatible type, 16 values not sorted,
    // 32 values not summarized, 64 required role left unmapped.
    // Dynamic types: 0 any, 1 numeric, 2 string, 3 numeric date/time.
    public int checkDynamicVariable(String dvar, String newmap, int level, int dyntype) {
      // Returns, as an OR of the flags above, every problem the new mapping would cause in roles
      // that currently show dvar; 0 means no role exists or none shows it. A type mismatch skips
      // the level, summarized and sorted checks for that role. Example: a required numeric role
      // with an empty newmap and dyntype 2 gives 64 | 4 = 68.
      Object[] values = hm.values().toArray();
      if(values.length == 0) return 0;
      int result = 0;
      for(int j = 0; j < values.length; j++) {
        LVI vi = (LVI)values[j];
        Object sel = vi.getVarChooser().getSelectedItem();
        if(sel != null && sel.equals(dvar)) {
          if(vi.required && (newmap == null || newmap.length() == 0))
            result |= 64;
          if(vi.getVarType() == 1 && dyntype != 1 && dyntype != 3)
            result |= 4;
          else if(vi.getVarType() == 2 && dyntype != 2)
            result |= 4;
          else {
            // Strict comparison: with a limit of 10, level 10 passes and level 11 sets flag 2.
            if(vi.maxUniqueValues < Integer.MAX_VALUE && level > vi.maxUniqueValues)
              result |= 2;
            // An any-type variable (0) fits only an any-type role; numeric (1) and date/time (3)
            // variables exclude string roles; a string variable (2) excludes numeric roles.
            switch(dyntype) {
              case 0:
                if(vi.getVarType() != 0)
                  result |= 4;
                break;
              case 1:
              case 3:
                if(vi.getVarType() == 2)
                  result |= 4;
                break;
              case 2:
                if(vi.getVarType() == 1)
                  result |= 4;
                break;
            }
            if(!vi.checkSummarized(newmap))
              result |= 32;
            if((vi.sortNumeric || vi.sortCategory) && !vi.areValuesSorted(newmap, vi.sortNumeric, vi.sortCategory))
              result |= 16;
          }

        }
      }
      return result;
    }

    /**
     * Removes dvar from every role's list, whatever item the role shows.
     */
    public void removeDynamicVariable(String dvar) {
      Object[] values = hm.values().toArray();
      for(int j = 0; j < values.length; j++) {
        LVI vi = (LVI)values[j];
        vi.removeDynamicVariable(dvar);
      }
    }

    /**
     * Builds one row: a label followed by the role's combo box. The label text comes from a
     * resource key made from the role name without spaces, e.g. "Curve Label" gives
     * RoleCurveLabelColon.txt. labelSize and widgetSize keep the largest preferred sizes seen
     * across rows, and labels and widgets collect the parts.
     */
    protected JPanel createRole(String role, boolean required, int varType, boolean dual, int maxUniques, boolean resetWarning, boolean summarized, boolean sortNumeric, boolean sortCategory) {
      JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      String labelKey = "Role" + role.replaceAll(" ", "") + "Colon.txt";
      JLabel label = new JLabel(RB.getStringResource(labelKey));
      Dimension ps1 = label.getPreferredSize();
      labelSize.width = Math.max(ps1.width, labelSize.width);
      labelSize.height = Math.max(ps1.height, labelSize.height);
      labels.add(label);
      LVI vi = new LVI(p, varType);
      vi.required = required;
      vi.setMaxUniqueValueCount(maxUniques);
      vi.setSummarized(summarized);
      vi.setResetWarning(resetWarning);
      vi.setSortNumeric(sortNumeric);
      vi.setSortCategory(sortCategory);
      JComboBox var = vi.getVarChooser();
      // The model carries the required flag that the rs-only initAllRoles reads when it chooses
      // the placeholder items.
      MyComboBoxModel mm = new MyComboBoxModel();
      mm.required = required;
      var.setModel(mm);
      var.setRenderer(new DynVarCellRenderer());
      MyActionListener ma = new MyActionListener();
      ma.role = role;
      var.addActionListener(ma);
      // Dual roles also accept a typed constant: the MyString entry becomes the editable element
      // with its own editor, and the box turns editable only while that entry is selected.
      if(dual) {
        MyString editable = new MyString(RB.getStringResource("TypeValue.txt"));
        vi.setEditableElement(editable);
        JComboBox box = vi.getVarChooser();
        box.setEditor(new Editor(editable, box));
      }
      // Roles are keyed by name, so a second role with the same name replaces the first in hm.
      hm.put(role, vi);
      ps1 = var.getPreferredSize();
      widgetSize.width = Math.max(ps1.width, widgetSize.width);
      widgetSize.height = Math.max(ps1.height, widgetSize.height);
      widgets.add(var);
      // The Curve Label role also registers its text field among the widgets.
      if(role.equals("Curve Label"))
        widgets.add(vi.jt);
      p.add(label);
      p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      p.add(var);
      p.add(Box.createHorizontalGlue());
      return p;
    }

    /**
     * Refills every role from the data panel's dynamic variables. Each list starts with the
     * editable constant if there is one, then REQUIRED, or OPTIONAL and NONE. It then lists each
     * dynamic variable whose mapped column exists in columns and fits the role's type; a variable
     * mapped to a missing column is skipped. The previous valid value is reselected when it is
     * still offered.
     */
    protected void initAllRoles(ResultSet rs, ArrayList dvars, ArrayList mapping, ArrayList columns, ArrayList types) {
      if(hm.size() == 0)
        return;
      // initialized is false while the lists are refilled and is set back to true afterwards, even
      // when an exception stops the loop.
      initialized = false;
      try {
        int[] uvc = null;
        Object[] values = hm.values().toArray();
        ArrayList list = new ArrayList();
        // One levels map is filled across the loop and assigned to every role, so entries added
        // for one role stay visible to the others.
        HashMap levels = new HashMap();
        String map;
        String dvar;
        Object oldItem;
        int type;
        String datasetName = ((LinkedDataSelectionPanel)dataPanel).getDataSet();
        for(int i = 0; i < values.length; i++) {
          boolean selectValid = false;
          LVI vi = (LVI)values[i];
          oldItem = vi.validValue;
          // Unique value counts are fetched once, for the first role that needs them. The cached
          // array for the dataset is reused only when its length is the column count + 2 and its
          // entry at index column count equals the current row of rs. Otherwise the array is
          // recomputed and stored. Example: with 5 columns the array has 7 entries: per-column
          // counts at 0..4, the row value at 5 and the value used as Count at 6.
          if((vi.summarizedWarning || vi.getMaxUniqueValueCount() != Integer.MAX_VALUE) && uvc == null) {
            uvc = (int[])uniqueValueCountMap.get(datasetName);
            int ncols = rs.getMetaData().getColumnCount();
            if(uvc != null) {
              if(uvc.length != ncols + 2)
                uvc = null;
              else if(uvc[ncols] != rs.getRow())
                uvc = null;
            }
            if(uvc == null) {
              uvc = DataSelectionPanel.getUniqueValueCount(rs);
              uniqueValueCountMap.put(datasetName, uvc);
            }
            if(uvc == null) {
              uvc = DataSelectionPanel.getUniqueValueCount(rs);
              uniqueValueCountMap.put(datasetName, uvc);
            }
          }
          JComboBox role = vi.getVarChooser();
          oldItem = vi.validValue;
          role.removeAllItems();
          DefaultComboBoxModel m = (DefaultComboBoxModel)role.getModel();
          if(vi.editableElement != null) {
            m.addElement(vi.editableElement);
            // The editable constant is matched by identity; the placeholders are matched with
            // equals.
            selectValid = oldItem == vi.editableElement;
          }
          if(vi.required) {
            m.addElement(REQUIRED);
            selectValid |= REQUIRED.equals(oldItem);
          } else {
            m.addElement(OPTIONAL);
            m.addElement(NONE);
            selectValid |= OPTIONAL.equals(oldItem) || NONE.equals(oldItem);
          }
          list.clear();
          for(int j = 0; j < dvars.size(); j++) {
            dvar = (String)dvars.get(j);
            map = (String)mapping.get(j);
            // Columns are looked up by the dynamic variable's mapped name. A numeric role (1)
            // skips character columns, a string role (2) skips the others, and type 0 takes all.
            int index = columns.indexOf(map);
            if(index == -1)
              continue;
            type = ((Integer)types.get(index)).intValue();
            if((vi.getVarType() == 1 && DataSelectionPanel.isCharacterType(type)) ||
               (vi.getVarType() == 2 && !DataSelectionPanel.isCharacterType(type)))
              continue;
            selectValid |= dvar.equals(oldItem);
            list.add(dvar);
            // Each offered dynamic variable gets the unique count of its mapped column, or
            // Integer.MAX_VALUE when no counts were loaded.
            int value = (uvc == null) ? Integer.MAX_VALUE : uvc[index];
            levels.put(dvar, new Integer(value));
          }
          // Every compatible column is also recorded under its own name, so levels can be looked
          // up by dynamic variable or by column.
          for(int index = 0; index < columns.size(); index++) {
            type = ((Integer)types.get(index)).intValue();
            if((vi.getVarType() == 1 && DataSelectionPanel.isCharacterType(type)) ||
               (vi.getVarType() == 2 && !DataSelectionPanel.isCharacterType(type)))
              continue;
            int value = (uvc == null) ? Integer.MAX_VALUE : uvc[index];
            levels.put(columns.get(index), new Integer(value));
          }
          // Count holds the last entry of the counts array; checkSummarized compares it with a
          // variable's level.
          int count = (uvc == null) ? Integer.MAX_VALUE : uvc[uvc.length - 1];
          levels.put("Count", new Integer(count));

          for(int j = 0; j < list.size(); j++) {
            m.addElement(list.get(j));
          }
          // If the old value is gone, the box falls back to index 1 when an editable constant sits
          // at index 0, else to index 0. For an optional role with a constant this lands on
          // OPTIONAL.
          if(selectValid) {
            role.setSelectedItem(oldItem);
            if(oldItem == vi.editableElement)
              role.setEditable(true);
          } else if(vi.editableElement != null) {
            role.setSelectedIndex(1);
          } else {
            role.setSelectedIndex(0);
          }
          vi.levels = levels;
        }
      }
      catch(Exception e) {
        // On an error the message is printed and the loop stops; roles not yet reached keep their
        // old lists.
        System.out.println(e.getMessage());
      }
      initialized = true;
      // Cached sort results are dropped because the lists may now point at other columns.
      if(sortMap != null)
        sortMap.clear();
    }

    /**
     * Collects the column names behind the roles' chosen dynamic variables, converted with
     * convertToSASSafeString, without duplicates. It appends to varList, or to a new list when
     * varList is null. Placeholders are excluded, and MyString constants fail the String test
     * because String cannot be subclassed.
     */
    protected ArrayList getSelectedVariableNames(ArrayList varList) {
      if(varList == null)
        varList = new ArrayList();
      Object[] values = hm.values().toArray();
      for(int i = 0; i < values.length; i++) {
        VI vi = (VI)values[i];

        if(vi.validValue != null && !(vi.validValue.equals(REQUIRED)) && !(vi.validValue.equals(OPTIONAL)) &&
          !(vi.validValue.equals(NONE)) && vi.validValue instanceof String) {
          String var = ((LinkedDataSelectionPanel) dataPanel).getMappedValue((String) vi.validValue);
          var = (var == null) ? null : GraphDefinitionDocument.convertToSASSafeString(var);
          if(var != null && !varList.contains(var))
            varList.add(var);
        }
      }
      return varList;
    }

    /**
     * Returns the data type of the column behind the role's dynamic variable, or -1 for an empty
     * role.
     */
    public int getRoleVarType(String role) {
      String dvar = getDynamicRoleVar(role);
      if(dvar == null) return -1;
      return ((LinkedDataSelectionPanel)(LinkedVariableSelectorDialog.this.getDataPanel())).getDataVarType(dvar);
    }

    /**
     * The base class returns the dynamic variable name, and this maps it to its dataset column;
     * getDynamicRoleVar returns the unmapped name.
     */
    public String getRoleVar(String role) {
      Object obj = super.getRoleVar(role);
      if(obj == null) return null;
      else
        return ((LinkedDataSelectionPanel)dataPanel).getMappedValue((String)obj);
    }

    public String getDynamicRoleVar(String role) {
      return super.getRoleVar(role);
    }

    /**
     * Clears gdd's dynamic variables, then writes each one with the column chosen in the role of
     * the same name, as dataset.column. It expects hm to hold a role for every dynamic variable
     * name, as the rs-only initAllRoles uses it.
     */
    public void setDynVars() {
      gdd.clearDynamicVars();
      ArrayList dynNames = ((LinkedDataSelectionPanel)dataPanel).dynvars;
      ArrayList dynTypes = ((LinkedDataSelectionPanel)dataPanel).dyntypes;
      for(int i = 0; i < dynNames.size(); i++) {
        VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)hm.get(dynNames.get(i));
        JComboBox jc = vi.getVarChooser();
        String varName = getDataSet() + "." + (String)jc.getSelectedItem();
        gdd.addDynamicVar((String)dynNames.get(i), varName, ((Integer)dynTypes.get(i)).intValue());
      }
    }

    /**
     * Variant where each role stands for a dynamic variable of gdd, keyed in hm by its name, and
     * the choices are raw dataset columns. Columns are filtered by the variable's type: 1 excludes
     * character columns, 2 keeps only character, 3 keeps only date/time, and other values take
     * all. Names are upper-cased, sorted and appended after the placeholders.
     */
    protected void initAllRoles(ResultSet rs) {
      initialized = false;
      try {
        int[] uvc = null;
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        String vars[] = gdd.getAllDynamicVarNames();
        VI vi;
        Object oldItem;
        ArrayList list = new ArrayList();
        String datasetName = dataPanel.library + "." + dataPanel.dataset;
        String name;
        HashMap levels = new HashMap();
        for(int i = 0; i < vars.length; i++) {
          boolean selectValid = false;
          vi = (VI)hm.get(vars[i]);
          // Counts are loaded only when some role has a level limit, with the same cache rule as
          // the other initAllRoles.
          if(vi.getMaxUniqueValueCount() != Integer.MAX_VALUE && uvc == null) {
            uvc = (int[])uniqueValueCountMap.get(datasetName);
            if(uvc != null) {
              if(uvc.length != columns + 2)
                uvc = null;
              else if(uvc[columns] != rs.getRow())
                uvc = null;
            }
            if((uvc == null)) {
              uvc = DataSelectionPanel.getUniqueValueCount(rs);
              uniqueValueCountMap.put(datasetName, uvc);
            }
            if((uvc == null)) {
              uvc = DataSelectionPanel.getUniqueValueCount(rs);
              uniqueValueCountMap.put(datasetName, uvc);
            }
          }
          JComboBox role = vi.getVarChooser();
          // Here the old item is the box's current selection, not validValue.
          oldItem = vi.getVarChooser().getSelectedItem();
          role.removeAllItems();
          int type2 = gdd.getDynamicVarType(vars[i]);
          MyComboBoxModel m = (MyComboBoxModel)role.getModel();
          if(vi.editableElement != null) {
            m.addElement(vi.editableElement);
            selectValid = oldItem == vi.editableElement;
          }
          m.setMetaData(md);
          if(m.required) {
            m.addElement(REQUIRED);
            selectValid |= REQUIRED.equals(oldItem);
          } else {
            m.addElement(OPTIONAL);
            m.addElement(NONE);
            selectValid |= OPTIONAL.equals(oldItem) || NONE.equals(oldItem);
          }
          list.clear();
          // Result set metadata columns are 1-based, so column j is read at j + 1 while uvc stays
          // 0-based.
          for(int j = 0; j < columns; j++) {
            if((type2 == 1 &&
              DataSelectionPanel.isCharacterType(md.getColumnType(j + 1))) || (type2 == 2 &&
              !DataSelectionPanel.isCharacterType(md.getColumnType(j + 1))) || (type2 == 3 &&
              !DataSelectionPanel.isDateTimeType(md.getColumnType(j + 1))))
              continue;
            name = md.getColumnName(j + 1).toUpperCase();
            list.add(name);
            int value = (uvc == null) ? Integer.MAX_VALUE : uvc[j];
            levels.put(name, new Integer(value));
          }
          int count = (uvc == null) ? Integer.MAX_VALUE : uvc[uvc.length - 1];
          levels.put("Count", new Integer(count));

          Collections.sort(list);
          for(int j = 0; j < list.size(); j++) {
            m.addElement(list.get(j));
          }
          // If the old item is gone, the last entry is selected: the alphabetically last column,
          // or the last placeholder when no column fits.
          if(selectValid) {
            role.setSelectedItem(oldItem);
            if(oldItem == vi.editableElement)
              role.setEditable(true);
          } else
            role.setSelectedIndex(m.getSize() - 1);
          vi.levels = levels;
        }
      }
      catch(Exception e) {

      }
      ((LinkedDataSelectionPanel)dataPanel).updateButtons();
      initialized = true;
    }

    /**
     * Returns the dynamic variable name that the plot's syntax element gives for attrName. It
     * returns null when there is no gdd or element, or when the attribute is absent or empty (DOM
     * getAttribute returns an empty string then). It also returns null when the attribute holds a
     * number.
     */
    String getVarNameFromSyntax(String attrName) {
      Element elem = plot.getSyntaxElement();
      if(gdd == null || elem == null)
        return null;
      String dynName = elem.getAttribute(attrName);
      if(dynName.length() == 0 || StatGraphContext.isNumber(dynName))
        return null;
      return dynName;
    }

    /**
     * Tells whether the syntax element has the attribute at all, whatever its value; false without
     * a gdd or element.
     */
    boolean hasVarInSyntax(String aVarName){
      Element elem = plot.getSyntaxElement();
      if(gdd == null || elem == null)
        return false;
      boolean has = elem.hasAttribute(aVarName);

      return has;

    }

    /**
     * Role item whose combo box runs the linked checks on every selection and remembers the last
     * accepted item in validValue.
     */
    class LVI extends VI {
      boolean required = false;

      /**
       * Both constructors replace the base combo box through createLinkedBox, so the action
       * command is set afterwards to land on the new box.
       */
      public LVI(JPanel panel1) {
        super(panel1);
        createLinkedBox();
        jc.setActionCommand("Role");
        jt.setValue(new Double(0));
        jt.addFocusListener(this);
        jt.addActionListener(this);
      }

      /**
       * The text field starts at 0.0 for numeric roles and empty otherwise.
       */
      public LVI(JPanel panel1, int type) {
        super(panel1, type);
        createLinkedBox();
        if(type == 1)
          jt.setValue(new Double(0));
        else
          jt.setValue("");
        jt.addFocusListener(this);
        jt.addActionListener(this);
        varType = type;
        jc.setActionCommand("Role");

      }

      /**
       * Creates the combo box whose setSelectedItem checks an item before accepting it. The checks
       * run only while the box is valid in the AWT layout sense, so a selection made before the
       * box is laid out goes straight through.
       */
      public void createLinkedBox(){

        jc = new JComboBox() {
          public void setSelectedItem(Object item) {
            LinkedDataSelectionPanel dataPanel = (LinkedDataSelectionPanel) LinkedVariableSelectorDialog.this.getDataPanel();
            if(isValid()) {
              // Level limit: a column with more unique values than the role allows needs Continue;
              // Cancel is the default and keeps the old item.
              if(maxUniqueValues < Integer.MAX_VALUE && levels != null && levels.containsKey(item)) {
                int level = ((Integer)levels.get(item)).intValue();
                if(level > maxUniqueValues) {
                  JDialog dialog = (JDialog)jc.getTopLevelAncestor();
                  dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                  String message = Message.format(RB.getStringResource("Numberoflevelsexceeds.fmt.txt"),
                    levelType, (String)item, new Integer(maxUniqueValues));
                  String title = RB.getStringResource("LevelsWarningMSGTITLE.txt");
                  Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
                  int returnVal = JOptionPane.showOptionDialog(this, message, title,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                  if(returnVal != JOptionPane.YES_OPTION)
                    return;
                }
              }
              // An any-type dynamic variable picked for a numeric or string role must be retyped.
              // Reselecting the item already shown resets the box to index 0. Otherwise the user
              // is asked, and on Continue the data panel sets the variable's type to 1 or 2. A
              // numeric role whose mapped column is date/time gets the time wording but is still
              // set to 1.
              int index = dataPanel.dynvars.indexOf(item);
              boolean isAny = (index == -1) ? false :
                (((Integer)dataPanel.dyntypes.get(index)).intValue() == 0);
              if(isAny && (varType == 1 || varType == 2)) {
                if(item.equals(getSelectedItem())) {
                  setSelectedIndex(0);
                  return;
                }
                String dyntype = (varType == 1) ?
                  RB.getStringResource("Numeric.txt") : RB.getStringResource("String.txt");
                String dyntype2 = dyntype;
                boolean datetime = false;
                if(varType == 1) {
                  datetime = DataSelectionPanel.isDateTimeType(((LinkedDataSelectionPanel)LinkedVariableSelectorDialog.this.getDataPanel()).
                    getDataVarType((String)item));
                  if(datetime){
                    dyntype = RB.getStringResource("NumericTime.txt");
                    dyntype2 = RB.getStringResource("Time.txt");
                  }
                }
                String message = Message.format(RB.getStringResource("Variablemustbeoftype.fmt.txt"),
                  item, dyntype, dyntype2);
                String title = RB.getStringResource("TypeWarningMSGTITLE.txt");
                Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
                JDialog dialog = (JDialog)jc.getTopLevelAncestor();
                dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                int returnVal = JOptionPane.showOptionDialog(this, message, title,
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.WARNING_MESSAGE, null, options, options[1]);

                if(returnVal != JOptionPane.YES_OPTION) return;
                dataPanel.updateType((String)item, (varType == 1) ? 1 : 2);
              }
              // Roles with resetWarning ask before any real item is set; NONE and OPTIONAL pass
              // without asking.
              if(resetWarning && !(item.equals(VariableSelectionPanel.NONE)) &&
                 !(item.equals(VariableSelectionPanel.OPTIONAL))) {
                String message = RB.getStringResource("SettinggroupvariableMSG.txt");
                String title = RB.getStringResource("GroupVariableWarningMSGTITLE.txt");
                Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
                JDialog dialog = (JDialog)jc.getTopLevelAncestor();
                dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                int returnVal = JOptionPane.showOptionDialog(this, message, title,
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                if(returnVal != JOptionPane.YES_OPTION) return;
              }
              // A constant is mapped through its text; any other item is mapped as a dynamic
              // variable name.
              String mappedValue;
              if(item instanceof MyString)
                mappedValue = ((LinkedDataSelectionPanel)LinkedVariableSelectorDialog.this.getDataPanel()).
                  getMappedValue(((MyString)item).getText());
              else
                mappedValue = ((LinkedDataSelectionPanel)LinkedVariableSelectorDialog.this.getDataPanel()).getMappedValue((String)item);
              // A variable whose mapped column holds only missing values is refused outright, with
              // no option to continue.
              if(!item.equals(VariableSelectionPanel.NONE) && !item.equals(VariableSelectionPanel.OPTIONAL) &&
                 !item.equals(VariableSelectionPanel.REQUIRED) && DataSelectionPanel.areAllMissingValues(dataPanel.workspace,
                 dataPanel.library, dataPanel.dataset, mappedValue)) {
                JOptionPane.showMessageDialog(this, RB.getStringResource("VariablecontainsallmissingvaluesMSG.txt"), RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                return;
              }
              // In a summarized role, an item with fewer unique values than rows needs Continue.
              if(!checkSummarized(item)) {
                String message = Message.format(RB.getStringResource("Variablehasrepeatedvalues.fmt.txt"),
                  item);
                String title = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
                Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
                JDialog dialog = (JDialog)jc.getTopLevelAncestor();
                dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
                int returnVal = JOptionPane.showOptionDialog(this, message, title,
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                if(returnVal != JOptionPane.YES_OPTION) {
                  return;
                }
              }

              // Unsorted values for a sorted role are refused, with a message only.
              if((sortNumeric || sortCategory) && !areValuesSorted(mappedValue, sortNumeric, sortCategory)) {
                String message = Message.format(RB.getStringResource("Variableisnotsorted.fmt.txt"), item);
                String title = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
                JOptionPane.showMessageDialog(jc, message, title, JOptionPane.WARNING_MESSAGE, null);
                return;
              }

            }
            // The box is editable only while the constant entry is selected.
            if(item != null && item == editableElement) {
              setEditable(true);
            } else {
              setEditable(false);
            }
            super.setSelectedItem(item);
            // validValue takes the constant, NONE or a real variable name, while OPTIONAL and
            // REQUIRED leave the previous value in place. For a variable, the character and
            // date/time flags come from the type of the column it maps to. They stay unchanged
            // when the variable has no mapping.
            if(item != null) {
              if(item == editableElement || item.equals(VariableSelectionPanel.NONE)) {
                validValue = item;
              } else if(item instanceof String && !item.equals(VariableSelectionPanel.OPTIONAL)
                        && !item.equals(VariableSelectionPanel.REQUIRED)) {
                validValue = item;
                // get the char based flag
                try {
                  int j = dataPanel.getMapping((String) validValue);
                  if(j != -1) {
                    int type = ((Integer) dataPanel.types.get(j)).intValue();
                    isValidValueChar = DataSelectionPanel.isCharacterType(type);
                    isValidValueDateTime = DataSelectionPanel.isDateTimeType(type);
                  }
                }
                catch(Exception e) {
                  System.out.println(e.getMessage());
                }
              }
            }
          }
          // Once the user has typed into the constant, the box reports its text; this maps that
          // text back to the MyString entry so identity checks against editableElement keep
          // working.
          public Object getSelectedItem(){
            Object obj=super.getSelectedItem();
            if(editableElement != null && editableElement.getText().equals(obj)){
              return editableElement;
            } else{
              return obj;
            }
          }

        };
      }

      /**
       * Removes dvar from this box if it is listed; when it was selected, the box falls back to
       * index 0 and validValue is cleared.
       */
      public void removeDynamicVariable(String dvar) {
        DefaultComboBoxModel model = (DefaultComboBoxModel)jc.getModel();
        int index = model.getIndexOf(dvar);
        if(index == -1)return;
        boolean reset = dvar.equals(model.getSelectedItem());
        jc.removeItemAt(index);
        if(reset) {
          jc.setSelectedIndex(0);
          validValue = null;
        }
      }

      /**
       * Refreshes the list after dvar was remapped or retyped. Its level in levels is updated, and
       * the items are rebuilt as in initAllRoles but sorted alphabetically. The previous valid
       * value is kept if still listed, except that an any-type dvar stays selected only in an
       * any-type role. Listeners are detached while items are removed and while the final
       * selection is made, so those steps fire no role events.
       */
      public void updateDynamicVariable(String dvar, String mvar, int level, int dyntype) {
        Object item = jc.getSelectedItem();
        if(levels != null && levels.containsKey(dvar))
          levels.put(dvar, new Integer(level));
        try {
          ArrayList list = new ArrayList();
          ArrayList dvars = ((LinkedDataSelectionPanel)LinkedPlotVarSelectorPanel.this.dataPanel).dynvars;
          ArrayList mapping = ((LinkedDataSelectionPanel)LinkedPlotVarSelectorPanel.this.dataPanel).mapping;
          ArrayList columns = ((LinkedDataSelectionPanel)LinkedPlotVarSelectorPanel.this.dataPanel).columns;
          ArrayList types = ((LinkedDataSelectionPanel)LinkedPlotVarSelectorPanel.this.dataPanel).types;
          boolean selectValid = false;
          Object oldItem = validValue;
          ActionListener[] listeners = jc.getActionListeners();
          for(int i = 0; i < listeners.length; i++)
            jc.removeActionListener(listeners[i]);
          jc.removeAllItems();
          for(int j = 0; j < listeners.length; j++)
            jc.addActionListener(listeners[j]);
          int type;
          DefaultComboBoxModel m = (DefaultComboBoxModel)jc.getModel();
          if(editableElement != null) {
            m.addElement(editableElement);
            selectValid = oldItem == editableElement;
          }
          if(required) {
            m.addElement(VariableSelectionPanel.REQUIRED);
            selectValid |= VariableSelectionPanel.REQUIRED.equals(oldItem);
          } else {
            m.addElement(VariableSelectionPanel.OPTIONAL);
            m.addElement(VariableSelectionPanel.NONE);
            selectValid |= VariableSelectionPanel.OPTIONAL.equals(oldItem) || VariableSelectionPanel.NONE.equals(oldItem);
          }
          String var, map;

          for(int j = 0; j < dvars.size(); j++) {
            var = (String)dvars.get(j);
            map = (String)mapping.get(j);
            int index = columns.indexOf(map);
            // Variables mapped to a column missing from the dataset are skipped, as are columns
            // whose type the role cannot take.
            type = (index == -1) ? 0 : ((Integer) types.get(index)).intValue();
            if(index == -1 || (getVarType() == 1 && DataSelectionPanel.isCharacterType(type)) ||
               (getVarType() == 2 && !DataSelectionPanel.isCharacterType(type))) continue;
            if(var.equals(oldItem)) {
              if(var.equals(dvar)) {
                switch(dyntype) {
                  case 0:
                    selectValid |= getVarType() == 0;
                    break;
                  default:
                    selectValid = true;
                    break;
                }
              }
              else
                selectValid = true;
            }
            list.add(var);
          }
          Collections.sort(list);
          for(int j = 0; j < list.size(); j++) {
            m.addElement(list.get(j));
          }
          for(int j = 0; j < listeners.length; j++)
            jc.removeActionListener(listeners[j]);
          if(selectValid)
            jc.setSelectedItem(oldItem);
          else
          if(editableElement != null)
            jc.setSelectedIndex(1);
          else
            jc.setSelectedIndex(0);
          for(int j = 0; j < listeners.length; j++)
            jc.addActionListener(listeners[j]);
        }
        catch(Exception e) {
          System.out.println(e.getMessage());
        }
        // If dvar is the displayed item, the box is fully repainted so the renderer shows its new
        // mapping and icon.
        if(item != null && item.equals(dvar)) {
          RepaintManager.currentManager(jc).markCompletelyDirty(jc);
          jc.repaint();
        }
      }

      /**
       * Tells whether the current value survives its variable changing type from oldType to
       * newType. Unchanged types pass, a numeric role refuses character types, and a string role
       * refuses the rest. The value's date/time flag must also match whether oldType is date/time.
       */
      public boolean checkDynamicVariableType(String var, int oldType, int newType) {
        if(oldType == newType) return true;
        if(getVarType() == 1 &&
          DataSelectionPanel.isCharacterType(newType)) return false;
        if(getVarType() == 2 &&
          !DataSelectionPanel.isCharacterType(newType)) return false;
        if(isValidValueDateTime != DataSelectionPanel.isDateTimeType(oldType)) return false;
          return true;
      }
      /**
       * Checks dvar's new mapping mvar only when this box shows dvar. A level at or above the
       * limit fails without asking. An unsummarized column asks and returns the answer, skipping
       * the sort check. An unsorted column shows a message and fails. Example: limit 10 and level
       * 10 give false.
       */
      public boolean checkDynamicVariable(String dvar, String mvar, int level) {
        Object item = jc.getSelectedItem();
        if(item == null)return true;
        if(item.equals(dvar)) {
          if(maxUniqueValues < Integer.MAX_VALUE && level >= maxUniqueValues) {
            return false;
          }
          if(!checkSummarized(mvar)) {
            String message = Message.format(RB.getStringResource("Variablehasrepeatedvalues.fmt.txt"),
              item);
            String title = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            JDialog dialog = (JDialog)jc.getTopLevelAncestor();
            dialog.getFocusTraversalPolicy().getFirstComponent(dialog).requestFocus();
            int returnVal = JOptionPane.showOptionDialog(jc, message, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            if(returnVal != JOptionPane.YES_OPTION) return false;
            return true;
          }
          if((sortNumeric || sortCategory) && !areValuesSorted(mvar, sortNumeric, sortCategory)) {
            String message = Message.format(RB.getStringResource("Variableisnotsorted.fmt.txt"), mvar);
            String title = RB.getStringResource("NonsuitableRoleWarningMSGTITLE.txt");
            JOptionPane.showMessageDialog(jc, message, title, JOptionPane.WARNING_MESSAGE, null);
            return false;
          }

        }
        return true;
      }

      /**
       * A summarized role expects each value once, so it fails when the Count entry of levels
       * exceeds the variable's unique count. Example: Count 100 with 80 unique values gives false,
       * and 100 with 100 gives true. Non-strings, empty names, placeholders, roles without the
       * summarized warning and boxes without levels all pass.
       */
      protected boolean checkSummarized(Object item) {
        if(item == null || !(item instanceof String))
          return true;
        String var = (String)item;
        if(var.length() == 0 || !summarizedWarning || levels == null || item.equals(VariableSelectionPanel.NONE) ||
           item.equals(VariableSelectionPanel.OPTIONAL) || item.equals(VariableSelectionPanel.REQUIRED)) {
          return true;
        }
        int level = ((Integer)levels.get((String)item)).intValue();
        int count = ((Integer)levels.get("Count")).intValue();
        if(count > level) return false;
        return true;
      }

      /**
       * Checks the box's current selection.
       */
      public boolean areValuesSorted(boolean sortNumeric, boolean sortCategory) {
        return areValuesSorted(jc.getSelectedItem(), sortNumeric, sortCategory);
      }

      /**
       * Tells whether the column named by item is in non-decreasing order; with a Group role
       * present the check is done per group instead. Only numeric data are scanned, and only for
       * sortNumeric. A column of the wrong kind passes, and sortCategory alone never fails.
       * Results are cached per item in sortMap until initAllRoles clears it.
       */
      protected boolean areValuesSorted(Object item, boolean sortNumeric, boolean sortCategory) {
        if(item == null || !(item instanceof String))
          return true;

        String var = (String)item;
        if(var.length() == 0)
          return true;

        if(LinkedPlotVarSelectorPanel.this.hm.get("Group") != null)
          return areValuesSortedByGroup(item, sortNumeric, sortCategory);

        String rawvar = (String)item;
        var = GraphDefinitionDocument.convertToSASSafeString(rawvar);

        DataModel model = LinkedPlotVarSelectorPanel.this.dataPanel.workspace.createDataModel(
          LinkedPlotVarSelectorPanel.this.dataPanel.getDataSet(), var);
        int vcol = model.getColumn(rawvar);
        if((sortNumeric && model.getColumnClass(vcol) != Double.class) || (sortCategory && model.getColumnClass(vcol) == Double.class)) {
          return true;
        }
        boolean sort = true;
        if(sortMap != null && sortMap.get(item) != null)
          sort = ((Boolean)sortMap.get(item)).booleanValue();
        else {
          // Example: 1, 2, 2, 5 is sorted, while 3, 1 stops at the second value with false.
          if(sortNumeric) {
            double[] values = model.getDoubleColumn(vcol);
            double last = values[0];
            for(int i = 1; i < values.length; i++) {
              if(values[i] < last) {
                sort = false;
                break;
              }
              last = values[i];
            }
          }
          if(sortMap == null)
            sortMap = new HashMap();
          sortMap.put(item, new Boolean(sort));
        }
        if(!sort)
          return false;
        return true;
      }

      /**
       * Checks that X values do not drop within each run of equal Group values. This box may be
       * the X role or the Group role, and the other role's variable is read from the panel. When
       * either variable is missing, the check passes.
       */
      protected boolean areValuesSortedByGroup(Object item, boolean sortNumeric, boolean sortCategory) {
        if(item == null || !(item instanceof String))
          return true;

        String var = (String)item;
        if(var.length() == 0)
          return true;

        String rawvar, group, vars, rawgroup;
        if(((VariableSelectionPanel.VI)LinkedPlotVarSelectorPanel.this.hm.get("X")).jc == jc) {
          rawvar = (String)item;
          var = GraphDefinitionDocument.convertToSASSafeString(rawvar);
          rawgroup = LinkedPlotVarSelectorPanel.this.getRoleVar("Group");
          group = GraphDefinitionDocument.convertToSASSafeString(rawgroup);
        }
        else {
          rawvar = LinkedPlotVarSelectorPanel.this.getRoleVar("X");
          var = GraphDefinitionDocument.convertToSASSafeString(rawvar);
          rawgroup = (String)item;
          group = GraphDefinitionDocument.convertToSASSafeString(rawgroup);
        }
        if(var == null || group == null)
          return true;

        // Both columns are loaded into one model; a variable that is also its own group, ignoring
        // case, is loaded once.
        vars = var;
        if(!group.equalsIgnoreCase(var))
          vars += "," + group;

        DataModel model = LinkedPlotVarSelectorPanel.this.dataPanel.workspace.createDataModel(
          LinkedPlotVarSelectorPanel.this.dataPanel.getDataSet(), vars);
        int vcol = model.getColumn(rawvar);
        if((sortNumeric && model.getColumnClass(vcol) != Double.class) || (sortCategory && model.getColumnClass(vcol) == Double.class)) {
          return true;
        }
        NumericVectorVariable xVar = new NumericVectorVariable();
        xVar.connectFrom(model.getDoubleColumn(vcol));

        int gcol = model.getColumn(rawgroup);
        StringVectorVariable groupVar = new StringVectorVariable();
        groupVar.connectFrom(model.getColumnAsClassColumn(gcol));

        // The processor is given both vectors and a sort setting on the group vector before the
        // values are read back through them.
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(xVar);
        vp.addVariable(groupVar);
        vp.setSort(groupVar, 1);

        boolean sort = true;
        int n = xVar.getValueCount();
        try {
          String g, last_g = groupVar.value.getValue(0);
          double x, last_x = xVar.value.getValue(0);
          // A change of group starts a new run at its first x; within a run, x must not drop.
          // Example: groups A, A, B, B with x 1, 3, 0, 2 pass, and A, A with 3, 1 fail. An
          // exception ends the scan and keeps the result so far.
          for(int i = 0; i < n; i++) {
            g = groupVar.value.getValue(i);
            x = xVar.value.getValue(i);
            if(!g.equals(last_g)) {
              last_g = g;
              last_x = x;
              continue;
            }
            if(x < last_x) {
              sort = false;
              break;
            }
            last_x = x;
          }
        } catch(Exception e) { }
        if(!sort)
          return false;
        return true;
      }

    }//end of lvi

    /**
     * Draws a constant with a prefix format, and REQUIRED and OPTIONAL only in the closed box
     * (index -1), blank in the open list. NONE is drawn as is. A dynamic variable is drawn as its
     * name formatted with its mapped column, plus a type icon. An item that is not a known dynamic
     * variable shows the text of the list's first entry.
     */
    class DynVarCellRenderer extends DefaultListCellRenderer {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The renderer is reused for every cell, so text and icon are cleared first.
        setText(null);
        setIcon(null);
        if(value == null)
          return this;
        if(value instanceof MyString)
          setText(Message.format(RB.getStringResource("PrefixConstant.fmt.txt"), ((MyString)value).getText()));
        else if(value.equals(REQUIRED) || value.equals(OPTIONAL))
          if(index >= 0) return this;
          else
            setText((String)value);
        else if(value.equals(NONE))
          setText((String)value);
        else {
          String dynvar = (String)value;
          LinkedDataSelectionPanel dp = (LinkedDataSelectionPanel)LinkedVariableSelectorDialog.this.getDataPanel();
          if(!dp.dynvars.contains(value))
            setText((String)list.getModel().getElementAt(0));
          else {
            String mappedValue = dp.getMappedValue(dynvar);
            setText(Message.format(RB.getStringResource("AppendWithBracket.fmt.txt"), dynvar, mappedValue));
            int type = dp.getDataVarType(dynvar);
            setIcon(LinkedDataSelectionPanel.getIcon(type));
          }
        }
        if(isSelected) {
          setForeground(list.getSelectionForeground());
          setBackground(list.getSelectionBackground());
        }
        else {
          setForeground(list.getForeground());
          setBackground(list.getBackground());
        }
        return this;
      }

    }//end of renderer
    /**
     * List and combo models that carry result set metadata; the combo model also carries the
     * role's required flag.
     */
    class MyListModel extends DefaultListModel {
      ResultSetMetaData md;

      public void setMetaData(ResultSetMetaData md) {
        this.md = md;
      }

      public ResultSetMetaData getMetaData() {
        return md;
      }
    }
    class MyComboBoxModel extends DefaultComboBoxModel {
      ResultSetMetaData md;
      public boolean required = false;

      public void setMetaData(ResultSetMetaData md) {
        this.md = md;
      }

      public ResultSetMetaData getMetaData() {
        return md;
      }
    }

  }//end of plotvarselector

  /**
   * After the base handling, OK applies the overlay's parameter adjustment and then writes the
   * dynamic variable mappings into gdd.
   */
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    if(lastAction.equals("OK")) {
      OverlayComponent oc = overlayVarPanel != null ? overlayVarPanel.oc : null;
      if(oc != null)
        oc.adjustParmPlot();
      setDynVars();
    }
  }
  /**
   * Rebuilds gdd's dynamic variables from the data panel lists, index by index. A variable gets
   * dataset.column when it has a mapping entry that names an existing column, and an empty mapping
   * otherwise. Example: dataset D and a mapping to AGE, which is present in columns, give D.AGE,
   * while a mapping to a dropped column gives an empty mapping. Each name needs an entry in
   * dyntypes.
   */
  public void setDynVars() {
    LinkedDataSelectionPanel dataPanel = (LinkedDataSelectionPanel)this.dataPanel;
    String dataset = dataPanel.getDataSet();
    gdd.clearDynamicVars();
    for(int i = 0; i < dataPanel.dynvars.size(); i++) {
      String dynname = (String)dataPanel.dynvars.get(i);
      String mapTo = "";
      if(dataPanel.mapping.size() > i) {
        String map = (String)dataPanel.mapping.get(i);
        if(dataPanel.columns.contains(map))
          mapTo = dataset + "." + map;
      }
      int type = ((Integer)dataPanel.dyntypes.get(i)).intValue();
      gdd.addDynamicVar(dynname, mapTo, type);
    }
  }

  /**
   * Returns false to keep the dialog open. Unfilled required roles are asked about first, and
   * Continue accepts. Otherwise each dynamic variable in gdd's required list is checked. One no
   * longer defined is reported as deleted, and one whose mapping names no dataset column as
   * unassigned. Both lists go into one message, and Continue accepts.
   */
  protected boolean checkAssignment() {

    if(((varPanel != null && !varPanel.requiredFilled()) ||
      (overlayVarPanel != null && !overlayVarPanel.requiredFilled()))) {
      String message = RB.getStringResource("RequiredvariablesdisplayedinredMSG.txt");
      String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
      Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
      getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
      int returnVal = JOptionPane.showOptionDialog(this, message, title,
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE, null, options, options[1]);
      if(returnVal != JOptionPane.YES_OPTION)
        return false;

    }
    else if(gdd != null || dataPanel != null) {
      LinkedDataSelectionPanel dp = (LinkedDataSelectionPanel)dataPanel;
      Iterator iter = gdd.reqDynamicVarsList.iterator();
      ArrayList deletedVars = new ArrayList(), unmappedVars = new ArrayList();
      while(iter.hasNext()) {
        String dvar = (String)iter.next();
        if(!dp.dynvars.contains(dvar)) {
          deletedVars.add(dvar);
          continue;
        }
        // The variable's position in dynvars selects its entry in mapping.
        if(!dp.columns.contains(dp.mapping.get(dp.dynvars.indexOf(dvar)))) {
          unmappedVars.add(dvar);
        }
      }
      int s1 = deletedVars.size(), s2 = unmappedVars.size();
      if(s1 + s2 > 0) {
        String m1, m2;
        m1 = m2 = null;
        // Names are joined pairwise with the AppendWithSpace format: A, B, C becomes
        // format(format(A, B), C).
        if(s1 > 0) {
          m1 = (String)deletedVars.get(0);
          for(int i = 1; i < s1; i++)
            m1 = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), m1, (String)deletedVars.get(i));
        }
        if(s2 > 0) {
          m2 = (String)unmappedVars.get(0);
          for(int i = 1; i < s2; i++)
            m2 = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), m2, (String)unmappedVars.get(i));
        }
        String message1, message2, message3, message;
        // The message wording depends on which of the two lists is non-empty.
        if(m1 != null && m2 != null)
          message1 = Message.format(RB.getStringResource("DeletedAndAssigned.fmt.txt"), m1, m2);
        else if(m1 != null)
          message1 = Message.format(RB.getStringResource("Deleted.fmt.txt"), m1);
        else
          message1 = Message.format(RB.getStringResource("Assigned.fmt.txt"), m2);

        message2 = RB.getStringResource("CancelToGoBack.txt");
        message3 = RB.getStringResource("ContinueToRemove.txt");
        message = Message.format(RB.getStringResource("AppendWithNewLine.fmt.txt"), message1, message2, message3);
        String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
        Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
        getFocusTraversalPolicy().getFirstComponent(this).requestFocus();
        int returnVal = JOptionPane.showOptionDialog(this, message, title,
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if(returnVal != JOptionPane.YES_OPTION)
          return false;
      }

    }
    return true;
  }

  /**
   * Returns the dataset of the single role panel, or of the first overlay entry that is a role
   * panel, or null when there is none.
   */
  public String[] getDataSets() {
    if(varPanel != null) return new String[] {varPanel.getDataSet()};
    else if(overlayVarPanel != null && overlayVarPanel.overlayPanels != null) {
      int len = overlayVarPanel.overlayPanels.length;
      for(int i = 0; i < len; i++) {
        if(overlayVarPanel.overlayPanels[i] instanceof VariableSelectorDialog.PlotVarSelectorPanel) {
          return new String[] {((VariableSelectorDialog.PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).getDataSet()};
        }
      }
    }
    return null;
  }

  /**
   * Updates the plot definition in gdd for each selector that is a linked role panel, using the
   * plot's overlay type and syntax element; other entries are skipped.
   */
  public void updatePlotData(boolean dataChanged, JPanel[] variableSelectors, OverlayComponent oc, SGDesigner designer) {
    LinkedPlotVarSelectorPanel variableSelector;
    for(int i = 0; i < variableSelectors.length; i++) {
      if(variableSelectors[i] instanceof LinkedPlotVarSelectorPanel) {
        variableSelector = (LinkedPlotVarSelectorPanel)variableSelectors[i];
        PlotComponent plot = variableSelector.getPlot();
        gdd.updateGTLPlot(plot.getOverlayType(), plot, variableSelector, plot.getSyntaxElement());
      }
    }
  
  }

  public boolean isDataOnly() {
    return dataOnly;
  }

  /**
   * Also applies the flag to the data panel. Turning it on shows tab 0, disables every other tab
   * and enables dataset selection. Turning it off reselects tab 1 or 2 by plot type but does not
   * re-enable tabs. It needs jt, so it must run after initialize.
   */
  public void setDataOnly(boolean dataOnly) {
    this.dataOnly = dataOnly;
    if(dataPanel != null)
      ((LinkedDataSelectionPanel)dataPanel).dataOnly = dataOnly;
    if(dataOnly) {
      jt.setSelectedIndex(0);
      for(int i = 1; i < jt.getTabCount(); i++)
        jt.setEnabledAt(i, false);
      dataPanel.setDataSetSelectionEnabled(true);
    }
    else if(gdd != null && gdd.isPanelPlot())
      jt.setSelectedIndex(1);
    else
      jt.setSelectedIndex(2);
  }

  /**
   * The data panel is enabled only while tab 0 is shown.
   */
  public void stateChanged(ChangeEvent e) {

    int index = jt.getSelectedIndex();
    dataPanel.setEnabled(index == 0);

  }

}
