package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.ReferenceBandModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel to hold options for ChartElements
 */
public class HolidaysTab extends WeekendsTab
{  
  public static final String RB_KEY="HolidaysTab.";

  /**
   * The Holidays tab of the gantt dialog.
   *
   * @param ganttModel the model
   */
  public HolidaysTab(GanttChartModel ganttModel)
  {
    super(ganttModel);
  }

  /** Returns the text for the checkbox that is "Weekends" for weekends tab. Change it in this class for holidays */
  protected String getCbxTxt()
  {
    return RB.getStringResource(RB_KEY,"ShowHolidays.txt");
  }

  /**
   * The same listener class serves both checkboxes and tells them apart by event source, so each
   * checkbox needs its own branch there.
   */
  protected void addShowCbxListener()
  {
    showWeekendsCbx.addActionListener(new HolidaysTabCheckBoxListener());
  }

  protected void addColorListener()
  {
    colorEditor.addActionListener(new HolidaysTabColorListener());
  }

  protected void addTransparentListener()
  {
    semiTransparentCbx.addActionListener(new HolidaysTabCheckBoxListener());
  }

  boolean holidaysVisibleSaved;

  /** Remember the current values for weekendFillSaved */
  public void saveChart()
  {
    // Only the first band's fill and visibility are remembered; restoreChart then applies them to
    // every band.
    weekendFillSaved = new FillStyle();
    ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
    if(refArr != null && refArr.length > 0 && refArr[0] != null)
    {
      weekendFillSaved.apply(refArr[0].getFillStyle());
      holidaysVisibleSaved = refArr[0].isVisible();
    }
  }

  public void restoreChart()
  {
    ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
    if(refArr != null && refArr.length > 0 && refArr[0] != null)
    {
      // After a restore every band carries the first band's saved fill and visibility, even if the
      // bands differed before.
      for(int i = 0; i < refArr.length; i++)
      {
        refArr[i].getFillStyle().apply(weekendFillSaved);
        refArr[i].setVisible(holidaysVisibleSaved);
      }
    }
  }

  /**
   * Set values for color editor, semitransparent checkbox and label edit box when Holiday tab is activated.
   */
  protected void initControls()
  {
    // Clearing updateControls keeps the listeners fired by setSelected and setColor below from
    // writing back into the model. The previous value is put back at the end.
    boolean b_update = updateControls;
    updateControls = false;
    ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
    FillStyle fs = new FillStyle();
    // With no first band, this invisible default fill is what the controls show.
    fs.setVisible(false);
    if(refArr != null && refArr.length > 0 && refArr[0] != null)
      fs = refArr[0].getFillStyle();
    Color color = fs.getSolidFillColor();
    // Any alpha below 255 counts as semi-transparent, whatever the exact value.
    semiTransparentCbx.setSelected(color.getAlpha() != 255 ? true : false);
    // Color(int) ignores the high byte and uses alpha 255, so the editor always shows the opaque
    // colour. Transparency is carried only by the checkbox.
    color = new Color(color.getRGB());
    colorEditor.setColor(color);
    boolean showHolidays = refArr != null && refArr.length > 0 && refArr[0] != null && refArr[0].isVisible() ? true : false;
    // The checkbox is enabled only when at least one band exists.
    showWeekendsCbx.setEnabled(refArr != null && refArr.length >= 1 ? true : false);
    showWeekendsCbx.setSelected(showHolidays );
    enableWeekendControls(showHolidays);
    updateControls = b_update;
  }

  class HolidaysTabCheckBoxListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateControls)                  // never modify the object when copying
        return;

      Object source = e.getSource();
      if(source == showWeekendsCbx)
      {
        boolean selected = showWeekendsCbx.isSelected();
        Color color = colorEditor.getColor();
        if(semiTransparentCbx.isSelected())
          color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 40);
        ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
        if(refArr != null)
        {
          for(int i = 0; i < refArr.length; i++)
          {
            // Colour and visibility go to every band, not only the first.
            refArr[i].getFillStyle().setSolidFillColor(color);
            refArr[i].setVisible(selected);
          }
        }
        enableWeekendControls(selected);
      }

      else if (source == semiTransparentCbx)
      {
        if(semiTransparentCbx.isSelected())
        {
          Color color = colorEditor.getColor();
          Color color2 =  new Color( color.getRed(), color.getGreen(),color.getBlue(),40);
          ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
          if(refArr != null)
          {
            for(int i = 0; i < refArr.length; i++)
              refArr[i].getFillStyle().setSolidFillColor(color2);
          }
        }
        else
        {
          Color color = colorEditor.getColor();
          ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
          if(refArr != null)
          {
            for(int i = 0; i < refArr.length; i++)
              refArr[i].getFillStyle().setSolidFillColor(color);
          }
        }
      }
    }
  }

  class HolidaysTabColorListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if(!updateControls)      // never modify the object when copying
        return;

      if(e.getSource() == colorEditor)
      {
        Color color = colorEditor.getColor();
        if(semiTransparentCbx.isSelected())
          color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 30);
        ReferenceBandModel[] refArr = ganttModel.getDateAxisModel().getReferenceBandModels();
        if(refArr != null)
        {
          for(int i = 0; i < refArr.length; i++)
            refArr[i].getFillStyle().setSolidFillColor(color);
        }
      }
    }
  }
}
