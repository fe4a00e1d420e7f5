package com.ralnoro.graphics.util.j2d;

import java.util.Stack;
import java.util.Vector;

/**
 * Holds the 2D projection, viewing and model matrices for one channel, maps points between world
 * and screen pixels, and applies the lens distortion selected in the channel state.
 */
final class TransInfo {

  // Smallest magnitude of t treated as non-zero, and the scale used in its place.
  private static final double FLOAT_MIN = Float.MIN_VALUE;
  /**
   * When |t| is within FLOAT_MIN of zero, x and y are scaled by plus or minus Integer.MAX_VALUE,
   * following the sign of t, instead of dividing by t. The negative bound is -MAX_VALUE, so both
   * signs have the same magnitude.
   */
  private static final double INTEGER_MAX = Integer.MAX_VALUE;
  private static final double INTEGER_MIN = -Integer.MAX_VALUE;

  ChannelLite ch;
  Matrix3 proj;                   // projection matrix
  Matrix3 view;                   // viewing matrix
  Matrix3 w2m;                    // curr world-to-model matrix ( M matrix)
  Matrix3 m2s;                    // current model-to-screen matrix (C*Mproj)
  Matrix3 w2s;                    // world-to-screen (C*Mproj*M)
  Matrix3 invert;                 // tmp matrix for Screen2World matrix H^(-1)
  Stack model;                    // matrix stack for PushMatrix/PopMatrix
  Viewport viewport;              // Where in the client window to map { -1,-1,1,1 }

  // Current object moving direction
  boolean moved = false;
  double movingDir;
  boolean radComputed = false;
  double movingRad;
  double centerx;
  double centery;
  Point3 worldOrigin = new Point3();  // coord of distortion origin in world space.

  double worldWidth;        // Distance from bottom to top of world after transform (maybe zoomed)
  boolean inverted;               // flag indicating that inverted matrix is valid

  // Lens location information.
  // The lensLoc parameter specifies the lens center in world coordinates.
  // When the lens location is set in screen coordinates, lensLoc is null and
  // lensOrgLocScr holds that screen location; lensLocScr is the current
  // screen location of the lens center.

  Point3 lensLoc = new Point3(0.0, 0.0, 1.0);
  Point3 lensLocScr = new Point3();
  Point3 lensOrgLocScr = null; // Original location on screen
  double oldLens;

  double[] lensLocs;
  double[] lensRange;
  double[] lensValues;
  double[] cutoffs;

  // Transformation constructor
  TransInfo(ChannelLite ch) {
    this.ch = ch;
    proj = new Matrix3();   // Projection (initially identity)
    proj.setIdentity();
    view = new Matrix3();   // Viewing (looking at world origin)
    view.setIdentity();
    w2s = new Matrix3();    // world-to-screen matrix
    w2s.setIdentity();
    w2m = new Matrix3();    // world-to-model matrix (this is the CTM)
    w2m.setIdentity();
    m2s = new Matrix3();    // model-to-screen
    m2s.setIdentity();

    // Model-matrix stack
    model = new Stack();
    // Pushes must stay balanced above this bottom entry. PopMatrix peeks after popping, and
    // peeking an empty Stack throws.
    model.push(w2m);

    // Default 640x480 pixel viewport. With the Ortho call below, world (0,0)-(100,100) fills it
    // and worldWidth is 100.
    viewport = new Viewport(0, 0, 640, 480);
    LookAt(0, 0, 0);
    Ortho(0, 100, 0, 100);
  }

  double getLeft() {
    return viewport.xo;
  }

  double getRight() {
    return viewport.xo + viewport.width;
  }

  double getUp() {
    return viewport.yo;
  }

  double getDown() {
    return viewport.yo + viewport.height;
  }

  void GetMatrix(double[] dmat) {
    /* get the transformation matrix */

    if (dmat.length < 9) {
      System.out.println("Matrix should have 9 elements.");
      return;
    }

    for (int i = 0; i < 9; i++) {
      // Copies column by column: dmat[0..2] is column 0 of e and dmat[3..5] is column 1. For
      // example, dmat[1] = e[1][0] and dmat[3] = e[0][1].
      dmat[i] = w2m.e[i % 3][i / 3];
    }
  }

  double[] GetScreenX() {
    /* get the units change for one pixel change in screen's x co-ordinate */

    Point3 xpt = new Point3(1.0, 0.0, 0.0);

    // Only the inverse of the viewing matrix is applied, so projection and model transforms do not
    // affect the returned direction.
    xpt.postMultiply(view.inverse());
    xpt.normalize();

    double[] ret = new double[2];
    ret[0] = xpt.x;
    ret[1] = xpt.y;
    return ret;
  }

  double[] GetScreenY() {
    /* get the units change for one pixel change in screen's y co-ordinate */

    Point3 ypt = new Point3(0.0, 1.0, 0.0);

    ypt.postMultiply(view.inverse());
    ypt.normalize();

    double[] ret = new double[2];
    ret[0] = ypt.x;
    ret[1] = ypt.y;
    return ret;
  }

  void LoadIdentity(int istrip, Vector vdlist) {
    w2m.setIdentity();
    make_w2s();
    // In render mode 4 each call is also recorded on the display list as a Transformation so it
    // can be replayed. Other modes only change the matrix.
    if (istrip == 4) {
      vdlist.addElement(new Transformation(Transformation.LoadIdentity, null));
    }
    return;
  }

  void LoadMatrix(double[] dmat, int istrip, Vector vdlist) {
    /* Set up the transformation matrix */

    if (dmat.length < 9) {
      System.out.println("Matrix should have 9 elements.");
      return;
    }
    w2m.set(dmat);

    make_w2s();
    if (istrip == 4) {
      vdlist.addElement(new Transformation(Transformation.LoadMatrix, dmat));
    }
    return;
  }

  public double[] getViewport() {
    double darray[] = new double[4];
    darray[0] = viewport.xo; darray[1] = viewport.yo;
    darray[2] = viewport.width; darray[3] = viewport.height;
    return darray;
  }

  Viewport GetViewport() {
    return viewport;
  }

  /**
   * A centre of exactly (0,0) marks the view as unmoved. Otherwise the direction from the origin
   * goes into movingDir and the radial factor is marked stale.
   */
  void LookAt(double x, double y) {
    view.setIdentity();
    view.translate(-x, -y);
    make_w2s();

    if ((x == 0.0) && (y == 0.0)) {
      moved = false;
    } else {
      moved = true;
      centerx = x;
      centery = y;
      movingDir = Math.atan2(y, x);
      radComputed = false;
    }
    return;
  }

  /**
   * Same as the two-argument form after rotating the view by -th. th does not affect movingDir.
   */
  void LookAt(double x, double y, double th) {
    view.setIdentity();
    view.rotate(-th);
    view.translate(-x, -y);
    make_w2s();
    if ((x == 0.0) && (y == 0.0)) {
      moved = false;
    } else {
      moved = true;
      movingDir = Math.atan2(y, x);
      centerx = x;
      centery = y;
      radComputed = false;
    }
    return;
  }

  double getRadialFactor(double thetaLensFac) {
    // Recomputed only when invalidated or when the lens factor differs from the last one used. The
    // same rule guards the getters below.
    if (!radComputed || (thetaLensFac != oldLens)) {
      computeRadialFactor(thetaLensFac);
    }
    return movingRad;
  }

  Point3 getWorldOrigin(double thetaLensFac) {
    if (!radComputed || (thetaLensFac != oldLens)) {
      computeRadialFactor(thetaLensFac);
    }
    return worldOrigin;
  }

  Point3 getLensLocation(double thetaLensFac) {
    if (!radComputed || (thetaLensFac != oldLens)) {
      computeRadialFactor(thetaLensFac);
    }
    return lensLocScr;
  }

  Point3 getLensOriginalLocation(double thetaLensFac) {
    if (!radComputed || (thetaLensFac != oldLens)) {
      computeRadialFactor(thetaLensFac);
    }
    return lensOrgLocScr;
  }

  Point3 getLensOriginalLocation() {
    if (!radComputed) {
      // Without an argument the last lens factor is reused, so only invalidation triggers a
      // recompute.
      computeRadialFactor(oldLens);
    }
    return lensOrgLocScr;
  }

  void setLensWorldLocation(double lensx, double lensy) {
    // Set lens location based on the passed location which is in
    // world-coordinates
    Point3 point = new Point3(lensx, lensy, 1.0);

    // Lens location as a world coordinate. This call invalidates the screen
    // location.
    lensOrgLocScr = null;
    lensLoc = point;

    // Cleared so the next getter rebuilds the screen locations from this world point.
    radComputed = false;

    return;
  }

  void setLensScreenLocation(double lensx, double lensy) {
    // Set lens location based on the passed location which is in
    // screen-coordinates
    lensLocScr.x = lensx;
    lensLocScr.y = lensy;

    // radComputed is left unchanged. The world location is rebuilt from lensOrgLocScr only when
    // the next recompute runs.
    lensOrgLocScr = new Point3(lensx, lensy, 1.0);

    lensLoc = null; // original location is the current dynamic location

    return;
  }

  void computeRadialFactor(double thetaLensFac) {
    double dy = centery / viewport.aspect;
    // Distance of the view centre from the origin, with y divided by the aspect, scaled by the
    // lens factor and the world height. For example, centre (30,30), aspect 0.75, factor 1 and
    // worldWidth 100 give dy 40, distance 50 and movingRad 100/100 = 1.0.
    double d = 2.0 * thetaLensFac * Math.sqrt(centerx * centerx + dy * dy);
    movingRad = d / worldWidth;

    worldOrigin.set(0.0, 0.0, 1.0);
    // A fresh identity model matrix is pushed so the origin and lens points are mapped without any
    // model transform. It is popped again below.
    w2m = new Matrix3();
    w2m.setIdentity();
    model.push(w2m);

    // LookAt(0,0) below resets moved and leaves movingDir as is, so both are saved and restored
    // afterwards.
    boolean oldMoved = moved;
    double oldDir = movingDir;
    make_w2s();

    // Compute world origin on screen
    World2Screen(worldOrigin);

    // Compute lens center location in world coordinates.
    if (lensLoc == null) {
      // The screen location is turned into a world point with the view at the origin. The viewing
      // matrix is put back afterwards.
      Matrix3 tmp = new Matrix3(view);
      LookAt(0.0, 0.0);
      make_w2s();
      lensLoc = new Point3(lensOrgLocScr);
      Screen2World(lensLoc);
      view = tmp;
      make_w2s();
    }

    // Compute currently lens location on screen.
    lensLocScr.copy(lensLoc);
    World2Screen(lensLocScr);

    // Compute lens initial location on screen.
    if (lensOrgLocScr == null) {
      // Likewise, the initial screen location is taken with the view at the origin.
      Matrix3 tmp = new Matrix3(view);
      LookAt(0.0, 0.0);
      make_w2s();
      lensOrgLocScr = new Point3(lensLoc);
      World2Screen(lensOrgLocScr);
      view = tmp;
    }

    model.pop();
    w2m = (Matrix3) model.peek();
    this.moved = oldMoved;
    movingDir = oldDir;

    // Rebuilt after popping and restoring the view, so w2s again matches the current matrices.
    make_w2s();
    radComputed = true;
    oldLens = thetaLensFac;
    return;
  }

  /**
   * Maps through m2s, which leaves out the model matrix. After dividing by t, x from -1..1 maps to
   * xo..xo+width and y from 1..-1 maps to yo..yo+height. In a 0,0,640,480 viewport, (0,0) lands on
   * (320,240).
   */
  Point3 Model2Screen(Point3 point) {
    /* return the point in screen co-ordinate corresponding to the point
       in model co-ordinates by matrix m2s */

    point.t = 1.0;
    point.postMultiply(m2s);

    double swap = (Math.abs(point.t) <= FLOAT_MIN)
            ? ((point.t >= 0.0) ? INTEGER_MAX : INTEGER_MIN)
            : 1 / point.t;
    point.scale(swap);
    point.x = viewport.xo + (1 + point.x) * viewport.wby2;
    point.y = viewport.yo + (1 - point.y) * viewport.hby2;
    return point;
  }

  void Ortho(double left, double right, double bottom, double top) {

    // Maps left..right and bottom..top onto -1..1. For example, 0..100 gives scale 0.02 and offset
    // -1, so 0 maps to -1 and 100 maps to 1.
    double dx = right - left;
    double dy = top - bottom;

    Matrix3 projtmp = new Matrix3(proj);
    proj.setIdentity();

    try {
      proj.set(0, 0, 2.0 / dx);
      proj.set(1, 1, 2.0 / dy);
      proj.set(2, 0, -(right + left) / dx);
      proj.set(2, 1, -(top + bottom) / dy);
      make_w2s();
    } catch (ArithmeticException e) {
      System.out.println("Bad parameter passed to glortho.");
      System.out.println("Projection matrix not modified");
      proj.copy(projtmp);
    }

    // Set to the vertical extent even when the matrix was not changed.
    worldWidth = dy;
    return;
  }

  public void PopMatrix(int istrip, Vector vdlist) {
    // Discards the current matrix, along with any changes made since its push, and makes the one
    // below current again.
    model.pop();
    w2m = (Matrix3) model.peek();
    make_w2s();
    if (istrip == 4) {
      vdlist.addElement(new Transformation(Transformation.PopMatrix, null));
    }
    return;
  }

  public void PushMatrix(int istrip, Vector vdlist) {
    // The top is copied before pushing, so later changes touch only the copy and PopMatrix returns
    // to the previous matrix unchanged.
    w2m = new Matrix3(w2m);
    model.push(w2m);

    if (istrip == 4) {
      vdlist.addElement(new Transformation(Transformation.PushMatrix, null));
    }

    return;
  }

  public void Rotate(double theta, int istrip, Vector vdlist) {
    /* Post-multiply the rotation to the current matrix */

    w2m.rotate(theta);
    make_w2s();
    if (istrip == 4) {
      double[] dmat = new double[1];
      dmat[0] = theta;
      vdlist.addElement(new Transformation(Transformation.Rotate, dmat));
    }
    return;
  }

  public void Rotate(double x, double y, double theta, int istrip, Vector vdlist) {
    w2m.translate(x, y);

    w2m.rotate(theta);

    w2m.translate(-x, -y);

    make_w2s();
    if (istrip == 4) {
      double[] dmat = new double[3];
      dmat[0] = x; dmat[1] = y; dmat[2] = theta;
      vdlist.addElement(new Transformation(Transformation.CenterRotate, dmat));
    }
    return;
  }

  public void Scale(double dx, double dy, int istrip, Vector vdlist) {
    /* Scale the model matrix by Sx and Sy */

    if ((dx == 0.0) || (dy == 0.0)) {
      System.out.println("glScale(): Invalid scaling parameters.");
      return;
    }

    w2m.scale(dx, dy);
    make_w2s();
    if (istrip == 4) {
      double[] dmat = new double[2];
      dmat[0] = dx; dmat[1] = dy;
      vdlist.addElement(new Transformation(Transformation.Scale, dmat));
    }
    return;
  }

  /**
   * Inverse of World2Screen. Pixel y is measured up from the bottom of the viewport and converted
   * to -1..1, then mapped through the inverse of w2s. That inverse is cached until make_w2s clears
   * inverted. In a 0,0,640,480 viewport, pixel (320,240) becomes (0,0) before the inverse. If t is
   * near zero, the point is left undivided.
   */
  void Screen2World(Point3 point) {
    /* get the polar co-ordinate (in world units) corresponding
       to the point on the sreen by inverse of matrix w2s */

    if (!inverted) {
      invert = w2s.inverse();
      inverted = true;
    }

    double x = point.x - viewport.xo;
    double y = viewport.height - (point.y - viewport.yo);
    point.set(x / viewport.wby2 - 1.0, y / viewport.hby2 - 1.0, 1.0);
    point.postMultiply(invert);
    if (Math.abs(point.t) <= FLOAT_MIN) {
      System.out.println("Bad t value in Screen2World");
    } else {
      point.scale(1.0 / point.t);
    }
    return;
  }
  
  /**
   * Undoes the distortion that Project applies, then does the same screen-to-world mapping as
   * Screen2World.
   */
  void UnProject(Point3 point) {
    /* Get the polar co-ordinate (in world units) corresponding
    to the point on the screen by distortion function F()^-1 */
    
    double maxLocInView;
    double lensSize;
    
    StateLite state = ch.state;
    if (state.capabilities[2]) {
      int lensIndex;
      
      // Vertical lens mode. Rows are split into bands by lensRange, which must be ascending. The
      // band is the first whose bound is not below y, or the last band when y is past all bounds.
      if (state.lensDirection == 6) {
        if (point.y > lensRange[lensRange.length - 1]) {
          lensIndex = lensRange.length - 1;
        }
        else {
          for (lensIndex = 0; point.y > lensRange[lensIndex]; ++lensIndex);
        }
        
        double lensSize2 = lensValues[lensIndex];
        
        double constLensFact2 = Math.sqrt(lensSize2);
        
        // width is an int, so width / 10 truncates: 640 gives 64, and with lens value 4 the inner
        // half-width is 32.
        double maxLocInView2 = viewport.width / 10;
        
        maxLocInView = maxLocInView2 / constLensFact2;
    
      
        // Inside the inner band, the offset from the lens centre is shrunk by sqrt(lens value).
        // Outside it, the exponential reverses Project's logarithmic curve and the result is
        // clamped to the viewport.
        if ((lensSize2 <= 1.0) || (lensLocs[lensIndex] == point.x)) {
          // no lens distortion to undo at this point
        }
        else if (point.x > lensLocs[lensIndex]) {
        
          if (point.x > (lensLocs[lensIndex] + maxLocInView2)) {
            double lineRatio = (point.x - lensLocs[lensIndex] - maxLocInView2)
		/ (viewport.width - lensLocs[lensIndex] - maxLocInView2);
            double pointOn;
          
            pointOn = (Math.exp(lineRatio * Math.log(lensSize2 + 1.0)) - 1) / lensSize2;
            pointOn *= (viewport.width - lensLocs[lensIndex] - maxLocInView);
            pointOn += lensLocs[lensIndex] + maxLocInView;

            point.x = Math.max(viewport.xo, Math.min(viewport.xo + viewport.width, pointOn));
          }
          else {
            
            point.x = (point.x - lensLocs[lensIndex]) * maxLocInView / maxLocInView2;
            point.x += lensLocs[lensIndex];
          }
        }
        else {
          if (point.x < (lensLocs[lensIndex] - maxLocInView2)) {
            double lineRatio = ((lensLocs[lensIndex] - point.x - maxLocInView2)
		/ (lensLocs[lensIndex] - maxLocInView2));
            double pointOn;
            
            pointOn = (Math.exp(Math.log(lensSize2 + 1.0) * lineRatio) - 1) / lensSize2;
            
            pointOn *= (lensLocs[lensIndex] - maxLocInView);
            pointOn = (lensLocs[lensIndex] - maxLocInView) - pointOn;
            
            point.x = Math.max(viewport.xo,
                    Math.min(viewport.xo + viewport.width, pointOn));
          }
          else {
            point.x = lensLocs[lensIndex] - (lensLocs[lensIndex] - point.x) * maxLocInView / maxLocInView2;
          }
        }
      
        
      }
      else {
	lensSize = state.lensFactor;

	// logR must match the current lens factor before it is used below.
	if (state.dirtyLensFlag) {
          viewport.computeLogR(lensSize);
          computeRadialFactor(state.thetaLensFac);
          state.dirtyLensFlag = false;
	}

	double x = point.x - viewport.wby2;
	double y = (point.y - viewport.hby2)/viewport.aspect;
	double theta = Math.atan2(y, x);
	double rlim = viewport.maxR;
	double rd = viewport.logR;
	double r = Math.sqrt(x * x + y * y);
	if (r < rlim) {
          // Inverse of r' = rlim * log(1 + L r) / logR, with logR = log(L rlim + 1), so r = 0 and
          // r = rlim map to themselves. For example, rlim 320, L 1 and r 160 give sqrt(321) - 1,
          // about 16.9. Beyond rlim the radius is pinned to rlim.
          r = (Math.exp(r / rlim * rd) - 1.0) / lensSize;
	} else {
          r = rlim;
	}

	point.x = r * Math.cos(theta) + viewport.wby2;
	point.y = r * Math.sin(theta) + viewport.wby2;
	
	point.y *= viewport.aspect;

	/* add the distortion due to the viewing matrix */
	
	if (state.capabilities[3]) {
	if (moved && (movingDir > state.minAngle) && (movingDir < state.maxAngle)) { // do we have to do angular distortion
          rlim = movingRad;
          double PI = 3.141592653589793;
          x = point.x - worldOrigin.x;
          y = point.y - worldOrigin.y;
          y = y/viewport.aspect;
          theta = Math.atan2(y, x);
          r = Math.sqrt(x * x + y * y);

          // The angle relative to movingDir is expressed in units of pi and wrapped into -1..1.
          theta = (theta + movingDir) / PI;
          if (theta < -1) {
            theta += 2;
          } else if (theta > 1) {
            theta -= 2;
          }

          double theta0;
          // find the dt/dtheta derivative to compute the backward mapping
          if (theta < 0.0) {
            theta0 = theta / (rlim * (theta + 1.0) + 1.0);
          } else {
            theta0 = theta / (rlim * (1.0 - theta) + 1.0);
          }
          theta0 = theta0 * PI - movingDir;
          double cosval = Math.cos(theta0);
          double sinval = Math.sin(theta0);

          point.x = r * cosval + worldOrigin.x;
          point.y = (r * sinval * viewport.aspect + worldOrigin.y);
	} // end of moved
	}
      }
    }

    if (!inverted) {
      invert = w2s.inverse();
      inverted = true;
    }

    double x = point.x - viewport.xo;
    double y = viewport.height - (point.y - viewport.yo);
    point.set(x / viewport.wby2 - 1.0, y / viewport.hby2 - 1.0, 1.0);
    point.postMultiply(invert);
    if (Math.abs(point.t) <= FLOAT_MIN) {
      System.out.println("Bad t value in Screen2World");
    } else {
      point.scale(1.0 / point.t);
    }
  }

  public void Translate(double dx, double dy, int istrip, Vector vdlist) {
    /* Post-multiply the translation to the current matrix */

    w2m = w2m.translate(dx, dy);
    make_w2s();
    if (istrip == 4) {
      double[] dmat = new double[2];
      dmat[0] = dx; dmat[1] = dy;
      vdlist.addElement(new Transformation(Transformation.Translate, dmat));
    }
  }

  public void Viewport(int x, int y, int w, int h) {
    viewport.reset(x, y, w, h);
    return;
  }

  /**
   * Maps world to screen first. The lens distortion is then applied in pixels, only when
   * capability 2 is set.
   */
  void Project(Point3 point) {
    /* Get the polar co-ordinate (in world units) corresponding
       to the point on the screen by distortion function F() */

    World2Screen(point);
    
    double lensSize;

    StateLite state = ch.state;
    if (state.capabilities[2]) {

      int lensIndex;

      if (state.lensDirection == 6) {
        
        if (point.y > lensRange[lensRange.length - 1]) {
          lensIndex = lensRange.length - 1;
        }
        else {
          for (lensIndex = 0; point.y > lensRange[lensIndex]; ++lensIndex);
        }
        
        // Points within 2 pixels of the lens centre are left undistorted. So are points in a band
        // whose lens value is at most 1.
        if (Math.abs(point.x - lensLocs[lensIndex]) < 2) {
          return;
        }
        
        double lensSize2 = lensValues[lensIndex];
        
	if (lensSize2 <= 1.0) {
          return;
        }
        
        double constLensFact2 = Math.sqrt(lensSize2);
        
        double maxLocInView2 = viewport.width / 10;
        double maxLocInView = maxLocInView2 / constLensFact2;
        
	// Within maxLocInView of the centre, the offset is magnified by sqrt(lens value): 32 becomes
	// 64 for value 4. Beyond that, x follows log(L r + 1) / log(L + 1), which runs from 0 at r = 0
	// to 1 at r = 1. For example, L 4 and r 0.5 give about 0.683 of the outer span. r is clamped
	// to 0..0.95.
	if (point.x > lensLocs[lensIndex]) {

	  if (point.x > (lensLocs[lensIndex] + maxLocInView)) {

	    double lineRatio = Math.max(0, Math.min(.95, (point.x - lensLocs[lensIndex] - maxLocInView) 
		/ (viewport.width - lensLocs[lensIndex] - maxLocInView)));
	    double pointOn;
	    
  	    pointOn = Math.log(lineRatio * lensSize2 + 1.0) / Math.log(lensSize2 + 1.0);
	    pointOn *= (viewport.width - lensLocs[lensIndex] - maxLocInView2);
	    pointOn += lensLocs[lensIndex] + maxLocInView2;

	    point.x = pointOn;
	  }
	  else {
	    
	    point.x = (point.x - lensLocs[lensIndex]) * maxLocInView2 / maxLocInView;
	    point.x += lensLocs[lensIndex];
	  }
	}
	else {
	  if (point.x < (lensLocs[lensIndex] - maxLocInView)) {

	    double lineRatio = Math.max(0, Math.min(.95, ((lensLocs[lensIndex] - maxLocInView - point.x)
		/ (lensLocs[lensIndex] - maxLocInView))));
	    double pointOn;
	    
	    pointOn = Math.log(lensSize2 * lineRatio + 1.0) / Math.log(lensSize2 + 1.0);
	    
	    pointOn *= (lensLocs[lensIndex] - maxLocInView2);
	    pointOn = (lensLocs[lensIndex] - maxLocInView2) - pointOn;
	    
	    point.x = pointOn;
	  }
	  else {
	    point.x = lensLocs[lensIndex] - (lensLocs[lensIndex] - point.x) * maxLocInView2 / maxLocInView;
	  }
	}
      }
      else {

	lensSize = state.lensFactor;
	double radial = getRadialFactor(state.thetaLensFac);
	if (state.dirtyLensFlag) {
          viewport.computeLogR(lensSize);
          computeRadialFactor(state.thetaLensFac);
          state.dirtyLensFlag = false;
	}

	if (state.capabilities[3]) {
          if (moved) {
            // Angular distortion applies only while movingDir lies strictly between minAngle and
            // maxAngle.
            if ((movingDir > state.minAngle) &&
		(movingDir < state.maxAngle)) {
              // add the angular distortion
              JPolygon.angularDistortion(point, movingDir, radial,
                                       state.minAngle, state.maxAngle);
            }
          }
	}
	JPolygon.radialDistortion(point, lensOrgLocScr, viewport, movingDir, state.lensFactor);
      }
    }
  }

  void World2Screen(Point3 point) {
    /*  get the screen co-ordinate by w2s transformation matrix
        mulitply by the transformation matrix during glOrtho and glRotate */

    point.t = 1.0;
    point.postMultiply(w2s);

    double swap = (Math.abs(point.t) <= FLOAT_MIN)
            ? ((point.t >= 0.0) ? INTEGER_MAX : INTEGER_MIN)
            : 1 / point.t;
    point.scale(swap);

    point.x = viewport.xo + (1 + point.x) * viewport.wby2;
    point.y = viewport.yo + (1 - point.y) * viewport.hby2;
  }

  /**
   * Must run after any change to proj, view or w2m. It rebuilds m2s from proj and view and w2s
   * from that and w2m, and clears inverted so the next inverse is recomputed.
   */
  private void make_w2s() {
    m2s.copy(proj);
    m2s.preMultiply(view);

    w2s.copy(m2s);
    w2s.preMultiply(w2m);
    inverted = false;
  }

  /**
   * The arrays are stored as given. lensRange, lensLocs and lensValues are read with the same band
   * index, so they need matching lengths.
   */
  public void setVerticalLensLocations(double[] lensLocs, double[] lensRange, double[] lensValues, double[] cutoffs) {

    this.lensLocs = lensLocs;
    this.lensRange = lensRange;
    this.lensValues = lensValues;
    this.cutoffs = cutoffs;
    
  }
}
