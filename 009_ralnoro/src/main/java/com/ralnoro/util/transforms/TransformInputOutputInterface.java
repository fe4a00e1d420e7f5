package com.ralnoro.util.transforms;

/**
 * A transform that tells the classes of the values it reads and writes.
 */
public interface TransformInputOutputInterface extends TransformInterface
{
    /** The class of the values the transform reads. */
    public Class getInputClass();

    /** The class of the values the transform writes. */
    public Class getOutputClass();
}
