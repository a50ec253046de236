/*
 * Prepares the configured plugins and then hands control either to a JUnit runner or to the
 * configured application. launchApplication resolves each plugin's files and manifest, initialises
 * ClassLoaderManager, assigns class loaders, and then branches on a "-test=" or "-guitest="
 * argument. On the application path it instantiates the application class, merges a ".settings"
 * file found next to the config and the command line into the startup settings, builds one plugin
 * source per spec, releases the tree-data singleton and calls run. Class loaders have to be
 * assigned before any class is loaded through a spec's getClassLoader().
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class ApplicationLauncher implements IApplicationLauncher, IUpdateConstants,
		IBootConstants {


	public void launchApplication(URL configFile, ListMap specs, IStartupInfo info, IPluginSpec startupSpec)
			throws Throwable {
		// Files and manifests are resolved before ClassLoaderManager runs and before loaders are
		// assigned to specs.
		assignPluginDependencies(specs, info);	
		
		ClassLoaderManager.init(info.getArgs());
		
		// Only a desktop class loader receives the startup plugin spec.
		if (info.getLoader() instanceof IDesktopClassLoader) {
			((IDesktopClassLoader)info.getLoader()).assignPlugin(startupSpec);
		}
		ClassLoaderManager.assignClassLoaders(info.getLoader(), specs);
		
		if (runTests(info)){
			releaseSingletons();
			executeTests(specs, info);
		} else {
			// The application object is created before the settings merge and before plugin
			// sources are built.
			IApplication app = getAppObject(specs);
			Startup.notify(info, LAUNCHING_APP_MESSAGE);		
			getSettingsXML(configFile, info);
			IPluginSource[] source = getPluginSource(specs);
			releaseSingletons();
			ITreeData settings = null;
			// With no startup settings, the application receives a null settings tree.
			if(info.getSettings() != null){
				settings = info.getSettings().data();
			}
			app.run(info.getArgs(), settings, source, info.getSplashScreen());			
		}
	}

    private void releaseSingletons() {
        TreeDataFactory.releaseSingleton();
    }

    private boolean runTests(IStartupInfo info) {
        // "-test=" is checked first, so if both tags are present the text runner is chosen.
        if(getTestClass("-test=", info) != null){
            return true;
        }else if(getTestClass("-guitest=", info) != null){
            return true;
        }
        return false;
    }

    /**
     * Returns the rest of the first argument that starts with the tag, e.g. "-test=com.x.FooTest"
     * gives "com.x.FooTest". A bare "-test=" gives "", which still counts as test mode.
     */
    private String getTestClass(String tag, IStartupInfo info) {
        if(info.getArgs() != null){
            for(int i=0; i<info.getArgs().length;i++){
                String arg = info.getArgs()[i];
                if(arg != null && arg.startsWith(tag)){
                    return info.getArgs()[i].substring(tag.length());
                }
            }
        }

        return null;
    }

    /*
	 * Runs the requested test class through the JUnit runner found in the JUnit plugin.
	 */
	private void executeTests(ListMap specs, IStartupInfo info) throws TestFailureException{
        String junitClassName = JUNIT_TEXT_TEST_CLASS;
		String testClassName = getTestClass("-test=", info);
		// The argument count for the runner's main. The GUI runner gets a second argument,
		// "-noloading".
		int cnt = 1;
		if(testClassName == null){
            junitClassName = JUNIT_UI_TEST_CLASS;
			testClassName = getTestClass("-guitest=", info);
			cnt++;
		}
			
		for(int i=0; i<specs.size(); i++){
			IPluginSpec spec =(IPluginSpec) specs.get(i);
			// The plugin ID is lower-cased before comparing, and the first matching plugin is
			// used.
			if ((spec.getID().toLowerCase()).equals(JUNIT)) {
				try {					
					Class junit =  spec.getClassLoader().loadClass(junitClassName);  
					String[] args = new String[cnt];
					args[0] = testClassName;

					if(cnt > 1){
						args[1] = "-noloading";
					}

					// args.getClass() is String[].class, so this finds main(String[]).
					Method main = junit.getMethod(MAIN_METHOD, args.getClass());

					if (info.getSplashScreen() != null) {
						info.getSplashScreen().close();
					}
					// The splash screen is closed and the shared loader reset just before control
					// passes to the runner.
					ClassLoaderManager.resetSharedLoader();
					// The null target makes this a static call. Wrapping args in Object[] passes
					// it as the single String[] parameter instead of spreading it as separate
					// arguments.
					main.invoke(null, new Object[] {args});	
					return;			
				} catch (ClassNotFoundException e) {
					throw new TestFailureException(JUNIT_RUN_ERROR, e);
				} catch (NoSuchMethodException e) {
					throw new TestFailureException(JUNIT_RUN_ERROR, e);
				} catch (IllegalAccessException e) {
					throw new TestFailureException(JUNIT_RUN_ERROR, e);
				} catch (InvocationTargetException e) {
					throw new TestFailureException(JUNIT_RUN_ERROR, e);
				}				
			}
		}
		// Reached only when no plugin ID matches JUNIT.
		throw new IllegalArgumentException(JUNIT_PLUGIN_NOT_FOUND);
	}	
	
	
	private void getSettingsXML(URL configFile, IStartupInfo info) throws MalformedURLException{
		// Nothing is merged when there are no startup settings or no config URL.
		if(info.getSettings() == null || configFile == null){
			return;
		}
		String path = configFile.toString();
		if(path.toLowerCase().endsWith(".xml")){
			// "file:/app/config.xml" becomes "file:/app/config.settings". URLs not ending in
			// ".xml" (case-insensitive) skip both merges, including the command-line one.
			path = path.substring(0,path.length() - ".xml".length()).concat(".settings");
			URL settingsFile = MUMUtils.newURL(path);
			Reader reader;
			try {
				reader = new InputStreamReader(settingsFile.openConnection().getInputStream());
			} catch (IOException e) {
				// A settings file that is missing or unreadable gives a null reader, and the
				// command-line parameters are still merged afterwards.
				reader = null;
			}
	        info.getSettings().mergeWithSettings(reader);
	        info.getSettings().mergeWithCommandLineParameters(info.getArgs());
		}
	}

	
	private IPluginSource[] getPluginSource(ListMap specs) {
		// Sources are in the same order as the specs, one per spec.
		IPluginSource[] source = new IPluginSource[specs.size()];
		for(int i=0; i<specs.size(); i++){
			source[i] = PluginClassFactory.newPluginSource((IPluginSpec)specs.get(i));
		}
		return source;
	}

	
	public void assignPluginDependencies(ListMap specs, IStartupInfo info) throws InvalidPluginException, MalformedURLException {
		for(int i=0; i<specs.size(); i++){
			IPluginSpec spec = (IPluginSpec)specs.get(i);
			// Each spec resolves its files under the root directory and then loads the manifest
			// from its own manifest URL.
			spec.getFiles(info.getRootDirectory());
			spec.loadManifest(spec.getManifestURL());
		}
	}

	private IApplication getAppObject(ListMap specs) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		for(int i=0; i<specs.size(); i++){
			IPluginSpec spec = (IPluginSpec)specs.get(i);

			// The first spec with a non-empty application class name wins, and null is returned if
			// there is none. newInstance requires an accessible no-argument constructor.
			if(spec.getApplicationClassName() !=null &&
					spec.getApplicationClassName().length() > 0){
				Class appClass = spec.getClassLoader().loadClass(spec.getApplicationClassName());
				return (IApplication)appClass.newInstance();
			}
		}
		return null;
	}
	
}
