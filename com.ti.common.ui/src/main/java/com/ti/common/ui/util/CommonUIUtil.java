package com.ti.common.ui.util;

import com.ti.common.ui.internal.CommonUIMessages;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public abstract class CommonUIUtil {

	/**
	 * Platform.getOS is read once at class load; Linux and Mac get CCombo-based combos and a fixed
	 * combo height.
	 */
	private static final boolean onLINUX = "linux".equals(Platform.getOS()); //$NON-NLS-1$ 
	private static final boolean onMAC = "macosx".equals(Platform.getOS()); //$NON-NLS-1$ 
	
	/**
	 * Label provider that also serves plain ILabelProvider callers by flattening the styled text
	 * of the delegate.
	 */
	public static class StyledLabelProvider extends DelegatingStyledCellLabelProvider implements ILabelProvider {
		
		/**
		 * Base delegate with no-op listener handling and no label properties, so subclasses only
		 * supply the styled text and image.
		 */
		public static abstract class AStyledLabelProviderDelegate implements IStyledLabelProvider {
			@Override
			public void addListener(ILabelProviderListener listener) {
				/* DO NOTHING */
			}

			@Override
			public void removeListener(ILabelProviderListener listener) {
				/* DO NOTHING */
			}

			@Override
			public void dispose() {
				/* DO NOTHING */
			}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}			
		}
		
		public StyledLabelProvider(AStyledLabelProviderDelegate delegate) {
			super(delegate);
		}
		
		@Override
		public String getText(Object element) {
			// A null styled string gives a null text rather than an exception.
			StyledString ss = getStyledText(element);
			if (ss == null)
				return null;
			else
				return ss.getString();
		}
	}
	
	public static class BoldStyler extends StyledString.Styler {
		@Override
		public void applyStyles(final TextStyle textStyle) {
			// Bold variant of the dialog font's first font data name, taken from the shared JFace
			// font registry.
			textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.getDialogFont().getFontData()[0].getName());
		}
	}
	public static class DisabledStyler extends StyledString.Styler {
		@Override
		public void applyStyles(final TextStyle textStyle) {
			// Colour looked up by key in the JFace colour registry.
			textStyle.foreground = JFaceResources.getColorRegistry().get("QUALIFIER_COLOR"); //$NON-NLS-1$ 
		}
	}
	public static class ShadowedStyler extends StyledString.Styler {
		@Override
		public void applyStyles(final TextStyle textStyle) {
			textStyle.foreground = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
			textStyle.background = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		}
	}
	
	/**
	 * Common surface over Combo and CCombo so callers need not know which widget createCombo
	 * chose.
	 */
	public static interface XCombo {
	    public Control getControl();
		public void printData();
		public String getText();
		public void setText(String s);
		public Object getData(String key);
		public void setData(String key, Object value);
		public void addModifyListener(ModifyListener listener);
		public void addSelectionListener(SelectionListener listener);
		public int getItemCount();
		public String getItem(int index);
		public boolean getListVisible();
		public void setListVisible(boolean b);
		public void removeAll();
		public void add(String string);
		public void add(String string, int index);
		public void remove(String string);
		public void select(int index);
		public void setVisibleItemCount(int count);
	}
	
	/**
	 * A wrapper for the native Combo class
	 */
	private static class NativeCombo implements XCombo {
	    
	    /**
	     * Wrapper that forwards every call straight to a native SWT Combo.
	     */
	    private final Combo cbo;
		/**
		 * Data is kept in this map, not on the widget, so getData only returns what was set
		 * through this wrapper.
		 */
		private final Map<String, Object> data = new HashMap<String, Object>();

		public NativeCombo(Composite parent, int style) {
		    cbo = new Combo(parent, style);
		}
	
		@Override
		public void printData() {			
		}

        @Override
        public Control getControl() {
            return this.cbo;
        }
		
        @Override
        public String getText() {
            return cbo.getText();
        }
        
        @Override
        public void setText(String s) {
            cbo.setText(s);
        }        

		@Override
		public Object getData(String key) {
			return data.get(key);
		}

		@Override
		public void setData(String key, Object value) {
			data.put(key, value);
		}
	
		@Override
		public void addModifyListener(ModifyListener listener) {
			cbo.addModifyListener(listener);
		}

		@Override
		public void addSelectionListener(SelectionListener listener) {
			cbo.addSelectionListener(listener);
		}	
	
		@Override
	    public int getItemCount() {
	    	return cbo.getItemCount();
	    }
	    
	    @Override
	    public String getItem(int index) {
	    	return cbo.getItem(index);
	    }
	    
	   	
	    @Override
	    public boolean getListVisible() {
	    	return cbo.getListVisible();
	    }
		
	    @Override
	    public void setListVisible(boolean b) {
	    	cbo.setListVisible(b);
	    }
	    
	    @Override
	    public void removeAll() {
	    	cbo.removeAll();
	    }
	    
		@Override
	    public void add(String string) {
			cbo.add(string);
	    }
		
		@Override
	    public void add(String string, int index) {
			cbo.add(string, index);
		}
		
		@Override
	    public void remove(String string) {
			cbo.remove(string);
		}
		
  		@Override
	    public void select(int index) {
  			cbo.select(index);
  		}
  		
  		@Override
	    public void setVisibleItemCount(int count) {
  			cbo.setVisibleItemCount(count);
  		}
	    
	}
	
	/**
	 * A wrapper for the CCombo class, used on Linux and Mac. A read-only combo only accepts text
	 * that is one of its items.
	 */
	private static class CustomCombo implements XCombo {
	    
		private final CCombo cbo;
	    /**
	     * Mirror of the item texts, used by setText to enforce read-only membership; every add and
	     * remove must update it together with the widget.
	     */
	    private final Set<String> items = new HashSet<String>();
		private final Map<String, Object> data = new HashMap<String, Object>();
		
		public CustomCombo(Composite parent, int style) {
		    // SWT.FLAT is always added to the caller's style.
		    cbo = new CCombo(parent, style | SWT.FLAT);
			if ((style & SWT.READ_ONLY) != 0) {
				// The inner text and list widgets are private fields of CCombo, reached by
				// reflection to tint read-only combos; if the fields are absent the combo just
				// keeps default colours.
				try {
					Field f_text = CCombo.class.getDeclaredField("text"); //$NON-NLS-1$
					f_text.setAccessible(true);
					Text text = (Text) f_text.get(cbo);
					text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
					
					Field f_list = CCombo.class.getDeclaredField("list"); //$NON-NLS-1$
					f_list.setAccessible(true);
					List list = (List) f_list.get(cbo);
					list.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
				} catch (Exception e) {}
			}
		}

		@Override
		public void printData() {
			// Prints entries in HashMap order, which is unspecified.
			for (Map.Entry<String, Object> e : data.entrySet())
				System.out.print(e.getKey() + ":" + e.getValue() + ", ");  //$NON-NLS-1$//$NON-NLS-2$
			System.out.println();
		}

        @Override
        public Control getControl() {
            return this.cbo;
        }
		
        @Override
        public String getText() {
            return cbo.getText();
        }
        
        @Override
        public Object getData(String key) {
            return data.get(key);
        }

		@Override
		public void setText(String s) {
			// Editable combos accept any text; a read-only one takes only a string that was added
			// as an item and is cleared otherwise, e.g. items {"A","B"} and setText("C") gives "".
			if (((cbo.getStyle() & SWT.READ_ONLY) == 0) || items.contains(s)) {
				cbo.setText(s);
			} else {
				cbo.setText(""); //$NON-NLS-1$
			}
		}
        
		@Override
		public void setData(String key, Object value) {
			data.put(key, value);
		}

	    
	    @Override
		public void addModifyListener(ModifyListener listener) {
			cbo.addModifyListener(listener);
		}

		@Override
		public void addSelectionListener(SelectionListener listener) {
			cbo.addSelectionListener(listener);
		}
		
		@Override
	    public int getItemCount() {
	    	return cbo.getItemCount();
	    }
	    
	    @Override
	    public String getItem(int index) {
	    	return cbo.getItem(index);
	    }
	    
	   	
	    @Override
	    public boolean getListVisible() {
	    	return cbo.getListVisible();
	    }
		
	    @Override
	    public void setListVisible(boolean b) {
	    	cbo.setListVisible(b);
	    }
		
		@Override
	    public void add(String string) {
			cbo.add(string);
			// Since items is a set, adding a duplicate and later removing one copy drops it from
			// the set while the other copy stays in the widget.
			items.add(string);
	    }
		
		@Override
	    public void add(String string, int index) {
			cbo.add(string, index);
			items.add(string);
		}
		
		@Override
	    public void remove(String string) {
			cbo.remove(string);
			items.remove(string);
		}
		
		@Override
		public void removeAll() {
			cbo.removeAll();
			items.clear();
		}
		
  		@Override
	    public void select(int index) {
  			cbo.select(index);
  		}
  		
  		@Override
	    public void setVisibleItemCount(int count) {
  			cbo.setVisibleItemCount(count);
  		}
		
	}

	/**
	 * Same as createCombo with forceNative false.
	 */
	public static XCombo createCombo(Composite parent, int style) {
		return createCombo(parent, style, false);
	}

	/**
	 * forceNative overrides the platform choice; otherwise Linux and Mac get a CustomCombo and all
	 * other systems a native Combo.
	 */
	public static XCombo createCombo(Composite parent, int style, boolean forceNative) {
	    if (forceNative)
	        return new NativeCombo(parent, style);
	    else if (onLINUX || onMAC)
            return new CustomCombo(parent, style);
	    else
	        return new NativeCombo(parent, style);
	}
	
	/**
	 * Used to define GridData for a control.
	 * 
	 * @param fillX - set true if you are filling X, false if you want it default width
	 * @param fillY - set true if you are filling Y, false if you want it default height
	 * @return a new GridData
	 */
	public static GridData createGridData(Control control, boolean fillX, boolean fillY) {
	    // Filling axes are grabbed and given a 100 pixel hint as a starting size; other axes keep
	    // the default size, begin-aligned horizontally and centred vertically.
	    GridData gd = new GridData(fillX ? SWT.FILL : SWT.BEGINNING, 
	                               fillY ? SWT.FILL : SWT.CENTER,
	                               fillX, fillY);
		if (fillX) gd.widthHint = 100;
		if (fillY) gd.heightHint = 100;
		// A CCombo on Linux or Mac always gets a 23 pixel height, even when fillY asked for 100.
		if (control instanceof CCombo && (onLINUX || onMAC))
		    gd.heightHint = 23;
		return gd;
	}	

	/**
	 * Used to define GridData for a control.
	 * 
	 * @param fillX - set true if you are filling X, false if you want it default width
	 * @param fillY - set true if you are filling Y, false if you want it default height
	 * @param spanX - set to span more than one horizontal cell
	 * @param spanY - set to span more than one vertical cell
	 * @return a new GridData
	 */
	public static GridData createGridData(Control control, boolean fillX, boolean fillY, int spanX, int spanY) {
	    GridData gd = new GridData(fillX ? SWT.FILL : SWT.BEGINNING, 
	                               fillY ? SWT.FILL : SWT.CENTER,
	                               fillX, fillY, spanX, spanY);
		if (fillX) gd.widthHint = 100;
		if (fillY) gd.heightHint = 100;
		// Same CCombo height rule as the two-flag variant.
		if (control instanceof CCombo && (onLINUX || onMAC))
		    gd.heightHint = 23;
		return gd;
	}	
	
	/**
	 * Get the active shell.  
	 * If there is no display, returns null.
	 */
	public static Shell getActiveShell() {
		// Without a display on the current thread the result is null; otherwise the display's
		// active shell is used, falling back to the active workbench window's shell.
		Shell shell = null;
		Display display = Display.getCurrent();
		if (display != null) {
			shell = display.getActiveShell();
            if (shell == null) {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                if (window != null) {
                	shell = window.getShell();
                }
            }
		}
		return shell;
	}

	/**
	 * Recenter the shell to the middle of the screen
	 */
	public static void recenter(Shell shell) {
		Point shellSize = shell.getSize();
		Rectangle displaySize = shell.getDisplay().getPrimaryMonitor().getClientArea();
		// Centres on the primary monitor's client area; a shell larger than the area gets a
		// negative offset, e.g. width 1920 and shell 2000 give x = -40.
		shell.setLocation((displaySize.width-shellSize.x)/2, (displaySize.height-shellSize.y)/2);
	}
	
	/**
	 * Repack the parent shell (using computeSize)
	 */
	public static void repack(Composite cmp) {
		// A null composite is ignored.
		if (cmp == null) return;
		Point currentSize = cmp.getSize();
		Point preferedSize = cmp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		// Nothing to do while the widget has no size
		if (currentSize.x == 0 && currentSize.y == 0)
			return;
		
		// If the current size is already larger than the needed size, use it
		if (currentSize.x < preferedSize.x || currentSize.y < preferedSize.y) {
			Shell shell = cmp.getShell();
			currentSize = shell.getSize();
			preferedSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// The shell only grows, never shrinks: each dimension is the larger of its current and
			// preferred size.
			preferedSize.x = Math.max(preferedSize.x, currentSize.x);
			preferedSize.y = Math.max(preferedSize.y, currentSize.y);
			shell.setSize(preferedSize);
			// Lays out all descendants, not only controls whose size changed.
			shell.layout(false, true);
		} else {
			cmp.layout(false, true);
		}
	}	
	
	/**
	 * Create an empty space the same width as the parent for separating areas.
	 */
	public static Composite createSpace(Composite parent) {
		Composite cmp = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.DEFAULT, 5);
		// Assumes the parent uses a GridLayout; any other layout makes this cast fail. The 5 pixel
		// high spacer spans every column.
		gd.horizontalSpan = ((GridLayout)parent.getLayout()).numColumns;
		cmp.setLayoutData(gd);
		return cmp;
	}
	
	/**
	 * Enable or disable a widget.  If it is a composite, also enable or disable the kids
	 * 
	 * @param c
	 * @param enabled
	 */
	public static void setEnabled(Control c, boolean enabled) {
	    // CCombo also gets its background switched between list and widget colours so a disabled
	    // combo looks disabled.
	    if (c instanceof CCombo) {
	        c.setEnabled(enabled);
            c.setBackground(Display.getDefault().getSystemColor(enabled ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));	        
	    } else {
	        c.setEnabled(enabled);
	    }
		// Recurses into all descendants, so a whole subtree takes the same state.
		if (c instanceof Composite) {
			for(Control child : ((Composite) c).getChildren()){
				setEnabled(child, enabled);
			}
		}
	}

	/**
	 * Set the edit state for a widget.  If it is a Label, ignore it since it is instantly readonly 
	 * If it is a composite, also enable or disable the kids
	 * 
	 * @param c
	 * @param readOnly
	 */
	public static void setReadOnly(Control c, boolean readOnly) {
		if (c instanceof Label) return; // Label's cannot be readonly
	    // Text stays enabled and only becomes non-editable; other controls are disabled instead.
	    if (c instanceof Text)
	        ((Text)c).setEditable(!readOnly);
	    else if (c instanceof CCombo) {
	        c.setEnabled(!readOnly);
	        c.setBackground(Display.getDefault().getSystemColor(!readOnly ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));	        
	    }
		else
		    c.setEnabled(!readOnly);
		if (c instanceof Composite) {
			for(Control child : ((Composite) c).getChildren()){
				setReadOnly(child, readOnly);
			}
		}
	}
	
	/**
	 * Clamps half the entry count to 20..30, e.g. 10 entries give 20, 50 give 25, 100 give 30.
	 */
	public static int computeListHeight(int numberOfListEntries) {
		return Math.min(30, Math.max(20, numberOfListEntries/2));		
	}
	
	/**
	 * Compute the needed button width
	 * 
	 * @param btn
	 * @return the computed width
	 */
	public static int computeWidthHint(Button btn) {
		// The button is at least the standard dialog button width, widened to fit its own label.
		int widthHint = convertHorizontalDLUsToPixels(btn, IDialogConstants.BUTTON_WIDTH);
		return Math.max(widthHint, btn.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);			
	}
	
	public static boolean isVerticallyVisible(TreeItem item) {
		Rectangle r1 = item.getBounds(); 
		Rectangle r2 = item.getParent().getBounds();
		// Visible only if the item's bottom edge lies more than 20 pixels above the parent's
		// height; the 20 pixel margin is included in the test.
		if ((r1.y + r1.height) < r2.height - 20) {
			return true;
		}
		return false;
	}
	
	public static int convertHorizontalDLUsToPixels(Control control, int dlus)
	{
		GC gc = null;
		try {
			gc = new GC(control);
			gc.setFont(control.getFont());
			// One horizontal dialog unit is a quarter of the average character width, e.g. 61
			// units at an average of 7 pixels give round(106.75) = 107.
			return (int)Math.round(dlus * gc.getFontMetrics().getAverageCharacterWidth() * 0.25);
		} finally {
			// The GC is always disposed, including when measuring throws.
			if (gc != null) gc.dispose();
		}
	}

	public static int convertStringWidthToPixels(Control control, String s) {
		GC gc = null;
		try {
			gc = new GC(control);
			gc.setFont(control.getFont());
			// Width of s in pixels using the control's font.
			return gc.textExtent(s).x;
		} finally {
			if (gc != null) gc.dispose();
		}
	}
	
	
	/**
	 * Same as requestRestart with a null message, which gives the generic restart text.
	 */
	public static void requestRestart(Shell shell, boolean isNeeded) {
		requestRestart(shell, null, isNeeded);
	}
	
	/**
	 * Ask the user if they want to restart
	 * 
	 * @param message - a message indicating what the application needs to be restarted for, or null to provide generic
	 */
	public static void requestRestart(Shell shell, String message, boolean isNeeded) {
		IProduct product = Platform.getProduct();
		// Falls back to a generic application name when there is no product or it has no name.
		String productName = (product != null && product.getName() != null) ? product.getName() : CommonUIMessages.commonUIUtil_theApplication;
		String title = CommonUIMessages.commonUIUtil_restart_title;
		if (message == null) message = NLS.bind(CommonUIMessages.commonUIUtil_restart_msg, productName);
		message = NLS.bind(CommonUIMessages.commonUIUtil_restart_question, message);
		// With no shell given, the active workbench window is used; this needs an active window to
		// exist.
		if (shell == null) shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		if (MessageDialog.openQuestion(shell, title, message)) {
			// The workbench restarts only if the user answers yes.
			PlatformUI.getWorkbench().restart();
		}
	}
}
