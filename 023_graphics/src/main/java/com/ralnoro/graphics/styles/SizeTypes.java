package com.ralnoro.graphics.styles;

/**
 * Various styles of size types.
 */
public class SizeTypes {
    public static final int POINT = 0;
    public static final int PIXEL = 1;
    public static final int PERCENT = 2;

    /**
     * Each constant's value is its index in this array, so the order must stay POINT, PIXEL,
     * PERCENT.
     */
    private static final String[] sizeTypeStrings = {"pt", "px", "%"};

    /**
     * Get a string representation of the size type
     */
    public static String sizeTypeAsString(int sizeType) {
        if (sizeType >= 0 && sizeType < sizeTypeStrings.length) {
            return sizeTypeStrings[sizeType];
        }

        return null;
    }

    /**
     * Find the size type for the specified string
     */
    public static int sizeTypeForString(String sizeTypeString) {
        // Null or unrecognised text gives POINT, so the result is always a valid index. Matching
        // ignores case, so "PX" gives PIXEL.
        if (sizeTypeString == null) return SizeTypes.POINT;

        for (int i = 0; i < sizeTypeStrings.length; i++) {
            if (sizeTypeString.equalsIgnoreCase(sizeTypeStrings[i])) return i;
        }

        return SizeTypes.POINT;
    }
}
