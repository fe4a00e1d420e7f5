/*
 * Shows a modal dialog for viewing and editing a graph color scheme, then writes the result back
 * into a scheme object and can pass it on to a property holder. showDialog stores the scheme and
 * the holder. The overridden setVisible then copies every scheme value into widget state through
 * initFromScheme before the modal dialog blocks. While the dialog is open, the fifteen item colors
 * live only as the backgrounds of preview panels, the fill and line colors live in two Color
 * arrays shown by JLists, and four ramp objects feed small ramp previews. OK runs applyScheme,
 * which reads all of that state back into the stored scheme. Cancel only hides the dialog, and
 * closing the window hides and disposes it; a nested renderer paints each list entry as a color
 * swatch.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal editor dialog; it also implements ActionListener so that it can register itself on the
 * scheme combo box, and its own actionPerformed is the empty method near the end of the class.
 */
public class ColorSchemeEditor extends JDialog
    implements ActionListener
{

    /**
     * Clears all scheme and ramp state, loads the string bundle, builds the widgets and fixes the
     * window size; no scheme is loaded until the dialog is shown.
     */
    public ColorSchemeEditor(Frame frame)
    {
        // The second argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden again; showDialog depends on this.
        super(frame, true);
        dataColors = null;
        contrastColors = null;
        dataRamp = null;
        dataAltRamp = null;
        contrastRamp = null;
        contrastAltRamp = null;
        currentScheme = null;
        custom = false;
        // The bundle has to be loaded before initComponents, because nearly every label, tab title
        // and button text there is read from rb with an English fallback.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        initComponents();
        // The fixed 450 by 445 size replaces whatever pack chose at the end of initComponents;
        // with absolute positioning the window size has to be set by hand for the buttons at y 380
        // to be visible.
        setSize(450, 445);
    }

    /**
     * Edits the given scheme in a blocking modal session and returns the scheme object the dialog
     * worked on: the argument itself, or a new "Default" scheme when null was passed. The holder
     * may be null, in which case OK only updates the scheme.
     */
    public ColorSchemeInterface showDialog(ColorSchemeInterface colorscheme, PropertyInterface propertyinterface)
    {
        // Both fields have to be set before setVisible, because setVisible(true) reads
        // currentScheme at once to fill the widgets.
        currentScheme = colorscheme;
        graph = propertyinterface;
        // On a modal dialog this call does not return until the dialog is hidden by OK, Cancel or
        // the window close handler, so the return below sees the finished edit.
        setVisible(true);
        // After Cancel this is still the same object, because only okButtonActionPerformed calls
        // applyScheme.
        return currentScheme;
    }

    /**
     * Every time the dialog is shown, all widgets are reloaded from currentScheme, so edits left
     * over from an earlier cancelled session are discarded; hiding skips the reload.
     */
    public void setVisible(boolean flag)
    {
        if(flag)
        {
            // Covers the main method and any caller that shows the dialog directly instead of
            // through showDialog; applyScheme depends on currentScheme and the ramps never being
            // null once the dialog is visible.
            if(currentScheme == null)
                currentScheme = new ColorScheme("Default");
            // This has to run before super.setVisible, because on a modal dialog that call blocks,
            // and the widgets must already hold the scheme's colors when the user first sees them.
            initFromScheme(currentScheme);
        }
        super.setVisible(flag);
    }

    // Adds and selects the "Custom" entry without triggering the combo box handler
    private void setCustom()
    {
        jComboBox1.removeActionListener(this);
        // The Custom entry is a plain String, unlike the ColorScheme objects added in
        // initComponents; jComboBox1ActionPerformed tells the two apart by this text and does not
        // reload anything for it.
        jComboBox1.addItem(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Custom.txt", "Custom"));
        // Selection is matched by equals on the localized text, so the entry just added, or an
        // earlier entry with the same text, becomes the shown name that applyScheme later copies
        // into the scheme.
        jComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Custom.txt", "Custom"));
        jComboBox1.addActionListener(this);
    }

    /**
     * Copies the dialog's working state into currentScheme: first the name, then each preview
     * panel's background as an item color, then the two color lists and the four ramps. Finally it
     * gives the scheme to the property holder. It assumes initFromScheme has already run, since
     * the ramp fields are dereferenced without checks.
     */
    private void applyScheme()
    {
        // The combo box has no selection when the config list was empty or missing (in that case
        // it is disabled), and the scheme then keeps its existing name.
        if(jComboBox1.getSelectedItem() != null)
        {
            // toString of the selected entry becomes both the internal and the display name; after
            // any color button was used this is the Custom text rather than a scheme name.
            currentScheme.setSchemeName(jComboBox1.getSelectedItem().toString());
            currentScheme.setSchemeDisplayName(jComboBox1.getSelectedItem().toString());
        }
        // The preview panels are the only store for item colors while the dialog is open: the
        // color buttons write into their backgrounds and these lines read them back. A panel whose
        // background is changed elsewhere would therefore change the saved scheme.
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.BACKGROUND_COLOR, backgroundPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR, wallPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.FLOOR_COLOR, floorPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.LEGEND_COLOR, legendPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.TOOL_TIP_COLOR, tooltipPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.TITLES_COLOR, titlesPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.TEXT_LABELS_COLOR, labelsPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.TEXT_VALUES_COLOR, valuesPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.AXIS_LINES_COLOR, axisPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.GRID_LINES_COLOR, gridlinesPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.OUTLINES_COLOR, outlinesPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.BORDER_LINES_COLOR, bordersPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.TEXT_BORDERS_COLOR, textBorderPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.SHADOWS_COLOR, shadowPreview.getBackground());
        currentScheme.setColorSchemeItemColor(ColorSchemeInterface.SELECTION_COLOR, selectionPreview.getBackground());
        // The boolean picks the target list: false stores the Fill Colors tab's array and true
        // stores the Line Colors tab's array.
        currentScheme.setDataColors(dataColors, false);
        currentScheme.setDataColors(contrastColors, true);
        // The two flags pick one of four ramp slots: the first chooses line (true) or fill
        // (false), the second chooses alternate (true) or normal (false), matching the getRamp
        // calls in initFromScheme.
        currentScheme.setRampColors(dataRamp.getColors(), false, false);
        currentScheme.setRampColors(dataAltRamp.getColors(), false, true);
        currentScheme.setRampColors(contrastRamp.getColors(), true, false);
        currentScheme.setRampColors(contrastAltRamp.getColors(), true, true);
        // This runs only after every setter above, so the holder receives a fully updated scheme;
        // okButtonActionPerformed then calls applyPropertyChanges on the same holder.
        if(graph != null)
            graph.setPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME, currentScheme);
    }

    /**
     * Loads a scheme into the widgets. Each item color goes into the matching preview panel's
     * background, the data and contrast color arrays go into the two lists, and each ramp is kept
     * in a field and shown as a fresh preview. It is called when the dialog is shown and when a
     * named scheme is picked in the combo box; in the second case currentScheme is not replaced,
     * so OK writes the picked scheme's colors into the scheme being edited.
     */
    private void initFromScheme(ColorSchemeInterface colorschemeinterface)
    {
        // The dialog's own listener is removed around the selection and added back afterwards, so
        // only the separate listener added in initComponents stays on the combo box while the
        // selection changes.
        jComboBox1.removeActionListener(this);
        // The scheme is matched against the combo entries by equals; for a non-editable JComboBox
        // an object that is not in the list leaves the current selection as it is.
        jComboBox1.setSelectedItem(colorschemeinterface);
        jComboBox1.addActionListener(this);
        // Each panel here is the source applyScheme reads later, so loading and saving have to use
        // the same constant for each panel.
        backgroundPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.BACKGROUND_COLOR));
        wallPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.WALL_COLOR));
        floorPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.FLOOR_COLOR));
        legendPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.LEGEND_COLOR));
        tooltipPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.TOOL_TIP_COLOR));
        titlesPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.TITLES_COLOR));
        labelsPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.TEXT_LABELS_COLOR));
        valuesPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.TEXT_VALUES_COLOR));
        axisPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.AXIS_LINES_COLOR));
        gridlinesPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.GRID_LINES_COLOR));
        outlinesPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.OUTLINES_COLOR));
        bordersPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.BORDER_LINES_COLOR));
        textBorderPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.TEXT_BORDERS_COLOR));
        shadowPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.SHADOWS_COLOR));
        selectionPreview.setBackground(colorschemeinterface.getColorSchemeItemColor(ColorSchemeInterface.SELECTION_COLOR));
        // A new renderer is installed on each load; it paints every cell as a swatch of the Color
        // value it is given.
        dataColorList.setCellRenderer(new ColorListItemRenderer(this));
        // The array is kept in a field because the add, remove, edit and move handlers work on it
        // directly and applyScheme saves it; the list only displays it.
        dataColors = colorschemeinterface.getDataColors(false);
        dataColorList.setListData(dataColors);
        dataColorList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        contrastColorList.setCellRenderer(new ColorListItemRenderer(this));
        // This list is filled from the two-argument getDataColors, and applyScheme saves it back
        // with setDataColors(contrastColors, true).
        contrastColors = colorschemeinterface.getDataColors(false, true);
        contrastColorList.setListData(contrastColors);
        contrastColorList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each ramp object is held in a field for its ramp editor button and for applyScheme; its
        // panel is emptied before a new preview is added so previews do not pile up on repeated
        // loads.
        dataRamp = colorschemeinterface.getRamp(false, false);
        dataRampPanel.removeAll();
        dataRampPanel.add("Center", ColorRampEditor.getColorRampPreview(dataRamp));
        dataAltRamp = colorschemeinterface.getRamp(false, true);
        dataAltRampPanel.removeAll();
        dataAltRampPanel.add("Center", ColorRampEditor.getColorRampPreview(dataAltRamp));
        contrastRamp = colorschemeinterface.getRamp(true, false);
        contrastRampPanel.removeAll();
        contrastRampPanel.add("Center", ColorRampEditor.getColorRampPreview(contrastRamp));
        contrastAltRamp = colorschemeinterface.getRamp(true, true);
        contrastAltRampPanel.removeAll();
        contrastAltRampPanel.add("Center", ColorRampEditor.getColorRampPreview(contrastAltRamp));
        // The panels were changed after they were laid out, so a repaint is requested to show the
        // new backgrounds and ramp previews.
        repaint();
    }

    /**
     * Builds the whole widget tree with absolute coordinates: a scheme combo box at the top, three
     * tabs (Item Colors, Fill Colors, Line Colors), and OK and Cancel at the bottom. It also wires
     * every button to its handler. Each preview panel starts white and keeps that color only until
     * initFromScheme runs.
     */
    private void initComponents()
    {
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox();
        jTabbedPane1 = new JTabbedPane();
        itemColors = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel2 = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        valuesPreview = new JPanel();
        selectionPreview = new JPanel();
        wallPreview = new JPanel();
        floorPreview = new JPanel();
        legendPreview = new JPanel();
        jLabel8 = new JLabel();
        jSeparator3 = new JSeparator();
        jLabel9 = new JLabel();
        jLabel91 = new JLabel();
        jLabel92 = new JLabel();
        tooltipPreview = new JPanel();
        titlesPreview = new JPanel();
        labelsPreview = new JPanel();
        jLabel10 = new JLabel();
        jSeparator4 = new JSeparator();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        backgroundPreview = new JPanel();
        axisButton = new JButton();
        backgroundButton = new JButton();
        wallButton = new JButton();
        floorButton = new JButton();
        tooltipButton = new JButton();
        legendButton = new JButton();
        titlesButton = new JButton();
        labelsButton = new JButton();
        axisPreview = new JPanel();
        gridlinesPreview = new JPanel();
        outlinesPreview = new JPanel();
        jLabel81 = new JLabel();
        jSeparator41 = new JSeparator();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        jLabel37 = new JLabel();
        bordersPreview = new JPanel();
        shadowPreview = new JPanel();
        textBorderPreview = new JPanel();
        valuesButton = new JButton();
        selectionButton = new JButton();
        textBorderButton = new JButton();
        shadowButton = new JButton();
        bordersButton = new JButton();
        outlinesButton = new JButton();
        gridlinesButton = new JButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dataColorList = new JList();
        removeDataColor = new JButton();
        editDataColor = new JButton();
        addDataColor = new JButton();
        dataColorDown = new JButton();
        dataColorUp = new JButton();
        jSeparator5 = new JSeparator();
        jLabel111 = new JLabel();
        dataAltRampPanel = new JPanel();
        jLabel112 = new JLabel();
        dataRampPanel = new JPanel();
        dataAltRampButton = new JButton();
        dataRampButton = new JButton();
        jPanel21 = new JPanel();
        jScrollPane11 = new JScrollPane();
        contrastColorList = new JList();
        removeContrastColor = new JButton();
        addContrastColor = new JButton();
        editContrastColor = new JButton();
        contrastColorDown = new JButton();
        contrastColorUp = new JButton();
        jSeparator51 = new JSeparator();
        jLabel1111 = new JLabel();
        contrastAltRampPanel = new JPanel();
        jLabel1121 = new JLabel();
        contrastRampPanel = new JPanel();
        contrastAltRampButton = new JButton();
        contrastRampButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        // With no layout manager every component needs its own setBounds call, or it has zero size
        // and does not appear; the same applies inside the tab panels that are set to a null
        // layout below.
        getContentPane().setLayout(null);
        setTitle(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Color_Scheme.txt", "Color_Scheme"));
        setFont(new Font("Agency FB", Font.PLAIN, 10));
        // The dialog was already made modal by the constructor's super call; it is set again here
        // together with the other window properties.
        setModal(true);
        setResizable(false);
        // Closing the window hides and disposes the dialog without applying anything, so it
        // behaves like Cancel plus releasing the window's resources.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                closeDialog(windowevent);
            }

        });
        jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel1.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Color_Scheme_Label.txt", "Color Scheme:"));
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 20, 90, 30);
        jComboBox1.setBackground(Color.white);
        jComboBox1.setFont(TabbedPropertiesDialog.dialogFont);
        // Reads the list of scheme names from the ColorSchemes.config properties, using
        // Number_Color_Schemes and the ColorScheme entries; a null result disables the combo box
        // instead of leaving it empty but active.
        String as[] = ResourceLoader.getResourceList(ResourceLoader.loadProperties("ColorSchemes.config"), "Number_Color_Schemes", "ColorScheme");
        if(as != null)
        {
            for(int i = 0; i < as.length; i++)
            {
                ColorScheme colorscheme;
                // Each name is wrapped in a ColorScheme object, so the combo entries are schemes
                // that initFromScheme can load directly, and their toString is what the box shows.
                if((colorscheme = new ColorScheme(as[i])) != null)
                    jComboBox1.addItem(colorscheme);
            }

        } else
        {
            // A disabled box with no entries makes applyScheme skip the rename, because
            // getSelectedItem stays null.
            jComboBox1.setEnabled(false);
        }
        // This anonymous listener is the one that reloads a picked scheme; it is never removed,
        // unlike the dialog's own listener registered in initFromScheme and setCustom.
        jComboBox1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                jComboBox1ActionPerformed(actionevent);
            }

        });
        getContentPane().add(jComboBox1);
        jComboBox1.setBounds(100, 20, 320, 25);
        jTabbedPane1.setFont(TabbedPropertiesDialog.dialogFont);
        // The Item Colors tab uses absolute coordinates too; its left column holds fill and text
        // colors and its right column holds line and effect colors, split by the vertical
        // separator at x 210.
        itemColors.setLayout(null);
        jSeparator1.setOrientation(JSeparator.VERTICAL);
        itemColors.add(jSeparator1);
        jSeparator1.setBounds(210, 10, 10, 240);
        jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel2.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Fills.txt", "Fills"));
        itemColors.add(jLabel2);
        jLabel2.setBounds(10, 20, 60, 20);
        itemColors.add(jSeparator2);
        jSeparator2.setBounds(70, 30, 120, 10);
        jLabel3.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel3.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Selection_Label.txt", "Selection:"));
        itemColors.add(jLabel3);
        jLabel3.setBounds(230, 230, 80, 16);
        jLabel4.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel4.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Wall_Label.txt", "Wall:"));
        itemColors.add(jLabel4);
        jLabel4.setBounds(20, 70, 28, 16);
        jLabel5.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel5.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Floor_Label.txt", "Floor:"));
        itemColors.add(jLabel5);
        jLabel5.setBounds(20, 90, 31, 16);
        jLabel6.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel6.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Legend_Label.txt", "Legend:"));
        itemColors.add(jLabel6);
        jLabel6.setBounds(20, 110, 50, 16);
        jLabel7.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel7.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Tooltip_Label.txt", "Tooltip:"));
        itemColors.add(jLabel7);
        jLabel7.setBounds(20, 130, 75, 16);
        // White is only a placeholder; initFromScheme overwrites this background before the dialog
        // is first visible.
        valuesPreview.setBackground(new Color(255, 255, 255));
        valuesPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(valuesPreview);
        valuesPreview.setBounds(100, 230, 60, 15);
        selectionPreview.setBackground(new Color(255, 255, 255));
        selectionPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(selectionPreview);
        selectionPreview.setBounds(325, 230, 60, 15);
        wallPreview.setBackground(new Color(255, 255, 255));
        wallPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(wallPreview);
        wallPreview.setBounds(100, 72, 60, 15);
        floorPreview.setBackground(new Color(255, 255, 255));
        floorPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(floorPreview);
        floorPreview.setBounds(100, 92, 60, 15);
        legendPreview.setBackground(new Color(255, 255, 255));
        legendPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(legendPreview);
        legendPreview.setBounds(100, 112, 60, 15);
        jLabel8.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel8.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Effects.txt", "Effects"));
        itemColors.add(jLabel8);
        jLabel8.setBounds(220, 160, 40, 20);
        itemColors.add(jSeparator3);
        jSeparator3.setBounds(70, 170, 120, 10);
        jLabel9.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel9.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Values_Label.txt", "Values:"));
        itemColors.add(jLabel9);
        jLabel9.setBounds(20, 230, 50, 16);
        jLabel91.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel91.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Titles_Label.txt", "Titles:"));
        itemColors.add(jLabel91);
        jLabel91.setBounds(20, 190, 70, 16);
        jLabel92.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel92.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Labels_Label.txt", "Labels:"));
        itemColors.add(jLabel92);
        jLabel92.setBounds(20, 210, 41, 16);
        tooltipPreview.setBackground(new Color(255, 255, 255));
        tooltipPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(tooltipPreview);
        tooltipPreview.setBounds(100, 132, 60, 15);
        titlesPreview.setBackground(new Color(255, 255, 255));
        titlesPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(titlesPreview);
        titlesPreview.setBounds(100, 190, 60, 15);
        labelsPreview.setBackground(new Color(255, 255, 255));
        labelsPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(labelsPreview);
        labelsPreview.setBounds(100, 210, 60, 15);
        jLabel10.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel10.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Lines.txt", "Lines:"));
        itemColors.add(jLabel10);
        jLabel10.setBounds(220, 20, 40, 20);
        itemColors.add(jSeparator4);
        jSeparator4.setBounds(270, 170, 140, 10);
        jLabel31.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel31.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Background_Label.txt", "Background:"));
        itemColors.add(jLabel31);
        jLabel31.setBounds(20, 50, 80, 16);
        jLabel32.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel32.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Axis_Label.txt", "Axis:"));
        itemColors.add(jLabel32);
        jLabel32.setBounds(230, 50, 80, 16);
        jLabel33.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel33.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Gridlines_Label.txt", "Gridlines:"));
        itemColors.add(jLabel33);
        jLabel33.setBounds(230, 70, 80, 16);
        jLabel34.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel34.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Outlines_Label.txt", "Outlines:"));
        itemColors.add(jLabel34);
        jLabel34.setBounds(230, 90, 80, 16);
        backgroundPreview.setBackground(new Color(255, 255, 255));
        backgroundPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(backgroundPreview);
        backgroundPreview.setBounds(100, 52, 60, 15);
        axisButton.setFont(TabbedPropertiesDialog.dialogFont);
        axisButton.setText("...");
        // Every item color button follows the same steps: open a color chooser seeded with the
        // preview's current color, and on a result store it in the preview and switch the combo
        // box to the Custom entry.
        axisButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // JColorChooser.showDialog blocks and returns null when the user cancels, which
                // the next check relies on.
                Color color = JColorChooser.showDialog(axisButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Axis_Color.txt", "Axis Color"), axisPreview.getBackground());
                if(color != null)
                {
                    axisPreview.setBackground(color);
                    // Marking the scheme as Custom means applyScheme will give it the Custom name,
                    // because any manual change moves it away from the named scheme it was loaded
                    // from.
                    setCustom();
                }
            }

        });
        itemColors.add(axisButton);
        axisButton.setBounds(385, 50, 15, 15);
        backgroundButton.setFont(TabbedPropertiesDialog.dialogFont);
        backgroundButton.setText("...");
        backgroundButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(backgroundButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Background_Color.txt", "Background Color"), backgroundPreview.getBackground());
                if(color != null)
                {
                    backgroundPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(backgroundButton);
        backgroundButton.setBounds(160, 52, 15, 15);
        wallButton.setFont(TabbedPropertiesDialog.dialogFont);
        wallButton.setText("...");
        wallButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The chooser here is placed relative to backgroundButton, while its result still
                // goes to the wall preview.
                Color color = JColorChooser.showDialog(backgroundButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Wall_Color.txt", "Wall Color"), wallPreview.getBackground());
                if(color != null)
                {
                    wallPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(wallButton);
        wallButton.setBounds(160, 72, 15, 15);
        floorButton.setFont(TabbedPropertiesDialog.dialogFont);
        floorButton.setText("...");
        floorButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(floorButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Floor_Color.txt", "Floor Color"), floorPreview.getBackground());
                if(color != null)
                {
                    floorPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(floorButton);
        floorButton.setBounds(160, 92, 15, 15);
        tooltipButton.setFont(TabbedPropertiesDialog.dialogFont);
        tooltipButton.setText("...");
        tooltipButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(tooltipButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Tooltip_Color.txt", "Tooltip Color"), tooltipPreview.getBackground());
                if(color != null)
                {
                    tooltipPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(tooltipButton);
        tooltipButton.setBounds(160, 132, 15, 15);
        legendButton.setFont(TabbedPropertiesDialog.dialogFont);
        legendButton.setText("...");
        legendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(legendButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Legend_Color.txt", "Legend Color"), legendPreview.getBackground());
                if(color != null)
                {
                    legendPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(legendButton);
        legendButton.setBounds(160, 112, 15, 15);
        titlesButton.setFont(TabbedPropertiesDialog.dialogFont);
        titlesButton.setText("...");
        titlesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(titlesButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Titles_Color.txt", "Titles Color"), titlesPreview.getBackground());
                if(color != null)
                {
                    titlesPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(titlesButton);
        titlesButton.setBounds(160, 190, 15, 15);
        labelsButton.setFont(TabbedPropertiesDialog.dialogFont);
        labelsButton.setText("...");
        labelsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(labelsButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Labels_Color.txt", "Labels Color"), labelsPreview.getBackground());
                if(color != null)
                {
                    labelsPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(labelsButton);
        labelsButton.setBounds(160, 210, 15, 15);
        axisPreview.setBackground(new Color(255, 255, 255));
        axisPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(axisPreview);
        axisPreview.setBounds(325, 50, 60, 15);
        gridlinesPreview.setBackground(new Color(255, 255, 255));
        gridlinesPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(gridlinesPreview);
        gridlinesPreview.setBounds(325, 70, 60, 15);
        outlinesPreview.setBackground(new Color(255, 255, 255));
        outlinesPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(outlinesPreview);
        outlinesPreview.setBounds(325, 90, 60, 15);
        jLabel81.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel81.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Text.txt", "Text"));
        itemColors.add(jLabel81);
        jLabel81.setBounds(10, 160, 60, 20);
        itemColors.add(jSeparator41);
        jSeparator41.setBounds(260, 30, 150, 10);
        jLabel35.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel35.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Borders_Label.txt", "Borders:"));
        itemColors.add(jLabel35);
        jLabel35.setBounds(230, 110, 80, 16);
        jLabel36.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel36.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Shadow_Label.txt", "Shadow:"));
        itemColors.add(jLabel36);
        jLabel36.setBounds(230, 190, 80, 16);
        jLabel37.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel37.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Text_Border_Label.txt", "Text Border:"));
        itemColors.add(jLabel37);
        jLabel37.setBounds(230, 210, 95, 16);
        bordersPreview.setBackground(new Color(255, 255, 255));
        bordersPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(bordersPreview);
        bordersPreview.setBounds(325, 110, 60, 15);
        shadowPreview.setBackground(new Color(255, 255, 255));
        shadowPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(shadowPreview);
        shadowPreview.setBounds(325, 190, 60, 15);
        textBorderPreview.setBackground(new Color(255, 255, 255));
        textBorderPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
        itemColors.add(textBorderPreview);
        textBorderPreview.setBounds(325, 210, 60, 15);
        valuesButton.setFont(TabbedPropertiesDialog.dialogFont);
        valuesButton.setText("...");
        valuesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(valuesButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Values_Color.txt", "Values Color"), valuesPreview.getBackground());
                if(color != null)
                {
                    valuesPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(valuesButton);
        valuesButton.setBounds(160, 230, 15, 15);
        selectionButton.setFont(TabbedPropertiesDialog.dialogFont);
        selectionButton.setText("...");
        selectionButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(selectionButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Selection_Color.txt", "Selection Color"), selectionPreview.getBackground());
                if(color != null)
                {
                    selectionPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(selectionButton);
        selectionButton.setBounds(385, 230, 15, 15);
        textBorderButton.setFont(TabbedPropertiesDialog.dialogFont);
        textBorderButton.setText("...");
        textBorderButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(textBorderButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Text_Borders_Color.txt", "Text Borders Color"), textBorderPreview.getBackground());
                if(color != null)
                {
                    textBorderPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(textBorderButton);
        textBorderButton.setBounds(385, 210, 15, 15);
        shadowButton.setFont(TabbedPropertiesDialog.dialogFont);
        shadowButton.setText("...");
        shadowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(shadowButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Shadows_Color.txt", "Shadows Color"), shadowPreview.getBackground());
                if(color != null)
                {
                    shadowPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(shadowButton);
        shadowButton.setBounds(385, 190, 15, 15);
        bordersButton.setFont(TabbedPropertiesDialog.dialogFont);
        bordersButton.setText("...");
        bordersButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(bordersButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Borders_Color.txt", "Borders Color"), bordersPreview.getBackground());
                if(color != null)
                {
                    bordersPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(bordersButton);
        bordersButton.setBounds(385, 110, 15, 15);
        outlinesButton.setFont(TabbedPropertiesDialog.dialogFont);
        outlinesButton.setText("...");
        outlinesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(outlinesButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Outlines_Color.txt", "Outlines Color"), outlinesPreview.getBackground());
                if(color != null)
                {
                    outlinesPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(outlinesButton);
        outlinesButton.setBounds(385, 90, 15, 15);
        gridlinesButton.setFont(TabbedPropertiesDialog.dialogFont);
        gridlinesButton.setText("...");
        gridlinesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Color color = JColorChooser.showDialog(gridlinesButton, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Gridlines_Color.txt", "Gridlines Color"), gridlinesPreview.getBackground());
                if(color != null)
                {
                    gridlinesPreview.setBackground(color);
                    setCustom();
                }
            }

        });
        itemColors.add(gridlinesButton);
        gridlinesButton.setBounds(385, 70, 15, 15);
        // The first tab holds the fifteen single item colors that map one to one onto the
        // ColorSchemeInterface item constants used in applyScheme and initFromScheme.
        jTabbedPane1.addTab(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Item_Colors.txt", "Item Colors"), itemColors);
        // The Fill Colors tab edits the data color array and the two data ramps; its layout
        // matches the Line Colors tab, which edits the contrast fields.
        jPanel2.setLayout(null);
        jScrollPane1.setForeground(new Color(0, 0, 0));
        // Selection changes drive which of Edit, Remove, Up and Down are enabled, so all four
        // start disabled below until something is selected.
        dataColorList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                dataColorListValueChanged(listselectionevent);
            }

        });
        jScrollPane1.setViewportView(dataColorList);
        jPanel2.add(jScrollPane1);
        jScrollPane1.setBounds(20, 15, 150, 170);
        removeDataColor.setFont(TabbedPropertiesDialog.dialogFont);
        removeDataColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Remove.txt", "Remove"));
        // Remove, Edit, Up and Down need a selected entry; dataColorListValueChanged turns them on
        // when there is one, while Add stays enabled because it needs no selection.
        removeDataColor.setEnabled(false);
        removeDataColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeDataColorActionPerformed(actionevent);
            }

        });
        jPanel2.add(removeDataColor);
        removeDataColor.setBounds(90, 195, 80, 26);
        editDataColor.setFont(TabbedPropertiesDialog.dialogFont);
        editDataColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Edit.txt", "Edit"));
        editDataColor.setEnabled(false);
        editDataColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                editDataColorActionPerformed(actionevent);
            }

        });
        jPanel2.add(editDataColor);
        editDataColor.setBounds(20, 195, 65, 26);
        addDataColor.setFont(TabbedPropertiesDialog.dialogFont);
        addDataColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Add.txt", "Add"));
        addDataColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                addDataColorActionPerformed(actionevent);
            }

        });
        jPanel2.add(addDataColor);
        addDataColor.setBounds(20, 230, 65, 26);
        dataColorDown.setFont(TabbedPropertiesDialog.dialogFont);
        // The arrow icons are loaded from the class path root, so the icons folder has to be
        // packaged at the top of the resource path.
        dataColorDown.setIcon(new ImageIcon(getClass().getResource("/icons/descendingIcon.gif")));
        dataColorDown.setEnabled(false);
        dataColorDown.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dataColorDownActionPerformed(actionevent);
            }

        });
        jPanel2.add(dataColorDown);
        dataColorDown.setBounds(180, 110, 30, 20);
        dataColorUp.setFont(TabbedPropertiesDialog.dialogFont);
        dataColorUp.setIcon(new ImageIcon(getClass().getResource("/icons/ascendingIcon.gif")));
        dataColorUp.setEnabled(false);
        dataColorUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dataColorUpActionPerformed(actionevent);
            }

        });
        jPanel2.add(dataColorUp);
        dataColorUp.setBounds(180, 70, 30, 20);
        jSeparator5.setOrientation(JSeparator.VERTICAL);
        jPanel2.add(jSeparator5);
        jSeparator5.setBounds(230, 22, 10, 220);
        jLabel111.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel111.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Ramp_Colors.txt", "Ramp Colors"));
        jPanel2.add(jLabel111);
        jLabel111.setBounds(250, 50, 150, 16);
        // BorderLayout lets the single ramp preview added with "Center" in initFromScheme and the
        // ramp handlers fill the whole small panel.
        dataAltRampPanel.setLayout(new BorderLayout());
        dataAltRampPanel.setBackground(new Color(255, 255, 255));
        dataAltRampPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel2.add(dataAltRampPanel);
        dataAltRampPanel.setBounds(260, 140, 90, 20);
        jLabel112.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel112.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Alt._Ramp_Colors.txt", "Alt. Ramp Colors"));
        jPanel2.add(jLabel112);
        jLabel112.setBounds(250, 120, 150, 16);
        dataRampPanel.setLayout(new BorderLayout());
        dataRampPanel.setBackground(new Color(255, 255, 255));
        dataRampPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel2.add(dataRampPanel);
        dataRampPanel.setBounds(260, 70, 90, 20);
        dataAltRampButton.setFont(TabbedPropertiesDialog.dialogFont);
        dataAltRampButton.setText("...");
        // Opens the ramp editor for the alternate fill ramp; the normal ramp button below does the
        // same for dataRamp.
        dataAltRampButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dataAltRampButtonActionPerformed(actionevent);
            }

        });
        jPanel2.add(dataAltRampButton);
        dataAltRampButton.setBounds(350, 140, 20, 20);
        dataRampButton.setFont(TabbedPropertiesDialog.dialogFont);
        dataRampButton.setText("...");
        dataRampButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dataRampButtonActionPerformed(actionevent);
            }

        });
        jPanel2.add(dataRampButton);
        dataRampButton.setBounds(350, 70, 20, 20);
        // Fill Colors is the second tab; the block after it repeats the same widget set for the
        // line colors, bound to the contrast fields and handlers.
        jTabbedPane1.addTab(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Fill_Colors.txt", "Fill Colors"), jPanel2);
        jPanel21.setLayout(null);
        contrastColorList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                contrastColorListValueChanged(listselectionevent);
            }

        });
        jScrollPane11.setViewportView(contrastColorList);
        jPanel21.add(jScrollPane11);
        jScrollPane11.setBounds(20, 15, 150, 170);
        removeContrastColor.setFont(TabbedPropertiesDialog.dialogFont);
        removeContrastColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Remove.txt", "Remove"));
        removeContrastColor.setEnabled(false);
        removeContrastColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeContrastColorActionPerformed(actionevent);
            }

        });
        jPanel21.add(removeContrastColor);
        removeContrastColor.setBounds(90, 195, 80, 26);
        editContrastColor.setFont(TabbedPropertiesDialog.dialogFont);
        editContrastColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Edit.txt", "Edit"));
        editContrastColor.setEnabled(false);
        editContrastColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                editContrastColorActionPerformed(actionevent);
            }

        });
        jPanel21.add(editContrastColor);
        editContrastColor.setBounds(20, 195, 65, 26);
        addContrastColor.setFont(TabbedPropertiesDialog.dialogFont);
        addContrastColor.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Add.txt", "Add"));
        addContrastColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The line tab's Add button is wired to ColorActionPerformed, the line counterpart
                // of addDataColorActionPerformed.
                ColorActionPerformed(actionevent);
            }

        });
        jPanel21.add(addContrastColor);
        addContrastColor.setBounds(20, 230, 65, 26);
        contrastColorDown.setFont(TabbedPropertiesDialog.dialogFont);
        contrastColorDown.setIcon(new ImageIcon(getClass().getResource("/icons/descendingIcon.gif")));
        contrastColorDown.setEnabled(false);
        contrastColorDown.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                contrastColorDownActionPerformed(actionevent);
            }

        });
        jPanel21.add(contrastColorDown);
        contrastColorDown.setBounds(180, 110, 30, 20);
        contrastColorUp.setFont(TabbedPropertiesDialog.dialogFont);
        contrastColorUp.setIcon(new ImageIcon(getClass().getResource("/icons/ascendingIcon.gif")));
        contrastColorUp.setEnabled(false);
        contrastColorUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                contrastColorUpActionPerformed(actionevent);
            }

        });
        jPanel21.add(contrastColorUp);
        contrastColorUp.setBounds(180, 70, 30, 20);
        jSeparator51.setOrientation(JSeparator.VERTICAL);
        jPanel21.add(jSeparator51);
        jSeparator51.setBounds(230, 22, 10, 220);
        jLabel1111.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel1111.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Ramp_Colors.txt", "Ramp Colors"));
        jPanel21.add(jLabel1111);
        jLabel1111.setBounds(250, 50, 150, 16);
        contrastAltRampPanel.setLayout(new BorderLayout());
        contrastAltRampPanel.setBackground(new Color(255, 255, 255));
        contrastAltRampPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel21.add(contrastAltRampPanel);
        contrastAltRampPanel.setBounds(260, 140, 90, 20);
        jLabel1121.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel1121.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Alt._Ramp_Colors.txt", "Alt. Ramp Colors"));
        jPanel21.add(jLabel1121);
        jLabel1121.setBounds(250, 120, 150, 16);
        contrastRampPanel.setLayout(new BorderLayout());
        contrastRampPanel.setBackground(new Color(255, 255, 255));
        contrastRampPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jPanel21.add(contrastRampPanel);
        contrastRampPanel.setBounds(260, 70, 90, 20);
        contrastAltRampButton.setFont(TabbedPropertiesDialog.dialogFont);
        contrastAltRampButton.setText("...");
        contrastAltRampButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                contrastAltRampButtonActionPerformed(actionevent);
            }

        });
        jPanel21.add(contrastAltRampButton);
        contrastAltRampButton.setBounds(350, 140, 20, 20);
        contrastRampButton.setFont(TabbedPropertiesDialog.dialogFont);
        contrastRampButton.setText("...");
        contrastRampButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                contrastRampButtonActionPerformed(actionevent);
            }

        });
        jPanel21.add(contrastRampButton);
        contrastRampButton.setBounds(350, 70, 20, 20);
        // Tab order is Item Colors, Fill Colors, Line Colors, so fill maps to the data fields and
        // line to the contrast fields throughout the class.
        jTabbedPane1.addTab(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Line_Colors.txt", "Line Colors"), jPanel21);
        getContentPane().add(jTabbedPane1);
        jTabbedPane1.setBounds(10, 70, 420, 290);
        cancelButton.setFont(TabbedPropertiesDialog.dialogFont);
        cancelButton.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Cancel.txt", "Cancel"));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                cancelButtonActionPerformed(actionevent);
            }

        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(320, 380, 110, 26);
        okButton.setFont(TabbedPropertiesDialog.dialogFont);
        okButton.setText(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.OK.txt", "OK"));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                okButtonActionPerformed(actionevent);
            }

        });
        getContentPane().add(okButton);
        okButton.setBounds(200, 380, 110, 26);
        // pack runs last, after every component exists; the constructor then sets a fixed size
        // that overrides the packed size.
        pack();
    }

    /**
     * Applies only when a scheme is loaded, which is always the case once setVisible(true) has
     * run. The holder is updated first by applyScheme and then told to apply its pending changes,
     * and the dialog is hidden in every case so the blocked showDialog call returns.
     */
    private void okButtonActionPerformed(ActionEvent actionevent)
    {
        if(currentScheme != null)
        {
            applyScheme();
            // applyScheme has already passed the scheme to the holder through setPropertyValue;
            // this second call tells the holder to act on the change.
            if(graph != null)
                graph.applyPropertyChanges();
        }
        setVisible(false);
    }

    /**
     * Hides without writing anything into currentScheme; showDialog still returns that scheme, and
     * the next show reloads the widgets from it, which discards the unsaved edits.
     */
    private void cancelButtonActionPerformed(ActionEvent actionevent)
    {
        setVisible(false);
    }

    /**
     * Opens the ramp editor on the line alternate ramp object itself, then rebuilds its preview
     * from that same object. Any change therefore has to happen inside the object, because the
     * field is not reassigned here.
     */
    private void contrastAltRampButtonActionPerformed(ActionEvent actionevent)
    {
        // The null owner means the ramp editor window is not tied to this dialog; the call is
        // expected to block until the editor closes, because the preview below is rebuilt right
        // after it.
        ColorRampEditor.showDialog(null, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Line_Alt_Color_Ramp.txt", "Line Alt Color Ramp"), contrastAltRamp);
        // The old preview is removed first, because each getColorRampPreview call builds a new
        // component and the panel should hold only one.
        contrastAltRampPanel.removeAll();
        contrastAltRampPanel.add("Center", ColorRampEditor.getColorRampPreview(contrastAltRamp));
        repaint();
    }

    /**
     * Same steps as the alternate handler above, applied to the normal line ramp and its panel.
     */
    private void contrastRampButtonActionPerformed(ActionEvent actionevent)
    {
        ColorRampEditor.showDialog(null, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Line_Color_Ramp.txt", "Line Color Ramp"), contrastRamp);
        contrastRampPanel.removeAll();
        contrastRampPanel.add("Center", ColorRampEditor.getColorRampPreview(contrastRamp));
        repaint();
    }

    /**
     * Same steps for the alternate fill ramp; the result is saved by applyScheme through
     * setRampColors(dataAltRamp.getColors(), false, true).
     */
    private void dataAltRampButtonActionPerformed(ActionEvent actionevent)
    {
        ColorRampEditor.showDialog(null, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Alt_Fill_Color_Ramp.txt", "Alt Fill Color Ramp"), dataAltRamp);
        dataAltRampPanel.removeAll();
        dataAltRampPanel.add("Center", ColorRampEditor.getColorRampPreview(dataAltRamp));
        repaint();
    }

    /**
     * Same steps for the normal fill ramp, which applyScheme saves with the flags false, false.
     */
    private void dataRampButtonActionPerformed(ActionEvent actionevent)
    {
        ColorRampEditor.showDialog(null, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Fill_Color_Ramp.txt", "Fill Color Ramp"), dataRamp);
        dataRampPanel.removeAll();
        dataRampPanel.add("Center", ColorRampEditor.getColorRampPreview(dataRamp));
        repaint();
    }

    /**
     * Moves the selected line color one place toward the end by swapping it with its neighbour in
     * the array, then shows the array again and reselects the moved color. Example: with [red,
     * blue, green] and blue selected at 1, the array becomes [red, green, blue] and blue is
     * selected at 2.
     */
    private void contrastColorDownActionPerformed(ActionEvent actionevent)
    {
        int i = contrastColorList.getSelectedIndex();
        // No selection gives -1, so the button does nothing; dataColorListValueChanged and
        // contrastColorListValueChanged normally keep it disabled in that state.
        if(i < 0)
            return;
        // The last entry has no successor to swap with; without this check i + 1 would run past
        // the end of the array.
        if(i == contrastColors.length - 1)
        {
            return;
        } else
        {
            Color color = contrastColors[i];
            contrastColors[i] = contrastColors[i + 1];
            contrastColors[i + 1] = color;
            // Passing the array again makes the list show the swapped order; replacing the model
            // also clears the selection, which is why it is set again on the next line.
            contrastColorList.setListData(contrastColors);
            // The selection is found by equals on the Color value, so if the same color appears
            // earlier in the list, that earlier entry gets selected; setting it again also fires
            // the selection listener, which recalculates the arrow buttons for the new index.
            contrastColorList.setSelectedValue(color, true);
            repaint();
            return;
        }
    }

    /**
     * Moves the selected line color one place toward the start; index 0 and no selection (-1) are
     * both rejected by the single check below.
     */
    private void contrastColorUpActionPerformed(ActionEvent actionevent)
    {
        int i = contrastColorList.getSelectedIndex();
        if(i <= 0)
        {
            return;
        } else
        {
            // Swaps positions i and i - 1. Example: [red, blue, green] with green at 2 becomes
            // [red, green, blue], and green is then reselected at 1.
            Color color = contrastColors[i];
            contrastColors[i] = contrastColors[i - 1];
            contrastColors[i - 1] = color;
            contrastColorList.setListData(contrastColors);
            contrastColorList.setSelectedValue(color, true);
            repaint();
            return;
        }
    }

    /**
     * Removes the selected line color by copying every other entry into a new array one element
     * shorter, which replaces the field.
     */
    private void removeContrastColorActionPerformed(ActionEvent actionevent)
    {
        if(contrastColorList.getSelectedIndex() < 0)
            return;
        int i = contrastColorList.getSelectedIndex();
        // Entries are skipped by index rather than by value, so only the selected position is
        // removed even when other entries hold an equal color.
        Vector vector = new Vector();
        for(int j = 0; j < contrastColors.length; j++)
            if(j != i)
                vector.addElement(contrastColors[j]);

        // A new array is needed because Java arrays cannot shrink; for [red, blue, green] with
        // index 1 selected the result is [red, green].
        contrastColors = new Color[vector.size()];
        vector.copyInto(contrastColors);
        // Replacing the list data clears the selection, so the selection listener disables Edit,
        // Remove and the arrows until the user picks another entry.
        contrastColorList.setListData(contrastColors);
        repaint();
    }

    /**
     * Opens a chooser seeded with the selected line color and writes a non-null result into the
     * same array slot; cancelling leaves the color unchanged.
     */
    private void editContrastColorActionPerformed(ActionEvent actionevent)
    {
        if(contrastColorList.getSelectedIndex() < 0)
        {
            return;
        } else
        {
            int i = contrastColorList.getSelectedIndex();
            // The chooser is placed relative to the list and starts from the current color, so
            // confirming without changes stores an equal color.
            Color color = JColorChooser.showDialog(contrastColorList, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Edit_Line_Color.txt", "Edit Line Color"), contrastColors[i]);
            if(color != null)
                contrastColors[i] = color;
            // The list is given the array again even after a cancel, which also clears the current
            // selection.
            contrastColorList.setListData(contrastColors);
            repaint();
            return;
        }
    }

    /**
     * Appends a new line color picked in a chooser that starts at white; a cancelled chooser
     * returns null and leaves the array unchanged.
     */
    private void ColorActionPerformed(ActionEvent actionevent)
    {
        Color color = JColorChooser.showDialog(contrastColorList, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.New_Line_Color.txt", "New Line Color"), Color.white);
        if(color != null)
        {
            // The array is grown by one and the old entries are copied in order, so existing
            // positions keep their indexes; for 3 colors the new array has length 4.
            Color acolor[] = new Color[contrastColors.length + 1];
            for(int i = 0; i < contrastColors.length; i++)
                acolor[i] = contrastColors[i];

            // The new color always goes to the last index, the old length, so it appears at the
            // bottom of the list.
            acolor[contrastColors.length] = color;
            contrastColors = acolor;
            contrastColorList.setListData(contrastColors);
            repaint();
            return;
        } else
        {
            return;
        }
    }

    /**
     * Enables or disables the line tab's action buttons to match the current selection. Everything
     * that needs a selection follows the flag, and then the arrow that would move past an end is
     * turned off.
     */
    private void contrastColorListValueChanged(ListSelectionEvent listselectionevent)
    {
        boolean flag;
        // getSelectedIndex is -1 when nothing is selected, which also happens each time
        // setListData replaces the model.
        if(contrastColorList.getSelectedIndex() < 0)
            flag = false;
        else
            flag = true;
        removeContrastColor.setEnabled(flag);
        editContrastColor.setEnabled(flag);
        contrastColorUp.setEnabled(flag);
        // The first entry cannot move up. Example: with three colors and index 0 selected, Up is
        // disabled while Down, Edit and Remove stay enabled.
        if(contrastColorList.getSelectedIndex() == 0)
            contrastColorUp.setEnabled(false);
        contrastColorDown.setEnabled(flag);
        // The last entry cannot move down. With an empty array, length - 1 and the no-selection
        // index are both -1; Down is already disabled by the flag, and this only disables it
        // again.
        if(contrastColorList.getSelectedIndex() == contrastColors.length - 1)
            contrastColorDown.setEnabled(false);
    }

    /**
     * Fill-tab counterpart of contrastColorDownActionPerformed: it swaps the selected data color
     * with the next one and reselects it by value.
     */
    private void dataColorDownActionPerformed(ActionEvent actionevent)
    {
        int i = dataColorList.getSelectedIndex();
        if(i < 0)
            return;
        // Stops at the last index, so i + 1 always stays within dataColors.
        if(i == dataColors.length - 1)
        {
            return;
        } else
        {
            Color color = dataColors[i];
            dataColors[i] = dataColors[i + 1];
            dataColors[i + 1] = color;
            dataColorList.setListData(dataColors);
            dataColorList.setSelectedValue(color, true);
            repaint();
            return;
        }
    }

    /**
     * Fill-tab counterpart of contrastColorUpActionPerformed; the i <= 0 check covers both no
     * selection and the first entry.
     */
    private void dataColorUpActionPerformed(ActionEvent actionevent)
    {
        int i = dataColorList.getSelectedIndex();
        if(i <= 0)
        {
            return;
        } else
        {
            Color color = dataColors[i];
            dataColors[i] = dataColors[i - 1];
            dataColors[i - 1] = color;
            dataColorList.setListData(dataColors);
            dataColorList.setSelectedValue(color, true);
            repaint();
            return;
        }
    }

    /**
     * Fill-tab version of the button enabling rule: a selection turns on Edit, Remove, Up and
     * Down, and the first and last positions then turn off Up and Down.
     */
    private void dataColorListValueChanged(ListSelectionEvent listselectionevent)
    {
        boolean flag;
        if(dataColorList.getSelectedIndex() < 0)
            flag = false;
        else
            flag = true;
        removeDataColor.setEnabled(flag);
        editDataColor.setEnabled(flag);
        dataColorUp.setEnabled(flag);
        // Example: with one color selected at 0, both checks apply and both arrows end up
        // disabled, because index 0 is also length - 1.
        if(dataColorList.getSelectedIndex() == 0)
            dataColorUp.setEnabled(false);
        dataColorDown.setEnabled(flag);
        if(dataColorList.getSelectedIndex() == dataColors.length - 1)
            dataColorDown.setEnabled(false);
    }

    /**
     * Removes the selected fill color by rebuilding the array without that index, then shows the
     * shorter array.
     */
    private void removeDataColorActionPerformed(ActionEvent actionevent)
    {
        if(dataColorList.getSelectedIndex() < 0)
            return;
        int i = dataColorList.getSelectedIndex();
        Vector vector = new Vector();
        for(int j = 0; j < dataColors.length; j++)
            if(j != i)
                vector.addElement(dataColors[j]);

        // The shorter array replaces the field, so applyScheme saves a list without the removed
        // entry.
        dataColors = new Color[vector.size()];
        vector.copyInto(dataColors);
        dataColorList.setListData(dataColors);
        repaint();
    }

    /**
     * Edits the selected fill color in place through a chooser seeded with its current value; a
     * null result from a cancel leaves the slot unchanged.
     */
    private void editDataColorActionPerformed(ActionEvent actionevent)
    {
        if(dataColorList.getSelectedIndex() < 0)
        {
            return;
        } else
        {
            int i = dataColorList.getSelectedIndex();
            // The chooser is placed relative to the fill list; the result replaces only position
            // i.
            Color color = JColorChooser.showDialog(dataColorList, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Edit_Fill_Color.txt", "Edit Fill Color"), dataColors[i]);
            if(color != null)
                dataColors[i] = color;
            dataColorList.setListData(dataColors);
            repaint();
            return;
        }
    }

    /**
     * Adds a fill color picked in a chooser that starts at white and appends it to the end of the
     * array.
     */
    private void addDataColorActionPerformed(ActionEvent actionevent)
    {
        Color color = JColorChooser.showDialog(dataColorList, ResourceLoader.getResourceString(rb, "ColorSchemeEditor.New_Fill_Color.txt", "New Fill Color"), Color.white);
        if(color != null)
        {
            // The array grows by exactly one; with two colors the new array has length 3, and the
            // picked color lands at index 2.
            Color acolor[] = new Color[dataColors.length + 1];
            for(int i = 0; i < dataColors.length; i++)
                acolor[i] = dataColors[i];

            acolor[dataColors.length] = color;
            dataColors = acolor;
            dataColorList.setListData(dataColors);
            repaint();
            return;
        } else
        {
            return;
        }
    }

    /**
     * Reloads the widgets from the entry chosen in the combo box, unless that entry is the Custom
     * text added by setCustom.
     */
    private void jComboBox1ActionPerformed(ActionEvent actionevent)
    {
        // Only the entries added in initComponents are ColorScheme objects, so the cast is made
        // only after the Custom text has been ruled out by comparing toString results.
        if(!jComboBox1.getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb, "ColorSchemeEditor.Custom.txt", "Custom")))
            initFromScheme((ColorScheme)jComboBox1.getSelectedItem());
    }

    /**
     * Called by the window closing handler; it hides the dialog first, so a blocked showDialog
     * call can return, and then releases the window.
     */
    final void closeDialog(WindowEvent windowevent)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Shows the dialog with no owner frame; setVisible(true) creates a Default scheme because none
     * was given, and OK then updates only that scheme, because graph stays null.
     */
    public static void main(String args[])
    {
        (new ColorSchemeEditor(null)).setVisible(true);
    }

    /**
     * Receives the events the combo box sends to this object after initFromScheme or setCustom
     * register it; it does nothing with them, because scheme reloading is handled by the anonymous
     * listener added in initComponents.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
    }

    /**
     * Working copy of the fill colors shown in dataColorList; handlers replace or change it, and
     * applyScheme saves it with the flag false.
     */
    private Color dataColors[];
    /**
     * Working copy of the line colors shown in contrastColorList, saved by applyScheme with the
     * flag true.
     */
    private Color contrastColors[];
    /**
     * The four ramp fields hold the ramp objects taken from the scheme by initFromScheme; the ramp
     * editor works on them and applyScheme reads their colors back.
     */
    private ColorInterface dataRamp;
    private ColorInterface dataAltRamp;
    private ColorInterface contrastRamp;
    private ColorInterface contrastAltRamp;
    /**
     * The scheme being edited: set by showDialog or created as Default in setVisible, and changed
     * only by applyScheme.
     */
    private ColorSchemeInterface currentScheme;
    /**
     * Optional receiver of the finished scheme; when null, OK updates currentScheme only.
     */
    private PropertyInterface graph;
    private boolean custom;
    private JButton addContrastColor;
    private JButton addDataColor;
    private JButton axisButton;
    /**
     * Each Preview panel's background is the stored value of one item color, and each matching
     * Button opens a chooser for it.
     */
    private JPanel axisPreview;
    private JButton backgroundButton;
    private JPanel backgroundPreview;
    private JButton bordersButton;
    private JPanel bordersPreview;
    private JButton cancelButton;
    private JButton contrastAltRampButton;
    private JPanel contrastAltRampPanel;
    private JButton contrastColorDown;
    private JList contrastColorList;
    private JButton contrastColorUp;
    private JButton contrastRampButton;
    private JPanel contrastRampPanel;
    private JButton dataAltRampButton;
    private JPanel dataAltRampPanel;
    private JButton dataColorDown;
    /**
     * Displays dataColors; the array itself stays the source that applyScheme saves, so the list
     * has to be refreshed with setListData after every change to it.
     */
    private JList dataColorList;
    private JButton dataColorUp;
    private JButton dataRampButton;
    private JPanel dataRampPanel;
    private JButton editContrastColor;
    private JButton editDataColor;
    private JButton floorButton;
    private JPanel floorPreview;
    private JButton gridlinesButton;
    private JPanel gridlinesPreview;
    private JPanel itemColors;
    /**
     * Holds ColorScheme entries from the config list plus any Custom text entries added by
     * setCustom.
     */
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel1111;
    private JLabel jLabel111;
    private JLabel jLabel1121;
    private JLabel jLabel112;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel81;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel91;
    private JLabel jLabel92;
    private JPanel jPanel2;
    private JPanel jPanel21;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane11;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator41;
    private JSeparator jSeparator5;
    private JSeparator jSeparator51;
    private JTabbedPane jTabbedPane1;
    private JPanel labelsPreview;
    private JButton labelsButton;
    private JButton legendButton;
    private JPanel legendPreview;
    private JButton okButton;
    private JButton outlinesButton;
    private JPanel outlinesPreview;
    private JButton removeContrastColor;
    private JButton removeDataColor;
    private JPanel selectionPreview;
    private JButton selectionButton;
    private JPanel textBorderPreview;
    private JButton textBorderButton;
    private JPanel titlesPreview;
    private JButton titlesButton;
    private JPanel tooltipPreview;
    private JButton tooltipButton;
    private JPanel valuesPreview;
    private JButton valuesButton;
    private JPanel wallPreview;
    private JButton wallButton;
    private JButton shadowButton;
    private JPanel shadowPreview;
    /**
     * String bundle used for every visible text; each lookup passes an English fallback to
     * getResourceString.
     */
    ResourceBundle rb;


/**
 * Cell renderer that reuses one JButton for every list cell and paints it as a color swatch framed
 * by a thick border; the value of each cell must be a Color.
 */
static class ColorListItemRenderer extends JButton
    implements ListCellRenderer
{

    /**
     * Sets this single component up for the given cell and returns it; Swing paints it at the
     * cell's position and then reuses it for the next cell.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The cast needs every list entry to be a Color, which holds because both lists are only
        // ever given Color arrays.
        setBackground((Color)value);
        // Turning off the button's own content fill and making the component opaque lets the plain
        // background color fill the cell instead of the look and feel's button face.
        setContentAreaFilled(false);
        setOpaque(true);
        // The selected entry gets a border in the look and feel's button focus color, the others a
        // white border, so the selection shows as a colored frame around the swatch.
        if(isSelected)
            setBorder(selectedBorder);
        else
            setBorder(unselectedBorder);
        return this;
    }

    /**
     * Fixed cell size of 130 by 35 pixels, which the list uses for every row.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(130, 35);
    }

    /**
     * Paints the button normally, then draws a black outline around the whole cell and a second
     * one around the area left inside the matte border.
     */
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        graphics.setColor(Color.black);
        graphics.drawRect(0, 0, getWidth(), getHeight());
        // The inner rectangle starts at the border's left and top insets (20 and 5) and is 40 wide
        // and 10 high smaller; for a 130 by 35 cell it outlines a 90 by 25 swatch.
        graphics.drawRect(20, 5, getWidth() - 40, getHeight() - 10);
    }

    /**
     * Both borders are created once in the constructor and swapped on every render, so no border
     * objects are created per cell.
     */
    Border selectedBorder;
    Border unselectedBorder;
    private final ColorSchemeEditor editor;

    /**
     * Builds the two borders with equal insets (5 at top and bottom, 20 at left and right), so
     * switching between them never changes the swatch size.
     */
    public ColorListItemRenderer(ColorSchemeEditor colorschemeeditor)
    {
        editor = colorschemeeditor;
        // The focus color comes from UIManager under the Button.focus key, so its exact shade
        // depends on the installed look and feel.
        selectedBorder = BorderFactory.createMatteBorder(5, 20, 5, 20, UIManager.getColor("Button.focus"));
        unselectedBorder = BorderFactory.createMatteBorder(5, 20, 5, 20, Color.white);
    }
}

}
