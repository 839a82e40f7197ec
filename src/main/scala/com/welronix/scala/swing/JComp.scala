/*
 * Thin Scala Swing wrappers that adapt Java Swing components; several override peer lazily so the
 * Java object already exists when the constructor body configures it. TreeTextArea stacks a
 * scrolled tree and a scrolled read-only monospaced text area in a card layout, and assigning
 * either content switches the visible card to it. OneButtonDialog sizes a CloseButtonDialog and
 * places it relative to a frame before showing it. ExitMainFrame disables the default window close
 * so that closing always goes through the abstract exit().
 */
package com.welronix.scala.swing

import java.awt.CardLayout

import scala.swing.Action
import scala.swing.Button
import scala.swing.Component
import scala.swing.TextArea
import com.welronix.swing.dialog.CloseButtonDialog
import com.welronix.swing.dialog.DialogSize
import javax.swing.Icon
import javax.swing.JComponent
import scala.swing.ScrollPane

class JComp(comp: JComponent) extends Component {

  override lazy val peer: JComponent = comp

}

class CompactToolBar extends Component {

  override lazy val peer = new javax.swing.JToolBar {
    setFloatable(false)
    setRollover(true)
  }

  def add(comp: Component) = peer.add(comp.peer)

}

class NFButton(action: Action) extends Button(action) {
  
  peer.setFocusable(false)
  
  /**
   * Builds an Action from the title and icon whose apply runs the by-name body, so the block is
   * evaluated on each trigger rather than at construction.
   */
  def this(title: String, i: Icon)(body: => Unit) = this(new Action(title) {
    icon = i
    def apply() = body
  })

}

class CardPanel extends Component {

  override lazy val peer = new javax.swing.JPanel

  val cardLayout = new CardLayout
  peer.setLayout(cardLayout)

  def add(comp: Component, name: String) = peer.add(comp.peer, name)

  def show(name: String) = cardLayout.show(peer, name)

}

class Tree extends Component {

  override lazy val peer = {
    import javax.swing.JTree
    new JTree
  }

  def model = peer.getModel
  def model_=(model: javax.swing.tree.TreeModel) = peer.setModel(model)

  // A row height of zero lets the cell renderer size each row, so rows grow to fit the enlarged
  // font.
  peer.setRowHeight(0)

  val defaultFont = font

  def setTextFontSize(coef: Float) = {
    // Scales from the font captured at construction, not the current one, so repeated calls do not
    // compound; e.g. size 12 with coef 1 gives 14.4.
    font = defaultFont.deriveFont(defaultFont.getSize2D * 1.2f * coef)
  }

}

class MonoTextArea extends TextArea {

  val defaultFontSize = font.getSize2D
  def setTextFontSize(coef: Float) = {
    // E.g. a default size of 12 and coef 1.5 gives a 36-point monospaced font; toInt drops any
    // fraction.
    font = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, (defaultFontSize * 2 * coef).toInt)
  }

  editable = false
}

class TreeTextArea extends CardPanel {

  val TREE = "Tree"
  val treeArea = new Tree
  add(new ScrollPane(treeArea), TREE)
  val TEXT = "Text"
  val textArea = new MonoTextArea
  add(new ScrollPane(textArea), TEXT)

  textArea.editable = false

  def setTextFontSize(coef: Float) = {
    textArea.setTextFontSize(coef)
    treeArea.setTextFontSize(coef)
  }

  import javax.swing.tree.TreeModel

  def showTree() = show(TREE)

  def text = textArea.text
  def text_=(t: String) = {
    textArea.text = t
    show(TEXT)
  }

  def treeModel = treeArea.model
  def treeModel_=(n: TreeModel) = {
    treeArea.model = n
    show(TREE)
  }

  // Starting with empty text makes the text card the one initially shown.
  text = ""
}

class OneButtonDialog(
  frame: scala.swing.Frame, title: String,
  comp: Component, close: String = null) {

  val dialog = if (close != null) {
    new CloseButtonDialog(frame.peer, title, close, comp.peer)
  } else {
    new CloseButtonDialog(frame.peer, title, comp.peer)
  }

  def show() = {
    dialog.setSize(DialogSize.calcViewSize())
    dialog.setLocationRelativeTo(frame.peer)
    dialog.setVisible(true)
  }

}

import scala.swing.MainFrame

abstract class ExitMainFrame extends MainFrame {

  /**
   * Requires at least one child in contents; head throws on an empty frame.
   */
  def content = contents.head

  // closing is handled by closeOperation, which delegates to exit()
  peer.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)

  override def closeOperation() = exit()

  def exit(): Unit

}
