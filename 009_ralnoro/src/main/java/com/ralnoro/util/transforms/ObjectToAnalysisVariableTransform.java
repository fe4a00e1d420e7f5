package com.ralnoro.util.transforms;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Construct an SAS AnalysisVariable reference object based on the
 * specified non-String object.
 * The construction method depends on the type of object:
 * - if the input object is a generic Object, the string form of the object is used 
 *   to construct the AnalysisVariable
 * 
 * @see com.ralnoro.util.transforms
 */
public class ObjectToAnalysisVariableTransform implements TransformInterface {
    static final long serialVersionUID = -935233030473348776L;
    
    /** Global access to a default instance of this class. */
    public static final ObjectToAnalysisVariableTransform defaultInstance 
      = new ObjectToAnalysisVariableTransform();

    private Locale locale;

    /**
     * Construct a <code>ObjectToAnalysisVariableTransform</code> with 
     * the default Locale.
     */
    public ObjectToAnalysisVariableTransform(){
	this(Locale.getDefault());
    }

    /** 
     * Construct a <code>ObjectToAnalysisVariableTransform</code> with the 
     * specified Locale.
     */
    public ObjectToAnalysisVariableTransform( final Locale locale){
	this.locale = locale;
    }

    public Object transform( final Object value) throws TransformException {
	// The class and its String constructor are looked up again on every call; only the String
	// Class object is cached, in stringClass.
	Constructor analysisVariableCtor = null;
	Class analysisVariableCls = null;
	try {
	   // Note: if no SAS AnalysisVariable class exists in the client VM,
	   //       then we disable the transform gracefully    
	   analysisVariableCls = Class.forName("com.ralnoro.graphics.components.AnalysisVariable");
	   // Class.forName never returns null, so this branch always runs once the lookup succeeds.
	   if (analysisVariableCls != null) {
	     analysisVariableCtor = analysisVariableCls.getConstructor(
	                     (stringClass == null) 
	                      ? (stringClass = classForName("java.lang.String")) 
	                      : stringClass );
	   }
	} catch (final ClassNotFoundException e) {
	   // A missing class or constructor is only reported on standard error. The lookup results
	   // stay null, and transform then returns null instead of throwing.
	   System.err.println( "Cannot find class com.ralnoro.graphics.components.AnalysisVariable");
	} catch (final NoSuchMethodException e) {
	   System.err.println( "Cannot find constructor for AnalysisVariable");
	}
	try{
	  if ((value != null)
	      && (analysisVariableCls != null)
	      && (analysisVariableCtor != null)){
	    // True when value is an AnalysisVariable or a subclass of it; the value is then
	    // returned as is. Otherwise its toString() text is used, so an Integer 5 becomes the
	    // argument "5".
	    if( analysisVariableCls.isInstance( value)){
	      return value;
	    } else {
	       return analysisVariableCtor.newInstance( value.toString());
	    }
	  }
	 } catch( final InstantiationException | IllegalAccessException inst){
	   // Should catch exceptions more clever and report reasons for failure
	   // Likely never
	 } catch( final InvocationTargetException it){
	     // Likely never
	 }
	 // Reached for null input, when the class or constructor is missing, and when construction
	 // fails with one of the caught reflection exceptions.
	 return null;
      }

   /**
    * Turns a missing class into NoClassDefFoundError, which none of transform's catch blocks
    * handle.
    */
   static Class classForName( final String className){
      try{
  	    return Class.forName( className);
      } catch( final ClassNotFoundException cnf){
        throw new NoClassDefFoundError( cnf.getMessage());
      }
   }

   /**
    * Filled on first use and shared by all instances; concurrent first calls all store the same
    * Class object.
    */
   static Class stringClass;  // null
}
