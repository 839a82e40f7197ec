/*
 * Shows a modal folder picker over a lazily built file tree and remembers the last chosen folder
 * per caller key in user preferences. DirectoryChooser.show wraps a Tree whose model is a FileTree
 * in an OkCancelDialog. The hidden root lists the home folder and then each file system root, and
 * each directory node lists its children on first request, caching them until refresh. Selection
 * changes enable the select button and the new-folder action from the selected node's flags.
 * findPath turns a File into a chain of nodes that toTreePath flattens for scrolling and
 * selecting, and folder creation refreshes cached children before selecting the new folder.
 */
package com.welronix.scala.swing

import java.io.File
import java.util.prefs.Preferences
import javax.swing.event.{TreeModelEvent, TreeModelListener, TreeSelectionEvent, TreeSelectionListener}
import javax.swing.tree.{TreeModel, TreePath}

import com.welronix.swing.dialog.OkCancelDialog
import com.welronix.swing.tango.TangoManager

import scala.annotation.tailrec
import scala.swing.Dialog.Message
import scala.swing.{Action, BorderPanel, Dialog, Frame, Label, ScrollPane}
import scala.util.Properties

/**
 * rootSelectable decides whether the home and file system root nodes may be chosen; FileTree
 * passes it through RootsNode into HomeDirNode and RootDirNode.
 */
trait ChooserConfig {
  def rootSelectable:Boolean
}

object DefaultConfig extends ChooserConfig {
  override def rootSelectable:Boolean = false
}

object SelectableRootConfig extends ChooserConfig {
  override def rootSelectable:Boolean = true
}

/**
  * Provides a folder selection dialog
  */
object DirectoryChooser{

  /**
   * Returns a folder only when OK is pressed on a node that DirNode.unapply accepts, and None
   * otherwise. lastDirId is appended to the preference key, so "x" gives "LastDirectoryx" and each
   * caller keeps its own last folder.
   */
  def show(frame:Frame, title:String, button:String, lastDirId:String,
           config:ChooserConfig = DefaultConfig):Option[File] = {
    val pref = Preferences.userNodeForPackage(DirectoryChooser.getClass)
    val prefKey = "LastDirectory"+lastDirId
    val d = new OkCancelDialog(frame.peer,title,button)
    val selectButton = d.getOkButton
    // Stays disabled until the selection listener sees a node whose selectSupported is true.
    selectButton.setEnabled(false)
    val t = new Tree
    val jt = t.peer
    val model = new FileTree(config.rootSelectable)
    t.model = model
    // Does nothing for null or for a file that findPath cannot place under any listed root.
    def selectFile(f:File):Unit = if (f != null){
      model.findPath(f) match {
        case Some(path) ⇒
          val treePath = path.toTreePath
          jt.scrollPathToVisible(treePath)
          jt.setSelectionPath(treePath)
        case None ⇒
      }
    }
    jt.setEditable(false)
    jt.setRootVisible(false)
    // With the root hidden, root handles let the home folder and drive roots expand as top-level
    // entries.
    jt.setShowsRootHandles(true)
    jt.getSelectionModel.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION)
    // The frame's first content component owns the error and input dialogs; head throws if the
    // frame has no contents.
    val parent = frame.contents.head
    def showError(msg:String):Unit =
      Dialog.showMessage(parent,msg,"Error",Message.Error)
    def newFolder():Unit = {
      jt.getLastSelectedPathComponent match {
        case dn:DirNode ⇒
          // asks again until a new directory is created or the input is cancelled
          @tailrec def loop():Unit = {
            val msg = s"Create new directory [${dn.file}]"
            val res = Dialog.showInput(parent,msg,"New directory",initial = "")
            // Cancel (None) or an empty name ends the loop without creating anything.
            if (res.isDefined && res.get.nonEmpty){
              val newDir = new File(dn.file,res.get)
              if (newDir.exists())
                showError(f"${newDir.getAbsolutePath} already exists")
              else if (newDir.mkdir()){
                // The branch the user works in is refreshed, and so is the parent as findPath
                // resolves it (through home if it lies there), before selectFile searches for it.
                model.refresh(jt.getSelectionPath)
                model.findPath(dn.file) match {
                  case Some(path) ⇒
                    model.refresh(path.toTreePath)
                  case None ⇒
                }
                selectFile(newDir)
                return
              }else
                showError(f"${newDir.getAbsolutePath} cannot be created")
              // Reached after an error message, so the user is asked again.
              loop()
            }
          }
          loop()
        case _ ⇒
      }
    }
    val newAction:Action = new Action("New directory"){
      def apply():Unit =
        newFolder()
      icon = TangoManager.getIcon("actions/folder-new.png")
    }
    newAction.enabled = false
    jt.addTreeSelectionListener(new TreeSelectionListener {
      override def valueChanged(e:TreeSelectionEvent):Unit = {
        // A cleared selection gives null and falls to the default, disabling both controls.
        val (selectable,newDir) = jt.getLastSelectedPathComponent match {
          case n:Node ⇒ (n.selectSupported,n.newDirectorySupported)
          case _ ⇒
            (false,false)
        }
        selectButton.setEnabled(selectable)
        newAction.enabled = newDir
      }
    })
    // The 50-character placeholder reserves the label's width while the dialog is packed; it is
    // emptied once packing is done.
    val text = new Label("X"*50)
    val b = new BorderPanel {
      val tb:BorderPanel = new BorderPanel {
        add(new CompactToolBar {
          add(new NFButton(newAction))
        },BorderPanel.Position.Center)
        add(text,BorderPanel.Position.East)
      }
      add(tb,BorderPanel.Position.North)
      add(new ScrollPane(t),BorderPanel.Position.Center)
    }
    d.setMainPanel(b.peer)
    d.packAndCenter()
    text.text = ""
    // A null default means no folder has been remembered for this key yet.
    val s = pref.get(prefKey,null)
    if (s != null)
      selectFile(new File(s))
    d.setVisible(true)
    if (d.isOkPressed){
      jt.getLastSelectedPathComponent match {
        case DirNode(f) ⇒
          pref.put(prefKey,f.getAbsolutePath)
          Some(f)
        case _ ⇒ None
      }
    }else
      None
  }
}

/**
 * Links each node back to its parent entry; a null parent marks the root entry.
 */
case class Path(parent:Path,node:Node){
  /**
   * thru recurses to the root first, so the array runs from root to node as TreePath expects.
   */
  def toTreePath:TreePath = {
    val r = new scala.collection.mutable.ArrayBuffer[AnyRef]
    def thru(p:Path):Unit = {
      if (p.parent != null)
        thru(p.parent)
      r += p.node
    }
    thru(this)
    new TreePath(r.toArray)
  }
}

class FileTree(rootSelectable:Boolean = false) extends TreeModel {
  val root = new RootsNode(rootSelectable)

  override def getRoot:RootsNode = root
  /**
   * Only Node values are handled; any other object raises a MatchError.
   */
  override def getChild(parent:scala.Any,index:Int):AnyRef = parent match {
    case n:Node ⇒ n.childrenSeq(index)
  }
  override def getChildCount(parent:scala.Any):Int = parent match {
    case n:Node ⇒ n.childrenSeq.size
  }

  override def getIndexOfChild(parent:scala.Any,child:scala.Any):Int = parent match {
    case n:Node ⇒ child match {
      case c:Node ⇒ n.childrenSeq.indexOf(c)
    }
  }

  override def isLeaf(node:scala.Any):Boolean = node match {
    case n:Node ⇒ n.isLeaf
  }
  override def valueForPathChanged(path:TreePath,newValue:scala.Any):Unit = ()
  val listeners = new scala.collection.mutable.ArrayBuffer[TreeModelListener]
  /**
   * Drops the node's cached children and tells every listener that the structure below path
   * changed, so the JTree asks for children and counts again.
   */
  def refresh(path:TreePath):Unit = path.getLastPathComponent match {
    case node:Node ⇒
      node.refresh()
      listeners.foreach(l ⇒ l.treeStructureChanged(new TreeModelEvent(this,path)))
  }
  override def addTreeModelListener(l:TreeModelListener):Unit = listeners += l
  override def removeTreeModelListener(l:TreeModelListener):Unit = listeners -= l
  /**
   * The home folder is matched first by equality, so folders under home resolve through the home
   * node rather than the drive root. A parentless file must equal one of the listed roots;
   * otherwise the parent is resolved recursively and a child FNode with the same name is searched
   * for.
   */
  def findPath(f:File):Option[Path] = {
    if (root.home.file == f)
      return Some(Path(Path(null,root),root.home))
    val local = f.getName
    f.getParentFile match {
      case null ⇒
        root.childrenSeq.foreach{
          case n:RootDirNode if n.file == f ⇒
            return Some(Path(Path(null,root),n))
          case _ =>
        }
        None
      case p ⇒
        findPath(p) match {
          case some@Some(par) ⇒
            par.node.childrenSeq.foreach {
              case fn: FNode if fn.file.getName == local ⇒
                return Some(Path(par, fn))
              case _ ⇒
            }
            // When no child matches, the parent's path is returned, so a remembered /data/old that
            // no longer exists selects /data.
            some
          case None ⇒ None
        }
    }
  }
}

trait Node {
  protected def children:Seq[Node]

  /**
   * null means the node has not been listed yet; children runs once until refresh clears it.
   */
  var cached:Seq[Node] = null
  def childrenSeq:Seq[Node] = {
    if (cached == null)
      cached = children
    cached
  }
  def refresh():Unit =
    cached = null
  def isLeaf:Boolean
  def selectSupported:Boolean = false
  def newDirectorySupported:Boolean = false
}

trait FNode extends Node {
  def file:File
}

class RootsNode(rootSelectable:Boolean) extends Node {
  val home = new HomeDirNode(new File(Properties.userHome),rootSelectable)
  def children:Seq[Node] =
    // The home node comes first, followed by one RootDirNode per entry from File.listRoots.
    Seq[Node](home) ++ java.io.File.listRoots()
      .map(f ⇒ new RootDirNode(f,rootSelectable))
  def isLeaf:Boolean = false
  override def toString = "Roots"
}

case class SimpleDirNode(override val file:File) extends DirNode {
  override def toString:String = file.getName
  override def selectSupported:Boolean = true
  override def newDirectorySupported:Boolean = true
}

case class RootDirNode(override val file:File,selectable:Boolean = false) extends DirNode {
  override def toString:String = file.getAbsolutePath
  override def newDirectorySupported:Boolean = true
  override def selectSupported:Boolean = selectable
}

case class HomeDirNode(override val file:File,selectable:Boolean = false) extends DirNode {
  override def toString:String = "home"
  override def newDirectorySupported:Boolean = true
  override def selectSupported:Boolean = selectable
}

object DirNode{
  /**
   * Every SimpleDirNode is accepted, while root and home nodes are accepted only when their
   * selectable flag is set.
   */
  def unapply(d:DirNode):Option[File] = d match {
    case simple:SimpleDirNode ⇒ Some(simple.file)
    case root:RootDirNode if root.selectable ⇒ Some(root.file)
    case home:HomeDirNode if home.selectable ⇒ Some(home.file)
    case _ ⇒ None
  }
}

trait DirNode extends FNode {
  def file:File
  /**
   * The name is lowercased, so sorting ignores case.
   */
  def sorter(f:File):String = f.getName.toLowerCase
  def children:Seq[Node] = {
    // listFiles returns null when a folder cannot be listed, which shows as a single "listing
    // error" leaf.
    file.listFiles() match {
      case null ⇒
        Seq(TextNode("listing error"))
      case list ⇒
        // Folders are listed before files, and each group is sorted by name.
        val (dirs,files) = list.partition(_.isDirectory)
        val dirNodes = dirs.sortBy(sorter).map(d ⇒ SimpleDirNode(d))
        val fileNodes = files.sortBy(sorter).map(f ⇒ FileNode(f))
        dirNodes ++ fileNodes
    }
  }
  def isLeaf:Boolean = false
}

/**
 * Files are shown as leaves, and the Node defaults keep them unselectable and closed to new
 * folders.
 */
case class FileNode(override val file:File) extends FNode {
  def children:Seq[Nothing] = Seq.empty
  def isLeaf:Boolean = true
  override def toString:String = file.getName
}

/**
 * Shows only its text, as a leaf with no children.
 */
case class TextNode(text:String) extends Node {
  def children:Seq[Nothing] = Seq.empty
  def isLeaf:Boolean = true
  override def toString:String = text
}
