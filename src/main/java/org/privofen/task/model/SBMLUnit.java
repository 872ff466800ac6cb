/*
 * Collects, under one id, an ordered list of SBMLUnitDefinition entries, each a unit kind with
 * exponent, scale, multiplier and offset. SBMLPrivoFenUnitConverter adds one full entry for each
 * litre, second and mole component of a decomposed unit. The shorter add methods leave the numeric
 * fields they omit at Java's zero default.
 */
package org.privofen.task.model;

import java.util.Collection;
import java.util.Vector;

import org.privofen.bioimport.sbml.types.UnitKind;

/**
 * Representation of an SBML UnitDefinition, made up of several UnitKinds each with varying multipliers etc.
 */
public class SBMLUnit extends SBMLEntity
{
    /**
     * Starts as a Vector, so entries keep insertion order; setUnitDefinitions can replace it with
     * any Collection, which then receives all later additions.
     */
    private Collection unitDefinitions;

    public SBMLUnit(String id) {
        super(id);
        this.unitDefinitions = new Vector();
    }

    /**
     * Argument order is exponent then scale, the reverse of addScaledExponentUnitDefinition.
     */
    public void addUnitDefinition(UnitKind kind, int exponent, int scale, double multiplier, double offset) {
        SBMLUnitDefinition ud = new SBMLUnitDefinition(kind, exponent, scale, multiplier, offset);
        unitDefinitions.add(ud);
    }

    /**
     * Add definition that only requires a scale amendment.
     */
    public void addScaledUnitDefinition(UnitKind sbmlUnit, int scale) {
        // Exponent, multiplier and offset are left at 0.
        unitDefinitions.add(new SBMLUnitDefinition(sbmlUnit, scale));
    }

    /**
     * Takes scale before exponent; multiplier and offset are left at 0.
     */
    public void addScaledExponentUnitDefinition(UnitKind sbmlUnit, int scale, int exponent) {
        unitDefinitions.add(new SBMLUnitDefinition(sbmlUnit, scale, exponent));
    }


    /**
     * A non-static inner class, so each instance is created through, and tied to, an enclosing
     * SBMLUnit.
     */
    public class SBMLUnitDefinition
    {
        UnitKind kind;
        int exponent;
        int scale;
        double multiplier;
        double offset;

        public SBMLUnitDefinition(UnitKind kind, int scale)
        {
            this.kind = kind;
            this.scale = scale;
        }

        public SBMLUnitDefinition(UnitKind kind, int scale, int exponent)
        {
            this.kind = kind;
            this.scale = scale;
            this.exponent = exponent;
        }

        public SBMLUnitDefinition(UnitKind kind, int exponent, int scale, double multiplier, double offset)
        {
            this.kind = kind;
            this.exponent = exponent;
            this.scale = scale;
            this.multiplier = multiplier;
            this.offset = offset;
        }

        public UnitKind getKind()
        {
            return kind;
        }

        public void setKind(UnitKind kind)
        {
            this.kind = kind;
        }

        public int getExponent()
        {
            return exponent;
        }

        public void setExponent(int exponent)
        {
            this.exponent = exponent;
        }

        public int getScale()
        {
            return scale;
        }

        public void setScale(int scale)
        {
            this.scale = scale;
        }

        public double getMultiplier()
        {
            return multiplier;
        }

        public void setMultiplier(double multiplier)
        {
            this.multiplier = multiplier;
        }

        public double getOffset()
        {
            return offset;
        }

        public void setOffset(double offset)
        {
            this.offset = offset;
        }
    }

    /**
     * Returns the stored collection itself, so adding or removing through it changes this unit.
     */
    public Collection getUnitDefinitions()
    {
        return unitDefinitions;
    }

    public void setUnitDefinitions(Collection unitDefinitions)
    {
        this.unitDefinitions = unitDefinitions;
    }
}
