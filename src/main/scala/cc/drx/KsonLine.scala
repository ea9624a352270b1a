package cc.drx

/** One non-blank line of a kson file, without its indentation; scope holds the enclosing lines, outermost first. */
case class KsonLine(originString: String, scope: Vector[KsonLine]) {
  // A token starts a pair when the key before its first colon is not empty and that colon is single.
  private def startsPair(token: String) = {
    val i = token.indexOf(':')
    i > 0 && !token.startsWith(":", i + 1)
  }
  // A line that begins with "|" is raw: all of it is the root.
  private val (rootTokens, pairTokens) =
    if (originString.startsWith("|")) (List(originString), Nil)
    else originString.split("""\s+""").toList.filter(_.nonEmpty).span(!startsPair(_))

  val root: Option[String] = Some(rootTokens.mkString(" ")).filter(_.nonEmpty)

  /** Each pair's value runs on over the following tokens until the next pair starts. */
  val kvs: Vector[(String, String)] = Vector.unfold(pairTokens) {
    case Nil => None
    case token :: rest =>
      val (more, next) = rest.span(!startsPair(_))
      val i = token.indexOf(':')
      Some((token.take(i), (token.drop(i + 1) :: more).filter(_.nonEmpty).mkString(" ")), next)
  }
}
