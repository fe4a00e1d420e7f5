package com.ralnoro.graphics.util.ods.visual;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.util.Vector;

/** Legend is the base class that holds attributes and methods common to 
        all legend objects. Legend objects are never used as is, but always 
        via the objects derived from it.
*/
public abstract class Legend extends Visual {

	/**
	 * Shadow styles accepted by SetShadowStyle; any other int is rejected there and the current
	 * style is kept.
	 */
	public final static int BORDER_SHADOW_NONE = 0;
	public final static int BORDER_SHADOW_BLOCK = 1;
	public final static int BORDER_SHADOW_DROP = 2;

	protected boolean autoScrollOn = false; 
	protected boolean allowScrolling = false;	
	protected boolean noFit = false;
	protected boolean borderOutlineOn = true;
	
	protected int nDown = 0;	
	protected int nAcross = 0;	
	protected int originX = 0;	
	protected int originY = 0;	
	/**
	 * Scroll offsets are added to drawing positions, so they stay at or below zero. The setters
	 * keep each one between -(preferred size - actual size) and 0.
	 */
	protected int scrollX = 0;	
	protected int scrollY = 0;	
	protected int width = 0;	
	protected int height = 0;	
	protected int preferredWidth = 0;	
	protected int preferredHeight = 0;	
	/**
	 * One entry row takes entryHeight + entryVerticalMargin pixels vertically. The scroll and fit
	 * arithmetic below uses that sum as the row pitch.
	 */
	protected int entryWidth = 0;	
	protected int entryHeight = 0;	
	protected int entrySymbolWidth = 20;	
	protected int entrySymbolHeight = 20;	
	protected int entryHorizontalMargin = 5;	
	protected int entryVerticalMargin = 5;	
	protected int stringHeight = 0;	
	protected int longestString = 0;	
	/**
	 * -1 is the starting value. SetHighlightIndex stores any int without a range check.
	 */
	protected int highlightIndex = -1;

	protected int defaultFontSize = 12;	
	protected int minFontTrySize = 6;	
	protected int shadowStyle;
	protected int shadowOffsetX = 5;	
	protected int shadowOffsetY = 5;	

	protected String title = null;	

	protected Font font = null;
	protected Color borderColor = SystemColor.windowBorder;
	protected Color borderShadowColor = Color.black;
	protected Color textColor = SystemColor.windowText;
	protected Color titleColor = SystemColor.windowText;
	protected Color highlightColor = Color.red;
	/**
	 * Null here means no background color is set. SetShadowStyle replaces null with white when a
	 * block or drop shadow is chosen.
	 */
	protected Color backgroundColor = null;
	
	/**
	 * SetEntrys fills these lists with String labels, Double values and Color fills; entryShapes
	 * is not touched there.
	 */
	protected Vector entryLabels = new Vector(); 
	protected Vector entryValues = new Vector();
	protected Vector entryColors = new Vector();
	protected Vector entryShapes = new Vector();
	
    public Legend(Object obj)
    {
        super(obj);
        
        shadowStyle = BORDER_SHADOW_NONE;
        backgroundColor = null;
    }

	/** Adjust scrolling amount */
    protected void AdjustScrollAmount() 
    {
        int scrollAmount = 0;
        
        // Clamps scrollY into the range -(preferredHeight - height) to 0. With preferredHeight 300
        // and height 200, a scrollY of -150 becomes -100 and a scrollY of 20 becomes 0.
        scrollAmount = preferredHeight - height;
        if (scrollY > 0)
        {
            scrollY = 0;
        }
        else if (scrollY < -scrollAmount)
        {
            // When the legend is taller than its content, scrollAmount is negative, so scrollY is
            // pinned to 0 rather than set to a positive offset.
            scrollY = (-scrollAmount) > 0 ? 0 : -scrollAmount;
        }
    }
    
    /** Creates the displayed representation for this object. Derived 
            classes override this; the base implementation does nothing.
        @param  reserved	This parameter is reserved
        @return  A boolean value that indicates whether the representation was 
                created successfully. Always false here.
    */
    synchronized public boolean Build(Object reserved)
    {
        return false;
    }
    
    /** Check whether the entry is visible or not
    	@param  index		The entry index
    	@return -1 if the entry lies above the viewing window, 1 if it lies 
    			below it, 0 otherwise
    */
	protected int CheckEntryVisibility(int index)
	{
		// A null label list reports every index as visible. The index is not checked against the
		// list size.
		if (entryLabels == null)
			return 0;
			
		int numEntries = entryLabels.size();
		
		// check whether the top of the specified entry is visible
		int min = index * (entryHeight + entryVerticalMargin) + scrollY + entryVerticalMargin;
		// min is the entry's top edge in view coordinates, and only that edge is tested, so an
		// entry whose bottom is clipped still counts as visible. With entryHeight 20, margin 5,
		// index 4 and scrollY -50: 4 * 25 - 50 + 5 = 55.
		if (min < 0)
			return -1;
			
		if (min >= height)
			return 1;
		
		return 0;
	}
	/** Make sure the entry is visible in the viewing window
		@param  index		The entry index
	 */
	protected void EnsureEntryVisible(int index)
	{
		int newScrollY = 0;
		int max = 0;
		
		// SetYScroll drops values outside the scroll range instead of clamping them, so the entry
		// may stay out of view. Nothing moves when the legend cannot scroll vertically.
		switch (CheckEntryVisibility(index))
		{
			case -1:
				// Scrolls so the entry's top lands one margin below the top of the view.
				newScrollY = (-index) * (entryHeight + entryVerticalMargin);
				SetYScroll(newScrollY);
				break;
			case 0:
				break;
			case 1:
				max = index;
				max = max * (entryHeight + entryVerticalMargin);
				max = max + 2 * entryVerticalMargin;
				// Puts the entry's bottom one margin above the bottom of the view. With height
				// 100, entryHeight 20, margin 5 and index 6: max = 6 * 25 + 10 = 160, newScrollY =
				// 100 - 20 - 160 = -80, so the top is at 75 and the bottom at 95.
				newScrollY = height - entryHeight - max;
				SetYScroll(newScrollY);
				break;
		}
	}
	
	/** This method returns the index of the entry whose data value is closest 
			to the input parameter, level. If the distance between level and the 
			lower entry's value equals the distance between level and the higher 
			entry's value, the higher index is returned. If level is less than the 
			smallest value, the first index is returned. If level is greater than 
			or equal to the largest value, the last index is returned.
	 		@param  level	The level value
			@return The index of the entry closest to the level value, or -1 if 
					there are no values or level is NaN.
	*/
	public int FindClosestLevel(double level)
	{
		int i, numEntries;
		Double currentVal = null;
		Double lastVal = null;
		
		// entryValues is taken to be in ascending order. SetEntrys adds only Double elements, so
		// the casts below hold.
		if ((entryValues == null) || Double.isNaN(level))
			return -1;
			
		numEntries = entryValues.size();
		if (numEntries == 0)
			return -1;
		// The upper end is checked first, so a level at or above the largest value returns the
		// last index.
		currentVal = (Double) entryValues.elementAt(numEntries - 1);
		if (level >= currentVal.doubleValue())
			return numEntries - 1;
			
		currentVal = (Double) entryValues.elementAt(0);
		if (level < currentVal.doubleValue())
			return 0;
	
		// Both ends are handled before this loop, so it always finds a value above level and ends
		// with lastVal <= level < currentVal.
		for (i = 1; i < numEntries; i++)
		{
			lastVal = currentVal;
			currentVal = (Double) entryValues.elementAt(i);
			double dLevel = level;
			if (currentVal.doubleValue() > dLevel)
				break;
		}
		
		// The strict comparison sends a tie to the higher index. With values 0, 10, 20: level 5
		// returns 1, and level 4 returns 0.
		if (level - lastVal.doubleValue() < (currentVal.doubleValue() - level))
			return i - 1;
		else
			return i;
	}
    
	/** Gets whether highlighting an entry scrolls it into view.
		@return The current value of the property.
	*/
    public boolean GetAutoScrollOn()
    {
        return autoScrollOn;
    }
    
	/** If set to true, setting the highlight index scrolls the highlighted 
			entry into view.
		@param  newValue	The new value of the property.
	*/
    public void SetAutoScrollOn(boolean newValue)
    {
        autoScrollOn = newValue;
    }
    
    /** Gets the background color of the object. 
        @return The background color currently in effect for this object. 
    */
    public Color GetBackgroundColor()
    {
        return backgroundColor;                        
    }
    
    /** Gets the border color of the object. 
        @return The border color currently in effect for this object. 
    */
    public Color GetBorderColor()
    {
        return borderColor;                        
    }
    
    /** Gets whether the border is outlined or not. 
        @return A boolean value that indicates whether or not the border of the 
                object will be outlined. 
    */
    public boolean GetBorderOutline()
    {
        return borderOutlineOn;                        
    }
    
    /** Gets the border shadow color
    	@return The border shadow color currently in effect for this object.
    */
	public Color GetBorderShadowColor()
	{
		return borderShadowColor;
	}
	/** Since the legend size is set based on the font size and colorbar size, this
	 		method should be used to determine how much space is needed, given the
	 		maxHeight.
	 	@param  maxHeight	The maxHeight for legend
	 	@return Method returns the constrained height.
	*/
    public int GetConstrainedHeight(int maxHeight)
    {
        // A legend that fits keeps its preferred height. Otherwise the height is cut down to whole
        // rows: with maxHeight 100, entryHeight 20 and margin 5, (100 - 5) / 25 = 3 by integer
        // division, giving 3 * 25 + 5 = 80. A preferredHeight equal to maxHeight also takes the
        // rounding branch.
        return (preferredHeight < maxHeight ? preferredHeight :
                    (maxHeight - entryVerticalMargin) / 
                    (entryHeight + entryVerticalMargin) *
                    (entryHeight + entryVerticalMargin) + entryVerticalMargin);
    }

	/** Since the legend size is set based on the font size and colorbar size,
	 	* this method should be used to determine how much space is needed,
	 	* given the maxWidth.
	 	@param  maxWidth	The maxWidth for legend	 
	 	@return Method returns the constrained width.
	*/
    public int GetConstrainedWidth(int maxWidth)
    {
        return (maxWidth < preferredWidth ? maxWidth : preferredWidth);
    }

    /** Gets the font of the object. 
        @return The font currently in effect for this object, a 
                java.awt.Font object, or null if none is set. 
    */
    public Object GetFont()
    {
        return (Object) font;                         
    }
    
    /** Gets the name of the font being used. 
        @return The name of font being used by the object, or null if no 
                font is set. 
    */
    public String GetFontName()
    {
        String name = null;
        
        if (font != null)
        {
            name = font.getName();
        }
        return name;                        
    }
    
    /** Gets the font size being used by the object. 
        @return The size of the current font, or the default font size if 
                no font is set.
    */
    public int GetFontSize()
    {
        if (font != null)
        {
            return font.getSize();          
        }
        else
        {
            return defaultFontSize;
        }
    }
    
    /** Gets a value indicating the color to use for highlighting the 
            highlighted legend entry.
        @return  A Color object (java.awt.Color) indicating the color to use 
                for highlighting.
    */
    public Color GetHighlightColor()
    {
        return highlightColor;                        
    }
	/** This method returns the location of the origin point of the legend.
	 * @return a Point holding the x-coordinate and y-coordinate of the origin
	*/
	
    public Point GetLocation()
    {
        return new Point(originX, originY);
    }
    
    /** Gets a value specifying the minimum font size the provider will use if 
            a value for the font size is not specified. This value is used if just 
            the number of pixels for the object is fixed, and, in order to layout 
            the individual elements within the object, the provider must choose a 
            font size automatically. 
        @return An integer specifying the minimum size to use. 
    */
    public int GetMinimumFontSize()
    {
        return minFontTrySize;
    }
    
    public boolean GetNoFit()
    {
		return noFit;
    }
	
    /** Gets the preferred width and height to be used in rendering the 
            legend. This method should be used to determine what the best size would 
            be for a legend, given the number of levels and title if any.
        @return  A Dimension holding the preferred width and height
    */
    public Dimension GetPreferredSize()
    {
        return new Dimension(preferredWidth, preferredHeight);
    }
    
    public boolean GetScrollingAllowed()
    {
		return allowScrolling;
    }

    /** Gets a value specifying how the border shadow of the legend should 
            look. 
        @return One of BORDER_SHADOW_NONE, BORDER_SHADOW_BLOCK or 
                BORDER_SHADOW_DROP. 
    */
    public int GetShadowStyle()
    {
        return shadowStyle;                        
    }
    
    /** Gets the size of the object. 
        @return The size of the object as a Dimension object. 
    */
    public Dimension GetSize()
    {
        return new Dimension(width, height);
    }
    
    /** Gets the text color of the object. 
        @return The text color currently in effect for this object. 
    */
    public Color GetTextColor()
    {
        return textColor;                        
    }
    
    /** Gets the title of the object. 
        @return The title, if present. Otherwise, null is returned. 
    */
    public String GetTitle()
    {
        return title;
    }
    
    /** Gets the color of the title 
        @return  The title color currently in effect for this object. 
    */
    public Color GetTitleColor()
    {
        return titleColor;                        
    }
    
    /** This method increments the x-scroll amount for the specified amount.
    * @param  amount	The amount to scroll.
    */
    public void IncrementXScroll(int amount)
    {
        if (!IsScrollableInX())
		{
            return;
        }
        // Clamped to the range -(preferredWidth - width) to 0. IsScrollableInX guarantees that the
        // lower bound is negative.
        scrollX += amount;
        if (scrollX > 0)
        {
            scrollX = 0;
        }
        else if (scrollX < (-(preferredWidth - width)))
        {
            scrollX = (-(preferredWidth - width));
        }
    }
    /** This method increments the y-scroll amount for the specified amount.
    * @param  amount	The amount to scroll.
    */
    
    public void IncrementYScroll(int amount)
    {
        if (!IsScrollableInY())
        {
            return;
        }
        scrollY += amount;
        // AdjustScrollAmount clamps the result to the vertical scroll range.
        AdjustScrollAmount();
    }
    
    /** This method determines whether or not a point falls within the 
            rectangle that constitutes the bounds of the legend. 
        @param  x   The x coordinate of the point to test
        @param  y   The y coordinate of the point to test
        @return A Boolean, true if the point falls within the bounds of a 
                visible legend
        
    */
    public boolean IsInside(int x,
                                int y)
    {
        // Both edges are inclusive, so the hit area spans width + 1 by height + 1 pixels. A hidden
        // legend never reports a hit.
        return ((x >= originX && x <= (originX + width)) &&
            (y >= originY && y <= (originY + height)) && GetVisible());
    }
	
    /** Can the legend be scrolled horizontally? 
        @return A Boolean value indicating whether the legend can be 
                scrolled horizontally.
    */
    public boolean IsScrollableInX()
    {
        // Scrolling needs both permission and content wider than the view. A legend that fits
        // never scrolls, even when scrolling is allowed.
        return (allowScrolling && width < preferredWidth);
    }
    
    /** Can the legend be scrolled vertically? 
        @return A Boolean value indicating whether the legend can be 
                scrolled vertically.
    */
    public boolean IsScrollableInY()
    {
        return (allowScrolling && height < preferredHeight);
    }
    
    /** Sets the background color of the object. 
        @param  newColor    The new background color. Legend supports RGB
                            colors. 
        @return The method returns a Boolean value indicating whether the 
                color was set successfully. 
    */
    public boolean SetBackgroundColor(Color newColor)
    {
        // Unlike the other color setters, this one accepts null, which clears the background.
        backgroundColor = newColor;
        return true;
    }

    /** Sets the border color of the object. 
        @param  newColor    The new border color. Legend supports RGB colors. 
        @return The method returns a Boolean value indicating whether the color 
                was set successfully. 
    */
    public boolean SetBorderColor(Color newColor)
    {
        if (newColor == null)
        {
            return false;
        }
        borderColor = newColor;
        return true;
    }

	/** Sets whether the border should be outlined or not. 
		@param  newValue	A boolean value that specifies whether or not the 
                border should be outlined. 
	*/
    public void SetBorderOutline(boolean newValue)
    {
        borderOutlineOn = newValue;                                      
    }

	/** Sets the border shadow color. 
		@param  newColor	The new border shadow color. Legend supports RGB
							colors.
		@return The method returns a Boolean value indicating whether the color 
                was set successfully.
    */
    public boolean SetBorderShadowColor(Color newColor)
    {
        if (newColor == null)
        {
            return false;
        }
        borderShadowColor = newColor;
        return true;
    }
    
    /** This method sets the entryLabels, entryValues and entryColors. 
            Elements of an unexpected type are skipped.
        @param  reserved1  The entry labels (String[] or Vector)
        @param  reserved2  The entry values (double[], Double[] or Vector)
        @param  reserved3  The entry fill colors (Color[] or Vector)
        @param  reserved4  Not used
    */
	public void SetEntrys(Object reserved1, Object reserved2, Object reserved3, Object reserved4)
	{
		double[] dValues = null;
		
		int numLabels = 0;
		Object currentEntry = null;
		String[] sLabels = null;
		Vector eLabels = null;
		Double[] dValues2 = null;
		Vector gValues = null;
		Color[] colorValues = null;
		Vector eColors = null;
		int numColors = 0;
		
		if (reserved1 instanceof String[])
		{
			sLabels = (String[]) reserved1;
			numLabels = sLabels.length;
		}
		else
		if (reserved1 instanceof Vector)
		{
			eLabels = (Vector) reserved1;
			numLabels = eLabels.size();
		}
		// Each list is cleared even when its argument is null or of another type, which leaves the
		// list empty.
		entryLabels.removeAllElements();
		for (int i = 0; i < numLabels; i++)
		{
			currentEntry = null;
			if (sLabels != null)
			{
				currentEntry = sLabels[i];
			}
			else
			if (eLabels != null)
			{
				currentEntry = eLabels.elementAt(i);
			}

			// Null elements and elements of the wrong type are dropped. A label, a value and a
			// color at the same index therefore need not belong together.
			if (currentEntry != null)
			{
				if (currentEntry instanceof String)
				{
					entryLabels.addElement(currentEntry);
				}
			}
		}

		int numValues = 0;
		
		if (reserved2 instanceof double[])
		{
			dValues = (double[]) reserved2;
			numValues = dValues.length;
		}
		else
		if (reserved2 instanceof Double[])
		{
			dValues2 = (Double[]) reserved2;
			numValues = dValues2.length;
		}
		else
		if (reserved2 instanceof Vector)
		{
			gValues = (Vector) reserved2;
			numValues = gValues.size();
		}
		entryValues.removeAllElements();
		for (int i = 0; i < numValues; i++)
		{
			currentEntry = null;
			if (dValues != null)
			{
				// Primitive values are boxed, so entryValues holds only Double objects. Float or
				// Integer elements of a Vector are dropped below.
				currentEntry = new Double(dValues[i]);
			}
			else
			if (dValues2 != null)
			{
				currentEntry = (Object) dValues2[i];
			}
			else
			if (gValues != null)
			{
				currentEntry = gValues.elementAt(i);
			}

			if (currentEntry != null)
			{
				if (currentEntry instanceof Double)
				{
					entryValues.addElement(currentEntry);
				}
			}
		}

		
		if (reserved3 instanceof Color[])
		{
			colorValues = (Color[]) reserved3;
			numColors = colorValues.length;
		}
		else
		if (reserved3 instanceof Vector)
		{
			eColors = (Vector) reserved3;
			numColors = eColors.size();
		}
		entryColors.removeAllElements();
		for (int i = 0; i < numColors; i++)
		{
			currentEntry = null;
			if (colorValues != null)
			{
				currentEntry = (Object) colorValues[i];
			}
			else
			if (eColors != null)
			{
				currentEntry = eColors.elementAt(i);
			}

			if (currentEntry != null)
			{
				if (currentEntry instanceof Color)
				{
					entryColors.addElement(currentEntry);
				}
			}
		}
	}
	
    /** Sets the font to be used for rendering the text in the object. 
			<li>
			A null value resets the font to the default. A Font object is used 
            as is. A String is taken as a font name and must match (ignoring 
            case) a font name known to the toolkit; otherwise failure is 
            indicated and the previous font stays in effect.
        @param  reserved   A Font, a font name String, or null. 
        @return The method returns a Boolean value indicating whether the 
                font was set or not. 
    */
	public boolean SetFont(Object reserved)
	{
        String fontName = null;

		boolean foundName = false;
		String fontList[] = null;
		
        if (reserved == null) // Sets font to default
        {
            font = null;
        }
        else
		if (reserved instanceof Font)
		{
			font = (Font) reserved;
		}
        else
		if (reserved instanceof String)
        {
            int i = 0;
        
            fontName = (String) reserved;
		    // The name is matched against the toolkit's list without regard to case, and the
		    // list's own spelling is used for the new Font.
		    fontList = Toolkit.getDefaultToolkit().getFontList();

			if (fontList != null)
			{
				for (i = 0; i < fontList.length; i++)
				{
					if (fontName.equalsIgnoreCase(fontList[i]))
					{
						fontName = fontList[i];
						foundName = true;
						break;
					}
				}
			}
			
			// An unknown name returns false and keeps the current font.
			if (!foundName)
			{
				return false;
			}
			
			// Without a current font, the new one is plain at defaultFontSize. Otherwise the
			// current style and size carry over.
			if (font == null)
			{
			    font = new Font(fontName, Font.PLAIN, defaultFontSize);                            
			}
			else
			{
			    font = new Font(fontName, font.getStyle(), font.getSize());                            
			}
		}
		else
		{
			// Any other argument type is rejected and the font is left unchanged.
			return false;
		}
		
        return true;
    }
    
    /** Sets the font size to be used for rendering the text in the object. 
        @param  newSize The size of the font to be used. This must be 
                 greater than zero.
        @return The method returns a Boolean value indicating whether the font 
                size was set or not. 
    */
    public boolean SetFontSize(int newSize)
    {
        if (newSize <= 0)
        {
            return false;
        }
        // defaultFontSize is updated even when no font is set, so a later SetFont by name, or
        // GetFontSize with no font, picks it up.
        defaultFontSize = newSize;
		if (font != null)
		{
			// A new Font is built that keeps the current name and style.
			font = new Font(font.getName(), font.getStyle(), defaultFontSize);
		}
        return true;
    }
    
    /** Sets the color to be used for highlighting the legend. 
        @param  newColor    The new highlight color. Legend supports RGB colors
                            and defaults to Color.red. 
        @return The method returns a Boolean value indicating whether the color 
                was set successfully. 
    */
    public boolean SetHighlightColor(Color newColor)
    {
        if (newColor == null)
        {
            return false;
        }
        highlightColor = newColor;
        return true;                            
    }
    
    /** Sets the index of the entry to be highlighted by the legend object. 
            If auto scrolling is on, the entry is scrolled into view.
        @param  index	The index of the entry to be highlighted.
    */
	public void SetHighlightIndex(int index)
	{
		// No range check is made. Auto scrolling takes effect only when scrolling is allowed and
		// the content is taller than the view.
		highlightIndex = index;
		if (autoScrollOn)
			EnsureEntryVisible(highlightIndex);
	}
    
    /** Sets the location of the legend. Negative coordinates are ignored.
        @param  x	The x coordinate of the origin point. 
        @param  y	The y coordinate of the origin point. 
    */
    public void SetLocation(int x,
                                int y)
    {
        // If either coordinate is negative, neither one is changed.
        if (x < 0 || y < 0)
        {
            return;
        }
        originX = x;        
        originY = y;        
    }

	/**Set the smallest font size the legend can use
		@param  newValue    int value, must be greater than zero
		@return A Boolean value indicating whether the size was set.
	*/
    public boolean SetMinimumFontSize(int newValue)
    {
        if (newValue <= 0)
        {
            return false;
        }
        minFontTrySize = newValue;
        return true;                            
    }
    
	/** Sets whether the legend may be scrolled when it is larger than the 
			viewing area.
		@param  newValue	The new value of the property.
    */
    public void SetScrollingAllowed(boolean newValue)
    {
        allowScrolling = newValue;
    }
    
    /** Sets the value specifying how the border shadow of the 
            legend should look. 
        @param  newValue    One of BORDER_SHADOW_NONE, BORDER_SHADOW_BLOCK
                            or BORDER_SHADOW_DROP. 
        @return A Boolean value indicating whether the style was set or not.
    */
    public boolean SetShadowStyle(int newValue)
    {
        switch (newValue)
        {
            case BORDER_SHADOW_NONE:
            case BORDER_SHADOW_BLOCK:
            case BORDER_SHADOW_DROP:
                shadowStyle = newValue;
                
                // An explicitly set background is never replaced. A null background becomes white
                // for a block or drop shadow, and choosing BORDER_SHADOW_NONE later does not clear
                // it.
                if (backgroundColor == null)
                {
                    switch(shadowStyle)
                    {
                        case BORDER_SHADOW_BLOCK:
                        case BORDER_SHADOW_DROP:
                    		backgroundColor = Color.white;          
                    		break;
                        default:
                            break;
                    }
                }
                
                return true;
            default:
                return false;
        }
    }
    
    /** Sets the size of the object. Negative values are ignored.
        @param  width	The width of the legend
        @param  height	The height of the legend 
        */
    public void SetSize(int width,
                            int height)
    {
        // If either value is negative, neither one is changed. The scroll offsets are not
        // re-clamped to the new size here.
        if (width < 0 || height < 0)
        {
            return;
        }
        this.width = width;
        this.height = height;
    }
    
    /** Sets the text color of the object. 
        @param  newColor    The new text color. Legend supports RGB colors. 
        @return The method returns a Boolean value indicating whether the color 
                was set successfully. 
    */
    public boolean SetTextColor(Color newColor)
    {
        if (newColor == null)
        {
            return false;
        }
        textColor = newColor;
        return true;                            
    }

	/** Sets the title of the object. Setting it to null removes any 
			existing title. 
		@param  newValue	The new title.
	*/
    public void SetTitle(String newValue)
    {
        title = newValue;
    }
    
    /** Sets the color of the title 
        @param  newColor    The new title color. Legend supports RGB colors. 
        @return The method returns a Boolean value indicating whether the 
                color was set successfully. 
    */
    public boolean SetTitleColor(Color newColor)
    {
        if (newColor == null)
        {
            return false;
        }
        titleColor = newColor;
        return true;                            
	}

	/** Sets the visible property for the object. If the object is not visible, 
			then nothing is drawn. The call is ignored when the legend does not fit.
		@param  newValue	The new value of the Visible property for the object
	*/
	public void SetVisible(boolean newValue)
	{
		// While noFit is true, visibility stays as it is.
		if (noFit)
		{
			return;
		}
		visible = newValue;
	}
	
	/** This method sets the x-scroll amount to the specified amount. 

 		@param  newScrollX	The new x scroll amount. 
	*/
    public void SetXScroll(int newScrollX)
    {
        // Out-of-range values are rejected rather than clamped, unlike in IncrementXScroll. The
        // valid range is -(preferredWidth - width) to 0.
        if (!IsScrollableInX() || (newScrollX > 0) || 
            (newScrollX < (- (preferredWidth - width))))
        {
            return;
        }
        scrollX = newScrollX;
    }

	/** This method sets the y-scroll amount to the specified amount. 

 		@param  newScrollY	The new y scroll amount. 
	*/
    public void SetYScroll(int newScrollY)
    {
        // Follows the same rule as SetXScroll, for the vertical range -(preferredHeight - height)
        // to 0.
        if (!IsScrollableInY() || (newScrollY > 0) ||
            (newScrollY < -(preferredHeight - height)))
        {
            return;
        }
        scrollY = newScrollY;
    }
}
