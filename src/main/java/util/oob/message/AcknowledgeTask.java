/*
 * Holds an acknowledgement response and its callback, so whichever thread runs the task hands that
 * response to the callback's result method.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.OobResponse;
import com.welrotec.idp.mobile.oob.message.OobAcknowledgeCallback;

class AcknowledgeTask implements Runnable{
    final OobMessageService service;
    final OobAcknowledgeCallback callback;
    final OobResponse response;

    AcknowledgeTask(OobMessageService service, OobAcknowledgeCallback callback, OobResponse response) {
        this.service = service;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.onAcknowledgeResult(response);
    }
}
