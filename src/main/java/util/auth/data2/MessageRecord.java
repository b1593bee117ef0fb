/*
 * Plain data record for a message: its identifiers, its content and content type, an expiry
 * timestamp, and whether a read notification was requested.
 */
package util.auth.data2;

import util.auth.annotation.Labeled;

public class MessageRecord
{
    @Labeled(name = "messageId")
    public String messageId;

    @Labeled(name = "providerId")
    public String providerId;

    @Labeled(name = "content")
    public String content;

    @Labeled(name = "contentType")
    public String contentType;

    @Labeled(name = "utcMessageExpireDate")
    public long utcMessageExpireDate;

    @Labeled(name = "readNotificationRequested")
    public boolean readNotificationRequested;
}
