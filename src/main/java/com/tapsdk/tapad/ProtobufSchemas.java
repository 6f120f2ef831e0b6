/*
 * Holds the map-field schemas. mapFieldSchema is created reflectively from MapFieldSchemaFull
 * through its no-argument constructor, and fallbackSchema is a MapFieldSchemaLite built at class
 * load.
 */
package com.tapsdk.tapad;

public abstract class ProtobufSchemas {

    public static final com.tapsdk.tapad.protobuf.MapFieldSchema mapFieldSchema = loadSchema();

    public static final com.tapsdk.tapad.protobuf.MapFieldSchemaLite fallbackSchema =
            new com.tapsdk.tapad.protobuf.MapFieldSchemaLite();

    // Loaded reflectively; null when the class is not available.
    private static com.tapsdk.tapad.protobuf.MapFieldSchema loadSchema() {
        // Any exception, such as a missing class or a throwing constructor, yields null instead of
        // failing class initialization.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends com.tapsdk.tapad.protobuf.MapFieldSchema> clazz =
                    (Class<? extends com.tapsdk.tapad.protobuf.MapFieldSchema>)
                            Class.forName("com.tapsdk.tapad.protobuf.MapFieldSchemaFull");
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
