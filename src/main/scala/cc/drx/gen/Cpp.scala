/*
 * Turns a Kson file, named by the first command-line argument, into C++ class source and prints it
 * after the working directory. A top-level node whose first key/value pair has the value "case"
 * becomes a CaseClass. Its remaining pairs become Arg fields and its child nodes become Function
 * members. Each function's children become statements, and nested children are wrapped in braces
 * by scope calling statement again. Arg renders each field as a constructor parameter, an
 * initializer, a const data member and a stream fragment, and the generated classes are joined
 * with blank lines.
 */
package cc.drx.gen

import cc.drx._

object Cpp extends App {
  final val D = "    "
  println(File(".").canon)
  val f = File(args(0))
  println(this(Kson(f)))
  def apply(kson: Kson): String = {
    // Top-level kids without a "case" header yield None and produce no output.
    kson.interpolated.tree.kids.flatMap(c => CaseClass(c).map(_.toCpp)).mkString("\n\n")
  }
  case class Function(name:String, tipe:String, args: Vector[Arg], statements: Vector[String]) {
    def toCpp = {
      val arg_s = args.map(a => s"${a.tipe} ${a.name}").mkString(", ")
      // Names that do not start with a letter become operator overloads, so "+" gives "operator+".
      val qualifiedName = if(name.head.isLetter) name else s"operator$name"
      val statement_s = statements.mkString("\n")
      s"""$D$tipe $qualifiedName($arg_s) const\n$D{\n$statement_s\n$D};"""
    }
  }
  object Function {
    def apply(tree:MTree[KsonLine]): Option[Function] = {
      tree.value.root match {
        // Only root-less lines are functions; their first pair is the name and the return type,
        // and an empty type means void.
        case Some(_) => None
        case None =>
          val kvs = tree.value.kvs
          val args = kvs.toVector.drop(1).map(Arg(Some("arg"))(_))
          val statements = tree.kids.flatMap(k => Cpp.statement(k)).toVector
          val (name,ftipe) = {
            val (fname, rtipe) = kvs.head
            if(rtipe == "") (fname, "void")
            else (fname, rtipe)
          }

          Some(Function(name,ftipe,args, statements))
      }
    }
  }
  def statement(tree:MTree[KsonLine]): Option[String] = {
    val line = tree.value
    // Indentation is one D per entry in the line's scope.
    val DD = D * line.scope.size
    val ret = line.root match {
      case None =>
        line.kvs.toVector.map(Arg(None)(_)).map(a => s"$DD${a.decl}").mkString("\n   ")
      case Some("cout") =>
        // The pairs (x,y) render as: std::cout << "x:" << Convey.cpp(y) << std::endl; and further
        // pairs are chained with " << ".
        line.kvs.map{case (k,v) => s""""$k:" << ${Convey.cpp(v)}"""}.mkString(DD + "std::cout << ", " << ", " << std::endl;")
      // A root starting with "|" emits the original text without its first character, skipping
      // Convey.cpp.
      case Some(x) if x.startsWith("|") =>
        val s =  s"$DD${line.originString.drop(1)}"
        if(tree.kids.nonEmpty) scope(s, tree)
        else s"$s;"
      case Some(x) =>
        val s = s"$DD${Convey.cpp(line.originString)}"
        if(tree.kids.nonEmpty) scope(s, tree)
        else s"$s;"
    }
    // Blank statements are dropped, so empty lines add nothing inside a scope.
    if( ret.trim() == "" || ret.trim() == ";") None
    else Some(ret)

  }
  def scope(head: String, tree: MTree[KsonLine]) = {
    val DD = D * tree.value.scope.size
    s"$head\n$DD{\n" +
    tree.kids.flatMap(c => statement(c)).mkString("\n") +
    s"\n$DD}"
  }

  case class Arg(name : String, tipe : String, default : Option[String], prefix: Option[String]) {

    def simple = tipe=="int" || tipe=="double" || tipe=="long long" || tipe.startsWith("si::")
    /**
     * With Some("arg"), name x becomes arg_x; with no prefix the name is preceded by a space.
     */
    val prefixName = prefix.map(_+"_").getOrElse(" ")+name
    /**
     * Types other than int, double, long long and si:: are taken by const reference.
     */
    def constructor = s"$tipe ${if (simple) "" else "const& "}$prefixName${conveyDefault.map( x => s" = $x").getOrElse("")}"
    def init = s"$D$D$name($prefixName)"
    def data = "%sconst %-15s %s;".format(D,tipe,name)
    def string = s"""" $name:" << arg_value.$name"""
    val conveyDefault = default.map(Convey.cpp)
    def decl = s"$tipe $prefixName${conveyDefault.map(x => s"($x)").getOrElse("")};"
  }
  object Arg {
    def apply(prefix: Option[String])(kv:(String,String)): Arg = {
      val (k,v) = kv
      // "int=3" gives type int and default 3; text after a second "=" is ignored.
      val parts = v.split("=")
      Arg(k,parts(0),if(parts.size>1) Some(parts(1)) else None,prefix)
    }
  }
  object CaseClass {
    def apply(tree:MTree[KsonLine]): Option[CaseClass] = {
      val l = tree.value
      for {
        (r,"case") <- l.kvs.headOption
      } yield {
        val functions = tree.kids.flatMap(k => Function(k).toList).toVector
        val args = l.kvs.drop(1).toVector.map(Arg(Some("arg"))(_))
        CaseClass(r, args, functions)
      }
    }
  }
  case class CaseClass(name: String, args: Vector[Arg], functions: Vector[Function]) {
    def toCpp = {
      val constructor = args.map(_.constructor).mkString(", ")
      val init = args.map(_.init).mkString(",\n")
      val data = args.map(_.data).mkString("\n")
      val string = args.map(_.string).mkString(" <<\n       ")
      val functionStrings = functions.map(_.toCpp).mkString("\n")
      s"""|class $name
          |{
          |public:
          |    //--constructors
          |    $name($constructor) :
          |$init
          |    {}
          |    //--data
          |$data
          |    //--functions
          |$functionStrings
          |};
          |inline std::ostream& operator<<(std::ostream& arg_s, $name const& arg_value)
          |{
          |    return arg_s << "$name(" <<
          |       $string <<
          |       " )";
          |}
             """.stripMargin
    }
  }
}
