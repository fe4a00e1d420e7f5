/*
 * Wraps an AWT component as an OpenGL-style drawing target. The gl-named methods forward to State
 * for drawing, attributes, display lists and text, and to TransInfo for matrices, viewport and
 * projection. The Channel itself owns the buffers that drawing lands in. setBackbuffer and
 * setSingleBufferGraphics choose the buffer, and switching buffers or viewports reallocates the
 * buffer when needed and reapplies the clip to that buffer's Graphics. Buffers are only ever
 * replaced by larger images, never shrunk. glRefresh ends a frame by copying the current buffer's
 * viewport area to the component.
 */
package com.ralnoro.graphics.util.gl;

import com.ralnoro.graphics.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;
import java.util.Stack;
import java.util.Vector;

/*
* Channel objects encapsulate a component based onscreen drawing
* canvas and provide OpenGL extensions allowing for a wide range of
* graphic effects.
* Buffers 0, 2 and 3 are images drawn through Java2D. Buffer 1 is the
* software buffer: an ARGB image with a depth buffer into which the scan
* converter plants pixels one by one. Buffer -1 draws straight into a
* Graphics handed in with setSingleBufferGraphics(); while none has been
* handed in, it is an offscreen image that copyBuffer(-1) copies into the
* current buffer.
* A Channel object contains and initializes the following components:
* -- State object
* -- TransInfo object
* A Channel object provides interface methods that mimic the calling syntax of glXX routines
* in the OpenGL API.
*/
public class Channel {
  /**
    * The component associated with this Channel.
    */
  protected Component component;
  /**
    * The number of available backbuffers.
    */
  private static final int NUMBER_OF_BUFFERS=4;
  /**
    * The array slot of the offscreen image used as buffer -1 while no single buffer Graphics is set.
    */
  private static final int OFFSCREEN=NUMBER_OF_BUFFERS;
  /**
    * The backbuffers.
    */
  Image[] backbuffer;
  /**
    * Graphics objects associated with the backbuffers.
    */
  private Graphics[] bgc;     // backbuffer graphics
  /**
    * Graphics object associated with the displayed image.
    */
  private Graphics gc;        // associated viewport graphics
  /**
    * The current buffer being rendered (0-NUMBER_OF_BUFFERS-1).
    */
  int currentBuffer;
  /**
    * The canvas's background color (only used if the background
    * image does not cover the entire canvas).
    */
  private Color backgroundColor=Color.gray;
  /**
    * The background color used for "blacking out" the area
    * around raster text (to improve its legibility).
    */
  private Color rasterBackgroundColor=null;
  /**
    * The background image.
    */
  private Image backgroundImage=null;
  /**
    * The background image's drawing style
    * (0: stretched, 1: tiled, 2: centered, 3: positioned).
    */
  private int backgroundImageStyle=2;
  /**
    * The background image's x-position. Negative values are
    * measured from the right edge of the viewport.
    */
  private int backgroundImagePositionX=0;
  /**
    * The background image's y-position. Negative values are
    * measured from the bottom edge of the viewport.
    */
  private int backgroundImagePositionY=0;
  /**
    * The image used for the stretched background drawing style.
    */
  private Image scaledBackgroundImage=null;
  /**
    * The maximum viewport width allocated so far. Used to determine
    * if a larger backbuffer needs to be allocated.
    */
  private int maxwidth=320;
  /**
    * The maximum viewport height allocated so far. Used to determine
    * if a larger backbuffer needs to be allocated.
    */
  private int maxheight=240 ;
  /**
    * The Graphics drawn into while buffer -1 is current.
    */
  private Graphics singleBufferGraphics=null;
  /**
    * Pixels and depth values of the software buffer (buffer 1). A larger depth value is nearer.
    */
  private int[] softPixels;
  /**
   * Indexed like softPixels, y * softWidth + x. The value 0 is what clears write.
   */
  private float[] softDepth;
  private int softWidth;
  /**
   * softWidth and softHeight are the actual image size, which can exceed maxwidth and maxheight.
   */
  private int softHeight;
  /**
   * Draws into backbuffer[1]'s image, and is disposed and recreated whenever that image is
   * replaced.
   */
  private Graphics2D softTarget;
  /**
    * Kind of pixel being planted: 0 polygon fill, 1 line, 2 point, 3 other.
    */
  private int pixelType=3;
  /**
   * Set through setMaxDepthSlope and read only by offsetDepth, for polygon fill pixels.
   */
  private double maxDepthSlope=0;
  /**
    * Whether the background is left transparent when a buffer is cleared.
    */
  private boolean transparentBackground=false;
  /**
    * Text label options: outline width and backlight (halo) strength around raster labels.
    */
  private boolean outlinedRasterLabel=false;
  private int rasterLabelOutlineWidth=1;
  private double rasterLabelBacklight=0;
  private boolean drawPolyOutline=false;
  /**
   * Double.MIN_VALUE is the smallest positive double, not the most negative value.
   */
  private double minScaleValue=Double.MIN_VALUE;
  private Rectangle maximumProjectionArea=null;
  private String svgSelectionText=null;
  private boolean svgSelectionMode=false;
  /**
    * Indicates whether or not the lower y-text border points up.
    */
  public boolean yTextBorder = false;
  /**
    * The OpenGL state object associated with this Channel.
    * Holds state information and associated methods.
    */
  State state;
  /**
    * The transformation object associated with this Channel.
    * Holds transformation matrices and associated methods.
    */
  TransInfo trans;
  /**
    * The width of the currently displayed image.
    */
  public int width=320;
  /**
    * The height of the currently displayed image.
    */
  public int height=240;
  private Thread curThread;
  private Insets viewportInsets = new Insets(0,0,0,0);
  /**
    * Component listener that reallocates the backbuffer when the component is shown.
    */
  protected myComponentAdapter componentListener=null;
  /**
    * Keeps track of display bounds.
    */
  protected Rectangle viewportClipRectangle=new Rectangle();
  /**
    * Keeps track of user clip bounds.
    */
  protected Rectangle userClipRectangle=null;
  /**
    * Temporary Rectangle used for internal work.
    */
  protected Rectangle tempRectangle=new Rectangle();
/**
  * Variable keeps track of the number of refreshes.
  * -1: counting disabled.
  */
 int refreshCount = -1;

  /**
   * Makes sure the current buffer's image is at least maxwidth x maxheight and refreshes gc from
   * the component. Only the current buffer is touched; the other buffers keep whatever size they
   * had.
   */
  void allocateBackbuffer() {
    // Fetched on every call, even in single buffer mode, so glRefresh copies to the component's
    // current Graphics.
    gc = component.getGraphics();
    // The handed-in Graphics is the target itself, so no image is allocated.
    if (isSingleBuffer()) {
      return;
    }
    // Buffer 1 is sized by allocateSoftwareBuffer, and its Graphics comes from state.softGraphics
    // instead of the image.
    if (currentBuffer==1) {
      allocateSoftwareBuffer();
      return;
    }
    /* Allocate the backbuffer.
         * Don't allocate a new backbuffer if one was already allocated and is
         * big enough to hold the new viewport.
         */
    int slot=slot(currentBuffer);
    Image backbuffer2;
    backbuffer2=backbuffer[slot];
    if (backbuffer2 == null ||
            backbuffer2.getHeight(component)<maxheight ||
            backbuffer2.getWidth(component)<maxwidth) {
      Image backbuffer3 = component.createImage(maxwidth,maxheight);
      // No buffer needs a displayable component: without one (a server-side renderer) the
      // buffer is a plain image.
      if (backbuffer3==null)
        backbuffer3 = new BufferedImage(maxwidth,maxheight,BufferedImage.TYPE_INT_RGB);
      // createImage returns null while the component is not displayable, so a failed allocation
      // keeps the previous image instead of dropping it.
      if (backbuffer3!=null) backbuffer[slot]=backbuffer3;
    }

    // With no image, drawing goes straight to the component graphics. backbufferReady() still
    // reports false, so clears and copies skip this buffer.
    if (backbuffer[slot]==null) {
      bgc[slot] = gc;
    }
    else {
      // A new Graphics is taken on every call, so it starts with no clip. setBackbuffer and
      // glViewport apply the clip right after calling this method.
      bgc[slot] = backbuffer[slot].getGraphics();
    }
  }

  /**
   * Whether buffer -1 is current and draws into the Graphics handed in with
   * setSingleBufferGraphics().
   */
  private boolean isSingleBuffer() {
    // Buffer -1 with no handed-in Graphics counts as a normal buffer backed by the offscreen
    // image.
    return currentBuffer==-1 && singleBufferGraphics!=null;
  }

  /**
   * The array slot of a buffer number: -1 is the offscreen image.
   */
  private static int slot(int buffer) {
    // Example: slot(-1) is 4, slot(2) is 2.
    return (buffer==-1) ? OFFSCREEN : buffer;
  }

  /**
   * Both the image and its Graphics must exist for this buffer.
   */
  private boolean backbufferReady() {
    // For buffer 1 the Graphics is state.softGraphics, so the software buffer is ready only once
    // State has provided it.
    if (isSingleBuffer()) return false;
    if (backbuffer[slot(currentBuffer)]!=null && bgc[slot(currentBuffer)]!=null)
      return true;
    return false;
  }

  /**
   * State and TransInfo receive this before the component is checked and stored.
   */
  public Channel(Component component) {
    this(component,2);
  }

  /**
   * type 1 renders into the software buffer (buffer 1); type 2 draws through Java2D, into
   * buffer 0 or into a Graphics handed in with setSingleBufferGraphics().
   */
  public Channel(Component component,int type) {
    // TransInfo is built before State, and both receive this Channel while component, buffers and
    // viewport are still unset.
    trans  = new TransInfo(this);
    state  = new State(this);

    // The constructor throws Error here, not an exception.
    if (component==null) throw new Error("Channel: component can't be null.");

    this.component = component;
    componentListener=new myComponentAdapter(this);
    component.addComponentListener(componentListener);

    // One slot for each numbered buffer 0 to 3, plus the OFFSCREEN slot at index 4.
    bgc      = new Graphics[NUMBER_OF_BUFFERS+1];
    backbuffer = new Image[NUMBER_OF_BUFFERS+1];
    // Any type other than 1 starts on buffer 0.
    currentBuffer = (type==1) ? 1 : 0;

    // The arrays must exist before allocation. With the default maximum, the first buffer is
    // 320x240.
    allocateBackbuffer();
    // A 1x1 viewport does not lower the 320x240 maximum; it only sets trans and the clip.
    glViewport(0,0,1,1);
  }

  public void addNotify() {
  }

  // Interface routines that mimic the syntax of glXX routines in the OpenGL API.

  // Draws an image centered at the given 2D location relative
  // to the associated component's lower left corner.
  // xoffset and yoffset specify optional pixel offsets.
  public void Image2D(Image image, double x, double y,double z,int xoffset,int yoffset)
  { state.Image2D(image, x, y, z,xoffset,yoffset,rasterBackgroundColor); }

  public void Image2D(Image image, double x, double y,double z)
  { state.Image2D(image, x, y, z,0,0,rasterBackgroundColor); }

  // Blocks the calling thread until the specified image has been loaded.
  public void ImageWaitImage(Image image)
  { state.ImageWaitImage(image); }
  /**
   * Clears the backbuffer.
   */
  public void clearBGC() {
    Viewport viewport;

    // The viewport origin and size are passed through tempRectangle, which clearBuffer reads
    // before anything else overwrites it.
    viewport=trans.GetViewport();
    tempRectangle.x=viewport.xo;
    tempRectangle.y=viewport.yo;
    tempRectangle.width=viewport.width;
    tempRectangle.height=viewport.height;

    clearBuffer(tempRectangle);
  }

  /**
   * Clears a specified area of the backbuffer.
   */
  public void clearBuffer(double x1,double y1,double z1,double x2,double y2,double z2) {
    Point4 pt1,pt2;

    // Both corners go through the full object-to-window transform, so the cleared area follows the
    // current matrices.
    pt1=new Point4(x1,y1,z1,1);
    trans.Object2Window(pt1); // convert to Window ccs

    pt2=new Point4(x2,y2,z2,1);
    trans.Object2Window(pt2); // convert to Window ccs

    // The casts truncate toward zero. If pt2 lies left of or above pt1, the width or height comes
    // out negative.
    tempRectangle.x=(int) pt1.x;
    tempRectangle.y=(int) pt1.y;
    tempRectangle.width=(int) (pt2.x-pt1.x);
    tempRectangle.height=(int) (pt2.y-pt1.y);

    clearBuffer(tempRectangle);
  }
  /**
   * Clears a specified area of the backbuffer.
   */
  public synchronized void clearBuffer(Rectangle rectangle) { // specified area of the backbuffer
    // A buffer without an image or Graphics is left alone.
    if (!backbufferReady()) return;

    // A null rectangle means the whole viewport. clearBGC() calls back with a non-null rectangle,
    // so this does not recurse further.
    if(rectangle==null) {
        clearBGC();
        return;
    }

    // This is a fresh Graphics, not bgc, so the clip set on bgc does not limit this fill.
    Graphics backbufferGC=backbuffer[slot(currentBuffer)].getGraphics();

    // fill backbuffer with background color, or with transparent pixels when the background is
    // transparent and the image has alpha
    if (transparentBackground && backbufferGC instanceof Graphics2D) {
      // Src replaces pixels, alpha included, so the fill writes fully transparent pixels instead
      // of blending a transparent color over the old ones.
      Graphics2D g2d=(Graphics2D) backbufferGC;
      g2d.setComposite(java.awt.AlphaComposite.Src);
      g2d.setColor(new Color(0,0,0,0));
      g2d.fillRect(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
      g2d.setComposite(java.awt.AlphaComposite.SrcOver);
    } else {
      backbufferGC.setColor(backgroundColor);
      backbufferGC.fillRect(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
    }
    // Only the software buffer has a depth buffer. Its depths are reset over the same area so that
    // old depths do not hide new pixels.
    if (currentBuffer==1) clearDepth(rectangle);
  // draw background image if it has been set
    if (backgroundImage!=null) {

      // Styles outside 0..3 draw no image; the area is only filled with the background color.
      switch (backgroundImageStyle) {
        case 0: // stretched
         // Stretched is the only style placed at the viewport origin. Tiled, centered and
         // positioned draw relative to 0,0 of the buffer.
         Viewport viewport=trans.GetViewport();

         // The scaled copy is cached and rebuilt only when its size is known (both greater than 0)
         // and differs from the viewport. While it is still loading, the old copy is kept.
         if(scaledBackgroundImage==null) {
             scaledBackgroundImage=backgroundImage.getScaledInstance(viewport.width,viewport.height,java.awt.Image.SCALE_DEFAULT);
         }
         else {
             int w=scaledBackgroundImage.getWidth(component);
             int h=scaledBackgroundImage.getHeight(component);


             if((w>0 && h>0) && (w!=viewport.width || h!=viewport.height)) {
                   scaledBackgroundImage=backgroundImage.getScaledInstance(viewport.width,viewport.height,java.awt.Image.SCALE_DEFAULT);
             }
         }
         // Passing backgroundColor fills transparent pixels of the image with that color.
         backbufferGC.drawImage(scaledBackgroundImage,viewport.xo,viewport.yo,backgroundColor,component);
        break;

        case 1: // tiled
            int x,y,w=backgroundImage.getWidth(component),h=backgroundImage.getHeight(component);
            // "==" binds tighter than "&", so this is the same as w>0 && h>0. The size is unknown
            // (-1) until the image has loaded, and then nothing is drawn.
            if( ((w>0)&(h>0)==true) ) {
              // Tiles step by the image size while their corner is inside the viewport size.
              // Example: a 100x50 image on a 320x240 viewport draws 4 columns by 5 rows, with the
              // last row and column cropped.
              viewport=trans.GetViewport();
              for(y=0;y<viewport.height;y+=h)
                for(x=0;x<viewport.width;x+=w)
                  backbufferGC.drawImage(backgroundImage,x,y,backgroundColor,component);
            }
        break;

        case 2: // centered
            w=backgroundImage.getWidth(component);h=backgroundImage.getHeight(component);
            if( ((w>0)&(h>0)==true) ) {
                viewport=trans.GetViewport();
                // Example: viewport 320 wide, image 100 wide, so x = 110. An image larger than the
                // viewport gets a negative offset and is cropped equally on both sides.
                x=(viewport.width-w)/2;
                y=(viewport.height-h)/2;
                backbufferGC.drawImage(backgroundImage,x,y,backgroundColor,component);
            }
            break;

        case 3: // positioned
            w=backgroundImage.getWidth(component);h=backgroundImage.getHeight(component);
            if( ((w>0)&(h>0)==true) ) {
                viewport=trans.GetViewport();

                x=backgroundImagePositionX;
                y=backgroundImagePositionY;

                // position image at given coordinate relative to lower right corner
                if(x<0) x=viewport.width+x-w;
                // Example: viewport 320 wide, image 100 wide, x -10 gives 320 - 10 - 100 = 210, so
                // the image's right edge sits 10 pixels from the viewport's right edge.
                if(y<0) y=viewport.height+y-h;

                backbufferGC.drawImage(backgroundImage,x,y,backgroundColor,component);
            }
            break;
       }

    }
  }

  public void clearClipBounds() { state.ClearClipBounds(); }
  /**
   * Copies a specified area of the specified backbuffer.
   */
  public void copyBuffer(double x1,double y1,double z1,double x2,double y2,double z2,int srcbuffer) {
    Point4 pt1,pt2;
    Rectangle rectangle;
    pt1=new Point4(x1,y1,z1,1);
    trans.Object2Window(pt1); // convert to Window ccs

    pt2=new Point4(x2,y2,z2,1);
    trans.Object2Window(pt2); // convert to Window ccs


    // tempRectangle is shared scratch state, so the rectangle is only valid until the next call
    // that uses it.
    rectangle=tempRectangle;
    rectangle.x=(int) pt1.x;
    rectangle.y=(int) pt1.y;
    rectangle.width=(int) (pt2.x-pt1.x);
    rectangle.height=(int) (pt2.y-pt1.y);

  copyBuffer(rectangle,srcbuffer);
}

  /**
   * Copies entire specified buffer to current backbuffer.
   */
  public void copyBuffer(int srcbuffer) {
    Viewport viewport;
    Rectangle rectangle;

    // Copies the whole viewport area of the source buffer to the same place in the current buffer.
    viewport=trans.GetViewport();

    rectangle=tempRectangle;
    rectangle.x=viewport.xo;
    rectangle.y=viewport.yo;
    rectangle.width=viewport.width;
    rectangle.height=viewport.height;

    copyBuffer(rectangle,srcbuffer);
  }

  /**
   * Copies a specified area of the specified backbuffer.
   */
  public void copyBuffer(Rectangle rectangle,int srcbuffer) {
    // The single buffer Graphics (-1) has no image to copy from or into; the offscreen buffer -1
    // has one.
    if (rectangle==null || isSingleBuffer()) return;
    if (srcbuffer==-1 && singleBufferGraphics!=null) return;

    // test backbuffer before
    int curbuffer=currentBuffer;
    // The destination is checked first. The source check below switches currentBuffer for a
    // moment, and curbuffer holds the value to switch back to.
    if (!backbufferReady()) return;

    // test source backbuffer
    setBackbuffer(srcbuffer);
    // Probing the source goes through setBackbuffer, which allocates that buffer if it is missing
    // or too small. The copy can therefore create the source buffer as a side effect.
    if (!backbufferReady()) { setBackbuffer(curbuffer); return; }
    // Switching back restores the destination buffer and reapplies its clip.
    setBackbuffer(curbuffer);

    // Source and destination rectangles are the same, so the area is copied unscaled to the same
    // position.
    Image srcimage=backbuffer[slot(srcbuffer)];

    // fill backbuffer with specified image area
    getBackbufferGC().drawImage(srcimage,rectangle.x,rectangle.y,rectangle.x+rectangle.width,rectangle.y+rectangle.height,
                             rectangle.x,rectangle.y,rectangle.x+rectangle.width,rectangle.y+rectangle.height,
                             component);
  }

  /**
   * -1 disables counting; 0 enables it and restarts from zero.
   */
  public void disableRefreshCount() { refreshCount=-1; }
  public void enableRefreshCount() { refreshCount=0; }
  /**
   * Null while drawing into a handed-in Graphics, since there is no image behind it.
   */
  public Image getBackbuffer() { return isSingleBuffer() ? null : backbuffer[slot(currentBuffer)]; }
  public Graphics getBackbufferGC() {
    if (isSingleBuffer()) return singleBufferGraphics;
    return bgc[slot(currentBuffer)];
  }
  /**
   * The number of the current buffer; -1 while drawing into the single buffer Graphics or the
   * offscreen image.
   */
  public int getBackbufferId() { return currentBuffer; }
  public Color getBackgroundColor() { return backgroundColor; }
  public Bbox getClipBounds() { return state.GetClipBounds(); }
  public Component getComponent() { return component; }
  /**
   * Each call returns a new Graphics from the component, not gc.
   */
  public Graphics getGraphics(){ return component.getGraphics(); }
  /**
   * This is the component's size, not the viewport height field.
   */
  public int getHeight() { return component.getSize().height; }
  public int getPolygonMode() { return state.getPolygonMode(); }
  // returns current raster backgroundcolor
  public Color getRasterBackgroundColor() { return rasterBackgroundColor;}
  public int getRefreshCount()
  {
      return refreshCount;
  }
  State getState() { return state; }
  public int getWidth() { return component.getSize().width; }

  /**
   * Draws at the origin without rotation, using the raster background color as the box fill and no
   * edge color.
   */
  public void gl2DText(String text){state.Text2D(text,0,0,0,0,rasterBackgroundColor,null);}
  // draws text strings starting at specified point (text aligned left)
  public void gl2DText(String text,double x,double y,double z){state.Text2D(text,x,y,z,0,rasterBackgroundColor,null);}

  // draws text strings rotated by angle degrees
  public void gl2DText(String text,double x,double y,double z,int angle){state.Text2D(text,x,y,z,angle,rasterBackgroundColor,null);}

  public void gl2DText(String text,int angle){state.Text2D(text,0,0,0,angle,rasterBackgroundColor,null);}

  // draws text strings on a background box with the given fill and edge colors
  public void gl2DText(String text,double x,double y,double z,int angle,Color backgroundColor,Color backgroundEdgeColor){state.Text2D(text,x,y,z,angle,backgroundColor,backgroundEdgeColor);}

  public void glAlignment(int horizontalalign,int verticalalign){state.Alignment(horizontalalign,verticalalign);}

  public void glBegin(int mode) { state.Begin(mode); }
  public void glBound() { state.Bound(); }

  // CALL LISTS
  public synchronized void glCallList(long listbase) {
    // preCallList defaults to true.
    this.glCallList(getBackbufferGC(),listbase,true);
  }
  /**
   * The synchronized methods lock this Channel, and so do clearBuffer(Rectangle), glRefresh and
   * the list methods, so a list call and a refresh do not run at the same time.
   */
  public synchronized void glCallList(long listbase,boolean preCallList) {
    this.glCallList(getBackbufferGC(),listbase,preCallList);
  }
  public void glCallList(Graphics destinationGC,long listbase) {
    this.glCallList(destinationGC,listbase,true);
  }
  public synchronized void glCallList(Graphics destinationGC,long listbase,boolean preCallList) {
    Debug.println("glCallList: name="+listbase);
    if (destinationGC==null) return;
    // remember old clip
    Rectangle rectangle=destinationGC.getClipBounds();

    // apply new clip
    this.setClip(destinationGC);

    // The list is drawn under the viewport or user clip. The destination's earlier clip is then
    // put back, and if there was none, getClipBounds gave null and setClip(null) removes the clip
    // again.
    state.CallList(this,destinationGC,listbase,preCallList);

    // restore old clip
    destinationGC.setClip(rectangle);
  }
  // CALL LISTS end
  public void glColor(double Red, double Green, double Blue) { state.Color(new Color((float) Red, (float) Green,(float) Blue),1.0f); }
  public void glColor(Color color,float alpha) {
    if(color==null) {
        Debug.println("Channel.glColor(): null color replaced by Color.black");
        color=Color.black;
    }
    state.Color(color,alpha);
  }
  public void glColor(Color color) {
    // get rid of undesired nulls
    if(color==null) {
        Debug.println("Channel.glColor(): null color replaced by Color.black");
        color=Color.black;
    }
    state.Color(color,1.0f);
  }
  public void glCullFace(int mode) { state.CullFace(mode); }
  public synchronized void glDeleteList(long listbase) { state.DeleteList(listbase); }
  public void glDisable(int flag) { state.Disable(flag); }
  /**
   * The components are cast to float and handed to the Color constructor, which throws if any lies
   * outside 0 to 1. glColor(double, double, double) builds its color the same way.
   */
  public void glEdgeColor(double r, double g, double b) { state.EdgeColor(new Color((float) r, (float) g,(float) b)); }
  public void glEdgeColor(Color color) {
    // get rid of undesired nulls
    if(color==null) {
        Debug.println("Channel.glEdgeColor(): null color replaced by Color.black");
        color=Color.black;
    }
    state.EdgeColor(color);
  }
  public void glEdgeFlag(boolean flag) { state.EdgeFlag(flag); }
  public void glEnable(int flag) { state.Enable(flag); }
  /**
   * The Graphics is fetched when glEnd runs, so it is the buffer current at that moment, whatever
   * buffer was current at glBegin.
   */
  public void glEnd() { state.End(getBackbufferGC()); }
  public synchronized void glEndList() { state.EndList(); }
  public void glFrontFace(int mode) { state.FrontFace(mode); } // specifies the mode with which to calculate front faces
  public void glFrustum(double left, double right, double bottom, double top, double near, double far) { trans.Frustum( left, right, bottom, top, near, far); }
  public long glGenLists(long size) { return state.GenLists(size); }
  // return double array according to pname
  public double[] glGetDoublev(int pname) {
    double[] returnval;
    // Only pname 0 is known. Other values return an empty array, not null.
    switch(pname) {
      case 0: // viewport
        returnval=trans.getViewport();
        break;
      default:
        Debug.println("glGetDoublev: unknown pname.");
        returnval=new double[0];
    }
    return returnval;
  }
  // return transformation matrix
  public void glGetMatrix(double[] matrix) { trans.GetMatrix(matrix); }
  // computes a 2d text string bounding box
  public void glGetText2DBbox(String text,double x,double y,double z,int textalign,Bbox bbox) {
    // The text is always measured with buffer 0's Graphics, which the constructor sets up, so
    // results do not depend on the current buffer.
    state.rasterTextBuffer.setFont(state.font);
    state.rasterTextBuffer.setHorizontalAlignment(state.halign);
    state.rasterTextBuffer.setVerticalAlignment(state.valign);
    state.rasterTextBuffer.getBBox(text,x,y,z,textalign,bbox,state,getMeasureGC());
  }
  // returns approximate text ascent
  public double glGetTextAscent() { return state.rasterTextBuffer.getAscent(state,getMeasureGC(),state.font); }
  // returns approximate text descent
  public double glGetTextDescent() { return state.rasterTextBuffer.getDescent(state,getMeasureGC(),state.font); }
  public double glGetTextHeight() { return state.rasterTextBuffer.getHeight(state,getMeasureGC(),state.font); }
  public double glGetTextHeight(String text) {return state.rasterTextBuffer.getHeight(state,getMeasureGC(),state.font,text); }
  public double glGetTextWidth(String text) { return state.rasterTextBuffer.getWidth(state,getMeasureGC(),state.font,text); }
  /**
   * Text is measured with buffer 0's Graphics when it exists, so results do not depend on the
   * current buffer; without it the measurement uses a default font render context.
   */
  private Graphics getMeasureGC() { return (bgc[0] instanceof Graphics2D) ? bgc[0] : null; }
  // SELECTION METHODS
  public void glInitNames() { state.InitNames(); }
  /**
   * mode indexes state.capabilities directly, so an out-of-range value throws.
   */
  public boolean glIsEnabled(int mode) { return state.capabilities[mode]; }
  public boolean glIsList(long listbase) { return state.IsList(listbase); }
  public void glLight(int light,int pname,double value) {
    state.lightMgr.setLightParam(light,pname,value);
  }
  public void glLight(int light,int pname,Color value) {
    Point4 temp_material;

    // Only parameters 0..2 accept a color here. Channels are scaled to 0..1 with a fourth
    // component of 0. Example: red 255 gives 1.0, 128 gives about 0.502.
    if((pname < 0) || (pname > 2)) return; // error : not allowed for defining lightsource position
    // rgb components scaled to 1.0
    temp_material=state.pt1;
    // temp_material is the same object as state.pt1. It is filled and passed in place, not copied
    // here.
    state.pt1.set((double) value.getRed()/255,(double) value.getGreen()/255,(double) value.getBlue()/255,0);

    state.lightMgr.setLightParam(light,pname,temp_material);
  }
  // array version
  public void glLight(int light,int pname,double[] value) {
    Point4 temp_material;

    // An empty array is ignored.
    if(value.length==0) return;

    temp_material=state.pt1;

    if(value.length==1) {
      glLight(light,pname,value[0]);
      return;
    }
    else if(value.length>=4) {
      // Entries beyond four are ignored. Two entries are padded to (v0,v1,0,0) and three to
      // (v0,v1,v2,0).
      state.pt1.set(value[0],value[1],value[2],value[3]);
    }
    else if(value.length==3) {
      state.pt1.set(value[0],value[1],value[2],0);
    }
    else {
      state.pt1.set(value[0],value[1],0,0);
    }

    state.lightMgr.setLightParam(light,pname,temp_material);
  }
  public void glLineStipple(int factor,int pattern) {
    state.setStipple(factor,pattern);
  }
  public void glLineWidth(float width) { state.lineWidth(width); }
  // loads identity matrix onto current matrix
  public void glLoadIdentity() { trans.LoadIdentity(state.render_mode,state); }
  // loads current matrix with specified values
  public void glLoadMatrix(double[] matrix) { trans.LoadMatrix(matrix,state.render_mode,state); }
  public void glLoadName(Object name) { state.LoadName(name); }
  public synchronized void glNewList(long listbase) {
    Debug.println("glNewList: name="+listbase);
    state.NewList(listbase);
  }
  public synchronized void glNewList(long listbase,boolean bufferedDrawing) { this.glNewList(listbase); }
  public void glNormal(double dx, double dy, double dz) { state.Normal(dx, dy, dz); }
  public void glOblique(double left, double right, double bottom, double top,double near, double far,double shearwidth, double shearheight) { trans.Oblique(left, right, bottom, top, near, far, shearwidth, shearheight); }
  public void glOrtho(double left, double right, double bottom, double top,double near, double far) { trans.Ortho( left, right, bottom, top, near, far); }
  public void glPolygonMode(int mode) { state.PolygonMode(mode); }
  public void glPopAttrib() { state.PopAttrib(); }
  // pops current matrix off stack and makes it the new current matrix
  public void glPopMatrix() { trans.PopMatrix(state.render_mode,state); }
  public void glPopName() { state.PopName(); }
  public void glPushAttrib(int mask) { state.PushAttrib(mask); }
  // pushes current matrix onto stack
  public void glPushMatrix() { trans.PushMatrix(state.render_mode,state); }

  public void glPushName(Object name) { state.PushName(name); }
  public void glRefresh() { this.glRefresh(null,null); }
  public void glRefresh(Graphics destinationGC) { this.glRefresh(destinationGC,null); }

  /**
   * The counter is only advanced while counting is enabled (>= 0). It is advanced even if no image
   * is copied below.
   */
  public synchronized void glRefresh(Graphics graphics,Rectangle rectangle) {
    // handle refresh counter
      if(refreshCount>=0) refreshCount++;

      // if no destination GC specified, take current associated viewport GC
      if (graphics==null) {
          // gc is the component graphics taken at the last allocateBackbuffer() call.
          graphics = gc;
      }
      // A null rectangle means the whole viewport, held in the shared tempRectangle.
      if (rectangle==null) {
          Viewport viewport=trans.GetViewport();
          rectangle=tempRectangle;
          rectangle.x=viewport.xo;
          rectangle.y=viewport.yo;
          rectangle.width=viewport.width;
          rectangle.height=viewport.height;
      }
    // intersect updated damage area with current viewport
    // (the viewport might have been resized meanwhile)
    Viewport viewport=trans.GetViewport();
    int x1,y1,x2,y2;

    // Example: viewport (0,0,200,100) and rectangle (150,50,100,100) give corners (150,50) to
    // (200,100).
    x1=Math.max(viewport.xo,rectangle.x);
    y1=Math.max(viewport.yo,rectangle.y);

    x2=Math.min(viewport.xo+viewport.width,rectangle.x+rectangle.width);
    y2=Math.min(viewport.yo+viewport.height,rectangle.y+rectangle.height);

    // When allocation failed, drawing already went straight to the component, so there is nothing
    // to copy.
    if (isSingleBuffer() || backbuffer[slot(currentBuffer)]==null || graphics==null) return;
    // Same source and destination corners, so the clipped area is copied unscaled to the same
    // window position.
    graphics.drawImage(backbuffer[slot(currentBuffer)],x1,y1,x2,y2,x1,y1,x2,y2,component);
  }
  public void glRefresh(Rectangle rectangle) { this.glRefresh(null,rectangle); }

  public boolean glRenderMode(int mode) { return state.RenderMode(mode); }
  // rotate current matrix
  public void glRotate(double angle, double u1, double u2,double u3) { trans.Rotate(angle, u1, u2, u3, state); }
  public void glRotate(double angle, double u1, double u2,double u3,double v1,double v2,double v3) { trans.Rotate(angle, u1, u2, u3,v1,v2,v3, state); }
  // scale current matrix
  public void glScale(double sx, double sy, double sz) { trans.Scale(sx, sy, sz, state.render_mode,state); }
  public void glSelect2DFont(Font font) { state.Select2DFont(font); }

  // sets the text font by name
  public void glSelect2DFont(String fontname,int fontsize) { state.Select2DFont(new Font(fontname,state.font.getStyle(),fontsize)); }
  public void glSelectBuffer(Stack buffer) { state.SelectBuffer(buffer); }

  // sets the alignment mode for strings that contain more than one line
  public void glTextAlign(int mode,int auxiliary) {state.Alignment(mode,auxiliary);}
  // sets text height according to window coordinate settings
  public void glTextHeight(double newheight) { state.TextHeight(newheight); } // set new text height in custom coordinates
  public void glTextHeight(int newHeight) { state.TextHeight(newHeight); }
  public void glTranslate(double mx, double my, double mz) { trans.Translate(mx, my, mz, state); }
  // VERTEX routines
  public void glVertex(double u1,double u2){state.Vertex(u1,u2,0);}
  public void glVertex(double u1,double u2,double u3) { state.Vertex(u1,u2,u3); }
  // set viewport dimensions
  public void glViewport(int left, int bottom, int width, int height) {
    // avoid degenerate case resulting from negative (or zero) viewport dimension
    if (width<=0) width=1; if (height<=0) height=1;

    // width and height hold the clamped size of the viewport set last.
    this.width=width; this.height=height;

    // set trans objects
    if (width>maxwidth || height>maxheight) {
      // Both maxima are replaced when either one is exceeded, then raised to the component size.
      // Example: maximum 320x240 and a 400x100 viewport in a 400x180 component give 400x100 first,
      // then 400x180. Images already allocated keep their size, since allocation only replaces
      // smaller ones.
      maxwidth=width; maxheight=height; // score new record

      Dimension dim =component.getSize();
      if (dim.width >maxwidth)  maxwidth=dim.width;
      if (dim.height >maxheight) maxheight=dim.height;
    }

    // allocate backbuffer (source image)
    allocateBackbuffer();

    // TransInfo gets the clamped size. left and bottom pass through unchanged.
    trans.Viewport(left,bottom,width,height);

    // apply new clip to the backbuffer
    viewportClipRectangle.setBounds(left,bottom,width,height);
    // A user clip set earlier is applied as it was stored, not intersected again with the new
    // viewport.
    this.setClip();
  }

  /**
   * Left and top insets become the origin. Example: 400x300 with insets of 10 on every side gives
   * viewport (10,10,380,280).
   */
  public void glViewport(int width, int height,Insets insets) { // set position and dimension of current viewport from the total size minus insets
    glViewport(insets.left,insets.top,width-insets.left-insets.right,height-insets.top-insets.bottom);
  }

  //-GLU OpenGL utility functions---------------------------------------
  // Extracts transformed x axis direction vector from current ModelView matrix.
  public double[] gluGetScreenX() { return trans.getWindow(1,0,0); }
  // Extracts transformed y axis direction vector from current ModelView matrix.
  public double[] gluGetScreenY() { return trans.getWindow(0,1,0); }
  // Extracts transformed z axis direction vector from current ModelView matrix.
  public double[] gluGetScreenZ() { return trans.getWindow(0,0,1); }

  // define a view matrix and multiplies it with the current matrix
  public void gluLookAt(double x, double y,double z, double xc, double yc,double zc, double roll) { trans.LookAt(x, y,z, xc, yc,zc,roll); }
  public void gluLookAt(double x, double y,double z, double xc, double yc,double zc, double x_up, double y_up,double z_up) { trans.LookAt(x, y,z, xc, yc,zc,x_up, y_up,z_up); }

  // sets up perspective projection matrix
  public void gluPerspective(double angle, double aspect, double near, double far) {  trans.Perspective( angle, aspect, near, far); }
  public void gluPickMatrix(int x,int y,int width,int height) {
    // clip x,y,width,height rectangle against current viewport
    // use viewport if no limiting clip rectangle has been specified
    Rectangle clipRect=(userClipRectangle==null) ? viewportClipRectangle : userClipRectangle;

    Rectangle rectangle=tempRectangle;
    rectangle.x=x;
    rectangle.y=y;
    rectangle.width=width;
    rectangle.height=height;

    // intersect with target clip region
    rectangle=rectangle.intersection(clipRect);

    // intersection returns a new Rectangle, so tempRectangle keeps the unclipped request. A
    // request that misses the clip gives a zero or negative width or height.
    state.PickMatrix(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
  }
  // returns x,y pixel position of passed world coordinate
  // a translated z-value between -1 and 1 is returned
  // a value <-1 or >1 signals the point is out of view
  public void gluProject(double[] objxyz,double[] winxyz) {
    Point4 pt1;

    // state.pt1 is shared scratch storage and w is set to 1. Both arrays need at least three
    // entries.
    pt1=state.pt1;
    pt1.set(objxyz[0],objxyz[1],objxyz[2],1);

    // translate specified coodinate into window ccs
    trans.Object2Window2(pt1);

    winxyz[0]=pt1.x;
    winxyz[1]=pt1.y;
    winxyz[2]=pt1.z;
  }
  // computes world coordinate from window coordinate
  public void gluUnProject(double[] winxyz,double[] objxyz) {
    Point4 pt1;

    // Shares the scratch point state.pt1 with gluProject and glLight.
    pt1=state.pt1;
    pt1.set(winxyz[0],winxyz[1],winxyz[2],1);

    trans.Window2Object(pt1);

    objxyz[0]=pt1.x;
    objxyz[1]=pt1.y;
    objxyz[2]=pt1.z;
  }
  //---------------------------------------------------------------------
  // GRAPHICS CONTEXT PARAMETER METHODS
  public void lineCapStyle(int capstyle) {
    this.state.capStyle(capstyle);
  }
  public void removeBackgroundImage() { backgroundImage=null; scaledBackgroundImage=null; }
  public void resetClip() {
    // With no user clip, the clip falls back to the whole viewport.
    userClipRectangle=null;
    setClip(); // apply new clip (entire viewport)
  }
  public void resetRefreshCount() { refreshCount=0; }

  public void setBackbuffer(int number) {
    // -1 is the single buffer Graphics, or the offscreen image while none is set.
    if (number>=NUMBER_OF_BUFFERS || number<-1) {
      // Example: 4 or -2 is rejected and the current buffer stays as it was.
      Debug.println("WARNING: Maximum number of allowed buffers is "+NUMBER_OF_BUFFERS+".");
      Debug.println("Channel: setBackbuffer() call ignored.");
      return;
    }

    currentBuffer=number;
    // Each buffer has its own Graphics with its own clip, so after the switch the clip is applied
    // again to the new one.
    allocateBackbuffer();
    setClip();
  }

  public void setBackgroundColor(Color bgColor) { this.backgroundColor=bgColor; }

  public void setBackgroundImage(Image image,int style) {
    backgroundImage=image;
    // Dropping the cached copy forces a rescale on the next clear.
    scaledBackgroundImage=null;

    // sync image; null clears the background image
    if (backgroundImage!=null) {
      // Asking for the size with the component as observer starts loading the image, so the size
      // checks in clearBuffer can pass once loading has finished.
      backgroundImage.getWidth(component);
      backgroundImage.getHeight(component);
    }
    backgroundImageStyle=style;
  }

  public void setBackgroundImagePosition(int posx,int posy) {
    this.backgroundImagePositionX=posx;
    this.backgroundImagePositionY=posy;
  }
  // sets clip to window bounds or optional user specified clip rect
  private void setClip() { this.setClip(getBackbufferGC()); }

  private void setClip(Graphics destinationGC)  {
    Rectangle clipRect=userClipRectangle;

    // A user clip was already intersected with the viewport by setClip(Rectangle), so either way
    // the clip stays within the viewport.
    if (clipRect==null) clipRect=viewportClipRectangle;
    // A missing Graphics is skipped silently.
    if (destinationGC!=null) destinationGC.setClip(clipRect.x,clipRect.y,clipRect.width,clipRect.height);
  }

  public void setClip(Rectangle rectangle) {
    // save clip rectangle restricted to the viewport
    userClipRectangle=rectangle.intersection(viewportClipRectangle);

    this.setClip(); // forward to Graphics object
  }

  public void setClipBounds(Bbox bbox) { state.SetClipBounds(bbox); }
  public void setDepthTestAlgorithm(int algorithmID) { this.state.setDepthTestAlgorithm(algorithmID); }
  public void setExtrusionVector(double x,double y,double z) { state.setExtrusionVector(x,y,z); }
  public void setRasterBackgroundColor(Color bgColor) { this.rasterBackgroundColor=bgColor; }

  // SOFTWARE BUFFER (buffer 1)

  /**
   * Makes the software buffer at least maxwidth x maxheight. The old pixels are kept when the
   * buffer grows; the depth buffer starts at 0 (the far plane).
   */
  private void allocateSoftwareBuffer() {
    // Grows on each axis to the larger of the recorded maximum and the current size, so it never
    // shrinks.
    if (backbuffer[1]==null || softWidth<maxwidth || softHeight<maxheight) {
      int w=Math.max(maxwidth,softWidth);
      int h=Math.max(maxheight,softHeight);
      BufferedImage image=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
      if (backbuffer[1]!=null) {
        Graphics g=image.getGraphics();
        g.drawImage(backbuffer[1],0,0,null);
        g.dispose();
      }
      backbuffer[1]=image;
      // softPixels is the image raster's own array, so plant writes straight into the image with
      // no copy step.
      softPixels=((DataBufferInt) image.getRaster().getDataBuffer()).getData();
      // Depths are not carried over. A grown buffer starts with every depth at 0 even where old
      // pixels were kept.
      softDepth=new float[w*h];
      softWidth=w;
      softHeight=h;
      // The old Graphics2D drew into the replaced image, so it is disposed and a new one made for
      // the new image.
      if (softTarget!=null) softTarget.dispose();
      softTarget=image.createGraphics();
    }
    // Runs on every call, even when no reallocation takes place.
    bgc[1]=state.softGraphics;
  }

  /**
   * The Graphics2D that draws into the software buffer image.
   */
  Graphics2D getSoftwareTarget() {
    if (softTarget==null) {
      // currentBuffer is set to 1 for the call and restored afterwards, so creating the target
      // does not switch buffers.
      int saved=currentBuffer;
      currentBuffer=1;
      allocateSoftwareBuffer();
      currentBuffer=saved;
    }
    return softTarget;
  }

  private void clearDepth(Rectangle r) {
    if (softDepth==null) return;
    // The rectangle is clipped to the buffer. Example: r (-10,0,50,20) on a 320-wide buffer clears
    // columns 0 to 39 of rows 0 to 19.
    int x0=Math.max(0,r.x), y0=Math.max(0,r.y);
    int x1=Math.min(softWidth,r.x+r.width), y1=Math.min(softHeight,r.y+r.height);
    // The max keeps the end index at or above the start when the rectangle lies wholly left of the
    // buffer, since Arrays.fill throws on a reversed range.
    for (int y=y0;y<y1;y++)
      Arrays.fill(softDepth,y*softWidth+x0,Math.max(y*softWidth+x0,y*softWidth+x1),0f);
  }

  /**
   * Clears the buffers named by mask: 1 the color buffer (to the background), 2 the depth buffer
   * of the software buffer.
   */
  public void glClear(int mask) {
    // A copy of the viewport clip, not the user clip, so the whole viewport is cleared. When
    // buffer 1 is current, mask 1 clears its depth as well. mask 2 clears depth even if
    // clearBuffer skipped a buffer that was not ready.
    Rectangle r=new Rectangle(viewportClipRectangle);
    if ((mask & 1)!=0) clearBuffer(r);
    if ((mask & 2)!=0) clearDepth(r);
  }

  /**
   * Current clip of the software buffer: the user clip or the viewport.
   */
  Rectangle getClip() {
    // A copy, so callers can change it without touching the channel's rectangles.
    return new Rectangle((userClipRectangle==null) ? viewportClipRectangle : userClipRectangle);
  }

  void setPixelType(int type) { pixelType=type; }
  void setMaxDepthSlope(double slope) { maxDepthSlope=slope; }
  /**
   * Marks the start and end of planting texture pixels. They lie at the depth of the fill under
   * them, which the depth test lets through (equal depths pass), so no change is needed.
   */
  void setTexturePlant(boolean on) { }

  /**
   * The software buffer image shares its pixel array with the planted pixels, so the image is
   * always up to date; this only makes sure the buffer exists.
   */
  void updateMemoryImage(int x,int y,int w,int h) {
    if (backbuffer[1]==null) getSoftwareTarget();
  }

  /**
   * Depth of a planted pixel after the polygon offset (capability 16) for fills: the offset is
   * factor * maximum depth slope + units * the smallest depth step, and moves fills away from the
   * viewer so that their edges win the depth test.
   */
  private double offsetDepth(double z) {
    if (pixelType==0 && state.capabilities[16]) {
      // Example: factor 1, slope 2 and units 1 lower z by 0.002 + 0.000001 = 0.002001. Lower is
      // farther here, so fills lose to lines and points at the same depth.
      z-=state.polygonOffsetFactor*maxDepthSlope*1e-3+state.polygonOffsetUnits*1e-6;
    }
    return z;
  }

  /**
   * Index of pixel (x,y) in the software buffer if it lies inside the clip and passes the depth
   * test (when z-buffering is on), else -1. A passing pixel stores its depth.
   */
  private int pixelIndex(int x,int y,double z) {
    if (softPixels==null || x<0 || y<0 || x>=softWidth || y>=softHeight) return -1;
    Rectangle clip=(userClipRectangle==null) ? viewportClipRectangle : userClipRectangle;
    // The clip is checked in buffer pixels, the same coordinates as the planted x and y.
    if (!clip.contains(x,y)) return -1;
    int i=y*softWidth+x;
    if (state.isZBufferingOn) {
      float d=(float) offsetDepth(z);
      // Equal depths pass, so a later pixel at the same depth overwrites an earlier one.
      if (d<softDepth[i]) return -1;
      // The depth is stored before any color is written, translucent blends included.
      softDepth[i]=d;
    }
    return i;
  }

  /**
   * Plants an opaque pixel of the given ARGB value into the software buffer.
   */
  void plant(int x,int y,double z,int rgb) {
    int i=pixelIndex(x,y,z);
    // The alpha byte of rgb is always replaced by 255.
    if (i>=0) softPixels[i]=rgb | 0xff000000;
  }

  /**
   * Blends a pixel of color (r,g,b) (0..1) with the given alpha over the software buffer.
   */
  void plant(int x,int y,double z,float alpha,float r,float g,float b) {
    int i=pixelIndex(x,y,z);
    if (i<0) return;
    float a=Math.max(0f,Math.min(1f,alpha));
    int dst=softPixels[i];
    float da=((dst>>>24)&0xff)/255f;
    // Source-over on straight colors: the output alpha is a + da(1 - a), and the colors are mixed
    // premultiplied and then divided by it. Example: red at alpha 0.5 over opaque blue gives alpha
    // 1 and color (0.5, 0, 0.5).
    float oa=a+da*(1-a);
    float nr=r*a+((dst>>16)&0xff)/255f*da*(1-a);
    float ng=g*a+((dst>>8)&0xff)/255f*da*(1-a);
    float nb=b*a+(dst&0xff)/255f*da*(1-a);
    // When both alphas are 0 the colors stay 0 and the pixel is fully transparent black.
    if (oa>0) { nr/=oa; ng/=oa; nb/=oa; }
    softPixels[i]=(to255(oa)<<24)|(to255(nr)<<16)|(to255(ng)<<8)|to255(nb);
  }

  private static int to255(float v) {
    // Rounds half up, so 0.5 gives 128. Values outside 0 to 1 are clamped to 0 and 255.
    int i=(int)(v*255+0.5f);
    return i<0 ? 0 : (i>255 ? 255 : i);
  }

  /**
   * Makes g the drawing target (buffer -1): everything drawn afterwards goes straight into g,
   * for example the Graphics of a paint() call or of an image.
   */
  public void setSingleBufferGraphics(Graphics g) {
    // No allocation happens here. With a null g, buffer -1 means the offscreen image, whose
    // Graphics exists only after allocateBackbuffer has run, for example through
    // setBackbuffer(-1).
    singleBufferGraphics=g;
    currentBuffer=-1;
    setClip();
  }

  public void setTransparentBackground(boolean transparent) { transparentBackground=transparent; }

  // PRIMITIVES AND ATTRIBUTES

  // draws a filled rectangle between two corners
  public void glRect(double x1,double y1,double x2,double y2) { state.Rect(x1,y1,x2,y2,null); }

  /**
   * Draws a rectangle filled with a gradient from color1 to color2; direction 0 horizontal,
   * 1 vertical, 2 and 3 diagonal.
   */
  public void glRect(double x1,double y1,Color color1,float alpha1,double x2,double y2,Color color2,float alpha2,int direction) {
    // A new ColorGradient is made per call. The plain glRect passes null in its place.
    state.Rect(x1,y1,x2,y2,new ColorGradient(color1,alpha1,color2,alpha2,direction));
  }

  /**
   * Draws the ring sector between innerRadius and outerRadius around (cx,cy), from startAngle
   * over extent degrees, and returns its window outline.
   */
  public java.awt.Shape glWedge(double cx,double cy,double innerRadius,double outerRadius,double startAngle,double extent) {
    return state.Wedge(cx,cy,innerRadius,outerRadius,startAngle,extent);
  }

  public void glTexImage2D(Image image) { state.setTexImage2D(image); }
  public void glTexEnv(int target,int pname,int param) { state.setTexEnv(target,pname,param); }
  public void glFeedbackBuffer(int type,Vector buffer) { state.feedbackBuffer(type,buffer); }
  public void glPointSize(float size) { state.pointSize(size); }
  public void glPolygonOffset(float factor,float units) { state.PolygonOffset(factor,units); }
  public void glShadeModel(int model) { state.shadeModel(model); }
  public void setLineJoinStyle(int style) { state.joinStyle(style); }
  public void setMarkerType(int type) { state.markerType(type); }
  public void setMarkerSize(int size) { state.markerSize(size); }
  public int addCustomMarker(CustomMarkerInterface marker) { return state.addCustomMarker(marker); }
  public void setVertexBufferReallocationSize(int size) { state.setVertexBufferReallocationSize(size); }

  // fill pattern used by polygon mode 6
  public void glFillPatternType(int type) { state.fillPattern.setType(type); }
  public void glFillPatternWidth(float width) { state.fillPattern.setWidth(width); }
  public void glFillPatternScaleFactor(float scale) { state.fillPattern.setScaleFactor(scale); }
  /**
   * The double overloads narrow to float and forward.
   */
  public void glFillPatternWidth(double width) { glFillPatternWidth((float) width); }
  public void glFillPatternScaleFactor(double scale) { glFillPatternScaleFactor((float) scale); }
  public void glFillPatternColor(Color color) { state.fillPattern.setColor(color); }

  // drop shadows (capability 11)
  public void setShadowOffset(int dx,int dy) { state.setShadowOffset(dx,dy); }
  public void setShadowColor(Color color) { state.setShadowColor(color); }
  public void setShadowSoftness(float softness) { state.setShadowSoftness(softness); }
  public void setShadowTransparency(float transparency) { state.setShadowTransparency(transparency); }

  // marker skins and resolution
  public void glDPIScaleFactor(float factor) { state.DPIScaleFactor=factor; }
  public void glSkinType(int type) { state.skinType=type; }
  public void glSkinCategory(int category) { state.skinCategory=category; }
  /** The edge weight of weighted marker edges (capability 28); negative: the line width. */
  public void glEdgeWeight(double weight) { state.edgeWeight=weight; }
  public double getEdgeWeight() { return state.edgeWeight; }
  /**
   * Numbers outside the capabilities array return false here instead of throwing as glIsEnabled
   * does.
   */
  public boolean isEnabled(int cap) { return cap >= 0 && cap < state.capabilities.length && state.capabilities[cap]; }
  public float getDPIScaleFactor() { return state.DPIScaleFactor; }
  public int getSkinType() { return state.skinType; }
  public int getSkinCategory() { return state.skinCategory; }
  /** The image laid over skinned markers (null: none). */
  public void glMarkerSkin(java.awt.Image skin) { state.markerSkin=skin; }
  public java.awt.Image getMarkerSkin() { return state.markerSkin; }
  /** The images blended over filled markers by the skin filters (null: none). */
  public void glPixelBenderImages(java.awt.image.BufferedImage[] images) { state.pixelBenderImages=images; }
  public java.awt.image.BufferedImage[] getPixelBenderImages() { return state.pixelBenderImages; }

  /**
   * With sub-pixel rendering, lines and markers are drawn at their exact window positions instead
   * of whole pixels.
   */
  public void setSubpixelRendering(boolean subpixel) { state.subpixelRendering=subpixel; }
  public boolean isSubpixelRendering() { return state.subpixelRendering; }

  // raster label settings
  public void setOutlinedRasterLabel(boolean outlined) { outlinedRasterLabel=outlined; }
  public boolean isOutlinedRasterLabel() { return outlinedRasterLabel; }
  public void setRasterLabelOutlineWidth(int width) { rasterLabelOutlineWidth=width; }
  public int getRasterLabelOutlineWidth() { return rasterLabelOutlineWidth; }
  public void setRasterLabelBacklight(double backlight) { rasterLabelBacklight=backlight; }
  public double getRasterLabelBacklight() { return rasterLabelBacklight; }

  public void setDrawPolyOutline(boolean draw) { drawPolyOutline=draw; }
  public boolean isDrawPolyOutline() { return drawPolyOutline; }
  public void setMinScaleValue(double value) { minScaleValue=value; }
  public double getMinScaleValue() { return minScaleValue; }
  public void setMaximumProjectionArea(Rectangle area) { maximumProjectionArea=area; }
  public Rectangle getMaximumProjectionArea() { return maximumProjectionArea; }

  // SVG output: the text attached to the selectable shape drawn next
  public void setSVGSelectionMode(boolean mode) { svgSelectionMode=mode; }
  public boolean isSVGSelectionMode() { return svgSelectionMode; }
  public void setSVGSelectionText(String text) { svgSelectionText=text; }
  public String getSVGSelectionText() { return svgSelectionText; }

  /**
   * Holds its Channel and reacts only to the component being shown. Other component events keep
   * ComponentAdapter's empty handlers.
   */
  public static class myComponentAdapter extends ComponentAdapter {
    private Channel container;

    public myComponentAdapter(Channel container) {
      this.container=container;
    }

    /**
     * createImage yields null until the component can be displayed, so the buffer is allocated
     * again once it is shown.
     */
    public void componentShown(ComponentEvent e) {
      container.allocateBackbuffer(); // sync
    }

  }
}
