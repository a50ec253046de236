/*
 * Exercises an HTML selection model that builds HTML by appending text and selectable objects,
 * renders each object as an anchor whose text is its encoded description, and notifies listeners
 * with action events. setUp makes a new model and zeroes a counter before each test. Listener
 * callbacks raise that counter, and each test compares it with the number of matching events it
 * expects. Listeners here count only events with action command "1" after text changes or a clear,
 * or "0" from fireObjectSelected.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.types.NoEditor;

import java.awt.event.ActionEvent;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Performs testing on the linkpanel.HTMLSelectionModel class.
 */
public class HTMLSelectionModelTest extends TestCase {
    /**
     * Replaced in setUp and nulled in tearDown.
     */
    private HTMLSelectionModel model = null;

    /**
     * Incremented by listener callbacks and reset in setUp, so counts don't carry between tests.
     */
    private int count = 0;

	/**
	 * Constructor for HTMLSelectionModelTest.
	 * @param arg0
	 */
	public HTMLSelectionModelTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(HTMLSelectionModelTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		model = new HTMLSelectionModel();
        count = 0;
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		model = null;
	}

	/**
	 * Text is appended exactly as given, with no separator, so leading spaces in later pieces
	 * survive into the result.
	 */
	public void testAddHTMLTest() {
		model.addHTMLText("fred");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred", model.getHTML());

		model.addHTMLText(" is a very wierd person.");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred is a very wierd person.", model.getHTML());

		model.addHTMLText("  That's what I said!");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred is a very wierd person.  That's what I said!", model.getHTML());
	}

	public void testAddSelectableObject1() {
		model.addHTMLText("fred ");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred ", model.getHTML());

		int objectID = model.addSelectableObject(new NoEditor());
		model.setDescription("ow", objectID);
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred <a href=\"http://.1.\" >ow</a>", model.getHTML());

		// Text added after the object goes after the closing </a>, so the object stays where it
		// was inserted.
		model.addHTMLText("jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ");
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"fred <a href=\"http://.1.\" >ow</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
			model.getHTML());
	}

	public void testAddSelectableObject2() {
		model.addHTMLText("jane ");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "jane ", model.getHTML());

		// The second argument becomes the link text, and the third is copied into the anchor tag
		// after the href.
		model.addSelectableObject(new NoEditor(), "ClIcK hErR nOw", "style=\"color: #808080\"");
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"jane <a href=\"http://.1.\" style=\"color: #808080\">ClIcK hErR nOw</a>",
			model.getHTML());
	}

	public void testSetters() {
		// Repeat testAddSelectableObject1 to assure baseline
		model.addHTMLText("fred ");
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred ", model.getHTML());

		int objectID = model.addSelectableObject(new NoEditor());
		model.setDescription("why", objectID);
		assertEquals("HTMLSelectionModel.addHTMLText failed:", "fred <a href=\"http://.1.\" >why</a>", model.getHTML());

		model.addHTMLText("jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ");
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"fred <a href=\"http://.1.\" >why</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
			model.getHTML());

		// Test the setDescription after the fact
		model.setDescription("<PLEASE CLICK HERE NOW>", objectID);
		// Descriptions are HTML-encoded, so < and > appear as &lt; and &gt;.
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"fred <a href=\"http://.1.\" >&lt;PLEASE CLICK HERE NOW&gt;</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
			model.getHTML());

		// Test the setStyle after the fact
		model.setStyle("style=\"color: #800080\"", objectID);
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"fred <a href=\"http://.1.\" style=\"color: #800080\">&lt;PLEASE CLICK HERE NOW&gt;</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
			model.getHTML());

		// Test the setObject and setDescription after the fact
		model.setObject(new String("WOW"), objectID);
		// With the description emptied, the link text is expected to come from the object set just
		// before, "WOW", while the style set earlier is kept.
		model.setDescription("", objectID);
		assertEquals(
			"HTMLSelectionModel.addHTMLText failed:",
			"fred <a href=\"http://.1.\" style=\"color: #800080\">WOW</a>jdks gioerjgoewihjprehjjpoiuehrshpoireshyiushdfkhlkjhlksh hjkhkhdh sfl ",
			model.getHTML());
	}

	public void testTextChangeListeners() {
		model.addHTMLText("wewewew");
		model.addEventListener(new ISelectionEventListener() {
            public void itemSelected(ActionEvent ae) {
                // Make sure the appropriate event triggers the listener
                if (ae.getActionCommand().equals("1")) {
                    Assert.assertNotNull(
                        "HTMLSelectionModel ActionEvent generator failed to return the source.",
                        ae.getSource());
                    Assert.assertEquals(
                        "HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
                        "1",
                        ae.getActionCommand());
                    HTMLSelectionModelTest.this.count++;
                }
            }
        });
		// The listener is registered after the first addHTMLText, so only this second append is
		// expected to count, giving 1.
		model.addHTMLText("line2");
        assertEquals("HTMLSelectionModel listeners not called.", 1, count);
	}

    public void testTextChangeListeners2() {
        model.addHTMLText("wewewew");
        model.addEventListener(new ISelectionEventListener() {
            public void itemSelected(ActionEvent ae) {
                // Make sure the appropriate event triggers the listener
                if (ae.getActionCommand().equals("1")) {
                    Assert.assertNotNull(
                        "HTMLSelectionModel ActionEvent generator failed to return the source.",
                        ae.getSource());
                    Assert.assertEquals(
                        "HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
                        "1",
                        ae.getActionCommand());
                    HTMLSelectionModelTest.this.count++;
                }
            }
        });
        // clear is expected to send the same "1" event as a text append.
        model.clear();
        assertEquals("HTMLSelectionModel listeners not called.", 1, count);
    }

	public void testEventListeners() {
		model.addHTMLText("yoyoyoyoyoyo");

		// new String makes a distinct object; the listener checks only that the event source is a
		// String, not that it is this same instance.
		final String obj = new String("high their");
		model.addEventListener(new ISelectionEventListener() {
			public void itemSelected(ActionEvent ae) {
				// Make sure the appropriate event triggers the listener
                if (ae.getActionCommand().equals("0")) {
					Object source = ae.getSource();
					Assert.assertNotNull(
						"HTMLSelectionModel ActionEvent generator failed to return the source.",
						ae.getSource());
					Assert.assertEquals(
						"HTMLSelectionModel ActionEvent generator failed to return the correct object:",
						String.class,
						source.getClass());
					Assert.assertEquals(
						"HTMLSelectionModel ActionEvent generator failed to return the right event ID:",
						"0",
						ae.getActionCommand());
                    count++;
				}
			}
		});
		model.addHTMLText("line2");
		// Adding text and an object are expected to send no "0" event, so count stays 0 until
		// fireObjectSelected.
		model.addSelectableObject(obj);

		// Test to make sure no listeners were called
        assertEquals("HTMLSelectionModel listeners unexpectedly called.", 0, count);

		// Fire the listeners
		model.fireObjectSelected(1);

		// Test to make sure the listener was called
        assertEquals("HTMLSelectionModel listeners not called.", 1, count);
	}
}
