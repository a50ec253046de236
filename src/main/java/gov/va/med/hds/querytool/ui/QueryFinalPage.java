/*
 * Builds the last wizard page, where the user names the report and chooses whether to save it, and
 * checks that name before moving on. The caller sets the query collection, the new-query flag and
 * the starting name. isOkToGoNext uses all three to reject a name that is blank or already in the
 * collection, and getDisplayName and isSaveSelected hand the user's choices back.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.ICombinedQueryCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

public class QueryFinalPage
    extends AbstractQueryWizardPage implements IWizardPage {
    private JTextField textBox = new JTextField(80);
    private JCheckBox saveCheckBox = new JCheckBox(
            "Save the report for later reuse", false);
    private String errorMessage;
    private ICombinedQueryCollection queryCollection;
    private boolean isNewQuery;
    private String initialDisplayName;

    /**
     * Shared message for both duplicate-name cases in isOkToGoNext.
     */
    private static String nameErrorString = "The report name specified is already in use.  Please enter a different name to continue.";

    public QueryFinalPage() {
        super();
        init();
    }

    public QueryFinalPage(String title) {
        this();
        super.setTitle(title);
    }


    private void init() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new JLabel(
                "To use the report without saving it, click 'Finish'."));
        add(Box.createVerticalStrut(15));
        add(new JLabel(
                "When saved, the report will appear with other reports in the report selection list."));
        add(new JLabel(
                "A name is required to save the report for later reuse."));
        add(Box.createVerticalStrut(15));
        add(new JLabel("Report Name"));
        // Caps the height so BoxLayout does not stretch the field down the page.
        textBox.setMaximumSize(new Dimension(600, 22));
        add(textBox);
        add(Box.createVerticalStrut(15));
        add(saveCheckBox);

        // A fresh PlainDocument, filtered by a GenericDocumentFilter built with 80, replaces the
        // field's own document.
        PlainDocument document = new PlainDocument();
        document.setDocumentFilter(new GenericDocumentFilter(80));
        textBox.setDocument(document);
    }

    public static final void main(String[] args) {
        JFrame frame = new JFrame("QueryFinalPage");
        QueryFinalPage queryFinalPage = new QueryFinalPage();
        frame.getContentPane()
            .add(queryFinalPage,
            BorderLayout.CENTER);
        frame.pack();
        frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
        frame.show();
    }

    /**
     * Null until isOkToGoNext fails.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFinishAllowed() {
        return true;
    }

    public boolean isOkToGoNext() { // check for duplicate name
        // Only an empty string counts as blank; a name made only of spaces passes this test.
        if (textBox.getText().length() < 1) {
            errorMessage = "The report name is blank.  Enter a non-blank name to continue.  If you don't want to keep this report definition, select 'Cancel'.";

            return false;
        } else if (isNewQuery && (queryCollection != null) &&
               queryCollection.containsDisplayName(textBox.getText())) {
            errorMessage = nameErrorString;

            return false;
        } else if (!isNewQuery &&
                   !initialDisplayName.equalsIgnoreCase(textBox.getText()) &&
                   (queryCollection != null) &&
                   queryCollection.containsDisplayName(textBox.getText())) {
            errorMessage = nameErrorString;

            return false;
        }

        errorMessage = null;

        return true;
    }


    public void setQueryCollection(ICombinedQueryCollection queryCollection) {
        this.queryCollection = queryCollection;
    }

    public void setSaveSelected(boolean isSaveSelected) {
        saveCheckBox.setSelected(isSaveSelected);
    }

    /**
     * Also records the starting name that isOkToGoNext compares against when an existing report is
     * edited.
     */
    public void setDisplayName(String displayName) {
        textBox.setText(displayName);
        initialDisplayName = displayName;
    }

    public boolean isSaveSelected() {
        return saveCheckBox.isSelected();
    }


    public String getDisplayName() {
        return textBox.getText();
    }

    /**
     * Chooses which duplicate-name rule isOkToGoNext applies.
     */
    public void setIsNewQuery(boolean isNewQuery) {
        this.isNewQuery = isNewQuery;
    }
}
