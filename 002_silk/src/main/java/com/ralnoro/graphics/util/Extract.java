package com.ralnoro.graphics.util;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

//============================================================================================
// class Extract
//============================================================================================

/**
 * Utility functions for extracting object value information from abstract types.
 * It is useful for extracting information generically from objects that may be simple values
 * or vectors of values.
 */
public class Extract
{
    /**
     * Object is a Vector.
     */
    public static final int IS_VECTOR			 = 1;
    /**
     * Object is an Integer[].
     */
    public static final int IS_INTEGER_ARRAY 	 = 2;
    /**
     * Object is an int[].
     */
    public static final int IS_INT_ARRAY 		 = 3;
    /**
     * Object is an Long[] stored in big-endian format.
     */
    public static final int IS_BIG_LONG_ARRAY 	 = 4;
    /**
     * Object is an Long[] stored in little-endian format.
     */
    public static final int IS_LITTLE_LONG_ARRAY = 5;
    /**
     * Object is an 16-bit Float[] stored in big-endian format.
     */
    public static final int IS_BIG_FLOAT_ARRAY   = 6;
    /**
     * Object is an 16-bit Float[] stored in little-endian format.
     */
    public static final int IS_LITTLE_FLOAT_ARRAY   = 7;
    /**
     * Object is an 64-bit Double[] stored in big-endian format.
     */
    public static final int IS_BIG_DOUBLE_ARRAY  = 8;
    /**
     * Object is an 64-bit Double[] stored in little-endian format.
     */
    public static final int IS_LITTLE_DOUBLE_ARRAY  = 9;
    /**
     * Object is a String[].
     */
    public static final int IS_STRING_ARRAY      = 10;
    /**
     * Object is a Color[].
     */
    public static final int IS_COLOR_ARRAY       = 11;
    /**
     * Object is a Object[].
     */
    public static final int IS_OBJECT_ARRAY      = 12;
    /**
     * Object is a boolean[] stored in little-endian format.
     */
    public static final int IS_LITTLE_BOOLEAN_ARRAY   = 13;
    /**
     * Object is a boolean[] stored in big-endian format.
     */
    public static final int IS_BIG_BOOLEAN_ARRAY   = 14;
    /**
     * Object is a distinct keyed set
     */
    public static final int IS_SORTED_VECTOR	 = 15;
    /**
     * Object is an Integer.
     */
    public static final int IS_INTEGER 			 = 16;
    /**
     * Object is an Long.
     */
    public static final int IS_LONG 			 = 17;
    /**
     * Object is an 16-bit Float.
     */
    public static final int IS_FLOAT	   		 = 18;
    /**
     * Object is an 64-bit Double.
     */
    public static final int IS_DOUBLE 	 		 = 19;
    /**
     * Object is an String.
     */
    public static final int IS_STRING      		 = 20;
    /**
     * Object is an Color.
     */
    public static final int IS_COLOR       		 = 21;
    /**
     * Object is boolean
     */
    public static final int IS_BOOLEAN   		 = 22;
    /**
     * Generic Object type
     */
    public static final int IS_OBJECT   		 = 23;

    /**
     * Determine type of object.
     * 
     * @param source the source object
     * 
     * @return one of:
     *   <pre>
     *   Extract.IS_VECTOR
     *   Extract.IS_INTEGER_ARRAY
     *   Extract.IS_INT_ARRAY
     *   Extract.IS_BIG_LONG_ARRAY
     *   Extract.IS_LITTLE_LONG_ARRAY
     *   Extract.IS_BIG_FLOAT_ARRAY
     *   Extract.IS_LITTLE_FLOAT_ARRAY
     *   Extract.IS_BIG_DOUBLE_ARRAY
     *   Extract.IS_LITTLE_DOUBLE_ARRAY
     *   Extract.IS_STRING_ARRAY
     *   Extract.IS_COLOR_ARRAY
     *   Extract.IS_OBJECT_ARRAY
     *   Extract.IS_BIG_BOOLEAN_ARRAY
     *   Extract.IS_LITTLE_BOOLEAN_ARRAY
     *   Extract.IS_SORTED_VECTOR
     *   Extract.IS_INTEGER
     *   Extract.IS_LONG
     *   Extract.IS_FLOAT
     *   Extract.IS_DOUBLE
     *   Extract.IS_STRING
     *   Extract.IS_COLOR
     *   Extract.IS_BOOLEAN
     *   Extract.IS_OBJECT
     *   </pre>
     */
    public static int getSourceType( Object source )
    {
    	// 0 is returned only for a null source and matches none of the IS_ constants; getItems
    	// relies on this to reject null.
    	int type = 0;
    	
    	// Order matters: every reference array, such as Integer[], String[] or Boolean[], is also
    	// an Object[], so the specific array checks must come before the Object[] check. Here
    	// "BIG" always means a boxed array and "LITTLE" a primitive array.
    	if ( source 					 == null ) 		 type = 0;
    	else if ( source instanceof Vector ) 			 type = Extract.IS_VECTOR;
    	else if ( source instanceof SortedVector ) 		 type = Extract.IS_SORTED_VECTOR;
    	else if ( source instanceof Integer[] ) 		 type = Extract.IS_INTEGER_ARRAY;
    	else if ( source instanceof int[] ) 			 type = Extract.IS_INT_ARRAY;
    	else if ( source instanceof Long[] ) 	         type = Extract.IS_BIG_LONG_ARRAY;
    	else if ( source instanceof long[] ) 	         type = Extract.IS_LITTLE_LONG_ARRAY;
    	else if ( source instanceof Float[] ) 	         type = Extract.IS_BIG_FLOAT_ARRAY;
    	else if ( source instanceof float[] ) 	         type = Extract.IS_LITTLE_FLOAT_ARRAY;
    	else if ( source instanceof Double[] ) 	         type = Extract.IS_BIG_DOUBLE_ARRAY;
    	else if ( source instanceof double[] ) 	         type = Extract.IS_LITTLE_DOUBLE_ARRAY;
    	else if ( source instanceof String[] ) 	         type = Extract.IS_STRING_ARRAY;
    	else if ( source instanceof Color[] ) 	         type = Extract.IS_COLOR_ARRAY;
  	    else if ( source instanceof boolean[] )		     type = Extract.IS_LITTLE_BOOLEAN_ARRAY;
   	    else if ( source instanceof Boolean[] )		     type = Extract.IS_BIG_BOOLEAN_ARRAY;
    	else if ( source instanceof Object[] ) 	         type = Extract.IS_OBJECT_ARRAY;
    	else if ( source instanceof Integer ) 		 type = Extract.IS_INTEGER;
    	else if ( source instanceof Long ) 	         type = Extract.IS_LONG;
    	else if ( source instanceof Float ) 	         type = Extract.IS_FLOAT;
    	else if ( source instanceof Double ) 	         type = Extract.IS_DOUBLE;
    	else if ( source instanceof String ) 	         type = Extract.IS_STRING;
    	else if ( source instanceof Color ) 	         type = Extract.IS_COLOR;
    	else if ( source instanceof Boolean ) 	         type = Extract.IS_BOOLEAN;
    	else										     type = Extract.IS_OBJECT;
    	
    	return ( type );
    }

    /**
     * Determine number of items in object.
     * 
     * @param source the source object.
     * @param type   object type, see getSourceType().
     * 
     * @return number of items in object.
     */
    public static int getNumberItems( Object source, int type )
    {
    	int num = 0;

    	// A null source counts as empty, whatever type is passed.
    	if ( source == null ) return ( 0 );
    	switch( type )
    	{
    		// Any type that is not a list, including IS_OBJECT and single values, counts as one
    		// item.
    		default:						num = 1; break;
    		case Extract.IS_VECTOR:         num = ((Vector)source)				.size(); break;
    		case Extract.IS_SORTED_VECTOR:  num = ((SortedVector)source)		.size(); break;
    		case Extract.IS_INTEGER_ARRAY:  num = ((Integer[])source)			.length; break;
    		case Extract.IS_INT_ARRAY:      num = ((int[])source)				.length; break;
    		case Extract.IS_BIG_LONG_ARRAY: num = ((Long[])source)				.length; break;
    		case Extract.IS_LITTLE_LONG_ARRAY: num = ((long[])source)			.length; break;
    		case Extract.IS_BIG_FLOAT_ARRAY: num = ((Float[])source)			.length; break;
    		case Extract.IS_LITTLE_FLOAT_ARRAY: num = ((float[])source)	        .length; break;
    		case Extract.IS_BIG_DOUBLE_ARRAY:   num = ((Double[])source)		.length; break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY: num = ((double[])source)	    .length; break;
    		case Extract.IS_STRING_ARRAY:   num = ((String[])source)			.length; break;
    		case Extract.IS_COLOR_ARRAY:    num = ((Color[])source)				.length; break;
    		case Extract.IS_OBJECT_ARRAY:   num = ((Object[])source)			.length; break;
    		case Extract.IS_LITTLE_BOOLEAN_ARRAY:   num = ((boolean[])source)	.length; break;
    		case Extract.IS_BIG_BOOLEAN_ARRAY:   num = ((Boolean[])source)   		.length; break;
    	}

    	return ( num );
    }

    /**
     * Get Object from an object list.
     * 
     * @param source the source object.
     * @param i      item index.
     * @param type   object type, see getSourceType().
     * 
     * @return the item at the given index.
     */
    public static Object getObject( Object source, int i, int type )
    {
    	Object obj = null;
    	
    	// The index is not range-checked, so an out-of-range i throws from the Vector or array
    	// access. The default case returns the source itself, which lets a single value be walked
    	// as a one-item list.
    	switch ( type )
    	{
    		default: obj = source; break; 
    		case Extract.IS_VECTOR:  obj =  ((Vector)source)	.elementAt( i ); break;
    		case Extract.IS_SORTED_VECTOR: obj =  ((SortedVector)source)	.elementAt( i ); break;
    		case Extract.IS_INTEGER_ARRAY: obj =  ((Integer[])source)[ i ]; break;
    		// Primitive elements are boxed into new wrapper objects on every call.
    		case Extract.IS_INT_ARRAY:     obj =  new Integer(((int[])source)[ i ] ); break;
    		case Extract.IS_BIG_LONG_ARRAY:  obj =  ((Long[])source)[ i ]; break;
    		case Extract.IS_LITTLE_LONG_ARRAY:  obj =  new Long(((long[])source)[ i ] ); break;
    		case Extract.IS_BIG_DOUBLE_ARRAY: obj =  ((Double[])source)[ i ]; break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY:  obj = new Double(((double[])source)[ i ]); break;
    		case Extract.IS_STRING_ARRAY:  obj =  ((String[])source)[ i ]; break;
    		case Extract.IS_COLOR_ARRAY:   obj =  ((Color[])source) [ i ]; break;
    		case Extract.IS_BIG_FLOAT_ARRAY: obj =  ((Float[])source)[ i ]; break;
    		case Extract.IS_LITTLE_FLOAT_ARRAY:  obj = new Float(((float[])source)[ i ]); break;
    		case Extract.IS_OBJECT_ARRAY:  obj =  ((Object[])source) [ i ]; break;
    		case Extract.IS_LITTLE_BOOLEAN_ARRAY:  obj =  new Boolean(((boolean[])source)[ i ]); break;
    		case Extract.IS_BIG_BOOLEAN_ARRAY: obj=  ((Boolean[])source)[ i ]; break;
    	}
    	return ( obj );
    }

    /**
     * Get Numeric value from an object list. Non-numeric values are returned as
     * Double.NaN
     * 
     * @param source the source object.
     * @param i      item index.
     * @param type   object type, see getSourceType().
     * 
     * @return numeric value of the item or Double.NaN
     */
    public static double getNumeric( Object source, int i, int type )
    {
    	// NaN is returned for null elements, non-Number elements, and String or Color lists.
    	double num = Double.NaN;
    	Number tempNum = null;
    	Object tempObj = null;
    	
    	switch ( type )
    	{
    		default:
    			if ( source != null && source instanceof Number )
    			{
    				num = ((Number)source).doubleValue();
    			}
    			break; 
    		case Extract.IS_VECTOR:  
    			if ( (tempObj =  ((Vector)source)	.elementAt( i ) ) != null &&
    					tempObj instanceof Number )
    			{
    				num = ((Number)tempObj).doubleValue();
    			}
    			break;
    		case Extract.IS_SORTED_VECTOR: 
    			if ( (tempObj =  ((SortedVector)source)	.elementAt( i ) ) != null &&
    					tempObj instanceof Number )
    			{
    				num = ((Number)tempObj).doubleValue();
    			}
    			break;
    		// One Number[] cast covers all four boxed arrays because Java arrays are covariant. A
    		// null element leaves NaN.
    		case Extract.IS_INTEGER_ARRAY:    
    		case Extract.IS_BIG_LONG_ARRAY:    
     		case Extract.IS_BIG_FLOAT_ARRAY:    
    		case Extract.IS_BIG_DOUBLE_ARRAY: 
    			if ( (tempNum =  ((Number[])source)[ i ] ) != null )
    			{
    				num = tempNum.doubleValue();
    			}
    			break;
    		// Widening to double: a long above 2^53 loses low-order digits.
    		case Extract.IS_INT_ARRAY:       num = ((int[])source)[ i ]; break;
    		case Extract.IS_LITTLE_LONG_ARRAY: num = ((long[])source)[ i ]; break;
    		case Extract.IS_LITTLE_FLOAT_ARRAY: num = ((float[])source)[ i ]; break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY: num = ((double[])source)[ i ]; break;
    		case Extract.IS_STRING_ARRAY:   
     		case Extract.IS_COLOR_ARRAY:    break;
    		case Extract.IS_OBJECT_ARRAY:
    			if ( (tempObj =  ((Object[])source)[ i ] ) != null &&  
    					tempObj instanceof Number ) 
    			{ 
    				num =  ((Number)tempObj).doubleValue();	
    			} 
    			break;
    	}
    	return ( num );
    }

    /**
     * Get Integer value from an object list. Non-numeric values can be
     * transformed based on the desired output type.
     * 
     * @param source the source object.
     * @param i      item index.
     * @param type   object type, see getSourceType().
     *  
     * 
     * @return Integer value of the item or -1 for non-integers
     */
    public static int getInteger( Object source, int i, int type )
    {
    	// -1 is returned for non-numeric or null items, so it cannot be told apart from a real -1
    	// value.
    	int num = -1;
    	Number tempNum = null;
    	Object tempObj = null;
    	
    	switch ( type )
    	{
    		default:  
    			if ( source != null && source instanceof Number )
    			{
    				num = ((Number)source).intValue();
    			}
    			break;
    		case Extract.IS_VECTOR:  
    			if ( (tempObj =  ((Vector)source)	.elementAt( i ) ) != null &&
    					tempObj instanceof Number )
    			{
    				num = ((Number)tempObj).intValue();
    			}
    			break;
    		case Extract.IS_SORTED_VECTOR: 
    			if ( (tempObj =  ((SortedVector)source)	.elementAt( i ) ) != null &&
    					tempObj instanceof Number )
    			{
    				num = ((Number)tempObj).intValue();
    			}
    			break;
    		case Extract.IS_INTEGER_ARRAY: 
    		case Extract.IS_BIG_LONG_ARRAY: 
    		case Extract.IS_BIG_FLOAT_ARRAY: 
    		case Extract.IS_BIG_DOUBLE_ARRAY:   
    			if ( (tempNum =  ((Number[])source) [ i ] ) != null )
    			{
    				// intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
    				num = tempNum.intValue(); 
    			}
    			break;
    		case Extract.IS_INT_ARRAY:      num = ((int[])source)	  [ i ]; break;
     		// The cast keeps only the low 32 bits; for example, 4294967297L gives 1.
     		case Extract.IS_LITTLE_LONG_ARRAY: num = (int)((long[])source) [ i ]; break;
    		// The double cast turns NaN into 0 and clamps out-of-range values to Integer.MIN_VALUE
    		// or Integer.MAX_VALUE.
    		case Extract.IS_LITTLE_DOUBLE_ARRAY: num = (int)((double[])source)[ i ]; break;
    		case Extract.IS_LITTLE_FLOAT_ARRAY: num = (int)((float[])source)[ i ]; break;
    		case Extract.IS_STRING_ARRAY: 
    		case Extract.IS_COLOR_ARRAY: 
    			break;
    		case Extract.IS_OBJECT_ARRAY:
    			if ( (tempObj =  ((Object[])source)[ i ] ) != null &&  
    					tempObj instanceof Number ) 
    			{ 
    				num =  ((Number)tempObj).intValue();	
    			} 
    			break;
    	}
    	return ( num );
    }

    /**
     * Get boolean value from an object list. Non-numeric values can be
     * transformed based on the desired output type.
     * 
     * @param source the source object.
     * @param i      item index.
     * @param type   object type, see getSourceType().
     * @param def default if valid not found
     *  
     * 
     * @return boolean value of the item or default for non-boolean
     */
    public static boolean getBoolean( Object source, int i, int type, boolean def )
    {
    	// This holds the result. It starts at def and keeps it for null items and for items that
    	// are neither Boolean nor Number.
    	boolean invalid = def;
    	Number tempNum = null;
    	Object tempObj = null;
    	
    	switch ( type )
    	{
    		default:  
    			if ( source != null && source instanceof Boolean )
    			{
    				invalid = ((Boolean)source).booleanValue();
    			}
    			break;
    		case Extract.IS_VECTOR:  
    			if ( (tempObj =  ((Vector)source)	.elementAt( i ) ) != null )
    			{
    				if ( tempObj instanceof Boolean )
    				{
    					invalid = ((Boolean)tempObj).booleanValue();
    				}
    				else if ( tempObj instanceof Number )
    				{
    					// Any non-zero number is true. NaN != 0.0 is also true, so NaN gives true.
    					invalid = ((Number)tempObj).doubleValue() != 0.0;
    				}
    			}
    			break;
    		case Extract.IS_SORTED_VECTOR: 
    			if ( (tempObj =  ((SortedVector)source)	.elementAt( i ) ) != null )
    			{
    				if ( tempObj instanceof Boolean )
    				{
    					invalid = ((Boolean)tempObj).booleanValue();
    				}
    				else if ( tempObj instanceof Number )
    				{
    					invalid = ((Number)tempObj).doubleValue() != 0.0;
    				}
    			}
    			break;
    		case Extract.IS_INTEGER_ARRAY: 
    		case Extract.IS_BIG_LONG_ARRAY:  
    		case Extract.IS_BIG_FLOAT_ARRAY:    
    		case Extract.IS_BIG_DOUBLE_ARRAY: 
    			if ( (tempNum =  ((Number[])source)[ i ] ) != null )
    			{
    				invalid = tempNum.doubleValue() != 0.0;
    			}
    			break;
    		case Extract.IS_INT_ARRAY:       invalid = ((int[])source)[ i ] != 0;       break;
     		case Extract.IS_LITTLE_LONG_ARRAY: invalid = ((long[])source)[ i ] != 0;    break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY: invalid = ((double[])source)[ i ] != 0.0; break;
    		case Extract.IS_BIG_BOOLEAN_ARRAY: 
    				if ( ((Boolean[])source)[ i ] != null )
    				{
    				 	invalid = ((Boolean[])source)[ i ].booleanValue();
    				}
    				break;
    		case Extract.IS_LITTLE_BOOLEAN_ARRAY: invalid = ((boolean[])source)[ i ];    break;
    		// Boolean.valueOf gives true only for "true", ignoring case. Any other string, or
    		// null, gives false rather than def; for example, "yes" gives false.
    		case Extract.IS_STRING_ARRAY: invalid = Boolean.valueOf(((String[])source)[ i ]).booleanValue(); break;
    		case Extract.IS_COLOR_ARRAY: 
    			break;
    		case Extract.IS_OBJECT_ARRAY:
    			if ( (tempObj =  ((Object[])source)[ i ] ) != null )
    			{
    				if ( tempObj instanceof Boolean )
    				{
    					invalid = ((Boolean)tempObj).booleanValue();
    				}
    				else if ( tempObj instanceof Number )
    				{
    					invalid = ((Number)tempObj).doubleValue() != 0.0;
    				}
    			}
    			break;
    	}
    	return ( invalid );
    }

    /**
     * Get Color value from an object list. 
     * 
     * @param source the source object.
     * @param i      item index.
     * @param type   object type, see getSourceType().
     *  
     * 
     * @return Color value of the item or null for non-Colors
     */
    public static Color getColor( Object source, int i, int type )
    {
    	Object obj = null;
    	Color color = null;
    	
    	switch ( type )
    	{
    		// Only list types are read. For a single-value source, obj stays null and the method
    		// returns null.
    		default: break; 
    		case Extract.IS_VECTOR:  obj =  ((Vector)source)	.elementAt( i ); break;
    		case Extract.IS_SORTED_VECTOR: obj =  ((SortedVector)source)	.elementAt( i ); break;
    		case Extract.IS_INTEGER_ARRAY: obj =  ((Integer[])source)[ i ]; break;
    		case Extract.IS_INT_ARRAY:     obj =  new Integer(((int[])source)[ i ] ); break;
    		case Extract.IS_BIG_LONG_ARRAY:  obj =  ((Long[])source)[ i ]; break;
    		case Extract.IS_LITTLE_LONG_ARRAY:  obj =  new Long(((long[])source)[ i ] ); break;
    		case Extract.IS_BIG_DOUBLE_ARRAY: obj =  ((Double[])source)[ i ]; break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY:  obj = new Double(((double[])source)[ i ]); break;
    		case Extract.IS_STRING_ARRAY:  obj =  ((String[])source)[ i ]; break;
    		case Extract.IS_COLOR_ARRAY:    obj =  ((Color[]) source) [ i ]; break;
    		case Extract.IS_OBJECT_ARRAY:   obj =  ((Object[])source) [ i ]; break;
    	}
    	if ( obj == null ) return ( null );
    	if ( !(obj instanceof Color) )
    	{
    		if ( obj instanceof Number )
    		{
    			// The number is read as packed 0xRRGGBB. For example, 0xFF8000 gives (255, 128,
    			// 0). Bits above 24 are dropped and the result is always opaque.
    			int c = ((Number)obj).intValue();
    			color = new Color( (c >> 16)   & 0xff, 
    					           (c >> 8) & 0xff, 
    					            c       & 0xff );
    		}
    	}
    	else
    	{
    		color = (Color)obj;
    	}
    	return ( color );
    }

    protected static Object getItems( Object source, Object attr, Class attrClass )
    {
    	int type = Extract.getSourceType( source );
    	int num;
    	int i;
    	int atype = 0;
    	Object array = null;
    	
    	// getSourceType gives 0 only for null.
    	if ( type <= 0 ) return ( null );
    	num = Extract.getNumberItems( source, type );
    	// An empty list gives null, not an empty array.
    	if ( num <= 0 ) return ( null );
    	if ( attrClass == null ) return ( null );
    	// Only int[] and double[] are supported. For any other attrClass, atype stays 0, array
    	// stays null, and null is returned.
    	if ( attrClass == int[].class )  atype = Extract.IS_INT_ARRAY;
    	else if ( attrClass == double[].class )  atype = Extract.IS_LITTLE_DOUBLE_ARRAY;

    	switch( atype )
    	{
    		case Extract.IS_INT_ARRAY:
    			// The caller's array is reused only when it holds at least num items. Entries past
    			// num in a longer array are left untouched.
    			if ( attr == null || ((int[])attr).length < num )
    			{
    				if ( (array = new int[num]) == null ) return ( null );
    			}
    			else array = attr;
    			break;
    		case Extract.IS_LITTLE_DOUBLE_ARRAY:
    			if ( attr == null || ((double[])attr).length < num )
    			{
    				if ( (array = new double[num]) == null ) return ( null );
    			}
    			else array = attr;
    			break;
    	}

    	for ( i = 0; i < num; )
    	{
    		switch( atype )
    		{
    			case IS_INT_ARRAY: ((int[])array)[i] = Extract.getInteger( source, i, type ); break;
    			case IS_LITTLE_DOUBLE_ARRAY: ((double[])array)[i] = Extract.getNumeric( source, i, type ); break;
    		}
    		i++;
    	}
    	return ( array );
    }
    
    /**
     * Get int[] array of values from a data object list. 
     * 
     * @param source the source data object.
     * @param attr	 previous attribute array (may be NULL)
     *  
     * 
     * @return int[] array of object values or NULL if no values
     */
    public static int[] getIntegers( Object source, int[] attr )
    {
    	// The result may be attr itself. Non-numeric items become -1 (see getInteger). Callers
    	// must use the returned array and its num leading entries.
    	return ( (int[]) Extract.getItems(source, attr, int[].class ) );
    }
    
    /**
     * Get double[] array of values from a data object list. 
     * 
     * @param source the source data object.
     * @param attr	 previous attribute array (may be NULL)
     *  
     * 
     * @return double[] array of object values or NULL if no values
     */
    public static double[] getNumerics( Object source, double[] attr )
    {
    	// The result may be attr itself. Non-numeric items become NaN (see getNumeric).
    	return ( (double[]) Extract.getItems(source, attr, double[].class ) );
    }
    
    public static Enumeration elements( Object source )
    {
    	// ListEnumeration is an inner class and needs an enclosing instance, so a throwaway
    	// Extract is created.
    	return ( (new Extract()). new ListEnumeration( source ) );
    }
    
    //===========================================================================
    // class ListEnumeration
    //===========================================================================
    /**
     * Enumeration of a list.
     */
    class ListEnumeration implements Enumeration
    {
    	private int numItems = 0;
    	private int currentItem = 0;
    	private Object source = null;
    	private int type = 0;
    	
    	//------------------------------------------------------------------------------------
    	// Method ListEnumeration
    	//------------------------------------------------------------------------------------
    	/**
    	 * Constructor
    	 * 
    	 * @param source the lists data object
    	 */
    	public ListEnumeration( Object source )
    	{
    		this.source = source;
    		// The type and count are fixed here. A Vector that grows or shrinks afterwards is not
    		// seen by hasMoreElements.
    		type = Extract.getSourceType( source );
    		numItems = Extract.getNumberItems( source, type );
    	}
    	
    	//------------------------------------------------------------------------------------
    	// Method hasMoreElements()
    	//------------------------------------------------------------------------------------
    	/**
    	 * Does the list have a next element?
    	 * 
    	 * @return true if there is a next item
    	 */
        public boolean hasMoreElements() 
        {
    		// A null source has zero items, so the enumeration is empty.
    		return ( currentItem < numItems );
        }

    	//------------------------------------------------------------------------------------
    	// Method nextElement()
    	//------------------------------------------------------------------------------------
    	/**
    	 * Get next element from a list.
    	 * 
    	 * @return next element in list
    	 */
        public Object nextElement() 
        {
    		// No end check is made here. Past the end, getObject receives an out-of-range index.
    		return ( Extract.getObject( source, currentItem++, type ) );
        }
    }
}
//============================================================================================
// End class Extract
//============================================================================================
