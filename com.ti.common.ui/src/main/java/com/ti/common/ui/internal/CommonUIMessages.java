/*
 * Holds the translated UI strings of this plug-in. NLS fills each public static String field from
 * the messages properties entry whose key has the same name.
 */
package com.ti.common.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * All non-exception messages of TI Common UI
 */
public class CommonUIMessages extends NLS {
    /**
     * Base name of the bundle: messages.properties in this package, plus any locale variants of
     * it.
     */
    private static final String BUNDLE_NAME = "com.ti.common.ui.internal.messages";

    public static String messageBox_errorTitle;
    public static String messageBox_warningTitle;
    public static String messageBox_confirmTitle;
    public static String messageBox_summaryTitle;
    public static String messageBox_summaryMessage;

    // labels
    public static String label_note;
    public static String label_other;

    // button labels
    public static String btnUp_label;
    public static String btnDown_label;
    public static String btnAdd_label;
    public static String btnRemove_label;
    public static String btnEdit_label;
    public static String btnInlineEdit_label;
    public static String btnMore_label;
    public static String btnDetails_label;
    public static String btnBrowse_label;
    public static String btnRefresh_label;
    public static String btnSelectAll_label;
    public static String btnDeselectAll_label;
    public static String btnExpandAll_label;
    public static String btnCollapseAll_label;

    public static String commonUIUtil_theApplication;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, CommonUIMessages.class);
    }

    /**
     * These fields come after the static block but have no initializers, so they keep the values
     * NLS assigned. Adding an initializer here would overwrite the loaded text.
     */
    public static String commonUIUtil_restart_title;
    public static String commonUIUtil_restart_msg;
    public static String commonUIUtil_restart_question;
}
