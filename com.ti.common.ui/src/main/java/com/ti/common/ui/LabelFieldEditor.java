/*
 * Shows a line of read-only text on a preference page built from field editors. It stores, loads
 * and restores nothing, so its only effect is one label that spans the full width of the grid.
 */
package com.ti.common.ui;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A simple class to use a label control as a field editor 
 */
public class LabelFieldEditor extends FieldEditor {

    private Label label;

    public LabelFieldEditor(Composite parent, String text) {
        // init sets the label text, and createControl then calls doFillIntoGrid, which builds the
        // label that later methods rely on.
        init("", text);
        createControl(parent);
    }

    @Override
    public int getNumberOfControls() {
        return 1;
    }

    @Override
    protected void doStore() {
    }

    @Override
    protected void doLoadDefault() {
    }

    @Override
    protected void doLoad() {
    }

    @Override
    protected void doFillIntoGrid(final Composite parent, final int numColumns) {
        label = getLabelControl(parent);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        label.setLayoutData(gridData);
    }

    /**
     * The page passes its final column count here, so the label set up in doFillIntoGrid stretches
     * across every column.
     */
    @Override
    protected void adjustForNumColumns(int numColumns) {
        ((GridData) label.getLayoutData()).horizontalSpan = numColumns;
    }
}
