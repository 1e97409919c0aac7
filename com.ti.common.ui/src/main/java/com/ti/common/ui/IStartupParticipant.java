package com.ti.common.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Objects implementing this interface may participate in
 * the startup process of the IDE.
 *
 *<p>
 * To participate in startup, an object of a class that implements
 * this interface must be contributed to the
 * com.ti.common.ui.startupParticipants extension point.
 * </p>
 *
 * <p>
 * The following three types of startup participants are distinguished:
 * 
 * <ul>
 * <li>APP_CENTER -- These are participants that need to be completed
 *     before the App Center editor may be shown.
 * 
 * <li>GENERAL -- These are participants that may be executed during startup,
 *     but their completion doesn't matter for using App Center.
 *     
 * <li>LOW_PRIORITY -- These are participants that have no high priority
 *     and are not required for the usage of App Center.
 *     
 * </ul>
 * </p>
 * 
 */
public interface IStartupParticipant {
    /**
     * Denotes the groups any startup participant must be a member of.
     * 
     * 
     */
    public static enum StartupGroup implements ISchedulingRule {

        /** Some long running startup operation that needs completion
         * before the use of App Center. This group is executed first. */
        APP_CENTER, 
        
        /** Some startup operation that needs to be executed but are
         * not required for using App Center. This group is executed
         * after {@link #APP_CENTER}. */
        GENERAL,
        
        /** Some startup operation that needs to be executed but have
         * no high priority. This group is executed after the general
         * group. */
        LOW_PRIORITY;
        
        /** Value denoting {@link #APP_CENTER}. This value is used as the value
         *  of the <code>group</code> attribute of the <i>startupParticipant</i>
         *  extension point definition. */
        private final static String STR__APP_CENTER = "appCenter";
        /** Value denoting {@link #GENERAL}. This value is used as the value
         *  of the <code>group</code> attribute of the <i>startupParticipant</i>
         *  extension point definition. */
        private final static String STR__GENERAL = "general";
        /** Value denoting {@link #LOW_PRIORITY}. This value is used as the value
         *  of the <code>group</code> attribute of the <i>startupParticipant</i>
         *  extension point definition. */
        private final static String STR__LOW_PRIORITY = "lowPriority";

        /**
         * Converts the given string into the associated group constant.
         * 
         * @param s the string to convert. If the given string is malformed.
         *    {@link #GENERAL} is returned.
         * @return one of the group constants, never null.
         */
        public static StartupGroup fromString(String s) {
            // Null, empty and blank values fall back to GENERAL; the trim is assigned back so the
            // comparisons below see the trimmed text.
            if ((s == null) || (s = s.trim()).length() == 0) {
                return GENERAL;
            }
            
            // The camel-case names used in the extension attribute are checked first.
            if (s.equals(STR__APP_CENTER)) {
                return APP_CENTER;
            }
            
            if (s.equals(STR__GENERAL)) {
                return GENERAL;
            }
            
            if (s.equals(STR__LOW_PRIORITY)) {
                return LOW_PRIORITY;
            }
            
            // The enum constant names are also accepted, for example "LOW_PRIORITY"; any other
            // text falls back to GENERAL instead of throwing.
            try {
                return valueOf(s);
            } catch (IllegalArgumentException iaX) {
                return GENERAL;
            }
        }
        
        /*************************************************************
         ** BELOW THIS POINT, THIS ENUM IMPLEMENTS ISchedulingRule. **
         *************************************************************/

        @Override
        public boolean contains(final ISchedulingRule rule) {
            // Each group conflicts only with itself, so jobs in the same group run one at a time
            // while different groups may overlap.
            if (rule instanceof StartupGroup) {
                return this == rule;
            }
            // A group also contains every resource rule, so a job holding a group rule may acquire
            // any resource rule inside it.
            if (rule instanceof IResource) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isConflicting(final ISchedulingRule rule) {
            // Conflict is defined the same way as containment, which keeps the rule symmetric
            // among the groups.
            return contains(rule);
        }
    }
    
    /**
     * Gets called when the startup participant needs to be executed.
     * 
     * @param groupTask the <i>task</i> denoting the group for which to execute
     *     the startup participant, not null. This is the same as one the
     *     values of {@link StartupGroup}.
     */
    public void startup(StartupGroup groupTask);
}
