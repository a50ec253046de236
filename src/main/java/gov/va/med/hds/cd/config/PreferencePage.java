/*
 * Base panel for a settings page that holds field editors and may nest further pages as tabs.
 * getFieldEditors and getDirtyEditors walk this page's editors first, then each tab's page
 * recursively, so callers get one flat list for the whole page tree. Subclasses register editors
 * and tabs with addFieldEditor and addTab, then call initGUI to lay them out. setParameterCategory
 * also picks up the category's configuration.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class PreferencePage extends JPanel implements IPreferencePage {
    protected FieldEditorList fieldEditors = new FieldEditorList();
    protected IParameterCategory parameterCategory;
    protected IConfiguration configuration;
    protected IRuntimeContext runtime;
    /**
     * Holds the nested pages; getFieldEditors and getDirtyEditors cast every tab component to
     * PreferencePage.
     */
    protected JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);

    public abstract void setName(String name);
    public abstract String getName();
    
    protected void addFieldEditor(FieldEditor pfe) { fieldEditors.add(pfe); }
    protected void addTab(String title, PreferencePage prefPage) { tabs.add(title, prefPage); }
    /**
     * The mnemonic goes on the tab just appended, which add places at the last index.
     */
    protected void addTab(String title, PreferencePage prefPage, int mnemonic) { tabs.add(title, prefPage); tabs.setMnemonicAt(tabs.getTabCount()-1, mnemonic); } 
    protected void removeFieldEditor(FieldEditor pfe) { fieldEditors.remove(pfe); }
    public FieldEditorList getFieldEditors() { 
    	// Builds a new list each call; with two editors of its own and one tab holding three, it
    	// returns five, with this page's two first.
    	FieldEditorList feList = new FieldEditorList();
        for(int i = 0; i < fieldEditors.size(); i++) feList.add(fieldEditors.get(i));
        for(int i = 0; i < tabs.getTabCount(); i++) { 
            PreferencePage prefPage = (PreferencePage)tabs.getComponent(i);
            FieldEditorList fe = prefPage.getFieldEditors();
            for(int j = 0; j < fe.size(); j++) {
            	feList.add(fe.get(j));
            }
            
        }
        return feList;  
    }
    public FieldEditorList getDirtyEditors() {
        // The dirty editors of tab pages are appended to the list returned for this page's own
        // editors.
        FieldEditorList dirtyEditors = fieldEditors.getDirtyEditors();
        for(int i = 0; i < tabs.getTabCount(); i++) { 
            PreferencePage prefPage = (PreferencePage)tabs.getComponent(i);
            FieldEditorList de = prefPage.getDirtyEditors();
            for(int j = 0; j < de.size(); j++) {
                dirtyEditors.add(de.get(j));
            }
        }
        return dirtyEditors;
        
    }
    protected IParameterCategory getParameterCategory() { return parameterCategory; }
    public void setParameterCategory(IParameterCategory parameterCategory) { 
        this.parameterCategory = parameterCategory;
        // The category must be non-null, since its configuration is read at once.
        this.configuration = parameterCategory.getConfiguration();
    }
    protected void initGUI(LayoutManager layoutManager) {
        this.setLayout(layoutManager);
        for(int i = 0; i < fieldEditors.size(); i++) this.add(fieldEditors.get(i));
        // The tabbed pane is added only when at least one tab exists, after the editors, and it
        // takes the centre region under BorderLayout.
        if(tabs.getTabCount() > 0) {
            if(layoutManager instanceof BorderLayout) this.add(tabs, BorderLayout.CENTER);
            else this.add(tabs);
        }
    }
    
    protected IConfiguration getConfiguration() { return configuration; }
    protected void setConfiguration(IConfiguration configuration) { this.configuration = configuration; }
    
    public abstract void initializeFieldEditors();
    
    public IRuntimeContext getRuntime() {
        return runtime;
    }
    public void setRuntime(IRuntimeContext runtime) {
        this.runtime = runtime;
    }
}
