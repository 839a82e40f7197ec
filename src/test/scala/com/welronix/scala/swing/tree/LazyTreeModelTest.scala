/*
 * Checks how LazyTreeModel labels and unfolds mixed values: the root shows the collection's type,
 * children are prefixed by index or field name, and case classes, Java maps and NodeInfo expand
 * further.
 */
package com.welronix.scala.swing.tree

import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Test

case class Item(name: String, count: Option[Int])

class LazyTreeModelTest {

  @Test def showsNestedValue(): Unit = {
    val map = new java.util.LinkedHashMap[String, Any]
    map.put("k", None)
    // A NodeInfo whose children throw must become a leaf showing the exception; the 300-character
    // string exercises label truncation.
    val model = new LazyTreeModel(List(Item("x", Some(3)), map, NodeInfo("info")(Seq("c")),
      NodeInfo("bad")(sys.error("boom")), "y" * 300))
    def labels(node: AnyRef) = (0 until model.getChildCount(node)).map(model.getChild(node, _).toString)

    val root = model.getRoot
    assertEquals("List", root.toString)
    val children = labels(root)
    assertEquals(Seq("0: Item", "1: Map", "2: info", "3: Node exception: java.lang.RuntimeException: boom"),
      children.take(4))
    // The long string is cut to its first 253 characters followed by "...".
    assertEquals("4: " + "y" * 253 + "...", children(4))
    // Some(3) is shown as 3.
    assertEquals(Seq("name: x", "count: 3"), labels(model.getChild(root, 0)))
    assertEquals(Seq("k: None"), labels(model.getChild(root, 1)))
    assertEquals(Seq("c"), labels(model.getChild(root, 2)))
    assertTrue(model.isLeaf(model.getChild(root, 3)))
    assertEquals(2, model.getIndexOfChild(root, model.getChild(root, 2)))
  }

}
