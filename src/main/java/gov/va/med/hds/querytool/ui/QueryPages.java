/*
 * Holds pages as cards keyed by string and shows one at a time. addPage registers a page with the
 * card layout, the container and a key map. selectPage switches only to keys in that map and
 * returns false for unknown keys.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class QueryPages extends JPanel implements IQueryPages
{

  private CardLayout cardLayout;
  private Map pageMap = new HashMap();
  
  private static final String ROOT_HELPID = "gov.va.med.hds.querytool.intro";

  public QueryPages() {
    super();
    setLayout(cardLayout = new CardLayout(2, 2));
    addHelpIds();
  }

  public boolean selectPage(String pageKey) {
    if (pageMap.containsKey(pageKey)) {
        cardLayout.show(this, pageKey);
        return true;
    }
    return false;
  }
  
  public void addPage(String pageKey, JComponent page) {
      cardLayout.addLayoutComponent(page, pageKey);
      add(page, pageKey);
      pageMap.put(pageKey, page);
  }

  public boolean contains(String pageKey) {
      return pageMap.containsKey(pageKey);
  }

  
    /**
     * Sets the panel's client "HelpID" property to the root help id.
     */
    private void addHelpIds()
    {
        putClientProperty("HelpID", ROOT_HELPID);
    }
  
}
