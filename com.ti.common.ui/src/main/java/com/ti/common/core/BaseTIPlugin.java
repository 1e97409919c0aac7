package com.ti.common.core;

import com.ti.common.core.internal.CommonCoreTracing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Version;

/**
 * Services shared by all TI plug-ins. A TI UI plug-in extends
 * {@link com.ti.common.ui.BaseTIUIPlugin}, whose constructor and start tell
 * {@link CommonCoreTracing} when its start begins and ends.
 */
public abstract class BaseTIPlugin {

    /**
     * Fails with an {@link org.eclipse.core.runtime.AssertionFailedException} carrying the given
     * message when a plug-in start is running on the current thread.
     */
    public static void assertNotInScopeOfPluginStartMethod(final String message) {
        // Only starts recorded on the current thread count; a start running on another thread does
        // not make this fail.
        Assert.isTrue(!CommonCoreTracing.isInPluginStartup(), message);
    }

    /**
     * @return the version of the bundle that defines the running product, or
     *         {@link Version#emptyVersion} when no product is set
     */
    public static Version getCCSVersion() {
        final IProduct product = Platform.getProduct();
        // This is the version of the product's defining bundle, not of this plug-in.
        return (product != null) ? product.getDefiningBundle().getVersion() : Version.emptyVersion;
    }

    /**
     * A missing file gives empty properties; an I/O error is logged and gives what was read.
     */
    public static Properties loadProperties(final IPath propertiesFilePath) {
        final Properties properties = new Properties();
        final File file = propertiesFilePath.toFile();
        // A missing file is not an error and gives empty properties.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (final IOException x) {
                ILog.of(BaseTIPlugin.class).error("Cannot load " + file, x);
            }
        }
        return properties;
    }

    /**
     * Replaces any existing file; an I/O error is logged, not thrown.
     */
    public static void storeProperties(final IPath propertiesFilePath, final Properties properties) {
        final File file = propertiesFilePath.toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (final IOException x) {
            ILog.of(BaseTIPlugin.class).error("Cannot store " + file, x);
        }
    }
}
