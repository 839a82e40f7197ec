package com.welronix.scala.swing

import java.awt.{Component, Container, Window}
import javax.swing.{AbstractButton, JDialog, SwingUtilities}

import scala.concurrent.duration._
import scala.concurrent.{Await, Promise}
import scala.util.Try

/**
 * Drives modal dialogs from the test thread as a user would, while the code under test runs on the
 * event dispatch thread.
 */
object SwingDriver {

  def onEdt[A](body: => A): A = {
    var result: Try[A] = null
    SwingUtilities.invokeAndWait(() => result = Try(body))
    result.get
  }

  /** Starts body on the event dispatch thread without waiting; await gives its result. */
  def start[A](body: => A): Promise[A] = {
    val p = Promise[A]()
    SwingUtilities.invokeLater(() => p.complete(Try(body)))
    p
  }

  val timeout = 20.seconds

  def await[A](p: Promise[A]): A = Await.result(p.future, timeout)

  def waitFor[A](what: String)(find: => Option[A]): A = {
    val end = System.currentTimeMillis + timeout.toMillis
    while (System.currentTimeMillis < end) {
      find match {
        case Some(a) => return a
        case None => Thread.sleep(50)
      }
    }
    throw new AssertionError("not found: " + what)
  }

  def dialog(title: String): JDialog = waitFor(title)(onEdt {
    Window.getWindows.collectFirst { case d: JDialog if d.isShowing && d.getTitle == title => d }
  })

  def all(c: Component): Seq[Component] = c +: (c match {
    case ct: Container => ct.getComponents.toSeq.flatMap(all)
    case _ => Nil
  })

  def find[A <: Component](c: Component)(pf: PartialFunction[Component, A]): A =
    all(c).collectFirst(pf).getOrElse(throw new AssertionError("no such component"))

  def button(c: Component, text: String): AbstractButton =
    find(c) { case b: AbstractButton if b.getText == text => b }

  /** Clicks later, since the click may open a modal dialog and block. */
  def click(b: AbstractButton): Unit = SwingUtilities.invokeLater(() => b.doClick())

}
