package com.ti.common.ui.scripting.console;

/**
 * Object which scripting plugins can provide to add additional scripting capability.
 *
 */
public interface CTIScriptingService {

    /**
     * Return a CTIScriptableObject unique to this workbench window.
     */
    public CTIScriptableObject getScriptableObject();
	
	/**
	 * Return a list of fully qualified filenames that should be searched for keywords that
	 * should be auto-underlined.
	 */
	public String[] getKeywordFiles();
	
	/**
	 * Return a list of fully qualified filenames that should be searched for external commands
	 * that should get aliases.
	 */
	public String[] getExternalCommandFiles();
	
	/**
	 * Return a list of packages that should be scanned for auto-complete entries. The strings 
	 * should be of the form: com.xyz.util
	 */
	public String[] getAutoCompleteClassPrefix();
	
	/**
	 * Release anything this service created.
	 */
	public void dispose();

}
