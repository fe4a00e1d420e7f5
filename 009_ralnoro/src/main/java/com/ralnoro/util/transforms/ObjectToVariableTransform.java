package com.ralnoro.util.transforms;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Construct an SAS Variable reference object based on the
 * specified non-String object.
 * The construction method depends on the type of object:
 * - if the input object is a generic Object, the string form of the object is used 
 *   to construct the Variable
 * 
 * @see com.ralnoro.util.transforms
 */
public class ObjectToVariableTransform implements TransformInterface {
    static final long serialVersionUID = 5830266739495880273L;
    
    /** Global access to a default instance of this class. */
    public static final ObjectToVariableTransform defaultInstance 
      = new ObjectToVariableTransform();

    private Locale locale;

    /**
     * Construct a ObjectToVariableTransform with 
     * the default Locale.
     */
    public ObjectToVariableTransform(){
	this(Locale.getDefault());
    }

    /** 
     * Construct a ObjectToVariableTransform with the 
     * specified Locale.
     */
    public ObjectToVariableTransform( final Locale locale){
	this.locale = locale;
    }

    public Object transform( final Object value) throws TransformException {
	// Looked up again on every call; only the String Class object is cached, in stringClass.
	Constructor variableCtor = null;
	Class variableCls = null;
	try {
	   // Note: if no SAS Variable class exists in the client VM,
	   //       then we disable the transform gracefully    
	   variableCls = Class.forName("com.ralnoro.graphics.components.Variable");
	   // Class.forName never returns null, so this check always passes once the lookup succeeds.
	   if (variableCls != null) {
	     variableCtor = variableCls.getConstructor(
	                     (stringClass == null) 
	                      ? (stringClass = classForName("java.lang.String")) 
	                      : stringClass );
	   }
	} catch (final ClassNotFoundException e) {
	   // Either lookup failure is only printed to standard error. The null results then make
	   // transform return null.
	   System.err.println( "Cannot find class com.ralnoro.graphics.components.Variable");
	} catch (final NoSuchMethodException e) {
	   System.err.println( "Cannot find constructor for Variable");
	}
	try{
	  if ((value != null)
	      && (variableCls != null)
	      && (variableCtor != null)){
	    // True when value is already a Variable, and the value is then
	    // returned as is. Otherwise its toString() text is used, e.g. a Boolean true becomes "true".
	    if( variableCls.isInstance( value)){
	      return value;
	    } else {
	       return variableCtor.newInstance( value.toString());
	    }
	  }
	 } catch( final InstantiationException | IllegalAccessException inst){
	   // Should catch exceptions more clever and report reasons for failure
	   // Likely never
	 } catch( final InvocationTargetException it){
	     // Likely never
	 }
	 // Returned for null input, a missing class or constructor, or a caught reflection failure.
	 return null;
      }

   /**
    * Turns a missing class into NoClassDefFoundError, which escapes transform.
    */
   static Class classForName( final String className){
     try{
	return Class.forName( className);
     } catch( final ClassNotFoundException cnf){
       throw new NoClassDefFoundError( cnf.getMessage());
     }
   }

   /**
    * Shared cache of String.class; a repeated first fill stores the same object.
    */
   static Class stringClass;  // null
}
