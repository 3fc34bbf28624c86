/*
 * Declares seven callbacks whose names cover sending messages, text and file references, file
 * actions, socket disconnection and join-request outcomes.
 */
package com.cylano.interfaces;

public interface DataTransferFragment {

    void dataTransferFragment(String sendType,String message);
    void textTransferFragment(String text);
    void sendFileUrl(String fileId, String fileName, String fileType);
    void fileActionOutput(String fileId, String fileType);
    void disConnectSocket();
    void acceptedJoinRequest(String senderName, String senderGuId, String senderType);
    void declineJoinRequest();
}
