/*
 * Parses phoneNotifications elements into Notification objects and marks each one read or unread
 * using app-wide state in MyApp. If notifications are not flagged unread overall, every parsed
 * notification is marked read. Otherwise a notification takes the read state of a held
 * notification with the same id, and one with an unseen id stays unread. getList sorts the
 * collected list by numeric id, highest first.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.models.Notification;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotificationsParser extends BlueMasterParser {


    private Notification notification;

    private List<Notification> list;

    public NotificationsParser() {

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<Notification>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);

        if (qName.equalsIgnoreCase("phoneNotifications")) {

            notification = new Notification();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);

        uri = uri.trim();

        if (qName.equalsIgnoreCase("id")) {
            notification.setId(uri);
        } else if (qName.equalsIgnoreCase("title")) {
            notification.setTitle(uri);
        } else if (qName.equalsIgnoreCase("text")) {
            notification.setText(uri);
        } else if (qName.equalsIgnoreCase("phoneNotifications")) {
            // Starts as unread; the checks below either mark everything read or copy the state of
            // a known id.
            boolean unread = true;

            if (!MyApp.getInstance().isNotificationsUnread()) {

                unread = false;
            }

            if (unread) {
                List<Notification> notifications = MyApp.getInstance().getNotifications();

                // Linear search over the held notifications; if several share the id, the last
                // match decides.
                for (Notification not : notifications) {
                    if (not.getId().equals(notification.getId())) {
                        unread = not.isUnread();

                    }
                }

            }

            notification.setUnread(unread);

            list.add(notification);

        }

    }

    @Override
    public List<?> getList() {


        // Sorts in place on every call, descending by integer id: ids 7, 12, 3 come out as 12, 7,
        // 3.
        Collections.sort(list, new Comparator<Notification>() {
            @Override
            public int compare(Notification notification, Notification notification2) {

                int id1 = 0;
                int id2 = 0;

                try {
                    id1 = Integer.valueOf(notification.getId());
                    id2 = Integer.valueOf(notification2.getId());
                } catch (Exception e) {
                    e.printStackTrace();

                    // A non-numeric id makes the pair compare as equal, so the sort leaves their
                    // relative order alone.
                    return 0;
                }


                if (id1 < id2)
                    return 1;
                else if (id1 > id2)
                    return -1;
                else
                    return 0;
            }
        });

        return list;
    }
}
