package com.ralnoro.graphics.util.ods;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**********************************************************************
 *
 *	This	class	provides	loader	methods	for	various	resources.
 *
 **********************************************************************/
public	class	ResourceLoader
{
	protected	static	String[]	imageExts	=
	{
		".bmp",
		".gif",
		".jpg",
		".jpeg",
		".png"
	};

	/** Obtain integer value from specified string.
	 *@param			s							- The	string	from	which	an	integer	is	to	be	obtained.
	 *@return			The	integer	value	or	-1	on	error.
	**/
	protected	static	int	getIntegerValue(String	s)
	{
		// Trims whitespace first, so " 4 " gives 4. Null, blank or non-numeric input returns -1,
		// so a literal "-1" cannot be told apart from an error.
		Integer	I	=	null;
		if	(s	!=	null)
			s	=	s.trim();

		if	(s	==	null	||	s.length()	==	0)
			return	-1;

		try
		{
			if	((I	=	Integer.valueOf(s))	==	null)
				return	-1;

		}	catch	(NumberFormatException	nfe)
		{
			return		-1;
		}

		return		I;
	}

	/**
	 *	
	 *@param			rb								- The	resource	bundle	from	which	the	resource	is	to	be	obtained.
	 *@param			resource_id			- The	id	of	the	resource	string	to	be	obtained.
	 *@param			dflt							- The	default	resource	value	if	not	found	or	null.
	 *
	 *<p>							If	the	resource	is	not	found,	then
	 *								the	specified	default	value	is	returned.
	 *
	 *@return			The	string	value	of	resource_id.
	**/
	protected	static	String	GRS(ResourceBundle	rb,	String	resource_id,	String	dflt)
	{
		// A null bundle returns dflt silently. Only a key missing from a non-null bundle is
		// reported on System.err.
		String	val	=	null;

		if	(resource_id	==	null)
			return	dflt;

		try
		{
			if	(rb	!=	null)
				val	=	rb.getString(resource_id);

		}	catch	(MissingResourceException	mre)
		{
			System.err.println("Resource '"	+	resource_id	+	"' not found. Using default value.");
			System.err.flush();
			val	=	null;
		}

		if	(val	==	null)
			val	=	dflt;

		return	val;
	}

	/**
	 *	Get	the	specified	resource	from	the	specified	resource	bundle.
	 *
	 *	<p><b>Examples:</b>
	 *<p>							getResourceString("test",	"null_item",	"xxx");
	 *<p>							gets	the	value	of	resource	"null_item"	from	the	resource	bundle	"test.properties"
	 *								or	"<code>xxx</code>"	if	the	resource	is	not	found.
	 *
	 *@param			baseName					- The	name	of	the	resource	bundle.
	 *<p>								For	ODS	resource	files,	the	base	name	must	evaluate	to	a
	 *								file	named	"baseName.properties"	within	the	directory	specified
	 *								in	a	"-jar	<i>jarFile</i>"	CLASSPATH	specification	[ie.,
	 *								"<code>java	-classpath	d:/qwerty/foo.jar</code>
	 *								mouseFrame.mouseFrame")
	 *@param			resourceId				- The	name	of	the	resource	to	be	obtained.
	 *@param			dflt							- The	default	resource	value	if	not	found	or	null.
	 *<p>								If	the	resource	is	not	found,	then
	 *								the	specified	default	value	is	returned.
	 *@return			The	string	value	of	resource_id.
	**/
	public	static	String	getResourceString(String	baseName,	String	resourceId,	String	dflt)
	{
		ResourceBundle	rb	=	null;

		// Null arguments return null, not dflt.
		if	(baseName	==	null	||	resourceId	==	null)
			return	null;

		try
		{
			// An unopenable bundle prints a stack trace and returns null, not dflt.
			rb	=	ResourceBundle.getBundle(baseName);

		}	catch	(MissingResourceException	mre)
		{
			System.err.println("Can not open resource '"	+	baseName	+	"'");
			System.err.flush();
			mre.printStackTrace();
			return	null;
		}

		return	getResourceString(rb,	resourceId,	dflt);
	}

	/**
	 *	Get	the	specified	resource	from	the	specified	resource	bundle.
	 *
	 *<p><b>Examples:</b>
	 *<p>							getResourceString(ResourceBundle.getBundle("test"),	"null_item",	"xxx");
	 *<p>							gets	the	value	of	resource	"null_item"	from	the	resource	bundle	"test.properties"
	 *								or	"<code>xxx</code>"	if	the	resource	is	not	found.
	 *
	 *@param			rb								- The	resource	bundle	from	which	the	resource	is	to	be	obtained.
	 *@param			resourceId				- The	id	of	the	resource	string	to	be	obtained.
	 *@param			dflt							- The	default	resource	value	if	not	found	or	null.
	 *<p>								If	the	resource	is	not	found,	then
	 *								the	specified	default	value	is	returned.
	 *@return			The	string	value	of	resource_id.
	**/
	public	static	String	getResourceString(ResourceBundle	rb,	String	resourceId,	String	dflt)
	{
		return	GRS(rb,	resourceId,	dflt);
	}

	/**
	 *	Get	a	list	of	resources	from	the	specified	resource	bundle.
	 *
	 *<p><b>Examples:</b>
	 *<p>							getResourceList("test",	"listInput",	"list");
	 *<p>							gets	the	value	or	resource	"listInput"	from	the	resource	bundle	"test.properties".
	 *								This	value	is	the	number	of	elements	that	follow.	In	general,	this	would
	 *								have	look	like:
	 *<pre>
	 *<code>
	 *listInput=4
	 *list0=first
	 *list1=second
	 *list2=third
	 *list3=fourth
	 *</code>
	 *</pre>
	 *<p>							The	return	value	from	the	call	above	would	be	the	object	{"first",	"second",	"third",	"fourth"}.
	 *
	 *@param			baseName					- The	name	of	the	resource	bundle.
	 *<p>								For	ODS	resource	files,	the	base	name	must	evaluate	to	a
	 *								file	named	"baseName.properties"	within	the	directory	specified
	 *								in	a	"-jar	<i>jarFile</i>"	CLASSPATH	specification	[ie.,
	 *								"<code>java	-classpath	d:/qwerty/foo.jar</code>
	 *								mouseFrame.mouseFrame")
	 *@param			countKey					- The	id	of	the	resource	list	indicating	the	number	of	elements	that	follow.
	 *@param			itemPrefix				- The	name	prefix	used	in	the	properties	object	prepended	to	list	element	index	numbers	to	generate	element	keys.
	 *<p>								Elements	that	are	not	found	are	null.
	 *@return			An	array	of	strings	composed	of	the	elements	in	the	specified	list.
	**/
	public	static	String[]	getResourceList(String	baseName,	String	countKey,	String	itemPrefix)
	{
		ResourceBundle	rb	=	null;

		// Null arguments, or a bundle that cannot be opened, give null rather than an empty array.
		if	(baseName	==	null	||	countKey	==	null	||	itemPrefix	==	null)
			return	null;

		try
		{
			rb	=	ResourceBundle.getBundle(baseName);

		}	catch	(MissingResourceException	mre)
		{
			System.err.println("Can not open resource '"	+	baseName	+	"'");
			System.err.flush();
			mre.printStackTrace();
			return	null;
		}

		return	getResourceList(rb,	countKey,	itemPrefix);
	}

	/**
	 *	Get	a	list	of	resources	from	the	specified	resource	bundle.
	 *
	 *<p><b>Examples:</b>
	 *<p>							getResourceList(ResourceBundle.getBundle("test"),	"listInput",	"list");
	 *<p>							gets	the	value	or	resource	"listInput"	from	the	resource	bundle	"test.properties".
	 *								This	value	is	the	number	of	elements	that	follow.	In	general,	this	would
	 *								have	look	like:
	 *<pre>
	 *<code>
	 *listInput=4
	 *list0=first
	 *list1=second
	 *list2=third
	 *list3=fourth
	 *</code>
	 *</pre>
	 *<p>							The	return	value	from	the	call	above	would	be	the	object	{"first",	"second",	"third",	"fourth"}.
	 *
	 *@param			rb								- The	resource	bundle	from	which	the	resource	is	to	be	obtained.
	 *@param			countKey					- The	id	of	the	resource	list	indicating	the	number	of	elements	that	follow.
	 *@param			itemPrefix				- The	name	prefix	used	in	the	properties	object	prepended	to	list	element	index	numbers	to	generate	element	keys.
	 *<p>								Elements	that	are	not	found	are	null.
	 *@return			An	array	of	strings	composed	of	the	elements	in	the	specified	list.
	**/
	public	static	String[]	getResourceList(ResourceBundle	rb,	String	countKey,	String	itemPrefix)
	{
		int			num_items	=	0;
		String	key	=	null;
		String[]	elements	=	null;

		if	(rb	==	null	||	countKey	==	null	||	itemPrefix	==	null)
			return	null;

		// A missing, non-numeric or negative count returns null. A count of 0 gives an empty
		// array.
		if	((num_items	=	getIntegerValue(GRS(rb,	countKey,	null)))	<	0)
			return	null;

		if	((elements	=	new	String[num_items])	==	null)
			return	null;

		for	(int	i	=	0;	i	<	num_items;	i++)
		{
			// The key is the prefix followed by the index, so "list" and 2 give "list2". Entries
			// missing from the bundle stay null in the array.
			key	=	new	StringBuffer().append(itemPrefix).append(Integer.toString(i)).toString();
			elements[i]	=	GRS(rb,	key,	null);
		}

		return	elements;
	}

	public	static	Image	getImage(Component	comp,	String	imageName)
	{
		String						s	=	imageName;
		Toolkit				toolkit	=	null;
		InputStream		is	=	null;
		ByteArrayOutputStream	os	=	null;
		int	b;

		if	(comp	==	null	||	imageName	==	null)
			return	null;

		// A relative name gets a leading "/" so that it is resolved from the classpath root, not
		// from the package of comp's class. Names starting with "http:" or "file:" are passed
		// through unchanged.
		if	(!s.startsWith("/")	&&	!s.startsWith("http:")	&&	!s.startsWith("file:"))
			s	=	new	StringBuffer("/").append(s).toString();

		is	=	((Object)comp).getClass().getResourceAsStream(s);

		if	(is	==	null)
			return	null;

		if	((os	=	new	ByteArrayOutputStream())	==	null)
			return	null;

		try
		{
			// The whole resource is copied into memory one byte at a time before the image is
			// built.
			while	((b	=	is.read())	>=	0)
				os.write(b);

		}	catch	(IOException	ioe)
		{
			ioe.printStackTrace();
			return	null;
		}

		if	((toolkit	=	comp.getToolkit())	==	null)
			return	null;

		// Toolkit.createImage may decode lazily, so the image can still be loading when it is
		// returned.
		return	toolkit.createImage(os.toByteArray());
	}
}
