/*
 * Backs a dialog panel that binds named dynamic variables of a graph definition to columns of a
 * chosen dataset, and keeps the linked variable panels, the dynamics panel and the dialog's
 * buttons and tabs in step with those bindings. Three parallel lists (dynvars, mapping, dyntypes)
 * hold one entry per dynamic variable, and two more (columns, types) hold one entry per dataset
 * column read from JDBC metadata. Loading a dataset runs initDynamicVariables, which seeds the
 * variables from the document, keeps only mappings that fit the column type and sorts the
 * variables. Later edits go through updateMapping, updateType and removeVar, which change the
 * lists and then notify each linked panel, and updateButtons derives the OK button and tab states
 * from the result.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.LinkedVariableSelectorDialog.LinkedPlotVarSelectorPanel;
import com.ralnoro.text.Message;

import java.awt.Container;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class LinkedDataSelectionPanel extends DataSelectionPanel
{

   /**
    * Bit flags that the linked panels' checkDynamicVariable calls return; updateMapping ORs the
    * results from every panel and tests each bit to decide which warning dialog to show.
    */
   final static public int NUM_LEVEL_WARNING = 0x02;
   final static public int MAPPING_TYPE_MISMATCH = 0x04;
   final static public int TYPE_ASSIGN_ERROR = 0x08;
   final static public int UNSORTED_ERROR = 0x10;
   final static public int UNSUMMARIZED_ERROR = 0x20;
   final static public int REQUIRED_ERROR = 0x40;

   /**
    * Parallel lists filled from result set metadata: columns holds upper-cased column names and
    * types holds the java.sql.Types code at the same index, so types.get(columns.indexOf(name))
    * gives a column's type.
    */
   ArrayList columns = new ArrayList(), types = new ArrayList();

   /**
    * dynvars, mapping and dyntypes share one index per dynamic variable; mapping holds the bound
    * column name, or an empty string when the variable is unbound. Any insert, removal or reorder
    * must touch all three together.
    */
   ArrayList dynvars = new ArrayList();
   ArrayList mapping = new ArrayList(); // values of this array is the name of the column

   /**
    * Dynamic variable type codes, compared as 1 numeric, 2 character and 3 date/time by the type
    * checks; 0 places no type restriction in hasColumnType.
    */
   ArrayList dyntypes = new ArrayList();

   DynamicsPanel dynPanel;

   /**
    * Metadata of the last result set read by initVariablePanel or initDynamicVariables.
    */
   ResultSetMetaData md;

   /**
    * When true, mappings are stored without panel checks or warning dialogs, and the OK button
    * depends only on whether some mapping names an existing column.
    */
   boolean dataOnly = false;

   /**
    * Plot name passed to DraggablePrimitivesPanel.isPanelablePlot in updateButtons to decide
    * whether the second tab is enabled.
    */
   String name = null;

   public LinkedDataSelectionPanel(SGDesigner designer, Workspace workspace)
   {
      super (designer, workspace);
   }

   public void setDynamicPanel(DynamicsPanel val)
   {
      dynPanel = val;
   }

   /**
    * Creates the panel list lazily, so panels can be registered before the superclass has built
    * one.
    */
   public void addVarPanel(VariableSelectionPanel vp)
   {
      if (varPanels == null)
         varPanels = new ArrayList();
      varPanels.add(vp);
   }

   /**
    * Does nothing until both a dataset and the dynamics panel are set. Reads all columns of
    * library.dataset through a JDBC result set, then hands the linked panel types the shared
    * variable and column lists so that their roles can offer dynamic variables as well as columns.
    */
   void initVariablePanel(VariableSelectionPanel vp)
   {
      if (dataset == null || dynPanel == null)
         return;
      try
      {
        ResultSet resultSet = workspace.createJDBCResultSet(library +"."+dataset, "*");
        md = resultSet.getMetaData();

        if (vp instanceof LinkedClassSelectorPanel)
           ((LinkedClassSelectorPanel)vp).initAllRoles(resultSet, dynvars, mapping, columns, types);
        else if (vp instanceof LinkedPlotVarSelectorPanel)
           ((LinkedPlotVarSelectorPanel)vp).initAllRoles(resultSet, dynvars, mapping, columns, types);
        else
           vp.initAllRoles(resultSet);

        // Closes the workspace statement only after the panel has finished reading the result set.
        workspace.closeJDBCStatement();
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Collects each dynamic variable name that is currently selected in any combo box of any
    * registered panel, without duplicates, in panel order.
    */
   ArrayList getVarsInUse()
   {
      ArrayList vars = new ArrayList();
      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         Iterator iter = vp.hm.values().iterator();

         while (iter.hasNext())
         {
           VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)iter.next();
           Object sel = vi.getVarChooser().getSelectedItem();
           if (dynvars.contains(sel) && !vars.contains(sel))
              vars.add(sel);
         }
      }
      return vars;
   }

   ResultSetMetaData getMetaData()
   {
      return md;
   }

   /**
    * Rebuilds the dynamic variable bindings from the result set first, so every panel below is
    * initialised against up-to-date dynvars, mapping, columns and types.
    */
   void initAllRoles(ResultSet rs)
   {
      initDynamicVariables(gdd, rs);

      if (varPanels == null || varPanels.size() == 0)
         return;

      // In data-only mode the variable panels are not refreshed; only the dynamics panel warning
      // is reset.
      if (dataOnly)
      {
         dynPanel.resetWarning();
         return;
      }

      boolean enabled = false;
      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);

         if (vp instanceof LinkedClassSelectorPanel)
            ((LinkedClassSelectorPanel)vp).initAllRoles(rs, dynvars, mapping, columns, types);
         else
            if (vp instanceof LinkedPlotVarSelectorPanel)
               ((LinkedPlotVarSelectorPanel)vp).initAllRoles(rs, dynvars, mapping, columns, types);
            else
               vp.initAllRoles(rs);

         if (vp.requiredFilled() && vp.hasValidVariableRoles())
            enabled = true;
      }

      if (ok != null)
         dynPanel.resetWarning();
   }

   /**
    * Clears all five parallel lists before the superclass reloads the dataset, so the next
    * initDynamicVariables call seeds the variables again from the graph definition document
    * instead of keeping stale bindings.
    */
   public void initDataset()
   {
      dynvars.clear();
      dyntypes.clear();
      mapping.clear();
      types.clear();
      columns.clear();

      super.initDataset();
      // With no dataset selected, initDynamicVariables gets a null result set, which keeps the
      // variable names but leaves every mapping blank.
      if (dataset == null || dataset.length() == 0)
      {
         initDynamicVariables(gdd, null);
         if (dynPanel != null)
            dynPanel.initVarPanels();
      }
   }

   /**
    * Keeps the dynamic variables and their types but unbinds every variable and drops the column
    * information, then asks the dynamics panel to rebuild its rows.
    */
   void clearAllRoles()
   {
      for (int i = 0; i < mapping.size(); i++)
      {
         mapping.set(i, "");
      }

      types.clear();
      columns.clear();

      if (dynPanel != null)
         dynPanel.initVarPanels();
   }

   ArrayList reusedVars = new ArrayList();

   /**
    * Returns at once when there is no document. Otherwise it rebuilds the column lists from the
    * result set, seeds or validates the variable bindings, adds any document variables that are
    * missing, and finally sorts all three variable lists by name.
    */
   void initDynamicVariables(GraphDefinitionDocument gdd, ResultSet rs)
   {
      if (gdd == null)
         return;

      columns.clear();
      types.clear();

      // Guarantees at least one dynamic variable: an empty document gets V1 with no value and type
      // 0.
      if (gdd.getDynVarMap().size() == 0)
         gdd.addDynamicVar("V1", "", 0);

      Set existingVars = gdd.getDynVarMap().keySet();
      // Without a result set there are no columns, so variables are seeded with type 0 and blank
      // mappings on first use, or else only have their mappings blanked.
      if (rs == null)
      {
         if (dynvars.size() == 0)
         {
            Iterator iter = existingVars.iterator();
            while (iter.hasNext())
            {
               Object name = iter.next();
               dynvars.add(name);
               dyntypes.add(new Integer(0));
               mapping.add("");
            }
         }
         else // no result set, so just clear the mapping
            for (int i = 0; i < mapping.size(); i++)
               mapping.set(i, "");

         return;
      }

      try
      {
         HashMap dvMap = gdd.getDynVarMap();
         md = rs.getMetaData();
         int cols = md.getColumnCount();

         ArrayList newCols = new ArrayList();
         // JDBC column indexes start at 1, hence j + 1; names are upper-cased, so mapping values
         // must be upper case to match through indexOf.
         for (int j = 0; j < cols; j++)
         {
            String name = md.getColumnName(j + 1).toUpperCase();
            columns.add(name);
            types.add(new Integer(md.getColumnType(j + 1)));
         }

         // First load for this dataset: takes the variables, their stored types and the dataset
         // part of their stored values from the document, in the order of its key set.
         if (dynvars.size() == 0)
         {
            Iterator iter = existingVars.iterator();
            while (iter.hasNext())
            {
               Object name = iter.next();
               dynvars.add(name);
               DynamicVariable dv = (DynamicVariable)dvMap.get(name);
               dyntypes.add(new Integer(dv.type));
               if (dv.value == null || dv.value.length() == 0)
                  mapping.add("");
               else
                  mapping.add(GraphDefinitionDocument.getDatasetName(dv.value));
            }
         }

         // Keep only mappings whose column exists, is not all missing and fits the
         // dynamic variable type (3 = date/time, 2 = character, 1 = numeric).
         for (int j = 0; j < dynvars.size(); j++)
         {
            Object obj = mapping.get(j);
            mapping.set(j, "");
            int im = columns.indexOf(obj);
            if (im != -1 && !DataSelectionPanel.areAllMissingValues(workspace, library, dataset, obj) )
            {
               int type = ((Integer)dyntypes.get(j)).intValue();
               int datatype = ((Integer)types.get(im)).intValue();

               if (type == 3 && !isDateTimeType(datatype))
                  continue;
               if (type == 2 && !isCharacterType(datatype))
                  continue;
               if (type == 1 && !isNumericType(datatype))
                  continue;
               mapping.set(j, obj);
            }
         }

         // Synchronize dynvars with graphdefinitiondocument's dyn vars.
         Iterator iter = existingVars.iterator();
         while (iter.hasNext())
         {
            Object key = iter.next();
            DynamicVariable dv = (DynamicVariable)dvMap.get(key);

            String map = "";
            int dindex;
            if (!dynvars.contains(key))
            {
               dindex = dynvars.size();
               dynvars.add(key);
               mapping.add("");
               dyntypes.add(new Integer(dv.type));
            }
            else
            {
               dindex = dynvars.indexOf(key);
               map = (String)mapping.get(dindex);
               if (map.length() > 0)
                  continue;
            }

            String name = GraphDefinitionDocument.getDatasetName(dv.value);
            int index = columns.indexOf(name);
            if (index != -1)
            {
               int type = dv.type;
               int datatype = ((Integer)types.get(index)).intValue();

               // Same type rule as above; a column that fails it leaves the variable unbound,
               // while a type 0 variable accepts any column.
               if (type == 3 && !isDateTimeType(datatype))
                  continue;
               if (type == 2 && !isCharacterType(datatype))
                  continue;
               if (type == 1 && !isNumericType(datatype))
                  continue;

               dyntypes.set(dindex, new Integer(dv.type));
               mapping.set(dindex, name);
            }
         }

         // Sorts the names with NumberComparator and rebuilds the three lists in that order, using
         // each name's first index in the old lists to carry its type and mapping across.
         TreeSet ts = new TreeSet(new NumberComparator());
         ts.addAll(dynvars);

         iter = ts.iterator();
         ArrayList dvars = new ArrayList(), dtypes = new ArrayList(), dmaps = new ArrayList();
         while (iter.hasNext())
         {
             Object key = iter.next();
             int index = dynvars.indexOf(key);
             if (index >= 0)
             {
                 dvars.add(key);
                 dtypes.add(dyntypes.get(index));
                 dmaps.add(mapping.get(index));
             }
         }
         dynvars = dvars;
         mapping = dmaps;
         dyntypes = dtypes;

         // The dynamics panel is rebuilt only after the sorted lists are in place, so its rows
         // follow the new order.
         if (dynPanel != null)
            dynPanel.initVarPanels();
      }
      catch (Exception ex)
      {
         System.out.println(Message.format(RB.getStringResource("MetadataFailed.fmt.txt.fmt.txt"), getDataSet()));
         ex.printStackTrace();
      }
   }

   /**
    * A variable is required when the document says so, or when a non-class panel's combo box
    * currently selects it and that combo's model is flagged required.
    */
   boolean isVarRequired(String var)
   {
      if (gdd != null && gdd.isDynamicVarRequired(var))
         return true;

      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         if (vp instanceof LinkedClassSelectorPanel)
         {
            continue;
         }

         Object list[] = vp.hm.values().toArray();
         for (int j = 0; j < list.length; j++)
         {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)list[j];
            JComboBox box = vi.getVarChooser();
            if (var.equals(box.getSelectedItem()) && ((LinkedPlotVarSelectorPanel.MyComboBoxModel)box.getModel()).required)
               return true;
         }
      }

      return false;
   }

   /**
    * Combines the document's lock bits for the variable with bit 4 when a non-class panel selects
    * it in a required combo, or bit 2 when that combo is optional; combos whose varType is 0 add
    * nothing.
    */
   public int getVarLock(String var)
   {
      int lock = 0;
      if (gdd != null)
         lock |= gdd.getDynamicVarLock(var);

      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         if (vp instanceof LinkedClassSelectorPanel)
            continue;

         Object list[] = vp.hm.values().toArray();
         for (int j = 0; j < list.length; j++)
         {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)list[j];
            JComboBox box = vi.getVarChooser();

            if (var.equals(box.getSelectedItem()) && vi.varType != 0)
            {
               if (((LinkedPlotVarSelectorPanel.MyComboBoxModel)box.getModel()).required)
               {
                  lock |= 4;
               }
               else
               {
                  lock |= 2;
               }
            }

         }
      }

      return lock;
   }

   /**
    * Differs from isVarRequired in checking the document's required list and each combo's
    * validValue rather than the item currently selected.
    */
   public boolean isRequired(String var)
   {
      if (gdd != null && gdd.reqDynamicVarsList.contains(var))
         return true;

      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         if (vp instanceof LinkedClassSelectorPanel)
         {
            continue;
         }

         Object list[] = vp.hm.values().toArray();
         for (int j = 0; j < list.length; j++)
         {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)list[j];
            JComboBox box = vi.getVarChooser();
            if (var.equals(vi.validValue) && ((LinkedPlotVarSelectorPanel.MyComboBoxModel)box.getModel()).required)
               return true;
         }
      }

      return false;
   }

   /**
    * True when the document lists the variable as required or optional, or when any panel, class
    * selector panels included, selects it.
    */
   public boolean isVarInUse(String var)
   {
      if (gdd.reqDynamicVarsList.contains(var))
         return true;
      if (gdd.optDynamicVarsList.contains(var))
         return true;

      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         Object list[] = vp.hm.values().toArray();
         for (int j = 0; j < list.length; j++)
         {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)list[j];
            JComboBox box = vi.getVarChooser();
            if (var.equals(box.getSelectedItem()))
               return true;
         }
      }
      return false;
   }

   /**
    * The first non-class panel combo that selects the variable with varType 1 or 2 decides the
    * result; otherwise the document's stored type is used, and 1 is returned when neither gives an
    * answer.
    */
   public int getVarLockType(String var)
   {
      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         if (vp instanceof LinkedClassSelectorPanel)
            continue;

         Object list[] = vp.hm.values().toArray();
         for (int j = 0; j < list.length; j++)
         {
            VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI)list[j];
            JComboBox box = vi.getVarChooser();
            if (var.equals(box.getSelectedItem()) && vi.varType != 0)
            {
               if (vi.varType == 2)
                  return 2;
               if (vi.varType == 1)
                  return 1;
            }
         }
      }

      if (gdd != null)
      {
        DynamicVariable dv = (DynamicVariable)gdd.getDynVarMap().get(var);
        if (dv != null)
           return dv.type;
      }

      return 1;
   }

   /**
    * Sets the OK and Cancel buttons and then the dialog's tabs from the current bindings and panel
    * states.
    */
   void updateButtons()
   {
      boolean enabled = false;
      if (dataOnly)
      {
         for (int i = 0; i < mapping.size(); i++)
         {
            if (columns.contains(mapping.get(i)))
            {
               enabled = true;
               break;
            }
         }
      }
      else
      {
         for (int i = 0; i < varPanels.size(); i++)
         {
            VariableSelectionPanel varPanel = (VariableSelectionPanel)varPanels.get(i);
            Container pp;
            JTabbedPane tabbedPane;

            // A class selector panel sitting on a disabled tab of a tabbed pane does not count
            // toward enabling OK.
            if (varPanel instanceof LinkedClassSelectorPanel && ((pp = varPanel.getParent()) instanceof JTabbedPane) && !(tabbedPane = (JTabbedPane)pp).isEnabledAt(tabbedPane.indexOfComponent(varPanel)))
            {
               continue;
            }

            if (varPanel.requiredFilled() && varPanel.hasValidVariableRoles())
            {
               enabled = true;
            }
         }

         // Fallback for exactly two panels when neither passed the full check: OK is enabled when
         // the non-class panel has all its required roles filled, even if some roles are not
         // valid.
         if (!enabled && varPanels.size() == 2)
         {
            for (int i = 0; i < varPanels.size(); i++)
            {
               VariableSelectionPanel varPanel = (VariableSelectionPanel)varPanels.get(i);

               if (varPanel instanceof LinkedClassSelectorPanel)
                  continue;

               if (varPanel.requiredFilled())
               {
                  enabled = true;
               }
            }
         }
      }

      if (ok != null)
         ok.setEnabled(enabled);
      if (cancel != null)
         cancel.setEnabled(true);

      if (dataOnly)
         return;

      // The other tabs are disabled if no dynamic variable is mapped.
      // The second tab is enabled only for a panelable plot.
      LinkedVariableSelectorDialog dialog = (LinkedVariableSelectorDialog) this.getTopLevelAncestor();

      if (dialog == null || dialog.jt == null)
         return;

      // A variable counts as mapped when its mapping entry is a non-empty string; one is enough.
      boolean validVar = false;
      for (int i = 0; i < dynvars.size(); i++)
      {
         Object map = mapping.get(i);
         if (map == null || ((String)map).length() <= 0)
            continue;
         validVar = true;
         break;
      }

      if (!validVar)
      {
         // With nothing mapped, the dialog returns to the first tab and every later tab is
         // disabled.
         dialog.jt.setSelectedIndex(0);
         for (int i = 1; i < dialog.jt.getTabCount(); i++)
            dialog.jt.setEnabledAt(i, false);
      }
      else
      {
         if (dialog.jt.getTabCount() > 1)
         {
            // Tab 1 is enabled only for a panelable plot, and when a designer is present the
            // document must also be panelable for it; tab 2 is enabled whenever any variable is
            // mapped.
            if (!DraggablePrimitivesPanel.isPanelablePlot(name))
               dialog.jt.setEnabledAt(1, false);
            else if (designer != null)
               dialog.jt.setEnabledAt(1, gdd.isPanelable(designer));
            else
               dialog.jt.setEnabledAt(1, true);
         }
         if (dialog.jt.getTabCount() > 2)
            dialog.jt.setEnabledAt(2, true);
      }
   }

   /**
    * Unknown names are ignored. The entry is removed at the same index from all three parallel
    * lists, then each linked panel drops the variable from its own roles.
    */
   public void removeVar(String dvar)
   {
      int index = dynvars.indexOf(dvar);
      if (index == -1)
         return;

      dynvars.remove(index);
      mapping.remove(index);
      dyntypes.remove(index);

      for (int i = 0; i < varPanels.size(); i++)
      {
         VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
         if (vp instanceof LinkedPlotVarSelectorPanel)
            ((LinkedPlotVarSelectorPanel)vp).removeDynamicVariable(dvar);
         if (vp instanceof LinkedClassSelectorPanel)
            ((LinkedClassSelectorPanel)vp).removeDynamicVariable(dvar);
      }
   }

   /**
    * Changes nothing and notifies nothing when the variable is unknown or already has that type.
    */
   public void updateType(String dvar, int type)
   {
      int dindex = dynvars.indexOf(dvar);
      if (dindex == -1)
         return;
      int oldType = ((Integer)dyntypes.get(dindex)).intValue();
      if (type == oldType)
         return;

      dyntypes.set(dindex, new Integer(type));

      if (dynPanel != null)
         dynPanel.updateType(dvar, type);
   }

   /**
    * Stores the new type and mapping first so the panel checks see them, then gathers warning bits
    * from every panel. Declining any warning restores the old type and mapping and returns false;
    * accepting, or having no warning, pushes the new binding into every panel and returns true.
    * Returns false for an unknown variable.
    */
   public boolean updateMapping(String dvar, String value, int type)
   {
      int dindex = dynvars.indexOf(dvar);
      if (dindex == -1)
         return false;

      String oldMap = (String)mapping.get(dindex);
      Integer oldType = (Integer)dyntypes.get(dindex);
      int oldIndex = columns.indexOf(oldMap);

      int index = columns.indexOf(value);

      dyntypes.set(dindex, new Integer(type));
      mapping.set(dindex, value);

      // Data-only mode keeps the new binding without running any check.
      if (dataOnly)
         return true;

      int uvc[] = null;

      if (varPanels != null)
      {
         // levels is the number of distinct values in the mapped column: 1 when the value is not a
         // column, otherwise read from the per-dataset unique value counts, or Integer.MAX_VALUE
         // when no counts are cached for this dataset.
         int checkResult = 0, levels = Integer.MAX_VALUE;
         for (int i = 0; i < varPanels.size(); i++)
         {
             VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);

             if (index == -1)
             {
                levels = 1;
             }
             else if (uvc == null)
             {
                uvc = (int[])VariableSelectionPanel.uniqueValueCountMap.get(getDataSet());
                levels = uvc == null ? Integer.MAX_VALUE : uvc[index];
             }

             if (vp instanceof LinkedPlotVarSelectorPanel)
                 checkResult |= ((LinkedPlotVarSelectorPanel)vp).checkDynamicVariable(dvar, value, levels, type);
             else if (vp instanceof LinkedClassSelectorPanel)
                 checkResult |= ((LinkedClassSelectorPanel)vp).checkDynamicVariable(dvar, value, levels, type);
         }

         // The level warning is checked on its own; after it, at most one of the type mismatch,
         // unsorted, unsummarized and required warnings is shown, tested in that order.
         if ((checkResult & NUM_LEVEL_WARNING) != 0)
         {
            String msg = com.ralnoro.text.Message.format(RB.getStringResource("Numberoflevelsinvariable.fmt.txt"), dvar, value);
            String title = RB.getStringResource("LevelsWarningMSGTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            int returnVal = JOptionPane.showOptionDialog(this, msg, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null, options, options[1]);
            // The dialog's default is the Cancel option; only the Continue option, at index 0 and
            // so equal to OK_OPTION, accepts, while closing the dialog counts as Cancel.
            if (returnVal != JOptionPane.OK_OPTION)
            {
               dyntypes.set(dindex, oldType);
               mapping.set(dindex, oldMap);

               return false;
            }
         }

         if ((checkResult & MAPPING_TYPE_MISMATCH) != 0)
         {
            String msg = com.ralnoro.text.Message.format(RB.getStringResource("TypeMismatchError.fmt.txt"), value);
            String title = RB.getStringResource("TypeMismatchErrorTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            int returnVal = JOptionPane.showOptionDialog(this, msg, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null, options, options[1]);
            if (returnVal != JOptionPane.OK_OPTION)
            {
               dyntypes.set(dindex, oldType);
               mapping.set(dindex, oldMap);
               return false;
            }
            else
            {
               // After accepting a type mismatch, each plot variable panel is told to reset the
               // variable with the MAPPING_TYPE_MISMATCH reason before the general update below.
               for (int i = 0; i < varPanels.size(); i++)
               {
                  VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);

                  if (index == -1)
                  {
                     levels = 1;
                  }
                  else if (uvc == null)
                  {
                     uvc = (int[])VariableSelectionPanel.uniqueValueCountMap.get(getDataSet());
                     levels = uvc == null ? Integer.MAX_VALUE : uvc[index];
                  }

                  if (vp instanceof LinkedPlotVarSelectorPanel)
                     ((LinkedPlotVarSelectorPanel)vp).resetDynamicVariable(dvar, value, levels, type, MAPPING_TYPE_MISMATCH);
               }
            }
         }
         else if ((checkResult & UNSORTED_ERROR) != 0)
         {
            String msg = com.ralnoro.text.Message.format(RB.getStringResource("UnsortedError.fmt.txt"), dvar, value);
            String title = RB.getStringResource("UnsortedErrorTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            int returnVal = JOptionPane.showOptionDialog(this, msg, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null, options, options[1]);
            if (returnVal != JOptionPane.OK_OPTION)
            {
               dyntypes.set(dindex, oldType);
               mapping.set(dindex, oldMap);
               return false;
            }
            else
            {
               // Same reset as for a type mismatch, but with the UNSORTED_ERROR reason.
               for (int i = 0; i < varPanels.size(); i++)
               {
                  VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);

                  if (index == -1)
                  {
                     levels = 1;
                  }
                  else if (uvc == null)
                  {
                     uvc = (int[])VariableSelectionPanel.uniqueValueCountMap.get(getDataSet());
                     levels = uvc == null ? Integer.MAX_VALUE : uvc[index];
                  }

                  if (vp instanceof LinkedPlotVarSelectorPanel)
                     ((LinkedPlotVarSelectorPanel)vp).resetDynamicVariable(dvar, value, levels, type, UNSORTED_ERROR);
               }
            }
         }
         else if ((checkResult & UNSUMMARIZED_ERROR) != 0)
         {
            String msg = com.ralnoro.text.Message.format(RB.getStringResource("UnsummarizedWarning.fmt.txt"), dvar, value);
            String title = RB.getStringResource("UnsummarizedWarningTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            int returnVal = JOptionPane.showOptionDialog(this, msg, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null, options, options[1]);
            if (returnVal != JOptionPane.OK_OPTION)
            {
               dyntypes.set(dindex, oldType);
               mapping.set(dindex, oldMap);
               return false;
            }
         }
         else if ((checkResult & REQUIRED_ERROR) != 0)
         {
            String msg = com.ralnoro.text.Message.format(RB.getStringResource("RequiredvariablesMSG.fmt.txt"), dvar);
            String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
            Object[] options = {RB.getStringResource("Continue.txt"), RB.getStringResource("Cancel.txt")};
            int returnVal = JOptionPane.showOptionDialog(this, msg, title,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null, options, options[1]);
            if (returnVal != JOptionPane.OK_OPTION)
            {
               dyntypes.set(dindex, oldType);
               mapping.set(dindex, oldMap);
               return false;
            }
         }

         // Class selector panels get the new binding without a type argument; plot variable panels
         // also receive the type.
         for (int i = 0; i < varPanels.size(); i++)
         {
            VariableSelectionPanel vp = (VariableSelectionPanel)varPanels.get(i);
            if (vp instanceof LinkedPlotVarSelectorPanel)
               ((LinkedPlotVarSelectorPanel)vp).updateDynamicVariable(dvar, value, levels, type);
            if (vp instanceof LinkedClassSelectorPanel)
               ((LinkedClassSelectorPanel)vp).updateDynamicVariable(dvar, value, levels);
         }
      }

      return true;
   }

   /**
    * Returns the column index of the variable's binding, or -1 when the variable is unknown or
    * unbound.
    */
   public int getMapping(String dvar)
   {
      int dindex = dynvars.indexOf(dvar);
      if (dindex == -1)
         return -1;
      return columns.indexOf(mapping.get(dindex));
   }

   /**
    * An empty mapping is reported as null, so callers test only for null.
    */
   public String getMappedValue(String dvar)
   {
      int dindex = dynvars.indexOf(dvar);
      if (dindex == -1)
         return null;
      String value = (String)mapping.get(dindex);
      if (value == null || value.length() == 0)
         return null;
      return value;
   }

   /**
    * Gives the JDBC type of the bound column. For an unbound variable indexOf returns -1,
    * types.get(-1) throws, and the catch turns that into -1.
    */
   public int getDataVarType(String dvar)
   {
      try
      {
         int dindex = dynvars.indexOf(dvar);
         if (dindex == -1)
            return -1;
         Object var = mapping.get(dindex);
         int index = columns.indexOf(var);
         return ((Integer)types.get(index)).intValue();
      }
      catch (Exception e)
      {
         return -1;
      }
   }

   public int getDynamicVarType(String dvar)
   {
      try
      {
         int dindex = dynvars.indexOf(dvar);
         if (dindex == -1)
            return -1;
         return ((Integer)dyntypes.get(dindex)).intValue();
      }
      catch (Exception e)
      {
         return -1;
      }
   }

   /**
    * Reports whether any column fits a dynamic variable type: type 0 needs just one column of any
    * kind, 2 a character column, 3 a date/time column, and every other code, 1 included, a numeric
    * column.
    */
   private boolean hasColumnType(int type)
   {
      switch (type)
      {
         case 0:
            return columns.size() > 0;
         case 2:
            for (int i = 0; i < types.size(); i++)
               if (isCharacterType(((Integer)types.get(i)).intValue()))
                  return true;
            return false;
         case 3:
            for (int i = 0; i < types.size(); i++)
               if (isDateTimeType(((Integer)types.get(i)).intValue()))
                  return true;
            return false;
         default:
            for (int i = 0; i < types.size(); i++)
               if (isNumericType(((Integer)types.get(i)).intValue()))
                  return true;
            return false;
      }
   }

   /**
    * Returns the first column name that fits the type, using the same rules as hasColumnType, or
    * an empty string when none does.
    */
   private String getColumnType(int type)
   {
      switch (type)
      {
         case 0:
            if (columns.size() > 0)
               return (String)columns.get(0);
            return "";
         case 2:
            for (int i = 0; i < types.size(); i++)
               if (isCharacterType(((Integer)types.get(i)).intValue()))
                  return (String)columns.get(i);
            return "";
         case 3:
            for (int i = 0; i < types.size(); i++)
               if (isDateTimeType(((Integer)types.get(i)).intValue()))
                  return (String)columns.get(i);
            return "";
         default:
            for (int i = 0; i < types.size(); i++)
               if (isNumericType(((Integer)types.get(i)).intValue()))
                  return (String)columns.get(i);
            return "";
      }
   }

   /**
    * Maps a JDBC type code to one of the shared icons: -1, CHAR and VARCHAR give cVar, 91, 92 and
    * 93 give dVar, tVar and dtVar, and every other code gives nVar.
    */
   public static ImageIcon getIcon(int type)
   {
      ImageIcon icon = null;
      try
      {
         switch (type)
         {
            case -1: // unknown (default)
            case Types.CHAR:
            case Types.VARCHAR:
               icon = cVar;
               break;
            case 91: // Types.DATE
               icon = dVar;
               break;
            case 92: // Types.TIME
               icon = tVar;
               break;
            case 93: // Types.TIMESTAMP
               icon = dtVar;
               break;
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.REAL:
            default:
               icon = nVar;
               break;
         }
      }
      catch (Exception e)
      {
      }

      return icon;
   }

   /**
    * The library and dataset lists follow the panel's enabled state only outside data-only mode
    * and while dataset selection is allowed.
    */
   public void setEnabled(boolean enable)
   {
     if (!dataOnly && dataSelectionEnabled)
     {
        libraryList.setEnabled(enable);
        dataSetList.setEnabled(enable);
     }
     super.setEnabled(enable);
   }

   private boolean dataSelectionEnabled = true;
   /**
    * Applies the value to both lists at once and remembers it, so later setEnabled calls leave the
    * lists alone while selection is disabled.
    */
   public void setDataSetSelectionEnabled(boolean value)
   {
        libraryList.setEnabled(value);
        dataSetList.setEnabled(value);
        dataSelectionEnabled = value;
   }


   /**
    * Orders names of the form V followed by an integer numerically after all other names, and the
    * others by case-insensitive text. For example, V2 comes before V10, and both come after Alpha;
    * a name such as V or Vx fails the integer parse and is compared as text.
    */
   class NumberComparator implements Comparator
   {
      public int compare( Object o1, Object o2 )
      {
          if (o1 instanceof String && o2 instanceof String)
          {
             String s1 = (String)o1, s2 = (String)o2;
             boolean auto1 = s1.startsWith("V"), auto2 = s2.startsWith("V");
             int n1 = Integer.MIN_VALUE, n2 = Integer.MIN_VALUE;
             if (auto1)
             {
                try
                {
                   n1 = Integer.parseInt(s1.substring(1));
                }
                catch (NumberFormatException nfe)
                {
                   n1 = Integer.MIN_VALUE;
                }
             }
             if (auto2)
             {
                try
                {
                   n2 = Integer.parseInt(s2.substring(1));
                }
                catch (NumberFormatException nfe)
                {
                   n2 = Integer.MIN_VALUE;
                }
             }
             if ( n1 == Integer.MIN_VALUE && n2 == Integer.MIN_VALUE)
                return s1.compareToIgnoreCase(s2);
             else if ( n1 != Integer.MIN_VALUE && n2 != Integer.MIN_VALUE)
                return n1 - n2;
             else if (n1 != Integer.MIN_VALUE)
                return Integer.MAX_VALUE;
             else
                return Integer.MIN_VALUE;

          }
          // Non-string keys compare as equal.
          return 0;
      } // compare
   }

   /**
    * Forwards the size to the dynamics panel too, so its rows line up with this panel's labels.
    */
   public void setLabelPreferredSize(Dimension ps)
   {
       super.setLabelPreferredSize(ps);
       if (dynPanel != null)
          dynPanel.setLabelPreferredSize(ps);
   }

   public void setWidgetPreferredSize(Dimension ps)
   {
       super.setWidgetPreferredSize(ps);
       if (dynPanel != null)
          dynPanel.setWidgetPreferredSize(ps);
   }



   /**
    * When the same library and dataset are selected again, ignoring case, the names are reapplied
    * without reloading the data; ds is non-null here because equalsIgnoreCase returned true.
    */
   public void selectDataset(String lib, String ds) {
      if ( library != null  && library.equalsIgnoreCase(lib) && dataset != null && dataset.equalsIgnoreCase(ds))
      {
         oldDataset = lib + "." + ds;
         invalidDataSet = false;
         // selectingDataset stays true only while the setters run and is cleared before returning.
         selectingDataset = ds != null;
         setLibraryName(lib);
         if (ds != null)
            setDatasetName(ds);
         selectingDataset = false;
         return;
      }
      super.selectDataset(lib, ds);
   }

}
