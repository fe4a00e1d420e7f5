package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Graphics;

/**
 * A cell is the basic building block of the
 * CellPanel. CellPanel is a structure to layout a grid of
 * cell components.
 *
 * A Cell is a composable visual that makes up a portion
 * of the entire CellPanel Graph; its contents are built
 * by <code>construct</code> when it is next painted.
 */
public abstract class Cell extends NetworkComponent
{
    /**
     * Transient fields are not restored by deserialization: cellModel comes back null and
     * constructionNeeded false, so a restored cell is not rebuilt until reconstruct or setBounds
     * runs.
     */
    private transient CellModel     cellModel;   
    private transient boolean       constructionNeeded;
    
    transient int row;
    transient int column;
    
    public Cell(CellModel cellModel)
    {
        // -1 marks a cell not yet placed in a grid. row and column are package-private, so code in
        // this package assigns them.
        row    = -1;
        column = -1;
        this.cellModel = cellModel;
        init();
    }
    
    /**
     * Cell constructor.
     * 
     * @param cellModel
     * @param timerValue
     */
    public Cell(CellModel cellModel, int timerValue)
    {
        super(timerValue);
        row    = -1;
        column = -1;
        this.cellModel = cellModel;
        init();
    }
    
    /**
     * Cell constructor.
     * @param cellModel
     * @param root
     */
    public Cell(CellModel cellModel, NetworkRoot root)
    {
        super(root);
        row    = -1;
        column = -1;
        this.cellModel = cellModel;
        init();
    }
   
    /**
     * Model values override the component's antialiasing only when they are non-null; null leaves
     * the inherited setting.
     */
    private void init() {
        if(cellModel != null) {
            if (cellModel.getAntialiasedGraphics() != null)
                setAntiAliasingEnabled(cellModel.getAntialiasedGraphics());
            if (cellModel.getAntialiasedText() != null)
                setTextAntiAliasingEnabled(cellModel.getAntialiasedText()); 
        }
        // Building is deferred to the first paint.
        constructionNeeded = true;
    }
    
    /**
     * @return Returns the row.
     */
    public int getRow()
    {
        return row;
    }
    /**
     * @return Returns the column.
     */
    public int getColumn()
    {
        return column;
    }
    
    protected SimpleModelInterface getModel() {
    	return cellModel;
    }
    
    public void reconstruct() {
    	constructionNeeded = true;
    	// The buffer is invalidated too, so the next paint does not reuse the old image.
    	this.invalidateBuffer();
    }

    /**
     * Implementation of the <code>NetworkComponent.paint</code> method.
     *
     * @param g the Graphics object to paint into.
     */
    public void paint(Graphics g)
    {
        if (constructionNeeded) {
        	// Elements are cleared first so repeated builds do not stack. The flag is reset only
        	// after construct returns, so a construct that throws is retried on the next paint.
        	getComposite().removeAllElements();
        	construct();
            constructionNeeded = false;
        }
        super.paint(g);
    }

    /**
     * Subclasses add their elements to the composite here; only paint calls this, and only when a
     * rebuild is pending.
     */
    protected abstract void construct();

    /**
     * Overridden to rebuild the cell after its bounds change.
     *
     * @param x x the new <i>x</i>-coordinate of this <code>Component</code>
     * @param y y the new <i>y</i>-coordinate of this <code>Component</code>
     * @param width width the new <code>width</code> of this
     * <code>Component</code>
     * @param height height the new <code>height</code> of this
     * <code>Component</code>
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        
        // Every bounds change, even one to the same bounds, rebuilds the contents.
        this.reconstruct();
    }
}
