/*
 * Drives PerformanceMonitorTaskDelegate against the model-manager beans from the shipped Spring
 * context, which is rebuilt before each test and closed after it. A project is built through the
 * repository delegate: a group, a prediction project with target properties, a version, and a
 * model made champion with a score file, plus a registered table. The delegate is then wired by
 * hand with the context's beans, and getPerformanceMonitorTaskDTO reads the task for the project's
 * monitor folder. Saving the edited DTO stores the settings, which a second read returns, and
 * writes PerformanceMonitor.sas into the same folder, whose text is then searched.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnObject;
import com.ralnoro.services.information.metadata.PhysicalTableObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The performance monitor task (053) of a prediction project: its settings are stored with the
 * project's performance monitor folder and read back, and its SAS code is written there.
 */
public class PerformanceMonitorTaskDelegateTest {

  /**
   * The context is created in open for each test and closed in close, and every bean the tests use
   * comes from it.
   */
  private ClassPathXmlApplicationContext ctx;

  @Before
  public void open() {
    ctx = new ClassPathXmlApplicationContext("com/ralnoro/modelmanager/impl/modelmanager-context.xml");
  }

  @After
  public void close() {
    ctx.close();
  }

  @Test
  public void storesTheTaskAndWritesItsCode() throws Exception {
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    ProjectDelegate projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
    FolderDelegate folders = ctx.getBean("folderDelegate", FolderDelegate.class);
    RemoteModelManagementImpl rmm = ctx.getBean(RemoteModelManagementImpl.class);

    List<Map<String, String>> inputs = new ArrayList<Map<String, String>>();
    // The project has inputs AGE and PLAN and output P_SALES. var builds each entry in the map
    // shape createProjectFolder takes.
    inputs.add(var("AGE", "N", "interval"));
    inputs.add(var("PLAN", "C", "nominal"));
    List<Map<String, String>> outputs = new ArrayList<Map<String, String>>();
    outputs.add(var("P_SALES", "N", "interval"));
    String root = repo.getRootFolder().getId();
    MetadataDTO group = repo.createFolderObject("Retail", null, root, "ModelGroup");
    MetadataDTO sales = repo.createProjectFolder("Sales", null, "prediction", inputs, outputs, group.getId());
    ProjectInterface project = (ProjectInterface) rmm.getObject(sales.getId());
    // The target variable SALES, its interval level and the prediction role P_SALES are stored on
    // the project before any task is read.
    Map<String, Object> props = new HashMap<String, Object>();
    props.put("ClassTargetVar", "SALES");
    props.put("ClassTargetLevel", "interval");
    props.put("PredictionRole", "P_SALES");
    project.setProperties(props);
    MetadataDTO v1 = repo.createVersionFolder("Version 1", null, sales.getId());
    // createVersionFolder gives the version a Model child folder, and the first child of that type
    // is where models are created.
    String modelsId = folders.getChildren(v1.getId(), "Model").get(0).getId();
    MetadataDTO reg = repo.createFolderObject("Regression", null, modelsId, "AnalyticalModel");
    ((AnalyticalModelInterface) rmm.getObject(reg.getId())).setModelTool("SAS Enterprise Miner");
    // The regression becomes the project's champion. Without a champion the task read fails, as
    // the second test shows.
    projects.setChampionModel(sales.getId(), reg.getId(), false);
    ctx.getBean("mmFolderDelegate", MMFolderDelegate.class).addTextFile(reg.getId(), "p_sales = 10 + age;", "score.sas", true);

    // Registers MART.MONTHLY with columns AGE and SALES, so the data source set on the task below
    // names a table the repository knows.
    SASLibrary mart = new SASLibrary("Marts", "MART", "BASE", "/data/mart");
    PhysicalTableObject monthly = new PhysicalTableObject(new PhysicalTable("MONTHLY", mart), mart);
    monthly.addColumn(new ColumnObject("AGE", new ColumnAttributes("N", 8, "Age")));
    monthly.addColumn(new ColumnObject("SALES", new ColumnAttributes("N", 8, "Sales")));
    rmm.addTable(monthly);

    ctx.getBean(Configuration.class).getIndbInfo().setDefaultModelName("ModelProject");
    // The delegate is assembled with setters rather than taken from the context, so all five
    // collaborators must be set before any call on it.
    PerformanceMonitorTaskDelegate delegate = new PerformanceMonitorTaskDelegate();
    delegate.setRemoteModelManagement(rmm);
    delegate.setMmMetadataDelegate(ctx.getBean(MMMetadataDelegate.class));
    delegate.setExecutor(ctx.getBean(Executor.class));
    delegate.setConfiguration(ctx.getBean(Configuration.class));
    delegate.setProjectService(projects);
    // The id of the project's performance monitor folder is the key for reading, validating and
    // saving the task.
    String monitorId = projects.getPerformanceMonitorFolder(sales.getId()).getId();

    // A fresh task has an empty stability condition and already carries the champion's UUID.
    PerformanceMonitorTaskDTO task = delegate.getPerformanceMonitorTaskDTO(monitorId);
    assertEquals("", task.stabilityAlertCondition);
    assertEquals(reg.getUuid(), task.modelUUID);
    task.inputVariablesInUse = new ArrayList<String>(Arrays.asList("AGE"));
    task.outputVariablesInUse = new ArrayList<String>(Arrays.asList("P_SALES"));
    task.dataSource = "MART.MONTHLY";
    task.dataCollectionDate = new Date(0);
    task.dateLabel = "Jan 1970";
    task.stabilityAlertCondition = "deviation > 0.25";
    ContactVO contact = new ContactVO();
    contact.email = "alice@example.com";
    contact.sendAlert = true;
    task.contacts.add(contact);
    // An empty string from validateDataSourceCondition means the data source and condition passed
    // validation.
    assertEquals("", delegate.validateDataSourceCondition(monitorId, task));
    delegate.savePerformanceMonitorTask(monitorId, task);

    // Reading again returns what was saved: the variables, the alert condition, the collection
    // date and the contact. sendJobStatus is still false because it was never set.
    PerformanceMonitorTaskDTO stored = delegate.getPerformanceMonitorTaskDTO(monitorId);
    assertEquals(Arrays.asList("AGE"), stored.inputVariablesInUse);
    assertEquals("deviation > 0.25", stored.stabilityAlertCondition);
    assertEquals(new Date(0), stored.dataCollectionDate);
    assertEquals("alice@example.com", stored.contacts.get(0).email);
    assertTrue(stored.contacts.get(0).sendAlert && !stored.contacts.get(0).sendJobStatus);
    // The generated code is found by name in the monitor folder. It must carry the alert condition
    // wrapped in %nrstr and the contact's mail address.
    String code = ctx.getBean("contentDelegate", MMContentDelegate.class)
        .getContentAsString(folders.getItem(monitorId, "PerformanceMonitor.sas").getId());
    assertTrue(code, code.contains("%let _MM_StabilityAlert = %nrstr(deviation > 0.25);"));
    assertTrue(code, code.contains("address = 'alice@example.com';"));
  }

  /** A project without champion is refused with the declared precondition exception and its message. */
  @Test
  public void aProjectWithoutChampionIsRefusedWithItsMessage() throws Exception {
    // salesProject makes no version and no model, so the project has no champion.
    MetadataDTO sales = salesProject();
    String monitorId = ctx.getBean("projectDelegate", ProjectDelegate.class)
        .getPerformanceMonitorFolder(sales.getId()).getId();
    try {
      delegate().getPerformanceMonitorTaskDTO(monitorId);
      fail("no precondition failure");
    } catch (PreconditionNotMeetException expected) {
      // Only a non-empty message is required; its wording is not checked.
      assertTrue(expected.getMessage().length() > 0);
    }
  }

  /** With high performance used, the commit setting is written as commit, not as nodes. */
  @Test
  public void theCommitSettingIsWrittenAsCommit() throws Exception {
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    ProjectDelegate projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
    FolderDelegate folders = ctx.getBean("folderDelegate", FolderDelegate.class);
    RemoteModelManagementImpl rmm = ctx.getBean(RemoteModelManagementImpl.class);
    MetadataDTO sales = salesProject();
    MetadataDTO v1 = repo.createVersionFolder("Version 1", null, sales.getId());
    String modelsId = folders.getChildren(v1.getId(), "Model").get(0).getId();
    MetadataDTO reg = repo.createFolderObject("Regression", null, modelsId, "AnalyticalModel");
    ((AnalyticalModelInterface) rmm.getObject(reg.getId())).setModelTool("SAS Enterprise Miner");
    projects.setChampionModel(sales.getId(), reg.getId(), false);
    ctx.getBean("mmFolderDelegate", MMFolderDelegate.class).addTextFile(reg.getId(), "p_sales = 10 + age;", "score.sas", true);
    SASLibrary mart = new SASLibrary("Marts", "MART", "BASE", "/data/mart");
    PhysicalTableObject monthly = new PhysicalTableObject(new PhysicalTable("MONTHLY", mart), mart);
    monthly.addColumn(new ColumnObject("AGE", new ColumnAttributes("N", 8, "Age")));
    monthly.addColumn(new ColumnObject("SALES", new ColumnAttributes("N", 8, "Sales")));
    rmm.addTable(monthly);
    // Commit count 5000 and node count 4 are set on the shared HPPInfoDTO before the save reads
    // them.
    HPPInfoDTO hpp = ctx.getBean(Configuration.class).getHPPInfoDTO();
    hpp.setCommitNum("5000");
    hpp.setNodes("4");

    PerformanceMonitorTaskDelegate delegate = delegate();
    String monitorId = projects.getPerformanceMonitorFolder(sales.getId()).getId();
    PerformanceMonitorTaskDTO task = delegate.getPerformanceMonitorTaskDTO(monitorId);
    task.inputVariablesInUse = new ArrayList<String>(Arrays.asList("AGE"));
    task.outputVariablesInUse = new ArrayList<String>(Arrays.asList("P_SALES"));
    task.dataSource = "MART.MONTHLY";
    task.dataCollectionDate = new Date(0);
    task.dateLabel = "Jan 1970";
    // isHPUsed makes the save write the high-performance options, and each value must appear under
    // its own key.
    task.isHPUsed = true;
    delegate.savePerformanceMonitorTask(monitorId, task);
    String code = ctx.getBean("contentDelegate", MMContentDelegate.class)
        .getContentAsString(folders.getItem(monitorId, "PerformanceMonitor.sas").getId());
    assertTrue(code, code.contains(" commit=5000"));
    assertTrue(code, code.contains(" nodes=4"));
    // Fails if the commit value were written under the nodes key.
    assertFalse(code, code.contains("nodes=5000"));
  }

  /** A prediction project Sales (input AGE, output P_SALES, target SALES) without versions. */
  private MetadataDTO salesProject() throws Exception {
    // Also sets the default in-database model name, so callers only have to add versions, models
    // and tables.
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    List<Map<String, String>> inputs = new ArrayList<Map<String, String>>();
    inputs.add(var("AGE", "N", "interval"));
    List<Map<String, String>> outputs = new ArrayList<Map<String, String>>();
    outputs.add(var("P_SALES", "N", "interval"));
    MetadataDTO group = repo.createFolderObject("Retail", null, repo.getRootFolder().getId(), "ModelGroup");
    MetadataDTO sales = repo.createProjectFolder("Sales", null, "prediction", inputs, outputs, group.getId());
    ProjectInterface project = (ProjectInterface) ctx.getBean(RemoteModelManagementImpl.class).getObject(sales.getId());
    Map<String, Object> props = new HashMap<String, Object>();
    props.put("ClassTargetVar", "SALES");
    props.put("ClassTargetLevel", "interval");
    props.put("PredictionRole", "P_SALES");
    project.setProperties(props);
    ctx.getBean(Configuration.class).getIndbInfo().setDefaultModelName("ModelProject");
    return sales;
  }

  /**
   * Wires a delegate the same way as the first test. Callers build the project first, since every
   * delegate call takes a folder id from it.
   */
  private PerformanceMonitorTaskDelegate delegate() {
    PerformanceMonitorTaskDelegate delegate = new PerformanceMonitorTaskDelegate();
    delegate.setRemoteModelManagement(ctx.getBean(RemoteModelManagementImpl.class));
    delegate.setMmMetadataDelegate(ctx.getBean(MMMetadataDelegate.class));
    delegate.setExecutor(ctx.getBean(Executor.class));
    delegate.setConfiguration(ctx.getBean(Configuration.class));
    delegate.setProjectService(ctx.getBean("projectDelegate", ProjectDelegate.class));
    return delegate;
  }

  /**
   * Builds a variable map for createProjectFolder with length always 8 and the lower-cased name as
   * description, so AGE gets the description age.
   */
  private static Map<String, String> var(String name, String type, String level) {
    Map<String, String> m = new HashMap<String, String>();
    m.put("name", name);
    m.put("type", type);
    m.put("level", level);
    m.put("length", "8");
    m.put("description", name.toLowerCase());
    return m;
  }
}
