/*
 * Runs the contributed startup participants when the workbench calls earlyStartup. Participants
 * are read once from the startupParticipants extension point and grouped by their group attribute.
 * Groups then run in enum order (APP_CENTER, GENERAL, LOW_PRIORITY), and each participant is
 * called in turn on the same thread.
 */
package com.ti.common.ui.internal;

import com.ti.common.ui.IStartupParticipant;
import com.ti.common.ui.IStartupParticipant.StartupGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

/**
 * Executes startup participants.
 */
public class CommonUIStartup implements IStartup {

    /**
     * Built lazily by getParticipants. A group with no participants has no entry, which is why
     * earlyStartup checks for null.
     */
    private Map<StartupGroup, List<IStartupParticipant>> participants;

    public void earlyStartup() {
        for (StartupGroup group : StartupGroup.values()) {
            final List<IStartupParticipant > groupParticipants = getParticipants().get(group);
            if (groupParticipants == null) {
                continue;
            }

            for (IStartupParticipant participant : groupParticipants) {
                // An exception from one participant is logged and does not stop the remaining
                // participants or later groups.
                try {
                    participant.startup(group);
                } catch (Exception x) {
                    CommonUIPlugin.log(x);
                }
            }
        }
    }

    private synchronized Map<StartupGroup, List<IStartupParticipant>> getParticipants() {
        if (this.participants == null) {
            this.participants = new HashMap<StartupGroup, List<IStartupParticipant>>();

            final IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
                "com.ti.common.ui.startupParticipants");
            for (IExtension ext : ep.getExtensions()) {
                for (IConfigurationElement eParticipant : ext.getConfigurationElements()) {
                    try {
                        final IStartupParticipant participant = (IStartupParticipant) eParticipant
                                .createExecutableExtension("class");
                        // A missing, blank or unknown group attribute maps to GENERAL. For
                        // example, "lowPriority" and "LOW_PRIORITY" both give LOW_PRIORITY.
                        final StartupGroup startupGroup = StartupGroup.fromString(eParticipant
                                .getAttribute("group"));

                        List<IStartupParticipant> groupParticipants = this.participants
                                .get(startupGroup);
                        if (groupParticipants == null) {
                            // A LinkedList keeps the order in which the registry returns the
                            // elements, and that is the order in which a group's participants
                            // start.
                            groupParticipants = new LinkedList<IStartupParticipant>();
                            this.participants.put(startupGroup, groupParticipants);
                        }
                        groupParticipants.add(participant);
                    } catch (final CoreException cx) {
                        // A participant whose class cannot be created is logged and left out,
                        // while the others still register.
                        CommonUIPlugin.log(cx);
                    }
                }
            }
        }
        return this.participants;
    }
}
