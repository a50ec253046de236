package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to simply prohibit the action button from going
 * forward when the wizard pages are being set.
 */
public class WaitPageSetModel extends
    gov.va.med.hds.cd.spectrum.wizard.WaitPageSetModel {

    /**
     * A reference to the wait panel.
     */
    private IWizardPage page = new WaitPage();

    /**
     * Returns the wait panel.
     * @return gov.va.med.hds.cd.spectrum.wizard.IWizardPage
     */
    public IWizardPage getWaitPage() {
        // The same page instance is returned on every call.
        return page;
    }

    /**
     * A simple wait page, model is presented while the query report details
     * are loaded into the wizard.
     */
    private class WaitPage
        extends JPanel
        implements IWizardPage {

        /**
         * Constructor
         */
        public WaitPage() {
            this.add(new JLabel("Loading query data..."));
        }

        /**
         * Returns an error message if appropriate.
         * @return String
         */
        public String getErrorMessage() {
            return "Please wait for the wizard pages to finish loading.";
        }

        /**
         * Returns the wait page title.
         * @return String
         */
        public String getTitle() {
            return "Create Custom Report";
        }

        /**
         * Disables the finish button.
         * @return boolean False
         */
        public boolean isFinishAllowed() {
            // Returning false keeps Finish disabled until the real pages replace this one.
            return false;
        }

        /**
         * Disables the next button.
         * @return boolean False
         */
        public boolean isOkToGoNext() {
            // Returning false keeps the wizard from moving past the wait page while loading.
            return false;
        }
    }

    /**
     * Allow operation to continue.
     * @return boolean True
     */
    public boolean isComplete() {
        // This reports the page set as complete, which does not depend on whether the wait page
        // itself allows going forward.
        return true;
    }
}
