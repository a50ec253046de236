/*
 * Writes the inherited flat tree to indented XML text and rebuilds it from XML read through a
 * Reader. save(File) creates the parent folders and opens a UTF-8 writer. save(Writer) writes the
 * header, walks the tree from the root through the recursive writeData, and closes the writer when
 * done. Loading goes through parse, which creates one nested Parser on first use and passes it
 * this object. The Parser scans a sliding character window, writes the inherited index lists
 * directly, and drops its reference to the tree when finished. The scratch buffer temp is created
 * by save(Writer) and reused for every attribute and value it encodes.
 */
package gov.va.med.hds.cd.mum.boot.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * @see ITreeData
 * @see ILoadableTreeData
 *      SimpleXMLTreeData reads and writes tree data to and from XML text.
 */


public class SimpleXMLTreeData extends LoadableTreeData implements ISavableTreeData {
      /**
       * The parser delegate for the class
       */

      private Parser parser;
      /**
       * Scratch buffer for addEncodedData. It stays null until the first save(Writer), so
       * addEncodedData can only run beneath that method.
       */
      private StringBuffer temp;
      private static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.TreeData#clear()
       */

      @Override
      public void clear() {
            super.clear();
            // Parser.parse calls clear() on the tree it fills, which is this object, so this
            // override also resets that parser's element counter and depth before each load.
            if(parser != null)
                  parser.clear();
      }
      public SimpleXMLTreeData() {
      }
      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData#save(File)
       */

      @Override
      public void save(File file) throws IOException {
            // getParentFile returns null for a bare file name; the file is then opened relative to
            // the working directory and no folders are made.
            File parent = file.getParentFile();
            if(parent != null)
                  parent.mkdirs();
            // UTF-8 here matches the encoding that xmlHeader declares.
            Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            // save(Writer) closes this writer in its finally block, including the stream it
            // wraps.
            save(writer);
      }
      /**
       *
       * @see gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData#save(Writer)
       */

      @Override
      public void save(Writer writer) throws IOException {
            // Created on first save and kept for later saves.
            if(temp == null)
                  temp = new StringBuffer();
            try {
                  writer.write(xmlHeader);
                  writer.write("\r\n");
                  // The root starts at indent 0, each nesting level adds two spaces, and lines end
                  // in CRLF. For example, root a with one child b holding x gives "<a>", CRLF, two
                  // spaces and "<b>x</b>", CRLF, then "</a>".
                  writeData(writer, getRootID(), 0);
            } finally {
                  // Closing in finally releases the stream even when writeData throws partway
                  // through.
                  writer.close();
            }
      }
      /*
       * writeData is private and recursive. It encodes a description of the passed in
       * node into the writer, and then, by calling writeData recursively, encodes
       * the node's children.
       */

      private void writeData(Writer writer, int id, int indent) throws IOException {
            writer.write('<');
            writer.write(getName(id)); // tag to start <tag...
            // Attributes come out in the order of the element's attribs list. Names are written as
            // stored, and only values pass through the encoder.
            for(int i = 0; i < getAttributeCount(id); i++) {
                  writer.write(' ');
                  writer.write(getAttributeName(id, i));
                  writer.write("=\"");
                  addEncodedData(writer, getAttributeValue(id, i));
                  writer.write('"');
                  //<tag attrib="value"
            }
            String value = getValue(id);
            // An element with neither a value nor children becomes self-closing. An empty-string
            // value is not null, so it still gets an open and a close tag.
            if(value == null && getChildCount(id) == 0) {
                  writer.write("/>");
                  //<tag attrib="value"/>
            } else {
                  // addWhitespace records whether the next item starts on a fresh, indented line.
                  // Text content clears it, so the first child follows the text directly: value t
                  // with children b and c gives "<a>t<b/>", CRLF, then "  <c/>", CRLF, then
                  // "</a>".
                  boolean addWhitespace = true;
                  writer.write('>');
                  // now in <tag attrib="value" >
                  if(value != null) {
                        // Values go through the same encoding as attribute values.
                        addEncodedData(writer, value);
                        //<tag attrib="value" >text
                        addWhitespace = false;
                  }
                  // children
                  if(getChildCount(id) > 0) {
                        // Children are indented one level deeper than their parent; the decrement
                        // below restores the parent's level for its closing tag.
                        indent++;
                        if(addWhitespace)
                              writer.write("\r\n");
                        for(int i = 0; i < getChildCount(id); i++) {
                              if(addWhitespace) {
                                    for(int j = 0; j < indent; j++)
                                          writer.write("  ");
                              }
                              // Recursion depth equals the depth of the tree.
                              writeData(writer, getChildID(id, i), indent);
                              writer.write("\r\n");
                              addWhitespace = true; // always add whitespace to children end tag
                        }
                        indent--;
                  }
                  // The closing tag is indented only after a line break. An element holding only
                  // text closes right after the text, as in "<b>x</b>".
                  if(addWhitespace) {
                        for(int j = 0; j < indent; j++)
                              writer.write("  ");
                  }
                  // end of tag content
                  writer.write("</");
                  writer.write(getName(id));
                  writer.write('>');
            }
      }
      /**
       * @param reader Open, ready to go on the XML input
       */

      @Override
      protected void parse(Reader reader) throws TreeDataException {
            // One parser is created on first use and reused by later loads, keeping its buffers.
            if(parser == null)
                  parser = new Parser();
            parser.parse(reader,this);
      }
      /**
       * Encodes the raw form using the XML pseudo-entities
       *
       * @param data Raw form to be encoded
       */

      private void addEncodedData(Writer writer, String data) throws IOException {
            // temp is reused for each value: it is emptied, refilled, processed in place by
            // Utils.encodedData, and then copied to the writer one character at a time.
            temp.setLength(0);
            temp.append(data);
            Utils.encodedData(temp);
            for(int i = 0; i < temp.length(); i++) {
                  writer.write(temp.charAt(i));
            }
      }
      /*
       * The parser class does the actual work of decoding the XML into our internal
       * representation.
       */

      static class Parser  {
            /**
             * Structure used to build element data
             */
            private TreeData treeData;
            /**
             * Holds decoded text for the current text run or attribute value.
             */
            private StringBuffer temp = new StringBuffer();
            /**
             * Window of input not yet consumed; cursor and end are indices into it and are rebased
             * whenever updateBuffer drops the consumed prefix.
             */
            private StringBuffer buf = new StringBuffer(2048);
            /**
             * Each read from the reader takes up to 1024 characters.
             */
            private char buffer[] = new char[1024];
            /**
             * One text accumulator per nesting depth, collecting an element's text between its
             * child elements.
             */
            private final TreeData.BufList strbuf = new TreeData.BufList();
            private Reader reader;
            private int cursor;
            private int end;
            /**
             * Depth index into current and strbuf: -1 before the root opens and 0 inside the root.
             * The local variable of the same name in parse is a separate counter.
             */
            private int level;
            /**
             * Id that the next element will receive; it also equals the number of elements opened
             * so far.
             */
            private int count;
            /**
             * Character last fetched by nextChar; callers test it right after each call.
             */
            private char ch;

            public Parser() {
            }
            /**
             *
             * @see gov.va.med.hds.cd.mum.boot.utils.ITreeData#clear()
             */

            public void clear() {
                  // Resetting count to 0 and level to -1 makes the next root get id 0 with no
                  // parent link.
                  count = 0;
                  level = -1;
                  temp.setLength(0);
                  buf.setLength(0);
            }
            /**
             * Parses the specified stream as an XML tree-data document.
             * @throws TreeDataException On parse error
             */

            public void parse(Reader r, ITreeData t) throws TreeDataException {
                  try {
                        reader = r;
                        // A tree that is not a TreeData causes a ClassCastException, which the
                        // catch below wraps in a TreeDataException.
                        treeData = (TreeData)t;
                        // When t is the SimpleXMLTreeData that owns this parser, this clear()
                        // dispatches to its override, which also resets count and level through
                        // the parser's own clear().
                        treeData.clear();
                        getInitialDataFromReader();
                        boolean reading = true;
                        // Counts open elements. It decides whether text between tags is kept and
                        // whether running out of input is acceptable.
                        int level = 0;
                        while(reading) {
                              getIndexOf("<");
                              // A negative end means input ran out with no further '<'. That ends
                              // parsing at depth 0 and is an error inside an open element.
                              if(end < 0) {
                                    reading = false;
                                    if(level == 0) {
                                          // continue re-tests the loop condition, which is now
                                          // false.
                                          continue;
                                    }
                                    error();
                              }
                              // Text at depth 0, before the root opens or after it closes, is
                              // discarded.
                              if(level > 0) {
                                    decodeData(cursor, end);
                                    characters(temp);
                              }
                              // Steps past '<' so that cursor points at the first character of the
                              // tag.
                              end++;
                              cursor = end;
                              cursor = nextChar(cursor);
                              if(ch == '/') {
                                    // element end
                                    // </THIS>
                                    end = eatLabel(end + 1);
                                    // cursor still points at '/', so the name runs from cursor + 1
                                    // up to the first non-tag character.
                                    String tag = buf.substring(cursor + 1,end);
                                    cursor = eatWhitespace(end);
                                    cursor = nextChar(cursor);
                                    if(ch != '>')
                                          error();
                                    // endElement raises an error when this name differs from the
                                    // name of the element open at this depth.
                                    endElement(tag);
                                    level--;
                                    cursor++;
                              } else {
                                    // element start
                                    end = eatLabel(end);
                                    // When no tag characters follow '<', nothing is recorded and
                                    // the next search for '<' starts just after this one, skipping
                                    // the markup.
                                    if(end <= cursor) {
                                          // empty tag name
                                          continue;
                                    }
                                    String tag = buf.substring(cursor,end);
                                    // The name is pooled before any attributes so that
                                    // newAttribute can attach them to id count.
                                    newElementStart(tag);
                                    level++;
                                    boolean gettingAttributes = true;
                                    while(gettingAttributes) {
                                          // element start
                                          // <START ATTRIB
                                          cursor = eatWhitespace(end);
                                          cursor = nextChar(cursor);
                                          switch(ch) {
                                                // '>' completes the start tag; newElementEnd then
                                                // pushes the element as the open one at the next
                                                // depth.
                                                case '>':
                                                      // end element
                                                      newElementEnd();
                                                      cursor++;
                                                      gettingAttributes = false;
                                                      break;
                                                // "/>" opens and closes the element in one step, so
                                                // it gets no value and its depth is popped again at
                                                // once.
                                                case '/':
                                                      // empty element
                                                      cursor++;
                                                      cursor = nextChar(cursor);
                                                      if(ch != '>')
                                                            error();
                                                      cursor++;
                                                      newElementEnd();
                                                      endElement(tag);
                                                      level--;
                                                      gettingAttributes = false;
                                                      break;
                                                // Anything else must start an attribute name, so its
                                                // first character must be a tag character.
                                                default:
                                                      // element has an attribute
                                                      if(!Utils.validTagChar(ch))
                                                            error();
                                                      end = cursor+1;
                                                      end = eatLabel(end);
                                                      {
                                                            String attrib = buf.substring(cursor,end);
                                                            cursor = eatWhitespace(end);
                                                            cursor = nextChar(cursor);
                                                            if(ch != '=')
                                                                  error();
                                                            cursor = eatWhitespace(cursor+1);
                                                            cursor = nextChar(cursor);
                                                            if(ch != '"')
                                                                  error();
                                                            cursor++;
                                                            end = cursor;
                                                            // The value ends at the first '"' after the opening
                                                            // quote, and getEncodedString decodes entities
                                                            // inside it. Running out of input first raises an
                                                            // error through nextChar.
                                                            do {
                                                                  end = nextChar(end);
                                                                  if(ch != '"')
                                                                        end++;
                                                            } while(ch != '"');
                                                            newAttribute(attrib,getEncodedString(cursor,end));
                                                            // Steps past the closing quote before looking for
                                                            // the next attribute, '>' or "/>".
                                                            end++;
                                                            // <START ATTRIB=""?
                                                      }
                                                      break;
                                          }
                                    }
                              }
                        }
                        // Input that produced no element fails here even when the loop ended
                        // normally.
                        if(treeData.elementIndex.size() <= 0)
                              error();
                  } catch(Exception e) {
                        // TreeDataExceptions pass through unchanged; any other exception, such as
                        // a bad cast or index, is wrapped.
                        if(e instanceof TreeDataException)
                              throw (TreeDataException)e;
                        throw new TreeDataException(e);
                  } finally {
                        // The parser keeps no reference to the tree between loads.
                        treeData = null;
                        // The reader is closed here even if updateBuffer already closed it at end
                        // of input; closing a Reader twice has no effect under the Closeable
                        // contract.
                        if(r != null) {
                              try {
                                    r.close();
                                    r = null;
                              } catch(IOException e) {
                                    throw new TreeDataException(e);
                              } finally {
                                    r = null;
                              }
                        }
                  }
            }
            /**
             * Advances over consecutive tag characters and returns the index of the first non-tag
             * character, leaving that character in ch. If input runs out first, nextChar raises an
             * error.
             */
            private int eatLabel(int end) throws TreeDataException {
                  boolean eating = true;
                  do {
                        end = nextChar(end);
                        if(Utils.validTagChar(ch))
                              end++;
                        else
                              eating = false;
                  } while(eating);
                  return end;
            }
            /**
             * Every character at or below ' ' counts as whitespace, control characters included.
             */
            private int eatWhitespace(int indx) throws TreeDataException {
                  boolean eating = true;
                  do {
                        indx = nextChar(indx);
                        if (ch <= ' ')
                              indx++;
                        else
                              eating = false;
                  } while(eating);
                  return indx;
            }
            /**
             * Returns the index it actually read from, which can be lower than indx after a
             * refill. Callers must assign the result back rather than keep the old index.
             */
            private int nextChar(int indx) throws TreeDataException {
                  if(indx >= buf.length()) {
                        int oldCursor = cursor;
                        updateBuffer();
                        // updateBuffer removes the prefix before cursor and shifts only cursor and
                        // end, so indx is rebased by the same amount. For example, with cursor 900
                        // and indx 1024 on a 1024-character window, after the refill cursor is 0
                        // and indx is 124.
                        if(oldCursor != cursor) {
                              indx -= oldCursor;
                        }
                        // A single read is tried. If the index is still past the window, input
                        // ended in the middle of a construct.
                        if(indx >= buf.length()) {
                              error();
                        }
                  }
                  ch = buf.charAt(indx);
                  return indx;
            }
            /**
             * Starts every parse with an empty window and both indices at 0, then loads the first
             * chunk.
             */
            private void getInitialDataFromReader() throws TreeDataException {
                  buf.setLength(0);
                  cursor = 0;
                  end = 0;
                  updateBuffer();
            }

            /**
             * Leaves end at the next occurrence of str at or after cursor, reading more input as
             * needed. End stays -1 only once the reader is exhausted.
             */
            private void getIndexOf(String str) throws TreeDataException {
                  do {
                        end = buf.indexOf(str, cursor);
                        if(end < 0)
                              updateBuffer();
                  } while(end < 0 && reader != null);
            }

            /**
             * Does nothing once the reader has been released, so late callers see the window
             * unchanged.
             */
            private void updateBuffer() throws TreeDataException {
                  if(reader == null)
                        return;
                  // Drops the consumed text before cursor so the window does not grow with the
                  // whole input, then shifts end to match.
                  if(cursor > 0) {
                        buf.delete(0, cursor);
                        end -= cursor;
                        cursor = 0;
                  }
                  try {
                        int chars = reader.read(buffer);
                        // End of input closes and releases the reader, which tells getIndexOf to
                        // stop asking for more.
                        if(chars == -1) {
                              reader.close();
                              reader = null;
                        } else {
                              buf.append(buffer, 0, chars);
                        }
                  } catch(IOException e) {
                        // error should be handled up the stack
                        try {
                              // A failed read still releases the reader before the error is
                              // raised; a failure while closing is ignored.
                              reader.close();
                        } catch(IOException ee) {
                        }
                        reader = null;
                        throw new TreeDataException(e);
                  }
            }
            /**
             * Returns the decoded characters between start and end as a new String.
             */
            private String getEncodedString(int start, int end) {
                  decodeData(start,end);
                  return temp.substring(0,temp.length());
            }
            /**
             * Copies the raw characters in [start, end) into temp and decodes entities in place,
             * so temp holds the decoded text afterwards.
             */
            private void decodeData(int start, int end) {
                  temp.setLength(0);
                  for(int i = start; i < end; i++) {
                        temp.append(buf.charAt(i));
                  }
                  Utils.decodeData(temp);
            }
            /**
             * Links the new element under the element open at the current depth and stores the
             * pool position of its name at id count. The attribs and children slots are cleared
             * because lists from earlier trees survive clear().
             */
            private void newElementStart(String name) {
                  // level is -1 only for the root, which has no parent to link to.
                  if(level >= 0) {
                        final IntList kids;
                        kids = treeData.children.get(treeData.current.get(level));
                        kids.add(count);
                  }
                  treeData.elementIndex.set(count,treeData.data.size());
                  treeData.data.add(name);
                  treeData.attribs.clear(count);
                  treeData.children.clear(count);
            }
            private void newAttribute(String attrib, String value) {
                  // The attribute name and value take adjacent pool slots, and attribs keeps the
                  // name's position. A repeated attribute name is stored again rather than
                  // replaced.
                  treeData.attribs.get(count).add(treeData.data.size());
                  treeData.data.add(attrib);
                  treeData.data.add(value);
            }
            /**
             * Pushes element count as the open element one level deeper. For the root, level goes
             * from -1 to 0, current[0] becomes 0 and count becomes 1, so the next start tag links
             * id 1 under id 0.
             */
            private void newElementEnd() {
                  level++;
                  // Clears any text left at this depth by a sibling that closed earlier.
                  if(strbuf.hasData(level))
                        strbuf.get(level).setLength(0);
                  treeData.current.set(level,count);
                  count++;
            }
            /**
             * Text gathered at this depth becomes the element's value. With no text, dataIndex is
             * set to -1, which getValue reads as null.
             */
            private void endElement(String tag) throws TreeDataException {
                  if(strbuf.hasData(level)) {
                        treeData.dataIndex.set(treeData.current.get(level), treeData.data.size());
                        treeData.data.add(strbuf.get(level).substring(0, strbuf.get(level).length()));
                        strbuf.get(level).setLength(0);
                  } else {
                        treeData.dataIndex.set(treeData.current.get(level), -1);
                  }
                  // Compares the closing name with the pooled name of the element open at this
                  // depth.
                  if(!tag.equals(treeData.data.get(treeData.elementIndex.get(treeData.current.get(level))))) {
                        error();
                  }
                  level--;
            }
            /**
             * Appends a decoded text run to the buffer of the open element, so runs split by child
             * elements join up. "<a>x<b/>y</a>" gives a the value "xy". With whitespace ignored,
             * only runs made entirely of whitespace are dropped; others keep their spaces.
             */
            private void characters(StringBuffer str) {
                  if(str.length() > 0) {
                        if(treeData.getIgnoreWhitespace()) {
                              if(isAllWhitespace(str))
                                    return;
                        }
                        strbuf.ensureBuffer(level).append(str);
                  }
            }
            /**
             * Uses the same rule as eatWhitespace: every character at or below ' ' is whitespace.
             */
            private boolean isAllWhitespace(StringBuffer buf) {
                  for(int i = 0; i < buf.length(); i++) {
                        if(buf.charAt(i) > ' ') {
                              return false;
                        }
                  }
                  return true;
            }
            /**
             * Every syntax failure reports the same message, without a position.
             */
            protected void error() throws TreeDataException {
                  throw new TreeDataException("Invalid Tree Data Format");
            }
      }
}
