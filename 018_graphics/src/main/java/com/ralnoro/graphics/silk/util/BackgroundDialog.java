/*
 * Modal Swing dialog that edits a graph background as a solid color, a two-color gradient or an
 * image texture, and writes the edits to a GraphBackgroundInterface target. show(JComponent,
 * GraphBackgroundInterface) binds the target, fills the image-name combo from an
 * ImageListInterface, loads the current background array into two preview buttons through
 * setupPreviewPanels, attaches the listeners and blocks while the dialog is open. Control handlers
 * change GrdPrvBtn or TxtrPrvBtn, set changed[0] for color or changed[1] for texture, and call
 * updateGradientSettings or updateTextureSettings to bring the other controls in line with the
 * preview. OK sends only the flagged parts to the target and asks it to redraw, and hide takes the
 * listeners off again. The internalUpdate flag makes actionPerformed ignore events fired while the
 * update methods set controls themselves.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class BackgroundDialog extends JDialog implements ActionListener, ChangeListener, ImageObserver
{
	private static final long serialVersionUID = 601124528772506688L;

	/** 
	 * Set once the dialog size has been grown by its insets
	 * on the first call to addNotify.
	 *
	 */
	boolean frameSizeAdjusted = false;
	/**
	 * Clr1Label text for the one-color gradient types. updateGradientSettings swaps it with
	 * nlsAltLabel1, the start-color text, when the type is COLOR_TO_CUSTOM; both are read from the
	 * bundle in the constructor.
	 */
	String nlsLabel1;
	String nlsAltLabel1;

    /**
     * Every panel in this dialog uses a null layout, so each component's position comes only from
     * the setBounds calls in the constructor.
     */
    JTabbedPane BackgroundTabs = new JTabbedPane();
    JPanel GradientTab = new JPanel();
    JPanel ClrsGrpPanel = new JPanel();
    /**
     * The 32 color chips, named by row then column, so cb11 to cb18 is the first row of eight.
     * chipBtns lists them in this order and pairs each one with chipClrs by index.
     */
    JButton cb11 = new JButton();
    JButton cb12 = new JButton();
    JButton cb13 = new JButton();
    JButton cb14 = new JButton();
    JButton cb15 = new JButton();
    JButton cb16 = new JButton();
    JButton cb17 = new JButton();
    JButton cb18 = new JButton();
    JButton cb21 = new JButton();
    JButton cb22 = new JButton();
    JButton cb23 = new JButton();
    JButton cb24 = new JButton();
    JButton cb25 = new JButton();
    JButton cb26 = new JButton();
    JButton cb27 = new JButton();
    JButton cb28 = new JButton();
    JButton cb31 = new JButton();
    JButton cb32 = new JButton();
    JButton cb33 = new JButton();
    JButton cb34 = new JButton();
    JButton cb35 = new JButton();
    JButton cb36 = new JButton();
    JButton cb37 = new JButton();
    JButton cb38 = new JButton();
    JButton cb41 = new JButton();
    JButton cb42 = new JButton();
    JButton cb43 = new JButton();
    JButton cb44 = new JButton();
    JButton cb45 = new JButton();
    JButton cb46 = new JButton();
    JButton cb47 = new JButton();
    JButton cb48 = new JButton();
    JButton CustomClrBtn = new JButton();
    JPanel GradientGrpPanel = new JPanel();
    JLabel GrdTypLabel = new JLabel();
    JComboBox GrdTypCombo = new JComboBox();
    JLabel DirLabel = new JLabel();
    JComboBox DirCombo = new JComboBox();
    JLabel Clr1Label = new JLabel();
    /**
     * Serves as a swatch rather than a pushbutton: updateGradientSettings paints color 1 as its
     * background, and show adds no listener to it.
     */
    JButton Clr1Sample = new JButton();
    JButton Clr1Btn = new JButton();
    JLabel ShadingLabel = new JLabel();
    /**
     * Its position maps linearly onto the preview's shading fraction between 0 and 1.
     * updateGradientSettings writes it and stateChanged reads it back.
     */
    JSlider ShadingSlider = new JSlider();
    JLabel Clr2Label = new JLabel();
    JButton Clr2Sample = new JButton();
    JButton Clr2Btn = new JButton();
    JPanel GrdPrvPanel = new JPanel();
    JLabel GrdPrvLabel = new JLabel();
    JPanel ClrsRadioPanel = new JPanel();
    JRadioButton SolidRadioBtn = new JRadioButton();
    JRadioButton GradientRadioBtn = new JRadioButton();
    JPanel TextureTab = new JPanel();
    JPanel TextureGrpPanel = new JPanel();
    JLabel TxtrFitLabel = new JLabel();
    JComboBox TxtrFitCombo = new JComboBox();
    JPanel ClrFillGrpPanel= new JPanel();
    JLabel ClrFillLabel = new JLabel();
    JRadioButton BlendRadio = new JRadioButton();
    JRadioButton ReplaceRadio = new JRadioButton();
    JPanel TexturePrvPanel = new JPanel();
    JLabel TxtrPrvLabel = new JLabel();
    JLabel TxtrFileLabel = new JLabel();
    JComboBox TxtrFileCombo = new JComboBox();
    JButton TxtrFileBtn = new JButton();
    JButton OKBtn = new JButton();
    JButton CancelBtn = new JButton();
    /**
     * Working copy of the solid or gradient fill. Handlers change its colors, type, direction and
     * shading, updateGradientSettings then refreshes the controls from it, and getResult(0) reads
     * the final paint from it.
     */
    GradientPreviewButton GrdPrvBtn = new GradientPreviewButton();
    /**
     * Holds the texture image being edited. getResult(1) returns it only while a real entry after
     * "None" is selected.
     */
    ImagePreviewButton TxtrPrvBtn = new ImagePreviewButton();
    /**
     * Makes the Blend and Replace radio buttons mutually exclusive; the members are added near the
     * end of the constructor.
     */
    ButtonGroup ClrFillBtnGrp = new ButtonGroup();
    ButtonGroup ClrsRadioBtnGrp = new ButtonGroup();

    /**
     * True while updateGradientSettings or updateTextureSettings is setting controls. Combo
     * setSelectedIndex calls fire ActionEvents, and actionPerformed returns at once while this is
     * set, so those programmatic changes are not taken as user edits.
     */
    protected boolean internalUpdate;
    
    protected int gradientOrientation;
    protected String textureDirectory;
	/**
	 * End color to restore when the fill goes back to a gradient. It is saved before Solid clears
	 * color 2, and it is the second fallback for c2 in updateGradientSettings, after the preview's
	 * own color 2 and before color 1.
	 */
	protected Color oldColor2;
	protected Font font;
	/**
	 * Component being edited, set by show. It parents the color chooser (with none, no chooser
	 * opens), supplies tk, and is passed to redrawGraphBackground on OK.
	 */
	protected JComponent comp;
    /**
     * Target of the edits; while it is null, actionPerformed ignores every event.
     */
    protected GraphBackgroundInterface grf;
    /**
     * Source of texture names and images. It can be replaced through setImageListProvider, or
     * created on demand when the user loads a file.
     */
    protected ImageListInterface imageList;
    protected JColorChooser colorChooser;
	protected Toolkit tk;
	/**
	 * Description shown for ImageFileFilter in the file chooser, read from the bundle with an
	 * English default.
	 */
	protected String filterDesc;
	protected ResourceBundle rb;

	//index 0 = color or gradient; index 1 = texture
	protected boolean [] changed;

    /**
     * The three group borders get the dialog font in the constructor when one exists, and their
     * titles are set right after that.
     */
    TitledBorder SolidGrpBorder = new TitledBorder(new EtchedBorder());
    TitledBorder GradientGrpBorder = new TitledBorder(new EtchedBorder());
    TitledBorder TextureGrpBorder = new TitledBorder(new EtchedBorder());
    
    /**
     * 28 preset colors for the 32 chips, matched by index. The constructor's length check leaves
     * cb45 to cb48, the last four chips, with their default button background.
     */
    protected static Color [] chipClrs = {	    	
	    	Color.black,
	    	Color.blue,
	    	new Color(0,128,0), 
	    	Color.cyan,
	    	Color.red, 
	    	Color.magenta,
	    	Color.yellow, 
	    	Color.white,
	    	new Color(192,192,192),
	    	new Color(128,128,128),
	    	new Color(79,79,79),
	    	new Color(64,64,64),
	    	new Color(25,25,25),
	    	new Color(165,42,42),
	    	new Color(233,216,232),
	    	new Color(255,215,0),
	    	new Color(224,96,144),
	    	Color.green,
	    	new Color(128,0,0),
	    	new Color(128,128,0),
	    	new Color(155,165,0),
	    	new Color(255,192,203),
	    	new Color(128,0,128),
	    	new Color(255,96,96),
	    	new Color(250,128,114),
	    	new Color(56,131,138),
	    	new Color(220,180,140),
	    	new Color(238,130,238)
    };
    
    /**
     * Instance initializers run in declaration order, so the cbNN fields above already hold their
     * buttons when this array is built. The order fixes each chip's color, and the same order is
     * walked to add, remove and match listeners.
     */
    protected JButton [] chipBtns = {	    	
	    	cb11,
	    	cb12,
	    	cb13,
	    	cb14,
	    	cb15,
	    	cb16,
	    	cb17,
	    	cb18,
	    	cb21,
	    	cb22,
	    	cb23,
	    	cb24,
	    	cb25,
	    	cb26,
	    	cb27,
	    	cb28,
	    	cb31,
	    	cb32,
	    	cb33,
	    	cb34,
	    	cb35,
	    	cb36,
	    	cb37,
	    	cb38,
	    	cb41,
	    	cb42,
	    	cb43,
	    	cb44,
	    	cb45,
	    	cb46,
	    	cb47,
	    	cb48,
    };
    
    /**
     * Lets the chooser list folders, so the user can move between them, plus files whose names end
     * in jpg, jpeg, gif or bmp written either all in lower case or all in upper case. For example,
     * "scan.BMP" passes while "photo.Jpg" does not.
     */
    class ImageFileFilter extends FileFilter
    {
    	public boolean accept(File f)
    	{
    		if (f.isDirectory()) 
    		{
    			return true;
    		}
    		return (    				
    				f.getName().endsWith("jpg")  
    				|| f.getName().endsWith("JPG") 
    				|| f.getName().endsWith("jpeg")  
    				|| f.getName().endsWith("JPEG")
    				|| f.getName().endsWith("gif")  
    				|| f.getName().endsWith("GIF")
    				|| f.getName().endsWith("bmp")  
    				|| f.getName().endsWith("BMP"));
    	}
    	
    	public String getDescription()
    	{
    		return filterDesc;
    	}
    }
	
	/**
	 * Builds every control with fixed bounds, fills the three combos and colors the chips. No
	 * listeners are added here, since show attaches them and hide removes them. The true argument
	 * makes the dialog modal.
	 */
	public BackgroundDialog(Frame parent, ImageListInterface imageListIn)
	{
		super(parent, true);
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"); 
		filterDesc = ResourceLoader.getResourceString(rb, "BackgroundDialog.FilterDescription.txt", "Image Files");
		internalUpdate = false;
		comp = null;
		grf = null;
		colorChooser = null;
		oldColor2 = null;
		tk = null;
		textureDirectory = null;
		imageList = imageListIn;
		// One flag per part, both starting false; show clears them again on each call.
		changed = new boolean[2];
		gradientOrientation = 0;
		setTitle(ResourceLoader.getResourceString(rb, "BackgroundDialog.Title.txt", "Background Attributes"));
        // With a null layout the size is fixed here. addNotify later grows the window by its
        // insets, so this whole 378x272 area stays visible.
        getContentPane().setLayout(null);
        setSize(378,272);
        setVisible(false);
        getContentPane().add(BackgroundTabs);
        BackgroundTabs.setBounds(12,12,360,216);
        GradientTab.setLayout(null);
        BackgroundTabs.add(GradientTab);
        GradientTab.setBounds(2,24,355,189);
        GradientTab.setVisible(false);
        ClrsGrpPanel.setAlignmentY(0.48F);
        ClrsGrpPanel.setLayout(null);
        GradientTab.add(ClrsGrpPanel);
        // ClrsGrpPanel and GradientGrpPanel below get the same bounds. updateGradientSettings
        // keeps exactly one of them visible, chosen by the gradient type.
        ClrsGrpPanel.setBounds(10,42,232,140);

        // Chips form a 4 by 8 grid of 16-pixel squares. x is 12 plus 24 per column and y steps
        // through 20, 41, 62 and 83 by row, so cb35 sits at (12 + 24*4, 62) = (108, 62).
        ClrsGrpPanel.add(cb11);
        cb11.setBounds(12,20,16,16);
        ClrsGrpPanel.add(cb12);
        cb12.setBounds(36,20,16,16);
        ClrsGrpPanel.add(cb13);
        cb13.setBounds(60,20,16,16);
        ClrsGrpPanel.add(cb14);
        cb14.setBounds(84,20,16,16);
        ClrsGrpPanel.add(cb15);
        cb15.setBounds(108,20,16,16);
        ClrsGrpPanel.add(cb16);
        cb16.setBounds(132,20,16,16);
        ClrsGrpPanel.add(cb17);
        cb17.setBounds(156,20,16,16);
        ClrsGrpPanel.add(cb18);
        cb18.setBounds(180,20,16,16);
        ClrsGrpPanel.add(cb21);
        cb21.setBounds(12,41,16,16);
        ClrsGrpPanel.add(cb22);
        cb22.setBounds(36,41,16,16);
        ClrsGrpPanel.add(cb23);
        cb23.setBounds(60,41,16,16);
        ClrsGrpPanel.add(cb24);
        cb24.setBounds(84,41,16,16);
        ClrsGrpPanel.add(cb25);
        cb25.setBounds(108,41,16,16);
        ClrsGrpPanel.add(cb26);
        cb26.setBounds(132,41,16,16);
        ClrsGrpPanel.add(cb27);
        cb27.setBounds(156,41,16,16);
        ClrsGrpPanel.add(cb28);
        cb28.setBounds(180,41,16,16);
        ClrsGrpPanel.add(cb31);
        cb31.setBounds(12,62,16,16);
        ClrsGrpPanel.add(cb32);
        cb32.setBounds(36,62,16,16);
        ClrsGrpPanel.add(cb33);
        cb33.setBounds(60,62,16,16);
        ClrsGrpPanel.add(cb34);
        cb34.setBounds(84,62,16,16);
        ClrsGrpPanel.add(cb35);
        cb35.setBounds(108,62,16,16);
        ClrsGrpPanel.add(cb36);
        cb36.setBounds(132,62,16,16);
        ClrsGrpPanel.add(cb37);
        cb37.setBounds(156,62,16,16);
        ClrsGrpPanel.add(cb38);
        cb38.setBounds(180,62,16,16);
        ClrsGrpPanel.add(cb41);
        cb41.setBounds(12,83,16,16);
        ClrsGrpPanel.add(cb42);
        cb42.setBounds(36,83,16,16);
        ClrsGrpPanel.add(cb43);
        cb43.setBounds(60,83,16,16);
        ClrsGrpPanel.add(cb44);
        cb44.setBounds(84,83,16,16);
        ClrsGrpPanel.add(cb45);
        cb45.setBounds(108,83,16,16);
        ClrsGrpPanel.add(cb46);
        cb46.setBounds(132,83,16,16);
        ClrsGrpPanel.add(cb47);
        cb47.setBounds(156,83,16,16);
        ClrsGrpPanel.add(cb48);
        cb48.setBounds(180,83,16,16);
        CustomClrBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.CustomColors.txt", "More Colors..."));
        // Action commands are set here, but actionPerformed compares event sources, not commands.
        CustomClrBtn.setActionCommand("Custom");
        ClrsGrpPanel.add(CustomClrBtn);
        CustomClrBtn.setBounds(92,104,104,24);
        GradientGrpPanel.setLayout(null);
        GradientTab.add(GradientGrpPanel);
        GradientGrpPanel.setBounds(10,42,232,140);
        GrdTypLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.GradientType.txt", "Type:"));
        GradientGrpPanel.add(GrdTypLabel);
        GrdTypLabel.setForeground(Color.black);
        GrdTypLabel.setBounds(12,20,40,24);
        GradientGrpPanel.add(GrdTypCombo);
        GrdTypCombo.setBackground(Color.white);
        GrdTypCombo.setBounds(84,20,130,24);
        DirLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.GradientDirection.txt", "Direction:"));
        GradientGrpPanel.add(DirLabel);
        DirLabel.setForeground(Color.black);
        DirLabel.setBounds(12,48,60,24);
        GradientGrpPanel.add(DirCombo);
        DirCombo.setBackground(Color.white);
        DirCombo.setBounds(84,48,130,24);
        // The assignment inside the call keeps the single-color text in nlsLabel1, so
        // updateGradientSettings can put it back after showing nlsAltLabel1.
        Clr1Label.setText(nlsLabel1 = ResourceLoader.getResourceString(rb, "BackgroundDialog.Color1Label.txt", "Color:"));
        nlsAltLabel1 = ResourceLoader.getResourceString(rb, "BackgroundDialog.Start_Color.txt", "Start Color");
        GradientGrpPanel.add(Clr1Label);
        Clr1Label.setForeground(Color.black);
        Clr1Label.setBounds(12,76,60,24);
        GradientGrpPanel.add(Clr1Sample);
        Clr1Sample.setBounds(84,76,106,24);
        // With the content area not filled but the button opaque, the button shows its background
        // color as a flat area, so setBackground alone sets the swatch.
        Clr1Sample.setContentAreaFilled(false);
        Clr1Sample.setOpaque(true);
        Clr1Btn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.Color1ButtonLabel.txt", "..."));
        Clr1Btn.setActionCommand("...");
        GradientGrpPanel.add(Clr1Btn);
        Clr1Btn.setBounds(190,76,24,24);
        ShadingLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.Shading.txt", "Shading:"));
        GradientGrpPanel.add(ShadingLabel);
        ShadingLabel.setForeground(Color.black);
        ShadingLabel.setBounds(12,104,60,24);
        GradientGrpPanel.add(ShadingSlider);
        ShadingSlider.setForeground(new Color(153,153,204));
        ShadingSlider.setBounds(84,104,130,24);

        // The end-color row shares y = 104 with the shading row above. updateGradientSettings
        // shows the end-color row only for COLOR_TO_CUSTOM and the shading row only for the other
        // types, so the two never appear together.
        Clr2Label.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.EndColor.txt", "End Color:"));
        GradientGrpPanel.add(Clr2Label);
        Clr2Label.setForeground(Color.black);
        Clr2Label.setBounds(12,104,60,24);
        
        GradientGrpPanel.add(Clr2Sample);
        Clr2Sample.setBounds(84,104,106,24);
        
        Clr2Sample.setContentAreaFilled(false);
        Clr2Sample.setOpaque(true);
        Clr2Btn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.Color2Button.txt", "..."));
        Clr2Btn.setActionCommand("...");
        GradientGrpPanel.add(Clr2Btn);
        Clr2Btn.setBounds(190,104,24,24);
        
        GrdPrvPanel.setLayout(null);
        GradientTab.add(GrdPrvPanel);
        GrdPrvPanel.setBounds(250,12,94,177);
        GrdPrvLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.GradientPreview.txt", "Preview:"));
        GrdPrvPanel.add(GrdPrvLabel);
        GrdPrvLabel.setForeground(Color.black);
        GrdPrvLabel.setBounds(12,5,80,24);
        
        ClrsRadioPanel.setLayout(null);
        GradientTab.add(ClrsRadioPanel);
        ClrsRadioPanel.setBounds(10,10,206,30);
        SolidRadioBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.SolidRadioButton.txt", "Solid"));
        SolidRadioBtn.setActionCommand("Solid");
        ClrsRadioPanel.add(SolidRadioBtn);
        SolidRadioBtn.setBounds(12,4,60,24);
        GradientRadioBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.GradientRadioButton.txt", "Gradient"));
        GradientRadioBtn.setActionCommand("Gradient");
        ClrsRadioPanel.add(GradientRadioBtn);
        GradientRadioBtn.setBounds(72,4,120,24);
        TextureTab.setLayout(null);
        BackgroundTabs.add(TextureTab);
        TextureTab.setBounds(2,24,355,189);
        TextureTab.setVisible(false);
        TextureGrpPanel.setLayout(null);
        TextureTab.add(TextureGrpPanel);
        TextureGrpPanel.setBounds(10,48,228,132);
        TxtrFitLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.Fit.txt", "Fit:"));
        TextureGrpPanel.add(TxtrFitLabel);
        TxtrFitLabel.setForeground(Color.black);
        TxtrFitLabel.setBounds(12,24,20,24);
        TextureGrpPanel.add(TxtrFitCombo);
        TxtrFitCombo.setBackground(Color.white);
        TxtrFitCombo.setBounds(60,24,130,24);
        ClrFillGrpPanel.setLayout(null);
        TextureGrpPanel.add(ClrFillGrpPanel);
        ClrFillGrpPanel.setBounds(12,60,204,72);
        ClrFillLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.Texture.txt", "Texture:"));
        ClrFillGrpPanel.add(ClrFillLabel);
        ClrFillLabel.setForeground(Color.black);
        ClrFillLabel.setBounds(0,10,56,24);
        BlendRadio.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.BlendsRadioButton.txt", "Blends with color"));
        BlendRadio.setActionCommand("Blend");
        ClrFillGrpPanel.add(BlendRadio);
        BlendRadio.setBounds(60,36,108,24);
        ReplaceRadio.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.ReplaceRadioButton.txt", "Replaces color"));
        ReplaceRadio.setActionCommand("Replace");
        // Replace is the starting choice; setupPreviewPanels selects Blend when the current alpha
        // is below 1.
        ReplaceRadio.setSelected(true);
        ClrFillGrpPanel.add(ReplaceRadio);
        ReplaceRadio.setBounds(60,12,108,24);
        TexturePrvPanel.setLayout(null);
        TextureTab.add(TexturePrvPanel);
        TexturePrvPanel.setBounds(250,12,100,177);
        TxtrPrvLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.TexturePreview.txt", "Preview:"));
        TexturePrvPanel.add(TxtrPrvLabel);
        TxtrPrvLabel.setForeground(Color.black);
        TxtrPrvLabel.setBounds(12,4,72,24);
        TxtrFileLabel.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.FileLabel.txt", "Image:"));
        TextureTab.add(TxtrFileLabel);
        TxtrFileLabel.setForeground(Color.black);
        TxtrFileLabel.setBounds(10,12,48,24);
        TextureTab.add(TxtrFileCombo);
        TxtrFileCombo.setBackground(Color.white);
        TxtrFileCombo.setBounds(70,12,106,24);
        TxtrFileBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.FileButton.txt", "..."));
        TxtrFileBtn.setActionCommand("...");
        TextureTab.add(TxtrFileBtn);
        TxtrFileBtn.setBounds(178,12,24,24);
        BackgroundTabs.setSelectedIndex(0);
        BackgroundTabs.setSelectedComponent(GradientTab);
        // Index 1 is the texture tab at this point because it was added second.
        BackgroundTabs.setTitleAt(0,ResourceLoader.getResourceString(rb, "BackgroundDialog.ColorTab.txt", "Color"));
        BackgroundTabs.setTitleAt(1,ResourceLoader.getResourceString(rb, "BackgroundDialog.TextureTab.txt", "Texture"));
        OKBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.OKButton.txt", "OK"));
        OKBtn.setActionCommand("OK");
        getContentPane().add(OKBtn);
        OKBtn.setBounds(156,240,90,26);
        CancelBtn.setText(ResourceLoader.getResourceString(rb, "BackgroundDialog.CancelButton.txt", "Cancel"));
        CancelBtn.setActionCommand("Cancel");
        getContentPane().add(CancelBtn);
        CancelBtn.setBounds(262,240,90,26);
        
        // Uses the font shared by TabbedPropertiesDialog when one has been set, storing it in
        // font; otherwise the look-and-feel fonts stay.
        if ((font = TabbedPropertiesDialog.dialogFont) != null) {
            BackgroundTabs.setFont(font);        
            CustomClrBtn.setFont(font);        
            GrdPrvLabel.setFont(font);        
            SolidRadioBtn.setFont(font);        
            GradientRadioBtn.setFont(font);        
            TxtrFitLabel.setFont(font);        
            ClrFillLabel.setFont(font);        
            BlendRadio.setFont(font);        
            ReplaceRadio.setFont(font);        
            TxtrPrvLabel.setFont(font);        
            TxtrFileLabel.setFont(font);        
            SolidGrpBorder.setTitleFont(font);        
            GradientGrpBorder.setTitleFont(font);        
            TextureGrpBorder.setTitleFont(font);        
            GrdTypLabel.setFont(font);        
            DirLabel.setFont(font);        
            Clr1Label.setFont(font);          
            Clr2Label.setFont(font); 
            ShadingLabel.setFont(font);        
            TxtrFileBtn.setFont(font);        
            OKBtn.setFont(font);        
            CancelBtn.setFont(font); 
        }
        SolidGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "BackgroundDialog.SolidGroupBorderTitle.txt", "Solid fill"));
        SolidGrpBorder.setTitleColor(Color.black);
        ClrsGrpPanel.setBorder(SolidGrpBorder);
        GradientGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "BackgroundDialog.GradientGroupBorderTitle.txt", "Gradient fill"));
        GradientGrpBorder.setTitleColor(Color.black);
        GradientGrpPanel.setBorder(GradientGrpBorder);
        TextureGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "BackgroundDialog.TextureSettings.txt", "Settings"));
        TextureGrpBorder.setTitleColor(Color.black);
        TextureGrpPanel.setBorder(TextureGrpBorder);
        GrdPrvPanel.add(GrdPrvBtn);
        GrdPrvBtn.setBounds(12,36,82,127);
        TexturePrvPanel.add(TxtrPrvBtn);
        TxtrPrvBtn.setBounds(12,32,82,132);
        
        ClrFillBtnGrp.add(BlendRadio);
        ClrFillBtnGrp.add(ReplaceRadio);
        
        ClrsRadioBtnGrp.add(SolidRadioBtn);
        ClrsRadioBtnGrp.add(GradientRadioBtn);
        
        // Combo positions 0, 1 and 2 stand for darker, lighter and two colors. actionPerformed and
        // updateGradientSettings both translate between these positions and the
        // GradientPreviewButton types, so the three items must stay in this order.
        GrdTypCombo.addItem(ResourceLoader.getResourceString(rb, "BackgroundDialog.ColorToDarker.txt", "Color to darker color"));       
        GrdTypCombo.addItem(ResourceLoader.getResourceString(rb, "BackgroundDialog.ColorToLighter.txt", "Color to lighter color"));         
        GrdTypCombo.addItem(ResourceLoader.getResourceString(rb, "BackgroundDialog.TwoColors.txt", "Two colors")); 
               
        // Each direction item is built from a GraphBackgroundInterface constant and two labels.
        // Positions 0 to 4 are also used as direction values by actionPerformed and
        // updateGradientSettings.
        String s = ResourceLoader.getResourceString(rb, "BackgroundDialog.DirectionLeftToRight.txt", "Left to right");            
        DirCombo.addItem(new SILKNumber(GraphBackgroundInterface.LEFT_TO_RIGHT, s, "Left to right")); 
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.DirectionRightToLeft.txt", "Right to left");         
        DirCombo.addItem(new SILKNumber(GraphBackgroundInterface.RIGHT_TO_LEFT, s, "Right to left")); 
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.DirectionTopToBottom.txt", "Top to bottom");        
        DirCombo.addItem(new SILKNumber(GraphBackgroundInterface.TOP_TO_BOTTOM, s, "Top to bottom")); 
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.DirectionBottomToTop.txt", "Bottom to top");         
        DirCombo.addItem(new SILKNumber(GraphBackgroundInterface.BOTTOM_TO_TOP, s, "Bottom to top")); 
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.DirectionDiagonal.txt", "Diagonal");         
        DirCombo.addItem(new SILKNumber(GraphBackgroundInterface.DIAGONAL, s, "Diagonal")); 
  
        // This fit order is the index table that setupPreviewPanels uses for the fit value:
        // stretch 0, tile 1, center 2, bottom right 3, bottom left 4, top center 5, top left 6.
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.StretchToFit.txt", "Stretch to fit");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.STRETCH_IMAGE, s, "Stretch to fit"));    
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.Tile.txt", "Tile");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.TILE_IMAGE, s, "Tile")); 
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.Center.txt", "Center");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.CENTER_IMAGE, s, "Center"));     
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.BottomRight.txt", "Bottom Right");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.BOTTOM_RIGHT_IMAGE, s, "Bottom Right"));        
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.BottomLeft.txt", "Bottom Left");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.BOTTOM_LEFT_IMAGE, s, "Bottom Left"));    
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.TopCenter.txt", "Top Center");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.TOP_CENTER_IMAGE, s, "Top Center"));        
        s = ResourceLoader.getResourceString(rb, "BackgroundDialog.TopLeft.txt", "Top Left");
        TxtrFitCombo.addItem(new SILKNumber(GraphBackgroundInterface.TOP_LEFT_IMAGE, s, "Top Left"));       
       
        // Tile is the starting fit.
        TxtrFitCombo.setSelectedIndex(1);
       
        // The combo is empty when first built, so "None" lands at index 0. Everywhere else, index
        // 0 means no texture and any higher index means a named image.
        if (TxtrFileCombo != null && TxtrFileCombo.getItemCount() <= 0)
        {
        	TxtrFileCombo.addItem(ResourceLoader.getResourceString(rb, "BackgroundDialog.TextureNone.txt", "None"));
        }
        
        // The null and length checks guard the pairing of chip i with chipClrs[i]; chips without a
        // color keep their default background.
        for (int i = 0; i < chipBtns.length; i++)
        {
        	if (chipBtns[i] != null)
        	{
            	chipBtns[i].setContentAreaFilled(false);
            	chipBtns[i].setOpaque(true);

            	if (chipClrs.length > i && chipClrs[i] != null)
	        	{
	        		chipBtns[i].setBackground(chipClrs[i]);
	        	}
        	}
        }
	}
	
	public BackgroundDialog(Frame parent)
	{
		// No image list here, so texture names can then come only from setImageListProvider or
		// from a file picked with the texture button.
		this(parent, null);
	}
	
	public BackgroundDialog(ImageListInterface listIn)
	{
		this((Frame)null, listIn);
	}
	
	public BackgroundDialog() 
	{
		// The cast picks the Frame constructor among the three one-argument constructors.
		this((Frame)null);
	}
	
	public BackgroundDialog(String sTitle)
	{
		// Runs the full build first, then replaces the bundle title with the given one.
		this();
		setTitle(sTitle);
	}
		
    /**
     * Every time the dialog is made visible, it is first moved to position (50, 50).
     */
    public void setVisible(boolean visible)
    {
        if (visible) 
        {
        	setLocation(50, 50);
        }
        super.setVisible(visible);
    }
    
    
    /**
     * Opens the dialog on its own for a quick look. setVisible is called instead of
     * show(JComponent, GraphBackgroundInterface), so no target is bound and no listeners are
     * attached.
     */
    public static void main(String[] args)
    {
    	(new BackgroundDialog()).setVisible(true);
    }
    
    /**
     * The size is read before super.addNotify creates the native peer, because only after that are
     * the real insets known. The first time through, it grows the window by those insets so the
     * content keeps the size set in the constructor; for example, insets of 30 on top and 4
     * elsewhere turn 378x272 into 386x306.
     */
    public void addNotify() 
    {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
               return;
        frameSizeAdjusted = true;
       
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

	/**
	 * Returns the chosen color, or null when show has bound no component or when the user cancels
	 * JColorChooser.showDialog. Every caller keeps its current colors on null.
	 */
	protected Color showColorChooserDialog(Color initialColor, String title) 
	{
		if (comp == null)
		{ 
			return null;
		}
		
		if (colorChooser == null)
		{
			if ((colorChooser = new JColorChooser()) == null)
			{ 
				return null; 
			}
		}
		
		return JColorChooser.showDialog(comp, title, initialColor);
	}
	
	/**
	 * Takes effect on the next loadImages, which show runs each time.
	 */
	public void setImageListProvider(ImageListInterface provider)
	{
		imageList = provider;
	}
	
	/**
	 * Returns false and leaves the combo untouched when there is no list. With clearList it
	 * empties the combo and puts "None" back at index 0 first. Names are then appended in list
	 * order and null names are skipped, so a list of a, null, b gives None, a, b, and a combo
	 * position is not always the list index plus one.
	 */
	protected boolean loadImages(boolean clearList)
	{	
		if (TxtrFileCombo == null || imageList == null)
		{
			return false;
		}
		
		if (clearList)
		{
			TxtrFileCombo.removeAllItems();
			TxtrFileCombo.addItem(ResourceLoader.getResourceString(rb, "BackgroundDialog.TextureNone.txt", "None"));
		}
		String s;
		int n = imageList.getNumberImages();
		for (int i = 0; i < n; i++)
		{
			if ((s = imageList.getImageName(i)) != null)
			{
				TxtrFileCombo.addItem(s);
			}
		}
		return true;
	}
	
	
	/**
	 * Shows the dialog for the given component, loading the current background
	 * of the given provider into the preview panels.
	 * 
	 */
	public void show(JComponent comp, GraphBackgroundInterface gbi)
	{
		int n = 0;
		Object out [] = null;
		// Kept in fields so the handlers and OK can still reach the component and the target while
		// this method blocks.
		this.comp = comp;
		grf = gbi;
		if (changed != null)
		{
			// A fresh session starts with nothing to write back.
			changed[1] = changed[0] = false;
		}
		
		if (comp != null)
		{
			tk = comp.getToolkit();
		}
        
        // Rebuilds the texture names on every show; with no image list, the combo keeps what it
        // already has.
        loadImages(true);
		
		
		if (gbi != null)
		{
			// The texture tab is added only while absent and removed only while present, so
			// repeated shows never duplicate it. A re-added tab goes to the end, at index 1.
			if (BackgroundTabs.getTabCount() < 2 && gbi.supportsImageBackground())
			{
				BackgroundTabs.add(TextureTab);
			}
			else if (BackgroundTabs.getTabCount() > 1 && !gbi.supportsImageBackground())
			{
				BackgroundTabs.remove(TextureTab);
			}
			// Adding a component that is already in the panel first takes it out, so these adds
			// keep one copy of each radio button at its set bounds.
			if (gbi.supportsGradientBackground())
			{
				ClrsRadioPanel.add(SolidRadioBtn);
				ClrsRadioPanel.add(GradientRadioBtn);
			}
			else
			{
				ClrsRadioPanel.remove(SolidRadioBtn);
				ClrsRadioPanel.remove(GradientRadioBtn);
			}
		}
		
		if (grf != null)
		{
			// setupPreviewPanels reads the array as paint, image, fit and alpha. With no array,
			// the color tab is shown over a white preview.
			if ((out = grf.getGraphBackground()) != null)
			{ 
				setupPreviewPanels(out);
			}
			else
			{
				BackgroundTabs.setSelectedIndex(0);
				if (GrdPrvBtn != null)
				{
					GrdPrvBtn.setPaint(Color.white);
				}
			}
		}
		
		if (chipBtns != null)
		{
			n = chipBtns.length;
		}
		
		// Listeners are attached only while the dialog is shown and hide takes them off, so each
		// call here needs a matching hide. A NullPointerException while adding is reported on the
		// console, and the dialog still opens.
		try
		{
	        CustomClrBtn.addActionListener(this);
	        CancelBtn.addActionListener(this);
	        OKBtn.addActionListener(this);
	        Clr1Btn.addActionListener(this);
	        Clr2Btn.addActionListener(this);
			SolidRadioBtn.addActionListener(this);
			GradientRadioBtn.addActionListener(this);
			DirCombo.addActionListener(this);       		
			GrdTypCombo.addActionListener(this);
			TxtrFileCombo.addActionListener(this);
			BlendRadio.addActionListener(this);
			ReplaceRadio.addActionListener(this);
			TxtrFitCombo.addActionListener(this);
	        ShadingSlider.addChangeListener(this);
	        TxtrFileBtn.addActionListener(this);
			for (int i = 0; i < n; i++)
			{
				chipBtns[i].addActionListener(this);
			}
		}
		catch (NullPointerException e)
		{
			System.out.println(ResourceLoader.getResourceString(rb, "BackgroundDialog.Error_adding_listeners.txt", "Error adding listeners"));
		}
	   
		// These run after the listeners are attached; internalUpdate keeps the combo events they
		// cause from counting as edits.
		updateGradientSettings();
		updateTextureSettings();
        // The dialog is modal, so this call returns only after it is hidden, normally by OK or
        // Cancel.
        show();
	}
	   
	/**
	 * Takes off the listeners that show added before hiding, so the next show does not register
	 * them twice.
	 */
	public void hide()
	{
		int n = 0;
		if (chipBtns != null)
		{
			n = chipBtns.length;
		}
		try
		{
			CustomClrBtn.removeActionListener(this);
			CancelBtn.removeActionListener(this);
			OKBtn.removeActionListener(this);	        
			Clr1Btn.removeActionListener(this);
			Clr2Btn.removeActionListener(this);
			GradientRadioBtn.removeActionListener(this);
			SolidRadioBtn.removeActionListener(this);		
			DirCombo.removeActionListener(this);
			GrdTypCombo.removeActionListener(this);	
			TxtrFileCombo.removeActionListener(this);
			BlendRadio.removeActionListener(this);
			ReplaceRadio.removeActionListener(this);
			TxtrFitCombo.removeActionListener(this);
	        ShadingSlider.removeChangeListener(this);
	        TxtrFileBtn.removeActionListener(this);
			for (int i = 0; i < n; i++)
			{
				chipBtns[i].removeActionListener(this);
			}
		}
		catch (NullPointerException e)
		{
			System.out.println(ResourceLoader.getResourceString(rb, "BackgroundDialog.Error_removing_listeners.txt", "Error removing listeners"));
		}
		
		super.hide();
	}

	/**
	 * Index 0 gives the preview's paint, falling back to color 1 when there is none. Index 1 gives
	 * the preview image only while a named texture is selected, and null for "None". Any other
	 * index returns null.
	 */
	protected Object getResult(int which)
	{
		Object out = null;
		
		switch (which)
		{
			case 0:
			{
				if (GrdPrvBtn != null && (out = GrdPrvBtn.getPaint()) == null)
				{
					out = GrdPrvBtn.getColor1();
				}
			}
			break;
			case 1:
			{
				if (TxtrFileCombo != null && TxtrPrvBtn != null)
				{
					if (TxtrFileCombo.getSelectedIndex() > 0)
					{
						out = TxtrPrvBtn.getImage();
					}
					else
					{
						out = null;
					}
				}
			}
			break;
		}
		return out;
	}

	/**
	 * Loads the target's background array into the previews, one known slot at a time, skipping
	 * null slots. show calls this before attaching listeners, so the selections made here fire no
	 * handler. The texture tab is chosen only when slot 1 holds an Image; otherwise the texture
	 * combo returns to "None" and the preview image is cleared.
	 */
	protected void setupPreviewPanels(Object values [])
    {
    	int idx = 0;
    	Object obj = null;
    	String s = null;
    	Image img = null;
    	int n;

    	if (values == null)
    	{
    		return;
    	}

		n = values.length;
		for (int i = 0; i < n; i++)
		{
			if ((obj = values[i]) == null)
			{
				continue;
			}
	    	
	    	switch (i)
	    	{
	    		case 0:
	    		{
	    			// A plain Color means a solid fill, so there is no end color to remember. A
	    			// GradientPaint keeps its second color in oldColor2 for a later switch back.
	    			// Other Paint kinds are ignored.
	    			if (obj instanceof Color)
	    			{
	    				oldColor2 = null;
	    				GrdPrvBtn.setPaint((Paint)obj);
	    			}
	    			else if (obj instanceof GradientPaint)
	    			{
	    				oldColor2 = ((GradientPaint)obj).getColor2();
	    				GrdPrvBtn.setPaint((Paint)obj);
	    			}
	    		}
	    		break;
	    		case 1:
	    		{
	    			if (obj instanceof Image)
	    			{
	    				idx = 1;
	    				img = (Image)obj;
	    				// Selects the image's name. On this non-editable combo, a name not in the
	    				// list leaves the selection as it was.
	    				if (imageList != null && TxtrFileCombo != null && (s = imageList.getImageName(img)) != null)
	    				{
	    					TxtrFileCombo.setSelectedItem(s);
	    					
	    				}
	    				if (TxtrPrvBtn != null)
	    				{
	    					TxtrPrvBtn.setImage(img);
	    				}
	    			}
	    		}
	    		break;
	    		case 2:
	    		{
	    			int j;
	    			// Turns the fit value into a TxtrFitCombo index: numbers go through the
	    			// GraphBackgroundInterface constants, and strings go through the English
	    			// names, ignoring case. A CENTER_IMAGE number gives 2 and "top left" gives 6.
	    			// Anything unmatched, the stretch constant included, gives 0, the stretch
	    			// entry.
	    			if (obj instanceof Number)
	    			{
	    				switch (((Number)obj).intValue())
	    				{
		    				case GraphBackgroundInterface.TILE_IMAGE: j = 1;
		    				break;
		    				case GraphBackgroundInterface.CENTER_IMAGE: j = 2;
		    				break;
		    				case GraphBackgroundInterface.TOP_CENTER_IMAGE: j = 5;
		    				break;
		    				case GraphBackgroundInterface.BOTTOM_RIGHT_IMAGE: j = 3;
		    				break;
		    				case GraphBackgroundInterface.TOP_LEFT_IMAGE: j = 6;
		    				break;
		    				case GraphBackgroundInterface.BOTTOM_LEFT_IMAGE: j = 4;
		    				break;
		    				default: j = 0;
	    				}
	    			}
	    			else if (obj instanceof String)
	    			{
	    				if (((String)obj).equalsIgnoreCase("Stretch") 
	    				|| ((String)obj).equalsIgnoreCase("Stretch to fit"))
	    				{ 
	    					j = 0;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Tile"))
	    				{ 
	    					j = 1;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Center"))
	    				{ 
	    					j = 2;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Bottom Right"))
	    				{ 
	    					j = 3;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Bottom Left"))
	    				{ 
	    					j = 4;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Top Center"))
	    				{ 
	    					j = 5;
	    				}
	    				else if (((String)obj).equalsIgnoreCase("Top Left"))
	    				{ 
	    					j = 6;
	    				}
	    				else
	    				{
	    					j = 0;
	    				}
	    			}
	    			else
	    			{
	    				j = 0;
	    			}
	    			TxtrFitCombo.setSelectedIndex(j);
	    		}
	    		break;
	    		case 3:
	    		{
	    			//alpha level
	    			if (obj instanceof Number)
	    			{
	    				// Any alpha below 1 shows as Blend, for example 0.5; 1 or more shows as
	    				// Replace. OK writes 0.5 for Blend and 1 for Replace.
	    				if (((Number)obj).doubleValue() < 1.0)
	    				{
	    					BlendRadio.setSelected(true);
	    				}
	    				else
	    				{
	    					ReplaceRadio.setSelected(true);
	    				}
	    			}
	    		}
	    		break;
	    	}
		}
		BackgroundTabs.setSelectedIndex(idx);
		
		if (img == null)
		{
			if (TxtrFileCombo != null && TxtrFileCombo.getItemCount() > 0)
			{
				TxtrFileCombo.setSelectedIndex(0);
			}
			if (TxtrPrvBtn != null)
			{
				TxtrPrvBtn.setImage(null);
			}	
		}
    }

	
    /**
     * Brings every color-tab control in line with GrdPrvBtn: which group panel and radio button
     * show, the type and direction combos, the color swatches, the label text and the shading
     * slider. It only reads the preview, apart from the final repaint, and internalUpdate is held
     * for the whole run so the combo events it fires are ignored.
     */
    protected void updateGradientSettings()
    {
    	Color c1, c2;
    	double d;
    	int type = 0, direction = 0, v, min, max;
    	boolean gradientEnabled = false;
    	
    	if (GrdPrvBtn == null)
    	{
    		return;
    	}
    	
     	synchronized(this)
		{
			internalUpdate = true;
		}
		
		c1 = GrdPrvBtn.getColor1();
		
		// End-color swatch fallback: the preview's color 2, else the remembered oldColor2, else
		// color 1. The swatch therefore has a color whenever color 1 does.
		if ((c2 = GrdPrvBtn.getColor2()) == null)
		{
			if ((c2 = oldColor2) == null)
			{
				c2 = c1;
			}
		}

		type = GrdPrvBtn.getType();
	
		// Every type other than CONSTANT_COLOR counts as a gradient.
		gradientEnabled = (type != GradientPreviewButton.CONSTANT_COLOR);
				
		if (GradientGrpPanel != null)
		{
			GradientGrpPanel.setVisible(gradientEnabled);
		}	
		if (ClrsGrpPanel != null)
		{
			ClrsGrpPanel.setVisible(!gradientEnabled);
		}	
		if (GradientRadioBtn != null)
		{
			GradientRadioBtn.setSelected(gradientEnabled);
		}
		if (SolidRadioBtn != null)
		{
			SolidRadioBtn.setSelected(!gradientEnabled);
		}
		
		if (GrdTypCombo != null)
		{
			// Maps the preview type to the combo position set up in the constructor; any other
			// type leaves the combo as it is.
			switch (type)
			{
				case GradientPreviewButton.COLOR_TO_DARKER:
				{
					GrdTypCombo.setSelectedIndex(0);
				}
				break;
				case GradientPreviewButton.COLOR_TO_LIGHTER:
				{
					GrdTypCombo.setSelectedIndex(1);
				}
				break;
				case GradientPreviewButton.COLOR_TO_CUSTOM:
				{
					GrdTypCombo.setSelectedIndex(2);
				}
				default:
			}
		}
		
		if (DirCombo != null)
		{
			// The direction value doubles as the DirCombo position, as in actionPerformed, where
			// the position is passed to setDirection. Values outside the listed constants leave
			// the combo as it is.
			switch((direction = GrdPrvBtn.getDirection()))
			{
				case GraphBackgroundInterface.LEFT_TO_RIGHT:
				case GraphBackgroundInterface.RIGHT_TO_LEFT:
				case GraphBackgroundInterface.TOP_TO_BOTTOM:
				case GraphBackgroundInterface.BOTTOM_TO_TOP:
				case GraphBackgroundInterface.DIAGONAL:
				{
					DirCombo.setSelectedIndex(direction);
				}
				break;
				default:
			}
		}

		if (Clr1Sample != null)
		{
			Clr1Sample.setBackground(c1);
		}
		
		if (Clr1Label != null)
		{
			// Two-color gradients label color 1 as the start color; the one-color types use the
			// plain color label.
			switch (type)
			{
				case GradientPreviewButton.COLOR_TO_CUSTOM:
				{
					Clr1Label.setText(nlsAltLabel1);
				}
				break;
				default:
				{
					Clr1Label.setText(nlsLabel1);
				}
			}
		}
		
		// Two-color gradients show the end-color row; the other types show the shading row in the
		// same place instead.
		if (Clr2Label != null)
		{
			Clr2Label.setVisible( (type == GradientPreviewButton.COLOR_TO_CUSTOM) );
		}
		
		if (Clr2Sample != null)
		{
			Clr2Sample.setVisible( (type == GradientPreviewButton.COLOR_TO_CUSTOM) );
			Clr2Sample.setBackground(c2);
		}
		
		if (Clr2Btn != null)
		{
			Clr2Btn.setVisible( (type == GradientPreviewButton.COLOR_TO_CUSTOM) );
		}

		if (ShadingLabel != null)
		{
			ShadingLabel.setVisible(type != GradientPreviewButton.COLOR_TO_CUSTOM);
		}
		
		if (ShadingSlider != null)
		{
			ShadingSlider.setVisible(type != GradientPreviewButton.COLOR_TO_CUSTOM);
			// Maps the shading fraction onto the slider range and clamps it. With the default
			// JSlider range of 0 to 100, 0.35 becomes 35, and 1.2 becomes 120, which is cut to
			// 100.
			d = GrdPrvBtn.getShading();
			min = ShadingSlider.getMinimum();
			max = ShadingSlider.getMaximum();
			v = (int)(d * (max - min) + min);
			
			if (v < min)
			{
				v = min;
			}
			else if (v > max)
			{
				v = max;
			}
			
			ShadingSlider.setValue(v);
		}

		GrdPrvBtn.repaint();
		synchronized(this)
		{
			internalUpdate = false;
		}
    }
    
    
    /**
     * Enables the texture controls only while a named image (index above 0) is selected, so with
     * "None" the fit and blend settings cannot be changed.
     */
    protected void updateTextureSettings()
    {
    	boolean textureEnabled = false;
     	synchronized(this)
		{
			internalUpdate = true;
		}

	
		if (TxtrFileCombo != null)
		{
			textureEnabled = TxtrFileCombo.getSelectedIndex() > 0;
		}
		
		if (TxtrPrvBtn == null)
		{
			return;
		}
		
		TxtrPrvBtn.setEnabled(textureEnabled );
		
		if (TextureGrpPanel != null)
		{
			TextureGrpPanel.setEnabled(textureEnabled);
		}
		
		if (TxtrFitLabel != null)
		{
			TxtrFitLabel.setEnabled(textureEnabled);
		}
		
		if (TxtrFitCombo != null)
		{
			TxtrFitCombo.setEnabled(textureEnabled);
		}
		
		if (ClrFillLabel != null)
		{
			ClrFillLabel.setEnabled(textureEnabled);
		}
		
		if (BlendRadio != null)
		{
			BlendRadio.setEnabled(textureEnabled);
		}
		
		if (ReplaceRadio != null)
		{
			ReplaceRadio.setEnabled(textureEnabled);
		}
		
		if (TxtrPrvLabel != null)
		{
			TxtrPrvLabel.setEnabled(textureEnabled);
		}
		
		synchronized(this)
		{
			internalUpdate = false;
		}
    }

    /**
     * Opens a file chooser limited by ImageFileFilter and returns the picked file, or null when
     * the user does not approve. With no directory it starts in the current working directory, and
     * it is placed over this dialog's parent, which may be null.
     */
    protected File getImageFile(String dir)
    {
    	if (dir == null)
    	{
    		dir = new File(".").getAbsolutePath();
    	}
    	
    	JFileChooser fd = new JFileChooser(dir);
    	
    	fd.setFileFilter(new ImageFileFilter());
    	
    	int choice = fd.showOpenDialog(getParent());
    	if (choice != JFileChooser.APPROVE_OPTION)
    	{
    		return null;
    	}
    	return fd.getSelectedFile();
    }
    
    /**
     * Image loading callback. It returns false, ending further updates, when loading fails or
     * aborts and once all bits have arrived; it returns true to ask for more, for example while
     * only some bits are there.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height)
    {
    	if ((flags & (ERROR | ABORT)) != 0)
    	{
    		return false;
    	}
    	if ((flags & ALLBITS) != 0)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * Handles every control by event source, in three groups: combos, toggle buttons (the radio
     * buttons) and push buttons. Each group returns when done. Most edits change a preview, set
     * the matching changed flag and refresh the controls through an update method.
     */
    public void actionPerformed(ActionEvent e)
    {
    	boolean selected = false, on = false;
    	int n = 0;
    	double blend = 1;
    	Object result = null;
    	Object source = e.getSource();
    	String s = null;
    	Color c = null;
    	File file = null;
    	Image img = null;
    	JComboBox box = null;
    	JToggleButton toggle = null;
    	JButton button = null;
    	
    	// Events caused by the update methods themselves are dropped here.
    	if(internalUpdate)
    	{
    		return;
    	}
    	
        // Nothing is handled until show has bound a target.
        if (source == null || grf == null) 
        {
        	return;
		}
        
        if (source instanceof JComboBox) 
        {
        	box = (JComboBox)source;
       		// With nothing selected the position is -1; for the texture combo, getItemAt then
       		// returns null and the preview is left alone.
       		int i = box.getSelectedIndex();
        	
       		if (box == TxtrFileCombo && imageList != null)
	        {
	        	if (TxtrPrvBtn != null && (s = (String)TxtrFileCombo.getItemAt(i)) != null)
	        	{
	        		if (i == 0)
	        		{
	        			img = null;
	        		}
	        		else
	        		{
	        			img = imageList.getImageByName(s, false);
	        		}
	        		// An unknown name whose image cannot be found leaves the preview and
	        		// changed[1] as they were. The "None" entry at index 0 clears the image.
	        		if (i == 0 || img != null)
	        		{
	        			changed[1] = true;
	        			TxtrPrvBtn.setImage(img);
	        			TxtrPrvBtn.repaint();
	        		}
	        	}
				// Runs even when the image did not change, so the texture controls always follow
				// the current selection.
				updateTextureSettings();
	        }		
	        else if (box == DirCombo && GrdPrvBtn != null) 
	        {
	        	// Positions 0 to 4 are handed to the preview as the direction. Any other position
	        	// leaves the direction unchanged, but the controls are still refreshed and the
	        	// color part is still marked changed.
	        	switch (i)
	        	{
	        		case 0:
	        		case 1:
	        		case 2:
	        		case 3:
	        		case 4:
	        		{
	        			GrdPrvBtn.setDirection(i);
	        		}
	        		break;
	        		default:
	        			
	        	}
	        	updateGradientSettings();
	        	changed[0] = true;	
	        }
	        else if (box == GrdTypCombo && GrdPrvBtn != null) 
	        {
	        	if (GrdPrvBtn != null)
	        	{
	        		c = GrdPrvBtn.getColor1();
	        	}
	        	
	        	if (c == null)
	        	{
	        		c = Color.blue;
	        	}

	        	// gradient types: 1 = darker, 2 = lighter, 3 = two colors
	        	switch (i)
	        	{
	        		// Maps the combo position to the preview type, in the order the items were
	        		// added in the constructor.
	        		case 0:
	        		{
	        			GrdPrvBtn.setType(GradientPreviewButton.COLOR_TO_DARKER);
	        		}
	        		break;
	        		case 1:
	        		{
	        			GrdPrvBtn.setType(GradientPreviewButton.COLOR_TO_LIGHTER);
	        		}
	        		break;
	        		case 2:
	        		{
	        			GrdPrvBtn.setType(GradientPreviewButton.COLOR_TO_CUSTOM);
	        		}
	        		break;
	        	}
	        	
	        	// Keeps the current end color, if any, so a later return to a two-color type or to
	        	// a gradient can restore it.
	        	if ((c = GrdPrvBtn.getColor2()) != null)
	        	{
	        		oldColor2 = c;
	        	}

	        	updateGradientSettings();
	        	
	        	changed[0] = true;
				
	        }
	        else if (box == TxtrFitCombo)
	        {
				changed[1] = true;
	        }
	        return;
        }
		
        if (source instanceof JToggleButton) 
        {
        	toggle = (JToggleButton)source;
        	selected = toggle.isSelected();

        	// on is true when the gradient mode is being chosen: for Gradient when it becomes
        	// selected, and for Solid when Solid is not selected. Entering gradient mode restores
        	// oldColor2 as color 2, first making it a darker color 1 if none is remembered (blue
        	// gives Color.blue.darker()). Leaving it saves color 2 and then clears it.
        	if (toggle == GradientRadioBtn || toggle == SolidRadioBtn)
        	{
    			if (toggle == SolidRadioBtn)
    			{
    				on = !selected;
    			}
    			else
    			{
    				on = selected;
    			}
    			
    			if (GrdPrvBtn != null)
    			{
    				if (on)
    				{
    					if (oldColor2 == null)
    					{
    						oldColor2 = GrdPrvBtn.getColor1().darker();
    					}
    				}
    				else
    				{
    					oldColor2 = GrdPrvBtn.getColor2();
    				}
    				if (on)
    				{
    					GrdPrvBtn.setColor2(oldColor2);
    				}
    				else
    				{
    					GrdPrvBtn.setColor2(null);
    				}
    				changed[0] = true;
    			}
    			updateGradientSettings();
        	}
     		else if (toggle == ReplaceRadio || toggle == BlendRadio)
     		{
     			// Blend or Replace is read on OK; here it only marks the texture part changed.
     			changed[1] = true;
  			
     		}
     		return;
        }

        
       if (source instanceof JButton) 
       {
	       	button = (JButton)source;
	       
	       	if (chipBtns != null)
	       	{
	       		n = chipBtns.length;
	       	}
	       	
			// Color 1 and color 2 each get their own chooser title and start from the preview's
			// current color. After a pick, oldColor2 follows the preview's end color; cancelling
			// the chooser changes nothing.
			if (button == Clr1Btn || button == Clr2Btn)
			{
				if (button == Clr1Btn)
				{
					s = ResourceLoader.getResourceString(rb, "BackgroundDialog.Select_a_start_color.txt", "Select a start color");
					c = GrdPrvBtn.getColor1();
				}
				else
				{
					s = ResourceLoader.getResourceString(rb, "BackgroundDialog.Select_an_end_color.txt", "Select an end color");
					c = GrdPrvBtn.getColor2();
				}
				if ((c = showColorChooserDialog(c, s)) != null)
				{
					if (button == Clr1Btn)
					{
						GrdPrvBtn.setColor1(c);
						oldColor2 = GrdPrvBtn.getColor2();
					}
					else
					{
						GrdPrvBtn.setColor2(c);
						oldColor2 = c;
					}
					updateGradientSettings();
					changed[0] = true;
				}
			}
	       	else if (button == CustomClrBtn) 
	        {
	            	// More Colors replaces color 1 only, the same color the chips set.
	            	if ((c = showColorChooserDialog(GrdPrvBtn.getColor1(), 
	            			ResourceLoader.getResourceString(rb, "BackgroundDialog.Select_a_background_color.txt", "Select a background color"))) != null)
	            	{
	            		GrdPrvBtn.setColor1(c);
	            		updateGradientSettings();
	            		changed[0] = true;
	            	}
	       	}
	      
	       	else if (button == TxtrFileBtn)
	        {
	       		// Cancelling the file chooser ends here with nothing changed.
	       		if ((file = getImageFile(null)) == null)
	       		{
	       			return;
	       		}
	       		// With no list yet, an ImageStore is made with this dialog passed to it, and it is
	       		// kept as the image list from then on.
	       		if (imageList == null)
	       		{
	       			if ((imageList = new ImageStore(this)) == null)
	       			{
	       				return;
	       			}
	       		}
	       		if ((img = imageList.loadImage(file.getAbsolutePath(), null, true)) != null)
	       		{
	       			changed[1] = true;
	       			// Rebuilds the names so the newly loaded image has an entry to select.
	       			loadImages(true);

	       			// Selecting the name can fire the combo's own event back into actionPerformed;
	       			// the direct setImage below sets the preview either way.
	       			TxtrFileCombo.setSelectedItem(imageList.getImageName(img));
	       			TxtrPrvBtn.setImage(img);
	       			TxtrPrvBtn.repaint();
	       			updateTextureSettings();
	       		}
	        }
			else if ((button == CancelBtn || button == OKBtn))
			{
				if (button == OKBtn && changed != null)
				{
					if (changed[0] && (result = getResult(0)) != null)
					{
						if (result instanceof GradientPaint)
						{
							grf.setGradientBackground(
									((GradientPaint)result).getColor1(), 
										((GradientPaint)result).getColor2(), Integer.valueOf(GrdPrvBtn.getDirection()));			
						}
						else if (result instanceof Color)
						{
							grf.setSolidBackground(result);
						}
					}

					if (changed[1])
					{
						if (BlendRadio != null && BlendRadio.isSelected())
						{
							// Blend passes 0.5; otherwise the starting value 1 is passed, matching
							// the alpha test in setupPreviewPanels.
							blend = 0.5;
						}
						grf.setImageBackground((Image)getResult(1), 
								TxtrFitCombo.getSelectedItem(), 0, 0, blend);
 					}
					
					if (changed[0] || changed[1])
					{
						grf.redrawGraphBackground(comp);
					}
				}
				hide();
			}
    		else
    		{
    			// Any other button is looked up among the chips. The chip's background becomes
    			// color 1, and the search stops at the first match.
    			for (int i = 0; i < n; i++)
    			{
    	       		if (button == chipBtns[i])
    	        	{ 
    	        		c = chipBtns[i].getBackground();
    	        		if (GrdPrvBtn != null)
    	        		{
    	        			GrdPrvBtn.setColor1(c);
        	        		updateGradientSettings();
        	        		changed[0] = true;
    	       				return;
    	        		}
    	        	}
    			}
    		}
        }
    }

	/**
	 * Maps the slider back to a shading fraction, the inverse of updateGradientSettings: 35 on the
	 * default 0 to 100 range gives 0.35. Any slider change marks the color part changed.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		int v, min, max;
		Object source = e.getSource();
   	 
       if (source == ShadingSlider)
	    {
    		min = ShadingSlider.getMinimum();
    		max = ShadingSlider.getMaximum();
			v = ShadingSlider.getValue();
			changed[0] = true;
			if (GrdPrvBtn != null)
			{
		    	GrdPrvBtn.setShading((double)(v - min) / (max - min));
				GrdPrvBtn.repaint();
			}
	    }
	}


}
