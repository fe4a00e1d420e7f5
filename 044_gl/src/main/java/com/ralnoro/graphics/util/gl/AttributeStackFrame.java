/*
 * Holds one saved copy of the State attributes. set copies them out of a State, get writes them
 * back, and unReference clears the object references once the frame is no longer needed. A frame
 * can be reused, because set only reallocates the capabilities array when its length differs. get
 * must follow a set, since capabilities stays null until then.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * One frame of the attribute stack: a copy of the State attributes that glPushAttrib saves and
 * glPopAttrib restores (capabilities, polygon and line settings, colors, text, markers, clip,
 * texture and shadow settings).
 */
final class AttributeStackFrame {
	boolean[] capabilities;
	int cullface;
	int winding;
	int fillmode;
	int shadeModel;
	Color color;
	float alpha;
	Color edgecolor;
	boolean edgeFlag;
	int lineWidth;
	int capStyle;
	int joinStyle;
	float pointSize;
	int[] stipplePattern;
	Font font;
	int halign;
	int valign;
	int markerType;
	int markerSize;
	Bbox clipBbox;
	Rectangle clipRect;
	Image texImage;
	int texEnvMode;
	int texEnvStyle;
	int shadowOffsetX;
	int shadowOffsetY;
	float shadowTransparency;
	float shadowSoftness;
	Color shadowColor;

	/**
	 * Saves the attributes of the state into this frame.
	 */
	void set(State s) {
		// Reallocated only when missing or of another length, so a reused frame keeps its array.
		if (capabilities == null || capabilities.length != s.capabilities.length) {
			capabilities = new boolean[s.capabilities.length];
		}
		System.arraycopy(s.capabilities, 0, capabilities, 0, capabilities.length);
		cullface = s.cullface;
		winding = s.winding;
		fillmode = s.fillmode;
		shadeModel = s.shadeModel;
		color = s.color;
		alpha = s.alpha;
		edgecolor = s.edgecolor;
		edgeFlag = s.edgeFlag;
		lineWidth = s.lineWidth;
		capStyle = s.capStyle;
		joinStyle = s.joinStyle;
		pointSize = s.pointSize;
		// Like the colors, font, clip and texture image, the stipple array is kept by reference.
		// Only capabilities is copied entry by entry.
		stipplePattern = s.stipplePattern;
		font = s.font;
		halign = s.halign;
		valign = s.valign;
		markerType = s.markerType;
		markerSize = s.markerSize;
		clipBbox = s.clipBbox;
		clipRect = s.clipRect;
		texImage = s.texImage;
		texEnvMode = s.texEnvMode;
		texEnvStyle = s.texEnvStyle;
		shadowOffsetX = s.shadowOffsetX;
		shadowOffsetY = s.shadowOffsetY;
		shadowTransparency = s.shadowTransparency;
		shadowSoftness = s.shadowSoftness;
		shadowColor = s.shadowColor;
	}

	/**
	 * Restores the attributes saved in this frame into the state.
	 */
	void get(State s) {
		// Uses this frame's array length, so the State's array must be at least as long as the one
		// saved by set.
		System.arraycopy(capabilities, 0, s.capabilities, 0, capabilities.length);
		s.cullface = cullface;
		s.winding = winding;
		s.fillmode = fillmode;
		s.shadeModel = shadeModel;
		s.color = color;
		s.alpha = alpha;
		s.edgecolor = edgecolor;
		s.edgeFlag = edgeFlag;
		s.lineWidth = lineWidth;
		s.capStyle = capStyle;
		s.joinStyle = joinStyle;
		s.pointSize = pointSize;
		s.stipplePattern = stipplePattern;
		s.font = font;
		// The raster text buffer holds its own font, so it is given the restored font here to
		// agree with s.font.
		s.rasterTextBuffer.setFont(font);
		s.halign = halign;
		s.valign = valign;
		s.markerType = markerType;
		s.markerSize = markerSize;
		s.clipBbox = clipBbox;
		s.clipRect = clipRect;
		s.texImage = texImage;
		s.texEnvMode = texEnvMode;
		s.texEnvStyle = texEnvStyle;
		s.shadowOffsetX = shadowOffsetX;
		s.shadowOffsetY = shadowOffsetY;
		s.shadowTransparency = shadowTransparency;
		s.shadowSoftness = shadowSoftness;
		s.shadowColor = shadowColor;
		// Runs last, so the State's isZBufferingOn() sees the restored capabilities and settings
		// before its cached field is updated.
		s.isZBufferingOn = s.isZBufferingOn();
	}

	/**
	 * Drops the references this frame holds so that fonts, images and colors can be collected.
	 */
	void unReference() {
		// Primitive fields such as the sizes and alignments keep their values. Only object
		// references are cleared.
		color = null;
		edgecolor = null;
		stipplePattern = null;
		font = null;
		clipBbox = null;
		clipRect = null;
		texImage = null;
		shadowColor = null;
	}
}
