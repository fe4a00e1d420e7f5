package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.util.componentsui.ganttchart.RB;

/**
 * An enumerated type for Conditional Operator buttons
 */
public class CondOperator
{
	/** Resource bundle key prefix */
   private static final String RB_KEY = "CondOperator." ;
	/** Equal operator */
   public static final CondOperator EQ = new CondOperator(RB.getStringResource(RB_KEY, "operator.eq.txt")) ;
	/** Greater Than operator */
   public static final CondOperator GT = new CondOperator(RB.getStringResource(RB_KEY, "operator.gt.txt")) ;
	/** Greater than or Equal to operator */
   public static final CondOperator GTEQ = new CondOperator(RB.getStringResource(RB_KEY, "operator.gteq.txt")) ;
	/** Less Than operator */
   public static final CondOperator LT = new CondOperator(RB.getStringResource(RB_KEY, "operator.lt.txt")) ;
	/** Less Than or Equal to operator */
   public static final CondOperator LTEQ = new CondOperator(RB.getStringResource(RB_KEY, "operator.lteq.txt")) ;
	/** Contains operator */
   public static final CondOperator CONTAINS = new CondOperator(RB.getStringResource(RB_KEY, "operator.contains.txt")) ;
	/** AND operator */
   public static final CondOperator AND = new CondOperator(RB.getStringResource(RB_KEY, "operator.and.txt")) ;
	/** OR operator */
   public static final CondOperator OR = new CondOperator(RB.getStringResource(RB_KEY, "operator.or.txt")) ;

	/** Display name of the operator */
   private String displayName = null ;


// ***************************************************************************
/**
 * Construct a Conditional Operator with the corresponding display name
 *
 * @param displayName
 */
   private CondOperator( String displayName )
   {
      // The constructor is private, so only the eight constants ever exist and operators can be
      // compared with ==.
      this.displayName = displayName ;
   }


// ***************************************************************************
/**
 * Returns a String representation of the Conditional Operator
 */
   public String toString()
   {
      // This is the localized label looked up when the class loads. It varies with locale, so it
      // identifies nothing; compare the constants themselves.
      return displayName ;
   }


} // End class CondOperator
