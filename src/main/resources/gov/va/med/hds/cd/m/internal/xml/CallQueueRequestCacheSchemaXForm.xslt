<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders a callRequestCache document (callEntry: context, name, params, result, elapsedTime)
     as HTML for the RPC logger's detail view. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <body>
        <xsl:apply-templates select="callRequestCache/callEntry"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="callEntry">
    <table border="1" cellpadding="2" cellspacing="0">
      <tr><th align="left">RPC</th><td><xsl:value-of select="name"/></td></tr>
      <tr><th align="left">Context</th><td><xsl:value-of select="context"/></td></tr>
      <tr><th align="left">Millis</th><td><xsl:value-of select="elapsedTime"/></td></tr>
    </table>
    <h3>Parameters</h3>
    <xsl:choose>
      <xsl:when test="params/param">
        <ol><xsl:apply-templates select="params/param"/></ol>
      </xsl:when>
      <xsl:otherwise><p>(none)</p></xsl:otherwise>
    </xsl:choose>
    <h3>Result</h3>
    <pre><xsl:value-of select="result"/></pre>
  </xsl:template>

  <xsl:template match="param">
    <li>
      <xsl:choose>
        <xsl:when test="*[local-name() != 'simple']">
          <xsl:value-of select="local-name(*[1])"/>
          <ul>
            <xsl:for-each select="*/item">
              <li>
                <xsl:choose>
                  <xsl:when test="key">
                    <xsl:value-of select="key"/> = <xsl:value-of select="value"/>
                  </xsl:when>
                  <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
                </xsl:choose>
              </li>
            </xsl:for-each>
          </ul>
        </xsl:when>
        <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
      </xsl:choose>
    </li>
  </xsl:template>
</xsl:stylesheet>
