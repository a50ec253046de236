/*
 * Builds the Swing components for form elements in an HTML view, putting custom components in
 * place of some INPUT elements and falling back to the standard FormView component for the rest.
 * createComponent chooses a component, then customizeComponent applies the mnemonic, label and
 * maxlen attributes, and maybeInstallListeners attaches an onchange scriptlet to toggle-button
 * models. Button clicks and checkbox selection changes run scriptlets through DHTMLEditorKit on
 * the event thread. Form submission runs on a background SubmitThread, which opens the connection
 * and then hands the response stream back to the event thread to load into a new document of the
 * enclosing editor pane.
 */
package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.date.DateComboBox;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ScriptletException;
import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class CustomFormView extends FormView
{
  public CustomFormView(Element elem) {
    super(elem);
  }

  // we use our own page to create custom components by using this protected method:
  protected Component createComponent() {
    // The custom component takes precedence; null means the element is not one of the handled
    // INPUT kinds, so the standard FormView component is built instead, and customizing and
    // listener installation apply to either one.
    Component result = createCustomComponent();
    if (result == null) {
      result = super.createComponent();
    }
    customizeComponent(result);
    maybeInstallListeners( getElement() );
    return result;
  }

  private Component createCustomComponent() {
    AttributeSet attr = getElement().getAttributes();
    HTML.Tag t = (HTML.Tag)attr.getAttribute(StyleConstants.NameAttribute);

    // Only INPUT elements get custom components; any other tag returns null so the default path
    // builds it.
    if (t != HTML.Tag.INPUT) {
      return null;
    }

    String type = (String)attr.getAttribute(HTML.Attribute.TYPE);

    // A type of "button" matches in any case and gets a scriptable button, but the text check is
    // case-sensitive, so any type other than exactly "text" uses the default component.
    if (type.equalsIgnoreCase("button")) {
      return new ButtonInputComponent(attr);
    } else if (!type.equals("text")) {
      return null;
    }
    // we know the type is text, so we look for our custom types
    //
    String customType = (String)attr.getAttribute("customtype");
    if(customType==null|| customType.length()==0){
      return null; // use the default
    }
    // Only customtype "absdate" yields a date combo box bound to the element's Document model; if
    // building it throws, the trace is printed and the method falls through to null, which gives
    // the default text field.
    if (customType.equalsIgnoreCase("absdate")) {
      try {
         Document model = (Document)attr.getAttribute(StyleConstants.ModelAttribute);
         return new DateInputComponent(model);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  private void customizeComponent(Component result) {
    AttributeSet attr = getElement().getAttributes();

    // Only the first character of the attribute is used, so mnemonic="Save" sets 'S'.
    if (result instanceof AbstractButton) {
      String mnemonic = (String)attr.getAttribute("mnemonic");
      if( mnemonic!=null ){
        ((AbstractButton)result).setMnemonic(mnemonic.charAt(0));
      }
    }

    // Checkboxes and radio buttons lose their border and margin, and a null background makes AWT
    // use the parent's background so they blend into the page.
    if (result instanceof JToggleButton) {
      ((AbstractButton)result).setBorder(null);
      ((AbstractButton)result).setMargin(new Insets(0,0,0,0));

      // special case:  checkbox can set a label
      String caption = (String)attr.getAttribute("label");
      if(caption!=null){
        ((AbstractButton)result).setText(caption);
        ((AbstractButton)result).setOpaque(false);
      }
      result.setBackground(null);
    } else if (result instanceof JTextField) {

      // the "maxlen" attribute limits the text length through a document filter
      String maxLen = (String)attr.getAttribute("maxlen");
      // Only an AbstractDocument supports setDocumentFilter; other document types skip the length
      // limit.
      if (maxLen != null && maxLen.length() > 0) {
	Document doc = ((JTextField)result).getDocument();
	if (doc instanceof AbstractDocument) {
	  // If maxlen is not an integer, len stays -1 and the filter is still installed with that
	  // value.
	  int len = -1;
	  try {
	    len = Integer.parseInt(maxLen);
	  } catch (NumberFormatException nfe) {
	  }
	  // set the DocumentFilter
	  ((AbstractDocument)doc).
	    setDocumentFilter(new GenericDocumentFilter(len));
	}
      }
    }
  }

   /**
    * Installs an "onchange" scriptlet listener on toggle button models.
    * @param element the element being viewed
    */
   private void maybeInstallListeners(Element element) {
     // The listener is attached only when the element's model is a ToggleButtonModel, so an
     // onchange attribute on other input kinds does nothing here.
     AttributeSet attr = getElement().getAttributes();
     String onChange = (String) attr.getAttribute( "onchange");
     if( onChange == null || onChange.length() == 0 ){
       return;
     }

     Object model = attr.getAttribute(StyleConstants.ModelAttribute);
     if(model == null){
       System.out.println("model is null");
     }
     if( model instanceof JToggleButton.ToggleButtonModel){
       ((JToggleButton.ToggleButtonModel)model).addChangeListener(new CheckBoxChangeListener((JToggleButton.ToggleButtonModel)model, onChange));
     }
   }

  private Element getFormElement() {
    // Walks up from this element through its parents to the nearest FORM ancestor; returns null
    // when the input is outside any form.
    for (Element elem = getElement(); elem != null; elem = elem.getParentElement()) {
      if (elem.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.FORM) {
        return elem;
      }
    }
    return null;
  }

  /**
   * Overrides FormView's submission so that the request and its network I/O run on a new thread,
   * off the event thread.
   */
  protected void submitData(String data) {
    SubmitThread dataThread = new SubmitThread(getElement(), data);
    dataThread.start();
  }
  ///////
  ///////  form data submission
  ///////
  class SubmitThread extends Thread {
    String data;
    DHTMLDocument hdoc;
    DHTMLDocument newDoc;
    AttributeSet formAttr;
    InputStream in;

    /**
     * The document and form attributes are captured here, on the calling thread, so run() reads
     * only these fields.
     */
    public SubmitThread(Element elem, String data) {
      this.data = data;
      hdoc = (DHTMLDocument) elem.getDocument();
      Element formE = getFormElement();
      if (formE != null) {
        formAttr = formE.getAttributes();
      }
    }

    public void run() {
      // Empty form data means no request is sent and no page is loaded.
      if (data.length() > 0) {
        String method = getMethod();
        String action = getAction();
        try {
          URL baseURL = hdoc.getBase();
          URL actionURL;

          if (action == null) {
            String file = baseURL.getFile();
            actionURL = new URL(baseURL.getProtocol(),
                                baseURL.getHost(),
                                baseURL.getPort(),
                                file);
          }
          else {
            actionURL = new URL(baseURL, action);
          }

          URLConnection connection;

          URL url;

          // getMethod lowercases the attribute, so POST or Post match here; a missing or any other
          // method is treated as GET, with the data appended as the query after "?".
          if ("post".equals(method)) {
            url = actionURL;
            connection = url.openConnection();
            postData(connection, data);
          }
          else {
            url = new URL(actionURL + "?" + data);
            connection = url.openConnection();
          }

          in = connection.getInputStream();
          // The new document comes from the pane's own editor kit and is cast to DHTMLDocument;
          // setting the "stream" property to the request URL lets relative references in the
          // response resolve against it.
          JEditorPane c = (JEditorPane) getContainer();
          HTMLEditorKit kit = (HTMLEditorKit) c.getEditorKit();
          newDoc = (DHTMLDocument) kit.createDefaultDocument();
          newDoc.putProperty("stream", url);
          Runnable callLoadDocument = new Runnable() {
            public void run() {
              loadDocument();
            }
          };
          // Loading into the pane touches Swing, so it is deferred to the event thread; in and
          // newDoc are fields so the deferred call can reach them.
          SwingUtilities.invokeLater(callLoadDocument);
        }
        catch (MalformedURLException m) {
          m.printStackTrace();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Reads the response stream into the new document of the editor pane.
     */
    public void loadDocument() {
      // Passing newDoc as the description makes the pane read the HTML into it and show it; the
      // finally block closes the response stream even when reading fails.
      JEditorPane c = (JEditorPane) getContainer();
      try {
        c.read(in, newDoc);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        try {
          in.close();
        }
        catch (IOException e) {
        }
      }
    }

    /**
     * @return the form's action attribute, or null if there is none
     */
    public String getAction() {
      if (formAttr == null) {
        return null;
      }

      return (String) formAttr.getAttribute(HTML.Attribute.ACTION);
    }

    String getMethod() {
      if (formAttr != null) {
        String method = (String) formAttr.getAttribute(HTML.Attribute.METHOD);

        if (method != null) {
          return method.toLowerCase();
        }
      }

      return null;
    }

    /**
     * Writes the form data to the connection's output stream.
     * @param connection the connection to post to
     * @param data the form data
     */
    public void postData(URLConnection connection, String data) {
      // setDoOutput must be called before getOutputStream; a write failure returns quietly, and
      // the finally block still closes the writer.
      connection.setDoOutput(true);
      PrintWriter out = null;
      try {
        out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()));
        out.print(data);
        out.flush();
      }
      catch (IOException e) {
        return;
      }
      finally {
        if (out != null) {
          out.close();
        }
      }
    }
  }
  //////////////////////  FORM COMPONENT CLASSES  //////////////////////

  private class ButtonInputComponent extends JButton implements ActionListener, Runnable {
    private String onClick;

    /**
     * Alignment 1.0 aligns the button's bottom with the line; the text defaults to "OK", and the
     * element's shared ButtonModel is reused when present.
     */
    public ButtonInputComponent(AttributeSet attr) {
      setAlignmentY(1.0f);
      String value = (String)attr.getAttribute(HTML.Attribute.VALUE);
      if (value == null) value = "OK";
      setText(value);

      Object model = attr.getAttribute(StyleConstants.ModelAttribute);
      if (model != null) {
        setModel((ButtonModel)model);
      }

      onClick = (String)attr.getAttribute("onclick");

      addActionListener(this);
    }

    /**
     * Deferring with invokeLater runs the onclick scriptlet after the current event has finished
     * processing.
     */
    public void actionPerformed(ActionEvent event) {
      SwingUtilities.invokeLater(this);
    }

    public void run() {
      invokeScript();
    }

    private void invokeScript() {
      try {
        DHTMLEditorKit.runScriptlet(onClick, 2, getElement());
      }
      catch (ScriptletException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * lastValue filters change events, since a toggle model also fires for armed, pressed and
   * rollover changes; only a real flip of the selection runs the onchange scriptlet.
   */
  private class CheckBoxChangeListener implements ChangeListener, Runnable{
    private JToggleButton.ToggleButtonModel model;
    private String scriptlet;
    private boolean lastValue;
    public CheckBoxChangeListener(JToggleButton.ToggleButtonModel model, String scriptlet){
      this.model = model;
      this.scriptlet = scriptlet;
      this.lastValue = model.isSelected();
    }
     public void stateChanged(ChangeEvent e) {
       boolean currentValue = model.isSelected();
       if(currentValue==lastValue){ // we only respond to changes of the selection
         return;
       }
       lastValue = currentValue;
       SwingUtilities.invokeLater(this);
     }
      public void run() {
        invokeScript();
      }

    private void invokeScript() {
      try {
        DHTMLEditorKit.runScriptlet(scriptlet, 3, getElement());
      }
      catch (ScriptletException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Four-digit year, then two-digit month and day, with no separators; this is the text written
   * into the field's document model. The formatter is one static instance used by every date
   * input.
   */
  protected static final DateFormat DATE_FIELD_FORMAT = new SimpleDateFormat("yyyyMMdd");

  private class DateInputComponent extends DateComboBox implements ActionListener{
    private Document model;
    private ComboBoxModel comboBoxModel;
    /**
     * Starts at today, then selects the date parsed from the value attribute; a missing or
     * unparseable value passes null.
     */
    public DateInputComponent(Document model){
      super(new Date());
      this.model = model;
      addActionListener(this);
      setAlignmentY(1.0f);

      AttributeSet attr = CustomFormView.this.getElement().getAttributes();

      String valueString = (String)attr.getAttribute(HTML.Attribute.VALUE);
      Date value = CustomFormView.this.parseDate(valueString);
      setSelectedDate(value);

    }

    /**
     * Replaces the whole text model with the formatted date, or with an empty string when no date
     * is selected, so the submitted form value stays in yyyyMMdd form.
     */
    public void actionPerformed(ActionEvent event) {
      Date value= (Date)getSelectedDate();
      String textValue = value == null ? "" : DATE_FIELD_FORMAT.format(value);
      try {
        model.remove(0, model.getLength());
        model.insertString(0, textValue, null);
      }
      catch (BadLocationException ble) {}
    }
  }

  // formats tried in order when parsing a date value
  private static DateFormat[] DEFAULT_DATE_FORMATS = {
    new SimpleDateFormat("yyyyMMdd"),
    DateFormat.getDateInstance(DateFormat.LONG),
    DateFormat.getDateInstance(DateFormat.MEDIUM),
    DateFormat.getDateInstance(DateFormat.SHORT),
    DateFormat.getDateInstance(DateFormat.FULL),
   };

  /**
   * Parses a date with the first of the default formats that accepts it.
   * @param date the text to parse
   * @return the parsed date, or null if empty or unparseable
   */
  private Date parseDate(String date) {
    // Null or empty text returns null without trying any format.
    if(date == null || date.length()==0)
    {
        return null;
    }
    // The first format that parses wins, so yyyyMMdd is tried before the locale LONG, MEDIUM,
    // SHORT and FULL styles; DateFormat.parse reads from the start of the text and may ignore
    // trailing characters.
    for (int i = 0; i < DEFAULT_DATE_FORMATS.length; i++){
      try {
        return DEFAULT_DATE_FORMATS[i].parse(date);
      }
      catch (Exception e){}
    }
    return null;
  }
}
