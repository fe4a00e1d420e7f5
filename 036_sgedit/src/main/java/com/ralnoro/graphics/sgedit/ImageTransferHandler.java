/*
 * Handles Swing drag and drop for an SGEditor: it accepts string or image data dropped onto any
 * component nested inside an editor, and it offers that editor's image for copying. On import, it
 * climbs to the outermost ancestor, clears that editor's imported image and text, and then stores
 * the text if any was offered, otherwise the image. On export, createTransferable records the
 * source editor, so a drop back onto the same editor is accepted but not imported; exportDone
 * clears that record.
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Container;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Imports images and text dropped onto an SGEditor and exports the editor's image.
 **/

class ImageTransferHandler extends TransferHandler
{
  /**
   * Prefix joined by RB to sub keys such as "io.ex.txt" to form full resource keys.
   */
  public static final String RB_KEY = "ImageTransferHandler.";

  DataFlavor imageFlavor = DataFlavor.imageFlavor;
  DataFlavor stringFlavor = DataFlavor.stringFlavor;
  SGEditor source;
  boolean shouldRemove;

  public boolean importData(JComponent c, Transferable t)
  {
    // Proceeds only if at least one offered flavor is the string or image flavor.
    if (canImport(c, t.getTransferDataFlavors()))
    {
      Container parent = c.getParent();
      // Climbs to the root of the hierarchy, so the drop is taken only when an SGEditor is the
      // outermost container.
      while(parent.getParent() != null)
      {
        parent = parent.getParent();
      }
      if (!(parent instanceof SGEditor))
      {
        return false;
      }
      SGEditor sg = (SGEditor)parent;
      // Both values are cleared before choosing, so after an import the editor holds at most one
      // of the two.
      sg.setImportedImage(null);
      sg.setImportedText(null);
      // A drop onto the editor the drag started from reports success without importing anything,
      // although the values above are already cleared.
      if (source == sg)
      {
        shouldRemove = false;
        return true;
      }

      try
      {
        // Text is checked first, so it wins when a transferable offers both flavors.
        if (hasStringFlavor(t.getTransferDataFlavors()))
        {
          String str = (String)t.getTransferData(stringFlavor);
          sg.setImportedText(str);
          return true;
        }
        else if(hasImageFlavor(t.getTransferDataFlavors()))
        {
          Image image = (Image)t.getTransferData(imageFlavor);
          sg.setImportedImage(image);
          return true;
        }
      }
      catch (UnsupportedFlavorException ufe)
      {
        // Flavor or I/O failures print a localized message and fall through to return false.
        System.out.println(RB.getStringResource(RB_KEY, "unsupported.ex.txt"));
      }
      catch (IOException ioe)
      {
        System.out.println(RB.getStringResource(RB_KEY, "io.ex.txt"));
      }
    }
    return false;
  }

  protected Transferable createTransferable(JComponent c)
  {
    Container parent = c.getParent();
    while(parent.getParent() != null)
    {
      parent = parent.getParent();
    }
    if (!(parent instanceof SGEditor))
    {
      return null;
    }
    // Stays set until exportDone, so importData can recognise a drop back onto this editor.
    source = (SGEditor)parent;
    shouldRemove = true;
    return new ImageTransferable(source);
  }

  public int getSourceActions(JComponent c)
  {
    // Only copying is offered, so a drag never removes the image from its source.
    return COPY;
  }

  protected void exportDone(JComponent c, Transferable data, int action)
  {
    source = null;
  }

  public boolean canImport(JComponent c, DataFlavor[] flavors)
  {
    for (int i = 0; i < flavors.length; i++)
    {
      if (imageFlavor.equals(flavors[i]))
      {
        return true;
      }
      else if (stringFlavor.equals(flavors[i]))
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasStringFlavor(DataFlavor[] flavors)
  {
    for (int i = 0; i < flavors.length; i++)
    {
      if (stringFlavor.equals(flavors[i]))
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasImageFlavor(DataFlavor[] flavors)
  {
    for (int i = 0; i < flavors.length; i++)
    {
      if (imageFlavor.equals(flavors[i]))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Offers only the image flavor and reads the image from the editor when the data is requested,
   * not when the transferable is created.
   */
  class ImageTransferable implements Transferable
  {
    private SGEditor editor;

    ImageTransferable(SGEditor e)
    {
      editor = e;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
      if(!isDataFlavorSupported(flavor))
      {
        throw new UnsupportedFlavorException(flavor);
      }
      return editor.getImage();
    }

    public DataFlavor[] getTransferDataFlavors()
    {
      return new DataFlavor[] {imageFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      return (imageFlavor.equals(flavor));
    }
  }
}
