/*
 * Renders one vertex as a screen-aligned marker symbol. vertex() stores the object-space position,
 * and render() transforms it into window coordinates in the screen field; getScreenCoords and pick
 * read that field, so they reflect the most recent render. Built-in and user-defined types are
 * drawn either by Markers.draw or, when a skin type is set, by drawSkin. drawSkin paints the
 * marker offscreen, stacks glow, drop-shadow and bevel filter layers over it, and can cache the
 * finished stack in state.skinFilterMap under a MarkerProperties key. Any remaining types are
 * painted by custom marker objects taken from state.customMarkers.
 */
package com.ralnoro.graphics.util.gl;

import com.ralnoro.graphics.image.BevelFilter;
import com.ralnoro.graphics.image.DropShadowFilter;
import com.ralnoro.graphics.image.GlowFilter;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * This is an implementation of a Marker.  A marker is drawn at a single vertex.
 */
class Marker extends Shape{

	/**
	 * Object-space position set through vertex() or setVertex(); render copies it into screen
	 * before transforming, so the original is never modified.
	 */
	private Point4 vertex=new Point4();
	/**
	 * Window-space position written by render via Object2Window; getScreenCoords and pick read it
	 * without recomputing it.
	 */
	private Point4 screen=new Point4();
	/**
	 * Scratch rectangle reused by getScreenCoords and pick to avoid allocating on every call.
	 */
	private Rectangle2D.Double bounds=new Rectangle2D.Double();
	
	/**
	 * Always return 4.
	 */
	public int getVertexCount(State state) {
		return 4;
	}

	public Point4[] getScreenCoords(State state){
		// Writes into the first four entries of the shared state.ptArray, so the caller must read
		// the result before another shape reuses that buffer.
		Point4[] t=state.ptArray;
		// A marker size of 10 gives half = 4, so the quad spans screen.x-4 to screen.x+4 on each
		// axis.
		double half = state.markerSize/2.0 - 1;
		bounds.x=screen.x - half;
		bounds.y=screen.y - half;
		bounds.width=state.markerSize;
		bounds.height=state.markerSize;
		// The corners go top-left, top-right, bottom-right, bottom-left around the window
		// position, all at depth 0.
		t[0].x=screen.x - half;
		t[0].y=screen.y - half;
		t[0].z=0;
		t[1].x=screen.x + half;
		t[1].y=screen.y - half;
		t[1].z=0;
		t[2].x=screen.x + half;
		t[2].y=screen.y + half;
		t[2].z=0;
		t[3].x=screen.x - half;
		t[3].y=screen.y + half;
		t[3].z=0;
		return t;
	}
	
	public void setVertex(double x, double y, double z){
		vertex.x=x;
		vertex.y=y;
		vertex.z=z;
	}

	/**
	 * glVertex between glBegin(4) and glEnd places the marker.
	 */
	void vertex(Channel ch, double x, double y, double z){
		setVertex(x, y, z);
	}

	/**
	 * A copy recorded in a display list keeps its own position, apart from the reused buffer.
	 */
	void copyInit(Shape s){
		super.copyInit(s);
		Marker m=(Marker)s;
		// The copy receives its own Point4 instances, so later edits to this marker's vertex or
		// screen do not move the recorded copy.
		m.vertex=vertex.copy();
		m.screen=screen.copy();
		// The copy also gets a fresh bounds rectangle, so pick on the copy never overwrites this
		// marker's scratch rectangle.
		m.bounds=new Rectangle2D.Double();
	}

	/**
	 * Room in pixels around a marker image for blurs of the given sizes; quality repeats the blur,
	 * so the spread grows with it. Blurs of 3 and 4 pixels at quality 3 need 6 pixels.
	 */
	private static int getBlurringMargin(float blurX, float blurY, int quality){
		// The larger of the two blurs sets the margin, and quality is clamped to at least 1. At
		// DPI factor 1.5, drawSkin asks for blurs of 4.5 and 6 at quality 3, which gives
		// ceil(6*3/2) = 9 pixels.
		return (int)Math.ceil(Math.max(blurX, blurY) * Math.max(quality, 1) / 2.0);
	}

	/**
	 * Lays the skin images over the marker drawn in src, each stretched image placed at
	 * (offX, offY) and kept only where the marker has paint. Later images lie over earlier ones.
	 */
	private static BufferedImage blendImages(BufferedImage src, BufferedImage[] images, int skinCategory,
			int skinType, int offX, int offY){
		BufferedImage out=new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2=out.createGraphics();
		// The marker is copied in first so that SrcAtop has its alpha to clip against.
		g2.drawImage(src, 0, 0, null);
		// SrcAtop keeps the destination's alpha, so skin images only tint pixels where the marker
		// is already painted.
		g2.setComposite(java.awt.AlphaComposite.SrcAtop);
		for(int i=0;i<images.length;i++){
			// Null entries are skipped, which leaves gaps in the image array harmless.
			if(images[i]!=null)
				g2.drawImage(images[i], offX, offY, null);
		}
		g2.dispose();
		return out;
	}
	

	public void render(State state, Graphics bgc) {
		TransInfo tr = state.ch.trans;
		// The stored vertex is copied before transforming, so repeated renders always start from
		// object space.
		screen.set(vertex);
		tr.Object2Window(screen);

		// A single point has no depth extent, so the minimum and maximum depth both take the
		// point's window z.
		zmin=screen.z;
		zmax=screen.z;
		// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel;
		// 12.6 becomes 13.
		int x = (int)(screen.x + 0.5);
		int y = (int)(screen.y + 0.5);

		
		// Positions so far off-screen that adding the marker size could overflow an int are
		// dropped before any drawing.
		if(isMarkerOutsideOfRange(x, y, state.markerSize)) {
		    return;
		}

		clipRect = state.clipRect;
		// The world clip is applied here and undone by clearWorldClip at the end, using the clip
		// returned here.
		Rectangle originalClip = state.applyWorldClip(bgc,clipRect);

		// In pick or feedback mode the marker is only reported, not drawn, and render returns at
		// this point.
		if ( doPick(state,bgc) )
		    return;

		if ( doFeedback(state,bgc) )
		    return;

	    // SoftGraphics is left out of subpixel drawing, since only a Graphics2D target gets the
	    // stroke hint and fractional coordinates.
	    boolean subpixel = state.subpixelRendering && !(bgc instanceof SoftGraphics);
	    if(subpixel)
	        ((Graphics2D)bgc).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

	    // When fillmode is 5, nothing is painted here, but the clip is still cleared below.
	    if (state.fillmode != 5) {
		    // The software renderer receives the marker's depth so that its pixels are
		    // depth-tested at the vertex z.
		    state.softGraphics.setZ(screen.z);

			// Types below 189 are the built-in symbols. The subpixel branch passes the unrounded
			// screen position, and the other branch passes the rounded x and y.
			if(state.markerType < 189) {

	            if(subpixel) {
                    // A skin type of 0 means a plain marker. Any other value sends drawing through
                    // the filtered-image path in drawSkin.
                    if(state.skinType == 0)
                        Markers.draw(bgc, state.color, state.edgecolor, state.markerType, state.markerSize,
                				screen.x , screen.y , state.capabilities[28],
                				state.edgeWeight, state.lineWidth, state.capabilities[13], state.markerSkin);
	                else
	                    drawSkin(state, bgc, screen.x, screen.y);
	            }
	            else {
					if(state.skinType == 0)
						Markers.draw(bgc,state.color,state.edgecolor,state.markerType,state.markerSize,x,y,
								state.capabilities[28],
								state.edgeWeight, state.lineWidth, state.capabilities[13], state.markerSkin);
					else
						drawSkin(state, bgc, x, y);
	            }
			}
			else if(Markers.isUserDefinedMarker(state.markerType)) {
				// A user-defined marker carries an offset measured in units of the marker size, so
				// it is scaled here before use.
				UserDefinedMarkerInterface udm = Markers.getUserDefinedMarker(state.markerType);
				if(subpixel) {
		                // With offsetX 0.5 and marker size 10, the marker moves 5 pixels right.
		                // The Y offset is subtracted, so a positive offsetY moves the marker up on
		                // screen.
		                double dx = screen.x + udm.getMarkerOffsetX() * state.markerSize;
		                double dy = screen.y - udm.getMarkerOffsetY() * state.markerSize;
	                if(state.skinType == 0)
						Markers.draw(bgc, state.color, state.edgecolor, state.markerType, state.markerSize,
								dx , dy ,state.capabilities[28],
								state.edgeWeight, state.lineWidth, state.capabilities[13], state.markerSkin);
					else
						drawSkin(state, bgc, dx, dy);
	            }
	            else {		
					// In the rounded path, each scaled offset is itself rounded; an offset of 0.25
					// at size 10 gives (int)(2.5+0.5) = 3 pixels.
					x+=(int)(udm.getMarkerOffsetX()*state.markerSize + 0.5);
					y-=(int)(udm.getMarkerOffsetY()*state.markerSize + 0.5);
					if(state.skinType == 0)
						Markers.draw(bgc, state.color, state.edgecolor, state.markerType, state.markerSize,
								x, y, state.capabilities[28],
								state.edgeWeight, state.lineWidth, state.capabilities[13], state.markerSkin);
					else
						drawSkin(state,bgc,x,y);
	            }
			}
			else {
				// The remaining types index the customMarkers list from 190 upward, so type 190
				// selects element 0.
				CustomMarkerInterface marker=(CustomMarkerInterface)
											(state.customMarkers.elementAt(
											state.markerType-189-1));
				bgc.setColor(state.color);
				// The custom marker is given the top-left corner of a markerSize square centred on
				// the rounded point; size 9 at x = 20 gives a left edge of 16.
				marker.paint(bgc,state.color,state.edgecolor,
								x-(state.markerSize-1)/2,y-(state.markerSize-1)/2,
								state.markerSize,state.markerSize);
			}
		}

        if(subpixel)
            ((Graphics2D)bgc).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

        // This restores the clip saved by applyWorldClip, so the graphics context leaves in the
        // same state it arrived in.
        state.clearWorldClip(bgc,clipRect,originalClip);
	}
	
	/**
	 * Window coordinates are computed inside render instead, so this has nothing to do.
	 */
	@Override
	public void computeScreen(Channel c){
		
	}

    private static boolean isMarkerOutsideOfRange(int x0, int y0, int markerSize) {
        // A size of Integer.MAX_VALUE leaves no valid range at all, so it is rejected before the
        // subtraction below.
        if(markerSize == Integer.MAX_VALUE) {
            return true;
        }

        // The bounds are pulled in by the marker size so that x0 ± markerSize stays within int
        // range. With size 10, x0 must be above Integer.MIN_VALUE+10 and below
        // Integer.MAX_VALUE-10.
        int minScreenValue = Integer.MIN_VALUE + markerSize;
        int maxScreenValue = Integer.MAX_VALUE - markerSize;
        
        return (x0 <= minScreenValue || y0 <= minScreenValue || x0 >= maxScreenValue || y0 >= maxScreenValue);
    }
    
	public boolean pick(State state, Graphics gc ,Rectangle aperture) {
		// Picking uses the full half size (size 10 gives a square from x-5, 10 wide) and the
		// screen position from the last render.
		double half = state.markerSize/2.0;
		bounds.x=screen.x - half;
		bounds.y=screen.y - half;
		bounds.width=state.markerSize;
		bounds.height=state.markerSize;
		// Any overlap between the pick aperture and the marker square counts as a hit.
		if(!aperture.intersects(bounds))
			return false;
		return true;
	}

	public boolean isClipped() {
		// A marker reports itself as never clipped, because off-range positions are already
		// skipped in render.
		return false;
	}

	/**
	 * Markers do not take part in depth sorting, so they add nothing to the sort list.
	 */
	public void insertToSortlist(State state) {
	}

	// SKIN //

	private static int MAX_CACHE_SIZE = 200;
    /**
     * Markers larger than this size are never cached, and the cache stops growing once it holds
     * MAX_CACHE_SIZE entries.
     */
    private static int MAX_CACHE_MARKER_SIZE = 150;

	private void drawSkin(State state, Graphics bgc, double x, double y) {
        // The double overload keeps fractional coordinates for subpixel placement, while the int
        // overload below draws at whole pixels.
        drawSkin(state, bgc, x, y, true);
    }

	private void drawSkin(State state,Graphics bgc, int x, int y) {
        drawSkin(state, bgc, x, y, false);
    }

    /**
     * The marker is built offscreen in a square image centred at (xo, yo), then the skin's filter
     * layers are drawn one after another onto bgc. When the colour is translucent, the layers go
     * into a buffer that is composited onto bgc once with the colour's alpha.
     */
    private void drawSkin(State state,Graphics bgc, double x, double y, boolean subpixel) {
	    // don't draw image for requested empty markers
	    if (state.markerSize <= 0) return;

	    BufferedImage filteredImage = null;
	    MarkerProperties mp = null;
        if(state.cacheSkinFilters) {
		    // The cache key covers type, size, fill colour, edge colour and line width; a hit
		    // skips drawing and filtering entirely.
		    mp = new MarkerProperties(state.markerType, state.markerSize, state.color, state.edgecolor, state.lineWidth);
            if (state.skinFilterMap.get(mp) != null) {
		        filteredImage = (BufferedImage) state.skinFilterMap.get(mp);
            }
        }
        
        boolean filled = Markers.isFilled(state.markerType);
        
        // Markers.getAdjustedSize gives the pixel extent the symbol needs at this size. The line
        // width and the user scale then enlarge it.
        int adjustedMS = Markers.getAdjustedSize(state.markerType, state.markerSize, true);
        
        // increase the marker size due to outline width
        if(state.lineWidth > 1)
            adjustedMS += state.lineWidth;

        // scale the marker size for user defined markers
        if(Markers.isUserDefinedMarker(state.markerType)) {
            UserDefinedMarkerInterface udm = Markers.getUserDefinedMarker(state.markerType);
            // The larger of the two scale factors is used, so the square image always covers the
            // scaled marker. The product is truncated back to an int.
            adjustedMS *= Math.max(udm.getMarkerScaleX(), udm.getMarkerScaleY());
        }

        // scale the pixel bender images to the marker size
        BufferedImage[] actualSizeImages = null;
        // Pattern images are stretched to the marker's extent, but only for filled markers and
        // only when no cached result exists.
        if(filteredImage == null && filled && state.pixelBenderImages != null) {
            actualSizeImages = new BufferedImage[state.pixelBenderImages.length];
            for(int i=0;i<state.pixelBenderImages.length;i++) {
                actualSizeImages[i] = new BufferedImage(adjustedMS,adjustedMS,BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = actualSizeImages[i].createGraphics();
                g2.drawImage(state.pixelBenderImages[i], 0, 0, adjustedMS, adjustedMS, null);
                g2.dispose();
            }
        }

        // margin around the marker to leave room for the blurred edges
        int margin = getBlurringMargin(3f * state.DPIScaleFactor,4f * state.DPIScaleFactor,3);
        
        // With adjustedMS 20 and margin 6, the image is 32 pixels square and the marker centre
        // sits at (16, 16).
        int size=adjustedMS + margin*2;
        int xo=(int)(size*0.5);
        int yo=xo;

        int r = state.color.getRed();
        int g = state.color.getGreen();
        int b = state.color.getBlue();
        int a = state.color.getAlpha();
        float alpha = a/255f;
        // The marker is drawn fully opaque; its real alpha is applied once at the end, so
        // overlapping filter layers do not each fade it again.
        Color c = new Color(r,g,b,255);
        Color ec = state.edgecolor == null ? null : state.edgecolor;
        // An outline exists only when the edge colour differs from the opaque fill; an edge colour
        // equal to the fill counts as no outline.
        boolean outline = ec != null && !ec.equals(c);

        int ms = state.markerSize;
        int ew = state.lineWidth;
        
        if(state.lineWidth > 1) {
            // A filled marker with no outline grows by the line width and uses a 1-pixel edge
            // instead of a thick stroke.
            if(filled && !outline) {
                ms += state.lineWidth;
                ew = 1;
            }
        }

        BufferedImage src=null;

	    // A cache hit leaves src null. Every use of src is inside a branch that runs only when
	    // filteredImage is null.
	    if(filteredImage == null) {
		    src=new BufferedImage(size,size,BufferedImage.TYPE_INT_ARGB);
		    Graphics2D g2 = (Graphics2D)src.getGraphics();
		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            if(subpixel) {
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                // Adding the fractional part of x and y keeps subpixel placement: with x = 10.3
                // and xo = 16, the marker is drawn at 16.3 in an image placed at 10-16 = -6, so it
                // lands at 10.3.
                double mk_xo = xo + (x-(int)x);
                double mk_yo = yo + (y-(int)y);
		        Markers.draw(g2, c, ec, state.markerType, ms, mk_xo, mk_yo,
				        state.capabilities[28],
				        state.edgeWeight, ew, state.capabilities[13], null);
            }
            else {
		        Markers.draw(g2, c, ec, state.markerType, ms, xo, yo,
				        state.capabilities[28],
				        state.edgeWeight, ew, state.capabilities[13], null);
            }
		    g2.dispose();
		}
        // The image is placed so that its centre (xo, yo) falls on the truncated target point.
        int dx = (int)x-xo;
        int dy = (int)y-yo;

        java.awt.Composite saveComposite = ((Graphics2D)bgc).getComposite();
        Graphics gc = bgc;
        // The real destination offset is saved, because dx and dy are reset to 0 when drawing is
        // redirected to the translucency buffer.
        int DX = dx;
        int DY = dy;
        BufferedImage combined = null;
        // A translucent colour sends every layer into the combined buffer at origin 0, and that
        // buffer is composited onto gc at the end.
        if(alpha < 1) {
            combined = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            bgc = combined.getGraphics();
            ((Graphics2D)bgc).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            dx = 0;
            dy = 0;
        }
        
        // The edge glow is added only for markers at least 5 pixels across, scaled by the DPI
        // factor.
        boolean borderOn = ms >= 5*state.DPIScaleFactor;
        Color borderColor = outline ? ec : java.awt.Color.black;
        // The size-dependent blurs and distances scale against a 50-pixel reference: adjustedMS 25
        // gives fac 0.5, so the inner glow in case 3 blurs by 6 pixels at DPI factor 1.
        float fac = adjustedMS / 50f;

	    if(filteredImage == null) {
            // A new entry is cached only when caching is enabled, the map holds fewer than 200
            // images and the marker size is at most 150.
            boolean addEntry = state.cacheSkinFilters && state.skinFilterMap.size() < MAX_CACHE_SIZE && state.markerSize <= MAX_CACHE_MARKER_SIZE;
            Graphics2D f_g2 = null;
            if (addEntry) {
                filteredImage = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                // The cached image receives the same layers at offset 0, with bgc's hints and
                // composite, so a later hit draws the finished stack with a single drawImage.
                f_g2 = (java.awt.Graphics2D)filteredImage.getGraphics();
                f_g2.setRenderingHints(((Graphics2D)bgc).getRenderingHints());
                f_g2.setComposite(((Graphics2D)bgc).getComposite());
            }
            if (filled && actualSizeImages != null)
                src = blendImages(src, actualSizeImages, state.skinCategory, state.skinType, margin, margin);

			// Each case draws its layers in a fixed back-to-front order, shadow or glow first and
			// edge glow last, with each layer filtered from the unmodified src.
			switch(state.skinType) {
				case 3:
                    if (filled) {
                        // inner glow
                        BufferedImage gi_img = src;
                        GlowFilter glowInner = new GlowFilter();
                        glowInner.setKnockout(false);
                        glowInner.setBlurX(12 * fac * state.DPIScaleFactor);
                        glowInner.setBlurY(12 * fac * state.DPIScaleFactor);
                        glowInner.setAlpha(0.40f);
                        glowInner.setColor(java.awt.Color.black);
                        glowInner.setQuality(2);
                        glowInner.setStrength(1.0f);
                        glowInner.setInner(true);
                        // An inner glow darkens the marker's inner edge, and knockout off keeps
                        // the marker itself in the result.
                        gi_img = glowInner.filter(gi_img, null);
                        bgc.drawImage(gi_img, dx, dy, null);
                        if(addEntry) f_g2.drawImage(gi_img, 0, 0, null);
                        
                        if(borderOn) {
                            // edge glow
                            BufferedImage g_img = src;
                            GlowFilter glow = new GlowFilter();
                            // With knockout on, only the glow ring is drawn, so the marker pixels
                            // from the earlier layer stay visible under a border-coloured inner
                            // edge.
                            glow.setKnockout(true);
                            glow.setBlurX(1.5f * state.DPIScaleFactor);
                            glow.setBlurY(1.5f * state.DPIScaleFactor);
                            glow.setAlpha(0.60f);
                            glow.setColor(borderColor);
                            glow.setQuality(3);
                            glow.setStrength(3.0f);
                            glow.setInner(true);
                            g_img = glow.filter(g_img, null);
                            bgc.drawImage(g_img, dx, dy, null);
                            if (addEntry) f_g2.drawImage(g_img, 0, 0, null);
                        }
                    } else {
                        // transparent fill - show glow around outside
			            BufferedImage g_img = src;	
					    GlowFilter glow=new GlowFilter();
					    glow.setKnockout(false);
					    glow.setBlurX(1.1f * state.DPIScaleFactor);
					    glow.setBlurY(1.1f * state.DPIScaleFactor);
					    glow.setAlpha(0.3f);
				 	    glow.setColor(Color.black);
					    glow.setQuality(3);
					    glow.setStrength(5.0f);
					    glow.setInner(false);
					    // An outer, non-knockout glow draws both the unfilled marker and a faint
					    // dark halo around its strokes.
					    g_img=glow.filter(g_img,null); 
					    bgc.drawImage(g_img,dx,dy,null);
                        if(addEntry) f_g2.drawImage(g_img, 0, 0, null);
                    }
					break;
				case 4:
					BufferedImage s_img=src;
					DropShadowFilter shadow=new DropShadowFilter();
				    shadow.setHideObject(false);
					shadow.setInner(false);
					shadow.setAngle(45.0f);
					shadow.setColor(Color.black);
					shadow.setBlurX(3.0f * state.DPIScaleFactor);
					shadow.setBlurY(3.0f * state.DPIScaleFactor);
					// The shadow is offset by 3 pixels at 45 degrees, scaled by the DPI factor.
					// Hiding the object is turned off, so the marker is drawn together with its
					// shadow.
					shadow.setDistance(3.0f * state.DPIScaleFactor);
					shadow.setAlpha(0.25f);
					shadow.setQuality(3);
					shadow.setStrength(1.0f);
					s_img=shadow.filter(s_img,null);
					bgc.drawImage(s_img,dx,dy,null);
                    if(addEntry) f_g2.drawImage(s_img, 0, 0, null);

                    // antialiased edge
                    if(filled && borderOn) {
                        BufferedImage g_img = src;
                        GlowFilter glow = new GlowFilter();
                        glow.setKnockout(true);
                        glow.setBlurX(1.5f * state.DPIScaleFactor);
                        glow.setBlurY(1.5f * state.DPIScaleFactor);
                        glow.setAlpha(0.5f);
                        glow.setColor(borderColor);
				 	   glow.setQuality(3);
					    glow.setStrength(3.0f);
                        glow.setInner(true);
                        g_img = glow.filter(g_img, null);
                        bgc.drawImage(g_img, dx, dy, null);
                        if(addEntry) f_g2.drawImage(g_img, 0, 0, null);
                    }
                    break;
				case 5:
					s_img=src;
					shadow=new DropShadowFilter();
				    shadow.setHideObject(false);
					shadow.setInner(false);
					shadow.setAngle(45.0f);
					shadow.setColor(Color.black);
					shadow.setBlurX(4.0f * state.DPIScaleFactor);
					shadow.setBlurY(4.0f * state.DPIScaleFactor);
					// Unfilled markers get a slightly longer, lighter shadow (2.5 pixels at alpha
					// 0.20) than filled ones (2 pixels at alpha 0.25).
					shadow.setDistance(filled ? 2.0f * state.DPIScaleFactor : 2.5f * state.DPIScaleFactor);
					shadow.setAlpha(filled ? 0.25f : 0.20f);
					shadow.setQuality(0);
					shadow.setStrength(1.0f);
					s_img=shadow.filter(s_img,null);
					bgc.drawImage(s_img,dx,dy,null);
                    if(addEntry) f_g2.drawImage(s_img, 0, 0, null);
                    if(filled)  {
                        // bevel for shine
					    BufferedImage b_img=src;
					    BevelFilter bevel=new BevelFilter();
					    bevel.setKnockout(true);
					    bevel.setAngle(45);
					    bevel.setBlurX(0.0f);
					    bevel.setBlurY(0);
					    bevel.setDistance(3.5f * state.DPIScaleFactor);
					    bevel.setHighlightAlpha(0.30f);
					    bevel.setHighlightColor(Color.white);
					    bevel.setShadowAlpha(0.20f);
					    bevel.setShadowColor(Color.black);
					    bevel.setQuality(0);
					    bevel.setStrength(1.0f);
						bevel.setExtendEdge(true);
					    // The knockout bevel contributes only its highlight and shadow, which sit
					    // over the marker drawn by the shadow layer.
					    b_img=bevel.filter(b_img,null);
					    bgc.drawImage(b_img,dx,dy,null); 
                        if(addEntry) f_g2.drawImage(b_img, 0, 0, null);
                        if(borderOn) {
                        	// antialiased edge
						    BufferedImage gi_img = src;
						    GlowFilter glowInner=new GlowFilter();
						    glowInner.setKnockout(true);
						    glowInner.setBlurX(1.1f * state.DPIScaleFactor);
						    glowInner.setBlurY(1.1f * state.DPIScaleFactor);
						    glowInner.setAlpha(0.80f);
						    glowInner.setColor(borderColor);
						    glowInner.setQuality(3);
						    glowInner.setStrength(15.0f);
						    glowInner.setInner(true);
						    gi_img=glowInner.filter(gi_img,null);
						    bgc.drawImage(gi_img,dx,dy,null);
                            if(addEntry) f_g2.drawImage(gi_img, 0, 0, null);
                        }
                    }
					break;
				case 6:
                    if(filled) {
                        // inner shadow
                        BufferedImage gi_img = src;
                        GlowFilter glowInner = new GlowFilter();
                        glowInner.setKnockout(false);
                        glowInner.setBlurX(3.5f * state.DPIScaleFactor);
                        glowInner.setBlurY(3.5f * state.DPIScaleFactor);
                        glowInner.setAlpha(0.45f);
                        glowInner.setColor(java.awt.Color.black);
				    	glowInner.setQuality(3);
				    	glowInner.setStrength(2.0f);
                        glowInner.setInner(true);
                        gi_img = glowInner.filter(gi_img, null);
                        bgc.drawImage(gi_img, dx, dy, null);
                        if(addEntry) f_g2.drawImage(gi_img, 0, 0, null);

				    	// first bevel
                        BufferedImage b1_img = src;
				    	BevelFilter bevel1 = new BevelFilter();
				    	bevel1.setKnockout(true);
				    	bevel1.setAngle(00f);
                        bevel1.setBlurX(20f * fac * state.DPIScaleFactor);
				    	bevel1.setBlurY(0f);
                        // The bevel distance grows with marker size: fac 1 gives 4 pixels and fac
                        // 0.5 gives 3, before DPI scaling.
                        bevel1.setDistance(4.0f * (fac + 1f) / 2f * state.DPIScaleFactor);
				    	bevel1.setHighlightAlpha(0.5f);
				    	bevel1.setHighlightColor(Color.white);
				    	bevel1.setShadowAlpha(0f);
				    	bevel1.setShadowColor(Color.black);
				    	bevel1.setQuality(2);
				    	bevel1.setStrength(2.0f);
				    	bevel1.setExtendEdge(true);
				    	b1_img = bevel1.filter(b1_img, null);
                        bgc.drawImage(b1_img, dx, dy, null);
                        if(addEntry) f_g2.drawImage(b1_img, 0, 0, null);

				    	// second bevel
                        BufferedImage b2_img = src;
				    	BevelFilter bevel2 = new BevelFilter();
				    	bevel2.setKnockout(true);
				    	bevel2.setAngle(00f);
				    	// This works out to 10 * fac * DPI, half the horizontal blur of the first
				    	// bevel, which gives a tighter second highlight.
				    	bevel2.setBlurX(10f * 0.5f * 2 * fac * state.DPIScaleFactor);
				    	bevel2.setBlurY(0f);
                        bevel2.setDistance(3.0f * (fac + 1f) / 2f * state.DPIScaleFactor);
				    	bevel2.setHighlightAlpha(0.5f);
				    	bevel2.setHighlightColor(Color.white);
				    	bevel2.setShadowAlpha(0f);
				    	bevel2.setShadowColor(Color.black);
				    	bevel2.setQuality(2);
				    	bevel2.setStrength(2.0f);
				    	bevel2.setExtendEdge(true);
				    	b2_img = bevel2.filter(b2_img, null);
                        bgc.drawImage(b2_img, dx, dy, null);
                        if(addEntry) f_g2.drawImage(b2_img, 0, 0, null);

                        if(borderOn) {
                        	// antialiased edge
                            BufferedImage g_img = src;
                            GlowFilter glow = new GlowFilter();
                            glow.setKnockout(true);
                            glow.setBlurX(1.1f * state.DPIScaleFactor);
                            glow.setBlurY(1.1f * state.DPIScaleFactor);
                            glow.setAlpha(0.6f);
                            glow.setColor(borderColor);
				 	       	glow.setQuality(3);
                            glow.setStrength(8.0f);
                            glow.setInner(true);
                            g_img = glow.filter(g_img, null);
                            bgc.drawImage(g_img, dx, dy, null);
                            if(addEntry) f_g2.drawImage(g_img, 0, 0, null);
                        }
                    } else {
                        // transparent fill - draw the marker without effects
					    BufferedImage b2_img=src;
					    // For unfilled markers, this skin draws only the plain marker image.
					    bgc.drawImage(b2_img,dx,dy,null); 
                        if(addEntry) f_g2.drawImage(b2_img, 0, 0, null);
                    }
					break;
				case 7:
                    s_img=src;
					shadow=new DropShadowFilter();
				    shadow.setHideObject(false);
					shadow.setInner(false);
					shadow.setAngle(45.0f);
					shadow.setColor(Color.black);
					shadow.setBlurX(3.0f * state.DPIScaleFactor);
					shadow.setBlurY(3.0f * state.DPIScaleFactor);
					shadow.setDistance(filled ? 1.7f * state.DPIScaleFactor : 2.0f * state.DPIScaleFactor);
					shadow.setAlpha(0.4f);
					shadow.setQuality(3);
					shadow.setStrength(1.0f);
					s_img=shadow.filter(s_img,null);
					bgc.drawImage(s_img,dx,dy,null);
                    if(addEntry) f_g2.drawImage(s_img, 0, 0, null);
                    if(filled) {
                        // bevel for shine
					    BufferedImage b_img=src;
					    BevelFilter bevel=new BevelFilter();
					    bevel.setKnockout(true);
					    bevel.setAngle(45);
					    bevel.setBlurX(25.0f * fac * state.DPIScaleFactor);
					    bevel.setBlurY(25.0f * fac * state.DPIScaleFactor);
					    // The shine bevel scales with size through fac, so a 50-pixel marker gets
					    // a 20-pixel distance and 25-pixel blur at DPI factor 1.
					    bevel.setDistance(20.0f * fac * state.DPIScaleFactor);
					    bevel.setHighlightAlpha(0.4f);
					    bevel.setHighlightColor(Color.white);
					    bevel.setShadowAlpha(0.3f);
					    bevel.setShadowColor(Color.black);
					    bevel.setQuality(3);
					    bevel.setStrength(1.0f);
						bevel.setExtendEdge(true);
					    b_img=bevel.filter(b_img,null);
					    bgc.drawImage(b_img,dx,dy,null);  
                        if(addEntry) f_g2.drawImage(b_img, 0, 0, null);
                    
				    	// antialiased edge
                        if(borderOn) {
                            BufferedImage gi_img = src;
                            GlowFilter glowInner = new GlowFilter();
                            glowInner.setKnockout(true);
                            glowInner.setBlurX(1.5f * state.DPIScaleFactor);
                            glowInner.setBlurY(1.5f * state.DPIScaleFactor);
                            glowInner.setAlpha(0.6f);
                            glowInner.setColor(borderColor);
                            glowInner.setQuality(3);
                            glowInner.setStrength(3.0f);
                            glowInner.setInner(true);
                            gi_img = glowInner.filter(gi_img, null);
                            bgc.drawImage(gi_img, dx, dy, null);
                            if(addEntry) f_g2.drawImage(gi_img, 0, 0, null);
                        }
                    }
	        		break;
				default:
					// Skin types without their own case draw the unfiltered marker image.
					bgc.drawImage(src,dx,dy,null);
                    if(addEntry) f_g2.drawImage(src, 0, 0, null);
					break;
			}

            if (addEntry) {
                // The entry is stored only after all layers are drawn, so a later lookup never
                // finds a partly built image.
                state.skinFilterMap.put(mp,filteredImage);
	            f_g2.dispose();
            }
		}
		else {
			// A cache hit draws the stored stack in one call at the same offset that the layers
			// would have used.
			bgc.drawImage(filteredImage,dx,dy,null);
		}  
        if(alpha < 1) {
            // Disposing here closes the graphics of the combined buffer, because bgc was replaced
            // by it above; the caller's context is still held in gc.
            bgc.dispose();
            ((Graphics2D)gc).setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, alpha));
            // The buffer is drawn at the saved offset with the colour's alpha, and the previous
            // composite is then restored on the caller's context.
            gc.drawImage(combined, DX, DY, null);
            ((Graphics2D)gc).setComposite(saveComposite);
        }
		
    }

	// CLASS TO FUNCTION AS KEY FOR HASHMAP TO CACHE FILTERED IMAGES	
	private class MarkerProperties {
		/**
		 * These fields mirror the drawing inputs that affect the finished image, so equal keys can
		 * share one cached image.
		 */
		int type, size, outlineWidth;
		java.awt.Color color, outlineColor;
		
		MarkerProperties(int type, int size, java.awt.Color c, java.awt.Color ec, int ew) {
			this.type = type;
			this.size = size;
			this.color = c;
			this.outlineColor = ec;
			this.outlineWidth = ew;
		}
		
		public boolean equals(Object o) {
			if(!(o instanceof MarkerProperties)) {
				return false;
			}
			else {
				MarkerProperties mp = (MarkerProperties)o;
				// Primitive fields and the fill colour are compared first, and the edge colour is
				// compared separately because it may be null.
				if(type != mp.type || size != mp.size || outlineWidth != mp.outlineWidth || !color.equals(mp.color)) {
					return false;
				}
				else {
					// Two null edge colours count as equal, while a null edge colour and a
					// non-null one do not.
					if( (outlineColor == null && mp.outlineColor == null) || (outlineColor != null && mp.outlineColor != null && outlineColor.equals(mp.outlineColor)) ) {
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		
		public int hashCode() {
			// Every field that equals compares is folded in with the usual multiply-by-31 chain,
			// so equal keys always produce equal hashes.
			int hash = 7;
			hash = 31 * hash + type;
			hash = 31 * hash + size;
			hash = 31 * hash + outlineWidth;
			hash = 31 * hash +
			(color == null ? 0 : color.hashCode());
			hash = 31 * hash +
			(outlineColor == null ? 0 : outlineColor.hashCode());
			return hash;
		}
	}
	
}
