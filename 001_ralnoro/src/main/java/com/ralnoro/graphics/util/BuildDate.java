package com.ralnoro.graphics.util;

public class BuildDate
{

    /**
     * get the build date
     *
     * @return String with build date
     */
    public static String GetBuildDateString()
    {
        // This returns a fixed label; the stamp is not computed at run time.
        return "Build: " + "072902.200107"
	+ "";
    }

}//end of BuildDate
