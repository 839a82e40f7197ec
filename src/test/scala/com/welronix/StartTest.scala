/*
 * Runs com.welronix.Test.main with Console output captured in memory and expects it to print just
 * "Test".
 */
package com.welronix

import java.io.ByteArrayOutputStream

import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest {

  @Test def printsTest(): Unit = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(com.welronix.Test.main(Array()))
    assertEquals("Test", out.toString.trim)
  }

}
