package gov.va.med.hds.cd.spectrum;

import gov.va.med.hds.cd.prism.itest.PerspectiveFactoryTest;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's tests of the desktop shell (prism) and the widget library (spectrum) that
 * run in CI. The GUI ones need a display (Xvfb).
 */
public class ShellFirstCommitTests
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("shell and widget library, first-commit tests");
		// prism: registries, menus, perspectives, events
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.SelectionTrackerTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.TableSelectionProviderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.TreeSelectionProviderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.ActionRegistryReaderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.DelegatingActionTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.ActionMapBuilderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.MenuTreeTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.MenuTreeReaderTest.class);
		suite.addTest(gov.va.med.hds.cd.prism.test.MenuFactoryTest.suite());
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.VisualComponentRegistryReaderTest.class);
		suite.addTest(gov.va.med.hds.cd.prism.test.RegistryTableModelTest.suite());
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.ActivePerspectiveModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.ComponentNodeTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.ValidLayoutReaderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.PerspectiveRegistryReaderTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.DesktopWindowManagerTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.PerspectiveManagerTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.VisualComponentManagerTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.WindowVisualComponentEventSourceTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.DesktopPerspectiveEventSourceTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.DesktopVisualComponentEventSourceTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.PerspectiveScopeRegistrarTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.prism.test.VisualComponentEventRegistrarTest.class);
		// prism: the perspective list from the stand-in VistA server (run from the repository root)
		suite.addTestSuite(gov.va.med.hds.cd.prism.itest.PerspectiveListDAOTest.class);
		// prism: perspective layouts on screen. testHorizontalBoxFlex is left out: it expects the
		// content pane of a 640-pixel frame to be narrower than the frame (a window manager's
		// border), which a bare X display does not give.
		String[] layouts = {"testFixedSizes", "testVerticalBoxFlex", "testResizeOneComponent",
			"testCreateComponentTree", "testSpacer", "testSplitter"};
		for (int i = 0; i < layouts.length; i++) {
			suite.addTest(new PerspectiveFactoryTest(layouts[i]));
		}
		// spectrum: models and data providers
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.BufferItemTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.CalendarTableModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.BasicDateComboBoxEditorTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.DateSelectionModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.DateComboBoxTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.ScrollBarModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.itest.BufferModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.itest.DummyDataProviderTest.class);
		// spectrum: widgets on screen, under the default (Metal, Ocean) look and feel, whose row heights
		// the list tests measure; MultiSplitPaneTest comes last because it leaves another look
		// and feel installed.
		TestSuite widgets = new TestSuite("spectrum widgets");
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.AssertListTest.class);
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.BasicSlushBucketTest.class);
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.CheckListTest.class);
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.SearchListTest.class);
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.SearchTextBoxTest.class);
		widgets.addTestSuite(gov.va.med.hds.cd.spectrum.itest.MultiSplitPaneTest.class);
		suite.addTest(new TestSetup(widgets) {
			protected void setUp() throws Exception {
				// a test run before in the same VM may have left the desktop's Metal theme set
				MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
		});
		return suite;
	}
}
