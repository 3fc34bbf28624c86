/*
 * Three callbacks covering socket connect, disconnect and connection-error events.
 */
package com.cylano.interfaces;

public interface OnSocketConnectionListener {
    void socketConnect();
    void socketDisconnect();
    void socketConnectError();
}
