/*
 * Stores a string variable as an array indexed by observation, filling unset or newly added slots
 * with a default missing value and treating null or that value as missing. Resizing reallocates
 * the array only outside a tolerance band, and when fraction codes are on, a parallel int array is
 * resized and copied along with it. The variable always reports itself as non-numeric and nominal.
 */
package com.ralnoro.sg.datamodel.impl;

class SgCharacterVar extends SgVariable {
        protected String[] m_values;
        protected String m_missingValue = new String();

        public SgCharacterVar(SgDataModel model, int obs, int size)  {
                super(model, obs, size);

                m_valueType = "Charater Variable";

                // The superclass gets the size as passed, but the local array is clamped to at
                // least one slot, so size 0 still allocates one entry, which is filled as missing.
                if (size <= 0)
                        size = 1;
                m_values = new String[size];

                setFractOn(false);
                setMissingValues(0, size - 1);
        }

        public boolean isNumeric() {
                return false;
        }

        public void setNominal(boolean flag) {
        }

        public boolean isNominal() {
                return true;
        }

        /**
         * Reallocation is skipped while the current length is between size and 1.2*size+1; for
         * size 100, lengths 100 to 121 are kept, while 99 or 122 give a new array of exactly 100.
         */
        public void changeCapacity(int size) {
                int length = (m_values != null) ? m_values.length : 0;
                if (length >= size && length <= (int) (1.2 * size + 1))
                        return;

                int j, k, oldLength;
                oldLength = length;
                String[] newValues = new String[size];
                j = Math.min(size, oldLength);
                if (m_values != null && j > 0)
                        System.arraycopy(m_values, 0, newValues, 0, j);
                m_values = newValues;

                // Only slots past the old length are filled; when shrinking, oldLength is at least
                // size, so nothing is written.
                setMissingValues(oldLength, size - 1);

                if (isFractOn()) {
                        int[] newFractCodes = new int[size];
                        if (m_fractValues != null && j > 0)
                                System.arraycopy(m_fractValues, 0, newFractCodes, 0, j);
                        m_fractValues = newFractCodes;

                        for (k = oldLength; k < size; k++) {
                                m_fractValues[k] = 0;
                        }
                }
        }

        protected int getCapacity() {
                return (m_values != null) ? m_values.length : 0;
        }

        public boolean setValue(int index, Object value) {
                // Returns false when nothing changes: null over null, or a trimmed string equal to
                // the stored one, so " a " over "a" is not a change.
                if ((value == null) && (m_values[index] == null))
                        return false;
                String strValue = (value == null) ? null : ((String) value).trim();
                if (strValue != null && strValue.equals(m_values[index]))
                        return false;

                m_values[index] = strValue;
                // The observation's ordinal from the owning model is passed, not the raw index.
                calcFracts(m_dataModel.m_obsOrdinals[index]);
                return true;
        }

        public Object getValue(int index) {
                return m_values[index];
        }

        public String getStringValue(int index) {
                return m_values[index];
        }

        public void copyValue(int from, int to) {
                m_values[to] = m_values[from];
                if (isFractOn())
                        m_fractValues[to] = m_fractValues[from];
        }

        public void setDefaultMissingValue(Object missingValue) {
                m_missingValue = missingValue.toString();
        }

        public Object getDefaultMissingValue() {
                return m_missingValue;
        }

        protected void setMissingValues(int fromIndex, int toIndex) {
                for (int i = fromIndex; i <= toIndex; i++)
                        m_values[i] = m_missingValue;
        }

        public boolean isValueMissing(int index) {
                return (m_values[index] == null) || (m_values[index].equals(m_missingValue));
        }

}
