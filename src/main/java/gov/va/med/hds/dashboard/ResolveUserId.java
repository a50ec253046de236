/*
 * Turns a user object into an id string, preferring the DUZ of a Subject's first IMumpsUserInfo
 * principal.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.m.IMumpsUserInfo;

import java.util.Set;

import javax.security.auth.Subject;

public class ResolveUserId {
	
	public static String resolveUser(Object userID) {
		if(userID instanceof Subject) {
			// Any failure here, including a Subject with no such principal, falls through to the
			// Subject's toString.
			try {
				Subject subject = (Subject)userID;
				Set principals = subject.getPrincipals((Class) IMumpsUserInfo.class);
				IMumpsUserInfo uinfo = (IMumpsUserInfo)principals.iterator().next();
				return uinfo.getDuz();
			} catch(Exception e) { }
		}
		if(userID == null) return null;
		return userID.toString();
	}

}
