package mumtest.internal.boot;

/**
 * Test startup class that is not an IStartup.
 */
public class BadStartupClass {
}
