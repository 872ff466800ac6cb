/*
 * Builds one JUnit 3 suite from test classes across the data model, model, utility, database,
 * task, import, export and form packages, and offers a command-line way to run it. suite() first
 * sets up logging, then wraps each test class in its own TestSuite and adds them in a fixed order,
 * which is the order in which they run. Before returning, it checks a static flag on
 * TestModelExports. main picks either the Swing runner, which is handed the class and locates
 * suite() itself, or the text runner, which is handed the built suite directly.
 */
package org.privofen.test;

import edu.mssm.crover.cli.CLI;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.privofen.test.action.TestUIHelper;
import org.privofen.test.bioimport.TestOrganismImport;
import org.privofen.test.bioimport.TestSmallMoleculeImport;
import org.privofen.test.database.TestDBInformation;
import org.privofen.test.database.TestEntityManager;
import org.privofen.test.database.TestFullTextDeIndexer;
import org.privofen.test.database.TestFullTextSearchManager;
import org.privofen.test.database.TestNamingManager;
import org.privofen.test.database.TestReactionTyper;
import org.privofen.test.database.TestSPDBManager;
import org.privofen.test.database.TestSPIDManager;
import org.privofen.test.database.TestSPIDManagerRangeRollover;
import org.privofen.test.database.TestUserManager;
import org.privofen.test.datamodel.TestAliases;
import org.privofen.test.datamodel.TestCreateSPEntity;
import org.privofen.test.datamodel.TestDatabases;
import org.privofen.test.datamodel.TestExternalReferences;
import org.privofen.test.datamodel.TestFullyDefined;
import org.privofen.test.datamodel.TestNamedChemicalInteractions;
import org.privofen.test.datamodel.TestNamedChemicals;
import org.privofen.test.datamodel.TestUnits;
import org.privofen.test.datamodel.models.TestModelSetup;
import org.privofen.test.form.TestReactionParametersForm;
import org.privofen.test.model.TestModel;
import org.privofen.test.model.TestPagedCollection;
import org.privofen.test.model.TestXDebug;
import org.privofen.test.model.export.TestModelExports;
import org.privofen.test.model.export.TestTExportModelJSim;
import org.privofen.test.reference.TestPubMedInfoImpl;
import org.privofen.test.task.TestGetChemical;
import org.privofen.test.task.TestGetConcentrations;
import org.privofen.test.task.TestSearchMolecules;
import org.privofen.test.task.TestTAddPathway;
import org.privofen.test.task.edit.TestConvertChemical;
import org.privofen.test.task.edit.TestDeleteExternalReference;
import org.privofen.test.task.edit.TestDeleteModel;
import org.privofen.test.task.edit.TestEditPrivoFenEntity;
import org.privofen.test.task.edit.TestExportModified;
import org.privofen.test.task.edit.TestImportModifiedEntities;
import org.privofen.test.task.review.TestAddReactions;
import org.privofen.test.task.review.TestCreateNewPendingList;
import org.privofen.test.task.review.TestGetAllPendingLists;
import org.privofen.test.task.review.TestGetPendingList;
import org.privofen.test.task.review.TestUpdatePendingList;
import org.privofen.test.task.xml.TestExportReaction;
import org.privofen.test.task.xml.TestUpdateReactions;
import org.privofen.test.task.xml.TestValidation;
import org.privofen.test.task.xml.TestXmlExport;
import org.privofen.test.util.TestAuthenticate;
import org.privofen.test.util.TestHashKey;
import org.privofen.test.util.TestMassActionKinetic;
import org.privofen.test.util.TestXMLValidator;
import org.privofen.util.PrivoFenLogger;

/**
 * All unit tests for the PrivoFen system
 */
public class MasterTest extends TestCase {

  /**
   * Class-wide logger; the only message it writes is the start notice in suite(), which is logged
   * after logging has been set up.
   */
  private static Logger log = Logger.getLogger(MasterTest.class);

  /**
   * @return a suite of all PrivoFen JUnit tests
   */
  public static Test suite() {

    //initialize the Log4j tool to print logging messages
    PrivoFenLogger.initLogging();

    log.info("Starting JUnit Test:  Master Test Suite");
    // Starts empty; each addTest below wraps one class in a TestSuite, which collects that class's
    // public test methods by reflection, so a new test class runs only once it is added here.
    TestSuite suite= new TestSuite();

    // Tests run in the order they are added, starting with the data model classes, so a failure
    // early in the list appears before the database and task tests run.
    suite.addTest(new TestSuite(TestCreateSPEntity.class));
    suite.addTest(new TestSuite(TestExternalReferences.class));
    suite.addTest(new TestSuite(TestAliases.class));
    suite.addTest(new TestSuite(TestUnits.class));
    suite.addTest(new TestSuite(TestFullyDefined.class));
    suite.addTest(new TestSuite(TestDatabases.class));
    suite.addTest(new TestSuite(TestNamedChemicals.class));
    suite.addTest(new TestSuite(TestNamedChemicalInteractions.class));

    // Model-layer tests, covering the debug, paging and model classes.
    suite.addTest(new TestSuite(TestXDebug.class));
    suite.addTest(new TestSuite(TestPagedCollection.class));
    suite.addTest(new TestSuite(TestModel.class));

    // Utility tests come next: XML validation, hashing, authentication and mass-action kinetics.
    suite.addTest(new TestSuite(TestXMLValidator.class));
    suite.addTest(new TestSuite(TestHashKey.class));
    suite.addTest(new TestSuite(TestAuthenticate.class));
    suite.addTest(new TestSuite(TestMassActionKinetic.class));

    // Entity manager and full-text indexing tests, run before the task tests that look up
    // entities.
    suite.addTest(new TestSuite(TestEntityManager.class));
    suite.addTest(new TestSuite(TestFullTextSearchManager.class));
    suite.addTest(new TestSuite(TestFullTextDeIndexer.class));

    suite.addTest(new TestSuite(TestGetChemical.class));

    // Pending-list and review tasks come first in this block, followed by XML export, validation,
    // update, edit, convert, delete and import tasks.
    suite.addTest(new TestSuite(TestCreateNewPendingList.class));
    suite.addTest(new TestSuite(TestGetAllPendingLists.class));
    suite.addTest(new TestSuite(TestGetPendingList.class));
    suite.addTest(new TestSuite(TestUpdatePendingList.class));
    suite.addTest(new TestSuite(TestAddReactions.class));
    suite.addTest(new TestSuite(TestExportReaction.class));
    suite.addTest(new TestSuite(TestValidation.class));
    suite.addTest(new TestSuite(TestUpdateReactions.class));
    suite.addTest(new TestSuite(TestEditPrivoFenEntity.class));
    suite.addTest(new TestSuite(TestExportModified.class));
    suite.addTest(new TestSuite(TestImportModifiedEntities.class));
    suite.addTest(new TestSuite(TestConvertChemical.class));
    suite.addTest(new TestSuite(TestDeleteExternalReference.class));
    suite.addTest(new TestSuite(TestDeleteModel.class));
    suite.addTest(new TestSuite(TestGetConcentrations.class));
    // JSim model export and the organism and small-molecule import tests.
    suite.addTest(new TestSuite(TestTExportModelJSim.class));
    suite.addTest(new TestSuite(TestOrganismImport.class));
    suite.addTest(new TestSuite(TestSmallMoleculeImport.class));
    suite.addTest(new TestSuite(TestDBInformation.class));
    // ID-manager tests, including the range rollover case, run next to the other database manager
    // tests.
    suite.addTest(new TestSuite(TestSPIDManager.class));
    suite.addTest(new TestSuite(TestSPIDManagerRangeRollover.class));
    suite.addTest(new TestSuite(TestSPDBManager.class));
    suite.addTest(new TestSuite(TestNamingManager.class));
    suite.addTest(new TestSuite(TestUserManager.class));

    suite.addTest(new TestSuite(TestTAddPathway.class));
    suite.addTest(new TestSuite(TestReactionParametersForm.class));

    suite.addTest(new TestSuite(TestUIHelper.class));
    suite.addTest(new TestSuite(TestSearchMolecules.class));

    suite.addTest(new TestSuite(TestModelSetup.class));
    suite.addTest(new TestSuite(TestReactionTyper.class));

    // TestLinkChemicalsToReactions is used without an import, so it is referenced as a class in
    // this same package.
    suite.addTest(new TestSuite(TestLinkChemicalsToReactions.class));
    suite.addTest(new TestSuite(TestPubMedInfoImpl.class));

    // Last class added; everything below only checks the export flag and returns the suite.
    suite.addTest(new TestSuite(TestXmlExport.class));

    // make sure we don't have this statement with writeExpected == true or else TestModelExports won't test anything
    assertFalse("write Expected must be false for TestModelExports to test anything. "+
                     "Since it is possible to forget it in the true state (used to produce the expected output), " +
                     "we test here that it is false",
                     TestModelExports.writeExpected);

    // The assertFalse above runs while the suite is being built, so if writeExpected is true it
    // throws and no suite is returned; nothing runs, rather than exports being compared against
    // themselves.
    return suite;
  }
  
  /** 
   * Use -gui as a commandline argument to run using the JUnit TestRunner GUI. 
   * Uses a textual runner by default.
   * @param args command line arguments
   */
  public static void main(String[] args) {
    // Chooses the runner from the arguments; when "-gui" is absent, the text runner is used.
    if (CLI.isKeywordGiven(args, "-gui")) {
      // The Swing runner is given the class, not a suite, and calls the static suite() itself, so
      // the flag check and logging setup still happen.
      junit.swingui.TestRunner.run(MasterTest.class);
    } else {
      // The text runner prints results to the console and runs the suite built here.
      junit.textui.TestRunner.run(suite());
    }
  }
  
}
