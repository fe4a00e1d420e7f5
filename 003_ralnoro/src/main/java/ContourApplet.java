/**
 * This class allows the <code>ContourAppletComponent</code> class
 *   to be added to a <code>JApplet</code>.
 *
 **/

public class ContourApplet extends com.ralnoro.graphics.applets.ContourApplet {
}
