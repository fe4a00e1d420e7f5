/*
 * Holds a table of variables (columns) and observations (rows) and keeps listeners in step with
 * each change. Each variable stores values by observation handle: m_obsHandles maps a row position
 * to that handle, and m_obsOrdinals maps a handle back to its position, so permuteObs reorders
 * rows by rewriting these two maps alone. Adding, deleting and moving variables rebuilds m_vars
 * and renumbers each variable's m_varIndex. Adding, deleting and moving observations go through
 * m_obsManager first, then notify models where needed, and finally fire an ObsDataEvent.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.ObsDataEvent;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.VarDataEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Implementation of a database.
 */


public class SgDataModel extends SgAbstractDataModel {

    /**
     * Shares this model with the manager that carries out observation adds, deletes and moves;
     * addObs reads m_obsHandles right after calling it.
     */
    protected SgObsManager m_obsManager = new SgObsManager(this);
    protected int m_numObs;
    /**
     * Maps a row position to the handle under which every variable stores that row's values;
     * getValue(v, 3) reads slot m_obsHandles[3] of variable v.
     */
    protected int[] m_obsHandles;
    /**
     * Inverse of m_obsHandles, indexed by handle and giving the row position. The constructors
     * leave both arrays null when there are no observations.
     */
    protected int[] m_obsOrdinals;

    protected int m_numVars;
    /**
     * Variables in column order; entry i must carry m_varIndex i, which every add, delete and move
     * restores by renumbering. Null while there are no variables.
     */
    protected SgVariable[] m_vars;

    /**
     * Creates a database with zero variables and zero observations.
     * Data to the new database is added using setDataReader().
     */
    public SgDataModel() {
    }

    /**
     * Constructs a database using a data reader and a data writer.
     *
     * @param dataReader the data reader
     * @param dataWriter the data writer
     */
    public SgDataModel(DataReaderModel dataReader, DataWriterModel dataWriter) {
        setDataReader(dataReader);
        setDataWriter(dataWriter);
    }

    /**
     * Creates a database with numObs number of observations filled with missing values.
     *
     * @param numVars number of numeric variables
     * @param numObs number of observations
     */
    public SgDataModel(int numVars, int numObs) {
        // Negative sizes are rejected; a zero size leaves the matching array null, so a model
        // built as (3, 0) has no m_obsHandles.
        if (numVars < 0 || numObs < 0) {
            throw new IllegalArgumentException();
        }
        if (numObs > 0) {
            m_obsHandles = new int[numObs];
            m_obsOrdinals = new int[numObs];
            // Rows start in storage order, so position i and handle i are the same for each i.
            for (int i = 0; i < numObs; i++) {
                m_obsOrdinals[i] = i;
                m_obsHandles[i] = i;
            }
        }
        m_numObs = numObs;

        m_numVars = numVars;
        if (numVars > 0) {
            m_vars = new SgVariable[numVars];
            for (int i = 0; i < numVars; i++)
                m_vars[i] = new SgNumericVar(this, i, numObs);
        }
    }

    public int getNumVars() {
        return m_numVars;
    }

    /**
     * Adds variables.
     */
    public void addVars(int startIndex, int numVars, String type) {
        // startIndex may equal m_numVars to append; a count of zero or less is a no-op and fires
        // no event.
        if (startIndex > m_numVars || startIndex < 0)
            throw new ArrayIndexOutOfBoundsException();
        if (numVars <= 0)
            return;

        // New variables are sized to the handle array, or to one slot when no observation arrays
        // exist.
        int num = m_obsHandles != null ? m_obsHandles.length : 1;
        ArrayList varList = m_vars != null ? new ArrayList(Arrays.asList(m_vars)) : new ArrayList();

        // Each new variable is inserted at the same startIndex, so all numVars of them end up at
        // startIndex..startIndex+numVars-1. An unknown type throws on the first pass, before
        // m_vars is touched, leaving the model unchanged.
        for (int i = 0; i < numVars; i++) {
            if (type.equals("Numeric Variable")) {
                varList.add(startIndex, new SgNumericVar(this, 0, num));
            } else if (type.equals("Charater Variable")) {
                varList.add(startIndex, new SgCharacterVar(this, 0, num));
            } else if (type.equals("Generic Object Variable")) {
                varList.add(startIndex, new SgGenericVar(this, 0, num));
            } else
                throw new IllegalArgumentException("wrong variable type");
        }

        // The array is rebuilt from the list and every m_varIndex renumbered, since new variables
        // were built with index 0 and older ones after startIndex have shifted.
        m_numVars += numVars;
        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++)
            m_vars[i] = (SgVariable) varList.get(i);
        for (int i = 0; i < m_numVars; i++)
            m_vars[i].m_varIndex = i;

        // Code 1 with source -1 reports numVars variables inserted at startIndex.
        fireVarChange(new VarDataEvent(this, 1, -1, startIndex, numVars));
    }

    /**
     * Deletes variables.
     */
    public void deleteVars(int startIndex, int endIndex) {
        // Both ends are inclusive and must be valid indices; for example, (2, 4) removes three
        // variables.
        if (startIndex < 0 || startIndex >= m_numVars || endIndex < 0 || endIndex >= m_numVars)
            throw new ArrayIndexOutOfBoundsException();
        if (startIndex > endIndex)
            throw new IllegalArgumentException("startIndex > endIndex");

        ArrayList varList = new ArrayList(Arrays.asList(m_vars));
        // Removing from the high end down keeps the lower indices still to be removed in place.
        for (int i = endIndex; i >= startIndex; i--)
            varList.remove(i);

        m_numVars -= endIndex - startIndex + 1;
        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++)
            m_vars[i] = (SgVariable) varList.get(i);
        for (int i = 0; i < m_numVars; i++)
            m_vars[i].m_varIndex = i;

        // Code 2 reports the start index and the number removed, with -1 as destination.
        fireVarChange(new VarDataEvent(this, 2, startIndex, -1, endIndex - startIndex + 1));
    }

    /**
     * Moves variables.
     * If the destination lies inside the source block, nothing is moved.
     *
     * @param startIndex    variable index of the source block
     * @param destIndex     where to move the source block
     * @param numVars       number of variables in the source block
     */
    public void moveVars(int startIndex, int destIndex, int numVars) {
        int endIndex = startIndex + numVars - 1;

        // The whole block start..start+numVars-1 and destIndex must lie inside 0..m_numVars-1.
        if (startIndex < 0 || startIndex >= m_numVars || destIndex < 0 || destIndex >= m_numVars || numVars <= 0)
            throw new ArrayIndexOutOfBoundsException();
        if (endIndex >= m_numVars)
            throw new ArrayIndexOutOfBoundsException();
        if (startIndex <= destIndex && destIndex <= endIndex)
            return;

        ArrayList varList = new ArrayList(Arrays.asList(m_vars));
        // When the block moves left, each element is taken from its own index i and inserted at an
        // advancing index. When it moves right, removal shifts the rest left, so the head is
        // always taken from startIndex and inserted at destIndex.
        boolean movingFromTheRight = destIndex < startIndex;

        int index = destIndex;
        for (int i = startIndex; i <= endIndex; i++) {
            // Moving left, [A,B,C,D,E] with (3, 1, 2) becomes [A,D,B,C,E] and then [A,D,E,B,C].
            // Moving right, (0, 3, 2) gives [B,C,D,A,E] and then [C,D,A,B,E], so the block ends at
            // destIndex.
            varList.add(index, varList.remove(movingFromTheRight ? i : startIndex));
            if (movingFromTheRight)
                index++;
        }

        m_vars = new SgVariable[m_numVars];
        for (int i = 0; i < m_numVars; i++)
            m_vars[i] = (SgVariable) varList.get(i);
        for (int i = 0; i < m_numVars; i++)
            m_vars[i].m_varIndex = i;

        // The reported destination is index: destIndex after a move right, destIndex + numVars
        // after a move left (3 in the left-move example above).
        fireVarChange(new VarDataEvent(this, 3, startIndex, index, numVars));
    }

    /**
     * Returns variable index.
     *
     * @param name var name
     * @return var index, or -1 if var name is not found
     */
    public int findVarIndex(String name) {
        // Names match ignoring case, and the first match wins.
        for (int i = 0; i < m_numVars; i++)
            if (m_vars[i].getName().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    public void setVarName(int varIndex, String name) {
        // Each public setter returns early when equals finds the value unchanged, so a no-op fires
        // no VarDataEvent. The codes are 4 name, 5 label, 7 format, 8 informat, 9 nominal, 10
        // missing value.
        if (getVarName(varIndex).equals(name))
            return;
        m_vars[varIndex].setName(name);
        fireVarChange(new VarDataEvent(this, 4, varIndex));
    }

    public String getVarName(int varIndex) {
        return m_vars[varIndex].getName();
    }

    public void setVarType(int varIndex, String type) {
        // Always throws; a variable's type is fixed when addVars creates it.
        throw new UnsupportedOperationException("this method yet to support");
    }

    public String getVarType(int varIndex) {
        return m_vars[varIndex].getValueType();
    }

    public boolean isVarNumeric(int varIndex) {
        // Type checks compare against the same type strings that addVars accepts.
        return m_vars[varIndex].getValueType().equals("Numeric Variable");
    }

    public boolean isVarCharacter(int varIndex) {
        return m_vars[varIndex].getValueType().equals("Charater Variable");
    }

    public boolean isVarGeneric(int varIndex) {
        return m_vars[varIndex].getValueType().equals("Generic Object Variable");
    }

    public void setVarLabel(int varIndex, String label) {
        if (getVarLabel(varIndex).equals(label))
            return;
        m_vars[varIndex].setLabel(label);
        fireVarChange(new VarDataEvent(this, 5, varIndex));
    }

    public String getVarLabel(int varIndex) {
        return m_vars[varIndex].getLabel();
    }

    public void setVarFormat(int varIndex, Object format) {
        if (getVarFormat(varIndex).equals(format))
            return;
        m_vars[varIndex].setFormat(format);
        fireVarChange(new VarDataEvent(this, 7, varIndex));
    }

    public Object getVarFormat(int varIndex) {
        return m_vars[varIndex].getFormat();
    }

    public void setVarInformat(int varIndex, Object informat) {
        if (getVarInformat(varIndex).equals(informat))
            return;
        m_vars[varIndex].setInformat(informat);
        fireVarChange(new VarDataEvent(this, 8, varIndex));
    }

    public Object getVarInformat(int varIndex) {
        return m_vars[varIndex].getInformat();
    }

    public void setVarMissingValue(int varIndex, Object missingValue) {
        if (getVarMissingValue(varIndex).equals(missingValue))
            return;
        m_vars[varIndex].setDefaultMissingValue(missingValue);
        fireVarChange(new VarDataEvent(this, 10, varIndex));
    }

    public Object getVarMissingValue(int varIndex) {
        return m_vars[varIndex].getDefaultMissingValue();
    }

    public void setVarNominal(int varIndex, boolean isNominal) {
        if (isVarNominal(varIndex) == isNominal)
            return;
        m_vars[varIndex].setNominal(isNominal);
        fireVarChange(new VarDataEvent(this, 9, varIndex));
    }

    public boolean isVarNominal(int varIndex) {
        return m_vars[varIndex].isNominal();
    }

    protected void setVarFractPolicy(int varIndex, PermutationPolicy policy) {
        // Unlike the public setters, this one compares policies by identity and fires no event.
        if (getVarFractPolicy(varIndex) == policy)
            return;
        m_vars[varIndex].setFractPolicy(policy);
    }

    protected PermutationPolicy getVarFractPolicy(int varIndex) {
        return m_vars[varIndex].getFractPolicy();
    }

    public int getNumObs() {
        return m_numObs;
    }

    /**
     * Adds observations.
     * Initially, observations have missing values.
     *
     * @param startIndex where to add observations
     * @param count number of observations to add
     */
    public void addObs(int startIndex, int count) {
        // A non-positive count is a no-op and fires no event.
        if (count <= 0)
            return;

        // The loop below reads m_obsHandles for the new positions startIndex..startIndex+count-1,
        // so it must run after the manager has made room for them. It then sets every variable to
        // missing at each of those handles.
        m_obsManager.addObs(startIndex, count);

        // Fill new observations with missing values
        for (int obs = startIndex, end = startIndex + count; obs < end; obs++) {
            int obsHandle = m_obsHandles[obs];
            for (int n = 0, N = getNumVars(); n < N; n++)
                m_vars[n].setMissingValues(obsHandle, obsHandle);
        }

        // Code 1 with source -1 reports count observations inserted at startIndex.
        fireObsChange(new ObsDataEvent(this, 1, -1, startIndex, count));
    }

    /**
     * Deletes observations.
     *
     * @param startIndex first observation to delete
     * @param endIndex last observation to delete
     */
    public void deleteObs(int startIndex, int endIndex) {
        // The manager deletes before property models and permutations are told. Code 2 then
        // reports the start and the count; for example, (4, 6) gives a count of 3.
        m_obsManager.deleteObs(startIndex, endIndex);

        // Notify observation property models about this change
        for (ObsPropertyModel obsPropModel : (Collection<ObsPropertyModel>) m_obsPropModels.values())
            obsPropModel.obsDeleted(startIndex, endIndex);
        for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            obsPerm.obsDeleted(startIndex, endIndex);

        fireObsChange(new ObsDataEvent(this, 2, startIndex, -1, endIndex - startIndex + 1));
    }

    /**
     * Deletes a group of observations if they have the same observation property value.
     * All observations with the value are deleted.
     *
     * @param obsPropModel observation property model that defines the group
     * @param prop value of the property
     */
    public void deleteObs(ObsPropertyModel obsPropModel, Object prop) {
        // Only comparable properties can be grouped; a value found on no observation returns
        // without an event.
        if (!obsPropModel.isComparable())
            throw new IllegalArgumentException("this observation property is not comparable");
        int num = obsPropModel.getNumObsWith(prop);
        if (num == 0)
            return;

        // m_obsList is a scratch buffer reused across calls and grown only when it is shorter than
        // num.
        if (m_obsList == null || m_obsList.length < num)
            m_obsList = new int[num];

        int index = 0;
        // Matching positions are collected in ascending order, up to the num counted by
        // getNumObsWith.
        for (int obs = 0; obs < m_numObs; obs++) {
            Object value = obsPropModel.getValue(obs);
            if (value.equals(prop))
                m_obsList[index++] = obs;
        }

        // Deleting from the highest position down keeps the lower positions still in the list
        // valid; for example, matches at 1, 4 and 7 are deleted one at a time as 7, then 4, then
        // 1.
        for (int i = num - 1; i >= 0; i--)
            m_obsManager.deleteObs(m_obsList[i], m_obsList[i]);

        // Models receive the positions as they were before any deletion shifted them.
        for (ObsPropertyModel propModel : (Collection<ObsPropertyModel>) m_obsPropModels.values())
            propModel.obsDeleted(m_obsList, num);
        for (ObsPermutationModel perm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            perm.obsDeleted(m_obsList, num);

        // Code 5 carries the position list and its count.
        fireObsChange(new ObsDataEvent(this, 5, m_obsList, -1, -1, num));
    }

    /**
     * Moves observations.
     * The two blocks (the source block and the destination block) cannot overlap.
     *
     * @param startIndex  index of the observation block to move
     * @param destIndex   where to move the block
     * @param numObs      number of observations in the block
     */
    public void moveObs(int startIndex, int destIndex, int numObs) {
        // A non-positive count is a no-op and fires no event.
        if (numObs <= 0)
            return;

        m_obsManager.moveObs(startIndex, destIndex, numObs);

        for (ObsPropertyModel obsPropModel : (Collection<ObsPropertyModel>) m_obsPropModels.values())
            obsPropModel.obsMoved(startIndex, destIndex, numObs);
        for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            obsPerm.obsMoved(startIndex, destIndex, numObs);

        fireObsChange(new ObsDataEvent(this, 3, startIndex, destIndex, numObs));
    }

    /**
     * Moves a group of observations if they have the same observation property value.
     * All observations with the value are moved.
     *
     * @param obsPropModel observation property model that defines the group
     * @param prop value of the property
     * @param moveBeforeObs move to before or after this observation
     */
    public void moveObs(ObsPropertyModel obsPropModel, Object prop, int moveBeforeObs) {
        if (!obsPropModel.isComparable())
            throw new IllegalArgumentException("this observation property is not comparable");
        int num = obsPropModel.getNumObsWith(prop);
        if (num == 0)
            return;

        if (m_obsList == null || m_obsList.length < num)
            m_obsList = new int[num];

        // last0 ends as the list index of the last match at or before moveBeforeObs, or -1 if no
        // match is.
        int last0 = -1;
        int index = 0;
        for (int obs = 0; obs < m_numObs; obs++) {
            Object value = obsPropModel.getValue(obs);
            if (value.equals(prop)) {
                m_obsList[index] = obs;
                if (obs <= moveBeforeObs)
                    last0 = index;
                index++;
            }
        }
        // When every match lies strictly before moveBeforeObs, last0 becomes num. For matches at
        // 2, 5 and 8, last0 is 1 for moveBeforeObs 6, is 2 for 8, and is 3 for 9.
        if (last0 == num-1 && m_obsList[last0] < moveBeforeObs)
            last0++;

        // The manager gets the list, its count, the target and last0, and uses them to place the
        // group.
        m_obsManager.moveObs(m_obsList, num, moveBeforeObs, last0);

        for (ObsPropertyModel propModel : (Collection<ObsPropertyModel>) m_obsPropModels.values())
            propModel.obsMoved(m_obsList, num, moveBeforeObs);
        for (ObsPermutationModel perm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            perm.obsMoved(m_obsList, num, moveBeforeObs);

        // Code 6 carries the list, the target and the count.
        fireObsChange(new ObsDataEvent(this, 6, m_obsList, -1, moveBeforeObs, num));
    }


    /**
     * Permutes observations.
     *
     * @param perm permutation model
     */
    public void permuteObs(ObsPermutationModel perm) {
        // m_obsList records, for each new position i, the old position moved there, and it is sent
        // with the code 4 event.
        if (m_obsList == null || m_obsList.length < m_numObs)
            m_obsList = new int[m_numObs];
        for (int i = 0; i < m_numObs; i++) {
            // findIndex(i) names the position whose observation goes to position i. The handle
            // found there is placed at i, and i is recorded as that handle's ordinal.
            int index = perm.findIndex(i);
            int obs0 = m_obsHandles[index];
            m_obsOrdinals[obs0] = i;
            m_obsHandles[index] = m_obsOrdinals[i];
            m_obsHandles[i] = obs0;
            m_obsList[i] = index;
        }

        fireObsChange(new ObsDataEvent(this, 4, m_obsList, m_numObs));
    }

    /**
     * Permutes observations.
     * Permutation is given by the PERM[I] array.
     *
     * @param PERM permutation array
     */
    public void permuteObs(int[] PERM) {
        // PERM must hold exactly one entry per observation. PERM[i] is the position whose
        // observation moves to i, and the array itself is sent with the code 4 event.
        if (PERM.length != m_numObs)
            throw new ArrayIndexOutOfBoundsException();
        for (int i = 0; i < m_numObs; i++) {
            int index = PERM[i];
            int obs0 = m_obsHandles[index];
            m_obsOrdinals[obs0] = i;
            m_obsHandles[index] = m_obsOrdinals[i];
            m_obsHandles[i] = obs0;
        }

        fireObsChange(new ObsDataEvent(this, 4, PERM, m_numObs));
    }

    public void setValue(int varIndex, int obsIndex, double value) {
        // The old value is read before the write so it can go into the event. A false return from
        // the variable means the value was unchanged, and then nothing is notified.
        double deletedValue = m_vars[varIndex].getDoubleValue(m_obsHandles[obsIndex]);
        if (!m_vars[varIndex].setValue(m_obsHandles[obsIndex], value))
            return;

        // Permutations and listeners are visited only when some exist, which also skips boxing the
        // old value into a Double.
        if (m_obsPermutations.size() > 0)
            for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
                obsPerm.valueChanged(varIndex, obsIndex);

        if (m_listenerList.size() > 0)
            fireValueChange(new ValueDataEvent(this, 1, varIndex, obsIndex, new Double(deletedValue)));
    }

    public void setValue(int varIndex, int startObsIndex, int endObsIndex, double[] newValue) {
        // Both ends are inclusive: (2, 4) writes newValue[0..2] to positions 2..4, so newValue
        // needs at least numValues entries.
        int numValues = endObsIndex - startObsIndex + 1;
        double[] deletedValues = new double[numValues];

        SgVariable var = m_vars[varIndex];
        boolean gotNewValue = false;
        for (int obsIndex = startObsIndex, i = 0; obsIndex <= endObsIndex; obsIndex++, i++) {
            double deletedValue = var.getDoubleValue(m_obsHandles[obsIndex]);
            deletedValues[i] = deletedValue;
            if (var.setValue(m_obsHandles[obsIndex], newValue[i]))
                gotNewValue = true;
        }
        // Every old value is kept, changed or not. If none changed, nothing is notified; otherwise
        // permutations are told about the whole range.
        if (!gotNewValue)
            return;

        for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            obsPerm.valueChanged(varIndex, startObsIndex, endObsIndex);
        fireValueChange(new ValueDataEvent(this, 1, varIndex, startObsIndex, deletedValues, numValues));
    }

    public void setValue(int varIndex, int obsIndex, Object value) {
        Object deletedValue = m_vars[varIndex].getValue(m_obsHandles[obsIndex]);
        if (!m_vars[varIndex].setValue(m_obsHandles[obsIndex], value))
            return;

        for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            obsPerm.valueChanged(varIndex, obsIndex);

        fireValueChange(new ValueDataEvent(this, 1, varIndex, obsIndex, deletedValue));
    }

    public void setValue(int varIndex, int startObsIndex, int endObsIndex, Object[] newValue) {
        int numValues = endObsIndex - startObsIndex + 1;
        Object[] deletedValues = new Object[numValues];

        SgVariable var = m_vars[varIndex];
        boolean gotNewValue = false;
        for (int obsIndex = startObsIndex, i = 0; obsIndex <= endObsIndex; obsIndex++, i++) {
            Object deletedValue = var.getValue(m_obsHandles[obsIndex]);
            deletedValues[i] = deletedValue;
            if (var.setValue(m_obsHandles[obsIndex], newValue[i]))
                gotNewValue = true;
        }
        if (!gotNewValue)
            return;

        for (ObsPermutationModel obsPerm : (Collection<ObsPermutationModel>) m_obsPermutations.values())
            obsPerm.valueChanged(varIndex, startObsIndex, endObsIndex);
        fireValueChange(new ValueDataEvent(this, 1, varIndex, startObsIndex, deletedValues, numValues));
    }

    public final Object getValue(int varIndex, int obsIndex) {
        // Every read first maps the row position to its storage handle.
        return m_vars[varIndex].getValue(m_obsHandles[obsIndex]);
    }

    public final double getDoubleValue(int varIndex, int obsIndex) {
        return m_vars[varIndex].getDoubleValue(m_obsHandles[obsIndex]);
    }

    public String getStringValue(int varIndex, int obsIndex) {
        return m_vars[varIndex].getStringValue(m_obsHandles[obsIndex]);
    }

    public double getMinValue(int varIndex) {
        return m_vars[varIndex].getMinValue();
    }

    public double getMaxValue(int varIndex) {
        return m_vars[varIndex].getMaxValue();
    }

    public boolean isValueMissing(int varIndex, int obsIndex) {
        return m_vars[varIndex].isValueMissing(m_obsHandles[obsIndex]);
    }

    public int getMaxCharLength(int varIndex, boolean withSpaces) {
        // Returns a fixed 1024 for any variable and either flag.
        return 1024;
    }

    public void loadFract(int varIndex, double extraMargin) {
        m_vars[varIndex].setFractMargin(extraMargin);
        m_vars[varIndex].setFractOn(true);
    }

    public double getFract(int varIndex, int obs) {
        return m_vars[varIndex].getNormalizedValue(m_obsHandles[obs]);
    }

    public long getFractLong(int varIndex, int obs) {
        return m_vars[varIndex].getFractValue(m_obsHandles[obs]);
    }

}
