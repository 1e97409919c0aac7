/*
 * Gives a special icon to navigator elements whose resource is a linker command file, and returns
 * null for every other image and for all text. The icon is put into the plug-in's image registry
 * once, when the class loads, and is looked up by its key on each call.
 */
package com.ti.common.ui.internal;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class CCSNavigatorLabelProvider implements ILabelProvider {
    private static final String IMG_LINKER_CMD_FILE = "LINKER_CMD_FILE";

    static {
        try {
            CommonUIPlugin plugin = CommonUIPlugin.getDefault();
            plugin.getImageRegistry().put(IMG_LINKER_CMD_FILE, CommonUIPlugin.getImageDescriptor("icons/obj16/linker_command_file.gif"));
        } catch (Exception ex) {
        }
    }
    
    private Image getImage(String key) {
        CommonUIPlugin plugin = CommonUIPlugin.getDefault();
        return plugin.getImageRegistry().get(key);
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
    }

    @Override
    public Image getImage(Object element) {
        if(element instanceof IAdaptable) {
            IResource res = ((IAdaptable)element).getAdapter(IResource.class);
            if(res == null) {
                return null;
            }
            String filename = res.getName();
            try {
                // The content type is matched by file name through the project's own matcher, so
                // project-specific content type settings apply. If the matcher cannot be obtained,
                // the CoreException path returns no image.
                IContentType type = res.getProject().getContentTypeMatcher().findContentTypeFor(filename);
                if(type != null) {
                    // Either of the two linker command file content type ids gets the same icon;
                    // any other type falls through to null.
                    if("com.ti.common.core.linkerCommandFile".equals(type.getId()) || "com.ti.common.core.linkerCommandFile2".equals(type.getId())) {
                        return getImage(IMG_LINKER_CMD_FILE);
                    }
                }
                return null;
            } catch(CoreException ce) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getText(Object element) {
        return null;
    }

}
