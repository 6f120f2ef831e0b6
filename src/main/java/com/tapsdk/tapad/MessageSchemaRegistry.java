/*
 * Builds one protobuf Schema per message class and caches it, shared through defaultInstance.
 * getSchema checks that the class is a generated message and asks schemaFactory.infoFactory for
 * its descriptor. It then picks extension, list, unknown-field and map schemas by lite or full
 * runtime and by syntax. The result is stored with putIfAbsent, so concurrent callers end up
 * sharing one instance.
 */
package com.tapsdk.tapad;

import com.google.protobuf.GeneratedMessageLite;

import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaRegistry {

    public static final MessageSchemaRegistry defaultInstance = new MessageSchemaRegistry();

    public final MessageSchemaFactory schemaFactory;
    /**
     * Keyed by message class. Nothing in this class removes entries, so after the first build a
     * lookup is a plain map read.
     */
    public final ConcurrentHashMap<Class<?>, com.tapsdk.tapad.protobuf.Schema<?>> schemaCache;

    public MessageSchemaRegistry() {
        schemaCache = new ConcurrentHashMap<Class<?>, com.tapsdk.tapad.protobuf.Schema<?>>();
        schemaFactory = new MessageSchemaFactory();
    }

    /**
     * 根据消息类型获取对应的schema，首次创建后缓存
     */
    @SuppressWarnings("unchecked")
    public <T> com.tapsdk.tapad.protobuf.Schema<T> getSchema(Class<T> messageType) {
        if (messageType == null) {
            throw new NullPointerException("messageType");
        }
        // Fast path: a cached schema is returned with no class checks or descriptor lookup.
        com.tapsdk.tapad.protobuf.Schema<T> schema = (com.tapsdk.tapad.protobuf.Schema<T>) schemaCache.get(messageType);

        if (schema == null) {
            // 消息类必须继承 GeneratedMessageLite 或 GeneratedMessageV3
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class<?> generatedMessageClass = com.tapsdk.tapad.protobuf.SchemaUtil.GENERATED_MESSAGE_CLASS;
                if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                }
            }
            MessageDescriptorInfo messageInfo = schemaFactory.infoFactory.infoFor(messageType);
            com.tapsdk.tapad.protobuf.Schema<T> newSchema;
            // MessageSet messages skip the per-field MessageSchema path. The full-runtime branch
            // needs ExtensionSchemaHolder.FULL, which can be null, and then fails with
            // IllegalStateException.
            if (messageInfo.isMessageSetWireFormat()) {
                // MessageSet 格式使用专用 schema
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    newSchema = new com.tapsdk.tapad.protobuf.MessageSetSchema<>(
                            com.tapsdk.tapad.protobuf.SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA,
                            ExtensionSchemaHolder.LITE,
                            messageInfo.getDefaultInstance());
                } else {
                    com.tapsdk.tapad.protobuf.ExtensionSchema fullExtensionSchema = ExtensionSchemaHolder.FULL;
                    if (fullExtensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    newSchema = new com.tapsdk.tapad.protobuf.MessageSetSchema<>(
                            com.tapsdk.tapad.protobuf.SchemaUtil.PROTO2_UNKNOWN_FIELD_SET_SCHEMA,
                            fullExtensionSchema,
                            messageInfo.getDefaultInstance());
                }
            } else {
                boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
                com.tapsdk.tapad.protobuf.ExtensionSchema extensionSchema = null;
                InstanceSchema instanceSchema;
                com.tapsdk.tapad.protobuf.ListFieldSchema listFieldSchema;
                com.tapsdk.tapad.protobuf.UnknownFieldSchema unknownFieldSchema;
                com.tapsdk.tapad.protobuf.MapFieldSchema mapFieldSchema;
                if (isLite) {
                    // Only syntax value 1 gets an extension schema; any other value leaves
                    // extensionSchema null for the newSchema call below.
                    if (messageInfo.getSyntax() == 1) {
                        instanceSchema = InstanceSchemas.LITE;
                        listFieldSchema = com.tapsdk.tapad.protobuf.ListFieldSchema.LITE_INSTANCE;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
                        extensionSchema = ExtensionSchemaHolder.LITE;
                    } else {
                        instanceSchema = InstanceSchemas.LITE;
                        listFieldSchema = com.tapsdk.tapad.protobuf.ListFieldSchema.LITE_INSTANCE;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
                    }
                    mapFieldSchema = ProtobufSchemas.fallbackSchema;
                    // MessageSchema.newSchema takes the raw descriptor form, so any other
                    // MessageDescriptorInfo implementation fails here with ClassCastException
                    // before a schema is built.
                    if (!(messageInfo instanceof RawMessageDescriptor)) {
                        throw new ClassCastException();
                    }
                } else {
                    if (messageInfo.getSyntax() == 1) {
                        instanceSchema = InstanceSchemas.FULL;
                        listFieldSchema = com.tapsdk.tapad.protobuf.ListFieldSchema.FULL_INSTANCE;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.SchemaUtil.PROTO2_UNKNOWN_FIELD_SET_SCHEMA;
                        extensionSchema = ExtensionSchemaHolder.FULL;
                        if (extensionSchema == null) {
                            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                        }
                    } else {
                        instanceSchema = InstanceSchemas.FULL;
                        listFieldSchema = com.tapsdk.tapad.protobuf.ListFieldSchema.FULL_INSTANCE;
                        // Full-runtime messages whose syntax is not 1 use the PROTO3 unknown-field
                        // schema. Syntax 1 uses the PROTO2 one plus the full extension schema,
                        // which must be loaded.
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.SchemaUtil.PROTO3_UNKNOWN_FIELD_SET_SCHEMA;
                    }
                    mapFieldSchema = ProtobufSchemas.mapFieldSchema;
                    if (!(messageInfo instanceof RawMessageDescriptor)) {
                        throw new ClassCastException();
                    }
                }
                newSchema = (com.tapsdk.tapad.protobuf.Schema<T>) com.tapsdk.tapad.protobuf.MessageSchema.newSchema(
                        (RawMessageDescriptor) messageInfo,
                        instanceSchema,
                        listFieldSchema,
                        unknownFieldSchema,
                        extensionSchema,
                        mapFieldSchema);
            }
            // putIfAbsent settles races. If another thread cached a schema for this class first,
            // that one is returned and newSchema is dropped, so every caller gets the single
            // cached instance.
            com.tapsdk.tapad.protobuf.Schema<T> existing =
                    (com.tapsdk.tapad.protobuf.Schema<T>) schemaCache.putIfAbsent(messageType, newSchema);
            if (existing != null) {
                return existing;
            }
            return newSchema;
        }

        return schema;
    }
}
