package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;

/**
 * Adapter that uses the given serializer and deserializer when present, and otherwise hands the
 * work to a delegate adapter found later through c.
 */
public final class l<T> extends t<T>
{
  private t<T> g;
  private final com.google.gson.e c;
  private final u e;
  private final q<T> a;
  private final com.google.gson.i<T> b;
  private final com.google.gson.c.a_2<T> d;
  private final l<T>.a_2 f = new a_2();

  public l(q<T> serializer, com.google.gson.i<T> deserializer, com.google.gson.e gson, com.google.gson.c.a_2<T> typeToken, u factory) {
    this.a = serializer;
    this.b = deserializer;
    this.c = gson;
    this.d = typeToken;
    this.e = factory;
  }

  @Override
  public void a(JsonWriter out, T value) throws IOException {
    // With no serializer, the delegate writes the value, null included.
    if (this.a == null) {
      b().a(out, value);
      return;
    }
    // A null value is written as JSON null and never reaches the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }
    com.google.gson.b.j.a(this.a.a(value, this.d.b(), this.f), out);
  }

  @Override
  public T b(JsonReader in) throws IOException {
    // With no deserializer, the delegate reads the stream.
    if (this.b == null) {
      return b().b(in);
    }
    com.google.gson.j element = com.google.gson.b.j.a(in);
    // A JSON null element gives null without calling the deserializer.
    if (element.j())
      return null;
    return this.b.a(element, this.d.b(), this.f);
  }

  // Lazily resolves the delegate adapter
  private t<T> b()
  {
    // The delegate is looked up at most once and kept in g for later calls.
    t d = this.g;
    if (d == null) {
      d = this.c.a(this.e, this.d);
      this.g = d;
    }
    return d;
  }

  private final class a_2
    implements com.google.gson.h, p
  {
    private a_2()
    {
    }
  }
}
