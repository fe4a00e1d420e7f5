/*
 * Holds a named collection of graphics styles keyed by string id, and supplies ready-made schemes.
 * Callers either build a scheme and fill it through addStyle, or ask getPredefinedStyleScheme for
 * one loaded from a bundled XML resource. That method falls back to the hard-coded scheme from
 * getDefaultStyleScheme when parsing yields nothing. Lookups through getStyleByName and
 * getStyleNames read the same table that addStyle writes, while the scheme name is kept apart and
 * only read by getName and toString.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class StyleScheme implements StyleConstants 
{
	/**
	 * The name of this Style Scheme
	 */
	private String name = "Default";
	/**
	 * Maps each style id to its Style. The raw Hashtable stores Objects, so getStyleByName casts
	 * on the way out, and Hashtable rejects null keys and values, which addStyle screens for
	 * before putting.
	 */
	private Hashtable styles = new Hashtable();
	
	/**
	 * Create an empty style scheme with name Default
	 */
	public StyleScheme()
	{
	}

	/**
	 * Create an empty style scheme with a specific name
	 */
	public StyleScheme(String schemeName)
	{
		// Unlike setName, this stores the argument without checking it, so a null here is kept and
		// toString then returns null.
		name = schemeName;
	}
	
	public Style getStyleByName(String styleId)
	{
		// A missing id returns null, but a null id makes Hashtable.containsKey throw
		// NullPointerException instead.
		if(!styles.containsKey(styleId)) return null;
		return (Style)styles.get(styleId);
	}

	public Enumeration getStyleNames()
	{
		// Enumerates the ids given to addStyle, in the Hashtable's own order rather than insertion
		// order.
		return styles.keys();
	}

	public boolean addStyle(String styleId, Style style)
	{
		boolean status = false;
		// Both arguments must be non-null because Hashtable.put throws on either; in that case the
		// method returns false and leaves the table untouched.
		if(styleId != null && style != null)
		{
			// An id already present is overwritten and the call still returns true, so adding "A"
			// twice keeps one entry holding the second style.
			styles.put(styleId,style); 
			status = true;
		}
		return status;
	}

	public int getNumberStyles()
	{
		// Counts distinct ids, so replacing a style under an existing id leaves the count
		// unchanged.
		return styles.size();
	}

	public String toString()
	{
		// String conversion yields the scheme name, so new StyleScheme("Print") prints as Print.
		return name;
	}

	/**
	 * Get the name of the style scheme
	 * @return The name of the style scheme
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the name of the style scheme.
	 * Returns false if the name is null, otherwise true.
	 * @return True if the name is set, false if the name is null
	 */
	public boolean setName(String name)
	{
		if(name == null) return false;
		this.name = name;
		return true;
	}

	/**
	 * Get one of the predefined statistical graphics style schemes
	 * @return The requested style scheme or the default style scheme
	 */
	public static StyleScheme getPredefinedStyleScheme(String styleSchemeIdx)
	{
		// The id becomes part of a classpath resource path, so "abc" resolves to
		// /com/ralnoro/graphics/styles/xml/abc.xml. A null id gives "null.xml".
		String xmlLocation = "/com/ralnoro/graphics/styles/xml/" + styleSchemeIdx + ".xml";
		StyleScheme styleScheme = null;
		// getResourceAsStream returns null when no resource exists at that path, and that null is
		// passed to the parser as is.
		InputStream isLocation = StyleScheme.class.getResourceAsStream(xmlLocation);
		styleScheme = StyleXMLProcessor.parseStyleScheme(isLocation);
		// When the parser returns null, the caller still gets a usable scheme: a freshly built
		// default one rather than null.
		if(styleScheme == null)
		{
			styleScheme = StyleScheme.getDefaultStyleScheme();
		}
		return styleScheme;
	}

	public static StyleScheme getDefaultStyleScheme()
	{
		// Builds new objects on every call, so callers may change the returned styles and contexts
		// without affecting later calls.
		StyleScheme ss = new StyleScheme("Default");
		// The first style stores each context under the same string it passes as the context's
		// name; for example, the DataStyleContext named GraphDataStyle1 is stored under key
		// GraphDataStyle1. It holds twelve data styles, two two-color ramps, four fills, one
		// shadow, four line contexts and two text contexts.
		Style s = new Style();
		s.setName("GraphSchemeIDX");
		DataStyleContext dsc = new DataStyleContext("GraphDataStyle1", new Color(97, 115, 169), new Color(42, 37, 217),0);
		s.addContext("GraphDataStyle1", dsc);
		dsc = new DataStyleContext("GraphDataStyle2", new Color(141, 166, 66), new Color(118, 56, 16),0);
		s.addContext("GraphDataStyle2", dsc);
		dsc = new DataStyleContext("GraphDataStyle3", new Color(152, 52, 28), new Color(66, 105, 82),0);
		s.addContext("GraphDataStyle3", dsc);
		dsc = new DataStyleContext("GraphDataStyle4", new Color(253, 200, 97), new Color(193, 22, 28),0);
		s.addContext("GraphDataStyle4", dsc);
		dsc = new DataStyleContext("GraphDataStyle5", new Color(138, 164, 201), new Color(157, 60, 219),0);
		s.addContext("GraphDataStyle5", dsc);
		dsc = new DataStyleContext("GraphDataStyle6", new Color(111, 117, 0), new Color(127, 142, 31),0);
		s.addContext("GraphDataStyle6", dsc);
		dsc = new DataStyleContext("GraphDataStyle7", new Color(184, 127, 50), new Color(178, 96, 132),0);
		s.addContext("GraphDataStyle7", dsc);
		dsc = new DataStyleContext("GraphDataStyle8", new Color(214, 198, 110), new Color(37, 151, 250),0);
		s.addContext("GraphDataStyle8", dsc);
		dsc = new DataStyleContext("GraphDataStyle9", new Color(94, 82, 139), new Color(192, 138, 19),0);
		s.addContext("GraphDataStyle9", dsc);
		dsc = new DataStyleContext("GraphDataStyle10", new Color(103, 153, 32), new Color(71, 168, 42),0);
		s.addContext("GraphDataStyle10", dsc);	
		dsc = new DataStyleContext("GraphDataStyle11", new Color(200, 87, 60), new Color(179, 142, 243),0);
		s.addContext("GraphDataStyle11", dsc);	
		dsc = new DataStyleContext("GraphDataStyle12", new Color(127, 89, 52), new Color(247, 172, 78),0);
		s.addContext("GraphDataStyle12", dsc);
		RampContext rc = new RampContext("TwoColorRamp");
		rc.addColor(new Color(255,255,255));
		rc.addColor(new Color(94,82,139));
		s.addContext("TwoColorRamp", rc);
		rc = new RampContext("TwoColorAltRamp");
		rc.addColor(new Color(255,255,255));
		rc.addColor(new Color(100,151,235));
		s.addContext("TwoColorAltRamp", rc);
		FillContext fc = new FillContext("FloorFill",new Color(255,255,255),0);
		s.addContext("FloorFill", fc);
		fc = new FillContext("BackFill",new Color(224,224,224),0);
		s.addContext("BackFill", fc);
		fc = new FillContext("LegendFill",new Color(255,255,255),0);
		s.addContext("LegendFill", fc);
		fc = new FillContext("WallFill",new Color(255,255,255),0);
		s.addContext("WallFill", fc);
		ShadowContext shc = new ShadowContext("DropShadow",new Color(0,0,0),5,2,5,2);
		s.addContext("DropShadow", shc);
		LineContext lc = new LineContext("BorderLines",new Color(0,0,0),1,1);
		s.addContext("BorderLines", lc);
		lc = new LineContext("Outlines",new Color(0,0,0),1,1);
		s.addContext("Outlines", lc);
		lc = new LineContext("GridLines",new Color(0,0,0),1,1);
		s.addContext("GridLines", lc);
		lc = new LineContext("AxisLines",new Color(0,0,0),1,1);
		s.addContext("AxisLines", lc);
		// Going by TextContext's constructor, the numbers are font size, size type, weight and
		// style. So ValueText is Arial 10 with weight 0, and LabelText below is Arial 12 with
		// weight 1.
		TextContext tc = new TextContext("ValueText", new Color(0,0,0), "Arial", 10, 0, 0, 0);
		s.addContext("ValueText", tc);
		tc = new TextContext("LabelText", new Color(0,0,0), "Arial", 12, 0, 1, 0);
		s.addContext("LabelText", tc);
		// Registered under GraphSchemeIDX, the same string given to setName above.
		ss.addStyle("GraphSchemeIDX",s);
		
		// The second style repeats the first style's twelve color pairs under GraphData1 to
		// GraphData12, and adds a GraphDataDefault entry. It also holds two three-color ramps,
		// five fills, four line contexts and five text contexts, and has no shadow context.
		Style s2 = new Style();
		s2.setName("GraphSchemeIDX");
		DataStyleContext dsc2 = new DataStyleContext("GraphData1", new Color(97, 115, 169), new Color(42, 37, 217),0);
		s2.addContext("GraphData1", dsc2);
		dsc2 = new DataStyleContext("GraphData2", new Color(141, 166, 66), new Color(118, 56, 16),0);
		s2.addContext("GraphData2", dsc2);
		dsc2 = new DataStyleContext("GraphData3", new Color(152, 52, 28), new Color(66, 105, 82),0);
		s2.addContext("GraphData3", dsc2);
		dsc2 = new DataStyleContext("GraphData4", new Color(253, 200, 97), new Color(193, 22, 28),0);
		s2.addContext("GraphData4", dsc2);
		dsc2 = new DataStyleContext("GraphData5", new Color(138, 164, 201), new Color(157, 60, 219),0);
		s2.addContext("GraphData5", dsc2);
		dsc2 = new DataStyleContext("GraphData6", new Color(111, 117, 0), new Color(127, 142, 31),0);
		s2.addContext("GraphData6", dsc2);
		dsc2 = new DataStyleContext("GraphData7", new Color(184, 127, 50), new Color(178, 96, 132),0);
		s2.addContext("GraphData7", dsc2);
		dsc2 = new DataStyleContext("GraphData8", new Color(214, 198, 110), new Color(37, 151, 250),0);
		s2.addContext("GraphData8", dsc2);
		dsc2 = new DataStyleContext("GraphData9", new Color(94, 82, 139), new Color(192, 138, 19),0);
		s2.addContext("GraphData9", dsc2);
		dsc2 = new DataStyleContext("GraphData10", new Color(103, 153, 32), new Color(71, 168, 42),0);
		s2.addContext("GraphData10", dsc2);	
		dsc2 = new DataStyleContext("GraphData11", new Color(200, 87, 60), new Color(179, 142, 243),0);
		s2.addContext("GraphData11", dsc2);	
		dsc2 = new DataStyleContext("GraphData12", new Color(127, 89, 52), new Color(247, 172, 78),0);
		s2.addContext("GraphData12", dsc2);
		dsc2 = new DataStyleContext("GraphDataDefault", new Color(185, 207, 231), new Color(0, 0, 0),0);
		s2.addContext("GraphDataDefault", dsc2);
		RampContext rc2 = new RampContext("ThreeColorRamp");
		rc2.addColor(new Color(100,151,235));
		rc2.addColor(new Color(255,255,255));
		rc2.addColor(new Color(221,96,96));
		s2.addContext("ThreeColorRamp", rc2);
		rc2 = new RampContext("ThreeColorAltRamp");
		rc2.addColor(new Color(0,0,255));
		rc2.addColor(new Color(255,0,255));
		rc2.addColor(new Color(255,0,0));
		s2.addContext("ThreeColorAltRamp", rc2);
		FillContext fc2 = new FillContext("GraphFloor",new Color(255,255,255),0);
		s2.addContext("GraphFloor", fc2);
		fc2 = new FillContext("GraphBackground",new Color(224,224,224),0);
		s2.addContext("GraphBackground", fc2);
		fc2 = new FillContext("GraphLegendBackground",new Color(255,255,255),0);
		s2.addContext("GraphLegendBackground", fc2);
		fc2 = new FillContext("GraphHeaderBackground",new Color(224,224,224),0);
		s2.addContext("GraphHeaderBackground", fc2);
		fc2 = new FillContext("GraphWalls",new Color(255,255,255),0);
		s2.addContext("GraphWalls", fc2);
		LineContext lc2 = new LineContext("GraphBorderLines",new Color(0,0,0),1,1);
		s2.addContext("GraphBorderLines", lc2);
		lc2 = new LineContext("GraphOutlines",new Color(0,0,0),1,1);
		s2.addContext("GraphOutlines", lc2);
		lc2 = new LineContext("GraphGridLines",new Color(0,0,0),1,1);
		s2.addContext("GraphGridLines", lc2);
		lc2 = new LineContext("GraphAxisLines",new Color(0,0,0),1,1);
		s2.addContext("GraphAxisLines", lc2);
		TextContext tc2 = new TextContext("GraphValueText", new Color(0,0,0), "Arial", 10, 0, 0, 0);
		s2.addContext("GraphValueText", tc2);
		tc2 = new TextContext("GraphLabelText", new Color(0,0,0), "Arial", 12, 0, 1, 0);
		s2.addContext("GraphLabelText", tc2);
		tc2 = new TextContext("GraphTitleText", new Color(0,0,0), "Arial", 14, 0, 1, 0);
		s2.addContext("GraphTitleText", tc2);
		tc2 = new TextContext("GraphFootnoteText", new Color(0,0,0), "Arial", 12, 0, 1, 0);
		s2.addContext("GraphFootnoteText", tc2);
		tc2 = new TextContext("GraphDataText", new Color(0,0,0), "Arial", 8, 0, 0, 0);
		s2.addContext("GraphDataText", tc2);
		// Lookups use the addStyle key, so this style is found through
		// getStyleByName("StatGraphStyleIDX1"), even though setName above gave it the same string
		// as the first style.
		ss.addStyle("StatGraphStyleIDX1",s2);
		return ss;
	}
}
