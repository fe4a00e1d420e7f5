/*
 * Maps the numeric error codes below to messages read from a resource bundle, with English
 * defaults when a key is absent. Code n is stored at errorMessages[n - 1], so valid codes run from
 * 1 to NUMBER_ERROR_TYPES. The bundle and all messages are loaded once, when the class is
 * initialized.
 */
package com.ralnoro.graphics.silk.util;

import java.util.ResourceBundle;

public class SILKErrorUtilities {

    public static final int NO_DATA = 1;
    public static final int X_ROLE_NOT_ASSIGNED = 2;
    public static final int Y_ROLE_NOT_ASSIGNED = 3;
    public static final int CATEGORY_ROLE_NOT_ASSIGNED = 4;
    public static final int RESPONSE_ROLE_NOT_ASSIGNED = 5;
    public static final int MAX_GROUP_VALUES_EXCEEDED = 6;
    public static final int MAX_NUMBER_BINS_EXCEEDED = 7;
    /**
     * An alias: an X-bin overflow shares code 7 and its message with the general bin overflow.
     */
    public static final int MAX_NUMBER_X_BINS_EXCEEDED = MAX_NUMBER_BINS_EXCEEDED;
    public static final int MAX_NUMBER_Y_BINS_EXCEEDED = 8;


    /**
     * Must equal the number of entries in errorMessages, because getErrorText uses it as the upper
     * bound of the range.
     */
    private static final int NUMBER_ERROR_TYPES = 8;
    private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");

    public static final String ERRORS_TITLE = ResourceLoader.getResourceString(rb, "SILKErrorUtilities.ErrorsTitle.txt",
            "Errors: ");
    /**
     * The order must follow the code constants, because entry n - 1 belongs to code n.
     */
    private static final String[] errorMessages = {ResourceLoader.getResourceString(rb, "SILKErrorUtilities.NoData.txt",
                    "Chart has no data"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.XRoleNotAssigned.txt",
                    "X Role not assigned"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.YRoleNotAssigned.txt",
                    "Y Role not assigned"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.CategoryRoleNotAssigned.txt",
                    "Category Role not assigned"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.ResponseRoleNotAssigned.txt",
                    "Response Role not assigned"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.MaxGroupsExceeded.txt",
                    "Number of group values exceeds maximum allowed"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.MaxBinsExceeded.txt",
                    "Number of bins exceeds the maximum allowed"),
            ResourceLoader.getResourceString(rb, "SILKErrorUtilities.MaxYBinsExceeded.txt",
                    "Number of Y-bins exceeds the maximum allowed")};


    public static String getErrorText(int errorId) {
        // For example, 8 returns errorMessages[7], the Y-bins message, while 0, negative codes and
        // 9 return null.
        if (errorId <= 0 || errorId > NUMBER_ERROR_TYPES) {
            return null;
        }
        return errorMessages[errorId - 1];
    }
}
