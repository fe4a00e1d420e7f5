/*
 * Hosts one chart component inside a SILK layout and paints the layout's decoration plus the
 * chart, either straight to the screen or through a cached translucent image when the back buffer
 * is in use. Resizing moves the chart into the layout's chart area and drops the cached image; the
 * next paint rebuilds it through buildBackBuffer and drawChart.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class LayoutRegion extends SILKComponent {

	private JComponent chart = null;
	private Image backBuffer = null;

	public LayoutRegion() {
		// With a null layout, the chart child is placed only by the setBounds call in doResize.
		setLayout(null);
	}

	protected void doResize(int compWidthIn, int compHeightIn) {

		super.doResize(compWidthIn, compHeightIn);

		if (chart != null && graphLayout != null
				&& graphLayout.getChartArea() != null) {
			chart.setBounds(graphLayout.getChartArea());
		}

		// The cached image has the old size, so it is flushed and nulled; paintComponent rebuilds
		// it on the next paint.
		if (backBuffer != null) {
			backBuffer.flush();
		}
		backBuffer = null;
	}

	public void setChart(JComponent chart) {
		this.chart = chart;
		// The chart gets its bounds only at the next doResize.
		add(chart);
	};

	protected void paintComponent(Graphics g) {

		if (compWidth <= 0 || compHeight <= 0) {
			return;
		}

		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		if (isUsingBackBuffer()) {

			if (backBuffer == null) {
				buildBackBuffer();
			}

			g.drawImage(backBuffer, 0, 0, null);

		} else {

			drawChart(g2);

		}
	}

	protected void buildBackBuffer() {

		if (compWidth <= 0 || compHeight <= 0
				|| !isUsingBackBuffer()) {
			return;
		}

		// An existing buffer is cleared and reused instead of being allocated again.
		if (backBuffer == null) {
			backBuffer = SILKUtilities.createCompatibleImage(compWidth,
					compHeight, Transparency.TRANSLUCENT);
		} else {
			SILKUtilities.clearImage(backBuffer);
		}

		Graphics2D g = (Graphics2D) backBuffer.getGraphics();

		drawChart(g);

	}

	public void drawChart(Graphics g) {

		if (chart == null)
			return;

		if (background != null && g instanceof Graphics2D) {

			background.drawBackground((Graphics2D) g, this, new Rectangle(0, 0,
					compWidth, compHeight));

		}

		graphLayout.draw(g);
		graphLayout.drawHighlight(g);

		Rectangle chartArea = graphLayout.getChartArea();

		// paint the chart in its own coordinate space inside the chart area
		g.translate(chartArea.x, chartArea.y);

		chart.paint(g);

		g.translate(-chartArea.x, -chartArea.y);
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}

	public String getToolTipText(MouseEvent me) {
		return null;
	}
}
