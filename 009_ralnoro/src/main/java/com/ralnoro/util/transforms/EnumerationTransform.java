package com.ralnoro.util.transforms;

import java.io.Serializable;
import java.util.Enumeration;

/**
    A utility class which creates an <code>Enumeration</code>
    from another <code>Enumeration</code>
    using the specified <code>TransformInterface</code> to
    transform the elements on their way out.
*/
public class EnumerationTransform implements Enumeration,
						Serializable {
    static final long serialVersionUID = 1551000934989947522L;
    private TransformInterface transform;
    private Enumeration enumeration;

    /**
     * This form leaves the source enumeration null, so hasMoreElements then throws
     * NullPointerException.
     */
    public EnumerationTransform(){}
    public EnumerationTransform(final Enumeration enumeration,
	final TransformInterface transform){
	this.enumeration = enumeration;
	this.transform = transform;
    }

    public boolean hasMoreElements(){
	return enumeration.hasMoreElements();
    }

    /**
     * A failed transform yields null for that element instead of an exception, so a null result
     * may stand for either case. Without a transform, elements pass through unchanged.
     */
    public Object nextElement(){
	final Object value = enumeration.nextElement();
	if (null != transform){
	    try{
		return transform.transform(value);
	    } catch (final TransformException e){
		return null;
	    }
	} else
	    return value;
    }
}
