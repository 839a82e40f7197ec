/*
 * Builds a demo window whose tool bar buttons switch one TreeTextArea between a lazily expanded
 * tree of nested values and plain text, show a chosen folder, or open a modal dialog. Closing the
 * frame exits the process through exit().
 */
package com.welronix.example

import com.welronix.scala.swing._
import com.welronix.scala.swing.tree.LazyTreeModel

import scala.swing.BorderPanel.Position
import scala.swing.{BorderPanel, Label, SimpleSwingApplication, Swing}

/**
 * The README's example: a window with a tool bar above a TreeTextArea.
 */
object Example extends SimpleSwingApplication {

  /**
   * A case class, so the tree unfolds it into its named fields x and y.
   */
  case class Point(x: Int, y: Int)

  lazy val top = new ExitMainFrame {
    title = "Example"
    def exit() = sys.exit(0)

    val area = new TreeTextArea
    def button(name: String)(body: => Unit) = new NFButton(name, Swing.EmptyIcon)(body)

    contents = new BorderPanel {
      add(new CompactToolBar {
        add(button("Tree") {
          area.treeModel = new LazyTreeModel(List(Point(1, 2), Map("a" -> Some(3))))
        })
        add(button("Text")(area.text = "Some text"))
        add(button("Folder") {
          // The result is None when the user cancels, else the chosen directory; "example" is the
          // id under which the last choice is remembered.
          val dir = DirectoryChooser.show(top, "Choose a folder", "Choose", "example")
          area.text = dir.fold("No folder chosen")("Chosen: " + _)
        })
        add(button("Dialog")(new OneButtonDialog(top, "Dialog", new Label("Hello")).show()))
      }, Position.North)
      add(area, Position.Center)
    }
  }

}
