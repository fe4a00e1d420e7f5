/*
 * Parses numeric metacode streams into per-graph display lists, draws them on an AWT canvas and
 * turns mouse and key input into panning, zooming, data tips, popup menus and drill-down
 * navigation. A source is an inline string of numbers, a URL or the name of a parameter. It is
 * tokenized into a MetaBuffer, and readNextGraph turns codes into primitive and hot-link vectors
 * held in parallel per graph. paint renders the current graph into an offscreen image scaled to
 * fit, clamps pan, maps link hit areas to screen, overlays a probe or menu, and then parses any
 * graphs still pending. Clicks become GraphActionEvents that the view hears as its own listener,
 * and drills push Hashtable snapshots onto back and forward stacks.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/** Canvas that renders metacode graphs.
 * Supports panning, zooming, data tips, popup menus and drill-down navigation
 * with a back/forward history.
 */
public class GraphView extends Canvas implements MetaGraphInterface, PopupMenuListener {
  /**
   * Face table that each new graph (code 30) starts with; a font table in the stream (code 57)
   * replaces it, and code 62 picks an entry by zero-based position.
   */
  protected static final String[] DEVICE_FONT_NAMES = {
    "Helvetica", "HelveticaBold", "HelveticaItalic", "HelveticaItalicBold",
    "TimesRoman", "TimesRomanBold", "TimesRomanItalic", "TimesRomanItalicBold",
    "Courier", "CourierBold", "CourierItalic", "CourierItalicBold",
    "Dialog", "DialogInput", "ZapfDingbats"
  };

  /**
   * Probe styles accepted by setProbeStyle: HIGHLIGHT asks the link for a probe drawn in
   * probeHighlightColor, STICK_FIXED for a plain probe, STICK_HOVER for one placed at the pointer
   * with a 50 pixel displacement and redrawn on every move.
   */
  public static final int HIGHLIGHT = 0;
  public static final int STICK_FIXED = 1;
  public static final int STICK_HOVER = 2;

  /**
   * Applied by init; setProbeStyle ignores any value other than the three styles.
   */
  public static final int DEFAULT_PROBE_STYLE = HIGHLIGHT;
  // distance the mouse must move before a press becomes a drag
  public static final int DRILL_DOWN_MOUSE_FUZZY = 3;

  /**
   * Ids of StateEvents sent through fireStateUpdate: GRAPH_INDEX carries the zero-based graph
   * index or -1, GRAPH_COUNT the number of graphs, ZOOM_UPDATE the zoom factor as a Double,
   * SELECTOR_COUNT and SELECTOR_INDEX the size of and position in the metacodes list, and
   * PRE_STATE_CHANGE is sent with null before a buffer is processed.
   */
  public static final int GRAPH_INDEX = 0;
  public static final int GRAPH_COUNT = 1;
  public static final int ZOOM_UPDATE = 2;
  public static final int SELECTOR_COUNT = 3;
  public static final int SELECTOR_INDEX = 4;
  public static final int PRE_STATE_CHANGE = 5;

  /**
   * Pixels moved per arrow key press.
   */
  private static final int PAN_INC = 10;
  /**
   * Zoom change per shift+arrow press, e.g. 1.0 becomes 1.25 on shift+Up, then clamped by the zoom
   * control range.
   */
  private static final double ZOOM_INC = 0.25;

  // state cache keys
  private static final String ZOOM_STATE = "Zoom";
  private static final String PANX_STATE = "PanX";
  private static final String PANY_STATE = "PanY";
  /**
   * A snapshot holds at most one of the Mref and Mtag keys: a TAG_MTYPE source goes under Mtag and
   * any other source under Mref.
   */
  private static final String MREF_STATE = "Mref";
  private static final String MTAG_STATE = "Mtag";
  private static final String GRAPH_INDEX_STATE = "GraphIndex";

  /**
   * processPopupMenuEvent matches item.command against these constants with ==, so built-in items
   * carry these exact instances.
   */
  static final String ABOUT_COMMAND = "ABOUT";
  static final String HELP_COMMAND = "HELP";

  static final String BACK_COMMAND = "BACK";
  static final String FORWARD_COMMAND = "FORWARD";
  static final String HREF_COMMAND = "HREF";
  static final String MREF_COMMAND = "MREF";
  static final String MTAG_COMMAND = "MTAG";

  // navigation history
  private Stack back;
  /**
   * Both hold Hashtables from currentState and are created lazily; forward() and back() push the
   * current snapshot onto the opposite stack before restoring a popped one, and setMetacodesIndex
   * discards both.
   */
  private Stack forward;

  /**
   * metacodesString is the single source used while no list exists; metacodesVector holds a list
   * of sources with labels at the same positions in metacodesLabelVector, and metacodesIndex
   * selects one of them or is -1.
   */
  protected String metacodesString;
  protected Vector metacodesVector;
  protected Vector metacodesLabelVector;
  protected int metacodesIndex;
  /**
   * Integers tokenized from the current source; kept after the first graph is read so paint can
   * resume parsing at pendingGraphicsIndex.
   */
  protected transient MetaBuffer buffer;
  /**
   * primitives and links are the display list and hit areas of the current graph; graphs and
   * hotLinks hold one of each per graph at the same index.
   */
  protected transient Vector primitives;
  protected transient Vector graphs;
  protected transient Vector hotLinks;
  protected transient Vector links;
  /**
   * Current pen position, moved by code 40 and passed to each GLine.
   */
  protected transient Point last;
  /**
   * easel holds the rendered graph; easel2 is the work image where the probe is drawn over a copy
   * of easel. Both are dropped when the view is resized or printed.
   */
  protected transient Image easel;
  protected transient Image easel2;
  protected transient boolean printing;
  /**
   * While non-null, paint draws this message instead of the graph and the status line reports an
   * error.
   */
  protected transient String errorString;
  protected int graphIndex;
  protected int fontID;
  /**
   * Pointer position from the last move or drag, used by paint for picking; the mouseDown fields
   * keep the press point and the pan at press time for drag arithmetic.
   */
  protected transient int mouseX;
  protected transient int mouseY;
  protected transient int mouseDownX;
  protected transient int mouseDownY;
  protected transient int mouseDownPanX;
  protected transient int mouseDownPanY;
  /**
   * refresh forces the primitives to be rendered again into easel; paint returns at once while
   * updateEnabled is false.
   */
  protected transient boolean refresh;
  protected transient boolean updateEnabled;
  protected transient Rectangle bounds;
  /**
   * Face table used by code 64 to resolve the font chosen by fontID.
   */
  protected String[] FONT_NAMES;
  protected transient boolean mouseDrag;
  /**
   * State of the link under the pointer, filled by doPicking and cleared together by
   * resetPickedItems.
   */
  protected transient String htmlString;
  protected transient String hrefString;
  protected transient String target;
  protected transient String defaultTarget;
  /**
   * Window name built per instance in transientInit from "MVA_" and the current time, returned by
   * getDefaultTarget when no default target has been set.
   */
  private transient String DEFAULT_TARGET_VALUE;
  protected transient String mrefString;
  protected transient boolean mrefIsTag;
  protected transient String javascriptMethod;
  protected transient String[] javascriptArgs;
  /**
   * Counts paints between calls to System.gc.
   */
  protected transient int collectGarbageTripWire;
  /**
   * Source of the data now shown and how it was read; snapshots store it, and each read method
   * puts the previous pair back when reading fails.
   */
  protected String metacodeSource;
  protected int metacodeType;
  /**
   * Kinds returned by determineMetacodesType; UNKNOWN_MTYPE is returned only for a null source,
   * and TAG_MTYPE is only ever passed in directly.
   */
  private static final int UNKNOWN_MTYPE = -1;
  private static final int METACODES_MTYPE = 0;
  private static final int URL_MTYPE = 1;
  private static final int TAG_MTYPE = 2;
  /**
   * The only image type that code 59 turns into a GOBImage; other types produce a warning.
   */
  private static final int GOB_IMAGE = 2;
  /**
   * While popupMenu is non-null, mouse and key input goes to it; cachedPopupMenu is reused for
   * each opening, and popupMenuItems is the item list built by doPicking.
   */
  protected transient PopupMenu popupMenu;
  protected transient PopupMenu cachedPopupMenu;
  protected transient Vector popupMenuItems;
  /**
   * Listener chains built with EventMulticaster; init adds the view itself to actionListeners.
   */
  protected ActionListener actionListeners;
  protected StateListener stateListeners;
  /**
   * Data tip of the picked link, drawn over the graph by paint.
   */
  protected transient Probe probe;
  protected int probeStyle;
  protected MVAResources resources;
  protected double zoom;
  protected int panX;
  protected int panY;
  protected boolean popupMenuEnabled;
  protected boolean dataTipMenuEnabled;
  protected boolean hrefEnabled;
  protected boolean mrefEnabled;
  protected boolean aboutEnabled;
  protected boolean helpEnabled;
  protected boolean javascriptEnabled;
  protected boolean pickingEnabled;
  protected Color probeHighlightColor;
  /**
   * Scaled size of the current graph in pixels, recomputed by paint when it reaches the coordinate
   * system primitive.
   */
  protected transient Dimension graphDimension;
  protected String helpLocation;
  protected transient MediaTracker mediaTracker;
  /**
   * Buffer position where the next unread graph begins: 0 means start over, a positive value means
   * graphs are still pending, -1 means all were read and -9 means parsing failed.
   */
  protected transient int pendingGraphicsIndex;
  /**
   * Set when a graph becomes current, so the next render applies its background and starts its
   * images exactly once.
   */
  protected transient boolean loadImages;
  /**
   * Built-in popup items, created on first use and reused.
   */
  private transient MyPopupMenuItem cachedAboutMenuItem;
  private transient MyPopupMenuItem cachedHelpMenuItem;
  private transient MyPopupMenuItem cachedBackMenuItem;
  private transient MyPopupMenuItem cachedForwardMenuItem;
  /**
   * Set by transientInit; it is false only when the object was not built through the constructor,
   * such as after deserialization, since transient fields then hold defaults, and addNotify checks
   * it.
   */
  transient boolean transientInitFlag;
  /**
   * Created on the first about() call and shown again after that.
   */
  AboutFrame aboutFrame = null;
  /** in percent, e.g. 100 means 100%, 50 means 50% */
  int zoomControlMin = 25;
  /** in percent, e.g. 100 means 100%, 500 means 500% */
  int zoomControlMax = 500;

  /**
   * One spare Vector for popup item lists, handed out by getVectorCache and refilled by
   * setVectorCache.
   */
  private transient Vector cachedVector;

  /** create a view using the given MVAResources implementation.
   */
  public GraphView(MVAResources resources) {
    super();
    this.resources = resources;
    // init runs transientInit, enables every feature by default, sets the red highlight and
    // registers this view as its own action listener.
    init();
  }

  /** get MVAResources implementation.
   */
  public MVAResources getResources() {
    return this.resources;
  }

  /**
   * GOBImage objects register with the tracker returned here; paint waits on it only once it
   * exists.
   */
  private MediaTracker getMediaTracker() {
    if (mediaTracker == null) mediaTracker = new MediaTracker(this);
    return mediaTracker;
  }

  /**
   * Resets fields that are not serialized; runs from init and from addNotify when
   * transientInitFlag is still false.
   */
  private void transientInit() {
    transientInitFlag = true;
    printing = false;
    mouseDrag = false;
    refresh = true;
    collectGarbageTripWire = 0;
    pickingEnabled = true;
    updateEnabled = true;
    graphDimension = new Dimension();
    DEFAULT_TARGET_VALUE = new StringBuffer().append("MVA_").append(System.currentTimeMillis()).toString();
  }

  private void init() {
    transientInit();
    probeStyle = DEFAULT_PROBE_STYLE;
    probeHighlightColor = Color.red;
    popupMenuEnabled = true;
    dataTipMenuEnabled = true;
    hrefEnabled = true;
    mrefEnabled = true;
    aboutEnabled = true;
    helpEnabled = true;
    javascriptEnabled = true;
    // With this registration every event sent by fireActionPerformed, including those built in
    // mouseUp, reaches actionPerformed below.
    addActionListener(this);
    loadImages = true;
  }

  /**
   * Opens the help location in a window named by the HelpWindowTitle resource.
   */
  protected void help() {
    showDocument(getHelpLocation(), resources.getString("HelpWindowTitle"));
  }

  protected void about() {
    if (aboutFrame == null) {
      aboutFrame = new AboutFrame(resources);
    }
    aboutFrame.show();
  }

  /** get help location.
   */
  public String getHelpLocation() {
    // A location set by setHelpLocation overrides the HelpLocation resource.
    return helpLocation == null ? resources.getString("HelpLocation") : helpLocation;
  }

  /** set help location.
   */
  public void setHelpLocation(String value) {
    helpLocation = value;
  }

  /** set help to being enabled. 
  * @param value specifies if help is enabled.
  * @see #getHelpEnabled()
  */
  public void setHelpEnabled(boolean value) {
    helpEnabled = value;
  }

  /** test if help is enabled. 
  * @returns true or false.
  * @see #setHelpEnabled( boolean)
  */
  public boolean getHelpEnabled() {
    return helpEnabled;
  }

  /** set info about to being enabled. 
  * @param value specifies if info about is enabled.
  * @see #getAboutEnabled()
  */
  public void setAboutEnabled(boolean value) {
    aboutEnabled = value;
  }

  /** test if info about is enabled. 
  * @returns true or false.
  * @see #setAboutEnabled( boolean)
  */
  public boolean getAboutEnabled() {
    return aboutEnabled;
  }

  /**
   * Snapshot for the history stacks: the source under the key for its type, plus zoom, pan and the
   * zero-based graph index.
   */
  private Hashtable currentState() {
    Hashtable state = new Hashtable();

    // With no source the snapshot carries no source key, so setCurrentState reloads nothing for
    // it.
    if (metacodeSource != null) {
      if (metacodeType == TAG_MTYPE) state.put(MTAG_STATE, metacodeSource);
      else state.put(MREF_STATE, metacodeSource);
    }
    state.put(ZOOM_STATE, new Double(zoom));
    state.put(PANX_STATE, new Integer(panX));
    state.put(PANY_STATE, new Integer(panY));
    state.put(GRAPH_INDEX_STATE, new Integer(graphIndex));

    return state;
  }

  /**
   * Restores a snapshot: it reloads the source without refreshing, then reapplies pan, zoom and
   * graph index.
   */
  private void setCurrentState(Hashtable state) {
    String metaTag = (String)state.get(MTAG_STATE);
    String metaRef = (String)state.get(MREF_STATE);
    Double zoom = (Double)state.get(ZOOM_STATE);
    Integer panX = (Integer)state.get(PANX_STATE);
    Integer panY = (Integer)state.get(PANY_STATE);
    Integer graphIndex = (Integer)state.get(GRAPH_INDEX_STATE);

    // The assignment inside the condition records whether the restored source is a tag; a tag is
    // read from the named parameter, while a reference goes through readMetacodes so it is
    // detected as inline metacodes or a URL.
    if (mrefIsTag = (metaTag != null)) readTagMetaData(metaTag, false);
    else if (metaRef != null) readMetacodes(metaRef, false);
    // load the remaining graphs when a later graph is to be restored
    if (graphIndex.intValue() > 0 && pendingGraphicsIndex > 0) buildDisplayList(buffer);
    // Reloading runs processBuffer, which resets pan and zoom, so the saved values are applied
    // afterwards; setZoom then fires ZOOM_UPDATE and refreshes.
    if (panX != null) this.panX = panX.intValue();
    if (panY != null) this.panY = panY.intValue();
    if (zoom != null) this.setZoom(zoom.doubleValue());
    // After a reload graphIndex is already 0, so restoring 0 does nothing here, while a later
    // index swaps the display list and refreshes.
    if (graphIndex != null) this.setGraphIndex(graphIndex.intValue());
  }

  /**
   * The current view goes onto the back stack before the popped snapshot is restored, so back()
   * can return to it.
   */
  protected void forward() {
    if (forward != null && !forward.empty()) {
      pushStateOnBackStack();
      setCurrentState((Hashtable)forward.pop());
    }
  }

  /**
   * Mirror of forward(): the current view goes onto the forward stack before the popped snapshot
   * is restored.
   */
  protected void back() {
    if (back != null && !back.empty()) {
      pushStateOnForwardStack();
      setCurrentState((Hashtable)back.pop());
    }
  }

  protected void pushStateOnBackStack() {
    pushStateOnBackStack(currentState());
  }

  /**
   * The check uses the view's current metacodeSource, not the snapshot's; in drill2MetaData the
   * new source has already been set when this runs.
   */
  protected void pushStateOnBackStack(Hashtable state) {
    if (back == null) back = new Stack();
    // only remember states that have a source
    if (metacodeSource != null) back.push(state);
  }

  protected void pushStateOnForwardStack() {
    pushStateOnForwardStack(currentState());
  }

  protected void pushStateOnForwardStack(Hashtable state) {
    if (forward == null) forward = new Stack();
    // only remember states that have a source
    if (metacodeSource != null) forward.push(state);
  }

  /**
   * Applies a freshly filled buffer: listeners hear PRE_STATE_CHANGE, zoom and pan go back to
   * defaults, the first graph is parsed and ZOOM_UPDATE reports 1.0.
   */
  protected void processBuffer() {
    // notify listeners before the graphs change
    fireStateUpdate(PRE_STATE_CHANGE, null);

    // reset with loading new graphics
    zoom = 1.0;
    panX = 0;
    panY = 0;
    // A zero index makes buildDisplayList clear the old graphs and read only the first graph;
    // paint reads the rest later.
    pendingGraphicsIndex = 0;

    buildDisplayList(buffer);

    fireStateUpdate(ZOOM_UPDATE, new Double(zoom));
  }

  public Dimension minimumSize() {
    return new Dimension(64, 48);
  }

  public Dimension preferredSize() {
    return new Dimension(640, 480);
  }

  // a fresh start reads only the first graph; later calls read all remaining graphs
  private void buildDisplayList(MetaBuffer buffer) {
    // On a fresh start the loop body runs once and reads only the first graph; on a resumed call
    // it repeats until readNextGraph returns -1 or -9. With three graphs, the first call stops
    // after graph one's end code, and the next paint reads graphs two and three and reaches the
    // buffer end.
    boolean complete = pendingGraphicsIndex == 0;
    // before using metafile, clear out
    if (complete) {
      primitives = null;
      links = null;
      last = new Point(0, 0);
      errorString = null;
      graphIndex = -1;
      fontID = 0;
      loadImages = true;
      graphs = new Vector();
      hotLinks = new Vector();
    }
    do {
      pendingGraphicsIndex = readNextGraph(buffer, pendingGraphicsIndex);
    }
    while (pendingGraphicsIndex > 0 && !complete);
  }

  // returns the index after the graph end, -1 when done, or -9 on error
  private int readNextGraph(MetaBuffer buffer, int i) {
    if (buffer == null) {
      resources.showError(errorString = resources.getString("MetafileError"));
      return -9;
    }
    Vector colors = null;

    int currentFormat = GStringReader.ASCII;
    int currentLineStyle = 1;
    boolean currentFill = true;
    int size = buffer.size();
    // Cursor rule: intAt(i++) leaves i on the first operand, and each case that continues must
    // leave i on the last value it consumed so the loop's i++ reaches the next code; cases that
    // break fall to the i-- below because they take no operands.
    for (; i < size; i++) {
      int code = buffer.intAt(i++);
      try {
        switch (code) {
          // These codes take no operands and draw nothing.
          case 0:
          case 32:
          case 34:
            break;
          // Starts a new graph: fresh primitive and link vectors are appended at the same index of
          // graphs and hotLinks, and the string format and face table go back to defaults.
          case 30:
            // new graph
            currentFormat = GStringReader.ASCII;
            primitives = new Vector();
            links = new Vector();
            graphs.addElement(primitives);
            hotLinks.addElement(links);
            // reset default device font
            FONT_NAMES = DEVICE_FONT_NAMES;
            // Together with the loop increment, reading resumes eight values past the first
            // operand.
            i += 7;
            continue;
          case 33:
            // end of graph
            return i;
          case 35:
            {
              // skip two length-prefixed blocks
              int next = i + buffer.intAt(i);
              // Both operands are lengths counted from their own positions; with 3 at i and 2 at
              // i+3, i becomes i+5 and the next code is read at i+6.
              i = next + buffer.intAt(next);
              continue;
            }
          // Only type 1 is kept, as red, green and blue triples; any other table type is skipped
          // as nColors*8+1 values.
          case 36:
            {
              // color table
              int tableType = buffer.intAt(i++);
              int nColors = buffer.intAt(i++);
              switch (tableType) {
                case 1:
                  colors = new Vector(nColors);
                  for (int color = 0; color < nColors; color++)
                  {
                    int red = buffer.intAt(i++);
                    int green = buffer.intAt(i++);
                    int blue = buffer.intAt(i++);
                    colors.addElement(new Color(red, green, blue));
                  }
                  // The last i++ moved past the final blue value; stepping back keeps the cursor
                  // rule.
                  i--;
                  // The first color of the table becomes the graph's background, which paint
                  // applies once through loadImages.
                  primitives.addElement(new GBackground((Color)colors.elementAt(0)));
                  continue;
                default:
                  i += nColors * 8 + 1;
                  continue;
              }
            }
          case 53:
            resources.showWarning(resources.getString("PolylineWarning"));
            // fall through to skip the operands
          case 37:
          // The first operand counts the values that follow, so adding it lands on the last one.
          case 50:
          case 51:
            i += buffer.intAt(i);
            continue;
          // Moves the pen without drawing; a following code 41 draws from here.
          case 40:
            {
              int x = buffer.intAt(i++);
              int y = buffer.intAt(i);
              last.move(x, y);
              continue;
            }
          case 41:
            // GLine reads two operands starting at i and uses the pen position; i++ leaves the
            // cursor on the second.
            primitives.addElement(new GLine(buffer, i++, last));
            continue;
          case 43:
            // Arcs take five operands, so adding 4 leaves i on the last.
            primitives.addElement(new GArc(buffer, i, true));
            i += 4;
            continue;
          case 44:
            // Rectangles take four operands and carry the current line style.
            primitives.addElement(new GRectangle(buffer, i, currentLineStyle));
            i += 3;
            continue;
          case 45:
            // The first operand is a point count followed by x,y pairs; e.g. 3 points span seven
            // values and i += 6 lands on the last y. Fill follows the last code 66.
            primitives.addElement(new GPolygon(buffer, i, currentFill));
            i += buffer.intAt(i) * 2;
            continue;
          case 46:
            // Strings are kept only while the current format is valid; either way the third
            // operand gives the length skipped.
            if (GStringReader.validFormat(currentFormat)) {
              primitives.addElement(new GString(buffer, i, currentFormat, false));
            }
            i += 2 + buffer.intAt(i + 2);
            continue;
          case 48:
            // Dots take two operands.
            primitives.addElement(new GDot(buffer, i++));
            continue;
          case 49:
            // ignore the leading operand
            buffer.intAt(i++);
            // After the ignored operand this is read like code 46, with the length in the fourth
            // operand.
            if (GStringReader.validFormat(currentFormat)) {
              primitives.addElement(new GString(buffer, i, currentFormat, true));
            }
            i += 3 + buffer.intAt(i + 3);
            continue;
          // These codes take one operand, which the loop's increment skips.
          case 52:
          case 54:
          case 55:
          case 56:
            continue;
          // Each entry's first value is a one-based slot in the new table, so slots must lie
          // between 1 and nFonts; anything else throws and is reported as corrupt metacode.
          case 57:
            {
              // font table
              int nFonts = buffer.intAt(i++);
              FONT_NAMES = new String[nFonts];
              for (int font = 0; font < nFonts; font++) {
                int index = buffer.intAt(i++) - 1;
                //ignore font units
                buffer.intAt(i++);
                //ignore pitch size
                buffer.intAt(i++);
                //ignore device font flag
                buffer.intAt(i++);
                int nChars = buffer.intAt(i++);
                FONT_NAMES[index] = "";
                for (int charIndex = 0; charIndex < nChars; charIndex++) {
                  // The name is built one character per value, and associated data is skipped by
                  // its length.
                  FONT_NAMES[index] += (char)buffer.intAt(i++);
                }
                int assocLen = buffer.intAt(i++);
                i += assocLen;
              }
              // Steps back from the overshoot of the last i++, keeping the cursor rule.
              i--;
              continue;
            }
          // Hot links go into links rather than primitives, so pick and the popup menu see them
          // but the render loop does not draw them.
          case 58:
            // hot link
            if (GStringReader.validFormat(currentFormat)) {
              links.addElement(new GActionString(buffer, i, currentFormat, resources));
            }
            i += buffer.intAt(i);
            continue;
          case 59:
            {
              // The first operand is the block length, used for the skip below; the second is the
              // image type and the data starts at the third.
              int imageType = buffer.intAt((i + 1));
              switch (imageType) {
                case GOB_IMAGE:
                  primitives.addElement(new GOBImage(buffer, (i + 2), resources, getMediaTracker()));
                  break;
                default:
                  resources.showWarning(resources.getString("GOBWarning") + imageType);
                  break;
              }
              i += buffer.intAt(i);
              continue;
            }
          // Indexes into the last type-1 color table; a color before any such table, or an index
          // past its end, throws and is reported as corrupt metacode.
          case 60:
            {
              int color = buffer.intAt(i);
              primitives.addElement(new GColor((Color)colors.elementAt(color)));
              continue;
            }
          // Only style 1 is supported; other values are reported but still ignored.
          case 61:
            if (buffer.intAt(i) != 1) {
              resources.showWarning(resources.getString("LineStyleWarning") + buffer.intAt(i));
            }
            continue;
          // Stored zero-based; the stream value is one-based.
          case 62:
            fontID = buffer.intAt(i) - 1;
            continue;
          // Skips two operands by moving the cursor onto the second.
          case 63:
            i++; // ignore
            continue;
          // The face comes from fontID, falling back to Helvetica when no table entry matches; the
          // first operand is passed to GFont as its font index.
          case 64:
            {
              int fontIndex = buffer.intAt(i++);
              int pointSize = buffer.intAt(i);
              /* font range may be incorrectly sent.  set default face */
              String faceName = FONT_NAMES != null && fontID < FONT_NAMES.length && fontID >= 0 && FONT_NAMES[fontID] != null ? FONT_NAMES[fontID] : "Helvetica";
              primitives.addElement(new GFont(faceName, pointSize, fontIndex));
              continue;
            }
          // Sets the graph's coordinate extent; paint scales everything drawn after it to fit the
          // view.
          case 65:
            {
              int xSize = buffer.intAt(i++);
              int ySize = buffer.intAt(i);
              primitives.addElement(new GCoordinateSystem(xSize, ySize));
              continue;
            }
          case 66:
            // Only the thousands digit decides filling, and polygons fill when it is even: 1
            // fills, 1001 does not, 2005 does.
            currentLineStyle = buffer.intAt(i);
            currentFill = (currentLineStyle / 1000) % 2 == 0;
            continue;
          // A nonzero slant is reported, then ignored.
          case 67: // ignore
            if (buffer.intAt(i) != 0) {
              resources.showWarning(resources.getString("CharSlantWarning") + buffer.intAt(i));
            }
            continue;
          // A width other than 1 is reported, then ignored.
          case 68: // ignore
            if (buffer.intAt(i) != 1) {
              resources.showWarning(resources.getString("LineWidthWarning") + buffer.intAt(i));
            }
            continue;
          // An invalid format is still stored, so strings and hot links are skipped until a valid
          // format arrives.
          case 70:
            currentFormat = buffer.intAt(i);
            if (!GStringReader.validFormat(currentFormat)) {
              // ignore invalid format
              resources.showWarning(resources.getString("StringFormatWarning") + currentFormat);
            }
            continue;
          default:
            // Unknown codes are reported and treated as having no operands.
            resources.showWarning(resources.getString("MetacodeWarning") + code);
            break;
        }
        // codes without operands
        i--;
      }
      catch (Exception e) {
        // Any exception, such as reading past the end of the buffer, ends parsing with the corrupt
        // metacode error and -9.
        resources.showError(errorString = resources.getString("CorruptMetacodeError"));
        return -9;
      }
    }
    // Reached at the end of the buffer: listeners get the graph count, graph 0 is selected without
    // repainting and -1 marks parsing complete; a stream without any graph sets the invalid
    // metacode error.
    fireStateUpdate(GRAPH_COUNT, new Integer(graphs.size()));
    if (graphs.size() > 0) {
      setGraphIndex(0, false);
      return -1;
    }
    else {
      resources.showError(errorString = resources.getString("InvalidMetacodeError"));
      return -9;
    }
  }

  /** Show the default status: an error notice or the current graph position and picked link.
   * @see #showStatus( String)
   */
  protected void showStatus() {
    showStatus(null);
  }

  /** Show a status message, or the default status when the message is null.
   * @param s the message to show.
   * @see #showStatus()
   */
  protected void showStatus(String s) {
    // A non-null message is shown as given; a null one selects the error notice or the graph
    // position.
    if (s != null) {
      resources.showStatus(s);
    }
    else {
      if (errorString != null) {
        resources.showStatus(resources.getString("ErrorEncountered"));
      }
      else {

        String ofString = resources.getString("OfLabel");
        String graphsString = new StringBuffer().append("(0 ").append(ofString).append(" 0)").toString();
        if (graphs != null) {
          // One-based position and count, e.g. graphIndex 1 of five graphs shows "(2 X 5)" with X
          // from the OfLabel resource.
          graphsString = new StringBuffer().append("(").append(graphIndex + 1).append(" ").append(ofString).append(" ").append(graphs.size()).append(")").toString();
          // A picked link adds one quoted reference, preferring href, then mref, then a javascript
          // call written as javascript:: "method(a,b)".
          if (hrefString != null) {
            graphsString = new StringBuffer().append(graphsString).append(" ").append("\"").append(hrefString).append("\"").toString();
          }
          else if (mrefString != null) {
            graphsString = new StringBuffer().append(graphsString).append(" ").append("\"").append(mrefString).append("\"").toString();
          }
          else if (javascriptMethod != null) {
            graphsString = new StringBuffer().append(graphsString).append(" ").append("javascript:: \"").append(javascriptMethod).append("(").toString();
            if (javascriptArgs != null) {
              for (int i = 0; i < javascriptArgs.length; i++) {
                graphsString = new StringBuffer().append(graphsString).append(i > 0 ?  new StringBuffer().append(",").append(javascriptArgs[i]).toString() : javascriptArgs[i]).toString();
              }
            }
            graphsString = new StringBuffer().append(graphsString).append(")").append("\"").toString();
          }
        }
        resources.showStatus(graphsString);
      }
    }
  }

  /** @param g a Graphics implementation to support printing
   * @see #printAll
   */
  public void print(Graphics g) {
    // While printing is set, paint drops its offscreen images and skips status, picking and link
    // adjustment; the flag is cleared once the print call returns.
    printing = true;
    super.print(g);
    printing = false;
  }

  /** @param g a Graphics implementation to support printing
   * @see #print
   */
  public void printAll(Graphics g) {
    printing = true;
    super.printAll(g);
    printing = false;
  }

  /** refresh display with picking events disabled.
   */
  public void refreshNoPicking() {
    // Paints at once through getGraphics with picking off, so a drag does not recompute the pick
    // under the pointer; the previous flag is restored afterwards.
    boolean localPickingEnabled = pickingEnabled;
    pickingEnabled = false;
    refresh = true;
    this.paint();
    pickingEnabled = localPickingEnabled;
  }

  /** refresh display with picking events enabled.
   */
  public void refresh() {
    // Marks the offscreen image stale and lets AWT schedule the paint.
    refresh = true;
    repaint();
  }

  /** paint display with picking events disabled.
   */
  public void paintNoPicking() {
    boolean localPickingEnabled = pickingEnabled;
    pickingEnabled = false;
    this.paint();
    pickingEnabled = localPickingEnabled;
  }

  /**
   * paint
   */
  public void update(Graphics g) {
    // Calls paint directly, skipping the default clear, because paint fills the background itself.
    paint(g);
  }

  /**
   * paint, defers to this.paint(Graphics)
   */
  public void paint() {
    // getGraphics returns null when the canvas is not displayable, and then nothing is painted.
    Graphics g = getGraphics();
    if (g != null) {
      this.paint(g);
      g.dispose();
    }
  }

  /**
   * paint
   *
   * draw the current image in the offscreen buffer
   * to the applet's graphics context
   */
  public void paint(Graphics g) {
    // Paint order: error message or graph render, picking, overlay, then garbage-collection
    // counter and parsing of any pending graphs.
    if (!updateEnabled) return;

    Rectangle newBounds = bounds();
    // A changed size or printing discards both offscreen images so they are recreated at the
    // current size.
    if (printing || (bounds != null && (newBounds.width != bounds.width || newBounds.height != bounds.height))) {
      easel2 = null;
      easel = null;
    }
    bounds = newBounds;
    // The status line is refreshed on every screen paint.
    if (!printing) showStatus();
    if (errorString != null) {
      // draw the error message centered in a box
      Font font = MVAResources.getFont(resources.getResourcesFontFamily(), Font.PLAIN, 18);
      FontMetrics fm = getFontMetrics(font);
      int textHeight = fm.getHeight();
      int textWidth = fm.stringWidth(errorString);
      // Centers the message; the baseline is kept at least one text height from the top and the
      // left edge at zero or more when the text is wider than the view.
      int textOriginX = (bounds.width - textWidth) / 2;
      int textOriginY = (bounds.height - textHeight) / 2;
      int textY = Math.max(textHeight, textOriginY);
      int textX = Math.max(0 , textOriginX);
      g.setColor(Color.lightGray);
      g.fill3DRect(textX - 15, textY - 2 * 10 - textHeight, textWidth + 2 * 15, textHeight + 2 * 20, true);
      g.setFont(font);
      g.setColor(Color.red);
      g.drawString(errorString, textX, textY);
    }
    else if (primitives != null) {

      // render the primitives into the offscreen image
      if (easel == null || refresh) {
        // setGraphIndex takes the same lock while swapping the display list and setting
        // loadImages, so a render never mixes two graphs.
        synchronized (primitives) {
          int nPrimitives = primitives.size();
          // apply the background and load images once per graph
          if (loadImages) {
            // Cleared first so the loop runs once per graph until setGraphIndex sets it again.
            loadImages = false;
            for (int i = 0; i < nPrimitives; i++) {
              Object obj = primitives.elementAt(i);
              if (obj instanceof GBackground) {
                setBackground(((GBackground)obj).getColor());
              }
              else if (obj instanceof GOBImage) {
                ((GOBImage)obj).loadImage();
              }
            }
            try {
              if (mediaTracker != null) {
                // Blocks until every tracked image finishes; images that failed and have a known
                // URL produce a warning and are removed from the resources and the tracker.
                mediaTracker.waitForAll();
                Object[] errors = mediaTracker.getErrorsAny();
                if (errors != null) {
                  for (int i = 0; i < errors.length; i++) {
                    URL errorURL = resources.getURL((Image)errors[i]);
                    if (errorURL != null) {
                      resources.showWarning(new StringBuffer().append(resources.getString("LoadWarning")).append("\"").append(errorURL).append("\"").toString());
                      resources.removeImage((Image)errors[i], getMediaTracker());
                    }
                  }
                }
              }
            }
            catch (InterruptedException ie) {
              // When interrupted, another repaint is requested and this pass draws nothing
              // further.
              repaint();
              return;
            }
          }
          if (easel == null) {
            // createImage can return null, for example while the canvas is not displayable;
            // drawing then goes straight to g.
            easel = createImage(bounds.width, bounds.height);
          }
          // Primitives before the coordinate system primitive are drawn with this identity
          // transform.
          double xScale = 1.0;
          double yScale = 1.0;
          double xTranslate = 0.0;
          double yTranslate = 0.0;
          int textOffset = 0;
          int pixelsHigh = 0;

          // Rendering targets the offscreen image when there is one, otherwise the screen
          // graphics.
          Graphics graphDest = easel == null ? g : easel.getGraphics();
          if (refresh || easel == null) {
            graphDest.setColor(getBackground());
            graphDest.fillRect(0, 0, bounds.width, bounds.height);
          }

          for (int i = 0; i < nPrimitives; i++) {
            Object obj = primitives.elementAt(i);
            if (obj instanceof GFont) {
              ((GFont)obj).paint(graphDest, xScale, yScale, xTranslate, yTranslate);
              // Each font records a text offset that the strings after it are drawn with.
              textOffset = ((GFont)obj).getTextOffset();
            }
            else if (obj instanceof GString) {
              ((GString)obj).paint(graphDest, xScale, yScale, xTranslate, yTranslate, textOffset);
            }
            else if (obj instanceof GPrimitive) {
              ((GPrimitive)obj).paint(graphDest, xScale, yScale, xTranslate, yTranslate);
            }
            else if (obj instanceof GAttribute) {
              ((GAttribute)obj).paint(graphDest);
            }
            else if (obj instanceof GCoordinateSystem) {
              GCoordinateSystem coordinateSystem = (GCoordinateSystem)obj;
              // Scale to fit: a 640x480 view and an extent of 999x749 give 1000 by 750 units and
              // 0.64 either way; the smaller factor keeps the aspect ratio, and the negative y
              // scale turns the vertical axis over.
              int pixelsWide = coordinateSystem.getXSize() + 1;
              pixelsHigh = coordinateSystem.getYSize() + 1;
              Rectangle boundsRectangle = bounds();
              double x = (double)boundsRectangle.width / pixelsWide;
              double y = (double)boundsRectangle.height / pixelsHigh;
              // max graphic size to fit in the view
              if (x < y) {
                xScale = x;
                yScale = -x;
              }
              else {
                xScale = y;
                yScale = -y;
              }
              // apply zoom factor
              xScale *= zoom;
              yScale *= zoom;

              // get size of the graphic
              graphDimension.width = (int)((pixelsWide - 1) * xScale);
              // With zoom 2 the scales become 1.28 and -1.28, giving a 1278 by 958 pixel graph.
              graphDimension.height = -(int)((pixelsHigh - 1) * yScale);

              // compute scroll extremeties in case the image exceeds the screen
              int minWidth = Math.min(bounds.width - 1, graphDimension.width + 1);
              int minHeight = Math.min(bounds.height - 1, graphDimension.height + 1);
              // Pan limits for the 640x480 example: minWidth 639 gives maxX 1278-319-639 = 320,
              // and minHeight 479 gives maxY 958-239-479 = 240, so pan stays within those ranges.
              // At zoom 1 the graph is 639 wide and maxX works out to 0, so no horizontal pan is
              // possible.
              int maxX = (graphDimension.width - (graphDimension.width - bounds.width) / 2) - minWidth;
              panX = Math.min(Math.max(panX, -maxX), maxX);
              int maxY = (graphDimension.height + (bounds.height - graphDimension.height) / 2) - minHeight;
              panY = Math.min(Math.max(panY, -maxY), maxY);

              // position graphics within our scrollable frame
              xTranslate += panX - ((graphDimension.width - boundsRectangle.width) / 2);
              // Centers the graph and adds the pan; in the zoom 2 example xTranslate is panX-319
              // and yTranslate panY+719.
              yTranslate += panY + ((graphDimension.height + boundsRectangle.height) / 2);
            }
          }

          // Hit areas take the final transform so pick works in screen pixels; this is skipped
          // while printing, so the printer scale never replaces them.
          if (!printing && links != null) {
            for (int i = 0, n = links.size(); i < n; i++) {
              ((GActionString)links.elementAt(i)).adjust(xScale, yScale, xTranslate, yTranslate, pixelsHigh);
            }
          }
          // Only graphics obtained from the offscreen image are disposed; g belongs to the caller.
          if (easel != null) {
            graphDest.dispose();
          }
        }

      }
      // Picking runs after rendering, so the link areas it tests match what is drawn.
      if (!printing) {
        doPicking(mouseX, mouseY);
      }
      int x = 0;
      int y = 0;

      // An open menu takes precedence over the probe and is drawn over the graph.
      if (popupMenu != null) {
        if (easel != null) g.drawImage(easel, x, y, this);
        popupMenu.paint(g);
      }

      // draw the probe over the graph
      else if (probe != null) {
        if (easel != null) {
          // compose through a second offscreen image unless the view is very large
          if (bounds.width <= 1600 && bounds.height <= 1200) {
            // For views up to 1600x1200 the probe is composed in easel2 and copied in one draw;
            // larger views draw the graph and then the probe straight to the screen.
            if (easel2 == null ||
                easel2.getWidth(this) != bounds.width ||
                easel2.getHeight(this) != bounds.height) {
              easel2 = createImage(bounds.width, bounds.height);
            }
            Graphics easelGraphics2 = easel2.getGraphics();
            easelGraphics2.drawImage(easel, x, y, this);

            probe.paint(easelGraphics2, bounds);
            g.drawImage(easel2, x, y, this);
          }
          else {
            g.drawImage(easel, x, y, this);
            probe.paint(g, bounds);
          }
        }
        else
          probe.paint(g, bounds);
      }

      // normal view
      else if (easel != null) {
        g.drawImage(easel, x, y, this);
      }

      // Cleared so later paints reuse the offscreen image until something requests a refresh.
      refresh = false;
    } // end if primitives are not null

    // collect garbage every few paints
    if (collectGarbageTripWire++ > 25) {
      // The post-increment test first passes when the counter reaches 26, so collection runs on
      // every 27th paint.
      System.gc();
      collectGarbageTripWire = 0;
    }

    // read the remaining graphs after the first one is shown
    if (pendingGraphicsIndex > 0) {
      // The index is positive here, so buildDisplayList resumes where the first graph ended and
      // reads all the rest in one go.
      buildDisplayList(buffer);
    }
  }

  /**
   * reset Translation and Scale to defaults
   */
  public void resetTransformations() {
    // Restores the default view, tells listeners the zoom and repaints.
    panX = 0;
    panY = 0;
    zoom = 1.0;
    fireStateUpdate(ZOOM_UPDATE, new Double(zoom));
    refresh();
  }

  public void setPanX(int value) {
    // Any value is stored; paint clamps it to the scroll limits when it reaches the coordinate
    // system primitive.
    panX = value;
    refresh();
  }

  public int getPanX() {
    return panX;
  }

  public void setPanY(int value) {
    panY = value;
    refresh();
  }

  public int getPanY() {
    return panY;
  }

  public void setZoom(double value) {
    // Values of zero or below are ignored; no zoom control range is applied here, only keyDown
    // uses it in this class.
    if (value > 0) {
      zoom = value;
      fireStateUpdate(ZOOM_UPDATE, new Double(zoom));
      refresh();
    }
  }

  /** minimum of zoom range in percent value
   * @param value integer in percent
   */
  public void setZoomControlMin(int value) {
    // Percent values; keyDown divides them by 100, so 25 limits shift+Down to a factor of 0.25.
    zoomControlMin = value;
  }

  /** maximum of zoom range in percent value
   * @param value integer in percent
   */
  public void setZoomControlMax(int value) {
    zoomControlMax = value;
  }

  /** minimum of zoom range in percent value
   */
  public int getZoomControlMin() {
    return zoomControlMin;
  }

  /** maximum of zoom range in percent value
   */
  public int getZoomControlMax() {
    return zoomControlMax;
  }

  public double getZoom() {
    return zoom;
  }

  /**
   * setProbeStyle
   *
   * @param value the style of probing to use; other values are ignored
   */
  public void setProbeStyle(int value) {
    switch (value) {
      case HIGHLIGHT:
      case STICK_FIXED:
      case STICK_HOVER:
        probeStyle = value;
        break;
      default:
       // ignore incorrect selections
        break;
    }
  }

  public int getProbeStyle() {
    return probeStyle;
  }

  /**
   * setProbeHighlightColor
   *
   * @param value the text highlight color for use in the highlight mode
   */
  public void setProbeHighlightColor(Color value) {
    probeHighlightColor = value;
  }

  /**
   * getProbeHighlightColor
   *
   * @return the text highlight color for use in the highlight mode
   */
  public Color getProbeHighlightColor() {
    return probeHighlightColor;
  }

  public void showDocument(String href, String _target) {
    // A link without a target opens in the default target window.
    if (_target == null) _target = getDefaultTarget();
    resources.showDocument(href, _target);
  }

  public void callJavascript(String method, Object[] args) {
    resources.javaScriptCall(method, args);
  }

  private Vector getVectorCache() {
    // Hands over the spare vector and empties the slot, so two callers never share one list.
    if (cachedVector == null) {
      return new Vector();
    } else {
      Vector _vector = cachedVector;
      cachedVector = null;
      return _vector;
    }
  }

  private void setVectorCache(Vector newVector) {
    // Empties the list before keeping it as the spare; a later call replaces any earlier spare.
    if (newVector != null) {
      newVector.removeAllElements();
      cachedVector = newVector;
     }
  }

  private boolean _readMetaDataFromString(String s, boolean doRefresh) {
    // Refreshes only after a successful read.
    boolean result = _readMetaDataFromString(s);
    if (result && doRefresh) {
      refresh();
    }
    return result;
  }

  private boolean _readMetaDataFromString(String s) {
    // A null string, for example a parameter that does not exist, is reported as an error and
    // leaves the view unchanged.
    if (s == null) {
      resources.showError(resources.getString("NullMetacodeStringError"));
      return false;
    }
    // show progress while the metacodes are parsed
    showStatus(resources.getString("PleaseWait"));
    try {
      // Tokens are parsed as numbers and truncated to int, so 3.7 becomes 3, while word tokens are
      // skipped; StreamTokenizer by default also treats '/' as the start of a comment.
      StringBufferInputStream sbis = s == null ? null : new StringBufferInputStream(s);

      if (sbis != null) {
        buffer = new MetaBuffer();
        StreamTokenizer st = new StreamTokenizer(sbis);
        while (st.nextToken() != StreamTokenizer.TT_EOF) {
          if (StreamTokenizer.TT_NUMBER == st.ttype)
            buffer.addInt((int)st.nval);
        }
        // Parse problems found by readNextGraph are reported through errorString, not through this
        // method's result.
        processBuffer();
      }
      else {
        resources.showError(resources.getString("NullMetacodeStringError"));
        return false;
      }
    }
    catch (java.lang.Exception e) {
      // Any exception while tokenizing is shown as text and counts as a failed read.
      resources.showError(e.toString());
      return false;
    }
    return true;
  }

  protected int determineMetacodesType(String metadata) {
    int type = UNKNOWN_MTYPE;
    if (metadata != null) {
      try {
        StringBufferInputStream sbis = new StringBufferInputStream(metadata);
        if (sbis != null) {
          StreamTokenizer st = new StreamTokenizer(sbis);
          // Two leading number tokens mean inline metacodes: "30 1 5" qualifies, while
          // "graphs/a.txt" or "12 abc" is treated as a URL.
          if (StreamTokenizer.TT_EOF != st.nextToken() &&
              StreamTokenizer.TT_NUMBER == st.ttype) {
            if (StreamTokenizer.TT_EOF != st.nextToken() &&
                StreamTokenizer.TT_NUMBER == st.ttype) {
              // two leading numbers mean inline metacodes
              return METACODES_MTYPE;
            }
          }
        }
      }
      catch (Exception e) {
        // not inline metacodes, treat as a URL
      }
      // Every other non-null string, including one that fails to tokenize, is treated as a URL.
      return URL_MTYPE;
    }
    return type;
  }

  protected void readMetacodes(String metadata, boolean doRefresh) {
    switch (determineMetacodesType(metadata)) {
      case METACODES_MTYPE:
        readMetacodesMetaData(metadata, doRefresh);
        break;
      case URL_MTYPE:
        readURLMetaData(metadata, doRefresh);
        break;
      default:
        // A null source reparses the existing buffer; if there is none, readNextGraph reports the
        // metafile error.
        processBuffer();
        break;
    }
  }

  private void drill2MetaData(String newMetacodeSource, int type, boolean doRefresh) {
    boolean status = false;
    // The snapshot is taken before reading, so the history gets the view being left.
    Hashtable state = currentState();
    // The forward stack is kept aside so a failed read can restore it.
    Stack undoForward = forward;
    // a new drill clears the forward history
    forward = null;

    if (type == URL_MTYPE) {
      status = readURLMetaData(newMetacodeSource, doRefresh);
    }
    else if (type == METACODES_MTYPE) {
      status = readMetacodesMetaData(newMetacodeSource, doRefresh);
    }
    else if (type == TAG_MTYPE) {
      status = readTagMetaData(newMetacodeSource, doRefresh);
    }

    // On success the view being left joins the back stack; on failure the read method has already
    // put back the old source and type.
    if (status) {
      // push the previous state onto the history stack
      pushStateOnBackStack(state);
    }
    else {
      // restore forward stack
      forward = undoForward;
    }
  }

  /** Called when the component is added to its parent.
   * Re-initializes transient state and loads the metacodes if that has not happened yet.
   */
  public void addNotify() {
    if (!transientInitFlag) {
      transientInit();
      // Loads the configured metacodes without refreshing; the component paints once it is shown.
      readMetacodes(false);
    }
    super.addNotify();
  }

  /** Set the contents of the metacodes attribute to specified metadata
   *
   * @param metadata a String for processing as metacodes
   * @see #getMetacodes
   */
  public void setMetacodes(String metadata) {
    // A single string replaces any list and its labels, and listeners learn that no list entry is
    // selected.
    metacodesString = metadata;
    metacodesLabelVector = null;
    metacodesVector = null;
    if (metacodesIndex != -1) {
      metacodesIndex = -1;
      fireStateUpdate(SELECTOR_INDEX, new Integer(metacodesIndex));
    }
    readMetacodes(true);
  }

  /** Get the contents of the metacodes attribute
   *
   * @see #setMetacodes
   */
  public String getMetacodes() {
    return metacodesString;
  }

  protected void readMetacodes(boolean doRefresh) {
    // A non-empty list wins over metacodesString, and an unset index is first moved to the first
    // non-null entry.
    String metaStr = metacodesString;
    if (metacodesVector != null && !metacodesVector.isEmpty()) {
      if (metacodesIndex < 0) resetMetacodesIndex();
      if (metacodesIndex >= 0) metaStr = (String)metacodesVector.elementAt(metacodesIndex);
    }
    readMetacodes(metaStr, doRefresh);
  }

  private void resetMetacodesIndex() {
    // Picks the first non-null entry, e.g. index 1 for [null, "a", "b"], 0 when all entries are
    // null and -1 with no list; listeners hear only about a change.
    int orignalMetacodesIndex = metacodesIndex;
    metacodesIndex = -1;
    if (metacodesVector != null && !metacodesVector.isEmpty()) {
      metacodesIndex = 0;
      for (int i = 0, nMetacodes = metacodesVector.size(); i < nMetacodes; i++) {
        if (metacodesVector.elementAt(i) != null) {
          metacodesIndex = i;
          break;
        }
      }
    }
    if (orignalMetacodesIndex != metacodesIndex) {
      fireStateUpdate(SELECTOR_INDEX, new Integer(metacodesIndex));
    }
  }

  public void setMetacodesIndex(int index) throws ArrayIndexOutOfBoundsException {
    // An index outside the list throws ArrayIndexOutOfBoundsException from the null check or from
    // Vector.elementAt.
    if (metacodesVector == null) throw new ArrayIndexOutOfBoundsException(index);
    if (metacodesIndex != index) {
      // The entry is read without refreshing and the history is cleared because its snapshots
      // refer to other data; the previous zoom and pan are then reapplied so the view stays where
      // it was.
      double originalZoom = this.zoom;
      int originalPanX = this.panX;
      int originalPanY = this.panY;
      this.readMetacodes(((String)metacodesVector.elementAt(index)), false);
      this.metacodesIndex = index;
      // clear the stacks, as data has changed
      this.back = null;
      this.forward = null;

      // keep view same
      this.setZoom(originalZoom);
      this.panX = originalPanX;
      this.panY = originalPanY;

      fireStateUpdate(SELECTOR_INDEX, new Integer(metacodesIndex));
      this.refresh();
    }
  }

  public int getMetacodesIndex() {
    return metacodesIndex;
  }

  public void addMetacodes(String value, String label) {
    boolean autoload = false;
    // The first entry creates both lists, drops the single string and loads the new entry at once.
    if (metacodesVector == null) {
      metacodesVector = new Vector();
      metacodesLabelVector = new Vector();
      autoload = true;
      metacodesString = null;
    }
    metacodesVector.addElement(value);
    if (label == null) {
      int labelIndex = metacodesLabelVector.size();
      // Default labels: the first entry gets DefaultGraphsLabel and later ones GraphsLabel
      // followed by their position, so the third entry is labelled with 2.
      label = labelIndex == 0 ? resources.getString("DefaultGraphsLabel") : new StringBuffer().append(resources.getString("GraphsLabel")).append(" ").append(labelIndex).toString();
    }
    metacodesLabelVector.addElement(label);
    if (autoload) readMetacodes(true);
    fireStateUpdate(SELECTOR_COUNT, new Integer(metacodesVector.size()));
  }

  public void setMetacodesAt(String metadataString, String label, int index) throws ArrayIndexOutOfBoundsException {
    if (metacodesVector == null) throw new ArrayIndexOutOfBoundsException(index);
    // Replaces the entry without reloading it, even when it is the current one.
    metacodesVector.setElementAt(metadataString, index);
    if (label == null) {
      label = new StringBuffer().append(resources.getString("GraphsLabel")).append(" ").append(index).toString();
    }
    metacodesLabelVector.setElementAt(label, index);
    fireStateUpdate(SELECTOR_COUNT, new Integer(metacodesVector.size()));
  }

  public void insertMetacodesAt(String metadataString, String label, int index) throws ArrayIndexOutOfBoundsException {
    if (metacodesVector == null) throw new ArrayIndexOutOfBoundsException(index);
    // The default label uses the insert position.
    metacodesVector.insertElementAt(metadataString, index);
    if (label == null) {
      label = new StringBuffer().append(resources.getString("GraphsLabel")).append(" ").append(index).toString();
    }
    metacodesLabelVector.insertElementAt(label, index);
    fireStateUpdate(SELECTOR_COUNT, new Integer(metacodesVector.size()));
  }

  public void removeMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
    if (metacodesVector == null) throw new ArrayIndexOutOfBoundsException(index);
    metacodesVector.removeElementAt(index);
    metacodesLabelVector.removeElementAt(index);
    // The view reloads when the current entry is removed or falls off the end of the list.
    if (index < metacodesIndex) {
      metacodesIndex--;
      fireStateUpdate(SELECTOR_INDEX, new Integer(metacodesIndex));
    }
    else if (metacodesVector.size() <= metacodesIndex) {
      resetMetacodesIndex();
      readMetacodes(true);
    }
    else if (index == metacodesIndex) {
      readMetacodes(true);
    }
    fireStateUpdate(SELECTOR_COUNT, new Integer(metacodesVector.size()));
  }

  public int countMetacodes() {
    // Zero when no list exists; the accessors below throw instead.
    return metacodesVector != null ? metacodesVector.size() : 0;
  }

  public String getMetacodesAt(int index) throws ArrayIndexOutOfBoundsException {
    if (metacodesVector == null) throw new ArrayIndexOutOfBoundsException(index);
    return (String)metacodesVector.elementAt(index);
  }

  public String getMetacodesLabelAt(int index) throws ArrayIndexOutOfBoundsException {
    if (metacodesLabelVector == null) throw new ArrayIndexOutOfBoundsException(index);
    return (String)metacodesLabelVector.elementAt(index);
  }

  /** show metacodes in a String.
   */
  protected boolean readMetacodesMetaData(String newMetacodeSource, boolean doRefresh) {
    boolean status = false;
    String originalMetacodeSource = metacodeSource;
    int originalMetacodeType = metacodeType;

    // The source and type are set before reading so a successful read leaves them in place; a
    // failed read puts the previous pair back.
    metacodeSource = newMetacodeSource;
    metacodeType = METACODES_MTYPE;

    status = _readMetaDataFromString(metacodeSource, doRefresh);
    if (status) return true;

    metacodeSource = originalMetacodeSource;
    metacodeType = originalMetacodeType;

    return false;
  }

  /** read metacodes from the parameter named by the tag.
   */
  protected boolean readTagMetaData(String newMetacodeSource, boolean doRefresh) {
    boolean status = false;
    String originalMetacodeSource = metacodeSource;
    int originalMetacodeType = metacodeType;

    metacodeSource = newMetacodeSource;
    metacodeType = TAG_MTYPE;

    // The source names a parameter, and the parameter's value, fetched through the resources, is
    // parsed as inline metacodes.
    status = _readMetaDataFromString(resources.getParameter(metacodeSource), doRefresh);
    if (status) return true;

    metacodeSource = originalMetacodeSource;
    metacodeType = originalMetacodeType;

    return false;
  }

  protected boolean readURLMetaData(String newMetacodeSource, boolean doRefresh) {
    boolean status = false;
    String originalMetacodeSource = metacodeSource;
    int originalMetacodeType = metacodeType;

    metacodeSource = newMetacodeSource;
    metacodeType = URL_MTYPE;

    // Unlike the string path, the URL reader never refreshes, so the refresh happens here after
    // success.
    status = _readMetaDataFromURL(metacodeSource);
    if (!status) {
      metacodeSource = originalMetacodeSource;
      metacodeType = originalMetacodeType;

      return false;
    }
    // force refresh for new graph
    if (doRefresh) refresh();
    return true;
  }

  // read metacodes from a URL
  private boolean _readMetaDataFromURL(String metaURL) {
    if (metaURL == null) {
      resources.showError(resources.getString("NullURLError"));
      return false;
    }
    // show progress while the metacodes are read
    showStatus(resources.getString("PleaseWait"));

    URL url = null;
    try {
      // The resources build the URL from the string; any failure is shown and leaves the view
      // unchanged.
      url = resources.newURL(metaURL);
    }
    catch (MalformedURLException e) {
      resources.showError(e.toString());
    }
    catch (Exception e) {
      resources.showError(e.toString());
    }
    if (url == null) {
      return false;
    }

    try {
      // The whole stream is tokenized before processBuffer runs; an IOException shows the error
      // and returns false without processing.
      InputStream is = url.openStream();
      buffer = new MetaBuffer();
      StreamTokenizer st = new StreamTokenizer(is);
      while (st.nextToken() != StreamTokenizer.TT_EOF) {
        if (StreamTokenizer.TT_NUMBER == st.ttype)
          buffer.addInt((int)st.nval);

      }
    }
    catch (IOException err) {
      resources.showError(err.toString());
      // don't continue
      return false;
    }

    processBuffer();

    return true;
  }

  public boolean mouseDown(Event evt, int x, int y) {
    // While a menu is open it receives the press; otherwise the press point and pan are recorded
    // for mouseDrag.
    if (popupMenu != null) {
      return popupMenu.mouseDown(evt, x, y);
    }

    mouseDownX = x;
    mouseDownY = y;
    mouseDownPanX = panX;
    mouseDownPanY = panY;
    return true;
  }

  public boolean mouseEnter(Event evt, int x, int y) {
    // Picking resumes on entry; unless a drag is in progress, a synthetic move picks under the
    // pointer and the status is refreshed.
    pickingEnabled = true;
    if (!mouseDrag) {
      mouseMove(evt, x, y);
      showStatus();
    }

    return true;
  }

  public boolean mouseExit(Event evt, int x, int y) {
    // Picking stops on exit; an open menu is cancelled, and any picked item is cleared and redrawn
    // so no stale probe remains.
    pickingEnabled = false;
    // leave the state alone while dragging
    if (!mouseDrag) {
      if (popupMenu != null) {
        // consume mouse exit
        popupMenu.cancel();
        return true;
      }
      if (probe != null || hrefString != null || mrefString != null || javascriptMethod != null) {
        resetPickedItems();
        refresh();
      }
    }

    return true;
  }

  protected GActionString pick(int x, int y) {
    if (links != null) {
      // Searches from the end, so the link added last wins where hit areas overlap.
      for (int i = links.size() - 1; i >= 0; i--) {
        GActionString link = (GActionString)links.elementAt(i);
        if (link.contains(x, y)) {
          return link;
        }
      }
    }
    return null;
  }

  protected void resetPickedItems() {
    probe = null;
    htmlString = null;
    hrefString = null;
    target = null;
    mrefString = null;
    javascriptMethod = null;
    javascriptArgs = null;
  }

  /**
   * Each call rebuilds the pick from scratch; while a menu is open only the pick state is cleared
   * and the menu's items are left alone.
   */
  protected void doPicking(int x, int y) {
    if (pickingEnabled) {
      // record our picked state
      String oldHref = hrefString;
      String oldMref = mrefString;
      String oldJavascriptMethod = javascriptMethod;
      // clear the previous pick
      resetPickedItems();
      if (popupMenu == null) {
        // Recycles the previous item list before a new one is built.
        setVectorCache(popupMenuItems);
        popupMenuItems = null;
        // get graphAction string for picking
        GActionString link = pick(x, y);
        // if we found one
        if (link != null) {
          if (dataTipMenuEnabled) {
            // STICK_HOVER anchors the probe at the pointer with a 50 pixel offset each time, which
            // is why mouseMove repaints on every move in that style.
            if (probeStyle == STICK_HOVER) {
              // probe follows the mouse
              if ((probe = link.getProbe(0, false, null)) != null) {
                probe.setX(x);
                probe.setY(y);
                probe.setXDisplacement(50);
                probe.setYDisplacement(50);
              }
            }
            else if (probeStyle == STICK_FIXED) {
              probe = link.getProbe(0, false, null);
            }
            else if (probeStyle == HIGHLIGHT) {
              probe = link.getProbe(0, true, probeHighlightColor);
            }
          }
          // transient states
          htmlString = link.getHtmlString();

          if (hrefEnabled) {
            hrefString = link.getHrefString();
            target = link.getTarget();
          }

          if (javascriptEnabled) {
            javascriptMethod = link.getJavascriptMethod();
            javascriptArgs = link.getJavascriptArgs();
          }

          if (mrefEnabled) {
            // The mref string is tried first; only when it is null is the mtag string used, and
            // mrefIsTag is true only if a tag was found.
            mrefIsTag = ((mrefString = link.getMrefString()) == null);
            if (mrefIsTag) {
              mrefIsTag = ((mrefString = link.getMtagString()) != null);
            }
          }

          if (popupMenuEnabled) {
            MyPopupMenuItem[] items = link.getMenuItems();
            if (items != null) {
              // Link items come first; Back and then Forward are inserted at the front, and Help
              // and About are appended, giving Back, Forward, link items, Help, About.
              popupMenuItems = getVectorCache();
              // now build the menu items
              for (int i = 0; i < items.length; i++) {
                popupMenuItems.addElement(items[i]);
              }
            }
          }
        } // end link not null

        if (forward != null && !forward.empty()) {
          if (cachedForwardMenuItem == null) {
            cachedForwardMenuItem = new MyPopupMenuItem();
            cachedForwardMenuItem.label = resources.getString("ForwardLabel");
            cachedForwardMenuItem.command = FORWARD_COMMAND;
          }
          if (popupMenuItems == null) {
            popupMenuItems = getVectorCache();
            popupMenuItems.addElement(cachedForwardMenuItem);
          }
          else {
            popupMenuItems.insertElementAt(cachedForwardMenuItem, 0);
          }
        }

        if (back != null && !back.empty()) {
          // cache the pulldown back menu
          if (cachedBackMenuItem == null) {
            cachedBackMenuItem = new MyPopupMenuItem();
            cachedBackMenuItem.label = resources.getString("BackLabel");
            cachedBackMenuItem.command = BACK_COMMAND;
          }
          if (popupMenuItems == null) {
            popupMenuItems = getVectorCache();
            popupMenuItems.addElement(cachedBackMenuItem);
          }
          else {
            popupMenuItems.insertElementAt(cachedBackMenuItem, 0);
          }
        }
        if (helpEnabled) {
          // cache the pulldown help menu
          if (cachedHelpMenuItem == null) {
            cachedHelpMenuItem = new MyPopupMenuItem();
            cachedHelpMenuItem.label = resources.getString("HelpLabel");
            cachedHelpMenuItem.command = HELP_COMMAND;
          }
          if (popupMenuItems == null) popupMenuItems = getVectorCache();
          popupMenuItems.addElement(cachedHelpMenuItem);
        }
        if (aboutEnabled) {
          // cache the pulldown about menu
          if (cachedAboutMenuItem == null) {
            cachedAboutMenuItem = new MyPopupMenuItem();
            cachedAboutMenuItem.label = resources.getString("AboutLabel");
            cachedAboutMenuItem.command = ABOUT_COMMAND;
          }
          if (popupMenuItems == null) popupMenuItems = getVectorCache();
          popupMenuItems.addElement(cachedAboutMenuItem);
        }
      }

      // update the status only if we picked something new
      if ((hrefString != oldHref) || (mrefString != oldMref) || (javascriptMethod != oldJavascriptMethod)) {
        // The references are compared by identity, so the status updates when any picked string
        // object changes.
        showStatus();
      }
    }
  }

  public boolean mouseMove(Event evt, int x, int y) {
    // The position is kept so that paint can repeat the pick after redrawing.
    mouseX = x;
    mouseY = y;

    if (popupMenu != null) {
      return popupMenu.mouseMove(evt, x, y);
    }

    // remember previous picked probe
    Probe oldProbe = probe;
    doPicking(x, y);

    // redraw when the probe has to follow the mouse or has changed
    if ((probeStyle==STICK_HOVER && (probe!=null || oldProbe!=null)) ||
    ((probeStyle==HIGHLIGHT||probeStyle==STICK_FIXED) && (oldProbe!=probe))) {
      paintNoPicking();
    }

    return true;
  }

  public boolean mouseDrag(Event evt, int x, int y) {
    mouseX = x;
    mouseY = y;

    if (popupMenu != null) {
      return popupMenu.mouseMove(evt, x, y);
    }

    // dragging with the meta button picks instead of panning
    if (evt.metaDown()) {
      // Dragging with the meta button picks like a move instead of panning.
      return mouseMove(evt, x, y);
    }
    // A press becomes a drag only beyond 3 pixels: from a press at (100,100), (103,100) does not
    // start panning but (104,100) does.
    if (!mouseDrag && (Math.abs(x - mouseDownX) > DRILL_DOWN_MOUSE_FUZZY || Math.abs(y - mouseDownY) > DRILL_DOWN_MOUSE_FUZZY)) {
      mouseDrag = true;
    }
    if (mouseDrag) {
      // The graph follows the pointer from the pan it had at press time: pressed at x=100 with
      // panX 20, dragging to 150 gives panX 70.
      panX = x - (mouseDownX - mouseDownPanX);
      panY = y - (mouseDownY - mouseDownPanY);
      resetPickedItems();
      refreshNoPicking();
    }

    return true;
  }

  public boolean mouseUp(Event evt, int x, int y) {
    if (popupMenu != null) {
      return popupMenu.mouseUp(evt, x, y);
    }

    // end of panning
    if (mouseDrag) {
      // Ends the drag; a release at or beyond the right or bottom edge skips the refresh.
      mouseDrag = false;
      // only refresh when released inside the view
      if (x < bounds.width && y < bounds.height) {
        refresh();
      }
    }
    else {
      // A click with no drag becomes one event: a meta click opens the menu only when items exist;
      // otherwise href beats mref, mref beats javascript, and a plain action is sent when nothing
      // is picked.
      GraphActionEvent event = null;

      // popup menu request
      if (evt.metaDown()) {
        if (popupMenuItems != null) {
          event = new GraphActionEvent(this, GraphActionEvent.POPUPMENU_ACTION, htmlString, evt);
        }
      }
      // follow a document link
      else if (hrefString != null) {
        event = new GraphActionEvent(this, GraphActionEvent.HREF_ACTION, htmlString, evt);
        event.setRefString(hrefString);
        event.setRefTarget(target);
      }
      // drill to other metacodes
      else if (mrefString != null) {
        event = new GraphActionEvent(this, mrefIsTag ? GraphActionEvent.MTAG_ACTION : GraphActionEvent.MREF_ACTION, htmlString, evt);
        event.setRefString(mrefString);
      }
      // javascript element
      else if (javascriptMethod != null) {
        event = new GraphActionEvent(this, GraphActionEvent.JAVASCRIPT_ACTION, htmlString, evt);
        event.setMethod(javascriptMethod);
        event.setArgs(javascriptArgs);
      }
      // plain click
      else {
        event = new GraphActionEvent(this, GraphActionEvent.ACTION_PERFORMED, htmlString, evt);
      }

      if (event != null) {
        // The view is one of the listeners, so its own actionPerformed carries out the action.
        fireActionPerformed(event);
      }
    }

    return true;
  }

  /**
   * allow the popup menu
   */
  public void setPopupMenuEnabled(boolean value) {
    popupMenuEnabled = value;
  }

  /**
   * return if the popup menu is allowed
   */
  public boolean getPopupMenuEnabled() {
    return popupMenuEnabled;
  }

  /**
   * allow user to get a data tip
   */
  public void setDataTipEnabled(boolean value) {
    dataTipMenuEnabled = value;
  }

  /**
   * return if user can get a data tip
   */
  public boolean getDataTipEnabled() {
    return dataTipMenuEnabled;
  }

  /**
   * allow user to traverse a URL
   */
  public void setHrefEnabled(boolean value) {
    hrefEnabled = value;
  }

  /**
   * return if user can traverse a URL
   */
  public boolean getHrefEnabled() {
    return hrefEnabled;
  }

  /**
   * allow javascript calls from links
   */
  public void setJavascriptEnabled(boolean value) {
    javascriptEnabled = value;
  }

  /**
   * return if javascript calls from links are allowed
   */
  public boolean getJavascriptEnabled() {
    return javascriptEnabled;
  }

  /**
   * set the target window used when a link names none
   */
  public void setDefaultTarget(String value) {
    defaultTarget = value;
  }

  /**
   * return the target window used when a link names none
   */
  public String getDefaultTarget() {
    return defaultTarget == null ? DEFAULT_TARGET_VALUE : defaultTarget;
  }

  public void setMrefEnabled(boolean value) {
    mrefEnabled = value;
  }

  public boolean getMrefEnabled() {
    return mrefEnabled;
  }

  public void actionPerformed(ActionEvent event) {
    if (event instanceof GraphActionEvent) {
      GraphActionEvent e = (GraphActionEvent)event;
      // open the popup menu
      if (e.id == GraphActionEvent.POPUPMENU_ACTION && popupMenuItems != null) {
        if (cachedPopupMenu == null) {
          cachedPopupMenu = PopupMenu.newPopupMenu(this, e.x, e.y);
          cachedPopupMenu.setFontFamily(resources.getResourcesFontFamily());
          cachedPopupMenu.addPopupMenuListener(this);
        }
        popupMenu = cachedPopupMenu;
        popupMenu.removeAll();
        popupMenu.setX(e.x);
        popupMenu.setY(e.y);
        for (int i = 0, n = popupMenuItems.size(); i < n; i++) {
          MyPopupMenuItem item = ((MyPopupMenuItem)popupMenuItems.elementAt(i));
          // skip empty entries
          if (item != null) {
            popupMenu.addItem(item.label, item);
          }
        }
        refresh();
      }
      else if (e.id == GraphActionEvent.HREF_ACTION) {
        showDocument(e.getRefString(), e.getRefTarget());
      }
      else if (e.id == GraphActionEvent.MREF_ACTION) {
        // The type is -1 only for a null reference, which is then ignored.
        int type = determineMetacodesType(e.getRefString());
        if (type != -1) {
          drill2MetaData(e.getRefString(), type, true);
        }
      }
      else if (e.id == GraphActionEvent.MTAG_ACTION) {
        drill2MetaData(e.getRefString(), TAG_MTYPE, true);
      }
      else if (e.id == GraphActionEvent.JAVASCRIPT_ACTION) {
        callJavascript(e.getMethod(), e.getArgs());
      }
    }
  }

  /**
   * keyDown
   *
   * page keys change the graph, arrow keys pan, shift with up/down zooms
   */
  public boolean keyDown(Event evt, int key) {
    // An open menu takes every key; all keys are reported as handled.
    if (popupMenu != null) {
      return popupMenu.keyDown(evt, key);
    }
    if (key == Event.PGDN) {
      nextGraph();
    }
    else if (key == Event.PGUP) {
      previousGraph();
    }
    else if (key == Event.HOME) {
      setGraphIndex(0);
    }
    else if (key == Event.END) {
      if (graphs != null) {
        setGraphIndex(graphs.size() - 1);
      }
    }
    else if (key == Event.UP) {
      if (evt.shiftDown()) {
        // Zoom is clamped to the control range in percent: from 4.9 with a maximum of 500,
        // shift+Up gives min(5.15, 5.0) = 5.0.
        setZoom(Math.min(zoom + ZOOM_INC, zoomControlMax / 100d));
      } else {
        panY -= PAN_INC;
      }
      refresh();
    }
    else if (key == Event.DOWN) {
      if (evt.shiftDown()) {
        // From 0.4 with a minimum of 25, shift+Down gives max(0.15, 0.25) = 0.25.
        setZoom(Math.max(zoom - ZOOM_INC, zoomControlMin / 100d));
      } else {
        panY += PAN_INC;
      }
      refresh();
    }
    else if (key == Event.LEFT) {
      panX -= PAN_INC;
      refresh();
    }
    else if (key == Event.RIGHT) {
      panX += PAN_INC;
      refresh();
    }

    return true;
  }

  public void previousGraph() {
    if (graphs != null) {
      // Wraps from the first graph to the last, e.g. 0 to 3 of four; setGraphIndex ignores any
      // out-of-range result.
      setGraphIndex(((graphIndex == 0) ? graphs.size() : graphIndex) - 1);
    }
  }

  public void nextGraph() {
    if (graphs != null && graphs.size() > 0) {
      // Wraps from the last graph to the first, e.g. (3+1) % 4 = 0.
      setGraphIndex((graphIndex + 1) % graphs.size());
    }
  }

  /** Set current graph index and repaint.
  * @param index the index (starting with 0) of the graph to display
  * @see #setGraphIndex( int, boolean)
  */
  public void setGraphIndex(int index) {
    setGraphIndex(index, true);
  }

  protected void setGraphIndex(int index, boolean doRefresh) {
    if (graphs != null) {
      // The same index or one out of range leaves everything unchanged; listeners hear about the
      // change before the display list is swapped.
      if (index != graphIndex && index >= 0 && index < graphs.size()) {
        graphIndex = index;
        fireStateUpdate(GRAPH_INDEX, new Integer(graphIndex));
        synchronized (primitives) {
          primitives = (Vector)graphs.elementAt(graphIndex);
          // Marks the new graph so its background and images are applied on the next render.
          loadImages = true;
        }

        links = (Vector)hotLinks.elementAt(graphIndex);
        // refresh graphic
        if (doRefresh) refresh();
      }
    }
    else if (graphIndex != -1) {
      // With no graphs the index becomes -1 and listeners are told once.
      graphIndex = -1;
      fireStateUpdate(GRAPH_INDEX, new Integer(graphIndex));
    }
  }

  /** Get current graph index.
   * @returns the index (starting with 1) of the graph which is currently displayed, or 0 if there are no graphs.
   * @see #setGraphIndex( int)
   */
  public int getGraphIndex() {
    // One-based, so -1 maps to 0 when no graph is selected.
    return graphIndex + 1;
  }

  public int getGraphCount() {
    return graphs != null ? graphs.size() : 0;
  }

  protected void fireStateUpdate(int id, Object obj) {
    fireStateUpdate(new StateEvent(this, id, obj));
  }

  protected void fireStateUpdate(StateEvent event) {
    // do state update
    if (event != null && stateListeners != null) {
      // A single listener or a multicaster chain receives every event.
      stateListeners.stateUpdate(event);
    }
  }

  public void addStateListener(StateListener l) {
    if (l != null) {
      stateListeners = EventMulticaster.add(stateListeners, l);
    }
  }

  public void removeStateActionListener(StateListener l) {
    if (l != null) {
      stateListeners = EventMulticaster.remove(stateListeners, l);
    }
  }

  protected void fireActionPerformed(String actionCommand) {
    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
  }

  protected void fireActionPerformed(ActionEvent event) {
    if (event != null && actionListeners != null) {
      actionListeners.actionPerformed(event);
    }
  }

  public void addActionListener(ActionListener l) {
    if (l != null) actionListeners = EventMulticaster.add(actionListeners, l);
  }

  public void removeActionListener(ActionListener l) {
    if (l != null) actionListeners = EventMulticaster.remove(actionListeners, l);
  }

  public void processPopupMenuEvent(PopupMenuEvent evt) {
    if (evt == null) return;

    // The menu is closed first so input goes back to the view, whatever the event.
    popupMenu = null;

    // an item was chosen from the menu
    if (0 == evt.getID()) {
      // Id 0 means an item was chosen; any other id only closes the menu.
      Object obj = evt.getArg();
      if (obj instanceof MyPopupMenuItem) {
        MyPopupMenuItem item = (MyPopupMenuItem)obj;
        if (HREF_COMMAND == item.command) {
          showDocument(item.commandString, item.target);
        }
        else if (MREF_COMMAND == item.command) {
          // A menu reference is classified like a clicked one; a tag is read from the named
          // parameter.
          drill2MetaData(item.commandString, determineMetacodesType(item.commandString), true);
        }
        else if (MTAG_COMMAND == item.command) {
          drill2MetaData(item.commandString, TAG_MTYPE, true);
        }
        else if (BACK_COMMAND == item.command) {
          back();
        }
        else if (FORWARD_COMMAND == item.command) {
          forward();
        }
        else if (HELP_COMMAND == item.command) {
          help();
        }
        else if (ABOUT_COMMAND == item.command) {
          about();
        }
      }
    }

    // recycle the item list and redraw
    setVectorCache(popupMenuItems);
    // The item list is recycled and the view redrawn so the closed menu disappears.
    popupMenuItems = null;
    refresh();
  }
}
