package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.util.ods.ODSAppletComponent;

import javax.swing.JApplet;

/**
 * The applet around an ODS chart component. A subclass returns its component from
 * createAppletComponent(); the applet adds it to its content pane, gives it itself as the parent
 * (its parameters, document base and context) and passes init and start on to it.
 */
public abstract class ODSApplet extends JApplet {

	/** The component that holds the chart. */
	protected ODSAppletComponent appletComponent = null;

	public ODSApplet() {
		super();

		appletComponent = createAppletComponent();
		appletComponent.setParentApplet(this);
		getContentPane().add(appletComponent);
	}

	/**
	 * @return a new component for this applet
	 */
	public abstract ODSAppletComponent createAppletComponent();

	/** Reads the parameters into the component. */
	public void init() {
		super.init();
		appletComponent.init();
	}

	public void start() {
		super.start();
		appletComponent.start();
	}
}
