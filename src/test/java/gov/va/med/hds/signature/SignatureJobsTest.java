package gov.va.med.hds.signature;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.dashboard.AppsFixture;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.security.SignatureException;

/**
 * The sign list jobs through the signature plugin as its descriptors join it, against the stand-in VistA
 * server: items marked ready to sign are listed and signed with the user's electronic signature code; a wrong
 * code is refused; closing the desktop with items pending offers the sign list.
 */
public class SignatureJobsTest extends AppsFixture
{
	private static final String XRAY = "ORD:4001;1";

	/**
	 * A checked unsigned order is on the sign list; a wrong code signs nothing; the user's code signs it on the
	 * server and leaves no candidate.
	 */
	public void testSignListSignsCheckedItemsWithCode() throws Exception
	{
		login("10958");
		load("gov.va.med.hds.dashboard.clinician", java.util.Collections.EMPTY_LIST);
		ISignaturePlugin plugin = (ISignaturePlugin) runtime.getPluginInstance("gov.va.med.hds.signature");
		assertEquals(3, plugin.values().size());
		ISignatureDAO unsigned = (ISignatureDAO) plugin.getSignableItem("dashboard.signable").getItemDAOInstance();
		ISignableItem xray = (ISignableItem) unsigned.getItem(XRAY);
		assertEquals("CHEST X-RAY PA AND LATERAL", xray.getShortTitle());
		assertFalse(xray.isSigned());
		xray.setReadyToSign(true);
		assertEquals(1, unsigned.getSignatureCandidates().size());

		String page = read("cdtp:///gov/va/med/hds/signature/SignList");
		assertTrue(page, page.indexOf("CHEST X-RAY PA AND LATERAL") > 0 && page.indexOf("ASHWORTH,CLARA") > 0);

		ISignatureDAO valid = (ISignatureDAO) ((IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry"))
			.getDAO("gov.va.med.hds.signature.dao.ValidSignature");
		try {
			valid.sign("WRONG1");
			fail("a wrong code was accepted");
		} catch (SignatureException e) {
			assertTrue(e.getMessage().indexOf("incorrect Electronic Signature Code") > 0);
		}
		try {
			unsigned.sign("WRONG1");
			fail("signed with a wrong code");
		} catch (SignatureException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Order#4001") > 0);
		}
		assertFalse(xray.isSigned());
		assertEquals("false", server.getData().value("dashitems/unsigned[@id='" + XRAY + "']/@signed"));

		valid.sign("sign123");
		unsigned.sign("sign123");
		assertTrue(xray.isSigned());
		assertEquals("true", server.getData().value("dashitems/unsigned[@id='" + XRAY + "']/@signed"));
		assertEquals(0, unsigned.getSignatureCandidates().size());
	}

	/**
	 * Closing the desktop while an item is marked ready to sign offers the sign list: "Sign" switches to it and
	 * vetoes the close.
	 */
	public void testDesktopCloseOffersSignList() throws Exception
	{
		login("10958");
		ISignaturePlugin plugin = (ISignaturePlugin) runtime.getPluginInstance("gov.va.med.hds.signature");
		ISignatureDAO unsigned = (ISignatureDAO) plugin.getSignableItem("dashboard.signable").getItemDAOInstance();
		((ISignableItem) unsigned.getItem(XRAY)).setReadyToSign(true);

		IDesktopListener guard = (IDesktopListener) plugin;
		Thread answer = answerDialog("Outstanding Transactions", "Sign");
		try {
			guard.desktopClosing(new DesktopEvent(PrismUtilities.getDesktop(runtime)));
			fail("the close was not vetoed");
		} catch (DesktopCloseVetoException e) {
			// the user chose to sign
		}
		answer.join(10000);
		assertEquals("dashboard.signatureList", gov.va.med.hds.dashboard.TestDesktop.activePerspective);
	}
}
