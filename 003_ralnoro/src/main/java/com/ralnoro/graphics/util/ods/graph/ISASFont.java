package com.ralnoro.graphics.util.ods.graph;

/**	The <code>{@link com.ralnoro.graphics.util.ods.graph.ISASFont}</code> interface defines font attributes:
*	name, size, bold, italic, strikethrough and underline.
*/
public interface ISASFont
{
	boolean GetBold();
	
	boolean GetItalic();
	
	String GetName();
	
	/**	Provides access to the size of a font.
	*/
	ISASUnit GetSize();
	
	boolean GetStrikethrough();
	
	boolean GetUnderline();

	/**
	 * Setters return true if the value is set; Font returns false for all four style flags.
	 */
	boolean SetBold(boolean makeBold);
	
	boolean SetItalic(boolean makeItalic);
	
	boolean SetName(String name);
	
	/**	Sets the size of the font.
	*
	*	Returns <code>true</code> if the value is set.
	*	@param fontSize The size of the font, using the <code>{@link com.ralnoro.graphics.util.ods.graph.ISASUnit}</code> interface for setting the size.
	*/
	boolean SetSize(ISASUnit fontSize);
	
	boolean SetStrikethrough(boolean strikethrough);
	
	boolean SetUnderline(boolean underline);
}
