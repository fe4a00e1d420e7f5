/**
 * Default-package applet; all behaviour comes from com.ralnoro.graphics.applets.MapApp.
 */
public class MapApp extends com.ralnoro.graphics.applets.MapApp {

}
