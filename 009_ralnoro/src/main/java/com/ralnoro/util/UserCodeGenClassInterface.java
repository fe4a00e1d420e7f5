package com.ralnoro.util;

/**
 * A bean that names the class generating its user code in a builder.
 */
public interface UserCodeGenClassInterface
{
    /** The fully qualified name of the code generator class. */
    public String getUserCodeGenClass();
}
