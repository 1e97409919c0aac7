package com.ti.common.ui.scripting.console;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Object which plugins can provide to add scripting capability.
 *
 */
public interface CTIScriptableObject {
	/**
	 * Return the name that should be used for this object
	 */
	public String getName();
	
	 /**
     * Return the engine specific representation of the object that sets the 
     * initial state of the engine. This may be null if it is sufficient for
     * clients to simply get the object using the IEngine.
     * 
     * @return a Scriptable object with the initialized engine
     */
	public Object getScriptObject(IWorkbenchWindow window);
	
	/**
	 * Cleanup anything we created
	 */
	public void dispose();
}
