package cc.drx

/** An indented key:value notation: a line's kids are the lines below it indented deeper than it. */
case class Kson(lines: Vector[String]) {
  lazy val tree: MTree[KsonLine] = MTree(KsonLine("", Vector()), kids(lines.toList.filter(_.trim.nonEmpty), Vector()))

  private def indent(line: String) = line.takeWhile(_.isWhitespace).size

  private def kids(lines: List[String], scope: Vector[KsonLine]): Vector[MTree[KsonLine]] = Vector.unfold(lines) {
    case Nil => None
    case head :: rest =>
      val (below, next) = rest.span(indent(_) > indent(head))
      val line = KsonLine(head.trim, scope)
      Some((MTree(line, kids(below, scope :+ line)), next))
  }

  /** Replaces each ${key} with the value that a top-level line gives key. */
  def interpolated: Kson = {
    val values = tree.kids.flatMap(_.value.kvs)
    Kson(lines.map(line => values.foldLeft(line) { case (s, (k, v)) => s.replace("${" + k + "}", v) }))
  }
}

object Kson {
  def apply(file: File): Kson = Kson(java.nio.file.Files.readString(java.nio.file.Path.of(file.path)).linesIterator.toVector)
}
