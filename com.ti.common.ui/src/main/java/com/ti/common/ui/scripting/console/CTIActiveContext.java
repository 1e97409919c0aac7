/*
 * Pairs an alias with the object it names in a scripting context.
 */
package com.ti.common.ui.scripting.console;

public interface CTIActiveContext {
	public String getContextAlias();
	public Object getContextObject();
}
