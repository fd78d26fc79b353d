/*
 * Declares no members of its own, so it carries exactly what CommonVo declares.
 */
package com.pelridor.model;

public class ForgotResponseModel extends CommonVo {
}
