/*
 * Replaces the AWT drawing path of the rectangle with Java2D: gradient fills become GradientPaint,
 * textures become TexturePaint and outlines use BasicStroke at the state line width. computeScreen
 * converts any texture into a BufferedImage, which TexturePaint needs. setColorGradient folds the
 * gradient alphas into the colours so GradientPaint can fade them. The drawFill and drawOutline
 * methods here are private, so the inherited software path keeps using the superclass versions.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Java2D rectangle routine.
 */
class J3RectangleJava2 extends J3Rectangle {

	/**
	 * Shared strokes for widths 1 to 4 avoid creating a BasicStroke on each draw; other widths get
	 * a new stroke per call.
	 */
	private static final BasicStroke lineWidthOne = new BasicStroke(1);

	private static final BasicStroke lineWidthTwo = new BasicStroke(2);

	private static final BasicStroke lineWidthThree = new BasicStroke(3);

	private static final BasicStroke lineWidthFour = new BasicStroke(4);

	@Override
	public void computeScreen(Channel ch) {
		super.computeScreen(ch);

		// ensure texture is a buffered image
		if (null != texImage) {

			// Image type 1 is TYPE_INT_RGB, so the copy has no alpha channel. Writing it back to
			// the state lets later calls receive the converted image and skip this step.
			if (!(texImage instanceof BufferedImage)) {
				int texW = texImage.getWidth(null);
				int texH = texImage.getHeight(null);
				BufferedImage buffImg = new BufferedImage(texW, texH, 1);
				buffImg.getGraphics().drawImage(texImage, 0, 0, null);
				texImage = buffImg;
				ch.state.texImage = buffImg;
			}
		}
	}

	protected void awtRender(State state, Graphics g) {
		switch (fillmode) {
		case 5: // no fill
			break;

		case 4: // fill and edge
			drawFill(state, g);
			// The edge colour is set first because drawOutline draws with the current Graphics
			// colour.
			g.setColor(edgeColor);
			drawOutline(state, g);
			break;

		case 2: // outline
			g.setColor(color);
			drawOutline(state, g);
			break;

		case 6: // hatch
			Graphics2D g2d = (Graphics2D) g;
			// The outline is drawn first in the fill colour, then the hatch paint fills the whole
			// bbox including the outline pixels.
			g.setColor(color);
			drawOutline(state, g);

			// only rectangles wider than 4 pixels get the hatch fill
			if (bbox.width > 4) {
				Paint saveP = g2d.getPaint();
				g2d.setPaint(state.fillPattern.getHatch45(color));
				g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
				g2d.setPaint(saveP);
			}
			break;

		default:
			drawFill(state, g);
		}
	}

	@Override
	public void setColorGradient(ColorGradient gradient) {
		super.setColorGradient(gradient);

		if (gradient == null) {
			return;
		}

		// java2d alpha gradients
		if (colorGradient.alpha1 != 1.0f) {
			colorGradient.color1 = new Color(gradient.color1.getRed(), gradient.color1
					.getGreen(), gradient.color1.getBlue(),
					(int) (gradient.alpha1 * 0xFF));
		}

		if (colorGradient.alpha2 != 1.0f) {
			colorGradient.color2 = new Color(gradient.color2.getRed(), gradient.color2
					.getGreen(), gradient.color2.getBlue(),
					(int) (gradient.alpha2 * 0xFF));
		}
	}

	private void drawOutline(State state, Graphics g) {
		BasicStroke stroke;

		switch (state.lineWidth) {
		case 1:
			stroke = lineWidthOne;
			break;
		case 2:
			stroke = lineWidthTwo;
			break;
		case 3:
			stroke = lineWidthThree;
			break;
		case 4:
			stroke = lineWidthFour;
			break;
		default:
			stroke = new BasicStroke(state.lineWidth);
			break;
		}

		Graphics2D g2d = (Graphics2D) g;
		// The previous stroke is restored afterwards so the chosen width does not carry over to
		// later drawing.
		Stroke saveS = g2d.getStroke();
		g2d.setStroke(stroke);

		g.drawRect(bbox.x, bbox.y, bbox.width - 1, bbox.height - 1);
		g2d.setStroke(saveS);
	}

	private void drawFill(State state, Graphics g) {
		// Decal mode 2 skips the solid or gradient fill so only the texture shows; otherwise the
		// fill is drawn first and any texture is painted over it.
		if (!isDecalTexture()) {
			if (!gradientFill) {
				g.setColor(color);
				g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
			} else {
				Graphics2D g2d = (Graphics2D) g;
				Paint saveP = g2d.getPaint();

				GradientPaint p;
				switch (colorGradient.direction) {
				// The gradient end points lie on bbox edges; these GradientPaint constructors are
				// acyclic, so pixels past an end point keep that end's colour.
				case 0: // horizontal
					p = new GradientPaint(bbox.x, bbox.y, colorGradient.color1,
							bbox.x + bbox.width, bbox.y, colorGradient.color2);
					break;

				case 2: // diagonal, bottom left to top right
					p = new GradientPaint(bbox.x, bbox.y + bbox.height,
							colorGradient.color1, bbox.x + bbox.width, bbox.y,
							colorGradient.color2);
					break;

				case 3: // diagonal, top left to bottom right
					p = new GradientPaint(bbox.x, bbox.y, colorGradient.color1,
							bbox.x + bbox.width, bbox.y + bbox.height,
							colorGradient.color2);
					break;

				default: // vertical
					p = new GradientPaint(bbox.x, bbox.y, colorGradient.color1,
							bbox.x, bbox.y + bbox.height, colorGradient.color2);
					break;
				}

				g2d.setPaint(p);
				g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
				g2d.setPaint(saveP);
			}
		}
		if (texImage != null) {
			Graphics2D g2d = (Graphics2D) g;
			Paint saveP = g2d.getPaint();
			Composite saveC = g2d.getComposite();

			// computeScreen of this class converts the texture beforehand, so this only fires if
			// texImage is replaced in between.
			if (!(texImage instanceof BufferedImage)) {
				throw new RuntimeException(
						"Texture images must be of type BufferImage.");
			}
			BufferedImage bufftex = (BufferedImage) texImage;
			Rectangle2D.Double bbox2D;

			// Style 4 anchors one texture copy to the bbox so it stretches to fill it. Other
			// styles anchor the image at the bbox corner at its own size, and TexturePaint repeats
			// it across the rectangle.
			if (texEnvStyle == 4) { // scale to the rectangle

				bbox2D = new Rectangle2D.Double(bbox.x, bbox.y, bbox.width, bbox.height);
			} else {
				int w = texImage.getWidth(null);
				int h = texImage.getHeight(null);
				bbox2D = new Rectangle2D.Double(bbox.x, bbox.y, w, h);
			}

			TexturePaint tp = new TexturePaint(bufftex, bbox2D);

			// Modulated textures are drawn at half opacity over the fill; both paint and composite
			// are restored afterwards.
			if (isModulatedTexture()) {
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						0.5f));
			}

			g2d.setPaint(tp);
			g.fillRect(bbox.x, bbox.y, bbox.width, bbox.height);
			g2d.setPaint(saveP);
			g2d.setComposite(saveC);
		}
	}

	private boolean isDecalTexture() {
		return (texImage != null && texEnvMode == 2);
	}

	private boolean isModulatedTexture() {
		return (texImage != null && texEnvMode == 3);
	}
}
