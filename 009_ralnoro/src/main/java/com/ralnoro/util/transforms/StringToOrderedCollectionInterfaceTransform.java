package com.ralnoro.util.transforms;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.collection.OrderedCollectionInterface;

/**
 * Turns a String containing comma or other delimiter separated values into an OrderedCollectionInterface
 * of those values.
 */
public class StringToOrderedCollectionInterfaceTransform extends StringToCollectionInterfaceTransform implements TransformInputOutputInterface
{
	static final long serialVersionUID = 5919455578835003294L;

	/**
	 * This hides the superclass's defaultInstance, so the field reached through this class is an
	 * ordered transform.
	 */
	public final static StringToOrderedCollectionInterfaceTransform defaultInstance =
		new StringToOrderedCollectionInterfaceTransform();

	public StringToOrderedCollectionInterfaceTransform()
	{
		this(defaultDelimiterChar(),null);
        }

	public StringToOrderedCollectionInterfaceTransform(char delim)
	{
		this(delim,null);
        }

	/**
	 * The fixed target is typed as OrderedCollectionInterface. Otherwise construction matches the
	 * superclass.
	 */
	public StringToOrderedCollectionInterfaceTransform(char delim,OrderedCollectionInterface ci)
	{
          super(delim, ci);
          // With no fixed collection, newCollection creates an instance of this loaded class
          // instead of a plain Collection.
          collectionClass = GlobalInfoTable._loadClass("com.ralnoro.collection.OrderedCollection");
        }

	/**
	 * These caches belong to this class. The first getter call loads each class by name, and a
	 * missing class becomes NoClassDefFoundError.
	 */
	static Class stringClass,orderedCollectionInterfaceClass;

	/**
	 * Get the class of objects which this transform accepts as input
	 */
	public Class getInputClass()
	{
		return (stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass;
	}

	/**
	 * Get the class of objects which this transform returns which are compatible with the value returned by transform
	 */
	public Class getOutputClass()
	{
		return (orderedCollectionInterfaceClass == null) ? orderedCollectionInterfaceClass = loadClass("com.ralnoro.collection.OrderedCollectionInterface") : orderedCollectionInterfaceClass;
	}

  /** loadClass - uses Class.forName to load a class given its name.
    */
   static Class loadClass( String className )
   {
      try
      {
         return Class.forName( className );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
