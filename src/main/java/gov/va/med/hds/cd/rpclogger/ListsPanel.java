package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/** A panel to display the list of unique option contexts and rpcs */
class ListsPanel extends JSplitPane {
  
	// Constants
	private static final String RPC_EXT_PT = "gov.va.med.hds.cd.m.rpc";
	private static final String RPC_TAG = "rpc";
	private static final String VALUE_ATTR_TAG = "value";
	
	private static final String OPTION_CONTEXT_EXT_PT =
	  "gov.va.med.hds.cd.m.optionContext";
	private static final String OPTION_CONTEXT_TAG_NAME = "optionContext";
	private static final String NAME_ATTR_TAG = "name";
	private static final String MATCH_ATTR_TAG = "match";
	private static final String VERSION_ATTR_TAG = "version";
	
  private IRuntimeContext runtime;
  private DefaultMutableTreeNode optionTreeNode;
  private DefaultMutableTreeNode rpcTreeNode;


	/**
	 * buildModels must run before initComponents, because both display panels read the filled
	 * optionTreeNode and rpcTreeNode when they are built.
	 */
	public ListsPanel(String name, IRuntimeContext runtime) {
		this.runtime = runtime;
		setName(name);
		buildModels();
		initComponents();
	}
	
	private void buildModels() {
		optionTreeNode = new DefaultMutableTreeNode();
		rpcTreeNode = new DefaultMutableTreeNode();
		createOptionTree();
		createRpcTree();
	}
	
	private void createRpcTree() {
		Map map = createRPCOptionMap(runtime.getPluginRegistry());
		createTreeFromMap(map, rpcTreeNode);
	}
	
	private void createOptionTree() {
		Map map = createOptionRPCMap(runtime.getPluginRegistry());
		createTreeFromMap(map, optionTreeNode);
	}
	
	
	/**
	 * Branches follow the TreeMap's sorted key order and each value must be a LinkedList. Leaves
	 * cannot have children, and the label gets a child count: three RPCs under key K shows "(3)
	 * K".
	 */
	private void createTreeFromMap(Map map, DefaultMutableTreeNode topNode) {
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			DefaultMutableTreeNode branchNode = new DefaultMutableTreeNode(
			  key, true);
			LinkedList values = (LinkedList) map.get(key);
			Iterator rpcsIt = values.iterator();
			while (rpcsIt.hasNext()) {
				DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
				  rpcsIt.next(), false);
			  branchNode.add(leafNode);
			}
			// Adjust the displayed name
			branchNode.setUserObject("(" + branchNode.getChildCount() + 
			  ") " + key);
			topNode.add(branchNode);
		}
	}
	
	private void initComponents() {
		// Left side will have the unique option contexts
		setLeftComponent(new UniqueOptionContextsDisplay());
		// Right side has the unique RPCs
		setRightComponent(new UniqueRpcsDisplay());
	}
	
	/**
	 * This is a non-static inner class so it can read optionTreeNode. The label count is the
	 * number of option contexts at build time.
	 */
	class UniqueOptionContextsDisplay extends JPanel {
		
		private static final String OPTION_CONTEXTS_LABEL = 
		  "Unique Option Contexts";
		
		private JTree optionsTree;
		
	  public UniqueOptionContextsDisplay() {		
	  	initComponents();
	  }
	  
	  private void initComponents() {
	  	setLayout(new java.awt.BorderLayout());
	  	add(new JLabel(OPTION_CONTEXTS_LABEL + " (" +
	  	  optionTreeNode.getChildCount() + ")"), 
	  	  java.awt.BorderLayout.NORTH);
	  	optionsTree = new JTree(optionTreeNode);
	  	optionsTree.setShowsRootHandles(false);
	  	add(new JScrollPane(optionsTree), java.awt.BorderLayout.CENTER);
	  }
	}
	
	/**
	 * The label count is the number of distinct RPC names at build time.
	 */
	class UniqueRpcsDisplay extends JPanel {
		
		private static final String UNIQUE_RPCS_LABEL = "Unique RPCs";
		
		private JTree rpcTree;
		
		public UniqueRpcsDisplay() {
			initComponents();
		}
		
		private void initComponents() {
	  	setLayout(new java.awt.BorderLayout());
	  	add(new JLabel(UNIQUE_RPCS_LABEL + " (" +
	  	  rpcTreeNode.getChildCount() + ")"),
	  	  java.awt.BorderLayout.NORTH);
	  	rpcTree = new JTree(rpcTreeNode);
	  	rpcTree.setShowsRootHandles(false);
	  	add(new JScrollPane(rpcTree), java.awt.BorderLayout.CENTER);
		}
	}
	
	/** 
	 * Creates a map of RPC keys - List Values where 
	 * the list is all unique option contexts
	 * that call this RPC.
	 * @param registry contains the xml plugin info
	 * @return map of RPC String keys - List 
	 * list is of option context strings
	 */
	private Map createRPCOptionMap(IPluginRegistry registry) {
		// Each RPC name maps to the option contexts of every plugin that lists it. Plugins without
		// an option context are skipped, even when they declare RPCs.
		IPluginDescriptor[] descs = registry.getPluginDescriptors();
		TreeMap map = new TreeMap();
		for (int i = 0; i < descs.length; i++) {
			// Get the option context info once
			String option = getOptionContext(descs[i]);
			if (option != null) {
			  LinkedList rpcs = getRpcs(descs[i]);
			  // For each RPC check if the map contains a key matching it
			  Iterator it = rpcs.iterator();
			  while (it.hasNext()) {
				  Object rpc = it.next();
				  if (map.containsKey(rpc)) {
				  	LinkedList l = (LinkedList) map.get(rpc);
				  	// Several plugins can produce the same option text, so it is added only once
				  	// per RPC.
				  	if ( !listContainsString(l, option)) {
				  	  l.add(option);
				  	}
				  }
				  else {
				  	// Create a new entry
				  	LinkedList l = new LinkedList();
				  	l.add(option);
				  	map.put(rpc, l);
				  }
			  }
			}
		}
		// The TreeMap already orders the RPC keys, so only each value list still needs sorting.
		sortMap(map);
		return map;
	}
	
	/** @return true if the String is in the List, false otherwise */
	private boolean listContainsString(LinkedList list, String val) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			if (it.next().equals(val)) {
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * Creates a map of OptionContext keys - List Values where 
	 * the list is all unique RPC options called by this option context.
	 * @param registry to get plugin info
	 * @return map
	 */
	private Map createOptionRPCMap(IPluginRegistry registry) {
		// Plugins with identical option text share one entry. The first plugin's list becomes the
		// stored value, and later lists are merged into it.
		IPluginDescriptor[] descs = registry.getPluginDescriptors();
		TreeMap map = new TreeMap();
		for (int i = 0; i < descs.length; i++) {
			String option = getOptionContext(descs[i]);
			if (option != null) {
				// Should have all rpcs called from this option
			  LinkedList rpcs = getRpcs(descs[i]);
			  // Look for existing entry
			  if (map.containsKey(option)) {
			  	// If there is an existing entry, append to it
			  	appendRpcs(option, map, rpcs);
			  }
			  else {
			  	// No previous entry, create new one.
			  	map.put(option, rpcs);
			  }
			}
		}
		sortMap(map);
		return map;
	}
	
	/** Sort the values associated with each key in the map */
	private void sortMap(TreeMap map) {
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			LinkedList values = (LinkedList) map.get(key);
			Collections.sort(values);
		}
	}
	
	/**
	 * Does nothing if the option has no entry. Otherwise it appends only the RPCs not already
	 * present.
	 */
	private void appendRpcs(String option, TreeMap map, LinkedList toAppend) {
		LinkedList rpcs = (LinkedList) map.get(option);
		if (rpcs != null) {
			Iterator it = toAppend.iterator();
			while (it.hasNext()) {
				String r = (String) it.next();
				if ( !rpcs.contains(r)) {
					rpcs.add(r);
				}
			}
	  }		
	}
	
	/**
	 * Never returns null. A plugin with no matching extension or element gives an empty list, and
	 * values from every RPC extension are collected.
	 */
	private LinkedList getRpcs(IPluginDescriptor descriptor) {
		LinkedList list = new LinkedList();
		IExtension[] exts = descriptor.getExtensions();
		// Find the RPC extension point
		if (exts != null) {
		  for (int i = 0; i < exts.length; i++) {
		  	if (exts[i].getExtensionPointUniqueIdentifier().equals(
		  	  RPC_EXT_PT)) {
		  	  IExtension rpc = exts[i];
		  	  // Add all the the RPCs to the list
		  	  IConfigurationElement[] elems = rpc.getConfigurationElements();
		  	  for (int j = 0; j < elems.length; j++) {
		  	  	if (elems[j].getName().equals(RPC_TAG)) {
		  	  		String value = elems[j].getAttribute(VALUE_ATTR_TAG); 
		  	  		list.add(value);
		  	  	}
		  	  }
		  	}
		  }
		}
		return list;
	}
	
	/**
	 * Uses only the first optionContext element, and returns null when there is none. For example,
	 * name "Orders", version "1.0" and match "exact" give "Orders Version=1.0 Match=exact".
	 */
	private String getOptionContext(IPluginDescriptor descriptor) {
		// cycle thru extensions looking for optionContext
		IExtension[] exts = descriptor.getExtensions();
		for (int i = 0; i < exts.length; i++) {
			if (exts[i].getExtensionPointUniqueIdentifier().equals(
			  OPTION_CONTEXT_EXT_PT)) {
			  IExtension oc = exts[i];
			  // Get the configuration elements
			  IConfigurationElement[] elems = oc.getConfigurationElements();
			  for (int j = 0; j < elems.length; j++) {
			  	if (elems[j].getName().equals(OPTION_CONTEXT_TAG_NAME)) {
			  	  String ocName = elems[j].getAttribute(NAME_ATTR_TAG); 
			  	  String version = elems[j].getAttribute(VERSION_ATTR_TAG);
			  	  String match = elems[j].getAttribute(MATCH_ATTR_TAG);
			  	  // String concatenation writes a null attribute as the text "null".
			  	  return ocName + " " +
			  	    "Version=" + version + " " +
			  	    "Match=" + match;
			  	}	
			  }
			}
		}
		return null;
	}
}
