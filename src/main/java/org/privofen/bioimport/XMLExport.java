/*
 * Turns database entities into an in-memory PrivofenSubmission and marshals it to XML with Castor.
 * exportAll and exportBySpid only choose the data sources. export opens one transaction, feeds
 * each source in order to exportDataSource, and marshals the filled submission after the manager
 * is closed. For each entity, exporterFor picks an export task by the entity's class, and all
 * tasks of one call share the submission and one map from spids to temporary ids. writeSubmission
 * and displaySubmission also work on their own, for a submission built elsewhere.
 */
package org.privofen.bioimport;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.exolab.castor.util.Configuration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.AllExportableInstanceSource;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SPDBManager;
import org.privofen.database.StandaloneDataSource;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemical;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Pathway;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;
import org.privofen.task.xml.TExportModels;
import org.privofen.task.xml.TExportPathways;
import org.privofen.task.xml.export.TExportComplex;
import org.privofen.task.xml.export.TExportConcentrationMeasurement;
import org.privofen.task.xml.export.TExportEnzymaticReaction;
import org.privofen.task.xml.export.TExportModifiedChemical;
import org.privofen.task.xml.export.TExportNamedChemical;
import org.privofen.task.xml.export.TExportNamedChemicalInteraction;
import org.privofen.task.xml.export.TExportProtein;
import org.privofen.task.xml.export.TExportReaction;
import org.privofen.task.xml.export.TExportSmallMolecule;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PropertyManager;

/**
 * Exports entities of the database into a PrivoFen submission and writes it as
 * XML that names the submission schema.
 */
public class XMLExport {

    private static Logger log = Logger.getLogger(XMLExport.class);

    /** the exportable classes in the order export all writes them: referenced ones first */
    private static final String[] EXPORT_ORDER = {
        PrivoFenConstants.SMALLMOLECULECLASS, PrivoFenConstants.PROTEINCLASS,
        PrivoFenConstants.COMPLEXCLASS, PrivoFenConstants.NAMEDCHEMICALCLASS,
        PrivoFenConstants.NAMEDCHEMICALINTERACTIONCLASS, PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS,
        PrivoFenConstants.REACTIONCLASS, PrivoFenConstants.ENZYMATICREACTIONCLASS,
        PrivoFenConstants.MODELCLASS, PrivoFenConstants.PATHWAYCLASS
    };

    /**
     * Passed to every export task's execute.
     */
    private XDebug xdebug;
    /**
     * May be null, in which case no schema location is written.
     */
    private String schemaUrl;

    /** Names the schema of the schema.url setting. */
    public XMLExport(XDebug xdebug) {
        this(xdebug, PropertyManager.getInstance().getProperty(PrivoFenConstants.PROP_NAME_SCHEMA_URL));
    }

    public XMLExport(XDebug xdebug, String schemaUrl) {
        this.xdebug = xdebug;
        this.schemaUrl = schemaUrl;
    }

    /** Every exportable entity of the database. */
    public String exportAll()
            throws PrivoFenDatabaseException, IOException, MarshalException, ValidationException {
        // sources[i] covers every exportable instance of EXPORT_ORDER[i], so the array keeps that
        // order when export walks it.
        DataSource[] sources = new DataSource[EXPORT_ORDER.length];
        for (int i = 0; i < EXPORT_ORDER.length; i++) {
            sources[i] = new AllExportableInstanceSource(EXPORT_ORDER[i]);
        }
        return export(sources);
    }

    /** One entity with everything it refers to. */
    public String exportBySpid(String spid)
            throws PrivoFenDatabaseException, IOException, MarshalException, ValidationException {
        // Unlike exportAll, a single data source supplies every entity here, so the order among
        // them is whatever that source yields.
        return export(new DataSource[] { new StandaloneDataSource(spid) });
    }

    private String export(DataSource[] sources)
            throws PrivoFenDatabaseException, IOException, MarshalException, ValidationException {
        PrivofenSubmission submission = new PrivofenSubmission();
        // One map is created for each export call and shared by all its sources and tasks, so a
        // mapping added by one task is visible to every later task.
        HashMap spidsToTempIDs = new HashMap();
        SPDBManager dbm = new SPDBManager();
        try {
            // Every source is read inside this one transaction, which is committed only after all
            // of them have been exported; an exception from any source skips the commit.
            dbm.beginTxn();
            for (int i = 0; i < sources.length; i++) {
                exportDataSource(dbm, submission, spidsToTempIDs, sources[i]);
            }
            dbm.commitTxn();
        } finally {
            // These run whether or not the commit was reached, so the manager is closed on every
            // path, including when an export throws.
            dbm.abortTxn();
            dbm.close();
        }
        // Marshalling happens after the manager is closed and works from the in-memory submission
        // alone.
        return displaySubmission(submission);
    }

    /**
     * Adds the entities of the data source to the submission, each by the export
     * task of its kind, in the manager's transaction.
     */
    public void exportDataSource(SPDBManager dbm, PrivofenSubmission submission, HashMap spidsToTempIDs,
            DataSource dataSource) throws PrivoFenDatabaseException {
        // The source reads through the caller's manager; export calls this between beginTxn and
        // commitTxn.
        Iterator entities = dataSource.iterator(dbm);
        try {
            while (entities.hasNext()) {
                Object entity = entities.next();
                TExportBase task = exporterFor(entity, submission, spidsToTempIDs);
                // An entity whose class has no export task is logged and skipped, and the export
                // goes on.
                if (task == null) {
                    log.warn("no export for " + entity.getClass().getName());
                    continue;
                }
                // Each entity gets a fresh task, which is given the caller's manager before
                // execute runs.
                task.setEmbeddedTask(dbm);
                task.execute(xdebug);
            }
        } finally {
            // The source is closed even when a task throws.
            dataSource.close();
        }
    }

    private TExportBase exporterFor(Object entity, PrivofenSubmission submission, HashMap idMap) {
        // Each entity is wrapped in a one-element source, so each task exports exactly that
        // entity.
        DataSource one = new EntityCollectionDataSource(Collections.singletonList(entity));
        // The checks run top to bottom and the first match wins; this one comes first, so any
        // Chemical with a non-empty comesFrom collection is exported as a modified chemical,
        // whichever class below it also belongs to.
        if (entity instanceof Chemical && !((Chemical) entity).getComesFrom().isEmpty()) {
            return new TExportModifiedChemical(one, submission, idMap);
        }
        if (entity instanceof SmallMolecule) {
            return new TExportSmallMolecule(one, submission, idMap);
        }
        if (entity instanceof Protein) {
            return new TExportProtein(one, submission, idMap);
        }
        if (entity instanceof Complex) {
            return new TExportComplex(one, submission, idMap);
        }
        if (entity instanceof NamedChemical) {
            return new TExportNamedChemical(one, submission, idMap);
        }
        if (entity instanceof NamedChemicalInteraction) {
            return new TExportNamedChemicalInteraction(one, submission, idMap);
        }
        if (entity instanceof ConcentrationMeasurement) {
            return new TExportConcentrationMeasurement(one, submission, idMap);
        }
        if (entity instanceof Reaction) {
            return new TExportReaction(one, submission, idMap);
        }
        if (entity instanceof EnzymaticReaction) {
            return new TExportEnzymaticReaction(one, submission, idMap);
        }
        if (entity instanceof Model) {
            return new TExportModels(one, submission, idMap);
        }
        if (entity instanceof Pathway) {
            return new TExportPathways(one, submission, idMap);
        }
        // null tells exportDataSource to log the entity and skip it.
        return null;
    }

    /** The submission as indented XML. */
    public String displaySubmission(PrivofenSubmission submission)
            throws IOException, MarshalException, ValidationException {
        StringWriter writer = new StringWriter();
        writeSubmission(submission, writer);
        return writer.toString();
    }

    public void writeSubmission(PrivofenSubmission submission, Writer writer)
            throws IOException, MarshalException, ValidationException {
        // Indenting is set on Castor's default configuration, not on this marshaller, so the
        // setting is shared with other code that reads that default configuration.
        Configuration.getDefault().setProperty("org.exolab.castor.indent", "true");
        Marshaller marshaller = new Marshaller(writer);
        // Without a schema URL, the XML carries no schema location attribute.
        if (schemaUrl != null) {
            marshaller.setNoNamespaceSchemaLocation(schemaUrl);
        }
        marshaller.marshal(submission);
    }
}
