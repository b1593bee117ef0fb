/*
 * Builds NewDeposit objects from an XML response: each NewTermDeposit element yields one
 * NewDeposit holding a DepositData (stored deposit values plus Message contents) and a FormData
 * (option lists such as currencies, deposit types with their interest rates, accounts, due dates,
 * capitalization choices and possible actions). startElement creates the object for an opening
 * element and raises an inside flag. endElement copies the element's text, passed in the uri
 * argument, into whichever object the flags select; on a closing container it appends the object
 * to its list and clears the flag. Because the two callbacks share the flags and current objects,
 * branch order in endElement decides which object a repeated tag such as Name or InterestRate
 * reaches.
 */
package mk.com.stb.parsers;

import com.dalvitix.models.NameValuePair;
import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.products_apply.DepositData;
import mk.com.stb.models.products_apply.DepositType;
import mk.com.stb.models.products_apply.FormData;
import mk.com.stb.models.products_apply.FormDataAccount;
import mk.com.stb.models.products_apply.InterestRate;
import mk.com.stb.models.products_apply.InterestRateCapitalization;
import mk.com.stb.models.products_apply.NewDeposit;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewDepositParser extends BlueMasterParser implements Constants {

    /**
     * The deposit under construction, created on NewTermDeposit and appended to list when that
     * element closes.
     */
    private NewDeposit newDeposit;

    /**
     * Recreated on each startDocument, so a reused parser does not keep deposits from an earlier
     * document.
     */
    private List<NewDeposit> list;

    private DepositData depositData;

    private FormData formData;

    private NameValuePair currency;
    private List<NameValuePair> currencyList;

    private List<DepositType> depositTypeList;

    private DepositType depositType;
    private InterestRate interestRate;
    private List<InterestRate> interestRateList;

    private FormDataAccount account;
    private List<FormDataAccount> accountList;

    private NameValuePair dueDate;
    private List<NameValuePair> dueDateList;

    private NameValuePair possibleAction;
    private List<NameValuePair> possibleActionList;

    private InterestRateCapitalization interestRateCapitalization;
    private List<InterestRateCapitalization> interestRateCapitalizationList;

    /**
     * Scope flags, each raised when its element opens and cleared when it closes; endElement tests
     * them to route tags whose names appear in several containers.
     */
    private boolean insideDepositData;
    private boolean insideFormData;
    private boolean insideCurrency;
    private boolean insideDepositType;
    private boolean insideInterestRate;
    private boolean insideAccounts;
    private boolean insideDueDate;
    private boolean insidePossibleAction;
    private boolean insideInterestRateCapitalization;
    private boolean insideTermOrder;
    private boolean insideMethodOfInterestPayment;

    private List<String> messages;

    /**
     * Set after a CurrencyName inside an interest rate entry, so the next InterestRate closing is
     * read as the numeric rate rather than as the end of the entry.
     */
    private boolean isPreviousCurrencyName;
    /**
     * Marks that a DepositTypeId inside a DueDate was read, so the following inner DueDate closing
     * supplies the date value.
     */
    private boolean previousDepositTypeId;
    /**
     * Marks that DepositTypeId was read inside a DepositType, so only the next Name is taken as
     * the type's name.
     */
    private boolean isPreviousDepositTypeId;

    public NewDepositParser() {

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<NewDeposit>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);


        // A NewTermDeposit starts a fresh deposit; DepositData and FormData are attached to it
        // when they close.
        if (qName.equalsIgnoreCase("NewTermDeposit")) {

            newDeposit = new NewDeposit();

        } else if (qName.equalsIgnoreCase("DepositData")) {

            insideDepositData = true;

            depositData = new DepositData();

            // The list is created here, so Message elements are collected only after DepositData
            // has opened.
            messages = new ArrayList<String>();

        } else if (qName.equalsIgnoreCase("FormData")) {

            insideFormData = true;

            // Each FormData gets new option lists, which are handed to formData only when FormData
            // closes.
            formData = new FormData();

            currencyList = new ArrayList<NameValuePair>();
            depositTypeList = new ArrayList<DepositType>();


            accountList = new ArrayList<FormDataAccount>();
            dueDateList = new ArrayList<NameValuePair>();
            interestRateCapitalizationList = new ArrayList<InterestRateCapitalization>();

            possibleActionList = new ArrayList<NameValuePair>();

        } else if (qName.equalsIgnoreCase("Currency")) {

            insideCurrency = true;
            currency = new NameValuePair();

        } else if (qName.equalsIgnoreCase("DepositType")) {

            insideDepositType = true;
            depositType = new DepositType();

            // Interest rates belong to one deposit type, so this list restarts with each
            // DepositType.
            interestRateList = new ArrayList<InterestRate>();

        } else if (qName.equalsIgnoreCase("Account")) {
            insideAccounts = true;
            account = new FormDataAccount();

        } else if (qName.equalsIgnoreCase("DueDate") && !insideDueDate) {
            insideDueDate = true;
            dueDate = new NameValuePair();
        } else if (qName.equalsIgnoreCase("InterestRate") && !insideInterestRate) {
            insideInterestRate = true;
            interestRate = new InterestRate();
        } else if (qName.equalsIgnoreCase("InterestRateCapitalization") && insideFormData) {
            insideInterestRateCapitalization = true;
            interestRateCapitalization = new InterestRateCapitalization();
        } else if (qName.equalsIgnoreCase("MethodOfInterestPayment") && insideFormData) {
            insideMethodOfInterestPayment = true;
            insideInterestRateCapitalization = false;
        } else if (qName.equalsIgnoreCase("TermOrder") && insideFormData) {
            insideTermOrder = true;
            insideInterestRateCapitalization = false;
        } else if (qName.equalsIgnoreCase("PossibleAction")) {
            insidePossibleAction = true;
            possibleAction = new NameValuePair();

        } else if (qName.equalsIgnoreCase("Message")) {
            // Message text is taken from the Content attribute, not from element text.
            String attr = attributes.getValue("Content");

            messages.add(attr);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);


        // DepositData tags are tested first, so while insideDepositData is set, shared names such
        // as CustomerId, Currency or InterestRate go to depositData.
        if (qName.equalsIgnoreCase("CanBeChanged") && insideDepositData) {
            try {
                // Boolean.valueOf returns true only for "true" in any letter case; any other text
                // gives false.
                depositData.setCanBeChanged(Boolean.valueOf(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (qName.equalsIgnoreCase("StatusTypeId") && insideDepositData) {
            depositData.setStatusTypeId(uri);
        } else if (qName.equalsIgnoreCase("CustomerId") && insideDepositData) {
            depositData.setCustomerId(uri);
        } else if (qName.equalsIgnoreCase("Currency") && insideDepositData) {
            depositData.setCurrency(uri);
            // The opening Currency tag raised insideCurrency; clearing it keeps later Code and
            // Name tags from being written into that currency pair.
            insideCurrency = false;
        } else if (qName.equalsIgnoreCase("DepositTypeId") && insideDepositData) {
            depositData.setDepositTypeId(uri);
        } else if (qName.equalsIgnoreCase("DebitAmount") && insideDepositData) {
            try {
                // Text such as "1000.50" becomes 1000.5f; non-numeric text throws, is printed, and
                // the setter is skipped.
                depositData.setDebitAmount(Float.parseFloat(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (qName.equalsIgnoreCase("DebitAccount") && insideDepositData) {
            depositData.setDebitAccount(uri);
        } else if (qName.equalsIgnoreCase("TermDate") && insideDepositData) {
            depositData.setTermDate(uri);
        } else if (qName.equalsIgnoreCase("InterestRateCapitalization") && insideDepositData) {
            depositData.setInterestRateCapitalization(uri);
        } else if (qName.equalsIgnoreCase("MethodOfInterestPayment") && insideDepositData) {
            depositData.setMethodOfInterestPayment(uri);
        } else if (qName.equalsIgnoreCase("InterestRate") && insideDepositData) {
            // The opening InterestRate tag raised insideInterestRate here too, so it is cleared
            // before the rate is parsed.
            insideInterestRate = false;
            try {
                depositData.setInterestRate(Float.parseFloat(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (qName.equalsIgnoreCase("InterestRateType") && insideDepositData) {
            depositData.setInterestRateType(uri);
        } else if (qName.equalsIgnoreCase("TermOrder") && insideDepositData) {
            depositData.setTermOrder(uri);
        } else if (qName.equalsIgnoreCase("DebitAccountCoreCapital") && insideDepositData) {
            depositData.setDebitAccountCoreCapital(uri);
        } else if (qName.equalsIgnoreCase("DebitAccountInterest") && insideDepositData) {
            depositData.setDebitAccountInterest(uri);

        } else if (qName.equalsIgnoreCase("DepositData") && insideDepositData) {
            // Closing DepositData attaches the collected messages and hands the data to the
            // current deposit.
            depositData.setMessages(messages);

            newDeposit.setDepositData(depositData);
            insideDepositData = false;

        } else if (qName.equalsIgnoreCase("CustomerId") && insideFormData) {
            formData.setCustomerId(uri);

        } else if (qName.equalsIgnoreCase("FullName") && insideFormData) {
            formData.setFullName(uri);

        } else if (qName.equalsIgnoreCase("Code") && insideCurrency) {
            currency.setName(uri);

        } else if (qName.equalsIgnoreCase("Name") && insideCurrency) {
            currency.setValue(uri);
        } else if (qName.equalsIgnoreCase("Currency") && insideCurrency) {

            currencyList.add(currency);
            insideCurrency = false;

        } else if (qName.equalsIgnoreCase("DepositTypeId") && insideDepositType) {

            // Once the id is seen, the type's next Name is its name; later Name tags inside the
            // type, such as an interest rate's, fall through to other branches.
            isPreviousDepositTypeId = true;
            depositType.setDepositTypeId(uri);

        } else if (qName.equalsIgnoreCase("Name") && insideDepositType && isPreviousDepositTypeId) {

            isPreviousDepositTypeId = false;
            depositType.setName(uri);
        } else if (qName.equalsIgnoreCase("CurrencyName") && insideInterestRate) {
            interestRate.setCurrencyName(uri);

            // For CurrencyName then InterestRate 2.5 inside an entry, the first InterestRate
            // closing stores 2.5 and clears this flag, so the second closing ends the entry.
            isPreviousCurrencyName = true;
        } else if (qName.equalsIgnoreCase("InterestRate") && insideInterestRate
                && isPreviousCurrencyName) {

            try {
                interestRate.setInterestRate(Float.parseFloat(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

            isPreviousCurrencyName = false;

        } else if (qName.equalsIgnoreCase("Name") && insideInterestRate && insideFormData) {
            interestRate.setInterestRateType(uri);
        } else if (qName.equalsIgnoreCase("MinimalAmount") && insideInterestRate) {

            try {
                interestRate.setMinimalAmount(Float.parseFloat(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (qName.equalsIgnoreCase("MinimalAmountDescription") && insideInterestRate) {

            interestRate.setMinimalAmountDescription(uri);

        } else if (qName.equalsIgnoreCase("InterestRate") && insideInterestRate) {

            // The outer InterestRate closing adds the entry to the current deposit type's rate
            // list.
            interestRateList.add(interestRate);
            insideInterestRate = false;

        } else if (qName.equalsIgnoreCase("AccountNo") && insideAccounts) {

            account.setAccountNo(uri);

        } else if (qName.equalsIgnoreCase("Title") && insideAccounts) {

            account.setTitle(uri);

        } else if (qName.equalsIgnoreCase("CategoryDescription") && insideAccounts) {

            account.setCategoryDescription(uri);

        } else if (qName.equalsIgnoreCase("CurrencyName") && insideAccounts) {
            account.setCurrencyName(uri);

        } else if (qName.equalsIgnoreCase("Account") && insideAccounts) {

            accountList.add(account);
            insideAccounts = false;

        } else if (qName.equalsIgnoreCase("DepositTypeId") && insideDueDate) {
            // Inside a DueDate the deposit type id becomes the pair's name and the inner DueDate
            // text becomes its value.
            dueDate.setName(uri);
            previousDepositTypeId = true;

        } else if (qName.equalsIgnoreCase("DueDate") && insideDueDate && previousDepositTypeId) {
            dueDate.setValue(uri);

            previousDepositTypeId = false;

        } else if (qName.equalsIgnoreCase("DueDate") && insideFormData) {
            // The outer DueDate closing arrives after the inner one has cleared
            // previousDepositTypeId, so it stores the pair instead of setting a value.
            dueDateList.add(dueDate);
            insideDueDate = false;

        } else if (qName.equalsIgnoreCase("DepositType")) {
            // Closing DepositType attaches the rates gathered since it opened and stores the type.
            depositType.setInterestRates(interestRateList);

            depositTypeList.add(depositType);
            insideDepositType = false;

        } else if (qName.equalsIgnoreCase("Name") && insideMethodOfInterestPayment) {


            interestRateCapitalization.setMethodOfInterestPayment(uri);

            insideMethodOfInterestPayment = false;

        } else if (qName.equalsIgnoreCase("Code") && insideInterestRateCapitalization) {
            interestRateCapitalization.setCode(uri);
        } else if (qName.equalsIgnoreCase("Name") && insideInterestRateCapitalization) {
            interestRateCapitalization.setName(uri);

        } else if (qName.equalsIgnoreCase("Name") && insideTermOrder) {
            interestRateCapitalization.setTermOrder(uri);

        } else if (qName.equalsIgnoreCase("TermOrder") && insideTermOrder) {
            insideTermOrder = false;

        } else if (qName.equalsIgnoreCase("InterestRateCapitalization")) {

            // This check has no scope test, so it handles every InterestRateCapitalization closing
            // that the DepositData branch above did not take.
            interestRateCapitalizationList.add(interestRateCapitalization);

            insideInterestRateCapitalization = false;
        } else if (qName.equalsIgnoreCase("ActionTypeId") && insidePossibleAction) {
            // For a possible action the type id is the value and Name the label, whereas for a
            // currency Code is the name and Name the value.
            possibleAction.setValue(uri);
        } else if (qName.equalsIgnoreCase("Name") && insidePossibleAction) {
            possibleAction.setName(uri);
        } else if (qName.equalsIgnoreCase("PossibleAction") && insidePossibleAction) {

            possibleActionList.add(possibleAction);
            insidePossibleAction = false;
        } else if (qName.equalsIgnoreCase("TermDate") && insideFormData) {
            formData.setTermDate(uri);

        } else if (qName.equalsIgnoreCase("TermDate") && insideFormData) {
            formData.setTermDate(uri);

        } else if (qName.equalsIgnoreCase("FormData")) {
            // Closing FormData hands all the option lists to formData and attaches it to the
            // deposit.
            formData.setCurrency(currencyList);
            formData.setDepositTypes(depositTypeList);
            formData.setPossibleActions(possibleActionList);
            formData.setAccounts(accountList);
            formData.setDueDates(dueDateList);
            formData.setInterestRateCapitalizations(interestRateCapitalizationList);

            newDeposit.setFormData(formData);

            insideFormData = false;
        } else if (qName.equalsIgnoreCase("NewTermDeposit")) {

            // A deposit is added to the result only when its NewTermDeposit element closes.
            list.add(newDeposit);
        }
    }

    @Override
    public List<?> getList() {
        // Returns the internal list itself, which stays null until startDocument has run.
        return list;
    }
}
