package com.ralnoro.graphics.util.cell.piechart;

import java.awt.geom.Point2D;

/**
 * 
 * Lays out pies in a grid of columns and rows within a cell.
 *
 */
class GridInCell {
    
    private int piesInGrid;
    private int across = 0;
    private int down   = 0;
    private int cols   = 0;
    private int rows   = 0;
    private int curCol = 0;
    private int curRow = 0;
    
    /**
     * Generate a 1x1 GridInCell
     */
    public GridInCell() {
        // One pie gives rows = floor(sqrt(1 + 1)) = 1 and cols = 1.
        this(1,0,0);
    }
    
    /**
     * Generate as square a grid as it possible
     * @param pieCount
     */
    public GridInCell(int pieCount) {
        this(pieCount,0,0);
    }
    
    /**
     * By specifying 0 either for across or down an over/down order is specified
     * @param piesInGrid
     * @param across
     * @param down
     */
    public GridInCell(int piesInGrid, int across, int down) {
        this.piesInGrid = piesInGrid;
        this.across = across;
        this.down = down;
        
        // If across times down is too small, the smaller of the two is cleared and recomputed, and
        // a tie clears across. For example, across 3 and down 2 with 10 pies gives 3 cols and 4
        // rows.
        if (this.across > 0 && this.down > 0) {
            // both across and down specified, if across*down < piesInGrid 
            // specification is changed
            if (this.across * this.down >= this.piesInGrid) {
                cols = this.across;
                rows = this.down;
                return;
            } else {
                // the matrix won't fit the data 
                // extend either down or across
                if (this.across > this.down) {
                    this.down = 0;
                } else {
                    this.across = 0;
                }
            }
        }
        if (this.across > 0 && this.down == 0) {
            cols = this.across;
            rows = (int) Math.ceil(this.piesInGrid / (double)this.across); 
        } else if (this.down > 0 && this.across == 0) {
            rows = this.down;
            cols = (int) Math.ceil(this.piesInGrid / (double)this.down);            
        } else {
            // both across and down == 0
            // make a square
            rows = (int)Math.floor(Math.sqrt(Math.floor(Math.sqrt(this.piesInGrid)) + this.piesInGrid)); 
            // For example, 10 pies gives rows = floor(sqrt(3 + 10)) = 3 and cols = ceil(10 / 3) =
            // 4. Zero pies gives 0 rows and 0 cols.
            cols = (int)Math.ceil(this.piesInGrid / (double)rows);
        }
    }
    
    
    protected Point2D.Double getTranslate(int width, int height) {
        Point2D.Double newTranslate = new Point2D.Double();
        double x,y;
        double w = width;
        double h = height;
    
        // This is the cell center, with y flipped so row 0 is at the top. For example, width 300
        // with 3 cols puts col 1 at x 150, and height 200 with 2 rows puts row 0 at y 150.
        x = curCol*w/cols + w/(2*cols);
        y = h-(curRow*h/rows + h/(2*rows));
        newTranslate.x = x;
        newTranslate.y = y;
        return newTranslate;
    }
    
    protected Point2D.Double getScale() {
        Point2D.Double newScale = new Point2D.Double();
        // One factor for both axes keeps pies round, so a 3x4 grid scales by 1/4.
        newScale.x = 1.0/Math.max(cols, rows);
        newScale.y = 1.0/Math.max(cols, rows);
        return newScale;
    }

    /**
     * Moves row by row. curRow is not bounded by rows.
     */
    protected void increment() {
        curCol++;
        if (curCol >= cols) {
           curRow++;
           curCol = 0;
        }                      
    }
    
    int getRows() {
        return rows;
    }
    
    int getCols() {
        return cols;
    }
}
