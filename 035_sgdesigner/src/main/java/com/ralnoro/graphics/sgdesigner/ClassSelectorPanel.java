/*
 * Lets the user pick up to two class variables, Column and Row, for a trellis graph and choose
 * between a data-lattice and a data-panel layout. initialize builds the mode radio buttons, two
 * role drop-downs through createVarPanel and createRole, a cell-count label and a PagingPanel,
 * then calls setDefaultValues. setDefaultValues loads selections and mode from the current trellis
 * and snapshots the selections so later changes can be detected. When a role changes,
 * variableChanged or initAllRoles sets the shared changed flag and calls calculateCells, which
 * counts distinct values in the dataset, shows rows times columns and passes those maxima to
 * PagingPanel. PagingPanel keeps its grid spinners within those maxima according to
 * dataLatticePanel and writes the customize flag back to the trellis.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * class selector panel containing the column and row class variable
 * roles.
 */
public class ClassSelectorPanel extends VariableSelectionPanel {

   /**
    * Created in initialize and returned by getPagingPanel; initialize here does not add it to this
    * panel's own layout.
    */
   PagingPanel pagePanel;

   /**
    * Labels of the Column and Row roles, captured in createRole; their text switches between the
    * column/row wording and the class 1/class 2 wording with the panel type.
    */
   JLabel c1Label;
   JLabel c2Label;

   /**
    * True for data-lattice mode, false for data-panel mode; PagingPanel reads it to pick spinner
    * defaults and limits.
    */
   public boolean dataLatticePanel = true;

   /**
    * Shows the product of the distinct row and column counts, or an asterisk while no role is
    * filled.
    */
   JLabel numCells;

   /**
    * Row holding both mode radio buttons, kept so hidePanelType can hide it as a whole.
    */
   JPanel panelType;
   JRadioButton dataLatticeButton;
   JRadioButton dataPanelButton;

   /**
    * Set by combo actions, mode buttons and spinner edits, cleared at the end of setDefaultValues
    * and recomputed from scratch in initAllRoles.
    */
   boolean changed = false;

   /**
    * Selections in hm.values() order, taken at the end of setDefaultValues with OPTIONAL stored as
    * NONE; null until then, and compared index by index in initAllRoles.
    */
   Object[] initialValues = null;

   public OverlayComponent oc;

   /**
    * constructor
    * 
    * @param dataPanel
    *           the dataset panel
    */
   public ClassSelectorPanel(DataSelectionPanel dataPanel) {
      super(dataPanel);
   }

   /**
    * get paging panel
    * 
    * @return the paging panel
    */
   public PagingPanel getPagingPanel() {
      return pagePanel;
   }

   /**
    * check if the dataset and/or class variable settings have been changed
    * 
    * @return true if the dataset and/or class variable settings have been
    *         changed, otherwise return false
    */
   public boolean isChanged() {
      return changed;
   }

   /**
    * is the data lattice panel type currently selected?
    * 
    * @return true if a data lattice graph is selected, otherwise return false
    */
   public boolean isDataLatticePanel() {
      return dataLatticePanel;
   }

   /**
    * check is the class variables are valid
    * 
    * @return true if the class variables are valid, otherwise return false
    */
   public boolean areClassVarsValid() {
      // True when any of the four role names has a variable; requiredFilled applies the same test
      // and also requires the enclosing tab to be enabled.
      return isRoleDefined("Class 1") || isRoleDefined("Class 2") || isRoleDefined("Column") || isRoleDefined("Row");
   }

   /**
    * initialize this panel
    */
   public void initialize() {

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      dataPanel.addVarPanel(this);

      rolesPanel = new VerticalPanel();

      dataLatticeButton = new JRadioButton();
      // Starts selected to match the initial true value of dataLatticePanel.
      dataLatticeButton.setSelected(true);
      dataLatticeButton.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Relabels the roles for lattice wording, and resetRowsColumns recomputes the
               // spinners for the new mode; that call does nothing until calculateCells has
               // enabled the spinners.
               dataLatticePanel = true;
               c1Label.setText(RB.getStringResource("ColumnColon.txt"));
               c2Label.setText(RB.getStringResource("RowColon.txt"));
               pagePanel.resetRowsColumns();
               pagePanel.cauto.setText(RB.getStringResource("FromVariable.txt"));
               pagePanel.rauto.setText(RB.getStringResource("FromVariable.txt"));
               changed = true;
            }
         }
      );

      JLabel dlIcon = new JLabel(RB.getStringResource("DataLattice.graph.txt"), new ImageIcon(Resources.getImage("DL Button")), SwingConstants.RIGHT);
      
      dataPanelButton = new JRadioButton();
      dataPanelButton.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Mirror of the lattice listener, switching to class wording and the automatic
               // near-square grid.
               dataLatticePanel = false;
               c1Label.setText(RB.getStringResource("Class1Colon.txt"));
               c2Label.setText(RB.getStringResource("Class2Colon.txt"));
               pagePanel.resetRowsColumns();
               pagePanel.cauto.setText(RB.getStringResource("Automatic.txt"));
               pagePanel.rauto.setText(RB.getStringResource("Automatic.txt"));
               changed = true;
            }
         }
      );

      JLabel dpIcon = new JLabel(RB.getStringResource("DataPanel.graph.txt"), new ImageIcon(Resources.getImage("DP Button")), SwingConstants.RIGHT);

      // The group keeps the two buttons exclusive, so setDefaultValues only needs to select one of
      // them.
      ButtonGroup group = new ButtonGroup();
      group.add(dataLatticeButton);
      group.add(dataPanelButton);

      JPanel jp = new JPanel();
      panelType = jp;
      jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
      jp.add(dataLatticeButton);
      jp.add(dlIcon);
      jp.add(Box.createHorizontalGlue());
      jp.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
      jp.add(dataPanelButton);
      jp.add(dpIcon);
      jp.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, 0));
      rolesPanel.add(jp);

      // Must run before setDefaultValues, because it fills c1Label, c2Label, the hm entries and
      // columnVarPanel and rowVarPanel.
      rolesPanel.add(createVarPanel());

      rolesPanel.add(Box.createVerticalGlue());
      rolesPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

      jp = new JPanel();
      jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
      JLabel label = new JLabel(RB.getStringResource("NumberofCellsColon.txt"));
      jp.add(label);
      // Grows the shared labelSize so all labels can be given one width; the label is kept in
      // labels for that later sizing.
      Dimension ps = label.getPreferredSize();
      labelSize.width = Math.max(ps.width, labelSize.width);
      labelSize.height = Math.max(ps.height, labelSize.height);
      labels.add(label);

      numCells = new JLabel(RB.getStringResource("asterisk.txt"));
      widgets.add(numCells);
      jp.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      jp.add(numCells);
      jp.add(Box.createHorizontalGlue());
      rolesPanel.add(jp);

      rolesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("Variables.txt")), GapSpecs.tabBorder));
      add(rolesPanel);

      // Created before setDefaultValues below, which calls pagePanel.setDefaultValues, and before
      // any mode button can be pressed.
      pagePanel = new PagingPanel();
      pagePanel.init();

      add(Box.createVerticalGlue());

      setBorder(GapSpecs.emptyBorder);

      // Merges the dataset panel's label size with this panel's, so both use the larger; for
      // example widths 80 and 95 both become 95. The widget size below is merged the same way.
      Dimension ps1 = dataPanel.getLabelPreferredSize();
      labelSize.width = Math.max(ps1.width, labelSize.width);
      labelSize.height = Math.max(ps1.height, labelSize.height);

      setLabelPreferredSize(null);
      dataPanel.setLabelPreferredSize(labelSize);

      ps1 = dataPanel.getWidgetPreferredSize();
      widgetSize.width = Math.max(ps1.width, widgetSize.width);
      widgetSize.height = Math.max(ps1.height, widgetSize.height);

      setWidgetPreferredSize(null);
      dataPanel.setWidgetPreferredSize(widgetSize);

      setDefaultValues();

   }

   /**
    * initialize the graph definition document and set default values.
    * 
    * @param gdd
    *           the graph definition document
    */
   public void setDefaultValues(GraphDefinitionDocument gdd) {
      // Stores the document first because setDefaultValues returns early when gdd or its first
      // dataset is null.
      this.gdd = gdd;
      setDefaultValues();
   }

   /**
    * set the role variables and panel type from the current trellis and
    * remember the initial selections.
    */
   public void setDefaultValues() {

      // Runs before the null check, so the variable panel is initialized even when there is no
      // dataset; in that case changed and initialValues stay as they were.
      dataPanel.initVariablePanel(this);

      if (gdd == null || gdd.getFirstDataset() == null) {
         return;
      }

      // The trellis's concrete type decides the mode: a DataLatticeComponent means lattice, and
      // anything else is treated as a DataPanelComponent.
      if (trellis != null) {
         dataLatticePanel = trellis instanceof DataLatticeComponent;
         if (dataLatticePanel) {
            DataLatticeComponent dl = (DataLatticeComponent) trellis;
            if (dl.getColumnVar() != null) {
               setRoleVar("Column", dl.getColumnVar(), true);
            }
            if (dl.getRowVar() != null) {
               setRoleVar("Row", dl.getRowVar(), true);
            }

         }
         else {
            DataPanelComponent dp = (DataPanelComponent) trellis;
            if (dp.getClassVars() != null) {
               // The first class variable goes to Column and the second, when present, to Row; any
               // further entries are not used.
               String[] cls = dp.getClassVars();
               setRoleVar("Column", cls[0], true);
               if (cls.length > 1) {
                  setRoleVar("Row", cls[1], true);
               }
            }
         }
      }

      // JRadioButton.setSelected does not fire action listeners, so the labels are set here rather
      // than by the button listeners.
      if (dataLatticePanel) {
         c1Label.setText(RB.getStringResource("ColumnColon.txt"));
         c2Label.setText(RB.getStringResource("RowColon.txt"));
         dataLatticeButton.setSelected(true);
      }
      else {
         c1Label.setText(RB.getStringResource("Class1Colon.txt"));
         c2Label.setText(RB.getStringResource("Class2Colon.txt"));
         dataPanelButton.setSelected(true);
      }

      // Runs after the mode is settled, because PagingPanel.setDefaultValues branches on
      // dataLatticePanel.
      pagePanel.setDefaultValues();

      Object[] values = hm.values().toArray();
      initialValues = new Object[values.length];
      for (int i = 0; i < values.length; i++) {
         VI vi = (VI) values[i];
         initialValues[i] = vi.jc.getSelectedItem();
         if (initialValues[i].equals(OPTIONAL)) {
            initialValues[i] = NONE;
         }
      }
      // Cleared last so selections made while loading defaults do not count as user changes.
      changed = false;
   }

   /**
    * install the column values in the column drop down boxes.
    * 
    * @param rs
    *           the result set
    */
   protected void initAllRoles(java.sql.ResultSet rs) {

      // Taken before the superclass refills the drop-downs; the loop reads each VI's selection
      // after the refill.
      Object[] values = hm.values().toArray();
      super.initAllRoles(rs);
      // Starts from whether the dataset changed, then ORs in a change test for each role.
      changed = dataPanel.datasetChanged;
      for (int i = 0; i < values.length; i++) {
         VI vi = (VI) values[i];
         vi.setLevelType("Class");

         Object selItem = vi.jc.getSelectedItem();
         // With no snapshot, or a role that started as NONE, any real variable counts as a change;
         // otherwise any difference from the initial value does. For example, initial AGE and now
         // SEX gives true, while initial NONE and now OPTIONAL gives false.
         if (initialValues == null || initialValues[i].equals(NONE)) {
            changed |= !selItem.equals(OPTIONAL) && !selItem.equals(NONE);
         }
         else {
            changed |= !initialValues[i].equals(selItem);
         }
      }

      if (requiredFilled()) {
         calculateCells();
      }
      else {
         numCells.setText(RB.getStringResource("asterisk.txt"));
      }

      // Called after changed has been recomputed so the buttons reflect it.
      dataPanel.updateButtons();
   }

   /**
    * create the one of the role panels that contains a label, a drop box and
    * maybe a text field for the class variables.
    * 
    * @param role
    *           role name
    * @param required
    *           is the role required?
    * @param varType
    *           varType allowed
    * @param dual
    *           can the user edit the combo box and enter a value
    * @param maxUniques
    *           maximum unique values allowed
    * @return panel containing the role
    */
   protected JPanel createRole(String role, boolean required, int varType, boolean dual, final int maxUniques) {
      JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

      // The resource key is the role plus Colon.txt, for example ColumnColon.txt, the same keys
      // the mode listeners use.
      JLabel label = new JLabel(RB.getStringResource(role + "Colon.txt"));
      if (role.equals("Column")) {
         c1Label = label;
      }
      else if (role.equals("Row")) {
         c2Label = label;
      }
      Dimension ps1 = label.getPreferredSize();
      labelSize.width = Math.max(ps1.width, labelSize.width);
      labelSize.height = Math.max(ps1.height, labelSize.height);
      labels.add(label);

      final VI vi = new VI(p, varType);
      // Caps how many distinct levels this role's variable may have.
      vi.setMaxUniqueValueCount(maxUniques);
	
      JComboBox var = vi.getVarChooser();
      MyComboBoxModel mm = new MyComboBoxModel();
      mm.required = required;
      var.setModel(mm);
      var.setRenderer(new MyListCellRenderer());
      // Marks the panel changed before the inherited listener handles the selection for its role.
      MyActionListener ma = new MyActionListener() {
         public synchronized void actionPerformed(ActionEvent e) {
            ClassSelectorPanel.this.changed = true;
            super.actionPerformed(e);
         }
      };
      ma.role = role;
      var.addActionListener(ma);

      // An editable combo with a typed-value element; createVarPanel passes false for both roles.
      if (dual) {
         MyString editable = new MyString(RB.getStringResource("TypeValue.txt"));
         vi.setEditableElement(editable);
         JComboBox box = vi.getVarChooser();
         box.setEditor(new Editor(editable, box));
      }

      // Keyed by role name; isRoleDefined and getRoleVar look roles up by these same names.
      hm.put(role, vi);

      ps1 = var.getPreferredSize();
      widgetSize.width = Math.max(ps1.width, widgetSize.width);

      widgetSize.height = Math.max(ps1.height, widgetSize.height);

      widgets.add(var);

      p.add(label);

      p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
      p.add(var);
      p.add(Box.createHorizontalGlue());
      return p;
   }

   /**
    * check to see if the necessary variables are filled.
    * 
    * @return true if all necessary variables are filled (not optional), return
    *         false otherwise
    */
   boolean requiredFilled() {
      // Same four-role test as areClassVarsValid.
      boolean filled = isRoleDefined("Class 1") || isRoleDefined("Class 2") || isRoleDefined("Column")
         || isRoleDefined("Row");

      boolean active = true;
      // When the parent is a JTabbedPane whose first tab is disabled, the panel counts as inactive
      // and no cells are counted.
      if (getParent() instanceof JTabbedPane && !((JTabbedPane) getParent()).isEnabledAt(0)) {
         active = false;
      }

      return filled && active;
   }

   /**
    * do not show the dataLattice/DataPanel display option.
    */
   public void hidePanelType() {
      panelType.setVisible(false);
   }

   private JPanel rowVarPanel = null;
   private JPanel columnVarPanel = null;

   /**
    * hide row components
    */
   public void hideRow() {
      // Requires initialize to have run, since rowVarPanel and pagePanel are null before that;
      // hideColumn has the same precondition.
      rowVarPanel.setVisible(false);
      pagePanel.hideRow();
   }
   
   /**
    * hide column components
    */
   public void hideColumn() {
      columnVarPanel.setVisible(false);
      pagePanel.hideColumn();
   }


   /**
    * create the variable panel.
    * 
    * @return the variable panel.
    */
   protected JPanel createVarPanel() {
      JPanel panel = new VerticalPanel();
      
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      
      // Both roles are optional, use var type 0, are not editable and are capped at
      // SGDesigner.maxClassLevels levels.
      columnVarPanel = createRole("Column", false, 0, false, SGDesigner.maxClassLevels);
      rowVarPanel = createRole("Row", false, 0, false, SGDesigner.maxClassLevels);
      
      panel.add(columnVarPanel);
      panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
      panel.add(rowVarPanel);

      return panel;
   }

   /**
    * called when the variable changes.
    */
   protected void variableChanged() {
      changed = true;
      // Cells are recounted only when a role is filled and the panel is active; otherwise numCells
      // keeps its previous text.
      if (requiredFilled()) {
         calculateCells();
      }
   }

   /**
    * calculate the number of cells required to display the class variables
    */
   protected void calculateCells() {

      // Start at 1 so a missing role contributes a factor of 1 to the product.
      int numRows = 1;
      int numCols = 1;

      String colVar = null;
      String rowVar = null;
      String varList = null;

      String ds = (String) dataPanel.dataSetList.getSelectedItem();

      // The dataset is addressed as library.name.
      String dataset = dataPanel.library + "." + ds;

      if (isRoleDefined("Column")) {
         colVar = getRoleVar("Column");
         // Names are passed through convertToSASSafeString before being placed in the column list.
         colVar = GraphDefinitionDocument.convertToSASSafeString(colVar);
      }
      if (isRoleDefined("Row")) {
         rowVar = getRoleVar("Row");
         rowVar = GraphDefinitionDocument.convertToSASSafeString(rowVar);
      }
      // Column comes first, so its values are in result column 1 and the row values are in the
      // last column. With only Row defined there is one column, and vc.length - 1 is 0.
      if (colVar != null && rowVar != null) {
         varList = colVar + "," + rowVar;
      }
      else if (colVar != null) {
         varList = colVar;
      }
      else {
         varList = rowVar;
      }

      if (varList == null) {
         return;
      }

      // The code below calls last, beforeFirst and absolute, so it needs a scrollable result set.
      java.sql.ResultSet rs = dataPanel.workspace.createJDBCResultSet(dataset, varList);

      try {
         java.sql.ResultSetMetaData md = rs.getMetaData();

         int columns = md.getColumnCount();
         HashSet[] vc = new HashSet[columns];

         // Moving to the last row gives the row count, which is also used as the initial capacity
         // of each HashSet.
         rs.last();
         int rows = rs.getRow();

         for (int i = 0; i < columns; i++) {
            // One HashSet per result column counts distinct values; a null value counts as one
            // more value.
            vc[i] = new HashSet(rows);
         }
         rs.beforeFirst();

         ArrayList al = new ArrayList();

         for (int i = 0; i < rows; i++) {
            try {
               // JDBC rows are numbered from 1, hence i + 1.
               rs.absolute(i + 1);
            }
            catch (Exception e) {
            }

            for (int j = 0; j < columns; j++) {
               Object o = rs.getObject(j + 1);
               vc[j].add(o);
            }
         }

         // For example, 3 distinct column values and 4 distinct row values give numCols 3, numRows
         // 4 and 12 cells. If an exception is thrown, both counts stay at 1.
         if (colVar != null) {
            numCols = vc[0].size();
         }

         if (rowVar != null) {
            numRows = vc[vc.length - 1].size();
         }

      }
      catch (Exception e) {
      }

      // Reached after success and after a caught exception alike.
      dataPanel.workspace.closeJDBCStatement();

      numCells.setText(Integer.toString(numRows * numCols));
      // Sets the spinner limits before enableSpinners, whose reset uses them.
      pagePanel.maxRows = numRows;
      pagePanel.maxColumns = numCols;
      pagePanel.enableSpinners();
   }

   /**
    * inner class containing the paging panel.
    */
   class PagingPanel extends JPanel implements ChangeListener {

      /**
       * -1 until calculateCells supplies real distinct counts.
       */
      public int maxRows = -1;
      public int maxColumns = -1;

      /**
       * cauto and rauto are read-only labels shown in place of the spinners while the grid box is
       * unchecked; the mode listeners change their text.
       */
      private JLabel clabel, rlabel, cauto, rauto;
      private JSpinner rows;
      private JSpinner columns;

      private Box cBox, rBox;

      JCheckBox grid;
	  
	  /**
	   * Titled border that embeds the grid check box in its title area; gridGroupPanel.doLayout
	   * positions the check box through it.
	   */
	  CompTitledBorder gridBorder;
	  
      JPanel gridPanel;

      /**
       * Current grid size, used in stateChanged as the reference for limits and as the value
       * restored on invalid input.
       */
      private int numRows = 1;
      private int numCols = 1;
      
      /**
       * Optional button, checked for null, that is enabled whenever a spinner value is accepted.
       */
      public JButton cancel;

      /**
       * default constructor creates the automatic row and column labels.
       */
      public PagingPanel() {
         // Built in the constructor so they exist before init lays them out.
         cauto = new JLabel(RB.getStringResource("FromVariable.txt"));
         cauto.setOpaque(true);
         cauto.setBackground(Color.white);
         cauto.setBorder(BorderFactory.createLineBorder(Color.gray));
         cauto.setEnabled(false);
         
          rauto = new JLabel(RB.getStringResource("FromVariable.txt"));
          rauto.setOpaque(true);
          rauto.setBackground(Color.white);
          rauto.setBorder(BorderFactory.createLineBorder(Color.gray));
          rauto.setEnabled(false);
      }

      /**
       * get the maximum size of the paging panel.
       * 
       * @return maximum size of paging panel.
       */
      public Dimension getMaximumSize() {
         Dimension ms = super.getMaximumSize();
         // Pins the height to the preferred height so BoxLayout never stretches the panel
         // vertically; getMinimumSize does the same.
         ms.height = getPreferredSize().height;
         return ms;
      }

      /**
       * get the minimum size of the paging panel.
       * 
       * @return minimum size of paging panel.
       */
      public Dimension getMinimumSize() {
         Dimension ms = super.getMinimumSize();
         ms.height = getPreferredSize().height;
         return ms;
      }

      /**
       * is the user paging the output?
       * 
       * @return true if the user is paging the output, otherwise return false
       */
      public boolean isPaneling() {
         // Always returns false.
         return false;
      }

      /**
       * get the number of rows.
       * 
       * @return number of rows.
       */
      public int getNumRows() {
         return numRows;
      }

      /**
       * get the number of columns.
       * 
       * @return number of columns.
       */
      public int getNumCols() {
         return numCols;
      }

      /**
       * initialize the panel.
       */
      public void init() {
         // Must be called once after construction; it builds all child components.
         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         createPagingPanel();
      }
      
      /**
       * hide row components
       */
      public void hideRow() {
         rBox.setVisible(false);
      }
      
      /**
       * hide column components
       */
      public void hideColumn() {
         cBox.setVisible(false);
      }

      private JPanel createPagingPanel() {

         gridPanel = new JPanel();

         gridPanel.setLayout(new BoxLayout(gridPanel, BoxLayout.X_AXIS));

         cBox = Box.createHorizontalBox();
         clabel = new JLabel(RB.getStringResource("ColumnsColon.txt"));

         // Both spinners range from 1 to 10 in steps of 1 and stay disabled until enableSpinners
         // runs.
         SpinnerModel cmodel = new SpinnerNumberModel(1, // initial value
            1, // min
            10, // max
            1); // step

         columns = new JSpinner(cmodel);
         columns.setEnabled(false);
         columns.addChangeListener(this);

         cBox.add(clabel);
         cBox.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
         cBox.add(cauto);
         cBox.add(columns);
         cBox.add(Box.createHorizontalGlue());
         cBox.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
         gridPanel.add(cBox);

         rlabel = new JLabel(RB.getStringResource("RowsColon.txt"));
         SpinnerModel rmodel = new SpinnerNumberModel(1, // initial value
            1, // min
            10, // max
            1); // step

         rows = new JSpinner(rmodel);
         rows.setEnabled(false);
         rows.addChangeListener(this);

         rBox = Box.createHorizontalBox();
         rBox.add(rlabel);
         rBox.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
         rBox.add(rauto);
         rBox.add(rows);
         rBox.add(Box.createHorizontalGlue());
         gridPanel.add(rBox);

         // Gives the label, the auto label and the spinner one shared height, for example heights
         // 16, 18 and 20 all become 20, and makes the auto label at least as wide as it is tall.
         // The spinner reuses that size so it fills the same slot when the two are swapped.
         Dimension ps1 = clabel.getPreferredSize();
         Dimension ps2 = cauto.getPreferredSize();
         Dimension ps3 = columns.getPreferredSize();
         int ht = Math.max(Math.max(ps1.height, ps2.height), ps3.height);
         ps1.height = ht;
         ps2.height = ht;
         ps3.height = ht;
         ps2.width = Math.max(ps2.width, ps2.height);
         clabel.setPreferredSize(ps1);
         clabel.setMaximumSize(ps1);
         cauto.setPreferredSize(ps2);
         cauto.setMaximumSize(ps2);
         columns.setPreferredSize(ps2);
         columns.setMaximumSize(ps2);

         ps1 = rlabel.getPreferredSize();
         ps1.height = ht;
         rlabel.setPreferredSize(ps1);
         rlabel.setMaximumSize(ps1);
         // The row controls reuse the column sizes so both groups line up.
         rauto.setPreferredSize(ps2);
         rauto.setMaximumSize(ps2);
         rows.setPreferredSize(ps2);
         rows.setMaximumSize(ps2);

         // Spinners start hidden and the auto labels show until the grid box is checked.
         rows.setVisible(false);
         columns.setVisible(false);

         grid = new JCheckBox(RB.getStringResource("CustomizePanelLayout.txt"));
         grid.setBorder(new EmptyBorder(0, 0, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP));
         grid.addChangeListener(this);

         JPanel gridGroupPanel = new JPanel() {

            // Places the check box in the border's title slot and the grid panel inside the
            // insets.
            public void doLayout() {
               Insets insets = getInsets();
               Rectangle rect = getBounds();

               // insets become handled via a compound border
               rect.x = rect.y = 0;
               // gridBorder is assigned only after this panel is built, so layout can run before
               // it exists.
               if (gridBorder == null) {
                  return; // not ready yet...
               }
               // set the check bounds
               Rectangle compR = gridBorder.getComponentRect(rect, insets);
               grid.setBounds(compR);

               // set the grid panel bounds inside the insets
               rect.x += insets.left;
               rect.y += insets.top;
               rect.width -= insets.left + insets.right;
               rect.height -= insets.top + insets.bottom;
               gridPanel.setBounds(rect);

            }

            // Preferred size is the grid panel plus the border insets.
            public Dimension getPreferredSize() {
               Insets insets = super.getInsets();
               Dimension ps2 = gridPanel.getPreferredSize();

               return new Dimension((int) (ps2.getWidth() + insets.left + insets.right), (int) (ps2.getHeight() + insets.top + insets.bottom));
            }

         };

         gridGroupPanel.add(grid);
         gridGroupPanel.add(gridPanel);

         // Built after the check box exists, since the border embeds it.
         gridBorder = new CompTitledBorder(GapSpecs.lineBorder, grid);

         gridGroupPanel.setBorder(BorderFactory.createCompoundBorder(gridBorder, BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN)));

         add(gridGroupPanel);

         // trellis may still be null here, in which case setDefaultValues returns at once.
         setDefaultValues();

         return this;
      }

      /**
       * set default values.
       */
      public void setDefaultValues() {
         if (trellis == null) {
            return;
         }
         // The trellis layout supplies the saved grid size.
         TrellisLayout tl = (TrellisLayout) trellis.getLayout();

         if (dataLatticePanel) {
            cauto.setText(RB.getStringResource("FromVariable.txt"));
            rauto.setText(RB.getStringResource("FromVariable.txt"));

            // When a custom layout is saved, the spinner values are restored with listeners
            // removed, so stateChanged does not reject them against maxRows and maxColumns that
            // may still be -1 and does not set changed. Selecting the grid box still fires its
            // change listener, which toggles visibility and writes the flag back.
            if (!((PanelComponent) trellis).isCustomizedPanelLayout()) {
               grid.setSelected(false);
            }
            else {
               grid.setSelected(true);
               columns.removeChangeListener(this);
               rows.removeChangeListener(this);
               columns.getModel().setValue(new Integer(tl.getGridColumns()));
               rows.getModel().setValue(new Integer(tl.getGridRows()));
               columns.addChangeListener(this);
               rows.addChangeListener(this);
            }
         }
         else {
            cauto.setText(RB.getStringResource("Automatic.txt"));
            rauto.setText(RB.getStringResource("Automatic.txt"));

            int rs = (int) Math.sqrt(maxRows * maxColumns);
            int cs = (int) Math.ceil((maxRows * maxColumns) / (double) rs);

            if (!((PanelComponent) trellis).isCustomizedPanelLayout()) {
               grid.setSelected(false);
            }
            else {
               grid.setSelected(true);
               columns.removeChangeListener(this);
               rows.removeChangeListener(this);
               columns.getModel().setValue(new Integer(tl.getGridColumns()));
               rows.getModel().setValue(new Integer(tl.getGridRows()));
               columns.addChangeListener(this);
               rows.addChangeListener(this);
            }

         }
      }

      /**
       * enable row and column spinners
       */
      public void enableSpinners() {
         // Enables both spinners and resets them to the defaults for the current maxima.
         rows.setEnabled(true);
         columns.setEnabled(true);

         resetRowsColumns();
      }

      /**
       * reset rows and columns.
       */
      public void resetRowsColumns() {
         // Does nothing until enableSpinners has run, that is before the first cell count.
         if (!rows.isEnabled()) {
            return;
         }
         // Lattice mode uses one panel per distinct value; setting the values fires stateChanged,
         // which updates numRows and numCols.
         if (dataLatticePanel) {
            columns.getModel().setValue(new Integer(maxColumns));
            rows.getModel().setValue(new Integer(maxRows));
         }
         else {
            // A near-square grid for n = maxRows * maxColumns cells: rows = floor(sqrt(n)) and
            // columns = ceil(n / rows). For example, 2 and 5 give n = 10, rows 3, columns 4 and 12
            // slots. numRows and numCols are set first so stateChanged validates against the new
            // values.
            int rs = (int) Math.sqrt(maxRows * maxColumns);
            numRows = rs;
            numCols = (int) Math.ceil((maxRows * maxColumns) / (double) rs);
            rows.getModel().setValue(new Integer(numRows));
            columns.getModel().setValue(new Integer(numCols));
         }
         // Unchecking fires the grid branch of stateChanged, which calls this method again; that
         // second setSelected(false) finds the box already unselected and fires no event, so the
         // recursion stops.
         grid.setSelected(false);
      }

      /**
       * called when the state of a widget changes.
       * 
       * @param e
       *           the ChangeEvent
       */
      public void stateChanged(ChangeEvent e) {
         Object src = e.getSource();

         if (src == rows) {
            Number n = ((Number) rows.getModel().getValue());
            int v = n.intValue();
            // Lattice mode limits rows to maxRows; data-panel mode limits rows to ceil(n /
            // numCols). For example, with n = 10 and 4 columns, at most 3 rows; entering 4 reverts
            // to numRows, and that revert fires this listener again with a valid value.
            boolean valid = dataLatticePanel ? v <= maxRows : v <= Math.ceil((maxRows * maxColumns) / (double) numCols);
            if (!valid) {
               rows.getModel().setValue(new Integer(numRows));
               return;
            }
            numRows = v;
            if (cancel != null) {
               cancel.setEnabled(true);
            }
            changed = true; 
         }
         else if (src == columns) {
            Number n = ((Number) columns.getModel().getValue());
            int v = n.intValue();
            // The same rule for columns, measured against the current row count.
            boolean valid = dataLatticePanel ? v <= maxColumns : v <= Math.ceil((maxRows * maxColumns) / (double) numRows);
            if (!valid) {
               columns.getModel().setValue(new Integer(numCols));
               return;
            }
            numCols = v;
            if (cancel != null) {
               cancel.setEnabled(true);
            }
            changed = true; 
         }
         else if (src == grid) {
            // Checking the box swaps the auto labels for editable spinners; unchecking first
            // resets the spinners to the computed defaults.
            if (grid.isSelected()) {
               rows.setVisible(true);
               columns.setVisible(true);
               rauto.setVisible(false);
               cauto.setVisible(false);
            }
            else {
               resetRowsColumns();
               rows.setVisible(false);
               columns.setVisible(false);
               rauto.setVisible(true);
               cauto.setVisible(true);
            }

            // Spinner maxima are tightened only in lattice mode.
            if (dataLatticePanel) {
               ((SpinnerNumberModel) rows.getModel()).setMaximum(maxRows);
               ((SpinnerNumberModel) columns.getModel()).setMaximum(maxColumns);
            }

            // Stores the customize flag on the trellis so it survives the next setDefaultValues.
            if (trellis != null) {
               ((PanelComponent) trellis).setCustomizedPanelLayout(grid.isSelected());
            }
         }
      }

   }

}
