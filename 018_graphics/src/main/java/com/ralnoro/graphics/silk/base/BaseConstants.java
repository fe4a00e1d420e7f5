/*
 * Shared pixel limits for margins and axes, plus one static flag for back-buffer use.
 */
package com.ralnoro.graphics.silk.base;

public class BaseConstants {

	public static final int HORIZONTAL_COMPONENT_MARGIN = 5;
	public static final int VERTICAL_COMPONENT_MARGIN = 5;

	public static final int Y_AXIS_MAX_WIDTH = 75;
	public static final int X_AXIS_MAX_HEIGHT = 75;

	/**
	 * Static, so one setUseBackBuffer call changes the value every caller sees; it defaults to
	 * true.
	 */
	private static boolean useBackBuffer = true;

	public static void setUseBackBuffer(boolean usebackBuffer) {

		BaseConstants.useBackBuffer = usebackBuffer;

	}

	public static boolean useBackBuffer() {
		return useBackBuffer;

	}

}
