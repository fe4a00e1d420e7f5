/*
 * Drives WorkflowManagement against a LocalWorkflowEngine and the Model Manager beans of a Spring
 * context, with every call made as alice, who holds the MM Approvers role. open builds a fresh
 * context and engine before each test and close shuts the context, so folders, definitions and
 * participants are not shared between tests. The main test creates a project folder in the
 * repository and then walks it through definition lookup, instance lookup by the project's UUID,
 * the work list, a rename, ACE matching and the milestone log. Each step there relies on state
 * left by the ones before it, so their order matters.
 */
package com.ralnoro.modelmanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.metadata.Identity;
import com.ralnoro.services.information.metadata.IdentityGroup;
import com.ralnoro.services.information.metadata.Role;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workflow.engine.LocalWorkflowEngine;
import com.ralnoro.workflow.engine.mediation.Process;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.TaskDataMap;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job 2 (part): workflow management (053) over the workflow engine stand-in: Model Manager
 * workflows (tagged mmapi) of a project, the user's work items, renaming the project in its
 * instances, workflow access controls and the milestone log of the project's document folder.
 */
public class WorkflowManagementTest {

  private ClassPathXmlApplicationContext ctx;
  private LocalWorkflowEngine engine;
  private WorkflowManagement workflows;

  @Before
  public void open() {
    // The context supplies the repository delegate and the RemoteModelManagementImpl bean used
    // below; close shuts it, so each test gets its own beans.
    ctx = new ClassPathXmlApplicationContext("com/ralnoro/modelmanager/impl/modelmanager-context.xml");
    final UserContext alice = new UserContext("alice");
    alice.setPerson(new Identity("alice", new Role("MM Approvers")));
    alice.addIdentity(new SimpleUserIdentity("alice", "secret", "DefaultAuth"));
    engine = new LocalWorkflowEngine();
    // Overriding getLocalUserContext pins every call to alice, so work-list and ACE checks are
    // decided by her name and her MM Approvers role.
    workflows = new WorkflowManagement() {
      UserContextInterface getLocalUserContext() {
        return alice;
      }
    };
    workflows.setModelManagement(ctx.getBean(RemoteModelManagementImpl.class));
    // The one engine fills all four service roles, so a definition deployed or a task added
    // through engine is seen by every WorkflowManagement query.
    workflows.setWorkflowService(engine);
    workflows.setWorkflowDefinitionService(engine);
    workflows.setWorkflowTaskQueryService(engine);
    workflows.setWorkflowTaskService(engine);
  }

  @After
  public void close() {
    ctx.close();
  }

  @Test
  public void followsAProjectsWorkflow() throws Exception {
    MMRepositoryDelegate repo = ctx.getBean(MMRepositoryDelegate.class);
    String root = repo.getRootFolder().getId();
    MetadataDTO group = repo.createFolderObject("Marketing", null, root, "ModelGroup");
    List<java.util.Map<String, String>> none = Collections.emptyList();
    // The project is created inside the ModelGroup folder; the UUID it gets is the key that every
    // later WorkflowManagement call is given.
    MetadataDTO churn = repo.createProjectFolder("Churn", null, "classification", none, none, group.getId());
    String uuid = churn.getUuid();
    assertTrue(workflows.verifyUUID(uuid));

    // only Model Manager (mmapi) workflows count
    engine.deployDefinition("Review");
    assertFalse(workflows.hasDefinition());
    engine.deployDefinition("Champion approval", "mmapi");
    assertTrue(workflows.hasDefinition());

    TaskDataMap data = new TaskDataMap();
    // The instance is tied to the project only through these data objects: /_process_UUID carries
    // the project's UUID that the instance lookups are given, and /MM_ProjectName holds the name
    // that the rename rewrites.
    data.add("/_process_UUID", uuid);
    data.add("/MM_ProjectName", "Churn");
    Process approval = engine.startProcess("Champion approval", "Churn approval", data);
    assertTrue(workflows.hasInstance(uuid));
    assertFalse(workflows.hasInstance("no-such-uuid"));

    // a task for a role alice has is on her work list
    assertFalse(workflows.hasWorkList());
    // The task goes to an ORGANIZATIONAL_ROLE participant named like alice's role rather than to
    // alice, so hasWorkList must reach it through her roles.
    engine.addTask(approval.getId(), "Approve", "Churn approval: Approve",
        new Participant("MM Approvers", Participant.ParticipantType.ORGANIZATIONAL_ROLE));
    assertTrue(workflows.hasWorkList());

    // renaming the project renames it in its instances
    Set<String> ids = workflows.getInstancesIdByUUID(uuid, "Churn");
    assertEquals(Collections.singleton(approval.getId()), ids);
    workflows.resetVersionOrProjectName(ids, uuid, "Churn 2");
    assertEquals("Churn 2", engine.getDetails(approval.getId()).getDataObjects().get("/MM_ProjectName").getValue());

    // access controls name users and roles
    ctx.getBean(RemoteModelManagementImpl.class).addParticipant(new Role("MM Approvers"));
    assertTrue(workflows.identifyUserWorkflowACE(ace("alice", "USER"), "alice"));
    assertFalse(workflows.identifyUserWorkflowACE(ace("bob", "USER"), "alice"));
    assertTrue(workflows.identifyUserWorkflowACE(ace("MM Approvers", "group"), "alice"));
    assertFalse(workflows.identifyUserWorkflowACE(ace("Auditors", "group"), "alice"));

    // the milestone log goes to the project's document folder, appended to after the first entry
    workflows.pushTXTFileToDocumentFolder(uuid, "Churn approval", "started", "alice", true);
    workflows.pushTXTFileToDocumentFolder(uuid, "Churn approval", "approved", "alice", false);
    MMFolderInterface project = (MMFolderInterface) ctx.getBean(RemoteModelManagementImpl.class).getOBjectByUUID(uuid);
    // The log lands in the project's Documents subfolder, not in the project folder itself, and
    // that subfolder must have the type Document.
    MMFolderInterface documents = (MMFolderInterface) project.getSubfolder("Documents");
    assertEquals("Document", documents.getType());
    List<String> lines = new ArrayList<String>();
    BufferedReader in = new BufferedReader(documents.getTextFile("MS_Milestone.txt"));
    // Reads the whole file so the line count can be checked as well as each line.
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      lines.add(line);
    }
    assertEquals(2, lines.size());
    assertTrue(lines.get(0), lines.get(0).endsWith("[alice];started;"));
    assertTrue(lines.get(1), lines.get(1).endsWith("[alice];approved;"));
  }

  /** A group ace names a plain group, not only a role; a role ace still needs a role. */
  @Test
  public void aGroupAceMatchesAPlainGroup() {
    // Analysts is registered only as an IdentityGroup, so a group ace with that name matches while
    // the same name under organizational_role does not.
    ctx.getBean(RemoteModelManagementImpl.class).addParticipant(new IdentityGroup("Analysts"));
    assertTrue(workflows.identifyUserWorkflowACE(ace("Analysts", "group"), "alice"));
    assertFalse(workflows.identifyUserWorkflowACE(ace("Analysts", "organizational_role"), "alice"));
  }

  /**
   * Builds an ace with only name and type set; the type strings reach identifyUserWorkflowACE
   * exactly as the tests spell them.
   */
  private static AceDTO ace(String name, String type) {
    AceDTO ace = new AceDTO();
    ace.name = name;
    ace.type = type;
    return ace;
  }
}
