package com.pelridor.model;

/**
 * Body of updateProfie, which nothing calls yet.
 */
public class UserProfileRequest {
}
