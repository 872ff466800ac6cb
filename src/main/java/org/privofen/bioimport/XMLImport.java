/*
 * Turns a submission XML into a Castor object graph and then runs it through three stages of
 * tasks. The TValidate tasks check each section and collect messages in a shared error list. The
 * TConfirm tasks resolve references between sections, and the TSave tasks write each section to
 * the database. The submission graph, error list, debug object, progress listener, component pool
 * and the counters and timers are all fields on one instance, and the stage methods read and
 * update them in turn. The call order is: parse (or pass a parsed submission to the constructor),
 * then validateXML, then saveSubmission. Only validateXML creates the errors object that
 * saveSubmission reads. main drives the whole sequence from the command line, either saving at
 * once or through a text menu.
 */
package org.privofen.bioimport;

import edu.mssm.crover.cli.CLI;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Components;
import org.privofen.bioimport.reaction2.Concentration_measurements;
import org.privofen.bioimport.reaction2.NamedChemicalInteractions;
import org.privofen.bioimport.reaction2.NamedChemicals;
import org.privofen.bioimport.reaction2.Pending_reviews;
import org.privofen.bioimport.reaction2.Proteins;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.SmallMolecules;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TConfirmComponent;
import org.privofen.task.xml.TConfirmEnzymatic;
import org.privofen.task.xml.TConfirmModels;
import org.privofen.task.xml.TConfirmPathways;
import org.privofen.task.xml.TConfirmReactions;
import org.privofen.task.xml.TSaveComponent;
import org.privofen.task.xml.TSaveConcMeasurements;
import org.privofen.task.xml.TSaveEnzymatic;
import org.privofen.task.xml.TSaveModels;
import org.privofen.task.xml.TSaveNamedChemicalInteractions;
import org.privofen.task.xml.TSaveNamedChemicals;
import org.privofen.task.xml.TSavePathways;
import org.privofen.task.xml.TSavePendingReviews;
import org.privofen.task.xml.TSaveProteins;
import org.privofen.task.xml.TSaveReactions;
import org.privofen.task.xml.TSaveSmallMolecules;
import org.privofen.task.xml.TValidateComponent;
import org.privofen.task.xml.TValidateConcMeasurements;
import org.privofen.task.xml.TValidateEnzymatic;
import org.privofen.task.xml.TValidateModels;
import org.privofen.task.xml.TValidateNamedChemicalInteractions;
import org.privofen.task.xml.TValidateNamedChemicals;
import org.privofen.task.xml.TValidatePendingReviews;
import org.privofen.task.xml.TValidateProteins;
import org.privofen.task.xml.TValidateReactions;
import org.privofen.task.xml.TValidateSmallMolecules;
import org.privofen.util.BenchmarkStatistics;
import org.privofen.util.ProgressListener;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenLogger;
import org.privofen.util.PrivoFenTimer;

/**
 *
 * Encapsulates the complete process of (1) parsing, (2) validating, and (3) importing
 * a Privofen XML submission file into the database.
 *
 */
public class XMLImport
{
    /**
     * One static logger for every instance; all progress lines, error dumps and both reports go
     * through it rather than the console.
     */
    private static Logger log = Logger.getLogger(XMLImport.class);

    /**
     * Root of the parsed graph. It is replaced by each parse call or set by the third constructor,
     * and read by every validate, confirm, save and count step, so it must be non-null before
     * validateXML.
     */
    private PrivofenSubmission submission;

    /**
     * A new instance is created at the start of each validateXML run, and every validate task
     * appends to it. It decides whether confirmSubmission runs and whether saveSubmission writes
     * anything.
     */
    private ValidationErrors errors;
    /**
     * Passed to the execute method of every validate, confirm and save task; if no constructor
     * supplied one, validateXML creates a default instance.
     */
    private XDebug xdebug;
    /**
     * Filled only by validateComponents from TValidateComponent and later handed to
     * TSaveComponent, so components are saved from this pool rather than re-read from the
     * submission; it stays null when there is no components section.
     */
    private HashMap pool;
    /**
     * The ordered counterpart of pool, taken from the same validation task and passed together
     * with it to TSaveComponent.
     */
    private Vector poolOrder;
    /**
     * Passed to most save tasks; the pending-review and concentration-measurement save tasks are
     * built without it.
     */
    private String userName;
    /**
     * Shared by every validate and save task that reports progress; validateXML sets its maximum
     * to countEntities() and creates a default listener when none was set.
     */
    private ProgressListener progressListener;


    // validate and save statistics
    private int totalNumSPIDLookups;
    /**
     * This counter, the SPID counter and the user counter are summed from validate, confirm and
     * save tasks; validateXML zeroes all three after its report, so the store report shows only
     * save-phase lookups.
     */
    private int totalNumACDBLookups;
    private int totalNumUserLookups;
    private int totalNumOfOrganismLookups;
    /**
     * The created-entity counters are increased only by save steps and are never reset, so running
     * saveSubmission twice on one instance reports totals summed over both runs.
     */
    private int totalNumSMCreated;
    private int totalNumERCreated;
    private int totalNumOrganismsCreated;
    private int totalNumProteinsCreated;
    private int totalNumNamedChemicalsCreated;
    private int totalNumChangeLogsCreated;
    private int totalNumComplexCreated;
    private int totalNumReactionsCreated;
    private int totalNumEnzymaticReactionsCreated;
    private int totalNumComesFromInfoCreated;
    private int totalNumBecomesCreated;
    private int totalNumConcMeasurementsCreated;
    private int totalNumParameterCreated;
    private int totalNumLiteratureReferenceCreated;
    private int totalNumResidueRangeCreated;
    private int totalNumPendingListsCreated;
    private int totalNumPendingItemsCreated;
    private int totalNumPathwaysCreated;
    private int totalNumModelsCreated;
    private int totalNumNamedChemicalInteractionsCreated;

    // timing data
    private PrivoFenTimer stAll;
    /**
     * stAll is begun and paused around parsing, validation and saving so it accumulates across
     * phases until validateXML resets it. stValidate, stSave and stUnmarshal bracket single
     * phases. The three lookup timers are never begun here; they only collect durations that tasks
     * hand back through add.
     */
    private PrivoFenTimer stValidate;
    private PrivoFenTimer stSave;
    private PrivoFenTimer stUnmarshal;
    private PrivoFenTimer stUserLookup;
    private PrivoFenTimer stSPIDLookup;
    private PrivoFenTimer stACDBLookup;
    /**
     * Collects full-text index figures added by the save tasks for small molecules, proteins,
     * components, named chemicals and named-chemical interactions; printStoreReport prints the
     * totals.
     */
    public FTSManagerMeasurements ftsMeasurements;

    /**
     * Taken from the small-molecule save task and replaced rather than added to; it stays null
     * when no small-molecule section was saved, which printStoreReport handles by printing zero.
     */
    private BenchmarkStatistics aliasnr;


    /**
     * Leaves submission and xdebug null, so one of the parse methods must run before validateXML,
     * which then creates its own XDebug.
     */
    public XMLImport(String userName)
    {
        // Every constructor builds its own set of fresh timers and an empty measurement collector,
        // so nothing is shared between XMLImport instances apart from the logger.
        stAll = new PrivoFenTimer(false);
        stValidate = new PrivoFenTimer(false);
        stSave = new PrivoFenTimer(false);
        stUnmarshal = new PrivoFenTimer(false);
        stUserLookup = new PrivoFenTimer(false);
        stSPIDLookup = new PrivoFenTimer(false);
        stACDBLookup = new PrivoFenTimer(false);
        ftsMeasurements = new FTSManagerMeasurements();

        totalNumNamedChemicalInteractionsCreated = 0;

        this.userName = userName;
        // Logs the heading, including the configured database connection URL, as soon as the
        // object exists, before any parsing.
        displayConsoleHeading();
    }

    /**
     * Same setup as the user-name constructor, but it keeps the caller's XDebug, so validateXML
     * will not replace it.
     */
    public XMLImport(String userName, XDebug xdebug)
    {
        stAll = new PrivoFenTimer(false);
        stValidate = new PrivoFenTimer(false);
        stSave = new PrivoFenTimer(false);
        stUnmarshal = new PrivoFenTimer(false);
        stUserLookup = new PrivoFenTimer(false);
        stSPIDLookup = new PrivoFenTimer(false);
        stACDBLookup = new PrivoFenTimer(false);
        ftsMeasurements = new FTSManagerMeasurements();

        totalNumNamedChemicalInteractionsCreated = 0;

        this.userName = userName;
        this.xdebug = xdebug;
        displayConsoleHeading();
    }

    /*
     *  Creates an importer for an already unmarshalled submission.
     *
     */
    public XMLImport(PrivofenSubmission submission, String userName)
    {
        // On this path no parse method is needed, so stUnmarshal is never begun unless a parse
        // method is called later.
        stAll = new PrivoFenTimer(false);
        stValidate = new PrivoFenTimer(false);
        stSave = new PrivoFenTimer(false);
        stUnmarshal = new PrivoFenTimer(false);
        stUserLookup = new PrivoFenTimer(false);
        stSPIDLookup = new PrivoFenTimer(false);
        stACDBLookup = new PrivoFenTimer(false);
        ftsMeasurements = new FTSManagerMeasurements();

        totalNumNamedChemicalInteractionsCreated = 0;

        this.userName = userName;
        // Stored as given; every later step works on this same graph.
        this.submission = submission;
        displayConsoleHeading();
    }

    /*
     **  (1) Create a java object representation of xml data using Castor.
     **  (2) Populate "submission" with reconstituted objects.
     *
     */
    public void parseImportFile(String xmlData)
            throws  MarshalException, ValidationException, FileNotFoundException
    {
        // Both timers are begun together so parse time counts toward the overall total that
        // validateXML keeps adding to.
        stAll.begin();
        stUnmarshal.begin();
        // The entire document is held in memory as a string and read through a StringReader, so no
        // file handle has to be released afterwards.
        StringReader reader = new StringReader(xmlData);
        Unmarshaller unmarshaller = new Unmarshaller(PrivofenSubmission.class);
        // With validation on, structural problems make this method throw ValidationException or
        // MarshalException. They are not collected into the errors list that validateXML builds.
        unmarshaller.setValidation(true); // validate as we parse
        // Text content keeps its original whitespace instead of being trimmed or collapsed by
        // Castor.
        unmarshaller.setWhitespacePreserve(true);
        // The unmarshaller is bound to PrivofenSubmission, so the result is the root object of
        // that type; any previously parsed submission is discarded.
        submission = (PrivofenSubmission)unmarshaller.unmarshal(reader);
        stAll.pause();
        stUnmarshal.pause();
    }

    /*
     *  Alternative method of invoking the parser by passing the URI
     *
     */
    public void parseImportFileByName(String uri)
            throws  MarshalException, ValidationException, FileNotFoundException
    {
        // Same parsing as parseImportFile, but it reads from a file through FileReader instead of
        // from an in-memory string.
        stAll.begin();
        stUnmarshal.begin();
        // The reader is opened before the try block, so if opening fails the exception propagates
        // and there is nothing to close.
        FileReader reader = new FileReader(uri);
        try
        {
            Unmarshaller unmarshaller = new Unmarshaller(PrivofenSubmission.class);
            unmarshaller.setValidation(true); // validate as we parse
            unmarshaller.setWhitespacePreserve(true);
            submission = (PrivofenSubmission)unmarshaller.unmarshal(reader);
        }
        finally
        {
            // The reader is closed whether or not unmarshalling succeeded. A failure to close is
            // only logged, so a submission that parsed correctly is kept.
            try
            {
                reader.close();
            }
            catch(IOException e)
            {
                log.warn("Could not close import file: " + uri, e);
            }
        }
        stAll.pause();
        stUnmarshal.pause();
    }

    /*
     *  Setup the import utility to report progress to the given listener.
     *
     */
    public void setProgressListener(ProgressListener progressListener)
    {
        // Must be called before validateXML for this listener to be used; otherwise validateXML
        // installs a default one. saveSubmission relies on a listener already being present.
        this.progressListener = progressListener;
    }

    /*
     *  Return a reference to ValidationErrors (which contains a list
     *  of any validation errors found by validateXML).  These
     *  errors must be addressed before the object graph can be persisted
     *  into the database.
     *
     */
    public ValidationErrors getErrors()
    {
        // Null until validateXML has run; each validation run returns a new object, so references
        // kept from an earlier run do not see later messages.
        return errors;
    }

    /*
     *   Top level call to Castor graph.
     *
     */
    public PrivofenSubmission getSubmission()
    {
        // Returns the live graph rather than a copy, so any changes a caller makes affect later
        // validate and save steps.
        return submission;
    }

    /*
     *  Master method for validating the xml object.
     *  ----------------------------------------------
     *
     *  (1) This call should be issued after the submission has been parsed.
     *  (2) This call initializes the TValidateXX classes and the progress listener if used
     *
     */
    public void validateXML() throws
            ValidationException,
            MarshalException, PrivoFenDatabaseException
    {
        // countEntities reads submission, so a submission must be parsed or supplied before this
        // call or it fails on a null reference.
        stAll.begin();
        stValidate.begin();
        int numEntities = countEntities();

        if(progressListener == null)
        {
            progressListener = new ProgressListener();
        }
        // The maximum is the total number of top-level entities; each task moves the listener
        // forward as it works through its section.
        progressListener.setMaxValue(numEntities);

        if(xdebug == null)
        {
            xdebug = new XDebug();
        }

        // A new error collection per run, so calling validateXML again does not carry over
        // messages from an earlier run.
        errors = new ValidationErrors();

        // Each step is skipped when its section is missing or empty, and all steps write into the
        // same errors object. validateComponents also fills pool and poolOrder for the later
        // component save.
        validateSmallMolecules();
        validateProteins();
        validateComponents();
        validateNamedChemicals();
        validateConcentrationMeasurements();
        validateReactions();
        validateEnzymaticReactions();
        validateModels();
        validatePendingReviews();
        validateNamedChemicalInteractions();


        // Cross-references are resolved only when validation found nothing; otherwise the
        // collected messages are logged and the listener is marked done.
        if(!errors.hasErrors())
        {
            confirmSubmission();
        }
        else
        {
            errors.error(log);
            progressListener.setDone();
        }
        progressListener.setCurrentMessage("Validation Complete");
        log.info("Validation Complete");
        stAll.pause();
        stValidate.pause();


        // Display Validation Statistics
        // -----------------------------
        printValidateReport();

        // Reset for data import
        // ---------------------
        totalNumSPIDLookups = 0;
        // Only the lookup counters, the lookup timers and stAll are reset; stValidate,
        // stUnmarshal, the organism lookup counter and all created counters keep their values.
        totalNumACDBLookups = 0;
        totalNumUserLookups = 0;
        stSPIDLookup.reset();
        stACDBLookup.reset();
        stUserLookup.reset();
        stAll.reset();
    }

    /**
     * Unlike the other validate tasks, TValidateModels is given the whole submission as well as
     * the model enumeration; this step runs only when at least one model is present.
     */
    private void validateModels()throws PrivoFenDatabaseException
    {
        if(submission.getModelCount()>0)
        {
            log.info("validating models...");
            TValidateModels validate_models = new TValidateModels(submission, submission.enumerateModel(), errors);
            validate_models.setProgressListener(progressListener);
            validate_models.execute(xdebug);
            totalNumSPIDLookups += validate_models.getNumSPIDLookups();
            totalNumACDBLookups += validate_models.getNumACDBLookups();
            stSPIDLookup.add(validate_models.getTimeSPIDLookups());
            stACDBLookup.add(validate_models.getTimeACDBLookups());
            validate_models.close();
        }
    }

    /**
     * The only validation step that also reports user lookups, so both the user counter and the
     * user timer are updated here.
     */
    private void validatePendingReviews() throws PrivoFenDatabaseException
    {
        if(submission.getPending_reviews() != null)
        {
            log.info("validating pending reviews...");
            TValidatePendingReviews validate_reviews = new TValidatePendingReviews(submission.getPending_reviews(), errors);
            validate_reviews.setProgressListener(progressListener);
            validate_reviews.execute(xdebug);
            totalNumSPIDLookups += validate_reviews.getNumSPIDLookups();
            totalNumACDBLookups += validate_reviews.getNumACDBLookups();
            totalNumUserLookups += validate_reviews.getNumUserLookups();
            stSPIDLookup.add(validate_reviews.getTimeSPIDLookups());
            stACDBLookup.add(validate_reviews.getTimeACDBLookups());
            stUserLookup.add(validate_reviews.getTimeUserLookups());
            validate_reviews.close();
        }
    }

    /**
     * Adds this task's SPID and external-reference lookup counts and times to the running totals
     * before closing it.
     */
    private void validateEnzymaticReactions() throws PrivoFenDatabaseException
    {
        if(submission.getEnzymaticReactionCount() > 0)
        {
            log.info("validating enzymatic reactions...");
            TValidateEnzymatic validate_erxn = new TValidateEnzymatic(submission.enumerateEnzymaticReaction(),errors);
            validate_erxn.setProgressListener(progressListener);
            validate_erxn.execute(xdebug);
            totalNumSPIDLookups += validate_erxn.getNumSPIDLookups();
            totalNumACDBLookups += validate_erxn.getNumACDBLookups();
            stSPIDLookup.add(validate_erxn.getTimeSPIDLookups());
            stACDBLookup.add(validate_erxn.getTimeACDBLookups());
            validate_erxn.close();
        }
    }

    /**
     * Follows the same pattern as the other validate steps: build the task with the errors object,
     * share the listener, execute, take the statistics, then close.
     */
    private void validateReactions() throws PrivoFenDatabaseException
    {
        if(submission.getReactionCount() > 0)
        {
            log.info("validating reactions...");
            TValidateReactions validate_rxn = new TValidateReactions(submission.enumerateReaction(),errors);
            validate_rxn.setProgressListener(progressListener);
            validate_rxn.execute(xdebug);
            totalNumSPIDLookups += validate_rxn.getNumSPIDLookups();
            totalNumACDBLookups += validate_rxn.getNumACDBLookups();
            stSPIDLookup.add(validate_rxn.getTimeSPIDLookups());
            stACDBLookup.add(validate_rxn.getTimeACDBLookups());
            validate_rxn.close();

        }
    }

    /**
     * Skipped when the submission has no concentration-measurements wrapper; the task receives an
     * enumeration of the contained measurements.
     */
    private void validateConcentrationMeasurements() throws PrivoFenDatabaseException
    {
        Concentration_measurements cms = submission.getConcentration_measurements();
        if(cms != null)
        {
            log.info("validating concentration measurements...");
            TValidateConcMeasurements validate_cm = new TValidateConcMeasurements(cms.enumerateConcentration_measurement(),errors);
            validate_cm.setProgressListener(progressListener);
            validate_cm.execute(xdebug);
            totalNumSPIDLookups += validate_cm.getNumSPIDLookups();
            totalNumACDBLookups += validate_cm.getNumACDBLookups();
            stSPIDLookup.add(validate_cm.getTimeSPIDLookups());
            stACDBLookup.add(validate_cm.getTimeACDBLookups());
            validate_cm.close();
        }
    }

    /**
     * Unlike the other steps, this task gets the whole Components object.
     */
    private void validateComponents() throws PrivoFenDatabaseException
    {
        Components components = submission.getComponents();
        if(components != null)
        {
            log.info("validating components...");
            TValidateComponent validate_cmp = new TValidateComponent(components,errors);
            validate_cmp.setProgressListener(progressListener);
            validate_cmp.execute(xdebug);
            // pool and poolOrder are copied out before close(); this is the only place either
            // field is set, and saveComponents depends on them.
            pool = validate_cmp.getPool();
            poolOrder = validate_cmp.getOrderedPool();
            totalNumSPIDLookups += validate_cmp.getNumSPIDLookups();
            totalNumACDBLookups += validate_cmp.getNumACDBLookups();
            stSPIDLookup.add(validate_cmp.getTimeSPIDLookups());
            stACDBLookup.add(validate_cmp.getTimeACDBLookups());
            validate_cmp.close();
        }
    }

    /**
     * Skipped when there is no proteins wrapper; otherwise each protein in it is passed to
     * TValidateProteins along with the shared errors object.
     */
    private void validateProteins() throws PrivoFenDatabaseException
    {
        Proteins proteins = submission.getProteins();
        if(proteins != null)
        {
            log.info("validating proteins...");
            TValidateProteins validate_p = new TValidateProteins(proteins.enumerateProtein(),errors);
            validate_p.setProgressListener(progressListener);
            validate_p.execute(xdebug);
            totalNumSPIDLookups += validate_p.getNumSPIDLookups();
            totalNumACDBLookups += validate_p.getNumACDBLookups();
            stSPIDLookup.add(validate_p.getTimeSPIDLookups());
            stACDBLookup.add(validate_p.getTimeACDBLookups());
            validate_p.close();
        }
    }


    /**
     * Skipped when there is no named-chemicals wrapper; otherwise its entries are checked and
     * their lookup statistics added to the totals.
     */
    private void validateNamedChemicals() throws PrivoFenDatabaseException
    {
        NamedChemicals namedChemicals = submission.getNamedChemicals();
        if(namedChemicals != null)
        {
            log.info("validating namedChemicals...");
            TValidateNamedChemicals validate_nc = new TValidateNamedChemicals(namedChemicals.enumerateNamedChemical(),errors);
            validate_nc.setProgressListener(progressListener);
            validate_nc.execute(xdebug);
            totalNumSPIDLookups += validate_nc.getNumSPIDLookups();
            totalNumACDBLookups += validate_nc.getNumACDBLookups();
            stSPIDLookup.add(validate_nc.getTimeSPIDLookups());
            stACDBLookup.add(validate_nc.getTimeACDBLookups());
            validate_nc.close();
        }
    }
    /**
     * Runs last in validateXML, although saveSubmission saves interactions right after named
     * chemicals.
     */
    private void validateNamedChemicalInteractions() throws PrivoFenDatabaseException
    {
        NamedChemicalInteractions namedChemicalInteractions = submission.getNamedChemicalInteractions();
        if(namedChemicalInteractions != null)
        {
            log.info("validating Named Chemical Interactions...");
                        TValidateNamedChemicalInteractions validate_nci = new TValidateNamedChemicalInteractions
                    (
                        namedChemicalInteractions.enumerateNamedChemicalInteraction(), errors
                    );
            validate_nci.setProgressListener(progressListener);
            validate_nci.execute(xdebug);
            totalNumSPIDLookups += validate_nci.getNumSPIDLookups();
            totalNumACDBLookups += validate_nci.getNumACDBLookups();
             stSPIDLookup.add(validate_nci.getTimeSPIDLookups());
             stACDBLookup.add(validate_nci.getTimeACDBLookups());

            validate_nci.close();
        }
    }

    /**
     * Runs first in validateXML; the small-molecule wrapper may be absent, in which case nothing
     * is validated or counted.
     */
    private void validateSmallMolecules() throws PrivoFenDatabaseException
    {
        SmallMolecules sms = submission.getSmallMolecules();
        if(sms != null)
        {
            log.info("validating small molecules...");
            TValidateSmallMolecules validate_sm = new TValidateSmallMolecules(sms.enumerateSmallMolecule(),errors);
            validate_sm.setProgressListener(progressListener);
            validate_sm.execute(xdebug);
            totalNumSPIDLookups += validate_sm.getNumSPIDLookups();
            totalNumACDBLookups += validate_sm.getNumACDBLookups();
            stSPIDLookup.add(validate_sm.getTimeSPIDLookups());
            stACDBLookup.add(validate_sm.getTimeACDBLookups());
            validate_sm.close();
        }
    }

    /*
     ***********************************************************************
     *
     **  Confirm Submission
     **  ---------------------------------
     **  Find all the mutual references within the submission
     **
     ***********************************************************************
     *
     */
    public void confirmSubmission() throws PrivoFenDatabaseException
    {
        confirmReactions();
        confirmEnzymatics();
        confirmPathways();
        confirmComponents();
        confirmModels();
    }

    /**
     * Runs last among the confirm steps and only when at least one model is present.
     */
    private void confirmModels() throws PrivoFenDatabaseException
    {
        if(submission.getModelCount() > 0)
        {
            log.info("confirm models...");
            TConfirmModels confirm_model= new TConfirmModels(submission.enumerateModel());
            confirm_model.execute(xdebug);
            totalNumSPIDLookups += confirm_model.getNumSPIDLookups();
            stSPIDLookup.add(confirm_model.getTimeSPIDLookups());
            confirm_model.close();
        }
    }

    /**
     * Pathways have no validation step; this confirm step and savePathways are the only places
     * they are processed.
     */
    private void confirmPathways() throws PrivoFenDatabaseException
    {
        if(submission.getPathwayCount() > 0)
        {
            log.info("confirm pathways...");
            TConfirmPathways confirm_pathway= new TConfirmPathways(submission.enumeratePathway());
            confirm_pathway.execute(xdebug);
            totalNumSPIDLookups += confirm_pathway.getNumSPIDLookups();
            stSPIDLookup.add(confirm_pathway.getTimeSPIDLookups());
            confirm_pathway.close();
        }
    }

    /**
     * Works on the submission's Components object directly, not on the pool built during
     * validation.
     */
    private void confirmComponents() throws PrivoFenDatabaseException
    {
        if(submission.getComponents() != null)
        {
            log.info("confirm components...");
            TConfirmComponent confirm_comp= new TConfirmComponent(submission.getComponents());
            confirm_comp.execute(xdebug);
            totalNumSPIDLookups += confirm_comp.getNumSPIDLookups();
            stSPIDLookup.add(confirm_comp.getTimeSPIDLookups());
            confirm_comp.close();
        }
    }


    /*
     **  Confirm Enzymatic Reactions
     **
     */
    private void confirmEnzymatics() throws PrivoFenDatabaseException
    {
        // Runs after confirmReactions; it is skipped when the submission contains no enzymatic
        // reactions.
        if(submission.getEnzymaticReactionCount()>0)
        {
            log.info("confirm enzymatics...");
            TConfirmEnzymatic confirm_erxn = new TConfirmEnzymatic(submission.enumerateEnzymaticReaction());
            confirm_erxn.execute(xdebug);
            totalNumSPIDLookups += confirm_erxn.getNumSPIDLookups();
            stSPIDLookup.add(confirm_erxn.getTimeSPIDLookups());
            confirm_erxn.close();
        }
    }

    /*
     **  Confirm Reactions
     **
     */
    private void confirmReactions() throws PrivoFenDatabaseException
    {
        // First confirm step; it resolves references inside the plain reactions.
        if(submission.getReactionCount() > 0)
        {
            log.info("confirm reactions...");
            TConfirmReactions confirm_rxn = new TConfirmReactions(submission.enumerateReaction());
            confirm_rxn.execute(xdebug);
            totalNumSPIDLookups += confirm_rxn.getNumSPIDLookups();
            stSPIDLookup.add(confirm_rxn.getTimeSPIDLookups());
            confirm_rxn.close();
        }
    }


    /*
     *  This is the master submission call to commit the submission to the
     *  database.
     *
     */
    public void saveSubmission() throws PrivoFenDatabaseException
    {
        // Needs a progress listener and an errors object, which exist only after validateXML has
        // run or a listener has been set; called earlier, it fails on a null reference.
        stAll.begin();
        stSave.begin();
        int numEntities = countEntities();
        // The progress bar is restarted from zero with the same entity count used during
        // validation.
        progressListener.setMaxValue(numEntities);
        progressListener.setCurrentValue(0);
        // A new map per save run; the same instance is passed to every save step, so entries added
        // by an earlier step are visible to all later ones.
        HashMap tempIDToSPIDMap = new HashMap();
        // The whole save is skipped if validation recorded any error; the listener is still marked
        // done and the store report is still printed.
        if((errors.getErrors().size() == 0))
        {
            // Save order is fixed: small molecules, proteins, components, named chemicals, their
            // interactions, concentration measurements, reactions, enzymatic reactions, models,
            // pathways and pending reviews.
            saveSmallMolecules(tempIDToSPIDMap);
            saveProteins(tempIDToSPIDMap);
            saveComponents(tempIDToSPIDMap);
            saveNamedChemicals(tempIDToSPIDMap);
            saveNamedChemicalInteractions(tempIDToSPIDMap);
            saveConcentrationMeasurements(tempIDToSPIDMap);
            saveReactions(tempIDToSPIDMap);
            saveEnzymatics(tempIDToSPIDMap);
            saveModels(tempIDToSPIDMap);
            savePathways(tempIDToSPIDMap);
            savePendingReviews(tempIDToSPIDMap);
        }
        else
        {
            log.warn("Submission contains validation errors --> Cannot be saved");
        }
        progressListener.setDone();
        printStoreReport();
        stAll.pause();
        stSave.pause();
    }


    /**
     * Save Models
     * @param tempIDToSPIDMap
     * @throws PrivoFenDatabaseException
     */
    private void saveModels(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        // The statistics are read from the task's public fields rather than through getters as in
        // the validate steps, and are added into the running totals.
        if(submission.getModelCount()>0)
        {
            log.info("save models...");
            TSaveModels save_models = new TSaveModels(userName, submission.enumerateModel(), tempIDToSPIDMap);
            save_models.setProgressListener(progressListener);
            save_models.execute(xdebug);
            totalNumModelsCreated += save_models.totalModelsCreated;
            totalNumChangeLogsCreated+=save_models.totalChangeLogsCreated;

            totalNumParameterCreated+=save_models.totalParameterCreated;
            totalNumSPIDLookups += save_models.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_models.stSPIDLookup);
            save_models.close();
        }
    }


    /**
     * Save Pathways
     * @param tempIDToSPIDMap
     * @throws PrivoFenDatabaseException
     */
    private void savePathways(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        // Adds the pathways and change logs created, plus the SPID lookup count and time, to the
        // running totals.
        if(submission.getPathwayCount() > 0)
        {
            log.info("save pathways...");
            TSavePathways save_pathways = new TSavePathways(userName, submission.enumeratePathway(), tempIDToSPIDMap);
            save_pathways.setProgressListener(progressListener);
            save_pathways.execute(xdebug);
            totalNumPathwaysCreated += save_pathways.totalPathwaysCreated;
            totalNumChangeLogsCreated+=save_pathways.totalChangeLogsCreated;
            totalNumSPIDLookups += save_pathways.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_pathways.stSPIDLookup);
            save_pathways.close();
        }
    }


    /**
     * Save Pending Reviews
     * @param tempIDToSPIDMap
     * @throws PrivoFenDatabaseException
     */
    private void savePendingReviews(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {

        // TSavePendingReviews receives no user name; it reports user lookups, which are added to
        // the user counter and timer.
        if(submission.getPending_reviews() != null)
        {
            log.info("save pending reviews...");
            TSavePendingReviews save_reviews = new TSavePendingReviews(submission.getPending_reviews(), tempIDToSPIDMap);
            save_reviews.setProgressListener(progressListener);
            save_reviews.execute(xdebug);
            totalNumPendingListsCreated += save_reviews.totalPendingListsCreated;
            totalNumPendingItemsCreated += save_reviews.totalPendingItemsCreated;
            totalNumUserLookups += save_reviews.totalNumberOfUserLookups;
            totalNumSPIDLookups += save_reviews.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_reviews.stSPIDLookup);
            stUserLookup.add(save_reviews.stUserLookup);
            save_reviews.close();
        }
    }

    /**
     * Enzymatic saves also create plain reactions, so totalNumReactionsCreated includes those
     * along with the ones from saveReactions.
     */
    private void saveEnzymatics(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        if(submission.getEnzymaticReactionCount()>0)
        {
            log.info("save enzymatics...");
            TSaveEnzymatic save_erxn = new TSaveEnzymatic(submission.enumerateEnzymaticReaction(),tempIDToSPIDMap, userName);
            save_erxn.setProgressListener(progressListener);
            save_erxn.execute(xdebug);

            totalNumEnzymaticReactionsCreated+= save_erxn.totalEnzymaticReactionsCreated;
            totalNumReactionsCreated+=save_erxn.totalReactionsCreated;
            totalNumChangeLogsCreated+=save_erxn.totalChangeLogsCreated;
            totalNumParameterCreated+=save_erxn.totalParameterCreated;
            totalNumLiteratureReferenceCreated+=save_erxn.totalLiteratureReferenceCreated;
            totalNumResidueRangeCreated += save_erxn.totalResidueRangeCreated;
            totalNumSPIDLookups += save_erxn.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_erxn.stSPIDLookup);
            save_erxn.close();
        }
    }

    /**
     * Skipped when the reaction count is zero; otherwise it adds reactions, change logs,
     * parameters, literature references, residue ranges and SPID lookups to the totals.
     */
    private void saveReactions(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        if(submission.getReactionCount()>0)
        {
            log.info("save reactions...");
            TSaveReactions save_rxn= new TSaveReactions(submission.enumerateReaction(), tempIDToSPIDMap, userName);
            save_rxn.setProgressListener(progressListener);
            save_rxn.execute(xdebug);
            totalNumReactionsCreated+=save_rxn.totalReactionsCreated;
            totalNumChangeLogsCreated+=save_rxn.totalChangeLogsCreated;

            totalNumParameterCreated+=save_rxn.totalParameterCreated;
            totalNumLiteratureReferenceCreated+=save_rxn.totalLiteratureReferenceCreated;
            totalNumResidueRangeCreated += save_rxn.totalResidueRangeCreated;
            totalNumSPIDLookups += save_rxn.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_rxn.stSPIDLookup);
            save_rxn.close();
        }
    }


    /**
     * The map comes first in this task's argument list, and no user name is passed.
     */
    private void saveConcentrationMeasurements(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        Concentration_measurements cms = submission.getConcentration_measurements();
        if(cms != null)
        {
            log.info("save concentration measurements...");
            TSaveConcMeasurements save_cm = new TSaveConcMeasurements(tempIDToSPIDMap, cms.enumerateConcentration_measurement());
            save_cm.setProgressListener(progressListener);
            save_cm.execute(xdebug);
            totalNumConcMeasurementsCreated += save_cm.totalConcMeasurementsCreated;
            totalNumParameterCreated += save_cm.totalParameterCreated;
            totalNumLiteratureReferenceCreated+=save_cm.totalLiteratureReferenceCreated;
            totalNumSPIDLookups += save_cm.totalNumberOfSPIDLookups;
            stSPIDLookup.add(save_cm.stSPIDLookup);
            save_cm.close();
        }
    }


    /*
     ***********************************************************************
     *
     **  Save the master Component submission from the validated
     **  component pool.
     **
     ***********************************************************************
     *
     */
    private void saveComponents(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        // Saves from the pool and order captured during validation; the null check on the
        // submission's components matches the condition under which validateComponents filled
        // them.
        if(submission.getComponents() != null)
        {
            log.info("save components...");
            TSaveComponent save_cmp = new TSaveComponent(pool, poolOrder, tempIDToSPIDMap, userName);
            save_cmp.setProgressListener(progressListener);
            save_cmp.execute(xdebug);
            // Component saves add to several entity counters, including complexes, proteins, small
            // molecules, reactions and enzymatic reactions, so those totals mix entries from
            // several steps.
            totalNumChangeLogsCreated+=save_cmp.totalChangeLogsCreated;
            totalNumComplexCreated += save_cmp.totalComplexCreated;
            totalNumProteinsCreated += save_cmp.totalProteinCreated;
            totalNumSMCreated += save_cmp.totalSmallMoleculesCreated;
            totalNumSPIDLookups += save_cmp.totalNumberOfSPIDLookups;
            totalNumReactionsCreated += save_cmp.totalReactionsCreated;
            totalNumEnzymaticReactionsCreated += save_cmp.totalEnzymaticReactionsCreated;
            totalNumComesFromInfoCreated += save_cmp.totalComesFromInfoCreated;
            totalNumBecomesCreated += save_cmp.totalBecomesCreated;
            stSPIDLookup.add(save_cmp.stSPIDLookup);
            ftsMeasurements.add(save_cmp.ftsMeasurements);
            save_cmp.close();
        }
    }


    /*
     ***********************************************************************
     *
     **  Save each protein
     *
     ***********************************************************************
     *
     */
    private void saveProteins(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        // The only step that counts organism lookups and organisms created; no SPID lookups are
        // taken from this task.
        if(submission.getProteins() != null)
        {
            log.info("save proteins...");
            TSaveProteins save_p = new TSaveProteins(userName, tempIDToSPIDMap, submission.getProteins().enumerateProtein());
            save_p.setProgressListener(progressListener);
            save_p.execute(xdebug);
            totalNumOfOrganismLookups += save_p.totalNumberOfOrganismLookups;
            totalNumOrganismsCreated += save_p.totalOrganismsCreated;
            totalNumProteinsCreated += save_p.totalProteinsCreated;
            totalNumERCreated += save_p.totalExternalReferencesCreated;
            ftsMeasurements.add(save_p.ftsMeasurements);
            save_p.close();
        }
    }

    /**
     * Adds the named chemicals created and the task's full-text figures; no lookup statistics come
     * from this step.
     */
    private void saveNamedChemicals(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        NamedChemicals ncs = submission.getNamedChemicals();
        if(ncs != null)
        {
            log.info("save named-chemicals...");
            TSaveNamedChemicals save_ncs = new TSaveNamedChemicals(userName, tempIDToSPIDMap, ncs.enumerateNamedChemical());
            save_ncs.setProgressListener(progressListener);
            save_ncs.execute(xdebug);
            totalNumNamedChemicalsCreated+=save_ncs.totalNamedChemicalsCreated;
            ftsMeasurements.add(save_ncs.ftsMeasurements);
            save_ncs.close();
        }
    }

    /**
     * Runs right after saveNamedChemicals with the same shared map.
     */
    private void saveNamedChemicalInteractions(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {
        NamedChemicalInteractions ncis = submission.getNamedChemicalInteractions();
        if(ncis != null)
        {
            log.info("save named-chemical-interactions...");
            TSaveNamedChemicalInteractions save_ncis 
                = new TSaveNamedChemicalInteractions(userName, tempIDToSPIDMap, ncis.enumerateNamedChemicalInteraction());
            save_ncis.setProgressListener(progressListener);
            save_ncis.execute(xdebug);
            totalNumNamedChemicalInteractionsCreated += save_ncis.totalNamedChemicalInteractionsCreated;
            ftsMeasurements.add(save_ncis.ftsMeasurements);
            save_ncis.close();
        }
    }

    /*
     ***********************************************************************
     *
     **  Save Small Molecules
     **
     ***********************************************************************
     *
     */
    private void saveSmallMolecules(HashMap tempIDToSPIDMap) throws PrivoFenDatabaseException
    {

        // Runs first in saveSubmission, so its entries are already in the shared map when all
        // later save steps run.
        SmallMolecules sms = submission.getSmallMolecules();
        if(sms != null)
        {
            log.info("save small molecules...");
            TSaveSmallMolecules save_sm = new TSaveSmallMolecules(userName, sms.enumerateSmallMolecule(), tempIDToSPIDMap);
            save_sm.setProgressListener(progressListener);
            save_sm.execute(xdebug);
            // Replaces aliasnr instead of adding to it, so the report shows the figures from the
            // most recent small-molecule save.
            aliasnr = save_sm.aliasnr;
            totalNumSMCreated += save_sm.totalSmallMoleculesCreated;
            totalNumERCreated += save_sm.totalExternalReferencesCreated;
            ftsMeasurements.add(save_sm.ftsMeasurements);
            save_sm.close();
        }
    }

    /*
     *  Returns the number of top-level entities submitted.
     *
     */
    private int countEntities()
    {
        // Sums the top-level items of each present section. For example, 3 small molecules, 2
        // proteins, components with 1 complex and 4 modified chemicals, and 5 reactions give
        // 3+2+1+4+5 = 15. Pathways are not counted.
        int count    = 0;

        SmallMolecules sms = submission.getSmallMolecules();
        if(sms != null)
        {
            count += sms.getSmallMoleculeCount();
        }

        Proteins pts = submission.getProteins();
        if(pts != null)
        {
            count += pts.getProteinCount();
        }

        NamedChemicals ncs = submission.getNamedChemicals();
        if(ncs != null)
        {
            count += ncs.getNamedChemicalCount();
        }

        Components cmps = submission.getComponents();
        if(cmps != null)
        {
            count += cmps.getComplexCount();
            count += cmps.getModifiedChemicalCount();
        }
        Concentration_measurements cms = submission.getConcentration_measurements();
        if(cms != null)
        {
            count += cms.getConcentration_measurementCount();
        }

        // These counts are read directly from the submission root, so no wrapper null check is
        // needed.
        count += submission.getReactionCount();
        count += submission.getEnzymaticReactionCount();
        count += submission.getModelCount();

        NamedChemicalInteractions ncis = submission.getNamedChemicalInteractions();
        if(ncis != null)
        {
            count += ncis.getNamedChemicalInteractionCount();
        }

        Pending_reviews pendingReviews = submission.getPending_reviews();
        if(pendingReviews != null)
        {
            // For pending reviews, each pending list counts as one entity, whatever it contains.
            count += pendingReviews.getPending_listCount();
        }

        return count;
    }

    /*
     ***********************************************************************
     *
     **  Report methods
     **  --------------------------------------
     **
     ***********************************************************************
     *
     */
    private void printValidateReport()
    {
        // Called once at the end of validateXML, before the lookup counters and timers are reset,
        // so the figures cover parsing plus validation and confirmation.
        log.info("----------------------------------------");
        log.info("Total time: " + stAll.toString() + " (ms) = " + stAll.getMinutesElapsedAsString()+ " (min) " );
        log.info("Total time validating: " + stValidate.toString() + " (ms) = " + stValidate.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time parsing importfile: " + stUnmarshal.toString() + " (ms) = " + stUnmarshal.getMinutesElapsedAsString()+ " (min) " );
        log.info("Total number of spid lookups:  " + totalNumSPIDLookups);
        log.info("Total Number of external references lookups:  " + totalNumACDBLookups);
        log.info("Total Number of user lookups:  " + totalNumUserLookups);
        log.info("Time to lookup spids: " + stSPIDLookup.toString() + " (ms) = " + stSPIDLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time to lookup external references: " + stACDBLookup.toString() + " (ms) = " + stACDBLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time to lookup users: " + stUserLookup.toString() + " (ms) = " + stUserLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("----------------------------------------");
    }

    private void printStoreReport()
    {
        // Lookup totals here cover only the save phase because validateXML reset them, while the
        // created counts cover every save run on this instance.
        log.info("----------------------------------------");
        log.info("Total Number of small molecules created:  " + totalNumSMCreated);
        log.info("Total Number of proteins created:  " + totalNumProteinsCreated);
        log.info("Total Number of named-chemicals created:  " + totalNumNamedChemicalsCreated);
        log.info("Total Number of organisms created:  " + totalNumOrganismsCreated);
        log.info("Total Number of pathways created:  " + totalNumPathwaysCreated);
        log.info("Total Number of models created:  " + totalNumModelsCreated);
        log.info("Total Number of external references created:  " + totalNumERCreated);
        log.info("Total Number of literature references created:  " + totalNumLiteratureReferenceCreated);
        log.info("Total Number of change logs created:  " + totalNumChangeLogsCreated);
        log.info("Total Number of complex created:  " + totalNumComplexCreated);
        log.info("Total Number of reactions created:  " + totalNumReactionsCreated);
        log.info("Total Number of enzymatic reactions created:  " + totalNumEnzymaticReactionsCreated);
        log.info("Total Number of concentration measurements created:  " + totalNumConcMeasurementsCreated);
        log.info("Total Number of named-chemical-interactions created:  " + totalNumNamedChemicalInteractionsCreated);
        log.info("Total Number of parameters created:  " + totalNumParameterCreated);
        log.info("Total Number of residue range objs created:  " + totalNumResidueRangeCreated);
        log.info("Total Number of pending lists created:  " + totalNumPendingListsCreated);
        log.info("Total Number of pending items created:  " + totalNumPendingItemsCreated);
        log.info("Total Number of 'comes from info' objs created:  " + totalNumComesFromInfoCreated);
        log.info("Total Number of 'becomes' objs created:  " + totalNumBecomesCreated);

        if(aliasnr != null) log.info("Total number of aliases created:  " + aliasnr.totalNumberOfElements());
        else log.info("Total number of aliases created:  " + 0);
        log.info("Total number of organism lookups:  " + totalNumOfOrganismLookups);
        log.info("Total number of spid lookups:  " + totalNumSPIDLookups);
        log.info("Total Number of external references lookups:  " + totalNumACDBLookups);
        log.info("Total Number of user lookups:  " + totalNumUserLookups);
        log.info("Total time: " + stAll.toString() + " (ms) = " + stAll.getMinutesElapsedAsString()+ " (min) " );
        // stSave is concatenated directly, so its toString output appears, just as the other
        // timers show through explicit toString calls.
        log.info("Total time saving: " + stSave + " (ms) = " + stSave.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time to lookup spids: " + stSPIDLookup.toString() + " (ms) = " + stSPIDLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time to lookup external references: " + stACDBLookup.toString() + " (ms) = " + stACDBLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("Time to lookup users: " + stUserLookup.toString() + " (ms) = " + stUserLookup.getMinutesElapsedAsString()+ " (min) " );
        log.info("----------------------------------------");
        // The full-text figures are the sums of what each save task added to ftsMeasurements.
        log.info("FT: Total Number of entities processed:  " + ftsMeasurements.getExecutedEntities() );
        log.info("FT: Total Number of Keywords created:  " + ftsMeasurements.getCreatedKeywords() );
        log.info("FT: Total Number of Keywords updated:  " + ftsMeasurements.getUpdatedKeywords() );
        log.info("FT: Total Number of Keywords deleted:  " + ftsMeasurements.getDeletedKeywords() );
        log.info("FT: Total Number of Keywords queryied:  " + ftsMeasurements.getQueryKeywords() );
        log.info("FT: Total Number of Entities queryied:  " + ftsMeasurements.getQueryEntities() );
        log.info("FT: Time for transactions: " + ftsMeasurements.getCommitTime() + " (ms) = " + ftsMeasurements.getCommitTime().getMinutesElapsedAsString()+ " (min) " );
        log.info("FT: Time for querying keywords: " + ftsMeasurements.getKeywordQueryTime() + " (ms) = " + ftsMeasurements.getKeywordQueryTime().getMinutesElapsedAsString()+ " (min) " );
        log.info("FT: Time for querying entities: " + ftsMeasurements.getEntityQueryTime() + " (ms) = " + ftsMeasurements.getEntityQueryTime().getMinutesElapsedAsString()+ " (min) " );
        log.info("----------------------------------------");
    }

    /**
     * Called by every constructor; it looks up the connection URL property through the
     * PropertyManager singleton and logs it along with a legend of progress symbols.
     */
    private void displayConsoleHeading()
    {
        PropertyManager pmanager = PropertyManager.getInstance();
        log.info("------------------------------------");
        log.info("XMLImport");
        log.info("------------------------------------");
        log.info("database: " + (String) pmanager.get("javax.jdo.option.ConnectionURL"));
        log.info("Symbols Used:  ");
        log.info(". represents 25 processed entries");
        log.info("# represents a commit to the database");
        log.info("------------------------------------");
    }


    /**
     * Prints to standard output, not the logger; main uses it only in interactive mode.
     */
    private void printHeading()
    {
        System.out.println("-----------------------------------------");
        System.out.println("PrivoFen XML Import Tool");
        System.out.println("Sample Research Lab");
        System.out.println("-----------------------------------------");
        System.out.println();
    }

    /**
     * The option list printed for the interactive loop in getUserInput.
     */
    private void printMenu()
    {
        System.out.println("-----------------------------------------");
        System.out.println("Menu Options");
        System.out.println("-----------------------------------------");
        System.out.println("er:  Display validation errors");
        System.out.println("vs:  View Small Molecule Data");
        System.out.println("vp:  View Protein Data");
        System.out.println("vcm: View ConcentrationMeasurement Data");
        System.out.println("vc:  View Component Data");
        System.out.println("vr:  View Reaction Data");
        System.out.println("ve:  View Enzymatic Reaction Data");
        System.out.println("vm:  View Model Data");
        System.out.println("vpw: View Pathway Data");
        System.out.println("vi:  View Inventory Data");
        System.out.println("vmx: View Mixture Data");
        System.out.println("vex: View Experiment Data");
        System.out.println("su:  View Summary of Data Submission");
        System.out.println("s:   Save Submission");
        System.out.println("q:   Quit Application");
        System.out.println("?:   Display this Menu");
        System.out.println("-----------------------------------------");
        System.out.println();
    }

    /**
     * The display helper is built once from the current submission, and commands are read line by
     * line from standard input until one of them is q.
     */
    private void getUserInput() throws IOException, PrivoFenDatabaseException
    {
        DisplaySPSubmission display = new DisplaySPSubmission(getSubmission());
        BufferedReader buf = new BufferedReader(new InputStreamReader(System.in));

        System.out.print("> ");
        String command = buf.readLine();

        // end of input is treated like quitting
        while(command != null && !command.equalsIgnoreCase("q"))
        {
            if(command.equalsIgnoreCase("er"))
            {
                displayErrors();
            }
            else if(command.equalsIgnoreCase("vs"))
            {
                System.out.println(display.displaySmallMolecules());
            }
            else if(command.equalsIgnoreCase("vp"))
            {
                System.out.println(display.displayProteins());
            }
            else if(command.equalsIgnoreCase("vcm"))
            {
                System.out.println(display.displayConcentrationMeasurements());
            }
            else if(command.equalsIgnoreCase("vc"))
            {
                System.out.println(display.displayComponents());
            }
            else if(command.equalsIgnoreCase("vr"))
            {
                System.out.println(display.displayReactions());
            }
            else if(command.equalsIgnoreCase("ve"))
            {
                System.out.println(display.displayEnzymatics());
            }
            else if(command.equalsIgnoreCase("vm"))
            {
                System.out.println(display.displayModels());
            }
            else if(command.equalsIgnoreCase("vpw"))
            {
                System.out.println(display.displayPathways());
            }

            else if(command.equalsIgnoreCase("su"))
            {
                System.out.println(display.displaySummary());
            }
            else if(command.equalsIgnoreCase("s"))
            {
                // Each s command runs saveSubmission again with a new temporary map; the created
                // counters keep adding up across repeated saves.
                saveSubmission();
                System.out.println("Save Complete");
            }
            else if(command.equalsIgnoreCase("?"))
            {
                printMenu();
            }
            else
            {
                System.out.println("Huh?");
            }
            System.out.print("> ");
            command = buf.readLine();
        }
        System.out.println("Exiting Application");
    }

    /**
     * Requires errors to be set, which means validateXML must have run; the messages are numbered
     * from 1.
     */
    private void displayErrors()
    {
        System.out.println("-----------------------------------------");
        if(!errors.hasErrors())
        {
            System.out.println("No Validation Errors");
        }
        else
        {
            System.out.println("Validation Errors:");
            int counter = 1;
            for (Iterator i = errors.getErrors().iterator(); i.hasNext();)
            {
                // Each stored message is cast to String, so the error list is expected to contain
                // only strings.
                String msg = (String) i.next();
                System.out.println(counter+":  "+msg);
                counter++;
            }
        }
        System.out.println("-----------------------------------------");
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  STATIC MAIN METHOD
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Main method that instantiates the Import
     *
     * The one required parameter is the import submission file
     *
     *
     */
    public static void main(String[] args)
            throws ValidationException, MarshalException, IOException, PrivoFenDatabaseException
    {
        // Logging is set up before anything else so that the constructor heading and the option
        // dump are logged.
        PrivoFenLogger.initLogging();
        boolean input  = CLI.isKeywordGiven(args, "-input");
        boolean autoSave = CLI.isKeywordGiven(args, "-autoSave");

        // Without -input the usage text is printed and the program exits with status 0.
        if(!input)
        {
            System.out.println("--------------------------------------");
            System.out.println("PrivoFen XML Import Utility");
            System.out.println(XMLImport.class.getName() + " -input [file_name|url] [options]");
            System.out.println("--------------------------------------");
            System.out.println("-input:\tspecify a local file or absolute url");
            System.out.println("-debug:\tdisplays log messages to console");
            System.out.println("-autoSave:  automatically saves data;  no menu displayed");
            System.out.println("--------------------------------------");
            System.exit(0);
        }
        CLI.printOptions(args, log);
        // The value following -input is used as the file to parse; it defaults to null when no
        // value is given.
        String inputSource = CLI.getOption(args, "-input", null);

        // Every entity saved from the command line is attributed to the fixed user name admin.
        XMLImport xmlImport = new XMLImport("admin");
        xmlImport.parseImportFileByName(inputSource);
        // Parse and database exceptions are not caught here; they propagate out of main.
        xmlImport.validateXML();

        // With -autoSave the program saves at once and prints any validation errors; otherwise it
        // opens the interactive menu.
        if(autoSave)
        {
            log.info("Saving XML Submission");
            xmlImport.saveSubmission();
            log.info("Save Complete.");
            xmlImport.displayErrors();
        }
        else
        {
            xmlImport.printHeading();
            xmlImport.printMenu();
            xmlImport.getUserInput();
        }
        // The exit status is non-zero exactly when the last validation run recorded errors, so
        // scripts can detect rejected submissions.
        if(xmlImport.errors.hasErrors()) System.exit(-1);
        else System.exit(0);
    }
}
