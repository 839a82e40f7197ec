/*
 * Tests Preference on its own user preferences node: values persist into new instances, listeners
 * hear the initial value and real changes only, and an unsupported default type is refused.
 */
package com.welronix.scala.util

import java.util.prefs.Preferences

import org.junit.Assert.{assertEquals, fail}
import org.junit.Test

import scala.collection.mutable.ArrayBuffer

class PreferenceTest {

  val node = Preferences.userRoot.node("com/welronix/PreferenceTest")

  @Test def savesAndTellsChanges(): Unit = {
    // Clearing drops the 14 stored by an earlier run, which would otherwise become the starting
    // value.
    node.clear()
    val p = new Preference(node, "size", 12)
    val seen = new ArrayBuffer[Int]
    p.onChange(seen += _)
    p.value = 14
    p.value = 14
    // The listener gets 12 on registration and 14 once; the repeated set is not reported.
    assertEquals(Seq(12, 14), seen)
    assertEquals(14, new Preference(node, "size", 12).value)
  }

  @Test def refusesOtherDefaults(): Unit =
    try {
      new Preference(node, "ratio", 1.5)
      fail()
    } catch {
      case e: RuntimeException => assertEquals("1.5", e.getMessage)
    }

}
