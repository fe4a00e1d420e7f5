package com.ralnoro.graphics.util;

public class BuildDate {
    /**
     * Returns the build date text.
     *
     * @return String - Build Date in the form of "Build: " followed by the date
     */
    public static String GetBuildDateString() {
        // The text is a fixed constant and never changes at run time.
        return "Build: 010201.090525";
    }
}
