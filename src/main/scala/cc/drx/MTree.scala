/*
 * A generic tree node holding one value and an ordered vector of child trees.
 */
package cc.drx

case class MTree[A](value: A, kids: Vector[MTree[A]])
