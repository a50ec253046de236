package gov.va.med.hds.cd.spectrum.linkpanel;

public class HTML 
{
    public static final String PAR_BEGIN = "";
    public static final String PAR_END = "<br>";
    
    /**
     * Returns x non-breaking space entities; zero or negative x gives an empty string, e.g. 2
     * gives "&nbsp;&nbsp;".
     */
    public static String spaces (int x) 
    {
        String result = new String();
        for (int i = 0; i < x; i++) {
            result += "&nbsp;";
        }
        return result;
    }
    
    public static String encode(String s)
    {
        String result = null;
        try
        {
            // Ampersands are escaped first, so the & in &lt; and &gt; is not escaped a second
            // time.
            String x = s.replaceAll("&","&amp;");
            String y = x.replaceAll("<","&lt;");
            String z = y.replaceAll(">","&gt;");
            result = z;
        }
        catch (Exception ex)
        { }
        return result;
    }
    
    public static String decode(String s)
    {
        String result = null;
        try
        {
            // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
            String x = s.replaceAll("&lt;","<");
            String y = x.replaceAll("&gt;",">");
            String z = y.replaceAll("&amp;","&");
            result = z;
        }
        catch (Exception ex)
        { }
        return result;
    }
}
