/*
 * Generic envelope pairing an integer state with a message payload of type T.
 */
package com.business.a278school.httpservice;

public class HttpResponse<T> {
    public int state;

    public T message;
}
