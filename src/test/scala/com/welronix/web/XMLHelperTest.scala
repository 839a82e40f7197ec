/*
 * Checks unescapeXML on the predefined entities and decimal and hexadecimal references, and its
 * exact messages for unknown, unterminated and malformed references.
 */
package com.welronix.web

import org.junit.Assert.{assertEquals, fail}
import org.junit.Test

class XMLHelperTest {

  @Test def unescapesEntitiesAndReferences(): Unit =
    // The extra semicolon after &#65; stays as text, and &#x1F600; becomes a surrogate pair.
    assertEquals("<a> & 'b' \"c\" A; AB \uD83D\uDE00",
      XMLHelper.unescapeXML("&lt;a&gt; &amp; &apos;b&apos; &quot;c&quot; &#65;; &#x41;&#x42; &#x1F600;"))

  @Test def failsOnBadReferences(): Unit =
    for ((input, message) <- Seq(
      "a &nbsp; b" -> "Unknown entity &nbsp;",
      "x &amp" -> "Uncompleted entity &amp",
      "&#xZZ;" -> "Numeric character reference parsing error (ZZ)"))
      try {
        XMLHelper.unescapeXML(input)
        fail(input)
      } catch {
        case e: RuntimeException => assertEquals(message, e.getMessage)
      }

}
