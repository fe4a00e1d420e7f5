/*
 * Keeps one channel's transformation state: a projection matrix built by Ortho, Frustum,
 * Perspective or Oblique, a view matrix built by either LookAt, and model and normal matrices that
 * sit on two stacks moved together. Rotations reach both model and modelNormal, translations reach
 * only model, and scales give the normals reciprocal factors. While a display list is open, model
 * calls are also appended to it as Transformation entries that later replay through these same
 * methods; in that case LoadIdentity and LoadMatrix only record. Object2Window and Window2Object
 * map points through a cached product of the three matrices, its lazily built inverse and the
 * viewport, so every setter marks the cache dirty.
 */
package com.ralnoro.graphics.util.gl;

import com.ralnoro.graphics.util.Debug;

/**
 * Holds the projection, view and model matrices and caches their product and its inverse; every
 * change to them sets object2WindowDirty.
 */
class TransInfo {

	private Channel ch;

	/**
	 * model and modelNormal are reassigned to these stacks' current tops on every push and pop,
	 * and the two stacks are always moved together.
	 */
	private MatrixStack modelStack, modelNormalStack;
	/**
	 * Set to 0 by Ortho, 1 by Frustum and Perspective, and 2 by Oblique; it changes only when the
	 * new projection was built without an exception.
	 */
	private int proj_mode;
	/**
	 * modelNormal gets the same rotations as model but no translations and reciprocal scale
	 * factors, so transformed normals keep their direction under non-uniform scaling.
	 */
	private Matrix4 proj, view, model, modelNormal;
	/**
	 * GetViewport returns this object itself, so changes made through that reference affect later
	 * window mappings.
	 */
	private Viewport viewport;
	/**
	 * object2Window is proj combined with view and model; window2Object is its inverse and matches
	 * it only while object2WindowInverted is true.
	 */
	private Matrix4 object2Window, window2Object;
	/**
	 * Dirty means object2Window must be rebuilt before use; Inverted means window2Object already
	 * matches the current object2Window, and a rebuild clears it.
	 */
	private boolean object2WindowDirty, object2WindowInverted;

	// temps
	private final Point4 tpnt = new Point4();
	/**
	 * Backup of proj taken by the projection setters before they clear it, so a failed build can
	 * restore the old matrix; every such call overwrites it.
	 */
	private final Matrix4 temp = new Matrix4();

	/**
	 * pi/180, converts degrees to radians.
	 */
	private static final double DEG2RAD = 0.01745329252;

	// used by LookAt(eye.xyz, focus.xyz, up.xyz)
	private static final Point4 ZDIR = new Point4(0.0, 0.0, 1.0, 0.0);
	/**
	 * Reused by each nine-argument LookAt call instead of allocating; afterwards it holds the unit
	 * vector from focus to eye.
	 */
	private final Point4 viewZ = new Point4(0.0, 0.0, 1.0, 0.0);

	/**
	 * Scale replaces any factor strictly between -EPSILON and EPSILON.
	 */
	private static final double EPSILON = 1.e-10;

	/**
	 * Defaults: a 640x480 viewport, the eye 100 units back along z, and a 45 degree perspective
	 * with near 1 and far 101.
	 */
	TransInfo(Channel ch) {
		this.ch = ch;
		modelStack = new MatrixStack();
		modelNormalStack = new MatrixStack();
		model = modelStack.peek();
		modelNormal = modelNormalStack.peek();
		proj = new Matrix4();
		view = new Matrix4();
		object2Window = new Matrix4();
		window2Object = new Matrix4();
		object2WindowInverted = false;
		// Starts dirty so the first mapping builds object2Window from the matrices set below.
		object2WindowDirty = true;
		viewport = new Viewport(0, 0, 640, 480);
		LookAt(0.0, 0.0, 0.0, 100.0, 0.0, 0.0, 0.0);
		// Besides proj, this sets the viewport depth range to 1 and 101 and proj_mode to 1.
		Perspective(45.0, 1.0, 1.0, 101.0);
	}

	// xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx public Functions
	// xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
	/* Frustum */
	public void Frustum(double left, double right, double bottom, double top,
			double near, double far) {
		double x, y, a, c, d;
		x = right - left;
		y = top - bottom;
		d = far - near;
		object2WindowDirty = true;
		// temp keeps the old projection so the catch can restore it.
		temp.set(proj);
		proj.setIdentity();
		try {
			// Example: left -1, right 1 and near 1 give x = 2 and a scale of 1; an off-center
			// window such as left 0, right 2 gives a = 1 in element (2,0), shifting by the
			// window's center.
			proj.set(0, 0, 2.0 * near / x);
			proj.set(1, 1, 2.0 * near / y);
			proj.set(2, 2, -(far + near) / d);
			proj.set(3, 3, 0.0);
			a = (right + left) / x;
			c = (top + bottom) / y;
			proj.set(2, 0, a);
			proj.set(2, 1, c);
			proj.set(2, 3, -1.0);
			// With near 1 and far 101, this element is -2*101/100 = -2.02 and element (2,2) is
			// -102/100 = -1.02.
			proj.set(3, 2, -2.0 * near * far / d);
			viewport.setDepth(near, far);
			proj_mode = 1;
		} catch (ArithmeticException aex) {
			Debug.println("Bad parameter passed to gluFrustum.");
			Debug.println("Projection matrix not modified");
			proj.set(temp);
		}
	}

	/* GetMatrix */
	void GetMatrix(double[] mat) {
		// A short array is only reported through Debug and left untouched; the values written
		// always come from the model matrix, never from proj or view.
		if (mat.length < 16) {
			Debug.println("Matrix should have 16 elements.");
		} else {
			for (int i = 0; i < 16; ++i) {
				// Writes column-major: mat[1] = e[1][0], mat[4] = e[0][1].
				mat[i] = model.e[i % 4][i / 4];
			}
		}
	}

	/* GetViewport */
	public Viewport GetViewport() {
		return viewport;
	}

	/* LoadIdentity */
	public void LoadIdentity(int mode, State state) {
		// While a display list is open, the call is only recorded and the matrices stay untouched;
		// the same holds in LoadMatrix.
		if (state.isDisplayListOpen()) {
			// Type 1 carries no parameters, hence the null.
			Transformation t = new Transformation(1, null);
			state.getOpenDisplayList().addElement(t);
		} else {
			object2WindowDirty = true;
			model.setIdentity();
			modelNormal.setIdentity();
		}
	}

	/* LoadMatrix */
	public void LoadMatrix(double[] mat, int mode, State state) {
		if (mat.length < 16) {
			Debug.println("Matrix should have 16 elements.");
		} else {
			if (state.isDisplayListOpen()) {
				// The Transformation constructor clones mat, so later edits to the caller's array
				// do not change the recorded matrix.
				Transformation t = new Transformation(8, mat);
				state.getOpenDisplayList().addElement(t);
			} else {
				object2WindowDirty = true;
				model.set(mat);
				modelNormal.set(mat);
			}
		}
	}

	/* LookAt */
	public void LookAt(double px, double py, double pz, double zoom, double rx,
			double ry, double rz) {
		// The call order sets the composition order, so reordering these steps changes the view.
		view.setIdentity();
		// Each angle and the pivot are negated, so the matrix moves the world opposite to the
		// camera's own placement.
		view.translate(0.0, 0.0, -zoom);
		view.rotate(0.0, 0.0, 1.0, -rz);
		view.rotate(1.0, 0.0, 0.0, -ry);
		view.rotate(0.0, 1.0, 0.0, -rx);
		view.translate(-px, -py, -pz);
		object2WindowDirty = true;
	}

	/* LookAt */
	public void LookAt(double eyexyz1, double eyexyz2, double eyexyz3,
			double focusxyz1, double focusxyz2, double focusxyz3, double upxyz1, double upxyz2, double upxyz3) {
		// Compute the direction vectors from "focus" and "eye" to get viewZ
		this.viewZ.x = eyexyz1 - focusxyz1;
		this.viewZ.y = eyexyz2 - focusxyz2;
		this.viewZ.z = eyexyz3 - focusxyz3;
		this.viewZ.normalize();

		// Let's get X with viewZ and upxyz1,upxyz2,upxyz3
		Point4 upxyz = new Point4(upxyz1, upxyz2, upxyz3, 0.0);
		// viewZ points from focus to eye. X = up x Z, Y = Z x X, then X is recomputed as Y x Z so
		// the axes are orthogonal even when up is not. If up is parallel to viewZ, the cross
		// products are zero.
		Point4 viewX = new Point4(upxyz);
		viewX.cross(this.viewZ);
		// now Y
		Point4 viewY = upxyz;
		// upxyz is no longer needed once viewX holds its copy, so it is reused for Y.
		viewY.set(this.viewZ);
		viewY.cross(viewX);
		viewY.normalize();
		//
		viewX.set(viewY);
		viewX.cross(this.viewZ);
		viewX.normalize();

		// viewX, viewY and viewZ fill the first three groups of four values with 0 in each fourth
		// slot, and the last group is 0, 0, 0, 1.
		view.set(
				viewX.x,viewX.y,viewX.z,0.0,
				viewY.x,viewY.y,viewY.z,0.0,
				this.viewZ.x,this.viewZ.y,this.viewZ.z,0.0,
				0.0,0.0,0.0,1.0
				);
		// The negated eye position goes in through translate so that the eye is taken as the
		// origin of view space.
		view.translate(-eyexyz1,-eyexyz2,-eyexyz3);
		object2WindowDirty = true;
	}

	/* Model2View */
	public Point4 Model2View(Point4 pnt) {
		// Applies only view, not model, so pnt must already be in world coordinates; the point is
		// changed in place and also returned.
		pnt.postMultiply(view);
		double t = pnt.t;
		// t of 0 is a direction and is returned unscaled; a tiny t is replaced by a huge scale
		// instead of dividing.
		if (t == 0.0)
			return pnt;
		// Float.MIN_VALUE is the smallest positive float, about 1.4e-45, so only a t that is
		// effectively zero takes this branch.
		if (Math.abs(t) <= Float.MIN_VALUE) {
			Debug.println("Bad t value in Model2View");
			t = (t > 0.0 ? Integer.MAX_VALUE : -Integer.MAX_VALUE);
		} else
			t = 1.0 / t;
		// Example: t = 2 gives a factor of 0.5, so x, y and z of 4, 6 and 8 become 2, 3 and 4.
		pnt.scale(t);
		return pnt;
	}

	/* Object2Eye */
	public void Object2Eye(Point4 pnt) {
		// Applies model and then view in place, with no division by t, so the result stays
		// homogeneous.
		pnt.postMultiply(model);
		pnt.postMultiply(view);
	}

	/* Object2EyeNormal */
	public void Object2EyeNormal(Point4 norml) {
		// Uses modelNormal, which carries rotations and reciprocal scales but no translations.
		norml.postMultiply(modelNormal);
		norml.postMultiply(view);
	}

	/* Object2Window */
	void Object2Window(Point4 pnt) {
		// Forces t=1 so pnt is treated as a point. x is mapped from [-1,1] to xo..xo+2*wby2, y is
		// flipped, and z goes through 0.5*(1-z): -1 gives 1 and 1 gives 0.
		makeObject2Window();
		pnt.t = 1.0;
		// makeObject2Window has just rebuilt the product if it was dirty, so this uses proj, view
		// and model as they are now.
		object2Window.preMultiply(pnt);
		double t = pnt.t;
		if (Math.abs(t) <= Float.MIN_VALUE)
			t = t >= 0.0 ? Integer.MAX_VALUE : -Integer.MAX_VALUE;
		else
			t = 1.0 / pnt.t;
		// Example: t = 2 gives a factor of 0.5, dividing x, y and z by t before the viewport step.
		pnt.scale(t);
		// x of -1 maps to xo and x of 0 maps to xo + wby2.
		pnt.x = viewport.xo + viewport.wby2 * (1.0 + pnt.x);
		// y is flipped: y of 1 maps to yo and y of -1 maps to yo + 2*hby2, because window y grows
		// downward.
		pnt.y = viewport.yo + viewport.hby2 * (1.0 - pnt.y);
		pnt.z = 0.5 * (1.0 - pnt.z);
	}

	/* Object2Window2 */
	void Object2Window2(Point4 pnt) {
		// Same as Object2Window except z goes through 0.5*(1+z): -1 gives 0 and 1 gives 1.
		makeObject2Window();
		pnt.t = 1.0;
		object2Window.preMultiply(pnt);
		double t = pnt.t;
		if (Math.abs(t) <= Float.MIN_VALUE)
			t = t >= 0.0 ? Integer.MAX_VALUE : -Integer.MAX_VALUE;
		else
			t = 1.0 / pnt.t;
		pnt.scale(t);
		pnt.x = viewport.xo + viewport.wby2 * (1.0 + pnt.x);
		pnt.y = viewport.yo + viewport.hby2 * (1.0 - pnt.y);
		pnt.z = 0.5 * (1.0 + pnt.z);
	}

	/* Oblique */
	public void Oblique(double left, double right, double bottom, double top,
			double near, double far, double z, double w) {
		// Shears x and y in proportion to z along the angle w (degrees), then does a regular
		// ortho.
		double x, y, sina, cosa, a, b, c, d, dz, sc2, tmpx, tmpy;
		x = right - left;
		y = top - bottom;
		dz = far - near;
		// w is in degrees; w = 0 gives sina 0 and cosa 1, so the shear then runs only along x.
		sina = Math.sin(w * DEG2RAD);
		cosa = Math.cos(w * DEG2RAD);
		temp.set(proj);
		object2WindowDirty = true;
		proj.setIdentity();
		try {
			tmpx = 2.0 / x;
			tmpy = 2.0 / y;
			a = tmpx;
			b = tmpy;
			c = (right + left) / x;
			d = (top + bottom) / y;
			// Example: near 1 and far 3 give dz = 2 and sc2 = 2, stored negated in element (3,2).
			sc2 = (far + near) / dz;
			/* transform x,y to z=0, then do a regular ortho */
			proj.set(0, 0, a);
			proj.set(1, 1, b);
			proj.set(2, 2, -2.0 / dz);
			proj.set(3, 0, -c);
			proj.set(3, 1, -d);
			proj.set(3, 2, -sc2);
			// Example: left -1 and right 1 give tmpx = 1, so with z = 0.5 and w = 0 element (2,0)
			// is -0.5 and element (2,1) is 0.
			proj.set(2, 0, -z * cosa * tmpx);
			proj.set(2, 1, -z * sina * tmpy);
			viewport.setDepth(near, far);
			proj_mode = 2;
		} catch (ArithmeticException aex) {
			Debug.println("Bad parameter passed to glortho.");
			Debug.println("Projection matrix not modified");
			proj.set(temp);
		}
	}

	/* Ortho */
	public void Ortho(double left, double right, double bottom, double top,
			double near, double far) {
		double x, y, a, b, c, d, dz, tmpx, tmpy;
		x = right - left;
		y = top - bottom;
		dz = far - near;
		temp.set(proj);
		object2WindowDirty = true;
		proj.setIdentity();
		try {
			// Example: left 0 and right 10 give a = 0.2 and c = 1, and c is stored negated as -1
			// in element (3,0).
			tmpx = 2.0 / x;
			tmpy = 2.0 / y;
			a = tmpx;
			b = tmpy;
			c = (right + left) / x;
			d = (top + bottom) / y;
			proj.set(0, 0, a);
			proj.set(1, 1, b);
			// Example: near 0 and far 10 give -0.2 here and -(10+0)/10 = -1 in element (3,2).
			proj.set(2, 2, -2.0 / dz);
			proj.set(3, 0, -c);
			proj.set(3, 1, -d);
			proj.set(3, 2, -(far + near) / dz);
			viewport.setDepth(near, far);
			proj_mode = 0;
		} catch (ArithmeticException aex) {
			Debug.println("Bad parameter passed to glortho.");
			Debug.println("Projection matrix not modified");
			proj.set(temp);
		}
	}

	/* Perspective */
	public void Perspective(double fovy, double aspect, double zNear,
			double zFar) {
		// Rejects a negative near or far < near and leaves everything unchanged. A zero near is
		// then raised to 1e-6.
		if (zNear < 0 || zFar < zNear) {
			Debug
					.println("Error: glPerspective(): near and far should be positive.");
			return;
		}
		object2WindowDirty = true;
		zNear = Math.max(zNear, 1.e-6);
		temp.set(proj);
		proj.setIdentity();
		try {
			// f is the cotangent of half the field of view; fovy 90 gives f = 1.
			double f = Math.tan(fovy * 0.5 * DEG2RAD);
			f = 1.0 / f;
			// aspect divides only the x scale; aspect 2 halves it relative to y.
			proj.set(0, 0, f / aspect);
			proj.set(1, 1, f);
			// With the constructor's 45 degrees, aspect 1, near 1 and far 101, f is about 2.414,
			// this element is -1.02 and element (3,2) is -2.02.
			proj.set(2, 2, -(zFar + zNear) / (zFar - zNear));
			proj.set(2, 3, -1.0);
			proj.set(3, 2, -2.0 * zFar * zNear / (zFar - zNear));
			proj.set(3, 3, 0.0);
			viewport.setDepth(zNear, zFar);
			proj_mode = 1;
		} catch (ArithmeticException aex) {
			Debug.println("Bad parameter passed to gluPerspective.");
			Debug.println("Projection matrix not modified");
			proj.set(temp);
		}
	}

	/* PopMatrix */
	public void PopMatrix(int mode, State state) {
		// Unlike LoadIdentity and LoadMatrix, the pop is applied at once and also recorded, as are
		// push, rotate, scale and translate.
		object2WindowDirty = true;
		model = modelStack.pop();
		modelNormal = modelNormalStack.pop();
		if (state.isDisplayListOpen()) {
			Transformation t = new Transformation(7, null);
			state.getOpenDisplayList().addElement(t);
		}
	}

	/* PushMatrix */
	public void PushMatrix(int mode, State state) {
		// Both stacks are pushed and popped together so model and modelNormal stay in step.
		model = modelStack.push();
		modelNormal = modelNormalStack.push();
		if (state.isDisplayListOpen()) {
			Transformation t = new Transformation(6, null);
			state.getOpenDisplayList().addElement(t);
		}
	}

	/* Rotate */
	public void Rotate(double x, double y, double z, double vx, double vy,
			double vz, double angle, State state) {
		// Moves to the pivot, rotates, then moves back; the translations touch only model, while
		// modelNormal gets just the rotation.
		object2WindowDirty = true;
		model.translate(x, y, z);
		model.rotate(vx, vy, vz, angle);
		modelNormal.rotate(vx, vy, vz, angle);
		model.translate(-x, -y, -z);
		if (state.isDisplayListOpen()) {
			// The order here must match how Transformation type 4 reads the values back: pivot,
			// then axis, then angle.
			double[] parms = new double[] { x, y, z, vx, vy, vz, angle };
			Transformation t = new Transformation(4, parms);
			state.getOpenDisplayList().addElement(t);
		}

	}

	/* Rotate */
	public void Rotate(double angle, double x, double y, double z, State state) {
		object2WindowDirty = true;

		model.rotate(x, y, z, angle);
		modelNormal.rotate(x, y, z, angle);
		if (state.isDisplayListOpen()) {
			// Recorded with the angle first, the order in which Transformation type 3 passes the
			// values back to this method.
			double[] parms = new double[] { angle, x, y, z };
			Transformation t = new Transformation(3, parms);
			state.getOpenDisplayList().addElement(t);
		}
	}

	/* Scale */
	public void Scale(double x, double y, double z, int t, State state) {

		// Near-zero factors become +EPSILON so 1/x stays finite; -1e-12 also becomes +1e-10,
		// losing its sign.
		if (x > -EPSILON && x < EPSILON)
			x = EPSILON;
		if (y > -EPSILON && y < EPSILON)
			y = EPSILON;
		if (z > -EPSILON && z < EPSILON)
			z = EPSILON;
		object2WindowDirty = true;
		// Normals get the reciprocal scale; x=2 scales normals by 0.5.
		modelNormal.scale(1 / x, 1 / y, 1 / z);
		model.scale(x, y, z);
		if (state.isDisplayListOpen()) {
			// The clamped factors are recorded, so a replay sees the same values that were
			// applied.
			double[] parms = new double[] { x, y, z };
			Transformation tr = new Transformation(2, parms);
			state.getOpenDisplayList().addElement(tr);
		}
	}

	/* Translate */
	public void Translate(double x, double y, double z, State state) {
		object2WindowDirty = true;
		// Only model moves; normals are unaffected by translation.
		model.translate(x, y, z);
		if (state.isDisplayListOpen()) {
			double[] parms = new double[] { x, y, z };
			Transformation t = new Transformation(5, parms);
			state.getOpenDisplayList().addElement(t);
		}
	}

	/* Viewport */
	public void Viewport(int west, int north, int sublocW, int sublocH) {

		object2WindowDirty = true;

		// reset changes the existing viewport object in place, so callers holding GetViewport's
		// reference see the new values.
		viewport.reset(west, north, sublocW, sublocH);
	}

	/** Convert window to object coordinates. */
	void Window2Object(Point4 screenpnt) {
		// zs/0.5 - 1 reverses Object2Window2's z mapping, so zs = 0.5 gives 0. When t is tiny, the
		// point is left unscaled.
		makeWindow2Object();
		// ys is measured up from the bottom edge, undoing the y flip of the forward mapping: a
		// screen y equal to yo gives ys = height.
		double xs = screenpnt.x - viewport.xo;
		double ys = viewport.height - (screenpnt.y - viewport.yo);
		double zs = screenpnt.z;
		screenpnt.set(xs / viewport.wby2 - 1, ys / viewport.hby2 - 1, zs / 0.5
				- 1, 1.0);
		// window2Object is the inverse of a product that includes model, so the result is in the
		// object coordinates of the current model matrix.
		window2Object.preMultiply(screenpnt);
		double t = screenpnt.t;
		if (Math.abs(t) <= Float.MIN_VALUE)
			Debug.println("Bad t value in Screen2World");
		else
			screenpnt.scale(1 / t);
	}

	// xxxxxxxxxxxxxxxxxxxxxxxxx Some get' s
	// xxxxxxxxxxxxxxxxxxxxxxxxx
	/* getDown */
	public double getDown() {
		// Window y grows downward, so the bottom edge is yo plus height, while getUp returns yo.
		return viewport.yo + viewport.height;
	}

	/* getFar */
	public double getFar() {
		return viewport.zo + viewport.depth;
	}

	/* getLeft */
	public double getLeft() {
		return viewport.xo;
	}

	/* getNear */
	public double getNear() {
		return viewport.zo;
	}

	/* getProjectionMode */
	public int getProjectionMode() {
		return proj_mode;
	}

	/* getRight */
	public double getRight() {
		return viewport.xo + viewport.width;
	}

	/* getUp */
	public double getUp() {
		return viewport.yo;
	}

	/* getViewportWidth */
	public double getViewportWidth() {
		return viewport.width;
	}

	/* getViewportHeight */
	public double getViewportHeight() {
		return viewport.height;
	}

	/* getViewport */
	public double[] getViewport() {
		// A new array on every call, holding the x origin, y origin, width and height.
		double[] ret = new double[4];
		ret[0] = viewport.xo;
		ret[1] = viewport.yo;
		ret[2] = viewport.width;
		ret[3] = viewport.height;
		return ret;
	}

	/* getWindow */
	public double[] getWindow(double x, double y, double z) {
		Point4 tpnt = this.tpnt;
		// tpnt is a shared field, so overlapping calls would overwrite each other's input. A t of
		// 0 treats the input as a direction, and the result goes through normalize rather than
		// being divided by t.
		tpnt.set(x, y, z, 0.0);
		makeWindow2Object();
		tpnt.postMultiply(window2Object);
		tpnt.normalize();
		double[] win = new double[3];
		win[0] = tpnt.x;
		win[1] = tpnt.y;
		win[2] = tpnt.z;
		return win;
	}

	// xxxxxxxxxxxxxxxxxxxxxxxxxxxxx private Functions
	// xxxxxxxxxxxxxxxxxxxxxxxxxxxxx
	private void makeObject2Window() {
		// Rebuilds only when dirty, and marks the inverse stale so makeWindow2Object recomputes
		// it.
		if (object2WindowDirty) {
			// Starts from proj and applies view and then model with preMultiply; swapping those
			// two calls changes the composed matrix.
			object2Window.set(proj);
			object2Window.preMultiply(view);
			object2Window.preMultiply(model);
			object2WindowDirty = false;
			object2WindowInverted = false;
		}
	}

	/**
	 * Inverts at most once per rebuild of object2Window.
	 */
	private void makeWindow2Object() {
		// Brings the forward matrix up to date first, since a rebuild resets object2WindowInverted
		// and forces a new inverse.
		makeObject2Window();
		if (!object2WindowInverted) {
			object2Window.inverse(window2Object);
			object2WindowInverted = true;
		}
	}
}
