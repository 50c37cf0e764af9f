/*
 * Declares the callbacks a chat presenter uses to drive the chat screen, such as history pages,
 * send progress and status changes.
 */
package app.pelrolor.com.activity_technical_support;

import app.pelrolor.com.model.Chat;

import java.util.ArrayList;

public interface TechnicianChatView {
    void initView();
    void handleIntent();
    void initListener();
    void setReceivedMessage();
    void setChatAdapter(ArrayList<Chat> chat);
    void messageSending(boolean isSending);
    void clearCommentBox(Chat chat);
    void updateStatus(String status);
}
