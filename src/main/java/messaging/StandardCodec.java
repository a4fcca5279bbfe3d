/*
 * Turns method calls, success replies and error replies into ByteBuffers and back, in one of two
 * formats fixed per instance: tagged binary or UTF-8 JSON. Encoding and decoding must use the same
 * instance, since neither format marks which one it is. A reply is told apart only by its value
 * count: one means success and three means error.
 */
package messaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes method calls and their replies. INSTANCE writes binary values (null, booleans, ints,
 * longs, doubles, strings, byte arrays, lists, maps); JSON writes UTF-8 JSON whose arguments decode
 * to JSONObject, JSONArray and plain values. A reply envelope holds [result] or [code, message,
 * details].
 */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec(false);
    public static final StandardCodec JSON = new StandardCodec(true);

    private final boolean json;

    private StandardCodec(boolean json) {
        this.json = json;
    }

    public ByteBuffer encodeMethodCall(MethodCall call) {
        if (json) {
            try {
                JSONObject object = new JSONObject();
                object.put("method", call.method);
                object.put("args", JSONObject.wrap(call.arguments));
                return text(object.toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // The binary call is two values in a row, name then arguments, which decodeMethodCall
        // reads back with a count of 2.
        return binary(call.method, call.arguments);
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        if (json) {
            try {
                JSONObject object = new JSONObject(StandardCharsets.UTF_8.decode(message).toString());
                // opt returns null for a missing args key and unwrap turns JSON null into Java
                // null, so both decode as null arguments. Nested objects stay JSONObject and
                // JSONArray.
                return new MethodCall(object.getString("method"), unwrap(object.opt("args")));
            } catch (JSONException e) {
                // Malformed JSON, or a missing or non-string method, surfaces as
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid method call", e);
            }
        }
        List<Object> values = read(message, 2);
        return new MethodCall((String) values.get(0), values.get(1));
    }

    public ByteBuffer encodeSuccess(Object result) {
        // Success is a one-element array in JSON or a single value in binary. For example, 5
        // becomes [5], or tag 3 followed by the four-byte int 5.
        return json ? text(new JSONArray().put(JSONObject.wrap(result)).toString()) : binary(result);
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        if (json) {
            return text(new JSONArray().put(code).put(JSONObject.wrap(message))
                    .put(JSONObject.wrap(details)).toString());
        }
        return binary(code, message, details);
    }

    /** Returns the result of a success envelope; an error envelope throws with its code and message. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        List<Object> values;
        if (json) {
            try {
                JSONArray array = new JSONArray(StandardCharsets.UTF_8.decode(envelope).toString());
                values = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    values.add(unwrap(array.get(i)));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid envelope", e);
            }
        } else {
            // A negative count reads until the buffer is exhausted, so the number of values
            // decides between success and error.
            values = read(envelope, -1);
        }
        if (values.size() == 1) {
            return values.get(0);
        }
        // Any count other than one is treated as an error. For ["E1", "bad", null] the message is
        // "E1: bad" and the details are dropped.
        throw new IllegalStateException(values.get(0) + ": " + values.get(1));
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static ByteBuffer text(String value) {
        return ByteBuffer.wrap(value.getBytes(StandardCharsets.UTF_8));
    }

    private static ByteBuffer binary(Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object value : values) {
                write(out, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /** Reads count values, or all that the buffer holds when count is negative. */
    private static List<Object> read(ByteBuffer buffer, int count) {
        // Copying the remaining bytes moves the buffer's position to its limit, so the caller's
        // buffer is consumed.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        List<Object> values = new ArrayList<>();
        try {
            // available on a byte-array stream is the number of unread bytes, so a negative count
            // stops at the end. A positive count stops after that many values and ignores any
            // trailing bytes.
            while (count < 0 ? in.available() > 0 : values.size() < count) {
                values.add(read(in));
            }
        } catch (IOException e) {
            // Truncated input ends in EOFException and an unknown tag in IOException; both become
            // IllegalArgumentException.
            throw new IllegalArgumentException("Message corrupted", e);
        }
        return values;
    }

    /**
     * Each value is a one-byte tag followed by its payload. Numbers are big-endian, an int length
     * comes before strings, byte arrays, lists and maps, and lists and maps recurse.
     */
    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            // Booleans need no payload: the tag alone is 1 for true and 2 for false.
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(3);
            // Short and Byte are widened to int, so they decode as Integer; Float likewise decodes
            // as Double.
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            out.writeByte(6);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof CharSequence) {
            // The length counts UTF-8 bytes, not characters, so "é" is written with length 2.
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            out.writeByte(7);
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof byte[]) {
            out.writeByte(8);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else if (value instanceof List) {
            out.writeByte(12);
            out.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(13);
            out.writeInt(((Map<?, ?>) value).size());
            // Entries go out in the map's iteration order, key then value. The reader puts them
            // into a HashMap, so the order is not kept.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static Object read(DataInputStream in) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 0:
                return null;
            case 1:
            case 2:
                return type == 1;
            case 3:
                return in.readInt();
            case 4:
                return in.readLong();
            case 6:
                return in.readDouble();
            case 7:
            case 8: {
                // Strings and byte arrays share the length-prefixed layout; only the tag decides
                // the result type.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int size = in.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = in.readInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value, matching the writer's order, and a
                    // repeated key keeps the later value.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IOException("Unknown value type " + type);
        }
    }
}
