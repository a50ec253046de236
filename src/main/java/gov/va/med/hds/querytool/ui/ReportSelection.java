/*
 * A panel for choosing a saved report: the top of a vertical split lists the reports, and the
 * bottom shows the chosen query's clickable criteria above a row of action buttons. setModel binds
 * the buttons to the query tool's named actions, builds a QueryListModel from the tool's query
 * collection and registers this panel as a query tool listener. A list selection becomes a "Select
 * Query" or "Create Custom Query..." action, and a click on criteria link "0" becomes "Edit
 * Parameter...". When the tool sends event ID 3, the criteria view is refreshed and the list
 * selection is moved to the current query. Both listeners use qt and queryListModel, so setModel
 * must run before they fire.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ReportSelection extends JPanel implements IQueryMainPage
{
  private JPanel buttonPanel = new JPanel();
  private JButton editButton = new JButton();
  private JButton deleteButton = new JButton();
  private JButton viewReportButton = new JButton();
  private JButton renameButton = new JButton();
  private JButton saveAsButton = new JButton();
  private JPanel contentPane = new JPanel();
  private JSplitPane contentSplit = new JSplitPane();

  /**
   * The lower pane that displays the criteria of a report
   */
  private CriteriaPanel criteriaPanel;

  /**
   * The top pane that displays all the saved reports
   */
  private ChooseSearchPanel chooseSearchPanel = new ChooseSearchPanel();

  private ICombinedQueryCollection queryCollection;


  /** The model that presents the saved reports in the top panel*/
  private IQueryListModel queryListModel;

  private IQueryTool qt;

  /** The hypertext panel that that shows the query criteria*/
  private IQueryHTMLPanel queryHTMLPanel = new QueryHTMLPanel();

  /** this listener provides the bridge between the clickable
   * criteria panel and the user's desire to edit the criteria */
  private ISelectionEventListener selectionEventListener =
        new ISelectionEventListener()
        {
          // Only action command "0" is acted on, and other link commands are ignored; the clicked
          // source goes out as the new value of an event with ID 18.
          public void itemSelected(java.awt.event.ActionEvent actionEvent)
          {
            if (actionEvent.getActionCommand().equals("0"))
            {
              //they clicked to edit the query criteria
              IQueryActionEvent event =
                    new QueryActionEvent(this, 18);
              event.setNewValue(actionEvent.getSource());
              qt.getQueryAction("Edit Parameter...")
                .actionPerformed((ActionEvent)event);
            }
          }
        };

  public ReportSelection()
  {
    init();
  }

  private void init()
  {
    ((JComponent)queryHTMLPanel).putClientProperty("HelpID", "gov.va.med.hds.querytool.asfcr");
    // CriteriaPanel wraps the same HTML panel that gets selectionEventListener below, so clicks in
    // the lower pane reach that listener.
    criteriaPanel = new CriteriaPanel((JPanel)queryHTMLPanel);
    queryHTMLPanel.addSelectionEventListener(selectionEventListener);

    //set the layout
    buttonPanel.setLayout(new BoxLayout(
          buttonPanel, BoxLayout.X_AXIS));


    contentPane.setLayout(new BorderLayout());
    // In a vertical split the divider location is measured from the top, so the report list starts
    // 200 pixels tall.
    contentSplit.setDividerLocation(200);
    contentSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);

    //setup the main panel
    this.setLayout(new BorderLayout());
    this.add(buttonPanel, BorderLayout.SOUTH);

    // For a vertical split, RIGHT places a component in the bottom pane and LEFT in the top pane,
    // so the criteria end up below the report list.
    contentSplit.add(criteriaPanel, JSplitPane.RIGHT);
    chooseSearchPanel.putClientProperty("HelpID", "gov.va.med.hds.querytool.sar");
    contentSplit.add(chooseSearchPanel, JSplitPane.LEFT);
    contentPane.add(contentSplit, BorderLayout.CENTER);

    this.add(contentPane, BorderLayout.CENTER);

    // m is a 6-pixel margin around the button row, and the struts of 2 * m put 12 pixels between
    // the buttons on the left.
    int m = 6;
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(m, m, m, m));

    editButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.ecpdr");
    buttonPanel.add(editButton);
    buttonPanel.add(Box.createHorizontalStrut(2 * m));

    deleteButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.deletingareport");
    buttonPanel.add(deleteButton);
    buttonPanel.add(Box.createHorizontalStrut(2 * m));

    renameButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.RenamingAReport");
    buttonPanel.add(renameButton);
    buttonPanel.add(Box.createHorizontalStrut(2 * m));

    saveAsButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.SavingAReportAs");
    buttonPanel.add(saveAsButton);
    // The glue takes up the spare width, so View Report sits at the right end and the other four
    // buttons stay on the left.
    buttonPanel.add(Box.createHorizontalGlue());

    viewReportButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.dtr");
    buttonPanel.add(viewReportButton);

    chooseSearchPanel.addUserSelectionListener(new IAssertListener()
    {
      // A null selection does nothing. An entry the list model marks as the custom query choice
      // fires "Create Custom Query..." with event ID 1, and any other entry fires "Select Query"
      // with ID 10, carrying the item as the new value.
      public void valueChanged(AssertEvent e)
      {
        Object item = chooseSearchPanel.getSelectedValue();
        if (item != null)
        {
          if (queryListModel.isCustomQuerySelection(item))
          {
            qt.getQueryAction("Create Custom Query...")
                  .actionPerformed(new QueryActionEvent(
                        this, 1));
          }
          else
          {
            IQueryActionEvent event =
                  new QueryActionEvent(this, 10);
            event.setNewValue(item);
            qt.getQueryAction("Select Query")
                  .actionPerformed((ActionEvent)event);
          }
        }
      }
    });
  }

  /**
   * Listeners are kept in the inherited JComponent listener list under the IQueryAction key, so
   * removal must pass the same instance.
   */
  public void addQueryActionListener(IQueryAction l)
  {
    listenerList.add(IQueryAction.class, l);
  }

  public void removeQueryActionListener(IQueryAction l)
  {
    listenerList.remove(IQueryAction.class, l);
  }

  public Object getCurrentSelection()
  {
    return chooseSearchPanel.getSelectedValue();
  }

  public int getSelectedIndex()
  {
    return chooseSearchPanel.getSelectedIndex();
  }


  /**
   * A standalone launcher: setModel is never called, so no query tool is attached and the buttons
   * carry no actions.
   */
  public static final void main(String[] args)
  {
    JFrame frame = new JFrame("ReportSelection");
    ReportSelection navPanel = new ReportSelection();
    frame.getContentPane().add(navPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }

  public void setSelectedIndex(int index)
  {
    chooseSearchPanel.setSelectedIndex(index);
  }


  public void setModelQueryCollection(ICombinedQueryCollection queryCollection)
  {
  }


  /**
   * Before switching tools, the old tool's listener registration is dropped, and its list model
   * and criteria view are cleared.
   */
  public void setModel(IQueryTool queryTool)
  {
    if (qt != null)
    {
      qt.removeQueryToolListener(this);
      if (queryListModel != null)
      {
        queryListModel.setModel(null);
      }
      queryHTMLPanel.setQueryModel(null);
    }

    //store the new model
    qt = queryTool;

    //set initial states based on new model
    if (qt != null)
    {
      editButton.setAction(queryTool.getQueryAction("Edit..."));
      deleteButton.setAction(queryTool.getQueryAction("Delete..."));
      viewReportButton.setAction(queryTool.getQueryAction("View Report"));
      renameButton.setAction(queryTool.getQueryAction("Rename..."));
      saveAsButton.setAction(queryTool.getQueryAction("Save As..."));

      // Registering this panel is what routes the tool's events to actionOccured.
      queryTool.addQueryToolListener(this);
      queryCollection = queryTool.getQueryCollection();
      // Each non-null tool gets a new QueryListModel, which is built on that tool's collection and
      // handed to the chooser.
      queryListModel = new QueryListModel();
      queryListModel.setModel(queryCollection);
      chooseSearchPanel.setModel(queryListModel);
      queryHTMLPanel.setQueryModel(queryTool.getCurrentQuery());
    }
  }

  /**
   * Only event ID 3 is acted on; every other ID falls through to the no-op default.
   */
  public void actionOccured(IQueryToolEvent event)
  {
    switch (event.getEventID())
    {
      case 3 :
        doSetCurrentQuery();
        break;

      default:
        //noop
        break;
    }
  }

  private void doSetCurrentQuery()
  {
    // The criteria view is updated first, and the list selection moves only when it does not
    // already match the new current query.
    queryHTMLPanel.setQueryModel(qt.getCurrentQuery());
    //select the new current query if not already selected
    if (!currentSelectionIsShown())
    {
      moveSelection();
    }
  }

  /**
   * Select the current query.
   */
  private void moveSelection()
  {
    IQuery query = qt.getCurrentQuery();
    // n stays -1 when no entry matches, which leaves the selection unchanged. A null current query
    // never matches, because equals(null) is false.
    int n = -1;
    // This is a linear scan for the first ISoftListItem whose wrapped item equals the current
    // query. For example, a match at index 2 stops the loop with n = 2 and selects row 2.
    for (int i=0;i < queryListModel.getSize();i++)
    {
      Object object = queryListModel.getElementAt(i);
      if (object instanceof ISoftListItem)
      {
        ISoftListItem item = (ISoftListItem)object;
        if (item.getItem() != null
            && (item.getItem().equals(query)))
        {
          n = i;
          break;
        }
      }
    }

    if (n > -1)
    {
      chooseSearchPanel.setSelectedIndex(n);
    }
  }

  /**
   * Determine if the current selected query in the list is the current query.
   */
  private boolean currentSelectionIsShown()
  {
    //if the current query is null then no query is selected
    if (qt.getCurrentQuery() == null)
    {
      // A null current query counts as already shown, so doSetCurrentQuery leaves the list
      // selection alone.
      return true;
    }

    // Only entries the collection recognises as query items are compared. Such an entry is cast to
    // ISoftListItem, with an IQueryID id and a String display name.
    if (qt.getQueryCollection().isQueryItem(chooseSearchPanel.getSelectedValue()))
    {
      ISoftListItem item = (ISoftListItem)chooseSearchPanel.getSelectedValue();
      IQueryID queryID = (IQueryID)item.getID();
      String name = (String)item.getDisplayName();
      // Both must agree: names compared ignoring case and IDs by equals. For example, "Labs"
      // selected against a current "LABS" with the same ID counts as shown.
      if (qt.getCurrentQuery().getDisplayName()
          .equalsIgnoreCase(name)
          && qt.getCurrentQuery().getQueryID().equals(queryID))
      {
        return true;
      }
    }

    return false;
  }

  public IHTMLSelectionModel getQueryHTMLSelectionModel()
  {
    if (queryHTMLPanel != null)
    {
      // This hands out the HTML panel's selection model so callers can see which criteria link is
      // selected.
      return queryHTMLPanel.getSelectionModel();
    }
    return null;
  }

  /**
   * IQueryMainPage interface requirement.
   */
  public void initialize()
  {
    //noop
  }

  /**
   * IQueryMainPage interface requirement.
   */
  public void unInitialize()
  {
    //noop
  }
}
