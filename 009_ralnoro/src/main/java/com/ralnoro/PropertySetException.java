/*
 * A ComponentException subtype adding no fields or behavior beyond two constructors that forward
 * to its parent.
 */
package com.ralnoro;

public class PropertySetException extends ComponentException
{
    static final long serialVersionUID = 2477077733326036369L;

    public PropertySetException() {
        super();
    }

    public PropertySetException(String msg) {
        super(msg);
    }
}
