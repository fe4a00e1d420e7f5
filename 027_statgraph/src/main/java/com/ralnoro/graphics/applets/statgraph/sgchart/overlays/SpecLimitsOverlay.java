package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;

import java.awt.Color;

/**
 * Base class for specification limits overlays.
 */
public abstract class SpecLimitsOverlay extends Overlay {
    
    /**
     * NaN means no explicit limit. A value set here takes precedence over lowerSpecLimitVar.
     */
    protected double lowerSpecLimit = Double.NaN;
    protected double upperSpecLimit = Double.NaN;
    
    protected NumericVariable lowerSpecLimitVar = null;
    protected NumericVariable upperSpecLimitVar = null;
    
    protected FillAttrs lowerFillStyle = new FillAttrs();
    protected FillAttrs upperFillStyle = new FillAttrs();

    protected String lowerLegendLabel = null;
    protected String upperLegendLabel = null;
    
    /**
     * Getter for the lower specification limit, or NaN if none defined.
     * 
     * @return the lower specification limit, or NaN if none defined
     */
    public double getLowerSpecLimit() {
        return lowerSpecLimit;
    }
    
    /**
     * Setter for the lower specification limit
     * 
     * @param lowerSpecLimit the lower specification limit
     */
    public void setLowerSpecLimit(double lowerSpecLimit) {
        this.lowerSpecLimit = lowerSpecLimit;
    }
    
    /**
     * Getter for the upper specification limit, or NaN if none defined.
     * 
     * @return the upper specification limit, or NaN if none defined.
     */
    public double getUpperSpecLimit() {
        return upperSpecLimit;
    }
    
    /**
     * Setter for the upper specification limit
     * 
     * @param upperSpecLimit the upper specification limit
     */
    public void setUpperSpecLimit(double upperSpecLimit) {
        this.upperSpecLimit = upperSpecLimit;
    }   
    
    /**
     * Set the lower fill style
     */
    public void setLowerFillStyle(FillAttrs fs) { lowerFillStyle = fs; }

    /**
     * Return the lower fill style
     */
    public FillAttrs getLowerFillStyle() { return lowerFillStyle; }

    /**
     * Set the upper fill style
     */
    public void setUpperFillStyle(FillAttrs fs) { upperFillStyle = fs; }

    /**
     * Return the upper fill style
     */
    public FillAttrs getUpperFillStyle() { return upperFillStyle; }
    
    /**
     * Getter for the label used when displaying the lower spec limit in the legend.
     * 
     * @return the label to display in the overlay legend for the lower spec limit
     */
    public String getLowerLegendLabel() {
        return lowerLegendLabel;
    }

    /**
     * Setter for the label used in the legend to display the lower spec limit overlay.
     * 
     * @param lowerLegendLabel the label to display in the overlay legend for the lower spec limit
     */
    public void setLowerLegendLabel(String lowerLegendLabel) {
        this.lowerLegendLabel = lowerLegendLabel;
    }

    /**
     * Getter for the label used when displaying the upper spec limit in the legend.
     * @return the label to display in the overlay legend for the upper spec limit
     */
    public String getUpperLegendLabel() {
        return upperLegendLabel;
    }

    /**
     * Setter for the label used in the legend to display the upper spec limit overlay.
     * 
     * @param upperLegendLabel the label to display in the overlay legend for the upper spec limit
     */
    public void setUpperLegendLabel(String upperLegendLabel) {
        this.upperLegendLabel = upperLegendLabel;
    }
    
    /**
     * Returns whether this has the lower specification limit.
     * If the limit was set using the set method, it returns true.
     * Otherwise, if a variable has been connected for the limit, then it looks at that value. 
     * If the variable is there but has a missing value for its only record, then 
     * this returns false.
     * 
     * @return true if has a lower specification limit
     */
    public boolean hasLowerSpecLimit() {
        // A limit set explicitly to NaN counts as unset, and so does a variable whose first value
        // is NaN.
        return !Double.isNaN(findLowerSpecLimit());
    }
    
    /**
     * Finds the lower specification limit value
     * 
     * @return the lower specification limit value, or NaN if none
     */
    public double findLowerSpecLimit() {
        // An explicit limit wins, so setting NaN hands control back to the variable.
        if (!Double.isNaN(lowerSpecLimit)) {
            return lowerSpecLimit;
        }
        if (lowerSpecLimitVar == null) {
            return Double.NaN;
        }
        // The value is the first entry of the variable if nonmissing
        int valueCount = lowerSpecLimitVar.getValueCount();
        // An empty variable gives no limit, the same as having no variable.
        if (valueCount == 0) {
            return Double.NaN;
        }

        try {
            // Only the first record is used; any later values are ignored.
            return lowerSpecLimitVar.value.getValue(0);
        } catch (MissingValueException e) {
            return Double.NaN;
        }
    }

    /**
     * Returns whether this has the upper specification limit.
     * If the limit was set using the set method, it returns true.
     * Otherwise, if a variable has been connected for the limit, then it looks at that value. 
     * If the variable is there but has a missing value for its only record, then 
     * this returns false.
     * 
     * @return true if has an upper specification limit
     */
    public boolean hasUpperSpecLimit() {
        return !Double.isNaN(findUpperSpecLimit());
    }
    
    /**
     * Finds the upper specification limit value.
     * 
     * @return the upper specification limit value, or NaN if none
     */
    public double findUpperSpecLimit() {
        // Follows the same precedence as the lower limit: explicit value, then the variable's
        // first record, then NaN.
        if (!Double.isNaN(upperSpecLimit)) {
            return upperSpecLimit;
        }
        if (upperSpecLimitVar == null) {
            return Double.NaN;
        }
        // The value is the first entry of the variable if nonmissing
        int valueCount = upperSpecLimitVar.getValueCount();
        if (valueCount == 0) {
            return Double.NaN;
        }
        try {
            return upperSpecLimitVar.value.getValue(0);
        } catch (MissingValueException e) {
            return Double.NaN;
        }
    }

    /**
     * Returns whether this has any specification limit.
     * True is returned if either the lower or the upper limit is present.
     * 
     * @return true if has a lower or an upper specification limit
     */     
    public boolean hasSpecLimits() {
        return hasLowerSpecLimit() || hasUpperSpecLimit();
    }
    
    /**
     * Returns the non-null labels in the order main, lower, upper. When all three are null, the
     * result is one null entry, not an empty array.
     */
    public String[] getLegendLabels() {
        String s1 = getLegendLabel();
        String s2 = getLowerLegendLabel();
        String s3 = getUpperLegendLabel();
        String[] values;
        if (s1 != null) {
            if (s2 != null) {
                if (s3 != null) {
                    values = new String[] {s1, s2, s3};
                } else {
                    values = new String[] {s1, s2};
                }
            } else {
                if (s3 != null) {
                    values = new String[] {s1, s3};
                } else {
                    values = new String[] {s1};
                }
            }
        } else {
            if (s2 != null) {
                if (s3 != null) {
                    values = new String[] {s2, s3};
                } else {
                    values = new String[] {s2};
                }
            } else {
                if (s3 != null) {
                    values = new String[] {s3};
                } else {
                    values = new String[] {null};
                }
            }
        }
        return values;
    }
    
    /**
     * The entries line up with getLegendLabels, with a null fillColor kept in place so the
     * positions still match. The lengths differ in two cases. With no labels at all, this returns
     * an empty array. With only the main label and a null fill color, it also returns an empty
     * array.
     */
    public Color[] getFillColors(FillAttrs fillStyle) {   
        Color fillColor = (fillStyle == null)? null: applyDataTransparency(fillStyle);
        
        String s1 = getLegendLabel();
        String s2 = getLowerLegendLabel();
        String s3 = getUpperLegendLabel();
        Color[] colors;
        if (s1 != null) {
            if (s2 != null) {
                if (s3 != null) {
                    colors = new Color[] {fillColor, 
                            applyDataTransparency(lowerFillStyle), 
                            applyDataTransparency(upperFillStyle)};
                } else {
                    colors = new Color[] {fillColor, applyDataTransparency(lowerFillStyle)};
                }
            } else {
                if (s3 != null) {
                    colors = new Color[] {fillColor, applyDataTransparency(upperFillStyle)};
                } else {
                    if (fillColor != null) {
                        colors = new Color[] {fillColor};
                    } else {
                        colors = new Color[0];
                    }
                }
            }
        } else {
            if (s2 != null) {
                if (s3 != null) {
                    colors = new Color[] {applyDataTransparency(lowerFillStyle), 
                            applyDataTransparency(upperFillStyle)};
                } else {
                    colors = new Color[] {applyDataTransparency(lowerFillStyle)};
                }
            } else {
                if (s3 != null) {
                    colors = new Color[] {applyDataTransparency(upperFillStyle)};
                } else {
                    colors = new Color[0];
                }
            }
        }
        
        return colors;
    }

}
