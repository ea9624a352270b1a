/*
 * Runs the Cpp generator on example/vec.kson both directly and through main, then compares the
 * printed output and looks for expected C++ fragments.
 */
package cc.drx.gen

import cc.drx._
import org.junit.Assert._
import org.junit.Test

class CppTest {
  @Test def printsAClassForEachCaseLineWithOrWithoutMain(): Unit = {
    // The path is relative, so the test must run from the directory that holds example/.
    val file = File("example/vec.kson")
    val classes = Cpp(Kson(file)) // before main has run
    val out = new java.io.ByteArrayOutputStream
    Console.withOut(out)(Cpp.main(Array(file.path)))
    // main must print the canonical working directory on one line, followed by the same generated
    // text.
    assertEquals(File(".").canon + "\n" + classes + "\n", out.toString)
    // Each fragment doubles as the assertion message, so a failure shows which one is missing.
    Seq(
      "    Vec(double arg_x, double arg_y = 0) :\n        x(arg_x),\n        y(arg_y)\n",
      "    const double          y;\n",
      "    double norm() const\n    {\n        return std::sqrt(x*x + y*y);\n    };\n",
      "    Vec operator+(Vec that) const\n",
      """|    void show(Vec that) const
         |    {
         |        double  a((x * that.x));
         |        std::cout << "a:" << a << "sum:" << (a + y) << std::endl;
         |        that.norm();
         |        if(a > 0)
         |        {
         |            std::cout << "positive:" << a << std::endl;
         |        }
         |    };""".stripMargin,
      "    return arg_s << \"Vec(\" <<\n       \" x:\" << arg_value.x <<\n       \" y:\" << arg_value.y <<\n"
    ).foreach(part => assertTrue(part, classes.contains(part)))
    // a field of another type comes in by const reference and is copied as it is
    assertTrue(Cpp(Kson(Vector("Name:case s:std::string"))).contains("    Name(std::string const& arg_s) :\n        s(arg_s)\n"))
  }
}
