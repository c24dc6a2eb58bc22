/*
 * Adds a javaObjectType property that maps a KClass to its boxed Java class, so a primitive such
 * as int becomes Integer while any other class comes back unchanged.
 */
package app.reflect

import java.lang.Double as JavaDouble
import java.lang.Integer as JavaInteger
import java.lang.Byte as JavaByte
import java.lang.Character as JavaCharacter
import java.lang.Long as JavaLong
import java.lang.Void as JavaVoid
import java.lang.Boolean as JavaBoolean
import java.lang.Float as JavaFloat
import java.lang.Short as JavaShort
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

val <T : Any> KClass<T>.javaObjectType: Class<T>
  @Suppress("UNCHECKED_CAST")
  get() {
    // This reads the backing Java class by casting; a KClass of any other implementation throws
    // ClassCastException here.
    val classRef = (this as ClassReference).jClass

    @Suppress("UNCHECKED_CAST")
    return if (!classRef.isPrimitive) classRef as Class<T>
    else when (classRef.name) {
      "double" -> JavaDouble::class.java as Class<T>
      "int" -> JavaInteger::class.java as Class<T>
      "byte" -> JavaByte::class.java as Class<T>
      "char" -> JavaCharacter::class.java as Class<T>
      "long" -> JavaLong::class.java as Class<T>
      "void" -> JavaVoid::class.java as Class<T>
      "boolean" -> JavaBoolean::class.java as Class<T>
      "float" -> JavaFloat::class.java as Class<T>
      "short" -> JavaShort::class.java as Class<T>
      else -> classRef as Class<T>
    }
  }
