/*
 * Parses a scriptlet command string into method calls and runs each one through the symbol table.
 * The string form tokenizes the text and takes each word as a method name, with an optional
 * parenthesized list of quoted strings, numbers or true/false. It passes the name and arguments to
 * the array form, which looks up the action and invokes it. An exception returned by a call is
 * raised as a ScriptletException, and the result of the last call is returned.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

/**
* Interprets a scriptlet call.
* @see gov.va.med.hds.cd.spectrum.dhtml.scriptlet.SymbolTable
*/
class Interpreter {
   private SymbolTable symbolTable;

   public Interpreter(SymbolTable symbolTable) {
      this.symbolTable = symbolTable;
   }

   public Object exec(String command, IScriptletEvent event) throws ScriptletException {
      Object result = null;
      try {
         StreamTokenizer tok = new StreamTokenizer(new StringReader(command));
         // StreamTokenizer treats '/' as a comment start by default; making it ordinary keeps text
         // after a slash from being dropped.
         tok.ordinaryChar('/');
         int token;
         for (token = tok.nextToken(); token != StreamTokenizer.TT_EOF;
              token = tok.nextToken()) {
            if (token != StreamTokenizer.TT_WORD)
               continue;
            String methodName = tok.sval;
            ArrayList args = new ArrayList();

            token = tok.nextToken();
            // A name not followed by '(' is called with no arguments, and the pushed-back token is
            // read again, so "foo bar" runs foo() and then bar().
            if (token != '(') {
              tok.pushBack();
            }
            else {
               argLoop:
               while (token != ')') {
                 token = tok.nextToken();
                 switch (token) {
                    case ')':
                       break argLoop;
                    case '\'':
                    case '"':
                       args.add(new String(tok.sval));
                       break;
                    case StreamTokenizer.TT_NUMBER:
                       // Every numeric argument arrives as a Double; for example, 3 is passed as
                       // 3.0.
                       args.add(new Double(tok.nval));
                       break;
                    case StreamTokenizer.TT_WORD:
                       if ("true".equals(tok.sval)) {
                          args.add(Boolean.TRUE);
                          break;
                       }
                       else if ("false".equals(tok.sval)) {
                          args.add(Boolean.FALSE);
                          break;
                       }
                    // A word other than true or false falls through to here, as does any other
                    // token, and is a syntax error.
                    default:
                       throw new ScriptletException("Syntax error in '" +
                          command + "'");
                 }
                 // Each argument must be followed by a comma or the closing parenthesis
                 token = tok.nextToken();
                 if (token != ',' && token != ')')
                   throw new ScriptletException("Syntax error in '" +
                      command + "'");
               }
            }

            result = exec(methodName, event, args.toArray());
            if (result instanceof Throwable) {
               throw new ScriptletException("Exception '" + result + "' thrown by method " +
                  methodName, (Throwable)result);
            }
         }
      }
      catch (IOException e) {
      }
      // A read error from the in-memory reader ends parsing quietly; the result of the last call
      // is returned, or null if the command held no word.
      return result;
   }

   public Object exec(String methodName, IScriptletEvent event, Object[] args) throws ScriptletException {
      ScriptletAction action = symbolTable.getAction(methodName);
      if (action == null)
         throw new ScriptletException("Syntax error: No method named '" + methodName + "'");
      return action.invoke(event, args);
   }
}
