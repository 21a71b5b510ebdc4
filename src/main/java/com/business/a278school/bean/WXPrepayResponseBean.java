/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.business.a278school.bean;

public class WXPrepayResponseBean {
}
