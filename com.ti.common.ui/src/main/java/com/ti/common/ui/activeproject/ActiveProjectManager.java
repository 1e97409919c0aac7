package com.ti.common.ui.activeproject;

import org.eclipse.core.resources.IProject;

/**
 * Active project has been removed from CCS
 * 
 * @deprecated
 * 
 */

@Deprecated 
public class ActiveProjectManager {

    /**
     * The only instance; the private constructor prevents creating others.
     */
    public static final ActiveProjectManager INSTANCE = new ActiveProjectManager();

    private ActiveProjectManager() {
    }
    
    /**
     * Always returns null, as active project is no longer used
     * @return null
     * @deprecated
     */
    @Deprecated
    public IProject getActiveProject() {
        // Callers must handle null, because this method always returns null.
        return null;
    }
   
}
