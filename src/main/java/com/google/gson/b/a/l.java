/*
 * Bridges gson's tree-based JsonSerializer and JsonDeserializer hooks to the streaming TypeAdapter
 * API. Writing converts the value to a JsonElement and streams it out, and reading parses the
 * input into a JsonElement before calling the hook. When a hook is missing, the delegate found
 * past skipPast does that direction instead. GsonContextImpl lets the hooks call back into the
 * same Gson instance for nested values.
 */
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
 * work to a delegate adapter found later through gson.
 */
public final class l<T> extends TypeAdapter<T>
{
  private TypeAdapter<T> delegate;
  private final Gson gson;
  /**
   * Passed to getDelegateAdapter, so the lookup skips this factory and does not return an adapter
   * that leads back to this one.
   */
  private final TypeAdapterFactory skipPast;
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  private final TypeToken<T> typeToken;
  /**
   * Lets the hooks serialize and deserialize nested values through the owning Gson.
   */
  private final l<T>.GsonContextImpl context = new GsonContextImpl();

  public l(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.skipPast = factory;
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    if (this.serializer == null) {
      delegate().write(out, value);
      return;
    }
    // A null value is written as JSON null here, so the serializer never receives null.
    if (value == null) {
      out.nullValue();
      return;
    }
    // The serializer builds a tree, and Streams.write then writes it to the stream.
    Streams.write(this.serializer.serialize(value, this.typeToken.getType(), this.context), out);
  }

  @Override
  public T read(JsonReader in) throws IOException {
    if (this.deserializer == null) {
      return delegate().read(in);
    }
    // The whole value is read into a tree before the deserializer sees it.
    JsonElement element = Streams.parse(in);
    // A JSON null returns null without calling the deserializer.
    if (element.isJsonNull())
      return null;
    return this.deserializer.deserialize(element, this.typeToken.getType(), this.context);
  }

  // Lazily resolves the delegate adapter
  private TypeAdapter<T> delegate()
  {
    // The delegate is looked up at most once and kept in the delegate field for later calls.
    TypeAdapter<T> adapter = this.delegate;
    if (adapter == null) {
      adapter = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
      this.delegate = adapter;
    }
    return adapter;
  }

  private final class GsonContextImpl
    implements JsonSerializationContext, JsonDeserializationContext
  {
    private GsonContextImpl()
    {
    }

    /**
     * Calls back into the same Gson, so nested objects use its registered adapters.
     */
    public JsonElement serialize(Object src) {
      return gson.toJsonTree(src);
    }

    public JsonElement serialize(Object src, Type typeOfSrc) {
      return gson.toJsonTree(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    public <R> R deserialize(JsonElement json, Type typeOfT) {
      // The cast is unchecked; a type that does not match typeOfT fails only where the caller uses
      // the result.
      return (R) gson.fromJson(json, typeOfT);
    }
  }
}
