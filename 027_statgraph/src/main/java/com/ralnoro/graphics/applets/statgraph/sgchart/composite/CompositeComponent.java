/*
 * Hosts one overlay composite in a Swing component and drives a Channel rendering context for it
 * in either 2D or 3D mode. The constructor stores the flags and then calls setView2D, which builds
 * a new channel and calls resize. setComposite hands that channel to the composite. setBounds
 * passes each new size to the composite, recomputes the viewport and projection through resize,
 * and repaints. paintComponent sets up the channel for the current mode, lets the composite draw,
 * and for buffered paths calls glRefresh. The holdDisplay, forceResize and oldSize fields carry
 * state between these calls.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/*
 * This component is the container that owns the composite component.
 * It resizes the graphics context when the panel resizes.
 */
public class CompositeComponent extends AbstractSGComponent
{
	/**
	 * Extra space added around the 2D viewport and ortho bounds on each side; it is zero unless
	 * setSurroundingInsets is called.
	 */
	protected Insets si = new Insets(0, 0, 0, 0);
	protected Simple2DOverlayComposite composite;
	protected Channel channel;
	protected boolean view2D = true;
	protected boolean obliqueProjection = false;
	protected boolean softwareBuffered = true;
	protected boolean interactive = false;
	protected boolean transparentBackground = false;

	/**
	 * In 3D, azim, inc and zoom go to Simple3DOverlayComposite.setView; in 2D, zoom divides the
	 * ortho extent, so a zoom of 2 halves the visible width.
	 */
	protected float azim = 0;
	protected float inc = 0;
	protected float zoom = 1;

	public boolean fastRender = false;

	//////////////////////////////////////////////

	public CompositeComponent(boolean twod, boolean softwareBuffered, boolean interactive)
	{
		super();

		// softwareBuffered must be set before setView2D, because setView2D chooses the channel
		// variant from it.
		setInteractive(interactive);
		setSoftwareBuffered(softwareBuffered);
		setView2D(twod);

		setDoubleBuffered(false);
	}

	public CompositeComponent(boolean twod)
	{
		// By default this is neither software buffered nor interactive, so a 2D view gets the
		// Channel built with 2 and paints straight onto the given Graphics.
		this(twod, false, false);
	}

	//////////////////////////////////////////////

	public Channel getChannel()
	{
		return channel;
	}

	@Override
	public Dimension getMinimumSize()
	{
		return (new Dimension(1, 1));
	}

	public void setView2D(boolean v2D)
	{
		this.view2D = v2D;

		if (this.view2D)
		{
			if (softwareBuffered)
			{
				channel = new Channel(this, 1);
			}
			else
			{
				channel = new Channel(this, 2);
			}

			channel.glEnable(29);
			channel.glDisable(3);
			channel.glDisable(4);
			channel.glEnable(1);
		}
		else
		{
			channel = new Channel(this, 1);

			channel.glEnable(29);
			channel.glEnable(3);
			channel.glEnable(19);
			channel.glLight(19, 3, new double[]
				{ 0.0, 0.0, 1.0 });
			channel.glLight(19, 1, new double[]
				{ 1.0, 1.0, 1.0 });
			channel.glLight(19, 0, new double[]
				{ 0.0, 0.0, 0.0 });
			channel.glLight(19, 2, new double[]
				{ 0.0, 0.0, 0.0 });

			channel.glEnable(4);
			channel.setDepthTestAlgorithm(4);

			channel.glEnable(1);

			channel.glEnable(8);
		}

		channel.setMinScaleValue(Double.MIN_VALUE);

		// When called from the constructor the size is still 0x0, so resize returns early at this
		// point.
		resize();
	}

	public boolean isView2D()
	{
		return view2D;
	}

	public boolean isObliqueProjection()
	{
		return obliqueProjection;
	}

	public void setObliqueProjection(boolean oblique)
	{
		this.obliqueProjection = oblique;
	}

	public boolean isInteractive()
	{
		return interactive;
	}

	public void setInteractive(boolean b)
	{
		interactive = b;
	}

	public boolean isSoftwareBuffered()
	{
		return softwareBuffered;
	}

	public void setSoftwareBuffered(boolean b)
	{
		softwareBuffered = b;
	}

	public void setFastRender(boolean b)
	{
		fastRender = b;
		// Only a 3D composite receives the flag; paintComponent reads fastRender as well.
		if (composite instanceof Simple3DOverlayComposite)
		{
			((Simple3DOverlayComposite) composite).setFastRender(b);
		}
	}

	public boolean isFastRender()
	{
		return fastRender;
	}

	public void setAzimuth(float a)
	{
		azim = a;
		// Each view setter calls resize right away so the projection updates, but none of them
		// calls repaint.
		resize();
	}

	public float getAzimuth()
	{
		return azim;
	}

	public void setInclination(float i)
	{
		inc = i;
		resize();
	}

	public float getInclination()
	{
		return inc;
	}

	public void setZoom(float z)
	{
		zoom = z;
		resize();
	}

	public float getZoom()
	{
		return zoom;
	}

	public void setViewAngles(float a, float i)
	{
		azim = a;
		inc = i;
		resize();
	}

	//////////////////

	boolean holdDisplay = false;

	@Override
	public synchronized void paintComponent(Graphics g)
	{
		//make sure everything exists
		if (holdDisplay || !isVisible() || g == null)
		{
			// holdDisplay is true while setBounds resizes the composite, so any paint in that
			// window is skipped; setBounds repaints once it finishes.
			return;
		}

		if (StatGraphPanel.dumpTiming)
		{
			StatGraphPanel.dumpTimeStamp("Begin client: paint component");
		}

		if (composite != null && channel != null)
		{
			channel.setTransparentBackground(transparentBackground);

			if (view2D)
			{
				Graphics2D g2d = (Graphics2D) g;

				g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
				g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);

				if (composite.dataDisplayAntialiased)
				{
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					channel.glEnable(13);
					channel.glEnable(14);
				}

				if (softwareBuffered)
				{
					channel.setBackgroundColor(this.getBackground());
					channel.glRenderMode(0);
					channel.glClear(1);
					channel.glEnable(12);
					channel.setBackbuffer(0xFFFFFFFF);
					channel.clearBGC();
				}
				else
				{
					// In this path the channel draws onto g directly, so the background is filled
					// first unless it is transparent.
					channel.setSingleBufferGraphics(g);
					if (!transparentBackground)
					{
						g.setColor(getBackground());
						g.fillRect(0, 0, getWidth(), getHeight());
					}
				}

				composite.draw(g);

				// Only this path and the 3D path call glRefresh after drawing; the direct 2D path
				// has already drawn onto g.
				if (softwareBuffered)
				{
					channel.glRefresh(g);
				}
			}
			else
			{
				//turn it off to display wire frame
				if (fastRender)
				{
					// The fast path clears nothing and uses backbuffer 0 and polygon mode 2; the
					// full path below clears with glClear(3) and uses polygon mode 4.
					channel.glDisable(4);
					channel.glDisable(12);
					channel.glRenderMode(0);
					channel.setBackbuffer(0);
					channel.glPolygonMode(2);
				}
				else
				{
					channel.setBackbuffer(0);
					channel.glEnable(4);
					channel.glEnable(12);
					channel.setBackgroundColor(this.getBackground());
					channel.glRenderMode(0);
					channel.setBackbuffer(0xFFFFFFFF);
					channel.glClear(3);
					channel.glPolygonMode(4);
				}

				channel.clearBGC();
				composite.draw(g);
				channel.glRefresh(g);
			}

			// Transparency is reset after each paint, so setTransparentBackground takes effect
			// only at the start of a paint.
			channel.setTransparentBackground(false);
		}

		if (StatGraphPanel.dumpTiming)
		{
			StatGraphPanel.dumpTimeStamp("End client:paint component");
		}
	}

	//only called when panel is first added.  after that setBounds is called
	@Override
	public void addNotify()
	{
		super.addNotify();

		if (composite != null && this.getWidth() > 0 && this.getHeight() > 0)
		{
			int w = this.getWidth();
			int h = this.getHeight();

			if (view2D)
			{
				composite.setBounds(0, 0, w, h, h);
			}
			else
			{
				// The composite gets a centred square of side min(w,h)/sqrt(3). For 400x300 the
				// side is 173, wg=227 and hg=127, which gives bounds (113, 63, 173, 173).
				int lim = Math.min(w, h);
				double diag = lim;
				double side = diag / Math.sqrt(3);
				int wg = w - (int) side;
				int hg = h - (int) side;
				composite.setBounds(wg / 2, hg / 2, w - wg, h - hg, h);
			}
		}
	}

	@Override
	public void setBackground(Color color)
	{
		super.setBackground(color);

		//handle the super class calling this method when this object isn't fully constructed...
		if (channel == null)
		{
			return;
		}

		channel.setBackgroundColor(color);
	}

	boolean forceResize = false;

	/**
	 * The next setBounds treats the size as changed, and the next resize resets the viewport;
	 * resize clears the flag.
	 */
	public void forceResize()
	{
		forceResize = true;
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		// This compares against the old size before clamping and before super.setBounds changes
		// it.
		boolean sizeChanged = ((forceResize || (w != this.getWidth() || h != this.getHeight())));

		// The size is clamped to at least 1x1, which matches getMinimumSize.
		w = Math.max(w, 1);
		h = Math.max(h, 1);

		super.setBounds(x, y, w, h);

		if (sizeChanged && composite != null)
		{
			holdDisplay = true;

			// An oblique projection uses the whole area, just as 2D does, rather than the centred
			// square.
			if (view2D || isObliqueProjection())
			{
				composite.setBounds(0, 0, w, h, h);
			}
			else
			{
				int lim = Math.min(w, h);
				double diag = lim;
				double side = diag / Math.sqrt(3);
				int wg = w - (int) side;
				int hg = h - (int) side;
				composite.setBounds(wg / 2, hg / 2, w - wg, h - hg, h);
			}

			// resize runs after the composite bounds are set, because it reads the composite's
			// width and height to apply the margins.
			resize();
			holdDisplay = false;
			repaint();
		}
	}

	protected void setSurroundingInsets(Insets si)
	{
		this.si = si;
	}

	private Dimension oldSize = null;

	public void resize()
	{
		Dimension d = this.getSize();

		//nothing to draw on, leave
		if (d.width == 0 && d.height == 0)
		{
			// The method returns only when both sides are zero; a 0xN size still goes on.
			return;
		}

		// With margins, depth comes from the composite size minus its outer margins. For example,
		// 500x400 with margins left 50, right 30, top 20, bottom 40 gives max(420, 340) = 420. The
		// component size is used when the composite has no size yet.
		int depth = Math.max(d.width, d.height);

		//if the composite has margins, use the area inside the outer margins as the 'depth'
		if (composite instanceof MarginInterface)
		{
			Insets pom = ((MarginInterface) composite).getPreferredOuterMargin();

			int cw;
			int ch;

			cw = composite.getWidth();
			ch = composite.getHeight();

			if (cw == 0 || ch == 0)
			{
				cw = getWidth();
				ch = getHeight();
			}

			int ORw = cw - pom.left - pom.right;
			int ORh = ch - pom.top - pom.bottom;

			depth = Math.max(ORw, ORh);
		}

		double halfDepth = (depth / 2);

		double halfWidth = d.width / 2.0;
		double halfHeight = d.height / 2.0;

		// The viewport is reset only when the size changed or a reset was forced, but oldSize is
		// updated on every call.
		if (forceResize || !d.equals(oldSize))
		{
			if (view2D)
			{
				// The viewport is shifted by the insets and enlarged by them. With a 200x100 size
				// and insets of 10 left and right and 5 top and bottom, the viewport is (-10, -5,
				// 220, 110) and the maximum projection area is (-230, -115, 660, 330).
				channel.glViewport(-si.left, -si.top, //x, y
					d.width + si.left + si.right, 		// width
					d.height + si.top + si.bottom);		// height

				int width = d.width + si.left + si.right;
				int height = d.height + si.top + si.bottom;

				channel.setMaximumProjectionArea(new Rectangle(-si.left - width, -si.top - height, width * 3, height * 3));
			}
			else
			{
				channel.glViewport(0, 0, //x, y
					d.width, 		// width
					d.height);		// height
			}
			forceResize = false;
		}
		oldSize = d;

		if (view2D)
		{
			channel.gluLookAt(halfWidth, halfHeight, 0, 0.5, 0, 0, 0);
		}
		else
		{
			if (composite != null)
			{
				// In 3D mode the composite must be a SimpleExtrudedOverlayComposite when the
				// projection is oblique and a Simple3DOverlayComposite otherwise, or these casts
				// throw a ClassCastException.
				if (obliqueProjection)
				{
					((SimpleExtrudedOverlayComposite) composite).invalidateView();
					((SimpleExtrudedOverlayComposite) composite).setView();
				}
				else
				{
					((Simple3DOverlayComposite) composite).invalidateView();
					((Simple3DOverlayComposite) composite).setView(azim, inc, zoom);
				}
			}
		}

		if (view2D)
		{
			// For 200x100 at zoom 2 with no insets, this gives left -50, right 51, bottom -26 and
			// top 25, and near and far are ±500 times depth.
			channel.glOrtho(-halfWidth / zoom - si.left, halfWidth / zoom + 1 + si.right, //left, right
				-halfHeight / zoom - 1 - si.bottom, halfHeight / zoom + si.top, //bottom, top
				-1000.0 * depth / zoom, 1000.0 * depth / zoom);			    // near, far
		}

		//if there's no breaks, or the wall isn't filled, then use the background as the gap color
		if (composite != null)
		{
			// Gaps for broken axes take the wall fill colour only when breaks exist and the wall
			// is filled; otherwise they take the component background.
			if (composite.getBrokenAxisHash() == 0 || !composite.getWall().isFillOn())
			{
				composite.setBrokenGapColor(this.getBackground());
			}
			else
			{
				composite.setBrokenGapColor(composite.getWall().getFillStyle().getColor());
			}
		}
	}

	public Simple2DOverlayComposite getComposite()
	{
		return composite;
	}

	public void setComposite(Simple2DOverlayComposite aComposite)
	{
		// aComposite must not be null. It receives the current channel, so a later setView2D
		// builds a new channel that the composite gets only if setComposite is called again.
		composite = aComposite;
		composite.setChannel(channel);
		composite.setBounds(0, 0, getWidth(), getHeight());
	}

	public boolean isTransparentBackground()
	{
		return transparentBackground;
	}

	/**
	 * The value is read on the next paint, which applies it to the channel and then resets the
	 * channel afterwards.
	 */
	public void setTransparentBackground(boolean transparentBackground)
	{
		this.transparentBackground = transparentBackground;
	}
}
