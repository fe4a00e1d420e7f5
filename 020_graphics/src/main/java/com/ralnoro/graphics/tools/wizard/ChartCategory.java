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

/**
 * One chart category read from a Category element. Its entries hold only those ChartType children
 * whose entry class loads, is a WizardEntry and reports canLoad; with none the array is empty, not
 * null.
 */
public class ChartCategory {

	private String name=null;
	private String displayName=null;
	private String iconName=null;
	private ImageIcon icon=null;
	private WizardEntry[] entries=null;
	private ResourceBundle rb=null;
	static Class wizardEntryClass = null;

	public ChartCategory(Element category, ResourceBundle rb, GraphWizard wizard) {

		this.name 			= category.getAttribute("name");
		this.rb 			= rb;
		this.displayName 	= GraphWizard.GRS(rb, category.getAttribute("displayNameKey"), name);
		this.iconName 		= category.getAttribute("icon");
		Image iconImage 	= getImage(wizard, iconName);
		if (iconImage != null) { icon = new ImageIcon(iconImage); }

		// --- Get entries ---
		Vector entriesVec 	= new Vector();
		Element entryElement= null;
		WizardEntry entry;
		int index			= 1;
		// The index starts at 1 and moves on every pass, skipped children included; the loop ends
		// at the first null child.
		while( (entryElement = GraphWizard.getChildWithTagName("ChartType", category, index++))!=null ) {
			String className = entryElement.getAttribute("entry");

			if (className == null || className.length() == 0) {
				// Skip ChartType elements without an entry class name
				continue;
			}
			entry = loadEntry(className);

			if (entry == null)
				continue; // Give up on this entry it couldn't be loaded
			// Data and metadata are both set before canLoad is asked, so its answer can depend on
			// them.
			entry.init(entryElement, wizard.getData(), rb);

			entry.setMetaData(wizard.getMetaData());

			if (!entry.canLoad()) {
				continue; // Give up on this entry it couldn't be loaded
			}
			entriesVec.addElement( entry );
		}

		entries = new WizardEntry[entriesVec.size()];
		entriesVec.copyInto(entries);

	}

	/**
	 * Names not starting with "/", "http:" or "file:" get a leading "/" so the lookup starts at
	 * the classpath root, e.g. "img\bar.gif" becomes "/img/bar.gif". Returns null on a null
	 * argument, a missing resource, no toolkit or a read error.
	 */
	static Image getImage(Component component, String name) {

		if (component == null || name == null) { return null; }

		String path = name;
		if (! (path.startsWith("/") || path.startsWith("http:") || path.startsWith("file:"))) {
			path = "/" + path;
		}
		
		path = path.replace('\\','/');

		InputStream is = component.getClass().getResourceAsStream(path);
		if (is == null) { return null;	}  // Make sure file is there


		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (data == null) {	return null; }

		try {
			for(int c = is.read();c>=0;c=is.read()){
				data.write(c);
			}

			Toolkit toolkit = component.getToolkit();
			if (toolkit == null) { return null; }
			Image im = toolkit.createImage(data.toByteArray());
			return im;
		} catch ( IOException e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Returns null when the class cannot be found or built, or when the instance is not a
	 * WizardEntry.
	 */
	private WizardEntry loadEntry( String name ) {
		Class c=null;
		WizardEntry entry = null;

		try {
			// --- make the entry ---
			c = Class.forName( name );

			Object o = c.newInstance();

			// --- Make sure the class is a WizardEntry ---
			if(wizardEntryClass == null) {
				wizardEntryClass = loadClass("com.ralnoro.graphics.tools.wizard.WizardEntry");
			}
			if(wizardEntryClass.isInstance(o)) {
				entry = (WizardEntry) o;
			}
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			return null;
		}

		return entry;
	}


	public String getDisplayName() { return this.displayName; }

	public ImageIcon getIcon() { return this.icon; }

	public String getIconName() { return this.iconName; }

	public String getName() { return this.name; }

	public WizardEntry[] getEntries() { return this.entries; }

	/**
	 * Gets a reference to a Class, given its String name.
	 *
	 * @param className The string name of the class to get
	 *
	 * @return A reference to the class that has that name
	 */
	static Class loadClass(String className) {
		Class klass = null;

		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Error error = new NoClassDefFoundError(e.getMessage());
			throw error;
		}

		return klass;
	}

}
