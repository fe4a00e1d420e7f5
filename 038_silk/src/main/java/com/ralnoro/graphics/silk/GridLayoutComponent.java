/*
 * Wraps a tree of LayoutNode panels. It walks that tree to find the chart components, sorts them
 * by kind and routes their mouse presses to itself, so it can track one selected chart and rebuild
 * a context menu on a right-button press. When it gains a native peer it builds a tabbed
 * properties dialog, whose tabs send each property change to every chart of one kind through
 * PropertyMulticaster, and a modal where-clause dialog. Menu commands then open those dialogs,
 * reset or print the selected chart, or print the whole layout scaled onto one page. setRoot must
 * run before addNotify, because addNotify reads the chart lists that init fills.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.BarPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.HistogramPanel;
import com.ralnoro.graphics.silk.ui.LinksPanel;
import com.ralnoro.graphics.silk.ui.NodesPanel;
import com.ralnoro.graphics.silk.ui.PiePanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.ScatterPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.LayoutNode;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyMulticaster;
import com.ralnoro.graphics.util.nld.NLDViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
/**
 * Listens for mouse presses on every chart in the tree and for actions from its own menu items and
 * dialog button, and also presents itself as a single ComponentInterface for the whole layout.
 */
public class GridLayoutComponent extends JComponent implements MouseListener, ActionListener, Printable, ComponentInterface {
    private static final long serialVersionUID = -9040403111201894002L;
    /**
     * Top of the layout tree given to setRoot; null until then, and dispose dereferences it.
     */
    private LayoutNode root = null;
    /**
     * Every collected chart that is both ComponentInterface and PropertyInterface, of any kind;
     * feeds the Graph tab, the where-clause calls and getFilter.
     */
    private Vector graphs = null;
    /**
     * These per-kind lists are filled by setupChart; a chart lands in at most one of them but may
     * also be in graphs.
     */
    private Vector scatters = null;
    private Vector bars = null;
    private Vector pies = null;
    private Vector histograms = null;
    private Vector constellations = null;
    private Vector treeviews = null;
    /**
     * Rebuilt from scratch on each right-button press; null until the first one.
     */
    private JPopupMenu menu = null;
    /**
     * Created only in addNotify, and only when the environment is not headless.
     */
    private TabbedPropertiesDialog dialog = null;
    private JDialog whereDialog = null;
    private SILKToolbar toolbar = null;
    /**
     * Set by mousePressed and read by buildMenu and actionPerformed; stays on the last resolved
     * chart when a press comes from an unrecognised source.
     */
    private ComponentInterface selectedChart = null;
    /**
     * Every lookup on this bundle passes an English default as well.
     */
    private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS"); //$NON-NLS-1$

    /**drillDown listeners*/
    protected Vector drilldownListeners = null;

    /**id*/
    protected Object id = null;    

    /**
     * The lists must exist before setRoot, because init appends to them; BorderLayout lets the
     * root fill the centre.
     */
    public GridLayoutComponent() {
        drilldownListeners = new Vector();
        graphs = new Vector();
        scatters = new Vector();
        bars = new Vector();
        pies = new Vector();
        histograms = new Vector();
        constellations = new Vector();
        treeviews = new Vector();
        setLayout(new BorderLayout());
    }

    public GridLayoutComponent(LayoutNode root) {
        this();
        setRoot(root);
    }

    /**
     * Charts are collected before the tree is added. The lists are not cleared, so calling this
     * again keeps the charts found under an earlier root.
     */
    public void setRoot(LayoutNode root) {
        this.root = root;
        init(this.root);
        add(BorderLayout.CENTER, this.root);
    }

    public LayoutNode getRoot() {
        return root;
    }

    /**
     * Builds a fresh menu and stores it in menu; nothing here shows it, and getPopupMenu returns
     * it. The Properties and Where items get no explicit action command, so Swing uses their label
     * text, which actionPerformed compares against "Properties" and "Where" ignoring case.
     */
    private void buildMenu() {
        menu = new JPopupMenu();

        JMenuItem item = new JMenuItem(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.Properties.txt", "Properties")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(this);
        menu.addSeparator();

        item = new JMenuItem(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.Where.txt", "Where")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(this);

        // The first matching type picks the submenu label; any other selection, including null,
        // gets an unlabeled menu.
        JMenu chartMenu = null;
        if (selectedChart instanceof ScatterComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Scatter.txt", "Scatter")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (selectedChart instanceof HistogramComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Histogram.txt", "Histogram")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (selectedChart instanceof BarComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Bar.txt", "Bar")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (selectedChart instanceof PieComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Pie.txt", "Pie")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (selectedChart instanceof ConstComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Const.txt", "Const")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (selectedChart instanceof TreeviewComponent) {
            chartMenu = new JMenu(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Treeview.txt", "Tree")); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            chartMenu = new JMenu();
        }


        //test for graphInterface
        if (chartMenu != null && selectedChart instanceof GraphInterface) {
            JPopupMenu pMenu = ((GraphInterface) selectedChart).getPopupMenu();
            if(chartMenu.getText() == null || chartMenu.getText().length() == 0) {
                chartMenu.setText(pMenu.getLabel() != null ? pMenu.getLabel() : "Chart");
            }
            UIUtilities.addMenu(pMenu, chartMenu);
            menu.addSeparator();
            menu.add(chartMenu);
        } else if (selectedChart instanceof ComponentInterface && selectedChart instanceof GTableComponent) {
            chartMenu = ((GTableComponent) selectedChart).getGTablePopMenu("GTable", this);
            menu.addSeparator();
            menu.add(chartMenu);
        }
        // Both print items set explicit commands, so their translated labels do not affect
        // dispatch.
        menu.add(new JSeparator());
        JMenu print = new JMenu(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.Print.txt", "Print")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(print);
        item = new JMenuItem(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.All.txt", "All")); //$NON-NLS-1$ //$NON-NLS-2$
        item.setActionCommand("PrintAll"); //$NON-NLS-1$
        item.addActionListener(this);
        print.add(item);
        item = new JMenuItem(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.Component.txt", "Component")); //$NON-NLS-1$ //$NON-NLS-2$
        item.setActionCommand("PrintComponent"); //$NON-NLS-1$
        item.addActionListener(this);
        print.add(item);

        item = new JMenuItem(ResourceLoader.getResourceString(
                rb, "GridLayoutComponent.Save_as_image.txt", "Save as image")); //$NON-NLS-1$ //$NON-NLS-2$
        // Disabled and given no listener, so choosing it has no effect.
        item.setEnabled(false);
        menu.add(item);
    }
    /**
     * Runs when the component joins a displayable hierarchy. Each call creates new dialogs and
     * replaces the earlier ones.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        // Dialog creation is skipped in a headless environment, because AWT dialogs cannot be
        // created there; dialog and whereDialog then stay null.
        if (GraphicsEnvironment.isHeadless()) return;

        // Walks up to the nearest enclosing Frame to use as the owner of both dialogs; c stays
        // null if there is none.
        Container c = getParent();
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        dialog = new TabbedPropertiesDialog((Frame) c, this,
                ResourceLoader.getResourceString(rb, "GridLayoutComponent.Properties.txt", "Properties")); //$NON-NLS-1$ //$NON-NLS-2$
        // The first GraphInterface in graphs becomes the panel's primary chart, and the rest are
        // added to it. For example, with graphs [A, B, C] where only B is a GraphInterface, index
        // stops at 1, the panel is built on B, and A and C are added.
        if (graphs.size() > 0) {
            int index = 0;
            for (index = 0; index < graphs.size() && !(graphs.elementAt(index) instanceof GraphInterface); index ++) {
            	//do nothing.
            }
            if (index == graphs.size()) {
            	//no graph interface.
            	index = 0;
            }
            GraphPanel panel = new GraphPanel((PropertyInterface) graphs.elementAt(index),
                    null);
            for (int i = 0; i < graphs.size(); i++) {
                if (i != index)
                    panel.addChart((PropertyInterface) graphs.elementAt(i));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Graph.txt", "Graph"), panel); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The multicaster wraps each scatter's chart object, not the component itself; the first
        // is the source and the others are listeners, so one Plot tab drives them all.
        if (scatters.size() > 0) {
            PropertyMulticaster pm = new PropertyMulticaster(
                    (PropertyInterface)((ScatterComponent)scatters.elementAt(0)).getChart(null));
            for (int i = 1; i < scatters.size(); i++) {
                pm.addListener(
                        (PropertyInterface)((ScatterComponent)scatters.elementAt(i)).getChart(null));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Plot.txt", "Plot"),new ScatterPanel(pm)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The same pattern for bars: one tab whose changes reach every bar chart.
        if (bars.size() > 0) {
            PropertyMulticaster pm = new PropertyMulticaster((PropertyInterface)bars.elementAt(0));
            for (int i = 1; i < bars.size(); i++) {
                pm.addListener((PropertyInterface)bars.elementAt(i));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Bar.txt", "Bar"), new BarPanel(pm)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (pies.size() > 0) {
            PropertyMulticaster pm = new PropertyMulticaster((PropertyInterface)pies.elementAt(0));
            for (int i = 1; i < pies.size(); i++) {
                pm.addListener((PropertyInterface)pies.elementAt(i));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Pie.txt", "Pie"), new PiePanel(pm)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (histograms.size() > 0) {
            PropertyMulticaster pm = new PropertyMulticaster((PropertyInterface)histograms.elementAt(0));
            for (int i = 1; i < histograms.size(); i++) {
                pm.addListener((PropertyInterface)histograms.elementAt(i));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Bins.txt", "Bins"), new HistogramPanel(pm)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // The Nodes and Links tabs share one multicaster, and both panels also get the first
        // constellation directly.
        if (constellations.size() > 0) {
            PropertyMulticaster pm = new PropertyMulticaster((PropertyInterface)constellations.elementAt(0));
            for (int i = 1; i < constellations.size(); i++) {
                pm.addListener((PropertyInterface)constellations.elementAt(i));
            }
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Nodes.txt", "Nodes"), new NodesPanel(pm,
                    (ConstComponent) constellations.elementAt(0))); //$NON-NLS-1$ //$NON-NLS-2$
            dialog.addTab(ResourceLoader.getResourceString(
                    rb, "GridLayoutComponent.Links.txt", "Links"), new LinksPanel(pm,
                    (ConstComponent) constellations.elementAt(0))); //$NON-NLS-1$ //$NON-NLS-2$
        }

// combine the axes of the histogram, bar and scatter charts
        if (histograms.size() > 0 || scatters.size() > 0 || bars.size() > 0) {
            Vector xAxes = new Vector();
            Vector yAxes = new Vector();
            if (histograms.size() > 0) {
                for (int i = 0; i < histograms.size(); i++) {
                    GraphInterface g = (GraphInterface) histograms.elementAt(i);
                    AxisInterface x = g.getAxis("X"); //$NON-NLS-1$
                    AxisInterface y = g.getAxis("Y"); //$NON-NLS-1$
                    if (x != null) {
                        xAxes.addElement(x);
                    }
                    if (y != null) {
                        yAxes.addElement(y);
                    }
                }
            }
            if (bars.size() > 0) {
                for (int i = 0; i < bars.size(); i++) {
                    GraphInterface g = (GraphInterface) bars.elementAt(i);
                    AxisInterface x = g.getAxis("X"); //$NON-NLS-1$
                    AxisInterface y = g.getAxis("Y"); //$NON-NLS-1$
                    if (x != null) {
                        xAxes.addElement(x);
                    }
                    if (y != null) {
                        yAxes.addElement(y);
                    }
                }
            }
            if (scatters.size() > 0) {
                for (int i = 0; i < scatters.size(); i++) {
                    GraphInterface g = (GraphInterface) scatters.elementAt(i);
                    AxisInterface x = g.getAxis("X"); //$NON-NLS-1$
                    AxisInterface y = g.getAxis("Y"); //$NON-NLS-1$
                    if (x != null) {
                        xAxes.addElement(x);
                    }
                    if (y != null) {
                        yAxes.addElement(y);
                    }
                }
            }

            PropertyMulticaster yPm = null;
            PropertyMulticaster xPm = null;
            if (xAxes.size() > 0) {
                xPm = new PropertyMulticaster((PropertyInterface)xAxes.elementAt(0));
                for (int i = 1; i < xAxes.size(); i++) {
                    xPm.addListener((PropertyInterface)xAxes.elementAt(i));
                }
            }
            if (yAxes.size() > 0) {
                yPm = new PropertyMulticaster((PropertyInterface)yAxes.elementAt(0));
                for (int i = 1; i < yAxes.size(); i++) {
                    yPm.addListener((PropertyInterface)yAxes.elementAt(i));
                }
            }
            // The Axes tab is added only if at least one X or Y axis was found; AxisPanel may get
            // null for the missing side.
            if (xPm != null || yPm != null)
                dialog.addTab(ResourceLoader.getResourceString(
                        rb, "GridLayoutComponent.Axes.txt", "Axes"), new AxisPanel(xPm, yPm)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // The third argument makes the where dialog modal, so opening it blocks input to its owner
        // until it is closed.
        whereDialog = new JDialog((Frame) c,
                ResourceLoader.getResourceString(
                        rb, "GridLayoutComponent.Where_clause_builder.txt", "Where clause builder"), true); //$NON-NLS-1$ //$NON-NLS-2$
        whereDialog.setSize(600, 425);
        Container con = whereDialog.getContentPane();
        con.setLayout(new BorderLayout());
        // The panel gets this component as its data, and the charts in graphs after the first are
        // registered as its listeners.
        WherePanel panel = new WherePanel();
        panel.setData(this);
        for (int i = 1; i < graphs.size(); i++) {
            panel.addListener(graphs.elementAt(i));
        }

        JPanel pan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton button = new JButton(
                ResourceLoader.getResourceString(
                        rb, "GridLayoutComponent.OK.txt", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
        // The OK button sends "CloseWhere", which actionPerformed turns into hiding the dialog
        // rather than disposing it.
        button.setActionCommand("CloseWhere"); //$NON-NLS-1$
        button.addActionListener(this);
        pan.add(button);
        con.add(BorderLayout.SOUTH, pan);
        button.setFont(TabbedPropertiesDialog.dialogFont);

        con.add(BorderLayout.CENTER, panel);
    }
    /**
     * Walks the tree depth first: LayoutNode children are walked in turn, every other child is set
     * up as a chart, and a null root or null child array ends that branch.
     */
    private void init(LayoutNode root) {
        if (root == null) return;
        JComponent [] components = root.getChildren();
        if (components == null) return;

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof LayoutNode) {
                init((LayoutNode) components[i]);
            } else {
                setupChart(components[i]);
            }
        }
    }
    /**
     * Removing all existing listeners and re-adding them after this one makes this listener the
     * first registered. With the usual registration-order dispatch, selectedChart is therefore set
     * before the chart's own handlers react to the same press.
     */
    private void setupChart(JComponent component) {
        if (component == null) return;

        // put this listener ahead of the component's existing mouse listeners
        MouseListener [] mouseListeners = component.getMouseListeners();
        if (mouseListeners != null) {
            for (int i = 0; i < mouseListeners.length; i++) {
                component.removeMouseListener(mouseListeners[i]);
            }
        }
        component.addMouseListener(this);
        if (mouseListeners != null) {
            for (int i = 0; i < mouseListeners.length; i++) {
                component.addMouseListener(mouseListeners[i]);
            }
        }
        // Any PropertyInterface chart joins graphs whatever its kind; the type chain below adds it
        // to at most one kind list as well.
        if (component instanceof ComponentInterface) {
            ComponentInterface graph = (ComponentInterface) component;
            if (graph instanceof PropertyInterface)
                graphs.addElement(graph);
        }
        // The first matching type wins. Const and Treeview charts are also passed to
        // addChartMouseListener, and a LatticeComponent only has its popup enabled, joining no
        // list.
        if (component instanceof ScatterComponent) {
            scatters.addElement(component);
        } else if ((Object) component instanceof BarComponent) {
            bars.addElement(component);
        } else if ((Object) component instanceof PieComponent) {
            pies.addElement(component);
        } else if ((Object) component instanceof HistogramComponent) {
            histograms.addElement(component);
        } else if (component instanceof ConstComponent) {
            ((ConstComponent)component).addChartMouseListener(this);
            constellations.addElement(component);
        } else if (component instanceof TreeviewComponent) {
            ((TreeviewComponent)component).addChartMouseListener(this);
            treeviews.addElement(component);
        } else if (component instanceof LatticeComponent) {
            ((LatticeComponent)component).enablePopup(true);
        }
    }

    /**
     * Dispatches on the action command, ignoring case. Commands other than the ones set up in this
     * class can come from menus given this object as their listener, such as the table menu.
     */
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equalsIgnoreCase("Properties")) { //$NON-NLS-1$
            dialog.setVisible(true);
        } else if (command.equalsIgnoreCase("Where")) { //$NON-NLS-1$
            whereDialog.setVisible(true);
        } else if (command.equalsIgnoreCase("CloseWhere")) { //$NON-NLS-1$
            whereDialog.setVisible(false);
        } else if (command.equalsIgnoreCase("Toolbar")) { //$NON-NLS-1$
            if (toolbar != null) {
                toolbar.setVisible(true);
            }
        } else if (command.equalsIgnoreCase("ChartProperties")) { //$NON-NLS-1$
            if (selectedChart == null)
                return;
            // getDialog may return null, and the dialog is shown only when one is returned.
            Dialog d = selectedChart.getDialog("Properties",null); //$NON-NLS-1$
            if (d != null) {
                d.setVisible(true);
            }
        } else if (command.equalsIgnoreCase("ChartData")) { //$NON-NLS-1$
            if (selectedChart == null)
                return;
            Dialog d = selectedChart.getDialog("Data",null); //$NON-NLS-1$
            if (d != null) {
                d.setVisible(true);
            }
        } else if (command.equalsIgnoreCase("Reset")) { //$NON-NLS-1$
            if (selectedChart == null)
                return;
            // Reset applies only to GraphInterface charts; other selections are ignored.
            if (!(selectedChart instanceof GraphInterface))
                return;
            ((GraphInterface)selectedChart).setActionMode(BaseComponentInterface.MODE_RESET);
        } else if (command.equalsIgnoreCase("PrintAll")) { //$NON-NLS-1$
            Print.print(this);
        } else if (command.equalsIgnoreCase("PrintComponent")) { //$NON-NLS-1$
            if (selectedChart == null)
                return;
            // Assumes the selected chart implements Printable.
            Print.print((Printable)selectedChart);
        }
    }

    public void mouseClicked(MouseEvent me) {
    }
    public void mouseEntered(MouseEvent me) {
    }
    public void mouseExited(MouseEvent me) {
    }
    /**
     * The source itself is taken when it is a ComponentInterface. For a JTable or NLDViewer
     * source, the code walks up the parents to the nearest ComponentInterface ancestor; if none is
     * found, the previous selection is kept.
     */
    public void mousePressed(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        if (me.getSource() instanceof ComponentInterface) {
            selectedChart = (ComponentInterface)me.getSource();
        } else if (me.getSource() instanceof JTable) {
            //look for a component interface up the chain
            Container con = ((Container)me.getSource()).getParent();
            while (con != null && !(con instanceof ComponentInterface)) {
                con = con.getParent();
            }
            if(con != null && con instanceof ComponentInterface) {
                selectedChart = (ComponentInterface)con;
            }

        } else if (me.getSource() instanceof NLDViewer) {
            //look for a component interface up the chain
            Container con = ((Component)me.getSource()).getParent();
            while (con != null && !(con instanceof ComponentInterface)) {
                con = con.getParent();
            }
            if(con != null && con instanceof ComponentInterface) {
                selectedChart = (ComponentInterface)con;
            }
        }
        // In AWT, BUTTON3_MASK has the same value as META_MASK, so a press with Meta held also
        // rebuilds the menu.
        int flags = me.getModifiers();
        if ((flags & MouseEvent.BUTTON3_MASK) != 0) {
            buildMenu();
        }
    }
    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Prints only page 0, translated to the imageable origin and scaled evenly by the smaller of
     * the two fit ratios. For example, an 800x600 component on a 468x648 area gives scalex 0.585
     * and scaley 1.08, so it uses 0.585 and prints at 468x351.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        if (pageIndex == 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.translate(pf.getImageableX(), pf.getImageableY());
            Dimension d = getSize();
            double scalex = pf.getImageableWidth() / d.width;
            double scaley = pf.getImageableHeight() / d.height;
            double scale = Math.min(scalex, scaley);

            // The scale is composed onto a copy of the current transform, so it keeps the
            // translation just applied.
            AffineTransform defaultXfm = g2.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.scale(scale, scale);
            g2.setTransform(xfm);

            paint(g2);

            return Printable.PAGE_EXISTS;
        }
        return Printable.NO_SUCH_PAGE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#applyWhereClause(java.lang.String, boolean)
     */
    public boolean applyWhereClause(String queryStr, boolean positiveSelection) {
        // Every chart in graphs receives the clause, because |= does not short-circuit; the result
        // is true if any chart returned true, and false when graphs is empty.
        boolean rc = false;
        for (int i = 0; i < graphs.size(); i++) {
            rc |= ((ComponentInterface)graphs.elementAt(i)).applyWhereClause(queryStr, positiveSelection);
        }
        return rc;
    }

    /**
     * This and the similar members below give fixed answers and do nothing else; the layout does
     * not forward them to its charts.
     */
    public boolean areChartTipsOn() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#dispose()
     */
    public void dispose() {
        // Needs a root, because root.dispose is called directly. Listeners come off before the
        // tree is disposed, and removeAll then detaches it from this component.
        removeMyMouseListeners(root);
        root.dispose();
        removeAll();
    }

    public void removeMyMouseListeners (){
    	removeMyMouseListeners(root);
    }
    
    /**
     * Visits every node and child in the tree; calling removeMouseListener on a component where
     * this listener is not registered has no effect.
     */
    private void removeMyMouseListeners(JComponent c){
    	if(c == null) return;
    	if(c instanceof LayoutNode){
    		JComponent [] arr = ((LayoutNode) c).getChildren();
    		if(arr !=null){
    			for(int i = 0; i < arr.length; i ++){
    				removeMyMouseListeners(arr[i]);
    			}
    		}
    	}
    	c.removeMouseListener(this);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#enablePopup(boolean)
     */
    public void enablePopup(boolean enable) {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getChartTip()
     */
    public TipInterface getChartTip() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getColorScheme()
     */
    public ColorSchemeInterface getColorScheme() {
        return null;
    }

    public String getColorSchemeName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getDialog(java.lang.Object, java.lang.Object)
     */
    public Dialog getDialog(Object id, Object dialogListener) {
        return null;
    }

	public boolean addTabs(Object obj, Dialog dialog, int type) {
		return false;
	}

	public boolean addTabs(Object listener, Dialog dialog, int type, Object propertyListener) {
		return false;
	}	
	
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getFilter()
     */
    public DataFilterReadInterface getFilter() {
        // Uses the first chart in graphs as the filter of the whole layout; returns null when no
        // chart was collected.
        if (graphs.size() <= 0)
            return null;
        return ((ComponentInterface)graphs.elementAt(0)).getFilter();
    }

    public DataFilterReadInterface getFilter(Object id) {
        // The id is ignored; the result always matches getFilter().
        return getFilter();
    }

    public TextStyleInterface getFootnote(int index) {
        return null;
    }

    public String getStyle() {
        return null;
    }

    public TextStyleInterface getTitle(int index) {
        return null;
    }

    public String getWhereClause() {
        return null;
    }

    public boolean isDataListening() {
        return false;
    }

    public void setChartTipsOn(boolean value) {
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#setColorScheme(java.lang.Object)
     */
    public boolean setColorScheme(Object scheme) {
        return false;
    }

    public boolean setDataListening(boolean listen) {
        return false;
    }

    public boolean setDialog(Object id, Dialog dialog, boolean apply) {
        return false;
    }

    public boolean setFootnote(int index, String str) {
        return false;
    }

    public boolean setFootnote(int index, TextStyleInterface ts) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#setStyle(java.lang.Object)
     */
    public boolean setStyle(Object style) {
        return false;
    }

    public boolean setTitle(int index, String str) {
        return false;
    }

    public boolean setTitle(int index, TextStyleInterface ts) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getPopupMenu()
     */
    public JPopupMenu getPopupMenu() {
        // Returns the menu from the latest right-button press, or null before any.
        return menu;
    }

    public boolean getUsageMode(int mode) {
        return false;
    }

    public void setUsageMode(int mode, boolean enable) {
    }

    /**
     * @return id
     */
    public Object getId() {
        return id;
    }

    /**
     * @param object
     */
    public void setId(Object object) {
        id = object;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#isEditable()
     */
    public boolean isEditable() {
		return false;
    }

    public boolean setEditable(boolean editable) {
    	return false;
    }

	public boolean setActionMode(int actionMode) {
		return false;
	}
	
	public int getActionMode() {
		return 0;
	}

	public Object getChart(Object id) {
		return null;
	}

	/**
	 * Delegates to getChart, which returns null in this class.
	 */
	public Object getChartObject(Object id) {
		return this.getChart(id);
	}

	/**
	 * @return boolean 
	 */
	public boolean isBackBufferDrawEnabled() {
		return false;
	}
	/**
	 * @param drawBack
	 */
	public void setBackBufferDrawEnabled(boolean drawBack) {
	}

	public boolean setActionEnabled(String action, boolean enable) {
		return false;
	}

    public boolean isActionEnabled(String action) {
        // Reports every action as enabled, while setActionEnabled changes nothing and returns
        // false.
        return true;
    }

	public AnnotateInterface getAnnotate() {
		return null;
	}
	
	/**
	 * Null is ignored, and the same listener can be added more than once.
	 */
	public void addDrilldownListener(DrilldownListenerInterface dli){
		if (dli != null) {
			drilldownListeners.addElement(dli);
		}
	}
	
	/**
	 * removeElement drops only the first occurrence, so a listener added twice needs two removals.
	 */
	public void removeDrilldownListener(DrilldownListenerInterface dli){
		if (dli != null && drilldownListeners.contains(dli)) {
			drilldownListeners.removeElement(dli);
		}
	}
		
	/**
	 * One event object is shared by all listeners, which are notified in the order they were
	 * added.
	 */
	protected void fireDrilldownEvent(String id) {
		DrilldownEvent de = new DrilldownEvent(id);
		for (int i = 0; i < drilldownListeners.size(); i ++) {
			((DrilldownListenerInterface)drilldownListeners.elementAt(i)).drilldown(de);
		}
	}

}
