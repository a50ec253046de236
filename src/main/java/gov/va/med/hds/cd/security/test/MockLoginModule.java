/*
 * Implements a JAAS login module that accepts every login: login checks nothing, commit adds a
 * fixed principal to the subject, and logout removes the principals of that type again. The
 * subject saved in initialize is the state that commit and logout share, so initialize must run
 * before them, as LoginContext arranges. The nested principal holds fixed name parts and serves
 * both as a Principal and as IUserInfo.
 */
package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.security.IUserInfo;

import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Mock JAAS login module.
 * </p>
 */

public class MockLoginModule implements LoginModule
{

	/* @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map) */
	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
	{
		// Kept for commit and logout; the callback handler, shared state and options are ignored.
		this.subject = subject;
	}

	/* @see javax.security.auth.spi.LoginModule#login() */
	@Override
	public boolean login() throws LoginException
	{
		// No credentials are read or checked, so every attempt passes on to the commit phase.
		return true;
	}

   /* @see javax.security.auth.spi.LoginModule#commit() */
   @Override
   public boolean commit() throws LoginException
   {
      // Each commit adds a new instance, and MockPrincipal keeps identity equality, so a second
      // commit without logout leaves two principals on the subject.
      subject.getPrincipals().add(new MockPrincipal("MockPrincipal","MockFirst","MockLast","MockMiddle","1234","MockM.D."));
      return true;
   }

   /* @see javax.security.auth.spi.LoginModule#abort() */
   @Override
   public boolean abort() throws LoginException
   {
      return true;
   }

	/* @see javax.security.auth.spi.LoginModule#logout() */
   @Override
   public boolean logout() throws LoginException
   {
   	// getPrincipals(Class) returns a separate set of the matching principals, so iterating it
   	// while removing from the live set does not change the set being iterated; every MockPrincipal
   	// on the subject is removed.
   	Set allPrincipals = subject.getPrincipals();
   	Set principalsIAdded = subject.getPrincipals(MockPrincipal.class);
   	Iterator i = principalsIAdded.iterator();
   	while (i.hasNext())
   		allPrincipals.remove(i.next());
      return true;
   }

   /**
    * Mock user principal.
    * </p>
    */
   
   class MockPrincipal implements Principal, IUserInfo
   {

      /**
       * Construct new instance.
       */
      
      MockPrincipal(String name, String firstName, String lastName, String middle, String last4, String title)
      {
         this.name = name;
         first = firstName;
         last = lastName;
         this.middle = middle;
         this.last4 = last4;
         this.title = title;
      }

      /* @see java.security.Principal#getName() */
      public String getName()
      {
         return name;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getFirstName() */
      public String getFirstName()
      {
         return first;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getLastName() */
      public String getLastName()
      {
         return last;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getPrefix() */
      public String getPrefix()
      {
         // Prefix, suffix, concatenated name, service section and language are not held by this
         // principal and are always returned as null.
         return null;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getTitle() */
      public String getTitle()
      {
         return title;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getMiddleName() */
      public String getMiddleName()
      {
         return middle;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getSuffix() */
      public String getSuffix()
      {
         return null;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getStandardConcatenated() */
      public String getStandardConcatenated()
      {
         return null;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getServiceSection() */
      public String getServiceSection()
      {
         return null;
      }

      /* @see gov.va.med.hds.cd.security.IUserInfo#getLanguage() */
      public String getLanguage()
      {
         return null;
      }

      /**
       * Set once by the constructor and never changed afterwards.
       */
      private String name;
      private String first;
      private String last;
      private String middle;
      private String last4;
      private String title;

   }

   /**
    * Null until initialize runs; commit and logout dereference it, so they fail before that.
    */
   private Subject subject;

}
