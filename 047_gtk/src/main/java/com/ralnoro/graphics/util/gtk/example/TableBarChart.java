/*
 * Builds a bar chart image from a TableModel by wiring table-column variables through mappers into
 * one Bar element and drawing it once. render connects the two columns, maps categories to
 * consecutive x positions and responses to 0..1 in y, sets an orthographic projection with one
 * unit per category, and draws into a white BufferedImage through a Channel tied to the image's
 * Graphics2D. main renders the built-in sample table and writes it out as PNG.
 */
package com.ralnoro.graphics.util.gtk.example;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericTableModelVariable;
import com.ralnoro.graphics.util.gtk.StringTableModelVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A bar chart from a table: a string column gives the categories and a numeric column the bar
 * heights. The columns become a StringVariable and a NumericVariable (through the table model
 * connections), mappers turn them into positions, and one Bar element draws a bar per row
 * through a gl Channel into a BufferedImage.
 * <br><br>
 * Usage: <code>TableBarChart out.png [width height]</code> draws a small built-in table.
 */
public class TableBarChart
{
	/** The data area runs from 0 to 1 in y; this much is left free above and below. */
	private static final double MARGIN = 0.05;

	public static BufferedImage render(TableModel model, String categoryColumn, String responseColumn,
		int width, int height)
	{
		StringTableModelVariable category = new StringTableModelVariable();
		category.connectFrom(model, categoryColumn);
		NumericTableModelVariable response = new NumericTableModelVariable();
		response.connectFrom(model, responseColumn);

		// Categories sit at 0, 1, 2 ... in table order; heights map 0..max onto 0..1.
		StringToNumericMapper x = new StringToNumericMapper();
		x.input.connectFrom(category.value);
		x.addStringPipe(category.value);
		x.setStartValue(0);
		x.setStrideValue(1);

		ContinuousRangeToNumericMapper y = new ContinuousRangeToNumericMapper();
		y.input.connectFrom(response.value);
		y.setInputMin(0);
		// A maximum of zero or less falls back to 1 so the input range is never empty; with the
		// sample maximum of 100, Sales 40 maps to 0.4.
		y.setInputMax(Math.max(response.getMax(), 0) > 0 ? response.getMax() : 1);
		y.setOutputMin(0);
		y.setOutputMax(1);

		Bar bar = new Bar();
		bar.position.connectFrom(x.value);
		// Every bar rises from 0 to its mapped height.
		bar.startValue.setValue(0);
		bar.endValue.connectFrom(y.value);
		bar.thickness.setValue(0.6);
		bar.color1.setValue(new Color(0x33, 0x66, 0xcc));
		bar.color2.setValue(new Color(0x33, 0x66, 0xcc));
		bar.edgeColor.setValue(Color.black);

		NetworkRoot root = new NetworkRoot();
		root.addElement(bar);

		// TYPE_INT_RGB has no alpha channel, so the background is painted white before drawing.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);

		Canvas canvas = new Canvas();
		canvas.setSize(width, height);
		Channel channel = new Channel(canvas);
		// The channel is given the image's Graphics2D to draw into, and the canvas is sized to
		// match the image.
		channel.setSingleBufferGraphics(g);
		channel.glViewport(0, 0, width, height);
		channel.glLoadIdentity();
		// Math.max keeps the projection one unit wide even when there are no categories.
		int n = Math.max(category.getUniqueValueCount(), 1);
		// With n categories x runs from -0.5 to n-0.5, leaving half a unit on each side of the
		// bars at 0..n-1; the four sample regions give -0.5..3.5, and y with its margin runs from
		// -0.05 to 1.05.
		channel.glOrtho(-0.5, n - 0.5, -MARGIN, 1 + MARGIN, -10, 10);
		// Looking down the z axis from the origin, as the chart components do.
		channel.gluLookAt(0, 0, 0, 1, 0, 0, 0);

		root.draw(channel, false);
		// The graphics are released only after drawing, because the channel draws through them.
		g.dispose();
		return image;
	}

	/**
	 * The small table the example draws: four regions and their sales.
	 */
	public static TableModel sampleTable()
	{
		Object[][] rows = {
			{ "North", new Double(40) },
			{ "South", new Double(100) },
			{ "East", new Double(70) },
			{ "West", new Double(25) },
		};
		return new DefaultTableModel(rows, new Object[] { "Region", "Sales" }) {
			public Class getColumnClass(int c) {
				// Column 0 reports String and column 1 Double, instead of the Object that
				// DefaultTableModel reports for every column.
				return (c == 0) ? String.class : Double.class;
			}
		};
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: TableBarChart out.png [width height]");
			System.exit(2);
		}
		// Width and height are read only when both are given; a single extra argument is ignored
		// and the 400 by 300 default is used.
		int w = (args.length > 2) ? Integer.parseInt(args[1]) : 400;
		int h = (args.length > 2) ? Integer.parseInt(args[2]) : 300;
		BufferedImage image = render(sampleTable(), "Region", "Sales", w, h);
		ImageIO.write(image, "png", new File(args[0]));
		System.out.println("wrote " + args[0]);
	}
}
