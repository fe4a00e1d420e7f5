/*
 * Runs one end-to-end check of the dashboard plug-in through a Console loaded from
 * example-content.xml. It covers type registration, logical objects created from found
 * transformations, the general property tab, and export through DashboardObjectExportListener.
 * Export is driven by an inline ExportOperationInterface whose content handler copies each binary
 * entry into a map under its key, which lets the test see exactly what was exported. The
 * repository is closed in finally, so it is released even when an assertion fails.
 */
package com.ralnoro.metadata.logical.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Console;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.workspace.WATextField;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The console loads the plug-in's types, shows a dashboard's properties from the metadata stand-in and exports it. */
public class DashboardPluginTest {

  @Test
  public void loadsTypesShowsAndExportsADashboard() throws Exception {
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
      // The name field shows the name passed to find and cannot be edited.
      WATextField name = (WATextField) tab.getUserControlledComponent(ConfigGeneralPanel.NAME);
      assertEquals("Sales.dashboard", name.getText());
      assertTrue(!name.isEditable());

      // validating the tab stamps the dashboard's repository object as modified
      MetadataInterface smart = console.getRepository().getObjectByPath("/Content/Shared Data/Dashboards/Sales.dashboard");
      String before = smart.getAttribute("Modified Date");
      assertTrue(tab.validateData());
      assertNotEquals(before, smart.getAttribute("Modified Date"));

      // export takes along the objects the dashboard's definition names; a missing one fails the analysis
      DashboardFrameworkType type = (DashboardFrameworkType) lo.getTypeInterface();
      DashboardObjectExportListener listener = (DashboardObjectExportListener) type.getExportListener();
      Map<String, String> content = new LinkedHashMap<>();
      Log log = new Log();
      // The listener reaches the log, the repository's server, promotion type 0 and the content
      // handler only through these methods.
      ExportOperationInterface op = new ExportOperationInterface() {
        public Log getLogger() { return log; }
        public ServerInterface getServer() { return console.getRepository().getServer(); }
        public int getPromotionType() { return 0; }
        public ContentHandlerInterface getContentHandler() {
          return new ContentHandlerInterface() {
            public void addBinaryContent(String id, String key, InputStream in) throws IOException {
              // Reads the whole stream as UTF-8 so exported XML can be compared as text. The
              // LinkedHashMap keeps the order in which keys were added, which the keySet check
              // depends on.
              content.put(key, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            public Map<String, InputStream> getBinaryContent(String id) { return null; }
          };
        }
      };
      DashboardFrameworkExportItem item =
          (DashboardFrameworkExportItem) listener.createExportItem(sales.getName(), sales.getFQID(), type);
      item.setExportOperation(op);
      List<ExportItemInterface> items = Collections.singletonList(item);
      // A result of 0 means analysis found every object the dashboard refers to. Export then adds
      // the dashboard under the key Dashboard, followed by the referenced indicator under its
      // path.
      assertEquals(0, listener.analyzeObjectsToExport(op, items));
      listener.exportContent(op, items);
      assertEquals("[Dashboard, /Shared Data/Dashboards/Revenue.indicator]", content.keySet().toString());
      assertTrue(content.get("/Shared Data/Dashboards/Revenue.indicator").startsWith("<Indicator name=\"Revenue\">"));
      // After analysis, the indicator is also the item's first related object at index 0.
      assertEquals("Revenue.indicator", item.getRelatedObjects(0).get(0).getName());
      // Rewriting the repository object's Content to refer to a path that does not exist makes the
      // next analysis return 4 and log the missing path.
      smart.setAttribute("Content", "<Dashboard><Indicator path=\"/Shared Data/Gone.indicator\"/></Dashboard>");
      assertEquals(4, listener.analyzeObjectsToExport(op, items));
      assertTrue(log.getLines().toString().contains("Sales.dashboard depends on is missing: /Shared Data/Gone.indicator"));
    } finally {
      console.getRepository().close();
    }
  }
}
