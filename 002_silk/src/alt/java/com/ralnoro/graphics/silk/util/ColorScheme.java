/*
 * Builds a named set of chart colors: data and contrast series colors, item colors matched by
 * position to keyNames, and four color ramps. Every constructor except the copy constructor calls
 * initializeScheme, which fills the fields from caller arrays, from entries of the form
 * "<scheme>.<key>" in a properties file loaded through ResourceLoader, or from the static defaults
 * at the bottom of the class. Item, data and contrast colors are read before the ramps, because
 * ramp entries can refer to data colors by index. The getters and setters then return or replace
 * these arrays and ramps, and setters turn arbitrary inputs into colors through processColors.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

public class ColorScheme implements ColorSchemeInterface
{

	protected boolean customScheme;
	protected String name;
	protected String displayName;
	/**
	 * Per-series colors; it may be the same array object as contrastColors when the caller
	 * supplies data colors.
	 */
	protected Color[] dataColors;
	protected Color[] contrastColors;
	/**
	 * Positions match keyNames and defaultScheme, so index 1 is the Background color.
	 */
	protected Color[] itemColors;
	/**
	 * Each ramp wraps a Color array in a ColorRamp built with the range 0.0 to 1.0.
	 */
	protected ColorInterface rampColors;
	protected ColorInterface contrastRampColors;
	protected ColorInterface altRampColors;
	protected ColorInterface altContrastRampColors;

	/**
	 * A non-null array is stored as given, not copied. When only one of the two arrays is given,
	 * the other is read from the config file.
	 */
	public ColorScheme(
		String configFile,
		String schemeName,
		Color[] dataColors,
		Color[] itemColors)
	{
		initializeScheme(
			configFile,
			schemeName,
			dataColors,
			itemColors);
	}

	public ColorScheme(
		String schemeName,
		Color[] dataColors,
		Color[] itemColors)
	{
		initializeScheme(
			"ColorSchemes.config", //$NON-NLS-1$
			schemeName,
			dataColors,
			itemColors);
	}

	public ColorScheme(
		String configFile,
		String schemeName)
	{
		this(
			configFile,
			schemeName,
			null,
			null);
	}

	public ColorScheme(String schemeName)
	{
		this(
			"ColorSchemes.config", //$NON-NLS-1$
			schemeName,
			null,
			null);
	}

	/**
	 * Copies the flag, the names, and the data and item arrays element by element. The contrast
	 * colors and the four ramps stay null in the new object.
	 */
	public ColorScheme(ColorScheme scheme)
	{
		customScheme = scheme.customScheme;

		name = new String(scheme.name);
		displayName = new String(scheme.displayName);

		if (scheme.dataColors != null)
		{
			dataColors = new Color[scheme.dataColors.length];
			if (dataColors == null)
				return;
			for (int i = 0; i < scheme.dataColors.length; i++)
				dataColors[i] = scheme.dataColors[i];
		}
		if (scheme.itemColors != null)
		{
			itemColors = new Color[scheme.itemColors.length];
			if (itemColors == null)
				return;
			for (int i = 0; i < scheme.itemColors.length; i++)
				itemColors[i] = scheme.itemColors[i];
		}
	}

	public ColorScheme()
	{
		this("Terra"); //$NON-NLS-1$
	}

    /**
     * Trims the token and parses it as a decimal integer. It returns -1 for null, blank or
     * non-numeric text, so a genuine "-1" entry cannot be told apart from a bad one.
     */
    protected int getIntegerValue(String token)
    {
        Integer integer = null;
        if (token != null)
            token = token.trim();
        if (token != null && token.length() > 0)
        {
            try
            {
                integer = Integer.valueOf(token);
                if (integer == null)
                    return -1;
            }
            catch (NumberFormatException e)
            {
                return -1;
            }
        }
        else
        {
            return -1;
        }
        return integer;
    }

    /**
     * Parses an "r,g,b" or "r,g,b,a" entry; components are clamped to 0..255.
     */
    protected Color getColor(String colorEntry, Color defaultColor)
    {
        int r = 0;
        int g = 0;
        int b = 0;
        int a = -1;

        if (colorEntry == null)
        {
            return defaultColor;
        }
        // For "255,128,0" the commas are found at 3 and 7, and comma3 is -1 because there is no
        // third comma.
        int comma1 = colorEntry.indexOf(','); //$NON-NLS-1$
        int comma2 = colorEntry.indexOf(',', comma1 + 1); //$NON-NLS-1$
        int comma3 = colorEntry.indexOf(',', comma2 + 1); //$NON-NLS-1$

        // At least two commas are needed. "10,20" fails here and returns defaultColor.
        if (comma1 < 0 || comma2 < 0 || comma1 == comma2 || comma2 >= colorEntry.length())
        {
            return defaultColor;
        }
        
        int component;
        // Unparseable or negative parts become 0 and values above 255 become 255, so "300,x,-4"
        // gives (255,0,0).
        if ((component = getIntegerValue(colorEntry.substring(0, comma1))) < 0)
        {
            component = 0;
        } else if (component > 255)
        {
            component = 255;
        }
        r = component;
        if ((component = getIntegerValue(colorEntry.substring(comma1 + 1, comma2))) < 0)
        {
            component = 0;
        } else if (component > 255)
        {
            component = 255;
        }
        g = component;
        // Without a third comma, blue runs to the end of the entry.
        if ((component = getIntegerValue(comma3 >= 0
            ? colorEntry.substring(comma2 + 1, comma3)
            : colorEntry.substring(comma2 + 1))) < 0)
        {
            component = 0;
        } else if (component > 255)
        {
            component = 255;
        }
        
        b = component;
        if (comma3 >= 0)
        {
            // For "10,20,30,40" alpha is 40. An alpha that cannot be parsed stays -1, and the
            // color is then built opaque.
            a = getIntegerValue(colorEntry.substring(comma3 + 1));
        }
        if (a > 255)
        {
            a = 255;
        }
        Color color;
        if (a > -1)
        {
            color = new Color(r, g, b, a);
        } else
        {
            color = new Color(r, g, b);
        }
        return color;
    }
    
    /**
     * Looks up keys such as "Terra.DataColor3" or "Terra.ContrastColor3". A missing Contrast entry
     * also falls back to defaultSchemeDataColors, then to black when the index is outside that
     * array.
     */
    protected Color getDataColor(Properties config, String schemeName, String baseName, int index)
    {
        String value = GRS(config, schemeName + "."
            + baseName + "Color"
            + Integer.toString(index), null);
        if (value == null)
        {
            if (defaultSchemeDataColors != null
                && index >= 0 && index < defaultSchemeDataColors.length)
            {
                return defaultSchemeDataColors[index];
            }
            return Color.black;
        }
        Color color = getColor(value, Color.black);
        return color;
    }

    /**
     * Looks up "<scheme>.<keyName>", for example "Terra.Background" for index 1.
     */
    protected Color getItemColor(Properties config, String schemeName, int index)
    {
        Color color = null;
        
        if (keyNames == null || index < 0 || index >= keyNames.length)
            return Color.black;
        
        String value = GRS(config, schemeName + "." + keyNames[index], null);
        
        if (value == null)
        {
            // The test index > 0 sends a missing index 0 to black, which is the same value as
            // defaultScheme[0].
            if (defaultScheme != null && index > 0 && index < defaultScheme.length)
            {
                return defaultScheme[index];
            }
            return Color.black;
        }
        
        color = getColor(value, Color.black);
        return color;
    }

    /**
     * Spaces become underscores before a case-insensitive linear search, so "tool tip" matches
     * Tool_Tip at index 14. Unknown names give -1.
     */
    protected int getItemValue(String name)
    {
        if (name == null || keyNames == null)
        {
            return -1;
        }
        int value;
        String key = name.replace(' ', '_');
        for (value = 0; value < keyNames.length; value++)
            if (keyNames[value].equalsIgnoreCase(key))
                return value;
        return -1;
    }

    /**
     * Returns defaultValue when the name is null, the config is null, or the key is absent.
     */
    protected String GRS(Properties config, String name, String defaultValue)
    {
        String string = null;
        if (name == null)
            return defaultValue;
        if (config != null)
            string = config.getProperty(name);
        if (string == null)
            string = defaultValue;
        return string;
    }

	/**
	 * Reduces compareTo to -1, 0 or 1 so that binarylookup can switch on the exact value.
	 */
	protected static int compareString(
	String a,
	String b)
	{
		int value = a.compareTo(b);
		if (value < 0)
			return -1;
		if (value > 0)
			return 1;
		return 0;
	}

	/**
	 * Returns the index of the key in the sorted names, or a negative value
	 * derived from the last probed position when it is not found.
	 */
	protected static int binarylookup(
	String key,
	String[] names,
	int numberNames,
	boolean ignoreCase)
	{
		int low;
		int mid = 0;
		int high;
		int diff = -1;
		String searchKey = null;
		String nameKey = null;
		int nLength = numberNames;

		// A negative count searches the whole array. The names must already be sorted, in
		// upper-case order when ignoreCase is set.
		if (nLength < 0)
			nLength = names.length;

		if (key == null)
			return -1;

		if (ignoreCase)
		{
			searchKey = key.toUpperCase();
		} else
		{
			searchKey = key;
		}
		low = 0;
		high = nLength - 1;
		while (low <= high)
		{
			mid = (low + high) / 2;

			if (ignoreCase)
			{
				nameKey = names[mid].toUpperCase();
			} else
			{
				nameKey = names[mid];
			}
			diff = compareString(searchKey, nameKey);

			switch (diff)
			{
				case -1 :
					high = mid - 1;
					break;
				case 0 :
					return mid;
				case 1 :
					low = mid + 1;
					break;
			}
		}
		// On a miss the result is -(insertion point + 1). With names {"A","C","E"}, key "D" ends
		// with mid 2 and diff -1, which becomes 0, giving -3 (insertion point 2). Key "F" ends
		// with diff 1, giving -4. An empty array gives -1.
		if (diff != 1)
			diff = 0;
		return -(mid + 1 + diff);
	}

	/**
	 * Reads a ramp definition whose entries are either "(r,g,b)" colors or
	 * indices into the data colors.
	 */
	protected Color[] loadRampColors(
	Properties config,
	String schemeName,
	String name)
	{
		Vector vector;
		Color[] colors;
		int index;
		int entryIndex;
		int endIndex;
		String colorEntry = null;
		String value = null;
		String nextColorEntry = null;

		// Any missing or malformed input returns the shared static defaultSchemeRampColors,
		// whichever of the four ramp names was asked for.
		if (config == null || schemeName == null)
		{
			return defaultSchemeRampColors;
		}
		value =
			GRS(
				config,
				schemeName + "." + name + "_Colors",
				null); //$NON-NLS-1$ //$NON-NLS-2$
		if (value == null)
			return defaultSchemeRampColors;
		vector = new Vector();
		if (vector == null)
			return defaultSchemeRampColors;
		// For "0,(255,0,0),2" the loop adds dataColors[0], then red, then dataColors[2].
		colorEntry = value;
		while (colorEntry != null
		&& colorEntry.length() > 0)
		{
			entryIndex = colorEntry.indexOf(','); //$NON-NLS-1$
			index = colorEntry.indexOf('('); //$NON-NLS-1$
			// A parenthesized color is taken only when its "(" comes before the first comma, so a
			// bare index followed by a later "(r,g,b)" is parsed as an index first.
			if (index >= 0 && index < entryIndex)
			{
				if ((endIndex = colorEntry.indexOf(')')) < 0) //$NON-NLS-1$
				{
					return defaultSchemeRampColors;
				}
				Color rgb = getColor(colorEntry.substring(index + 1, endIndex),
				null); //$NON-NLS-1$
				if (rgb == null)
				{
					return defaultSchemeRampColors;
				}
				vector.addElement(rgb);
				// The cursor moves to the ")" so that the commas inside the parentheses are not
				// treated as entry separators.
				entryIndex = endIndex;
			} else
			{
				// Index entries read the current dataColors field, so this depends on
				// initializeScheme setting data colors before it loads the ramps.
				if (dataColors == null)
					return defaultSchemeRampColors;
				if (entryIndex < 0)
				{
					nextColorEntry = colorEntry;
				}
				else
				{
					nextColorEntry = colorEntry.substring(0, entryIndex);
				}
				int arrayIndex;
				if ((arrayIndex = getIntegerValue(nextColorEntry)) < 0
					|| arrayIndex >= dataColors.length)
				{
					return defaultSchemeRampColors;
				}
				vector.addElement(dataColors[arrayIndex]);
			}
			if (entryIndex < 0
			|| entryIndex >= colorEntry.length() - 1)
			{
				colorEntry = null;
			} else
			{
				colorEntry = colorEntry.substring(entryIndex + 1);
			}
			// After a parenthesized entry the remainder starts with the separating comma, which is
			// stripped here.
			if (colorEntry != null
			&& colorEntry.length() > 0)
			{
				if (colorEntry.charAt(0) == ',')
				{
					colorEntry = colorEntry.substring(1);
				}
			}
		}
		if (vector.size() <= 0)
			return defaultSchemeRampColors;
		if ((colors = new Color[vector.size()]) == null)
			return defaultSchemeRampColors;
		vector.copyInto(colors);
		return colors;
	}

	/**
	 * A null scheme name becomes "Custom". The name is stored first because every later lookup key
	 * is built from it.
	 */
	protected void initializeScheme(
	String configFile,
	String schemeName,
	Color[] dataColors,
	Color[] itemColors)
	{
		String value;
		Properties config = null;

		if (schemeName == null)
			schemeName = "Custom"; //$NON-NLS-1$
		name = schemeName;

		config = ResourceLoader.loadProperties(configFile);
		// This block fills every field from the arguments or defaults. The code after it still
		// runs and overwrites the colors and ramps, and with a null config the Number_* values
		// read as -1, which leads back to the defaults.
		if ((dataColors != null && itemColors != null)
			|| configFile == null
			|| config == null)
		{

			if (itemColors != null)
				this.itemColors = itemColors;
			else
				this.itemColors = defaultScheme;

			if (dataColors != null)
			{
				this.dataColors = dataColors;
				this.contrastColors = dataColors;
			}
			else
			{
				this.dataColors = defaultSchemeDataColors;
				this.contrastColors = defaultSchemeContrastColors;
			}

			rampColors = new ColorRamp(defaultSchemeRampColors, 0.0, 1.0, 0L);
			contrastRampColors = new ColorRamp(defaultSchemeContrastRampColors, 0.0, 1.0, 0L);
			altRampColors = new ColorRamp(defaultSchemeAltRampColors, 0.0, 1.0, 0L);
			altContrastRampColors = new ColorRamp(defaultSchemeAltContrastRampColors, 0.0, 1.0, 0L);
			
		}
		// The display name comes from the localized bundle key
		// "ColorSchemes.<name>.DisplayName.txt" and falls back to the scheme name.
		displayName = ResourceLoader.getResourceString(
			"com.ralnoro.graphics.silk.util.silk_util_NLS",
			"ColorSchemes." + name + ".DisplayName.txt",
			null);

		if (displayName == null)
			displayName = this.name;

		int numberDataColors = -1;
		int numberItemColors = -1;

		value = GRS(config, name + ".Number_Data_Colors", null);

		numberDataColors = getIntegerValue(value);

		value = GRS(config, name + ".Number_Item_Colors", null);

		numberItemColors = getIntegerValue(value);

		// A positive count below the number of keys is raised to it, so 5 becomes 20. A count of 0
		// stays 0 and yields an empty array, and counts above 20 give black for the extra slots.
		if (keyNames != null && numberItemColors > 0 && numberItemColors < keyNames.length)
			numberItemColors = keyNames.length;		

		if (dataColors != null) {
			this.dataColors = dataColors;
			contrastColors = dataColors;
		}
        else {
			// With Number_Data_Colors of 4, this reads DataColor0 to DataColor3 and ContrastColor0
			// to ContrastColor3.
			if (numberDataColors >= 0)
				this.dataColors = new Color[numberDataColors];
			if (this.dataColors == null || numberDataColors < 0)
			{
				contrastColors = this.dataColors = defaultSchemeDataColors;
			}
			else
			{
				for (int i = 0; i < numberDataColors; i++)
					this.dataColors[i] = getDataColor(config, name, "Data", i);

				contrastColors = new Color[numberDataColors];
				if (contrastColors == null)
					contrastColors = this.dataColors;
				else
					for (int i = 0; i < numberDataColors; i++)
						contrastColors[i] = getDataColor(config, name, "Contrast", i);
			}
        }
		// Caller item colors are stored without a copy, so setColorSchemeItemColor writes into the
		// caller's array.
		if (itemColors != null) {
			this.itemColors = itemColors;       
		}
		else {
			if (numberItemColors >= 0)
				this.itemColors = new Color[numberItemColors];
			if (this.itemColors != null && numberItemColors >= 0)
			{
				for (int i = 0; i < numberItemColors; i++)
				{
					this.itemColors[i] = getItemColor(config, name, i);
				}
			}
			// Without Number_Item_Colors a copy of the static defaultScheme array is used, so writes
			// through setColorSchemeItemColor change only this scheme.
			if (numberItemColors < 0)
				this.itemColors = copyColors(defaultScheme);
        }
 
		// These four loads run on every path and replace the ramps built in the block above. A
		// missing config or key gives defaultSchemeRampColors for each of them.
		Color[] rampColors = loadRampColors(config, name, "Ramp"); //$NON-NLS-1$
		this.rampColors = new ColorRamp(rampColors, 0.0, 1.0, 0L);

		Color[] contrastRampColors = loadRampColors(config, name, "Contrast_Ramp"); //$NON-NLS-1$
		this.contrastRampColors = new ColorRamp(contrastRampColors, 0.0, 1.0, 0L);

		Color[] altRampColors = loadRampColors(config, name, "AltRamp"); //$NON-NLS-1$
		this.altRampColors = new ColorRamp(altRampColors, 0.0, 1.0, 0L);

		Color[] altContrastRampColors = loadRampColors(config, name, "AltContrast_Ramp"); //$NON-NLS-1$
		this.altContrastRampColors = new ColorRamp(altContrastRampColors, 0.0, 1.0, 0L);

		config = null;
	}

	/**
	 * Makes a shallow copy that shares the Color objects. A null or empty input returns null, not
	 * an empty array.
	 */
	protected Color[] copyColors(Color[] colors)
	{
		Color[] values = null;
		int size = 0;

		if (colors == null || (size = colors.length) <= 0)
			return null;

		if ((values = new Color[size]) == null)
			return null;

		for (int i = 0; i < size; i++)
			values[i] = colors[i];
		return values;
	}

	/**
	 * Extract decides the source type and item count. Zero items, or any element that does not
	 * convert, makes the whole result null, so the setters return false and leave the fields
	 * unchanged.
	 */
	protected Color[] processColors(Object obj)
	{
		Color[] colors = null;
		Color color;
		int type;
		int size;

		if (obj == null)
			return null;

		type = Extract.getSourceType(obj);

		if ((size = Extract.getNumberItems(obj, type)) <= 0)
			return null;

		if ((colors = new Color[size]) == null)
			return null;

		for (int i = 0; i < size; i++)
		{
			if ((color = Extract.getColor(obj, i, type)) == null)
				return null;
			colors[i] = color;
		}
		return colors;
	}

	/**
	 * Prefers the display name, then the scheme name, then Object's default text.
	 */
	public String toString()
	{
		if (displayName == null)
		{
			if (name != null)
				return name;
			return super.toString();
		}
		return displayName;
	}

	public String getSchemeName()
	{
		return name;
	}

	public boolean setSchemeName(String name)
	{
		if (name == null)
			return false;
		this.name = name;
		return true;
	}

	public String getSchemeDisplayName()
	{
		if (displayName != null)
			return displayName;
		return name;
	}

	public boolean setSchemeDisplayName(String displayName)
	{
		if (displayName == null)
			return false;
		this.displayName = displayName;
		return true;
	}

	public Color[] getDataColors(boolean copySource)
	{
		return getDataColors(copySource, false);
	}

	/**
	 * Without copySource the live field is returned, and writes into it change this scheme.
	 */
	public Color[] getDataColors(
	boolean copySource,
	boolean contrastColor)
	{
		Color[] colors = dataColors;
		if (contrastColor)
			colors = contrastColors;
		if (copySource)
			return copyColors(colors);
		return colors;
	}

	public boolean setDataColors(Object values, boolean contrastColor)
	{
		Color[] colors = null;

		if ((colors = processColors(values)) == null)
			return false;
		if (contrastColor)
			contrastColors = colors;
		else
			dataColors = colors;
		return true;
	}

	public Color[] getItemColors(boolean copySource)
	{
		if (copySource)
			return copyColors(itemColors);
		return itemColors;
	}

	public boolean setItemColors(Object values)
	{
		Color[] colors = null;

		if ((colors = processColors(values)) == null)
			return false;
		itemColors = colors;
		return true;
	}

	public Color[] getRampColors(boolean copySource)
	{
		return getRampColors(copySource, false, false);
	}

	/**
	 * The contrast branch falls back from a null alternate ramp to the contrast ramp. The plain
	 * branch with altColor set but no alternate ramp keeps defaultSchemeRampColors instead of
	 * using rampColors.
	 */
	public Color[] getRampColors(boolean copySource, boolean contrastColor, boolean altColor)
	{
		Color[] colors = defaultSchemeRampColors;
		if (contrastColor)
		{
			if (altColor && altContrastRampColors != null)
			{
				colors = altContrastRampColors.getColors();
			} else if (contrastRampColors != null)
			{
				colors = contrastRampColors.getColors();
			}
		} else
		{
			if (altColor && altRampColors != null)
			{
				colors = altRampColors.getColors();
			} else if (!altColor && rampColors != null)
			{
				colors = rampColors.getColors();
			}
		}
		if (copySource)
			return copyColors(colors);
		return colors;
	}

	/**
	 * Succeeds only when the chosen ramp's setColors result equals the number of colors passed. A
	 * null alternate ramp falls back to the non-alternate ramp in both branches, and returns false
	 * if that ramp is also null.
	 */
	public boolean setRampColors(Object values, boolean contrastColor, boolean altColor)
	{
		boolean valid = false;
		Color[] colors;
		colors = null;

		if ((colors = processColors(values)) == null)
			return false;

		if (contrastColor)
		{
			if (altColor && altContrastRampColors != null)
			{
				valid = altContrastRampColors.setColors(colors) == colors.length;
			} else if (contrastRampColors != null)
			{
				valid = contrastRampColors.setColors(colors) == colors.length;
			}
		} else
		{
			if (altColor && altRampColors != null)
			{
				valid = altRampColors.setColors(colors) == colors.length;
			} else if (rampColors != null)
			{
				valid = rampColors.setColors(colors) == colors.length;
			}
		}
		return valid;
	}

	/**
	 * Returns the live ramp object, which can be null after the copy constructor.
	 */
	public ColorInterface getRamp(boolean contrastColor, boolean altColor)
	{
		if (contrastColor)
		{
			if (altColor)
				return altContrastRampColors;
			return contrastRampColors;
		} else
		{
			if (altColor)
				return altRampColors;
			return rampColors;
		}
	}

	/**
	 * Replaces the chosen ramp reference. Only a null ramp is rejected.
	 */
	public boolean setRamp(ColorInterface colorRamp, boolean contrastColor, boolean altColor)
	{
		if (colorRamp == null)
			return false;
		if (contrastColor)
		{
			if (altColor)
				altContrastRampColors = colorRamp;
			else
				contrastRampColors = colorRamp;
		} else
		{
			if (altColor)
				altRampColors = colorRamp;
			else
				rampColors = colorRamp;
		}
		return true;
	}

	public Color getColorSchemeItemColor(int index)
	{
		Color color = null;

		if (itemColors != null && index >= 0 && index < itemColors.length)
		{
			color = itemColors[index];
		}
		return color;
	}

	/**
	 * A Color is stored as given, and a String is parsed by ColorParse. Other types, a failed
	 * parse, or an index outside itemColors return false without a change.
	 */
	public boolean setColorSchemeItemColor(int index, Object value)
	{
		Color color = null;

		if (itemColors == null || index < 0 || index >= itemColors.length)
			return false;

		if (value == null)
			return false;
		if (value instanceof Color)
			itemColors[index] = (Color)value;
		else if (value instanceof String)
		{
			if ((color = ColorParse.getColorFromString((String) value)) == null)
				return false;
			itemColors[index] = color;
		} else
			return false;
		return true;
	}

	/**
	 * An unknown name maps to -1, so the getter returns null and the setter returns false.
	 */
	public Color getColorSchemeItemColorByName(String name)
	{
		Color color = null;

		int index = getItemValue(name);

		color = getColorSchemeItemColor(index);
		return color;
	}

	public boolean setColorSchemeItemColorByName(String name, Object value)
	{
		int index = getItemValue(name);

		return setColorSchemeItemColor(index, value);
	}

	/**
	 * Two schemes are equal when their display names match, whatever their colors. A scheme with a
	 * null display name and null name throws here.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ColorSchemeInterface))
			return false;
		return getSchemeDisplayName().equals(((ColorSchemeInterface)obj).getSchemeDisplayName());
	}
	/**
	 * There are twenty entries, one per keyNames position. initializeScheme hands out a copy of
	 * this array, so the static values stay unchanged.
	 */
	protected static Color[] defaultScheme = new Color[]{
		new Color(0, 0, 0),
		new Color(191, 191, 191),
		new Color(0, 0, 0),
		new Color(255, 255, 255),
		new Color(127, 127, 127),
		new Color(242, 242, 223),
		new Color(0, 0, 0),
		new Color(255, 197, 0),
		new Color(255, 255, 0, 128),
		new Color(128, 128, 128),
		new Color(242, 242, 223),
		new Color(0, 0, 0),
		new Color(0, 0, 0),
		new Color(0, 0, 0),
		new Color(242, 242, 223),
		new Color(255, 255, 255),
		new Color(185, 207, 231),
		new Color(0, 0, 0),
		new Color(0, 0, 176),
		new Color(128, 128, 0) };
	/**
	 * Twelve series colors, used when the config gives no Number_Data_Colors or lacks a DataColor
	 * entry.
	 */
	protected static Color[] defaultSchemeDataColors = new Color[]{
		new Color(111, 108, 217),
		new Color(205, 61, 64),
		new Color(102, 189, 77),
		new Color(153, 75, 49),
		new Color(87, 125, 102),
		new Color(159, 94, 204),
		new Color(127, 142, 31),
		new Color(178, 96, 132),
		new Color(37, 151, 250),
		new Color(192, 138, 19),
		new Color(179, 142, 243),
		new Color(230, 190, 109)};

	/**
	 * Holds the same twelve values as defaultSchemeDataColors.
	 */
	protected static Color[] defaultSchemeContrastColors = new Color[]{
		new Color(111, 108, 217),
		new Color(205, 61, 64),
		new Color(102, 189, 77),
		new Color(153, 75, 49),
		new Color(87, 125, 102),
		new Color(159, 94, 204),
		new Color(127, 142, 31),
		new Color(178, 96, 132),
		new Color(37, 151, 250),
		new Color(192, 138, 19),
		new Color(179, 142, 243),
		new Color(230, 190, 109)};

	/**
	 * The plain and contrast default ramps each have two stops, while the alternate ramps have
	 * three.
	 */
	protected static Color[] defaultSchemeRampColors = new Color[]{
		new Color(255, 255, 255),
		new Color(97, 115, 169) };
	protected static Color[] defaultSchemeContrastRampColors = new Color[]{
		new Color(255, 255, 255),
		new Color(100, 151, 235) };
	protected static Color[] defaultSchemeAltRampColors = new Color[]{
		new Color(94, 82, 139),
		new Color(255, 255, 255),
		new Color(152, 52, 28)};
	protected static Color[] defaultSchemeAltContrastRampColors = new Color[]{
		new Color(100, 151, 235),
		new Color(255, 255, 255),
		new Color(221, 96, 96)};
	/**
	 * getItemValue searches this array case-insensitively; its order must match defaultScheme.
	 */
	protected static String[] keyNames = new String[]
		{
			"Axis_Lines", //$NON-NLS-1$
			"Background", //$NON-NLS-1$
			"Border_Lines", //$NON-NLS-1$
			"Floor", //$NON-NLS-1$
			"Grid_Lines", //$NON-NLS-1$
			"Legend", //$NON-NLS-1$
			"Outlines", //$NON-NLS-1$
			"RangeFill", //$NON-NLS-1$
			"Selection", //$NON-NLS-1$
			"Shadows", //$NON-NLS-1$
			"Text_Borders", //$NON-NLS-1$
			"Text_Labels", //$NON-NLS-1$
			"Text_Values", //$NON-NLS-1$
			"Titles", //$NON-NLS-1$
			"Tool_Tip", //$NON-NLS-1$
			"Wall", //$NON-NLS-1$
			"Data_Default", //$NON-NLS-1$
			"Data_Alt_Default", //$NON-NLS-1$
			"URL_Link", //$NON-NLS-1$
			"URL_Visited_Link" }; //$NON-NLS-1$
}
