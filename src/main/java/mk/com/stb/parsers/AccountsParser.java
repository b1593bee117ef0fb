/*
 * Parses an account-list response into Account objects, one for each AccountList element.
 * startElement creates the account. endElement copies each recognised child's value from the first
 * argument into it and turns flag elements into booleans. The closing AccountList element
 * reformats the working balance, puts placeholder text into the reserved balance and limit,
 * applies the Api account-type helpers and appends the account. getList returns the accumulated
 * list.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.account.Account;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountsParser extends BlueMasterParser implements Constants {

    private Account account;
    private List<Account> list;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        list = new ArrayList<Account>();
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);
        if (name.equalsIgnoreCase("AccountList")) {
            account = new Account();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);

        // Values are stored exactly as received, without trimming.
        if (name.equalsIgnoreCase("AccountNumber")) {
            account.setAccountNumber(uri);
        } else if (name.equalsIgnoreCase("BLC")) {
            // Boolean.valueOf maps only "true", in any letter case, to true, so "1" becomes false
            // for BLC, DTR, PTR, Payments and PUPL.
            account.setBlc(Boolean.valueOf(uri));
        } else if (name.equalsIgnoreCase("DTR")) {
            account.setDtr(Boolean.valueOf(uri));
        } else if (name.equalsIgnoreCase("PTR")) {
            account.setPtr(Boolean.valueOf(uri));
        } else if (name.equalsIgnoreCase("Payments")) {
            account.setPayments(Boolean.valueOf(uri));
        } else if (name.equalsIgnoreCase("CustomerName")) {
            account.setCustomerName(uri);
        } else if (name.equalsIgnoreCase("TaxNo")) {
            account.setTaxNo(uri);
        } else if (name.equalsIgnoreCase("Currency")) {
            account.setCurrency(uri);
        } else if (name.equalsIgnoreCase("WorkingBalance")) {
            account.setWorkingBalance(uri);
        } else if (name.equalsIgnoreCase("LastChangedDate")) {
            account.setLastChangedDate(uri);
        } else if (name.equalsIgnoreCase("BalanceColor")) {
            account.setBalanceColor(uri);
        } else if (name.equalsIgnoreCase("CurrencyId")) {
            account.setCurrencyId(uri);
        } else if (name.equalsIgnoreCase("PUPL")) {
            account.setPupl(Boolean.valueOf(uri));
        } else if (name.equalsIgnoreCase("AccountTypeID")) {
            account.setAccountTypeId(uri);
        } else if (name.equalsIgnoreCase("AccountName")) {
            account.setAccountName(uri);
        } else if (name.equalsIgnoreCase("AccountAlias")) {
            account.setAccountAlias(uri);
        } else if (name.equalsIgnoreCase("OtpApproved")) {
            // Defaults to false, then accepts either "1" or "true" in any letter case after
            // trimming; " TRUE " becomes true, while "0" or "yes" stays false.
            account.setOtpApproved(false);
            // A null value makes trim throw; the exception is printed and the flag stays false.
            try {
                if (uri.trim().equals("1")) {
                    account.setOtpApproved(true);
                }
                if (uri.toLowerCase().trim().equals("true")) {
                    account.setOtpApproved(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("OneSigner")) {
            // Same rules as OtpApproved: "1" or "true" after trimming sets it, anything else
            // leaves false.
            account.setOneSigner(false);
            try {
                if (uri.trim().equals("1")) {
                    account.setOneSigner(true);
                }
                if (uri.toLowerCase().trim().equals("true")) {
                    account.setOneSigner(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("CreditLimit")) {
            account.setCreditLimit(uri);
        } else if (name.equalsIgnoreCase("AvailableBalance")) {
            account.setAvailableBalance(uri);
        } else if (name.equalsIgnoreCase("CreditProduct")) {
            account.setCreditProduct(uri);
        } else if (name.equalsIgnoreCase("IsVisaDirectPaymentAllowed")) {
            try {
                account.setIsVisaDirectPaymentAllowed(Boolean.parseBoolean(uri));
            } catch (Exception e) {
                account.setIsVisaDirectPaymentAllowed(false);
            }
        } else if (name.equalsIgnoreCase("AccountList")) {
            // The stored string is first turned back into a plain amount by
            // getUnformattedStbMoneyAmount and then formatted with the currency; doing this at the
            // close ensures Currency is already set.
            account.setWorkingBalance(Api.getFormattedMoneyAmount(
                    Api.getUnformattedStbMoneyAmount(account.getWorkingBalance()),
                    account.getCurrency(),
                    false));
            // No element in this handler fills the reserved balance or the limit, so both get the
            // literal text "error".
            account.setReservedBalance("error");
            account.setLimit("error");
            // Api.refreshAccountType runs before Api.setAccountType on the account.
            Api.refreshAccountType(account);
            Api.setAccountType(account);
            list.add(account);
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

}
