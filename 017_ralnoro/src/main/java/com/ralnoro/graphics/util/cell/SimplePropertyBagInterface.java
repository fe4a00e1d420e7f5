package com.ralnoro.graphics.util.cell;

/**
 * A bag of properties by key, the store of a {@link SimpleModel}. The same type as SILK's property
 * bag, so bags pass between the two.
 */
public interface SimplePropertyBagInterface extends com.ralnoro.graphics.silk.simple.SimplePropertyBagInterface
{
}
