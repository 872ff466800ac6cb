package org.privofen.task.model;

import java.awt.geom.Point2D;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.models.Model;
import org.privofen.task.diagrams.TViewImage;

/**
 * Base of the writers that turn a model prepared by TSBMLModelExport into the text of one export
 * format. The text is appended to sbOut, which the task hands over through setSbOut, so the task
 * reads what the writer appends.
 */
public abstract class ExportWriter {
    private static Logger log = Logger.getLogger(ExportWriter.class);

    protected StringBuffer sbOut;
    protected boolean includeDiagramLayout;
    /**
     * On unless a subclass turns it off: SBML parameters name their units, so the definitions have
     * to be written.
     */
    protected boolean includeUnitSpecification = true;
    protected boolean hideCoordinates;
    protected boolean hideDate;
    protected TViewImage imageBuilder;
    protected UnitManager unitManager;

    /**
     * Subclasses append the model itself after calling this. Here a buffer is made when the task
     * has not given one.
     */
    public void append(Vector sbmlCompartments,
                       Vector sbmlSpecies,
                       Vector sbmlReactions,
                       Model model,
                       String comments) {
        log.debug("exporting model " + model.getSpid() + ": " + sbmlCompartments.size() + " compartments, "
                + sbmlSpecies.size() + " species, " + sbmlReactions.size() + " reactions");
        if (sbOut == null) {
            sbOut = new StringBuffer();
        }
    }

    public StringBuffer getSbOut() {
        return sbOut;
    }

    public void setSbOut(StringBuffer sbOut) {
        this.sbOut = sbOut;
    }

    public void setIncludeDiagramLayout(boolean includeDiagramLayout) {
        this.includeDiagramLayout = includeDiagramLayout;
    }

    /**
     * Hidden coordinates make getLocation return null, so exports are the same from run to run.
     */
    public void setHideCoordinates(boolean hideCoordinates) {
        this.hideCoordinates = hideCoordinates;
    }

    public void setHideDate(boolean hideDate) {
        this.hideDate = hideDate;
    }

    /**
     * The diagram of the model, already executed, that gives the coordinates.
     */
    public void setImageBuilder(TViewImage imageBuilder) {
        this.imageBuilder = imageBuilder;
    }

    public void setUnitManager(UnitManager unitManager) {
        this.unitManager = unitManager;
    }

    /**
     * The export date as text, or null when the date is hidden.
     */
    protected String getExportDate() {
        return hideDate ? null : new Date().toString();
    }

    /**
     * Center of the diagram node of the entity with this spid, or null when coordinates are
     * hidden, there is no diagram, or the diagram has no node for it.
     */
    protected Point2D getLocation(String spid) {
        if (hideCoordinates || imageBuilder == null || spid == null) {
            return null;
        }
        return imageBuilder.getEntityCenterLocation(spid);
    }
}
