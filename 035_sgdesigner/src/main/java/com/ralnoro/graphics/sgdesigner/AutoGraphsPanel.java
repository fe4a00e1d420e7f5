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

}
