/*
 * Buckets observation numbers by screen position into a 4 by 4 grid of sectors over a bounding
 * rectangle, so a picked region only needs the sectors it touches. addPoint maps a point to its
 * sector and appends the observation, growing that sector's array as needed. getSectors marks the
 * sectors a rectangle spans, and getNextObsInSector reads entries by position. counts tracks the
 * entries in use per sector, and clearCounts empties the grid but keeps the arrays.
 */
package com.ralnoro.graphics.silk.scatter;

import java.awt.Point;
import java.awt.Rectangle;

public class PickAreaList {
	protected int x, y, width, height;
	protected int halfWidth, halfHeight, qtrWidth, qtrHeight;
	protected int minSize, growSize;

	protected int[] temp;
	protected int[][] counts; // observation counts for 4 x 4 sectors
	protected int[][][] sectors; // observation arrays for sectors of 4 x 4 grid

	public PickAreaList(int x, int y, int w, int h, int minSize, int growSize) {
		// minSize sets the first allocation for a sector and growSize the later increment;
		// growSize is at least one, so addPoint's need for one more slot is always met.
		this.minSize = Math.max(minSize, 0);
		this.growSize = Math.max(growSize, 1);
		this.setBounds(x, y, w, h);
		this.counts = new int[4][4];
		this.temp = new int[2];
		this.clearCounts();
		// Sector arrays start null and are allocated when their first point arrives.
		this.sectors = new int[4][4][];  
	}

	public PickAreaList(int w, int h) {
		this(0, 0, w, h, 100, 100);
	}

	public PickAreaList() {
		this(0, 0, 0, 0, 100, 100);
	}

	protected int getNumberSlots(int ix, int iy) {
		if (sectors[ix][iy] == null) return 0;
		else return sectors[ix][iy].length;
	}

	protected boolean grow(int ix, int iy, int requiredSize) {
		int n = getNumberSlots(ix, iy);

		if (n >= requiredSize) return true;
		else if (n == 0) {
			if ((sectors[ix][iy] = new int[Math.max(requiredSize, minSize)]) == null)
				return false;
		}
		else if (n < requiredSize) {
			int[] temp;
			int i;

			// With minSize 100, the first point allocates 100 slots; the 101st grows the array to
			// 200 and copies the old entries.
			if ((temp = new int[n + growSize]) == null) return false;

			for (i = 0; i < n; i++) temp[i] = sectors[ix][iy][i];
			sectors[ix][iy] = temp;
			temp = null;
		}
		return true;
	}

	public Rectangle getBounds() {
		return new Rectangle(x,y,width,height);
	}
		
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.halfWidth = width/2;
		this.qtrWidth = width/4;
		this.halfHeight = height/2;
		this.qtrHeight = height/4;
	}

	public void setBounds(Rectangle r) {
		if (r == null) return;
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void clearCounts() {
		int i, j;

		if (counts == null) return;

		for (i = 0; i < 4; i++)
			for (j = 0; j < 4; j++) counts[i][j] = 0;
	}

	public void getSector(int x, int y, int[] idx) {
		int ix,iy;

		// sector (0,0) starts at x,y = this.x,this.y
		ix = x - this.x;
		iy = y - this.y;

		// With width 100, offsets 10, 30, 60 and 80 land in columns 0, 1, 2 and 3; offsets outside
		// the bounds fall into the edge columns.
		if (ix < qtrWidth) idx[0] = 0;              // (left  quarter)
		else if (ix > width - qtrWidth) idx[0] = 3; // (right quarter)
		else if (ix < halfWidth) idx[0] = 1;        // (second quarter)
		else idx[0] = 2;                            // (third  quarter)

		if (iy < qtrHeight) idx[1] = 0;              // (bottom quarter)
		else if (iy > height - qtrHeight) idx[1] = 3; // (top    quarter)
		else if (iy < halfHeight) idx[1] = 1;        // (second quarter)
		else idx[1] = 2;                             // (third  quarter)
	}

	public void getSector(Point p, int[] idx) {
		getSector(p.x, p.y, idx);
	}

	public boolean getSectors(Rectangle rect, boolean[][] use) {
		int startX, startY, endX, endY;
		int i, j;

		if (rect == null || use == null) return false;

		getSector(rect.x, rect.y, temp);

		startX = temp[0];
		startY = temp[1];

		getSector(rect.x + rect.width, rect.y + rect.height, temp);

		endX = temp[0];
		endY = temp[1];

		for (i = 0; i< 4; i++) {
			for (j = 0; j < 4; j++)
				use[i][j] = (i >= startX && i <= endX && j >= startY && j <= endY);
		}

		return true;
	}

	public void addPoint(int x, int y, int obs) {
		getSector(x,y,temp);

		int ix = temp[0];
		int iy = temp[1];

		grow(ix, iy, counts[ix][iy] + 1);

		sectors[ix][iy][counts[ix][iy]] = obs;
		counts[ix][iy]++;
	}

	public int getNextObsInSector(int ix, int iy, int idx){
		if (ix<0 || ix>3 || iy<0 || iy>3 || sectors == null) return -1;

		// Only positions below the sector's count are valid; slots past it may hold values from
		// before clearCounts.
		if (idx < 0 || idx >= counts[ix][iy]) return -1;

		return sectors[ix][iy][idx];
	}
}
