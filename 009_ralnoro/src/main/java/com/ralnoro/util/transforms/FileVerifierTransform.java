package com.ralnoro.util.transforms;

import java.io.File;

/**
 * A {@link com.ralnoro.util.transforms.TransformInterface} implementation
 * which checks if the transforms string value is an valid java.io.File
 * file name and returns the value or returns an alternate default value
 * if the file cannot be found.
 */
public class FileVerifierTransform implements TransformInterface {

    protected Object defaultValue;

    /** Creates a transform with <code>null</code> as the defaultValue. */
    public FileVerifierTransform(){ this(null); }


    /**
	 * @param aDefaultValue The value returned by transform()
	 * when the transformed value cannot be found.
	 */
    public FileVerifierTransform( final Object aDefaultValue){
	defaultValue = aDefaultValue;
    }

    /**
     * The input must be a String path. It is returned unchanged only if it names an existing
     * regular file, so directories and missing paths both yield defaultValue. Null stays null.
     */
    public Object transform(final Object value){
	if (null == value)
	    return null;
	final File file = new File((String)value);
	if (file.isFile())
	    return value;
	return defaultValue;	    
    }
}
