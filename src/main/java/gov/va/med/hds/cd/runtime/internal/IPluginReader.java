package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.InputStream;
import java.io.Reader;

/**
 * Produces a PluginDescriptor from byte or character input. Both overloads accept a null parent
 * loader. Missing or malformed descriptor content is reported as InvalidPluginDescriptorException,
 * and a null input as IllegalArgumentException.
 */
public interface IPluginReader {
  /**
   * Reads a plugin descriptor from the specified <code>InputStream</code>.
   * 
   * @param inStream The <code>InputStream</code> from which the descriptor is
   *          to be read.
   * @param parentLoader The <code>ClassLoader</code> that is the parent of the
   *          <code>ClassLoader</code> that will be created to load the
   *          plugin. May be <code>null</code>.
   * @return A fully initialized {@link PluginDescriptor} object.
   * @throws InvalidPluginDescriptorException Thrown if the plugin descriptor is missing required data or
   * contains malformed data.
   * @throws IllegalArgumentException if <code>inStream</code> is <code>null</code>.
   */
  PluginDescriptor readPlugin(InputStream inStream, ClassLoader parentLoader) throws InvalidPluginDescriptorException;
  
  /**
   * Reads a plugin descriptor from the specified <code>Reader</code>.
   * 
   * @param reader The <code>Reader</code> from which the descriptor is
   *          to be read.
   * @param parentLoader The <code>ClassLoader</code> that is the parent of the
   *          <code>ClassLoader</code> that will be created to load the
   *          plugin. May be <code>null</code>.
   * @return A fully initialized {@link PluginDescriptor} object.
   * @throws InvalidPluginDescriptorException Thrown if the plugin descriptor is missing required data or
   * contains malformed data.
   * @throws IllegalArgumentException if <code>reader</code> is <code>null</code>.
   */
  PluginDescriptor readPlugin(Reader reader, ClassLoader parentLoader) throws InvalidPluginDescriptorException;
}
