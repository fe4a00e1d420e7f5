package com.ralnoro.graphics.util.ods;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * <code>Font</code> implements the ISASFont interface, which defines the
 * description of a font entity.
 * <p>
 */
public class Font implements ISASFont
{
	//=====================================================================
	// Data section
	//=====================================================================
	protected String name = null;
	/**
	 * The constructor replaces this null with a new Unit, and GetSize returns that same object.
	 */
	protected Unit unit = null;
	protected boolean bold = false;
	protected boolean italic = false;

	//=====================================================================
	// Constructors section
	//=====================================================================
	/**
	 * Standard constructor for default Font object.
	 */
	public Font()
	{
		unit = new Unit();
	}

	//=====================================================================
	// Interface ISASFont implementation
	//=====================================================================
	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean SetBold(boolean bold)
	{
		this.bold = bold;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean GetBold()
	{
		return bold;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean SetItalic(boolean italic)
	{
		this.italic = italic;
		return true;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean GetItalic()
	{
		return italic;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean SetStrikethrough(boolean strike)
	{
		// Strikethrough and underline are not kept; both setters store nothing and return false.
		return false;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean SetUnderline(boolean underline)
	{
		return false;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public boolean SetName(String newNameString)
	{
		// The stored name can differ from the input: for a comma list it is the installed family
		// that matched, in the system's spelling.
		name = parseNameString(newNameString);
		return true;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public String GetName()
	{
		return name;
	}

	/**
	 * Part of the <b><i>ISASFont</i></b> interface
	 */
	public ISASUnit GetSize()
	{
		return unit;
	}

	/**
	 * Set the unit describing the font size.
	 */
	public void SetSize(Unit u)
	{
		unit = u;
	}

	//=====================================================================
	// Internal support methods section
	//=====================================================================
	/*
	 * Resolve a comma separated list of font names to the first one
	 * that is available on this system.
	 */
	private String parseNameString(String nameString)
	{
		String curString = null;
		String[] availableFonts = null;
		List<String> fontsList;
		int i = 0;
		int index = 0;
		GraphicsEnvironment ge = null;

		// A null or single name is returned unchanged: not trimmed and not checked against
		// installed fonts.
		if (nameString == null || nameString.indexOf (',') == -1)
			return nameString;

		ge =    GraphicsEnvironment.getLocalGraphicsEnvironment();
		availableFonts = ge.getAvailableFontFamilyNames();

		// English locale needs at least English font families to work correctly.
		// Check whether current locale is English and if yes, then do nothing.
		// Otherwise, check availableFonts against English names and add missing ones to the availableFonts array

		Locale loc = Locale.getDefault();
		if (!loc.equals(Locale.US))
		{
			// Add availableFonts to a list of Strings
			fontsList = new ArrayList<String>();
			Collections.addAll(fontsList, availableFonts);

			// Get set of font families for a English locale
			availableFonts = ge.getAvailableFontFamilyNames(Locale.US);

			// Check English font families against fonts in a list to make sure they are all there
			for (i = 0; i < availableFonts.length; i++)
			{
				// Names already present are skipped, so each family is listed once after the
				// merge.
				if (!fontsList.contains(availableFonts[i]))
				{
					fontsList.add(availableFonts[i]);
				}
			}

			// If there were any changes made to the original list of fonts, update availableFonts array
			if (availableFonts.length != fontsList.size())
			{
				// Create new array of proper size
				availableFonts = new String[fontsList.size()];

				// Copy contents of list of strings into final fonts array
				fontsList.toArray(availableFonts);
			}
		}


		while (nameString.length() > 0)
		{
			curString = null;
			index = nameString.indexOf (',');
			if (index < 0)
			{
				// The last entry is returned trimmed without checking it is installed. Example:
				// "Foo, Bar" with Foo missing gives "Bar".
				return nameString.trim();
			}
			else
			{
				curString = nameString.substring(0, index).trim();
				for (i = 0; i < availableFonts.length; i++)
				{
					// Matching ignores case, and the system's spelling is returned, e.g. "arial"
					// becomes "Arial".
					if (availableFonts[i].equalsIgnoreCase (curString))
					{
						return availableFonts[i];
					}
				}
			}

			// With a trailing comma, as in "Foo,", the rest becomes empty and the loop ends
			// without returning an entry.
			if (nameString.length() > (index+1))
			{
				nameString = nameString.substring(index+1);
			}
			else
			{
				nameString = "";
			}
		}
		// This is reached only when the list ends in a comma and no entry matched; the first
		// family the system reports is used.
		return availableFonts[0];
	}
}
