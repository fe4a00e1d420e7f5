/*
 * Turns rows from a data filter into pie chart data by bucketing each observation into a Group,
 * keyed by its group value, and a Slice, keyed by its formatted category. build resets all
 * per-build state, fills groups and slices, then builds, filters, sorts, merges small slices into
 * an Other slice, aligns slice order across groups and sets percentages. Getters such as
 * getSlices, getGroups and getGlobalCategoryList reflect only the most recent build. A role change
 * only raises a flag that isRebuildRequired reports, so the caller must run build again. When the
 * group or slice limits are exceeded, build returns false and sets flags that isTooManyGroups and
 * isTooManyCategories expose.
 */
package com.ralnoro.graphics.silk.pie;

import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.CollectionSorter;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.SortKeyInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class PieDataModel implements UpdateInterface, RoleListenerInterface {
	
	/**
	 * Group key used when no group variable is assigned or an observation's group value is null,
	 * and getSlices maps a null argument to it; build compares against this exact instance by
	 * reference.
	 */
	public static final String NO_GROUP = "NO_GROUP";
	
	/**
	 * Refilled by orderSlices each time a group's slices are sorted, so after build it holds the
	 * order of the last group sorted; getOrderedGlobalSlices reads it.
	 */
	private Vector sortedVector=null;
	
	/**
	 * Replaced by every build and set to null by dispose; callers read groups back through
	 * getValues(currentSortGroup), so iteration follows the group sort order.
	 */
	UniqueValueMapper groups = new UniqueValueMapper();
	
	// sort orders: 1 ascending, 0 data order, -1 descending
	private int currentSortGroup = 1;
	/**
	 * Stays at data order until build reads the response sort role.
	 */
	private int currentSortResponse = 0;
	/**
	 * Supplies the default Other label and the label separator.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.pie.silk_pie_NLS");
	DataFilterReadInterface dfri = null;
	RoleManager roles = null;
	
	/**
	 * Set by roleChanged and cleared by build only once the per-group slice limits have passed.
	 */
	boolean updateRequired = false;
	GlobalDefaults silkDefaults = null;
	
	/**
	 * Read only in the constructor, to override the group and slice limits.
	 */
	PieDefaults pieDefaults = null;

        
        /**
         * When true, getSlice runs an extra match of a category against a slice's untruncated
         * display name.
         */
        public boolean categoryByFormattedValue = false;
        /**
         * Distinct formatted category names, in first-seen order across all groups.
         */
        private Vector allCategories = null;
        /**
         * Maps each raw category value to its formatted name; missing values are keyed by a NaN
         * Double, and createOtherSlice adds a placeholder key for Other.
         */
        private Hashtable unformatToFormatHash = null;

	
	/**
	 * Registers this model as a role listener so that role changes flag a rebuild. The Other
	 * defaults select the percentage rule at 0.04, meaning 4 percent of a group's total.
	 */
	public PieDataModel(Object dataIn, RoleManager rolesIn) {
		
		dfri =  FilterFactory.getDataSourceFilter(dataIn);
		roles = rolesIn;
		roles.addRoleListener(this);

        silkDefaults = new GlobalDefaults();        
        
        otherLabel = ResourceLoader.getResourceString(rb, "SliceRenderer.Other.txt", "Other");
        otherColor = null;
        otherVisible = true;
        otherThresholdType = 0;
        otherThresholdPct = .04;
        otherThresholdMaxSlices = 10;
	
       pieDefaults = new PieDefaults();
       // Only positive values override the limits; otherwise 10 groups per pie and 100 slices per
       // group remain.
       if (pieDefaults.maximumGroupsPerPie > 0) {
    	   MAX_GROUPS_PER_PIE = pieDefaults.maximumGroupsPerPie;
       }
       
       if (pieDefaults.maximumSlicesPerGroup > 0) {
    	   MAX_SLICES_PER_GROUP = pieDefaults.maximumSlicesPerGroup;
       }
	}
    
	/**
	 * Uses getString with no fallback, unlike otherLabel, so a missing key throws
	 * MissingResourceException.
	 */
	public String getDefaultLabelSeparator() {
		return rb.getString("PieDataModel.labelSeparator.label.txt");
	}
    
	/**
	 * Only the first variable assigned to the role, at index 0, is used.
	 */
	public Object getGroupVariable()   {
		return roles.getVariable(RoleInterface.ROLE_GROUP, 0);
	}
	
	public Object getCategoryVariable()   {
		return roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
	}
	
	public RoleManager getRoles()   {
		return roles;
	}
	
	public Object getGroupVariableLabel() {
		return dfri.getVariableDescription(getGroupVariable());
	}
	
	public DataFilterReadInterface getDataFilter() {
		return dfri;
	}
	
	/**
	 * Builds a new array from the group's slice vector, so reordering the array leaves the group
	 * untouched; returns null when no group matches, including after dispose.
	 */
	public Slice[] getSlices(Object groupValue) {
		
		if (groupValue == null) {
			groupValue = NO_GROUP;
		}
	
		Group g = getGroup(groupValue); 
		if (g == null) {
			return null;
		}
		Slice[] rc = new Slice[g.slices.size()];
		g.slices.copyInto(rc);
		return rc;
	}
	
	private String otherLabel;
	private Color otherColor;
	private int otherThresholdType;
	private boolean otherVisible;
	private double otherThresholdPct;
	private int otherThresholdMaxSlices;
	
	/**
	 * Null is rejected and the current label is kept.
	 */
	public boolean setOtherLabel(String s) {
		if (s != null) {
			otherLabel = s;
			return true;
		}
		return false;
	}
	
	public String getOtherLabel() {
		return otherLabel;
	}
	
	public boolean setOtherVisible(boolean b) {
		otherVisible = b;
		return true;
	}
	
	public boolean isOtherVisible() {
		return otherVisible;
	}
	
	public boolean setOtherColor(Color c) {
		otherColor = c;
		return true;
	}
	
	public Color getOtherColor() {
		return otherColor;
	}

	// 0 for a percentage threshold, 1 for a maximum slice count
	public boolean setOtherThresholdType(int i) {
		switch (i) {
		case 0:
		case 1:
			otherThresholdType = i;
			return true;
		}
		return false;		
	}
	
	public int getOtherThresholdType() {
		return otherThresholdType;
	}
	
	// threshold as a fraction of the group's total response
	public boolean setOtherThresholdPct(double i) {
		// Accepts any value from 0 to 100 inclusive. createOtherSlice multiplies it by the group
		// total, so 0.04 with a total of 250 gives a cutoff of 10, and 0 turns the percentage rule
		// off.
		if (i >= 0 && i <= 100) {
			otherThresholdPct = i;
			return true;
		}
		return false;		
	}
	
	public double getOtherThresholdPct() {
		return otherThresholdPct;
	}

	
   /**
    * A count of n makes createOtherSlice use the n-th largest response as its cutoff; zero or
    * negative counts are rejected.
    */
   public boolean setOtherThresholdMaxSlices(int i) {
		if (i <= 0) {
			return false;
		}
		otherThresholdMaxSlices = i;
		return true;		
	}
	
	public int getOtherThresholdMaxSlices() {
		return otherThresholdMaxSlices;
	}

	/**
	 * Disposes every slice of every group and empties each slice vector, then drops groups; a
	 * later build creates them again.
	 */
	public void dispose() {
		if (groups == null) {
			return;
		}
		Object[] values = groups.getValues(currentSortGroup);
		if (values != null) {
		   for (int i =0; i < values.length; i++) {
                Group g = (Group) values[i];
                for (int j =0; j < g.slices.size(); j++) {
                	Slice s = (Slice)g.slices.elementAt(j);
                	s.dispose();
                }
                g.slices.removeAllElements();
			}
		}
		groups = null;
	}
	
	/**
	 * Returns the slice in the vector that matches the category, or appends a new one. Any
	 * category other than the two missing markers is cast to String here, and build only ever
	 * passes formatted names.
	 */
	private Slice getSlice(Vector slices, Object category) {
		if (category == null) {
			return null;
		}
		
                //  The slice label may not look like the passed in category, but we compare
                //   against the non-truncated slice name.

		String fName = null;
                Object sliceValue = category;
                // A numeric missing value gets a NaN slice value, a string missing value keeps its
                // marker string, and anything else keeps the category itself.
                if (category.equals(Slice.MISSING_SLICE)) {
                    fName = Slice.MISSING_SLICE;
                    sliceValue = new Double(Double.NaN);
                }
                else if (category.equals(Slice.MISSING_STRING)) {
                    fName = Slice.MISSING_STRING;
                    sliceValue = fName;
                }
                else {
                    fName = (String)category;
                }
		for (int i = 0; i < slices.size(); i++) {
			Slice slice = (Slice)slices.elementAt(i);
                        // A slice already flagged as missing matches either marker, so each group
                        // gets at most one missing slice.
                        if ( ( slice.isMissingSlice) && (Slice.MISSING_SLICE.equals(fName)))  {
                            return slice;
                        }
                        else if ( ( slice.isMissingSlice) && (Slice.MISSING_STRING.equals(fName)))  {
                            return slice;
                        }
			String sliceDisplayName = slice.getNonTruncatedDisplayName();
			if ( ( sliceDisplayName != null )  &&
                            ( categoryByFormattedValue) ) {
                            //   The slices plot by formatted value. If this slice name matches
                            //   the same name as the category itself we will just use it.
                            //   This prevents "forcing" two or more separate categories into
                            //   the same pie slice. 
                            
                            if ( ( fName != null ) && ( sliceDisplayName.equals(fName)) ) {
                                return (Slice)slices.elementAt(i);
                            }
                        }
                        // Matches on the untruncated display name, so raw values 1.0 and 1.00 that
                        // both format as "1.0" fall into the same slice.
                        if ( null != category.toString())
                            if (sliceDisplayName.equals( category.toString() )) {
                                return (Slice)slices.elementAt(i);
                            }
		}

		// No slice exists for this category yet, so a new one is created.
		Slice newSlice = new Slice(sliceValue, fName);									
		// The new slice is appended, so slices keep first-seen data order until orderSlices runs.
		slices.addElement(newSlice);	

                 if (  ( category.equals(Slice.MISSING_SLICE) ) ||
                        ( category.equals(Slice.MISSING_STRING) )   ) {
                     newSlice.isMissingSlice = true;
                 }                
		return newSlice;
	}
	
	public Enumeration getGroups() {
        Vector v = new Vector();	

		Object[] values = groups.getValues(currentSortGroup);
        if (values != null) {
		   for (int i =0; i < values.length; i++) {
	            v.addElement(((Group)values[i]).groupID);
			}
		}
		return v.elements();
	}
            
	public int getNumGroups() {
		return groups.getNumberValues();
	}
	
    /**
     * Sort 0 keeps data order, and values other than 1 and -1 are ignored. Otherwise
     * CollectionSorter orders slices by response value, with display name as the string key, and
     * the result is written back into the same Vector object the group holds.
     */
    private void orderSlices(Vector v, int sort) {
    	if (sort == 0) {
    		return;
    	}
    	
    	if (sort == 1 || sort == -1) {
    		Vector vv = (Vector)CollectionSorter.getValues(Slice.class, v, sort, new CompareInterface() {
        		public double getNumericElement(Object entry) {
        			return ((Slice)entry).getResponseValue();
        		}
        		
        		public String getStringElement(Object entry) {
        			return ((Slice)entry).getDisplayName();
        		}
    		});
    		v.clear();
    		v.addAll(vv);
    		
    		// keep the sorted order for the global category list
    		sortedVector.clear();
    		sortedVector.addAll(vv);
    		
    		return;
    	}
    }
    
    /**
     * Sized by the category count but filled from sortedVector, which holds Slice objects;
     * positions past sortedVector's size stay null, and build's matching loop skips nulls.
     */
    private Object[] getOrderedGlobalSlices() {
        if (sortedVector == null) {
            return null;
        }
        Object[] rc = new Object[allCategories.size()];
        sortedVector.copyInto(rc);
        return rc;
    }

    
	/**
	 * Drops zero as well as negative responses and keeps the order of the rest; for example,
	 * responses 5, 0 and -2 leave only 5.
	 */
	private void removeNegativeSlices(Vector v) {	
		Slice[] slices = new Slice[v.size()];
		v.copyInto(slices);	
		if (slices == null) {
			return;
		}
		
		int validSliceCount = 0;			
		for (int i=0; i < slices.length; i++) {
			if (slices[i].getResponseValue() <= 0 ) {
				slices[i] = null;
			} else { 
				validSliceCount++;	
			}		
		}			

		v.removeAllElements();
		for (int i=0; i < slices.length; i++) {
			if (slices[i] != null) {
				v.addElement(slices[i]);
			}
		}
	}

	/**
	 * Merges small slices of one group into an Other slice and returns true only if one was added.
	 * In percentage mode, the cutoff is total times threshold: with a total of 200 and 0.04 the
	 * cutoff is 8, so slices 120, 70, 6 and 4 become 120, 70 and an Other of 10.
	 */
	private boolean createOtherSlice(Group g) {
		if (!otherVisible) {
			return false;
		}
		
		Object name = otherLabel;
		String fName = otherLabel;
		
		boolean useOtherPct = otherThresholdType == 0;
		
		double totalResp = g.getResponseSum();

		Vector v = g.slices;
		Slice[] slices = new Slice[v.size()];	
		v.copyInto(slices);	
		if (slices == null) {
			return false;
		}
		
		Slice[] origSlices = new Slice[slices.length];
		System.arraycopy(slices, 0, origSlices, 0, slices.length);		
		
		if (useOtherPct && (otherThresholdPct == 0)) {
			return false;
		}
		// In count mode, a group that has no more slices than the limit is left alone.
		if (!useOtherPct && (otherThresholdMaxSlices >= slices.length)) {
			return false;
		}
		
		
		boolean otherAdded = false;
		int numSlicesInOther = 0;
		double otherVal = 0;
		double otherCompare = totalResp * otherThresholdPct;
		Slice otherSlice = new Slice(name, fName);
		otherSlice.isOtherSlice = true;
				
		if (!useOtherPct) {   
			// Sorts a copy in descending response order so the cutoff can be read by rank.
			Arrays.sort(slices, 
					new Comparator() {
						public int compare(Object o1, Object o2) { 
							if (Double.compare(((Slice)o1).getResponseValue(), 
							                 ((Slice)o2).getResponseValue()) == 0) {
								return 0;
							} else if( ((Slice)o1).getResponseValue() <
									   ((Slice)o2).getResponseValue()) { 
							    return 1; 
							} else { 
							    return -1; 
							}
						}
					});
        	if (slices.length > otherThresholdMaxSlices) {
        		// For example, with a limit of 3 and responses 50, 30, 20, 10 and 5, the cutoff is
        		// 20, so 20, 10 and 5 are merged and ties at the cutoff are merged too.
        		otherCompare = slices[otherThresholdMaxSlices-1].getResponseValue();
        	} else {
        		otherCompare = 0;
        	}
		}
		
		// Iterates over the array copy, so removing slices from v inside the loop does not disturb
		// the iteration.
		for (int ii=0; ii < slices.length; ii++) {
			Slice curSlice = slices[ii];
			if (curSlice.getResponseValue() <= otherCompare) {
				otherVal = otherVal + curSlice.getResponseValue();
			    otherSlice.appendObservations(curSlice.getObservations());
			    v.remove(curSlice);
				numSlicesInOther++;
			}
		}

		// below code ensures there are at least 2 separate slices to show in others
		if ((numSlicesInOther) == 1) {
			// Restores the pre-merge order in a new Vector, and zeroing otherVal stops the Other
			// slice from being added.
			g.slices = new Vector(Arrays.asList(origSlices));
			origSlices =  null;
			otherVal = 0;
		}
		
		// After removeNegativeSlices every response is positive, so any merge of two or more
		// slices passes this check.
		if (otherVal > 0 ) {
			Double NUMBER_OTHER_PLACE_HOLDER = new Double(Double.MAX_VALUE);
			String STRING_OTHER_PLACE_HOLDER= "}Other}";		
                        
                        // The key value is the group index when one exists, otherwise the group
                        // id.
                        Object grp = g.getKeyValue();
                        otherSlice.setGroupId(grp);
			// Builds Other from its merged observations with the response variable only, with no
			// opacity or URL variables.
			otherSlice.build(dfri, roles.getVariable(RoleInterface.ROLE_RESPONSE, 0), null, null); 
			v.add(otherSlice);

                        int iii = 0;                       
                        Object[] oa = unformatToFormatHash.keySet().toArray();
                        // Skips NaN keys, which stand for missing values, so that the type of a
                        // real key decides whether the placeholder key is numeric or a string.
                        while ( ( oa[iii] instanceof Double ) && ( ((Double)oa[iii]).isNaN() )  ) {
                            ++iii;
                        }
                        
                        if(unformatToFormatHash.keySet().toArray()[iii] instanceof Number)
                                unformatToFormatHash.put(NUMBER_OTHER_PLACE_HOLDER, fName);
                        else
                                unformatToFormatHash.put(STRING_OTHER_PLACE_HOLDER, fName);
                        otherAdded = true;
		}
	    return otherAdded;
	}
        
        /**
         * Returns a new array each call, and null before the first build.
         */
        public Object[] getGlobalCategoryList() {
            if (allCategories == null) {
                return null;
            }
            Object[] rc = new Object[allCategories.size()];
            allCategories.copyInto(rc);
            return rc;
        }
	
        /**
         * Returns null unless the filter implements DataFilterInfoInterface; useSubset is passed
         * through to it.
         */
        protected Object[] fetchUniqueValues(boolean useSubset) {
        // fetch the unique values from the data source        
            Object[] uniqueValues = null;          
            if ( ( dfri instanceof DataFilterInfoInterface ) ) {                  
                uniqueValues = ((DataFilterInfoInterface)dfri).getUniqueValues(roles.getVariable(RoleInterface.ROLE_CATEGORY, 0), useSubset );
            }
            return uniqueValues;
        }
        
        /**
         * Returns 0 when the filter cannot supply unique values.
         */
        protected int getAllGroupsCount() {
        // fetch the count of all unique group values, ignoring any subset.
            
            Object[] uniqueValues = null;          
            if ( ( dfri instanceof DataFilterInfoInterface ) ) {                  
                uniqueValues = ((DataFilterInfoInterface)dfri).getUniqueValues(roles.getVariable(RoleInterface.ROLE_GROUP, 0), false);
            }
            if (uniqueValues == null) {
                return 0;
            }
            return uniqueValues.length;
         }

	public Hashtable getUnformatToFormatHash() {
            return unformatToFormatHash;
        } 
        
	/**
	 * Returns true only when data exist and both limits hold. The order of steps matters:
	 * observations are bucketed, then each group is built, filtered, sorted and given its Other
	 * slice, then groups are aligned and percentages set.
	 */
	public boolean build(Object buildData) {	
        Object category = roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
        Object response = roles.getVariable(RoleInterface.ROLE_RESPONSE, 0); 
        Object clrindex = roles.getVariable(RoleInterface.ROLE_COLOR_INDEX, 0);
        Object opacity  = roles.getVariable(RoleInterface.ROLE_OPACITY, 0);
        Object trans  = roles.getVariable(RoleInterface.ROLE_TRANSPARENCY, 0);
        Object url  = roles.getVariable(RoleInterface.ROLE_URL, 0);
        
        Object group = roles.getVariable(RoleInterface.ROLE_GROUP, 0);
        Object groupIndex = roles.getVariable(RoleInterface.ROLE_GROUP_INDEX, 0);

        // Clears the flags and replaces all collections, so nothing from a previous build
        // survives.
        tooManyGroups = false;
		tooManyCategories = false;
        
        groups = new UniqueValueMapper();
        allCategories = new Vector();
        sortedVector= new Vector();
        unformatToFormatHash = new Hashtable();
        Object sortOrderGroup = roles.getSortOrder(RoleInterface.ROLE_GROUP);
        Object sortOrderResponse = roles.getSortOrder(RoleInterface.ROLE_RESPONSE);
        
        Roles rr = new Roles();
        // The sortable roles follow which roles are assigned: group only, response only, both, or
        // none. When both are assigned, the third branch overrides the first.
        if(group != null )
            roles.setSupportedSortRoles(new Object[][]{{rr.getRoleObject(
                                                       "ROLE_GROUP")}});
        if((group == null) && response != null)
            roles.setSupportedSortRoles(new Object[][]{{rr.getRoleObject(
                                                       "ROLE_RESPONSE")}});
        if((group != null) && response != null)
            roles.setSupportedSortRoles(new Object[][]{{rr.getRoleObject(
                                                       "ROLE_GROUP")},
                                                       {rr.getRoleObject(
                                                       "ROLE_RESPONSE")}});
        if((group == null) && response == null)
            roles.setSupportedSortRoles((Object[][]) null);


   	    // When a group index is assigned, its sort order replaces the group's own.
   	    if (groupIndex != null) {
   	    	sortOrderGroup = roles.getSortOrder(RoleInterface.ROLE_GROUP_INDEX);
   	    }
   	    if (response != null) {
   	    	sortOrderResponse = roles.getSortOrder(RoleInterface.ROLE_RESPONSE);
   	    }
   	    // An unrecognised sort value leaves the previous setting in place.
   	    if (sortOrderGroup == null) {
   	    	currentSortGroup = 0;
   	    }
   	    else if (sortOrderGroup.equals(RoleInterface.ROLE_SORT_ASCENDING)) {
   	    	currentSortGroup = 1;
   	    }
   	    else if (sortOrderGroup.equals(RoleInterface.ROLE_SORT_DATA)) {
   	    	currentSortGroup = 0;
   	    }
   	    else if (sortOrderGroup.equals(RoleInterface.ROLE_SORT_DESCENDING)) {
   	    	currentSortGroup = -1;
   	    }
   	    
   	    if (sortOrderResponse == null) {
   	    	currentSortResponse = 0;
   	    }
   	    else if (sortOrderResponse.equals(RoleInterface.ROLE_SORT_ASCENDING)) {
   	    	currentSortResponse = 1;
   	    }
   	    else if (sortOrderResponse.equals(RoleInterface.ROLE_SORT_DATA)) {
   	    	currentSortResponse = 0;
   	    }
   	    else if (sortOrderResponse.equals(RoleInterface.ROLE_SORT_DESCENDING)) {
   	    	currentSortResponse = -1;
   	    }
   	    
		// This exits after the sort settings have been updated but leaves groups empty.
		if (dfri == null || category == null) {
			return false;
		}			
		
		Object variableId = roles.getVariable(RoleInterface.ROLE_CATEGORY, 0);
		Object format = dfri.getFormat(variableId, null);	
		
		String fName = null; 
		for (int i = 0; i < dfri.getNumberObservations(category); i++) {
                        Slice s = null;
			// Skips rows the filter marks as not graphed, but only when the global defaults ask
			// for that.
			if (silkDefaults.honorGraphed && !dfri.isGraphed(i)) {
			    continue;
			}
			
			Object cat = dfri.getValue(category, i);
                        // Missing values get a marker chosen by the raw value's type, and they are
                        // recorded under a NaN key.
                        if ( dfri.isMissing(dfri.getVariableIndex(category), cat) ) {
                            if (cat instanceof String) {                                
                                fName = Slice.MISSING_STRING;
                                unformatToFormatHash.put(new Double(Double.NaN), fName);
                            }
                            else {                                
                                fName = Slice.MISSING_SLICE;
                                unformatToFormatHash.put(new Double(Double.NaN), fName);
                            }
                        }
                        else {
                            fName = dfri.getFormattedValue(category, i, format);
                            // Store the unique value and its formatted value
                            if (fName != null)
                                unformatToFormatHash.put(cat, fName );
                        }
			// From here on cat is the formatted name, and rows whose value cannot be formatted are
			// skipped.
			cat = fName;			
			if (cat == null) {
				continue;
			}	
			if (!allCategories.contains(cat)) {
				allCategories.addElement(cat);
			}
			
			Object grp = null;
			if (group != null) {
				grp = dfri.getValue(group, i);	 
			} 
			if (grp == null) {
				grp = NO_GROUP;
			}
			
			// Looks up the group with a linear scan for every row; a new group takes its group
			// index from its first row.
			Group g = getGroup(grp);
			if (g == null) {
				g = new Group();
				g.groupID = grp;
				if (groupIndex != null) {
					g.groupIndex = dfri.getValue(groupIndex, i);
				}
				g.slices = new Vector();
				groups.addValue(g);
			}
			
                        
                        // This check now runs on the formatted name rather than on the raw value.
                        if ( dfri.isMissing(dfri.getVariableIndex(category), cat) ) {
                            if (cat instanceof String)  {
                                s = getSlice(g.slices, Slice.MISSING_STRING);
                            }
                            else  {
                                s = getSlice(g.slices, Slice.MISSING_SLICE);
                            }
                        }
                        else {
                                s = getSlice(g.slices, cat);
                        }
                        // Reference comparison with NO_GROUP, so slices in the default group get
                        // no group id.
                        if(grp != NO_GROUP) {
                            s.setGroupId(grp);
                        }
			// Each slice records the indices of its rows, which Slice.build later reads.
			s.appendObservation(i);
		}
		
		Object[] values = groups.getValues(currentSortGroup);
        if (values == null) {
        	return false;
        }
		for (int i =0; i < values.length; i++) {
			Group grp = (Group) values[i];
			for (int j =0; j < grp.slices.size(); j++) {

				Slice s = (Slice)grp.slices.elementAt(j);
                // Opacity takes precedence; transparency is used only when no opacity variable is
                // assigned.
                s.build(dfri, response, (opacity==null)? trans:opacity, url);
				if (clrindex != null) {
				   s.setColorIndex(dfri, clrindex);
				}
			}
			// Non-positive slices are removed before Other is computed, so the totals and cutoffs
			// count positive slices only, and sorting first keeps Other at the end.
			removeNegativeSlices(grp.slices);
			orderSlices(grp.slices, currentSortResponse);

			createOtherSlice(grp);
		}
        
        Object[] globalCategoryList = null;
        // Data order uses the source's unique category values over the whole data; any other order
        // uses the sorted slices.
        if(currentSortResponse == 0)
            globalCategoryList = fetchUniqueValues(false); // false means don't use any subset  
        else
            globalCategoryList = getOrderedGlobalSlices(); // re-order categoryList after Otherslices have been created
        
		// An early slice-limit check; returning here leaves updateRequired set.
		for(int i = 0; i < values.length; i++)
		{
			Group grp = (Group) values[i];
			if (grp != null && (grp.slices.size() > MAX_SLICES_PER_GROUP)) {
				tooManyCategories = true;			
				return false;
			}
		}

        Group grp = null;
        
        // Moves slices to follow the category list, and unmatched slices such as Other keep their
        // relative order after the matched ones. For example, list [B, A] and slices [A, Other, B]
        // give [B, A, Other].
        for(int i = 0; i < values.length; i++)
        {
            grp = (Group)values[i];
            int currentPosition = 0;// current position in sorted list
         
            for(int m = 0; globalCategoryList != null && m < globalCategoryList.length; m++)
            {
                for(int n = 0; n < grp.slices.size(); n++)
                {
                    Slice s = (Slice)grp.slices.elementAt(n);
                    String name = s.getDisplayName();
                    
                    if (globalCategoryList[m] != null
                                    && globalCategoryList[m].toString().trim().equals(name.trim()))
                    {
                        // Finds the slice again by its exact, untrimmed name, which returns the
                        // first slice with that name.
                        int slicePosInList = getSliceNamePosInList(s.getDisplayName(), grp.slices);
                        Slice curSlice = (Slice)grp.slices.get(slicePosInList);
                        grp.slices.remove(slicePosInList);
                        grp.slices.add(currentPosition,curSlice);
                        
                        currentPosition++;
                        break;
                    }
                }
            }
       }
								
		// The first group keeps its order, and each later group is rearranged to the combined name
		// order; names a group lacks return -1 and are skipped.
		if (values.length > 1) {
			String[] orderedSliceNames = getGroupSliceOrder(values);			
			for (int i =1; i < values.length; i++) {
				Group g = (Group) values[i];
				
				int curSlicePos = 0; // current position in sorted list
				for (int j =0; j < orderedSliceNames.length; j++) {
					int slicePosInList = getSliceNamePosInList(orderedSliceNames[j], g.slices);
					if (slicePosInList == curSlicePos) {
						curSlicePos++;
					} else if (slicePosInList >= 0) {
						Slice curSlice = (Slice)g.slices.get(slicePosInList);
						g.slices.remove(slicePosInList);
						g.slices.add(curSlicePos++,curSlice);						
					}
				}
			}
		}

		// Each percentage is the response divided by the group total, for example 30 out of 120
		// gives 0.25; the total includes the Other slice.
		for (int i = 0; i < values.length; i++) {
			Group g = (Group) values[i];
			for (int j = 0; j < g.slices.size(); j++) {
				double localResponseSum = g.getResponseSum();

				((Slice)g.slices.elementAt(j)).setPercentage(((Slice)g.slices.elementAt(j)).getResponseValue() / localResponseSum);					
			}	
			// Rechecks the limit now that Other may have been added.
			if (g.slices.size() > MAX_SLICES_PER_GROUP) {
				tooManyCategories = true;			
				return false;
			}
		}
	
		updateRequired = false;

		// The group limit is checked after updateRequired has already been cleared.
		if (groups.getNumberValues() > MAX_GROUPS_PER_PIE) {
			tooManyGroups = true;			
			return false;
		}
		return true;
	}
        	

	/**
	 * Returns the first index whose display name equals name exactly, or -1.
	 */
	private int getSliceNamePosInList(String name, Vector slices) {
		for (int j =0; j < slices.size(); j++) {
			if ( ((Slice)slices.get(j)).getDisplayName().equals(name)) {
				return j;
			}				
		}
		return -1;
	}
	
	/**
	 * Returns the union of slice names in first-seen order, with the Other label moved to the end.
	 * For example, groups [A, B, Other] and [C, A] give [A, B, C, Other].
	 */
	private String[] getGroupSliceOrder(Object[] groupsArray) {
		ArrayList sliceAL = new ArrayList();
		for (int i =0; i < groupsArray.length; i++) {
			Group g = (Group) groupsArray[i];
			for (int j =0; j < g.slices.size(); j++) {
				String curSliceName = ((Slice)g.slices.elementAt(j)).getDisplayName();
				if (!sliceAL.contains(curSliceName)) {
					sliceAL.add(curSliceName);
				}
			}
        }
		if (sliceAL.contains(otherLabel)) {
			sliceAL.remove(otherLabel);
			sliceAL.add(otherLabel);
		}
		
		return (String[]) sliceAL.toArray(new String[sliceAL.size()]);
	}

    /**
     * Ignores the draw arguments and only builds.
     */
    public boolean buildAndDraw(Object  buildData, Object drawContext, Object drawData) {		

		return build(buildData);
	}

	public boolean create (Object createData) {			
		return true;	
	}

	public boolean isRebuildRequired() {
		return updateRequired;
	}

	/**
	 * Only flags the change; nothing is rebuilt until build is called.
	 */
	public void roleChanged(RoleEvent e) {

		updateRequired = true;
	}

	/**
	 * Linear scan by equals, so when several groups match, the last one wins; returns null while
	 * groups is null.
	 */
	private Group getGroup(Object id) {	
		if (groups == null) {
			return null;
		}
		
		Group rc = null;
		Object[] values = groups.getValues(currentSortGroup);
		if (values != null) {	 
           for (int i =0; i < values.length; i++) {
               Group g = (Group) values[i];
               if (g.groupID.equals(id)) {
                   rc = g;
               }
        	}
		}
		return rc;		
	}
	
	public boolean isTooManyGroups() {
		return tooManyGroups;
	}
	
	public boolean isTooManyCategories() {
		return tooManyCategories;
	}
	
	/**
	 * Reset at the start of each build and set just before it returns false.
	 */
	private boolean tooManyGroups = false;
	private boolean tooManyCategories = false;
	
	/**
	 * These defaults may be overridden in the constructor from PieDefaults when those values are
	 * positive.
	 */
	protected int MAX_GROUPS_PER_PIE = 10;
	protected int MAX_SLICES_PER_GROUP = 100;

	/**
	 * The key methods use groupIndex when it is set and fall back to groupID.
	 */
	private class Group implements SortKeyInterface {
		Object groupID = null;
		Object groupIndex = null;
		Vector slices = null;
		
		// 0 for a numeric key, 1 otherwise
		public int getKeyType() {
			Object key = groupIndex;
			if (key == null) {
				key = groupID;
			}
			if (key instanceof Number) {
			    return 0;
			}
			return 1;			
		}
		
		public Object getKeyValue() {
			Object key = groupIndex;
			if (key == null) {
				key = groupID;
			}
			return key;
		}
	
		/**
		 * A non-numeric key yields NaN.
		 */
		public double getNumericKeyValue() {
			Object key = getKeyValue();
			if (key instanceof Number) {
			    return ((Number)key).doubleValue();
			}
			return Double.NaN;
		}
		
		/**
		 * Sums the group's current slices, so the result changes once Other is added or slices are
		 * removed.
		 */
		public double getResponseSum() {
			double responseSum = 0d;
		    for (int j = 0; j < slices.size(); j++) {
			    responseSum += ((Slice)slices.elementAt(j)).getResponseValue();
		    }
		    return responseSum;
		}
	}

}
