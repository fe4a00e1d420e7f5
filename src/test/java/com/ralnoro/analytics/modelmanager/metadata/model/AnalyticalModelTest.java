package com.ralnoro.analytics.modelmanager.metadata.model;

import static org.junit.Assert.assertEquals;

import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.user.UserContext;

import org.junit.Test;

/**
 * AnalyticalModel over the in-memory metadata repository.
 */
public class AnalyticalModelTest {

  @Test
  public void theDefaultCodeTypeSetIsTheScoreCodeTypeRead() throws Exception {
    DAVRepository repo = new DAVRepository("mmhost", 8080, new UserContext("alice"), "Notes", "Logs");
    try {
      repo.makeRootFolder("MMRoot", "MMFolder");
      AnalyticalModel model = (AnalyticalModel) repo.getRootFolder("MMRoot").addNewItem("Tree", "AnalyticalModel");
      assertEquals("Data Step", model.getScoreCodeType());
      model.setDefaultCodeType("DS2");
      assertEquals("DS2", model.getDefaultCodeType());
      assertEquals("DS2", model.getScoreCodeType());
    } finally {
      repo.close();
    }
  }
}
