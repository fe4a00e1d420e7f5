package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Stack;
import java.util.Vector;

public class ChannelLite implements ImageObserver {
    // Antialiasing
    private static final RenderingHints ANTIALIAS_ON = new RenderingHints(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    private static final RenderingHints ANTIALIAS_OFF = new RenderingHints(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);

    protected Component component;
    private Image[] backbuffer;    
    private Graphics[] bgc;      // backbuffer graphics context of the 
                                 // selected buffer
    private Graphics gc;         // graphics context of the component
    private int currentBuffer;   // selected buffer 

    private Color backgroundColor = Color.gray;
    private Color shadowColor = Color.darkGray;
    private int shadowX = 4;
    private int shadowY = 4;

    private Color rasterBackgroundColor = null;

    private Image backgroundImage = null;
    private int backgroundImageStyle = 2;   // centered
    private int backgroundImagePositionX = 0;
    private int backgroundImagePositionY = 0;
    private Image scaledBackgroundImage = null;

    private int maxwidth = 320;
    private int maxheight = 240;

    public boolean yTextBorder = false;

    public int width = 320;    
    public int height = 240;    

    StateLite state;
    TransInfo trans;

    private Thread curThread;

    private Insets viewportInsets = new Insets(0, 0, 0, 0);
    
    protected myComponentAdapter componentListener = null;

    // Bounds of the current viewport. If the user specified a clipping
    // region, userClipRectangle contains the intersection of the
    // viewport bounds and the user specified clipping region.
    protected Rectangle viewportClipRectangle = new Rectangle();
    protected Rectangle userClipRectangle = null;

    protected Rectangle tempRectangle = new Rectangle();

    // -1 implies the counter is always off.
    // If this counter is set to zero, or greater, it will count every
    // frame and can be reset back to zero.
    int refreshCount = -1;

    // Number of backbuffers that can be selected.
    private static final int NUMBER_OF_BUFFERS = 4;

    private double xlens;

    private double ylens;

    public ChannelLite(Component component) {
        super();

        trans = new TransInfo(this);
        state = new StateLite(this); 
        if (component == null)
            throw new Error("Channel: component can't be null.");
    
        this.component = component;

        // The listener reallocates the selected buffer whenever the component is shown.
        componentListener = new myComponentAdapter(this);
        component.addComponentListener(componentListener);

        // Both arrays must exist before allocateBackbuffer() reads them.
        bgc = new Graphics[NUMBER_OF_BUFFERS];
	backbuffer = new Image[NUMBER_OF_BUFFERS];
	allocateBackbuffer();
        // Starts with a 1x1 viewport; the real size comes from a later glViewport() call.
        glViewport(0,0,1,1);
    }

    StateLite getState() {
        return state;
    }

    public void addNotify() {
    }

    /**
     * Also derives shadowColor with the same hue and saturation at half the brightness. Example:
     * gray (128,128,128) has brightness 128/255, about 0.502; halved to about 0.251 it gives
     * (64,64,64). A null color throws.
     */
    public void setBackgroundColor(Color color) {
	backgroundColor = color;
	float[] hsb = new float[3];
	hsb = Color.RGBtoHSB(backgroundColor.getRed(), 
			     backgroundColor.getGreen(),
			     backgroundColor.getBlue(), 
			     hsb);
	hsb[2] = (float)(hsb[2] * .5);
	shadowColor = Color.getHSBColor(hsb[0],hsb[1],hsb[2]);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void removeBackgroundImage() {
        backgroundImage = null;
        scaledBackgroundImage = null;
    }

    // backgroundImageStyle: 0 = stretched, 1 = tiled, 2 = centered,
    // 3 = positioned
    public void setBackgroundImage(Image image,
				   int backgroundImageStyle) {
        // A null image throws at the size calls below. The cached scaled copy is dropped so
        // stretched mode scales the new image.
        backgroundImage = image;
        scaledBackgroundImage = null;
        // start loading the image
	backgroundImage.getWidth(component);
	backgroundImage.getHeight(component);
        // Values other than 0 to 3 draw no image, only the color.
        this.backgroundImageStyle = backgroundImageStyle;
    }

    public void setBackgroundImagePosition(int backgroundImagePositionX,
					   int backgroundImagePositionY) {
	this.backgroundImagePositionX = backgroundImagePositionX;
	this.backgroundImagePositionY = backgroundImagePositionY;
    }

    //getGraphics() returns the component's graphics context
    public Graphics getGraphics() {
        return component.getGraphics();
    }

    //getWidth returns the component's width
    public int getWidth() {
        return component.getSize().width;
    }

    //getHeight returns the component's height
    public int getHeight() {
        return component.getSize().height;
    }

    public Component getComponent() {
        return component;
    }

    //getBackbufferGC returns the current backbuffer graphics context
    public Graphics getBackbufferGC() {
        // Can be the component's own context when no buffer image could be made.
        return bgc[currentBuffer];
    }

    //getBackbuffer will return the current image that is being used 
    //for the backbuffer.
    public Image getBackbuffer() {
        return backbuffer[currentBuffer];
    }

    public void setBackbuffer(Image image) {
        if (image == null) {
            return;
        }
        // An image set from outside always becomes buffer 0 and is selected. The previous buffer-0
        // image is flushed unless it is the same object.
        currentBuffer = 0;
        if (backbuffer[currentBuffer] != null &&
            backbuffer[currentBuffer] != image) {
            backbuffer[currentBuffer].flush();
        }
        backbuffer[currentBuffer] = image;
        // gc now points at this image rather than the component. glRefresh() without a context
        // draws into this image until the next allocateBackbuffer() takes the component's context
        // again.
        gc = bgc[currentBuffer] = image.getGraphics();
    }

    // Remaps glDisable to state.Disable().
    public void glDisable(int capability) {

        state.Disable(capability);
    }

    // Remaps glEnable to state.Enable().
    public void glEnable(int capability) {

        state.Enable(capability);
    }

    public boolean glIsEnabled(int capability) {

        // capability indexes the array directly, so a value outside its bounds throws.
        return state.capabilities[capability];
    }

    public synchronized void glCallList( long name) {
        glCallList(bgc[currentBuffer], name, true);
    }

    /**
     * Replays display list name into g; a null g does nothing. The clip of g is saved, replaced by
     * the viewport or user clip for the replay, and restored afterwards.
     */
    public synchronized void glCallList(Graphics g, long name,
                                        boolean fromMain) {
        J2Debug.println("glCallList: name=" + name);

        if (g == null) {
            return;
        }

        // Only Graphics2D takes rendering hints. The hint is set on every call, so it follows the
        // current state of capability 9.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            // capability 9: antialiasing
            if (state.capabilities[9]) {
                g2.addRenderingHints(ANTIALIAS_ON);
            } else {
                g2.addRenderingHints(ANTIALIAS_OFF);
            }
        }

        Rectangle clip = g.getClipBounds();
        setClip(g);
        state.CallList( this, g, name, fromMain);
        g.setClip(clip);
    }

    public void glCallList(Graphics g, long name) {
        glCallList(g, name, true);
    }

    public synchronized void glCallList(long name, boolean fromMain) {
        glCallList(bgc[currentBuffer], name, fromMain);
    }

    public synchronized void glDeleteList(long name) {
        state.DeleteList(name);    
    }

    public synchronized void glNewList(long name) {
        J2Debug.println("glNewList: name=" + name);
        state.NewList(name);
    }

    public synchronized void glNewList( long name, boolean fromMain) {
        glNewList( name);
    }

    public synchronized void glEndList() {
        state.EndList();
    }

    /**
     * Stores width and height clamped to at least 1, so the old size used as a divisor below is
     * never zero. Then it reallocates the selected buffer, resets the viewport clip, and moves the
     * lens (capability 2) if the size changed.
     */
    public void glViewport(int x, int y, int width, int height) {
        int oldwidth = this.width;
        int oldheight = this.height;

        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }

        this.width = width;
        this.height = height;

        // Track the largest size seen so far, at least the component size.
        if (width > maxwidth || height > maxheight) {
            maxwidth = width;
            maxheight = height;
            Dimension dim = component.getSize();
            if (dim.width > maxwidth) 
                maxwidth = dim.width;
            if (dim.height > maxheight) 
                maxheight = dim.height;
        }
        // Must run before setClip() below, because it replaces the buffer's graphics context.
        allocateBackbuffer();
        trans.Viewport(x, y, width, height);

        // Set the viewport clipping rectangle. This will be used to
        // set the clip in the backbuffer graphics context.
        viewportClipRectangle.setBounds(0, 0, width, height);
        // A user clip set with setClip(Rectangle) still wins over the new viewport clip and is not
        // recomputed here; resetClip() drops it.
        setClip();

        boolean sameSize = (oldwidth == width) && (oldheight == height);

        // capability 2: lens
        if (glIsEnabled( 2) && !sameSize) {
            // Lens values no greater than 1 in both axes are taken as world coordinates and simply
            // reapplied. Larger values are screen pixels and are scaled by the size change.
            if (xlens <= 1.0 && ylens <= 1.0) {
                // User didn't specify exact screen coordinates, so just
                // keep the old world coordinates
                setLensWorldLocation( xlens, ylens);
            } else {
                // Lens at specific screen coordinate,
                // recalculate screen position
                double xt = width / (double)oldwidth;
                double yt = height / (double)oldheight;
                // Example: growing from 320 to 640 wide moves a lens at x=100 to x=200; the result
                // is truncated to a whole pixel.
                xlens = (int)(xt * xlens);
                ylens = (int)(yt * ylens);
                setLensScreenLocation( xlens, ylens);
            }
        }
    }

    /**
     * Example: a 400x300 area with insets of 10 on every side gives a viewport at (10,10) of
     * 380x280.
     */
    public void glViewport(int width, int height, Insets insets) {
        glViewport(insets.left, insets.top,
                   width - insets.left - insets.right,
                   height - insets.top - insets.bottom);
    }

    private void setClip() {
        setClip(bgc[currentBuffer]);
    }

    private void setClip(Graphics g) {
        // A user clip, when set, overrides the viewport clip.
        Rectangle clipRect = (userClipRectangle == null) ?
            viewportClipRectangle: userClipRectangle;

        if (g != null) {
            g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        }
    }

    public void glBegin(int mode) {
        state.Begin(mode);
    }

    public void glEnd() {
        state.End( bgc[currentBuffer]);
    }

    public void glRefresh(Rectangle rect) {
        glRefresh(null, rect);
    }

    public void glRefresh(Graphics g) {
        glRefresh(g, null);
    }

    // Redraw the whole graph.
    public void glRefresh() {
        glRefresh(null, null);
    }

    // Refresh the screen. This means that the backbuffer is copied
    // on top of the screen, from (rect.x,rect.y) to
    // (rect.x+rect.width,rect.y+rect.height), clipped to the viewport.
    public synchronized void glRefresh(Graphics g, Rectangle rect) {
        // Counts only while the counter is enabled, that is, not -1.
        if (refreshCount >= 0) {
            refreshCount++;
        }
        // With no context given, gc is used. Normally that is the component's context, but after
        // setBackbuffer(Image) it is the image's.
        if (g == null) {
            g = gc;
        }

        if (rect == null) {
            Viewport vp = trans.GetViewport();
            // Uses the shared tempRectangle; a rect passed in by the caller is never changed here.
            rect = tempRectangle;
            rect.x = vp.xo;
            rect.y = vp.yo;
            rect.width = vp.width;
            rect.height = vp.height;
        }

        Viewport vp = trans.GetViewport();

        // Intersects the requested area with the viewport. Example: viewport (10,10,300,200) and
        // rect (0,0,100,100) give x1=10, y1=10, x2=100, y2=100.
        int x1 = Math.max(vp.xo, rect.x);
        int y1 = Math.max(vp.yo, rect.y);
        int x2 = Math.min(vp.xo + vp.width, rect.x + rect.width);
        int y2 = Math.min(vp.yo + vp.height, rect.y + rect.height);

        int sx1, sy1, sx2, sy2;
        // Then clamps the start to non-negative coordinates and limits the copy to the component's
        // width and height from that start.
        sx1 = Math.max(x1,0);
        sy1 = Math.max(y1,0);
        sx2 = Math.min(x2,sx1+component.getWidth());
        sy2 = Math.min(y2,sy1+component.getHeight());

        if (backbuffer[currentBuffer] != null && g != null) {
            // Source and destination rectangles are the same, so the buffer maps one to one onto
            // the screen.
            g.drawImage(backbuffer[currentBuffer], 
                        sx1, sy1, sx2,sy2,
                        sx1, sy1, sx2,sy2, component);
        }
    }

    public void setClip(Rectangle r) {
        // The user clip is kept only inside the viewport; with no overlap it is empty and nothing
        // draws. r must not be null.
        userClipRectangle = r.intersection(viewportClipRectangle);
        setClip();
    }

    public void resetClip() {
        userClipRectangle = null;
        setClip();
    }

    private boolean backbufferReady() {
        
        if (backbuffer[currentBuffer] != null)
            if (bgc[currentBuffer] != null)
                return true;
        return false;
    }

    /**
     * Clears the whole viewport area of the selected buffer, using the shared tempRectangle.
     */
    public void clearBGC() {
        Viewport vp = trans.GetViewport();
        tempRectangle.x = vp.xo;
        tempRectangle.y = vp.yo;
        tempRectangle.width = vp.width;
        tempRectangle.height = vp.height;
        clearBuffer(tempRectangle);
    }

    // The following method will erase the image contained in the 
    // backbuffer of the graphics context.
    public void clearBuffer(double x1, double y1, double x2, double y2) {
        Point3 p1 = new Point3(x1, y1, 1.0);
        trans.World2Screen(p1);
        Point3 p2 = new Point3(x2, y2, 1.0);
        trans.World2Screen(p2);
        Rectangle rect = tempRectangle;
        // Corners are converted to screen pixels and truncated. If the transform flips an axis,
        // width or height comes out negative and fillRect draws nothing.
        rect.x = (int)p1.x;
        rect.y = (int)p1.y;
        rect.width = (int)(p2.x - p1.x);
        rect.height = (int)(p2.y - p1.y);
        clearBuffer(rect);
    }

    /**
     * The z values are ignored.
     */
    public void clearBuffer(double minx, double miny, 
                            double minz, double maxx,
                            double maxy, double maxz) {
        clearBuffer(minx, miny, maxx, maxy);
    }

    /**
     * Fills rect with the background color, then draws the background image in the chosen style.
     * Does nothing until the selected buffer and its context exist; a null rect clears the whole
     * viewport.
     */
    public synchronized void clearBuffer(Rectangle rect) {
        if (!backbufferReady()) {
            return; 
        }

        if (rect == null) {
            clearBGC();
            return;
        }

        // A context fresh from the image carries no clip, so neither the viewport nor a user clip
        // limits this fill.
        Graphics gc = backbuffer[currentBuffer].getGraphics();
        gc.setColor(backgroundColor);
        gc.fillRect(rect.x, rect.y, rect.width, rect.height);

        if (backgroundImage != null) {
            // Styles outside 0..3 leave only the color fill.
            switch (backgroundImageStyle) {
            case 0:     // stretched
                {
                    // Stretched draws the whole scaled image at the viewport origin, whatever rect
                    // is. The scaled copy is cached and rebuilt only once its loaded size is known
                    // and differs from the viewport.
                    Viewport vp = trans.GetViewport();
                    if (scaledBackgroundImage == null) {
                        scaledBackgroundImage =
                            backgroundImage.getScaledInstance(vp.width, vp.height,
                                                              Image.SCALE_DEFAULT);
                        // checkImage starts the scaling with this object as observer.
                        // imageUpdate() repaints the component once all bits arrive, so drawing a
                        // partial image now is acceptable.
                        if ((component.checkImage(scaledBackgroundImage, vp.width,
                                                  vp.height, this) & ImageObserver.ALLBITS) == 0) {
                            Thread.yield();
                        }
                    } else {
                        int scaledWidth = scaledBackgroundImage.getWidth(component);
                        int scaledHeight = scaledBackgroundImage.getHeight(component);
                        if ((scaledWidth > 0) && (scaledHeight > 0)) {
                            if ((scaledWidth != vp.width) ||
                                (scaledHeight != vp.height)) {
                                scaledBackgroundImage =
                                    backgroundImage.
                                    getScaledInstance(vp.width,
                                                      vp.height,
                                                      Image.SCALE_DEFAULT);
                                if ((component.checkImage(scaledBackgroundImage,
                                                          vp.width,
                                                          vp.height, this) & 
                                     ImageObserver.ALLBITS) == 0) {
                                    // The scaled image is not complete yet;
                                    // just yield and draw what is there.
                                    Thread.yield();
                                }
                            }
                        }
                    }
                    // Transparent pixels are drawn in backgroundColor.
                    gc.drawImage(scaledBackgroundImage,
                                 vp.xo, vp.yo,
                                 backgroundColor,
                                 component);
                    break;
                }
            case 1:     // tiled
                {
                    // A width or height of -1 means the image has not loaded yet. Then no image is
                    // drawn and only the color fill remains.
                    int wImage = backgroundImage.getWidth(component);
                    int hImage = backgroundImage.getHeight(component);
                    if ((wImage > 0) & (hImage > 0)) {
                        Viewport vp = trans.GetViewport();
                        // Tiles start at the buffer origin, not at the viewport offset, and the
                        // last row and column may extend past the viewport size.
                        for (int row = 0; row < vp.height; row += hImage) {
                            for (int col = 0; col < vp.width; col += wImage) {
                                gc.drawImage(backgroundImage, col, row,
                                             backgroundColor,
                                             component);
                            }
                        }
                    }
                    break;
                }
            case 2:     // centered
                {
                    int wImage = backgroundImage.getWidth(component);
                    int hImage = backgroundImage.getHeight(component);
                    if ((wImage > 0) & (hImage > 0)) {
                        Viewport vp = trans.GetViewport();
                        // Centered within the viewport size. A larger image gets a negative offset
                        // and is cropped evenly; example: viewport 320 wide and image 400 wide
                        // give x=-40.
                        int x = (vp.width - wImage) / 2;
                        int y = (vp.height - hImage) / 2;
                        gc.drawImage(backgroundImage,
                                     x, y,
                                     backgroundColor,
                                     component);
                    }
                    break;
                }
            case 3:     // positioned
                {
                    int wImage = backgroundImage.getWidth(component);
                    int hImage = backgroundImage.getHeight(component);
                    if ((wImage > 0) & (hImage > 0)) {
                        Viewport vp = trans.GetViewport();
                        int x = this.backgroundImagePositionX;
                        int y = this.backgroundImagePositionY;
                        // A negative position is measured from the right or bottom edge to the
                        // image's far edge. Example: viewport 320 wide, image 100 wide and x=-10
                        // give 320-10-100=210, leaving 10 pixels on the right.
                        if (x < 0) {
                            x = vp.width + x - wImage;
                        }
                        if (y < 0) {
                            y = vp.height + y - hImage;
                        }
                        gc.drawImage(backgroundImage,
                                     x, y,
                                     backgroundColor,
                                     component);
                    }
                }
                break;
            }
        }    
    }

    public void copyBuffer(int sourceBuffer) {
        Viewport vp = trans.GetViewport();
        Rectangle rect = tempRectangle;
        rect.x = vp.xo;
        rect.y = vp.yo;
        rect.width = vp.width;
        rect.height = vp.height;
        copyBuffer(rect, sourceBuffer);
    }

    // copyBuffer will copy a rectangular portion of one buffer 
    // (indicated by backbuffer) to the current buffer. 
    public void copyBuffer(Rectangle rect , int backbuffer) {
        if (rect == null) {
            return;
        }

        // Remembers the selected buffer. Selecting the source below allocates it if needed, and
        // then the old selection is restored.
        int currentBuffer = this.currentBuffer; 
        
        if (!backbufferReady()) return;

        setBackbuffer(backbuffer);
        
        // Checks the source buffer, which is the selected one at this point.
        if (!backbufferReady()) return;

        // Restoring the selection gives the target a fresh context and reapplies the viewport or
        // user clip to it, which limits the copy.
        setBackbuffer(currentBuffer);

        // this.backbuffer is the field, while the parameter backbuffer is the source index and
        // must be below NUMBER_OF_BUFFERS. Source and target areas are identical.
        bgc[this.currentBuffer].drawImage(this.backbuffer[backbuffer], 
                                          rect.x, rect.y,
                                          rect.x + rect.width, 
                                          rect.y + rect.height,
				          rect.x, rect.y,
                                          rect.x + rect.width, 
                                          rect.y + rect.height,
				          this.component);
    }

    // copyBuffer will copy a rectangular portion of one buffer 
    // (indicated by buffer) to the current buffer. 
    // The portion of the image to copy is indicated with points 
    // min and max.
    public void copyBuffer(double minx, double miny, 
                           double minz, double maxx,
                           double maxy, double maxz, int buffer) {
        Point3 p1 = new Point3(minx, miny, 1.0);
        trans.World2Screen(p1);
        Point3 p2 = new Point3(maxx, maxy, 1.0);
        trans.World2Screen(p2);
        Rectangle rect = tempRectangle;
        // As in clearBuffer, corners become truncated screen pixels and z is ignored.
        rect.x = (int)p1.x;
        rect.y = (int)p1.y;
        rect.width = (int)(p2.x - p1.x);
        rect.height = (int)(p2.y - p1.y);
        copyBuffer(rect, buffer);
    }

    public void copyBuffer(double minx, double miny, 
                           double maxx, double maxy, int buffer) {
        Point3 p1 = new Point3(minx, miny, 1.0);
        trans.World2Screen(p1);
        Point3 p2 = new Point3(maxx, maxy, 1.0);
        trans.World2Screen(p2);
        Rectangle rect = tempRectangle;
        rect.x = (int)p1.x;
        rect.y = (int)p1.y;
        rect.width = (int)(p2.x - p1.x);
        rect.height = (int)(p2.y - p1.y);
        copyBuffer(rect, buffer);
    }

    // Set the current backbuffer. Indexbuffer can be from 0 to 
    // NUMBER_OF_BUFFERS-1, where
    // 0 is the primary backbuffer. 
    public void setBackbuffer(int indexbuffer) {
        // Indices of NUMBER_OF_BUFFERS or more are ignored and the current selection is kept. The
        // index must not be negative.
        if (indexbuffer >= NUMBER_OF_BUFFERS) {
            J2Debug.println("WARNING: Maximum number of allowed buffers is " +
                            NUMBER_OF_BUFFERS + ".");
            J2Debug.println("Channel: setBackbuffer() call ignored.");
            return;
        } 
        currentBuffer = indexbuffer;
        // Selecting a buffer allocates or resizes its image and replaces its context, so the clip
        // is applied again below.
        allocateBackbuffer();
        setClip();
    }

    /**
     * Rebuilds the selected buffer's image when needed and always takes a fresh graphics context
     * for it. This drops any clip set on the old context, so callers that need the clip call
     * setClip() afterwards. It also takes gc from the component again on every call.
     */
    void allocateBackbuffer() {
        gc = component.getGraphics();
        Image image = backbuffer[currentBuffer];
        int w = component.getWidth();
        int h = component.getHeight();
        int wi = 0;
        int hi = 0;
        // The buffer image is kept only while it covers the component and is at most twice its
        // size in each direction. Example: a 400x300 component keeps a 700x300 image (700*0.5=350,
        // not above 400), but replaces a 900x300 one (450 > 400) or a 399x300 one.
        double e = 0.5;
        if (image != null) {
            wi = image.getWidth(component);    
            hi = image.getHeight(component);
        }

        // Reallocate when the image is too small or more than twice too big.
        if ((image == null) || (hi < h) || (wi < w) || (hi * e > h) || 
            (wi * e > w)) {

            if (image != null) {
                image.flush();
            }

            // With no area yet, no new image is made.
            if (w > 0 && h > 0) {
                image = component.createImage(w, h);
                // createImage gives null while the component is not displayable, so a plain
                // offscreen image is used instead.
                if (image == null) {
                    // fall back to an offscreen RGB image
                    image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                }
            }

            if (image != null) {
                backbuffer[currentBuffer] = image;
            }
        }

        // Without a backbuffer, draw directly to the component.
        if (backbuffer[currentBuffer] == null) {
            // getBackbufferGC() then returns the component's own context.
            bgc[currentBuffer] = gc;
        } else {
            bgc[currentBuffer] = backbuffer[currentBuffer].getGraphics();
        }
    }

    // glGetDoublev()
    // Gets double values defined by pname.
    // (Use only 0, the viewport bounds). Returns array of size 4: xo,yo,width,
    // height.
    public double[] glGetDoublev(int pname) {
        double[] value;
        // An unknown pname gives an empty array, never null.
        switch (pname) {
        case 0:
            value = trans.getViewport();
	    break;
	default:
	    J2Debug.println("glGetDoublev: unknown pname.");
	    value = new double[0];
	}

	return value;
    }

    // The following function will enable the refresh or redraw counter.
    // This counter is incremented each time the screen is redrawn. 
    // The counter is incremented by glRefresh().
    public void enableRefreshCount() {
        // Enabling restarts the count at 0, even if it was already counting.
        refreshCount = 0;
    }

    // The following function is used to disable the refresh or 
    // redraw counter.
    public void disableRefreshCount() {
        refreshCount = -1;
    }

    // resetRefreshCount() will reset the refresh or redraw counter to 0.
    public void resetRefreshCount() {
        refreshCount = 0;
    }

    // getRefreshCount() function returns the current value of the 
    //refresh or redraw counter.
    public int getRefreshCount() {
        return refreshCount;
    }

    public void glOblique(double left, double right, double bottom, 
                          double top, double near_val, 
                          double far_val, double shear_x,
                          double shear_y) {
        trans.Ortho(left, right, bottom, top);
    }

    public void glOrtho(double left, double right, double bottom, 
                        double top) {
        trans.Ortho(left, right, bottom, top);
    }

    public void glOrtho(double left, double right, double bottom, 
                        double top, double near_val, double far_val) {
        trans.Ortho(left, right, bottom, top);
    }

    public void gluFrustum(double left, double right, double bottom, 
                           double top, double near_val, double far_val) {
        trans.Ortho(left, right, bottom, top);
    }

    public void gluPerspective(double angle, double ratio, 
                               double near, double far) {
    }

    // Only center_x and center_y are used.
    public void gluLookAt(double eye_x, double eye_y, double eye_z,
                          double center_x, double center_y, double center_z,
                          double up_x, double up_y, double up_z) {
        trans.LookAt(center_x, center_y, 0.0);
    }

    // Only eye_x, eye_y and up_z are used.
    public void gluLookAt(double eye_x, double eye_y, double eye_z, 
                          double center_x, double center_y, double center_z,
                          double up_z) {
        trans.LookAt(eye_x, eye_y, up_z);
    }

    public void gluLookAt(double angleX, double angleY, 
                          double azimuth_degrees) {
        trans.LookAt(angleX, angleY, azimuth_degrees);
    }
 
    public void gluUnProject(double[] in, double[] out) {
        // Only in[0] and in[1] are read and only out[0] and out[1] are written, so both arrays
        // need at least two entries.
        Point3 inPt = new Point3(in[0], in[1], 1.0);
        trans.UnProject(inPt);
        out[0] = inPt.x;
        out[1] = inPt.y;
    }

    public void gluProject(double[] in, double[] out) {
        Point3 p = new Point3(in[0], in[1], 1.0);
        trans.Project(p);
        out[0] = p.x;
        out[1] = p.y;
    }

    // glLoadIdentity() loads the current transformation matrix with the 
    // identity matrix.
    public void glLoadIdentity() {
        trans.LoadIdentity(state.render_mode, state.displaylist);
    }

    // Only sX and sY are used.
    public void glScale(double sx, double sy, double sz) {
        trans.Scale(sx, sy, state.render_mode, state.displaylist);
    }

    // The following function will scale the current transformation matrix. 
    public void glScale(double sx, double sy) {
        trans.Scale(sx, sy, state.render_mode, state.displaylist);
    }

    // Only deltaX and deltaY are used.
    public void glTranslate(double deltaX, double deltaY, double deltaZ) {
        trans.Translate(deltaX, deltaY, state.render_mode, state.displaylist);
    }

    // The following function will translate the transformation matrix.
    public void glTranslate(double deltaX, double deltaY) {
        trans.Translate(deltaX, deltaY, state.render_mode, state.displaylist);
    }

    // Only angle, originX and originY are used.
    public void glRotate(double angle, double originX, double originY, 
                         double originZ) {
        trans.Rotate(angle, originX, originY, state.render_mode, state.displaylist);
    }

    // rotate(double angleX,double angleY,double angleZ);
    public void glRotate(double angleX, double angleY, double angleZ) {
        trans.Rotate(angleX,angleY,angleZ, state.render_mode, state.displaylist);
    }

    // Only angle, startX and originZ are used.
    public void glRotate(double angle, double startX, double startY, 
			 double startZ, double originX, double originY, double originZ) {
        trans.Rotate(angle, startX, originZ, state.render_mode, state.displaylist);
    }

    // Only angle, originX and startY are used.
    public void glRotate(double angle, double originX, double originY, 
                         double startX, double startY) {
        trans.Rotate(angle, originX, startY, state.render_mode, state.displaylist);
    }

    public double[] gluGetScreenX() {
    	return trans.GetScreenX();
    }

    public double[] gluGetScreenY() {
    	return trans.GetScreenY();
    }

    public double[] gluGetScreenZ() {
	return new double[] {0,0};
    }

    // Sets the transformation matrix.
    public void glLoadMatrix(double[] m) {
        trans.LoadMatrix(m, state.render_mode, state.displaylist);
    }

    public void glGetMatrix(double[] m) {
        trans.GetMatrix(m);
    }

    // Set the last transformation matrix pushed as the current matrix.
    public void glPopMatrix() {
        trans.PopMatrix(state.render_mode, state.displaylist);
    }

    // The following function adds an additional matrix to the 
    // transformation stack.
    public void glPushMatrix() {
        trans.PushMatrix(state.render_mode, state.displaylist);
    }

    // The next two methods modify the current font. 
    public void glSelect2DFont(Font fName) {
        state.Select2DFont(fName);
    }

    public void glSelect2DFont(String name, int size) {
        state.Select2DFont(name, size);
    }

    // Returns the horizontal extent of a character string in logical units 
    // (floating point)
    public double glGetTextWidth(String text) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        // Metrics always come from buffer 0's context, whichever buffer is selected.
        return RasterText.getWidth(state, bgc[0], state.font, text);
    }

    // Returns the horizontal extent of a character string in logical units 
    // (double) in 
    // the specified font.
    public double glGetTextWidth(String text, Font fName) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getWidth(state, bgc[0], fName, text);
    }

    // Returns the height above the baseline up to the top of the tallest 
    // glyph 
    // used for the current font.
    public double glGetTextAscent() {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getAscent(state, bgc[0], state.font);
    }

    // Returns the depth (a positive value) below the baseline down to the 
    // lowest point 
    // used for the current font.
    public double glGetTextDescent() {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getDescent(state, bgc[0], state.font);
    }

    // Returns the physical height of characters given a font.
    public double glGetTextSize(Font fName) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getSize(state, bgc[0], fName);
    }

    public double glGetTextHeight() {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getHeight(state, bgc[0], state.font);
    }

    // Returns the vertical extent of the string in logical units (double).
    public double glGetTextHeight(Font fName) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getHeight(state, bgc[0], fName);
    }

    // Returns the height of the String in logical units in the given font.
    public double glGetTextHeight(String text, Font fName) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getHeight( state, bgc[0], fName, text);
    }

    public double glGetTextHeight(String string) {

        if (bgc[0] == null) {
            allocateBackbuffer();
        }

        return RasterText.getHeight( state, bgc[0], state.font, string);
    }

    // The following functions will modify the text height.
    public void glTextHeight(double percent) {

        state.TextHeight(percent);
    }

    public void glTextHeight(int pointSize) {

        state.TextHeight(pointSize);
    }

    // Renders text at (0,0).
    public void gl2DText(String string) {

        state.Text2D(string, 0.0, 0.0);
    }

    // The following function will render Strings by constraining the 
    // String to a rectangle.
    public CompoundedText glRectangleText(String text, 
                                          double width, double height, 
                                          double x, double y) {

        return state.RectangleText(text, width, height, x, y);
    }

    public CompoundedText glRectangleText(String text, 
                                          double width, double height, 
                                          double x, double y, 
                                          boolean escape) {

        return state.RectangleText(text, width, height, x, y, escape);
    }

    // The following function is for Strings with embedded images.
    public CompositeTextRectangle glCompositeText(String text, 
                                                  double width, double height, 
                                                  double x, double y, 
                                                  Image imbeded) {

        return state.CompositeText(text, width, height, x, y, imbeded);
    }

    public CompositeTextRectangle glCompositeText(String text, 
                                                  double width, double height, 
                                                  double x, double y, 
                                                  Image imbeded,
                                                  boolean escape) {

        return state.CompositeText(text, width, height, x, y, imbeded, escape);
    }

    // The angle is ignored.
    public RasterText gl2DText(String text, double px, double py, double angle) {

        return state.Text2D(text, px, py);
    }

    public RasterText gl2DText(String text, double x, double y) {

        return state.Text2D (text, x, y);
    }

    public RasterText gl2DText(String text, double x, double y, 
                               boolean escape) {

        return state.Text2D (text, x, y, escape);
    }

    // The following function will render Strings by constraining the 
    // String to a rectangle.
    public RasterText gl2DTextRect(String text, double width,
                                   double height, double x, double y) {

        return state.Text2D( text, width, height, x, y);
    }

    public void glTextAlign(int justifyX, int justifyY) {

        state.TextAlign(justifyX, justifyY);
    }

    public void glRectAlign(int justifyX, int justifyY) {

        state.RectAlign(justifyX, justifyY);
    }

    // Draws the picture 'it' at (0,0).
    public void glImage(Image it) {

        state.Image(it, 0.0, 0.0);
    }

    public void glImage(Image it, boolean escape) {

        state.Image(it, 0.0, 0.0, escape);
    }

    // The following function will draw a picture at the position 
    // defined by 'x' and 'y'.
    public void glImage(Image it, double x, double y) {

        state.Image(it, x, y);
    }

    public void glImage(Image it, double x, double y, boolean escape) {

        state.Image(it, x, y, escape);
    }

    // Rect() will draw the rectangle defined by 'x' and 'y' and 'width' and 
    // 'height'
    public void glRectangle(double x, double y, double width, 
                            double height) {

        state.Rect( x, y, width, height);
    }

    public void glRectangle(double x, double y, double width, 
                            double height, boolean escape) {

        state.Rect( x, y, width, height, escape);
    }

    public void glLine(double x1, double y1, double x2, 
                       double y2) {

        state.Line( x1, y1, x2, y2);
    }

    public void glLine(double x1, double y1, double x2, 
                       double y2, boolean escape) {

        state.Line( x1, y1, x2, y2, escape);
    }

    public void glImage(Vector it, int quoteChar) {

        state.Image(it, quoteChar, 0.0, 0.0);
    }

    public void glImage(Vector it, int quoteChar, boolean escape) {

        state.Image(it, quoteChar, 0.0, 0.0, escape);
    }

    public void glImage(Vector it, int quoteChar, double x, double y) {

        state.Image(it, quoteChar, x, y);
    }

    public void glImage(Vector it, int quoteChar, double x, double y, 
                        boolean escape) {

        state.Image(it, quoteChar, x, y, escape);
    }

    // Returns the width of the image.
    public double glGetImageWidth(Image it) {

        return RasterImage.getWidth (state, it);
    }

    // Returns the height of the image.
    public double glGetImageHeight(Image it) {

        return RasterImage.getHeight (state, it);
    }

    public void glCenter(double centerX, double centerY) {

        state.Center(centerX, centerY);
    }

    public void glCenter(double centerX, double centerY, double centerZ) {

        state.Center(centerX, centerY);
    }

    // The following function will add a vertex to a vertex data string.
    public void glVertex(String vname, double x, double y) {

        state.Vertex(vname, x, y);
    }

    public void glVertex(String vname, double x, double y, double z) {

        state.Vertex(vname, x, y);
    }

    public void glVertex(String vname, double x, double y, boolean lensable) {

        state.Vertex(vname, x, y, lensable);
    }

    public void glVertex(String vname, double x, double y, double z, boolean lensable) {

        state.Vertex(vname, x, y, lensable);
    }

    public void glVertex(double x, double y) {

        state.Vertex(x, y);
    }
    
    public void glVertex(double x, double y, double z) {

        state.Vertex(x, y);
    }
    
    public void glNormal(double px, double py, double pz) {
        // Not yet implemented
    }
    
    public void glColor(Color color) {
        state.Color(color);
    }

    public void glEmissiveColor(Color pt) {
        // Not yet implemented
    }

    public void glEmissiveColor(double px, double py, double pz) {
        // Not yet implemented
    }

    public void glAmbientIntensity(double ti) {
        // Not yet implemented
    }

    public void glEdgeColor(Color interiorColor) {
        state.EdgeColor(interiorColor);
    }

    public void glColor(double red, double green, double blue) {
        // Components run from 0.0 to 1.0; Color rejects values outside that range with
        // IllegalArgumentException.
        state.Color(new Color((float) (red), (float) (green), (float) (blue)));
    }

    public void glEdgeColor(double red, double green, double blue) {
        state.EdgeColor(new Color((float) (red), (float) (green), (float) (blue)));
    }

    public Color getEdgeColor() {
        return state.edgecolor;
    }

    public Color getColor() {
        return state.color;
    }

    public Font glGetFont() {
        return state.font;
    }

    public synchronized void glFinish() 
    {
	J2Debug.println("glFinish");

        // Clears the viewport to the background first, so Finish draws onto a fresh frame. The
        // clear itself does nothing without a buffer.
        clearBGC();
        if (bgc[currentBuffer] == null) {
            return;
        }
        // Saves the clip so Finish runs under the viewport or user clip without changing the
        // context's own clip.
        Rectangle clip = bgc[currentBuffer].getClipBounds();

        setClip(bgc[currentBuffer]);
        state.Finish( bgc[currentBuffer]);
        bgc[currentBuffer].setClip(clip);
        // Copies the finished frame to the screen through gc.
        glRefresh();
    }

    public void glCullFace (int mode)  { }
    public void glFrontFace (int mode) { }
    public void glPolygonMode( int mode) {
	state.PolygonMode( mode);
    }

    public int getPolygonMode () {
	return state.getPolygonMode();
    }

    public void setPickAllHits( boolean fullSearch) {
	state.pickAllHits = fullSearch;
    }

    public synchronized void setPickFullLine( boolean fullLine){
	state.pickFullLine = fullLine;
    }

    public synchronized boolean getPickFullLine() {
	return state.pickFullLine;
    }

    public boolean glRenderMode( int mode) {
	return state.RenderMode( mode);
    }

    public void glSelectBuffer( Stack buffer) {
	state.SelectBuffer( buffer);
    }

    public void gluPickMatrix( int x, int y, int w,int h) {
    	state.PickMatrix( x, y, w, h);
    }

    public void glInitNames( ) {
    	state.InitNames();
    }
    
    public void glPopName() {
    	state.PopName();
    }
    public void glPushName( Object name) {
    	state.PushName( name);
    }

    public void glLoadName( Object name) {
    	state.LoadName( name);
    }

    public void setOutlineMode( int mode) {
	state.setOutlineMode( mode);
    }

    public int getOutlineMode() {
	return state.getOutlineMode();
    }

    public void setLensFactor( double factor) {
        state.setLensFactor( factor);
    }

    public double getLensFactor() {
        return state.getLensFactor();
    }
    public void setThetaLensFactor( double factor) {
        state.setThetaLensFactor( factor);
    }

    public void setThetaLensAngles( double offsetAngle, double angleExtent) {
        state.setThetaLensAngles( offsetAngle, angleExtent);
    }

    public double getThetaLensFactor() {
        return state.getThetaLensFactor();
    }


    public void setTextBorderFlag(boolean set)
    {
        state.setTextBorderFlag(set);
    }

    public void setTextBorderType(int type)
    {
        state.setTextBorderType(type);
    }

    public int getTextBorderType()
    {
	return state.getTextBorderType();
    }

    public void setTextBorderColor(Color textBorderColor)
    {
	state.setTextBorderColor(textBorderColor);
    }

    public void setTextColor(Color textColor)
    {
	state.setTextColor(textColor);
    }

    public void setTextLineColor(Color lineColor)
    {
	state.setTextLineColor(lineColor);
    }

    public void setBorderType(int type)
    {
	state.setBorderType(type);
    }

    public int getBorderType() {
	return state.getBorderType();
    }

    public void setTextHandleColor(Color textHandleColor)
    {
	state.setTextHandleColor(textHandleColor);
    }

    public void setTextCutoff(double cutoffX, double cutoffY)
    {
        state.setTextCutoff(cutoffX,cutoffY);
    }

    public void setBorderCutoff(double cutoff)
    {
        state.setBorderCutoff(cutoff);
    }

    public void glLineWidth(float width)
    {
	// Widths up to 1 become 1 and larger ones are truncated, so 2.7 gives 2.
	int w = 1;
	if (width > 1) 
	{
		w = (int)width;
	}
	state.lineWidth(w);
    }

    public void lineCapStyle(int style)
    {
        state.capStyle(style);
    }

    /**
     * Observer for the scaled background image. It returns true to keep getting updates until
     * ALLBITS arrives, then repaints the component through gc and returns false to stop.
     */
    public boolean imageUpdate(Image img, int infoflags, 
                               int x, int y, int w, int h) {

        if ((infoflags & ALLBITS) == 0) {
            return true;
        }
        if ((component != null) && (gc != null)) {
            // paint the component
            component.paint(gc);
        }
        return false;
    }

    boolean hasBackImage() {
	return (backgroundImage != null);
    }

    /**
     * Darkens a w by h area, offset by shadowX and shadowY (4,4) from (x,y), in the selected
     * buffer. w and h must be positive, since they size the pixel array.
     */
    void shadow(int x, int y, int w, int h) {

	int xx = x + shadowX;
	int yy = y + shadowY;

	if (backgroundImage != null) {
	    // grab the pixels, change each to a darker color, then
	    // create a new image source and draw that on top of the background
	    
	    float[] hsb = new float[3];
	    int pixels[] = new int[w*h];
	    PixelGrabber pg = new PixelGrabber(this.backbuffer[currentBuffer],
					       xx, yy, w, h, pixels, 0, w);
	    try {
		// Blocks until the pixels have been copied out of the buffer.
		pg.grabPixels();
	    } catch (InterruptedException e) {
		System.err.println("interrupted waiting for pixels!");
	    }
	    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
		System.err.println("image fetch aborted or errored");
	    }
	    else {
		// succeeded, do the conversions
		int len = pixels.length;
		
		for (int i = 0; i < len; ++i) {
		    Color c = new Color(pixels[i]);
		    hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(),
					 hsb);
		    // Each pixel keeps its hue and saturation at half its brightness, the same rule that
		    // derives shadowColor for a plain background.
		    hsb[2] = (float)(hsb[2] * .5);
		    pixels[i] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
		}
		MemoryImageSource src =
		    new MemoryImageSource(w, h, pixels, 0, w);

		Image i;
		i = component.createImage(src);
		    
		// The darkened copy is drawn back over the area it was grabbed from.
		this.bgc[currentBuffer].drawImage(i, xx, yy, null);
	    }
	    
	}
	else {
	    // without a background image, simply fill the region
	    // with the shadow color
	    this.bgc[currentBuffer].setColor(shadowColor);
	    // shadowColor is derived in setBackgroundColor().
	    this.bgc[currentBuffer].fillRect(xx, yy, w, h);
	}
    }

    public void glLineStipple(int factor, int pattern) {
	state.setStipple(factor, pattern);
    }

    /**
     * sets up viewing-lens at given world coordinates, supporting rectangular lenses
     * with different size parameters along axial directions
     */
    public void setLensWorldLocation(double xImage, double yImage) {
	trans.setLensWorldLocation(xImage, yImage);
	// Stored so glViewport() can reapply it when the size changes; values up to 1 are treated
	// there as world coordinates.
	xlens = xImage;
	ylens = yImage;
	state.dirtyLensFlag = true;
    }

    public void setLensDirection( int ldir) {
    state.lensDirection = ldir;
    }
 
    public void setVerticalLensLocations( double[] bottomLVs, 
        double[] horizontalVs, double[] topLVs, double[] centerVs) {
        trans.setVerticalLensLocations( bottomLVs, 
                       horizontalVs, topLVs, centerVs);
        state.lensDirection = 6;
    }

    /**
     * sets up viewing-lens at given component coordinates, where the lens
     * will remain at the same position, even if buffer and component don't match.
     */
    public void setLensScreenLocation(double xImage, double yImage) {
	trans.setLensScreenLocation(xImage, yImage);

	// Values above 1 are scaled by glViewport() when the size changes.
	this.xlens = xImage;
	this.ylens = yImage;
    }

    public double[] getLensScreenLocation() {
	return new double[] { this.xlens, this.ylens };
    }

    /**
     * Reallocates the selected buffer when the component is shown; size changes go through
     * glViewport(), which also reallocates.
     */
    static public class myComponentAdapter extends ComponentAdapter {
        private ChannelLite container = null;

        public myComponentAdapter(ChannelLite container) {
            this.container = container;
        }

        public void componentShown(ComponentEvent event) {
            container.allocateBackbuffer();
        }
    }
}
