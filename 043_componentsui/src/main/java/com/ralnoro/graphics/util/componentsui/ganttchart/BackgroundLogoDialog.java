/*
 * Provides a modal dialog that edits a Gantt chart's background image fill, its logo image and
 * logo position, and whether the axis wall is see-through. Each change goes to the chart's graph
 * model as soon as the user makes it. Every showing re-reads the chart through initControls, which
 * calls saveChart to take a snapshot. Cancel writes that snapshot back through restoreChart, while
 * OK only hides the dialog and keeps the live edits. The inner listeners share the fillStyle, icon
 * and alpha fields with these methods, and the updateChart flag stops them acting while the
 * controls are filled in from the chart.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * <p>Title: Background & Logo Dialog</p>
 * 
 * <p>Description: A modal JDialog used to set the background and logo 
 * preferences for the chart.</p>
**/
public class BackgroundLogoDialog extends javax.swing.JDialog
{
   /**
    * Prefix passed with every key to RB.getStringResource, so all labels of this dialog share one
    * resource namespace.
    */
   public static final String RB_KEY = "BackgroundLogoDialog."; 

   JButton cancelBtn;
   JButton okBtn;
   
   JCheckBox showBackgroundCbx;
   JTextField backgroundImageTxt;
   JButton backgroundBrowseBtn;
   JComboBox backgroundPositionCombo;
   JCheckBox visibleCbx;
   JLabel backgroundImageLbl;
   JLabel backgroundPositionLbl;
   
   JCheckBox showLogoCbx;
   JTextField logoImageTxt;
   JButton logoBrowseBtn;
   JComboBox logoPositionCombo;
   JLabel logoImageLbl;
   JLabel logoPositionLbl;

   /**
    * Starting directory for the file chooser; null leaves the chooser at its own default
    * directory.
    */
   String imagePath = null;
   
   // wall alpha to restore when the wall is made visible again
   int alpha = 255;
   
   /**
    * Last image read from the chart or picked by the user, kept so that ticking a show box again
    * can bring it back.
    */
   ImageIcon backgroundImageIcon = null;
   ImageIcon logoImageIcon = null;

   /**
    * The chart's live background style, or a new one when the chart has none; listeners edit this
    * instance in place and then hand it back to the model.
    */
   FillStyle fillStyle = null;
   
   /**
    * While false, all three listeners return at once, so combo selections made by initControls
    * (setSelectedIndex fires action events) are not written back to the chart.
    */
   boolean updateChart = false;
   
   GanttChart ganttChart;
   
   /**
    * Created on the first Browse click and then reused, so a second browse opens where the last
    * one ended.
    */
   JFileChooser fileChooser;
   
   /**
    * Fill type used when the background image is switched off; never one of the three image fill
    * types.
    */
   int defaultFillType;
   
   /**
    * Snapshot taken by saveChart and written back by restoreChart when the user cancels.
    */
   FillStyle savedFillStyle = null;
   ImageIcon savedLogo = null;
   int savedLogoJustification;
   FillStyle savedWallFill = null;

   /**
    * Shared by the background and logo panels, which each register their own constraints on it.
    */
   GridBagLayout gridBagLayout = new GridBagLayout();

   /**
    * Passes a null imagePath, so the file chooser opens in its default directory.
    */
   public BackgroundLogoDialog(Frame frame, GanttChart ganttChart)
   {
      this(frame, ganttChart, null);
   }

   public BackgroundLogoDialog(Dialog dialog, GanttChart ganttChart)
   {
      this(dialog, ganttChart, null);
   }
   
   /**
    * The Frame and Dialog variants differ only in the owner given to JDialog; both build the
    * content through createDialog.
    */
   public BackgroundLogoDialog(Frame frame, GanttChart ganttChart, String imagePath)
   {
      super(frame);
      createDialog(ganttChart, imagePath);
   }

   public BackgroundLogoDialog(Dialog dialog, GanttChart ganttChart, String imagePath)
   {
      super(dialog);
      createDialog(ganttChart, imagePath);
   }

   /**
    * Showing re-reads the chart each time, so the controls match any change made while hidden and
    * Cancel returns to the state at this showing.
    */
   public void setVisible(boolean show)
   {
      if (show)
         initControls();

      super.setVisible(show);
   }

   /**
    * Snapshots the background style, the logo, the logo justification and the wall fill, and sets
    * fillStyle and defaultFillType for the listeners.
    */
   protected void saveChart()
   {
      fillStyle = ganttChart.getGraphModel().getBackgroundFillStyle();
      // When the model has no background style, a fresh one is used so the listeners always have
      // an object to edit. A later Cancel then writes a default style back instead of null.
      if (fillStyle == null)
         fillStyle = new FillStyle();
      
      // A new FillStyle object, so the snapshot is a different instance from the live fillStyle
      // that the listeners change in place.
      savedFillStyle = new FillStyle();
      savedFillStyle.apply(fillStyle);
      defaultFillType = fillStyle.getFillType();
      // image fill types fall back to the plain fill type
      if (defaultFillType == FillStyle.FILL_TYPE_IMAGE || 
          defaultFillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || 
          defaultFillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND)
         defaultFillType = FillStyle.FILL_TYPE_SOLID_COLOR;
      
      // The logo icon and its justification are plain values here; the listeners replace them
      // through setters instead of editing them.
      savedLogo = ganttChart.getGraphModel().getLogo();
      savedLogoJustification = ganttChart.getGraphModel().getLogoJustification();
      
      // A null wall style is kept as null, so restoreChart puts back exactly what the chart had.
      FillStyle wallFill = ganttChart.getGraphModel().getAxisWallModel().getWallFillStyle();
      if (wallFill == null)
         savedWallFill = null;
      else
      {
         savedWallFill = new FillStyle();
         savedWallFill.apply(wallFill);         
      }
   }
   
   /**
    * Writes every snapshot value back through the model's setters, undoing image picks, position
    * changes and the wall alpha change made during this showing.
    */
   protected void restoreChart()
   {
      ganttChart.getGraphModel().setBackgroundFillStyle(savedFillStyle);
      ganttChart.getGraphModel().setLogo(savedLogo);
      ganttChart.getGraphModel().setLogoJustification(savedLogoJustification);
      ganttChart.getGraphModel().getAxisWallModel().setWallFillStyle(savedWallFill);
   }
   
   /**
    * Order matters. The panels must exist before initControls reads and sets them, and updateChart
    * is turned on only after pack, so no event during construction reaches the chart.
    */
   private void createDialog(GanttChart ganttChart, String imagePath)
   {
      this.setResizable(false);
      setModal(true);

      this.ganttChart = ganttChart;
      
      setTitle(RB.getStringResource(RB_KEY, "BackgroundAndLogo.txt"));
      this.imagePath = imagePath;
      
      getContentPane().setLayout(new BorderLayout(5, 5));

      initBackgroundLogoPanel();

      JPanel buttonPanel = getButtonPanel();
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      initControls();
    
      pack();
      
      // From here on, user actions in the listeners update the chart.
      updateChart = true;
   }
   
   /**
    * Copies the chart's current state into the controls. It also takes a new snapshot through
    * saveChart, so this must run before any listener edits fillStyle.
    */
   protected void initControls()
   {
      // Keeps the caller's flag value: false during construction, true on later showings. It is
      // restored at the end.
      boolean oldUpdateChart = updateChart;
      updateChart = false;
      
      saveChart();

      // The text field takes only the file name part of the icon's description, which the Browse
      // handler sets to a path.
      backgroundImageIcon = fillStyle.getImageIcon();
      if (backgroundImageIcon != null)
         backgroundImageTxt.setText(getFileName(backgroundImageIcon.getDescription()));
      int fillType = fillStyle.getFillType();
      // The background counts as shown only when the fill type is one of the three image types,
      // whichever image is stored.
      boolean bg = (fillType == FillStyle.FILL_TYPE_IMAGE || 
            fillType == FillStyle.FILL_TYPE_IMAGE_COLOR_BLEND || 
            fillType == FillStyle.FILL_TYPE_IMAGE_GRADIENT_BLEND);
      showBackgroundCbx.setSelected(bg);
      setBackgroundControlsEnabled(bg);
      
      // The local alpha here hides the field of the same name, so reading the wall does not change
      // the alpha remembered for making the wall visible again.
      int alpha = ganttChart.getGraphModel().getAxisWallModel().getWallFillStyle().getSolidFillColor().getAlpha();
      // A wall alpha of exactly 0 means the background already shows through, so the box starts
      // ticked.
      visibleCbx.setSelected(alpha == 0);
      
      if (bg)
      {
         int imageFill = fillStyle.getImageFill();
         // Selects the entry whose id equals the stored image fill. If none matches, the previous
         // selection stays.
         for (int i = 0; i < backgroundPositionCombo.getItemCount(); i++)
         {
            PositionPair p = (PositionPair)backgroundPositionCombo.getItemAt(i);
            if ((p).getID() == imageFill)
               backgroundPositionCombo.setSelectedIndex(i);
         }
      }
      logoImageIcon = ganttChart.getGraphModel().getLogo();
      boolean logo = (logoImageIcon != null) ? true : false;
      if (logo)
      {
         logoImageTxt.setText(getFileName(logoImageIcon.getDescription()));
         int justification = ganttChart.getGraphModel().getLogoJustification();
         // Starts from the first entry, so a justification with no matching entry shows as the
         // first choice.
         logoPositionCombo.setSelectedIndex(0);
         for (int i = 0; i < logoPositionCombo.getItemCount(); i++)
         {
            PositionPair p = (PositionPair)logoPositionCombo.getItemAt(i);
            if ((p).getID() == justification)
               logoPositionCombo.setSelectedIndex(i);
         }         
      }
      showLogoCbx.setSelected(logo);
      setLogoControlsEnabled(logo);

      // For a later showing this puts updateChart back to true; during construction it stays false
      // until createDialog sets it.
      updateChart = oldUpdateChart;
   }
   
   protected void setBackgroundControlsEnabled(boolean enabled)
   {
      backgroundBrowseBtn.setEnabled(enabled);
      backgroundPositionCombo.setEnabled(enabled);
      // The see-through option belongs to the background group and is usable only while a
      // background image is shown.
      visibleCbx.setEnabled(enabled);
      backgroundImageLbl.setEnabled(enabled);
      backgroundPositionLbl.setEnabled(enabled);
   }

   protected void setLogoControlsEnabled(boolean enabled)
   {
      logoBrowseBtn.setEnabled(enabled);
      logoPositionCombo.setEnabled(enabled);
      logoImageLbl.setEnabled(enabled);
      logoPositionLbl.setEnabled(enabled);
   }
   
   /**
    * Uses File.getName, which returns the text after the last name separator of the platform.
    */
   protected String getFileName(String path)
   {
      File f = new File(path);
      if (f != null)
         return f.getName();
      return null;
   }
   
   protected void initBackgroundLogoPanel()
   {
      JPanel main = new JPanel();
      main.setLayout(gridBagLayout);
      main.setBorder(new EmptyBorder(5, 5, 5, 5));

      // The background panel is added first and the logo panel second; with REMAINDER width, each
      // takes its own row in that order.
      initBackgroundPanel(main); 
      
      initLogoPanel(main); 

      getContentPane().add(main);
   }

   protected void initBackgroundPanel(JPanel main)
   {
      JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
      // An outer empty gap above a titled etched frame, with padding inside the frame around the
      // rows.
      panel.setBorder(new CompoundBorder(new EmptyBorder(5, 0, 0, 0),
            new CompoundBorder(
                  new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), 
                                   RB.getStringResource(RB_KEY, "Background.txt")),
                                                       new EmptyBorder(5, 5, 5, 5))));
      
      showBackgroundCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowBackground.txt"));
      panel.add(showBackgroundCbx);
      showBackgroundCbx.addActionListener(new BackgroundLogoDialogCheckBoxListener());
      
      JPanel pathPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      backgroundImageLbl = new JLabel(RB.getStringResource(RB_KEY, "Image.txt"));
      pathPanel.add(backgroundImageLbl);
      backgroundImageTxt = new JTextField();
      backgroundImageTxt.setEditable(false);
      pathPanel.add(backgroundImageTxt);
      panel.add(pathPanel);

      JPanel pathBtnPanel = new JPanel(new BorderLayout(5, 5));
      pathBtnPanel.add(new JLabel());
      backgroundBrowseBtn = new JButton(RB.getStringResource(RB_KEY, "Browse.txt"));
      pathBtnPanel.add(backgroundBrowseBtn, BorderLayout.EAST);
      backgroundBrowseBtn.addActionListener(new BackgroundLogoDialogButtonListener());
      panel.add(pathBtnPanel);

      JPanel posPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      backgroundPositionLbl = new JLabel(RB.getStringResource(RB_KEY, "Position.txt"));
      posPanel.add(backgroundPositionLbl);
      backgroundPositionCombo = new JComboBox();
      // Each entry pairs a localised label with the FillStyle image-fill constant that the
      // listeners pass to setImageFill.
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "Stretch.txt"), FillStyle.IMAGE_FILL_STRETCH));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "Tile.txt"), FillStyle.IMAGE_FILL_TILE));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "Center.txt"), FillStyle.IMAGE_FILL_CENTER));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "Bottom.txt"), FillStyle.IMAGE_FILL_BOTTOM));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "BottomLeft.txt"), FillStyle.IMAGE_FILL_BOTTOM_LEFT));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "BottomRight.txt"), FillStyle.IMAGE_FILL_BOTTOM_RIGHT));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "Top.txt"), FillStyle.IMAGE_FILL_TOP));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "TopLeft.txt"), FillStyle.IMAGE_FILL_TOP_LEFT));
      backgroundPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "TopRight.txt"), FillStyle.IMAGE_FILL_TOP_RIGHT));
      posPanel.add(backgroundPositionCombo);
      backgroundPositionCombo.addActionListener(new BackgroundLogoDialogComboBoxListener());
      panel.add(posPanel);
      
      visibleCbx = new JCheckBox(RB.getStringResource(RB_KEY, "VisibleThroughChart.txt"));
      panel.add(visibleCbx);
      visibleCbx.addActionListener(new BackgroundLogoDialogCheckBoxListener());
      
      // REMAINDER ends the row after this panel, and BOTH with weights 1.0 lets it fill the width
      // of the main panel.
      GridBagConstraints con = new GridBagConstraints();
      con.anchor = GridBagConstraints.CENTER;
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridheight = 1;
      con.fill = GridBagConstraints.BOTH;
      con.weightx = 1.0;
      con.weighty = 1.0;
      gridBagLayout.setConstraints(panel, con);
      
      main.add(panel);
   }

   protected void initLogoPanel(JPanel main)
   {
      JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
      panel.setBorder(new CompoundBorder(
   	        new EmptyBorder(5, 0, 0, 0),
            new CompoundBorder(
                  new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), 
                                   RB.getStringResource(RB_KEY, "Logo.txt")), 
                                                       new EmptyBorder(5, 5, 5, 5))));
      
      showLogoCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowLogo.txt"));
      panel.add(showLogoCbx);
      showLogoCbx.addActionListener(new BackgroundLogoDialogCheckBoxListener());
      
      JPanel pathPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      logoImageLbl = new JLabel(RB.getStringResource(RB_KEY, "Image.txt"));
      pathPanel.add(logoImageLbl);
      logoImageTxt = new JTextField();
      logoImageTxt.setEditable(false);
      pathPanel.add(logoImageTxt);
      panel.add(pathPanel);

      JPanel pathBtnPanel = new JPanel(new BorderLayout(5, 5));
      pathBtnPanel.add(new JLabel());
      logoBrowseBtn = new JButton(RB.getStringResource(RB_KEY, "Browse.txt"));
      pathBtnPanel.add(logoBrowseBtn, BorderLayout.EAST);      
      logoBrowseBtn.addActionListener(new BackgroundLogoDialogButtonListener());
      panel.add(pathBtnPanel);

      JPanel posPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      logoPositionLbl = new JLabel(RB.getStringResource(RB_KEY, "Position.txt"));
      posPanel.add(logoPositionLbl);
      logoPositionCombo = new JComboBox();
      // These ids go unchanged to setLogoJustification and are matched against
      // getLogoJustification in initControls.
      logoPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "TopRight.txt"), 2));
      logoPositionCombo.addItem(new PositionPair(RB.getStringResource(RB_KEY, "TopLeft.txt"), 8));
      posPanel.add(logoPositionCombo);
      logoPositionCombo.addActionListener(new BackgroundLogoDialogComboBoxListener());
      panel.add(posPanel);

      GridBagConstraints con = new GridBagConstraints();
      con.anchor = GridBagConstraints.CENTER;
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridheight = 1;
      con.fill = GridBagConstraints.BOTH;
      con.weightx = 1.0;
      con.weighty = 1.0;
      gridBagLayout.setConstraints(panel, con);
      
      main.add(panel);
   }

   /**
    * Three equal cells with an empty label in the first push OK and Cancel to the right two thirds
    * of the row.
    */
   private JPanel getButtonPanel()
   {
      JPanel buttonPanel = new JPanel();
      GridLayout buttonPanelLayout = new GridLayout(1, 3, 5, 5);
      
      buttonPanel.setBorder(new EmptyBorder(0, 5, 10, 5));
      buttonPanel.setLayout(buttonPanelLayout);
      JLabel empty = new JLabel();
      cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
      okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
      buttonPanel.add(empty);
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);

      BackgroundLogoDialogButtonListener listener = new BackgroundLogoDialogButtonListener();
      okBtn.addActionListener(listener);
      cancelBtn.addActionListener(listener);
      
      return buttonPanel;
   }
   
   /**
    * Combo item holding a display label and the numeric id sent to the chart; toString returns the
    * label so JComboBox shows it.
    */
   class PositionPair
   {
      int id;
      String name;
      
      public PositionPair(String name, int id)
      {
         this.name = name;
         this.id = id;
      }
      
      public int getID()
      {
         return id;
      }
            
      public String getName()
      {
         return name;
      }
      
      public String toString()
      {
         return name;
      }
   }
   
   /**
    * Accepts directories, so the user can move through folders, and files whose suffix is jpg or
    * gif in any letter case.
    */
   static class ImageFilter extends FileFilter
   {
      private final BackgroundLogoDialog dialog;

      ImageFilter(BackgroundLogoDialog dialog) {
         this.dialog = dialog;
      }

      public boolean accept(File f) 
      {
         boolean accept = f.isDirectory();
         if (!accept)
         {
            String suffix = getSuffix(f);
            if (suffix != null)
               accept = (suffix.equals("jpg") || suffix.equals("gif"));          
         }

         return accept;
      }

      public String getDescription() 
      {
         return RB.getStringResource(RB_KEY, "ImageFiles.txt");
      }
      
      /**
       * Takes the text after the last dot in the whole path and lowercases it. A dot at index 0 or
       * at the end gives null; for example, "/pics/Sky.JPG" gives "jpg".
       */
      private String getSuffix(File f) 
      {
         String s = f.getPath();
         String suffix = null;

         int i = s.lastIndexOf('.');

         if (i > 0 &&  i < s.length() - 1) 
            suffix = s.substring(i + 1).toLowerCase();
         
         return suffix;
      }
   }

   /**
    * Handles OK, Cancel and both Browse buttons. Browse results go to the chart at once, and only
    * Cancel undoes them.
    */
   class BackgroundLogoDialogButtonListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         if (!updateChart)
            return;
         
         JButton btn = (JButton)e.getSource();
         // OK just hides the dialog; the chart already holds every change, so nothing more needs
         // applying.
         if ((btn == cancelBtn) || (btn == okBtn))
         {
            if (btn == cancelBtn)
               restoreChart();
            
            setVisible(false);
         }
         else if (btn == backgroundBrowseBtn || btn == logoBrowseBtn)
         {
            // The filter and start directory are set once, on creation, and the chooser keeps its
            // last directory afterwards.
            if (fileChooser == null)
            {
               fileChooser = new JFileChooser();
               fileChooser.setFileFilter(new ImageFilter(BackgroundLogoDialog.this));
           
               if (imagePath != null)
                  fileChooser.setCurrentDirectory(new File(imagePath));
            }
      
            int returnVal = fileChooser.showOpenDialog(BackgroundLogoDialog.this);
            
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
               File file = fileChooser.getSelectedFile();

               // The chosen file is checked again because the user can type a name or use the
               // chooser's accept-all filter.
               if ((new ImageFilter(BackgroundLogoDialog.this)).accept(file))
               {
                  if (btn == backgroundBrowseBtn)
                  {
                     backgroundImageTxt.setText(file.getName());
                     backgroundImageIcon = new ImageIcon(file.getAbsolutePath());
                     if (backgroundImageIcon != null)
                     {
                        StringBuffer buf = new StringBuffer();
                        // The description becomes "file:" plus two backslashes and the absolute
                        // path. initControls later reads the name back from it through
                        // getFileName.
                        buf.append("file:\\\\");
                        buf.append(file.getAbsolutePath());
                        backgroundImageIcon.setDescription(buf.toString());
                     }                     
                     // apply to chart
                     if (fillStyle != null)
                     {
                        // Choosing an image switches the background to the plain image fill type
                        // with the position now selected in the combo.
                        fillStyle.setImageIcon(backgroundImageIcon);
                        fillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                        PositionPair p = (PositionPair)backgroundPositionCombo.getSelectedItem();
                        fillStyle.setImageFill(p.getID());
                     }
                     // Called even when the style was edited in place, so the model is told of the
                     // change.
                     ganttChart.getGraphModel().setBackgroundFillStyle(fillStyle);
                  }
                  else if (btn == logoBrowseBtn)
                  {
                     logoImageTxt.setText(file.getName());
                     logoImageIcon = new ImageIcon(file.getAbsolutePath());
                     if (logoImageIcon != null)
                     {
                        StringBuffer buf = new StringBuffer();
                        buf.append("file:\\\\");
                        buf.append(file.getAbsolutePath());
                        logoImageIcon.setDescription(buf.toString());
                     }                     
                     // apply to chart
                     ganttChart.getGraphModel().setLogo(logoImageIcon);
                  }
               }
            }
         }
      }
   }   
   
   /**
    * Sends a new position to the chart as soon as a combo selection changes.
    */
   class BackgroundLogoDialogComboBoxListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         if (!updateChart)
            return;
         
         JComboBox combo = (JComboBox)e.getSource();
         if (combo == backgroundPositionCombo)
         {
            PositionPair p = (PositionPair)backgroundPositionCombo.getSelectedItem();

            // The background combo sets only the image-fill position and leaves the fill type
            // alone. Moving it while the background is off stores the position without showing an
            // image.
            if (fillStyle == null)
               fillStyle = new FillStyle();

            fillStyle.setImageFill(p.getID());
            ganttChart.getGraphModel().setBackgroundFillStyle(fillStyle);
         }
         else if (combo == logoPositionCombo)
         {
            PositionPair p = (PositionPair)logoPositionCombo.getSelectedItem();
            
            ganttChart.getGraphModel().setLogoJustification(p.getID());
         }
      }
   }   
   
   /**
    * Handles the two show boxes and the see-through box, each applying its effect to the chart at
    * once.
    */
   class BackgroundLogoDialogCheckBoxListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         if (!updateChart)
            return;
         
         Object source = e.getSource();
         if (source == showBackgroundCbx)
         {
            boolean bg = showBackgroundCbx.isSelected();
            if (bg)
            {
               if (fillStyle == null)
                  fillStyle = new FillStyle();

               // Without a chosen image, ticking the box changes no fill settings; the image type
               // is set once Browse picks a file.
               if (backgroundImageIcon != null)
               {
                  fillStyle.setFillType(FillStyle.FILL_TYPE_IMAGE);
                  fillStyle.setImageIcon(backgroundImageIcon);
               }
            }
            else
            {
               // Unticking restores the settings from the snapshot but forces the non-image type.
               // For example, a chart opened with FILL_TYPE_IMAGE goes back to
               // FILL_TYPE_SOLID_COLOR.
               fillStyle.apply(savedFillStyle);
               fillStyle.setFillType(defaultFillType);
            }
            
            ganttChart.getGraphModel().setBackgroundFillStyle(fillStyle);
            setBackgroundControlsEnabled(bg);
         }
         else if (source == showLogoCbx)
         {
            boolean logo = showLogoCbx.isSelected();
            if (logo)
            {
               // The icon is kept in logoImageIcon, so unticking and ticking again shows the same
               // logo without browsing.
               if (logoImageIcon != null)
                  ganttChart.getGraphModel().setLogo(logoImageIcon);
            }
            else
               ganttChart.getGraphModel().setLogo(null); 
            
            // The justification is sent on both ticking and unticking, so the chart always holds
            // the position shown in the combo.
            ganttChart.getGraphModel().setLogoJustification(((PositionPair)logoPositionCombo.getSelectedItem()).getID());
            setLogoControlsEnabled(logo);
         }
         else if (source == visibleCbx)
         {
            // Edits the wall style object in place through setSolidFillColor, changing only the
            // alpha and keeping the red, green and blue values.
            if (visibleCbx.isSelected())
            {
               FillStyle wallFillStyle = ganttChart.getGraphModel().getAxisWallModel().getWallFillStyle();
               Color wallFillColor = wallFillStyle.getSolidFillColor();
               Color transparentColor = new Color(wallFillColor.getRed(), 
                                                  wallFillColor.getGreen(), 
                                                  wallFillColor.getBlue(), 0);
               
               // Remembers the current alpha for later. An alpha already at 0 is remembered as
               // 255, so unticking then gives an opaque wall; an alpha of 128 becomes 0 and
               // returns as 128.
               int a = wallFillColor.getAlpha();
               if (a != 0)
                  alpha = a;
               else
                  alpha = 255;
               wallFillStyle.setSolidFillColor(transparentColor);
            }
            else
            {
               // Puts back the alpha remembered in the field, 255 if the wall has not been made
               // see-through since the dialog was created.
               FillStyle wallFillStyle = ganttChart.getGraphModel().getAxisWallModel().getWallFillStyle();
               Color wallFillColor = wallFillStyle.getSolidFillColor();
               Color visibleColor = new Color(wallFillColor.getRed(), 
                                              wallFillColor.getGreen(), 
                                              wallFillColor.getBlue(), alpha);
               wallFillStyle.setSolidFillColor(visibleColor);
            }
         }
      }
   }
}
