package com.ralnoro.graphics.silk.pie;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.xml.SILKParser;

public class SliceRendererTest {

    static final String SALES = "<Data><IQData name=\"sales\"><EmbeddedData><Variables>"
        + "<Variable name=\"Region\" type=\"String\"/><Variable name=\"Sales\" type=\"Numeric\"/>"
        + "<Variable name=\"G\" type=\"String\"/></Variables><Rows><Row>\"East\" \"120\" \"g\"</Row>"
        + "<Row>\"West\" \"95\" \"g\"</Row><Row>\"North\" \"60\" \"g\"</Row></Rows></EmbeddedData></IQData></Data>";

    /** The pie of the data, labelled at the given position, drawn into a 300 x 300 image. */
    private static int[] draw(Object data, String labelPosition) {
        RoleManager roles = new RoleManager();
        roles.newRole(RoleInterface.ROLE_CATEGORY, "CATEGORY", 1);
        roles.newRole(RoleInterface.ROLE_RESPONSE, "RESPONSE", 1);
        roles.newRole(RoleInterface.ROLE_GROUP, "GROUP", 1);
        roles.setDataset(null, data);
        roles.setRole("Region", RoleInterface.ROLE_CATEGORY);
        roles.setRole("Sales", RoleInterface.ROLE_RESPONSE);
        roles.setRole("G", RoleInterface.ROLE_GROUP);
        PieDataModel model = new PieDataModel(data, roles);
        model.build(null);
        SliceRenderer renderer = new SliceRenderer(model);
        renderer.setLabelPosition(labelPosition);
        renderer.setCenter(new Point(150, 150));
        renderer.setRadius(80);
        renderer.setComponentBounds(new Rectangle(0, 0, 300, 300));
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        renderer.paint(g, new Rectangle(0, 0, 300, 300));
        g.dispose();
        return img.getRGB(0, 0, 300, 300, null, 0, 300);
    }

    /** A label position given in lower case, which the setter accepts, draws the same labels as upper case. */
    @Test
    public void lowerCaseLabelPositionDrawsTheLabels() {
        Object data = SILKParser.parse(SALES, null).get("sales");
        assertArrayEquals(draw(data, "INSIDE"), draw(data, "inside"));
    }

    /**
     * A Float NaN response is not missing, so its slice stays but the pie's total is 0 and it gets
     * no angles: the pie is skipped at every label position and nothing is drawn.
     */
    @Test
    public void pieWithoutAnglesDrawsNothing() {
        Object data = new JTableDataFilter(new DefaultTableModel(new Object[][] { { "East", Float.valueOf(Float.NaN), "g" } },
            new Object[] { "Region", "Sales", "G" }), null);
        int[] blank = new int[300 * 300];
        Arrays.fill(blank, Color.BLACK.getRGB());
        for (String position : new String[] { "INSIDE", "OUTSIDE", "MARGIN", "BESTFIT" }) {
            assertArrayEquals(position, blank, draw(data, position));
        }
    }
}
