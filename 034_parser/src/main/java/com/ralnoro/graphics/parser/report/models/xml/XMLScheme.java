package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Style;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Scheme element holds a mapping from styles names to Style objects.
 **/
class XMLScheme extends XMLReportElement
{
	XMLScheme()
	{
	}

	XMLScheme(String name)
	{
		setName(name);
	}

	/** Save out a Scheme object to a DOM
	 * @param js the report element to save
	 * @return true if successful; false if not
	 */
	boolean saveElement(ReportElement js) throws IOException
	{
		String superSchemeName;

		if (js instanceof Scheme)
		{
			Scheme styleScheme = (Scheme)js;

			// Only schemes flagged by serializeForSASProcessSection are saved.

			if( styleScheme.serializeForSASProcessSection )
			{
				Scheme defaultScheme = new Scheme();

				superSchemeName = styleScheme.getSuperschemeName();
				if( superSchemeName != null && superSchemeName.length() > 0 )
				{
					// The parent attribute is written only for a non-empty superscheme name. null
					// is passed as its default.
					saveAttribute("parent", superSchemeName, null);
				}

				saveAttribute("inheritRestOfStyles", styleScheme.isInheritRestOfStyles(), defaultScheme.isInheritRestOfStyles());
				saveAttribute("label", styleScheme.getLabel(), defaultScheme.getLabel());

				super.saveElement(styleScheme);

				Map map = styleScheme.getStyles();

				if (!map.isEmpty())
				{
					Set set = map.entrySet();
					Object[] array = set.toArray();

					// Styles are written in reverse of the map's entry order.
					for (int i = set.size() - 1; i >= 0; i--)
					{
						Map.Entry entry = (Map.Entry)array[i];
						Style style = (Style)entry.getValue();
						saveSubelement("style:Style", style, XMLStyle.class);
					}
				}

				return true;
			}
		}

		return false;
	}

	/** Load a parsed element from a DOM.
	 * @param js the parent of this element
	 * @return the parsed element
	 */
	ReportElement loadElement(ReportElement js) throws IOException
	{
		Scheme styleScheme = new Scheme();
		String superSchemeName;

		// An empty parent attribute leaves the superscheme name unset.
		superSchemeName = loadAttribute("parent", null);
		if( superSchemeName != null && superSchemeName.length() > 0 )
		{
			styleScheme.setSuperschemeName( superSchemeName );
		}

		styleScheme.setInheritRestOfStyles(loadAttribute("inheritRestOfStyles", styleScheme.isInheritRestOfStyles()));
		styleScheme.setLabel(loadAttribute("label", styleScheme.getLabel()));

		// Attributes are read before the parent is set and the base load runs.
		styleScheme.setParent(js);
		super.loadElement(styleScheme, js);

		List list = loadSubelements("style:Style", XMLStyle.class, styleScheme);
		int size = list.size();

		if( size > 0 )
		{
			Map map = styleScheme.getStyles();

			for (int i = 0; i < size; i++)
			{
				Style style = (Style)list.get(i);
				String styleName = style.getName();
				// Styles are keyed by name, so a later style with a duplicate name replaces the
				// earlier one.
				map.put(styleName, style);
			}

			styleScheme.getStyles().putAll(map);
		}

		return styleScheme;
	}

}
