/*
 * Checks that only a single colon after a non-empty key starts a pair, so double colons stay in
 * the root and value.
 */
package cc.drx

import org.junit.Assert._
import org.junit.Test

class KsonLineTest {
  @Test def onlyASingleColonAfterTheKeyStartsAPair(): Unit = {
    val line = KsonLine("std::cout << x:si::Length", Vector())
    assertEquals(Some("std::cout <<"), line.root)
    assertEquals(Vector("x" -> "si::Length"), line.kvs)
  }
}
