package com.ralnoro.graphics.util.ods.visual;

/**
 * Base for contour visuals. It holds per-level heights, corner masks, crossing points and colors
 * for one cell, and fills the bands between adjacent levels.
 */
public abstract class Contours extends Visual
{
   ///////////////////////////////////
   // Specifications
   ///////////////////////////////////
protected   boolean stacked;
/**
 * Read only when the level below the current one is -1, that is, when level 0 is drawn.
 */
protected   double base;                   // height used below the lowest level
/**
 * Picking names are issued only when this and stacked are both true.
 */
protected   boolean pickEnable;
/**
 * Value 3 also triggers the separate DrawLines pass when edgeColorSupport is false.
 */
protected   int style;                     // style of edges
/**
 * DrawPolygons indexes height, cell_case, intersections and rgb with levels from here up to
 * lastLevel, and with one level below when that is not negative.
 */
protected   int startLevel;                // inclusive start
protected   int lastLevel;                 // inclusive end level
protected   double height[];               // values of the contour levels
/**
 * Per level, the points where that level's contour crosses the cell: [k][0] is x and [k][1] is z.
 * Entries [0] and [1] are read only when the level's mask is 1..14. Entries [2] and [3] are read
 * only for the saddle masks 5 and 10.
 */
protected   double[][][] intersections;
/**
 * Per level, a corner mask from 0 to 15. The level below must hold every corner this level holds,
 * or no band is drawn for this level.
 */
protected   int cell_case[];
/**
 * rgb[level][0..2]. The band under level i is colored with row i.
 */
protected   double[][] rgb;               // corresponding rgb triplet

/**
 * Fills the bands between adjacent contour levels for one grid cell, XMIN..XMAX by ZMIN..ZMAX, and
 * returns how many polygons were emitted plus whatever DoSides adds. The corner vertices drawn
 * below show that cell_case values act as corner masks: 1 is (XMIN, ZMIN), 2 is (XMAX, ZMIN), 4 is
 * (XMAX, ZMAX), 8 is (XMIN, ZMAX), and 15 is all four. The method is synchronized, so it holds
 * this object's monitor for the whole pass, and no other synchronized method of the same object
 * can run between levels.
 */
private synchronized int DrawPolygons(double XMIN, double XMAX, double ZMIN, double ZMAX)
{
    // lower_level starts one below startLevel, so it is -1 when startLevel is 0.
    int current_level = startLevel;
    int lower_level = startLevel - 1;
    int new_points_drawn = 0;

    // skip leading levels whose cells are fully covered
    while (cell_case[current_level] == 15)
    {
        // lower_level moves in step so it stays exactly one below. After any skip it names a level
        // whose mask is 15.
        current_level++;
        lower_level++;
    }

    // The range is inclusive of lastLevel, matching the field's own rule.
    while (current_level <= lastLevel)
    {
        // Checked once per level, before any polygon of that level is begun.
        if (DrawSides())
        {
            SET_NORMAL();
        }
        // Every vertex of a level, including the points taken from the lower level's
        // intersections, is drawn at this_height. The band lies flat at its upper level, and
        // lower_height reaches only DoSides.
        double this_height = height[current_level];
        int this_cell_case = cell_case[current_level];
        int lower_cell_case;
        double lower_height;
        // Level 0 has no row below it, so the whole cell counts as covered at height base. Every
        // inner case 15 branch draws only from corners and this level's intersections, so
        // intersections[lower_level] is never read while lower_level is -1.
        if (lower_level < 0)
        {
            lower_cell_case = 15;
            lower_height = base;
        }
        else
        {
            lower_cell_case = cell_case[lower_level];
            lower_height = height[lower_level];
        }
        // Records the running count so that DoSides runs only for levels that emitted at least one
        // polygon in the switch below.
        int start_new_points = new_points_drawn;

        // outer switch: cell case of this level; inner switch: cell case of the level below
        switch (this_cell_case)
        {
           // For each level the band drawn covers the corners set in lower_cell_case but not in
           // this_cell_case, and the two levels' intersection points cut it off. For example,
           // this_cell_case 3 with lower_cell_case 7 leaves 7 & ~3 = 4, so that polygon runs
           // current [0], (XMAX, ZMAX), lower [0], lower [1], current [1]. Only pairings where the
           // lower mask holds every bit of this mask have a branch. Any other pairing falls to a
           // default, draws nothing, and so also skips DoSides for that level.
           case 0:
              // Nothing is covered at this level, so the band is exactly the lower level's covered
              // corners, and only lower intersections are read. A lower mask of 0 has no branch
              // and draws nothing.
              switch (lower_cell_case)
              {
                 case 1: {
                    // Each band takes the color of its upper level, so rgb needs a row for every
                    // level up to lastLevel.
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       // NameSegment is called only when picking is on and levels are stacked. It
                       // always receives the same three cell points at this_height, whatever shape
                       // the polygon has. It comes before each OnBeginPrimitive, so the
                       // two-polygon branches name each polygon separately.
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    // Each OnBeginPrimitive(4) is matched by one OnEndPrimitive(4) and brackets
                    // exactly one polygon. Every polygon in this method uses the same argument.
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    // The edge flag is on only while the vertex that begins a run along a contour
                    // line is emitted, here lower [0] going to lower [1]. It is switched off
                    // before the next vertex, so runs along the cell border stay unflagged. Moving
                    // a DRAW across these calls changes which segment is flagged.
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    // Counts the polygon. This count is both the return value and the gate for
                    // DoSides.
                    new_points_drawn++;
                 } break;
                 case 2: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    // Here the flag sits on the last vertex, because the polygon closes from lower
                    // [1] back to lower [0], and that closing segment is the one on the contour.
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 4: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // Saddle below: mask 5 holds two opposite corners, so the lower level has two
                 // separate crossing pairs. One triangle is drawn at (XMIN, ZMIN) from [0] and
                 // [1], and one at (XMAX, ZMAX) from [2] and [3]. Both count toward the total.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 8: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The other saddle: mask 10 gives a triangle at (XMAX, ZMIN) from lower [0] and
                 // [1], and one at (XMIN, ZMAX) from lower [2] and [3].
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The whole cell is covered below and nothing is covered at this level, so a full
                 // quad is drawn. No edge flag is set, because all four sides lie on the cell
                 // border.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // Lower masks with no branch, here 0, draw nothing for this level.
                 default:
                    break;
              }
              break;
           // (XMIN, ZMIN) is covered at this level. Every band here starts at current [0] and
           // returns through current [1], and the contour runs of both levels are flagged.
           case 1:
              switch (lower_cell_case)
              {
                 case 1: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The lower saddle splits the band. The part bounded by both contour pairs comes
                 // first, then a triangle at (XMAX, ZMAX) from lower [2] and [3]. Two polygons are
                 // counted.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // Level 0, or a fully covered level below. 15 & ~1 leaves three corners, so one
                 // polygon goes from current [0] round (XMAX, ZMIN), (XMAX, ZMAX), (XMIN, ZMAX) to
                 // current [1].
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // (XMAX, ZMIN) is covered at this level. Lower masks without bit 2 have no branch.
           case 2:
              switch (lower_cell_case)
              {
                 case 2: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The lower saddle 10 splits the band: a quad between the lower [0],[1] and
                 // current [0],[1] pairs, plus a triangle at (XMIN, ZMAX) from lower [2] and [3].
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    // The flag is raised before the first vertex because this polygon begins on
                    // the current contour. It then closes through (XMIN, ZMAX) and (XMIN, ZMIN).
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~2 = 13, so the corners drawn are (XMIN, ZMIN), (XMAX, ZMAX) and (XMIN,
                 // ZMAX), with the current contour cutting off (XMAX, ZMIN).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Both bottom corners are covered at this level. Only lower masks 3, 7, 11 and 15 have
           // branches.
           case 3:
              switch (lower_cell_case)
              {
                 case 3: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~3 = 12: a polygon from current [0] through (XMAX, ZMAX) and (XMIN, ZMAX)
                 // to current [1].
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // (XMAX, ZMAX) is covered at this level. Lower masks without bit 4 draw nothing.
           case 4:
              switch (lower_cell_case)
              {
                 case 4: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The lower saddle 5 splits the band: a triangle at (XMIN, ZMIN) from lower [0]
                 // and [1], then a quad from lower [2] through current [0] and [1] to lower [3].
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    // As in the 2/11 branch, the polygon starts on a contour, so the flag is
                    // raised before its first vertex.
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~4 = 11: (XMIN, ZMIN), (XMAX, ZMIN), the current contour, then (XMIN,
                 // ZMAX).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // This level is itself a saddle, so its intersections [2] and [3] are read as well.
           // Only lower masks holding both corners 1 and 4 (5, 7, 13 and 15) have branches.
           case 5:
              switch (lower_cell_case)
              {
                 // Both levels are saddles. Two quads are drawn, one between lower [0],[1] and
                 // current [0],[1], the other between lower [2],[3] and current [2],[3]. Two
                 // polygons are counted.
                 case 5: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 // 7 & ~5 = 2, so the two contour pairs of this level and the lower pair join into
                 // one seven-vertex polygon through (XMAX, ZMIN). It counts as one.
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~5 = 10: one polygon through (XMAX, ZMIN) and (XMIN, ZMAX), with the flag
                 // on both of this level's contour runs.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Both right-hand corners are covered at this level. Only lower masks 6, 7, 14 and 15
           // have branches.
           case 6:
              switch (lower_cell_case)
              {
                 case 6: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~6 = 9: (XMIN, ZMIN), the current contour, then (XMIN, ZMAX).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Three corners are covered at this level, so only lower masks 7 and 15 have branches.
           case 7:
              switch (lower_cell_case)
              {
                 case 7: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~7 = 8: a triangle at (XMIN, ZMAX) cut off by the current contour.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMIN, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // (XMIN, ZMAX) is covered at this level. Lower masks without bit 8 draw nothing.
           case 8:
              switch (lower_cell_case)
              {
                 case 8: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    // The polygon begins on the lower contour, so the flag is raised before the
                    // first vertex. The path closes at (XMIN, ZMIN).
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMIN, ZMIN, this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // The lower saddle 10 splits the band: a triangle at (XMAX, ZMIN) from lower [0]
                 // and [1], then a quad from lower [2] through current [0] and [1] to lower [3].
                 // Two polygons are counted.
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~8 = 7: three corners, then the current contour from [0] to [1].
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // The left-hand corners are covered at this level. Only lower masks 9, 11, 13 and 15
           // have branches.
           case 9:
              switch (lower_cell_case)
              {
                 case 9: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~9 = 6: current [0], (XMAX, ZMIN), (XMAX, ZMAX), current [1].
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // This level is the other saddle, so its [2] and [3] are read. Only lower masks holding
           // corners 2 and 8 (10, 11, 14 and 15) have branches.
           case 10:
              switch (lower_cell_case)
              {
                 // Both levels are saddle 10. Two quads are drawn, pairing lower [0],[1] with
                 // current [0],[1] and lower [2],[3] with current [2],[3].
                 case 10: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][2][0], intersections[lower_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][3][0], intersections[lower_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn += 2;
                 } break;
                 // 11 & ~10 = 1, so both of this level's contour pairs and the lower pair join
                 // into one polygon through (XMIN, ZMIN).
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 14 & ~10 = 4, so one polygon joins through (XMAX, ZMAX), with three flagged
                 // contour runs.
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~10 = 5: one polygon through (XMIN, ZMIN) and (XMAX, ZMAX), bounded by
                 // both contour pairs of this level.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][2][0], intersections[current_level][2][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][3][0], intersections[current_level][3][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Three corners are covered at this level, so only lower masks 11 and 15 have branches.
           case 11:
              switch (lower_cell_case)
              {
                 case 11: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~11 = 4: a triangle at (XMAX, ZMAX).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMAX, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // The top corners are covered at this level. Only lower masks 12 through 15 have
           // branches.
           case 12:
              switch (lower_cell_case)
              {
                 case 12: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~12 = 3: the two bottom corners, then the current contour.
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Three corners are covered at this level, so only lower masks 13 and 15 have branches.
           case 13:
              switch (lower_cell_case)
              {
                 case 13: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~13 = 2: a triangle at (XMAX, ZMIN).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    DRAW(XMAX, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // Three corners are covered at this level, so only lower masks 14 and 15 have branches.
           case 14:
              switch (lower_cell_case)
              {
                 case 14: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(intersections[lower_level][0][0], intersections[lower_level][0][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    ApplyEdge(true);
                    DRAW(intersections[lower_level][1][0], intersections[lower_level][1][1], this_height);
                    ApplyEdge(false);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 // 15 & ~14 = 1: a triangle at (XMIN, ZMIN).
                 case 15: {
                    OnColor(rgb[current_level][0], rgb[current_level][1], rgb[current_level][2]);
                    if (pickEnable && stacked)
                    {
                       NameSegment(XMIN, ZMIN, this_height, XMAX, ZMIN, this_height, XMAX, ZMAX, this_height);
                    }
                    OnBeginPrimitive(4);
                    DRAW(XMIN, ZMIN, this_height);
                    ApplyEdge(true);
                    DRAW(intersections[current_level][0][0], intersections[current_level][0][1], this_height);
                    ApplyEdge(false);
                    DRAW(intersections[current_level][1][0], intersections[current_level][1][1], this_height);
                    OnEndPrimitive(4);
                    new_points_drawn++;
                 } break;
                 default:
                    break;
              }
              break;
           // This catches 15 and any value outside 0..15. Nothing is drawn, the count does not
           // move, and DoSides is skipped for the level.
           default:
              break;
        }

        // Sides are added only when this level drew a band. Whatever DoSides returns is added to
        // the total this method returns.
        if (new_points_drawn > start_new_points)
        {
            new_points_drawn += DoSides(lower_cell_case, lower_level, lower_height, this_height);
        }
        // Both indices advance together, so lower_level is always current_level - 1.
        current_level++;
        lower_level++;
    }
    // Runs once, after every level has been filled. It is passed startLevel rather than the level
    // reached after the skip, so the lines cover the whole inclusive range. It runs only when
    // edgeColorSupport is false and outlines are on or style is 3.
    if (!edgeColorSupport && (GetOutlinesOn() || style == 3))
    {
        DrawLines(startLevel, lastLevel, true);
    }
    // One per polygon, with two for each saddle split, plus DoSides' additions. The result is 0
    // when no level drew a band.
    return new_points_drawn;
}
}
