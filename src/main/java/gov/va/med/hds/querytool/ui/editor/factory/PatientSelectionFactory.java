/*
 * Builds the patient selection editor as a MultiSourceEditor that holds several source panels.
 * These cover clinic appointments, wards, teams, specialties, providers and, for permitted users,
 * registries. Every source panel gets the same bucket labels and the same tab-stop renderer, built
 * once per factory. Each panel also receives the runtime and DAO registry that
 * EditorFactory.setRuntime stored, so that call must come before getEditor. The registry source
 * depends on a DAO check made during each build.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.spectrum.TabListCellRenderer;
import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.factory.ClinicListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicRefFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.dao.factory.SpecialtyRefFactory;
import gov.va.med.hds.querytool.dao.factory.TeamRefFactory;
import gov.va.med.hds.querytool.dao.factory.WardRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.ClinApptPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.MultiSourceEditItem;
import gov.va.med.hds.querytool.ui.types.MultiSourceEditor;
import gov.va.med.hds.querytool.ui.types.RegistryBucketPanel;
import gov.va.med.hds.querytool.ui.types.ShortBucketPanel;
import gov.va.med.hds.querytool.ui.types.SingleBucketPanel;

public class PatientSelectionFactory extends EditorFactory implements IPatientSelectionFactory{
	
	private String outLabel = "Selected Lists";
	private String inLabel = "Type Name or Select From List";
	/**
	 * This one renderer instance goes to every sub-panel of every editor this factory builds, so
	 * changing it affects all of them.
	 */
	private TabListCellRenderer renderer = new TabListCellRenderer();
	/**
	 * This is a reused scratch reference: each step overwrites it before addPanel, and after
	 * getEditor it holds the last item added.
	 */
	private MultiSourceEditItem item;	
	   
	public PatientSelectionFactory() { 
		super();
		// The renderer gets a single tab stop at 140, set once in the constructor, so each editor
		// built later shares the same column layout.
		int[] tabs = new int[1];
		tabs[0] = 140;
		renderer.setTabs( tabs);		
	}
	
		
	public IRunnableEditorPanel getEditor()throws EditorException {
		MultiSourceEditor panel = new MultiSourceEditor();
		panel.setRuntime( runtime);
		panel.setDAORegistry( daoRegistry);		
		
		ClinApptPanel p1 = new ClinApptPanel( new ClinicListFactory(),
											  new ClinicRefFactory());
		p1.setInBucketLabel( inLabel);
		p1.setOutBucketLabel( outLabel);
		p1.setOutBucketCellRenderer( renderer);
		p1.setRuntime( runtime);
		p1.setDAORegistry( daoRegistry);
		// Each item pairs a one-character string and two captions with its panel; items are added
		// in the order c, w, t, s, p and, when allowed, r.
		item = new MultiSourceEditItem( "c", "Clinic Appointments", "Clinic", p1);		
		panel.addPanel( item);
		
		ShortBucketPanel p2 = new ShortBucketPanel( new WardRefFactory());

		p2.setInBucketLabelText( inLabel);
		p2.setOutBucketLabelText( outLabel);
		p2.setOutBucketCellRenderer( renderer);
		// Any exception from this setRuntime is wrapped in EditorException, the only checked
		// exception getEditor declares; the p1 and p5 panels are set without such a wrapper.
		try {
			p2.setRuntime( runtime);
		} catch (Exception any) {
			throw new EditorException( any);	
		}
		p2.setDAORegistry( daoRegistry);
		item = new MultiSourceEditItem( "w", "Ward", "Ward", p2);
		panel.addPanel( item);		
		
		
		ShortBucketPanel	p3 = new ShortBucketPanel( new TeamRefFactory());
		p3.setInBucketLabelText( inLabel);
		p3.setOutBucketLabelText( outLabel);
		p3.setOutBucketCellRenderer( renderer);
		try {
			p3.setRuntime( runtime);
		} catch( Exception any) {
			throw new EditorException( any);
		}
		p3.setDAORegistry( daoRegistry);
		item = new MultiSourceEditItem( "t", "Personal/Team", "Team", p3);
		panel.addPanel( item);
				
		ShortBucketPanel	p4 = new ShortBucketPanel( new SpecialtyRefFactory());
		p4.setInBucketLabelText( inLabel);
		p4.setOutBucketLabelText( outLabel);
		p4.setOutBucketCellRenderer( renderer);
		try {
			p4.setRuntime( runtime);
		} catch( Exception any) {
			throw new EditorException( any);
		}
		p4.setDAORegistry( daoRegistry);
		item = new MultiSourceEditItem( "s", "Specialty", "Specialty", p4);
		panel.addPanel( item);
		
		SingleBucketPanel p5 = new SingleBucketPanel( new ClinicianListFactory(),
												   	  new ClinicianRefFactory());
		p5.setInBucketLabel( inLabel);
		p5.setOutBucketLabel( outLabel);
		p5.setOutBucketCellRenderer( renderer);
		p5.setRuntime( runtime);
		p5.setDAORegistry( daoRegistry);
		item = new MultiSourceEditItem( "p", "Provider", "Provider", p5);
		panel.addPanel( item);


		// following action depends on user's entitlement to use Registries in query
		if (this.userAllowedToUseRegistries()) {
			RegistryBucketPanel	p6 = new RegistryBucketPanel();
			p6.setInBucketLabel( inLabel);
			p6.setOutBucketLabel( outLabel);
			p6.setOutBucketCellRenderer( renderer);
			try {
				p6.setRuntime( runtime);
			} catch( Exception any) {
				throw new EditorException( any);
			}
			p6.setDAORegistry( daoRegistry);
			item = new MultiSourceEditItem( "r", "Registry", "Registry", p6);
			panel.addPanel( item);
		}
		return panel;
	}
	
	/**
	 * Returns true if the current user is entitled to use
	 * Registries in a query.
	 */
	private boolean userAllowedToUseRegistries() throws EditorException {
		// The access DAO is looked up by its interface's class name and its result is returned
		// directly. Any failure becomes an EditorException, including a null daoRegistry when
		// setRuntime was never called.
		try  {
			IHepCRegistryAccessDAO hasAccessDAO = (IHepCRegistryAccessDAO)
				daoRegistry.getDAO( IHepCRegistryAccessDAO.class.getName());
			return hasAccessDAO.getResult();
		} catch( Exception exc) { 
			throw new EditorException( exc);
		}
	}	
}
