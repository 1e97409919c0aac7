package com.ti.common.ui;

import com.ti.common.ui.internal.preferences.TIPreferencePage;

/**
 * Some contribution that would like to be displayed on the CCS preferences pages must
 * implement this interface.  
 * 
 */
public interface IPreferencesContribution 
{
	
/**
 * This is the method invoked to obtain the content of the Preference page.
 * The method must add all contents as field editors to the specified Preference Page.  
 * 
 * @param preferencePage space where the content must be added
 */
	public void createFieldEditor (TIPreferencePage preferencePage);

}
