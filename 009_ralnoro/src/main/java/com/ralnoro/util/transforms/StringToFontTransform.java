package com.ralnoro.util.transforms;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Transforms a String into a Font
 */
public class StringToFontTransform implements TransformInputOutputInterface
{
	static final long serialVersionUID = -7318910948915781602L;
	public static final StringToFontTransform defaultInstance = new StringToFontTransform();

	public StringToFontTransform()
	{
	}

	public Object transform(Object obj)
	{
		// A null input gives Serif, plain, 12.
		if (obj != null)
			return createFont(((String)obj).trim());
		else
			return new Font("Serif",Font.PLAIN,12);
	}

	/**
	 * Create a Font from a comma-delimited String
	 */
	private Font createFont(String str)
	{
		// An empty or delimiter-only string never enters the loop, so the family is the string
		// itself with the defaults.
		String family = str;
		int style = Font.PLAIN;
		int size = 12;

		// The input is split on commas and newlines as family, style, size. For example, "Dialog,
		// Bold, 14" gives Dialog bold 14.
		StringTokenizer stok = new StringTokenizer(str,",\n");

		while (stok.hasMoreElements())
		{
			// Each pass reads a group of up to three tokens, and later groups override. For
			// example, "A,Bold,14,B" ends as B, plain, 12.
			family = stok.nextToken().trim(); // we process all tokens and wind up with the last one

			if (stok.hasMoreElements()) // this will be attribute, optionally followed by size
			{
				String styleStr = stok.nextToken().trim();
				// An unrecognised style name leaves the style unchanged, either the default or the
				// one from the previous group.
				if (styleStr.equals("Plain"))
					style = Font.PLAIN;
				else
					if (styleStr.equals("Bold"))
						style = Font.BOLD;
					else
						if (styleStr.equals("Italic"))
							style = Font.ITALIC;
						else
							if (styleStr.equals("BoldItalic"))
								style = Font.BOLD | Font.ITALIC;
				if (stok.hasMoreElements()) // this is size
				{
					String sizeStr = stok.nextToken().trim();
					// A non-numeric size throws NumberFormatException, which is not caught here.
					size = new Integer(sizeStr).intValue();
				}
			}
			else // we don't have a style or a size, use the defaults
			{
				style = Font.PLAIN;
				size = 12;
			}
		}

		return new Font(family,style,size);
	}

	static Class stringClass,fontClass;

	/**
	 * Get the class of objects which this transform accepts as input
	 */
	public Class getInputClass()
	{
		return (stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass;
	}

	/**
	 * Get the class of objects which this transform returns which are compatible with the value returned by transform
	 */
	public Class getOutputClass()
	{
		return (fontClass == null) ? fontClass = loadClass("java.awt.Font") : fontClass;
	}

  /** loadClass - uses Class.forName to load a class given its name.
    */
   static Class loadClass( String className )
   {
      try
      {
         return Class.forName( className );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
