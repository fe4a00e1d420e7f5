/*
 * Checks how AppletHost reads a command line. The first argument names the applet class to create,
 * -width and -height set the size, and the remaining arguments are parameters given either as a
 * name and value in two arguments or as one name=value argument. Each test takes the first hosted
 * applet and disposes of the host afterwards.
 */
package com.ralnoro.util;

import static org.junit.Assert.assertEquals;

import java.applet.Applet;

import org.junit.Test;

public class AppletHostTest {

    /** A plain applet the host can create by name. */
    public static class ParamApplet extends Applet {
    }

    /** Started as from the command line, the applet reads every name/value pair, the last one too. */
    @Test
    public void startsAppletWithEveryParameter() {
        AppletHost host = new AppletHost(new String[] {
            ParamApplet.class.getName(), "-width", "300", "-height", "200",
            "First", "1", "Last", "9" });
        try {
            Applet applet = (Applet) host.getApplets().nextElement();
            assertEquals(ParamApplet.class, applet.getClass());
            assertEquals("1", applet.getParameter("First"));
            assertEquals("9", applet.getParameter("Last"));
            assertEquals(300, host.initial_width);
        } finally {
            // dispose runs in finally so that the host is released even when an assertion fails.
            host.dispose();
        }
    }

    /** A name=value argument does not swallow the option that follows it. */
    @Test
    public void nameValueArgumentKeepsFollowingOption() {
        // Color=red is a single argument, so the -width right after it must still be read as an
        // option, followed by the last pair.
        AppletHost host = new AppletHost(new String[] {
            ParamApplet.class.getName(), "Color=red", "-width", "300", "Last", "9" });
        try {
            Applet applet = (Applet) host.getApplets().nextElement();
            assertEquals("red", applet.getParameter("Color"));
            assertEquals("9", applet.getParameter("Last"));
            assertEquals(300, host.initial_width);
        } finally {
            host.dispose();
        }
    }
}
