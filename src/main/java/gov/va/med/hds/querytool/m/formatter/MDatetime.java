/*
 * Formats a stored date-time for display: null stays null, text longer than six characters after
 * trimming becomes month/day/year hours:minutes through StringUtil.fmDateToDate, and shorter text
 * becomes an empty string.
 */
package gov.va.med.hds.querytool.m.formatter;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.formatter.order.IDatetime;
import gov.va.med.hds.util.mumps.StringUtil;

import java.text.SimpleDateFormat;

public class MDatetime implements IDatetime {
    
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, 
            String propertyName, Object data) throws Exception {}
    
    public Object format(Object item) {
        
        if (item == null) {
            return null;
        }
        
        if (item.toString().trim().length() > 6) {
            
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
            return dateFormat.format(StringUtil.fmDateToDate(item.toString()));
        }
        
        return "";
    }
    
}
