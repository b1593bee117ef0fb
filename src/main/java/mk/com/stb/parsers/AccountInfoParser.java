/*
 * Fills one caller-supplied Account from an XML response. Reading is switched on when a NewDataSet
 * element opens. While it is on, endElement copies each recognised child element's value into the
 * account, taking that value from the first argument, named uri. When NewDataSet closes, the
 * balances and limit are reformatted with the account's currency, the Api account-type helpers are
 * applied, and the account is appended to the list that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountInfoParser extends BlueMasterParser {

    /**
     * True between the opening and the closing of NewDataSet; element ends outside that span are
     * ignored.
     */
    private boolean read;
    /**
     * Supplied by the caller and changed in place, so the caller sees the parsed values without
     * reading the list.
     */
    private Account account;
    private List<Account> list;

    /**
     * The account must be non-null, because endElement calls its setters without a check.
     */
    public AccountInfoParser(Account a) {
        super();
        this.account = a;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Re-created at each document start, so a reused parser does not keep entries from an
        // earlier document.
        list = new ArrayList<Account>();
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);

        if (name.equalsIgnoreCase("NewDataSet")) {
            read = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);
        if (read) {

            //strings
            if (name.equalsIgnoreCase("AccountNumber")) {
                account.setAccountNumber(uri);
                return;
            } else if (name.equalsIgnoreCase("CustomerName")) {
                account.setCustomerName(uri);
                return;
            } else if (name.equalsIgnoreCase("TaxNo")) {
                account.setTaxNo(uri);
                return;
            } else if (name.equalsIgnoreCase("Currency")) {
                account.setCurrency(uri);
                return;
            } else if (name.equalsIgnoreCase("WorkingBalance")) {
                account.setWorkingBalance(uri);
                return;
            } else if (name.equalsIgnoreCase("LastChangedDate")) {
                account.setLastChangedDate(uri);
                return;
            } else if (name.equalsIgnoreCase("CurrencyId")) {
                account.setCurrencyId(uri);
                return;
            } else if (name.equalsIgnoreCase("AccountTypeID")) {
                account.setAccountTypeId(uri);
                return;
            } else if (name.equalsIgnoreCase("AccountName")) {
                account.setAccountName(uri);
                return;
            } else if (name.equalsIgnoreCase("AccountTypeDescription")) {
                account.setAccountTypeDescription(uri);
                return;
            } else if (name.equalsIgnoreCase("AccountCategory")) {
                account.setAccountCategory(uri);
                return;
            } else if (name.equalsIgnoreCase("OpenActualBalance")) {
                account.setOpenActualBalance(uri);
                return;
            } else if (name.equalsIgnoreCase("OnlineClearedBalance")) {
                // The OnlineClearedBalance element is stored in the reserved-balance field, which
                // the closing block later formats as money.
                account.setReservedBalance(uri);
                return;
            } else if (name.equalsIgnoreCase("AccountAlias")) {
                account.setAccountAlias(uri);
                return;
            } else if (name.equalsIgnoreCase("Limit")) {
                account.setLimit(uri);
                return;

            } else if (name.equalsIgnoreCase("LimitExpiryDate")) {
                account.setLimitExpitiryDate(uri);
                return;

            } else if (name.equalsIgnoreCase("CardProduct")) {
                account.setCardProduct(uri);
                return;

            } else if (name.equalsIgnoreCase("AvailableBalance")) {

                // Both fields receive the same AvailableBalance text.
                account.setRaspolozliviSredstva(uri);
                account.setAvailableBalance(uri);
                return;
            }
            else if(name.equalsIgnoreCase("IsVisaDirectPaymentAllowed")){
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // text, including null, gives false.
                try{
                    account.setIsVisaDirectPaymentAllowed(Boolean.parseBoolean(uri));
                }catch (Exception e){
                    account.setIsVisaDirectPaymentAllowed(false);
                }
                return;
            }

            else if (name.equalsIgnoreCase("NewDataSet")) {
                read = false;
                // Formatting is done at the close rather than per field because it needs Currency,
                // which is then set whatever order the elements arrived in.
                account.setWorkingBalance(Api.getFormattedMoneyAmount(account.getWorkingBalance(),
                        account.getCurrency(),
                        false));
                account.setOpenActualBalance(Api.getFormattedMoneyAmount(account.getOpenActualBalance(),
                        account.getCurrency(),
                        false));
                account.setReservedBalance(Api.getFormattedMoneyAmount(account.getReservedBalance(),
                        account.getCurrency(),
                        false));
                account.setLimit(Api.getFormattedMoneyAmount(account.getLimit(), account.getCurrency(), false));
                // Api.addAccountType runs before Api.setAccountType on the same account.
                Api.addAccountType(account);
                Api.setAccountType(account);
                // Every list entry is the one Account passed to the constructor, so several
                // NewDataSet blocks add the same object again.
                list.add(account);
            }
        }
    }

    @Override
    public List<?> getList() {
        // Null until startDocument has run.
        return list;
    }

}
