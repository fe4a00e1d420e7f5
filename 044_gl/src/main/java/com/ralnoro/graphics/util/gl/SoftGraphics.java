/*
 * Every method looks the target up again through g(), so calls always reach whatever Graphics2D
 * the channel currently returns. Color, font, transform and clip live on that target, not here.
 * Only fillRect and drawLine can bypass it: when plantsWithDepth allows, they apply the
 * translation themselves and send each pixel through Channel.plant with the depth from setZ. z
 * keeps its value across calls, so callers set it before each primitive. Polygons, ovals, text and
 * images always go straight to the target without a depth test.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Graphics2D;

/**
 * The Graphics a channel hands out while it renders into its software buffer (buffer 1). Drawing
 * calls go to a Graphics2D on the software buffer image, so text, images and markers drawn through
 * it land in the same pixels that the scan converter plants. setZ records the depth of the
 * primitive being drawn: while z-buffering is on, rectangles and lines drawn through it are
 * planted at that depth so nearer shapes hide them.
 */
final class SoftGraphics extends Graphics2D {
	private final State state;
	/**
	 * Keeps its last value until setZ is called again, and is 0 before the first call.
	 */
	private double z;

	SoftGraphics(State state) {
		this.state = state;
	}

	void setZ(double z) {
		this.z = z;
	}

	/**
	 * Depth-tested planting needs the z-buffer on, a paint that is a plain color and a transform
	 * that only translates.
	 */
	private boolean plantsWithDepth() {
		Graphics2D t = g();
		// isZBufferingOn is read on every call, so switching it affects the next rectangle or
		// line. A gradient or texture paint, or a scale, rotation or shear in the transform, falls
		// back to the target, because planting handles only one color and a pure offset.
		return state.isZBufferingOn && t.getPaint() instanceof java.awt.Color
				&& (t.getTransform().getType() & ~java.awt.geom.AffineTransform.TYPE_TRANSLATION) == 0;
	}

	private void plantCurrentColor(int x, int y) {
		java.awt.Color c = g().getColor();
		// Opaque colors are written as they are. A translucent one goes through the blending
		// overload with components in 0..1, so alpha 128 becomes about 0.502.
		if (c.getAlpha() == 255) {
			state.ch.plant(x, y, z, c.getRGB());
		} else {
			state.ch.plant(x, y, z, c.getAlpha() / 255f, c.getRed() / 255f, c.getGreen() / 255f,
					c.getBlue() / 255f);
		}
	}

	private Graphics2D g() {
		return state.ch.getSoftwareTarget();
	}

	public void scale(double a0, double a1) {
		g().scale(a0, a1);
	}

	public void fill(java.awt.Shape a0) {
		g().fill(a0);
	}

	public void transform(java.awt.geom.AffineTransform a0) {
		g().transform(a0);
	}

	public void rotate(double a0, double a1, double a2) {
		g().rotate(a0, a1, a2);
	}

	public void rotate(double a0) {
		g().rotate(a0);
	}

	public boolean hit(java.awt.Rectangle a0, java.awt.Shape a1, boolean a2) {
		// hit is answered by the target using its own transform and stroke.
		return g().hit(a0, a1, a2);
	}

	public java.awt.Paint getPaint() {
		return g().getPaint();
	}

	public void setPaint(java.awt.Paint a0) {
		g().setPaint(a0);
	}

	public void draw(java.awt.Shape a0) {
		g().draw(a0);
	}

	public boolean drawImage(java.awt.Image a0, java.awt.geom.AffineTransform a1, java.awt.image.ImageObserver a2) {
		// Images skip planting whatever z holds.
		return g().drawImage(a0, a1, a2);
	}

	public void drawImage(java.awt.image.BufferedImage a0, java.awt.image.BufferedImageOp a1, int a2, int a3) {
		g().drawImage(a0, a1, a2, a3);
	}

	public void drawRenderedImage(java.awt.image.RenderedImage a0, java.awt.geom.AffineTransform a1) {
		g().drawRenderedImage(a0, a1);
	}

	public void drawRenderableImage(java.awt.image.renderable.RenderableImage a0, java.awt.geom.AffineTransform a1) {
		g().drawRenderableImage(a0, a1);
	}

	public void drawString(java.lang.String a0, float a1, float a2) {
		// Strings are drawn by the target in its current font and color, and z plays no part.
		g().drawString(a0, a1, a2);
	}

	public void drawString(java.lang.String a0, int a1, int a2) {
		g().drawString(a0, a1, a2);
	}

	public void drawString(java.text.AttributedCharacterIterator a0, float a1, float a2) {
		g().drawString(a0, a1, a2);
	}

	public void drawString(java.text.AttributedCharacterIterator a0, int a1, int a2) {
		g().drawString(a0, a1, a2);
	}

	public void drawGlyphVector(java.awt.font.GlyphVector a0, float a1, float a2) {
		g().drawGlyphVector(a0, a1, a2);
	}

	public java.awt.GraphicsConfiguration getDeviceConfiguration() {
		return g().getDeviceConfiguration();
	}

	public void setComposite(java.awt.Composite a0) {
		g().setComposite(a0);
	}

	public void setStroke(java.awt.Stroke a0) {
		g().setStroke(a0);
	}

	public void setRenderingHint(java.awt.RenderingHints.Key a0, java.lang.Object a1) {
		g().setRenderingHint(a0, a1);
	}

	public java.lang.Object getRenderingHint(java.awt.RenderingHints.Key a0) {
		return g().getRenderingHint(a0);
	}

	public void setRenderingHints(java.util.Map a0) {
		g().setRenderingHints(a0);
	}

	public void addRenderingHints(java.util.Map a0) {
		g().addRenderingHints(a0);
	}

	public java.awt.RenderingHints getRenderingHints() {
		return g().getRenderingHints();
	}

	public void translate(double a0, double a1) {
		// A translation keeps depth planting on, because fillRect and drawLine add it to their
		// coordinates themselves.
		g().translate(a0, a1);
	}

	public void translate(int a0, int a1) {
		g().translate(a0, a1);
	}

	public void shear(double a0, double a1) {
		g().shear(a0, a1);
	}

	public void setTransform(java.awt.geom.AffineTransform a0) {
		// A transform with scale, rotation or shear turns depth planting off for later fillRect
		// and drawLine calls.
		g().setTransform(a0);
	}

	public java.awt.geom.AffineTransform getTransform() {
		return g().getTransform();
	}

	public java.awt.Composite getComposite() {
		return g().getComposite();
	}

	public void setBackground(java.awt.Color a0) {
		g().setBackground(a0);
	}

	public java.awt.Color getBackground() {
		return g().getBackground();
	}

	public java.awt.Stroke getStroke() {
		return g().getStroke();
	}

	public void clip(java.awt.Shape a0) {
		g().clip(a0);
	}

	public java.awt.font.FontRenderContext getFontRenderContext() {
		return g().getFontRenderContext();
	}

	public java.awt.Graphics create() {
		// The copy is made from the target itself, so drawing through it never takes the depth
		// path here.
		return g().create();
	}

	public void setColor(java.awt.Color a0) {
		// The color set here is the one fillRect and drawLine plant.
		g().setColor(a0);
	}

	public void dispose() {
		// The target belongs to the channel and stays in use after this Graphics is released.
	}

	public java.awt.Color getColor() {
		return g().getColor();
	}

	/**
	 * With z-buffering on, plain rectangles are planted pixel by pixel at the depth set by setZ so
	 * they are hidden behind nearer shapes; otherwise they are drawn directly.
	 */
	public void fillRect(int a0, int a1, int a2, int a3) {
		// Without depth planting the call is forwarded, and the target applies its own translation
		// and clip.
		if (!plantsWithDepth()) {
			g().fillRect(a0, a1, a2, a3);
			return;
		}
		java.awt.geom.AffineTransform t = g().getTransform();
		// Only the translation is applied, because plantsWithDepth has ruled out any other
		// transform. The offset is truncated, so 2.7 moves by 2.
		int x0 = a0 + (int) t.getTranslateX();
		int y0 = a1 + (int) t.getTranslateY();
		// A width or height of 0 or less plants nothing. A 3 by 2 rectangle at (5,5) with
		// translation (10,0) plants x 15 to 17 and y 5 to 6.
		for (int y = y0; y < y0 + a3; y++) {
			for (int x = x0; x < x0 + a2; x++) {
				plantCurrentColor(x, y);
			}
		}
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.image.ImageObserver a9) {
		return g().drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.image.ImageObserver a3) {
		return g().drawImage(a0, a1, a2, a3);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, java.awt.Color a3, java.awt.image.ImageObserver a4) {
		return g().drawImage(a0, a1, a2, a3, a4);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.image.ImageObserver a5) {
		return g().drawImage(a0, a1, a2, a3, a4, a5);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.awt.Color a9, java.awt.image.ImageObserver a10) {
		return g().drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
	}

	public boolean drawImage(java.awt.Image a0, int a1, int a2, int a3, int a4, java.awt.Color a5, java.awt.image.ImageObserver a6) {
		return g().drawImage(a0, a1, a2, a3, a4, a5, a6);
	}

	public void clipRect(int a0, int a1, int a2, int a3) {
		g().clipRect(a0, a1, a2, a3);
	}

	public java.awt.Font getFont() {
		return g().getFont();
	}

	public java.awt.FontMetrics getFontMetrics(java.awt.Font a0) {
		return g().getFontMetrics(a0);
	}

	/**
	 * With z-buffering on, lines are planted at the depth set by setZ; otherwise drawn directly.
	 */
	public void drawLine(int a0, int a1, int a2, int a3) {
		if (!plantsWithDepth()) {
			g().drawLine(a0, a1, a2, a3);
			return;
		}
		// The same translation rule as in fillRect applies. Width 1 and equal depths at both ends
		// give a flat one-pixel line in the current color.
		java.awt.geom.AffineTransform t = g().getTransform();
		int tx = (int) t.getTranslateX();
		int ty = (int) t.getTranslateY();
		java.awt.Color c = g().getColor();
		// Alpha is converted once for both ends, so a color with alpha 255 takes the opaque path
		// in bresenhamLine.
		ScanConvert.bresenhamLine(state, 1, a0 + tx, a1 + ty, z, c, c.getAlpha() / 255f, a2 + tx,
				a3 + ty, z, c, c.getAlpha() / 255f);
	}

	public void drawPolygon(int[] a0, int[] a1, int a2) {
		// Polygon outlines and fills always go to the target without planting, whatever the
		// z-buffer setting.
		g().drawPolygon(a0, a1, a2);
	}

	public void fillPolygon(int[] a0, int[] a1, int a2) {
		g().fillPolygon(a0, a1, a2);
	}

	public java.awt.Rectangle getClipBounds() {
		return g().getClipBounds();
	}

	public void setPaintMode() {
		g().setPaintMode();
	}

	public void setXORMode(java.awt.Color a0) {
		g().setXORMode(a0);
	}

	public void setFont(java.awt.Font a0) {
		g().setFont(a0);
	}

	public void setClip(int a0, int a1, int a2, int a3) {
		g().setClip(a0, a1, a2, a3);
	}

	public void setClip(java.awt.Shape a0) {
		g().setClip(a0);
	}

	public java.awt.Shape getClip() {
		return g().getClip();
	}

	public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) {
		g().copyArea(a0, a1, a2, a3, a4, a5);
	}

	public void clearRect(int a0, int a1, int a2, int a3) {
		// The target fills with its own background color, and nothing is planted.
		g().clearRect(a0, a1, a2, a3);
	}

	public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
		g().drawRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) {
		g().fillRoundRect(a0, a1, a2, a3, a4, a5);
	}

	public void drawOval(int a0, int a1, int a2, int a3) {
		g().drawOval(a0, a1, a2, a3);
	}

	public void fillOval(int a0, int a1, int a2, int a3) {
		g().fillOval(a0, a1, a2, a3);
	}

	public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) {
		g().drawArc(a0, a1, a2, a3, a4, a5);
	}

	public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) {
		g().fillArc(a0, a1, a2, a3, a4, a5);
	}

	public void drawPolyline(int[] a0, int[] a1, int a2) {
		g().drawPolyline(a0, a1, a2);
	}
}
