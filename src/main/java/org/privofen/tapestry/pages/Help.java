package org.privofen.tapestry.pages;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.components.Block;
import org.apache.tapestry.html.BasePage;

/**
 *  This page displays a short informational message based on the parameters passed to it.
 *  The first parameter is the term to define, the second the help text.
 */
public abstract class Help extends BasePage implements IExternalPage
{
    /**
     * parameters[1] is read whenever parameters is not null, so a non-null array needs at least
     * two entries. Only the null case selects the "default" block.
     */
    public void activateExternalPage( Object[] parameters, IRequestCycle cycle )
    {
        if ( parameters == null )
        {
            // if missing parameters
            setTermToDefine( "nothing to define" );
            setHelpBlock((Block)this.getComponents().get("default"));
        }
        else
        {
            setTermToDefine( (String) parameters[0] );
            setHelpText( (String) parameters[1] );
        }
    }

    // Parameters
    public abstract void setTermToDefine( String value );
    public abstract void setHelpText( String value );

    // Properties
    public abstract void setHelpBlock( Block helpText );
}
