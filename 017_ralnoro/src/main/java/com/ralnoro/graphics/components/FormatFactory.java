package com.ralnoro.graphics.components;

import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASUserDefinedFormat;

import java.text.ParseException;

import javax.swing.table.TableModel;

/**
 * Instantiates and returns a user-defined format.\n
 * [<empty/>]
 *
 */

public class FormatFactory
{
 private double          double1;
 private double          double2;
 private String          format;
 private int             categorizationMethod;
 private int             count;
 private double[]        continuousCustomList;
 private String[]        discreteCustomList;
 private double[][]      continuousRangeList;

 /**
  * Returns the user-defined format with the given name.\n
  * [<empty/>]
  * @param format The name of the format style.\n
  * [<empty/>]
  */
 public static SASFormat newDiscrete ( String format ) {
     // Each factory defines a format from the text "value " plus the name, then looks it up by
     // name. Only ParseException is swallowed; other exceptions from createFormat propagate.
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
		 
     // The lookup runs even when the definition failed to parse, so the result then depends on
     // whatever format of that name already exists.
     return SASFormat.getInstance ( format ) ;
 }


 /**
  * Returns the user-defined format with the given name.\n
  * The table and variable are not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param table The table model.\n
  * [<empty/>]
  * @param var The column variable.\n
  * [<empty/>]
  */
 public static SASFormat newDefaultMidpoint ( String format, TableModel table, Variable var ) {
     // This is the same definition as in newDiscrete, because table and var never reach it. Any
     // two factories called with the same name produce the same definition.
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;
 }

 /**
  * Returns the user-defined format with the given name.\n
  * The count, table and variable are not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param count Number of bins.\n
  * [<empty/>]
  * @param table The table model.\n
  * [<empty/>]
  * @param var The column variable.\n
  * [<empty/>]
  */
 public static SASFormat newNumberOfMidpoints
 (
   String format
 , int    count
 , TableModel table
 , Variable var 
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;
 }

 /**
  * Returns the user-defined format with the given name.\n
  * The count is not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param count Number of bins.\n
  * [<empty/>]
  */
 public static SASFormat newNumberOfQuantiles
 (
   String format
 , int    count
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;
 }

 /**
  * Returns the user-defined format with the given name.\n
  * The minimum, maximum and stride are not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param min The minimum bin edge.\n
  * [<empty/>]
  * @param max The maximum bin edge.\n
  * [<empty/>]
  * @param stride The stride.\n
  * [<empty/>]
  */
 public static SASFormat newMinMax
 (
   String format
 , double min
 , double max
 , String stride
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;

  }

 /**
  * Returns the user-defined format with the given name.\n
  * The origin, step, table and variable are not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param origin The ANCHOR.\n
  * [<empty/>]
  * @param step The stride.\n
  * [<empty/>]
  * @param table The table model.\n
  * [<empty/>]
  * @param var The column variable.\n
  * [<empty/>]
  */
 public static SASFormat newAnchoredStride
 (
   String format
 , double origin
 , double step
 , TableModel table
 , Variable var 
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;
 }

 /**
  * Returns a user-defined format, assigning its name and the actual value within the new format.\n
  * [<empty/>]
  * @param formatName The name of the format.\n
  * [<empty/>]
  * @param actualValue The value appended to the format definition.\n
  * [<empty/>]
  */
 public static SASFormat newFormat
 (
   String formatName
 , String actualValue
 )
 {
     try {
	 // The value is appended after a single space; for formatName "F" and actualValue "V" the
	 // definition text is "value F V".
	 SASUserDefinedFormat.createFormat ( "value "+ formatName +" "+ actualValue) ;
     } 
     catch ( ParseException ex ) {} 
     
     // The format is looked up by formatName alone; actualValue only shapes the definition.
     return SASFormat.getInstance ( formatName ) ;
 }

 
 /**
  * Returns the user-defined format with the given name.\n
  * The midpoint list is not used.\n
  * [<empty/>]
  * @param format Format name.\n
  * [<empty/>]
  * @param midpointList List of midpoints.\n
  * [<empty/>]
  */
 public static SASFormat newCustomMidpoints
 (
   String format
 , double[] midpointList
 )
	     
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;

 }
 
 /**
  * Returns the user-defined format with the given name.\n
  * The edges, closure flag and labels are not used.\n
  * [<empty/>]
  * @param format\n
  * [<empty/>]
  * Format name.\n
  * [<empty/>]
  * @param edgeList\n
  * [<empty/>]
  * List of edges bin edges\n 
  * [<empty/>]
  * @param rightclosed\n
  * [<empty/>]
  * If true the edge is right closed\n
  * [<empty/>]
  * @param labels\n
  * [<empty/>]
  * The list of labels for each bin.\n
  * [<empty/>]
  */
 public static SASFormat newRangeEdge
 (
   String format
 , double[] edgeList
 , boolean rightclosed
 , String   labels
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;
 }

  /**
  * Returns the user-defined format with the given name.\n
  * The edges, closure flag and stride are not used.\n
  * [<empty/>]
  * @param format\n
  * [<empty/>]
  * Format name.\n
  * [<empty/>]
  * @param edgeList\n
  * [<empty/>]
  * List of edges bin edges\n 
  * [<empty/>]
  * @param rightclosed\n
  * [<empty/>]
  * If true the edge is right closed\n
  * [<empty/>]
  * @param stride The stride.\n
  * [<empty/>]
  */
 public static SASFormat newContinuousCustomRanges
 (
   String format
 , double[] edgeList
 , boolean rightclosed
 , String stride
 )
 {
     try {
	 SASUserDefinedFormat.createFormat ( "value "+ format ) ;
     } 
     catch ( ParseException ex ) {} 
     
     return SASFormat.getInstance ( format ) ;

  }
}
