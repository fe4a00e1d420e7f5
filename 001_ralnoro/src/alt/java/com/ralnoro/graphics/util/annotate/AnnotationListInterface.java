/*
 * Declares the contract for an annotation list that is bound to a channel and an annotatable
 * object, reports emptiness and presence per drawing phase, draws or renders its annotations, and
 * creates poly lists and property bags.
 */
package com.ralnoro.graphics.util.annotate;

public interface AnnotationListInterface
{
    /**
     * Phase codes passed as the when argument of isAnnoPresent and draw.
     */
    final static int WHEN_BEFORE = 0;
    final static int WHEN_AFTER = 1;
    final static int WHEN_SORT = 2;

    public boolean setChannel(Object theChannel);

    public boolean setAnnotatable(Object theChartObj);

    public Object GetId();

    public boolean SetId(Object theId);

    public boolean isAnnoPresent(int when);

    public boolean isEmpty();

    public void setSwapCategory(boolean theValue);
    public boolean isSwapCategory();

    public void setSwapYZValues(boolean theValue);
    public boolean isSwapYZValues();

    public void draw(int when);

    public boolean render();

    public boolean render(Object theAnnotatable, Object theChannel);

    public PolyListInterface NewPolyList();

    public AnnotationBagInterface NewPropertyBag(String theName);

}
