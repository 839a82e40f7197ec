/*
 * Adapts an arbitrary Scala or Java value into a read-only Swing TreeModel. Each Node asks a
 * NodeStructure for its title and named child values only on first access, so deep values expand
 * on demand. DefaultStructure picks a split by runtime type, and NodeInfo lets callers supply a
 * title and children directly. Listener and edit methods do nothing.
 */
package com.welronix.scala.swing.tree

import javax.swing.event.TreeModelListener
import javax.swing.tree.{TreeModel, TreePath}

import com.welronix.scala.util.ProductHelper

import scala.collection.JavaConversions._

final class LazyTreeModel(root: Any, structure: NodeStructure = new DefaultStructure()) extends TreeModel {


  class Node(v: Any, prefix: String) {
    /**
     * If structure.node throws, the node becomes a leaf titled with the exception text instead of
     * propagating the error.
     */
    lazy val (title: String, seq: Seq[(String, Any)]) =
      try
        structure.node(v)
      catch {
        case e: Exception => ("Node exception: " + e.toString, Nil)
      }

    /**
     * Built once and cached, so getIndexOfChild's indexOf, which compares Nodes by reference,
     * finds the same instances that getChild returned.
     */
    lazy val children: Seq[Node] = for ((p, x) <- seq) yield new Node(x, p)

    override def toString: String = {
      val s = if (prefix.isEmpty) title else prefix + ": " + title

      // For example, a 300-character label keeps its first 256 characters plus "...".
      if (s.size > 256)
        s.substring(0, 256) + "..."
      else s

    }
  }

  val rootNode: Node = new Node(root, "")

  override def getRoot: Node = rootNode

  /**
   * Any non-Node argument fails with a MatchError.
   */
  override def getChild(parent: scala.Any, index: Int): AnyRef =
    parent match {
      case n: Node => n.children(index)
    }

  override def getChildCount(parent: scala.Any): Int =
    parent match {
      case n: Node => n.children.size
    }

  override def isLeaf(node: scala.Any): Boolean = getChildCount(node) == 0

  override def getIndexOfChild(parent: scala.Any, child: scala.Any): Int =
    parent match {
      case n: Node => n.children.indexOf(child)
    }

  override def addTreeModelListener(l: TreeModelListener): Unit = {}

  override def removeTreeModelListener(l: TreeModelListener): Unit = {}

  override def valueForPathChanged(path: TreePath, newValue: scala.Any): Unit = {}
}

/**
 * preChildren is by-name and is re-evaluated on every children call.
 */
final class NodeInfo(val title: String)(preChildren: => Seq[(String, Any)]) {

  def children: Seq[(String, Any)] = preChildren

}
object NodeInfo {
  def apply(title: String)(seq: => Seq[Any]): NodeInfo =
    // Children get empty names, so their labels show only the title.
    new NodeInfo(title)(seq.map(v => "" -> v))
}

class DefaultStructure extends NodeStructure {

  def changeTitle[A](tuple: (String, A))(titleFunc: String => String): (String, A) = {
    val (t, s) = tuple
    (titleFunc(t), s)
  }

  override def node(v: Any): (String, Seq[(String, Any)]) = v match {
    case null => ("null", Nil)
    // Some(Some(1)) unwraps twice and shows as "1".
    case Some(x) => node(x)
    case None => ("None", Nil)
    case Nil => ("Nil", Nil)
    case ni: NodeInfo => (ni.title, ni.children)

    case s: Map[_, _] => map(s, "Map")
    case s: java.util.Map[_, _] => map(s, "Map")

    // List must match before Product, because non-empty lists are case-class instances.
    case l: List[_] => seq(l, "List")
    case s: Seq[_] => seq(s, "Seq")

    case p: Product => product(p)

    case x => (x.toString, Nil)
  }

  def seq(l: Seq[_], title: String): (String, Seq[(String, Any)]) =
    (title, for ((x, i) <- l.zipWithIndex) yield (i.toString, x))

  def product(p: Product): (String, Seq[(String, Any)]) = {
    val names = ProductHelper.names(p)

    val s = for ((x, i) <- p.productIterator.zipWithIndex) yield (names.name(i), x)
    (p.productPrefix, s.toSeq)
  }

  /**
   * A java.util.Map reaches here through the JavaConversions implicit conversion.
   */
  def map(m: Iterable[(_, _)], title: String): (String, Seq[(String, Any)]) = (title,
    (for ((k, v) <- m) yield (k.toString, v)).toSeq
    )

}

trait NodeStructure {
  /**
    *
    * @param v : node value
    * @return (title, seq[(name, value)])
    */
  def node(v: Any): (String, Seq[(String, Any)])
}
