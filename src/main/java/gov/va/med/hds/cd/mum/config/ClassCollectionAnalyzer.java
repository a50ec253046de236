/*
 * Base for analyzers that gather, over a set of class streams, the class names, their packages,
 * their dependencies and at most one startup and one application class into a single ClassData.
 * Each stream goes through one reused ClassFileAnalyzer, whose results feed addClass,
 * addDependencies and checkClasses in that order. needsClassData clears that shared data and
 * stamps it with an id, size and date, then either fills it from the cache or reports that
 * analysis is needed, so results gathered before it are lost. validateClasses reports duplicates,
 * and saveClassData hands the data to the cache. Problems go to the exception manager when one is
 * given; otherwise they are thrown.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.IOException;
import java.io.InputStream;

public abstract class ClassCollectionAnalyzer implements IConfigConstants {

  /**
   * Working result for the current archive; the getters return its lists directly, and the cache
   * reads and fills it.
   */
  private ClassData data;
  
  private ClassDataCache cache;
  
  private IPluginExceptionManager errorManager;

  private IClassListener classListener;

  private ClassFileAnalyzer cfa;

  public ClassCollectionAnalyzer(ClassDataCache cache, IPluginExceptionManager errorManager) {
  
    this.errorManager = errorManager;
    this.cache = cache;

    cfa = new ClassFileAnalyzer();
    data = new ClassData();
  }

  public SimpleList getClasses() {
    return data.getClasses();
  }

  public SimpleList getDependencies() {
    return data.getDependencies();
  }

  public void assignClassListener(IClassListener listener) {
    classListener = listener;
  }

  public SimpleList getPackages() {
    return data.getPackages();
  }

  /**
   * The first startup or application class found is kept; any later one only raises the matching
   * multiple flag, which validateClasses reports.
   */
  private void checkClasses(ClassFileAnalyzer cfa) {

    if (cfa.isStartup()) {
      if (data.getStartupClass() != null) {
        data.setMultipleStartupClasses();
      }
      else {
        data.setStartupClass(cfa.getClassName());
      }
    }
    
    if (cfa.isApplication()) {
      if (data.getApplicationClass() != null) {
        data.setMultipleApplicationClasses();
      }
      else {
        data.setApplicationClass(cfa.getClassName());
      }
    }
    // The listener hears every analyzed class, including one that addClass skipped because its
    // name is empty.
    if (classListener != null) {
      classListener.classFound(cfa.getClassName());
    }
  }

  protected void reset() {

    data.clear();
  }

  private void addDependencies(SimpleList list) {

    data.getDependencies().addAll(list);
  }

  /**
   * Names are dotted: "com.x.Foo" adds package "com.x", while a name with no dot, or one starting
   * with a dot, adds "".
   */
  private void addClass(String cls) {

    if (!"".equals(cls)) {

      data.getClasses().add(cls);
  
      String pkg = "";
      int idx = cls.lastIndexOf('.');
      if (idx > 0) {
        pkg = cls.substring(0, idx);
      }
      addPackage(pkg);
    }
  }

  public void addPackage(String pkg) {
    data.getPackages().add(pkg);
  }

  public String getApplicationClass() {
    return data.getApplicationClass();
  }

  public String getStartupClass() {
    return data.getStartupClass();
  }

  protected void analyzeClass(InputStream inputStream, boolean closeStream) throws InvalidFileStreamException {
    cfa.analyzeClass(inputStream, closeStream);
    addClass(cfa.getClassName());
    addDependencies(cfa.getDependencies());
    checkClasses(cfa);
  }

  /**
   * Without a manager the exception is wrapped and thrown; with one it is reported and the caller
   * carries on.
   */
  protected void error(Exception e) throws InvalidPluginException {
    if (errorManager == null) {
      throw new InvalidPluginException(e);
    }
    errorManager.badPlugin(e);
  }

  /**
   * With a manager, both problems can be reported in one call; without one, the first problem
   * found is thrown.
   */
  protected void validateClasses() throws InvalidPluginException {
    if (data.hasMultipleStartupClasses()) {
      if (errorManager == null) {
        throw new InvalidPluginException(MULTIPLE_STARTUP_CLASSES);
      }
      errorManager.badPlugin(MULTIPLE_STARTUP_CLASSES);
    }
    if (data.hasMultipleApplicationClasses()) {
      if (errorManager == null) {
        throw new InvalidPluginException(MULTIPLE_APPLICATION_CLASSES);
      }
      errorManager.badPlugin(MULTIPLE_APPLICATION_CLASSES);
    }
  }

  /**
   * Returns true when the data must be rebuilt, which includes having no cache and failing to read
   * it. When a cache exists, data is first cleared and given this id, size and date; on false it
   * is filled from the cached entry.
   */
  protected boolean needsClassData(String id, long size, long date) {

    if (cache == null) {
      return true;
    }

    try {
      return cache.needsClassData(id, size, date, data);
    }
    catch (IOException e) {
      return true;
    }
  }

  /**
   * The cache keys the entry by the id set in needsClassData and ignores data that has no id.
   */
  protected void saveClassData() {
    if (cache != null) {
      cache.cacheClassData(data);
    }
  }

}
