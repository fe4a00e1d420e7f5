package com.ralnoro.util.transforms;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Construct an SAS ClassificationVariable reference object based on the
 * specified non-String object.
 * The construction method depends on the type of object:
 * - if the input object is a generic Object, the string form of the object is used 
 *   to construct the ClassificationVariable
 * 
 * @see com.ralnoro.util.transforms
 */
public class ObjectToClassificationVariableTransform implements TransformInterface {
    static final long serialVersionUID = 5549213726408922037L;
    
    /** Global access to a default instance of this class. */
    public static final ObjectToClassificationVariableTransform defaultInstance 
      = new ObjectToClassificationVariableTransform();

    private Locale locale;

    /**
     * Construct a ObjectToClassificationVariableTransform with 
     * the default Locale.
     */
    public ObjectToClassificationVariableTransform(){
	this(Locale.getDefault());
    }

    /** 
     * Construct a ObjectToClassificationVariableTransform with the 
     * specified Locale.
     */
    public ObjectToClassificationVariableTransform( final Locale locale){
	this.locale = locale;
    }

    public Object transform( final Object value) throws TransformException {
	// The class and constructor are looked up again on every call; only the String Class object is
	// cached, in stringClass.
	Constructor classificationVariableCtor = null;
	Class classificationVariableCls = null;
	try {
	   // Note: if no SAS ClassificationVariable class exists in the client VM,
	   //       then we disable the transform gracefully    
	   classificationVariableCls = Class.forName("com.ralnoro.graphics.components.ClassificationVariable");
	   // Class.forName never returns null, so this check always passes once the lookup succeeds.
	   if (classificationVariableCls != null) {
	     classificationVariableCtor = classificationVariableCls.getConstructor(
	                     (stringClass == null) 
	                      ? (stringClass = classForName("java.lang.String")) 
	                      : stringClass );
	   }
	} catch (final ClassNotFoundException e) {
	   // A missing class or String constructor is only printed to standard error. Both lookup
	   // results stay null, so transform returns null rather than throwing.
	   System.err.println( "Cannot find class com.ralnoro.graphics.components.ClassificationVariable");
	} catch (final NoSuchMethodException e) {
	   System.err.println( "Cannot find constructor for ClassificationVariable");
	}
	try{
	  if ((value != null)
	      && (classificationVariableCls != null)
	      && (classificationVariableCtor != null)){
	    // Holds when value is already a ClassificationVariable, and the value is then returned
	    // unchanged. Any other value is passed as its toString() text, e.g. a
	    // Double 2.5 becomes "2.5".
	    if( classificationVariableCls.isInstance( value)){
	      return value;
	    } else {
	       return classificationVariableCtor.newInstance( value.toString());
	    }
	  }
	 } catch( final InstantiationException | IllegalAccessException inst){
	   // Should catch exceptions more clever and report reasons for failure
	   // Likely never
	 } catch( final InvocationTargetException it){
	     // Likely never
	 }
	 // Null is returned for null input, for a missing class or constructor, and after any of the
	 // caught reflection failures.
	 return null;
      }

   /**
    * Turns a missing class into NoClassDefFoundError, an Error that escapes transform's catch
    * blocks.
    */
   static Class classForName( final String className){
      try{
  	    return Class.forName( className);
      } catch( final ClassNotFoundException cnf){
        throw new NoClassDefFoundError( cnf.getMessage());
      }
   }

   /**
    * Shared lazy cache of String.class; every thread that fills it stores the same Class object.
    */
   static Class stringClass;  // null
}
