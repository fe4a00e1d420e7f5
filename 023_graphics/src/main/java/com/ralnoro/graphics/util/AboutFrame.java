package com.ralnoro.graphics.util;

/**
 * Makes com.ralnoro.graphics.util.ods.AboutFrame, the about box showing the logo, title,
 * version, build and notice texts, available in this package without adding anything.
 */
public class AboutFrame extends com.ralnoro.graphics.util.ods.AboutFrame {

	public AboutFrame(Object bundle, SASIcon img, String title, String appver, String build, boolean useRBSize) {
		super(bundle, img, title, appver, build, useRBSize);
	}

	public AboutFrame(Object bundle, SASIcon img, String title, String appver) {
		super(bundle, img, title, appver);
	}

	public AboutFrame(Object bundle, SASIcon img, String title, String appver, boolean useRBSize) {
		super(bundle, img, title, appver, useRBSize);
	}
}
