/*
 * Offers a static convert with the same arguments as the other exporters' single-entity
 * converters, but it does no conversion.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;

import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.Chemical;
import org.privofen.model.XDebug;

public class TExportChemical
{

    public static ModifiedChemical convert(
        Chemical from,
        HashMap         idMap,
        PrivofenSubmission root,
        XDebug xdebug,
        SPDBManager dbManager,
        Object invoker)
    {
        // Every call ends here, so a caller gets an InternalError and never a ModifiedChemical.
        throw new InternalError("TExportChemical.convert is a place holder. Do not use.");
    }
}
