package com.privanix.internal;

/**
 * POJO class holding references to name, type and callback.
 *
 */
class TypedEntry<T> {
  String name;
  Class<T> type;
  Serializer<T> serializer;

  /**
   * The data and ref arguments are not stored.
   */
  TypedEntry(String name, Class<T> type, Serializer<T> serializer, String data, long ref) {
    this.name = name;
    this.type = type;
    this.serializer = serializer;
  }
}
