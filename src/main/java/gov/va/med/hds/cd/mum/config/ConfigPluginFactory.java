/*
 * Creates IConfigPlugin instances for callers such as the plugin locator. Two static settings
 * shared by every caller control creation: a switch that disables it, and an optional replacement
 * class built through its URL-only constructor.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidPluginException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

public class ConfigPluginFactory {

	/**
	 * When false, newConfigPlugin returns null and creates nothing.
	 */
	private static boolean enabled = true;
	private static Constructor alternateClass;
	
	public static IConfigPlugin newConfigPlugin(ClassDataCache cache, URL url) throws InvalidPluginException {
		if (enabled) {
			if (alternateClass != null) {
				try {
					// The replacement receives only the URL, not the cache. A reflection failure
					// falls through to a standard ConfigPlugin.
					return (IConfigPlugin)alternateClass.newInstance(url);
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			} 
			return new ConfigPlugin(cache, url);
		}
		return null;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	public static void setEnabled(boolean enabled) {
		ConfigPluginFactory.enabled = enabled;
	}
	public static void assignAlternateConfigPluginClass(Class cls) {
		if (cls == null) alternateClass = null;
		else {
			try {
				// Only a public constructor taking a single URL qualifies. Otherwise the
				// replacement is cleared and the default class is used.
				alternateClass = cls.getConstructor(new Class[] {URL.class});
			} catch (NoSuchMethodException e) {
				alternateClass = null;
			}
		}
	}

}
