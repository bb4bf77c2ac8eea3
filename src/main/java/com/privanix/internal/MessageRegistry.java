/*
 * Converts JSON to message objects and back by reflection over public instance fields. Two static
 * tables map type names to classes: registerMessage or register fills one and registerFailure the
 * other. deserialize resolves nested objects by their @type or @class name, and createFailure
 * picks an error class by name. serialize and serializeRequest wrap toJsonObject output in an
 * envelope of service, message and data, unless the message converts itself through
 * JsonConvertible. A class must be registered before JSON naming it is read, or nested values
 * become null or are dropped.
 */
package com.privanix.internal;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRegistry {

    /**
     * Keyed by the short type name found in JSON. Its values also serve as the set of known
     * message classes when deciding whether a field or list element is parsed as a nested message.
     */
    public static HashMap<String, Class<? extends SessionMessage>> serviceClasses = new HashMap<>();
    public static HashMap<String, Class<? extends ApiError>> failureClasses = new HashMap<>();

    /**
     * Creates serviceClass through its no-argument constructor and fills each public non-static
     * field from the JSON key of the same name. A null class gives null. Any reflection, cast or
     * parse error becomes a ServiceException, so one bad field fails the whole message.
     */
    public static <T> T deserialize(Class<T> serviceClass, JSONObject jsonObject) throws ServiceException {

        if (serviceClass == null) {
            return null;
        }

        T message = null;
        try {
            Field[] fields = serviceClass.getFields();
            message = serviceClass.newInstance();

            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }

                // Fields whose names contain serviceName or messageName are skipped, whatever the
                // JSON holds.
                if (f.getName().contains("serviceName")) {
                    continue;
                }
                if (f.getName().contains("messageName")) {
                    continue;
                }

                Object value = jsonObject.opt(f.getName());
                // A JSON object that carries a type name is resolved through serviceClasses,
                // whatever the field's declared type, and an unknown name sets null. Objects
                // without a type name fall through to the checks below.
                if (value instanceof JSONObject) {
                    JSONObject jsonAttribute = (JSONObject) value;
                    String jsonName = MessageRegistry.getTypeName((JSONObject) value);

                    if (jsonName != null) {
                        Class<?> objectClass = serviceClasses.get(jsonName);
                        if (objectClass != null) {
                            value = deserialize(objectClass, jsonAttribute);
                            f.set(message, value);
                            continue;
                        } else {
                            Log.d("ServerMessage", "class not found for: " + jsonName);
                            f.set(message, null);
                            continue;
                        }
                    }
                }

                // An explicit JSON null leaves the field at its constructor default.
                if (value == JSONObject.NULL) {
                    continue;
                }

                // A missing key overwrites any constructor default with null. For a primitive
                // field that set throws, and the whole deserialize fails.
                if (value == null) {
                    Log.w("ServerMessage", serviceClass.getSimpleName() + ": value for attribute (" + f.getName() + ") not found");
                    f.set(message, null);
                    continue;
                }

                // Only fields declared exactly as List or Map count as collections; a field typed
                // ArrayList or HashMap goes through the general branch below.
                if (f.getType().equals(List.class)) {
                    if (!(value instanceof JSONArray)) {
                        f.set(message, null);
                        continue;
                    }

                    value = deserializeList(f, (JSONArray) value);
                } else if (f.getType().equals(Map.class)) {
                    if (!(value instanceof JSONObject)) {
                        f.set(message, null);
                        continue;
                    }

                    value = deserializeMap(f, (JSONObject) value);
                } else if (!serviceClasses.values().contains(f.getType())) {
                    if (f.getType().equals(Date.class)) {
                        // org.json reads small whole numbers as Integer, so a Date field given,
                        // for example, 0 keeps its default.
                        if (!(value instanceof Long)) {
                            continue;
                        }

                        value = new Date((Long) value);
                    } else if (f.getType().equals(BigDecimal.class)) {
                        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
                        // 0.1000000000000000055511151231257827021181583404541015625. Whole numbers
                        // arrive as Integer or Long.
                        Double numericValue = ((Number) value).doubleValue();
                        value = new BigDecimal(numericValue);
                    } else if (f.getType().isPrimitive()) {
                        setPrimitiveField(message, f, value);
                        continue;
                    } else if (!f.getType().isAssignableFrom(value.getClass())) {
                        continue;
                    }
                } else if (!(value instanceof JSONObject)) {
                    f.set(message, null);
                    continue;
                } else {
                    value = deserialize(f.getType(), (JSONObject) value);
                }

                f.set(message, value);
            }
        } catch (Exception e) {
            Log.e("Deserialization", "failed to parse service message for json: " + jsonObject + ", " + e);
            e.printStackTrace();
            throw new ServiceException();
        }

        return message;
    }

    /**
     * An unregistered name and a failed parse both give a DefaultFailure, logged at info level.
     */
    public static ApiError createFailure(final String name, JSONObject jsonObject) {
        if (failureClasses.containsKey(name)) {
            try {
                return MessageRegistry.deserialize(failureClasses.get(name), jsonObject);
            } catch (ServiceException e) {
                Log.i("MessageSerializer", "Failed to create failure for exception with name:" + name);
                return new DefaultFailure();
            }
        } else {
            Log.i("MessageSerializer", "Failed to get failure for exception with name:" + name);
            return new DefaultFailure();
        }
    }

    public static String getTypeName(JSONObject json) {

        String jsonName = json.optString("@type", null);
        if (jsonName == null) {
            jsonName = json.optString("@class", null);

            if (jsonName != null) {
                String[] parts = jsonName.split(Pattern.quote("."));
                jsonName = parts[parts.length - 1];
            }
        }
        return jsonName;
    }

    private static List<?> deserializeList(Field field, JSONArray array) throws ServiceException {

        // The element type comes from the field's generic declaration, and a raw List goes to the
        // plain copy at the end. The first type argument must be a Class, so a field like
        // List<List<String>> fails the cast and, through deserialize, the whole message.
        if (field.getGenericType() instanceof ParameterizedType) {
            Type genericFieldType = field.getGenericType();
            ParameterizedType aType = (ParameterizedType) genericFieldType;
            Type[] fieldArgTypes = aType.getActualTypeArguments();
            Class fieldGenericArgumentType = (Class) fieldArgTypes[0];

            // Elements of a registered message type are parsed as that class without reading their
            // own type names. Non-object elements are dropped.
            if (serviceClasses.values().contains(fieldGenericArgumentType)) {
                List<Object> result = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    if (item instanceof JSONObject) {
                        result.add(deserialize(fieldGenericArgumentType, (JSONObject) item));
                    }
                }

                return result;
            } else if (fieldGenericArgumentType == Date.class) {
                List<Object> result = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    if (item instanceof Long) {
                        result.add(new Date((Long) item));
                    }
                }

                return result;
            } else {
                List<Object> result = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {

                    Object item;
                    Object itemJson = array.opt(i);

                    // Objects are kept only when their type name is registered. Strings, numbers,
                    // nested arrays and JSON nulls are added as they come.
                    if (itemJson instanceof JSONObject) {
                        JSONObject json = (JSONObject) itemJson;

                        // find out if this is a known class of object
                        String jsonName = getTypeName(json);
                        if (jsonName == null) {
                            continue;
                        }

                        Class objectClass = serviceClasses.get(jsonName);
                        if (objectClass == null) {
                            Log.d(SessionMessage.class.getSimpleName(), "Could not find class definition for JSON: " + json.toString());
                            continue;
                        } else {
                            item = deserialize(objectClass, json);
                        }
                    } else {
                        item = array.opt(i);
                    }

                    result.add(item);
                }

                return result;
            }
        }

        // A raw List field gets the JSON values unchanged, including nested JSONObject and
        // JSONArray instances.
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.opt(i));
        }

        return result;
    }

    /**
     * A shallow copy: nested objects and arrays stay org.json types.
     */
    private static Map<String, Object> deserializeMap(Field field, JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            map.put(key, jsonObject.opt(key));
        }

        return map;
    }

    /**
     * SessionMessage elements become objects and Dates epoch milliseconds, as deserializeList
     * reads them; other values go to JSONArray.put unchanged.
     */
    private static JSONArray serializeList(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object object : list) {
            if (object instanceof SessionMessage) {
                object = (Object) toJsonObject((SessionMessage) object);
            } else if (object instanceof Date) {
                object = ((Date) object).getTime();
            }
            array.put(object);
        }

        return array;
    }

    /**
     * Unlike serializeList, entries are not converted, so Dates or message objects inside a map go
     * to the JSONObject(Map) constructor as they are.
     */
    private static JSONObject serializeMap(Map map) {
        return new JSONObject(map);
    }

    /**
     * A value of the exact boxed type is used directly, an Integer is widened or narrowed, and
     * anything else is cast to String and parsed. For example, an int field given 5.0 as a Double
     * throws ClassCastException, which deserialize turns into ServiceException.
     */
    private static void setPrimitiveField(Object message, Field f, Object value) throws IllegalAccessException {

        if (f.getType().equals(Integer.TYPE)) {
            value = value instanceof Integer ? (Integer) value : new Integer((String) value);
        } else if (f.getType().equals(Boolean.TYPE)) {
            // Accepts a Boolean, an Integer where only 1 means true, or any value whose text
            // lowercased equals "true".
            value = value instanceof Boolean ? (Boolean) value : (value instanceof Integer ? ((Integer) value == 1) : (value.toString().toLowerCase().equals("true")));
        } else if (f.getType().equals(Byte.TYPE)) {
            // Narrowing keeps the low bits, so an Integer 300 becomes 44 in a byte field.
            value = value instanceof Byte ? (Byte) value : value instanceof Integer ? (Byte) (((Integer) value).byteValue()) : new Byte((String) value);
        } else if (f.getType().equals(Short.TYPE)) {
            value = value instanceof Short ? (Short) value : value instanceof Integer ? (Short) (((Integer) value).shortValue()) : new Short((String) value);
        } else if (f.getType().equals(Long.TYPE)) {
            // Only Long and Integer are accepted as numbers here; a Double reaches the String cast
            // and fails.
            value = value instanceof Long ? (Long) value : value instanceof Integer ? (Long) (((Integer) value).longValue()) : new Long((String) value);
        } else if (f.getType().equals(Float.TYPE)) {
            value = value instanceof Float ? (Float) value : value instanceof Double ? (Float) (((Double) value).floatValue()) : value instanceof Integer ? (Float) (((Integer) value).floatValue()) : new Float((String) value);
        } else if (f.getType().equals(Double.TYPE)) {
            value = value instanceof Double ? (Double) value : value instanceof Integer ? (Double) (((Integer) value).doubleValue()) : new Double((String) value);
        } else {
            // A char field is left at its default.
            return;
        }

        f.set(message, value);
    }

    /**
     * The service and message names come from the message itself, and the field data goes under
     * data.
     */
    private static JSONObject toJsonEnvelope(SessionMessage message) throws JSONException {

        JSONObject outer = new JSONObject();
        outer.put("service", message.serviceName());
        outer.put("message", message.messageName());
        outer.put("data", MessageRegistry.toJsonObject(message));
        return outer;
    }

    public static <T extends ApiError> void registerFailure(String messageType, Class<T> serviceMessageClass) {
        failureClasses.put(messageType, serviceMessageClass);
    }

    public static <T extends SessionMessage> void registerMessage(String messageType, Class<T> serviceMessageClass) {
        serviceClasses.put(messageType, serviceMessageClass);
    }

    /** The managers' name for registerMessage. */
    public static <T extends SessionMessage> void register(String messageType, Class<T> serviceMessageClass) {
        registerMessage(messageType, serviceMessageClass);
    }

    /**
     * Walks public non-static fields and omits nulls. Dates become epoch milliseconds, lists and
     * maps are converted, nested messages recurse, and other values go to putOpt as they are. On a
     * JSON or access error the partly built object is returned instead of an exception.
     */
    public static JSONObject toJsonObject(SessionMessage message) {

        Field[] fields = message.getClass().getFields();
        JSONObject inner = new JSONObject();
        try {

            // @type lets getTypeName find a registry key when this object is read back as a nested
            // value, provided the class was registered under its message name.
            if (message instanceof EmptyMarker) {
                inner.putOpt("@type", message.messageName());
            }

            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                // Unlike deserialize, fields whose names contain serviceName or messageName are
                // not skipped, so such public fields are written.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }

                Object value = f.get(message);
                String name = f.getName();

                if (value == null) {
                    continue;
                }

                if (value instanceof Date) {
                    name = f.getName();
                    value = ((Date) value).getTime();
                } else if (value instanceof List<?>) {
                    name = f.getName();
                    value = serializeList((List<?>) value);
                } else if (value instanceof Map) {
                    name = f.getName();
                    value = serializeMap((Map) value);
                } else if (value instanceof SessionMessage) {
                    name = f.getName();
                    value = toJsonObject((SessionMessage) value);
                } else {
                    name = f.getName();
                }

                inner.putOpt(name, value);
            }
        } catch (JSONException je) {
            je.printStackTrace();
            return inner;
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            return inner;
        }

        return inner;
    }

    public static String serialize(SessionMessage message) throws JSONException {
        // A JsonConvertible message builds its own text; any other message uses the envelope from
        // toJsonEnvelope.
        if (message instanceof JsonConvertible) {
            return ((JsonConvertible) message).toJsonMessage();
        } else {
            return toJsonEnvelope(message).toString();
        }
    }

    /**
     * Same envelope as serialize, plus timeout and requestId at the top level. A JsonConvertible
     * message receives both values and places them itself.
     */
    public static String serializeRequest(SessionMessage message, String requestTag,  long timeoutMS) throws JSONException {
        if (message instanceof JsonConvertible) {
            return ((JsonConvertible) message).toJsonRequest(requestTag, timeoutMS);
        } else {
            JSONObject outgoingEnvelope = toJsonEnvelope(message);
            outgoingEnvelope.put("timeout", timeoutMS); // put this as a higher level item that is not part of the business command
            outgoingEnvelope.put("requestId", requestTag);
            return outgoingEnvelope.toString();
        }
    }
}
