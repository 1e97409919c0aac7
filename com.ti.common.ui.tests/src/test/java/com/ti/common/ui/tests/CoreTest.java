/*
 * Checks the plug-in's core services against the running platform: logging, the ordered run of
 * startup participants, startup group parsing and scheduling rules, cached scripting service
 * lookup, the refusal of preferences while a plug-in start is in scope, and properties file round
 * trips. A listener added before and removed after each test captures every logged status, so
 * assertions read the newest entry or search them all.
 */
package com.ti.common.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ti.common.core.internal.CommonCoreTracing;
import com.ti.common.ui.BaseTIUIPlugin;
import com.ti.common.ui.IStartupParticipant.StartupGroup;
import com.ti.common.ui.activeproject.ActiveProjectManager;
import com.ti.common.ui.internal.CommonUIPlugin;
import com.ti.common.ui.internal.CommonUIStartup;
import com.ti.common.ui.scripting.console.CTIScriptingService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CoreTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<IStatus> logged = new ArrayList<>();
    private final ILogListener listener = (status, plugin) -> logged.add(status);

    @Before
    public void listen() {
        Platform.addLogListener(listener);
    }

    @After
    public void stopListening() {
        Platform.removeLogListener(listener);
    }

    private IStatus lastLogged() {
        return logged.get(logged.size() - 1);
    }

    @Test
    public void logging() {
        // createStatus stamps the plug-in id; a CoreException is logged with its own status
        // object, a bare exception is wrapped in an error status with a generic message, and a
        // plain message with a null exception becomes an info status.
        CommonUIPlugin.log(CommonUIPlugin.createStatus(IStatus.WARNING, 7, "warned", null));
        assertEquals("com.ti.common.ui", lastLogged().getPlugin());
        assertEquals("warned", lastLogged().getMessage());

        final IStatus own = Status.error("own status");
        CommonUIPlugin.log(new CoreException(own));
        assertSame(own, lastLogged());

        final RuntimeException x = new RuntimeException("boom");
        CommonUIPlugin.log(x);
        assertEquals(IStatus.ERROR, lastLogged().getSeverity());
        assertEquals("An internal error was logged by 'com.ti.common.ui'.", lastLogged().getMessage());
        assertSame(x, lastLogged().getException());

        CommonUIPlugin.log("plain", null);
        assertEquals(IStatus.INFO, lastLogged().getSeverity());
        assertEquals("plain", lastLogged().getMessage());
    }

    @Test
    public void startupParticipantsRunGroupByGroupAndSurviveFailures() {
        // CALLS is static and shared across tests, so it is cleared before earlyStartup runs the
        // participants.
        Contributions.CALLS.clear();
        new CommonUIStartup().earlyStartup();
        // Recorder must be reached in these three groups in this order despite Thrower; the next
        // two asserts find Thrower's exception and the failure to load the class named Missing in
        // the log.
        assertEquals(List.of(StartupGroup.APP_CENTER, StartupGroup.GENERAL, StartupGroup.LOW_PRIORITY), Contributions.CALLS);
        assertTrue(logged.stream().anyMatch(s -> s.getException() instanceof IllegalStateException));
        assertTrue(logged.stream().anyMatch(s -> s.getMessage().contains("com.ti.common.ui.tests.Missing")));
    }

    @Test
    public void startupGroups() {
        // fromString accepts the attribute spelling or the constant name, trims surrounding
        // spaces, and maps null or unknown text to GENERAL.
        assertEquals(StartupGroup.APP_CENTER, StartupGroup.fromString("appCenter"));
        assertEquals(StartupGroup.LOW_PRIORITY, StartupGroup.fromString(" lowPriority "));
        assertEquals(StartupGroup.LOW_PRIORITY, StartupGroup.fromString("LOW_PRIORITY"));
        assertEquals(StartupGroup.GENERAL, StartupGroup.fromString(null));
        assertEquals(StartupGroup.GENERAL, StartupGroup.fromString("unknown"));

        final ISchedulingRule resource = ResourcesPlugin.getWorkspace().getRoot();
        final ISchedulingRule other = new ISchedulingRule() {
            public boolean contains(ISchedulingRule rule) {
                return rule == this;
            }

            public boolean isConflicting(ISchedulingRule rule) {
                return rule == this;
            }
        };
        // Every group both contains and conflicts with itself and with the workspace root, while a
        // rule that only knows itself is neither; distinct groups neither contain nor conflict
        // with each other.
        for (StartupGroup group : StartupGroup.values()) {
            assertTrue(group.contains(group) && group.isConflicting(group));
            assertTrue(group.contains(resource) && group.isConflicting(resource));
            assertFalse(group.contains(other) || group.isConflicting(other));
        }
        assertFalse(StartupGroup.GENERAL.contains(StartupGroup.APP_CENTER));
        assertFalse(StartupGroup.GENERAL.isConflicting(StartupGroup.LOW_PRIORITY));
    }

    @Test
    public void scriptingServiceProvidersAreCreatedOnceAndSkipFailures() {
        // The Missing entry fails to load and is logged and skipped, leaving one provider; the
        // second lookup must return the very same set, so results are kept per id.
        final Set<CTIScriptingService> providers = CommonUIPlugin.getDefault().getScriptingServiceProviders("com.ti.common.ui.tests");
        assertEquals(1, providers.size());
        assertTrue(providers.iterator().next() instanceof Contributions.Scripting);
        assertTrue(logged.stream().anyMatch(s -> s.getMessage().contains("com.ti.common.ui.tests.Missing")));
        assertSame(providers, CommonUIPlugin.getDefault().getScriptingServiceProviders("com.ti.common.ui.tests"));
    }

    @Test
    public void preferencesAreRefusedWhileAPluginStarts() {
        assertEquals("/instance/com.ti.common.ui", CommonUIPlugin.getDefault().getPreferences().absolutePath());

        // A plug-in's constructor enters its start; a second, nested start leaves the first in scope.
        final BaseTIUIPlugin starting = new BaseTIUIPlugin() {
            protected void singletonInit() {
            }

            protected void singletonDispose() {
            }
        };
        // Constructing each plug-in enters its start, so two starts are in scope; ending only the
        // nested one must still leave the thread in a start, making getPreferences fail.
        final BaseTIUIPlugin nested = new CommonUIPlugin();
        CommonCoreTracing.exitPluginStartup(nested);
        try {
            assertThrows(AssertionFailedException.class, starting::getPreferences);
        } finally {
            // Ends the remaining start in finally so later tests on this thread are not refused.
            CommonCoreTracing.exitPluginStartup(starting);
        }
        assertFalse(CommonCoreTracing.isInPluginStartup());
    }

    @Test
    public void propertiesFiles() throws Exception {
        // Round-trips one property through a temporary file, then shows that a deleted file loads
        // as empty properties instead of failing.
        final File file = File.createTempFile("common-ui", ".properties");
        final Properties properties = new Properties();
        properties.setProperty("key", "value");
        BaseTIUIPlugin.storeProperties(IPath.fromFile(file), properties);
        assertEquals(properties, BaseTIUIPlugin.loadProperties(IPath.fromFile(file)));

        assertTrue(file.delete());
        assertTrue(BaseTIUIPlugin.loadProperties(IPath.fromFile(file)).isEmpty());
    }

    @Test
    public void activeProjectIsGone() {
        assertNull(ActiveProjectManager.INSTANCE.getActiveProject());
    }
}
