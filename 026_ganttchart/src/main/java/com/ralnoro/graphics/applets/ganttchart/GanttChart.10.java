package com.ralnoro.graphics.applets.ganttchart;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.components.util.Util;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.treetable.CellAction;
import com.ralnoro.swing.visuals.treetable.CellActionEvent;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class GanttChart extends JApplet implements Runnable {

   boolean showStack                = false;

   private String scheduleDatasetName = null;

   private String persistDatasetName = null;

   private String xmlInlineData = null;

   private String format = null;

   private String username = null;

   private String password = null;
   
   private String librefs = null;

   private String rootText = null;

   private String rootVisible = null;

   private String mouseup_function = null;

   private String legend = null;

   private String ignoreSavedState = null;

   private String showLegend = null;

   private String dataTipsEnabled = null;

   private String editTableData = null;

   private String helpLocationString = null; // used to load help
   
   private com.ralnoro.graphics.components.ganttchart.GanttChart ganttChartComponent;

   private PrintSupport printSupport;

   private TableModel persistData;

   private HashMap xmlTables;

   public JPanel contentPane;   


   private GanttChartTableDataModel dataModel;

   /**
    * The names of visible menus that have been selected
    */
   private java.util.ArrayList visibleMenuNames = null;

   private java.util.ArrayList popupMenuItems = null;

   /**
    * The hot linked URLS definition
    */
   private java.util.HashMap hotlinks = null;

   private MyGraphActionListener graphListener = new MyGraphActionListener();

   private java.util.ArrayList columnVarNames = new java.util.ArrayList();

   private java.util.HashMap columnLabels = new java.util.HashMap();

   private java.util.HashMap formatHashMap = new java.util.HashMap();

   private java.util.HashMap columnVars = new java.util.HashMap();
   
   private java.util.HashMap chartVariables = new java.util.HashMap();
   
   private java.util.HashMap reflineHashMap = new java.util.HashMap();
   
   // the color for the ref lines
   private java.util.ArrayList reflineColor = new java.util.ArrayList();

   private HashMap menuItemHashMap = new HashMap();
   
   private HashMap viewStartHashMap = new HashMap();
   
   // list of distinct schedule data sets the user saved (if any)
   private HashSet savedScheduleDataSets = new LinkedHashSet();

   private ArrayList varNames = new ArrayList();
   
   private ArrayList annoVarNames = new ArrayList();
   
   private ArrayList breaktimeVarNames = new ArrayList();
   
   private String variableNames[] = null;
   
   private FillStyle[] fillStyles;

   private boolean dataSetReloadInProgress = false;

   // maps each saved schedule data set to its corresponding root text
   private java.util.HashMap rootTextMap = new java.util.HashMap();

   private FilteredTableModel dfTableModel;
   private WhereClauseTableModel wcTableModel;
   private javax.swing.JPanel progressBarPanel;

   class TableCellPopupMenuAction_FollowLink extends CellAction {

      /**
       * Creates a follow link cell popup menu action.
       */

      public TableCellPopupMenuAction_FollowLink() {

         super(RB.getStringResource("FollowLink.txt"));

      }

      /**
       * Returns whether action is available
       * 
       * @return true if the row has a link
       */

      public boolean isAvailable(JTable t, int row, int col, Object value) 
      {
         // The Follow Link item is offered only on rows that resolve to a link.
         return _getLink(t, row) != null;
      }

      /**
       * Performs follow link cell popup image menu action.
       * 
       * @param e table cell action event to handle
       */

      public void perform(CellActionEvent e) {

         followLink(_getLink( (JTable) e.getSource(), e.getRow()));

      }

   }

   public void doDataFilter(Object parent, JMenuItem item) { 
         
      WhereClauseDialog dlg =  null;
      // parent must be a Frame or a Dialog, because any other owner fails the Dialog cast.
      if (parent instanceof Frame) {
         dlg = new WhereClauseDialog((Frame)parent, ganttChartComponent, getChartVariables(), wcTableModel, dfTableModel);       
      }
      else {
         dlg = new WhereClauseDialog((Dialog)parent, ganttChartComponent, getChartVariables(), wcTableModel, dfTableModel);         
      } 
      dlg.setLocationRelativeTo(item);
      dlg.setVisible(true);      
   }

   public void print() {

      // The filter is installed only for the length of the component's print call.
      installPrintFilter();

      ganttChartComponent.print();

      uninstallPrintFilter();

   }

   public void run() {
   }

   // ----------------------------------------------------------------
   private static class MenuItemData {
      String menuText = null;
      String function = null;

      public MenuItemData(String m, String f) {
         menuText = m;
         function = f;
      }
      public String getMenuText() {
         return menuText;
      }
      public String getFunction() {
         return function;
      }
      
   }
   // -------------------------------------------------------------
   private static class RefLineData {
      String date        = null;
      String endDate     = null;
      String format      = null;
      Color  color       = null;
      String label       = null;
      Color  labelColor  = null;
      int    lineStyle   = 30001; // solid
      int    lineWidth   = 1;
      String increment   = null;
      String multiplier  = null;
      
      
      /**
       * Unrecognised or empty style names leave the solid default. The names map to the line-style
       * codes that StrokeLineStyle takes.
       */
      public RefLineData(String d, String ed, String f, Color c, String l, Color lc, String ls, int lw, String inc
                         , String multi) {
         date        = d;
         endDate     = ed;
         format      = f;
         label       = l;
         color       = c;
         labelColor  = lc;
         increment   = inc;
         multiplier  = multi;
         if ((ls != null) && (ls.length() > 0)) {
            if (ls.equalsIgnoreCase("solid"))
               lineStyle = 30001;
            else 
            if (ls.equalsIgnoreCase("dash")) 
               lineStyle = 30002;
            else 
            if (ls.equalsIgnoreCase("dot_dash")) 
               lineStyle = 30008;
            else 
            if (ls.equalsIgnoreCase("double_dot_dash")) 
               lineStyle = 30014;
            else 
            if (ls.equalsIgnoreCase("wide_dash")) 
               lineStyle = 30022;
            else 
            if (ls.equalsIgnoreCase("wide_dot_dash")) 
               lineStyle = 30025;
            else 
            if (ls.equalsIgnoreCase("thin_dot")) 
               lineStyle = 30033;
            else 
            if (ls.equalsIgnoreCase("thin_dot_dash")) 
               lineStyle = 30041;
         }
         // Widths of 1 or less keep the 1-pixel default.
         if (lw > 1)
            lineWidth = lw;
      }
   }
   /**
    * Finds the value for a NAME=VALUE key in a space-separated attribute string, matching the key
    * case-insensitively. Each '=' is tried in turn, and the key is taken as the text back to the
    * preceding space. For "COLOR=red LABEL='a b'", key LABEL gives "a b" when singleQuotedString
    * is true, and key COLOR gives "red". Returns null when the key is not present.
    */
   private String _parseArg(String attribute 
                        , String attr
                        , int attrLength
                        , boolean singleQuotedString
                        ) {

      boolean found = false;
      String argument = null;
      int beginIDX = 0;

      while ((!found) && (beginIDX < attrLength)){
         beginIDX=attr.indexOf('=',beginIDX);
         if(beginIDX>(-1)){
            int beginAttr = beginIDX;
            // Scan back from the '=' to the previous space (or to the start of the string) so the
            // whole key is compared, not just a suffix of it.
            while(beginAttr>0 && attr.charAt(beginAttr)!=' ')
                beginAttr--;
            argument = attr.substring(beginAttr,beginIDX).trim();
            found = attribute.equalsIgnoreCase(argument);
            if (!found) {
               // Move past this '=' so the next indexOf finds a later pair rather than the same
               // one.
               beginIDX++;
               argument = null;
            }
         }
         else
            break;
      }

      if(beginIDX>(-1) && found){
         beginIDX++;

         while(beginIDX<attrLength && attr.charAt(beginIDX)==' ') beginIDX++;
         int endIDX = beginIDX;
         // A quote is only recognised if at least one character follows it. A value that starts in
         // the last position is read by the unquoted path below.
         if((beginIDX+1)>=attrLength)
            found = false;
         else 
            found = attr.substring(beginIDX, beginIDX+1).trim().equalsIgnoreCase("'");

         if(found && singleQuotedString){
            /* read next bytes '...' */
            StringBuffer label = new StringBuffer();
            char endChar = 39; /* single quote*/
            char backslash = 92; /* backslash */

            // The loop stops before the last character, so a value that runs to the end of the
            // string loses its final character unless that character is the closing quote.
            for(beginIDX++, endIDX=beginIDX; ((endIDX+1) < attrLength); endIDX++) {
               // A backslash before ' or \ emits the following character and skips it, so \'
               // yields a literal quote. A backslash before any other character is kept as it is.
               if (attr.charAt(endIDX) == backslash && (endIDX + 2) < attrLength) {
                  char nextChar = attr.charAt(endIDX + 1);
                  if ((nextChar == '\'') || (nextChar == backslash))
                     endIDX++;
                  label.append(attr.charAt(endIDX));
                  continue;
               }
               else if (attr.charAt(endIDX) == endChar)
                  break;
               else
                  label.append(attr.charAt(endIDX));
            }
            argument = label.toString();
            return argument;
         }
         // Unquoted values run to the next space. A quoted value read with singleQuotedString
         // false therefore keeps its leading quote.
         for(endIDX=beginIDX; (endIDX<attrLength) && attr.charAt(endIDX)!=' ';endIDX++);
         try{
            argument = attr.substring(beginIDX,endIDX).trim();
         }catch(Exception e){
            argument = null;
            if (showStack) {
               System.out.println("e="+e);
               e.printStackTrace();
            }
         }

      }
      return argument; 
   }

   // return an array of ReferenceLineModel, it could return null if error occurs.
   private ReferenceLineModel[] _createRefArray(RefLineData reflinedata
                                              , GanttChartModel gcm
                                              , GraphStyle gs
                                              ) 
   {
   	
      ReferenceLineModel refArray[] = null;
      String endDate = null;
      String beginDate = null;
      endDate = reflinedata.endDate;
      beginDate = reflinedata.date;

      
      if (endDate != null && beginDate != null) {
         int inc = -1;
         boolean timeInterval = false;
         boolean dateInterval = false;

         // verify increment  = 
         // ('second','minute','hour','day','week','tenday','month','quarter','year')
         // and format is correct one for this increment
         String increment = reflinedata.increment;
         if (increment.equalsIgnoreCase("second")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10830;
         }
         else if (increment.equalsIgnoreCase("minute")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10835;
         }
         else if (increment.equalsIgnoreCase("hour")) {
            timeInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10840;
         }
         else if (increment.equalsIgnoreCase("day")) {
            dateInterval = true;
            // timeInterval is still false in this branch, so the date increments are validated
            // against the date formats.
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10855;
         }
         else if (increment.equalsIgnoreCase("week")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10860;
         }
         else if (increment.equalsIgnoreCase("tenday")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10865;
         }
         else if (increment.equalsIgnoreCase("month")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval)) 
               inc = 10875;
         }
         else if (increment.equalsIgnoreCase("quarter")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval)) 
               inc = 10880;
         }
         else if (increment.equalsIgnoreCase("year")) {
            dateInterval = true;
            if (_validateFORMAT(reflinedata.format, timeInterval))
               inc = 10890;
         }
         else {
            try {
               timeInterval = false;
               dateInterval = false;
               // A numeric increment is truncated, so "7.9" spaces the lines 7 units apart. Text
               // that does not parse leaves inc at -1, and no lines are produced.
               inc = Double.valueOf(increment.trim()).intValue();
            } catch (Exception e) {
               inc = -1;
               if (showStack) {
                  System.out.println("e="+e);
                  e.printStackTrace();
               }
            }
         }

         // check multiplier
         int multiplier = 1;
         if (reflinedata.multiplier!= null && reflinedata.multiplier.length() > 0) {
            try {
               // The multiplier is truncated too, so "2.7" becomes 2. Text that does not parse
               // falls back to 1.
               multiplier = Double.valueOf(reflinedata.multiplier.trim()).intValue();
            } catch (Exception e) {
               multiplier = 1;
               if (showStack) {
                  System.out.println("e="+e);
                  e.printStackTrace();
               }
            }
         }

         // convert both beginDate and endDate to numbers, then create
         // a ReferenceLineModel array that spans the given range.
         // The spacing between the lines is given by the increment.
         if (inc > -1){
            try {
               SASFormat sfmt = null;
               sfmt=SASFormat.getInstance(reflinedata.format);
               double d;
               double beginPosition;
               double endPosition;

               d=((SASDateTimeFormat)(Object)sfmt).informat(reflinedata.date);
               beginPosition = d;

               d=((SASDateTimeFormat)(Object)sfmt).informat(reflinedata.endDate);
               endPosition = d;

               if (timeInterval) 
                  refArray = ReferenceLineModel.rangeToArrayByTime(beginPosition, endPosition, inc, multiplier);
               else if (dateInterval) 
                  refArray = ReferenceLineModel.rangeToArrayByDate(beginPosition, endPosition, inc, multiplier);
               else
                  refArray = ReferenceLineModel.rangeToArray(beginPosition,endPosition,inc);
            } catch (UnsupportedOperationException e) {
               refArray = null;
            } catch (IllegalArgumentException e) {
               refArray = null;
            }
         }

         // add reference line attribute
         if (refArray != null) {
            for (int jj = 0; jj < refArray.length; jj++) {
               _setRefAttributes(refArray[jj], reflinedata, gs);
            }
         }
         return refArray;
      }
      else
         return null;
   }

   private void _setRefAttributes(ReferenceLineModel ref
                                  , RefLineData rldata
                                  , GraphStyle gs
   ) {

      BaseLength bl = null;
      AdvancedTextStyle ats = null;
      StrokeLineStyle refLine = null;
      
      bl = new BaseLength(rldata.lineWidth, "px");
      refLine = new StrokeLineStyle(rldata.lineStyle,rldata.color,bl);
      ref.setLineStyle(refLine);
      // Reference lines are drawn in front of the schedule bars.
      ref.setInFront(true);
      // Labels are placed only for non-empty text. A custom text style, copied from the graph's
      // value text style, is applied only when a label color is given.
      if (rldata.label !=null && rldata.label.length() > 0)  {
         if (rldata.labelColor!=null) {
            ats = new AdvancedTextStyle();
            ats.apply(gs.getValueTextStyle());
            ats.setColor(rldata.labelColor);
            ref.setTextStyle(ats);
         }
         ref.setLabelPlacement(11301);
         ref.setLabel(rldata.label);
      }
  }
  /**
   * The check is an ordering comparison, not an exact match. A format passes if it sorts, ignoring
   * case, at or after any listed name. With time false, anything sorting at or after "DATE5." is
   * accepted.
   */
  private boolean _validateFORMAT(String format, boolean time) {
    if (!time) {
      if (format.compareToIgnoreCase("DATE5.")>=0) return true;
      if (format.compareToIgnoreCase("DATE7.")>=0) return true;
      if (format.compareToIgnoreCase("DATE9.")>=0) return true;
    }
    else {
      if (format.compareToIgnoreCase("DATETIME13.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME16.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME18.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME20.")>=0) return true;
      if (format.compareToIgnoreCase("DATETIME22.")>=0) return true;
      if (format.compareToIgnoreCase("TIME5.")>=0) return true;
      if (format.compareToIgnoreCase("TIME8.")>=0) return true;
      if (format.compareToIgnoreCase("TIME12.")>=0) return true;
    }
    return false;
  }


   private void setPersistedState(TableAxisModel tam
                                  ) {
      // Saved-state exclusions are parsed before the persisted table is read, so that reading it
      // can honour them.
      if (ignoreSavedState != null) 
         _parseIgnoreSavedState(ignoreSavedState);
      
      persistData = null ;
      if (persistDatasetName != null) 
         persistData = _readTable(persistDatasetName, null, null, false, false, false);
         
      if (persistData != null)
         readPersistValues();
      else {
         // With no persisted table, the default columns and the ROOT_TEXT root label are used.
         tam.setColumns(_setupTableColumns(null,false));
         dataModel.setRoot(rootText);
      }
   }
   private void addActionListener() {
      if (mouseup_function != null) {
         // Removing first means repeated calls, such as a reload through init(), leave
         // graphListener registered once instead of adding it again.
         ganttChartComponent.removeActionListener(graphListener);
         ganttChartComponent.addActionListener(graphListener);
      }
   }
   private void addHotLinkPopupMenu(TableAxisModel tam) {
      if (hotlinks != null) 
         tam.addTableCellPopupMenuItem(new TableCellPopupMenuAction_FollowLink());
   }
   private void addMenu() {
   	GanttMenu menu = new GanttMenu(ganttChartComponent, this, visibleMenuNames);
   	menu.setHelpData(helpLocationString, getCodeBase(), getAppletContext());   		
      addMenuFunction(menu);   	
      // if persistDatasetName is defined, this means that the Save Preference menu is enabled
      menu.setSavePreferencesEnabled(persistDatasetName != null);
      // If xmlInlineData, hide "Save as" from the file menu
      if (xmlInlineData != null) menu.fileMenu.remove(menu.saveAsItem);
      setJMenuBar(menu);
   }
   private void setDataTipEnabled(GanttChartModel gcm) {
      if (dataTipsEnabled != null) 
         gcm.getDataTipModel().setVisible(_stringIsYes(dataTipsEnabled));
   }
   private void setRootVisible(GanttChartModel gcm) {
      // The root row is hidden unless ROOT_VISIBLE is given and reads as yes.
      if ( rootVisible != null && _stringIsYes(rootVisible) )
         gcm.getTableAxisModel().setRootVisible(true);
      else
         gcm.getTableAxisModel().setRootVisible(false);
   }

   private void setShowLegend(GanttChartModel gcm) {
      if (showLegend != null) 
         gcm.getLegendModel().setVisible( _stringIsYes(showLegend) );
   }
   private void setLegendValues(GanttChartModel gcm, DefaultTableModel scheduleTableModel) 
   {
      String[] legendText = null;
      // If variable STYLE is passed, then legend values need to get from it
   	if (variableNames[29] != null) {
   		legendText = findStyleByLegendText(scheduleTableModel);
   	} else {
   	  legend = getParameter("LEGEND");
      legendText = _parseLegendAttributes(legend);
   	}
      if (legendText != null && legendText.length > 0) {
         try {
            gcm.getLegendModel().setCategories(legendText);
            // overwrite fill styles of data elements with the ones
            // that match the legend colors          
            setDataElementStyles(gcm, fillStyles);
         }
         catch (Exception e) {
            _showMessage(RB.getStringResource("DuplicateLegendEntryNotAllowed.txt"),
                         RB.getStringResource("Warning.txt"), 2);
         }
      }
   }
      
   private void setDataElementStyles(GanttChartModel gcm, FillStyle[] fillStyles) {
      String[] categories = gcm.getLegendModel().getCategories();
      if (categories != null) {
         ArrayList fillStyleArrayList = new ArrayList();
         // Builds categories.length + 1 styles. Entries past the supplied fillStyles are filled
         // with cycled discrete colors. For example, 3 categories and 2 fill styles give indexes 0
         // and 1 from the array and indexes 2 and 3 cycled, 4 styles in all.
         for(int i = 0; i <= categories.length; i++) {
            if (i < fillStyles.length) {
               fillStyleArrayList.add(fillStyles[i]);
            } else {               
               Color[] cycleColors = gcm.getDataElementStyles().getDiscreteFillColors();  
               Color color = Util.newCycledColor(cycleColors, i);
               FillStyle fs = new FillStyle();
               fs.setSolidFillColor(color);
               fillStyleArrayList.add(fs);
            }
         }
         FillStyle[] fillStyleArray = (FillStyle[]) fillStyleArrayList.toArray(new FillStyle[0]);         
         gcm.getDataElementStyles().setFillStyles(fillStyleArray);
      }
   }
   private void setTableEditable(TableAxisModel tam) {
      boolean allowEditingTableData = _stringIsYes(editTableData);
      tam.setTableEditable(allowEditingTableData);
      // A read-only table also loses its Edit popup item, so editing cannot start from the menu.
      if (!allowEditingTableData) tam.removeTableCellPopupMenuItem(CellAction.EDIT);
   }

   
   private void clearHashMap(HashMap hashMap) {
      if (hashMap != null) hashMap.clear();
   }
   private void clearArrayList(ArrayList arrayList) {
      if (arrayList != null) arrayList.clear();
   }
   
   public void destroy() {
   	// release all references
   	if (ganttChartComponent != null) {
   		ganttChartComponent.setDataModel(null);
   		ganttChartComponent.getGraphModel().getTableAxisModel().setColumns(null);
   		ganttChartComponent = null;
   	}
   	if (contentPane != null)
   		contentPane.removeAll();
      if (printSupport != null) {
         printSupport.setComponent(null);
         printSupport.setSetupDialogTab(null);
         printSupport = null;
      }
      if (progressBarPanel != null)
         removeProgressBar();
      dataModel = null;
      clearHashMap(xmlTables);
      clearHashMap(hotlinks);
      clearHashMap(columnLabels);
      clearHashMap(formatHashMap);
      clearHashMap(columnVars);
      clearHashMap(chartVariables);
      clearHashMap(reflineHashMap);
      clearHashMap(menuItemHashMap);
      clearHashMap(viewStartHashMap);
      clearArrayList(visibleMenuNames);
      clearArrayList(columnVarNames);
      clearArrayList(reflineColor);
      clearArrayList(varNames);    
      clearArrayList(annoVarNames);    
      clearArrayList(breaktimeVarNames);    
      clearArrayList(popupMenuItems);      
      setJMenuBar(null);
      super.destroy();
   }
   public void setLoginCredentials(String userName, String passWord) {
   	username = userName;
   	password = passWord;
   }

   public String[] getSavedScheduleDataSets() {
      return (String[]) savedScheduleDataSets.toArray(new String[0]);
   }


   public void openScheduleDataSet(String dataSetName) {

      // The flag is raised only while init() runs, so init can tell a reload of another data set
      // from the first start.
      dataSetReloadInProgress = true;

      scheduleDatasetName = dataSetName;
      // Root text comes from the saved map only when ROOT_TEXT was given. It is null for a data
      // set not saved in this session.
      if( getParameter("ROOT_TEXT") != null)
         rootText = (String)rootTextMap.get(scheduleDatasetName);
      init();

      dataSetReloadInProgress = false;

      updateDataSetLabel(dataSetName);
   }


   // Gantt Chart applet can support data updates if the schedule data set is on a host.
   public boolean areEditableDataSetsSupported() {
      // Editing needs both a schedule data set and a host to save back to.
      return (getParameter("SCHEDULE_DATASET") != null && getParameter("HOST") != null);
   }


   public void saveScheduleData(Object parent, JMenuItem item) {
      SaveAsDialog dlg = null;
      
      // Suggests a name from the first two dot-separated parts, for example "WORK.TASKS" becomes
      // "WORK.TASKSCopy". The current name must contain at least one dot.
      String[] parts = scheduleDatasetName.split("\\.");
      String dataSetName = parts[0] + "." + parts[1] + "Copy";
      if (parent instanceof Frame) 
         dlg = new SaveAsDialog((Frame)parent, dataSetName);
      else
         dlg =new SaveAsDialog((Dialog)parent, dataSetName);
      
      dlg.setLocationRelativeTo(item);
      dlg.setVisible(true);
      dataSetName = dlg.getDataSetName();
      // check which button was clicked, Save or Cancel
      if (!dlg.isSaveClicked()) return;
      
      // Save was clicked
      IWorkspace iWorkspace = _createIWorkspace();
      if (iWorkspace != null) {
         ILanguageService sasLanguage = iWorkspace.LanguageService();
         SaveScheduleData saveSD = new SaveScheduleData(dataSetName, dataModel);
         try {
            saveSD.save(sasLanguage, ganttChartComponent, formatHashMap, format, librefs, columnLabels);
         }
         catch (GenericError e) {
            e.printStackTrace();
         }

      }
      // and set the dataset name label to the specified name
      scheduleDatasetName = dataSetName;
      updateDataSetLabel(dataSetName);

      // The set keeps first-save order and lists a name only once, even when it is saved again.
      savedScheduleDataSets.add(dataSetName);
      // add this new dataset to the rootText map
      if( getParameter("ROOT_TEXT") != null){
         // save the corresponding root text map
         rootTextMap.put(dataSetName, dataModel.getRoot());
      }
        
   }

}
