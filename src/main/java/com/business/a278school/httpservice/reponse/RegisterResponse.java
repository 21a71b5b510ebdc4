/*
 * Plain data holder for a registered id, a mobile number, a code and a creation time.
 */
package com.business.a278school.httpservice.reponse;

public class RegisterResponse {
    public int id;
    public String mobile;
    public String code;
    public String createTime;
}
