/*
 * A record row that also carries a Vector of per-series values. InitSeriesValuesArray fills it
 * with "." placeholders, GetSeriesValuesArray exposes it for callers to change directly, and the
 * toString inherited from the record appends these values through GetSiblingReturnString.
 */
package com.ralnoro.svhist;

import java.util.Enumeration;
import java.util.Vector;

/**
 * SVHistRow
 * 
 */
public class SVHistRow extends SVHistRecord implements Comparable
{

   /**
    * The getter returns this same Vector, so changes made by callers show up here.
    */
   private Vector seriesValuesArray = new Vector();  
   
   /**
    * public constructor
    * 
    */
   public SVHistRow() 
   {
   }
   
   /**
    * InitSeriesValuesArray
    * 
    */
   public boolean InitSeriesValuesArray(int in_size) 
   {
      // Appends in_size placeholders to whatever is already there. Calling it twice doubles the
      // length, and zero or a negative size adds nothing.
      for (int ii = 0; ii < in_size; ii++)
      {
         //set to non-null yet-to-be-defined default Vector value
         seriesValuesArray.addElement(".");
      }
      return true;
   }
   
   /**
    * GetSeriesValuesArray
    * 
    */
   public Vector GetSeriesValuesArray() 
   {
      return seriesValuesArray;
   }
   
   /**
    * GetSiblingReturnString()
    * 
    * @return String marker followed by the dumped series values
    */     
   public String GetSiblingReturnString()
   {
      // Called from the inherited toString, so dumping a row also dumps its series values.
      return "\n   SVHISTROW!!"+dumpMyVector();
   }
   
   /**
    * dump seriesValuesArray
    * 
    */
   public String dumpMyVector()
   {
      Object one_element = null;
      
      //trivial
      if (seriesValuesArray == null)
      {
         String out_string = "==> Vector is null";
         myLogger.DumpMessage(out_string, false);
         return out_string;
      }
      
      //trivial
      if (seriesValuesArray.size() == 0)
      {
         String out_string = "==> Vector is empty";
         myLogger.DumpMessage(out_string, false);
         return out_string;
      }
      
      String out_string = "";
      Enumeration enum_vector = seriesValuesArray.elements();
      while (enum_vector.hasMoreElements())
      {
         one_element = enum_vector.nextElement();
         // Each value goes on its own line, in Vector order.
         out_string = out_string+"\n"+one_element.toString();  
      }
      
      return out_string;
   }
}
