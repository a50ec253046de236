/*
 * Reads a compiled Java class file from a stream and records the class name, the classes it refers
 * to, and whether it directly lists the startup or application interfaces or their ignore
 * counterparts. analyzeClass resets the instance, then decodeData checks the magic number, skips
 * the version, loads the constant pool into the static Constant tables, and finally reads the
 * access flags, this-class index and interface list. Dependencies are gathered from class and
 * name-and-type entries once the pool is loaded. processClassData resolves names through the same
 * tables, so the pool must be read first. The Constant tables are static, so each analysis
 * replaces what the previous one left.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class analyzes a Java Class file to find information such as encoded dependencies.
 */
public class ClassFileAnalyzer implements IConfigConstants {

	/**
	 * Static, so setting it affects every instance; when true, an ignore interface cancels the
	 * matching startup or application flag.
	 */
	private static boolean useIgnoreInterfaces = true;

	/**
	 * Call with false to ignore Ignore versions (IgnoreStartup, IgnoreApplication) of Startup or
	 * Application interfaces.
	 */
	public static void SetUseIgnoreInterfaces(boolean value) {
		useIgnoreInterfaces = value;
	}

	/**
	 * Constant pool tag values from the class file format; each one indexes the reader table built
	 * in Constant.
	 */
	private static final int CONSTANT_Class = 7;

	private static final int CONSTANT_Fieldref = 9;

	private static final int CONSTANT_Methodref = 10;

	private static final int CONSTANT_InterfaceMethodref = 11;

	private static final int CONSTANT_String = 8;

	private static final int CONSTANT_Integer = 3;

	private static final int CONSTANT_Float = 4;

	private static final int CONSTANT_Long = 5;

	private static final int CONSTANT_Double = 6;

	private static final int CONSTANT_NameAndType = 12;

	private static final int CONSTANT_Utf8 = 1;

	private static final int CONSTANT_MethodHandle = 15;

	private static final int CONSTANT_MethodType = 16;

	private static final int CONSTANT_Dynamic = 17;

	private static final int CONSTANT_InvokeDynamic = 18;

	private static final int CONSTANT_Module = 19;

	private static final int CONSTANT_Package = 20;

	/**
	 * Size of the reader table, covering tags 0 through 20.
	 */
	private static final int CONSTANT_TYPE_COUNT = 21;

	/**
	 * Any tag byte outside the table is replaced by this value, so the table lookup cannot go out
	 * of bounds.
	 */
	private static final int CONSTANT_INVALID = 13;

	/**
	 * A class with either bit set skips the interface checks, so interfaces and abstract classes
	 * never count as startup or application classes.
	 */
	private static final int ACC_INTERFACE = 0x0200;

	private static final int ACC_ABSTRACT = 0x0400;

	/**
	 * All class entries are collected before any name-and-type entries, so dependencies are added
	 * in that order.
	 */
	private static final int[] dependantTypes = { CONSTANT_Class, CONSTANT_NameAndType };

	/**
	 * Kept in internal form with slashes to match names in the constant pool; for example a.b.C
	 * becomes a/b/C.
	 */
	private static final String startupClass = IStartup.class.getName().replace('.', '/');

	private static final String ignoreStartupClass = IIgnoreStartup.class.getName().replace('.',
		'/');

	private static final String applicationClass = IApplication.class.getName()
		.replace('.', '/');

	private static final String ignoreApplicationClass = IIgnoreApplication.class.getName().replace(
		'.', '/');

	private boolean hasIgnoreApplication;
	private boolean hasIgnoreStartup;
	private boolean isApplication;
	private boolean isStartup;
	private String className;
	/**
	 * Reused across analyses: reset clears it, so a list returned earlier by getDependencies
	 * changes on the next analyzeClass call.
	 */
	private SimpleList dependencies;

	/**
	 * Creates a new instance.
	 */
	public ClassFileAnalyzer() {
		dependencies = new SimpleList();
		// dependencies must exist before reset, which clears it.
		reset();
	}

	/**
	 * Gleans information from class file represented by the stream. Method closes stream.
	 * 
	 * @throws InvalidFileStreamException
	 */
	public void analyzeClass(InputStream stream) throws InvalidFileStreamException {
		analyzeClass(stream, true);
	}

	/**
	 * Gleans information from class file represented by the stream. Optionally closes stream
	 * 
	 * @throws InvalidFileStreamException
	 */
	public void analyzeClass(InputStream dataStream,
		boolean doCloseStream) throws InvalidFileStreamException {
		// Clears results first, so a failed analysis leaves no values from the previous class.
		reset();
		InputStream stream = dataStream;
		try {
			try {
				// A plain DataInputStream is not buffered, so it is wrapped again; after both
				// checks the stream is always a DataInputStream, which the cast below relies on.
				if (!(stream instanceof BufferedInputStream)) {
					stream = new BufferedInputStream(stream);
				}
				if (!(stream instanceof DataInputStream)) {
					stream = new DataInputStream(stream);
				}
				decodeData((DataInputStream) stream);
			}
			finally {
				if (doCloseStream) {
					// Closing the outermost wrapper also closes the caller's stream.
					stream.close();
				}
			}
		}
		catch (IOException e) {
			// decodeData already turns read errors into InvalidFileStreamException, so this catch
			// only sees failures from close, which it reports as a generic invalid-file error
			// without the cause.
			badFile();
		}
	}

	private void reset() {
		hasIgnoreApplication = false;
		hasIgnoreStartup = false;
		isApplication = false;
		isStartup = false;
		className = "";
		dependencies.clear();
	}

	private void decodeData(DataInputStream data)
		throws InvalidFileStreamException {
		try {
			verifyClassSignature(data);
			readVersion(data);
			int count = getConstantPoolSize(data);
			processConstantPool(data, count);
			processClassData(data);
		}
		catch (IOException e) {
			throw new InvalidFileStreamException("IO Error Reading File Stream", e);
		}
	}

	private void readVersion(DataInputStream data) throws IOException {
		// Skips the two-byte minor and major version numbers without checking them.
		data.readFully(buffer, 0, 4);
	}

	private void processClassData(DataInputStream data) throws IOException,
		InvalidFileStreamException {
		int accessFlags = (int) data.readShort();
		boolean isImplementableClass = (accessFlags & ACC_INTERFACE) == 0 &&
			(accessFlags & ACC_ABSTRACT) == 0;
		// Class file indexes start at 1 and the used list at 0, so pool index k sits at position
		// k-1; for example, an index of 5 reads position 4.
		int classIndex = data.readUnsignedShort() - 1;
		if (classIndex < 0 || classIndex >= Constant.Constants().size()) {
			badFile();
		}
		Constant con = ((Constant) Constant.Constants().get(classIndex));
		// A null entry means the index points at a constant that was not kept, such as a number,
		// so the file is rejected.
		if (con != null) {
			String temp = con.getString(0);
			className = temp.replace('/', '.');
		}
		else {
			badFile();
		}
		if (isImplementableClass) {
			// Skips the superclass index; only interfaces listed directly are checked, not
			// inherited ones.
			data.readFully(buffer, 0, 2);
			int interfaceCount = data.readUnsignedShort();
			if (interfaceCount > 0) {
				for (int i = 0; i < interfaceCount; i++) {
					int index = data.readUnsignedShort() - 1;
					con = ((Constant) Constant.Constants().get(index));
					String temp = con.getString(0);
					// Each interface is compared against all four names, so a class listing both
					// an interface and its ignore version sets both flags.
					if (startupClass.equals(temp)) {
						isStartup = true;
					}
					if (applicationClass.equals(temp)) {
						isApplication = true;
					}
					if (ignoreStartupClass.equals(temp)) {
						hasIgnoreStartup = true;
					}
					if (ignoreApplicationClass.equals(temp)) {
						hasIgnoreApplication = true;
					}
				}
			}
		}
	}

	private static void badFile() throws InvalidFileStreamException {
		badFile("", null);
	}

	private static void badFile(String msg, Exception e) throws InvalidFileStreamException {
		if ("".equals(msg)) {
			msg = "Invalid Class File";
		}
		if (e == null) {
			throw new InvalidFileStreamException(msg);
		}
		throw new InvalidFileStreamException(msg, e);
	}

	private void processConstantPool(DataInputStream data, int count) throws IOException,
		InvalidFileStreamException {
		// Moves the previous class's Constant objects back to the spare pool and sets the bound
		// that index checks use.
		Constant.Reset(count);
		for (int i = 0; i < count; i++) {
			Constant.loadConstant(data);
			// Long and double entries take two pool slots, and loadConstant has already added
			// nulls for them, so the counter skips the second slot to keep positions aligned with
			// pool indexes.
			if (Constant.twoEntryConstant()) {
				i++;
			}
		}
		// Runs only after the whole pool is loaded because entries may refer to later entries.
		addDependencies();
	}

	private int getConstantPoolSize(DataInputStream data) throws IOException {
		// The file stores one more than the number of slots; for example, 10 gives 9 slots
		// numbered 1 to 9.
		return data.readUnsignedShort() - 1;
	}

	private void verifyClassSignature(DataInputStream data) throws IOException,
		InvalidFileStreamException {
		data.readFully(buffer, 0, 4);
		// 0xCAFEBABE is the class file magic number; a stream starting with anything else is
		// rejected.
		if (buffer[0] != (byte) 0xCA || buffer[1] != (byte) 0xFE || buffer[2] != (byte) 0xBA ||
			buffer[3] != (byte) 0xBE) {
			badFile();
		}
	}

	private void addDependencies() {
		List list = Constant.Constants();
		for (int i = 0; i < dependantTypes.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				Constant con = (Constant) list.get(j);
				// Null positions hold unkept or second-slot entries and are skipped.
				if (con != null && con.code == dependantTypes[i]) {
					addDependency(con);
				}
			}
		}
	}

	private void addDependency(Constant con) {
		// For a class entry, index 1 is unset and yields an empty string; for a name-and-type
		// entry, a member name without a slash is dropped later and the descriptor supplies the
		// types.
		addDependantString(con.getString(0));
		addTypeDependency(con.getString(1));
	}

	private void addDependantString(String str) {
		if ("".equals(str)) {
			return;
		}
		boolean add = true;
		// Array class names start with [ and method descriptors with (, so these are parsed for
		// embedded L...; references instead of being taken whole; for example, [Ljava/lang/String;
		// yields java/lang/String.
		for (int i = 0; i < encodedSpec.length; i++) {
			if (str.startsWith(encodedSpec[i])) {
				addTypeDependency(str);
				add = false;
				break;
			}
		}
		if (add) {
			addDependency(str);
		}
	}

	private void addDependency(String s) {
		// Drops names with no slash or with one only at the start, which excludes member names and
		// classes in the default package.
		if (!"".equals(s) && s.indexOf('/') > 0) {
			String str = s.replace('/', '.');
			// Compares the dotted form against the boot package prefix and against
			// JVMAnalyzer.getClasses(); matches are not recorded.
			if (!"".equals(str) && !str.startsWith("gov.va.med.hds.cd.mum.boot.") &&
				!JVMAnalyzer.getClasses().contains(str)) {
				dependencies.add(str);
			}
		}
	}

	private final char refChar = 'L';

	private final char endrefChar = ';';

	/**
	 * Prefixes that mark a name as an array type or a method descriptor rather than a plain class
	 * name.
	 */
	private static final String[] encodedSpec = { "[", "(" };

	private void addTypeDependency(String s) {
		if ("".equals(s)) {
			return;
		}
		int i = 0;
		int j;
		int len = s.length();
		// Pairs each L with the next semicolon; for example, (ILjava/util/List;)V yields
		// java/util/List. An L with no later semicolon is passed over.
		while (i < len) {
			if (s.charAt(i) == refChar) {
				j = s.indexOf(endrefChar, i);
				if (j > i) {
					addDependency(s.substring(i + 1, j));
					// Resumes at the semicolon so the letters of the name just taken are not
					// rescanned.
					i = j;
				}
				else {
					i++;
				}
			}
			else {
				i++;
			}
		}
	}

	/**
	 * Gets a list of dependencies (dependantString) in this ClassFile
	 */
	public SimpleList getDependencies() {
		// Returns the live list, not a copy.
		return dependencies;
	}

	/**
	 * Gets the name of this ClassFile
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Gets whether this class is a startup class and, optionally if it does not have Ignore
	 * interface.
	 */
	public boolean isStartup() {
		boolean result = isStartup;
		// The ignore interface cancels the flag only while useIgnoreInterfaces is true; with it
		// false, a class listing both interfaces is still reported as a startup class.
		if (result && useIgnoreInterfaces && hasIgnoreStartup) {
			result = false;
		}
		return result;
	}

	/**
	 * Gets whether this class is a application class and, optionally if it does not have an Ignore
	 * interface.
	 */
	public boolean isApplication() {
		boolean result = isApplication;
		// Same rule as isStartup, using the ignore-application interface.
		if (result && useIgnoreInterfaces && hasIgnoreApplication) {
			result = false;
		}
		return result;
	}

	/**
	 * Scratch space for the four-byte magic and version reads and the two-byte superclass skip.
	 */
	private byte[] buffer = new byte[4];

	/**
	 * One constant pool entry; the static lists hold the pool of the class under analysis and are
	 * shared by all analyzer instances.
	 */
	private static class Constant {

		byte code;
		/**
		 * value is set only for UTF-8 entries, marked by isUTF; other kept entries hold zero-based
		 * positions of the entries they point to, or -1 when unused.
		 */
		String value;
		boolean isUTF;
		int index1;
		int index2;
		static int maxCount;
		/**
		 * pool holds spare Constant objects for reuse; used holds the current class's entries by
		 * position, with null for entries not kept.
		 */
		private static ArrayList pool = new ArrayList();
		private static ArrayList used = new ArrayList();

		private static ConstantDataReader[] reader;

		static {
			StringConstantDataReader strReader = new StringConstantDataReader();
			DoubleStringConstantDataReader dblStrReader = new DoubleStringConstantDataReader();
			NullConstantDataReader nullReader = new NullConstantDataReader();
			// Every slot starts with the rejecting reader, so only tags that are given a reader
			// below are accepted.
			reader = new ConstantDataReader[CONSTANT_TYPE_COUNT];
			for (int i = 0; i < reader.length; i++) {
				reader[i] = nullReader;
			}
			reader[CONSTANT_Class] = strReader;
			reader[CONSTANT_String] = strReader;

			reader[CONSTANT_Fieldref] = dblStrReader;
			reader[CONSTANT_Methodref] = dblStrReader;
			reader[CONSTANT_InterfaceMethodref] = dblStrReader;
			reader[CONSTANT_NameAndType] = dblStrReader;

			reader[CONSTANT_Integer] = new IntConstantDataReader();

			reader[CONSTANT_Float] = new FloatConstantDataReader();

			reader[CONSTANT_Long] = new LongConstantDataReader();

			reader[CONSTANT_Double] = new DoubleConstantDataReader();

			reader[CONSTANT_Utf8] = new UTFConstantDataReader();

			// Each size is the byte length of that entry's payload after the tag.
			reader[CONSTANT_MethodHandle] = new SkipConstantDataReader(3);
			reader[CONSTANT_MethodType] = new SkipConstantDataReader(2);
			reader[CONSTANT_Dynamic] = new SkipConstantDataReader(4);
			reader[CONSTANT_InvokeDynamic] = new SkipConstantDataReader(4);
			reader[CONSTANT_Module] = new SkipConstantDataReader(2);
			reader[CONSTANT_Package] = new SkipConstantDataReader(2);

		}

		public static void Reset(int count) {
			maxCount = count;
			// Non-null entries from the last analysis return to the spare pool before used is
			// cleared.
			for (int i = 0; i < used.size(); i++) {
				Object obj = used.get(i);
				if (obj != null) {
					pool.add(obj);
				}
			}
			used.clear();
		}

		public static boolean twoEntryConstant() {
			return lastConstantWasTwoEntryConstant;
		}

		private static boolean lastConstantWasTwoEntryConstant;

		public static void loadConstant(DataInputStream data) throws InvalidFileStreamException {
			lastConstantWasTwoEntryConstant = false;
			Constant con;
			// Tries the most recently pooled spare first; a spare that is not kept stays in the
			// pool for the next entry.
			if (pool.size() > 0) {
				con = getConstantFromPool(data);
			}
			else {
				con = getNewConstant(data);
			}
			used.add(con);// con may be null.
		}

		private static Constant getNewConstant(DataInputStream data) throws InvalidFileStreamException {
			Constant con = new Constant();
			if (!con.canLoadConstant(data)) {
				// A new object that is not kept is saved as a spare rather than discarded.
				pool.add(con);
				checkForTwoEntryConstant(con);
				con = null;
			}
			return con;
		}

		private static Constant getConstantFromPool(DataInputStream data) throws InvalidFileStreamException {
			Constant con = null;
			int cnt = pool.size();
			con = (Constant) pool.get(cnt - 1);
			if (con.canLoadConstant(data)) {
				pool.remove(cnt - 1);
			}
			else {
				checkForTwoEntryConstant(con);
				con = null;
			}
			return con;
		}

		private static void checkForTwoEntryConstant(Constant con) {
			if (con.twoEntries) {
				// Together with the null that loadConstant adds, both slots of a two-slot entry
				// hold null.
				used.add(null);
				lastConstantWasTwoEntryConstant = true;
			}
		}

		boolean twoEntries;

		public boolean canLoadConstant(DataInputStream data) throws InvalidFileStreamException {
			try {
				code = data.readByte();
				// Tags 0, 2, 13, 14 and 21 upward reach NullConstantDataReader, which throws, so a
				// pool holding such an entry rejects the whole file.
				if (code < 0 || code >= CONSTANT_TYPE_COUNT) {
					code = (byte) CONSTANT_INVALID;
				}
				return reader[code].canLoadConstant(this, data);
			}
			catch (IOException e) {
				throw new InvalidFileStreamException(e.getMessage(), e);
			}

		}

		public byte getCode() {
			return code;
		}

		public String getString(int index) {
			// Resolves references until it reaches a UTF-8 entry: index 0 follows index1, index 1
			// follows index2, and the same index is passed on, so index 0 of a class entry gives
			// its name.
			if (isUTF) {
				return value;
			}
			Constant con = null;
			if (index == 0 && index1 >= 0) {
				con = (Constant) used.get(index1);
			}
			else {
				if (index == 1 && index2 >= 0) {
					con = (Constant) used.get(index2);
				}
			}
			if (con == null) {
				// An unset reference or an unkept target gives an empty string, which the
				// dependency code ignores.
				return "";
			}
			return con.getString(index);
		}

		public int count() {
			// Entries with a second reference, such as name-and-type, report 2.
			if (index2 >= 0) {
				return 2;
			}
			return 1;
		}

		public static List Constants() {
			return used;
		}

	}

	private abstract static class ConstantDataReader {

		public boolean canLoadConstant(Constant con,
			DataInputStream data) throws InvalidFileStreamException {
			// Clears every field first because Constant objects are reused from the pool.
			con.value = "";
			con.index1 = -1;
			con.index2 = -1;
			con.isUTF = false;
			con.twoEntries = false;

			boolean result = false;
			try {
				// true keeps the object in used; false sends it back to the spare pool.
				result = canLoad(con, data);
			}
			catch (IOException e) {
				badFile(e);
			}
			return result;
		}

		protected abstract boolean canLoad(Constant con,
			DataInputStream data) throws InvalidFileStreamException, IOException;

		protected void badFile() throws InvalidFileStreamException {
			throw new InvalidFileStreamException();
		}

		protected void badFile(Exception e) throws InvalidFileStreamException {
			throw new InvalidFileStreamException(e.getMessage(), e);
		}

	}

	private static class StringConstantDataReader extends ConstantDataReader {

		private StringConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			con.index1 = data.readUnsignedShort() - 1;
			// Rejects index 0 and any index past the pool; for example, with 9 slots, 10 maps to 9
			// and fails.
			if (con.index1 < 0 || con.index1 >= Constant.maxCount) {
				super.badFile();
			}
			return true;
		}
	}

	private static class DoubleStringConstantDataReader extends StringConstantDataReader {

		private DoubleStringConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			// Reads and checks the first index, then the second.
			super.canLoad(con, data);
			con.index2 = data.readUnsignedShort() - 1;
			if (con.index2 < 0 || con.index2 >= Constant.maxCount) {
				super.badFile();
			}
			return true;
		}
	}

	private static class IntConstantDataReader extends ConstantDataReader {

		private IntConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			data.readInt();
			// Numeric values are read only to advance the stream; they play no part in
			// dependencies.
			return false;
		}
	}

	private static class FloatConstantDataReader extends ConstantDataReader {

		private FloatConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			data.readFloat();
			return false;
		}
	}

	private static class LongConstantDataReader extends ConstantDataReader {

		private LongConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			data.readLong();
			// Marks the entry as using two pool slots.
			con.twoEntries = true;
			return false;
		}
	}

	private static class DoubleConstantDataReader extends ConstantDataReader {

		private DoubleConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			data.readDouble();
			con.twoEntries = true;
			return false;
		}
	}

	private static class UTFConstantDataReader extends ConstantDataReader {

		private UTFConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			// readUTF reads a two-byte length followed by modified UTF-8 bytes, matching the
			// layout of a class file UTF-8 entry.
			con.value = data.readUTF();
			con.isUTF = true;
			return true;
		}
	}

	private static class SkipConstantDataReader extends ConstantDataReader {

		private int size;

		private SkipConstantDataReader(int size) {
			super();
			this.size = size;
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			// Method handle, method type, dynamic, module and package entries hold only indexes;
			// they are read to advance the stream and are never stored.
			for (int i = 0; i < size; i++) {
				data.readByte();
			}
			return false;
		}
	}

	private static class NullConstantDataReader extends ConstantDataReader {

		private NullConstantDataReader() {
			super();
		}

		protected boolean canLoad(Constant con, DataInputStream data) throws InvalidFileStreamException, IOException {
			super.badFile();
			return false;
		}
	}
}
