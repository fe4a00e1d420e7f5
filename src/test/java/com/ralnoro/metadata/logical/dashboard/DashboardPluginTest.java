package com.ralnoro.metadata.logical.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Console;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.workspace.WATextField;

import java.io.InputStream;

import org.junit.Test;

/** The console loads the plug-in's types and shows a dashboard's properties from the metadata stand-in. */
public class DashboardPluginTest {

  @Test
  public void loadsTypesAndShowsADashboard() throws Exception {
    Console console = new Console();
    try (InputStream in = getClass().getResourceAsStream("example-content.xml")) {
      console.load(in);
    }
    try {
      assertEquals(14, console.getFactory().getTypes().size());

      Transformation sales = console.find("Sales.dashboard");
      LogicalObject lo = console.getFactory().createLogicalObject(sales);
      assertTrue(lo instanceof DashboardFrameworkLogicalObject);
      assertEquals("Dashboard", lo.getTypeInterface().getDisplayType());
      assertEquals("Indicator",
          console.getFactory().createLogicalObject(console.find("Revenue.indicator")).getTypeInterface().getDisplayType());

      BIPTreeElementGeneralPropertyTab tab = console.createPropertyTab(sales);
      WATextField name = (WATextField) tab.getUserControlledComponent(ConfigGeneralPanel.NAME);
      assertEquals("Sales.dashboard", name.getText());
      assertTrue(!name.isEditable());

      // validating the tab stamps the dashboard's repository object as modified
      MetadataInterface smart = console.getRepository().getObjectByPath("/Content/Shared Data/Dashboards/Sales.dashboard");
      String before = smart.getAttribute("Modified Date");
      assertTrue(tab.validateData());
      assertNotEquals(before, smart.getAttribute("Modified Date"));
    } finally {
      console.getRepository().close();
    }
  }
}
