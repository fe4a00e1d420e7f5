/*
 * Adds nothing of its own; the constructor hands the component straight to the superclass, which
 * does all of the tracking.
 */
import java.awt.Component;

/**
 * The drag tracker of the applet's zoom rectangle: the map applet's Rubberband, under the name
 * the default-package graph classes use. Subclasses draw the outline in drawLast and drawNext.
 */
public abstract class Rubberband extends com.ralnoro.graphics.map.Rubberband {
	public Rubberband(Component component) {
		super(component);
	}
}
