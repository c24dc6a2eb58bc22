package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Maps a primitive class to its boxed wrapper, for example Int::class to java.lang.Integer.
 * Non-primitive classes are returned unchanged.
 */
val <T : Any> KClass<T>.javaObjectType: Class<T>
  @Suppress("UNCHECKED_CAST")
  get() {
    val classRef = (this as ClassReference).jClass

    @Suppress("UNCHECKED_CAST")
    return if (!classRef.isPrimitive) classRef as Class<T>
    else when (classRef.name) {
      "double" -> java.lang.Double::class.java as Class<T>
      "int" -> java.lang.Integer::class.java as Class<T>
      "byte" -> java.lang.Byte::class.java as Class<T>
      "char" -> java.lang.Character::class.java as Class<T>
      "long" -> java.lang.Long::class.java as Class<T>
      "void" -> java.lang.Void::class.java as Class<T>
      "boolean" -> java.lang.Boolean::class.java as Class<T>
      "float" -> java.lang.Float::class.java as Class<T>
      "short" -> java.lang.Short::class.java as Class<T>
      else -> classRef as Class<T>
    }
  }
