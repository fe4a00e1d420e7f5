// A panel that shows a property editor's custom
// editor (or a text field) for one property of a bean, writes each edited value to the bean and
// passes the editor's change events on to its own listeners.
package com.ralnoro.swing.property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PropertyEditorHost extends JPanel {

    private Object bean;
    private PropertyDescriptor descriptor;
    private PropertyEditor editor;

    /**
     * Runs on every change the editor reports. It writes the editor's value to the bean first,
     * then fires a change named after the property (or "value" when none is set). The old value is
     * null, so JComponent fires even when the new value equals the last one.
     */
    private final PropertyChangeListener editorListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            writeValue();
            PropertyEditorHost.this.firePropertyChange(descriptor == null ? "value" : descriptor.getName(),
                    null, editor.getValue());
        }
    };

    public PropertyEditorHost() {
        super(new BorderLayout());
    }

    /** Names the bean property the editor edits; the property must have a read method. */
    public void setProperty(Object bean, String propertyName) throws IntrospectionException {
        this.bean = bean;
        this.descriptor = null;
        if (bean == null)
            return;
        BeanInfo info = Introspector.getBeanInfo(bean.getClass());
        PropertyDescriptor[] pds = info.getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++)
            if (pds[i].getName().equals(propertyName))
                descriptor = pds[i];
        if (descriptor == null)
            throw new IntrospectionException("no property " + propertyName + " in " + bean.getClass().getName());
    }

    /**
     * Order matters here. The old editor loses the listener, so it no longer writes to the bean.
     * The new editor gets the bean's current value before the listener is added, so loading it
     * does not write the same value straight back.
     */
    public void setPropertyEditor(PropertyEditor newEditor) {
        if (editor != null)
            editor.removePropertyChangeListener(editorListener);
        editor = newEditor;
        removeAll();
        if (editor != null) {
            if (bean != null && descriptor != null && descriptor.getReadMethod() != null) {
                // If the getter throws or the value does not suit the editor, the editor keeps
                // whatever value it had.
                try {
                    editor.setValue(descriptor.getReadMethod().invoke(bean));
                } catch (Exception e) {
                    // keep the editor's own value
                }
            }
            Component c = editor.supportsCustomEditor() ? editor.getCustomEditor() : null;
            // Without a custom component, a text field shows getAsText and passes its text to
            // setAsText on Enter. The editor's resulting change event then reaches writeValue
            // through the listener.
            if (c == null) {
                final JTextField field = new JTextField(editor.getAsText());
                field.addActionListener(e -> editor.setAsText(field.getText()));
                c = field;
            }
            add(c, BorderLayout.CENTER);
            editor.addPropertyChangeListener(editorListener);
        }
        // removeAll and add changed the children, so the panel must be laid out again.
        revalidate();
    }

    public PropertyEditor getPropertyEditor() {
        return editor;
    }

    /**
     * A host with no bean or property, or a read-only property, writes nothing, and a failing
     * setter is ignored.
     */
    private void writeValue() {
        if (bean == null || descriptor == null)
            return;
        Method w = descriptor.getWriteMethod();
        if (w == null)
            return;
        try {
            w.invoke(bean, editor.getValue());
        } catch (Exception e) {
            // a value of the wrong type is not written
        }
    }
}
