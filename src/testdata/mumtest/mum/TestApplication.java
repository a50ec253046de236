package mumtest.mum;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;

/**
 * Application of the test configurations: saves the settings it is given into the file named by
 * the "-testfile=" argument.
 */
public class TestApplication implements IApplication {

	public void run(String[] args, ITreeData settings,
		IPluginSource[] plugins, ISplashScreen splash) {
		if (splash != null) {
			splash.close();
		}
		String file = Utils.getArgument(args, "-testfile=");
		if (file != null) {
			try {
				((ISavableTreeData) settings).save(new File(file));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
