package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.FilterFilter;
import com.ralnoro.graphics.silk.data.FilterFilter2;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import javax.swing.JTable;

/**
 * FilterFactory<br>
 * <p>
 * Factory Class for constructing a DataFilterReadInterface implementation
 * for a source object.
 */
public abstract class FilterFactory 
{
	//----- Data members -------------------------------------------------------------------------------
	protected static String[] knownTypes =  { "com.ralnoro.sg.datamodel.DataModel",		
											  "com.ralnoro.table.StaticTableInterface",
											  "com.ralnoro.table.StaticRowTemplateTableInterface",
		 									  "javax.swing.JTable",
		 									  "javax.swing.table.TableModel"								
										    };

	/**
	 * This array runs parallel to knownTypes: the filter for knownTypes[j] is filters[j]. Both
	 * arrays must keep the same length and order.
	 */
	protected static String[] filters =		{ "com.ralnoro.graphics.silk.data.SGDataFilter",
											  "com.ralnoro.graphics.silk.data.DpdDataFilter",
											  "com.ralnoro.graphics.silk.data.DpdDataFilter",
											  "com.ralnoro.graphics.silk.data.JTableDataFilter",
											  "com.ralnoro.graphics.silk.data.JTableDataFilter"		
										    };
	
	//----- Methods ------------------------------------------------------------------------------
    /**
     * Get appropriate data source flter for the passed source data object
     * <p>
     *
     * @param  source the source data
     * @param  overrideCompletion indicates if filter should guarantee completion of data
     *  
     * @return	 filter appropriate for the passed data object
     */
	static public DataFilterReadInterface getDataSourceFilter( Object source, boolean overrideCompletion )
	{
		Class clazz = null;
		Object obj = null;
		Class sourceClass = null;
		Class[] clazzes = null; 
		
		if ( source == null ) return ( null );
		
		// A JTable is matched before the interface search and gets a JTableDataFilter directly.
		if ( source instanceof JTable )
		{
			try
			{
				// Any load or instantiation failure below gives null rather than an exception.
				if ( (clazz = Class.forName( "com.ralnoro.graphics.silk.data.JTableDataFilter" ) ) == null )
				{
					return ( null );
				}
				if ( (obj = clazz.newInstance()) != null )
				{
					((DataFilterReadInterface)obj).setSource( source );
				}
			}
			catch ( InstantiationException ie )
			{
				return ( null );
			} 
			catch (IllegalAccessException iae) 
			{
				return ( null );
			}
			catch (ClassNotFoundException cnfe) 
			{
				return ( null );
			}
			return ((DataFilterReadInterface)obj);
		}
		else if ( source instanceof DataFilterReadInterface )
		{
			// Only with overrideCompletion is an existing filter wrapped. FilterFilter2 is chosen
			// when the source also implements DataFilterInfoInterface.
			if ( overrideCompletion ) 
			{
				if ( source instanceof DataFilterInfoInterface )
				{
					return ( new FilterFilter2( (DataFilterReadInterface)source ) );
				}
				else
				{
					return ( new FilterFilter( (DataFilterReadInterface)source ) );
				}
			}
			return( (DataFilterReadInterface)source );
		}

		// This walks the class and then each superclass, checking only the interfaces each one
		// declares directly. The first interface in declaration order, then the first matching
		// knownTypes entry, wins.
		outer: for( sourceClass = source.getClass();
				sourceClass != null;
				sourceClass = sourceClass.getSuperclass() )
		{
			if ( (clazzes = sourceClass.getInterfaces()) != null )
			{
				int knownTypesLen = knownTypes.length;
				int len = clazzes.length;
				
				try
				{
					if ( len > 0 )
					{
						for( int i = 0; i < len; i++ )
						{
							for( int j = 0; j < knownTypesLen; j++ )
							{
								if ( FilterFactory.isSupportedInterface( clazzes[i], knownTypes[j] ) )
								{
									if ( (clazz = Class.forName( filters[j] ) ) == null )
									{
										return ( null );
									}
									// Leaves both loops at the first filter that instantiates.
									if ( (obj = clazz.newInstance()) != null ) break outer;
								}
							}
						}
					}
				}
				catch ( InstantiationException ie )
				{
					return ( null );
				} 
				catch (IllegalAccessException iae) 
				{
					return ( null );
				}
				catch (ClassNotFoundException cnfe) 
				{
					return ( null );
				}
			}
		}
	  
		// obj is still null when nothing matched, so null is returned.
		if ( obj != null ) ((DataFilterReadInterface)obj).setSource( source );
		return ((DataFilterReadInterface)obj);
	}

	/**
	 * Get appropriate data source flter for the passed source data object. No assurances
	 * of completion.
	 * 
	 * @return	 filter appropriate for the passed data object
	 */
	static public DataFilterReadInterface getDataSourceFilter( Object source )
	{
		return ( FilterFactory.getDataSourceFilter( source, false ) );
	}

	/**
	 * Determine whether the class, or one of its superclasses, has the given name.
	 * 
	 * @param  clazz the class to test
	 * @param  name  the fully qualified class name to match
	 * 
	 * @return true if a match is found
	 */
	protected static boolean isSupportedInterface( Class clazz, String name )
	{
		String clazzName;
		
		if ( clazz == null ) return ( false );
		if ( (clazzName = clazz.getName()) == null ) return ( false );
		if ( clazzName.equals( name ) ) return ( true );
		// For an interface, getSuperclass() returns null, so the recursion ends after the name
		// itself is compared.
		return ( FilterFactory.isSupportedInterface( clazz.getSuperclass(), name ) );
	}

	/**
	 * Whether observations drawn outside a chart's visible (cropped) area may still be selected.
	 */
	protected static boolean croppedObservationsSelectable = true;

	static public void setCroppedObservationsSelectable( Boolean selectable )
	{
		if ( selectable != null ) croppedObservationsSelectable = selectable.booleanValue();
	}

	static public boolean isCroppedObservationsSelectable()
	{
		return ( croppedObservationsSelectable );
	}

	/**
	 * Releases a filter got from getDataSourceFilter once its user is done with it: a wrapper
	 * made for the user (FilterFilter, FilterFilter2) lets go of its source, so it no longer
	 * listens to it. A filter that is the source itself is left as it is.
	 *
	 * @param  filter the filter to release
	 */
	static public void detachFilter( DataFilterReadInterface filter )
	{
		if ( filter instanceof FilterFilter || filter instanceof FilterFilter2 )
		{
			filter.removeSource();
		}
	}

}
