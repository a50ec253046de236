/*
 * Modal Swing sign-on dialog that collects an access code and a verify code. The static
 * showUserCredentialsDialog builds it, blocks in show until OK or Cancel hides it, reads the codes
 * and disposes of it. The window stacks three parts top to bottom: a message area, a grid with the
 * logo, labels, code fields and buttons, and a row of server details. Both button actions share
 * the credentialsSet flag, which decides whether the codes are returned.
 */
package gov.va.med.hds.cd.m.internal;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UserCredentialsDialog extends JDialog {

    private static final String DEFAULT_TITLE = "VistA Sign-on";
    private static final String ACCESS_LABEL = "Access Code:";
    private static final String VERIFY_LABEL = "Verify Code:";
    private static final int CODE_FIELD_COLUMNS = 13;

    private static final String VA_LOGO = "VAlogo.gif";

    private static final String OK_BUTTON_LABEL = "OK";
    private static final char OK_BUTTON_MNEMONIC = 'O';

    private static final String CANCEL_BUTTON_LABEL = "Cancel";
    private static final char CANCEL_BUTTON_MNEMONIC = 'C';
    private static final String PORT_LABEL = "Port:";
    private static final String UCI_LABEL = "UCI:";
    private static final String VOLUME_LABEL = "Volume:";
    private static final String SERVER_LABEL = "Server:";

    private static final int PREFERRED_TEXT_AREA_HEIGHT = 135;

    private JLabel server;
    private JLabel volume;
    private JLabel uci;
    private JLabel port;
    
    /**
     * Shows the modal sign-on dialog and returns the entered credentials,
     * or null if the dialog was cancelled.
     */
    public static UserCredentials showUserCredentialsDialog(Frame parent, ServerInfo serverInfo) {
        UserCredentialsDialog dialog = new UserCredentialsDialog(parent, serverInfo);
        // Because the dialog is modal, show returns only after it is hidden, so the credentials
        // are read afterwards; closing the window hides it with the flag still false.
        dialog.show();
        UserCredentials credentials = dialog.getUserCredentials();
        dialog.dispose();
        return credentials;
    }
    /**
     * Created by field initializers, which run after the superclass constructor and before the
     * constructor body, so they exist when the content pane adds them.
     */
    private JPasswordField access    = new JPasswordField("", CODE_FIELD_COLUMNS);
    private JPasswordField verify    = new JPasswordField("", CODE_FIELD_COLUMNS);
    /**
     * Set only by the OK action; it stays false on Cancel or when the window is closed.
     */
    private boolean credentialsSet   = false;

    private UserCredentialsDialog (Frame parent, ServerInfo serverInfo) {
        super (parent, DEFAULT_TITLE, true);

        // Must run before createServerInfoPanel, which places these labels.
        createServerInfoLabels(serverInfo);
        
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(createInfoPane());
        getContentPane().add(createContentPane());
        getContentPane().add(createServerInfoPanel());
        // Packing first gives the dialog its size, which centerDialog needs.
        pack();
        centerDialog();
        access.requestFocus();
    }

    private void createServerInfoLabels(ServerInfo serverInfo) {
        if (serverInfo == null) {
            server   = new JLabel("TBD");
            volume   = new JLabel("TBD");
            uci      = new JLabel("TBD");
            port     = new JLabel("TBD");
        } else {
            server   = new JLabel(serverInfo.getServer());
            volume   = new JLabel(serverInfo.getVolume());
            uci      = new JLabel(serverInfo.getUci());
            port     = new JLabel(serverInfo.getPort());
        }
    }
    private void centerDialog() {
        Dimension screenSize = this.getToolkit().getScreenSize();
        // For example, a 1280x1024 screen and a 400x300 dialog give x = 440 and y = 362.
        int x = (screenSize.width - this.getWidth()) / 2;
        int y = (screenSize.height - this.getHeight()) / 2;
        setLocation(x,y);
    }
    private JComponent createInfoPane() {
        // The area is read-only and keeps the fixed text it starts with.
        JTextArea info = new JTextArea("\nTBD: Need the text returned from the connection here\n");
        info.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(info);
        Border bevelOut = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        Border bevelIn  = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        scrollPane.setBorder(BorderFactory.createCompoundBorder(bevelOut, bevelIn));
        Dimension d = scrollPane.getPreferredSize();
        // Keeps the preferred width but fixes the height at 135 pixels, whatever the length of the
        // text.
        d.height = PREFERRED_TEXT_AREA_HEIGHT;
        scrollPane.setPreferredSize(d);
        return scrollPane;
    }
    private JComponent createContentPane() {
        GridBagLayout gridbag = new GridBagLayout();
        JPanel p = new JPanel();
        // As a focus cycle root with container-order traversal, Tab follows the order of the add
        // calls and skips the unfocusable logo and labels: access, verify, OK, Cancel.
        p.setFocusCycleRoot(true);
        p.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
        p.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(6,6,6,6);
        c.ipadx = 3;
        c.ipady = 3;
        
        c.gridy = 0;
        c.gridx = 0;
        // The logo spans both rows of column 0; gridheight is reset to 1 next because the same
        // constraints object is reused for every cell.
        c.gridheight = 2;
        p.add(createLogoLabel(), c);
        
        c.gridheight = 1;
        c.gridx = 1;
        c.gridy = 0;
        // Column 1 holds the labels, column 2 the code fields and column 3 the buttons, with
        // access and OK in row 0 and verify and Cancel in row 1.
        p.add(createAccessLabel(), c);
        
        c.gridy = 1;
        p.add(createVerifyLabel(), c);

        c.gridx = 2;
        c.gridy = 0;
        p.add(access, c);
        
        c.gridy = 1;
        p.add(verify, c);

        c.gridx = 3;
        c.gridy = 0;
        p.add(createOKButton(), c);
        
        c.gridy = 1;
        p.add(createCancelButton(), c);
        return p;
    }
    private JButton createCancelButton() {
        JButton cancel = new JButton(new CancelAction());
        cancel.setFont(cancel.getFont().deriveFont(Font.BOLD));
        // Cannot become the default button, so Enter stays with OK.
        cancel.setDefaultCapable(false);
        return cancel;
    }
    private JButton createOKButton() {
        JButton ok = new JButton(new OKAction());
        ok.setFont(ok.getFont().deriveFont(Font.BOLD));
        // As the default button, OK is what Enter triggers.
        this.getRootPane().setDefaultButton(ok);
        return ok;
    }

    private JLabel createVerifyLabel() {
        JLabel l = new JLabel(VERIFY_LABEL);
        l.setHorizontalAlignment(SwingConstants.RIGHT);
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        l.setFocusable(false);
        return l;
    }
    private JLabel createAccessLabel() {
        JLabel l = new JLabel(ACCESS_LABEL);
        l.setHorizontalAlignment(SwingConstants.RIGHT);
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        l.setFocusable(false);
        return l;
    }

    private JComponent createServerInfoPanel() {
        JPanel p = new JPanel();

        // One row of four equal cells: server, volume, UCI and port.
        p.setLayout(new GridLayout(1,4));
        p.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        
        p.add(createServerInfoSubPanel(SERVER_LABEL,server));
        p.add(createServerInfoSubPanel(VOLUME_LABEL, volume));
        p.add(createServerInfoSubPanel(UCI_LABEL,uci));
        p.add(createServerInfoSubPanel(PORT_LABEL, port));
        
        return p;
    }

    private JPanel createServerInfoSubPanel(String label, JLabel value) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        
        JLabel l = new JLabel(label);
        // Changes the passed-in label itself: its font becomes bold and its text right-aligned.
        value.setFont(value.getFont().deriveFont(Font.BOLD));
        value.setHorizontalAlignment(SwingConstants.RIGHT);

        p.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        p.add(l);
        p.add(value);
        
        return p;
    }
    
    // Returns null when the dialog was cancelled; callers must check.
    private UserCredentials getUserCredentials() {
        if (credentialsSet == false) {
            return null;
        }
        // Copies the char arrays from the password fields into new strings.
        return new UserCredentials(new String(access.getPassword()), new String(verify.getPassword()));
    }
    private JLabel createLogoLabel() {
        // The relative name is resolved next to this class, in its package.
        JLabel l = new JLabel(new ImageIcon(UserCredentialsDialog.class.getResource(VA_LOGO)));
        l.setFocusable(false);
        return l;
    }
    private class OKAction extends AbstractAction {
        public OKAction() {
            super();
            this.putValue(NAME, OK_BUTTON_LABEL);
            // The char is stored as an Integer key code, as MNEMONIC_KEY expects.
            this.putValue(MNEMONIC_KEY, new Integer(OK_BUTTON_MNEMONIC));
        }
        public void actionPerformed(ActionEvent e) {
            // Set before hiding, because hiding ends the modal show and the caller reads the flag
            // right after.
            credentialsSet = true;
            UserCredentialsDialog.this.hide();
        }
    }
    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super();
            this.putValue(NAME, CANCEL_BUTTON_LABEL);
            this.putValue(MNEMONIC_KEY, new Integer(CANCEL_BUTTON_MNEMONIC));
        }
        public void actionPerformed(ActionEvent e) {
            credentialsSet = false;
            UserCredentialsDialog.this.hide();
        }
    }
}
