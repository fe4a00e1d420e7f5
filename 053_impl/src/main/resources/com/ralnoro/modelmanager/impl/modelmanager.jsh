// Lists the Model Manager projects and models, sets a champion and publishes it to a channel through the
// service delegates of modelmanager-context.xml:
//   jshell --class-path "$CP" 053_impl/src/main/resources/com/ralnoro/modelmanager/impl/modelmanager.jsh
import org.springframework.context.support.ClassPathXmlApplicationContext;
import com.ralnoro.modelmanager.impl.*;
var ctx = new ClassPathXmlApplicationContext("com/ralnoro/modelmanager/impl/modelmanager-context.xml");
var repo = ctx.getBean(MMRepositoryDelegate.class);
var projects = ctx.getBean("projectDelegate", ProjectDelegate.class);
var folders = ctx.getBean("folderDelegate", FolderDelegate.class);
// the stand-in's repository starts empty: a model group with a project, a version and two models
var group = repo.createFolderObject("Lending", "Credit models", repo.getRootFolder().getId(), "ModelGroup");
var risk = repo.createProjectFolder("Risk", "Default risk", "classification",
    List.of(Map.of("name", "INCOME", "type", "N", "level", "interval", "length", "8", "description", "income")),
    List.of(Map.of("name", "P_DEFAULT", "type", "N", "level", "interval", "length", "8", "description", "p_default")), group.getId());
var version = repo.createVersionFolder("Version 1", "first", risk.getId());
var modelsId = folders.getChildren(version.getId(), "Model").get(0).getId();
var scorecard = repo.createFolderObject("Scorecard", "Points scorecard", modelsId, "AnalyticalModel");
repo.createFolderObject("Forest", "Random forest", modelsId, "AnalyticalModel");
ctx.getBean("mmFolderDelegate", MMFolderDelegate.class).addTextFile(scorecard.getId(), "p_default = 0.1;", "score.sas", true);
var filter = new com.ralnoro.services.information.Filter();
filter.setType("Project");
for (var p : repo.retrieveNamedObjects(filter)) System.out.println("Project: " + p.getName() + " (" + p.getDescription() + ")");
projects.setChampionModel(risk.getId(), scorecard.getId(), false);
for (var m : projects.getModels(risk.getId())) System.out.println("Model: " + m.getName() + " in " + m.versionName + ", " + m.role);
System.out.println("Champion: " + projects.getChampionModel(risk.getId()).getName());
var channel = repo.createFolderObject("Scoring", "Production scoring", repo.getRootFolder("Channels").getId(), "Channel");
var mm = ctx.getBean("modelManagementDelegate", ModelManagementDelegate.class);
System.out.println(mm.publish(scorecard, channel, "nightly", Map.of("Audience", "batch"), true, "Model").getMessage());
for (var f : folders.getChildren(folders.getItem(channel.getId(), "Scorecard").getId())) System.out.println("Published file: " + f.getName());
for (var h : ctx.getBean(com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceService.class).getAll())
    System.out.println("History: " + h.getUser() + " " + h.getAction() + " " + h.getModelName() + " (" + h.getVersionName() + " of " + h.getProjectName() + ") at " + h.getTime() + " " + h.getParametersMap());
ctx.close();
/exit
