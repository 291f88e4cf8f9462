package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Adapter that uses the given serializer and deserializer when present, and otherwise hands the
 * work to a delegate adapter found later through c.
 */
public final class l<T> extends TypeAdapter<T>
{
  private TypeAdapter<T> g;
  private final Gson c;
  private final TypeAdapterFactory e;
  private final JsonSerializer<T> a;
  private final JsonDeserializer<T> b;
  private final TypeToken<T> d;
  private final l<T>.a_2 f = new a_2();

  public l(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
    this.a = serializer;
    this.b = deserializer;
    this.c = gson;
    this.d = typeToken;
    this.e = factory;
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    // With no serializer, the delegate writes the value, null included.
    if (this.a == null) {
      b().write(out, value);
      return;
    }
    // A null value is written as JSON null and never reaches the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }
    Streams.write(this.a.serialize(value, this.d.getType(), this.f), out);
  }

  @Override
  public T read(JsonReader in) throws IOException {
    // With no deserializer, the delegate reads the stream.
    if (this.b == null) {
      return b().read(in);
    }
    JsonElement element = Streams.parse(in);
    // A JSON null element gives null without calling the deserializer.
    if (element.isJsonNull())
      return null;
    return this.b.deserialize(element, this.d.getType(), this.f);
  }

  // Lazily resolves the delegate adapter
  private TypeAdapter<T> b()
  {
    // The delegate is looked up at most once and kept in g for later calls.
    TypeAdapter<T> d = this.g;
    if (d == null) {
      d = this.c.getDelegateAdapter(this.e, this.d);
      this.g = d;
    }
    return d;
  }

  private final class a_2
    implements JsonSerializationContext, JsonDeserializationContext
  {
    private a_2()
    {
    }

    public JsonElement serialize(Object src) {
      return c.toJsonTree(src);
    }

    public JsonElement serialize(Object src, Type typeOfSrc) {
      return c.toJsonTree(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    public <R> R deserialize(JsonElement json, Type typeOfT) {
      return (R) c.fromJson(json, typeOfT);
    }
  }
}
