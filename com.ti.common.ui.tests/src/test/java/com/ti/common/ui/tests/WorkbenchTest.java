/*
 * Runs against the live workbench in name order, so the restart in pluginStopsAndStartsAgain comes
 * after linkerCommandFileIcon and messagesAreFilled and before preferencePageShowsContributions.
 * The tests cover the Project Explorer icon for linker command files, filled message fields, a
 * stop and restart that flushes preferences, and the contributed preference page.
 */
package com.ti.common.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.common.ui.internal.CCSNavigatorLabelProvider;
import com.ti.common.ui.internal.CommonUIMessages;
import com.ti.common.ui.internal.CommonUIPlugin;
import com.ti.common.ui.internal.preferences.TIPreferencePage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.navigator.INavigatorContentService;
import org.eclipse.ui.navigator.NavigatorContentServiceFactory;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;

/**
 * The plug-in is restarted in the middle: the linker image is registered in the first instance
 * only, and the preference page must not have touched the preference store before the restart, so
 * that only BaseTIUIPlugin.stop can flush the preferences.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkbenchTest {

    @Test
    public void linkerCommandFileIcon() throws Exception {
        // Creates a project named linker holding an empty .cmd file and an empty .c file; create
        // fails if the project already exists.
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("linker");
        project.create(null);
        project.open(null);
        final IFile cmd = project.getFile("a.cmd");
        final IFile c = project.getFile("a.c");
        cmd.create(new ByteArrayInputStream(new byte[0]), true, null);
        c.create(new ByteArrayInputStream(new byte[0]), true, null);

        // Created for the Project Explorer viewer id, so its label provider includes the
        // contributed navigator content.
        final INavigatorContentService explorer = NavigatorContentServiceFactory.INSTANCE
                .createContentService("org.eclipse.ui.navigator.ProjectExplorer");
        try {
            assertNotNull(CommonUIPlugin.getDefault().getImageRegistry().get("LINKER_CMD_FILE"));
            // The explorer shows the registered image for the .cmd file, while the label provider
            // alone returns null for the .c file.
            assertSame(CommonUIPlugin.getDefault().getImageRegistry().get("LINKER_CMD_FILE"),
                    explorer.createCommonLabelProvider().getImage(cmd));
            assertNull(new CCSNavigatorLabelProvider().getImage(c));
        } finally {
            // Disposed in finally so a failed assertion does not leave the service open.
            explorer.dispose();
        }
    }

    @Test
    public void messagesAreFilled() throws Exception {
        // Every public static field of CommonUIMessages must hold text; a value starting with the
        // NLS missing marker means its key had no entry in the messages file.
        for (Field field : CommonUIMessages.class.getFields()) {
            final String value = (String) field.get(null);
            assertFalse(field.getName(), value == null || value.startsWith("NLS missing message"));
        }
    }

    @Test
    public void pluginStopsAndStartsAgain() throws Exception {
        final Bundle bundle = Platform.getBundle(CommonUIPlugin.PLUGIN_ID);
        final CommonUIPlugin plugin = CommonUIPlugin.getDefault();
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertSame(bundle, plugin.getBundle());

        // The value is put without a flush; stopping the bundle must write it to the settings
        // file.
        plugin.getPreferences().put("tests.flushed", "yes");
        bundle.stop();
        // After stop getDefault is null, and the value is read straight from the settings file in
        // the workspace metadata to prove the write happened.
        assertNull(CommonUIPlugin.getDefault());
        final Properties stored = new Properties();
        try (InputStream in = new FileInputStream(new File(Platform.getInstanceLocation().getURL().getPath(),
                ".metadata/.plugins/org.eclipse.core.runtime/.settings/com.ti.common.ui.prefs"))) {
            stored.load(in);
        }
        assertEquals("yes", stored.getProperty("tests.flushed"));

        // Starting with the activation policy creates a new plug-in instance, which reads the
        // flushed value back.
        bundle.start(Bundle.START_ACTIVATION_POLICY);
        assertNotSame(plugin, CommonUIPlugin.getDefault());
        assertEquals("yes", CommonUIPlugin.getDefault().getPreferences().get("tests.flushed", null));
    }

    @Test
    public void preferencePageShowsContributions() {
        final TIPreferencePage page = new TIPreferencePage();
        final PreferenceManager manager = new PreferenceManager();
        manager.addToRoot(new PreferenceNode("ti", page));
        final PreferenceDialog dialog = new PreferenceDialog(null, manager);
        // A non-blocking open returns at once, so the test can inspect the page and close the
        // dialog in finally.
        dialog.setBlockOnOpen(false);
        dialog.open();
        try {
            // Each editor of the page sits in a composite of its own; the contribution's is followed by the spacer.
            final Control[] composites = Contributions.Preferences.parent.getParent().getChildren();
            assertSame(Contributions.Preferences.parent, composites[0]);
            final Label spacer = (Label) ((Composite) composites[1]).getChildren()[0];
            assertEquals("\n", spacer.getText());

            Contributions.Preferences.editor.setStringValue("typed");
            // performOk stores the typed value through the editor into the plug-in's preference
            // store under tests.value.
            assertTrue(page.performOk());
            assertEquals("typed", CommonUIPlugin.getDefault().getPreferenceStore().getString("tests.value"));
        } finally {
            dialog.close();
        }
    }
}
