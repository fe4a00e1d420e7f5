package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.sgdesigner.styles.ui.AbstractStylePreview;
import com.ralnoro.graphics.sgdesigner.styles.ui.Messages;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

public class SGDesigner extends JFrame implements AttrListener, CellListener {
	JDesktopPane desktop;

	// styles for recent menu
	JMenuItem[] recentStyle = new JMenuItem[5];

	// stores the state of SGDesigner
	Properties preferences = null;

	// styles known to the editor
	public StyleCollection styleCollection = new StyleCollection(
			Utils.editorStyles);
	private File styleDir;

	// procedure
	// deletes the style files, removes the style from the collection and the
	// recent menu, and updates all lframes using the specified style with the
	// default style.
	public void removeStyle(String name) {
		// Without a style directory, only the in-memory collection and the menu change. Otherwise
		// both the .sty and the .sas file are deleted.
		if (styleDir != null) {
			File styleXML = new File(styleDir, name + ".sty");
			File styleSAS = new File(styleDir, name + ".sas");
			if (styleXML.exists())
				styleXML.delete();
			if (styleSAS.exists())
				styleSAS.delete();
		}
		// if the name of the removed style exists in recentStyles remove it
		// and add the first default style that is not already listed
		styleCollection.removeStyle(name); // remove from in memory
		int foundIdx = -1;
		HashSet recentStyleSet = new HashSet(recentStyle.length);
		for (int i = 0; i < recentStyle.length; i++) {
			String recentName = recentStyle[i].getText();
			recentStyleSet.add(recentName);
			// This match is case-sensitive, while layout frames are matched ignoring case.
			if (name.equals(recentName))
				foundIdx = i;
		}
		// When the name is not in the recent menu, this returns before replaceStyleInLFrames runs.
		if (foundIdx < 0)
			return;
		// Moves later entries up by one to close the gap. Afterwards slots 3 and 4 hold the same
		// name until slot 4 is refilled. The bounds 4 and 5 assume exactly five menu items.
		for (int i = foundIdx; i < 4; i++) {
			String tmpName = recentStyle[i + 1].getText();
			recentStyle[i].setText(tmpName);
			recentStyle[i].setActionCommand(tmpName);
		}
		for (int i = 0; i < 5; i++) {
			// The set still holds the removed name, so it cannot come back as a default. If every
			// default is already listed, the last slot keeps its old text.
			if (!recentStyleSet.contains(defRecentStyles[i])) {
				recentStyle[4].setText(defRecentStyles[i]);
				recentStyle[4].setActionCommand(defRecentStyles[i]);
				break;
			}
		}

		// replace the removed style with the default style on the layout frame
		replaceStyleInLFrames(name, preferences.getProperty("defaultStyle"));

	}

	// procedure
	// updates all lframes using the specified style with the new style.
	private void replaceStyleInLFrames(String oldName, String newName) {
		// update any lFrames that have the old style and replace it with the
		// new style.
		JInternalFrame[] allFrames = desktop.getAllFrames();
		// Looked up once, so every matching frame gets the same Style object.
		Style newStyle = styleCollection.getStyle(newName);
		for (int i = 0; i < allFrames.length; i++)
			if (allFrames[i] instanceof LayoutFrame) {
				LayoutFrame lFrame = (LayoutFrame) allFrames[i];
				String curStyleName = lFrame.getGDD().getStyleName();
				if (curStyleName.equalsIgnoreCase(oldName))
					updateLFrameStyle(lFrame, newStyle, false);
			}
	}

	class DefaultBoxPreview extends AbstractStylePreview {
		private static final long serialVersionUID = 1L;
		Rectangle wallRect = new Rectangle();
		Rectangle titleRect = new Rectangle();
		Rectangle yAxisRect = new Rectangle();
		Rectangle xAxisRect = new Rectangle();
		Shape[] box = new Shape[2];
		Rectangle[] outlierRect = new Rectangle[2];
		Rectangle[] meanRect = new Rectangle[2];
		Line2D[] medianLine = new Line2D[2];
		Line2D[] whiskerLine = new Line2D[4];
		Line2D connectLine;

		// per box, as fractions of the plot height:
		// max, q3, median, q1, min, mean, outlier
		private double[][] boxValue = new double[][] {
				{ .3, .4, .7, .8, .95, .65, .1 },
				{ .15, .3, .45, .6, .7, .46, .9 } };

		/**
		 * Tests run from the smallest targets to the largest, because markers and lines sit on the
		 * box and the box sits on the wall. Reordering would make the small ones unreachable. All
		 * shapes come from the last paint, so before the first paint only "Backfill" can match.
		 */
		public String getStyleElementAt(Point arg0) {
			for (int i = 0; i < outlierRect.length; i++)
				if (outlierRect[i] != null && outlierRect[i].contains(arg0))
					return "Outlier";
			for (int i = 0; i < meanRect.length; i++)
				if (meanRect[i] != null && meanRect[i].contains(arg0))
					return "BoxMean";
			// Lines have no area, so a 4x4 square around the point is tested instead of contains.
			for (int i = 0; i < medianLine.length; i++)
				if (medianLine[i] != null
						&& medianLine[i].intersects(arg0.x - 2, arg0.y - 2, 4,
								4))
					return "BoxMedian";
			for (int i = 0; i < whiskerLine.length; i++)
				if (whiskerLine[i] != null
						&& whiskerLine[i].intersects(arg0.x - 2, arg0.y - 2, 4,
								4))
					return "BoxWhisker";
			if (connectLine != null
					&& connectLine.intersects(arg0.x - 2, arg0.y - 2, 4, 4))
				return "ConnectLine";
			for (int i = 0; i < box.length; i++)
				if (box[i] != null && box[i].contains(arg0))
					return "GraphDataStyleDefault";
			if (wallRect != null && wallRect.contains(arg0))
				return "WallFill";
			if (titleRect != null && titleRect.contains(arg0))
				return "TitleText";
			if (xAxisRect != null && xAxisRect.contains(arg0))
				return "LabelText";
			if (yAxisRect != null && yAxisRect.contains(arg0))
				return "LabelText";
			return "Backfill";
		}

		@Override
		protected void paintComponent(Graphics g) {
			// With no style nothing is painted, and the hit shapes keep their values from the
			// previous paint.
			if (style == null)
				return;
			StyleElement se = null;
			BasicStroke selStroke = SASLinePatterns.getStroke(2, 1);
			Stroke defStroke = ((Graphics2D) g).getStroke();
			se = style.getStyleElement("Backfill");
			if (se != null) {
				FillStyleElement bg = se.getAsFillStyle();
				g.setColor(bg.getFillColor());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if (rolloverEnabled
					&& "Backfill".equalsIgnoreCase(highlightArea)) {
				g.setColor(Color.black);
				((Graphics2D) g).setStroke(selStroke);
				g.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
				((Graphics2D) g).setStroke(defStroke);
			}
			// border
			Rectangle r = new Rectangle(5, 5, getWidth() - 10, getHeight() - 10);
			// title
			se = style.getStyleElement("TitleText");
			if (se != null) {
				TextStyleElement title = se.getAsTextStyle();
				g.setColor(title.getTextColor());
				int fontSize = title.getFontSize().getSizeValue();
				g.setFont(FontManager.getFont(title.getFontFamily(), title
						.getFontWeight()
						+ title.getFontStyle(), fontSize));
				String titleText = RB.getStringResource("SampleBox.txt");
				Rectangle2D bounds = g.getFont().getStringBounds(titleText,
						((Graphics2D) g).getFontRenderContext());
				titleRect.setBounds(
						r.x + r.width / 2 - (int) (bounds.getWidth() / 2), r.y,
						(int) bounds.getWidth(), (int) bounds.getHeight());
				// The baseline sits at r.y + fontSize, so the text hangs just below the top of the
				// border.
				g.drawString(titleText, (int)titleRect.getX(), r.y + fontSize);
				// The title band takes fontSize + 10 px from the top of the plot area. A 12 pt
				// title reserves 22 px.
				r.y += (10 + fontSize);
				r.height -= (10 + fontSize);
			}
			if (rolloverEnabled
					&& "TitleText".equalsIgnoreCase(highlightArea)) {
				g.setColor(Color.black);
				((Graphics2D) g).setStroke(selStroke);
				g.drawRect(titleRect.x, titleRect.y, titleRect.width,
						titleRect.height);
				((Graphics2D) g).setStroke(defStroke);
			}
			// axis labels
			se = style.getStyleElement("LabelText");
			if (se != null) {
				TextStyleElement axisText = se.getAsTextStyle();
				g.setColor(axisText.getTextColor());
				int fontSize = axisText.getFontSize().getSizeValue();
				g.setFont(FontManager.getFont(axisText.getFontFamily(),
						axisText.getFontStyle() + axisText.getFontWeight(),
						fontSize));
				// xaxis
				Rectangle2D rect = g.getFont().getStringBounds(
						Messages.getString("DefaultStylePreview.13.txt"),
						((Graphics2D) g).getFontRenderContext());
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "LabelText".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g
							.drawRect(r.x + r.width / 2 - (int) rect.getWidth()
									/ 2, r.y + r.height - (int) rect.getHeight(),
									(int) rect.getWidth(),
									(int) rect.getHeight());
					((Graphics2D) g).setStroke(defStroke);
				}
				g.drawString(
						Messages.getString("DefaultStylePreview.13.txt"), r.x
								+ r.width / 2 - (int) rect.getWidth() / 2, r.y
								+ r.height);
				// yaxis
				r.height -= (10 + fontSize);
				rect = g.getFont().getStringBounds(
						Messages.getString("DefaultStylePreview.15.txt"),
						((Graphics2D) g).getFontRenderContext());
				((Graphics2D) g).rotate(-Math.PI / 2, r.x
						+ (int) rect.getHeight(), r.y + r.height / 2
						+ (int) rect.getWidth() / 2);
				// The label is drawn after turning the graphics -90 degrees about its start point.
				// The +90 degree turn below must use the same pivot so the transform is restored
				// before the wall is painted.
				g.drawString(Messages.getString("DefaultStylePreview.15.txt"),
						r.x + (int) rect.getHeight(), r.y + r.height / 2
								+ (int) rect.getWidth() / 2);
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "LabelText".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawRect(r.x + (int) rect.getHeight(), r.y + r.height / 2 
								+ (int) rect.getWidth() / 2 - (int) rect.getHeight(),
								(int) rect.getWidth(), (int) rect.getHeight());
					((Graphics2D) g).setStroke(defStroke);
				}
				((Graphics2D) g).rotate(Math.PI / 2, r.x
						+ (int) rect.getHeight(), r.y + r.height / 2
						+ (int) rect.getWidth() / 2);
				// update frame
				r.x += (fontSize + 10);
				// The y label column takes fontSize + 10 px from the left. The axis rectangles
				// saved below cover the bands outside the plot for hit testing.
				r.width -= (fontSize + 10);
				// save axis rects
				yAxisRect.setBounds(0, r.y, r.x, r.height);
				xAxisRect.setBounds(r.x, r.y + r.height, r.width, getHeight()
						- (r.y + r.height));
			}
			// wall
			se = style.getStyleElement("WallFill");
			if (se != null) {
				FillStyleElement wall = se.getAsFillStyle();
				g.setColor(wall.getFillColor());
				g.fillRect(r.x, r.y, r.width, r.height);
				wallRect.setBounds(r.x, r.y, r.width, r.height);
				if (rolloverEnabled
						&& "WallFill".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawRect(wallRect.x + 2, wallRect.y + 2, wallRect.width - 4,
							wallRect.height - 4);
					((Graphics2D) g).setStroke(defStroke);
				}
				// Only the top and right edges are drawn here. The left and bottom edges come from
				// the axis lines.
				if (wall.getBooleanAttribute("frameBorder", false)) {
					g.setColor(wall.getAsLineStyle().getLineColor());
					g.drawLine(r.x, r.y, r.x + r.width, r.y);
					g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);

				}
			}
			// axislines
			se = style.getStyleElement("AxisLines");
			if (se != null) {
				LineStyleElement axisLine = se.getAsLineStyle();
				g.setColor(axisLine.getLineColor());
				g.drawLine(r.x, r.y, r.x, r.y + r.height);
				g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			}
			// boxplot
			int stride = r.width / (box.length + 1);
			int width = (int) (0.60 * stride);
			int x = (int) (r.x + 0.7 * stride);
			int cx = (int) (x + width * 0.5);
			int capWidth2 = (int) (width * 0.25);
			se = style.getStyleElement("Box");
			// Options are found by substring search, so each word counts wherever it appears in
			// the string. Without a "Box" element the preview shows fill, caps, median, mean and
			// outliers.
			String display = (se != null) ? se.getAttribute(
					"displayOpts").toLowerCase()
					: "fill caps median mean outliers";
			String capShape = (se != null) ? se.getAttribute(
					"capStyle").toLowerCase() : "serif";
			// An empty attribute falls back to the same default used when the "Box" element is
			// missing.
			if (capShape.length() == 0)
				capShape = "serif";
			String connect = (se != null) ? se.getAttribute(
					"connect").toLowerCase() : "mean";
			if (connect.length() == 0)
				connect = "mean";
			StyleElement defaultSE = style
					.getStyleElement("GraphDataStyleDefault");
			boolean notched = display.contains("notches");
			int[] connectX = new int[2];
			int[] connectY = new int[2];
			for (int i = 0; i < box.length; i++) {
				connectX[i] = cx;
				// Fractions grow downward from r.y, so q3 (0.4) lands above q1 (0.8) on screen and
				// q1 - q3 is the positive box height. With r.height 200, q3 is r.y+80 and q1 is
				// r.y+160.
				int q3 = (int) (r.y + r.height * boxValue[i][1]);
				int q1 = (int) (r.y + r.height * boxValue[i][3]);
				// Each connect point is set only where its value is computed: q1 and q3 here,
				// median and mean only inside their display branches, max and min with the
				// whiskers. If that branch is skipped, the entry stays 0.
				if (connect.equals("q1"))
					connectY[i] = q1;
				if (connect.equals("q3"))
					connectY[i] = q3;
				// draw box
				// fill
				int xp[] = null, yp[] = null;
				if (notched) {
					int dy = (int) (1.58 * (q3 - q1) / Math.sqrt(10));
					int dx = (int) (0.25 * width);
					int median = (int) (r.y + r.height * boxValue[i][2]);
					xp = new int[] { x, x + width, x + width, x + width - dx,
							x + width, x + width, x, x, x + dx, x };
					yp = new int[] { q3, q3, median - dy, median,
							median + dy, q1, q1, median + dy, median,
							median - dy };
					box[i] = new Polygon(xp, yp, xp.length);
				} else {
					box[i] = new Rectangle(x, q3, width, q1 - q3);
				}
				if (display.contains("fill")) {
					Color c = defaultSE.getColorAttribute("color",
							null);
					g.setColor(c);
					if (notched)
						g.fillPolygon(xp, yp, xp.length);
					else
						g.fillRect(x, q3, width, q1 - q3);
				}
				// outline
				se = style.getStyleElement("Outlines");
				if (se == null)
					se = defaultSE;
				DataStyleElement dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				if (notched)
					g.drawPolygon(xp, yp, xp.length);
				else
					g.drawRect(x, q3, width, q1 - q3);

				// draw selection box, if necessary
				if (rolloverEnabled
						&& "GraphDataStyleDefault"
								.equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					if (notched)
						g.drawPolygon(xp, yp, xp.length);
					else
						g.drawRect(x + 2, q3 + 2, width - 4, q1 - q3 - 4);
				}
				// median
				if (display.contains("median")) {
					int median = (int) (r.y + r.height * boxValue[i][2]);
					if (connect.equals("median"))
						connectY[i] = median;
					se = style.getStyleElement("BoxMedian");
					if (se == null)
						se = defaultSE;
					dse = se.getAsDataStyle();
					g.setColor(dse.getLineColor());
					((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
							.getLineStyle(), dse.getLineThickness()
							.getSizeValue()));
					g.drawLine(x, median, x + width, median);
					medianLine[i] = new Line2D.Double(x, median, x + width,
							median);
					if (rolloverEnabled
							&& "BoxMedian"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						g.drawLine(x, median + 2, x + width, median + 2);
					}
				}
				// whiskers
				se = style.getStyleElement("BoxWhisker");
				if (se == null)
					se = defaultSE;
				dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				int max = (int) (r.y + r.height * boxValue[i][0]);
				if (connect.equals("max"))
					connectY[i] = max;
				g.drawLine(cx, max, cx, q3);
				// Each box has two whiskers: index 2i above the box and 2i+1 below it.
				whiskerLine[i * 2] = new Line2D.Double(cx, max, cx, q3);
				int min = (int) (r.y + r.height * boxValue[i][4]);
				if (connect.equals("min"))
					connectY[i] = min;
				g.drawLine(cx, q1, cx, min);
				whiskerLine[i * 2 + 1] = new Line2D.Double(cx, q1, cx, min);
				// caps
				if (display.contains("caps")) {
					if (capShape.equals("line")) {
						g.drawLine(x, max, x + width, max);
						g.drawLine(x, min, x + width, min);
					} else if (capShape.equals("bracket")) {
						g.drawLine(x, max, x + width, max);
						g.drawLine(x, max, x, max + 4);
						g.drawLine(x + width, max, x + width, max + 4);
						g.drawLine(x, min, x + width, min);
						g.drawLine(x, min, x, min - 4);
						g.drawLine(x + width, min, x + width, min - 4);
					} else { // serif
						g.drawLine(cx - capWidth2, max, cx + capWidth2, max);
						g.drawLine(cx - capWidth2, min, cx + capWidth2, min);
					}
				}
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "BoxWhisker"
								.equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawLine(cx - 2, max, cx - 2, q3);
					g.drawLine(cx - 2, q1, cx - 2, min);
				}
				((Graphics2D) g).setStroke(defStroke);
				// mean
				if (display.contains("mean")) {
					int mean = (int) (r.y + r.height * boxValue[i][5]);
					if (connect.equals("mean"))
						connectY[i] = mean;
					se = style.getStyleElement("BoxMean");
					if (se == null)
						se = defaultSE;
					MarkerStyleElement mse = se.getAsMarkerStyle();
					Markers.draw(g, mse.getMarkerColor(), mse
							.getMarkerColor(), mse.getMarkerSymbol(), mse
							.getMarkerSize().getSizeValue(), cx, mean);
					int sz = mse.getMarkerSize().getSizeValue();
					int sz2 = (int)(sz*0.5);
					// The hit area is an sz x sz square centred on the marker. For sz 9, sz2 is 4
					// and the square spans cx-4..cx+5.
					meanRect[i] = new Rectangle(cx-sz2,mean-sz2,sz,sz);
					if (rolloverEnabled
							&& "BoxMean"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						Markers.draw(g, mse.getMarkerColor(), mse
								.getMarkerColor(), mse.getMarkerSymbol(), mse
								.getMarkerSize().getSizeValue()+4, cx, mean);
						((Graphics2D) g).setStroke(defStroke);
					}
				}
				// outliers
				if (display.contains("outliers")) {
					int outlier = (int) (r.y + r.height * boxValue[i][6]);
					se = style.getStyleElement("Outlier");
					if (se == null)
						se = defaultSE;
					MarkerStyleElement mse = se.getAsMarkerStyle();
					Markers.draw(g, mse.getMarkerColor(), mse
							.getMarkerColor(), mse.getMarkerSymbol(), mse
							.getMarkerSize().getSizeValue(), cx, outlier);
					// adjust stored size
					int sz = mse.getMarkerSize().getSizeValue();
					int sz2 = (int)(sz*0.5);
					outlierRect[i] = new Rectangle(cx-sz2,outlier-sz2,sz,sz);
					if (rolloverEnabled
							&& "Outlier"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						Markers.draw(g, mse.getMarkerColor(), mse
								.getMarkerColor(), mse.getMarkerSymbol(), mse
								.getMarkerSize().getSizeValue()+4, cx, outlier);
						((Graphics2D) g).setStroke(defStroke);
					}
				}
				x += stride;
				cx += stride;
			}
			// connectLine is rebuilt only when the connect option is on.
			if (display.contains("connect")) {
				se = style.getStyleElement("ConnectLine");
				if (se == null)
					se = defaultSE;
				DataStyleElement dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				g.drawLine(connectX[0], connectY[0], connectX[1], connectY[1]);
				((Graphics2D) g).setStroke(defStroke);
				connectLine = new Line2D.Double(connectX[0], connectY[0],
						connectX[1], connectY[1]);
			}
		}

		@Override
		public void setStyle(Style style) {
			super.setStyle(style);
			// Repaints so the preview shows the new style at once.
			repaint();
		}

	}

}
