/*
 * Defines an abstract cursor over an XML document: set the source file, collect fragments by tag
 * with GetFragmentList, then step through fragments, elements and sub-elements, reading the
 * current name and value after each step.
 */
package com.ralnoro.svhist;

/**
 * SVXmlParserWrapper is an abstract wrapper around the various XML parsers 
 */

public abstract class SVXmlParserWrapper {

    //  Main methods
    public abstract boolean SetFile( String sFile );
    public abstract boolean SetFile( String sFile, String charSet);
    public abstract boolean SetFileURL( String sURL );

    public abstract int GetFragmentList(String tagName);  
    public abstract boolean GetNextElement();
    public abstract boolean GetNextFragment(); 
    public abstract boolean GetNextAttribute();
    public abstract boolean GetNextSubElement();

    /**
     * The RAL subclass returns false when the found attribute value is an empty string.
     */
    public abstract boolean GetAttribute( String elemName, boolean inSubElement );

    public abstract String GetElemName();
    public abstract String GetElemValue();

    public abstract void SetLogger( SVLogger theLogger );
    public abstract boolean SetFragmentMode( boolean fragmentsOnly );
};


// end of class definition
