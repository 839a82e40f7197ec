/*
 * Recovers field names for a Product's elements by reflection and caches one ProductNames per
 * class in a shared map. Each call to names fills whatever slots it can by matching elements to
 * the results of same-named zero-argument methods. Once every slot of a class is named, later
 * calls return the cached names without reflecting again.
 */
package com.welronix.scala.util

object ProductHelper {

  import scala.collection.mutable

  trait Names {
    def name(index: Int): String
  }

  final class EmptyNames extends Names {
    def name(index: Int) = ""
  }

  val productNames = new mutable.HashMap[Class[_ <: Product], ProductNames]

  final class ProductNames(arity: Int) extends Names {
    val names = Array.fill[Option[String]](arity)(None)
    private var alreadyFull = false

    def name(index: Int): String = names(index).getOrElse("")

    /**
     * A true result is latched so later calls skip the scan; false is recomputed each time.
     */
    def full: Boolean = alreadyFull || {
      val f = names.forall(_.isDefined)
      if (f) {
        alreadyFull = true
      }
      f
    }
  }

  // Matches each product element to the field whose accessor returns it;
  // values returned by more than one accessor stay unnamed.
  def names(a: Product): Names = {
    val cl = a.getClass
    val pn = productNames.getOrElseUpdate(cl, new ProductNames(a.productArity))
    if (pn.full) {
      return pn
    }

    val resultsNames = new mutable.HashMap[Any, String]
    val dupResults = new mutable.HashSet[Any]

    val fields = Set(cl.getDeclaredFields.map(_.getName): _*)
    cl.getDeclaredMethods.withFilter(_.getParameterTypes.isEmpty).foreach { method =>
      val name = method.getName
      if (fields.contains(name)) {
        val result = method.invoke(a)
        // For example, with Point(1, 1) both x and y return 1, so 1 is marked duplicate and
        // neither slot gets a name.
        if (resultsNames.contains(result)) {
          dupResults += result
        } else {
          resultsNames += (result -> name)
        }
      }
    }

    dupResults.foreach { result =>
      resultsNames -= result
    }

    a.productIterator.zipWithIndex.foreach {
      case (result, index) =>
        resultsNames.get(result) match {
          case Some(x) => pn.names(index) = Some(x)
          case _ =>
        }
    }

    pn
  }

}
