/*
 * greenDAO calls convertToDatabaseValue on each write and convertToEntityProperty on each read,
 * both through one Gson instance.
 */
package com.fenrevik.pmpspread.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a factory's room list in one TEXT column as a JSON array.
 */
public class ElectricRoomConverter implements PropertyConverter<List<ElectricRoom>, String> {

    private final Gson gson = new Gson();

    @Override
    public List<ElectricRoom> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken keeps the element type, so the list holds ElectricRoom objects
        // rather than Gson's generic maps.
        return gson.fromJson(databaseValue, new TypeToken<List<ElectricRoom>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<ElectricRoom> entityProperty) {
        return gson.toJson(entityProperty);
    }
}
