package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Builds the display group tree from one ALLTREE call, with one node per returned line.
 */
public class MDisplayGroupTreeDAO extends AbstractMDAO implements
IDisplayGroupTreeDAO {


    private static final String ALLTREE_RPC_KEY = "ALLTREE";
    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO#getTree()
     */
    public TreeModel getTree() throws QueryDAOException {

        // key = nodeID, value = DefaultMutableTreeNode
        TreeMap nodeMap = new TreeMap();

        String callResult = null;
        try {
            // Any call failure is rethrown as QueryDAOException, so callers only see that one
            // exception type.
            callResult = mumps.callRPC(ALLTREE_RPC_KEY);
        } catch (Exception e) {
            throw new QueryDAOException(e);
        }

        String[] results = null;

        if (callResult.length() > 0) {
            // Splits on CRLF or a bare LF, so either line ending gives one node per line.
            results = callResult.split("\\r\\n|\\n");
        } else {
            // instead of returning null, create a tree with the root node
            // only, so that the querytool can get itself going
            results = new String[] { "" };
        }

        // create a DefaultTreeModel with the root node (the first returned
        // node)
        TextNode textNode = new TextNode(results[0]);
        // The first line always becomes the root, and its parent piece is never read.
        BufferItem item = new BufferItem(textNode.getValue(), textNode.getNodeID());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(item);
        nodeMap.put(textNode.getNodeID(), root);
        TreeModel result = new DefaultTreeModel(root);
        // add all the child nodes and link them up to the proper parents
        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode parent = null;
        // Lines must come parent-first, because a child's parent ID is looked up among nodes
        // already added. An unknown or empty parent ID ends the build with a NullPointerException.
        // A repeated node ID replaces the earlier map entry, so later children attach to the newer
        // node.
        for (int i = 1; i < results.length; i++) {
            textNode = new TextNode(results[i]);
            item = new BufferItem(textNode.getValue(), textNode.getNodeID());
            node = new DefaultMutableTreeNode(item);
            nodeMap.put(textNode.getNodeID(), node);
            parent = (DefaultMutableTreeNode) nodeMap.get(textNode.getParentID());
            parent.add(node);
        }

        return result;
    }

    private class TextNode {

        // the pieces as actual fields
        private String nodeID;

        private String value;

        private String parentID;

        private TextNode() {
        }

        /**
         * For example, "5^Labs^1" gives node ID "5", value "Labs" and parent ID "1".
         */
        public TextNode(String text) {

            //build piece 1
            nodeID = StringUtil.piece(text, '^', 1);

            // build piece 2
            value = StringUtil.piece(text, '^', 2);

            // build piece 3
            parentID = StringUtil.piece(text, '^', 3);
        }

        /**
         * @return Returns the nodeID.
         */
        public String getNodeID() {

            return nodeID;
        }

        /**
         * @return Returns the parentID.
         */
        public String getParentID() {

            return parentID;
        }

        /**
         * @return Returns the value.
         */
        public String getValue() {

            return value;
        }
    }
}
