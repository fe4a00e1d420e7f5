package com.ralnoro.graphics.util;

/** BuildDate
 * Returns the fixed build stamp string.
 */
public class BuildDate {
    /**
     * Returns a fixed literal; nothing is computed at run time.
     */
    public static String GetBuildDateString() {
        return ("Build: 112200.073552");
    }
}
