/**
 * This sample applet can be used for display of a sas/graph chart.<BR>
 * It simply exposes com.ralnoro.graphics.applets.GraphApplet in the default package.
 */

public class GraphApplet extends com.ralnoro.graphics.applets.GraphApplet
{
/**
 * A public no-argument constructor lets the applet be loaded by its bare class name.
 */
public GraphApplet() {
		super();
	}

}
