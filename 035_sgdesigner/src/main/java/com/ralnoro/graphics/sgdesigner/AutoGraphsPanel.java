package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.styles.ui.swatch.UIUtil;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.OverlayLayout;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Iterator;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import com.ralnoro.text.SASFormat;
import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Container;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.zip.ZipOutputStream;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import javax.swing.JComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.styles.Style;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import org.w3c.dom.Node;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import java.awt.Insets;
import java.sql.Statement;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import java.io.FileInputStream;
import javax.swing.SwingUtilities;
import org.xml.sax.InputSource;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;

public class AutoGraphsPanel extends JPanel implements java.awt.event.ActionListener {
    /**
     * The unprefixed constants are fixed keys. The RB_ variants are localized display text and
     * differ by locale, so they should not be compared against the keys.
     */
    public final static String AUTO = "Auto";
    public final static String RB_AUTO = RB.getStringResource("Auto.txt");
    final static int TYPE_CONTINUOUS = 0;
    final static int TYPE_DISCRETE = 1;
    final static int TYPE_TIME = 2;
    static final public String ANY= "Any";
    static final public String RB_ANY = RB.getStringResource("Any.txt");
    static final public String CONTINUOUS="Continuous";
    static final public String RB_CONTINUOUS= RB.getStringResource("Continuous.txt");
    static final public String DISCRETE="Discrete";
    static final public String RB_DISCRETE = RB.getStringResource("Discrete.txt");
    static final public String TIME="Time";
    static final public String RB_TIME = RB.getStringResource("Time.txt");
    /**
     * Index 0 is Any, so positions here run one above the TYPE_* codes. For example, TYPE_DISCRETE
     * (1) is at index 2.
     */
    static final public String[] RB_TYPES = {RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME};
    static final public String NONE = RB.getStringResource("NoneAngle.txt");
    public static final int GROUP_CUTOFF = 9;
    public static final int CLASS_CUTOFF = 5;
    public static final int CATEGORY_CUTOFF = 100;
    static final int VERTICAL_LENGTH_CUTOFF = 13;
    /**
     * This is not final. The constructor replaces it from preferences.
     */
    public static int UVC_CUTOFF = 10000;
    public static final int RANGE_HIGH=3;
    public static final int RANGE_LOW=2;
    public static final int RANGE_MIX=1;
    public static final int RANGE_UNDEFINED=0;
    public static final int GENERATED_GRAPHS_MAX_COUNT = 7;
    public static final int VAR_MAX_NUM = 7;
    /**
     * This is static, so it is shared by every AutoGraphsPanel in the JVM.
     */
    public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String,HashMap<String, Icon>>();
    public static HashMap<Icon, String> iconToFileMap = new HashMap<Icon, String>();
    final static Object[] columnNames = {"",
        RB.getStringResource("Variable.txt"),
        RB.getStringResource("Details.txt"),
        RB.getStringResource("Type.txt")};

    /**
     * These are indexed by model column and must keep one entry per entry of columnNames (four
     * now). The first tooltip embeds VAR_MAX_NUM, so changing the limit also changes this text.
     */
    final static String[] columnToolTips = {
        Message.format(RB.getStringResource("SelectVar.fmt.txt"), Integer.toString(VAR_MAX_NUM)),
        RB.getStringResource("ColumnTooltip.txt"),
        RB.getStringResource("DetailsTooltip.txt"),
        RB.getStringResource("TypeTooltip.txt")};

    final static Object[] identifiers=new String[] { "0", "1", "2", "3", "4" };
    /**
     * Indexed by ICON_TYPE_SMALL (0) and ICON_TYPE_LARGE (1). That gives 100x75 and 200x150, both
     * 4:3, with large exactly twice small.
     */
    final static int[] IMAGE_WIDTH = {100, 200};
    final static int[] IMAGE_HEIGHT = {75, 150};
    final static int ICON_TYPE_SMALL = 0;
    final static int ICON_TYPE_LARGE = 1;

    /**
     * These are bit flags meant to be ORed together. ALL_PLOTS is 1 | 2 | 4 | 8 = 15, so it must
     * change if a flag is added.
     */
    static final int UNIVARIATE_PLOTS = 1;
    static final int BIVARIATE_PLOTS = 2;
    static final int GROUPED_PLOTS = 4;
    static final int SURPRISE_ME = 8;
    static final int ALL_PLOTS = 15;


    /**
     * This is the sunken look for the selected icon-size button. Its bevel colours come from a
     * default lowered bevel, with the button background for the inner edges.
     */
    public static final Border activeBorder = javax.swing.BorderFactory.createCompoundBorder(
                new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED,
                    new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED).getHighlightOuterColor(),
                    UIManager.getColor("Button.background"),
                    new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED).getShadowOuterColor(),
                    UIManager.getColor("Button.background")),
                javax.swing.BorderFactory.createEmptyBorder(GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP));

    
    /**
     * This is the raised counterpart of activeBorder, with the same insets, so swapping the two
     * does not resize the button.
     */
    public static final Border inactiveBorder = javax.swing.BorderFactory.createCompoundBorder(
                new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED,
                    new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED).getHighlightOuterColor(),
                    UIManager.getColor("Button.background"),
                    new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED).getShadowOuterColor(),
                    UIManager.getColor("Button.background")),
                javax.swing.BorderFactory.createEmptyBorder(GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP,
                                                            GapSpecs.RELATED_BUTTON_GAP));
    
    /**
     * Each side is RELATED_BUTTON_GAP + 2 because a BevelBorder is 2 pixels thick. A button
     * switched to this border keeps the same insets, and so the same size, as one with
     * activeBorder or inactiveBorder.
     */
    public static final Border plainBorder =
    	BorderFactory.createEmptyBorder(GapSpecs.RELATED_BUTTON_GAP + 2,
                						GapSpecs.RELATED_BUTTON_GAP + 2,
                						GapSpecs.RELATED_BUTTON_GAP + 2,
                						GapSpecs.RELATED_BUTTON_GAP + 2);
    protected SGDesigner designer;


    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }
    protected JLabel count;


    protected JLabel numNewGraphs;
    protected JCheckBox surprise;
    protected JCheckBox univariate;
    protected JCheckBox bivariate;
    protected JCheckBox grouped;
    protected JButton createGraphs;


    protected JButton small;
    protected JButton large;
    protected int iconType = ICON_TYPE_LARGE;

    protected String mainDir;

    protected boolean datasetChanged = false;


    AutoDataPanel dataPanel;
    JTable dataTable;

    
    HashMap<String,JLabel> currentGraphs = new HashMap<String,JLabel>();
    
    JList graphList;

    JPanel buttonPanel;
    
    boolean interrupt=false;

    protected javax.swing.JPopupMenu deletePopup;
    protected javax.swing.JButton open;
    protected javax.swing.JButton save;
    protected javax.swing.JButton delete;
    protected javax.swing.JButton deleteAll;
    javax.swing.JLayeredPane deleteContainer;

    private JProgressBar progressBar;

    private JLabel taskOutput;

    private JPanel progressPanel;

    private JPanel graphPanel;

    private int newGraphs = 0;

    private int totalNewGraphs = 0;

    private JButton interruptButton;

    private JPanel subProgressPanel;


    private boolean varsDirty = true;

    private boolean generatingGraphs = false;

    private HashSet<String> newKeys = new HashSet<String>();

    private JPanel tablePanel;;


    private String saveDir;

    public AutoGraphsPanel(SGDesigner designer, Workspace ws) {
        this.designer = designer;
        setLayout(new BorderLayout());
        // The top margin is MARGIN; the other sides add COMP_GAP to it.
        int bw = GapSpecs.MARGIN + GapSpecs.COMP_GAP;
        setBorder(BorderFactory.createEmptyBorder(GapSpecs.MARGIN, bw, bw, bw));
        // With no autoChartDir configured, graphs go under the designer's local temp directory.
        mainDir = designer.autoChartDir == null ? designer.localTempDirectory.getAbsolutePath() : designer.autoChartDir;
        dataPanel = new AutoDataPanel(designer, ws);
        add(dataPanel, BorderLayout.NORTH);
        // This overwrites the static UVC_CUTOFF for every instance. A preference that is not a
        // decimal integer makes parseInt throw NumberFormatException, and construction fails.
        UVC_CUTOFF = Integer.parseInt(designer.preferences.getProperty("maxDataSize"));
        Dimension wps = dataPanel.getWidgetPreferredSize();

        // Variable table with per-column header tooltips
        dataTable = new JTable() {
            @Override
            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    @Override
                    public String getToolTipText(MouseEvent e) {
                        Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        // The view index under the mouse is mapped to the model index, so each
                        // tooltip stays with its column after the user drags columns into a new
                        // order.
                        int realIndex = columnModel.getColumn(index).getModelIndex();
                        return columnToolTips[realIndex];
                    }
                };
            }
        };
        // The viewport shows five rows, each as tall as a widget in the data panel.
        dataTable.setPreferredScrollableViewportSize(new Dimension(100, 5 * wps.height));
        dataTable.setFillsViewportHeight(true);
        dataTable.setRowHeight(wps.height);
        dataTable.setIntercellSpacing(new Dimension(GapSpecs.COMP_GAP, 2));
        JScrollPane scrollPane = new JScrollPane(dataTable);
        tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(scrollPane);

        // Graph type selection
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        bottomPanel.add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
        xPanel.add(new JLabel(RB.getStringResource("GraphType.txt")));
        xPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(xPanel);
        bottomPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        JPanel panel = new JPanel();
        // With a nonzero row count GridLayout ignores the column argument. The four check boxes
        // therefore fill 2 rows of 2.
        panel.setLayout(new GridLayout(2, 3));
        univariate = new JCheckBox(RB.getStringResource("UnivariatePlot.txt"));
        // ps is grown to the widest check box and the Create button. All five then get that one
        // size so the grid cells and the button line up.
        Dimension ps = univariate.getPreferredSize();
        univariate.setActionCommand("type");
        univariate.addActionListener(this);
        panel.add(univariate);
        bivariate = new JCheckBox(RB.getStringResource("BivariatePlot.txt"));
        ps.width = Math.max(ps.width, bivariate.getPreferredSize().width);
        bivariate.setActionCommand("type");
        bivariate.addActionListener(this);
        panel.add(bivariate);
        grouped = new JCheckBox(RB.getStringResource("GroupedPlot.txt"));
        ps.width = Math.max(ps.width, grouped.getPreferredSize().width);
        grouped.setActionCommand("type");
        grouped.addActionListener(this);
        panel.add(grouped);
        surprise = new JCheckBox(RB.getStringResource("AdvancedPlots.txt"));
        ps.width = Math.max(ps.width, surprise.getPreferredSize().width);
        surprise.setActionCommand("type");
        surprise.addActionListener(this);
        panel.add(surprise);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), GapSpecs.tabBorder));
        bottomPanel.add(panel);
        bottomPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        bottomPanel.add(Box.createVerticalStrut(GapSpecs.MARGIN));
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        createGraphs = new JButton(RB.getStringResource("CreateGraphs.txt"));
        ps.width = Math.max(ps.width, createGraphs.getPreferredSize().width);
        createGraphs.setActionCommand("generate");
        createGraphs.addActionListener(this);
        panel.add(Box.createHorizontalGlue());
        panel.add(createGraphs);
        panel.add(Box.createHorizontalGlue());
        createGraphs.setPreferredSize(ps);
        createGraphs.setMinimumSize(ps);
        createGraphs.setMaximumSize(ps);
        grouped.setPreferredSize(ps);
        grouped.setMinimumSize(ps);
        grouped.setMaximumSize(ps);
        univariate.setPreferredSize(ps);
        univariate.setMinimumSize(ps);
        univariate.setMaximumSize(ps);
        bivariate.setPreferredSize(ps);
        bivariate.setMinimumSize(ps);
        bivariate.setMaximumSize(ps);
        surprise.setPreferredSize(ps);
        surprise.setMinimumSize(ps);
        surprise.setMaximumSize(ps);
        // Univariate and bivariate plots are checked by default; grouped and advanced are not.
        univariate.setSelected(true);
        bivariate.setSelected(true);
        bottomPanel.add(panel);
        bottomPanel.setBorder(UIUtil.emptyBorder);
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.add(tablePanel, BorderLayout.CENTER);
        inputPanel.add(bottomPanel, BorderLayout.SOUTH);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        add(splitPane);
        splitPane.setLeftComponent(inputPanel);
        splitPane.setDividerSize(GapSpecs.MARGIN);
        // These minimums bound how far the split divider can squeeze either side.
        inputPanel.setMinimumSize(new Dimension(100, 200));
        inputPanel.setPreferredSize(new Dimension(300, 200));

        // Graph area; children overlap, so optimized drawing is off
        graphPanel = new JPanel() {
            @Override
            public boolean isOptimizedDrawingEnabled() {
                return false;
            }
        };
        graphPanel.setLayout(new OverlayLayout(graphPanel));
        JScrollPane gpane = createGraphsPane();
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        graphPanel.add(gpane);
        rightPanel.add(graphPanel);
        splitPane.setRightComponent(rightPanel);

        // Toolbar above the graphs
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JButton button = new JButton(RB.getStringResource("Open.txt"));
        button.setDefaultCapable(false);
        button.setMinimumSize(new Dimension(24, 24));
        button.setToolTipText(RB.getStringResource("OpenGraphs.txt"));
        button.setActionCommand("open");
        button.addActionListener(this);
        panel.add(button);
        panel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        button.setBorder(null);
        Dimension ps1 = button.getPreferredSize();
        // This keeps the toolbar buttons at least 24 pixels high even if the text is shorter.
        ps1.height = Math.max(ps1.height, 24);
        open = button;
        save = new JButton(RB.getStringResource("SaveAs.txt"));
        save.setDefaultCapable(false);
        save.setMinimumSize(new Dimension(24, 24));
        save.setToolTipText(RB.getStringResource("SaveGraphs.txt"));
        save.setActionCommand("save");
        save.addActionListener(this);
        panel.add(save);
        panel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        save.setBorder(null);
        Dimension ps2 = save.getPreferredSize();
        ps1.width = Math.max(ps1.width, ps2.width);
        delete = new JButton(RB.getStringResource("Delete.txt"));
        delete.setActionCommand("delete");
        delete.addActionListener(this);
        delete.setMinimumSize(new Dimension(24, 24));
        delete.setBorder(null);
        delete.setToolTipText(RB.getStringResource("DeleteGraphs.txt"));
        panel.add(delete);
        panel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        ps2 = delete.getPreferredSize();
        ps1.width = Math.max(ps1.width, ps2.width);
        deleteAll = new JButton(RB.getStringResource("DeleteAll.txt"));
        deleteAll.setToolTipText(RB.getStringResource("DeleteAllGraphs.txt"));
        deleteAll.setActionCommand("deleteall");
        deleteAll.addActionListener(this);
        deleteAll.setMinimumSize(new Dimension(24, 24));
        deleteAll.setBorder(null);
        panel.add(deleteAll);
        panel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        ps2 = deleteAll.getPreferredSize();
        ps1.width = Math.max(ps1.width, ps2.width);
        // Button borders are null, so 2 * COMP_GAP is added as padding. All four toolbar buttons
        // share this widest width.
        ps1.width += 2 * GapSpecs.COMP_GAP;
        button.setPreferredSize(ps1);
        button.setMaximumSize(ps1);
        button.setMinimumSize(ps1);
        save.setPreferredSize(ps1);
        save.setMaximumSize(ps1);
        save.setMinimumSize(ps1);
        delete.setPreferredSize(ps1);
        delete.setMaximumSize(ps1);
        delete.setMinimumSize(ps1);
        deleteAll.setPreferredSize(ps1);
        deleteAll.setMaximumSize(ps1);
        deleteAll.setMinimumSize(ps1);
        // These start disabled; Delete All stays enabled.
        open.setEnabled(false);
        save.setEnabled(false);
        delete.setEnabled(false);
        panel.add(Box.createHorizontalStrut(GapSpecs.MARGIN));
        panel.add(new JLabel(new ImageIcon(Resources.getSmallImage("Separator"))));
        panel.add(Box.createHorizontalStrut(GapSpecs.MARGIN));
        // The initial state must match the large button having activeBorder and small having
        // inactiveBorder.
        iconType = ICON_TYPE_LARGE;
        large = new JButton(new ImageIcon(Resources.getSmallImage("LargeIcon")));
        large.setToolTipText(RB.getStringResource("Large.txt"));
        large.setActionCommand("large");
        large.setSelected(true);
        large.addActionListener(this);
        large.setBorder(activeBorder);
        large.setMinimumSize(new Dimension(24, 24));
        large.setContentAreaFilled(false);
        panel.add(large);
        panel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        small = new JButton(new ImageIcon(Resources.getSmallImage("SmallIcon")));
        small.setToolTipText(RB.getStringResource("Small.txt"));
        small.setActionCommand("small");
        small.setBorder(inactiveBorder);
        small.setMinimumSize(new Dimension(24, 24));
        small.setContentAreaFilled(false);
        small.addActionListener(this);
        panel.add(small);
        panel.add(Box.createHorizontalStrut(2 * GapSpecs.MARGIN));
        ButtonGroup bg = new ButtonGroup();
        bg.add(small);
        bg.add(large);
        panel.add(Box.createHorizontalGlue());
        numNewGraphs = new JLabel(Message.format(RB.getStringResource("GraphsCount.fmt.txt"), Integer.toString(0),
                Integer.toString(0)));
        panel.add(numNewGraphs);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), GapSpecs.emptyBorder));
        rightPanel.add(panel, BorderLayout.NORTH);
        // The panel opens on the WORK dataset.
        selectDataset("WORK", null);
        rightPanel.setMinimumSize(new Dimension(100, 200));

        // Semi-transparent progress overlay drawn on top of the graphs
        progressPanel = new JPanel() {
            @Override
            public void paintChildren(Graphics g) {
                // This is white at 50% alpha, so the graphs show through, dimmed, behind the
                // progress widgets.
                g.setColor(new Color(1.0F, 1.0F, 1.0F, 0.5F));
                g.fillRect(getX(), getY(), getWidth(), getHeight());
                super.paintChildren(g);
            }
        };
        // Swallow mouse events; a click hides the overlay once generation is done
        progressPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent m) {
                // While graphs are being generated a click leaves the overlay up. It is consumed
                // either way, so it never reaches the graphs underneath.
                if (!generatingGraphs) {
                    progressPanel.setVisible(false);
                }
                m.consume();
            }

            @Override
            public void mouseReleased(MouseEvent m) {
                m.consume();
            }
        });
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
        progressPanel.setOpaque(false);
        progressPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        subProgressPanel = new JPanel();
        subProgressPanel.setOpaque(false);
        subProgressPanel.setLayout(new BoxLayout(subProgressPanel, BoxLayout.Y_AXIS));
        JPanel x1Panel = new JPanel();
        x1Panel.setLayout(new BoxLayout(x1Panel, BoxLayout.X_AXIS));
        // The label is fixed at the size of its first text, formatted with zero counts.
        taskOutput = new JLabel(Message.format(RB.getStringResource("GenGraphs.fmt.txt"), Integer.toString(newGraphs),
                Integer.toString(totalNewGraphs)));
        taskOutput.setBorder(GapSpecs.compBorder);
        ps = taskOutput.getPreferredSize();
        taskOutput.setSize(ps);
        taskOutput.setMaximumSize(ps);
        taskOutput.setMinimumSize(ps);
        x1Panel.add(taskOutput);
        x1Panel.add(Box.createHorizontalGlue());
        subProgressPanel.add(x1Panel);
        Dimension x1 = x1Panel.getPreferredSize();
        // Four margins of slack are added to the label row's width.
        x1.width += 4 * GapSpecs.MARGIN;
        xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
        progressBar = new JProgressBar(0, 100);
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        // The bar takes the label's size, and the cancel button is a square whose side is the
        // label height.
        progressBar.setSize(ps);
        progressBar.setMinimumSize(ps);
        progressBar.setMaximumSize(ps);
        progressBar.setPreferredSize(ps);
        progressBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        xPanel.add(progressBar);
        xPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
        interruptButton = new JButton(new ImageIcon(Resources.getSmallImage("Cancel")));
        interruptButton.setActionCommand("cancel");
        Dimension d2 = new Dimension(ps.height, ps.height);
        interruptButton.setMinimumSize(d2);
        interruptButton.setMaximumSize(d2);
        interruptButton.setPreferredSize(d2);
        interruptButton.setSize(d2);
        interruptButton.addActionListener(this);
        xPanel.add(interruptButton);
        xPanel.add(Box.createHorizontalGlue());
        xPanel.setBorder(GapSpecs.compBorder);
        Dimension x2 = xPanel.getPreferredSize();
        // Both rows take the wider of the two widths so their left edges and glue line up.
        x2.width = Math.max(x1.width, x2.width);
        x1.width = x2.width;
        xPanel.setSize(x2);
        xPanel.setMaximumSize(x2);
        xPanel.setMinimumSize(x2);
        x1Panel.setSize(x1);
        x1Panel.setMaximumSize(x1);
        x1Panel.setMinimumSize(x1);
        subProgressPanel.add(xPanel);
        subProgressPanel.add(Box.createVerticalGlue());
        // The box is fixed at both rows plus one MARGIN in each direction, so the layout cannot
        // stretch it over the graphs.
        d2 = new Dimension(x1.width + GapSpecs.MARGIN, x1.height + x2.height + GapSpecs.MARGIN);
        subProgressPanel.setSize(d2);
        subProgressPanel.setMaximumSize(d2);
        subProgressPanel.setPreferredSize(d2);
        subProgressPanel.setMinimumSize(d2);
        xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
        xPanel.setOpaque(false);
        // Glue on both sides centres the box horizontally. The vertical glue below keeps it at the
        // top.
        xPanel.add(Box.createHorizontalGlue());
        xPanel.add(subProgressPanel);
        xPanel.add(Box.createHorizontalGlue());
        progressPanel.add(xPanel);
        progressPanel.add(Box.createVerticalGlue());
        graphPanel.add(progressPanel);
        // Index 0 is the topmost child, so the overlay paints over the graph scroll pane it shares
        // the OverlayLayout with.
        graphPanel.setComponentZOrder(progressPanel, 0);
        // The overlay stays hidden until generation shows it.
        progressPanel.setVisible(false);
    }




	/**
	 * Dispatches on the action command. Delete, delete-all, save and open do nothing while
	 * stopGeneratingGraphs is false, so the list is not changed while graphs are being generated.
	 */
	public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("generate")) {  //$NON-NLS-1$
            // The flag is cleared before the thread starts, so a later "cancel" that sets it back
            // to true stays set.
            stopGeneratingGraphs = false;
            progressBar.setIndeterminate(true);
            createGraphs.setEnabled(false);
        	taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"),  //$NON-NLS-1$
        			Integer.toString(0), Integer.toString(0)));
        	progressPanel.setVisible(true);
            HandleNewGraphs newThread = new HandleNewGraphs();
            newThread.start();
        } else if (cmd.equals("type")) { //$NON-NLS-1$
        	// The count is only refreshed when no generation is running.
        	if (stopGeneratingGraphs) {
	            setNewGraphsCount();
	            createGraphs.setEnabled(totalNewGraphs > 0);
        	}
        } else if (cmd.equals("varType")) { //$NON-NLS-1$
        	// Only a combo box source is handled, because resetTableDetails needs that combo box.
        	if (e.getSource() instanceof JComboBox) {
        		resetTableDetails((JComboBox) e.getSource());
        		varsDirty = true;
	            setNewGraphsCount();
	            createGraphs.setEnabled(totalNewGraphs > 0);
        	}
        } else if (e.getActionCommand().equals("deleteall")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
            Object[] options = {RB.getStringResource("Delete.txt"),   //$NON-NLS-1$
                    RB.getStringResource("DonotDelete.txt")};          //$NON-NLS-1$
            int rc = JOptionPane.showOptionDialog(graphPanel, RB.getStringResource("ReallySure.txt"),  //$NON-NLS-1$
                    RB.getStringResource("ConfirmDeleteAll.txt"),    //$NON-NLS-1$
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            // Only the first option ("Delete", index 0) goes ahead. "Do not delete" and closing
            // the dialog (-1) both return.
            if (rc != 0) return;
        	DefaultListModel model = (DefaultListModel) graphList.getModel();
        	model.removeAllElements();
        	getCurrentGraphs().clear();
        	autoGraphs.clear();
        	// The files are deleted before iconToFileMap is cleared, because that map holds the
        	// only record of their paths.
        	Iterator it = iconToFileMap.values().iterator();
        	File file;
        	while (it.hasNext()) {
        		file = new File((String) it.next());
        		file.delete();
        	}
        	iconToFileMap.clear();
            setNewGraphsCount();
            createGraphs.setEnabled(totalNewGraphs > 0);
        	numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                    Integer.toString(0), Integer.toString(0)));
        } else if (e.getActionCommand().equals("delete")) { //$NON-NLS-1$
        	DefaultListModel model = (DefaultListModel) graphList.getModel();
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
        	HashMap<String,JLabel> currentGraphs = getCurrentGraphs();
        	if (values == null) return;
        	for (int i=0; i<values.length; i++) {
        		model.removeElement(values[i]);
        		Iterator<String> it = currentGraphs.keySet().iterator();
        		while (it.hasNext()) {
        			String key = it.next();
        			// This is an identity check, so a key matches only the exact JLabel instance
        			// that was selected in the list.
        			if (currentGraphs.get(key) == values[i]) {
        				it.remove();
        				Icon icon = ((JLabel) values[i]).getIcon();
        				String filePath = iconToFileMap.get(icon);
        				File file = new File(filePath);
        				if (file.exists()) {
        					// get directory name
        					File dir = file.getParentFile();
        					if (dir != null) {
        						// autoGraphs is keyed by tab name, and that name is taken here
        						// from the name of the graph file's parent directory.
        						String mapKey = dir.getName();
        						HashMap<String,Icon> map = autoGraphs.get(mapKey);
        						if (map != null) map.remove(key);
        					}
        					file.delete();
        				} else continue;
        				break;
        			}
        		}
        	}
            setNewGraphsCount();
            createGraphs.setEnabled(totalNewGraphs > 0);
        	numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                    Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        	// Removing the selected entries empties the selection, so the actions that need a
        	// selection are turned off.
        	open.setEnabled(false);
        	delete.setEnabled(false);
        	save.setEnabled(false);
        } else if (e.getActionCommand().equals("save")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
            SGDesigner designer = getDesigner();
            if (values == null) return;
            if (values.length == 0) return;
            int total = values.length;
            
            // set the directory name
            if (saveDir == null &&
            		designer.autoChartDir != null) saveDir = designer.autoChartDir;
            
            AutoGraphSavePanel panel = new AutoGraphSavePanel(saveDir);
            panel.setSaveLocation(saveDir);
            int returnVal = AutoGraphSaveDialog.showInputDialog(designer, RB.getStringResource("SaveAs.txt"), panel); //$NON-NLS-1$
            if (returnVal == JOptionPane.OK_OPTION) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	saveDir = panel.getSaveLocation();
            	File parent = new File(panel.getSaveLocation());
            	// mkdir creates only the last directory level. If an ancestor is missing, the
            	// directory is not created.
            	if (!parent.isDirectory()) parent.mkdir();
            	GraphFileFilter.Type filterType = panel.getFileFilterType();
            	int dpi = panel.getDPI();
            	// The flag is reset before the save thread starts, so that "cancel" can set it
            	// again.
            	stopSavingGraphs = false;
        		progressBar.setValue(0);
        		progressBar.setMaximum(total);
        		progressBar.setIndeterminate(false);
            	taskOutput.setText(Message.format(RB.getStringResource("SaveGraphs.fmt.txt"),  //$NON-NLS-1$
            			Integer.toString(0), Integer.toString(total)));
                createGraphs.setEnabled(false);
            	progressPanel.setVisible(true);
            	HandleSaveGraphs newThread = new HandleSaveGraphs(filterType, dpi);
            	newThread.start();
            }
        } else if (e.getActionCommand().equals("open")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
            SGDesigner designer = getDesigner();
            if (values == null) return;
            for (int i=0; i<values.length; i++) {
            	Icon key = ((JLabel) values[i]).getIcon();
            	String fileName = iconToFileMap.get(key);
				File file = new File(fileName);
            	String name = designer.docNameGen.get(RB.getStringResource("Graph.txt")); //$NON-NLS-1$
            	designer.openGDFFile(file, name, true); 
			}
        } else if (e.getActionCommand().equals("large")) { //$NON-NLS-1$
            setViewType(1);
            large.setBorder(activeBorder);
            small.setBorder(inactiveBorder);
        } else if (e.getActionCommand().equals("small")) { //$NON-NLS-1$
            setViewType(0);
            large.setBorder(inactiveBorder);
            small.setBorder(activeBorder);
        } else if (e.getActionCommand().equals("cancel")) { //$NON-NLS-1$
        	// Both flags are set, so one cancel command covers whichever task is running.
        	stopGeneratingGraphs = true;
        	stopSavingGraphs = true;
        }
	}

	SGDesigner getDesigner() {
        return designer;
    }

    HashMap<String,JLabel> getCurrentGraphs() {
        return currentGraphs;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    AutoGraphsPanel getThis() {
        return this;
    }


    /**
     * Adds GapSpecs.MARGIN to the height only. The width is left as the superclass computes it.
     */
    public Dimension getPreferredSize() {
    	// allow for margin
        Dimension ps = super.getPreferredSize();
        if (ps != null) {
            ps.height += GapSpecs.MARGIN;
        }
        return ps;
    }

    private JScrollPane createGraphsPane() {
        graphList = new JList();
        graphList.setModel(new DefaultListModel());
        graphList.setAlignmentX(Component.LEFT_ALIGNMENT);
        graphList.setAlignmentY(Component.TOP_ALIGNMENT);
        graphList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        graphList.setVisibleRowCount(-1); // wrap the cells to the available width
        // Each cell is the image size plus a gap on each side plus 3. With iconType 1 the height
        // is 150 + 2*COMP_GAP + 3.
        graphList.setFixedCellHeight(IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP + 3);
        graphList.setFixedCellWidth(IMAGE_WIDTH[iconType] + 2 * GapSpecs.COMP_GAP + 3);

        GraphCellRenderer ce = new GraphCellRenderer();
        graphList.setCellRenderer(ce);
        // listen for mouse clicks
        MouseListener mouseListener = new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent e) {
                // if double click
                if (e.getClickCount() == 2) {
        			JLabel label = (JLabel) graphList.getSelectedValue();
        			if (label == null) return;
                	Icon key = label.getIcon();
                	String fileName = iconToFileMap.get(key);
    				File file = new File(fileName);
                	String name = designer.docNameGen.get(RB.getStringResource("Graph.txt")); //$NON-NLS-1$
                	designer.openGDFFile(file, name, true);
                }
                // The buttons are updated after every click, not only on double clicks. The null
                // check covers the case where the buttons do not exist yet.
                if (open != null) {
	                boolean hasSelected = graphList.getSelectedValues().length > 0;
	                open.setEnabled(hasSelected);
	                delete.setEnabled(hasSelected);
	                save.setEnabled(hasSelected);
                }
            }
        };
        graphList.addMouseListener(mouseListener);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.add(graphList);
        scrollPane.setViewportView(graphList);
        scrollPane.setBorder(null);
        // The preferred viewport is two cells wide and four large images high, plus gaps, a
        // horizontal scroll bar and a margin.
        scrollPane.setPreferredSize(new Dimension(
                2*graphList.getFixedCellWidth() + 3*GapSpecs.MARGIN,
                4*IMAGE_HEIGHT[1] + 6*GapSpecs.COMP_GAP +
                scrollPane.createHorizontalScrollBar().getPreferredSize().height +
                GapSpecs.MARGIN));
        return scrollPane;
    }

    /**
     * Empties the name maps and the type array, and installs a table model with no rows. The four
     * columns must be added in this order, because each one is then looked up by index and given
     * identifiers[0..3].
     */
    private void clearTable() {
    	nameToType.clear();
    	nameToLabel.clear();
    	nameToIndex.clear();
		Boolean[] select= new Boolean[0];
		JLabel[] names = new JLabel[0];
		JComboBox[] typesCB = new JComboBox[0];
		String[] details = new String[0];
		types = new int[0];

        // Create a model of the data.
        MyTableModel tableModel = new MyTableModel();
        // Add the columns
        tableModel.addColumn(AutoGraphsPanel.columnNames[0], select);
        tableModel.addColumn(AutoGraphsPanel.columnNames[1], names);
        tableModel.addColumn(AutoGraphsPanel.columnNames[2], details);
        tableModel.addColumn(AutoGraphsPanel.columnNames[3], typesCB);
        // Set the model into the table
        dataTable.setModel(tableModel);
        
        TableColumn tc;
        // The checkbox column is held to 1.5 times the row height.
        int rw = (int) (1.5 * dataTable.getRowHeight());
        tc = dataTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(rw);
        tc.setMaxWidth(rw);
        tc.setIdentifier(AutoGraphsPanel.identifiers[0]);
        
        tc = dataTable.getColumnModel().getColumn(1);
        tc.setIdentifier(AutoGraphsPanel.identifiers[1]);
        
        tc = dataTable.getColumnModel().getColumn(2);
        tc.setIdentifier(AutoGraphsPanel.identifiers[2]);
        
        tc = dataTable.getColumnModel().getColumn(3);
        JComboBox cb = new JComboBox(RB_TYPES);
        tc.setCellEditor(new ComboBoxCellEditor(cb));
        Dimension ps = cb.getPreferredSize();
        tc.setMaxWidth(ps.width);
        tc.setPreferredWidth(ps.width);
        tc.setIdentifier(AutoGraphsPanel.identifiers[3]);
        
        numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        totalNewGraphs = 0;
        newGraphs = 0;
        newKeys.clear();
    }
    
    /**
     * Edits with the JComboBox stored in the cell itself, so each row keeps its own choice. If the
     * cell holds anything else, the combo box passed to the constructor is used.
     */
    class ComboBoxCellEditor extends DefaultCellEditor {
        public ComboBoxCellEditor(JComboBox cb) {
            super(cb);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
          Object obj = table.getModel().getValueAt(row, column);
          if (obj instanceof JComboBox) {
            delegate.setValue(obj);
            editorComponent = (JComboBox) obj;
          }
          return editorComponent;
        }
    }

    HashMap<String,Object> nameToType = new HashMap<String,Object>();
    HashMap<String,String> nameToLabel = new HashMap<String,String>();
    HashMap<String,Integer> nameToIndex = new HashMap<String,Integer>();
    
    /**
     * true means idle. Both flags start true because no task is running when the panel is built.
     */
    boolean stopGeneratingGraphs = true;
    boolean stopSavingGraphs = true;
    
    int[] uvc;
    double[] minvalues;
    double[] maxvalues;
    int[] actual_types;
    String[] formats;
    int[] types;
    boolean[] allMissing;



    static class LabelTableCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int rowIndex, int vColIndex)
        {
            // Cells of this class must hold a JLabel. Its text and icon are copied onto this
            // reused renderer.
            JLabel label = (JLabel) value;
            setText(label.getText());
            setIcon(label.getIcon());
            setHorizontalAlignment(SwingConstants.LEFT);
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());

            }
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    static class StringTableCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int rowIndex,
                int vColIndex)
        {
            // Type cells hold a combo and show its selected item; other cells are expected to hold
            // a String.
            if (value instanceof JComboBox)
            {
                setText((String) ((JComboBox) value).getSelectedItem());
            }
            else
            {
                setText((String) value);
            }

            setHorizontalAlignment(SwingConstants.CENTER);
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    /**
     * Adjust the column widths and add an entry for each column in the JDBC
     * ResultSet to the table.
     */
    private void resetTable(ResultSet rs)
    {
        varsDirty = true;

        nameToType.clear();
        nameToLabel.clear();
        nameToIndex.clear();

        try
        {
            // Obtain a ResultSetMetaData describing the columns in the ResultSet.
            ResultSetMetaData md = rs.getMetaData();

            int columns = md.getColumnCount();
            Boolean select[] = new Boolean[columns];
            JLabel names[] = new JLabel[columns];
            JComboBox typesCB[] = new JComboBox[columns];
            String details[] = new String[columns];

            types = new int[columns];
            allMissing = new boolean[columns];
            Arrays.fill(select, Boolean.FALSE);

            /*
             * Preload column names and types.
             */
            for (int i = 0; i < columns; i++)
            {
                String avail_types[];
                ImageIcon icon;
                int c = i + 1; /* Column index starts at 1 in getColumnXx */
                // Type codes are 0 for the numeric group, 1 for character and 2 for date/time.
                // Unlisted SQL types fall into the numeric group through default.
                switch (md.getColumnType(c))
                {
                default:
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                case java.sql.Types.INTEGER:
                case java.sql.Types.BIGINT:
                case java.sql.Types.SMALLINT:
                case java.sql.Types.TINYINT:

                case java.sql.Types.DOUBLE:
                case java.sql.Types.FLOAT:
                case java.sql.Types.REAL:
                    icon = DataSelectionPanel.nVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE
                    };
                    types[i] = 0;
                    typesCB[i] = new JComboBox(avail_types);
                    // Index 1 in {Any, Continuous, Discrete} selects Continuous. The numeric and
                    // date/time item lists follow RB_TYPES order, so their indexes match RB_TYPES.
                    typesCB[i].setSelectedIndex(1);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.VARCHAR:
                case java.sql.Types.CHAR:
                case java.sql.Types.LONGVARCHAR:
                    icon = DataSelectionPanel.cVar;
                    avail_types = new String[]
                    {
                        RB_DISCRETE
                    };
                    typesCB[i] = new JComboBox(avail_types);
                    // Character columns can only be Discrete, so the combo is disabled and gets no
                    // listener.
                    typesCB[i].setEnabled(false);
                    typesCB[i].setSelectedIndex(0);
                    types[i] = 1;
                    break;

                case java.sql.Types.DATE:
                    icon = DataSelectionPanel.dVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    // Index 3 selects Time as the default for date and time columns.
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.TIME:
                    icon = DataSelectionPanel.tVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.TIMESTAMP:
                    icon = DataSelectionPanel.dtVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;
                }
                // Column names are upper-cased, and these upper-cased names are the keys of all
                // three name maps.
                String nameStr = md.getColumnName(i + 1).toUpperCase();

                // Worked out before the statistics pass, which skips all-missing columns entirely.
                allMissing[i] = DataSelectionPanel.areAllMissingValues(dataPanel.workspace, dataPanel.library, dataPanel.dataset, nameStr);
                nameToLabel.put(nameStr, md.getColumnLabel(i + 1));
                // Holds the zero-based index, one less than the JDBC column number.
                nameToIndex.put(nameStr, new Integer(i));

                names[i] = new JLabel(nameStr, icon, SwingConstants.LEFT);
            }
            
            
            // get ready for calculation of unique value counts and ranges
            rs.last();
            numOfObs = rs.getRow();
            count.setText(Message.format(
                    RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(numOfObs)));
            
            // Large data: show the table before the statistics are computed.
            if (numOfObs > 10000)
            {
                MyTableModel tableModel = new MyTableModel();
                tableModel.addColumn(columnNames[0], select);
                tableModel.addColumn(columnNames[1], names);
                tableModel.addColumn(columnNames[2], details);
                tableModel.addColumn(columnNames[3], typesCB);

                dataTable.setModel(tableModel);

                TableColumn tc = dataTable.getColumnModel().getColumn(0);
                int rw = (int)(1.5 * dataTable.getRowHeight());
                tc.setPreferredWidth(rw);
                tc.setMaxWidth(rw);
                tc.setIdentifier(identifiers[0]);

                tc = dataTable.getColumnModel().getColumn(1);
                tc.setIdentifier(identifiers[1]);

                tc = dataTable.getColumnModel().getColumn(2);
                tc.setIdentifier(identifiers[2]);

                tc = dataTable.getColumnModel().getColumn(3);
                JComboBox cb = new JComboBox(RB_TYPES);
                tc.setCellEditor(new ComboBoxCellEditor(cb));
                Dimension ps = cb.getPreferredSize();
                tc.setMaxWidth(ps.width);
                tc.setPreferredWidth(ps.width);
                tc.setIdentifier(identifiers[3]);

                dataTable.setDefaultRenderer(JLabel.class, new LabelTableCellRenderer());
                dataTable.setDefaultRenderer(JComboBox.class, new ComboBoxTableCellRenderer());
                
                tablePanel.validate();
                Rectangle bounds = tablePanel.getBounds();
                // Paints the table at once so it appears before the long statistics pass. The
                // table is built again below, once details are known.
                tablePanel.paintImmediately(bounds.x, bounds.y, bounds.width, bounds.height);
                
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            
            computeGeneralStats(rs, types);
            if (uvc != null)
            {
                int min = Integer.MAX_VALUE;
                int max = 1;
                
                for (int i = 0; i < columns; i++)
                {
                    if (allMissing[i] == false)
                    {
                        // At or above the cutoff the counts come from a sample, so only an
                        // ellipsis is shown. With exactly 10000 rows the step is 1, yet the
                        // ellipsis is still used.
                        if (numOfObs >= UVC_CUTOFF)
                        {
                            details[i] = RB.getStringResource("Ellipsis.txt");
                        }
                        else
                        {
                            // Compares by reference. This works because the combo items are the
                            // same String instances as the RB_ constants.
                            if (typesCB[i].getSelectedItem() == RB_DISCRETE)
                            {
                                details[i] = Integer.toString(uvc[i]);
                            }
                            else if (minvalues[i] != Double.MAX_VALUE)
                            {
                                SASFormat format = (formats[i] == null) || (formats[i].length() == 0) ? 
                                        SASFormat.getInstance("Best6.") : SASFormat.getInstance(formats[i]);
                                
                                String fv1 = format.format(Double.valueOf(minvalues[i])).trim();
                                String fv2 = format.format(Double.valueOf(maxvalues[i])).trim();

                                String str = Message.format(RB.getStringResource("CreateRange.fmt.txt"), fv1, fv2);

                                // Integer division; uvc[i] is at least 1 here because a numeric
                                // value set minvalues. For example, 500 rows with 20 distinct
                                // values give 25 > 4 and 20 < 100, so a Continuous column switches
                                // to Any.
                                if (((numOfObs / uvc[i]) > 4) && typesCB[i].getSelectedItem() == RB_CONTINUOUS && uvc[i] < 100)
                                {
                                    // Few distinct values that are reused: default the type to Any
                                    // and show both the count and the range.
                                    typesCB[i].setSelectedIndex(0);
                                    String countText = Integer.toString(uvc[i]);
                                    details[i] = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), countText, str);
                                }
                                else
                                {
                                    details[i] = str;
                                }                            
                            }
                        }
                        
                        // Only columns with some non-missing value get an entry, and only when
                        // statistics were computed.
                        nameToType.put(names[i].getText(), typesCB[i].getSelectedItem());
                    }	
                }
            }

            MyTableModel tableModel = new MyTableModel();
            tableModel.addColumn(columnNames[0], select);
            tableModel.addColumn(columnNames[1], names);
            tableModel.addColumn(columnNames[2], details);
            tableModel.addColumn(columnNames[3], typesCB);

            dataTable.setModel(tableModel);

            TableColumn tc = dataTable.getColumnModel().getColumn(0);
            // The checkbox column is 1.5 row heights wide; a row height of 16 gives 24 pixels.
            int rw = (int)(1.5 * dataTable.getRowHeight());
            tc.setPreferredWidth(rw);
            tc.setMaxWidth(rw);
            tc.setIdentifier(identifiers[0]);

            tc = dataTable.getColumnModel().getColumn(1);
            tc.setIdentifier(identifiers[1]);

            tc = dataTable.getColumnModel().getColumn(2);
            tc.setIdentifier(identifiers[2]);

            tc = dataTable.getColumnModel().getColumn(3);
            JComboBox cb = new JComboBox(RB_TYPES);
            String prototype = RB_TYPES[0];
            int plen = new JLabel(prototype).getPreferredSize().width;
            // Finds the type label with the widest rendered text, so the combo is sized for the
            // longest item.
            for (int i = 1; i < RB_TYPES.length; i++)
            {
                int newlen = new JLabel(RB_TYPES[i]).getPreferredSize().width;
                if (newlen > plen)
                {
                    prototype = RB_TYPES[i];
                    plen = newlen;
                }
            }
            cb.setPrototypeDisplayValue(prototype);
            tc.setCellEditor(new ComboBoxCellEditor(cb));
            Dimension ps = cb.getPreferredSize();
            // The width is at least the widest label plus one row height plus a gap on each side.
            ps.width = Math.max(ps.width, dataTable.getRowHeight() + plen + 2 * GapSpecs.COMP_GAP);
            tc.setMaxWidth(ps.width);
            tc.setPreferredWidth(ps.width);
            tc.setIdentifier(identifiers[3]);

            dataTable.setDefaultRenderer(JLabel.class, new LabelTableCellRenderer());
            dataTable.setDefaultRenderer(JComboBox.class, new ComboBoxTableCellRenderer());
            dataTable.setDefaultRenderer(String.class, new StringTableCellRenderer());
            
            // Restores the cursor that the large-data path set to waiting. The catch below does
            // the same so the wait cursor does not remain after a failure.
            setCursor(Cursor.getDefaultCursor());
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            setCursor(Cursor.getDefaultCursor());
        }
    }

    private void resetTableDetails(JComboBox cb)
    {
        TableModel model = dataTable.getModel();
        int detail = dataTable.getColumn(identifiers[2]).getModelIndex();
        int type = dataTable.getColumn(identifiers[3]).getModelIndex();

        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
        {
            // Finds the row by the identity of the combo that fired, not by its text. If no row
            // holds it, nothing changes.
            if (model.getValueAt(i, type) == cb)
            {
                row = i;
                break;
            }
        }

        // All-missing columns have no statistics, so their detail cell is cleared.
        if ((row != -1) && (allMissing[row]))
        {
            model.setValueAt(null, row, detail);
            return;
        }
        
        if (row != -1)
        {
            int typeVal = cb.getSelectedIndex();
            // Details are rebuilt only when statistics exist and were computed from every row.
            if ((uvc != null) && (numOfObs < UVC_CUTOFF))
            {
                String value = null;
                String countText = Integer.toString(uvc[row]);
                String rangeText = null;

                boolean valid = minvalues[row] <= maxvalues[row];
                
                // The range text is built only when a range can be shown and the type is not
                // Discrete.
                if (RB_TYPES[typeVal] != RB_DISCRETE && valid)
                {
                    SASFormat format = (formats[row] == null) || (formats[row].length() == 0) ? 
                            SASFormat.getInstance("Best6.") : SASFormat.getInstance(formats[row]);

                    String fv1 = format.format(Double.valueOf(minvalues[row])).trim();
                    String fv2 = format.format(Double.valueOf(maxvalues[row])).trim();

                    rangeText = Message.format(RB.getStringResource("CreateRange.fmt.txt"), fv1, fv2);
                }

                // The cases follow RB_TYPES order: 0 Any shows the count and the range, 2 Discrete
                // shows the count, and other types show the range or nothing.
                switch (typeVal)
                {
                case 0: // Any
                    value = valid ? Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), countText, rangeText) : countText;
                    break;

                case 2: // Discrete
                    value = countText;
                    break;

                case 1: // Continuous
                default:
                    value = valid ? rangeText : "";
                    break;
                }

                model.setValueAt(value, row, detail);
            }
        } //endif row!=-1
    }

    /**
     * Rebuilds the type map from every table row, including all-missing columns that resetTable
     * leaves out.
     */
    private void resetNameToTypes()
    {
        TableModel model = dataTable.getModel();
        int rowCount = model.getRowCount();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        int type = dataTable.getColumn(identifiers[3]).getModelIndex();

        nameToType.clear();
        for (int i = 0; i < rowCount; i++)
        {
            String nameStr = ((JLabel) model.getValueAt(i, name)).getText();
            int typeVal = ((JComboBox) model.getValueAt(i, type)).getSelectedIndex();

            // Relies on the combo index matching RB_TYPES order.
            nameToType.put(nameStr, RB_TYPES[typeVal]);
        } //endfor
    }

    private SASFormat getSASFormat(String xName, String fmt, int index)
    {
        if (fmt == null || fmt.length() == 0)
        {
            // With no format, only type 0 (the numeric group) gets Best6.; other columns return
            // null and their raw objects are counted.
            if (types[index] != 0)
            {
                return null;
            }
            else
            {
                return SASFormat.getInstance("Best6.");
            }
        }
        else
        {
            return designer.workspace.getSASFormat(
                dataPanel.getDataSet(), xName, fmt);
        }
    }

    private void computeGeneralStats(ResultSet rs, int[] itypes)
    {
        // Keeps a reference to the caller's array, not a copy.
        actual_types = itypes;
 
        try
        {
            ResultSetMetaData md = rs.getMetaData();            
            int columns = md.getColumnCount();
            int step = 1;
            
            // Rows are sampled once the count exceeds the cutoff, with integer division: 25000
            // rows give a step of 2 (rows 1, 3, 5, ... are read), while 19999 rows give a step of
            // 1 and every row is read.
            if (numOfObs > UVC_CUTOFF)
            {
                step = numOfObs / UVC_CUTOFF;
            }
            
            uvc = new int[columns];
            Arrays.fill(uvc, 0);
            
            minvalues = new double[columns];
            // MAX_VALUE and -MAX_VALUE mark "no numeric value seen". The table code checks
            // minvalues against MAX_VALUE, or checks min <= max, to decide whether a range can be
            // shown.
            Arrays.fill(minvalues, Double.MAX_VALUE);
           
            maxvalues = new double[columns];
            Arrays.fill(maxvalues, -Double.MAX_VALUE);
            
            double[] values = new double[columns];
            Arrays.fill(values, Double.NaN);

            ranges = new ArrayList<int[]>();
            precision = new int[columns];
            scale = new int[columns];
            currency = new boolean[columns];

            HashSet[] valueCount = new HashSet[columns];
            formats = new String[columns];
            com.ralnoro.text.SASFormat[] sf = new com.ralnoro.text.SASFormat[columns];
            
            for (int i = 0; i < columns; i++)
            {
                valueCount[i] = new HashSet();

                // The column type name from the metadata is used as the format name for this
                // column.
                formats[i] = md.getColumnTypeName(i + 1);
                
                // One row of the pairwise relation matrix per column, indexed by the other column.
                // The diagonal is never written and stays 0.
                int[] arange = new int[columns];
                Arrays.fill(arange, RANGE_UNDEFINED);
                ranges.add(arange);

                currency[i] = md.isCurrency(i + 1);
                precision[i] = md.getPrecision(i + 1);
                scale[i] = md.getScale(i + 1);

                sf[i] = getSASFormat(md.getColumnName(i + 1).toUpperCase(), formats[i], i);
            }

            // resetTable left the cursor on the last row to count rows; the sample loop then
            // positions by absolute row, which needs a scrollable ResultSet.
            rs.beforeFirst();

            // Ranges represents the information of pairs of values laying in
            // ascending or descending order, so they can be used in populating
            // the highlow or open hi low close plots.
            
            //  0 position not yet filled
            //  1 position invalid (two columns have values
            //    ordered in incomparable ways - ascending and descending)
            //  2 position filled and in ascending order (low/high or open/high)
            //  3 position filled and in descending order (high/low or open/low)

            for (int i = 0; i < numOfObs; i += step)
            {
                try
                {
                    rs.absolute(i + 1);
                } catch (Exception e)
                {
                    continue; // skip rows that cannot be reached
                }

                for (int j = 0; j < columns; j++)
                {              
                    // Reset for every sampled row, so a missing or non-numeric cell stays NaN and
                    // is left out of the pair comparison below.
                    values[j] = Double.NaN;

                    // Columns containing all values missing do not need to be processed
                    if (allMissing[j])
                    {
                        continue;
                    }

                    // Use getObject so that character values are supported as well.
                    Object o = rs.getObject(j + 1);
                    if (o != null)
                    {
                        if (o instanceof Number)
                        {
                            try
                            {
                                values[j] = ((Number) o).doubleValue();
                                
                                minvalues[j] = Math.min(minvalues[j], values[j]);
                                maxvalues[j] = Math.max(maxvalues[j], values[j]);

                                // Values are counted after formatting when a format exists, so
                                // values that format to the same text count as one distinct value.
                                if (sf[j] != null)
                                {
                                    valueCount[j].add(sf[j].format(o));
                                } 
                                else
                                {
                                    valueCount[j].add(o);
                                }
                            }
                            catch (NumberFormatException nfe) { }
                        }
                        else 
                        {
                            if (sf[j] != null)
                            {
                                valueCount[j].add(sf[j].format(o));
                            } 
                            else
                            {
                                valueCount[j].add(o);
                            }
                        }
                    }
                }
                // Each pair of numeric values in this row updates the relation between the two
                // columns. The relation is stored both ways: when column a is above column b,
                // ranges.get(a)[b] becomes 3 and ranges.get(b)[a] becomes 2. Equal values change
                // nothing, and a pair marked 1 stays 1.
                for (int first = 0; first < columns; first++)
                {
                    if (!Double.isNaN(values[first]))
                    {

                        int[] range1 = ranges.get(first);

                        for (int second = first + 1; second < columns; second++)
                        {
                            if (!Double.isNaN(values[second]))
                            {                       
                                int[] range2 = ranges.get(second);

                                if (values[first] > values[second])
                                {
                                    // A pair seen only in one order keeps that order (3 stays 3
                                    // here). Seeing the opposite order after 2 makes the pair
                                    // invalid.
                                    if (range1[second] == RANGE_UNDEFINED)
                                    {
                                        range1[second] = RANGE_HIGH;
                                        range2[first] = RANGE_LOW;
                                    } 
                                    else if (range1[second] == RANGE_LOW)
                                    {
                                        range1[second] = RANGE_MIX;
                                        range2[first] = RANGE_MIX;
                                    }
                                } 
                                else if (values[first] < values[second])
                                {
                                    if (range1[second] == RANGE_UNDEFINED)
                                    {
                                        range1[second] = RANGE_LOW;
                                        range2[first] = RANGE_HIGH;
                                    } 
                                    else if (range1[second] == RANGE_HIGH)
                                    {
                                        range1[second] = RANGE_MIX;
                                        range2[first] = RANGE_MIX;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < columns; i++)
            {
                uvc[i] = valueCount[i].size();
            }
        } catch (Exception e)
        {
            uvc = null;
            minvalues = null;
            maxvalues = null;
            ranges = null;
        }
    }

    public void clearAll()
    {
        currentGraphs.clear();
        graphList.removeAll();
    }

    private void repopulateGraphs()
    {
        DefaultListModel model = (DefaultListModel) graphList.getModel();
        model.removeAllElements();
        // Cleared together with the list model so the map and the list show the same graphs.
        currentGraphs.clear();

        String dataset = dataPanel.getDataSet();
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null)
        {
            Iterator<String> allKeys = map.keySet().iterator();
            while (allKeys.hasNext())
            {
                String key = allKeys.next();
                if (!currentGraphs.containsKey(key))
                {
                    Icon icon = map.get(key);
                    JLabel label = new JLabel(icon);
                    currentGraphs.put(key, label);
                    model.addElement(label);
                }
            }
        }

        numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),
                Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        setNewGraphsCount();
        // Graph creation is enabled only when setNewGraphsCount leaves a positive total.
        createGraphs.setEnabled(totalNewGraphs > 0);
    }

    private void setViewType(int newtype)
    {
        // An unchanged view type returns early so the graph directory is not reloaded.
        if (newtype == iconType)
        {
            return;
        }

        // iconType indexes IMAGE_WIDTH and IMAGE_HEIGHT, so it must be 0 or 1.
        iconType = newtype;
        ((GraphCellRenderer) graphList.getCellRenderer())
                .setPreferredSize(new Dimension(IMAGE_WIDTH[iconType] + GapSpecs.COMP_GAP,
                IMAGE_HEIGHT[iconType] + GapSpecs.COMP_GAP));
        // List cells allow two gaps around the image, while the renderer size allows one.
        graphList.setFixedCellHeight(IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP);
        graphList.setFixedCellWidth(IMAGE_WIDTH[iconType] + 2 * GapSpecs.COMP_GAP);
        getGraphsFromNewDirectory();
    }

    public void resetAutoChartFolder()
    {
        // Falls back to the local temporary directory when no auto chart folder is set.
        mainDir = designer.autoChartDir == null ? designer.localTempDirectory.getAbsolutePath() : designer.autoChartDir;
        getGraphsFromNewDirectory();
    }

    private int numOfObs = 0;
    private int precision[] = null;
    private ArrayList<int[]> ranges = null;
    private boolean currency[] = null;
    private int scale[] = null;


	
	private void getGraphsFromNewDirectory()
	{
		// These maps are static, so clearing them also drops entries held for every other panel.
		currentGraphs.clear();
		iconToFileMap.clear();
		autoGraphs.clear();
		
		DefaultListModel model = (DefaultListModel)graphList.getModel();
		model.removeAllElements();
		
		String dataset = dataPanel.getDataSet();
		File dir = new File(mainDir, dataset);
		// If the dataset has no folder, the list stays empty and the counts and buttons are left
		// as they were.
		if(!dir.isDirectory())
			return;
		
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		if(map == null)
		{
			map = new HashMap<String, Icon>();
			autoGraphs.put(dataset, map);
		}
			
		GraphFileFilter gff = new GraphFileFilter(GraphFileFilter.Type.SGD);
		File[] files = dir.listFiles(gff);
		String key;
		Icon icon;
		
		LayoutFrame saveLF = designer.currentLayout;
		if(files != null)
		{
			for(int i = 0; i < files.length; i++)
			{
				icon = getAutoChartIcon(files[i], iconType);
				if(icon != null)
				{
					// The key joins dataset and file name, and a file whose key is already shown
					// is skipped.
					key = dataset + GraphFileFilter.getFileName(files[i]);
					if(!currentGraphs.containsKey(key))
					{
						map.put(key, icon);
						iconToFileMap.put(icon, files[i].getPath());
						addIcon(icon, key);
					}
				}
			}
		}
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  
				new String[]{Integer.toString(graphList.getModel().getSize()), Integer.toString(0)}));
		setNewGraphsCount();
		createGraphs.setEnabled(totalNewGraphs > 0);
		// Puts back the layout captured before the icons were loaded.
		designer.currentLayout = saveLF;
		
		graphList.ensureIndexIsVisible(graphList.getModel().getSize() - 1);
		
		delete.setEnabled(false);
		open.setEnabled(false);
		save.setEnabled(false);
	}
	
	int[] contVars = null;
	int[] discreteVars = null;
	int[] discrete2Vars = null;
	int[] timeVars = null;
	int[] anyVars = null;
	
	int numCV = 0;
	int numDV = 0;
	int numTV = 0;
	int numAV = 0;
	int numD2V = 0;
	
	private void resetVars()
	{
		MyTableModel tableModel = (MyTableModel) dataTable.getModel();
		int numOfVars = tableModel.getRowCount();
		numCV = 0;
		numDV = 0;
		numTV = 0;
		numAV = 0;
		numD2V = 0;
		// Each index enters a given array at most once, so the number of rows is always enough
		// room.
		contVars = new int[numOfVars] ;
		discreteVars = new int[numOfVars];
		discrete2Vars = new int[numOfVars];
		timeVars = new int[numOfVars];
		anyVars = new int[numOfVars];
		
		if(numOfVars == 0)
			return;
		
		Arrays.fill(contVars, -1);
		Arrays.fill(discreteVars, -1);
		Arrays.fill(discrete2Vars, -1);
		Arrays.fill(contVars, -1);
		
		int sel = dataTable.getColumn(identifiers[0]).getModelIndex();
		int type = dataTable.getColumn(identifiers[3]).getModelIndex();
		
		for (int i = 0; i < numOfVars; i++)
        {
            if ((Boolean) tableModel.getValueAt(i, sel))
            {
                String tvalue = (String) ((JComboBox) tableModel.getValueAt(i, type)).getSelectedItem();

                if (RB_TIME.equals(tvalue))
                {
                    timeVars[numTV] = i;
                    numTV++;
                } else if (RB_DISCRETE.equals(tvalue))
                {
                	// An explicitly discrete variable with 100 or more unique values, or with no
                	// unique value counts, is dropped from every list.
                	if(uvc != null && uvc[i] < 100)
                	{
	            		discreteVars[numDV] = i;
	                    numDV++;
	                    discrete2Vars[numD2V] = i;
                    	numD2V++;
                	}
                } else if(RB_CONTINUOUS.equals(tvalue) || uvc == null || numOfObs == 0)
                { 
	                contVars[numCV] = i;
	                numCV++;
                }
                else
                {
                	anyVars[numAV] = i;
	                numAV++;
                }
            }
        }

        // classify the remaining variables by their type and unique value count
        for (int i = 0; i < numAV; i++)
        {
        	// Only variables with no explicit role reach here, and that branch needs uvc set and
        	// numOfObs non-zero, so this division never divides by zero. It is the unique-value
        	// share: 40 unique values in 1000 observations gives 0.04.
        	double percent = (double)uvc[anyVars[i]]/numOfObs;
        	switch(types[anyVars[i]])
        	{
        		case 0:		// numeric
        			if(numOfObs < UVC_CUTOFF && percent < .5 && uvc[anyVars[i]] < 100)
        			{
        				discreteVars[numDV] = anyVars[i];
        				numDV++;
        			}
        			// A numeric variable is always continuous, even when it is also made discrete
        			// above, so the same index can sit in both contVars and discreteVars.
        			contVars[numCV] = anyVars[i];
        			numCV++;
        			break;
        			
        		case 2:		// date-time
        			// Whether a date-time variable turns discrete depends on the continuous and
        			// discrete variables already classified, so the row order of the table changes
        			// the result.
        			if(numOfObs < UVC_CUTOFF && (numCV + numDV > 0) && percent < .5 && uvc[anyVars[i]] < 9)
        			{
        				discreteVars[numDV] = anyVars[i];
        				numDV++;
        			}
        			
        			timeVars[numTV] = anyVars[i];   // every date-time variable is also a time variable
        			numTV++;
        			break;
        			
        		default:
                	if(uvc != null && uvc[anyVars[i]] < 100)
                	{
	            		discreteVars[numDV] = anyVars[i];
	                    numDV++;
	                    discrete2Vars[numD2V] = anyVars[i];
                    	numD2V++;
                	}
        	}
        }
	
		varsDirty = false;
	}
	
	/**
	 * Counts the graphs generateGraphs could still add, following the same categories and
	 * conditions. Keys go into newKeys so a graph reachable by two routes is counted once.
	 */
	private void setNewGraphsCount()
	{	
		if(varsDirty)
			resetVars();
		
		totalNewGraphs = 0;
		newGraphs = 0;
		
		newKeys.clear();
		
		if(numCV + numDV + numTV == 0)
			return;
		
		// One scratch array serves every rotation below, since each loop overwrites all numCV
		// entries before use.
		int[] resetContVars = new int[numCV];
		
		if(surprise.isSelected())
		{
			// Scatter Matrix - one per dataset
			if(numCV > 2)
				totalNewGraphs += getScatterPlotMatrixCount(contVars, numCV);

			// Histogram panels
			if(numCV > 0)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(7+i) % numCV];
				totalNewGraphs += getHistogramPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
			}
			
			// Histogram with box plot
			if(numCV > 1)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(2+i) % numCV];
				totalNewGraphs += getHistogramBoxCount(resetContVars, numCV);
			}
			
			// Bar panels
			if((numDV > 0 || numTV > 0) && numCV > 0)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(3+i) % numCV];
				
				totalNewGraphs += getBarPanelCount(timeVars, numTV, discrete2Vars, numD2V, resetContVars, numCV);
			}
			
			if(numCV + numTV > 1)
				totalNewGraphs += getSeriesPanelCount(timeVars, numTV, contVars, numCV, discrete2Vars, numD2V);
			
			if(numCV > 1 && numOfObs < UVC_CUTOFF)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(4+i) % numCV];
				totalNewGraphs += getScatterHistogramCount(resetContVars, numCV);
			}
			
			if(numCV > 1)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(6+i) % numCV];
				totalNewGraphs += getScatterPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
			}
			
			// Box panels, once for each rotation of the continuous variables
			if(numCV > 0 && numDV > 0 && numOfObs < UVC_CUTOFF)
			{
				// The count sums every rotation, while generateGraphs keeps only the first
				// rotation that adds a graph in each pass.
				for (int j = 0; j < numCV; j++)
				{
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(j+8+i) % numCV];
					
					totalNewGraphs += getBoxPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
				}
			}
		}
		
		if(grouped.isSelected() && numCV + numDV + numTV > 2)
		{
			totalNewGraphs += getGroupedBarCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			
			totalNewGraphs += getGroupedScatterCount(contVars, numCV, discreteVars, numDV, false);
			
			totalNewGraphs += getGroupedBoxCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			
			totalNewGraphs += getGroupedScatterCount(contVars, numCV, discreteVars, numDV, true);
		}
		
		if(bivariate.isSelected() && numCV + numDV + numTV > 1)
		{
			if(numCV > 0 && (numDV > 0 || numTV > 0))
			{
				totalNewGraphs += getBivariateBarCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				totalNewGraphs += getBivariateBoxCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			}
			
			// with at most one continuous variable, the discrete and time variables
			// also take part in the bivariate scatter plots
			
			int all = numCV;
			// The same variable can be both continuous and discrete, so contVars[0] is skipped to
			// keep it from being listed twice. With contVars[0] = 4, discreteVars = {2, 4} and
			// timeVars = {5}, all is 3 and allVars becomes {4, 2, 5}.
			if(numCV == 1)
			{
				for(int i = 0; i < numDV; i++)
				{
					if(discreteVars[i] != contVars[0])
						all++;
				}
				
				for(int i = 0; i < numTV; i++)
				{
					if(timeVars[i] != contVars[0])
						all++;
				}
			}
			else if(numCV == 0)
			{
				all = numDV + numTV;
			}
			
			// With two or more continuous variables, contVars itself is used and only its first
			// numCV entries are read.
			int[] allVars = numCV < all ? new int[all] : contVars;
				
			if(numCV < all)
			{
				for(int aa = 0; aa < numCV; aa++)
					allVars[aa] = contVars[aa];
				
				int index = numCV;
				
				for(int aa = 0; aa < numDV; aa++)
				{
					if(numCV == 0 || discreteVars[aa] != contVars[0])
						allVars[index++] = discreteVars[aa];
				}
		
				for(int aa = 0; aa < numTV; aa++)
				{
					if(numCV == 0 || timeVars[aa] != contVars[0])
						allVars[index++] = timeVars[aa];
				}
			}
			
			totalNewGraphs += getBivariateScatterCount(allVars, all, false);
			totalNewGraphs += getBivariateScatterCount(allVars, all, true);
		}

		if(univariate.isSelected())
		{	
			totalNewGraphs += getUnivariateBarCount(timeVars, numTV, discreteVars, numDV);
			totalNewGraphs += getUnivariateHistogramCount(contVars, numCV);
		}
	}
	
	LayoutFrame saveLF = null;
	int saveCount = 0;
	
	private void generateGraphs()
	{
		// Design mode is switched off for the run and switched back on when the loop finishes.
		designer.designMode = false;
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		boolean isSurprise = surprise.isSelected();
		boolean isGrouped = grouped.isSelected();
		boolean isUnivariate = univariate.isSelected();
		boolean isBivariate = bivariate.isSelected();

		resetNameToTypes();
		
		setNewGraphsCount();
		
		// stopGeneratingGraphs starts out true, so it must be cleared before this call or nothing
		// is generated.
		if(stopGeneratingGraphs || numCV + numDV + numTV == 0)
		{
    		progressBar.setVisible(false);
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		
		saveLF = designer.getCurrentLayout();
		
		progressBar.setValue(newGraphs);
		progressBar.setMaximum(totalNewGraphs);
		progressBar.setIndeterminate(false);
		
		taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"),  
				new String[]{Integer.toString(newGraphs), Integer.toString(totalNewGraphs)}));
		progressPanel.repaint();
			
		// The list size before generation, so the message can show how many graphs this run added.
		saveCount = graphList.getModel().getSize();
			
		boolean mayBeMore = true;  // first time through does all "surprise", etc.
		boolean firstTime = true;
		generatingGraphs = true;
		
		// Each pass repeats until a pass adds no surprise graph. Setting stopGeneratingGraphs ends
		// the work at its next check.
		while(mayBeMore && !stopGeneratingGraphs)
		{	
			mayBeMore = false; // nothing new made yet in this pass
		
			if(isSurprise)
			{
				// Scatter Matrix - one per dataset
				if(!stopGeneratingGraphs && numCV > 2)
				{
					if(addScatterPlotMatrix(contVars, numCV)) 
						mayBeMore = true;
				}
				
				// Histogram panels
				if(!stopGeneratingGraphs && numCV > 0)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+7) % numCV];
					
					if(addHistogramPanel(resetContVars, numCV, discrete2Vars, numD2V))
						mayBeMore = true;
				}

				// Histogram with box plot
				if(!stopGeneratingGraphs && numCV > 1)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+2) % numCV];
					
					if(addHistogramBox(resetContVars, numCV))
						mayBeMore = true;
				}
				
				// Bar panels
				if(!stopGeneratingGraphs && (numDV > 0 || numTV > 0) && numCV > 0)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+3) % numCV];
					
					if(addBarPanel(timeVars, numTV, discrete2Vars, numD2V, resetContVars, numCV))
						mayBeMore = true;
				}

				if(!stopGeneratingGraphs && numCV + numTV > 1)
				{
					if(addSeriesPanel(timeVars, numTV, contVars, numCV, discrete2Vars, numD2V))
						mayBeMore = true;
				}
				
				if(!stopGeneratingGraphs && numCV > 1 && numOfObs < UVC_CUTOFF)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+4) % numCV];
					if(addScatterHistogram(resetContVars, numCV))
						mayBeMore = true;
				}
				
				if(!stopGeneratingGraphs && numCV > 1)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+6) % numCV];
					
					if(addScatterPanel(resetContVars, numCV, discrete2Vars, numD2V)) 
						mayBeMore = true;
				}				
				
				// Box panels: stop at the first rotation that adds a graph
				if(!stopGeneratingGraphs && numCV > 0 && numDV > 0 && numOfObs < UVC_CUTOFF)
				{
					int[] resetContVars = new int[numCV];
					for (int j = 0; j < numCV; j++)
					{
						for(int i = 0; i < numCV; i++)
							resetContVars[i] = contVars[(i+8+j) % numCV];
						
						if(addBoxPanel(resetContVars, numCV, discrete2Vars, numD2V))
						{	
							mayBeMore = true;
							break;
						}
					}
				}
			}
			
			// Group Based graphs	

			if(!stopGeneratingGraphs && isGrouped && numCV + numDV + numTV > 1)
			{							
				addGroupedBar(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				
				if(!stopGeneratingGraphs)
					addGroupedScatter(contVars, numCV, discreteVars, numDV, false);
				
				// On the first pass only the first half of the grouped graphs is made, and
				// mayBeMore forces a second pass for the box and second scatter graphs.
				if(!stopGeneratingGraphs && !firstTime)
				{
					addGroupedBox(timeVars, numTV, discreteVars, numDV, contVars, numCV);
					if(!stopGeneratingGraphs)
						addGroupedScatter(contVars, numCV, discreteVars, numDV, true);
				}
				else
					mayBeMore = true;
			}
			
			// Bivariate

			if(!stopGeneratingGraphs && isBivariate && numCV + numDV + numTV > 1)
			{	
				if(numCV > 0 && (numDV > 0 || numTV > 0))
				{
					addBivariateBar(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				}
				
				// with at most one continuous variable, the discrete and time variables
				// also take part in the bivariate scatter plots
				
				int all = numCV;
				if(numCV == 1)
				{
					for(int i = 0; i < numDV; i++)
					{
						if(discreteVars[i] != contVars[0])
							all++;
					}
					
					for(int i = 0; i < numTV; i++)
					{
						if(timeVars[i] != contVars[0])
							all++;
					}
				}
				else if(numCV == 0)
				{
					all = numDV + numTV;
				}
				
				int[] allVars = numCV < all ? new int[all] : contVars;
					
				if(numCV < all)
				{
					for(int aa = 0; aa < numCV; aa++)
						allVars[aa] = contVars[aa];
					
					int index = numCV;
					
					for(int aa = 0; aa < numDV; aa++)
					{
						if(numCV == 0 || discreteVars[aa] != contVars[0])
							allVars[index++] = discreteVars[aa];
					}
			
					for(int aa = 0; aa < numTV; aa++)
					{
						if(numCV == 0 || timeVars[aa] != contVars[0])
							allVars[index++] = timeVars[aa];
					}
				}

				addBivariateScatter(allVars, all, false);
				
				// On the first pass the bivariate box and second scatter graphs are likewise put
				// off to a later pass.
				if(!stopGeneratingGraphs && !firstTime)
				{
					if(numCV > 0 && (numDV > 0 || numTV > 0))
					{
						addBivariateBox(timeVars, numTV, discreteVars, numDV, contVars, numCV);
					}
					
					addBivariateScatter(allVars, all, true);
				}
				else
					mayBeMore = true;
			}
			
			// Uni-variate
			
			if(!stopGeneratingGraphs && isUnivariate && numCV + numDV + numTV > 0)
			{
				addUnivariateBar(timeVars, numTV, discreteVars, numDV);
				
				if(!stopGeneratingGraphs)
					addUnivariateHistogram(contVars, numCV);
			}
				
			firstTime = false;	
			
		} // while(mayBeMore)
		
		stopGeneratingGraphs = true;
		generatingGraphs = false;
		progressBar.setValue(0);
		progressPanel.setVisible(false);
		int generatedGraphs = graphList.getModel().getSize();
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  
				new String[]{Integer.toString(generatedGraphs), Integer.toString(generatedGraphs-saveCount)}));

		// Recounting afterwards leaves the button enabled only if graphs are still left to add.
		setNewGraphsCount();
		createGraphs.setEnabled(totalNewGraphs > 0);
		designer.currentLayout = saveLF;
		designer.designMode = true;
	
		graphList.ensureIndexIsVisible(generatedGraphs - 1);
		graphPanel.repaint();
		
		dataPanel.update();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	public void reset()
	{
		stopGeneratingGraphs = true;
		generatingGraphs = false;
		progressBar.setValue(0);
		progressPanel.setVisible(false);

		int generatedGraphs = graphList.getModel().getSize();
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"), 
				new String[] {Integer.toString(generatedGraphs), 
				Integer.toString(generatedGraphs - saveCount)}));
		
		totalNewGraphs = 0;
		createGraphs.setEnabled(false);
		
		// Only restored when a generation run has saved a layout.
		if(saveLF != null)
			designer.currentLayout = saveLF;
		graphPanel.repaint();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	private int getStat(int columnId)
	{
		// currency must be set and cover columnId.
		if(currency[columnId])
			return 6;
		return 1;
	}
	
	private int getBivariateBarCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV)
	{
		// The limit here is inclusive, so exactly UVC_CUTOFF observations are still counted.
		// Without unique value counts no bar graph is counted.
		if(uvc != null && numOfObs <= UVC_CUTOFF)
		{
			String dataset = dataPanel.getDataSet(); 
			// the variable name is in column one
			int name = dataTable.getColumn(identifiers[1]).getModelIndex();
			
			TableModel tableModel = dataTable.getModel();
			// Sized to the row count, since each time or discrete variable is added at most once.
			int[] xVars = new int[dataTable.getRowCount()];
			int xCount = 0;
			
			// time variables with few unique values serve as categories too
			for(int x = 0; x < numTV; x++)
			{
				if(uvc[timeVars[x]] < 100)
					xVars[xCount++] = timeVars[x];
			}

			for(int x = 0; x < numDV; x++)
			{
				// Date-time variables are left out of the discrete pass, since automatically
				// classified ones are also in timeVars and would pair twice.
				if(types[discVars[x]] != 2)
				{
					if(uvc[discVars[x]] < 100)
						xVars[xCount++] = discVars[x];
				}
			}
			
			if(xCount == 0)
				return 0;
				
			int count = 0;
			for(int x = 0; x < xCount; x++)   // xCount already controlled for the max cardinality
			{
				String xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
	
				for(int y = 0; y < numCV; y++)  // contVars do not need the max cardinality check
				{
					String yNames[] = new String[1];

					yNames[0] = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
						
					if(contVars[y] != xVars[x])  // skip a variable paired with itself
					{
						// Keys look like "carsGRAPH_BAR_Origin_MPG" for dataset "cars", category
						// "Origin" and response "MPG". A key already shown or already counted is
						// not counted again.
						String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames[0];
						if(!currentGraphs.containsKey(key) && !newKeys.contains(key))
						{
							newKeys.add(key);
							count++;
						}
					}
				}
			}

			return count;
		}
		
		return 0;
	}



	private void addBivariateBar (int [] timeVars, int numTV, 
				      int [] discVars, int numDV, 
				      int [] contVars, int numCV)
	{

		// No bar charts are made when value counts are unknown or the data has more than
		// UVC_CUTOFF observations.
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		// Variable names come from the column with identifier "1". Its cells are expected to hold
		// JLabels whose text is the name, and rows are addressed by variable index.
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		// Sized by the table row count, which must be at least numTV plus numDV because both lists
		// feed this array.
		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		// Time variables with under 100 distinct values, and discrete variables of any type but 2
		// with under 100 values, are axis candidates.
		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return;

		// stopGeneratingGraphs is checked at each loop level so generation halts between charts.
		// It starts true, so nothing is drawn until it is cleared.
		for (int x = 0; x < xCount && !stopGeneratingGraphs; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			// Bars are horizontal only when precision is known and the axis variable's precision
			// is 13 or more.
			vertical = (precision == null) ||
			    (precision [xVars [x]] < 13);

			for (int y = 0; y < numCV && !stopGeneratingGraphs; y++)
			    {
				int stat = getStat (contVars [y]);

				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				// A variable is never plotted against itself.
				if (contVars [y] == xVars [x])
				    continue;

				// A key joins the dataset, a chart kind and the variable names. A key already in
				// currentGraphs is not drawn again.
				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				if (currentGraphs.containsKey (key))
				    continue;

				Icon icon = getBarChart (xName, yNames, stat, null, 
							 null, null,
							 vertical,
							 key);
				addIcon (icon, key);
			    }
		    }
	}

	private int getUnivariateBarCount (int [] timeVars, int numTV, 
					   int [] discVars, int numDV)
	{
		// Counting mirrors addUnivariateBar but draws nothing. Each counted key goes into newKeys,
		// so a repeated count does not include it twice.
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return 0;

		int count = 0;

		// The count covers every discrete variable, including those excluded from the axis. The
		// candidate list only decides whether anything is counted at all.
		for (int x = 0; x < numDV; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (discVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [discVars [x]] < 13);

			String key = dataset + "GRAPH_BARFREQ_" + xName;
			if (currentGraphs.containsKey (key) || newKeys.contains (key))
			    continue;
			  
			newKeys.add (key);
			count++;
		    }

		return count;
	}

	private void addUnivariateBar (int [] timeVars, int numTV, 
				       int [] discVars, int numDV)
	{

		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		for (int x = 0; x < numDV; x++)
		    {
			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    return;

		for (int x = 0; x < numDV && !stopGeneratingGraphs; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (discVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [discVars [x]] < 13);

			String key = dataset + "GRAPH_BARFREQ_" + xName;
			if (currentGraphs.containsKey (key))
			    continue;
			  
			// Frequency charts pass statistic 2 and no response names.
			Icon icon = getBarChart (xName, null, 2, null, 
						 null, null,
						 vertical,
						 key);
			addIcon (icon, key);
		    }
	}

	private int getGroupedBarCount (int [] timeVars, int numTV, 
					int [] discVars, int numDV, 
					int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			// A discrete variable with fewer than 9 values is a group candidate and may also be an
			// axis candidate. Pairs where the group equals the axis or the response are skipped
			// below.
			if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];

			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		// Nothing is counted when there is exactly one axis candidate or no group variable.
		if ((xCount == 1) || (groupCount == 0))
		    return 0;

		int count = 0;
		for (int x = 0; x < xCount; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			for (int y = 0; y < numCV; y++)
			    {
				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				if (contVars [y] == xVars [x])
				    continue;

				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				for (int g = 0; g < groupCount; g++)
				    {
					if (groupVars [g] == xVars [x])
					    continue;

					if (groupVars [g] == contVars [y])
					    continue;

					String gName = ((JLabel) tableModel.getValueAt (groupVars [g], name)).getText ();

					// Appending the group name keeps grouped keys distinct from plain bar keys
					// with the same axis and response.
					String key1 = key + "_" + gName;

					if (currentGraphs.containsKey (key1) || newKeys.contains (key1))
					    continue;

					newKeys.add (key1);
					count++;
				    }
			    }
		    }

		return count;

	}

	private void addGroupedBar (int [] timeVars, int numTV, 
				    int [] discVars, int numDV, 
				    int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;

		boolean vertical = true;

		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];

			if ((types [discVars [x]] != 2) &&
			    (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if ((xCount == 1) || (groupCount == 0))
		    return;

		for (int x = 0; x < xCount; x++)
		    {
			String xName = ((JLabel) tableModel.getValueAt (xVars [x], name)).getText ();

			vertical = (precision == null) ||
			    (precision [xVars [x]] < 13);

			for (int y = 0; y < numCV && !stopGeneratingGraphs; y++)
			    {
				String [] yNames = {((JLabel) tableModel.getValueAt (contVars [y], name)).getText ()};
				if (contVars [y] == xVars [x])
				    continue;

				String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames [0];
				int stat = getStat (contVars [y]);

				for (int g = 0; g < groupCount && !stopGeneratingGraphs; g++)
				    {
					if (groupVars [g] == xVars [x])
					    continue;

					if (contVars [y] == groupVars [g])
					    continue;

					String gName = ((JLabel) tableModel.getValueAt (groupVars [g], name)).getText ();

					String key1 = key + "_" + gName;

					if (currentGraphs.containsKey (key1))
					    continue;

					Icon icon = getBarChart (xName, yNames, stat, gName, 
								 null, null,
								 vertical,
								 key1);
					addIcon (icon, key1);
				    }
			    }
		    }
	}

	private int getBarPanelCount (int [] timeVars, int numTV, 
				      int [] discVars, int numDV, 
				      int [] contVars, int numCV)
	{
		if ((uvc == null) || (numOfObs > UVC_CUTOFF))
		    return 0;

		String dataset = dataPanel.getDataSet ();
		int name = dataTable.getColumn (identifiers [1]).getModelIndex ();
		TableModel tableModel = dataTable.getModel ();

		int [] xVars = new int [dataTable.getRowCount ()];
		int xCount = 0;
		for (int x = 0; x < numTV; x++)
		    {
			if (uvc [timeVars [x]] < 100)
			    xVars [xCount++] = timeVars [x];
		    }

		int [] groupVars = new int [dataTable.getRowCount ()];
		int groupCount = 0;

		int [] classVars = new int [dataTable.getRowCount ()];
		int classCount = 0;

		for (int x = 0; x < numDV; x++)
		    {
			// Unlike the grouped bar methods, these classes do not overlap. Fewer than 5 values
			// makes a class variable and 5 to 8 a group variable. Only larger discrete variables
			// of a type other than 2, with under 100 values, can be the category axis.
			if (uvc [discVars [x]] < 5)
			    classVars [classCount++] = discVars [x];
			else if (uvc [discVars [x]] < 9)
			    groupVars [groupCount++] = discVars [x];
			else if ((types [discVars [x]] != 2) &&
				 (uvc [discVars [x]] < 100))
			    xVars [xCount++] = discVars [x];
		    }

		if (xCount == 0)
		    {
			if (groupCount > 0)
			    {
				// With no axis candidate, the last group variable, or failing that the last class
				// variable, becomes the axis. The pre-decrement removes it from its list, so it
				// cannot also serve as group or class.
				xVars [0] = groupVars [--groupCount];
				xCount = 1;
			    }
			else if (classCount > 0)
			    {
				xVars [0] = classVars [--classCount];
				xCount = 1;
			    }
		    }

		if (xCount == 0)
		    return 0;

		boolean groupIsClass = false;
		int clIndex = 0, grIndex = 0, xIndex = 0, yIndex = 0;

		// No group variable: the class variable with the most values becomes the group
		if ((groupCount == 0) && (classCount > 0))
		    {
			int index = 0;
  			// Ties keep the earliest class variable because the comparison is strict. For example,
  			// class value counts 3, 4, 4 pick index 1, and the remaining classes shift left to 3,
  			// 4.
  			int maxSize = uvc [classVars [0]];
			groupCount = 1;
			for (int x = 1; x < classCount; x++)
			    if (maxSize < uvc [classVars [x]])
				{
				    index = x;
				    maxSize = uvc [classVars [x]];
				}

			groupVars [0] = classVars [index];
			classCount--;
			for (int x = index; x < classCount; x++)
			    classVars [x] = classVars [x + 1];

			groupIsClass = true;
		    }

		String xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++], name)).getText ();

		String [] tempNames = new String [numCV];
		int yCount = 0;
		int stat = 0;
		// Only variables whose currency flag is set are gathered for the multi-response panel, and
		// they must all share one statistic. A mismatch resets yCount to 0, so no such panel is
		// counted. currency must be non-null here.
		for (int y = 0; y < numCV; y++) 
		    {
			if (currency [contVars [y]])
			    {
				tempNames [yCount++] = ((JLabel) tableModel.getValueAt (contVars [y], name)).getText ();
				if (yCount == 1)
				    {
					stat = getStat (contVars [y]);
				    }
				else if (stat != getStat (contVars [y]))
				    {
					yCount = 0;
					break;
				    }
			    }
		    }

		int count = 0;

		// A multi-response panel needs at least two responses. Its key lists the axis, every
		// response name, then the row and column variables in that order.
		if (yCount > 1)
		    {
			String [] yNames = new String [yCount];
			String key = dataset + "GRAPH_BARPANEL_" + xName;

			for (int y = 0; y < yCount; y++)
			    key = key + "_" + (yNames [y] = tempNames [y]);

			String rowVar = null;
			String colVar = null;

			if (classCount > 0)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++], name)).getText ();
				key = key + "_" + rowVar;
			    }
			else if (groupIsClass)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++], name)).getText ();
				key = key + "_" + rowVar;
			    }

			if (classCount > 1)
			    {
				colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++], name)).getText ();
				key = key + "_" + colVar;
			    }
			else if (groupIsClass && (classCount == 1))
			    {
				colVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++], name)).getText ();
				key = key + "_" + colVar;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				count++;
			    }

			// xIndex advances modulo xCount, so each later panel uses the next axis variable and
			// wraps back to the first. The class, group and response indexes below wrap the same
			// way, which keeps them inside their arrays.
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();

		    }

		// Only the first continuous variable with no backward relatives and at least one forward
		// relative yields a panel. The break ends the loop after it.
		for (int y = 0; y < numCV; y++)
		    {
			if (hasBackwardRelatives (contVars, numCV, y))
			    continue;

			ArrayList <Integer> relatives = getForwardRelatives (contVars, numCV, y);
			if ((relatives == null) || (relatives.size () < 1))
			    continue;		      

			stat = getStat (contVars [y]);

			int size = relatives.size ();
			String [] yNames = new String [size + 1];

			yNames [0] = ((JLabel) tableModel.getValueAt (contVars [y], name)).getText ();
			String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];

			for (int yy = 0; yy < size; yy++)
			    key = key + 
				"_" + (yNames [yy + 1] = ((JLabel) tableModel.getValueAt 
							  (contVars [relatives.get (yy)], name)).getText ());

			String rowVar = null;
			String colVar = null;

			if (classCount > 0)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
				key = key + "_" + rowVar;
			    }
			else if (groupIsClass)
			    {
				rowVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + rowVar;
			    }

			if (classCount > 1)
			    {
				colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
				key = key + "_" + colVar;
			    }
			else if (groupIsClass && (classCount == 1))
			    {
				colVar = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + colVar;
			    }

			if ((yNames.length > 1) && !currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				count++;
			    }

			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			break;
		    }

		// Every later panel uses a class variable as column or row, so without one the count is
		// complete.
		if (classCount == 0)
		    return count;

		boolean rowgroup = false, colgroup = false;
		yIndex = 0;

		// contVars must hold at least one entry here, since index 0 is read without a check.
		String [] yNames = {((JLabel) tableModel.getValueAt (contVars [yIndex++], name)).getText ()};
		String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];

		String rowVar = null, colVar = null, groupName = null;
		if (classCount > 0)
		    {
			colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = key + "_" + colVar;
		    }
		else
		    {
			rowgroup = true;
			colgroup = true;
		    }

		// With a single class variable, colgroup is set, which skips the second panel below.
		if (classCount > 1)
		    {
			rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = key + "_" + rowVar;
		    }
		else
		    colgroup = true;

		if (groupCount > 0)
		    {
			groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
			key = key + "_" + groupName;
		    }

		if (!xName.equals (yNames [0]) && 
		    !yNames [0].equals (groupName) && !yNames [0].equals (rowVar) &&
		    !yNames [0].equals (groupName) &&
		    !currentGraphs.containsKey (key) &&
		    !currentGraphs.containsKey (key) &&
		    !newKeys.contains (key))
		    {
			newKeys.add (key);
			count++;
		    }

		if (!colgroup)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			colVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0] + "_" + colVar;
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!xName.equals (yNames [0]) && !groupName.equals (yNames [0]) && 
			    !currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }

			colgroup = true;
		    }

		if (!rowgroup)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			rowVar = ((JLabel) tableModel.getValueAt (classVars [clIndex++ % classCount], name)).getText ();
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0] + "_" + rowVar;
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }

		    }

		if (classCount > 0)
		    {
			xName = ((JLabel) tableModel.getValueAt (xVars [xIndex++ % xCount], name)).getText ();
			stat = getStat (contVars [yIndex % numCV]);
			yNames = new String []{((JLabel) tableModel.getValueAt (contVars [yIndex++ % numCV], name)).getText ()};
			key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames [0];
			if (groupCount > 0)
			    {
				groupName = ((JLabel) tableModel.getValueAt (groupVars [grIndex++ % groupCount], name)).getText ();
				key = key + "_" + groupName;
			    }

			if (!currentGraphs.containsKey (key) && !newKeys.contains (key))
			    {
				newKeys.add (key);
				++count;
			    }
		    }

		return count;
    
	}



	/******************************************************
	 Adds a bar chart panel built from the given time, discrete
	 and continuous variables, trying several configurations
	 until one gives a graph that is not shown yet.
	 *******************************************************/
	private boolean addBarPanel(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
		// No bar panel is built without unique value counts, with more than UVC_CUTOFF
		// observations, or without a continuous variable to chart.
		if (uvc == null || numOfObs > UVC_CUTOFF || numCV == 0) {
			return false;
		}
		String dataset = dataPanel.getDataSet();
		int nameCol = dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = dataTable.getModel();

		//get the discretized values to use in the chart
		int[] xVars = new int[dataTable.getRowCount()];
		int xCount = 0;
		boolean vertical = true;
		for(int x = 0; x < numTV; x++) {
			if(uvc[timeVars[x]] < 100) xVars[xCount++] = timeVars[x];
		}
		int[] groupVars = new int[dataTable.getRowCount()];
		int groupCount = 0;
		int[] classVars = new int[dataTable.getRowCount()];
		int classCount = 0;
		for(int x = 0; x < numDV; x++) {
			// Discrete variables are sorted by unique value count: under 5 become class (panel)
			// variables, 5 to 8 become group variables, and 9 to 99 become x candidates unless
			// their type is 2.
			if(uvc[discVars[x]] < 5) classVars[classCount++] = discVars[x];
			else if(uvc[discVars[x]] < 9) groupVars[groupCount++] = discVars[x];
			else if(types[discVars[x]] != 2 && uvc[discVars[x]] < 100)
				xVars[xCount++] = discVars[x];
		}
			
		// With no x candidate, the last group or class variable is taken as x and removed from its
		// list by decrementing the count.
		if (xCount == 0) {
			if (groupCount > 0) {
				xVars[0] = groupVars[--groupCount];
				xCount = 1;
			}
			else if (classCount > 0) {
				xVars[0] = classVars[--classCount];
				xCount = 1;
			}
		}
		if (xCount == 0) {
			return false;
		}


		//no group variables: use the class variable with the largest uvc as group
		boolean groupIsClass = false;			//class var is also group var
		// The class variable with the most unique values becomes the group, and the later entries
		// shift left so classVars stays packed and in order.
		if (groupCount == 0 && classCount > 0) {
			groupIsClass = true;
			int index = 0;											//get variable with largest uvc
			int maxSize = uvc[classVars[0]];
			groupCount = 1;
			for(int x = 1; x < classCount; x++) {
				if(maxSize < uvc[classVars[x]]) {
					index = x;
					maxSize = uvc[classVars[x]];
				}
			}
			groupVars[0] = classVars[index];
			classCount--;
			for(int x = index; x < classCount; x++) {
				classVars[x] = classVars[x + 1];
			}

		}
		int clIndex = 0;
		int grIndex = 0;
		int xIndex  = 0;
		int yIndex  = 0;
		//First configuration
		vertical = (precision == null || precision[xVars[xIndex]] < 13);		
		String xName = ((JLabel)tableModel.getValueAt(xVars[xIndex++], nameCol)).getText();
		String[] tempNames = new String[numCV];
		int yCount = 0;
		int stat = 0;
		for(int y = 0; y < numCV; y++) {
			// Only currency variables are charted together, and all of them must share one
			// statistic; a mismatch resets yCount to 0, which skips this configuration.
			if(currency[contVars[y]]) {
				tempNames[yCount++] = ((JLabel)tableModel.getValueAt(contVars[y], nameCol)).getText();
				if(yCount == 1) stat = getStat(contVars[y]);
				else if(stat != getStat(contVars[y])) {yCount = 0; break;}
			}
		}
		// This configuration needs at least two y variables.
		if(yCount > 1) {
			String[] yNames = new String[yCount];
			// The key lists the dataset and every role's variable name; a graph is added only if
			// its key is not in currentGraphs.
			String key = dataset + "GRAPH_BARPANEL_" + xName;
			for(int y = 0; y < yCount; y++) {
				yNames[y] = tempNames[y];
				key += "_" + yNames[y];
			}
			String rowVar = null;
			String colVar = null;
			if(classCount > 0) {
				rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex++], nameCol)).getText();
				key += "_" + rowVar;
			}
			else if(groupIsClass) {
				rowVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex++], nameCol)).getText();
				key += "_" + rowVar;
			}
			if(classCount > 1) {
				colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex++], nameCol)).getText();
				key += "_" + colVar;
			}
			else if(groupIsClass && classCount == 1) {
				colVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex++], nameCol)).getText();
				key += "_" + colVar;
			}
			if(!currentGraphs.containsKey(key)) {
				return addIcon(getBarChart(xName,yNames,stat,null,rowVar,colVar,vertical,key),key);
			}
			// Each rejected configuration moves x to the next candidate, wrapping by xCount; for
			// example, with xCount 2 and xIndex 3 it picks xVars[1].
			xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
			xIndex++;
		}
		//Second configuration
		for(int y = 0; y < numCV; y++) {
			// Only the first continuous variable with no backward relatives and at least one
			// forward relative is tried, because of the break below.
			if(!hasBackwardRelatives(contVars,numCV,y)) {
				ArrayList<Integer> relatives = getForwardRelatives(contVars,numCV,y);
				if(relatives != null && relatives.size() >= 1) {
					stat = getStat(contVars[y]);
					int size = relatives.size();
					String[] yNames = new String[size + 1];
					yNames[0] = ((JLabel)tableModel.getValueAt(contVars[y], nameCol)).getText();
					String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
					for(int yy = 0; yy < size; yy++) {
						yNames[yy + 1] = ((JLabel)tableModel.getValueAt(contVars[relatives.get(yy)], nameCol)).getText();
						key += "_" + yNames[yy + 1];
					}
					String rowVar = null;
					String colVar = null;
					if(classCount > 0) {
						// Class and group indices wrap by their counts, so later configurations
						// reuse variables in turn.
						rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
						key += "_" + rowVar;
						clIndex++;
					}
					else if(groupIsClass) {
						rowVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
						key += "_" + rowVar;
						grIndex++;
					}
					if(classCount > 1) {
						colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
						key += "_" + colVar;
						clIndex++;
					}
					else if(groupIsClass && classCount == 1) {
						colVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
						key += "_" + colVar;
						grIndex++;
					}
					if(!currentGraphs.containsKey(key) && yNames.length > 1) {
						return addIcon(getBarChart(xName,yNames,stat,null,rowVar,colVar,vertical,key),key);
					}
					xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
					xIndex++;
					break;
				}
			}
		}
		// The remaining configurations need a class variable, so classCount is at least 1 below.
		if(classCount == 0) return false;
		boolean rowgroup = false;
		boolean colgroup = false;

		//Third configuration
		yIndex = 0;
		// The y variables restart from the first continuous variable and wrap by numCV; with numCV
		// 1, every later configuration uses the same y.
		stat = getStat(contVars[yIndex]);
		String[] yNames = {((JLabel)tableModel.getValueAt(contVars[yIndex], nameCol)).getText()};
		yIndex++;
		String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
		String rowVar = null;
		String colVar = null;
		String groupName = null;
		if(classCount > 0) {
			colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
			key += "_" + colVar;
			clIndex++;
		}
		else {
			colgroup = true;
			rowgroup = true;
		}
		if(classCount > 1) {
			rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
			key += "_" + rowVar;
			clIndex++;
		}
		else colgroup = true;
		if(groupCount > 0) {
			groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
			key += "_" + groupName;
			grIndex++;
		}
		// The single y variable must not also be the x, group or row variable.
		if(!xName.equals(yNames[0]) && !yNames[0].equals(groupName) && !yNames[0].equals(rowVar) &&
				!yNames[0].equals(groupName) && !currentGraphs.containsKey(key) && !currentGraphs.containsKey(key)) {
			return addIcon(getBarChart(xName,yNames,stat,groupName,rowVar,colVar,vertical,key),key);
		}
		else
		{
			//Fourth configuration
			if(!colgroup) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				yIndex++;
				colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0] + "_" + colVar;
				clIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!xName.equals(yNames[0]) && !groupName.equals(yNames[0]) && !currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,colVar,null,vertical,key),key);
				}
				colgroup = true;
			}	
			//Fifth configuration
			if(!rowgroup) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				yIndex++;
				rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0] + "_" + rowVar;
				clIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,null,rowVar,vertical,key),key);
				}
			}	
			//Sixth configuration
			if(classCount > 0) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
				yIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,null,null,vertical,key),key);
				}
			}
		}
		// Every configuration tried gave a graph already shown.
		return false;
	}



	  private Icon getBarChart(String xName, String[] yNames, int stat, String groupName, String rowName, String colName,
	                           boolean vertical, String key) {
	    String dataset = dataPanel.getDataSet();
	    //reuse the icon already built for this key
	    HashMap<String, Icon> map = autoGraphs.get(dataset);
	    if (map != null) {
	      if (map.containsKey(key)) {
	        return map.get(key);
	      }
	    }

	    HashMap<String, String> varList = new HashMap<String, String>();
	    HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
	    varList.put("CATEGORY", xName);
	    varTypes.put(xName, Boolean.TRUE);
	    if (yNames != null) {
	      varList.put("RESPONSE", yNames[0]);
	      varTypes.put(yNames[0], Boolean.FALSE);
	    }
	    if (groupName != null) {
	      varList.put("GROUP", groupName);
	      varTypes.put(groupName, Boolean.TRUE);
	    }

	    boolean panel = rowName != null || colName != null;
	    if (rowName != null) {
	      varList.put("ROW", rowName);
	      varTypes.put(rowName, Boolean.TRUE);
	    }
	    if (colName != null) {
	      varList.put("COLUMN", colName);
	      varTypes.put(colName, Boolean.TRUE);
	    }

	    // The current layout is captured before the new frame is created and handed to
	    // extractIconFromFrame with it.
	    LayoutFrame saveLF = designer.currentLayout;
	    //the frame name is the key without the dataset prefix
	    String gname = key.substring(dataset.length()) + ".sgd";
	    LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

	    TrellisComponent trellis = null;
	    Container contentPane = lf.getGraphPane();
	    for (int j = 0; j < contentPane.getComponentCount(); j++) {
	      if (contentPane.getComponent(j) instanceof TrellisPlot) {
	        trellis = (TrellisComponent) contentPane.getComponent(j);
	        break;
	      }
	    }
	    String dataSkin = lf.getGraphContext().style.getStyleAttribute("Skins", "dataSkin");
	    if (dataSkin == null || dataSkin.length() == 0) lf.getGDD().setSkin("CRISP");
	    // The new frame's pane must hold a TrellisPlot, since trellis is used here without a null
	    // check.
	    OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);
	    BarComponent bar = vertical ? (BarComponent) getNamedPlot(lf, "BAR", dataset, varList, varTypes, null)
	        : (BarComponent) getNamedPlot(lf, "BAR_H", dataset, varList, varTypes, null);
	    if (stat == 6 || groupName==null) bar.setGroupDisplayType((byte) 1);
	    else bar.setGroupDisplayType((byte)0);
	    bar.setStatistic(stat);
	    String name;
	    if (vertical) name = "bar";
	    else name = "bar(h)";
	    bar.setElementName(name);
	    // Bar labels are shown only for a single ungrouped response, where there is one bar per
	    // category.
	    if (groupName == null && (yNames == null || yNames.length < 2))
	      bar.setShowBarLabel(true);
	    Element ee = oc.getSyntaxElement();
	    NodeList nl = ee.getElementsByTagName("Entry");
	    // Only the first Entry child is removed before the bars are appended.
	    if (nl.getLength() > 0) {
	      ee.removeChild(nl.item(0));
	    }
	    if (yNames == null || yNames.length < 2) {
	      ee.appendChild(bar.getSyntaxElement());
	      addNewPlot2OverlayComponent(oc, bar);
	    } else {
	        // Each response gets its own bar set, side by side in one category slot. The width
	        // leaves one slot of gap, and the first offset centres the cluster. Example: 3
	        // responses give width 1/4 = 0.25 and offsets -0.25, 0, 0.25, so the cluster covers
	        // 0.75 of the slot.
	        int barCount = yNames.length;
	        double barWidth = 1.0 / (1.0 + barCount);
	        double barStart = -1.0 * barWidth * barCount / 2.0 + barWidth / 2.0;
	        bar.setDiscreteOffset(barStart);
	        bar.setBarWidth(barWidth);
	        bar.setLineStyleElement("GraphData1");
	        bar.setFillStyleElement("GraphData1");

	        ee.appendChild(bar.getSyntaxElement());
	        addNewPlot2OverlayComponent(oc, bar);


	        // Each extra response reuses varList with only RESPONSE replaced. Element names bar1,
	        // bar2, and so on and style GraphData2, GraphData3, and so on must match the legend
	        // names built below.
	        for (int i = 1; i < barCount; i++) {
	          varList.put("RESPONSE", yNames[i]);
	          bar = vertical ? (BarComponent) getNamedPlot(lf, "BAR", dataset, varList, varTypes, null)
	              : (BarComponent) getNamedPlot(lf, "BAR_H", dataset, varList, varTypes, null);
	          if (panel)
	            bar.setGroupDisplayType((byte) 0);
	          else
	            bar.setGroupDisplayType((byte) 1);
	          bar.setStatistic(stat);
              bar.setElementName(name + Integer.toString(i));
	          barStart = barStart + barWidth;
	          bar.setDiscreteOffset(barStart);
	          bar.setBarWidth(barWidth);
	          bar.setLineStyleElement("GraphData" + Integer.toString(i + 1));
	          bar.setFillStyleElement("GraphData" + Integer.toString(i + 1));
	          ee.appendChild(bar.getSyntaxElement());
	          addNewPlot2OverlayComponent(oc, bar);
	        }
	      }
	    //create panel graph
	    if (panel) {

	      addClassVars(lf, oc, rowName, colName);
	      // The trellis is looked up again after addClassVars, so the legend and axis code below
	      // uses the TrellisPlot the pane holds at that point.
	      trellis = null;
	      for (int j = 0; j < contentPane.getComponentCount(); j++) {
	        if (contentPane.getComponent(j) instanceof TrellisPlot) {
	          trellis = (TrellisComponent) contentPane.getComponent(j);
	          break;
	        }
	      }

	    }
	    if (groupName != null || (yNames != null && yNames.length > 1)) {
	      String[] names = null;
	      // Legend names must equal the element names set on the bars: one name for a grouped
	      // chart, otherwise the base name followed by name1 up to name(n-1).
	      if (groupName != null)
	        names = new String[] {name};
	      else {
	        names = new String[yNames.length];
	        names[0] = name;
	        for (int i = 1; i < yNames.length; i++)
	          names[i] = name + Integer.toString(i);
	      }

	     DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
	      legend.setOpaque(true);
	      GraphDefinitionDocument gdd = lf.getGDD();
	      Element elem = gdd.createGTLDiscreteLegend(legend);
	      legend.setSyntaxElement(elem);
	      elem.setAttribute("border", "true");
	      elem.setAttribute("opaque", "true");
	      trellis.addGridBorderAnnotation(legend, 3);
	      trellis.setGridAnnotationFilled(false, 3);
	      GTMLDocument.addNameListElement(gdd.getDOM(), elem, "GraphNames", "Value", names);
	      legend.setGraphNames(names);
	      Element latticeLayout = gdd.getOuterMostLayoutElement();

	      Element sidebar = gdd.gtml.dom.createElement("SideBar");
	      sidebar.setAttribute("align", "bottom");
	      sidebar.setAttribute("spaceFill", "false");
	      latticeLayout.appendChild(sidebar);
	      sidebar.appendChild(legend.getSyntaxElement());
	    }

	    String xlabel = nameToLabel.get(xName);
	    if (xlabel == null || xlabel.length() == 0) {
	      xlabel = xName;
	    }
	    String grouplabel = null;
	    if (groupName != null) {
	      grouplabel = nameToLabel.get(groupName);
	      if (grouplabel == null || grouplabel.length() == 0) {
	        grouplabel = groupName;
	      }
	    }
	    String ylabel = null;
	    if (yNames != null) {
	      ylabel = nameToLabel.get(yNames[0]);
	      if (ylabel == null || ylabel.length() == 0) {
	        ylabel = yNames[0];
	      }
	    }

	    //set title
	    String titleStr = null;
	    // Response labels are joined with commas and the last with "and". Example: A, B, C gives
	    // AppendWithComma(A, B), then AppendWithAnd of that result and C. With two responses the
	    // comma loop does not run.
	    if (yNames!=null && yNames.length>1) {
	      String result = ylabel;
	      for (int i = 1; i < yNames.length - 1; i++) {
	        String str = nameToLabel.get(yNames[i]);
	        if (str == null || str.length() == 0) {
	          str = yNames[i];
	        }
	        result = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), result, str);
	      }
	    String last = nameToLabel.get(yNames[yNames.length - 1]);
	    if (last == null || last.length() == 0) {
	      last = yNames[yNames.length - 1];
	    }
	    result = Message.format(RB.getStringResource("AppendWithAnd.fmt.txt"), result, last);
	    titleStr = panel ? Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), result, xlabel)
	        : Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), result, xlabel);
	  } else {
	      if (panel) {
	        if (groupName != null)
	          titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), ylabel, xlabel, grouplabel);
	        else {
	          if (yNames != null)
	            titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, xlabel);
	          else
	            titleStr = Message.format(RB.getStringResource("CreatePanelXFreqTitle.fmt.txt"), xlabel);
	        }
	      }

	      else {
	        if (groupName != null)
	          titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), ylabel, xlabel, grouplabel);
	        else {
	          if (yNames != null)
	            titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);
	          else
	            titleStr = Message.format(RB.getStringResource("CreateXFreqTitle.fmt.txt"), xlabel);
	        }
	      }


	    }
	      EntryComponent title = new EntryComponent(lf.graph, true);
	      title.setType(1);
	      title.setText(titleStr);
	      title.addAttrListener(designer);
	      TextStyle ts = new TextStyle();
	      GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
	      title.setFont(ts.getFont());
	      title.setForeground(ts.getColor());
	      Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
	      designer.updateTemplateCode();
	      title.setSyntaxElement(titleELem);
	      lf.addTitle(title);

	      // The category axis label appears only for a non-discrete x variable. The response axis
	      // label appears only for exactly one response. A horizontal chart swaps which axis gets
	      // which flag.
	      boolean xLabelOn = vertical ? (nameToType.get(xName) != RB_DISCRETE) : (yNames != null && yNames.length == 1);
	      boolean yLabelOn = vertical ? (yNames != null && yNames.length == 1) : (nameToType.get(xName) != RB_DISCRETE);

	      if (panel) {
	        Element ae;
	        ExternalAxis raxis = (ExternalAxis) trellis.getRowAxis(0, true);
	        if (raxis!=null){
	          //stop the trellis from listening to its row axis
	           raxis.removeAttrListener((PanelComponent)trellis);
	           raxis.setLabelOn(yLabelOn);
	           ae = raxis.getAxisOpts("Row");
	         }
	         else {
	           String bundle = "RowAxisOpts";
	           ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(),bundle);
	           if (ae == null){
	             ae = lf.getGDD().getDOM().createElement(bundle);
	             trellis.getSyntaxElement().appendChild(ae);
	           }
	         }
	        // With the label off, display is limited to ticks, tick values and line, so no axis
	        // label is drawn.
	        if (!yLabelOn)
	          ae.setAttribute("display", "TICKS TICKVALUES LINE");
	        // Row axis tick values are not fitted, while column axis values may split or rotate to
	        // fit.
	        Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
	        ae.appendChild(discreteOpts);
	        discreteOpts.setAttribute("tickValueFitPolicy", "none");

	         ExternalAxis caxis = (ExternalAxis) trellis.getColumnAxis(0, true);
	         if(caxis!=null){
	           //stop the trellis from listening to its column axis
	            caxis.removeAttrListener((PanelComponent)trellis);
	            caxis.setLabelOn(xLabelOn);
	            ae = caxis.getAxisOpts("Column");
	         }
	         else {
	           String bundle = "ColumnAxisOpts";
	           ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(),bundle);
	           if (ae == null){
	             ae = lf.getGDD().getDOM().createElement(bundle);
	             trellis.getSyntaxElement().appendChild(ae);
	            }
	          }
	        if (!xLabelOn)
	          ae.setAttribute("display", "TICKS TICKVALUES LINE");
	        discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
	        ae.appendChild(discreteOpts);
	        discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");

	      }
	      else{
	         InternalAxis[] axes = oc.getAllInternalAxes();
	         for (int i=0;i<axes.length;i++){
	           if (axes[i].getAxisType()== 2)
	               axes[i].setLabelOn(yLabelOn);
	           if (axes[i].getAxisType()== 0)
	               axes[i].setLabelOn(xLabelOn);
	        }
	         if (!yLabelOn)
	        	oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
	         if (!xLabelOn)
	        	oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
	         oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy",
	                           "splitrotate");
	         oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy",
	                           "none");
	      }
	      return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);

	  }


		  /**
		   * Counts the scatter and scatter-panel graphs for the current dataset that still need
		   * building, and adds their keys to newKeys. Returns 0 until the unique value counts are
		   * known. contVars and discVars hold table model rows, and their first numCV and numDV
		   * entries must be valid.
		   */
		  private int getScatterPanelCount(int[] contVars, int numCV, int[] discVars, int numDV) {
		    //The UVC for dataset's variables must be known for extracting plots
			  if (uvc == null)
				  return 0;
			  String dataset = dataPanel.getDataSet();
			  // Model column of the table's "1" column, whose cells are JLabels holding variable
			  // names.
			  int name = dataTable.getColumn(identifiers[1]).getModelIndex();
			  TableModel tableModel = dataTable.getModel();
			  //count number of graphs for this dataset not already present
			  int count = 0;
			  // Above UVC_CUTOFF observations only plain scatter pairs are counted, each unordered
			  // pair once. Example: 4 continuous variables give 6 keys.
			  if (uvc == null || numOfObs > UVC_CUTOFF) {
				  for (int x = 0; x < numCV - 1; x++) {
					  String xName = ( (JLabel) tableModel.getValueAt(contVars[x], name)).getText();
					  for (int y = x + 1; y < numCV; y++) {
						  String yName = ( (JLabel) tableModel.getValueAt(contVars[y], name)).getText();
						  String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
						  if (!currentGraphs.containsKey(key)) {
							  if (!newKeys.contains(key)) {
								  newKeys.add(key);
								  count++;
							  }
						  }
					  }
				  }
				  return count;
			  }
			  //find the group variable and the class variables
			  int[] groupVars = new int[dataTable.getRowCount()];
			  int groupCount = 0;
			  int[] classVars = new int[dataTable.getRowCount()];
			  int classCount = 0;
			  for (int x = 0; x < numDV; x++) {
				  // Discrete variables with fewer than 5 unique values become class (panel)
				  // variables, 5 to 8 become group variables, and 9 or more are ignored.
				  if (uvc[discVars[x]] < 5) {
					  classVars[classCount++] = discVars[x];
				  } else if (uvc[discVars[x]] < 9) {
					  groupVars[groupCount++] = discVars[x];
				  }
			  }
			  // With no group variable, the class variable with the most unique values is promoted
			  // to group and removed from the class list by shifting the rest down. On a tie the
			  // earliest one wins, because the comparison is strict.
			  if (groupCount == 0 && classCount > 0) {
				  int index = 0;
				  int maxSize = uvc[classVars[0]];
				  groupCount = 1;
				  for (int x = 1; x < classCount; x++) {
					  if (maxSize < uvc[classVars[x]]) {
						  index = x;
						  maxSize = uvc[classVars[x]];
					  }
				  }
				  groupVars[0] = classVars[index];
				  classCount--;
				  for (int x = index; x < classCount; x++) {
					  classVars[x] = classVars[x + 1];
				  }
			  }
			  boolean rowgroup = false;
			  boolean colgroup = false;
			  int cIndex = 0;
			  int clIndex = 0;
			  int grIndex = 0;
			  // Continuous, class and group variables are taken round-robin through the modulo
			  // indexes, so successive keys use different pairs where enough variables exist.
			  // numCV must be at least 1 here, or the modulo throws.
			  String xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
			  cIndex++;
			  String yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
			  cIndex++;
			  String key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;
			  // The class count decides how many panel keys follow. With 0 class variables only
			  // this first key is counted. With 1, the row-only key below reuses the same class
			  // variable with the next x/y pair. With 2 or more, this key carries column and row,
			  // and column-only and row-only keys follow. Any class count adds a final key with no
			  // class variable.
			  if (classCount>0){
				  String colVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = key + "_" + colVar;
				  clIndex++;
			  }
			  else{
				  colgroup= true;
				  rowgroup = true; //count the graph only once
			  }
			  if (classCount>1){
				  String rowVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = key + "_" + rowVar;
				  clIndex++;
			  }
			  else
				  colgroup = true;
			  if (groupCount > 0) {
				  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[grIndex % groupCount], name)).getText();
				  key = key + "_" + groupName;
				  grIndex++;
			  }
			  // A key counts only if no graph exists for it and it was not counted before. It is
			  // then recorded in newKeys, so repeated calls never count it twice.
			  if (!currentGraphs.containsKey(key)) {
				  if (!newKeys.contains(key)) {
					  newKeys.add(key);
					  count++;
				  }
			  }
			  if (!colgroup) {
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  String colVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + colVar;
				  clIndex++;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  if (!rowgroup) {
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  String rowVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + rowVar;
				  clIndex++;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  if (classCount>0){
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName ;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  return count;
		  }



    private boolean addScatterPanel(int[] contVars, int numCV, int[] discVars,
	    int numDV) {
	if (uvc == null)
	    return false;
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	// Above UVC_CUTOFF observations the unique-value counts are not used: only plain scatter pairs
	// are tried, in order (0,1), (0,2), …, (1,2), …, and the first pair not in currentGraphs is
	// added. If every pair exists, or numCV is below 2, the method returns false.
	if (uvc == null || numOfObs > UVC_CUTOFF) { //ignore too much data
	    for (int x = 0; x < numCV - 1; x++) {
		String xName = ((JLabel) tableModel.getValueAt(
			contVars[x], nameColumn)).getText();
		for (int y = x + 1; y < numCV; y++) {
		    String yName = ((JLabel) tableModel.getValueAt(
			    contVars[y], nameColumn)).getText();
		    String key = dataset + "GRAPH_SCATTER_" + xName + "_"
		    + yName;
		    if (!currentGraphs.containsKey(key))
			return addIcon(getScatterPlot(xName, yName, null, null, null, false, false, false, false, key), key);
		}
	    }
	} else {
	    int[] groupVars = new int[dataTable.getRowCount()];
	    int groupCount = 0;
	    int[] classVars = new int[dataTable.getRowCount()];
	    int classCount = 0;
	    for (int x = 0; x < numDV; x++) {
		// Discrete variables are split by unique-value count. Those with 0 to 4 values become
		// class variables and those with 5 to 8 become group variables. Those with 9 or more are
		// left out.
		if (uvc[discVars[x]] < 5) {
		    classVars[classCount++] = discVars[x];
		} else if (uvc[discVars[x]] < 9) {
		    groupVars[groupCount++] = discVars[x];
		}
	    }    

	    //if only class variables we can get more plots
	    if (groupCount == 0 && classCount > 0) {
		//find "best" one
		int i = 0;
		// With no group variable, the class variable with the most unique values is promoted to
		// group. The strict < keeps the first one on a tie. Example: counts {3, 4, 2} promote the
		// second, and the class list becomes {3, 2} in its old order.
		int maxSize = uvc[classVars[0]];
		groupCount = 1;
		for (int x = 1; x < classCount; x++) {
		    if (maxSize < uvc[classVars[x]]) {
			i = x;
			maxSize = uvc[classVars[x]];
		    }
		}
		groupVars[0] = classVars[i];
		classCount--;
		for (int x = i; x < classCount; x++) { //shift elements down
		    classVars[x] = classVars[x + 1];
		}
	    }

	    boolean rowgroup = false;
	    boolean colgroup = false;
	    
	    int cIndex = 0;
	    int clIndex = 0;
	    int grIndex = 0;

	    // Continuous variables are taken two at a time, cycling with % numCV, so numCV must be at
	    // least 1. With numCV = 3 the attempts use (0,1), (2,0), (1,2). With numCV = 1, x and y
	    // are the same variable.
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[cIndex % numCV], nameColumn)).getText();
	    cIndex++;
	    String yName = ((JLabel) tableModel.getValueAt(
		    contVars[cIndex % numCV], nameColumn)).getText();
	    cIndex++;
	    // The key gets each chosen variable appended in this order, so it must be built the same
	    // way in every attempt for the currentGraphs lookup to match.
	    String key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;
	    String rowVar = null;
	    String colVar = null;
	    String groupName = null;
	    // The last three plot flags are true only when no class variable is used.
	    boolean panel = classCount > 0;

	    //handle class variables
	    if (classCount > 0) {
		colVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key += "_" + colVar;
		clIndex++;
	    }
	    else {
		// colgroup and rowgroup mark the follow-up steps to skip. No class variable skips both.
		// One class variable skips only the column step.
		colgroup = true;
		rowgroup = true;
	    }
	    if (classCount > 1) {
		rowVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key += "_" + rowVar;
		clIndex++;
	    }
	    else {
		colgroup = true;
	    }

	    if (groupCount > 0) {
		groupName = ((JLabel) tableModel.getValueAt(
			groupVars[grIndex % groupCount], nameColumn)).getText();
		key += "_" + groupName;
		grIndex++;
	    }

	    // Each call adds at most one graph: it tries progressively simpler panels and returns at
	    // the first key not already shown.
	    if (!currentGraphs.containsKey(key)) {
		return addIcon(getScatterPlot(xName, yName, groupName, rowVar, colVar, false, !panel, !panel, !panel, key), key);
	    }

	    //try the next column variable
	    if (!colgroup) {
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		colVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + colVar;
		clIndex++;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, rowVar, colVar, false, !panel, !panel, !panel, key), key);
		}
		
		//column step done
		colgroup = true;
	    }

	    //try paring down to just col variable
	    if (!rowgroup) {
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		rowVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + rowVar;
		clIndex++;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, null, colVar, false, !panel, !panel, !panel, key), key);
		}
		
	    }

	    // Last attempt: group variable only, with no class variables.
	    if (classCount > 0) {
		//try removing class variables altogether
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;

		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, null, null, false, true, true, true, key), key);
		}
	    }
	    return false;
       }
       return false;
    }

    private int getGroupedScatterCount (int[] contVars, int numCV, int[] discVars, int numDV, boolean mirror) {
	int count = 0;
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();

	// With fewer than two continuous variables, discrete ones stand in as axes. Those with 9 to 99
	// unique values are added first. Those below 9 are added only until there are two. vars is
	// sized numCV + numDV, so it cannot overflow.
	if (numCV < 2) {
	    int[] vars = new int[numCV + numDV];
	    for (int i = 0; i < numCV; i++)
		vars[i] = contVars[i];
	    int numX = numCV;
	    for (int x = 0; x < numDV; x++) {
		if (uvc[discVars[x]] < 100 && uvc[discVars[x]] >= 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    for (int x = 0; x < numDV && numX < 2; x++) {
		if (uvc[discVars[x]] < 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    contVars = vars;
	    numCV = numX;
	}

	for (int x = 0; x < numCV - 1; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    for (int y = x + 1; y < numCV; y++) {
		if (x == y)
		    continue;
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		// mirror swaps the axes, so the key reads y then x.
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		// Every discrete variable that is not one of the two axes becomes the group of a separate
		// graph.
		for (int g = 0; g < numDV; g++) {
		    if (discVars[g] == contVars[x] || discVars[g] == contVars[y])
			continue;
		    String gName = ((JLabel) tableModel.getValueAt(
			    discVars[g], nameColumn)).getText();
		    String key1 = key + "_" + gName;
		    // newKeys records counted keys so that later counts skip them. Keys must be built
		    // exactly as in addGroupedScatter for the count to match what gets added.
		    if (!currentGraphs.containsKey(key1) && !newKeys.contains(key1)) {
			newKeys.add(key1);
			count++;
		    }
		}
	    }
	}
	return count;
    }

    private void addGroupedScatter(int[] contVars, int numCV, int[] discVars,
	    int numDV, boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	if (numCV < 2) {
	    int[] vars = new int[numCV + numDV];
	    for (int i = 0; i < numCV; i++)
		vars[i] = contVars[i];
	    int numX = numCV;
	    for (int x = 0; x < numDV; x++) {
		if (uvc[discVars[x]] < 100 && uvc[discVars[x]] >= 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    for (int x = 0; x < numDV && numX < 2; x++) {
		if (uvc[discVars[x]] < 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    contVars = vars;
	    numCV = numX;
	}		
	for (int x = 0; x < numCV - 1; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    // Generation runs only while stopGeneratingGraphs is false, and that field starts out
	    // true. Checking it in the loop lets generation stop partway through.
	    for (int y = x + 1; y < numCV && !stopGeneratingGraphs; y++) {
		if (x == y)
		    continue;
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		for (int g = 0; g < numDV && !stopGeneratingGraphs; g++) {
		    if (discVars[g] == contVars[x] || discVars[g] == contVars[y])
			continue;
		    String gName = ((JLabel) tableModel.getValueAt(
			    discVars[g], nameColumn)).getText();
		    String key1 = key + "_" + gName;
		    if (!currentGraphs.containsKey(key1)) {
			addIcon(getScatterPlot(xName, yName, gName, null, null, false, false, false, false, key1), key1);
		    }
		}
	    }
	}
    }

    private int getBivariateScatterCount(int[] contVars, int numCV,
	    boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	int count = 0;
	int xMax = numCV - 1;
	for (int x = 0; x < xMax; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    for (int y = x + 1; y < numCV; y++) {
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		// Counts only pairs neither shown nor counted before. The key format must match
		// addBivariateScatter.
		if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
		    newKeys.add(key);
		    count++;
		}
	    }
	}
	return count;
    }

    private void addBivariateScatter(int[] contVars, int numCV, boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	int xMax = numCV - 1;
	for (int x = 0; x < xMax && !stopGeneratingGraphs; x++) {	    
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();	    
	    for (int y = x + 1; y < numCV && !stopGeneratingGraphs; y++) {
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		if (!currentGraphs.containsKey(key)) {
		    addIcon(getScatterPlot(xName, yName, null, null, null, false, false, false, false, key), key);
		}
	    }
	}
    }


    
    
    /**
     * Builds a scatter plot graph for the given roles in a new frame and returns its icon. Results
     * are cached under the current data set and key, so a repeated request returns the stored icon
     * without building a frame.
     */
    private Icon getScatterPlot(String xName, String yName, String groupName, String rowVar, String colVar, boolean loess, boolean pbspline, 
                                boolean clm, boolean cli, String key) {
        String dataset = dataPanel.getDataSet();
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key) )
            return map.get(key);
        
        // The current layout is captured before the new frame replaces it and is handed to
        // extractIconFromFrame at the end.
        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
        varList.put("X", xName);
        // The flag is true only for the ROW and COLUMN class variables.
        varTypes.put(xName, false);
        varList.put("Y", yName);
        varTypes.put(yName, false);
        
        //  disable linear option if yname is discrete
        if (nameToType.get(yName)==RB_DISCRETE) {
            loess = false;
            pbspline = false;
            clm = false;
            cli = false;
        }
        // Computed after the discrete override, so this is always false when Y is discrete.
        boolean needYLinear = loess||pbspline||clm||cli;
        
        if (groupName != null) 
            varList.put("GROUP", groupName);
        
        // A paneled layout is used when either class variable is given.
        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW",rowVar);
            varTypes.put(rowVar, true);
        }
        if (colVar != null)  {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, true);
        }
        
        // The key must start with the data set name, which is stripped off. For example, data set
        // "CARS" and key "CARSscatter1" give "scatter1.sgd".
        String gname = key.substring(dataset.length()) +".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // Uses the first TrellisPlot in the graph pane. The plots are added to the overlay in cell
        // (0,0).
        for (int j=0; j<contentPane.getComponentCount(); j++) {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent) contentPane.getComponent(j);
                break;
            }
        }
        OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
        
        ScatterComponent scatter = (ScatterComponent)getNamedPlot(lf, "SCATTER", dataset, varList, varTypes, null);
        scatter.setElementName("scatter");

        // Removes the first Entry under the overlay before the scatter is added.
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0)
            ee.removeChild(nl.item(0));
        
        ee.appendChild(scatter.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, scatter); 
            
        SeriesComponent series = null;
        boolean validSeries = false;
        
        // Order here is the order of GraphNames in the legend: scatter, then fits, then band
        // names.
        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add("scatter");
        if (loess) {
            series = (SeriesComponent)getNamedPlot(lf, "LOESS", dataset, varList, varTypes, scatter);
            series.setElementName("loess");
            validSeries = true;
            namelist.add("loess"); 
        }       
        if (pbspline) {
            series = (SeriesComponent)getNamedPlot(lf, "PBSPLINE", dataset, varList, varTypes, scatter);
            series.setElementName("pbspline");
            namelist.add("pbspline");
            validSeries = true;
        }     
        
        // If both loess and pbspline are set, series is the pbspline plot, so the bands attach to
        // the last fit created.
        if (validSeries && clm) {
            ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
            mb.setModelBandType(0);
            series.setCLMModelBand(mb);
            String n = series.graph.gdd.nameGen.get("CLM");
            series.setCLMName(n);
            series.getSyntaxElement().setAttribute("clm", n);
            
            Element mbElem = lf.getGDD().createGTLModelBand(0, series);
            mb.setSyntaxElement(mbElem);
            mb.setElementName(mbElem.getAttribute("name"));
            
            // Appending a node that is already a child moves it to the end, so with both bands the
            // series element still appears once, after the bands.
            ee.appendChild(series.getSyntaxElement());
            // Each band element goes ahead of the scatter element in the overlay, so bands come
            // before the scatter in document order.
            ee.insertBefore(mb.getSyntaxElement(), scatter.getSyntaxElement());
            addNewPlot2OverlayComponent(oc, series);
            namelist.add(mb.getElementName());
        }
        if (validSeries && cli) {
            ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
            mb.setModelBandType(1);
            series.setCLMModelBand(mb);
            String n = series.graph.gdd.nameGen.get("CLI");
            series.setCLIName(n);
            series.getSyntaxElement().setAttribute("cli", n);
            Element mbElem = lf.getGDD().createGTLModelBand(1, series);
            mb.setSyntaxElement(mbElem);
            mb.setElementName(mbElem.getAttribute("name"));
            
            ee.appendChild(series.getSyntaxElement());
            ee.insertBefore(mb.getSyntaxElement(), scatter.getSyntaxElement());
            addNewPlot2OverlayComponent(oc,series);
            namelist.add(mb.getElementName());
        }
        // "scatter" is always in the list, so count is at least 1 and names is never null below.
        int count = namelist.size();
        String[] names = null;
        if (count > 0) {
            names = new String[count];
            for (int i=0; i<count; i++)
                names[i] = namelist.get(i);
        }
        
        // Paneled graphs place the legend as a grid border annotation and in a bottom SideBar of
        // the outermost layout element.
        if (panel) {
            addClassVars(lf, oc, rowVar,colVar);
            
            // the class variables rebuild the layout, so look up the trellis again
            trellis = null;
            for (int j=0; j<contentPane.getComponentCount(); j++) {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                    trellis = (TrellisComponent) contentPane.getComponent(j);
                    break;
                }
            }
            if (count > 0) {
                DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph); 
                legend.setOpaque(true);
                GraphDefinitionDocument gdd = lf.getGDD();
                Element elem = gdd.createGTLDiscreteLegend(legend);
                legend.setSyntaxElement(elem);
                elem.setAttribute("border", "true");
                elem.setAttribute("opaque", "true");                
                
                trellis.addGridBorderAnnotation(legend, 3);
                trellis.setGridAnnotationFilled(false, 3);
                
                GTMLDocument.addNameListElement(gdd.getDOM(), elem, "GraphNames", "Value", names);
                legend.setGraphNames(names);
            
                Element latticeLayout=gdd.getOuterMostLayoutElement();
                
                Element sidebar=gdd.gtml.dom.createElement("SideBar");
                sidebar.setAttribute("align","bottom");
                sidebar.setAttribute("spaceFill","false");
                latticeLayout.appendChild(sidebar);
                sidebar.appendChild(legend.getSyntaxElement());
            }
        }
        else {      
            // Unpaneled graphs place the legend inside the overlay, one entry per row.
            if (count > 0) {
                DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
                legend.setAlignmentX(1.0f);
                legend.setAlignmentY(0.0f);
                legend.setOrder(0);
                legend.setAcross(1);

                legend.setClippingAllowed(false);
                
                oc.addComponent(legend);
                
                legend.setOpaque(false);
                // The legend is not opaque, so its background is taken from the wall fill to match
                // the plot area.
                legend.setBackground(oc.getComposite().getWall().getFillStyle().getColor());
       
                Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
                legend.setSyntaxElement(elem);
                elem.setAttribute("location", "inside");
                elem.setAttribute("order", "rowmajor");
                elem.setAttribute("across", "1");
                elem.setAttribute("border", "true");
                elem.setAttribute("opaque", "false");              
                elem.setAttribute("displayclipped", "true");             
 
                GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem, "GraphNames", "Value", names);
                legend.setGraphNames(names);
                
                // The legend element goes inside the overlay element here, unlike the SideBar used
                // for panels.
                ee.appendChild(elem);
                 
            }
        } 
        
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String titleStr;
        
        boolean xDiscrete = nameToType.get(xName)==RB_DISCRETE;
        boolean yDiscrete = nameToType.get(yName)==RB_DISCRETE;
        String xlabel =  nameToLabel.get(xName);
        // Missing or empty labels fall back to the variable name, here and for the group and Y
        // labels.
        if (xlabel==null || xlabel.length()==0)
            xlabel = xName;
        String grouplabel = null;
        if (groupName != null) {
            grouplabel =  nameToLabel.get(groupName);
            if (grouplabel==null||grouplabel.length() == 0)
                grouplabel = groupName;
        }
            
        String ylabel =  nameToLabel.get(yName);
        if (ylabel==null||ylabel.length()==0)
            ylabel = yName;
        String t1,t2;
        
        // The X label leads the title only when X is discrete and Y is not. For example, discrete
        // X "Origin" with continuous Y "MPG" gives t1 = "Origin" and t2 = "MPG".
        if (!yDiscrete && xDiscrete) {
            t1 = xlabel;
            t2 = ylabel;
        }
        else {
            t1 = ylabel;
            t2 = xlabel;
        }
        if (panel)
            if (groupName != null) 
                titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), t1, t2, grouplabel);
            else
                titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), t1, t2);
        else
            if (groupName != null)
                titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), t1, t2, grouplabel);
            else
                titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), t1, t2);
        
        title.setText(titleStr);
        title.addAttrListener(designer);
        
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        
        Element titleElem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        title.setSyntaxElement(titleElem);
        lf.addTitle(title);
        
        boolean xLabelOn, yLabelOn;
        // Axis labels are hidden for discrete variables. The "display" value lists ticks, values
        // and line but leaves out the label.
        xLabelOn = nameToType.get(xName)!=RB_DISCRETE;
        yLabelOn = nameToType.get(yName)!=RB_DISCRETE;
        
        if (panel) {
            // In panels the row axis carries the Y settings and the column axis carries the X
            // settings.
            ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
            Element ae;
            if (raxis != null) {
                ae = raxis.getAxisOpts("Row");
                raxis.removeAttrListener((PanelComponent)trellis);
                raxis.setLabelOn(yLabelOn);
                // A grouped discrete Y with no fit or band gets axis type 3 with color bands at 50
                // fill transparency, and the scatter groups are clustered at width 0.5.
                if (!needYLinear && groupName != null && nameToType.get(yName) == RB_DISCRETE) {
                    if (raxis.getType() != 3)
                        raxis.setType(3);
                    raxis.setColorBands(1);
                    raxis.getColorBandsStyle().setFillTrans(50);
                    
                    scatter.setGroupDisplayType((byte) 0);
                    scatter.setClusterWidth(0.5);
                }
            }
            else {
                // Without an external axis, the settings go into the trellis RowAxisOpts element,
                // which is created if absent.
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            if (!yLabelOn) 
                ae.setAttribute("display", "TICKS TICKVALUES LINE");
 
            // A new DiscreteOpts child is appended on every build. The row axis uses "none" and
            // the column axis uses "splitrotate".
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy", "none");
            
            ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
            if (caxis != null) {
                ae = caxis.getAxisOpts("Column");
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(xLabelOn);
                if (!needYLinear && groupName != null && nameToType.get(xName) == RB_DISCRETE) {
                    if (caxis.getType() != 3)
                        caxis.setType(3); 
                    
                    scatter.setGroupDisplayType((byte) 0);
                    scatter.setClusterWidth(0.5);
                }
            }
            else  {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
                
            }
            if (!xLabelOn) 
                ae.setAttribute("display","TICKS TICKVALUES LINE");
            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
        }
        else {
            if (!yLabelOn) 
                oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
            if (!xLabelOn) 
                oc.updateAxisOpts("X", "display","TICKS TICKVALUES LINE");
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
            
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int ai = 0; ai < axes.length; ai++) {
                // Internal axis type 2 takes the Y settings and type 0 takes the X settings.
                if (axes[ai].getAxisType() == 2) {
                    axes[ai].setLabelOn(yLabelOn);
                    // A fit line or band forces the Y axis to type 0.
                    if (needYLinear)
                        axes[ai].setType(0);
                }
                if (axes[ai].getAxisType() == 0) {
                    axes[ai].setLabelOn(xLabelOn);
                }
                if (groupName != null)  {
                    // The discrete X branch is only tried when the discrete Y condition fails for
                    // this axis.
                    if (!needYLinear && axes[ai].getAxisType() == 2 && nameToType.get(yName) == RB_DISCRETE) {
                        if (axes[ai].getType() != 3)
                            axes[ai].setType(3);
                        axes[ai].setColorBands(1);
                        axes[ai].getColorBandsStyle().setFillTrans(50);
                        
                        scatter.setGroupDisplayType((byte) 0);
                        scatter.setClusterWidth(0.5);
                    }
                    else 
                        if (axes[ai].getAxisType() == 0 && nameToType.get(xName) == RB_DISCRETE) {
                            if (axes[ai].getType() != 3)
                                axes[ai].setType(3); 
                            
                            scatter.setGroupDisplayType((byte) 0);
                            scatter.setClusterWidth(0.5);
                        }
                }
            }
        }

        // The template code and layout are refreshed before the icon is taken, so the icon shows
        // the finished graph.
        designer.updateTemplateCode();
        lf.updateLayout();
         
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }


 
 
  /**
   * Renders a reduced copy of the layout into a zip file under mainDir/dataset and caches the
   * chosen icon by dataset and key. It returns null, without caching, when iconType is neither 0
   * nor 1.
   */
  private Icon extractIconFromFrame(String dataset, String fileName, String key, LayoutFrame lf, TrellisComponent trellis, LayoutFrame saveLF) {
     File dir=new File(mainDir, dataset);
     // The dataset folder is created on first use, so the zip file has a parent to be written
     // into.
     if(!dir.isDirectory())
        dir.mkdir();
     File file=new File(dir, fileName);
     ZipOutputStream zoStrm = openAndWriteZipFile(lf, file);
     GraphDefinitionDocument gdd=lf.getGDD();
     Element layout = gdd.getOuterMostLayoutElement();
     TrellisLayout tl=(TrellisLayout)trellis.getLayout();
     if(gdd.isPanelPlot()) {
        String bundle="RowAxisOpts";
        ExternalAxis eaxis=(ExternalAxis)trellis.getRowAxis(0, true);
        Element ae;
        if(eaxis==null) {
           ae = StatGraph.getOptionAttrsElement(layout, bundle);
           if(ae == null) {
              ae = gdd.getDOM().createElement(bundle);
              layout.appendChild(ae);
           }
        }
        else
        {
        	// The trellis stops listening before the axis is changed, so these edits are made
        	// without it.
        	eaxis.removeAttrListener((PanelComponent)trellis);
           eaxis.setTicksOn(false);
           eaxis.setTickValuesOn(false);
           ae=eaxis.getAxisOpts("Row");
        }
        // An axis that showed its label keeps "LABEL LINE", an axis without a label keeps only the
        // line, and an axis with no display setting gets "LABEL LINE". Ticks and tick values are
        // turned off in every case.
        if(ae.hasAttribute("display")){
           if(ae.getAttribute("display").indexOf("LABEL")!=-1) {
              ae.setAttribute("display", "LABEL LINE");
           }
           else {
              ae.setAttribute("display", "LINE");
           }
        }
        else {
           ae.setAttribute("display", "LABEL LINE");
        }
        bundle="ColumnAxisOpts";
        eaxis=(ExternalAxis)trellis.getColumnAxis(0, true);
        if(eaxis==null) {
           ae = StatGraph.getOptionAttrsElement(layout, bundle);
           if(ae == null) {
              ae = gdd.getDOM().createElement(bundle);
              layout.appendChild(ae);
           }
        }
        else
        {
          eaxis.removeAttrListener((PanelComponent)trellis);        	
           eaxis.setTicksOn(false);
           eaxis.setTickValuesOn(false);
           ae=eaxis.getAxisOpts("Column");
        }
        if(ae.hasAttribute("display")){
           if(ae.getAttribute("display").indexOf("LABEL")!=-1) {
              ae.setAttribute("display", "LABEL LINE");
           }
           else{
              ae.setAttribute("display", "LINE");
              // Only the column axis also turns its label off when the display is "LINE".
              if(eaxis!=null) eaxis.setLabelOn(false);
           }
        }
        else {
           ae.setAttribute("display", "LABEL LINE");
        }
        bundle="HeaderLabelAttrs";
        ae = StatGraph.getOptionAttrsElement(layout, bundle);
        if(ae == null) {
           ae = gdd.getDOM().createElement(bundle);
           layout.appendChild(ae);
        }
        ae.setAttribute("size", String.valueOf(6));
     }
     else if(gdd.isMultiCellPlot()) {
        if(gdd.isCommonColumnAxis()) {
           ExternalAxis eaxis;
           Element ae;
           for(int col=0; col <tl.getGridColumns(); col++) {
              eaxis=(ExternalAxis)trellis.getColumnAxis(col, true);
              if(eaxis==null) continue;
              eaxis.setTicksOn(false);
              eaxis.setTickValuesOn(false);      		 
              ae = eaxis.getSyntaxElement();
              lf.graph.setBundleAttribute(ae, "LabelAttrs", "size", String.valueOf(6));
              lf.graph.setBundleAttribute(ae, "ValueAttrs", "size", String.valueOf(6));      		 
        	}
         }
         if(gdd.isCommonRowAxis()) {
            ExternalAxis eaxis;
            Element ae;
            for(int row=0; row <tl.getGridRows(); row++) {
               eaxis=(ExternalAxis)trellis.getRowAxis(row, true);
               if(eaxis==null) continue;
               eaxis.setTicksOn(false);
               eaxis.setTickValuesOn(false);      		 
               ae = eaxis.getSyntaxElement();
               lf.graph.setBundleAttribute(ae, "LabelAttrs", "size", String.valueOf(6));
               lf.graph.setBundleAttribute(ae, "ValueAttrs", "size", String.valueOf(6));      		 
         	}
          }
        for(int row=0; row <tl.getGridRows(); row++) {
           for(int col=0; col <tl.getGridColumns(); col++) {
           	 Object obj = trellis.getCellItem(row, col);          
           	 // Cells that are not overlays have no internal axes to shrink.
           	 if(!(obj instanceof OverlayComponent)) 
           		continue;            	
           	 OverlayComponent oc = (OverlayComponent)obj;
        	  InternalAxis[] axes = oc.getAllInternalAxes();
        	  for(int ai=0; ai < axes.length; ai++) {
        		  axes[ai].setTicksOn(false);
        		  axes[ai].setTickValuesOn(false);
                  Element axisOpts = oc.getAxisOpts((String)axes[ai].getElementID());
        	      lf.graph.setBundleAttribute(axisOpts, "LabelAttrs", "size", String.valueOf(6));
        	      lf.graph.setBundleAttribute(axisOpts, "ValueAttrs", "size", String.valueOf(6));      		 
        	     }
           }
        }
     }
     else if(gdd.isSPM()) {
        String bundle="HeaderLabelAttrs";
        Element ae = StatGraph.getOptionAttrsElement(layout, bundle);
        if(ae == null) {
           ae = gdd.getDOM().createElement(bundle);
           layout.appendChild(ae);
        }
        ae.setAttribute("size", String.valueOf(6));
     }
     else
     {
        // Cell (0,0) must be an OverlayComponent, or this cast fails.
        OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);
        InternalAxis[] axes = oc.getAllInternalAxes();
        for(int ai=0; ai < axes.length; ai++) {
           axes[ai].setTicksOn(false);
           axes[ai].setTickValuesOn(false);
           Element axisOpts = oc.getAxisOpts((String)axes[ai].getElementID());
           lf.graph.setBundleAttribute(axisOpts, "LabelAttrs", "size", String.valueOf(6));
           lf.graph.setBundleAttribute(axisOpts, "ValueAttrs", "size", String.valueOf(6));      		 
        }     	 
     }        
     // Only the first title, legend and bar chart are touched.
     NodeList list=lf.getGDD().getRootElement().getElementsByTagName("EntryTitle");
     if(list.getLength()>0) {
        Element titleElem = (Element)list.item(0);
        lf.graph.setBundleAttribute(titleElem, "TextAttrs", "size", String.valueOf(7));
     }
     list=lf.getGDD().getRootElement().getElementsByTagName("DiscreteLegend");
     if(list.getLength()>0) {
        Element legElem = (Element)list.item(0);
        legElem.getParentNode().removeChild(legElem);
     }     
     list=lf.getGDD().getRootElement().getElementsByTagName("BarChart");
     if(list.getLength()>0) {
        Element barElem = (Element)list.item(0);
        if(barElem.hasAttribute("barLabel")) barElem.removeAttribute("barLabel");
     }     
     BufferedImage bi=getImageFromGDD(lf.getGDD(), lf.graph.style.getGraphStyle(), IMAGE_WIDTH[1], IMAGE_HEIGHT[1]);
     appendAutoChartIconToZipFile(zoStrm, bi, 1);
     Icon icon=null;
     if(iconType==1) {
        icon=new ImageIcon(bi);
     }
     // The 200x150 image is rendered and written before the skin is cleared, so only the 100x75
     // image is rendered with skin "NONE". Moving this call earlier changes both images.
     gdd.setSkin("NONE");
     bi=getImageFromGDD(lf.getGDD(), lf.graph.style.getGraphStyle(), IMAGE_WIDTH[0], IMAGE_HEIGHT[0]);
     appendAutoChartIconToZipFile(zoStrm, bi, 0);
     if(iconType==0) {
        icon=new ImageIcon(bi);
     }
     try{
        // A failed close is only printed, so the icon is still returned and cached.
        zoStrm.close();
     }
     catch(IOException ex){
        System.out.println(ex.getMessage());
     }
     if(icon==null) return icon;
     HashMap<String, Icon> map=autoGraphs.get(dataset);
     if(map==null) {
        map=new HashMap<>();
        autoGraphs.put(dataset, map);
     }
     map.put(key, icon);
     iconToFileMap.put(icon, file.getPath());
     lf.dispose();
     designer.currentLayout=saveLF;
     return icon;
  }
  
    /**
     * Returns one pair {low, high} of positions in contVars, taken from the range codes 2 and 3 of
     * the middle column. Returns null when either code is absent.
     */
    private ArrayList<int[]> getBandVars(int contVars[], int numCV, int midIndex) {
       int mtemp;
       ArrayList<Integer> lows = new ArrayList<>();
       ArrayList<Integer> highs = new ArrayList<>();
       int range[] = ranges.get(contVars[midIndex]);
       for(int i=0; i < numCV; i++) {
             if(i == midIndex) continue;
             if(range[contVars[i]] == RANGE_HIGH) {
                 highs.add(Integer.valueOf(i));
              }
              if(range[contVars[i]] == RANGE_LOW) {
                 lows.add(Integer.valueOf(i));
              }
          }
          int lsize = lows.size();
          int hsize = highs.size();
          if(lsize == 0 || hsize ==0) return null;
          int t1 =  lows.get(0);
          int t2 =  highs.get(0);
          double dd, dd2;
          // With several candidates, the one whose summed min and max differences from the middle
          // column are smallest is chosen.
          if(lsize > 1) {
             dd = maxvalues[midIndex] - maxvalues[0]
              + (minvalues[midIndex] - minvalues[0]);
            for(int i=1; i < lsize; i++) {
                mtemp =  lows.get(i);
                 dd2 =  maxvalues[midIndex]
                   - maxvalues[mtemp] + (minvalues[midIndex] - minvalues[mtemp]);
                 if (dd2 < dd) {
                    dd = dd2;
                    t1 = mtemp;
                 }
             }
          }
          if(hsize > 1) {
             dd = maxvalues[0] - maxvalues[midIndex] + (minvalues[0] - minvalues[midIndex]);
              for(int i=1; i < hsize; i++) {
                  mtemp =  highs.get(i);
                  dd2 = maxvalues[mtemp] - maxvalues[midIndex] 
                      + (minvalues[mtemp] - minvalues[midIndex]);
                  if(dd2 < dd) {
                      dd = dd2;
                     t2 = mtemp;
                   }
              }
          }
          ArrayList<int[]> result = new ArrayList<>();
          result.add(new int[] { new Integer(t1), new Integer(t2) });
          return result;
    }

    // Collects the later continuous columns whose format, precision, scale, statistic and value range
    // fit together with the column at selfIndex, widening the combined range as columns are added.
    private ArrayList<Integer> getForwardRelatives(int contVars[], int numCV, int selfIndex) {
       int i;
       ArrayList<Integer> result  = null;
       String f2, f1 = formats[contVars[selfIndex]];
       double d, d2, min1 = minvalues[contVars[selfIndex]];
       double max1 = maxvalues[contVars[selfIndex]];
       // Double.MAX_VALUE and Double.MIN_VALUE mark a column with no collected minimum or maximum,
       // and such a column has no relatives.
       if( min1 == Double.MAX_VALUE || max1 == Double.MIN_VALUE) return null;
       int stat = getStat(contVars[selfIndex]);
       int scale1 = scale[contVars[selfIndex]];
       int precision1 = precision[contVars[selfIndex]];
       boolean found=true;
       // The scan repeats after every addition because the combined range has widened, and a
       // column rejected earlier may fit it now. It stops on the first pass that adds nothing.
       while(found)
       {
          found=false;    
          for(i = selfIndex + 1; i < numCV; i++) {
             if(result != null && result.contains(i)) continue;
             f2 = formats[contVars[i]];
             // A null format matches only another null format. A non-null format must be equal.
             if((!(f1==null && f2!=null)) && (f1==null || f1.equals(f2))
              && precision1 == precision[contVars[i]] 
                 && scale1 == scale[contVars[i]]) {
                d2 = minvalues[contVars[i]];
                double d3 = maxvalues[contVars[i]];
                if (d2 != Double.MAX_VALUE && d3 != Double.MIN_VALUE && stat == getStat(contVars[i])) {
                   d = (max1 - min1) / (d3 - d2);
                   // The spans must be within a factor of 10 of each other. For example, self
                   // 0..50 against 0..10 gives 5 and is kept, while 0..1000 against 0..10 gives
                   // 100 and is dropped.
                   if (!(d > 10) && !(d < 0.100000000000000005)) {
                      // A column is dropped only when its range lies well below or well above the
                      // combined one. For example, combined 100..400 against 10..50 fails because
                      // 100 > 55 and 400 > 150, even though the span ratio of 7.5 passes.
                      if ((!(min1 > 1.1 * d3)
                         || !(max1 > 3 * d3))
                       && (!(max1 * 3 < d3)
                          || !(d2 > 1.1 * max1))) {
                          if(result==null) result = new ArrayList<>();
                          result.add(Integer.valueOf(i));
                          min1 = Math.min(min1, d2);
                          max1 = Math.max(max1, d3);
                          found=true;
                       }
                   }
                     
                }
             }
          }
       }
       return result;
    }

    // True when an earlier continuous column fits together with the column at selfIndex.
    private boolean hasBackwardRelatives(int contVars[], int numCV, int selfIndex) {
        String f1 = formats[contVars[selfIndex]], f2;
        double d, max2, min1 = minvalues[contVars[selfIndex]];
        double max1 = maxvalues[contVars[selfIndex]];
        if( min1 == Double.MAX_VALUE || max1 == Double.MIN_VALUE) return false;
        double min2;
        double total_delta = max1 - min1;
        int scale1 = scale[contVars[selfIndex]];
        int precision1 = precision[contVars[selfIndex]];
        int stat = getStat(contVars[selfIndex]);
        for(int i = 0; i < selfIndex; i++) {
            f2 = formats[contVars[i]];
            if((!(f1==null && f2!=null)) && (f1==null || f1.equals(f2))
              && precision1 == precision[contVars[i]] 
                 && scale1 == scale[contVars[i]]) {
                 min2 = minvalues[contVars[i]];
                 max2 = maxvalues[contVars[i]];
                 if (min2 != Double.MAX_VALUE && max2 != Double.MIN_VALUE && stat == getStat(contVars[i])) {
                      // The test here is tighter than in getForwardRelatives: spans within a
                      // factor of 2 and maxima within a factor of 3. For example, self 0..90
                      // against an earlier 0..50 gives 1.8, and 90 <= 150, so the result is true.
                      d = total_delta / (max2 - min2);
                      if (d > 2) continue;
                      if (d < 0.5) continue;
                       if (max1 > 3 * max2) continue;
                         if (max1 * 3 < max2) continue;
                          return true;
                   }
                }
        }
        return false;
    }

    /**
     * Counts time series keys that are in neither currentGraphs nor newKeys. Each counted key is
     * also added to newKeys, so repeated calls do not count it again. Returns 0 without time
     * columns.
     */
    private int getSeriesPanelCount(int[] timeVars, int numTV, int[] contVars, int numCV, int[] discVars, int numDV) {
        if(numTV==0) return 0;
        String dataset=dataPanel.getDataSet();
        String xName, yNames[], rowVar, groupVar;
        // Column "1" of the table holds a JLabel whose text is the data column name.
        int name= dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel=dataTable.getModel();
        int count=0;
        // The class/group split is used only when uvc counts exist and the data has at most
        // UVC_CUTOFF observations. Otherwise one key is made per time/continuous pair.
        if(uvc!=null && numOfObs <= UVC_CUTOFF) {
           // One slot is allocated per table row, and each row describes one column, so every
           // discrete column fits.
           int[] groupVars = new int[dataTable.getRowCount()];
           int groupCount =0;
           int[] classVars = new int[dataTable.getRowCount()];
           int classCount =0;
           for(int x=0; (x < numDV) && (uvc!=null); x++) {
              // Discrete columns with fewer than 5 unique values become row classes, and those
              // with 5 to 8 become groups. Columns with 9 or more are not used.
              if(uvc[(discVars[x])]<5) {
                 classVars[classCount++]=discVars[x];
              }
              else if(uvc[(discVars[x])]<9) {
                 groupVars[groupCount++]=discVars[x];
              }              
           }
           boolean groupIsClass=false;
           // Without groups, the class column with the most unique values is promoted to group and
           // removed from classVars by shifting the later entries down.
           if((groupCount==0) && (classCount>0)) {
              int index=0;
              int maxSize=uvc[(classVars[0])];
              groupCount=1;
              groupIsClass=true;
              for(int x=1; x < classCount; x++) {
                 if(maxSize<uvc[(classVars[x])]) {
                    index=x;
                    maxSize=uvc[(classVars[x])];
                 }              
              }
              groupVars[0]=classVars[index];
              classCount--;
              for(int x=index; x < classCount; x++) {
                 classVars[x]=classVars[x+1];
              }              
           }
           String key;
           String[] yNames2;
           ArrayList<Integer> relatives;
           int size;
           for(int x=0; (x < numTV) && (uvc!=null); x++) {
              xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
              key=dataset+"GRAPH_TIMESERIES_" + xName;
              for(int y=0; y < numCV; y++) {
                  // A column with an earlier relative is skipped, so each related group yields one
                  // series, started by its first column.
                  if(hasBackwardRelatives(contVars, numCV, y)) continue;                 
                  yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
                  key+="_"+yNames[0];
                  relatives=getForwardRelatives(contVars, numCV, y);
                  size=(relatives!=null)?relatives.size():0;
                  if(size>0) {
                     String temp=yNames[0];
                     yNames2=new String[size+1];
                     yNames2[0]=temp;
                     for(int i=0; i<size; i++) {
                        yNames2[i+1]=((JLabel)tableModel.getValueAt(contVars[relatives.get(i)], name)).getText();
                        key+="_"+yNames2[i+1];
                     }
                  }
                  rowVar=null;
                  String key1=key;
                  if(classCount>0) {
                     rowVar=((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
                     key1+="_"+rowVar;
                  }
                  else if(groupIsClass) {
                     rowVar=((JLabel)tableModel.getValueAt(groupVars[0], name)).getText();
                     key1+="_"+rowVar;
                  }                 
                  if(!currentGraphs.containsKey(key1) && !newKeys.contains(key1))
                  {
					     newKeys.add(key1);
                     count++;
                  }
              }
           }
           for(int x=0; (x < numTV) && (uvc!=null); x++) {
              xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
              key=dataset+"GRAPH_TIMESERIES_" + xName;
              for(int y=0; y < numCV; y++) {
                 yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
                 key+="_"+yNames[0];  
                 rowVar=null;
                 String key1 = key;
                 if(classCount>0) {
                    rowVar=((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
                    key1+="_"+rowVar;
                 }
                 groupVar=null;
                 String key2 = key1;
                 if(groupCount>0) {
                    for(int j=0; j<groupCount; j++) {
                       groupVar=((JLabel)tableModel.getValueAt(groupVars[j], name)).getText();
                       key2=key1+"_"+groupVar;            
                       if(!currentGraphs.containsKey(key2) && !newKeys.contains(key2))
                       {
  					     newKeys.add(key2);
                          count++;
                       }
                    }
                 }
                 
                 // When there are group columns, key2 already holds the last group key added
                 // above, so this check adds a key only when groupCount is 0.
                 if(!currentGraphs.containsKey(key2) && !newKeys.contains(key2))
                 {
					     newKeys.add(key2);
                     count++;
                 }
              
              }
   
           }
           return count;
        }
        for(int x=0; x < numTV; x++) {
           xName= ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
           for(int y=0; y < numCV; y++) {
              yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[y], name)).getText()};
              String key=dataset+"GRAPH_TIMESERIES_" + xName+"_"+yNames[0];   
              if(!currentGraphs.containsKey(key) && !newKeys.contains(key))
              {
					     newKeys.add(key);
                 count++;
              }
           }

        }
                
        return count;
    }



  /**
   * Method to generate and add a new series panel if all required series have not been displayed.
   */
  private boolean addSeriesPanel(int[] timeVars, int numTV, int[] contVars, int numCV, int[] discVars, int numDV) {
  	// Every series graph needs a time variable on X.
  	if(numTV == 0){
  		return(false);
  	}
  	String dataset = dataPanel.getDataSet();
	// Column "1" of the table holds JLabels whose text is the variable name.
	int name = dataTable.getColumn(identifiers[1]).getModelIndex();
  	TableModel tableModel = dataTable.getModel();
  	String xName, key;
  	int[] groupVars;
  	int[] classVars;
  	int groupCount=0, classCount=0;
  	boolean groupIsClass;
  	//  Use unique value counts only if they exist and the table is not too large.
	  if (uvc != null && numOfObs <= UVC_CUTOFF) {
	  	// These arrays are sized to the row count because every discrete variable is a table row.
	  	groupVars = new int[dataTable.getRowCount()];
		classVars = new int[dataTable.getRowCount()];
	  	for(int x=0; x < numDV && uvc != null; x++){
	  		// Discrete variables with fewer than 5 unique values become class (panel) variables,
	  		// those with 5 to 8 become group variables, and those with 9 or more are left out.
	  		if(uvc[discVars[x]] < 5){
	  			classVars[classCount++] = discVars[x];
	  		}
	  		else if(uvc[discVars[x]] < 9){
	  			groupVars[groupCount++] = discVars[x];
	  		} 
		}
		groupIsClass = false;
		// With no group candidate, the class variable with the most unique values becomes the
		// single group, and the first one wins a tie. It is removed from classVars by shifting the
		// rest left, so classVars[0] is the next class variable.
		if((groupCount == 0) && (classCount > 0)){
			groupIsClass = true;
			int index = 0;
			int maxSize = uvc[classVars[0]];
			groupCount = 1;
			for(int x=1; x < classCount; x++){
				if(maxSize < uvc[classVars[x]]){
					index = x;
					maxSize = uvc[classVars[x]];
				}
			}
			groupVars[0] = classVars[index];
		  	classCount--;
		  	for(int x=index; x < classCount; x++){
		  		classVars[x] = classVars[x+1];
		  	}	
		}
		// Check for graphs without a group.
		ArrayList<Integer> relatives;
		for (int x = 0; x < numTV && uvc != null; x++) {
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			key = dataset + "GRAPH_TIMESERIES_" + xName;
			for (int y = 0; y < numCV; y++) {
				// Skip variables that have backward relatives.
				if (hasBackwardRelatives(contVars, numCV, y))
					continue;		
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key += "_" + yNames[0];
				relatives = getForwardRelatives(contVars, numCV, y);
				int size = (relatives != null) ? relatives.size() : 0;
				if (size > 0) {
					String aName = yNames[0];
					yNames = new String[size+1];
					yNames[0] = aName;
					for (int i = 0; i < size; i++) {
						yNames[i+1] = ((JLabel)tableModel.getValueAt(contVars[relatives.get(i)], name)).getText();
						key += "_" + yNames[i+1];
					}	
				}
				String rowVar = null, key1 = key;
				if (classCount > 0) {
					rowVar = ((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				else if (groupIsClass) {
					rowVar = ((JLabel)tableModel.getValueAt(groupVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				// Each call adds at most one graph, the first whose key is not in currentGraphs,
				// and returns. Calling it repeatedly adds the remaining graphs one by one.
				if (!currentGraphs.containsKey(key1)) 
					return addIcon(getSeriesPlot(xName, yNames, null, rowVar, null, key1), key1);
			}
		}
	    // Check if graphs with groups can be added.
		for (int x = 0; x < numTV && uvc != null; x++){
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			key = dataset + "GRAPH_TIMESERIES_" + xName;
			for (int y = 0; y < numCV; y++){	
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key += "_" + yNames[0];
				String rowVar = null, key1 = key;
				if (classCount > 0) {
					rowVar = ((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				String groupVar = null, key2=key1;
				if(groupCount > 0){
					// This picks the first group variable whose graph is not shown yet. If every
					// one is shown, key2 keeps the last key and nothing is added for this pair.
					for(int i = 0; i < groupCount; i++){
						groupVar = ((JLabel)tableModel.getValueAt(groupVars[i], name)).getText();
						key2 = key1 + "_" + groupVar;
						if (!currentGraphs.containsKey(key2)) 
							break;
					}
				}
				if (!currentGraphs.containsKey(key2))
					return addIcon(getSeriesPlot(xName, yNames, groupVar, rowVar, null, key2), key2);
			}
		}
  	}
  	else {
		for(int x = 0; x < numTV; x++){
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			for(int y = 0; y < numCV; y++){
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key = dataset + "GRAPH_TIMESERIES_" + xName + "_" + yNames[0];
				if (!currentGraphs.containsKey(key)) 
					return addIcon(getSeriesPlot(xName, yNames, null, null, null, key), key);
			}
		}
	}
	return(false);
  }

  /**
   * Method to generate a series plot frame with its overlay, legend sidebar and title,
   * and to return its icon.
   */
  private Icon getSeriesPlot(String xName, String[] yNames, String groupName, String rowVar, String colVar, String key) {
  	String dataset = dataPanel.getDataSet();
  	// Icons are cached per dataset and key, so a graph already built is not rebuilt.
  	HashMap<String, Icon> map = autoGraphs.get(dataset);
	if ((map != null) && map.containsKey(key))
		return(map.get(key));
  	// The current layout is kept so it can be passed to extractIconFromFrame after the new frame
  	// is built.
  	LayoutFrame saveLF = designer.currentLayout;
  	// Map plot roles to variables and variables to whether they are class variables.
	HashMap<String, String> varList = new HashMap<>();
	HashMap<String, Boolean> varTypes = new HashMap<>();
	varList.put("X", xName); varTypes.put(xName, false);
	varList.put("Y", yNames[0]); varTypes.put(yNames[0], false);
	if(groupName != null){
		varList.put("GROUP", groupName);
	}
	boolean panel = (rowVar != null) || (colVar != null);    	
	if (rowVar != null) {
		varList.put("ROW", rowVar); 
		varTypes.put(rowVar, true);
	}
	if (colVar != null) {
		varList.put("COLUMN", colVar); 
		varTypes.put(colVar, true);
	}
	// The key must start with the dataset name. For dataset "D" and key "DGRAPH_TIMESERIES_T_Y",
	// the graph name is "GRAPH_TIMESERIES_T_Y.sgd".
	String gname = key.substring(dataset.length())+ ".sgd";
	LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
	TrellisComponent trellis = null;
	Container contentPane = lf.getGraphPane();
	for (int j = 0; j < contentPane.getComponentCount(); j++) {
		if (contentPane.getComponent(j) instanceof TrellisPlot) { 
			trellis = (TrellisComponent)contentPane.getComponent(j);
			break;
		}
	}
	// This assumes the new frame holds a TrellisPlot; otherwise trellis is null here and the cast
	// call throws.
	OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0,0);
	SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "SERIES", dataset, varList, varTypes, null);
	series.setElementName("series");
	Element ee = oc.getSyntaxElement();
	NodeList nl = ee.getElementsByTagName("Entry");
	// Only the first Entry under the overlay element is removed before the series elements are
	// appended.
	if(nl.getLength() > 0){
		ee.removeChild(nl.item(0));			
	}
	// Each extra Y gets its own element name ("series1", "series2", …) and the next GraphData
	// style, so the lines differ. These names must match the legend names built below.
	if (yNames.length > 1) {
		series.setLineStyleElement("GraphData1");
		ee.appendChild(series.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, series);
		for (int i = 1; i < yNames.length; i++) {
			// varList is reused, so only the "Y" role changes between series.
			varList.put("Y", yNames[i]); varTypes.put(yNames[i], false);
			series = (SeriesComponent)getNamedPlot(lf, "SERIES", dataset, varList, varTypes, null);
			series.setElementName("series" + Integer.toString(i));
			series.setLineStyleElement("GraphData" + Integer.toString(i+1));
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}	
	}
	else {
		ee.appendChild(series.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, series);
	}
	if(panel){
		addClassVars(lf, oc, rowVar, colVar);
		trellis = null;
		// The trellis is looked up again after addClassVars, so the legend and axis code below use
		// whatever TrellisPlot the pane holds now.
		for (int j = 0; j < contentPane.getComponentCount(); j++) {
			if (contentPane.getComponent(j) instanceof TrellisPlot) { 
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}
	}
	// Add legend if required.			 
	if(groupName != null || yNames.length > 1){
		String names[] = null;
		// With a group, the legend lists only "series", the single plot split by group. Otherwise
		// it lists every series name.
		if(groupName != null){
			names = new String[1];
			names[0] = "series";
		}
		else {
			names = new String[yNames.length]; 
			names[0] = "series";
			for (int i = 1; i < yNames.length; i++) 
				names[i] = "series" + Integer.toString(i);
		}
		DiscreteLegendComponent legend =
				new DiscreteLegendComponent(lf.graph);
		legend.setOpaque(true);
		GraphDefinitionDocument gdd = lf.getGDD();
		Element elem = gdd.createGTLDiscreteLegend(legend);
		legend.setSyntaxElement(elem);
		elem.setAttribute("border", "true");
		elem.setAttribute("opaque", "true");
		trellis.addGridBorderAnnotation(legend, 3);
		trellis.setGridAnnotationFilled(false, 3);
		GTMLDocument.addNameListElement(gdd.getDOM(), elem, "GraphNames", "Value", names);
		legend.setGraphNames(names);
		// Add a sidebar for the legend.
		Element latticeLayout = gdd.getOuterMostLayoutElement();
		Element sidebar = gdd.gtml.dom.createElement("SideBar");
		sidebar.setAttribute("align", "bottom");
		sidebar.setAttribute("spaceFill", "false");
		latticeLayout.appendChild(sidebar);
		sidebar.appendChild(legend.getSyntaxElement());	
	}
	String xlabel = nameToLabel.get(xName);
	if(xlabel == null || xlabel.length() == 0){
		xlabel = xName;
	}
	String grouplabel = null;
	if(groupName != null){
		grouplabel = nameToLabel.get(groupName);
		if(grouplabel == null || grouplabel.length() == 0){
			grouplabel = groupName;
		}	
	}	 
	String yLabel = nameToLabel.get(yNames[0]);
	if(yLabel == null || yLabel.length() == 0){
		yLabel = yNames[0];
	}
	if(yNames.length > 1){
		// Labels are joined pairwise. For labels A, B and C, AppendWithComma joins A and B, then
		// AppendWithAnd appends C. Empty or missing labels fall back to the variable name.
		for(int i=1; i < yNames.length-1; i++){
			String str = nameToLabel.get(yNames[i]);
			if(str == null || str.length() == 0){
				str = yNames[i];
			}
			yLabel = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), yLabel, str);
		}
		String str = nameToLabel.get(yNames[yNames.length-1]);
		if(str == null || str.length() == 0){
			str = yNames[yNames.length-1];
		}
		yLabel = Message.format(RB.getStringResource("AppendWithAnd.fmt.txt"), yLabel, str);
	}
	EntryComponent title = new EntryComponent(lf.graph, true);
	title.setType(1);
	final String titleStr;	
	if(panel) {
		if(groupName != null){
			titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), yLabel, xlabel, grouplabel);
		}
		else {
			titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), yLabel, xlabel);
		}	
	}
	else {
		if(groupName != null){
			titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), yLabel, xlabel, grouplabel);
		}
		else {
			titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), yLabel, xlabel);
		}	
	}
	title.setText(titleStr);
	title.addAttrListener(designer);
	TextStyle ts=new TextStyle();
	GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
	title.setFont(ts.getFont());
	title.setForeground(ts.getColor());
	Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
	designer.updateTemplateCode();
	title.setSyntaxElement(titleELem);
	lf.addTitle(title);
	boolean xLabelOn = nameToType.get(xName) != RB_DISCRETE;
	// The Y label is off when several series share the axis. Each label is also off when the
	// variable's type entry is RB_DISCRETE.
	boolean yLabelOn = (yNames!=null) && (yNames.length==1) && (nameToType.get(yNames[0]) != RB_DISCRETE);
	if(panel){
		Element ae;
		// If there is no external row axis, an existing RowAxisOpts element under the trellis is
		// reused, or a new one is created, so the options below always have a parent.
		ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
		if (raxis != null) {
			ae = raxis.getAxisOpts("Row");
			raxis.removeAttrListener(((PanelComponent)trellis));
			raxis.setLabelOn(yLabelOn);
		}
		else {
			String bundle = "RowAxisOpts";
			ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
			if (ae == null) {
				ae = lf.getGDD().getDOM().createElement(bundle);
				trellis.getSyntaxElement().appendChild(ae);
			}
		}
		Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
		ae.appendChild(discreteOpts);
		discreteOpts.setAttribute("tickValueFitPolicy", "none");
		if(!yLabelOn) {
			// The display list omits the label, which hides it while keeping ticks, tick values
			// and the axis line.
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
		}			
		ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
		if (caxis != null) {
			ae = caxis.getAxisOpts("Column");
			caxis.removeAttrListener(((PanelComponent)trellis));
			caxis.setLabelOn(xLabelOn);
		}
		else {
			String bundle = "ColumnAxisOpts";
			ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
			if (ae == null) {
				ae = lf.getGDD().getDOM().createElement(bundle);
				trellis.getSyntaxElement().appendChild(ae);
			}
		}
		if(!xLabelOn) {
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
		}
		discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
		ae.appendChild(discreteOpts);
		discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
	}
	else { 
		if(!yLabelOn) {
			oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
		}
		if(!xLabelOn) {
			oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
		}
		// Rotate X labels.
		 oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
		 oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
		InternalAxis[] axes = oc.getAllInternalAxes();
		for (int ai = 0; ai < axes.length; ai++) {
			// Axes of type 0 follow the X label setting and axes of type 2 follow the Y label
			// setting. Other types are left unchanged.
			if (axes[ai].getAxisType() == 0)
				axes[ai].setLabelOn(xLabelOn);
			if (axes[ai].getAxisType() == 2)
				axes[ai].setLabelOn(yLabelOn);
		}
	}
	designer.updateTemplateCode();
	lf.updateLayout();
  	return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
  }



    /**
     * Counts the missing graphs that addHistogramPanel can produce, in the same order, without
     * drawing them. Repeated calls keep adding to newKeys.
     */
    private int getHistogramPanelCount(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        String dataset = dataPanel.getDataSet();
        // Looks the column up by identifier and converts it to a model index, so the name column
        // is found even if the columns have been reordered on screen. Row indices in contVars and
        // discVars are used directly as model rows.
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        int count = 0;
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            for (int x = 0; x < numCV; x++) {
                String xName = ((JLabel) tableModel.getValueAt(contVars[x], name)).getText();
                String key = dataset + "GRAPH_HISTOGRAM_" + xName;
                if (!currentGraphs.containsKey(key) && !newKeys.contains(key))
                {
                    newKeys.add(key);
                    count++;
                }
            }
            return count;
        }

        // Class variables are discrete variables with fewer than five unique values. There can
        // never be more of them than there are rows, so the array is sized by the row count.
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        for (int x = 0; x < numDV; x++)
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];

        // clIndex moves round the class variables modulo classCount, so each panel takes the next
        // one and the sequence wraps. For example, with two class variables the panels use 0, 1,
        // 0, ...
        int clIndex = 0;
        for (int y = 0; y < numCV; y++) { //list of relatives
            // Only the first variable that starts a group of relatives is used; the break below
            // stops the search after the first such group.
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    String key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }

                    String rowVar = null;
                    String key1 = key;
                    if (classCount > 0) {
                        rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
                        key += "_" + rowVar;
                        clIndex++;
                    }
                    if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                        newKeys.add(key);
                        count++;
                    }
                    // The same group without a class variable is counted as well, because the add
                    // method offers it once the classed version exists.
                    if (!currentGraphs.containsKey(key1) && !newKeys.contains(key1)) {
                        newKeys.add(key1);
                        count++;
                    }
                    break;
                }
            }
        }
        int cIndex = 0;
        // Assumes at least one continuous variable.
        String cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++], name)).getText();
        String key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName;
        boolean rowgroup = false, colgroup = false;
        String rowVar = null, colVar = null;
        if (classCount > 0) {
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + colVar;
            clIndex++;
        } else {
            rowgroup = true;
            colgroup = true;
        }
        if (classCount > 1) {
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + rowVar;
            clIndex++;
        } else
            colgroup = true;
        if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
            newKeys.add(key);
            count++;
        }

        // Reached only when classCount is at least 2, and the row branch only when it is at least
        // 1, so the modulo never divides by zero. cIndex wraps over numCV, so a single continuous
        // variable is reused.
        if (!colgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + colVar;
            clIndex++;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
            colgroup = true;
        }
        if (!rowgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + rowVar;
            clIndex++;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
        }

        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                        newKeys.add(key);
                        count++;
                    }
                    break;
                }
            }
        }


        // Only the first continuous variable is checked; the loop always breaks after one pass.
        for (int y = 0; y < numCV; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + yName;
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }
            break;
        }
        return count;
    }

    /**
     * Adds at most one missing graph and returns addIcon's result for it. Returns false when every
     * candidate already exists.
     */
    private boolean addHistogramPanel(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            for (int x = 0; x < numCV; x++) {
                String xName = ((JLabel) tableModel.getValueAt(contVars[x], name)).getText();
                String key = dataset + "GRAPH_HISTOGRAM_" + xName;
                if (!currentGraphs.containsKey(key)) {
                    return addIcon(getHistogramPlot(xName, null, null, false, false, key), key);
                }
            }
            return false;
        }

        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        for (int x = 0; x < numDV; x++)
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];

        int clIndex = 0;
        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    String key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    double min = minvalues[contVars[y]];
                    double max = maxvalues[contVars[y]];
                    for (int i = 0; i < relatives.size(); i++) {
                        int val = contVars[relatives.get(i)];
                        min = Math.min(min, minvalues[val]);
                        max = Math.max(max, maxvalues[val]);
                    }
                    double range = Math.abs(max - min);
                    double start = 0d;
                    if (range > 0) {
                        // choose a rounded bin width of about a twentieth of the combined range
                        double delta = range / 20d;
                        // Rounds the width by its magnitude. For example, a range of 3000 gives
                        // delta 150 and digits 2, which rounds to 200. A range of 500 gives delta
                        // 25, factor 5 and width 25. A range of 1000 gives delta 50, factor 10 and
                        // width 50. Widths below 1 are not rounded.
                        int digits = (int) Math.floor(Math.log10(delta));
                        if (digits > 1) {
                            double factor = Math.pow(10d, digits);
                            delta = Math.round(delta / factor) * factor;
                        } else if (digits >= 0) {
                            int factor = (int) Math.round(delta / 5d);
                            if (factor == 1 || factor == 5)
                                delta = factor * 5;
                            else if (factor == 0)
                                delta = 1;
                            else
                                delta = Math.round(delta / 10d) * 10;
                        }

                        // halve the bin width until every variable spans at least four bins
                        for (range = delta; (maxvalues[contVars[y]] - minvalues[contVars[y]]) / range < 4d; range /= 2d) ;
                        for (int i = 0; i < relatives.size(); i++) {
                            int val = contVars[relatives.get(i)];
                            for (; (maxvalues[val] - minvalues[val]) / range < 4d; range /= 2d) ;
                        }

                        // Aligns the first bin to a multiple of the width at or below the overall
                        // minimum. For example, min -37 with width 25 gives start -50.
                        start = range * Math.floor(min / range);
                    }
                    String rowVar = null;
                    String key1 = key;
                    if (classCount > 0) {
                        rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
                        key += "_" + rowVar;
                        clIndex++;
                    }
                    if (!currentGraphs.containsKey(key)) {
                        return addIcon(getHistogramPlot(yNames, start, range, rowVar, null, false, true, key), key);
                    } else if (!currentGraphs.containsKey(key1)) {
                        return addIcon(getHistogramPlot(yNames, start, range, null, null, false, true, key1), key1);
                    }
                    break;
                }
            }
        }
        int cIndex = 0;
        String cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++], name)).getText();
        String key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName;
        boolean rowgroup = false, colgroup = false;
        String rowVar = null, colVar = null;
        if (classCount > 0) {
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + colVar;
            clIndex++;
        } else {
            rowgroup = true;
            colgroup = true;
        }
        if (classCount > 1) {
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key += "_" + rowVar;
            clIndex++;
        } else
            colgroup = true;
        if (!currentGraphs.containsKey(key))
            return addIcon(getHistogramPlot(cName, rowVar, colVar, true, true, key), key);

        if (!colgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            colVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + colVar;
            clIndex++;
            if (!currentGraphs.containsKey(key))
                return addIcon(getHistogramPlot(cName, null, colVar, true, true, key), key);
            colgroup = true;
        }

        if (!rowgroup) {
            cName = ((JLabel) tableModel.getValueAt(contVars[cIndex++ % numCV], name)).getText();
            rowVar = ((JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + cName + "_" + rowVar;
            clIndex++;
            if (!currentGraphs.containsKey(key))
                return addIcon(getHistogramPlot(cName, rowVar, null, true, true, key), key);
        }

        for (int y = 0; y < numCV; y++) { //list of relatives
            if (!hasBackwardRelatives(contVars, numCV, y)) {
                ArrayList<Integer> relatives = getForwardRelatives(contVars, numCV, y);
                if (relatives != null && relatives.size() >= 1) {
                    int size = relatives.size();
                    String[] yNames = new String[size + 1];
                    yNames[0] = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
                    key = dataset + "GRAPH_HISTOGRAMPANEL_" + yNames[0];
                    for (int yy = 0; yy < size; yy++) {
                        yNames[yy + 1] = ((JLabel) tableModel.getValueAt(contVars[relatives.get(yy)], name)).getText();
                        key += "_" + yNames[yy + 1];
                    }
                    if (!currentGraphs.containsKey(key)) {
                        // Passes the same zero start and width as a group whose combined range is
                        // zero.
                        return addIcon(getHistogramPlot(yNames, 0, 0, null, null, false, true, key), key);
                    }
                    break;
                }
            }
        }


        for (int y = 0; y < numCV; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            key = dataset + "GRAPH_HISTOGRAMPANEL_" + yName;
            if (!currentGraphs.containsKey(key)) {
                return addIcon(getHistogramPlot(yName, null, null, true, true, key), key);
            }
            break;
        }
        return false;
    }

    /**
     * Uses the same GRAPH_HISTOGRAM_ key as the large-data branch of the panel methods, so a
     * histogram made by either path counts as present for both.
     */
    private int getUnivariateHistogramCount(int[] contVars, int numCV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        int count = 0;
        for (int y = 0; y < numCV; y++) {
            String yNames[] = {((JLabel) tableModel.getValueAt(contVars[y], name)).getText()};
            String key = dataset + "GRAPH_HISTOGRAM_" + yNames[0];
            if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
                newKeys.add(key);
                count++;
            }

        }
        return count;
    }

    private void addUnivariateHistogram(int[] contVars, int numCV)
    {
        String dataset = dataPanel.getDataSet();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        // stopGeneratingGraphs is checked before each variable, so a stop request ends the run
        // between graphs.
        for (int y = 0; y < numCV && !stopGeneratingGraphs; y++) {
            String yName = ((JLabel) tableModel.getValueAt(contVars[y], name)).getText();
            String key = dataset + "GRAPH_HISTOGRAM_" + yName;
            if (!currentGraphs.containsKey(key)) {
                addIcon(getHistogramPlot(yName, null, null, false, true, key), key);
            }

        }
    }



	/**
	 * Returns the icon for key, building it only on a cache miss. xNames must hold at least one
	 * name, each name must be in nameToIndex, and key must begin with the data set name. Several
	 * names give an overlaid comparative histogram, and rowVar or colVar switch to a paneled
	 * layout.
	 */
	private Icon getHistogramPlot(String[] xNames, double start,
			double binsize, String rowVar, String colVar, boolean normal,
			boolean kernel, String key) {
		String dataset = dataPanel.getDataSet();

		// ******** first check to see if we have it in our hashMap
		// already**************
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		// A cache hit returns at once, so nothing below runs and no frame is created.
		if (map != null && map.containsKey(key))
			return map.get(key);

		// ************* if we don't have it, then make it:
		// ****************************
		LayoutFrame saveLF = designer.currentLayout;
		HashMap<String, String> varList = new HashMap<String, String>();
		HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
		varList.put("X", xNames[0]);
		// Analysis variables are flagged FALSE and row or column class variables TRUE.
		varTypes.put(xNames[0], Boolean.FALSE);
		boolean panel = false;
		if (rowVar != null || colVar != null)
			panel = true;
		if (rowVar != null) {
			varList.put("ROW", rowVar);
			varTypes.put(rowVar, Boolean.TRUE);
		}
		if (colVar != null) {
			varList.put("COLUMN", colVar);
			varTypes.put(colVar, Boolean.TRUE);
		}

		// The data set prefix is stripped from the key. For example, data set "D1" and key "D1h"
		// give the graph name "h.sgd".
		String gname = key.substring(dataset.length()) + ".sgd";
		LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
		TrellisComponent trellis = null;
		Container contentPane = lf.getGraphPane();
		for (int j = 0; j < contentPane.getComponentCount(); j++) {
			if (contentPane.getComponent(j) instanceof TrellisPlot) {
				trellis = (TrellisComponent) contentPane.getComponent(j);
				break;
			}
		}

		// The frame must contain a TrellisPlot. If it does not, trellis stays null and this call
		// throws.
		OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);

		// add the histogram
		HistogramComponent hist = (HistogramComponent) getNamedPlot(lf,
				"HISTOGRAM", dataset, varList, varTypes,
				null);
		hist.setElementName(xNames[0]);

		// remove the placeholder entry, then add the histogram
		Element ee = oc.getSyntaxElement();
		NodeList nl = ee.getElementsByTagName("Entry");
		// Only the first Entry element is removed.
		if (nl.getLength() > 0)
			ee.removeChild(nl.item(0));
		ee.appendChild(hist.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, hist);

		// add other plots
		int count = xNames.length;
		boolean comparative = count > 1;
		// A name missing from nameToIndex throws here when the Integer is unboxed.
		int index = nameToIndex.get(xNames[0]).intValue();
		// Fitted curves need a spread of values. A column whose max equals its min gets a
		// histogram but no normal or kernel curve.
		boolean validRange = maxvalues[index] > minvalues[index];
		if (normal && validRange) {
			SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
					"NORMAL", dataset, varList, varTypes,
					hist);
			int plot = GraphDefinitionDocument
					.getPlotEnum("NORMAL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
					dataset));
			// Curve names carry the variable name only when several variables share the legend.
			if (comparative)
				series.setElementName(xNames[0] + "(Normal)");
			else
				series.setElementName("Normal");
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}
		if (kernel && validRange) {
			SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
					"KERNEL", dataset, varList, varTypes,
					hist);
			int plot = GraphDefinitionDocument
					.getPlotEnum("KERNEL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
					dataset));
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
			if (comparative) {
				series.setLineStyleElement("GraphData1");
				series.setElementName(xNames[0] + "(Kernel)");
			} else {
				series.setElementName("Kernel");
				// With a single variable, the kernel curve gets a different line style only when a
				// normal curve is also drawn.
				if (normal)
					series.setLineStyleElement("GraphFit2");
			}
		}

		hist.setFillStyleElement("GraphData1");
		hist.setLineStyleElement("GraphData1");
		hist.setTransparency(50); // always make transparent when
									// creating an overlay
		if (comparative && binsize > 0.0) {
			hist.getSyntaxElement().setAttribute("binAxis", "true");
			hist.getSyntaxElement().setAttribute("binWidth",
					Double.toString(binsize));
			hist.getSyntaxElement().setAttribute("binStart",
					Double.toString(start));
		}
		// Each further variable overwrites the "X" entry, so varList always describes the
		// histogram being built.
		for (int i = 1; i < count; i++) {
			varList.put("X", xNames[i]);
			varTypes.put(xNames[i], Boolean.FALSE);
			hist = (HistogramComponent) getNamedPlot(lf,
					"HISTOGRAM", dataset, varList,
					varTypes, null);
			hist.setElementName(xNames[i]);
			// Styles follow position. The first variable uses GraphData1, the second GraphData2,
			// and so on.
			String selem = "GraphData"
					+ Integer.toString(i + 1);
			hist.setFillStyleElement(selem);
			hist.setLineStyleElement(selem);
			hist.setTransparency(50); // always make transparent when creating an
										// overlay

			ee.appendChild(hist.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, hist);
			if (binsize > 0.0) {
				hist.getSyntaxElement().setAttribute("binAxis", "true");
				hist.getSyntaxElement().setAttribute("binWidth",
						Double.toString(binsize));
				hist.getSyntaxElement().setAttribute("binStart",
						Double.toString(start));
			}
			index = nameToIndex.get(xNames[i]).intValue();
			validRange = maxvalues[index] > minvalues[index];
			if (normal && validRange) {
				SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
						"NORMAL", dataset, varList,
						varTypes, hist);
				int plot = GraphDefinitionDocument
						.getPlotEnum("NORMAL");
				series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
						dataset));
				series.setElementName(xNames[i] + "(Normal)");
				series.setLineStyleElement(selem);

				ee.appendChild(series.getSyntaxElement());
				addNewPlot2OverlayComponent(oc, series);
			}
			if (kernel && validRange) {
				SeriesComponent series = (SeriesComponent) getNamedPlot(lf,
						"KERNEL", dataset, varList,
						varTypes, hist);
				int plot = GraphDefinitionDocument
						.getPlotEnum("KERNEL");
				series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series,
						dataset));

				ee.appendChild(series.getSyntaxElement());
				addNewPlot2OverlayComponent(oc, series);
				series.setElementName(xNames[i] + "(Kernel)");
				series.setLineStyleElement(selem);
			}
		}
		// Labels fall back to the variable name when missing or empty. For names a, b, c, the
		// comma format joins a and b, and the "and" format then adds c.
		String xLabel = "";
		if (xNames != null && xNames.length > 1) {
			xLabel = nameToLabel.get(xNames[0]);
			if (xLabel == null || xLabel.length() == 0)
				xLabel = xNames[0];
			for (int i = 1; i < xNames.length - 1; i++) {
				String str = nameToLabel.get(xNames[i]);
				if (str == null || str.length() == 0)
					str = xNames[i];
				xLabel = Message.format(
						RB.getStringResource("AppendWithComma.fmt.txt"),
						xLabel, str);
			}
			String str = nameToLabel.get(xNames[xNames.length - 1]);
			if (str == null || str.length() == 0)
				str = xNames[xNames.length - 1];
			xLabel = Message.format(
					RB.getStringResource("AppendWithAnd.fmt.txt"), xLabel, str);
		} else if (xNames != null) {
			xLabel = nameToLabel.get(xNames[0]);
			if (xLabel == null || xLabel.length() == 0)
				xLabel = xNames[0];
		}
		if (panel) {
			addClassVars2ComputedPlot(lf, oc, rowVar, colVar);
			// The trellis is looked up again after the class variables are added, instead of
			// reusing the earlier reference, and the axis code below uses this new reference.
			trellis = null;
			for (int j = 0; j < contentPane.getComponentCount(); j++) {
				if (contentPane.getComponent(j) instanceof TrellisPlot) {
					trellis = (TrellisComponent) contentPane.getComponent(j);
					break;
				}
			}
			if (xLabel != null) {
				GraphDefinitionDocument gdd = lf.getGDD();
				Element latticeLayout = gdd.getOuterMostLayoutElement();
				Element ae = ee.getOwnerDocument().createElement("ColumnAxisOpts");
				ae.setAttribute("display", "TICKS TICKVALUES LINE");
				latticeLayout.appendChild(ae);
			}
			if (count > 0) {
				DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
				legend.setOpaque(true);
				GraphDefinitionDocument gdd = lf.getGDD();
				Element elem = gdd.createGTLDiscreteLegend(legend);
				legend.setSyntaxElement(elem);
				elem.setAttribute("border", "true");
				elem.setAttribute("opaque", "true");
				trellis.addGridBorderAnnotation(legend, 3);
				trellis.setGridAnnotationFilled(false, 3);
				GTMLDocument.addNameListElement(gdd.getDOM(), elem,
						"GraphNames", "Value", xNames);
				legend.setGraphNames(xNames);
				Element latticeLayout = gdd.getOuterMostLayoutElement();
				Element sidebar = gdd.gtml.dom.createElement("SideBar");
				sidebar.setAttribute("align", "bottom");
				sidebar.setAttribute("spaceFill", "false");
				latticeLayout.appendChild(sidebar);
				sidebar.appendChild(legend.getSyntaxElement());
			}
		} else if (count > 0) {
			// place the legend inside the graph.
			DiscreteLegendComponent legend = new DiscreteLegendComponent(
					lf.graph);
			// Alignment 1.0 and 0.0 place the legend at the right and top of the overlay. It lists
			// one entry per row.
			legend.setAlignmentX(1.0f);
			legend.setAlignmentY(0.0f);
			legend.setOrder(0);
			legend.setAcross(1);
			legend.setClippingAllowed(false);
			oc.addComponent(legend);

			legend.setOpaque(false);
			legend.setBackground(oc.getComposite().getWall().getFillStyle()
					.getColor());
			Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
			legend.setSyntaxElement(elem);
			// the legend element is added to the overlay element by hand
			elem.setAttribute("location", "inside");
			elem.setAttribute("order", "rowmajor");
			elem.setAttribute("across", "1");
			elem.setAttribute("border", "true");
			elem.setAttribute("opaque", "false");
			elem.setAttribute("displayclipped", "true");
			GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem,
					"GraphNames", "Value", xNames);
			legend.setGraphNames(xNames);
			ee.appendChild(elem);
		}
		String titleStr;
		if (rowVar == null && colVar == null)
			titleStr = Message.format(
					RB.getStringResource("CreateDistributionTitle.fmt.txt"),
					xLabel);
		else
			titleStr = Message
					.format(RB
							.getStringResource("CreatePanelDistributionTitle.fmt.txt"),
							xLabel);

		EntryComponent title = new EntryComponent(lf.graph, true);
		title.setType(1);
		title.setText(titleStr);
		title.addAttrListener(designer);
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(lf.graph,
				"TitleText", ts,
				"ValueText");
		title.setFont(ts.getFont());
		title.setForeground(ts.getColor());
		Element titleELem = lf.getGDD().addGTLEntry(
				lf.getGDD().getRootElement(), title);
		designer.updateTemplateCode();
		title.setSyntaxElement(titleELem);
		lf.addTitle(title);

		// set up the axes
		if (panel) {
			ExternalAxis raxis = (ExternalAxis) trellis
					.getRowAxis(0, true);
			Element ae;
			if (raxis != null) {
				// detach the row axis from the trellis before editing its options
				raxis.removeAttrListener((PanelComponent) trellis);
				ae = raxis.getAxisOpts("Row");
			} else {
				String bundle = "RowAxisOpts";
				ae = StatGraph.getOptionAttrsElement(trellis
						.getSyntaxElement(), bundle);
				if (ae == null) {
					ae = lf.getGDD().getDOM().createElement(bundle);
					trellis.getSyntaxElement().appendChild(ae);
				}
			}
			Element e = lf.getGDD().getDOM().createElement("DiscreteOpts");
			// Row tick values are never fitted. Column tick values below are split and rotated to
			// fit.
			ae.appendChild(e);
			e.setAttribute("tickValueFitPolicy", "none");

			ExternalAxis caxis = (ExternalAxis) trellis
					.getColumnAxis(0, true);
			if (caxis != null) {
				caxis.setLabelOn(false);
				ae = caxis.getAxisOpts("Column");
			} else {
				String bundle = "ColumnAxisOpts";
				ae = StatGraph.getOptionAttrsElement(trellis
						.getSyntaxElement(), bundle);
				if (ae == null) {
					ae = lf.getGDD().getDOM().createElement(bundle);
					trellis.getSyntaxElement().appendChild(ae);
				}
			}
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
			e = lf.getGDD().getDOM().createElement("DiscreteOpts");
			ae.appendChild(e);
			e.setAttribute("tickValueFitPolicy", "splitrotate");
		} else {
			InternalAxis[] axes = oc.getAllInternalAxes();
			for (int i = 0; i < axes.length; i++) {
				if (axes[i].getAxisType() == 0)
					axes[i].setLabelOn(false);
			}
			oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
			oc
					.updateAxisOpts(
							1,
							true,
							"DiscreteOpts",
							"tickValueFitPolicy",
							"splitrotate");
			oc
					.updateAxisOpts(
							2,
							true,
							"DiscreteOpts",
							"tickValueFitPolicy",
							"none");
		}

		// The definition is submitted before the error check, so that check reflects this graph.
		dataPanel.workspace.submitGDD(lf.getGDD(), false, false);

		if (dataPanel.workspace.isSASError(lf.getGDD())) {
			// on a SAS error, drop the explicit bin settings from the
			// histograms
			NodeList list = lf.getGDD().getRootElement()
					.getElementsByTagName("Histogram");
			int hsize = (list.getLength() > 0 ? list.getLength() : 0);
			for (int i = 0; i < hsize; i++) {
				// The bin attributes are removed from every Histogram element in the definition,
				// not only from those that set them.
				Element histElem = (Element) list.item(i);
				histElem.removeAttribute("binAxis");
				histElem.removeAttribute("binWidth");
				histElem.removeAttribute("binStart");
			}
		}

		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}


            
    /**
     * Builds a histogram for xName, with optional normal and kernel fits and optional row and
     * column panelling. Returns the cached icon when the key is already stored. The key must begin
     * with the data set name; for data set "CARS" and key "CARSGRAPH_HIST_MPG" the frame is named
     * "GRAPH_HIST_MPG.sgd".
     */
    private Icon getHistogramPlot(String xName, String rowVar, String colVar,  boolean normal, boolean kernel, String key) {
        
        String dataset = dataPanel.getDataSet();
                
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }
                        
        LayoutFrame saveLF = designer.currentLayout;
        
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
        varList.put("X", xName);
        // The analysis variable is marked FALSE and class variables TRUE in varTypes.
        varTypes.put(xName, Boolean.FALSE);
        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW", rowVar);
            varTypes.put(rowVar, Boolean.TRUE);
        }
        if (colVar != null) {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, Boolean.TRUE);
        }
        
        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
        
        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // The new frame is expected to hold a trellis whose cell (0, 0) is an overlay. Nothing
        // here handles a frame without one.
        for(int j = 0; j < contentPane.getComponentCount(); j++) {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
               trellis = (TrellisComponent)contentPane.getComponent(j);
               break;
            }
        }
        OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
        
        HistogramComponent hist = (HistogramComponent)getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null);
        hist.setElementName(xName);
        
        // Only the first Entry child is removed before the histogram syntax is appended.
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {
            ee.removeChild(nl.item(0));
        }
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);
        
        // xName must be in nameToIndex, and its index must be valid for minvalues and maxvalues.
        int index = nameToIndex.get(xName).intValue();    
        // A column whose max is not greater than its min, such as one with a single value, gets no
        // normal or kernel fit.
        boolean validRange = maxvalues[index] > minvalues[index];
        if (! validRange) {
            normal = kernel = false;
        }
        
        if (normal) {
            SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "NORMAL", dataset, varList, varTypes, hist);
            int plot = GraphDefinitionDocument.getPlotEnum("NORMAL");
            series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
            series.setElementName("Normal");
            ee.appendChild(series.getSyntaxElement());
            addNewPlot2OverlayComponent(oc, series);
        }
        
        if (kernel) {
            SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "KERNEL", dataset, varList, varTypes, hist);
            int plot = GraphDefinitionDocument.getPlotEnum("KERNEL");
            series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
            ee.appendChild(series.getSyntaxElement());
            series.setElementName("Kernel");
            addNewPlot2OverlayComponent(oc, series);
            // When both fits are drawn, the kernel line is given a second fit style so it differs
            // from the normal line.
            if (normal) {
                series.setLineStyleElement("GraphFit2");
            }
        }
        
        // One legend entry per drawn plot, from 1 to 3.
        int count = 1; // from histogram
        if (normal) {
            count++;
        }
        if (kernel) {
            count++;
        }
        
        // names stays null when only the histogram is drawn. Otherwise normal only gives [x,
        // Normal], kernel only gives [x, Kernel] and both give [x, Normal, Kernel].
        String[] names = null;
        if (count > 1) {
            names = new String[count];
            names[0] = xName;
            if (normal) {
               names[1] = "Normal";
            }
            if (kernel) {
               names[count -1] = "Kernel";
            }
        }
        
        // Panelled graphs get a bottom sidebar legend, and only when a fit is drawn. Unpanelled
        // graphs get a legend inside the overlay.
        if (panel) {
            addClassVars2ComputedPlot(lf, oc, rowVar, colVar);

            // The graph pane is scanned again so trellis matches its contents after the class
            // variables are added.
            trellis = null;
            for(int j = 0; j < contentPane.getComponentCount(); j++) {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                   trellis = (TrellisComponent)contentPane.getComponent(j);
                   break;
                }
            }
            
            if (count > 1) {
                DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
                legend.setOpaque(true);        
                GraphDefinitionDocument gdd = lf.getGDD();
                Element elem = gdd.createGTLDiscreteLegend(legend);
                legend.setSyntaxElement(elem);
                elem.setAttribute("border", "true");
                elem.setAttribute("opaque", "true");

                trellis.addGridBorderAnnotation(legend, 3);
                trellis.setGridAnnotationFilled(false, 3);

                GTMLDocument.addNameListElement(gdd.getDOM(), elem, "GraphNames", "Value", names);
                legend.setGraphNames(names);

                // force the legend to be placed at the bottom
                Element latticeLayout = gdd.getOuterMostLayoutElement();
                Element sidebar = gdd.gtml.dom.createElement("SideBar");
                sidebar.setAttribute("align", "bottom");
                sidebar.setAttribute("spaceFill", "false");
                latticeLayout.appendChild(sidebar);
                sidebar.appendChild(legend.getSyntaxElement());
            }
        }
        else if (count > 0) {
            DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
            legend.setAlignmentX(1.0F);
            legend.setAlignmentY(0.0F);
            legend.setOrder(0); // row major
            legend.setAcross(1);
            legend.setClippingAllowed(false);
            oc.addComponent(legend);
            legend.setOpaque(false);
            // The legend is not opaque, so its background takes the wall fill color to match the
            // plot area.
            legend.setBackground(oc.getComposite().getWall().getFillStyle().getColor());

            Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
            legend.setSyntaxElement(elem);
            elem.setAttribute("location", "inside");
            elem.setAttribute("order", "rowmajor");
            elem.setAttribute("across", "1");
            elem.setAttribute("border", "true");
            elem.setAttribute("opaque", "false");
            elem.setAttribute("displayclipped", "true");
            GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem, "GraphNames", "Value", names);
            legend.setGraphNames(names);
            ee.appendChild(elem);
            legend.resolveReferences(oc);
        }
        
        String xLabel = nameToLabel.get(xName);
        // Falls back to the variable name when no label exists or the label is empty.
        if (xLabel == null || xLabel.length() == 0) {
            xLabel = xName;
        }
        
        String titleStr;
        // Panelled graphs use a different title format resource.
        if (rowVar == null && colVar == null) {
            titleStr = Message.format(
                        RB.getStringResource(
                           "CreateDistributionTitle.fmt.txt"), xLabel);
        } 
        else {
            titleStr = Message.format(
                        RB.getStringResource(
                           "CreatePanelDistributionTitle.fmt.txt"), xLabel);
        }
            
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);
        title.setText(titleStr);
        title.addAttrListener(designer);

        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());

        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);
        
        // set the cross-panels axis orientation values for new panel case
        if (panel) {
            Element ae;
            ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);		// removing the row axis from the listener list
            // An existing axis is detached from the trellis listener before its options are
            // edited. Without an axis, the options element is found or created under the trellis
            // syntax.
            if (raxis != null) {
                raxis.removeAttrListener((PanelComponent)trellis);
                ae = raxis.getAxisOpts("Row");
            }
            else {
                String bundle = "RowAxisOpts";
                ae =  StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts); 
            discreteOpts.setAttribute("tickValueFitPolicy", "none");
            
            ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);	// removing the column axis from the listener list
            if (caxis != null) {
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(false);
                ae = caxis.getAxisOpts("Column");
            }
            else {
                String bundle = "ColumnAxisOpts";
                ae =  StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            ae.setAttribute("display", "TICKS TICKVALUES LINE");
            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts); 
            discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
        }
        else { // axis orientation values for not panel case
            // Axes of type 0 have their labels turned off.
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int i = 0; i < axes.length; i++) {
                if (axes[i].getAxisType() == 0) {
                    axes[i].setLabelOn(false);
                }
            }
            oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
        }

        // The saved current layout is passed on along with the new frame.
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }
     
    /**
     * Counts the grouped box plots addGroupedBox would create that are neither shown nor counted
     * before. Its selection rules and keys must stay in step with addGroupedBox. Each counted key
     * goes into newKeys, so a later call does not count it again.
     */
    private int getGroupedBoxCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        // Same early exit as addGroupedBox, so the count matches what is added.
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return 0;
        }
                  
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
                
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        
        // A variable can group when it has fewer than 9 distinct values. It can be an x axis when
        // it has fewer than 100 distinct values and more than 2 observations per value by integer
        // division. For example, 240 obs / 80 values = 3 qualifies, but 239 / 80 = 2 does not. A
        // zero uvc entry here throws on the division.
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 9) {
                groupVars[groupCount++] = timeVars[x];
            }
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            // Discrete variables of type 2 can still be x axes but never grouping variables.
            if (types[discVars[x]] != 2 && uvc[discVars[x]] < 9) {
                groupVars[groupCount++] = discVars[x];
            }
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (groupCount == 0) {
            return 0;
        }
                
        String xName;
        String yName;
        String gName;
        String key;
        String key1;
             
        int count = 0;
        // The loops run from the last candidate back to the first. The key is dataset +
        // "GRAPH_BOX_" + x + "_" + y, and grouped plots add "_" + group.
        for (int x = xCount - 1; x >= 0; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             for (int y = numCV - 1; y >= 0; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
                for (int g = groupCount - 1; g >= 0; g--) { // group
                    // The group variable must differ from both the x and the y variable.
                    if (groupVars[g] != xVars[x] && groupVars[g] != contVars[y]) {
                        gName = ((JLabel)tableModel.getValueAt(groupVars[g], name)).getText();
                        key1 = key + "_" + gName;
                        
                        if (currentGraphs.containsKey(key1) || newKeys.contains(key1)) {
                            continue;
                        }
                        newKeys.add(key1); // do not increase the counter twice
                        count++;
                    }
                }
             }
        }
        return count;
    }
    
    /**
     * Builds and adds the grouped box plots counted by getGroupedBoxCount. It skips keys already
     * shown and stops as soon as stopGeneratingGraphs is set.
     */
    private void addGroupedBox(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return;
        }
        
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 9) {
                groupVars[groupCount++] = timeVars[x];
            }
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (types[discVars[x]] != 2 && uvc[discVars[x]] < 9) {
                groupVars[groupCount++] = discVars[x];
            }
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (groupCount == 0) {
            return;
        }
                
        String xName;
        String yName;
        String gName;
        String key;
        String key1;
             
        for (int x = xCount - 1; x >= 0 && ! stopGeneratingGraphs; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             // The plot is drawn vertical when the x variable's precision is 13 or more.
             vertical = precision != null && precision[xVars[x]] >= 13;
             for (int y = numCV - 1; y >= 0 && ! stopGeneratingGraphs; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
                for (int g = groupCount - 1; g >= 0 && ! stopGeneratingGraphs; g--) { // group
                    if (groupVars[g] != xVars[x] && groupVars[g] != contVars[y]) {
                        gName = ((JLabel)tableModel.getValueAt(groupVars[g], name)).getText();
                        key1 = key + "_" + gName;
                        
                        // Only currentGraphs is checked here. Keys left in newKeys by the count
                        // method are still built.
                        if (currentGraphs.containsKey(key1)) {
                            continue;
                        }
                        addIcon(getBoxPlot(xName, yName, gName, null, null, vertical, key1), key1);
                    }
                }
             }
        }
        return;
    }
    
    /**
     * Counts the ungrouped box plots addBivariateBox would create. It uses the same x rules as the
     * grouped count, with no grouping variable needed.
     */
    private int getBivariateBoxCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return 0;
        }
                  
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
                
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (xCount == 0) {
            return 0;
        }
                
        String xName;
        String yName;
        String key;
             
        int count = 0;
        for (int x = xCount - 1; x >= 0; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             vertical = precision != null && precision[xVars[x]] >= 13;
             for (int y = numCV - 1; y >= 0; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;

                // The key has no group suffix, so it never collides with a grouped box key.
                if (currentGraphs.containsKey(key) || newKeys.contains(key)) {
                    continue;
                }
                newKeys.add(key); // do not increase the counter twice
                count++;
             }
        }
        
        return count;
    }
    
    /**
     * Builds and adds one box plot per x and y pair that is not already shown, and stops when
     * stopGeneratingGraphs is set.
     */
    private void addBivariateBox(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return;
        }
          
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (xCount == 0) {
            return;
        }
                
        String xName;
        String yName;
        String key;
             
        for (int x = xCount - 1; x >= 0 && ! stopGeneratingGraphs; x--) { // x
            xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
            vertical = precision != null && precision[xVars[x]] >= 13;
            for (int y = numCV - 1; y >= 0 && ! stopGeneratingGraphs; y--) { // y
               yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
               if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                   continue;
               }

               // key is for x-y graph
               key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
               
               if (currentGraphs.containsKey(key)) {
                   continue;
               }
               addIcon(getBoxPlot(xName, yName, null, null, null, vertical, key), key);
            }
        }
        
        return;
    }



    /**
     * Counts the box-panel graphs that addBoxPanel would offer and that are neither current nor
     * already counted. Each newly counted key goes into newKeys, so a repeat call does not count
     * it again. Returns 0 with no continuous row, no distinct counts or no usable x variable.
     */
    private int getBoxPanelCount(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        if (numCV < 1 || uvc == null)
            return 0;
        
    	String             dataset = dataPanel.getDataSet();
        // Model index of the column holding the variable names. Its cells are JLabels whose text
        // is the name.
        int                name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel         tableModel = dataTable.getModel();

        // Each list is sized by the table's row count, enough to hold every discrete row.
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        
        for (int x = 0; x < numDV; ++x)
        {
            // Splits discrete rows by distinct-value count. Fewer than 5 values makes a class
            // (panel) variable and 5 to 8 a group variable. 9 to 99 makes an x variable only when
            // four times the count is below the number of observations, so 20 values need more
            // than 80 observations. Rows with 100 or more values are dropped.
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];
            else if (uvc[discVars[x]] < 9)
                groupVars[groupCount++] = discVars[x];
            else if ((uvc[discVars[x]] < 100) && (uvc[discVars[x]] * 4 < numOfObs))
                xVars[xCount++] = discVars[x];
        }
        
        // With no x candidate, the last group variable becomes x, or failing that the last class
        // variable. Lowering the count takes it out of its own list.
        if (xCount == 0)
            if (groupCount > 0)
            {
                xVars[0] = groupVars[--groupCount];
                xCount = 1;
            }
            else if (classCount > 0)
            {
                xVars[0] = classVars[--classCount];
                xCount = 1;
            }
        if (xCount == 0)
            return 0;
        
        int count = 0;
        // With no group variable, the class variable with the most distinct values becomes the
        // only group, and the rest shift left to close the gap. On a tie the earliest one wins,
        // since the comparison is strict.
        if ((groupCount == 0) && (classCount > 0))
        {
            int index = 0, maxSize = uvc[classVars[0]];
            groupCount = 1;
            for (int x = 1; x < classCount; ++x)
            {
                if (maxSize < uvc[classVars[x]])
                {
                    index = x;
                    maxSize = uvc[classVars[x]];
                }
            }
            groupVars[0] = classVars[index];
            --classCount;
            for (int x = index; x < classCount; ++x)
                classVars[x] = classVars[x + 1];
        }
        
        boolean columngroup = false;
        boolean rowgroup = false;
        
        if (classCount == 0) // always has either group or row and column
            return count;
        int xIndex = 0;
        int clIndex = 0;
        int grIndex = 0;
        int yIndex = 0;
        
        String xName = null;
        if (xCount >  xIndex)
            xName = ((JLabel)tableModel.getValueAt(xVars[xIndex], name)).getText(); 
        // The post-increment leaves yIndex at 1, so the next panel moves on to the next continuous
        // column.
        String yName = ((JLabel)tableModel.getValueAt(contVars[yIndex++], name)).getText();
        // Key layout is dataset, "GRAPH_BOXPANEL_", x, "_", y, then optional "_column", "_row" and
        // "_group" in that order. addBoxPanel builds the same keys, so counted and added graphs
        // match.
        String key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
        String rowVar = null;
        String colVar = null;
        if (classCount > 0)
        {
            colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex], name)).getText(); 
            key += "_" + colVar;
        }
        else
            columngroup = rowgroup = true;

        if (classCount  > 1)
        {
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex], name)).getText(); 
            key += "_" + rowVar;
        }
        else
            columngroup = true;

        String groupName = null;
        if (groupCount > 0)
        {
            groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex], name)).getText(); 
            key += "_" + groupName;
        }
        if (!currentGraphs.containsKey(key))
            if (!newKeys.contains(key))
            {
                newKeys.add(key);
                ++count;
            }
        
        if (!rowgroup)
        {
            // Indices advance modulo their counts, so each later panel takes the next variable and
            // wraps around short lists. With two x variables, xIndex 1 then 2 selects the second
            // and then the first.
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            // When x and y name the same column, the next continuous column is tried instead if
            // there is more than one.
            if (yName.equals(xName))
                if (numCV > 1)
                    yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
                else if (xCount > 1)
                    ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + rowVar;
            if (groupCount > 0)
            {
            	groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }    
            if (!currentGraphs.containsKey(key))
                if (!newKeys.contains(key))
                {
                    newKeys.add(key);
                    ++count;
                }
        }
        if (!columngroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            colVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + colVar;
            if (groupCount > 0)
            {
                groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }
            if (!currentGraphs.containsKey(key))
                if (!newKeys.contains(key))
                {
                    newKeys.add(key);
                    ++count;
                }
        }
        // The plain x-by-y panels start one past the last x used and at the current yIndex. They
        // visit every pair once and skip pairs where x and y are the same column.
        ++xIndex;
        for (int i = 0; i < xCount; ++i)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[(xIndex + i) % xCount], name)).getText(); 
            for (int j = 0; j < numCV; ++j)
            {
                yName = ((JLabel)tableModel.getValueAt(contVars[(yIndex + j) % numCV], name)).getText();
                if (!xName.equals(yName))
                {
                    key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
                    if (!currentGraphs.containsKey(key))
                        if (!newKeys.contains(key))
                        {
                            newKeys.add(key);
                            ++count;
                        }
                }
            }
        }
        return count;
    }

    /**
     * Adds at most one box panel: the first candidate, in the same order as getBoxPanelCount,
     * whose key is not in currentGraphs. Returns what addIcon returns, or false when nothing is
     * added. Unlike the count, this does not consult newKeys.
     */
    private boolean addBoxPanel(int[] contVars, int numCV, int[] discVars, int numDV)
    {
        if (numCV < 1 || uvc == null)
            return false;
        
    	String             dataset = dataPanel.getDataSet();
        int                name = dataTable.getColumn(identifiers[1])
            .getModelIndex();
        TableModel         tableModel = dataTable.getModel();

        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        int[] classVars = new int[dataTable.getRowCount()];
        int classCount = 0;
        
        for (int x = 0; x < numDV; ++x)
        {
            // Same split as in getBoxPanelCount, so the two methods see the same candidate graphs.
            if (uvc[discVars[x]] < 5)
                classVars[classCount++] = discVars[x];
            else if (uvc[discVars[x]] < 9)
                groupVars[groupCount++] = discVars[x];
            else if ((uvc[discVars[x]] < 100) && (uvc[discVars[x]] * 4 < numOfObs))
                xVars[xCount++] = discVars[x];
        }
        if (xCount == 0)
            if (groupCount > 0)
            {
                xVars[0] = groupVars[--groupCount];
                xCount = 1;
            }
            else if (classCount > 0)
            {
                xVars[0] = classVars[--classCount];
                xCount = 1;
            }
        if (xCount == 0)
            return false;
        
        if ((groupCount == 0) && (classCount > 0))
        {
            int index = 0, maxSize = uvc[classVars[0]];
            groupCount = 1;
            for (int x = 1; x < classCount; ++x)
                if (maxSize < uvc[classVars[x]])
                {
                    index = x;
                    maxSize = uvc[classVars[x]];
                }
            groupVars[0] = classVars[index];
            --classCount;
            for (int x = index; x < classCount; ++x)
                classVars[x] = classVars[x + 1];
        }
        
        boolean columngroup = false;
        boolean rowgroup = false;
        
        if (classCount == 0) // always has either group or row and column
            return false;
        int xIndex = 0;
        int clIndex = 0;
        int grIndex = 0;
        int yIndex = 0;
        
        String xName = null;
        if (xCount >  xIndex)
            xName = ((JLabel)tableModel.getValueAt(xVars[xIndex], name)).getText(); 
        String yName = ((JLabel)tableModel.getValueAt(contVars[yIndex++], name)).getText();
        // Must stay identical to the key built in getBoxPanelCount, or counted graphs and added
        // graphs will differ.
        String key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
        String rowVar = null;
        String colVar = null;
        if (classCount > 0)
        {
            colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex], name)).getText(); 
            key += "_" + colVar;
        }
        else
            columngroup = rowgroup = true;

        if (classCount  > 1)
        {
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex], name)).getText(); 
            key += "_" + rowVar;
        }
        else
            columngroup = true;

        String groupName = null;
        if (groupCount > 0)
        {
            groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex], name)).getText(); 
            key += "_" + groupName;
        }
        if (!currentGraphs.containsKey(key))
            return addIcon(getBoxPlot(xName, yName, groupName, rowVar, colVar, true, key), key);
        
        if (!rowgroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            if (yName.equals(xName))
                if (numCV > 1)
                    yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
                else if (xCount > 1)
                    ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText();
                else
                    return false;
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            rowVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + rowVar;
            if (groupCount > 0)
            {
            	groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }    
            if (!currentGraphs.containsKey(key))
                return addIcon(getBoxPlot(xName, yName, groupName, rowVar, null, true, key), key);
        }
        if (!columngroup)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[++xIndex % xCount], name)).getText(); 
            yName = ((JLabel)tableModel.getValueAt(contVars[++yIndex % numCV], name)).getText();
            key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
            colVar = ((JLabel)tableModel.getValueAt(classVars[++clIndex % classCount], name)).getText(); 
            key += "_" + colVar;
            if (groupCount > 0)
            {
                groupName = ((JLabel)tableModel.getValueAt(groupVars[++grIndex % groupCount], name)).getText(); 
                key += "_" + groupName;
            }
            if (!currentGraphs.containsKey(key))
                return addIcon(getBoxPlot(xName, yName, groupName, null, colVar, true, key), key);
        }
        ++xIndex;
        for (int i = 0; i < xCount; ++i)
        {
            xName = ((JLabel)tableModel.getValueAt(xVars[(xIndex + i) % xCount], name)).getText(); 
            for (int j = 0; j < numCV; ++j)
            {
                yName = ((JLabel)tableModel.getValueAt(contVars[(yIndex + j) % numCV], name)).getText();
                if (!xName.equals(yName))
                {
                    key = dataset + "GRAPH_BOXPANEL_" + xName + "_" + yName;
                    if (!currentGraphs.containsKey(key))
                        return addIcon(getBoxPlot(xName, yName, null, null, null, true, key), key);
                }
            }
        }
        return false;
    }



    private int getScatterHistogramCount(int[] contVars, int numCV) {

        if (numCV < 2) {return 0;} 

        int count = 0;
        String dataset = dataPanel.getDataSet(); 

        int name = dataTable.getColumn(identifiers[1]).getModelIndex(); 
        TableModel tableModel = dataTable.getModel();
        String xName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
        String yName = ((JLabel) tableModel.getValueAt(contVars[1], name)).getText();

        // With data set "D" and variables "A" and "B" this gives "DGRAPH_SCATTER_HISTOGRAM_A_B",
        // and key2 is the swapped form "DGRAPH_SCATTER_HISTOGRAM_B_A".
        String key = dataset + "GRAPH_SCATTER_HISTOGRAM_" + xName + "_" + yName;
        String key2 = dataset + "GRAPH_SCATTER_HISTOGRAM_" + yName + "_" + xName;

        // The key is reserved in newKeys so that counting again before the graph is added does not
        // count the same pair twice. Either order of the two names blocks it. Returns 0 or 1, and
        // only the first two entries of contVars are read.
        if (!currentGraphs.containsKey(key) && !newKeys.contains(key) && 
            !currentGraphs.containsKey(key2) && !newKeys.contains(key2)) {
            newKeys.add(key);
            count = count + 1;
        }

        return count;
    }
    
    /**
     * Only currentGraphs is checked, not newKeys, so a pair reserved by getScatterHistogramCount
     * is still built here. Both name orders are checked, so A against B and B against A give one
     * graph.
     */
    private boolean addScatterHistogram(int[] contVars, int numCV) {

        if (numCV < 2) {return false;} 

        String dataset = dataPanel.getDataSet(); 

        int name = dataTable.getColumn(identifiers[1]).getModelIndex(); 
        TableModel tableModel = dataTable.getModel();
        String xName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
        String yName = ((JLabel) tableModel.getValueAt(contVars[1], name)).getText();

        String key = dataset + "GRAPH_SCATTER_HISTOGRAM_" + xName + "_" + yName;
        String key2 = dataset + "GRAPH_SCATTER_HISTOGRAM_" + yName + "_" + xName;

        if (!currentGraphs.containsKey(key) && !currentGraphs.containsKey(key2)) {
            // This is a new key, so create a new scatter-histogram and add it under its key.
            return addIcon(getScatterHistogram(xName, yName, key, true, true), key);
        } else {
             return false;
        }
    }

    /**
     * Builds a 2x2 lattice: the X histogram at row 0 column 0, the scatter at row 1 column 0, the
     * horizontal Y histogram at row 1 column 1, and cell (0,1) left empty. A graph already cached
     * in autoGraphs for this data set and key is returned without building anything.
     */
    private Icon getScatterHistogram(String xName, String yName, String key, boolean normal, boolean kernel) {
        String dataset = dataPanel.getDataSet();

        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
             return map.get(key);
        }

        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();

        // do name to varList map for these cells
        varList.put("X", xName);
        // Both variables get FALSE, the flag getBoxPlot gives its Y variable; there the X, group,
        // row and column variables get TRUE.
        varTypes.put(xName, Boolean.FALSE);
        varList.put("Y", yName);
        varTypes.put(yName, Boolean.FALSE);

        // Strips the data set prefix, so key must begin with the data set name:
        // "DGRAPH_SCATTER_HISTOGRAM_A_B" for data set "D" becomes
        // "GRAPH_SCATTER_HISTOGRAM_A_B.sgd".
        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // The graph pane must hold a TrellisPlot; the first one found is used, and the code below
        // requires one.
        for (int j = 0; j < contentPane.getComponentCount(); j++)      {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent)(contentPane.getComponent(j));
                break;
            }
        }

        trellis.addColumn();
        Element latticeElem = trellis.getSyntaxElement();
        // The component and its syntax element are kept in step by hand: after addColumn the
        // element's column count is set to 2, and the weights go both to the live layout and to
        // the element.
        latticeElem.setAttribute("columns", Integer.toString(2));

        String[] cwts = new String[2];
        // Weights 0.74 and 0.26 give the scatter column about three quarters of the width and the
        // horizontal histogram the rest. The row weights 0.3 and 0.7 below split the height the
        // same way between the top histogram and the scatter row.
        cwts[0] = Double.toString(0.74);
        cwts[1] = Double.toString(0.26);
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        tl.setColumnWeights2(cwts);
        String str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), cwts[0], cwts[1]);
        latticeElem.setAttribute("columnWeights", str);

        Element innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        JComponent ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(0, 1, ol);

        trellis.addRow();
        latticeElem = trellis.getSyntaxElement();
        latticeElem.setAttribute("rows", Integer.toString(2));

        String[] rwts = new String[2];
        rwts[0] = Double.toString(0.3);
        rwts[1] = Double.toString(0.7);
        tl = (TrellisLayout)trellis.getLayout();
        tl.setRowWeights2(rwts);
        str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), rwts[0], rwts[1]);
        latticeElem.setAttribute("rowWeights", str);

        innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(1, 0, ol);

        innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(1, 1, ol);

        //SCATTER 
        OverlayComponent oc = (OverlayComponent)(trellis.getCellItem(1, 0));
        ScatterComponent scatter = (ScatterComponent)(getNamedPlot(lf, "SCATTER", dataset, varList, varTypes, null));
        scatter.setElementName("scatter");
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        // Only the first Entry element under the overlay is removed before the plot's element is
        // appended.
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(scatter.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, scatter);

        //HISTOGRAM
        varList.remove("Y");
        oc = (OverlayComponent)(trellis.getCellItem(0, 0));
        HistogramComponent hist = (HistogramComponent)(getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null));
        hist.setElementName("histogram");
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);

        // HISTOGRAM_H
        varList.put("X", yName);
        oc = (OverlayComponent)(trellis.getCellItem(1, 1));
        hist = (HistogramComponent)(getNamedPlot(lf, "HISTOGRAM_H", dataset, varList, varTypes, null));
        hist.setElementName("histogram(h)");
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);

        // remove entry for empty cell
        oc = (OverlayComponent)(trellis.getCellItem(0, 1));
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                ee.removeChild(nl.item(i));
            }
        }

        // externalize the axes
        trellis.externalizeAxes(lf.graph, (byte) 1);
        trellis.externalizeAxes(lf.graph, (byte) 2);

        // set title of the graph
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String titleStr;
        String xlabel = nameToLabel.get(xName);
        // A missing or empty label falls back to the variable name.
        if (xlabel == null || xlabel.length() == 0) {
            xlabel = xName;
        }
        String ylabel = nameToLabel.get(yName);
        if (ylabel == null || ylabel.length() == 0) {
            ylabel = yName;
        }
        // The Y label is passed first and the X label second.
        titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);

        title.setText(titleStr);
        title.addAttrListener(designer);
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);

        // For each grid row without an external axis, a RowAxisOpts element is appended to the
        // lattice only when none exists yet, so it appears at most once whatever the row count.
        for (int i = 0; i < tl.getGridRows(); i++) {
            ExternalAxis raxis = (ExternalAxis)(trellis.getRowAxis(i, true));
            Element ae;
            if (raxis != null) {
                ae = raxis.getAxisOpts("Row");
            } else {
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
        }


        for (int i = 0; i < tl.getGridColumns(); i++) {
            ExternalAxis caxis = (ExternalAxis)(trellis.getColumnAxis(i, true));
            Element ae;
            if (caxis != null) {
                ae = caxis.getAxisOpts("Column");
            } else {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
        }

        // saveLF, the layout that was current before this frame was made, is passed along with the
        // new frame.
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }

    /**
     * Counts 1 only when uvc is set, the observation count is at most UVC_CUTOFF, and no graph
     * with this key is showing. With the default cutoff, 10000 observations still count and 10001
     * do not. Unlike the scatter count, nothing is reserved in newKeys, and only contVars[0] is
     * read.
     */
    private int getHistogramBoxCount(int[] contVars, int numCV) {
        if (uvc != null && numOfObs <= UVC_CUTOFF) {
            String dataset = dataPanel.getDataSet();
            int name = dataTable.getColumn(identifiers[1]).getModelIndex();
            TableModel tableModel = dataTable.getModel();

            String cName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
            String key = dataset + "GRAPH_HISTOGRAM_BOX_" + cName;

            if (!currentGraphs.containsKey(key)) { 
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * yName is required; xName, gName, rowVar and colVar may each be null. Any row or column
     * variable makes this a paneled graph. A graph cached for the key is returned without building
     * anything.
     */
    private Icon getBoxPlot(String xName, String yName, 
                            String gName, String rowVar, String colVar, boolean vertical, String key) {
        String dataset = dataPanel.getDataSet();

        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
             return map.get(key);
        }

        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();

        // do name to varList map for these cells
        if (xName != null) {
            varList.put("X", xName);
            varTypes.put(xName, Boolean.TRUE);
        }

        if (gName != null) {
            varList.put("GROUP", gName);
            varTypes.put(gName, Boolean.TRUE);
        }

        varList.put("Y", yName);
        varTypes.put(yName, Boolean.FALSE);

        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW", rowVar);
            varTypes.put(rowVar, Boolean.TRUE);
        }

        if (colVar != null) {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, Boolean.TRUE);
        }

        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        for (int j = 0; j < contentPane.getComponentCount(); j++)      {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent)(contentPane.getComponent(j));
                break;
            }
        }

        OverlayComponent oc = (OverlayComponent)(trellis.getCellItem(0, 0));
        //Just add the box 
        String name;
        BoxComponent box;
        if (vertical) {
            name = "box";
            box = (BoxComponent)(getNamedPlot(lf, "BOX", dataset, 
                                          varList, varTypes, null));
        } else {
            name = "box(h)";
            box = (BoxComponent)(getNamedPlot(lf, "BOX_H", dataset, 
                                          varList, varTypes, null));
        }
        box.setElementName(name);

        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}

        // With a group variable, a bordered, opaque legend is added. Its GraphNames list holds the
        // same name given to the box element, which links the legend to the box. The legend
        // element goes into a bottom SideBar of the outermost layout.
        if (gName != null) {
            box.setGroupDisplayType((byte) 0);

            DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
            legend.setOpaque(true);
            GraphDefinitionDocument gdd = lf.getGDD();
            Element elem = gdd.createGTLDiscreteLegend(legend);
            legend.setSyntaxElement(elem);
            elem.setAttribute("border", "true");
            elem.setAttribute("opaque", "true");
            trellis.addGridBorderAnnotation(legend, 3);
            trellis.setGridAnnotationFilled(false, 3);
            String[] names = {name};
            
            GTMLDocument.addNameListElement(gdd.getDOM(), 
                elem, "GraphNames", "Value", names);

            legend.setGraphNames(names);

            Element latticeLayout = gdd.getOuterMostLayoutElement();
            Element sidebar = gdd.gtml.dom.createElement("SideBar");
            sidebar.setAttribute("align", "bottom");
            sidebar.setAttribute("spaceFill", "false");
            latticeLayout.appendChild(sidebar);
            sidebar.appendChild(legend.getSyntaxElement());
        }

        ee.appendChild(box.getSyntaxElement());
        addNewPlot2OverlayComponent(oc,  box);

        if (panel) { 
            addClassVars2ComputedPlot(lf, oc, rowVar, colVar); 

            // the trellis must now be redefined 
            trellis = null;
            for (int j = 0; j < contentPane.getComponentCount(); j++)      {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                    trellis = (TrellisComponent)(contentPane.getComponent(j));
                    break;
                }
            }
        }

        // set title of the graph
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String xlabel = null;
        if (xName != null) {
            xlabel = nameToLabel.get(xName);
            if (xlabel == null || xlabel.length() == 0) {
                xlabel = xName;
            }
        }

        String glabel = null;
        if (gName != null) {
            glabel = nameToLabel.get(gName);
            if (glabel == null || glabel.length() == 0) {
                glabel = gName;
            }
        }

        String ylabel = nameToLabel.get(yName);
        if (ylabel == null || ylabel.length() == 0) {
            ylabel = yName;
        }

        String titleStr;
        // Without X, the group label takes the X slot in the two-name formats. With no X, no group
        // and no panel, the title is the plain Y variable name.
        if (xName == null) {
            if (panel) {
                if (gName != null) {
                    titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, glabel);
                } else {
                    titleStr = Message.format(RB.getStringResource("CreatePanelXTitle.fmt.txt"), ylabel, glabel);
                }
            } else if (gName != null) {
                titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, glabel);
            } else {
                titleStr = yName; 
            }
        } else if (panel && gName != null) { 
            // Message: Autographs title with x, y and group vars from panel
            titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"),
                                      ylabel, xlabel, glabel);
        } else if (panel) {
            titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, xlabel);
        } else if (gName != null) {
            // Message: Autographs title with x, y and group var
            titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), 
                                      ylabel, xlabel, glabel);
        } else { 
            titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);
        }
        title.setText(titleStr);
        title.addAttrListener(designer);
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);

        // set axis labels
        boolean xLabelOn = !vertical ? true: xName != null && nameToType.get(xName) != RB_DISCRETE; 
        boolean yLabelOn = vertical ? true: xName != null && nameToType.get(xName) != RB_DISCRETE; 
        if (panel) {
            Element ae;
            ExternalAxis raxis = (ExternalAxis)(trellis.getRowAxis(0, true));
            if (raxis != null) {
                raxis.removeAttrListener((PanelComponent)trellis);
                raxis.setLabelOn(yLabelOn);
                ae = raxis.getAxisOpts("Row");
                // Applies only with a group, a Y type that is not RB_CONTINUOUS (a name with no
                // entry also qualifies), and vertical boxes. The column axis below has the same
                // test for horizontal boxes.
                if (gName != null && nameToType.get(yName) != RB_CONTINUOUS && vertical) {
                    if (raxis.getType() != 3) {
                        raxis.setType(3);
                    }
                    raxis.setColorBands(1);
                    raxis.getColorBandsStyle().setFillTrans(50);
                    box.setGroupDisplayType((byte) 0);
                    box.setClusterWidth(0.7);
                }
            } else {
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            // Leaves the label out of the axis display when the label is off.
            if (!yLabelOn) {ae.setAttribute("display", "TICKS TICKVALUES LINE");}

            // A new DiscreteOpts element is appended on each call. Row tick values use the "none"
            // fit policy and column tick values use "splitrotate".
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy",  "none");

            ExternalAxis caxis = (ExternalAxis)(trellis.getColumnAxis(0, true));
            if (caxis != null) {
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(xLabelOn);
                ae = caxis.getAxisOpts("Column");
                if (gName != null && nameToType.get(yName) != RB_CONTINUOUS && !vertical) {
                    if (caxis.getType() != 3) {
                        caxis.setType(3);
                    }
                    box.setGroupDisplayType((byte) 0);
                    box.setClusterWidth(0.7);
                }
            } else {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            if (!xLabelOn) {ae.setAttribute("display", "TICKS TICKVALUES LINE");}

            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy",  "splitrotate");

        } else {
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int i = 0; i < axes.length; i++) {
                // Axes of type 2 take the Y label setting and axes of type 0 the X one.
                if (axes[i].getAxisType() == 2) {
                    axes[i].setLabelOn(yLabelOn);
                }
                if (axes[i].getAxisType() == 0) {
                    axes[i].setLabelOn(xLabelOn);
                }
                // Unlike the paneled branch, this test uses the X variable's type and acts on type
                // 2 axes of horizontal boxes.
                if (gName != null && nameToType.get(xName) == RB_DISCRETE && !vertical && 
                    axes[i].getAxisType() == 2) {
                    if (axes[i].getType() != 3) {
                        axes[i].setType(3);
                    }
                    axes[i].setColorBands(1);
                    axes[i].getColorBandsStyle().setFillTrans(50);
                }
            }
            if (!yLabelOn) {oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");}
            if (!xLabelOn) {oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");}
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
        }
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }



	/**
	 * Determine if the number of observations is small enough to make
	 * histogram-box plots for each continuous variable.
	 * @return True, if a new histogram-box plot has to be generated.
	 */
	private boolean addHistogramBox(int[] contVars, int numCV){
		// No histogram-box plot is made without unique-value counts or when the observation count
		// exceeds UVC_CUTOFF. The method returns true only when an icon was added.
		if(uvc == null||numOfObs > UVC_CUTOFF) return false;

		String dataset = dataPanel.getDataSet();
		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		// Only the first continuous variable is used for the key and the plot.
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		String key = dataset + "GRAPH_HISTOGRAM_BOX_" + cName;
		if(!currentGraphs.containsKey(key)){
			return addIcon(getHistogramBoxPlot(cName, key, true, true), key);	
		}
		return false;
	}
	
	private Icon getHistogramBoxPlot(String xName, String key, boolean normal, boolean kernel){
		String dataset = dataPanel.getDataSet();
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		// Icons are cached per dataset, so a cached key returns without building a frame.
		if(map!=null&&map.containsKey(key)) return map.get(key);

		
		LayoutFrame saveLF = designer.currentLayout;
		HashMap<String, String> varList = new HashMap<String, String>();
		HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
		
		varList.put("X", xName);
		varTypes.put(xName, false);
		// The graph name is the key without its dataset prefix. For example, dataset "D" and key
		// "DGRAPH_HISTOGRAM_BOX_x" give "GRAPH_HISTOGRAM_BOX_x.sgd".
		String gname = key.substring(dataset.length())+".sgd";
		LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
		
		TrellisComponent trellis = null;
		//This is basically a newstaticdataframe, except the trellis plot has already been created.
		Container contentPane = lf.getGraphPane();
		for(int j=0; j<contentPane.getComponentCount(); j++){
			if(contentPane.getComponent(j) instanceof TrellisPlot){
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}

		Element latticeElem = trellis.getSyntaxElement();
		OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
		
		HistogramComponent hist = (HistogramComponent)getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null);
		hist.setElementName("histogram");
		Element ee = oc.getSyntaxElement();
		
		NodeList nl = ee.getElementsByTagName("Entry");
		// Only the first Entry element is removed before the histogram element is appended.
		if(nl.getLength()>0)ee.removeChild(nl.item(0));
		ee.appendChild(hist.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, hist);
		
		int count = 0;
		if(normal)count++;
		if(kernel)count++;
		// One legend entry per requested curve. The array is null when neither curve is requested,
		// and the legend is then skipped.
		String [] legendValues = count>0?new String[count]:null;
		SeriesComponent series;
		if(normal){
			// Create a normal curve
			series = (SeriesComponent)getNamedPlot(lf, "NORMAL", dataset, varList, varTypes, hist);
			int plot = GraphDefinitionDocument.getPlotEnum("NORMAL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
			series.setElementName("normal");
			legendValues[0] = "normal";
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}
		if(kernel){
			// create the Kernel plot
			series = (SeriesComponent)getNamedPlot(lf, "KERNEL", dataset, varList, varTypes, hist);
			int plot = GraphDefinitionDocument.getPlotEnum("KERNEL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
			ee.appendChild(series.getSyntaxElement());
			series.setElementName("kernel");
			// The kernel label goes into slot 1 when a normal curve precedes it, and slot 0
			// otherwise, so legendValues has no gaps.
			legendValues[normal?1:0] = "kernel";
			addNewPlot2OverlayComponent(oc, series);
			// When both curves are drawn, the kernel gets the second fit line style so it differs
			// from the normal curve.
			if(normal)series.setLineStyleElement("GraphFit2");
		}
		
		if(count>0){
			DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
			legend.setAlignmentX(1.0f);
			legend.setAlignmentY(0.0f);
			legend.setOrder(0);
			legend.setAcross(1);
			legend.setClippingAllowed(false);
			oc.addComponent(legend);
			legend.setOpaque(false);
			legend.setBackground(oc.getComposite().getWall().getFillStyle().getColor());
			Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
			legend.setSyntaxElement(elem);
			elem.setAttribute("location", "inside");
			elem.setAttribute("order", "rowmajor");
			elem.setAttribute("across", "1");
			elem.setAttribute("border", "true");
			elem.setAttribute("opaque", "false");
			elem.setAttribute("displayclipped", "true");
			GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem,
					"GraphNames", "Value", legendValues);
			legend.setGraphNames(legendValues);
			
			ee.appendChild(elem);
			legend.resolveReferences(oc);

		}
		
		// A second row is added for the box plot. The weights give the histogram row 80% of the
		// height and the box row 20%.
		trellis.addRow();
		latticeElem.setAttribute("rows", Integer.toString(2));
		String [] wts = new String[2];
		wts[0] = Double.toString(0.80);
		wts[1] = Double.toString(0.20);
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		tl.setRowWeights2(wts);
		String str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), wts[0], wts[1]);
		latticeElem.setAttribute("rowWeights", str);
		
		Element innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
		
		JComponent ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
		trellis.addCellItem(1, 0, ol);
		OverlayComponent oc2 = (OverlayComponent)trellis.getCellItem(1, 0);
		
		// varList is reused for the box plot, which takes the same variable in the Y role.
		varList.clear();
		varList.put("Y", xName);
		varTypes.put(xName, false);
		
		BoxComponent box = (BoxComponent)getNamedPlot(lf, "BOX_H", dataset, varList, varTypes, null);
		box.setElementName("box");
		ee = oc2.getSyntaxElement();
		nl = ee.getElementsByTagName("Entry");
		
		if(nl.getLength()>0)ee.removeChild(nl.item(0));
		ee.appendChild(box.getSyntaxElement());
		addNewPlot2OverlayComponent(oc2, box);

		//We need this for the external y-axis.
		trellis.externalizeAxes(lf.graph, (byte) 1);
		trellis.externalizeAxes(lf.graph, (byte) 2);

		EntryComponent title = new EntryComponent(lf.graph, true);
		title.setType(1);
		// Falls back to the variable name when it has no label or an empty one.
		String xlabel = nameToLabel.get(xName);
		if (xlabel==null||xlabel.length()==0)
			xlabel = xName;
		String titleStr = Message.format(RB.getStringResource("CreateDistributionTitle.fmt.txt"), xlabel);
		title.setText(titleStr);
		title.addAttrListener(designer);
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(lf.graph, "TitleText",ts,"ValueText");
		title.setFont(ts.getFont());
	    title.setForeground(ts.getColor());
	    Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
		designer.updateTemplateCode();
	    title.setSyntaxElement(titleELem);
		lf.addTitle(title);
		
		//We need this for the external y-axis and any possible title.
		trellis.externalizeAxes(lf.graph, (byte) 1);
		trellis.externalizeAxes(lf.graph, (byte) 2);
		ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
		raxis.setLabelOn(true);
		raxis.setLabel(RB.getStringResource("Percent.txt"));

		ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
		Element ae = caxis.getAxisOpts("Column");
		ae.setAttribute("display", "TICKS TICKVALUES LINE");

		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}

	/**
	 * Returns 0 or 1. The key is recorded in newKeys so the same matrix is counted only once
	 * before it reaches currentGraphs.
	 */
	private int getScatterPlotMatrixCount(int[] contVars, int numCV){
		String dataset = dataPanel.getDataSet();

		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		int count = 0;
		String [] vars = new String[numCV];
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		vars[0]=cName;
		String key = dataset + "GRAPH_ScatterMatrix_" + cName;
		// Variable names are joined with "_" in contVars order. For example, a, b, c give
		// dataset+"GRAPH_ScatterMatrix_a_b_c".
		for(int h=1; h<numCV; h++){ 
			vars[h] = ((JLabel)tableModel.getValueAt(contVars[h], name)).getText();
			key += "_" + vars[h];
		}
		
		if(!currentGraphs.containsKey(key) && !newKeys.contains(key)){
			newKeys.add(key);
			count++;
		}

		return count;
	}

	private boolean addScatterPlotMatrix(int[] contVars, int numCV){
		String dataset = dataPanel.getDataSet();

		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		String [] vars = new String[numCV];
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		vars[0]=cName;
		// This key must be built exactly as in getScatterPlotMatrixCount so that counted keys
		// match added ones.
		String key = dataset + "GRAPH_ScatterMatrix_" + cName;
		for(int h=1; h<numCV; h++){ 
			vars[h] = ((JLabel)tableModel.getValueAt(contVars[h], name)).getText();
			key += "_" + vars[h];
		}
		
		if(!currentGraphs.containsKey(key)){
			return addIcon(getScatterPlotMatrix(vars, key), key);	
		}
		return false;
	}
	
	private Icon getScatterPlotMatrix(String [] vars, String key){
		String dataset = dataPanel.getDataSet();
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		if(map!=null&&map.containsKey(key)) return map.get(key);

		LayoutFrame saveLF = designer.currentLayout;
		String gname = key.substring(dataset.length())+".sgd";
		LayoutFrame lf = new LayoutFrame(gname, designer);
		lf.getGraphPane().setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(10, 10, 3, 10)));
		GraphDefinitionDocument gdd = lf.getGDD();

		String varNames = GraphDefinitionDocument.convertToSASSafeString(vars[0]);
		for(int i=1; i<vars.length;i++)
			varNames += ","+ GraphDefinitionDocument.convertToSASSafeString(vars[i]);

		DataModel model = designer.workspace.createDataModel(dataset, "*");
		TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
		Element root = gdd.getRootElement();
		
		Element layout = gdd.addGTLLayout(root, 2);
		trellis.setSyntaxElement(layout);
		TrellisLayout tl = new TrellisLayout(1,1,10,10);
		trellis.setLayout(tl);
		
		lf.getGraphPane().add(trellis);
		ScatterPlotMatrixComponent sm = new ScatterPlotMatrixComponent(designer.getCurrentGraph());
		String name = "ScatterPlotMatrix";
		Element plot = gdd.getDOM().createElement("ScatterMatrix");
		GTMLDocument.addNameListElement(gdd.getDOM(), plot, "ColumnVars", "Value", vars);
		// One ColumnVar attribute per variable, from ColumnVar0 to ColumnVar(n-1).
		for(int i=0; i<vars.length; i++){
			gdd.setVarAttr("ColumnVar"+i, dataset, vars[i], plot, false);
		}
		plot.setAttribute("_id", name);
		plot.setAttribute("name", name);
		plot.setAttribute("diagonal", "histogram kernel");
		layout.appendChild(plot);
		sm.setComputed(true);
		sm.setSyntaxElement(plot);
		sm.setDataModel(model);
		sm.setVariables(vars);
		trellis.addCellItem(0, 0, sm);
		
		int len = vars.length;
		// Up to 4 variables keep the default size. Each extra variable adds 150 px in both
		// directions. For example, 6 variables give 940x780.
		if(len>4)gdd.setSize(new Dimension(640+150*(len-4),480+(len-4)*150));
		
		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}
	
	/**
	 * Rebuilds the frame as a data lattice over rowVar and colVar, with protoType as the per-cell
	 * prototype. Plots without a syntax element are left out of the prototype.
	 */
	private void addClassVars(LayoutFrame lf, OverlayComponent protoType, String rowVar, String colVar){
		TrellisPlot oldTrellis = getTrellisPlot(lf);
		Element elem = protoType.getSyntaxElement();
		Node latticeElem = elem.getParentNode();
		// The prototype element and then its lattice are detached from the document before the new
		// lattice is built.
		latticeElem.removeChild(elem);
		latticeElem.getParentNode().removeChild(latticeElem);
		
		/*We need to create a prototype overlay that is layout free.
		 * Otherwise, we'll have inset overlays inside the new overlay.
		 */
		Element protoElem = lf.getGDD().newGTLLayout(7);
		for(int i=0; i<protoType.getPlotCount(); i++){
			PlotComponent p = protoType.getPlot(i);
			Element se = p.getSyntaxElement();
			if(se!=null){
				protoElem.appendChild(p.getSyntaxElement());
			}
		}
		PanelComponent.copyPrototypeOptions(elem, protoElem);
		protoType.setSyntaxElement(protoElem);
		
    	// The graph pane is emptied so that only the new lattice is in it. The old trellis is
    	// disposed only after the new one is built.
    	lf.getGraphPane().removeAll();
    	TrellisPlot newTrellis = initStaticDataLattice2(lf, dataPanel.getDataSet(), rowVar, colVar);
    	PanelComponent newPanel = (PanelComponent)newTrellis;

    	for(int i=0; i<protoType.getPlotCount(); i++){
			if(protoType.getPlot(i).getDataModel() != null) {
				// point the plot's data model at the new panel's model
				protoType.getPlot(i).getDataModel().name = newPanel.getModel().name;
			}
			// Every prototype plot gets a shared Y range across all pages.
			protoType.getPlot(i).getOverlay().yUnionAllPages = true;
    	}
    	
    	Element newLayout = newPanel.getSyntaxElement();
    	newPanel.addPrototype(lf.graph, protoType);
    	newLayout.appendChild(protoType.getSyntaxElement());
    	int width = 640;
    	int height = 480;
    	boolean newsize = false;
    	if(rowVar!=null){
    		// Height grows 150 px for each row-variable level beyond 2 and is capped at 1000. For
    		// example, 5 levels give 480+450=930, and 6 levels give 1080, capped to 1000. This
    		// needs uvc to be set and rowVar to be in nameToIndex.
    		int c = uvc[nameToIndex.get(rowVar)];
    		height += Math.max(0, (c-2) * 150);
    		height = Math.min(1000, height);
    		newsize = height!=480;
    	}
    	if(colVar!=null){
    		int c = uvc[nameToIndex.get(colVar)];
    		// Width grows 200 px for each column-variable level beyond 3 and is capped at 1200.
    		// For example, 5 levels give 640+400=1040, and 6 levels give 1240, capped to 1200.
    		width += Math.max(0, (c-3)*200);
    		width = Math.min(1200, width);
    		newsize|= width!=640;
    	}
    	// The document size is set only when either dimension left its 640x480 default.
    	if(newsize)
    		lf.getGDD().setSize(new Dimension(width,height));
    	((TrellisComponent)oldTrellis).dispose();
	}
	
	/**
	 * Adds classification variables to a computed plot: its child elements
	 * (except the inner margin) are moved into a layout-free prototype that
	 * is placed in a new data lattice, together with any side bars.
	 */
	private void addClassVars2ComputedPlot(LayoutFrame lf, OverlayComponent protoType, String rowVar, String colVar){
		TrellisPlot oldTrellis = getTrellisPlot(lf);
		Element elem = protoType.getSyntaxElement();
		Node latticeElem = elem.getParentNode();
		// Side bars are collected before the lattice is detached and are then appended to the new
		// layout.
		NodeList sidebars = ((Element)latticeElem).getElementsByTagName("SideBar");
		latticeElem.removeChild(elem);
		latticeElem.getParentNode().removeChild(latticeElem);
		
		/*We need to create a prototype overlay that is layout free.
		 * Otherwise, we'll have inset overlays inside the new overlay.
		 */
		Element protoElem = lf.getGDD().newGTLLayout(7);
		NodeList nl = elem.getChildNodes();
		ArrayList<Node> list = new ArrayList<Node>();
		// Copy the matching children into a list first, because the NodeList from getChildNodes is
		// live and moving each node into protoElem would shift the remaining indices. InnerMargin
		// is left behind on the old element.
		for(int i=0; i<nl.getLength(); i++){
			Node n = nl.item(i);
			if(n instanceof Element&&!n.getNodeName().equals("InnerMargin")){
				list.add(n);
			}
		}
		for(int i=0; i<list.size(); i++){
			protoElem.appendChild(list.get(i));
		}
		PanelComponent.copyPrototypeOptions(elem, protoElem);
		protoType.setSyntaxElement(protoElem);
		
    	lf.getGraphPane().removeAll();
    	TrellisPlot newTrellis = initStaticDataLattice2(lf, dataPanel.getDataSet(), rowVar, colVar);
    	PanelComponent newPanel = (PanelComponent)newTrellis;
    	Element newLayout = newPanel.getSyntaxElement();
    	newLayout.appendChild(protoType.getSyntaxElement());
    	for(int i=0; i<sidebars.getLength(); i++)
    		newLayout.appendChild(sidebars.item(i));
    	((TrellisComponent)oldTrellis).dispose();
	}
	
	public static TrellisComponent getTrellisPlot(LayoutFrame frame){
		TrellisComponent trellis = null;
		//This is basically a newstaticdataframe, except the trellis plot has already been created.
		Container contentPane = frame.getGraphPane();
		for(int j=0; j<contentPane.getComponentCount(); j++){
			if(contentPane.getComponent(j) instanceof TrellisPlot){
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}		
		return trellis;
	}
	
	private BufferedImage getImageFromGDD(GraphDefinitionDocument gdd, Style iStyle, int iw, int ih){
		LayoutFrame savedLayout = designer.currentLayout;
		LayoutFrame tf = new LayoutFrame("temp", designer);
		designer.desktop.add(tf, 0);
		tf.graph.style.setGraphStyle(iStyle);
		tf.setGDD(gdd);
		tf.setGraphSize(new Dimension(iw, ih));
		// tf is made the current layout while the document is submitted and parsed, and the
		// previous layout is restored on both return paths.
		designer.currentLayout = tf;
		designer.workspace.submitGDD(tf.getGDD(), false, false);
		double sizeFactor = StatGraphContext.dataSizeScaleFactor;
		double gapFactor = StatGraphContext.gapScaleFactor;
		// For icons under 100 px tall, the parser scale is the height over 480. For example, ih=48
		// gives 0.1.
		if(ih<100)StatGraphRootParser.iconScale = (double)ih/480.0;
		if(ih<200){
			// This gives a data size factor of 1.0 below 100 px and 0.9 from 100 to 199 px. The
			// saved factors are put back after painting.
			int pad = ih<100?10:9;
			StatGraphContext.dataSizeScaleFactor = 0.10*pad;
		}
		StatGraphRootParser.parseStatGraph(designer, tf.getGraphPane(), tf.getGDD(), true);
		if (tf.getGraphPane()!=null&&tf.getGraphPane().getComponentCount()!=0) {
			if (ih<200) {
				// Small icons get a tighter border and grid gaps, 2 px below 100 px tall and 4 px
				// otherwise.
				int pad = ih<100? 2: 4;
				tf.graph.rootPanel.setBorder(BorderFactory.createEmptyBorder(pad, pad,pad,pad));
				TrellisComponent trellis = getTrellisPlot(tf);
				TrellisLayout tl = (TrellisLayout)trellis.getLayout();
				tl.setGridHGap(pad);
				tl.setGridVGap(pad);
			}
			tf.getGraphPane().invalidate();
			tf.getGraphPane().validate();
			// The image has no alpha channel.
			BufferedImage bImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
			Graphics g = bImg.createGraphics();
			tf.getGraphPane().paint(g);
			designer.desktop.remove(tf);
			g.dispose();
			tf.dispose();
			StatGraphRootParser.iconScale = 0.;
			StatGraphContext.dataSizeScaleFactor = sizeFactor;
			StatGraphContext.gapScaleFactor = gapFactor;
			designer.currentLayout = savedLayout;
			return bImg;
		}
		// Parsing produced no components, so no image is made and null is returned.
		designer.currentLayout = savedLayout;
		return null;
	}
	
	/**
	 * This always returns true. The progress text and bar update only while the progress panel is
	 * visible.
	 */
	private boolean addIcon(Icon icon, String key){
		JLabel label = new JLabel(icon);
		DefaultListModel model = (DefaultListModel)graphList.getModel();
		currentGraphs.put(key,label);
		model.addElement(label);
		// Scrolls the list so the newly added graph is shown.
		graphList.ensureIndexIsVisible(model.size()-1);
		newGraphs++;

		if(progressPanel!=null&&progressPanel.isVisible()){
			progressBar.setValue(newGraphs);
			taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"), Integer.toString(newGraphs), Integer.toString(totalNewGraphs)));
			progressPanel.repaint();
		}
		return true;		
	}
	
	private void addNewPlot2OverlayComponent(OverlayComponent oc, PlotComponent theAddedPlot){
		// All four build flags are passed as false.
		boolean[] auto = new boolean[]{false, false, false, false};
		oc.addPlot(theAddedPlot);
		oc.build(auto);
	}
	
	public void updateLibsAndData(){
		dataPanel.update();
	}


    

    public void selectDataset(String libName, String datasetName) {
        dataPanel.selectDataset(libName,datasetName);
    }

    class MyTableModel extends DefaultTableModel {
        
        public ArrayList<Integer>   selectionOrder = new ArrayList();

        /**
         * Checkbox cells are always editable. Combo box cells are editable only when the box
         * offers more than one item.
         */
        public boolean isCellEditable(int row, int col) {
            final Object    o = getValueAt(row, col);
            return o instanceof Boolean || o instanceof JComboBox && ((JComboBox)o).getModel().getSize() > 1;
        }

        /**
         * Reports the class of the first non-null value in the column. If every value is null, it
         * falls back to the superclass's default class.
         */
        public Class getColumnClass(int c) {
            Object           obj = getValueAt(0, c);
            final int       rows = getRowCount();
            int             index = 1;
            
            while(obj == null && index < rows) {
                obj = getValueAt(index, c);
                index++;
            }
            
            if (obj == null) {
                return super.getColumnClass(c);
            } else {
                return obj.getClass();
            }
        }

        public void setValueAt(Object value, int row, int col) {
            // do some edit validation
            if ( value==null) {
                return;
            }

            final Object    obj = getValueAt(row, col);
            
            if (obj instanceof Boolean) {
                if (allMissing[row]) {
                    // The warning is parented to the active editor if there is one, otherwise to
                    // the table.
                    Component c = dataTable.getEditorComponent();
                    if (c == null) {
                        c = dataTable;
                    }
                    JOptionPane.showMessageDialog(c,
                                                  RB.getStringResource("VariablecontainsallmissingvaluesMSG.txt"),
                                                  RB.getStringResource("WarningMSGTITLE.txt"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }
                
                // This is an Integer object rather than an int so that the selectionOrder.remove
                // call below removes by value, not by list position.
                final Integer   colIndex = new Integer(col);
                final int       rowCount = getRowCount();
                int             total = 0;
                
                // Every row in a checkbox column must hold a Boolean, because each cell is cast
                // without a type check.
                for (int i =0; i < rowCount; i++) {
                    if ((Boolean)getValueAt(i, col)) {
                        total++;
                    }
                }
                
                // The current count of checked rows is adjusted by the requested value. For
                // example, with 7 rows checked, checking one more gives 8, which is over the limit
                // and is refused.
                if ((Boolean)value) {
                    total++;
                } else {
                    total--;
                }
                
                if (total > 7) {
                    final String   message = Message.format(RB.getStringResource("MaxVarCountMSG.fmt.txt"), Integer.toString(7));
                    JOptionPane.showMessageDialog(dataTable,
                                                  message,
                                                  RB.getStringResource("WarningMSGTITLE.txt"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // selectionOrder records column indices in the order they were checked, and drops
                // them again when unchecked.
                if ((Boolean)value) {
                    selectionOrder.add(colIndex);
                } else {
                    if (selectionOrder.contains(colIndex)) {
                        selectionOrder.remove(colIndex);
                    }
                }
                super.setValueAt(value, row, col);
                // Validates edits to checkbox cells. A null value is ignored. Variables whose
                // values are all missing cannot be checked. No more than 7 rows in one column may
                // be checked at once. A rejected edit returns before super.setValueAt, so the cell
                // keeps its old value.
                varsDirty = true;
                // Changing the selected variables changes how many graphs can be made. The create
                // button is enabled only when that count is positive.
                setNewGraphsCount();
                createGraphs.setEnabled( totalNewGraphs > 0);
           } else if (obj instanceof JComboBox) {
                dataTable.repaint();
            } else {
                super.setValueAt(value, row, col);
            }
        }
    }

    static class TriangleTextField extends JTextField {

        static int     triangleSize = GapSpecs.MARGIN;

        public void paintComponent( Graphics g ) {
            super.paintComponent(g);

            String value = getText();
            // The triangle is drawn only for non-empty text in an enabled field.
            if (value == null || value.length() <= 0 || !isEnabled()) {
                return;
            }

            // Small filled triangle in the lower right corner
            final Insets    in = getInsets();
            final int       w = getWidth();
            final int       h = getHeight();
            final int[]     xs = new int[3];
            final int[]     ys = new int[3];

            // Draws a right triangle whose right angle is at the bottom right, inside the insets.
            // For example, with width 100, right inset 2 and size 8, the x coordinates are 90, 98,
            // 98.
            xs[0] = w - in.right - triangleSize;
            ys[0] = h - in.bottom - GapSpecs.COMP_GAP;
            xs[1] = xs[0] + triangleSize;
            ys[1] = ys[0] - triangleSize;
            xs[2] = xs[1];
            ys[2] = ys[0];
            
            g.setColor(getForeground());

            g.fillPolygon(xs, ys, 3);
        }
    }
    
    static class ComboBoxTableCellRenderer extends TriangleTextField implements TableCellRenderer {


        public ComboBoxTableCellRenderer() {
            super();
        }


        public Component getTableCellRendererComponent(JTable      table, 
                                                        Object      value, 
                                                        boolean     isSelected, 
                                                        boolean     hasFocus, 
                                                        int         rowIndex, 
                                                        int         vColIndex ) {
            
            if (value instanceof JComboBox) {
                setText((String)((JComboBox)value).getSelectedItem());
                // A disabled combo box makes this field disabled too. TriangleTextField then skips
                // drawing the triangle.
                setEnabled(((JComboBox)value).isEnabled());
            } else {
                setText((String)value);
            }
            setBorder(new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));
            setHorizontalAlignment(SwingConstants.LEFT);
            
            if ( isSelected ) {
                setForeground(table.getSelectionForeground());
                // The disabled text colour is matched to the foreground, so disabled entries read
                // the same as enabled ones.
                setDisabledTextColor(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
                setDisabledTextColor(table.getForeground());
            }
            return this;
        }
    }

    class AutoDataPanel extends DataSelectionPanel {

        public AutoDataPanel(SGDesigner designer, Workspace ws) {
            super(designer, ws);
            
            // Discards the layout built by the superclass and lays out a single horizontal row:
            // library, dataset, observation count.
            removeAll();
            labels          = new ArrayList();
            labelSize       = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);

            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setBorder(BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, GapSpecs.MARGIN, GapSpecs.MARGIN+GapSpecs.COMP_GAP, GapSpecs.COMP_GAP));
            
            JLabel  libraryLabel = new JLabel(RB.getStringResource("LibraryColon.txt"));
            add(libraryLabel);
            add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            add(libraryList);

            add(Box.createHorizontalStrut(GapSpecs.MARGIN*3));

            JLabel  dataSetLabel = new JLabel(RB.getStringResource("DataSetColon.txt"));
            add(dataSetLabel);
            add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            dataSetList.setRenderer(new ListNoneCellRenderer());
            add(dataSetList);

            add(Box.createHorizontalStrut(GapSpecs.MARGIN));

            // The observation-count label belongs to the enclosing panel, which updates it when
            // the dataset changes.
            AutoGraphsPanel.this.count = new JLabel(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
            add(AutoGraphsPanel.this.count);
            
            add(Box.createHorizontalGlue()); // pushes components to the left

            setWidgetPreferredSize(null);
        }
        void libraryChanged( String oldValue, String newValue) {
            dataset = null;
            try {
                ResultSet             rs;
                final Statement           statement = workspace.connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                statement.setFetchDirection( java.sql.ResultSet.FETCH_FORWARD );

                // Single quotes in the library name are doubled so they cannot end the SQL string
                // literal.
                rs = statement.executeQuery(
                                             "select memname, memtype from dictionary.members "+
                                             "where libname='"+String.valueOf(workspace.replaceWorkLib(library)).replace("'", "''")+"' and memtype in ('DATA' 'VIEW')");
                
                // Moving to the last row gives the row count. This needs the scroll-insensitive
                // statement created above. beforeFirst then rewinds before reading.
                rs.last();
                final int rows = rs.getRow();
                rs.beforeFirst();
                
                final MyComboBoxModel2    m = (MyComboBoxModel2)dataSetList.getModel();
                // Listeners are detached while the model is rebuilt so that adding elements does
                // not fire dataset-change handling. They are re-attached afterwards.
                final   ActionListener[]     al = dataSetList.getActionListeners();
                if (al != null && al.length > 0) {
                    for (int i = 0; i < al.length; i++) {
                        dataSetList.removeActionListener(al[i]);
                    }
                }
                m.removeAllElements();
                // types is indexed by result row. When NONE is added first, model element i+1
                // corresponds to types[i].
                m.types = new String[rows];

                // NONE is offered, and the table and graphs are cleared, only when a dataset is
                // not being selected programmatically.
                if (!selectingDataset) {
                    m.addElement(AutoGraphsPanel.NONE);
                    clearTable();
                    resetVars();
                    AutoGraphsPanel.this.count.setText(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
                    repopulateGraphs();
                }

                String catName;
                String type;
                for (int i = 0; i < rows; i++)
                {
                try
                        {
                            rs.absolute(i+1);
                        }
                        catch(Exception ex)
                        {
                        }
                    catName = (String)rs.getObject(1);
                        m.addElement(catName.trim());
                    type = (String)rs.getObject(2);
                    m.types[i] = type.trim();
                }

                if (al != null && al.length > 0) {
                    for (int i = 0; i < al.length; i++) {
                        dataSetList.addActionListener(al[i]);
                    }
                    
                }
                statement.close();

                validDatasetIndex = -1;
                libraryList.invalidate();
            } catch(Exception ex) {
            }
        }
        void dataSetChanged( String oldValue, String newValue ) {

            // This identity comparison works because the NONE constant itself is what is placed in
            // the dataset model.
            if ( dataset==AutoGraphsPanel.NONE) {
                clearTable();
                resetVars();
                AutoGraphsPanel.this.count.setText(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
                repopulateGraphs();

                return;
            }

            datasetChanged = true;
            
            designer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            final ResultSet     resultSet = workspace.createJDBCResultSet( library+
                                                                           "."+
                                                                           dataset, "*" );
            // Exceptions are caught here so that the JDBC statement is always closed and the
            // cursor is always restored below.
            try {
                resetTable(resultSet);
                repopulateGraphs();
                getGraphsFromNewDirectory();
            } catch (Exception ex) {
            }
            
            workspace.closeJDBCStatement();
            designer.setCursor(Cursor.getDefaultCursor());
        }
        /**
         * Update library and dataset lists.
         */
        void update() {
            // Remove listeners while the lists are rebuilt
              final ActionListener[]  listeners1 = libraryList.getActionListeners();
              final ActionListener[]  listeners2 = dataSetList.getActionListeners();
              final int               count1     = listeners1 == null? 0:listeners1.length;
              final int               count2     = listeners2 == null? 0:listeners2.length;
            for ( int i = 0; i<count1; i++ ) {
                libraryList.removeActionListener(listeners1[i]);
            }
            for ( int i = 0; i<count2; i++ ) {
                dataSetList.removeActionListener(listeners2[i]);
            }

            // The library list is rebuilt only when the workspace reports that user libraries need
            // an update.
            if (designer.workspace.needUpdateUserLibraries()) {
                designer.workspace.updateUserLibraries();

                ArrayList<String> libs = new ArrayList<String>();

                try {
                    StringSeqHolder libsHldr = new StringSeqHolder();
                    workspace.sasDataSvc.ListLibrefs(libsHldr);
                    for (int i=0; i<libsHldr.value.length; i++) {
                        // Names are uppercased only for the exclusion test. The name as returned
                        // is the one added to the list.
                        String curLibname = libsHldr.value[i].toUpperCase();
                        if (!curLibname.equals("OLD_WORK") &&
                            !curLibname.equals("MAPS") &&
                            !curLibname.equals("MAPSGFK") &&
                            !curLibname.equals("MAPSSAS")) {
                            libs.add(libsHldr.value[i]);
                        }
                    }
                    
                } catch (Exception ex) {
                }
                libraryList.setModel(new DefaultComboBoxModel(libs.toArray()));
            }


            try {
                 ResultSet             rs;
                   final Statement           statement = workspace.connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                   statement.setFetchDirection( java.sql.ResultSet.FETCH_FORWARD );

                 rs = statement.executeQuery(
                                             "select memname, memtype from dictionary.members "+
                                            "where libname='"+String.valueOf(workspace.replaceWorkLib(library)).replace("'", "''")+"' and memtype in ('DATA' 'VIEW')");

                  rs.last();
                  final int rows = rs.getRow();
                  rs.beforeFirst();

                 final MyComboBoxModel2    m = (MyComboBoxModel2)dataSetList.getModel();
                 m.removeAllElements();

                 m.types = new String[rows];
                 
                 if (!selectingDataset) {
                        m.addElement(AutoGraphsPanel.NONE);
                    }
                  String catName;
                 String type;
                  for (int i = 0; i < rows; i++)
                  {
                      try
                      {
                          rs.absolute(i+1);
                      }
                      catch(Exception ex)
                      {
                      }
                      catName = (String)rs.getObject(1);
                        m.addElement(catName.trim());
                      type = (String)rs.getObject(2);
                        m.types[i] = type.trim();
                  }
                 statement.close();
             } catch(Exception ex) {
             }

            // The previous library and dataset are reselected while the listeners are still
            // detached.
            if(library != null) {
                libraryList.setSelectedItem(library);
            }
            if(dataset != null) {
                dataSetList.setSelectedItem(dataset);
            }
              // Restore listeners
            for ( int i = 0; i<count1; i++ ) {
                libraryList.addActionListener(listeners1[i]);
            }
            for ( int i = 0; i<count2; i++ ) {
                dataSetList.addActionListener(listeners2[i]);
            }
        }
    }

    class GraphCellRenderer extends JLabel implements ListCellRenderer {

        private Border  emptyBorder = new EmptyBorder( GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP );
        
        /**
         * A 3-pixel outline in the foreground colour with alpha 16 of 255, so it is only faintly
         * visible. The colour is taken once, when the renderer is constructed.
         */
        private Border  regularBorder = new CompoundBorder( BorderFactory.createLineBorder( new Color( getForeground().getRed(),
                                                                                    getForeground().getGreen(),
                                                                                    getForeground().getBlue(), 16 ), 3 ),
                                                            emptyBorder );          
        private Border  raisedBorder = new CompoundBorder( BorderFactory.createRaisedBevelBorder(), emptyBorder );          

        public GraphCellRenderer() {
            setOpaque( true );
        }

        public Dimension getPreferredSize() {
            // Each cell is the image size plus a COMP_GAP margin on each side plus 3 for the line
            // border. With iconType 1, the width is 200 + 2*COMP_GAP + 3.
            return new Dimension(IMAGE_WIDTH[iconType]  + 2 * GapSpecs.COMP_GAP + 3,
                                 IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP + 3 );
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean  isSelected, boolean cellHasFocus) {
            // Values other than JLabel produce no component.
            if (!(value instanceof JLabel)) {
                return null;
            }

            // Uses the list's fixed cell size, so every cell is laid out the same.
            setPreferredSize(new Dimension(list.getFixedCellWidth(), list.getFixedCellHeight()));
            JLabel    label = (JLabel)value;
            setEnabled(true);
            setIcon(label.getIcon());
            setToolTipText(label.getToolTipText());
            setHorizontalAlignment(SwingConstants.CENTER);
            setAlignmentX(Component.CENTER_ALIGNMENT);

            if ( isSelected ) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());                
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());                
            }
          
          // Set the border
          setBorder(isSelected? raisedBorder : regularBorder);
          return this;
        }
    }
    
    public class ListNoneCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            DataSelectionPanel.MyComboBoxModel2       m = (DataSelectionPanel.MyComboBoxModel2)list.getModel();


            // Text and icon are cleared first because the component is reused. A null value
            // therefore renders as a blank row.
            setText(null);
            setIcon(null);

            if (value == null)
            {
                return this;
            }

            ImageIcon             icon = null;
            AutoDataPanel dataPanel = AutoGraphsPanel.this.dataPanel;
            icon = AutoDataPanel.dataIcon;
            if (value instanceof VariableSelectionPanel.MyString == true)
            {
                setText(((VariableSelectionPanel.MyString)value).getText());
            }
            else if (value == RB.getStringResource("NoneAngle.txt"))
            {
                setText((String)value);
                icon = null;
            }
            else if (value != null)
            {
                setText((String)value);
            }
            if (icon != null) {
                setIcon(icon);
            }
            if (isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }
    }



    /**
     * Runs generateGraphs with the window locked except for the interrupt button.
     */
    class HandleNewGraphs extends Thread {

        public HandleNewGraphs() {
        }

        public void run()
        {
            // forward clicks on the glass pane to the interrupt button while busy
            MouseAdapter ma = new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mousePressed(ee);
                    }
                };

                public void mouseReleased(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseReleased(ee);
                    }
                };

                public void mouseClicked(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseClicked(ee);
                    }
                };

                // Only the interrupt button shows the normal cursor; the rest of the window shows
                // the wait cursor.
                public void mouseMoved(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        e.getComponent().setCursor(Cursor.getDefaultCursor());
                    }
                    else{
                        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                }
            };

            designer.menuBar.setEnabled(false);
            designer.getGlassPane().addMouseListener(ma);
            designer.getGlassPane().addMouseMotionListener(ma);
            designer.getGlassPane().setVisible(true);
            designer.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // OutOfMemoryError is reported here and a runtime exception resets the panel; the
            // finally block restores the glass pane, cursor and menu bar whatever ends the run.
            try {
                generateGraphs();
            }
            catch(RuntimeException rex) {
                reset();
                designer.designMode = true;
                throw rex;
            }
            catch(OutOfMemoryError oem) {
                JOptionPane.showConfirmDialog(designer, oem.toString(),
                                              RB.getStringResource("WarningMSGTITLE.txt"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE );
                reset();
                designer.designMode = true;
            }
            finally {
                designer.getGlassPane().removeMouseListener(ma);
                designer.getGlassPane().removeMouseMotionListener(ma);
                designer.getGlassPane().setVisible(false);
                designer.setCursor(Cursor.getDefaultCursor());
                designer.menuBar.setEnabled(true);
            }
        }
    }

    /**
     * Saves each selected graph in the chosen format and dpi into saveDir, asking before it
     * overwrites a file.
     */
    private void saveGraphs(GraphFileFilter.Type filterType, int dpi) {

        Object[] values = graphList.getSelectedValues();
        int total = values.length;
        File parent = new File(saveDir);
        String ext = filterType.ext;
        String prefix = dataPanel.getLibraryName()+"_"+dataPanel.getDatasetName()+"_";


        boolean overwrite = false;
        boolean skip = false;
        // The loop runs only while stopSavingGraphs is false, so the interrupt stops it between
        // files, never halfway through one.
        for(int i=0; i<values.length && !stopSavingGraphs; i++){
            progressBar.setValue(i+1);
            taskOutput.setText(Message.format(RB.getStringResource("SaveGraphs.fmt.txt"),
                                              Integer.toString(i), Integer.toString(total)));
            progressPanel.repaint();

            Icon key = ((JLabel)values[i]).getIcon();
            String fileName = iconToFileMap.get(key);
            File src = new File(fileName);

            // Output names join library, dataset and the source base name, e.g. "lib_cars_scatter"
            // plus "." plus the extension.
            String saveAsName = prefix + GraphFileFilter.stripExtension(src.getName());

            File dest = new File(parent, saveAsName+"."+ext);
            // Once "No to all" is chosen, existing files are skipped before any dialog, so the
            // user is asked at most until a blanket answer is given.
            if(dest.exists() && skip) continue;
            else if(dest.exists() && !overwrite) {
                String message = Message.format(RB.getStringResource("FileExists.fmt.txt"), dest.getName());
                String title = RB.getStringResource("AutoGraphSave.txt");
                String[] options = {RB.getStringResource("Yes.txt"), RB.getStringResource("No.txt"), RB.getStringResource("YesAll.txt"), RB.getStringResource("NoAll.txt")};
                // The answer index follows the options array: -1 means the dialog was closed and
                // ends the whole save, 0 overwrites this file only, 1 skips this file only, 2
                // overwrites this and every later clash, and 3 skips this and every later clash.
                int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
                                                             JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                if(returnVal ==-1 ) {
                    break;
                }
                if(returnVal == 1) {
                    continue;
                }
                if(returnVal == 2) {
                    //yes all case
                    overwrite = true;
                }
                else if(returnVal == 3) {
                    skip = true;
                    continue;
                }
            }
            if(filterType == GraphFileFilter.Type.SGD) {
                try {
                    SGDesigner.copyFile(src, dest);
                }
                catch(IOException ee) {
                }
            }
            else {

                GraphDefinitionDocument gdd = null;
                try {
                    //src may be a compressed file
                    File outXMLFile = new File(designer.localTempDirectory, "temp_gdf.xml");
                    boolean rc = designer.unzipSGDFile(src, outXMLFile);
                    if(rc) {
                        src = outXMLFile;
                    }
                    FileInputStream srcIStream = new FileInputStream(src);
                    InputSource insrc = new InputSource(srcIStream);
                    gdd = new GraphDefinitionDocument(insrc);
                    srcIStream.close();
                }
                catch(IOException ioEx) {
                    ioEx.printStackTrace();
                }
                Style currentStyle = null;


                String currentStyleName = null;
                // The style named in the graph file wins; without one, the preferred style is used
                // for both the name and the Style object.
                currentStyleName = gdd.getStyleName();//look for style attr from the gdf first
                if(currentStyleName==null){
                    currentStyle = SGDesigner.currentPreferredStyle;
                    currentStyleName = SGDesigner.currentPreferredStyle.getStyleName();
                }
                else {
                    currentStyle = designer.styleCollection.getStyle(currentStyleName);
                }
                if(GraphFileFilter.vectorTypes.contains(filterType)) {

                    designer.createVectorOutput(src, ext, currentStyleName, dest);
                }
                else {

                    BufferedImage bi = null;

                    Dimension sz = gdd.getSize();
                    // Sizes are scaled from a 100 dpi base with integer division, so a 640x480
                    // graph becomes 1280x960 at 200 dpi and 614x460 at 96 dpi.
                    sz.width = sz.width * dpi / 100;
                    sz.height = sz.height * dpi / 100;

                    // Images are rendered with design mode off and the previous value put back
                    // afterwards.
                    boolean designMode = designer.designMode;
                    designer.designMode = false;
                    bi = getImageFromGDD(gdd, currentStyle, sz.width, sz.height);
                    designer.designMode = designMode;

                    if(filterType == GraphFileFilter.Type.HTML) {
                        // HTML output writes a PNG beside the page with the same base name.
                        File pngFile = new File(parent, saveAsName+".png");
                        designer.createHTMLOutput(bi, pngFile, dest, null,
                                                  sz, null);
                    }
                    else {
                        designer.createImageOutput(bi, dest, filterType, sz, dpi);
                    }
                }
                // Runs on the first graph and every 50th after it, and only for non-SGD formats.
                if(i%50 == 0) {
                    System.gc();
                }


            }
        }

        // Resetting to true leaves the flag ready for the next run, which must clear it before the
        // loop will run again.
        stopSavingGraphs = true;
        progressBar.setValue(0);
        progressPanel.setVisible(false);
        // The create button is only enabled when there are new graphs to create.
        createGraphs.setEnabled(totalNewGraphs>0);
        setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Runs saveGraphs off the calling thread with the window locked except for the interrupt
     * button.
     */
    class HandleSaveGraphs extends Thread {
        GraphFileFilter.Type filterType;
        int dpi;

        public HandleSaveGraphs(GraphFileFilter.Type filterType, int dpi) {
            this.filterType = filterType;
            this.dpi = dpi;
        }

        public void run()
        {
            // forward clicks on the glass pane to the interrupt button while busy
            MouseAdapter ma = new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mousePressed(ee);
                    }
                };

                public void mouseReleased(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseReleased(ee);
                    }
                };

                public void mouseClicked(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseClicked(ee);
                    }
                };

                public void mouseMoved(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        e.getComponent().setCursor(Cursor.getDefaultCursor());
                    }
                    else{
                        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                }
            };

            designer.menuBar.setEnabled(false);
            designer.getGlassPane().addMouseListener(ma);
            designer.getGlassPane().addMouseMotionListener(ma);
            designer.getGlassPane().setVisible(true);
            designer.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {
                saveGraphs(filterType, dpi);
            }
            catch(OutOfMemoryError oem) {
                JOptionPane.showConfirmDialog(designer, oem.toString(),
                                              RB.getStringResource("WarningMSGTITLE.txt"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE );
                reset();
            }
            finally {
                designer.getGlassPane().removeMouseListener(ma);
                designer.getGlassPane().removeMouseMotionListener(ma);
                designer.getGlassPane().setVisible(false);
                designer.setCursor(Cursor.getDefaultCursor());
                designer.menuBar.setEnabled(true);
            }
        }
    }

    /**
     * Builds a data lattice layout for one dataset with optional row and column class variables
     * and adds it to the frame.
     */
    public TrellisPlot initStaticDataLattice2(LayoutFrame frame,
                                       String dataset,
                                       String rowvar,
                                       String colvar){

        StatGraphContext graph = frame.graph;
        GraphDefinitionDocument gdd = frame.getGDD();

        // Variables are joined column first, e.g. column "b" and row "a" give "b,a"; "*" is passed
        // only when neither is set.
        String varNames = colvar;
        if(rowvar != null) {
            if(varNames != null)
                varNames = varNames + ","+rowvar;
            else {
                varNames = rowvar;
            }

        }
        else if(colvar == null){
            varNames = "*";
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 6);
        DataLatticeComponent datalattice = (DataLatticeComponent)LayoutFactory.newDataLatticeLayout(graph, layout);
        datalattice.setModel(model);
        datalattice.setRowVar(rowvar);
        datalattice.setColumnVar(colvar);
        datalattice.init();
        datalattice.setBackground(frame.getGraphPane().getBackground());
        datalattice.addStub2Prototype();

        //handle dynamic vars
        if(rowvar != null) {
            String var = gdd.nextVar(datalattice.getRowVar());
            gdd.addDynamicVar(var, dataset+"."+datalattice.getRowVar());
            layout.setAttribute("rowVar", var);
            gdd.addDynamicVarAttr(var, layout, "rowVar");
        }
        if(colvar != null) {
            String var = gdd.nextVar(datalattice.getColumnVar());
            gdd.addDynamicVar(var, dataset+"."+datalattice.getColumnVar());
            gdd.addDynamicVarAttr(var, layout, "columnVar");
            layout.setAttribute("columnVar", var);
        }

        frame.getGraphPane().add(datalattice);
        frame.dndAdapter = new DnDAdapter(frame, 2);
        return datalattice;
    }

    /**
     * Builds a data panel layout classified by the given variables and adds it to the frame.
     */
    public TrellisPlot initStaticDataPanel2(LayoutFrame frame,
                                     String dataset,
                                     String[] varList ){

        StatGraphContext graph = frame.graph;
        GraphDefinitionDocument gdd = frame.getGDD();

        String varNames = "";

        int cnt = (varList == null ? 0: varList.length);
        if(cnt == 0){
            varNames = "*";
        }
        else {
            varNames = varList[0];
            // A list {"a","b","c"} gives "a,b,c".
            for(int i=1; i<cnt;i++) {
                varNames += ("," + varList[i]);
            }
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 5);
        DataPanelComponent datapanel = (DataPanelComponent)LayoutFactory.newDataPanelLayout(graph, layout);
        datapanel.setModel(model);

        // Dynamic variables are made for at most the first two class variables.
        String[] clsVars= new String[cnt];
        String var = gdd.nextVar(varList[0]);
        gdd.addDynamicVar(var, dataset+"."+varList[0]);
        gdd.addDynamicVarAttr(var, layout, "classvars");
        clsVars[0] = var;
        if(cnt>1) {
            var = gdd.nextVar(varList[1]);
            gdd.addDynamicVar(var, dataset+"."+varList[1]);
            gdd.addDynamicVarAttr(var, layout, "classvars");
            clsVars[1] = var;
        }

        //add ClassVars element to DATAPANEL layout element
        GTMLDocument.addNameListElement(gdd.getDOM(), layout, "ClassVars", "Value", clsVars);

        datapanel.setClassVars(varList);
        datapanel.init();
        datapanel.setBackground(frame.getGraphPane().getBackground());

        frame.getGraphPane().add(datapanel);
        frame.dndAdapter = new DnDAdapter(frame, 1);
        return datapanel;
    }

    /**
     * Creates a frame holding a scatter plot matrix of the given variables.
     */
    public LayoutFrame newStaticScatterMatrixFrame(String name,
                                            String dataset,
                                            String[] varList ){

        LayoutFrame frame = new LayoutFrame(name, designer);
        frame.getGraphPane().setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(10,10,3,10)));
        GraphDefinitionDocument gdd = frame.getGDD();

        // The model takes every variable in the dataset, not just varList.
        DataModel model = designer.workspace.createDataModel(dataset, "*");

        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);
        // A single cell with 10-pixel gutters holds the matrix.
        TrellisLayout tl = new TrellisLayout(1,1, 10,10);
        trellis.setLayout(tl);
        frame.getGraphPane().add(trellis);

        ScatterPlotMatrixComponent sm = new ScatterPlotMatrixComponent(designer.getCurrentGraph());
        sm.setDataModel(model);
        sm.setVariables(varList);
        trellis.addCellItem(0, 0, sm);

        ((ScatterMatrixVariableSelectorDialog.VariableSelectorPanel)designer.variableSelector).setPlotProperties(sm);
        Element plot = gdd.addGTLScatterPlotMatrix(layout, 27, sm, dataset);
        sm.setSyntaxElement(plot);

        return frame;
    }


    /**
     * Creates an empty plot frame and records the template name in its document.
     */
    public LayoutFrame newStaticPlotFrame(String name,
                                   String tname) {

        LayoutFrame frame = new LayoutFrame(name, designer);
        JComponent trellis = LayoutFactory.xnewLatticeLayout(designer, frame);
        frame.getGraphPane().add(trellis);
        frame.getGDD().setTemplateName(tname, null);

        frame.dndAdapter = new DnDAdapter(frame, 0);
        return frame;
    }

    /**
     * Builds a single-cell overlay layout, empty or filled from a prototype's plots, and adds it
     * to the frame.
     */
    public TrellisPlot initStaticOverlayLayout2 (LayoutFrame frame,
                                                 OverlayComponent protoType, GraphDefinitionDocument gdd){
        StatGraphContext graph = frame.graph;
        SGDesigner designer = graph.designer;
        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);
        // Layout stays off while the cell and its plots are assembled and is switched back on only
        // after they are in place.
        trellis.disableLayout();
        TrellisLayout tl = new TrellisLayout(1,1,10,10);
        trellis.setLayout(tl);
        trellis.setBackground(frame.getGraphPane().getBackground());

        Element innerLayout = gdd.addGTLLayout(layout, 0);
        // With a prototype, the new overlay keeps its buffering setting.
        OverlayComponent oc = (protoType != null)?
                              new OverlayComponent(designer.getCurrentGraph(), true, protoType.isSWBuffered()) :
                              new OverlayComponent(designer.getCurrentGraph(), true);
        oc.addAttrListener(designer);
        oc.addCellListener(designer);
        oc.setSyntaxElement(innerLayout);
        if(protoType == null) {
            oc.resetContainer();
        }
        else {

            OverlayComponent.copyAttrs(protoType, oc, null);
            PanelComponent.copyPrototypeOptions(protoType.getSyntaxElement(), innerLayout);
            // The prototype's own plot objects are passed on to the new overlay, so their
            // listeners are rebound to the designer.
            for(int i=0; i<protoType.getPlotCount(); i++) {
                PlotComponent pc = protoType.getPlot(i);
                pc.removeAllAttrListeners();
                pc.addAttrListener(graph.designer);

                // Where-expression state is cleared so the moved plots carry no filter from the
                // prototype.
                if(pc.getCRD()!=null) {
                    pc.getCRD().allWhereExpressions = null;
                    pc.getCRD().whereExpression = null;
                    pc.getCRD().whereVars = null;

                }
                // Each plot is built before it is added, and its syntax element is appended to the
                // inner layout so the document mirrors the component tree.
                pc.build();

                oc.addPlot(pc);
                innerLayout.appendChild(pc.getSyntaxElement());
            }
            oc.build(true);

        }

        trellis.addCellItem(0, 0, oc);
        // Data ranges and 10-pixel gutters are written to the layout element itself, matching the
        // TrellisLayout set above.
        layout.setAttribute("columnDataRange", "data");
        layout.setAttribute("rowDataRange", "data");
        layout.setAttribute("rowGutter","10");
        layout.setAttribute("columnGutter","10");
        //set layout
        trellis.enableLayout();
        //add to graphPane
        frame.getGraphPane().add(trellis);
        return trellis;
    }



  public PlotComponent getNamedPlot(LayoutFrame frame, String plotName, String dataset, HashMap varMap, HashMap varTypes, PlotComponent grmodel)
  {
    PlotComponent plot = null;

    // Names are converted to SAS-safe form and deduplicated, so a variable assigned to two roles
    // (say X and GROUP) is requested from the data set only once.
    Iterator iter = varMap.values().iterator();
    HashSet<String> uniqueNames = new HashSet<String>();
    while (iter.hasNext()) {
      uniqueNames.add(GraphDefinitionDocument.convertToSASSafeString((String)iter.next()));
    }
    iter = uniqueNames.iterator();
    // varMap must hold at least one variable, since an empty map makes this next() throw
    // NoSuchElementException. The names come out of a HashSet, so their order in the list is
    // unspecified.
    String value = (String)iter.next();
    String varNames = value;
    while (iter.hasNext()) {
      varNames = varNames + "," + (String)iter.next();
    }
    // Computed plots read a single observation, so only column metadata is loaded here.
    String where = DraggablePrimitivesPanel.isComputedPlot(plotName) ? "(obs=1)" : "";
    DataModel model = designer.workspace.createDataModel(dataset, varNames, where);
    if (model == null) {
      return null;
    }

    if (plotName.equals("SCATTER")) {
      ScatterComponent scatter = new ScatterComponent(designer.getCurrentGraph());
      plot = scatter;

      String xvar = (String)varMap.get("X");
      // varTypes must hold a Boolean for every assigned variable, with true marking a character
      // (discrete) variable; a missing entry throws NullPointerException on unboxing.
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      String yvar = (String)varMap.get("Y");
      boolean charY = ((Boolean)varTypes.get(yvar)).booleanValue();

      plot.setDiscrete(charX, charY);
      scatter.setDataModel(model);
      scatter.setXVar(xvar);
      scatter.setYVar(yvar);
      scatter.setGroupVar((String)varMap.get("GROUP"), false);
      scatter.setDataLabelVar((String)varMap.get("DATALABEL"));
      
      boolean invalidErrorBar = false;
      // Error bars on a character axis are never set on the scatter. If any were assigned, a
      // warning is shown after both axes are checked, but the plot is still built.
      if (charY) {
    	  String yeu = (String)varMap.get("YERRORUPPER");
    	  String yel = (String)varMap.get("YERRORLOWER");
    	  if ((yeu != null) || (yel != null))
    		  invalidErrorBar = true;
      }
      else {
    	  scatter.setYErrorUpperVar((String)varMap.get("YERRORUPPER"));
          scatter.setYErrorLowerVar((String)varMap.get("YERRORLOWER"));  
      }
      
      if (charX) {
    	  String xeu = (String)varMap.get("XERRORUPPER");
    	  String xel = (String)varMap.get("XERRORLOWER");
    	  if(( xeu != null) || xel != null)
    		  invalidErrorBar = true;
      }
      else {
    	  scatter.setXErrorUpperVar((String)varMap.get("XERRORUPPER"));
          scatter.setXErrorLowerVar((String)varMap.get("XERRORLOWER"));
      }
      
      if(invalidErrorBar) {
    	  String message = RB.getStringResource("InvalidErrorVarMSG.txt");
          String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
          // 2 is JOptionPane.WARNING_MESSAGE.
          JOptionPane.showMessageDialog(designer, message, title, 2, null);
      }
      
 
      scatter.build();
    }
    else if (plotName.equals("SERIES")) {
      SeriesComponent series = new SeriesComponent(designer.getCurrentGraph());
      plot = series;

      String xvar = (String)varMap.get("X");
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      String yvar = (String)varMap.get("Y");
      boolean charY = ((Boolean)varTypes.get(yvar)).booleanValue();

      plot.setDiscrete(charX, charY);
      series.setDataModel(model);
      series.setXVar(xvar);
      series.setYVar(yvar);
      series.setGroupVar((String)varMap.get("GROUP"), false);
      if (varMap.get("CURVELABEL") != null) {
        series.setCurveLabelVar((String)varMap.get("CURVELABEL"));
      }
      series.build();
    }
    else if (plotName.equals("BAND")) {
      BandComponent band = new BandComponent(designer.getCurrentGraph());
      plot = band;

      String xvar = (String)varMap.get("X");
      boolean charX = ((Boolean)varTypes.get(xvar)).booleanValue();

      plot.setDiscrete(charX, false);
      band.setDataModel(model);
      band.setXVar(xvar);
      band.setYUVar((String)varMap.get("LIMITUPPER"));
      band.setYLVar((String)varMap.get("LIMITLOWER"));
      band.build();
    }
    else if ((plotName.equals("BAR")) || (plotName.equals("BAR_H"))) {
      byte orient = plotName.equals("BAR_H") ? (byte) 1 : (byte) 0;
      BarComponent bar = new BarComponent(designer.getCurrentGraph(), orient);
      plot = bar;
      bar.setDataModel(model);
      bar.setXVar((String)varMap.get("CATEGORY"));
      bar.setYVar((String)varMap.get("RESPONSE"));
      bar.setGroupVar((String)varMap.get("GROUP"), true);
      bar.setURLVar((String)varMap.get("URL"));
      bar.build();
    }
    else if ((plotName.equals("BARERROR")) || (plotName.equals("BARERROR_H"))) {
      byte orient = plotName.equals("BARERROR_H") ? (byte) 1 : (byte) 0;
      BarComponent bar = new BarComponent(designer.getCurrentGraph(), orient, false);
      plot = bar;
      bar.setDataModel(model);
      bar.setXVar((String)varMap.get("CATEGORY"));
      bar.setYVar((String)varMap.get("RESPONSE"));
      bar.setErrorUpperVar((String)varMap.get("ERRORUPPER"));
      bar.setErrorLowerVar((String)varMap.get("ERRORLOWER"));
      bar.build();
    }
    else if ((plotName.equals("HISTOGRAM")) || (plotName.equals("HISTOGRAM_H")))
    {
      byte orient = plotName.endsWith("_H") ? (byte) 1 : (byte) 0;
      HistogramComponent hist = new HistogramComponent(designer.getCurrentGraph(), orient);
      hist.setComputed(true);
      plot = hist;
      hist.setDataModel(model);
      hist.setXVar((String)varMap.get("X"));
    }
    else if ((plotName.equals("BOX")) || (plotName.equals("BOX_H"))) {
      int orient = plotName.equals("BOX_H") ? 1 : 0;
      BoxComponent box = new BoxComponent(designer.getCurrentGraph(), orient);
      box.setComputed(true);
      plot = box;
      box.setDataModel(model);
      box.setYVar((String)varMap.get("Y"));
      box.setXVar((String)varMap.get("X"));
      box.setGroupVar((String)varMap.get("GROUP"), false);
      box.setBoxWidth(0.4D);
    }
    else if ((plotName.indexOf("NORMAL") >= 0) || (plotName.indexOf("KERNEL") >= 0)) {
      byte orient = plotName.endsWith("_H") ? (byte) 1 : (byte) 0;
      SeriesComponent density = new SeriesComponent(designer.getCurrentGraph());
      density.setType("DensityPlot");
      plot = density;
      density.setDataModel(model);
      if (grmodel == null) {
        density.setXVar((String)varMap.get("X"));
        density.setModelPlot(null);
      }
      else {
        // With a model plot, grmodel must be a HistogramComponent, or the cast throws
        // ClassCastException. The analysis variable is then taken from the histogram's syntax
        // rather than from varMap.
        HistogramComponent hc = (HistogramComponent)grmodel;
        density.setXVar(hc.getVarNameFromSyntax("analysis"));
        density.setModelPlot(hc);
      }
      density.setDensityType(plotName);
      density.setDensityOrientation(orient);
    }
    else if (plotName.equals("LOESS")) {
      SeriesComponent loess = new SeriesComponent(designer.getCurrentGraph());
      loess.setType("LoessPlot");
      plot = loess;
      loess.setDataModel(model);
      if (grmodel == null) {
        loess.setXVar((String)varMap.get("X"));
        loess.setYVar((String)varMap.get("Y"));
        loess.setModelPlot(null);
      }
      else {
        // With a model plot, grmodel must be a ScatterComponent. The fit then reuses that
        // scatter's X and Y instead of the varMap entries.
        ScatterComponent sc = (ScatterComponent)grmodel;
        loess.setXVar(sc.getXVar());
        loess.setYVar(sc.getYVar());
        loess.setModelPlot(sc);
      }
    }
    else if (plotName.equals("REGRESSION")) {
      SeriesComponent regression = new SeriesComponent(designer.getCurrentGraph());
      regression.setType("RegressionPlot");
      plot = regression;
      regression.setDataModel(model);
      if (grmodel == null) {
        regression.setXVar((String)varMap.get("X"));
        regression.setYVar((String)varMap.get("Y"));
        regression.setModelPlot(null);
      }
      else {
        ScatterComponent sc = (ScatterComponent)grmodel;
        regression.setXVar(sc.getXVar());
        regression.setYVar(sc.getYVar());
        regression.setModelPlot(sc);
      }
    }
    else if (plotName.equals("PBSPLINE")) {
      SeriesComponent spline = new SeriesComponent(designer.getCurrentGraph());
      spline.setType("PBSplinePlot");
      plot = spline;
      spline.setDataModel(model);
      if (grmodel == null) {
        spline.setXVar((String)varMap.get("X"));
        spline.setYVar((String)varMap.get("Y"));
        spline.setModelPlot(null);
      }
      else {
        ScatterComponent sc = (ScatterComponent)grmodel;
        spline.setXVar(sc.getXVar());
        spline.setYVar(sc.getYVar());
        spline.setModelPlot(sc);
      }
    }

    // Unrecognised plot names fall through every branch and return null, as a failed data model
    // does.
    if (plot == null) {
      return null;
    }
    // The GTL element is created only after the component is configured, because createGTLPlot
    // receives the plot itself.
    int plotEnum = GraphDefinitionDocument.getPlotEnum(plotName);
    plot.setSyntaxElement(frame.getGDD().createGTLPlot(plotEnum, plot, dataset));
    plot.addAttrListener(designer);
    plot.addCellListener(designer);
    return plot;
  }

  public JComponent newEmptyOverlayLayout(Element layout) {
    OverlayComponent oc = new OverlayComponent(designer.getCurrentGraph(), true);
    oc.setMarginsAligned(false);
    oc.setIMPadVisible(false);
    oc.addAttrListener(designer);
    oc.addCellListener(designer);
    oc.setSyntaxElement(layout);
    return oc;
  }

  /**
   * The stream is returned still open, so the caller can append more entries and must close it.
   * After an IOException it may be null or hold partial entries.
   */
  private ZipOutputStream openAndWriteZipFile(LayoutFrame lf, File zFile) {
    RenderedImage galImg = DesignerFileChooser.getIconImage(designer, lf);
    GTMLDocument gtml = lf.getGTML();
    
    ZipOutputStream zoStrm = null;
    try {
      zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
      // 8 is ZipEntry.DEFLATED, and level 0 stores the entries without compression.
      zoStrm.setMethod(8);
      zoStrm.setLevel(0);

      // graph.xml is always the first entry, and icon.png is written only when an icon image could
      // be made.
      zoStrm.putNextEntry(new ZipEntry("graph.xml"));
      gtml.toGTML(zoStrm);
      zoStrm.closeEntry();
      if (galImg != null) {
        zoStrm.putNextEntry(new ZipEntry("icon.png"));
        ImageIO.write(galImg, "png", zoStrm);
        zoStrm.closeEntry();
      } else {
        System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
      }
      return zoStrm;
    }
    catch (IOException ex) {
      System.out.println(ex.getMessage());
    }
    return zoStrm;
  }

  /**
   * iconType 0 writes the small entry, 1 writes the large entry, and any other value writes the
   * generic one. A null icon writes nothing but still returns true, so false means only a null
   * stream or an IOException.
   */
  private boolean appendAutoChartIconToZipFile(ZipOutputStream zoStrm, RenderedImage autoIcon, int iconType) {
    if (zoStrm == null) {
      return false;
    }
    try {
      if (autoIcon != null){
    	  if(iconType == 0){
    		  zoStrm.putNextEntry(new ZipEntry("autoChartSmallIcon.png"));
    	  }
    	  else if(iconType == 1){
    		  zoStrm.putNextEntry(new ZipEntry("autoChartLargeIcon.png"));    		  
    	  }
    	  else {
    		  zoStrm.putNextEntry(new ZipEntry("autoChartIcon.png"));
    	  }
        
        ImageIO.write(autoIcon, "png", zoStrm);
        zoStrm.closeEntry();
      } 
      else {
	        System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
      }
      return true;
    }
    catch (IOException ex) {
	    System.out.println(ex.getMessage());
	    return false;
    }

  }
  
  /**
   * Returns null when no matching entry exists or any exception occurs, because errors are
   * swallowed. Any iconType other than 0 looks for the large entry first.
   */
  private static Icon getAutoChartIcon(File file, int iconType)
  {
    Image sgdImg = null;
    Icon icon = null;
    try
    {
    	ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
    	ZipEntry zipentry = zis.getNextEntry();
    	String iconName = "";
    	if(iconType == 0){
    		iconName = "AUTOCHARTSMALLICON";
    	} else {
    		iconName = "AUTOCHARTLARGEICON";
    	}
    	while (zipentry != null)
    	{
    		String fileName = zipentry.getName();
    		// Entries are matched by an upper-cased name prefix, so the file names written by
    		// appendAutoChartIconToZipFile match regardless of case.
    		if (fileName.toUpperCase().startsWith(iconName))
    		{
    			sgdImg = ImageIO.read(zis);
    			break;
    		}
    		zipentry = zis.getNextEntry();
      	}
    	zis.close();
        if(sgdImg == null){
        	// Fall back to the generic auto-chart icon, scaled down for the small size
        	zis = new ZipInputStream(new FileInputStream(file));
        	zipentry = zis.getNextEntry();
        	iconName = "AUTOCHARTICON";
        	while (zipentry != null)
        	{
        		String fileName = zipentry.getName();
        		if (fileName.toUpperCase().startsWith(iconName))
        		{
        			sgdImg = ImageIO.read(zis);
        			break;
        		}
        		zipentry = zis.getNextEntry();
        	}
        	zis.close();
       		if(sgdImg != null){
       			// Only type 1 keeps the full size. Every other type is scaled to the small size,
       			// 100x75.
       			if(iconType == 1){
       				icon = new ImageIcon(sgdImg);
       			}else {
       				icon = new ImageIcon(sgdImg.getScaledInstance(IMAGE_WIDTH[0],IMAGE_HEIGHT[0], Image.SCALE_SMOOTH));
       			}
       		}
        	
        }else {
        	icon = new ImageIcon(sgdImg);
        }
    }
    catch (Exception ex)
    {
    }
    return icon;
  }
}
