package com.ralnoro.graphics.util.ods.visualize;

/**
 * Subclasses supply the value store. The defaults below return null, so callers must handle null
 * from getValueLabels and getValues.
 */
abstract class Mapper {

  /**
  Adds a value to the mapper.
  */
  protected abstract void   addValue(String value);
  /*
  Returns the number of intervals between distinct values of the variable.
  */
  protected abstract int    getIntervalCount();
  /*
  Maps a value of the mapper's variable to something mappable.  The type
  of mappable is implied by the subclass.
  */
  protected abstract double getMappedValue(String value);

  /**
  Maps a value of the mapper's variable to something mappable.  The base
  implementation delegates to getMappedValue().
  */
  protected double getMappedValue2(String catchVariableObservation)
  throws Exception
  {
    // Declared to throw Exception so that an override may fail; the base version only delegates.
    return getMappedValue(catchVariableObservation);
  }

  /**
  * Returns display labels for values held in the mapper's store.
  * This method returns null in the base Mapper implementation.  Subclasses 
  * override this to provide an implementation.
  * 
  * @return values held in the mapper's store
  */
  protected String[] getValueLabels()
  {
    return null;
  }

  /**
  * Returns the values held in the mapper.  The base Mapper class's
  * implementation of this method returns null.  Subclasses override this
  * to provide a functional implementation.
  * 
  * @return values held in the mapper cast to the specified class.
  */

  protected Object[] getValues(java.lang.Class requestedClass)
  {
    return null;
  }
}
