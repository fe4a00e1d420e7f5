package com.ralnoro.graphics.util.gl;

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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * class State maintains OpenGL state variables. Primitive graphics operations
 * are performed via methods that simulate OpenGl operations.
 * 
 */
class State {
	private static final Font defaultFont = new Font("sansserif", Font.PLAIN, 12);

	Point4 pt1 = new Point4();
	Point4 pt2 = new Point4();
	Point4 pt3 = new Point4();
	Point4 pt4 = new Point4();
	Point4 pt5 = new Point4();
	Point4 pt6 = new Point4();
	Point4[] ptArray = new Point4[4];

	ScanConvert.InterpolatedVertex vScanLeft = new ScanConvert.InterpolatedVertex();
	ScanConvert.InterpolatedVertex vScanRight = new ScanConvert.InterpolatedVertex();
	ScanConvert.Appearance appearance = new ScanConvert.Appearance();

	SoftGraphics softGraphics = new SoftGraphics(this);
	ScanConvert scanConvert = new ScanConvert();

	Rectangle rt1 = new Rectangle();
	Rectangle rt2 = new Rectangle();

	Polygon tempPolygon = new Polygon();
	Ray tempRay = new Ray();
	Vector tempVector = new Vector();
	Image textBuffer;
	double[] tempTextWidth;
	double[] tempRasterInfo;
	double[] scratchDouble2 = new double[2];
	int currentPrimitiveMode;
	int scratchInt[] = new int[5];
	int scratchInt2[] = new int[5];
	ReusableDouble scratchKey = new ReusableDouble();
	long greatestListName = -1;
	int stippleHistory[] = new int[2];
	int[] stipplePattern;

	int depthTestAlgorithm = 2;
	boolean isZBufferingOn;

	static final int attribStackReallocSize = 1;
	int attribStackSize = attribStackReallocSize;
	int attribStackTop = 0;
	AttributeStackFrame attribTop;
	AttributeStackFrame[] attribStack;

    /**
     * Flags telling which capabilities are turned on, indexed by capability id.
	 */
	protected boolean[] capabilities; // constructor will initialize

	// OpenGL State Info
	Channel ch;
	Color color;
	float alpha;
	Color edgecolor;
	int cullface;
	int winding;
	int fillmode;

	float polygonOffsetFactor = 0;
	float polygonOffsetUnits = 0;

	Point4 normal;
	Shape pbuffer = null;
	Hashtable displayList = new Hashtable();
	DisplayList openDisplayList = null;
	int render_mode;
	LightManager lightMgr;
	float pointSize;
	int lineWidth;
	int capStyle;
	int joinStyle;
	int[] wideLineX = new int[4];
	int[] wideLineY = new int[4];
	Color[] wideLineColor = new Color[4];
	float[] wideLineAlpha = new float[4];
	boolean edgeFlag = true;
	Vector fontMetricCache = new Vector();
	Point4 extrusionVector = new Point4(0, 0, 0, 0);
	Solid solid;

	// Shading information
	int shadeModel = 0;
	final FillPattern fillPattern = new FillPattern();

	// Markers
	int markerType = 1;
	int markerSize = 10;
	Vector customMarkers = null;
	int markerIdLast = 149;
	double edgeWeight = -1;
	java.awt.Image markerSkin = null;
	// Marker skins: skin type 0 draws plain markers, other types add filter effects.
	int skinType = 0;
	int skinCategory = 0;
	java.awt.image.BufferedImage[] pixelBenderImages = null;
	boolean cacheSkinFilters = true;
	java.util.Map skinFilterMap = new java.util.HashMap();
	float DPIScaleFactor = 1.0f;
	boolean subpixelRendering = false;

	// Selection
    Stack selectbuffer;
    boolean hit;

    Primitive phit;
    List pickList = new ArrayList();
    Vector namePath = new Vector();
    Rectangle aperture = new Rectangle();
    NameTree nameRoot = new NameTree(null, null);
    NameTree currentName = nameRoot;

	private static final int nameStackReallocSize = 10;
	private int nameStackSize = nameStackReallocSize;
	private int nameStackTop = 0;
	Object[] nameStack = new Object[nameStackSize];

	// Feedback
	Vector feedbackBuffer;
	int feedbackType;

	// Text
	Font font;
	int halign;
	int valign;

	// Image
	Object affineTransform;
	static Image waitImage;

	// Clip Bounds
	Bbox clipBbox;
	Rectangle clipRect;

	// Depth Sorting

	static final int ARRAY_INCREMENT_SIZE = 64;
	int[] intarray;
	int[] swap = new int[ARRAY_INCREMENT_SIZE];
	Vector sortList;
	boolean sorted;
	int[] index;
	int sortsize;

	// Textures
	Image texImage;
	int texWrapS;
	int[] tempPixels;
	int texEnvMode;
	int texEnvStyle;

	// Shadows
	int shadowOffsetX = 2;
	int shadowOffsetY = 2;
	float shadowTransparency = 0.50f;
	float shadowSoftness = 0.0f;
	Color shadowColor = Color.darkGray;

	// Primitive Buffers
	J3PolygonJava2 polygonBuffer = new J3PolygonJava2();
	J3LineJava2 lineBuffer = new J3LineJava2();
	J3Point pointBuffer = new J3Point();
	J3RectangleJava2 rectangleBuffer = new J3RectangleJava2();
	RasterTextJava2 rasterTextBuffer;
	Marker markerBuffer = new Marker();
	J3WedgeJava2 wedgeBuffer = new J3WedgeJava2();

	static boolean isJava2 = true;

	/*
	 * Constuctor. Initializes header values for various buffers.
	 */
	State(Channel ch) {
		normal = new Point4(0.0, 0.0, 1.0, 0.0);

		this.ch = ch;
		font = defaultFont;

		// Capability flags not set here default to false.
		capabilities = new boolean[30];
		capabilities[0] = false;
		capabilities[1] = true;
		capabilities[2] = false;
		capabilities[3] = true;
		capabilities[4] = true;
		capabilities[8] = false;
		capabilities[9] = false;
		capabilities[12] = false;
		capabilities[11] = false;
		capabilities[13] = false;
		capabilities[14] = false;
		capabilities[6] = false;
		capabilities[16] = false;
		capabilities[27] = true;
		
		cullface = 2;
		winding = 0;
		fillmode = 3;
		render_mode = 0;

		color = new Color(1.0f, 1.0f, 1.0f);
		edgecolor = new Color(0.0f, 0.0f, 0.0f);

		halign = 0;
		valign = 2;

		lightMgr = new LightManager(this);

		lineWidth = 1;
		capStyle = 0;
		joinStyle = 1;

		waitImage = null;

		sortList = new Vector(ARRAY_INCREMENT_SIZE, ARRAY_INCREMENT_SIZE);
		sortsize = 0;
		index = new int[ARRAY_INCREMENT_SIZE];
		intarray = new int[ARRAY_INCREMENT_SIZE];

		for (int i = 0; i < ARRAY_INCREMENT_SIZE; i++) {
			intarray[i] = i;
		}

		ptArray[0] = new Point4();
		ptArray[1] = new Point4();
		ptArray[2] = new Point4();
		ptArray[3] = new Point4();

		rasterTextBuffer = new RasterTextJava2(this);
		rasterTextBuffer.setFont(font);

		attribStack = new AttributeStackFrame[attribStackSize];
		for (int i = 0; i < attribStackSize; i++) {
			attribStack[i] = new AttributeStackFrame();
		}

		attribStackTop = 0;
		attribTop = attribStack[attribStackTop];
		// isZBufferingOn is a cached copy of this test. It must be recomputed whenever
		// capabilities[4] or depthTestAlgorithm changes, as Enable, Disable and
		// setDepthTestAlgorithm do.
		isZBufferingOn = isZBufferingOn();

	}// method

	/**
	 * @return true if it is using a Java2 VM, false otherwise
	 */
	static boolean isJava2() {
		return (isJava2);
	}

	/**
	 * Depth sorting is on if depth testing is enabled and the depth test
	 * algorithm has bit 1 or bit 2 set.
	 * 
	 * @return true if depth sorting is on, false otherwise
	 */
	final boolean isDepthSortingOn() {
		// depthTestAlgorithm is a bit set: bits 1 and 2 select depth sorting and bit 4 selects the
		// z-buffer. The default 2 sorts without a z-buffer, and 6 enables both. Nothing takes
		// effect unless capability 4 is on.
		return capabilities[4]
				&& ((depthTestAlgorithm & 1) == 1 || (depthTestAlgorithm & 2) == 2);
	}

	/**
	 * Z-buffer is on if depth testing is enabled and the depth test algorithm
	 * has bit 4 set.
	 * 
	 * @return true if ZBuffering is on, false otherwise
	 */
	final boolean isZBufferingOn() {
		return capabilities[4]
				&& (depthTestAlgorithm & 4) == 4;
	}

	/**
	 * Texture image stored internally
	 * 
	 * @param image java.awt.Image to store
	 */
	void setTexImage2D(Image image) {
		if (openDisplayList == null) {
			this.texImage = image;
		} else {
			openDisplayList.primitives.addElement(new TexImage(image));
		}
	}

	/**
	 * Sets the texture wrap mode.
	 * 
	 * @param pname parameter name, ignored
	 * @param param parameter value
	 */
	void setTexParameter(int pname, int param) {
		this.texWrapS = param;
	}

	/**
	 * Sets the texture environment mode (pname 1) or style (pname 2).
	 */
	public void setTexEnv(int target, int pname, int params) {
		if (openDisplayList == null) {
			switch (pname) {
			case 1:
				texEnvMode = params;
				break;
			case 2:
				texEnvStyle = params;
				break;
			}
		} else {
			openDisplayList.primitives.addElement(new TexEnv(pname, params));
		}
	}

	/**
	 * Returns a cached instance of a tempPixel array. If the array has not yet
	 * been allocated then a new array is allocated. The returned array is
	 * guaranteed to be at least as large as the requested length.
	 */
	int[] getTempPixelBuffer(int length) {

		if (tempPixels == null || tempPixels.length < length) {
			tempPixels = new int[length];
		}
		return tempPixels;
	}

	/**
	 * Extend the internally stored scratch int arrays so that they are at least
	 * the length passed in
	 * 
	 * @param length
	 */
	void reallocScratchInt(int length) {
		if (scratchInt == null || length > scratchInt.length) {
			int[] newScratchInt = new int[length];
			System.arraycopy(scratchInt, 0, newScratchInt, 0, scratchInt.length); // copy
																					// old
																					// data
			scratchInt = newScratchInt;

			newScratchInt = new int[length];
			System.arraycopy(scratchInt2, 0, newScratchInt, 0,
					scratchInt2.length); // copy old data
			scratchInt2 = newScratchInt;
		}
	}

	/**
	 * Extend the internally stored scratch point array so that it is at least
	 * the length passed in
	 * 
	 * @param length
	 */
	void reallocScratchPtArray(int length) {
		int i;

		// Existing points are kept and only the new slots get fresh Point4 instances.
		if (ptArray == null || length > ptArray.length) {
			Point4[] oldPtArray = ptArray;
			int oldLength = oldPtArray.length;

			ptArray = new Point4[length];
			System.arraycopy(oldPtArray, 0, ptArray, 0, oldPtArray.length); // copy
																			// old
																			// data
			for (i = oldLength; i < length; i++) {
				ptArray[i] = new Point4();
			}
		}
	}

	void setExtrusionVector(double x, double y, double z) {
		extrusionVector.set(x, y, z, 0.0);
	}

	/**
	 * Get a display list with the given name
	 * 
	 * @param listName
	 *            name of the list to get
	 * @return display list, null if list doesn't exist
	 */
	DisplayList getDisplayList(long listName) {
		// scratchKey is reused for lookups so no key object is allocated per call. Lookups rely on
		// a stored ReusableDouble matching another one with the same value.
		scratchKey.value = (double) listName;
		return (DisplayList) displayList.get(scratchKey);
	}

	/**
	 * Call a display list, adds this display list to the currently open display
	 * list if a display list is open, otherwise it executes the called
	 * display list.
	 * 
	 * @param ch
	 *            Channel on which this list should be executed
	 * @param g
	 *            graphics context in which rendering should occur
	 * @param listName
	 *            the name of the list to call
	 * @param screenCoords
	 *            true if screen coordinates should be recomputed before
	 *            rendering, false otherwise
	 */
	void CallList(Channel ch, Graphics g, long listName, boolean screenCoords) {
		if (openDisplayList != null) {
			// A call to the list being recorded is dropped, so a list never references itself
			// directly.
			if (listName != openDisplayList.id) {
				openDisplayList.primitives.addElement(new ListReference(
						listName));
			}
		} else {
			DisplayList list = getDisplayList(listName);
			if (list == null) {
				return;
			}

			if (screenCoords) {
				list.computeScreen(ch);
			}
			Finish(g, list);
		}
	}

	void NewList(long listName) {
		if (openDisplayList != null) {
			Debug
					.println("Nested Display lists not allowed. glNewList() ignored.");
		} else {
			// Redefining a name replaces the old list and empties its primitives.
			DeleteList(listName); // delete any previous list with this name

			DisplayList newList = new DisplayList(listName);
			// A fresh key is stored because scratchKey is overwritten on later lookups. Storing it
			// would change the key of an entry already in the table.
			displayList.put(new ReusableDouble((double) listName), newList);
			openDisplayList = newList;
		}
	}

	boolean IsList(long listName) {
		return (getDisplayList(listName) != null);
	}

	long GenLists(long n) {
		// Reserves n consecutive names and returns the first. Starting from -1, GenLists(3)
		// returns 0 and leaves greatestListName at 2, so the next call starts at 3.
		long oldListName = greatestListName + 1;
		greatestListName += n;
		return oldListName;
	}

	void DeleteList(long listName) {
		scratchKey.value = (double) listName;
		DisplayList oldDisplayList = (DisplayList) displayList
				.remove(scratchKey);
		if (oldDisplayList != null) {
			oldDisplayList.primitives.removeAllElements();
		}
	}

	void EndList() {
		if (openDisplayList != null) {
			openDisplayList = null;
		} else {
			Debug
					.println("No Display list is open. glEndList() ignored.");
		}
	}

	boolean isDisplayListOpen() {
		return (openDisplayList != null);
	}

	Vector getOpenDisplayList() {
		return openDisplayList.primitives;
	}

	/**
	 * Set edgeFlag to specified state, edges will only be drawn for polygons
	 * when edgeFlag is true
	 * 
	 * @param edgeFlag
	 *            true if edges should be drawn, false otherwise
	 */
	void EdgeFlag(boolean edgeFlag) {
		this.edgeFlag = edgeFlag;
	};

	// convenience function for old style openGL command
	void Bound() {
		// While recording, each bounded polygon is copied into a Solid that the next End in mode 2
		// records. The shared buffer is emptied either way.
		if (openDisplayList == null) {
			polygonBuffer.end(ch);
			polygonBuffer.computeScreen(ch);
			polygonBuffer.render(this, ch.getBackbufferGC());
		} else {
			if (solid == null) {
				solid = new Solid();
			}
			J3Polygon polygon = (J3Polygon) polygonBuffer.copy();
			polygon.end(ch);
			solid.addPolygon(polygon);
		}
		polygonBuffer.removeAll();
	}

	/**
	 * Set the color and alpha of the fill color
	 * 
	 * @param c
	 *            new fill color
	 * @param alpha
	 *            new alpha value. 1 is for opaque, 0 is for transparent.
	 */
	void Color(Color c, float alpha) {
		color = c;
		this.alpha = alpha;
		if (openDisplayList == null) {
			color = c;
			this.alpha = alpha;
		} else {
			openDisplayList.primitives.addElement(new FillColor(c, alpha));
		}
	}

	void EdgeColor(Color c) {
		if (openDisplayList == null) {
			edgecolor = c;
		} else {
			EdgeColor edge; 
			edge = new EdgeColor(c);
			openDisplayList.primitives.addElement(edge);
		}
	}

	void CullFace(int mode) {
		cullface = mode;
	}

	void shadeModel(int model) {
		this.shadeModel = model;
	}

	/**
	 * Turn on capability flags. These flags control various optional features.
	 * 
	 * @param cap
	 *            The capabiltiy. Ids 19 to 26 are lights.
	 */
	void Enable(int cap) {
		// Capabilities 0 and 4 always act immediately, even while a list is recorded.
		if (openDisplayList != null && !isNonDisplayListableCapability(cap)) {
			openDisplayList.primitives.addElement(new Capability(cap, true));
		} else {
			// Ids 19 to 26 go to the light manager and never touch capabilities. Any other id must
			// lie in 0..29, or the array store throws.
			if (cap >= 19 && cap <= 26) {
				lightMgr.setEnabled(cap, true);
			} else {
				capabilities[cap] = true;
			}

			if (cap == 4) {
				isZBufferingOn = isZBufferingOn();
			}
		}
	}

	/**
	 * Turn off capability flags. These flags control various optional features.
	 * 
	 * @param cap
	 *            The capabiltiy. Ids 19 to 26 are lights.
	 */
	void Disable(int cap) {
		if (openDisplayList != null
				&& !isNonDisplayListableCapability(cap)) {
			openDisplayList.primitives.addElement(new Capability(cap, false));
		} else {
			if (cap >= 19 && cap <= 26) {
				lightMgr.setEnabled(cap, false);
			} else {
				capabilities[cap] = false;
			}

			if (cap == 4) {
				isZBufferingOn = isZBufferingOn();
			}
		}
	}
	
	private boolean isNonDisplayListableCapability(int cap) {
	    return cap == 4 || cap == 0;
	}

	/**
	 * Pushes the State variables onto the attribute stack.
	 * 
	 * @param mask
	 *            unused
	 */
	void PushAttrib(int mask) {	        
	    if (openDisplayList == null) {
			// Grows the stack one frame at a time whenever a push would fill it. The current state
			// is saved into the current frame and copied into the new top, so the top frame always
			// mirrors the live state.
			if (attribStackTop + 1 >= attribStackSize) {
				reallocAttributeStack();
			}
	
			attribStack[attribStackTop].set(this);
			attribStackTop++;
			attribStack[attribStackTop].set(this);
	    } else {
			openDisplayList.primitives.addElement(new Attribute(0));
	    }
	}

	/**
	 * Reverts State variables to the values stored on the attribute stack.
	 */
	void PopAttrib() {
	    if (openDisplayList == null) {
			// Restores from the frame below the top. Popping past the initial frame throws.
			attribStack[attribStackTop].unReference();
			attribStackTop--;
			if (attribStackTop < 0) {
				throw new RuntimeException("Atribute stack underflow");
			}
	        attribStack[attribStackTop].get(this);			
	    } else {
			openDisplayList.primitives.addElement(new Attribute(1));
	    }
	}

	/**
	 * Set the front face rendering mode.
	 * 
	 * @param face
	 *            constant indicating whether front face should be
	 *            clockwise or counter-clockwise
	 */
	void FrontFace(int face) {
		winding = face;
	}

	/**
	 * Starts a point, line, polygon or marker definition. Calling this
	 * method resets the internal vertex buffer. Associated vertex information
	 * is buffered until End is called, which terminates the definition.
	 * 
	 * @param mode
	 *            The primitive definition mode: 0 points, 1 lines, 2 polygon,
	 *            3 extruded polygon, 4 markers.
	 */
	void Begin(int mode) {
		// Modes 2 and 3 share polygonBuffer. Mode 3 differs only at End, where the polygon is
		// extruded. Modes outside 0..4 leave pbuffer as it was.
		currentPrimitiveMode = mode;
		switch (currentPrimitiveMode) {
		case 0:
			pbuffer = pointBuffer;
			break;
		case 1:
			pbuffer = lineBuffer;
			break;
		case 2:
			pbuffer = polygonBuffer;
			break;
		case 3:
			pbuffer = polygonBuffer;
			break;
		case 4:
			pbuffer = markerBuffer;
			break;
		}
		pbuffer.removeAll();
	} // method

	// ends the current primitive definition; renders it or adds it to the
	// open display list
	void End(Graphics g) {
		// End without a matching Begin does nothing. pbuffer is cleared at the end, so a second
		// End is also a no-op.
		if (pbuffer == null)
			return;

		if (openDisplayList == null) {
            if (currentPrimitiveMode == 3) {
                endExtrusion(g);
            } else if ((g == null) ? false : pbuffer.getVertexCount(this) > 0) {
				pbuffer.end(ch);
				pbuffer.computeScreen(ch);
				pbuffer.render(ch.state, g);
			}
		} else {
			switch (currentPrimitiveMode) {
			case 0:
				((J3Point) pbuffer).split(ch);
				break;
			case 1:
				// The copy gets its screen arrays from end, as the polygons below do.
				VertexSet line = (VertexSet) lineBuffer.copy();
				line.end(ch);
				ch.state.openDisplayList.primitives
						.addElement(line);
				break;
			case 2:
				J3Polygon polygon = null;
				if (pbuffer.getVertexCount(this) > 0) {
					polygon = (J3Polygon) polygonBuffer.copy();
					polygon.end(ch);
					if (solid != null) {
						solid.addPolygon(polygon);
					}
				}
				// If Bound has collected polygons into a Solid, the final polygon joins it and the
				// whole solid is recorded once. The solid is then dropped so the next polygon
				// starts fresh.
				if (solid != null) {
					ch.state.openDisplayList.primitives.addElement(solid);
					solid = null;
				} else {
					if (polygon != null) {
						ch.state.openDisplayList.primitives
								.addElement(polygon);
					}
				}
				break;
			case 3:
                endExtrusion(g);
				break;
			case 4:
				ch.state.openDisplayList.primitives
						.addElement(markerBuffer.copy());
				break;
			}
		}

		pbuffer = null;
	}

    private void endExtrusion(Graphics g) {
        if (pbuffer.getVertexCount(this) > 0) {
			Primitive[] p = ((J3Polygon) pbuffer).extrude(this);
			for (int i = 0; i < p.length; i++) {
				if (ch.state.openDisplayList == null) {
				    p[i].computeScreen(ch);
				    p[i].render(ch.state, g);
				} else {
				    ch.state.openDisplayList.primitives.addElement(p[i]);
				}
			}
		}
    }

	/**
	 * Renders the All primitives associated with DisplayList. The list of
	 * primitives is either depth sorted or processed in the order the
	 * primitives were added to the display list depending on whether depth
	 * sorting is turned on.
	 * 
	 * @param g
	 *            Graphics context in which rendering will occur
	 * @param list
	 *            DisplayList whose primitives should be rendered
	 */
	void Finish(Graphics g, DisplayList list) {
		int s = list.primitives.size();
		// Render mode 1 is selection: primitives are picked rather than drawn.
		if (render_mode != 1) {
			if (isDepthSortingOn()) {
				int length = intarray.length;

				// Keeps intarray at least as long as the list, with 64 spare slots. For example,
				// 100 primitives against a length of 64 gives 164 entries, with 64..163 set to
				// their own index.
				if (s > length) {
					int oldLength = length;
					length = s + 64;
					int[] old = intarray;
					intarray = new int[length]; // new intarray
					System.arraycopy(old, 0, intarray, 0, oldLength);
					for (int k = oldLength; k < length; k++) {
						intarray[k] = k;
					}
				}

				// Primitives add themselves to the sort list, so its size can differ from the
				// list's. The loop uses the sorted size, and index[i] gives the position in
				// sortList of the i-th primitive to draw.
				Vector sorted = depthSort(list);
				s = sorted.size();
				for (int i = 0; i < s; i++) {
					((Primitive) sorted.elementAt(index[i])).render(this, g);
				}
			} else {
				s = list.primitives.size();
				for (int i = 0; i < s; i++) {
					((Primitive) list.primitives.elementAt(i))
							.render(this, g);
				}
			}
		} else {
			if (isDepthSortingOn()) {
				pickList.clear();
				makePickList(list.primitives, g, pickList);
				if (pickList.size() > 0) {
					if (capabilities[4]) {
						sortPickList(pickList);
					}
					makeSelectBuffer(pickList);
				}
			} else {
				selectWithoutSorting(list.primitives, g);
			}
		}
		// Clearing after every pass keeps picks from one list out of the next.
		pickList.clear();
	} // method

	// //////////////////////////////////////////////////////////////
	// Selection Methods
	// //////////////////////////////////////////////////////////////

	void InitNames() {
		if (openDisplayList == null) {
			currentName = nameRoot;
			nameStackTop = 0;
		} else {
			openDisplayList.primitives.addElement(new ListName(0));
		}
	}

	/**
	 * LoadName shall replace the value on the name stack with name.
	 */
	void LoadName(Object name) {
		if (openDisplayList == null) {
			// With depth sorting, names form a tree, because picked shapes are copied and
			// reordered later and each keeps its own path. Otherwise a flat stack is used.
			if (isDepthSortingOn()) {
				// Loading in tree mode swaps the current node for a sibling. At least one name
				// must have been pushed, because the root has no parent.
				NameTree parent = currentName.getParent();
				NameTree ntree = parent.getChild(name);
				if (ntree == null) {
					ntree = parent.addChild(name);
				}
				currentName = ntree;
			} else {
				nameStack[nameStackTop] = name;
			}
		} else {
			openDisplayList.primitives.addElement(new ListName(1, name));
		}
	}

	/**
	 * PopName pops one value off the stack
	 */
	void PopName() {
		if (openDisplayList == null) {
			if (isDepthSortingOn()) {
				if (currentName.getParent() == null) {
					Debug.println("Name stack underflow.");
				} else {
					currentName = currentName.getParent();
				}
			} else {
				nameStackTop--;
				if (nameStackTop < 0) {
					throw new RuntimeException("Name stack underflow");
				}
			}
		} else {
			openDisplayList.primitives
					.addElement(new ListName(3));
		}
	}

	/**
	 * PushName pushes one value onto the stack
	 */
	void PushName(Object name) {
		if (openDisplayList == null) {
		    if (isDepthSortingOn()) {
				NameTree ntree = currentName.getChild(name);
				if (ntree == null) {
					ntree = currentName.addChild(name);
				}
				currentName = ntree;
		    } else {
				// The stack index is advanced before storing, so pushed names occupy slots
				// 1..nameStackTop and slot 0 is never filled by a push. The stack grows by 10 when
				// full.
				nameStackTop++;
				if (nameStackTop >= nameStackSize) {
					reallocNameStack();
				}
				nameStack[nameStackTop] = name;
		    }
		} else {
			openDisplayList.primitives.addElement(new ListName(2, name));
		}
	}

	private void reallocNameStack() {
		int newNameStackSize = nameStackSize + nameStackReallocSize;
		Object[] newNameStack = new Object[newNameStackSize];
		System.arraycopy(nameStack, 0, newNameStack, 0, nameStackSize);
		nameStack = newNameStack;
		nameStackSize = newNameStackSize;
	}

	private void reallocAttributeStack() {
		int newSize = attribStackSize + attribStackReallocSize;
		AttributeStackFrame[] newstack = new AttributeStackFrame[newSize];
		System.arraycopy(attribStack, 0, newstack, 0, attribStackSize);
		attribStack = newstack;

		for (int i = attribStackSize; i < newSize; i++) {
			attribStack[i] = new AttributeStackFrame();
		}
		attribStackSize = newSize;
	}

	void Normal(double x, double y, double z) {
		normal.x = x;
		normal.y = y;
		normal.z = z;
		// Normals are rescaled only while capability 2 is on.
		if (capabilities[2]) {
			normal.normalize();
		}
	}

	void PickMatrix(int x, int y, int width, int height) {
		aperture.setBounds(x, y, width, height);
	}

	void PolygonMode(int mode) {
		if (openDisplayList == null) {
			fillmode = mode;
		} else {
			PolygonMode e = new PolygonMode(mode);
			openDisplayList.primitives.addElement(e);
		}
	}

	int getPolygonMode() {
		return fillmode;
	}

	void Select2DFont(Font f) {
		font = f;
		// The font changes immediately and is also recorded while a list is open.
		rasterTextBuffer.setFont(font);
		if (openDisplayList != null) {
			openDisplayList.primitives.addElement(new FontSelect(f));
		}
	}

	void Select2DFont(String family, int style) {
		Font f = new Font(family, style, font.getSize());
		Select2DFont(f);
	}

	/**
	 * Converts a world-space height to a pixel size as the window distance between the projected
	 * endpoints, truncated. For example, 11.8 pixels gives size 11. This overwrites pt1 and pt2.
	 */
	void TextHeight(double height) {
		// convert the height from world coordinates to display coordinates
		pt1.set(0.0, height, 0.0, 1.0);
		pt2.set(0.0, 0.0, 0.0, 1.0);
		ch.trans.Object2Window(pt1);
		ch.trans.Object2Window(pt2);
		pt2.sub(pt1);

		int size = (int) Math.sqrt(pt2.x * pt2.x + pt2.y * pt2.y);
		Select2DFont(new Font(font.getName(), font.getStyle(), size));
	}

	void TextHeight(int height) {
		Select2DFont(new Font(font.getName(), font.getStyle(), height));
	}

	void Alignment(int horizontal, int vertical) {
		halign = horizontal;
		valign = vertical;
	}

	int getRenderMode() {
		return render_mode;
	}

	/**
	 * Leaving selection mode flushes pending immediate-mode picks and reports whether the buffer
	 * holds any hits. Entering selection mode empties the buffer. Every other transition returns
	 * false.
	 */
	boolean RenderMode(int mode) {
		int oldMode = render_mode;
		render_mode = mode;

		boolean hit = false;
		switch (oldMode) {
		case 0:
			break;
		case 1:
			if (pickList.size() > 0) {
				processImmediateModeSelections();
				pickList.clear();
			}
			hit = (selectbuffer == null ? false : selectbuffer.size() > 0);
			break;
		case 2:
			break;
		}

		switch (render_mode) {
		case 0:
			break;
		case 1:
			if (selectbuffer != null) {
				selectbuffer.removeAllElements();
			}
			break;
		case 2:
			break;
		}

		return hit;
	} // method

	void processImmediateModeSelections() {
	    // Sorting is skipped when fewer than two shapes were picked.
	    if (capabilities[4] && pickList.size() > 1) {
			sortPickList(pickList);
		}
		makeSelectBuffer(pickList);
	} // method

	boolean isSoftwareRender() {
		return (ch.currentBuffer == 1);
	}

	void SelectBuffer(Stack buffer) {
		selectbuffer = buffer;
		selectbuffer.clear();
	}

	void feedbackBuffer(int format, Vector vbuff) {
		this.feedbackBuffer = vbuff;
		this.feedbackType = format;
		feedbackBuffer.removeAllElements();
	}

	// convenience method for drawing a rectangle
	void Rect(double xs, double ys, double xe, double ye,
			ColorGradient cg) {
		if (openDisplayList == null) {
			rectangleBuffer.setCorners(xs, ys, xe, ye);
            rectangleBuffer.setColorGradient(cg);
            rectangleBuffer.computeScreen(ch);
            rectangleBuffer.render(this, ch.getBackbufferGC());
		} else {
			J3Rectangle rectangle = new J3RectangleJava2();
			rectangle.setCorners(xs, ys, xe, ye);
			rectangle.setColorGradient(cg);
			openDisplayList.primitives.addElement(rectangle);
		}
	}

	java.awt.Shape Wedge(double cx, double cy, double radius,
			double startAngle, double endAngle, double extrusion) {
		java.awt.Shape wedgeShape = null;
		// While a list is open nothing is drawn or recorded, and null is returned.
		if (openDisplayList == null) {
			wedgeBuffer.setShape(cx, cy, radius, startAngle, endAngle,
					extrusion);
			wedgeBuffer.computeScreen(ch);
			wedgeBuffer.render(this, ch.getBackbufferGC());
			wedgeShape = wedgeBuffer.getLastWedgeRendered();
		}
		return wedgeShape;
	}

	void Text2D(String s, double x, double y, double z, int angle,
			Color backgroundColor, Color backgroundEdgeColor) {
		if (openDisplayList == null) {
			rasterTextBuffer.setPosition(x, y, z);
			rasterTextBuffer.setBackgroundColor(backgroundColor);
			rasterTextBuffer.setBackgroundEdgeColor(backgroundEdgeColor);
			rasterTextBuffer.setString(s);
			rasterTextBuffer.setAngle(angle);
			rasterTextBuffer.setHorizontalAlignment(halign);
			rasterTextBuffer.setVerticalAlignment(valign);
			rasterTextBuffer.setFont(font);
            rasterTextBuffer.computeScreen(ch);
            rasterTextBuffer.render(this, ch.getBackbufferGC());
		} else {
			// Recorded text keeps the alignment and font in effect when it was recorded.
			RasterText rText = new RasterTextJava2(this, s, x, y, z, angle,
					backgroundColor, backgroundEdgeColor);
			rText.setHorizontalAlignment(halign);
			rText.setVerticalAlignment(valign);
			rText.setFont(font);
			openDisplayList.primitives.addElement(rText);
		}
	}

	void Image2D(Image im, double x, double y, double z,
			int imYInverted, int SourceInvertedFromOpenGL, Color bgColor) {
		BillBoardImage b = new BillBoardImage(this, im, x, y, z,
				imYInverted, SourceInvertedFromOpenGL, bgColor);
		b.setHorizontalAlignment(halign);
		b.setVerticalAlignment(valign);

		if (openDisplayList == null) {
			b.computeScreen(ch);
			b.render(this, ch.getBackbufferGC());
		} else {
			openDisplayList.primitives.addElement(b);
		}

	}

	void ImageWaitImage(Image im) {
		waitImage = im;
	}

	void Vertex(double x, double y, double z) {
		pbuffer.vertex(ch, x, y, z);
	}

	// //////////////////////////////////
	// Clip bounds methods
	// //////////////////////////////////

	public void SetClipBounds(Bbox bbox) {
		clipBbox = bbox;

		// clipBbox is updated even while recording, but clipRect is only recomputed when applied
		// immediately.
		if (openDisplayList == null) {
			if (bbox == null) {
				clipBbox = null;
				clipRect = null;
			} else {
				clipRect = new Rectangle();
				projectClipBbox(clipRect);
			}
		} else {
			openDisplayList.primitives.addElement(new ClipBounds(bbox));
		}
	} // method

	public Bbox GetClipBounds() {
		return clipBbox;
	}

	public void ClearClipBounds() {
		clipBbox = null;
	}

	private void projectClipBbox(Rectangle rect) {
		TransInfo xform = ch.trans;
		Point4 ptmin = pt1;
		Point4 ptmax = pt2;
		Point4 min = clipBbox.getBoxMinCorner();
		Point4 max = clipBbox.getBoxMaxCorner();

		xform.Object2Window(min);
		xform.Object2Window(max);

		// Rounds the projected corners to the nearest pixel and takes the smaller as the origin.
		// One is added so both edges are covered. For example, x from 10.2 to 20.7 gives x = 10
		// and width 12.
		rect.setBounds((int) ((min.x > max.x) ? max.x + .5 : (min.x + .5)),
				(int) ((min.y > max.y) ? max.y + .5 : (min.y + .5)),
				(int) (Math.abs(max.x - min.x) + .5) + 1,
				(int) (Math.abs(min.y - max.y) + .5) + 1);
	} // method

	/**
	 * Intersects the current clip with worldClip and returns the previous clip.
	 */
	public Rectangle applyWorldClip(Graphics g, Rectangle worldClip) {
		Rectangle oldClip = null;
		if (worldClip != null) {
			// In software rendering the clip lives on the channel, otherwise on the Graphics. The
			// caller must pass the same worldClip to clearWorldClip. A null worldClip returns null
			// and is restored as a no-op.
			if (isSoftwareRender()) {
				oldClip = ch.getClip();
				Rectangle newClip = oldClip.intersection(worldClip);
				ch.setClip(newClip);
			} else {
				oldClip = g.getClipBounds();
				g.setClip(oldClip.intersection(worldClip));
			}
		}
		return oldClip;
	}

	/**
	 * Restores the clip that was in effect before applyWorldClip.
	 * 
	 * @param g
	 *            java.awt.Graphics object
	 * @param worldClip
	 *            java.awt.Rectangle
	 * @param oldClip
	 *            java.awt.Rectangle
	 */
	public void clearWorldClip(Graphics g, Rectangle worldClip,
			Rectangle oldClip) {
		if (worldClip != null) {
			if (isSoftwareRender()) {
				ch.setClip(oldClip);
			} else {
				g.setClip(oldClip);
			}
		}
	}

	public Rectangle ApplyClip(Rectangle clipRect, Rectangle currentClip) {
		Rectangle newClip = currentClip;
		// A null clipRect leaves currentClip unchanged.
		if (clipRect != null) {
			newClip = clipRect.intersection(currentClip);
		}
		return newClip;
	}

	public void setStipple(int repeat, int pattern_i) {
	    // Convert Integer Pattern into List
		int pattern[] = new int[16];
		int currentPosition = 0;
		
		// Reads the 16 low bits from bit 15 down as runs. Set-bit runs become positive lengths and
		// clear-bit runs negative lengths, each multiplied by repeat. There are at most 16 runs.
		for (int array = 32768; array > 0;) {
			int counter = 0;
			
            while ((array & pattern_i) != 0 && array > 0) {
				counter++;
				array = array >> 1;
			}
			if (counter > 0) {
				pattern[currentPosition++] = (counter * repeat);
			}

			counter = 0;
			while ((array & pattern_i) == 0 && array > 0) {
				counter++;
				array = array >> 1;
			}
			if (counter > 0) {
				pattern[currentPosition++] = -(counter * repeat);
			}
		}

		// reverse the pattern
		int[] newPattern = new int[currentPosition];
		int newPatternPosition = 0;
		for (int i = currentPosition - 1; i >= 0; i--) {
			newPattern[newPatternPosition] = pattern[i];
			newPatternPosition++;
		}

		if (openDisplayList == null) {
			stipplePattern = newPattern;
		} else {
			Stipple s = new Stipple(newPattern);
			openDisplayList.primitives.addElement(s);
		}
	} // method

	public int addCustomMarker(CustomMarkerInterface cmi) {
		int markerId;
		if (customMarkers == null) {
			customMarkers = new Vector();
		}
		customMarkers.addElement(cmi);
		// Custom marker ids start at 151 and rise by one per marker. markerType rejects any id
		// above the last one issued. Before any custom marker exists, that limit is 149.
		markerId = 151 + customMarkers.size() - 1;
		markerIdLast = markerId;
		return markerId;
	}

	public void markerType(int type) {
	    if (type > markerIdLast) {
	        return;
	    }
		if (openDisplayList == null) {
			markerType = type;
		} else {
			openDisplayList.primitives.addElement(new MarkerType(type));
		}
	}

	public void markerSize(int size) {
		if (openDisplayList == null) {
			markerSize = size;
		} else {
			openDisplayList.primitives.addElement(new MarkerSize(size));
		}
	}

	public void lineWidth(float width) {
		if (openDisplayList == null) {
			// hack for now
			lineWidth = (int)(0.5f*width) + 1;
            lineWidth = (int)(width);            
		} else {
			LineWidth lw = new LineWidth(width);
			openDisplayList.primitives.addElement(lw);
		}
	}

	public void pointSize(float size) {
		if (openDisplayList == null) {
			pointSize = size;
		} else {
			openDisplayList.primitives.addElement(new PointSize(size));
		}
	}

	public void capStyle(int style) {
		if (openDisplayList == null) {
			capStyle = style;
		} else {
			openDisplayList.primitives.addElement(new LineCapStyle(style));
		}
	}

	public void joinStyle(int style) {
		if (openDisplayList == null) {
			joinStyle = style;
		}
	}

	// //////////////////////
	// Selection Methods
	// //////////////////////

	private void sortPickList(List pickList) {
		int pickListSize = pickList.size();

		sortList.clear();
		for (int i = 0; i < pickListSize; i++) {
			sortList.add(pickList.get(i));
		}
		depthSort();
		for (int i = 0; i < pickListSize; i++) {
			pickList.set(i, sortList.get(index[i]));
		}
	}

	private void makeSelectBuffer(List pickList) {
		int pickListSize = pickList.size();
		selectbuffer.clear();
		for (int i = 0; i < pickListSize; i++) {
			Shape s = (Shape) pickList.get(i);
			NameTree ntree = s.getName();
			if (ntree == null) {
				addNameStackToSelectBuffer(s.getNameStack());
			} else {
				addNameTreePathToSelectBuffer(ntree);
			}
		}
	}

	private void addNameStackToSelectBuffer(Object[] nameStack) {
		// The same record format, a count of names + 1 followed by the names, is used for every
		// hit.
		selectbuffer.add(new Integer(nameStack.length + 1)); // number of
																// elements in
																// name stack
		for (int i = 0; i < nameStack.length; i++) {
			selectbuffer.add(nameStack[i]);
		}
	}

	private void addNameTreePathToSelectBuffer(NameTree ntree) {
		namePath.removeAllElements();
		int depth = 0;
		while (ntree.getParent() != null) {
			depth++;
			namePath.addElement(ntree.getName());
			ntree = ntree.getParent();
		}

		// A hit at the root of the name tree adds nothing to the buffer.
		if (depth > 0) {
			selectbuffer.push(new Integer(depth + 1)); // number of elements in
														// name stack
		}
		for (int i = 0; i < depth; i++) {
			selectbuffer.push(namePath.elementAt(depth - i - 1));
		}
	}

	/**
	 * The record is a count of nameStackTop + 1 followed by the names. For example, after pushing
	 * a and b the record is [3, a, b].
	 */
	Stack copyNameStack() {
		Stack newStack = new Stack();
		newStack.push(new Integer(nameStackTop + 1));
		for (int i = 1; i <= nameStackTop; i++) {
			newStack.push(nameStack[i]);
		}
		return newStack;
	}

	void selectPrimitive(Shape primitive) {
		// Without capability 4, hits go straight into the select buffer. Otherwise the shape is
		// copied with its names so it can be depth sorted before the buffer is built.
		if (!capabilities[4]) {
			selectbuffer.push(new Integer(nameStackTop + 1));
			for (int i = 1; i <= nameStackTop; i++) {
				selectbuffer.push(nameStack[i]);
			}
		} else {
			Shape newPrimitive = primitive.copy();
			newPrimitive.copyInNameStack(this);
			pickList.add(newPrimitive);
		}
	}

	int getNameStackTop() {
		return nameStackTop;
	}

	Object[] getNameStack() {
		return nameStack;
	}

	NameTree getCurrentName() {
		NameTree ntree = null;
		if (currentName != nameRoot) {
			ntree = currentName;
		}
		return ntree;
	}

	/**
	 * Entries are handled in list order, so ListName entries take effect before the shapes that
	 * follow them.
	 */
	private void selectWithoutSorting(Vector primitiveList, Graphics g) {
		int size = primitiveList.size();
		for (int i = 0; i < size; i++) {
			Object obj = primitiveList.elementAt(i);
			if (obj instanceof ListReference) {
				ListReference listRef = (ListReference) obj;
				DisplayList workList = getDisplayList(listRef.listName);
				if (workList != null) {
					selectWithoutSorting(workList.primitives, g);
				}
			} else if (obj instanceof ListName) {
				ListName listName = (ListName) obj;
				listName.computeScreen(ch);
			} else if (obj instanceof Shape) {
				Shape p = (Shape) obj;
				p.render(this, g);
			} // if/else
		} // for
	} // method

	/**
	 * Referenced lists are searched recursively, and missing ones are ignored. Clipped shapes and
	 * shapes outside the pick aperture are never added.
	 */
	private void makePickList(Vector primitiveList, Graphics g,
                              List pickList) {
		int size = primitiveList.size();
		for (int i = 0; i < size; i++) {
			Object obj = primitiveList.elementAt(i);
			if (obj instanceof ListReference) {
				ListReference listRef = (ListReference) obj;
				DisplayList workList = getDisplayList(listRef.listName);
				if (workList != null) {
					makePickList(workList.primitives, g, pickList);
				}
			} else if (obj instanceof Shape) {
				Shape s = (Shape) obj;
				if (!s.isClipped()) {
					Rectangle rt = s.intersectPickAperture(
							aperture, this);
					if (rt != null && s.pick(this, g, rt)) {
						pickList.add(s);
					}
				}
			} // if/else
		} // for
	} // method

	public void setDepthTestAlgorithm(int algorithm) {
	    depthTestAlgorithm = algorithm;
		isZBufferingOn = isZBufferingOn();
	}

	private Vector depthSort(DisplayList list) {
		int size = list.primitives.size();
		if (size == 0) {
			sortList.removeAllElements();
			return sortList;
		}
		sortList.removeAllElements();

		for (int i = 0; i < size; i++) {
			((Primitive) list.primitives.elementAt(i)).insertToSortlist(this);
		}

		depthSort();
		return sortList;
	}

	/**
	 * index must hold a permutation of 0..size-1 before sorting. intarray is an identity table
	 * (intarray[k] == k), so copying its prefix resets index. Algorithm 1 sorts by zmax only.
	 * Every other value sorts by zmin and then runs the pairwise pass.
	 */
	private void depthSort() {
		int sortsize = index.length;
		int size = sortList.size();
		int[] newarray;
		if (size > sortsize) {
			int oldsize = sortsize;
			sortsize = size;

			// Grows the identity table without touching existing entries. For example, growing
			// from 64 to 100 sets intarray[64..99] to 64..99.
			if (sortsize > intarray.length) {
				int[] old = intarray;
				intarray = new int[sortsize];
				System.arraycopy(old, 0, intarray, 0, oldsize);
				for (int k = oldsize; k < sortsize; k++) {
					intarray[k] = k;
				}
			}

			newarray = new int[sortsize];
			System.arraycopy(intarray, 0, newarray, 0, size);
			index = newarray;
		} else {
			System.arraycopy(intarray, 0, index, 0, size);
		}

		switch (depthTestAlgorithm) {
		case 1:
			indexSortZmax(sortList, index, size);
			break;
		default:
			indexSortZmin(sortList, index, size);
			secondDepthSort(sortList, index);
		} // switch
	} // method

	/**
	 * Index heapsort in ascending order of getZmax. It permutes index[0..n-1] in place and never
	 * reorders sortlist. l and ir are 1-based heap positions, which is why every array access
	 * subtracts one. Fewer than two entries are already sorted.
	 */
	static void indexSortZmax(Vector sortlist, int[] index, int n) {
		if (n < 2) {
			return;
		}

		int l = (n >> 1) + 1;
		int ir = n;
		int i, indxt, j;
		double q;
		Shape p, o1, o2;

		for ( /* forever */; /* forever */; /* forever */) {
			if (l > 1) {
				indxt = index[(--l) - 1];
				p = (Shape) sortlist.elementAt(indxt);
				q = p.getZmax();
			} else {
				indxt = index[ir - 1];
				p = (Shape) sortlist.elementAt(indxt);
				q = p.getZmax();
				index[ir - 1] = index[0];
				if (--ir == 1) {
					index[0] = indxt;
					break;
				}
			}

			i = l;
			j = l << 1;

			while (j <= ir) {
				o1 = (Shape) sortlist.elementAt(index[j - 1]);
				double qn = o1.getZmax();
				if (j < ir) {
					o2 = (Shape) sortlist.elementAt(index[j]);
					double qt = o2.getZmax();
					if ((qn < qt)
							|| (qn == qt && o1.getZmax() < o2.getZmax())) {
						o1 = o2;
						qn = qt;
						j++;
					}
				}

				if (q < qn || (q == qn && p.getZmax() < o1.getZmax())) {
					index[i - 1] = index[j - 1];
					i = j;
					j <<= 1;
				} else {
					break;
				}
			}
			index[i - 1] = indxt;
		} // forever loop
	} // method

	/**
	 * Same heapsort keyed on getZmin, with equal zmin values ordered by ascending getZmax.
	 */
	static void indexSortZmin(List sortlist, int[] index, int n) {
		if (n < 2) {
			return;
		}

		int l = (n >> 1) + 1;
		int ir = n;
		int i, indxt, j;
		double q;
		Shape p, o1, o2;

		for ( /* forever */; /* forever */; /* forever */) {
			if (l > 1) {
				indxt = index[(--l) - 1];
				p = (Shape) sortlist.get(indxt);
				q = p.getZmin();
			} else {
				indxt = index[ir - 1];
				p = (Shape) sortlist.get(indxt);
				q = p.getZmin();
				index[ir - 1] = index[0];
				if (--ir == 1) {
					index[0] = indxt;
					break;
				}
			}

			i = l;
			j = l << 1;

			while (j <= ir) {
				o1 = (Shape) sortlist.get(index[j - 1]);
				double qn = o1.getZmin();
				if (j < ir) {
					o2 = (Shape) sortlist.get(index[j]);
					double qt = o2.getZmin();
					if ((qn < qt)
							|| (qn == qt && o1.getZmax() < o2.getZmax())) {
						o1 = o2;
						qn = qt;
						j++;
					}
				}

				if (q < qn || (q == qn && p.getZmax() < o1.getZmax())) {
					index[i - 1] = index[j - 1];
					i = j;
					j <<= 1;
				} else {
					break;
				}
			}
			index[i - 1] = indxt;
		} // forever loop
	} // method

	/**
	 * Reorders shapes that the zmin sort left adjacent in the wrong order. For a shape at i, the
	 * first later shape j with p.test(p1) == 0 is moved ahead of it. Shapes between them that also
	 * test 0 against it move with it. Restarts are limited to n by loopCounter, which bounds the
	 * work.
	 */
	final void secondDepthSort(Vector sortlist, int[] indxarray) {
			
		/*
		 * 'indxarray' contains an array of indeces into 'sortlist'.
		 * The entries in 'indxarray' should initially be set to the contiguous 
		 * series 0,1,2,3,...,n, unless 'indxarray' was already sorted by a call to 
		 * indexSortZmin() (or indexSortZmax()). 
		 */
		
		int n = sortlist.size();
		
	    if (n < 2) return;
	    
	    // count can reach j - i + 1, which is at most n, so swap must hold n entries.
	    if (n > swap.length) {
	   		swap = new int[n];
	    }
	    
		int count = 0;
	    int kount = n;
	    boolean keepSorting = false;
	    int loopCounter = 0;
	  
	    for (int i = 0; i < n; i++) {
			Object obj = sortlist.elementAt(indxarray[i]);
			if (obj instanceof Shape) {
		    	Shape p = (Shape) obj;
			    for (int j = i + 1; j < n; j++) {
			    	obj = sortlist.elementAt(indxarray[j]);
			    	if (obj instanceof Shape) {
				    	Shape p1 = (Shape) obj;			    	
		            	// Positions i..j are refilled from j downward. Shapes between i and j that
		            	// test nonzero keep their relative order at the top. Below them goes the
		            	// old shape i, and below that the swapped shapes, with the last one
		            	// collected landing at position i.
		            	if ((p != p1) && (p.test(p1, this) == 0)) {		            	
		            	    swap[count++] = indxarray[j];
		            	    kount = j;
	                		p = p1;		
	                		
	                		for (int k = j - 1; k > i; k--) {
			                    Shape p2 = (Shape)sortlist.elementAt(indxarray[k]);
			                    if (p.test(p2, this) != 0) {  
			                        indxarray[kount--] = indxarray[k];                    
	    			            } else {
			                        swap[count++] = indxarray[k];
				                    if (loopCounter < n) {
				                        keepSorting = true;				                        
				                    }
			                    }
		                    } // for

	                    	indxarray[kount--] = indxarray[i];
	                    	for (int m = 0; m < count; m++) {
				                indxarray[kount--] = swap[m];
	                    	}
                    	
                    	    // Stepping i back by one makes the outer loop re-examine the same
                    	    // position after the shift. Setting j = n ends the inner scan.
                    	    if (keepSorting) { // keepSorting
	                    	    i--;
                          	    j = n;
	                    	    keepSorting = false;
	                    	    loopCounter++;
	                        }
		                    count = 0;
		                  
		    		    }		    		    
		    		}	        		    	
		 		}
    		}
    	}
	}

	/**
	 * Entries are matched by identity of both the Graphics and the Font, not by equals. When more
	 * than five entries exist the oldest is evicted, so the cache never holds more than six. A
	 * null Graphics uses the default toolkit's metrics and is cached under null.
	 */
	public FontMetrics getFontMetrics(Graphics g, Font f) {
		// cache most recently retrieved font metrics
	
		int size = fontMetricCache.size();
		for (int i = 0; i < size; i++) {
			Object[] fontMetric = (Object[]) fontMetricCache.elementAt(i);
			Graphics metricGraphics = (Graphics) fontMetric[0];
			FontMetrics metricSource = (FontMetrics) fontMetric[1];
			if (metricGraphics == g) {
				if (metricSource.getFont() == f) {
					return metricSource;
				}
			}
		}
	
		if (size > 5) {
			fontMetricCache.removeElementAt(0);
		}
	
		Object[] newFontMetric = new Object[2];
		newFontMetric[0] = g;
		newFontMetric[1] = (g != null) ? g.getFontMetrics(f) : Toolkit
				.getDefaultToolkit().getFontMetrics(f);	
		fontMetricCache.addElement(newFontMetric);	
		Object[] metrics = newFontMetric;
		return (FontMetrics) metrics[1];
	}

	// set how far shadows will be offset from object casting the shadow
	public void setShadowOffset(int dx, int dy) {
		this.shadowOffsetX = dx;
		this.shadowOffsetY = dy;
	}

	public void setShadowSoftness(float softness) {
		// Clamped to [0, 1]: 1.5 becomes 1.0 and -0.2 becomes 0.0.
		this.shadowSoftness = Math.max(Math.min(softness, 1.0f), 0.0f);
	}

	public void setShadowTransparency(float transparency) {
		this.shadowTransparency = Math.max(Math.min(transparency, 1.0f), 0.0f);
	}

	public void setShadowColor(Color c) {
		this.shadowColor = c;
	}

	public void setVertexBufferReallocationSize(int size) {
		lineBuffer.setVertexAllocIncrement(size);
		polygonBuffer.setVertexAllocIncrement(size);
	}
	
	public void PolygonOffset(float factor, float units) {
	    polygonOffsetFactor = factor;
	    polygonOffsetUnits = units;
	}
} // class
