package com.ralnoro.graphics.util.jxd;

import com.ralnoro.graphics.util.Debug;
import com.ralnoro.graphics.util.ReusableDouble;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

class State {
	//scratch primitives for temporary use. Be careful that anyone who uses one of these knows who else
	//might be using them as well. I.e. don't store them in a loop if inside the loop anything else use these variables.

	Point4 pt1 = new Point4();
	Point4 pt2 = new Point4();
	Point4 pt3 = new Point4();
	Point4 pt4 = new Point4();
	Point4 pt5 = new Point4();
	Point4 pt6 = new Point4();

	Rectangle rt1 = new Rectangle();
	Rectangle rt2 = new Rectangle();

	Polygon tempPolygon = new Polygon();
	Ray tempRay = new Ray();
	Vector tempVector = new Vector();
	Point4[] tempRasterRect = new Point4[4];
	int[] tempTextWidth;
	int[] tempRasterInfo;

	double[] scratchDouble2 = new double[2];

	int currentPrimitiveMode;  //drawing mode passed to Begin()
	
	int[] scratchInt = new int[4];
	ReusableDouble scratchKey = new ReusableDouble();

	long greatestListName = -1;

	//Line style support
	int[] stippleHistory = new int[2];

	int[] stipplePattern;  //alternating [pos,neg, pos,neg. ...] numbers representing stipple pattern. pos= draw
	                       //neg = gap. i.e. lines and then gap... sizes in pixel lengths

	int depthTestAlgorithm = 1;  //0 = sort by maximum depth, otherwise sort by minimum depth followed by a second pass

	Channel ch;
	Stack attribStack;
	protected boolean[] capabilities;
	Color color;
	Color edgecolor;
	int cullface;
	int winding;
	int fillmode;
	Point4 normal =  new Point4(0,0,1,0);
	VertexSet pbuffer = null;

	Hashtable displayList = new Hashtable();   //DISPLAY LIST support

	DisplayList openDisplayList = null;

	int render_mode;
	LightManager lightMgr;

	int lineWidth;
	int capStyle;
	int[] wideLineX = new int[4];
	int[] wideLineY = new int[4];

	boolean edgeFlag = true;
	Vector fontMetricCache = new Vector();

	//direction in which polygons are extruded
	Point4 extrusionVector = new Point4(0, 0, 0, 0);

	Solid solid;


	//PICKING SUPPORT
	Stack selectbuffer;
	Vector pickList = new Vector();
	Vector namePath = new Vector();
	Rectangle aperture = new Rectangle();
	NameTree nameRoot = new NameTree(null, null); //empty name tree
	NameTree currentName = nameRoot;  //starting name node for picking and name loading

	boolean hit;
	Primitive phit;

	Font font;
	int halign;
	int valign;
	static Image waitImage;

	Bbox clipBbox;
	Rectangle clipRect;

	static final int ARRAY_INCREMENT_SIZE = 64;

	int[] intarray;
	int[] swap = new int[ARRAY_INCREMENT_SIZE];
	Vector sortList;
	boolean sorted;
	int[] index;
	int sortsize;

	J3Polygon polygonBuffer = new J3Polygon();
	J3Line lineBuffer = new J3Line();
	J3Point pointBuffer = new J3Point();

	
	State(Channel ch) {
		this.ch = ch;
		capabilities = new boolean[10];
		capabilities[0] = false;
		capabilities[1] = true;
		capabilities[2] = false;
		capabilities[3] = true;
		capabilities[4] = true;
		capabilities[8] = false;
		capabilities[9] = false;

		cullface = 2;
		winding = 0;
		fillmode = 3;
		render_mode = 0;
		color = new Color(1.0f, 1.0f, 1.0f);
		edgecolor = new Color(0f, 0f, 0f);
		font = new Font("TimesRoman", Font.PLAIN, 12);
		halign = 0;
		valign = 2;

		attribStack = new Stack();
		lightMgr = new LightManager(this);
		lineWidth = 1;
		capStyle = 0;
		// waitImage is static, so constructing any State clears it for all instances.
		waitImage = null;
		sortList = new Vector(ARRAY_INCREMENT_SIZE, ARRAY_INCREMENT_SIZE);
		sortsize = 0;
		index = new int[ARRAY_INCREMENT_SIZE];
		intarray = new int[ARRAY_INCREMENT_SIZE];
		// intarray starts as the identity table that depth sorting copies into index.
		for (int i = 0; i < intarray.length; i++) {
			intarray[i] = i;
		}
		setStipple(1, 0xffffff00);  //stipple factor and pattern - visible, invisible
		tempRasterRect[0] = new Point4();
		tempRasterRect[1] = new Point4();
		tempRasterRect[2] = new Point4();
		tempRasterRect[3] = new Point4();



	}

	void Alignment(int halign, int valign) {
		this.halign = halign;
		this.valign = valign;
	}

	public Rectangle ApplyClip(Rectangle clip, Rectangle bounds) {
		Rectangle result = bounds;
		// Without a clip the bounds object itself is returned.
		if (clip != null) {
			result = clip.intersection(bounds);
		}
		return result;
	}

	void Begin(int mode) {
		currentPrimitiveMode = mode;
		switch (mode) {
			case 0:
				pbuffer = (VertexSet) pointBuffer;
				break;
			case 1:
				pbuffer = (VertexSet) lineBuffer;
				break;
			// Modes 2 and 3 share the polygon buffer. End() tells them apart by
			// currentPrimitiveMode.
			case 2:
			case 3:
				pbuffer = (VertexSet) polygonBuffer;
				break;
		}
		pbuffer.removeAll();
	}

	void Bound() {
		if (openDisplayList == null) {
			polygonBuffer.computeScreen(ch);
			polygonBuffer.render(this, ch.getBackbufferGC());
		} else {
			// While recording, polygons from Bound() collect in solid until End() stores them.
			if (solid == null) {
				solid = new Solid();
			}
			J3Polygon p = polygonBuffer.copy();
			p.end(ch);
			solid.addPolygon(p);
		}
		polygonBuffer.removeAll();

	}

	void CallList(Channel ch, Graphics g2, long n, boolean autocompute) {
		//if display list is open then add a list reference to it
		//else render listname n
		if (openDisplayList != null) {
			// A list never records a reference to its own name, so makePickList cannot recurse
			// into a list that names itself directly.
			if (n != openDisplayList.id) {
				openDisplayList.primitives.addElement(new ListReference(n));
			}
		} else {
			DisplayList dl = getDisplayList(n);
			if (dl != null) {
				// autocompute recomputes screen coordinates before drawing. Without it the list is
				// drawn with whatever screen values it already holds.
				if (autocompute) {
					dl.computeScreen(ch);
				}
				Finish(g2, dl);
			}
		}
	}

	public void ClearClipBounds() {
		clipBbox = null;
	}

	void Color(Color c) {
		// While a list is open the current state is left alone and the change is recorded as a
		// primitive instead. The other state setters follow the same rule.
		if (openDisplayList == null) {
			color = c;
		} else {
			FillColor fcprim = new FillColor(c);
			openDisplayList.primitives.addElement(fcprim);
		}
	}

	void CullFace(int mode) {
		cullface = mode;
	}

	void DeleteList(long n) {
		//load n into the reusable scratchKey and use it as the lookup key
		scratchKey.value = n;
		DisplayList dl = (DisplayList) displayList.remove(scratchKey);
		if (dl != null) {
			dl.primitives.removeAllElements();
		}

	}

	void Disable(int capability) {
		// Capabilities 0 and 4 always take effect at once, even while a list is being recorded.
		if ((openDisplayList != null) && !isNonDisplayListableCapability(capability)) {
			openDisplayList.primitives.addElement(new Capability(capability, false));
		} else {
			if (capability >= 11 && capability <= 18) {
				lightMgr.setEnabled(capability, false);
			} else {
				capabilities[capability] = false;
			}
		}

	}

	void EdgeColor(Color c) {
		if (openDisplayList == null) {
			edgecolor = c;
		} else {
			EdgeColor fcprim = new EdgeColor(c);
			openDisplayList.primitives.addElement(fcprim);
		}
	}

	void EdgeFlag(boolean f) {
		edgeFlag = f;
	}

	void Enable(int capability) {
		if ((openDisplayList != null) && !isNonDisplayListableCapability(capability)) {
			openDisplayList.primitives.addElement(new Capability(capability, true));
		} else {
			// Capabilities 11..18 belong to the light manager. Any other value indexes the
			// 10-element capabilities array directly.
			if (capability >= 11 && capability <= 18) {
				lightMgr.setEnabled(capability, true);
			} else {
				capabilities[capability] = true;
			}
		}
	}

	void End(Graphics g2) {
		if (pbuffer == null) {
			return;
		}
		if (openDisplayList == null) {
			// Immediate drawing needs a Graphics and at least one vertex. Otherwise the buffer is
			// simply dropped.
			if (g2 != null) {
				if (pbuffer.getVertexCount() > 0) {
					pbuffer.end(ch);
					pbuffer.computeScreen(ch);
					pbuffer.render(ch.state, g2);
				}
			}
		} else {
			switch (currentPrimitiveMode) {
				case 0:
					((J3Point) pbuffer).split(ch);
					break;
				case 1:
					((J3Line) pbuffer).split(ch);
					break;
				case 2:
					// polygonBuffer is reused by later primitives, so a copy is what gets stored.
					J3Polygon p = null;
					if (pbuffer.getVertexCount() > 0) {
						p = polygonBuffer.copy();
						p.end(ch);
						if (solid != null) {
							solid.addPolygon(p);
						}
					}
					// Polygons gathered by Bound() are stored as one Solid together with the last
					// polygon. solid is then reset for the next primitive.
					if (solid != null) {
						ch.state.openDisplayList.primitives.addElement(solid);
						solid = null;
					} else {
						if (p != null) {
							ch.state.openDisplayList.primitives.addElement(p);
						}
					}
					break;
				case 3:
					// Mode 3 stores the primitives returned by extrude() instead of the polygon
					// itself.
					if (pbuffer.getVertexCount() > 0) {
						Primitive[] p1 = ((J3Polygon) pbuffer).extrude(this);
						for (int i = 0; i < p1.length; i++) {
							ch.state.openDisplayList.primitives.addElement(p1[i]);
						}
					}
					break;
			}
		}
		// Clearing pbuffer makes a second End() without Begin() a no-op.
		pbuffer = null;
	}

	void EndList() {
		if (openDisplayList != null) {
			openDisplayList = null;
		} else {
			Debug.println("No Display list is open. glEndList() ignored.");
		}

	}

	void Finish(Graphics g2, DisplayList dl) {
		int len = dl.primitives.size();

		if (render_mode == 1) {
			pickList.removeAllElements();
			makePickList(dl.primitives, g2, pickList);

			if (pickList.size() > 0) {
				if (capabilities[4]) {
					sortPickList(pickList);
				}
				makeSelectBuffer(pickList);
			}
		} else {
			int arrlen = intarray.length;

			// intarray must stay an identity table (intarray[i] == i) at least as long as the
			// list. With len 100 and 64 slots it grows to 164, and slots 64..163 get their own
			// index.
			if (len > arrlen) {
				int[] tmparray = intarray;
				int newlen = len + ARRAY_INCREMENT_SIZE;

				intarray = new int[newlen];
				System.arraycopy(tmparray, 0, intarray, 0, arrlen);
				for (int i = arrlen; i < newlen; i++) {
					intarray[i] = i;
				}
			}

			// Capability 4 switches depth sorting on. Sorted primitives are rendered in the order
			// held in index.
			if (capabilities[4]) {
				Vector sl = depthSort(dl);

				len = sl.size();
				for (int i = 0; i < len; i++) {
					((Primitive) sl.elementAt(index[i])).render(this, g2);
				}
			} else {
				len = dl.primitives.size();
				for (int i = 0; i < len; i++) {
					((Primitive) dl.primitives.elementAt(i)).render(this, g2);
				}
			}
		}
	}

	void FrontFace(int mode) {
		winding = mode;

	}

	long GenLists(long n) {
		// Reserves n consecutive names and returns the first. Starting from -1, GenLists(3)
		// returns 0, reserves 0..2 and leaves greatestListName at 2. With n = 0 it returns the
		// next name but reserves nothing.
		long startlist = greatestListName + 1;

		greatestListName += n;
		return startlist;
	}

	public Bbox GetClipBounds() {
		return clipBbox;
	}

	void Image2D(Image img, double x, double y, double z, int pixelWidth, int pixelHeight, Color maskColor) {
		BillBoardImage bb = new BillBoardImage(this, img, x, y, z, pixelWidth, pixelHeight, maskColor);
	}

	void ImageWaitImage(Image waitimg) {
		waitImage = waitimg;
	}

	void InitNames() {
		if (openDisplayList == null) {
			currentName = nameRoot;
		} else {
			openDisplayList.primitives.addElement(new ListName(0));
		}
	}

	boolean IsList(long list) {
		DisplayList dl = getDisplayList(list);

		return (dl != null);
	}

	void LoadName(Object name) {
		if (openDisplayList == null) {
			// LoadName replaces the current name with a sibling under the same parent. An existing
			// child is reused rather than added twice.
			NameTree parent = currentName.getParent();
			NameTree newName = parent.getChild(name);

			if (newName == null) {
				newName = parent.addChild(name);
			}
			currentName = newName;
		} else {
			openDisplayList.primitives.addElement(new ListName(1, name));
		}
	}

	void NewList(long n) {
		if (openDisplayList != null) {
			Debug.println("Nested Display lists not allowed. glNewList() ignored.");
			return;
		}
		//if there already is a list with this number blast it
		DeleteList(n);
		//save the list name in an open list
		DisplayList dl = new DisplayList(n);

		// The table gets a new key object here rather than scratchKey. scratchKey is overwritten
		// on every lookup, which would change the key of an entry already stored.
		displayList.put(new ReusableDouble(n), dl);
		openDisplayList = dl;   //save reference to open list --all successive calls will be added to openDisplayList.primitives
	}

	void Normal(double nx, double ny, double nz) {
		normal.x = nx;
		normal.y = ny;
		normal.z = nz;
		// Normals are normalized only while capability 2 is on.
		if (capabilities[2]) {
			normal.normalize();
		}
	}

	void PickMatrix(int x, int y, int w, int h) {
		aperture.setBounds(x, y, w, h);

	}

	void PolygonMode(int mode) {
		if (openDisplayList == null) {
			fillmode = mode;
		} else {
			PolygonMode pm = new PolygonMode(mode);
			openDisplayList.primitives.addElement(pm);
		}
	}

	void PopAttrib() {
		try {
			int bits = ((Integer) attribStack.pop()).intValue();
			// A marker other than 0 restores nothing.
			if (bits == 0) {
				edgeFlag = ((Boolean) attribStack.pop()).booleanValue();
				clipRect = (Rectangle) attribStack.pop();
				clipBbox = (Bbox) attribStack.pop();
				edgecolor = (Color) attribStack.pop();
				color = (Color) attribStack.pop();
				capStyle = ((Integer) attribStack.pop()).intValue();
				lineWidth = ((Integer) attribStack.pop()).intValue();
				font = (Font) attribStack.pop();
				valign = ((Integer) attribStack.pop()).intValue();
				halign = ((Integer) attribStack.pop()).intValue();
				render_mode = ((Integer) attribStack.pop()).intValue();
				fillmode = ((Integer) attribStack.pop()).intValue();
				winding = ((Integer) attribStack.pop()).intValue();
				cullface = ((Integer) attribStack.pop()).intValue();
				capabilities = (boolean[]) attribStack.pop();
			}
		} catch (EmptyStackException e) {
			Debug.println("Attribute Stack is empty. Nothing to pop from stack.");
		}

	}

	void PopName() {
		if (openDisplayList == null) {
			// The root has no parent, so popping stops there.
			if (currentName.getParent() == null) {
				Debug.println("Name stack underflow.");
				return;
			}
			currentName = currentName.getParent();
		} else {
			openDisplayList.primitives.addElement(new ListName(3));
		}
	}

	void PushAttrib(int bits) {
		if (attribStack == null) {
			attribStack = new Stack();
		}
		if (bits == 0) {
			// The push order here must be the exact reverse of the pop order in PopAttrib. The
			// bits marker goes last so PopAttrib reads it first. Only bits == 0 saves anything.
			attribStack.push(capabilities.clone());
			attribStack.push(new Integer(cullface));
			attribStack.push(new Integer(winding));
			attribStack.push(new Integer(fillmode));
			attribStack.push(new Integer(render_mode));
			attribStack.push(new Integer(halign));
			attribStack.push(new Integer(valign));
			attribStack.push(font);
			attribStack.push(new Integer(lineWidth));
			attribStack.push(new Integer(capStyle));
			attribStack.push(color);
			attribStack.push(edgecolor);
			attribStack.push(clipBbox);
			attribStack.push(clipRect);
			attribStack.push(new Boolean(edgeFlag));
			attribStack.push(new Integer(bits));
		}
	}

	void PushName(Object name) {
		if (openDisplayList == null) {
			NameTree child = currentName.getChild(name);

			if (child == null) {
				child = currentName.addChild(name);
			}
			currentName = child;
		} else {
			openDisplayList.primitives.addElement(new ListName(2, name));
		}
	}

	boolean RenderMode(int m) {
		int prev_mode = m;

		render_mode = m;
		// prev_mode holds the new mode, so entering mode 1 returns false. Any other mode drops the
		// select buffer and reports whether the last pick found hits.
		if (prev_mode == 1) {
			return false;  //entering select mode, no hits yet
		}
		if (m != 1) {
			selectbuffer = null;
		}
		return (pickList.size() > 0);
	}

	void Select2DFont(Font f) {
		font = f;
	}

	void Select2DFont(String name, int style) {
		font = new Font(name, style, font.getSize());
	}

	void SelectBuffer(Stack v) {
		selectbuffer = v;
	}

	public void SetClipBounds(Bbox b) {
		clipBbox = b;
		if (openDisplayList == null) {
			if (b == null) {
				clipBbox = null;
				clipRect = null;
			} else {
				clipRect = new Rectangle();
				projectClipBbox(clipRect);
			}
		} else {
			openDisplayList.primitives.addElement(new ClipBounds(b));
		}
	}

	void Text2D(String text, double x, double y, double z, int rotate, Color color) {
		switch (rotate) {
			case 0:
			case 45:
			case 90:
			case 180:
			case 270:
				break;
			// Any rotation other than 0, 45, 90, 180 or 270 falls back to 0.
			default:
				rotate = 0;
				break;
		}
		RasterText rt = new RasterText(this, text, x, y, z, rotate, color);
	}

	void TextHeight(double height) {
		// Two points height apart in object space are mapped to the window. Their distance,
		// truncated, becomes the font size: a span of 15.8 pixels gives size 15.
		pt1.set(0, height, 0, 1);
		pt2.set(0, 0, 0, 1);
		ch.trans.Object2Window(pt1);
		ch.trans.Object2Window(pt2);
		pt2.sub(pt1);
		int size = (int) Math.sqrt(pt2.x * pt2.x + pt2.y * pt2.y);

		font = new Font(font.getName(), font.getStyle(), size);
	}

	void TextHeight(int pixels) {
		font = new Font(font.getName(), font.getStyle(), pixels);
	}

	void Vertex(double x, double y, double z) {
		pbuffer.vertex(ch, x, y, z);
	}

	public Rectangle applyWorldClip(Graphics g2, Rectangle c) {
		//apply the given clip, if any, and return the previous one so it can be reapplied once done
		Rectangle oldclip = null;

		// A null return means the Graphics had no clip, or none was applied. clearWorldClip
		// restores that state.
		if (c != null) {
			oldclip = g2.getClipBounds();
			g2.setClip(c);
		}
		return oldclip;
	}

	public void capStyle(int capStyle) {
		this.capStyle = capStyle;
	}

	public void clearWorldClip(Graphics g2, Rectangle c, Rectangle oldclip) {
		if (c != null) {
			//renderers call applyWorldClip() to set a clip on the Graphics g2
			//and save whatever clip was already on it.
			//after rendering using the new clipped area, clearWorldClip should be called
			//to reset the Graphics clip area to whatever it was before applyWorldClip() was called.

			g2.setClip(oldclip);
		}
	}

	private void depthSort() {
		int size = index.length;
		int newsize = sortList.size();
		int max = size;

		// index is reset to the identity order for the first newsize entries. Both arrays grow
		// when sortList outgrows them, so index always covers sortList.
		if (newsize > size) {
			max = newsize;
			if (newsize > intarray.length) {
				int[] tmparray = intarray;
				intarray = new int[max];
				System.arraycopy(tmparray, 0, intarray, 0, size);
				for (int i = size; i < max; i++) {
					intarray[i] = i;
				}
			}
			index = new int[max];
			System.arraycopy(intarray, 0, index, 0, newsize);
		} else {
			System.arraycopy(intarray, 0, index, 0, newsize);
		}

		//set up heap
		switch (depthTestAlgorithm) {
			case 0:
				indexSortZmax(sortList, index, newsize);
				break;
			default:
				indexSortZmin(sortList, index, newsize);
				secondDepthSort(sortList, index);
				break;
		}

	}

	private Vector depthSort(DisplayList dl) {
		int size = dl.primitives.size();

		// An empty list leaves sortList empty.
		if (size == 0) {
			sortList.removeAllElements();
			return sortList;
		}

		sortList.removeAllElements();
		for (int i = 0; i < size; i++) {
			((Primitive) dl.primitives.elementAt(i)).insertToSortlist(this);
		}
		depthSort();
		return sortList;
	}

	DisplayList getDisplayList(long listName) {
		//this method encapsulates the call to displayList.get() so that no other objects need
		//to jump through hoops to use Lists-- this method guarentees that a properly loaded scratchKey is used
		//correctly.  Note: this method is not synchronized so it is not guarenteed to be multiThread safe
		scratchKey.value = listName;
		return (DisplayList) displayList.get(scratchKey);
	}

	public FontMetrics getFontMetrics(Graphics g2, Font f) {
		int count = fontMetricCache.size();

		for (int i = 0; i < count; i++) {
			Object[] list = (Object[]) fontMetricCache.elementAt(i);
			Graphics gx = (Graphics) list[0];
			FontMetrics fm = (FontMetrics) list[1];

			// Graphics and Font are matched by identity, so an equal but distinct Font object
			// misses the cache.
			if ((gx == g2) && (fm.getFont() == f)) {
				return fm;
			}
		}
		// The oldest entry is dropped once six are held, which keeps the cache at six entries at
		// most.
		if (count > 5) {
			fontMetricCache.removeElementAt(0);
		}
		Object[] x = new Object[2];

		x[0] = g2;
		FontMetrics fm = null;

		if (g2 != null) {
			fm = g2.getFontMetrics(f);
		} else {
			// Without a Graphics the metrics come from the default Toolkit. The entry is still
			// cached under a null key.
			fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		}

		x[1] = fm;
		fontMetricCache.addElement(x);
		return fm;
	}

	DisplayList getOpenDisplayList() {
		return openDisplayList;
	}

	int getPolygonMode() {
		return fillmode;
	}

	/**
	* Heapsort of the indexes by maximum depth.
	*
	* @param s the Vector of Shapes to sort
	* @param indexes the indexes.
	* @param n The number of items to sort. The first n objects in the array will be sorted.
	*/
	static void indexSortZmax(Vector s, int[] indexes, int n) {
		if (n < 2) {
			return;
		}
		// Heapsort over 1-based heap positions l and ir, hence the -1 on every indexes access. It
		// builds a max-heap and moves the largest value to the end each round, so indexes ends up
		// ascending: indexes[0] refers to the smallest Zmax.
		int l = (n >> 1) + 1;
		int ir = n;

		int i;
		int j;

		Shape a3d;
		double vb;
		int n3;
		Shape b3d;
		double vjb;
		Shape c3d;
		double vjc;

		while (true) {
			if (l > 1) {
				--l;
				n3 = indexes[l - 1];
				a3d = (Shape) s.elementAt(n3);
				vb = a3d.getZmax();
			} else {
				n3 = indexes[ir - 1];
				a3d = (Shape) s.elementAt(n3);
				vb = a3d.getZmax();
				indexes[ir - 1] = indexes[0];
				--ir;
				if (ir == 1) {
					indexes[0] = n3;
					break;
				}
			}
			i = l;
			j = l << 1;

			while (j <= ir) {
				b3d = (Shape) s.elementAt(indexes[j - 1]);
				vjb = b3d.getZmax();

				if (j < ir) {
					c3d = (Shape) s.elementAt(indexes[j]);
					vjc = c3d.getZmax();
					if ((vjb < vjc) || ((vjb == vjc) && (b3d.getZmax() < c3d.getZmax()))) {
						++j;
						vjb = vjc;
						b3d = c3d;
					}
				}
				if ((vb < vjb) || ((vb == vjb) && (a3d.getZmax() < b3d.getZmax()))) {
					indexes[i - 1] = indexes[j - 1];
					i = j;
					j <<= 1;
				} else {
					j = ir + 1;
				}
			}
			indexes[i - 1] = n3;
		}
	}

	/**
	* Heapsort of the indexes by minimum depth, ties broken by maximum depth.
	*
	* @param s the Vector of Shapes to sort
	* @param indexes the indexes.
	* @param n The number of items to sort. The first n objects in the array will be sorted.
	*/
	static void indexSortZmin(Vector s, int[] indexes, int n) {
		if (n < 2) {
			return;
		}
		// Same heapsort keyed on getZmin. Equal Zmin values are ordered by getZmax, giving an
		// ascending result.
		int l = (n >> 1) + 1;
		int ir = n;

		int i;
		int j;

		Shape a3d;
		double vb;
		int n3;
		Shape b3d;
		double vjb;
		Shape c3d;
		double vjc;

		while (true) {
			if (l > 1) {
				--l;
				n3 = indexes[l - 1];
				a3d = (Shape) s.elementAt(n3);
				vb = a3d.getZmin();
			} else {
				n3 = indexes[ir - 1];
				a3d = (Shape) s.elementAt(n3);
				vb = a3d.getZmin();
				indexes[ir - 1] = indexes[0];
				--ir;
				if (ir == 1) {
					indexes[0] = n3;
					break;
				}
			}
			i = l;
			j = l << 1;

			while (j <= ir) {
				b3d = (Shape) s.elementAt(indexes[j - 1]);
				vjb = b3d.getZmin();

				if (j < ir) {
					c3d = (Shape) s.elementAt(indexes[j]);
					vjc = c3d.getZmin();
					if ((vjb < vjc) || ((vjb == vjc) && (b3d.getZmax() < c3d.getZmax()))) {
						++j;
						vjb = vjc;
						b3d = c3d;
					}
				}
				if ((vb < vjb) || ((vb == vjb) && (a3d.getZmax() < b3d.getZmax()))) {
					indexes[i - 1] = indexes[j - 1];
					i = j;
					j <<= 1;
				} else {
					j = ir + 1;
				}
			}
			indexes[i - 1] = n3;
		}
	}

	boolean isDisplayListOpen() {
		return (openDisplayList != null);
	}

	private boolean isNonDisplayListableCapability(int capability) {
		return ((capability == 4) || (capability == 0));
	}

	public void lineWidth(float lineWidth) {
		if (openDisplayList == null) {
			int w = 1;

			if (lineWidth > 1.0) {
				// Widths above 1 become 2n-1 from the truncated value, so 2.7 gives 3 and 3.0
				// gives 5. Anything up to 1.0 gives 1. A recorded LineWidth keeps the raw float.
				w = ((int) lineWidth) * 2 - 1;  //for integral values 2*n-1 should always be odd.
			}
			this.lineWidth = w;
		} else {
			LineWidth lwprim = new LineWidth(lineWidth);
			openDisplayList.primitives.addElement(lwprim);
		}

	}
	/**
	 * Inspects list. Any shape that returns its reference as picked AND has not been set as clipped
	 * will be added to the the list "picks". Referenced display lists are inspected recursively.
	 * @param list the primitives to inspect
	 * @param picks the final filled list of objects that satisfy the PickAperture and clipping tests.
	 */

	private void makePickList(Vector list, Graphics g2, Vector picks) {
		int count = list.size();

		for (int i = 0; i < count; i++) {
			Object obj = list.elementAt(i);

			if (obj instanceof ListReference) {
				ListReference ref = (ListReference) obj;
				DisplayList dl = getDisplayList(ref.listName);

				if (dl != null) {
					makePickList(dl.primitives, g2, picks);
				}
			} else {
				if (obj instanceof Shape) {
					Shape s = (Shape) obj;

					if (!s.isClipped()) {
						Rectangle ir = s.intersectPickAperture(aperture, this);
						if (ir != null) {
							boolean hitted = s.pick(this, g2, ir);
							if (hitted) {
								picks.addElement(s);
							}
						}
					}
				}
			}
		}
	}
	private void makeSelectBuffer(Vector list) {
		int len = list.size();

		selectbuffer.removeAllElements();
		for (int i = 0; i < len; i++) {
			Shape s = (Shape) list.elementAt(i);
			NameTree tree = s.getName();

			if (tree == null) {
				Debug.println(s.toString());
				continue;
			}

			namePath.removeAllElements();
			int pathlen = 0;

			while (tree.getParent() != null) {
				pathlen++;
				namePath.addElement(tree.getName());
				tree = tree.getParent();
			}

			// For each hit a count of pathlen+1 is pushed, then the names from the root end down
			// to the hit's own name. namePath is gathered leaf first and pushed reversed. A hit
			// whose name is the root pushes nothing.
			if (pathlen > 0) {
				selectbuffer.push(new Integer(pathlen + 1));
			}
			tree = s.getName();
			for (int j = 0; j < pathlen; j++) {
				selectbuffer.push(namePath.elementAt((pathlen - j) - 1));
			}
		}
	}

	private void projectClipBbox(Rectangle r) {
		TransInfo trans = ch.trans;
		Point4 pt1 = this.pt1;
		Point4 pt2 = this.pt2;
		Point4 min = clipBbox.getBoxMinCorner();
		Point4 max = clipBbox.getBoxMaxCorner();

		trans.Object2Window(min);
		trans.Object2Window(max);

		// The smaller projected corner is rounded to the origin. The +1 makes both edges
		// inclusive: x 10.2..20.6 gives x=10, w=11.
		int x = (min.x > max.x) ? (int) (max.x + 0.5) : (int) (min.x + 0.5);
		int y = (min.y > max.y) ? (int) (max.y + 0.5) : (int) (min.y + 0.5);
		int w = (int) (Math.abs(max.x-min.x) + 0.5) + 1;
		int h = (int) (Math.abs(min.y-max.y) + 0.5) + 1;

		r.setBounds(x, y, w, h);
	}

	void reallocScratchInt(int len) {
		if (scratchInt == null || len > scratchInt.length) {
			//increase size of internal array scratchInt
			int[] tmp = new int[len];
			System.arraycopy(scratchInt, 0, tmp, 0, scratchInt.length);
			scratchInt = tmp;
		}
	}
	/**
	* Second depth sort pass. For every pair of shapes whose test() returns 0 the
	* later shape and any shapes between them that also test 0 against it are moved
	* in front of the earlier one. When such a move involves more than one shape the
	* pass restarts at the same position; the number of restarts is limited to the
	* number of elements.
	*/
	final void secondDepthSort(Vector v, int[] indexes) {
		int num = v.size();

		if (num < 2) {
			return;  //nothing to sort
		}
		// swap can hold every element, since a single move may collect up to num entries.
		if (num > swap.length) {
			swap = new int[num];
		}

		boolean loop2 = false;
		int len = num;
		int repeats = 0;

		for (int i = 0; i < num; i++) {
			Object obji = v.elementAt(indexes[i]);

			if (obji instanceof Shape) {
				Shape gdiffi = (Shape) obji;

				for (int j = i + 1; j < num; j++) {
					Object objk = v.elementAt(indexes[j]);

					if (objk instanceof Shape) {
						Shape gdiffk = (Shape) objk;

						if (gdiffi != gdiffk && gdiffi.test(gdiffk, this) == 0) {
							swap[0] = indexes[j];
							int swapCount = 1;
							int dest = j;
							gdiffi = gdiffk;

							// Walks back from j toward i. Shapes that test non-zero against the
							// moved shape slide right toward dest, and shapes that test 0 join
							// swap behind it. Example with i=0, j=3, where position 2 tests 0 and
							// position 1 does not: [a,b,c,d] becomes [c,d,a,b].
							for (int k = j - 1; k > i; k--) {
								if (gdiffi.test((Shape) v.elementAt(indexes[k]), this) != 0) {
									indexes[dest--] = indexes[k];   //move this -- it cant be swaped.
								} else {
									swap[swapCount++] = indexes[k];  //add this one to swap list
									if (repeats < len) {
										loop2 = true;
									}
								}
							}

							//now move element[i] to position dest
							indexes[dest--] = indexes[i];

							//restore elements in swap into indexes
							for (int x = 0; x < swapCount; x++) {
								indexes[dest--] = swap[x];
							}

							// i-- together with j = num ends the inner loop so the same i is
							// checked again. A restart needs a shape between i and j that also
							// tested 0. The restart count is capped at len, which keeps the pass
							// finite.
							if (loop2) {
								i--;
								j = num;
								loop2 = false;
								repeats++;
							}
						}
					}
				}
			}
		}

	}

	public void setDepthTestAlgorithm(int gl) {
		this.depthTestAlgorithm = gl;
	}

	void setExtrusionVector(double x, double y, double z) {
		extrusionVector.set(x, y, z, 0);
	}

	/**
	 * Sets a line stipple pattern built from the lower 16 bits of pattern: alternating positive (dash size)
	 * and negative (blank space) lengths in pixels, each scaled by factor. If a display list is open the
	 * pattern is added to it, otherwise it becomes the current stipple pattern.
	 */
	public void setStipple(int factor, int pattern) {
		// Bits are read from 0x8000 down to bit 0, so the upper 16 bits of pattern are ignored.
		// Each run of set bits becomes a positive length and each run of clear bits a negative
		// one, both multiplied by factor. For the constructor's call setStipple(1, 0xffffff00),
		// the low half 0xff00 scans as 8 set then 8 clear, giving results = [8, -8]. Sixteen bits
		// always give at least one run, so bpos is at least 1 after the loop.
		int bitcount = 32768;  //bit number 0x8000
		int[] results = new int[16];
		int bpos = 0;
		int cnt;

		while (bitcount > 0) {
			cnt = 0;
			while (((bitcount & pattern) != 0) && (bitcount > 0)) {
				cnt++;
				bitcount >>= 1;
			}

			//found cnt bits of closed regions
			if (cnt > 0) {
				results[bpos++] = factor * cnt;
			}
			cnt = 0;
			while (((bitcount & pattern) == 0) && (bitcount > 0)) {
				cnt++;
				bitcount = bitcount >>= 1;
			}

			//found cnt bits of open regions
			if (cnt > 0) {
				results[bpos++] = -(factor * cnt);
			}
		}

		//copy array of results in reverse order into an array only as long as the number of results
		int[] patarray = new int[bpos--];
		int p = 0;

		// Results are copied back to front, so the run ending at bit 0 comes first. 0xff00 becomes
		// [-8, 8].
		while (bpos >= 0) {
			patarray[p++] = results[bpos--];
		}

		if (openDisplayList == null) {
			this.stipplePattern = patarray;
		} else {
			Stipple sp = new Stipple(patarray);

			openDisplayList.primitives.addElement(sp);
		}
	}

	private void sortPickList(Vector list) {
		int num = list.size();

		sortList.removeAllElements();
		for (int i = 0; i < num; i++) {
			sortList.addElement(list.elementAt(i));
		}
		depthSort();
		for (int i = 0; i < num; i++) {
			list.setElementAt(sortList.elementAt(index[i]), i);
		}
	}

}
