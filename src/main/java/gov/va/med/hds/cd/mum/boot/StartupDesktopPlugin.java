/*
 * Describes a startup jar to the loader, optionally together with a manifest.xml in the same
 * directory. The constructor reads the jar's packages and takes the module name and published
 * class names from the manifest. It then lists the files with the manifest first and the jar last.
 * The getters return this fixed state, apart from the class loader, which the caller sets.
 */
package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.loader.IDesktopPlugin;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Permit the Boot and MUM modules to be described to the loader.
 *
 */
public class StartupDesktopPlugin implements IDesktopPlugin {
	
	private File jar;
	private File manifest;
	private String module;
	private ClassLoader loader;
	private SimpleList emptyList;
	private SimpleList packages;
	private SimpleList published;
	private KeyedList emptyKeyedList;
	private File[] files;
	
	public StartupDesktopPlugin(File jar) {
		this.jar = jar;
		emptyList = new SimpleList();
		emptyKeyedList = new KeyedList();
		packages = new SimpleList();
		published = new SimpleList();
		manifest = new File(jar.getParentFile(), "manifest.xml");
		if (jar.exists()) {
			// A missing jar still appears in files, but with an empty package list.
			Utils.getPackages(jar, packages); 
		}
		if (manifest.exists()) {
			ILoadableTreeData xml = null;
			try {
				xml = TreeDataFactory.newSAXTreeData();
				xml.load(manifest);
			} catch (TreeDataException e) {
				// Ignore any problems
			} catch (FileNotFoundException e) {
				// Ignore any problems
			}
			if (xml != null) {
				int root = xml.getRootID();
				module = xml.getAttribute(root, "module");
				if (module == null) {
					// Falls back to the root id attribute when there is no module attribute; if
					// both are absent, module stays null.
					module = xml.getAttribute(root, "id");
				}
				
				int pubList = xml.findChildID(root, "published");
				if (pubList >= 0) {
					int node = -1;
					
					do {
						// Each call finds the next publish child after the previous node, starting
						// from -1. A negative result means there are no more and ends the loop.
						node = xml.findChildID(pubList, "publish", node);
						if (node >= 0) {
							published.add(xml.getAttribute(node, "class"));
						}
					} while (node >= 0);
				}
			}
			files = new File[2];
			files[0] = manifest;
		}
		else {
			manifest = null;
			files = new File[1];
		}
		// The jar always takes the last slot, giving either [manifest, jar] or [jar].
		files[files.length - 1] = jar;
	}

	public int getFileCount() {
		return files.length;
	}

	public File getPhysicalFile(int index) {
		return files[index];
	}

	public SimpleList getFilePackages(int index) {
		// Compares by identity, so packages are reported only for the jar's slot and the
		// manifest's slot gets an empty list.
		if (files[index] == jar) {
			return packages;
		}
		else {
			return emptyList;
		}
	}

	public ClassLoader getClassLoader() {
		return loader;
	}

	public void setClassLoader(ClassLoader loader) {
		this.loader = loader;
	}

	public boolean publishAllClasses() {
		// Only the classes named in the manifest are given out, through getPublishedClasses().
		return false;
	}

	public SimpleList getPublishedClasses() {
		return published;
	}

	public KeyedList getLinkedPlugins() {
		return emptyKeyedList;
	}

	public String getModule() {
		return module;
	}

}
