/*
 * Turns a row-level input data source into a summary table for bar charts. Roles such as category,
 * response, group and subgroup are bound to input variables, and doSummarization groups the input
 * rows into one row per category, group and subgroup cell in a JavaDataFilter. Role, sort and
 * statistic changes only set flags such as reSum and reMapping. The work happens lazily on the
 * next getDataSource call, after which createSortMapping ranks the categories. Each summary row
 * keeps the input row numbers behind it, and obsMapping points each input row back to its cell, so
 * selections flow both ways. The model listens to its input source and either adjusts per-cell
 * selected totals or marks itself for resummarizing as events arrive.
 */
package com.ralnoro.graphics.silk.bar;

import com.ralnoro.graphics.silk.data.JavaDataFilter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterWriteInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.util.BarDefaults;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.StringCompare;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The BarModel class is responsible for keeping track of which categories, 
 * responses and groups are used, and for providing a consistent view of
 * the data source through the data reduction and grouping processes.
 */
public class BarModel implements RoleInterface,
                                  DataFilterListenerInterface {
   // bar roles
   /**
    * Role Category.
    */
   public static final int ROLE_CATEGORY             = 0;
   /**
    * Role Response.
    */
   public static final int ROLE_RESPONSE             = 1;
   /**
    * Role Group.
    */
   public static final int ROLE_GROUP                = 2;
   /**
    * Role Subgroup.
    */
   public static final int ROLE_SUBGROUP             = 3;
   /**
    * Role ColorIndex.
    */
   public static final int ROLE_COLORINDEX           = 4;
   /**
    * Role Tip.
    */
   public static final int ROLE_TIP                  = 5;
   /**
    * Role ErrorHigh.
    */
   public static final int ROLE_ERRORHIGH            = 6;
   /**
    * Role ErrorLow.
    */
   public static final int ROLE_ERRORLOW             = 7;
   /**
    * Role Frequency.
    */
   public static final int ROLE_FREQ                 = 8;
   /**
    * Number of default roles.
    */
   public static final int NUM_ROLES                 = 9;

   /**
    * role used to distinguish between multiple responses
    */
   public static final int ROLE_MULTI_RESPONSE       = NUM_ROLES;
   
   // Statistics
   /**
    * Statistic Sum.
    */
   public static final int STAT_SUM                  = 1;
   /**
    * Statistic Mean.
    */
   public static final int STAT_MEAN                 = 2;
   /**
    * Statistic Frequency.
    */
   public static final int STAT_FREQ                 = 3;
   /**
    * Statistic Percent.
    */
   public static final int STAT_PERCENT              = 4;
   
   // sort types
   /**
    * Data sort.
    */
   public static final int SORT_DATA                 = 0;
   /**
    * Ascending sort.
    */
   public static final int SORT_ASCENDING            = 1;
   /**
    * Descending sort.
    */
   public static final int SORT_DESCENDING           = 2;

   /**
    * Strings used to name the observation information stored in the data source.
    */
   public static String[] metaNames;
   
   // The input data source
   protected DataFilterReadInterface dataIn;

   // The output data source
   protected DataFilterWriteInterface dataOut;

   // The current assignment of the roles to data variables
   protected Object[]            variables = new Object[NUM_ROLES];

   // The current reponse assigments
   protected Vector              respVars = new Vector();

   // The number of response variables
   protected int                 respNo = 0;

   // The discrete modes
   protected Hashtable discrete = new Hashtable();

   // Names of the categories
   protected Map   categoryNames;

   // Names of the group and the subgroup
   protected Vector            groupNames;
   /**
    * Stays null until a summary with a subgroup role runs. getNumberGroups checks groupNames for
    * null, but getNumberSubgroups and getMinMaxValues read this without a check, so a subgroup
    * must have been summarized first.
    */
   protected Vector            subgroupNames;

   // Names of the color index
   protected Vector            colorIndexNames;

   // Tip names 
   protected Vector            tipNames;

   // ErrorHigh names
   protected Vector            errorHighNames;

   // ErrorLow names
   protected Vector            errorLowNames;

   // The selected flag for each data observation
   protected boolean             obsSelected[];

   // The mapping indices for each data observation
   protected int                 obsMapping[];

   // The current selected values for each categories
   protected double[]            selectedValues;

   // needs resum
   protected boolean             reSum;
   
   // the legend item used for the missing index
   protected String missingSymbol;

   // the statistic type
   protected int statType;

   // the sort type for category
   protected int sortType = SORT_DATA;
   
   // the map holdings the category indices and sorted indices
   protected int[] sortMapping;
   
   // map of sorted indices to categories
   protected Map sortedCategories;
   
   // needs to re-map the indices
   protected boolean reMapping;

   // true if the indices mapped for sorting 
   protected boolean sortMapped;

   // true if the data has multiple observations per category
   protected boolean summarized;

   // minimum and maximum value specified by user
   protected double userMin, userMax;

   // true if the user set the categories
   protected boolean userSetCategories;
   
   // true if the user set the groups
   protected boolean userSetGroups;


   // The resource bundle associated with the bundle
   protected ResourceBundle rb;

   // the current selected observation number of differnet data.
   // This list only contain one selected grup.
   protected ArrayList currSelectedObs;

   // true when all items are selected.
   protected boolean selectedAll;

   // true if model storage exceeded MAX_OBS_IN_MODEL
   protected boolean outOfMemory;

   // the total number of actual data X values
   protected int xValueCount = 0;

   // the actual number of X values
   protected int actualXValueCount = 0;

   // the sorting type of the response values
   protected int responseSortType = SORT_DATA;

   // matching sum values keyed by value index
   protected Map responseVals = null;
   // matching sum values alternate absolute value keyed by value index
   protected Map responseValsABS = null;

   // unique value list for this grouping.
   protected Map uniqueValueList = null;

   // the total freq value addint into all catetories
   protected double totalFreqVal = 0;

   // whether or not to sort response values on absolute value
   protected boolean absSort = false;

   /**
    * Dimension roles.
    */
   protected static final Roles ROLES = Roles.getInstance( null );
   
   /**
    * This hashmap caches information used by the BarModel when
    * creating color variables
    */
   private HashMap varColorMap = new HashMap();
   
   // Major roles for a bar definition
   protected static final SILKNumber X_ROLE_NAME =  ROLES.getRoleObject( "ROLE_X" );
   /**
    * These role objects come from the shared Roles instance. Their toString names are matched
    * case-insensitively alongside literal names such as Category and Response in getRoleID,
    * isDiscrete, getSortOrder and the other role checks.
    */
   protected static final SILKNumber Y_ROLE_NAME =  ROLES.getRoleObject( "ROLE_Y" );
   protected static final SILKNumber CATEGORY_ROLE_NAME = ROLES.getRoleObject( "ROLE_CATEGORY" );
   protected static final SILKNumber RESPONSE_ROLE_NAME = ROLES.getRoleObject(  "ROLE_RESPONSE" );
   protected static final SILKNumber SUBGROUP_ROLE_NAME = ROLES.getRoleObject( "ROLE_SUBGROUP" );
   protected static final SILKNumber GROUP_ROLE_NAME = ROLES.getRoleObject( "ROLE_GROUP" );
   protected static final SILKNumber ERRORHIGH_ROLE_NAME = ROLES.getRoleObject( "ROLE_ERROR_HIGH" );
   protected static final SILKNumber ERRORLOW_ROLE_NAME = ROLES.getRoleObject( "ROLE_ERROR_LOW" );
   protected static final SILKNumber TIP_ROLE_NAME = ROLES.getRoleObject( "ROLE_TIP" );
   protected static final SILKNumber COLORINDEX_ROLE_NAME = ROLES.getRoleObject( "ROLE_COLOR_INDEX" );
   protected static final SILKNumber FREQ_ROLE_NAME = ROLES.getRoleObject( "ROLE_FREQUENCY" );
   
   // the max allowed combination
   protected int MAX_OBS_IN_MODEL = 100000;

   /**
    * Initialize with a data source.
    */
   public BarModel(DataFilterReadInterface data) {
      // NaN means no user override. getMinimumValue_2 and getMaximumValue_2 return these only when
      // they are not NaN, and role changes and initFromData reset them to NaN.
      userMax = Double.NaN;
      userMin = Double.NaN;
      // With a null or non-filter source, setDataSource returns false without touching dataIn. The
      // no-argument constructor therefore leaves dataIn, obsSelected and obsMapping null until a
      // source is set later.
      setDataSource(data);
      // The sort-type methods compare against strings from this bundle; setDataSource runs first
      // but does not read it.
      rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
      missingSymbol = "";
      // Strings used to name the observation information stored in the data 
      // source.
      metaNames = new String[3];
      // metaNames is static, so each new model rebuilds the array shared by all instances. The
      // summaries append these three columns after the role columns, and other methods read or
      // write them by these exact names.
      metaNames[0] = "Frequency";
      metaNames[1] = "Observations";
      metaNames[2] = "Selected";
      
      currSelectedObs = new ArrayList();
      selectedAll = false;

      // A positive maximumCombinations from BarDefaults replaces the default cap of 100000 summary
      // cells; zero or a negative value keeps the default. setLimit can change the cap later.
      BarDefaults barDefaults = new BarDefaults();
      if (barDefaults.maximumCombinations > 0)
        MAX_OBS_IN_MODEL = barDefaults.maximumCombinations;

      xValueCount = 0;
   }

   /**
    * Initialize.
    */
   public BarModel() {
      // Delegates with a null source, so the model has no input until setDataSource is called.
      this(null);
   }


   /**
    * Return the sort type.
    * 
    * SORT_DATA (default) or
    * SORT_ASCENDING or
    * SORT_DESCENDING
    */
   protected String getSortType() {
      // Converts the numeric sortType into the matching resource string, the same strings that
      // setSortType and getSortOrder compare against; any other value yields null.
      if (sortType == SORT_DATA)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Data.txt", "Data");
      else if (sortType == SORT_ASCENDING)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Ascending.txt", "Ascending");
      else if (sortType == SORT_DESCENDING)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Descending.txt", "Descending");
      return null;
   }

   /**
    * Specify the sort type.
    */
   protected void setSortType(String sort) {
      // Category sorting and response sorting exclude each other, so choosing a category order
      // always resets the response order to data order.
      responseSortType = SORT_DATA;

      // The argument is matched against resource strings rather than literals. A string that
      // matches none of the three leaves sortType unchanged.
      if (sort.equals(ResourceLoader.getResourceString(rb,
                                                       "Bar.Data.txt", "Data")))
         sortType = SORT_DATA;
      else if (sort.equals(ResourceLoader.getResourceString(rb,
                                                            "Bar.Ascending.txt", "Ascending"))) {
         sortType = SORT_ASCENDING;
         // Ascending and descending build the mapping right away. If no categories have been
         // collected yet, createSortMapping returns early and leaves reMapping true, so
         // doSummarization builds the mapping after the next summary.
         reMapping = true;
         createSortMapping();
      }
      else if (sort.equals(ResourceLoader.getResourceString(rb,
                                                            "Bar.Descending.txt", "Descending"))) {
         sortType = SORT_DESCENDING;
         reMapping = true;
         createSortMapping();
      }
   }


   /**
    * Return the response sort type.
    * 
    * SORT_DATA (default) or
    * SORT_ASCENDING or
    * SORT_DESCENDING
    */
   protected String getResponseSortType() {
      // Same conversion as getSortType, applied to responseSortType; an unknown value yields null.
      if (responseSortType == SORT_DATA)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Data.txt", "Data");
      else if (responseSortType == SORT_ASCENDING)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Ascending.txt", "Ascending");
      else if (responseSortType == SORT_DESCENDING)
         return ResourceLoader.getResourceString(rb,
                                                 "Bar.Descending.txt", "Descending");
      return null;
   }

   /**
    * Specify the response sort type.
    */
   protected void setResponseSortType(String sort) {
      // Mirror of setSortType: picking a response order resets the category order to data order.
      sortType = SORT_DATA;

      if (sort.equals(ResourceLoader.getResourceString(rb,
                                                       "Bar.Data.txt", "Data")))
         responseSortType = SORT_DATA;
      else if (sort.equals(ResourceLoader.getResourceString(rb,
                                                            "Bar.Ascending.txt", "Ascending")))
         responseSortType = SORT_ASCENDING;
      else if (sort.equals(ResourceLoader.getResourceString(rb,
                                                            "Bar.Descending.txt", "Descending")))
         responseSortType = SORT_DESCENDING;
      // reSum is set because only a summary refills responseVals, the values a response sort
      // ranks. summarizeByCategory and summarizeByGroup then set reMapping, and doSummarization
      // calls createSortMapping after them.
      reSum = true;
   }


   /**
    * Specify the statistic type.
    */
   protected void setStatistic (int stat) {
      // Nothing happens when the statistic is unchanged. With a summary present, the Frequency
      // column format follows the statistic: NLNUM8.0 under STAT_FREQ and BEST8. for the rest.
      // With no summary, only statType is stored.
      if (statType != stat) {
         statType = stat;
         if (dataOut != null) {
            if (statType == STAT_FREQ) {
               SASFormat sf = SASFormat.getInstance("NLNUM8.0");               
               dataOut.setFormat("Frequency", sf);
            }
            else {
               SASFormat sf = SASFormat.getInstance("BEST8.");               
               dataOut.setFormat("Frequency", sf);
            }
         }
      }
   }

/**
 * Returns true if the input data has no observations.
 */
protected boolean isZeroObservation()
{
  // Counts all input rows through getNumberObservations(-1), the call this class uses for the
  // whole input. Zero or a negative count both report no observations.
  long obs = dataIn.getNumberObservations(-1);
  if( obs <= 0 )
	return true;
  return false;
}
   
/**
 * Returns true if MAX_OBS_IN_MODEL limit is reached
 */
public boolean isOutOfMemory()
{
  // Set by doSummarization or summarizeMultiResponses when the cell count exceeds
  // MAX_OBS_IN_MODEL, and cleared at the start of each summary run.
  return outOfMemory;
}

   /**
    * Returns true if summarized; if more than one observation for any single category value.
    */
   protected boolean isSummarized() {
      // Set during summarizing once any cell's accumulated frequency exceeds 1, so a single row
      // with a frequency weight of 2 also counts. getVariableDescription adds a statistic suffix
      // only when this is true.
      return summarized;
   }

   /**
    * Returns on/off.
    */
   public boolean isMultiResponses() {
      // Multi-response mode needs more than one response variable and neither a group nor a
      // subgroup. With a group assigned, the extra responses are kept, but the single-response
      // summaries run on variables[ROLE_RESPONSE].
      return(respNo > 1 && variables[ROLE_GROUP] == null
             && variables[ROLE_SUBGROUP] == null);
   }

   /**
    * Returns true if all observations are unselected.
    */
   protected boolean isUnselectedAll() {
      // selectedAll is true only while a select-all event is still adjusting. processSelectionAll
      // sets every flag alike, so row 0 stands for all rows. This needs at least one input row.
      return (selectedAll && !obsSelected[0]);
   }

   /**
    *  Returns current selected observations of current selected group.
    * 
    *  @return current selected categories' indices.
    *          Return null when all items are selected.  
    */
   protected ArrayList getCurrentSelectedObservations() {
      // Holds the cell indices touched by selection events since the last non-adjusting event.
      // Null signals that a select-all event set every row, so no per-cell list applies.
      return (selectedAll ? null : currSelectedObs);
   }

   /**
    *  Returns current selected values of current selected group.
    */
   protected double[] getSelectedValues() {
      return selectedValues;
   }


   /**
    * Return the number of categoryNames.
    */
   protected int getNumberCategories() {
      // Needs categoryNames, which exists only after a summary or a setCategoryNames call; counts
      // the distinct formatted category values.
      return categoryNames.size();
   }

   /**
    * Return the number of groups.
    */
   protected int getNumberGroups() {
      // Zero when no group role is summarized, because doSummarization then sets groupNames to
      // null.
      return groupNames != null ? groupNames.size() : 0;
   }

   /**
    * Return the number of subgroups.
    */
   protected int getNumberSubgroups() {
            // Reads subgroupNames with no null check, so use it only after a subgroup has been
            // summarized.
            return subgroupNames.size();
   }

   /**
    * Return the number of responses.
    */
   protected int getNumberResponses() {
      // Size of respVars, which setRole, addRole, removeRole and the variable-remove event keep in
      // step with respNo.
      return respVars.size();
   }


   /**
    * Return the category names.
    */
   public Vector getCategoryNames() {
      // categoryNames is a Map, so its keys are copied into a new Vector.
      return new Vector(categoryNames.keySet());
   }

   /**
    * Return the group names as an array of strings.
    */
   protected Vector getGroupNames() {
      // Copies the list so the display substitution below does not alter groupNames itself. Only
      // the last entry is checked: if it equals missingSymbol, it is shown as a period.
      Vector name = new Vector (groupNames);
      if(name == null || name.size() == 0) 
          return name;
      if( name.lastElement().equals( missingSymbol ) ){
		name.setElementAt("." , name.size()-1);
      }
      return name;
   }

   /**
    * Return the subgroup names as an array of strings.
    */
   protected Vector getSubgroupNames() {
            return subgroupNames;
   }

   /**
    * Return the color index names as an array of strings.
    */
   protected Vector getColorIndexNames() {
            return colorIndexNames;
   }

   /**
    * Return the response names as an array of strings.
    */
   protected Vector getResponseNames() {
      // Returns respVars itself, not a copy, so a caller's edits change the model's response list
      // directly without respNo being updated.
      return respVars;
   }

   /**
    * Return the response descriptions, or the names where no description exists.
    */
   protected Vector getResponseDescriptions() {
      // Builds one label per response in list order: the input variable's description, or the
      // variable id when the description is null or empty. Descriptions are cast to String.
      Vector desc = new Vector();
      for (int i = 0; i < respVars.size(); i++) {
         Object vObj = respVars.elementAt(i);
         Object dObj = dataIn.getVariableDescription(vObj);
         if (dObj == null || ((String)dObj).equals(""))
             desc.addElement(vObj);
         else
            desc.addElement(dObj);
      }
      return desc;
   }

   /**
    * Returns the formatted variable description for the given role.
    */
   protected Object getVariableDescription( Object role ) {

	   // Resolves the role through getVariable, which also accepts indexed names such as Response1
	   // for multi-response lists.
	   Object varId = getVariable( role );
		// A chart with no response variable plots counts. Its response label therefore comes from
		// the Freq variable's description or name, or failing that from the Percent or Frequency
		// resource string chosen by statType.
		if (role.toString().equals("Response") && varId == null)
			{
			varId = getVariable("Freq");
			if (varId != null)
			{
				Object desc = dataIn.getVariableDescription(varId);
				if (desc == null || ((String)desc).equals(""))
					return varId;
				else
					return desc;
			}
			else 
				if (statType == STAT_PERCENT)
					return ResourceLoader.getResourceString(rb, "Bar.Percent.txt", "Percent");
				else
					return ResourceLoader.getResourceString(rb, "Bar.Frequency.txt", "Frequency");
			}
		// The suffix applies to any role whose name starts with Response, covering both the plain
		// role and indexed ones like Response0. It is added only when summarized is true. Example:
		// role Response1 with summarized true and STAT_MEAN gives the description followed by the
		// Bar.Suffix.Mean.txt string.
		String suffix = "";
		if (varId != null && (role.toString().length() >= 8 && role.toString().substring(0,8).equals("Response")))
			{
			if (summarized)
			   	if (statType == STAT_SUM)
				 	suffix = ResourceLoader.getResourceString(rb, "Bar.Suffix.Sum.txt", "(Sum)");
				else if (statType == STAT_MEAN)
					suffix = ResourceLoader.getResourceString(rb, "Bar.Suffix.Mean.txt", "(Mean)");
				else if (statType == STAT_FREQ)
					suffix = ResourceLoader.getResourceString(rb, "Bar.Suffix.Frequency.txt", "(Frequency)");
				else if (statType == STAT_PERCENT)
					suffix = ResourceLoader.getResourceString(rb, "Bar.Suffix.Percent.txt", "(Percent)");
			// In multi-response mode the shared Response axis names no single variable, so only
			// the statistic suffix is returned.
			if (role.toString().equals("Response") && isMultiResponses()) 
				   return suffix;
			}
		// Falls back to the variable id when the description is null or empty, and appends the
		// suffix either way. Example: variable Sales with a (Sum) suffix gives Sales(Sum).
		Object desc = dataIn.getVariableDescription(varId);
		if (desc == null || ((String)desc).equals(""))
			return varId+suffix;
		else
			return desc+suffix;
	   }

   /**
    * Return the variable info for the given role.
    */
   protected Object getVariableInModel( int roleIndex ) {

      // Summary column names are the input variable id followed by the role index. Example: Sales
      // as response becomes Sales1, and Sales as category becomes Sales0, so one variable in two
      // roles yields two distinct columns. An unassigned role gives null.
      Object id = variables[ roleIndex ];

      if ( id != null ) {
         id = id.toString() + Integer.toString( roleIndex );
      }
      
      return( id );
   }
   
   /**
    * Return the variable info for the given role.
    */
   protected Object getVariableInModel(Object role) {
      int roleIndex;

      // Role names are matched case-insensitively. Any other string, including Response and Freq,
      // falls through to ROLE_RESPONSE. The role must be a String or the cast fails.
      if ( ( (String)role ).equalsIgnoreCase("Category") )
          roleIndex = ROLE_CATEGORY;
      else if (( (String)role ).equalsIgnoreCase("Group") )
          roleIndex = ROLE_GROUP;
      else if((( (String)role ).equalsIgnoreCase("Subgroup")) )
          roleIndex = ROLE_SUBGROUP;
      else if(( (String)role ).equalsIgnoreCase( "colorIndex" ) )
          roleIndex = ROLE_COLORINDEX;
      else if(( (String)role ).equalsIgnoreCase("tip") )
          roleIndex = ROLE_TIP;
      else if(( (String)role ).equalsIgnoreCase("ErrorHigh") )
          roleIndex = ROLE_ERRORHIGH;
      else if(( (String)role ).equalsIgnoreCase("ErrorLow" ))
          roleIndex = ROLE_ERRORLOW;
      else  {
          roleIndex = ROLE_RESPONSE;
      }

      return( getVariableInModel( roleIndex ) );
   }

   /**
    * Return the variable info for the given response role.
    */
   protected Object getResponseInModel(Object resp) {
      
      // Every response gets suffix 1, the ROLE_RESPONSE index. The first response's column
      // therefore equals getVariableInModel(ROLE_RESPONSE), and each other response gets its own
      // name plus 1.
      Object id = resp;
      
      if ( id != null ) {
         id = id.toString() + Integer.toString( 1 );
      }
      
      return( id );
   }


   /**
    * Return the variable info for the given role.
    */
   protected Object getRoleInModel(Object variable) {
      // Inverse of getVariableInModel for the first four roles. With no response variable, the
      // Frequency meta column stands in for the response, so it maps to Response.
      if (variables[ROLE_RESPONSE] == null && variable.equals("Frequency")) 
          return "Response";
      // The array order matches ROLE_CATEGORY through ROLE_SUBGROUP, so the loop index doubles as
      // the role index passed to getVariableInModel.
      Object [] roles = {"Category", "Response", "Group", "Subgroup" };
      Object role = null;
      for (int i = 0; i < roles.length; i++) { 
         Object id = getVariableInModel( i );
         if ( id != null && id.equals( variable ) ) {
            role = roles[ i ];
            break;
         }
      }
      return role;
   }
   
   /**
    * Return the color names associated with variable.
    */
   public HashMap getColorIndexNamesByVariable( Object varId, Object colorIndexVariable ) {
	   // Maps each summary value of varId to the color index value in the same summary row,
	   // skipping rows where either is null; when a value repeats, the later row wins. The map is
	   // cached by varId alone, so later calls return it whatever colorIndexVariable is, until
	   // doSummarization clears the cache. dataOut must exist.
	   Object obj = varColorMap.get( varId );
	   if ( null ==  obj ) {
		   HashMap colorMap = new HashMap();
		   int obs = dataOut.getNumberObservations(-1);
		   int varIndex = dataOut.getVariableIndex(varId);
		   int clrIndex = dataOut.getVariableIndex(colorIndexVariable);
		   for(int i = 0; i < obs; i++)
		   {
			   Object xObj = dataOut.getValue(varIndex, i);
			   Object clrObj = dataOut.getValue(clrIndex, i);
			   if (xObj != null &&  clrObj != null) {
				   colorMap.put(xObj, clrObj );
			   }
		   }
		   varColorMap.put(varId, colorMap);
		   obj = colorMap;
	   }
	   return ((HashMap)obj);
   }

   /**
    * Perform data summarization.
    */
   protected boolean doSummarization() {
      // Runs only when a role, sort, statistic or data change has set reSum; otherwise the
      // existing summary is kept and true is returned.
      if (!reSum)
         return true;
      
      // Without an input source or a category role there is nothing to group by. False is returned
      // before anything is freed, so the previous summary stays in place.
      if (dataIn == null || !(dataIn instanceof DataFilterReadInterface))  {
         return false;
      }

      Object varId = null;

      if (variables[ROLE_CATEGORY]  == null) {
         return false;
      }
      
      // freeMemory drops dataOut and the derived name lists, keeping any names the user set. If
      // this run stops at the size check below, dataOut stays null.
      outOfMemory = false;
      freeMemory();

      // Category names are the distinct formatted values in first-seen order, unless
      // setCategoryNames supplied them.
      if(!userSetCategories)
         categoryNames = getUniqueNames(variables[ROLE_CATEGORY]);

      // Groups follow the same rule via setGroupNames. Without a group role, groupNames becomes
      // null, which getNumberGroups reports as zero.
      if (variables[ROLE_GROUP] != null) {
         if (!userSetGroups)
            groupNames = new Vector(getUniqueNames(variables[ROLE_GROUP]).keySet());
      }
      else
         groupNames = null;
         
         // actualXValueCount counts x positions. With categories alone it is the category count;
         // with clusters it is the product of clusters and members plus the number of clusters
         // minus one. Example: 4 categories with 3 responses give 4*3+3=15, and 4 categories in 2
         // groups give 4*2+1=9.
         actualXValueCount = getNumberCategories();
         
         if (isMultiResponses()) {            
            actualXValueCount = (getNumberCategories() * getNumberResponses()) + (getNumberCategories() -1);
         }
         else if (groupNames != null) {
			int groups = getNumberGroups();
            actualXValueCount = getNumberCategories() * groups + (groups -1);
         }

      // Multi-response data is summarized by category only, before the subgroup, tip, color and
      // error names are built.
      if (isMultiResponses()) {
        return summarizeMultiResponses();
      }

      // Subgroup names are rebuilt on every run; unlike categories and groups, they cannot be
      // preset.
      if ( variables[ROLE_SUBGROUP]  != null ) {
         subgroupNames = new Vector( getUniqueNames( variables[ROLE_SUBGROUP]).keySet() );
      }
      
      // tipNames gets one null slot per cell, so the summarize methods can store each cell's tip
      // by cell index with setElementAt. Example: 3 categories, 2 groups and no subgroup give 6
      // slots.
      if (variables[ROLE_TIP] != null ) {
		int tmp = categoryNames.size() * (variables[ROLE_GROUP] != null ? groupNames.size() : 1 )
							* (variables[ROLE_SUBGROUP] != null ? subgroupNames.size() : 1 );
		tipNames = new Vector();
		for (int i = 0; i < tmp; i++)
			tipNames.addElement(null);
      }

	   // clear previous color variable data
	   varColorMap.clear();

      // Color index names use raw values. Missing entries become 0.0, and negative numbers become
      // the absolute value of their integer part, so -2.7 becomes 2.0.
      if ( variables[ROLE_COLORINDEX]  != null ) {
       colorIndexNames = new Vector (getUniqueNamesUnformatted( variables[ROLE_COLORINDEX]).keySet() );
       // missing color indices become 0, negative ones become positive
       for(int i = 0; i < colorIndexNames.size(); i++) {
          if( colorIndexNames.elementAt(i).equals( missingSymbol ) )
              colorIndexNames.setElementAt(new Double(0), i);
          else if (colorIndexNames.elementAt(i) instanceof Number && ((Number)colorIndexNames.elementAt(i)).intValue() < 0) {
		      colorIndexNames.setElementAt(new Double(Math.abs(((Number)colorIndexNames.elementAt(i)).intValue())), i);
		  }
      }
      }

      // Error high and low names are collected only when a subgroup role is present.
      if ( variables[ROLE_ERRORHIGH]   != null && subgroupNames != null) {
         errorHighNames = new Vector( getUniqueNames( variables[ROLE_ERRORHIGH] ).keySet() );
      }
     
      if ( variables[ROLE_ERRORLOW]  != null && subgroupNames != null) {
         errorLowNames = new Vector( getUniqueNames( variables[ROLE_ERRORLOW] ).keySet() );
      }
      
      
      // Count the number of observations into the summarized table
      int way = -1;
      // way picks the summarizer: 0 for category only, 1 when exactly one of group or subgroup is
      // set, 2 for both. obs is the cell count; for example, 5 categories by 3 subgroups by 2
      // groups give 30 cells. Whenever a subgroup is set, varId switches to the subgroup variable
      // for the unique-value list below.
      int obs = 0;
      varId = variables[ROLE_CATEGORY];

      if ( variables[ROLE_GROUP] == null && variables[ROLE_SUBGROUP] == null) {
         way = 0;
         obs = categoryNames.size();
      }
      else if ( variables[ROLE_GROUP] != null && variables[ROLE_SUBGROUP] == null) {
         way = 1;
         obs = categoryNames.size() * groupNames.size();
      }
      else if ( variables[ROLE_GROUP] == null && variables[ROLE_SUBGROUP] != null) {
         way = 1;
         obs = categoryNames.size() * subgroupNames.size();
         varId = variables[ROLE_SUBGROUP];
      }
      else if ( variables[ROLE_GROUP] != null && variables[ROLE_SUBGROUP] != null) {
         way = 2;
         obs = categoryNames.size() * subgroupNames.size() * groupNames.size();
         varId = variables[ROLE_SUBGROUP];
		}
      // The unique values of varId, capped at MAX_OBS_IN_MODEL, are stored in uniqueValueList with
      // their positions for getUniqueValueListIndex. dataIn must also implement
      // DataFilterInfoInterface for this cast to succeed.
      Object [] uniqueValuesArray = ((DataFilterInfoInterface)dataIn).getUniqueValues( varId, false, MAX_OBS_IN_MODEL );
      if (uniqueValuesArray != null) {
         uniqueValueList = new LinkedHashMap();
         for( int j = 0; j < uniqueValuesArray.length; j++ ){
            uniqueValueList.put( uniqueValuesArray[j], new Integer( j ) );
		 }
	  }
	  else {
         uniqueValueList = null;
	  }
      
      // Too many cells: outOfMemory is raised and reSum cleared. getDataSource then returns the
      // null dataOut without retrying until a role or data change sets reSum again.
      if (obs > MAX_OBS_IN_MODEL)
      {
	 outOfMemory = true;
	 reSum = false;
	 return false;
      }

      // Prepare for the summary table and its column (variable) names
      int numColumns = 0;
      // The table gets one column per assigned role in role-index order, then the three meta
      // columns, so the column layout follows the roles in use.
      for (int i = 0; i < variables.length; i++)
         if (variables[i] != null)
            numColumns++;

      Object [] columnNames = new Object [ numColumns + metaNames.length ];

      dataOut = new JavaDataFilter();
      
      numColumns = 0;
      for (int i = 0; i < variables.length; i++) {
         if (variables[i] != null) {
            dataOut.defineVariable(getVariableInModel(i), "",null);
            columnNames[numColumns] = getVariableInModel(i);
            numColumns++;
         }
      }
      for (int i = 0; i < metaNames.length; i++) {
         dataOut.defineVariable(metaNames[i], "",null);
         columnNames[numColumns] = metaNames[i];
         numColumns++;
      }
      // setValue with row -1 is called once per cell for every column before any real value is
      // written. The summarize methods then write rows 0 to obs-1 by index, leaving null where a
      // cell has no data.
      for (int i = 0; i < obs; i++) {
         for (int j = 0; j < numColumns; j++)
            dataOut.setValue(columnNames[j], -1, null);
      }
      
      // Initialize selected values
      selectedValues = new double[obs];
      for (int i = 0; i < obs; i++)
        selectedValues[i] = 0;

      // The summarizers' boolean results are not checked. Each one fills dataOut, obsSelected,
      // obsMapping and selectedValues for its own cell layout.
      switch (way) {
         case 0:
            summarizeByCategory();
            break;
         case 1:
            summarizeByGroup();
            break;
         case 2:
            summarizeByGroupAndSubgroup();
            break;
      }

      // When the input response format string is non-empty, it is copied onto the summary's
      // response column, so summed values display like the source.
      String fmt = null;
      if ( variables[ROLE_RESPONSE]  != null )   {
         fmt = (String) dataIn.getFormat( variables[ROLE_RESPONSE], String.class);
        
         if(fmt != null && !fmt.equals(""))
               dataOut.setFormat(getVariableInModel(ROLE_RESPONSE),  fmt);
      }
      // createSortMapping must run after the summarizer, because a response sort ranks the
      // responseVals the summarizer has just filled.
      reSum = false;
      
	  if (reMapping)
         createSortMapping();     

      return true;
   }

   /**
    * Create the mapping list for data, ascending, and descending sorting.
    */
   protected void createSortMapping() {
      // Builds two structures: sortMapping, which gives each data-order category index its sorted
      // rank, and sortedCategories, which maps category names to ranks in sorted order. Without
      // categories there is nothing to rank, and the flags stay as they are.
      if (categoryNames == null)
         return;

      int size = categoryNames.size();
      sortMapping = new int[size];

      // Ranking by response values needs one value per category and a response sort. The
      // group-and-subgroup and multi-response summaries set responseVals to null, so they, like
      // category sorts, use the name order in the else branch.
      if (responseVals != null && responseVals.size() == size && responseSortType != SORT_DATA) {
         Map sortedResponseVals = new LinkedHashMap();
         // Values come from the absolute-value map when absSort is on. Putting the ordered values
         // into a LinkedHashMap collapses duplicates, so each distinct value appears once, in
         // CollectionSorter's order.
         Collection c = CollectionSorter.getValues( (absSort ? responseValsABS.values() : responseVals.values()), 1);
         Iterator iter = c.iterator();
         int num = 0;
         sortedResponseVals.clear();
         sortedCategories = new LinkedHashMap();
         sortedCategories.clear();
         while(iter.hasNext()) {
            sortedResponseVals.put( iter.next(), new Integer(num++));
         }
         Object [] responseValsArray = (absSort ? responseValsABS.values().toArray() : responseVals.values().toArray());
         Object [] catArray = categoryNames.keySet().toArray();
         Object [] sortedSumValsArray = sortedResponseVals.keySet().toArray();
         size = sortedResponseVals.size();
         // For each distinct value in order, every category holding that value receives the next
         // rank, so ties keep data order. Example: values 5.0, 2.0, 5.0, ordered as 2.0 then 5.0,
         // give category 1 rank 0, category 0 rank 1 and category 2 rank 2, so sortMapping is [1,
         // 0, 2].
         int j = 0;
         for( int i=0; i < size; i++ ){
            for( int k=0; k < responseValsArray.length; k++ ){
				if (sortedSumValsArray[i].equals(responseValsArray[k])) {
					sortMapping[k] = j;
					sortedCategories.put(catArray[k], new Integer(j));
					j++;
			    }
            }
         }
	 }
	 else {
         Object [] objArray;
         // The TreeMap orders category names by natural order, so the names must be mutually
         // comparable; ranks are then assigned in that order. Example: data order B, A, C gives
         // ranks A 0, B 1, C 2 and sortMapping [1, 0, 2].
         sortedCategories = new TreeMap(categoryNames);
         objArray = sortedCategories.keySet().toArray();
         sortedCategories.clear();
         int i = 0;
         
         for (i = 0; i < size; i++) {
            sortedCategories.put(objArray[i], new Integer(i));
         }
         
         objArray = categoryNames.keySet().toArray();
         
         for (i = 0; i < size; i++) {
            sortMapping[i] = (Integer)sortedCategories.get(objArray[i]);
         }
      }

      // reMapping is cleared only once a mapping exists. sortMapped lets setSortOrder skip a
      // rebuild.
      reMapping = false;
      sortMapped = true;	
   }

   /**
    * Get the sorted index according to the sort type.
    */
   protected int getSortedIndex(int dataIdx) {
      
      // get the alternate index if sort mapping exists
      int sortedIdx;
      // Category and response sorts share one sortMapping. Ascending returns the rank, and
      // descending mirrors it. Example: with sortMapping [1, 0, 2], data index 1 maps to 0
      // ascending and to 3-1-0=2 descending. sortMapping must exist whenever a non-data order is
      // set.
      if(sortType == SORT_ASCENDING || responseSortType == SORT_ASCENDING) {
         sortedIdx = sortMapping[dataIdx];
      }
      else if(sortType == SORT_DESCENDING || responseSortType == SORT_DESCENDING) {
         sortedIdx = sortMapping.length -1 - sortMapping[dataIdx];
      }
      else {
         sortedIdx = dataIdx;
      }
      
      return sortedIdx;
   }

   /**
    * Returns array of sorted category names.
    */
   protected Vector getSortedCategoryNames() {
      // A response sort takes precedence over the category sort. A missing name is checked at the
      // front in ascending order and at the end in data and descending order, and is shown as a
      // period. Every result is a new Vector, so the model's maps are never modified.
      Vector name = new Vector();
      if (responseSortType == SORT_ASCENDING) {
         name = new Vector(sortedCategories.keySet());               
         if(name == null || name.size() == 0) 
             return name;
         if( name.firstElement().equals( missingSymbol ) ){
            name.setElementAt(".", 0);
         }
         return name;
      }            
      else if(responseSortType == SORT_DESCENDING) {
         int size = sortedCategories.size();
         Vector sortedVector = new Vector(sortedCategories.keySet());
         for (int i = 0; i < size; i++) {
            name.addElement(sortedVector.elementAt(size -1 - i));
         }              
         if(name == null || name.size() == 0) 
             return name;
         if( name.lastElement().equals( missingSymbol ) ){
			   name.setElementAt( ".", name.size()-1);
         }
         return name;
      }

      if (sortType == SORT_DATA) {
         name = new Vector(categoryNames.keySet());               
         if(name == null || name.size() == 0) 
            return name;
         if( name.lastElement().equals( missingSymbol ) ){
			   name.setElementAt( ".", name.size()-1);
         }
         return name;
              
      }
      else if (sortType == SORT_ASCENDING) {
         name = new Vector(sortedCategories.keySet());               
         if(name == null || name.size() == 0) 
            return name;
         if( name.firstElement().equals( missingSymbol ) ){
            name.setElementAt(".", 0);
         }
         return name;
      }

      // Reached when the category sort is descending: the ascending keys of sortedCategories are
      // read in reverse.
      int size = sortedCategories.size();
      Vector sortedVector = new Vector(sortedCategories.keySet());
      for (int i = 0; i < size; i++) {
         name.addElement(sortedVector.elementAt(size -1 - i));
      }              
      if(name == null || name.size() == 0) 
          return name;
      if( name.lastElement().equals( missingSymbol ) ){
         name.setElementAt(".", name.size() - 1);
      }
      return name;
   }

   /**
    * Summarize of multi-responses.
    */
   protected boolean summarizeMultiResponses() {
      // THE CALLER OF THIS METHOD MUST HAVE CHECKED CATEGORY ROLE AND correct
      // # of RESPONSES
              
      // Only CATEGORY role allowed
      int obs = categoryNames.size();
      // Clearing responseVals makes createSortMapping fall back to name order for this layout.
      responseVals = null;
      responseValsABS = null;
      // One cell per category. The cap check is repeated here because doSummarization calls this
      // method before its own check.
      if (obs > MAX_OBS_IN_MODEL) {
         outOfMemory = true;
	 reSum = false;
	 return false;
      }
      
      // Prepare for the summary table and its column (variable) names
      int respNum = respVars.size();
      // Columns: the category, then one per response named by getResponseInModel, then the meta
      // columns.
      int numColumns = 1 + respNum;

      Object [] columnNames = new Object[numColumns + metaNames.length];
      dataOut = new JavaDataFilter();
      
      numColumns = 0;
      dataOut.defineVariable(getVariableInModel( ROLE_CATEGORY ), "", null);
      columnNames[ numColumns ] = getVariableInModel ( ROLE_CATEGORY ) ;
      numColumns++;

      for( int i = 0; i < respNum; i++) 
      {
         Object v = respVars.elementAt(i); 
         dataOut.defineVariable( getResponseInModel( v ), "",null);
         columnNames[ numColumns ] = getResponseInModel( v );
         numColumns ++;
      }
      
      for (int i = 0; i < metaNames.length; i++) {
         dataOut.defineVariable(metaNames[i], "",null);
         columnNames[ numColumns ] = metaNames[i] ;
         numColumns++;
      }
      // Same pre-sizing as in doSummarization: row -1 once per cell and column before real values
      // are written by row index.
      for (int i = 0; i < obs; i++) {
         for (int j = 0; j < numColumns; j++)
            dataOut.setValue(columnNames[j], -1, null);
      }
      
      // Initialize selected values
      selectedValues = new double[obs];
      for (int i = 0; i < obs; i++)
        selectedValues[i] = 0;

      // sum and nonMissing are kept per category per response, so each response's mean skips its
      // own missing values. freq counts every row of the category, with no frequency weighting.
      double [] [] sum = new double[obs] [respNum];
      double [] freq = new double[obs];
      Vector [] obsNo = new Vector [obs];
      int[][] nonMissing = new int[obs][respNum];

      
      for (int i = 0; i < obs; i++)  {
         obsNo [ i ] = new Vector();
         freq[i] = 0;
         for(int j = 0; j < respNum; j++ )
         {
            sum[i][j] = 0;
            nonMissing[i][j] = 0;
         }
      }

      int xId = dataIn.getVariableIndex( variables[ROLE_CATEGORY] );
      int statId = -1;
      Object x = null;
      Object s = null;
      long rows = dataIn.getNumberObservations(-1);
      int index;      
      summarized = false;
      int j;

      // Each input row goes to its category cell. getNameIndex throws if the formatted category
      // value is not a key of categoryNames.
      for (long i = 0; i < rows; i++) {   
        x = dataIn.getValue( xId, i );
		index = getNameIndex( xId, categoryNames, x );

	     freq[ index ]++;

        // summarized turns true once any category has a second row.
        if (!summarized && freq[ index ] > 1)
		   summarized = true;
        
        for (j = 0; j < respNum; j++)
        {
              Object v = respVars.elementAt(j);
              // The response index is looked up for each row and response. Discrete or non-numeric
              // responses are skipped, and a missing value neither adds to the sum nor counts.
              statId = dataIn.getVariableIndex(v);
              if (statId >=0 && !isDiscrete(getRole(v))&& dataIn.isNumericVariable(statId)) 
              {
                 s = dataIn.getValue(statId, i);
                 if (!dataIn.isMissing(statId, s)) {
                    sum [ index ]  [ j ] += ((Number) s).doubleValue();
                    nonMissing[ index ] [ j ]++;
                 }
              }
        }
        
        // A selected row adds 1 to its cell here, since this path uses no frequency weights.
        if (dataIn.isSelected(i)) {
            obsSelected[(int)i] = true;
            selectedValues[index] += 1.0; 
        }
 
        // obsNo lists the input rows of each cell for setSelection, and obsMapping records each
        // row's cell for processSelection.
        obsNo [ index ].addElement ( new Integer((int)i) );
        obsMapping[(int)i] = index;
      }
      
      // Now write the data
      Object catName =  getVariableInModel(  ROLE_CATEGORY);
      Object [] respNames = new Object[respNum];
      Object [] catArray = categoryNames.keySet().toArray();
      int size;

      for( int i = 0; i < respNum; i++ )
           respNames[i] = getResponseInModel(respVars.elementAt(i));

      for (int i = 0; i < obs; i++) {
         size = obsNo[i].size();
         int [] obsArray = new int [size];
         for (j = 0; j < size; j++)
             obsArray[j] = ((Integer)obsNo[i].elementAt(j)).intValue();

         // Write the category variable
         dataOut.setValue(catName, i, catArray[i]);
         
        for(j = 0; j < respNum; j++) 
        {
        	Object v = respVars.elementAt(j);
           	statId = dataIn.getVariableIndex(v);
              // Write the response variable
           if (statId >=0 && nonMissing[i][j] > 0)
		   {
              // Each response cell stores a two-element array of sum and non-missing count, which
              // getMinimumValue_2 and getMaximumValue_2 detect to derive the statistic. Example:
              // values 3, 4 and 5 store {12.0, 3.0}, shown as 4 under STAT_MEAN and 3 under
              // STAT_FREQ. A cell with no non-missing value stays null.
              double [] resp = {sum[i][j], nonMissing[i][j]};
              dataOut.setValue(respNames[j], i, resp);
		   }
        }
        
        // Write the frequency variable
        dataOut.setValue("Frequency", i, new Double(freq[i]));
        
        // Write the observation variable
        dataOut.setValue("Observations", i, obsArray);
      }
      
      String fmt = null;
      // Copies each numeric response's non-empty input format onto its summary column.
      for (int i = 0; i < respNum; i++){
        Object v = respVars.elementAt(i);
        if ( v != null && dataIn.isNumericVariable( v ) ) {
           fmt = (String )dataIn.getFormat( v, String.class );          
           if(fmt != null && !fmt.equals(""))
                    dataOut.setFormat( getResponseInModel( v), fmt);
        }
      }

      // As in doSummarization, reSum is cleared and any pending sort remap applied, because the
      // caller returns this method's result directly.
      reSum = false;

	  if (reMapping)	
         createSortMapping();      

      return true;
   }
  
   /**
    * Summarize the data by category without group information.
    */
   protected boolean summarizeByCategory() {
      // Only CATEGORY role allowed
      int obs = categoryNames.size();

       double [] sum; 

      double freqVal = 0.0;

      // Per-cell accumulators are indexed by category position. missing starts true and is cleared
      // by the first non-missing response, so a category with no usable response value writes no
      // response.
      sum = new double[obs];
      double [] freq = new double[obs];
      Vector [] obsNo = new Vector [obs];
      boolean [] missing = new boolean [obs];
      double [] errorHighs = new double [obs];
      double [] errorLows = new double [obs];
      // colorIndexs defaults to 0, so a category with no color value is written as color 0 when a
      // color role exists.
      int [] colorIndexs = new int[obs];

      for (int i = 0; i < obs; i++)  {
         obsNo [ i ] = new Vector();
         sum[i] = 0;
         freq[i] = 0;
         missing[i] = true;
         errorHighs[i] = 0;
         errorLows[i] = 0;
      }

      int index;
      int xId = dataIn.getVariableIndex( variables[ROLE_CATEGORY] );
      // Each role index is tested below (>= 0 or > -1) before that role's values are read or
      // written.
      int tId = dataIn.getVariableIndex( variables[ROLE_TIP] );
      int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
      int cId = dataIn.getVariableIndex( variables[ROLE_COLORINDEX]);
      Object tip = null;
      int eHId = dataIn.getVariableIndex( variables[ROLE_ERRORHIGH] );
      Object errorH = null;
      int eLId = dataIn.getVariableIndex( variables[ROLE_ERRORLOW]);
      Object errorL = null;
      int statId = dataIn.getVariableIndex(variables[ROLE_RESPONSE] );
      Object x = null;
      Object s = null;
      Object clr = null;
      long rows = dataIn.getNumberObservations(-1);
      summarized = false;
      // Sort values are rebuilt from scratch, keyed by category index in data order. totalFreqVal
      // sums the weights for percentages.
      responseVals = new LinkedHashMap();
      responseVals.clear();
      responseValsABS = new LinkedHashMap();
      responseValsABS.clear();
      totalFreqVal = 0;
      
      for (long i = 0; i < rows; i++) {   
		  // addIn becomes false when the response is missing. The row then stays out of the
		  // frequency, the total and the selection, though it remains listed in obsNo and
		  // obsMapping.
		  boolean addIn = true;// add in count - if not missing 
         x = dataIn.getValue( xId, i );
         index = getNameIndex( xId, categoryNames, x );
         // A category's tip and color come from its last row, since each row overwrites the cell's
         // slot.
         if(tId > -1) {
            tip = dataIn.getValue( tId, i );
            tipNames.setElementAt(tip, index);
         }
         if(cId >= 0 ) {
           clr  = dataIn.getValue( cId, i );
           // A missing color value becomes 0; a present one is truncated to int, so 2.9 becomes 2.
           if(!dataIn.isMissing( cId, clr )) {
              colorIndexs[index] = (int)((Number)clr ).doubleValue();
           } else {
              colorIndexs[index] = 0;
           }
         }               
         // Each row weighs 1 unless a frequency role is set; a missing or negative frequency
         // weighs 0, so the row adds nothing. Example: response 10 with frequency 3 adds 30 to the
         // sum and 3 to the frequency.
         freqVal = 1.0;
         if (fId >= 0) {
            s = dataIn.getValue(fId, i);
            if (!dataIn.isMissing(fId, s) && ((Number) s).doubleValue() >= 0) 
               freqVal = ((Number) s).doubleValue();
			else // if missing or negative freq, exclude
			   freqVal = 0;
         }         
         // Only a numeric response not marked discrete is summed; otherwise the cell reports
         // frequency.
         if (statId >=0 && !isDiscrete("Y")&& dataIn.isNumericVariable(statId)) {

            s = dataIn.getValue(statId, i);
            if (!dataIn.isMissing(statId, s)) {
               sum [ index ] += ((Number) s).doubleValue() * freqVal;
               missing[index] = false;
			} else
			   addIn = false;
         }
		 if (addIn) {
            freq[ index ] += freqVal;
			totalFreqVal += freqVal;
            // Uses the weighted frequency, so one row with weight 2 already marks the data as
            // summarized.
            if (!summarized && freq[ index ] > 1)
               summarized = true;       
            // A selected row adds its weight to the cell's selected total.
            if (dataIn.isSelected(i)) {
               obsSelected[(int)i] = true;
               selectedValues[index] += freqVal;
            }
		 }	
        
        obsNo [ index ].addElement ( new Integer((int)i) );
        obsMapping[(int)i] = index;
        
        // Error bounds also take the last row's value, and the values must be numbers for the
        // cast.
        if(eHId >= 0) {
           errorH = dataIn.getValue(eHId, i);
           errorHighs[ index ] = ((Number)errorH).doubleValue();
        }
        
        if(eLId >= 0) {
           errorL = dataIn.getValue(eLId, i);
           errorLows[ index] = ((Number)errorL).doubleValue();
        }
       
      }
      
      // Now write the data
      Object catName =  getVariableInModel(0);
      // The literal indices 1, 5, 4, 6 and 7 are ROLE_RESPONSE, ROLE_TIP, ROLE_COLORINDEX,
      // ROLE_ERRORHIGH and ROLE_ERRORLOW.
      Object respName = getVariableInModel(1);
      Object tName =  getVariableInModel(5);
      Object cName =  getVariableInModel(4);
      Object eHName = getVariableInModel(6);
      Object eLName = getVariableInModel(7);
      Object [] catArray = categoryNames.keySet().toArray();
      int size, j;

      for (int i = 0; i < obs; i++) {
         size = obsNo[i].size();
         int [] obsArray = new int [size];
         for (j = 0; j < size; j++)
             obsArray[j] = ((Integer)obsNo[i].elementAt(j)).intValue();
         // resp is the value a response sort ranks: the frequency by default, its percent share of
         // totalFreqVal under STAT_PERCENT, or the sum or mean when a response exists. Example:
         // frequency 5 out of a total of 20 gives 25.
         double resp = freq[ i ];

         if (statType == STAT_PERCENT)
		     resp = freq[ i ]*100 / getTotalFreqVal();

         // Write the category variable
         dataOut.setValue(catName, i, catArray[i]);
         if(tId > -1) {
           dataOut.setValue(tName, i, tipNames.elementAt(i));
         }
         if(cId >= 0) {
            dataOut.setValue(cName, i, new Integer( Math.abs( colorIndexs[i]  )));
         }
         // The response column always stores the sum; the mean is derived later from it and the
         // Frequency column. Under STAT_MEAN, a zero frequency gives 0 rather than a division by
         // zero.
         if (statId >= 0 && !missing[i]) {
           // Write the response variable
           dataOut.setValue(respName, i, new Double(sum[i]));
           if (statType == STAT_MEAN) {
           	resp = freq[ i ] != 0 ? sum[i] / freq[ i ]  : 0;
           }
		   else 
           	resp = sum[i];
           
         }
        
         if(eHId > -1) {
            dataOut.setValue(eHName, i, new Double(errorHighs[i]));
         }
         
         if (eLId > -1) {
            dataOut.setValue(eLName, i, new Double(errorLows[i]));
         }
         
         // Write the frequency variable
         dataOut.setValue("Frequency", i, new Double(freq[i]));
        
         // Write the observation variable
         dataOut.setValue("Observations", i, obsArray);
         
         // Write the response sort values
         responseVals.put(new Integer(i), new Double(resp));
         // The absolute values feed createSortMapping when setAbsoluteSort is on, so -8 and 8 rank
         // as equal.
         responseValsABS.put(new Integer(i), new Double(Math.abs(resp)));
      }

      // Marks the mapping for rebuild; doSummarization runs createSortMapping after this method
      // returns.
      if (responseSortType == SORT_ASCENDING || responseSortType == SORT_DESCENDING)
         reMapping = true;

      return true;
   }


   /**
    * Summarize the data by Group information.
    */
   protected boolean summarizeByGroup() {
      // Handles exactly one of group or subgroup. byIndex, byVar and byNames all switch to the
      // subgroup when no group is assigned.
      int byIndex = ( variables[ROLE_GROUP] == null) ? ROLE_SUBGROUP : ROLE_GROUP ;
      Object byVar =  ( variables[ROLE_GROUP] == null) ? variables[ROLE_SUBGROUP] : variables[ROLE_GROUP] ;
      Vector byNames =  ( variables[ROLE_GROUP] == null) ? subgroupNames : groupNames ;

      int obs = categoryNames.size() * byNames.size();
   
      double [] sum;

      double freqVal = 0.0;
      
      sum = new double[obs];
      double [] freq = new double[obs];
      Vector [] obsNo = new Vector [obs];
      boolean [] missing = new boolean [obs];
      int [] colorIndexs = new int[obs];
      double [] errorHighs = new double[obs];
      double [] errorLows = new double[obs];
      
      for (int i = 0; i < obs; i++)  {
         obsNo [ i ] = new Vector();
         sum[i] = 0;
         freq[i] = 0;
         missing[i] = true;
         // -1 marks a cell with no color value, so the write loop skips it.
         colorIndexs[i] = -1;
         errorHighs[i] = 0;
         errorLows[i] = 0;
      }

      int xId = dataIn.getVariableIndex( variables[ROLE_CATEGORY] );
      int fId = dataIn.getVariableIndex( variables[ROLE_FREQ] );
      int gId = dataIn.getVariableIndex( byVar );
      // Color is read only when the by-variable is the subgroup; with a group, cId is -1 and no
      // color is written.
      int cId = ( byIndex == ROLE_SUBGROUP ) ? dataIn.getVariableIndex( variables[ROLE_COLORINDEX] ) : -1;
      int statId = dataIn.getVariableIndex( variables[ROLE_RESPONSE] );
      int tId = dataIn.getVariableIndex( variables[ROLE_TIP] );
      int eHId = dataIn.getVariableIndex( variables[ROLE_ERRORHIGH] );
      Object errorH = null;
      int eLId = dataIn.getVariableIndex( variables[ROLE_ERRORLOW]);
      Object errorL = null;
      Object tip = null;

      Object x = null;
      Object g = null;
      Object s = null;
      Object clr = null;
      long rows = dataIn.getNumberObservations(-1);

      int namesPerGroup = categoryNames.size();
      int index, j;
      summarized = false;

      int xIdx, gIdx;
      responseVals = new LinkedHashMap();
      responseVals.clear();
      responseValsABS = new LinkedHashMap();
      responseValsABS.clear();
      totalFreqVal = 0;

      for (long i = 0; i < rows; i++) {   
	     boolean addIn = true;// add in count - if not missing 
         x = dataIn.getValue( xId, i );
         g = dataIn.getValue( gId, i );
         xIdx = getNameIndex( xId, categoryNames, x );
         gIdx = getNameIndex( gId, byNames, g );
		 // Cells are laid out group-major: the index is the category index plus the group index
		 // times the category count. Example: 3 categories, group 2 and category 1 give 1+2*3=7.
		 // The Vector lookup returns -1 for an unknown value, so every formatted by-value must be
		 // in byNames.
		 index = xIdx + (gIdx * namesPerGroup);

         if(cId >= 0) {
            clr = dataIn.getValue( cId, i );
		    if(!dataIn.isMissing( cId, clr )) {
                colorIndexs[index] = (int)((Number) clr ).doubleValue();
            } else {
                colorIndexs[index] = 0;
            }
         }

		 if(tId > -1) {
            tip = dataIn.getValue( tId, i );
            tipNames.setElementAt(tip, index);
         }
                 
           // Uses the same weighting as summarizeByCategory: 1, a non-negative frequency, or 0 for
           // a missing or negative one.
           freqVal = 1.0;
         if (fId >= 0) {
            s = dataIn.getValue(fId, i);
            if (!dataIn.isMissing(fId, s) && ((Number) s).doubleValue() >= 0) 
               freqVal = ((Number) s).doubleValue();
			else // if missing or negative freq, exclude
			   freqVal = 0;
         }

         if (statId >=0 && !isDiscrete("Y") && dataIn.isNumericVariable(statId)) {

            s = dataIn.getValue(statId, i);
            if (!dataIn.isMissing(statId, s)) {
               sum [ index ] += ((Number) s).doubleValue() * freqVal;
               missing[index] = false;
			} else
			   addIn = false;
         }
		 if (addIn) {
            freq[ index ] += freqVal;
			totalFreqVal += freqVal;
            if (!summarized && freq[ index ] > 1)
               summarized = true;       
            if (dataIn.isSelected(i)) {
               obsSelected[(int)i] = true;
               selectedValues[index] += freqVal;
            }
		 }		
        obsNo [ index ].addElement ( new Integer((int)i) );
        obsMapping[(int)i] = index;
        
        if(eHId >= 0) {
            errorH = dataIn.getValue(eHId, i);
            errorHighs[ index ] = ((Number)errorH).doubleValue();
        }
        
        if(eLId >= 0) {
            errorL = dataIn.getValue(eLId, i);
            errorLows[ index] = ((Number)errorL).doubleValue();
        }
      }

      // Now write the data
      Object catName = getVariableInModel( ROLE_CATEGORY );
      Object respName =  getVariableInModel( ROLE_RESPONSE );
      Object gName = getVariableInModel (byIndex);
      Object cName = getVariableInModel(4);
      Object tName = getVariableInModel(5);
      Object eHName = getVariableInModel(6);
      Object eLName = getVariableInModel(7);
      Object [] catArray = categoryNames.keySet().toArray();
      int size;
      double resp = 0;
      int num = byNames.size();
      
      // Loops with groups outer and categories inner, matching the index formula. For each cell it
      // writes the category, tip, group, color, error, response, frequency and observation
      // columns.
      for (int i = 0; i < num; i++) {    
         for (j = 0; j < namesPerGroup; j++) {   
         		index = j + i * namesPerGroup;
                      
		    size = obsNo[index].size();
		    int [] obsArray = new int [size];
		    for (int k = 0; k < size; k++)
			   obsArray[k] = ((Integer)obsNo[index].elementAt(k)).intValue();
		    // Write the category variable            
		    dataOut.setValue(catName, index , catArray[j]);
		    if(tId > -1) {
			   dataOut.setValue(tName, index, tipNames.elementAt(index));
		    }
		    dataOut.setValue(gName, index , byNames.elementAt(i));
		    // Colors are written as absolute values, and only for cells that saw one.
		    if(cId >= 0 && colorIndexs[index] != -1) {
			   dataOut.setValue(cName, index, new Integer( Math.abs(colorIndexs[index] )));
		    }

		    if(eHId > -1) {
                dataOut.setValue(eHName, index, new Double(errorHighs[ index]));
            }

            if(eLId > -1) {
                dataOut.setValue(eLName, index, new Double(errorLows[ index]) );
            }

            if (statId >= 0 && !missing[index]) {
           // Write the response variable
               dataOut.setValue(respName, index, new Double(sum[index]));
            }
        
			// Write the frequency variable
            dataOut.setValue("Frequency", index, new Double(freq[index]));        
            dataOut.setValue("Observations", index, obsArray);
		 }
      }
      resp = 0;
      // Response sort values here are each category's total frequency across all groups. Example:
      // with 2 categories and 3 groups, category 0 sums freq[0], freq[2] and freq[4].
      for( int i =0; i < namesPerGroup; i++) {
	 resp = 0;
	 for(j = 0; j <  num; j++){
            resp += freq[ i + j * namesPerGroup ];	
	 }
         responseVals.put(new Integer(i), new Double(resp));
         responseValsABS.put(new Integer(i), new Double(Math.abs(resp)));
      }

      if (responseSortType == SORT_ASCENDING || responseSortType == SORT_DESCENDING)
         reMapping = true;
	  return true;
   }

   /**
    * Summarize the data by Group and Subgroup information.
    */
   protected boolean summarizeByGroupAndSubgroup() {
      // Cells are laid out by group, then subgroup, then category.
      int obs = categoryNames.size() * subgroupNames.size()
         * groupNames.size();
   
      
      double [] sum;
      
      sum = new double[obs];
      double [] freq = new double[obs];
      Vector [] obsNo = new Vector [obs];
      boolean [] missing = new boolean [obs];
      
      for (int i = 0; i < obs; i++)  {
         obsNo [ i ] = new Vector();
         sum[i] = 0;
         freq[i] = 0;
         missing[i] = true;
      }

      int xId = dataIn.getVariableIndex( variables[ROLE_CATEGORY] );
      int fId = dataIn.getVariableIndex( variables[ROLE_FREQ] );
      int sId = dataIn.getVariableIndex( variables[ROLE_SUBGROUP] );
      int gId = dataIn.getVariableIndex( variables[ROLE_GROUP] );
      int statId = dataIn.getVariableIndex( variables[ROLE_RESPONSE] );
      int tId = dataIn.getVariableIndex( variables[ROLE_TIP] );
      Object tip = null;

      Object x = null;
      Object g = null;
      Object s = null;
      Object stat = null;
      long rows = dataIn.getNumberObservations(-1);

      int namesPerGroup = categoryNames.size();
      int subsPerCategory = subgroupNames.size();
      int xIdx, gIdx, sIdx, index;
      summarized = false;
      // No response sort values are produced for this layout, so createSortMapping uses name
      // order.
      responseVals = null;
      responseValsABS = null;
      totalFreqVal = 0;

      
      for (long i = 0; i < rows; i++) {   
	     boolean addIn = true;// add in count - if not missing 
         x = dataIn.getValue( xId, i );
         s = dataIn.getValue( sId, i );
         g = dataIn.getValue( gId, i );
         xIdx = getNameIndex( xId, categoryNames, x );
         sIdx = getNameIndex( sId, subgroupNames, s );
         gIdx = getNameIndex( gId, groupNames, g );

         // Example: 3 categories and 2 subgroups, with category 1, subgroup 1 and group 1, give 1
         // + 1*3 + 1*3*2 = 10.
         index = xIdx + (sIdx * namesPerGroup) + ( gIdx * namesPerGroup * subsPerCategory);

		 if(tId > -1) {
            tip = dataIn.getValue( tId, i );
            tipNames.setElementAt(tip, index);
         }
                 
         // Weights here are ints taken with intValue, so a frequency of 2.7 counts as 2. s is
         // reused for the frequency value after the subgroup index has been taken from it.
         int freqVal = 1;
         if (fId >= 0) {
            s = dataIn.getValue(fId, i);
            if (!dataIn.isMissing(fId, s) && ((Number) s).intValue() >= 0) 
               freqVal = ((Number) s).intValue();
			else
			   freqVal = 0;
         }

         if (statId >=0 && !isDiscrete("Y")&& dataIn.isNumericVariable(statId)) {

            stat = dataIn.getValue(statId, i);
            if (!dataIn.isMissing(statId, stat)) {
               sum [ index ] += ((Number) stat).doubleValue() *freqVal;
               missing[index] = false;
			} else
			   addIn = false;

         }
		if (addIn) {
            freq[ index ] += freqVal;
			totalFreqVal += freqVal;
            if (!summarized && freq[ index ] > 1)
               summarized = true;
            if (dataIn.isSelected(i)) {
               obsSelected[(int)i] = true;
               selectedValues[index] += freqVal;
            }
		}	
        obsNo [ index ].addElement ( new Integer((int)i) );
        obsMapping[(int)i] = index;
      }

      // Now write the data
      Object catName = getVariableInModel( ROLE_CATEGORY ) ;
      Object respName =  getVariableInModel( ROLE_RESPONSE )  ;
      Object gName = getVariableInModel( ROLE_GROUP );
      Object sName = getVariableInModel( ROLE_SUBGROUP );
      Object tName = getVariableInModel( ROLE_TIP );
      
      Object [] catArray = categoryNames.keySet().toArray();
      int size, i, j, k;

	  // Writes every cell in index order; tips, subgroup and group names come from the name lists
	  // by position.
	  int num = groupNames.size();
      for (i = 0; i < num; i++) { 
	     for (j = 0; j < subsPerCategory; j++) {   
            for (k = 0; k < namesPerGroup; k++) {
               index = k + (j * namesPerGroup ) + (i * namesPerGroup * subsPerCategory);                       
               size = obsNo[index].size();
               int [] obsArray = new int [size];
               for (int l = 0; l < size; l++)
                  obsArray [ l ] = ((Integer)obsNo[index].elementAt(l)).intValue();
               // Write the category variable            
               dataOut.setValue(catName, index , catArray[k]);
			   if(tId > -1) {
                  dataOut.setValue(tName, index, tipNames.elementAt(index));
               }
			   dataOut.setValue(sName, index , subgroupNames.elementAt(j));
			   dataOut.setValue(gName, index , groupNames.elementAt(i));   

			   if (statId >= 0 && !missing[index]) {
            // Write the response variable
                  dataOut.setValue(respName, index, new Double(sum[index]));
               }
         
               // Write the frequency variable
               dataOut.setValue("Frequency", index, new Double(freq[index]));         
               dataOut.setValue("Observations", index, obsArray);
            }
         }
      }
      return true;
  }

   
   /**
    * Return one array of unique names within the specified variable.
    */

   public Map getUniqueNames(Object varId) {

	// Returns null for a null id. Keys are formatted values in first-seen order, each mapped to
	// its ordinal, so raw values that format alike merge. Example: values 3, 1, 3, 2 give {3:0,
	// 1:1, 2:2}.
	if(varId==null) return null;
		Map names = new LinkedHashMap();
		int keyIndex = 0;
		int index = dataIn.getVariableIndex(varId);
        Object obj = null;
        Object fmtV = null;
        for(long i=0; i<dataIn.getNumberObservations(index) ; i++){
				obj = dataIn.getValue(index, i);
                // use the formatted values
                fmtV = dataIn.getFormattedValue( varId, obj , null);
				if(!names.containsKey(fmtV))
				  names.put(fmtV,new Integer(keyIndex++)); //put new token value in map
	    }
        return names;

     }

   /**
    * Return an array of unique names, unformatted;
    */
   protected Map getUniqueNamesUnformatted(Object varId) {

	// Same as getUniqueNames but on raw values, so two values that format alike stay distinct.
	if(varId==null) return null;

	Map names = new LinkedHashMap();
	int keyIndex = 0;
	int index = dataIn.getVariableIndex(varId);
        Object obj = null;
        for(long i=0; i<dataIn.getNumberObservations(index) ; i++){
				obj = dataIn.getValue(index, i);
				if(!names.containsKey(obj))
					 names.put(obj,new Integer(keyIndex++)); //put new token value in map
	    }
        return names;
   }


   /**
    * Returns the index of the formatted value in the given Vector.
    */
    protected int getNameIndex(int varId, Vector names, Object value) {
	// Formats the value the same way the names were built and returns its position, or -1 when it
	// is absent.
	value = dataIn.getFormattedValue( dataIn.getVariableId( varId ), value, null );
        return names.indexOf(value);	
    }
    
   /**
    * Returns the index stored in the given Map for the formatted value.
    */
    protected int getNameIndex(int varId, Map names, Object value) {
      // Returns the stored ordinal of the formatted value. An absent value yields a null Integer,
      // and intValue then throws a NullPointerException.
      value = dataIn.getFormattedValue( dataIn.getVariableId( varId ), value, null );
      return ((Integer)names.get(value)).intValue();
    }


    /**
     * Set all members of the selection group.
     */
    public boolean setSelection( int [] bars, boolean selected) {
        // bars holds summary row indices. The first pass sizes the array, and the second copies
        // each bar's input rows, so dataIn receives one combined setSelected call. Example: bars
        // {0, 2} with Observations [1, 4] and [3] give [1, 4, 3].
        int num = 0;
	int len = bars.length;
	for (int i = 0; i < len; i++) {
          int [] obsArray = (int[]) dataOut.getValue("Observations", bars[i]);
          num += obsArray.length;
	}
	int [] obs = new int[num];
	int idx = 0;
	for (int i = 0; i < len; i++) {
            int [] obsNo = (int[]) dataOut.getValue("Observations", bars[i]);
	    int size = obsNo.length;
            for (int j = 0; j < size; j++) {
		obs[idx] = obsNo[j];
		idx++;
            }
	}
        dataIn.setSelected(obs, selected);
	return true;
    }

    
    /**
     * Set the selected state for all members of the selection group.
     */
    public boolean setSelection(long i, boolean selected) {

	    // Selects or clears exactly the input rows behind one summary row.
	    int [] obsNo = (int []) dataOut.getValue("Observations", i);
        dataIn.setSelected(obsNo, selected);

        return true;
    }


/**
 * Set the selection state of all observations in the input
 * data source.
 *
 * @param selected  state to set selected
 *
 * @return  true if the passed object can be set
 */
public boolean setSelectionAll(boolean selected)
{

  // Clearing uses unselectAll. Selecting builds the list of every row index from 0 to rows-1 and
  // passes it in one setSelected call.
  if (selected == false)
  {
    dataIn.unselectAll();
  }
  else
  {
    int rows = dataIn.getNumberObservations(-1);
    int[] obs = new int[rows];
    for (int i = 0; i < rows; i++)
    {
      obs[i] = i;
    }
    dataIn.setSelected(obs, selected);
  }

  return true;
}

   
   /**
    * Return the minimum value among all observations.
    */
   protected double getMinimumValue_2(Object varId, long obs1, long obs2) {
      // Gives NaN when there is no summary, and the user minimum when one is set.
      if (dataOut == null)
         return Double.NaN;
      
	  if (!Double.isNaN(userMin))
		  return userMin;
	  
      // With a subgroup the bars stack, so the minimum is the lowest stacked negative total from
      // getMinMaxValues rather than a single cell. grouped is true when a group is also set.
      if (variables[ROLE_SUBGROUP] != null && variables[ROLE_GROUP] == null) 
          return getMinMaxValues(varId, obs1, obs2, false)[1];

      else if (variables[ROLE_SUBGROUP] != null && variables[ROLE_GROUP] != null)
          return getMinMaxValues(varId, obs1, obs2, true)[1];

      // Otherwise each summary row in [obs1, obs2) is scanned. Under STAT_MEAN the Frequency
      // column index is fetched so stored sums can be turned into means.
      int idx = dataOut.getVariableIndex(varId);
      int fidx = (statType == STAT_MEAN) ? dataOut.getVariableIndex("Frequency") : -1;
      double min = Double.MAX_VALUE;
      double d, f;
      
   for (long i = obs1; i < obs2; i++)
   {
      Object o = dataOut.getValue(idx, i);
      // Multi-response cells hold {sum, count}: STAT_MEAN divides the two, STAT_FREQ takes the
      // count, and other statistics take the sum.
      if ( o instanceof double[] )
      {
		  d = ((double[]) o)[0]; // sum
		  f = ((double[]) o)[1]; // freq
		  if (statType == STAT_MEAN)
		    d = f != 0 ? d / f : 0;
          else
			if (statType == STAT_FREQ)
			   d = f;
      }
      else
      {
         // Single-response cells hold sums. Missing cells are skipped, and STAT_MEAN divides by
         // frequency, so a sum of 30 over frequency 6 gives 5.
         if (dataOut.isMissing(idx, o)) continue;
         d = ((Number)o).doubleValue();
         if (fidx >= 0)
         {
             f = ((Number)dataOut.getValue(fidx, i)).doubleValue();
             d = (f != 0) ? d / f : 0;
         }
      }
      if (d < min) min = d;
   }
   // An empty range, or one with only missing cells, returns Double.MAX_VALUE.
   return min;
   }

  /**
	 * Return minumum/maximum value for response
	 */
    public double getMinimumValue(Object varId, long obs1, long obs2)
    {
    	// A null varId means all responses: the result is the lowest minimum over the response
    	// columns, or Double.MAX_VALUE when there are no responses.
    	if(varId!=null)return getMinimumValue_2(varId,obs1,obs2);
		
    	double min=Double.MAX_VALUE;
    	for(int i=0;i<respVars.size();i++){
    		Object v= getResponseInModel( respVars.elementAt(i));  		
    		double mi=getMinimumValue_2(v,obs1,obs2);
    		if(mi<min)min=mi;
    	}
    	return min;
    }

   /**
    * Return the minimum value among all observations.
    */
   public double getMinimumValue(Object varId) {
      // Scans the whole summary, from row 0 to the row count.
      if (dataOut == null)
         return Double.NaN;
      else 
            return getMinimumValue(varId, 0, dataOut.getNumberObservations(-1));
   }

   /**
    * Return the maximum value among all observations.
    */
   protected double getMaximumValue_2(Object varId, long obs1, long obs2) {
      // Gives NaN when there is no summary, and the user maximum when one is set.
      if (dataOut == null)
         return Double.NaN;

      if (!Double.isNaN(userMax))
		  return userMax;

      // With a subgroup, the largest stacked positive total from getMinMaxValues is used instead
      // of single cells.
      if (variables[ROLE_SUBGROUP] != null && variables[ROLE_GROUP] == null) 
          return getMinMaxValues(varId, obs1, obs2, false)[0];

      else if (variables[ROLE_SUBGROUP] != null && variables[ROLE_GROUP] != null)
          return getMinMaxValues(varId, obs1, obs2, true)[0];

      int idx = dataOut.getVariableIndex(varId);
      int fidx = (statType == STAT_MEAN) ? dataOut.getVariableIndex("Frequency") : -1;
      double max = -Double.MAX_VALUE;
      double d, f;
      
   for (long i = obs1; i < obs2; i++)
   {
      Object o = dataOut.getValue(idx, i);
      if ( o instanceof double[] )
      {
		  d = ((double[]) o)[0]; // sum
		  f = ((double[]) o)[1]; // freq
		  if (statType == STAT_MEAN)
		    d = f != 0 ? d / f : 0;
          else
			if (statType == STAT_FREQ)
			   d = f;
      }
      else
      {
         if (dataOut.isMissing(idx, o)) continue;
         d = ((Number)o).doubleValue();
         if (fidx >= 0)
         {
             f = ((Number)dataOut.getValue(fidx, i)).doubleValue();
             d = (f != 0) ? d / f : 0;
         }
      }
      if (d > max) max = d;
   }
   // An empty range, or one with only missing cells, returns -Double.MAX_VALUE.
   return max;
   }

  
   /*
    * Return minumum/maximum value for response
    */
    public double getMaximumValue(Object varId, long cat1, long cat2)
    {
		// A null varId takes the highest maximum over all response columns.
		if(varId != null)
			return getMaximumValue_2(varId, cat1, cat2);
    	
		double max=-Double.MAX_VALUE;

    	for(int i=0;i<respVars.size();i++){
    		Object v= getResponseInModel( respVars.elementAt(i));  		
    		double ma=getMaximumValue_2(v, cat1, cat2);
    		if(ma>max)max=ma;
    	}
    	return max;
    }


   /**
    * Return the maximum value among all observations.
    */
   public double getMaximumValue(Object varId) {
      if (dataOut == null)
         return Double.NaN;
      else 
            return getMaximumValue(varId, 0, dataOut.getNumberObservations(-1));
   }

   /**
    * Return value array as: minValue, maxValue, the range is specified by the starting and ending
	* category index.
    */
   protected double [] getMinMaxValues(Object varId, long cat1, long cat2, boolean grouped) {
      // Sums positive and negative cell values separately per category and group across subgroups,
      // as stacked bars would. It returns {largest positive stack, smallest negative stack}. Both
      // start at 0, so the result always spans zero.
      if (dataOut == null)
         return null;
      int idx = dataOut.getVariableIndex(varId);
      int fidx = (statType == STAT_MEAN) ? dataOut.getVariableIndex("Frequency") : -1;

      int namesPerGroup = categoryNames.size();
      int subsPerCategory = subgroupNames.size();
      int nGroups = grouped ? groupNames.size() : 1;

      double [] [] negative = new double [nGroups][namesPerGroup];
      double [] [] positive = new double [nGroups] [namesPerGroup];
   
      long rows = dataOut.getNumberObservations(-1);

      // A request for the whole table is rewritten as the full range of category-in-group
      // positions, 0 to categories times groups. A narrower range must already be given in those
      // units.
      if ( cat1 == 0 && cat2 == rows)
	  {
         cat1 = 0;
         cat2 = namesPerGroup * nGroups;
      }
      int index;
      int catIndex, grpIndex;
      Object o;
      double d, f;
      
      for (int i = 0; i < rows; i++) {   
	  	 // Row i splits into category i mod categories and group i divided by categories times
	  	 // subgroups. Example: with 2 categories and 3 subgroups, row 8 gives category 0, group 1
	  	 // and position 2.
	  	 catIndex = i % namesPerGroup;
		 grpIndex = (int ) ((double)i / (namesPerGroup * subsPerCategory));
		 index = catIndex + grpIndex * namesPerGroup;
		 if (index >= cat1 && index < cat2) {
            o = dataOut.getValue(idx, i);
		    if (!dataOut.isMissing(idx, o) )
			{
               d = ((Number)o).doubleValue();
               if (fidx >= 0)
               {
                  f = ((Number)dataOut.getValue(fidx, i)).doubleValue();
                  d = (f != 0) ? d / f : 0;
               }
               // Example: subgroup values 4, 3 and -2 in one category give a positive stack of 7
               // and a negative stack of -2.
               if ( d > 0 )
			      positive [grpIndex] [catIndex] += d;
		       else  if (d < 0 )
			      negative[grpIndex] [catIndex] += d;
		    }
		 }
      }

	  double[] values = new double[2];
	  values[1] = 0.0;
	  values[0] = 0.0;
   
      for (int j = 0; j < nGroups; j++)
	     for (int i = 0; i < namesPerGroup; i++) {
	        values[0] = Math.max(values[0], positive[j] [i]);
		    values[1] = Math.min(values[1], negative[j] [i]);
	     }
	  return values;
   }

  
   /**
    * Return value array as: minValue, maxValue.
    */
   protected double [] getMinMaxValues(Object varId, boolean grouped) {
      if (dataOut == null)
         return null;
      return getMinMaxValues(varId, 0, dataOut.getNumberObservations(-1), grouped);
   }


	/**
	 * Set the minimum/maximum response value
	 */
	 protected void setMinimumResponse(double min) {
		 // Overrides the scanned minimum until a role change or a new data source resets it to
		 // NaN; passing NaN clears it directly.
		 userMin = min;
	 }

	protected void setMaximumResponse(double max) {
		userMax = max;
	}

	/**
	 * getDataSource is called only so that it summarizes when dataOut is missing.
	 */
	protected double getMinimumResponse() {
		if (dataOut == null)
			getDataSource();
		if (isMultiResponses())
        	return getMinimumValue(null);
		Object rVar;
        rVar = variables[ROLE_RESPONSE];
		// The response column is used unless there is no response or the statistic is frequency;
		// in those cases the Frequency meta column supplies the range.
		if (rVar != null && statType != STAT_FREQ)
          rVar = getVariableInModel(ROLE_RESPONSE);
		else
          rVar = "Frequency";
        return getMinimumValue( rVar );   	
	}

  protected double getMaximumResponse()
  {
	  if (dataOut == null)
		  getDataSource();
	  if (isMultiResponses())
	  	return getMaximumValue(null);

	  Object rVar;
	  rVar = variables[ROLE_RESPONSE];
	  if (rVar != null && statType != STAT_FREQ)
		  rVar = getVariableInModel(ROLE_RESPONSE);
	  else
    	rVar = "Frequency";
    return getMaximumValue(rVar);   	
  }
  
 /**
  * Set the category names.
 */
public void setCategoryNames (Object [] name) {
	// Replaces the category list in the given order, mapping position i to ordinal i. A missing
	// name becomes a NaN Double for a numeric category, or missingSymbol otherwise. A repeated
	// name keeps its first position but takes the later ordinal. A category role must be assigned.
	if(categoryNames==null)
		categoryNames=new LinkedHashMap(); 
	else
		categoryNames.clear();
	boolean numeric = dataIn.isNumericVariable(variables[ROLE_CATEGORY]);
	for (int i = 0; i < name.length; i++) {
		if( dataIn.isMissing(variables[ROLE_CATEGORY], name[ i ] ) )
		{
			if (numeric)
			categoryNames.put( new Double( Double.NaN ), new Integer( i ) );
			else
			categoryNames.put( missingSymbol, new Integer( i ) );
		}
		else
		{		
			categoryNames.put( name[ i ], new Integer( i ) );
		}
	}
	// userSetCategories stops doSummarization and freeMemory from replacing the list. The next
	// summary applies it, and a non-data sort is remapped afterwards.
	userSetCategories = true;
	reSum = true;
	reMapping = (sortType != SORT_DATA);
}

  /**
   * Set the group names.
  */
  protected void setGroupNames (Object [] name) {

	// Unlike the category map, this Vector keeps duplicates; missing names become missingSymbol.
	if(groupNames==null) groupNames=new Vector(); else groupNames.removeAllElements();

    for (int i = 0; i < name.length; i++) {
		if( dataIn.isMissing(variables[ROLE_GROUP], name[ i ] ))
		{
			groupNames.addElement(missingSymbol);
		}
		else
		{
			groupNames.addElement(name[ i ]);
		}
    }

    userSetGroups = true;
	reSum = true;
  }

public Object getDataSource() {
	// Returns dataOut after any pending summary, which is null after a run that hit the size cap.
	if (reSum)
		doSummarization();
   	return dataOut;
}

public Object getDataSource(Object id) { 
   return null;
}

public Object[] getDataIds() {
   return null;
}

public boolean setDataSource(Object source) {
	// A null or non-filter source is refused, and the current source is kept. Otherwise the model
	// registers itself with the source through addDataFilterListener before re-initializing.
	if (!(source instanceof DataFilterReadInterface)) 
           return false;
    dataIn = (DataFilterReadInterface)source;
    dataIn.addDataFilterListener(this);
    return initFromData();
}
 

/**
 * Initialize the roles based on the data source.
 */
public boolean initFromData()
{
   // Clears any role whose stored id no longer equals the exact id the source reports for it, so
   // roles survive only for variables present under the same name.
   reSum = true;
   for (int i = 0; i < variables.length; i++) {
      if ((variables[i] != null) && (!((String)variables[i]).equals((String)dataIn.getExactVariableId(variables[i]))))
	variables[i] = null;
   }
   // Observation arrays
   int n = dataIn.getNumberObservations(-1);
   // obsSelected and obsMapping get one slot per input row. -1 in obsMapping marks a row that no
   // cell holds yet, which processSelection ignores.
   obsSelected = new boolean[n];
   obsMapping = new int[n];
   for (int i = 0; i < n; i++) {
      obsSelected[i] = false;
      obsMapping[i] = -1;
   }
   userMax = Double.NaN;
   userMin = Double.NaN;
   // Resetting these flags lets the next summary rebuild category and group names from the new
   // data.
   userSetCategories = false;
   userSetGroups = false;
   return true;
}

      
public boolean setDataSource (Object source, Object id) { 
	return false;
}

/**
 * Returns all response variables for a response role,
 * otherwise the variable assigned to the given role.
 */
public Object getAllVariables(Object role) 
{
  // Numeric ids 17 and 25, and the names Response and Y (plain or as role objects), return the
  // response list; any other role goes to getVariable.
  Object [] out = null;

  if( (role instanceof Number && 
	  ((Number)role).intValue() != 17 && ((Number)role).intValue() != 25 ) ||
	  (role instanceof String &&  
	  !((String)role).equalsIgnoreCase("Response") &&
		  !((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()) &&
		  !((String)role).equalsIgnoreCase("Y") &&
		  !((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) )
  {
        return getVariable( role );
  }
  if(respVars == null || respVars.size() <= 0)
	  return null;
  if( ( out = new Object[respVars.size()] ) == null ) 
	  return null;
  // Returns a copied array, or null when no response is assigned.
  respVars.copyInto(out);
  return out;
}

/**
 * Returns the variable assigned to the given role.
 */
public Object getVariable(Object role) {
	// A null role gives null; a known role returns its slot in variables.
	if(role==null) return null;
	int id = -1;
	id = getRoleID( role );
	if(id == -1) {
		// Otherwise, a name longer than eight characters that starts with Response is read as an
		// index into respVars; for example, Response2 with three responses returns the third. A
		// non-numeric or out-of-range index gives null.
		if ((role instanceof String) && ( ((String)role).length() > 8) && ((((String)role).substring(0,8).equalsIgnoreCase("Response")) 
																		|| (((String)role).substring(0,8).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())))){
			String idxStr = ((String)role).substring(8);
			int idx = -1;
			try {
				idx = Integer.parseInt(idxStr);
			} catch (NumberFormatException e) {
				return null;
			}
			if (idx >= 0 && idx < respNo)
				return respVars.elementAt(idx);
			else
				return null;
		} else
			return null;
	}
   	return variables[id];
}

/**
 * Returns the role assigned to the given variable.
 */
public Object getRole(Object variableId) {
	// Roles are searched in index order, so a variable bound to both category and response reports
	// category.
	int id = -1;
	for (int i = 0; i < variables.length; i++) {
		if ((variables[i] != null) && (variables[i].equals(variableId))) {
			id = i;
			break;
 		}
	}
	// Secondary responses live only in respVars, so in multi-response mode they are found there
	// and reported as the response role.
	if (id < 0 && respNo > 1) {
		for( int i = 0; i < respVars.size() ; i++ ) {
    		Object v = respVars.elementAt( i );
 			if (v != null && v.equals(variableId)) {
				id = ROLE_MULTI_RESPONSE;
				break;
			}
    	}
	} 
    Object obj;
    switch( id ) {
        case ROLE_CATEGORY: obj = CATEGORY_ROLE_NAME; break;
        case ROLE_RESPONSE: obj = RESPONSE_ROLE_NAME; break; 
        case ROLE_GROUP: obj = GROUP_ROLE_NAME; break; 
        case ROLE_SUBGROUP: obj = SUBGROUP_ROLE_NAME; break; 
        case ROLE_COLORINDEX: obj = COLORINDEX_ROLE_NAME; break; 
        case ROLE_TIP: obj = TIP_ROLE_NAME; break; 
        case ROLE_ERRORHIGH: obj = ERRORHIGH_ROLE_NAME; break; 
        case ROLE_ERRORLOW: obj = ERRORLOW_ROLE_NAME; break;
        case ROLE_FREQ: obj = FREQ_ROLE_NAME; break; 
        case ROLE_MULTI_RESPONSE: obj = RESPONSE_ROLE_NAME; break;
        default: obj = null;
    }
    return obj;
   }

/**
 * Assigns the specific role to the specified variable.
 */
public boolean setRole(Object variableId, Object role) {
	// Refused when no input source is set.
	if (dataIn == null || !(dataIn instanceof DataFilterReadInterface)) 
      return false;
   int id = -1;
   id = getRoleID( role );
   // Indexed response names append to the response list: the index must equal respNo, and
   // Response0 restarts the list. Example: Response0 then Response1 on variables A and B leave
   // respVars [A, B] and respNo 2, while skipping to Response3 is refused.
   if(id == -1){
      if ((role instanceof String) && ( ((String)role).length() > 8) && ((((String)role).substring(0,8).equalsIgnoreCase("Response")) 
      || (((String)role).substring(0,8).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())))) { 
         id = ROLE_MULTI_RESPONSE;
		   String idxStr = ((String)role).substring(8);
	      try {
				int idx = Integer.parseInt(idxStr);
				if (idx == 0 ) respNo = 0;
				if (idx != respNo) return false;
			} catch (NumberFormatException e) {
				return false;
			}
	   } else return false;
	}
   
   if (variableId == null) {
		return false;
	}
    // The variable must exist in the source; color index and response variables must also be
    // numeric.
    if (variableId != null && !dataIn.verifyVariable(variableId)) {
		return false;
	}
    if (id == ROLE_COLORINDEX && !dataIn.isNumericVariable(variableId))  return false;
    if ((id == ROLE_RESPONSE || id == ROLE_MULTI_RESPONSE) && variableId != null && !dataIn.isNumericVariable(variableId)) return false;
    // Assigning the plain response role replaces any response list with this one variable.
    if (id == ROLE_RESPONSE) {
	    respVars.removeAllElements();
		if (variableId != null) {
			respVars.addElement(variableId);
			respNo = 1;
		} else
			respNo = 0;
	}

   // ROLE_MULTI_RESPONSE equals NUM_ROLES, one past the end of variables, so multiple responses
   // are kept in respVars. The first one also becomes variables[ROLE_RESPONSE].
   if (id == ROLE_MULTI_RESPONSE) {      
      if( respNo == 0 ) { 
         respNo = 1;
         respVars.removeAllElements();  
         respVars.addElement(variableId);
		 variables[ROLE_RESPONSE] = variableId;
      } else { 
         respVars.addElement( variableId );
		 respNo++;
      }
   } else
      variables[id] = dataIn.getExactVariableId(variableId);

	reSum = true;
    // A new category invalidates the sort mapping, which is rebuilt after the next summary if a
    // non-data category sort is set.
    if (id == ROLE_CATEGORY) {
		sortMapped = false;
                reMapping |= (sortType != SORT_DATA);
	}
   
    // A group or subgroup turns off response sorting, which getSupportedSortableRoles offers only
    // when neither is assigned.
    if (id == ROLE_GROUP || id == ROLE_SUBGROUP )
        responseSortType = SORT_DATA;

	// Any role change discards the user value range and any preset category and group names.
	userMax = Double.NaN;
	userMin = Double.NaN;
	userSetCategories = false;
	userSetGroups = false;
	return true;
}



/**
 * Add the specified variable to the specified role.  Useful for cumulative roles.
 */
public boolean addRole(Object variableId, Object role) {
	if (dataIn == null || !(dataIn instanceof DataFilterReadInterface)) 
		return false;
	
	// Roles other than response and Y go to setRole, which replaces the assignment instead of
	// appending.
	if ( ( (role instanceof Number) && ((Number) role).intValue() != 17 && ((Number) role).intValue() != 25 ) 
			|| ((role instanceof String ) &&
					!((String)role).equalsIgnoreCase("Response") && !((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
					&& !((String)role).equalsIgnoreCase("Y") && !((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString())
					))    {
		return setRole(variableId, role);  
	}

		if (variableId == null) {
			return false;
		}

	    if (variableId != null && !dataIn.verifyVariable(variableId)) {
			return false;
		}

       // The variable must exist and be numeric, and must not already be in the list (compared
       // without case).
       if (variableId != null && !dataIn.isNumericVariable(variableId)) {
           return false;
		}

      if (variableId!= null) {

			for (int i = 0; i < respVars.size(); i++) 
			{
			  if ( ( (String)respVars.elementAt( i ) ).equalsIgnoreCase( (String)variableId ) ) 
				 return false;          
			}
			
			respVars.addElement(variableId);
            // The first response also fills variables[ROLE_RESPONSE] with the source's exact id.
            if (respNo == 0)
              variables[ROLE_RESPONSE] = dataIn.getExactVariableId(variableId);
			respNo++;
		}
		
		reSum = true;
		
		userMax = Double.NaN;
		userMin = Double.NaN;
		
		return true;
}



/**
 * Remove the specified variable from the specified role.
 */
public boolean removeRole(Object variableId, Object role) {
	// Refused when no input source is set or the role is unknown.
	if (dataIn == null || !(dataIn instanceof DataFilterReadInterface)) 
		return false;

    int id = -1;
    id = getRoleID( role );
    if(id == -1)
       return false;
   
	// For the response role, the matching entry is removed (compared without case), and removing
	// the first one promotes the next. Example: with [A, B], removing A makes B the primary
	// response; removing the only response clears it.
	if (id == ROLE_RESPONSE) {
		boolean assigned = false;
		int resps = respVars.size();
		int i = 0;
		while (i < resps) {   
			if (((String)respVars.elementAt(i)).equalsIgnoreCase((String)variableId)) {
				assigned = true;
				respVars.removeElementAt(i);
                if (i == 0){
                   if (resps ==1)
                      variables[id] = null;
                   else
                      variables[ROLE_RESPONSE] = respVars.elementAt(0); 
                }
				respNo--;
                break;
			} else
                i++;   
		}
		if (!assigned) return false;
	} else {
		// Other roles are cleared only if the given variable matches the current assignment,
		// compared without case.
		if (variables[id] == null || !( (String) variables[id]).equalsIgnoreCase((String)variableId)) 
			return false;
		variables[id] = null;
	}
   
	reSum = true;
    if (id == ROLE_CATEGORY)
		reMapping = true;

	userMax = Double.NaN;
	userMin = Double.NaN;
	userSetCategories = false;
	userSetGroups = false;

	return true;
}


/**
 * Returns true if the role is discrete (category) or false if continuous.
 */
public boolean isDiscrete(Object role) {
   // Null counts as discrete. Category-like roles share the X flag and response-like roles the Y
   // flag; unknown roles and unset flags count as continuous. A discrete Y makes the summaries
   // skip response values.
   if (role == null) return true;
   String roleKey = null;
   
   if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 || ((Number)role).intValue() == 1 ) ) ||
	( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") || ((String)role).equalsIgnoreCase("Independent")
		|| ((String)role).equalsIgnoreCase("X") || ((String)role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())
		|| ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) ) )
      roleKey = "X";     
   else if( ( (role instanceof Number) && ( ((Number)role).intValue() == 25 || ((Number)role).intValue() == 17 ) ) ||
	( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") || ((String)role).equalsIgnoreCase("Dependent")
	 || ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()) 
	 || ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )
      roleKey = "Y";   

   if (roleKey == null)  return false;
	Boolean dis = ((Boolean)discrete.get(roleKey));
	if (dis != null)
      return dis.booleanValue();
	return false;
}


/**
 * Set discrete mode usage.
 */
public boolean setDiscrete(Object role, boolean discrete) {
   // The parameter shadows the field, hence this.discrete. reSum is set because the Y flag changes
   // whether responses are summed.
   if (role == null) return false;
   String roleKey = null;
   
   if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 || ((Number)role).intValue() == 1 ) ) ||
	( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") || ((String)role).equalsIgnoreCase("Independent")
	|| ((String)role).equalsIgnoreCase("X") || ((String)role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())
	|| ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) ) )
      roleKey = "X";     
   else if( ( (role instanceof Number) && ( ((Number)role).intValue() == 25 || ((Number)role).intValue() == 17 ) ) ||
	( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") || ((String)role).equalsIgnoreCase("Dependent")
	|| ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
	|| ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )
      roleKey = "Y";   
      
   if (roleKey == null)  return false;
	else 
      this.discrete.put(roleKey, new Boolean(discrete));

   reSum = true;

   return true;
}

/**
 * Return the minimum or maximum value of the role.
 * <code>which</code> = 0 for min, 1 for max.
 * Returns null for other roles.
 */
   public Object getRoleValue(Object role, int which) {
	   // role must be a String. Category-like roles have no numeric range, so they give null.
	   if( ((String)role).equalsIgnoreCase("Category") || ((String)role).equalsIgnoreCase("Independent")
			   || ((String)role).equalsIgnoreCase("X") || ((String)role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())
			   || ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) )
		   return null;
	   else if( ((String)role).equalsIgnoreCase("Response") || ((String)role).equalsIgnoreCase("Dependent")
			   || ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase("Stat")
			   || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString()) || ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) )    {
		   if (which==0) {
			   double val = getMinimumResponse();
			   // Under STAT_PERCENT the range is scaled to a share of totalFreqVal, so 5 out of a
			   // total of 20 becomes 25.
			   if (statType == STAT_PERCENT)
				   val *= 100 / getTotalFreqVal();

			   return new Double(val);
		   }
		   else if (which==1) {
			   double val = getMaximumResponse();
			   if (statType == STAT_PERCENT)
				   val *= 100 / getTotalFreqVal();
			   return new Double(val);
		   }
		   else
			   return null;
	   }
	   else
		   return null;
   }


   /**
    * Returns the supported roles; none are reported by this model.
    */
   public Object [] getSupportedRoles(Object id, boolean discrete) {
   	return null;
   }

   /**
    * Returns the max allowed variables that can be assigned to the role.
    */
   public int getMaxAllowed(Object role) {
	   return -1;
   }

   
   /**
    * Returns the sort order for the data 
    */
   public Object getSortOrder(Object role) {
      // Maps the current order to 0 for data, 1 for ascending and -1 for descending. Category
      // roles read sortType, response roles read responseSortType, and other roles give null.
      if(role == null)
         return null;
      String sortName = null;
      
      if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 || ((Number)role).intValue() == 1 ) ) ||
	   ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") || ((String)role).equalsIgnoreCase("Independent")
		|| ((String)role).equalsIgnoreCase("X") ) ) )   {
            sortName = getSortType();
            if(sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Data.txt","Data")) ) {
               return new Integer(0);
            } else if(sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Ascending.txt","Ascending"))) {
               return new Integer(1);
            } else if (sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Descending.txt","Descending"))) {
               return new Integer(-1);
		}
      }
	  
	  else if( ( (role instanceof Number ) && ( ((Number)role).intValue() == 17 || ((Number)role).intValue() == 25 ) ) ||
	  ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") || ((String)role).equalsIgnoreCase("Dependent")
		|| ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
		|| ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )
         sortName = getResponseSortType();

      if (sortName != null) {
         if(sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Data.txt","Data")) ) {
            return new Integer(0);
         } else if(sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Ascending.txt","Ascending"))) {
            return new Integer(1);
         } else if (sortName.equals( ResourceLoader.getResourceString(rb, "Bar.Descending.txt","Descending"))) {
            return new Integer(-1);
         }
         return null;
      }
      return null;
   }

   /**
    * Sets the sort order for the data 
    */
   public boolean setSortOrder(Object role, Object order) {
      // Accepts 0, 1 or -1, or the words Data, Ascending and Descending. Those words are passed on
      // to setSortType or setResponseSortType, which compare them against resource strings.
      if(role == null || order == null)
         return false;
      if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 
         || ((Number)role).intValue() == 1 ) ) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") 
         || ((String)role).equalsIgnoreCase("Independent")
         || ((String)role).equalsIgnoreCase("X") ) ) )   {
            if( ( (order instanceof Number ) && ( ((Number)order).intValue() == 0 ) ) ||
            ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Data") ) )) {
               setSortType("Data");
            } else if(( (order instanceof Number ) && ( ((Number)order).intValue() == 1) ) ||
            ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Ascending") )) ) {
               setSortType("Ascending");
               // setSortType already tries to build the mapping; this covers a category change
               // since the last build.
               if(!sortMapped) {
                  createSortMapping();
               }
               
            } else if( ( (order instanceof Number ) && ( ((Number)order).intValue() == -1 ) ) ||
            ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Descending") ))) {
               setSortType("Descending");
               if(!sortMapped) {
                  createSortMapping();
               }
            } else
                  return false;
            return false;
      }
      
      else if( ( (role instanceof Number ) && ( ((Number)role).intValue() == 17 
         || ((Number)role).intValue() == 25 ) ) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") 
         || ((String)role).equalsIgnoreCase("Dependent")
         || ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
         || ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )
         {
            if((order instanceof Number ) && ((Number)order).intValue() == 0  ||
            ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Data")) ) ){
               setResponseSortType("Data");
            } else if((order instanceof Number ) && ( ((Number)order).intValue() == 1 )||
              ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Ascending") ) ))  {
               setResponseSortType("Ascending");
            } else if( ( (order instanceof Number ) && ( ((Number)order).intValue() == -1 ) ) || 
            ( (order instanceof String ) && ( ((String)order).equalsIgnoreCase("Descending") ))) {
               setResponseSortType("Descending");
            } else
                  return false;
         }

      return false;
   }

   /**
    * Add a listener for RoleEvents.
    */
   public void addRoleListener(RoleListenerInterface listener) {
   	return;
   }

   /**
    * Remove a listener for RoleEvents
    */
   public void removeRoleListener(RoleListenerInterface listener) {
          return;
   }

   /**
	 * {@inheritDoc}
	 */
	public Object getLimit( final Object varRole ) {
		// Only ROLE_COMBINATIONS_ENUM is answered, with the current cell cap boxed as an Integer.
		Object obj = null;
		// check for role
		if ( varRole != null && varRole instanceof Number ) {
			final int roleId = ( (Number)varRole ).intValue();
			switch ( roleId ) {
				case RoleInterface.ROLE_COMBINATIONS_ENUM: // model size limit
					obj = MAX_OBS_IN_MODEL;
					break;
				default:
					break;
			}
		}
		return obj;
	}

   /**
	 * {@inheritDoc}
	 */
	public boolean setLimit( final Object varRole, final Object value ) {
		// A numeric value replaces the cap, truncated by intValue. It takes effect on the next
		// summary, since reSum is not set here.
		boolean success = false;
		// check for role
		if ( varRole != null && varRole instanceof Number ) {
			final int roleId = ( (Number)varRole ).intValue();
			switch ( roleId ) {
				case RoleInterface.ROLE_COMBINATIONS_ENUM: // model size limit
					// check for value and if limit is a number
					if ( value != null && value instanceof Number ) {
						MAX_OBS_IN_MODEL = ( (Number)value ).intValue();
						success = true;
					}
					break;
				default:
					break;
			}
		}
		return success;
	}

   /**
    * Returns a supported set of sortable roles as [[RoleA,RoleB, Other], [RoleC]].
    */
   public Object [] [] getSupportedSortableRoles() {
	   // Response sorting is offered only when neither a group nor a subgroup is assigned.
	   Object x = getVariableInModel("Group");
	   Object y = getVariableInModel("Subgroup");
	   if (x == null && y == null)
		   return new Object[][] {{ ROLES.getRoleObject("ROLE_X"),ROLES.getRoleObject("ROLE_RESPONSE") }};
	   else
		   return new Object [] [] {{ ROLES.getRoleObject("ROLE_X") }}; 
   }
	
   /**
    * Returns the supported sorting directions for the role.  For example, null or something like
    * {1, -1, 0} for ascending, descending, data.
    */
   public int [] getSupportedSortDirections(Object role) {

      if(role == null)
         return null;
      
      // Category-like and response-like roles both support ascending, descending and data order;
      // other roles give null.
      if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 
         || ((Number)role).intValue() == 1 ) ) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") 
         || ((String)role).equalsIgnoreCase("Independent")
         || ((String)role).equalsIgnoreCase("X") || ((String)role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())
                        || ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) ) )   {
         return new int [] { 1, -1, 0 };
      }
      
      else if( ( (role instanceof Number) && ( ((Number)role).intValue() == 25 
         || ((Number)role).intValue() == 17 ) ) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") 
         || ((String)role).equalsIgnoreCase("Dependent")
         || ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
                        || ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )
         
         return new int [] { 1, -1, 0 };

      return null;
   }

   /**
    * Returns true if multiple role assignment is required for the specified role.
    */
   public boolean requiresMultipleRoleAssignments() {
      return false;
   }
   
   /**
    * Notifies the listener that the source filter has changed.
    */
   public void dataFilterChanged(DvrDataFilterEvent evt) {

      // Before the first summary there is no state to update.
      if (dataOut == null) return;
      
      boolean matter = false;
   
      int i,j;
      
      switch (evt.type) {
		
         // Rebuild the source
   case DvrDataFilterEvent.SOURCE_CHANGE:
	// A new source forces a full rebuild on the next getDataSource call.
	reSum = true;
	dataOut.setSource(null);
    break;

   // selection changed
   case DvrDataFilterEvent.DATA_SELECTION:

      // If react to the all items are selected.
      // The model only react to the first group selected.
      if( evt.oldValue == null ) {
          
          // A null oldValue marks a change to every row at once, and row 0's state is taken for
          // all of them; otherwise oldValue holds the changed row indices.
          int obs = dataIn.getNumberObservations(-1);
          if( obs <= 0) // when all items were removed, all items are selected
             break;

          boolean selected = dataIn.isSelected(0);

          //process the select all event 
          processSelectionAll(selected);
          // While an event is still adjusting, selectedAll makes getCurrentSelectedObservations
          // return null.
          selectedAll = true;
      } else {

          int[] indicies = (int[]) evt.oldValue;
          for( int o=0; o<indicies.length; o++ )
            processSelection(indicies[o]);
      }

     // At the end of an adjusting sequence, row 0 of the Selected column is set to 1 and the
     // per-sequence cell list is reset.
     if( ! evt.isAdjusting ){ 
        dataOut.setValue("Selected", 0, new Double(1));
        currSelectedObs.clear();
        selectedAll = false;
     }
   
     break;


   // variables changed
   case DvrDataFilterEvent.DATA_VALUE_CHANGE:
      	// Check variables for this event
      	matter = false;
		// Any value change drops user category names, so the next summary can rebuild them.
		userSetCategories = false;
		// The event gives a range of variable indices. If the range includes any assigned role, or
		// any response in multi-response mode, the summary is rebuilt and a non-data category sort
		// is remapped.
		for (i = evt.varStartIndex; i <= evt.varEndIndex; i++) {
		for (j = 0; j < variables.length; j++) {
	 	if (variables[j] != null && dataIn.getVariableIndex(variables[j]) == i) {
          	reSum = true;
	    	matter = true;
                    reMapping = (sortType != SORT_DATA);
              break;
                }
             }
                if(isMultiResponses()) {
                   int size = respVars.size();
                   for (j = 0; j < size; j++) {
                      Object v = respVars.elementAt(j);
                      if ( v != null && dataIn.getVariableIndex(v) == i ) {
                         reSum = true;
                         matter = true;
                         break;
                      }
                   }
                }
             } 
             if (matter) {
        	dataOut.setSource(null);
             }
             break;

   // variables removed
   case DvrDataFilterEvent.VARIABLE_REMOVE:
        	// Check variables for this event
        	matter = false;
		// Removed variables are unassigned from their roles, and in multi-response mode they are
		// also taken out of respVars.
		for (i = evt.varStartIndex; i <= evt.varEndIndex; i++) {
            for (j = 0; j < variables.length; j++) {
	 	  if (variables[j] != null && dataIn.getVariableIndex(variables[j]) == i) {
                	variables[j] = null;
                	reSum = true;
                	matter = true;
              		break;
                      }
                     }
                     if(isMultiResponses()) {
                        int size = respVars.size(); 
                        for (j = 0; j < size; j++) {
                           Object v = respVars.elementAt(j);
                           if ( v != null && dataIn.getVariableIndex(v) == i ) {
                              respVars.removeElement( v );
                              respNo--;
                              reSum = true;
                              matter = true;
                              break;
                           }
                       }
                    }
              }
             if (matter) {
        	dataOut.setSource(null);
  	     }
             break;


   default: break;
      }
      
     // pass data changes on to the listeners of the summary
     if(evt.type == DvrDataFilterEvent.REPAINT)
        dataOut.sendEvent(new DvrDataFilterEvent(7));   
   }


   // process selction option of specifed index
    private void processSelection( int obsIdx ){

	   // Ignores indices outside the input.
	   if(obsIdx < 0 || obsIdx >= dataIn.getNumberObservations(-1) )
		   return;

        // change the selected flag
        boolean selected = dataIn.isSelected(obsIdx);

        // Skips rows whose flag already matches, so a repeated event cannot count a row twice.
        if(obsSelected[obsIdx] == selected ) return;

        obsSelected[obsIdx] = selected;
        int obs = obsMapping[ obsIdx ];

		// A row that no cell holds has nothing to update.
		if (obs == -1 )  return;

        // put the data observation in selected list
        Integer obsKey =  new Integer( obs );

        // Each cell is recorded once per adjusting sequence.
        if( ! currSelectedObs.contains( obsKey ) )
            currSelectedObs.add( obsKey );

        // change the selection flag
        double sValue = selectedValues[obs];
		// The cell's selected total moves by the row's weight, computed as in the summaries: 1, a
		// non-negative frequency, or 0 for a missing or negative one.
		double freqVal = 1;
        int fId = dataIn.getVariableIndex(variables[ROLE_FREQ]);
        if (fId >= 0) {
            Object s = dataIn.getValue(fId, obsIdx);
            if (!dataIn.isMissing(fId, s) && ((Number) s).doubleValue() >= 0 ) 
               freqVal = ((Number) s).doubleValue();
			else // if missing or negative freq, exclude
			   freqVal = 0;
         }                   		
		sValue = selected ? sValue+freqVal : sValue-freqVal;
        selectedValues[obs] = sValue;
    }

    //process select all event
    private void processSelectionAll( boolean selected ){

        // all items have the same select flag
         long rows = dataIn.getNumberObservations(-1);
         // Sets every row flag, then sets each cell's selected total to 0 or to its full Frequency
         // value.
         for( int i=0; i<rows; i++ )
            obsSelected[i] = selected;

            // initialize the Selected selectedValues member
            double sValue;

            rows = dataOut.getNumberObservations(-1);
            if( ! selected ){
                for( int i = 0; i < rows; i++ )
                    selectedValues[i] = 0;
            } else {
                for( int i = 0; i < rows; i++ ) {
                   sValue =
                                ((Number)dataOut.getValue("Frequency", i)).doubleValue();
                    selectedValues[i] = sValue;
            }
		 }
    }

	/**
	 * Inserts obj into a Vector already sorted ascending, unless an equal value is present.
	 * Example: inserting 4 into [1, 3, 5] narrows to left 2 and right 1 and inserts at the larger,
	 * 2, giving [1, 3, 4, 5]; inserting 3 finds it and adds nothing.
	 */
	protected void binarySearch(Vector values, Number obj) {
		double v = obj.doubleValue();
		int size = values.size();
		// An empty list simply takes the element.
		if (size == 0) {
			values.addElement(obj);
			return;
		} 
		int left = 0;
		int right = size -1;
		double mid_v;
		do {
			int i = (left + right) / 2;
			mid_v = ((Number)values.elementAt(i)).doubleValue();
			if(v < mid_v)
				right = i - 1;
			else  
				left = i + 1;
		} while(v != mid_v && left <= right );
		
		// mid_v holds the last probed value, so inequality means no match was found.
		if(v != mid_v) {
			int index = Math.max(left,right);
			values.insertElementAt(obj, index);
		}
		
    }

   /**
    * Same insertion as the Number version, but ordered by StringCompare.compareTo.
    */
   protected void binarySearch(Vector values, String obj) {

      int size = values.size();
      if (size == 0) {
         values.addElement(obj);
         return;
      } 
      int left = 0;
      int right = size -1;
      String mid_v;
      do {
         int i = (left + right) / 2;
         mid_v = (String)values.elementAt(i);
         if( StringCompare.compareTo( obj , mid_v ) < 0 )
            right = i - 1;
         else  
            left = i + 1;
      } while(StringCompare.compareTo( obj , mid_v ) != 0 && left <= right );
      
      if(StringCompare.compareTo( obj , mid_v ) != 0) {
         int index = Math.max(left,right);
         values.insertElementAt(obj, index);
      }
      
   }

 public boolean supportsMultipleAssignments( final Object role ) {
	 return false;
 }

 protected void freeMemory()
 {
     // Keeps user-set category and group names, empties the other name lists and drops dataOut, so
     // the next summary builds a new table.
     if ( categoryNames != null && !userSetCategories)
     {
         categoryNames.clear();
     }

     if (groupNames != null && !userSetGroups)
     {
         groupNames.removeAllElements();
     }

     if (subgroupNames != null)
     {
         subgroupNames.removeAllElements();
     }

     if (colorIndexNames != null)
     {
         colorIndexNames.removeAllElements();
     }

     if (tipNames != null)
     {
         tipNames.removeAllElements();
     }

     if (dataOut != null )
     {
         dataOut = null;
     }
 }

 protected int getXValueCount()
 {
  // Returns the larger of the computed position count and the value set by setXValueCount.
  return Math.max(actualXValueCount, xValueCount);
 }

 protected void setXValueCount(int count)
 {
  this.xValueCount = count;
 }

 protected int getXActualValueCount(){
	return actualXValueCount;
 }


 protected int getUniqueValueListIndex(Object key)
 {
 	// Returns 0 for no list, a null key, or a key not in the list, which cannot be told apart from
 	// the first value.
 	if(uniqueValueList == null ||  key == null) return 0;
 	Object val = uniqueValueList.get(key);
	int index = (val instanceof Number ? ((Number)val).intValue() : 0);
 	return index;
 }

 
 /**
  * Maps a role, given as a numeric id or a name compared case-insensitively, to a slot of
  * variables. The tests run in order, and anything unmatched gives -1, including indexed names
  * like Response1.
  */
 protected int getRoleID(Object role) {

    if (role == null) return -1;
    int id = -1;
    if( ( (role instanceof Number) && ( ((Number)role).intValue() == 24 || ((Number)role).intValue() == 1 ) ) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Category") || ((String)role).equalsIgnoreCase("Independent")
        || ((String)role).equalsIgnoreCase("X") || ((String)role).equalsIgnoreCase(CATEGORY_ROLE_NAME.toString())
                        || ((String)role).equalsIgnoreCase(X_ROLE_NAME.toString()) ) ) )  {
            id = ROLE_CATEGORY;
    } else if( ((role instanceof Number) && ( ((Number)role).intValue() == 25 || ((Number)role).intValue() == 17 )) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Response") || ((String)role).equalsIgnoreCase("Dependent")
        || ((String)role).equalsIgnoreCase("Y") || ((String)role).equalsIgnoreCase(RESPONSE_ROLE_NAME.toString())
                        || ((String)role).equalsIgnoreCase(Y_ROLE_NAME.toString()) ) ) )  {
            id = ROLE_RESPONSE;
    } else if(( (role instanceof Number) && ( ((Number)role).intValue() == 6 )) || 
         ((role instanceof String ) && ( ((String)role).equalsIgnoreCase("Group") || ((String)role).equalsIgnoreCase(GROUP_ROLE_NAME.toString()) ))) {
            id = ROLE_GROUP;
    } else if(( (role instanceof Number) && ( ((Number)role).intValue() == 21 )) || 
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Subgroup") || ((String)role).equalsIgnoreCase(SUBGROUP_ROLE_NAME.toString()) ))) {
            id = ROLE_SUBGROUP;
    } else if(( (role instanceof Number) && ( ((Number)role).intValue() == 3 )) ||
         ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("ColorIndex") || ((String)role).equalsIgnoreCase("Color Index") 
         || ((String)role).equalsIgnoreCase(COLORINDEX_ROLE_NAME.toString()) ))) {
            id = ROLE_COLORINDEX;
    }
   else if(( (role instanceof Number) && ( ((Number)role).intValue() == 22 )) ||
        ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Tip") || ((String)role).equalsIgnoreCase(TIP_ROLE_NAME.toString()) ))) {
            id = ROLE_TIP;
       }        
      else if(( (role instanceof Number) && ( ((Number)role).intValue() == 5 )) ||
        ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Error High") || ((String)role).equalsIgnoreCase("ErrorHigh")
        || ((String)role).equalsIgnoreCase(ERRORHIGH_ROLE_NAME.toString()) ))) {
            id = ROLE_ERRORHIGH;
       }        
      else if(( (role instanceof Number) && ( ((Number)role).intValue() == 4 )) ||
        ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Error Low") || ((String)role).equalsIgnoreCase("ErrorLow")
        || ((String)role).equalsIgnoreCase(ERRORLOW_ROLE_NAME.toString()) ))) {
            id = ROLE_ERRORLOW;
       }        
      else if(( (role instanceof Number) && ( ((Number)role).intValue() == 70 )) ||
          ( (role instanceof String ) && ( ((String)role).equalsIgnoreCase("Freq") || ((String)role).equalsIgnoreCase( FREQ_ROLE_NAME.toString() ) ))) {
              id = ROLE_FREQ;
       }        

      return id;
 }

 
	protected double getTotalFreqVal()
	{
	// A zero total is treated as 1, so percentage scaling never divides by zero; for example,
	// frequency 0 with total 0 gives 0 percent.
	return (totalFreqVal > 0 ? totalFreqVal : 1);
	}

	/**
	 * Set absolute sorting.
	 */
   	protected void setAbsoluteSort(boolean absoluteSort) {
      // Takes effect the next time createSortMapping runs; it does not request a remap itself.
      absSort = absoluteSort;
   	}

	/**
	 * Returns true if response values are sorted on absolute value.
	 */
	protected boolean isAbsoluteSort() {
      return absSort;
   	}
	
}
