/*
 * Builds a Swing tree model from a fixed, built-in list of caret-delimited rows. getTree takes the
 * rows from getBrokerData and parses each one through the inner TextNode into a node id, a display
 * value and a parent id. Each row is wrapped in a BufferItem inside a DefaultMutableTreeNode and
 * attached under the node already registered for its parent id. The first row becomes the root,
 * and every later row must name a parent that appears earlier in the list.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class MockMDisplayGroupTreeDAO implements IDisplayGroupTreeDAO {

    /**
     * Accepts the runtime and configuration and ignores them, so the tree depends only on the
     * built-in rows.
     */
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
            String propertyName, Object data) throws Exception {}

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO#getTree()
     */
    public TreeModel getTree() {
        String results[] = getBrokerData();
        TreeMap nodeMap = new TreeMap();
        // The first row becomes the root. Its parent id, 0 in the data, is never looked up.
        TextNode textNode = new TextNode(results[0]);
        BufferItem item = new BufferItem(textNode.getValue(), textNode.getNodeID());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(item);
        // Maps node id to tree node so that later rows can find their parent by id. A duplicate id
        // would replace the earlier entry, and any later children would then attach to the newer
        // node.
        nodeMap.put(textNode.getNodeID(), root);
        TreeModel result = new DefaultTreeModel(root);
        for (int i = 1; i < results.length; i++) {
            textNode = new TextNode(results[i]);
            BufferItem item1 = new BufferItem(textNode.getValue(), textNode.getNodeID());
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(item1);
            nodeMap.put(textNode.getNodeID(), node);
            // Parents must come before their children. For 31^UNIT DOSE MEDICATIONS^24, the node
            // for 24 was registered three rows earlier. A parent id not yet in the map makes get
            // return null, and add then fails with a NullPointerException.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodeMap.get(textNode.getParentID());
            parent.add(node);
        }
        return result;
    }
    
    /**
     * Splits one row on carets and keeps only its first three pieces, so a fourth piece such as
     * the trailing + is dropped.
     */
    private class TextNode {
        
        private String nodeID;
        private String value;
        private String parentID;
        
        private TextNode(){}
        
        public TextNode(String text) {
            nodeID = StringUtil.piece(text, '^', 1);
            value = StringUtil.piece(text, '^', 2);
            parentID = StringUtil.piece(text, '^', 3);
        }

        public String getNodeID() {
            return nodeID;
        }

        public String getParentID() {
            return parentID;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Rows have the form id^value^parentId with an optional fourth piece. The indentation only
     * mirrors the nesting; the parent id alone decides where a node is placed.
     */
    private String[] getBrokerData() {
        String responses[] = {
       
            "1^ALL SERVICES^0^+", 
            "2^PHARMACY^1^+", 
                "24^INPATIENT MEDICATIONS^2^+",
                    "31^UNIT DOSE MEDICATIONS^24", 
                    "32^IV MEDICATIONS^24^+", 
                        "61^PARENTERAL NUTRITION^32", 
                "25^OUTPATIENT MEDICATIONS^2",                 
            "3^LABORATORY^1^+", 
                "8^CHEMISTRY^3", 
                "9^HEMATOLOGY^3", 
                "10^MICROBIOLOGY^3", 
                "53^BLOOD BANK^3", 
                "54^ANATOMIC PATHOLOGY^3", 
                "34^ELECTRON MICROSCOPY^3", 
                "36^SURGICAL PATHOLOGY^3", 
                "33^AUTOPSY^3", 
                "63^CYTOLOGY^3", 
            "13^IMAGING^1^+", 
                "46^CT SCAN^13", 
                "45^GENERAL RADIOLOGY^13", 
                "47^MAGNETIC RESONANCE IMAGING^13", 
                "48^ANGIO/NEURO/INTERVENTIONAL^13^+",
                "49^CARDIOLOGY STUDIES (NUC MED)^13^+", 
                "50^NUCLEAR MEDICINE^13", 
                "51^ULTRASOUND^13", 
                "52^VASCULAR LAB^13", 
                "62^MAMMOGRAPHY^13", 
            "14^DIETETICS^1^+", 
                "19^DIET ORDERS^14", 
                "20^TUBEFEEDINGS^14", 
                "21^DIETETIC CONSULTS^14", 
                "22^DIET ADDITIONAL ORDERS^14", 
                "23^EARLY/LATE TRAYS^14", 
                "60^PRECAUTIONS^14", 
            "30^CONSULTS^1^+",          
            "55^PROCEDURES^1", 
            "18^VITALS/MEASUREMENTS^1", 
            "26^NURSING^1^+", 
                "43^ACTIVITY^26", 
            "27^SURGERY^1", 
            "28^M.A.S.^1^+", 
                "57^DIAGNOSIS^28", 
                "58^CONDITION^28",
            "16^OTHER HOSPITAL SERVICES^1", 
            "56^ALLERGIES^1", 
            "59^SUPPLIES/DEVICES^1"
        }; 
        return responses;
    }
}
