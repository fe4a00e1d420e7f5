/*
 * Declares what a visual's geometry offers: building from adornments, creating, drawing normally
 * and highlighted, and reporting its bounding box, maximum size, number of primitives and
 * transform object. The interface itself sets no order of calls.
 */
package com.ralnoro.graphics.util.ods.visual;

import java.awt.Dimension;

/**
 * Builds and draws the geometry of a visual and reports its extent, size and transform.
 */
public interface IVIZGeometry 
{

	public abstract boolean Build(Object adornments);

	public abstract boolean Create();

	public abstract void Draw(Object request, boolean clearScreen);

	public abstract void DrawHighlight(Object dc);

	public abstract double[][] GetBoundingBox();

	public abstract Dimension GetMaximumSize();

	public abstract int GetNumberPrimitives();

	public abstract Object GetTransformObject(Object transformType);

	public abstract void SetMaximumSize(int width, int height);

	public abstract boolean SetTransformObject(Object transformObject);

}
