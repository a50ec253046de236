package gov.va.med.hds.cd.spectrum;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Simple demonstration program to list 
 * User Interface settings for the system Java Look and Feel (LAF).
 * 
 * UIDefaults class is used to build logically related groups (vectors) of
 * related settings.
 */
public class UIList {

	public static void main(String[] args) {
      try {
        // The look and feel must be set before getDefaults so the listing reflects it. Failing to
        // set it ends the program.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      Vector itemGroups = new Vector();
      Hashtable itemList = new Hashtable();
			UIDefaults uiDefaults = UIManager.getDefaults();
			Enumeration keys = uiDefaults.keys();
			while (keys.hasMoreElements()) {
				Object setting = keys.nextElement();

				// Group settings by the part of the key before the first dot.
				String settingName = setting.toString();
				// Settings are grouped by the text before the first dot. For example,
				// "Button.font" goes to group "Button", while keys without a dot form a group
				// under their full name.
				int dotIndex = settingName.indexOf(".");
				if (dotIndex != -1) {
					settingName =
						settingName.substring(0, settingName.indexOf("."));
				}

				// itemList maps each prefix to its index in itemGroups. Groups therefore print in
				// the order they were first seen, and that order follows the defaults table's
				// enumeration order.
				if (itemList.containsKey(settingName)) {
					Integer groupNum = (Integer)itemList.get(settingName);
					Vector group = (Vector)itemGroups.elementAt(groupNum.intValue());
					group.add(setting);
				} else {
					itemList.put(settingName, new Integer(itemGroups.size()));
					Vector group = new Vector();
					group.add(setting);
					itemGroups.add(group);
				}

			}
			
			// Display each group of settings.
			for (int groupIndex = 0; groupIndex < itemGroups.size(); groupIndex++) {
				Vector items = (Vector)itemGroups.elementAt(groupIndex);
				System.out.println("");
				for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
					Object setting = items.elementAt(itemIndex);
					System.out.println(setting + "\t=\t" + uiDefaults.get(setting));
				}
			}

		System.out.println("\nDone.");
    System.exit(0);
	}
}
