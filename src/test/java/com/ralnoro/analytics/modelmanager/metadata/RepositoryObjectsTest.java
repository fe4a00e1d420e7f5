/*
 * Exercises the repository object model against an in-memory repository that open rebuilds, with a
 * root folder named MMRoot, before each test and close shuts after it. The tests build folder,
 * project, version and model trees and read them back by path, by parent lookup and through the
 * data cache. They also parse folder and report templates and property descriptors from XML, and
 * copy a row set into a data model. Other tests check association lists, renames kept in the GUID
 * index, and model completeness and code-type defaults. DAVDataCache, UUIDInfoImpl and
 * FolderTemplateManager are shared singletons, so the state they hold can carry over between
 * tests.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.folder.Project;
import com.ralnoro.analytics.modelmanager.metadata.folder.Version;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModel;
import com.ralnoro.analytics.modelmanager.util.MMDataSetReader;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnObject;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableObject;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Job 1: Model Manager repository objects (012) over the in-memory metadata repository.
 */
public class RepositoryObjectsTest {

  /**
   * A fresh repository for each test, so folder names like Marketing can be reused without
   * duplicate-name errors.
   */
  private DAVRepository repo;

  @Before
  public void open() throws Exception {
    // The host and port given here appear again inside the entity keys and MM paths asserted
    // later.
    repo = new DAVRepository("mmhost", 8080, new UserContext("alice"), "Notes", "Logs");
    repo.makeRootFolder("MMRoot", "MMFolder");
  }

  @After
  public void close() {
    repo.close();
  }

  @Test
  public void folderVersionModelAndBack() throws Exception {
    FolderInterface root = repo.getRootFolder("MMRoot");
    // The second argument of addNewItem is a type name that picks the kind of object created,
    // which is what the casts rely on.
    MMFolder folder = (MMFolder) root.addNewItem("Marketing", "ModelGroup");
    Project project = (Project) folder.addNewItem("Churn", "Project");
    project.setDescription("Customer churn");
    project.setOwner("alice");
    // The description and owner read back through getObjectByPath below are expected only after
    // this update.
    project.update();

    Version version = (Version) project.addNewItem("Version 1", "Version");
    // The version keeps a Models folder and a Tasks folder; getModelFolder and getModels below
    // read from the first.
    MMFolder models = (MMFolder) version.addNewItem("Models", "Model");
    version.addNewItem("Tasks", "Task");
    AnalyticalModel tree = (AnalyticalModel) models.addNewItem("Tree", "AnalyticalModel");
    tree.setModelAlgorithm("Decision tree");
    tree.addScoreCode(new ReaderAdapter(new StringReader("p_churn = 0.3;\n")));
    // Two input variables, one with a space in its name, to show names are kept as written.
    String xml = "<VARIABLES><VARIABLE name=\"age\" type=\"N\" measurement=\"interval\" length=\"8\""
        + " description=\"Age\"/><VARIABLE name=\"plan type\" type=\"C\" measurement=\"nominal\""
        + " length=\"12\" description=\"Plan\"/></VARIABLES>";
    tree.addModelInput(new InputStreamAdapter(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

    // read back, through the repository and the objects
    Project again = (Project) repo.getObjectByPath("/MMRoot/Marketing/Churn");
    assertEquals("Customer churn", again.getDescription());
    assertEquals("alice", again.getOwner());
    // The entity key is a full URL ending in a slash, while the MM path drops the scheme and the
    // trailing slash.
    assertEquals("http://mmhost:8080/dav/MMRoot/Marketing/Churn/", again.getEntityKey());
    assertEquals("//mmhost:8080/dav/MMRoot/Marketing/Churn", again.getMMPath());
    assertSame(project, tree.findParentProject());
    assertSame(version, version.getModelFolder().findParentVersion());
    assertEquals(Collections.singletonList(tree), version.getModels());
    assertEquals("Decision tree", tree.getModelAlgorithm());
    assertEquals("p_churn = 0.3;", tree.getScoreCode().getContentAsString().trim());
    Variable[] inputs = tree.getModelInput();
    // The variables are sorted by name, so the assertions do not depend on the order the model
    // returns them in.
    Arrays.sort(inputs, (a, b) -> a.getName().compareTo(b.getName()));
    assertEquals("age", inputs[0].getName());
    assertEquals("plan type", inputs[1].getName());
    // Lengths come back as strings, not numbers.
    assertEquals("12", inputs[1].getLength());
    // Adding score code leaves a history entry that names score.sas.
    assertTrue(tree.getHistoryAsString().contains("score.sas"));

    // version state, champion
    assertEquals(VersionState.UNDER_DEVELOPMENT, version.getVersionState());
    // A new version starts under development; this moves it to production, which isInProduction
    // reports.
    version.setStateToProduction();
    assertEquals(VersionState.PRODUCTION, version.getVersionState());
    assertTrue(version.isInProduction());
    version.setChampionModel(tree);
    // the champion is found by its GUID through the cache of the tree the server keeps
    DAVDataCache.getInstance().reload((MMFolder) root);
    assertSame(tree, version.getChampionModel());
    // The project's champion and score code come through its default scoring version, so this must
    // be set before they are read.
    project.setDefaultScoringVersion(version);
    assertSame(tree, project.getChampionModel());
    assertEquals("p_churn = 0.3;", project.getScoreCodeAsString().trim());

    // names are unique in a folder
    try {
      // Adding a second item with the same name in one folder throws rather than replacing the
      // first.
      models.addNewItem("Tree", "AnalyticalModel");
      fail("duplicate name accepted");
    } catch (ItemAlreadyExistsException expected) {
    }

    // a table of a library
    SASLibrary lib = new SASLibrary("Marts", "MART", "BASE", "/data/mart");
    PhysicalTableObject t = new PhysicalTableObject(new PhysicalTable("CUSTOMERS", lib), lib);
    t.addColumn(new ColumnObject("AGE", new ColumnAttributes("N", 8, "Age")));
    MMPhysicalTable table = new MMPhysicalTable(t);
    assertEquals("Marts", table.getLibraryName());
    assertEquals("MART.CUSTOMERS", table.getLibrefDotTable());
    assertEquals("libname MART BASE \"/data/mart\";\n", table.getLibrefStatement());
    // The column length set in ColumnAttributes comes back as a numeric length through the
    // wrapper.
    assertEquals(8, table.getColumns().get(0).getSasColumnLen());

    // delete
    project.delete();
    // Deleting the project takes its versions with it, and the parent folder ends up with no
    // subfolders.
    assertNull(repo.getObjectByPath("/MMRoot/Marketing/Churn/Version 1"));
    assertTrue(folder.getSubfolders().isEmpty());
  }

  @Test
  public void folderTemplatesFromXml() throws Exception {
    // The Project template has two properties in document order, and the Version template has
    // none.
    String xml = "<Templates><FolderTemplate name=\"Project\">"
        + "<Property name=\"Purpose\" type=\"String\" displayName=\"Purpose\" required=\"Y\"/>"
        + "<Property name=\"Target\" type=\"String\" displayName=\"Target variable\"/>"
        + "</FolderTemplate><FolderTemplate name=\"Version\"/></Templates>";
    List<FolderTemplate> list = FolderTemplate.makeComponents(xml);
    FolderTemplateManager mgr = FolderTemplateManager.getInstance();
    mgr.initialize(list);
    PropertyDescriptor[] pds = mgr.getFolderTemplate("Project").getPropertyDescriptors();
    // Property descriptors keep the order of the XML.
    assertEquals(2, pds.length);
    assertEquals("Purpose", pds[0].getName());
    assertEquals("Target variable", pds[1].getDisplayName());
    try {
      // Two templates with the same name make initialize throw TemplateFactoryException.
      mgr.initialize(FolderTemplate.makeComponents(
          "<T><FolderTemplate name=\"A\"/><FolderTemplate name=\"A\"/></T>"));
      fail("duplicate template accepted");
    } catch (TemplateFactoryException expected) {
    }
  }

  @Test
  public void dataSetIntoDataModel() throws Exception {
    // A row set is built by hand with a text column and a double column, and each row has one
    // missing value.
    CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
    RowSetMetaDataImpl md = new RowSetMetaDataImpl();
    md.setColumnCount(2);
    md.setColumnName(1, "NAME");
    md.setColumnLabel(1, "Name");
    md.setColumnType(1, Types.VARCHAR);
    md.setColumnTypeName(1, "VARCHAR");
    md.setColumnName(2, "AGE");
    md.setColumnLabel(2, "Age");
    md.setColumnType(2, Types.DOUBLE);
    md.setColumnTypeName(2, "DOUBLE");
    rs.setMetaData(md);
    String[] names = { "Ann", "Bob", null };
    Double[] ages = { 31.0, null, 47.0 };
    for (int i = 0; i < 3; i++) {
      rs.moveToInsertRow();
      rs.updateString(1, names[i]);
      // A missing age is written as SQL NULL, so the reader must turn it into a numeric missing
      // value.
      if (ages[i] == null) rs.updateNull(2); else rs.updateDouble(2, ages[i]);
      rs.insertRow();
      rs.moveToCurrentRow();
    }
    SgDataModel dm = new SgDataModel();
    MMDataSetReader.fillDataModel(rs, dm);
    assertEquals(2, dm.getNumVars());
    assertEquals(3, dm.getNumObs());
    // Variable indexes start at 0, and the name used is the column name AGE, not the label Age.
    assertEquals("AGE", dm.getVarName(1));
    // the row set lists the rows last inserted first
    assertEquals("", dm.getValue(0, 0));
    assertEquals(47.0, ((Number) dm.getValue(1, 0)).doubleValue(), 0);
    assertEquals("Bob", dm.getValue(0, 1));
    // Bob's NULL age becomes NaN, not zero or null.
    assertTrue(Double.isNaN(((Number) dm.getValue(1, 1)).doubleValue()));
    assertEquals("Ann", dm.getValue(0, 2));
  }

  @Test
  public void removeAssociationWhoseKeyIsPrefixOfAnEarlierKey() throws Exception {
    FolderInterface root = repo.getRootFolder("MMRoot");
    MMFolder marketing = (MMFolder) root.addNewItem("Marketing", "ModelGroup");
    MMFolder sub = (MMFolder) marketing.addNewItem("Sub", "ModelGroup");
    MMFolder holder = (MMFolder) root.addNewItem("Holder", "ModelGroup");
    String ns = "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}";
    holder.addAssociation(sub);
    holder.addAssociation(marketing);
    // Associations sit in one comma-separated attribute, in the order they were added, under the
    // associated folder's type in the link namespace.
    assertEquals(sub.getEntityKey() + "," + marketing.getEntityKey(),
        holder.getMMAttribute(marketing.getType(), ns));
    holder.removeAssociation(marketing);
    assertEquals(sub.getEntityKey(), holder.getMMAttribute(marketing.getType(), ns));
  }

  @Test
  public void renameLeavesSameNamedFolderUnderSiblingOfParent() throws Exception {
    FolderInterface root = repo.getRootFolder("MMRoot");
    MMFolder a = (MMFolder) root.addNewItem("A", "ModelGroup");
    MMFolder b = (MMFolder) root.addNewItem("B", "ModelGroup");
    MMFolder ax = (MMFolder) a.addNewItem("X", "ModelGroup");
    MMFolder bx = (MMFolder) b.addNewItem("X", "ModelGroup");
    DAVDataCache.getInstance().reload((MMFolder) root);
    UUIDInfo info = UUIDInfoImpl.getInstance();
    String oldKey = ax.getEntityKey();
    // rename takes the old and new entity keys, then the old and new repository keys; only the A/X
    // segment is changed, for example MMRoot/A/X/ becomes MMRoot/A/Y/.
    info.rename(oldKey, oldKey.replace("/A/X/", "/A/Y/"), ax.getReposKey(), ax.getReposKey().replace("/X/", "/Y/"));
    assertTrue(info.getEntityKey(ax.getGUID()).contains("/MMRoot/A/Y"));
    // B/X's indexed key still equals its own entity key, so a rename that matched on the folder
    // name alone would fail here.
    assertEquals(bx.getEntityKey(), info.getEntityKey(bx.getGUID()));
  }

  @Test
  public void reportTemplateWithAsteriskOnlyModelCount() throws Exception {
    String xml = "<ReportTemplate name=\"Lift\" type=\"Lift\" displayName=\"Lift\" description=\"Lift\">"
        + "<Report><Data datasetName=\"ds\"/>"
        + "<Models requiredNumberOfModels=\"*\" level=\"Version\" expectedModelType=\"Any\"/>"
        + "<SourceCode><PreCode filename=\"pre.sas\"/><Code filename=\"code.sas\"/></SourceCode>"
        + "<Output filename=\"out.pdf\" format=\"PDF\"/></Report></ReportTemplate>";
    ReportTemplate t = ReportTemplate.makeComponent(xml);
    assertEquals("Lift", t.getName());
    assertTrue(t.areMoreModelsAllowed());
    assertEquals(Integer.valueOf(0), t.getRequiredNumberOfModels());
    assertEquals(Boolean.FALSE, t.isRequiredNumberOfModelsSpecified());
  }

  @Test
  public void modelWithoutScoreCodeIsNotComplete() throws Exception {
    FolderInterface root = repo.getRootFolder("MMRoot");
    MMFolder folder = (MMFolder) root.addNewItem("Marketing", "ModelGroup");
    Project project = (Project) folder.addNewItem("Churn", "Project");
    Version version = (Version) project.addNewItem("Version 1", "Version");
    MMFolder models = (MMFolder) version.addNewItem("Models", "Model");
    AnalyticalModel tree = (AnalyticalModel) models.addNewItem("Tree", "AnalyticalModel");
    String xml = "<VARIABLES><VARIABLE name=\"age\" type=\"N\" measurement=\"interval\" length=\"8\""
        + " description=\"Age\"/></VARIABLES>";
    tree.addModelInput(new InputStreamAdapter(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    // The same variable XML serves as the model output too.
    tree.addModelOutput(new InputStreamAdapter(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    assertEquals(false, tree.isComplete());
    assertNull(tree.getScoreCode());
  }

  @Test
  public void theDefaultCodeTypeSetIsTheScoreCodeTypeRead() throws Exception {
    AnalyticalModel model = (AnalyticalModel) repo.getRootFolder("MMRoot").addNewItem("Tree", "AnalyticalModel");
    assertEquals("Data Step", model.getScoreCodeType());
    model.setDefaultCodeType("DS2");
    assertEquals("DS2", model.getDefaultCodeType());
    assertEquals("DS2", model.getScoreCodeType());
  }

  @Test
  public void theRawAndDisplayValuesOfAChoiceControlAreKept() throws Exception {
    String xml = "<Property name=\"Risk\"><Control type=\"Choice\"><Choice rawValue=\"H\" displayValue=\"High\"/>"
        + "<Choice rawValue=\"L\" displayValue=\"Low\"/></Control></Property>";
    PropertyDescriptor pd = new PropertyDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml))).getDocumentElement(), false);
    assertEquals(Arrays.asList(Arrays.asList("H", "High"), Arrays.asList("L", "Low")), pd.getChoices());
  }
}
