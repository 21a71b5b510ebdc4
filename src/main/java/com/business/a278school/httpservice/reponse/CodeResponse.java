/*
 * Plain data holder for a code, a session id, paging counters and a role.
 */
package com.business.a278school.httpservice.reponse;

public class CodeResponse {
    public String code;
    public String sessionId;
    public int showCount;
    public int currentPage;
    public int totalPage;
    public int totalResult;
    public int role;
}
