/*
 * Reads strings, numbered string lists and images from the classpath. Overloads taking a bundle
 * name open the ResourceBundle and pass it on, and bundle lookups go through GRS so that a missing
 * key falls back to a default. Failures print to standard error and return null rather than
 * throwing.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

/**
* This class provides utility functions related to loading resources.
*/

public class ResourceLoader
{
protected static String []imageExts = { ".bmp", ".gif", ".jpg", ".jpeg", ".png" };


/**
 * Returns -1 for null, blank or non-numeric text, so a literal -1 looks the same as a failure; " 3
 * " gives 3.
 */
protected static int getIntegerValue(String s)
{
Integer i = null;

if (s != null)
	s = s.trim();
if (s == null || s.length() <= 0)
	return (-1);

try { if ((i = Integer.valueOf(s)) == null)
		return (-1); }
catch (java.lang.NumberFormatException e)
	{
	return (-1);
	}

return (i.intValue());
}


/**
 * A null bundle also yields the default, silently; only a missing key is reported.
 */
protected static String GRS(ResourceBundle rb, String name, String defStrg)
{
String s = null;


if (name == null)
	return (defStrg);

try { if (rb != null)
		s = rb.getString(name); }
catch (java.util.MissingResourceException e)
	{
	System.err.println("Resource '" + name + "' not found. Using default value.");
	System.err.flush();
	s = null;
	}

if (s == null)
	s = defStrg;

return (s);
}


public static String getResourceString(String resourceName, String keyName, String defaultValue)
{
ResourceBundle rb = null;

if (resourceName == null || keyName == null)
	return (null);

try { rb = ResourceBundle.getBundle(resourceName); }
catch (java.util.MissingResourceException e)
	{
	System.err.println("Can not open resource '" + resourceName + "'");
	System.err.flush();
	e.printStackTrace();
	return (null);
	}

return (getResourceString(rb, keyName, defaultValue));
}


public static String getResourceString(ResourceBundle rb, String keyName, String defaultValue)
{
return (GRS(rb, keyName, defaultValue));
}


public static String[] getResourceList(String resourceName, String countKey, String baseKey)
{
ResourceBundle rb = null;

if (resourceName == null || countKey == null || baseKey == null)
	return (null);

try { rb = ResourceBundle.getBundle(resourceName); }
catch (java.util.MissingResourceException e)
	{
	System.err.println("Can not open resource '" + resourceName + "'");
	System.err.flush();
	e.printStackTrace();
	return (null);
	}

return (getResourceList(rb, countKey, baseKey));
}


/**
 * Keys are baseKey plus 0 to n-1: count 3 with base "item" reads item0, item1 and item2. A missing
 * entry leaves null in its slot, and a count of 0 gives an empty array.
 */
public static String[] getResourceList(ResourceBundle rb, String countKey, String baseKey)
{
String key = null;
String[] out = null;
int n;

if (rb == null || countKey == null || baseKey == null)
	return (null);

if ((n = getIntegerValue(GRS(rb, countKey, null))) < 0)
	return (null);

if ((out = new String[n]) == null)
	return (null);

for (int i=0; i<n; i++)
	{
	key = baseKey + Integer.toString(i);
	out[i] = GRS(rb, key, null);
	}

return (out);
}


public static Image getImage(Component comp, String name)
{
String s = name;
InputStream is;
Image img;
ByteArrayOutputStream baos;
Toolkit tk;
int c;


if (comp == null || name == null)
	return (null);

// The leading slash makes getResourceAsStream resolve from the classpath root, not the component
// class's package.
if (!s.startsWith("/") && !s.startsWith("http:") && !s.startsWith("file:"))
	s = "/" + s;

if ((is = comp.getClass().getResourceAsStream(s)) == null)
	return (null);

if ((baos = new ByteArrayOutputStream()) == null)
	return (null);

// The whole resource is buffered because createImage takes the encoded file as one byte array.
try { while ((c = is.read()) >= 0)
		baos.write(c);

	if ((tk = comp.getToolkit()) == null)
		return (null);

	img = tk.createImage(baos.toByteArray()); }
catch (java.io.IOException e)
	{
	e.printStackTrace();
	return (null);
	}

return (img);
}

}
