/*
 * Request body holding one annotation string for Gson. The field is public, so it can be set
 * directly or through the setter.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class AnnotationRequest {

    @SerializedName("annotation")
    public String annotation;

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
