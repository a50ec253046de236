package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>Description: This is the Shared Classloader for the Desktop.
 * This is a started classloader that will find its classes from the
 * plugins that are started. If more than one plugin has the same class
 * and the same version then it will load the first one found.</p>
 *
 */
public class SharedClassLoader extends ClassLoader
	implements IDesktopClassLoader, IDelegatingClassLoader,
		IFileLoaderFactory, IBootConstants
{
	/**
	 * While only one zip has been registered it sits here and every lookup goes straight to it
	 * without scanning its entries. Once a second zip or an explicit package list arrives, it is
	 * folded into packageMap and this becomes null.
	 */
	private IFileLoader singleLoader;
	private IFileLoaderFactory factory;
	private ListMap packageMap;
	private List otherFiles;

	/**
	 * Creates the shared class loader with the specified parent
	 * @param parent The parent class loader
	 */
	protected SharedClassLoader(ClassLoader parent)
	{
		super(parent);
		factory = this;
	}

	/**
	 * Creates the shared class loader with the specified parent
	 * @param parent The parent class loader
	 * @param  factory An object that can manufacture IFileLoaders
	 */
	protected SharedClassLoader(ClassLoader parent, IFileLoaderFactory factory)
	{
		super(parent);
		this.factory = factory;
	}

	/**
	 * Adds the specified file to the list of jars/files
	 * @param file The jar or other file
	 * @exception FileNotFoundException The file does not exist or is a directory
	 */
	public void registerFile(File file) throws FileNotFoundException
	{
		validateFile(file);
		IFileLoader loader = factory.getNewLoader(file);
		if (loader.isZipFile()) {
			// The first zip becomes singleLoader. Later zips switch to the package map, and
			// useMaps is never reset.
			if (useMaps || packageMap != null) {
				// This must run before autoDetectPackages. It creates packageMap and indexes the
				// first jar, so both jars are in the map before the new one is added.
				dumpSingleLoader();
				autoDetectPackages(loader);
			} else {
				singleLoader = loader;
				useMaps = true;
			}
		} else {
			// Non-zip files are never used for class lookup, only by findLibrary and by
			// findResource's exact path match.
			if (otherFiles == null)
				otherFiles = new ArrayList();
			otherFiles.add(loader);
		}
	}

	private void validateFile(File file) throws FileNotFoundException
	{
		if (file == null)
			throw new NullPointerException();
		if (!file.exists() || file.isDirectory())
			throw new FileNotFoundException(file.getAbsolutePath());
	}

	/**
	 * Registers the provided file and assigns a specific
	 * set of packages to the file.
	 * @param file The jar or other file
	 * @param packages The list of Strings listing the packages
	 * @exception FileNotFoundException The file does not exist or is a directory
	 */
	public void registerFile(File file, List packages)
		throws FileNotFoundException
	{
		if (packages == null) {
			registerFile(file);
		} else {
			validateFile(file);
			// An explicit package list always uses the map, so any pending single loader is
			// indexed first.
			dumpSingleLoader();
			if (packageMap == null)
				packageMap = new ListMap();
			IFileLoader loader = factory.getNewLoader(file);
			for (int i = 0; i < packages.size(); i++) {
				// Package names are stored in slash form to match zip paths, e.g. "a.b" becomes
				// "a/b".
				addPackage(
					((String) packages.get(i)).replace('.', '/'), loader);
			}
		}
	}

	private void addPackage(String key, IFileLoader loader)
	{
		if (key == null)
			return;
		List list = packageMap.add(key, loader);
		// When a package lives in several files, the list is kept sorted by absolute path, so
		// lookup order does not depend on registration order.
		if (list.size() > 1) {
			if (comparer == null)
				comparer = new FileLoaderComparer();
			Collections.sort(list, comparer);
		}
	}

	private void dumpSingleLoader()
	{
		if (singleLoader != null) {
			if (packageMap == null)
				packageMap = new ListMap();
			autoDetectPackages(singleLoader);
			singleLoader = null;
		}
	}

	/**
	 * A loader with no zip file contributes no packages. Otherwise every entry's package is
	 * registered against this loader.
	 */
	private void autoDetectPackages(IFileLoader loader)
	{
		ZipFile zip = loader.getZipFile();
		if (zip != null) {
			ZipEntry entry;
			String pkg;
			for (Enumeration e = zip.entries(); e.hasMoreElements(); ) {
				entry = (ZipEntry) e.nextElement();
				pkg = Utils.getPackageFromZipEntry(entry);
				if (pkg != null) {
					addPackage(pkg.replace('.', '/'), loader);
				}
			}
		}
	}

	/**
	 * Finds the specified java class
	 * @param name The fully qualified name with dots (.) instead of slashes (/)
	 * @exception ClassNotFoundException The class cannot be found
	 * @return The corresponding java Class object
	 */
	protected Class findClass(String name) throws ClassNotFoundException
	{
		// "a.b.C" becomes "a/b/C.class".
		String fileName = name.replace('.', '/').concat(".class");
		List list = null;
		IFileLoader loader = null;
		Object obj = getLoaderOrList(fileName);
		if (obj instanceof IFileLoader) {
			loader = (IFileLoader) obj;
		} else {
			list = (List) obj;
		}

		if (loader != null || list != null) {
			int idx = 0;
			// With a single loader this runs once. With a list, each loader is tried in sorted
			// order, and the first that returns data defines the class. An IOException moves on to
			// the next loader.
			do {
				if (list != null) {
					loader = (IFileLoader) list.get(idx);
					idx++;
				}

				try {
					IDataBuffer data = loader.getData(fileName);
					if (data != null)
						return defineClass(name, data.getBytes(), 0, data.size());
				} catch (IOException e) {
					// Skip
				}
			} while (list != null && idx < list.size());
		}

		throw new ClassNotFoundException(name);
	}

	/**
	 * Returns singleLoader, one IFileLoader, a List of several, or null when nothing is registered
	 * for the package. The package is the path before the last '/', e.g. "a/b/C.class" gives
	 * "a/b".
	 */
	private Object getLoaderOrList(String name)
	{
		if (singleLoader == null) {
			IFileLoader loader = null;
			if (packageMap != null) {
				// Use packages to try finding class
				int idx = name.lastIndexOf('/');
				String pkg;
				// A name with no '/' (or only a leading one) maps to the default package "".
				if (idx > 0)
					pkg = name.substring(0, idx);
				else
					pkg = "";
				List list = packageMap.get(pkg);
				if (list.size() == 1) {
					return list.get(0);
				} else if (list.size() == 0) {
					return null;
				} else {
					return list;
				}
			}
			return loader;
		}
		return singleLoader;
	}

	/**
	 * Finds the specified native library
	 * @param libname The name of the library
	 * @return The path to the library
	 */
	protected String findLibrary(String libname)
	{
		if (otherFiles != null) {
			// The name is mapped to the platform file name, e.g. "foo" becomes "foo.dll" on
			// Windows or "libfoo.so" on Linux. It must equal the registered file's name exactly.
			String lib = System.mapLibraryName(libname);
			for (int i = 0; i < otherFiles.size(); i++) {
				File file = ((IFileLoader) otherFiles.get(i)).getFile();
				if (lib.equals(file.getName()))
					return file.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Finds the URL of the specified resource (paths are
	 * separated with slashes (/))
	 * @param name The path to the resource file
	 * @return The URL of the resource or null
	 */
	protected URL findResource(String name)
	{
		List list = null;
		IFileLoader loader = null;
		Object obj = getLoaderOrList(name);
		if (obj instanceof IFileLoader) {
			loader = (IFileLoader) obj;
		} else {
			list = (List) obj;
		}

		if (loader != null || list != null) {
			int idx = 0;
			do {
				if (list != null) {
					loader = (IFileLoader) list.get(idx);
					idx++;
				}

				if (loader.hasData(name)) {
					try {
						// Builds e.g. "jar:file:/dir/x.jar!/a/b/r.txt". A malformed URL falls
						// through to the next loader.
						return new URL("jar:" +
							loader.getFile().toURL().toString() + "!/" +
							name);
					} catch (MalformedURLException e) {
						// Skip
					}
				}
			} while (list != null && idx < list.size());
		}

		// Non-zip files match only when the requested name equals their URL path.
		if (otherFiles != null) {
			URL url;
			for (int i = 0; i < otherFiles.size(); i++) {
				loader = (IFileLoader) otherFiles.get(i);
				url = loader.getURL();
				if (name.equals(url.getPath()))
					return url;
			}
		}

		return null;
	}

	/**
	 * Closes any opened zip files
	 */
	public void dispose()
	{
		close(singleLoader);
		if (packageMap != null) {
			for (int i = 0; i < packageMap.size(); i++)
				close((IFileLoader) packageMap.get(i));
		}
	}

	private void close(IFileLoader loader)
	{
		if (loader != null && loader.isZipFile() &&
			loader.getZipFile() != null)
		{
			try {
				loader.getZipFile().close();
			} catch (IOException e) {
				// Do nothing
			}
		}
	}

	private boolean useMaps = false;
	private Comparator comparer;

	/**
	 * Default factory, used when constructed with only a parent (factory is then this object).
	 */
	public IFileLoader getNewLoader(File file)
	{
		return new FileLoader(file);
	}

	/**
	 * Orders loaders by absolute path string.
	 */
	private static class FileLoaderComparer implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			return (((IFileLoader) o1).getAbsolutePath()).compareTo(
				((IFileLoader) o2).getAbsolutePath());
		}
	}

	/**
	 * Assigns a plugin to this class loader. This process registers
	 * the plugin's files with the classloader. Similarly,
	 * the classloader registers itself with the plugin.
	 * @param plugin The plugin to assign
	 * @exception ClassLoaderException A problem occured while
	 *		assigning the plugin
	 */
	public void assignPlugin(IDesktopPlugin plugin) throws ClassLoaderException
	{
		// A plugin that already has a class loader is skipped, so assigning it twice registers
		// nothing. A missing file aborts with the earlier files still registered and the plugin's
		// loader left unset.
		if (plugin.getClassLoader() == null) {
			for (int i = 0; i < plugin.getFileCount(); i++) {
				try {
					File file = plugin.getPhysicalFile(i);
					// Files with no physical file are skipped.
					if (file != null) {
						List packages;
						if (plugin.getFilePackages(i) == null)
							packages = null;
						else
							packages = plugin.getFilePackages(i).getList();
						registerFile(file, packages);
					}
				} catch (FileNotFoundException e) {
					throw new ClassLoaderException(e);
				}
			}
			plugin.setClassLoader(this);
		}
	}

	public void addLoader(LinkedPluginLoader loader)
	{
		// Do nothing
	}
}
