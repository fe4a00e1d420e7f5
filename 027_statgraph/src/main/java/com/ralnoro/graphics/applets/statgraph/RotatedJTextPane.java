/*
 * A read-only Swing text pane that draws its own styled text, optionally turned by a quarter or
 * half turn. It also reacts to a box that is too small according to a shorten policy. setBounds
 * compares the preferred height before and after a resize, then wraps, truncates with an ellipsis,
 * or swaps in a prepared short pane. getPreferredSize and paintComponent both turn the document
 * into an AttributedString and break it into lines with LineBreakMeasurer, so the size reported
 * for layout follows the same line breaking that painting uses. When StatGraph.VGF is set, text is
 * drawn run by run with drawString instead of TextLayout.draw.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OuterPadBorder;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.vgf.VGFGraphics2D;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseListener;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.lang.reflect.Field;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public final class RotatedJTextPane extends JTextPane {

	/**
	 * Attributes the VGF drawing path asks the iterator for; a line is cut into a new drawString
	 * call wherever any of these change.
	 */
	public static AttributedCharacterIterator.Attribute[] attributes =
	{
		TextAttribute.FOREGROUND,
		TextAttribute.FONT,
		TextAttribute.FAMILY,
		TextAttribute.SIZE,
		TextAttribute.WEIGHT,
		TextAttribute.POSTURE,
		TextAttribute.SUPERSCRIPT
	};

	/**
	 * Rotation in degrees. paintComponent tests for exactly 0, 180 and 90, and any other value is
	 * painted the way 270 is.
	 */
	private double theta = 0.0;
	private boolean antialiased = true;
	private RotatedJTextPane shortPane; // A short version of this pane, used when size's actually not enough.
	/**
	 * Horizontal alignment: 0 is left, 1 is right, and any other value is treated as centred by
	 * both setBounds and paintComponent.
	 */
	private double hAlign = 0.5;

	// Possible values of shortenPolicy.
	public static final int WRAP = 0; // Wrap long labels that are too long.
	public static final int SHORT = 1; // Shorten it.
	public static final int TRUNCATE = 2; // Wrap long labels and truncate those that are still too long.
	public static final int CLIP = 3; // Clip the labels according to size.
	public static final int NONE = 4; // Do nothing.

	/**
	 * setBounds may turn WRAP into CLIP by assigning this field directly, so no editor kit is
	 * installed for that change.
	 */
	private int shortenPolicy = WRAP;

	/**
	 * Decides whether a WRAP pane keeps wrapping on resize, and whether SVG text clipping is
	 * toggled around each drawString.
	 */
	private boolean underOutmostLayout = false;

	private boolean paintEnabled = true; // When set to false it won't actually render

	/**
	 * Cached AttributedString built by getPreferredSize when null; paintComponent does not read it
	 * and builds a fresh one each time. It is set back to null after the SHORT swap.
	 */
	public AttributedString at = null;

	/**
	 * Style given to the "..." that truncate appends.
	 */
	private TextStyle truncationTextStyle = new TextStyle();

	public RotatedJTextPane() {
		super();

		setEditable(false);
		setDoubleBuffered(false);

		// Remove all mouse listeners.
		MouseListener[] listeners = getMouseListeners();
		// Listeners installed by Swing are removed, so the pane does not react to mouse presses
		// through them.
		for (int i = 0; i < listeners.length; i++)
			removeMouseListener(listeners[i]);
	}

	public  TextStyle getTruncationTextStyle() {
		return truncationTextStyle;
	}

	public  void setTruncationTextStyle(TextStyle style) {
		truncationTextStyle = style;
	}

	public double getHAlign() {
		return hAlign;
	}

	public void setHAlign(double align) {
		hAlign = align;
	}

	/** Sets the DefaultStyledDocument that represents a short version of this TextPane's text. */
	public void setShortText(DefaultStyledDocument doc) {
		// A null or empty document keeps any earlier short pane.
		if (doc == null || doc.getLength() == 0) return;

		// The short pane copies this pane's border, opacity, background, rotation, antialiasing
		// and alignment as they are now, so set those first; later changes are not copied.
		shortPane = new RotatedJTextPane();
		shortPane.setShortenPolicy(CLIP);
		shortPane.setBorder(getBorder());
		shortPane.setOpaque(isOpaque());
		shortPane.setBackground(getBackground());
		shortPane.setTheta(getTheta());
		shortPane.setAntialiased(isAntialiased());
		shortPane.setAlignmentX(getAlignmentX());
		shortPane.setHAlign(getHAlign());
		// The document is set after setShortenPolicy because installing an editor kit replaces the
		// document.
		shortPane.setDocument(doc);
	}

	/** Sets the new shorten policy. */
	public void setShortenPolicy(int policy) {
		// Only CLIP and TRUNCATE install a new editor kit, and that gives the pane a fresh
		// document, so set the policy before loading text.
		this.shortenPolicy = policy;

		// If the pane has a NoWrapEditorKit, it can't wrap or truncate.
		if (policy == CLIP) setEditorKit(new NoWrapEditorKit());
		// If the pane has a NoWrapEditorKit, it cannot truncate.
		else if (policy == TRUNCATE) setEditorKit(new WrapEditorKit());
	}

	public int getShortenPolicy() {
		return shortenPolicy;
	}

	public void setBounds(int x, int y, int width, int height) {
		// Read before super.setBounds, because for WRAP the preferred size depends on the current
		// width.
		Dimension oldPS = getPreferredSize(); // Preferred size before the bounds change.
		super.setBounds(x, y, width, height);

		if (shortenPolicy == NONE) return;

		// A WRAP pane outside the outermost layout becomes CLIP for good.
		if (shortenPolicy == WRAP && !underOutmostLayout) shortenPolicy = CLIP;
		if (shortenPolicy == CLIP) {
			// Pinning the old preferred size stops layout from resizing the pane to fit the new
			// bounds.
			setPreferredSize(oldPS); // Set a new size but I'd like to keep the specified length of label.
			return;
		}

		Dimension newPS = getPreferredSize();
		Insets is = getInsets();
		// Acts only when the content height (preferred height minus top and bottom insets) grows
		// by more than half. With an old content height of 20, a new one of 31 triggers this
		// branch and 30 does not.
		if (newPS.height - is.top - is.bottom > 1.5 * (oldPS.height -is.top - is.bottom)) {
			switch (shortenPolicy) {
			case SHORT:
				// SHORT replaces this pane in its parent with shortPane and hides it; nothing
				// happens without short text or a parent.
				if (shortPane != null) {
					Container parent = this.getParent();
					if (parent != null) {
						parent.remove(this);
						this.setVisible(false);
						parent.add(shortPane);
						StatGraph.textWrapped = true;
						at = null;
					}
				}
				break;
			case TRUNCATE:
				Document doc = getDocument();
				// Trims to the new width; see truncate.
				truncate(doc, width);
				setPreferredSize(oldPS); // Set a new size but I'd like to keep the specified length of label.
				break;
			case WRAP:
			default:
				StatGraph.textWrapped = true;
				// WRAP sets the paragraph alignment from hAlign, merged with the existing
				// paragraph attributes because of the false argument.
				SimpleAttributeSet set = new SimpleAttributeSet();

				if (hAlign == 0) 
					StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
				else if (hAlign == 1)
					StyleConstants.setAlignment(set, StyleConstants.ALIGN_RIGHT);
				else StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);

				setParagraphAttributes(set, false);

				break;
			}
		}
	}

	/** Truncates the document so that its width is lower than the designated length. */
	private void truncate(Document doc, double len) {
		// Documents shorter than 3 characters are left as they are.
		if (doc.getLength() < 3) return;

		SimpleAttributeSet set = EntryConcatParser.createAttributeSet(truncationTextStyle, null, false, false, false, false);
		try {
			doc.insertString(doc.getLength(), "...", set);
		} catch(BadLocationException ble) {}

		// Removes the character just before the "..." (offset length minus 4) one at a time,
		// measuring the preferred width each time. It stops when the width is below len or only
		// "..." remains. "Population" becomes "Population..." and then "Populatio...".
		while (true) {
			try {
				doc.remove(doc.getLength()-4, 1);
				double l = getPreferredSize().getWidth();
				if (l < len || doc.getLength() == 3) return;
			} catch(BadLocationException ble) {}
		}
	}

	public double getTheta() {
		return theta;
	}

	public void setTheta(double theta) {
		this.theta = theta;

		// Only quarter turns touch the border. Insets are permuted so padding meant for upright
		// text lands on the matching side after rotation. At 90, insets (top 1, left 2, bottom 3,
		// right 4) become (2, 3, 4, 1).
		if (theta == 90 || theta == 270) {
			Border bd = getBorder();
			if (bd instanceof OuterPadBorder) {
				Insets in = getInsets();
				if (theta == 90) setBorder(new OuterPadBorder(in.left, in.bottom, in.right, in.top));
				else setBorder(new OuterPadBorder(in.right, in.top, in.left, in.bottom));
			} else if (bd instanceof EmptyBorder) {
				Insets in = getInsets();
				if (theta == 90) setBorder(new EmptyBorder(in.left, in.bottom, in.right, in.top));
				else setBorder(new EmptyBorder(in.right, in.top, in.left, in.bottom));
			} else if (bd instanceof CompoundBorder) {
				// The outer OuterPadBorder and the inner EmptyBorder, or the EmptyBorder inside a
				// nested compound, are permuted. Any other outer border is kept, and the code then
				// casts the inside border to EmptyBorder.
				CompoundBorder cb = (CompoundBorder)bd;
				Border outsideBorder = cb.getOutsideBorder();
				Border insideBorder = cb.getInsideBorder();
				CompoundBorder ncb = null;
				if (outsideBorder instanceof OuterPadBorder) {
					Insets in = ((OuterPadBorder)outsideBorder).getBorderInsets();
					if (theta == 90) outsideBorder = new OuterPadBorder(in.left, in.bottom, in.right, in.top);
					else outsideBorder = new OuterPadBorder(in.right, in.top, in.left, in.bottom);
					if (insideBorder instanceof CompoundBorder) {
						in = ((EmptyBorder)((CompoundBorder)insideBorder).getInsideBorder()).getBorderInsets();
						if (theta == 90)
							insideBorder = new CompoundBorder(((CompoundBorder)insideBorder).getOutsideBorder(), new EmptyBorder(in.left, in.bottom, in.right, in.top));
						else 
							insideBorder = new CompoundBorder(((CompoundBorder)insideBorder).getOutsideBorder(), new EmptyBorder(in.right, in.top, in.left, in.bottom));
					}
					else if (insideBorder instanceof EmptyBorder) {
						in = ((EmptyBorder)insideBorder).getBorderInsets();
						if (theta == 90) insideBorder = new EmptyBorder(in.left, in.bottom, in.right, in.top);
						else insideBorder = new EmptyBorder(in.right, in.top, in.left, in.bottom);
					}
				} else {
					Insets in = ((EmptyBorder)insideBorder).getBorderInsets();
					if (theta == 90) insideBorder = new EmptyBorder(in.left, in.bottom, in.right, in.top);
					else insideBorder = new EmptyBorder(in.right, in.top, in.left, in.bottom);
				}
				ncb = new CompoundBorder(outsideBorder, insideBorder);
				setBorder(ncb);
			}

			// Swaps the preferred width and height so layout reserves a rotated box: 80x20 becomes
			// 20x80. Each call swaps again.
			Dimension d = getPreferredSize();
			setPreferredSize(new Dimension(d.height, d.width));
		}
	}

	public boolean isAntialiased() {
		return antialiased;
	}

	public void setAntialiased(boolean b) {
		antialiased = b;
		try {
			// Looks up the client-property key for text antialiasing in an internal Swing class by
			// reflection. Any Throwable is swallowed, leaving only the antialiased flag set, which
			// paintComponent still uses.
			Class cls = Class.forName("com.sun.java.swing.SwingUtilities2");
			Field fld = cls.getDeclaredField("AA_TEXT_PROPERTY_KEY");
			putClientProperty(fld.get(null), new Boolean(b));
		} catch(Throwable e) {
		}
	}

	public void paint(Graphics g) {
		// When painting is disabled, the pane's bounds are filled with the background of the
		// nearest opaque container, found by walking up from this pane.
		if(!paintEnabled) {
			Container c = this;
			while(!c.isOpaque()) {
				c = c.getParent();
			}
			g.setColor(c.getBackground());
			g.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		else {
			super.paint(g);
		}
	}


	public void paintComponent(Graphics g) {
		// Draws on a copy, so the scale, clip, hints and rotation set below do not reach the
		// caller's Graphics.
		Graphics2D g2d = (Graphics2D)g.create();

		AffineTransform at = g2d.getTransform();
		double sx = at.getScaleX();
		double sy = at.getScaleY();

		// When the transform shrinks output and the pane is exactly at its preferred size, text
		// measured wider than the scaled box is squeezed to 90% width. The clip is then set to the
		// new width divided by sx, along the pane's height for rotated text.
		if (sx < 1 || sy < 1) {
			Dimension d = getPreferredSize();
			Dimension sz = getSize();
			if (d.width == sz.width && d.height == sz.height) {

				// If the label is too long, scale the font horizontally.
				Font savedFont = getFont();
				String text = getText();
				int width = g2d.getFontMetrics(savedFont).stringWidth(text);
				Shape clip = g2d.getClip();
				Rectangle bounds = clip.getBounds();

				if (theta == 0 || theta == 180) {
					if (width > Math.ceil(sz.width*sx)) {
						g2d.scale(0.9, 1);
						width = g2d.getFontMetrics(savedFont).stringWidth(text);
						bounds.width = (int)Math.ceil((double)width/sx);
						g2d.setClip(bounds);
					}
				} else {
					if (width > Math.ceil(sz.height*sy)) {                    
						g2d.scale(0.9, 1);
						width = g2d.getFontMetrics(savedFont).stringWidth(text);
						bounds.height = (int)Math.ceil((double)width/sx);

						g2d.setClip(bounds);
					}
				}
			}
		}

		// Antialiasing is on only for non-VGF output with antialiased set; VGF output always gets
		// it off.
		if (!StatGraph.VGF && antialiased) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		} else {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}

		Insets in = getInsets();
		Rectangle bounds = getBounds();
		if (isOpaque()) {
			g2d.setColor(getBackground());
			// When the outermost border is an OuterPadBorder, its pad is left unfilled; with any
			// other border the whole pane is filled.
			Border border = getBorder();
			// Find the outermost border.
			while (border instanceof CompoundBorder) {
				Border outer = ((CompoundBorder)border).getOutsideBorder();
				if (outer != null) border = outer;
				else break;
			} 
			if (border instanceof OuterPadBorder) {
				Insets pad = border.getBorderInsets(this);
				g2d.fillRect(pad.left, pad.top, bounds.width - pad.left - pad.right, bounds.height - pad.top - pad.bottom);
			} else g2d.fillRect(0, 0, bounds.width, bounds.height);
		}

		// Empty text ends painting after the background fill.
		if (getText().length() == 0) return;

		AttributedString as = getAttributedString();
		if (as != null) {
			LineBreakMeasurer lbm = new LineBreakMeasurer(as.getIterator(),
					g2d.getFontRenderContext());
			lbm.setPosition(0);
			// The pane height is the wrapping width for 90 and 270, where lines run along the
			// pane's height.
			int wrappingWidth = bounds.height;
			float hAlign = (float)this.hAlign;
			float valign = getAlignmentY();

			// A lone child takes its X and Y alignment from its parent instead of hAlign and its
			// own Y alignment.
			if (getParent().getComponentCount() == 1) {
				hAlign = getParent().getAlignmentX();
				valign = getParent().getAlignmentY();
			}

			TextLayout tl;
			float xo, yo;

			if (theta == 0) {
				int actualWW = bounds.width - in.left - in.right;
				// Only WRAP wraps at the inner width; other policies use the width from
				// StatGraph.scaleLegendLineLength(2000).
				wrappingWidth = (shortenPolicy == WRAP ? actualWW : StatGraph.scaleLegendLineLength(2000));
				tl = lbm.nextLayout(wrappingWidth);

				// With an inner width of 100 and a first line of 60, centring gives in.left + 20;
				// right alignment gives in.left + 40.
				if (hAlign == 0)
					xo = in.left;
				else if (hAlign == 1)
					xo = in.left + Math.max(0, (actualWW - tl
							.getVisibleAdvance()));
				else
					xo = in.left + Math
					.max(0, (actualWW - tl.getVisibleAdvance()) / 2);

				yo = in.top + tl.getAscent();
				// In VGF mode the gap between the bounds height and the preferred height is added,
				// in full for bottom or half for centre. Otherwise every line is measured, which
				// uses up the measurer, so it is reset to draw from the first line.
				if (StatGraph.VGF && valign != 0) {
					Dimension ps = getPreferredSize();
					int delta = bounds.height - ps.height;
					if (valign == 1) {
						yo += delta;
					} else {
						yo += (delta / 2.0);
					}
				} else if (valign != 0) {
					float height = tl.getAscent() + tl.getDescent();
					while ((tl = lbm.nextLayout(wrappingWidth)) != null)
						height += tl.getLeading() + tl.getAscent()
						+ tl.getDescent();
					if (valign == 1) {
						yo += Math.max(0, bounds.height - in.top - in.bottom
								- height);
					} else {
						yo += Math.max(0,
								(bounds.height - in.top - in.bottom - height) / 2);
					}
					// reset
					lbm.setPosition(0);
					tl = lbm.nextLayout(wrappingWidth);
				}
			} else if (theta == 180) {
				int actualWW = bounds.width - in.left - in.right;
				wrappingWidth = (shortenPolicy == WRAP ? actualWW : StatGraph.scaleLegendLineLength(2000));
				tl = lbm.nextLayout(wrappingWidth);

				// Laid out upright using the right and bottom insets and mirrored alignment, then
				// turned half a turn about the centre, so hAlign 0 ends up on the left and valign
				// 0 at the top.
				yo = in.bottom + tl.getAscent();
				if (hAlign == 1)
					xo = in.right;
				else if (hAlign == 0)
					xo = in.right
					+ Math.max(0, (actualWW - tl.getVisibleAdvance()));
				else
					xo = in.right
					+ Math.max(0, (actualWW - tl.getVisibleAdvance()) / 2);
				if (valign != 1) {
					float height = tl.getAscent() + tl.getDescent();
					while ((tl = lbm.nextLayout(wrappingWidth)) != null)
						height += tl.getLeading() + tl.getAscent()
						+ tl.getDescent();
					if (valign == 0) {
						yo += Math.max(0, bounds.height - in.top - in.bottom
								- height);
					} else {
						yo += Math.max(0,
								(bounds.height - in.top - in.bottom - height) / 2);
					}
					// reset
					lbm.setPosition(0);
					tl = lbm.nextLayout(wrappingWidth);
				}
				g2d.rotate(Math.PI, bounds.width/2, bounds.height/2);
			} else if (theta == 90) {
				tl = lbm.nextLayout(wrappingWidth);
				// Centres the baseline across the pane's width, adjusted for the top and bottom
				// insets, and starts it at the bottom minus the left inset; turning -90 degrees
				// about that point makes the text read upward.
				xo = ((bounds.width+in.top-in.bottom)/2 + tl.getAscent()/2 - tl.getDescent()/2) ;
				yo = (bounds.height - in.left);
				g2d.rotate(-Math.PI/2, xo, yo);
			} else {
				tl = lbm.nextLayout(wrappingWidth);
				// The 270 case starts at the left inset from the top and turns +90 degrees, so the
				// text reads downward.
				xo = ((bounds.width+in.bottom-in.top)/2 - tl.getAscent()/2 + tl.getDescent()/2);
				yo = in.left;
				g2d.rotate(Math.PI/2, xo, yo);
			}

			// curPos to nextPos is the range of the current line, which the VGF path uses to read
			// that line's runs.
			int curPos = 0;
			int nextPos = lbm.getPosition();
			while (tl != null) {
				if (StatGraph.VGF) {
					AttributedCharacterIterator iter = as.getIterator(attributes, curPos, nextPos);
					float xx = xo;
					int start = curPos;
					int end = iter.getRunLimit();

					while(true) {
						Font ff = (Font)iter.getAttribute(TextAttribute.FONT);
						if(ff == null) ff = g2d.getFont();
						String family = (String)iter.getAttribute(TextAttribute.FAMILY);
						if (family == null) family = ff.getFamily();  
						Number num = (Number)iter.getAttribute(TextAttribute.SIZE);
						float size = num == null ? ff.getSize() : num.floatValue();
						// Posture and weight are compared by reference to the TextAttribute
						// constants; extractAttributes stores exactly those objects.
						boolean italic = (Number)iter.getAttribute(TextAttribute.POSTURE) == TextAttribute.POSTURE_OBLIQUE;
						boolean bold = (Number)iter.getAttribute(TextAttribute.WEIGHT) == TextAttribute.WEIGHT_BOLD;
						int style = (bold == true ? Font.BOLD : 0);
						if (italic) style |= Font.ITALIC;
						num = (Number)iter.getAttribute(TextAttribute.SUPERSCRIPT);
						float offset = 0;
						int sign = 1;
						// A size of 12 with level 1 becomes 8 with an offset of -4 (raised); level
						// -1 also gives 8, lowered by 4.
						if (num != null && num.doubleValue() != 0) {
							double value = num.doubleValue();
							if (value < 0) sign = sign * -1;
							// Super- and subscripts are drawn at 2/3 size per level.
							size = (float)(size*((2.0/3.0)*(sign*value)));
							// Shift super- and subscripts off the baseline.
							if (value < 0) {
								offset = (float)(size * 0.5 * Math.pow(2.0/3.0, (sign*value-1)));
							} else {
								offset = (float)(-size * 0.5 * Math.pow(2.0/3.0, (sign*value-1)));
							}
						}
						Font font = new Font(family, style, Math.round(size));
						g2d.setFont(font);
						g2d.setColor((Color)iter.getAttribute(TextAttribute.FOREGROUND));
						try {
							// For SVG output under the outermost layout, VGF text clipping is
							// switched off only while this run is drawn.
							if (StatGraph.VGF && StatGraph.SVG) {
								if(isUnderOutmostLayout()) {
									((VGFGraphics2D)(Object)g2d).textClip(false);
								}
							}
							// AttributedString offsets equal document offsets because the string
							// was built from the document text starting at 0.
							g2d.drawString(getText(start, end-start), xx, yo + offset);
							if (StatGraph.VGF && StatGraph.SVG) {
								if(isUnderOutmostLayout()) {
									((VGFGraphics2D)(Object)g2d).textClip(true);
								}
							}
						}
						catch (BadLocationException ee) {
							break;
						}
						// Stops after the run that ends the line; otherwise x advances by the
						// drawn run's measured width.
						if(end == nextPos) {
							break;
						}
						// prepare for next iteration
						xx = (float) (xx + g2d.getFontMetrics().getStringBounds(iter, start, end, g2d).getWidth());
						start = end;
						iter.setIndex(start);
						end = iter.getRunLimit();
					}
				} else {
					tl.draw(g2d, xo, yo);
				}
				// The baseline moves by this line's descent and leading, then by the next line's
				// ascent; the next line's x is computed from hAlign, bounds and wrappingWidth.
				yo += tl.getDescent() + tl.getLeading();
				tl = lbm.nextLayout(wrappingWidth);
				if (tl != null) {
					// Position the next line.
					curPos = nextPos;
					nextPos = lbm.getPosition();
					yo += tl.getAscent();

					if (hAlign == 0)
						xo = in.left;
					else if (hAlign == 1)
						xo = Math.max(in.left, bounds.width - in.right
								- tl.getVisibleAdvance());
					else {
						xo = Math.max(in.left,
								(wrappingWidth + in.left
										- tl.getVisibleAdvance() - in.right) / 2);
					}
				}
			}
		} else {
			// If the document text cannot be read, the pane is sized to a square of its height and
			// painted by Swing.
			setSize(new Dimension(getHeight(), getHeight()));
			super.paintComponent(g2d);
		}
		g2d.dispose();
	}

	/**
	 * Walks character elements from offset 0, fetching each next one at the previous one's end
	 * offset. The test against the length ends the loop at the last element, which reaches past
	 * the text. Returns null when the text cannot be read.
	 */
	private AttributedString getAttributedString() {

		// Build an AttributedString carrying the document's character styles.
		StyledDocument doc = getStyledDocument();
		int length = doc.getLength();

		AttributedString at;
		try {
			at = new AttributedString(doc.getText(0, length));
		} catch (BadLocationException e) { return null;}
		for (Element elmt = doc.getCharacterElement(0);
		elmt != null && elmt.getEndOffset() <= doc.getLength(); 
		elmt = doc.getCharacterElement(elmt.getEndOffset())) {
			extractAttributes(at, elmt);
		}	

		return at;
	}

	private void extractAttributes(AttributedString at, Element elmt) {
		// Leaves map their Swing styles onto TextAttribute ranges; branch elements recurse into
		// their children.
		if ( elmt.getElementCount() == 0) {
			int start = elmt.getStartOffset();
			int end = elmt.getEndOffset();

			AttributeSet as = elmt.getAttributes();
			// Only a subset of the Swing styles is mapped.
			if (as.isDefined(StyleConstants.Foreground))
				at.addAttribute(TextAttribute.FOREGROUND, 
						StyleConstants.getForeground(as), start, end);
			if (as.isDefined(StyleConstants.FontFamily)) 
				at.addAttribute(TextAttribute.FAMILY, 
						StyleConstants.getFontFamily(as), start, end);
			if (as.isDefined(StyleConstants.Size))
				at.addAttribute(TextAttribute.SIZE, 
						new Float(StyleConstants.getFontSize(as)), start, end);
			if (as.isDefined(StyleConstants.Bold)) {
				// An explicit false maps to the regular value, so the range is set rather than
				// left unset.
				if (StyleConstants.isBold(as)) 
					at.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, start, end);
				else at.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR, start, end);
			}
			if (as.isDefined(StyleConstants.Italic)) {
				if (StyleConstants.isItalic(as)) 
					at.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, start, end);
				else at.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR, start, end);
			}
			if (as.isDefined(StyleConstants.Subscript) && StyleConstants.isSubscript(as))
				at.addAttribute(TextAttribute.SUPERSCRIPT , TextAttribute.SUPERSCRIPT_SUB, start, end);
			if (as.isDefined(StyleConstants.Superscript) && StyleConstants.isSuperscript(as))
				at.addAttribute(TextAttribute.SUPERSCRIPT , TextAttribute.SUPERSCRIPT_SUPER, start, end);
			if (as.isDefined(StyleConstants.Background))
				at.addAttribute(TextAttribute.BACKGROUND, 
						StyleConstants.getBackground(as), start, end);
			if (as.isDefined(StyleConstants.Underline))
				at.addAttribute(TextAttribute.UNDERLINE, 
						new Boolean(StyleConstants.isUnderline(as)), start, end);
			if (as.isDefined(StyleConstants.StrikeThrough))
				at.addAttribute(TextAttribute.STRIKETHROUGH, 
						new Boolean(StyleConstants.isStrikeThrough(as)), start, end);
		}
		else {
			for(int i = 0; i < elmt.getElementCount(); i++)
				extractAttributes(at, elmt.getElement(i));
		}
	}	

	public Dimension getPreferredSize() {
		// A hidden pane reports zero size, so layout gives it no room.
		if (!isVisible()) return new Dimension(0, 0);

		if (at == null && getText().length() > 0) at = getAttributedString();

		Dimension d = super.getPreferredSize();
		// Only WRAP text is measured here; other policies get Swing's preferred size.
		if ((at == null) || shortenPolicy != WRAP) return d;

		Rectangle r = getBounds();
		Insets in = getInsets();
		int w = r.width;
		// A Graphics is needed for the font render context. StatGraph.getGraphics is the fallback,
		// and without either Swing's size is returned.
		Graphics2D g2d = (Graphics2D)getGraphics();
		if (g2d == null) g2d = (Graphics2D)StatGraph.getGraphics();
		if (g2d == null) return d;

		if (!StatGraph.VGF && antialiased) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}

		if (w > 0) {
			int wrappingWidth = w - in.left - in.right;
			LineBreakMeasurer lbm = new LineBreakMeasurer(at.getIterator(),
					g2d.getFontRenderContext());
			lbm.setPosition(0);
			TextLayout tl = lbm.nextLayout(wrappingWidth);
			float ht = tl.getAscent() + tl.getDescent();
			float wd = tl.getVisibleAdvance();
			while ((tl = lbm.nextLayout(wrappingWidth)) != null) {
				ht += tl.getAscent() + tl.getDescent() + tl.getLeading();
				wd = Math.max(wd, tl.getVisibleAdvance());
			}
			// The height shrinks to the measured height only when Swing's height is more than 1.5
			// times it; otherwise the larger is kept. A measured height of 20 with a Swing height
			// of 40 gives 20; with 25 it stays 25.
			if (((double)(ht + in.top + in.bottom)*1.5) < d.height) d.height = (int)Math.ceil(ht) + in.top + in.bottom;
			else d.height = (int)Math.max(ht + in.top + in.bottom, d.height);
			d.width = (int)Math.max(wd + in.left + in.right, d.width);
		} else {
			// With no width yet, only a single line of unlimited width is measured.
			LineBreakMeasurer lbm = new LineBreakMeasurer(at.getIterator(),
					g2d.getFontRenderContext());
			lbm.setPosition(0);
			TextLayout tl = lbm.nextLayout(Integer.MAX_VALUE);
			float ht = tl.getAscent() + tl.getDescent();
			float wd = tl.getVisibleAdvance();
			d.height = (int)Math.max(ht + in.top + in.bottom, d.height);
			d.width = (int)Math.max(wd + in.left + in.right, d.width);
		}
		return d;
	}

	boolean isUnderOutmostLayout() {
		return underOutmostLayout;
	}

	void setUnderOutmostLayout(boolean underOutmostLayout) {
		this.underOutmostLayout = underOutmostLayout;
	}

	public void removeNotify() {
		super.removeNotify();
	}

	public void setPaintEnabled(boolean enable) {
		this.paintEnabled = enable;
	}
}
