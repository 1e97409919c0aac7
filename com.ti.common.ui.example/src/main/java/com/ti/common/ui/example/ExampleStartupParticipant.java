package com.ti.common.ui.example;

import com.ti.common.ui.IStartupParticipant;
import com.ti.common.ui.internal.CommonUIPlugin;
import com.ti.common.ui.scripting.console.CTIScriptingService;

/**
 * Contributed twice, in the appCenter and the lowPriority group: logs the group it runs in, and
 * in the low priority group the scripting services that this plug-in's extension point holds.
 */
public class ExampleStartupParticipant implements IStartupParticipant {

    @Override
    public void startup(final StartupGroup groupTask) {
        // No throwable is passed, so each entry is logged at INFO.
        CommonUIPlugin.log("Example startup participant ran in group " + groupTask, null);
        // Only the low priority run lists the services, so the scan happens once although the
        // class runs in two groups.
        if (groupTask == StartupGroup.LOW_PRIORITY) {
            // Every service found must return a non-null scriptable object, or getName below
            // throws.
            for (CTIScriptingService service : CommonUIPlugin.getDefault().getScriptingServiceProviders("com.ti.common.ui.example")) {
                CommonUIPlugin.log("Example scripting service found: " + service.getScriptableObject().getName(), null);
            }
        }
    }
}
