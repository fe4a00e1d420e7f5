/*
 * Turns a fixed table of 16-bit line stipple masks, each with a repeat factor, into Java2D dashed
 * strokes. The table holds two sets: SAS patterns from index 0 and Statgraph patterns from index
 * 47, and the set-specific getters add that start to a local index. Strokes are built by
 * getStroke(lwidth, pat, fac), which turns a mask into a dash array. Built strokes go into one
 * per-index cache that all three stroke getters share, guarded by synchronizing on the cache
 * array.
 */
package com.ralnoro.graphics.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

public final class SASLinePatterns {
	/**
	 * Each row is {repeat factor, 16-bit mask}: set bits draw, clear bits leave gaps, and each bit
	 * stands for factor units of length.
	 */
	private  static final int [][] linePatterns = {
		{1,0x0000}, {1, 0xFFFF}, {1, 0xCCCC}, {1, 0xE79C},
		{1,0xFCFC}, {2, 0xFEFE}, {2, 0xFFFE}, {3, 0xFFFE},
		{1, 0xBEBE}, {1, 0xCFFC}, {2, 0xBFFE}, {3, 0xBFFE}, 
		{1, 0xF3FC}, {2, 0xDFFE}, {1, 0xAFFE}, {1, 0xCCFC},
		{2, 0xAFFE}, {3, 0xAFFE}, {1, 0xE73C}, {2, 0xDBFE},
		{2, 0xEEEE}, {2, 0xFEFE}, {2, 0xFFFE}, {3, 0xFFFE},
		{4, 0xFFFE}, {2, 0xDEDE}, {1, 0xE3F8}, {2, 0xDFFE}, 
		{3, 0xDFFE}, {1, 0xE73C}, {2, 0xEEFE}, {3, 0xEEFE},
		{4, 0xEEFE}, {1, 0xAAAA}, {1, 0x8888}, {1, 0x8080}, 
		{1, 0xA0A0}, {1, 0xA8A8}, {1, 0xA4A4}, {1, 0xA820},
		{1, 0xA850}, {1, 0x8FF8}, {1, 0xA7FC}, {1, 0xA9FC},
		{1, 0xAF5E}, {1, 0xABAE}, {1, 0xAB56}, {1, 0xFFFF},
		{2, 0x7777}, {2, 0x3F3F}, {3, 0x3F3F}, {1, 0x00FE},
		{1, 0x10FF}, {2, 0x11FF}, {2, 0x0877}, {2, 0x0077},
		{2, 0x01BB}, {2, 0x3F95}, {1, 0x1111}, {1, 0x1010}, 
		{1, 0x1000} 
	};
	
	private static final int NUM_PATTERNS 			   = linePatterns.length;
    private static final int STATGRAPH_PATTERN_START   = 47;
    private static final int NUM_STATGRAPH_PATTERNS    = 14;
    private static final int SAS_PATTERN_START         = 0;
    private static final int NUM_SAS_PATTERNS          = 47;

	// Caches
	private static BasicStroke [] strokes = new BasicStroke[NUM_PATTERNS];

	/**
	 * Returns -1 for an index outside the table, as does getStipplePattern.
	 */
	public static int getStippleFactor (int pat) {
		int ret = -1;
		
		if (pat >= 0 && pat < linePatterns.length)
			ret = linePatterns[pat][0];
			
		return ret;
	}
	
	public static int getStipplePattern (int pat) {
		int ret = -1;
		
		if (pat >= 0 && pat < linePatterns.length)
			ret = linePatterns[pat][1];
			
		return ret;
	}

	public static int getPatternCount () {
		return NUM_PATTERNS;
	}

	public static int getStatGraphPatternCount () {
		return NUM_STATGRAPH_PATTERNS;
	}

	public static int getSASPatternCount () {
		return NUM_SAS_PATTERNS;
	}

	public static int getStatGraphPatternIndexStart () {
		return STATGRAPH_PATTERN_START;
	}

	public static int getSASPatternIndexStart () {
		return SAS_PATTERN_START;
	}

    /**
     * Adds the Statgraph start to the local index, e.g. pat 2 reads entry 49, which is {3,
     * 0x3F3F}.
     */
    public static int getStatgraphStippleFactor (int pat) {
    	int ret = -1;

		if (pat >= 0 && pat <= NUM_STATGRAPH_PATTERNS)
			ret = getStippleFactor(STATGRAPH_PATTERN_START + pat);

		return ret;
	}

    public static int getStatgraphStipplePattern (int pat) {
    	int ret = -1;

		if (pat >= 0 && pat <= NUM_STATGRAPH_PATTERNS)
			ret = getStipplePattern(STATGRAPH_PATTERN_START + pat);

		return ret;
	}

	public static int getSASStippleFactor (int pat) {
		int ret = -1;

		if (pat >= 0 && pat <= NUM_SAS_PATTERNS)
			ret = getStippleFactor(SAS_PATTERN_START + pat);

		return ret;
	}

	public static int getSASStipplePattern (int pat) {
		int ret = -1;

		if (pat >= 0 && pat <= NUM_SAS_PATTERNS)
			ret = getStipplePattern(SAS_PATTERN_START + pat);

		return ret;
	}

	// get SAS stroke commenced at 1 !!!
	public static Stroke getSASStroke (int pat, int lwidth) {
		Stroke ret = null;

		// Valid SAS indexes here run from 1 to 46, and because the SAS start is 0 the cache slot
		// equals pat.
		if (pat >= 1 && pat < NUM_SAS_PATTERNS && lwidth >= 1) {
			synchronized (strokes) {
				// The cache keeps one stroke per index, so a request at a different width rebuilds
				// and replaces it, and alternating widths rebuild on every call.
				if (strokes[SAS_PATTERN_START + pat] == null ||
				    strokes[SAS_PATTERN_START + pat].getLineWidth() != lwidth) {
					strokes[SAS_PATTERN_START + pat] =
						getStroke(lwidth, getSASStipplePattern(pat), getSASStippleFactor(pat));
				}
			}
			ret = strokes[SAS_PATTERN_START + pat];
		}

		return ret;
	}

	// get SAS Statgraph stroke commenced at 0 !!!
	public static Stroke getStatgraphStroke (int pat, int lwidth) {
		Stroke ret = null;

		if (pat >= 0 && pat < NUM_STATGRAPH_PATTERNS && lwidth >= 1) {
			synchronized (strokes) {
				if (strokes[STATGRAPH_PATTERN_START + pat] == null ||
				    strokes[STATGRAPH_PATTERN_START + pat].getLineWidth() != lwidth) {
					strokes[STATGRAPH_PATTERN_START + pat] =
						getStroke(lwidth, getStatgraphStipplePattern(pat), getStatgraphStippleFactor(pat));
				}
			}
			ret = strokes[STATGRAPH_PATTERN_START + pat];
		}

		return ret;
	}

	/**
	 * The stroke of a pattern of the whole table (SAS set then Statgraph set, 0-60) at the given
	 * width; null for an index outside the table or a width below 1. Pattern 0 (empty mask)
	 * draws nothing.
	 */
	public static BasicStroke getStroke (int pat, int lwidth) {
		if (pat < 0 || pat >= NUM_PATTERNS || lwidth < 1)
			return null;
		// An all-clear mask gets a dash of 0 on and 16 off, which draws nothing; this stroke is
		// created on every call and never cached.
		if (getStipplePattern(pat) == 0)
			return new BasicStroke(lwidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[] {0f, 16f}, 0f);
		synchronized (strokes) {
			if (strokes[pat] == null || strokes[pat].getLineWidth() != lwidth) {
				strokes[pat] = getStroke(lwidth, getStipplePattern(pat), getStippleFactor(pat));
			}
			return strokes[pat];
		}
	}

	/**
	 * Turns a mask into dash lengths in units of fac, with the least significant bit's run first.
	 */
	public static BasicStroke getStroke (int lwidth, int pat, int fac) {
		int [] tmpIntAry = new int[16];
		int bValue;
		int patIdx = 0, bCount, tmpIdx = 0;
		float [] dashArray;
		float offset=0.0f, width=lwidth;
		int [] nums;
			
		bValue = 0x8000;

		// Walks the bits from the most significant down, recording each run of set bits as a
		// positive length and each run of clear bits as a negative one.
		while (bValue > 0) {
			bCount = 0;

			while ((bValue & pat) != 0 && bValue > 0) {
				bCount++;
				bValue >>= 1;
			}

			if (bCount > 0)
				tmpIntAry[tmpIdx++] = fac * bCount;

			bCount = 0;

			while ((bValue & pat) == 0 && bValue > 0) {
				bCount++;
				bValue >>= 1;
			}

			if (bCount > 0)
				tmpIntAry[tmpIdx++] = -fac * bCount;
		}

		nums = new int[tmpIdx];

		// Reverses the run list so the run at the least significant end comes first.
		for (int i=tmpIdx-1; i>=0; i--) {
			nums[patIdx] = tmpIntAry[i];
			patIdx++;
		}

		int startIdx = 0;
		// A leading gap with a trailing dash is rotated: the first dash becomes the phase and the
		// gap goes to the end. E.g. 0xCCCC, factor 1, gives runs -2,2,...,2, then dashes of 2 with
		// offset 2.
		if (nums[0] < 0 && nums[nums.length-1] > 0) {
			startIdx++;
			offset = nums[1];
			dashArray = new float[nums.length];
			dashArray[nums.length-1] = Math.abs(nums[0]);
		} else if (nums[0] < 0 && nums[nums.length-1] < 0) {
			nums[nums.length-1] += nums[0];
			int[] tmp = new int[nums.length-1];
			System.arraycopy(nums, 1, tmp, 0, nums.length-1);
			nums = tmp;
			dashArray = new float[nums.length];
		} else {
			dashArray = new float[nums.length];
		}

		for (int i=startIdx,j=0; i<nums.length; i++,j++) {
			dashArray[j] = Math.abs(nums[i]);
		}

		// The dash array starts with a dash, and offset shifts where the pattern begins.
		return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, Math.max(lwidth,1), dashArray, offset);
	}
}
