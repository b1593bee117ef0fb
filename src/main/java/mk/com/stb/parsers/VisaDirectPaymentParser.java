/*
 * Builds one ProcessPaymentVisaDirectResult from a SAX-style callback stream. Only elements inside
 * a VisaDirectPaymentEntity block are stored. startDocument creates the result object, the element
 * callbacks fill it (the Message attributes on the start tag, the leaf text values on the end
 * tag), and getList returns it in a single-element list.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.modules.mbanking.visadirect.ProcessPaymentVisaDirectResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VisaDirectPaymentParser extends BlueMasterParser {
    private ProcessPaymentVisaDirectResult entity;
    /**
     * True between the VisaDirectPaymentEntity start and end tags; both element callbacks check it
     * before storing anything.
     */
    private boolean insideEntity = false;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new result per document; the element callbacks depend on it being non-null.
        entity = new ProcessPaymentVisaDirectResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                            String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);
        
        // The entity start tag is matched before the insideEntity test, so it is the one tag that
        // can switch storing on.
        if (qName.equals("VisaDirectPaymentEntity")) {
            insideEntity = true;
        } else if (insideEntity && qName.equals("Message")) {
            // Read on the start tag because attributes are not passed to endElement; an absent
            // attribute gives null from Attributes.getValue.
            entity.setMessageTypeId(attributes.getValue("MessageTypeId"));
            entity.setMessageContent(attributes.getValue("Content"));
        }
    }

    @Override
    public void endElement(String content, String localName, String qName, String rawName)
            throws SAXException {
        super.endElement(content, localName, qName, rawName);
        // Elements outside the entity block are dropped.
        if (!insideEntity) return;

        // The first parameter is used as the element text, trimmed before storage; e.g. an Amount
        // element holding " 100 " is stored as "100".
        String value = content.trim();
        switch (qName) {
            case "ObjectGUID":
                entity.setObjectGUID(value);
                break;
            case "Amount":
                entity.setAmount(value);
                break;
            case "FeeMKD":
                entity.setFeeMKD(value);
                break;
            case "Currency":
                entity.setCurrency(value);
                break;
            case "SenderAccount":
                entity.setSenderAccount(value);
                break;
            case "RecipientType":
                entity.setRecipientType(value);
                break;
            case "RecipientAliasType":
                entity.setRecipientAliasType(value);
                break;
            case "RecipientAlias":
                entity.setRecipientAlias(value);
                break;
            case "PaymentType":
                entity.setPaymentType(value);
                break;
            case "AliasType":
                entity.setAliasType(value);
                break;
            // Leaving the entity stops storing, so later elements with matching names cannot
            // overwrite the result.
            case "VisaDirectPaymentEntity":
                insideEntity = false;
                break;
        }
    }

    /**
     * Returns the one entity built since the last startDocument, wrapped in a new list on each
     * call.
     */
    @Override
    public List<?> getList() {
        List<ProcessPaymentVisaDirectResult> list = new ArrayList<>();
        list.add(entity);
        return list;
    }
}
