package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;

import java.io.PrintStream;

/**
 * Utility class that is used to keep track of configuration errors
 * detected by the plugin manager.  When a new error is added to
 * the manager, the manager checks to see if a similar error has
 * already been added.  If so, it simply adds the current configuration
 * entry (plugin or file) related to the error to the error's list.
 * This configuration list can be used by the calling code to display
 * all configuration entries that have this particular error.
 */
public class ErrorManager implements IConfigConstants{

  private KeyedList errors = new KeyedList();
  /**
   * Bitwise OR of the error codes of every error type added since the last clear(); hasErrors()
   * and hasError() read only this mask, never the list.
   */
  private long errorMask;
  /**
   * Shared by every ErrorManager and reused by getKey() on each call; the key is copied out as a
   * new String before the next call clears it.
   */
  private static StringBuffer buffer;

  /** constructor */
  public ErrorManager(){}

  /** returns a reference to the error list */
  public KeyedList getErrors(){return errors;}

  /** Returns true if any configuration errors have been found */
  public boolean hasErrors(){return errorMask != 0;}

  /** Returns true if the specified configuration error has been detected */
  public boolean hasError(Error.ErrorType error){
    return (errorMask & error.getErrorCode()) != 0;
  }//end hasError

  /** Clears the list of errors */
  public void clear(){
    errors.clear();
    errorMask = 0;
  }//end clear()

  /**
   * If necessary, adds a new error to the package error list.  Returns
   * a reference to the error object that the configuration file
   * entries are associated with.
   *
   * @param error The type of error to be added to the error list
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType error){
    return addError(error,null,null,null,null);
  }//end addError()

  /**
   * Adds a new error to the list of errors.  If an existing error of
   * the specified type exists, then only the configuration section is
   * added to the error list.
   *
   * @param error The type of error to be added to the error list
   * @param config1 The first config file section associated with the error
   * @param config2 The second config file section associated with the error
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType error, IConfigPlugin config1, IConfigPlugin config2) {
    return addError(error, null, config1, config2,null);
  }//end addError()

  /**
   * If necessary, adds a new error to the package error list and
   * adds the configuration entries to the error's configuration list.
   * Returns a reference to the error object that the configuration file
   * entries are associated with.
   *
   * @param error The type of error to be added to the error list
   * @param message The message to be associated with the error
   * @param config1 The first config file section associated with the error
   * @param config2 The second config file section associated with the error
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType error, String message, IConfigPlugin config1, IConfigPlugin config2) {
    return addError(error, message, config1, config2,null);
  }//end addError()

  /**
   * Adds a new error to the list of errors.  If an existing error of
   * the specified type exists, then only the configuration section is
   * added to the error list.
   *
   * @param error The type of error to be added to the error list
   * @param config The config file section associated with the error
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType error, IConfigPlugin config) {
    return addError(error, null, config, null,null);
  }//end addError()

  /**
   * Adds a new error to the list of errors.  Errors of the same type
   * and message are joined together in the list of errors if the error
   * type is configured using the shareMessage() option.
   *
   * @param error The type of error to be added to the error list
   * @param message The message text associated with the error
   * @return a reference to the corresponding error object
   */
  public Error addError(Error.ErrorType error, String message){
    return addError(error,message,null,null,null);
  }//end addError()

  /**
   * If necessary, adds a new error to the package error list and
   * adds the configuration entry to the error's configuration list.
   * Returns a reference to the error object that the configuration file
   * entries are associated with.
   *
   * @param error The type of error to be added to the error list
   * @param message The message to be associated with the error
   * @param config The config file section associated with the error
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType error, String message, IConfigPlugin config){
    return addError(error, message, config, null, null);
  }//end addError()

  /**
   * If necessary, adds a new error to the package error list and
   * adds the configuration entries to the error's lists.  Returns
   * a reference to the error object that the entries are associated with.
   *
   * @param errorType The type of error to be added to the error list
   * @param message The message to be associated with the error
   * @param config1 The first config file section associated with the error
   * @param config2 The second config file section associated with the error
   * @param foundIn The plugin in which the error was found
   * @return a reference to the error object
   */
  public Error addError(Error.ErrorType errorType, String message, IConfigPlugin config1, IConfigPlugin config2,
      IConfigPlugin foundIn) {
    // The type's bit is set before the duplicate check, so a type is reported by hasError() even
    // when its error joins an existing one.
    errorMask |= errorType.getErrorCode();
    Error error = null;
    String key = getKey(errorType, message);
    boolean addError;
    // reuse an existing error with the same type and message
    if (errorType.shareMessage()) {
      // Only sharing types are looked up; keys for other types are unique on every call, so a
      // lookup could never find anything.
      error = (Error) errors.get(key);
      addError = error == null;
    }//end if share message
    else {
      addError = true;
    }//end else don't share message
    if (addError) {
      error = errorType.createError();
      errors.add(key, error);
    }//end if new error
    // An empty or null message leaves any existing message in place; a shared error is found by a
    // key that contains the message, so it is reset to the same text.
    if (message != null && message.length() > 0 && error instanceof Error.MessageError) {
      ((Error.MessageError) error).setMessage(message);
    }//end if message supplied
    // These run for new and reused errors alike; the overloads pass null for whichever sections or
    // found-in plugin they lack.
    error.addPlugin(config1);
    error.addPlugin(config2);
    error.addFound(foundIn);
    return error;
  }//end addError()

  /**
   * Adds an Error object to the ErrorManager.  If the error type shares
   * messages and an error with the same type and message exists in the
   * ErrorManager, then it is ignored.
   */
  public void addError(Error error) {
    // The type's bit is set even when the error turns out to be a duplicate and is dropped.
    errorMask |= error.getErrorType().getErrorCode();
    String message;
    if (error instanceof Error.MessageError) {
      message = error.getMessage();
    }//end if MessageError
    else {
      message = null;
    }//end else
    // Errors that are not MessageErrors use a null message, so all such errors of a sharing type
    // share one key.
    String key = getKey(error.getErrorType(), message);
    boolean addError;
    // only add the error if it doesn't already exist
    if (error.getErrorType().shareMessage()) {
      addError = errors.get(key) == null && !errors.contains(error);
    }//end if share message
    else {
      // there can be multiple errors with the same message
      addError = true;
    }//end else don't share message
    if (addError) {
      errors.add(key, error);
    }//end if not duplicate
  }//end addError(Error)

  /**
   * Adds the list of errors to the ErrorManager.  Duplicate errorrs
   * and messages are ignored.
   * @param manager The ErrorManager containing the list of Error
   * objects to be added.
   */
  public void addErrors(ErrorManager manager) {
    // Errors are added by reference rather than copied, so the same Error object can then sit in
    // both managers.
    for (int I = 0; I < manager.getErrors().size(); I++) {
      this.addError((Error)manager.getErrors().get(I));
    }//end for each error
  }//end addErrors

  /**
   * Sharing types get "number*message", e.g. error number 12 with "abc" gives "12*abc", and a null
   * message gives "12*null". Other types get ".*.*." plus a counter, e.g. ".*.*.3", so two of them
   * never collide.
   */
  private static String getKey(Error.ErrorType error, String message) {
    if (buffer == null) {
      buffer = new StringBuffer();
    }//end if null buffer
    else {
      buffer.setLength(0);
    }//end else clear the buffer
    if (error.shareMessage()) {
      buffer.append(Integer.toString(error.getErrorNumber()));
      buffer.append('*');
      buffer.append(message);
    }//end if share message
    else {
      buffer.append(".*.*.");
      // Static and never reset, not even by clear(), so the counter runs across all managers for
      // the life of the class.
      messageID++;
      buffer.append(Long.toString(messageID));
    }//end else don't share message
    return buffer.substring(0, buffer.length());
  }//end getKey()

  private static long messageID = 0;

  /**
   * Prints all error messages to the print stream
   *
   * @param out The print stream where the errors are to be printed.
   */
  public void printErrors(PrintStream out) {
    for (int I = 0; I < errors.size(); I++) {
      Error error = (Error) errors.get(I);
      out.print(error.toString());
      out.print(IBootConstants.EOL);
    }//end for each error
  }//end printErrors

}//end class ErrorManager
