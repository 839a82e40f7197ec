/*
 * Drives the real directory chooser from the test thread through SwingDriver. Each test opens it
 * on the event thread with start, selects nodes in its JTree, presses its buttons, and finally
 * checks the Option it returns via await. Ids include the temporary directory's name, so a choice
 * remembered by another run cannot preselect anything here.
 */
package com.welronix.scala.swing

import java.io.File
import java.nio.file.{Files, Paths}
import javax.swing.{JDialog, JOptionPane, JTextField, JTree}

import com.welronix.scala.swing.SwingDriver._
import org.junit.Assert.{assertEquals, assertFalse, assertTrue}
import org.junit.{After, Test}

import scala.swing.{Frame, Label}
import scala.util.Properties

class DirectoryChooserTest {

  /**
   * Made absolute so it compares equal to the File the chooser returns.
   */
  val dir = Files.createTempDirectory(Paths.get("target"), "chooser").toFile.getAbsoluteFile
  val frame = onEdt(new Frame { contents = new Label("main") })
  val home = new File(Properties.userHome)

  @After def close(): Unit = onEdt(frame.dispose())

  /**
   * Appending the unique directory name gives each run its own remembered-choice key.
   */
  def show(id: String, config: ChooserConfig = DefaultConfig) =
    start(DirectoryChooser.show(frame, "Choose", "Select", id + dir.getName, config))

  def tree = find(dialog("Choose")) { case t: JTree => t }

  def select(f: File): Unit = {
    val t = tree
    // The FileTree model resolves the file to a tree path; get fails the test if the file is not
    // in the tree.
    onEdt(t.setSelectionPath(t.getModel.asInstanceOf[FileTree].findPath(f).get.toTreePath))
  }

  def selected: File = {
    val t = tree
    onEdt(t.getLastSelectedPathComponent.asInstanceOf[FNode].file)
  }

  def chooserButton(text: String) = button(dialog("Choose"), text)

  def ok = chooserButton("Select")

  /**
   * Accepts an option pane by pressing its default button, as for the new-directory prompt and the
   * error message.
   */
  def confirm(d: JDialog): Unit = click(find(d) { case p: JOptionPane => p }.getRootPane.getDefaultButton)

  def answer(text: String): Unit = {
    val d = dialog("New directory")
    onEdt(find(d) { case f: JTextField => f }.setText(text))
    confirm(d)
  }

  @Test def choosesRemembersAndCancels(): Unit = {
    val chosen = show("a")
    // Select stays disabled with nothing chosen and with the home directory chosen under the
    // default config, and enables only for dir.
    assertFalse(ok.isEnabled)
    select(home)
    assertFalse(ok.isEnabled)
    select(dir)
    assertTrue(ok.isEnabled)
    val newDir = chooserButton("New directory")
    assertEquals(16, newDir.getIcon.getIconWidth)
    assertEquals(16, newDir.getIcon.getIconHeight)
    click(ok)
    assertEquals(Some(dir), await(chosen))

    // Reopening with the same id preselects the last choice; waitFor polls because the selection
    // can appear after the dialog does.
    val again = show("a")
    assertEquals(dir, waitFor("remembered")(Some(selected).filter(_ == dir)))
    click(chooserButton("Cancel"))
    assertEquals(None, await(again))
  }

  @Test def createsNewDirectory(): Unit = {
    new File(dir, "taken").mkdir()
    val chosen = show("b")
    select(dir)
    click(chooserButton("New directory"))
    // An existing name brings up an Error dialog that must be dismissed before a new name is
    // tried.
    answer("taken")
    confirm(dialog("Error"))
    answer("made")
    val made = new File(dir, "made")
    waitFor("made selected")(Some(selected).filter(_ == made))
    assertTrue(made.isDirectory)
    click(ok)
    assertEquals(Some(made), await(chosen))
  }

  @Test def selectableRootConfigChoosesHome(): Unit = {
    // With this config the home directory itself can be chosen.
    val chosen = show("c", SelectableRootConfig)
    select(home)
    assertTrue(ok.isEnabled)
    click(ok)
    assertEquals(Some(home), await(chosen))
  }

}
