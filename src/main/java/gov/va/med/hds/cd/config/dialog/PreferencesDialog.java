/*
 * Shows a modal preferences window with a category tree on the left and the selected category's
 * preference page on the right. On construction it looks up the configurator and preference page
 * manager plugins, builds the layout, and asks the configurator for the configuration of the
 * plugin named by each preference page element that has no context or a context matching a
 * registered perspective. As configurationReady callbacks arrive, each usable parameter root
 * replaces the "Retrieving data..." placeholder under a hidden root. Selecting a node builds that
 * category's PreferencePage on first use and caches it in preferencePageMap. OK applies the dirty
 * field editors of the cached pages, and Cancel reloads their initial values. A Ctrl key sequence
 * typed in the tree starts a Playback thread that streams a bundled WAV resource in a fixed PCM
 * format.
 */
package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IFieldEditor;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.IPreferencePageManager;
import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.PreferencePageException;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.config.internal.ParameterTree;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.EscapeDialog;
import gov.va.med.hds.cd.spectrum.OutlineRenderer;
import gov.va.med.hds.cd.spectrum.OutlineTree;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog to show preferences for a Configurator in a tree-control
 */
public class PreferencesDialog extends EscapeDialog implements KeyListener, IConfigurationReadyListener, IParameterChangeListener, IConfigurationChangeListener {
 private JPanel outlinePanel;
 private JPanel eastPanel;
 private JPanel northPanel;
 private JPanel southPanel;
 private JButton okButton;
 private JPanel buttonPanel;
 private JButton cancelButton;
 private JPanel outlinePanelWest;
 private JPanel outlinePanelSouth;
 private JPanel outlinePanelEast;
 private JPanel preferencePagePanel;
 private JScrollPane outlineScrollPane;
 private OutlineTree configTree;
 private PreferencePanel preferencePanel;
 /**
  * Caches built preference pages by page id, so a category's page is built once per dialog; OK and
  * Cancel gather their dirty editors from here, so pages never opened contribute nothing.
  */
 private PreferencePageMap preferencePageMap = new PreferencePageMap ();
 private IConfigurator configurator;
 private IRuntimeContext runtime;
 private IDesktop desktop;
 private IPreferencePageManager preferencePageManager;
 private IPerspectiveRegistry perspectiveRegistry;
 /**
  * Starts true and is cleared only by the OK button, so closing through Cancel or the window's
  * close box leaves isCanceled() returning true.
  */
 private boolean isCanceledState = true;
 // Playback variables
 private URL url;
 /**
  * Last playback error message; shutDown sets it, and shutDown(null) clears it.
  */
 private String errStr;
 private AudioInputStream audioInputStream;
 private double duration;
 /**
  * Letters collected from Ctrl key releases; it is compared against the prefix "FAV" and reset
  * when it stops matching.
  */
 private String keySequence = "";
 /**
  * Created with the dialog; its thread field doubles as the "is playing" flag checked in
  * keyReleased.
  */
 private Playback playback = new Playback ();
    
 // Dummy root for the tree    
 private IParameterCategory configRoot = new ParameterCategory("Root", null);
 // Message we display in the tree while real nodes are retrieved from the configurators
 private IParameterCategory retrieveNode = new ParameterCategory("Retrieving data...", null);
 /**
  * Tree model over configRoot; nodes are inserted and removed through it so the OutlineTree is
  * notified of the change.
  */
 private ParameterTree configTreeModel;
 
 /**
  * Static, so the wait and default cursors are shared by all dialog instances; doOK switches the
  * root pane between them.
  */
 private static Cursor waitCursor = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);
 private static Cursor defaultCursor = Cursor.getDefaultCursor ();
    
  /**
  * Create a preferences style dialog
  * 
  * @param runtime the Prism plugin runtime
  */
  public PreferencesDialog(Frame parent, boolean modal, IRuntimeContext runtime) {
    super(parent, modal);
    
    this.runtime = runtime;
    
    // A lookup failure is only printed, leaving the field null; buildModel then returns early and
    // the tree keeps showing the placeholder node.
    try {
      this.configurator = (IConfigurator)runtime.getPluginInstance("gov.va.med.hds.cd.config");
      this.preferencePageManager = (IPreferencePageManager)runtime.getPluginInstance("gov.va.med.hds.cd.config.ui");
    } catch (PluginStartupException e) {
        e.printStackTrace();
    } catch (PluginNotFoundException e) {
        e.printStackTrace();
    }
    // The perspective registry is read once here and used later by buildModel to filter pages by
    // context.
    this.desktop = PrismUtilities.getDesktop (runtime);
    this.perspectiveRegistry = desktop.getPerspectiveRegistry ();
    
    // initTree, called from initGUI, starts the configuration requests, so the configurator fields
    // must already be set at this point.
    initGUI ();
    
    pack ();
    // Centers the packed dialog over its parent; for example a parent at x=100 with width 800 and
    // a dialog width of 600 gives x = 100 + (800 - 600) / 2 = 200.
    int x = parent.getX () + (parent.getWidth () - getWidth ()) / 2;
    int y = parent.getY () + (parent.getHeight () - getHeight ()) / 2;
    setLocation (x, y);
  }
 
  /**
   * Show an error message about a DAO failure
   * 
   * @param e the exception to report
   */
  private void showErrorMessage (final Exception e) {
      // Local Runnable so the message box is shown on the event dispatch thread while the
      // exception stays reachable through the final parameter.
      class DoShowDialog implements Runnable {
          boolean proceedConfirmed;
          public void run() {
              JOptionPane.showMessageDialog(getRootPane(), 
                                            e.getMessage (), "Data Access Error!", 
                                            JOptionPane.ERROR_MESSAGE);
          }
      }
      // Must use either invokeAndWait or invokeLater to display a dialog from a different thread
      DoShowDialog doShowDialog = new DoShowDialog();
      try {
          // Blocks the calling thread until the user dismisses the message box; invokeAndWait
          // throws an Error if called on the event dispatch thread itself, so this expects a
          // background caller such as a configurator callback.
          SwingUtilities.invokeAndWait(doShowDialog);
      }
      catch (InvocationTargetException iTe) {
          iTe.printStackTrace();
      }
      catch (InterruptedException ie) {
          ie.printStackTrace();   
      } 
  } 
    /**
     * Creates every component first, then wires the BorderLayout regions and sizes; initTree runs
     * before the tree is added to the scroll pane so the model and renderer are in place when it
     * is first shown.
     */
    private void initGUI() {
        configTree = new OutlineTree ();
        outlineScrollPane = new JScrollPane ();
        preferencePagePanel = new JPanel ();
        preferencePanel = new PreferencePanel ("Preferences");
        outlinePanelEast = new JPanel ();
        outlinePanelSouth = new JPanel ();
        outlinePanelWest = new JPanel ();
        cancelButton = new JButton ();
        okButton = new JButton ();
        buttonPanel = new JPanel ();
        southPanel = new JPanel ();
        northPanel = new JPanel ();
        eastPanel = new JPanel ();
        outlinePanel = new JPanel ();
        // The close box goes straight to closeDialog, which hides and disposes without calling
        // doCancel.
        addWindowListener (new WindowAdapter () {
                public void windowClosing(WindowEvent evt) {
                    closeDialog (evt);
                }
            });
        // This size is later replaced by pack(), which lays the window out from the preferred
        // sizes set below.
        setSize (new Dimension (600, 480));
        setTitle ("Preferences");
        // Forces modality regardless of the modal flag passed to the constructor.
        setModal (true);
        getContentPane ().add (preferencePagePanel, "Center");
        getContentPane ().add (southPanel, "South");
        getContentPane ().add (northPanel, "North");
        getContentPane ().add (eastPanel, "East");
        getContentPane ().add (outlinePanel, "West");
        // Keeps the button strip between 40 and 60 pixels high while it stretches horizontally.
        southPanel.setMaximumSize (new Dimension (32767, 60));
        southPanel.setMinimumSize (new Dimension (10, 40));
        southPanel.setPreferredSize (new Dimension (596, 60));
        southPanel.setBorder (BorderFactory.createEtchedBorder ());
        southPanel.setLayout (new BorderLayout ());
        southPanel.add (buttonPanel, "East");
        // Caps the outline column at 200 pixels wide so extra width goes to the preference page in
        // the center.
        outlinePanel.setMaximumSize (new Dimension (200, 32767));
        outlinePanel.setMinimumSize (new Dimension (100, 200));
        outlinePanel.setPreferredSize (new Dimension (195, 385));
        outlinePanel.setLayout (new BorderLayout ());
        outlinePanel.add (outlinePanelEast, "East");
        outlinePanel.add (outlinePanelSouth, "South");
        outlinePanel.add (outlinePanelWest, "West");
        outlinePanel.add (outlineScrollPane, "Center");
        buttonPanel.setMaximumSize (new Dimension (220, 32767));
        buttonPanel.setMinimumSize (new Dimension (180, 10));
        buttonPanel.setPreferredSize (new Dimension (200, 10));
        // Glue on both sides of the buttons with a 5 pixel rigid gap centers the OK and Cancel
        // pair within buttonPanel.
        buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add (Box.createHorizontalGlue ());
        buttonPanel.add (okButton);
        buttonPanel.add (Box.createRigidArea (new Dimension (5, 21)));
        buttonPanel.add (cancelButton);
        buttonPanel.add (Box.createHorizontalGlue ());
        okButton.setText ("OK");
        // The canceled flag is cleared before doOK runs, so isCanceled() reports false once the
        // dialog has been disposed.
        okButton.addActionListener (new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    isCanceledState = false;
                    doOK();
                    setVisible (false);
                    dispose ();
                }
            });        
        okButton.setMaximumSize (new Dimension (75, 21));
        okButton.setMinimumSize (new Dimension (75, 21));
        okButton.setPreferredSize (new Dimension (75, 21));
        cancelButton.setText ("Cancel");
        // Resets the dirty editors before hiding and disposing, so the cached pages show their
        // initial values again.
        cancelButton.addActionListener (new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    doCancel ();
                    setVisible (false);
                    dispose ();
                }
            });        
        cancelButton.setMaximumSize (new Dimension (75, 21));
        cancelButton.setMinimumSize (new Dimension (75, 21));
        cancelButton.setPreferredSize (new Dimension (75, 21));
        outlinePanelEast.setMaximumSize (new Dimension (10, 32767));
        outlinePanelWest.setMaximumSize (new Dimension (10, 32767));
        northPanel.setMaximumSize (new Dimension (32767, 10));
        eastPanel.setMaximumSize (new Dimension (10, 32767));
        preferencePagePanel.setPreferredSize (new Dimension (390, 385));
        preferencePagePanel.setLayout (new BorderLayout ());
        // Starts building the tree model, which also sends the configuration requests to the
        // configurator.
        initTree ();
        outlineScrollPane.getViewport ().add (configTree);
        configTree.setBounds (new Rectangle (73, 213, 74, 72));
        outlineScrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        outlineScrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        preferencePagePanel.add (preferencePanel, "Center");
        // The key listener sits on the tree only, so the key sequence in keyReleased is detected
        // only while the tree has focus.
        configTree.addKeyListener(this);
        pack ();
    }
    /**
     * Fire the <code>doApply</code> method of the dirty <code>FieldEditor</code>s in
     * each of the <code>PreferencePage</code> instances that have been registered in the map
     */
    private void doOK () {
      // The wait cursor is set only when a root pane exists, and the same null check guards
      // restoring the default cursor afterwards.
      JRootPane root = getRootPane (); 
      if (null != root)
        root.setCursor (waitCursor);
      // Collects dirty editors from every cached page; a failing doApply is printed and the loop
      // goes on to the next editor, so one failure does not block the rest.
      FieldEditorList dirtyEditors = preferencePageMap.getDirtyEditors ();
      for (int i = 0; i < dirtyEditors.size (); i++) {
        IFieldEditor dirtyEditor = dirtyEditors.get (i);
        try {
          dirtyEditor.doApply ();
        }
        catch (ConfigurationException e) {
          e.printStackTrace ();
        }
      }
      if (null != root) 
        root.setCursor (defaultCursor);
    }
     
    /**
     * Reload the initial value of each dirty FieldEditor and clear its dirty flag.
     * 
     */    
    private void doCancel () {
      // Each dirty editor must be a FieldEditor, since the casts below would otherwise throw
      // ClassCastException; reloading the initial value before clearing the dirty flag leaves the
      // editor both unchanged and clean.
      FieldEditorList dirtyEditors = preferencePageMap.getDirtyEditors ();
      for (int i = 0; i < dirtyEditors.size (); i++) {
        // reset each of the dirty editors
        IFieldEditor dirtyEditor = dirtyEditors.get (i);
        ((FieldEditor)dirtyEditor).loadInitialValue ();
        ((FieldEditor)dirtyEditor).setDirty (false);
      }    
    }
  /**
   * Initialize the outline TreeView adding listeners
   */
  private void initTree () {
   // Single selection keeps the right-hand panel tied to one category at a time.
   configTree.getSelectionModel ().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
   configTree.addTreeSelectionListener (new OutlineSelectionListener ());
   configTree.setRootVisible (false);
   configTree.setShowsRootHandles (true);
   ToolTipManager.sharedInstance ().registerComponent (configTree);
   configTree.setCellRenderer (new OutlineRenderer (2));
   // The placeholder goes in before the model is built, so the tree shows it until the first
   // usable configuration arrives and buildConfigNode removes it.
   configRoot.insert (retrieveNode);
   configTreeModel = new ParameterTree (configRoot);
   configTree.setModel (configTreeModel);
   ((OutlineRenderer)configTree.getCellRenderer()).setUseBold (false);   
   // Each request made here reports back through configurationReady or configurationCallFailed on
   // this dialog.
   buildModel ();
  }
 
  /**
   * Request the configuration of each plugin that contributes a preference page
   * whose context is absent or matches a registered perspective
   */  
  private void buildModel () {
    // Without both plugins no requests are made, and the tree keeps only the placeholder node.
    if (this.preferencePageManager == null || configurator == null)
      return;
    IConfigurationElement[] preferencePageElements = this.preferencePageManager.getPreferencePageElements();
    IPerspectiveDescriptor[] perspectiveDescriptors = perspectiveRegistry.getPerspectiveDescriptors();
    for (int i = 0; i < preferencePageElements.length; i++) {
      // A null context means the page is shown regardless of the registered perspectives.
      String ppContext = preferencePageElements[i].getAttribute("context");
      
      // If no context is provided this preference page will show
      if (ppContext == null || isPerspectiveActive (perspectiveDescriptors, ppContext)) {
        // Elements without a plugin attribute are skipped, since no configuration can be requested
        // for them.
        String pluginId = preferencePageElements[i].getAttribute("plugin");     
        if (pluginId != null) {
           try {
               configurator.getConfiguration(pluginId, this);
           } catch (ConfigurationException e) {
               e.printStackTrace();
           }
        }
       }
    }   
  } 
  /**
   * Linear search returning true as soon as ppId equals the id of any registered descriptor; with
   * ids {"a","b"}, "b" returns true and "c" returns false, and an empty array returns false.
   */
  private boolean isPerspectiveActive (IPerspectiveDescriptor[] perspectiveDescriptors, String ppId) {
    boolean active = false;
    for (int j = 0; j < perspectiveDescriptors.length; j++) {
      String perspectiveId = perspectiveDescriptors[j].getId ();
      if (ppId.equals (perspectiveId)) {
        active = true;
        break;
      }
    }
    return active;
  }
  /**
   * A configuration gets a tree node only when its parameter root exists and has both a non-empty
   * name and a non-empty preference page id; others are ignored without a message.
   */
  private void buildConfigNode (IConfiguration configuration) {
    IParameterCategory pRoot = configuration.getParameterRoot (); 
    if (pRoot != null && 
       !pRoot.getName ().equals ("") && 
       !pRoot.getPreferencePage ().equals ("")) {
      // The placeholder is removed only once, by the first accepted configuration, after which
      // retrieveNode is null and later configurations are simply appended under configRoot.
      if (retrieveNode != null) {
        configTreeModel.removeNodeFromParent (retrieveNode);
        retrieveNode = null;
      }
      configTreeModel.insertNodeInto (pRoot, configRoot);
    } 
  }
   
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.config.IConfigurationChangeListener#configurationChanged(gov.va.med.hds.cd.config.ConfigurationChangeEvent)
   */
  public void configurationChanged(ConfigurationChangeEvent cce) {
    
  }
   
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.config.IConfigurationReadyListener#configurationReady(gov.va.med.hds.cd.config.ConfigurationReadyEvent)
   */
  public void configurationReady(ConfigurationReadyEvent cre) {
    // The dialog registers for change events on each delivered configuration, though its
    // configurationChanged handler is empty.
    IConfiguration configuration = cre.getConfiguration ();
    configuration.addConfigurationChangeListener (this);
    buildConfigNode (configuration);
  }
   
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.config.IConfigurationReadyListener#configurationCallFailed(gov.va.med.hds.cd.config.ConfigurationException)
   */
  public void configurationCallFailed(ConfigurationException ce) {
    // The failure is reported in a message box; the tree is left as it was, so the placeholder
    // remains if no other configuration succeeded.
    showErrorMessage (ce);
  }
   
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.config.IParameterChangeListener#parameterChanged(gov.va.med.hds.cd.config.ParameterChangeEvent)
   */
  public void parameterChanged(ParameterChangeEvent pce) {
  }
  /**
   * Shows the page for the selected category, building it through the preference page manager on
   * first selection and reusing the cached instance afterwards.
   */
  private class OutlineSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent tSe) {
      // The cast assumes every node in the model implements IParameterCategory; a null result
      // comes from a cleared selection and is ignored.
      IParameterCategory paramTreeNode = (IParameterCategory)configTree.getLastSelectedPathComponent ();
      if (paramTreeNode == null || !(paramTreeNode instanceof IParameterCategory))
        return;
      if (null != paramTreeNode) {
        String preferencePageId = paramTreeNode.getPreferencePage ();
        // Rebuild the preference page only if it hasn't yet been retrieved
        PreferencePage preferencePage = null;
        // A category with an empty page id leaves preferencePage null, so the panel is given a
        // null page for it.
        if (!"".equals (preferencePageId)) { 
          if (preferencePageMap.containsKey (preferencePageId)) { 
            preferencePage = (PreferencePage)preferencePageMap.get (preferencePageId);
          }
          else {
            try {
              // A null page is turned into a PreferencePageException that is only printed; since
              // nothing is cached, the next selection of that category tries again.
              preferencePage = (PreferencePage)preferencePageManager.getPreferencePage (preferencePageId);
              if (preferencePage == null) 
                throw new PreferencePageException ("Non-existent PreferencePage identified for category" + 
                                                    paramTreeNode.toString ());
              // The page needs its category and runtime before initializeFieldEditors, and it is
              // cached only after that succeeds, so a page failing midway is not stored.
              preferencePage.setParameterCategory (paramTreeNode);
              preferencePage.setRuntime (runtime);
              preferencePage.initializeFieldEditors ();
              preferencePageMap.add (preferencePageId, preferencePage);
            }
            catch (PreferencePageException e) {
              e.printStackTrace ();
            }
          }
        }
        if (preferencePage != null)
          SwingUtilities.updateComponentTreeUI (preferencePage);
        // Called even when preferencePage is null, so the panel decides what to show for a
        // category without a page.
        preferencePanel.setPrefPage (preferencePage, paramTreeNode);              
      }    
    }
  }
  
 /**
  * Determine if the dialog was canceled or not
  * 
  * @return true if the dialog was canceled; otherwise false
  */
  public boolean isCanceled () {
    // True unless the OK button was used; see isCanceledState.
    return isCanceledState;    
  }
  
  /**
   * Close the preferences dialog and dispose of all objects
   * 
   * @param evt
   */
  private void closeDialog(WindowEvent evt) {
	    // Hides and disposes only; unlike the Cancel button, dirty editors are not reset here.
	    setVisible (false);
	    dispose ();
	  }
  /**
   * Create an AudioInputStream from an arbitrary URL
   * @param url the source of the audio
   */
  public void createAudioInputStream (URL url) {
      // A null URL only prints a message and leaves the current stream and duration as they were.
      if (url != null) { 
          try { 
              this.url = url;
              errStr = null;
              // Any previous stream is closed before being replaced.
              if (audioInputStream != null)
                  audioInputStream.close ();
              audioInputStream = AudioSystem.getAudioInputStream (url);
              // Duration comes from frames and frame rate; for example 88200 frames at 44100
              // frames per second gives 2000 ms, so duration is 2.0 seconds.
              long milliseconds = (long)((audioInputStream.getFrameLength () * 1000) / audioInputStream.getFormat ().getFrameRate ());
              duration = milliseconds / 1000.0; 
          } catch (Exception ex) {ex.printStackTrace ();}
      } else {System.err.println ("Invalid URL.");}
  } // createAudioInputStream
    /**
     * Plays the loaded stream on its own thread; the volatile thread field is the running flag,
     * and clearing it makes the write loop in run() stop at its next check.
     */
    public class Playback implements Runnable { 
        SourceDataLine line;
        volatile Thread thread;

        /**
         * Each call creates and starts a fresh thread; keyReleased guards against starting while
         * thread is still set.
         */
        public void start () {
            errStr = null;
            thread = new Thread (this);
            thread.setName ("Playback");
            thread.start ();
        }
        /**
         * Clearing the reference ends the loop after the current read and write; run() then skips
         * drain and stops the line right away.
         */
        public void stop () {
            thread = null;
        }
        /**
         * Records the message, printing it when not null, and clears the thread reference so the
         * player counts as idle.
         */
        private void shutDown (String message) {
            if ((errStr = message) != null) { 
                System.err.println (errStr);
            }
            if (thread != null) {
                thread = null;
            }
        }
        /**
         * Requested line buffer size in bytes, passed to line.open; the line may report a
         * different size afterwards.
         */
        final int bufSize = 32767; 

        /**
         * The stream is reloaded from url at the start of each run, so a replay starts from a
         * newly opened stream.
         */
        public void run () { 
            if (url != null)
            	createAudioInputStream (url);
            // make sure we have something to play
            if (audioInputStream == null) {
                shutDown("No loaded audio to play back"); 
                return;
            }
            // reset to the beginnning of the stream
            try {
                // Rewinds to the stream's mark; a stream that cannot reset ends playback with a
                // message.
                audioInputStream.reset();
            } catch (Exception e) { 
                shutDown ("Unable to reset the stream\n" + e);
                return; 
            }
            // get an AudioInputStream of the desired format for playback
            AudioFormat format = getFormat (); 
            // Converts the loaded audio to the fixed format from getFormat, so the line is opened
            // in one format whatever the source file uses.
            AudioInputStream playbackInputStream = AudioSystem.getAudioInputStream (format, audioInputStream);
            if (playbackInputStream == null) { 
                shutDown("Unable to convert stream of format " + 
                audioInputStream + " to format " + format);
                return; 
            }
            // Describes a source line for that format; an unsupported line ends playback before
            // anything is opened.
            DataLine.Info info = new DataLine.Info (SourceDataLine.class, format);
            if (!AudioSystem.isLineSupported(info)) {
                shutDown ("Line matching " + info + " not supported.");
                return;                     

            }
            // get and open the source data line for playback.
            try { 
                // Opening can fail if the line is busy, in which case playback ends with a
                // message.
                line = (SourceDataLine) AudioSystem.getLine (info);
                line.open (format, bufSize);
            } catch (LineUnavailableException ex) {
                shutDown("Unable to open the line: " + ex);
                return;          
            } 
            // play back the captured audio data               
            int frameSizeInBytes = format.getFrameSize();
            // Reads an eighth of the line's byte buffer as a frame count; if the line reports
            // 32764 bytes, that is 4095 frames, or 16380 bytes at the 4-byte frame size.
            int bufferLengthInFrames = line.getBufferSize() / 8;
            int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
            byte[] data = new byte[bufferLengthInBytes];
            int numBytesRead = 0; 
            // start the source data line
            line.start (); 
            // Each pass reads one chunk and writes it to the line; the loop exits at end of
            // stream, on an error, or when stop() or shutDown clears thread.
            while (thread != null) {
                try {
                    if ((numBytesRead = playbackInputStream.read (data)) == -1) { 
                        break;
                    } 
                    int numBytesRemaining = numBytesRead; 
                    // write may accept fewer bytes than offered, so it is repeated until the
                    // remaining count reaches zero.
                    while (numBytesRemaining > 0 ) { 
                        numBytesRemaining -= line.write (data, 0, numBytesRemaining); 
                    }
                } catch (Exception e) { 
                    shutDown ("Error during playback: " + e); 
                    break;
                }
            }
            // we reached the end of the stream.
            // stop and close the line.
            if (thread != null) { 
                line.drain ();
            }
            line.stop ();
            line.close ();
            line = null; 
            try {
                playbackInputStream.close ();
            } catch (Exception e) {
                e.printStackTrace ();
            }
            // Clears errStr and the thread reference so a later key sequence can start playback
            // again.
            shutDown (null);
        } 
    } // End PlayBack Class
    /**
     * Signed 16-bit little-endian stereo PCM at 44100 Hz; the frame size is (16 / 8) * 2 = 4 bytes
     * and the frame rate equals the sample rate.
     */
    public AudioFormat getFormat () { 
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        float rate = 44100.0f; 
        int sampleSize = 16;
        boolean bigEndian = false;
        int channels = 2; 
        return new AudioFormat (encoding, rate, sampleSize, channels,
        (sampleSize / 8) * channels, rate, bigEndian); 
    }
  /**
   * Empty; the sequence is tracked on key release instead.
   */
  public void keyPressed(KeyEvent e) {
      
  } 
  /**
   * Only releases with a modifier mask of exactly 2 (InputEvent.CTRL_MASK, Ctrl alone) add
   * letters; for example Ctrl+F then Ctrl+A gives "FA", and a following Ctrl+X makes "FAX", which
   * is not a prefix of "FAV" and resets to "". Keys without Ctrl neither add nor reset.
   */
  public void keyReleased(KeyEvent e) { 
      if ((e.getModifiers() == 2) && (keySequence.length() < 3) ) { 
          keySequence += KeyEvent.getKeyText(e.getKeyCode()); 
          if (!"FAV".startsWith(keySequence))
              keySequence = "";
      }
      // A complete sequence starts playback only when no playback thread is set, and the sequence
      // is reset either way.
      if (keySequence.equals("FAV") ) { 
          if (playback.thread == null) {
              // The resource is looked up relative to this class's package.
              url = this.getClass().getResource("favcolor.wav"); 
              createAudioInputStream(url);
              playback.start ();
          }
          keySequence = ""; 
      }
  }
  /**
   * Empty; typed-key events are not used.
   */
  public void keyTyped(KeyEvent e) {
      
  }
} // PreferencesDialog
