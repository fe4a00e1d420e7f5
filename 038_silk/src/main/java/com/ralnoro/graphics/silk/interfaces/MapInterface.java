package com.ralnoro.graphics.silk.interfaces;

/** <p>A public interface for sas.graphics.silk.MapComponent.</p>
 */
public class MapInterface {
    /**
     * Public, static and not final, so any caller can replace or edit the list for every map.
     */
    public static String[] shapeList = {"Circle", "Cross", "Diamond", "Plus", "Square", "Star"};
}
