<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <Report>
      <xsl:if test="not(//RelatedTaxYear = '25-26')"><Error>RelatedTaxYear must be 25-26</Error></xsl:if>
    </Report>
  </xsl:template>
</xsl:stylesheet>
