/*
 * Tests what Convey's main prints and its cpp translation of short operator expressions, each
 * paired with the C++ text it must yield.
 */
package cc.drx

import org.junit.Assert._
import org.junit.Test

class ConveyTest {
  @Test def mainPrintsTheParse(): Unit = {
    val out = new java.io.ByteArrayOutputStream
    // Console.withOut sends main's printing into the buffer so it can be compared.
    Console.withOut(out)(Convey.main(Array("x", "+", "y", "*", "z")))
    // Grouping runs left to right, with no precedence of * over +.
    assertEquals("Parse 'x + y * z' as:\n((x + y) * z)\n", out.toString)
  }

  @Test def operatorRules(): Unit = {
    Seq(
      "a { b" -> "a{b}", "a [ i" -> "a[i]", "f ( x" -> "f(x)",
      "b } a" -> "a{b}", "i ] a" -> "a[i]", "x ) f" -> "f(x)",
      "v ! norm" -> "v.norm()", "x @ f" -> "f(x)", "x @max y" -> "max(x,y)", "v dot w" -> "v.dot(w)",
      "a -> b" -> "b=a;b", "a <- b" -> "a=b;a", "x % f(%,%)" -> "f(x,x)", "x %%-% y" -> "y-x",
      "a , b" -> "a,b", "x + y * z" -> "((x + y) * z)"
    ).foreach { case (code, cpp) => assertEquals(code, cpp, Convey.cpp(code)) }
    assertThrows(classOf[IllegalArgumentException], () => Convey.cpp("a + b -"))
  }
}
