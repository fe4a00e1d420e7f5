package com.ralnoro.graphics.util.ods.visualize;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Creates a Pie Visualization object.
 * <p>This class carries a group of attributes that controls how pies get drawn and labeled.
 */
public class Pie extends Visualization implements Serializable {

    protected String donutLabel;
    protected TextStyle donutLabelStyle;

    protected boolean donutStyle = false;
    /**
     * Hole size as a percent of radius; 25 gives an inner radius of 0.25*radius.
     */
    protected double donutSize = 25;

    protected double pieHeight = .1;

    private boolean uniformSideColor = true;

    protected DiscreteColorLegendStyle sectorLegendStyle;

    protected transient DiscreteColorMapper sectorMapper;   // Maps colors to sector's individual values

    /**
     * Fraction of the way to white at the band's peak; must be within 0..1.
     */
    private double specularComponent;
    transient private double radius;

    private transient double specularMax;
    private transient double specularMin;
    private transient double specularIncr;

    // Angular increment between successive outline vertices
    private transient double incAngle;

    // Vertex arrays for piewedge outlines
    private transient double xVertices[];
    /**
     * Same length as xVertices; index i holds the same outline angle in both.
     */
    private transient double zVertices[];

    private int numMids = 1;


    /**
     * Draws one slice from startAngle to endAngle in radians. Angles may be negative or past 2π
     * and are normalised first. Needs radius, incAngle, the band bounds and the vertex arrays set
     * beforehand.
     */
    private void sectorGeom (Channel ch,
                             double startAngle, double endAngle,
                             Color color,
                             boolean explode,
                             double middleAngle,
                             double outerPieRadius, String pattern) {
        boolean rollover = false;

        int startPt1 = 0;
        int startPt2 = 0;
        double yo = 0.0;
        // The slice runs from y 0 to y1; pieHeight 0.1 and radius 2 give a height of 0.2.
        double y1 = pieHeight * radius;
        double donutPct = 0.0;
        if (donutStyle)
            donutPct = donutSize/100;

        boolean regStart = true;

        int num = xVertices.length;
        // Vertex indices count down in angle from 2π, and the band between specularMin and
        // specularMax is sampled every specularIncr instead of every incAngle. specNum is the
        // number of band vertices: min 0.5, max 1.5 and incr 0.1 give (1.0/0.1)+1 = 11.
        int specNum = (int)((specularMax - specularMin)/specularIncr + 1);
        while (startAngle < 0) startAngle += 2 * Math.PI;
        while (endAngle < 0) endAngle += 2 * Math.PI;

        // A full turn is stored as an end just below the start, which makes it a rollover over the
        // whole circle. The face redraw near the end tests for exactly this value and skips the
        // faces.
        if (Math.abs((endAngle - startAngle) - 2 * Math.PI) < 1.0e-12) {
            startAngle %= 2 * Math.PI;
            endAngle = startAngle - 1.0e-12;
        }

        if (startAngle >= 2 * Math.PI)
            startAngle %= 2 * Math.PI;

        // An end angle that wraps to about 0 is kept at 2π, so a slice ending at 0 does not
        // collapse onto its start.
        if (endAngle > 2  * Math.PI) {
            endAngle %= 2 * Math.PI;
            if (endAngle < 1.0e-12)
                endAngle = 2 * Math.PI;
        }

        int startPt;
        int endPt1;
        int endPt2;
        int endPt;

        // endAngle below startAngle means the slice crosses angle 0, so every walk is split into
        // endPt..0 and num-1..startPt.
        if (endAngle < startAngle) {
            rollover = true;
            if (endAngle < specularMin) {

                // Index of an angle: (2π - angle)/incAngle, plus 1 past the specularMax boundary.
                // Past the band, specNum entries are added and the rest is counted from
                // specularMin again. With incAngle 5° and specularMax 180°, the band starts at
                // 180/5+1 = 37. startPt is the vertex after endAngle, endPt the vertex after
                // startAngle, and [startPt1, startPt2) and [endPt1, endPt2) are the band entries
                // each part covers.
                startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt += specNum + (int)((specularMin - endAngle)/incAngle + 1);
                startPt2 = startPt;
                startPt1 = startPt;

            }
            else if (endAngle > specularMax) {
                startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);
                startPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt2 = startPt1 + specNum;

            }
            else {
                startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt += (int)((specularMax - endAngle)/specularIncr + 1);
                startPt1 = startPt;
                startPt2 = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;

            }

            if (startAngle < specularMin) {
                endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                endPt2 = endPt1 + specNum;
                endPt = endPt2 + (int)((specularMin - startAngle)/incAngle);


            }

            else if (startAngle > specularMax) {

                endPt = (int)((2 * Math.PI - startAngle)/incAngle);

                endPt2 = endPt;
                endPt1 = endPt;

            }
            else {
                endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                endPt = endPt1 + (int)((specularMax - startAngle)/specularIncr);
                endPt2 = endPt;
            }


        }
        else {


            if (startAngle > specularMax) {
                endPt = (int)((2 * Math.PI - startAngle)/incAngle);
                startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);

                endPt2 = endPt;
                endPt1 = endPt;
            }

            else if (startAngle > specularMin) {
                if (endAngle > specularMax) {
                    startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);

                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt = endPt1 + (int)((specularMax - startAngle)/specularIncr);
                    endPt2 = endPt + 1;

                }

                else {
                    // The end lies inside the band, so there are no plain vertices before the
                    // band; regStart stays false and the plain-step sides are skipped.
                    regStart = false;
                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);

                    endPt1 += (int)((specularMax - endAngle)/specularIncr);
                    startPt = endPt1;
                    endPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt += (int)((specularMax - startAngle)/specularIncr);
                    endPt2 = endPt;


                }
            }

            else {
                endPt = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;
                endPt += (int)((specularMin - startAngle)/incAngle);
                if (endAngle > specularMax) {
                    startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);
                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt2 = endPt1 + specNum;
                }
                else if (endAngle > specularMin) {
                    regStart = false;
                    startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    startPt += (int)((specularMax - endAngle)/specularIncr + 1);
                    endPt1 = startPt;
                    endPt2 = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;

                }
                else {
                    startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    startPt += specNum + (int)((specularMin - endAngle)/incAngle + 1);
                    endPt2 = endPt;
                    endPt1 = endPt;

                }

            }

        }


        // Exploded slices move 22% of the outer radius out along middleAngle.
        double explodeAmount = explode ? 0.22 : 0;
        double xc, zc;
        xc = outerPieRadius * explodeAmount * Math.cos(middleAngle);
        zc = outerPieRadius * explodeAmount * Math.sin(middleAngle);

        // Translate the sector outward by the explode offset
        ch.glTranslate(xc, 0.0, zc);


        // "empty" patterns, edge colors and plain fills each select their own Channel polygon
        // mode, in that priority.
        if (pattern != null && pattern.equalsIgnoreCase("empty"))
            ch.glPolygonMode(2);
        else if (edgeColor != null)
            ch.glPolygonMode(4);
        else
            ch.glPolygonMode(3);

        ch.glDisable(0);


        double xStart = radius * Math.cos(startAngle);
        double zStart = radius * Math.sin(startAngle);
        double xEnd = radius * Math.cos(endAngle);
        double zEnd = radius * Math.sin(endAngle);

        // Draw number sides, starting with flat sides

        //Draw Beginning face
        ch.glEnable(3);
        ch.glBegin(2);
        ch.glColor(color, (float)chartTransparency);
        // The normal lies in the horizontal plane, perpendicular to the start radius.
        ch.glNormal(zStart,0.0,-xStart);

        ch.glVertex(xStart * donutPct, 0.0, zStart * donutPct);
        ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
        ch.glVertex(xStart, y1, zStart);
        ch.glVertex(xStart, 0.0, zStart);
        ch.glEnd();

        //Draw ending face
        ch.glBegin(2);
        ch.glNormal(-zEnd,0.0,xEnd);

        ch.glVertex(xEnd, 0.0, zEnd);
        ch.glVertex(xEnd, y1, zEnd);
        ch.glVertex(xEnd * donutPct, y1, zEnd * donutPct);
        ch.glVertex(xEnd * donutPct, 0.0, zEnd * donutPct);
        ch.glEnd();
        ch.glDisable(3);


        // The inner donut wall is drawn only in 3D and only with a hole. Without a hole donutPct
        // is 0, and the faces' inner edge collapses onto the axis.
        if (depth == 1 && donutPct > 0) {
            if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);


            ch.glEnable(3);
            double xo = xEnd;
            double x1 = xStart;
            double zo = zEnd;
            double z1 = zStart;

            // The end-face point is kept so the inner wall can be closed back to it after the
            // walk.
            double savexo= xo;
            double savezo = zo;
            double savex1 = x1;
            double savez1 = z1;

            ch.glBegin(2);
            if (rollover) {
                // Rollover walks from the start angle up to index 0, then from the last index down
                // to startPt.
                for (int i = endPt - 1; i >= 0; i--) {
                    xo = xVertices[i];
                    zo = zVertices[i];
                    ch.glEdgeFlag(false);
                    ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
                    ch.glEdgeFlag(true);
                    ch.glVertex(x1 * donutPct, yo, z1 * donutPct);
                    ch.glEdgeFlag(false);
                    ch.glVertex(xo * donutPct, yo, zo * donutPct);
                    ch.glEdgeFlag(true);
                    ch.glVertex(xo * donutPct, y1, zo * donutPct);
                    ch.glNormal(-(xo + x1), 0.0, -(zo + z1));
                    ch.glBound();
                    x1 = xo;
                    z1 = zo;
                }
            }

            int endIndex = endPt - 1;
            if (rollover)
                endIndex = xVertices.length - 1;
            for (int i = endIndex; i >= startPt; i--) {
                xo = xVertices[i];
                zo = zVertices[i];
                ch.glEdgeFlag(false);
                ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
                ch.glEdgeFlag(true);
                ch.glVertex(x1 * donutPct, yo, z1 * donutPct);
                ch.glEdgeFlag(false);
                ch.glVertex(xo * donutPct, yo, zo * donutPct);
                ch.glEdgeFlag(true);
                ch.glVertex(xo * donutPct, y1, zo * donutPct);
                ch.glNormal(-(xo + x1), 0.0, -(zo + z1));
                ch.glBound();
                x1 = xo;
                z1 = zo;
            }

            ch.glVertex(donutPct * xo, y1, donutPct * zo);
            ch.glEdgeFlag(false);
            ch.glVertex(donutPct * xo, yo, donutPct * zo);
            ch.glEdgeFlag(true);
            ch.glVertex(donutPct * savexo, yo, donutPct * savezo);
            ch.glEdgeFlag(false);
            ch.glVertex(donutPct * savexo, y1, donutPct * savezo);
            ch.glEdgeFlag(true);
            ch.glNormal(-(savexo + xo), 0.0, -(savezo + zo));
            ch.glBound();

            ch.glEnd();
        }

        // Shaded outer sides are drawn only when side color is not uniform and the slice starts
        // below π or crosses 0.
        if (!uniformSideColor && (startAngle < Math.PI || rollover)) {


            // One half sine wave spans the band, so sin(specAngle) rises from 0 to 1 at the middle
            // and back to 0. Each channel moves toward white by specularComponent*sin: red 0.5,
            // specularComponent 0.4 and sin 1 give 0.5+0.2 = 0.7. Color(float,float,float) throws
            // outside 0..1, so specularComponent must stay in 0..1.
            double angularIncr = Math.PI/(specNum + 1);

            float red = color.getRed()/255F;
            float green = color.getGreen()/255F;
            float blue = color.getBlue()/255F;

            float dr = (float)specularComponent*(1F - red);
            float dg = (float)specularComponent*(1F - green);
            float db = (float)specularComponent*(1F - blue);

            double specAngle = angularIncr;


            ch.glEnable(3);
            int saveSP = startPt;
            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);

            if(rollover) {

                ch.glColor(color, (float)chartTransparency);

                //Need to add if statement since startPt sometimes is greater than StartPt1
                if (startPt1 > startPt)
                    buildSmoothSides(ch, startPt, startPt1, xEnd, yo, zEnd, y1);

                double xo;
                double zo;
                if (startPt1 > startPt){
                    xo = xVertices[startPt1-1];
                    zo = zVertices[startPt1-1];
                }
                else {
                    xo = xEnd;
                    zo = zEnd;
                }

                // When the slice ends inside the band, the shading phase skips the band steps
                // lying above endAngle, so the highlight stays tied to the angle and not to where
                // the slice starts.
                if (endAngle < specularMax) {
                    int extra = (int)((specularMax - endAngle)/specularIncr);

                    specAngle += extra * angularIncr;

                }


                for (int i = startPt1; i < startPt2; i++) {
                    double x1 = xVertices[i];
                    double z1 = zVertices[i];

                    // draw sides for current point
                    float sina = (float)Math.sin(specAngle);

                    float sinsq = sina * sina;
                    sinsq = (float)Math.min(1.0, sinsq);
                    sinsq = (float)Math.max(0.0, sinsq);
                    ch.glColor(new Color(red + dr * sina, green + dg * sina, blue + db * sina));

                    ch.glBegin(2);
                    ch.glEdgeFlag(false);
                    ch.glVertex(xo, y1, zo);
                    ch.glEdgeFlag(true);
                    ch.glVertex(xo, yo, zo);
                    ch.glEdgeFlag(false);
                    ch.glVertex(x1, yo, z1);
                    ch.glEdgeFlag(true);
                    ch.glVertex(x1,
                            y1,
                            z1);

                    ch.glNormal(xo + x1, 0.0, zo + z1);

                    ch.glEnd();

                    xo = x1;
                    zo = z1;
                    specAngle += angularIncr;

                }
                ch.glColor(color);
                buildSmoothSides(ch, startPt2,num,xo,yo,zo,y1);
                // After the part that crosses 0, drawing continues from index 0 at angle 0, which
                // is the point (radius, 0).
                startPt = 0;
                xEnd = radius;
                zEnd = 0.0;
            }

            double xo;
            double zo;
            if (regStart) {
                ch.glColor(color);
                buildSmoothSides(ch, startPt, endPt1,xEnd,yo,zEnd,y1);

                if (startPt < endPt1){
                    xo = xVertices[endPt1-1];
                    zo = zVertices[endPt1-1];
                }
                else {
                    xo = xEnd;
                    zo = zEnd;
                }
            }
            else {
                xo = xEnd;
                zo = zEnd;
            }


            if (endAngle < specularMax) {
                int extra = (int)((specularMax - endAngle)/specularIncr);

                specAngle += extra * angularIncr;

            }

            int i;
            for (i = endPt1; i < endPt2; i++) {
                double x1 = xVertices[i];
                double z1 = zVertices[i];

                // draw sides for current point
                float sina = (float)Math.sin(specAngle);

                float sinsq = sina *sina;

                sinsq = (float)Math.min(1.0, sinsq);
                sinsq = (float)Math.max(0.0, sinsq);
                ch.glColor(new Color(red + dr * sina, green + dg * sina, blue + db * sina));

                ch.glBegin(2);
                ch.glEdgeFlag(false);
                ch.glVertex(xo, y1, zo);
                ch.glEdgeFlag(true);
                ch.glVertex(xo, yo, zo);
                ch.glEdgeFlag(false);
                ch.glVertex(x1, yo, z1);
                ch.glEdgeFlag(true);
                ch.glVertex(x1,
                        y1,
                        z1);
                ch.glNormal(xo + x1, 0.0, zo + z1);


                ch.glEnd();
                xo = x1;
                zo = z1;
                specAngle += angularIncr;

            }
            // Plain-step vertices left after the band, between it and the start angle.
            if (i < endPt){
                ch.glColor(color);
                buildSmoothSides(ch, i, endPt, xo, yo, zo,y1);
                xo = xVertices[endPt-1];
                zo = zVertices[endPt-1];
            }

            // Closes the outer wall against the start face.
            ch.glBegin(2);
            ch.glEdgeFlag(false);
            ch.glVertex(xo, y1, zo);
            ch.glEdgeFlag(true);
            ch.glVertex(xo, yo, zo);
            ch.glEdgeFlag(false);
            ch.glVertex(xStart, yo, zStart);
            ch.glEdgeFlag(true);
            ch.glVertex(xStart,
                    y1,
                    zStart);
            ch.glNormal(xo + xStart, 0.0, zo + zStart);
            ch.glEnd();

            ch.glDisable(3);

            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (!simpleGeometry && edgeColor != null)
                ch.glPolygonMode(4);


            // Draw leading and trailing line edges individually
            // on top of smooth sides
            startPt = saveSP;


            if (edgeColor != null) {
                ch.glColor(edgeColor);
                ch.glBegin(1);
                ch.glVertex(xStart, yo, zStart);
                ch.glVertex(xStart, y1, zStart);
                ch.glVertex(xo, y1, zo);
                ch.glEnd();
            }

        }


        ch.glDisable(3);

        ch.glColor(color, (float)chartTransparency);

        // Rollover slices and single-interval mappers get the top split at midAngle into two
        // buildTop calls. Other slices use one call. sectorMapper is transient, so it must be set
        // again after deserialization before drawing.
        if (rollover || sectorMapper.getIntervalCount() == 1 ) {
            xEnd = radius * Math.cos(endAngle);
            zEnd = radius * Math.sin(endAngle);


            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else
                ch.glPolygonMode(3);

            if (endAngle > Math.PI ) {
                double midAngle = Math.max(specularMax, endAngle - Math.PI);
                int midPt = (int) ((2 * Math.PI - midAngle) / incAngle);
                double xMid = radius * Math.cos(midAngle);
                double zMid = radius * Math.sin(midAngle);
                buildTop (ch, startPt, midPt, xEnd, y1, zEnd,  xMid, zMid);
                buildTop(ch, midPt, num, xMid, y1, zMid, radius, 0.0);
            }
            else
                buildTop(ch, startPt, num, xEnd, y1, zEnd, radius, 0.0);

            if (startAngle < Math.PI) {
                double midAngle = Math.max(specularMax, startAngle + Math.PI);
                int midPt = (int)((2 * Math.PI - midAngle)/ incAngle);
                double xMid = radius * Math.cos(midAngle);
                double zMid = radius * Math.sin(midAngle);
                buildTop(ch, 0, midPt,radius,y1,0.0,xMid,zMid);
                buildTop(ch, midPt, endPt,xMid,y1,zMid,xStart,zStart);
            }
            else
                buildTop(ch, 0, endPt, radius,y1,0.0,xStart,zStart);

            // Outline the top edges
            if (edgeColor != null) {
                ch.glColor(edgeColor);
                ch.glBegin(1);

                boolean only1Slice = false;

                // The slice counts as a single slice when it crosses 0 leaving a gap under 0.1
                // rad, or when numMids is 1. Then the radial edges and the inner ring are not
                // outlined.
                if ((endAngle + .1 > startAngle && endAngle < startAngle) || numMids == 1)
                    only1Slice = true;
                if (!only1Slice){
                    ch.glVertex(radius*donutPct*Math.cos(endAngle),y1,radius* donutPct * Math.sin(endAngle));
                }
                ch.glVertex(xEnd,y1,zEnd);
                for ( int i = startPt; i < num; i++)
                    ch.glVertex(xVertices[i], y1, zVertices[i]);

                for ( int i = 0; i < endPt; i++)
                    ch.glVertex(xVertices[i], y1, zVertices[i]);
                ch.glVertex(xStart,y1,zStart);
                if (!only1Slice){
                    ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
                    //draws inside of donut
                    for ( int i = endPt - 1; i >= 0 ; i--)
                        ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);

                    for ( int i = num - 1; i >= startPt ; i--)
                        ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);
                }
                ch.glEnd();
                ch.glPolygonMode(4);

            }
        }
        else {
            buildTop(ch, startPt, endPt, xEnd, y1, zEnd, xStart, zStart);
        }


        //Redraw beginning and ending faces

        if(endAngle != startAngle - 1.0e-12) {
            // Faces are drawn again after the top so they end up over it. The full-turn case
            // marked above gets no faces.
            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);
            ch.glBegin(2);
            ch.glColor(color, (float)chartTransparency);
            ch.glNormal(zStart,0.0,-xStart);
            ch.glVertex(xStart * donutPct, 0.0, zStart * donutPct);
            ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
            ch.glVertex(xStart, y1, zStart);
            ch.glVertex(xStart, 0.0, zStart);
            ch.glEnd();

            //Draw ending face
            ch.glBegin(2);
            ch.glNormal(-zEnd,0.0,xEnd);

            ch.glVertex(xEnd, 0.0, zEnd);
            ch.glVertex(xEnd, y1, zEnd);
            ch.glVertex(xEnd * donutPct, y1, zEnd * donutPct);
            ch.glVertex(xEnd * donutPct, 0.0, zEnd * donutPct);
            ch.glEnd();
        }


        // Undoes the explode translation so the channel transform is as it was on entry. It must
        // stay paired with the glTranslate above.
        ch.glTranslate(-xc, 0.0, -zc);

    }

    /**
     * Applies Color.brighter() order times; zero or negative order returns the color unchanged.
     */
    private Color getBrighter (Color scolor, int order)
    {
        for (int i = 0; i < order; i++)
            scolor = scolor.brighter();

        return(scolor);

    }




    /**
     * Adds legends to a pie chart.
     * @param ch channel to draw into
     */
    @Override
    protected void addLegends(Channel ch) {

        switch (depth) {
            default:  // 3d

                int yTemp;
                // The pie's height and a 1.25 margin are counted on the vertical size before
                // picking which axis to stretch. pieHeight 0.1 and 400 pixels give 1.05*400*1.25 =
                // 525.
                yTemp = (int)((1 + pieHeight/2)*ySizePixels*1.25);
                if (xSizePixels > yTemp) {
                    // The wider axis is stretched so one unit covers the same pixels on both axes.
                    xSize = ySize * xSizePixels / ySizePixels;
                } else {
                    ySize =  xSize * ySizePixels /xSizePixels;
                }
                ch.glViewport(0, 0, xSizePixels, ySizePixels);

                ch.glOblique(-xSize, xSize, -ySize, ySize, -ySize, ySize, 1.0, -90.0);

                break;
            case 0:    // 2d

                if (xSizePixels > ySizePixels) {
                    xSize = ySize * xSizePixels / ySizePixels;
                } else {
                    ySize = xSize * ySizePixels / xSizePixels;
                }

                ch.glViewport(0, 0, xSizePixels, ySizePixels);
                ch.glOrtho(-xSize, xSize, -ySize, ySize, -ySize, ySize);

                break;

        }



        // put donut label in the center of the chart
        // label is centered on label position

        if (donutStyle) {

                Color donutColor;
                // Falls back to the sector legend's label color; sectorLegendStyle must be
                // non-null, as it is also used unconditionally below.
                if (donutLabelStyle != null && donutLabelStyle.color != null)
                    donutColor = donutLabelStyle.color;
                else
                    donutColor = sectorLegendStyle.labelStyle.color;



                Font donutFont;
                if (donutLabelStyle != null && donutLabelStyle.createFont() != null) {
                    donutFont = donutLabelStyle.createFont();
                }

                else {
                    donutFont = sectorLegendStyle.valueStyle.createFont();
                }

                ch.glColor(donutColor);
                ch.glSelect2DFont(donutFont);
                ch.glTextAlign(1, 1);
                ch.gl2DText(donutLabel, 0.0, 0.0, 0.0);


        }



        ch.glSelect2DFont(sectorLegendStyle.valueStyle.createFont());

        double valueHeight = ch.glGetTextHeight();
        // Vertical spacing is half the value text height, and a blank is one space's width in the
        // value font.
        verticalSpaceSize = valueHeight / 2.0;
        blankSpaceSize = (float)ch.glGetTextWidth(" ");



        // Legend extents are reset before addPolarLegends.
        xMinLegendSize = 0.0;
        xMaxLegendSize = 0.0;
        yMinLegendSize = 0.0;
        yMaxLegendSize = 0.0;
        if (depth == 1) {
            // In 3D the legends are drawn under a (1, 0.8, 0.8) scale. The pop below uses the same
            // depth test and must stay matched with this push.
            ch.glPushMatrix();
            ch.glScale(1.0,0.8,0.8);

        }
        addPolarLegends(ch);
        if (depth == 1)
            ch.glPopMatrix();
    }



}
