/*
 * Stores one object per observation handle for a variable of SgDataModel. The variable is always
 * nominal and never numeric, and it starts with fract values off. Unset slots hold the current
 * missing marker, and isValueMissing also counts null as missing.
 */
package com.ralnoro.sg.datamodel.impl;

class SgGenericVar extends SgVariable {
    protected Object[] m_values;
    protected Object m_missingValue = new String("missing object");

    public SgGenericVar(SgDataModel dataModel, int varIndex, int initialCapacity) {
        super(dataModel, varIndex, initialCapacity);

        m_valueType = "Generic Object Variable";
        // A non-positive capacity becomes a single slot, and every slot starts as the missing
        // marker.
        if (initialCapacity <= 0) initialCapacity = 1;
        m_values = new Object [initialCapacity];
        setFractOn(false);
        setMissingValues(0, initialCapacity-1);
    }

    public boolean isNumeric() {return false;}

    public void setNominal(boolean newValue) {}
    public boolean isNominal() {return true;}

    public void changeCapacity(int newCapacity) {
        int oldCapacity = m_values != null ? m_values.length : 0;
        // The array is kept when it is at least newCapacity and at most 1.2 times it plus one, for
        // example 100 to 121 slots for 100. Otherwise it is reallocated to exactly newCapacity,
        // and slots from oldCapacity up are filled as missing.
        if (oldCapacity >= newCapacity && oldCapacity <= (int)(1.2*newCapacity+1)) return;

        int sz = Math.min(newCapacity, oldCapacity);
        Object[] newValues = new Object [newCapacity];
        if (m_values != null && sz > 0)
            System.arraycopy(m_values, 0, newValues, 0, sz);
        m_values = newValues;
        setMissingValues(oldCapacity, newCapacity-1);

        if (isFractOn()) {
            int[] newValues2 = new int [newCapacity];
            if (m_fractValues != null && sz > 0)
                System.arraycopy(m_fractValues, 0, newValues2, 0, sz);
            m_fractValues = newValues2;
            for (int i = oldCapacity; i < newCapacity; i++)
                m_fractValues[i] = 0;
        }
    }

    protected int getCapacity() {
        return m_values != null ? m_values.length : 0;
    }

    public boolean setValue(int obs, Object value) {
        // An equal value reports no change, so the model fires nothing. The fract is recomputed
        // for the row position, not the handle.
        if (value.equals(m_values[obs])) return false;
        m_values[obs] = value;
        calcFracts(m_dataModel.m_obsOrdinals[obs]);
        return true;
    }

    public Object getValue(int obs) { return m_values[obs]; }

    public void copyValue(int fromObs, int toObs) {
        m_values[toObs] = m_values[fromObs];
        if (isFractOn()) m_fractValues[toObs] = m_fractValues[fromObs];
    }
    public void setDefaultMissingValue(Object missingValue) { m_missingValue = missingValue; }
    public Object getDefaultMissingValue() { return m_missingValue; }
    protected void setMissingValues(int startObs, int endObs) {
        for (int i = startObs; i <= endObs; i++)
            m_values[i] = m_missingValue;
    }
    public boolean isValueMissing(int obs) {
        return m_values[obs] == null || m_values[obs].equals(m_missingValue);
    }
}
