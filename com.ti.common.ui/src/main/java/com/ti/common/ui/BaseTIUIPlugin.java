package com.ti.common.ui;

import com.ti.common.core.BaseTIPlugin;
import com.ti.common.core.internal.CommonCoreTracing;

import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * This class should be the superclass of all TI UI plug-ins.
 * 
 * <p>
 * This class is part of the plugin startup "contract" - that is, the startup
 * code for all TI UI plugins should conform to the code stub defined in the
 * documentation of {@link BaseTIPlugin}.
 * 
 */
public abstract class BaseTIUIPlugin extends AbstractUIPlugin {

    private IEclipsePreferences preferences;

    /**
     * The base implementation is a call to CommonCoreTracing.enterPluginStartup(this).
     */
    protected BaseTIUIPlugin() {
        CommonCoreTracing.enterPluginStartup(this);
    }

    /**
     * This is already implemented in this base implementation. You should
     * not modify this method.
     * 
     * The base implementation automatically calls {@link Plugin#start}, then
     * calls {@link #singletonInit()}, then {@link #internalStart(BundleContext)}
     * and then finally calls {@link #doStart(BundleContext)}.
     * In any case, the base implementation also makes sure to always inform
     * CommonCoreTracing that the plugin has finished its startup (even if
     * by an exception of some sort)
     */
    @Override
    public final void start(BundleContext context) throws Exception {
        // Plugin.start runs first and outside the try, so if it throws, no subclass hook runs and
        // exitPluginStartup is not called here.
        super.start(context);
        try {
            // The singleton is published before internalStart and doStart, so both can reach the
            // shared instance through the subclass's accessor.
            singletonInit();
            internalStart(context);
            doStart(context);
        } finally {
            // The tracing exit is paired with the enterPluginStartup call in the constructor and
            // runs even when a hook throws; the exception still propagates to the framework.
            CommonCoreTracing.exitPluginStartup(this);
        }
    }

    /**
     * This is already implemented in this base implementation. You should
     * not modify this method.
     * 
     * The base implementation automatically calls {@link Plugin#stop},
     * then {@link #doStop(BundleContext)} and then {@link #singletonDispose()}.
     */
    @Override
    public final void stop(BundleContext context) throws Exception {
        // Plugin.stop runs before doStop, so subclass shutdown code runs after the base class has
        // already been told to stop.
        super.stop(context);
        try {
            doStop(context);
        } finally {
            // The singleton is disposed even if doStop throws, so the static accessor does not
            // keep returning a stopped plugin.
            singletonDispose();
            if (preferences != null) {
                // Pending preference changes are written out once at shutdown; the field is
                // cleared so a later getPreferences call would look up the node again.
                preferences.flush();
                preferences = null;
            }
        }
    }

    /**
     * This method may be implemented to perform startup code that
     * is called after {@link #singletonInit} and before
     * {@link #doStart(BundleContext)}.
     * @throws Exception whenever anything goes wrong
     */
    protected void internalStart(final BundleContext context) throws Exception {
    }
    
    /**
     * This method should be implemented to perform as startup code for
     * the plugin. This method is called from the base implementation of
     * {@link #start(BundleContext)}. 
     * @throws Exception whenever anything goes wrong
     */
    protected void doStart(final BundleContext context) throws Exception {
    }

    /**
     * Implement this method to shutdown all your plugin services. It is
     * called from the base implementation of {@link #stop(BundleContext)}. 
     * @param context the bundle context of the plugin's bundle, not null
     * @throws Exception whenever shutdown goes wrong
     */
    protected void doStop(final BundleContext context) throws Exception {
    }

    /**
     * Implement this method such that it creates all your plugin services
     * and such that it always leaves the singleton fields of the plugin in
     * a consistent state.
     */
    protected abstract void singletonInit();

    /**
     * Implement this method such that it destroys all your plugin services
     * and such that it leaves the singleton fields of the plugin in a well
     * defined state (after this method was called and returned).
     */
    protected abstract void singletonDispose();

    /**
     * The preference node is created lazily on first use and cached; synchronized so that
     * concurrent first calls create only one node.
     */
    public synchronized IEclipsePreferences getPreferences() {
        if (preferences == null) {
            // This asserts that getPreferences is not called while start() is running.
            BaseTIPlugin.assertNotInScopeOfPluginStartMethod("Preferences accessed in the scope of Plugin.start()!");
            // The instance-scope node is keyed by the bundle's symbolic name, so each plugin gets
            // its own preference node.
            preferences = InstanceScope.INSTANCE.getNode(getBundle().getSymbolicName());
        }
        return preferences;
    }

    protected IStatus doCreateStatus(final int severity, final int code, final String msg, final Throwable t) {
        return new Status(severity, getBundle().getSymbolicName(), code, msg, t);
    }

    protected void doLog(final IStatus status) {
        getLog().log(status);
    }

    protected void doLog(final Throwable t) {
        // A CoreException already carries an IStatus, which is logged as is; any other throwable
        // is wrapped into a new status.
        if (!(t instanceof CoreException)) {
            doLog(null, t);
        } else {
            doLog(((CoreException) t).getStatus());
        }
    }

    protected void doLog(final String message, final Throwable t) {
        String msg = message;
        if (msg == null) {
            // A null message is replaced by a generic one naming this bundle, so a log entry never
            // has an empty text.
            msg = MessageFormat.format("An internal error was logged by ''{0}''.", getBundle().getSymbolicName());
        }

        // With no throwable the entry is INFO rather than ERROR, so doLog(message, null) works as
        // a plain informational log.
        final int severity = (t != null) ? IStatus.ERROR : IStatus.INFO;
        doLog(doCreateStatus(severity, 0, msg, t));
    }

    /**
     * Returns the version of CCS this IDE instance is based on.
     * 
     * @return the CCS version number
     * @see BaseTIPlugin#getCCSVersion
     */
    public static Version getCCSVersion() {
        return BaseTIPlugin.getCCSVersion();
    }
    
    
    /**
     * Loads the properties from the given <code>file</code> and returns the resulting
     * properties.
     * 
     * @param propertiesFilePath the full path to the property file to load.
     * @return the loaded properties
     * @see BaseTIPlugin#loadProperties
     */
    public static Properties loadProperties(final IPath propertiesFilePath) {
        	return BaseTIPlugin.loadProperties(propertiesFilePath);
    }
    
    /**
     * Stores the given <code>properties</code> in the given <code>propertiesFilePath</code>.
     * 
     * @param propertiesFilePath the full path to the property file to store the given
     * <code>properties</code> <b>To</b>.
     * @param properties the properties to store <b>From</b>
     * @see BaseTIPlugin#storeProperties
     */
    public static void storeProperties(IPath propertiesFilePath, Properties properties) {
        	BaseTIPlugin.storeProperties(propertiesFilePath, properties);
    }
}
