/*
 * Declares the settings a model export task takes (model spid, hiding the date and diagram
 * coordinates) and exposes the output file it produces.
 */
package org.privofen.task.model;

import org.privofen.task.DBTask;

public abstract class TExportModel extends DBTask {
    public abstract String getOutFile();
    public abstract void setModelSpid(String spid);

    public abstract void setHideDate(boolean b);
    public abstract void setHideDiagramCoordinates(boolean b);
}
