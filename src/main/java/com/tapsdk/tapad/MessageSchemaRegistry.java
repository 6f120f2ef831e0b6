package com.tapsdk.tapad;

import com.google.protobuf.GeneratedMessageLite;

import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaRegistry {

    public static final MessageSchemaRegistry defaultInstance = new MessageSchemaRegistry();

    public final MessageSchemaFactory schemaFactory;
    public final ConcurrentHashMap<Class<?>, com.tapsdk.tapad.protobuf.f0_2<?>> schemaCache;

    public MessageSchemaRegistry() {
        schemaCache = new ConcurrentHashMap<Class<?>, com.tapsdk.tapad.protobuf.f0_2<?>>();
        schemaFactory = new MessageSchemaFactory();
    }

    /**
     * 根据消息类型获取对应的schema，首次创建后缓存
     */
    @SuppressWarnings("unchecked")
    public <T> com.tapsdk.tapad.protobuf.f0_2<T> getSchema(Class<T> messageType) {
        if (messageType == null) {
            throw new NullPointerException("messageType");
        }
        com.tapsdk.tapad.protobuf.f0_2<T> schema = (com.tapsdk.tapad.protobuf.f0_2<T>) schemaCache.get(messageType);

        if (schema == null) {
            // 消息类必须继承 GeneratedMessageLite 或 GeneratedMessageV3
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class<?> generatedMessageClass = com.tapsdk.tapad.protobuf.g0_2.a;
                if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                }
            }
            MessageDescriptorInfo messageInfo = schemaFactory.infoFactory.infoFor(messageType);
            com.tapsdk.tapad.protobuf.f0_2<T> newSchema;
            if (messageInfo.isMessageSetWireFormat()) {
                // MessageSet 格式使用专用 schema
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    newSchema = new com.tapsdk.tapad.protobuf.d0_2<>(
                            com.tapsdk.tapad.protobuf.g0_2.d,
                            ExtensionSchemaHolder.LITE,
                            messageInfo.getDefaultInstance());
                } else {
                    com.tapsdk.tapad.protobuf.k fullExtensionSchema = ExtensionSchemaHolder.FULL;
                    if (fullExtensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    newSchema = new com.tapsdk.tapad.protobuf.d0_2<>(
                            com.tapsdk.tapad.protobuf.g0_2.b,
                            fullExtensionSchema,
                            messageInfo.getDefaultInstance());
                }
            } else {
                boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
                com.tapsdk.tapad.protobuf.k extensionSchema = null;
                InstanceSchema instanceSchema;
                com.tapsdk.tapad.protobuf.u_2 listFieldSchema;
                com.tapsdk.tapad.protobuf.j0_2 unknownFieldSchema;
                com.tapsdk.tapad.protobuf.y_2 mapFieldSchema;
                if (isLite) {
                    if (messageInfo.getSyntax() == 1) {
                        instanceSchema = InstanceSchemas.LITE;
                        listFieldSchema = com.tapsdk.tapad.protobuf.u_2.b;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.g0_2.d;
                        extensionSchema = ExtensionSchemaHolder.LITE;
                    } else {
                        instanceSchema = InstanceSchemas.LITE;
                        listFieldSchema = com.tapsdk.tapad.protobuf.u_2.b;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.g0_2.d;
                    }
                    mapFieldSchema = ProtobufSchemas.fallbackSchema;
                    if (!(messageInfo instanceof RawMessageDescriptor)) {
                        throw new ClassCastException();
                    }
                } else {
                    if (messageInfo.getSyntax() == 1) {
                        instanceSchema = InstanceSchemas.FULL;
                        listFieldSchema = com.tapsdk.tapad.protobuf.u_2.a;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.g0_2.b;
                        extensionSchema = ExtensionSchemaHolder.FULL;
                        if (extensionSchema == null) {
                            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                        }
                    } else {
                        instanceSchema = InstanceSchemas.FULL;
                        listFieldSchema = com.tapsdk.tapad.protobuf.u_2.a;
                        unknownFieldSchema = com.tapsdk.tapad.protobuf.g0_2.c;
                    }
                    mapFieldSchema = ProtobufSchemas.mapFieldSchema;
                    if (!(messageInfo instanceof RawMessageDescriptor)) {
                        throw new ClassCastException();
                    }
                }
                newSchema = (com.tapsdk.tapad.protobuf.f0_2<T>) com.tapsdk.tapad.protobuf.c0_2.a(
                        (RawMessageDescriptor) messageInfo,
                        instanceSchema,
                        listFieldSchema,
                        unknownFieldSchema,
                        extensionSchema,
                        mapFieldSchema);
            }
            com.tapsdk.tapad.protobuf.f0_2<T> existing =
                    (com.tapsdk.tapad.protobuf.f0_2<T>) schemaCache.putIfAbsent(messageType, newSchema);
            if (existing != null) {
                return existing;
            }
            return newSchema;
        }

        return schema;
    }
}
