package com.ralnoro.graphics.components;

/**
 *  A ClassificationVariable object is used to designate a data variable
 *  for use as a classification variable in a specific analysis or plot.
 *  In addition to the standard <code>{@link Variable}</code>
 *  attributes, a classification variable allows specifying the 
 *  procedure sort order value for the variable.
 *  <p>
 *  
 *  @see Variable
 *  @see VariableList
 *  @see ClassificationVariableList
 *
 */
public class ClassificationVariable extends Variable {
	//----------------------------------------------------------------------------
	//
	//  Private data
	//
	//----------------------------------------------------------------------------
	
	/**
	* Sort order in effect for the variable, one of the sort codes
	* 10400 through 10406; 10400 denotes an unknown sort order.
	*/
	private final int sort;
	
	//----------------------------------------------------------------------------
	//
	//  Methods
	//
	//----------------------------------------------------------------------------
	
	/**
	* Validates a sort code. Codes 10400 through 10406 are kept;
	* any other value defaults to the unknown sort order, 10400.
	*/
	private static int _validateSort(     int sortValue )
	{
		// Only the seven codes 10400 through 10406 pass through unchanged. For example, 10407 and
		// -1 both become 10400.
		switch( sortValue )
		{
		case GraphConstants.SORT_NONE:
		case GraphConstants.SORT_ASCENDING:
		case GraphConstants.SORT_DESCENDING:
		case GraphConstants.SORT_ASCENDING_FORMATTED:
		case GraphConstants.SORT_DESCENDING_FORMATTED:
		case GraphConstants.SORT_ASCENDING_UNFORMATTED:
		case GraphConstants.SORT_DESCENDING_UNFORMATTED:
			break;
		default:
			// Out-of-range codes fall back to the unknown order instead of throwing.
			sortValue = GraphConstants.SORT_NONE;
			break;
		}
		return sortValue;
	}
	
	
	/**
	 *  Creates a classification variable by passing its name.
	 *  The created instance does not have an associated
	 *  format, informat, or external label. The procedure
	 *  sort order for the variable is unknown.
	 *
	 * @param     name Name of classification variable to create.
	 *
	 * @see #ClassificationVariable(int)
	 */
	public ClassificationVariable(
				String name )
	{
		super( name );
		// A fixed, known-valid code is used, so no validation is needed.
		this.sort =
			GraphConstants.SORT_NONE;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable with the passed in name
	 *  and sort order description.
	 *  The created instance does not have an associated
	 *  format, informat, or external label.
	 *
	 * @param     name Name of classification variable to create.
	 * @param     sortValue desired procedure sort order for the
	 *				variable, one of the sort codes 10400 through 10406.
	 * 		Invalid specifications default to 10400 (unknown).
	 *
	 * @see #ClassificationVariable(int,String,String,String,int)
	 */
	public ClassificationVariable(
				String name,
				     int sortValue )
	{
		super( name );
		// Every caller-supplied sort code goes through _validateSort. This keeps sort within 10400
		// through 10406.
		this.sort = _validateSort( sortValue );
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable with the specified name and label.
	 *  The created instance does not have an associated
	 *  format or informat.  The procedure sort order
	 *  for the variable is unknown.
	 *
	 * @param     name Name of classification variable to create.
	 * @param     label External label for the classification variable.
	 *
	 * @see #ClassificationVariable(int,String,String,String,int)
	 */
	public ClassificationVariable(
				String name,
				String label )
	{
		super( name, label );
		this.sort =
			GraphConstants.SORT_NONE;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable with the passed in name,
	 *  external label, format, informat, and procedure sort order.
	 *
	 * @param     name Name of classification variable to create.
	 * @param     label External label for classification variable, or <code>null</code>.
	 * @param     format Format in effect for classification variable, or <code>null</code>.
	 * @param     informat Informat in effect for classification variable, or <code>null</code>.
	 * @param     sortValue Procedure sort order in effect for classification variable,
	 *				one of the sort codes 10400 through 10406.
	 * 		Invalid specifications default to 10400 (unknown).
	 *
	 * @see #ClassificationVariable(String)
	 * @see #ClassificationVariable(int,String,String,String,int)
	 */
	public ClassificationVariable(
				String name,
				String label,
				String format,
				String informat,
				     int sortValue )
	{
		super( name, label, format, informat );
		this.sort = _validateSort( sortValue );
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable by passing its SCL ID.
	 *  The created instance does not have an associated
	 *  format, informat, or external label.  The procedure
	 *  sort order for the variable is unknown.
	 *
	 * @param     id SCL ID of classification variable to create.
	 *
	 * @see #ClassificationVariable(String)
	 */
	public ClassificationVariable(
				int id )
	{
		super( id );
		this.sort =
			GraphConstants.SORT_NONE;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable with the passed in id, name,
	 *  external label, format, and procedure sort order.
	 * 
	 * @param     id SCL ID of classification variable to create.
	 * @param     name Name of classification variable to create.
	 * @param     label External label for classification variable.
	 * @param     format Format in effect for classification variable.
	 * @param     sortValue Procedure sort order in effect for classification variable,
	 *				one of the sort codes 10400 through 10406.
	 * 		Invalid specifications default to 10400 (unknown).
	 *
	 * @see #ClassificationVariable(int)
	 * @see #ClassificationVariable(String,String,String,String,int)
	 */
	public ClassificationVariable(
				int id,
				String name,
				String label,
				String format,
				     int sortValue )
	{
		super( id, name, label, format );
		this.sort = _validateSort( sortValue );
	}
	
	//----------------------------------------------------------------------------
	
	/**
	* Creates a classification variable instance from the specified
	* <code>ClassificationVariable</code> instance.  If the specified
	* instance is null, then the new instance has an unknown
	* sort order.  Otherwise, this method makes a copy
	* of a classification variable object.
	* 
	* 
	* @param     variable Specified classification variable, or <code>null</code>.
	*/
	public ClassificationVariable(
				ClassificationVariable variable )
	{
		super( variable );
		// The source's sort is taken without revalidation. Every constructor already limits it to
		// a valid code, and getSort is final, so a subclass cannot report another value.
		this.sort =
			(null == variable) ? 
							GraphConstants.SORT_NONE :
							variable.getSort();
	}
	
	//----------------------------------------------------------------------------
	
	/**
	* Retrieves the classification variable's procedure sort order,
	* one of the sort codes 10400 through 10406.
	*
	* @return sort value in effect for a given classification variable.
	*/
	public final int getSort() {
				return sort;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Indicates whether the argument to this method is equal to this ClassificationVariable instance.
	 *
	 * @param     o The object to check.
	 * @return    <code>true</code> if equal else <code>false</code>.
	 */
	public boolean equals( Object o ) {
	if( this == o )
		return true;
	// Exact class comparison means a ClassificationVariable never equals a
	// ClassificationVariableList node, even with identical fields.
	if ( (null == o )   || !(getClass().equals(o.getClass())) )
		return false;
	
	// Compare the sort order, then the Variable components.
	ClassificationVariable cv = (ClassificationVariable) o;
	// The cheap int comparison runs before the Variable fields are compared.
	return    (sort == cv.sort)
					&& super.equals( cv );
	}
	
	/**
	 *  Compute the hashcode for this ClassificationVariable.
	 *
	 * @return  this objects hashcode.
	 */
	public int hashCode() {
		// The hash depends only on the class name, which keeps it consistent with equals. It
		// places all instances of a class in one bucket.
		return getClass().getName().hashCode();
	}
	
	
}
