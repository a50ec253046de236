/*
 * A StartupInfo whose directory and argument setters are public, so tests can point boot at chosen
 * directories, and which can copy its settings from another IStartupInfo.
 */
package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.StartupInfo;

import java.io.File;

public class TestStartupInfo extends StartupInfo
{

  /**
   * Constructor for the startup info structure.
   *
   * @param args arguments passed to the boot code
   */
  public TestStartupInfo(String[] args)
  {
    super(args);
  }
  
  /**
   * Constructor with no boot arguments.
   */
  public TestStartupInfo()
  {
    super(null);
  }


  /**
   * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setStartupDirectory(java.io.File)
   */
  public void setStartupDirectory(File startupDirectory)
  {
    super.setStartupDirectory(startupDirectory);
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setPluginsDirectory(java.io.File)
   */
  public void setPluginsDirectory(File pluginsDirectory)
  {
    super.setPluginsDirectory(pluginsDirectory);
  }

  /**
   * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setRootDirectory(java.io.File)
   */
  public void setRootDirectory(File rootDirectory)
  {
    super.setRootDirectory(rootDirectory);
  }
  
  /**
   * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setArgs(java.lang.String[])
   */
  public void setArgs(String[] args)
  {
    super.setArgs(args);
  }
  

  /**
   * Copies the root, startup and plugins directories, the loader, the splash screen and the args
   * from info, in that order; info must not be null.
   */
  public void reset(IStartupInfo info)
  {
    setRootDirectory(info.getRootDirectory());
    setStartupDirectory(info.getStartupDirectory());
    setPluginsDirectory(info.getPluginsDirectory());
    setLoader(info.getLoader());
    setSplashScreen(info.getSplashScreen());
    setArgs(info.getArgs());
  }
}
