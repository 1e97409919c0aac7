package com.ti.common.core.internal;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.core.runtime.Plugin;

/**
 * Records which plug-ins are inside their start on the current thread. Starts may nest: the start
 * of one plug-in can activate another one on the same thread.
 */
public final class CommonCoreTracing {

    /**
     * Each thread has its own stack, so a start on one thread does not block preference access on
     * another.
     */
    private static final ThreadLocal<Deque<Plugin>> STARTING = ThreadLocal.withInitial(ArrayDeque::new);

    public static void enterPluginStartup(final Plugin plugin) {
        STARTING.get().push(plugin);
    }

    public static void exitPluginStartup(final Plugin plugin) {
        // Removes this plug-in wherever it sits, not only from the top, so exits need not follow
        // entry order; a plug-in that was never entered is ignored.
        STARTING.get().remove(plugin);
    }

    /**
     * @return true while some plug-in's start is running on the current thread
     */
    public static boolean isInPluginStartup() {
        return !STARTING.get().isEmpty();
    }
}
