package com.ralnoro.graphics.applets.rangeview;

/**
 * Lookup is an <B>abstract</B> class used to implement class wide constants and inline functions.<BR>
 *
 **/
public abstract class Lookup 
{
	/**
	 * Constant Value used in binarylookup for FOUND..
 	 **/
	final static int FOUND = 0;
	/**
	 * Constant Value used in binarylookup for FOUND Larger than the items compared against
 	 **/
	final static int LARGER = 1;
	/**
	 * Constant Value used in binarylookup for FOUND smaller than the items compared against
 	 **/
	final static int SMALLER = -1;

	//Inline functions used in other methods for returning compare values

	/**
	 * low level compare function
	 * @param a specifies the double a to compare with, as double lower will equal SMALLER
	 * @param b specifies the double b to compare with, as double larger  will equal LARGER
	 * @return Int value of SMALLER, LARGER or FOUND 
 	 **/
	static int COMPARE(double a, double b){  return (a<b) ? SMALLER : ((a>b) ? LARGER : FOUND); }
	/**
	 * low level compare function
	 * @param a specifies the string a to compare with, if lower will equal SMALLER
	 * @param b specifies the string b to compare with, if larger will equal LARGER
	 * @return Int value of SMALLER, LARGER or FOUND 
 	 **/
	static int COMPARE(String a, String b){  int f = a.compareTo(b); return (f<0) ? -1 : ((f>0) ? 1 : 0); }

  /**
   * <B>STATIC</B> method used to find a double within an ascending list of doubles 
   * @param key is the value to be found the array <i>number</i> being searched must have elements ascending in order
   * @param array is the ascending array being searched
   * @return int value. If the Index >= 0, the index for <i>key</i> has been found, othetrwise the Index is negative
   *  and Math.abs(Index)-1  points to the insertion point for the <i>key</i> value
   **/
  public static int binarylookup(double key, double[] array)
  {
    // F keeps the last comparison so the insertion point can be corrected after the loop. On an
    // empty array it stays -1 (SMALLER), so the result is -1, meaning insert at 0.
    int F=-1;                             //Found the key
    int i=0, y=0, z=array.length-1;
    while(i<=z)
    {
      y = (i+z)/2;
      // A NaN key or element is neither less nor greater, so COMPARE reports FOUND and the search
      // stops at that probe.
      switch( F = COMPARE(key,array[y]) )
      {
        case FOUND: return y;
        case SMALLER: z = y-1; break;
        case LARGER: i = y+1; break;
      }
    }
    // The insertion point follows the last probed element if the key was larger
    if(F == LARGER) y++;
    // Example: key 5 in {1,3,7} probes 3 (LARGER), then 7 (SMALLER). It ends with y=2 and returns
    // -3, so the insertion point is 2. A miss is always negative.
    return -(y+1);
  }
	/**
   * <B>STATIC</B> method used to find a String within an ascending list of Strings 
   * @param key is the value to be found the array <i>array</i> being searched must have elements ascending in order
   * @param array is the ascending array being searched
   * @param ignorecase is a boolean value to request case insensitive compares performed
   * @return int value. If the Index >= 0, the index for <i>key</i> has been found, othetrwise the Index is negative
   *  and Math.abs(Index)-1  points to the insertion point for the <i>key</i> value
   **/
	public static int binarylookup(String key, String[] array, boolean ignorecase)
	{
		int F=-1;                             //Found the key
		// A null key gives -1, the same as a key below every element.
		if(key == null) return -1;            	//Never found NULL KEY
    String word=null, _key=null;
		// Both the key and each probed element are upper-cased. With ignorecase the array must be
		// ascending in upper-case order, and no element may be null.
		_key = (ignorecase) ? key.toUpperCase() : key;
    int i=0, y=0, z=array.length-1;
    while(i<=z)
    {
      y = (i+z)/2;
			word = (ignorecase) ? array[y].toUpperCase() : array[y];
      switch( F = COMPARE(_key,word) )
      {
        case FOUND: return y;
        case SMALLER: z = y-1; break;
        case LARGER: i = y+1; break;
      }
    }
    // The insertion point follows the last probed element if the key was larger
    if(F == LARGER) y++;
    return -(y+1);
	} //binary lookup for Strings
}
