/*
 * Builds a GsonSpeaker around a lenient Gson whose serializers change how numbers and strings are
 * written. Double and Float values, primitive or boxed, with no fractional part are written as
 * JSON integers. Other numbers pass through unchanged. Strings are written as plain JSON strings.
 */
package com.talnedor.framework

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import functions.Action2
import java.lang.reflect.Type
import io.victoralbertos.jolyglot.GsonSpeaker

internal class JolyglotFactory : Action2<GsonSpeaker> {
    override fun invoke(): GsonSpeaker {
        return GsonSpeaker(
            GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Double::class.java, DoubleSerializer())
                .registerTypeAdapter(Double::class.javaObjectType, DoubleSerializer())
                .registerTypeAdapter(Float::class.java, FloatSerializer())
                .registerTypeAdapter(Float::class.javaObjectType, FloatSerializer())
                .registerTypeAdapter(String::class.java, StringSerializer())
                .create()
        )
    }
    
    private class DoubleSerializer : JsonSerializer<Double?> {
        override fun serialize(src: Double?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            // A whole value such as 3.0 equals its Long truncation 3 and is written as 3. A value
            // such as 3.5 truncates to 3, compares unequal, and is written as 3.5.
            return if (src != null && src.compareTo(src.toLong()) == 0) {
                JsonPrimitive(src.toLong())
            } else JsonPrimitive(src)
        }
    }
    
    private class FloatSerializer : JsonSerializer<Float?> {
        override fun serialize(src: Float?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            return if (src != null && src.compareTo(src.toLong()) == 0) {
                JsonPrimitive(src.toLong())
            } else JsonPrimitive(src)
        }
    }
    
    private class StringSerializer : JsonSerializer<String?> {
        override fun serialize(src: String?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            // Wraps the string unchanged as a JSON string primitive.
            return JsonPrimitive(src)
        }
    }
}
