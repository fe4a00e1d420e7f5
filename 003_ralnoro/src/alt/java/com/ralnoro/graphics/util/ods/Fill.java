package com.ralnoro.graphics.util.ods;

import java.awt.Color;

// for allt he 2D filling support jazz.
public class Fill implements ISASFill{
    // FIELDS

    // fore color for filling area based on the Java class
    // java.awt.Color
    protected Color foreColor;
    // back color for filling area based on the Java class
    // java.awt.Color
    protected Color backColor;


    // CONSTRUCTORS
    public Fill(){
        // Null means no color.
        foreColor = null;
        backColor = null;
    }

    // METHODS
    // see ISASFill interface
    public Color GetJavaBackColor() {
        return backColor;
    }
    public Color GetJavaForeColor() {
        return foreColor;
    }

    /**
     * null or "None" in any case clears the color. Otherwise the result of ColorSpec is stored,
     * even if it is null. Returns true either way.
     */
    public boolean SetBackColor(String val){
        // set backcolor from SAS color name String val
        if(val != null && !val.equalsIgnoreCase("None")){
            backColor = ColorSpec.GetColorFromStrg(val);
        }
        else{
            backColor = null;
        }
        return true;
    }

    /**
     * The remaining setters store nothing and always return false.
     */
    public boolean SetFile(String val){
        return false;
    }

    public boolean SetForeColor(String val){
        // set forecolor from SAS color name String val
        if(val != null && !val.equalsIgnoreCase("None")){
            foreColor = ColorSpec.GetColorFromStrg(val);
        }
        else{
            foreColor = null;
        }
        return true;
    }

    public boolean SetGradientEndColor(String val){
        return false;
    }

    public boolean SetGradientStartColor(String val){
        return false;
    }

    public boolean SetPattern(String val){
        return false;
    }

    public boolean SetType(String val){
        return false;
    }

    public boolean SetVisible(boolean val){
        return false;
    }

}
