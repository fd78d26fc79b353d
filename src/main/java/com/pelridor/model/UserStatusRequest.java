package com.pelridor.model;

/**
 * Body of markUserStatus, which nothing calls yet.
 */
public class UserStatusRequest {
}
