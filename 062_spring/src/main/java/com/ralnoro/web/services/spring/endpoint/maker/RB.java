package com.ralnoro.web.services.spring.endpoint.maker;

import com.ralnoro.util.RBBase;

import java.util.ResourceBundle;

/**
 * Internationalization utility class for the web service maker endpoint.
 */
public final class RB extends RBBase {

	private static RB rb = new RB("Resources");

	protected RB(final String res) {
		super(res);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
