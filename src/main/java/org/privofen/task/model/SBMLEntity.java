package org.privofen.task.model;

/**
 * Base of the objects an export is built from: each has an id, a name and the spid of the
 * PrivoFen entity it comes from.
 */
public class SBMLEntity
{
    protected String spidOrigin;
    protected String id;
    protected String name;

    /**
     * Leaves every field null.
     */
    public SBMLEntity() {}

    public SBMLEntity(String id)
    {
        this.id = id;
    }

    public SBMLEntity(String spidOrigin, String id, String name)
    {
        this.spidOrigin = spidOrigin;
        this.id = id;
        this.name = name;
    }

    public String getSpidOrigin()
    {
        return spidOrigin;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Same rules as SBMLWriter.convertToSBMLId, so ids built here match the ones the writers
     * print.
     */
    public String toSBMLId(String raw_name)
    {
        String sbmlId = raw_name.replaceAll("[^A-Za-z0-9_]", "_");
        return Character.isDigit(raw_name.charAt(0)) ? "_" + sbmlId : sbmlId;
    }

    public String getSbmlId()
    {
        return toSBMLId(id);
    }

    /**
     * JSim names hold only letters, digits and '_', as SBML ids do, but start with a letter, so
     * an id starting with '_' gets an "x" in front. Example: "2-PG" gives "x_2_PG".
     */
    public String getJSimName()
    {
        String jsimName = getSbmlId();
        return Character.isLetter(jsimName.charAt(0)) ? jsimName : "x" + jsimName;
    }

    /**
     * Equal when of the same class with equal spid origin, id and name (any of them may be null).
     */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SBMLEntity entity = (SBMLEntity) o;

        if (spidOrigin != null ? !spidOrigin.equals(entity.spidOrigin) : entity.spidOrigin != null) return false;
        if (id != null ? !id.equals(entity.id) : entity.id != null) return false;
        if (name != null ? !name.equals(entity.name) : entity.name != null) return false;

        return true;
    }

    public int hashCode()
    {
        return (id != null ? id.hashCode() : 0);
    }
}
