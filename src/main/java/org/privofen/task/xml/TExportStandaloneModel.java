package org.privofen.task.xml;

import java.util.HashMap;

import org.privofen.bioimport.reaction2.PrivofenSubmission;

/**
 * Exports one model with everything it refers to (chemicals, reactions,
 * previous versions) into the same submission, so the submission stands alone.
 */
public class TExportStandaloneModel extends TExportModels {

    public TExportStandaloneModel(String spid, PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(spid, root, spidsToTempIDs);
        setStandaloneOutput(true);
    }
}
