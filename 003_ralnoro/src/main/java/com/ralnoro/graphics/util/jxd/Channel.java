package com.ralnoro.graphics.util.jxd;

import com.ralnoro.graphics.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Stack;

/*
* Channel objects encapsulate a component based onscreen drawing
* canvas and provide OpenGL extensions allowing for a wide range of
* graphic effects.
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
    * The backbuffers.
    */
  private Image[] backbuffer;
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
  private int currentBuffer;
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
    gc = component.getGraphics();
    /* Allocate the backbuffer.
         * Don't allocate a new backbuffer if one was already allocated and is
         * big enough to hold the new viewport.
         */
    Image backbuffer2;
    backbuffer2=backbuffer[currentBuffer];
    if (backbuffer2 == null ||
            backbuffer2.getHeight(component)<maxheight ||
            backbuffer2.getWidth(component)<maxwidth) {
      Image backbuffer3 = component.createImage(maxwidth,maxheight);
      // createImage returns null while the component is not displayable, so a failed allocation
      // keeps the previous image instead of dropping it.
      if (backbuffer3!=null) backbuffer[currentBuffer]=backbuffer3;
    }

    // With no image, drawing goes straight to the component graphics. backbufferReady() still
    // reports false, so clears and copies skip this buffer.
    if (backbuffer[currentBuffer]==null) {
      bgc[currentBuffer] = gc;
    }
    else {
      bgc[currentBuffer] = backbuffer[currentBuffer].getGraphics();
    }
  }

  /**
   * Both the image and its Graphics must exist for this buffer.
   */
  private boolean backbufferReady() {
    if (backbuffer[currentBuffer]!=null && bgc[currentBuffer]!=null)
      return true;
    return false;
  }

  /**
   * State and TransInfo receive this before the component is checked and stored.
   */
  public Channel(Component component) {
    trans  = new TransInfo(this);
    state  = new State(this);

    // The constructor throws Error here, not an exception.
    if (component==null) throw new Error("Channel: component can't be null.");

    this.component = component;
    componentListener=new myComponentAdapter(this);
    component.addComponentListener(componentListener);

    bgc      = new Graphics[NUMBER_OF_BUFFERS];
    backbuffer = new Image[NUMBER_OF_BUFFERS];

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

  // Blocks the calling thread until the specified image has been loaded.
  public void ImageWaitImage(Image image)
  { state.ImageWaitImage(image); }
  /**
   * Clears the backbuffer.
   */
  public void clearBGC() {
    Viewport viewport;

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
    // Without an image the area is filled on the Graphics drawn into, if there is one.
    if (!backbufferReady()) {
      if (bgc[currentBuffer]!=null && rectangle!=null) {
        bgc[currentBuffer].setColor(backgroundColor);
        bgc[currentBuffer].fillRect(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
      }
      return;
    }

    // A null rectangle means the whole viewport. clearBGC() calls back with a non-null rectangle,
    // so this does not recurse further.
    if(rectangle==null) {
        clearBGC();
        return;
    }

    // This is a fresh Graphics, not bgc, so the clip set on bgc does not limit this fill.
    Graphics backbufferGC=backbuffer[currentBuffer].getGraphics();

    // fill backbuffer with background color
    backbufferGC.setColor(backgroundColor);
    backbufferGC.fillRect(rectangle.x,rectangle.y,rectangle.width,rectangle.height);
  // draw background image if it has been set
    if (backgroundImage!=null) {

      // Styles outside 0..3 draw no image; the area is only filled with the background color.
      switch (backgroundImageStyle) {
        case 0: // stretched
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
    if (rectangle==null) return;

    // test backbuffer before
    int curbuffer=currentBuffer;
    if (!backbufferReady()) return;

    // test source backbuffer
    setBackbuffer(srcbuffer);
    if (!backbufferReady()) { setBackbuffer(curbuffer); return; }
    // Switching back restores the destination buffer and reapplies its clip.
    setBackbuffer(curbuffer);

    Image srcimage=backbuffer[srcbuffer];

    // fill backbuffer with specified image area
    bgc[currentBuffer].drawImage(srcimage,rectangle.x,rectangle.y,rectangle.x+rectangle.width,rectangle.y+rectangle.height,
                             rectangle.x,rectangle.y,rectangle.x+rectangle.width,rectangle.y+rectangle.height,
                             component);
  }

  /**
   * -1 disables counting; 0 enables it and restarts from zero.
   */
  public void disableRefreshCount() { refreshCount=-1; }
  public void enableRefreshCount() { refreshCount=0; }
  public Image getBackbuffer() { return backbuffer[currentBuffer]; }
  public Graphics getBackbufferGC() { return bgc[currentBuffer]; }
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

  public void gl2DText(String text){state.Text2D(text,0,0,0,0,rasterBackgroundColor);}
  // draws text strings starting at specified point (text aligned left)
  public void gl2DText(String text,double x,double y,double z){state.Text2D(text,x,y,z,0,rasterBackgroundColor);}

  // draws text strings
  public void gl2DText(String text,double x,double y,double z,int textalign){state.Text2D(text,x,y,z,textalign,rasterBackgroundColor);}

  public void gl2DText(String text,int textalign){state.Text2D(text,0,0,0,textalign,rasterBackgroundColor);}

  public void glAlignment(int horizontalalign,int verticalalign){state.Alignment(horizontalalign,verticalalign);}

  public void glBegin(int mode) { state.Begin(mode); }
  public void glBound() { state.Bound(); }

  // CALL LISTS
  public synchronized void glCallList(long listbase) {
    // preCallList defaults to true.
    this.glCallList(bgc[currentBuffer],listbase,true);
  }
  public synchronized void glCallList(long listbase,boolean preCallList) {
    this.glCallList(bgc[currentBuffer],listbase,preCallList);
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

    state.CallList(this,destinationGC,listbase,preCallList);

    // restore old clip
    destinationGC.setClip(rectangle);
  }
  // CALL LISTS end
  public void glColor(double Red, double Green, double Blue) { state.Color(new Color((float) Red, (float) Green,(float) Blue)); }
  public void glColor(Color color) {
    // get rid of undesired nulls
    if(color==null) {
        Debug.println("Channel.glColor(): null color replaced by Color.black");
        color=Color.black;
    }
    state.Color(color);
  }
  public void glCullFace(int mode) { state.CullFace(mode); }
  public synchronized void glDeleteList(long listbase) { state.DeleteList(listbase); }
  public void glDisable(int flag) { state.Disable(flag); }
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
  public void glEnd() { state.End(bgc[currentBuffer]); }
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
    RasterText.getBBox(text,x,y,z,textalign,bbox,state,bgc[0]);
  }
  // returns approximate text ascent
  public double glGetTextAscent() { return RasterText.getAscent(state,bgc[0],state.font); }
  // returns approximate text descent
  public double glGetTextDescent() { return RasterText.getDescent(state,bgc[0],state.font); }
  public double glGetTextHeight() { return RasterText.getHeight(state,bgc[0],state.font); }
  public double glGetTextHeight(String text) {return RasterText.getHeight(state,bgc[0],state.font,text); }
  public double glGetTextWidth(String text) { return RasterText.getWidth(state,bgc[0],state.font,text); }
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
    if (backbuffer[currentBuffer]==null || graphics==null) return;
    graphics.drawImage(backbuffer[currentBuffer],x1,y1,x2,y2,x1,y1,x2,y2,component);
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
  public void glSelect2DFont(String fontname,int fontsize) { state.Select2DFont(fontname,fontsize); }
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

    this.width=width; this.height=height;

    // set trans objects
    if (width>maxwidth || height>maxheight) {
      maxwidth=width; maxheight=height; // score new record

      Dimension dim =component.getSize();
      if (dim.width >maxwidth)  maxwidth=dim.width;
      if (dim.height >maxheight) maxheight=dim.height;
    }

    // allocate backbuffer (source image)
    allocateBackbuffer();

    trans.Viewport(left,bottom,width,height);

    // apply new clip to the backbuffer
    viewportClipRectangle.setBounds(left,bottom,width,height);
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
    userClipRectangle=null;
    setClip(); // apply new clip (entire viewport)
  }
  public void resetRefreshCount() { refreshCount=0; }

  public void setBackbuffer(int number) {
    // Only the upper bound is checked. A negative number fails with ArrayIndexOutOfBoundsException
    // in allocateBackbuffer().
    if (number>=NUMBER_OF_BUFFERS) {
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

    // sync image
    backgroundImage.getWidth(component);
    backgroundImage.getHeight(component);
    backgroundImageStyle=style;
  }

  public void setBackgroundImagePosition(int posx,int posy) {
    this.backgroundImagePositionX=posx;
    this.backgroundImagePositionY=posy;
  }
  // sets clip to window bounds or optional user specified clip rect
  private void setClip() { this.setClip(bgc[currentBuffer]); }

  private void setClip(Graphics destinationGC)  {
    Rectangle clipRect=userClipRectangle;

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
