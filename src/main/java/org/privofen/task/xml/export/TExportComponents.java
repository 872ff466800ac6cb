/*
 * Exports complexes and then modified chemicals as two child tasks that share this task's root, id
 * map and database manager. The four-argument constructor takes a separate source for each kind.
 * setDataSource gives both kinds one source.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;

import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.xml.TExportBase;

public class TExportComponents extends TExportBase
{
    private DataSource      complexDataSource;
    private DataSource      modifiedChemicalDataSource;
    
    public TExportComponents(String spid, PrivofenSubmission root,
        HashMap nativeToImported)
    {
        super(root, nativeToImported);
        setProcessingUnit(spid);
    }

    public TExportComponents(
        DataSource complexDataSource,
        DataSource modifiedChemicalDataSource,
        PrivofenSubmission root,
        HashMap nativeToImported)
    {
        super(root, nativeToImported);
        this.complexDataSource = complexDataSource;
        this.modifiedChemicalDataSource = modifiedChemicalDataSource;
    }

    /**
     * Keeps the base source and both per-kind sources in step, so one call feeds both passes.
     */
    public void setDataSource(DataSource source) {
        super.setDataSource(source);
        complexDataSource = source;
        modifiedChemicalDataSource = source;
    }

    
    @Override
    protected void _execute()
        throws PrivoFenDatabaseException
    {
        // Complexes go first, and both passes write into the same id map, so the chemical pass
        // sees every entry the complex pass recorded.
        TExportComplex        exportComplexes = new TExportComplex(
            complexDataSource, root, getIdMap());
        exportComplexes.setDbManager(getDbManager());
        exportComplexes.execute(xdebug);
        
        TExportModifiedChemical      exportModChems = new
            TExportModifiedChemical(modifiedChemicalDataSource, root, getIdMap());
        exportModChems.setDbManager(getDbManager());
        exportModChems.execute(xdebug);
    }
}
