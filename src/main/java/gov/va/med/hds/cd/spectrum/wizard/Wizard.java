/*
 * Hosts a multi-page wizard: one page at a time from an IPageSetModel sits in a card-layout area
 * under a status bar with title and progress, above Cancel, Back, Next and Finish buttons. A Back,
 * Next or Finish press notifies registered action listeners with a request code and checks the
 * current page. It then marks a request pending, disables navigation and asks the model for a
 * page. When the model fires its page event, firePageAvailable swaps in the model's current page
 * on the event dispatch thread and re-enables the buttons. setModel must come before any request
 * or Cancel, since those paths and the button updates use the model.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class Wizard extends JPanel implements IWizard {
  // UI components
  private JPanel contextPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private JButton backButton = new JButton();
  private JButton nextButton = new JButton();
  private JButton finishButton = new JButton();

  /**
   * Holds at most one page at a time, shown through cardLayout.
   */
  private JPanel contentCollectionPanel = new JPanel();
  private JPanel statusPanel = new JPanel();
  private JPanel separatorPanel = new JPanel();
  private JPanel borderLinePanel = new JPanel();
  private CardLayout cardLayout = new CardLayout();
  private JLabel statusText = new JLabel();
  private JLabel progressLabel = new JLabel();
  private JProgressBar progressBar = new JProgressBar();

  /**
   * Outside listeners told of each request by its code; kept apart from the model's own listener
   * list.
   */
  private EventListenerList eventListeners = new EventListenerList();

  private IPageSetModel model;// implements a strategy for managing the page-to-page workflow

  /**
   * True from the moment a request is accepted until a page arrives or Cancel is pressed. While it
   * is set, Back, Next, Finish, reset and goToPage calls are ignored, and pages are only accepted
   * while it is set. Volatile because isProcessingRequest reads it without the lock.
   */
  private volatile boolean pendingRequest = false;

  /**
   * Null until the first page arrives; while null, no page validation happens and Finish is
   * enabled.
   */
  private IWizardPage currentPage;

  /**
   * Never changes from zero, so every page is added under card name "1".
   */
  private int panelNumber = 0;

  /* Listens for page readiness events from the model. */
  private ActionListener actionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      firePageAvailable();
    } // actionPerformed()
  };

  public Wizard() {
    init();
  }

  public void setModel(IPageSetModel model) {
    // Detaching from the previous model stops its late page events from replacing pages of the new
    // one.
    if (this.model != null) {
      this.model.removePageGeneratedListener(actionListener);
    }

    this.model = model;
    model.addPageGeneratedListener(actionListener);

    // The progress bar is a Swing component, so its range is set on the event dispatch thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          resetProgressBar(model);
        } // run()
      });
    } else {
      resetProgressBar(model);
    }
  }

  private void resetProgressBar(IPageSetModel model) {
    progressBar.setMinimum(0);
    // The maximum is size minus one: a model of five pages gives a range of 0 to 4.
    progressBar.setMaximum(model.size() - 1);
  }

  public IPageSetModel getModel() {
    return model;
  }

  synchronized public void goNext() {
    if (pendingRequest) {
      return;
    }

    // Listeners hear of the press before validation, so they are told even when the page refuses
    // to move on.
    notifyListeners(NEXT_REQUESTED);
    if (readyForNext()) {
      model.getNextRequest();
    }
  }

  /**
   * Shared by Next, Back, Finish and goToPage, so the current page's isOkToGoNext check applies to
   * going back as well.
   */
  private boolean readyForNext() {
    if (currentPage != null && !currentPage.isOkToGoNext()) {
      displayErrorDialog(currentPage.getErrorMessage());
      return false;
    }

    // Set before the model is called, so a model that fires its page event synchronously inside
    // the request finds the request pending. That thread already holds the lock, so it can enter
    // the synchronized firePageAvailable.
    pendingRequest = true;
    updateButtons();
    return true;
  }

  private void displayErrorDialog(String message) {
    JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
    // The option pane's dialog is modal, so show blocks until the user dismisses it.
    JDialog dialog = optionPane.createDialog(this, "Input Needed");
    dialog.show();
    dialog.dispose();
  }

  synchronized public void goFinish() {
    if (pendingRequest) {
      return;
    }

    if (readyForNext()) {
      model.getFinishRequest();
    }
    // Unlike Next and Back, listeners are told after the model request, and they are told even
    // when validation fails.
    notifyListeners(FINISH_REQUESTED);
  }

  synchronized public void goBack() {
    if (pendingRequest) {
      return;
    }

    notifyListeners(BACK_REQUESTED);
    if (readyForNext()) {
      model.getPrevRequest();
    }
  }

  synchronized public void goCancel() {
    // Not blocked by a pending request and not passed to the model; clearing the flag means a page
    // arriving later for the abandoned request is dropped.
    notifyListeners(CANCEL_REQUESTED);
    pendingRequest = false;
    updateButtons();
  }

  synchronized public void addActionListener(ActionListener al) {
    eventListeners.add(ActionListener.class, al);
  }

  synchronized public void removeActionListener(ActionListener al) {
    eventListeners.remove(ActionListener.class, al);
  }

  public void setButtonHeight(int height) {
    // Every button gets a fixed width of 80 and the given height.
    cancelButton.setMinimumSize(new Dimension(80, height));
    cancelButton.setMaximumSize(new Dimension(80, height));
    cancelButton.setPreferredSize(new Dimension(80, height));
    backButton.setMinimumSize(new Dimension(80, height));
    backButton.setMaximumSize(new Dimension(80, height));
    backButton.setPreferredSize(new Dimension(80, height));
    nextButton.setMinimumSize(new Dimension(80, height));
    nextButton.setMaximumSize(new Dimension(80, height));
    nextButton.setPreferredSize(new Dimension(80, height));
    finishButton.setMinimumSize(new Dimension(80, height));
    finishButton.setMaximumSize(new Dimension(80, height));
    finishButton.setPreferredSize(new Dimension(80, height));
  }

  synchronized private void firePageAvailable() {
    // Pages fired when nothing is pending, such as after Cancel, are ignored.
    if (!pendingRequest) {
      return;
    }

    if (!SwingUtilities.isEventDispatchThread()) {
      // Reschedules itself on the event dispatch thread, where the pending flag is checked again,
      // so a Cancel in between still drops the page.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          firePageAvailable();
        } // run()
      });
      return;
    }

    // Only one page is held, so removing component 0 clears the previous page from both the panel
    // and the layout.
    if (contentCollectionPanel.getComponentCount() > 0) {
      Component c = contentCollectionPanel.getComponent(0);
      cardLayout.removeLayoutComponent(c);
      contentCollectionPanel.removeAll();
    }

    currentPage = model.getCurrentPage();
    if (currentPage != null) {
      // The page is cast to Component, so a page that isn't one throws ClassCastException here.
      contentCollectionPanel.add((Component) currentPage, Integer.toString(panelNumber + 1));
      cardLayout.addLayoutComponent((Component) currentPage, Integer.toString(panelNumber + 1));
      cardLayout.first(contentCollectionPanel);

      // If feasible, update the progress meter at the top and the status label.
      progressBar.setValue(model.getCurrentPageNum());
      statusText.setText(currentPage.getTitle());
    }

    // Cleared even when the model has no current page, so the wizard becomes usable again.
    pendingRequest = false;
    updateButtons();
  }

  private void notifyListeners(int actionSelected) {
    if (eventListeners.getListenerCount(ActionListener.class) > 0) {
      EventListener[] listeners = eventListeners.getListeners(ActionListener.class);
      // The request code travels as the event ID, for example NEXT_REQUESTED gives ID 3, with an
      // empty command string.
      ActionEvent ae = new ActionEvent(this, actionSelected, "");
      for (int i = 0; i < listeners.length; i++) {
        ActionListener listener = (ActionListener) listeners[i];
        listener.actionPerformed(ae);
      }
    }
  }

  private void init() {
    this.setLayout(new BorderLayout());
    contextPanel.setLayout(new BorderLayout());
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    cancelButton.setText("Cancel");
    cancelButton.setMnemonic('C');
    backButton.setText("< Back");
    backButton.setMnemonic('B');
    nextButton.setText("Next >");
    nextButton.setMnemonic('N');
    finishButton.setText("Finish");
    finishButton.setMnemonic('i');
    contentCollectionPanel.setLayout(cardLayout);
    statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
    // The status bar takes the window-title colour only under the desktop look and feel.
    if (LookAndFeelUtilities.isLookAndFeelDesktop()) {
      statusPanel.setBackground(LookAndFeelUtilities.getWindowTitleBackground());
    }
    statusPanel.setMinimumSize(new Dimension(112, 20));
    statusPanel.setMaximumSize(new Dimension(65636, 40));
    statusPanel.setPreferredSize(new Dimension(252, 24));
    statusPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    separatorPanel.setLayout(new BoxLayout(separatorPanel, BoxLayout.X_AXIS));
    separatorPanel.setMinimumSize(new Dimension(14, 14));
    separatorPanel.setPreferredSize(new Dimension(14, 14));
    borderLinePanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    borderLinePanel.setMaximumSize(new Dimension(32767, 2));
    borderLinePanel.setMinimumSize(new Dimension(14, 2));
    borderLinePanel.setPreferredSize(new Dimension(14, 2));
    // Placeholder title until the first page supplies its own.
    statusText.setText("Status Text");
    progressLabel.setText("Progress: ");
    progressLabel.setLabelFor(progressBar);
    progressBar.setMaximumSize(new Dimension(100, 16));
    progressBar.setMinimumSize(new Dimension(70, 16));
    progressBar.setPreferredSize(new Dimension(70, 16));
    // Placeholder range and value until setModel sets the real range and the first page sets the
    // value.
    progressBar.setMaximum(99);
    progressBar.setValue(50);
    contextPanel.add(statusPanel, BorderLayout.NORTH);
    statusPanel.add(Box.createHorizontalStrut(5));
    statusPanel.add(statusText);
    statusPanel.add(Box.createHorizontalGlue());
    statusPanel.add(progressLabel);
    statusPanel.add(progressBar, null);
    contextPanel.add(contentCollectionPanel, BorderLayout.CENTER);
    separatorPanel.add(borderLinePanel, null);
    contextPanel.add(separatorPanel, BorderLayout.SOUTH);
    this.add(contextPanel, BorderLayout.CENTER);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(Box.createHorizontalStrut(10));
    buttonPanel.add(backButton, null);
    buttonPanel.add(nextButton, null);
    buttonPanel.add(Box.createHorizontalStrut(10));
    buttonPanel.add(finishButton, null);
    buttonPanel.add(Box.createHorizontalStrut(20));
    this.add(buttonPanel, BorderLayout.SOUTH);

    // add the listeners
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        goNext();
      }
    });

    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        goBack();
      }
    });

    finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        goFinish();
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        goCancel();
      }
    });
  }

  /**
   * Sets all four buttons to the appropriate state based on what the page model says.
   */
  private void updateButtons() {
    // Cancel is never disabled here, so it stays usable while a request is pending.
    if (pendingRequest) {
      backButton.setEnabled(false);
      nextButton.setEnabled(false);
      finishButton.setEnabled(false);
    } else {
      // Outside a request the model must be set, since its first-page and last-page answers decide
      // Back and Next.
      backButton.setEnabled(!model.isFirstPage());
      nextButton.setEnabled(!model.isLastPage());
      // With no page yet, Finish is enabled.
      finishButton.setEnabled(currentPage != null ? currentPage.isFinishAllowed() : true);
    }
  }

  public static final void main(String[] args) {
    // Shows the wizard layout with no model attached.
    JFrame frame = new JFrame("Wizard");
    Wizard wizard = new Wizard();

    frame.getContentPane().add(wizard);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();
  }

  synchronized public void reset() {
    if (pendingRequest) {
      return;
    }

    // Reset skips page validation and marks the request pending itself; listeners hear of it
    // before the model is asked.
    pendingRequest = true;
    updateButtons();
    notifyListeners(RESET_REQUESTED);
    model.reset();
  }

  synchronized public void goToPage(int page) {
    if (pendingRequest) {
      return;
    }

    // Validated like Next, but no listener notification is sent.
    if (readyForNext()) {
      model.goToPageRequest(page);
    }
  }

  public boolean isProcessingRequest() {
    // Reads the volatile flag without taking the lock, so callers on other threads see the latest
    // value.
    return this.pendingRequest;
  }
}
