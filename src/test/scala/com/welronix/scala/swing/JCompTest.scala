/*
 * Tests Swing components directly: how TreeTextArea switches between its tree and text cards and
 * scales fonts, that closing an ExitMainFrame calls exit, and how OneButtonDialog shows its
 * component, sizes itself and closes.
 */
package com.welronix.scala.swing

import java.awt.event.WindowEvent
import javax.swing.JLabel

import com.welronix.scala.swing.SwingDriver._
import com.welronix.scala.swing.tree.LazyTreeModel
import com.welronix.swing.dialog.DialogSize
import org.junit.Assert.{assertEquals, assertFalse, assertSame, assertTrue}
import org.junit.Test

import scala.swing.{Frame, Label}

class JCompTest {

  @Test def treeTextAreaSwitchesCards(): Unit = {
    val area = new TreeTextArea
    // The peer holds exactly two children, tree first, then text; the text card starts visible.
    val Seq(tree, text) = area.peer.getComponents.toSeq
    assertTrue(text.isVisible && !tree.isVisible)
    val model = new LazyTreeModel(List(1))
    area.treeModel = model
    assertTrue(tree.isVisible && !text.isVisible)
    assertSame(model, area.treeModel)
    area.text = "t"
    assertTrue(text.isVisible && !tree.isVisible)
    assertEquals("t", area.text)

    val treeSize = area.treeArea.font.getSize2D
    val textSize = area.textArea.font.getSize2D
    // Run twice to show each call scales from the original sizes rather than compounding; with
    // 12-point fonts, 0.5 gives the tree 7.2 points and the text 12.
    for (_ <- 1 to 2) {
      area.setTextFontSize(0.5f)
      assertEquals(treeSize * 0.6f, area.treeArea.font.getSize2D, 0.001f)
      assertEquals((textSize * 2 * 0.5f).toInt, area.textArea.font.getSize)
    }
  }

  @Test def closingExitMainFrameCallsExit(): Unit = {
    var exited = false
    val frame = onEdt(new ExitMainFrame { def exit() = exited = true })
    // Dispatched on the event thread as a window manager close would be, so the listener has run
    // before the assertion.
    onEdt(frame.peer.dispatchEvent(new WindowEvent(frame.peer, WindowEvent.WINDOW_CLOSING)))
    assertTrue(exited)
    onEdt(frame.dispose())
  }

  @Test def oneButtonDialogShowsComponent(): Unit = {
    val frame = onEdt(new Frame)
    val shown = start(new OneButtonDialog(frame, "One", new Label("inside"), "Done").show())
    val d = dialog("One")
    assertEquals("inside", find(d) { case l: JLabel => l }.getText)
    // The dialog fills two thirds of the screen in each direction.
    assertEquals(DialogSize.calcViewSize(), d.getSize)
    click(button(d, "Done"))
    await(shown)
    assertFalse(d.isShowing)
    onEdt(frame.dispose())
  }

}
