/**
 * Default-package subclass that adds no members to the packaged applet class.
 */
public final class MetaViewApplet extends com.ralnoro.graphics.applets.metaview.MetaViewApplet {
}
