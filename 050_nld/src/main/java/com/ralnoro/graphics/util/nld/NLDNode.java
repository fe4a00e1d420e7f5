/*
 * Represents one drawable node of a diagram. It holds a label, a position, a shape type, icons and
 * a collapse handle, measures itself once through a ChannelLite, and emits its shape, icon, handle
 * and label as drawing calls on that channel. Measuring happens lazily in doSetup, guarded by the
 * setup flag, and any pending moveToCenter shift is applied once right after it. build, getSize,
 * getLocation and getHandlePosition all trigger this step before they read size, height or
 * position. draw records build and buildLabel into a display list and replays it onto a Graphics.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.j2d.ChannelLite;
import com.ralnoro.graphics.util.j2d.CompositeTextRectangle;
import com.ralnoro.graphics.util.j2d.CompoundedText;
import com.ralnoro.graphics.util.j2d.RasterText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Nodes are ordered by their index from NLDObject, so two nodes with the same index compare as 0.
 */
public class NLDNode extends NLDObject implements Comparable {
  /**
   * Separator put in when label escapes are expanded and when minfo lines are joined.
   */
  static String newLine = "\n";
  static boolean horzMajor = true;
  Color borderColor = Color.black;
  int halign = 1;
  int valign = 1;
  int texthalign = 1;
  int textvalign = 1;
  /**
   * Scale factor shared by every node. build and arrowTip draw with sizefac * size, while getSize
   * keeps reporting the unscaled size.
   */
  static double sizefac = 1;
  /**
   * Padding on each side of the measured text width, and the border width of a selected node. A
   * label 50 wide gives a node 56 wide.
   */
  static int selectBorderWidth = 3;

  String id;
  String parent;
  boolean hasChildren = false;
  String action;
  /**
   * A size or height at or below zero tells doSetup to measure it from the label and font.
   */
  double size = -1;
  double height;
  /**
   * When positive, doSetup makes the node this many text heights high instead of counting lines,
   * and plain text uses it as its border height.
   */
  public double userHeight = -1;
  /**
   * Shape code: 0 square, 1 circle, 2 triangle, 3 diamond, 5 image. Types 4, 6, 7 and 8 draw no
   * shape in build and get their look from buildLabel.
   */
  int    type;

  Color localTextColor = null;

  public Vector splitVars = null;
  public Vector varXMLs = null;

  /**
   * Current position, moved by the setCur* methods and restored by reset. orgXpos and orgYpos hold
   * the stored position that the plain setters write.
   */
  double xpos;
  double ypos;
  double orgXpos;
  double orgYpos;

  int level = 1;
  Image image = null;
  String imgstr = null;
  Vector imList = null;
  int imID;
  Image icon = null;
  String iconstr = null;
  Vector iconList = null;
  int iconID;
  
  /**
   * Measured icon size. Zero means not measured yet, and doSetup and getIconSize query the image
   * only while the width is zero.
   */
  private double iconWidth = 0;
  private double iconHeight = 0;

  public int moveToCenter = 0; /* 1~4 for ChangePos RELATIVE TO lcl, top, rcl, bottom*/

  String urlStr;
  boolean hideSubtree = false;
  boolean orgHideSubtree = false;
  Font font = null;
  String jspStr = null;

  /**
   * Side of the collapse handle, set by doSetup to 0.8 of the text height for glType 2. handleX
   * and handleY offset the handle from the node edge, and zero centers it on that axis.
   */
  double handleSize = 0;
  double handleX;
  double handleY;

  boolean handle = false;
  /**
   * Width the shape is drawn with. build and arrowTip recompute it as sizefac * size.
   */
  private double tempSize;
  
  /**
   * Force node to have minimum number of lines.
   */
  private int minNumLines = 0;
  
  /**
   * Limit node to a maximum number of lines.
   */
  private int maxNumLines = -1;
  
  /**
   * When false, doSetup adds no icon room to the width, and type 8 composite text leaves out its
   * icon.
   */
  private boolean drawIcon = true;

  /**
   * Size and height start at -1, so the first setup measures both.
   */
  public NLDNode() {
    size = -1;
    height = -1;
    type = 0;
  }

  public NLDNode(double xpos, double ypos) {
    this();
    orgXpos = xpos;
    this.xpos = orgXpos;
    orgYpos = ypos;
    this.ypos = orgYpos;
  }

  /**
   * Copies id, position, size, type, font, local text color, url, collapse state and handle state.
   * Alignment, icons, images, line limits and the setup flag keep their defaults, so the copy runs
   * doSetup again on its first build.
   */
  public NLDNode(NLDNode node) {
    super(node);

    id = node.id;
    size = node.size;
    tempSize = node.tempSize;
    height = node.height;
    type = node.type;
    xpos = node.xpos;
    ypos = node.ypos;
    orgXpos = node.orgXpos;
    orgYpos = node.orgYpos;
    moveToCenter = node.moveToCenter;
    urlStr = node.urlStr;
    hideSubtree = node.hideSubtree;
    font = node.font;
    handleX = node.handleX;
    handleY = node.handleY;
    handle = node.handle;
    localTextColor = node.localTextColor;
  }

  public int getIndex() {
    return index;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Discards moves made through setCur* and goes back to the stored position.
   */
  void reset() {
    xpos = orgXpos;
    ypos = orgYpos;
  }

  void resetHideSubtree() {
     hideSubtree = orgHideSubtree;
  }

  /**
   * Turns a label containing the two-character escape backslash-n into real line breaks; for
   * example A\nB becomes A, a line break, then B. When mlabel holds separate lines instead, it
   * joins them with newLine and sets numLines to their count.
   */
  public void analyseLabel() {
    if (mlabel == null) {
      int index = this.label.indexOf("\\n" );

      // Leading escapes are dropped, so any escape left sits after index 0 and charAt(index - 1)
      // below stays in range.
      while (index == 0 && this.label.length() >= 2) {
        this.label = this.label.substring(2);
        index = this.label.indexOf("\\n" );
      }
      if (index == -1) {
        return;
      }

      StringBuffer strBuf = new StringBuffer();
      int length = this.label.length();
      int last = 0;

      while (index != -1 ) {
        //
        // skip the '\\'
        //
        if (this.label.charAt(index - 1) == '\\') {
          // A backslash just before the escape is dropped together with it.
          strBuf.append(this.label.substring(last, index - 1));
        } else {
          strBuf.append(this.label.substring(last, index));
        }
        // Skips the two escape characters. An escape at the very end adds no line break, so a
        // trailing escape is simply removed.
        last = index + 2;
        if (last < length) {
          strBuf.append(newLine);
          index = this.label.indexOf("\\n", last);
        } else {
          index = -1;
        }
      }

      // Text after the last escape is kept as the final line.
      if (last < length) {
        strBuf.append(this.label.substring(last, length));
      }
      this.label = new String(strBuf);
    } else {
      // numLines is set only on this branch. The escape branch leaves it for doSetup to recount.
      numLines = mlabel.size();
      StringBuffer strBuf = new StringBuffer();
      strBuf.append(((String) mlabel.elementAt(0)));
      for (int i = 1; i < numLines; i++) {
        strBuf.append(newLine + ((String) mlabel.elementAt(i)));
      }
      label = new String(strBuf);
    }
  }

  /**
   * Splits the info text on the backslash-n escape into the minfo vector, one element per line. If
   * minfo already exists, it instead rebuilds info by joining the lines, each followed by newLine,
   * so info ends with a line break. Info with no escape leaves minfo null.
   */
  public void analyseInfo() {
    if (minfo == null) {
      int index = this.info.indexOf("\\n" );

      while (index == 0 && this.info.length() >= 2) {
        this.info = this.info.substring(2);
        index = this.info.indexOf("\\n" );
      }
      if (index == -1) {
        return;
      }

      minfo = new Vector();
      int length = this.info.length();
      int last = 0;

      while (index != -1 ) {
        //
        // skip the '\\'
        //
        if (this.info.charAt(index - 1) == '\\') {
          minfo.addElement(this.info.substring(last, index - 1));
        } else {
          minfo.addElement(this.info.substring(last, index));
        }
        last = index + 2;
        if (last < length) {
          index = this.info.indexOf("\\n", last);
        } else {
          index = -1;
        }
      }

      // The remainder after the last escape becomes the final element.
      if (last < length) {
        minfo.addElement(this.info.substring(last, length));
      }
    } else {
      int size = minfo.size();
      StringBuffer strBuf = new StringBuffer();
      for (int i = 0; i < size; i++) {
        strBuf.append(((String) minfo.elementAt(i)) + newLine);
      }
      info = new String(strBuf);
    }
  }

  /**
   * Sets both the stored and the current position, so a later reset returns here.
   */
  public void setPosition(double xpos, double ypos) {
    orgXpos = xpos;
    this.xpos = orgXpos;
    orgYpos = ypos;
    this.ypos = orgYpos;
  }

  public void setCurPosition(double xpos, double ypos) {
    this.xpos = xpos;
    this.ypos = ypos;
  }

  public void setXPosition(double xpos) {
    orgXpos = xpos;
    this.xpos = orgXpos;
  }

  /**
   * Returns the stored x, which can differ from the drawn x after setCurXPosition.
   */
  public double getXPosition() {
    return orgXpos;
  }

  public void setYPosition(double ypos) {
    orgYpos = ypos;
    this.ypos = orgYpos;
  }

  public double getYPosition() {
    return orgYpos;
  }

  /**
   * Sets the stored position only; the current position is left as it is.
   */
  public void setOrgXPosition(double xpos) {
    orgXpos = xpos;
  }

  public void setOrgYPosition(double ypos) {
    orgYpos = ypos;
  }

  public void setCurXPosition(double xpos) {
      this.xpos = xpos;
  }

  public double getCurXPosition() {
    return xpos;
  }

  public void setCurYPosition(double ypos) {
      this.ypos = ypos;
  }

  public double getCurYPosition() {
    return ypos;
  }

  void build(ChannelLite channelLite) {
    build(channelLite, 1, 0);
  }
  
  /**
   * Clears the cached measurements so the next build, getSize or getLocation runs doSetup again.
   * Size -1 and height 0 both count as unmeasured there, and handleSize 0 lets glType 2 compute it
   * again.
   */
  public void resetSize() {
	setup = false;
	size = -1;
	height = 0;
	handleSize = 0;
	handleY = 0;
	handleX = 0;
  }

  void build(ChannelLite channelLite, int glType) {
    build(channelLite, glType, 0);
  }

  /**
   * Builds the node with the viewer's text alignment. The viewport size and zoom are those the
   * viewer draws at; the node is built whatever they are.
   */
  public void build(ChannelLite channelLite, int glType, int iconPos, int texthalign, int textvalign,
      int width, int height, double zoom) {
    this.texthalign = texthalign;
    this.textvalign = textvalign;
    build(channelLite, glType, iconPos);
  }

  /**
   * Stores the text alignment that buildLabel uses to choose its anchor point, then builds the
   * label with the given icon position.
   */
  public void buildLabel(ChannelLite channelLite, int glType, int iPos, int texthalign, int textvalign,
      int width, int height, double zoom) {
    this.texthalign = texthalign;
    this.textvalign = textvalign;
    buildLabel(channelLite, glType, iPos);
  }

  /**
   * Emits the node's shape, its icon and, for glType 2, its handle; buildLabel draws the label
   * separately. iconPos 2 puts the icon left of the shape, and iconPos 1 puts it inside at the
   * left edge.
   */
  public void build(ChannelLite channelLite, int glType, int iconPos) {
    if (hide) {
      return;
    }
    
    channelLite.glTextAlign(texthalign, textvalign);
    channelLite.glRectAlign(halign, valign);

    double x, y;

    // Recomputed before setup. When setup measures the width, it sets tempSize to the unscaled
    // size instead.
    tempSize = sizefac * size;

    if (!setup) {
      doSetup(channelLite, glType, iconPos);
    }

    // The center shift reads size and height, so it has to come after setup.
    if (moveToCenter != 0) {
      doCenterMove();
    }
    y = ypos;

    ImageID imageID = null;
    ImageIDList imageIDList = null;
    int iID = 0;

    // The handle is drawn first under the name H plus the index, apart from the node body, which
    // is named N plus the index.
    if (glType == 2) {
  	  if (handle) {
  	    channelLite.glLoadName("H" + index);
  	    buildHandle(channelLite, iconPos);
  	  }
    }

    channelLite.glLoadName("N" + index);

    // Icon left of the shape: its x lies half the drawn width, plus half the icon width, plus 4
    // left of the center. Border drawing is switched off for the icon and restored afterwards.
    if (iconPos == 2) {
      if (icon != null) {
        int borderType = channelLite.getBorderType();
        channelLite.setBorderType(0);

        x = xpos - (tempSize / 2) - (iconWidth / 2) - 4f;
        channelLite.glImage(icon, x, y);
        channelLite.setBorderType(borderType);
      } else if (iconList != null) {
        int borderType = channelLite.getBorderType();
        channelLite.setBorderType(0);

        x = xpos - (tempSize / 2) - iconWidth;
        channelLite.glImage(iconList, iconID, x, y);
        channelLite.setBorderType(borderType);
      }
    }

    // While the node is selected, the select color replaces the node color for the shape and is
    // put back at the end. A null color is replaced by white for good.
    Color oldColor = null;
    if (selected) {
      channelLite.getPolygonMode();
      oldColor = this.color;
      this.color = selectColor;
    }
    if(this.color == null) this.color = Color.white; // simple sanity check
    switch (type) {
      case 0:
        buildSquare(channelLite);
        break;
      case 1:
        buildCircle(channelLite);
        break;
      case 2:
        buildTriangle(channelLite);
        break;
      case 3:
        buildDiamond(channelLite);
        break;
      case 5:
        buildImage(channelLite);
        break;
      case 6:
      case 7:
      case 4:
      case 8:
        break;
    }
    // Icon inside the left edge, except for type 8, whose icon is drawn with its label. With xpos
    // 100, size 80 and an icon 16 wide, x = 100 - 40 + 8 + 4 = 72.
    if (iconPos == 1 && type != 8) {
      if (icon != null) {
        int borderType = channelLite.getBorderType();
        channelLite.setBorderType(0);

        x = xpos - (size / 2) + (iconWidth / 2) + 4f;
        channelLite.glImage(icon, x, y);
        channelLite.setBorderType(borderType);
      } else if (iconList != null) {
        int borderType = channelLite.getBorderType();
        channelLite.setBorderType(0);

        x = xpos - (size / 2) + (iconWidth / 2) + 4f;
        channelLite.glImage(iconList, iconID, x, y);
        channelLite.setBorderType(borderType);
      }
    }

    if (selected) {
      this.color = oldColor;
    }
  }
  
  /**
   * Measures the node once, in this order: icon size, expand and collapse images, width and height
   * from the label in the node font, then the handle size. Afterwards setup is true. A null
   * channel returns early and leaves setup false.
   */
  private void doSetup(ChannelLite channelLite, int glType, int iconPos) {
	
	if(channelLite == null)
		return;
	  
    if (icon != null && iconWidth == 0) {
      iconWidth = channelLite.glGetImageWidth(icon);
      iconHeight = channelLite.glGetImageHeight(icon);
      
      // A negative width is treated as not ready yet, so this polls every 100 ms. If interrupted
      // or the image reports a load error, it falls back to a square icon of text height + 4.
      while (iconWidth < 0) {
    	try {
    	  Thread.sleep(100);
    	  iconWidth = channelLite.glGetImageWidth(icon);
          iconHeight = channelLite.glGetImageHeight(icon);
          if (iconWidth < 0 && (Toolkit.getDefaultToolkit().checkImage(icon, -1, -1, null) & ImageObserver.ERROR) != 0) {
            iconWidth = channelLite.glGetTextHeight() + 4f;
            iconHeight = iconWidth;
          }
    	} catch (InterruptedException e) {
    	  iconWidth = channelLite.glGetTextHeight() + 4f;
          iconHeight = iconWidth;
    	}
      }
    } else if (iconPos != 0 && iconstr != null) {
      iconWidth = channelLite.glGetTextHeight() + 4f;
      iconHeight = iconWidth;
    }
    
    //
    // Make sure images are loaded, then user can position icons correctly 
    //
    if(expandIcon != null) {
      waitForImageLoad(channelLite, expandIcon);
    }
    if(collapseIcon != null) {
      waitForImageLoad(channelLite, collapseIcon);
    }

    Font oldFont = null;
    // Width is measured only when no size is set. A preset size keeps its value, and only a
    // missing height is derived from it.
    if (size <= 0) {
      if (font != null) {
        oldFont = channelLite.glGetFont();
        channelLite.glSelect2DFont(font);
      }
      // The prefix reserves room: a space and a plus sign for glType 1, two spaces otherwise. Each
      // side then gets selectBorderWidth of padding.
      if (glType == 1) {
        tempSize = size = channelLite.glGetTextWidth(" +" + label) + 2*selectBorderWidth;
      } else {
        tempSize = size = channelLite.glGetTextWidth("  " + label) + 2*selectBorderWidth;
      }

      // Icon room is capped at 24 plus 4 of spacing, so an icon 40 wide adds 28.
      if (iconPos == 1) {
        tempSize = size += (drawIcon ? Math.min(iconWidth, 24f) + 4f : 0);
      }

      if (height <= 0) {
    	double textHeight;
    	// A handle size already set by an earlier setup serves as the line height.
    	if(handleSize != 0) {
    	  textHeight = handleSize;
    	} else {
    	  textHeight = channelLite.glGetTextHeight();
    	}
    	
        if (userHeight > 0) {
        	height = userHeight * textHeight;
        } else {
        	// Lines are recounted from newlines only when numLines is 1. An empty label counts 0
        	// tokens, so minNumLines then decides.
        	if (label != null && numLines == 1) {
        		numLines = (new StringTokenizer(label, "\n")).countTokens();
        	}
        	numLines = Math.max(numLines, minNumLines);
        	if(maxNumLines > 0)
        		numLines = Math.min(numLines, maxNumLines);
        	// Adds half a line of margin: 2 lines at text height 12 give (2 + 0.5) * 12 = 30.
        	height = (numLines * 1f + 0.5)*textHeight;
        	height =  Math.max(height, Math.min(iconHeight, 24)); //the height of the item must either exceed or equal the height of the icon (or 24px if icon is larger.)
        } 
      }
    } else if (height <= 0) {
    	// A preset size with no height gives a shape as high as its scaled width.
    	height = sizefac * size;
    }
    // Grow the node to fit icons up to 24 pixels high.
    if(iconPos == 1 && iconHeight <= 24) {
    	height = Math.max(height, iconHeight);
    }

    // Handle size follows the node font at 0.8 of its text height, so text height 12 gives 9.6.
    if (glType == 2 && handleSize == 0) {
      if (font != null && oldFont == null) {
        oldFont = channelLite.glGetFont();
        channelLite.glSelect2DFont(font);
      }
      handleSize = 0.8*channelLite.glGetTextHeight();
    }

    // Restores the font that was selected before either step above switched to the node font.
    if (oldFont != null) {
      channelLite.glSelect2DFont(oldFont);
    }
    
    setup = true;
  }
  
  /**
   * Applies a pending moveToCenter once. It shifts both the stored and the current position by
   * half the node size or height, then clears the request so later calls do not shift again. Case
   * 1 also adds the icon width: size 80 with an icon 16 wide moves x by 56. Type 8 uses the icon
   * width capped at 24, or 24 when there is no icon.
   */
  private void doCenterMove()
  {
	  double aw = iconWidth, ah = iconHeight;
	  
	  // node with type ICONARROW is different
	  if (type == 8) {
	    if(icon == null)
	      aw = 24f;
	    else
	      aw = Math.min(iconWidth, 24f);
	  }
	  switch (moveToCenter) {
	    case 1:
	      orgXpos = xpos = orgXpos + aw + size/2;
	      break;
	    case 2:
	      orgYpos = ypos = orgYpos + height/2;
	      break;
	    case 3:
	      orgXpos = xpos = orgXpos - size/2;
	      break;
	    case 4:
	      orgYpos = ypos = orgYpos - height/2;
	      break;
	    default:
	  }
	  moveToCenter = 0;
  }
  
  /**
   * Blocks the calling thread, polling every 100 ms until the image reports a width or fails. The
   * fallback width only ends the loop and is not stored.
   */
  private void waitForImageLoad(ChannelLite channelLite, Image img)
  {
	  if(img != null) {
		  double w = channelLite.glGetImageWidth(img);
		  channelLite.glGetImageHeight(img);
		  while (w < 0) {
			  try {
			  	  Thread.sleep(100);
			  	  w = channelLite.glGetImageWidth(img);
			  	  channelLite.glGetImageHeight(img);
			  	  if (w < 0 && (Toolkit.getDefaultToolkit().checkImage(img, -1, -1, null) & ImageObserver.ERROR) != 0)
			  	      w = channelLite.glGetTextHeight() + 4f;
			  } catch (InterruptedException e) {
			  	  w = channelLite.glGetTextHeight() + 4f;
			  }
		  }
	  }
  }

  /**
   * Draws with glType 1.
   */
  void draw(Graphics g, ChannelLite channelLite, long listBase) {
    draw(g, channelLite, listBase, 1);
  }

  /**
   * Records the shape and the label into display list listBase, then replays it onto g, so build
   * and buildLabel run between glNewList and glEndList.
   */
  void draw(Graphics g, ChannelLite channelLite, long listBase, int glType) {
    if (hide) {
      return;
    }
    channelLite.glNewList(listBase);
    build(channelLite, glType);
    buildLabel(channelLite);
    channelLite.glEndList();
    channelLite.glCallList(g, listBase);
  }

  /**
   * Returns where an edge from (x0, y0) meets this node's outline. Types 0 and 5 clamp the source
   * point to a square of half-side tempSize / 2 around the center, ignoring height. Type 1 walks
   * from the source toward the center and stops at the circle. Any other type returns the center.
   */
  double[] arrowTip(double x0, double y0) {
	double x;
	double y;
    x = xpos;
    y = ypos;

    tempSize = sizefac * size;

    switch (type) {
      case 0:
      case 5:
        // Center (100, 100), tempSize 40, source (0, 100): y stays 100 and x clamps to 80, giving
        // (80, 100).
        if (y0 < ypos - tempSize / 2) {
          y = ypos - tempSize / 2;
        } else if (y0 > ypos + tempSize / 2) {
          y = ypos + tempSize / 2;
        }
        if (x0 < xpos - tempSize / 2) {
          x = xpos - tempSize / 2;
        } else if (x0 > xpos + tempSize / 2) {
          x = xpos + tempSize / 2;
        }

        break;
      case 1:
        // Source (0, 0), center (30, 40), tempSize 20: the distance is 50, d = 40, and the tip is
        // (24, 32). A source inside the circle gives d = 0, which is the source itself.
        double a = xpos - x0;
        double b = ypos - y0;
        double alpha = Math.atan2(b, a);
        double d = Math.sqrt(a * a + b * b) - tempSize / 2;
        if(d < 0) {
        	d = 0;
        }
        
        x = d * Math.cos(alpha);
        y = d * Math.sin(alpha);

        x = x0 + x;
        y = y0 + y;
        break;
    }
    return (new double[] {x, y});
  }

  /**
   * Rectangle tempSize wide and height high, centered on the current position.
   */
  private void buildSquare(ChannelLite channelLite) {
    channelLite.glColor(color);
    channelLite.glBegin(2);
    channelLite.glNormal(0, 0, 1.0);
    channelLite.glVertex(xpos - tempSize / 2, ypos - height / 2);
    channelLite.glVertex(xpos - tempSize / 2, ypos + height / 2);
    channelLite.glVertex(xpos + tempSize / 2, ypos + height / 2);
    channelLite.glVertex(xpos + tempSize / 2, ypos - height / 2);
    channelLite.glEnd();
  }

  /**
   * Draws the image, else the listed image imID, else a plain rectangle of size by height. The
   * last argument is false while the node is selected. A selected node gets a border
   * selectBorderWidth wide in its own color.
   */
  private void buildImage(ChannelLite channelLite) {
    Color oldColor = null;
    int oldBorderType = 0;

    if (selected) {
      oldBorderType = channelLite.getBorderType();
      oldColor = channelLite.getEdgeColor();
      channelLite.setBorderType(1);
      channelLite.glLineWidth(selectBorderWidth);
      channelLite.glEdgeColor(this.color);
    }
    channelLite.glColor(this.color);
    if (image != null) {
      channelLite.glImage(image, xpos, ypos, !selected);
    } else if (imList != null) {
      channelLite.glImage(imList, imID, xpos, ypos, !selected);
    } else {
      channelLite.glRectangle(xpos, ypos, size, height, !selected);
    }

    // Restores the border type and edge color. The line width goes back to 1, not to any earlier
    // width.
    if (selected) {
    	 channelLite.setBorderType(oldBorderType);
         channelLite.glEdgeColor(oldColor);
         // Reset the line width
         channelLite.glLineWidth(1);
    }
  }
  
  /**
   * Draws the collapse handle: a plus sign when the subtree is hidden, a minus sign when it is
   * shown, or the expand or collapse image if one is set. It is centered on midX, midY. On an axis
   * whose offset is zero, the center is the node center; otherwise it lies past the node edge by
   * the offset. With iPos 2 and a negative x offset, it also clears the icon width plus 4.
   */
  private void buildHandle(ChannelLite channelLite, int iPos) {
    double x1, y1, x2, y2, x3, y3, x4, y4;
    double midX, midY;
    int borderType;

    if (handleX == 0) {
      midX = xpos;
      x1 = x2 = midX;
    } else if (handleX > 0) {
      midX = xpos + size/2 + handleX;
      x1 = midX - handleSize;
      x2 = midX - handleSize/2;
    } else if (iPos == 2) {
      midX = xpos + handleX - size/2 - iconWidth - 4f;
      x1 = midX + handleSize;
      x2 = midX + handleSize/2;
    } else {
      midX = xpos + handleX - size/2;
      x1 = midX + handleSize;
      x2 = midX + handleSize/2;
    }

    
    
    if (handleY == 0) {
      midY = ypos;
      y1 = y2 = midY;
   } else if (handleY > 0) {
      midY = ypos + handleY + height/2;
      y1 = midY - handleSize;
      y2 = midY - handleSize/2;
      y3 = ypos;
      y4 = midY;
   } else {
      midY = ypos + handleY - height/2;
      y1 = midY + handleSize;
      y2 = midY + handleSize/2;
      y3 = ypos;
      y4 = midY;
   }

    borderType = channelLite.getBorderType();
    channelLite.setBorderType(0);
    
    // A local text color wins. Otherwise black text on a node other than type 8 stays black only
    // when the node color's brightness is below 0.4, and turns white above it.
    if(localTextColor != null) {
      channelLite.glColor(localTextColor);
    } else {
        if (textColor == Color.black &&  type != 8) {
        	float[] hsb = new float[3];
        	
        	Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
        	if (hsb[2] < 0.4) {
            	channelLite.setTextColor(textColor);
          } else {
            	channelLite.setTextColor(Color.white);
          }
        } else {
        	channelLite.glColor(textColor);
        }
    }

    
    x1 = midX - handleSize/2;
    x2 = midX + handleSize/2;
    y1 = midY - handleSize/2;
    y2 = midY + handleSize/2;
    double r = handleSize*.25;
    
    int oldPolyMode = channelLite.getPolygonMode();
    channelLite.glPolygonMode(4);
    
    Color orgColor = channelLite.getEdgeColor();
    channelLite.glEdgeColor(Color.gray);
    channelLite.glColor(Color.white);
    channelLite.glEdgeColor(orgColor);
    
    // The text border is switched off so the sign is drawn without a box. Border type, text border
    // type and font are restored at the end.
    int oldTextBorderType = channelLite.getTextBorderType();
    Font oldFont = channelLite.glGetFont();
    channelLite.setTextBorderType(0);
    channelLite.glColor(Color.black);
    
    //
    // Draw + or - depending on whether the node is hidden/shown
    //
    if (hideSubtree) {
      if(expandIcon != null) {
        channelLite.glImage(expandIcon, midX, midY);
        
      } else {
        channelLite.setTextColor(textColor);
        // The plus sign uses a Dialog font 1.25 times the handle size, so handle size 9.6 gives
        // font size 12.
        channelLite.glSelect2DFont(new Font("Dialog", Font.PLAIN, (int)(1.25*handleSize)));
        channelLite.glTextAlign(1, 1);
        channelLite.gl2DText("+", midX, midY, true);
      }
    } else {
      if(collapseIcon != null) {
        channelLite.glImage(collapseIcon, midX, midY);
      } else {
        channelLite.setTextColor(textColor);
        channelLite.glSelect2DFont(new Font("Dialog", Font.PLAIN, (int)(1.4*handleSize)));
        channelLite.glTextAlign(1, 1);
        // The minus sign uses a font 1.4 times the handle size, 13 for 9.6, and is drawn 0.15
        // handle sizes further along y than the plus sign.
        channelLite.gl2DText("-", midX, midY+0.15*handleSize, true);
      }
          
    }

    channelLite.setBorderType(borderType);
    channelLite.setTextBorderType(oldTextBorderType);
    if (oldFont != null) {
      channelLite.glSelect2DFont(oldFont);
    }
  }

private void buildHandleConnector(ChannelLite channelLite, int iPos) {
  double x1, y1, x2, y2, x3, y3, x4, y4;
  double midX, midY;
  int borderType;

  if (handleX == 0) {
    midX = xpos;
    x1 = x2 = midX;
  } else if (handleX > 0) {
    midX = xpos + size / 2 + handleX;
    x1 = midX - handleSize;
    x2 = midX - handleSize / 2;
  } else if (iPos == 2) {
    midX = xpos + ((iPos == 2) ? handleX - size/2 - iconWidth - 4f: handleX / 2 - size / 2);
    x1 = midX + handleSize;
    x2 = midX + handleSize/2;
  } else {
	midX = xpos;
    x1 = x2 = midX;
  }
  
  if (handleY == 0) {
    midY = ypos;
    y1 = y2 = midY;
  } else if (handleY > 0) {
    midY = ypos + handleY + height / 2;
    y1 = midY - handleSize;
    y2 = midY - handleSize / 2;
    y3 = ypos;
    y4 = midY;
  } else {
    midY = ypos + handleY - height / 2;
    y1 = midY + handleSize;
    y2 = midY + handleSize / 2;
    y3 = ypos;
    y4 = midY;
  }

  borderType = channelLite.getBorderType();
  channelLite.setBorderType(0);

  if (localTextColor != null) {
    channelLite.glColor(localTextColor);
  } else {
    if (textColor == Color.black && type != 8) {
      float[] hsb = new float[3];

      Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
      if (hsb[2] < 0.4) {
        channelLite.setTextColor(textColor);
      } else {
        channelLite.setTextColor(Color.white);
      }
    } else {
      channelLite.glColor(textColor);
    }
  }
  
    //
    // Connect the handle and the node
    //
	channelLite.glBegin(1);
	channelLite.glVertex(x1, y1);
	channelLite.glVertex(x2, y2);
	channelLite.glEnd();

  channelLite.setBorderType(borderType);
}

  /**
   * Corners at the edge midpoints of the tempSize by height box: top, right, bottom, left.
   */
  private void buildDiamond(ChannelLite channelLite) {
    channelLite.glColor(color);
    channelLite.glBegin(2);
    channelLite.glNormal(0, 0, 1.0);
    channelLite.glVertex(xpos, ypos - height / 2);
    channelLite.glVertex(xpos + tempSize / 2, ypos);
    channelLite.glVertex(xpos, ypos + height / 2);
    channelLite.glVertex(xpos - tempSize / 2, ypos);
    channelLite.glEnd();
  }

  /**
   * Base along ypos - height / 2, spanning tempSize, with the apex at the center of the opposite
   * edge.
   */
  private void buildTriangle(ChannelLite channelLite) {
    channelLite.glColor(color);
    channelLite.glBegin(2);
    channelLite.glNormal(0, 0, 1.0);
    channelLite.glVertex(xpos - tempSize / 2, ypos - height / 2);
    channelLite.glVertex(xpos, ypos + height / 2);
    channelLite.glVertex(xpos + tempSize / 2, ypos - height / 2);
    channelLite.glEnd();
  }

  /**
   * Approximates a circle of diameter tempSize with 60 vertices 6 degrees apart, from 6 through
   * 360 degrees. Height is not used.
   */
  private void buildCircle(ChannelLite channelLite) {
    channelLite.glColor(color);
    channelLite.glBegin(2);
    channelLite.glNormal(0, 0, 1.0f);
    double r = tempSize / 2;
    int n = 60;
    double theta = 0;
    double deviation = 2 * Math.PI / n;

    for (int i = 0; i < n; i++) {
      theta += deviation;
      channelLite.glVertex(xpos + r * Math.cos(theta), ypos + r * Math.sin(theta), 0);
    }

    channelLite.glEnd();
  }

  void buildLabel(ChannelLite channelLite) {
    buildLabel(channelLite, 1, 0);
  }

  void buildLabel(ChannelLite channelLite, int glType) {
    buildLabel(channelLite, glType, 0);
  }

  /**
   * Draws the label anchored by textvalign and texthalign. Valign 0 and 3 pick the edges at ypos -
   * height / 2 and ypos + height / 2. Halign 0 picks xpos + tempSize / 2 and halign 2 picks xpos -
   * tempSize / 2; any other value uses the center. A null label draws nothing.
   */
  public void buildLabel(ChannelLite channelLite, int glType, int iPos) {
    if (label == null) {
      return;
    }
    double y;

    switch (textvalign) {
      case 0:
        y = ypos - height / 2;
        break;
      case 3:
        y = ypos + height / 2;
        break;
      default:
      case 1:
    	y = ypos;
    	break;
    }
    
    double x;
    
    switch (texthalign) {
      case 0:
        x = xpos + tempSize / 2;
        break;
      case 2:
        x = xpos - tempSize / 2;
        break;
      default:
      case 1:
        x = xpos;
    }

    // Holding the channel's lock keeps the font swap and the text calls together when threads
    // share one channel.
    synchronized (channelLite) {
      Font oldFont = null;
  
      if (font != null) {
        oldFont = channelLite.glGetFont();
        channelLite.glSelect2DFont(font);
      }

      // An icon inside the node pushes the text right by half the icon width plus 4.
      if (iPos == 1) {
        x += (iconWidth / 2) + 4f;
      }

      channelLite.glLoadName("N" + index);
      channelLite.glColor(color);
      RasterText text;
      int borderWidth = selected ? selectBorderWidth : 1;
      boolean geomShape = false;
      switch(type) {
      	case 0: case 1:
      	case 2: case 3:
      		geomShape = true;
      		break;
      	default: geomShape = false;
      }

      if(localTextColor != null) {
        channelLite.setTextColor(localTextColor);
      } else if(geomShape || type == 8 || textColor.getRGB() != Color.black.getRGB()) {
     	channelLite.setTextColor(textColor);
      } else {
      	// Break down the node color and make a call as to whether we want black or
      	// white text based on the amount of whiteness in the background color.
      	float[] hsb = new float[3];
      	// For example, node color (200, 200, 200) has brightness 0.78 and keeps black text, while
      	// (0, 0, 128) has 0.50 and gets white text.
      	Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
      	if(hsb[2] > 0.6666) {
      	  channelLite.setTextColor(textColor);
      	} else {
      	  channelLite.setTextColor(Color.white);
      	}
      }
      channelLite.setTextBorderColor(borderColor);
      channelLite.glTextAlign(texthalign, textvalign);

      // Rectangle text with the node's size and height: type 6, type 7, or type 4 with a size
      // below 1 other than the unmeasured -1.
      if ((type == 4 && size != -1 && size < 1) || type == 6 || type == 7) {
        CompoundedText cText = channelLite.glRectangleText(label, x, y, size, height, true);
        if (hideSubtree && glType == 1) {
          cText.setHandleVisible(true);
        }
        if (selected) {
        	cText.setBorderColor(selectColor);
        	cText.setBorderWidth(borderWidth);
        }
      }  else if(type == 8) {
        // Type 8 is drawn from the node center with its icon, ignoring the aligned x and y
        // computed above.
        CompositeTextRectangle ctr = channelLite.glCompositeText(label, xpos, ypos, size, height, icon, true);
        ctr.setDrawIcon(drawIcon);
        ctr.setMaxNumLines(maxNumLines);
        ctr.setBorderColor(borderColor);
        ctr.setSelected(selected);
        ctr.setColor(color);
        if(selected) {
          ctr.setSelectColor(selectColor);
          ctr.setBorderWidth(borderWidth);
        }
      } else {
        text = channelLite.gl2DText(label, x, y, true);
        // Border height is userHeight when positive, otherwise 1.
        text.setBorderHeight(userHeight > 0 ? userHeight : 1d);
        text.setBorderWidth(borderWidth);
        if (hideSubtree && glType == 1) {
          text.setHandleVisible(true);
        }
        if (selected) {
        	text.setBorderColor(selectColor);
        	// A selected type 4 node keeps its own border color instead of the select color.
        	if (type == 4) {
        		text.setBorderColor(borderColor);
        	}
        }
      }
  
      if (font != null) {
        channelLite.glSelect2DFont(oldFont);
      }
    }
  }

  /**
   * Prints the world position and its projection to screen coordinates on standard output.
   */
  void displayPos(ChannelLite channelLite) {
    System.out.println("In World -- x: " + xpos + ", y: " + ypos);
    double innerPos[] = new double[2];
    innerPos[0] = xpos;
    innerPos[1] = ypos;
    double outerPos[] = new double[2];
    channelLite.gluProject(innerPos, outerPos);

    System.out.println("In Screen -- x: " + outerPos[0] + ", y: " + outerPos[1]);
  }

  /**
   * Returns the handle center the same way buildHandle places it, after forcing setup with glType
   * 2 so that handleSize exists. The offsets count only while the handle is visible, though their
   * sign still picks the edge. A type 8 node with handleX 0 and iPos other than 2 takes the left
   * edge instead of the center: xpos 100 and size 80 give x 60.
   */
  public double[] getHandlePosition(ChannelLite channelLite, int iPos) {
    double position[] = new double[2];
    double offsetX;
    double offsetY;

    if (! setup) {
      doSetup(channelLite, 2, iPos);
    }
    
    if (moveToCenter != 0) {
      doCenterMove();
    }

    offsetX = handle ? handleX : 0;
    offsetY = handle ? handleY : 0;
    
    if (handleX == 0 && type != 8) {
      position[0] = xpos;
    } else if (handleX > 0) {
      position[0] = xpos + size / 2 + offsetX;
    } else if (iPos == 2) {
    	position[0] = xpos + offsetX - size/2 - iconWidth - 4f;
    } else {
      position[0] = xpos + offsetX - size/2;
    }
    
    if (handleY == 0) {
      position[1] = ypos;
    } else if (handleY > 0) {
      position[1] = ypos + offsetY + height / 2;
    } else {
      position[1] = ypos + offsetY - height / 2;
    }
    
    return position;
  }

  public double[] getSize(ChannelLite channelLite, int glType) {
    return getSize(channelLite, glType, 0);
  }

  /**
   * Triggers setup so the returned width and height are measured. The width is not scaled by
   * sizefac.
   */
  public double[] getSize(ChannelLite channelLite, int glType, int iPos) {
    if (! setup) {
      doSetup(channelLite, glType, iPos);
    }

    return (new double[] {size, height});
  }
  
  /**
   * Leaves the setup flag alone, so values set after measuring stay until resetSize.
   */
  void setSize(double width, double height) {
      this.height = height;
      this.size = width;
  }

  /**
   * Queries the icon only while its width is 0. A width of -1 reported by an unloaded icon is kept
   * and not queried again here.
   */
  double[] getIconSize(ChannelLite channelLite) {
    if (icon != null && iconWidth == 0) {
      iconWidth = channelLite.glGetImageWidth(icon);
      iconHeight = channelLite.glGetImageHeight(icon);
    }

    return (new double[] {iconWidth, iconHeight});
  }

  /**
   * Center position after setup and any pending center move.
   */
  public double[] getLocation(ChannelLite channelLite, int glType, int iPos) {
    double position[] = new double[2];

    if (! setup) {
      doSetup(channelLite, glType, iPos);
    }
    if (moveToCenter != 0) {
      doCenterMove();
    }
    
    position[0] = xpos;
    position[1] = ypos;

    return position;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getAction() {
    return action;
  }

  public void setID(String id) {
    this.id = id;
  }

  public String getID() {
    return id;
  }
  
  public void setParent(String parent) {
    this.parent = parent;
  }

  public String getParent() {
    return parent;
  }

  public void setUrl(String url) {
    this.urlStr = url;
  }

  public String getUrl() {
    return urlStr;
  }

  /**
   * Drops the loaded image and sets imID to -1, so only the file string is left.
   */
  public void setImage(String imgFile) {
    imgstr = imgFile;
    image = null;
    imID = -1;
  }

  public void setImage(Image img) {
    image = img;
  }

  public Image getImage() {
    return image;
  }

  /**
   * Drops the loaded icon and sets iconID to -1, so only the icon string is left.
   */
  public void setIcon(String img) {
    iconstr = img;
    icon = null;
    iconID = -1;
  }

  public void setIcon(Image img) {
    icon = img;
  }

  public Image getIcon() {
    return icon;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(Color c) {
    borderColor = c;
  }

  public void setCollapsed(boolean collapsed) {
    hideSubtree = collapsed;
  }

  public boolean isCollapsed() {
    return hideSubtree;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Font getFont() {
    return font;
  }

  public double getHeight() {
    return height;
  }

  public void setHeight(double newHeight) {
    this.height = newHeight;
  }

  public double getSize() {
    return size;
  }

  public void setSize(double newSize) {
    this.size = newSize;
  }

  public boolean isHandleVisible() {
    return handle;
  }
  
  public void setHandleVisible(boolean visible) {
    this.handle = visible;
  }

  /**
   * A node counts as deleted once its id is null.
   */
  public boolean isDeleted() {
    return id == null;
  }

  public void setHandle(boolean handle) {
    this.handle = handle;
  }

  public boolean getHandle() {
    return handle;
  }

  public void setSplitVars(Vector splitVars) {
    this.splitVars = splitVars;
  }

  public Vector getSplitVars() {
    return splitVars;
  }

  public void setVarXMLs(Vector varXMLs) {
    this.varXMLs = varXMLs;
  }

  public Vector getVarXMLs() {
    return varXMLs;
  }

  /**
   * Orders by index, so 3 against 7 gives -4. Any other object is compared by the difference of
   * hash codes.
   */
  public int compareTo(Object o) {
    if (o instanceof NLDNode) {
      return (this.index - ((NLDNode)o).getIndex());
    } else {
      return (this.hashCode() - o.hashCode());
    }
  }
  
  public int getHalign() {
    return halign;
  }

  public void setHalign(int newHalign) {
    this.halign = newHalign;
  }

  public int getTextHalign() {
    return texthalign;
  }

  public void setTextHalign(int newTexthalign) {
    this.texthalign = newTexthalign;
  }

  public int getTextValign() {
    return textvalign;
  }

  public void setTextValign(int newTextvalign) {
    this.textvalign = newTextvalign;
  }

  public int getValign() {
    return valign;
  }

  public void setValign(int newValign) {
    this.valign = newValign;
  }
  
  public void setExpandIcon(Image icon) {
    this.expandIcon = icon;
  }
  private Image expandIcon = null;
  
  public void setCollapseIcon(Image icon) {
    this.collapseIcon = icon;
  }
  private Image collapseIcon = null;
  

  /**
   * Read by doSetup only when it recounts lines, so a node that is already measured needs
   * resetSize before a new value takes effect.
   */
  public void setMinNumLines(int lines) {
    this.minNumLines = lines;
  }


  /**
   * A value of 0 or below means no limit. It is also passed to type 8 composite text.
   */
  public void setMaxNumLines(int lines) {
    this.maxNumLines = lines;
  }

  /**
   * Specifies whether this node has children.
   */
  public boolean hasChildren() {
    return hasChildren;
  }
  
  public void setHasChildren(boolean hasChildren) {
    this.hasChildren = hasChildren;
  }

  /**
   * Set by doSetup and cleared by resetSize. While it is true, the cached measurements are reused.
   */
  boolean setup = false;

  public void setDrawIcon(boolean b) {
    drawIcon = b;
  }
  
}
