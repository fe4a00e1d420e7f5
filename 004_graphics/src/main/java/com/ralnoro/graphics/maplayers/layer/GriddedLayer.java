package com.ralnoro.graphics.maplayers.layer;

import com.ralnoro.graphics.maplayers.basetypes.Extent;
import com.ralnoro.graphics.maplayers.basetypes.LonLat;
import com.ralnoro.graphics.maplayers.layer.params.IHttpParams;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * GriddedLayer is the parent class from which tiled/gridded layer types should be subclassed.
 */
@SuppressWarnings("serial")
public class GriddedLayer extends HTTPRequest
{
        /**
         * Default tile edge in pixels; tileWidth and tileHeight start from these values, and
         * setTileWidth and setTileHeight can change them.
         */
        private final int DEFAULT_TILE_WIDTH = 256;
        private final int DEFAULT_TILE_HEIGHT = 256;

        /** This variable holds references to the ImageTile objects that comprise the
         * grid. The structure is a vector of vectors, with the top-level vector
         * containing all the grid rows, and each row vector containing the
         * ImageTiles for that row. Tiles which have not been initialized or shown 
         * are set to NULL.
         */
        private Vector<Vector<ImageTile>> grid = null;

        /** Indicates whether we're using single tile mode. When true, all the gridded
         * behavior will be disabled, and a single image will be obtained for the entire
         * layer container. This boolean should NOT be set directly, but instead should 
         * be set by way of the {@link #setSingleTile(boolean) setSingleTile} method.
         */
        private boolean singleTile = false;
    
        /** keeps track of how many images are being loaded.
         */
        private int numLoadingTiles = 0;

        /** The total number of rows and columns of tiles on the map. By default, this
         * is 1, which means that the single row/column of tiles is visible, but one
         * buffer row/column is requested outside of each margin. Increasing the buffer
         * to 2, for example, will feature two rows/cols on each margin outside of the
         * visible tiles.
         * <p>
         * To remove buffering entirely, call the {@link #setBuffer(int) setBuffer} method
         * with a value of 0.
         */
        private int buffer;

        /**
         * Upper bound on cached tile images. cachedTilesUrl is sized from this value in the
         * constructor, so changing it after construction leaves the ring array at the old length.
         */
        protected int CACHE_SIZE = 64;
        /**
         * Maps a tile URL to its loaded image, so a tile requested again can reuse the image
         * without refetching it.
         */
        private HashMap<String, ImageIcon> cachedTiles = null;
        /**
         * Ring of cached URLs in insertion order. The slot at cptCached holds the oldest entry
         * once the cache is full, and that entry is evicted next.
         */
        private String[] cachedTilesUrl = null;
        /**
         * Next ring slot to write; it always stays in the range 0 to CACHE_SIZE - 1.
         */
        private int cptCached = 0;
    
        /** the width of tiles in the grid. This can be modified.
         */
        private int tileWidth = DEFAULT_TILE_WIDTH;
        /** the height of tiles in the grid. This can be modified
         */
        private int tileHeight = DEFAULT_TILE_HEIGHT;

    /**
     * Class wrapping a thread counter to control threads drawing tiles.
     */
    class ThreadLock {
            /**
             * Number of started tile-drawing threads that have not yet finished.
             */
            volatile int counter;

            /**
             * Called before the thread starts, so the count can never drop to zero while a started
             * thread is still drawing.
             */
            synchronized void add(MyThread thread) {
                ++this.counter;
            }
            
            synchronized void del() {
                --this.counter;
                // Wakes the batch-mode waiter in spiralTileLoad so it can check the count again.
                // notify must run while holding this monitor, which the synchronized method
                // provides.
                notify();
            }
            
            synchronized int getCount() {
                return this.counter;
            }
    }
    
    /**
     * Shared by every MyThread started from this layer and used as the wait/notify monitor in
     * spiralTileLoad.
     */
    private ThreadLock threads = new ThreadLock();

    /**
     * Primarily useful a subclassed GriddedLayer() implementation, this method is
     * called by the map to upon deleting this layer from it.
     */
    public void destroy() {
        destroy(true);
    }

    /** Clears the tiles and destroys the layer.
     */
    public void destroy(boolean newBaseLayer) {
        // Tiles must be removed and destroyed while the grid still references them; nulling the
        // grid first would leave them attached to the layer.
        clear();
        grid = null;
        super.destroy(newBaseLayer);        
    }

    /** 
     * Clean all layer tiles: remove grid, tiles from the layer.
     */ 
    public void clear() {
        if (grid != null) {
            for (int iRow=0; iRow < grid.size(); iRow++) {
                Vector<ImageTile> row = grid.get(iRow);
                    for (int iCol=0; iCol < row.size(); iCol++) {
                        ImageTile tile = row.get(iCol);
                        // Hooks are removed before the tile is detached and destroyed.
                        removeTileMonitoringHooks(tile);
                        remove(tile);
                        tile.destroy();
                    }
            }
            grid = null;
        }
    }

    public GriddedLayer(String name, String url) {
        this(name, url, null, false, null, null);
    }

    public GriddedLayer(String name, String url, IHttpParams params, boolean isBaseLayer,
            String projection, String proxy) {
        super(name, url, params, isBaseLayer, projection, proxy);

        this.buffer = 1;
        this.cachedTiles = new HashMap<String, ImageIcon>();
        this.cachedTilesUrl = new String[CACHE_SIZE];
        // Starts empty rather than null, because getTilesBounds and the init methods call
        // grid.size() directly.
        this.grid = new Vector<Vector<ImageTile>>(0);
        // Null layout: tiles are positioned by explicit setLocation and setPosition calls, not by
        // a layout manager.
        setLayout(null);
    }

    public void addTileCache(String url, ImageIcon imageIcon) {

        // Below capacity, fill the next free slot. At capacity, cptCached points at the oldest
        // URL, which is evicted first (first in, first out). For example, with CACHE_SIZE 64, the
        // 65th insert overwrites slot 0.
        if (cachedTiles.size()<CACHE_SIZE)  {
            cachedTiles.put(url, imageIcon);
            cachedTilesUrl[cptCached] = url;
        } else {
            String oldUrl = cachedTilesUrl[cptCached];
            cachedTiles.remove(oldUrl);
            cachedTilesUrl[cptCached] = url;
            cachedTiles.put(url, imageIcon);
        }
        cptCached++;
        // Wrap so the ring index never runs past the array.
        if (cptCached == CACHE_SIZE)
            cptCached = 0;
    }
    

    public ImageIcon getTileCache(String url) {
        // Returns null when the URL is not cached.
        ImageIcon loader = cachedTiles.get(url);
        return loader;
    }

    
    /**
     * Properly server-reloads the current grid.
     */
    public void redraw() {
        redraw(true);
    }

    /**
     * Properly server-reloads the current grid.
     */
    public void draw(Graphics g) {
        redraw(true);
    }
    
    /** Add the tiles to the layer. For this, we need to map our min/max pixel
     * coordinates as specified by the map's viewPort and translate them into 
     * map space.
     * <p>
     * Once we know these coordinates we determine which tiles need to be added
     * (if any).
     * @param {Boolean} fullRedraw not read: every redraw removes all tiles and recreates
     *                  them.
     */
    public void redraw(boolean fullRedraw) {
        // if the layer is not displayed, don't draw
        if (!this.getDisplayed()) {
            // A hidden layer keeps no tiles.
            this.clear();
            return;
        }
        // The grid is rebuilt from empty on every redraw, so getTilesBounds below returns null.
        this.clear();
        this.grid = new Vector<Vector<ImageTile>>(0);

        // Get the map bounds and the tilesBounds. We use these to monitor changes
        // in the map
        Extent bounds = new Extent(this.getMap().getExtent());

        // Must stay true while the grid is reset above. tilesBounds is null at this point, and the
        // || short-circuits before containsExtent is called on it.
        boolean forceReTile = true;
        Extent tilesBounds = this.getTilesBounds();

        if (this.singleTile) {
            // We can compare bounds if we're not going to force a re-tile anyway
            if (forceReTile || !tilesBounds.containsExtent(bounds)) {
                this.initSingleTile(bounds);
            }                   
        } else {
            if (!forceReTile && tilesBounds.containsExtent(bounds, true)) {
                // Just reposition the grid because we haven't gone outside it's bounds
                this.moveGriddedTiles(bounds);
            } else {
                // We've gone outside the grid's bounds - totally reload
                this.initGriddedTiles(bounds);
            }
        }
        // Repaint the grid.
        this.repaint();                 
    } 

    /** Set the width for tiles
     * This can be called to change the default tile width.
     */
    public void setTileWidth(int value) {
        this.tileWidth = value;
    }
    public int getTileWidth() {
        if (this.singleTile) {
            // For single tile mode, use the map container's width as the width of the "tiles"
            return this.getMap().getSize().width;
        } else {
            // For gridded mode, use the default tile width.
            return this.tileWidth;
        }
    }
    
    /** Set the height for tiles
     * This can be called to change the default tile height.
     */
    public void setTileHeight(int value) {
        this.tileHeight = value;
    }
    public int getTileHeight() {
        if (this.singleTile) {
            // For single tile mode, use the map container's height as the height of the "tiles"
            return this.getMap().getSize().height;
        } else {
            // For gridded mode, use the default tile height.
            return this.tileHeight;
        }
    }
    
    public Extent getTilesBounds() {
        Extent bounds = null;
        
        // Returns null when there are no rows. Otherwise the extent runs from the bottom-left tile
        // of the last row to the top-right tile of the first row, so row 0 must be non-empty.
        if (this.grid.size() > 0) {
            int bottom = this.grid.size() - 1;
            ImageTile bottomLeftTile = this.grid.get(bottom).get(0); 
            int right = this.grid.get(0).size() - 1;
            ImageTile topRightTile = this.grid.get(0).get(right);
            
            bounds = new Extent(bottomLeftTile.getMapCoordBounds().left,
                                     bottomLeftTile.getMapCoordBounds().bottom,
                                     topRightTile.getMapCoordBounds().right,
                                     topRightTile.getMapCoordBounds().top);
        }
        return bounds;
    }
    
    /** Subclasses should implement this is they need to manipulate a tile that
     * has just been initialized or reused. 
     */
    public ImageTile addTile(Extent bounds, Point position) {
        // Returns null here. initSingleTile and initGriddedTiles use the result directly, so a
        // subclass used with them must return a tile.
        return null;
    }

    /** Add the tile when we are in single tile mode
     * Pull the actual map width and height (must be extended such that it
     *     reaches into our buffer </p>
     */
    public void initSingleTile(Extent bounds) {
        LonLat center = bounds.getCenterLonLat();
        double tileWidth = bounds.getWidth();
        double tileHeight = bounds.getHeight();
        // This is the same rectangle as bounds, rebuilt around its center.
        Extent tileBounds = new Extent(
            center.lon - (tileWidth / 2), center.lat - (tileHeight / 2),
            center.lon + (tileWidth / 2), center.lat + (tileHeight / 2)
        );
        LonLat ul = new LonLat(tileBounds.left, tileBounds.top);
        // The tile is placed at the layer pixel of its upper-left corner.
        Point px = this.getMap().getLayerPxFromLonLat(ul);
        ImageTile tile = null;
        if (this.grid.size() == 0) {
            this.grid.add(new Vector(0));
        } 
        tile =  this.grid.get(0).isEmpty() ? null : this.grid.get(0).get(0);

        if (tile == null) {
            tile = addTile(tileBounds, px);
            // Paint the tile image onscreen and add it 
            // to the grid
            tile.draw();
            // This sets the tile at position [0,0] of the model.
            if (this.grid.get(0).isEmpty()) {
                push(this.grid.get(0), tile);
            } else {
                this.grid.get(0).setElementAt(tile,0);
            }
        } else {
            tile.moveTo(tileBounds, px);
        }
        // Single-tile mode keeps only cell [0][0]; any other rows and columns are destroyed.
        this.removeExcessTiles(1, 1);
    }

    /**This creates an image grid from scratch, using the bounds
     * @param {Extent} bounds
     */
    public void initGriddedTiles(Extent bounds) {
        // work out mininum number of rows and columns; this is the number required to
        // cover the viewport with the buffer rows/cols on each side.
        Dimension viewSize = this.getMap().getSize();
        // Visible tiles plus buffer tiles on both sides, with at least one extra even when buffer
        // is 0. The division is integer division. For example, a 600-pixel-high view with
        // 256-pixel tiles and buffer 1 gives 600/256 = 2, plus 2, so at least 4 rows.
        double minRows = Math.ceil(viewSize.height/this.tileHeight)
            + Math.max(1, 2 * this.buffer);
        double minCols = Math.ceil(viewSize.width/this.tileWidth)
            + Math.max(1, 2 * this.buffer);

        Extent extent = this.getMaxExtent();
        double resolution = this.getMap().getResolution();
        // Map units covered by one tile at the current resolution.
        double tilelon = resolution * this.tileWidth;
        double tilelat = resolution * this.tileHeight;

        double offsetlon = bounds.left - extent.left;
        // Index of the first column, aligned to maxExtent and pushed buffer columns left.
        // tilecolremain is how many tiles the view's left edge lies past that column. For example,
        // a ratio of 3.25 with buffer 1 gives column 2 and remainder 1.25, so x = -1.25 * 256 =
        // -320.
        double tilecol = Math.floor(offsetlon/tilelon) - this.buffer;
        double tilecolremain = offsetlon/tilelon - tilecol;
        double tileoffsetx = -tilecolremain * this.tileWidth; 
        double tileoffsetlon = extent.left + tilecol * tilelon;

        // top of viewport 
        double offsetlat = bounds.top - (extent.bottom + tilelat);
        double tilerow = Math.ceil(offsetlat/tilelat) + this.buffer;
        double tilerowremain = tilerow - offsetlat/tilelat;
        double tileoffsety = -tilerowremain * this.tileHeight;
        double tileoffsetlat = extent.bottom + tilerow * tilelat;

        // Rounded so that tile pixel positions and the container bounds line up on whole pixels.
        tileoffsetx = Math.round(tileoffsetx);
        tileoffsety = Math.round(tileoffsety);

        double startX = tileoffsetx;
        double startLon = tileoffsetlon;
        int minX = (int)tileoffsetx;
        int minY = (int)tileoffsety;

        ImageTile tile = null;
        int rowidx = 0;
        int colidx = 0;
        do {
            Vector<ImageTile> row = null;
            // Existing rows are reused in order, and rowidx advances in both branches, so it ends
            // as the number of rows visited.
            if (rowidx < this.grid.size()) {
                row = this.grid.get(rowidx++);
            }
            if (row == null) {
                row = new Vector<ImageTile>(0);
                this.grid.add(row);
                rowidx++;
            }
            tileoffsetlon = startLon;
            tileoffsetx = startX;
            colidx=0;

            do {
                Extent tileBounds = new Extent(
                    tileoffsetlon, tileoffsetlat,
                    tileoffsetlon + tilelon, tileoffsetlat + tilelat
                );
                double x = tileoffsetx;
                x -= this.getMap().getLayerContainer().getX();
                double y = tileoffsety;
                y -= this.getMap().getLayerContainer().getY();
            
                Point px = new Point((int)x, (int)y);
                // An existing tile is moved in place. A missing one is created, added as a child
                // component and appended. colidx counts the columns visited in either case.
                if (colidx < row.size()) {
                    tile = row.get(colidx++);
                } else {
                    tile = null;
                }
                if (tile == null) {
                    tile = addTile(tileBounds, px);
                    this.add(tile);
                    tile.setLocation(px.x, px.y);
                    push(row, tile);
                    colidx++;
                } else {
                    tile.clearAndMoveTo(tileBounds, px, false);
                }
                tileoffsetlon += tilelon;
                tileoffsetx += this.tileWidth;
            }
            // continue while we have less columns than we want or we are still within
            // our expected bounds
            while ((tileoffsetlon <= (bounds.right + (tilelon * this.buffer)))
               || (colidx < minCols)
            );
            // Rows go downward: latitude decreases while pixel y increases.
            tileoffsetlat -= tilelat;
            tileoffsety += this.tileHeight;
        }
        // At least minRows rows, and enough to reach buffer tiles below the bottom edge of the
        // view.
        while ((tileoffsetlat >= (bounds.bottom - (tilelat * this.buffer)))
           || (rowidx < minRows)
        );
        // These are one tile past the last column and row, so maxX - minX is the pixel width of
        // the whole grid.
        int maxX = (int)tileoffsetx;
        int maxY = (int)tileoffsety;
    
        // Set the position and size of our container
        this.getMap().getLayerContainer().setBounds(
                        minX, minY, maxX - minX, maxY - minY);
    
        // We must also adjust the size of the Layer
        this.setBounds(0, 0, maxX - minX, maxY-minY);
    
        // Once we have the proper container size, reset the position
        // of all tiles as they were initialized relative to the bottom/left
        // of the map viewport
        for (int i=0; i<this.grid.size(); i++) {
            Vector<ImageTile> row = this.grid.get(i);
            for (int j=0; j<row.size(); j++) {
                tile = row.get(j);
                Point pos = tile.getPosition();
                // Positions are shifted by the grid's top-left corner, so the first tile sits at
                // the layer origin.
                tile.setPosition(new Point(pos.x - minX, pos.y - minY));
                tile.setDrawPosition(new Point(pos.x - minX, pos.y - minY));
            }
        }
        // Remove excess tiles 
        this.removeExcessTiles(rowidx, colidx);

        // Put tiles loading in spiral order
        this.spiralTileLoad();
    }

    /**
     * Draws one tile off the calling thread and decrements the shared counter when done.
     */
    protected class MyThread extends Thread {
        ImageTile tile;
        
        public MyThread(ImageTile tile) {
            this.tile = tile;
        }

        public void run() {
            this.tile.draw();
            this.tile.repaint();
            // Decrement only after drawing, so a batch-mode waiter resumes only once this tile is
            // drawn.
            threads.del();
            map.repaint();
        }
    }
    
    /**
     * Using an initial positiong along with a render direction,
     * organize how tiles are drawn in the face of potentially
     * requesting a tremendous number at once.
     */
    protected void spiralTileLoad() {
        // A rectangular grid is assumed: the column bound is taken from row 0 for every row.
        this.setLoading(true);
        Vector<ImageTile> tileQueue = new Vector<ImageTile>(0);
        String[] directions = new String[] {"right", "down", "left", "up"};
        int iRow = 0;
        // The walk starts just left of cell [0][0], heading right. It turns clockwise whenever the
        // next cell is outside the grid, null or already queued. It stops after all four
        // directions fail in a row, so the outer ring is queued first and the inner cells last.
        int iCell = -1;
        int direction = 0;
        int directionsTried = 0;
        ImageTile tile = null;
        int testRow = iRow;
        int testCell = iCell; 
        while(directionsTried < directions.length) {
            testRow = iRow;
            testCell = iCell;
            String s = directions[direction]; 
            if (s == "right")
                testCell += 1;
            else if (s == "down")
                testRow += 1;
            else if (s == "left")
                testCell -= 1;
            else if (s == "up")
                testRow -= 1;
            tile = null;
            if ((testRow < this.grid.size()) && 
                    (testRow >= 0) && 
                    (testCell < this.grid.get(0).size()) && 
                    (testCell >= 0)) {
              tile = this.grid.get(testRow).get(testCell);
            }
            if ((tile != null) && (!tile.getQueued())) {
              // add tile to the queue so we can load it
              push(tileQueue, tile);
              tile.setQueued(true);
              // A successful step resets the failure count.
              directionsTried = 0; 
              iRow = testRow;
              iCell = testCell;
            } else {
              direction = (direction + 1) % 4;
              directionsTried++;
            }
        }

        long start = System.currentTimeMillis();
        long patience = 10000;  // in ms
 
        // Reverse order: the innermost tiles, reached last by the spiral, start first.
        for(int i = tileQueue.size() - 1; i >= 0; i--) {
            tile = tileQueue.get(i);
            MyThread myThread = new MyThread(tile);
            // The count is incremented before start, so the batch wait below cannot see zero while
            // this thread is pending.
            this.threads.add(myThread);
            myThread.start();
            // Cleared so the next spiral pass can queue this tile again.
            tile.setQueued(false);
         }

        // In batch mode the caller blocks until every tile thread has finished drawing. Interrupts
        // are swallowed, and the loop keeps waiting.
        if (map.isBatchMode()) {
            synchronized (this.threads) {
                while (this.threads.getCount() > 0) {
                    try {
                        this.threads.wait();
                    } catch(Exception e) { }
                }
            }
        }
    }

     /**
      * Removes monitors for onload and onerror of image as
      * specified by tile parameter
      */
    public void removeTileMonitoringHooks(ImageTile tile) {
    }
    
    /**
     * Called during the drawing process or screen move
     * @param {Extent} bounds
     */
    public void moveGriddedTiles(Extent bounds) {
        // This local buffer only sets the thresholds below; the buffer field is left unchanged.
        double buffer = this.buffer;
    
        if (this.buffer == 0) {
            // If the buffer is 0, then shifting the tiles around in the display
            // is not enough. We also need to make sure that the tiles visible
            // are being drawn.
            buffer = 1;
        }
        // The top-left tile must sit within [-tileWidth*buffer, -tileWidth*(buffer-1)] in viewport
        // pixels, and likewise for height. Columns and rows are moved one at a time until it does.
        // For example, with buffer 1 and 256-pixel tiles, x stays between -256 and 0.
        while (true) {
            Point tlLayer = this.grid.get(0).get(0).getPosition();
            Point tlViewPort = this.getMap().getMapPxFromLayerPx(tlLayer);
        
            if (tlViewPort.x > -this.tileWidth * (buffer - 1)) {
                this.shiftColumn(true);
            } else if (tlViewPort.x < -this.tileWidth * buffer) {
                this.shiftColumn(false);
            } else if (tlViewPort.y > -this.tileHeight * (buffer - 1)) {
                this.shiftRow(true);
            } else if (tlViewPort.y < -this.tileHeight * buffer) {
                this.shiftRow(false);
            } else {
                break;
            }
        }
        // With no buffer, moved tiles may come into view undrawn, so those that intersect the view
        // are drawn here.
        if (this.buffer == 0) {
            int r = 0;
            int rl;
            for (r=0, rl = this.grid.size(); r<rl; r++) {
                Vector<ImageTile> row = this.grid.get(r);
                for (int c=0, cl = row.size(); c<cl; c++) {
                    ImageTile tile = row.get(c);
                    if (!tile.isDrawn() && tile.getMapCoordBounds().intersectsExtent(bounds, false)) {
                        tile.draw();
                    }
                }
            }
        }
    }       

    /** 
     * Shifts the tile row at the beginning of the grid to
     * the end, or vice-versa
     * @param {Boolean} prepend Set this to true to shift the last row to  
     * the beginning instead of vice-versa
     */
    private void shiftRow(boolean prepend) {
        // Shift a row of tiles from one end of our array to the other.
        // Which end depends on the direction of the drag
        int modelRowIndex = (prepend) ? 0 : this.grid.size() - 1;
        // The model row is read before any removal. Its bounds and position, offset by one tile,
        // give the moved row its new place.
        Vector<ImageTile> modelRow = this.grid.get(modelRowIndex);
        double resolution = this.getMap().getResolution();
        // Pixel y grows downward while latitude grows upward, hence the sign flip in deltaLat.
        double deltaY = prepend ? - this.tileHeight : this.tileHeight;
        
        double deltaLat = resolution * -deltaY;
        Vector<ImageTile> row = prepend ? 
            this.grid.remove(this.grid.size()-1): this.grid.remove(0);
        for (int i=0; i<modelRow.size(); i++) {
            ImageTile modelTile = modelRow.get(i);
            Extent bounds = new Extent(modelTile.getMapCoordBounds());
            Point position = new Point(modelTile.getPosition());
            bounds.bottom += deltaLat;
            bounds.top += deltaLat;
            position.y += deltaY;
            row.get(i).clearAndMoveTo(bounds, position);
        }
        if (prepend) {
            this.grid.add(0, row);
        } else {
            this.grid.add(row);
        }
    }

    /** Shifts the tile column at the beginning of all rows in the grid
     * to the end of all rows. Shifts at the end of all rows to the
     * beginning of all rows.
     * @param {Boolean} prepend: if true, shifts to the beginning. Else,
     * shifts to the end.
     */

    private void shiftColumn(boolean prepend) {
        /** Columns are trickier; we have to remove one from each row and 
         * append it to the end. Again, the end depends on the direction 
         * of the drag. 
         */
        double deltaX = prepend ? -this.tileWidth : this.tileWidth;
        double resolution = this.getMap().getResolution();
        // Unlike rows, x and longitude increase in the same direction, so there is no sign flip
        // here.
        double deltaLon = resolution * deltaX;
        int modelTileIndex = -1;
        for (int i=0; i<this.grid.size(); i++) {
            Vector<ImageTile> row = this.grid.get(i);
            modelTileIndex = prepend ? 0 : row.size() - 1;
            // The edge tile is read before pop or shift removes a tile from the row.
            ImageTile modelTile = row.get(modelTileIndex);
            Extent bounds = new Extent(modelTile.getMapCoordBounds());
            Point position = new Point(modelTile.getPosition());
            bounds.left += deltaLon;
            bounds.right += deltaLon;
            position.x += deltaX;
            ImageTile tile = prepend ? pop(this.grid.get(i)) : shift(this.grid.get(i));
            tile.clearAndMoveTo(bounds, position);
            if (prepend) {
                unshift(this.grid.get(i), tile);
            } else {
                push(this.grid.get(i), tile);
            }
        }
    }

     /** Remove rows and/or columns from the grid. 
         * The number of rows/cols may need to be reduced by one if the window
         * is resized, and the rows/cols in the buffer increases.
     */
    public void removeExcessTiles(int rows, int columns) {
        // remove extra rows
           while (this.grid.size() > rows) {
            // Trailing rows are removed first; each of their tiles is unhooked and destroyed.
            Vector<ImageTile>row = this.grid.lastElement();
            this.grid.remove(this.grid.size()-1);
        
                int l = row.size();
            for (int i = 0; i < l; i++) {
                ImageTile tile = row.get(i);
                    this.removeTileMonitoringHooks(tile);
                    tile.destroy();
                }
        }
    
        // remove extra columns
        while (this.grid.get(0).size() > columns) {
                int l = this.grid.size();
            for (int i = 0; i < l; i++) {
                Vector<ImageTile> row = this.grid.get(i);
                ImageTile tile = pop(row);
                this.removeTileMonitoringHooks(tile);
                tile.destroy();                
            }
        }
    }

    /** 
     * Get the tile bounds for the current map bounds
     *
     * @param {Point} viewPortPx the pixel position within the viewport
     *
     * @returns A Bounds object representing the bounds of the tile at the 
     *          given viewPort
     */
    public Extent getTileBounds(Point viewPortPx) {
        Extent maxExtent = this.getMaxExtent();
        double resolution = this.getMap().getResolution();
        double tileMapWidth = resolution * this.tileWidth;
        double tileMapHeight = resolution * this.tileHeight;
        LonLat mapPoint = this.getLonLatFromMapPx(viewPortPx);

        // zero out difference (via math.floor) of maxExtent.left; 
        // thus making adjacent tiles caught in same block 
        double tileLeft = maxExtent.left + 
            (tileMapWidth * Math.floor((mapPoint.lon - maxExtent.left) / tileMapWidth));
        double tileBottom = maxExtent.bottom + 
            (tileMapHeight * Math.floor((mapPoint.lat - maxExtent.bottom) / tileMapHeight));
        return new Extent(tileLeft, tileBottom, tileLeft + tileMapWidth, tileBottom + tileMapHeight);
    }

    /**
     * Default is 256 by 256px.
     */
    public Rectangle getImageSize() {
        // A preset imageSize takes precedence over the tile dimensions.
        if (imageSize != null) {
            return imageSize;
        }
        return new Rectangle(0, 0, this.tileWidth, this.tileHeight);
    }

        public boolean getSingleTile() {
            return singleTile;
        }

        public void setSingleTile(boolean value) {
            // Only the mode flag changes. Existing tiles stay until the next redraw.
            singleTile = value;
        }

    public int getNumLoadingTiles() {
        return this.numLoadingTiles;
    }

    public void setSumLoadingTiles(int value) {
        this.numLoadingTiles = value;
    }

        public int getBuffer() {
            return buffer;
        }

        public void setBuffer(int value) {
            buffer = value;
        }

    /**
     * Array-style helpers: pop and shift remove from the end and the start, push and unshift
     * insert there. push and unshift return the new size. Removing from an empty vector throws.
     */
    private static ImageTile pop(Vector<ImageTile> array) {
        return array.remove(array.size()-1);
    }

    private static int push(Vector<ImageTile> array, ImageTile push) {
        array.add(push);
        return array.size();
    }

    private static ImageTile shift(Vector<ImageTile> array) {
        return array.remove(0);
    }

    private static int unshift(Vector<ImageTile> array, ImageTile push) {
        array.add(0, push);
        return array.size();
    }

    public void paint(Graphics g) {
        super.paint(g);     
            Component[] children = getComponents();
            for (int i=0; i<children.length; i++) {
            }
    }
    
    public void paintComponents(Graphics g) {
        super.paintComponents(g);
    }
    
    public void update(Graphics g) {
        super.update(g);
    }
}

// END - class GriddedLayer
