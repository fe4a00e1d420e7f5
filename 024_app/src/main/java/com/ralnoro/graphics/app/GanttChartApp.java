package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.ganttchart.GanttChart;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.util.cell.ChartContainer;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCell;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.ganttchart.GanttChartCell;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableHeader;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A console application for generating static Gantt chart images.
 */

public class GanttChartApp extends GanttChart {

  /** folder name where the default configuration file resides. */
  private static final String configDir = "config";

  /** name for the default configuration file. */
  private static final String propsFile = "isv.properties";

  /** User defined parameter argv */
  private static String[] app_argv = null;

  /** Gantt chart component object */
  com.ralnoro.graphics.components.ganttchart.GanttChart ganttComponent;

  /** Properties object from configuration file. */
  private Properties configuredProperties = null;

  /** Is default Configuration file is in Use. */
  private boolean useDefaultConfig;

  /** prefix marking a parameter value that is read from a file */
  private static final String PARAMETER_FILE_PREFIX = "(file)";

  /**
   * Main method.
   * 
   * @param argv
   *          user defined parameters
   */
  public static void main(String[] argv) {
    // This must run before the constructor: once app_argv is set, getParameter answers from the
    // arguments, the configuration file and the defaults, while with null it defers to the applet
    // superclass.
    app_argv = _preprocessArgs(argv);

    GanttChartApp app = null;
    JComponent c = null;
    Dimension bufSize = null;

    app = new GanttChartApp();
    c = app.getFullView();

    // Allocate buffered image for scratch pad
    bufSize = c.getPreferredSize();
    // A negative width exits with status 1 before the image constructor is reached.
    if (bufSize.width < 0) {
      System.out.println("width = " + bufSize.width);
      System.exit(1);
    }
    BufferedImage buf = 
      new BufferedImage(bufSize.width, bufSize.height, BufferedImage.TYPE_INT_RGB);
    if (buf == null) {
      System.out.println("BufferedImage failed");
      System.exit(1);
    }

    Graphics bufg = buf.createGraphics();
    c.paint(bufg);

    bufg.dispose();

    // make sure filename is defined
    String filename = app.getParameter("SAVEAS_PNG_FILENAME");
    if (filename == null) {
      // The default name is "GanttChart" plus the epoch seconds modulo 100000, e.g. 1234567
      // seconds gives GanttChart34567.png.
      filename = "GanttChart" + (System.currentTimeMillis() / 1000) % 100000;
    }

    // The suffix test ignores case, so "chart.PNG" is kept as is and "chart" becomes "chart.png".
    if ((filename.length() < 4)
        || (!filename.substring(filename.length() - 4)
        .equalsIgnoreCase(".png"))) {
      filename += ".png";
    }

    // A failed write is printed and the process exits with status 1.
    try {
      ImageIO.write(buf, "png", new File(filename));
    } catch (Exception x) {
      x.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }

  /**
   * Constructor - Set the ganttComponent property.
   */
  public GanttChartApp() {

    // try to load the properties file.  If no CONFIGURATION_FILE is
    // provided, look for isv.properties in the config directory
	  
	String filename = getParameter("CONFIGURATION_FILE");
    // CONFIGURATION_FILE is looked up before configuredProperties is loaded, so only the command
    // line or the built-in defaults can supply it.
    if (filename == null) {
      useDefaultConfig = true;
      filename = configDir + "/" + propsFile;
    }
    else {
      useDefaultConfig = false;
    }

    File propsFile = new File(filename);

    if (propsFile.exists() && propsFile.canRead()) {
      configuredProperties = new Properties();

      try {
        URL propsUrl = propsFile.toURL();
        InputStream propsStream = propsUrl.openStream();

        configuredProperties.load(propsStream);
        propsStream.close();
      } catch (Exception x) {
        x.printStackTrace();
        System.exit(1);
      }
    } else if (!useDefaultConfig) { // invalid config file
      String nsf = MessageFormat.format(com.ralnoro.graphics.applets.ganttchart.RB
          .getStringResource("ProblemReadingFile.txt"),
          new Object[] { filename });
      _showMessage(nsf, "", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    init();

    // init() may deliver the component later; this polls every 500 ms, with no upper limit, until
    // it appears.
    while (ganttComponent == null) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        //eat exception
      }
      ganttComponent = getGanttChartComponent();

    }
    ganttComponent.setAutoRepaintEnabled(false);

    // Apply the table column width
    int columnWidth = 100;
    String tcw = getParameter("TABLE_COLUMN_WIDTH");
    // A missing or non-numeric TABLE_COLUMN_WIDTH leaves 100, applied in pixels to every table
    // column.
    try {
      columnWidth = Integer.parseInt(tcw);
    } catch (Exception x) {
      // leave default as 100
    }
    TableAxisColumn[] columns = ganttComponent.getGraphModel()
      .getTableAxisModel().getColumns();
    if (columns == null) {
      System.exit(1);
    }
    for (int i = 0; i < columns.length; i++) {
      columns[i].setWidth(new BaseLength(columnWidth, "px"));
    }

    // Tell the dates whether to show or not
    String sts1 = getParameter("SHOW_TIMESCALE_UPPER");
    String sts2 = getParameter("SHOW_TIMESCALE_MIDDLE");
    String sts3 = getParameter("SHOW_TIMESCALE_LOWER");

    CompoundTimeAxisModel ctam = ganttComponent
        .getGraphModel().getDateAxisModel();
    // An unset timescale parameter shows that row; any value other than yes or y hides it.
    ctam.getTimePeriodModel1().setVisible(
      (sts1 == null || _stringIsYes(sts1)) ? true : false);
    ctam.getTimePeriodModel2().setVisible(
      (sts2 == null || _stringIsYes(sts2)) ? true : false);
    ctam.getTimePeriodModel3().setVisible(
      (sts3 == null || _stringIsYes(sts3)) ? true : false);

    // handle graph style
    String gsname = getParameter("GRAPH_STYLE");
    if (gsname != null && gsname.length() > 0) {
      int gs = -1;
      try {
        gs = GraphStyle.STYLE.valueOfName(gsname);
      } catch (Exception x) {/* The string may not be right */
      }
      // Both name forms are tried; when the second lookup succeeds its result replaces the first,
      // and when it throws the first result stands.
      try {
        gs = GraphStyle.STYLE.valueOfJSPAttribute(gsname);
      } catch (Exception x) {/* The string may not be right */
      }
      if (gs >= 0) {
        ganttComponent.applyGraphStyle(new GraphStyle(gs));
      } else {
        System.out.println("No such graph style: " + gsname);
      }
    }

    // Set the visibility policy of the DateAxis and TableAxis, based on
    // SHOW_GRIDLINES.
    String showGrid = getParameter("SHOW_GRIDLINES");

    // Unlike the timescales, an unset SHOW_GRIDLINES counts as no. Both axes always get the same
    // policy.
    int vis = 
      _stringIsYes(showGrid) ? 
        GraphConstants.TRUE : GraphConstants.FALSE;
    GanttChartModel m = ganttComponent.getGraphModel();
    m.getDateAxisModel().getGridLineStyle().setVisibilityPolicy(vis);
    m.getTableAxisModel().getGridLineStyle().setVisibilityPolicy(vis);

    // If ganttComponent was added to a container, remove it.
    Container c = ganttComponent.getParent();
    if (c != null) {
      c.remove(ganttComponent);
    }
  }

  /**
   * No chart can be built, so no picture is written and the program ends with status 1 instead of
   * waiting for the chart.
   */
  protected void loadFailed() {
    System.exit(1);
  }

  /**
   * Create Image using title, footnote, legend and sub-components.
   * 
   * @return JPanel containing whole Gantt chart image.
   */
  private JPanel getFullView() {
    return this.new FullView(ganttComponent);
  }

  /**
   * Internal class FullView overrides JPanel class for generating gantt chart
   * image using title, footnote, legend and sub components.
   * 
   */
  class FullView extends JPanel {
    BufferedImage sizingImage;

    // the subcomponents
    JComponent gch, gc, tth, tt, header, footer, legend;

    // dimensions of the components
    int aw, ah, cw, ch, hw, hh, fw, fh, lw, lh;

    // margin and overall size
    int sideMargin, totalWidth, totalHeight;

    /**
     * Constructs the Gantt chart Component image.
     * 
     * @param c
     *          Gantt chart component
     */
    public FullView(com.ralnoro.graphics.components.ganttchart.GanttChart c) {

      // delay updating visual element
      c.setAutoRepaintEnabled(false);
      // The component gets 600x480 bounds and is painted once into the small sizing image so that
      // its subcomponent tree exists and is laid out; every size read below depends on this.
      c.addNotify();
      c.getPreferredSize();
      c.setBounds(0, 0, 600, 480);
      c.prepareToPaint();

      // get the components in place
      // the sizingImage is used for sizing
      // not intended for actual use by this rendering
      sizingImage =
          new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);

      if (sizingImage == null) {
        System.out.println("BufferedImage failed");
        System.exit(1);
      }
      Graphics ig = sizingImage.createGraphics();
      c.paintAll(ig);
      ig.dispose();

      // dimensions, available only after paint inflated component tree
      totalWidth = 640;
      totalHeight = 480;

      // obtain the sub components
      ChartContainer cc = (ChartContainer) findSubcomponent(c, ChartContainer.class);
      tt = findSubcomponent(c, TreeTable.class);
      tth = findSubcomponent(c, TreeTableHeader.class);
      // Falls back to the tree table's own header when none is found as a separate descendant.
      if (tth == null && tt != null) {
        tth = ((TreeTable)tt).getTableHeader();
      }
      gc = findSubcomponent(c, GanttChartCell.class);
      gch = findSubcomponent(c, CompoundTimeAxisCell.class);
      header = unwrapComponent(cc.getTitle());
      footer = unwrapComponent(cc.getFootnote());
      legend = unwrapComponent(findSubcomponent(c, LegendCell.class));

      // dimensions
      aw = (tt != null) ? tt.getWidth() : 0;
      // The header row height comes from the time axis cell, else the table header; the body
      // height comes from the chart cell, else the tree table.
      ah = (gch != null) ? gch.getHeight() :
        (tth != null) ? tth.getHeight() : 0;
      cw = (gc != null) ? gc.getWidth() : 0;
      ch = (gc != null) ? gc.getHeight() :
        (tt != null) ? tt.getHeight() : 0;
      hw = (header != null) ? header.getWidth() : 0;
      hh = (header != null) ? header.getHeight() : 0;
      fw = (footer != null) ? footer.getWidth() : 0;
      fh = (footer != null) ? footer.getHeight() : 0;
      lw = (legend != null) ? legend.getWidth() : 0;
      lh = (legend != null) ? legend.getHeight() : 0;

      sideMargin = 20;
      // Width example: table 200, chart 400, title 300, footnote 250 and legend 350 give max(600,
      // 300, 250, 350) + 40 = 640.
      totalWidth = max(aw + cw, hw, fw, lw) + 2 * sideMargin;
      // Title, footnote and legend each take 1.5 times their height, the extra half being the gap
      // paint() leaves after each; e.g. a 20-pixel title reserves 30.
      totalHeight = 3 * hh / 2 + // header and border to table area
      ah + ch + 3 * fh / 2 + // footer
          3 * lh / 2 + // legend at bottom
          2 * sideMargin;
    }

    /**
     * Parse out sub-components from Gantt chart component.
     * 
     * @param p
     *          Gantt chart component
     * @param type
     *          Gantt chart sub-component class type
     * @return JComponent JComponent component
     */
    private JComponent findSubcomponent(Container p, Class type) {
      int count = p.getComponentCount();

      for (int i = 0; i < count; i++) {
        Component c = p.getComponent(i);

        // Matching is on the exact class, so subclasses of type are not found; the search is
        // depth-first and the first match wins.
        if (c.getClass().equals(type)) {
          return (JComponent) c;
        } else if (c instanceof Container) {
          JComponent jc = findSubcomponent((Container) c, type);
          // Locate the subcomponent in the container's children.
          if (jc != null) {
            // Avoid walking down all children once the component is located.
            return jc;
          }
        }
      }
      return null;
    }

    /**
     * Return the single child component of this component, if it has exactly one
     * subcomponent and that subcomponent is a JComponent, repeatedly. Otherwise
     * return this component.
     * 
     * @param component
     *          JComponent
     */
    private JComponent unwrapComponent(JComponent component) {
      JComponent result = component;
      // Stops at null, at a component with zero or several children, or at a child that is not a
      // JComponent.
      while (result != null && result.getComponentCount() == 1
          && result.getComponent(0) instanceof JComponent) {
        result = (JComponent) result.getComponent(0);
      }
      return result;
    }

    /**
     * Paint the Gantt chart component.
     * 
     * @param g
     *          Graphics
     */
    public void paint(Graphics g) {
      ganttComponent.paintBackground(g,
  				  new Rectangle(totalWidth, totalHeight),
                      new Insets(0, 0, 0, 0));
      // These y steps must stay in line with the totalHeight formula in the constructor.
      int y = sideMargin;
      paintElement(header, g, (totalWidth - hw) / 2, y, hw, hh);
      y += hh + hh / 2;
      // Table header and time axis share one row of height ah, side by side.
      paintElement(tth, g, sideMargin, y, aw, ah);
      paintElement(gch, g, sideMargin + aw, y, cw, ah);
      y += ah;
      // turn off rendering optimization for non-visible bodies
      GanttChartCell gcc = (GanttChartCell) gc;
      // The cell's previous setting is kept in opt so it is left as it was found after the body is
      // painted.
      boolean opt = false;
      if (gcc != null) {
        opt = gcc.isRenderingOptimized();
      }
      if (gcc != null) {
        gcc.setRenderingOptimized(false);
      }
      paintElement(tt, g, sideMargin, y, aw, ch);
      paintElement(gc, g, sideMargin + aw, y, cw, ch);
      y += ch;
      // restore rendering optimization.
      if (gcc != null) {
        gcc.setRenderingOptimized(opt);
      }
      paintElement(footer, g, (totalWidth - fw) / 2, y, fw, fh);
      y += fh + fh / 2;
      paintElement(legend, g, (totalWidth - lw) / 2, y, lw, lh);
      y += lh + lh / 2;
    }

    /**
     * Paint the specified subelement.
     * 
     * @param j
     *          the subcomponent to be painted.
     * @param g
     *          the graphics to paint into.
     * @param x
     *          x offset within the image buffer
     * @param y
     *          y offset within the image buffer
     * @param w
     *          width of the element.
     * @param h
     *          height of the element.
     */
    private synchronized void paintElement(JComponent j, Graphics g, int x,
        int y, int w, int h) {
      if (j == null) {
        return;
      }

      // disable DoubleBuffering for this subcomponent
      boolean db = j.isDoubleBuffered();
      j.setDoubleBuffered(false);

      // Set the graphics translations and clippings as needed for painting the
      // subcomponent.
      g.setClip(x - 1, y - 1, w + 2, h + 2);
      // The clip above is set before translating, so it is in image coordinates and reaches one
      // pixel past each edge, e.g. x=20, w=200 covers columns 19 through 220.
      g.translate(x, y);
      j.paint(g);

      // Reset the graphics translation
      g.translate(-x, -y);

      // restore the DoubleBuffering state
      j.setDoubleBuffered(db);
    }

    /**
     * Get Gantt chart preferred size.
     * 
     * @return Dimension
     */
    public Dimension getPreferredSize() {
      // Both size methods report the computed totals regardless of any setBounds; main sizes the
      // image from the preferred size.
      return new Dimension(totalWidth, totalHeight);
    }

    /**
     * Get Gantt chart bounds .
     * 
     * @return Rectangle containing total width and total height
     */
    public Rectangle getBounds() {
      return new Rectangle(0, 0, totalWidth, totalHeight);
    }
  }

  /**
   * Displays a message using the default output.
   * 
   * @param msg
   *          the message to write.
   * @param title
   *          the title for the message.
   * @param messageType
   *          the ERROR/WARNING flag.
   */
  protected void _showMessage(Object msg, String title, int messageType) {
    // mt is null for any type other than warning or error, and the message is then written without
    // a prefix.
    String mt = ((messageType == JOptionPane.WARNING_MESSAGE) ?
      com.ralnoro.graphics.applets.ganttchart.RB.getStringResource("Warning.txt") + ": " :
      ((messageType == JOptionPane.ERROR_MESSAGE) ?
        com.ralnoro.graphics.applets.ganttchart.RB.getStringResource("Error.txt") + ": " : null));

    // A JComponent message is written one label at a time
    if (msg instanceof JComponent) {
      JComponent c = (JComponent) msg;
      if (mt != null) {
        System.err.println(mt);
      }
      // Only JLabel children are printed; a message that is neither a String nor a JComponent
      // prints nothing.
      for (int i = 0; i < c.getComponentCount(); i++) {
        Component ci = c.getComponent(i);
        if (ci instanceof JLabel) {
          System.err.println(((JLabel) ci).getText());
        }
      }
    } else if (msg instanceof String) {
      System.err.println(((mt != null) ? mt : "") + (String) msg);
    }
  }

  /**
   * These values will be used if no user parameter and no configuration file
   * value matches.
   */
  private static final String[] DEFAULT_PARAMETER_VALUES = {
      "SHOW_SPLASHSCREEN=NO", "SHOW_DATA_READ_BAR=NO",
      "PROMPT_FOR_PASSWORD=NO"
  };

  /**
   * {@inheritDoc}
   */
  public String getParameter(String s) {
    if (app_argv == null) {
      return super.getParameter(s);
    }

    // Check user defined parameter value
    int numargs = app_argv.length;
    for (int i = 0; i < numargs; i++) {
      String arg_i = app_argv[i];

      // The match includes the "=", so asking for "A" never picks up "AB=..."; the first matching
      // argument wins over the configuration file and the defaults.
      if (arg_i.startsWith(s + "=")) {
        String value = arg_i.substring(s.length() + 1);

        // handle passing in a filename instead of the parameter value
        if (value.startsWith(PARAMETER_FILE_PREFIX)) {
          // A "(file)name" value is replaced by that file's contents; a read error yields an empty
          // string.
          String filename = value.substring(PARAMETER_FILE_PREFIX.length());
          File f = new File(filename);
          // The buffer is sized from the file length; len is then set to the count actually read.
          int len = (int) f.length();
          char[] content = new char[len];

          try {
            FileReader r = new FileReader(f);
            len = r.read(content, 0, content.length);
            r.close();
          } catch (IOException x) {
            // The zero-length file may be as good as anything else.
            x.printStackTrace();
            len = 0;
          }
          value = new String(content, 0, len);
        }
        return value;
      }
    }

    // If configuration file assigned, use value from Configuration file(isv.properties)
    if (configuredProperties != null) {
      String value = configuredProperties.getProperty(s);
      if (value != null) {
        // Configuration values are trimmed; command-line values are not.
        return value.trim();
      }
    }

    // return the default value
    numargs = DEFAULT_PARAMETER_VALUES.length;
    for (int i = 0; i < numargs; i++) {
      String arg_i = DEFAULT_PARAMETER_VALUES[i];
      if (arg_i.startsWith(s + "=")) {
        return arg_i.substring(s.length() + 1);
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public URL getDocumentBase() {
    // With command-line arguments there is no applet stub, so these return null instead of asking
    // the superclass.
    return app_argv == null ? super.getDocumentBase() : null;
  }

  /**
   * {@inheritDoc}
   */
  public URL getCodeBase() {
    return app_argv == null ? super.getCodeBase() : null;
  }

  /**
   * {@inheritDoc}
   */
  public AppletContext getAppletContext() {
    return app_argv == null ? super.getAppletContext() : null;
  }

  /**
   * Preprocess args to convert single/double quoted command line arguments into
   * simple form. For example: PARAM='aaa bbb' --> PARAM=aaa bbb.
   * 
   * @param argv
   *          user defined parameters
   * @return String[] of user defined arguments
   */
  private static String[] _preprocessArgs(String[] argv) {
    Vector newArgv = new Vector();
    StringBuffer buf = new StringBuffer();
    char quote = 'x';
    int quotedArgBeginningIndex = -1;

    // Examples: P='a followed by b' becomes P=a b, P='x' becomes P=x, and arguments with no "="
    // are dropped.
    for (int i = 0; i < argv.length; i++) {
      String arg_i = argv[i];
      if (quotedArgBeginningIndex >= 0) {
        // continue the quoted string
        buf.append(' ').append(arg_i);
        if (arg_i.charAt(arg_i.length() - 1) == quote) {
          // end if quoted string
          int eq = buf.indexOf("=");
          newArgv.add(buf.substring(0, eq + 1) +
              buf.substring(eq + 2, buf.length() - 1));
          buf.setLength(0);
          quotedArgBeginningIndex = -1;
        }
      } else {
        // look for args with an '=' inside the string
        int eq = arg_i.indexOf("=");
        if (eq >= 0 && eq < arg_i.length()) {
          // and the character after it is a quote; an empty value has none
          char firstch = (eq + 1 < arg_i.length()) ? arg_i.charAt(eq + 1) : ' ';
          char lastch = arg_i.charAt(arg_i.length() - 1);
          // A lone P=' fails the length test, so it opens a quoted run rather than closing itself.
          if (firstch == '"' || firstch == '\'') {
            // simplify arg=" abc def " ===> arg=abc def
            // note: if there's only one trailing quote, continue
            if ((lastch == firstch) && (arg_i.length() - 1 > eq + 1)) {
              // end if quoted string
              newArgv.add(arg_i.substring(0, eq + 1) +
                  arg_i.substring(eq + 2, arg_i.length() - 1));
            } else {
              // beginning of quoted string
              quote = firstch;
              quotedArgBeginningIndex = i;
              buf.append(arg_i);
            }
          } else {
            // not a quoted string
            newArgv.add(arg_i);
          }
        }
      }
    }

    // An unclosed quote keeps the raw joined text, quote included, e.g. P='a b stays P='a b.
    if (quotedArgBeginningIndex >= 0) {
      System.out.println("warning: last arg has no ending quote: " +
          buf.toString());
      newArgv.add(buf.toString());
      buf.setLength(0);
      quotedArgBeginningIndex = -1;
    }
    return (String[]) newArgv.toArray(new String[0]);
  }

  /**
   * Determine is the passed in string means true/yes. True means has value of
   * 'yes' or 'y', case insensitive.
   * 
   * @param s
   *          the string to test
   * @return true if the string means yes
   */
  private static boolean _stringIsYes(String s) {
    // A null string counts as no.
    if (s == null) {
      return false;
    }

    return s.compareToIgnoreCase("yes") == 0 ||
        s.compareToIgnoreCase("y") == 0;
  }

  /**
   * Find simple maximum.
   */
  private static int max(int a, int b, int c, int d) {
    return max(max(a, b), max(c, d));
  }

  /**
   * Find simple maximum.
   */
  private static int max(int a, int b) {
    return a >= b ? a : b;
  }
}
