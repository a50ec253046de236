/*
 * Creates tree-data objects by reflection from two replaceable class references and keeps one
 * shared savable instance that callers reuse.
 */
package gov.va.med.hds.cd.mum.boot.utils;

public class TreeDataFactory {
	private static Class saxXMLClass = SAXTreeData.class;
	private static Class simpleXMLClass = SimpleXMLTreeData.class;

	private static ISavableTreeData singleton;

	public static ISavableTreeData newSimpleXMLTreeData() throws TreeDataException {
		try {
			// The class needs an accessible no-argument constructor. Instantiation failures are
			// wrapped; a class that lacks the interface fails the cast with ClassCastException
			// instead.
			return (ISavableTreeData)simpleXMLClass.newInstance();
		} catch (InstantiationException e) {
			throw new TreeDataException(e);
		} catch (IllegalAccessException e) {
			throw new TreeDataException(e);
		}
	}

	public static ILoadableTreeData newSAXTreeData() throws TreeDataException {
		try {
			return (ILoadableTreeData)saxXMLClass.newInstance();
		} catch (InstantiationException e) {
			throw new TreeDataException(e);
		} catch (IllegalAccessException e) {
			throw new TreeDataException(e);
		}
	}

	/**
	 * Affects only later creations; an existing singleton keeps its class until released.
	 */
	public static void assignSimpleXMLTreeDataClass(Class xmlClass) {
		simpleXMLClass = xmlClass;
	}

	public static void assignSAXTreeDataClass(Class xmlClass) {
		saxXMLClass = xmlClass;
	}

	/*
	 * There is only one shared SimpleXMLTreeData object. Each call clears and returns it;
	 * releaseSingleton drops it so the next call creates a new one.
	 */

	public static ISavableTreeData getSimpleXMLTreeDataInstance() throws TreeDataException {
		// No locking guards this shared instance.
		if(singleton == null) {
			singleton = newSimpleXMLTreeData();
		} else {
			singleton.clear();
		}
		return singleton;
	}

	public static void releaseSingleton() {
		singleton = null;
	}
}
