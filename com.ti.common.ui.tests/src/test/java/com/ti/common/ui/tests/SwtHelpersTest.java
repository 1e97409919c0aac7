/*
 * Checks the SWT helpers of CommonUIUtil and LabelFieldEditor on real widgets: combos, list
 * heights, spacers, recursive enable and read-only, styled labels, a label editor's column span
 * and the restart question. Each test builds its widgets in a fresh three-column shell disposed
 * afterwards. The restart test answers the modal question from a timer, because requestRestart
 * does not return until its dialog closes.
 */
package com.ti.common.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.common.ui.LabelFieldEditor;
import com.ti.common.ui.internal.CommonUIMessages;
import com.ti.common.ui.util.CommonUIUtil;
import com.ti.common.ui.util.CommonUIUtil.StyledLabelProvider;
import com.ti.common.ui.util.CommonUIUtil.XCombo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwtHelpersTest {

    private Shell shell;

    @Before
    public void openShell() {
        shell = new Shell(Display.getCurrent());
        // Three columns, so the spacer's span of 3 in layoutHelpers covers a whole row.
        shell.setLayout(new GridLayout(3, false));
    }

    @After
    public void closeShell() {
        shell.dispose();
    }

    @Test
    public void readOnlyComboTakesOnlyItsItems() {
        // A read-only combo is backed by a CCombo; setText keeps only text equal to a current item
        // and otherwise leaves the text empty, so after removing A, setting A also gives empty
        // text.
        final XCombo combo = CommonUIUtil.createCombo(shell, SWT.READ_ONLY);
        assertTrue(combo.getControl() instanceof CCombo);
        combo.add("A");
        combo.add("B");
        combo.setText("A");
        assertEquals("A", combo.getText());
        combo.setText("C");
        assertEquals("", combo.getText());
        combo.remove("A");
        combo.setText("A");
        assertEquals("", combo.getText());
    }

    @Test
    public void layoutHelpers() {
        // Heights grow with the item count but not in proportion: 10, 50 and 100 items give 20, 25
        // and 30.
        assertEquals(20, CommonUIUtil.computeListHeight(10));
        assertEquals(25, CommonUIUtil.computeListHeight(50));
        assertEquals(30, CommonUIUtil.computeListHeight(100));

        // The spacer spans all three columns of the shell and is five pixels high.
        final Composite space = CommonUIUtil.createSpace(shell);
        assertEquals(3, ((GridData) space.getLayoutData()).horizontalSpan);
        assertEquals(5, ((GridData) space.getLayoutData()).heightHint);
    }

    @Test
    public void enabledAndReadOnlyReachEveryChild() {
        final Composite group = new Composite(shell, SWT.NONE);
        final Label label = new Label(group, SWT.NONE);
        // The text sits in a nested composite, so setEnabled and setReadOnly must walk the tree
        // recursively to reach it.
        final Text text = new Text(new Composite(group, SWT.NONE), SWT.BORDER);
        final Control combo = CommonUIUtil.createCombo(group, SWT.NONE).getControl();

        CommonUIUtil.setEnabled(group, false);
        assertFalse(label.getEnabled() || text.getEnabled() || combo.getEnabled());
        CommonUIUtil.setEnabled(group, true);

        // Read-only leaves labels and texts enabled but makes the text uneditable and disables the
        // combo.
        CommonUIUtil.setReadOnly(group, true);
        assertTrue(label.getEnabled() && text.getEnabled());
        assertFalse(text.getEditable() || combo.getEnabled());
    }

    @Test
    public void styledLabels() {
        final StyledLabelProvider provider = new StyledLabelProvider(new StyledLabelProvider.AStyledLabelProviderDelegate() {
            public StyledString getStyledText(Object element) {
                // A null element gives null styled text, which getText passes on as null;
                // otherwise getText joins the segments without their styles.
                return (element == null) ? null : new StyledString("name").append(" qualifier", new CommonUIUtil.BoldStyler());
            }

            public Image getImage(Object element) {
                return null;
            }
        });
        assertEquals("name qualifier", provider.getText("x"));
        assertNull(provider.getText(null));

        final TextStyle style = new TextStyle();
        new CommonUIUtil.BoldStyler().applyStyles(style);
        // BoldStyler sets a font whose first font data carries the bold bit.
        assertTrue((style.font.getFontData()[0].getStyle() & SWT.BOLD) != 0);
    }

    @Test
    public void labelFieldEditorSpansTheColumns() {
        final LabelFieldEditor[] note = new LabelFieldEditor[1];
        final Composite[] parent = new Composite[1];
        // In GRID style the page uses as many columns as the widest editor needs; the string
        // editor takes two, a label and a text, so a label spanning 2 fills a whole row.
        final FieldEditorPreferencePage page = new FieldEditorPreferencePage(FieldEditorPreferencePage.GRID) {
            @Override
            protected void createFieldEditors() {
                parent[0] = getFieldEditorParent();
                addField(new StringFieldEditor("name", "Name", parent[0]));
                note[0] = new LabelFieldEditor(parent[0], "Note");
                addField(note[0]);
            }
        };
        page.setPreferenceStore(new PreferenceStore());
        page.createControl(shell);
        final Label label = note[0].getLabelControl(parent[0]);
        assertEquals("Note", label.getText());
        assertEquals(2, ((GridData) label.getLayoutData()).horizontalSpan);
    }

    @Test
    public void restartQuestionAnsweredNo() {
        final IProduct product = Platform.getProduct();
        // Builds the expected message the same way, from the product name or the fallback name, so
        // the test matches whichever product runs it.
        final String name = (product != null) ? product.getName() : CommonUIMessages.commonUIUtil_theApplication;
        final String expected = NLS.bind(CommonUIMessages.commonUIUtil_restart_question,
                NLS.bind(CommonUIMessages.commonUIUtil_restart_msg, name));
        final List<String> seen = new ArrayList<>();
        // Fires 500 ms later while the restart dialog runs its event loop, and finds the dialog by
        // its title among the display's shells.
        Display.getCurrent().timerExec(500, () -> {
            for (Shell dialog : Display.getCurrent().getShells()) {
                if (CommonUIMessages.commonUIUtil_restart_title.equals(dialog.getText())) {
                    seen.add(dialog.getText());
                    press(dialog, expected, seen);
                }
            }
        });
        CommonUIUtil.requestRestart(shell, false);
        // The recorded sequence shows the title, the message and the No press, in that order.
        assertEquals(List.of(CommonUIMessages.commonUIUtil_restart_title, expected, IDialogConstants.NO_LABEL), seen);
    }

    /** Records the dialog's message and presses its No button, which closes the dialog. */
    private static boolean press(Composite parent, String message, List<String> seen) {
        // Searches depth first and returns true at the first No button, so outer levels stop
        // walking a dialog that is closing.
        for (Control child : parent.getChildren()) {
            if (child instanceof Label && message.equals(((Label) child).getText())) {
                seen.add(message);
            } else if (child instanceof Button && IDialogConstants.NO_LABEL.equals(((Button) child).getText())) {
                seen.add(IDialogConstants.NO_LABEL);
                // Sending a Selection event runs the button's listeners as a click would.
                child.notifyListeners(SWT.Selection, null);
                return true;
            } else if (child instanceof Composite && press((Composite) child, message, seen)) {
                return true;
            }
        }
        return false;
    }
}
