<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a marshalled model into CSV; every value is quoted, with inner quotes doubled. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>

  <!-- A TestJSR303Model: a header, then one row per address, each row
       repeating the model's own fields. -->
  <xsl:template match="/TestJSR303Model">
    <xsl:text>ipAddress,givenDate,blank,checkValue,url,cCardValue,street&#10;</xsl:text>
    <xsl:variable name="model" select="."/>
    <xsl:for-each select="addressList">
      <xsl:call-template name="cell"><xsl:with-param name="value" select="$model/ipAddress"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="substring($model/givenDate, 1, 10)"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="$model/blank"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="$model/checkValue"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="$model/url"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="$model/cCardValue"/></xsl:call-template>
      <xsl:text>,</xsl:text>
      <xsl:call-template name="cell"><xsl:with-param name="value" select="street"/></xsl:call-template>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>

  <!-- A batch of the account-statement export stream: a header, then one row per statement. -->
  <xsl:template match="/accountStatements">
    <xsl:text>uuid,accountId,billingPeriodStartDate,billingPeriodEndDate,state,finalCharges&#10;</xsl:text>
    <xsl:for-each select="accountStatement">
      <xsl:for-each select="uuid|accountId|billingPeriodStartDate|billingPeriodEndDate|state|finalCharges">
        <xsl:if test="position() &gt; 1"><xsl:text>,</xsl:text></xsl:if>
        <xsl:call-template name="cell"><xsl:with-param name="value" select="."/></xsl:call-template>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="cell">
    <xsl:param name="value"/>
    <xsl:text>"</xsl:text>
    <xsl:call-template name="escape"><xsl:with-param name="text" select="string($value)"/></xsl:call-template>
    <xsl:text>"</xsl:text>
  </xsl:template>

  <xsl:template name="escape">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&quot;')">
        <xsl:value-of select="substring-before($text, '&quot;')"/>
        <xsl:text>""</xsl:text>
        <xsl:call-template name="escape">
          <xsl:with-param name="text" select="substring-after($text, '&quot;')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="$text"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
