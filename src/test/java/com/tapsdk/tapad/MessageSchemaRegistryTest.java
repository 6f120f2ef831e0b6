/*
 * Checks three things about MessageSchemaRegistry.defaultInstance: it hands out one cached Schema
 * per message class, that schema parses the bytes protobuf writes for a BidResponse with nested
 * ads and feature flags, and a class that is not a message is refused with
 * IllegalArgumentException.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.protobuf.Schema;

import org.junit.Test;

public class MessageSchemaRegistryTest {

    @Test
    public void schemaIsCachedPerMessageClassAndReadsWireBytes() throws Exception {
        MessageSchemaRegistry registry = MessageSchemaRegistry.defaultInstance;
        Schema<TapAdResp.BidResponse> schema = registry.getSchema(TapAdResp.BidResponse.class);
        assertSame(schema, registry.getSchema(TapAdResp.BidResponse.class));

        TapAdResp.BidResponse response = TapAdResp.BidResponse.newBuilder()
                .setRequestId("r1")
                .addAds(TapAdResp.AdObject.newBuilder().setTitle("t").setBidPrice(7L))
                .addFeatureFlags(TapAdResp.FeatureFlag.newBuilder().setName("n").setValue("v"))
                .build();
        // mergeFrom fills a fresh instance from the wire bytes, and equality with the built
        // response covers the nested lists too.
        assertEquals(response, schema.mergeFrom(schema.newInstance(), response.toByteArray()));
    }

    @Test
    public void nonMessageClassIsRejected() {
        assertThrows(IllegalArgumentException.class,
                () -> MessageSchemaRegistry.defaultInstance.getSchema(String.class));
    }
}
