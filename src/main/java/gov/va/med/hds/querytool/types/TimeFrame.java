package gov.va.med.hds.querytool.types;

import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.util.date.RelativeDate;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The time frame type represents one or more IDateRanges
 * for use in search criterion.
 *  
 */
public class TimeFrame extends AbstractType {

     /**
      * This initializer runs after AbstractType's constructor, so the default text stored there is
      * null. getDefaultDisplayText below replaces it.
      */
     private String emptyDisplayText = "< select date range >";
     private Date referenceDate;
     
     /**
      * Sets the reference Date.
      * @param referenceDate
      */
     public void setReferenceDate(Date referenceDate) {
          this.referenceDate = referenceDate;
          
          // force the default text to be recomputed
          this.getDefaultDisplayText();
     }
     
     /**
     * Uses a default display prompt for a time frame.
     * 
     */
     public String getEmptyDisplayText() {
          return this.emptyDisplayText;
     }

     /**
      * Overrides the method to return the date ranges composed as 
      * a string separated by spaces, or the empty display text if
      * there are none.
      */
     public String getDefaultDisplayText() {
          // Every call rebuilds the text from the values. Ranges are joined by single spaces, and
          // an empty list yields the empty prompt. The cached text is replaced without an event,
          // and only when it differs.
          if(super.getValues()!=null) {
               
               StringBuffer defaultText = new StringBuffer();
               List values = super.getValues();
               Iterator it = values.iterator();
               boolean first = true;
               
               while(it.hasNext()) {
                    if(first) {
                         first = false;
                    }
                    else {
                         defaultText.append(" ");
                    }
                    
                    // Every element of the values list must be an IDateRange, or this cast throws
                    // ClassCastException.
                    IDateRange dateRange = (IDateRange)it.next();
                    defaultText.append(
                         RelativeDate.getDateRangeDisplayText(
                              dateRange.getReferenceDate(), 
                              dateRange.toString()
                         )
                    );
               }
               if(defaultText.length() < 1) {
                    defaultText.append(this.emptyDisplayText);
               }
               if(!defaultText.toString().equals(super.getDefaultDisplayText())) {
                    super.setDefaultDisplayTextNoEvent(defaultText.toString());
               }
          }
          
          return super.getDefaultDisplayText();
     }
}
