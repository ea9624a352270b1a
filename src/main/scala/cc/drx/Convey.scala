/*
 * Rewrites whitespace-separated tokens into a C-like expression string by folding each
 * operator–operand pair onto the accumulated text, left to right; main joins the command-line
 * arguments with spaces and prints the rewrite.
 */
package cc.drx

object Convey {

  def main(args: Array[String]): Unit = {
    val code = args.mkString(" ")
    println(s"Parse '$code' as:")
    println(cpp(code))
  }

  def cpp(str: String): String = {
    val tokens = str.trim.split("""\s+""").toList

    tokens.size match {
      case 0 => ""
      case 1 => tokens.head
      case 2 => ???
      case _ => {
        // Tokens must alternate operand, operator, operand, so an even count fails here.
        require(tokens.size > 2 && tokens.size % 2 == 1)

        // There is no precedence: "x + y * z" gives "((x + y) * z)".
        // fold the remaining (operator, operand) pairs left to right onto the first token
        tokens.tail.grouped(2).foldLeft(tokens.head) {
          case (a, ts) => {
            val b = ts(0)
            val c = ts(1)

            b match {
              case "{"   => a + "{" + c + "}"
              case "["   => a + "[" + c + "]"
              case "("   => a + "(" + c + ")"
              case "}"   => c + "{" + a + "}"
              case "]"   => c + "[" + a + "]"
              case ")"   => c + "(" + a + ")"
              case "!"   => a + "." + c + "()"
              case "@"   => c + "(" + a + ")"
              case ","   => a + "," + c
              case ";"   => a + ";" + c
              // Assigns the accumulated text to the operand and then yields the operand, so "1 ->
              // x" gives "x=1;x".
              case "->"  => c + "=" + a + ";" + c
              case "<-"  => a + "=" + c + ";" + a
              case "%"   => c.replaceAllLiterally("%", a)
              case _ =>
                // "%%" is replaced first so that it takes the operand; a lone "%" then takes the
                // accumulated text, so "x %-%% y" gives "x-y".
                if(b.contains("%")) b.replaceAllLiterally("%%", c).replaceAllLiterally("%", a)
                else if(b.head.isLetter) s"$a.$b($c)"
                else if(b.head == '@') s"${b.tail}($a,$c)"
                else s"($a $b $c)"
            }
          }
        }
      }
    }
  }

}
