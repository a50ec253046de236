/*
 * Backs a view of sensitive patients: a list of them and a text document holding the message for
 * the one picked. getSensitivePtList creates the list on first call and fills it on its own thread
 * from the data access object, so the list may still be empty when returned.
 * setSensitiveMessagePatient shows placeholder text and asks the data access object for the
 * message, which comes back through detailReceivable and replaces the document's text.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SensitiveDataModel implements ISensitiveDataModel
	{
	private ISensitiveDataDAO dataDAO;
	private Document document = new PlainDocument();
	private ISensitiveList sensitiveList;
	private IRuntimeContext runtime;
	private ILogger logger;
	
	/**
	 * Leaves runtime, logger and dataDAO null, so setRuntime and setSensitiveDataDAO must be
	 * called before messages, list filling or remove can work.
	 */
	public SensitiveDataModel()
		{
		}
	

	public SensitiveDataModel(IRuntimeContext runtime, ISensitiveDataDAO dataDAO)
		{
		setRuntime(runtime);
		setSensitiveDataDAO(dataDAO);
		}
	
	/**
	 * Callback handed to the data access object; each detail string it receives replaces the whole
	 * document text.
	 */
	private IDetailReceivable detailReceivable = new IDetailReceivable()
		{
		public void setDetail(String detail)
			{
			setMessage(detail);
		    }
		};

	public ISensitiveList getSensitivePtList()
		{
		if(sensitiveList==null)
			{
			this.sensitiveList=new SensitiveList();
			setupList();
		    }
		
		return this.sensitiveList;
		}

	/**
	 * A null item only empties the document and requests nothing; document and data access
	 * failures are both rethrown as SensitivePatientException. Synchronized like setMessage so
	 * their clear-then-insert steps cannot interleave.
	 */
	public synchronized void setSensitiveMessagePatient(ISensitiveListItem item) throws SensitivePatientException
		{
		try
			{
			document.remove(0,document.getLength());
			if(item!=null) document.insertString(0,"Retrieving message...",null);
		    }
		catch(Exception e)
			{
			throw new SensitivePatientException(e);
		    }
		// Request the message; the text arrives through
		//  detailReceivable.
		if(item!=null&&dataDAO!=null)
			{
			try
				{
				dataDAO.getSensitiveMessage(item.getPatientID(), this.detailReceivable);
			    }
			catch(QueryDAOException e)
				{
				throw new SensitivePatientException(e);
			    }
		    }
		}

	
	public void setRuntime(IRuntimeContext runtime)
		{
		this.runtime = runtime;
		this.logger = runtime.getLogger(this.getClass());
		}
	
	public Document getSensitiveMessageModel()
		{
		return this.document;
		}

	private synchronized void setMessage(String text)
		{
		try
			{
			// Clear any previous text
			document.remove(0,document.getLength());
			document.insertString(0, text, null);
		    }
		catch (BadLocationException e)
			{
			logger.error("Error setting the detail message text for a sensitive patient.",e);
		    }
		}

	private void setupList()
		{
		Thread setupListThread=new Thread(new Runnable()
			{
			public void run()
				{
				// The changing flag holds back the event from clearList; turning it off then fires
				// a single change before getList starts adding items, each add firing its own.
				sensitiveList.setChanging(true);
				sensitiveList.clearList();
				sensitiveList.setChanging(false);
				dataDAO.getList(sensitiveList);
			    }
		    }, "Query_Setup_Sensitive_List");
		setupListThread.start();
		}


	public void setSensitiveDataDAO(ISensitiveDataDAO dataDAO)
		{
		this.dataDAO=dataDAO;
		}


	public void remove(Object patientKey)
			throws SensitivePatientException
		{
		try
			{
			dataDAO.remove(patientKey);
		    }
		catch (QueryDAOException e)
			{
			throw new SensitivePatientException(e);
		    }
		}
	
	
	
	}
