<?xml version="1.0" encoding="UTF-8"?>
<!-- Rewrites AAR resources written for aapt2 into what Debian's aapt (v1, Android 10) accepts. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
  <!-- aapt2 shorthand <id name="x"/> -->
  <xsl:template match="/resources/id">
    <item type="id" name="{@name}"/>
  </xsl:template>
  <!-- aapt2 accepts <dimen>30%</dimen>; aapt wants the fraction format spelled out -->
  <xsl:template match="/resources/dimen[contains(., '%')]">
    <item name="{@name}" type="dimen" format="fraction"><xsl:value-of select="."/></item>
  </xsl:template>
  <!-- aapt2 <macro>: drop the definition, inline its value wherever @macro/NAME is used -->
  <xsl:template match="/resources/macro"/>
  <xsl:template match="@*[starts-with(., '@macro/')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}">
      <xsl:call-template name="macro"><xsl:with-param name="ref" select="."/></xsl:call-template>
    </xsl:attribute>
  </xsl:template>
  <xsl:template match="text()[starts-with(normalize-space(.), '@macro/')]">
    <xsl:call-template name="macro"><xsl:with-param name="ref" select="normalize-space(.)"/></xsl:call-template>
  </xsl:template>
  <xsl:template name="macro">
    <xsl:param name="ref"/>
    <xsl:value-of select="document('../values/values.xml', /)/resources/macro[@name = substring-after($ref, '@macro/')]"/>
  </xsl:template>
  <!-- a styleable may not re-declare format/enum of a framework attr (constraintlayout does) -->
  <xsl:template match="declare-styleable/attr[starts-with(@name, 'android:')]">
    <attr name="{@name}"/>
  </xsl:template>
  <!-- aapt resolves @id/x only if x was already created: make every reference a @+id -->
  <xsl:template match="@*[starts-with(., '@id/')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}">@+id/<xsl:value-of select="substring-after(., '@id/')"/></xsl:attribute>
  </xsl:template>
  <!-- android:lStar (API 31) is not in the API 29 framework-res.apk. A local attr named android_lStar
       keeps the R.styleable.ColorStateListItem_android_lStar field that androidx.core reads -->
  <xsl:template match="declare-styleable/attr[@name = 'android:lStar']" priority="2">
    <attr name="android_lStar" format="float"/>
  </xsl:template>
  <!-- aapt2 tolerates the same attr twice in one declare-styleable, aapt does not -->
  <xsl:template match="declare-styleable/attr[@name = preceding-sibling::attr/@name]"/>
</xsl:stylesheet>
