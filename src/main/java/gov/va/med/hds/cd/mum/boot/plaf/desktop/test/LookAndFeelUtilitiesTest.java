package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import junit.framework.TestCase;

/**
 * Most tests here install look and feels through UIManager, which holds one global setting. The
 * expected color depends on which look and feel was installed last.
 */
public class LookAndFeelUtilitiesTest
  extends TestCase
{

  /**
   * System look and feel class name; the tests below only run when it is the
   * Windows look and feel from Sun.
   */
  String windowsLnFClassName="";
  
  public LookAndFeelUtilitiesTest(String name)
  {
    super(name);
  }
  
  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp()
    throws Exception
  {
    super.setUp();
    // Read once per test. Every test except testGetWindowTitleBackground asserts only when this is
    // the Windows look and feel; on any other platform they pass without checking anything.
    windowsLnFClassName = UIManager.getSystemLookAndFeelClassName();
  }
  
  /**
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown()
    throws Exception
  {
    super.tearDown();
  }
  
  /**
   * Method testGetDeskTopAltBackgroundColor.
   */
  public void testGetDeskTopAltBackgroundColor()
  {
    if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {
      
      assertNotNull(LookAndFeelUtilities.getDeskTopAltBackgroundColor());
      
      try {
        // Install failures are printed, not rethrown, so they show up as a wrong color in the
        // asserts that follow.
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e) {
        e.printStackTrace();
      }
      // 226,233,246 is #e2e9f6 in hex, the string that testGetDeskTopAltBackgroundHexColor
      // expects.
      assertEquals(LookAndFeelUtilities.getDeskTopAltBackgroundColor(), new ColorUIResource(226, 233, 246));
      assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundColor().equals(new ColorUIResource(226, 233, 246)));

      /**
       * TEST that if we set the system look and feel, we get the same color
       * for Table.background as we do for the "normal" AltBackground color
       */
      try {
        // With the system look and feel installed, the utility must return the UIManager
        // Table.background value instead of the desktop theme color.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e6) {
        e6.printStackTrace();
      } catch (InstantiationException e6) {
        e6.printStackTrace();
      } catch (IllegalAccessException e6) {
        e6.printStackTrace();
      } catch (UnsupportedLookAndFeelException e6) {
        e6.printStackTrace();
      }
      assertEquals(LookAndFeelUtilities.getDeskTopAltBackgroundColor(), UIManager.getColor("Table.background"));
      // This holds only while the system Table.background differs from 226,233,246.
      assertFalse(LookAndFeelUtilities.getDeskTopAltBackgroundColor().equals(new ColorUIResource(226, 233, 246)));

      
    }

  }

  /**
   *  Method testGetDeskTopPatientLineColor.
   */
  public void testGetDeskTopPatientLineColor()
  {
    if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {
      
      
      assertNotNull(LookAndFeelUtilities.getDeskTopPatientLineColor());
      
      /**
       * First test the color set by the desktop look and feel
       */
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
      // 210,233,204 is the same patient line color that DefaultDesktopThemeTest expects from
      // DefaultDesktopTheme.
      assertEquals(LookAndFeelUtilities.getDeskTopPatientLineColor(), new ColorUIResource(210,233,204));
      assertTrue(LookAndFeelUtilities.getDeskTopPatientLineColor().equals(new ColorUIResource(210,233,204)));

      /**
       * TEST that if we set the system look and feel, we get the same color
       * for Table.selectionBackground as we do for the "normal" PatientLineColor
       */
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e7) {
        e7.printStackTrace();
      } catch (InstantiationException e7) {
        e7.printStackTrace();
      } catch (IllegalAccessException e7) {
        e7.printStackTrace();
      } catch (UnsupportedLookAndFeelException e7) {
        e7.printStackTrace();
      }
      // Outside the desktop look and feel, the patient line color is the table selection color.
      assertEquals(LookAndFeelUtilities.getDeskTopPatientLineColor(), UIManager.getColor("Table.selectionBackground"));
      assertFalse(LookAndFeelUtilities.getDeskTopPatientLineColor().equals(new ColorUIResource(210,233,204)));

    }

  }

  /**
   * Test that the installed look and feel switches between the desktop
   * and the system look and feel.
   */
  public void testIsLookAndFeelDesktop()
  {
    if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {
      
      
      
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
      assertNotNull(UIManager.getLookAndFeel().getClass());
      // Compared by class name, because a new DesktopLookAndFeel instance is built on each
      // install.
      assertTrue(UIManager.getLookAndFeel().getClass().getName().equals(DesktopLookAndFeel.class.getName()));
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e6) {
        e6.printStackTrace();
      } catch (InstantiationException e6) {
        e6.printStackTrace();
      } catch (IllegalAccessException e6) {
        e6.printStackTrace();
      } catch (UnsupportedLookAndFeelException e6) {
        e6.printStackTrace();
      }
      assertNotNull(UIManager.getLookAndFeel().getClass());
      assertFalse(
        UIManager.getLookAndFeel().getClass().getName().equals(DesktopLookAndFeel.class.getName()));
      // After switching back, the installed class must be exactly the system class name read at
      // the start.
      assertTrue(
        UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName()));

    }

  }
  
  public void testGetTaskEditBackgroundColor()
  {
if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {
      
      assertNotNull(LookAndFeelUtilities.getTaskEditBackgroundColor());
      
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
      // 255,255,221 written as hex is #ffffdd, which testGetTaskEditBackgroundHexColor checks.
      assertEquals(LookAndFeelUtilities.getTaskEditBackgroundColor(), new ColorUIResource(255, 255, 221));
      assertTrue(LookAndFeelUtilities.getTaskEditBackgroundColor().equals(new ColorUIResource(255, 255, 221)));

      /**
       * TEST that if we set the system look and feel, we get the same color
       * for Table.background as we do for the "normal" TaskEditBackground color
       */
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e6) {
        e6.printStackTrace();
      } catch (InstantiationException e6) {
        e6.printStackTrace();
      } catch (IllegalAccessException e6) {
        e6.printStackTrace();
      } catch (UnsupportedLookAndFeelException e6) {
        e6.printStackTrace();
      }
      assertEquals(LookAndFeelUtilities.getTaskEditBackgroundColor(), UIManager.getColor("Table.background"));
      assertFalse(LookAndFeelUtilities.getTaskEditBackgroundColor().equals(new ColorUIResource(255, 255, 221)));

      
    }
  } // testGetTaskEditBackgroundColor


  public void testGetWindowTitleBackground()
  {
    assertNotNull(LookAndFeelUtilities.getWindowTitleBackground());
    
    // The Button.background comparison runs only if this step fails its assertion.
    try {
      assertEquals(LookAndFeelUtilities.getWindowTitleBackground(), UIManager.getColor("activeCaption"));
    } catch (junit.framework.AssertionFailedError e) {
      try {
        assertEquals(LookAndFeelUtilities.getWindowTitleBackground(), UIManager.getColor("Button.background"));
      } catch (RuntimeException e1) {
        e1.printStackTrace();
        fail();
      }
    } 

  } // testGetWindowTitleBackground

  
  public void testGetTaskEditBackgroundHexColor()
  {
    if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {
      
      assertNotNull(LookAndFeelUtilities.getTaskEditBackgroundHexColor());
      
      /**
       * TEST that with the system look and feel we get the Table.background color
       */
      try {
        // This test installs the system look and feel first and the desktop one second, the
        // reverse of the color tests above.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e6) {
        e6.printStackTrace();
      } catch (InstantiationException e6) {
        e6.printStackTrace();
      } catch (IllegalAccessException e6) {
        e6.printStackTrace();
      } catch (UnsupportedLookAndFeelException e6) {
        e6.printStackTrace();
      }
      // The expected form is '#' followed by two lowercase hex digits per channel, so 255,255,255
      // becomes "#ffffff".
      assertTrue(LookAndFeelUtilities.getTaskEditBackgroundHexColor().equals("#ffffff"));

      /**
       * this color is valid only for the mum desktop
       */
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
      // 255,255,221 gives ff, ff, dd, so "#ffffdd".
      assertTrue(LookAndFeelUtilities.getTaskEditBackgroundHexColor().equals("#ffffdd"));

      
      
    }
  } // testGetTaskEditBackgroundHexColor
  
  
  public void testGetDeskTopAltBackgroundHexColor()
  {
    if ((!windowsLnFClassName.equals(""))
        && (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))) {

      assertNotNull(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor());

      /**
       * TEST that with the system look and feel we get the Table.background color
       */
      try {
        UIManager.setLookAndFeel(UIManager
          .getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException e6) {
        e6.printStackTrace();
      } catch (InstantiationException e6) {
        e6.printStackTrace();
      } catch (IllegalAccessException e6) {
        e6.printStackTrace();
      } catch (UnsupportedLookAndFeelException e6) {
        e6.printStackTrace();
      }
      assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor().equals("#ffffff"));
      
      /**
       * this color is valid only for the mum desktop
       */
      try {
        UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
      } catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
      // 226,233,246 gives e2, e9, f6, so "#e2e9f6".
      assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor().equals("#e2e9f6"));

    }
  } // testGetDeskTopAltBackgroundHexColor
  
} // LookAndFeelUtilitiesTest
