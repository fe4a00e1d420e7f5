package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.SortedVector;
import com.ralnoro.table.FormatInterface;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASUserDefinedFormat;

import java.applet.Applet;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

/**
 * This is a table of DataVariable columns plus numbered subset levels. Each level is null or a
 * Vector of Integer observation numbers, built in ascending order by DefineSubset and
 * MergeSubsets. currentSubsetListIndex is -1 when no level is active. Otherwise that level's list
 * is pushed to every variable.
 */
public class Data implements ISASData, StaticRowTemplateTableInterface, StaticColumnLabelInterface, FormatInterface, IDataOptional {

    protected boolean reverseOrder = false;
    protected int id;
    protected Applet owner = null;
    protected int currentSubsetListIndex = -1;
    /**
     * Column position in this vector is the 0-based variable index. Table methods add 1 to it.
     */
    protected Vector columns = new Vector();
    protected Vector subsetLists = new Vector();
    protected Locale locale = null;



    public Data(){
        this(null, null);
    }

    public Data(Applet ownerIn, Locale localeIn) {

        this.owner = ownerIn;
        this.locale = localeIn;
        id = 0;
    }

    // Create a new subset level in the subsets vector of vectors.  Any levels
    // up to the one being passed in will be created at this time if they did not
    // already exist.
    // Returns TRUE if the level exists afterwards, FALSE if an error was encountered
    private boolean CreateNewSubsetLevel(int index)
    {
        int currentSize = 0;

        // Invalid vector
        if (subsetLists == null)
            return false;

        // We already have enough levels, quit now
        if ( (currentSize = subsetLists.size()) > index)
            return true;

        // Create new vector elements
        subsetLists.setSize(index + 1);

        // Check if no errors
        if (subsetLists.size() < index + 1)
            return false;

        return true;

    } // end CreateNewSubsetLevel;

    // Set a subset vector for all variables in this Data object.  This
    // is how the subset defines used by the user are implemented.  A NULL
    // vector will cancel any subset and make it so that every variable
    // is using all of its observations.
    private void SetVariableSubsets(Vector subsets)
    {
        DataVariable dv = null;

        // No columns defined, return now
        if (columns == null)
            return;

        // Set all subsets for all variables
        for (int i = 0; i < columns.size(); i++)
        {
            if ( (dv = (DataVariable)columns.elementAt(i)) != null)
                dv.SetSubsetVector(subsets);
        }

    } // end SetVariableSubsets;


    //====================================================
    // PUBLIC INSTANCE METHODS
    //====================================================

    // Clear all of the subsets that have been defined for this
    // object.
    public void ClearAllSubsets()
    {
        // Variables are released from any subset first. Afterward no levels exist, and -1 means
        // none is active.
        SetVariableSubsets(null);

        if(subsetLists != null) {
            subsetLists.removeAllElements();
        }
        currentSubsetListIndex = -1;

    }

    // Clear the subset at the given index.  If it was the current
    // subset, then the current will be reset to null as well.
    // Return true if subset at that level existed.
    public boolean ClearSubset(int index)
    {
        // Invalid index
        if(subsetLists == null || index < 0 || subsetLists.size() <= index) {
            return false;
        }

        // The slot is nulled rather than removed so higher levels keep their indexes.
        // currentSubsetListIndex stays on this level, which now selects all observations.
        subsetLists.setElementAt(null, index);

        // In case we are setting one to null that is current
        if (currentSubsetListIndex == index)
        {
            SetVariableSubsets(null);
        }

        return true;

    } // End ClearSubset;

    // Merge two subsets.  The subsets are defined by their positions in the subsetLists
    // Vector of vectors.  The from subset list's observations will be merged into the TO
    // subset.  If you intend to remove the from subset, set the 'clearFrom' flag.
    // The routine returns the number of elements in the merged list or -1 to indicate failure.
    public int MergeSubsets(int to, int from, boolean clearFrom)
    {
        Integer intToObj = null;
        Integer intFromObj = null;

        Vector toList = null;
        Vector fromList = null;
        Vector resultList = null;

        // Check our indexes
        if (subsetLists == null || to < 0 || to >= subsetLists.size() || from < 0 ||
                from >= subsetLists.size()) {
            return -1;
        }

        // Get our lists
        toList = (Vector)subsetLists.elementAt(to);
        fromList = (Vector)subsetLists.elementAt(from);
        resultList = new Vector();

        // Null vectors
        if (toList == null || fromList == null || resultList == null) {
            return -1;
        }

        int nTo = toList.size();
        int nFrom = fromList.size();
        int curFromIdx = 0;
        int curToIdx = 0;

        // Compare the lists
        for (;;) {
            // Are we done?
            if (curToIdx >= nTo && curFromIdx >= nFrom) {
                break;
            }

            // Get our object from lower index or null
            if (curToIdx < nTo) {
                intToObj = (Integer)toList.elementAt(curToIdx);
            } else {
                intToObj = null;
            }

            // Get object from second list
            if (curFromIdx < nFrom) {
                intFromObj = (Integer)fromList.elementAt(curFromIdx);
            } else {
                intFromObj = null;
            }

            // No objects in either list, we're finished comparing
            if (intToObj == null && intFromObj == null) {
                break;
            }

            // One of the lists is finished, add the items from the other
            if (intToObj == null) {
                resultList.addElement(intFromObj);
                curFromIdx++;
            } else if (intFromObj == null) {
                resultList.addElement(intToObj);
                curToIdx++;
            } else {
                // Integers ARE equal, take one and continue
                if (intToObj.intValue() == intFromObj.intValue()) {
                    resultList.addElement(intToObj);
                    curFromIdx++;
                    curToIdx++;
                }
                // First list value is lower, take it and increment first index
                else if (intToObj.intValue() < intFromObj.intValue()) {
                    resultList.addElement(intToObj);
                    curToIdx++;
                }
                // Second list value is lower, take it and increment second index
                else if (intFromObj.intValue() < intToObj.intValue()) {
                    resultList.addElement(intFromObj);
                    curFromIdx++;
                }
                // This shouldn't happen; stop merging
                else
                {
                    break;
                }
            }
        } // end for()

        // Now set the new list in for the "to" index and get out
        subsetLists.setElementAt(resultList, to);

        // Check if we are supposed to set subsets now
        if (currentSubsetListIndex == to) {
            // The variables only see the merged list when the target is the active level.
            SetVariableSubsets(resultList);
        }

        // Should the other subset be cleared
        if (clearFrom)  {
            ClearSubset(from);
        }

        return resultList.size();

    } // End MergeSubsets;

    // Set the given subset level so it contains only the rows where the
    // variable given has the given value.  Returns the number in the subset
    // (negative if no observation was discarded) or -1 if error encountered
    public int DefineSubset(int index, String varName, Object subsetObject, boolean useFormatted, boolean makeActive,
            boolean forceSave)
    {
        // Are any of the observations being excluded?
        boolean discardedAValue = false;

        int numberSubsetValues = 0;
        Integer intObj = null;
        Object value = null;
        Vector newSubset = new Vector();
        Vector oldSubset = null;
        Object[] subsetValues = null;

        // Look up the variable
        DataVariable dv = (DataVariable)GetVariable(varName);

        // Accept either an array of subset values or a single value
        if (subsetObject instanceof Object[]) {
            subsetValues = (Object[])subsetObject;
        } else if ( (subsetValues = new Object[1]) != null){
            subsetValues[0] = subsetObject;
        }

        if (dv == null || subsetValues == null || (numberSubsetValues = subsetValues.length) <= 0 ||
                !CreateNewSubsetLevel(index)) {
            return -1;
        }

        // Cycle through the variable and figure out which observations to set in the subsetList
        // for this particular subset variable and value
        int count;

        // If there is an existing subset, only go through the ones in the existing subset.  Otherwise,
        // go through all of the values
        if ( (oldSubset = (Vector)subsetLists.elementAt(index)) != null) {
            // With an existing list at this level, only its observations are tested, so the new
            // list is the old one narrowed to matching rows. For example, old [2,5,9] where only 5
            // matches gives [5].
            count = oldSubset.size();
        } else {
            count = dv.GetActualNumberValues();
        }

        // Clear the active subsets while scanning all observations
        if (currentSubsetListIndex >= 0) {
            // Observation numbers kept in subset levels are raw indexes, so the active subset is
            // lifted before values are read. Otherwise GetValue(idx) would be addressed through
            // the active subset. The class-mismatch exit and the normal end both reapply it.
            SetVariableSubsets(null);
        }

        for (int i = 0; i < count; i++) {
            int idx;
            // If there is an old subset, bring up the index from there. Otherwise
            // use the counter
            if (oldSubset != null) {
                intObj = (Integer)oldSubset.elementAt(i);
                idx = intObj.intValue();
            } else {
                idx = i;
            }

            // If using formatted value, retrieve it instead of the actual
            // value from the variable.
            if (useFormatted) {
                // Formatted values are compared as trimmed Strings, so with useFormatted the
                // subset values must be Strings without surrounding blanks to match.
                value = dv.GetFormattedValue(dv.GetValue(idx));
                value = ((String)value).trim();
            } else {
                value = dv.GetValue(idx);
            }

            // Check for missing values, invalid subset
            if (value == null || value instanceof MissingValues) {
                // A null or missing value drops the observation from the new list without setting
                // discardedAValue. A scan where only missing values fall out still counts as
                // unchanged.
                continue;
            }

            // See if one of the values defining the subset is in this observation
            boolean observationKept = false;
            for (int j = 0; j < numberSubsetValues; j++) {

                // Wrong class?  Restore the active subset and get out now
                if (subsetValues[j].getClass() != value.getClass()) {
                    if (currentSubsetListIndex >= 0) {
                        SetVariableSubsets( (Vector)subsetLists.elementAt(currentSubsetListIndex) );
                    }
                    return -1;
                }

                // Does it match?  Good, add it to this subset!
                if (value.equals(subsetValues[j])) {
                    newSubset.addElement(new Integer(idx));
                    observationKept = true;
                    break;
                }

            } // for each subsetValue

            // If the observation was not kept, we've discarded a value
            if (!observationKept) {
                discardedAValue = true;
            }

        }  // for each observations

        // No change in subset and forceSave flag is not set?  Don't do anything
        if (!discardedAValue && !forceSave) {
            if (currentSubsetListIndex >= 0) {
                SetVariableSubsets( (Vector)subsetLists.elementAt(currentSubsetListIndex) );
            }
            return -1;
        }

        // Save it away
        subsetLists.setElementAt(newSubset, index);

        // In case we're making this one active, do it now
        if (makeActive) {
            currentSubsetListIndex = index;
        }

        // Set the new subset with those observations that have the value
        if (currentSubsetListIndex >= 0) {
            SetVariableSubsets( (Vector)subsetLists.elementAt(currentSubsetListIndex) );
        }

        // Nothing was discarded: the subset is unchanged, report it as a negative count
        if (!discardedAValue) {
            // For example, 10 observations scanned and all kept with forceSave set saves the list
            // and returns -10. If 4 of 10 are kept, 4 is returned. Zero kept with nothing
            // discarded returns 0, which cannot be read as negative.
            return -(newSubset.size());
        }

        return newSubset.size();

    } // end DefineSubset;


    // Scan through the Data object and return the observation number whose
    // indepName = indepSubsetValue, and depthName = depthSubsetValue.
    // NULL can be sent instead of indepName or depthName to leave off those
    // parts of the comparison.  For example, if indepName = null, the
    // observation whose depthName = depthSubsetValue will be returned.  Returns
    // the observation number on successful find, or -1 to indicate failure;
    public int FindObservation(String indepName, Object indepSubsetValue, String depthName,
            Object depthSubsetValue, String subgrpName, Object subgrpSubsetValue,
            String groupName, Object groupSubsetValue, String respName, Object respSubsetValue)
    {
        int obsnum = -1;
        // The search is bounded by getRowCount, the length of the shortest variable, and is 0 when
        // there are no variables.
        int count = GetNumberObservations();
        Object obj = null;

        ISASDataVariable idv = null;
        ISASDataVariable ddv = null;
        ISASDataVariable sgdv = null;
        ISASDataVariable gdv = null;
        ISASDataVariable rdv = null;

        // Get the variable objects
        if (indepName != null) {
            idv = GetVariable(indepName);
        }

        if (depthName != null) {
            ddv = GetVariable(depthName);
        }

        if (subgrpName != null) {
            sgdv = GetVariable(subgrpName);
        }

        if (groupName != null) {
            gdv = GetVariable(groupName);
        }

        if (respName != null) {
            rdv = GetVariable(respName);
        }

        // No valid variables
        if (idv == null && sgdv == null && gdv == null && ddv == null && rdv == null) {
            return -1;
        }

        // Go through and find a match
        for (int i = 0; i < count; i++) {

            boolean rmatch = false;
            boolean gmatch = false;
            boolean sgmatch = false;
            boolean dmatch = false;
            boolean imatch = false;

            // Independent variable value matches?
            if (idv != null &&
                    indepSubsetValue != null &&
                    (obj = idv.GetValue(i)) != null &&
                            obj.equals(indepSubsetValue)) {
                imatch = true;
            }

            // Only continue if null idv or imatch true
            if (idv == null || imatch)
            {
                // Dependent variable value
                if (ddv != null &&
                        depthSubsetValue != null &&
                        (obj = ddv.GetValue(i)) != null &&
                                obj.equals(depthSubsetValue)) {
                    dmatch = true;
                }

                // Only continue if null idv or imatch true; the depth match is checked at the end
                if (idv == null || imatch)
                {
                    // Subgroup variable value
                    if (sgdv != null &&
                            subgrpSubsetValue != null &&
                            (obj = sgdv.GetValue(i)) != null &&
                                    obj.equals(subgrpSubsetValue)) {
                        sgmatch = true;
                    }

                    // Only continue if null sgdv or sgmatch true
                    if (sgdv == null || sgmatch)
                    {
                        // Group variable value
                        if (gdv != null &&
                                groupSubsetValue != null &&
                                (obj = gdv.GetValue(i)) != null &&
                                        obj.equals(groupSubsetValue)) {
                            gmatch = true;
                        }

                        // Only continue if null gdv or gmatch true
                        if (gdv == null || gmatch)
                        {
                            // Response variable value
                            if (rdv != null &&
                                    respSubsetValue != null &&
                                    (obj = rdv.GetValue(i)) != null &&
                                            obj.equals(respSubsetValue)) {
                                rmatch = true;
                            }

                            // End of the road - if all the non-null boolean variables are true,
                            // then return this observation number
                            if ( (rdv == null || rmatch) &&
                                    (idv == null || imatch) &&
                                    (ddv == null || dmatch) &&
                                    (sgdv == null || sgmatch) &&
                                    (gdv == null || gmatch) &&
                                    (rdv == null || rmatch) )
                            {
                                obsnum = i;
                                break;
                            }


                        } // Group match
                    } // Subgroup match
                } // Dependent match
            } // Independent match

        } // for each observation

        return obsnum;

    } // End FindObservation;

    // Create a new subset level by making a copy of an existing level.
    // The indices are those used by the subsetLists Vector.
    // For example, if you pass (2, 0), subset level 0 will be copied to subset level
    // 2.  Returns TRUE if successful, FALSE otherwise (or MEMORY or ARGUMENT error).
    public boolean CopySubsetLevel(int toIndex, int fromIndex)
    {
        int count = 0;

        Integer fromIntObj = null;
        Integer toIntObj = null;

        Vector fromList = null;
        Vector toList = null;

        // First make sure that the "from" index is valid and already exists.  Otherwise create
        // the new vector entry and lower entries in case we're going to fill it now
        if (!CreateNewSubsetLevel(fromIndex) || !CreateNewSubsetLevel(toIndex)) {
            return false;
        }

        // Get the vector from the "from" list
        if ( (fromList = (Vector)subsetLists.elementAt(fromIndex)) == null) {
            subsetLists.setElementAt(null, toIndex);
            return true;
        }

        count = fromList.size();
        if ( (toList = new Vector(count)) == null) {
            return false;
        }

        // Go through the from list and create new Integer objects into
        // the "to" list
        for (int i = 0; i < count; i++) {
            // A null entry returns before toIndex is written, so a failed copy leaves the target
            // level as it was.
            if ( (fromIntObj = (Integer)fromList.elementAt(i)) == null) {
                return false;
            }

            // Each entry is a fresh Integer, so the two levels share no element objects.
            if ( (toIntObj = new Integer(fromIntObj.intValue())) == null) {
                return false;
            }

            toList.addElement(toIntObj);

        } // for each entry in subset from list

        // If something happened where all the entries didn't get transferred, bail
        if (toList.size() != count) {
            return false;
        }

        // It got filled - it's in!
        subsetLists.setElementAt(toList, toIndex);

        // If we copied over the current subset, reset the array to create the new
        // observation numbers
        if (toIndex == currentSubsetListIndex) {
            SetVariableSubsets(toList);
        }

        return true;

    } // End CopySubsetLevel;

    // Set the current subset level to the given index.  A negative index
    // cancels any active subset.
    // Returns true if able to set level
    public boolean SetCurrentSubsetLevel(int index)
    {
        if (index < 0) {
            currentSubsetListIndex = -1;
            SetVariableSubsets(null);
            return true;
        }

        // Invalid value or no subset vectors
        if (subsetLists == null || subsetLists.size() <= index) {
            return false;
        }

        // Set the current index to the passed parms
        currentSubsetListIndex = index;
        // A level that exists but holds null passes null here, which lets every variable use all
        // of its observations.
        SetVariableSubsets( (Vector)subsetLists.elementAt(currentSubsetListIndex) );

        // All done
        return true;

    } // end SetCurrentSubsetLevel;

    // Returns the number of subset levels currently allocated.
    public int GetNumberSubsetLevels()
    {
        if (subsetLists == null) {
            return 0;
        }

        return subsetLists.size();

    } // end GetNumberSubsetLevels;

    // Searches through all of the variables and finds the one with the longest data value, which
    // could be a string or a number.  It returns the number of characters/digits needed to display
    // the longest one.
    public int GetLongestDataValue()
    {
        // The value stays -1 when there are no variables.
        int longestFound = -1;
        DataVariable dv = null;

        // Go through the whole list of variables and get the longest value.
        // Store the longest one in longestFound
        for (int i = 0; i < GetNumberOfVariables(); i++) {
            if ( (dv = (DataVariable)GetVariableByIndex(i)) != null &&
                    dv.GetLongestValue() > longestFound) {
                longestFound = dv.GetLongestValue();
            }
        }

        // Return the longest value length found
        return longestFound;

    } // end GetLongestDataValue;

    // Return TRUE if the given name is a duplicate in the data set (is
    // found more than once)
    public boolean IsDuplicateName(String name)
    {
        int numFound = 0;
        DataVariable dv = null;

        if (name == null) {
            return false;
        }

        // Go through each variable to see if there
        // are duplicate names
        for (int i = 0; i < GetNumberOfVariables(); i++) {
            if ( (dv = (DataVariable)GetVariableByIndex(i)) != null &&
                    name.equals(dv.GetName())) {

                // Add to number of times found
                numFound++;

            }
        }

        // More than one was found?  There must be duplicates
        if (numFound > 1) {
            return true;
        }
        return false;

    } // end IsDuplicateName

    // This routine goes through the variable object and sorts the "number"
    // largest values.  It returns a vector of the observation numbers of
    // those values, in the sorted order.
    // Returns NULL on memory error or index out of bounds
    protected Vector GetExtremeValues(String varName, int number, boolean top)
    {
        Object curValue = null;
        Integer intObj = null;

        // Get the variable and make sure it's valid
        ISASDataVariable dv = GetVariable(varName);
        SortedVector values = null;
        Vector vec = null;

        if (number <= 0 || dv == null) {
            return null;
        }

        // Number of elements we will be checking
        int nToSearch;
        // Only the used part of the variable is searched. An empty variable returns null.
        if ( (nToSearch = dv.GetSizeUsed()) < 1)
        {
            return null;
        }

        // Create the new sorted vector for the values
        values = new SortedVector(true, number);

        // Go through the values.  Add each one to the sorted vector
        for (int i = 0; i < nToSearch; i++) {
            // Null values are skipped, so fewer observation numbers than requested can come back.
            // The returned indexes are 0-based, in the order SortedVector holds them.
            if ( (curValue = dv.GetValue(i)) != null) {
                values.Add(curValue, new Integer(i));
            }
        }

        // Couldn't add any values?
        if (values.GetSize() <= 0) {
            return null;
        }

        // Create the return vector
        if ( (vec = new Vector()) == null) {
            return null;
        }

        // Go through values we sorted and fill in the observation numbers
        for (int i = 0; i < values.GetSize(); i++) {
            if ( (intObj = (Integer)values.GetData(i)) != null) {
                vec.addElement(intObj);
            }
        }

        return vec;

    } // end GetExtremeValues;

    // Return a vector containing the observation numbers of the top values
    // in the given variable.
    public Vector GetTopValues(String varName, int number)
    {
        return GetExtremeValues(varName, number, true);

    } // end GetTopValues;

    // Bottom values are not supported; always returns null.
    public Vector GetBottomValues(String varName, int number)
    {
        return null;
    } // end GetBottomValues;

    @Override
    public int GetId() {
        return id;
    }

    @Override
    public int GetNumberOfVariables() {
        if (columns == null) {
            return 0;
        }

        return columns.size();

    }

    @Override
    public ISASDataVariable GetVariableByIndex(int index)
    {
        DataVariable dv = null;

        if(columns == null || index < 0 || index >= columns.size()) {
            return null;
        }

        dv = (DataVariable)columns.elementAt(index);
        return dv;

    } // end GetVariableByIndex;

    @Override
    public ISASDataVariable GetVariable(String varName)
    {
        DataVariable dv = null;

        if(varName ==null || varName.length() <= 0) {
            return null;
        }

        // Go through the columns and find the correct one
        for(int i=0;(dv = (DataVariable)GetVariableByIndex(i)) !=null; i++) {
            if(varName.equals(dv.GetName())) {
                break;
            }
        }

        return dv;

    } // end GetVariable;

    @Override
    public String GetVariableName(int index)
    {
        DataVariable dv = (DataVariable)GetVariableByIndex(index);

        if (dv == null) {
            return null;
        }

        return dv.GetName();
    }

    @Override
    public ISASDataVariable NewVariable(String dataType, String varName, String varDescription)
    {
        return NewVariable(dataType, varName, varDescription, null);
    }


    public ISASDataVariable NewVariable(String dataType, String varName, String varDescription,
            Object dataIn)
    {
        int typeIdx = -1;
        DataVariable dv = null;

        // Check if requesting an invalid data variable type
        typeIdx = Lookup.binarylookup(dataType, ISASData.DataTypeTable, -1, true);

        // Invalid index?
        if (typeIdx < 0) {
            return null;
        }

        // Allocate the new variable object and add it to our
        // Vector of objects for the data class
        dv = new DataVariable(locale, owner, typeIdx, varName, varDescription, dataIn);
        if (dv != null) {
            columns.addElement(dv);
        }

        return dv;

    } // end NewVariable;

    @Override
    public boolean RemoveVariable(ISASDataVariable dataObj)
    {
        // Get rid of it
        if (columns == null) {
            return false;
        }

        // Go through the list of variable comprising this dat sets and
        // remove the one identified
        for (int i = 0; i < columns.size(); i++) {
            // The variable is matched by identity, not equals. Only the first occurrence is
            // removed, and true is returned even when nothing was found.
            if (dataObj == columns.elementAt(i)) {
                columns.removeElementAt(i);
                break;
            }
        }

        return true;

    } // end RemoveVariable;


    @Override
    public boolean SetId(int newId) {
        id = newId;
        return true;
    }

    @Override
    public int GetNumberObservations() {
        int n = 0;

        try {

            // getRowCount throws only when there are no variables, and that case is reported as 0.
            n = this.getRowCount();
        }
        catch (TableException err) {
            // No variables: report zero observations
        }
        return n;
    }

    // Return total number of observations in all subsets
    @Override
    public int GetTotalNumberObservations()
    {
        boolean firstVar = true;
        int min = 0;
        DataVariable dv = null;

        // This takes the same minimum as getRowCount, but over GetActualNumberValues, the count
        // DefineSubset scans when a level holds no list. With no variables it returns 0 rather
        // than throwing.
        for (int i = 0; i < GetNumberOfVariables(); i++) {
            if ( (dv = (DataVariable)GetVariableByIndex(i)) != null) {
                if (firstVar) {
                    min = dv.GetActualNumberValues();
                    firstVar = false;
                } else if (dv.GetActualNumberValues() < min) {
                    min = dv.GetActualNumberValues();
                }
            }
        }

        return min;

    } // end GetTotalNumberObservations;


    // Set order of the data
    @Override
    public void SetReverseDataOrder(boolean reverse)
    {
        reverseOrder = reverse;
    }

    // Get data order
    @Override
    public boolean GetReverseDataOrder()
    {
        return reverseOrder;
    }

    // Define a user defined format
    @Override
    public boolean DefineUserFormat(String definition)
    {
        FormatDescription fd = null;

        if (definition == null) {
            return false;
        }

        try {
            // This returns true once the definition parses. The returned description is not kept
            // here.
            if ( (fd = SASUserDefinedFormat.createFormat(definition)) != null) {
                return true;
            }

            return false;
        } catch (ParseException e) {
            return false;
        }

    } // end DefineUserFormat;


    //====================================================
    // StaticRowTemplateTableInterface methods
    //====================================================

    @Override
    public int getColumnCount() throws TableException {
        if (columns==null)
            return 0;
        return columns.size();
    }

    @Override
    public int getRowCount() throws TableException {
        boolean firstVar = true;
        int min = 0;
        DataVariable dv = null;

        // The row count is the shortest column. For example, columns holding 10, 8 and 12 values
        // give 8 rows.
        for (int i = 0; i < GetNumberOfVariables(); i++) {
            if ( (dv = (DataVariable)GetVariableByIndex(i)) != null) {
                if (firstVar) {
                    min = dv.GetNumberValues();
                    firstVar = false;
                } else if (dv.GetNumberValues() < min) {
                    min = dv.GetNumberValues();
                }
            }
        }

        // No rows - exception
        if (firstVar) {
            throw new TableException();
        }

        return min;

    } // end getRowCount();

    @Override
    public int countColumns(int maxCount) throws TableException {
        return getColumnCount();
    }

    @Override
    public int countRows(int maxCount) throws TableException {
        return getRowCount();
    }

    @Override
    public Object getCell(int rowIndex, int columnIndex)
    throws TableException {
        // Get the datavariable object
        DataVariable dv = (DataVariable)GetVariableByIndex(columnIndex - 1);
        if (dv == null) {
            throw new TableException("Column Access Error");
        }

        int irow = rowIndex - 1;
        return dv.GetValue(irow);

    } // end getCell;

    @Override
    public Object[][] getCells(int startRowIndex, int startColumnIndex, int rowCount, int columnCount)
    throws TableException {
        Object[][] result = null;

        // Invalid arguments?
        if (rowCount <= 0 || columnCount <= 0) {
            throw new TableException("Invalid Arguments");
        }

        // Memory error
        if ( (result = new Object[rowCount][columnCount]) == null) {
            throw new TableException("Memory Error");
        }

        // Go through the columns
        for (int icol = 0; icol < columnCount; icol++) {
            // Go through the rows for the current column
            for (int irow = 0; irow < rowCount; irow++) {
                // Start indexes are 1-based as in getCell. For example, (1,1,2,3) reads the first
                // two rows of the first three columns.
                result[irow][icol] = getCell(irow + startRowIndex, icol + startColumnIndex);
            }
        }

        return result;

    } // end getCells;

    @Override
    public Class getCellClass(int rowIndex, int columnIndex)
    throws TableException {
        return this.getColumnClass(columnIndex);
    }

    @Override
    public Class[][] getCellClasses(int startRowIndex, int startColumnIndex, int rowCount, int columnCount)
    throws TableException {
        Class[][] result = null;

        // Memory error
        if ( (result = new Class[rowCount][columnCount]) == null) {
            throw new TableException("Memory Error");
        }

        // Go through the columns
        for (int icol = 0; icol < columnCount; icol++) {
            // Go through the rows for the current column
            for (int irow = 0; irow < rowCount; irow++) {
                // Every row of a column gets the same class, taken from the column.
                result[irow][icol] = getCellClass(irow + startRowIndex, icol + startColumnIndex);
            }
        }

        return result;

    } // end getCellClasses;

    @Override
    public Object[] getColumn(int index) throws TableException {
        Object[] result = null;

        // Get the length of the column and allocate if > 0
        int count;
        if ( (count=getRowCount()) <= 0) {
            return null;
        }

        if (count < 0) {
            throw new TableException("Invalid Arguments");
        }

        // Memory error
        if ( (result = new Object[count]) == null) {
            throw new TableException("Memory Error");
        }

        // Go through each row and access the cells
        for (int i = 0; i < count; i++) {
            // index is a 1-based column, and rows are read from 1 to the row count.
            result[i] = getCell(i+1, index);
        }

        return result;

    } // end getColumn;

    @Override
    public Object[] getRow(int index) throws TableException {
        Object[] result = null;

        // Get number of columns
        int count;
        if ( (count=getColumnCount()) <= 0) {
            return null;
        }

        if (count < 0) {
            throw new TableException("Invalid Arguments");
        }

        // Memory error
        if ( (result = new Object[count]) == null) {
            throw new TableException("Memory Error");
        }

        // Go through each column and access the cells
        for (int i = 0; i < count; i++) {
            // index is a 1-based row, and columns are read from 1 to the column count.
            result[i] = getCell(index, i+1);
        }

        return result;

    }  // end getRow;

    @Override
    public Class getColumnClass(int index)
    throws TableException {
        // index is a 1-based column number.
        DataVariable dv = (DataVariable)GetVariableByIndex(index - 1);
        if (dv == null) {
            throw new TableException("Invalid Column Subscript");
        }

        return dv.GetVariableObjectClass();
    }

    @Override
    public Class[] getColumnClasses(int startIndex, int count) throws TableException {
        Class[] result = null;

        // Invalid arguments
        if (count < 0) {
            throw new TableException("Invalid Arguments");
        }

        // Allocate memory
        if ( (result = new Class[count]) == null) {
            throw new TableException("Memory Error");
        }

        // Go through columns
        for (int i = 0; i < count; i++) {
            // startIndex is 1-based. For example, (1,3) gives the classes of the first three
            // columns.
            result[i] = getColumnClass(i + startIndex);
        }

        return result;

    } // end getColumnClasses;

    @Override
    public boolean isColumnLabelsSupported() throws TableException {
        return true;
    }

    @Override
    public Object getColumnLabel(int index) throws TableException {
        // index is 1-based, and the label is the variable name.
        DataVariable dv = (DataVariable)GetVariableByIndex(index - 1);
        if (dv == null) {
            throw new TableException();
        }

        return dv.GetName();
    }

    @Override
    public Object[] getColumnLabels(int startIndex, int count) throws TableException {
        Object[] result = null;

        // Invalid arguments
        if (count < 0) {
            throw new TableException("Invalid Arguments");
        }

        // Allocate memory or get out
        if ( (result = new Object[count]) == null) {
            throw new TableException("Memory Error");
        }

        // Get each of the labels
        for (int i = 0; i < count; i++) {
            // startIndex is 1-based, as in getColumnLabel.
            result[i] = getColumnLabel(i + startIndex);
        }

        return result;

    } // end getColumnLabels;

    @Override
    public boolean isColumnsLabelSupported() throws TableException {
        return false;
    }

    //----------------------------------
    // FormatInterface methods
    // --------------------------------
    @Override
    public String[] formatValues(int index, Object[] inputValues) throws TableException {

        String[] result = null;
        DataVariable dv= null;

        // Need to create the formatted return array based on the input array
        if (inputValues == null || inputValues.length <= 0) {
            throw new TableException("Bad input parameters");
        }

        // Allocate memory for the return values
        if ( (result = new String[inputValues.length]) == null) {
            throw new TableException("Memory Error");
        }

        //Get the variable number index to work with
        // Get the datavariable object
        if ( (dv = (DataVariable)GetVariableByIndex(index - 1)) == null) {
            throw new TableException("Index error");
        }

        // Go through each value, and format it
        for (int i = 0; i < inputValues.length; i++) {
            result[i] = dv.GetFormattedValue(inputValues[i]);
        }

        return result;

    } // end of formatValues(Object[])
}
