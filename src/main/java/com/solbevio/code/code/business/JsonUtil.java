/*
 * Converts between objects and JSON through one shared Jackson ObjectMapper. The mapper ignores
 * unknown properties and accepts unquoted field names. Each conversion catches IOException and
 * prints it instead of throwing: fromJson then returns null, and toJson returns the text written
 * so far. The Object overloads of fromJson first write their input as JSON and then read it back
 * as the target type. parseSyncData uses this to turn each tree node of a sync payload into a
 * typed entity.
 */
package com.solbevio.code.code.business;

import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

public class JsonUtil {

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // With this turned off, JSON fields that the target class does not have are skipped
        // instead of failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    }

    public static <T> T fromJson(Object obj, com.fasterxml.jackson.core.type.TypeReference<T> type) {
        T value = null;
        try {
            // The input goes through text: obj is written as JSON and read back as the requested
            // type, so a Map or a JsonNode can become a typed object.
            value = mapper.readValue(toJson(obj), type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static <T> T fromJson(Object obj, Class<T> clazz) {
        return fromJson(toJson(obj), clazz);
    }

    public static <T> T fromJson(String json, com.fasterxml.jackson.core.type.TypeReference<T> type) {
        T value = null;
        try {
            value = mapper.readValue(json, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T value = null;
        try {
            value = mapper.readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String toJson(Object obj) {
        StringWriter sw = new StringWriter();
        try {
            mapper.writeValue(sw, obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sw.toString();
    }

    public static JsonDataEnyity parseSyncData(Object result) {
        String json = toJson(result);
        JsonDataEnyity jsr = new JsonDataEnyity();
        try {
            com.fasterxml.jackson.databind.JsonNode root = mapper.readTree(json);
            // The top-level mtype, lastsync and role_id are copied onto the result. Only
            // IOException is caught here.
            jsr.setMtype(root.get("mtype").asText());
            jsr.setLastsync(root.get("lastsync").asLong());
            jsr.setRole_id(root.get("role_id").asLong());
            Iterator<com.fasterxml.jackson.databind.JsonNode> nodes = root.get("mdata").elements();
            while (nodes.hasNext()) {
                com.fasterxml.jackson.databind.JsonNode next = nodes.next();
                // Each element of mdata is routed by its own mtype to WeightEntity,
                // BGlucoseEntity, BPressEntity, SubmitSportEntity or SubmitFoodEntity. Elements of
                // any other type are skipped.
                String type = next.get("mtype").asText();
                if (type.equals(DataType.WEIGHT.getType())) {
                    jsr.getMdata().add(JsonUtil.fromJson(next, WeightEntity.class));
                } else if (type.equals(DataType.BSL.getType())) {
                    jsr.getMdata().add(JsonUtil.fromJson(next, BGlucoseEntity.class));
                } else if (type.equals(DataType.BP.getType())) {
                    jsr.getMdata().add(JsonUtil.fromJson(next, BPressEntity.class));
                }else if (type.equals(DataType.EXERCISE.getType())){
                    jsr.getMdata().add(JsonUtil.fromJson(next, SubmitSportEntity.class));
                }else if(type.equals(DataType.FOOD.getType())){
                    jsr.getMdata().add(JsonUtil.fromJson(next, SubmitFoodEntity.class));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a read error, the result keeps whatever was set before the error, including a
        // partly filled mdata.
        return jsr;
    }
}
