package com.ralnoro.graphics.applets;

import javax.swing.JApplet;

/**
 * This class allows the <code>ContourAppletComponent</code> class
 *   to be added to a <code>JApplet</code>.
 *
 **/
public class ContourApplet extends JApplet {

	// This corresponding component being managed
	 protected ContourAppletComponent appletComponent = null;	 
	 
	 public ContourApplet() {
		 super();

		 // Create the component
		 appletComponent = new ContourAppletComponent();
		 appletComponent.setParentApplet(this);
		 
		 // And add it to the applet
		 getContentPane().add(appletComponent);
	 }
	 
	 /**
	  * Init runs on every start, not once, so each restart of the applet re-initialises the
	  * component.
	  */
	 public void start() {
		 super.start();
		 // Init the component
		 appletComponent.init();
	 }
	 
	 public void destroy() {

		 // Null check guards teardown when construction never completed.
		 if (appletComponent != null) appletComponent.destroy();		 
		 	 
		 super.destroy();
	 }
	 
}
