/*
 * Declares a reference line: an int id, its ISASLine styling, a String position and an Object
 * value.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASReferenceLine
{
    int GetId ();
    void SetId (int id);
    ISASLine GetLine ();
    String GetPosition ();
    boolean SetPosition (String position);
    Object GetValue ();
    boolean SetValue (Object value);
}
