package com.ralnoro.graphics.silk.util;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

//============================================================================================
// Class ImageSelection
//============================================================================================

/** 
    * A Transferable which implements the capability required to copy an image
    * to the system clipboard.
    */
    class ImageSelection extends TransferHandler implements Transferable
    {
        /**
         * Only imageFlavor is offered; flavors[0] is the flavor every check compares against.
         */
        private DataFlavor flavors[] = { DataFlavor.imageFlavor };
        private Image image;

        @Override
        public int getSourceActions( JComponent c )
		{
			// This handler only exports. Paste is refused in importData.
			return COPY;
		}

		/**
		 * This method is called to determine whether importing can
		 * occur, which is useful for deciding if paste operations
		 * can be enabled.
		 */
		@Override
		public boolean canImport( JComponent c, DataFlavor[] flavors )
		{
			for ( DataFlavor flavor : flavors )
			{
				if ( flavor.equals( this.flavors[0] ) )
				{
					return true;
				}
			}
			return false;
		}

		@Override
		public Transferable createTransferable( JComponent c )
		{
			// The image is captured now and this same object is returned, so a later export
			// replaces the image held for earlier ones.
			image = CopyToClipboard.getImage( c );
			return this;
		}

		@Override
		public boolean importData( JComponent c, Transferable t )
		{
			// Always refuses, even when canImport returns true for an image flavor.
			return false;
		}

		@Override
		public Object getTransferData( DataFlavor flavor )
		{
			// An unsupported flavor gives null rather than an UnsupportedFlavorException.
			if ( isDataFlavorSupported( flavor ) )
			{
				return image;
			}
			return null;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors()
		{
			return flavors;
		}
		
		@Override
		public boolean isDataFlavorSupported( DataFlavor flavor )
		{
			return (flavor.equals( flavors[0] ) );
		}
		
		public void dispose()
		{
			if (image != null)
			{
				// flush releases the image's resources. After dispose, getTransferData returns
				// null.
				image.flush();
			}
			this.image = null;
		}
    }
    //============================================================================================
	// End Class ImageSelection
	//============================================================================================
