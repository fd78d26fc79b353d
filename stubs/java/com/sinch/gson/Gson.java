// Stand-in for the Gson that the Sinch SDK repackages as com.sinch.gson: hands each call on to the
// served Gson (final, so it is wrapped). Not the real library.
package com.sinch.gson;

import java.lang.reflect.Type;

public final class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
