/*
 * Checks ProductHelper.names leaves fields nameless when their values are shared, here left and
 * right both 1.
 */
package com.welronix.scala.util

import org.junit.Assert.assertEquals
import org.junit.Test

case class Pair(left: Int, right: Int, label: String)

class ProductHelperTest {

  @Test def namesFieldsButNotSharedValues(): Unit = {
    val names = ProductHelper.names(Pair(1, 1, "x"))
    assertEquals(Seq("", "", "label"), (0 until 3).map(names.name))
  }

}
