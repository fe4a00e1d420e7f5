package com.ralnoro.util.transforms;

import com.ralnoro.collection.StringCollection;

/**
 * Transforms a String into the string items of a StringCollection built from it.
 */
public class StringToStringArrayTransform implements TransformInterface
{
	static final long serialVersionUID = -4873329888576249830L;
	public static final StringToStringArrayTransform defaultInstance =
		new StringToStringArrayTransform();

	public Object transform(Object obj)
	{
		// A null input gives null, not an empty array. Splitting the string is left to the
		// StringCollection(String) constructor.
		if(obj == null) return null;
		String str = (String)obj;
		StringCollection sc = new StringCollection(str);
		return sc.getStringItems();
	}
}
