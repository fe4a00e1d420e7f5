/*
 * Loads localized key and message strings once, when the class initializes, and offers static
 * helpers. One helper applies a fill object to a Graphics. The others read a property by id from a
 * primary bag and then a defaults bag, keeping only values of a requested type.
 */
package com.ralnoro.graphics.silk.simple;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

/* SimpleUtil class.
 * Utility methods.
 */
public abstract class SimpleUtil
{
	static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.simple.silk_simple_NLS");

	public final static Object RESPONSE = ResourceLoader.getResourceString(rb, "SimpleUtil.RESPONSE.txt", "RESPONSE");
	public final static Object FILL = ResourceLoader.getResourceString(rb, "SimpleUtil.FILL.txt", "FILL");
	public final static Object LABEL = ResourceLoader.getResourceString(rb, "SimpleUtil.LABEL.txt", "LABEL");

	public final static String INSUFFICIENT_DISPLAY_REALESTATE_ERROR =
		ResourceLoader.getResourceString(rb, "SimpleUtil.Insufficient_display_realestate_available_to_properly_render_chart.txt", "Insufficient display realestate available to properly render chart.");
	public final static String UNSPECIFIED_DISPLAY_BOUNDS_ERROR =
		ResourceLoader.getResourceString(rb, "SimpleUtil.Display_bounds_were_not_specified.txt", "Display bounds were not specified.");
	public final static String UNSUPPORTED_DATA_SOURCE_ERROR =
		ResourceLoader.getResourceString(rb, "SimpleUtil.Unsupported_data_source_type.txt", "Unsupported data source type.");
	public final static String ORIENTATION_NOT_SUPPORTED_ERROR =
		ResourceLoader.getResourceString(rb, "SimpleUtil.Orientation_not_supported.txt", "Orientation not supported.");	

public static void setFill(Graphics g, Object fill)
{
	if (g == null || fill == null) return;
	// A Color is set here and the loop below still runs, so a Color can also reach setPaint.
	if (fill instanceof Color)
		g.setColor((Color)fill);
	Method paintMethod;
	try
	{
		Class gClassObj = g.getClass();
		Class fClassObj = fill.getClass();
		// getInterfaces lists only the interfaces that the fill's own class declares, not those
		// inherited from superclasses.
		Class[] fInterfaces = fClassObj.getInterfaces();
		for (int ii=0; ii<fInterfaces.length; ii++)
		{
			if ("java.awt.Paint".equals(fInterfaces[ii].getName()))
			{
				// getDeclaredMethod searches only the exact runtime class of g, not its
				// superclasses; any exception is swallowed by the catch below, leaving whatever
				// color was already set.
				paintMethod = gClassObj.getDeclaredMethod("setPaint", new Class[] { Class.forName("java.awt.Paint") });
				if (paintMethod != null)
					paintMethod.invoke(g, new Object[] { fill });
				return;
			}
		}
	}
	catch(Exception e) {}
}
/**
 * Returns o unchanged when c is null or o is an instance of c, otherwise null. For example, a
 * String checked against Color.class yields null, so a wrongly typed value reads as missing.
 */
private final static Object _qualify(Object o, Class c)
{
	if (c != null && !c.isInstance(o))
		o = null;
	return o;
}

private final static Object _getItem(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def, Class c)
{
	Object v = null;
	if (pb != null)
		v = _qualify(pb.get(id), c);
	// The defaults bag is read only when the primary bag gave no value of the right type, so a
	// wrongly typed override falls through to the default.
	if (v == null && def != null)
		v = _qualify(def.get(id), c);
	return v;
}
public static final Object getObject(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	// A null class disables the type check, so any stored object is returned.
	return _getItem(pb, id, def, null);
}
public static final Boolean getBoolean(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	// This cast and the casts in the getters below cannot fail, because _getItem returns only null
	// or an instance of the class passed.
	return (Boolean) _getItem(pb, id, def, Boolean.class);
}
public static final Color getColor(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	return (Color) _getItem(pb, id, def, Color.class);
}
public static final Double getDouble(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	return (Double) _getItem(pb, id, def, Double.class);
}
public static final Integer getInteger(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	return (Integer) _getItem(pb, id, def, Integer.class);
}
public static final String getString(SimplePropertyBagInterface pb, Object id, SimplePropertyBagInterface def)
{
	return (String) _getItem(pb, id, def, String.class);
}
}
