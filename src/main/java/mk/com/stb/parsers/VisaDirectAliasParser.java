/*
 * Builds one VisaDirectAliasResult from a SAX-style callback stream. Parsing only starts after a
 * VisaDirectEntity element opens. Inside it, AvailableCard and DefaultCard blocks are filled into
 * their own AvailableCard objects, and the remaining leaf elements fill the alias itself.
 * startDocument must run first because it creates the shared alias that the element callbacks
 * write into, and getList hands that same object back afterwards.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.modules.mbanking.visadirect.AvailableCard;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VisaDirectAliasParser extends BlueMasterParser {
    /**
     * The single result for the current document; it is replaced on each startDocument, so values
     * never carry over between parses.
     */
    private VisaDirectAliasResult alias;
    /**
     * Gates every field write: elements before or after a VisaDirectEntity block are ignored by
     * startElement and endElement.
     */
    private boolean canParse = false;
    
    // Properties for nested available cards
    private boolean insideAvailableCard = false;
    /**
     * The card being filled while insideAvailableCard is true; a fresh instance is created at each
     * AvailableCard start tag, so sibling cards never share an object.
     */
    private AvailableCard currentCard;
    
    // Properties for nested default card
    private boolean insideDefaultCard = false;
    /**
     * Uses the same AvailableCard type as the list entries, so parseCardField can fill both kinds
     * of card.
     */
    private AvailableCard currentDefaultCard;

    /**
     * Resets the result before any element callback can write into it; without this, alias would
     * be null or would keep the previous document's values.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        alias = new VisaDirectAliasResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                            String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);
        
        // Opening the entity turns parsing on; this check comes first, so the tag is accepted even
        // when canParse is still false.
        if (qName.equals("VisaDirectEntity")) {
            canParse = true;
        } else if (canParse && qName.equals("AvailableCard")) {
            insideAvailableCard = true;
            currentCard = new AvailableCard();
        } else if (canParse && qName.equals("DefaultCard")) {
            insideDefaultCard = true;
            currentDefaultCard = new AvailableCard();
        } else if (canParse && qName.equals("Message")) {
            // The message is read from attributes on the start tag because endElement receives no
            // attributes; a missing attribute is stored as whatever Attributes.getValue returns,
            // which is null for an absent name.
            alias.setMessageTypeId(attributes.getValue("MessageTypeId"));
            alias.setMessageContent(attributes.getValue("Content"));
        }
    }

    @Override
    public void endElement(String content, String localName, String qName, String rawName)
            throws SAXException {
        super.endElement(content, localName, qName, rawName);
        // Outside the entity nothing is stored, even when an element name matches a case below.
        if (!canParse) return;

        // The first parameter is treated as the element's text and is trimmed, so surrounding
        // whitespace and newlines are dropped from every stored value.
        String value = content.trim();
        
        // Nesting is tested before the top-level switch, so a CardId inside AvailableCard goes to
        // the card and not to alias.setCardId; only a CardId outside both card blocks reaches the
        // alias.
        if (insideAvailableCard) {
            parseCardField(currentCard, qName, value);
            // The closing AvailableCard tag also passes through parseCardField first, where it
            // matches no case and changes nothing; only then is the finished card added and the
            // nested mode left.
            if (qName.equals("AvailableCard")) {
                alias.addAvailableCard(currentCard);
                insideAvailableCard = false;
            }
        } else if (insideDefaultCard) {
            parseCardField(currentDefaultCard, qName, value);
            // The default card is attached only when its closing tag arrives, after all its child
            // fields have been set.
            if (qName.equals("DefaultCard")) {
                alias.setDefaultCard(currentDefaultCard);
                insideDefaultCard = false;
            }
        } else {
            switch (qName) {
                case "CardId":
                    alias.setCardId(value);
                    break;
                case "VisaDirectCardName":
                    alias.setCardName(value);
                    break;
                case "VisaDirectAliasType":
                    alias.setVisaDirectAliasType(value);
                    break;
                case "VisaDirectAliasStatus":
                    alias.setVisaDirectAliasStatus(value);
                    break;
                case "PaymentType":
                    alias.setPaymentType(value);
                    break;
                case "VisaDirectAliasValue":
                    alias.setVisaDirectAliasValue(value);
                    break;
                case "VisaDirectCardNumber":
                    alias.setCardNumber(value);
                    break;
                case "VisaDirectIdType":
                    alias.setIdType(value);
                    break;
                case "VisaDirectCardExpirationDate":
                    alias.setCardExpirationDate(value);
                    break;
                case "VisaDirectCustomerName":
                    alias.setName(value);
                    break;
                case "VisaDirectCustomerSurname":
                    alias.setSurname(value);
                    break;
                case "VisaDirectDateOfBirth":
                    alias.setDateOfBirth(value);
                    break;
                case "VisaDirectEntity":
                    // Closing the entity turns parsing off again, so later elements are skipped
                    // until another VisaDirectEntity start tag, which would write into the same
                    // alias object.
                    canParse = false;
                    break;
            }
        }
    }
    
    /**
     * Maps card child element names to setters; names not listed, including the card's own closing
     * tag, are ignored.
     */
    private void parseCardField(AvailableCard card, String qName, String value) {
        switch (qName) {
            case "CardId":
                card.setCardId(value);
                break;
            case "Product":
                card.setProduct(value);
                break;
            case "ProductDescription":
                card.setProductDescription(value);
                break;
            case "AccountNo":
                card.setAccountNumber(value);
                break;
            case "PanDisplay":
                card.setPanDisplay(value);
                break;
            case "TransformedPanDisplay":
                card.setTransformedPanDisplay(value);
                break;
            case "CardStatusDescription":
                card.setCardStatusDescription(value);
                break;
            case "IsDefaultCard":
                card.setIsDefaultCard(value);
                break;
            case "StatusId":
                card.setStatusId(value);
                break;
            case "CardBrandType":
                card.setCardBrandType(value);
                break;
        }
    }

    /**
     * Always returns a one-element list holding the alias built by the last startDocument and the
     * callbacks after it.
     */
    @Override
    public List<?> getList() {
        List<VisaDirectAliasResult> list = new ArrayList<>();
        list.add(alias);
        return list;
    }
}
