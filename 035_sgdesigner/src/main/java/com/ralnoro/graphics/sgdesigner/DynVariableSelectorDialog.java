/*
 * A modal dialog for mapping each dynamic variable of a graph definition document to a column of a
 * chosen data set. For a document with exactly one BarChart element, it also offers a SUM or MEAN
 * statistic. The constructor creates a DataSelectionPanel and an inner DynVariableSelectorPanel
 * that shares it, then lays out the dialog. When rows arrive, initAllRoles refills each variable's
 * combo box with columns whose type matches that variable. OK hides the dialog and writes each
 * choice back through setDynVars.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DynVariableSelectorDialog extends JDialog implements ActionListener {
    public DynVariableSelectorPanel varPanel;
    private SGDesigner designer = null;

    /**
     * Must run after dataPanel and varPanel exist, since it adds both. The buttons are handed to
     * dataPanel, which keeps references to them, and isChanged later reads the Cancel button's
     * enabled state as the change flag.
     */
    public void initialize() {
        JButton cancel;
        JButton ok;

        // button "OK" and "Cancel"
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.add(Box.createHorizontalGlue());
        ok = new JButton(RB.getStringResource("OK.txt"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        bottomPanel.add(ok);
        // Makes the Enter key fire OK.
        this.getRootPane().setDefaultButton(ok);
        bottomPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        cancel = new JButton(RB.getStringResource("Cancel.txt"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        bottomPanel.add(cancel);
        bottomPanel.setBorder(new EmptyBorder(GapSpecs.MARGIN, 0, 0, GapSpecs.MARGIN));

        // Gives OK the same preferred size as Cancel so the two buttons match.
        ok.setPreferredSize(cancel.getPreferredSize());

        Container c = getContentPane();
        ((JComponent) c).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                       GapSpecs.emptyBorder));
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));


        c.add(dataPanel);
        c.add(Box.createVerticalStrut(GapSpecs.MARGIN));
        dataPanel.ok = ok;
        dataPanel.cancel = cancel;
        if (varPanel != null) {
            c.add(varPanel);
            c.add(Box.createVerticalStrut(GapSpecs.MARGIN));
        }

        // BoxLayout ignores the SOUTH constraint; the row sits at the bottom only because it is
        // added last.
        c.add(bottomPanel, BorderLayout.SOUTH);

        ok.setEnabled(true);
        cancel.setEnabled(true);
    }

    public DataSelectionPanel getDataPanel() {
        return dataPanel;
    }


    public DataSelectionPanel dataPanel;

    public String lastAction = null;

    /**
     * Records "OK" or "Cancel" so the caller can read lastAction once the modal setVisible call
     * returns. Dynamic variables are written back only for OK.
     */
    public void actionPerformed(ActionEvent e) {
        lastAction = e.getActionCommand();
        setVisible(false);
        if (lastAction.equalsIgnoreCase("OK") && varPanel!=null) {
            varPanel.setDynVars();
        }
    }

    /**
     * Returns the qualified name as library.dataset.
     */
    public String getDataSetList() {
        return varPanel.getDataSet();
    }


    /**
     * Uses the Cancel button's enabled state as the change flag, so it depends on initialize
     * having set dataPanel.cancel.
     */
    public boolean isChanged() {
        return dataPanel.cancel.isEnabled();
    }


    /**
     * super(parent, name, true) makes the dialog modal. dataPanel must exist before varPanel,
     * because varPanel's constructor builds its rows around it. initialize must come last because
     * it adds both panels.
     */
    public DynVariableSelectorDialog(String name,JFrame parent,Workspace w,GraphDefinitionDocument gdd) {
       super(parent, name, true);
       setResizable(false);
       if(parent instanceof SGDesigner)
          designer = (SGDesigner) parent;
       dataPanel = new DataSelectionPanel((SGDesigner)parent, w);
       dataPanel.setBorder(BorderFactory.createEmptyBorder(0,GapSpecs.MARGIN*2,0,0));
       varPanel = new DynVariableSelectorPanel(dataPanel,gdd);

       initialize();
       pack();
    }

    /**
     * The panel's shared state is hm, which maps each dynamic variable name to its VI row. That
     * row holds the combo box and level counts. setDefaultRoles, setDynVars and initAllRoles all
     * look rows up there by name.
     */
    public class DynVariableSelectorPanel extends VariableSelectionPanel implements ActionListener {
        protected DataSelectionPanel dataPanel;
        protected JPanel rolesPanel;
        protected JComboBox stat;

        public boolean isChanged() {
            if (dataPanel != null && dataPanel.cancel != null) {
                return dataPanel.cancel.isEnabled();
            }
            else {
                return false;
            }
        }

    protected Element barElem = null;

    /**
     * Returns the element only when exactly one BarChart exists. With zero or several it returns
     * null, so no statistic row is shown.
     */
    private Element getBarElem() {
      NodeList nl = gdd.gtml.dom.getElementsByTagName("BarChart");
      if (nl.getLength() == 1) {
        return (Element) nl.item(0);
      }
      return null;
    }

        /**
         * The label and combo widen the shared labelSize and widgetSize maxima, so this row lines
         * up with the variable rows.
         */
        JPanel createStatPanel() {
          JPanel statPanel = new JPanel();
          statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.X_AXIS));
          JLabel statLabel = new JLabel(RB.getStringResource("StatisticColon.txt"));
          statPanel.add(statLabel);
          statPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
          stat = new JComboBox(new String[] {"SUM","MEAN"});
          statPanel.add(stat);
          statPanel.add(Box.createHorizontalGlue());
          stat.addActionListener(this);

          Dimension ps = statLabel.getPreferredSize();
          labelSize.width = Math.max(ps.width, labelSize.width);
          labelSize.height = Math.max(ps.height, labelSize.height);
          labels.add(statLabel);

          ps = stat.getPreferredSize();
          widgetSize.width = Math.max(ps.width, widgetSize.width);
          widgetSize.height = Math.max(ps.height, widgetSize.height);
          widgets.add(stat);
          statPanel.setBorder(GapSpecs.tabBorder2);
          return statPanel;
    }



    /**
     * Rows are built before the sizes are synced, so the maxima cover every label and widget.
     * setDefaultValues runs last because the combo boxes must be populated before a selection can
     * be made.
     */
    public void initialize() {


        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        // initialize (add) the data panel
        dataPanel.addVarPanel(this);
        dataPanel.setBorder(GapSpecs.tabBorder2);
        add(dataPanel);

        //add the variable roles
        rolesPanel = new VerticalPanel();
        rolesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("Variables.txt")), GapSpecs.tabBorder));
        rolesPanel.add(createDynVarPanel());
        add(rolesPanel);

        barElem = getBarElem();

        if (barElem != null) {
          add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
          add(createStatPanel());
        }

        setBorder(new EmptyBorder(GapSpecs.MARGIN, GapSpecs.MARGIN, 0, GapSpecs.MARGIN));

        // sync up the label and widget preferred sizes
        Dimension ps;

        // The wider of the two wins for both panels; for example, a data-panel label width of 80
        // and a local maximum of 60 both become 80.
        ps = dataPanel.getLabelPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(ps.height, labelSize.height);
        dataPanel.setLabelPreferredSize(labelSize);
        setLabelPreferredSize(null);

        ps = dataPanel.getWidgetPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);
        dataPanel.setWidgetPreferredSize(widgetSize);
        setWidgetPreferredSize(null);

        setDefaultValues();
    }
     /**
      * Selections are restored only when gdd has a first data set. If the stat attribute equals
      * "Mean", ignoring case, MEAN is chosen; any other value, including an absent attribute,
      * chooses SUM.
      */
     private void setDefaultValues() {
       dataPanel.initVariablePanel(this); // Initialize the combo boxes with the
                                          // data set roots

	      if (gdd != null && gdd.getFirstDataset() != null) {
        //Set the selected variable in the combo box
        setDefaultRoles();
        if (barElem != null) {
        String s = barElem.getAttribute("stat");
        if (s.equalsIgnoreCase("Mean"))
           stat.setSelectedItem("MEAN");
        else
           stat.setSelectedItem("SUM");
        }
      }
    }
        // Select the variables currently mapped to each dynamic variable.
       protected void setDefaultRoles() {
            // Each name is found in hm because createDynVarPanel registered a row for every name
            // that getAllDynamicVarNames returns.
            String dynNames[] = gdd.getAllDynamicVarNames();
            for (int i =0; i<dynNames.length;i++) {
              VI vi = (VI) hm.get(dynNames[i]);
              JComboBox jc = vi.getVarChooser();
              String varname = gdd.getDynamicVar(dynNames[i]);
              jc.setSelectedItem(GraphDefinitionDocument.getDatasetName(varname));
            }
    }

    /**
     * gdd is assigned before initialize because building the rows reads the dynamic variable names
     * from it.
     */
    public DynVariableSelectorPanel(DataSelectionPanel dataPanel,GraphDefinitionDocument gdd) {
        super(dataPanel);
        this.gdd = gdd;
        initialize();
    }

    /**
     * Joins getDataSet with the selected column. For example, library WORK, dataset CARS and
     * column MPG store "WORK.CARS.MPG" for that variable.
     */
    public void setDynVars() {
       String dynNames[] = gdd.getAllDynamicVarNames();
       for (int i =0; i<dynNames.length;i++) {
          VI vi = (VI) hm.get(dynNames[i]);
          JComboBox jc = vi.getVarChooser();
          String varname = getDataSet()+"."+(String)jc.getSelectedItem();
          gdd.updateDynamicVar(dynNames[i],varname);
       }
    }

    public String getLibraryName() {
        return dataPanel.library;
    }


    public String getDataSet() {
        return dataPanel.library + "." + dataPanel.dataset;
    }

    public String getDatasetName() {
        return dataPanel.dataset;
    }

    /**
     * Clears initialized while rebuilding the combo boxes and sets it again at the end. Any
     * exception ends the rebuild early, but updateButtons and the final flag still run.
     */
    @Override
    protected void initAllRoles(final ResultSet rs) {
             initialized = false;
             try {
                 int[] uvc = null;
                 ResultSetMetaData md = rs.getMetaData();
                 int columns = md.getColumnCount();
                 String[] vars = gdd.getAllDynamicVarNames();
                 ArrayList list = new ArrayList();
                 String datasetName = dataPanel.library + "." +
                                      dataPanel.dataset;
                 HashMap levels = new HashMap();
                 for (int i = 0; i < vars.length; i++) {
                     boolean selectValid = false;
                     VI vi = ( (VI) hm.get(vars[i]));
                     // Unique-value counts are fetched at most once per call. This happens only
                     // when some role has a limit below Integer.MAX_VALUE, which in createDynRole
                     // means Group or Subgroup.
                     if (vi.getMaxUniqueValueCount() != Integer.MAX_VALUE &&
                         uvc == null) {
                         uvc = (int[]) uniqueValueCountMap.get(datasetName);
                         if (uvc != null) {
                             // A cached array is reused only if it has columns + 2 entries and its
                             // slot at index columns equals rs.getRow(). For example, with 5
                             // columns the length must be 7 and uvc[5] must match the current row
                             // number.
                             if (uvc.length != columns + 2) {
                                 uvc = null;
                             }
                             else if (uvc[columns] != rs.getRow()) {
                                 uvc = null;
                             }
                         }

                         if (uvc == null) {
                             uvc = DataSelectionPanel.getUniqueValueCount(rs);
                             uniqueValueCountMap.put(datasetName, uvc);
                         }


                         if (uvc == null) {
                             uvc = DataSelectionPanel.getUniqueValueCount(rs);
                             uniqueValueCountMap.put(datasetName, uvc);
                         }
                     }

                     JComboBox role = vi.getVarChooser();
                     Object oldValue = vi.getVarChooser().getSelectedItem();
                     role.removeAllItems();
                     int type = gdd.getDynamicVarType(vars[i]);
                     MyComboBoxModel m = (MyComboBoxModel) role.getModel();
                     m.setMetaData(md);
                     list.clear();
                     for (int j = 0; j < columns; j++) {
                         // Matching columns are skipped here and kept in the else branch. Type 1
                         // drops character columns, type 2 keeps only character columns, and type
                         // 3 keeps only date/time columns. Any other type keeps every column.
                         if (type == 1 &&
                             (DataSelectionPanel.
                              isCharacterType(md.getColumnType(j + 1))) ||
                             (type == 2 &&
                              !(DataSelectionPanel.
                                isCharacterType(md.getColumnType(j + 1)))) ||
                             (type == 3 &&
                              !(DataSelectionPanel.
                                isDateTimeType(md.getColumnType(j + 1))))) {
                             //Only matching types used. 1=numeric; 2=character; 3=date
                         }
                         else {
                             String name = md.getColumnName(j + 1).
                                           toUpperCase();
                             // Remembers whether the previous selection is still among the offered
                             // columns.
                             selectValid = selectValid |
                                           name.equals(oldValue);
                             list.add(name);
                             // Without counts, each column's level is Integer.MAX_VALUE.
                             int value = uvc == null ? Integer.MAX_VALUE : uvc[j];
                             levels.put(name, new Integer(value));
                         }
                     }
                     int count = uvc == null ? Integer.MAX_VALUE : uvc[columns];
                     levels.put("Count", new Integer(count));
                     // Columns are offered in alphabetical order of their upper-cased names.
                     Collections.sort(list);
                     for (int j = 0; j < list.size(); j++) {
                         m.addElement(list.get(j));
                     }
                     // The placeholder is always the last item.
                     m.addElement("<required>");

                     if (selectValid) {
                         role.setSelectedItem(oldValue);
                     }
                     else {
                         // m.getSize() - 1 is the index of the "<required>" placeholder.
                         role.setSelectedIndex(m.getSize() - 1);
                     }
                     vi.levels = levels;
                 }
             }
             catch (Exception exception) {
             }
             dataPanel.updateButtons();
             initialized = true;
    }


      /**
       * Group and Subgroup roles get a limit of SGDesigner.maxGroupLevels unique values. Each row
       * is registered in hm under its role name, which must match the names from
       * getAllDynamicVarNames.
       */
      JPanel createDynRole(String role) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

        JLabel label = new JLabel(role+":");
        Dimension ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(ps.height, labelSize.height);
        labels.add(label);

        VI vi = new VI(p);
        if (role.equalsIgnoreCase("Group") || role.equalsIgnoreCase("Subgroup"))
           vi.setMaxUniqueValueCount(SGDesigner.maxGroupLevels);

        JComboBox var = vi.getVarChooser();
        MyComboBoxModel mm = new MyComboBoxModel();
        mm.required = true;
        var.setModel(mm);
        var.setRenderer(new MyListCellRenderer());
        hm.put(role, vi);

        MyActionListener ma = new MyActionListener();
        ma.role = role;
        var.addActionListener(ma);

        ps = var.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);
        widgets.add(var);

        p.add(label);
        p.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        p.add(var);
        p.add(Box.createHorizontalGlue());

        return p;
    }

    /**
     * Always reports true, whatever the combo selections are.
     */
    @Override
    protected boolean requiredFilled() {
	return true;
    }

     /**
      * Builds one row per dynamic variable, with a gap between rows but none after the last.
      */
     JPanel createDynVarPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      int numDyns = gdd.getAllDynamicVarNames().length;
      for (int i=0; i<numDyns;i++) {
  		   panel.add(createDynRole(gdd.getAllDynamicVarNames()[i]));
         if (i+1 < numDyns)
		      panel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
      }
 		return panel;
	}


        /**
         * Writes the choice into the BarChart element at once as lower-case "sum" or "mean",
         * whether or not the dialog ends with OK. It returns early when there is no bar chart or
         * no statistic combo.
         */
        public void actionPerformed(ActionEvent e) {
            if (barElem == null) return;

            if (stat == null) return;
            String val = (String)stat.getSelectedItem();
            if (val.equalsIgnoreCase("SUM")) {
              barElem.setAttribute("stat","sum");
            } else {
              barElem.setAttribute("stat","mean");
            }
            // Refreshes the template code only when the parent frame was an SGDesigner.
            if(designer != null)
               designer.updateTemplateCode();
        }


    }


}
