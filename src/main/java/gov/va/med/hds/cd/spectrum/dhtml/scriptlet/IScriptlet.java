package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

/** All scriptlet classes must implement this interface.
*/
public interface IScriptlet {
   /** Attribute identifier for extension point */
   public static final String
      SCRIPTLET_EXTENSION_POINT_ID = "gov.va.med.hds.cd.spectrum.scriptlet",
      ID_NAME_ATTRIBUTE = "id",
      CLASS_NAME_ATTRIBUTE = "className";

   /** Called when the class is loaded or the document containing the
       scriptlet is loaded, if the extension has been declared at the
       document level.
   */
   public void init(IScriptletEvent event);
}
