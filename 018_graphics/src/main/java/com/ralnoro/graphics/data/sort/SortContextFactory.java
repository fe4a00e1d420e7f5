package com.ralnoro.graphics.data.sort;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This factory manages returns shared SortContext objects
 * so that a single sort context may be used many times
 * to sort many data packages or queues.  
 * 
 */
public class SortContextFactory {

  /**
   * Shared across all callers and keyed by the bottom-most source. Entries are never removed here,
   * so every source and its contexts stay reachable.
   */
  private static Hashtable contextStore = new Hashtable();

	/**
	 * Gets a context with a single variable
	 * @param source Sort Source
	 * @param variable String variable to sort on
	 * @param direction the sort direction. Valid values include
	 * <ul>
	 * <li> 1 : ascending sort order
	 * <li> -1 : descending sort order
	 * <li> 0 : original sort order
	 * </ul>
	 */
	public static SortContext getSortContext(Object source, String variable, int direction)
	{
		return getSortContext(source,new String[] {variable},direction);
	}

	/**
	 * Get or create a sort context.
	 * @param source Sort Source
	 * @param variables String variableS to sort on
	 * @param direction the sort direction. Valid values include
	 * <ul>
	 * <li> 1 : ascending sort order
	 * <li> -1 : descending sort order
	 * <li> 0 : original sort order
	 * </ul>
	 */
	public static SortContext getSortContext(Object source, String[] variables, int direction)
	{
	  // Translate the incoming source to the bottom most data filter
	  source = getSource(source);
	  // A source that does not resolve to a data filter gives no context.
	  if (source==null)
	    return null;
	  
	  // No direction...no sorting
	  if ((direction != 1) &&
	  		(direction != 0) &&
	  		(direction != -1))
	    return null;
	  
	  // No variables to sort on... turn sorting off
	  if (Extract.getNumberItems(variables,Extract.getSourceType(variables))<=0)
	    return null;
	 
	 
	  // Names are walked in order, so {"a","b"} and {"b","a"} give separate contexts, while equal
	  // lists share one node.
	  Enumeration e = Extract.elements(variables);
	  ContextStoreNode node = getRootNode(source);
	  while (e.hasMoreElements()) {
	    node = node.getChild(e.nextElement());
	  }
	  SortContext context = node.getSortContext(direction);
	  // The context is created once per source, variable list and direction. Every later caller
	  // with equal arguments gets the same instance and sees any change to it.
	  if (context==null) {
	    context = new SortContext(source);
	    context.setSort(direction,variables);
	    node.setSortContext(direction, context);
	  }
	  return context;
	}
	
	/**
	 * Gets a MutableSortContext with the specified sort variable and
	 * direction.  For more information on the details on using this
	 * see MutableSortContext.
	 * @param source Sort Source
	 * @param variable String variables to sort on
	 * @param direction the sort direction. Valid values include
	 * <ul>
	 * <li> 1 : ascending sort order
	 * <li> -1 : descending sort order
	 * <li> 0 : original sort order
	 * </ul>
	 * @return MutableSortContext
	 */
	public static MutableSortContext getMutableSortContext(Object source, String variable, int direction)
	{
		return getMutableSortContext(source,new String[] {variable},direction);
	}
	
    /**
     * @param source Sort Source
     * @param variables String variables to sort on
     * @param direction the sort direction. Valid values include
     * <ul>
     * <li> 1 : ascending sort order
     * <li> -1 : descending sort order
     * <li> 0 : original sort order
     * </ul>
     * @return MutableSortContext
     */
	public static MutableSortContext getMutableSortContext(Object source, String[] variables, int direction)
	{
	  // Unlike getSortContext, the source is used as given, and a fresh, unshared context is made
	  // on every call.
	  return new MutableSortContext(source, variables, direction);
	}
	
	/**
	 * Follows the chain of data filter sources down to the bottom most one.
	 */
	private static Object getSource(Object source) {
	  
	  DataFilterReadInterface sourceFilter = FilterFactory.getDataSourceFilter(source);
	  if (sourceFilter==null)
	    return null;
	  
	  Object obj = sourceFilter;
	  while (obj instanceof DataFilterReadInterface) {
	    // A filter that is its own source ends the chain; without this check the loop would never
	    // end.
	    if (((DataFilterReadInterface) obj).getSource()==obj) 
	      break;
	    obj =((DataFilterReadInterface) obj).getSource();
	  }
	  return obj;
	}
	
	/**
	 * Returns the stored root node for the source, creating it if needed.
	 */
	private static ContextStoreNode getRootNode(Object source) {
		if (contextStore.containsKey(source)) {
			return (ContextStoreNode)contextStore.get(source);
		} else
		{
			ContextStoreNode node = new ContextStoreNode(source);
			contextStore.put(source, node);
			return node;
		}
	}
}
