/*
 * Holds one reference line's id, value, line style and front-or-back position. A new instance
 * starts with an empty Line and the position "Back".
 */
package com.ralnoro.graphics.applets.contour;

import com.ralnoro.graphics.util.ods.graph.ISASLine;
import com.ralnoro.graphics.util.ods.graph.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.graph.Line;

public class ODSReferenceLine implements ISASReferenceLine
{
   protected Line      line;
   protected String   position;
   protected Object      value;
   protected int            id;


   public ODSReferenceLine (int idIn, Object valueIn)
   {
      id       = idIn;
      value    = valueIn;

      line     = new Line();
      position = "Back";
   }

   public int GetId()
   {
      return id;
   }
   public void SetId (int id)
   {
      this.id = id;
   }

   public ISASLine GetLine()
   {
      return line;
   }
   public boolean SetLine (ISASLine lineIn)
   {
      if (lineIn == null)
         return false;

      // Only the concrete Line class is kept; other ISASLine types return false.
      if (lineIn instanceof Line)
      {
         this.line = (Line) lineIn;
         return true;
      }

      return false;
   }

   public String GetPosition()
   {
      return this.position;
   }
   public boolean SetPosition (String pos)
   {
      if (pos == null)
         return false;
      // Matching ignores case, but the stored value is always "Back" or "Front" as written here;
      // any other text returns false and keeps the previous position.
      if (pos.equalsIgnoreCase ("Back"))
         this.position = "Back";
      else if (pos.equalsIgnoreCase ("Front"))
         this.position = "Front";
      else
         return false;
      return true;
   }

   public Object GetValue()
   {
      return value;
   }
   public boolean SetValue (Object newValue)
   {
      //
      //  Don't do any checks for now.
      //
      value = newValue;
      return true;
   }
}
