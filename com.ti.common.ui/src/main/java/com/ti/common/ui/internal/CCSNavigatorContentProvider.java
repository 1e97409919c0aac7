package com.ti.common.ui.internal;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The content provider of the navigator content extension that shows
 * {@link CCSNavigatorLabelProvider}'s icons: it adds no elements, so the Project Explorer keeps
 * the platform's resources and only their labels are looked up here.
 */
public class CCSNavigatorContentProvider implements ITreeContentProvider {
    /**
     * Shared empty result for every query, so this provider never adds elements or children of its
     * own and the tree shows only what others supply.
     */
    private static final Object[] NONE = new Object[0];

    @Override
    public Object[] getElements(Object inputElement) {
        return NONE;
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return NONE;
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        return false;
    }
}
