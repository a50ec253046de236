/*
 * Collects one plugin's published-class entries through addPublication, then in
 * resolvePublications matches them against the plugin's real class names. Matches are copied into
 * the caller's list, and entries that matched nothing are reported to the error manager. An entry
 * is either a bare "*", which only sets a flag, a prefix ending in "*", which is stored without
 * the star, or an exact class name. resolvePublications empties the three lists in a finally block
 * but leaves both flags set, so reset() must be called before the entries of the next plugin are
 * added.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

public class PluginPublicationManager implements IConfigConstants {

	private SimpleList publishedPatterns;
	private SimpleList patternsFound;
	private SimpleList publishedClasses;
	/**
	 * Set only by a bare "*". resolvePublications never reads it, so callers must check
	 * publishAllClasses() themselves.
	 */
	private boolean publishAllClasses;
	/**
	 * Becomes true on any entry other than a bare "*". When it is false, resolvePublications skips
	 * matching entirely.
	 */
	private boolean hasClassList;
	private IPluginExceptionManager errorManager;

	
	public PluginPublicationManager(IPluginExceptionManager errorManager) {
		this.errorManager = errorManager;		
		publishedPatterns = new SimpleList();
		patternsFound = new SimpleList();
		publishedClasses = new SimpleList();
	}


	public void reset() {
		clear();
		publishAllClasses = false;
		hasClassList = false;
	}


	private void clear() {
		publishedPatterns.clear();
		patternsFound.clear();
		publishedClasses.clear();		
	}


	public boolean publishAllClasses() {
		return publishAllClasses;
	}


	public boolean hasClassList() {
		return hasClassList;
	}


	public void addPublication(String publication) throws InvalidPluginException {
		if (publication.equals("*")) {
			publishAllClasses = true;
		} else if (publication.indexOf("*") >= 0) {
			validatePattern(publication);
			// Drops the last character, which validatePattern requires to be the only star. For
			// example, "a.b.*" is stored as the prefix "a.b.".
			publication = publication.substring(0, publication.length() - 1);
			publishedPatterns.add(publication);
			hasClassList = true;
		} else {
			publishedClasses.add(publication);
			hasClassList = true;
		}
	}


	public void resolvePublications(SimpleList classList, SimpleList published)
			throws InvalidPluginException {
		try {
			if (hasClassList) {
				for (int i = 0; i < classList.size(); i++) {
					updatePublications((String) classList.get(i), published);
				}
				// updatePublications removes every exact name it finds, so any names still left
				// were never seen in the class list. Only the first leftover is named in the
				// report.
				resolveMissingClasses();
				resolveUnusedPatterns();
			}
		} finally {
			clear();
		}
	}

	private void validatePattern(String cls) throws InvalidPluginException {
		// indexOf finds the first star, so this catches stars in the middle ("a.*.B") and repeated
		// stars ("a.**", whose first star is at length-2).
		if (cls.indexOf("*") != cls.length() - 1) {
			errorManager.badPlugin("* only allowed at the end of a published class");
		}
	}


	private void resolveUnusedPatterns() throws InvalidPluginException {
		if (publishedPatterns != null) {
			if (publishedPatterns.size() > 0) {
				// When no pattern matched anything at all, the first pattern is reported before
				// the per-pattern check below runs.
				if ((patternsFound == null) || (patternsFound.size() < 1)) {
					errorManager.badPlugin("No published classes found under " + (String)publishedPatterns.get(0) + "*");
				}
				for (int i = 0; i < publishedPatterns.size(); i++) {
					if (!patternsFound.contains(publishedPatterns.get(i))) {
						errorManager.badPlugin(
								"No published classes found under " + (String)publishedPatterns.get(i) + "*");						
					}
				}
			}
		}
	}


	private void resolveMissingClasses() throws InvalidPluginException {
		if (publishedClasses != null) {
			if (publishedClasses.size() > 0) {
				errorManager.badPlugin((String)publishedClasses.get(0) + " published class not found", 
						new ClassNotFoundException());
			}
		}		
	}


	private void updatePublications(String className, SimpleList published) {

		// An exact-name match takes precedence over patterns. Because the name is removed once
		// matched, a later duplicate in the class list is tested against the patterns instead.
		if ((publishedClasses != null) && publishedClasses.contains(className)) {
			published.add(className);
			publishedClasses.remove(className);
		}
		else 
			if (publishedPatterns != null) {
				for (int i = 0; i < publishedPatterns.size(); i++) {
					String prefix = (String)publishedPatterns.get(i);
					if (className.startsWith(prefix)) {
						String suffix = className.substring(prefix.length(), className.length());
						// A pattern covers only direct members of its prefix. "a.b.C" matches
						// "a.b." (suffix "C"), but "a.b.c.D" has suffix "c.D" and is rejected. A
						// class matching several prefixes is added once per prefix.
						if (suffix.indexOf(".") < 0) {
							published.add(className);
							if (patternsFound == null) {
								patternsFound = new SimpleList();
							}
							patternsFound.add(prefix);
						}
					}
				}
			}
	}

}
