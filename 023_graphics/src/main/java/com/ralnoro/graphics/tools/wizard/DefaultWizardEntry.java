package com.ralnoro.graphics.tools.wizard;

import javax.swing.JComponent;

/**
 * A default implementation of <code>WizardEntry</code>.
 * 
 */
public class DefaultWizardEntry extends WizardEntry {

	/**
	 * Instantiates the class named by the "classname" attribute and uses it
	 * as the graph if it is a <code>JComponent</code>.
	 */
	protected void loadGraph() {
		// graph is set only when the class loads and its instance is a JComponent. Otherwise graph
		// keeps its previous value and any exception is printed.
		String className = chartElement.getAttribute("classname");
		if (className == null)
			return;

		Object obj = null;
		try {
			Class chartClass = Class.forName(className);
			obj = chartClass.newInstance();
			Class gc = jComponentClass == null ? (jComponentClass = loadClass("javax.swing.JComponent")): jComponentClass;
			if(gc.isInstance(obj))
				graph = (JComponent) obj;			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
@SuppressWarnings("unchecked")
	static Class jComponentClass;
    	static Class loadClass(String s)
    	{
        	try{
            	return Class.forName(s);
        	}catch(ClassNotFoundException classnotfoundexception){
           	 // An Error, so it passes through the catch of Exception in loadGraph.
           	 throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        	}
    	}


}
