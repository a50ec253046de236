package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A simple <code>TableModel</code> for displaying registered plug-in
 * descriptors.
 *
 */
public class RegistryTableModel extends AbstractTableModel implements TableModel {

    /** Constant index of the plug-in label column. */
    public static final int PLUGIN_LABEL_COLUMN = 0;
    
    /** Constant index of the plug-in version column. */
    public static final int PLUGIN_VERSION_COLUMN = 1;
    
    /** Constant index of the plug-in provider column. */
    public static final int PLUGIN_PROVIDER_COLUMN = 2;
    
    /** Constant index of the plug-in unique identifier column. */
    public static final int PLUGIN_ID_COLUMN = 3;

    /**
     * Filled and sorted once at construction. Later changes to the registry are not shown.
     */
    private IPluginDescriptor[] plugins;

    /**
     * Constructs a new RegistryTableModel object by retrieving the plug-in
     * descriptors from the given <code>IPluginRegistry</code>, sorted by unique identifier.
     *
     * @param registry the non-null plug-in registry reference to inspect for registered plug-ins
     */
    public RegistryTableModel(IPluginRegistry registry) {
        // The returned array is sorted directly, without a copy being made here.
        this.plugins = registry.getPluginDescriptors();
        Arrays.sort(this.plugins, new Comparator() {
          public int compare(Object o1, Object o2) {
            IPluginDescriptor d1 = (IPluginDescriptor) o1;
            IPluginDescriptor d2 = (IPluginDescriptor) o2;
            
            // Rows are ordered by each identifier's own compareTo. A null identifier makes sorting
            // throw.
            return d1.getUniqueIdentifier().compareTo(d2.getUniqueIdentifier());
          }});
    }

    /**
     * Number of registered plug-ins.
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
		// One row per plug-in, in sorted order.
		return plugins.length;
	}

    /**
     * This is a fixed <code>TableModel</code> exposing following attributes:
     * <ol>
     *  <li>label</li>
     *  <li>version</li>
     *  <li>provider</li>
     *  <li>unique identifier</li>
     * </ol>
     * Thus, this method always returns <code>4</code>.
     * 
     * @see RegistryTableModel#PLUGIN_LABEL_COLUMN
     * @see RegistryTableModel#PLUGIN_VERSION_COLUMN
     * @see RegistryTableModel#PLUGIN_PROVIDER_COLUMN
     * @see RegistryTableModel#PLUGIN_ID_COLUMN
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
		// Must stay equal to the number of column constants, which are indices 0 to 3.
		return 4;
	}

    /**
     * Returns a <code>Value</code> suitable to set as the contents of a data cell for the specified
     * row and column position in the table.
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	// rowIndex is not range-checked; an out-of-range row throws
    	// ArrayIndexOutOfBoundsException.
    	switch (columnIndex) {
    	case PLUGIN_LABEL_COLUMN:
    		return plugins[rowIndex].getLabel();
    	case PLUGIN_VERSION_COLUMN:
    		// Converted to a string for display.
    		return plugins[rowIndex].getVersion().toString();
    	case PLUGIN_PROVIDER_COLUMN:
    		return plugins[rowIndex].getProviderName();
    	case PLUGIN_ID_COLUMN:
    		return plugins[rowIndex].getUniqueIdentifier();
    	}
    	// Any column index outside 0 to 3 yields null.
    	return null;
    }
    
    /**
     * Each <code>Column</code> of a plug-in descriptor has a fixed display name.
     * 
     * @param columnIndex the index of a column for a plug-in descriptor
     * @return either <code>Plug-in Name</code>, <code>Version</code>, <code>Provider</code>, <code>Plug-in Id</code>
     *         depending on the supplied column index
     * @see AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int columnIndex) {
    	switch (columnIndex) {
    	case PLUGIN_LABEL_COLUMN:
    		return "Plug-in Name";
    	case PLUGIN_VERSION_COLUMN:
    		return "Version";
    	case PLUGIN_PROVIDER_COLUMN:
    		return "Provider";
    	case PLUGIN_ID_COLUMN:
    		return "Plug-in Id";
    	}
    	// Any column index outside 0 to 3 has no header.
    	return null;
    }
}
