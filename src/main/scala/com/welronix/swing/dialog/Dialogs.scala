package com.welronix.swing.dialog

import java.awt.{BorderLayout, Dimension, FlowLayout, Frame, Toolkit}

import javax.swing.{JButton, JComponent, JDialog, JPanel, WindowConstants}

/**
 * A modal dialog with a row of buttons under its main panel. Closing the window disposes it.
 */
abstract class ButtonDialog(owner: Frame, title: String) extends JDialog(owner, title, true) {

  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE)

  private val buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT))
  getContentPane.add(buttons, BorderLayout.SOUTH)

  protected def addButton(text: String)(body: => Unit) = {
    val b = new JButton(text)
    b.addActionListener(_ => body)
    buttons.add(b)
    b
  }

  def setMainPanel(panel: JComponent) = getContentPane.add(panel, BorderLayout.CENTER)

}

class OkCancelDialog(owner: Frame, title: String, okText: String) extends ButtonDialog(owner, title) {

  // Only the OK button sets it; Cancel or closing the window leaves it false.
  private var okPressed = false

  private val okButton = addButton(okText) {
    okPressed = true
    dispose()
  }
  addButton("Cancel")(dispose())

  def getOkButton = okButton

  def isOkPressed = okPressed

  def packAndCenter() = {
    pack()
    setLocationRelativeTo(owner)
  }

}

class CloseButtonDialog(owner: Frame, title: String, closeText: String, comp: JComponent)
  extends ButtonDialog(owner, title) {

  def this(owner: Frame, title: String, comp: JComponent) = this(owner, title, "Close", comp)

  addButton(closeText)(dispose())
  setMainPanel(comp)

}

object DialogSize {

  /**
   * Two thirds of the screen in each direction.
   */
  def calcViewSize() = {
    val screen = Toolkit.getDefaultToolkit.getScreenSize
    new Dimension(screen.width * 2 / 3, screen.height * 2 / 3)
  }

}
