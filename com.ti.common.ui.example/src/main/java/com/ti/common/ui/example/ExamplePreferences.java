/*
 * Adds two field editors to the shared preference page each time the page calls this contribution:
 * a checkbox stored under the key example.enabled, then a text-only note naming the contributing
 * plug-in.
 */
package com.ti.common.ui.example;

import com.ti.common.ui.IPreferencesContribution;
import com.ti.common.ui.LabelFieldEditor;
import com.ti.common.ui.internal.preferences.TIPreferencePage;

import org.eclipse.jface.preference.BooleanFieldEditor;

public class ExamplePreferences implements IPreferencesContribution {

    @Override
    public void createFieldEditor(final TIPreferencePage preferencePage) {
        preferencePage.addField(new BooleanFieldEditor("example.enabled", "Enable the example",
                preferencePage.getFieldEditorParent()));
        // Both editors are built on the page's field editor parent, which the page lays out in its
        // grid.
        preferencePage.addField(new LabelFieldEditor(preferencePage.getFieldEditorParent(),
                "Contributed by com.ti.common.ui.example."));
    }
}
