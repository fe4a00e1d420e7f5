/*
 * Stores one double per storage slot, keeps the running minimum and maximum over the data model's
 * observations, and maps each value into an integer fract for display. setValue writes a value,
 * then either widens the range, rescans it with calcMinMax, or leaves it alone, and finally calls
 * calcFracts. calcFracts recomputes every fract when the range changed, or only the touched
 * observation otherwise. New and grown slots are filled with the missing value, which is NaN by
 * default. Fracts depend on the data model's m_obsHandles and its "Obs Graphed" property.
 */
package com.ralnoro.sg.datamodel.impl;

/**
 * Variable holding the values of a numeric data series.
 */
class SgNumericVar extends SgVariable {

    private static final double EPSILON = 1.1e-16;
    private static final double ABSOLUTE_FUZZ = 1.1e-13;
    protected double[] m_values;
    protected double m_min = Double.NaN;
    protected double m_max = Double.NaN;
    protected boolean m_isMissingValueNaN = true;
    protected double m_missingValue = Double.NaN;
    protected boolean m_isNominal;
    
    public SgNumericVar(SgDataModel dataModel, int position, int capacity) {
        super(dataModel, position, capacity);
        m_valueType = "Numeric Variable";
        m_isNominal = false;
        // A capacity of zero or less still allocates one slot, so m_values is never empty.
        int n = capacity > 0 ? capacity : 1;
        m_values = new double[n];
        
        setMissingValues(0, n - 1);
        m_min = Double.NaN;
        m_max = Double.NaN;

        setFractOn(false);
    }

    public boolean isNumeric() {
        return true;
    }
    /**
     * Set if this is nominal or linear classification
     */
    public void setNominal(boolean nominal) {
        m_isNominal = nominal;
        calcFracts(-1);
    }

    /**
     * Returns true if this is nominal
     */
    public boolean isNominal() {
        return m_isNominal;
    }

    /**
     * Change variable capacity
     */
    public void changeCapacity(int newCapacity) {
        int oldCapacity = m_values != null ? m_values.length : 0;
        // Reallocation is skipped when the array is big enough and not much too big; for
        // newCapacity 100, an old length of 110 is kept, while 130 exceeds 1.2*100+1 = 121 and is
        // shrunk.
        if(oldCapacity >= newCapacity && oldCapacity <= (int)(1.2 * newCapacity + 1.0))
            return;
        int minLength = Math.min(newCapacity, oldCapacity);
        
        double vals[] = new double[newCapacity];
        if(m_values != null && minLength > 0)
            System.arraycopy(m_values, 0, vals, 0, minLength);
        m_values = vals;
        // When shrinking, oldCapacity > newCapacity-1, so no slots are filled.
        setMissingValues(oldCapacity, newCapacity-1);

        if(isFractOn()) {
            int fracts[] = new int[newCapacity];
            if(m_fractValues != null && minLength > 0)
                System.arraycopy(m_fractValues, 0, fracts, 0, minLength);
            m_fractValues = fracts;

            for(int i = oldCapacity; i < newCapacity; i++)
                m_fractValues[i] = 0;
        }
    }
    
    /**
     * Get maximum number of data values stored in this 
     * data series.
     */
    protected int getCapacity() {
        return m_values != null ? m_values.length : 0;
    }
    /**
     * Calculate fract values for one observation, or for all
     * observations when the ordinal is negative.
     */
    public void calcFracts(int ordinal) {
        if(!isFractOn()) return;

        if(!isNominal()) {
            if (Double.isNaN(m_min) || Double.isNaN(m_max))
                return;

            // A null property model counts every observation as graphed.
            SgObsBooleanProp plotModel = (SgObsBooleanProp)m_dataModel.getObsPropertyModel("Obs Graphed");
            int startIndex, endIndex;
            if(ordinal >= 0)
                startIndex = endIndex = ordinal;
            else {
                // Range mapping: fract = 2*(margin + (v-min)*scale) - 1 with scale =
                // (1-2*margin)/(max-min). With margin 0.1, min 0, max 10 and v 5, scale is 0.08
                // and the fract is 2*(0.1+0.4)-1 = 0; min maps to -0.8 and max to 0.8.
                double maxAbs = Math.abs(m_max);
                double minAbs = Math.abs(m_min);
                double fuzz = ABSOLUTE_FUZZ * Math.max(maxAbs, minAbs);
                // A near-zero span, or a range where both ends are tiny, would make the division
                // blow up, so the scale falls back to the unit span and every value near min maps
                // to 2*margin-1.
                if(m_max - m_min < fuzz ||
                   minAbs < 1.401298464324817e-42 && maxAbs < 1.401298464324817e-42) {
                    m_fractScale = 1.0 - 2.0 * m_fractMargin;
                } else {
                    m_fractScale = (1.0 - 2.0 * m_fractMargin)
                                    / (m_max - m_min);
                }
                startIndex = 0;
                endIndex = m_dataModel.getNumObs() - 1;
            }

            // The loop runs over ordinals, and m_obsHandles turns each ordinal into the storage
            // slot used to index m_values and m_fractValues.
            int[] obsHandles = m_dataModel.m_obsHandles;
            for (int i = startIndex; i <= endIndex; ++i) {
                int handle = obsHandles[i];
                // NaN values and observations that are not graphed get the neutral fract 0.
                if (Double.isNaN(m_values[handle]) || (null != plotModel && !plotModel.get(i)))
                    m_fractValues[handle] = SgFract.doubleToFract(0.0); 
                else
                    m_fractValues[handle] = SgFract.doubleToFract(
                        2 * (m_fractMargin + (m_values[handle] - m_min)
                            * m_fractScale) - 1);
            }
        } else
            calcNominalFracts(ordinal);
    }

    /**
     * Set a value for the observation
     * @param ordinal the observation's ordinal
     * @param value values
     * @return true if the value has value changed
     */
    public final boolean setValue(int ordinal, double value) {
        double oldValue = m_values[ordinal];
        if (Double.isNaN(oldValue) && Double.isNaN(value))
            return false;
        // Values differing by less than ABSOLUTE_FUZZ times the larger magnitude count as
        // unchanged; old 1000 and new 1000+1e-11 give epsilon 1.1e-10, so nothing is written and
        // false is returned.
        double epsilon = ABSOLUTE_FUZZ;
        if (!Double.isNaN(oldValue) && !Double.isNaN(value)) {
            epsilon *= Math.max(Math.abs(oldValue), Math.abs(value));
            if (Math.abs(oldValue - value) < epsilon)
                return false;
        } else if (!Double.isNaN(oldValue))
            epsilon *= Math.abs(oldValue);
        
        if(isNominal()) 
        {
            // We need to worry about the ordinal changes and category changes
        }
        m_values[ordinal] = value;
        boolean needsCalcFracts = false;
        if (!Double.isNaN(m_min) && !Double.isNaN(m_max)) {
            if (!Double.isNaN(value) && !Double.isNaN(oldValue))
            {
                // An old value lying at least epsilon inside both ends cannot have been the
                // minimum or maximum, so the new value can only widen the range. Otherwise the old
                // value may have been an extreme and a full rescan is needed.
                if (oldValue >= m_min + epsilon && oldValue <= m_max - epsilon) 
                {
                    if(m_min > value) {
                        m_min = value;
                        needsCalcFracts = true;
                    }

                    if(m_max < value) {
                        m_max = value;
                        needsCalcFracts = true;
                    }
                }
                else
                {
                    calcMinMax();
                    needsCalcFracts = true;
                }
            }
            else if (!Double.isNaN(value))  {
                if(m_min > value) {
                    m_min = value;
                    needsCalcFracts = true;
                }

                if(m_max < value) {
                    m_max = value;
                    needsCalcFracts = true;
                }
            }
            else if (!Double.isNaN(oldValue) && (oldValue < m_min + epsilon || oldValue > m_max - epsilon))
            {
                calcMinMax();
                needsCalcFracts = true;
            }
        } 
        else 
        {
            // NaN min and max mean no value is known yet. If value is also NaN they stay NaN, and
            // calcFracts then returns early.
            m_min = value;
            m_max = value;
            needsCalcFracts = true;
        }

        // A changed range changes the scale, so all fracts are redone. Otherwise only this slot's
        // ordinal, looked up through m_obsOrdinals, is recomputed.
        calcFracts(needsCalcFracts ? -1 : m_dataModel.m_obsOrdinals[ordinal]);
        return true;
    }

    public boolean setValue(int observationID, Object value) {
        try {
            // Any failure, including a non-Double value or a failing inner call, is rethrown as
            // IllegalArgumentException.
            return setValue(observationID, ((Double)value).doubleValue());
        } catch(Exception x) {
            throw new IllegalArgumentException("numeric variable doesn't support this value");
        }
    }

    /**
     * Returns the value of the observation as a double-precision
     * floating point value.
     * @param ordinal the observation's ordinal
     */
    public final double getDoubleValue(int ordinal) {
        return m_values[ordinal];
    }

    /**
     * Returns the value of the observation
     * @param ordinal the observation's ordinal
     */
    public final Object getValue(int ordinal) {
        return new Double(m_values[ordinal]);
    }

    /**
     * Copy the value from the source ordinal to destination ordinal
     * @param src source ordinal
     * @param dest destination ordinal
     */
    public void copyValue(int src, int dest) {
        m_values[dest] = m_values[src];
        if(isFractOn())
            m_fractValues[dest] = m_fractValues[src];
    }

    public double getMinValue() {
        return m_min;
    }

    public double getMaxValue() {
        return m_max;
    }
    
    public void setValueArray(double[] values) {
        m_values = values;
    }
    
    // Access array directly, beware of the boundary
    public double[] getValueArray() {
        return m_values;
    }
    
    // proportion off each end of range when making color calculations 
    public double getFractMargin() {
        return m_fractMargin;
    }
    
    // Set default missing value
    public void setDefaultMissingValue(Object missingValue) {
        m_missingValue = ((Double)missingValue).doubleValue();
        m_isMissingValueNaN = Double.isNaN(m_missingValue);
    }

    // Get default missing value
    public Object getDefaultMissingValue() {
        return new Double(m_missingValue);
    }
    
    protected void setMissingValues(int firstOrdinal, int lastOrdinal) {
        for (int i = firstOrdinal; i <= lastOrdinal; i++) {
            m_values[i] = m_missingValue;
        }
    }
    
    // check missing value
    public boolean isValueMissing(int ordinal) {
        // A NaN value counts as missing only while the missing value itself is NaN, because NaN
        // never equals itself.
        return m_isMissingValueNaN && Double.isNaN(m_values[ordinal])
            || m_values[ordinal] == m_missingValue;
    }

    // check missing value
    protected boolean isValueMissing(double value) {
        return value == m_missingValue;
    }
    
    // re-calculate min, max
    protected void calcMinMax() {
        // Comparisons with NaN are false, so NaN slots are skipped. If no value is found, min
        // stays above max and both are reset to NaN.
        m_min = Double.MAX_VALUE;
        m_max = -Double.MAX_VALUE;
        int[] obsHandles = m_dataModel.m_obsHandles;
        for (int i = 0; i < m_dataModel.getNumObs(); i++) {
            int handle = obsHandles[i];
            double value = m_values[handle];
            if (m_min > value)
                m_min = value;
            if (m_max < value)
                m_max = value;
        }
        if (m_min > m_max) {
            m_min = Double.NaN;
            m_max = Double.NaN;
        }
    }
    
    // update min, max
    protected void updateMinMax(double value) {
        if (Double.isNaN(value))
            return;
        // Both ends are NaN only before any value is known, so the first value sets both.
        if (Double.isNaN(m_min) && Double.isNaN(m_max)) {
            m_min = value;
            m_max = value;
        } else {
            if (m_min > value)
                m_min = value;
            if (m_max < value)
                m_max = value;
        }
    }
}
