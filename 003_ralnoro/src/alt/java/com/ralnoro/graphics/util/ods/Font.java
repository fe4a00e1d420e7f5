package com.ralnoro.graphics.util.ods;

// For providing fundamental data needs of Java font simulation
public class Font implements ISASFont{

    // FIELDS
    // font name
    protected String name;
    // unit representation of font size
    protected Unit unit;
    // bold boolean
    protected boolean bold;
    // italic boolean
    protected boolean italic;


    // CONSTRUCTORS
    public Font(){
        name = null;
        unit = null;
        // default unit
        unit = new Unit();
        // The size starts as a default Unit, and nothing in this class reassigns it, so GetSize
        // does not return null here.
        bold = italic = false;
    }


    // METHODS
    public boolean GetBold(){
        // bold boolean
        return bold;
    }

    public boolean GetItalic(){
        // italic boolean
        return italic;
    }

    public String GetName(){
        // font name
        return name;
    }

    public ISASUnit GetSize(){
        // unit representation of font size
        return unit;
    }

    public boolean SetBold(boolean flip){
        // bold boolean
        bold = flip;
        return true;
    }

    public boolean SetItalic(boolean flip){
        // italic boolean
        italic = flip;
        return true;
    }
    /**
     * The name is copied. null clears it, and the call always returns true.
     */
    public boolean SetName(String desc){
        // font name
        if(desc == null)
            name = null;
        else
            name = new String(desc);
        return true;
    }
    /**
     * Neither strikethrough nor underline is stored. Both setters always return false.
     */
    public boolean SetStrikethrough(boolean flip){
        // strike through font display, not supported
        return false;
    }
    public boolean SetUnderline(boolean flip){
        // underline font display, not supported
        return false;
    }
}
