/*
 * The success test shared by the reply types of the APIs.
 */
package com.renbetec.network.response;

public interface IResponse {
    boolean isSuccess();
}
