/*
 * Tests the Model Manager service delegates taken from the Spring context built from
 * modelmanager-context.xml. Each test builds a repository tree of folder objects: root, model
 * group, project, version, then models, channels and retrain folders. It then drives delegates
 * fetched from the same context, so all of them see the same repository and executor state within
 * one test. The checks cover project listing, versions and champions, publishing, the history log,
 * the generated retrain SAS code and its later run, and the SAS code for indicator recipients.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceService;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnObject;
import com.ralnoro.services.information.metadata.PhysicalTableObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job 2: the service delegates (053) made by the shipped Spring context, over the Model Manager
 * repository stand-in: list projects, create a version, publish a model to a channel folder, build
 * the %MM_Model_Retrain call.
 */
public class ServiceDelegatesTest {

  /**
   * A new context is opened before each test and closed after it, so each test gets its own
   * singleton beans and starts from a fresh repository.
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
  public void projectsVersionsAndRetrainCall() throws Exception {
    // The repository delegate is looked up by type. The other delegates are looked up by bean name
    // with their expected type.
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    ProjectDelegate projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
    FolderDelegate folders = ctx.getBean("folderDelegate", FolderDelegate.class);

    // The root folder's id must equal MMFolderDelegate.MMROOT_ID. Every other folder in the test
    // hangs under that root.
    String root = repo.getRootFolder().getId();
    assertEquals(MMFolderDelegate.MMROOT_ID, root);
    // createFolderObject takes the name, the description, the parent id and the object type. Here
    // a ModelGroup is created directly under the root.
    MetadataDTO group = repo.createFolderObject("Marketing", "Campaigns", root, "ModelGroup");
    List<Map<String, String>> inputs = new ArrayList<Map<String, String>>();
    inputs.add(var("AGE", "N", "interval", "8"));
    inputs.add(var("PLAN", "C", "nominal", "12"));
    List<Map<String, String>> outputs = new ArrayList<Map<String, String>>();
    outputs.add(var("P_CHURN", "N", "interval", "8"));
    // A project is created with its input and output variable maps, such as AGE and PLAN as inputs
    // and P_CHURN as the output, under the model group.
    MetadataDTO churn = repo.createProjectFolder("Churn", "Customer churn", "classification", inputs, outputs, group.getId());
    repo.createProjectFolder("Upsell", null, "prediction", inputs, outputs, group.getId());

    // list projects
    Filter filter = new Filter();
    // The filter selects objects of type Project. The expected list [Churn, Upsell] matches the
    // order in which the projects were created.
    filter.setType("Project");
    List<String> names = new ArrayList<String>();
    for (MetadataDTO p : repo.retrieveNamedObjects(filter)) names.add(p.getName());
    assertEquals(Arrays.asList("Churn", "Upsell"), names);

    // create a version with a model and make it the champion
    MetadataDTO v1 = repo.createVersionFolder("Version 1", "first", churn.getId());
    List<VersionDTO> versions = projects.getVersions(churn.getId());
    assertEquals(1, versions.size());
    assertEquals("Under Development", versions.get(0).getVersionState());
    // The version already has a Model child folder when it is created, because the test reads it
    // with get(0) before adding anything. New models are created inside that folder.
    MetadataDTO models = folders.getChildren(v1.getId(), "Model").get(0);
    String modelsId = models.getId();
    MetadataDTO tree = repo.createFolderObject("Tree", "Decision tree", modelsId, "AnalyticalModel");
    assertEquals("Tree", folders.getItem(modelsId, "Tree").getName());
    // Setting Tree as champion is then read back through getChampionModel by its name.
    projects.setChampionModel(churn.getId(), tree.getId(), false);
    assertEquals("Tree", projects.getChampionModel(churn.getId()).getName());

    // publish the model to a channel folder
    MMFolderDelegate mmFolders = ctx.getBean("mmFolderDelegate", MMFolderDelegate.class);
    // The score.sas text file is attached to the model first, so the published copy can be checked
    // for it.
    mmFolders.addTextFile(tree.getId(), "p_churn = 0.3;", "score.sas", true);
    MetadataDTO channels = repo.getRootFolder("Channels");
    MetadataDTO channel = repo.createFolderObject("Scoring", "Production scoring", channels.getId(), "Channel");
    ModelManagementDelegate mm = ctx.getBean("modelManagementDelegate", ModelManagementDelegate.class);
    assertEquals(Arrays.asList("Scoring"), names(mm.getChannels()));
    Map<String, String> nv = new HashMap<String, String>();
    nv.put("Audience", "batch");
    // The model is published into the Scoring channel with the description nightly and the
    // name/value pair Audience=batch. The status message is the failure text.
    ExecutionStatus published = mm.publish(tree, channel, "nightly", nv, true, "Model");
    assertTrue(published.getMessage(), published.isSuccess());
    // The copy under the channel has the model's name and the publish description, and its first
    // child is the score.sas file.
    MetadataDTO copy = folders.getItem(channel.getId(), "Tree");
    assertEquals("nightly", copy.getDescription());
    assertEquals("score.sas", folders.getChildren(copy.getId()).get(0).getName());
    // The first history entry records the action, the owning project's name and the publish
    // parameters, for example Audience giving batch.
    List<MMHistoryDTO> history = ctx.getBean(MMHistoryPersistenceService.class).getAll();
    assertEquals("Publish Channel", history.get(0).getAction());
    assertEquals("Churn", history.get(0).getProjectName());
    assertEquals("batch", history.get(0).getParametersMap().get("Audience"));

    // the %MM_Model_Retrain call
    RemoteModelManagementImpl rmm = ctx.getBean(RemoteModelManagementImpl.class);
    // The constructor arguments appear in the generated code as libname MART BASE "/data/mart".
    // This is the statement the assertion below looks for.
    SASLibrary mart = new SASLibrary("Marts", "MART", "BASE", "/data/mart");
    PhysicalTableObject customers = new PhysicalTableObject(new PhysicalTable("CUSTOMERS", mart), mart);
    customers.addColumn(new ColumnObject("AGE", new ColumnAttributes("N", 8, "Age")));
    // The table is registered with the remote model management bean, so MART.CUSTOMERS can be
    // resolved into a library and a table when the code is generated.
    rmm.addTable(customers);
    MetadataDTO retrain = projects.getRetrainFolder(churn.getId());
    ModelRetrainConfigDTO dto = new ModelRetrainConfigDTO();
    // The same model uuid is listed both as the model to retrain and in the second model list.
    dto.setRmList(new ArrayList<String>(Arrays.asList(tree.getUuid())));
    dto.setVmList(new ArrayList<String>(Arrays.asList(tree.getUuid())));
    dto.setRecipientList(new ArrayList<String>(Arrays.asList("alice@example.com")));
    dto.setTrainDS("MART.CUSTOMERS");
    // The compare data set is left empty. Only a train data set is given.
    dto.setCompareDS("");
    Map<String, String> rm = new HashMap<String, String>();
    rm.put("version", "Version 1");
    rm.put("trainLibref", "MART");
    rm.put("registerNewModel", "Y");
    dto.setRmSetting(rm);
    Map<String, String> vd = new HashMap<String, String>();
    // The style named SAS default comes out as Htmlblue in the generated code, as the assertion
    // further down expects.
    vd.put("reportStyle", "SAS default");
    dto.setVdSetting(vd);
    ModelRetrainConfig retrainConfig = ctx.getBean("modelRetrainConfig", ModelRetrainConfig.class);
    // The generated program is stored in the project's retrain folder as ModelRetrain.sas. The
    // test then reads its content back through the content delegate.
    MetadataDTO sas = retrainConfig.createModelRetrainSasFile(retrain.getId(), dto);
    assertEquals("ModelRetrain.sas", sas.getName());
    // stored text files end their lines with CR LF
    String code = ctx.getBean("contentDelegate", MMContentDelegate.class).getContentAsString(sas.getId()).replace("\r\n", "\n");
    assertTrue(code, code.contains("libname MART BASE \"/data/mart\";"));
    // The macro's project argument is the repository path built from the group and project names,
    // Marketing/Churn, under MMRoot.
    assertTrue(code, code.contains("%MM_Model_Retrain(\nproject = %nrstr(//localhost:8080/dav/MMRoot/Marketing/Churn),"));
    assertTrue(code, code.contains("trainModels = %nrstr(" + tree.getUuid() + "),"));
    // Either spacing around the equals sign is accepted for the train table argument.
    assertTrue(code, code.contains("trainTable=%nrstr(CUSTOMERS)") || code.contains("trainTable = %nrstr(CUSTOMERS)"));
    assertTrue(code, code.contains("reportStyle") && code.contains("Htmlblue"));
    assertTrue(code, code.trim().endsWith(");"));

    // an unknown destination version is refused before anything is stored
    rm.put("version", "Version 9");
    // Version 9 does not exist in the project, so a ServiceException naming it is expected.
    try {
      retrainConfig.createModelRetrainSasFile(retrain.getId(), dto);
      fail("unknown version accepted");
    } catch (ServiceException expected) {
      assertTrue(expected.getMessage().contains("Version 9"));
    }
    // No code has been submitted, even though the earlier successful call generated a file.
    // Creating the retrain file therefore never runs it, and the refused call runs nothing either.
    assertTrue(ctx.getBean(Executor.class).getSubmittedCode().isEmpty());
  }

  /** The in-database publish list of a project that has no champion yet is empty. */
  @Test
  public void aProjectWithoutChampionHasAnEmptyPublishList() throws Exception {
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    ProjectDelegate projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
    // The default in-database model name is set on the shared configuration before the project is
    // created.
    ctx.getBean(Configuration.class).getIndbInfo().setDefaultModelName("ModelProject");
    String root = repo.getRootFolder().getId();
    MetadataDTO group = repo.createFolderObject("Marketing", null, root, "ModelGroup");
    List<Map<String, String>> none = Collections.emptyList();
    MetadataDTO churn = repo.createProjectFolder("Churn", null, "classification", none, none, group.getId());
    // The project has no versions and no champion, so the champion and challenger list comes back
    // empty.
    assertTrue(projects.getAllChampionAndChallengerModelList(churn.getId()).isEmpty());
  }

  /**
   * The retrain task run from its generated %MM_Model_Retrain code when the task has no stored
   * settings: the settings read back from the code name the real train table.
   */
  @Test
  public void retrainRunsFromGeneratedCode() throws Exception {
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    ProjectDelegate projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
    FolderDelegate folders = ctx.getBean("folderDelegate", FolderDelegate.class);
    RemoteModelManagementImpl rmm = ctx.getBean(RemoteModelManagementImpl.class);

    String root = repo.getRootFolder().getId();
    MetadataDTO group = repo.createFolderObject("Marketing", null, root, "ModelGroup");
    List<Map<String, String>> none = Collections.emptyList();
    MetadataDTO churn = repo.createProjectFolder("Churn", null, "classification", none, none, group.getId());
    MetadataDTO v1 = repo.createVersionFolder("Version 1", null, churn.getId());
    String modelsId = folders.getChildren(v1.getId(), "Model").get(0).getId();
    MetadataDTO tree = repo.createFolderObject("Tree", null, modelsId, "AnalyticalModel");
    projects.setChampionModel(churn.getId(), tree.getId(), false);

    SASLibrary mart = new SASLibrary("Marts", "MART", "BASE", "/data/mart");
    PhysicalTableObject customers = new PhysicalTableObject(new PhysicalTable("CUSTOMERS", mart), mart);
    customers.addColumn(new ColumnObject("AGE", new ColumnAttributes("N", 8, "Age")));
    rmm.addTable(customers);

    MetadataDTO retrain = projects.getRetrainFolder(churn.getId());
    ModelRetrainConfigDTO dto = new ModelRetrainConfigDTO();
    dto.setRmList(new ArrayList<String>(Arrays.asList(tree.getUuid())));
    dto.setVmList(new ArrayList<String>(Arrays.asList(tree.getUuid())));
    // Unlike the first test, there are no recipients and the report settings map is empty.
    dto.setRecipientList(new ArrayList<String>());
    dto.setTrainDS("MART.CUSTOMERS");
    dto.setCompareDS("");
    Map<String, String> rm = new HashMap<String, String>();
    rm.put("version", "Version 1");
    rm.put("trainLibref", "MART");
    rm.put("registerNewModel", "Y");
    dto.setRmSetting(rm);
    dto.setVdSetting(new HashMap<String, String>());
    ModelRetrainConfig config = ctx.getBean("modelRetrainConfig", ModelRetrainConfig.class);
    MetadataDTO sas = config.createModelRetrainSasFile(retrain.getId(), dto);
    String code = ctx.getBean("contentDelegate", MMContentDelegate.class).getContentAsString(sas.getId()).replace("\r\n", "\n");

    // the task loses its settings; the run reads them back from the code
    ModelRetrainInterface task = (ModelRetrainInterface) rmm.getObject(retrain.getId());
    // Clearing the train data set makes the task depend on the generated code for that setting.
    task.setTrainDS("");
    // The report folder is created under the retrain folder and passed to the run as its target.
    MetadataDTO report = repo.createFolderObject("Report 1", null, retrain.getId(), "MMFolder");
    // The run takes the generated code as it was stored, with line endings already normalized to
    // LF.
    ExecutionLog log = config.exeRetainTask(code, report);
    assertFalse(log.getLog(), log.hasSASError() || log.hasWorkspaceError());
    // The settings are read back from the code: trainLibref MART and trainTable CUSTOMERS are
    // rebuilt as MART.CUSTOMERS.
    assertEquals("MART.CUSTOMERS", task.getTrainDS());
    assertEquals("MART", task.getTrainLibref());
    // The first submitted program is the one the retrain run produced, and it must still name the
    // table and the libref.
    String run = ctx.getBean(Executor.class).getSubmittedCode().get(0);
    assertTrue(run, run.contains("trainTable=%nrstr(CUSTOMERS)"));
    assertTrue(run, run.contains("trainLibref=%nrstr(MART)"));
  }

  @Test
  public void indicatorConfigWithoutStatusChangeSqlLeavesItOut() {
    // A recipient row with ACTION 1 becomes one insert into DBRlib.mm_proj_status_recipient.
    // projectuuid and recipient are quoted, and status_id stays a bare number.
    Map<String, Object> recipient = new HashMap<String, Object>();
    recipient.put("ACTION", "1");
    recipient.put("projectuuid", "p1");
    recipient.put("status_id", "2");
    recipient.put("recipient", "ann");
    List<Map<String, Object>> recipients = Collections.singletonList(recipient);
    DRIndicatorConfig config = new DRIndicatorConfig();
    assertEquals("libname DBRlib \"/dash\";\nproc sql;\n"
        + "insert into DBRlib.mm_proj_status_recipient set projectuuid= \"p1\", status_id= 2, recipient= \"ann\";\n"
        + "quit;run;", config.createAllSASCode("/dash", null, null, recipients, null));
    // With every list null, the result is an empty string with no libname or proc sql, not an
    // empty SQL block.
    assertEquals("", config.createAllSASCode("/dash", null, null, null, null));
  }

  /**
   * Collects the names of the given objects, keeping their order, for list comparisons.
   */
  private static List<String> names(List<? extends MetadataDTO> list) {
    List<String> names = new ArrayList<String>();
    for (MetadataDTO d : list) names.add(d.getName());
    return names;
  }

  /**
   * Builds one variable map of the kind createProjectFolder takes. The description is the
   * lowercased name, so AGE gets age.
   */
  private static Map<String, String> var(String name, String type, String level, String length) {
    Map<String, String> m = new HashMap<String, String>();
    m.put("name", name);
    m.put("type", type);
    m.put("level", level);
    m.put("length", length);
    m.put("description", name.toLowerCase());
    return m;
  }
}
