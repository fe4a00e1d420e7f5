package com.ralnoro.graphics.util.annotate;

/**
 * The WHEN values are offsets from the first display list id of an annotation list. draw treats
 * any other value as before, while isAnnoPresent returns false for it.
 */
public interface AnnotationListInterface {

	static public final int WHEN_BEFORE = 0;
	static public final int WHEN_AFTER = 1;
	static public final int WHEN_SORT = 2;

	public AnnotationBagInterface NewPropertyBag(String functionName);
	public PolyListInterface NewPolyList();
	public boolean setChannel(Object chan);
	public boolean setAnnotatable(Object annie);
	public boolean render(Object annie, Object term);
	public boolean render();
	public void draw(int when);
	public boolean isEmpty();
	public void setSwapCategory(boolean swapCategory);
	public boolean isSwapCategory();
	public Object GetId();
	public boolean SetId(Object id);
	public boolean isAnnoPresent(int type);
	
	public void setSwapYZValues(boolean swapZ);
	public boolean isSwapYZValues();	

	/**
	 * Get the html string of the pickable annotation drawn at the screen point (x, y).
	 * @param x The x screen coordinate.
	 * @param y The y screen coordinate.
	 * @return The html string for the given point, or null if no annotation with one is there.
	 */
	public String getHTML(int x, int y);
	}
