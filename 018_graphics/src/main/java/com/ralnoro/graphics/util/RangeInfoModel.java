package com.ralnoro.graphics.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Model for ranges to be used as needed by Silk.
 *
 */
public class RangeInfoModel  {
    /**
     * Caches the range per variable key until invalidate clears it.
     */
    private Hashtable variables = null;
    private DataFilterReadInterface dataFilter = null;

    public RangeInfoModel(DataFilterReadInterface dataFilter)  {
        variables = new Hashtable();
        this.dataFilter = dataFilter;
    }

    /**
     * Returns NaN when there is no filter or the variable is unknown or not numeric. Nothing is
     * cached in those cases, so every call computes again.
     */
    public double getMinimum(Object varKey)  {
        if (dataFilter == null)
            return Double.NaN;
        if (!variables.containsKey(varKey))  {
            computeMinMax(varKey);
        }
        Object varInfo = variables.get(varKey);
        if (varInfo instanceof VarInfo)
            return ((VarInfo) varInfo).getMinimum();
        else
            return Double.NaN;
    }

    public double getMaximum(Object varKey)  {
        if (dataFilter == null)
            return Double.NaN;
        if (!variables.containsKey(varKey))  {
            computeMinMax(varKey);
        }
        Object varInfo = variables.get(varKey);
        if (varInfo instanceof VarInfo)
            return ((VarInfo) varInfo).getMaximum();
        else
            return Double.NaN;
    }

    private void computeMinMax(Object varKey)  {
        if (dataFilter == null)
          return;

        int varIndex = dataFilter.getVariableIndex(varKey);
        if ((varIndex < 0) || !dataFilter.isNumericVariable(varKey))
          return;

        VarInfo varInfo = new VarInfo();
        // NaN values are skipped. A variable with no other values keeps +Infinity as its minimum
        // and -Infinity as its maximum, and those are returned.
        for (int i=0; i < dataFilter.getNumberObservations(varIndex); i++)  {
            double value = dataFilter.getNumericValue(varIndex, i);
            if (!Double.isNaN(value))  {
                varInfo.setMinimum(Math.min(varInfo.getMinimum(), value));
                varInfo.setMaximum(Math.max(varInfo.getMaximum(), value));
            }
        }
        variables.put(varKey, varInfo);
    }

    public void invalidate()  {
        variables.clear();
        ordinalRanges.clear();
    }

    /**
     * Caches the ordinal range per variable key and missing-value choice until invalidate clears
     * it.
     */
    private Hashtable ordinalRanges = new Hashtable();

    /**
     * The distinct values of a variable as an OrdinalRange, keyed by formatted text in the order
     * they first occur, each text holding the first raw value seen for it. Missing values are left
     * out unless includeMissing. Null when there is no filter or the variable is unknown.
     */
    public OrdinalRange getOrdinalRange(Object varKey, boolean includeMissing)  {
        if (dataFilter == null || varKey == null)
            return null;
        int varIndex = dataFilter.getVariableIndex(varKey);
        if (varIndex < 0)
            return null;
        String key = varKey + (includeMissing ? "\u0000M" : "\u0000");
        OrdinalRange or = (OrdinalRange) ordinalRanges.get(key);
        if (or == null)  {
            LinkedHashMap unformatted = new LinkedHashMap();
            for (int i = 0; i < dataFilter.getNumberObservations(-1); i++)  {
                Object d = dataFilter.getValue(varIndex, i);
                if (includeMissing || !dataFilter.isMissing(varIndex, d))  {
                    Object f = dataFilter.getFormattedValue(varKey, i, null);
                    if (!unformatted.containsKey(f))
                        unformatted.put(f, d);
                }
            }
            or = new OrdinalRange(unformatted.keySet().toArray(), unformatted.values().toArray());
            ordinalRanges.put(key, or);
        }
        return or;
    }

    class VarInfo {
        double _minimum;
        double _maximum;

        VarInfo()  {
            // Starting at opposite infinities lets the first real value replace both bounds.
            _minimum = Double.POSITIVE_INFINITY;
            _maximum = Double.NEGATIVE_INFINITY;
        }

        public double getMaximum() {
            return _maximum;
        }

        public void setMaximum(double _maximum) {
            this._maximum = _maximum;
        }

        public double getMinimum() {
            return _minimum;
        }

        public void setMinimum(double _minimum) {
            this._minimum = _minimum;
        }
    }
}
