/*
 * Binds one java.util.prefs key to a typed value whose type (Boolean, String or Int) is chosen
 * from the default's runtime class. It reads the key once at construction, writes through on each
 * change and then notifies registered listeners.
 */
package com.welronix.scala.util

import java.util.prefs.Preferences

final class Preference[A](pref: Preferences, key: String, defV: A) {
  import scala.collection.mutable.ArrayBuffer

  val changers = new ArrayBuffer[A => Unit]

  private var v: A = load()

  protected def load(): A = {
    (defV match {
      case d: Boolean => pref.getBoolean(key, d)
      case s: String  => pref.get(key, s)
      case i: Int     => pref.getInt(key, i)
      case x          => sys.error(x.toString)
    }).asInstanceOf[A]
  }

  protected def save(v: A) {
    defV match {
      case d: Boolean => pref.putBoolean(key, v.asInstanceOf[Boolean])
      case s: String  => pref.put(key, v.asInstanceOf[String])
      case i: Int     => pref.putInt(key, v.asInstanceOf[Int])
      case x          => sys.error(x.toString)
    }
  }

  def value: A = v

  def value_=(newV: A) {
    // Assigning an equal value skips the store write and the listener calls.
    if (v != newV) {
      save(newV)
      v = newV
      changers.foreach(_(v))
    }
  }

  def onChange(func: A => Unit) {
    changers += func
    // A new listener is invoked right away with the current value.
    func(v)
  }
}
