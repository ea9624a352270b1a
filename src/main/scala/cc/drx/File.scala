/*
 * Wraps a path string and resolves it to its canonical absolute form.
 */
package cc.drx

case class File(path: String) {
  def canon: String = new java.io.File(path).getCanonicalPath
}
