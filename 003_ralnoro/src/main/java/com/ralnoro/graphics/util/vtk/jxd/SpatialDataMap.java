/*
 * Renders a set of map regions (multipolygons) through display lists on a jxd Channel. Two blocks
 * of numMultiPolygons lists are allocated once: geometry lists hold each region's vertices, and
 * calling lists set name, height scale, fill, edge and colour before invoking a geometry list.
 * rebuildLists fills both blocks, while rebuildRegionGraphicsAttributes rebuilds only the calling
 * lists. render then executes one calling list per value index.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.ReusableDouble;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.AInitAction;
import com.ralnoro.graphics.util.vtk.ASpatialDataMap;
import com.ralnoro.graphics.util.vtk.MissingValueException;

public class SpatialDataMap extends ASpatialDataMap
{
    /**
     * Global heightOn value at the last geometry rebuild. A change forces the geometry lists to be
     * rebuilt.
     */
    boolean dlHeightOn = false;
    /**
     * First name of the geometry-list block; region i uses this plus i.
     */
    long firstRegionListName;
    /**
     * First name of the calling-list block, which is ordered by slot rather than by region.
     */
    long firstRegionCallingListName;
    /**
     * Non-null once the list blocks have been allocated on this channel.
     */
    Channel segmentChannel;
    ReusableDouble key = new ReusableDouble();

    public SpatialDataMap()
    {
        super(new Transform());
    }


    /**
     * Unhighlighted regions fill slots from the front and highlighted regions fill them from the
     * back, so highlighted regions run last. For example, with 4 regions and only region 1
     * highlighted, regions 0, 2 and 3 take slots 0, 1 and 2, and region 1 takes slot 3.
     */
    private void buildRegionCallingLists(Channel channel)
    {
        int numHighlighted = 0, numUnhighlighted = 0;
        long callingListName;
        for (int i = 0; i < numMultiPolygons; i++)
        {
            int index;
            boolean highlighted = isRegionHighlighted(i);
            if (highlighted)
            {
                index = numMultiPolygons - 1 - numHighlighted;
                callingListName = firstRegionCallingListName + index;
                numHighlighted++;
            } else
            {
                callingListName = firstRegionCallingListName + numUnhighlighted;
                numUnhighlighted++;
            }
            channel.glNewList(callingListName);
            channel.glPopName();
            channel.glPopName();

            BuildAction.pushName(channel, i, this);
            boolean popMatrix = false;

            // The z scale by height applies only inside this list. The push is undone in finally,
            // even if a missing value ends the list early.
            try
            {
                popMatrix = false;
                if (heightOn.getValue(i))
                {
                    channel.glPushMatrix();
                    popMatrix = true;
                    channel.glScale(1, 1, height.getValue(i));
                }
                // Highlighted regions always draw edges, in highlightColor, whatever their own
                // edge setting.
                if (highlighted)
                {

                    channel.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(i), true));
                    channel.glEdgeColor(highlightColor);
                } else
                {
                    channel.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(i),
                                                                      edgeOn.getValue(i)));
                    if (edgeOn.getValue(i))
                        channel.glEdgeColor(edgeColor.getValue(i));
                }
                channel.glColor(color.getValue(i));

                // The geometry list is referenced by region index, not by slot.
                channel.glCallList(firstRegionListName + i);
            } catch (MissingValueException e)
            {
            } finally
            {
                if (popMatrix) channel.glPopMatrix();
            }
            channel.glEndList();
        }
    }

    /**
     * Records, for each region, its polygons as filled primitives, extruded along +z when heightOn
     * is set for that region. Vertex culling thins rings against the world pixel size.
     */
    private void buildRegionLists(Channel channel)
    {
        // Geometry lists are rebuilt when they do not exist yet, the global heightOn changed
        // since they were built, or the geometry changed.
        if (!channel.glIsList(firstRegionListName) || dlHeightOn != heightOn.getValue()
            || geometryChanged())
        {
            dlHeightOn = heightOn.getValue();

            // p counts vertices visited and c counts vertices dropped by culling.
            int p = 0;
            int c = 0;
            channel.glNormal(0, 0, 1);
            for (int i = 0; i < numMultiPolygons; i++)
            {
                channel.glNewList(firstRegionListName + i);
                try
                {
                    int primType;
                    if (heightOn.getValue(i))
                    {
                        channel.setExtrusionVector(0, 0, 1);
                        channel.glEnable(0);
                        primType = 3;
                    } else
                    {
                        channel.glDisable(0);
                        primType = 2;
                    }
                    // A null region still gets an empty list, so its calling list remains valid.
                    if (multiPolygons[i] != null)
                        for (int j = 0; j < multiPolygons[i].num_wkbPolygons; j++)
                        {
                            channel.glBegin(primType);
                            for (int k = 0; k < multiPolygons[
                                    i].WKBPolygons[j].numRings; k++)
                            {
                                channel.glEdgeFlag(true);
                                Vec3d[] points = multiPolygons[i].WKBPolygons[
                                        j].rings[k].points;
                                int last = 0;
                                for (int l = 0; l <
                                        multiPolygons[i].WKBPolygons[j].rings[k]
                                        .numPoints; l++)
                                {
                                    p++;
                                    // With culling on, a vertex is dropped unless it moves more
                                    // than a world pixel in x or y from the last kept one.
                                    // The first vertex of a ring is always kept.
                                    if ((l == 0 || !isVertexCullingEnabled())
                                        ||
                                        (Math.abs(points[l].x -
                                                  points[last].x)
                                         > worldPixelWidth || Math.abs(
                                                 points[l].y - points[last].y)
                                         > worldPixelHeight))
                                    {
                                        // last moves only when a vertex is kept, so distances are
                                        // measured from the last kept vertex. For example, with
                                        // worldPixelWidth 0.5, x values 0, 0.3 and 0.8 keep the
                                        // first and third points.
                                        last = l;
                                        channel.glVertex(points[l].x,
                                                points[l].y, points[l].z);
                                    }
                                    else
                                        c++;
                                }
                                // Edge flags are off for the two closing vertices: the ring's
                                // first point and then the outer ring's first point. This joins
                                // the rings without drawn edges.
                                channel.glEdgeFlag(false);
                                channel.glVertex(
                                        multiPolygons[i].WKBPolygons[j].rings[k
                                        ].points[0].x,
                                        multiPolygons[i].WKBPolygons[j].rings[k
                                        ].points[0].y,
                                        multiPolygons[i].WKBPolygons[j].rings[k
                                        ].points[0].z);
                                channel.glVertex(
                                        multiPolygons[i].WKBPolygons[j].rings[
                                        0].points[0].x,
                                        multiPolygons[i].WKBPolygons[j].rings[
                                        0].points[0].y,
                                        multiPolygons[i].WKBPolygons[j].rings[
                                        0].points[0].z);
                            }
                            channel.glEnd();
                        }

                } catch (MissingValueException e)
                {
                }
                // The edge flag is restored even if a missing value interrupted the recording
                // mid-ring.
                channel.glEdgeFlag(true);
                channel.glEndList();
            }
        }
    }

    /**
     * Returns true, so every call to buildRegionLists regenerates all geometry lists.
     */
    private boolean geometryChanged()
    {
        return true;
    }

    /**
     * Building the calling lists first is fine because they refer to the geometry lists only by
     * name.
     */
    protected void rebuildLists(AInitAction action)
    {
        Channel channel = ((InitAction)action).getChannel();
        // Display lists are allocated once, on the first rebuild.
        if (this.segmentChannel == null)
        {
            this.segmentChannel = channel;
            // Both blocks are sized from numMultiPolygons at the first rebuild and are not
            // reallocated afterwards.
            this.firstRegionCallingListName = channel.glGenLists(
                    numMultiPolygons);
            this.firstRegionListName = channel.glGenLists(numMultiPolygons);
        }

        buildRegionCallingLists(channel);
        buildRegionLists(channel);
    }

    /**
     * Use this after highlight, colour, edge or height values change; the geometry lists are left
     * untouched.
     */
    public void rebuildRegionGraphicsAttributes(Channel channel)
    {
        buildRegionCallingLists(channel);
    }


    public void render(ABuildAction action)
            throws MissingValueException
    {
        // The value index selects a calling-list slot, which follows the highlight ordering rather
        // than the region number.
        BuildAction buildAction = BuildAction.castBuildAction(action);
        buildAction.getChannel().glCallList(firstRegionCallingListName +
                                  buildAction.getValueIndex());
    }
}
