/*
 * Builds a workbench preference page from contributors registered on the
 * "com.ti.common.ui.preferences" extension point. A static initializer creates the contributor
 * list once per class load. createFieldEditors hands the page to each contributor in turn, then
 * adds a blank separator after each one's editors. All editors share the common UI plugin's
 * preference store.
 */
package com.ti.common.ui.internal.preferences;

import com.ti.common.ui.IPreferencesContribution;
import com.ti.common.ui.LabelFieldEditor;
import com.ti.common.ui.internal.CommonUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TIPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Shared by every instance of the page and filled only in the static block, so extensions
     * installed after class loading are not picked up.
     */
    private static List<IPreferencesContribution> preferenceContributors = new ArrayList<>();
    
    static {
        IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ti.common.ui.preferences");
        for (IExtension e : ep.getExtensions()) {
            IConfigurationElement[] configElements = e.getConfigurationElements();
            if (configElements.length > 0) {
                try {
                    // Only the first configuration element of each extension is used, and a class
                    // that fails to load is dropped without logging.
                    IPreferencesContribution contribution = (IPreferencesContribution) configElements[0].createExecutableExtension("class");
                    preferenceContributors.add(contribution);
                } catch (CoreException ex) {}                    
            }
        }
    }
    
    public TIPreferencePage() {
        super();
        // Set here so every field editor added later reads and saves its values through this
        // plugin's store.
        setPreferenceStore(CommonUIPlugin.getDefault().getPreferenceStore());
    }

    @Override
    public void init(IWorkbench workbench) {}

    @Override
    protected void createFieldEditors() {
        for (IPreferencesContribution contributor : preferenceContributors) {
            try {
                // A contributor that throws is logged and skipped along with its separator, and the
                // remaining contributors still get their turn.
                contributor.createFieldEditor(this);
                // A label holding only a newline acts as vertical spacing between one
                // contributor's editors and the next.
                FieldEditor editor = new LabelFieldEditor(getFieldEditorParent(), "\n"); //$NON-NLS-1$
                addField(editor);
            } catch (Throwable t) {
                CommonUIPlugin.log(t);
            }
        }            
    }
    
    /**
     * Overridden only to make this public, so contributors given the page can add their own
     * editors.
     */
    @Override
    public void addField(FieldEditor editor) {
        super.addField(editor);
    }
    
	/**
	 * Made public so contributors can parent their editor controls on this page's field area.
	 */
	@Override
	public Composite getFieldEditorParent() {
		return super.getFieldEditorParent();
	}    
    
}
