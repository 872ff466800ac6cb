/*
 * Builds a plain-text export of the entity manager's modified set in an in-memory buffer, and also
 * writes it to a file when a path was given. _execute starts a fresh buffer with a dated header
 * line beginning with "#", and exportEntireSet then adds three lines for each chemical: database,
 * accession and an optional species, then the name, then the description. Entities that are not
 * Chemicals, and chemicals without a unique database reference, are counted for progress but not
 * written. The layout is the one TImportModifiedEntities reads back.
 */
package org.privofen.task.edit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ExternalReference;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;
import org.privofen.task.xml.TExportBase;

/**
 * Exports all modified entities.
 */
public class TExportModifiedEntities extends DBTask {

    protected static Logger log = Logger.getLogger(TExportModifiedEntities.class);

    private static final String LINE_SEPARATOR =  System.getProperty("line.separator");

    /**
     * Shared with the importer's delimiter, so a written line such as "DB1, AC9, Homo sapiens"
     * splits back into its three fields.
     */
    private static final String DELIMETER = ", ";

    /**
     * Null until _execute runs, so getTextOutput must only be called after execution.
     */
    private StringBuffer buffer = null;

    /**
     * Null means the export stays in the buffer only.
     */
    private String path = null;

    public TExportModifiedEntities() {
        // no op
    }

    /**
     * Task with a path allows you to output the metadata to only that file.
     */
     public TExportModifiedEntities(String path) {
         this();
         this.path = path;
     }

    /**
     * Returns all Modified Entities output as a String.  This could be very big and
     * should normally be called only if you know that the list is relatively small and
     * want to display on the GUI rather than write to file.
     */
    public String getTextOutput() {
        return buffer.toString();
    }

     protected void _execute() throws PrivoFenDatabaseException {
         buffer = new StringBuffer();
         buffer.append("# PrivoFen Export:  " + new Date() + LINE_SEPARATOR);
         Set set = getModifiedSet();
   
         try {
             // A null set skips the export, leaving only the header in the buffer and writing no
             // file.
             if (set != null) {
                 exportEntireSet(set);
              
                 if (path != null) {
                     exportToFile();
                     
                 }
             }
         } catch (IOException e) {
             throw new PrivoFenDatabaseException(e);
         } 
         finally
         {
        	 // In finally, so the progress listener is marked done even when the export fails.
        	 progressListener.setDone();
         }
     }

    private void exportToFile() throws IOException {
        File file = new File(path);
        // FileWriter replaces any existing file at the path and uses the platform's default
        // encoding.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(buffer.toString());
        writer.close();
    }

    /**
     *  Export everything in the Server's Set of modified Items.
     */
    private void exportEntireSet(Set set) throws PrivoFenDatabaseException {
        // The maximum is set before the empty check, and an empty set throws, so no file is
        // written for it.
        progressListener.setMaxValue(set.size());
        
        if (set.size() == 0) {
            throw new PrivoFenDatabaseException("There are no modified entities to export");
        }

        Iterator iterator = set.iterator();
        PrivoFenEntity spe;
        while (iterator.hasNext()) {
            spe = (PrivoFenEntity)iterator.next();

            progressListener.setCurrentMessage("Exporting spid:  " + spe.getSpid() );
            
            progressListener.logMsg("Exporting Modified Item:  spid:  " + spe.getSpid()
                + ", name:  " + spe.getName());

            // Non-Chemical entities are skipped but still advance the progress count.
            if (spe instanceof Chemical) {

                boolean success = outputChemicalData((Chemical)spe);
                // Name and description are added only after a reference line was written, so each
                // record stays exactly three lines.
                if (success) {
                    buffer.append(spe.getName() + LINE_SEPARATOR);
                    buffer.append(spe.getDescription() + LINE_SEPARATOR);
                }
            }
            
            progressListener.incrementCurrentValue();
        }
    }

    /**
     * Appends the Chemical's database, accession code and species to the buffer.
     */
    private boolean outputChemicalData(Chemical chemical) throws PrivoFenDatabaseException {
        boolean success = false;
        ExternalReferences er = chemical.getExternalReferences();
        // A null reference means no usable database/accession pair was found, and the chemical is
        // skipped with a warning.
        ExternalReference ref = TExportBase.findUniqueAcDb(er, entityManager);

        if (ref != null) {
            buffer.append(ref.getDatabase());
            buffer.append(DELIMETER);
            buffer.append(ref.getAccessionCode());
            // Without an organism the line has only two fields, which the importer reads as no
            // organism.
            if (chemical.getOrganism() != null) {
                buffer.append(DELIMETER);
                buffer.append(chemical.getOrganism().getSpecies());
            }
            buffer.append(LINE_SEPARATOR);
            success = true;
        } else {
            log.warn("No Databases found for: " + chemical.getSpid());
         }

         return success;
    }

    private Set getModifiedSet() throws PrivoFenDatabaseException {
        return dbManager.getEntityManager().getModifiedList();
    }
}
