/*
 * Fills the inherited style map from CSS text, which comes either from a file read by readCSS or
 * from text given to setEmbeddedCSS. parseCSS strips comments and walks the text one brace pair at
 * a time. It splits the selectors on commas, gets or creates a Style per name, and stores each
 * declaration under its camel-cased property name. Rules add to styles already present and never
 * remove any, so later rules win for the same property.
 */
package com.ralnoro.graphics.parser.report.models;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A scheme whose styles come from CSS, read from a file or embedded in the report. Each rule
 * ".Name { font-size: 12pt; }" becomes a style "Name" with the property fontSize; several
 * selectors separated by commas share the declarations.
 */
public class CSSScheme extends Scheme
{
	public CSSScheme()
	{
	}

	public String getFile()
	{
		return _file;
	}

	public void setFile(String file)
	{
		_file = file;
	}

	public String getEmbeddedCSS()
	{
		return _embeddedCSS;
	}

	/**
	 * Sets the embedded CSS and adds its rules to the styles.
	 */
	public void setEmbeddedCSS(String embeddedCSS)
	{
		_embeddedCSS = embeddedCSS;
		if (embeddedCSS != null)
		{
			// Parsing happens on every set, so setting the same text twice applies its rules twice
			// over the same styles.
			parseCSS(embeddedCSS);
		}
	}

	/**
	 * Reads the CSS file and adds its rules to the styles. A file that cannot be read is reported
	 * and leaves the styles as they were.
	 */
	public void readCSS(String fileName)
	{
		StringBuffer css = new StringBuffer();
		try
		{
			// The file is read as UTF-8.
			Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			try
			{
				char[] buffer = new char[4096];
				int n;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((n = reader.read(buffer)) > 0)
				{
					css.append(buffer, 0, n);
				}
			}
			finally
			{
				// Closing in finally releases the file even when reading fails.
				reader.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Returning before parsing means nothing is added from a partly read file.
			return;
		}
		parseCSS(css.toString());
	}

	private void parseCSS(String css)
	{
		// Drop comments first.
		css = css.replaceAll("(?s)/\\*.*?\\*/", "");
		int pos = 0;
		while (true)
		{
			int open = css.indexOf('{', pos);
			if (open < 0)
			{
				break;
			}
			// An opening brace without a closing one ends parsing; any rules before it are kept.
			int close = css.indexOf('}', open);
			if (close < 0)
			{
				break;
			}
			// Everything between the previous closing brace and this opening one counts as
			// selectors.
			String selectors = css.substring(pos, open).trim();
			String body = css.substring(open + 1, close);
			pos = close + 1;
			String[] names = selectors.split(",");
			for (int i = 0; i < names.length; i++)
			{
				String name = names[i].trim();
				// Only a leading dot is removed, so "P.x" stays as is and ".a .b" becomes "a .b".
				if (name.startsWith("."))
				{
					name = name.substring(1);
				}
				if (name.length() == 0)
				{
					continue;
				}
				// An existing style is reused, so its other properties are kept and a repeated
				// property takes the later value.
				Style style = (Style) getStyles().get(name);
				if (style == null)
				{
					style = new Style(name);
					style.setParent(this);
					getStyles().put(name, style);
				}
				String[] declarations = body.split(";");
				for (int j = 0; j < declarations.length; j++)
				{
					int colon = declarations[j].indexOf(':');
					// A declaration without a colon, or one starting with a colon, is skipped; an
					// empty value is still stored.
					if (colon <= 0)
					{
						continue;
					}
					String key = toCamelCase(declarations[j].substring(0, colon).trim());
					String value = declarations[j].substring(colon + 1).trim();
					// Keys are interned, so property names can be compared by identity.
					style.putProperty(key.intern(), value);
				}
			}
		}
	}

	/**
	 * For example, "font-size" gives "fontSize". A leading hyphen does not upper-case the next
	 * letter, so "-x-y" gives "xY".
	 */
	private static String toCamelCase(String cssName)
	{
		StringBuffer sb = new StringBuffer();
		boolean upper = false;
		for (int i = 0; i < cssName.length(); i++)
		{
			char c = cssName.charAt(i);
			if (c == '-')
			{
				upper = sb.length() > 0;
			}
			else
			{
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

	private String _file;
	private String _embeddedCSS;
}
