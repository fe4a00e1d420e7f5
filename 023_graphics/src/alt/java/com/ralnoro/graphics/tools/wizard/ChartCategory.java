/*
 * Builds one chart category from a DOM element: it reads the name, a localized display name and an
 * icon path, then turns each ChartType child into a WizardEntry by reflection. Each entry gets the
 * wizard's data, metadata and the category icon, and is kept only if canLoad() is true. getEntries
 * therefore holds only the loadable entries, in document order.
 */
package com.ralnoro.graphics.tools.wizard;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class ChartCategory
{
	private String name = null;
	private String displayName = null;
	private String iconName = null;
	private ImageIcon icon = null;

	private WizardEntry[] entries = null;

	private ResourceBundle rb = null;

	public ChartCategory(Element category, ResourceBundle rb, GraphWizard wiz)
	{
		this.name = category.getAttribute("name");
		this.rb = rb;
		displayName = GraphWizard.GRS(rb,category.getAttribute("displayNameKey"), name);
		iconName = category.getAttribute("icon");


		Image image = getImage(wiz, iconName);
		if (image != null)
			icon = new ImageIcon(image);

		
		Vector wizardEntrys = new Vector();
		Element chartItem = null;
		// The child index starts at 1 and grows by one each pass; the loop ends at the first index
		// for which no ChartType child comes back.
		int childRunner = 1;

		while ((chartItem = GraphWizard.getChildWithTagName("ChartType", category, childRunner++)) != null) 
		{
			String className = chartItem.getAttribute("entry");
			// A child with no entry class name, or one whose class can't be loaded, is skipped
			// rather than ending the loop.
			if ((className == null) || (className.length() == 0))
				continue;

			WizardEntry entry = loadEntry(className);
			if (entry == null)
				continue;

			entry.init(chartItem, wiz.getData(), rb);
			entry.setMetaData(wiz.getMetaData());
			// The category icon's image is shared by every entry; when the icon could not be
			// loaded, the entries get no image here.
			if(icon != null)		
				entry.setImage(icon.getImage());

			if (entry.canLoad())
				wizardEntrys.addElement(entry);
		}

		entries = new WizardEntry[wizardEntrys.size()];
		wizardEntrys.copyInto(entries);
	}

	private WizardEntry loadEntry(String className) 
	{
		Object entry = null;
		WizardEntry we = null;

		// Any failure to find, instantiate or access the class is printed and yields null; the
		// isInstance test likewise gives null for a class that is not a WizardEntry instead of a
		// ClassCastException.
		try {
			Class entryClass = Class.forName(className);
			entry = entryClass.newInstance();
			Class gc = wizardEntryClass == null ? (wizardEntryClass = loadClass("com.ralnoro.graphics.tools.wizard.WizardEntry")): wizardEntryClass;
			if (gc.isInstance(entry))
				we = (WizardEntry) entry;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return we;
	}

	private Image getImage(Component comp, String file) {
		String fileName = file;

		if ( (comp == null) || (fileName == null))
		return null;

		// Relative names get a leading slash so getResourceAsStream resolves them from the
		// classpath root; e.g. "icons\bar.gif" becomes "/icons\bar.gif", then "/icons/bar.gif"
		// after the backslash replacement.
		if ( (!fileName.startsWith("/")) && (!fileName.startsWith("http:")) && (!fileName.startsWith("file:"))) {
						fileName = "/" + fileName;
		}

		
		fileName = fileName.replace('\\','/');

		InputStream is = null;
		if ( ( is = comp.getClass().getResourceAsStream(fileName)) == null)
		return null;

		ByteArrayOutputStream baos = null;
		if ( ( baos = new ByteArrayOutputStream()) == null)
		return null;

		int b = 0;

		try {
		while ( ( b = is.read()) >= 0) {
	                baos.write(b);
		}
		} catch (IOException e) {
		e.printStackTrace();
		return null; }

		Toolkit toolkit = null;
		if ( (toolkit = comp.getToolkit()) == null)
		return null;

		byte[] data = baos.toByteArray();
		Image image = toolkit.createImage(data);

		return image;
	}

	public String getDisplayName() { return displayName; }

	public ImageIcon getIcon() { return icon; }

	public String getIconName() { return iconName; }

	public String getName() { return name; }

	public WizardEntry[] getEntries() { return entries; }
    
@SuppressWarnings("unchecked")
	static Class wizardEntryClass;
    	/**
    	 * Turns a missing class into NoClassDefFoundError, an Error that loadEntry's catch of
    	 * Exception does not intercept.
    	 */
    	static Class loadClass(String s)
    	{
        	try{
            	return Class.forName(s);
        	}catch(ClassNotFoundException classnotfoundexception){
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        	}
    	}

}
