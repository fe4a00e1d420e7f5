/*
 * Checks that a report opened with Show can be saved twice in a row, with no error and with the
 * saved message on the last request. Fake request and servlet-context proxies back the action,
 * whose service map is reached through a context attribute. The stub service hands out one
 * definition carrying the current stamp, and each doReport call moves the stamp on. So the second
 * Save runs against a definition whose last-modified value has changed since the Show.
 */
package com.ralnoro.aml.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.aml.content.ReportDefinitionContent;
import com.ralnoro.aml.service.ReportDefinitionService;
import com.ralnoro.aml.struts.form.ReportForm;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;

/**
 * ReportAction over a report definition service that keeps one definition in memory and stamps
 * it with a last-modified value that each write moves on.
 */
public class ReportActionTest {

  /** A request or servlet context whose attributes are attrs and whose parameters are params. */
  private static Object fake(Class<?> type, Map<String, Object> attrs, Map<String, String> params) {
    // Calls are matched by method name alone, so every overload of a name gets the same answer,
    // and each method not listed returns null.
    return Proxy.newProxyInstance(ReportActionTest.class.getClassLoader(), new Class[] {type}, (p, m, a) -> {
      switch (m.getName()) {
        case "getAttribute": return attrs.get(a[0]);
        case "setAttribute": attrs.put((String) a[0], a[1]); return null;
        case "removeAttribute": attrs.remove(a[0]); return null;
        case "getParameter": return params.get(a[0]);
        // A fixed locale keeps the action's locale-dependent calls the same on every run.
        case "getLocale": return Locale.US;
        default: return null;
      }
    });
  }

  @Test
  public void aSavedReportCanBeSavedAgainWithoutShowingItFirst() throws Exception {
    // A one-element array lets the anonymous service change the counter that the final assertion
    // reads; it starts at 1, the stamp the Show sees.
    final long[] stamp = {1};
    ReportDefinitionService service = new ReportDefinitionService() {
      public ArrayList getReportDefinitions(Locale locale) {
        ReportDefinitionContent daily = new ReportDefinitionContent();
        daily.setName("daily");
        daily.setLinkText("Daily");
        daily.setActiveYN("Y");
        daily.setParentTreeNode("0");
        daily.setTreeNode("1");
        daily.setNonCommonParms(new HashMap());
        // Each call builds a fresh definition, so a read made after a save carries the moved
        // stamp, not the one read earlier.
        daily.setLastModified(stamp[0]);
        ArrayList list = new ArrayList();
        list.add(daily);
        return list;
      }
      public void doReport(String op, ReportDefinitionContent cont, String n, Locale locale) {
        // Only writes move the stamp; reads leave it alone.
        stamp[0]++;
      }
    };
    HashMap<String, Object> services = new HashMap<>();
    services.put("ReportDefinitionService", service);
    Map<String, Object> contextAttrs = new HashMap<>();
    // The action gets the service only through the map held under this context attribute, keyed by
    // service name.
    contextAttrs.put("sasaml.properties", services);
    final ServletContext context = (ServletContext) fake(ServletContext.class, contextAttrs, null);
    ReportAction action = new ReportAction();
    action.setServlet(new ActionServlet() {
      public ServletContext getServletContext() {
        return context;
      }
    });
    ActionMapping mapping = new ActionMapping();
    // The success forward must exist in the mapping for the action to find it by name.
    mapping.addForwardConfig(new ActionForward("success", "/jsp/report.jsp", false));
    Map<String, String> params = new HashMap<>();
    params.put("reportMenuSelection", "modifyReport");
    params.put("reportSelection", "daily");
    ReportForm form = new ReportForm();
    form.setReportMenuSelection("modifyReport");

    Map<String, Object> attrs = null;
    // The same parameters go with all three submits, and each gets a fresh attribute map, so the
    // assertions see only what the last Save left.
    for (String button : new String[] {"Show", "Save", "Save"}) {
      form.setSubmitType(button);
      attrs = new HashMap<>();
      // The response is null, so the action must not touch it on these paths.
      action.execute(mapping, form, (HttpServletRequest) fake(HttpServletRequest.class, attrs, params), null);
    }
    assertNull(attrs.get("foundErrors"));
    assertEquals("report.admin.report.saved.txt", attrs.get("reassuringMessage"));
    // Three means doReport ran exactly twice, once for each Save and never for the Show: 1 + 1 +
    // 1.
    assertEquals(3, stamp[0]);
  }
}
