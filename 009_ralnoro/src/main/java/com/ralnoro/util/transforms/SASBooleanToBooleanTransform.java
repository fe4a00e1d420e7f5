package com.ralnoro.util.transforms;

/**
 * Transform a <code>Character</code> which
 * represents a SAS Boolean (Y or N) to a java Boolean.
 * @see com.ralnoro.util.transforms.TransformInterface
*/
public class SASBooleanToBooleanTransform implements TransformInterface{
    /**
     * Matching is case-sensitive: only the Characters 'Y' and 'N' are accepted. 'y', null and the
     * String "Y" all throw TransformException.
     */
    static final long serialVersionUID = 6297876087937561998L;

    /** Global access to a default instance of this class. */
    public static final SASBooleanToBooleanTransform defaultInstance
        = new SASBooleanToBooleanTransform();

    /**
     * Transform Y - true, N - false.
     * @param value A <code>Character</code>.
     * @return The equivalent Boolean.
     * @throws TransformException if <code>value</code> is not a <code>Character</code>,
     * or the <code>Character</code> is not Y or N.
    */
    public Object transform(Object value)
        throws TransformException
    {
        // Sanity check the object received.
        if (!(value instanceof Character)) throw new TransformException();

	    // Return the equivalent boolean.
        if (((Character)value).charValue() == 'Y') return Boolean.TRUE;
        else if (((Character)value).charValue() == 'N') return Boolean.FALSE;
        else throw new TransformException();
    }
}
