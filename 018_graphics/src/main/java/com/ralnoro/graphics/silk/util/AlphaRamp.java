package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.util.CompareInterface;
import com.ralnoro.graphics.util.DynamicIntArray;
import com.ralnoro.graphics.util.Search;
import com.ralnoro.graphics.util.Sort;

import java.util.Vector;

/** Provides transparency mapping.
    Compare an object with a list of stops and a corresponding
    list of alpha values.  The user can use numbers or strings
    for the comparison objects.  If numbers are used, the stops
    are assumed to be an increasing sequence and the alpha values
    are interpolated for numbers between the different endpoints.

    If strings are used, only exact matches return an alpha value.
 */

public class AlphaRamp implements AlphaInterface, CompareInterface
{
    // Store a break point value and its alpha.
    
    class AlphaBreak
    {
        public Object value;
        public double alpha;
        
        public AlphaBreak(Object valueIn, double alphaIn)
        {
            value = valueIn;
            alpha = alphaIn;
        }
    };
    
    // The data.
    
    protected boolean isChar;
    protected boolean ignoreCase;
    protected long flags;
    
    protected double missingAlpha;
    protected double underflowAlpha;
    protected double overflowAlpha;
    
    protected double minBreak;
    protected double maxBreak;
    
    // Vectors of break points.
    
    protected Vector   breakPoints;              // Vector to hold break points.
    protected DynamicIntArray sortIndicies;      // Array to hold sort ordering.
    protected double[] defaultAlphas;
        
    /**
       Create an AlphaRamp object from scratch.
    */
    
    public AlphaRamp()
    {
        this(null, null, 0);
    }
    
    /**
       Create an AlphaRamp object from alphas and breaks arrays.
       <p>
       @param alphas An array of double numbers from 0.0 to 1.0.
       @param breaks An array of numbers or strings.
       @param flagsIn To set comparison flags.
    */
    
    public AlphaRamp(Object alphas, Object breaks, long flagsIn)
    {
        setup(flagsIn);
        setAlphas(alphas, breaks);
    }
    
    /**
       Create an AlphaRamp object from min and max values.
       <p>
       @param alphas An array of double numbers from 0.0 to 1.0.
       @param min A numeric minimum value.
       @param max A numeric maximum value.
       @param flagsIn To set comparison flags.
    */

    public AlphaRamp(Object alphas, Object min, Object max, long flagsIn)
    {
        setup(flagsIn);
        setAlphas(alphas, min, max);
    }
    
    /**
       Create an AlphaRamp object from min and max values.
       <p>
       @param alphas An array of double numbers from 0.0 to 1.0.
       @param min A numeric minimum value.
       @param max A numeric maximum value.
       @param flagsIn To set comparison flags.
    */

    public AlphaRamp(Object alphas, double min, double max, long flagsIn)
    {
        setup(flagsIn);
        setAlphas(alphas, min, max);
    }
    
    // Allocate objects, set defaults.
    
    protected void setup(long flagsIn)
    {
        GlobalDefaults gblDefs = new GlobalDefaults();
        
        // The two default alphas come from GlobalDefaults and are clamped into 0-1, so
        // setAlphas(null, min, max) always has a two-entry ramp to spread between min and max.
        if ((defaultAlphas = new double[2]) != null) {
            defaultAlphas[0] = 0.1;
            defaultAlphas[1] = 1.0;
            if (gblDefs != null) {
                defaultAlphas[0] = gblDefs.alphaMin;
                defaultAlphas[1] = gblDefs.alphaMax;
            }
            
            defaultAlphas[0] = Math.min(defaultAlphas[0], 1.0);
            defaultAlphas[0] = Math.max(defaultAlphas[0], 0.0);
            defaultAlphas[1] = Math.min(defaultAlphas[1], 1.0);
            defaultAlphas[1] = Math.max(defaultAlphas[1], 0.0);
        }

        isChar = false;
        ignoreCase = false;
        flags = flagsIn;
        // Until a setter changes them, NaN, underflow and overflow queries all return fully
        // opaque.
        missingAlpha = 1;
        underflowAlpha = 1;
        overflowAlpha = 1;
        
        // Placeholder range used by the rescaling queryDouble until the first numeric break sets
        // minBreak and maxBreak.
        minBreak = 0;
        maxBreak = 1;
        
        if ((breakPoints = new Vector()) == null)
            throw new OutOfMemoryError();

        if ((sortIndicies = new DynamicIntArray(20)) == null)
            throw new OutOfMemoryError();
    }
    
    /**
     * Callbacks through which Search and Sort read break values. The casts assume every entry is
     * an AlphaBreak whose value matches isChar, which addBreak enforces.
     */
    public double getNumericElement(Object entry)
    {
        return ((Number) ((AlphaBreak) entry).value).doubleValue();
    }
    
    public String getStringElement(Object entry)
    {
        return (String) ((AlphaBreak) entry).value;
    }
    
    /** Removes all elements from the vector of breaks.
        Does not delete the vector, just resets it to zero size.
        @param points Vector to clear.
        @param indicies Array of auxilliary indicies to clear.
    */
    
    protected void clearAllBreakPoints(Vector points, DynamicIntArray indicies)
    {
        points.removeAllElements();
        indicies.removeAll();
    }
    
    /** Add a breakpoint to the vector.
       
       @param idx The integer index of the break point to replace.
       Set idx to -1 to append the break at the end, -2 to replace
       the first break, or -3 to search for the value and insert
       or replace it in sort order.
       @param value Object double value or String to
       use for the break point.
       @param alpha Double alpha in 0-1 range.
       @param breaks Vector in which to store data.
       @param indicies Array of integers. Index numerico-alphabetic order.
       @return True on success, false on error.
    */
    
    protected boolean addBreak(int idx, Object value, double alpha,
            Vector breaks,
            DynamicIntArray indicies)
    {
        // Any finite alpha is accepted here, even outside 0-1. Interpolation clamps it later, but
        // discrete lookups return it as stored.
        if (value == null || Double.isNaN(alpha) ||
                Double.isInfinite(alpha) ||
                breaks == null || indicies == null)
            return false;
        
        if (!(value instanceof String) && !(value instanceof Number))
            return false;
        
        // The first break fixes the mode (numbers or strings). Later breaks of the other kind are
        // rejected, so the comparison callbacks never see mixed types. setAlphas resets isChar
        // after clearing so a new set can switch modes.
        if (breaks.size() > 0) {
            if (isChar && (value instanceof Number))
                return false;
            
            if (!isChar && (value instanceof String))
                return false;
        } else
            isChar = value instanceof String;
        
        switch (idx) {
            case -3:
                // A found value is replaced in place and returns at once. The key is unchanged, so
                // the sort order and minBreak/maxBreak need no update.
                idx = Search.binarylookup(value, breaks,
                        indicies.getElements(), false, -1, this);
                if (idx >= 0) {
                    breaks.setElementAt(new AlphaBreak(value, alpha), idx);
                    return true;
                }
                
                // A miss comes back as -(insertion point)-1. For example, -3 decodes to insert at
                // position 2.
                idx = -idx-1;
                
                breaks.insertElementAt(new AlphaBreak(value, alpha), idx);
                break;
            case -2:
                breaks.setElementAt(new AlphaBreak(value, alpha), 0);
                break;
            case -1:
                breaks.addElement(new AlphaBreak(value, alpha));
                break;
            default:
                if (idx < 0 || idx >= breaks.size())
                    return false;
                
                breaks.setElementAt(new AlphaBreak(value, alpha), idx);
                break;
        }
        
        // An add that grows the vector appends the last vector position to the index array, and
        // every successful add re-sorts it. The heapsort class argument must match isChar so
        // strings and numbers are compared by the right callback.
        if (indicies.getNumberElements() < breaks.size())
            indicies.add(breaks.size()-1);

        /* Sort indicies. */
        
        if (isChar)
            Sort.heapsort(String.class, breaks,
                indicies.getElements(), -1, this);
        else
            Sort.heapsort(Double.class, breaks,
                indicies.getElements(), -1, this);
        
        // minBreak and maxBreak track the smallest and largest numeric break through the sorted
        // index. With a single break both equal its value. String ramps leave them untouched.
        if (!isChar) {
            if (indicies.getNumberElements() == 1) {
                AlphaBreak cb;
                
                if ((cb = (AlphaBreak)
                            breaks.elementAt(indicies.get(0))) != null)
                    minBreak = maxBreak = ((Number) cb.value).doubleValue();
            } else if (indicies.getNumberElements() > 1) {
                AlphaBreak cb;
                
                if ((cb = (AlphaBreak)
                            breaks.elementAt(indicies.get(0))) != null)
                    minBreak = ((Number) cb.value).doubleValue();
                
                if ((cb = (AlphaBreak)
                            breaks.elementAt(indicies.get(
                                    indicies.getNumberElements()-1))) != null)
                    maxBreak = ((Number) cb.value).doubleValue();
            }
        }
        
        return true;
    }
    
    /** Delete a breakpoint from the vector.
       <p>
       @param idx A integer index of the break point to remove.
       @param breaks Vector in which to store data.
       @param indicies Array of integers. Index numerico-alphabetic order.
    */
    
    protected boolean delBreak(int idx, Vector breaks, DynamicIntArray indicies)
    {
        int delIdx;
        
        if (idx < 0 || idx >= breaks.size())
            return false;
        
        // Entries after the removed one shift down by one in the vector, so stored positions at or
        // after delIdx are decremented to keep pointing at the same breaks.
        delIdx = indicies.get(idx);
        
        breaks.removeElementAt(idx);
        indicies.removeAt(idx);
        
        for (int i=0; i<indicies.getNumberElements(); i++) {
            int curIdx;
            
            /*
               If the current index has an entry beyond the one
               being removed, decrement it.  Subsequent values in
               the index list will be changed when they are processed.
            */
            
            if ((curIdx = indicies.get(i)) >= delIdx)
                indicies.setAt(curIdx-1, i);
        }
        return true;
    }
    
    /** Simple clamping of values to the 0-1 range.
     */
    
    protected double clampAlpha(double aa)
    {
        // Only used on the interpolating path. Discrete lookups return alphas as stored.
        double a = aa;
        
        if (a < 0.0)
            a = 0.0;
        else if (a > 1.0)
            a = 1.0;
        
        return a;
    }

    /** Interpolate between alphas.
       <p>
       @param cb1 First AlphaBreak.
       @param cb2 Second AlphaBreak.
       @return A double transparency value.
    */
    
    protected double interpolate(AlphaBreak cb1, AlphaBreak cb2,
            double v, boolean discrete)
    {
        if (cb1 == null || cb2 == null)
            return Double.NaN;
        
        double v1 = ((Number) cb1.value).doubleValue();
        double v2 = ((Number) cb2.value).doubleValue();
        // Worked example: breaks 0 (alpha 0.2) and 10 (alpha 0.8), v = 2.5, gives fraction 0.25
        // and alpha 0.2 + 0.6 * 0.25 = 0.35.
        double fraction = (v - v1) / (v2 - v1);
        
        // Stepped mode picks the nearer neighbour. An exact midpoint (fraction 0.5) goes to the
        // upper break.
        if (discrete) {
            if (fraction < 0.5)
                return cb1.alpha;
            else
                return cb2.alpha;
        }
        
        double a1 = clampAlpha(cb1.alpha);
        double a2 = clampAlpha(cb2.alpha);
        
        double a = a1 + (a2 - a1) * fraction;
        return a;
    }
    
    /** Store an array of alphas and corresponding breaks.
       <p>
       @param alphas Alpha values.
       @param breaks Array of defining breaks.
       @param breaksTarget Target of break array.
       @param sortTarget Target of sort order indicies.
       @return The number of alpha set.
    */
    
    protected int setAlphas(Object alphas, Object breaks,
            Vector breaksTarget, DynamicIntArray sortTarget)
    {
        int nDone = 0;
        int aType = 0;
        int brkType = 0;
        double[] defaultBreaks = null;
        
        if (alphas == null)
            return 0;
        
            /* Scan input array. */

        aType = Extract.getSourceType(alphas);
        int nAlphas = Extract.getNumberItems(alphas, aType);
            
        /* Default to evenly spaced breaks from 0 to 1. */
        
        if (breaks == null) {
            // Evenly spaced defaults: 3 alphas give breaks 0, 0.5 and 1.
            breaks = defaultBreaks = new double[nAlphas];
            
            if (defaultBreaks != null)
                for (int i=0; i<nAlphas; i++)
                    defaultBreaks[i] = ((double) i) / (nAlphas-1);
        }
        
        brkType = Extract.getSourceType(breaks);
        
            /* Scan input array. */

        int nBreaks = Extract.getNumberItems(breaks, brkType);
        
        // Alphas and breaks are paired by position. Surplus entries in the longer array are
        // ignored.
        int n = Math.min(nAlphas, nBreaks);
        
        // With nothing to pair, the call returns 0 and the existing breaks are kept.
        if (n <= 0)
            return nDone;
        
        // Clearing must precede the isChar reset so the first appended break can choose the mode
        // again.
        clearAllBreakPoints(breaksTarget, sortTarget);
        
        isChar = false;
        minBreak = 0;
        maxBreak = 1;
        
        // Breaks are appended in input order. The sort index, not the vector, carries the value
        // order. The return counts only the pairs addBreak accepted.
        for (int i=0; i<n; i++)
            if (addBreak(-1, Extract.getObject(breaks, i, brkType),
                    Extract.getNumeric(alphas, i, aType),
                    breaksTarget, sortTarget))
                nDone++;

        return nDone;
    }
    
    // Methods implementing AlphaInterface.
    
    /**
       Dummy for now.
       <p>
       @return The flags setting.
    */

    public long getMasks()
    {
        return flags;
    }
    
    /**
       Dummy for now.
       <p>
       @param mask Ignored.
       @param bits Ignored.
       @return The flags setting.
    */
    
    public long setMasks(long mask, long bits)
    {
        return flags;
    }
    
    /**
       Get the break points.
       <p>
       @return the value array.
    */
    
    public Object[] getBreaks()
    {
        AlphaBreak cb = null;
        Object[] out = null;
        
        if (breakPoints != null && breakPoints.size() > 0) {
            int n = breakPoints.size();
            
            if ((out = new Object[n]) == null)
                return null;
            
            for (int i=0; i<n; i++) {
                if ((cb = (AlphaBreak) breakPoints.elementAt(i)) == null)
                    return null;
                
                out[i] = cb.value;
            }
            return out;
        }
        
        return null;
    }
    
    /**
       Get the minimum alpha.
       <p>
       @return The minimum alpha.
    */
    
    public double getMinAlpha()
    {
        AlphaBreak bp = null;
        
        if (breakPoints != null && breakPoints.size() > 0) {
            if ((bp = (AlphaBreak) breakPoints.elementAt(0)) == null)
                return Double.NaN;
            
            return bp.alpha;
        }
        
        return Double.NaN;
    }
    
    /**
       Get the maximum alpha.
       <p>
       @return The maximum alpha.
    */
    
    public double getMaxAlpha()
    {
        AlphaBreak bp = null;
        int n = 0;
        
        if (breakPoints != null && (n = breakPoints.size()) > 0) {
            if ((bp = (AlphaBreak) breakPoints.elementAt(n-1)) == null)
                return Double.NaN;
            
            return bp.alpha;
        }
        
        return Double.NaN;
    }
    
    /**
       Get the alphas.
       <p>
       @return the alpha array.
    */
    
    public double[] getAlphas()
    {
        AlphaBreak cb = null;
        double[] out = null;
        
        if (breakPoints != null && breakPoints.size() > 0) {
            int n = breakPoints.size();
            
            if ((out = new double[n]) == null)
                return null;
            
            for (int i=0; i<n; i++) {
                if ((cb = (AlphaBreak) breakPoints.elementAt(i)) == null)
                    return null;
                
                out[i] = cb.alpha;
            }
            
            return out;
        }
        
        return null;
    }
    
    /**
       Store an array of break points and alpha pairs.
       This version accepts arrays of numbers or strings as
       input.
       <p>
       @param alphas Alpha values.
       @param breaks Array of defining breaks.
       @return The number of alpha set.
    */
    
    public int setAlphas(Object alphas, Object breaks)
    {
        return setAlphas(alphas, breaks, breakPoints, sortIndicies);
    }
    
    /**
       Store an array of break points and alpha pairs.
       This version accepts minimum and maximum values as input.
       <p>
       @param alphas Alpha values.
       @param min Minimum value.
       @param max Maximum value.
       @return The number of alpha set.
    */
    
    public int setAlphas(Object alphas, Object min, Object max)
    {
        if (min == null || max == null)
            return 0;
        
        if ((min instanceof Number) && (max instanceof Number))
            return setAlphas(alphas,
                    ((Number) min).doubleValue(), ((Number) max).doubleValue());
        
        return 0;
    }
    
    /**
       Generate breaks between numeric min, max values.
       <p>
       @param alphas An array of alpha values.
       @param min Minimum value.
       @param max Maximum value.
       @return The number of alpha set.
    */
    
    public int setAlphas(Object alphas, double min, double max)
    {
        double[] darray = null;
        
        if (Double.isInfinite(min) ||
                Double.isInfinite(max) ||
                Double.isNaN(min) ||
                Double.isNaN(max))
            return 0;
        
        // A null alphas argument falls back to the two clamped defaults from setup.
        if (alphas == null)
            alphas = defaultAlphas;
        
        int n = Extract.getNumberItems(alphas,
                Extract.getSourceType(alphas));
        
        if (n <= 0)
            return 0;
        
        if ((darray = new double[n]) == null)
            return 0;
        
        // The endpoints are stored exactly rather than computed, so rounding cannot move them.
        // With n = 1 the single break ends up at max.
        darray[0]   = min;
        darray[n-1] = max;
        
        // Interior breaks are evenly spaced. For example, n = 5, min 10, max 20 gives 10, 12.5,
        // 15, 17.5, 20.
        for (int i=1; i<n-1; i++)
            darray[i] = ((double) i) / (n-1) * (max-min) + min;
        
        return setAlphas(alphas, darray);
    }
    
    /**
       Replace the alphas, spreading the breaks between the current
       first and last break values.
       <p>
       @param alphas An array of alpha values.
       @return The number of alpha set, or -1 if there are no break points.
    */
    
    public int setAlphas(Object alphas)
    {
        AlphaBreak cb = null;
        
        if (breakPoints != null && breakPoints.size() > 0) {
            if ((cb = (AlphaBreak) breakPoints.elementAt(0)) == null)
                return -1;
            
            // First and last are taken in vector order. Only numeric values get through the
            // three-argument setAlphas; string ramps return 0 there.
            Object min = cb.value;
            
            if ((cb = (AlphaBreak)
                        breakPoints.elementAt(breakPoints.size()-1)) == null)
                return -1;
            
            Object max = cb.value;
            
            return setAlphas(alphas, min, max);
        }
        
        return -1;
    }

    /**
       Change the range associated with the alphas.
       <p>
       @param min minimum alpha break point.
       @param max maximum alpha break point.
       @return True for correct operation, else false.
    */
    
    public boolean setRange(Object min, Object max)
    {
        double[] clrs = getAlphas();
        
        if (clrs == null)
            return false;
        
        // Succeeds only when every existing alpha was stored again over the new range.
        return setAlphas(clrs, min, max) == clrs.length;
    }
    
    /**
       Change the range associated with the alphas.
       <p>
       @param min minimum alpha break point.
       @param max maximum alpha break point.
       @return True for correct operation, else false.
    */
    
    public boolean setRange(double min, double max)
    {
        double[] clrs = getAlphas();
        
        if (clrs == null)
            return false;
        
        return setAlphas(clrs, min, max) == clrs.length;
    }
    
    /**
       Get the alpha value at an index in the table.
       <p>
       @param index Array index.
       @param wrap If True, allow indicies larger than the alphas array length.
           In other words, wrap around to the start of the array.
       @return Double alpha.
    */
    
    public double query(int index, boolean wrap)
    {
        // Bit 1 of flags makes the index count in sorted order instead of vector order.
        boolean sortedGet = (flags & 1L) != 0;
        int idx = index;
        
        // A negative index returns NaN even when wrap is set.
        if (index < 0)
            return Double.NaN;
        
        // Wrapping is modulo the break count. For example, index 7 with 3 breaks reads entry 1.
        if (wrap && breakPoints.size() > 0)
            idx = idx % breakPoints.size();
        
        if (idx >= breakPoints.size())
            return Double.NaN;
        
        if (sortedGet)
            idx = sortIndicies.get(idx);
        
        AlphaBreak cb;
        
        if ((cb = (AlphaBreak) breakPoints.elementAt(idx)) == null)
            return Double.NaN;
        
        return cb.alpha;
    }
    
    /**
       Map the numeric locations of the data (value)
       onto appropriate discrete values.
       <p>
       @param breakValue Object representing a double or string to compare
       to the values in the table.
       @param discrete Set True to return stepped values.
       Returns the appropriate array entry if the value matches, or the
       default if the value is outside the range.
    */
    
    public double query(Object breakValue, boolean discrete)
    {
        Number dObj = null;
        AlphaBreak cb1 = null;
        AlphaBreak cb2 = null;
        int idx;
        
        if (breakValue == null)
            return Double.NaN;
        
        // A query of the wrong kind for the current mode yields NaN instead of a comparison.
        if (isChar && (breakValue instanceof Number))
            return Double.NaN;
        
        if (!isChar && (breakValue instanceof String))
            return Double.NaN;
        
        if (breakValue instanceof String) {
            // String ramps match exactly. Any miss returns NaN, with no interpolation.
            if ((idx = Search.binarylookup(breakValue, breakPoints,
                        sortIndicies.getElements(), false, -1, this)) < 0)
                return Double.NaN;
            
            if ((cb1 = (AlphaBreak) breakPoints.elementAt(idx)) == null)
                return Double.NaN;
            
            return cb1.alpha;
        } else if (breakValue instanceof Number) {
            dObj = (Number) breakValue;
            
            // Only Double is checked for NaN and infinity. A NaN Double maps to missingAlpha, and
            // negative or positive infinity to the underflow or overflow alpha.
            if (dObj instanceof Double && ((Double) dObj).isNaN())
                return missingAlpha;

            if (dObj instanceof Double && ((Double) dObj).isInfinite()) {
                if (dObj.doubleValue() == Double.NEGATIVE_INFINITY)
                    return underflowAlpha;
                else
                    return overflowAlpha;
            }
            
            idx = Search.binarylookup(dObj, breakPoints,
                        sortIndicies.getElements(), false, -1, this);
            
            if (idx < 0) {
                idx = -idx -1;
                
                // An insertion point before the first break is underflow, and one past the last
                // break is overflow. Only values strictly inside the range interpolate.
                if (idx <= 0)
                    return underflowAlpha;
                else if (idx >= breakPoints.size())
                    return overflowAlpha;
                
                // The neighbours at idx-1 and idx bracket the value.
                cb1 = (AlphaBreak) breakPoints.elementAt(idx-1);
                cb2 = (AlphaBreak) breakPoints.elementAt(idx);

                return interpolate(cb1, cb2, dObj.doubleValue(), discrete);
            }
            
            if ((cb1 = (AlphaBreak) breakPoints.elementAt(idx)) == null)
                return Double.NaN;
            
            return cb1.alpha;
        }
        
        return Double.NaN;
    }
    
    /**
       Query the table with a double numeric value.
       <p>
       @param breakValue The value to use when searching for the correct
       alpha pair in the table.  The returned alpha value will be based
       on a double floating point comparison.
       @param discrete Set True to return stepped values.
       @return The alpha.
       <p>
    */
    
    public double queryDouble(double breakValue, boolean discrete)
    {
        return query(new Double(breakValue), discrete);
    }
    
    /**
       Query the table with a double numeric value.
       The response is rescaled from the low/high range into the range
       of breaks before the lookup.
       <p>
       @param response Value to use when searching for the correct
       alpha pair in the table.
       @param low Minimum response value. It is mapped to the minimum
       break in the table.
       @param high Maximum response value. It is mapped to the maximum
       break in the table.
       @param discrete Set True to return stepped values.
       @return The alpha.
       <p>
    */
    
    public double queryDouble(double response, double low, double high, boolean discrete)
    {
        if (Double.isNaN(response) || Double.isNaN(low)
                || Double.isNaN(high) || high <= low)
            return queryDouble(Double.NaN, discrete);
        
        // Maps low to minBreak and high to maxBreak linearly. For example, low 0, high 100, breaks
        // 10..20 and response 25 give a lookup at 12.5. NaN inputs or high <= low fall through as
        // NaN and return missingAlpha.
        return queryDouble((maxBreak-minBreak) *
                ((response - low) / (high - low)) + minBreak,
                discrete);
    }
    
    /**
       Query the table with a numeric value.
       The response is normalized by the low/high range and the
       resulting fraction is looked up in the table.
       <p>
       @param response Double value to normalize and look up.
       @param low Double minimum response value.
       @param high Double maximum response value.
       @param discrete Set True to return stepped values.
       @return The alpha.
       <p>
    */
    
    public double query(Object response,
            Object low, Object high, boolean discrete)
    {
        if (response == null || low == null || high == null)
            return Double.NaN;
        
        // All three arguments must be Double. The result is the plain fraction
        // (response-low)/(high-low), e.g. 30 in 20..40 gives 0.5. Unlike queryDouble, it is looked
        // up against the break values without rescaling to minBreak..maxBreak.
        if ((response instanceof Double) &&
                (low instanceof Double) &&
                (high instanceof Double))
            return queryDouble(
                    (((Number) response).doubleValue() -
                    ((Number) low).doubleValue()) /
                    (((Number) high).doubleValue() -
                    ((Number) low).doubleValue()), discrete);
        
        return Double.NaN;
    }
    
    /**
       Get the number of currently assigned alphas.
       <p>
       @return The number of alphas.
       <p>
    */
    
    public int getNumberAlphas()
    {
        if (breakPoints == null)
            return 0;
        
        return breakPoints.size();
    }
    
    /**
       Get the value of alpha used for values below the minimum break.
       <p>
       @return The alpha in 0-1 range.
       <p>
    */
    
    public double getUnderflowAlpha()
    {
        return underflowAlpha;
    }
    
    /**
       Set the alpha used for values below the break range.
       <p>
       @param underAlpha The alpha in 0-1 range.
       @return True for correct operation.
       <p>
    */
    
    public boolean setUnderflowAlpha(double underAlpha)
    {
        if (Double.isNaN(underAlpha) || Double.isInfinite(underAlpha) ||
                underAlpha < 0 || underAlpha > 1)
            return false;
        
        underflowAlpha = underAlpha;
        return true;
    }
    
    /**
       Get the value of alpha used for values above the maximum break.
       <p>
       @return The alpha in 0-1 range.
       <p>
    */
    
    public double getOverflowAlpha()
    {
        return overflowAlpha;
    }
    
    /**
       Set the alpha used for values beyond the break range.
       <p>
       @param overAlpha The alpha in 0-1 range.
       @return True for correct operation.
       <p>
    */
    
    public boolean setOverflowAlpha(double overAlpha)
    {
        if (Double.isNaN(overAlpha) || Double.isInfinite(overAlpha) ||
                overAlpha < 0 || overAlpha > 1)
            return false;
        
        overflowAlpha = overAlpha;
        return true;
    }
    
    /**
       Get the value of alpha defining values lacking data.
       <p>
       @return The alpha in 0-1 range.
       <p>
    */
    
    public double getMissingAlpha()
    {
        return missingAlpha;
    }
    
    /**
       Set the alpha used for values lacking data.
       <p>
       @param missAlpha The alpha in 0-1 range.
       @return True for correct operation.
       <p>
    */
    
    public boolean setMissingAlpha(double missAlpha)
    {
        if (Double.isNaN(missAlpha) || Double.isInfinite(missAlpha) ||
                missAlpha < 0 || missAlpha > 1)
            return false;
        
        missingAlpha = missAlpha;
        return true;
    }

    /**
       Add or replace a break point.
       @param idx The break point index, 0, ..., n-1.
       A value of -1 forces appending at the end.
       A value of -2 replaces the first break point.
       A value of -3 forces a binary search and
       insertion at the correct point in the sort order.
       If the specified value already exists, it will be replaced.
       @param value An object represents the break value.
       @param a The transparency value for the specified break value.
       @return True if the operation is successful, else false.
    */
    
    public boolean setBreakPoint(int idx, Object value, double a)
    {
        return addBreak(idx, value, a, breakPoints, sortIndicies);
    }

    /**
       Remove a break point or the nearest to the given value.
       @param idx The break point index, 0, ..., n-1.
       A value of -3 searches for the given value.
       @param value An object represents the break value to search for.
       @param nearest If the value is not found, remove the nearest
       numeric break point instead.
       @return True if the operation is successful, else false.
    */
    
    public boolean removeBreakPoint(int idx, Object value, boolean nearest)
    {
        int i = idx;

        switch (idx) {
        case -3:
            i = Search.binarylookup(value, breakPoints,
                    sortIndicies.getElements(), false, -1, this);
            
            if (i >= 0)
                break;
            
            /* The value was not found, look for nearest break point. */
            
            if (!nearest || isChar)
                return false;
            
            i = -i-1;
            
            // An insertion point of 0 means the value is below every break, so the first break is
            // the nearest.
            if (i == 0)
                break;
            
            // An insertion point past the end means the value is above every break, so the last
            // break is removed.
            if (i == breakPoints.size()) {
                i--;
                break;
            }
            
            AlphaBreak cb1 = (AlphaBreak) breakPoints.elementAt(i-1);
            AlphaBreak cb2 = (AlphaBreak) breakPoints.elementAt(i);

            if (cb1 == null || cb2 == null)
                return false;
            
            double v1 = ((Number) cb1.value).doubleValue();
            double v2 = ((Number) cb2.value).doubleValue();
            double v = ((Number) value).doubleValue();
            // The nearer neighbour is removed. For example, breaks 0 and 10 with value 4 give
            // fraction 0.4, so the break at 0 goes. A tie at 0.5 removes the upper one.
            double fraction = (v - v1) / (v2 - v1);
            
            if (fraction < 0.5)
                i--;
            
            break;
        default:
            break;
        }
        
        // Explicit indices pass straight through. delBreak returns false when one is out of range.
        return delBreak(i, breakPoints, sortIndicies);
    }
    
    /** Map an alpha value, typically in the 0.0 to 1.0 range,
     * to a value in 0-255 range suitable for use during painting.
     * The response will always be in 8 bit range.  A NaN received
     * as input will yield a fully opaque value, any inifinte value will be 
     * be clamped to either fully transparent or opaque.
     @param alpha The value to scale.
     @return transparency information in 0-255 space.
     */
    
    public int getScaledAlpha(double alpha)
    {
        double a = alpha;

        if (Double.isNaN(a))
            a = 1.0;
        else if (Double.isInfinite(a)) {
            if (a == Double.NEGATIVE_INFINITY)
                a = 0.0;
            else
                a = 1.0;
        }
        
        // The cast truncates rather than rounds: alpha 0.5 gives 127, not 128. Only exactly 1.0
        // reaches 255.
        int iAlpha = (int) (255 * a);
        
        if (iAlpha < 0)
            iAlpha = 0;
        else if (iAlpha > 255)
            iAlpha = 255;
        
        return iAlpha;
    }
}
/* vim: set ts=4 et: */
