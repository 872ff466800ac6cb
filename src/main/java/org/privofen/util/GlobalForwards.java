/*
 * Holds the fixed set of page and action paths treated as global forwards, and answers whether a
 * given path is one of them by exact string match.
 */
package org.privofen.util;

import java.util.ArrayList;

/**
 * Stores Global Forward objects
 */
public class GlobalForwards
{
    /**
     * This field is initialized before the constants below in textual order. That works only
     * because they are compile-time String constants inlined into initGlobalForwards; making them
     * non-constant would fill the list with nulls.
     */
    protected static final ArrayList globalForwards = initGlobalForwards();
    
    public static final String MAINMENU         = "/jsp/MainMenu.jsp";
    public static final String MAINMENUACTION   = "/mainMenu.action";
    public static final String ERRORPAGE        = "/jsp/Error.jsp";
    public static final String ADMINTOOLS       = "/jsp/admin/ChangeDBStatus.jsp";
    public static final String LOGIN            = "/jsp/LoginFromMainMenu.jsp";
    
    
    /**
     * Adds names of global forwards.
     * 
     * @return		 A List of Forwards
     */
    private static ArrayList initGlobalForwards()
    {
        ArrayList al = new ArrayList();
        al.add( MAINMENUACTION );
        al.add( MAINMENU );
        al.add( ERRORPAGE );
        al.add( ADMINTOOLS );
        al.add( LOGIN );
        return al;
    }
    
    
    /**
	 * Is this forward a global forward?
	 */
	public static boolean isGlobal( String path )
    {
        return globalForwards.contains( path );
    }
}
