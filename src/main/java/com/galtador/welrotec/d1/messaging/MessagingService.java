/*
 * Registers or unregisters message notifications, lists messages and marks messages read by their
 * string ids. Each operation reports back through a D1Task.Callback.
 */
package com.galtador.welrotec.d1.messaging;

import com.galtador.welrotec.d1.D1Task;

import java.util.List;

/**
 * The issuer's messages to the card holder.
 */
public interface MessagingService {

    void registerMessageNotification(D1Task.Callback<Void> callback);

    void unregisterMessageNotification(D1Task.Callback<Void> callback);

    void getMessageList(D1Task.Callback<List<Message>> callback);

    void markMessageListAsRead(List<String> ids, D1Task.Callback<Void> callback);
}
