package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A Swing component for displaying {@link Legend}
 * and {@link ColorRampLegend} objects. 
 */
public class JLegend extends JComponent {
	private Channel channel = new Channel(this, 2);
	private Legend legend;
	private ColorRampLegend colorRampLegend;
	private AxisMetrics metrics;
	private NetworkRoot networkRoot;
	private boolean antiAliasingEnabled;
	
	public JLegend() {
		channel.glDisable(4);
		channel.glDisable(3);
		channel.glDisable(1);
        channel.glDisable(5);
        channel.setBackbuffer(-1);
		networkRoot = new NetworkRoot(channel);
		// Starts at a non-zero 10 by 10 size until layout calls setBounds.
		setSize(10,10);
	}
	
	/**
	 * Sets the legend object to display.
	 * @param legend the legend
	 */
	public void setLegend(Legend legend) {
		// A null argument is ignored and the current legend stays shown. Setting one kind of
		// legend clears the other, so at most one of legend and colorRampLegend is non-null and
		// the root holds only that element.
		if (legend != null) {
			this.legend = legend;
			this.colorRampLegend = null;
			networkRoot.removeAllElements();
			networkRoot.addElement(legend);
		}
	}
	/**
	 * Sets the color ramp legend object to display.
	 * @param colorRampLegend the color ramp legend
	 */
	public void setColorRampLegend(ColorRampLegend colorRampLegend) {
		// Null is ignored here too; see setLegend.
		if (colorRampLegend != null) {
			this.legend = null;
			this.colorRampLegend = colorRampLegend;
			networkRoot.removeAllElements();
			networkRoot.addElement(colorRampLegend);
		}
	}
	/**
	 * Returns the {@link Legend} object displayed by 
	 * this component or <code>null</code> if there isn't one.
	 * @return a <code>Legend</code> or <code>null</code>
	 */
	public Legend getLegend() {return legend;}
	/**
	 * Returns the {@link ColorRampLegend} object displayed by 
	 * this component or <code>null</code> if there isn't one.
	 * @return a <code>ColorRampLegend</code> or <code>null</code>
	 */
	public ColorRampLegend getColorRampLegend() {return colorRampLegend;}
	/**
	 * Sets the bounds for this component.
	 * @param x the x location in pixels
	 * @param y the y location in pixels
	 * @param width the width in pixels
	 * @param height the height in pixels
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);
		// The projection is updated on every resize, before the ramp length is derived.
		this.setProjection(x,y,width,height);
		if (colorRampLegend != null) {
			Insets insets = this.getInsets();
			// The ramp length is the inner size minus both extenders. For example, width 200 with
			// insets 5 and 5 and extenders 10 and 15 gives 190 - 25 = 165.
			int size1 = width - insets.left - insets.right;
			int size2 = height - insets.top - insets.bottom;
			metrics = this.getMetrics();
			// orientation 1 lays the ramp out along the width
			if (colorRampLegend.getOrientation() == 1) {
				colorRampLegend.setLength(size1 - metrics.getLowExtender()
						                        - metrics.getHighExtender());
			}
			else {
				colorRampLegend.setLength(size2 - metrics.getLowExtender()
						                        - metrics.getHighExtender());
			}
		}
	}
	/**
	 * Returns metrics for the color ramp legend.
	 * @return the <code>AxisMetrics</code>
	 */
	private AxisMetrics getMetrics() {
		AxisMetrics metrics = getColorRampLegendMetrics();
		return metrics;
	}
	/**
	 * Returns metrics for the color ramp legend.
	 * @return the <code>AxisMetrics</code>
	 */
	private AxisMetrics getColorRampLegendMetrics() {
		AxisMetrics metrics = null;
		if (colorRampLegend != null) {
		    metrics = colorRampLegend.getMetrics(channel);
		}
		return metrics;
	}
	/**
	 * x and y are not used. The ortho volume spans the inner area, from 0 to width or height minus
	 * the insets.
	 */
	private void setProjection(int x, int y, int width, int height) {
		Insets insets = this.getInsets();
		channel.glViewport(width, height, insets);
		channel.glOrtho(0,
			width - (insets.left + insets.right), // right
			0,
			height - (insets.top + insets.bottom), // top
			1000,
			-1000);
	}
	/**
	 * Sets the GL pipeline to a fixed 50 by 50 projection.
	 */
	private void setSafeProjection() {
		channel.glViewport(0, 0, 50, 50);
		channel.glOrtho(0, 50, 0, 50, 1000, -1000);
	}
	public void paintComponent(Graphics g) {
		channel.setSingleBufferGraphics(g);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        		antiAliasingEnabled ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		if (legend != null || colorRampLegend != null) {
			Insets insets = this.getInsets();
		    if (legend != null) {
		    	// The legend gets the inner size less one pixel, which matches the extra pixel
		    	// getPreferredSize adds.
		    	legend.setWidth(this.getSize().width - insets.left - insets.right - 1);
		    	legend.setHeight(this.getSize().height - insets.top - insets.bottom - 1);
		    	legend.transform.translateX.setValue(0.0);
		    	legend.transform.translateY.setValue(1.0);
		    }
		    else {
				// Only the color ramp branch paints the background itself, and only when the
				// component is opaque.
				if (this.isOpaque()) {
					Dimension size = this.getSize();
				    g.setColor(this.getBackground());
					g.fillRect(0, 0, size.width, size.height);
				}   
				metrics = this.getMetrics();
		    	if (metrics != null) {
				    // Orientation 1 shifts the ramp right by the low extender. Otherwise it is
				    // raised by the high extender.
				    if (colorRampLegend.getOrientation() == 1) {
				    	colorRampLegend.transform.translateX.setValue(metrics.getLowExtender());
				    	colorRampLegend.transform.translateY.setValue(1.0);
				    }
				    else {
				    	colorRampLegend.transform.translateX.setValue(0.0);
				    	colorRampLegend.transform.translateY.setValue(metrics.getHighExtender());
				    }
		    	}
		    }
		}
		networkRoot.draw();
	}
	public Dimension getPreferredSize() {
		Dimension size = new Dimension();
		if (networkRoot != null) {
			Insets insets = this.getInsets();
			// Measurement runs under a fixed 50 by 50 projection. The setProjection call at the
			// end restores the projection for the current size; without it the channel would stay
			// at 50 by 50.
			setSafeProjection();
			if (legend != null) {
				// The legend is laid out against the maximum size before its bounding box is
				// measured.
				legend.setWidth(this.getMaximumSize().getWidth());
				legend.setHeight(this.getMaximumSize().getHeight());
				Vec3d legendsize = networkRoot.computeBoundingBox().getSize();
				// A zero-sized box gives a 0 by 0 preference. Otherwise, a box of 120.3 by 40 with
				// insets of 2 gives ceil(120.3 + 4 + 1) = 126 by 45.
				if (legendsize.x != 0.0 || legendsize.y!= 0.0) {
				    size.width = (int) Math.ceil(legendsize.x + insets.left + insets.right + 1);
				    size.height = (int) Math.ceil(legendsize.y + insets.top + insets.bottom + 1);
				}
			}
			else if (colorRampLegend != null) {
			    AxisMetrics metrics = colorRampLegend.getPreferredMetrics(channel);
			    if (metrics.getWidth() != 0.0 || metrics.getHeight()!= 0.0) {
			        size.width = (int) Math.ceil(metrics.getWidth() + insets.left + insets.right + 1);
			        size.height = (int) Math.ceil(metrics.getHeight() + insets.top + insets.bottom + 1);
			    }
			}
			setProjection(0,0,getWidth(),getHeight());
		}
		return size;
	}
	/**
	 * Returns the <code>NetworkRoot</code> for this component.
	 * @return the NetworkRoot
	 */
	public NetworkRoot getNetworkRoot() {return networkRoot;}
	/**
	 * Enables or disables antialiased text drawing.
	 * @param enabled <code>true</code> for antialiased text
	 */
	public void setTextAntiAliasingEnabled(boolean enabled) {
		if (enabled) {
			channel.glEnable(14);
		}
		else {
			channel.glDisable(14);
		}
	}
	/**
	 * Unlike setTextAntiAliasingEnabled, this only stores the flag. It takes effect through the
	 * Graphics2D hint on the next paint.
	 */
	public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
		this.antiAliasingEnabled = antiAliasingEnabled;
	}

}
