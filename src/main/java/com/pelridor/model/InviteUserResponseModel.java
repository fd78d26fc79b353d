/*
 * Declares no members, so it carries only what it inherits from CommonVo.
 */
package com.pelridor.model;

public class InviteUserResponseModel extends CommonVo {
}
