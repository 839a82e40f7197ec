/*
 * Runnable entry point that only prints a fixed word to standard output.
 */
package com.welronix

object Test extends App {

  println("Test")

}
