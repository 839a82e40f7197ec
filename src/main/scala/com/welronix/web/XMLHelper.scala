package com.welronix.web

/**
 * XML helper
 *
 */
object XMLHelper {

  /**
   * Find a character by entity name
   *
   * @note Predefined entities in XML:
   *        {{{
   *          &lt;     <
   *          &gt;     >
   *          &amp;    &
   *          &apos;   '
   *          &quot;   "
   *        }}}
   */
  val entities: Map[String, Char] = Map("lt" -> '<', "gt" -> '>', "apos" -> '\'', "quot" -> '"', "amp" -> '&')

  /**
   * Replace XML entities with UNICODE characters
   *
   * @note Rules:
   *        {{{&#nnn;}}} where {{{nnn}}} is a decimal number. Unicode chars.
   *
   *        {{{&#xhhh;}}} where {{{hhh}}} is a hexadecimal number. Unicode chars.
   *
   *        {{{&name;}}} (See {@link #entities}) or FAIL
   *
   *        No nested entities
   *
   * @param xmlText string consisting of characters and entities
   * @return string with translated entities. FAIL on an unknown entity.
   */
  def unescapeXML(xmlText: String): String = {
    // parses a numeric character reference, failing with a readable message
    def parseCodePoint(str: String, base: Int): String =
      try {
        new String(Character.toChars(Integer.parseInt(str, base)))
      } catch {
        // An empty or malformed number, such as "&#;" or "&#xZZ;", or one beyond Unicode, fails here.
        case e: IllegalArgumentException => sys.error("Numeric character reference parsing error (" + str + ")")
      }

    val sb = new StringBuilder(xmlText.length)
    var sbEntity: Option[StringBuilder] = None

    for (ch <- xmlText) {
      sbEntity match {
        // A semicolon ends a reference only while one is being collected. Outside a reference it
        // is copied as plain text.
        case Some(sbE) if ch == ';' => {
          val s: String = sbE.toString
          entities.get(s) match {
            case Some(c) => sb.append(c)
            case None => {
              // "#x" must be tested before "#", because every hexadecimal reference also starts
              // with "#". For example, "&#x41;" and "&#65;" both give 'A'.
              if (s.startsWith("#x")) {
                sb.append(parseCodePoint(s.substring(2), 16))  // unicode (hexadecimal)
              } else if (s.startsWith("#")) {
                sb.append(parseCodePoint(s.substring(1), 10))  // unicode (decimal)
              } else {
                sys.error("Unknown entity &" + s + ";") // error
              }
            }
          }
          sbEntity = None // make it None cause we finished with the entity
        }
        case Some(sbE) => {
          // A second '&' is collected rather than starting a new reference, so "&a&b;" fails as
          // unknown "a&b".
          sbE.append(ch) // collects entity
        }
        case _ if ch == '&' => {
          sbEntity = Some(new StringBuilder) // start new entity
        }
        case _ => {
          sb.append(ch)
        }
      }
    }

    // Input ending inside a reference fails, e.g. "x &amp".
    sbEntity match {
      case Some(sbE) => sys.error("Uncompleted entity &" + sbE.toString)  // error
      case _ => sb.toString()
    }
  }

}
