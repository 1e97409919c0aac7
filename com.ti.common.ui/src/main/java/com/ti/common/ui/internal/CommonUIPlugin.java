/*
 * Activator of the common UI plug-in. The base class start and stop sequence publishes and clears
 * the shared instance, and the static status and logging helpers delegate to that instance, so
 * they work only while the plug-in is started. It also discovers scripting service contributions
 * and caches them per bundle id.
 */
package com.ti.common.ui.internal;

import com.ti.common.ui.BaseTIUIPlugin;
import com.ti.common.ui.scripting.console.CTIScriptingService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class CommonUIPlugin extends BaseTIUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ti.common.ui"; //$NON-NLS-1$

	// The shared instance
	private static CommonUIPlugin plugin;

	/**
	 * Cache keyed by bundle id. It is read and written only inside the synchronized
	 * getScriptingServiceProviders.
	 */
	private Map<String, Set<CTIScriptingService>> scriptingServiceProviders = new HashMap<String, Set<CTIScriptingService>>();

    @Override
    protected void singletonInit() {
	    plugin = this;
	}

    @Override
    protected void singletonDispose() {
        plugin = null;
    }

    /**
	 * Returns the shared instance
	 */
	public static CommonUIPlugin getDefault() {
		return plugin;
	}

	public static IStatus createStatus(final int severity, final int code, final String msg, final Throwable t) {
	    return getDefault().doCreateStatus(severity, code, msg, t);
	}
    
    public static void log(final IStatus status) {
        getDefault().doLog(status);
    }
    
    public static void log(final Throwable t) {
        getDefault().doLog(t);
    }
    
    public static void log(final String message, final Throwable t) {
        getDefault().doLog(message, t);
    }
    
    /**
     * On the first call for a bundle id, reads the extension point bundleId + ".scriptingService"
     * and creates each element's class attribute. For "com.ti.common.ui" that point is
     * "com.ti.common.ui.scriptingService". Later calls return the same cached set instance.
     */
    public synchronized Set<CTIScriptingService> getScriptingServiceProviders(final String bundleId) {
        Set<CTIScriptingService> providers = scriptingServiceProviders.get(bundleId);
        if (providers == null) {
            providers = new HashSet<CTIScriptingService>();

            IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(bundleId + ".scriptingService");
            if (ep != null) {
                for (IExtension e : ep.getExtensions()) {
                    for (IConfigurationElement ce : e.getConfigurationElements()) {
                        try {
                            providers.add((CTIScriptingService) ce.createExecutableExtension("class"));
                        } catch (CoreException x) {
                            // A contribution that fails to instantiate is logged and skipped, and
                            // the remaining ones still load.
                            log(x);
                        }
                    }
                }
            }

            // The set is cached even when it is empty or the extension point does not exist, so
            // contributions are read only once per bundle id.
            scriptingServiceProviders.put(bundleId, providers);
        }
        return providers;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
