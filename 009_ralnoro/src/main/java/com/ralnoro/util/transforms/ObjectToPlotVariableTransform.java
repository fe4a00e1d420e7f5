package com.ralnoro.util.transforms;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Construct an SAS PlotVariable reference object based on the
 * specified non-String object.
 * The construction method depends on the type of object:
 * - if the input object is a generic Object, the string form of the object is used 
 *   to construct the PlotVariable
 * 
 * @see com.ralnoro.util.transforms
 */
public class ObjectToPlotVariableTransform implements TransformInterface {
    static final long serialVersionUID = -6543931035056184760L;
    
    /** Global access to a default instance of this class. */
    public static final ObjectToPlotVariableTransform defaultInstance 
      = new ObjectToPlotVariableTransform();

    private Locale locale;

    /**
     * Construct a <code>ObjectToPlotVariableTransform</code> with 
     * the default Locale.
     */
    public ObjectToPlotVariableTransform(){
	this(Locale.getDefault());
    }

    /** 
     * Construct a <code>ObjectToPlotVariableTransform</code> with the 
     * specified Locale.
     */
    public ObjectToPlotVariableTransform( final Locale locale){
	this.locale = locale;
    }

    public Object transform( final Object value) throws TransformException {
	// Only the String Class object is cached, in stringClass; the PlotVariable class and
	// constructor are looked up again on every call.
	Constructor plotVariableCtor = null;
	Class plotVariableCls = null;
	try {
	   // Note: if no SAS PlotVariable class exists in the client VM,
	   //       then we disable the transform gracefully    
	   plotVariableCls = Class.forName("com.ralnoro.graphics.components.PlotVariable");
	   // Class.forName never returns null, so this check always passes after a successful lookup.
	   if (plotVariableCls != null) {
	     plotVariableCtor = plotVariableCls.getConstructor(
	                     (stringClass == null) 
	                      ? (stringClass = classForName("java.lang.String")) 
	                      : stringClass );
	   }
	} catch (final ClassNotFoundException e) {
	   // Either failure is only logged to standard error. The results stay null, and transform
	   // then returns null.
	   System.err.println( "Cannot find class com.ralnoro.graphics.components.PlotVariable");
	} catch (final NoSuchMethodException e) {
	   System.err.println( "Cannot find constructor for PlotVariable");
	}
	try{
	  if ((value != null)
	      && (plotVariableCls != null)
	      && (plotVariableCtor != null)){
	    // True when value is already a PlotVariable, and the value is then
	    // returned as is. Otherwise toString() supplies the argument, e.g. a Long 7 becomes "7".
	    if( plotVariableCls.isInstance( value)){
	      return value;
	    } else {
	       return plotVariableCtor.newInstance( value.toString());
	    }
	  }
	 } catch( final InstantiationException | IllegalAccessException inst){
	   // Should catch exceptions more clever and report reasons for failure
	   // Likely never
	 } catch( final InvocationTargetException it){
	     // Likely never
	 }
	 // Reached for null input, for a missing class or constructor, and after a caught reflection
	 // failure.
	 return null;
      }

   /**
    * Turns a missing class into NoClassDefFoundError, which transform's catch blocks do not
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
    * Lazily filled and shared by all instances; concurrent first fills all store the same Class
    * object.
    */
   static Class stringClass;  // null
}
