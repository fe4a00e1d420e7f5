package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.io.Serializable;

public class Pie extends Visualization implements Serializable {

	/**
	 * Specifies the relative height of the pie.
	 */
    protected double pieHeight = 0.1;

	/** Colors of the pie's side; the first entry is used. */
	private Color[] sideColor;

	/** Magnitude of the specular effect. */
	private double specularComponent;
	
	private transient double radius;
	
	private transient double specularMax;

	private transient double specularMin;

	private transient double specularIncr;

	private transient double incAngle;

	private transient double[] xVertices;

	private transient double[] zVertices;
	
	private void drawSides(Channel ch) {
		double xo, yo = 0;
		double zo;

		double y1 = this.pieHeight * radius;
		double x1, z1;
		// specNum counts band steps; for example, specularMax 1.2, specularMin 0.4 and
		// specularIncr 0.1 give 8.
		int specNum = (int) ( (specularMax - specularMin) / specularIncr );
		double angle;
		double angle2 = specularMin;
		int i;
		double specAngle;

		ch.glDisable(0);

		// Spreads half a sine period across the band, so the highlight is zero at both band edges
		// and strongest mid-band. specNum must be at least one.
		double angularIncr = Math.PI / specNum;

		double angleMax = specularMax;

		angle = Math.PI;
		// The side is walked from angle PI down to 0, one stored vertex per step.
		i = (int) (Math.PI / incAngle + 1);
		xo = xVertices[i];
		zo = zVertices[i];
		ch.glColor(sideColor[0]);
		angle -= incAngle;
		i++;
		while (angle > angleMax) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			// The sum of the two rim points gives a horizontal normal through the face's midpoint.
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			angle -= incAngle;
			i++;
		}
		// Ends this run exactly at specularMax rather than on the nearest stored vertex.
		x1 = radius * Math.cos(angleMax);
		z1 = radius * Math.sin(angleMax);
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();
		xo = x1;
		zo = z1;

		// Specular band: the side color is brightened towards white along a sine profile
		float red = sideColor[0].getRed() / 255.0f;
		float green = sideColor[0].getGreen() / 255.0f;
		float blue = sideColor[0].getBlue() / 255.0f;
		// Each channel moves towards 1 by specularComponent of its remaining headroom; above 1 the
		// Color constructor would reject the components.
		float dsr = (float) specularComponent * (1f - red);
		float dsg = (float) specularComponent * (1f - green);
		float dsb = (float) specularComponent * (1f - blue);
		angle = angleMax - specularIncr;
		specAngle = 0.0;
		while (angle > angle2) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			float sin2 = (float) Math.pow(Math.sin(specAngle), 1.0);

			ch.glColor(new Color(red + (dsr * sin2), green + (dsg * sin2), blue + (dsb * sin2)));
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			specAngle += angularIncr;
			angle -= specularIncr;
			i++;
		}
		angle = angle2;
		ch.glColor(sideColor[0]);

		// Closes the band exactly at specularMin.
		x1 = radius * Math.cos(angle);
		z1 = radius * Math.sin(angle);
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();
		xo = x1;
		zo = z1;
		angle -= incAngle;
		while (angle > 0.0) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			angle -= incAngle;
			i++;
		}
		// The last face ends on the positive x axis at angle 0.
		x1 = radius;
		z1 = 0;
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();

	}

	private void sectorGeom(Channel ch, double startAngle, double endAngle, Color color, String pattern) {
		sectorGeom(ch, startAngle, endAngle, color, pattern, false);
	}

	private void sectorGeom(Channel ch, double startAngle, double endAngle, Color color, String pattern,
			boolean explode) {
		double pieRadius = radius;	
		double middleAngle = calcMiddleAngle(startAngle, endAngle);
		sectorGeom(ch, startAngle, endAngle, color, explode, middleAngle, pieRadius, pattern);
	}
}
