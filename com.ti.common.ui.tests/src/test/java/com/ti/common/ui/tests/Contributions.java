/*
 * Supplies participants, a preference contribution and a scripting service whose effects the tests
 * can observe afterwards: the static list and fields are written during platform callbacks and
 * read later by CoreTest and WorkbenchTest, so a test that reads them must clear them first or run
 * after the callback.
 */
package com.ti.common.ui.tests;

import com.ti.common.ui.IPreferencesContribution;
import com.ti.common.ui.IStartupParticipant;
import com.ti.common.ui.internal.preferences.TIPreferencePage;
import com.ti.common.ui.scripting.console.CTIScriptableObject;
import com.ti.common.ui.scripting.console.CTIScriptingService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/** The classes that this test plug-in's plugin.xml contributes. */
public class Contributions {

    /** Groups the participants ran in, when run by a test on the UI thread (not by the workbench). */
    static final List<IStartupParticipant.StartupGroup> CALLS = new ArrayList<>();

    public static class Recorder implements IStartupParticipant {
        @Override
        public void startup(final StartupGroup groupTask) {
            // Off a UI thread Display.getCurrent returns null, so a call made on a thread without
            // a display is dropped and never reaches CALLS.
            if (Display.getCurrent() != null) {
                CALLS.add(groupTask);
            }
        }
    }

    public static class Thrower implements IStartupParticipant {
        @Override
        public void startup(final StartupGroup groupTask) {
            // Throws in every group; CoreTest expects this exception to be logged and the later
            // groups to run anyway.
            throw new IllegalStateException("participant failed");
        }
    }

    public static class Preferences implements IPreferencesContribution {
        static Composite parent;
        static StringFieldEditor editor;

        @Override
        public void createFieldEditor(final TIPreferencePage preferencePage) {
            // Kept in statics because the page builds its editors itself; each new page overwrites
            // them, and WorkbenchTest reads them once its dialog is open.
            parent = preferencePage.getFieldEditorParent();
            editor = new StringFieldEditor("tests.value", "Value", parent);
            preferencePage.addField(editor);
        }
    }

    public static class Scripting implements CTIScriptingService {
        @Override
        public CTIScriptableObject getScriptableObject() {
            // Returns a null scriptable object and empty arrays; the tests only check that a
            // single instance of this class is created.
            return null;
        }

        @Override
        public String[] getKeywordFiles() {
            return new String[0];
        }

        @Override
        public String[] getExternalCommandFiles() {
            return new String[0];
        }

        @Override
        public String[] getAutoCompleteClassPrefix() {
            return new String[0];
        }

        @Override
        public void dispose() {
        }
    }
}
