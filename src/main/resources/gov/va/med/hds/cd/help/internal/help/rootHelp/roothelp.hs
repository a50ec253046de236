<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>HealtheVet Desktop Help</title>
  <maps>
    <homeID>top</homeID>
    <mapref location="roothelp.jhm"/>
  </maps>
  <view mergetype="javax.help.UniteAppendMerge">
    <name>TOC</name>
    <label>Contents</label>
    <type>gov.va.med.hds.cd.help.internal.CustomTOCView</type>
    <data>roothelpTOC.xml</data>
  </view>
  <view mergetype="javax.help.SortMerge">
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>roothelpIndex.xml</data>
  </view>
  <presentation default="true">
    <name>main window</name>
    <size width="700" height="500" />
    <location x="100" y="100" />
    <title>HealtheVet Desktop Help</title>
    <toolbar>
      <helpaction>javax.help.BackAction</helpaction>
      <helpaction>javax.help.ForwardAction</helpaction>
      <helpaction>javax.help.HomeAction</helpaction>
    </toolbar>
  </presentation>
</helpset>
