package com.ralnoro.graphics.silk.util;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * <p>The SILKEditorKit is a wrapper class for a HTMLEditorKit and overrides the 
 * 	 create method to support components embedded in HTML documents. </p>
 */
public class SILKEditorKit extends HTMLEditorKit implements ViewFactory {

	private static final long serialVersionUID = 8425635619808444926L;
	JTextPane textPane = null;
	
/**
 * Constructor for SILKEditorKit.
 * 
 * @param pane the text pane
 */
public SILKEditorKit(JTextPane pane) {
	super();
	textPane = pane;
}

/**
 * @see javax.swing.text.ViewFactory#create(Element)
 */
public View create(Element element) {
	String str = element.getName();
	// Only "object" elements get a component view; every other element uses the HTML views.
	if (str.equalsIgnoreCase("object")) {
	JLabel label1 = new JLabel("OBJECT");
	label1.setMaximumSize(label1.getPreferredSize());
	return new MyComponentView(element);

	} else {
	// This must use super.getViewFactory(): getViewFactory here returns this, so calling it would
	// recurse forever.
	return super.getViewFactory().create(element);
	}
}

/**
 * @see javax.swing.text.html.HTMLEditorKit#getViewFactory()
 */
public ViewFactory getViewFactory() {
	// Returning this routes every view creation through create above.
	return this;
}

}
