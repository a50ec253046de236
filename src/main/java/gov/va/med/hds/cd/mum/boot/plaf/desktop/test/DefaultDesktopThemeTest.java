/*
 * Checks that a freshly built DefaultDesktopTheme returns three fixed colours: the patient line
 * colour, the alternate window background and the task edit background. setUp creates the theme
 * before each test method and tearDown drops it. Each test compares the result against a newly
 * built ColorUIResource with the expected red, green and blue values.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DefaultDesktopTheme;

import javax.swing.plaf.ColorUIResource;

import junit.framework.TestCase;

public class DefaultDesktopThemeTest
  extends TestCase
{
  DefaultDesktopTheme theme;
  
  public DefaultDesktopThemeTest(String name)
  {
    super(name);
  }
  
  public DefaultDesktopThemeTest()
  {
    super();
  }
  
  protected void setUp()
    throws Exception
  {
    super.setUp();
    // A new theme for every test method keeps the tests independent of each other and of the order
    // in which they run.
    theme = new DefaultDesktopTheme();

  }
  
  protected void tearDown()
    throws Exception
  {
    super.tearDown();
    theme = null;
  }
  
  public void testGetPatientLineColor()
  {
    // test non null
    assertNotNull(this.theme.getPatientLineColor());
    
    // test values
    assertEquals(this.theme.getPatientLineColor(), new ColorUIResource(210,233,204));
    // Passes because the theme's colour and the one just built are equal by value but are separate
    // objects.
    assertNotSame(this.theme.getPatientLineColor(), new ColorUIResource(210,233,204));
    assertTrue(this.theme.getPatientLineColor().equals(new ColorUIResource(210,233,204)));
    assertFalse(this.theme.getPatientLineColor() == null);
    
  }
  
  public void testGetAltWindowBackground()
  {
    // test non null
    assertNotNull(this.theme.getAltWindowBackground());
    
    // test values
    assertEquals(this.theme.getAltWindowBackground(), new ColorUIResource(226, 233, 246));
    assertNotSame(this.theme.getAltWindowBackground(), new ColorUIResource(226, 233, 246));
    assertTrue(this.theme.getAltWindowBackground().equals(new ColorUIResource(226, 233, 246)));
    assertFalse(this.theme.getAltWindowBackground() == null);
  }
  
  public void testGetTaskEditBackground()
  {
    // test non null
    assertNotNull(this.theme.getTaskEditBackground());
    
    // test values
    assertEquals(this.theme.getTaskEditBackground(), new ColorUIResource(255, 255, 221));
    assertTrue(this.theme.getTaskEditBackground().equals(new ColorUIResource(255, 255, 221)));
    assertNotSame(this.theme.getTaskEditBackground(), new ColorUIResource(255, 255, 221));
    assertFalse(this.theme.getTaskEditBackground() == null);
    
  }
}
