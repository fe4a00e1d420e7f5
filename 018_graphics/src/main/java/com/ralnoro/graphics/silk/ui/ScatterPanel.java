/*
 * Builds a Swing property page for scatter-plot markers, join lines and area fill, reading and
 * writing every value through PropertyUtils against a shared list of property sources. The
 * constructor registers the chart first. createControls then reads support flags that decide which
 * groups and widgets are added and where they sit in an absolute layout. Showing the panel fills
 * the shape list and runs updateMarkerSettings and updateJoinLineSettings to copy property values
 * into the controls, and only then attaches the panel as listener; hiding detaches it.
 * actionPerformed and stateChanged write edits straight into the properties and re-run the
 * matching update method, so dependent controls are enabled or disabled to match. The
 * internalUpdate flag makes those handlers ignore events raised by the update methods themselves.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ScatterDialogDefaults;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with absolutely positioned controls that acts as its own action and change listener for
 * every control. As a tab page, its apply, cancel and listener methods delegate to PropertyUtils
 * on propListeners.
 */
public class ScatterPanel extends JPanel
    implements ActionListener, ChangeListener, TabPanelInterface {
    private static final long serialVersionUID = 4164067137459332278L;

    /**
     * Set to true while updateMarkerSettings or updateJoinLineSettings pushes values into
     * controls. actionPerformed and stateChanged return early while it is set, so combo selections
     * and slider moves made by those methods are not written back as user edits and do not start
     * another update.
     */
    protected boolean           internalUpdate;
    protected JPanel            MkrGrpPanel;
    protected JCheckBox         ShowMkrCheckBox;
    protected JLabel            ShapeLabel;
    protected JComboBox         ShapeCombo;
    protected JLabel            MkrClrLabel;
    protected JPanel            MkrClrPanel;
    protected JButton           MkrClrBtn;
    protected JLabel            MkrSizeLabel;
    protected JSlider           MkrSizeSlider;
    protected JCheckBox         MkrOutlineCB;
    protected JCheckBox         MkrShadowCB;
    protected JLabel            MkrOLClrLabel;
    protected JPanel            MkrOLClrPanel;
    protected JButton           MkrOLClrBtn;
    protected JCheckBox         MkrFillCB;
    protected JCheckBox         autoSizeMkrCB;
    protected JPanel            JoinGrpPanel;
    protected JComboBox         JoinLineCombo;
    protected JLabel            JoinLineLabel;
    protected JLabel            JoinThicknessLabel;
    protected JComboBox         JoinThicknessCombo;
    protected JLabel            JoinLineColorLabel;
    protected JPanel            JoinLineColorPanel;
    protected JButton           JoinLineColorBtn;
    protected JPanel            AreaPanel;
    protected JCheckBox         AreaFillCB;
    protected JPanel            AreaFillPanel;
    protected JButton           AreaFillBtn;
    protected JLabel            AreaFillClrLabel;
    protected TitledBorder      MkrGrpBorder;
    protected TitledBorder      JoinGrpBorder;
    protected TitledBorder      AreaGrpBorder;
    /**
     * Property sources used by every read and write in this panel. The list starts with the chart
     * passed to the constructor and changes through addPropertyListener and
     * removePropertyListener.
     */
    protected Vector            propListeners;
    /**
     * MessageFormat pattern for the size label, with argument 0 formatted as an integer, giving
     * text such as Size: 12; sliderArgs holds that single argument and is reused for each format.
     */
    protected String            sliderPattern;
    /**
     * Only its showMarkerShadowCB flag is read here, and it decides whether the shadow checkbox is
     * visible.
     */
    protected ScatterDialogDefaults defaults;
    protected Object[]          sliderArgs;
    protected ResourceBundle    rb;

    /**
     * Combo item that shows a style name through toString while carrying the numeric style value
     * written to SCATTER_JOINLINE_STYLE; findJoinStyleEntry matches on either field.
     */
    class JoinEntry {
        public int style;
        public String s;

        public JoinEntry(String name, int styleIn) {
            style = styleIn;
            s = name;
        }

        @Override
        public String toString() {
            return s;
        }
    }

    /**
     * Filled from properties in createControls; these flags decide whether the marker and
     * join-line groups are added to the panel. The three widget flags keep their initial values
     * when the matching property is missing or is not a Boolean.
     */
    protected boolean supportsJoinLines = false;
    protected boolean supportsMarkers = false;
    protected boolean showMarkerColorWidget = true;
    protected boolean showOutlineColorWidget = true;
    protected boolean showMarkerVisibleWidget = false;

    /**
     * Constructs a ScatterPanel object around a set of properties.
     * 
     * @param chart - A set of properties contained in a PropertyInterface object.
     */
    public ScatterPanel(PropertyInterface chart) {
        // The bundle is loaded before createControls, which needs rb for every label; each lookup
        // falls back to the English text given with it.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        sliderPattern = ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Size_Slider_Text.fmt", "Size: {0,number,integer}");
        sliderArgs = new Object[1];
        defaults = new ScatterDialogDefaults();
        Insets ins = getInsets();
        // The chart must be in the list before createControls runs, since the support flags,
        // widget flags and join type list are all read from propListeners.
        propListeners = new Vector();
        PropertyUtils.addPropertyListener(propListeners, chart);
        internalUpdate = false;
        // With a null layout every child is placed by explicit setBounds, so the size set here is
        // the fixed page size, 280 by 270 plus the insets.
        setLayout(null);
        setSize(ins.left + ins.right + 280, ins.top + ins.bottom + 270);
        createControls();
    }

    /**
     * Builds all controls once. Support and visibility flags are read first because they decide
     * the vertical layout: without join lines the marker group starts at y 6, and with them it
     * starts at 200, below the 195-high line group. Widgets left off the panel are still created
     * and given bounds, and the update and event methods work on them either way.
     */
    protected void createControls() {
        int y;
        int y2;
        int ht;
        Object o;

        MkrGrpBorder = new TitledBorder(new EtchedBorder());
        MkrGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        JoinGrpBorder = new TitledBorder(new EtchedBorder());
        JoinGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        AreaGrpBorder = new TitledBorder(new EtchedBorder());
        AreaGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);

        // Reset before reading, so a missing or non-Boolean property leaves the group unsupported.
        supportsJoinLines = false;
        supportsMarkers = false;

        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOIN_LINE_SUPPORTED);
        if (o instanceof Boolean)
            supportsJoinLines = ((Boolean)o).booleanValue();
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_SUPPORTED);
        if (o instanceof Boolean)
            supportsMarkers = ((Boolean)o).booleanValue();
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_SHOW_MARKER_VISIBLE_WIDGET);
        if (o instanceof Boolean)
            showMarkerVisibleWidget = ((Boolean)o).booleanValue();
                                         
        y = 6;  // default loc. if there isn't a join lines group
        if ( supportsJoinLines )
            y = 200;
        
        // ht is the marker group height and y2 the row of the autosize checkbox; the size label
        // and slider sit one 28-pixel row below it.
        ht = 235;
        y2 = 175;
        
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_SHOW_MARKER_COLOR_WIDGET);
        if (o instanceof Boolean)
            showMarkerColorWidget = ((Boolean)o).booleanValue();
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_SHOW_OUTLINE_COLOR_WIDGET);
        if (o instanceof Boolean)
            showOutlineColorWidget = ((Boolean)o).booleanValue();
        
        // If neither are set, we'll need to rearrange the components
        if ( !showMarkerColorWidget && !showOutlineColorWidget) {
            // With both color rows hidden, autosize moves up to 115, the row the marker color
            // used, the slider moves to 143, and the group shrinks by the same 60 pixels, from 235
            // to 175.
            y2 = 115;
            ht = 175;
        }
        
        MkrGrpPanel = new JPanel();
        ShowMkrCheckBox = new JCheckBox();
        ShowMkrCheckBox.setFont( TabbedPropertiesDialog.dialogFont );
        ShapeLabel = new JLabel();
        ShapeLabel.setFont( TabbedPropertiesDialog.dialogFont );
        ShapeCombo = new JComboBox();
        ShapeCombo.setFont( TabbedPropertiesDialog.dialogFont );
        MkrClrLabel = new JLabel();
        MkrClrLabel.setFont( TabbedPropertiesDialog.dialogFont );
        MkrClrPanel = new JPanel();
        MkrClrBtn = new JButton();
        MkrClrBtn.setFont( TabbedPropertiesDialog.dialogFont );
        MkrSizeLabel = new JLabel();
        MkrSizeLabel.setFont( TabbedPropertiesDialog.dialogFont );
        MkrSizeSlider = new JSlider();
        MkrOutlineCB = new JCheckBox();
        MkrOutlineCB.setFont( TabbedPropertiesDialog.dialogFont );
        MkrShadowCB = new JCheckBox();
        MkrShadowCB.setFont( TabbedPropertiesDialog.dialogFont );
        MkrOLClrLabel = new JLabel();
        MkrOLClrLabel.setFont( TabbedPropertiesDialog.dialogFont );
        MkrOLClrPanel = new JPanel();
        MkrOLClrBtn = new JButton();
        MkrOLClrBtn.setFont( TabbedPropertiesDialog.dialogFont );
        MkrFillCB = new JCheckBox();
        MkrFillCB.setFont( TabbedPropertiesDialog.dialogFont );
        autoSizeMkrCB = new JCheckBox();
        autoSizeMkrCB.setFont( TabbedPropertiesDialog.dialogFont );
        JoinGrpPanel = new JPanel();
        JoinLineCombo = new JComboBox();
        JoinLineCombo.setFont( TabbedPropertiesDialog.dialogFont );
        JoinLineLabel = new JLabel();
        JoinLineLabel.setFont( TabbedPropertiesDialog.dialogFont );
        JoinThicknessLabel = new JLabel();
        JoinThicknessLabel.setFont( TabbedPropertiesDialog.dialogFont );
        JoinThicknessCombo = new JComboBox();
        JoinThicknessCombo.setFont( TabbedPropertiesDialog.dialogFont );
        JoinLineColorLabel = new JLabel();
        JoinLineColorLabel.setFont( TabbedPropertiesDialog.dialogFont );
        JoinLineColorPanel = new JPanel();
        JoinLineColorBtn = new JButton();
        JoinLineColorBtn.setFont( TabbedPropertiesDialog.dialogFont );
        AreaPanel = new JPanel();
        AreaFillCB = new JCheckBox();
        AreaFillCB.setFont( TabbedPropertiesDialog.dialogFont );
        AreaFillPanel = new JPanel();
        AreaFillBtn = new JButton();
        AreaFillBtn.setFont( TabbedPropertiesDialog.dialogFont );

        AreaFillClrLabel = new JLabel();
        AreaFillClrLabel.setFont( TabbedPropertiesDialog.dialogFont );

        // Goes through the overridden setVisible, which empties ShapeCombo, removes listeners and
        // hides the panel. A JPanel starts visible, so without this call the first
        // setVisible(true) would find isVisible() true and never attach the listeners.
        setVisible(false);

        MkrGrpPanel.setLayout(null);

        // The marker group is added only when markers are supported; its children are still built
        // below.
        if ( supportsMarkers )
            add(MkrGrpPanel);

        // The group's position comes from y and its height from ht, both set above, so it moves
        // with join-line support and shrinks when the color rows are hidden.
        MkrGrpPanel.setBounds(4, y, 272, ht);

        ShowMkrCheckBox.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Show_Markers.txt", "Show Markers"));
        ShowMkrCheckBox.setActionCommand("Show Markers");

        // The show-markers checkbox appears only when the visible-widget property asks for it or
        // when both markers and join lines are supported.
        if ( showMarkerVisibleWidget || (supportsJoinLines && supportsMarkers) )
            MkrGrpPanel.add(ShowMkrCheckBox);

        ShowMkrCheckBox.setBounds(14, 14, 180, 24);

        ShapeLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Shape.txt", "Shape:"));
        MkrGrpPanel.add(ShapeLabel);
        ShapeLabel.setForeground(Color.black);
        ShapeLabel.setBounds(14, 85, 58, 24);
        MkrGrpPanel.add(ShapeCombo);
        ShapeCombo.setBackground(Color.white);
        ShapeCombo.setBounds(84, 85, 120, 24);

        MkrClrLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Color.txt", "Color:"));
        if ( showMarkerColorWidget )
            MkrGrpPanel.add(MkrClrLabel);
        MkrClrLabel.setForeground(Color.black);
        MkrClrLabel.setBounds(14, 115, 58, 24);
        if ( showMarkerColorWidget )
            MkrGrpPanel.add(MkrClrPanel);
        MkrClrPanel.setBackground(Color.white);
        MkrClrPanel.setBounds(84, 115, 120, 24);
        MkrClrBtn.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Color_Button.txt", "..."));
        MkrClrBtn.setActionCommand("...");
        if ( showMarkerColorWidget )
            MkrGrpPanel.add(MkrClrBtn);
        MkrClrBtn.setBounds(206, 115, 24, 24);

        // Placeholder text that shows size 0 until updateMarkerSettings formats the real size.
        sliderArgs[0] = new Integer(0);
        MkrSizeLabel.setText( MessageFormat.format(sliderPattern, sliderArgs) );
        
        MkrGrpPanel.add(MkrSizeLabel);
        MkrSizeLabel.setForeground(Color.black);
        MkrSizeLabel.setBounds(14, y2+28, 58, 24);
        MkrGrpPanel.add(MkrSizeSlider);
        MkrSizeSlider.setBounds(72, y2+28, 144, 24);
        MkrOutlineCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Show_Marker_Outlines.txt", "Show Outlines"));
        MkrOutlineCB.setActionCommand("Show Outlines");
        MkrGrpPanel.add(MkrOutlineCB);
        MkrOutlineCB.setBounds(14, 36, 180, 24);
        MkrShadowCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Show_Marker_Shadows.txt", "Show Shadows"));
        MkrShadowCB.setActionCommand("Show Shadows");
        MkrGrpPanel.add(MkrShadowCB);
        MkrShadowCB.setBounds(144, 36, 108, 24);
        // Shadow checkbox visibility comes from ScatterDialogDefaults rather than a chart
        // property; the box is still added and updated when hidden.
        if (defaults.showMarkerShadowCB) {
            MkrShadowCB.setVisible(true);
        } else {
            MkrShadowCB.setVisible(false);
        }

        MkrOLClrLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Outline.txt", "Outline:"));
        if ( showOutlineColorWidget )
            MkrGrpPanel.add(MkrOLClrLabel);
        MkrOLClrLabel.setForeground(Color.black);
        MkrOLClrLabel.setBounds(14, 150, 58, 24);
        if ( showOutlineColorWidget )
            MkrGrpPanel.add(MkrOLClrPanel);
        MkrOLClrPanel.setBackground(Color.white);
        MkrOLClrPanel.setBounds(84, 150, 120, 24);
        MkrOLClrBtn.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Outline_Color_Button.txt", "..."));
        MkrOLClrBtn.setActionCommand("...");
        if ( showOutlineColorWidget)
            MkrGrpPanel.add(MkrOLClrBtn);
        MkrOLClrBtn.setBounds(206, 150, 24, 24);

        MkrFillCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Fill_Markers.txt", "Fill Markers"));
        MkrFillCB.setActionCommand("Show Outlines");
        MkrGrpPanel.add(MkrFillCB);
        MkrFillCB.setBounds(14, 61, 180, 24);
        autoSizeMkrCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Autosize_Markers.txt", "Autosize Markers"));
        autoSizeMkrCB.setActionCommand("Autosize Markers");
        MkrGrpPanel.add(autoSizeMkrCB);
        // Autosize sits at y2: 175 normally, 115 when both color rows are hidden.
        autoSizeMkrCB.setBounds(14, y2, 220, 24);

        JoinGrpPanel.setLayout(null);

        // The line group always takes the top of the page and is added only when join lines are
        // supported.
        if ( supportsJoinLines )
            add(JoinGrpPanel);
        
        JoinGrpPanel.setBounds(4, 6, 272, 195);
        JoinGrpPanel.add(JoinLineCombo);
        JoinLineCombo.setBackground(Color.white);
        JoinLineCombo.setBounds(100, 24, 120, 24);
        JoinLineLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Style.txt", "Style:"));
        JoinGrpPanel.add(JoinLineLabel);
        JoinLineLabel.setForeground(Color.black);
        JoinLineLabel.setBounds(14, 24, 58, 24);
        JoinThicknessLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Thickness.txt", "Thickness:"));
        JoinGrpPanel.add(JoinThicknessLabel);
        JoinThicknessLabel.setForeground(Color.black);
        JoinThicknessLabel.setBounds(14, 52, 74, 24);
        JoinGrpPanel.add(JoinThicknessCombo);
        JoinThicknessCombo.setBackground(Color.white);
        JoinThicknessCombo.setBounds(100, 52, 120, 24);
        JoinLineColorLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Color.txt", "Color:"));
        JoinGrpPanel.add(JoinLineColorLabel);
        JoinLineColorLabel.setForeground(Color.black);
        JoinLineColorLabel.setBounds(14, 80, 58, 24);
        JoinGrpPanel.add(JoinLineColorPanel);
        JoinLineColorPanel.setBackground(Color.white);
        JoinLineColorPanel.setBounds(100, 80, 120, 24);
        JoinLineColorBtn.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Color_Button.txt", "..."));
        JoinLineColorBtn.setActionCommand("...");
        JoinGrpPanel.add(JoinLineColorBtn);
        JoinLineColorBtn.setBounds(222, 80, 24, 24);


        AreaPanel.setLayout(null);
        // The area-fill group is nested inside the line group, so it is shown only with join
        // lines.
        JoinGrpPanel.add(AreaPanel);
        AreaPanel.setBounds(10, 114, 246, 76);
        AreaFillCB.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Fill_Area.txt", "Fill Area"));
        AreaFillCB.setActionCommand("Fill Area");
        AreaPanel.add(AreaFillCB);
        AreaFillCB.setBounds(16, 16, 140, 24);
        AreaPanel.add(AreaFillPanel);
        AreaFillPanel.setBackground(Color.white);
        AreaFillPanel.setBounds(74, 46, 120, 24);
        AreaFillBtn.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Area_Fill_Color_Button.txt", "..."));
        AreaFillBtn.setActionCommand("...");
        AreaPanel.add(AreaFillBtn);
        AreaFillBtn.setBounds(196, 46, 24, 24);

        AreaFillClrLabel.setText(ResourceLoader.getResourceString(rb, "ScatterPanel.Area_Fill_Color.txt", "Color:"));
        AreaPanel.add(AreaFillClrLabel);
        AreaFillClrLabel.setForeground(Color.black);
        AreaFillClrLabel.setBounds(16, 46, 48, 24);

        MkrGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "ScatterPanel.Markers_Title.txt", "Markers"));
        MkrGrpBorder.setTitleColor(Color.black);
        MkrGrpPanel.setBorder(MkrGrpBorder);
        JoinGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLines_Title.txt", "Lines"));
        JoinGrpBorder.setTitleColor(Color.black);
        JoinGrpPanel.setBorder(JoinGrpBorder);
        AreaGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "ScatterPanel.Area_Fill_Title.txt", "Area Fill"));
        AreaGrpBorder.setTitleColor(Color.black);
        AreaPanel.setBorder(AreaGrpBorder);

        // Join line style names are paired with the style values at the same index
        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOIN_TYPE_LIST);
        // A missing or non-array list leaves the combo empty. Otherwise item 0 is the entry that
        // updateJoinLineSettings treats as join lines off.
        if ((o != null) && (o instanceof String[])){
           for (int i=0; i<((String[])o).length; i++ ) {
             JoinLineCombo.addItem( new JoinEntry(((String[])o)[i],ScatterInterface.joinListValues[i]));
           }
        }

        // Ten fixed thickness entries: item index i stands for thickness i+1, the mapping that
        // updateJoinLineSettings and actionPerformed both use.
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_1.txt", "1 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_2.txt", "2 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_3.txt", "3 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_4.txt", "4 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_5.txt", "5 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_6.txt", "6 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_7.txt", "7 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_8.txt", "8 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_9.txt", "9 pt."));
        JoinThicknessCombo.addItem(ResourceLoader.getResourceString(rb, "ScatterPanel.JoinLine_Size_10.txt", "10 pt."));
    }

    /**
     * Rebuilds ShapeCombo from SCATTER_MARKER_SHAPE_LIST. If that value is missing or not an
     * Object array, n stays 0 and the combo is left empty. Items are added as given, so they can
     * be numbers or strings, and shape matching elsewhere handles both.
     */
    protected void fillShapeCombo() {
        Object o;
        Object [] list = null;
        int n = 0;
        int i;

        ShapeCombo.removeAllItems();
        if (((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE_LIST)) != null) && (o instanceof Object[])) {
            n = (list = (Object[]) o).length;
        }
        for (i=0; i<n; i++)
            ShapeCombo.addItem(list[i]);
    }
    
    /**
     * Shows the modal Swing color chooser, titled from the bundle and starting at initialColor. It
     * returns null when the user cancels, and every caller then leaves the property unchanged.
     */
    protected Color showColorChooserDialog(Color initialColor) {
        return JColorChooser.showDialog(this,
                    ResourceLoader.getResourceString(rb, "ScatterPanel.ColorChooser_Title.txt", "Choose a color"),
                    initialColor);
    }

    /**
     * Looks id up through PropertyUtils in propListeners and returns its Boolean value, or
     * defaultValue when the value is null or of another type.
     */
    @SuppressWarnings("unused")
    protected boolean getBooleanProperty(Vector props, int id, boolean defaultValue) {
        Object o;
        if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null && o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        return defaultValue;        
    }
    
    /**
     * Same lookup as getBooleanProperty; only a Color value is returned, so a null default can
     * reach the caller, as with the outline color.
     */
    @SuppressWarnings("unused")
    protected Color getColorProperty(Vector props, int id, Color defaultValue) {
        Object o;
        if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null && o instanceof Color) {
            return (Color) o;
        }
        return defaultValue;        
    }
    
    /**
     * Any Number is accepted and widened to double, so callers cast back to int where they need a
     * count, an index or a thickness.
     */
    @SuppressWarnings("unused")
    protected double getNumericProperty(Vector props, int id, double defaultValue) {
        Object o;
        if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null && o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return defaultValue;        
    }
    

    /**
     * Copies marker properties into the marker group. Each flag has its own default for a missing
     * property: markers on, autosize on, shadows off, outlines and fill on. Enabling rules are
     * combined from these flags, so turning markers off, fill off or autosize on disables the
     * controls that depend on it. It selects the shape from whatever ShapeCombo holds, so
     * fillShapeCombo must have run first.
     */
    protected void updateMarkerSettings() {
        Object o;
        int i;
        Object o2;
        String s;
        boolean match = false;
        int sliderMin;
        int sliderMax;
        int sliderValue;
        boolean markersMapped;
        boolean markersAreOn;
        boolean sizable;
        boolean markerFillIsOn;
        boolean constantSize;
        double size = -1.0;
        double min, max;
        boolean shadowsOn;
        boolean autoSize;
        boolean constantColor;
        boolean outlinesOn;
        boolean isAnOutlineShape;
        boolean isFillableShape;
        Color c = null;
        Color olc;
        boolean groupsPresent = false;
        boolean bubblePlot = false;
        int nResp = 0;

        // Raised first so the setSelectedIndex and setValue calls below are ignored by the panel's
        // own listeners.
        synchronized(this) {
            internalUpdate = true;
        }

        markersMapped = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_MARKER_MAPPED, false);
        // See if this is a bubble plot
        bubblePlot = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_BUBBLE_PLOT, false);
        markersAreOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_ON, true);
        shadowsOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON, false);                
        sizable = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_SIZABLE_MARKER, true);
        autoSize =  getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS, true);

        // Groups count as present when SCATTER_GROUP has any non-null value. With groups, or with
        // two or more response variables, the single marker color controls are disabled.
        groupsPresent = (PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_GROUP) != null);
        nResp = (int)getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES, 0);
        // A null or Color value means one color for all markers, and any other type disables the
        // color widgets. With null, c stays null and the color panel background is set to null.
        if ((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_COLOR)) == null)
            constantColor = true;
        else
            constantColor = o instanceof Color;
        if (constantColor)
            c = (Color)o;
        // Size follows the same rule: a Number gives a constant size. Null also counts as constant
        // but leaves size at -1.0, which the clamp below turns into the slider minimum.
        if ((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE)) == null)
            constantSize = true;
        else
            constantSize = o instanceof Number;
        if (constantSize && (o != null))
            size = ((Number)o).doubleValue();

        outlinesOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, true);
        olc = getColorProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR, null);
        isAnOutlineShape = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_OUTLINED_MARKER, true);
        isFillableShape = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_IS_FILLABLE_MARKER, true);
        markerFillIsOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_FILL_MARKER, true);

        ShapeLabel.setEnabled(markersAreOn && !markersMapped);
        ShapeCombo.setEnabled(markersAreOn && !markersMapped);
            
        // The box shows as checked when markers are on, when mapped markers are shown without the
        // visible widget, or for a bubble plot. It can be changed only with the visible widget, or
        // when markers are neither mapped nor a bubble plot.
        ShowMkrCheckBox.setSelected(markersAreOn || (!showMarkerVisibleWidget && markersMapped) || bubblePlot);
        ShowMkrCheckBox.setEnabled( showMarkerVisibleWidget || (!markersMapped && !bubblePlot));
        MkrClrLabel.setEnabled(constantColor && markersAreOn && !groupsPresent && (nResp < 2));
        
        if (constantColor)
            MkrClrPanel.setBackground(c);
        MkrClrPanel.setEnabled(constantColor && markersAreOn && !groupsPresent && (nResp < 2));
        MkrClrBtn.setEnabled(constantColor && markersAreOn && !groupsPresent && (nResp < 2));
        // Outline color controls depend on outlinesOn and the shape, not on groups or the response
        // count.
        MkrOLClrLabel.setEnabled(constantColor && outlinesOn && isAnOutlineShape && markersAreOn );
        MkrOLClrPanel.setBackground(olc);
        MkrOLClrBtn.setEnabled(constantColor && outlinesOn && isAnOutlineShape && markersAreOn );
        // Selects the first combo item that matches the shape property. Both are compared by int
        // value when both are Numbers, otherwise by case-insensitive text, so shape circle matches
        // an item Circle. With no match the current selection stays.
        if ((o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE )) != null) {
            s = o.toString();
            i = ShapeCombo.getItemCount();
            for (int j=0; j<i; j++ ) {
                if ((o2 =ShapeCombo.getItemAt(j)) != null) {
                    if ((o2 instanceof Number) && (o instanceof Number)
                            && (((Number)o2).intValue() == ((Number)o).intValue()))
                        match=true;
                    else if(s.equalsIgnoreCase(o2.toString()))
                        match=true;
                    if (match) {
                        ShapeCombo.setSelectedIndex(j);
                        break;
                    }
                }
            }
        }
        // Outline and shadow checkboxes need fill to be on; actionPerformed also clears shadows
        // when fill is turned off.
        MkrOutlineCB.setEnabled(isAnOutlineShape && markersAreOn && markerFillIsOn);
        MkrShadowCB.setEnabled( markersAreOn && markerFillIsOn && isFillableShape );
        MkrOutlineCB.setSelected(outlinesOn);
        MkrShadowCB.setSelected(shadowsOn);
        MkrFillCB.setEnabled(isFillableShape && markersAreOn && !markersMapped );
        MkrFillCB.setSelected(markerFillIsOn);
        MkrSizeLabel.setEnabled(constantSize && markersAreOn && sizable && !autoSize && !bubblePlot);

        autoSizeMkrCB.setEnabled(constantSize && markersAreOn && sizable && !bubblePlot);
        autoSizeMkrCB.setSelected( autoSize);
        MkrSizeSlider.setEnabled(constantSize && markersAreOn && sizable && !autoSize && !bubblePlot);
        // Maps the size from the marker range to the slider range and clamps the result. With a
        // slider range of 0 to 100 and sizes 2 to 25, size 13.5 gives (100 * 11.5) / 23 + 0 = 50.
        // stateChanged applies the inverse mapping.
        if (constantSize) {
            min = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, 2.0);
            max = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, 25.0);
            sliderMin = MkrSizeSlider.getMinimum();
            sliderMax = MkrSizeSlider.getMaximum();
            sliderValue = (int)(((sliderMax - sliderMin)*(size - min))/(max - min) + sliderMin);
            if (sliderValue < sliderMin)
                sliderValue = sliderMin;
            if (sliderValue > sliderMax)
                sliderValue = sliderMax;
            MkrSizeSlider.setValue(sliderValue);
            
            // The label shows the size truncated to int, not the slider position.
            sliderArgs[0] = new Integer( (int)size );
            MkrSizeLabel.setText( MessageFormat.format(sliderPattern, sliderArgs) );
        }
        
        // Cleared last, after every control holds its new value.
        synchronized(this) {
            internalUpdate = false;
        }
    }

    /**
     * Returns the JoinLineCombo index for a style given either as a String, matched
     * case-insensitively against the display name, or as a Number, matched against the style
     * value. Null, any other type, or no match gives -1. A negative number never matches, because
     * idx must be at least 0.
     */
    protected int findJoinStyleEntry( Object obj ) {
        int i;
        int idx = -1;
        int n = 0;
        JoinEntry je;
        String s = null;

        if (( JoinLineCombo == null ) || ( obj == null )) {
            return -1;
        }
        if ( obj instanceof String ) {
            s = (String)obj;
        }
        else if ( obj instanceof Number ) {
            idx = ((Number)obj).intValue();
        }
        else    // not a valid object
            return -1;
        
        n = JoinLineCombo.getItemCount();
        for ( i=0; i<n; i++ )
        {
            // The cast relies on every combo item being a JoinEntry; createControls adds only
            // JoinEntry objects.
            if (( je = (JoinEntry)JoinLineCombo.getItemAt(i)) == null )
                continue;
            
            if (( idx>=0 ) && ( je.style == idx )) 
                return i;
            
            if (( s != null ) && ( s.equalsIgnoreCase(je.s))) 
                return i;
        }

        return -1;
    }

    /**
     * Copies join-line and area-fill properties into the line group. The selected style decides
     * whether lines are on: any index other than 0 enables the thickness, color and area-fill
     * controls.
     */
    protected void updateJoinLineSettings() {
        int i;
        Object o;
        boolean joinLinesAreOn= false;
        boolean areaFillIsOn = false;
        boolean groupsPresent = false;
        Color c = null;
        int nResp = 0;

        synchronized(this) {
            internalUpdate = true;
        }

        groupsPresent = (PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_GROUP) != null);
        nResp = (int)getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_NUMBER_RESPONSE_VARIABLES, 0);
        areaFillIsOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_AREA_FILL, false);

        o = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_STYLE);
        i = findJoinStyleEntry(o);
        i = Math.max( i, 0 );    // default to no joinlines
        
        // Guards against an empty combo, where index 0 does not exist.
        if (i < JoinLineCombo.getItemCount())
            JoinLineCombo.setSelectedIndex(i);
        // Index 0 means no join lines; a style that matches no entry also lands here, through the
        // max above.
        joinLinesAreOn = JoinLineCombo.getSelectedIndex() != 0;
        
        JoinThicknessLabel.setEnabled(joinLinesAreOn);

        // Thickness t selects item t-1, so 3 selects 3 pt. at index 2. Values below 1 or above the
        // item count leave the selection as it was. The double is truncated, so 2.7 selects 2 pt.
        if ((i = (int)getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_THICKNESS, 1 )) >= 1) {
            if (i <=JoinThicknessCombo.getItemCount())
                JoinThicknessCombo.setSelectedIndex(i-1);
        }
        JoinThicknessCombo.setEnabled(joinLinesAreOn);

        JoinLineColorLabel.setEnabled(joinLinesAreOn && !groupsPresent && (nResp < 2));

        // c keeps the join color so the area fill panel below can fall back to it.
        JoinLineColorPanel.setBackground(c = getColorProperty(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_COLOR, Color.black));
        JoinLineColorBtn.setEnabled(joinLinesAreOn && !groupsPresent && (nResp < 2));
        AreaFillCB.setSelected(areaFillIsOn);
        AreaFillCB.setEnabled(joinLinesAreOn);

        // The area fill color defaults to the join line color, which itself defaults to black.
        AreaFillPanel.setBackground( getColorProperty(propListeners, ScatterPropertyInterface.SCATTER_AREA_FILL_COLOR, c));

        AreaFillClrLabel.setEnabled( areaFillIsOn && joinLinesAreOn && !groupsPresent && (nResp < 2));
        AreaFillBtn.setEnabled( areaFillIsOn && joinLinesAreOn && !groupsPresent && (nResp < 2));
       
        synchronized(this) {
            internalUpdate = false;
        }
    }

    /**
     * Showing refreshes every control from the current properties before any listener is attached,
     * so the refresh cannot be read back as edits.
     */
    @Override
    public void setVisible(boolean show) {
        if (show) {
            // Hiding empties ShapeCombo, so each show after a hide refills it from the current
            // shape list.
            if (ShapeCombo.getItemCount() <= 0)
                fillShapeCombo();
            
            updateMarkerSettings();
            updateJoinLineSettings();

            // Listeners are attached only on the hidden-to-shown transition. This keeps repeated
            // setVisible(true) calls from registering the panel twice and delivering each event
            // more than once.
            if (!isVisible()) {
                MkrOutlineCB.addActionListener(this);
                MkrShadowCB.addActionListener(this);
                MkrFillCB.addActionListener(this);
                MkrClrBtn.addActionListener(this);
                MkrOLClrBtn.addActionListener(this);
                ShowMkrCheckBox.addActionListener(this);
                JoinLineColorBtn.addActionListener(this);
                JoinThicknessCombo.addActionListener(this);
                AreaFillCB.addActionListener(this);
                AreaFillBtn.addActionListener(this);
                MkrSizeSlider.addChangeListener(this);
                autoSizeMkrCB.addActionListener(this);
                ShapeCombo.addActionListener(this);
                JoinLineCombo.addActionListener(this);
            }
        } else {
            // ShapeCombo is emptied while the panel still listens to it; any action event from
            // that reaches actionPerformed with no selected item and is ignored. Removing a
            // listener that was never attached has no effect in Swing.
            ShapeCombo.removeAllItems();
            MkrOutlineCB.removeActionListener(this);
            MkrShadowCB.removeActionListener(this);
            MkrFillCB.removeActionListener(this);
            MkrClrBtn.removeActionListener(this);
            MkrOLClrBtn.removeActionListener(this);
            ShowMkrCheckBox.removeActionListener(this);
            JoinLineColorBtn.removeActionListener(this);
            JoinThicknessCombo.removeActionListener(this);
            AreaFillCB.removeActionListener(this);
            AreaFillBtn.removeActionListener(this);
            MkrSizeSlider.removeChangeListener(this);
            autoSizeMkrCB.removeActionListener(this);
            ShapeCombo.removeActionListener(this);
            JoinLineCombo.removeActionListener(this);
        }
        // The superclass call comes last, so isVisible() above still reports the state before this
        // call.
        super.setVisible(show);
    }

    /**
     * Routes each event by source type and then by identity. Combos and checkboxes write the
     * matching property and re-run the update method for their group, so dependent controls
     * follow. Color buttons open the chooser and write the chosen color. Events arriving while
     * internalUpdate is set are dropped.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        Color c = null;
        Object obj;
        JComboBox box = null;
        JCheckBox check = null;
        JButton button = null;
        JoinEntry je = null;

        if (internalUpdate)
            return;
        if (source  == null)
            return;
        if (source instanceof JComboBox) {
            box = (JComboBox)source;
            if ((obj = box.getSelectedItem()) == null)
                return;

            if (box.equals(ShapeCombo)) {
                  // A selected shape of 7 or the text Image is not written as is; the
                  // SCATTER_MARKER_GLYPH property value is written as the shape instead.
                  if (((obj instanceof Number) && (((Number)obj).intValue() == 7))
                      || ((obj instanceof String) && ((String)obj).equals("Image")))
                    obj = PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_GLYPH);
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHAPE, obj);
                updateMarkerSettings();
            } else if (box.equals(JoinLineCombo)) {
                if (( je = (JoinEntry)box.getSelectedItem()) == null )
                    return;
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_STYLE, new Integer(je.style));
                updateJoinLineSettings();
            } else if (box.equals(JoinThicknessCombo)) {
                // Item index i becomes thickness i+1, the inverse of the mapping in
                // updateJoinLineSettings.
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_THICKNESS, new Integer(box.getSelectedIndex()+1));
            } else
                return;
        } else if (source instanceof JCheckBox) {
            check = (JCheckBox)source;
            boolean status = check.isSelected();
            if (check.equals(MkrOutlineCB)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON, new Boolean(status));
                updateMarkerSettings();
            } else if (check.equals(MkrShadowCB)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON, new Boolean(status));
                updateMarkerSettings();
            } else if (check.equals(MkrFillCB)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_FILL_MARKER, new Boolean(status));
                // Turning fill off also turns shadows off, matching the rule that disables the
                // shadow checkbox without fill.
                if (status == false)
                    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SHADOWS_ON, new Boolean(false));
                updateMarkerSettings();
            } else if (check.equals(ShowMkrCheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKERS_ON, new Boolean(status));
                updateMarkerSettings();
            } else if (check.equals(autoSizeMkrCB)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_AUTOSIZE_MARKERS, new Boolean(status));
                updateMarkerSettings();
            } else if (check.equals(AreaFillCB)) {
                PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_AREA_FILL, new Boolean(status));
                updateJoinLineSettings();
            } else
                return;
        } else if (source instanceof JButton) {
            button = (JButton)source;
            // Buttons are compared by reference. Each chooser starts from the current color, or
            // black when none is set, and a cancel leaves the property alone.
            if (button == MkrClrBtn) {
                if ((c = showColorChooserDialog(getColorProperty(propListeners,
                        ScatterPropertyInterface.SCATTER_MARKER_COLOR, Color.black)))
                        != null) {
                    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_COLOR, c);
                    MkrClrPanel.setBackground(c);
                }
            } else if (button == MkrOLClrBtn) {
                // The outline chooser starts from the outline color, falling back to the marker
                // color and then to black.
                c = getColorProperty(propListeners, ScatterPropertyInterface.SCATTER_MARKER_COLOR, Color.black);
                if ((c = showColorChooserDialog(getColorProperty(propListeners,
                        ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR, c))) != null) {
                    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_COLOR, c);
                    MkrOLClrPanel.setBackground(c);
                }
            } else if (button == JoinLineColorBtn) {
                if ((c = showColorChooserDialog(getColorProperty(propListeners,
                        ScatterPropertyInterface.SCATTER_JOINLINE_COLOR, Color.black))) != null) {
                    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_JOINLINE_COLOR, c);
                    // A full refresh rather than a single background change, since the area fill
                    // panel shows the join color when no fill color of its own is set.
                    updateJoinLineSettings();
                }
            } else if (button == AreaFillBtn) {
                if ((c = showColorChooserDialog(getColorProperty(propListeners,
                        ScatterPropertyInterface.SCATTER_AREA_FILL_COLOR, Color.black))) != null) {
                    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_AREA_FILL_COLOR, c);
                    AreaFillPanel.setBackground(c);
                }
            } else
                return;
        }
    }

    /**
     * Converts the slider position back to a marker size and writes it on every change event,
     * including those raised while the knob is dragged.
     */
    @Override
    public void stateChanged(ChangeEvent e) { 
        Object source = e.getSource();
        int newSize, min, max, v;
        double mkrMin, mkrMax;

        if (internalUpdate)
            return;

        if (source == MkrSizeSlider)
        {        // Compute the new value here
            min = MkrSizeSlider.getMinimum();
            max = MkrSizeSlider.getMaximum();
            v = MkrSizeSlider.getValue();

            mkrMin = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MIN_MARKER_SIZE, 2d);
            mkrMax = getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_MAX_MARKER_SIZE, 25d);

            // Inverse of the mapping in updateMarkerSettings, then rounded. With a slider range of
            // 0 to 100 and sizes 2 to 25, position 50 gives 0.5 * 23 + 2 = 13.5, which rounds to
            // 14.
            newSize = (int)Math.round(((double)(v - min)/(max-min)) *
                               (mkrMax - mkrMin) + mkrMin);

                // send an update for the scatter plot size immediately
            PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE, new Integer(newSize));
            sliderArgs[0] = new Integer(newSize);
            MkrSizeLabel.setText( MessageFormat.format(sliderPattern, sliderArgs) );
        }
    }

    /**
     * Cycles through the list of property listeners and applies any applied but unsaved property information to its source.
     * @return success or failure of save operation
     */
    @Override
    public boolean applyChanges(){
        // Controls are re-read after apply so they show the values held once the changes are
        // committed.
        boolean status = PropertyUtils.applyChanges(propListeners);
        updateMarkerSettings();
        updateJoinLineSettings();
        return status;
    }

    /**
     * Cycles through the list of property listeners and rolls back all applied but unsaved property information to its source.
     * @return success or failure of rollback operation
     */
    @Override
    public boolean cancelChanges(){
        return PropertyUtils.cancelChanges(propListeners);
    }
    /**
     * Adds a property listener to the panel. This allows the panel to display/edit relevant property information.
     * @param prop - A property carrying object
     * @return success or failure of adding object to listener list
     */
    @Override
    public boolean addPropertyListener(PropertyInterface prop){
        // A source added here is used by later reads and writes. The support flags and join type
        // list are read only once, in createControls, so they do not reflect it.
        return PropertyUtils.addPropertyListener(propListeners, prop);
    }
    /**
     * Removes the specified property listener from the panel
     * @param prop - A property carrying object
     * @return success or failure of removing object from listener list
     */
    @Override
    public boolean removePropertyListener(PropertyInterface prop){
        return PropertyUtils.removePropertyListener(propListeners, prop);
    }
}
