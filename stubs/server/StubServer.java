/*
 * Stands in for the bank's servers, which can't be reached from here: the mBanking SOAP service
 * (mbankws/mBankWs.asmx) and its demo service (any other .asmx path, demo customers only), the
 * public site (exchange rates, locations, products, the interest rate sheet, news, notifications,
 * branches, leads, the application form, card images), the social pay api (topsipay/api.aspx),
 * the central bank's rate service (klservice/kurs.asmx), the push provider's REST call
 * (api/v1/notifications), the token provisioning server (provisioner/..., both its forms), the
 * OOB messaging server (messenger/...) and Facebook's Graph API (/vNN.N/me, see graph).
 * The app reaches it through the system property stb.server (see ServiceTaskConstants.host).
 *
 * State: data.xml (or the file named by -Dstb.data) is read at start and then changed in memory
 * only: payments move balances and show in the account history, the daily report and the payments
 * list; templates, passwords, card limits and statuses, aliases, social pay payments and requests
 * and inbox messages are kept as the requests change them. Credentials that don't match a customer
 * get 401. SMS codes that a real bank would text are printed on standard output. A provisioned
 * token's key and initial PIN are kept (softToken), OOB clients too (oobClient); a customer's
 * signing elements are the requests waiting for the phone, answered with an OTP of that key.
 * OOB messages are signed with an RSA key made at start; the app reads its public key from the
 * system property stb.oob.key, which start sets (main prints it).
 *
 * Start: java StubServer [port] (0 = any free port; prints the url), or StubServer.start(port).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class StubServer {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /** Social pay dates: the app parses them with milliseconds (SPMasterHistoryFragment, SPPaymentFragment). */
    static final DateTimeFormatter SP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /** Customer attributes that are the server's own and never sent. */
    static final List<String> PRIVATE = List.of("Password", "Demo", "phone", "facebook", "defaultAccount", "groups",
            "visaDirect", "googlePay", "alias", "aliasCard", "token", "session", "registrationCode", "tokenRequest", "sca", "idCloud", "heartBeat");
    static final String[] STATUS = {"Open", "For signing", "Signed", "For sending", "Processing", "Processing", "Processing",
            "Executed", "Rejected"};

    static HttpServer server;
    static Document doc;
    /** data.xml's root element: the whole state. */
    static Element db;
    static int seq = 1000;
    static final Random random = new Random();
    /** The SMS codes sent, by customer code or phone, for the next check. */
    static final Map<String, String> codes = new LinkedHashMap<>();
    /** The key OOB messages are signed with. */
    static KeyPair oobKey;

    record Reply(int code, String type, byte[] body) {
        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + port);
        System.out.println("-Dstb.oob.key=" + System.getProperty("stb.oob.key"));
    }

    /** Starts the server once (a second call returns the same port) and returns the bound port. */
    public static synchronized int start(int port) throws Exception {
        if (server == null) {
            load();
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            oobKey = g.generateKeyPair();
            System.setProperty("stb.oob.key", Base64.getEncoder().encodeToString(oobKey.getPublic().getEncoded()));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    static void load() throws Exception {
        File file = new File(System.getProperty("stb.data", "stubs/server/data.xml"));
        try (InputStream in = file.exists() ? new FileInputStream(file) : StubServer.class.getResourceAsStream("data.xml")) {
            doc = builder().parse(in);
        }
        db = doc.getDocumentElement();
        // dates written as days from today
        for (Element e : all(db, "*"))
            for (Attr a : attrs(e))
                if ((a.getName().toLowerCase().contains("date") || a.getName().equals("Created")) && a.getValue().matches("[-+]\\d+(T.*)?")) {
                    String[] v = a.getValue().split("T");
                    LocalDate d = LocalDate.now().plusDays(Integer.parseInt(v[0].replace("+", "")));
                    a.setValue(v.length > 1 ? d + "T" + v[1] : d.toString());
                }
        // newest first, each with the balance after it, back from the account's balance
        for (Element acc : all(db, "account")) {
            BigDecimal b = decimal(acc.getAttribute("balance"));
            List<Element> txs = kids(acc, "tx");
            txs.sort((x, y) -> y.getAttribute("Date").compareTo(x.getAttribute("Date")));
            for (Element tx : txs) {
                acc.appendChild(tx);
                if (!tx.hasAttribute("Balance")) tx.setAttribute("Balance", money(b));
                if (!tx.hasAttribute("RefTrans")) tx.setAttribute("RefTrans", "FT" + (++seq));
                b = b.subtract(decimal(tx.getAttribute("Amount")));
            }
        }
    }

    static synchronized void handle(HttpExchange x) {
        Reply r;
        try {
            String path = x.getRequestURI().getPath();
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            if (path.endsWith("/kurs.asmx")) r = centralBank(body);
            else if (path.endsWith(".asmx")) r = mbanking(x, body, !path.equals("/mbankws/mBankWs.asmx"));
            else if (path.startsWith("/topsipay/")) r = topsi(x, q, body);
            else if (path.startsWith("/api/v1/notifications")) r = push(body);
            else if (path.startsWith("/provisioner/")) r = eps(x, body);
            else if (path.startsWith("/messenger/")) r = oob(body);
            else if (path.matches("/v\\d+\\.\\d+/.*")) r = graph(path, q);
            else r = site("http://" + x.getRequestHeaders().getFirst("Host"), path, q, body);
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        try (x) {
            x.getResponseHeaders().set("Content-Type", r.type());
            x.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) x.getResponseBody().write(r.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // - MBANKING (SOAP)

    static Reply mbanking(HttpExchange x, String body, boolean demo) throws Exception {
        Element action = first(kid(builder().parse(new InputSource(new StringReader(body))).getDocumentElement(), "Body"));
        String name = action.getLocalName();
        Map<String, String> p = new LinkedHashMap<>();
        for (Element e : kids(action, null)) p.put(e.getLocalName(), e.getTextContent());
        Element c = customer(x, demo);
        if (c == null) return fault(401, "Invalid user name or password");
        // statements reaching back more than 90 days need a strong (signed) authentication in the last 5 minutes
        if (name.equals("GetPastTransactions") && p.getOrDefault("dateFrom", "").compareTo(LocalDate.now().minusDays(90).toString()) < 0
                && c.getAttribute("sca").compareTo(LocalDateTime.now().minusMinutes(5).format(ISO)) < 0)
            return fault(403, "Strong customer authentication required");
        // documents behind a payment abroad are taken as PDF, JPEG or PNG only (told by their first bytes)
        if (name.equals("UploadKtsFile") && !document(Base64.getMimeDecoder().decode(p.getOrDefault("fileData", ""))))
            return fault(400, "Only PDF, JPEG and PNG documents are accepted");
        String r = soapAction(c, name, p, action);
        return r == null ? fault(500, "Unknown action " + name) : soap(name, "http://tempuri.org/", r);
    }

    static boolean document(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 4), StandardCharsets.ISO_8859_1);
        return head.startsWith("%PDF") || head.startsWith("\u00ff\u00d8\u00ff") || head.startsWith("\u0089PNG");
    }

    static String soapAction(Element c, String action, Map<String, String> p, Element request) throws Exception {
        String accNo = p.getOrDefault("accountNumber", "");
        Element acc = account(c, accNo);
        switch (action) {
            case "Authenticate":
            case "AuthenticateWithSignature":
                if (action.equals("AuthenticateWithSignature") && signed(c, p.get("signature")))
                    c.setAttribute("sca", LocalDateTime.now().format(ISO));
                return authenticate(c);
            case "Initialization":
                return el("ClientInitialization", userData(c) + visaAlias(c, "VisaAlias"));
            case "HeartBeat": // the session is in use: when it was last kept alive
                c.setAttribute("heartBeat", LocalDateTime.now().format(ISO));
                return "true";
            case "GetUserInfoData":
                // an mToken the bank issued (tokenRequest) is set up on a device with the customer's registration code
                return userData(c, c.hasAttribute("tokenRequest") ? c.getAttribute("tokenRequest") + "|" + c.getAttribute("registrationCode") : "");
            case "SaveUserInfoData": {
                Element d = parse(p.get("userData"));
                for (Element f : kids(d, null))
                    if (c.hasAttribute(f.getLocalName()) && !PRIVATE.contains(f.getLocalName()) && !f.getLocalName().equals("CustomerCode"))
                        c.setAttribute(f.getLocalName(), f.getTextContent().trim());
                c.setAttribute("LastChange", LocalDateTime.now().format(ISO));
                return userData(c) + message("Your data has been saved.", "Success");
            }
            case "GetUserInfoByUserId": {   // another Social Pay user, by the id Social Pay knows him by (his UserId)
                Element u = find(db, "customer", "UserId", p.getOrDefault("userId", ""));
                if (u == null) return "";
                return rec("UserInfo", u, "DtBirth", u.getAttribute("DateBirth"), "TelMob", u.getAttribute("MobileNumber"),
                        "TelHome", u.getAttribute("HomeNumber"));
            }
            case "ResetPassword": {
                boolean ok = c.getAttribute("Password").equals(p.get("oldPassword")) && !p.getOrDefault("newPassword", "").isBlank();
                if (ok) {
                    c.setAttribute("Password", p.get("newPassword"));
                    c.setAttribute("IsFirstLogin", "false");
                }
                return String.valueOf(ok);
            }
            case "GetAccounts": {
                StringBuilder s = new StringBuilder();
                for (Element a : kids(c, "account"))
                    if (!"false".equals(a.getAttribute("IsActive"))) s.append(accountRec("AccountList", a));
                return s.toString();
            }
            case "GetAccountInfoLocalized":
                return acc == null ? "" : accountRec("NewDataSet", acc);
            case "SetAccountAlias":
                if (acc != null) acc.setAttribute("AccountAlias", p.getOrDefault("alias", ""));
                return acc == null ? "" : accountRec("NewDataSet", acc);
            case "GetActiveUserAccounts": {
                StringBuilder s = new StringBuilder();
                for (Element a : kids(c, "account"))
                    s.append(el("ActiveUserAccounts", field("AccountNumber", a.getAttribute("AccountNumber")) + field("Currency", a.getAttribute("Currency"))
                            + field("AccountDescription", a.getAttribute("AccountName")) + field("IsActive", !"false".equals(a.getAttribute("IsActive")))
                            + field("CanBeActivated", true) + field("CanUsePayments", a.getAttribute("Payments"))));
                return s.toString();
            }
            case "SetActiveUserAccounts": {
                for (Element e : all(request, "ActiveUserAccounts")) {
                    Element a = account(c, text(e, "AccountNumber"));
                    if (a != null) a.setAttribute("IsActive", text(e, "IsActive"));
                }
                return soapAction(c, "GetAccounts", p, request);
            }
            case "GetAccountName": {
                Element a = anyAccount(accNo);
                Element bank = find(db, "bank", "BankCode", accNo.length() > 3 ? accNo.substring(0, 3) : "");
                return el("AccountName", field("AccountNumber", accNo) + field("BankName", bank == null ? "" : bank.getAttribute("BankName"))
                        + field("PayeeName", a == null ? "" : a.getAttribute("CustomerName")));
            }
            case "GetBanks":
                return recs("tbBanks", kids(db, "bank"));
            case "GetPOPurposeCodes":
                return recs("tbPOPurposeCodes", kids(db, "purpose"));
            case "GetMyPayableAccounts": {
                StringBuilder s = new StringBuilder();
                for (Element a : kids(c, "account"))
                    if ("true".equals(a.getAttribute("Payments")))
                        s.append(el("Account", field("AccountNo", a.getAttribute("AccountNumber")) + field("AccountName", a.getAttribute("AccountName"))));
                return s.toString();
            }
            case "GetMyPayableAccountsForCurrencyExchange": {
                StringBuilder s = new StringBuilder();
                for (Element a : kids(c, "account"))
                    if (acc != null && a != acc && "true".equals(a.getAttribute("Payments"))
                            && !a.getAttribute("Currency").equals(acc.getAttribute("Currency")))
                        s.append(el("Account", field("AccountNumber", a.getAttribute("AccountNumber")) + field("Currency", a.getAttribute("Currency"))));
                return s.toString();
            }
            case "GetCurrentExchangeRate": {
                // the bank sells the currency the customer buys, and buys the one the customer sells
                boolean buying = "MKD".equals(p.get("fromCurrency"));
                Element rate = find(db, "rate", "currency", buying ? p.get("toCurrency") : p.get("fromCurrency"));
                if (rate == null) return "";
                BigDecimal ed = decimal(rate.getAttribute("ed"));
                BigDecimal value = decimal(rate.getAttribute(buying ? "kd_prodazen" : "kd_kupoven")).divide(ed, 6, RoundingMode.HALF_UP);
                return el("CurrentExchangeRate", field("Currency", rate.getAttribute("currency")) + field("CurrentExchangeRate", value.stripTrailingZeros().toPlainString())
                        + field("NbrmEurMidExchangeRate", find(db, "rate", "currency", "EUR").getAttribute("nbrm")));
            }
            case "GetPastTransactions":
            case "GetListaNaUplati":
                return acc == null ? "" : transactions(acc, p.getOrDefault("dateFrom", ""), p.getOrDefault("dateTo", ""));
            case "GetDailyTransactions":
                return acc == null ? "" : daily(acc);
            case "GetReservedFunds": {
                StringBuilder s = new StringBuilder();
                for (Element h : acc == null ? List.<Element>of() : kids(acc, "hold"))
                    s.append(el("Table", field("Column3", h.getAttribute("Description")) + field("Column4", h.getAttribute("Date"))
                            + field("Column5", h.getAttribute("Amount")) + field("Column6", h.getAttribute("Currency")) + field("Column7", h.getAttribute("Amount"))
                            + field("Column8", h.getAttribute("Currency")) + field("Column9", h.getAttribute("Installments").equals("0") ? "T" : "R")));
                return s.toString();
            }
            case "GetCreditCardStatement":
                return acc == null ? "" : statement(acc);
            case "GetMyProductsLng":
                return myProducts(c);
            case "GetAmortPlan":
                return amortPlan(find(c, "loan", "MGID", p.get("mgId")));
            case "GetCardLimits": {
                Element card = find(c, "card", "CardId", p.get("cardId"));
                StringBuilder s = new StringBuilder();
                for (Element l : card == null ? List.<Element>of() : kids(card, "limit"))
                    s.append(el("Rule", field("CardId", card.getAttribute("CardId")) + field("Product", card.getAttribute("Product"))
                            + field("StatusId", card.getAttribute("StatusId")) + field("Stepper", l.getAttribute("Stepper")) + field("RuleTypeId", l.getAttribute("RuleTypeId"))
                            + field("MaxValue", l.getAttribute("MaxValue")) + field("RemainingValue", money(remaining(c, card, l)))
                            + field("CardCurrency", card.getAttribute("CurrencyCode")) + field("ConfigMaxRange", l.getAttribute("ConfigMaxRange"))));
                return s.toString();
            }
            case "UpdateCardLimits": {
                Element d = parse(p.get("cardLimits"));
                Element card = find(c, "card", "CardId", text(d, "CardId"));
                if (card == null) return message("The card limits were not changed.", "ErrorMessage");
                if (!signed(c, p.get("signature"))) return message("The OTP is not valid.", "ErrorMessage");
                for (Element rule : all(d, "Rule")) {
                    Element l = find(card, "limit", "RuleTypeId", text(rule, "RuleTypeId"));
                    if (l == null || decimal(text(rule, "MaxValue")).compareTo(decimal(l.getAttribute("ConfigMaxRange"))) > 0)
                        return message("The limit is above the allowed maximum.", "ErrorMessage");
                    l.setAttribute("MaxValue", decimal(text(rule, "MaxValue")).stripTrailingZeros().toPlainString());
                }
                return message("The card limits have been changed.", "Success");
            }
            case "ChangeCardStatus": {
                Element d = parse(p.get("cardStatus"));
                Element card = find(c, "card", "CardId", text(d, "CardId"));
                if (card == null) return message("Unknown card.", "ErrorMessage");
                if (!signed(c, p.get("signature"))) return message("The OTP is not valid.", "ErrorMessage");
                // the app asks for "Blocked" or "Active"; a card's status code is 00 active, 09 blocked
                boolean block = text(d, "StatusId").equals("Blocked");
                card.setAttribute("StatusId", block ? "09" : "00");
                card.setAttribute("StatusDescription", block ? "Blocked" : "Active");
                return message(block ? "The card has been blocked." : "The card has been unblocked.", "Success") + field("StatusId", card.getAttribute("StatusDescription"));
            }
            case "GetSingleCardInfo": {
                String id = p.getOrDefault("cardId", "");
                // the Wallet's activation screen asks by "-" and the card number's last four digits
                if (id.startsWith("-")) id = id.substring(1);
                for (Element card : all(c, "card"))
                    if (card.getAttribute("CardId").equals(id) || (!id.isEmpty() && card.getAttribute("Pan").endsWith(id)))
                        return el("NewDataSet", field("Account", longAccount(card.getAttribute("Account"))) + field("Product", card.getAttribute("Product"))
                                + field("Status", card.getAttribute("StatusDescription")) + field("Date", card.getAttribute("Expiry"))
                                + field("ClassId", card.getAttribute("Type")) + field("Av", "") + field("Currency", card.getAttribute("CurrencyCode"))
                                + field("StatusCode", card.getAttribute("StatusId")) + field("DateCreated", card.getAttribute("Created"))
                                + field("PanDisplay", card.getAttribute("Pan")) + field("PrimaryCard", !card.getAttribute("Type").equals("3"))
                                + field("CortexId", card.getAttribute("CardId")) + field("CardId", card.getAttribute("CardId")));
                return "";
            }
            case "GetAuthorization": {
                Element card = find(c, "card", "CardId", p.get("cardId"));
                return card == null ? "" : jwt(c, card, p.getOrDefault("authorizationType", ""));
            }
            case "SavePayment":
            case "ProcessPayment":
            case "CheckPaymentStatus":
            case "GetPaymentDetails":
            case "DeletePayment":
            case "ProcessPaymentVisaDirect":
                return payment(c, action, p);
            case "SaveTemplate":
                return saveTemplate(c, p.getOrDefault("templateName", ""), parse(p.get("paymentXml")));
            case "DeletePaymentTemplate": {
                Element t = find(c, "template", "TemplateId", p.get("templateId"));
                if (t != null) c.removeChild(t);
                return String.valueOf(t != null);
            }
            case "GetDatesWithPayments": {
                StringBuilder s = new StringBuilder();
                for (Element pay : payments(c, accNo)) s.append(field("ValueDate", pay.getAttribute("ValueDate")));
                return s.toString();
            }
            case "GetPayments":
            case "GetPaymentsWhere": {
                StringBuilder s = new StringBuilder();
                for (Element pay : payments(c, accNo))
                    if (matches(pay, p)) s.append(paymentList(c, pay));
                return s.toString();
            }
            case "GetPaymentTemplates": {
                StringBuilder s = new StringBuilder();
                for (Element t : kids(c, "template"))
                    if (t.getAttribute("Account").isEmpty() || t.getAttribute("Account").equals(accNo)) s.append(template(t));
                return s.toString();
            }
            case "GetCustomPaymentTemplates":
                return customTemplates(c, accNo);
            case "CalculateFee": {
                Element d = doc(parse(p.get("paymentXml")));
                BigDecimal amount = decimal(text(d, "DebitAmount", "Amount")), fee = fee(d);
                Element from = account(c, text(d, "Payer/Account", "FromAccountNumber", "DebitAccountNo", "SenderAccount"));
                String cur = from == null ? "MKD" : from.getAttribute("Currency");
                return message("Fee: " + money(fee) + " " + cur, "Information") + message("Total debit: " + money(amount.add(fee)) + " " + cur, "Information");
            }
            case "PaymentNeedsAttachments": {
                // payments abroad above 5000 EUR need the documents behind them
                Element d = doc(parse(p.get("paymentXml")));
                String cur = text(d, "DebitCurrency");
                return String.valueOf(d.getLocalName().equals("Payment1450Rq")
                        && convert(decimal(text(d, "DebitAmount", "Amount")), cur.isEmpty() ? "EUR" : cur, "EUR").compareTo(new BigDecimal(5000)) > 0);
            }
            case "GetKtsCodes": {
                StringBuilder s = new StringBuilder();
                for (Element k : kids(db, "ktsCode"))
                    s.append("<KtsCode Code=\"").append(esc(k.getAttribute("Code"))).append("\" Description=\"").append(esc(k.getAttribute("Description"))).append("\"/>");
                return s.toString();
            }
            case "GetKtsCountries": {
                StringBuilder s = new StringBuilder();
                for (Element k : kids(db, "country"))
                    if (!"SEPA".equals(p.get("paymentSystem")) || "true".equals(k.getAttribute("sepa")))
                        s.append("<Country Country=\"").append(esc(k.getAttribute("CountryFullName"))).append("\" CountryCode=\"")
                                .append(esc(k.getAttribute("CountryCode"))).append("\" CountryName=\"").append(esc(k.getAttribute("CountryFullName"))).append("\"/>");
                return s.toString();
            }
            case "GetKtsProvisionAccounts": {
                StringBuilder s = new StringBuilder();
                for (Element a : kids(c, "account"))
                    if ("true".equals(a.getAttribute("Payments")))
                        s.append("<Account Currency=\"").append(esc(a.getAttribute("Currency"))).append("\" Number=\"").append(esc(a.getAttribute("AccountNumber"))).append("\"/>");
                return s.toString();
            }
            case "GetKtsUploads": {
                StringBuilder s = new StringBuilder();
                for (Element u : kids(c, "upload"))
                    if (u.getAttribute("RelationId").equals(p.get("relationId"))) s.append(rec("tbUploads", u, List.of("Data")));
                return s.toString();
            }
            case "UploadKtsFile": {
                Element u = add(c, "upload", "UploadId", String.valueOf(++seq), "Name", p.get("fileName"), "Description", p.get("description"),
                        "RelationId", p.get("relationId"), "DateCreated", LocalDateTime.now().format(ISO),
                        "Size", String.valueOf(Base64.getMimeDecoder().decode(p.getOrDefault("fileData", "")).length), "Type", ext(p.get("fileName")),
                        "Data", p.getOrDefault("fileData", ""));
                return u.getAttribute("UploadId");
            }
            case "DownloadKtsFile": {
                Element u = find(c, "upload", "UploadId", p.get("uploadId"));
                return u == null ? "" : field("FileData", u.getAttribute("Data")) + field("FileName", u.getAttribute("Name")) + field("FileSize", u.getAttribute("Size"));
            }
            case "UpdateKtsFile":
            case "DeleteKtsFile": {
                Element u = find(c, "upload", "UploadId", p.get("uploadId"));
                if (u != null && action.equals("DeleteKtsFile")) c.removeChild(u);
                else if (u != null) {
                    u.setAttribute("Name", p.getOrDefault("fileName", u.getAttribute("Name")));
                    u.setAttribute("Description", p.getOrDefault("description", ""));
                }
                return String.valueOf(u != null);
            }
            case "GetInflowsAllocationList":
            case "GetInflowsAllocation": {
                StringBuilder s = new StringBuilder();
                for (Element i : kids(c, "inflow"))
                    // the list holds the inflows still waiting for allocation; one inflow is found by its FT
                    if (i.getAttribute("AccountNo").equals(accNo) && (p.containsKey("inflowFT") ? i.getAttribute("InflowFT").equals(p.get("inflowFT"))
                            : i.getAttribute("AllocationAllowed").equals("true")))
                        s.append(rec("tbPaymentsInflow", i));
                return s.toString();
            }
            case "GetInflowsAllocationPurposeCodes":
                return recs("tbPOPurposeCodesInflows", kids(db, "inflowPurpose"));
            case "SaveInflowsAllocation":
                if (!signed(c, p.get("signature"))) return message("The OTP is not valid.", "ErrorMessage");
                return saveInflow(c, parse(p.get("inflowAllocation")));
            case "GetNewDeposit":
                return newDeposit(c, "");
            case "ActionNewDeposit":
                return newDeposit(c, depositAction(c, p.getOrDefault("actionValue", ""), parse(p.get("depositXml")), p.getOrDefault("signature", "")));
            case "GetCountries":
            case "GetVisaDirectCountries":
                return recs("Country", kids(db, "country"));
            case "GetVisaDirectAlias":
                return visaAlias(c, "VisaDirectEntity");
            case "SendSMSCodeToClient":
                return String.valueOf(sms(c.getAttribute("CustomerCode"), c.getAttribute("MobileNumber")) != null);
            case "ChangeVisaDirectAlias":
                if (!p.getOrDefault("smsCode", "").equals(codes.remove(c.getAttribute("CustomerCode"))) || find(c, "card", "CardId", p.get("cardId")) == null)
                    return el("VisaDirectEntity", message("The code is not valid.", "ErrorMessage"));
                c.setAttribute("alias", c.getAttribute("MobileNumber"));
                c.setAttribute("aliasCard", p.get("cardId"));
                return visaAlias(c, "VisaDirectEntity");
            case "DeleteVisaDirectAlias":
                c.removeAttribute("alias");
                c.removeAttribute("aliasCard");
                return visaAlias(c, "VisaDirectEntity");
            case "CheckVisaDirectAlias": {
                for (Element o : kids(db, "customer"))
                    if (!o.getAttribute("alias").isEmpty() && localPhone(o.getAttribute("alias")).equals(localPhone(p.getOrDefault("aliasValue", ""))))
                        return visaAlias(o, "VisaDirectEntity");
                return el("VisaDirectEntity", message("No Visa Direct alias is registered for " + p.get("aliasValue") + ".", "Warning")
                        + field("VisaDirectAliasStatus", "NoAliasAvailable"));
            }
            case "CheckVisaDirectAliasList": {
                StringBuilder s = new StringBuilder();
                for (Element phone : all(request, "string"))
                    for (Element o : kids(db, "customer"))
                        if (!o.getAttribute("alias").isEmpty() && localPhone(o.getAttribute("alias")).equals(localPhone(phone.getTextContent())))
                            s.append(field("string", phone.getTextContent().trim()));
                return s.toString();
            }
            case "ActivateSoftwareToken": {
                // the activation code is the provisioned token's TOTP
                Element t = kid(c, "softToken");
                boolean ok = t != null && t.getAttribute("tokenName").equals(p.get("tokenId")) && totp(t.getAttribute("secret"), p.get("activationCode"));
                if (ok) c.setAttribute("token", p.get("tokenId"));
                return String.valueOf(ok);
            }
            case "VerifyOtpCode":
                return String.valueOf(activeToken(c) != null && totp(activeToken(c).getAttribute("secret"), p.get("otp")));
            case "DestroySoftwareToken": {
                boolean ok = c.hasAttribute("token");
                c.removeAttribute("token");
                Element t = kid(c, "softToken");
                if (t != null) c.removeChild(t);
                return String.valueOf(ok);
            }
            case "MigrateUserToIdCloud": {
                // the customer's registration code, and the new token's initial PIN sent by SMS (provisioning hands out the same)
                // the OTP is the TOTP of the customer's activated token
                Element t = activeToken(c);
                if (t == null || !c.getAttribute("token").equals(p.get("tokenId")) || !totp(t.getAttribute("secret"), p.get("otp")))
                    return el("Idcloud", message("The code is not valid.", "ErrorMessage") + field("MigrationStatus", false));
                String pin = sms("eps" + c.getAttribute("CustomerCode"), c.getAttribute("MobileNumber"));
                return el("Idcloud", message("The token can now be moved.", "Success") + field("Pin", pin) + field("RegistrationCode", c.getAttribute("registrationCode"))
                        + field("TokenName", "IDC" + c.getAttribute("CustomerCode")) + field("MigrationStatus", true));
            }
            case "GetUserProperties": {
                StringBuilder s = new StringBuilder();
                String[][] props = {{"1", "defaultAccount"}, {"2", "phone"}, {"3", "facebook"}};
                for (String[] pr : props)
                    if (!c.getAttribute(pr[1]).isEmpty())
                        s.append(el("UserProperties", field("UserPropertyId", c.getAttribute("CustomerCode") + pr[0]) + field("PropertyTypeId", pr[0])
                                + field("PropertyValue", c.getAttribute(pr[1]))));
                return s.toString();
            }
            case "GetUserDefaultAccount": {
                Element o = find(db, "customer", "UserId", p.get("clientId"));
                if (o == null) return "";
                return "<UserProperty UserPropertyTypeId=\"2\" PropertyValue=\"" + esc(o.getAttribute("phone")) + "\"/>"
                        + el("AccountName", field("AccountNumber", o.getAttribute("defaultAccount")) + field("BankName", find(db, "bank", "BankCode", "200").getAttribute("BankName"))
                        + field("PayeeName", o.getAttribute("FullName")));
            }
            case "SearchForSocialPayUsers": {
                StringBuilder s = new StringBuilder();
                for (Element search : all(request, "SearchForSocialPayUsers")) {
                    String type = text(search, "UserPropertyTypeId"), value = text(search, "PropertyValue");
                    for (Element o : kids(db, "customer"))
                        if (o != c && active(o) && !value.isEmpty() && (type.equals("3") ? value.equals(o.getAttribute("facebook"))
                                : localPhone(value).equals(localPhone(o.getAttribute("phone")))))
                            s.append(el("UserIDs", field("SocialPayUserId", o.getAttribute("UserId")) + field("UserPropertyTypeId", type)
                                    + field("PropertyValue", value) + field("SocialPayUserFullName", o.getAttribute("FullName"))));
                }
                return s.toString();
            }
            case "SetDefaultAccount": {
                boolean ok = acc != null;
                if (ok) c.setAttribute("defaultAccount", accNo);
                return String.valueOf(ok);
            }
            case "SetUserProperties":
                if (p.containsKey("phone")) c.setAttribute("phone", p.get("phone"));
                c.setAttribute("facebook", p.getOrDefault("facebookId", ""));
                return "true";
            case "ActivateService":
            case "DeactivateService": {
                List<String> services = new ArrayList<>(List.of(c.getAttribute("ActivatedServices").split(",")));
                services.removeIf(s -> s.isBlank() || s.trim().equals("1"));
                if (action.equals("ActivateService")) {
                    services.add("1");
                    c.setAttribute("phone", p.getOrDefault("mobileNumber", c.getAttribute("phone")));
                }
                c.setAttribute("ActivatedServices", String.join(",", services));
                return "true";
            }
            default:
                return null;
        }
    }

    static String authenticate(Element c) {
        String token = UUID.randomUUID().toString();
        c.setAttribute("session", token);
        return el("AuthenticateResponse", field("IsAuthenticated", true) + field("UserName", c.getAttribute("FullName"))
                + field("CustomerCode", c.getAttribute("CustomerCode")) + field("IsFirstLogin", c.getAttribute("IsFirstLogin"))
                + field("LastSCALogin", LocalDateTime.now().format(ISO)) + field("SCAPeriodInDays", 90) + field("SoftwareTokenProvisionInfo", "")
                + field("IdCloudMigration", idCloud(c)) + field("SessionToken", token) + field("SessionTimeoutInMinutes", 10)
                + el("Features", el("VisaDirect", field("ServiceFeatureActivity", c.getAttribute("visaDirect")))
                + el("GooglePay", field("ServiceFeatureActivity", c.getAttribute("googlePay")))));
    }

    static String userData(Element c) {
        return userData(c, "");
    }

    /** IdCloudMigration "available|should move": IdCloud is on for a customer the bank set it up for (idCloud="true"); the move is due while her activated mToken is not yet the IdCloud one. */
    static String idCloud(Element c) {
        boolean on = c.getAttribute("idCloud").equals("true");
        return on + "|" + (on && !c.getAttribute("token").isEmpty() && !c.getAttribute("token").equals("IDC" + c.getAttribute("CustomerCode")));
    }

    static String userData(Element c, String provisionInfo) {
        return rec("UserData", c, "SoftwareTokenProvisionInfo", provisionInfo, "IdCloudMigration", idCloud(c),
                "IsUpdateContactExpired", false, "IsPersonalDocumentExpired", c.getAttribute("LkExpiryDate").compareTo(LocalDate.now().toString()) < 0,
                "IsCoreAvailable", true, "TokenId", c.getAttribute("token"));
    }

    static String visaAlias(Element c, String tag) {
        Element card = find(c, "card", "CardId", c.getAttribute("aliasCard"));
        StringBuilder s = new StringBuilder();
        s.append(field("VisaDirectAliasStatus", card == null ? "NoAliasAvailable" : "ActiveAliasInCurrentBank"));
        if (card != null)
            s.append(field("CardId", card.getAttribute("CardId")) + field("VisaDirectCardName", card.getAttribute("ProductDescription"))
                    + field("VisaDirectAliasType", "1") + field("VisaDirectAliasValue", c.getAttribute("alias")) + field("PaymentType", "1")
                    + field("VisaDirectCardNumber", card.getAttribute("Pan")) + field("VisaDirectCardType", card.getAttribute("Brand"))
                    + field("VisaDirectIdType", "1") + field("VisaDirectCardExpirationDate", card.getAttribute("Expiry")));
        String[] names = c.getAttribute("FullName").split(" ", 2);
        s.append(field("VisaDirectCustomerName", names[0]) + field("VisaDirectCustomerSurname", names.length > 1 ? names[1] : "")
                + field("VisaDirectDateOfBirth", c.getAttribute("DateBirth")));
        if (tag.equals("VisaDirectEntity"))
            for (Element k : kids(c, "card"))
                if (k.getAttribute("Brand").equals("VISA")) {
                    String fields = field("CardId", k.getAttribute("CardId")) + field("Product", k.getAttribute("Product"))
                            + field("ProductDescription", k.getAttribute("ProductDescription")) + field("AccountNo", longAccount(k.getAttribute("Account")))
                            + field("PanDisplay", k.getAttribute("Pan")) + field("TransformedPanDisplay", k.getAttribute("Pan"))
                            + field("CardStatusDescription", k.getAttribute("StatusDescription")) + field("IsDefaultCard", k == card)
                            + field("StatusId", k.getAttribute("StatusId")) + field("CardBrandType", k.getAttribute("Brand"));
                    s.append(el("AvailableCard", fields));
                    if (k == card) s.append(el("DefaultCard", fields));
                }
        return el(tag, s.toString());
    }

    static String accountRec(String tag, Element a) {
        BigDecimal b = decimal(a.getAttribute("balance"));
        return rec(tag, a, List.of("balance", "lastChanged"), "WorkingBalance", money(b).replace('.', ','), "AvailableBalance", money(available(a)),
                "OpenActualBalance", money(b), "OnlineClearedBalance", money(b),
                "LastChangedDate", a.getAttribute("lastChanged").isEmpty() ? LocalDate.now() + "T00:00:00" : a.getAttribute("lastChanged"));
    }

    static BigDecimal available(Element a) {
        BigDecimal v = decimal(a.getAttribute("balance")).add(decimal(a.getAttribute("CreditLimit")));
        for (Element h : kids(a, "hold")) v = v.subtract(decimal(h.getAttribute("Amount")));
        return v;
    }

    static String transactions(Element acc, String from, String to) {
        StringBuilder s = new StringBuilder();
        for (Element t : kids(acc, "tx")) {
            String d = t.getAttribute("Date");
            // the to date takes in its whole day (the app sends it at midnight)
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length())) + "T23:59:59") <= 0)) {
                boolean debit = t.getAttribute("Amount").startsWith("-");
                s.append(el("Transaction", field("ProcessDate", d) + field("ValueDate", d) + field("OrderId", t.getAttribute("RefTrans"))
                        + field("Amount", t.getAttribute("Amount")) + field("Balance", t.getAttribute("Balance")) + field("RefTrans", t.getAttribute("RefTrans"))
                        + field("RefTime", d.substring(11)) + field("OtherRefName", t.getAttribute("OtherRefName")) + field("OtherAccountNo", t.getAttribute("OtherAccountNo"))
                        + field("PurposeCode", t.getAttribute("PurposeCode")) + field("Purpose", t.getAttribute("Purpose"))
                        + field("DebitReference", debit ? t.getAttribute("RefTrans") : "") + field("CreditReference", debit ? "" : t.getAttribute("RefTrans"))
                        + field("FT", t.getAttribute("RefTrans")) + field("Name", t.getAttribute("OtherRefName")) + field("Account", t.getAttribute("OtherAccountNo"))
                        + field("Reason", t.getAttribute("Purpose")) + field("Commision", "0.00") + field("PaymentType", "M") + field("Status", "Executed")
                        + field("Debit", debit ? t.getAttribute("Amount").substring(1) : "0.00") + field("Credit", debit ? "0.00" : t.getAttribute("Amount"))));
            }
        }
        return s.toString();
    }

    /** Today's movements of the account, as the day's report. */
    static String daily(Element acc) {
        StringBuilder s = new StringBuilder(el("AvailableBalance", field("Amount", money(available(acc))) + field("Currency", acc.getAttribute("Currency"))));
        s.append("<ListOfTransactions>");
        for (Element t : kids(acc, "tx"))
            if (t.getAttribute("Date").startsWith(LocalDate.now().toString()))
                s.append(el("Transaction", field("FT", t.getAttribute("RefTrans")) + field("Amount", t.getAttribute("Amount")) + field("TranDateTime", t.getAttribute("Date"))
                        + el("Status", field("Code", "7") + field("Severity", "Info") + field("Description", "Executed") + field("FSTimestamp", t.getAttribute("Date")))
                        + el("Payee", field("Name", t.getAttribute("OtherRefName")) + field("BankName", "") + field("Account", t.getAttribute("OtherAccountNo")) + field("RefNo", ""))
                        + el("Payer", field("RefNo", "")) + field("PaymentInstrument", "0") + field("PaymentType", "1") + field("Place", "mBanking")
                        + field("ProcessingDate", t.getAttribute("Date")) + field("Reason", t.getAttribute("Purpose")) + field("SubmissionDate", t.getAttribute("Date"))));
        return s.append("</ListOfTransactions>").toString();
    }

    /**
     * The card account's statements of the last three months that ended after its card was issued:
     * limits, balances and what is due. With none, one row of product "0" (no statement).
     */
    static String statement(Element acc) {
        StringBuilder s = new StringBuilder();
        Element card = null;
        for (Element k : all((Element) acc.getParentNode(), "card"))
            if (longAccount(k.getAttribute("Account")).equals(acc.getAttribute("AccountNumber"))) card = k;
        for (int i = 1; i <= 3; i++) {
            LocalDate from = LocalDate.now().minusMonths(i).withDayOfMonth(1), to = from.plusMonths(1).minusDays(1);
            if (card != null && to.plusDays(1).toString().compareTo(card.getAttribute("Created")) <= 0) continue;
            BigDecimal open = balanceAt(acc, from.toString()), close = balanceAt(acc, to.plusDays(1).toString());
            BigDecimal used = close.negate().max(BigDecimal.ZERO);
            s.append(el("Table", field("Column4", acc.getAttribute("AccountNumber")) + field("Column5", acc.getAttribute("CreditLimit")) + field("Column6", money(used))
                    + field("Column7", money(open)) + field("Column9", from + "T00:00:00") + field("Column10", to + "T00:00:00")
                    + field("Column11", to.plusDays(15) + "T00:00:00") + field("Column12", money(used.multiply(new BigDecimal("0.05"))))
                    + field("Column13", "0.00") + field("Column17", card == null ? "0" : card.getAttribute("Rate"))
                    + field("Column24", card == null ? "0" : card.getAttribute("Product"))));
        }
        return s.length() > 0 ? s.toString() : el("Table", field("Column4", acc.getAttribute("AccountNumber")) + field("Column24", "0"));
    }

    /** The balance at the start of a day: today's balance less what came after. */
    static BigDecimal balanceAt(Element acc, String day) {
        BigDecimal b = decimal(acc.getAttribute("balance"));
        for (Element t : kids(acc, "tx")) if (t.getAttribute("Date").compareTo(day) >= 0) b = b.subtract(decimal(t.getAttribute("Amount")));
        return b;
    }

    static String myProducts(Element c) {
        StringBuilder loans = new StringBuilder(), cards = new StringBuilder(), extra = new StringBuilder(), deps = new StringBuilder();
        for (Element l : kids(c, "loan")) loans.append(rec("tbKreditiKartickiGlobus", l, List.of("rate", "months")));
        for (Element k : kids(c, "card")) {
            boolean additional = k.getAttribute("Type").equals("3");
            String[] names = k.getAttribute("Holder").split(" ", 2);
            // named fields after the columns: the app makes the card's own type at Column6 and copies only the columns
            (additional ? extra : cards).append(el("Table", field("Column2", k.getAttribute("Account")) + field("Column3", k.getAttribute("Product")) + field("Column5", k.getAttribute("Expiry"))
                    + field("Column6", additional ? names[0] : k.getAttribute("Type")) + field("Column7", names.length > 1 ? names[1] : "")
                    + field("Column8", k.getAttribute("CurrencyCode")) + field("Column9", k.getAttribute("Limit"))
                    + field("Column10", money(used(c, k))) + field("Column11", additional ? k.getAttribute("StatusId") : k.getAttribute("Rate"))
                    + field("Column12", additional ? k.getAttribute("Pan") : k.getAttribute("StatusId")) + field("Column13", k.getAttribute("CardId"))
                    + field("Column14", k.getAttribute("Pan")) + field("Column15", k.getAttribute("CardId")) + field("ProductDescription", k.getAttribute("ProductDescription"))
                    + field("AllowLimitChange", k.getAttribute("AllowLimitChange"))));
        }
        // deposit dates go out as yyyyMMdd
        for (Element d : kids(c, "deposit"))
            deps.append(rec("tbCreditsCorpDepositsAll", d, List.of("CreditDepDateOd", "CreditDepDateMat"), "CreditDepDateOd",
                    d.getAttribute("CreditDepDateOd").replace("-", ""), "CreditDepDateMat", d.getAttribute("CreditDepDateMat").replace("-", "")));
        return el("Krediti", loans.toString()) + el("OsnovniKarticki", cards.toString()) + el("DopolnitelniKarticki", extra.toString())
                + el("Depoziti", deps.toString());
    }

    /** The credit used on a card: what its account owes. */
    static BigDecimal used(Element c, Element card) {
        Element a = account(c, longAccount(card.getAttribute("Account")));
        return a == null ? BigDecimal.ZERO : decimal(a.getAttribute("balance")).negate().max(BigDecimal.ZERO);
    }

    /** What is left of a daily limit after today's debits of the card's account. */
    static BigDecimal remaining(Element c, Element card, Element limit) {
        BigDecimal left = decimal(limit.getAttribute("MaxValue"));
        Element a = account(c, longAccount(card.getAttribute("Account")));
        for (Element t : a == null ? List.<Element>of() : kids(a, "tx"))
            if (t.getAttribute("Date").startsWith(LocalDate.now().toString()) && t.getAttribute("Amount").startsWith("-"))
                left = left.add(decimal(t.getAttribute("Amount")));
        return left.max(BigDecimal.ZERO);
    }

    /** The loan's annuity plan, month by month from its approval. */
    static String amortPlan(Element loan) {
        if (loan == null) return "";
        BigDecimal balance = decimal(loan.getAttribute("KreditIznos")), rate = decimal(loan.getAttribute("rate"));
        int months = Integer.parseInt(loan.getAttribute("months"));
        double r = rate.doubleValue() / 1200;
        BigDecimal annuity = BigDecimal.valueOf(r == 0 ? balance.doubleValue() / months : balance.doubleValue() * r / (1 - Math.pow(1 + r, -months)));
        LocalDate date = LocalDate.parse(loan.getAttribute("KreditDatumOdob"), DateTimeFormatter.BASIC_ISO_DATE);
        StringBuilder s = new StringBuilder(el("Header", field("INTEREST.RATE", rate) + field("STATUS", loan.getAttribute("StatusNaKreditot")) + field("TERM", months)));
        for (int i = 1; i <= months; i++) {
            BigDecimal interest = balance.multiply(BigDecimal.valueOf(r)), principal = annuity.subtract(interest);
            balance = balance.subtract(principal).max(BigDecimal.ZERO);
            s.append(el("Body", field("DIS.DATE.EIR2", date.plusMonths(i).format(DateTimeFormatter.BASIC_ISO_DATE)) + field("REPAYMENT.AM", money(principal))
                    + field("INTEREST.RCVD", money(interest)) + field("NEW.COL10", money(annuity)) + field("OTS.BALANCE", money(balance)) + field("KAMATA", rate)));
        }
        return el("AmortPlan", s.toString());
    }

    static String jwt(Element c, Element card, String type) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(("{\"sub\":\"" + c.getAttribute("CustomerCode") + "\",\"cardId\":\"" + card.getAttribute("CardId")
                + "\",\"type\":\"" + type + "\",\"iat\":" + now + ",\"exp\":" + (now + 300) + "}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(("stub-" + card.getAttribute("CardId")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return head + "." + body + "." + b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    // - PAYMENTS

    /**
     * A payment is kept as a payment element of its customer holding the document the app sent,
     * with ObjectGUID, Type, Status, Response, ValueDate and the accounts as attributes.
     */
    static String payment(Element c, String action, Map<String, String> p) throws Exception {
        if (!p.containsKey("paymentXml")) {
            Element pay = find(c, "payment", "ObjectGUID", p.get("paymentId"));
            if (pay == null) return errors("Unknown payment.");
            if (!action.equals("DeletePayment")) return echo(pay);
            boolean open = pay.getAttribute("Status").equals("0");
            if (open) c.removeChild(pay);
            return String.valueOf(open);
        }
        Element d = doc(parse(p.get("paymentXml")));
        boolean visa = action.equals("ProcessPaymentVisaDirect");
        String guid = visa ? "" : text(d, "ObjectGUID");
        Element pay = guid.isEmpty() ? null : find(c, "payment", "ObjectGUID", guid);
        String from = text(d, "Payer/Account", "FromAccountNumber", "DebitAccountNo", "SenderAccount");
        Element acc = account(c, from);
        BigDecimal amount = decimal(text(d, "DebitAmount", "Amount"));
        // an exchange's Amount is in the foreign currency; a denar account pays its AmountMKD
        if (d.getLocalName().equals("PaymentCurrencyExchangeRq") && "MKD".equals(text(d, "FromAccountCurrency"))) amount = decimal(text(d, "AmountMKD"));
        String error = pay != null && !pay.getAttribute("Status").equals("0") ? "The payment has already been sent."
                : acc == null ? "The account " + from + " can't be debited." : amount.signum() <= 0 ? "The amount must be above zero."
                : !action.equals("SavePayment") && p.getOrDefault("signature", "").isBlank() ? "signature_required"
                : !action.equals("SavePayment") && !signed(c, p.get("signature")) ? "The OTP is not valid." : null;
        if (error != null) return visa ? el("VisaDirectPaymentEntity", message(error, "ErrorMessage")) : errors(error);
        if (pay == null) {
            pay = add(c, "payment", "ObjectGUID", UUID.randomUUID().toString(), "DateCreated", LocalDateTime.now().format(ISO));
            d = (Element) doc.importNode(d, true);
        } else {
            d = (Element) doc.importNode(d, true);
            pay.removeChild(first(pay));
        }
        pay.appendChild(d);
        String to = text(d, "Payee/Account", "ToAccountNumber", "CreditAccountNo", "RecipientAlias"), alias = to;
        for (Element o : kids(db, "customer")) // a Visa Direct alias pays into its card's account
            if (visa && !to.isEmpty() && to.equals(o.getAttribute("alias")))
                to = longAccount(find(o, "card", "CardId", o.getAttribute("aliasCard")).getAttribute("Account"));
        String instrument = text(d, "PaymentInstrument");
        String type = switch (d.getLocalName()) {
            case "PaymentCurrencyExchangeRq" -> "6";
            case "Payment1450Rq" -> "106";
            case "VisaDirectPaymentEntity" -> "10";
            default -> instrument.equals("2") ? "5" : instrument.equals("1") ? "2" : "1";
        };
        String value = text(d, "ValueDate", "ProcessingDate");
        attrs(pay, "Type", type, "From", from, "To", to, "ToName", text(d, "Payee/Name", "CreditCustName", "RecipientFirstName", "ToAccountNumber"),
                "Amount", money(amount), "Currency", acc.getAttribute("Currency"), "Reason", text(d, "Reason", "POPurpose", "Description"),
                "Code", text(d, "PP30ReasonCode", "POPurposeCode"), "ValueDate", value.isEmpty() ? LocalDate.now().toString() : isoDate(value),
                "Status", "0", "Response", "");
        if (!action.equals("SavePayment")) execute(c, pay, acc);
        if (!visa) return echo(pay);
        boolean done = pay.getAttribute("Status").equals("7");
        return el("VisaDirectPaymentEntity", message(done ? "The payment has been sent." : pay.getAttribute("Response"), done ? "Success" : "ErrorMessage")
                + field("ObjectGUID", pay.getAttribute("ObjectGUID")) + field("Amount", pay.getAttribute("Amount")) + field("FeeMKD", money(fee(d)))
                + field("Currency", pay.getAttribute("Currency")) + field("SenderAccount", from) + field("RecipientAlias", alias));
    }

    /** Debits the payer with amount and fee and credits the payee when it is an account here. */
    static void execute(Element c, Element pay, Element acc) {
        Element d = first(pay);
        BigDecimal amount = decimal(pay.getAttribute("Amount")), fee = fee(d), total = amount.add(fee);
        if (available(acc).compareTo(total) < 0) {
            attrs(pay, "Status", "8", "Response", "Insufficient funds");
            return;
        }
        String ft = "FT" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE).substring(2) + (++seq);
        Element to = anyAccount(pay.getAttribute("To"));
        post(acc, total.negate(), pay.getAttribute("ToName"), pay.getAttribute("To"), pay.getAttribute("Reason"), pay.getAttribute("Code"), ft);
        if (to != null) {
            post(to, convert(amount, acc.getAttribute("Currency"), to.getAttribute("Currency")), acc.getAttribute("CustomerName"),
                    acc.getAttribute("AccountNumber"), pay.getAttribute("Reason"), pay.getAttribute("Code"), ft);
            Element owner = (Element) to.getParentNode();
            if (owner != c) inbox(owner, "Incoming payment of " + pay.getAttribute("Amount") + " " + pay.getAttribute("Currency") + " from " + c.getAttribute("FullName"));
        }
        attrs(pay, "Status", "7", "Response", ft);
    }

    static void post(Element acc, BigDecimal amount, String name, String account, String purpose, String code, String ft) {
        BigDecimal balance = decimal(acc.getAttribute("balance")).add(amount);
        String now = LocalDateTime.now().format(ISO);
        attrs(acc, "balance", money(balance), "lastChanged", now);
        Element tx = doc.createElementNS(null, "tx");
        acc.insertBefore(tx, first(acc));
        attrs(tx, "Date", now, "Amount", money(amount), "Balance", money(balance), "OtherRefName", name, "OtherAccountNo", account,
                "Purpose", purpose, "PurposeCode", code, "RefTrans", ft);
    }

    /** Same bank and own transfers are free; other banks 0.1% (at least 30 MKD); abroad 0.2% (at least 300 MKD). */
    static BigDecimal fee(Element d) {
        String to = text(d, "Payee/Account", "ToAccountNumber", "CreditAccountNo", "RecipientAlias");
        String from = text(d, "Payer/Account", "FromAccountNumber", "DebitAccountNo", "SenderAccount");
        BigDecimal amount = decimal(text(d, "DebitAmount", "Amount"));
        Element acc = anyAccount(from);
        String cur = acc == null ? "MKD" : acc.getAttribute("Currency");
        boolean abroad = d.getLocalName().equals("Payment1450Rq") || d.getLocalName().equals("VisaDirectPaymentEntity");
        if (!abroad && (to.startsWith("200") || d.getLocalName().equals("PaymentCurrencyExchangeRq"))) return BigDecimal.ZERO;
        BigDecimal mkd = convert(amount, cur, "MKD").multiply(new BigDecimal(abroad ? "0.002" : "0.001")).max(new BigDecimal(abroad ? 300 : 30));
        return convert(mkd, "MKD", cur).setScale(2, RoundingMode.HALF_UP);
    }

    /** Through denars: the bank buys the one currency and sells the other. */
    static BigDecimal convert(BigDecimal amount, String from, String to) {
        if (from.equals(to)) return amount;
        Element rf = find(db, "rate", "currency", from), rt = find(db, "rate", "currency", to);
        BigDecimal mkd = rf == null ? amount : amount.multiply(decimal(rf.getAttribute("kd_kupoven"))).divide(decimal(rf.getAttribute("ed")), 6, RoundingMode.HALF_UP);
        return (rt == null ? mkd : mkd.multiply(decimal(rt.getAttribute("ed"))).divide(decimal(rt.getAttribute("kd_prodazen")), 6, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP);
    }

    static String echo(Element pay) throws Exception {
        Element d = (Element) first(pay).cloneNode(true);
        for (String name : List.of("ObjectGUID", "Status", "Response"))
            for (Element e : kids(d, name)) d.removeChild(e);
        Element id = doc.createElementNS(null, "ObjectGUID");
        id.setTextContent(pay.getAttribute("ObjectGUID"));
        d.insertBefore(id, d.getFirstChild());
        return serialize(d) + field("Status", pay.getAttribute("Status")) + field("Response", pay.getAttribute("Response"));
    }

    static List<Element> payments(Element c, String accNo) {
        List<Element> l = new ArrayList<>();
        for (Element pay : kids(c, "payment")) if (accNo.isEmpty() || pay.getAttribute("From").equals(accNo)) l.add(pay);
        l.sort((x, y) -> y.getAttribute("DateCreated").compareTo(x.getAttribute("DateCreated")));
        return l;
    }

    /** The filters of GetPayments (date) and GetPaymentsWhere; an empty one doesn't filter. */
    static boolean matches(Element pay, Map<String, String> p) {
        String created = pay.getAttribute("ValueDate");
        BigDecimal amount = decimal(pay.getAttribute("Amount"));
        return (p.getOrDefault("date", "").isEmpty() || created.equals(p.get("date")))
                && (p.getOrDefault("type", "").isEmpty() || pay.getAttribute("Type").equals(p.get("type")))
                && (p.getOrDefault("dateFrom", "").isEmpty() || created.compareTo(isoDate(p.get("dateFrom"))) >= 0)
                && (p.getOrDefault("dateTo", "").isEmpty() || created.compareTo(isoDate(p.get("dateTo"))) <= 0)
                && (p.getOrDefault("toAccountName", "").isEmpty() || pay.getAttribute("ToName").toLowerCase().contains(p.get("toAccountName").toLowerCase()))
                && (p.getOrDefault("toAccountNumber", "").isEmpty() || pay.getAttribute("To").contains(p.get("toAccountNumber")))
                && (p.getOrDefault("amountFrom", "").isEmpty() || amount.compareTo(decimal(p.get("amountFrom"))) >= 0)
                && (p.getOrDefault("amountTo", "").isEmpty() || amount.compareTo(decimal(p.get("amountTo"))) <= 0)
                && (p.getOrDefault("purposeCode", "").isEmpty() || pay.getAttribute("Code").equals(p.get("purposeCode")))
                && (p.getOrDefault("status", "").isEmpty() || pay.getAttribute("Status").equals(p.get("status")));
    }

    static String paymentList(Element c, Element pay) {
        Element d = first(pay);
        boolean open = pay.getAttribute("Status").equals("0");
        int status = Integer.parseInt(pay.getAttribute("Status"));
        return el("PaymentList", field("ID", pay.getAttribute("ObjectGUID")) + field("Type", pay.getAttribute("Type"))
                + field("TypeDescription", d.getLocalName()) + field("CanChange", open) + field("CanSign", open) + field("CanSend", open) + field("CanSendStatus", open)
                + field("ForSign", false) + field("CanView", true) + field("PaymentType", nacin(d)) + field("ToAccountName", pay.getAttribute("ToName"))
                + field("ToAccountNumber", pay.getAttribute("To")) + field("PurposeCode", pay.getAttribute("Code")) + field("Amount", pay.getAttribute("Amount"))
                + field("Status", status) + field("StatusDescription", status < STATUS.length ? STATUS[status] : "") + field("ResponseReason", pay.getAttribute("Response"))
                + field("DateCreated", pay.getAttribute("DateCreated")) + field("LastModification", pay.getAttribute("DateCreated"))
                + field("ValueDate", pay.getAttribute("ValueDate") + "T00:00:00") + field("DebitCurrency", pay.getAttribute("Currency"))
                + field("Description", pay.getAttribute("Reason")) + field("FromRefNumber", text(d, "Payer/RefNo")));
    }

    /** The lists give the order's way (PP30/PP50 PaymentType M, K, I) as its id 1, 2, 3; an order without one is 6. */
    static String nacin(Element d) {
        int i = "MKI".indexOf(text(d, "PaymentType"));
        return text(d, "PaymentType").length() == 1 && i >= 0 ? String.valueOf(i + 1) : "6";
    }

    static String saveTemplate(Element c, String name, Element d) throws Exception {
        d = doc(d);
        Element t = find(c, "template", "TemplateId", text(d, "ObjectGUID"));
        if (t == null) t = add(c, "template", "TemplateId", String.valueOf(++seq), "TemplateGroupName", "My templates");
        String instrument = text(d, "PaymentInstrument");
        attrs(t, "TemplateName", name, "InstrumentType", instrument.equals("2") ? "InterenNalog" : instrument.equals("1") ? "PP50" : "PP30",
                "Account", text(d, "Payer/Account", "FromAccountNumber"), "Iznos", text(d, "Amount"), "CelNaDoznaka", text(d, "Reason"),
                "NalogoprimacNaziv", text(d, "Payee/Name"), "NalogoprimacBanka", text(d, "Payee/BankName"), "Smetka", text(d, "Payee/Account", "ToAccountNumber"),
                "NalogoprimacPovikNaBroj", text(d, "Payee/RefNo"), "NalogodavacPovikNaBroj", text(d, "Payer/RefNo"), "Sifra", text(d, "PP30ReasonCode"),
                "Nacin", text(d, "PaymentType"));
        Element copy = (Element) d.cloneNode(true);
        for (Element e : kids(copy, "ObjectGUID")) copy.removeChild(e);
        Element id = copy.getOwnerDocument().createElementNS(null, "ObjectGUID");
        id.setTextContent(t.getAttribute("TemplateId"));
        copy.insertBefore(id, copy.getFirstChild());
        return serialize(copy);
    }

    static String template(Element t) {
        StringBuilder s = new StringBuilder(field("TemplateId", t.getAttribute("TemplateId")) + field("ShowTemplate", true)
                + field("InstrumentType", t.getAttribute("InstrumentType")) + field("TemplateName", t.getAttribute("TemplateName"))
                + field("TemplateGroupName", t.getAttribute("TemplateGroupName")));
        for (String field : List.of("Iznos", "NalogodavacPovikNaBroj", "CelNaDoznaka", "NalogoprimacNaziv", "NalogoprimacBanka", "Smetka",
                "NalogoprimacPovikNaBroj", "Sifra", "Nacin"))
            s.append(el(field, field("CanChangeField", true) + field("IsDropDownList", false) + field("ValueString", t.getAttribute(field))));
        return el("PaymentTemplateBase", s.toString());
    }

    /** The payees the account has paid, newest first, once each. */
    static String customTemplates(Element c, String accNo) {
        StringBuilder s = new StringBuilder();
        List<String> seen = new ArrayList<>();
        for (Element pay : payments(c, accNo)) {
            if (!pay.getAttribute("Status").equals("7") || seen.contains(pay.getAttribute("To"))) continue;
            seen.add(pay.getAttribute("To"));
            Element d = first(pay);
            s.append(el("PaymentList", field("ID", pay.getAttribute("ObjectGUID")) + field("Type", pay.getAttribute("Type")) + field("TypeDescription", d.getLocalName())
                    + field("InterenNalog", pay.getAttribute("Type").equals("5")) + field("PaymentType", nacin(d))
                    + field("ToAccountName", pay.getAttribute("ToName")) + field("ToAccountNumber", pay.getAttribute("To")) + field("Amount", pay.getAttribute("Amount"))
                    + field("PurposeCode", pay.getAttribute("Code")) + field("BudgetAccount", text(d, "BudgetAccount")) + field("PayAccount", "")
                    + field("ProgramCode", text(d, "CodeProgram")) + field("FromRefNumber", text(d, "Payer/RefNo")) + field("ToRefNumber", text(d, "Payee/RefNo"))
                    + field("Description", pay.getAttribute("Reason"))));
        }
        return s.toString();
    }

    static String saveInflow(Element c, Element d) {
        Element i = null;
        for (Element e : kids(c, "inflow"))
            if (e.getAttribute("InflowFT").equals(text(d, "InflowFT")) && e.getAttribute("AccountNo").equals(text(d, "AccountNo"))) i = e;
        Element purpose = find(db, "inflowPurpose", "POPurposeCode", text(d, "POPurposeCode"));
        if (i == null || purpose == null || !"true".equals(i.getAttribute("AllocationAllowed")))
            return message("The inflow can't be allocated.", "ErrorMessage");
        attrs(i, "POPurposeCode", purpose.getAttribute("POPurposeCode"), "POPurpose", purpose.getAttribute("POPurpose"),
                "DocumentNumber", text(d, "DocumentNumber"), "AllocationDate", LocalDate.now().toString(), "Status", "Allocated", "StatusId", "2",
                "StatusDescription", "Allocated", "AllocationAllowed", "false");
        Element acc = account(c, i.getAttribute("AccountNo"));
        post(acc, convert(decimal(i.getAttribute("Amount")), i.getAttribute("Currency"), acc.getAttribute("Currency")), i.getAttribute("ByOrder"), "",
                i.getAttribute("PaymentDetails"), purpose.getAttribute("POPurposeCode"), i.getAttribute("InflowFT"));
        return message("The inflow has been allocated.", "Success");
    }

    // - NEW TERM DEPOSIT

    /** The customer's draft (a draft element) and the offer it may use; actions 10 save, 20 drop, 30 sign and open. */
    static String newDeposit(Element c, String msg) {
        Element draft = kid(c, "draft");
        Element offer = draft == null ? null : find(db, "depositOffer", "DepositTypeId", draft.getAttribute("DepositTypeId"));
        StringBuilder s = new StringBuilder(field("CanBeChanged", true) + field("StatusTypeId", draft == null ? "0" : "1")
                + field("CustomerId", c.getAttribute("CustomerCode")));
        for (String name : List.of("Currency", "DepositTypeId", "DebitAmount", "DebitAccount", "TermDate", "InterestRateCapitalization"))
            s.append(field(name, draft == null ? name.equals("DebitAmount") ? "0" : "" : draft.getAttribute(name)));
        s.append(field("MethodOfInterestPayment", "1") + field("InterestRate", offer == null ? "0" : offer.getAttribute(draft.getAttribute("Currency")))
                + field("InterestRateType", "Fixed") + field("TermOrder", "1") + field("DebitAccountCoreCapital", draft == null ? "" : draft.getAttribute("DebitAccount"))
                + field("DebitAccountInterest", draft == null ? "" : draft.getAttribute("DebitAccount")));
        if (!msg.isEmpty()) s.append(message(msg, "Information"));
        StringBuilder form = new StringBuilder(field("CustomerId", c.getAttribute("CustomerCode")) + field("FullName", c.getAttribute("FullName")));
        for (String cur : List.of("MKD", "EUR")) form.append(el("Currency", field("Code", cur) + field("Name", cur)));
        for (Element o : kids(db, "depositOffer")) {
            form.append("<DepositType>" + field("DepositTypeId", o.getAttribute("DepositTypeId")) + field("Name", o.getAttribute("Name")));
            for (String cur : List.of("MKD", "EUR"))
                form.append(el("InterestRate", field("CurrencyName", cur) + field("InterestRate", o.getAttribute(cur)) + field("Name", "Fixed")
                        + field("MinimalAmount", o.getAttribute("min" + cur)) + field("MinimalAmountDescription", "At least " + o.getAttribute("min" + cur) + " " + cur)));
            form.append("</DepositType>");
        }
        for (Element a : kids(c, "account"))
            if ("true".equals(a.getAttribute("Payments")))
                form.append(el("Account", field("AccountNo", a.getAttribute("AccountNumber")) + field("Title", a.getAttribute("AccountName"))
                        + field("CategoryDescription", a.getAttribute("AccountTypeDescription")) + field("CurrencyName", a.getAttribute("Currency"))));
        for (Element o : kids(db, "depositOffer"))
            form.append(el("DueDate", field("DepositTypeId", o.getAttribute("DepositTypeId"))
                    + field("DueDate", LocalDate.now().plusMonths(Integer.parseInt(o.getAttribute("months"))) + "T00:00:00")));
        form.append(el("InterestRateCapitalization", field("Code", "1") + field("Name", "At maturity") + el("MethodOfInterestPayment", field("Name", "To the account"))
                + el("TermOrder", field("Name", "Close at maturity"))));
        form.append(el("PossibleAction", field("ActionTypeId", "10") + field("Name", "Save")));
        if (draft != null)
            form.append(el("PossibleAction", field("ActionTypeId", "30") + field("Name", "Sign")) + el("PossibleAction", field("ActionTypeId", "20") + field("Name", "Cancel")));
        return el("NewTermDeposit", el("DepositData", s.toString()) + el("FormData", form.toString()));
    }

    static String depositAction(Element c, String action, Element d, String signature) throws Exception {
        Element draft = kid(c, "draft");
        if (action.equals("20")) {
            if (draft != null) c.removeChild(draft);
            return "The draft has been cancelled.";
        }
        Element offer = find(db, "depositOffer", "DepositTypeId", text(d, "DepositTypeId"));
        Element acc = account(c, text(d, "DebitAccount"));
        String cur = text(d, "Currency");
        BigDecimal amount = decimal(text(d, "DebitAmount"));
        if (offer == null || acc == null || !acc.getAttribute("Currency").equals(cur) || offer.getAttribute(cur).isEmpty())
            return "Choose a term, a currency and an account in that currency.";
        if (amount.compareTo(decimal(offer.getAttribute("min" + cur))) < 0) return "The amount is below the minimum of " + offer.getAttribute("min" + cur) + " " + cur + ".";
        if (draft == null) draft = add(c, "draft");
        attrs(draft, "Currency", cur, "DepositTypeId", offer.getAttribute("DepositTypeId"), "DebitAmount", money(amount), "DebitAccount", acc.getAttribute("AccountNumber"),
                "TermDate", LocalDate.now() + "T00:00:00",
                "InterestRateCapitalization", text(d, "InterestRateCapitalization"));
        if (!action.equals("30")) return "The draft has been saved.";
        // the app signs only with an mToken: a customer who has one must sign with it
        if (signature.isBlank() ? !c.getAttribute("token").isEmpty() : !signed(c, signature)) return "The deposit must be signed.";
        if (available(acc).compareTo(amount) < 0) return "Insufficient funds.";
        String id = "DEP" + (++seq);
        post(acc, amount.negate(), c.getAttribute("FullName"), id, "Term deposit " + offer.getAttribute("Name"), "", "FT" + seq);
        add(c, "deposit", "CreditDepCateg", "Term deposit", "SpcCode", "TD" + offer.getAttribute("months"), "CreditIDepID", id, "Currency", cur,
                "CreditDepAmt", money(amount), "RokNaOrocuvanje", offer.getAttribute("months"), "CreditDepDateOd", LocalDate.now().toString(),
                "CreditDepDateMat", LocalDate.now().plusMonths(Integer.parseInt(offer.getAttribute("months"))).toString(), "RenewalOrders", "Close at maturity", "InterestRate", offer.getAttribute(cur),
                "Capitalisation", "At maturity", "DrawdownAccount", acc.getAttribute("AccountNumber"), "PrinLiqAcct", acc.getAttribute("AccountNumber"),
                "IntLiqAcct", acc.getAttribute("AccountNumber"));
        c.removeChild(draft);
        return "The deposit " + id + " has been opened.";
    }

    // - SOCIAL PAY ("TOPSI") API

    static Reply topsi(HttpExchange x, Map<String, String> q, String body) {
        Element c = customer(x, false);
        if (c == null) return json(401, Map.of("Result", "unauthorized"));
        String me = c.getAttribute("UserId"), id = q.getOrDefault("id", "");   // Social Pay knows a customer by his UserId
        switch (id) {
            case "CheckGroups": {
                List<Object> groups = new ArrayList<>();
                for (String g : c.getAttribute("groups").split(",")) if (!g.isBlank()) groups.add(Map.of("groupName", g.trim()));
                return groups.isEmpty() ? new Reply(200, "application/json", "[]") : json(200, Map.of("LeadGroup", groups));
            }
            case "GetVaucheri": {
                List<Object> l = new ArrayList<>();
                for (Element v : kids(c, "voucher")) {
                    Map<String, Object> o = map(v);
                    o.put("Date", LocalDate.parse(v.getAttribute("Date")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                    l.add(o);
                }
                return json(200, Map.of("VisaVeroVaucer", l));
            }
            case "getNotificationsByClientId": {
                List<Object> l = new ArrayList<>();
                for (Element n : kids(c, "inbox")) l.add(map(n));
                return json(200, Map.of("Notification", l));
            }
            case "getNotificationSettings": {
                List<Object> l = new ArrayList<>();
                for (Element s : kids(c, "alert")) l.add(map(s));
                return l.isEmpty() ? new Reply(200, "application/json", "[]") : json(200, Map.of("Accounts", l));
            }
            case "saveNotificationSettings": {
                Map<?, ?> s = (Map<?, ?>) new Json(body).value();
                Element a = account(c, String.valueOf(s.get("Account")));
                if (a == null) return json(400, Map.of("Result", "unknown account"));
                Element alert = find(c, "alert", "Account", a.getAttribute("AccountNumber"));
                if (alert == null) alert = add(c, "alert", "Account", a.getAttribute("AccountNumber"));
                for (String k : List.of("Income", "Outflow", "AmountIncome", "AmountOutflow")) alert.setAttribute(k, String.valueOf(s.get(k)));
                return json(200, Map.of("Result", "succsess"));
            }
            case "checkServer":
                return json(200, Map.of("Result", active(c) ? "succsess" : "service not active"));
            case "validatePhoneNumber":
                return json(200, Map.of("Result", q.getOrDefault("phone", "").matches("\\+?\\d{8,12}") && sms(q.get("phone"), q.get("phone")) != null ? "succsess" : "invalid phone"));
            case "validateSmsCode": {
                boolean ok = !q.getOrDefault("code", "").isEmpty() && q.get("code").equals(codes.get(q.get("phone")));
                if (ok) {
                    codes.remove(q.get("phone"));
                    c.setAttribute("phone", q.get("phone"));
                }
                return json(200, Map.of("Result", ok ? "succsess" : "invalid code"));
            }
            case "createPayment": {
                Element to = find(db, "customer", "UserId", q.get("toClient"));
                if (to == null) return json(400, Map.of("Result", "unknown client"));
                Element pay = add(db, "sppayment", "ID", String.valueOf(++seq), "fromClient", me, "toClient", q.get("toClient"), "amount", q.get("amount"),
                        "description", q.getOrDefault("povikNaBroj", ""), "dateCreated", LocalDateTime.now().format(SP_DATE), "fromRequest", q.getOrDefault("paymentRequest", ""),
                        "payment", "1", "nalogId", q.getOrDefault("nalogId", ""), "statusNalog", q.getOrDefault("status", "5"));
                Element req = find(db, "sprequest", "id", q.getOrDefault("paymentRequest", ""));
                Element part = req == null ? null : find(req, "client", "toClient", me);
                if (part != null) {
                    attrs(part, "amountPaid", q.get("amount"), "status", "2");
                    boolean all = true;
                    for (Element k : kids(req, "client")) all &= k.getAttribute("status").equals("2");
                    if (all) req.setAttribute("status", "2");
                }
                return json(200, Map.of("Payments", List.of(map(pay))));
            }
            case "[createPaymentRequest]": {
                Map<?, ?> r = (Map<?, ?>) new Json(body).value();
                BigDecimal total = BigDecimal.ZERO;
                Element req = add(db, "sprequest", "id", String.valueOf(++seq), "fromClientId", me, "description", String.valueOf(r.get("description")),
                        "dateCreated", LocalDateTime.now().format(SP_DATE), "status", "0", "canceledByClient", "");
                for (Object o : (List<?>) r.get("clientsList")) {
                    Map<?, ?> k = (Map<?, ?>) o;
                    add(req, "client", "toClient", String.valueOf(k.get("toClient")), "amount", String.valueOf(k.get("amount")), "amountPaid", "0", "status", "0",
                            "canceledByClient", "");
                    total = total.add(decimal(String.valueOf(k.get("amount"))));
                }
                req.setAttribute("amount", money(total));
                return json(200, Map.of("PaymentRequest", List.of(request(req, me))));
            }
            case "cancelPaymentRequest":
            case "getPaymentRequestsById":
            case "MarkAsReadPaymentRequest": {
                Element req = find(db, "sprequest", "id", q.getOrDefault("paymentRequest", q.get("PaymentRequest")));
                if (req == null) return json(404, Map.of("Result", "unknown payment request"));
                Element part = part(req, me);   // a friend asked declines his part
                if (id.equals("cancelPaymentRequest")) attrs(part != null ? part : req, "status", "3", "canceledByClient", me);
                if (id.equals("MarkAsReadPaymentRequest")) req.setAttribute("read" + me, "true");
                return json(200, Map.of("PaymentRequests", List.of(request(req, me))));
            }
            case "getPayments":
            case "getPaymentsWithClient": {
                String with = q.get("withClient");
                int page = Integer.parseInt(q.getOrDefault("page", "-1"));
                List<Object> l = new ArrayList<>();
                List<Element> all = kids(db, "sppayment");
                all.sort((a, b) -> b.getAttribute("dateCreated").compareTo(a.getAttribute("dateCreated")));
                for (Element pay : all) {
                    String from = pay.getAttribute("fromClient"), to = pay.getAttribute("toClient");
                    if ((from.equals(me) || to.equals(me)) && (with == null || from.equals(with) || to.equals(with))) {
                        Map<String, Object> o = map(pay);
                        o.put("payment", from.equals(me) ? "1" : "0");   // as the asker sees it: "1" paid, "0" received
                        l.add(o);
                    }
                }
                if (page >= 0) l = l.subList(Math.min(l.size(), page * 20), Math.min(l.size(), page * 20 + 20));
                return json(200, Map.of("Payments", l));
            }
            case "getSentPaymentRequests":
            case "getReceivedPaymentRequests": {
                List<Object> l = new ArrayList<>();
                for (Element req : kids(db, "sprequest"))
                    if (id.startsWith("getSent") ? req.getAttribute("fromClientId").equals(me) : find(req, "client", "toClient", me) != null)
                        l.add(request(req, me));
                return json(200, Map.of("PaymentRequests", l));
            }
            case "updateStatusNalog": {
                boolean found = false;
                for (Element pay : kids(db, "sppayment"))
                    if (pay.getAttribute("nalogId").equals(q.get("nalogId")) && (pay.getAttribute("fromClient").equals(me) || pay.getAttribute("toClient").equals(me))) {
                        pay.setAttribute("statusNalog", q.getOrDefault("status", ""));
                        found = true;
                    }
                return json(200, Map.of("Result", found ? "succsess" : "unknown payment"));
            }
            default:
                return json(404, Map.of("Result", "unknown id " + id));
        }
    }

    static Map<String, Object> request(Element req, String me) {
        Map<String, Object> o = map(req);
        List<Object> clients = new ArrayList<>();
        for (Element k : kids(req, "client")) clients.add(map(k));
        o.put("clients", clients);
        o.put("paymentFromTo", req.getAttribute("fromClientId").equals(me) ? "1" : "0");
        Element mine = part(req, me);
        if (mine != null) {   // a friend asked sees his own part of it (a split bill asks each for his share)
            o.put("amount", mine.getAttribute("amount"));
            o.put("status", mine.getAttribute("status"));
        }
        return o;
    }

    /** The part of a request that asks me, when someone else sent it. */
    static Element part(Element req, String me) {
        return req.getAttribute("fromClientId").equals(me) ? null : find(req, "client", "toClient", me);
    }

    /** A phone number without the country code or the leading 0: the app searches "71333444" for a stored "38971333444" or "071333444". */
    static String localPhone(String phone) {
        return phone.replaceAll("\\D", "").replaceFirst("^(389|0)", "");
    }

    static boolean active(Element c) {
        return List.of(c.getAttribute("ActivatedServices").split(",")).stream().anyMatch(s -> s.trim().equals("1"));
    }

    // - PUSH PROVIDER, CENTRAL BANK, PUBLIC SITE

    /** A push to the customers the "clientId" (CustomerCode) or "UserId" tag filters name: each gets it in the inbox. */
    static Reply push(String body) {
        Map<?, ?> r = (Map<?, ?>) new Json(body).value();
        if (r.get("app_id") == null) return json(400, Map.of("errors", List.of("app_id not found")));
        String text = String.valueOf(((Map<?, ?>) r.get("contents")).get("en"));
        int recipients = 0;
        for (Object o : (List<?>) r.get("filters")) {
            String key = String.valueOf(((Map<?, ?>) o).get("key"));   // tags the app sets: clientId = CustomerCode, UserId
            String attribute = "clientId".equals(key) ? "CustomerCode" : "UserId".equals(key) ? key : null;
            Element c = attribute == null ? null : find(db, "customer", attribute, String.valueOf(((Map<?, ?>) o).get("value")));
            if (c != null) {
                inbox(c, text);
                recipients++;
            }
        }
        return json(200, Map.of("id", UUID.randomUUID().toString(), "recipients", recipients));
    }

    /**
     * Stands in for Facebook's Graph API (https://graph.facebook.com/vNN.N/..., which the Facebook SDK calls; a test routes it
     * here): /me answers the fbuser the access token was given to, with his friends if the fields ask for them.
     */
    static Reply graph(String path, Map<String, String> q) {
        String token = q.getOrDefault("access_token", "");
        Element me = token.isEmpty() ? null : find(db, "fbuser", "token", token);
        if (!path.endsWith("/me")) return json(400, Map.of("error", Map.of("message", "Unsupported get request.", "type", "GraphMethodException", "code", 100)));
        if (me == null) return json(400, Map.of("error", Map.of("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
        // Gives only the id, plus friends when the fields ask for them; Facebook's Graph API also
        // returns the user's name by default.
        Map<String, Object> r = new LinkedHashMap<>(Map.of("id", me.getAttribute("id")));
        if (q.getOrDefault("fields", "").contains("friends")) {
            List<Object> friends = new ArrayList<>();
            // Any fbuser linked in either direction counts as a friend here; the Graph API lists
            // only friends who have also granted the app access.
            for (Element f : kids(db, "fbuser"))
                if ((" " + me.getAttribute("friends") + " ").contains(" " + f.getAttribute("id") + " ") || (" " + f.getAttribute("friends") + " ").contains(" " + me.getAttribute("id") + " "))
                    friends.add(Map.of("id", f.getAttribute("id"), "name", f.getAttribute("name")));
            r.put("friends", Map.of("data", friends, "summary", Map.of("total_count", friends.size())));
        }
        return json(200, r);
    }

    /** Middle rates per day between the dates, as the escaped table the app unescapes. */
    static Reply centralBank(String body) throws Exception {
        Element action = first(kid(builder().parse(new InputSource(new StringReader(body))).getDocumentElement(), "Body"));
        LocalDate from = LocalDate.parse(text(action, "StartDate"), DMY), to = LocalDate.parse(text(action, "EndDate"), DMY);
        StringBuilder s = new StringBuilder("<dsKurs>");
        int row = 0;
        for (LocalDate d = from; !d.isAfter(to) && row < 20000; d = d.plusDays(1))
            for (Element r : kids(db, "rate"))
                s.append(el("KursZbir", field("RBr", ++row) + field("Datum", d + "T00:00:00") + field("Valuta", r.getAttribute("number")) + field("Oznaka", r.getAttribute("currency"))
                        + field("Drzava", r.getAttribute("country")) + field("Nomin", r.getAttribute("ed")) + field("Sreden", r.getAttribute("nbrm"))
                        + field("DrzavaAng", r.getAttribute("countryEn")) + field("NazivMak", r.getAttribute("name")) + field("NazivAng", r.getAttribute("nameEn"))
                        + field("Datum_f", d.format(DMY))));
        return soap("GetExchangeRate", "http://www.nbrm.mk/klservice/", esc(s.append("</dsKurs>").toString()));
    }

    /** base: this server's own address, for the links of the site that live here. */
    static Reply site(String base, String path, Map<String, String> q, String body) throws Exception {
        String type = q.getOrDefault("tip", "");
        StringBuilder s = new StringBuilder();
        // an e-payment order file (.epay) for a bill in the data file: the payee's name and bank follow from its account
        Element b = find(db, "bill", "path", path);
        if (b != null) {
            Element payee = anyAccount(b.getAttribute("Account"));
            Element bank = find(db, "bank", "BankCode", b.getAttribute("Account").substring(0, 3));
            return xml("<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">" + el("PaymentRq",
                    field("PaymentInstrument", 0) + field("ProcessingDate", LocalDate.now()) + field("Reason", b.getAttribute("Reason"))
                    + el("Payee", field("Name", ((Element) payee.getParentNode()).getAttribute("FullName")) + field("BankName", bank.getAttribute("BankName"))
                            + field("Account", b.getAttribute("Account")) + field("RefNo", b.getAttribute("RefNo")))
                    + field("Amount", b.getAttribute("Amount")) + "<PP50Accounts></PP50Accounts>" + field("PP30ReasonCode", b.getAttribute("Code"))
                    + field("Place", "mBanking")) + "</STBXML:Document>");
        }
        if (path.startsWith("/api-settings/exchangeraterss")) {
            s.append(field("broj_lista", LocalDate.now().getDayOfYear()) + field("vazi_od", LocalDate.now().format(DMY)));
            for (Element r : kids(db, "rate"))
                s.append(rec("element", r, List.of("country", "countryEn", "name", "nameEn")));
            return xml(el("root", s.toString()));
        }
        if (path.startsWith("/api-settings/poidata")) {
            Map<String, StringBuilder> cities = new LinkedHashMap<>();
            for (Element l : kids(db, "location"))
                if (l.getAttribute("tip").equals(type))
                    cities.computeIfAbsent(l.getAttribute("grad") + "\n" + l.getAttribute("gradEN"), k -> new StringBuilder())
                            .append(el("POI", field("id", l.getAttribute("id")) + field("name", l.getAttribute("name")) + field("nameEN", l.getAttribute("nameEN"))
                                    + field("adresa", l.getAttribute("adresa")) + field("address", l.getAttribute("address")) + field("phone", l.getAttribute("phone"))
                                    + field("email", l.getAttribute("email")) + field("fax", l.getAttribute("fax")) + field("web", l.getAttribute("web"))
                                    + field("image", l.getAttribute("image")) + field("description", l.getAttribute("description"))
                                    + field("latitude", l.getAttribute("latitude")) + field("longitude", l.getAttribute("longitude"))
                                    + el("workingdays", field("od", l.getAttribute("od")) + field("do", l.getAttribute("do")))
                                    + el("nonworkingdays", field("od", l.getAttribute("nod")) + field("do", l.getAttribute("ndo")))));
            for (Map.Entry<String, StringBuilder> e : cities.entrySet()) {
                String[] city = e.getKey().split("\n", 2);
                s.append(el("SUBGROUP", field("subgimage", "") + field("grad", city[0]) + field("gradEN", city[1]) + e.getValue()));
            }
            return xml(el("root", s.toString()));
        }
        if (path.startsWith("/api-settings/productsrss")) {
            Map<String, Map<String, StringBuilder>> groups = new LinkedHashMap<>();
            for (Element pr : kids(db, "product"))
                if (pr.getAttribute("id").equals(q.getOrDefault("id", "")))
                    groups.computeIfAbsent(pr.getAttribute("GROUPNAME"), k -> new LinkedHashMap<>())
                            .computeIfAbsent(pr.getAttribute("SUBGROUPNAME"), k -> new StringBuilder())
                            .append(rec("PRODUCT", pr, List.of("id", "GROUPNAME", "SUBGROUPNAME", "LINK"),
                                    "LINK", (pr.getAttribute("LINK").startsWith("/") ? base : "") + pr.getAttribute("LINK")));
            groups.forEach((g, subs) -> {
                s.append("<GROUP>" + field("GROUPNAME", g));
                subs.forEach((sub, products) -> s.append(el("SUBGROUP", field("SUBGROUPNAME", sub) + products)));
                s.append("</GROUP>");
            });
            return xml(el("root", s.toString()));
        }
        if (path.startsWith("/kamatni-stapki/")) {
            // the interest rate sheet, a one page PDF of the deposit offers
            List<String> lines = new ArrayList<>(List.of("Interest rates on term deposits, " + LocalDate.now().format(DMY), ""));
            for (Element o : kids(db, "depositOffer"))
                lines.add(o.getAttribute("Name") + ": MKD " + o.getAttribute("MKD") + "% (from " + o.getAttribute("minMKD") + " MKD), EUR "
                        + o.getAttribute("EUR") + "% (from " + o.getAttribute("minEUR") + " EUR)");
            return new Reply(200, "application/pdf", pdf(lines));
        }
        if (path.startsWith("/api-settings/newsrss")) {
            for (Element e : kids(db, "news")) s.append(rec("item", e));
            return xml("<rss version=\"2.0\">" + el("channel", s.toString()) + "</rss>");
        }
        if (path.startsWith("/api-settings/notificationsrss")) {
            for (Element e : kids(db, "notification")) s.append(rec("phoneNotifications", e));
            return xml(el("root", s.toString()));
        }
        if (path.startsWith("/api-settings/MbankLeadsApi") || path.startsWith("/getFilijali.aspx")) {
            List<Object> l = new ArrayList<>();
            for (Element e : kids(db, path.startsWith("/get") ? "branch" : "lead")) {
                Map<String, Object> o = map(e);
                if (o.containsKey("SendUserData")) o.put("SendUserData", Boolean.parseBoolean(e.getAttribute("SendUserData")));
                l.add(o);
            }
            return new Reply(200, "application/json; charset=utf-8", Json.write(l));
        }
        if (path.startsWith("/mobApplay.aspx")) {
            // an application is taken when it names a product, a branch here, a person and a 13 digit EMBG
            Map<String, String> a = form(body);
            boolean ok = !a.getOrDefault("product", "").isBlank() && find(db, "branch", "Id", a.get("branch")) != null
                    && !a.getOrDefault("name", "").isBlank() && !a.getOrDefault("surname", "").isBlank() && a.getOrDefault("embg", "").matches("\\d{13}");
            if (ok) a.forEach(add(db, "application")::setAttribute);
            return new Reply(200, "text/plain", ok ? "1" : "0");
        }
        if (path.startsWith("/images/PaymentCards/")) {
            // a plain card face in a colour of its product's own
            BufferedImage img = new BufferedImage(340, 214, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.6f));
            g.fillRect(0, 0, 340, 214);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return new Reply(200, "image/jpeg", out.toByteArray());
        }
        return new Reply(404, "text/plain", "Not found: " + path);
    }

    // - TOKEN PROVISIONING AND OOB MESSAGING

    /**
     * Provisions a token for the customer the registration code was given to: a new key, kept
     * with the token name and the initial PIN, which is the one texted for the code (by
     * MigrateUserToIdCloud) or else texted now. The CAS form also sends the customer's credentials.
     */
    static Reply eps(HttpExchange x, String body) {
        Map<?, ?> r = (Map<?, ?>) new Json(body).value();
        Element c = registered(r.get("registrationCode"));
        if (c == null || x.getRequestHeaders().containsKey("Authorization") && customer(x, c.hasAttribute("Demo")) != c)
            return json(c == null ? 404 : 401, Map.of("error", c == null ? "The registration code is not valid." : "The code is another customer's."));
        String key = "eps" + c.getAttribute("CustomerCode");
        if (!codes.containsKey(key) && sms(key, c.getAttribute("MobileNumber")) == null) return json(409, Map.of("error", "No phone for the PIN."));
        byte[] secret = new byte[20];
        new SecureRandom().nextBytes(secret);
        Element t = kid(c, "softToken") != null ? kid(c, "softToken") : add(c, "softToken");
        attrs(t, "tokenName", String.valueOf(r.get("tokenName")), "secret", HexFormat.of().formatHex(secret), "pin", codes.remove(key),
                "protocol", String.valueOf(r.get("protocol")), "date", LocalDateTime.now().format(ISO));
        return json(200, Map.of("secret", t.getAttribute("secret"), "pin", t.getAttribute("pin")));
    }

    /** The OOB server's one endpoint; a refusal is HTTP 200 with error, code and userInfo. */
    static Reply oob(String body) throws Exception {
        Map<?, ?> r = (Map<?, ?>) new Json(body).value();
        String action = String.valueOf(r.get("action"));
        if (action.equals("register")) {
            Element c = registered(r.get("registrationCode"));
            if (c == null || !("SB" + c.getAttribute("CustomerCode")).equals(r.get("userId")) || !"REGISTRATION_CODE".equals(r.get("registrationMethod")))
                return refuse(1, "The registration code is not valid.");
            return json(200, Map.of("clientId", add(c, "oobClient", "clientId", UUID.randomUUID().toString(), "userAlias", String.valueOf(r.get("userAlias")))
                    .getAttribute("clientId")));
        }
        Element client = null;
        for (Element e : all(db, "oobClient")) if (e.getAttribute("clientId").equals(r.get("clientId"))) client = e;
        if (client == null) return refuse(2, "Unknown client.");
        Element c = (Element) client.getParentNode();
        switch (action) {
            case "setNotificationProfiles":
                for (Element e : kids(client, "profile")) client.removeChild(e);
                for (Object o : (List<?>) r.get("profiles"))
                    add(client, "profile", "channel", String.valueOf(((Map<?, ?>) o).get("channel")), "endPoint", String.valueOf(((Map<?, ?>) o).get("endPoint")));
                return json(200, Map.of());
            case "fetchMessage": {
                // the oldest request not yet delivered, once, to the phone registered last (a new activation replaces the old phone)
                Element s = find(c, "signing", "status", "");
                List<Element> phones = kids(c, "oobClient");
                if (s == null || phones.get(phones.size() - 1) != client) return json(200, Map.of());
                byte[] q = new byte[32];
                new SecureRandom().nextBytes(q);
                attrs(s, "messageId", UUID.randomUUID().toString(), "challenge", HexFormat.of().formatHex(q), "status", "fetched");
                Map<String, Object> meta = map(s);
                meta.keySet().removeAll(List.of("messageId", "challenge", "status"));
                byte[] label = "transactionSigning".getBytes(StandardCharsets.UTF_8), challenge = s.getAttribute("challenge").getBytes(StandardCharsets.US_ASCII);
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.writeBytes(new byte[] {(byte) 0xD1, (byte) (11 + 2 + label.length + 2 + challenge.length), 1});
                frame.writeBytes(ByteBuffer.allocate(8).putLong(++seq).array());
                frame.writeBytes(new byte[] {0, 0x20, 0x0C, (byte) label.length});
                frame.writeBytes(label);
                frame.writeBytes(new byte[] {1, (byte) challenge.length});
                frame.writeBytes(challenge);
                byte[] message = Json.write(Map.of("messageId", s.getAttribute("messageId"), "type", "transactionSigning", "meta", meta,
                        "mspFrame", Base64.getEncoder().encodeToString(frame.toByteArray()))).getBytes(StandardCharsets.UTF_8);
                Signature sign = Signature.getInstance("SHA256withRSA");
                sign.initSign(oobKey.getPrivate());
                sign.update(message);
                return json(200, Map.of("message", Base64.getEncoder().encodeToString(message), "signature", Base64.getEncoder().encodeToString(sign.sign())));
            }
            case "sendMessage": {
                Element s = find(c, "signing", "messageId", String.valueOf(r.get("messageId")));
                boolean accepted = "ACCEPTED".equals(r.get("response"));
                if (s == null || !s.getAttribute("status").equals("fetched")) return refuse(3, "No such request waits for an answer.");
                Element t = kid(c, "softToken");
                if (accepted && (t == null || !ocra(t.getAttribute("secret"), s.getAttribute("challenge"), String.valueOf(r.get("otp")))))
                    return refuse(4, "The OTP is not valid.");
                attrs(s, "status", accepted ? "ACCEPTED" : "REJECTED", "answered", LocalDateTime.now().format(ISO));
                return json(200, Map.of());
            }
            default:
                return refuse(5, "Unknown action " + action);
        }
    }

    /** The customer a registration code was given to. */
    static Element registered(Object code) {
        return code == null || code.toString().isBlank() ? null : find(db, "customer", "registrationCode", code.toString());
    }

    static Reply refuse(int code, String text) {
        return json(200, Map.of("error", text, "code", code, "userInfo", Map.of("OOB_STATUS_MESSAGE", text)));
    }

    /** Whether otp is the key's TOTP (RFC 6238: HMAC-SHA1, 6 digits, 30 s steps), one time step either way. */
    static boolean totp(String secret, String otp) throws Exception {
        return hotp(secret, new byte[0], otp);
    }

    /** Whether otp is the 6-digit HOTP (RFC 4226 truncation) of prefix and the time step, for one time step either way. */
    static boolean hotp(String secret, byte[] prefix, String otp) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(HexFormat.of().parseHex(secret), "HmacSHA1"));
        for (long t = System.currentTimeMillis() / 30000 - 1, end = t + 2; t <= end; t++) {
            mac.update(prefix);
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(t).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            if (String.format("%06d", bin % 1000000).equals(otp)) return true;
        }
        return false;
    }

    /**
     * Whether an XML-DSig signature (AuthenticateHelper.getPaymentSignature) is signed: with an
     * activated token its SignatureValue must be the token's OCRA OTP for the challenge the app
     * derives from its DigestValue (SHA-256 of DF 71, length, digest); without one, a 6-digit code
     * from the bank's OTP page.
     */
    static boolean signed(Element c, String signature) throws Exception {
        if (signature == null || signature.isBlank()) return false;
        Element s = signature.trim().startsWith("<") ? parse(signature) : null;
        String otp = s == null ? signature.trim() : text(s, "SignatureValue");
        byte[] digest = s == null ? new byte[0] : text(s, "DigestValue").getBytes(StandardCharsets.UTF_8);
        Element t = activeToken(c);
        if (t == null) return otp.matches("\\d{6}");
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.writeBytes(new byte[] {(byte) 0xDF, 0x71, (byte) digest.length});
        q.writeBytes(digest);
        return ocra(t.getAttribute("secret"), HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(q.toByteArray())), otp);
    }

    /** The OTP of RFC 6287's suite OCRA-1:HOTP-SHA1-6:QH64-T30S for the key and challenge, one time step either way. */
    static boolean ocra(String secret, String challenge, String otp) throws Exception {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        m.writeBytes("OCRA-1:HOTP-SHA1-6:QH64-T30S".getBytes(StandardCharsets.US_ASCII));
        m.write(0);
        m.writeBytes(HexFormat.of().parseHex((challenge + "0".repeat(256)).substring(0, 256)));
        return hotp(secret, m.toByteArray(), otp);
    }

    // - STATE HELPERS

    /** The customer the Basic credentials name; the demo service knows only demo customers. */
    static Element customer(HttpExchange x, boolean demo) {
        String h = x.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String[] up;
        try {
            up = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (Element c : kids(db, "customer"))
            if (c.getAttribute("UserName").equalsIgnoreCase(up[0]) && up.length > 1 && c.getAttribute("Password").equals(up[1])
                    && demo == c.hasAttribute("Demo")) return c;
        return null;
    }

    static Element account(Element c, String no) {
        return find(c, "account", "AccountNumber", no);
    }

    static Element anyAccount(String no) {
        for (Element a : all(db, "account")) if (a.getAttribute("AccountNumber").equals(no)) return a;
        return null;
    }

    static String longAccount(String shortNo) {
        long check = 98 - Long.parseLong("200" + shortNo + "00") % 97;
        return "200" + shortNo + (check < 10 ? "0" : "") + check;
    }

    static void inbox(Element c, String text) {
        int id = 0;
        for (Element n : kids(c, "inbox")) id = Math.max(id, Integer.parseInt(n.getAttribute("id")));
        Element n = doc.createElementNS(null, "inbox");
        c.insertBefore(n, kid(c, "inbox"));
        attrs(n, "id", String.valueOf(id + 1), "message", text, "date", LocalDateTime.now().format(ISO));
    }

    /** "Sends" a code by SMS: it is kept for the check and printed, since no SMS leaves here. */
    static String sms(String key, String phone) {
        if (phone == null || phone.isBlank()) return null;
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("SMS to " + phone + ": your code is " + code);
        return code;
    }

    static Element add(Element parent, String tag, String... kv) {
        Element e = doc.createElementNS(null, tag);
        parent.appendChild(e);
        attrs(e, kv);
        return e;
    }

    static void attrs(Element e, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) e.setAttribute(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
    }

    static List<Attr> attrs(Element e) {
        List<Attr> l = new ArrayList<>();
        NamedNodeMap m = e.getAttributes();
        for (int i = 0; i < m.getLength(); i++) l.add((Attr) m.item(i));
        return l;
    }

    static Map<String, Object> map(Element e) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (Attr a : attrs(e)) if (!a.getName().startsWith("read")) o.put(a.getName(), a.getValue());
        return o;
    }

    // - XML AND JSON HELPERS

    static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder();
    }

    static Element parse(String xml) throws Exception {
        return builder().parse(new InputSource(new StringReader(xml == null ? "" : xml.trim()))).getDocumentElement();
    }

    /** The payment element of a document: the root's first child when the root is a Document wrapper. */
    static Element doc(Element root) {
        return root.getLocalName().equals("Document") ? first(root) : root;
    }

    static List<Element> kids(Node p, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = p == null ? null : p.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e && (tag == null || tag.equals(e.getLocalName()))) l.add(e);
        return l;
    }

    static List<Element> all(Element p, String tag) {
        List<Element> l = new ArrayList<>();
        NodeList nl = p.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
        return l;
    }

    /** The customer's token once it is activated, else null. */
    static Element activeToken(Element c) {
        return c.getAttribute("token").isEmpty() ? null : kid(c, "softToken");
    }

    static Element kid(Node p, String tag) {
        List<Element> l = kids(p, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    static Element first(Node p) {
        return kid(p, null);
    }

    static Element find(Element p, String tag, String attr, String value) {
        for (Element e : kids(p, tag)) if (e.getAttribute(attr).equals(value)) return e;
        return null;
    }

    /** The text of the first path ("Payer/Account" or a name) found among e's descendants. */
    static String text(Element e, String... paths) {
        for (String path : paths) {
            String[] steps = path.split("/");
            List<Element> l = all(e, steps[0]);
            Element found = l.isEmpty() ? null : l.get(0);
            if (found != null && steps.length > 1) found = kid(found, steps[1]);
            if (found != null && !found.getTextContent().trim().isEmpty()) return found.getTextContent().trim();
        }
        return "";
    }

    static String serialize(Element e) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(e), new StreamResult(w));
        return w.toString();
    }

    static String esc(Object v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One field: <name>value</name>. */
    static String field(String name, Object value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String el(String tag, String content) {
        return "<" + tag + ">" + content + "</" + tag + ">";
    }

    /** A record of all e's attributes as fields (less the private ones and skip), then extra name/value pairs. */
    static String rec(String tag, Element e, List<String> skip, Object... extra) {
        StringBuilder s = new StringBuilder();
        for (Attr a : attrs(e))
            if (!PRIVATE.contains(a.getName()) && !skip.contains(a.getName())) s.append(field(a.getName(), a.getValue()));
        for (int i = 0; i + 1 < extra.length; i += 2) s.append(field(String.valueOf(extra[i]), extra[i + 1]));
        return el(tag, s.toString());
    }

    static String rec(String tag, Element e, Object... extra) {
        return rec(tag, e, List.of(), extra);
    }

    static String recs(String tag, List<Element> l) {
        StringBuilder s = new StringBuilder();
        for (Element e : l) s.append(rec(tag, e, List.of("sepa")));
        return s.toString();
    }

    static String message(String content, String type) {
        return "<Message Content=\"" + esc(content) + "\" MessageTypeId=\"" + type + "\"/>";
    }

    static String errors(String... texts) {
        StringBuilder s = new StringBuilder("<ArrayOfString>");
        for (String t : texts) s.append(field("string", t));
        return s.append("</ArrayOfString>").toString();
    }

    static Reply xml(String body) {
        return new Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body);
    }

    /** A one page PDF with the lines in Helvetica (ASCII text). */
    static byte[] pdf(List<String> lines) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String l : lines) t.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        String[] o = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + (t.length() + 3) + " >>\nstream\n" + t + " ET\nendstream"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < o.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n");
        }
        int at = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static Reply soap(String action, String ns, String result) {
        return xml("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + action + "Response xmlns=\"" + ns + "\">"
                + el(action + "Result", result) + "</" + action + "Response></soap:Body></soap:Envelope>");
    }

    static Reply fault(int code, String text) {
        return new Reply(code, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault>" + field("faultcode", "soap:Client") + field("faultstring", text) + "<detail><Text lang=\"en\">" + esc(text)
                + "</Text><Text lang=\"mk\">" + esc(text) + "</Text></detail></soap:Fault></soap:Body></soap:Envelope>");
    }

    static Reply json(int code, Object o) {
        return new Reply(code, "application/json; charset=utf-8", Json.write(o));
    }

    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** yyyy-MM-dd from the dates the filters send (dd.MM.yyyy or ISO). */
    static String isoDate(String s) {
        return s.matches("\\d\\d\\.\\d\\d\\.\\d{4}.*") ? LocalDate.parse(s.substring(0, 10), DMY).toString() : s.substring(0, Math.min(10, s.length()));
    }

    static String ext(String name) {
        return name == null || !name.contains(".") ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        return m;
    }

    /** The little JSON the requests carry and the replies need: objects, arrays, strings, numbers, booleans, null. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            char ch = s.charAt(i);
            if (ch == '{' || ch == '[') {
                boolean object = ch == '{';
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                while (true) {
                    while (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',') i++;
                    if (s.charAt(i) == (object ? '}' : ']')) {
                        i++;
                        return object ? map : list;
                    }
                    if (object) {
                        String key = (String) value();
                        while (s.charAt(i) != ':') i++;
                        i++;
                        map.put(key, value());
                    } else list.add(value());
                }
            }
            if (ch == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char c = s.charAt(i);
                    if (c == '\\') {
                        c = s.charAt(++i);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                    b.append(c);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : new BigDecimal(word);
        }

        static String write(Object o) {
            if (o instanceof Map<?, ?> m) {
                StringBuilder b = new StringBuilder("{");
                m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(k))).append(':').append(write(v)));
                return b.append('}').toString();
            }
            if (o instanceof List<?> l) {
                StringBuilder b = new StringBuilder("[");
                for (Object v : l) b.append(b.length() > 1 ? "," : "").append(write(v));
                return b.append(']').toString();
            }
            if (o == null || o instanceof Boolean || o instanceof Number) return String.valueOf(o);
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
    }
}
