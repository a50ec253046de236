/*
 * Represents an installed plugin for tests: a directory name of the form id_version, plus a list
 * of file entries. manifest.xml always comes first, followed by up to three jars given as
 * "name,crc,size" strings. The shorter constructors chain to the six-argument one, and getFiles
 * returns the File of each entry in that order.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MockExistingPlugin implements IExistingPlugin,
        IMUMConstants, IMUMTestConstants {

    private String directory;
    private String id;
    private Version version;
    private List files;
    /**
     * The defaults match MockPluginSpec's fixed entries: manifest.xml with CRC 12345 and size 70,
     * and test.jar with CRC 98765 and size 1000. A spec for the same plugin therefore needs no
     * update unless its jar CRC is changed.
     */
    public MockExistingPlugin(int index) {
        // The index selects one of the MOCKJAR_DATA plugins.
        this((String)MOCKJAR_DATA[index][0], 12345L, 70L, "test.jar,98765,1000");

    }
    public MockExistingPlugin(String dir, long manifestCRC, long manifestSize,
            String jar1) {
        this(dir, manifestCRC, manifestSize, jar1, null, null);
    }
    public MockExistingPlugin(String dir, long manifestCRC, long manifestSize,
            String jar1, String jar2) {
        this(dir, manifestCRC, manifestSize, jar1, jar2, null);
    }
    public MockExistingPlugin(String dir, long manifestCRC, long manifestSize,
            String jar1, String jar2, String jar3) {
        this.files = new ArrayList();
        this.directory = dir;
        int i = dir.indexOf("_");
        this.id = dir.substring(0, i);
        this.version = new Version(dir.substring(i + 1));
        File file = new File("manifest.xml");
        this.files.add(new ExistingFileEntry(file, manifestCRC, manifestSize));
        addJar(jar1);
        addJar(jar2);
        addJar(jar3);
    }
    /**
     * @param jar "name,crc,size" description of a jar, or null for none.
     */
    private void addJar(String jar) {
        if(jar != null) {
            // For "test.jar,98765,1000" this adds test.jar with CRC 98765 and size 1000; a
            // non-numeric field throws NumberFormatException.
            String[] bits = jar.split(",");
            File file = new File(bits[0]);
            this.files.add(new ExistingFileEntry(file, Long.parseLong(bits[1]), Long.parseLong(bits[2])));
        }
    }
    public ExistingFileEntry getFile(int index) {
        return (ExistingFileEntry)this.files.get(index);
    }

    public String getID() {
        return this.id;
    }

    public Version getVersion() {
        return this.version;
    }

    public String getDirectory() {
        return this.directory;
    }

    public int getFileCount() {
        return this.files.size();
    }
    public File[] getFiles() {
        File[] fileList = new File[getFileCount()];
        for(int i = 0; i < fileList.length; i++) {
            fileList[i] = getFile(i).getFile();
        }
        return fileList;
    }

}
