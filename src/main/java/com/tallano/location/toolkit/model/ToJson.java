package com.tallano.location.toolkit.model;

/**
 * A model that can be saved as a JSON string.
 */
public interface ToJson {
    String toJsonString();
}
