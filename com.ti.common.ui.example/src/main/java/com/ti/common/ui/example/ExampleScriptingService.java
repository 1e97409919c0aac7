/*
 * Offers an example scripting service: a scriptable object named example that supplies no script
 * object for any window and holds nothing to dispose, plus one keyword file, one external command
 * file and one auto-complete package prefix.
 */
package com.ti.common.ui.example;

import com.ti.common.ui.scripting.console.CTIScriptableObject;
import com.ti.common.ui.scripting.console.CTIScriptingService;

import org.eclipse.ui.IWorkbenchWindow;

public class ExampleScriptingService implements CTIScriptingService {

    /**
     * Created once per service instance, so every call to getScriptableObject returns this same
     * object and no new one is built per window.
     */
    private final CTIScriptableObject scriptableObject = new CTIScriptableObject() {
        @Override
        public String getName() {
            return "example";
        }

        @Override
        public Object getScriptObject(final IWorkbenchWindow window) {
            return null;
        }

        @Override
        public void dispose() {
        }
    };

    @Override
    public CTIScriptableObject getScriptableObject() {
        return scriptableObject;
    }

    @Override
    public String[] getKeywordFiles() {
        return new String[] { "example/keywords.txt" };
    }

    @Override
    public String[] getExternalCommandFiles() {
        return new String[] { "example/commands.txt" };
    }

    @Override
    public String[] getAutoCompleteClassPrefix() {
        return new String[] { "com.ti.common.ui.example" };
    }

    @Override
    public void dispose() {
    }
}
