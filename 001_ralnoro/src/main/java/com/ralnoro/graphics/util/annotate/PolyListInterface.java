/*
 * Declares a poly list contract that creates property bags, with or without a tag string, and
 * appends named properties.
 */
package com.ralnoro.graphics.util.annotate;

abstract public interface PolyListInterface
{

    public AnnotationBagInterface NewPropertyBag();

    public AnnotationBagInterface NewPropertyBag(String theTagstring);

    public void AppendProperty(String theName, Object theOper);

} // end of interface PolyListInterface
