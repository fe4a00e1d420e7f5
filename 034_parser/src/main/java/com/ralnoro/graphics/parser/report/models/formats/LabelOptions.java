/*
 * Holds display options for a mapping's label and renders them as a parenthesised option list.
 * toString writes only the options whose values differ from the field defaults.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class LabelOptions extends ReportElement {
    public LabelOptions() {
    }
    
    /**
     * Every argument goes through its setter. Passing the default values (".", ",", null, 1.0,
     * false, null) makes toString leave those options out.
     */
    public LabelOptions(String dataType, String decSep, String dig3Sep, String fill, double mult, boolean noEdit, String prefix) {
        setDataType(dataType);
        setDecSep(decSep);
        setDig3Sep(dig3Sep);
        setFill(fill);
        setMult(mult);
        setNoEdit(noEdit);
        setPrefix(prefix);
    }
    
    /**
     * For example, decSep ",", mult 100 and noEdit true give "(DecSep=, mult=100.0 noedit )". With
     * every default, the result is "()".
     */
    public String toString() {
        String labelOptionString = new String("(");
        
        if (_dataType != null) {
            labelOptionString = labelOptionString.concat("DataType=" + _dataType + " ");
        }
        
        // _decSep and _dig3Sep must be non-null here, because compareTo is called on them. Setting
        // either to null makes toString throw NullPointerException.
        if (_decSep.compareTo(".") != 0) {
            labelOptionString = labelOptionString.concat("DecSep=" + _decSep + " ");
        }
        
        if (_dig3Sep.compareTo(",") != 0) {
            labelOptionString = labelOptionString.concat("Dig3Sep=" + _dig3Sep + " ");
        }
        
        if (_fill != null) {
            // Fill and Prefix values are wrapped in single quotes. DataType, DecSep and Dig3Sep
            // are written bare.
            labelOptionString = labelOptionString.concat("Fill='" + _fill + "' ");
        }
        
        // This is an exact comparison, so only a multiplier of exactly 1.0 is omitted. Its double
        // form always shows a decimal point, such as "mult=2.0".
        if (_mult != 1.0) {
            labelOptionString = labelOptionString.concat("mult=" + _mult + " ");
        }
        
        if (_noEdit == true) {
            labelOptionString = labelOptionString.concat("noedit ");
        }
        
        if (_prefix != null) {
            labelOptionString = labelOptionString.concat("Prefix='" + _prefix + "' ");
        }
        
        labelOptionString = labelOptionString.concat(new String(")"));
        return labelOptionString;
    }
    
    public void setDataType(String dataType) {
        _dataType = dataType;
    }
    
    public String getDataType() {
        return _dataType;
    }
    
    public void setDecSep(String decSep) {
        _decSep = decSep;
    }
    
    public String getDecSep() {
        return _decSep;
    }
    
    public void setDig3Sep(String dig3Sep) {
        _dig3Sep = dig3Sep;
    }
    
    public String getDig3Sep() {
        return _dig3Sep;
    }
    
    public void setFill(String fill) {
        _fill = fill;
    }
    
    public String getFill() {
        return _fill;
    }
    
    public void setMult(double mult) {
        _mult = mult;
    }
    
    public double getMult() {
        return _mult;
    }
    
    public void setNoEdit(boolean noEdit) {
        _noEdit = noEdit;
    }
    
    public boolean getNoEdit() {
        return _noEdit;
    }
    
    public void setPrefix(String prefix) {
        _prefix = prefix;
    }
    
    public String getPrefix() {
        return _prefix;
    }
    
    /**
     * Each initial value here is the default that toString compares against to decide whether to
     * write the option.
     */
    private String _dataType = null;
    private String _decSep = ".";
    private String _dig3Sep = ",";
    private String _fill = null;
    private double _mult = 1.0;
    private boolean _noEdit = false;
    private String _prefix = null;
}
